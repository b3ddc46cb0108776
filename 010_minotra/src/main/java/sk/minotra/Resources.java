/*
 * Keeps the game's images, sprites, bitmap fonts and text bundles in static arrays indexed by the
 * int constants at the end of the class, so other code reads a loaded resource straight from
 * resImgs, resSprs, resGFonts or resTexts. Each load method maps an index to a file name under
 * graphicsBaseDir or langDir. It creates the object only when the slot is empty, and it leaves the
 * slot null when loading fails. The free methods only null slots. initFonts and initLangDirs
 * should run before loading, because allFonts picks the big font files and langDir forms the text
 * path.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

/**
 * Every member is static, so the arrays below act as one cache shared by the whole program, and a
 * slot filled by one caller is seen by all others.
 */
public class Resources
{
    /**
     * Prefix joined to every image, sprite and font file name. The joining happens at load time,
     * so changing this prefix affects only resources loaded afterwards.
     */
    private static String graphicsBaseDir = "/";
    /**
     * Decides from the height alone. A height below 320 pixels, such as 240, sets allFonts to
     * false, and the big font slots then reuse the small font images. A height of 320 or more
     * keeps it true.
     */
    public static void initFonts(int screenWidth, int screenHeight)
    {
        allFonts = true;
        if(screenHeight<320)
        {
            allFonts = false;
        }
    }
    /**
     * Points all later image, sprite and font paths at the resource root, whatever screen size is
     * passed.
     */
    public static void initGraphicsDirs(int screenWidth, int screenHeight)
    {
        graphicsBaseDir = "/";    //ended with /
    }
    /**
     * Returns null instead of throwing when the resource is missing or cannot be decoded. Every
     * Throwable from Image.createImage is caught, OutOfMemoryError included, so callers must check
     * the result for null. The name and a "null" marker go to standard output as a loading trace.
     */
    public static Image createImage(String imgName)
    {
        Image img = null;
        System.out.println(imgName);
        
        try
        {
            img = Image.createImage(imgName);
        }
        catch(Throwable t)
        {
            img = null;
        }
        if(img == null){
            System.out.println("null");
        }
        return img;
    }
    /**
     * Splits the image into a grid of equal frames by integer division. For example, a 520x280
     * sheet with 13x4 slices gives 40x70 frames. A null image, zero slices, or a size that is not
     * an exact multiple each end in a caught exception and a null return. For example, 131 pixels
     * over 13 slices gives a frame width of 10, which does not divide 131, so the Sprite
     * constructor rejects it.
     */
    public static Sprite createSprite(Image img, int slicesX, int slicesY)
    {
        Sprite spr = null;
        try
        {
            int sprWidth = img.getWidth()/slicesX;
            int sprHeight = img.getHeight()/slicesY;
            spr = new Sprite(img, sprWidth, sprHeight);
        }
        catch(Exception e)
        {
            spr = null;
        }
        return spr;
    }
    /**
     * An index with no case below, such as 5 or 12, leaves imgPath null. The short-circuit in the
     * final test then skips the array access, so even an out-of-range index is a silent no-op.
     */
    public static void loadImage(int imgIdx)
    {
        String imgPath = null;
        switch(imgIdx)
        {
            case IMG_RES_ROTATION:
                imgPath = graphicsBaseDir+"rot.png";
                break;
            case IMG_LOGO_INLOGIC:
                imgPath = graphicsBaseDir+"logo.png";
                break;
            case IMG_SPLASH:
                imgPath = graphicsBaseDir+"splash.png";
                break;
            case IMG_BG:
                imgPath = graphicsBaseDir+"menu_bg.png";
                break;
            case IMG_LOGO_MENU:
                imgPath = graphicsBaseDir+"menu_poker.png";
                break;
            case IMG_BOX_BLACK_LONG:
                imgPath = graphicsBaseDir+"mnu_button_black.png";
                break;
            case IMG_BOX_GOLD_LONG:
                imgPath= graphicsBaseDir+"mnu_button_gold.png";
                break;
            case IMG_BOX_BLACK_SHORT:
                imgPath= graphicsBaseDir+"button_black.png";
                break;
            case IMG_BOX_GOLD_SHORT:
                imgPath= graphicsBaseDir+"button_gold.png";
                break;
            case IMG_BOX_BLACK_BIG:
                imgPath= graphicsBaseDir+"player_box_black.png";
                break;
            case IMG_BOX_GOLD_BIG:
                imgPath= graphicsBaseDir+"player_box_gold.png";
                break;
                    
            case IMG_BOX_GOLD_SLIM:
                imgPath = graphicsBaseDir+"button_gold_slim.png";
                break;
                    
            case IMG_CARD_BACK:
                imgPath = graphicsBaseDir+"cardback.png";
                break;
            case IMG_CARD_SELECTOR:
                imgPath = graphicsBaseDir+"card_selector.png";
                break;
                    
                    
            case IMG_CARD_PLACEHOLDER_TABLE:
                imgPath = graphicsBaseDir+"menu_placeholder.png";
                break;
            case IMG_CARD_PLACEHOLDER_PLAYER:
                imgPath = graphicsBaseDir+"cardholder.png";
                break;
                
            case IMG_TABLE:
                imgPath = graphicsBaseDir+"menu_border.png";
                break;
            
            case IMG_FACE_1:
                imgPath = graphicsBaseDir+"face1.png";
                break;
            case IMG_FACE_2:
                imgPath = graphicsBaseDir+"face2.png";
                break;
            case IMG_FACE_3:
                imgPath = graphicsBaseDir+"face3.png";
                break;
            case IMG_FACE_4:
                imgPath = graphicsBaseDir+"face4.png";
                break;
            case IMG_FACE_5:
                imgPath = graphicsBaseDir+"face5.png";
                break;
            case IMG_FACE_6:
                imgPath = graphicsBaseDir+"face6.png";
                break;
            case IMG_FACE_7:
                imgPath = graphicsBaseDir+"face7.png";
                break;
            case IMG_FACE_8:
                imgPath = graphicsBaseDir+"face8.png";
                break;
                
            case IMG_FACE_SELECTOR:
                imgPath = graphicsBaseDir+"fs.png";
                break;
            case IMG_PLAYER_BOX_SELECTOR:
                imgPath = graphicsBaseDir+"pb.png";
                break;
                
            case IMG_BG_SHADOW:
                imgPath = graphicsBaseDir+"bg_shadow.png";
                break;
            case IMG_RAISE_BOX_BLACK:
                imgPath = graphicsBaseDir+"raise_box_black.png";
                break;
            case IMG_POT_BOX_BLACK:
                imgPath = graphicsBaseDir+"pot_box_black.png";
                break;
            case IMG_POT_BOX_GOLD:
                imgPath = graphicsBaseDir+"pot_box_gold.png";
                break;
                
                    
        }
        // Loads only into an empty slot, so repeated calls reuse the cached image. A failed load
        // stores null, so the next call tries the file again.
        if(imgPath != null && resImgs[imgIdx] == null)
        {
            resImgs[imgIdx] = createImage(imgPath);
        }
    }
    /**
     * Drops the reference so the image can be collected once no other code holds it. Unlike
     * loadImage, an index outside 0 to TOTAL_IMGS-1 throws ArrayIndexOutOfBoundsException here.
     */
    public static void freeImage(int imgIdx)
    {
        resImgs[imgIdx] = null;
    }

