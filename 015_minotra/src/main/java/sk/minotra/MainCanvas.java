/*
 * Hosts the whole game on one full-screen canvas: a background thread ticks the current screen
 * about every 40 ms, while paint draws it or a loading animation. Screens are built lazily by id
 * into an 11-slot cache, and setScreen swaps them using the painting and switching flags so a
 * screen is not torn down mid-paint. Layout statics come from the design size parsed in the static
 * block, then are overwritten by the real clip size on the first paint, which also opens screen 6.
 * Hide and show events stop and restart music and park the game level. Progress is kept as 60
 * bytes that this canvas writes and reads for the record store it hosts.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.a.KeyUtil;
import sk.minotra.a.Rect;
import sk.minotra.c.ButtonRenderer;
import sk.minotra.c.GraphicsUtil;
import sk.minotra.d.Screen;
import sk.minotra.e.SoundManager;
import sk.minotra.f.RmsStore;
import sk.minotra.f.ScreenHost;

/**
 * Acts as the host for its RmsStore and as the Runnable for its own update thread.
 */
public final class MainCanvas extends GameCanvas implements Runnable, ScreenHost {

    /**
     * Start equal to the design size from the static block; replaced by the clip size on the first
     * paint and swapped whenever the canvas and design orientations disagree.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static int halfWidth = 0;
    public static int halfHeight = 0;
    /**
     * Parsed once from the design size string; compared by computeLayout and by every orientation
     * check in paint.
     */
    public static int designWidth = 0;
    public static int designHeight = 0;
    private static Thread gameThread;
    public static Screen currentScreen;
    private long lastFrameTime;
    /**
     * Indexed by the ids in createScreen; entries are reused by setScreen, except that id 4 is
     * rebuilt on every switch.
     */
    public Screen[] screens = new Screen[11];
    private boolean paused;
    /**
     * Set while paint runs; setScreen spins on it before deactivating the old screen.
     */
    private volatile boolean painting;
    /**
     * Set while setScreen swaps screens, so a paint that starts in that window returns at once.
     */
    private volatile boolean switching;
    private boolean initialized;
    public static int panelWidth = 0;
    public static int gap = 0;
    public static int leftOffset = 0;
    public static int centerOffset = 0;
    public static int quarterOffset = 0;
    public static int margin = 0;
    public int soundMode = 0;
    public int selectedIndex = 0;
    public int[] optionValues = new int[3];
    public static SoundManager timer;
    public GraphicsUtil menuSprite = null;
    /**
     * Sixty bytes written by saveState, read by loadState and summed by totalProgress.
     */
    public byte[] progress = new byte[60];
    public boolean[] unlocked = new boolean[60];
    public static RmsStore rmsStore = null;
    public static Rect viewport = null;
    /**
     * True only while setScreen builds and activates screen 4; paint then shows the three-dot
     * animation instead of a screen.
     */
    public static boolean loadingScreen = false;
    public static int spareCounter = 0;
    /**
     * Set to 1 by hideNotify; the next key or pointer press clears it and lets music restart.
     */
    public int pauseFlag = 0;
    public static boolean soundOn = false;
    public static boolean musicOn = false;
    public static boolean vibrationOn = false;
    public static boolean tutorialDone = false;
    public static boolean fastMode = false;
    public static boolean hintsOn = false;
    public static boolean debugMode = false;
    public static boolean cheatsOn = false;
    /**
     * Starts at 0x270F, which showNotify never restores, because it only accepts 4 or 5.
     */
    public static int savedScreen = 0x270F;
    /**
     * Index of the highlighted loading dot, cycling 0, 1, 2.
     */
    private int animFrame = 0;

