/*
 * Loads and caches images, sprite sheets, bitmap fonts and the language text bundle into static
 * arrays indexed by the IMG_ID, GFX_ID and FONT_ID constants, and draws images and sprites by
 * centre or by top-left corner. Each load method takes a list of ids, maps each id to a file, and
 * skips ids with no file or whose slot is already filled. A failed load leaves its slot null.
 * setLanguage has to run before loadLanguage so the language path is set.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.ui.Point;
import sk.minotra.text.ResourceBundle;

public final class Resources2
{
    
	/**
	 * File names are appended directly to this prefix, so it must end with a slash.
	 */
	private static String resourceDir     = "/";
	/**
	 * Used only for pas.png and for vlajky.png under GFX_ID_FLAGS; it currently equals
	 * resourceDir.
	 */
	private static String altDir     	   = "/";
    
    /**
     * Indexed by IMG_ID values, so every id must stay below 50; unused indexes stay null.
     */
    public static Image[]  images         = new Image[50];
    /**
     * Indexed by GFX_ID values; a slot stays null if its file failed to load or the id has no case
     * in loadSprites.
     */
    public static Sprite[] sprites        = new Sprite[50];
    public static GFont[]  fonts          = new GFont[3];
    
    private static String langDir         = "/";
    /**
     * Only index 0 is used, and loadLanguage overwrites it on each call.
     */
    public static ResourceBundle[]  texts = new ResourceBundle[1];

    
    /**
     * IMG_ID values are array indexes; gaps such as 14 to 16 have no file and are skipped by
     * loadImages.
     */
    public static final int IMG_ID_CARDDEALER   = 2;
    public static final int IMG_ID_CARDPLAYER  = 3;
    public static final int IMG_ID_EMPTYCARD  = 4;
    public static final int IMG_ID_NUMBERS  = 5;
    public static final int IMG_ID_LEFTARROW  = 6;
    public static final int IMG_ID_RIGHTARROW  = 7;
    public static final int IMG_ID_BUTTON1_1 = 8;
    public static final int IMG_ID_BUTTON1_2 = 9;
    public static final int IMG_ID_HAND = 10;
    public static final int IMG_ID_BUTTON3_1 = 11;
    public static final int IMG_ID_BUTTON3_2 = 12;
    public static final int IMG_ID_SUNSHINE  = 13;
    public static final int IMG_ID_BET  = 17;
    public static final int IMG_ID_PAS  = 18;
    public static final int IMG_ID_DEAL1  = 19;
    public static final int IMG_ID_DEAL2  = 20;
    public static final int IMG_ID_CHIPS  = 23;
    public static final int IMG_ID_CHIP  = 24;
    public static final int IMG_ID_LOGO = 25;
    public static final int IMG_ID_OVERLAY = 26;
    public static final int IMG_ID_INSURANCE = 27;
    public static final int IMG_ID_1 = 28;
    public static final int IMG_ID_2 = 29;
    public static final int IMG_ID_3 = 30;
    public static final int IMG_ID_4 = 31;
    public static final int IMG_ID_5 = 32;
    public static final int IMG_ID_0 = 33;
    
    
    
    /**
     * GFX_ID values index sprites, separately from images, so GFX_ID_HAND and IMG_ID_HAND can both
     * be 10 without clashing.
     */
    public static final int GFX_ID_FLAGS         = 0;
    public static final int GFX_ID_GRIDCARDS         = 1;
    public static final int GFX_ID_CHIPS         = 2;
    public static final int GFX_ID_BUTTONS             = 3;
    public static final int GFX_ID_BUTTON_ARROW            = 4;
    public static final int GFX_ID_FLAGS2             = 5; 
    public static final int GFX_ID_DIALOG_NUMBERS= 6;
    public static final int GFX_ID_PANEL         = 7;
    public static final int GFX_ID_BUTTON_STAR            = 8;
    public static final int GFX_ID_BUTTON_SETTINGS             = 9;
    public static final int GFX_ID_HAND            = 10;
    
    public static final int FONT_ID_1_1 = 0;
    public static final int FONT_ID_2_1 = 1;
    public static final int FONT_ID_3_1 = 2;
    
    
    /**
     * Any Throwable from Image.createImage, such as a missing file, is swallowed, so the caller
     * only sees null; the path and a null marker are printed for tracing.
     */
    private static Image loadImage(String fn)
    {
       Image img = null;
       
       try{
    	   
    	   System.out.println(fn);
           img = Image.createImage(fn);
           
       }catch( Throwable th ) {}
       
       if( img == null )System.out.println("null");
       return img;
    }

    /**
     * Frame width is image width divided by columns and frame height is image height divided by
     * rows, truncated: a 260-pixel-wide sheet with 13 columns gives 20-pixel frames. A null image
     * throws inside the try, and the catch turns that into a null result.
     */
    private static Sprite createSprite(Image image, int columns, int rows)
    {
       Sprite s = null;
       
       try{
           s = new Sprite(image, image.getWidth()/columns, image.getHeight()/rows);
           
       }catch( Exception x ) { System.out.println("Error loading sprites"); }
       
       return s;
    }
    
    /**
     * Ids without a case leave fn null. The dealer and player ids both map to bg.png but fill
     * separate slots, so that file is decoded twice.
     */
    public static void loadImages(int [] iids)
    {
       String fn = null;
       for(int i=0; i<iids.length; ++i)
       {
          fn = null;
          switch( iids[i] )
          {
        	 case IMG_ID_BUTTON1_1: fn = resourceDir + "tlacitko1_1.png"; break;
        	 case IMG_ID_BUTTON1_2: fn = resourceDir + "tlacitko1_2.png"; break;
        	 
        	 case IMG_ID_BUTTON3_1: fn = resourceDir + "tlacitko3_1.png"; break;
        	 case IMG_ID_BUTTON3_2: fn = resourceDir + "tlacitko3_2.png"; break;
        	 
        	 case IMG_ID_CARDDEALER: fn = resourceDir + "bg.png"; break;
        	 case IMG_ID_CARDPLAYER: fn = resourceDir + "bg.png"; break;
        	 
        	 case IMG_ID_BET: fn = resourceDir + "bet.png"; break;
        	 
        	 case IMG_ID_SUNSHINE: fn = resourceDir + "tien_karta.png"; break;
             case IMG_ID_NUMBERS: fn = resourceDir + "cislo.png"; break;
             case IMG_ID_EMPTYCARD: fn = resourceDir + "rub.png"; break;
             case IMG_ID_LEFTARROW: fn = resourceDir + "sipka1.png"; break;
             
             case IMG_ID_PAS: fn = altDir + "pas.png"; break;
             
             case IMG_ID_RIGHTARROW: fn = resourceDir + "sipka2.png"; break;
             
             case IMG_ID_DEAL1: fn = resourceDir + "deal1.png"; break;
             case IMG_ID_DEAL2: fn = resourceDir + "deal2.png"; break;
             
             case IMG_ID_HAND: fn = resourceDir + "ruka.png"; break;
             case IMG_ID_CHIPS: fn = resourceDir + "cipy_tien.png"; break;
             case IMG_ID_CHIP: fn = resourceDir + "cip.png"; break;
             
             case IMG_ID_LOGO: fn = resourceDir + "logo.png"; break;
             case IMG_ID_OVERLAY: fn = resourceDir + "overlay.png"; break;
             
             case IMG_ID_INSURANCE: fn = resourceDir + "insurance.png"; break;
             case IMG_ID_1: fn = resourceDir + "1.png"; break;
             case IMG_ID_2: fn = resourceDir + "2.png"; break;
             case IMG_ID_3: fn = resourceDir + "3.png"; break;
             
             case IMG_ID_4: fn = resourceDir + "4.png"; break;
             case IMG_ID_5: fn = resourceDir + "5.png"; break;
             case IMG_ID_0: fn = resourceDir + "0.png"; break;
             
          }
          // A slot left null by a failed load is retried on the next call, while a filled slot is
          // never reloaded.
          if( fn == null || images[iids[i]] != null ) continue;
          images[iids[i]] = loadImage(fn);
       }
    	
    }
    
    /**
     * Follows the same skip-and-cache rules as loadImages, but cuts each file into a grid of
     * frames.
     */
    public static void loadSprites(int[] iids)
    { 
       String fn = null;
       int rows = 0, columns = 0;
       for(int i=0; i<iids.length; ++i)
       {
          fn = null;
          // Reset on every pass, so a case that sets only columns, such as GFX_ID_PANEL, gets one
          // row, and a case that sets neither gets a single-frame sprite.
          rows = columns = 1;
          switch( iids[i])
          {
        	 case GFX_ID_PANEL: fn = resourceDir + "tlacitko1_znaky.png"; columns = 5;  break;
        	 case GFX_ID_BUTTON_STAR: fn = resourceDir + "tlacitko2_znaky.png"; columns = 2; rows = 2;  break;
        	 case GFX_ID_BUTTON_SETTINGS: fn = resourceDir + "tlacitko_nastavenia.png"; columns = 3; rows = 2;  break;    
        	  
        	 case GFX_ID_DIALOG_NUMBERS: fn = resourceDir + "cislo.png"; columns  =3; break; 
        	 case GFX_ID_BUTTONS: fn = resourceDir + "dialog.png"; columns = 3;rows = 3;  break;
        	 case GFX_ID_GRIDCARDS: fn = resourceDir + "karty.png"; columns  =13; rows = 4; break; 
        	 case GFX_ID_HAND: fn = resourceDir + "ruka.png"; break; 
        	 case GFX_ID_FLAGS: fn = altDir + "vlajky.png"; columns= 2; rows = 3; break;
        	 case GFX_ID_CHIPS: fn = resourceDir + "cipy.png"; columns = 5; rows = 3;break;
        	 
        	 case GFX_ID_BUTTON_ARROW: fn = resourceDir + "sipka1.png";break;
        	 case GFX_ID_FLAGS2: fn = resourceDir + "vlajky.png";columns= 2; rows = 3; break;
             
          }
          
          if( fn == null || sprites[iids[i]] != null ) continue;
          sprites[iids[i]] = createSprite(loadImage(fn), columns, rows);
       }
    }
    
    /**
     * Picks a character width table by the image's pixel height; the characters themselves come
     * from charMap.
     */
    private static GFont loadFont(Image img)
    {
       short[] charWidth = null;
       short mode = 0;
       
       final char[] charMap = {
         'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z', 'Á','À','Ä','Å','Â','Ã','Ç','Č','Ď','É','È','Ë','Ê','Ě','Í','Ì','Ï','Î','Ľ','Ň','Ñ','Ó','Ò','Ö','Ô','Õ','Ú','Ù','Ü','Û','Ů','Ý','Ŕ','Ř','Ś','Š','Ť','Ž','ß',
         '$','#','&','@','\\','€','(',')','%','°','+','=','÷','~','ˆ',
         '.',',',':',';','\"','!','?','¡','¿','_','-',
         '0','1','2','3','4','5','6','7','8','9',
         '\'' , '/' 
       };

       switch(img.getHeight())
       {
          case 10 :
             mode = 1;
             // This table holds 103 widths, one for each charMap entry in order: 26 capitals, 39
             // accented letters, 15 symbols, 11 punctuation marks, 10 digits, then the apostrophe
             // and the slash.
             charWidth = new short[] {4,4,4,4,3,3,4,4,1,4,4,3,5,4,4,4,4,4,4,3,4,5,5,5,4,4,4,4,4,4,4,4,4,4,4,3,3,3,3,3,2,2,3,3,3,4,4,4,4,4,4,4,4,4,4,4,4,5,4,4,4,4,5,4,4,5,5,5,5,4,4,5,2,2,5,3,5,3,3,5,3,1,1,1,1,2,3,1,4,1,3,3,3,4,2,4,4,4,4,4,4,4,4};
             break;

          case 14 :
             mode = 1;
             charWidth = new short[] {5,5,5,4,3,3,5,5,2,2,5,3,5,4,5,5,5,5,5,4,5,4,6,5,5,4,4,5,5,5,5,4,5,5,4,3,3,4,4,4,2,3,4,3,4,4,4,5,5,5,5,5,5,5,5,5,5,4,5,4,4,4,5,4,5,4,5,5,9,3,5,2,2,9,4,4,3,4,4,3,1,2,2,2,3,1,4,2,4,3,3,5,3,4,4,5,4,4,4,5,4,2,4};
             break;

          case 20 :
             mode = 1;
             charWidth = new short[] {8,7,7,7,5,5,7,7,3,4,7,5,8,7,7,7,7,7,6,7,7,7,9,7,6,5,7,7,8,7,7,7,7,7,6,5,5,6,5,5,3,4,5,4,5,7,7,7,7,7,7,7,6,7,7,6,7,6,7,7,6,6,6,6,6,6,7,7,13,4,7,3,3,13,6,5,4,6,5,4,2,2,2,2,5,2,6,2,6,6,4,7,4,6,6,7,7,6,5,7,6,3,5 };
             break;

          case 26 :
             mode = 1;
             charWidth = new short[] {10,9,8,9,6,6,9,9,3,5,9,7,11,8,9,9,9,9,9,8,9,9,12,9,9,7,10,10,9,9,9,9,8,9,9,7,7,7,7,7,4,4,6,6,8,9,8,9,9,9,9,9,8,9,9,8,9,9,9,9,8,8,8,7,9,8,9,9,16,6,10,5,4,17,7,7,6,7,7,5,3,3,2,3,6,3,7,3,7,7,5,8,5,8,8,9,8,8,7,8,8,4,6 };
             break;

          case 29 :
             mode = 1;
             charWidth = new short[] {10,10,10,10,8,7,10,11,4,6,10,8,13,10,10,10,11,10,10,9,10,10,14,10,10,8,10,11,11,11,10,11,10,10,10,8,8,7,7,8,5,5,7,6,8,10,9,11,11,10,10,10,10,10,10,10,10,10,11,10,10,9,9,9,10,10,9,11,19,7,11,5,5,20,8,8,7,8,8,7,3,3,3,3,6,3,9,3,9,7,6,9,5,9,9,10,9,9,8,10,10,4,7 };
             break;
            
       }
       // The fifth argument is the table's last entry.
       return new GFont(img, charMap, charWidth, mode, charWidth[charWidth.length-1]);
    }
    
    /**
     * A font already loaded is skipped; if its image fails to load, the slot stays null and is
     * retried on the next call.
     */
    public static void loadFonts(int[] fids)
    {
       Image     img = null;
       for(int i=0; i<fids.length; ++i)
       {
          if( fonts[fids[i]] != null ) continue;
          switch( fids[i] )
          {
             // font1.png and font2.png at the root are the 023 game's fonts, of a height that has
             // no width table here.
             case FONT_ID_1_1 : 
                if( (img = loadImage(resourceDir + "blackjack/font1.png") ) != null )
                 fonts[fids[i]] = loadFont(img);
                break;
                
             case FONT_ID_2_1 : if( (img = loadImage(resourceDir + "blackjack/font2.png") ) != null ) fonts[fids[i]] = loadFont(img); 
                                break;
             
             case FONT_ID_3_1 : if( (img = loadImage(resourceDir + "font3.png") ) != null ) fonts[fids[i]] = loadFont(img); 
             				break;

          }
       }     
       
    }
    
    /**
     * Builds the directory that loadLanguage reads from; for example, lang "sk" gives "/lang/sk/".
     */
    public static void setLanguage(String lang)
    {
       langDir = "/lang/" + lang + "/";
       langDir = "/lang/" + lang + "/";
    }

    public static void loadLanguage(int lid)
    {
       String   fn  = null;
       System.out.println("langDir = " + langDir);
       // Every lid resolves to m.csr in langDir, and each call replaces texts[0]. The file is
       // shared with the 023 game, whose ids are below 1000: the ids read here are 1000 and up.
       switch( lid )
       {
          
          default      : fn = langDir + "m.csr"; 
       }
       
       if( fn == null ) return;;
       

       // ResourceBundle receives the midlet instance that GameMidlet sets in its constructor, so
       // this must run after the midlet exists.
       texts[0] = new ResourceBundle(GameMidlet.instance, fn);
    }

    
    /**
     * Anchors the image's centre on the point.
     */
    public static void drawImage(Graphics g, Image img, Point point)
    {
       g.drawImage(img, point.getX(), point.getY(), Graphics.HCENTER | Graphics.VCENTER);
    }

    public static void drawImageAt(Graphics g, Image img, int x, int y)
    {
       g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * A negative frame number draws nothing. The sprite is centred by subtracting half its frame
     * size: a 20 by 30 frame at point (100, 50) is placed at (90, 35). Frame and position are set
     * on the shared sprite before each paint, so one sprite can be drawn at several places.
     */
    public static void drawSprite(Graphics g, Sprite spr, Point point, int frameNo)
    {
       if( frameNo < 0 ) return;
       spr.setFrame( frameNo );
       spr.setPosition(point.getX()  - (spr.getWidth() >> 1), point.getY() - (spr.getHeight() >> 1));
       spr.paint(g);
    }
    
    /**
     * Works like drawSprite, except that x, y is the frame's top-left corner.
     */
    public static void drawSpriteAt(Graphics g, Sprite spr, int x, int y, int frameNo)
    {
       if( frameNo < 0 ) return;
       spr.setFrame(frameNo);
       spr.setPosition( x, y );
       spr.paint(g);
    }
    
}
