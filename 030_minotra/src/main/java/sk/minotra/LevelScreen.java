/*
 * Runs one level of a grid-based game: it loads images, sprites and a level file, keeps score, and
 * draws the level and its overlays. init loads the shared resources, reads the level into
 * Grid.cells and CollisionMap, and computes every screen rectangle for the current display size;
 * loadLevel later swaps only the level data and background for a replay or the next level. Each
 * tick, update drives Scene from held keys or touch flags, ends the level when no shots remain and
 * no objects are active, and turns elapsed into 0 to 3 stars. paint redraws the play area, top
 * bar, bottom controls and charge bar, then overlays for the pause menu, end dialog, help text and
 * intro cards, chosen by the static state. The key and pointer handlers move state among the six
 * STATE_ values, and public static fields such as dirty, shotsFired, elapsed and the frame arrays
 * are shared with other classes.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gfx.FrameDrawer;
import sk.minotra.gfx.ScreenUtil;
import sk.minotra.ui.Listener;
import sk.minotra.util.Effects;
import sk.minotra.util.KeyInput;
import sk.minotra.util.Random;
import sk.minotra.util.Rect;
import sk.minotra.util.Scale;
import sk.minotra.util.TextBox;

/**
 * Many fields are static, so their values outlive a single LevelScreen instance; init and
 * loadLevel reset most of them at the start of each level, but canScrollUp, canScrollDown and
 * menuCursor change only through input and pause.
 */
public final class LevelScreen implements Listener {
	/**
	 * Both flags control whether the help text's up and down arrow buttons are drawn; the starting
	 * pair means the text is at its top and can still move down.
	 */
	private static boolean canScrollUp = false;
	private static boolean canScrollDown = true;
	private Rect nextRect = null;
	private Rect prevRect = null;
	private Rect backRect = null;
	private Rect menuRect = null;
	/**
	 * The help-text box, also used as the base size for intro cards. paint and paintEndScreen
	 * shift or resize it temporarily and put the old values back before returning.
	 */
	private Rect messageRect;
	private static boolean drawingLevel = true;
	/**
	 * Slot use: 0 top bar, 1 menu button, 2 to 6 pause-menu buttons, 7 end dialog, 8 to 10
	 * end-dialog buttons, 11 bottom strip, 12 and 13 the two arrow halves, 14 action button, 15
	 * the sliding bottom panel.
	 */
	private Rect[] hitRects = new Rect[16];
	private Rect clipRect = null;
	// other fields
	private MainCanvas game;
	/**
	 * Holds one of the STATE_ constants below. It is static so the static pause method can change
	 * it without an instance.
	 */
	static int state = 1;
	final static int STATE_WIN = 5;
	final static int STATE_START = 4;
	final static int STATE_GAME = 1;
	final static int STATE_END = 3;	
	final static int STATE_TUTORIAL = 6;
	final static int STATE_MENU = 2;
	/**
	 * Read from the first int of the level file; here it is only logged.
	 */
	private int levelIndex;
	// level goals
	private int goalLow = 0;
	private int goalMid = 0;
	private int goalHigh = 0;
	/**
	 * Set to 0 to 3 when the level ends and used to pick the end dialog's star animation; it is
	 * separate from game.stars, which keeps the best result per level.
	 */
	private int starsEarned = 0;
	// all sprites
	private Sprite spriteFire = null;
	private Sprite spriteWalk = null;
	private Sprite spriteBird = null;
	private Sprite spriteCrate = null;
	private Sprite spriteGreen = null;
	private Sprite spriteYellow = null;
	private Sprite spriteRed = null;
	private Sprite spriteBlue = null;
	private Sprite spriteOrange = null;
	private Sprite spritePurple = null;
	private Sprite spriteTeal = null;
	private Image background = null;
	// hero
	private Sprite spriteHero = null;
	// progress bar stuff
	private Image barImage = null;
	private Image fillImage = null;
	private Image topImage = null;
	private Image bottomImage = null;
	/**
	 * Pixel heights of the prerendered top and bottom panel images, used to clip and centre items
	 * drawn on them.
	 */
	private int topHeight = 0;
	private int bottomHeight = 0;
	public static Sprite selectedSprite = null;
	public static Sprite cursorSprite = null;
	/**
	 * Top-left corner of the three-segment progress bar in the top panel, set at the end of init.
	 */
	private static int barX = -1;
	private static int barY = -1;
	private int barWidth = -1;
	private int barHeight = -1;
	private int barMidY = -1;
	/**
	 * Width of one of the three bar segments; with barWidth 90 each segment is 30 pixels.
	 */
	private int barSegment = -1;
	// hero position stuff
	private int heroHalfWidth = -1;
	private int heroHalfHeight = -1;
	private int heroOffsetX = -1;
	private int heroOffsetY = -1;
	// fire position variables
	private int fireWidth = -1;
	private int fireHeight = -1;
	private int fireOffsetX = -1;
	private int fireOffsetY = -1;
	// position variables
	private int cellWidth = -1;
	private int cellHeight = -1;
	private int cellHalfWidth = -1;
	private int cellHalfHeight = -1;
	private int gridCols = -1;
	private int gridRows = -1;
	/**
	 * Half width and height for sprite resource indices 0 to 10, so a sprite drawn at cellX minus
	 * its entry is centred on the cell.
	 */
	private int[] spriteOffX;
	private int[] spriteOffY;
	/**
	 * Precomputed pixel centre of each cell, indexed row by row as j * gridCols + i.
	 */
	private int[] cellX;
	private int[] cellY;
	/**
	 * Shot budget from the level file; counterText shows remaining over total shots and is rebuilt
	 * after each launch.
	 */
	private static int totalShots = 0;
	public static int shotsFired = 0;
	/**
	 * Score value compared with the goals and with parTime; init and loadLevel reset it to zero.
	 */
	public static int elapsed = 0;
	/**
	 * Upper score limit from Grid.getMaxScore; checkMaxScore compares elapsed with it.
	 */
	private static int parTime = 0;
	private static char[] counterText = null;
	private boolean levelEnded = false;
	private int buttonWidth = 0;
	private int buttonHeight = 0;
	/**
	 * One-shot per-cell animation counters: -1 means idle, and paintObjects advances a running
	 * counter by one each frame from 0 until it reaches 5, then sets it back to -1.
	 */
	public static int[] fireFrames = null;
	public static int[] dustFrames = null;
	private int sparkWidth = -1;
	private int sparkHeight = -1;
	private int sparkOffX = -1;
	private int sparkOffY = -1;
	public static int[] purpleFrames = null;
	public static int[] birdFrames = null;
	private Image progressImage = null;
	private Image barCapImage = null;
	/**
	 * Y line under the star row in the end dialog; the stars are drawn with their bottom edge on
	 * it.
	 */
	private int counterY = -1;
	private char[] titleChars = null;
	/**
	 * Counts paints in the end dialog up to 50; the star changes and particle bursts happen at
	 * ticks 10, 20 and 30.
	 */
	private int animTick = 0;

	/**
	 * Parameters passed to Effects.emit by spawnParticles.
	 */
	private static int particleSpeed = 20;
	private static int particleGravity = -50;
	private static int particleMinSize = 1;
	private static int particleLife = 12;
	private static int particleColor = 0xFFD700;
	private static int particleCount = 4;
	private static int particleSize = 40;

	/**
	 * Highlighted button: a hitRects index 2 to 6 in the menu or 8 to 10 in the end dialog, a
	 * menuButtons index 0 to 2 in the help text, or -1 for none after a pointer release.
	 */
	private static int menuCursor = -1;
	private int progressOffset = 0;
	/**
	 * dirty asks paint to redraw the bottom controls, and topDirty the top bar; the handlers set
	 * them, and paint clears them once drawn.
	 */
	public static boolean dirty = true;
	public static boolean topDirty = true;
	/**
	 * Clip covering the bottom strip from the left arrow to the right edge of the screen, used on
	 * touch screens while the panel slides.
	 */
	private Rect arrowClipRect = null;
	private TextBox hudText = null;
	private TextBox menuText = null;
	private TextBox messageText = null;
	private TextBox endText = null;
	private Rect hudTextRect = null;
	/**
	 * Help-text controls: 0 close, 1 scroll up, 2 scroll down.
	 */
	private Rect[] menuButtons = new Rect[3];
	/**
	 * Pixel offset into the help text, kept between 0 and the maximum computed in the scroll
	 * handlers.
	 */
	private int scrollOffset = 0;
	private boolean levelSucceeded = false;
	/**
	 * True once this level's stars bring the total to starsRequired for the next level; it enables
	 * the next button in the end dialog.
	 */
	private boolean canAdvance = false;
	private boolean showEndScreen = false;
	private int frameCounter = 0;
	/**
	 * frameCounter goes 1, 2 and is reset when it passes frameLimit, so the walking sprite
	 * advances on every second paint.
	 */
	private int frameLimit = 1;
	/**
	 * A random value drawn each paint; at most the one cell whose index equals it is drawn with
	 * its alternate frame.
	 */
	private int highlightCell = 0;
	/**
	 * When true, the next paint clears the clip and redraws the whole screen instead of only
	 * clipRect.
	 */
	private boolean needsRedraw = true;
	private boolean scrolling = false;
	/**
	 * Touch and key flags: leftPressed is the action button and charges Scene, upPressed is
	 * hitRects[12] and moves left, downPressed is hitRects[13] and moves right.
	 */
	private boolean leftPressed = false;
	private boolean upPressed = false;
	private boolean downPressed = false;

	// constructor
	public LevelScreen(MainCanvas game) {
		this.game = game;
	}

