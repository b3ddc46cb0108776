/*
 * Keeps the game's images, sprites, bitmap fonts and text bundles in static arrays indexed by int
 * constants, loading each on demand and dropping it on request. Image, sprite and font paths are
 * built at load time from graphicsBaseDir, and text paths from langDir. So initGraphicsDirs and
 * initLangDirs must run before the matching load calls, or files are looked up under the root
 * folder. Image, sprite and font loaders fill a slot only while it is still null, and a failed
 * image read leaves it null rather than throwing, so a later call retries; loadText always
 * replaces its slot. Each free method nulls the slot, so the next load reads the file again. Fonts
 * are built from one glyph image whose pixel height selects a table of glyph widths.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

/**
 * All members are static, so the caches, the folder prefixes and the language flags are shared by
 * the whole program, and no instance is needed to use them.
 */
public class Resources {


    //<editor-fold defaultstate="collapsed" desc="Graphics dir init">
    private static String graphicsBaseDir = "/";
    /**
     * Assigned in step with graphicsBaseDir in every branch of initGraphicsDirs, so both fields
     * always hold the same prefix.
     */
    private static String graphicsDisplayDir = "/";

    /**
     * Builds the folder name from the screen size as "/WxH/", then snaps any 240-pixel-wide screen
     * to one of two folders by height. Example: 176x208 gives "/176x208/", 240x432 gives
     * "/240x400/" and 240x300 gives "/240x320/". Call it once the display size is known and before
     * any load, because assets already cached keep the files read from the old folder until they
     * are freed.
     */
    public static void initGraphicsDirs(int displayWidth, int displayHeight) {
        // Writes the static widht field and the passed width to standard output; neither value is
        // changed by this line.
        System.out.println(widht+" : "+displayWidth);
        // Default folder for every size that is not 240 wide. No check is made that the folder
        // exists, so a missing folder only shows up later, as null images, sprites and fonts.
        graphicsBaseDir = "/" + displayWidth + "x" + displayHeight + "/";
        graphicsDisplayDir = "/" + displayWidth + "x" + displayHeight + "/";

        // Only width 240 is normalised: heights above 320 share the 240x400 folder, and heights of
        // 320 or less share the 240x320 folder. So 240x320 and 240x400 keep their own names, while
        // 240x432 maps to 240x400 and 240x240 maps to 240x320.
        if (displayWidth==240) {
            if (displayHeight>320) {
                graphicsBaseDir = "/240x400/";
                graphicsDisplayDir = "/240x400/";
            } else {
                graphicsBaseDir = "/240x320/";
                graphicsDisplayDir = "/240x320/";
            }
        }
    }
    //</editor-fold>

    /**
     * Creates image from file. If any error occurs null is returned.
     * @param imgName name and path of image
     * @return new image or null if any error occurs
     */
    public static Image createImage(String imgName) {
        // Returns null instead of passing on any failure, because the Throwable catch also
        // swallows errors such as OutOfMemoryError, not only a missing file; callers must
        // null-check the result. The path is handed to Common.trace before the read is attempted.
        Image image = null;
        try {
            Common.trace(imgName);
            // Every path built in this class starts with a slash, so Image.createImage resolves it
            // from the root of the application's packaged resources, for example "/240x320/I.png".
            image = Image.createImage(imgName);
        } catch (Throwable e) {
        }
        return image;
    }

    /**
     * Creates new sprite from image and slices image by slicesXxslicesY
     * @param image Source image
     * @param slicesX number of frames in x
     * @param slicesY number of frames in y
     * @return new sprite
     */
    public static Sprite createSprite(Image image, int slicesX, int slicesY) {
        // Splits the image into a grid of equal frames: frame width is image width / slicesX and
        // frame height is image height / slicesY, both by integer division. Example: a 100x40
        // image with slicesX 5 and slicesY 2 gives 20x20 frames, 10 in all.
        Sprite sprite = null;
        try {
            int sprWidth = image.getWidth() / slicesX;
            int sprHeight = image.getHeight() / slicesY;

            // The Sprite constructor rejects frame sizes that do not divide the image exactly, so
            // a 101-pixel-wide image with slicesX 5 (frame width 20) throws here. That exception,
            // a null image (NullPointerException) or a zero slice count (ArithmeticException) all
            // end in the catch, and the method returns null.
            sprite = new Sprite(image, sprWidth, sprHeight);
        } catch (Exception e) {
            sprite = null;
        }
        return sprite;
    }


    //<editor-fold defaultstate="collapsed" desc="Image resources init">
    public static final int _IMG_INLOGIC_LOGO = 0;
    public static final int _IMG_MENU_LOGO = 1;
    public static final int _IMG_ICON_BACK = 2;
    public static final int _IMG_ICON_YES = 3;
    public static final int _IMG_ICON_NO = 4;
    public static final int _IMG_ICON_MUSIC = 5;
    public static final int _IMG_ICON_TROPHY = 6;
    public static final int _IMG_ICON_OPTIONS = 7;
    public static final int _IMG_ICON_PLAY = 8;
    public static final int _IMG_ICON_QUIT = 9;
    public static final int _IMG_ICON_CHARACTER_BIRD = 10; // vtak
    public static final int _IMG_ICON_CHARACTER_FROG = 11; // zaba
    public static final int _IMG_ICON_CHARACTER_PLATYPUS = 12; //vtakopysk
    public static final int _IMG_ICON_CHARACTER_PIG = 13; // prasa
    public static final int _IMG_ICON_CHARACTER_MOLE = 14; // krtko
    public static final int _IMG_ICON_CHARACTER_TURTLE = 15; // korytnacka
    public static final int _IMG_RES_ROTATION = 16;  //rot.png
    
    
    /**
     * Length of resImgs. Adding an image needs a new constant below this value, a case in
     * loadImage, and this count raised by one.
     */
    public static final int TOTAL_IMGS = 17;
    /**
     * Cache of loaded images, one slot per index constant. A slot is null until loadImage
     * succeeds, and null again after freeImage or freeImages.
     */
    public static Image[] resImgs = new Image[TOTAL_IMGS];
    //</editor-fold>

