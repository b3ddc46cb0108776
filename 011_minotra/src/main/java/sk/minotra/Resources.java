/*
 * Keeps the game's images, sprite sheets, bitmap fonts and text bundles in static arrays, one slot
 * per int id constant, so any code can load, read and drop them by number. Each load method maps
 * an id to a resource path built from the directory fields, creates the object and stores it only
 * when the slot is still null. Each free method nulls the slot, which lets a later load read the
 * file again. initLangDirs sets the language folder and should run before loadText. Fonts are
 * built from an image whose pixel height selects a matching glyph width table.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

public class Resources {
	//directory holding the .PNG images
	private static String graphicsBaseDir	= "/";
	/**
	 * Prefix used only for the IMG_BG path. The other images, all sprites and all fonts are read
	 * from graphicsBaseDir.
	 */
	private static String graphicsDisplayDir	= "/";
	
	// ============================================================================
	// IMAGES ...
	public static final int	IMG_RES_ROTATION			= 0;
	/**
	 * Each id is the previous one plus one. Inserting an id in the middle shifts every later id
	 * and the total, and the array below resizes with it.
	 */
	public static final int	IMG_LOGO_INLOGIC			= IMG_RES_ROTATION + 1;
	public static final int	IMG_LOGO					= IMG_LOGO_INLOGIC + 1;
	public static final int	IMG_BG						= IMG_LOGO + 1;
	public static final int	IMG_TOP						= IMG_BG + 1;
	public static final int	IMG_TEXT_BRAKE				= IMG_TOP + 1;
	public static final int	IMG_SCORE_STAR				= IMG_TEXT_BRAKE + 1;
	public static final int IMG_ABOUT_LOGO				= IMG_SCORE_STAR + 1;
	public static final int	IMG_BUTTON_LEVEL			= IMG_ABOUT_LOGO + 1;

	/**
	 * One past the last image id, so 9 here. It sizes resImgs, so an id appended after
	 * IMG_BUTTON_LEVEL must also become the base of this total.
	 */
	public static final int	TOTAL_IMGS					= IMG_BUTTON_LEVEL + 1;

	/**
	 * Holds one slot per image id. Null means never loaded, failed to load, or freed, and
	 * loadImage only creates an image for a null slot.
	 */
	public static Image		resImgs[]					= new Image[TOTAL_IMGS];

	// ============================================================================
	// SPRITES ...
	public static final int	SPR_HAND					= 0;
	/**
	 * Chained like the image ids. This gives SPR_HAND 0 through SPR_TILES_DARK 20.
	 */
	public static final int	SPR_LANGUAGES				= SPR_HAND + 1;
	public static final int	SPR_ICONS					= SPR_LANGUAGES + 1;
	public static final int	SPR_ARROWS					= SPR_ICONS + 1;
	public static final int	SPR_MEDALS					= SPR_ARROWS + 1;
	public static final int SPR_STONES_SELECTOR			= SPR_MEDALS + 1;
	public static final int	SPR_STONES					= SPR_STONES_SELECTOR + 1;
	public static final int	SPR_TILES					= SPR_STONES + 1;
	public static final int	SPR_TIME_BAR				= SPR_TILES + 1;
	public static final int	SPR_FIREWORK				= SPR_TIME_BAR + 1;
	public static final int SPR_BUTTON					= SPR_FIREWORK + 1;
	public static final int	SPR_BUTTON_ICONS			= SPR_BUTTON + 1;
	public static final int	SPR_BUTTON_ACTIVE			= SPR_BUTTON_ICONS + 1;
	public static final int	SPR_DIALOG					= SPR_BUTTON_ACTIVE + 1;
	public static final int	SPR_STARS_DIALOG			= SPR_DIALOG + 1;
	public static final int	SPR_BUTTON_LEVEL			= SPR_STARS_DIALOG + 1;
	public static final int	SPR_TOP_BG					= SPR_BUTTON_LEVEL +1;
	public static final int	SPR_MEDALS_TIMEBAR			= SPR_TOP_BG + 1;
	public static final int	SPR_TIMEBAR_BG				= SPR_MEDALS_TIMEBAR + 1;
	public static final int	SPR_TIMEBAR_FG				= SPR_TIMEBAR_BG + 1;
	public static final int SPR_TILES_DARK				= SPR_TIMEBAR_FG + 1;
	
	/**
	 * Equals 21 and sizes resSprs. It has to stay one past the last sprite id, or loading that
	 * sprite runs past the array.
	 */
	public static final int	TOTAL_SPRS					= SPR_TILES_DARK + 1;

	/**
	 * Holds one sprite slot per id. A null slot is either not loaded or its image or frame split
	 * failed.
	 */
	public static Sprite	resSprs[]					= new Sprite[TOTAL_SPRS];

	// ============================================================================
	// GRAPHICS FONTS ...
	public static final int	GFONT_MAIN_WHITE					= 0;
	/**
	 * The five font ids run from 0 to 4 and index resGFonts.
	 */
	public static final int	GFONT_MAIN_WHITE_SMALL				= GFONT_MAIN_WHITE + 1;
	public static final int	GFONT_MAIN_DARK						= GFONT_MAIN_WHITE_SMALL + 1;
	public static final int GFONT_MAIN_WHITE_BLACK_BG			= GFONT_MAIN_DARK + 1;
	public static final int GFONT_MAIN_WHITE_BLACK_BG_SMALL		= GFONT_MAIN_WHITE_BLACK_BG + 1;

	/**
	 * Equals 5 and sizes resGFonts.
	 */
	public static final int	TOTAL_GFONTS				= GFONT_MAIN_WHITE_BLACK_BG_SMALL + 1;

	public static GFont		resGFonts[] 				= new GFont[TOTAL_GFONTS];

	// ============================================================================
	// TEXT RESOURCES ...		
	public static final int	TEXT_MAIN							= 0;

	/**
	 * Only TEXT_MAIN exists, so resTexts has a single slot.
	 */
	public static final int	TOTAL_TEXTS							= TEXT_MAIN + 1;

	/**
	 * Stays "/" until initLangDirs replaces it with the language folder. A loadText call before
	 * that reads m.csr from the root.
	 */
	private static String langDir = "/";
	/**
	 * Holds the last code passed to initLangDirs. It starts out empty.
	 */
	public static String langCode = "";

	/**
	 * Holds one bundle slot per text id. Unlike the other arrays, loadText overwrites this slot on
	 * every call, and freeAllResources does not clear it.
	 */
	public static ResourceBundle[] resTexts					= new ResourceBundle[TOTAL_TEXTS];

	/**
	 * These entry ids are numbered separately from the TEXT_MAIN slot index. The chain gives
	 * QUIT_QUESTION 2 through SOUND 11, then RESET 14, then one step each up to EXIT_APP_QUESTION
	 * 21.
	 */
	public static final int TEXT_MAIN_QUIT_QUESTION				= 2;
	public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION		= TEXT_MAIN_QUIT_QUESTION + 1;
	public static final int TEXT_MAIN_YES						= TEXT_MAIN_ENABLE_MUSIC_QUESTION + 1;
	public static final int TEXT_MAIN_NO						= TEXT_MAIN_YES + 1;
	public static final int TEXT_MAIN_PLAY						= TEXT_MAIN_NO + 1;
	public static final int TEXT_MAIN_SETTINGS					= TEXT_MAIN_PLAY + 1;
	public static final int TEXT_MAIN_INSTRUCTIONS				= TEXT_MAIN_SETTINGS + 1;
	public static final int TEXT_MAIN_ABOUT						= TEXT_MAIN_INSTRUCTIONS + 1;
	public static final int TEXT_MAIN_MORE_GAMES				= TEXT_MAIN_ABOUT + 1;
	public static final int TEXT_MAIN_SOUND						= TEXT_MAIN_MORE_GAMES + 1;
	/**
	 * Adding 3 instead of 1 leaves ids 12 and 13 without a name in this class.
	 */
	public static final int TEXT_MAIN_RESET						= TEXT_MAIN_SOUND + 3;
	public static final int TEXT_MAIN_QUIT_TO_MENU				= TEXT_MAIN_RESET + 1;
	public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION		= TEXT_MAIN_QUIT_TO_MENU + 1;
	public static final int TEXT_MAIN_LEVEL						= TEXT_MAIN_QUIT_TO_MENU_QUESTION + 1;
	public static final int TEXT_MAIN_ON						= TEXT_MAIN_LEVEL + 1;
	public static final int TEXT_MAIN_OFF						= TEXT_MAIN_ON + 1;
	public static final int TEXT_MAIN_VERSION					= TEXT_MAIN_OFF + 1;
	public static final int TEXT_MAIN_EXIT_APP_QUESTION			= TEXT_MAIN_VERSION + 1;

	/**
	 * From here on the ids are fixed literals, not a chain, so adding or removing one never shifts
	 * the others.
	 */
	public static final int TEXT_MAIN_MODE_EASY					= 30;
	public static final int TEXT_MAIN_MODE_MEDIUM				= 31;
	public static final int TEXT_MAIN_MODE_HARD					= 32;
	public static final int TEXT_MAIN_MODE_TUTORIAL				= 33;

	public static final int TEXT_MAIN_MATCHES					= 39;
	public static final int TEXT_MAIN_USED_UNDO					= 40;
	public static final int TEXT_MAIN_TIME						= 41;
	public static final int TEXT_MAIN_TOTAL						= 42;
	public static final int TEXT_MAIN_NEW_RECORD				= 43;
	public static final int TEXT_MAIN_RECORD					= 44;

	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M1	= 86;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M2_1	= 87;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M2_2	= 88;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M3_KEYBOARD		= 89;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M3_TOUCH			= 90;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L1_M4			= 91;

	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M1_1	= 92;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M1_2	= 93;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M2	= 94;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M3_COMBO1			= 95;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L2_M3_COMBO2			= 96;

	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L3_M1	= 97;

	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M1	= 98;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M2_KEYBOARD		= 99;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M2_TOUCH			= 100;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M3 				= 101;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L4_M3_SHORT 			= 1010;

	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L5_M1	= 102;
	public static final int TEXT_MAIN_TUTORIAL_CLASSIC_L5_M2	= 103;

	public static final int TEXT_MAIN_HELP_1					= 105;
	public static final int TEXT_MAIN_HELP_2A					= 106;
	public static final int TEXT_MAIN_HELP_2B 					= 1060;
	public static final int TEXT_MAIN_HELP_3_KEYBOARD			= 107;
	public static final int TEXT_MAIN_HELP_3_TOUCH				= 108;

	public static final int TEXT_MAIN_OUT_OF_MOVES_KEYBOARD		= 111;
	public static final int TEXT_MAIN_OUT_OF_MOVES_TOUCH		= 112;
	public static final int TEXT_MAIN_OUT_OF_MOVES_RESTART_KEYBOARD	= 113;
	public static final int TEXT_MAIN_OUT_OF_MOVES_RESTART_TOUCH	= 114;
	public static final int TEXT_MAIN_OUT_OF_TIME_RESTART_KEYBOARD	= 115;
	public static final int TEXT_MAIN_OUT_OF_TIME_RESTART_TOUCH	= 116;

	public static final int TEXT_MAIN_END_LEVEL_TEXT1			= 117;
	public static final int TEXT_MAIN_END_LEVEL_TEXT2			= 118;
	public static final int TEXT_MAIN_END_LEVEL_TEXT3			= 119;
	public static final int TEXT_MAIN_END_LEVEL_TEXT4			= 120;
	public static final int TEXT_MAIN_END_LEVEL_TEXT5			= 121;
	public static final int TEXT_MAIN_END_LEVEL_TEXT6			= 122;
	public static final int TEXT_MAIN_END_LEVEL_TEXT7			= 123;
	public static final int TEXT_MAIN_END_LEVEL_TEXT8			= 124;
	public static final int TEXT_MAIN_END_LEVEL_TEXT9			= 125;
	public static final int TEXT_MAIN_END_LEVEL_TEXT10			= 126;

	public static final int TEXT_MAIN_COMBO						= 127;

	public static final int TEXT_MAIN_BB_MENU					= 130;
	public static final int TEXT_MAIN_BB_BACK					= 131;
	public static final int TEXT_MAIN_CONTINUE					= 132;
	public static final int TEXT_MAIN_CONTINUE_QUESTION			= 133;
	public static final int TEXT_MAIN_RESET_QUESTION			= 134;
	public static final int TEXT_MAIN_RESTART					= 135;
	public static final int TEXT_MAIN_RESTART_QUESTION			= 136;
	public static final int TEXT_MAIN_LOADING					= 137;
	public static final int TEXT_MAIN_LOCKED					= 138;


	/**
	 * initLangDirs rewrites this flag on every call, so it always reflects the last language set.
	 */
	public static boolean sysFont = false;

	/**
	 * The width and height are not read. Both directory fields go back to "/", the same value they
	 * start with.
	 */
	public static void initGraphicsDirs (int screenWidth, int screenHeight) {
		graphicsBaseDir = "/";
		graphicsDisplayDir = "/";
	}

	/**
	 * The path is printed before loading. Any Throwable from Image.createImage, such as a missing
	 * resource or running out of memory, is swallowed, and the method prints "null" and returns
	 * null. Callers must therefore check the result.
	 */
	public static Image createImage (String path) {
		Image i = null;
		try {
			System.out.println(path);
			i = Image.createImage(path);
		} catch (Throwable e) {}
		if (i == null) {
			System.out.println("null");
		}
		return i;
	}

	/**
	 * The frame size is the image size divided by the column and row counts, using integer
	 * division. For example, a 270x150 image split 9 by 5 gives 30x25 frames.
	 */
	public static Sprite createSprite (Image img, int sx, int sy) {
		Sprite s = null;
		// A null image or a zero count throws inside this block. So does the MIDP Sprite
		// constructor when a frame size does not divide the image exactly. Each of these is
		// caught, and the method returns null.
		try {
			int sw = img.getWidth() /sx;
			int sh = img.getHeight() /sy;
			s = new Sprite(img, sw, sh);
		} catch (Exception e) {
			s = null;
		}
		return s;
	}

	/**
	 * Resolves the id to a file path, then loads it through createImage. A failed load leaves the
	 * slot null, so the next call tries the file again.
	 */
	public static void loadImage (int index) {
		String imgPath = null;
		switch (index) {
			case IMG_RES_ROTATION:
				imgPath = graphicsBaseDir+"rot.png";
				break;
			case IMG_LOGO_INLOGIC:
				imgPath = graphicsBaseDir+"inlogic.png";
				break;
			case IMG_LOGO:
				imgPath = graphicsBaseDir+"logo.png";
				break;
			case IMG_BG:
				imgPath = graphicsDisplayDir+"game_bg.png";
				break;
			case IMG_TOP:
				imgPath = graphicsBaseDir+"top_bg.png";
				break;
			case IMG_TEXT_BRAKE:
				imgPath = graphicsBaseDir+"text_brake.png";
				break;
			case IMG_SCORE_STAR:
				imgPath = graphicsBaseDir+"score_star.png";
				break;
			case IMG_ABOUT_LOGO:
				imgPath = graphicsBaseDir+"about_logo.png";
				break;
			case IMG_BUTTON_LEVEL:
				imgPath = graphicsBaseDir+"button.png";
				break;
		}
		// The path test runs first. An id with no case therefore never touches resImgs and cannot
		// throw, even when it is out of range. An already-filled slot is left as it is, so
		// repeated loads cost nothing.
		if ((imgPath != null) && (resImgs[index] == null)) {
			resImgs[index] = createImage(imgPath);
		}
	}

	/**
	 * Only the reference is dropped. The next loadImage for this id reads the file again.
	 */
	public static void freeImage (int index) {
		resImgs[index] = null;
	}

	/**
	 * Loads the ids in the order given. Ids that are already loaded are skipped by loadImage.
	 */
	public static void loadImages (int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			loadImage(indexes[i]);
		}
	}

	/**
	 * Nulls each slot directly. An id outside 0..8 throws ArrayIndexOutOfBoundsException partway
	 * through, and the slots before it stay freed.
	 */
	public static void freeImages (int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			resImgs[indexes[i]] = null;
		}
	}

	/**
	 * Looks up the file and the grid of frames for a sprite id. sx is the number of columns and sy
	 * the number of rows that createSprite divides the image into.
	 */
	public static void loadSprite (int index) {
		String imgPath = null;
		// The 1x1 default would make the whole image one frame. Every case below sets its own
		// grid.
		int sx = 1;
		int sy = 1;
		switch (index) {
			case SPR_HAND:
				imgPath = graphicsBaseDir+"hand.png";
				sx = 2;
				sy = 1;
				break;
			case SPR_LANGUAGES:
				imgPath = graphicsBaseDir+"language.png";
				sx = 2;
				sy = 3;
				break;
			case SPR_ICONS:
				imgPath = graphicsBaseDir+"icons.png";
				sx = 11;
				sy = 2;
				break;
			case SPR_ARROWS:
				imgPath = graphicsBaseDir+"arows.png";
				sx = 2;
				sy = 1;
				break;
			case SPR_MEDALS:
				imgPath = graphicsBaseDir+"medal.png";
				sx = 4;
				sy = 1;
				break;
			case SPR_STONES_SELECTOR:
				imgPath = graphicsBaseDir+"selector.png";
				sx = 4;
				sy = 1;
				break;
			case SPR_STONES:
				imgPath = graphicsBaseDir+"stones_tiles.png";
				sx = 3;
				sy = 1;
				break;
			case SPR_TILES:
				imgPath = graphicsBaseDir+"tiles.png";
				sx = 9;
				sy = 5;
				break;
			case SPR_TIME_BAR:
				imgPath = graphicsBaseDir+"timebar_bg.png";
				sx = 3;
				sy = 1;
				break;
			case SPR_BUTTON:
				// Reads the same file as IMG_BUTTON_LEVEL, but creates its own Image object, so
				// freeing one does not affect the other.
				imgPath = graphicsBaseDir+"button.png";
				sx = 3;
				sy = 1;
				break;
			case SPR_BUTTON_ICONS:
				imgPath = graphicsBaseDir+"button_icons.png";
				sx = 2;
				sy = 1;
				break;
			case SPR_BUTTON_ACTIVE:
				imgPath = graphicsBaseDir+"button_active.png";
				sx = 3;
				sy = 1;
				break;
			case SPR_DIALOG:
				imgPath = graphicsBaseDir+"dialog.png";
				sx = 3;
				sy = 3;
				break;
			case SPR_STARS_DIALOG:
				imgPath = graphicsBaseDir+"stars_dialog.png";
				sx = 4;
				sy = 1;
				break;
			case SPR_BUTTON_LEVEL:
				imgPath = graphicsBaseDir+"button_level.png";
				sx = 2;
				sy = 1;
				break;
			case SPR_TOP_BG:
				imgPath = graphicsBaseDir+"top.png";
				sx = 3;
				sy = 1;
				break;
			case SPR_MEDALS_TIMEBAR:
				imgPath = graphicsBaseDir+"medal_timebar.png";
				sx = 4;
				sy = 1;
				break;
			case SPR_TIMEBAR_FG:
				imgPath = graphicsBaseDir+"timebar_fg.png";
				sx = 3;
				sy = 1;
				break;
			case SPR_TILES_DARK:
				imgPath = graphicsBaseDir+"tiles2.png";
				sx = 9;
				sy = 5;
				break;
		}
		// SPR_FIREWORK and SPR_TIMEBAR_BG have no case here. Loading them leaves imgPath null, so
		// their slots stay null.
		if ((imgPath != null) && (resSprs[index] == null)) {
			// A failed image load passes null to createSprite, which returns null. The slot then
			// stays empty and is retried on the next call.
			resSprs[index] = createSprite(createImage(imgPath), sx, sy);
		}
	}

	public static void freeSprite (int index) {
		resSprs[index] = null;
	}

	public static void loadSprites (int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			loadSprite(indexes[i]);
		}
	}

	public static void freeSprites (int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			resSprs[indexes[i]] = null;
		}
	}

	/**
	 * Builds a bitmap font from a strip image. The character list is fixed, and the width table
	 * and letter spacing are chosen by the image height.
	 */
	private static GFont createGFontMain (final Image fontIMG) {
		// This list holds 112 characters and is passed to GFont together with one of the width
		// tables below.
		final char[]	fontChars					= { 
				'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 
				'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 
				'U', 'W', 'V', 'X', 'Y', 'Z', '\u00c1', '\u00c0', '\u00c4', '\u00c5',
				'\u00c2', '\u00c3', '\u00c7', '\u010c', '\u010e', '\u011a', '\u00c9', '\u00c8', '\u00cb', '\u00ca',
				'\u00cd', '\u00cc', '\u00cf', '\u00ce', '\u013d', '\u0147', '\u00d1', '\u00d3', '\u00d2', '\u00d6',
				'\u00d4', '\u00d5', '\u00da', '\u00d9', '\u00dc', '\u00db', '\u016e', '\u00dd', '\u0154', '\u0158',
				'\u015a', '\u0160', '\u0164', '\u017d', '$', '\u00df', '#', '&', '@', '*',
				'\\', '/', '[', '(', '{', '}', ')', ']', '|', '\u2014',
				'\u00f7', '%', '<', '>', '\u00b0', '+', '-', '=', '~', '.',
				',', ':', ';', '"', '\'', '`', '\u201c', '!', '?', '\u00a1',
				'\u00bf', '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', '\u0110'
		};
		short[]			fontCharsWidth				= null;
		short			spaceBetweenChars			= 0;
		// glyph widths depend on the height of the font image
		switch (fontIMG.getHeight()) {
			// The listed heights are 7, 8, 10, 11, 13, 14, 16, 18, 20, 21 and 27. Every one of
			// them sets the spacing to 1.
			case 14:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{11, 11, 8, 11, 9, 9, 10, 10, 4, 8, 10, 8, 13, 10, 10, 10, 11, 11, 8, 9, 10,
						14, 10, 10, 10, 8, 12, 11, 11, 11, 11, 11, 8, 8, 10, 8, 8, 8, 9, 9, 5, 5, 5, 5, 8, 10, 11, 11,
						11, 10, 10, 10, 9, 10, 9, 10, 10, 10, 10, 10, 8, 8, 8, 8, 8, 10, 8, 8, 10, 7, 8, 9, 6, 5, 5, 6,
						6, 5, 7, 7, 5, 10, 6, 6, 6, 6, 4, 4, 7, 4, 5, 4, 5, 6, 4, 5, 6, 5, 8, 5, 8, 10, 5, 10, 8, 10, 9,
						9, 8, 10, 9, 11, 4};
				break;
			case 7:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{5, 5, 4, 6, 4, 4, 5, 5, 2, 4, 5, 4, 6, 6, 5, 5, 5, 5, 4, 5, 5, 5, 6, 5, 5,
						4, 5, 5, 6, 6, 6, 4, 4, 5, 5, 4, 5, 4, 3, 3, 3, 4, 5, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 4, 4, 5, 5,
						4, 5, 4, 4, 4, 4, 3, 3, 3, 3, 3, 3, 4, 3, 4, 6, 3, 3, 3, 2, 3, 2, 3, 2, 3, 3, 2, 3, 4, 5, 2, 4,
						5, 5, 5, 5, 4, 5, 4, 5, 5, 3, 3, 3};
				break;
			case 8:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{7, 6, 6, 7, 6, 5, 6, 6, 3, 5, 6, 5, 8, 7, 7, 7, 6, 6, 6, 6, 6, 9, 6, 7, 7,
						5, 7, 7, 7, 7, 7, 7, 5, 5, 7, 5, 6, 5, 5, 5, 3, 3, 4, 4, 5, 7, 6, 7, 7, 7, 6, 6, 6, 6, 6, 6, 6,
						7, 6, 6, 5, 5, 5, 5, 5, 6, 5, 5, 5, 5, 5, 6, 3, 4, 4, 4, 4, 3, 4, 5, 4, 6, 4, 4, 4, 4, 3, 3, 5,
						3, 3, 3, 3, 5, 3, 3, 4, 3, 5, 3, 5, 6, 4, 6, 5, 6, 6, 5, 5, 6, 6, 7, 3};
				break;
			case 10:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{8, 8, 7, 8, 7, 6, 7, 7, 4, 6, 7, 6, 9, 7, 8, 8, 7, 8, 6, 7, 7, 10, 7, 7, 8,
						6, 8, 9, 8, 8, 9, 8, 6, 6, 7, 6, 6, 7, 6, 7, 4, 4, 4, 4, 6, 8, 8, 7, 8, 8, 7, 7, 8, 7, 7, 8, 7,
						7, 7, 7, 6, 5, 7, 6, 6, 8, 5, 6, 7, 5, 7, 7, 4, 4, 4, 4, 4, 4, 5, 5, 4, 8, 4, 5, 4, 4, 4, 3, 6,
						3, 3, 4, 4, 5, 3, 4, 4, 3, 6, 3, 6, 7, 4, 7, 6, 7, 6, 7, 6, 8, 7, 8, 3};
				break;
			case 11:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{9, 8, 7, 9, 8, 7, 8, 8, 3, 6, 8, 7, 10, 9, 8, 8, 8, 9, 7, 8, 8, 11, 8, 8,
						8, 7, 9, 9, 9, 9, 9, 9, 7, 6, 8, 7, 7, 7, 7, 7, 5, 4, 5, 5, 6, 8, 8, 8, 9, 8, 8, 9, 8, 8, 8, 8,
						7, 9, 7, 8, 7, 6, 7, 6, 7, 8, 6, 7, 7, 6, 7, 8, 4, 5, 5, 5, 4, 4, 5, 6, 5, 8, 5, 5, 5, 5, 4, 3,
						6, 4, 4, 4, 4, 6, 3, 4, 5, 4, 6, 4, 7, 8, 4, 7, 6, 8, 7, 8, 7, 8, 7, 9};
				break;
			case 13:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{10, 10, 8, 10, 8, 8, 9, 9, 4, 7, 9, 7, 12, 10, 9, 9, 10, 10, 8, 9, 9, 13,
						10, 10, 10, 7, 11, 10, 10, 11, 11, 11, 8, 8, 9, 9, 8, 8, 8, 8, 5, 5, 5, 5, 7, 10, 10, 10, 10,
						10, 10, 10, 9, 9, 9, 9, 10, 10, 9, 9, 8, 7, 8, 7, 8, 9, 8, 8, 9, 6, 7, 8, 5, 5, 6, 6, 5, 5, 6,
						7, 5, 10, 6, 6, 6, 6, 4, 4, 7, 4, 5, 4, 4, 6, 4, 4, 6, 4, 7, 4, 7, 9, 5, 9, 8, 9, 7, 9, 8, 10,
						9, 10, 3};
				break;
			case 16:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{12, 12, 10, 12, 10, 10, 11, 11, 5, 9, 12, 8, 15, 12, 12, 12, 12, 12, 9, 10,
						11, 15, 11, 12, 12, 9, 13, 13, 13, 13, 13, 13, 9, 10, 11, 10, 9, 10, 10, 10, 6, 6, 6, 6, 9, 12,
						11, 11, 12, 12, 12, 12, 11, 11, 11, 11, 11, 12, 10, 11, 8, 9, 10, 8, 9, 11, 8, 10, 10, 8, 9, 10,
						6, 6, 6, 6, 6, 6, 7, 8, 6, 12, 7, 7, 7, 6, 5, 4, 9, 5, 6, 5, 5, 7, 4, 5, 7, 6, 9, 6, 8, 12, 6,
						10, 10, 12, 9, 10, 9, 11, 11, 12};
				break;
			case 18:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{14, 14, 11, 14, 11, 10, 12, 12, 5, 9, 12, 10, 16, 13, 12, 13, 13, 13, 11,
						12, 12, 17, 12, 14, 13, 10, 14, 14, 14, 14, 14, 15, 10, 11, 13, 11, 11, 11, 11, 11, 6, 6, 7, 7,
						9, 13, 13, 13, 13, 13, 13, 13, 12, 12, 12, 12, 13, 14, 12, 12, 10, 10, 11, 9, 11, 12, 10, 10,
						12, 9, 10, 12, 6, 7, 7, 7, 7, 7, 7, 9, 7, 13, 7, 8, 8, 7, 5, 5, 10, 5, 6, 5, 6, 8, 5, 6, 8, 6,
						9, 5, 10, 12, 6, 11, 10, 12, 10, 12, 10, 13, 11, 14, 5};
				break;
			case 20:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{15, 15, 12, 15, 12, 12, 14, 13, 6, 11, 14, 11, 18, 14, 14, 14, 14, 14, 12,
						14, 14, 19, 14, 14, 14, 11, 16, 16, 16, 16, 16, 16, 11, 11, 14, 12, 11, 11, 12, 12, 7, 7, 8, 8,
						10, 15, 14, 14, 14, 15, 14, 14, 13, 14, 14, 13, 14, 15, 13, 14, 11, 11, 12, 10, 12, 14, 11, 12,
						13, 10, 11, 12, 7, 7, 7, 8, 7, 7, 8, 10, 7, 14, 9, 8, 8, 8, 6, 5, 11, 5, 6, 6, 6, 8, 6, 6, 9, 6,
						11, 6, 10, 14, 7, 13, 12, 14, 12, 13, 11, 14, 12, 15, 4};
				break;
			case 21:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{11, 9, 9, 10, 10, 8, 10, 10, 5, 5, 9, 9, 12, 10, 10, 9, 10, 10, 9, 9, 10,
						11, 12, 11, 9, 9, 11, 11, 11, 12, 11, 11, 10, 10, 11, 9, 10, 9, 9, 10, 4, 4, 5, 4, 8, 10, 9, 10,
						10, 10, 10, 10, 11, 10, 9, 10, 10, 9, 10, 10, 9, 9, 8, 9, 10, 8, 9, 9, 11, 6, 5, 8, 4, 3, 11, 6,
						6, 8, 6, 6, 6, 3, 3, 3, 2, 3, 4, 3, 8, 4, 8, 7, 4, 8, 5, 8, 9, 8, 8, 9, 8, 8, 9, 7, 7, 3};
				break;
			case 27:
				spaceBetweenChars = 1;
				fontCharsWidth = new short[]{20, 20, 16, 20, 16, 15, 18, 18, 7, 14, 18, 15, 23, 19, 18, 19, 19, 19, 16,
						18, 18, 26, 18, 19, 19, 15, 21, 21, 21, 21, 21, 21, 16, 15, 18, 15, 15, 16, 15, 16, 9, 8, 10,
						10, 14, 19, 19, 19, 20, 20, 19, 19, 18, 18, 18, 18, 18, 19, 17, 17, 14, 15, 16, 14, 16, 19, 14,
						15, 17, 13, 15, 17, 9, 9, 10, 10, 9, 10, 11, 13, 10, 19, 11, 11, 11, 11, 7, 7, 14, 8, 8, 7, 9,
						11, 7, 9, 11, 9, 13, 8, 13, 18, 9, 17, 16, 18, 16, 17, 15, 18, 16, 21, 5};
				break;
		}
		// For a height not listed above, fontCharsWidth stays null and indexing it throws
		// NullPointerException. The last argument is the first table entry, for example 11 for a
		// 14-pixel image.
		return new GFont(fontIMG, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
	}

	/**
	 * Returns early when the slot is filled, so a loaded font is never rebuilt. A missing image
	 * leaves the slot null.
	 */
	public static void loadGFont (int index) {
		Image fontIMG = null;
		if (resGFonts[index] != null) {
			return;
		}
		switch (index) {
			case GFONT_MAIN_WHITE:
				fontIMG = createImage(graphicsBaseDir+"fontWhite.png");
				if (fontIMG != null) {
					resGFonts[index] = createGFontMain(fontIMG);
				}
				break;
			// If the small image is missing, the regular white image is used instead. It gets the
			// width table for its own height, so this slot then renders at the regular size.
			case GFONT_MAIN_WHITE_SMALL:
				fontIMG = createImage(graphicsBaseDir+"fontWhiteSmall.png");
				if (fontIMG != null) {
					resGFonts[index] = createGFontMain(fontIMG);
				} else {
					fontIMG = createImage(graphicsBaseDir+"fontWhite.png");
					if (fontIMG != null) {
						resGFonts[index] = createGFontMain(fontIMG);
					}
				}
				break;
			case GFONT_MAIN_DARK:
				fontIMG = createImage(graphicsBaseDir+"fontDark.png");
				if (fontIMG != null) {
					resGFonts[index] = createGFontMain(fontIMG);
				}
				break;
			case GFONT_MAIN_WHITE_BLACK_BG:
				fontIMG = createImage(graphicsBaseDir+"fontWhiteDark.png");
				if (fontIMG != null) {
					resGFonts[index] = createGFontMain(fontIMG);
				}
				break;
			// This case uses the same fallback pattern, dropping to fontWhiteDark.png when the
			// small variant is missing.
			case GFONT_MAIN_WHITE_BLACK_BG_SMALL:
				fontIMG = createImage(graphicsBaseDir+"fontWhiteDarkSmall.png");
				if (fontIMG != null) {
					resGFonts[index] = createGFontMain(fontIMG);
				} else {
					fontIMG = createImage(graphicsBaseDir+"fontWhiteDark.png");
					if (fontIMG != null) {
						resGFonts[index] = createGFontMain(fontIMG);
					}
				}
				break;
		}
	}

	/**
	 * Only the font reference is dropped. The next loadGFont reads its image again.
	 */
	public static void freeGFont (int index) {
		resGFonts[index] = null;
	}

	public static void loadGFonts (int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			loadGFont(indexes[i]);
		}
	}

	/**
	 * Writes the slots directly, like freeGFont. An id outside 0..4 throws partway through, after
	 * the earlier slots are already cleared.
	 */
	public static void freeGFonts (int[] indexes) {
		for (int i = 0; i < indexes.length; i++) {
			resGFonts[indexes[i]] = null;
		}
	}

	/**
	 * Sets the folder that loadText reads from. For example, lang "sk" gives "/lang/sk/", so the
	 * main bundle becomes "/lang/sk/m.csr".
	 */
	public static void initLangDirs (String lang) {
		langCode = lang;
		langDir = "/lang/"+langCode+"/";

		// sysFont becomes true only on this branch. Any other code resets it to false.
		if (langCode == "ru") {
			sysFont = true;
		} else {
			sysFont = false;
		}
	}

	/**
	 * Builds a new bundle even when the slot is already filled, replacing the old one. The folder
	 * comes from the most recent initLangDirs call.
	 */
	public static void loadText (int index) {
		String txtPath = null;

		switch (index) {
			case TEXT_MAIN:
				txtPath = langDir+"m.csr";
				break;
		}
		// For an id other than TEXT_MAIN, txtPath stays null and is passed on as null.
		resTexts[index] = new ResourceBundle(X.singleton, txtPath);
	}

	/**
	 * Clears the slot. The next loadText for this id creates a fresh bundle.
	 */
	public static void freeText (int index) {
		resTexts[index] = null;
	}

	/**
	 * Clears every image, sprite and font slot, so later loads read their files again. resTexts,
	 * langCode, sysFont and the directory fields are left unchanged.
	 */
	public static void freeAllResources () {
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