	// init method, called when level screen is started ...
	public final void init() {
		// load texts
		Resources.loadTexts(0);
		// init runs in a fixed order: texts, resources, sprite sizes, Scene and Grid setup, the
		// level file, cell centres, every layout rectangle, the prerendered panels and text boxes,
		// and finally music. paint and the input handlers rely on all of this, so init must finish
		// before either runs.
		titleChars = Resources.texts[0].getString(7).toCharArray();
		showEndScreen = false;
		starsEarned = 0;
		// Scene is cleared before loading, so objects from a previous level cannot carry over.
		Scene.reset();
		int backgroundIndex = -1;
		// World 0, 1 and 2 use background images 2, 3 and 4; any other world leaves the index at
		// -1.
		switch (game.world) {
			case 0:
				backgroundIndex = 2;
				break;
			case 1:
				backgroundIndex = 3;
				break;
			case 2:
				backgroundIndex = 4;
				break;
			default:
				break;
		}
		System.out.println("som TU 1");
		// load resources for a level ...
		Resources.loadImages(new int[]{7, 8, backgroundIndex, 42, 27, 39, -1, 28, 32, 34, 35, 33, 15, 36, 16, 26, 25, 29, 38});
		System.out.println("som TU 2");
		Resources.loadSprites(new int[]{23, 15, 16, 19, 4, 5, 22, 0, 1, 2, 3, 6, 7, 8, 9, 10, 13, 17, 18});
		// selected sprite
		selectedSprite = Resources.sprites[17];
		cursorSprite = Resources.sprites[18];
		// update fields
		fillImage = Resources.images[32];
		barImage = Resources.images[33];
		barWidth = Resources.imageWidths[32];
		barHeight = Resources.imageHeights[32];
		// Vertical middle of the bar, used to centre the star markers on it.
		barMidY = barHeight >> 1;
		barSegment = barWidth / 3; // one segment per star

		// Three end-dialog buttons and two gaps fill menuButtonWidth exactly: with width 150 and
		// spacing 6, each button is (150 - 12) / 3 = 46 pixels wide.
		buttonWidth = (MainCanvas.menuButtonWidth - (MainCanvas.spacing << 1)) / 3;
		buttonHeight = Resources.imageHeights[36] + (MainCanvas.margin << 1);

		background = Resources.images[backgroundIndex];
		// hero
		spriteHero = Resources.sprites[15];
		heroHalfWidth = Resources.spriteWidths[15];
		heroHalfHeight = Resources.spriteHeights[15];
		heroOffsetX = heroHalfWidth >> 1;
		heroOffsetY = heroHalfHeight >> 1;
		// fire
		fireWidth = Resources.spriteWidths[0];
		fireHeight = Resources.spriteHeights[0];
		fireOffsetX = fireWidth >> 1;
		fireOffsetY = fireHeight >> 1;
		// sprite animation stuff
		Scene.init();
		Hero.frameCount = spriteHero.getRawFrameCount();
		Grid.setup(MainCanvas.screenWidth, MainCanvas.screenHeight);
		Scene.setBounds(MainCanvas.screenWidth / 2, MainCanvas.screenHeight, MainCanvas.screenWidth, MainCanvas.screenHeight);
		Scene.start();

		// A provisional origin at the screen centre; it stays in effect only if reading the level
		// file fails before the origin is set from the file.
		Scene.setOrigin(MainCanvas.centerX, MainCanvas.centerY);
		spriteFire = Resources.sprites[0];
		spriteWalk = Resources.sprites[1];
		spriteBird = Resources.sprites[2];
		spriteCrate = Resources.sprites[3];
		spriteGreen = Resources.sprites[4];
		spriteYellow = Resources.sprites[5];
		spriteRed = Resources.sprites[6];
		spriteBlue = Resources.sprites[7];
		spriteOrange = Resources.sprites[8];
		spritePurple = Resources.sprites[9];
		spriteTeal = Resources.sprites[10];
		// finally load level
		try {
			// open level
			InputStream levelStream = this.getClass().getResourceAsStream("/" + game.level + ".b");
			DataInputStream data = new DataInputStream(levelStream);
			// read level index
			levelIndex = data.readInt();

			String msg = "index: " + levelIndex;
			System.out.println(msg);
			// read level dims
			int ncol = data.readInt();
			int nrow = data.readInt();
			// compute level dims
			String xText = "xOffset: " + Grid.offsetX;
			System.out.println(xText);
			String yText = "yOffset: " + Grid.offsetY;
			System.out.println(yText);

			// The column and row counts are scaled from a 480-pixel reference to the effective
			// screen width. On a 240-wide screen the ratio is 480 / 240 = 2, so 10 columns give an
			// x offset of 5 pixels and 8 rows a y offset of 4.
			int numOfWidth = Scale.toFixed(ncol);
			int numOfHeight = Scale.toFixed(nrow);
			int reqScreenWidth = Scale.toFixed(480);
			int curScreenWidth = 0;
			// fix for heights
			if (MainCanvas.displayWidth == 320 && MainCanvas.displayHeight < 320) curScreenWidth = Scale.toFixed(176);
			else if (MainCanvas.displayWidth == 220 && MainCanvas.displayHeight < 230) curScreenWidth = Scale.toFixed(128);
			else if (MainCanvas.displayWidth == 480 && MainCanvas.displayHeight < 400) curScreenWidth = Scale.toFixed(240);
			else
				curScreenWidth = Scale.toFixed(MainCanvas.screenWidth);
			int scale = Scale.divide(reqScreenWidth, curScreenWidth);
			int newNumOfWidth = Scale.divide(numOfWidth, scale);
			int newNumOfHeight = Scale.divide(numOfHeight, scale);
			int xOff = Scale.toInt(newNumOfWidth);
			int yOff = Scale.toInt(newNumOfHeight);

			// Adds the grid margins so the origin is measured in screen pixels.
			Scene.setOrigin(xOff + Grid.offsetX, yOff + Grid.offsetY); // take care about left and top margin
			// read level statistics
			goalLow = data.readInt();
			goalMid = data.readInt();
			goalHigh = data.readInt();
			totalShots = data.readInt();
			// read all entries
			int numitems = Grid.cells.length;
			for (int i = 0; i < numitems; ++i) {
				Grid.cells[i] = data.readInt();
				int _y = i / Grid.getColumns();
				int _x = i - (_y * Grid.getColumns());
				if (Grid.cells[i] != 0) {
					CollisionMap.set(_x, _y, true);
				} else {
					CollisionMap.set(_x, _y, false);

				}
			}
			// Closing both streams releases the resource; the DataInputStream wraps levelStream.
			data.close();
			levelStream.close();
		} catch (Exception e) {
			String msg = "exception in loading level: " + e;
			System.out.println(msg);
		}
		// init stuff
		counterText = ("" + totalShots + "/" + totalShots).toCharArray();
		cellWidth = Grid.getCellWidth();
		cellHeight = Grid.getCellHeight();
		cellHalfWidth = cellWidth >> 1;
		cellHalfHeight = cellHeight >> 1;
		// x and y for each grid
		gridCols = Grid.getColumns();
		gridRows = Grid.getRows();
		// init offsets
		spriteOffX = new int[11];
		spriteOffY = new int[11];
		// green, yellow
		spriteOffX[4] = Resources.spriteWidths[4] >> 1;
		spriteOffY[4] = Resources.spriteHeights[4] >> 1;
		spriteOffX[5] = Resources.spriteWidths[5] >> 1;
		spriteOffY[5] = Resources.spriteHeights[5] >> 1;
		// fire
		spriteOffX[0] = Resources.spriteWidths[0] >> 1;
		spriteOffY[0] = Resources.spriteHeights[0] >> 1;
		// walk
		spriteOffX[1] = Resources.spriteWidths[1] >> 1;
		spriteOffY[1] = Resources.spriteHeights[1] >> 1;
		// bird
		spriteOffX[2] = Resources.spriteWidths[2] >> 1;
		spriteOffY[2] = Resources.spriteHeights[2] >> 1;
		// red
		spriteOffX[6] = Resources.spriteWidths[6] >> 1;
		spriteOffY[6] = Resources.spriteHeights[6] >> 1;
		// purple
		spriteOffX[9] = Resources.spriteWidths[9] >> 1;
		spriteOffY[9] = Resources.spriteHeights[9] >> 1;
		// blue
		spriteOffX[7] = Resources.spriteWidths[7] >> 1;
		spriteOffY[7] = Resources.spriteHeights[7] >> 1;
		// orange
		spriteOffX[8] = Resources.spriteWidths[8] >> 1;
		spriteOffY[8] = Resources.spriteHeights[8] >> 1;
		// teal
		spriteOffX[10] = Resources.spriteWidths[10] >> 1;
		spriteOffY[10] = Resources.spriteHeights[10] >> 1;
		// crate
		spriteOffX[3] = Resources.spriteWidths[3] >> 1;
		spriteOffY[3] = Resources.spriteHeights[3] >> 1;
		// One entry per cell for the centres and the four animation counters.
		cellX = new int[gridCols * gridRows];
		cellY = new int[gridCols * gridRows];
		// init
		fireFrames = new int[gridCols * gridRows];
		dustFrames = new int[gridCols * gridRows];
		purpleFrames = new int[gridCols * gridRows];
		birdFrames = new int[gridCols * gridRows];
		sparkWidth = Resources.spriteWidths[16];
		sparkHeight = Resources.spriteHeights[16];
		sparkOffX = sparkWidth >> 1;
		sparkOffY = sparkHeight >> 1;
		// Every animation counter starts idle at -1. Centres add half a cell: with offsetX 8,
		// cellWidth 20 and column 2, cellX is 8 + 40 + 10 = 58.
		for (int j = 0; j < gridRows; ++j) {
			for (int i = 0; i < gridCols; ++i) {
				int idx = j * gridCols + i;
				fireFrames[idx] = -1;
				dustFrames[idx] = -1;
				purpleFrames[idx] = -1;
				birdFrames[idx] = -1;
				cellX[idx] = (Grid.offsetX + (i * cellWidth) + (cellHalfWidth));
				cellY[idx] = (Grid.offsetY + (j * cellHeight) + (cellHalfHeight));
			}
		}
		// init all other rects
		int extraHeight = 0;
		int offY = 0;
		int deltaHeight = 4;
		
		// top panel
		if (MainCanvas.screenWidth == 128 || (MainCanvas.displayWidth == 220 && MainCanvas.displayHeight < 230)){
			hitRects[0] = new Rect(-1, -1, MainCanvas.screenWidth + 2, (Resources.imageHeights[25]) + (MainCanvas.margin << 1) + 2);
			offY = -1;
			deltaHeight = 2;
		}	
		else if ((MainCanvas.screenWidth == 176 || (MainCanvas.displayWidth == 320 && MainCanvas.displayHeight < 320)) == true) {
			hitRects[0] = new Rect(-1, -1, MainCanvas.screenWidth + 2, Resources.imageHeights[33] + (MainCanvas.margin << 2) + 2);
			offY = -1;
		} 
		else if (MainCanvas.screenWidth == 240) {
			hitRects[0] = new Rect(-2, -2, MainCanvas.screenWidth + 4, Resources.imageHeights[25] + (MainCanvas.margin << 2) + 4);
			if (MainCanvas.touchEnabled == true) deltaHeight = 3;
		} 
		else if (MainCanvas.displayWidth == 480 && MainCanvas.displayHeight < 400) {
				hitRects[0] = new Rect(-2, -2, MainCanvas.screenWidth + 4, Resources.imageHeights[25] + (MainCanvas.margin << 2) + 4);
		} 
		else {
			hitRects[0] = new Rect(-2, -2, MainCanvas.screenWidth + 4, MainCanvas.menuButtonHeight + 4);
		}
		
		// Tall 480- and 360-wide screens use a trim of 3 whatever branch ran above.
		if ((MainCanvas.screenWidth == 480 && MainCanvas.screenHeight > 480) || (MainCanvas.screenWidth == 360 && MainCanvas.screenHeight > 400)) deltaHeight = 3;
		
		// bottom
		if (MainCanvas.touchEnabled) {
			if (MainCanvas.screenWidth == 240 && MainCanvas.screenHeight > 350) extraHeight = (Resources.spriteHeights[22] << 1) + (MainCanvas.spacing << 1);
			else if (MainCanvas.screenWidth == 240 && MainCanvas.screenHeight > 319) extraHeight = (Resources.spriteHeights[22] * 3 / 2) + (MainCanvas.spacing << 1);
			else 
				extraHeight = Resources.spriteHeights[22] + (MainCanvas.spacing << 1);
		} else {
			if (MainCanvas.screenWidth == 128 || (MainCanvas.displayWidth == 220 && MainCanvas.displayHeight < 230)) extraHeight = Resources.imageHeights[34] + (MainCanvas.margin << 1);
			else if (MainCanvas.screenWidth == 176 || (MainCanvas.displayWidth == 320 && MainCanvas.displayHeight < 320)) extraHeight = Resources.imageHeights[34] + (MainCanvas.margin << 1) + 2;
			else extraHeight = Resources.imageHeights[34] + (MainCanvas.margin << 2);
		}
			// The action button sits at the right end of the bottom strip and is as tall as the
			// strip.
			hitRects[14] = new Rect(MainCanvas.screenWidth - Resources.imageWidths[38] - (MainCanvas.margin << 2) - 2, MainCanvas.screenHeight - extraHeight - 1, Resources.imageWidths[38] + ( MainCanvas.margin << 2 ) + 4, extraHeight + 2);
			// backRect, nextRect and prevRect double their button's height and keep the bottom
			// edge at the screen bottom, giving a taller touch target; a 40-pixel button becomes
			// an 80-pixel area starting at screenHeight - 80.
			backRect = new Rect(hitRects[14]);
			backRect.height = 2 * backRect.height;
			backRect.y = MainCanvas.screenHeight - backRect.height;
		
		// Large screens put the menu button inside the top bar near its right edge, other touch
		// screens use a wider margin there, and key-only devices place it in the bottom-right
		// corner.
		if (MainCanvas.screenWidth == 480 || (MainCanvas.screenWidth == 360 && !(MainCanvas.displayWidth == 480 && MainCanvas.displayHeight < 400))) {
			hitRects[1] = new Rect(hitRects[0].right() - (MainCanvas.margin) - Resources.imageWidths[36], hitRects[0].centerY() - (Resources.imageHeights[36] >> 1), Resources.imageWidths[36], Resources.imageHeights[36]);
		} else if (MainCanvas.touchEnabled) {
			hitRects[1] = new Rect(hitRects[0].right() - (MainCanvas.margin << 2) - Resources.imageWidths[36], hitRects[0].centerY() - (Resources.imageHeights[36] >> 1), Resources.imageWidths[36], Resources.imageHeights[36]);
		} else {
			hitRects[1] = new Rect(MainCanvas.screenWidth - Resources.imageWidths[36] - (MainCanvas.margin << 2) - 2, (MainCanvas.screenHeight - (Resources.imageHeights[36] + (MainCanvas.spacing << 1))) - 1, Resources.imageWidths[36] + (MainCanvas.margin << 2) + 4, Resources.imageHeights[36] + (MainCanvas.spacing << 1) + 2);
		}
		// menuRect doubles the menu button's width and height around the same centre column, with
		// the same top edge, as a larger tap area.
		menuRect = new Rect(hitRects[1]);
		menuRect.height = 2*(menuRect.height );
		menuRect.width = 2 * menuRect.width;
		menuRect.y = hitRects[1].y;
		menuRect.x = hitRects[1].centerX() - (menuRect.width >> 1);
		// On touch screens the strip leaves room for the action button at the right; without touch
		// it spans the whole width.
		if (MainCanvas.touchEnabled) {
			if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
				hitRects[11] = new Rect(-2, MainCanvas.screenHeight - extraHeight - 1, MainCanvas.screenWidth - (hitRects[14].width - 4) + 4, extraHeight + 2);
			} else {
				hitRects[11] = new Rect(-1, MainCanvas.screenHeight - extraHeight - 1, MainCanvas.screenWidth - (hitRects[14].width - 2) + 2, extraHeight + 2);
			}
		} else {
			hitRects[11] = new Rect(-1, MainCanvas.screenHeight - extraHeight - 1, MainCanvas.screenWidth + 2, extraHeight + 2);
		}
		// right
		int tmpWidth = ((hitRects[11].width - 4) >> 1);
		hitRects[12] = new Rect(hitRects[11].x + 1, hitRects[11].y, tmpWidth + 2, hitRects[11].height);
		nextRect = new Rect(hitRects[12]);
		nextRect.height = 2 * nextRect.height;
		nextRect.y = MainCanvas.screenHeight - nextRect.height;
		// left
		hitRects[13] = new Rect(hitRects[11].x + (hitRects[11].width >> 1) - 3, hitRects[11].y, tmpWidth + 6, hitRects[11].height);
		prevRect = new Rect(hitRects[13]);
		prevRect.height = 2 * prevRect.height;
		prevRect.y = MainCanvas.screenHeight - prevRect.height;
		// Starts at the left arrow and runs to the screen's right edge, so it also covers the
		// action button.
		arrowClipRect = new Rect(hitRects[12].x, hitRects[12].y, MainCanvas.screenWidth, hitRects[12].height);
		// init menu buttons
		hitRects[3] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonWidth) >> 1, MainCanvas.centerY - (MainCanvas.spacing) - MainCanvas.menuButtonHeight, MainCanvas.menuButtonWidth, MainCanvas.menuButtonHeight); // REPLAY
		hitRects[2] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonWidth) >> 1, hitRects[3].y - MainCanvas.margin - MainCanvas.menuButtonHeight, MainCanvas.menuButtonWidth, MainCanvas.menuButtonHeight); // RESUME
		hitRects[4] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonWidth) >> 1, hitRects[3].bottom() + MainCanvas.margin, MainCanvas.menuButtonWidth, MainCanvas.menuButtonHeight); // SOUND
		hitRects[5] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonWidth) >> 1, hitRects[4].bottom() + MainCanvas.margin, MainCanvas.menuButtonWidth, MainCanvas.menuButtonHeight); // HELP
		hitRects[6] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonWidth) >> 1, hitRects[5].bottom() + MainCanvas.margin, MainCanvas.menuButtonWidth, MainCanvas.menuButtonHeight); // EXIT
		// A square of menuButtonWidth on each side, centred on screen; its three buttons sit in a
		// row just below it.
		hitRects[7] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonWidth) >> 1, (MainCanvas.screenHeight - MainCanvas.menuButtonWidth) >> 1, MainCanvas.menuButtonWidth, MainCanvas.menuButtonWidth); // end dialog
		hitRects[8] = new Rect(hitRects[7].x, hitRects[7].bottom() + (MainCanvas.spacing), buttonWidth, buttonHeight);
		hitRects[9] = new Rect(hitRects[8].right() + (MainCanvas.spacing), hitRects[7].bottom() + (MainCanvas.spacing), buttonWidth, buttonHeight);
		hitRects[10] = new Rect(hitRects[9].right() + (MainCanvas.spacing), hitRects[7].bottom() + (MainCanvas.spacing), buttonWidth, buttonHeight);

		// The up and down buttons are squares centred horizontally at the top and bottom edges;
		// close is 1.5 times image 8's width, in the bottom-right corner.
		menuButtons[1] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonHeight) >> 1, MainCanvas.margin, MainCanvas.menuButtonHeight, MainCanvas.menuButtonHeight); // up
		menuButtons[2] = new Rect((MainCanvas.screenWidth - MainCanvas.menuButtonHeight) >> 1, MainCanvas.screenHeight - MainCanvas.margin - MainCanvas.menuButtonHeight, MainCanvas.menuButtonHeight, MainCanvas.menuButtonHeight); // down
		menuButtons[0] = new Rect (MainCanvas.screenWidth - (MainCanvas.margin + (3 * Resources.imageWidths[8]/2)), MainCanvas.screenHeight - (MainCanvas.margin + (MainCanvas.menuButtonHeight)), 3 * Resources.imageWidths[8]/2, MainCanvas.menuButtonHeight); // close


		// init progress bar
		progressImage = Resources.images[34];
		barCapImage = Resources.images[35];
		// The panel starts idle; startIntro or a launch starts it moving.
		panelPhase = 0;
		panelAtRest = true;
		// bottom panel
      hitRects[15] = new Rect(hitRects[11].x, MainCanvas.screenHeight, hitRects[11].width, hitRects[11].height);
      // Leaves room for one button height plus 2 pixels above. With 40-pixel buttons on a 320-high
      // screen, it starts at y 44 and is 320 - 80 - 16 = 224 high.
      messageRect = new Rect(0, (0 + 2) + hitRects[2].height + (2), MainCanvas.screenWidth, MainCanvas.screenHeight - (2 * hitRects[2].height) - (hitRects[2].height / 2 - 4));
		// start intro
		if (!MainCanvas.touchEnabled) {
			startIntro();
		}

		// gap centres image 28 vertically in the dialog's spare height; counterY then lies that
		// gap below the image.
		int gap = ((hitRects[7].height - MainCanvas.margin - Resources.imageHeights[28]) >> 1);
		if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
			counterY = hitRects[7].y + Resources.imageHeights[28] + gap;
		}else{
			counterY = hitRects[7].y + MainCanvas.margin + Resources.imageHeights[28] + gap;
		}
		
		// init progress bar rect
		barX = hitRects[1].x - MainCanvas.margin - barWidth - (Resources.imageWidths[25]>>1);
			
		// Each branch centres the bar on the top bar's middle, with a one-pixel upward nudge on
		// some sizes.
		if (MainCanvas.screenWidth == 240 || (MainCanvas.displayWidth == 480 && MainCanvas.displayHeight < 400)) {
			barY = hitRects[0].centerY() - (barHeight >> 1) - 1;
		} else if (MainCanvas.screenWidth == 176 || (MainCanvas.displayWidth == 320 && MainCanvas.displayHeight < 320)) {
			barY = (hitRects[0].centerY()) - (barHeight >> 1) - 1;
		} else if (MainCanvas.displayWidth == 220 && MainCanvas.displayHeight < 230){
			barY = (hitRects[0].centerY()) - (barHeight >> 1);
		} else if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
			barY = hitRects[0].centerY() - (barHeight >> 1) - 1; 
		} else {
			barY = hitRects[0].centerY() - (barHeight >> 1);
		}
		// intro screens for every fifth of the first levels
		if ((game.level == 0) ||
				(game.level == (5)) ||
				(game.level == (10)) ||
				(game.level == (15)) ||
				(game.level == (20)) ||
				(game.level == (25)) ||
				(game.level == (30)) ||
				(game.level == (35))) {
			if ((!MainCanvas.introShown0) && game.level == 0) {
				state = STATE_START;
			} else {
				if ((!MainCanvas.introShown5) && game.level == 5) {
					state = STATE_START;
				} else
					if ((!MainCanvas.introShown10) && game.level == 10) {
						state = STATE_START;
					} else
						if ((!MainCanvas.introShown15) && game.level == 15) {
							state = STATE_START;
						} else
							if ((!MainCanvas.introShown20) && game.level == 20) {
								state = STATE_START;
							} else
								if ((!MainCanvas.introShown25) && game.level == 25) {
									state = STATE_START;
								} else
									if ((!MainCanvas.introShown30) && game.level == 30) {
										state = STATE_START;
									} else
										if ((!MainCanvas.introShown35) && game.level == 35) {
											state = STATE_START;
										} else
											state = STATE_GAME;
			}
		} else {
			state = STATE_GAME;
		}

		// Per-level state is reset after the file is read, so a replay starts with no shots used
		// and no score.
		levelEnded = false;
		levelSucceeded = false;
		canAdvance = false;
		elapsed = 0;
		// Read after the level file so it reflects the newly loaded grid.
		parTime = Grid.getMaxScore();
		shotsFired = 0;
		starsEarned = 0;
		Scene.locked = false;
		animTick = 0;
		// init effects variables
		Effects.reset();
		int tmp_offX = 0;
		int tmp_offY = 0;
		int tmp = 0;
		// progress bar offset fix		
			if (MainCanvas.displayWidth == 480 && (MainCanvas.displayHeight < 400)) progressOffset = 5;
			else if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
				progressOffset = 16;
				tmp_offX = 1;
				tmp_offY = -1;
				tmp = -2;
				if (MainCanvas.screenWidth == 360) {
		        tmp_offX = 1;
				tmp_offY = -1;
				tmp = -3;
				progressOffset = 6;
				}
			}
			else if (MainCanvas.displayWidth == 320 && (MainCanvas.displayHeight < 320)) progressOffset = 4;
			else if (MainCanvas.screenWidth == 240 || MainCanvas.screenWidth == 320) progressOffset = 5;
			else 
				progressOffset = 4;

		
		// top image
		topImage = Image.createImage(hitRects[0].width, hitRects[0].height);
		Graphics gg = topImage.getGraphics();
		gg.setColor(0x00000000);
		gg.fillRect(0, 0, topImage.getWidth(), topImage.getHeight());

		Rect tmp_rect = new Rect(0, offY, hitRects[0].width,  hitRects[0].height);
		FrameDrawer.draw(gg, Resources.sprites[12], tmp_rect);

		// Hints the VM to reclaim memory after each large image allocation on memory-limited
		// devices.
		System.gc();
		topHeight = topImage.getHeight();
		// bottom image
		bottomImage = Image.createImage(hitRects[15].width + tmp, hitRects[15].height);
		gg = bottomImage.getGraphics();
		gg.setColor(0x00000000);
		gg.fillRect(0, 0, bottomImage.getWidth(), bottomImage.getHeight());
		tmp_rect = new Rect(0 + tmp_offX, tmp_offY, hitRects[15].width + 2 + tmp, hitRects[15].height);
		FrameDrawer.draw(gg, Resources.sprites[12], tmp_rect);
		// The cap is centred using image 34's width and the same progressOffset that the charge
		// bar uses, so the charge bar drawn later lines up with the cap.
		gg.drawImage(barCapImage, (bottomImage.getWidth() - Resources.imageWidths[34]) >> 1, bottomImage.getHeight() - (Resources.imageHeights[34]) - progressOffset, Graphics.TOP | Graphics.LEFT);
		System.gc();
		bottomHeight = bottomImage.getHeight();
		needsRedraw = true;
		// dynamic clip rectangle
		if (MainCanvas.touchEnabled){
			clipRect = new Rect(0, hitRects[0].bottom(), MainCanvas.screenWidth, MainCanvas.screenHeight - hitRects[0].height - (hitRects[11].height) + (deltaHeight));
		} else {
			clipRect = new Rect(0, hitRects[0].bottom(), MainCanvas.screenWidth, MainCanvas.screenHeight - hitRects[0].height - (barCapImage.getHeight()) - (deltaHeight >> 1) - (deltaHeight));
		}
		// A two-line text area at the bottom of the end dialog, inset by margin on each side, for
		// the hint about the next star.
		hudTextRect = new Rect(hitRects[7].x + MainCanvas.margin, hitRects[7].bottom() - game.font.getHeight() * 2 - MainCanvas.margin,
				 hitRects[7].width - (MainCanvas.margin << 1), game.font.getHeight() * 2);
		hudText = new TextBox(game.font);
		hudText.setText(Resources.texts[0].getString(7), hudTextRect.width);

		menuText = new TextBox(game.font);
		messageText = new TextBox(game.font);
		endText = new TextBox(game.font);
		// MESSAGE _TEXT
		String s = Resources.texts[0].getString(15);
		messageText.setText(Resources.texts[0].getString(2) + "\n\n" + s, messageRect.width);
		
		needsRedraw = true;
		dirty = true;
		topDirty = true;
		// Music starts last, after the world is known.
		updateMusic();
	}//end of init

	/**
	 * Restarts the music for the current world only when sound is on; stop comes first so two
	 * tracks never overlap.
	 */
	private void updateMusic() {
		if (MainCanvas.sound.isEnabled()) {
			MainCanvas.sound.stop();
			if (game.world == 0) {
				MainCanvas.sound.play(0, -1);
			} else
				if (game.world == 1) {
					MainCanvas.sound.play(Sounds.musicWorld2, -1);
				} else
					if (game.world == 2) {
						MainCanvas.sound.play(Sounds.musicWorld3, -1);
					}
		}
	}

	// end of init method
	// reloads a level, called on replay or when moving to the next level
	private final void loadLevel(int levelIndex) {
		// Reloads level data in place for a replay or the next level. Unlike init it keeps the
		// layout, cell centres and prerendered panels, so it assumes the new level has the same
		// grid size.
		showEndScreen = false;
		needsRedraw = true;
		dirty = true;
		topDirty = true;
		int backgroundIndex = -1;
		switch (game.world) {
			case 0:
				backgroundIndex = 2;
				break;
			case 1:
				backgroundIndex = 3;
				break;
			case 2:
				backgroundIndex = 4;
				break;
			default:
				break;
		}
		// The old background is released before game.world is recalculated, which lets the switch
		// above still pick the image that is now loaded.
		background = null;
		Resources.unloadImage(backgroundIndex);
		// Twenty levels per world: levels 0 to 19 are world 0, 20 to 39 world 1, and 45 is world
		// 2.
		game.world = levelIndex / 20;

		updateMusic();
		switch (game.world) {
			case 0:
				backgroundIndex = 2;
				break;
			case 1:
				backgroundIndex = 3;
				break;
			case 2:
				backgroundIndex = 4;
				break;
			default:
				break;
		}
		// load resources for a level ...
		Resources.loadImage(backgroundIndex);
		background = Resources.images[backgroundIndex];
		// clear old data
		Scene.reset();
		// finally load level
		try {
			// open level
			InputStream levelStream = this.getClass().getResourceAsStream("/" + levelIndex + ".b");
			DataInputStream data = new DataInputStream(levelStream);
			// read level index
			this.levelIndex = data.readInt();
			String msg = "index: " + this.levelIndex;
			System.out.println(msg);
			// read level dims
			int ncol = data.readInt();
			int nrow = data.readInt();
			// compute level dims
			int numOfWidth = Scale.toFixed(ncol);
			int numOfHeight = Scale.toFixed(nrow);
			int reqScreenWidth = Scale.toFixed(480);
			int curScreenWidth = 0;
			// fix for heights
			if (MainCanvas.displayWidth == 320 && MainCanvas.displayHeight < 320) curScreenWidth = Scale.toFixed(176);
			else if (MainCanvas.displayWidth == 220 && MainCanvas.displayHeight < 230) curScreenWidth = Scale.toFixed(128);
			else if (MainCanvas.displayWidth == 480 && MainCanvas.displayHeight < 400) curScreenWidth = Scale.toFixed(240);
			else
				curScreenWidth = Scale.toFixed(MainCanvas.screenWidth);
			int scale = Scale.divide(reqScreenWidth, curScreenWidth);
			int newNumOfWidth = Scale.divide(numOfWidth, scale);
			int newNumOfHeight = Scale.divide(numOfHeight, scale);
			int xOff = Scale.toInt(newNumOfWidth);
			int yOff = Scale.toInt(newNumOfHeight);
			Scene.setOrigin(xOff + Grid.offsetX, yOff + Grid.offsetY); // take care about left and top margin
			// read level statistics
			goalLow = data.readInt();
			goalMid = data.readInt();
			goalHigh = data.readInt();
			totalShots = data.readInt();
			// read all entries
			int numitems = Grid.cells.length;
			for (int i = 0; i < numitems; ++i) {
				Grid.cells[i] = data.readInt();
				int _y = i / Grid.getColumns();
				int _x = i - (_y * Grid.getColumns());
				if (Grid.cells[i] != 0) {
					CollisionMap.set(_x, _y, true);
				} else {
					CollisionMap.set(_x, _y, false);
				}
			}
			data.close();
			levelStream.close();
		} catch (Exception e) {
			String msg = "exception in loading level: " + e;
			System.out.println(msg);
		}

		// intro screens for every fifth of the first levels
		if ((game.level == 0) ||
				(game.level == (0 + 5)) ||
				(game.level == (0 + 10)) ||
				(game.level == (0 + 15)) ||
				(game.level == (0 + 20)) ||
				(game.level == (0 + 25)) ||
				(game.level == (0 + 30)) ||
				(game.level == (0 + 35))) {
			if ((!MainCanvas.introShown0) && game.level == 0) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown5) && game.level == 5) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown10) && game.level == 10) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown15) && game.level == 15) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown20) && game.level == 20) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown25) && game.level == 25) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown30) && game.level == 30) {
				state = STATE_START;
			} else if ((!MainCanvas.introShown35) && game.level == 35) {
				state = STATE_START;
			} else
				state = STATE_GAME;
		} else {
			state = STATE_GAME;
		}
		// A pending START or WIN state set on MainCanvas takes precedence over the intro check.
		if (MainCanvas.pendingState == STATE_START || MainCanvas.pendingState == STATE_WIN)
			state = MainCanvas.pendingState;
		
		levelEnded = false;
		levelSucceeded = false;
		canAdvance = false;
		elapsed = 0;
		shotsFired = 0;
		starsEarned = 0;
		Scene.locked = false;
		animTick = 0;
		// init sprites
		fireFrames = new int[gridCols * gridRows];
		dustFrames = new int[gridCols * gridRows];
		purpleFrames = new int[gridCols * gridRows];
		birdFrames = new int[gridCols * gridRows];
		
		for (int j = 0; j < gridRows; ++j) {
			for (int i = 0; i < gridCols; ++i) {
				int idx = j * gridCols + i;
				fireFrames[idx] = -1;
				dustFrames[idx] = -1;
				purpleFrames[idx] = -1;
				birdFrames[idx] = -1;
			}
		}

		panelPhase = 0;
		panelAtRest = true;
		// start intro
		if (!MainCanvas.touchEnabled) {
			startIntro();
		}
		// init stuff
		counterText = ("" + totalShots + "/" + totalShots).toCharArray();
		// init level statistics
		parTime = Grid.getMaxScore();
	}//end of loadLevel method

	/**
	 * Releases the sprites, images and hitRects; paint and the input handlers use hitRects, so
	 * they must not run after this.
	 */
	public final void unload() {
		// clear resources
		spriteFire = null;
		spriteWalk = null;
		spriteBird = null;
		spriteCrate = null;
		spriteGreen = null;
		spriteYellow = null;
		spriteRed = null;
		spriteBlue = null;
		spriteOrange = null;
		spritePurple = null;
		spriteTeal = null;
		background = null;
		spriteHero = null;
		fillImage = null;
		barImage = null;
		selectedSprite = null;
		cursorSprite = null;
		progressImage = null;
		barCapImage = null;
		for(int i=0; i<hitRects.length; i++){
			hitRects[i] = null;
		}
		hitRects = null;
		int backgroundIndex = -1;
		switch (game.world) {
			case 0:
				backgroundIndex = 2;
				break;
			case 1:
				backgroundIndex = 3;
				break;
			case 2:
				backgroundIndex = 4;
				break;
			default:
				break;
		}
		// Mirrors the load lists in init, except the -1 entry.
		Resources.unloadImages(new int[]{backgroundIndex, 42, 7, 8, 27, 39, 28, 32, 34, 35, 33, 15, 36, 16, 26, 25, 29, 38});
		Resources.unloadSprites(new int[]{23, 15, 16, 19, 4, 5, 22, 0, 1, 2, 3, 6, 7, 8, 9, 10, 13, 17, 18});
	}

	/**
	 * Opens the pause menu with resume highlighted; the end dialog, intro card and win card are
	 * left unchanged.
	 */
	public static void pause() {
		if (state != STATE_END) {
			if (state == STATE_START || state == STATE_WIN) return;
			state = STATE_MENU;
			menuCursor = 2;
		}
	}

	/**
	 * Game logic runs only in STATE_GAME, end-of-level bookkeeping only in STATE_END, and a
	 * repaint is requested every tick either way.
	 */
	public final void update(long time) {
		//UPDATE LOGIC
		// game logic
		if (state == STATE_GAME) {
			// Keys 3 and 4 move while held, so holding a key moves the scene on every tick.
			if (KeyInput.isHeld(3)) {
				Scene.moveLeft();
			}
			if (KeyInput.isHeld(4)) {
				Scene.moveRight();
			}
			// Touch arrows use an else-if, so the left arrow wins if both flags are set.
			if (upPressed) {
				System.out.println("holding left arrow");
				dirty = true;
				Scene.moveLeft();
			} else 
				if (downPressed) {
					dirty = true;
					Scene.moveRight();
				}
			if (leftPressed) {
				dirty = true;
				Scene.charge();
			}
			// Scene advances after this tick's input has been applied.
			Scene.update();
			
			
			// The level ends only when no shots remain and Scene.activeCount is 0.
			if (totalShots - shotsFired == 0) {
				if (Scene.activeCount == 0) {
					System.out.println("level ENDED");
					// Reaching goalLow marks success; below it the level still ends but levelEnded
					// stays false, and no stars are saved.
					if (elapsed >= goalLow) {
						levelEnded = true;
						levelSucceeded = true; //update statistics
						System.out.println("level SUCCEED");
					}
					// The ranges cover every elapsed value, so exactly one hint and star count
					// apply. With goals 100, 200 and 300 and elapsed 150, the text shows 50
					// followed by string 9, and 1 star.
					if (elapsed < goalLow) {
						hudText.setText((goalLow - elapsed) + " " + Resources.texts[0].getString(8), hudTextRect.width);
						starsEarned = 0;
					}
					if (elapsed >= goalLow && elapsed < goalMid) {
						hudText.setText((goalMid - elapsed) + " " + Resources.texts[0].getString(9), hudTextRect.width);
						starsEarned = 1;
					}
					if (elapsed >= goalMid && elapsed < goalHigh) {
						hudText.setText((goalHigh - elapsed) + " " + Resources.texts[0].getString(10), hudTextRect.width);
						starsEarned = 2;
					}
					if (elapsed >= goalHigh) {
						hudText.setText(Resources.texts[0].getString(11), hudTextRect.width);
						starsEarned = 3;
					}
					state = STATE_END;
					// Key-only devices preselect next; the last level preselects exit and shows
					// the end screen.
					if (!MainCanvas.touchEnabled) {
						menuCursor = 10;
						if (game.level != 59) {
							// Predicts the total after this level's best is raised. With 10 stars
							// in total, 1 previously on this level and 3 earned now, the total
							// becomes 12; if the next level needs more than that, the cursor moves
							// to replay.
							if (!(levelEnded && game.getTotalStars() + (starsEarned > game.stars[game.level] ? starsEarned - game.stars[game.level] : 0) >= MainCanvas.starsRequired(game.level + 1))) {
								menuCursor = 9;
							}
						} else {

							showEndScreen = true;
							menuCursor = 8;
							// The finale track is played with a count argument of 1, where the
							// world music uses -1.
							if(MainCanvas.sound.isEnabled()){
								MainCanvas.sound.stop();
								MainCanvas.sound.play(Sounds.musicFinale, 1);
							}
						}
					} else if (game.level == 59) {
						showEndScreen = true;
						if(MainCanvas.sound.isEnabled()){
							MainCanvas.sound.stop();
							MainCanvas.sound.play(Sounds.musicFinale, 1);
						}
					}
				} // end of if (Scene.activeCount == 0)
			}// end of if (totalShots - shotsFired == 0 )
		} // end of if (state == GAME)

		// Runs on the first tick in STATE_END; clearing levelSucceeded makes the save happen once.
		if (state == STATE_END) {
			if (levelEnded) {
				if (levelSucceeded) {
					levelSucceeded = false;
					// Only raises a level's stored stars, so replaying with a worse score keeps
					// the best.
					if (elapsed >= goalLow && game.stars[game.level] <= 1) game.stars[game.level] = 1;
					if (elapsed >= goalMid && game.stars[game.level] < 2) game.stars[game.level] = 2;
					if (elapsed >= goalHigh && game.stars[game.level] < 3) game.stars[game.level] = 3;
					// canAdvance is not set on the last level's end screen.
					if (!showEndScreen)
						if (game.getTotalStars() >= MainCanvas.starsRequired(game.level + 1))
							canAdvance = true;
					// Saved right after the stars change so the result is stored at once.
					MainCanvas.storage.save();
				}
			}
		} // end of if state = END
		game.requestRepaint();
	}//end game logic

	/**
	 * Paint order: background and tiles, top bar, moving objects, bottom controls, sliding panel
	 * with charge bar, state overlay, then effects and intro cards on top.
	 */
	public final void paint(Graphics graphics) {
		// Forced on every paint, so the top bar is redrawn each frame.
		topDirty = true;
		// Resets before incrementing, so the counter cycles 1, 2 and paintObjects sees 2 on every
		// second frame.
		if (frameCounter > frameLimit) frameCounter = 0;
		frameCounter++;
		if (drawingLevel) {
			// Only the first paint after a load clears the clip for a full redraw; later paints
			// draw the background through clipRect.
			if (!needsRedraw) graphics.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
			else {
				ScreenUtil.resetClip(graphics);
				needsRedraw = false;
			}
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
	//RENDER LOGIC


			paintObjects(graphics);
			// The top bar is copied from its prerendered image, then the hero icon, progress bar
			// and shot counter are drawn on it.
			if (topDirty) {
				graphics.setClip(hitRects[0].x, 0, hitRects[0].width, topHeight);
				graphics.drawImage(topImage, hitRects[0].x, hitRects[0].y, Graphics.TOP | Graphics.LEFT);
				spriteHero.setFrame(0);
				((Layer) spriteHero).setPosition(MainCanvas.margin + Grid.offsetX, hitRects[0].centerY() - heroOffsetY);
				spriteHero.paint(graphics);
				// draw progress bar
				graphics.drawImage(fillImage, barX, barY, Graphics.TOP | Graphics.LEFT);
				// Below goalLow the bar fills part of the first segment: with a 30-pixel segment,
				// goalLow 100 and elapsed 50, it is 30 * 50 / 100 = 15 pixels.
				if (elapsed < goalLow) {
					graphics.drawRegion(barImage, 0, 0, (barSegment * elapsed) / goalLow, barHeight, 0, barX, barY, Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(Resources.images[29], barX + (barSegment - (barSegment / 2)) - (Resources.imageWidths[29] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(Resources.images[29], barX + ((barSegment << 1) - (barSegment / 2)) - (Resources.imageWidths[29] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
					graphics.drawImage(Resources.images[29], barX + ((barSegment * 3) - (barSegment / 2)) - (Resources.imageWidths[29] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);

				} else
					if (elapsed >= goalLow && elapsed < goalMid) {
						graphics.drawRegion(barImage, 0, 0, barSegment + ((barSegment * (elapsed - goalLow)) / (goalMid - goalLow)), barHeight, 0, barX, barY, Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(Resources.images[25], barX + (barSegment - (barSegment / 2)) - (Resources.imageWidths[25] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(Resources.images[29], barX + ((barSegment << 1) - (barSegment / 2)) - (Resources.imageWidths[29] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(Resources.images[29], barX + ((barSegment * 3) - (barSegment / 2)) - (Resources.imageWidths[29] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
					} else
						if (elapsed >= goalMid && elapsed < goalHigh) {
							graphics.drawRegion(barImage, 0, 0, (barSegment << 1) + (barSegment * (elapsed - goalMid)) / (goalHigh - goalMid), barHeight, 0, barX, barY, Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(Resources.images[25], barX + (barSegment - (barSegment / 2)) - (Resources.imageWidths[25] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(Resources.images[25], barX + ((barSegment << 1) - (barSegment / 2)) - (Resources.imageWidths[25] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(Resources.images[29], barX + ((barSegment * 3) - (barSegment / 2)) - (Resources.imageWidths[29] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
						} else
							if (elapsed >= goalHigh) {
								graphics.drawRegion(barImage, 0, 0, barSegment * 3, barHeight, 0, barX, barY, Graphics.TOP | Graphics.LEFT);
								graphics.drawImage(Resources.images[25], barX + (barSegment - (barSegment / 2)) - (Resources.imageWidths[25] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
								graphics.drawImage(Resources.images[25], barX + ((barSegment << 1) - (barSegment / 2)) - (Resources.imageWidths[25] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
								graphics.drawImage(Resources.images[25], barX + ((barSegment * 3) - (barSegment / 2)) - (Resources.imageWidths[25] >> 1), barY + barMidY - (Resources.imageWidths[29] >> 1), Graphics.TOP | Graphics.LEFT);
							}
				// The remaining/total counter sits right of the hero icon, centred vertically in
				// the top bar.
				game.font.drawChars(graphics, counterText, heroHalfWidth + (MainCanvas.margin << 1) + Grid.offsetX, hitRects[0].centerY() - (game.font.getHeight() >> 1), Graphics.TOP | Graphics.LEFT); // left top
			}
		} else {
			ScreenUtil.resetClip(graphics);
			needsRedraw = false;
			dirty = true;
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			paintObjects(graphics);
		}
		// On touch screens the menu icon is redrawn in the top bar; on key-only screens it is
		// drawn on the bottom panel instead.
		if (MainCanvas.touchEnabled){
			if (topDirty) {
				topDirty = false;
				graphics.drawImage(Resources.images[36], hitRects[1].centerX() - (Resources.imageWidths[36] >> 1), hitRects[1].centerY() - (Resources.imageHeights[36] >> 1), Graphics.TOP | Graphics.LEFT);
			}
		} else {
			if (topDirty) {
				topDirty = false;
			}
		}
		// Moving objects are clipped to the play area so they do not cover the bars.
		graphics.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		// Checks the first 50 Scene slots; type 0 is drawn with the hero sprite and type 3 with
		// frame 2 of the fire sprite, other types are left to Scene.paint.
		for (int i = 0; i < 50; i++) {
			// render hero
			if (Scene.objects[i] != null) {
				if (Scene.objects[i].getType() == 0) {
					spriteHero.setFrame(Scene.objects[i].frame);
					((Layer) spriteHero).setPosition(Scene.objects[i].getX() - heroOffsetX,
							Scene.objects[i].getY() - heroOffsetY);
					spriteHero.paint(graphics);
				} else
					if (Scene.objects[i].getType() == 3) {
						spriteFire.setFrame(2);
						((Layer) spriteFire).setPosition(Scene.objects[i].getX() - fireOffsetX,
								Scene.objects[i].getY() - fireOffsetY);
						spriteFire.paint(graphics);
					}
			}
		}
		Scene.paint(graphics);
		// Key-only screens redraw the bottom panel image and the menu icon on it whenever dirty,
		// except during an intro card.
		if (MainCanvas.touchEnabled){
			if (dirty) {
				graphics.setClip(arrowClipRect.x, arrowClipRect.y, arrowClipRect.width, arrowClipRect.height);
			}
		} else {
			if (dirty) {
				graphics.setClip(hitRects[15].x, hitRects[15].y, hitRects[15].width, hitRects[15].height);
				graphics.drawImage(bottomImage, hitRects[15].x, hitRects[15].y, Graphics.TOP | Graphics.LEFT);
				if (state != STATE_START) 
				graphics.drawImage(Resources.images[36], hitRects[1].centerX() - (Resources.imageWidths[36] >> 1), hitRects[15].y + (bottomHeight >> 1) - (Resources.imageHeights[36] >> 1), Graphics.TOP | Graphics.LEFT);
			}
		}
		// On touch screens the action button and both arrows are drawn with sprite 14 when pressed
		// and sprite 12 otherwise.
		if (dirty) {
			if(MainCanvas.touchEnabled){
				if (leftPressed) FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[14]);
				else FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[14]);
				graphics.drawImage(Resources.images[38], hitRects[14].centerX() - (Resources.imageWidths[38] >> 1), hitRects[14].centerY() - (Resources.imageHeights[38] >> 1), Graphics.TOP | Graphics.LEFT);
				if (upPressed) FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[12]);
				else FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[12]);
				if (downPressed) FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[13]);
				else FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[13]);
				Resources.sprites[22].setFrame(0);
				Resources.sprites[22].setPosition(hitRects[12].centerX() - (Resources.spriteWidths[22] >> 1), hitRects[12].centerY() - (Resources.spriteHeights[22] >> 1));
				Resources.sprites[22].paint(graphics);
				Resources.sprites[22].setFrame(1);
				Resources.sprites[22].setPosition(hitRects[13].centerX() - (Resources.spriteWidths[22] >> 1), hitRects[13].centerY() - (Resources.spriteHeights[22] >> 1));
				Resources.sprites[22].paint(graphics);
			}
			dirty = false;
		}
		// The panel moves 16 pixels per paint. Going down from rest at screenHeight - 38 with a
		// 40-pixel panel on a 320 screen, it reaches 298, 314, then 330, which is clamped to 320,
		// in three paints.
		if (!panelAtRest) {
			if (panelPhase == 1) {
				scrolling = true;
				hitRects[15].y -= 2 * 8;
				if (hitRects[15].y <= MainCanvas.screenHeight - hitRects[15].height + 2) {
					hitRects[15].y = MainCanvas.screenHeight - hitRects[15].height + 2;
					panelPhase = 0;
					// Scene accepts a launch only after the panel reaches its rest position.
					Scene.ready = true;
				}
			} else
				if (panelPhase == 2) {
					scrolling = true;
					hitRects[15].y += 2 * 8;
					if (hitRects[15].y >= MainCanvas.screenHeight) {
						hitRects[15].y = MainCanvas.screenHeight;
						panelPhase = 0;
						panelAtRest = true;
						scrolling = false;
					}
				}// end of else if
			// The charge bar is drawn only while the charge differs from its base; scaleBar turns
			// that difference into pixels.
			if (Scene.chargeLevel - Scene.chargeBase != 0) {
				if (MainCanvas.touchEnabled){
					if (scrolling) {
						// progress bar
						graphics.setClip(arrowClipRect.x, arrowClipRect.y, arrowClipRect.width, arrowClipRect.height);
						graphics.drawImage(bottomImage, hitRects[15].x, hitRects[15].y, Graphics.TOP | Graphics.LEFT);
						graphics.drawRegion(progressImage, 0, 0, scaleBar(Scene.chargeLevel - Scene.chargeBase), Resources.imageHeights[34], 0, hitRects[15].centerX()-(Resources.imageWidths[34]>>1), hitRects[15].bottom()-Resources.imageHeights[34] - progressOffset, Graphics.TOP|Graphics.LEFT);         
						dirty = true;
					}
				} else {
					graphics.drawImage(bottomImage, hitRects[15].x, hitRects[15].y, Graphics.TOP | Graphics.LEFT);
					// progress bar
					graphics.drawRegion(progressImage, 0, 0, scaleBar(Scene.chargeLevel - Scene.chargeBase), Resources.imageHeights[34], 0,  hitRects[15].centerX() - (Resources.imageWidths[34] >> 1), hitRects[15].bottom() - Resources.imageHeights[34] - progressOffset, Graphics.TOP|Graphics.LEFT);
					graphics.drawImage(Resources.images[36], hitRects[1].centerX() - (Resources.imageWidths[36] >> 1), hitRects[15].y + (bottomHeight >> 1) - (Resources.imageHeights[36] >> 1), Graphics.TOP | Graphics.LEFT);
				}
			}// end of if for the progress bar
		}// end of !panelAtRest
		// The overlay for the current state is drawn after the level so it appears on top.
		switch (state) {
			case STATE_MENU:
				// BUTTONS drawing 
				for (int i = 2; i < 7; i++) {
					if (i == menuCursor) 
						FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[i]);
					else 
						FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[i]);
					switch (i) {
						case 2:
							graphics.drawImage(Resources.images[15], hitRects[2].centerX() - (Resources.imageWidths[15] >> 1), hitRects[2].centerY() - (Resources.imageHeights[15] >> 1), Graphics.TOP | Graphics.LEFT);
							break;
						case 3:
							graphics.drawImage(Resources.images[16], hitRects[3].centerX() - (Resources.imageWidths[16] >> 1), hitRects[3].centerY() - (Resources.imageHeights[16] >> 1), Graphics.TOP | Graphics.LEFT);
							break;
						case 4:
							if (MainCanvas.sound.isEnabled()) {
								Resources.sprites[13].setFrame(0);
							} else {
								Resources.sprites[13].setFrame(1);
							}
							Resources.sprites[13].setPosition(hitRects[4].centerX() - (Resources.spriteWidths[13] >> 1), hitRects[4].centerY() - (Resources.spriteHeights[13] >> 1));
							Resources.sprites[13].paint(graphics);
							break;
						case 5:
							graphics.drawImage(Resources.images[7], hitRects[5].centerX() - (Resources.imageWidths[7] >> 1), hitRects[5].centerY() - (Resources.imageHeights[7] >> 1), Graphics.TOP | Graphics.LEFT);
							break;
						case 6:
							graphics.drawImage(Resources.images[36], hitRects[6].centerX() - (Resources.imageWidths[36] >> 1), hitRects[6].centerY() - (Resources.imageHeights[36] >> 1), Graphics.TOP | Graphics.LEFT);
							break;
					}
				}
				// The bottom controls are redrawn in full while the menu is open, whatever the
				// dirty flags say.
				graphics.setClip(hitRects[15].x, hitRects[15].y, hitRects[15].width, hitRects[15].height);
				graphics.drawImage(bottomImage, hitRects[15].x, hitRects[15].y, Graphics.TOP | Graphics.LEFT);
				if (leftPressed) {
					FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[14]);
				}
				else {
					FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[14]);
					
				}
					
				graphics.drawImage(Resources.images[38], hitRects[14].centerX() - (Resources.imageWidths[38] >> 1), hitRects[14].centerY() - (Resources.imageHeights[38] >> 1), Graphics.TOP | Graphics.LEFT);
				if (upPressed ) {
					FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[12]);
				}
				else {
					FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[12]);
				}
				if (downPressed) {
					FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[13]);
				}
				else {
					FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[13]);
				}
				Resources.sprites[22].setFrame(0);
				Resources.sprites[22].setPosition(hitRects[12].centerX() - (Resources.spriteWidths[22] >> 1), hitRects[12].centerY() - (Resources.spriteHeights[22] >> 1));
				Resources.sprites[22].paint(graphics);
				Resources.sprites[22].setFrame(1);
				Resources.sprites[22].setPosition(hitRects[13].centerX() - (Resources.spriteWidths[22] >> 1), hitRects[13].centerY() - (Resources.spriteHeights[22] >> 1));
				Resources.sprites[22].paint(graphics);
				break;
			// The end dialog box and its three buttons, highlighted by menuCursor.
			case STATE_END:
				int stars = 0;
				// rect for end buttons and message
					FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[7]);
				// The next button is drawn only when canAdvance is true.
				if (canAdvance){
					if (menuCursor == 10 ) 
						FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[10]);
					else 
						FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[10]);
				}
				if (menuCursor == 9) 
					FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[9]);
				else 
					FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[9]);

				if (menuCursor == 8) 
					FrameDrawer.draw(graphics, Resources.sprites[14], hitRects[8]);
				else 
					FrameDrawer.draw(graphics, Resources.sprites[12], hitRects[8]);
				
				// Image 28 heads the dialog after a success and image 27 after a failure; on the
				// last level's end screen image 39 and the title text are drawn instead.
				if (levelEnded) {
					if (!showEndScreen) {
						if (canAdvance) {
							graphics.drawImage(Resources.images[15], hitRects[10].centerX() - (Resources.imageWidths[15] >> 1), hitRects[10].centerY() - (Resources.imageHeights[15] >> 1), Graphics.TOP | Graphics.LEFT);

						}
						graphics.drawImage(Resources.images[28], hitRects[7].centerX() -  (Resources.imageWidths[28]>>1), counterY - Resources.imageHeights[29] - Resources.imageHeights[28] - (MainCanvas.margin << 1), Graphics.TOP | Graphics.LEFT);
					} else {//otherwise draw end screen
						graphics.drawImage(Resources.images[39], hitRects[7].centerX() -  (Resources.imageWidths[39]>>1), hitRects[7].y + (MainCanvas.margin << 1), Graphics.TOP | Graphics.LEFT);
						// Sums every level's best stars, used below for the final message.
						for (int i = 0; i < game.stars.length; i++) {
							stars += game.stars[i];
						}
						if (game.level != 59) {
							game.font.drawChars(graphics, titleChars, (hitRects[7].centerX()) - (game.font.charsWidth(titleChars) >> 1), hitRects[7].y + (MainCanvas.margin << 2) + (Resources.imageHeights[39]), Graphics.LEFT | Graphics.TOP);
						}
					}
				} else {
							graphics.drawImage(Resources.images[27], hitRects[7].centerX()-(Resources.imageWidths[27]>>1), counterY - Resources.imageHeights[29] - Resources.imageHeights[28] - (MainCanvas.margin << 1), Graphics.TOP | Graphics.LEFT );

				}
				graphics.drawImage(Resources.images[16], hitRects[9].centerX() - (Resources.imageWidths[16] >> 1), hitRects[9].centerY() - (Resources.imageHeights[16] >> 1), Graphics.TOP | Graphics.LEFT);
				graphics.drawImage(Resources.images[36], hitRects[8].centerX() - (Resources.imageWidths[36] >> 1), hitRects[8].centerY() - (Resources.imageHeights[36] >> 1), Graphics.TOP | Graphics.LEFT);
					
				// animTick counts paints, not time, so the star reveal runs faster on faster
				// devices.
				if (animTick < 50) animTick++;
				switch (starsEarned) {
					case 0:       // 0 stars

						graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1) - (Resources.imageWidths[29] + MainCanvas.margin), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(Resources.images[29], hitRects[7].centerX() + (Resources.imageWidths[29] >> 1) + MainCanvas.margin, counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						break;
					case 1:      // 1 star
						// At tick 10 a burst of particles is spawned at the first star; from then
						// on that star uses image 25.
						if (animTick == 10) spawnParticles(hitRects[7].centerX() - (Resources.imageWidths[29] + MainCanvas.margin), counterY - (Resources.imageHeights[29] >> 1));
						if (animTick < 10) {
								graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1) - (Resources.imageWidths[29] + MainCanvas.margin), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
				}else{
							graphics.drawImage(Resources.images[25], hitRects[7].centerX() - (Resources.imageWidths[25] >> 1) - (Resources.imageWidths[25] + MainCanvas.margin), counterY - Resources.imageHeights[25], Graphics.TOP | Graphics.LEFT);
						}
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() + (Resources.imageWidths[29] >> 1) + MainCanvas.margin, counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						
						break;
					case 2:        // 2 stars
						if (animTick == 10) spawnParticles(hitRects[7].centerX() - (Resources.imageWidths[29] + MainCanvas.margin), counterY - (Resources.imageHeights[29] >> 1));
						// Each earned star turns over ten ticks after the one before, with its own
						// burst at tick 10, 20 or 30.
						if (animTick == 20) spawnParticles(hitRects[7].centerX(), counterY - (Resources.imageHeights[29] >> 1));
						if (animTick < 10){
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1) - (Resources.imageWidths[29] + MainCanvas.margin), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						}else{
							graphics.drawImage(Resources.images[25], hitRects[7].centerX() - (Resources.imageWidths[25] >> 1) - (Resources.imageWidths[25] + MainCanvas.margin), counterY - Resources.imageHeights[25], Graphics.TOP | Graphics.LEFT);
						}
						if (animTick < 20){
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						}else{
							graphics.drawImage(Resources.images[25], hitRects[7].centerX() - (Resources.imageWidths[25] >> 1), counterY - Resources.imageHeights[25], Graphics.TOP | Graphics.LEFT);
						}
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() + (Resources.imageWidths[29] >> 1) + MainCanvas.margin, counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						break;
					case 3:        //3  stars
						 // On the last level with three stars, one of two closing texts is chosen
						 // by whether the star sum is exactly 180, and the star row is not drawn.
						 if (game.level == 59 && stars == 180) {
						     endText.setText(Resources.texts[0].getString(28), hitRects[7].width);
						     endText.paint(graphics, hitRects[7], 0, Graphics.HCENTER | Graphics.VCENTER);
						     // draw end screen
						     paintEndScreen(graphics, game.level);
						     break;
						 } else if (game.level == 59 && stars != 180) {
						     endText.setText(Resources.texts[0].getString(29), hitRects[7].width);
						     endText.paint(graphics, hitRects[7], 0, Graphics.HCENTER | Graphics.VCENTER);
						     // draw end screen
						     paintEndScreen(graphics, game.level);
						     break;
						 }
						if (animTick == 10) spawnParticles(hitRects[7].centerX() - (Resources.imageWidths[29] + MainCanvas.margin), counterY - (Resources.imageHeights[29] >> 1));
						if (animTick == 20) spawnParticles(hitRects[7].centerX(), counterY - (Resources.imageHeights[29] >> 1));
						if (animTick == 30) spawnParticles(hitRects[7].centerX() + (Resources.imageWidths[29] + MainCanvas.margin), counterY - (Resources.imageHeights[29] >> 1)) ;
						if (animTick < 10){
								graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1) - (Resources.imageWidths[29] + MainCanvas.margin), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						}else{
							graphics.drawImage(Resources.images[25], hitRects[7].centerX() - (Resources.imageWidths[25] >> 1) - (Resources.imageWidths[25] + MainCanvas.margin), counterY - Resources.imageHeights[25], Graphics.TOP | Graphics.LEFT);
						}
						if (animTick < 20){
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() - (Resources.imageWidths[29] >> 1), counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						}else{
							graphics.drawImage(Resources.images[25], hitRects[7].centerX() - (Resources.imageWidths[25] >> 1), counterY - Resources.imageHeights[25], Graphics.TOP | Graphics.LEFT);
						}
						if (animTick < 30){
							graphics.drawImage(Resources.images[29], hitRects[7].centerX() + (Resources.imageWidths[29] >> 1) + MainCanvas.margin, counterY - Resources.imageHeights[29], Graphics.TOP | Graphics.LEFT);
						} else {
							graphics.drawImage(Resources.images[25], hitRects[7].centerX() + (Resources.imageWidths[25] >> 1) + MainCanvas.margin, counterY - Resources.imageHeights[25], Graphics.TOP | Graphics.LEFT);
						}
						break;
					case 4: // draw end screen
						paintEndScreen(graphics, game.level);
					break;
				}//end switch
				// The hint is shown unless the level is perfect or the end screen is up.
				if (!showEndScreen && starsEarned != 3) {
					hudText.paint(graphics, hudTextRect, 0,  Graphics.TOP | Graphics.HCENTER);
				}
				graphics.setClip(hitRects[15].x, hitRects[15].y, hitRects[15].width, hitRects[15].height);
				graphics.drawImage(bottomImage, hitRects[15].x, hitRects[15].y, Graphics.TOP | Graphics.LEFT);
				break;

			// Help text: background, a framed box, the text scrolled by scrollOffset, and close,
			// up and down buttons.
			case STATE_TUTORIAL:
				Graphics g = graphics;
				LevelScreen levelScreen = this;
				// draw screen background
				g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
				g.setColor(0x000000);
				g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
				g.drawImage(levelScreen.background, 0, 0, Graphics.TOP | Graphics.LEFT);
				// draw fixed rect
				FrameDrawer.draw(g, Resources.sprites[12], levelScreen.messageRect);
				
				int tempHeight = levelScreen.messageRect.height;
				int tempY = levelScreen.messageRect.y;
				int tempX = levelScreen.messageRect.x;
				
				// Insets the text 2 pixels from the frame for this paint only; the scroll handlers
				// add back those 4 pixels when they compute the maximum offset.
				levelScreen.messageRect.height = tempHeight - 4;
				levelScreen.messageRect.y = tempY + 2;
				levelScreen.messageRect.x = tempX + 2;
				// draw message text
				levelScreen.messageText.paint(g, levelScreen.messageRect, levelScreen.scrollOffset, Graphics.TOP | Graphics.LEFT);
				// draw scroll buttons
				if (levelScreen.messageRect.height >= levelScreen.messageText.getHeight()) {
					canScrollUp = false;
					canScrollDown = false;
				}
				// An arrow that cannot scroll is skipped, whether highlighted or not.
				for (int i = 0; i < levelScreen.menuButtons.length; i++) {
					if (menuCursor == i) {
						// hidden scroll buttons are not drawn
						if ((i != 1 || canScrollUp) && (i != 2 || canScrollDown))
							FrameDrawer.draw(g, Resources.sprites[14], levelScreen.menuButtons[i]);
					} else {
						if ((i != 1 || canScrollUp) && (i != 2 || canScrollDown))
							FrameDrawer.draw(g, Resources.sprites[12], levelScreen.menuButtons[i]);
					}
				}
				g.drawImage(Resources.images[8], levelScreen.menuButtons[0].centerX() - (Resources.imageWidths[8] >> 1), levelScreen.menuButtons[0].centerY() - (Resources.imageHeights[8] >> 1), Graphics.TOP | Graphics.LEFT);
				// if scroll up is not active/finished do not show grey button
				if (canScrollUp) {
					Resources.sprites[23].setPosition(levelScreen.menuButtons[1].centerX() - (Resources.spriteWidths[23] >> 1), levelScreen.menuButtons[1].centerY() - (Resources.spriteHeights[23] >> 1));
					Resources.sprites[23].setFrame(0);
					Resources.sprites[23].paint(g);
				}
				if (canScrollDown) {
					Resources.sprites[23].setPosition(levelScreen.menuButtons[2].centerX() - (Resources.spriteWidths[23] >> 1), levelScreen.menuButtons[2].centerY() - (Resources.spriteHeights[23] >> 1));
					Resources.sprites[23].setFrame(1);
					Resources.sprites[23].paint(g);
				}
				// Restores the box so the next paint and the scroll handlers see the original
				// size.
				levelScreen.messageRect.height = tempHeight;
				levelScreen.messageRect.y = tempY;
				levelScreen.messageRect.x = tempX;

				break;

			default:
				break;
		}
		// Effects are clipped to the play area like the moving objects.
		graphics.setClip(clipRect.x, clipRect.y, clipRect.width, clipRect.height);
		 Effects.paint(graphics);
		 // Called on every paint but draws only in STATE_START or STATE_WIN, so an intro card
		 // covers everything else.
		 paintEndScreen(graphics, game.level);
	} //end of paint logic

	/**
	 * Draws the intro card for levels 0, 5 and up to 35 in STATE_START, or the extra card in
	 * STATE_WIN. The default card is half the help box's width, centred on the canvas, with its
	 * height increased by two font lines.
	 */
	private void paintEndScreen(Graphics graphics, int level) {
		Rect tempMessageRect = new Rect(((Canvas) game).getWidth() / 2 - messageRect.width / 4, ((Canvas) game).getHeight() / 2 - messageRect.width / 4, messageRect.width / 2, messageRect.height / 2 + 2 * game.font.getHeight());
		if (state == STATE_START) {
			// draw intro screen
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);
			switch (level) {
				case 0:
					Image image = Resources.images[42];
					Rect textRect = new Rect(
						messageRect.x,
						messageRect.y + 2 * image.getHeight(),
						messageRect.width,
						messageRect.height - image.getHeight());
					// The first card gets one extra font line of height and is restored before the
					// method returns.
					int messageHeight = messageRect.height;
					messageRect.height = messageHeight + game.font.getHeight();
					// draw message text
					menuText.setText(Resources.texts[0].getString(18), hudTextRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], messageRect);
					// Small screens show the text alone; larger ones draw image 42 on a coloured
					// rectangle above the text.
					if ((MainCanvas.screenWidth <= 240 && MainCanvas.screenHeight <= 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
						// The 128x160 case fills the whole screen with a different string; the
						// width it sets is the screen width, which messageRect already has from
						// init.
						if (MainCanvas.screenWidth == 128 && MainCanvas.screenHeight == 160) {
							
							 messageRect.height = MainCanvas.screenHeight;
							 messageRect.width = MainCanvas.screenWidth;
							 tempMessageRect.width = messageRect.width;
							 menuText.setText(Resources.texts[0].getString(17), tempMessageRect.width);
					     FrameDrawer.draw(graphics, Resources.sprites[12], messageRect);
					     menuText.paint(graphics, messageRect, 0,  Graphics.TOP | Graphics.LEFT);    
							 tempMessageRect.width = messageRect.width / 2;
	
						} else {
						    menuText.paint(graphics, messageRect, 0, Graphics.HCENTER); 
						}
					} else {
						// image background
						graphics.setColor(0xF9DA07);
						// The rectangle is one pixel larger than the image on each side, so it
						// shows as a border around the image.
						graphics.fillRect(messageRect.width / 2 - (image.getWidth() / 2) - 1, messageRect.y + image.getHeight() - (image.getHeight() / 2) - 1, image.getWidth() + 2, image.getHeight() + 2);
						graphics.drawImage(image, messageRect.width / 2 - (image.getWidth() / 2), messageRect.y + image.getHeight(), Graphics.VCENTER | Graphics.LEFT);
						menuText.paint(graphics, textRect, 0,  Graphics.TOP | Graphics.HCENTER);
					}
					messageRect.height = messageHeight;
					// The flag is set as soon as the card is drawn, so later loads of this level
					// go straight to play.
					MainCanvas.introShown0 = true;
					break;
				case 5:
					// Small screens use the full help box instead of the half-size card.
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)){
						tempMessageRect = messageRect;
					}
					menuText.setText(Resources.texts[0].getString(20), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					Sprite sprite = Resources.sprites[2];
					graphics.setColor(0xF9DA07);
					// Each card draws a coloured backing one pixel larger than the sprite, one
					// sprite height below the card's top, then frame 0 of the sprite on it.
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
					sprite.paint(graphics);
					MainCanvas.introShown5 = true;
					break;
				case 10:
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)){
						tempMessageRect = messageRect;
					}
					menuText.setText(Resources.texts[0].getString(21), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					sprite = Resources.sprites[9];
					graphics.setColor(0xF9DA07);
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
					sprite.paint(graphics);
					MainCanvas.introShown10 = true;
					break;
				case 15:
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) 
						tempMessageRect = messageRect;
					menuText.setText(Resources.texts[0].getString(22), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					sprite = Resources.sprites[1];
					graphics.setColor(0xF9DA07);
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
					sprite.paint(graphics);
					MainCanvas.introShown15 = true;
					break;
				case 20:
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) 
						tempMessageRect = messageRect;
					menuText.setText(Resources.texts[0].getString(23), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					sprite = Resources.sprites[0];
					graphics.setColor(0xF9DA07);
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
					sprite.paint(graphics);
					MainCanvas.introShown20 = true;
					break;
				case 25:
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240))
						tempMessageRect = messageRect;
					menuText.setText(Resources.texts[0].getString(24), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					sprite = Resources.sprites[10];
					graphics.setColor(0xF9DA07);
					// This card places the sprite only half its height below the card top and uses
					// a shorter backing.
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() / 2 + 1, sprite.getWidth() + 2, sprite.getHeight() - 1);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight() / 2);
					sprite.paint(graphics);
					MainCanvas.introShown25 = true;
					break;
				case 30:
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240))
						tempMessageRect = messageRect;
					menuText.setText(Resources.texts[0].getString(25), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					sprite = Resources.sprites[6];
					graphics.setColor(0xF9DA07);
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
					sprite.paint(graphics);
					MainCanvas.introShown30 = true;
					break;
				case 35:
					if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240))
						tempMessageRect = messageRect;
					menuText.setText(Resources.texts[0].getString(26), tempMessageRect.width);
					FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
					menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
					// draw sprite
					sprite = Resources.sprites[3];
					graphics.setColor(0xF9DA07);
					graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
					sprite.setFrame(0);
					sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
					sprite.paint(graphics);
					MainCanvas.introShown35 = true;
					break;
			}
		} else if (state == STATE_WIN) {
			if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240))
				tempMessageRect = messageRect;
			menuText.setText(Resources.texts[0].getString(19), tempMessageRect.width);
			FrameDrawer.draw(graphics, Resources.sprites[12], tempMessageRect);
			menuText.paint(graphics, tempMessageRect, 0,  Graphics.HCENTER | Graphics.VCENTER);
			// draw sprite
			Sprite sprite = Resources.sprites[8];
			graphics.setColor(0xF9DA07);
			graphics.fillRect(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2) - 1, tempMessageRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
			sprite.setFrame(0);
			sprite.setPosition(tempMessageRect.x + tempMessageRect.width / 2 - (sprite.getWidth() / 2), tempMessageRect.y + sprite.getHeight());
			sprite.paint(graphics);
		}
	}//end

	/**
	 * Draws every cell from Grid.cells: empty cells show any running one-shot effect, and other
	 * cells show the first tile type whose flag matches, with the blue overlay drawn on top.
	 */
	private final void paintObjects(Graphics graphics) {
		// A new random value each paint means a single cell at most, and often none, briefly shows
		// its alternate frame.
		highlightCell = Random.nextPositive(1000);
		for (int j = 0; j < gridRows; ++j) {
			for (int i = 0; i < gridCols; ++i) {
				int idx = j * gridCols + i;
				// Effects play on empty cells only, so a cell must be zero for its effect to show.
				if (Grid.cells[idx] == 0) {
					if (fireFrames[idx] != -1) {
						((Layer) Resources.sprites[16]).setPosition(cellX[idx] - sparkOffX, cellY[idx] - sparkOffY);
						Resources.sprites[16].setFrame(fireFrames[idx]);
						Resources.sprites[16].paint(graphics);
						++fireFrames[idx];
						if (fireFrames[idx] >= 5) {
							fireFrames[idx] = -1;
						}
					}
					if (dustFrames[idx] != -1) {
						((Layer) Resources.sprites[19]).setPosition(cellX[idx] - sparkOffX, cellY[idx] - sparkOffY);
						Resources.sprites[19].setFrame(dustFrames[idx]);
						Resources.sprites[19].paint(graphics);
						++dustFrames[idx];
						if (dustFrames[idx] >= 5) {
							dustFrames[idx] = -1;
						}
					}
					// Bird and purple effects hold a fixed frame for five paints and then start
					// the fire effect on the same cell, chaining two animations.
					if (birdFrames[idx] != -1) {
						spriteBird.setFrame(1);
						((Layer) spriteBird).setPosition(cellX[idx] - spriteOffX[2], cellY[idx] - spriteOffY[2]);
						spriteBird.paint(graphics);
						++birdFrames[idx];
						if (birdFrames[idx] >= 5) {
							birdFrames[idx] = -1;
							fireFrames[idx] = 0;
						}
					}
					if (purpleFrames[idx] != -1) {
						spritePurple.setFrame(2);
						((Layer) spritePurple).setPosition(cellX[idx] - spriteOffX[9], cellY[idx] - spriteOffY[9]);
						spritePurple.paint(graphics);
						++purpleFrames[idx];
						if (purpleFrames[idx] >= 5) {
							purpleFrames[idx] = -1;
							fireFrames[idx] = 0;
						}
					}
				} else {
					// platforms
					if (Grid.hasFlag(Grid.cells[idx], TileType.green)) {
						Sprite sprite = null;
						if (highlightCell == idx) sprite = spriteYellow;
						else
							sprite = spriteGreen;
						((Layer) sprite).setPosition(cellX[idx] - spriteOffX[4], cellY[idx] - spriteOffY[4]);
						// The shape flag picks frames 0 to 5; without one, the sprite keeps
						// whatever frame it last had.
						if (Grid.hasFlag(Grid.cells[idx], TileType.shape0)) {
							sprite.setFrame(0);
						} else
							if (Grid.hasFlag(Grid.cells[idx], TileType.shape1)) {
								sprite.setFrame(1);
							} else
								if (Grid.hasFlag(Grid.cells[idx], TileType.shape2)) {
									sprite.setFrame(2);
								} else
									if (Grid.hasFlag(Grid.cells[idx], TileType.shape3)) {
										sprite.setFrame(3);
									} else
										if (Grid.hasFlag(Grid.cells[idx], TileType.shape4)) {
											sprite.setFrame(4);
										} else
											if (Grid.hasFlag(Grid.cells[idx], TileType.shape5)) {
												sprite.setFrame(5);
											}
						sprite.paint(graphics);
					} else
						if (Grid.hasFlag(Grid.cells[idx], TileType.walk)) {
							// All walk tiles share one sprite, so they all show the same frame,
							// and it advances only when frameCounter has passed frameLimit.
							if (frameCounter > frameLimit) {
								spriteWalk.nextFrame();
								frameCounter = 0;
							}
							((Layer) spriteWalk).setPosition(cellX[idx] - spriteOffX[1], cellY[idx] - spriteOffY[1]);
							spriteWalk.paint(graphics);
						} else
							if (Grid.hasFlag(Grid.cells[idx], TileType.crate)) {
								if (highlightCell == idx) {
									spriteCrate.setFrame(1);
								} else {
									spriteCrate.setFrame(0);
								}
								((Layer) spriteCrate).setPosition(cellX[idx] - spriteOffX[3], cellY[idx] - spriteOffY[3]);
								spriteCrate.paint(graphics);
							} else
								if (Grid.hasFlag(Grid.cells[idx], TileType.bird)) {
									spriteBird.setFrame(0);
									((Layer) spriteBird).setPosition(cellX[idx] - spriteOffX[2], cellY[idx] - spriteOffY[2]);
									spriteBird.paint(graphics);
								}// end of birds
								else
									if (Grid.hasFlag(Grid.cells[idx], TileType.purple)) {
										((Layer) spritePurple).setPosition(cellX[idx] - spriteOffX[9], cellY[idx] - spriteOffY[9]);
										spritePurple.setFrame(0);
										spritePurple.paint(graphics);
									}// end of purple
									else
										if (Grid.hasFlag(Grid.cells[idx], TileType.purpleActive)) {
											((Layer) spritePurple).setPosition(cellX[idx] - spriteOffX[9], cellY[idx] - spriteOffY[9]);
											spritePurple.setFrame(1);
											spritePurple.paint(graphics);
										}
										else
											if (Grid.hasFlag(Grid.cells[idx], TileType.orange)) {
												if (highlightCell == idx) {
													spriteOrange.setFrame(1);
												} else {
													spriteOrange.setFrame(0);
												}
												// flash once on the marked cell
												if (Grid.flashCell == idx) {
													spriteOrange.setFrame(2);
													Grid.flashCell = -1;
												}
												((Layer) spriteOrange).setPosition(cellX[idx] - spriteOffX[8], cellY[idx] - spriteOffY[8]);
												spriteOrange.paint(graphics);
											} else
												if (Grid.hasFlag(Grid.cells[idx], TileType.red)) {
													spriteRed.setFrame(0);
													// hitCell shows frame 1 for as long as Grid.hitCell
													// points at this cell; it is not cleared here.
													if (Grid.hitCell == idx) {
														spriteRed.setFrame(1);
													}
													((Layer) spriteRed).setPosition(cellX[idx] - spriteOffX[6], cellY[idx] - spriteOffY[6]);
													spriteRed.paint(graphics);
												} else
													if (Grid.hasFlag(Grid.cells[idx], TileType.fire)) {
														if (highlightCell == idx) {
															spriteFire.setFrame(1);
														} else {
															spriteFire.setFrame(0);
														}
														((Layer) spriteFire).setPosition(cellX[idx] - spriteOffX[0], cellY[idx] - spriteOffY[0]);
														spriteFire.paint(graphics);
													}// end of FIRE tile
													else
														if (Grid.hasFlag(Grid.cells[idx], TileType.teal)) {
															if (highlightCell == idx) {
																spriteTeal.setFrame(1);
															} else {
																spriteTeal.setFrame(0);
															}
															((Layer) spriteTeal).setPosition(cellX[idx] - spriteOffX[10], cellY[idx] - spriteOffY[10]);
															spriteTeal.paint(graphics);
														}
					// end of platform
					// overlay
					if (Grid.hasFlag(Grid.cells[idx], TileType.blue)) {
						((Layer) spriteBlue).setPosition(cellX[idx] - spriteOffX[7], cellY[idx] - spriteOffY[7]);
						spriteBlue.setFrame(0);
						spriteBlue.paint(graphics);
					}
				}
			}
		}
	}// end of paintObjects method


	/**
	 * Prepares Scene and puts the panel at rest, 2 pixels lower than fully shown; Scene.ready is
	 * set here at once, without the upward slide.
	 */
	private void startIntro() {
		Scene.prepare();
		panelAtRest = false;
		panelPhase = 0; // down;
		hitRects[15].y = MainCanvas.screenHeight - hitRects[15].height + 2;
		Scene.ready = true;
		scrolling = true;
	}
	/**
	 * panelPhase 1 slides the panel up, 2 slides it down, 0 holds it; panelAtRest stops movement
	 * until startIntro clears it.
	 */
	private int panelPhase = 0;
	private boolean panelAtRest = true;

	/**
	 * Emits eight bursts at one point, each with a slightly different speed and size, for the star
	 * reveal.
	 */
	private static void spawnParticles(int x, int y) {
		for (int i = 0; i < 8; i++) {
			Effects.emit(x, y, particleSpeed + (Random.nextInt(10) << 1), particleGravity + Random.nextInt(particleGravity), particleMinSize + Random.nextInt(particleSpeed), particleLife, particleCount, particleColor, particleSize);
		}
	}

	/**
	 * Maps a charge of 0 to 15 onto image 34's width. For width 100 each step is 100 / 15 = 6
	 * pixels, so 7 gives 42, and 15 gives the full 100 instead of 90.
	 */
	private static int scaleBar(int a) {
		if (a == 15 && (Resources.imageWidths[34] / 15 * a < Resources.imageWidths[34])) return Resources.imageWidths[34];
		else
			return (Resources.imageWidths[34] / 15 * a);
	}

	/**
	 * Only action key 5 is handled on press, and only in STATE_GAME; it sets the charge flag and,
	 * when no objects are active, shows the panel.
	 */
	public final void keyPressed(int key) {
		// controls move logic
		if (state == STATE_GAME) {
			if (KeyInput.isAction(5, key)) {
				leftPressed = true;
				dirty = true;
				if (Scene.activeCount == 0) {
					startIntro();
				}
			}

		}
	}

	/**
	 * Once elapsed reaches parTime, the shot budget is marked used up, so update ends the level
	 * when no objects remain active.
	 */
	public static void checkMaxScore() {
	      if(elapsed>=parTime){
	         shotsFired = totalShots;
	      }
	}

	/**
	 * Shows remaining over total shots: 5 shots with 2 fired gives "3/5".
	 */
	public static void updateCounter() {
	   counterText = ("" + (totalShots - shotsFired) + "/" + totalShots).toCharArray();
	}

	/**
	 * Releases act on the current state; every path then clears leftPressed and releases Scene.
	 */
	public final void keyReleased(int key) {
		if (state == STATE_GAME) {
			if (KeyInput.isAction(5, key)) {
				// A launch happens only when Scene is ready; shotsFired counts it only if
				// Scene.launch returns true, and the scene is prepared for the next shot either
				// way.
				if (Scene.ready) {
					if (Scene.launch(0)) {
						shotsFired++;
						topDirty = true;
					}
					counterText = ("" + (totalShots - shotsFired) + "/" + totalShots).toCharArray();
					Scene.ready = false;
					Scene.prepare();
					dirty = true;
				}
			} else
				if (KeyInput.isBack(key)) {
					state = STATE_MENU;
					menuCursor = 2;
				}
		} else
			if (state == STATE_START) {
				if (KeyInput.isAction(5, key)) {
					if(game.level == 0) {
						state = STATE_WIN;
						game.requestRepaint();
					} else {
						dirty = true;
						state = STATE_GAME;
						game.requestRepaint();
					}
					((Canvas) game).repaint();
					MainCanvas.introCount++;
				}
			} else 
				if (state == STATE_WIN) {
					if (KeyInput.isAction(5, key)) {
						dirty = true;
						state = STATE_GAME;
						game.requestRepaint();
					}
					((Canvas) game).repaint();
				} else 
					if (state == STATE_MENU) {
						// Keys 1 and 2 move the cursor through buttons 2 to 6 and wrap at both
						// ends.
						if (KeyInput.isAction(1, key)) {
							menuCursor--;
							if (menuCursor < 2) menuCursor = 6;
						} else 
							if (KeyInput.isAction(2, key)) {
								menuCursor++;
								if (menuCursor > 6) menuCursor = 2;
							} else 
								if (KeyInput.isAction(5, key)) {
									// Confirm runs the highlighted action: resume, replay, sound
									// toggle, help, or leave to screen 3.
									switch (menuCursor) {
										case 2:
											state = STATE_GAME;
											dirty = true;
											break;
										case 3:
											loadLevel(game.level);
											break;
										case 4:
											MainCanvas.sound.setEnabled(!MainCanvas.sound.isEnabled());
											updateMusic();
											break;
										case 5:
											state = STATE_TUTORIAL;
											break;
										case 6:
											game.changeScreen(3, null);
											break;
									}
								}
					} else 
						if (state == STATE_TUTORIAL) {
							if (KeyInput.isBack(key)) {
								state = STATE_MENU;
								scrollOffset = 0;
								canScrollDown = true;
								canScrollUp = false;
							} else 
								if (KeyInput.isAction(1, key)) {
									scrollOffset -= game.font.getHeight();
									canScrollDown = true;
									if (scrollOffset <= 0) {
										scrollOffset = 0;
										canScrollUp = false;
										canScrollDown = true;
									}
									System.out.println("MODE " + state + " UP " + scrollOffset + " font height " + game.font.getHeight());
									game.requestRepaint();
								} else 
									if (KeyInput.isAction(2, key)) {
										// The maximum offset adds back the 4-pixel inset used in
										// paint. With text 300 high in a 224-high box it is 80,
										// reached in five presses with a 16-pixel font.
										int maxScroll = messageText.getHeight() - messageRect.height + (2 << 1);
										scrollOffset += game.font.getHeight();
										canScrollUp = true;
										if (maxScroll > 0 && scrollOffset >= maxScroll) {
											scrollOffset = maxScroll;
											canScrollUp = true;
											canScrollDown = false;
										}
										// When the text fits, scrolling snaps back to the top.
										if (messageText.getHeight() <= messageRect.height) { scrollOffset = 0; canScrollUp = false; }
										System.out.println("MODE " + state + " DOWN " + scrollOffset + " font height " + game.font.getHeight());
										game.requestRepaint();
									}
						} else 
							if (state == STATE_END) {
								if (KeyInput.isAction(3, key)) {
									menuCursor--;
									if (levelEnded && game.getTotalStars() >= MainCanvas.starsRequired(game.level + 1)) {
										if (menuCursor < 8) menuCursor = 10;
									} else {
										if (menuCursor < 8) menuCursor = 9;
									}
								} else 
									if (KeyInput.isAction(4, key)) {
										menuCursor++;
										if (levelEnded && game.getTotalStars() >= MainCanvas.starsRequired(game.level + 1)) {
											if (menuCursor > 10) menuCursor = 8;
										} else {
											if (menuCursor > 9) menuCursor = 8;
										}
									} else 
										if (KeyInput.isAction(5, key)) {
											if (menuCursor == 8) {
												game.changeScreen(3, null);
											} else
												if (menuCursor == 9) {
													loadLevel(game.level);
												} else
													if (menuCursor == 10) {
														// Moves on only if the star total still meets the
														// next level's requirement.
														if (game.getTotalStars() >= MainCanvas.starsRequired(game.level + 1)) {
															game.level++;
															loadLevel(game.level);
														}
													}
										}
							}
		// Runs for every key in every state, so the charge flag and Scene's press state never
		// outlive a key release.
		leftPressed = false;
		Scene.release();
	}//end keyReleased method

	/**
	 * Press only highlights: in the menu and end dialog it sets menuCursor to the button under the
	 * pointer, and pointerReleased acts only if the release lands on that same button.
	 */
	public final void pointerPressed(int x, int y) {
		if (state == STATE_MENU) {
			for (int i = 2; i < 7; i++) {
				if (hitRects[i].contains(x, y)) {
					menuCursor = i;
				}
			}
			return;
		}				
		// Any tap dismisses an intro card, just like the action key.
		if (state == STATE_START) {
			if (game.level == 0) {
				state = STATE_WIN;
				game.requestRepaint();
			} else {
				state = STATE_GAME;
				game.requestRepaint();
			}
			((Canvas) game).repaint();
			MainCanvas.introCount++;
			return;
		}
		if (state == STATE_WIN) {
			state = STATE_GAME;
			((Canvas) game).repaint();
			return;
		}
		// Only buttons 8 to 10 respond in the end dialog; the game controls below are skipped.
		if (state == STATE_END) {
			for (int i = 8; i < 11; i++) {
				if (hitRects[i].contains(x, y)) {
					menuCursor = i;
				}
			}
			return;
		}

		boolean tmp;
		tmp = hitRects[14].contains(x, y) || backRect.contains(x,y);
		System.out.println(tmp + "prve");
		// The arrows take priority over the action button, and each match returns so only one flag
		// is set per press.
		if (state != STATE_TUTORIAL) {
			if (hitRects[12].contains(x, y) || nextRect.contains(x,y)) {
				upPressed = true;
				return;
			}
			if (hitRects[13].contains(x, y) || prevRect.contains(x,y)) {
				downPressed = true;
				return;
			}
			if (hitRects[14].contains(x, y) || backRect.contains(x,y)) {
				leftPressed = true;
				if (Scene.activeCount == 0) {
					startIntro();
				}
			}
		}
	}//end pointerPressed

	/**
	 * While the help text is shown, each drag event in the lower half scrolls down one line and
	 * each in the upper half, below the arrow sprite's height, scrolls up one line.
	 */
	public final void pointerDragged(int x, int y) {
		if (state == STATE_TUTORIAL) {
			if (y > MainCanvas.screenHeight / 2 && y < MainCanvas.screenHeight) {
				if (x >= messageRect.x && x <= messageRect.x + messageRect.width) {
					int maxScroll = messageText.getHeight() - messageRect.height + (2 << 1);
					scrollOffset += game.font.getHeight();
					canScrollUp = true;
					if (maxScroll > 0 && scrollOffset >= maxScroll) {
						scrollOffset = maxScroll;
						canScrollUp = true;
						canScrollDown = false;
					}
					if (messageText.getHeight() <= messageRect.height) { scrollOffset = 0; canScrollUp = false; }
					game.requestRepaint();
				}
			} else 
				if (y < MainCanvas.screenHeight / 2 && y > 0 + Resources.sprites[23].getHeight()) {
					if (x >= messageRect.x && x <= messageRect.x + messageRect.width) {
						scrollOffset -= game.font.getHeight();
						canScrollDown = true;
						if (scrollOffset <= 0) {
							scrollOffset = 0;
							canScrollUp = false;
							canScrollDown = true;
						}
						game.requestRepaint();
					}
				}
		}
	}

	/**
	 * Release completes the action chosen on press. Afterwards a tap on the menu area opens the
	 * pause menu, a ready Scene launches in play, and all touch flags are cleared. Any exception
	 * thrown here is caught and ignored.
	 */
	public final void pointerReleased(int x, int y) {
	  try{
        
      if (state == STATE_MENU) {

         // A menu action runs only if the release is inside the button that press highlighted;
         // resume also clears the key and touch flags so no input carries into play.
         if (hitRects[2].contains(x, y) && menuCursor == 2) {
            KeyInput.reset();
            leftPressed = false;
            downPressed = false;
            upPressed = false;
            state = STATE_GAME;
         } else if (hitRects[4].contains(x, y) && menuCursor == 4) {
            MainCanvas.sound.setEnabled(!MainCanvas.sound.isEnabled());
            updateMusic();
         } else if (hitRects[6].contains(x, y) && menuCursor == 6) {
            game.changeScreen(3, null);
         } else if (hitRects[5].contains(x, y) && menuCursor == 5) {
            state = STATE_TUTORIAL;
            game.requestRepaint();
         }
         else if (hitRects[3].contains(x, y) && menuCursor == 3) {
            loadLevel(game.level);
         }
         // Clearing the cursor makes every release in the menu a new choice.
         menuCursor = -1;
         return;
      }
      // Tutorial buttons act directly on release, without a press highlight.
      if (state == STATE_TUTORIAL) {
         if (menuButtons[0].contains(x, y)) {
            state = STATE_MENU;
            dirty = true;
            KeyInput.reset();
            game.requestRepaint();
         } else if (menuButtons[1].contains(x, y)) {
            scrollOffset -= game.font.getHeight();
            canScrollDown = true;
            if (scrollOffset <= 0) {
               scrollOffset = 0;
               canScrollUp = false;
               canScrollDown = true;
            }
            game.requestRepaint();
         } else if (menuButtons[2].contains(x, y)) {
            int maxScroll = messageText.getHeight() - messageRect.height + (2 << 1);
            scrollOffset += game.font.getHeight();
            canScrollUp = true;
            if (maxScroll > 0 && scrollOffset >= maxScroll) {
               scrollOffset = maxScroll;
               canScrollUp = true;
               canScrollDown = false;
            }
            game.requestRepaint();
         }
      }//end of if 
      // End-dialog buttons need the same press-and-release match as the menu.
      if (state == STATE_END) {
         System.out.println("MODE END " + (hitRects[10].contains(x, y) && menuCursor == 10) + " x " + x + " y " + y);
         if (hitRects[8].contains(x, y) && menuCursor == 8) {
            game.changeScreen(3, null);
         } else if (hitRects[9].contains(x, y) && menuCursor == 9) {
            loadLevel(game.level);
         } else if (hitRects[10].contains(x, y) && menuCursor == 10) {
            if (canAdvance && game.getTotalStars() >= MainCanvas.starsRequired(game.level + 1)) {
               game.level++;
               loadLevel(game.level);
            }
         }//end of if 
         menuCursor = -1;
      }//end of if 
      // Checked after the blocks above in the same call, so a release on the menu area during the
      // help text also opens the menu.
      if ((hitRects[1].contains(x, y) || menuRect.contains(x, y)) && state != STATE_END) {
         state = STATE_MENU;
      }

      // A touch launch counts the shot like the key path, then starts the panel sliding down out
      // of view.
      if (state == STATE_GAME && Scene.ready) {
         if (Scene.launch(0)) {
            shotsFired++;
            topDirty = true;
         }
         counterText = ("" + (totalShots - shotsFired) + "/" + totalShots).toCharArray();
         // start outro
         panelPhase = 2; // up
         Scene.ready = false;
      }
      // Any pressed control needs its normal look drawn again, so the controls are marked dirty
      // before the flags are cleared.
      if (state != STATE_TUTORIAL) {
         if (upPressed || downPressed || leftPressed) dirty = true;
      }
      leftPressed = false;
      upPressed = false;
      downPressed = false;
      Scene.release();
      }catch(Exception e){
   }
	}
}