    /**
     * Loads selected image from resources
     * @param index image index
     */
    public static void loadImage(int index) {
        // Maps the index to a file name under graphicsBaseDir and loads it only when the slot is
        // empty. An index with no case leaves imgPath null, so nothing is read and resImgs is not
        // touched, even for values outside the array. Example: _IMG_ICON_PLAY after
        // initGraphicsDirs(240, 320) reads "/240x320/play_01.png".
        String imgPath = null;

        // Each case only builds a path; no file is read until the check after the switch, so an
        // unknown index costs nothing.
        switch (index) {
            case _IMG_INLOGIC_LOGO:
                imgPath = graphicsBaseDir + "I.png";
                break;

            case _IMG_MENU_LOGO:
                imgPath = graphicsBaseDir + "nadpis_01.png";
                break;
            case _IMG_ICON_BACK:
                imgPath = graphicsBaseDir + "back_01.png";
                break;
            case _IMG_ICON_YES:
                imgPath = graphicsBaseDir + "fajka_01.png";
                break;
            case _IMG_ICON_NO:
                imgPath = graphicsBaseDir + "krizik_01.png";
                break;
            case _IMG_ICON_MUSIC:
                imgPath = graphicsBaseDir + "hudba_01.png";
                break;
            case _IMG_ICON_TROPHY:
                imgPath = graphicsBaseDir + "kalich_01.png";
                break;
            case _IMG_ICON_OPTIONS:
                imgPath = graphicsBaseDir + "nastavenia_01.png";
                break;
            case _IMG_ICON_PLAY:
                imgPath = graphicsBaseDir + "play_01.png";
                break;
            case _IMG_ICON_QUIT:
                imgPath = graphicsBaseDir + "vypnut_01.png";
                break;
            case _IMG_ICON_CHARACTER_BIRD:
                imgPath = graphicsBaseDir + "vtak_menu_01.png";
                break;
            case _IMG_ICON_CHARACTER_FROG:
                imgPath = graphicsBaseDir + "zaba_menu_01.png";
                break;
            case _IMG_ICON_CHARACTER_PLATYPUS:
                imgPath = graphicsBaseDir + "vtakopysk_menu_01.png";
                break;
            case _IMG_ICON_CHARACTER_PIG:
                imgPath = graphicsBaseDir + "prasa_menu_01.png";
                break;
            case _IMG_ICON_CHARACTER_MOLE:
                imgPath = graphicsBaseDir + "krtko_menu_01.png";
                break;
            case _IMG_ICON_CHARACTER_TURTLE:
                imgPath = graphicsBaseDir + "korytnacka_menu_01.png";
                break;
            case _IMG_RES_ROTATION:
                imgPath = graphicsBaseDir + "rot.png";
                break;
        }

        // Skipping a filled slot makes repeated loads cheap, but a changed graphics folder has no
        // effect on this image until freeImage clears it. A failed read stores null, so the next
        // call tries the file again.
        if (imgPath != null && resImgs[index] == null) {
            resImgs[index] = createImage(imgPath);
        }
    }

    /**
     * Frees this image from resources
     * @param index image index
     */
    public static void freeImage(int index) {
        // Only drops this class's reference, so any code still holding the Image keeps it in
        // memory. The index must lie in 0..TOTAL_IMGS-1, or the array access throws.
        resImgs[index] = null;
    }

    /**
     * Load array of images
     * @param indices array of image indices
     */
    public static void loadImages(final int[] indices) {
        // Loads in the order given. A duplicate index costs nothing after its first load, because
        // loadImage skips filled slots.
        for (int i = 0; i < indices.length; i++) {
            loadImage(indices[i]);
        }
    }

