/*
 * Keeps the game's images, sprites, bitmap fonts and text bundles in public static arrays, each
 * slot addressed by an int constant declared just above its array. The image, sprite and font
 * loaders map an id to a resource path through a switch and build the object only while the slot
 * is still null. A failed load leaves the slot null, so a later call tries again. The free methods
 * null slots so the objects can be garbage-collected, and freeAllResources clears every image,
 * sprite and font slot at once. Paths are built from directory fields, so initLangDirs must run
 * before loadText for the text path to include the language folder.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {


   /**
    * Prefix for every image and sprite path except the game background; it keeps its trailing
    * slash so file names can be appended directly.
    */
   private static String graphicsBaseDir = "/";
   /**
    * Prefix used only by the IMG_BG case in loadImage.
    */
   private static String graphicsDisplayDir = "/";
   /**
    * Sets both graphics prefixes to the root path, whatever width and height are passed, so every
    * resource path is resolved from the root of the application's resources.
    */
   public static void initGraphicsDirs(int width, int height){

        graphicsBaseDir ="/";

        graphicsDisplayDir="/";
   }

// ---------- Obrázky ----------------------------------------------------
    public static final int IMG_RES_ROTATION = 0;
    /**
     * Image ids are indices into resImgs and run from 0 up to TOTAL_IMGS - 1.
     */
    public static final int IMG_LOGO_INLOGIC = 1;
    public static final int IMG_LOGO = 2;
    public static final int IMG_BG = 3;
    public static final int IMG_TOP = 4;
    public static final int IMG_TEXT_BRAKE = 5;
    public static final int IMG_SCORE_STAR = 6;
    public static final int IMG_ABOUT_LOGO = 7;
    public static final int IMG_BUTTON_LEVEL = 8;
    
    
    /**
     * Sizes resImgs, so a new image id must stay below this value or loadImage and freeImage throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int TOTAL_IMGS = 9;

    /**
     * Cache of loaded images; a null entry means not loaded yet, freed, or failed to load.
     */
    public static Image[] resImgs = new Image[TOTAL_IMGS];

    /**
     * Loads an image from the application's resources and returns null instead of throwing on any
     * failure, because every Throwable is caught, including errors such as OutOfMemoryError.
     */
    public static Image createImage(String imgName) {
        Image img = null;
        try {
            // Prints each requested path to the console before loading, and prints "null" after a
            // failed load, as a trace of which file was asked for.
            System.out.println(imgName);
            img = Image.createImage(imgName);
        } catch (Throwable e) {
        } //end catch
        if(img==null) System.out.println("null");
        return img;
    }

    /**
     * Cuts an image into a grid of equal frames: slicesX columns by slicesY rows.
     */
    public static Sprite createSprite(Image img, int slicesX, int slicesY) {
        Sprite spr = null;
        try {
            // Integer division sets the frame size; a 90 pixel wide image with slicesX = 3 gives
            // 30 pixel frames. If the width is not an exact multiple, for example 100 / 3 = 33,
            // the Sprite constructor rejects the frame size and the catch returns null.
            int sprWidth = img.getWidth() / slicesX;
            int sprHeight = img.getHeight() / slicesY;
            spr = new Sprite(img, sprWidth, sprHeight);
        } catch (Exception e) {
            spr = null;
        } //end catch
        return spr;
    }

    /**
     * Loads the image for one id unless that slot is already filled. An id with no case leaves
     * imgPath null, so nothing is loaded and resImgs is never indexed; this makes an out-of-range
     * id harmless here.
     */
    public static void loadImage(int imgIdx) {
        String imgPath = null;
        switch (imgIdx) {
            case IMG_RES_ROTATION:
                imgPath = graphicsBaseDir + "rot.png";
                break;

            case IMG_LOGO_INLOGIC:
                 imgPath = graphicsBaseDir + "inlogic.png";
                 break;

            case IMG_LOGO:
                imgPath = graphicsBaseDir + "logo.png";
            break; 

            // The only image read from graphicsDisplayDir rather than graphicsBaseDir.
            case IMG_BG:
                imgPath = graphicsDisplayDir + "game_bg.png";
            break;
            
            case IMG_TOP:
                imgPath = graphicsBaseDir + "top_bg.png";
            break;

            case IMG_TEXT_BRAKE:
                imgPath = graphicsBaseDir + "text_brake.png";
                break;
                
                
             case IMG_SCORE_STAR:
                 imgPath = graphicsBaseDir + "score_star.png";
                 break;
                 
                 case IMG_ABOUT_LOGO:
                 imgPath = graphicsBaseDir + "about_logo.png";
                 break;

           case IMG_BUTTON_LEVEL:
                 imgPath = graphicsBaseDir + "button.png";
                 break;
        }
        if (imgPath != null) {
            // Skips ids that are already loaded, so repeated calls cost nothing. A failed load
            // stores null, so the next call will try again.
            if ((resImgs[imgIdx] == null)) {
                resImgs[imgIdx] = createImage(imgPath);

            }
        }


    }

    /**
     * Drops the cached image; the next loadImage for this id reads the file again. An id outside 0
     * to TOTAL_IMGS - 1 throws here, unlike in loadImage.
     */
    public static void freeImage(int imgIdx) {
        resImgs[imgIdx] = null;
    }

    /**
     * Loads each id in order; duplicate ids are harmless because loadImage skips filled slots.
     */
    public static void loadImages(int imgsIdx[]) {
        for (int i = 0; i < imgsIdx.length; i++) {
            loadImage(imgsIdx[i]);
        }
    }

    /**
     * Writes the slots directly instead of calling freeImage, with the same effect; any id out of
     * range throws partway through, leaving earlier ids already freed.
     */
    public static void freeImages(int imgsIdx[]) {
        for (int i = 0; i < imgsIdx.length; i++) {
            resImgs[imgsIdx[i]] = null;
        }
    }