    /**
     * Loads in array order. Duplicate indices are harmless, because loadImage skips slots that are
     * already filled.
     */
    public static void loadImages(int[] idx)
    {
        for(int i=0;i<idx.length;++i)
        {
            loadImage(idx[i]);
        }
    }
    /**
     * Clears the slots directly, which has the same effect as calling freeImage for each index,
     * including the exception on an out-of-range index.
     */
    public static void freeImages(int[] idx)
    {
        for(int i=0;i<idx.length;++i)
        {
            resImgs[idx[i]] = null;
        }
    }
    
    /**
     * Each case sets the file and its frame grid. The 1x1 default matters only for indices without
     * a case, and those never load because imgPath stays null.
     */
    public static void loadSprite(int sprIdx)
    {
        String imgPath = null;
        int slicesX = 1;
        int slicesY = 1;
        switch(sprIdx)
        {
            case SPR_LANGUAGES:
                imgPath = graphicsBaseDir+("language.png");
                slicesX = 6;
                slicesY = 1;
                break;
            case SPR_ICONS:
                imgPath = graphicsBaseDir+("icons.png");
                slicesX = 15;
                slicesY = 1;
                break;
                    
            case SPR_ICONS_ACHIEVEMENTS:
                imgPath = graphicsBaseDir+("icons_2.png");
                slicesX = 2;
                slicesY = 1;
                break;
            case SPR_ARROWS:
                imgPath = graphicsBaseDir+("arrows.png");
                slicesX = 4;
                slicesY = 1;
                break;
            case SPR_ARROWS_INACTIVE:
                imgPath = graphicsBaseDir+("arrows2.png");
                slicesX = 4;
                slicesY = 1;
                break;
            case SPR_CARDS:
                imgPath = graphicsBaseDir+("cards.png");
                slicesX = 13;
                // 13 columns by 4 rows yields 52 frames. The sheet width must divide exactly by 13
                // and its height by 4, or createSprite returns null.
                slicesY = 4;
                break;
            case SPR_CHIPS:
                imgPath = graphicsBaseDir+("dsb.png");
                slicesX = 3;
                slicesY = 1;
                break;
            case SPR_WIN_CHIP:
                imgPath = graphicsBaseDir+("win.png");
                slicesX = 10;
                slicesY = 1;
                break;
            case SPR_DIALOG:
                imgPath = graphicsBaseDir+("info_bar.png");
                slicesX = 3;
                slicesY = 3;
                break;               
            
        }
        // An existing sprite is kept. If the file is missing, createImage returns null and
        // createSprite turns that into a null sprite, so the slot stays empty and a later call
        // retries.
        if(imgPath != null && resSprs[sprIdx] == null)
        {
            Image img = createImage(imgPath);
            resSprs[sprIdx] = createSprite(img, slicesX, slicesY);
        }
    }
    /**
     * Same bounds rule as freeImage: an index of TOTAL_SPRS or more throws.
     */
    public static void freeSprite(int sprIdx)
    {
        resSprs[sprIdx] = null;
    }

