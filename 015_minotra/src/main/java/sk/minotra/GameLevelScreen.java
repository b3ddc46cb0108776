/*
 * Runs one playable level: start loads this level's images, sprites and binary level file, sizes
 * every on-screen rectangle for the current screen, and picks the opening state. update then turns
 * and charges the cannon and moves shots on each tick; once the level file's shot count is used up
 * and no shot is in flight, it grades the score into zero to three stars and saves progress. paint
 * draws the board, the top HUD, the bottom charge bar and the overlay chosen by the static
 * gameState, and the key handlers move between those states. start must run before update or
 * paint, because it allocates the per-cell arrays and rectangles they read. score, collectedCount
 * and the four tileStates arrays are public static, so other classes can read and change them.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.gfx.ButtonRenderer;
import sk.minotra.gfx.GraphicsUtil;
import sk.minotra.screen.Screen;
import sk.minotra.util.KeyUtil;
import sk.minotra.util.ParticleSystem;
import sk.minotra.util.RandomUtil;
import sk.minotra.util.Rect;
import sk.minotra.util.Scaler;
import sk.minotra.util.ScrollableText;

public final class GameLevelScreen implements Screen {
    private MainCanvas midlet;
    /**
     * Shared screen mode that every handler switches on: 1 is aiming and firing, 2 the pause menu,
     * 3 the level result panel, 4 the one-time hint card of certain levels, 5 the second card that
     * follows level 0's hint, and 6 the scrollable help page. It is static, so it keeps its value
     * across instances and setStateLost can change it without a reference to this screen.
     */
    static int gameState = 1;
    private int levelIndex;
    /**
     * One-, two- and three-star score thresholds, read from the level file. update tests the score
     * against them in this order. The HUD bar divides each third of its width by the gap between
     * two neighbouring thresholds.
     */
    private int targetScore1 = 0;
    private int targetScore2 = 0;
    private int targetScore3 = 0;
    /**
     * Stars awarded when the level ends, 0 to 3, set by update. On the result screen, paint lights
     * this many stars one after another.
     */
    private int starsEarned = 0;
    private Sprite spriteB = null;
    private Sprite animSprite = null;
    private Sprite effectSprite = null;
    private Sprite switchSprite = null;
    private Sprite baseSprite = null;
    private Sprite hoverSprite = null;
    private Sprite hazardSprite = null;
    private Sprite coinSprite = null;
    private Sprite boxSprite = null;
    private Sprite bombSprite = null;
    private Sprite gateSprite = null;
    private Image backgroundImage = null;
    private Sprite cursorSprite = null;
    private Image hudImage = null;
    private Image progressBarImage = null;
    private Image levelPanelImage = null;
    private Image messageImage = null;
    /**
     * Heights of the pre-rendered top panel and bottom bar images. They are used for clipping and
     * for centring icons vertically in the bar.
     */
    private int panelHeight = 0;
    private int dialogHeight = 0;
    public static Sprite xOffsetSprite = null;
    public static Sprite yOffsetSprite = null;
    /**
     * Top-left corner of the three-part score bar in the top panel. It is computed once in start
     * from the panel rectangle and the playfield width.
     */
    private static int hudX = -1;
    private static int hudY = -1;
    /**
     * Size of the score bar image (images[32]). hudSegmentWidth is one third of it, one segment
     * per star threshold.
     */
    private int hudSlotWidth = -1;
    private int hudSlotHeight = -1;
    private int hudSlotHalfHeight = -1;
    private int hudSegmentWidth = -1;
    /**
     * Size of sprite 15. It draws the panel icon and every shot of kind 0, so its halves centre a
     * shot on its coordinates.
     */
    private int hudSpriteWidth = -1;
    private int hudSpriteHeight = -1;
    private int hudSpriteHalfWidth = -1;
    private int hudSpriteHalfHeight = -1;
    /**
     * Size of sprite 0. paint uses the halves to centre shots of kind 3 drawn with that sprite.
     */
    private int baseSpriteWidth = -1;
    private int baseSpriteHeight = -1;
    private int baseSpriteHalfWidth = -1;
    private int baseSpriteHalfHeight = -1;
    /**
     * Pixel size of one playfield cell, taken from PlayField. The halves turn a cell's corner into
     * its centre in cellX and cellY.
     */
    private int tileWidth = -1;
    private int tileHeight = -1;
    private int tileHalfWidth = -1;
    private int tileHalfHeight = -1;
    private int gridCols = -1;
    private int gridRows = -1;
    /**
     * Half width and half height of sprites 0 to 10, indexed by sprite number. paintTiles
     * subtracts them from a cell centre so each sprite sits centred in its cell.
     */
    private int[] spriteOffsetX;
    private int[] spriteOffsetY;
    /**
     * Pixel centre of each cell, indexed row * gridCols + column. It is filled once in start, and
     * reloadLevel reuses it unchanged.
     */
    private int[] cellX;
    private int[] cellY;
    /**
     * Shot budget read from the level file. collectedCount counts successful fires against it, and
     * the HUD shows totalItems - collectedCount as the remaining shots.
     */
    private static int totalItems = 0;
    public static int collectedCount = 0;
    public static int score = 0;
    /**
     * Count returned by PlayField.countMarked() when the level loads. updateBestScore compares the
     * score with it to end the level early.
     */
    private static int markedTarget = 0;
    /**
     * HUD counter text "remaining/total", kept as a char array for menuSprite.drawText. It is
     * rebuilt whenever collectedCount changes.
     */
    private static char[] scoreText = null;
    /**
     * Set when the level ends with at least targetScore1. It stays true while the result panel is
     * shown and decides which buttons and images appear.
     */
    private boolean levelComplete = false;
    private int subButtonWidth = 0;
    private int subButtonHeight = 0;
    /**
     * Per-cell animation counters for empty cells (grid value 0). -1 means idle. Any other value
     * is the frame paintTiles draws next, and it returns to -1 after frame 4. tileStates2,
     * tileStates3 and tileStates4 work the same way with other sprites.
     */
    public static int[] tileStates = null;
    public static int[] tileStates2 = null;
    private int ballWidth = -1;
    private int ballHeight = -1;
    private int ballHalfWidth = -1;
    private int ballHalfHeight = -1;
    public static int[] tileStates3 = null;
    public static int[] tileStates4 = null;
    private Image starImage = null;
    private Image dialogButtonImage = null;
    /**
     * True until layout runs. While it is true, paint skips the charge bar.
     */
    private boolean layoutPending = true;
    private int scoreTextY = -1;
    private char[] bonusText = null;
    /**
     * Frames spent on the result panel, capped at 50. The first, second and third stars light up
     * at 10, 20 and 30, with a particle burst on exactly those ticks.
     */
    private int flashTick = 0;
    /**
     * Values that spawnParticles passes to ParticleSystem.emit, either directly or as bases for
     * random offsets.
     */
    private static int particleBaseX = 20;
    private static int particleBaseVy = -50;
    private static int particleMinVx = 1;
    private static int particleLifetime = 12;
    private static int particleColor = 16766720;
    private static int particleSize = 4;
    private static int particleGravity = 40;
    /**
     * Highlighted button. In the pause menu it is 2 to 6, an index into panelRects; on the result
     * panel it is 8 to 10. On the help page, paint compares it with 0 to 2, the menuRects indices.
     */
    private static int menuSelection = -1;
    private int dialogBottomPad = 0;
    /**
     * Asks paint to redraw the bottom bar and its icon. paint clears it once that bar has been
     * drawn.
     */
    public static boolean forceRepaint = true;
    /**
     * paint sets this at entry and clears it after the HUD, so the HUD block runs on every paint
     * call.
     */
    public static boolean repaintFlag = true;
    /**
     * On the help page these decide whether the up arrow (menuRects[1]) and down arrow
     * (menuRects[2]) are drawn. The key handler updates them as helpScroll moves.
     */
    private static boolean scrollLeftFlag = false;
    private static boolean scrollRightFlag = true;
    private Rect scrollUpRect = null;
    private Rect scrollDownRect = null;
    private Rect scrollUpRectBase = null;
    private Rect scrollDownRectBase = null;
    private ScrollableText hudTextA = null;
    private ScrollableText dialogText = null;
    private ScrollableText helpText = null;
    private ScrollableText dialogText2 = null;
    private Rect dialogRect;
    private Rect messageRect = null;
    /**
     * Chooses between paint's full path, which clips to the board and draws the HUD, and the bare
     * path, which clears the screen and draws only the board.
     */
    private static boolean paintEnabled = true;
    /**
     * Layout slots. 0 is the top panel, 1 an icon slot, 2 to 6 the pause buttons, 7 the result
     * panel, 8 to 10 its three buttons, 11 to 14 bottom-bar pieces, and 15 the bottom
     * charge/message bar.
     */
    private Rect[] panelRects = new Rect[16];
    private Rect boardClipRect = null;
    /**
     * Help page buttons: 0 is the back button in the bottom-right corner, 1 the up arrow at the
     * top centre, 2 the down arrow at the bottom centre.
     */
    private Rect[] menuRects = new Rect[3];
    /**
     * Pixel offset into the help text. It moves by one font height per key press and is clamped
     * between 0 and the overflow height.
     */
    private int helpScroll = 0;
    private boolean levelWon = false;
    /**
     * True once the level is won and total progress reaches the next level's threshold. Only then
     * is the "next" button (panelRects[10]) drawn and reachable.
     */
    private boolean showNextButton = false;
    /**
     * Set when level 59 ends. It switches the result panel to the final-level image and text and
     * suppresses the hint line.
     */
    private boolean bonusReached = false;
    /**
     * Shared by paint and paintTiles. ANIMATED cells advance one frame whenever animTick exceeds
     * animPeriod.
     */
    private int animTick = 0;
    private int animPeriod = 1;
    /**
     * Random index picked once per paintTiles call. The single cell with this index, if any, shows
     * its alternate frame, which gives random flickers.
     */
    private int hoverCell = 0;
    /**
     * When true, the next paint clears the whole screen once; otherwise drawing is clipped to the
     * board area.
     */
    private boolean repaintBoard = true;
    /**
     * True while the fire key (action 5) is held during play; update then ticks the cannon's
     * charge. Every key release clears it.
     */
    private boolean chargeHeld = false;

    public GameLevelScreen(final MainCanvas midlet) {
        this.midlet = midlet;
    }

    /**
     * Loads this level and resets all play state. The order matters: PlayField.setCanvasSize has
     * to come before the level file, because the cannon position read there is shifted by
     * PlayField.xOffset and yOffset, and the grid loop uses PlayField.grid and the grid width.
     */
    public final void start() {
        GameResources.loadTexts(0);
        // Text 7 is kept twice: as a char array for drawText on the final panel, and, further
        // down, as hudTextA's first wrapped line.
        this.bonusText = GameResources.texts[0].getString(7).toCharArray();
        this.bonusReached = false;
        this.starsEarned = 0;
        // Drops any shots left from a previous level before the board is rebuilt.
        Cannon.clearShots();
        // soundMode picks the world background: 0 gives image 2, 1 gives image 3, 2 gives image 4.
        // Any other value leaves -1 in both the load list and backgroundImage's index.
        int backgroundIndex = -1;
        switch (this.midlet.soundMode) {
            case 0: {
                backgroundIndex = 2;
                break;
            }
            case 1: {
                backgroundIndex = 3;
                break;
            }
            case 2: {
                backgroundIndex = 4;
                break;
            }
        }
        System.out.println("som TU 1");
        GameResources.loadImages(new int[]{7, 8, backgroundIndex, 42, 27, 39, -1, 28, 32, 34, 35, 33, 15, 36, 16, 26, 25, 29, 38});
        System.out.println("som TU 2");
        GameResources.loadSprites(new int[]{23, 15, 16, 19, 4, 5, 22, 0, 1, 2, 3, 6, 7, 8, 9, 10, 13, 17, 18});
        // Sprites 17 and 18 are published through public statics, so code outside this screen can
        // reach them while the level is loaded.
        GameLevelScreen.xOffsetSprite = GameResources.sprites[17];
        GameLevelScreen.yOffsetSprite = GameResources.sprites[18];
        this.hudImage = GameResources.images[32];
        this.progressBarImage = GameResources.images[33];
        this.hudSlotWidth = GameResources.imageWidths[32];
        this.hudSlotHeight = GameResources.imageHeights[32];
        // The bar is split into three equal segments, one per star threshold. For example, a 90 px
        // image gives 30 px segments and a 9 px half height for centring the star icons.
        this.hudSlotHalfHeight = this.hudSlotHeight >> 1;
        this.hudSegmentWidth = this.hudSlotWidth / 3;
        // Three result buttons with two centerOffset gaps fill panelWidth exactly when it divides
        // evenly. With panelWidth 200 and centerOffset 10, each button is 60 px, and 3 * 60 + 2 *
        // 10 = 200.
        this.subButtonWidth = (MainCanvas.panelWidth - (MainCanvas.centerOffset << 1)) / 3;
        this.subButtonHeight = GameResources.imageHeights[36] + (MainCanvas.leftOffset << 1);
        this.backgroundImage = GameResources.images[backgroundIndex];
        this.cursorSprite = GameResources.sprites[15];
        this.hudSpriteWidth = GameResources.spriteWidths[15];
        this.hudSpriteHeight = GameResources.spriteHeights[15];
        this.hudSpriteHalfWidth = this.hudSpriteWidth >> 1;
        this.hudSpriteHalfHeight = this.hudSpriteHeight >> 1;
        this.baseSpriteWidth = GameResources.spriteWidths[0];
        this.baseSpriteHeight = GameResources.spriteHeights[0];
        this.baseSpriteHalfWidth = this.baseSpriteWidth >> 1;
        this.baseSpriteHalfHeight = this.baseSpriteHeight >> 1;
        Cannon.start();
        // Shots of kind 0 are drawn with this sprite's frames, so Shot learns how many frames the
        // sprite has.
        Shot.frameCount = this.cursorSprite.getRawFrameCount();
        PlayField.setCanvasSize(MainCanvas.screenWidth, MainCanvas.screenHeight);
        // The cannon's area is anchored at the bottom centre and covers the full screen. A
        // provisional centre position is set until the level file supplies the real one.
        Cannon.setArea(MainCanvas.screenWidth / 2, MainCanvas.screenHeight, MainCanvas.screenWidth, MainCanvas.screenHeight);
        Cannon.loadTargetSize();
        Cannon.setPosition(MainCanvas.halfWidth, MainCanvas.halfHeight);
        this.spriteB = GameResources.sprites[0];
        this.animSprite = GameResources.sprites[1];
        this.effectSprite = GameResources.sprites[2];
        this.switchSprite = GameResources.sprites[3];
        this.baseSprite = GameResources.sprites[4];
        this.hoverSprite = GameResources.sprites[5];
        this.hazardSprite = GameResources.sprites[6];
        this.coinSprite = GameResources.sprites[7];
        this.boxSprite = GameResources.sprites[8];
        this.bombSprite = GameResources.sprites[9];
        this.gateSprite = GameResources.sprites[10];
        // level file: index, cannon position, three score targets, shot count, then the grid cells
        try {
            // Levels are resources named after the selected index, e.g. index 7 reads "/7.b". A
            // missing resource makes getResourceAsStream return null, so the first readInt throws
            // and the catch below reports it.
            final InputStream resourceAsStream = this.getClass().getResourceAsStream("/" + this.midlet.selectedIndex + ".b");
            final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
            this.levelIndex = dataInputStream.readInt();
            final String indexMessage = "index: " + this.levelIndex;
            System.out.println(indexMessage);
            // The cannon position is stored in level-file coordinates; it is converted to screen
            // pixels after the offsets are logged.
            final int cannonX = dataInputStream.readInt();
            final int cannonY = dataInputStream.readInt();
            final String xOffsetMessage = "xOffset: " + PlayField.xOffset;
            System.out.println(xOffsetMessage);
            final String yOffsetMessage = "yOffset: " + PlayField.yOffset;
            System.out.println(yOffsetMessage);
            // The position is converted with Scaler from the 480-pixel design width to the
            // effective screen width. The factor comes from Scaler.fit(scaled 480, scaled
            // effective width), is applied to each coordinate, and the result is unscaled back to
            // pixels.
            final int scaledX = Scaler.scale(cannonX);
            final int scaledY = Scaler.scale(cannonY);
            final int scaledDesignWidth = Scaler.scale(480);
            int scaledScreenWidth;
            // For 320-, 220- and 480-wide designs with short heights, the effective width is fixed
            // at 176, 128 and 240. Every other layout uses the real screen width.
            if (MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320) {
                scaledScreenWidth = Scaler.scale(176);
            }
            else if (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230) {
                scaledScreenWidth = Scaler.scale(128);
            }
            else if (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400) {
                scaledScreenWidth = Scaler.scale(240);
            }
            else {
                scaledScreenWidth = Scaler.scale(MainCanvas.screenWidth);
            }
            final int ratio = Scaler.fit(scaledDesignWidth, scaledScreenWidth);
            final int fittedX = Scaler.fit(scaledX, ratio);
            final int fittedY = Scaler.fit(scaledY, ratio);
            final int offsetX = Scaler.unscale(fittedX);
            final int offsetY = Scaler.unscale(fittedY);
            // The converted position is relative to the playfield, so the playfield origin is
            // added to reach screen coordinates.
            Cannon.setPosition(offsetX + PlayField.xOffset, offsetY + PlayField.yOffset);
            this.targetScore1 = dataInputStream.readInt();
            this.targetScore2 = dataInputStream.readInt();
            this.targetScore3 = dataInputStream.readInt();
            // One count per level, read straight after the three targets; it is the number of
            // shots allowed.
            totalItems = dataInputStream.readInt();
            // One int per grid cell, in row-major order. The row is the index divided by the grid
            // width and the column the remainder. With a width of 8, index 19 gives row 2, column
            // 3. Grid mirrors the cell only as occupied or empty.
            for (int length = PlayField.grid.length, i = 0; i < length; ++i) {
                PlayField.grid[i] = dataInputStream.readInt();
                final int row = i / PlayField.getGridWidth();
                final int column = i - row * PlayField.getGridWidth();
                if (PlayField.grid[i] != 0) {
                    Grid.setCell(column, row, true);
                }
                else {
                    Grid.setCell(column, row, false);
                }
            }
            dataInputStream.close();
            resourceAsStream.close();
        }
        catch (Exception e) {
            final String errorMessage = "exception in loading level: " + e;
            System.out.println(errorMessage);
        }
        // Before any shot the counter shows the full budget twice, e.g. "12/12".
        GameLevelScreen.scoreText = (new StringBuffer().append(totalItems).append("/").append(totalItems)).toString().toCharArray();
        this.tileWidth = PlayField.getCellWidth();
        this.tileHeight = PlayField.getCellHeight();
        this.tileHalfWidth = this.tileWidth >> 1;
        this.tileHalfHeight = this.tileHeight >> 1;
        this.gridCols = PlayField.getGridWidth();
        this.gridRows = PlayField.getGridHeight();
        // The arrays have 11 slots, matching sprites 0 to 10. Each slot gets half that sprite's
        // size, for centring in paintTiles.
        this.spriteOffsetX = new int[11];
        this.spriteOffsetY = new int[11];
        this.spriteOffsetX[4] = GameResources.spriteWidths[4] >> 1;
        this.spriteOffsetY[4] = GameResources.spriteHeights[4] >> 1;
        this.spriteOffsetX[5] = GameResources.spriteWidths[5] >> 1;
        this.spriteOffsetY[5] = GameResources.spriteHeights[5] >> 1;
        this.spriteOffsetX[0] = GameResources.spriteWidths[0] >> 1;
        this.spriteOffsetY[0] = GameResources.spriteHeights[0] >> 1;
        this.spriteOffsetX[1] = GameResources.spriteWidths[1] >> 1;
        this.spriteOffsetY[1] = GameResources.spriteHeights[1] >> 1;
        this.spriteOffsetX[2] = GameResources.spriteWidths[2] >> 1;
        this.spriteOffsetY[2] = GameResources.spriteHeights[2] >> 1;
        this.spriteOffsetX[6] = GameResources.spriteWidths[6] >> 1;
        this.spriteOffsetY[6] = GameResources.spriteHeights[6] >> 1;
        this.spriteOffsetX[9] = GameResources.spriteWidths[9] >> 1;
        this.spriteOffsetY[9] = GameResources.spriteHeights[9] >> 1;
        this.spriteOffsetX[7] = GameResources.spriteWidths[7] >> 1;
        this.spriteOffsetY[7] = GameResources.spriteHeights[7] >> 1;
        this.spriteOffsetX[8] = GameResources.spriteWidths[8] >> 1;
        this.spriteOffsetY[8] = GameResources.spriteHeights[8] >> 1;
        this.spriteOffsetX[10] = GameResources.spriteWidths[10] >> 1;
        this.spriteOffsetY[10] = GameResources.spriteHeights[10] >> 1;
        this.spriteOffsetX[3] = GameResources.spriteWidths[3] >> 1;
        this.spriteOffsetY[3] = GameResources.spriteHeights[3] >> 1;
        this.cellX = new int[this.gridCols * this.gridRows];
        this.cellY = new int[this.gridCols * this.gridRows];
        // The four animation arrays start at -1, idle, for every cell. The cell centres are worked
        // out in the same pass.
        GameLevelScreen.tileStates = new int[this.gridCols * this.gridRows];
        GameLevelScreen.tileStates2 = new int[this.gridCols * this.gridRows];
        GameLevelScreen.tileStates3 = new int[this.gridCols * this.gridRows];
        GameLevelScreen.tileStates4 = new int[this.gridCols * this.gridRows];
        this.ballWidth = GameResources.spriteWidths[16];
        this.ballHeight = GameResources.spriteHeights[16];
        this.ballHalfWidth = this.ballWidth >> 1;
        this.ballHalfHeight = this.ballHeight >> 1;
        for (int j = 0; j < this.gridRows; ++j) {
            for (int k = 0; k < this.gridCols; ++k) {
                final int cell = j * this.gridCols + k;
                GameLevelScreen.tileStates[cell] = -1;
                GameLevelScreen.tileStates2[cell] = -1;
                GameLevelScreen.tileStates3[cell] = -1;
                GameLevelScreen.tileStates4[cell] = -1;
                // Cell centre = playfield origin + column * tile size + half a tile. With xOffset
                // 10, tileWidth 20 and column 3, that is 10 + 60 + 10 = 80.
                this.cellX[cell] = PlayField.xOffset + k * this.tileWidth + this.tileHalfWidth;
                this.cellY[cell] = PlayField.yOffset + j * this.tileHeight + this.tileHalfHeight;
            }
        }
        int panelInsetY;
        int bottomMargin;
        // The top panel size depends on the device class. The smallest layouts overhang by 1 px
        // and are sized from image 25 or 33. 240-wide and short 480 designs overhang by 2 px.
        // Everything else is gap + 4 tall. panelInsetY and bottomMargin are kept for the panel
        // image and the board clip below.
        if (MainCanvas.screenWidth == 128 || (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230)) {
            this.panelRects[0] = new Rect(-1, -1, MainCanvas.screenWidth + 2, GameResources.imageHeights[25] + (MainCanvas.leftOffset << 1) + 2);
            panelInsetY = -1;
            bottomMargin = 2;
        }
        else if (MainCanvas.screenWidth == 176 || (MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320)) {
            this.panelRects[0] = new Rect(-1, -1, MainCanvas.screenWidth + 2, GameResources.imageHeights[33] + (MainCanvas.leftOffset << 2) + 2);
            panelInsetY = -1;
            bottomMargin = 4;
        }
        else if (MainCanvas.screenWidth == 240) {
            this.panelRects[0] = new Rect(-2, -2, MainCanvas.screenWidth + 4, GameResources.imageHeights[25] + (MainCanvas.leftOffset << 2) + 4);
            panelInsetY = 0;
            bottomMargin = 4;
        }
        else if (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400) {
            this.panelRects[0] = new Rect(-2, -2, MainCanvas.screenWidth + 4, GameResources.imageHeights[25] + (MainCanvas.leftOffset << 2) + 4);
            panelInsetY = 0;
            bottomMargin = 4;
        }
        else {
            this.panelRects[0] = new Rect(-2, -2, MainCanvas.screenWidth + 4, MainCanvas.gap + 4);
            panelInsetY = 0;
            bottomMargin = 4;
        }
        // Tall 480- and 360-wide screens use a 3 px margin in place of 4.
        if ((MainCanvas.screenWidth == 480 && MainCanvas.screenHeight > 480) || (MainCanvas.screenWidth == 360 && MainCanvas.screenHeight > 400)) {
            bottomMargin = 3;
        }
        int barHeight;
        // The bottom bar height is image 34's height plus padding. The padding grows from 2 *
        // leftOffset on the smallest layouts to 4 * leftOffset on larger ones.
        if (MainCanvas.screenWidth == 128 || (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230)) {
            barHeight = GameResources.imageHeights[34] + (MainCanvas.leftOffset << 1);
        }
        else if (MainCanvas.screenWidth == 176 || (MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320)) {
            barHeight = GameResources.imageHeights[34] + (MainCanvas.leftOffset << 1) + 2;
        }
        else {
            barHeight = GameResources.imageHeights[34] + (MainCanvas.leftOffset << 2);
        }
        // Bottom-right slot, wide enough for image 38 plus padding, sitting on the bottom edge.
        this.panelRects[14] = new Rect(MainCanvas.screenWidth - GameResources.imageWidths[38] - (MainCanvas.leftOffset << 2) - 2, MainCanvas.screenHeight - barHeight - 1, GameResources.imageWidths[38] + (MainCanvas.leftOffset << 2) + 4, barHeight + 2);
        // A copy of that slot at double height, moved so its bottom still meets the screen's
        // bottom edge.
        this.scrollUpRectBase = new Rect(this.panelRects[14]);
        this.scrollUpRectBase.height <<= 1;
        this.scrollUpRectBase.y = MainCanvas.screenHeight - this.scrollUpRectBase.height;
        // On 480-wide screens and on 360-wide screens that are not short 480 designs, slot 1 sits
        // inside the right end of the top panel, centred vertically. Otherwise it is a padded box
        // in the bottom-right corner.
        if (MainCanvas.screenWidth == 480 || (MainCanvas.screenWidth == 360 && (MainCanvas.designWidth != 480 || MainCanvas.designHeight >= 400))) {
            this.panelRects[1] = new Rect(this.panelRects[0].right() - MainCanvas.leftOffset - GameResources.imageWidths[36], this.panelRects[0].centerY() - (GameResources.imageHeights[36] >> 1), GameResources.imageWidths[36], GameResources.imageHeights[36]);
        }
        else {
            this.panelRects[1] = new Rect(MainCanvas.screenWidth - GameResources.imageWidths[36] - (MainCanvas.leftOffset << 2) - 2, MainCanvas.screenHeight - (GameResources.imageHeights[36] + (MainCanvas.centerOffset << 1)) - 1, GameResources.imageWidths[36] + (MainCanvas.leftOffset << 2) + 4, GameResources.imageHeights[36] + (MainCanvas.centerOffset << 1) + 2);
        }
        // Double-size copy of slot 1, horizontally centred on it and sharing its top edge.
        this.scrollDownRectBase = new Rect(this.panelRects[1]);
        this.scrollDownRectBase.height <<= 1;
        this.scrollDownRectBase.width <<= 1;
        this.scrollDownRectBase.y = this.panelRects[1].y;
        this.scrollDownRectBase.x = this.panelRects[1].centerX() - (this.scrollDownRectBase.width >> 1);
        // The bottom bar is full width with a 1 px overhang on each side. Below it is split into a
        // left half (12) and a right half (13) that overlap by a few pixels in the middle.
        this.panelRects[11] = new Rect(-1, MainCanvas.screenHeight - barHeight - 1, MainCanvas.screenWidth + 2, barHeight + 2);
        final int halfBarWidth = this.panelRects[11].width - 4 >> 1;
        this.panelRects[12] = new Rect(this.panelRects[11].x + 1, this.panelRects[11].y, halfBarWidth + 2, this.panelRects[11].height);
        this.scrollUpRect = new Rect(this.panelRects[12]);
        this.scrollUpRect.height <<= 1;
        this.scrollUpRect.y = MainCanvas.screenHeight - this.scrollUpRect.height;
        this.panelRects[13] = new Rect(this.panelRects[11].x + (this.panelRects[11].width >> 1) - 3, this.panelRects[11].y, halfBarWidth + 6, this.panelRects[11].height);
        this.scrollDownRect = new Rect(this.panelRects[13]);
        this.scrollDownRect.height <<= 1;
        this.scrollDownRect.y = MainCanvas.screenHeight - this.scrollDownRect.height;
        new Rect(this.panelRects[12].x, this.panelRects[12].y, MainCanvas.screenWidth, this.panelRects[12].height);
        // The pause menu is a column of five gap-tall buttons. Slot 3 ends just above the vertical
        // centre, slot 2 sits above it, and 4, 5 and 6 follow below, each leftOffset apart.
        // Because subtraction binds before >>, the x is (screenWidth - panelWidth) / 2.
        this.panelRects[3] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, MainCanvas.halfHeight - MainCanvas.centerOffset - MainCanvas.gap, MainCanvas.panelWidth, MainCanvas.gap);
        this.panelRects[2] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, this.panelRects[3].y - MainCanvas.leftOffset - MainCanvas.gap, MainCanvas.panelWidth, MainCanvas.gap);
        this.panelRects[4] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, this.panelRects[3].bottom() + MainCanvas.leftOffset, MainCanvas.panelWidth, MainCanvas.gap);
        this.panelRects[5] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, this.panelRects[4].bottom() + MainCanvas.leftOffset, MainCanvas.panelWidth, MainCanvas.gap);
        this.panelRects[6] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, this.panelRects[5].bottom() + MainCanvas.leftOffset, MainCanvas.panelWidth, MainCanvas.gap);
        // The result panel is a panelWidth square. Its top is (screenHeight - panelWidth) >> 1, so
        // a 320 px screen with a 200 px panel puts it at y 60.
        this.panelRects[7] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, MainCanvas.screenHeight - MainCanvas.panelWidth >> 1, MainCanvas.panelWidth, MainCanvas.panelWidth);
        // The three result buttons sit in a row under the panel, starting at its left edge, each
        // centerOffset apart.
        this.panelRects[8] = new Rect(this.panelRects[7].x, this.panelRects[7].bottom() + MainCanvas.centerOffset, this.subButtonWidth, this.subButtonHeight);
        this.panelRects[9] = new Rect(this.panelRects[8].right() + MainCanvas.centerOffset, this.panelRects[7].bottom() + MainCanvas.centerOffset, this.subButtonWidth, this.subButtonHeight);
        this.panelRects[10] = new Rect(this.panelRects[9].right() + MainCanvas.centerOffset, this.panelRects[7].bottom() + MainCanvas.centerOffset, this.subButtonWidth, this.subButtonHeight);
        // The help arrows are gap-sized squares centred at the top and bottom edges. The back
        // button is 1.5 times image 8's width, in the bottom-right corner.
        this.menuRects[1] = new Rect(MainCanvas.screenWidth - MainCanvas.gap >> 1, MainCanvas.leftOffset, MainCanvas.gap, MainCanvas.gap);
        this.menuRects[2] = new Rect(MainCanvas.screenWidth - MainCanvas.gap >> 1, MainCanvas.screenHeight - MainCanvas.leftOffset - MainCanvas.gap, MainCanvas.gap, MainCanvas.gap);
        this.menuRects[0] = new Rect(MainCanvas.screenWidth - (MainCanvas.leftOffset + 3 * GameResources.imageWidths[8] / 2), MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap), 3 * GameResources.imageWidths[8] / 2, MainCanvas.gap);
        this.starImage = GameResources.images[34];
        this.dialogButtonImage = GameResources.images[35];
        this.layoutPending = true;
        // The bottom bar starts just below the visible screen; layout moves it up into view.
        this.panelRects[15] = new Rect(this.panelRects[11].x, MainCanvas.screenHeight, this.panelRects[11].width, this.panelRects[11].height);
        // The help box spans the full width. It starts just under one pause-button height and
        // leaves about 2.5 button heights for the top and bottom chrome.
        this.dialogRect = new Rect(0, 0 + this.panelRects[2].height + 4, MainCanvas.screenWidth, MainCanvas.screenHeight - 2 * this.panelRects[2].height - (this.panelRects[2].height / 2 - 4));
        // layout also starts the first charge and enables firing, so play can begin at once.
        this.layout();
        // Vertical slack around the star row inside the result panel. On 480- and 360-wide screens
        // scoreTextY leaves out the extra leftOffset.
        final int starsMargin = this.panelRects[7].height - MainCanvas.leftOffset - GameResources.imageHeights[28] >> 1;
        if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
            this.scoreTextY = this.panelRects[7].y + GameResources.imageHeights[28] + starsMargin;
        }
        else {
            this.scoreTextY = this.panelRects[7].y + MainCanvas.leftOffset + GameResources.imageHeights[28] + starsMargin;
        }
        GameLevelScreen.hudX = this.panelRects[1].x - MainCanvas.leftOffset - this.hudSlotWidth - (GameResources.imageWidths[25] >> 1);
        // This assignment replaces the one above. The bar's right end sits leftOffset plus half of
        // image 25's width inside the right edge of the playfield.
        GameLevelScreen.hudX = PlayField.xOffset + PlayField.getPlayableWidth() - this.hudSlotWidth - MainCanvas.leftOffset - (GameResources.imageWidths[25] >> 1);
        // The bar is centred vertically in the top panel. Most layouts nudge it up 1 px; the short
        // 220 design and the default case do not.
        if (MainCanvas.screenWidth == 240 || (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400)) {
            GameLevelScreen.hudY = this.panelRects[0].centerY() - (this.hudSlotHeight >> 1) - 1;
        }
        else if (MainCanvas.screenWidth == 176 || (MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320)) {
            GameLevelScreen.hudY = this.panelRects[0].centerY() - (this.hudSlotHeight >> 1) - 1;
        }
        else if (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230) {
            GameLevelScreen.hudY = this.panelRects[0].centerY() - (this.hudSlotHeight >> 1);
        }
        else if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
            GameLevelScreen.hudY = this.panelRects[0].centerY() - (this.hudSlotHeight >> 1) - 1;
        }
        else {
            GameLevelScreen.hudY = this.panelRects[0].centerY() - (this.hudSlotHeight >> 1);
        }
        // Levels 0, 5, 10, …, 35 each pair with a MainCanvas flag. If that flag is still false,
        // the level opens on its hint card (state 4); paintDialog sets the flag when it draws the
        // card, so later starts go straight to play while the flag stays true.
        if (midlet.selectedIndex == 0
            || midlet.selectedIndex == 5
            || midlet.selectedIndex == 10
            || midlet.selectedIndex == 15
            || midlet.selectedIndex == 20
            || midlet.selectedIndex == 25
            || midlet.selectedIndex == 30
            || midlet.selectedIndex == 35) {
            if (!MainCanvas.soundOn && midlet.selectedIndex == 0) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.musicOn && midlet.selectedIndex == 5) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.vibrationOn && midlet.selectedIndex == 10) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.tutorialDone && midlet.selectedIndex == 15) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.fastMode && midlet.selectedIndex == 20) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.hintsOn && midlet.selectedIndex == 25) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.debugMode && midlet.selectedIndex == 30) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.cheatsOn && midlet.selectedIndex == 35) {
                GameLevelScreen.gameState = 4;
            }
            else {
                GameLevelScreen.gameState = 1;
            }
        }
        else {
            GameLevelScreen.gameState = 1;
        }
        // Per-attempt state is reset after the level data, because markedTarget needs the freshly
        // loaded grid.
        this.levelComplete = false;
        this.levelWon = false;
        this.showNextButton = false;
        GameLevelScreen.score = 0;
        markedTarget = PlayField.countMarked();
        GameLevelScreen.collectedCount = 0;
        this.starsEarned = 0;
        Cannon.charging = false;
        this.flashTick = 0;
        // Particles from the previous level's result panel are cleared.
        ParticleSystem.reset();
        int messageInsetX = 0;
        int messageInsetY = 0;
        int messageWidthAdjust = 0;
        // Padding under the charge bar and a small inset of the bar frame, chosen per device
        // class. 360-wide screens take different values inside the 480/360 branch.
        if (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400) {
            this.dialogBottomPad = 5;
        }
        else if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
            this.dialogBottomPad = 16;
            messageInsetX = 1;
            messageInsetY = -1;
            messageWidthAdjust = -2;
            if (MainCanvas.screenWidth == 360) {
                messageInsetX = 1;
                messageInsetY = -1;
                messageWidthAdjust = -3;
                this.dialogBottomPad = 6;
            }
        }
        else if ((MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320) || (MainCanvas.screenWidth != 240 && MainCanvas.screenWidth != 320)) {
            this.dialogBottomPad = 4;
        }
        else {
            this.dialogBottomPad = 5;
        }
        // The top panel is drawn once into an off-screen image, black fill plus framed button, so
        // paint only blits it. panelInsetY shifts the frame up 1 px on the small layouts.
        this.levelPanelImage = Image.createImage(this.panelRects[0].width, this.panelRects[0].height);
        final Graphics panelGraphics = this.levelPanelImage.getGraphics();
        panelGraphics.setColor(0);
        panelGraphics.fillRect(0, 0, this.levelPanelImage.getWidth(), this.levelPanelImage.getHeight());
        final Rect panelFrame = new Rect(0, panelInsetY, this.panelRects[0].width, this.panelRects[0].height);
        ButtonRenderer.drawButton(panelGraphics, GameResources.sprites[12], panelFrame);
        // The image buffers are built in a row; a collection between them frees temporaries before
        // the next allocation.
        System.gc();
        this.panelHeight = this.levelPanelImage.getHeight();
        // The bottom bar image is the frame plus image 35, centred using image 34's width and
        // raised by dialogBottomPad. Its bar slot lines up with the charge bar paint draws later.
        this.messageImage = Image.createImage(this.panelRects[15].width + messageWidthAdjust, this.panelRects[15].height);
        final Graphics messageGraphics = this.messageImage.getGraphics();
        messageGraphics.setColor(0);
        messageGraphics.fillRect(0, 0, this.messageImage.getWidth(), this.messageImage.getHeight());
        final Rect messageFrame = new Rect(messageInsetX, messageInsetY, this.panelRects[15].width + 2 + messageWidthAdjust, this.panelRects[15].height);
        ButtonRenderer.drawButton(messageGraphics, GameResources.sprites[12], messageFrame);
        messageGraphics.drawImage(this.dialogButtonImage, this.messageImage.getWidth() - GameResources.imageWidths[34] >> 1, this.messageImage.getHeight() - GameResources.imageHeights[34] - this.dialogBottomPad, 0);
        System.gc();
        this.dialogHeight = this.messageImage.getHeight();
        this.repaintBoard = true;
        // Board clip: everything under the top panel, minus the bottom bar image height and 1.5
        // times bottomMargin. With a 320 px screen, a 30 px panel, a 24 px bar image and margin 4,
        // that is 320 - 30 - 24 - 2 - 4 = 260 px.
        this.boardClipRect = new Rect(0, this.panelRects[0].bottom(), MainCanvas.screenWidth, MainCanvas.screenHeight - this.panelRects[0].height - this.dialogButtonImage.getHeight() - (bottomMargin >> 1) - bottomMargin);
        // Two font lines at the bottom of the result panel, inset by leftOffset on each side.
        // hudTextA's hint is drawn there.
        this.messageRect = new Rect(this.panelRects[7].x + MainCanvas.leftOffset, this.panelRects[7].bottom() - (this.midlet.menuSprite.getHeight() << 1) - MainCanvas.leftOffset, this.panelRects[7].width - (MainCanvas.leftOffset << 1), this.midlet.menuSprite.getHeight() << 1);
        this.hudTextA = new ScrollableText(this.midlet.menuSprite);
        this.hudTextA.setText(GameResources.texts[0].getString(7), this.messageRect.width);
        this.dialogText = new ScrollableText(this.midlet.menuSprite);
        this.helpText = new ScrollableText(this.midlet.menuSprite);
        this.dialogText2 = new ScrollableText(this.midlet.menuSprite);
        final String helpBody = GameResources.texts[0].getString(14);
        // The help page text is text 2, a blank line, then text 14, wrapped to the full help box
        // width.
        this.helpText.setText(new StringBuffer().append(GameResources.texts[0].getString(2)).append("\n\n").append(helpBody).toString(), this.dialogRect.width);
        this.repaintBoard = true;
        GameLevelScreen.forceRepaint = true;
        GameLevelScreen.repaintFlag = true;
        // Starts or restarts the music matching soundMode, when music is enabled.
        this.playWorldMusic();
    }

    /**
     * Stops the current track and, when MainCanvas.timer is enabled, loops the track for soundMode
     * 0, 1 or 2. For any other soundMode the music is stopped and nothing new plays. Nothing
     * happens when the timer is disabled.
     */
    private void playWorldMusic() {
        if (MainCanvas.timer.isEnabled()) {
            MainCanvas.timer.stop();
            if (this.midlet.soundMode == 0) {
                MainCanvas.timer.play(0, -1);
                return;
            }
            if (this.midlet.soundMode == 1) {
                MainCanvas.timer.play(MusicTrack.TRACK_1, -1);
                return;
            }
            if (this.midlet.soundMode == 2) {
                MainCanvas.timer.play(MusicTrack.TRACK_2, -1);
            }
        }
    }

    /**
     * Restarts a level in place, for retry, restart and "next". It swaps the world background and
     * music, re-reads the level file, and resets scores and animation arrays. The images, sprites
     * and rectangles from start are kept, so start must have run first.
     */
    private final void reloadLevel(final int level) {
        this.bonusReached = false;
        this.repaintBoard = true;
        GameLevelScreen.forceRepaint = true;
        GameLevelScreen.repaintFlag = true;
        int backgroundIndex = -1;
        switch (this.midlet.soundMode) {
            case 0: {
                backgroundIndex = 2;
                break;
            }
            case 1: {
                backgroundIndex = 3;
                break;
            }
            case 2: {
                backgroundIndex = 4;
                break;
            }
        }
        // The background of the current world is unloaded before soundMode changes, because the
        // index comes from the old soundMode.
        this.backgroundImage = null;
        GameResources.unloadImage(backgroundIndex);
        // Every 20 levels form a world. Level 23 gives 23 / 20 = 1, so TRACK_1 and background
        // image 3 follow.
        this.midlet.soundMode = level / 20;
        this.playWorldMusic();
        switch (this.midlet.soundMode) {
            case 0: {
                backgroundIndex = 2;
                break;
            }
            case 1: {
                backgroundIndex = 3;
                break;
            }
            case 2: {
                backgroundIndex = 4;
                break;
            }
        }
        GameResources.loadImage(backgroundIndex);
        this.backgroundImage = GameResources.images[backgroundIndex];
        Cannon.clearShots();
        try {
            // Same file format and cannon conversion as in start, for the requested level.
            final InputStream resourceAsStream = this.getClass().getResourceAsStream("/" + level + ".b");
            final DataInputStream dataInputStream = new DataInputStream(resourceAsStream);
            this.levelIndex = dataInputStream.readInt();
            final String indexMessage = "index: " + this.levelIndex;
            System.out.println(indexMessage);
            final int cannonX = dataInputStream.readInt();
            final int cannonY = dataInputStream.readInt();
            final int scaledX = Scaler.scale(cannonX);
            final int scaledY = Scaler.scale(cannonY);
            final int scaledDesignWidth = Scaler.scale(480);
            int scaledScreenWidth;
            if (MainCanvas.designWidth == 320 && MainCanvas.designHeight < 320) {
                scaledScreenWidth = Scaler.scale(176);
            }
            else if (MainCanvas.designWidth == 220 && MainCanvas.designHeight < 230) {
                scaledScreenWidth = Scaler.scale(128);
            }
            else if (MainCanvas.designWidth == 480 && MainCanvas.designHeight < 400) {
                scaledScreenWidth = Scaler.scale(240);
            }
            else {
                scaledScreenWidth = Scaler.scale(MainCanvas.screenWidth);
            }
            final int ratio = Scaler.fit(scaledDesignWidth, scaledScreenWidth);
            final int fittedX = Scaler.fit(scaledX, ratio);
            final int fittedY = Scaler.fit(scaledY, ratio);
            final int offsetX = Scaler.unscale(fittedX);
            final int offsetY = Scaler.unscale(fittedY);
            Cannon.setPosition(offsetX + PlayField.xOffset, offsetY + PlayField.yOffset);
            this.targetScore1 = dataInputStream.readInt();
            this.targetScore2 = dataInputStream.readInt();
            this.targetScore3 = dataInputStream.readInt();
            totalItems = dataInputStream.readInt();
            for (int length = PlayField.grid.length, i = 0; i < length; ++i) {
                PlayField.grid[i] = dataInputStream.readInt();
                final int row = i / PlayField.getGridWidth();
                final int column = i - row * PlayField.getGridWidth();
                if (PlayField.grid[i] != 0) {
                    Grid.setCell(column, row, true);
                }
                else {
                    Grid.setCell(column, row, false);
                }
            }
            dataInputStream.close();
            resourceAsStream.close();
        }
        catch (Exception e) {
            final String errorMessage = "exception in loading level: " + e;
            System.out.println(errorMessage);
        }
        // The hint check reads midlet.selectedIndex, not the level argument. The "next" action
        // bumps selectedIndex before calling here, so the two match.
        if (midlet.selectedIndex == 0
            || midlet.selectedIndex == 5
            || midlet.selectedIndex == 10
            || midlet.selectedIndex == 15
            || midlet.selectedIndex == 20
            || midlet.selectedIndex == 25
            || midlet.selectedIndex == 30
            || midlet.selectedIndex == 35) {
            if (!MainCanvas.soundOn && midlet.selectedIndex == 0) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.musicOn && midlet.selectedIndex == 5) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.vibrationOn && midlet.selectedIndex == 10) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.tutorialDone && midlet.selectedIndex == 15) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.fastMode && midlet.selectedIndex == 20) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.hintsOn && midlet.selectedIndex == 25) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.debugMode && midlet.selectedIndex == 30) {
                GameLevelScreen.gameState = 4;
            }
            else if (!MainCanvas.cheatsOn && midlet.selectedIndex == 35) {
                GameLevelScreen.gameState = 4;
            }
            else {
                GameLevelScreen.gameState = 1;
            }
        }
        else {
            GameLevelScreen.gameState = 1;
        }
        // When MainCanvas.savedScreen is 4 or 5, the level reopens on that hint card, overriding
        // the choice above.
        if (MainCanvas.savedScreen == 4 || MainCanvas.savedScreen == 5) {
            GameLevelScreen.gameState = MainCanvas.savedScreen;
        }
        this.levelComplete = false;
        this.levelWon = false;
        this.showNextButton = false;
        GameLevelScreen.score = 0;
        GameLevelScreen.collectedCount = 0;
        this.starsEarned = 0;
        Cannon.charging = false;
        this.flashTick = 0;
        // The arrays get start's gridCols * gridRows cells, and cellX/cellY are not rebuilt, so
        // every reloaded level is assumed to share start's grid size.
        GameLevelScreen.tileStates = new int[this.gridCols * this.gridRows];
        GameLevelScreen.tileStates2 = new int[this.gridCols * this.gridRows];
        GameLevelScreen.tileStates3 = new int[this.gridCols * this.gridRows];
        GameLevelScreen.tileStates4 = new int[this.gridCols * this.gridRows];
        for (int j = 0; j < this.gridRows; ++j) {
            for (int k = 0; k < this.gridCols; ++k) {
                final int cell = j * this.gridCols + k;
                GameLevelScreen.tileStates[cell] = -1;
                GameLevelScreen.tileStates2[cell] = -1;
                GameLevelScreen.tileStates3[cell] = -1;
                GameLevelScreen.tileStates4[cell] = -1;
            }
        }
        this.layoutPending = true;
        this.layout();
        // The counter shows the full budget again, and markedTarget is recomputed from the new
        // grid.
        GameLevelScreen.scoreText = (new StringBuffer().append(totalItems).append("/").append(totalItems)).toString().toCharArray();
        GameLevelScreen.markedTarget = PlayField.countMarked();
    }

    /**
     * Drops this screen's references and unloads the lists start loaded. The background index is
     * recomputed from soundMode, so the background actually loaded is the one freed. panelRects is
     * nulled as well, so nothing may paint this screen afterwards.
     */
    public final void releaseResources() {
        this.spriteB = null;
        this.animSprite = null;
        this.effectSprite = null;
        this.switchSprite = null;
        this.baseSprite = null;
        this.hoverSprite = null;
        this.hazardSprite = null;
        this.coinSprite = null;
        this.boxSprite = null;
        this.bombSprite = null;
        this.gateSprite = null;
        this.backgroundImage = null;
        this.cursorSprite = null;
        this.hudImage = null;
        this.progressBarImage = null;
        GameLevelScreen.xOffsetSprite = null;
        GameLevelScreen.yOffsetSprite = null;
        this.starImage = null;
        this.dialogButtonImage = null;
        for (int i = 0; i < this.panelRects.length; ++i) {
            this.panelRects[i] = null;
        }
        this.panelRects = null;
        int backgroundIndex = -1;
        switch (this.midlet.soundMode) {
            case 0: {
                backgroundIndex = 2;
                break;
            }
            case 1: {
                backgroundIndex = 3;
                break;
            }
            case 2: {
                backgroundIndex = 4;
                break;
            }
        }
        GameResources.unloadImages(new int[]{backgroundIndex, 42, 7, 8, 27, 39, 28, 32, 34, 35, 33, 15, 36, 16, 26, 25, 29, 38});
        GameResources.unloadSprites(new int[]{23, 15, 16, 19, 4, 5, 22, 0, 1, 2, 3, 6, 7, 8, 9, 10, 13, 17, 18});
    }

    /**
     * Forces the pause menu with its first button highlighted. It does nothing while the result
     * panel or a hint card (states 3, 4, 5) is showing, so those screens are not replaced.
     */
    public static void setStateLost() {
        if (GameLevelScreen.gameState == 3) {
            return;
        }
        if (GameLevelScreen.gameState == 4) {
            return;
        }
        if (GameLevelScreen.gameState == 5) {
            return;
        }
        GameLevelScreen.gameState = 2;
        GameLevelScreen.menuSelection = 2;
    }

    /**
     * One game tick. In play it handles aiming, charging, shot movement and end-of-level grading.
     * On the result panel it writes progress once. A repaint is requested on every call.
     */
    public final void update(final long time) {
        if (GameLevelScreen.gameState == 1) {
            // Action codes 3 and 4 turn the cannon for as long as they are held. The same codes
            // step the result-panel selection in onKeyReleased.
            if (KeyUtil.isHeld(3)) {
                Cannon.rotateDown();
            }
            if (KeyUtil.isHeld(4)) {
                Cannon.rotateUp();
            }
            // While fire is held, the charge grows each tick and the bottom bar is marked for
            // redraw.
            if (this.chargeHeld) {
                GameLevelScreen.forceRepaint = true;
                Cannon.tickCharge();
            }
            Cannon.updateShots();
            // The level ends only when every shot in the budget has been fired and no shot is
            // still in flight. updateBestScore can meet this early by setting collectedCount to
            // totalItems.
            if (GameLevelScreen.totalItems - GameLevelScreen.collectedCount == 0 && Cannon.activeShots == 0) {
                System.out.println("level ENDED");
                // Each test overwrites the hint and star count, so with rising targets the last
                // matching one wins. Targets 100/200/300 and score 250 give 2 stars and the text
                // "50 " plus text 10.
                if (GameLevelScreen.score >= this.targetScore1) {
                    this.levelComplete = true;
                    this.levelWon = true;
                    System.out.println("level SUCCEED");
                }
                if (GameLevelScreen.score < this.targetScore1) {
                    this.hudTextA.setText((new StringBuffer().append(this.targetScore1 - GameLevelScreen.score).append(" ").append(GameResources.texts[0].getString(8))).toString(), this.messageRect.width);
                    this.starsEarned = 0;
                }
                if (GameLevelScreen.score >= this.targetScore1 && GameLevelScreen.score < this.targetScore2) {
                    this.hudTextA.setText((new StringBuffer().append(this.targetScore2 - GameLevelScreen.score).append(" ").append(GameResources.texts[0].getString(9))).toString(), this.messageRect.width);
                    this.starsEarned = 1;
                }
                if (GameLevelScreen.score >= this.targetScore2 && GameLevelScreen.score < this.targetScore3) {
                    this.hudTextA.setText((new StringBuffer().append(this.targetScore3 - GameLevelScreen.score).append(" ").append(GameResources.texts[0].getString(10))).toString(), this.messageRect.width);
                    this.starsEarned = 2;
                }
                if (GameLevelScreen.score >= this.targetScore3) {
                    this.hudTextA.setText(GameResources.texts[0].getString(11), this.messageRect.width);
                    this.starsEarned = 3;
                }
                // The result panel defaults to "next" (10). Outside level 59, a loss or
                // insufficient total progress moves the default to retry (9).
                GameLevelScreen.gameState = 3;
                GameLevelScreen.menuSelection = 10;
                if (this.midlet.selectedIndex != 59) {
                    if (!this.levelComplete || this.midlet.totalProgress() < MainCanvas.toFrameIndex(this.midlet.selectedIndex + 1)) {
                        GameLevelScreen.menuSelection = 9;
                    }
                }
                else {
                    this.bonusReached = true;
                    GameLevelScreen.menuSelection = 8;
                    if (MainCanvas.timer.isEnabled()) {
                        MainCanvas.timer.stop();
                        MainCanvas.timer.play(MusicTrack.WIN, 1);
                    }
                }
            }
        }
        // levelWon is consumed here, so progress is written and stored once per win even though
        // update keeps running in state 3.
        if (GameLevelScreen.gameState == 3 && this.levelComplete && this.levelWon) {
            this.levelWon = false;
            if (GameLevelScreen.score >= this.targetScore1) {
                // A level's progress only ever rises: a 3-star record is never lowered by a later
                // 1-star win.
                if (this.midlet.progress[this.midlet.selectedIndex] <= 1) {
                    this.midlet.progress[this.midlet.selectedIndex] = 1;
                }
            }
            if (GameLevelScreen.score >= this.targetScore2) {
                if (this.midlet.progress[this.midlet.selectedIndex] < 2) {
                    this.midlet.progress[this.midlet.selectedIndex] = 2;
                }
            }
            if (GameLevelScreen.score >= this.targetScore3) {
                if (this.midlet.progress[this.midlet.selectedIndex] < 3) {
                    this.midlet.progress[this.midlet.selectedIndex] = 3;
                }
            }
            // Once total progress reaches the next level's threshold, the next button appears and
            // becomes the default.
            if (!this.bonusReached) {
                if (this.midlet.totalProgress() >= MainCanvas.toFrameIndex(this.midlet.selectedIndex + 1)) {
                    this.showNextButton = true;
                    GameLevelScreen.menuSelection = 10;
                }
            }
            // Progress is stored at once, before the player leaves the panel.
            MainCanvas.rmsStore.save();
        }
        this.midlet.repaintScreen();
    }

    /**
     * Draws one frame. The board and tiles come first, then the HUD, shots, cannon and bottom bar,
     * then the overlay for gameState, and last the particles and any hint card on top.
     */
    public final void paint(final Graphics graphics) {
        GameLevelScreen.repaintFlag = true;
        // animTick cycles through 1 and 2 when animPeriod is 1. When it reaches 2, paintTiles
        // advances ANIMATED cells and resets it to 0, so they step every second frame.
        if (this.animTick > this.animPeriod) {
            this.animTick = 0;
        }
        ++this.animTick;
        if (GameLevelScreen.paintEnabled) {
            // After the one full clear requested by repaintBoard, drawing is clipped to the board,
            // leaving the panel and bar pixels in place.
            if (!this.repaintBoard) {
                graphics.setClip(this.boardClipRect.x, this.boardClipRect.y, this.boardClipRect.width, this.boardClipRect.height);
            }
            else {
                GraphicsUtil.clearBackground(graphics);
                this.repaintBoard = false;
            }
            graphics.drawImage(this.backgroundImage, 0, 0, 0);
            this.paintTiles(graphics);
            // repaintFlag was set at entry, so the top panel, counter and score bar are redrawn
            // every frame. The clip is widened to the panel first.
            if (GameLevelScreen.repaintFlag) {
                graphics.setClip(this.panelRects[0].x, 0, this.panelRects[0].width, this.panelHeight);
                graphics.drawImage(this.levelPanelImage, this.panelRects[0].x, this.panelRects[0].y, 0);
                this.cursorSprite.setFrame(0);
                this.cursorSprite.setPosition(MainCanvas.leftOffset + PlayField.xOffset, this.panelRects[0].centerY() - this.hudSpriteHalfHeight);
                this.cursorSprite.paint(graphics);
                graphics.drawImage(this.hudImage, GameLevelScreen.hudX, GameLevelScreen.hudY, 0);
                if (GameLevelScreen.score < this.targetScore1) {
                    // Below the first target the bar fills one segment in proportion. With 30 px
                    // segments, target1 100 and score 50, 30 * 50 / 100 = 15 px are drawn, and all
                    // three star icons show image 29.
                    graphics.drawRegion(this.progressBarImage, 0, 0, this.hudSegmentWidth * GameLevelScreen.score / this.targetScore1, this.hudSlotHeight, 0, GameLevelScreen.hudX, GameLevelScreen.hudY, 0);
                    graphics.drawImage(GameResources.images[29], GameLevelScreen.hudX + (this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[29] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[29], GameLevelScreen.hudX + (2 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[29] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[29], GameLevelScreen.hudX + (3 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[29] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                }
                else if (GameLevelScreen.score >= this.targetScore1 && GameLevelScreen.score < this.targetScore2) {
                    // Between targets 1 and 2 the first segment is full and the second fills in
                    // proportion. The first star icon switches to image 25.
                    graphics.drawRegion(this.progressBarImage, 0, 0, this.hudSegmentWidth + this.hudSegmentWidth * (GameLevelScreen.score - this.targetScore1) / (this.targetScore2 - this.targetScore1), this.hudSlotHeight, 0, GameLevelScreen.hudX, GameLevelScreen.hudY, 0);
                    graphics.drawImage(GameResources.images[25], GameLevelScreen.hudX + (this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[25] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[29], GameLevelScreen.hudX + (2 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[29] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[29], GameLevelScreen.hudX + (3 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[29] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                }
                else if (GameLevelScreen.score >= this.targetScore2 && GameLevelScreen.score < this.targetScore3) {
                    graphics.drawRegion(this.progressBarImage, 0, 0, (this.hudSegmentWidth << 1) + this.hudSegmentWidth * (GameLevelScreen.score - this.targetScore2) / (this.targetScore3 - this.targetScore2), this.hudSlotHeight, 0, GameLevelScreen.hudX, GameLevelScreen.hudY, 0);
                    graphics.drawImage(GameResources.images[25], GameLevelScreen.hudX + (this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[25] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[25], GameLevelScreen.hudX + (2 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[25] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[29], GameLevelScreen.hudX + (3 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[29] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                }
                else if (GameLevelScreen.score >= this.targetScore3) {
                    // At or above the third target all three segments and stars are filled.
                    graphics.drawRegion(this.progressBarImage, 0, 0, this.hudSegmentWidth * 3, this.hudSlotHeight, 0, GameLevelScreen.hudX, GameLevelScreen.hudY, 0);
                    graphics.drawImage(GameResources.images[25], GameLevelScreen.hudX + (this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[25] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[25], GameLevelScreen.hudX + (2 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[25] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                    graphics.drawImage(GameResources.images[25], GameLevelScreen.hudX + (3 * this.hudSegmentWidth - this.hudSegmentWidth / 2) - (GameResources.imageWidths[25] >> 1), GameLevelScreen.hudY + this.hudSlotHalfHeight - (GameResources.imageWidths[29] >> 1), 0);
                }
                // The remaining/total counter is drawn just right of the panel icon, centred
                // vertically in the panel.
                this.midlet.menuSprite.drawText(graphics, GameLevelScreen.scoreText, this.hudSpriteWidth + (MainCanvas.leftOffset << 1) + PlayField.xOffset, this.panelRects[0].centerY() - (this.midlet.menuSprite.getHeight() >> 1), 20);
            }
        }
        else {
            GraphicsUtil.clearBackground(graphics);
            this.repaintBoard = false;
            GameLevelScreen.forceRepaint = true;
            graphics.drawImage(this.backgroundImage, 0, 0, 0);
            this.paintTiles(graphics);
        }
        if (GameLevelScreen.repaintFlag) {
            GameLevelScreen.repaintFlag = false;
        }
        // Shots are clipped to the board so they never draw over the top panel or bottom bar.
        graphics.setClip(this.boardClipRect.x, this.boardClipRect.y, this.boardClipRect.width, this.boardClipRect.height);
        // Cannon.shots is scanned as 50 slots, and empty slots are null. Only kinds 0 and 3 are
        // drawn here.
        for (int i = 0; i < 50; ++i) {
            if (Cannon.shots[i] != null) {
                if (Cannon.shots[i].getKind() == 0) {
                    this.cursorSprite.setFrame(Cannon.shots[i].frame);
                    this.cursorSprite.setPosition(Cannon.shots[i].getX() - this.hudSpriteHalfWidth, Cannon.shots[i].getY() - this.hudSpriteHalfHeight);
                    this.cursorSprite.paint(graphics);
                }
                else if (Cannon.shots[i].getKind() == 3) {
                    this.spriteB.setFrame(2);
                    this.spriteB.setPosition(Cannon.shots[i].getX() - this.baseSpriteHalfWidth, Cannon.shots[i].getY() - this.baseSpriteHalfHeight);
                    this.spriteB.paint(graphics);
                }
            }
        }
        Cannon.paint(graphics);
        // The bottom bar is blitted only when requested. The icon is left off while a hint card is
        // up.
        if (GameLevelScreen.forceRepaint) {
            graphics.setClip(this.panelRects[15].x, this.panelRects[15].y, this.panelRects[15].width, this.panelRects[15].height);
            graphics.drawImage(this.messageImage, this.panelRects[15].x, this.panelRects[15].y, 0);
            if (GameLevelScreen.gameState != 4) {
                graphics.drawImage(GameResources.images[36], this.panelRects[1].centerX() - (GameResources.imageWidths[36] >> 1), this.panelRects[15].y + (this.dialogHeight >> 1) - (GameResources.imageHeights[36] >> 1), 0);
            }
        }
        if (GameLevelScreen.forceRepaint) {
            GameLevelScreen.forceRepaint = false;
        }
        // After layout has run, any charge above maxPower draws the bar over the bottom panel.
        // Charge fills image 34 in 15 steps: with a 100 px image each step is 100 / 15 = 6 px, so
        // charge 7 shows 42 px, and charge 15 would show 90 px before the full-width override.
        if (!this.layoutPending && Cannon.power - Cannon.maxPower != 0) {
            graphics.drawImage(this.messageImage, this.panelRects[15].x, this.panelRects[15].y, 0);
            final int charge = Cannon.power - Cannon.maxPower;
            // a full charge always fills the whole bar despite rounding
            final int barWidth = (charge == 15 && GameResources.imageWidths[34] / 15 * charge < GameResources.imageWidths[34]) ? GameResources.imageWidths[34] : (GameResources.imageWidths[34] / 15 * charge);
            graphics.drawRegion(this.starImage, 0, 0, barWidth, GameResources.imageHeights[34], 0, this.panelRects[15].centerX() - (GameResources.imageWidths[34] >> 1), this.panelRects[15].bottom() - GameResources.imageHeights[34] - this.dialogBottomPad, 0);
            graphics.drawImage(GameResources.images[36], this.panelRects[1].centerX() - (GameResources.imageWidths[36] >> 1), this.panelRects[15].y + (this.dialogHeight >> 1) - (GameResources.imageHeights[36] >> 1), 0);
        }
        switch (GameLevelScreen.gameState) {
            case 2: {
                // Pause buttons 2 to 6 use the highlight frame (sprite 14) when selected and the
                // plain frame (sprite 12) otherwise, each with its own centred icon.
                for (int j = 2; j < 7; ++j) {
                    if (GameLevelScreen.menuSelection == j) {
                        ButtonRenderer.drawButton(graphics, GameResources.sprites[14], this.panelRects[j]);
                    }
                    else {
                        ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.panelRects[j]);
                    }
                    switch (j) {
                        case 2: {
                            graphics.drawImage(GameResources.images[15], this.panelRects[2].centerX() - (GameResources.imageWidths[15] >> 1), this.panelRects[2].centerY() - (GameResources.imageHeights[15] >> 1), 0);
                            break;
                        }
                        case 3: {
                            graphics.drawImage(GameResources.images[16], this.panelRects[3].centerX() - (GameResources.imageWidths[16] >> 1), this.panelRects[3].centerY() - (GameResources.imageHeights[16] >> 1), 0);
                            break;
                        }
                        case 4: {
                            // The music button shows frame 0 when music is on and frame 1 when it
                            // is off.
                            if (MainCanvas.timer.isEnabled()) {
                                GameResources.sprites[13].setFrame(0);
                            }
                            else {
                                GameResources.sprites[13].setFrame(1);
                            }
                            GameResources.sprites[13].setPosition(this.panelRects[4].centerX() - (GameResources.spriteWidths[13] >> 1), this.panelRects[4].centerY() - (GameResources.spriteHeights[13] >> 1));
                            GameResources.sprites[13].paint(graphics);
                            break;
                        }
                        case 5: {
                            graphics.drawImage(GameResources.images[7], this.panelRects[5].centerX() - (GameResources.imageWidths[7] >> 1), this.panelRects[5].centerY() - (GameResources.imageHeights[7] >> 1), 0);
                            break;
                        }
                        case 6: {
                            graphics.drawImage(GameResources.images[36], this.panelRects[6].centerX() - (GameResources.imageWidths[36] >> 1), this.panelRects[6].centerY() - (GameResources.imageHeights[36] >> 1), 0);
                            break;
                        }
                    }
                }
                // The bottom bar is redrawn last so the pause overlay does not cover it.
                graphics.setClip(this.panelRects[15].x, this.panelRects[15].y, this.panelRects[15].width, this.panelRects[15].height);
                graphics.drawImage(this.messageImage, this.panelRects[15].x, this.panelRects[15].y, 0);
                break;
            }
            case 3: {
                // starTotal stays 0 unless the final-level branch below sums the progress array;
                // the level 59 message choice depends on it.
                int starTotal = 0;
                ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.panelRects[7]);
                // The next button is drawn only when unlocked, so the selection cannot show a
                // hidden button highlighted.
                if (this.showNextButton) {
                    if (GameLevelScreen.menuSelection == 10) {
                        ButtonRenderer.drawButton(graphics, GameResources.sprites[14], this.panelRects[10]);
                    }
                    else {
                        ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.panelRects[10]);
                    }
                }
                if (GameLevelScreen.menuSelection == 9) {
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[14], this.panelRects[9]);
                }
                else {
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.panelRects[9]);
                }
                if (GameLevelScreen.menuSelection == 8) {
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[14], this.panelRects[8]);
                }
                else {
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.panelRects[8]);
                }
                // The image above the stars depends on the outcome: image 28 for a normal win,
                // image 39 plus a summed star total after the final level, and image 27 for a
                // loss.
                if (this.levelComplete) {
                    if (!this.bonusReached) {
                        if (this.showNextButton) {
                            graphics.drawImage(GameResources.images[15], this.panelRects[10].centerX() - (GameResources.imageWidths[15] >> 1), this.panelRects[10].centerY() - (GameResources.imageHeights[15] >> 1), 20);
                        }
                        graphics.drawImage(GameResources.images[28], this.panelRects[7].centerX() - (GameResources.imageWidths[28] >> 1), this.scoreTextY - GameResources.imageHeights[29] - GameResources.imageHeights[28] - (MainCanvas.leftOffset << 1), 0);
                    }
                    else {
                        graphics.drawImage(GameResources.images[39], this.panelRects[7].centerX() - (GameResources.imageWidths[39] >> 1), this.panelRects[7].y + (MainCanvas.leftOffset << 1), 0);
                        for (int l = 0; l < this.midlet.progress.length; ++l) {
                            starTotal += this.midlet.progress[l];
                        }
                        if (this.midlet.selectedIndex != 59) {
                            this.midlet.menuSprite.drawText(graphics, this.bonusText, this.panelRects[7].centerX() - (this.midlet.menuSprite.getWidth(this.bonusText) >> 1), this.panelRects[7].y + (MainCanvas.leftOffset << 2) + GameResources.imageHeights[39], 20);
                        }
                    }
                }
                else {
                    graphics.drawImage(GameResources.images[27], this.panelRects[7].centerX() - (GameResources.imageWidths[27] >> 1), this.scoreTextY - GameResources.imageHeights[29] - GameResources.imageHeights[28] - (MainCanvas.leftOffset << 1), 0);
                }
                graphics.drawImage(GameResources.images[16], this.panelRects[9].centerX() - (GameResources.imageWidths[16] >> 1), this.panelRects[9].centerY() - (GameResources.imageHeights[16] >> 1), 20);
                graphics.drawImage(GameResources.images[36], this.panelRects[8].centerX() - (GameResources.imageWidths[36] >> 1), this.panelRects[8].centerY() - (GameResources.imageHeights[36] >> 1), 20);
                // flashTick stops at 50, so the particle bursts at 10, 20 and 30 fire only once
                // per result panel.
                if (this.flashTick < 50) {
                    ++this.flashTick;
                }
                switch (this.starsEarned) {
                    case 0: {
                        graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1) - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[29], 20);
                        graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1), this.scoreTextY - GameResources.imageHeights[29], 20);
                        graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() + (GameResources.imageWidths[29] >> 1) + MainCanvas.leftOffset, this.scoreTextY - GameResources.imageHeights[29], 20);
                        break;
                    }
                    case 1: {
                        // At tick 10 the left star bursts and switches to the filled image. Stars
                        // not yet earned stay on image 29.
                        if (this.flashTick == 10) {
                            spawnParticles(this.panelRects[7].centerX() - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - (GameResources.imageHeights[29] >> 1));
                        }
                        if (this.flashTick < 10) {
                            graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1) - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[29], 20);
                        }
                        else {
                            graphics.drawImage(GameResources.images[25], this.panelRects[7].centerX() - (GameResources.imageWidths[25] >> 1) - (GameResources.imageWidths[25] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[25], 20);
                        }
                        graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1), this.scoreTextY - GameResources.imageHeights[29], 20);
                        graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() + (GameResources.imageWidths[29] >> 1) + MainCanvas.leftOffset, this.scoreTextY - GameResources.imageHeights[29], 20);
                        break;
                    }
                    case 2: {
                        if (this.flashTick == 10) {
                            spawnParticles(this.panelRects[7].centerX() - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - (GameResources.imageHeights[29] >> 1));
                        }
                        if (this.flashTick == 20) {
                            spawnParticles(this.panelRects[7].centerX(), this.scoreTextY - (GameResources.imageHeights[29] >> 1));
                        }
                        if (this.flashTick < 10) {
                            graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1) - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[29], 20);
                        }
                        else {
                            graphics.drawImage(GameResources.images[25], this.panelRects[7].centerX() - (GameResources.imageWidths[25] >> 1) - (GameResources.imageWidths[25] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[25], 20);
                        }
                        if (this.flashTick < 20) {
                            graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1), this.scoreTextY - GameResources.imageHeights[29], 20);
                        }
                        else {
                            graphics.drawImage(GameResources.images[25], this.panelRects[7].centerX() - (GameResources.imageWidths[25] >> 1), this.scoreTextY - GameResources.imageHeights[25], 20);
                        }
                        graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() + (GameResources.imageWidths[29] >> 1) + MainCanvas.leftOffset, this.scoreTextY - GameResources.imageHeights[29], 20);
                        break;
                    }
                    case 3: {
                        // After level 59 with three stars, the star row is replaced by a closing
                        // text. Text 28 is chosen when the summed progress equals 180 and text 29
                        // otherwise.
                        if (this.midlet.selectedIndex == 59 && starTotal == 180) {
                            this.dialogText2.setText(GameResources.texts[0].getString(28), this.panelRects[7].width);
                            this.dialogText2.draw(graphics, this.panelRects[7], 0, 3);
                            this.paintDialog(graphics, this.midlet.selectedIndex);
                            break;
                        }
                        if (this.midlet.selectedIndex == 59 && starTotal != 180) {
                            this.dialogText2.setText(GameResources.texts[0].getString(29), this.panelRects[7].width);
                            this.dialogText2.draw(graphics, this.panelRects[7], 0, 3);
                            this.paintDialog(graphics, this.midlet.selectedIndex);
                            break;
                        }
                        if (this.flashTick == 10) {
                            spawnParticles(this.panelRects[7].centerX() - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - (GameResources.imageHeights[29] >> 1));
                        }
                        if (this.flashTick == 20) {
                            spawnParticles(this.panelRects[7].centerX(), this.scoreTextY - (GameResources.imageHeights[29] >> 1));
                        }
                        if (this.flashTick == 30) {
                            spawnParticles(this.panelRects[7].centerX() + (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - (GameResources.imageHeights[29] >> 1));
                        }
                        // Three stars light in turn: left at 10, middle at 20, right at 30, each
                        // with its own burst.
                        if (this.flashTick < 10) {
                            graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1) - (GameResources.imageWidths[29] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[29], 20);
                        }
                        else {
                            graphics.drawImage(GameResources.images[25], this.panelRects[7].centerX() - (GameResources.imageWidths[25] >> 1) - (GameResources.imageWidths[25] + MainCanvas.leftOffset), this.scoreTextY - GameResources.imageHeights[25], 20);
                        }
                        if (this.flashTick < 20) {
                            graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() - (GameResources.imageWidths[29] >> 1), this.scoreTextY - GameResources.imageHeights[29], 20);
                        }
                        else {
                            graphics.drawImage(GameResources.images[25], this.panelRects[7].centerX() - (GameResources.imageWidths[25] >> 1), this.scoreTextY - GameResources.imageHeights[25], 20);
                        }
                        if (this.flashTick < 30) {
                            graphics.drawImage(GameResources.images[29], this.panelRects[7].centerX() + (GameResources.imageWidths[29] >> 1) + MainCanvas.leftOffset, this.scoreTextY - GameResources.imageHeights[29], 20);
                            break;
                        }
                        graphics.drawImage(GameResources.images[25], this.panelRects[7].centerX() + (GameResources.imageWidths[25] >> 1) + MainCanvas.leftOffset, this.scoreTextY - GameResources.imageHeights[25], 20);
                        break;
                    }
                    case 4: {
                        this.paintDialog(graphics, this.midlet.selectedIndex);
                        break;
                    }
                }
                // The "points to next star" hint is shown only when a better result is still
                // possible.
                if (!this.bonusReached && this.starsEarned != 3) {
                    this.hudTextA.draw(graphics, this.messageRect, 0, 17);
                }
                graphics.setClip(this.panelRects[15].x, this.panelRects[15].y, this.panelRects[15].width, this.panelRects[15].height);
                graphics.drawImage(this.messageImage, this.panelRects[15].x, this.panelRects[15].y, 0);
                break;
            }
            // The help page covers the whole screen with the background and a framed text box. It
            // draws the visible part of helpText starting at helpScroll.
            case 6: {
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                graphics.setColor(0);
                graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                graphics.drawImage(this.backgroundImage, 0, 0, 0);
                ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.dialogRect);
                final int height = this.dialogRect.height;
                final int y = this.dialogRect.y;
                final int x = this.dialogRect.x;
                // The box is inset by 2 px for the text, and the original values are put back
                // after drawing, because dialogRect is shared with paintDialog and the scroll
                // limits.
                this.dialogRect.height = height - 4;
                this.dialogRect.y = y + 2;
                this.dialogRect.x = x + 2;
                this.helpText.draw(graphics, this.dialogRect, this.helpScroll, 20);
                // When the whole text fits, both arrows are hidden and scrolling has nowhere to
                // go.
                if (this.dialogRect.height >= this.helpText.getContentHeight()) {
                    GameLevelScreen.scrollLeftFlag = false;
                    GameLevelScreen.scrollRightFlag = false;
                }
                for (int k = 0; k < this.menuRects.length; ++k) {
                    if (GameLevelScreen.menuSelection == k) {
                        // A hidden arrow's button is skipped whether or not it is selected; only
                        // visible buttons get the highlight frame.
                        if ((k != 1 || GameLevelScreen.scrollLeftFlag) && (k != 2 || GameLevelScreen.scrollRightFlag)) {
                            ButtonRenderer.drawButton(graphics, GameResources.sprites[14], this.menuRects[k]);
                        }
                    }
                    else if ((k != 1 || GameLevelScreen.scrollLeftFlag) && (k != 2 || GameLevelScreen.scrollRightFlag)) {
                        ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.menuRects[k]);
                    }
                }
                graphics.drawImage(GameResources.images[8], this.menuRects[0].centerX() - (GameResources.imageWidths[8] >> 1), this.menuRects[0].centerY() - (GameResources.imageHeights[8] >> 1), 20);
                if (GameLevelScreen.scrollLeftFlag) {
                    GameResources.sprites[23].setPosition(this.menuRects[1].centerX() - (GameResources.spriteWidths[23] >> 1), this.menuRects[1].centerY() - (GameResources.spriteHeights[23] >> 1));
                    GameResources.sprites[23].setFrame(0);
                    GameResources.sprites[23].paint(graphics);
                }
                if (GameLevelScreen.scrollRightFlag) {
                    GameResources.sprites[23].setPosition(this.menuRects[2].centerX() - (GameResources.spriteWidths[23] >> 1), this.menuRects[2].centerY() - (GameResources.spriteHeights[23] >> 1));
                    GameResources.sprites[23].setFrame(1);
                    GameResources.sprites[23].paint(graphics);
                }
                this.dialogRect.height = height;
                this.dialogRect.y = y;
                this.dialogRect.x = x;
                break;
            }
        }
        // Particles and hint cards are drawn last, inside the board clip, so they sit above every
        // other layer.
        graphics.setClip(this.boardClipRect.x, this.boardClipRect.y, this.boardClipRect.width, this.boardClipRect.height);
        ParticleSystem.paint(graphics);
        this.paintDialog(graphics, this.midlet.selectedIndex);
    }

    /**
     * Draws the hint card for state 4, chosen by level number, or the follow-up card for state 5;
     * in other states it draws nothing. Each state-4 card sets its MainCanvas flag as it draws, so
     * the card stops being chosen once the flag is true.
     */
    private void paintDialog(final Graphics graphics, final int level) {
        // The default card is half the help box's width, centred horizontally, and as tall as half
        // the box plus two font lines.
        Rect hintRect = new Rect(((Canvas) this.midlet).getWidth() / 2 - this.dialogRect.width / 4, ((Canvas) this.midlet).getHeight() / 2 - this.dialogRect.width / 4, this.dialogRect.width / 2, this.dialogRect.height / 2 + 2 * this.midlet.menuSprite.getHeight());
        if (GameLevelScreen.gameState == 4) {
            // The card covers the board by redrawing the background first.
            graphics.drawImage(this.backgroundImage, 0, 0, 0);
            switch (level) {
                case 0: {
                    // Level 0 uses the whole help box, made one font line taller for this draw,
                    // with image 42 over the text. The height is restored before returning.
                    final Image image = GameResources.images[42];
                    final Rect textRect = new Rect(this.dialogRect.x, this.dialogRect.y + 2 * image.getHeight(), this.dialogRect.width, this.dialogRect.height - image.getHeight());
                    final int height = this.dialogRect.height;
                    this.dialogRect.height = this.dialogRect.height + this.midlet.menuSprite.getHeight();
                    this.dialogText.setText(GameResources.texts[0].getString(17), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.dialogRect);
                    // On screens up to 240x300 and on 320x240 the picture is dropped and only text
                    // is shown. A 128x160 screen fills the whole screen with the text.
                    if ((MainCanvas.screenWidth <= 240 && MainCanvas.screenHeight <= 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        if (MainCanvas.screenWidth == 128 && MainCanvas.screenHeight == 160) {
                            this.dialogRect.height = MainCanvas.screenHeight;
                            this.dialogRect.width = MainCanvas.screenWidth;
                            hintRect.width = this.dialogRect.width;
                            this.dialogText.setText(GameResources.texts[0].getString(17), hintRect.width);
                            ButtonRenderer.drawButton(graphics, GameResources.sprites[12], this.dialogRect);
                            this.dialogText.draw(graphics, this.dialogRect, 0, 20);
                            hintRect.width = this.dialogRect.width / 2;
                        }
                        else {
                            this.dialogText.draw(graphics, this.dialogRect, 0, 1);
                        }
                    }
                    else {
                        graphics.setColor(16374279);
                        graphics.fillRect(this.dialogRect.width / 2 - image.getWidth() / 2 - 1, this.dialogRect.y + image.getHeight() - image.getHeight() / 2 - 1, image.getWidth() + 2, image.getHeight() + 2);
                        // Anchor 6 centres the image vertically on the given y. The backing fill
                        // above is shifted half an image up to match.
                        graphics.drawImage(image, this.dialogRect.width / 2 - image.getWidth() / 2, this.dialogRect.y + image.getHeight(), 6);
                        this.dialogText.draw(graphics, textRect, 0, 17);
                    }
                    this.dialogRect.height = height;
                    MainCanvas.soundOn = true;
                    return;
                }
                case 5: {
                    // On screens under 240x300 and on 320x240 the half-size card is too small, so
                    // the full help box is used instead.
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(20), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    // A sprite from the board is shown centred above the text, on a backing fill 1
                    // px larger on each side.
                    final Sprite sprite = GameResources.sprites[2];
                    graphics.setColor(16374279);
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
                    sprite.paint(graphics);
                    MainCanvas.musicOn = true;
                    return;
                }
                case 10: {
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(21), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    final Sprite sprite = GameResources.sprites[9];
                    graphics.setColor(16374279);
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
                    sprite.paint(graphics);
                    MainCanvas.vibrationOn = true;
                    return;
                }
                case 15: {
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(22), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    final Sprite sprite = GameResources.sprites[1];
                    graphics.setColor(16374279);
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
                    sprite.paint(graphics);
                    MainCanvas.tutorialDone = true;
                    return;
                }
                case 20: {
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(23), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    final Sprite sprite = GameResources.sprites[0];
                    graphics.setColor(16374279);
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
                    sprite.paint(graphics);
                    MainCanvas.fastMode = true;
                    return;
                }
                case 25: {
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(24), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    final Sprite sprite = GameResources.sprites[10];
                    graphics.setColor(16374279);
                    // This card's backing and sprite sit half a sprite height lower in the card
                    // than on the other cards.
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() / 2 + 1, sprite.getWidth() + 2, sprite.getHeight() - 1);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight() / 2);
                    sprite.paint(graphics);
                    MainCanvas.hintsOn = true;
                    return;
                }
                case 30: {
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(25), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    final Sprite sprite = GameResources.sprites[6];
                    graphics.setColor(16374279);
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
                    sprite.paint(graphics);
                    MainCanvas.debugMode = true;
                    return;
                }
                case 35: {
                    if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                        hintRect = this.dialogRect;
                    }
                    this.dialogText.setText(GameResources.texts[0].getString(26), hintRect.width);
                    ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
                    this.dialogText.draw(graphics, hintRect, 0, 3);
                    final Sprite sprite = GameResources.sprites[3];
                    graphics.setColor(16374279);
                    graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
                    sprite.setFrame(0);
                    sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
                    sprite.paint(graphics);
                    MainCanvas.cheatsOn = true;
                    break;
                }
            }
            return;
        }
        // The follow-up card after level 0's hint uses text 19 and sprite 8. Unlike state 4, it
        // sets no flag.
        if (GameLevelScreen.gameState == 5) {
            if ((MainCanvas.screenWidth < 240 && MainCanvas.screenHeight < 300) || (MainCanvas.screenWidth == 320 && MainCanvas.screenHeight == 240)) {
                hintRect = this.dialogRect;
            }
            this.dialogText.setText(GameResources.texts[0].getString(19), hintRect.width);
            ButtonRenderer.drawButton(graphics, GameResources.sprites[12], hintRect);
            this.dialogText.draw(graphics, hintRect, 0, 3);
            final Sprite sprite = GameResources.sprites[8];
            graphics.setColor(16374279);
            graphics.fillRect(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2 - 1, hintRect.y + sprite.getHeight() - 1, sprite.getWidth() + 2, sprite.getHeight() + 2);
            sprite.setFrame(0);
            sprite.setPosition(hintRect.x + hintRect.width / 2 - sprite.getWidth() / 2, hintRect.y + sprite.getHeight());
            sprite.paint(graphics);
        }
    }

    /**
     * Draws every cell. Empty cells play their one-shot animations and occupied cells draw one
     * sprite picked by flag priority, plus a coin overlay. Some draws also consume PlayField's
     * selection and hit markers.
     */
    private final void paintTiles(final Graphics graphics) {
        // A fresh random index each frame. Only a cell with that index takes the alternate frame,
        // and with fewer cells than the draw range most frames match none.
        this.hoverCell = RandomUtil.nextIndex(1000);
        for (int i = 0; i < this.gridRows; ++i) {
            for (int j = 0; j < this.gridCols; ++j) {
                final int cell = i * this.gridCols + j;
                // An empty cell can run up to four overlapping animations, each stepping through
                // frames 0 to 4 and then going idle.
                if (PlayField.grid[cell] == 0) {
                    if (GameLevelScreen.tileStates[cell] != -1) {
                        GameResources.sprites[16].setPosition(this.cellX[cell] - this.ballHalfWidth, this.cellY[cell] - this.ballHalfHeight);
                        GameResources.sprites[16].setFrame(GameLevelScreen.tileStates[cell]);
                        GameResources.sprites[16].paint(graphics);
                        ++GameLevelScreen.tileStates[cell];
                        if (GameLevelScreen.tileStates[cell] >= 5) {
                            GameLevelScreen.tileStates[cell] = -1;
                        }
                    }
                    if (GameLevelScreen.tileStates2[cell] != -1) {
                        GameResources.sprites[19].setPosition(this.cellX[cell] - this.ballHalfWidth, this.cellY[cell] - this.ballHalfHeight);
                        GameResources.sprites[19].setFrame(GameLevelScreen.tileStates2[cell]);
                        GameResources.sprites[19].paint(graphics);
                        ++GameLevelScreen.tileStates2[cell];
                        if (GameLevelScreen.tileStates2[cell] >= 5) {
                            GameLevelScreen.tileStates2[cell] = -1;
                        }
                    }
                    // When the tileStates4 or tileStates3 effect ends, tileStates is set to 0. It
                    // was checked earlier in this pass, so that follow-on animation starts on the
                    // next frame.
                    if (GameLevelScreen.tileStates4[cell] != -1) {
                        this.effectSprite.setFrame(1);
                        this.effectSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[2], this.cellY[cell] - this.spriteOffsetY[2]);
                        this.effectSprite.paint(graphics);
                        ++GameLevelScreen.tileStates4[cell];
                        if (GameLevelScreen.tileStates4[cell] >= 5) {
                            GameLevelScreen.tileStates4[cell] = -1;
                            GameLevelScreen.tileStates[cell] = 0;
                        }
                    }
                    if (GameLevelScreen.tileStates3[cell] != -1) {
                        this.bombSprite.setFrame(2);
                        this.bombSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[9], this.cellY[cell] - this.spriteOffsetY[9]);
                        this.bombSprite.paint(graphics);
                        ++GameLevelScreen.tileStates3[cell];
                        if (GameLevelScreen.tileStates3[cell] >= 5) {
                            GameLevelScreen.tileStates3[cell] = -1;
                            GameLevelScreen.tileStates[cell] = 0;
                        }
                    }
                }
                else {
                    // Flags are tested in a fixed order and only the first match draws, so a cell
                    // with several of these flags shows only the earliest one.
                    if (PlayField.hasFlag(PlayField.grid[cell], ItemType.SELECTABLE)) {
                        Sprite sprite;
                        if (this.hoverCell == cell) {
                            sprite = this.hoverSprite;
                        }
                        else {
                            sprite = this.baseSprite;
                        }
                        sprite.setPosition(this.cellX[cell] - this.spriteOffsetX[4], this.cellY[cell] - this.spriteOffsetY[4]);
                        // The colour flag picks the frame, 0 to 5. With none of them set, the
                        // sprite keeps its previous frame.
                        if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COLOR_0)) {
                            sprite.setFrame(0);
                        }
                        else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COLOR_1)) {
                            sprite.setFrame(1);
                        }
                        else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COLOR_2)) {
                            sprite.setFrame(2);
                        }
                        else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COLOR_3)) {
                            sprite.setFrame(3);
                        }
                        else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COLOR_4)) {
                            sprite.setFrame(4);
                        }
                        else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COLOR_5)) {
                            sprite.setFrame(5);
                        }
                        sprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.ANIMATED)) {
                        // The sprite is shared, so only the first ANIMATED cell of a frame can
                        // advance it (animTick is reset here). All such cells show the same frame.
                        if (this.animTick > this.animPeriod) {
                            this.animSprite.nextFrame();
                            this.animTick = 0;
                        }
                        this.animSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[1], this.cellY[cell] - this.spriteOffsetY[1]);
                        this.animSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.SWITCH)) {
                        if (this.hoverCell == cell) {
                            this.switchSprite.setFrame(1);
                        }
                        else {
                            this.switchSprite.setFrame(0);
                        }
                        this.switchSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[3], this.cellY[cell] - this.spriteOffsetY[3]);
                        this.switchSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.EFFECT)) {
                        this.effectSprite.setFrame(0);
                        this.effectSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[2], this.cellY[cell] - this.spriteOffsetY[2]);
                        this.effectSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.BOMB)) {
                        this.bombSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[9], this.cellY[cell] - this.spriteOffsetY[9]);
                        this.bombSprite.setFrame(0);
                        this.bombSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.BOMB_ALT)) {
                        this.bombSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[9], this.cellY[cell] - this.spriteOffsetY[9]);
                        this.bombSprite.setFrame(1);
                        this.bombSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.BOX)) {
                        if (this.hoverCell == cell) {
                            this.boxSprite.setFrame(1);
                        }
                        else {
                            this.boxSprite.setFrame(0);
                        }
                        // A box matching PlayField.selectedIndex shows frame 2 for this one frame,
                        // and the marker is cleared to -1.
                        if (PlayField.selectedIndex == cell) {
                            this.boxSprite.setFrame(2);
                            PlayField.selectedIndex = -1;
                        }
                        this.boxSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[8], this.cellY[cell] - this.spriteOffsetY[8]);
                        this.boxSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.HAZARD)) {
                        this.hazardSprite.setFrame(0);
                        // The hazard at PlayField.hitIndex shows frame 1. That index is not
                        // cleared here, so the frame holds for as long as PlayField keeps it.
                        if (PlayField.hitIndex == cell) {
                            this.hazardSprite.setFrame(1);
                        }
                        this.hazardSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[6], this.cellY[cell] - this.spriteOffsetY[6]);
                        this.hazardSprite.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.TILE_B)) {
                        if (this.hoverCell == cell) {
                            this.spriteB.setFrame(1);
                        }
                        else {
                            this.spriteB.setFrame(0);
                        }
                        this.spriteB.setPosition(this.cellX[cell] - this.spriteOffsetX[0], this.cellY[cell] - this.spriteOffsetY[0]);
                        this.spriteB.paint(graphics);
                    }
                    else if (PlayField.hasFlag(PlayField.grid[cell], ItemType.GATE)) {
                        if (this.hoverCell == cell) {
                            this.gateSprite.setFrame(1);
                        }
                        else {
                            this.gateSprite.setFrame(0);
                        }
                        this.gateSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[10], this.cellY[cell] - this.spriteOffsetY[10]);
                        this.gateSprite.paint(graphics);
                    }
                    // Coins are tested outside the chain, so they overlay whatever the cell
                    // already drew.
                    if (PlayField.hasFlag(PlayField.grid[cell], ItemType.COIN)) {
                        this.coinSprite.setPosition(this.cellX[cell] - this.spriteOffsetX[7], this.cellY[cell] - this.spriteOffsetY[7]);
                        this.coinSprite.setFrame(0);
                        this.coinSprite.paint(graphics);
                    }
                }
            }
        }
    }

    /**
     * Readies the next shot: starts a new charge, enables firing and moves the bottom bar onto the
     * screen. It is called at load and when fire is pressed with no shot in flight.
     */
    private void layout() {
        Cannon.startCharge();
        this.layoutPending = false;
        // The bar sits 2 px below the bottom edge. A 30 px bar on a 320 px screen goes to y 292.
        this.panelRects[15].y = MainCanvas.screenHeight - this.panelRects[15].height + 2;
        Cannon.chargeEnabled = true;
    }

    /**
     * Emits eight particles at one point. Three values get RandomUtil offsets from the static
     * fields, and lifetime, size, colour and gravity are passed unchanged.
     */
    private static void spawnParticles(final int x, final int y) {
        for (int i = 0; i < 8; ++i) {
            ParticleSystem.emit(x, y, GameLevelScreen.particleBaseX + (RandomUtil.nextInt(10) << 1), GameLevelScreen.particleBaseVy + RandomUtil.nextInt(GameLevelScreen.particleBaseVy), GameLevelScreen.particleMinVx + RandomUtil.nextInt(GameLevelScreen.particleBaseX), GameLevelScreen.particleLifetime, GameLevelScreen.particleSize, GameLevelScreen.particleColor, GameLevelScreen.particleGravity);
        }
    }

    /**
     * Pressing fire during play starts holding the charge. A new charge is armed only when no shot
     * is in flight.
     */
    public final void onKeyPressed(final int key) {
        if (GameLevelScreen.gameState == 1 && KeyUtil.isAction(5, key)) {
            this.chargeHeld = true;
            GameLevelScreen.forceRepaint = true;
            if (Cannon.activeShots == 0) {
                this.layout();
            }
        }
    }

    /**
     * Once the score reaches markedTarget, the budget is marked as spent, so update ends the level
     * as soon as no shot is in flight.
     */
    public static void updateBestScore() {
        if (GameLevelScreen.score >= GameLevelScreen.markedTarget) {
            GameLevelScreen.collectedCount = GameLevelScreen.totalItems;
        }
    }

    /**
     * Rebuilds the counter as remaining/total; a budget of 5 with 2 fired gives "3/5".
     */
    public static void updateLevelCounter() {
        GameLevelScreen.scoreText = (new StringBuffer().append(GameLevelScreen.totalItems - GameLevelScreen.collectedCount).append("/").append(GameLevelScreen.totalItems)).toString().toCharArray();
    }

    /**
     * Key releases drive every state: fire and pause in play, dismissing hint cards, menu
     * navigation, help scrolling and result choices. After any release the charge hold is dropped
     * and the cannon speed is reset.
     */
    public final void onKeyReleased(final int key) {
        if (GameLevelScreen.gameState == 1) {
            if (KeyUtil.isAction(5, key)) {
                if (Cannon.chargeEnabled) {
                    // Releasing fire shoots only when a charge is armed. A successful fire counts
                    // against the budget, and the counter is rebuilt even if the fire failed.
                    if (Cannon.fire(0)) {
                        ++GameLevelScreen.collectedCount;
                        GameLevelScreen.repaintFlag = true;
                    }
                    GameLevelScreen.scoreText = (new StringBuffer().append(GameLevelScreen.totalItems - GameLevelScreen.collectedCount).append("/").append(GameLevelScreen.totalItems)).toString().toCharArray();
                    // Firing is disabled until layout arms it again, which onKeyPressed does once
                    // no shot is in flight.
                    Cannon.chargeEnabled = false;
                    Cannon.startCharge();
                    GameLevelScreen.forceRepaint = true;
                }
            }
            else if (KeyUtil.isBack(key)) {
                // Back during play opens the pause menu with "resume" (2) highlighted.
                GameLevelScreen.gameState = 2;
                GameLevelScreen.menuSelection = 2;
            }
        }
        else if (GameLevelScreen.gameState == 4) {
            // Level 0's card leads to a second card (state 5); other cards return to play. Both
            // request a repaint and bump MainCanvas.spareCounter.
            if (KeyUtil.isAction(5, key)) {
                if (this.midlet.selectedIndex == 0) {
                    GameLevelScreen.gameState = 5;
                    this.midlet.repaintScreen();
                }
                else {
                    GameLevelScreen.forceRepaint = true;
                    GameLevelScreen.gameState = 1;
                    this.midlet.repaintScreen();
                }
                ((Canvas) this.midlet).repaint();
                ++MainCanvas.spareCounter;
            }
        }
        else if (GameLevelScreen.gameState == 5) {
            // Only fire leaves the second card, but any key release repaints.
            if (KeyUtil.isAction(5, key)) {
                GameLevelScreen.forceRepaint = true;
                GameLevelScreen.gameState = 1;
                this.midlet.repaintScreen();
            }
            ((Canvas) this.midlet).repaint();
        }
        else if (GameLevelScreen.gameState == 2) {
            // Up and down wrap through buttons 2 to 6: up from 2 goes to 6, down from 6 goes to 2.
            if (KeyUtil.isAction(1, key)) {
                if (--GameLevelScreen.menuSelection < 2) {
                    GameLevelScreen.menuSelection = 6;
                }
            }
            else if (KeyUtil.isAction(2, key)) {
                if (++GameLevelScreen.menuSelection > 6) {
                    GameLevelScreen.menuSelection = 2;
                }
            }
            else if (KeyUtil.isAction(5, key)) {
                // 2 resumes, 3 restarts the same level, 4 toggles music and restarts or stops the
                // world track, 5 opens help, and 6 leaves for screen 3.
                switch (GameLevelScreen.menuSelection) {
                    case 2: {
                        GameLevelScreen.gameState = 1;
                        GameLevelScreen.forceRepaint = true;
                        break;
                    }
                    case 3: {
                        this.reloadLevel(this.midlet.selectedIndex);
                        break;
                    }
                    case 4: {
                        MainCanvas.timer.setEnabled(!MainCanvas.timer.isEnabled());
                        this.playWorldMusic();
                        break;
                    }
                    case 5: {
                        GameLevelScreen.gameState = 6;
                        break;
                    }
                    case 6: {
                        this.midlet.setScreen(3, null);
                        break;
                    }
                }
            }
        }
        else if (GameLevelScreen.gameState == 6) {
            // Back returns to the pause menu and resets the help page to its top, with only the
            // down arrow shown.
            if (KeyUtil.isBack(key)) {
                GameLevelScreen.gameState = 2;
                this.helpScroll = 0;
                GameLevelScreen.scrollRightFlag = true;
                GameLevelScreen.scrollLeftFlag = false;
            }
            else if (KeyUtil.isAction(1, key)) {
                // Scrolling up moves one font line and clamps at 0, where the up arrow is hidden.
                this.helpScroll -= this.midlet.menuSprite.getHeight();
                GameLevelScreen.scrollRightFlag = true;
                if (this.helpScroll < 0) {
                    this.helpScroll = 0;
                    GameLevelScreen.scrollLeftFlag = false;
                    GameLevelScreen.scrollRightFlag = true;
                }
                final String upMessage = "MODE " + GameLevelScreen.gameState + " UP " + this.helpScroll + " font height " + this.midlet.menuSprite.getHeight();
                System.out.println(upMessage);
                this.midlet.repaintScreen();
            }
            else if (KeyUtil.isAction(2, key)) {
                // The scroll limit is the overflow plus 4 px. Content 300, box 200 and a 16 px
                // font step through 16, 32, …, 96, and the next step, 112, clamps to 104 and hides
                // the down arrow.
                final int maxScroll = this.helpText.getContentHeight() - this.dialogRect.height + 4;
                this.helpScroll += this.midlet.menuSprite.getHeight();
                GameLevelScreen.scrollLeftFlag = true;
                if (maxScroll > 0 && this.helpScroll > maxScroll) {
                    this.helpScroll = maxScroll;
                    GameLevelScreen.scrollLeftFlag = true;
                    GameLevelScreen.scrollRightFlag = false;
                }
                // If the text fits, the offset is forced back to 0 whatever the step did.
                if (this.helpText.getContentHeight() <= this.dialogRect.height) {
                    this.helpScroll = 0;
                }
                final String downMessage = "MODE " + GameLevelScreen.gameState + " DOWN " + this.helpScroll + " font height " + this.midlet.menuSprite.getHeight();
                System.out.println(downMessage);
                this.midlet.repaintScreen();
            }
        }
        else if (GameLevelScreen.gameState == 3) {
            // Left and right cycle through 8 to 10 once the next level is unlocked and through 8
            // to 9 otherwise. Stepping left below 8 wraps to the last button.
            if (KeyUtil.isAction(3, key)) {
                --GameLevelScreen.menuSelection;
                if (this.levelComplete && this.midlet.totalProgress() >= MainCanvas.toFrameIndex(this.midlet.selectedIndex + 1)) {
                    if (GameLevelScreen.menuSelection < 8) {
                        GameLevelScreen.menuSelection = 10;
                    }
                }
                else if (GameLevelScreen.menuSelection < 8) {
                    GameLevelScreen.menuSelection = 9;
                }
            }
            else if (KeyUtil.isAction(4, key)) {
                ++GameLevelScreen.menuSelection;
                if (this.levelComplete && this.midlet.totalProgress() >= MainCanvas.toFrameIndex(this.midlet.selectedIndex + 1)) {
                    if (GameLevelScreen.menuSelection > 10) {
                        GameLevelScreen.menuSelection = 8;
                    }
                }
                else if (GameLevelScreen.menuSelection > 9) {
                    GameLevelScreen.menuSelection = 8;
                }
            }
            else if (KeyUtil.isAction(5, key)) {
                // 8 leaves for screen 3 and 9 replays this level. 10 moves to the next index and
                // loads it, but only if the unlock condition still holds.
                if (GameLevelScreen.menuSelection == 8) {
                    this.midlet.setScreen(3, null);
                }
                else if (GameLevelScreen.menuSelection == 9) {
                    this.reloadLevel(this.midlet.selectedIndex);
                }
                else if (GameLevelScreen.menuSelection == 10 && this.midlet.totalProgress() >= MainCanvas.toFrameIndex(this.midlet.selectedIndex + 1)) {
                    ++this.midlet.selectedIndex;
                    this.reloadLevel(this.midlet.selectedIndex);
                }
            }
        }
        // Any released key ends the charge hold, so update stops ticking the charge and the cannon
        // speed goes back to its reset value.
        this.chargeHeld = false;
        Cannon.resetSpeed();
    }
}