    /**
     * Only three design sizes set panel values; any other size keeps the previous values. Shift
     * binds looser than subtraction, so for 320 wide: (176-117)>>1 = 29, gap = 261/10 = 26, margin
     * = 59>>2 = 14, leftOffset = 29-14-13 = 2, then centerOffset 1 and quarterOffset 0.
     */
    private static void computeLayout() {
        if (designWidth == 320 && designHeight < 320) {
            panelWidth = 117;
            gap = 9 * (176 - panelWidth >> 1) / 10;
            margin = 176 - panelWidth >> 2;
            leftOffset = (176 - panelWidth >> 1) - margin - (gap >> 1);
        } else if (designWidth == 220 && designHeight < 230) {
            panelWidth = 85;
            gap = 9 * (128 - panelWidth >> 1) / 10;
            margin = 128 - panelWidth >> 2;
            leftOffset = (128 - panelWidth >> 1) - margin - (gap >> 1);
        } else if (designWidth == 480 && designHeight < 400) {
            panelWidth = 160;
            gap = 9 * (240 - panelWidth >> 1) / 10;
            margin = 240 - panelWidth >> 2;
            leftOffset = (240 - panelWidth >> 1) - margin - (gap >> 1);
        }

        centerOffset = leftOffset >> 1;
        quarterOffset = centerOffset >> 1;
    }

    public static void log(String message) {
        System.out.println("\t[MLOG]" + message);
    }

    /**
     * The update thread starts before any screen exists; run skips updates while currentScreen is
     * null. Sprites 12 and 20 are loaded here because paint needs them for the loading animation.
     * The record store is created or loaded last, with this canvas passed in as its host.
     */
    public MainCanvas() {
        super(false);
        super.setFullScreenMode(true);
        gameThread = new Thread(this);
        gameThread.start();
        this.paused = false;
        this.painting = false;
        this.switching = false;
        this.initialized = false;
        this.lastFrameTime = 0L;
        KeyUtil.canvas = this;
        timer = new SoundManager(1);
        timer.loadTracks(SoundTracks.trackNames, SoundTracks.trackTypes, SoundTracks.trackFlags);
        timer.setDelay(60);
        GameResources.loadFonts(new int[]{0});
        this.menuSprite = GameResources.fonts[0];
        GameResources.loadSprite(12);
        GameResources.loadSprite(14);
        GameResources.loadSprite(20);

        for (int i = 0; i < 60; ++i) {
            this.progress[i] = 0;
        }

        rmsStore = new RmsStore("mainRms", this);
        if (!rmsStore.exists()) {
            rmsStore.create();
        } else {
            rmsStore.load();
        }

        this.repaint();
        System.out.println("mc init paint");
    }

    /**
     * Maps each cache slot id to a new screen bound to this canvas; ids outside 0..10 give null.
     */
    private Screen createScreen(int screenId) {
        switch (screenId) {
            case 0:
                return new IntroScreen(this);
            case 1:
                return new SoundScreen(this);
            case 2:
                return new SplashScreen2(this);
            case 3:
                return new MainMenuScreen(this);
            case 4:
                return new GameLevelScreen(this);
            case 5:
                return new ScrollTextScreen(this);
            case 6:
                return new InfoScreen(this);
            case 7:
                return new LevelSelectScreen(this);
            case 8:
                return new LevelMenu(this);
            case 9:
                return new SplashScreen(this);
            case 10:
                return new ConfirmDialog(this);
            default:
                return null;
        }
    }

    /**
     * The param argument is not used. A second OutOfMemoryError during the retry is not caught and
     * propagates to the caller.
     */
    public final void setScreen(int screenId, Object param) {
        KeyUtil.reset();
        // Raised first so that any paint during the possibly slow build of screen 4 draws the
        // loading animation.
        if (screenId == 4) {
            loadingScreen = true;
        }

        boolean outOfMemory = false;
        try {
            if (this.screens[screenId] == null) {
                this.screens[screenId] = this.createScreen(screenId);
            } else if (screenId == 4) {
                this.screens[screenId] = null;
                this.screens[screenId] = this.createScreen(screenId);
            }
        } catch (OutOfMemoryError e) {
            outOfMemory = true;
        }

        // drop all cached screens and retry once memory has been freed
        if (outOfMemory) {
            // Clears every cached screen, including the current one, so the collector can reclaim
            // them before the single retry.
            for (int i = 0; i < 11; ++i) {
                this.screens[i] = null;
            }

            System.gc();
            this.screens[screenId] = this.createScreen(screenId);
        }

        // Set before the wait so no new paint enters its body. The loop then only waits for a
        // paint that was already running.
        this.switching = true;
        if (currentScreen != null) {
            while (this.painting) {
                System.out.println("wait");
            }

            currentScreen.deactivate();
            currentScreen = null;
            System.gc();
        }

        // The new screen is activated before it is published, so the update thread never updates
        // it unactivated. In between, currentScreen is null and updates are skipped.
        this.screens[screenId].activate();
        currentScreen = this.screens[screenId];
        this.switching = false;
        if (screenId == 4) {
            loadingScreen = false;
        }

        this.repaint();
    }