    /**
     * Order and duplicates behave as in loadImages.
     */
    public static void loadSprites(int[] idx)
    {
        for(int i=0;i<idx.length;++i)
        {
            loadSprite(idx[i]);
        }
    }
    /**
     * Equivalent to calling freeSprite for each index.
     */
    public static void freeSprites(int[] idx)
    {
        for(int i=0;i<idx.length;++i)
        {
            resSprs[idx[i]] = null;
        }
    }

    /**
     * Builds a bitmap font whose glyph order is fontChars, 104 characters ending with the space.
     * The image height alone picks the matching width table and the extra spacing between
     * characters.
     */
    private static GFont createGFont(Image gFontImg)
    {
        char[] fontChars = new char[]{'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R',
            'S','T','U','V','W','X','Y','Z','Á','À','Ä','Å','Â','Ã','Ç','Č','Ď','É','È','Ë','Ê','Ě','Í','Ì','Ï','Î','Ľ','Ň'
            ,'Ñ','Ó','Ò','Ö','Ô','Õ','Ú','Ù','Ü','Û','Ů','Ý','Ŕ','Ř','Ś','Š','Ť','Ž',
        'ß','$','#','&','@','\\','€','(',')','%','°','+','=','÷','~','ˆ','.',',',':',';','"','!','?','¡','¿','_','-','0','1','2','3','4','5','6','7','8','9','\'','/',' '
        };
        short[] fontCharsWidth = null;
        short spaceBetweenChars = 0;

        // Only heights 8, 14, 17 and 27 have width tables. For any other height, fontCharsWidth
        // stays null, and reading its length in the return statement throws NullPointerException
        // out of loadGFont.
        switch(gFontImg.getHeight())
        {
            case 8:
            { 
                spaceBetweenChars = 0;
                // Each width table must hold exactly one entry per character of fontChars, 104 in
                // all and in the same order. Adding a character means inserting its width at the
                // same position in all four tables.
                fontCharsWidth = new short[]{7,6,6,5,5,5,6,6,2,5,
                                             6,4,7,6,6,5,6,5,5,6,
                                             6,7,9,6,6,6,7,7,7,7,
                                             7,7,6,6,5,5,5,5,5,5,
                                             3,3,4,4,4,6,6,6,6,6,
                                             6,6,6,6,6,6,6,6,5,5,
                                             5,5,6,6,5,6,6,5,7,3,
                                             6,3,3,8,4,4,4,6,4,4,
                                             2,2,2,2,4,2,4,2,4,5,
                                             3,5,3,5,5,5,5,5,5,6,
                                             5,2,3,4};  
                                             
                
            }
                break;
            case 14:
            {
                // From this height upward, a gap of 1 or 2 pixels is passed as spaceBetweenChars,
                // while the 8-pixel font passes 0.
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{8,7,7,7,6,6,7,7,3,7,
                                             8,6,8,7,7,6,7,8,6,7,
                                             7,8,10,8,9,6,8,8,8,8,
                                             8,8,7,7,7,6,6,6,6,6,
                                             4,4,4,6,6,7,7,7,7,7,
                                             7,7,7,7,7,7,7,9,8,
                                             8,6,6,7,6,7,6,7,8,8,
                                             4,8,4,4,9,4,7,6,7,7,
                                             6,3,3,3,3,6,3,7,3,7,
                                             6,4,6,5,6,6,8,6,6,6,
                                             6,6,3,4,5};
            }
                break;
            case 17:
            {
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{12,10,10,10,9,8,11,11,4,9,
                                             12,8,12,11,11,9,11,11,9,10,
                                             11,12,16,12,12,9,12,12,12,12,
                                             12,12,10,10,10,9,9,9,9,9,
                                             5,4,6,7,8,11,11,11,11,11,
                                             11,11,11,11,11,11,11,12,11,
                                             11,9,9,10,9,8,8,9,11,11,
                                             5,10,6,6,13,4,9,8,8,9,
                                             7,4,4,4,4,8,4,9,4,9,
                                             8,5,8,7,8,8,10,8,8,8,
                                             8,8,4,5,7};
            }
                break;
            case 27:
            {
                spaceBetweenChars = 2;
                fontCharsWidth = new short[]{18,15,16,15,14,13,17,15,6,14,
                                             17,13,18,15,17,14,18,16,15,16,
                                             15,18,24,18,18,15,18,18,18,18,
                                             18,18,16,16,15,14,14,14,14,14,
                                             7,6,9,9,13,15,15,17,17,17,
                                             17,17,15,15,15,15,15,18,16,16,
                                             15,15,16,15,14,15,15,19,17,7,
                                             15,8,8,21,7,12,13,14,13,9,
                                             6,6,6,6,12,6,13,6,13,12,
                                             8,14,11,14,14,16,14,14,14,14,
                                             14,6,7,10};
            }
                break;
        }
        // The last width entry pairs with the final ' ' in fontChars, so this argument carries the
        // space width: 4, 5, 7 or 10 pixels depending on the height.
        return new GFont(gFontImg,fontChars,fontCharsWidth,spaceBetweenChars,(short)fontCharsWidth[fontCharsWidth.length-1]);
    }
    /**
     * Returns early when the slot is filled, so each font is built at most once until it is freed.
     * This check indexes the array first, so an out-of-range index throws here rather than being
     * ignored.
     */
    public static void loadGFont(int gFontIdx)
    {
        Image gFontImg = null;
        if(resGFonts[gFontIdx] != null)
        {
            return;
        }
        switch(gFontIdx)
        {
            case GFONT_BLACK:
            {
                gFontImg = createImage(graphicsBaseDir+"fnt_b.png");
                // A missing image leaves the slot null, so a later call can retry. The same holds
                // in every case below.
                if(gFontImg != null)
                {
                    resGFonts[gFontIdx] = createGFont(gFontImg);
                }
                break;
            }
            case GFONT_GOLD:
            {
                gFontImg = createImage(graphicsBaseDir+"fnt_g.png");
                if(gFontImg != null)
                {
                    resGFonts[gFontIdx] = createGFont(gFontImg);
                }
                break;
            }
            // When allFonts is false, the big slot is built from the same small file as
            // GFONT_BLACK. That gives a second GFont object with identical glyphs; the gold case
            // below mirrors this.
            case GFONT_BLACK_BIG:
            {
                if(allFonts)
                {
                    gFontImg = createImage(graphicsBaseDir+"menu_fnt_b.png");
                }
                else
                {
                    gFontImg = createImage(graphicsBaseDir+"fnt_b.png");
                }
                if(gFontImg != null)
                {
                    resGFonts[gFontIdx] = createGFont(gFontImg);
                }
                break;
            }
            case GFONT_GOLD_BIG:
            {
                if(allFonts)
                {
                    gFontImg = createImage(graphicsBaseDir+"menu_fnt_g.png");
                }
                else
                {
                    gFontImg = createImage(graphicsBaseDir+"fnt_g.png");
                }
                if(gFontImg != null)
                {
                    resGFonts[gFontIdx] = createGFont(gFontImg);
                }
                break;
            }
        }
    }
    /**
     * Frees only this slot; GFONT_BLACK and GFONT_BLACK_BIG are separate objects even when built
     * from the same file.
     */
    public static void freeGFont(int gFontIdx)
    {
        resGFonts[gFontIdx] = null;
    }

