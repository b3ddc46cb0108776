/*
 * Formats scores and durations as text, prints debug values to standard output, derives the menu's
 * screen rectangle from the display size, and holds integer codes for menu and button choices.
 * Every member is static, so callers use it without creating instances.
 */
package sk.minotra;

import sk.minotra.util.Rectangle;

public class Common 
{
	/**
	 * Groups the score in threes from the right with dots and zero-pads each inner group: 1234567
	 * gives ".567", then ".234.567", then "1.234.567", and 1005 gives "1.005". Values below 1000,
	 * negatives included, skip the loop and print as plain integers.
	 */
	public static String scoreToPrint(int iScore)
	{
	    String strPrint = "";
	    while (iScore >= 1000) 
	    {
	      if (iScore%1000<10)
	    	  strPrint = ".00"+Integer.toString(iScore%1000)+strPrint;
	      else if (iScore%1000<100)
	    	  strPrint = ".0"+Integer.toString(iScore%1000)+strPrint;
	      else
	    	  strPrint = "."+Integer.toString(iScore%1000)+strPrint;
	      iScore = iScore/1000;
	    }
	    strPrint = Integer.toString(iScore) + strPrint;
	    return strPrint;

	}
	
	/**
	 * Builds h:mm:ss, leaving out the hour part when it is zero and padding minutes and seconds to
	 * two digits: 3725 gives "1:02:05", 65 gives "01:05" and 0 gives "00:00".
	 */
	public static String secToTime(int sec)
	{
	    String strPrint="";
	    int iTmp=0;
	    iTmp=sec/3600;
	    if (iTmp>0)
	      strPrint=Integer.toString(iTmp)+":";

	    iTmp=(sec%3600)/60;
	    if (iTmp>9)
	      strPrint=strPrint+Integer.toString(iTmp)+":";
	    else if (iTmp>0)
	      strPrint=strPrint+"0"+Integer.toString(iTmp)+":";
	    else
	      strPrint=strPrint+"00:";

	    iTmp=sec%60;
	    if (iTmp>9)
	      strPrint=strPrint+Integer.toString(iTmp);
	    else if (iTmp>0)
	      strPrint=strPrint+"0"+Integer.toString(iTmp);
	    else
	      strPrint=strPrint+"00";

	    return strPrint;	
	}
				
	public static void trace(String message)                
	{
	       System.out.println(message);
	}
	
	public static void trace(int value)                
	{
	 System.out.println(value);
	}
	
	public static void trace(boolean value)
	{
	 System.out.println(value);
	}
	
	/**
	 * Takes the margins from the first height bracket that fits, with a separate pair for width
	 * 480 in the 320 and 640 brackets, and spans the full width between them; a 240x320 screen
	 * gets 100 and 20, leaving height 200. Heights over 960 match no bracket and keep both margins
	 * at zero.
	 */
	public static Rectangle getMenuArea(int iWidth, int iHeight)
	{
		
		int top_margin = 0;
		int bottom_margin = 0;
		
		if (iHeight<= 130)	{ top_margin = 30;			bottom_margin = 5;		 }			
		else if (iHeight<= 149)	{ top_margin = 45; 			bottom_margin = 10;		 }
		else if (iHeight<= 160)	{ top_margin = 50; 			bottom_margin = 25;		 }
		else if (iHeight<= 176)	{ top_margin = 65; 			bottom_margin = 15;		 }
		else if (iHeight<= 208)	{ top_margin = 65; 			bottom_margin = 20;		 }
		else if (iHeight<= 220)	{ top_margin = 70; 			bottom_margin = 20;		 }
		else if (iHeight<= 240)	{ top_margin = 80; 			bottom_margin = 27;		 }
		else if (iHeight<= 260)	{ top_margin = 85; 			bottom_margin = 20;		 }
		else if (iHeight<= 287)	{ top_margin = 85; 			bottom_margin = 20;		 }
		else if (iHeight<= 320)	{ if (iWidth==480) { top_margin = 120;			bottom_margin = 5; } else { top_margin = 100;			bottom_margin = 20; }}
		else if (iHeight<= 348)	{ top_margin = 100; 		bottom_margin = 25;		 }
		else if (iHeight<= 360)	{ top_margin = 120; 		bottom_margin = 40;		 }
		else if (iHeight<= 416)	{ top_margin = 125; 		bottom_margin = 75;		 }
		else if (iHeight<= 432)	{ top_margin = 100; 		bottom_margin = 132;	 }
		else if (iHeight<= 480)	{ top_margin = 140; 		bottom_margin = 25;		 }
		else if (iHeight<= 640)	{ if (iWidth==480) { top_margin = 180;		 	bottom_margin = 40;	} else { top_margin = 200; 			bottom_margin = 140; }}
		else if (iHeight<= 696)	{ top_margin = 240; 		bottom_margin = 70;		 }
		else if (iHeight<= 854)	{ top_margin = 260; 		bottom_margin = 140;	 }
		else if (iHeight<= 960)	{ top_margin = 260; 		bottom_margin = 170;	 }
		
		return new Rectangle(0, 					0 + top_margin,
					          iWidth, iHeight - top_margin - bottom_margin);				
	}
		
	/**
	 * These codes are mutable statics and the groups reuse numbers (SMALL_QUIT, MIDDLE_YES,
	 * BIG_START and MIDDLE_PREV are all 0), so a value only has meaning within its own group.
	 */
	public static int SMALL_QUIT = 0;
	public static int SMALL_ARROW = 1;
	public static int SMALL_PAUSE = 2;

	public static int MIDDLE_YES = 0;
	public static int MIDDLE_NO = 1;

	public static int BIG_START = 0;
	public static int BIG_RESTART = 1;
	public static int BIG_NEXT = 2;

	public static int MIDDLE_PREV = 0;
	public static int MIDDLE_RESTART = 1;
	public static int MIDDLE_INSTRUCTIONS = 2;
	public static int MIDDLE_SOUND_OFF = 3;
	public static int MIDDLE_SOUND_ON = 4;
	public static int MIDDLE_ABOUT = 5;
	public static int MIDDLE_MENU = 6;
	
}