    /**
     * Advances the highlighted dot 0→1→2→0 and repaints only the viewport. serviceRepaints forces
     * that paint now, so callers can animate between loading steps. viewport must be set before
     * this is called.
     */
    public final void stepLoadingAnimation() {
        ++this.animFrame;
        if (this.animFrame > 2) {
            this.animFrame = 0;
        }

        this.repaint(viewport.x, viewport.y, viewport.width, viewport.height);
        this.serviceRepaints();
    }

    /**
     * The first hide after a show stops the music, marks the game level lost, resets the cannon
     * and remembers the game state. Repeated hides only reset the delay, set pauseFlag and
     * repaint.
     */
    public final void hideNotify() {
        timer.setDelay(0);
        this.pauseFlag = 1;
        this.repaint();
        if (!this.paused) {
            this.paused = true;
            timer.stop();
            this.repaint();
            timer.setDelay(0);
            this.pauseFlag = 1;
            this.repaint();

            GameLevelScreen.setStateLost();
            Cannon.angle = 270;
            Cannon.normalizeAngle();
            Cannon.resetSpeed();
            Cannon.startCharge();
            KeyUtil.reset();
            savedScreen = GameLevelScreen.gameState;
        }
    }

    /**
     * Restarts the menu track on endless loop (-1) only for the menu-type screens 3, 9, 8, 5 and
     * 7, and only when sound is enabled and no pause is pending.
     */
    private void restartTimerIfReady() {
        if (currentScreen != null
                && (currentScreen == this.screens[3]
                || currentScreen == this.screens[9]
                || currentScreen == this.screens[8]
                || currentScreen == this.screens[5]
                || currentScreen == this.screens[7])
                && timer.isEnabled() && this.pauseFlag == 0) {
            timer.setDelay(60);
            timer.stop();
            timer.play(SoundTracks.menuTrack, -1);
        }
    }

    /**
     * Trace after a system hide: pauseFlag is 1, so both music branches skip and only the state
     * restore and repaint flags run. The next key press clears pauseFlag and calls this again with
     * paused false, so only the first block plays music.
     */
    public final void showNotify() {
        if (currentScreen != null) {
            if (currentScreen != this.screens[3]
                    && currentScreen != this.screens[9]
                    && currentScreen != this.screens[8]
                    && currentScreen != this.screens[5]
                    && currentScreen != this.screens[7]) {
                if (currentScreen == this.screens[4]
                        && timer.isEnabled() && this.pauseFlag == 0) {
                    timer.setDelay(1000);
                    // soundMode picks the game track: 0 plays track 0, 1 and 2 play the two game
                    // tracks, and any other value plays nothing.
                    if (this.soundMode == 0) {
                        timer.play(0, -1);
                    } else if (this.soundMode == 1) {
                        timer.play(SoundTracks.gameTrack1, -1);
                    } else if (this.soundMode == 2) {
                        timer.play(SoundTracks.gameTrack2, -1);
                    }
                }
            } else if (timer.isEnabled() && this.pauseFlag == 0) {
                timer.setDelay(1000);
                timer.play(SoundTracks.menuTrack, -1);
            }
        }

        if (this.paused) {
            this.paused = false;
            if (currentScreen != null) {
                // Same grouping as above, except that screen 2 is also counted as a menu screen
                // here.
                if (currentScreen != this.screens[3]
                        && currentScreen != this.screens[9]
                        && currentScreen != this.screens[2]
                        && currentScreen != this.screens[8]
                        && currentScreen != this.screens[5]
                        && currentScreen != this.screens[7]) {
                    if (currentScreen == this.screens[4]
                            && timer.isEnabled() && this.pauseFlag == 0) {
                        if (this.soundMode == 0) {
                            timer.play(0, -1);
                        } else if (this.soundMode == 1) {
                            timer.play(SoundTracks.gameTrack1, -1);
                        } else if (this.soundMode == 2) {
                            timer.play(SoundTracks.gameTrack2, -1);
                        }
                    }
                } else if (timer.isEnabled() && this.pauseFlag == 0) {
                    timer.play(SoundTracks.menuTrack, -1);
                }

                // Restores the game state saved by hideNotify only if it was 4 or 5; any other
                // saved value leaves the lost state from hideNotify in place.
                if (currentScreen == this.screens[4]
                        && (savedScreen == 4 || savedScreen == 5)) {
                    GameLevelScreen.gameState = savedScreen;
                }
            }

            // Makes the game level redraw everything after the canvas was hidden.
            GameLevelScreen.repaintFlag = true;
            GameLevelScreen.forceRepaint = true;
        }
    }