    /**
     * Order and duplicates behave as in loadImages, since loadGFont returns early for filled
     * slots.
     */
    public static void loadGFonts(int[] idx)
    {
        for(int i=0;i<idx.length;++i)
        {
            loadGFont(idx[i]);
        }
    }
    /**
     * Equivalent to calling freeGFont for each index.
     */
    public static void freeGFonts(int[] idx)
    {
        for(int i=0;i<idx.length;++i)
        {
            resGFonts[idx[i]] = null;
        }
    }


    /**
     * Directory for text bundles. Until initLangDirs runs it is the root, so loadText would read
     * /m.csr.
     */
    private static String langDir = "/";
    public static String langCode = "";
    /**
     * Sets the language code and its directory; for example, "de" gives /lang/de/m.csr for the
     * main text. sysFont becomes true only for exactly "ru" and is reset to false for every other
     * code, so a later call can switch it back.
     */
    public static void initLangDirs(String langCodeStr)
    {
        langCode = langCodeStr;
        langDir = "/lang/"+langCodeStr+"/";
        if("ru".equals(langCode)){
            sysFont = true;
        }
        else{
            sysFont = false;
        }
    }
    /**
     * Unlike the other loaders, it does not check whether the slot is filled. It always builds a
     * new ResourceBundle and replaces any previous one. Call initLangDirs first so the path uses
     * the chosen language. An index without a case passes a null path to the constructor.
     */
    public static void loadText(int textIdx)
    {
        String textPath = null;
        switch(textIdx)
        {
            case TEXT_MAIN:
            {
                textPath = (langDir+"m"+".csr");
                break;
            }
        }
        resTexts[textIdx] = new ResourceBundle(X.singleton, textPath);
    }
    /**
     * The only way to release a text bundle, since freeAllResources does not touch resTexts.
     */
    public static void freeText(int textIdx)
    {
        resTexts[textIdx] = null;
    }
    