// ----------------------------------------------------------------------

// ---------- Sprity -----------------------------------------------------
    public static final int SPR_HAND = 0;
    /**
     * Sprite ids are indices into resSprs and run from 0 up to TOTAL_SPRS - 1; they are not
     * declared in the same order as the cases in loadSprite.
     */
    public static final int SPR_LANGUAGES = 1;
    public static final int SPR_ICONS = 2;
    public static final int SPR_ARROWS = 3;
    public static final int SPR_MEDALS = 4;
    public static final int SPR_STONES_SELECTOR = 5;
    public static final int SPR_STONES = 6;
    public static final int SPR_TILES = 7;
    public static final int SPR_TIME_BAR = 8;
    public static final int SPR_FIREWORK = 9;
    public static final int SPR_BUTTON = 10;
    public static final int SPR_BUTTON_ICONS = 11;
     public static final int SPR_BUTTON_ACTIVE = 12;
    public static final int SPR_DIALOG = 13;
    public static final int SPR_STARS_DIALOG = 14;
    public static final int SPR_BUTTON_LEVEL = 15;
    public static final int SPR_TOP_BG = 16;
    public static final int SPR_MEDALS_TIMEBAR = 17;
    public static final int SPR_TIMEBAR_BG = 18;
    public static final int SPR_TIMEBAR_FG = 19;
    public static final int SPR_TILES_DARK = 20;

    
    /**
     * Sizes resSprs and must stay one above the highest sprite id, here SPR_TILES_DARK = 20.
     */
    public static final int TOTAL_SPRS = 21;

    
    /**
     * Cache of loaded sprites, indexed by sprite id; null means not loaded, freed, or failed.
     */
    public static Sprite[] resSprs = new Sprite[TOTAL_SPRS]; 

    /**
     * Chooses a file and a frame grid for one sprite id, then builds the sprite only if the slot
     * is empty. An id with no case keeps imgPath null, so its slot is left untouched.
     */
    public static void loadSprite(int sprIdx) {
        String imgPath = null;
        // Defaults of 1 by 1 treat the whole image as a single frame; every case shown overrides
        // both values.
        int slicesX = 1;
        int slicesY = 1;

        switch (sprIdx) {
            case SPR_HAND:
                imgPath = graphicsBaseDir + "hand.png";
                slicesX = 2;
                slicesY = 1;
                break;

            case SPR_LANGUAGES:
                imgPath = graphicsBaseDir + "language.png";
                slicesX = 2;
                slicesY = 3;
            break;

            // The icon sheet is an 11 by 2 grid, so its frame width is the image width / 11 and
            // its frame height is the image height / 2.
            case SPR_ICONS:
                imgPath = graphicsBaseDir+"icons.png";
                slicesX = 11;
                slicesY = 2;
            break;
            
            case SPR_ARROWS:
                imgPath=graphicsBaseDir+"arows.png";
                slicesX=2;
                slicesY=1;
            break;
            
            case SPR_MEDALS:
                imgPath=graphicsBaseDir+"medal.png";
                slicesX=4;
                slicesY=1;
            break;

            case SPR_STONES_SELECTOR:
                imgPath = graphicsBaseDir + "selector.png";
                
                slicesX = 4;
                slicesY=1;
            break;

            case SPR_STONES:
                imgPath = graphicsBaseDir + "stones_tiles.png";
                slicesX = 3;
                slicesY = 1;
                break;
            case SPR_TILES:
                imgPath = graphicsBaseDir + "tiles.png";
                // Both tile sheets share the same 9 by 5 grid, so tiles.png and tiles2.png must
                // have the same frame layout to produce frames of matching size.
                slicesX = 9;
                slicesY = 5;
                break;
                
                case SPR_TILES_DARK:
                imgPath = graphicsBaseDir + "tiles2.png";
                slicesX = 9;
                slicesY = 5;
                break;

            case SPR_TIME_BAR:
                imgPath = graphicsBaseDir + "timebar_bg.png";
                slicesX =3;
                slicesY =1;
            break;
            
                case SPR_BUTTON:
                     imgPath = graphicsBaseDir + "button.png";
                     slicesX = 3;
                     slicesY = 1;
                 break;
            case SPR_BUTTON_ACTIVE:
                     imgPath = graphicsBaseDir + "button_active.png";
                     slicesX = 3;
                     slicesY = 1;
                 break;

            case SPR_BUTTON_ICONS:
                     imgPath = graphicsBaseDir + "button_icons.png";
                     slicesX = 2;
                     slicesY = 1;
                 break;

            case SPR_BUTTON_LEVEL:
                        imgPath = graphicsBaseDir + "button_level.png";
                        slicesX = 2;
                        slicesY = 1;
                    break;
                    
                    case SPR_DIALOG:
                        imgPath = graphicsBaseDir + "dialog.png";
                        slicesX = 3;
                        slicesY = 3;
                    break;
            
            case SPR_STARS_DIALOG:
                        imgPath = graphicsBaseDir + "stars_dialog.png";
                        slicesX = 4;
                        slicesY = 1;
                break;

           case SPR_TOP_BG:
                imgPath = graphicsBaseDir + "top.png";
                slicesX = 3;
                slicesY = 1;
            break;   

            case SPR_MEDALS_TIMEBAR:
                    imgPath=graphicsBaseDir+"medal_timebar.png";
                    slicesX=4;
                    slicesY=1;
                    break;

             case SPR_TIMEBAR_FG:
                imgPath = graphicsBaseDir + "timebar_fg.png";
                slicesX =3;
                slicesY =1;
            break;
        }
        if (imgPath != null) {
            if (resSprs[sprIdx] == null) {
                // A new Image is read from the file here and is not kept in resImgs. When either
                // the read or the slicing fails, createSprite returns null, so the slot stays
                // empty and a later call retries.
                resSprs[sprIdx] = createSprite(createImage(imgPath), slicesX, slicesY);
            }
        }
    }

    /**
     * Drops the cached sprite; it will be rebuilt from its file on the next loadSprite for this
     * id.
     */
    public static void freeSprite(int sprIdx) {
        resSprs[sprIdx] = null;
    }

    /**
     * Loads each sprite id in order; ids already loaded are skipped inside loadSprite.
     */
    public static void loadSprites(int sprsIdx[]) {
        for (int i = 0; i < sprsIdx.length; i++) {
            loadSprite(sprsIdx[i]);
        }
    }

    /**
     * Nulls each listed sprite slot; an out-of-range id throws and stops the loop at that point.
     */
    public static void freeSprites(int sprsIdx[]) {
        for (int i = 0; i < sprsIdx.length; i++) {
            resSprs[sprsIdx[i]] = null;
        }
    }