    /**
     * The loop ends once gameThread refers to another thread. Each tick passes the elapsed
     * milliseconds, at least 40. On the first tick lastFrameTime is 0, so the whole clock value is
     * passed.
     */
    public final void run() {
        while (Thread.currentThread() == gameThread) {
            Thread.yield();
            if (System.currentTimeMillis() - this.lastFrameTime >= 40L) {
                // A local copy, so a concurrent setScreen clearing currentScreen cannot null it
                // between the check and the call.
                Screen screen = currentScreen;
                if (screen != null) {
                    screen.update(System.currentTimeMillis() - this.lastFrameTime);
                }

                this.lastFrameTime = System.currentTimeMillis();
            }
        }

    }

    public final void paint(Graphics graphics) {
        int i;
        if (loadingScreen) {
            // The loading branch returns before painting is set, so setScreen does not wait on it.
            ButtonRenderer.draw(graphics, GameResources.sprites[12], viewport);

            for (i = 0; i < 3; ++i) {
                if (i == this.animFrame) {
                    GameResources.sprites[20].setFrame(1);
                } else {
                    GameResources.sprites[20].setFrame(0);
                }

                switch (i) {
                    case 0:
                        // Three dots one sprite width apart around the viewport centre; with a
                        // width of 10 the left edges are cx-15, cx-5 and cx+5.
                        GameResources.sprites[20].setPosition(viewport.getCenterX() - (GameResources.spriteWidths[20] >> 1) - GameResources.spriteWidths[20], viewport.getCenterY());
                        break;
                    case 1:
                        GameResources.sprites[20].setPosition(viewport.getCenterX() - (GameResources.spriteWidths[20] >> 1), viewport.getCenterY());
                        break;
                    case 2:
                        GameResources.sprites[20].setPosition(viewport.getCenterX() + (GameResources.spriteWidths[20] >> 1), viewport.getCenterY());
                }

                GameResources.sprites[20].paint(graphics);
            }

            return;
        }

        // Raised before the switching test so that setScreen either sees it and waits, or this
        // paint sees switching and leaves.
        this.painting = true;
        if (this.switching) {
            this.painting = false;
            return;
        }

        // the device orientation does not match the design orientation
        if (designWidth < designHeight && ((Canvas) this).getWidth() > ((Canvas) this).getHeight()
                || designWidth > designHeight && ((Canvas) this).getWidth() < ((Canvas) this).getHeight()) {
            // Stores the canvas size turned into the design orientation. For a 320x240 design on a
            // 240x320 canvas this gives screenWidth 320 and screenHeight 240, and only the
            // background is drawn.
            this.drawBackground(graphics);
            int height = ((Canvas) this).getHeight();
            screenHeight = ((Canvas) this).getWidth();
            screenWidth = height;
            this.painting = false;
            return;
        }

        int swap;
        // The first paint in the design orientation captures the clip size, lays out and opens
        // screen 6. currentScreen is still null, so setScreen skips its wait even though painting
        // is true here.
        if (!this.initialized) {
            screenHeight = graphics.getClipHeight();
            halfWidth = (screenWidth = graphics.getClipWidth()) >> 1;
            halfHeight = screenHeight >> 1;
            this.initialized = true;
            computeLayout();
            this.setScreen(6, (Object) null);
        } else if (designWidth < designHeight && screenWidth > screenHeight
                || designWidth > designHeight && screenWidth < screenHeight) {
            this.drawBackground(graphics);
            swap = screenHeight;
            screenHeight = screenWidth;
            screenWidth = swap;
            this.painting = false;
            return;
        }

        if (designWidth < designHeight && screenWidth > screenHeight
                || designWidth > designHeight && screenWidth < screenHeight) {
            graphics.drawString("koooooooooooooooooooooookooooooooooooooooooooooooooooooootooooooooooooooooooooooooooo",
                    10, 10, 4);
            this.drawBackground(graphics);
            graphics.drawString("koooooooooooooooooooooookooooooooooooooooooooooooooooooootooooooooooooooooooooooooooo",
                    10, 10, 4);
            swap = screenHeight;
            screenHeight = screenWidth;
            screenWidth = swap;
        } else if (currentScreen != null) {
            // Normal path: the current screen draws the whole frame.
            this.painting = true;
            currentScreen.paint(graphics);
            this.painting = false;
        }

        if (designWidth < designHeight && screenWidth > screenHeight
                || designWidth > designHeight && screenWidth < screenHeight) {
            this.drawBackground(graphics);
            swap = screenHeight;
            screenHeight = screenWidth;
            screenWidth = swap;
        }
        // Cleared on every path that reaches the end, so a waiting setScreen can continue.
        this.painting = false;
    }

