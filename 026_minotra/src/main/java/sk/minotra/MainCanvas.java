/*
 * Runs the game's single canvas: a background thread paces frames and calls the current scene's
 * update, while the paint, key and pointer callbacks forward to that same scene. Scenes live in a
 * two-slot array, 0 for MenuScene and 1 for GameScene, and the first paint measures the screen and
 * starts scene 1. BlackBerry global events and key listeners feed the hide/show path and the
 * soft-key path. Key codes are normalised before they reach KeyState and the scene, and static
 * fields such as screenWidth, frameRate, engine and pointerMode are shared with other code.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.Keypad;
import net.rim.device.api.ui.UiApplication;

import sk.minotra.engine.Engine;
import sk.minotra.input.KeyState;
import sk.minotra.scene.Scene;
import sk.minotra.util.BitArray;

public final class MainCanvas extends GameCanvas implements Runnable, GlobalEventListener, KeyListener {
    /**
     * Slot 0 holds a MenuScene and slot 1 a GameScene, as built in setScene; hideNotify and
     * showNotify compare currentScene against these slots to tell which scene is active.
     */
    private Scene[] scenes = new Scene[2];
    private boolean paused;
    /**
     * True while setScene swaps scenes, so paint draws nothing in the meantime.
     */
    private boolean switchingScene;
    private boolean sizeInitialized;
    /**
     * End time of the previous frame in run; the next frame waits until 30 ms have passed since
     * it.
     */
    private long lastFrameTime;

    public MainCanvas() {
        super(false);
        super.setFullScreenMode(true);
        // The game thread starts before the rest of the setup; until the first paint sets a scene,
        // run only does its timing work.
        gameThread = new Thread(this);
        gameThread.start();
        this.paused = false;
        this.switchingScene = false;
        this.sizeInitialized = false;
        this.lastFrameTime = 0L;
        // isActionKey calls getGameAction on this canvas, so it must be set before any key reaches
        // KeyState.
        KeyState.canvas = this;
        engine = new Engine(1);
        engine.init(Config.engineSources, Config.engineTypes, Config.engineOptions);
        engine.setEnabled(false);
        uiApplication = UiApplication.getUiApplication();
        // Registering with the UiApplication routes global events to eventOccurred and raw key
        // events to keyDown and keyUp.
        uiApplication.addGlobalEventListener(this);
        uiApplication.addKeyListener(this);
    }

    /**
     * Counted down by one per frame in run and never below zero; while it is above zero, key
     * events in pointer mode are dropped.
     */
    private static int inputLockCount = 0;
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    private static Thread gameThread;
    private static Scene currentScene;
    private static Storage storage = new Storage();
    public static BitArray keyBits;
    public static Engine engine;
    private UiApplication uiApplication;
    /**
     * Set by pointerPressed; once true, keyPressed and keyReleased pass keys only while the
     * pointer is down.
     */
    public static boolean pointerMode = false;
    private boolean pointerDown = false;

    public void eventOccurred(long guid, int data0, int data1, Object object0, Object object1) {
        // data0 1 hides the canvas, 2 shows it again
        if (guid == 5961289116197897667L && data0 == 1) {
            hideNotify();
        } else if (guid == 5961289116197897667L && data0 == 2) {
            showNotify();
        }

    }

    public boolean keyChar(char c, int status, int time) {
        return false;
    }

    public boolean keyDown(int keycode, int time) {
        // Two device keys become codes 113 and 112, which KeyState reports as the left and right
        // soft keys; returning true consumes them, and returning false leaves any other key
        // unconsumed.
        if (Keypad.key(keycode) == 4098) {
            keyPressed(113);
            return true;
        }
        if (Keypad.key(keycode) == 27) {
            keyPressed(112);
            return true;
        }
        return false;
    }

    public boolean keyRepeat(int keycode, int time) {
        return false;
    }

    public boolean keyStatus(int keycode, int time) {
        return false;
    }

    public boolean keyUp(int keycode, int time) {
        // Mirrors keyDown, so each mapped soft key gets a matching release.
        if (Keypad.key(keycode) == 4098) {
            keyReleased(113);
            return true;
        }
        if (Keypad.key(keycode) == 27) {
            keyReleased(112);
            return true;
        }
        return false;
    }

    public static void saveState() {
        if (Storage.hasRecord("B")) {
            storage.loadRecord("B");
        }
        GameState.savedMode = GameState.mode;
        GameState.savedPrimary = GameState.primary;
        GameState.savedSecondary = GameState.secondary;
    }

    public static void restoreState() {
        // storedSlots falls back to four -9999 entries when nothing was stored, so the four reads
        // below always find an element.
        if (GameState.storedSlots == null) {
            GameState.storedSlots = new int[]{-9999, -9999, -9999, -9999};
        }
        GameState.primary = GameState.savedPrimary;
        GameState.secondary = GameState.savedSecondary;
        GameState.slot0 = GameState.storedSlots[0];
        GameState.slot1 = GameState.storedSlots[1];
        GameState.slot2 = GameState.storedSlots[2];
        GameState.slot3 = GameState.storedSlots[3];
        GameState.selection = GameState.storedSelection;
        GameState.option = GameState.storedOption;
        GameState.mode = GameState.savedMode;
        // Record B is written only after every live field has been copied back from its saved
        // value.
        storage.saveRecord("B");
    }

    public void setScene(int indexScene, Object data) {
        // Keys are cleared even when indexScene is neither 0 nor 1 and the method returns without
        // switching.
        KeyState.clearKeys();
        this.scenes[indexScene] =
                indexScene == 0 ? new MenuScene(this) : (indexScene != 1 ? null : new GameScene(this));
        if (this.scenes[indexScene] == null) {
            return;
        }
        this.switchingScene = true;
        // The old scene is destroyed and dropped from whichever slot still holds it. Because the
        // new scene already fills its own slot, only the other slot can still match.
        if (currentScene != null) {
            currentScene.destroy();
            for (int i = 0; i < 2; ++i) {
                if (currentScene != this.scenes[i]) {
                    continue;
                }
                this.scenes[i] = null;
            }
            currentScene = null;
            System.gc();
        }
        // init runs before the scene is assigned, so currentScene only ever points at a scene that
        // has been initialised.
        this.scenes[indexScene].init();
        currentScene = this.scenes[indexScene];
        this.switchingScene = false;
    }

    public void hideNotify() {
        // The paused flag makes repeat calls do nothing, so the engine is paused and
        // MenuScene.onHide runs once per hide.
        if (this.paused) {
            return;
        }
        engine.pause();
        if (currentScene == this.scenes[0]) {
            MenuScene.onHide();
        }
        this.paused = true;
    }

    public void showNotify() {
        if (!this.paused) {
            return;
        }
        // Resuming inside the game scene sets GameScene.resumeCountdown to 25; the menu scene gets
        // no extra step.
        if (currentScene != this.scenes[0]) {
            if (currentScene == this.scenes[1]) {
                GameScene.resumeCountdown = 25;
            }
        }
        this.paused = false;
        // Keys are cleared so a key held across the hide does not stay marked as down.
        KeyState.clearKeys();
        repaint();
    }

    public void run() {
        while (Thread.currentThread() == gameThread) {
            Thread.yield();
            // Busy-waits with yield until 30 ms have passed since the last frame ended; with the
            // 15 ms sleep below, each frame spans at least 45 ms.
            if (System.currentTimeMillis() - this.lastFrameTime < 30L)
                continue;
            // frameStartTime stays zero until the first frame ends, so fps counting begins on the
            // second frame and measures over windows of at least 1000 ms.
            if (frameStartTime != 0L) {
                long now = System.currentTimeMillis();
                fpsWindowMillis += now - frameStartTime;
                frameStartTime = now;
                ++frameCount;
                if (fpsWindowMillis >= 1000L) {
                    fps = frameCount;
                    fpsWindowMillis = 0L;
                    frameCount = 0;
                    // tenth of the measured fps, computed in 4-bit fixed point
                    frameRate = fps << 4;
                    // For example, fps 22 gives 352, then 35, then 2; fps 9 gives 144, then 14,
                    // then 0, which the clamp below raises to 1.
                    frameRate /= 10;
                    frameRate >>= 4;
                    if (frameRate < 1) {
                        frameRate = 1;
                    }
                }
            }
            try {
                Thread.sleep(15L);
            } catch (Exception exception) {
            }
            try {
                // Exceptions from a scene update are swallowed, so one failing frame does not end
                // the loop.
                if (currentScene != null) {
                    currentScene.update();
                }
            } catch (Exception exception) {
            }
            if (inputLockCount > 0) {
                --inputLockCount;
            }
            // Taken after update, so the 30 ms gap is measured from the end of this frame's work.
            this.lastFrameTime = System.currentTimeMillis();
            if (frameStartTime == 0L) {
                frameStartTime = lastFrameTime;
            }
        }
    }

    public void paint(Graphics graphics) {
        if (this.switchingScene) {
            return;
        }
        // The first paint replaces the static default size with the clip size and then starts
        // scene 1.
        if (!this.sizeInitialized) {
            screenHeight = graphics.getClipHeight();
            screenWidth = graphics.getClipWidth();
            this.sizeInitialized = true;
            setScene(1, null);
        }
        if (currentScene != null) {
            graphics.setClip(0, 0, screenWidth, screenHeight);
            try {
                currentScene.paint(graphics);
            } catch (Exception exception) {
            }
        }
    }

    /**
     * fps holds the frame count of the last full window; fpsWindowMillis and frameCount accumulate
     * the current window in run.
     */
    private static int fps = 0;
    private static long fpsWindowMillis = 0L;
    private static int frameCount = 0;
    private static long frameStartTime = 0L;
    /**
     * A tenth of fps, never below 1 once the first window has closed.
     */
    public static int frameRate = 0;

    protected void keyPressed(int keyCode) {
        // Keys pass when pointer mode is off, or when the pointer is down and inputLockCount is
        // zero; && binds tighter than ||, so the lock applies only in pointer mode.
        boolean afterpointerdown = pointerMode && pointerDown;
        if (!pointerMode || afterpointerdown && inputLockCount == 0) {
            // Letter codes and some small positive codes fold onto the MIDP digit codes 49 to 57
            // (KEY_NUM1 to KEY_NUM9). For example, 101 becomes 50, KEY_NUM2, which isActionKey
            // treats as up in the default keymap. Codes 113 and 112 and any non-positive code pass
            // unchanged, and every other positive code becomes -9999.
            if (keyCode == 119) {
                keyCode = 49;
            } else if (keyCode == 101 || keyCode == 1) {
                keyCode = 50;
            } else if (keyCode == 114) {
                keyCode = 51;
            } else if (keyCode == 115 || keyCode == 2) {
                keyCode = 52;
            } else if (keyCode == 100) {
                keyCode = 53;
            } else if (keyCode == 102 || keyCode == 5) {
                keyCode = 54;
            } else if (keyCode == 121 || keyCode == 122) {
                keyCode = 55;
            } else if (keyCode == 120 || keyCode == 6) {
                keyCode = 56;
            } else if (keyCode == 99) {
                keyCode = 57;
            } else if (keyCode != 113 && keyCode != 112 && keyCode > 0) {
                keyCode = -9999;
            }
            // KeyState is updated before the scene is told, so the scene's keyPressed already sees
            // the key as down.
            KeyState.onKeyPressed(keyCode);
            if (currentScene != null) {
                currentScene.keyPressed(keyCode);
            }
        }
    }

    protected void keyReleased(int keyCode) {
        boolean afterpointerdown = pointerMode && pointerDown;
        if (!pointerMode || afterpointerdown && inputLockCount == 0) {
            // Uses the same folding as keyPressed, so a press and its release resolve to the same
            // code.
            if (keyCode == 119) {
                keyCode = 49;
            } else if (keyCode == 101 || keyCode == 1) {
                keyCode = 50;
            } else if (keyCode == 114) {
                keyCode = 51;
            } else if (keyCode == 115 || keyCode == 2) {
                keyCode = 52;
            } else if (keyCode == 100) {
                keyCode = 53;
            } else if (keyCode == 102 || keyCode == 5) {
                keyCode = 54;
            } else if (keyCode == 121 || keyCode == 122) {
                keyCode = 55;
            } else if (keyCode == 120 || keyCode == 6) {
                keyCode = 56;
            } else if (keyCode == 99) {
                keyCode = 57;
            } else if (keyCode != 113 && keyCode != 112 && keyCode > 0) {
                keyCode = -9999;
            }
            int action = keyCode;
            // Here the scene is told before KeyState, so its keyReleased still sees the key as
            // down.
            if (currentScene != null) {
                currentScene.keyReleased(action);
            }
            KeyState.onKeyReleased(action);
        }
    }

    static {
        // Defaults of 320 by 240 are parsed from the string; paint overwrites both values with the
        // clip size on its first call.
        screenHeight = 0;
        screenWidth = 0;
        String s;
        if ((s = "320x240") != null) {
            try {
                screenWidth = Integer.valueOf(s.substring(0, s.indexOf("x")));
                screenHeight = Integer.valueOf(s.substring(s.indexOf("x") + 1));
            } catch (Exception e) {
            }
        }
    }

    protected void pointerPressed(int x, int y) {
        try {
            // A pointer press switches the key callbacks into pointer mode; exceptions from the
            // scene are swallowed here and in the other pointer callbacks.
            pointerDown = true;
            pointerMode = true;
            if (currentScene != null) {
                currentScene.pointerPressed(x, y);
            }
        } catch (Exception e) {
        }
    }

    protected void pointerDragged(int x, int y) {
        try {
            if (currentScene != null) {
                currentScene.pointerDragged(x, y);
            }
        } catch (Exception e) {
        }
    }

    protected void pointerReleased(int x, int y) {
        try {
            // Clearing pointerDown makes key events drop again while pointer mode is on.
            pointerDown = false;
            if (currentScene != null) {
                currentScene.pointerReleased(x, y);
            }
        } catch (Exception e) {
        }
    }
}