    /* RESOURCES */
    // RESOURCES
    // RESOURCES
    public static void freeAllResources()
    {
        // Clears every image, sprite and font slot but leaves resTexts untouched, so loaded text
        // survives this call.
        int i = 0;
        for(i=0;i<resImgs.length;++i)
        {
            resImgs[i] = null;
        }
        for(i=0;i<resSprs.length;++i)
        {
            resSprs[i] = null;
        }
        for(i=0;i<resGFonts.length;++i)
        {
            resGFonts[i] = null;
        }
    }
    
    // IMAGES
    
    public static final int IMG_RES_ROTATION = 0;
    
    /**
     * Indices into resImgs. No constant uses 5, 12 or 33 to 39. A new image needs a value below
     * TOTAL_IMGS and a matching case in loadImage, or it never loads.
     */
    public static final int IMG_LOGO_INLOGIC = 1;
    public static final int IMG_SPLASH = 2;
    
    public static final int IMG_BG = 3;
    public static final int IMG_LOGO_MENU = 4;
        
    public static final int IMG_BOX_BLACK_LONG = 6;
    public static final int IMG_BOX_GOLD_LONG = 7;
    
    public static final int IMG_BOX_BLACK_SHORT = 8;
    public static final int IMG_BOX_GOLD_SHORT = 9;
    
    public static final int IMG_BOX_BLACK_BIG = 10;
    public static final int IMG_BOX_GOLD_BIG = 11;
    
    public static final int IMG_BOX_GOLD_SLIM = 13;
    
    
    public static final int IMG_CARD_BACK = 14;
    public static final int IMG_CARD_SELECTOR = 15;
    
    public static final int IMG_CARD_PLACEHOLDER_TABLE = 16;
    public static final int IMG_CARD_PLACEHOLDER_PLAYER = 17;
    
    public static final int IMG_TABLE = 18;
    
    public static final int IMG_FACE_1 = 19;
    public static final int IMG_FACE_2 = 20;
    public static final int IMG_FACE_3 = 21;
    public static final int IMG_FACE_4 = 22;
    public static final int IMG_FACE_5 = 23;
    public static final int IMG_FACE_6 = 24;
    public static final int IMG_FACE_7 = 25;
    public static final int IMG_FACE_8 = 26;
    
    public static final int IMG_FACE_SELECTOR = 27;
    public static final int IMG_PLAYER_BOX_SELECTOR = 28;
    