    public final void requestRepaint() {
        this.repaint();
    }

    /**
     * Clears the full canvas to black, ignoring any clip set by the caller. On the first call it
     * only loads image 6; later calls draw it centred (anchor 3 is HCENTER|VCENTER).
     */
    private void drawBackground(Graphics graphics) {
        graphics.setClip(0, 0, ((Canvas) this).getWidth(), ((Canvas) this).getHeight());
        graphics.setColor(0);
        graphics.fillRect(0, 0, ((Canvas) this).getWidth(), ((Canvas) this).getHeight());
        if (GameResources.images[6] == null) {
            GameResources.loadImage(6);
        } else {
            graphics.drawImage(GameResources.images[6], ((Canvas) this).getWidth() / 2, ((Canvas) this).getHeight() / 2, 3);
        }
    }

    // maps QWERTY letter keys to numeric keypad codes and ignores other letters
    private static int mapKey(int key) {

        // Listed codes map to 49..57, the MIDP KEY_NUM1..KEY_NUM9 values; the other listed codes
        // become 9999999, and any code not listed passes through unchanged.
        if (key == 114) {
            key = 49;
        } else if (key == 116) {
            key = 50;
        } else if (key == 122) {
            key = 51;
        } else if (key == 102) {
            key = 52;
        } else if (key == 103) {
            key = 53;
        } else if (key == 104) {
            key = 54;
        } else if (key == 118) {
            key = 55;
        } else if (key == 98) {
            key = 56;
        } else if (key == 110) {
            key = 57;
        } else if (key == 112 || key == 114 || key == 97 || key == 106 || key == 118 || key == 100 || key == 108 || key == 113 || key == 119 || key == 101 || key == 115 || key == 122 || key == 120 || key == 99 || key == 117 || key == 109 || key == 105 || key == 111 || key == 107 || key == 44 || key == 46 || key == 33) {
            key = 9999999;
        }

        return key;
    }