    /**
     * Frees list of images
     * @param indices array of image indices
     */
    public static void freeImages(final int[] indices) {
        // Clears the slots directly, with the same effect as calling freeImage for each index. An
        // index outside the array throws and stops the loop, so the entries after it stay loaded.
        for (int i = 0; i < indices.length; i++) {
            resImgs[indices[i]] = null;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="Sprite resources init">
    public static final int _SPR_CHAR_BIRD_V1 = 0; //vtak
    public static final int _SPR_CHAR_BIRD_V2 = 1;
    public static final int _SPR_CHAR_FROG_V1 = 2; //zaba
    public static final int _SPR_CHAR_FROG_V2 = 3;
    public static final int _SPR_CHAR_PLATYPUS_V1 = 4; //vtakopysk
    public static final int _SPR_CHAR_PLATYPUS_V2 = 5;
    public static final int _SPR_CHAR_PIG_V1 = 6; //prasa
    public static final int _SPR_CHAR_PIG_V2 = 7;
    public static final int _SPR_CHAR_MOLE_V1 = 8; //krtko
    public static final int _SPR_CHAR_MOLE_V2 = 9;
    public static final int _SPR_CHAR_TURTLE_V1 = 10; //korytnacka
    public static final int _SPR_CHAR_TURTLE_V2 = 11;
    
    public static final int _SPR_WORLD_TILES = 12; //tiles_01.png
    
    public static final int _SPR_CAR_BLUE = 13; //auto_02.png
    public static final int _SPR_CAR_GREEN = 14; //auto_03.png
    public static final int _SPR_CAR_ORANGE = 15; //auto_05.png
    public static final int _SPR_CAR_PURPLE = 16; //auto_01.png
    public static final int _SPR_CAR_TRUCK = 17; //kamion_01.png
    public static final int _SPR_CAR_YELLOW = 18; //auto_04.png
    
    public static final int _SPR_TRAIN = 19; //vlak_01.png
    
    public static final int _SPR_WATER_WOOD_LONG = 20; //pen_01.png
    public static final int _SPR_WATER_WOOD_NORMAL = 21; //pen_02.png
    public static final int _SPR_WATER_WOOD_SMALL = 22; //pen_03.png
    public static final int _SPR_WATER_GRASS = 23; //lekno_01.png
    
    public static final int _SPR_GRASS_TREE_BIG = 24; //strom_01.png
    public static final int _SPR_GRASS_TREE_SMALL = 25; //strom_02.png
    public static final int _SPR_GRASS_STONE_BIG = 26; //kamen_01.png
    public static final int _SPR_GRASS_STONE_NORMALL = 27; //kamen_03.png
    public static final int _SPR_GRASS_STONE_SMALL = 28; //kamen_04.png
    public static final int _SPR_GRASS_WOOD = 29; //kamen_02.png
    
    public static final int _SPR_TRAIN_TRAFFIC_LIGHT_1 = 30; //svetla_01.png
    public static final int _SPR_TRAIN_TRAFFIC_LIGHT_2 = 31; //svetla_02.png
    
    public static final int _SPR_COIN_ROAD = 32; //minca_01.png
    public static final int _SPR_COIN_GRASS = 33; //minca_02.png
    public static final int _SPR_COIN_WATER = 34; //minca_03.png
    public static final int _SPR_COIN_WOOD = 35; //minca_04.png
    
    public static final int _SPR_SHADOW = 36; //tien_01.png
    
    public static final int _SPR_LANGUAGE = 38; //vlajky_01.png
    public static final int _SPR_SELECTOR = 39; //rucka_01.png
    
    public static final int _SPR_BUTTON = 40; //tlacidlo_01.png
    public static final int _SPR_WINDOW = 41; //popup_okno_01.png
    public static final int _SPR_CHECK_BOX = 42; //okienko_01.png
    public static final int _SPR_ARROWS = 43; //sipky_01.png
    public static final int _SPR_CONDORE = 44; //konkord_01.png
    public static final int _SPR_CONDORE_SHADOW = 45; //konkord_tien_01.png

    
    /**
     * Length of resSprs, one above the largest index, 45.
     */
    public static final int TOTAL_SPRS = 46;
    /**
     * Cache of built sprites. Each sprite gets its own Image read from its own file, and a slot is
     * null until loadSprite succeeds for it.
     */
    public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

    //</editor-fold>

    /**
     * Loads selected sprite from resources
     * @param index image index
     */
    public static void loadSprite(int index) {
        // Looks up the file name and frame grid for the index, then builds and caches the sprite
        // only when its slot is empty. The grid defaults to a single frame (1x1), which most cases
        // restate. An index with no case leaves imgPath null and does nothing.
        String imgPath = null;
        int slicesX = 1;
        int slicesY = 1;

        // As in loadImage, the cases only choose a path and a grid; the file is read once, after
        // the switch.
        switch (index) {
            case _SPR_CHAR_BIRD_V1:
                imgPath = graphicsBaseDir + "vtak_01.png";
                slicesX = 1;
                slicesY = 1;
                break;

            case _SPR_CHAR_BIRD_V2:
                imgPath = graphicsBaseDir + "vtak_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
            case _SPR_CHAR_FROG_V1:
                imgPath = graphicsBaseDir + "zaba_01.png";
                slicesX = 1;
                slicesY = 1;
                break;

            case _SPR_CHAR_FROG_V2:
                imgPath = graphicsBaseDir + "zaba_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
            case _SPR_CHAR_PLATYPUS_V1:
                imgPath = graphicsBaseDir + "vtakopysk_01.png";
                slicesX = 1;
                slicesY = 1;
                break;

            case _SPR_CHAR_PLATYPUS_V2:
                imgPath = graphicsBaseDir + "vtakopysk_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
            case _SPR_CHAR_PIG_V1:
                imgPath = graphicsBaseDir + "prasa_01.png";
                slicesX = 1;
                slicesY = 1;
                break;

            case _SPR_CHAR_PIG_V2:
                imgPath = graphicsBaseDir + "prasa_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
            case _SPR_CHAR_MOLE_V1:
                imgPath = graphicsBaseDir + "krtko_01.png";
                slicesX = 1;
                slicesY = 1;
                break;

            case _SPR_CHAR_MOLE_V2:
                imgPath = graphicsBaseDir + "krtko_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
            case _SPR_CHAR_TURTLE_V1:
                imgPath = graphicsBaseDir + "korytnacka_01.png";
                slicesX = 1;
                slicesY = 1;
                break;

            case _SPR_CHAR_TURTLE_V2:
                imgPath = graphicsBaseDir + "korytnacka_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                // The tile sheet is cut into 5 columns and 2 rows, giving frames 0..9, numbered
                // left to right and then top to bottom, as Sprite numbers frames.
                case _SPR_WORLD_TILES:
                imgPath = graphicsBaseDir + "tiles_01.png";
                slicesX = 5;
                slicesY = 2;
                break;
                
                case _SPR_CAR_BLUE:
                imgPath = graphicsBaseDir + "auto_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_CAR_GREEN:
                imgPath = graphicsBaseDir + "auto_03.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_CAR_ORANGE:
                imgPath = graphicsBaseDir + "auto_05.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_CAR_PURPLE:
                imgPath = graphicsBaseDir + "auto_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_CAR_TRUCK:
                imgPath = graphicsBaseDir + "kamion_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_CAR_YELLOW:
                imgPath = graphicsBaseDir + "auto_04.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_TRAIN:
                imgPath = graphicsBaseDir + "vlak_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_WATER_WOOD_LONG:
                imgPath = graphicsBaseDir + "pen_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_WATER_WOOD_NORMAL:
                imgPath = graphicsBaseDir + "pen_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_WATER_WOOD_SMALL:
                imgPath = graphicsBaseDir + "pen_03.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_WATER_GRASS:
                imgPath = graphicsBaseDir + "lekno_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_GRASS_TREE_BIG:
                imgPath = graphicsBaseDir + "strom_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_GRASS_TREE_SMALL:
                imgPath = graphicsBaseDir + "strom_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_GRASS_STONE_BIG:
                imgPath = graphicsBaseDir + "kamen_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_GRASS_STONE_NORMALL:
                imgPath = graphicsBaseDir + "kamen_03.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_GRASS_STONE_SMALL:
                imgPath = graphicsBaseDir + "kamen_04.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_GRASS_WOOD:
                imgPath = graphicsBaseDir + "kamen_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_TRAIN_TRAFFIC_LIGHT_1:
                imgPath = graphicsBaseDir + "svetla_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_TRAIN_TRAFFIC_LIGHT_2:
                imgPath = graphicsBaseDir + "svetla_02.png";
                // The second light image holds two frames side by side, while the first light
                // image is a single frame.
                slicesX = 2;
                slicesY = 1;
                break;
                
                case _SPR_COIN_ROAD:
                imgPath = graphicsBaseDir + "minca_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_COIN_GRASS:
                imgPath = graphicsBaseDir + "minca_02.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_COIN_WATER:
                imgPath = graphicsBaseDir + "minca_03.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_COIN_WOOD:
                imgPath = graphicsBaseDir + "minca_04.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_SHADOW:
                imgPath = graphicsBaseDir + "tien_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_LANGUAGE:
                imgPath = graphicsBaseDir + "vlajky_01.png";
                // The flag sheet is cut into 2 columns and 4 rows, so it yields 8 frames, numbered
                // along each row before moving down.
                slicesX = 2;
                slicesY = 4;
                break;
                
                case _SPR_SELECTOR:
                imgPath = graphicsBaseDir + "rucka_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_BUTTON:
                imgPath = graphicsBaseDir + "tlacidlo_01.png";
                // The button image is a 3x3 grid of 9 equal frames; a 60x60 image would give 20x20
                // frames.
                slicesX = 3;
                slicesY = 3;
                break;
                
                case _SPR_CONDORE:
                imgPath = graphicsBaseDir + "konkord_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_CONDORE_SHADOW:
                imgPath = graphicsBaseDir + "konkord_tien_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
                
                case _SPR_WINDOW:
                imgPath = graphicsBaseDir + "popup_okno_01.png";
                // The window image uses the same 3x3 grid as the button, 9 frames.
                slicesX = 3;
                slicesY = 3;
                break;
                
                case _SPR_ARROWS:
                imgPath = graphicsBaseDir + "sipky_01.png";
                // The arrow image holds two frames side by side.
                slicesX = 2;
                slicesY = 1;
                break;
                
                case _SPR_CHECK_BOX:
                imgPath = graphicsBaseDir + "okienko_01.png";
                slicesX = 1;
                slicesY = 1;
                break;
        }

        // createImage may return null. createSprite then fails inside its try and returns null, so
        // a missing file leaves the slot empty and a later call retries, instead of caching a
        // broken sprite.
        if (imgPath != null && resSprs[index] == null) {
            resSprs[index] = createSprite(createImage(imgPath), slicesX, slicesY);
        }
    }

    /**
     * Frees this sprite from resources
     * @param index image index
     */
    public static void freeSprite(int index) {
        // Drops the cached sprite; the next loadSprite for this index reads the file and slices it
        // again.
        resSprs[index] = null;
    }

    /**
     * Load array of sprites
     * @param indices array of sprites indices
     */
    public static void loadSprites(final int[] indices) {
        // Loads in list order; repeated indices are skipped by the null check in loadSprite.
        for (int i = 0; i < indices.length; i++) {
            loadSprite(indices[i]);
        }
    }

    /**
     * Frees list of sprites
     * @param indices  array of sprites indices
     */
    public static void freeSprites(final int[] indices) {
        // Same as freeSprite for each index. An out-of-range index throws and stops the loop,
        // leaving the rest of the list loaded.
        for (int i = 0; i < indices.length; i++) {
            resSprs[indices[i]] = null;
        }
    }

    //<editor-fold defaultstate="collapsed" desc="GFonts functions">


    private static GFont createGFontMain(Image gFontImg) {
        // Builds the general font from its glyph image: the image height selects a width table,
        // and the character list gives the glyph order. Heights without a case fall back to the
        // default table. Example: a 16-pixel-high image picks the case 16 table, with spacing 5.
        int imgHeight = gFontImg.getHeight();

        // Glyph order handed to GFont together with the chosen width table. Keep any change to
        // this order matched in every width table below, since both arrays go into the same
        // constructor call.
        char[] fontChars = {
           'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'Á', 'À', 'Ä', 'Å', 'Â', 'Ã',
            'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Í', 'Ì', 'Ï', 'Î', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ý', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'ß',
            '&', '@', '\'', '%', '+', '=', '÷', '-', '.', ',', ':', '`', '“', '!', '?', '¡', '¿', '_',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '|', '©', 'ę', '(', ')', '/', 'Ğ', 'Ş', 'İ'};




        short[] fontCharsWidth = null;
        // Passed to GFont as its spacing argument, the same for every image height.
        short spaceBetweenChars = 5;

        // Only the exact heights listed have their own table; any other height, such as 12 or 24,
        // uses the default branch.
        switch (imgHeight) {
            case 10:
                fontCharsWidth = new short[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 3, 3, 1, 1, 1, 1, 3, 1, 5, 1, 5, 5, 5, 2, 5, 5, 5,
                        5, 5, 5, 5, 5, 1, 7, 5, 2, 2, 5, 5, 5, 1};
                break;

            case 13:
                fontCharsWidth = new short[] {5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5,
                        7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3,
                        3, 2, 1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4, 5, 5, 6, 5,
                        5, 5, 5, 5, 5};
                break;

            case 14:
                fontCharsWidth = new short[] {9, 10, 9, 9, 10, 10, 9, 9, 3, 8, 10, 8, 13, 10, 9, 10, 9, 9, 10, 10, 9, 9,
                        14, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 10, 10, 9, 10, 9, 9, 4, 4, 6, 3, 8, 9, 10, 9, 10, 9,
                        10, 9, 10, 9, 10, 9, 10, 9, 10, 9, 9, 10, 9, 10, 9, 10, 10, 10, 13, 6, 7, 9, 4, 4, 9, 3, 5, 7,
                        8, 8, 6, 2, 3, 3, 3, 4, 6, 3, 10, 3, 10, 8, 8, 9, 5, 10, 10, 10, 10, 9, 9, 10, 9, 9};
                break;

            case 16:
                fontCharsWidth = new short[] {9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8, 6, 10, 9, 10, 10, 7, 9, 7, 6, 7,
                        7, 8, 13, 7, 8, 8, 8, 8, 9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9, 9, 10, 9,
                        10, 9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6, 8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8,
                        3, 3, 3, 3, 3, 3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5, 3, 5, 2, 5, 7, 4, 4,
                        7, 6, 7, 7, 7, 7, 7, 7, 7};
                break;

            case 20:
                fontCharsWidth = new short[] {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
                        10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
                        10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
                        10, 10, 10, 10, 10, 6, 6, 2, 2, 2, 2, 6, 2, 10, 2, 10, 10, 10, 4, 10, 10, 10, 10, 10, 10, 10,
                        10, 2, 14, 10, 4, 4, 10, 10, 10, 2};
                break;

            case 21:
                fontCharsWidth = new short[] {11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3, 7, 10, 8, 13, 10, 12, 13, 9, 11, 8,
                        9, 9, 10, 10, 16, 10, 10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8, 4, 4, 6, 5, 3,
                        8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10, 10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8,
                        8, 11, 6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9, 10, 9, 9, 10, 9, 3, 3, 3, 3,
                        3, 5, 5, 3, 6, 3, 6, 3, 7, 9, 5, 5, 8, 8, 9, 8, 9, 8, 9, 8, 9};
                break;

            case 26:
                fontCharsWidth = new short[] {16, 16, 17, 15, 17, 17, 16, 16, 6, 13, 16, 13, 23, 17, 17, 16, 16, 17, 16,
                        16, 16, 16, 23, 17, 16, 16, 17, 17, 17, 17, 16, 16, 16, 16, 17, 16, 16, 16, 17, 17, 6, 6, 10, 5,
                        13, 17, 16, 16, 16, 17, 17, 17, 16, 16, 16, 17, 17, 16, 16, 16, 16, 17, 16, 16, 16, 16, 16, 17,
                        22, 9, 11, 15, 7, 7, 15, 5, 10, 10, 13, 13, 10, 4, 4, 4, 4, 6, 9, 5, 16, 4, 16, 14, 12, 17, 7,
                        16, 16, 17, 16, 17, 16, 17, 17};
                break;

            case 29:
                fontCharsWidth = new short[] {18, 19, 18, 18, 20, 18, 19, 19, 5, 15, 19, 14, 25, 19, 19, 19, 18, 19, 18,
                        19, 18, 19, 25, 19, 18, 19, 19, 19, 19, 18, 19, 18, 18, 19, 19, 18, 19, 18, 19, 18, 7, 7, 12, 6,
                        15, 19, 19, 19, 19, 19, 18, 18, 19, 18, 19, 19, 18, 19, 18, 19, 18, 19, 19, 18, 19, 18, 18, 19,
                        25, 11, 11, 17, 8, 7, 17, 6, 12, 11, 14, 14, 11, 4, 5, 4, 5, 7, 10, 4, 18, 5, 18, 15, 15, 19, 7,
                        19, 19, 18, 18, 18, 18, 18, 18};
                break;

            case 32:
                fontCharsWidth = new short[] {17, 22, 14, 14, 16, 19, 12, 11, 17, 16, 4, 10, 15, 12, 21, 16, 18, 18, 13,
                        18, 14, 13, 15, 16, 17, 24, 16, 16, 15, 17, 16, 17, 17, 16, 17, 15, 15, 17, 12, 13, 12, 12, 12,
                        7, 7, 9, 9, 5, 11, 15, 17, 18, 18, 19, 18, 19, 15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15,
                        17, 13, 16, 14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6, 8, 7, 6, 6, 4, 22, 8,
                        14, 14, 15, 15, 15, 15, 14, 6, 5, 5, 5, 6, 9, 11, 5, 10, 5, 10, 4, 10, 15, 7, 8, 13, 13, 15, 13,
                        14, 13, 14, 13, 14};
                break;

            case 39:
                fontCharsWidth = new short[] {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                        20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                        20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                        20, 20, 20, 20, 20, 20, 12, 12, 4, 4, 4, 4, 12, 4, 20, 4, 20, 20, 20, 8, 20, 20, 20, 20, 20, 20,
                        20, 20, 4, 28, 20, 8, 8, 20, 20, 20, 4};
                break;

            case 60:
                fontCharsWidth = new short[] {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
                        30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
                        30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30,
                        30, 30, 30, 30, 30, 18, 18, 6, 6, 6, 6, 18, 6, 30, 6, 30, 30, 30, 12, 30, 30, 30, 30, 30, 30,
                        30, 30, 6, 42, 30, 12, 12, 30, 30, 30, 6};
                break;

            case 90:
                fontCharsWidth = new short[] {45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45,
                        45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45,
                        45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45, 45,
                        45, 45, 45, 45, 45, 27, 27, 9, 9, 9, 9, 27, 9, 45, 9, 45, 45, 45, 18, 45, 45, 45, 45, 45, 45,
                        45, 45, 9, 63, 45, 18, 18, 45, 45, 45, 9};
                break;

            default:
                fontCharsWidth = new short[] {20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                        20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                        20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20,
                        20, 20, 20, 20, 20, 12, 12, 4, 4, 4, 4, 12, 4, 20, 4, 20, 20, 20, 8, 20, 20, 20, 20, 20, 20, 20,
                        20, 4, 28, 20, 8, 8, 20, 20, 20, 4};
                break;
        }

        // The first width of the chosen table is also passed as the last constructor argument, so
        // editing a table's first entry changes that value too.
        GFont tmpFont = new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
        return tmpFont;
    }

    private static GFont createGFontInstruction(Image gFontImg) {
        // Builds a font with a longer character list that adds more symbols and puts the digits
        // last, 1 to 9 and then 0, with spacing 1. Only image heights 10, 13, 16, 21 and 32 have a
        // width table here, and the switch has no default branch.
        int imgHeight = gFontImg.getHeight();

        // Glyph order for this font, handed to GFont with the matching width table; unlike the
        // main font, 0 comes after 9.
        char[] fontChars = {
            'A', 'Æ', 'B', 'C', 'D', 'Ð', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'Ø', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'Á', 'À', 'Ä', 'Å', 'Â', 'Ã',
            'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Ê', 'Ě', 'Í', 'Ì', 'Ï', 'Î', 'İ', 'Ľ', 'Ň', 'Ñ', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ú', 'Ù', 'Ü', 'Û', 'Ů', 'Ŕ', 'Ř', 'Ś', 'Š', 'Ť', 'Ž', 'Č', 'Ğ', 'Ş',
            'Ý', 'ß', '$', '£', '¥', '#', '&', '*', '@', '\'', '\'', '€', '©', '®', '™', '[', '(', '{', '}', ')', ']', '|', '%', '°',
            '<', '>', '+', '=', '÷', '~', '^', '’', '.', ',', ':', ';', '/', '/', '`', '“', '!', '?', '¡', '¿', '_', '-', '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'
        };

        short[] fontCharsWidth = null;
        // Spacing argument for this font: 1, against 5 for the main font.
        short spaceBetweenChars = 1;

        switch (imgHeight) {
            case 10:
                fontCharsWidth = new short[] {4, 5, 4, 4, 4, 5, 3, 3, 4, 4, 1, 4, 4, 3, 5, 4, 4, 5, 4, 4, 4, 4, 3, 4, 5,
                        5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4,
                        4, 4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 5, 5, 5, 5, 5, 3, 5, 4, 4, 5, 5, 5, 5, 2, 2, 3, 3,
                        2, 2, 1, 5, 3, 3, 3, 5, 3, 5, 5, 3, 2, 1, 1, 1, 1, 4, 4, 2, 3, 1, 4, 1, 4, 2, 3, 2, 4, 4, 4, 4,
                        4, 4, 4, 4, 4};
                break;

            case 13:
                fontCharsWidth = new short[] {5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5,
                        7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3,
                        3, 2, 1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4, 5, 5, 6, 5,
                        5, 5, 5, 5, 5};
                break;

            case 16:
                fontCharsWidth = new short[] {9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8, 6, 10, 9, 10, 10, 7, 9, 7, 6, 7,
                        7, 8, 13, 7, 8, 8, 8, 8, 9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9, 9, 10, 9,
                        10, 9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6, 8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8,
                        3, 3, 3, 3, 3, 3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5, 3, 5, 2, 5, 7, 4, 4,
                        7, 6, 7, 7, 7, 7, 7, 7, 7};
                break;

            case 21:
                fontCharsWidth = new short[] {11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3, 7, 10, 8, 13, 10, 12, 13, 9, 11, 8,
                        9, 9, 10, 10, 16, 10, 10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8, 4, 4, 6, 5, 3,
                        8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10, 10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8,
                        8, 11, 6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9, 10, 9, 9, 10, 9, 3, 3, 3, 3,
                        3, 5, 5, 3, 6, 3, 6, 3, 7, 9, 5, 5, 8, 8, 9, 8, 9, 8, 9, 8, 9};
                break;

            case 32:
                fontCharsWidth = new short[] {17, 22, 14, 14, 16, 19, 12, 11, 17, 16, 4, 10, 15, 12, 21, 16, 18, 18, 13,
                        18, 14, 13, 15, 16, 17, 24, 16, 16, 15, 17, 16, 17, 17, 16, 17, 15, 15, 17, 12, 13, 12, 12, 12,
                        7, 7, 9, 9, 5, 11, 15, 17, 18, 18, 19, 18, 19, 15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15,
                        17, 13, 16, 14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6, 8, 7, 6, 6, 4, 22, 8,
                        14, 14, 15, 15, 15, 15, 14, 6, 5, 5, 5, 6, 9, 11, 5, 10, 5, 10, 4, 10, 15, 7, 8, 13, 13, 15, 13,
                        14, 13, 14, 13, 14};
                break;
        }

        // As in the main builder, the first width also goes in as the last GFont argument.
        GFont tmpFont = new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
        return tmpFont;
    }

    private static GFont createGFontGameScore(Image gFontImg) {
        // Builds a digits-only font from ten digits plus '_'. Most height cases use one value for
        // every entry; for example, a 20-pixel-high image gives 14 for each. Height 35 differs,
        // with 21 in one position.
        int imgHeight = gFontImg.getHeight();

        char[] fontChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '_'};
        short[] fontCharsWidth = null;
        // Spacing argument for this font: 0, against 5 for the main font and 1 for the instruction
        // font.
        short spaceBetweenChars = 0;

        switch (imgHeight) {
            case 10:
                fontCharsWidth = new short[] {8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
                break;

            case 12:
                fontCharsWidth = new short[] {8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
                break;
            case 13:
                fontCharsWidth = new short[] {8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8};
                break;
            case 14:
                fontCharsWidth = new short[] {11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11, 11};
                break;
            case 15:
                fontCharsWidth = new short[] {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
                break;
            case 17:
                fontCharsWidth = new short[] {12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12};
                break;
            case 18:
                fontCharsWidth = new short[] {16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16, 16};
                break;
            case 20:
                fontCharsWidth = new short[] {14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14, 14};
                break;
            case 22:
                fontCharsWidth = new short[] {15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15};
                break;
            case 23:
                fontCharsWidth = new short[] {23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23, 23};
                break;
            case 30:
                fontCharsWidth = new short[] {30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30};
                break;
            case 31:
                fontCharsWidth = new short[] {21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21};
                break;
            case 34:
                fontCharsWidth = new short[] {21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 21};
                break;
            case 35:
                fontCharsWidth = new short[] {35, 35, 35, 35, 35, 35, 35, 35, 21, 35, 35, 35};
                break;
            case 37:
                fontCharsWidth = new short[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25};
                break;
            case 42:
                fontCharsWidth = new short[] {28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28, 28};
                break;
            case 46:
                fontCharsWidth = new short[] {46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46, 46};
                break;
            case 50:
                fontCharsWidth = new short[] {33, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33, 33};
                break;
            case 75:
                fontCharsWidth = new short[] {50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50, 50};
                break;
            default:
                // Heights without a case, such as 16, use this table of mixed widths.
                fontCharsWidth = new short[] {7, 8, 8, 12, 18, 14, 19, 19, 20, 19,
                                              18, 19, 18, 18};
        }

        // The first width again goes in as the last GFont argument; with the default table that is
        // 7.
        GFont tmpFont = new GFont(gFontImg, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
        return tmpFont;
    }

    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="GFonts resources init">
    public static final int _GFONT_MAIN = 0;
    public static final int _GFONT_INSTRUCTIONS = 1;
    public static final int _GFONT_NUMBERS = 2;
    public static final int TOTAL_GFONTS = 3;
    /**
     * Cache of built fonts, null until loadGFont succeeds for the index.
     */
    public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
    //</editor-fold>

    /**
     * Loads selected gfont from resources
     * @param index gfont index
     */
    public static void loadGFont(int index) {
        // Returns at once if the font is already built; otherwise it reads the font image from the
        // graphics folder and builds the font from it. If the image cannot be read, the slot stays
        // null and a later call retries.
        Image gFontImg = null;

        // Checked before the switch, so an already built font costs no image read.
        if (resGFonts[index] != null) {
            return;
        }

        switch (index) {
            case _GFONT_MAIN:
                // Reads fontMain.png from the current graphics folder. Its pixel height then picks
                // the width table inside createGFontMain.
                gFontImg = Resources.createImage(graphicsBaseDir + "fontMain.png");
                // A failed read leaves gFontImg null and the slot untouched.
                if (gFontImg != null) {
                    resGFonts[index] = createGFontMain(gFontImg);
                }
                break;

            case _GFONT_INSTRUCTIONS:
                // Uses the same file and the same builder as the main font, so this slot holds a
                // separate GFont with identical tables.
                gFontImg = Resources.createImage(graphicsBaseDir + "fontMain.png");
                if (gFontImg != null) {
                    resGFonts[index] = createGFontMain(gFontImg);
                }
                break;

            case _GFONT_NUMBERS:
                // Also built from fontMain.png with createGFontMain, so this third font is another
                // separate copy of the main font.
                gFontImg = Resources.createImage(graphicsBaseDir + "fontMain.png");
                if (gFontImg != null) {
                    resGFonts[index] = createGFontMain(gFontImg);
                }
                break;
        }
    }

    /**
     * Frees this gfont from resources
     * @param index gfont index
     */
    public static void freeGFont(int index) {
        // Drops the font; the next loadGFont for this index reads the image again.
        resGFonts[index] = null;
    }

    /**
     * Load array of font images and split it into gfont
     * @param indices array of indices
     */
    public static void loadGFonts(final int[] indices) {
        // Loads in list order; already built fonts are skipped by the check in loadGFont.
        for (int i = 0; i < indices.length; i++) {
            loadGFont(indices[i]);
        }
    }

    /**
     * Free array of gfont
     * @param indices array of gfont indices
     */
    public static void freeGFonts(final int[] indices) {
        // Clears the slots directly, like freeGFont for each index. An out-of-range index throws
        // and stops the loop.
        for (int i = 0; i < indices.length; i++) {
            resGFonts[indices[i]] = null;
        }
    }


    /**
     * Set to true by initLangDirs for the codes "ru" and "cn". Nothing in this class sets it back
     * to false, so switching to another language later leaves it true.
     */
    public static boolean sysFont;
    /**
     * Public value printed by initGraphicsDirs. It starts at 0 and is not written in this class.
     */
    public static int widht = 0;
    /**
     * Language folder prefix for text files; it stays "/" until initLangDirs runs.
     */
    private static String langDir = "/";

    /**
     * Sets the language dir for defined language
     * @param lang language code
     */
    public static void initLangDirs(String lang) {
        // Builds "/lang/<code>/" from the code, so "sk" gives "/lang/sk/". Call it before
        // loadText, since loadText reads langDir when it runs. A null code throws here, before any
        // field has changed.
        if (lang.equals("fr")) {
            // Only ever sets the flag on; choosing another language later does not clear it here.
            MainCanvas.languageFR = true;
        }
        // The code is used as given, with no check that the folder exists; a missing folder is
        // only noticed when a text bundle is built from it.
        langDir = "/lang/" + lang + "/";
        // The comparison is case-sensitive, so "ru" and "cn" turn sysFont on, but "RU" does not.
        if (lang.equals("ru") || lang.equals("cn"))
			sysFont = true;
    }


    //<editor-fold defaultstate="collapsed" desc="Text resources init">
    public static final int TEXT_MAIN = 0;
    public static final int TEXT_MAIN_INSTRUCTIONS = 1;
    ////////////////////////// menu
    public static final int TEXT_REALY_QUIT = 2;
    public static final int TEXT_MAIN_ENABLE_MUSIC = 5;
    public static final int TEXT_MAIN_YES = 6;
    public static final int TEXT_MAIN_NO = 7;
    ////////////////////////// Game 
    public static final int TEXT_LEVEL = 8;
    public static final int TEXT_COMPLETED = 9;
    public static final int TEXT_SCORE = 10;
    public static final int TEXT_TIMEISUP = 11;
    public static final int TEXT_NOMOREMOVES = 12;
    public static final int TEXT_GAMEOVER = 13;
    public static final int TEXT_CONTINUE = 14;
    public static final int TEXT_NEWRECORD = 15;
    public static final int TEXT_CONTROLS_NOTOUCH = 16;
    public static final int TEXT_CONTROLS_TOUCH_1 = 17;
    ///////////////////////////// SETUP menu
    public static final int TEXT_MENU_ITEMS = 18;
    public static final int TEXT_MENU = 19;
    public static final int TEXT_BACK = 20;
    public static final int TEXT_NEW_GAME = 21;
    public static final int TEXT_INSTRUCT = 22;
    public static final int TEXT_ABOUT = 23;
    public static final int TEXT_CONT = 24;
    public static final int TEXT_RESTART = 25;
    public static final int TEXT_ON = 26;
    public static final int TEXT_OFF = 27;
    public static final int TEXT_SOUNDS = 28;
    ///////////////////////////// TUTORIAL menu
    public static final int TEXT_TUTORIAL_KEYBOARD = 29;
    public static final int TEXT_TUTORIAL_TOUCH = 30;
    public static final int TEXT_TUTORIAL_MOVES = 31;
    public static final int TEXT_TUTORIAL_BLOCKS = 32;
    public static final int TEXT_TUTORIAL_ESCAPE = 33;
    public static final int TEXT_TUTORIAL_DOWNFALL = 34;
    public static final int TEXT_TUTORIAL_TIME_ATTACK = 35;
    /////// GOALS
    public static final int TEXT_GOALS_SCORE_GET = 36;
    public static final int TEXT_GOALS_SCORE_POINTS = 37;
    public static final int TEXT_GOALS_BLOCKS = 38;
    public static final int TEXT_GOALS_ESCAPE_POP = 39;
    public static final int TEXT_GOALS_ESCAPE_DIAMONDS = 40;
    public static final int TEXT_GOALS_DOWNFALL_BRING = 41;
    public static final int TEXT_GOALS_DOWNFALL_DIAMONDS = 42;
    public static final int TEXT_GOALS_MOVES_MAKE = 43;
    public static final int TEXT_GOALS_MOVES_TURNS = 44;
    public static final int TEXT_GOALS_TIME_ADD_WITHIN = 45;
    public static final int TEXT_GOALS_TIME_ADD_SECONDS = 46;
    public static final int TEXT_GOALS_TURNS_ADD_WITHIN = 47;
    public static final int TEXT_GOALS_TURNS_ADD_TURNS = 48;
    /////////// RESULT
    public static final int TEXT_RESULT_WELL_DONE = 49;
    public static final int TEXT_RESULT_GLAMOROUS = 50;
    public static final int TEXT_RESULT_SHINY = 51;
    public static final int TEXT_RESULT_GAME_OVER = 52;
    public static final int TEXT_CONTROLS_TOUCH_2 = 53;
    public static final int TEXT_CONTROLS_KEYS = 54;
    public static final int TEXT_RESULT_TITLE = 56;
    public static final int TEXT_RESULT_BOMB_LEFT = 57;
    public static final int TEXT_RESULT_DIAMOND = 58;
    public static final int TEXT_RESULT_RING = 59;
    public static final int TEXT_RESULT_TITLE_LOSE = 60;
    public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS = 61;
    public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED = 62;
    public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES = 63;
    public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES = 64;

    public static final int TEXT_RESULT_FAIL_POINTS = 65;
    public static final int TEXT_RESULT_FAIL_BLOCKS = 66;
    public static final int TEXT_RESULT_FAIL_RING = 67;
    public static final int TEXT_RESULT_FAIL_DIAMOND = 68;
    public static final int TEXT_RESULT_FAIL_MOVES = 69;
    public static final int TEXT_CLASSIC_PACK = 70;
    public static final int TEXT_BONUS_PACK = 71;
    
    public static final int TEXT_LAST_MESSAGE_FAIL = 72;
    public static final int TEXT_LAST_MESSAGE_OK = 73;
    public static final int TEXT_LAST_MESSAGE_SURPRISE = 74;
    public static final int TEXT_LAST_MESSAGE_BONUS_FAIL = 75;
    public static final int TEXT_LAST_MESSAGE_BONUS_OK = 76;
    
    public static final int TEXT_INGAME_REALY_QUIT = 77;
    public static final int TEXT_RESTART_QUESTIONS = 78;
    
    public static final int TEXT_CONTR_TITLE = 79;
    public static final int TEXT_START_KEYS = 80;
    public static final int TEXT_START_TOCH = 81;
    public static final int TOTAL_TEXTS = 79;
    /**
     * Cache of loaded text bundles, sized by TOTAL_TEXTS; a slot is null until loadText fills it
     * and after freeText.
     */
    public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

    //</editor-fold>
    
    /**
     * Loads text with selected  ID from resource
     * @param index text index
     */
    public static void loadText(int index) {
        // Maps the index to a file under langDir and stores a new ResourceBundle in the slot.
        // Unlike the graphics loaders, it has no null check, so each call builds a fresh bundle
        // and replaces the old one. Example: after initLangDirs("sk"), TEXT_MAIN reads
        // "/lang/sk/m.csr".
        String textPath = null;

        switch (index) {
            case TEXT_MAIN:
                // If initLangDirs has not run, langDir is still "/" and the path becomes "/m.csr".
                textPath = langDir + "m.csr";
                break;
        }

        // The bundle is built from X.singleton and the chosen path. Nothing here catches
        // exceptions, so anything the constructor throws reaches the caller and the slot keeps its
        // old value.
        resTexts[index] = new ResourceBundle(X.singleton, textPath);
    }

    public static void freeText(int index) {
        // Drops the bundle; the slot reads null until loadText runs again for this index.
        resTexts[index] = null;
    }

}
