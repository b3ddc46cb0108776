/*
 * Shows the options dialog as a three-slot carousel over three items (sounds, reset and back). The
 * main slot holds selectedItem, and the upper and lower slots show its wrapped neighbours.
 * beforeShow reads the sound state and takes images and sprites from Resources, then calls
 * calculatePositions to lay out the slots and touch rectangles, so it must run before paint or
 * input. Keys and touches scroll with setUp and setDown or arm the main slot with press. release
 * calls select only while isOnMainBtn is set, and select toggles sound or moves to the reset or
 * menu screen.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.coords.Coords;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenOptions implements IScreen
{
	MainCanvas mainCanvas;
	Coords coords;
	
	boolean isComplete;
	
	public static final int COMP_ID_SOUNDS = 0;
	public static final int COMP_ID_RESET = 1;
	public static final int COMP_ID_BACK = 2;
	public static final int TOTAL_COMP_IDS = 3;
	
	public static final int SPR_SOUNDS_ON = 7;
	public static final int SPR_SOUNDS_OFF = 8;
	public static final int SPR_BACK = 10;
	public static final int SPR_RESET = 9;
	/**
	 * Indexed by the COMP_ID constants, and only the sounds entry differs between the two arrays.
	 */
	public static final int[] SPR_ITEMS_ON  = { SPR_SOUNDS_ON, SPR_RESET, SPR_BACK };
	public static final int[] SPR_ITEMS_OFF = { SPR_SOUNDS_OFF, SPR_RESET, SPR_BACK };
	
	// Touch areas of the up, main and down buttons.
	Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
	
	/**
	 * Kept in 0..2 by setUp and setDown. The constructor value is stored as given and indexes the
	 * frame arrays in paintDialogItems, so it must already be in that range.
	 */
	private int selectedItem;
	
	public int posX, posYTitle, posYMaster, posYUp, posYMain, posYDown;
	public int timerPressed, timerReleased, timerSelected, timerScrolled;
	boolean isSoundOn;							// Whether sound is turned ON/OFF.
	boolean isPressed;							// Denotes if there has been a pressed event.
	boolean isOnMainBtn;
	
	Image imgBtnUp, imgBtnDown, imgMaster, imgCircle;
	Sprite sprIconUp, sprIconMain, sprIconDown;
	
	public ScreenOptions(MainCanvas mainCanvas, int selectedItem)
	{
		this.mainCanvas = mainCanvas;
		this.selectedItem = selectedItem;
	}
	
	public void beforeShow()
	{
		// Nothing is loaded here and no menu sound is started; the Resources entries below are
		// used as they stand.
		checkLowMem();
		coords = new Coords();
		
		// isSoundOn copies the manager's state so that the sounds icon frame matches it.
		isSoundOn = false;
		if(mainCanvas.getSoundManager().IsSoundOn())
		{
			isSoundOn = true;
		}			
		else
		{
			isSoundOn = false;
		}
		
		imgBtnUp = Resources.resImgs[73];
		imgBtnDown = Resources.resImgs[73];
		imgMaster = Resources.resImgs[72];
		imgCircle = Resources.resImgs[75];
		
		// One Sprite serves all three icon fields, so each slot sets its frame and position just
		// before painting.
		sprIconUp = Resources.resSprs[14];
		sprIconMain = Resources.resSprs[14];
		sprIconDown = Resources.resSprs[14];
		
		// Runs after the images are assigned because it reads their sizes.
		calculatePositions();
	}
	
	public void checkLowMem()
	{
		isComplete = false;
	}
	
	public void afterHide()
	{

	}

	public void beforeInteruption()
	{
		if(mainCanvas.getSoundManager().IsSoundOn())
	    {
	      mainCanvas.getSoundManager().Stop();
	    }
	}

	/**
	 * Tries Play once, as select() does. The empty for loop is only a short pause after a failed
	 * try, and this call returns whether or not Play succeeds.
	 */
	public void afterInteruption()
	{
		if(mainCanvas.getSoundManager().IsSoundOn())
	    {
			int counterPlaySounds = 0;
		    if(! mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1))
		    {
		        for(counterPlaySounds=0; counterPlaySounds<10; counterPlaySounds++);
		    }
	    }
	}
		
	private void calculatePositions()
	{
		timerPressed = 0;
		timerReleased = 0;
		timerSelected = 0;
  		timerScrolled = 0;  	 
  		
		isPressed = false;
		
		posX = MainCanvas.WIDTH >> 1;
		
		// Slot centres are measured up from the bottom. For example, with HEIGHT 320, shiftMaster
		// 10 and shiftBtnMain 90, posYMain is 220.
		posYDown = MainCanvas.HEIGHT - (coords.shiftBtnDown + coords.shiftMaster);
		posYMain = MainCanvas.HEIGHT - (coords.shiftBtnMain + coords.shiftMaster);
		posYUp = MainCanvas.HEIGHT - (coords.shiftBtnUp + coords.shiftMaster);
		posYMaster = MainCanvas.HEIGHT - (imgMaster.getHeight() + coords.shiftMaster);
		
		if(coords.isTitle)
		{
			posYTitle = MainCanvas.HEIGHT - (imgMaster.getHeight() + coords.shiftMaster + coords.shiftTitle);
		}
		
		// The COMP_ID constants serve here as slot indices: 0 is the upper button, 1 the main
		// button and 2 the lower button, whichever item is selected.
		rectItems[COMP_ID_SOUNDS] = new Rectangle(posX - (imgBtnUp.getWidth() >> 1),
			     						    posYUp - (imgBtnUp.getHeight() >> 1),
			     						    imgBtnUp.getWidth(),
			     						    imgBtnUp.getHeight());
		
		// Built only while isComplete is false, which checkLowMem ensures in beforeShow before
		// this runs.
		if(!isComplete)
		{
		    rectItems[COMP_ID_RESET] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1),
			                                       posYMain - (imgBtnDown.getHeight() >> 1),
			                                       imgBtnDown.getWidth(),
			                                       imgBtnDown.getHeight());
		}
				
		rectItems[COMP_ID_BACK] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1),
                                                posYDown - (imgBtnDown.getHeight() >> 1),
                                                imgBtnDown.getWidth(),
					    						imgBtnDown.getHeight());
	}
	
	public void update(long lastRunLenght)
	{

	}

	public void paint(Graphics g)
	{
		// While isComplete is false, the whole screen is cleared to black before the dialog is
		// drawn over it.
		if(!isComplete)
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
		paintDialog(g);
	}
	
	public void paintDialog(Graphics g)
	{
		g.drawImage(imgMaster, posX, posYMaster, Graphics.TOP | Graphics.HCENTER);
		
		g.drawImage( imgBtnUp, posX, posYUp, Graphics.VCENTER | Graphics.HCENTER );
		g.drawImage( imgBtnDown, posX, posYDown, Graphics.VCENTER | Graphics.HCENTER );
		
		paintDialogItems(g);
	}

	public void paintDialogItems( Graphics g )
	{
		// The upper slot shows the previous item, wrapping from sounds to back. For example,
		// selectedItem 0 with sound off gives frames 10, 8 and 9 for the upper, main and lower
		// slots.
		if(selectedItem == COMP_ID_SOUNDS)
		{
			if (isSoundOn)
			{
				sprIconUp.setFrame( SPR_ITEMS_ON[ COMP_ID_BACK ] ); // back
			}
			else
			{
				sprIconUp.setFrame( SPR_ITEMS_OFF[ COMP_ID_BACK ] );
			}
		}
		else
		{
			if (isSoundOn)
			{
				sprIconUp.setFrame( SPR_ITEMS_ON[ selectedItem - 1 ] );
			}
			else
			{
				sprIconUp.setFrame( SPR_ITEMS_OFF[ selectedItem - 1 ] );
			}
		}	
		sprIconUp.setPosition( posX - (sprIconUp.getWidth() >> 1),
						 posYUp - (sprIconUp.getHeight() >> 1));
		sprIconUp.paint(g);
				
		if (isSoundOn)
		{
			sprIconMain.setFrame( SPR_ITEMS_ON[ selectedItem ] );
		}
		else
		{
			sprIconMain.setFrame( SPR_ITEMS_OFF[ selectedItem ] );
		}
		sprIconMain.setPosition( posX - (sprIconMain.getWidth() >> 1),  posYMain - (sprIconMain.getHeight() >> 1) );
		sprIconMain.paint(g);
		
		// The lower slot shows the next item, wrapping from back to sounds.
		if(selectedItem == COMP_ID_BACK)
		{
			if (isSoundOn)
			{
				sprIconDown.setFrame( SPR_ITEMS_ON[ COMP_ID_SOUNDS ] );	// sounds
			}
			else
			{
				sprIconDown.setFrame( SPR_ITEMS_OFF[ COMP_ID_SOUNDS ] );
			}
		}
		else
		{
			if (isSoundOn)
			{
				sprIconDown.setFrame( SPR_ITEMS_ON[ selectedItem + 1 ] );
			}
			else
			{
				sprIconDown.setFrame( SPR_ITEMS_OFF[ selectedItem + 1 ] );
			}
		}
		sprIconDown.setPosition( posX - (sprIconDown.getWidth() >> 1),  posYDown - (sprIconDown.getHeight() >> 1) );
		sprIconDown.paint(g);
	}
	
	public void keyPressed(int keyCode)
	{
		// There is no loading guard here; keys are ignored only while touch is active or a press
		// is armed.
		if(!mainCanvas.isTouchActivated())
		{            
            if (!isPressed)
            {
                /*if keyPad UP is pressed*/
                if (Keys.isActionGeneratedByKey(1, keyCode))
                {
                    setUp( );
                }
                
                /*if keyPad DOWN is pressed*/
                if (Keys.isActionGeneratedByKey(2, keyCode))
                {
                	setDown( );
                }
                
                if ( Keys.isActionGeneratedByKey( 5, keyCode ) )
                {
                    press( );
                }
            }
		}
	}
	
	public void keyReleased(int keyCode)
	{
		if(!mainCanvas.isTouchActivated())
		{			
		    // Key releases carry no position, so isOnMainBtn is set true to let release call
		    // select.
		    if ( Keys.isActionGeneratedByKey( 5, keyCode ) && isPressed )
		    {
		        isOnMainBtn = true;
		        release();
		    }
		}
	}
	
	public void setUp()
	{
		// Wraps downward, so 0 becomes 2.
		selectedItem--;
	    if(selectedItem < 0)
	    {
	    	selectedItem = TOTAL_COMP_IDS - 1;
	    }
	    ((Canvas)mainCanvas).repaint ();
	}
	
	public void setDown()
	{
		// Wraps upward: 2 + 1 = 3, and 3 % 3 is 0.
		selectedItem = ( selectedItem + 1 ) % TOTAL_COMP_IDS;
	    ((Canvas)mainCanvas).repaint ();
	}
	
	public void pointerPressed(int x, int y)
	{
		// The upper and lower rectangles only scroll, and only the main rectangle arms a press.
		if ( rectItems[ COMP_ID_SOUNDS ].contains( x, y ) )
		{
			setUp();
		}
		else if ( rectItems[ COMP_ID_RESET ].contains( x, y ) )
		{
			isOnMainBtn = true;
			press();
		}
		else if( rectItems[ COMP_ID_BACK ].contains( x, y ) )
		{
			setDown();
		}
	}

	public void pointerDragged(int x, int y)
	{
		// Dragging off the main slot clears isOnMainBtn before release, so the press is dropped
		// without selecting.
		if ( !rectItems[ COMP_ID_RESET ].contains( x, y ) )
		{
			isOnMainBtn = false;
            release();
		}
	}

	public void pointerReleased(int x, int y)
	{
		// Selects only if the press started on the main slot and stayed there.
		if ( rectItems[ COMP_ID_RESET ].contains( x, y ) && isPressed && isOnMainBtn)
		{
			release();
		}
	}

	public void press()
	{
		isPressed = true;
		((Canvas)mainCanvas).repaint ();
	}
	
	public void release()
    {
        // serviceRepaints paints the unpressed state before select can change screens.
        isPressed = false;
        ((Canvas)mainCanvas).repaint ();
        ((Canvas)mainCanvas).serviceRepaints ();
        if(isOnMainBtn)
        {
            select();
        }   
    }
	
	/*
	 * Menu select item.
	 */
	public void select()
	{	
		// Cleared first so that one press leads to at most one select.
		isOnMainBtn = false;

		switch(selectedItem)
		{
		// Toggles the local flag and the manager together, starting or stopping the menu sound.
		case COMP_ID_SOUNDS:
			if(!isSoundOn)
			{
				isSoundOn = true;
				mainCanvas.getSoundManager().SetSoundOn(true);
				mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
			}
			else
			{
				isSoundOn = false;
				mainCanvas.getSoundManager().SetSoundOn(false);
				mainCanvas.getSoundManager().Stop();
			}
			break;	

		case COMP_ID_RESET:
			mainCanvas.changeLastActiveScreen( new ScreenReset( mainCanvas ) );
			break;
			
		case COMP_ID_BACK:
			// Returns to the menu with COMP_ID_SETTINGS as its selected item.
			mainCanvas.changeLastActiveScreen( new ScreenMenu(mainCanvas,ScreenMenu.COMP_ID_SETTINGS) );
			break;	
        default:
            break;
		}
		((Canvas)mainCanvas).repaint ();
	}
}