    /**
     * Keys mapping to 49, 51, 55 or 57 (KEY_NUM1, 3, 7, 9) are dropped before KeyUtil or the
     * screen sees them. KeyUtil is updated before the screen handler runs.
     */
    protected final void keyPressed(int key) {
        if (this.pauseFlag == 1) {
            this.pauseFlag = 0;
            this.showNotify();
            this.restartTimerIfReady();
        }

        key = mapKey(key);
        if (key != 49 && key != 51 && key != 57 && key != 55) {
            KeyUtil.pressKey(key);
            if (currentScreen != null) {
                currentScreen.keyPressed(key);
            }

            System.out.println("stlacene 1");
        }
    }

    /**
     * The same four codes are dropped. The screen is told before KeyUtil releases the key, the
     * reverse of the order in keyPressed.
     */
    protected final void keyReleased(int key) {
        key = mapKey(key);
        System.out.println("stlacene 5");
        if (key != 49 && key != 51 && key != 57 && key != 55) {
            if (currentScreen != null) {
                currentScreen.keyReleased(key);
            }

            KeyUtil.releaseKey(key);
            System.out.println("stlacene 3");
        }
    }

    /**
     * Touch is used only to end a pending pause and restart music; coordinates are ignored.
     */
    protected final void pointerPressed(int x, int y) {
        if (this.pauseFlag == 1) {
            this.pauseFlag = 0;
            this.showNotify();
            this.restartTimerIfReady();
        }

    }

    protected final void pointerDragged(int x, int y) {
    }

    protected final void pointerReleased(int x, int y) {
    }

    /**
     * 0 and 1 map to themselves, and any other n maps to 2n-1, so 2→3 and 3→5.
     */
    public static int toFrameIndex(int index) {
        if (index == 0) {
            return 0;
        }

        if (index == 1) {
            return 1;
        }

        return (index << 1) - 1;
    }

    /**
     * Adds the signed byte values of all 60 slots.
     */
    public final int totalProgress() {
        int sum = 0;
        for (int i = 0; i < this.progress.length; ++i) {
            sum += this.progress[i];
        }
        return sum;
    }

    /**
     * Record layout is one boolean then 60 progress bytes, 61 bytes in all. It must match
     * loadState and createState; the boolean is always written as true here.
     */
    public final void saveState(DataOutputStream out) {
        System.out.println("saving");
        try {
            out.writeBoolean(true);
            for (int i = 0; i < 60; ++i) {
                System.out.println("saving: " + this.progress[i]);
                out.writeByte(this.progress[i]);
            }
        } catch (Throwable t) {
            throw MainCanvas.<RuntimeException>rethrow(t);
        }

    }

    public final void loadState(DataInputStream in) {
        System.out.println("loading");

        try {
            // The leading boolean decides whether sound is enabled.
            MainCanvas.timer.setEnabled(in.readBoolean());

            for (int i = 0; i < 60; ++i) {
                this.progress[i] = in.readByte();
            }
        } catch (Throwable t) {
            throw MainCanvas.<RuntimeException>rethrow(t);
        }
    }

    /**
     * Writes the same 61-byte layout as saveState, with sound on and every progress byte zero.
     */
    public final void createState(DataOutputStream out) {
        System.out.println("creating");

        try {
            out.writeBoolean(true);

            for (int i = 0; i < 60; ++i) {
                out.writeByte(0);
            }
        } catch (Throwable t) {
            throw MainCanvas.<RuntimeException>rethrow(t);
        }
    }

    public static void printLine(String string) {
        System.out.println(string);
    }

    // rethrows the original exception unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Parses to designWidth 320 and designHeight 240, halves of 160 and 120, so computeLayout
        // takes its first branch. A malformed string would leave all of these at 0.
        String screenSize = "320x240";

        try {
            designWidth = Integer.valueOf(screenSize.substring(0, screenSize.indexOf("x")));
            screenWidth = designWidth;
            designHeight = Integer.valueOf(screenSize.substring(screenSize.indexOf("x") + 1));
            screenHeight = designHeight;
            halfWidth = screenWidth >> 1;
            halfHeight = screenHeight >> 1;
            computeLayout();
        } catch (Exception e) {
        }

        int gameFont = Font.FACE_SYSTEM;
        int style = Font.STYLE_PLAIN;
        int size = Font.SIZE_SMALL;
        Font font = Font.getFont(gameFont, style, size);
    }
}