    public static final int IMG_BG_SHADOW = 29;
    
    public static final int IMG_RAISE_BOX_BLACK = 30;
    
    public static final int IMG_POT_BOX_BLACK = 31;
    public static final int IMG_POT_BOX_GOLD = 32;
    
    
    /**
     * Sizes resImgs. Every index passed to freeImage, freeImages, or a matching case of loadImage
     * must stay below 40.
     */
    public static final int TOTAL_IMGS = 40;
    
    public static Image[] resImgs = new Image[TOTAL_IMGS];

    // SPRITES
    public static final int SPR_LANGUAGES = 0;
    /**
     * Indices into resSprs, from 0 to 8, below TOTAL_SPRS of 10. Each needs a case in loadSprite
     * to load.
     */
    public static final int SPR_ICONS = 1;
    public static final int SPR_ICONS_ACHIEVEMENTS = 2;
    public static final int SPR_ARROWS = 3;
    public static final int SPR_ARROWS_INACTIVE = 4;
    public static final int SPR_CARDS = 5;
    public static final int SPR_CHIPS = 6;
    public static final int SPR_DIALOG = 7;
    public static final int SPR_WIN_CHIP = 8;

    /**
     * Sizes resSprs. Any sprite index of 10 or more throws in the free methods.
     */
    public static final int TOTAL_SPRS = 10;
    public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];
    
    // GFONTS
    
    public static final int GFONT_BLACK = 0;
    /**
     * Indices into resGFonts. The two BIG slots depend on allFonts in loadGFont.
     */
    public static final int GFONT_GOLD = 1;
    
    public static final int GFONT_BLACK_BIG = 2;
    public static final int GFONT_GOLD_BIG = 3;

    /**
     * Sizes resGFonts. loadGFont indexes this array before its switch, so it needs the bound on
     * every index.
     */
    public static final int TOTAL_GFONTS = 4;
    public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
    
    /**
     * Set by initLangDirs, and true only for the "ru" language code.
     */
    public static boolean sysFont = false;
    /**
     * Has no initializer, so it is false until initFonts runs. Until then, the big font slots load
     * the small font images.
     */
    public static boolean allFonts;
    
    // TEXTS
    
    public static final int TEXT_MAIN = 0;
    
    /**
     * resTexts holds one bundle, at TEXT_MAIN.
     */
    public static final int TOTAL_TEXTS = 1;
    public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];
    
    // MAIN
    
    public static final int TEXT_MAIN_LOADING = 3;    //@INFO{"Loading"}
    
    /**
     * These ids are numbered separately from the bundle slot TEXT_MAIN and are not bounded by
     * TOTAL_TEXTS. The values skip numbers such as 29, 36, 38 to 44, and 70 to 79.
     */
    public static final int TEXT_MAIN_EXIT_QUESTION = 4;   //@INFO{"Do you want to exit?"}
    public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 5;  //@INFO{"Do you want to enable music?"}
    public static final int TEXT_MAIN_YES = 6;    //@INFO{"Yes"}
    public static final int TEXT_MAIN_NO = 7;     //@INFO{"No"}
    
    public static final int TEXT_MAIN_BB_MENU = 8;     //@INFO{"MENU"}
    public static final int TEXT_MAIN_BB_BACK = 9;     //@INFO{"BACK"}
    
    public static final int TEXT_MAIN_VERSION = 10;       //@INFO{"Version %version%"}
    
    public static final int TEXT_MAIN_ON = 11;    //@INFO{"ON"}
    public static final int TEXT_MAIN_OFF = 12;   //@INFO{"OFF"}
    
    public static final int TEXT_MAIN_CONTINUE_QUESTION = 13;   //@INFO{"Continue?"}
    
    public static final int TEXT_MAIN_PLAY = 14;      //@INFO{"Play"}
    public static final int TEXT_MAIN_PROFILE = 15;      //@INFO{"Profile"}
    public static final int TEXT_MAIN_SETTINGS = 16;      //@INFO{"Settings"}
    public static final int TEXT_MAIN_INSTRUCTIONS = 17;      //@INFO{"Instructions"}
    public static final int TEXT_MAIN_ABOUT = 18;          //@INFO{"About"}
    public static final int TEXT_MAIN_MORE_GAMES = 19;    //@INFO{"More games"}
    public static final int TEXT_MAIN_SOUND = 20;      //@INFO{"Sound"}
    public static final int TEXT_MAIN_RESET = 21;         //@INFO{"Reset"}
    public static final int TEXT_MAIN_RESET_QUESTION = 22;     //@INFO{"Reset game progress?"}
    public static final int TEXT_MAIN_RESUME = 23;        //@INFO{"Resume"}
    public static final int TEXT_MAIN_NEW_GAME = 24;       //@INFO{"New game"}
    public static final int TEXT_MAIN_NEW_GAME_QUESTION = 25;   //@INFO{"Start New Game?"}
    public static final int TEXT_MAIN_QUIT_TO_MENU = 26;     //@INFO{"Quit to Menu"}
    public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 27;   //@INFO{"Quit to Menu and Loose Progress?"}
    public static final int TEXT_MAIN_MORE_GAMES_QUESTION = 28;
    
    public static final int TEXT_MAIN_HOURS = 30;     //@INFO{"hours"}   
    public static final int TEXT_MAIN_MINUTES = 31;    //@INFO{"minutes"},right
    public static final int TEXT_MAIN_SECONDS = 32;    //@INFO{"seconds"},right
    
    public static final int TEXT_MAIN_GAME_PLAYER = 33;  //@INFO{"Player",right}
    public static final int TEXT_MAIN_GAME_GAMES = 34;    //@INFO{"Games",right}
    public static final int TEXT_MAIN_GAME_HANDS = 35;     //@INFO{"Hands",right}
    
    public static final int TEXT_MAIN_GAME_POT = 37;           //@INFO{"Pot"}
    
    public static final int TEXT_MAIN_INSTRUCTIONS_AIM = 45;    //@INFO{"Objective:\nWin the pot of poker chips by assembling the best five-card poker hands of your own or as an opponent. The champion is the one who has accumulated most of the poker chips."}
    public static final int TEXT_MAIN_INSTRUCTIONS_CONTROLS_TOUCH = 46;    //@INFO{"Controls:\n1 finger selection of game card and on-screen buttons, 2 fingers - selection of facecard (making poker hand from game cards only)."}
    public static final int TEXT_MAIN_INSTRUCTIONS_CONTROLS_KEYBOARD = 47;    //@INFO{"Controls:\nKeypad arrows switch between game cards and buttons. Selector key makes selecttion. 0 key selects facecard (making poker hand from both game cards and facecard)."}
    public static final int TEXT_MAIN_INSTRUCTIONS_GAME_ACTIONS = 48;    //@INFO{" - Fold:Give up from hand,reveal cards,lose bet(next hand).\n - Check:Skip betting round if noone has placed a bet.\n - Bet:Put a bet (all-in or default amount).\n - Call:Follow the previous bet.\n - Raise:Increase size of the previous bet.\n - All-in:Put a bet greater than all your poker chips."}
    
    public static final int TEXT_MAIN_FOLD = 50;    //@INFO{"FOLD"}
    public static final int TEXT_MAIN_CHECK = 51;    //@INFO{"CHECK"}
    public static final int TEXT_MAIN_BET = 52;    //@INFO{"BET"}
    public static final int TEXT_MAIN_CALL = 53;    //@INFO{"CALL"}
    public static final int TEXT_MAIN_RAISE = 54;    //@INFO{"RAISE"}
    public static final int TEXT_MAIN_ALLIN = 55;    //@INFO{"ALL-IN"}
    
    public static final int TEXT_MAIN_CHOOSE_NUMBER_OF_OPPONENTS = 60;   //@INFO{"   BLIND        #  OPP ",right}
    public static final int TEXT_MAIN_CHOOSE_BLINDS = 61;    //@INFO{"            ",right}
    public static final int TEXT_MAIN_WIN = 62;     //@INFO{"WIN"}
    public static final int TEXT_MAIN_WINS = 63;    //@INFO{"WINS"}
    public static final int TEXT_MAIN_WIN_GAME = 64;     //@INFO{"Win game."}
    public static final int TEXT_MAIN_WINS_GAME = 65;     //@INFO{"Wins game."}
    public static final int TEXT_MAIN_LOSES_GAME = 66;     //@INFO{"Loses game."}
    
    public static final int TEXT_MAIN_WITH_KICKER = 67;    //@INFO{"w/Kicker"}
    public static final int TEXT_MAIN_AND = 68;            //@INFO{"and"}
          
     
    
    public static final int TEXT_MAIN_ES_INVERTED_EXCLAMATION_MARK = 69;    //@INFO{"¡"}

    /**
     * Rank names run consecutively from 80 to 92, so an offset of 0 to 12 from TEXT_MAIN_CARD_ACE
     * reaches each one; for example, 80 + 12 = 92 for King.
     */
    public static final int TEXT_MAIN_CARD_ACE = 80;      //@INFO{"Ace"}
    public static final int TEXT_MAIN_CARD_TWO = 81;      //@INFO{"Two"}
    public static final int TEXT_MAIN_CARD_THREE = 82;    //@INFO{"Three"}
    public static final int TEXT_MAIN_CARD_FOUR = 83;     //@INFO{"Four"}
    public static final int TEXT_MAIN_CARD_FIVE = 84;     //@INFO{"Five"}
    public static final int TEXT_MAIN_CARD_SIX = 85;      //@INFO{"Six"}
    public static final int TEXT_MAIN_CARD_SEVEN = 86;    //@INFO{"Seven"}
    public static final int TEXT_MAIN_CARD_EIGHT = 87;    //@INFO{"Eight"}
    public static final int TEXT_MAIN_CARD_NINE = 88;     //@INFO{"Nine"}
    public static final int TEXT_MAIN_CARD_TEN = 89;      //@INFO{"Ten"}
    public static final int TEXT_MAIN_CARD_JACK = 90;      //@INFO{"Jack"}
    public static final int TEXT_MAIN_CARD_QUEEN = 91;  //@INFO{"Queen"}
    public static final int TEXT_MAIN_CARD_KING = 92;   //@INFO{"King"}
    
    /**
     * Hand names are consecutive from 100 to 109, in rising order of the standard poker hand
     * ranking, so an offset from TEXT_MAIN_COMBINATION_HIGH_CARD selects a name.
     */
    public static final int TEXT_MAIN_COMBINATION_HIGH_CARD = 100;  //@INFO{"High Card"} 
    public static final int TEXT_MAIN_COMBINATION_PAIR = 101;       //@INFO{"Pair"} 
    public static final int TEXT_MAIN_COMBINATION_TWO_PAIRS = 102;      //@INFO{"Two Pairs"} 
    public static final int TEXT_MAIN_COMBINATION_THREE_OF_A_KIND = 103;     //@INFO{"Three of a Kind"}
    public static final int TEXT_MAIN_COMBINATION_STRAIGHT = 104;           //@INFO{"Straight"} 
    public static final int TEXT_MAIN_COMBINATION_FLUSH = 105;              //@INFO{"Flush"} 
    public static final int TEXT_MAIN_COMBINATION_FULL_HOUSE = 106;              //@INFO{"Full House"} 
    public static final int TEXT_MAIN_COMBINATION_FOUR_OF_A_KIND = 107;      //@INFO{"Four of a Kind"} 
    public static final int TEXT_MAIN_COMBINATION_STRAIGHT_FLUSH = 108;      //@INFO{"Straight Flush"} 
    public static final int TEXT_MAIN_COMBINATION_ROYAL_FLUSH = 109;      //@INFO{"Royal Flush"} 
 
    
    /**
     * Profile labels run from 110 to 121, with 116 left out.
     */
    public static final int TEXT_MAIN_PROFILE_LEVEL = 110;                    //@INFO{"Level:"}
    public static final int TEXT_MAIN_PROFILE_XP = 111;                       //@INFO{"XP:"} 
    public static final int TEXT_MAIN_PROFILE_GAMES_PLAYED = 112;             //@INFO{"Games:"} 
    public static final int TEXT_MAIN_PROFILE_GAMES_WON = 113;                 //@INFO{"Games won:"}
    public static final int TEXT_MAIN_PROFILE_HANDS_PLAYED = 114;             //@INFO{"Hands:"} 
    public static final int TEXT_MAIN_PROFILE_HANDS_WON = 115;                       //@INFO{"Hands won:"} 
    
    public static final int TEXT_MAIN_PROFILE_BIGGEST_WIN = 117;   //@INFO{"Biggest win:"}
    public static final int TEXT_MAIN_PROFILE_TIME_PLAYED = 118;          //@INFO{"Time played:"} 
    public static final int TEXT_MAIN_PROFILE_ACHIEVEMENTS = 119;      //@INFO{"Achievements:"} 
    public static final int TEXT_MAIN_PROFILE_WIN_WITH = 120;      //@INFO{"Win with"} 
    public static final int TEXT_MAIN_PROFILE_WINS_IN_ROW = 121;      //@INFO{"wins in row."} 
    
}