// ----------------------------------------------------------------------

// ---------- GFonts ------------------------------------------------------
    public static final int GFONT_MAIN_WHITE = 0;
     /**
      * Font ids are indices into resGFonts, from 0 to TOTAL_GFONTS - 1.
      */
     public static final int GFONT_MAIN_WHITE_SMALL = 1;

     public static final int GFONT_MAIN_DARK = 2;
     public static final int GFONT_MAIN_WHITE_BLACK_BG = 3;
    public static final int GFONT_MAIN_WHITE_BLACK_BG_SMALL = 4;
   
    public static final int TOTAL_GFONTS = 5;
        
    /**
     * Set by initLangDirs: true only when the language code is "ru", false for every other code,
     * including null.
     */
    public static boolean sysFont;
    /**
     * Cache of bitmap fonts, indexed by font id; null means not loaded or freed.
     */
    public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

    // Glyph widths are chosen by the height of the font image
    private static GFont createGFontMain(Image img) {
        Image gFontImg = img;
        // charSpace starts at 0 and every case shown sets it to 1. gFont_width stays null for any
        // image height without a case, so reading gFont_width[0] below then throws
        // NullPointerException, which loadGFont does not catch.
        short[] gFont_width = null;

        short charSpace = 0;

          // The character set drawn in every font image, passed to GFont with the width table
          // chosen below. The same array is used for every font, so each font image must contain
          // these characters.
          char[] baseGFontChars  = { 'A', 'B', 'C', 'D', 'E', 'F', 'G','H','I', 'J', 'K' ,'L', 'M' ,'N' ,'O' ,'P' ,'Q' , 'R' , 'S' ,'T' ,'U', 'V'  , 'W' , 'X' , 'Y','Z' , 'Ã' , 'Á' ,  'À' , 'Â' ,'Ä' , 'Ç' , 'Č', 'Ď', 'Ê' ,  'Ë' , 'É' , 'È' , 'Ï' , 'Í' , 'Ì' , 'Ľ' , 'Ñ' , 'Ň', 'Ô' , 'Õ' , 'Ö', 'Ó' , 'Ò' , 'Ü' , 'Ú' , 'Ù' , 'Ř' , 'Š' , 'Ś' , 'Ť' , 'Ý' , 'Ž' ,  '$' , '#' , '*' , '@' , '\\' , '[' , '(',  '{' , '}' , ')' , ']' , '|' , '—' , '÷' , '%' , '<' , '>' , '+' , '-' , '=' , ';' , ',' ,  '.' , ':' , '"' , '\'' ,  '!' ,  '?'  , '0' , '1' , '2' , '3' , '4' , '5', '6', '7', '8' ,'9' , 'Đ' , '/', '¡', '¿' };

        
        // The image height alone selects the width table, so a font file is matched to its table
        // by height and not by file name. For example, any font image 14 pixels high gets the
        // first table.
        switch (gFontImg.getHeight()) {
            case 14:
                charSpace=1;
                gFont_width = new short[]{10, 10, 9, 10, 9, 8, 10, 9, 4, 8, 10, 7, 13, 10, 10, 10, 9, 10, 8, 9, 9, 10, 13, 10, 10, 8, 11, 10, 11, 11, 11, 8, 8, 10, 8, 8, 9, 8, 5, 5, 5, 8, 9, 9, 10, 9, 10, 10, 10, 10, 9, 9, 9, 8, 7, 8, 10, 7, 8, 7, 7, 9, 8, 5, 5, 6, 5, 5, 5, 6, 6, 5, 10, 6, 5, 6, 4, 4, 4, 5, 4, 4, 6, 4, 4, 8, 9, 5, 8, 8, 9, 8, 9, 8, 9, 9, 11, 9, 4, 7, 3};
                break;

            case 7:
                charSpace=1;
                gFont_width = new short[]{5, 5, 4, 6, 4, 4, 5, 5, 2, 4, 5, 4, 6, 6, 5, 5, 5, 5, 4, 5, 5, 5, 6, 5, 5, 4, 5, 5, 6, 6, 6, 4, 4, 5, 5, 4, 5, 4, 3, 3, 3, 4, 5, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 4, 4, 5, 5, 4, 5, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 4, 3, 4, 6, 3, 3, 3, 2, 3, 2, 3, 2, 3, 3, 2, 3, 4, 5, 2, 4, 5, 5, 5, 5, 4, 5, 4, 5, 5, 3, 3, 3};
                break;
                
            case 8:
                charSpace=1;
                gFont_width = new short[]{6, 7, 5, 6, 5, 5, 6, 5, 3, 4, 6, 5, 7, 6, 6, 6, 6, 6, 5, 5, 6, 6, 8, 6, 6, 5, 6, 7, 7, 6, 6, 5, 5, 6, 5, 5, 5, 5, 3, 3, 3, 5, 6, 6, 6, 5, 7, 6, 6, 6, 6, 6, 6, 5, 5, 5, 6, 4, 5, 4, 4, 6, 5, 3, 4, 4, 4, 4, 4, 4, 4, 3, 6, 3, 4, 4, 3, 2, 3, 3, 3, 3, 4, 2, 3, 5, 6, 3, 5, 5, 6, 5, 6, 5, 5, 5, 7, 5, 3, 4, 3};
                break;

            case 10:
                charSpace=1;
                gFont_width = new short[]{8, 8, 6, 8, 7, 6, 7, 7, 4, 6, 7, 6, 9, 8, 7, 7, 7, 7, 6, 7, 7, 7, 10, 8, 8, 6, 8, 8, 8, 9, 9, 6, 6, 7, 7, 7, 7, 6, 4, 4, 4, 6, 7, 7, 8, 7, 8, 7, 8, 7, 7, 7, 7, 6, 6, 7, 7, 6, 6, 6, 5, 7, 6, 4, 4, 4, 4, 4, 4, 4, 5, 4, 7, 4, 4, 5, 4, 4, 3, 3, 3, 3, 5, 3, 4, 6, 7, 4, 6, 6, 7, 6, 6, 6, 7, 7, 8, 7, 3, 5, 3};
                break;
                
             case 11:
                charSpace=1;
                gFont_width = new short[]{9, 9, 7, 8, 7, 6, 8, 8, 4, 6, 8, 6, 10, 8, 8, 9, 8, 8, 7, 8, 8, 8, 11, 8, 8, 6, 9, 9, 9, 9, 9, 6, 7, 9, 7, 6, 7, 7, 4, 5, 4, 7, 8, 7, 8, 8, 9, 8, 8, 8, 8, 8, 8, 6, 6, 7, 8, 6, 7, 6, 6, 8, 6, 5, 4, 5, 4, 5, 4, 5, 5, 5, 8, 5, 5, 5, 4, 3, 4, 4, 3, 3, 5, 3, 4, 6, 8, 4, 7, 7, 8, 7, 7, 6, 8, 7, 9, 8, 3, 6, 3};
                 break;

                case 13:
                charSpace=1;
                gFont_width = new short[]{10, 10, 8, 10, 8, 8, 9, 9, 4, 7, 9, 7, 12, 9, 9, 9, 9, 9, 8, 8, 9, 9, 12, 9, 9, 7, 10, 10, 11, 10, 11, 8, 7, 9, 8, 8, 8, 8, 5, 5, 4, 8, 9, 8, 10, 9, 9, 9, 9, 9, 8, 9, 8, 7, 8, 8, 9, 7, 8, 7, 7, 9, 8, 5, 5, 5, 5, 5, 5, 6, 6, 6, 10, 5, 6, 5, 4, 4, 5, 5, 4, 4, 6, 4, 5, 6, 10, 4, 7, 7, 9, 7, 8, 8, 9, 8, 11, 9, 5, 6};
                break;

              case 16:
                charSpace=1;
                gFont_width = new short[]{12, 12, 10, 12, 9, 9, 10, 11, 4, 9, 11, 9, 15, 12, 12, 12, 11, 11, 10, 11, 11, 11, 15, 11, 12, 8, 13, 13, 12, 12, 12, 10, 9, 11, 10, 10, 10, 9, 6, 6, 5, 9, 12, 10, 11, 11, 12, 12, 11, 11, 11, 11, 10, 9, 8, 10, 11, 8, 9, 9, 7, 10, 9, 6, 5, 6, 6, 5, 6, 7, 8, 7, 12, 7, 7, 6, 4, 4, 5, 5, 4, 5, 6, 4, 5, 8, 11, 6, 9, 9, 11, 10, 10, 9, 11, 10, 13, 10, 5, 8, 8, 3};
                break;

                case 18:
                charSpace=1;
                gFont_width = new short[]{13, 13, 10, 13, 10, 10, 11, 12, 5, 10, 12, 10, 15, 13, 12, 13, 13, 12, 10, 11, 12, 12, 16, 13, 12, 10, 14, 13, 14, 14, 13, 11, 10, 12, 10, 10, 11, 10, 6, 6, 6, 10, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 9, 9, 11, 13, 9, 10, 9, 9, 11, 10, 6, 6, 7, 7, 6, 7, 8, 9, 7, 12, 7, 7, 8, 5, 5, 6, 5, 5, 4, 7, 5, 6, 9, 12, 6, 10, 10, 12, 10, 11, 10, 12, 11, 13, 12, 6, 9};
                break;

                case 20:
                charSpace=1;
                gFont_width = new short[]{15, 14, 11, 14, 12, 11, 12, 12, 5, 11, 13, 10, 16, 13, 14, 14, 13, 13, 11, 13, 13, 13, 18, 14, 14, 11, 15, 15, 15, 15, 15, 11, 10, 14, 11, 11, 11, 11, 7, 6, 6, 11, 14, 12, 14, 14, 14, 14, 14, 13, 12, 13, 12, 11, 10, 12, 14, 10, 11, 9, 9, 13, 11, 7, 7, 7, 7, 7, 7, 8, 9, 7, 14, 7, 8, 7, 5, 5, 6, 6, 5, 5, 8, 5, 6, 10, 14, 7, 11, 11, 13, 11, 12, 10, 13, 12, 15, 13, 6, 9, 6};
                break;

                case 21:
                charSpace=1;
                gFont_width = new short[]{11, 9, 9, 10, 10, 8, 10, 10, 5, 5, 9, 9, 12, 10, 10, 9, 10, 10, 9, 9, 10, 11, 12, 11, 9, 9, 11, 11, 11, 12, 11, 11, 10, 10, 11, 9, 10, 9, 9, 10, 4, 4, 5, 4, 8, 10, 9, 10, 10, 10, 10, 10, 11, 10, 9, 10, 10, 9, 10, 10, 9, 9, 8, 9, 10, 8, 9, 9, 11, 6, 5, 8, 4, 3, 11, 6, 6, 8, 6, 6, 6, 3, 3, 3, 2, 3, 4, 3, 8, 4, 8, 7, 4, 8, 5, 8, 9, 8, 8, 9, 8, 8, 9, 7, 7, 3};
                break;

                case 27:
                charSpace=1;
                gFont_width = new short[]{19, 19, 15, 19, 15, 15, 16, 16, 7, 14, 17, 13, 22, 18, 17, 18, 18, 18, 14, 17, 17, 17, 24, 18, 18, 13, 20, 19, 20, 20, 20, 14, 14, 17, 15, 15, 15, 15, 9, 8, 8, 14, 18, 16, 18, 17, 19, 17, 18, 17, 17, 17, 17, 13, 14, 15, 18, 12, 15, 13, 12, 16, 14, 9, 9, 9, 9, 9, 9, 10, 13, 9, 18, 11, 10, 10, 6, 6, 7, 8, 7, 6, 11, 6, 8, 13, 17, 9, 14, 14, 17, 15, 16, 14, 17, 15, 20, 17, 8, 12};
                break;


        }

        // The last argument repeats the first entry of the chosen width table.
        GFont myGFont = new GFont(gFontImg, baseGFontChars, gFont_width, charSpace, gFont_width[0]);

        return myGFont;

    }
    
       

    /**
     * Returns at once when the font is already cached; otherwise it loads the font image for the
     * id and builds the font from it. If the image is missing, the slot stays null and a later
     * call retries.
     */
    public static void loadGFont(int gFontIdx) {
        Image gFontImg = null;
        // This check indexes resGFonts before the switch, so an id outside 0 to TOTAL_GFONTS - 1
        // throws here instead of being ignored.
        if (resGFonts[gFontIdx] != null) {
            return;
        }
        switch (gFontIdx) {
            case GFONT_MAIN_WHITE:
                gFontImg = createImage(graphicsBaseDir+"fontWhite.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }
                break;
                 // The small white font falls back to the full-size white image when its own file
                 // cannot be loaded. The fallback image's height then selects the widths, so glyph
                 // spacing follows the image actually loaded.
                 case GFONT_MAIN_WHITE_SMALL:
                gFontImg = createImage(graphicsBaseDir+"fontWhiteSmall.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }else {
                 gFontImg = createImage(graphicsBaseDir+"fontWhite.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }
            }
            break;

            case GFONT_MAIN_DARK:
                gFontImg = createImage(graphicsBaseDir+"fontDark.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }

            break;
                case GFONT_MAIN_WHITE_BLACK_BG:
                gFontImg = createImage(graphicsBaseDir+"fontWhiteDark.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }

            break;

            // Like the small white font, this falls back to the full-size image with the same
            // colours when its own file is missing.
            case GFONT_MAIN_WHITE_BLACK_BG_SMALL:
                 gFontImg = createImage(graphicsBaseDir+"fontWhiteDarkSmall.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }else {
                 gFontImg = createImage(graphicsBaseDir+"fontWhiteDark.png");
                if (gFontImg != null) {
                    resGFonts[gFontIdx] = createGFontMain(gFontImg);
                }
                }

            break;
        }
    }

    /**
     * Drops the cached font; the next loadGFont for this id reads the image and rebuilds it.
     */
    public static void freeGFont(int gFontIdx) {
        resGFonts[gFontIdx] = null;
    }

    /**
     * Loads each listed font in order; ids already loaded return early inside loadGFont.
     */
    public static void loadGFonts(int gFontsIdx[]) {
        for (int i = 0; i < gFontsIdx.length; i++) {
            loadGFont(gFontsIdx[i]);
        }
    }

    /**
     * Nulls each listed font slot directly; an out-of-range id throws partway through the list.
     */
    public static void freeGFonts(int gFontsIdx[]) {
        for (int i = 0; i < gFontsIdx.length; i++) {
            resGFonts[gFontsIdx[i]] = null;
        }
    }
// ----------------------------------------------------------------------


// ---------- Texty ------------------------------------------------------
    public static final int TEXT_MAIN = 0;
    /**
     * Sizes resTexts. Only TEXT_MAIN = 0 is a valid index, so any other id passed to loadText or
     * freeText throws ArrayIndexOutOfBoundsException.
     */
    public static final int TOTAL_TEXTS = 1;

    /**
     * Holds the loaded text bundles; unlike the other caches, loadText replaces an entry even when
     * it is already filled.
     */
    public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

    /**
     * Starts as the root path and is replaced by initLangDirs; until then loadText reads "/m.csr".
     */
    private static String langDir = "/";

    /**
     * Stores the language code, builds the language folder from it and sets sysFont. For example,
     * "sk" gives langDir "/lang/sk/", and loadText then reads "/lang/sk/m.csr".
     */
    public static void initLangDirs(String lang) {
        langCode = lang;
        // String concatenation turns a null lang into "null", giving "/lang/null/"; calling
        // "ru".equals on the constant keeps the next line from throwing on null.
        langDir = "/lang/"+lang+"/";
        if("ru".equals(langCode)) { sysFont=true;}
        else { sysFont=false;}
    }

    /**
     * The last code passed to initLangDirs; it stays empty until that call.
     */
    public static String langCode = "";


    /**
     * Always builds a new bundle and overwrites the slot, so calling it again after initLangDirs
     * switches the texts to the new language.
     */
    public static void loadText(int textIdx) {
        String textPath = null;
        switch (textIdx) {
            case TEXT_MAIN: textPath = langDir + "m.csr";
                break;
        }
        // For an id with no case, textPath is still null when it reaches the bundle constructor.
        // The array store runs after the bundle is built.
        resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
    }

    public static void freeText(int textIdx) {
        resTexts[textIdx] = null;
    }
// ----------------------------------------------------------------------

// ---------- Textové výrazy ----------------------------------------------------
    public static final int TEXT_MAIN_QUIT_QUESTION = 2;
    /**
     * Text ids are plain numbers and are not bounded by TOTAL_TEXTS. Their numbering has gaps.
     */
    public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 3;
    public static final int TEXT_MAIN_YES = 4;
    public static final int TEXT_MAIN_NO = 5;
    public static final int TEXT_MAIN_PLAY = 6;
    public static final int TEXT_MAIN_SETTINGS = 7;
    public static final int TEXT_MAIN_INSTRUCTIONS = 8;
    public static final int TEXT_MAIN_ABOUT = 9;
    public static final int TEXT_MAIN_MORE_GAMES = 10;
    public static final int TEXT_MAIN_SOUND = 11;
    public static final int TEXT_MAIN_RESET = 14;
    public static final int TEXT_MAIN_QUIT_TO_MENU = 15;
    public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 16;
    public static final int TEXT_MAIN_LEVEL = 17;

    public static final int TEXT_MAIN_ON = 18;
    public static final int TEXT_MAIN_OFF = 19;
    public static final int TEXT_MAIN_VERSION = 20;
    public static final int TEXT_MAIN_EXIT_APP_QUESTION = 21;

    public static final int TEXT_MAIN_MODE_EASY = 30;//Easy
    public static final int TEXT_MAIN_MODE_MEDIUM = 31;
    public static final int TEXT_MAIN_MODE_HARD = 32;
    public static final int TEXT_MAIN_MODE_TUTORIAL = 33;

   
    public static final int TEXT_MAIN_MATCHES = 39;
    public static final int TEXT_MAIN_USED_UNDO = 40;
    public static final int TEXT_MAIN_TIME = 41;
    public static final int TEXT_MAIN_TOTAL = 42;
    public static final int TEXT_MAIN_NEW_RECORD = 43;
    public static final int TEXT_MAIN_RECORD = 44;

    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M1 = 86;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M2_1 = 87;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M2_2 = 88;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M3_KEYBOARD = 89;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M3_TOUCH = 90;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M4 = 91;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M1_1 = 92;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M1_2 = 93;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M2 = 94;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M3_COMBO1 = 95;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M3_COMBO2 = 96;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L3_M1 = 97;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M1 = 98;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M2_KEYBOARD = 99;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M2_TOUCH = 100;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M3 = 101;
    /**
     * Evaluates to 1010, far above the other text ids.
     */
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M3_SHORT = 101 *10;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L5_M1 = 102;
    public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L5_M2 = 103;


    public static final int TEXT_MAIN_HELP_1 = 105;
    public static final int TEXT_MAIN_HELP_2A = 106;
    /**
     * Evaluates to 1060, the same multiply-by-ten form as TEXT_MAIN_TUTORIAL_CLASSIC_L4_M3_SHORT.
     */
    public static final int TEXT_MAIN_HELP_2B = 106*10;
    public static final int TEXT_MAIN_HELP_3_KEYBOARD = 107;
    public static final int TEXT_MAIN_HELP_3_TOUCH = 108;

    public static final int TEXT_MAIN_OUT_OF_MOVES_KEYBOARD = 111;
    public static final int TEXT_MAIN_OUT_OF_MOVES_TOUCH = 112;
    public static final int TEXT_MAIN_OUT_OF_MOVES_RESTART_KEYBOARD = 113;
    public static final int TEXT_MAIN_OUT_OF_MOVES_RESTART_TOUCH = 114;

    public static final int TEXT_MAIN_OUT_OF_TIME_RESTART_KEYBOARD = 115;
    public static final int TEXT_MAIN_OUT_OF_TIME_RESTART_TOUCH = 116;

    public static final int TEXT_MAIN_END_LEVEL_TEXT1 = 117;
    public static final int TEXT_MAIN_END_LEVEL_TEXT2 = 118;
    public static final int TEXT_MAIN_END_LEVEL_TEXT3 = 119;
    public static final int TEXT_MAIN_END_LEVEL_TEXT4 = 120;
    public static final int TEXT_MAIN_END_LEVEL_TEXT5 = 121;
    public static final int TEXT_MAIN_END_LEVEL_TEXT6 = 122;
    public static final int TEXT_MAIN_END_LEVEL_TEXT7 = 123;
    public static final int TEXT_MAIN_END_LEVEL_TEXT8 = 124;
    public static final int TEXT_MAIN_END_LEVEL_TEXT9 = 125;
    public static final int TEXT_MAIN_END_LEVEL_TEXT10 = 126;

    public static final int TEXT_MAIN_COMBO = 127;
    
    public static final int TEXT_MAIN_BB_MENU = 130;
    public static final int TEXT_MAIN_BB_BACK = 131;
    public static final int TEXT_MAIN_CONTINUE = 132;
    public static final int TEXT_MAIN_CONTINUE_QUESTION = 133;
    public static final int TEXT_MAIN_RESET_QUESTION = 134;
    public static final int TEXT_MAIN_RESTART = 135;
    public static final int TEXT_MAIN_RESTART_QUESTION = 136;
    public static final int TEXT_MAIN_LOADING = 137;
    
    
    

    // -------------------------------------------------------------------------
    public static void freeAllResources() {
        // Clears every image, sprite and font slot, including ones that were never loaded.
        // resTexts is not cleared, so the text bundle survives this call, and the load methods
        // must be called again before images, sprites or fonts are used.
        for (int i = 0; i < resImgs.length; i++) {
            resImgs[i] = null;
        }
        for (int i = 0; i < resSprs.length; i++) {
            resSprs[i] = null;
        }

        for (int i = 0; i < resGFonts.length; i++) {
            resGFonts[i] = null;
        }
        
    }

   
    
    
}
