/*
 * Keeps shared caches of images, sprites, bitmap fonts and text bundles in static arrays, with
 * each slot addressed by one of the int constants declared here. initGraphicsDirs picks the
 * resource folders from the display size, and initLangDirs picks the language folder; until they
 * run, every path starts at the JAR root "/". The image, sprite and font loaders turn an index
 * into a resource path and build the object only when its slot is null. They leave the slot null
 * when loading fails, so a later call tries again. The free methods only null slots, so the next
 * load call rebuilds them.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {
	//directory for graphics base
	private static String graphicsBaseDir = "/";
	//directory for graphics more display dependend dirs/gfx
	private static String graphicsDisplayDir = "/";
	/**
	 * Set by initLangDirs to "/lang/<code>/". getLangCode reads the code back out of it, and
	 * loadText builds the text file path from it.
	 */
	private static String langDir = "/";
	private String langCode = "";
		
	/**
	 * Image slot indexes into resImgs; each must stay below TOTAL_IMGS. They are numbered apart
	 * from the sprite and font indexes, so the same number names a different resource depending on
	 * which loader receives it.
	 */
	public static final int _IMG_RES_ROTATION      = 0;
	public static final int _IMG_SPLASH            = 1;
	public static final int IMG_BG                 = 2;
	public static final int _IMG_CORP_LOGO         = 3;
	public static final int _IMG_GAME_LOGO         = 4;
	public static final int _IMG_GAME_TILE         = 5;
	public static final int _IMG_LANGUAGE_SELECTOR = 8;
	public static final int IMG_SMALL_BUTTON		= 9;
	public static final int IMG_WINDOW				= 10;
	public static final int IMG_PLAY_BUTTON			= 11;
	public static final int IMG_RED_ARROW_UP		= 12;
	public static final int IMG_RED_ARROW_DOWN		= 13;
	public static final int IMG_PLAY_ICON			= 14;
	public static final int IMG_MIDDLE_BUTTON		= 15;
	public static final int IMG_BIG_BUTTON			= 16;
	public static final int IMG_TOP_BAR				= 17;
	public static final int IMG_STAR_BIG1			= 18;
	public static final int IMG_STAR_BIG2			= 19;
	
	public static final int IMG_SELECTOR_ARROW_DOWN	= 20;
	public static final int IMG_SELECTOR_ARROW_UP	= 21;
	public static final int IMG_MIDDLE_SELECTOR		= 22;
	public static final int IMG_BIG_SELECTOR		= 23;
	
	
	/**
	 * Length of resImgs. loadImage ignores an index it has no case for, but freeImage and
	 * freeImages throw ArrayIndexOutOfBoundsException for any index outside 0..24.
	 */
	public static final int TOTAL_IMGS             = 25;
	/**
	 * A slot is null until loaded, after a failed load and after a free, so anyone reading the
	 * array must expect null.
	 */
	public static Image[] resImgs = new Image[TOTAL_IMGS];

	/**
	 * Sprite slot indexes into resSprs, all below TOTAL_SPRS. Several share a value with an image
	 * constant, for example 9 and 13. They never collide because sprites live in their own array.
	 */
	public static final int _SPR_BUTTON_LOCK      = 6;
	public static final int _SPR_LEVEL_SELECTOR   = 7;
	public static final int _SPR_LEVEL_STAR       = 9;
	public static final int _SPR_GAME_JEWEL       = 13;
	public static final int _SPR_GAME_JEWEL_SELECTOR = 14;
	public static final int _SPR_GAME_BONUS_SPECTRUM = 15;
	public static final int _SPR_GAME_BONUS_BOMB  = 16;
	public static final int _SPR_GAME_BONUS_CROSS = 17; 
	public static final int _SPR_GAME_BONUS_ESC_FALL = 18;
	public static final int _SPR_GAME_BLOCKS = 19;
	
	public static final int _SPR_GAME_FLAME = 21;
	public static final int _SPR_ARROW = 22;
	public static final int _SPR_LANGUAGE = 23;
	
	public static final int _SPR_LEVEL_BTN = 24;
	public static final int _SPR_LANGUAGE_SELECTOR = 25;
	public static final int _SPR_MENU_SELECTOR_BIG = 26;
	public static final int _SPR_MENU_SELECTOR_SMALL = 27;
	public static final int _SPR_GAME_BONUS_DOWNFALL = 30;

	public static final int _SPR_TOP_BAR_ICONS = 31;
	public static final int _SPR_TOP_BAR_STARS = 32;
	public static final int _SPR_TOP_BAR_2 = 34;
	
	public static final int _SPR_SCORE_BAR_BG = 35;
	public static final int _SPR_SCORE_BAR = 36;
	public static final int _SPR_DIALOG = 37;
	
	
	public static final int _SPR_TOP_BAR_STATS = 39;
	public static final int SPR_SMALL_ICONS	= 40;
	public static final int SPR_MIDDLE_ICONS1 = 41;
	public static final int SPR_MIDDLE_ICONS2 = 42;
	public static final int SPR_BIG_ICONS = 43;
	public static final int SPR_WINDOW_INSTR = 44;
	public static final int SPR_LEVEL_STAR_ACTIVE = 45;
	public static final int SPR_LEVEL_STAR_INACTIVE = 46;
	public static final int SPR_RESULT = 47;
	public static final int SPR_STARS_ACTIVE = 48;
	public static final int SPR_STARS_INACTIVE = 49;
	
	public static final int TOTAL_SPRS = 50;
	/**
	 * Same null rules as resImgs: empty until loadSprite succeeds, emptied again by the free
	 * methods.
	 */
	public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

	
	
	/**
	 * Font slot indexes into resGFonts. loadGFont builds fonts only for the first three values;
	 * for GFONT_LEVEL and GFONT_NUM it returns without filling the slot.
	 */
	public static final int GFONT_MAIN = 0;
	public static final int GFONT_MAIN_VIOLET = 1;
	public static final int GFONT_MAIN_WHITE = 2;
	public static final int GFONT_LEVEL = 3;
	public static final int GFONT_NUM = 4;

	public static final int TOTAL_GFONTS		 = 5;
	public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];
	
	/**
	 * Slot of the main text bundle in resTexts, and the only index to which loadText gives a file
	 * path.
	 */
	public static final int TEXT_MAIN                      = 0;

	
	/**
	 * Size of resTexts. loadText fills slot 0 from a file; the TEXT_ constants from 1 upward get
	 * no path from loadText.
	 */
	public static final int TOTAL_TEXTS	= 1000;
	public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];
	public static final int TEXT_MAIN_INSTRUCTIONS		   = 1;
	public static final int TEXT_REALY_QUIT	= 2;
	public static final int TEXT_MAIN_ENABLE_MUSIC		   = 5;
	
	public static final int TEXT_MAIN_YES = 6;
	public static final int TEXT_MAIN_NO = 7;
	
	public static final int TEXT_LEVEL = 8 ;
	public static final int TEXT_COMPLETED = 9 ;
	public static final int TEXT_SCORE = 10 ;
	public static final int TEXT_TIMEISUP = 11 ;
	public static final int TEXT_NOMOREMOVES = 12 ;
	public static final int TEXT_GAMEOVER = 13 ;
	public static final int TEXT_CONTINUE = 14 ;
	public static final int TEXT_NEWRECORD = 15 ;
	public static final int TEXT_CONTROLS_NOTOUCH = 16 ;
	public static final int TEXT_CONTROLS_TOUCH_1 = 17 ;
	
	public static final int TEXT_MENU_ITEMS = 18;
	
	public static final int TEXT_MENU = 19 ;
	
	public static final int TEXT_BACK = 20;
	public static final int TEXT_NEW_GAME = 21;
	public static final int TEXT_INSTRUCT = 22;
	public static final int TEXT_ABOUT = 23;
	
	public static final int TEXT_CONT = 24;
	public static final int TEXT_RESTART = 25;

	public static final int TEXT_ON = 26;
	public static final int TEXT_OFF = 27;
	
	public static final int TEXT_SOUNDS = 28 ;
	
	public static final int TEXT_TUTORIAL_KEYBOARD = 29;
	public static final int TEXT_TUTORIAL_TOUCH = 30;
	public static final int TEXT_TUTORIAL_MOVES = 31;
	public static final int TEXT_TUTORIAL_BLOCKS = 32;
	public static final int TEXT_TUTORIAL_ESCAPE = 33;
	public static final int TEXT_TUTORIAL_DOWNFALL = 34;
	
	public static final int TEXT_TUTORIAL_TIME_ATTACK = 35;
	
	//Level goals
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
	
	//level complete succes
	public static final int TEXT_RESULT_WELL_DONE = 49;
	public static final int TEXT_RESULT_GLAMOROUS = 50;
	public static final int TEXT_RESULT_SHINY = 51;
	
	//Result for game over
	public static final int TEXT_RESULT_GAME_OVER = 52;
	
	public static final int TEXT_CONTROLS_TOUCH_2 = 53 ;
	public static final int TEXT_CONTROLS_KEYS = 54 ;
	
	public static final int TEXT_RESULT_TITLE    = 56;
	public static final int TEXT_RESULT_BOMB_LEFT = 57;
	public static final int TEXT_RESULT_DIAMOND    = 58;
	public static final int TEXT_RESULT_RING  = 59;
	
	//Lose results texts:
	public static final int TEXT_RESULT_TITLE_LOSE = 60;
	public static final int TEXT_RESULT_LOSE_OUT_OF_OPTIONS    = 61;
	public static final int TEXT_RESULT_LOSE_BUBBLE_ESCAPED  = 62;
	public static final int TEXT_RESULT_LOSE_OUT_OF_MOVES    = 63;
	public static final int TEXT_RESULT_LOSE_OUT_OF_TIMES  = 64;
	
	//Result texts:
	public static final int TEXT_RESULT_FAIL_POINTS  = 65;
	public static final int TEXT_RESULT_FAIL_BLOCKS  = 66;
	public static final int TEXT_RESULT_FAIL_RING = 67;
	public static final int TEXT_RESULT_FAIL_DIAMOND   = 68;
	public static final int TEXT_RESULT_FAIL_MOVES  = 69;
		
	public static final int TEXT_CLASSIC_PACK  = 70;
	public static final int TEXT_BONUS_PACK  = 71;

	public static final int TEXT_LAST_MESSAGE_FAIL  = 72;
	public static final int TEXT_LAST_MESSAGE_OK  = 73;
	public static final int TEXT_LAST_MESSAGE_SURPRISE  = 74;
	
	public static final int TEXT_LAST_MESSAGE_BONUS_FAIL = 75;
	public static final int TEXT_LAST_MESSAGE_BONUS_OK = 76;
	
	public static final int TEXT_INGAME_REALY_QUIT = 77;
	public static final int TEXT_RESTART_QUESTIONS = 78;
	
	public static final int TEXT_FAILED = 79;
	
	/**
	 * Set to true by initLangDirs for the codes "ru" and "cn" and never set back to false in this
	 * class, so it stays true if the language later changes.
	 */
	public static boolean sysFont = false;
	
	public static int widht = 0;
	/**
	 * Function to initialize directories for graphics
	 * 
	 * @param displayWidth	Width of the display
	 * @param displayHeight	Height of the display
	 */
	public static void initGraphicsDirs(int displayWidth, int displayHeight) {
		// Both folders first get the exact "/WxH/" form. graphicsDisplayDir keeps that value,
		// while graphicsBaseDir is replaced below. The width never affects which base folder is
		// chosen.
		System.out.println(widht + " : " + displayWidth);
		// init directory with base/identical graphics
		graphicsBaseDir = "/"+ displayWidth + "x" + displayHeight + "/";
		// init directory with more display dependend graphics
		graphicsDisplayDir = "/"+ displayWidth + "x" + displayHeight + "/";
		
		
		// pick the bundled graphics set that fits the display height
		if(displayHeight<=307) {
			// Height bands: up to 307 gives 176x220, up to 432 gives 240x320, up to 480 gives
			// 320x480, up to 696 gives 360x640, and anything taller gives 480x800. For example, a
			// 240x400 display gets base "/240x320/" because 400 <= 432, while graphicsDisplayDir
			// stays "/240x400/".
			graphicsBaseDir = "/176x220/";
		} else if(displayHeight<=432) {
			graphicsBaseDir = "/240x320/";
		} else if(displayHeight<=480) {
			graphicsBaseDir = "/320x480/";
		} else if(displayHeight<=696) {
			graphicsBaseDir = "/360x640/";
		} else {
			graphicsBaseDir = "/480x800/";
		}
		
		System.out.println("graphics base dir: " + graphicsBaseDir);
	}
	/**
	 * helper function to create image
	 * 
	 * @param imgName		The name of the image resource
	 * @return				Created image
	 */
	public static Image createImage(String imgName) {
		// Returns null instead of throwing. The catch takes every Throwable: a missing resource,
		// which MIDP's Image.createImage reports as IOException, an OutOfMemoryError, and any
		// failure in Common.trace, since that call is also inside the try. Paths are absolute JAR
		// resource names such as "/240x320/bg.png".
		Image img = null;
		System.out.println("string: " + imgName);
		try {
			Common.trace(imgName);
			img = Image.createImage(imgName);
		} catch (Throwable t) {
			t.printStackTrace();
			System.out.println("hallo" + t.toString());
			System.out.println(t.getMessage());
		}
		return img;
	}
	/**
	 * Helper function to create sprite
	 * 
	 * @param img		The image of the sprite
	 * @param divX		The number of sprite parts in X direction
	 * @param divY		The number of sprite parts in Y direction 
	 * @return			Created sprite
	 */
		
	public static Sprite createSprite(Image img, int divX, int divY) {
		// Frame size is the image size divided by the frame counts, using integer division. A
		// 280x40 strip with divX 7 and divY 1 gives 40x40 frames. MIDP's Sprite needs the image to
		// be an exact multiple of the frame size, so a 282-wide strip raises
		// IllegalArgumentException. That error, a null image (NullPointerException) and a zero
		// count (ArithmeticException) are all caught and give null.
		Sprite spr = null;
		try {
			int w, h;
			w = img.getWidth() / divX;
			h = img.getHeight() / divY;
			spr = new Sprite(img, w, h);
		} catch (Exception e) {
			spr = null;
		}
		return spr;
	}
	/**
	 * Function to load image resource with given id
	 * 
	 * @param imgIdx			Id of the image to be loaded 
	 */
	public static void loadImage(int imgIdx) {
		String resStr = null;
		// The splash and game tile read from graphicsDisplayDir; every other case reads from
		// graphicsBaseDir. An index without a case leaves resStr null, and nothing is loaded.
		switch (imgIdx) {		
		case _IMG_RES_ROTATION: resStr = (graphicsBaseDir + "rot.png"); break;
		case _IMG_SPLASH:	 resStr = graphicsDisplayDir + "splash.png"; break;
		case IMG_BG:
			resStr = graphicsBaseDir + "bg.png";
			break;
		case _IMG_CORP_LOGO:
			resStr = graphicsBaseDir + "IMG_logo.png";
			break;
		case _IMG_GAME_LOGO:
			resStr = graphicsBaseDir + "IMG_happyPetsMatch.png";
			break;
		case _IMG_GAME_TILE:
			resStr = graphicsDisplayDir + "IMG_policko.png";
			break;
		case IMG_SMALL_BUTTON:
			resStr = graphicsBaseDir + "IMG_buttonsmall.png";
			break;
		case IMG_WINDOW:
			resStr = graphicsBaseDir + "IMG_window.png";
			break;
		case IMG_PLAY_BUTTON:
			resStr = graphicsBaseDir + "IMG_buttonplay.png";
			break;
		case IMG_RED_ARROW_UP:
			resStr = graphicsBaseDir + "IMG_hore.png";
			break;
		case IMG_RED_ARROW_DOWN:
			resStr = graphicsBaseDir + "IMG_dole.png";
			break;
		case IMG_PLAY_ICON:
			resStr = graphicsBaseDir + "IMG_buttonplayOK.png";
			break;
		case IMG_MIDDLE_BUTTON:
			resStr = graphicsBaseDir + "IMG_buttonmiddle.png";
			break;
		case IMG_BIG_BUTTON:
			resStr = graphicsBaseDir + "IMG_buttonbig.png";
			break;
		case IMG_TOP_BAR:
			resStr = graphicsBaseDir + "IMG_topbar.png";
			break;
		case IMG_STAR_BIG1:
			resStr = graphicsBaseDir + "IMG_starbig1.png";
			break;
		case IMG_STAR_BIG2:
			resStr = graphicsBaseDir + "IMG_starbig2.png";
			break;
		case IMG_SELECTOR_ARROW_DOWN:
			resStr = graphicsBaseDir + "IMG_doleSelector.png";
			break;	
		case IMG_SELECTOR_ARROW_UP:
			resStr = graphicsBaseDir + "IMG_horeSelector.png";
			break;	
		case IMG_MIDDLE_SELECTOR:
			resStr = graphicsBaseDir + "IMG_buttonmiddleSelector.png";
			break;	
		case IMG_BIG_SELECTOR:
			resStr = graphicsBaseDir + "IMG_playbuttonselector.png";
			break;	
		}
		// resStr is tested first, so an unmatched index never touches the array. The slot test
		// keeps an image that is already loaded instead of decoding it again. A failed createImage
		// stores null, so the next call retries.
		if (resStr != null && resImgs[imgIdx] == null) {
			resImgs[imgIdx] = createImage(resStr);
		}
	}
	
	public static void freeImage(int imgIdx) {
		// Drops only this class's reference; any other holder of the Image keeps it alive.
		resImgs[imgIdx] = null;
	}

	/**
	 * Drops every image, sprite and font; texts stay. Each slot reloads on its next load call.
	 */
	public static void freeAllResources() {
		for (int i = 0; i < TOTAL_IMGS; i++) resImgs[i] = null;
		for (int i = 0; i < TOTAL_SPRS; i++) resSprs[i] = null;
		for (int i = 0; i < TOTAL_GFONTS; i++) resGFonts[i] = null;
	}

	public static void loadImages(int[] imgIdxs) {
		// Loads the listed slots in array order. Repeated indexes cost nothing after the first,
		// because loadImage skips filled slots. A null array throws NullPointerException.
		for (int i = 0; i < imgIdxs.length; i++) {
			loadImage(imgIdxs[i]);
		}
	}

	public static void freeImages(int[] imgIdxs) {
		for (int i = 0; i < imgIdxs.length; i++) {
			// Unlike loadImage, an index outside 0..24 throws here and stops the loop, leaving the
			// later entries untouched.
			resImgs[imgIdxs[i]] = null;
		}
	}

	//sprites
	public static void loadSprite(int sprIdx) {
		String resStr = null;
		// Defaults to a single frame. Every case splits its image into one row, except
		// SPR_WINDOW_INSTR and SPR_RESULT, which use a 3x3 grid.
		int divX = 1, divY = 1;
		switch (sprIdx) {
		case _SPR_LEVEL_BTN:
			resStr = graphicsBaseDir + "IMG_level.png";
			divX=1;
			divY=1;
			break;
		case _SPR_GAME_JEWEL_SELECTOR:
			resStr = graphicsBaseDir + "IMG_polickoselector.png";
			divX=1;
			divY=1;
			break;
		case _SPR_LANGUAGE_SELECTOR:
			resStr = graphicsBaseDir + "IMG_vlajkySelector.png";
			divX=1;
			divY=1;
			break;
		case _SPR_MENU_SELECTOR_BIG:
			resStr = graphicsBaseDir + "IMG_playbuttonselector.png";
			divX=1;
			divY=1;
			break;
		case _SPR_MENU_SELECTOR_SMALL:
			resStr = graphicsBaseDir + "IMG_levelselector.png";
			divX=1;
			divY=1;
			break;
		
		case _SPR_BUTTON_LOCK:
			resStr = graphicsBaseDir + "IMG_locklevel.png";
			divX=1;
			divY=1;
			break;
		case _SPR_LEVEL_SELECTOR:
			resStr = graphicsBaseDir + "IMG_levelselector.png";
			divX=1;
			divY=1;
			System.out.println("ola imgPath: " + resStr);
			break;
		case _SPR_LEVEL_STAR:
			// Same file and split as _SPR_TOP_BAR_STARS, but it fills its own slot. Loading both
			// decodes the image twice.
			resStr = graphicsBaseDir + "SPR_topbarstars.png";
			divX = 2;
			divY = 1;
			break;
		case _SPR_GAME_JEWEL:
			resStr = graphicsBaseDir + "SPR_characters.png";
			divX = 7;
			divY = 1;
			break;
		case _SPR_GAME_BONUS_SPECTRUM:
			resStr = graphicsBaseDir + "IMG_megabomb.png";
			divX=1;
			divY=1;
			break;
		case _SPR_GAME_BONUS_BOMB:
			resStr = graphicsBaseDir + "SPR_bombs2.png";
			divX=7;
			divY=1;
			break;
		case _SPR_GAME_BONUS_CROSS:
			resStr = graphicsBaseDir + "SPR_bombs.png";
			divX=7;
			divY=1;
			break;
		case _SPR_GAME_BONUS_ESC_FALL:
			resStr = graphicsBaseDir + "SPR_flacons.png";
			divX=7;
			divY=1;
			break; 
		case _SPR_GAME_BLOCKS:
			resStr = graphicsBaseDir + "SPR_blocks.png";
			divX=3;
			divY=1;
			break; 
		case _SPR_GAME_FLAME:
			resStr = graphicsBaseDir + "expl.png";
			divX=7;
			divY=1;
			break; 
		case _SPR_GAME_BONUS_DOWNFALL:
			resStr = graphicsBaseDir + "IMG_pearl.png";
			divX=1;
			divY=1;
			break;	
		case _SPR_LANGUAGE:
			resStr = graphicsBaseDir + "SPR_vlajky.png";
			divX = 6;
			divY = 1;
			break;
		case _SPR_TOP_BAR_ICONS:
			resStr = graphicsBaseDir + "SPR_topbar.png";
			divX = 4;
			divY = 1;
			break;
		case _SPR_TOP_BAR_2:
			resStr = graphicsBaseDir + "SPR_score.png";
			divX = 3;
			divY = 1;
			break;
		case _SPR_TOP_BAR_STATS:
			resStr = graphicsBaseDir + "IMG_topbarstats.png";
			divX = 1;
			divY = 1;
			break;
		case _SPR_TOP_BAR_STARS:
			resStr = graphicsBaseDir + "SPR_topbarstars.png";
			divX = 2;
			divY = 1;
			break;
		case _SPR_DIALOG:
			resStr = graphicsBaseDir + "SPR_dialog.png";
			divX = 5;
			divY = 1;
			break;
		case _SPR_SCORE_BAR:
			resStr = graphicsBaseDir + "SPR_scorefill.png";
			divX = 3;
			divY = 1;
			break;
		case _SPR_SCORE_BAR_BG:
			resStr = graphicsBaseDir + "SPR_scorebar.png";
			divX = 3;
			divY = 1;
			break;
		case SPR_SMALL_ICONS:
			resStr = graphicsBaseDir + "SPR_buttonsmall.png";
			divX = 3;
			divY = 1;
			break;
		case SPR_MIDDLE_ICONS1:
			resStr = graphicsBaseDir + "SPR_buttonmiddle.png";
			divX = 7;
			divY = 1;
			break;
		case SPR_MIDDLE_ICONS2:
			resStr = graphicsBaseDir + "SPR_buttonmiddle2.png";
			divX = 2;
			divY = 1;
			break;	
		case SPR_BIG_ICONS:
			resStr = graphicsBaseDir + "SPR_buttonbig.png";
			divX = 3;
			divY = 1;
			break;
		case SPR_WINDOW_INSTR:
			// Nine frames. MIDP numbers Sprite frames left to right, then top to bottom, so frame
			// 4 is the centre cell of the grid.
			resStr = graphicsBaseDir + "SPR_window.png";
			divX = 3;
			divY = 3;
			break;
		case SPR_LEVEL_STAR_ACTIVE:
			resStr = graphicsBaseDir + "SPR_levelstars2.png";
			divX = 3;
			divY = 1;
			break;
		case SPR_LEVEL_STAR_INACTIVE:
			resStr = graphicsBaseDir + "SPR_levelstars1.png";
			divX = 3;
			divY = 1;
			break;
		case SPR_RESULT:
			resStr = graphicsBaseDir + "SPR_result.png";
			divX = 3;
			divY = 3;
			break;
		case SPR_STARS_ACTIVE:
			resStr = graphicsBaseDir + "SPR_starsmall1.png";
			divX = 2;
			divY = 1;
			break;
		case SPR_STARS_INACTIVE:
			resStr = graphicsBaseDir + "SPR_starsmall2.png";
			divX = 2;
			divY = 1;
			break;
		
		
		default:
			break;
		}
		// Debug output for slot 7 (_SPR_LEVEL_SELECTOR). It reads the slot before loading, so the
		// first call prints null.
		if(sprIdx == 7) {
			System.out.println("7 : imgPath: " + resStr);
			System.out.println("7 : resSprs[sprIdx]: " + resSprs[sprIdx]);
		}
		// If createImage returns null, createSprite catches the resulting NullPointerException and
		// returns null. The slot then stays empty and a later call retries.
		if (resStr != null && resSprs[sprIdx] == null) {
			resSprs[sprIdx] = createSprite(createImage(resStr), divX, divY);
		}
	}

	public static void freeSprite(int sprIdx) {
		resSprs[sprIdx] = null;
	}

	public static void loadSprites(int[] sprIdxs) {
		// Same pattern as loadImages: filled slots are skipped and indexes without a case are
		// ignored.
		for (int i = 0; i < sprIdxs.length; i++) {
			loadSprite(sprIdxs[i]);
		}
	}

	public static void freeSprites(int[] sprIdxs) {
		for (int i = 0; i < sprIdxs.length; i++) {
			// Throws ArrayIndexOutOfBoundsException for an index outside 0..49 and stops at that
			// entry.
			resSprs[sprIdxs[i]] = null;
		}
	}

	//gfonts
	/**
	 * helper function to create gfont
	 * 
	 * @param img		The graphics object for the font
	 * @return			Created gfont
	 */

	private static GFont createGFontMenu(Image img) {

		// Builds a GFont from a glyph image. The character list is fixed, and the width table is
		// chosen by the image height, with one case each for 13, 15, 17, 21, 28, 33, 37 and 46
		// pixels.
		GFont gfont = null;
		// Characters passed to GFont in this order: the Latin capitals A to Z, accented capitals,
		// symbols and punctuation, digits, then apostrophe, slash and space. The same list serves
		// every font height.
		char menuGameCharsString[] = {
				                 'A','B','C','D','E','F','G','H','I','J','K',
				                 'L','M','N','O','P','Q','R','S','T','U','V',
				                 'W','X','Y','Z',
				                 '\u00C1',
				                 '\u00C0',
				                 '\u00C4',
				                 '\u00C5',
				                 '\u00C2',
				                 '\u00C3',
				                 '\u00C7',
				                 '\u010C',
				                 '\u010E',
				                 '\u00C9',
				                 '\u00C8',
				                 '\u00CB',
				                 '\u00CA',
				                 '\u011A',
				                 '\u00CD',
				                 '\u00CC',
				                 '\u00CF',
				                 '\u00CE',
				                 '\u013D',
				                 '\u0147',
				                 '\u00D1',
				                 '\u00D3',
				                 '\u00D2',
				                 '\u00D6',
				                 '\u00D4',
				                 '\u00D5',
				                 '\u00DA',
				                 '\u00D9',
				                 '\u00DC',
				                 '\u00DB',
				                 '\u016E',
				                 '\u00DD',
				                 '\u0154',
				                 '\u0158',
				                 '\u015A',
				                 '\u0160',
				                 '\u0164',
				                 '\u017D',
				                 '\u00DF',

				                 '$','#','&','@','\\','\u20AC','(',')','%','\u00B0','+','=',
				                 '\u00F7','~','\u02C6','.',',',':',';','"','!','?','\u00A1','\u00BF','_','-',

				                 '0','1','2','3','4','5','6','7','8','9',

				                 '\'','/',' '};


		short menuGameCharWidth[] = null;
		// Keyed on the pixel height of the font image, which depends on the size folder the image
		// came from.
		switch (img.getHeight()) {
		case 13: menuGameCharWidth = new short[] {9,9,9,9,8,8,9,10,5,
			                                     8,10,8,11,9,10,9,
			                                     10,10,8,8,9,10,13,
			                                     10,10,8,10,10,10,
			                                     9,
			                                     10,10,9,9,10,9,9,8,8,8,
			                                     5,5,6,5,8,9,9,11,11,11,
			                                     10,10,9,8,9,9,9,9,10,9,
			                                     8,8,9,8,10,8,7,10,9,5,
			                                     9,5,5,11,4,6,7,6,6,5,
			                                     3,4,4,3,7,5,7,5,7,6,
			                                     5,8,6,8,7,8,8,8,7,8,
			                                     8,3,5
		};
		break;
		case 15: menuGameCharWidth = new short[] {9,8,8,9,7,8,9,
			                                     9,4,5,
			                                     8,7,9,9,9,8,
			                                     9,8,8,8,9,8,10,
			                                     8,9,7,9,9,9,
			                                     10,10,9,8,
			                                     8,8,8,8,8,8,8,5,
			                                     5,6,5,7,8,
			                                     8,10,10,9,9,
			                                     10,9,8,9,9,8,
			                                     9,8,8,7,8,8,
			                                     7,7,5,9,9,9,
			                                     6,9,4,4,11,4,
			                                     6,5,5
			                                     ,7,5
			                                     ,3,3,4,3,5,3,7,3,7,8,5,9,4,7,
			                                     7,8,7,8,7,8,8,3,6
			                                     ,5
		};
		break;
		case 17: menuGameCharWidth = new short[] {12,12,11,13,10,
			                                     10,12,13,6,10,
			                                     12,9,15,11,13,
			                                     11,13,12,10,
			                                     11,12,12,16,12,
			                                     12,10,
			                                     12,12,12,12,12,12,12,11,13,
			                                     11,11,11,11,11,
			                                     6,6,7,7,9,12,11,
			                                     13,13,13,13,13,
			                                     12,12,11,11,11,
			                                     12,12,13,11,10,
			                                     11,10,12,11,9,
			                                     13,10,7,12,6,
			                                     5,13,5,7,8,8,8,6,4,
			                                     5,4,5,9,5,9,6,9,8,6,
			                                     11,7,9,10,10,10,10
			                                     , 9, 10, 10, 4,
			                                     6
		};
		break;
		case 21: menuGameCharWidth = new short[] {12,11,11,12,11,
			                                     11,12,12,6,5,
			                                     11,9,12,12,13,
			                                     10,12,10,10,
			                                     11,11,12,14,11,
			                                     12,10,
			                                     13,13,12,13,13,12,
			                                     11,10,12,10,10,10,10,10,6,5,
			                                     8,7,10,12,11,12,13,13,13,
			                                     13,12,12,11,11,11,
			                                     11,11,11,10,11,11,
			                                     10,10,8,12,11,13,
			                                     8,12,5,5,
			                                     15,6,8,7,7,9,7,4,4,4,4,
			                                     7,4,9,4,9,11,6,11,6,10,9,
			                                     10,9,10,9,9,10,3,7,9
		};
		break;
		case 28: menuGameCharWidth = new short[] {19,19,18,20,16,
			                                     15,19,20,10,15,
			                                     20,15,23,17,21,
			                                     17,21,20,17,17,
			                                     19,20,26,20,20,
			                                     16,20,20,20,20,
			                                     20,20,18,18,20,
			                                     17,17,17,17,17,
			                                     10,10,12,10,15,
			                                     18,17,21,21,
			                                     21,20,20,19,18,
			                                     18,18,19,19,19,20,
			                                     17,17,17,16,18,17,
			                                     13,20,17,11,20,
			                                     9,9,21,
			                                     7,12,13,12,13,10,
			                                     7,7,7,8,14,8,14,
			                                     8,14,13,9,17,11,15,
			                                     15,16,15,16,14,16,16,
			                                     6,10
		};
		break;
		case 33: menuGameCharWidth = new short[] {23,22,21,24,20,
			                                     18,23,24,11,18,
			                                     24,17,26,21,24,
			                                     21,24,23,19,20,
			                                     21,22,30,23,23,
			                                     19,23,23,23,23,
			                                     23,24,21,21,23,
			                                     20,20,20,20,20,
			                                     11,12,14,11,18,
			                                     21,21,
			                                     25,24,25,24,25,
			                                     22,21,22,21,22,
			                                     22,23,23,20,20,
			                                     20,19,22,20,16,
			                                     25,20,12,22,10,
			                                     10,25,
			                                     8,13,14,
			                                     14,15,12,9,8,
			                                     9,9,17,9,16,
			                                     9,17,14,10,20,14,18,
			                                     18,18,18,19,16,19,
			                                     19,7,12
		};
		break;
		case 37: menuGameCharWidth = new short[] {21,18,18,20,17,
			                                     17,20,20,8,10,
			                                     18,15,21,19,20,
			                                     17,21,17,17,
			                                     18,18,19,23,19,
			                                     18,16,
			                                     21,21,21,21,
			                                     21,21,18,18,
			                                     19,17,17,17,
			                                     17,17,9,9,13,
			                                     12,16,19,
			                                     20,21,21,21,
			                                     20,20,19,19,
			                                     19,19,19,19,
			                                     18,17,16,17,
			                                     18,16,17,
			                                     13,
			                                     20,19,22,12,
			                                     21,
			                                     8,8,25,9,12,
			                                     10,12,15,11,6,6,7,7,10,7,14,7,14,18,
			                                     10,19,9,16,15,17,15,16,15,16,17,
			                                     5,12,
			                                     21
		};
		break;
		case 46: menuGameCharWidth = new short[] {26,23,23,25,22,
			                                     21,24,25,11,11,
			                                     23,19,27,24,26,
			                                     22,26,22,20,
			                                     22,23,24,29,24,
			                                     23,20,
			                                     26,26,26,26,
			                                     26,26,23,22,
			                                     24,21,21,21,
			                                     21,22,11,11,16,
			                                     14,20,24,24,
			                                     26,26,25,26,26,
			                                     23,23,23,23,23,
			                                     23,22,22,21,20,
			                                     23,20,21,16,
			                                     24,24,27,15,
			                                     26,
			                                     10,10,31,11,15,
			                                     13,15,19,13,8,8,8,8,13,8,19,
			                                     8,18,22,12,23,12,
			                                     19,18,21,19,20,20,20,21,6,
			                                     15,26
		};
		break;

		}
		// If the image height matched no case, the width table is still null here. Reading its
		// first entry then throws NullPointerException, which neither this method nor loadGFont
		// catches. The constant 1 and the table's first entry are both cast to short.
		gfont = new GFont(img, menuGameCharsString,menuGameCharWidth,(short)1,(short)menuGameCharWidth[0]);

		return gfont;
	}

	/**
	 * Function to load gfont resource with given id
	 * 
	 * @param gFontIdx			Id of the gfont to be loaded 
	 */
	public static void loadGFont(int gFontIdx) {
		Image img = null;
		// The slot is read before the switch, unlike in loadImage and loadSprite. An index outside
		// 0..4 therefore throws ArrayIndexOutOfBoundsException here, and a filled slot returns at
		// once.
		if (resGFonts[gFontIdx] != null) {
			return;
		}
		switch (gFontIdx) {
		case GFONT_MAIN:	
			// GFONT_MAIN and GFONT_MAIN_WHITE both decode font1.png, each into its own GFont;
			// GFONT_MAIN_VIOLET uses font2.png. When the image fails to load, the slot stays null
			// and a later call retries.
			img = createImage(graphicsBaseDir + "font1.png");
			if (img != null) resGFonts[gFontIdx] = createGFontMenu(img);
			break;		
			
		case GFONT_MAIN_VIOLET:
			img = createImage(graphicsBaseDir + "font2.png");
			if (img != null) resGFonts[gFontIdx] = createGFontMenu(img);
			break;		
			
		case GFONT_MAIN_WHITE:	
			img = createImage(graphicsBaseDir + "font1.png");
			if (img != null) resGFonts[gFontIdx] = createGFontMenu(img);
			break;		
			
			
	}
	}

	public static void freeGFont(int gFontIdx) {
		resGFonts[gFontIdx] = null;
	}

	public static void loadGFonts(int[] gFontIdxs) {
		// An out-of-range index throws at loadGFont's slot check, which ends the loop and leaves
		// the later entries unloaded.
		for (int i = 0; i < gFontIdxs.length; i++) {
			loadGFont(gFontIdxs[i]);
		}
	}

	public static void freeGFonts(int[] gFontIdxs) {
		for (int i = 0; i < gFontIdxs.length; i++) {
			resGFonts[gFontIdxs[i]] = null;
		}
	}

	//string
	/**
	 * Function to initialize directory for strings
	 * 
	 * @param lang			Name of the language	
	 */
	public static void initLangDirs(String lang) {
		// The code goes into the path as given, so "sk" yields "/lang/sk/". getLangCode expects
		// exactly two characters between the last two slashes.
		langDir = "/lang/" + lang + "/";
		
		// ak je ruty jazyk alebo cinsky, nastavime system Font
		if("ru".equals(lang) || "cn".equals(lang)) {
			sysFont = true;
		}
	}
	
	public static String getLangCode(){
		// Takes the two characters before the final slash. For "/lang/sk/" the last slash is at
		// index 8, so iStart is 6 and the result is "sk". Before initLangDirs, langDir is "/", so
		// iStart becomes -2 and substring throws StringIndexOutOfBoundsException. A three-letter
		// code returns only its last two letters.
		int iStart = langDir.lastIndexOf('/') - 2;
		return langDir.substring(iStart, iStart + 2);
	}
	
	/**
	 * Function to load string resource with given id
	 * 
	 * @param textIdx			Id of the string to be loaded 
	 */
	public static void loadText(int textIdx) {
		String resStr = null;
		switch (textIdx) {
		// Only TEXT_MAIN maps to a file, langDir plus "m.csr". For any other index, the bundle is
		// constructed with a null path.
		case TEXT_MAIN:	resStr = langDir + "m.csr"; break;		
		}
		// Always builds a new bundle and overwrites the slot, with no check for an existing one.
		// Calling it after initLangDirs with another code therefore reloads the texts from the new
		// language folder.
		resTexts[textIdx] = new ResourceBundle(X.singleton, resStr);
	}
	
	public static void freeText(int textIdx) {
		// freeAllResources leaves resTexts alone, so a text slot is emptied only by this method.
		resTexts[textIdx] = null;
	}
	

}
