package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.Keypad;
import net.rim.device.api.ui.UiApplication;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.util.Keys;

/**
 * Game canvas that drives a loop on its own thread and keeps a stack of screens. Every screen in
 * the stack is updated and painted, bottom to top, but only the top one receives key events. It
 * also forwards BlackBerry key and foreground events.
 */
public class MainCanvas
extends GameCanvas implements Runnable, GlobalEventListener, KeyListener {
	public static final int FPS = 40;

	public static int lastPointerPressedX = 0;
	public static int lastPointerPressedY = 0;
	public static int counterX = 0;
	public static int counterY = 0;
	public static int slcPack = 0;
	public static int slcLvl = 0;
	public static boolean music = false;

	public static int WIDTH = 0;
	public static int HEIGHT = 0;

	public static int WIDTH_FROM_DC = 0;
	public static int HEIGHT_FROM_DC = 0;
	static Thread mainThread;
	private Vector activeScreens;
	public long lLastRun;
	private boolean handsetTiled;
	private boolean interuptionIn; // background flags for sound. If midlet
									// goes back ground, sound will stop
	private volatile boolean paintIn;
	private volatile boolean paintPaused;
	private boolean bScreenSizeAdjusted;
	public static int[] levelPackp = {0,1,2};
	public static int allLevel = 59;
	public static int actualLevel = 0;
	public static int moveCounter;
	public static boolean moveCheck = false;
	public static int controlsTut = 0;
	public static int totalStars = 0; //total number of stars
	public static int totalBonusStars = 0;
	public static boolean _bFranceLang = false;

	// default canvas size given as "WIDTHxHEIGHT"
	static {
		// Parsed when the class loads: "360x400" gives WIDTH 360 and HEIGHT 400. The _FROM_DC
		// copies keep the design orientation, portrait here, for the rotation check in paint. A
		// parse failure leaves all four values at 0.
		String fullCanvasSize = "360x400";
		try {
			WIDTH = WIDTH_FROM_DC = Integer.parseInt(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			HEIGHT = HEIGHT_FROM_DC = Integer.parseInt(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
		} catch (Exception e) {
		}
	}

	private SoundManager soundManager;

    private UiApplication app;
    private boolean touchActivated;

	public static int interuption_nokia = 0;
	public static int nokia = 0;

	public MainCanvas() {

        // With false, key events still reach keyPressed and keyReleased instead of being
        // suppressed for getKeyStates.
        super(false);
        touchActivated = false;
		this.activeScreens = new Vector();

		// The loop thread is already running here. Until the first upright paint sets
		// bScreenSizeAdjusted it only repaints, so no screen is updated before one exists.
		initCanvas();
		Keys.canvas = this;

	
		handsetTiled = false;

		// initializing sound manager.
		this.setSoundManager(new SoundManager(2));
		this.getSoundManager().LoadPlayList(Sounds.GAME_SOUND_FILES,
				Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);
		
		app = UiApplication.getUiApplication();
		app.addGlobalEventListener(this);
		app.addKeyListener(this);
	}
	
	public void eventOccurred(long guid, int data0, int data1, Object data2, Object data3) {
		// application moved to background (1) or foreground (2)
        if (guid == 5961289116197897667L) {
            if (data0 == 1) {
                hideNotify();
            } else if (data0 == 2) {
                showNotify();
            }
        }
	}

	public boolean keyChar(char key, int status, int time) {
		//Special processing can be employed here for individual key events
		return false;
	}

	/**
	 * Only the left function key and escape are consumed. Returning true stops the platform from
	 * handing them on again. Both are forwarded to keyPressed, so they still go through key
	 * mapping and the tilt check.
	 */
	public boolean keyDown(int keycode, int time) {
		//To use this KeyListener method, you must register using a instance of
		//the KeyListener class by performing one of the following actions:
		//1. Within the main() method call: Application.getApplication().addKeyListener(listener);
		//2. Within the constructor call: Application.getApplication().addKeyListener(listener);
		//3. In the main thread or UI thread during runtime call: Application.getApplication().addKeyListener(listener);
		
		if (Keys.isFKLeftCode(Keypad.key(keycode))) {
			keyPressed(4098);
			return true;
		} else if (Keypad.key(keycode) == Keypad.KEY_ESCAPE) { //27==MOCK_KEY_BACK
			keyPressed(Keypad.KEY_ESCAPE); //27==MOCK_KEY_BACK
			return true;
		}
		
		return false;
	}

	public boolean keyRepeat(int keycode, int time) {
		//Special processing can be employed here for individual key events
		return false;
	}

	public boolean keyStatus(int keycode, int time) {
		//Special processing can be employed here for individual key events
		return false;
	}

	/**
	 * Mirrors keyDown so that every forwarded press gets a matching release.
	 */
	public boolean keyUp(int keycode, int time) {
		//To use this KeyListener method, you must register using a instance of
		//the KeyListener class by performing one of the following actions:
		//1. Within the main() method call: Application.getApplication().addKeyListener(listener);
		//2. Within the constructor call: Application.getApplication().addKeyListener(listener);
		//3. In the main thread or UI thread during runtime call: Application.getApplication().addKeyListener(listener);

		if (Keys.isFKLeftCode(Keypad.key(keycode))) {
			keyReleased(4098);
			return true;
		} else if (Keypad.key(keycode) == Keypad.KEY_ESCAPE) { //27==MOCK_KEY_BACK
			keyReleased(Keypad.KEY_ESCAPE); //27==MOCK_KEY_BACK
			return true;
		}
		
		return false;
	}

	/**
	 * The loop exits once mainThread no longer refers to its own thread, so starting a new thread
	 * here stops the previous one.
	 */
	public void startGame() {
		mainThread = new Thread(this);
		mainThread.start();
	}

	private void initCanvas() {
		super.setFullScreenMode(true);
		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;
		lLastRun = 0;

		mainThread = new Thread(this);
		mainThread.start();
	}

	/**
	 * Replaces the top screen. It does nothing on null or on an empty stack. paintPaused plus the
	 * wait on paintIn keep paint from walking the vector while the top element is swapped.
	 */
	public void changeLastActiveScreen(IScreen newScreen) {
		if (newScreen == null || activeScreens.size() == 0)
			return;

		// avoid pointering issues when changing screens
		Keys.resetAllPressedKeysAndActions();
		// waiting if paint is in method
		paintPaused = true;
		while (paintIn) {
			System.out.println("wait");
		}
		// free old and switch new one
		((IScreen) activeScreens.lastElement()).afterHide();
		// The old screen frees its resources before the new one loads its own in beforeShow.
		activeScreens.removeElement(activeScreens.lastElement());
		System.gc();
		newScreen.beforeShow();
		activeScreens.addElement(newScreen);
		paintPaused = false;
	}

	/**
	 * Pushes without pausing paint. beforeShow runs before addElement, so the screen is
	 * initialised before it can be painted or updated.
	 */
	public void addActiveScreen(IScreen screen) {
		if (screen == null)
			return;

		// avoid pointering issues when changing screens
		Keys.resetAllPressedKeysAndActions();
		screen.beforeShow();

		activeScreens.addElement(screen);

	}

	public void removeLastActiveScreen() {
		if (activeScreens.size() == 0)
			return;
		// avoid pointering issues when changing screens
		Keys.resetAllPressedKeysAndActions();
		// waiting if paint is in method
		paintPaused = true;
		while (paintIn) {
			System.out.println("wait");
		}
		// free old and switch new one
		((IScreen) activeScreens.lastElement()).afterHide();

		activeScreens.removeElement(activeScreens.lastElement());
		System.gc();
		paintPaused = false;
	}

    /**
     * Guarded by the flag, so repeated background events stop sound and notify the screen only
     * once. Before the first screen is pushed there is no screen to tell.
     */
    public void hideNotify()
    {
        if (interuptionIn == true)
            return;

        interuptionIn = true;
        getSoundManager().Stop();
        if (activeScreens.size() > 0)
            ((IScreen) activeScreens.lastElement()).beforeInteruption();
    }

    public void showNotify()
    {
        if (interuptionIn == false)
            return;

        interuptionIn = false;
        if (activeScreens.size() > 0)
            ((IScreen) activeScreens.lastElement()).afterInteruption();
        this.repaint();
    }

	public boolean isInterrupted() {
		return interuptionIn;
	}

	/**
	 * The loop yields and spins, and it only does work once at least FPS milliseconds have passed.
	 * FPS is therefore a 40 ms period, which allows at most 25 updates per second.
	 */
	public void run() {
		lLastRun = System.currentTimeMillis();
		while (Thread.currentThread() == mainThread) {
			Thread.yield();

			long currentTime = System.currentTimeMillis();
			if (currentTime - lLastRun < FPS)
				continue;

			// lLastRun advances only after an update. The time spent in these repaint-only
			// branches is therefore added to the next delta passed to update.
			if (!bScreenSizeAdjusted) {
				this.repaint();
			} else if (isHandsetTiled()) {
				this.repaint();
			} else {
				int activeScreensCount = activeScreens.size();
				// All stacked screens are updated, not only the top one.
				for (int i = 0; i < activeScreensCount; i++) {
					((IScreen) activeScreens.elementAt(i)).update(currentTime
							- lLastRun);
				}
				lLastRun = currentTime;
			}
		}
	}

	public void paint(Graphics g) {
		paintIn = true;
		if (paintPaused) {
			paintIn = false;
			return;
		}

		// for BB compatibility
		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();

		//paint correct res rotate
		if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT)
				|| (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) {
			handsetTiled = true;
			paintResRotation(g);
			int h = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = h;
			paintIn = false;
			return;
		}
		handsetTiled = false;
		
		// This runs on the first upright paint. Sizes are set before ScreenLanguage is pushed
		// because its beforeShow reads MainCanvas.WIDTH and HEIGHT. Setting the flag also lets run
		// start updating screens.
		if (!bScreenSizeAdjusted) {
			HEIGHT = g.getClipHeight();
			WIDTH = g.getClipWidth();

			bScreenSizeAdjusted = true;
			
			this.addActiveScreen(new ScreenLanguage(this));
		}

		if (activeScreens.size() > 0) {
			// paintIn is held from the pause check to the end of painting. The screen-change methods wait on it.
			paintIn = true;
			// for BB app
			g.setColor(0x000000);
			g.setColor(0x3d3b3b);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0xFFFFFF);

			int activeScreensCount = activeScreens.size();
			// Painting runs bottom to top, so lower screens show behind the top one.
			for (int i = 0; i < activeScreensCount; i++) {
				((IScreen) activeScreens.elementAt(i)).paint(g);
			}
		}
		paintIn = false;
	}

	private void paintResRotation(Graphics g) {
	// draw rotate phone
		g.setClip(0, 0, WIDTH, HEIGHT);
		g.setColor(0x000000);
		g.fillRect(0, 0, WIDTH, HEIGHT);

		// On the first tilted paint the image is only loaded. It is drawn from the next paint on.
		if (Resources.resImgs[Resources._IMG_RES_ROTATION] == null) {
			Resources.loadImage(Resources._IMG_RES_ROTATION);
		} else {
			g.drawImage(Resources.resImgs[Resources._IMG_RES_ROTATION], (WIDTH >> 1),
					(HEIGHT >> 1), Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * Maps QWERTY letters to keypad codes. w e r / s d f / z x c form the 1 to 9 grid, a maps to *
	 * and q to #. Digit characters already equal their KEY_NUM codes, and any other code passes
	 * through unchanged.
	 */
	private int modifyKeyCode(int keyCode) {
		if (keyCode == '0') {
			keyCode = Canvas.KEY_NUM0;
		} else if (keyCode == 'w' || keyCode == '1' || keyCode == 'W') {
			keyCode = Canvas.KEY_NUM1;
		} else if (keyCode == 'e' || keyCode == '2' || keyCode == 'E') {
			keyCode = Canvas.KEY_NUM2;
		} else if (keyCode == 'r' || keyCode == '3' || keyCode == 'R') {
			keyCode = Canvas.KEY_NUM3;
		} else if (keyCode == 's' || keyCode == '4' || keyCode == 'S') {
			keyCode = Canvas.KEY_NUM4;
		} else if (keyCode == 'd' || keyCode == '5' || keyCode == 'D') {
			keyCode = Canvas.KEY_NUM5;
		} else if (keyCode == 'f' || keyCode == '6' || keyCode == 'F') {
			keyCode = Canvas.KEY_NUM6;
		} else if (keyCode == 'z' || keyCode == '7' || keyCode == 'Z') {
			keyCode = Canvas.KEY_NUM7;
		} else if (keyCode == 'x' || keyCode == '8' || keyCode == 'X') {
			keyCode = Canvas.KEY_NUM8;
		} else if (keyCode == 'c' || keyCode == '9' || keyCode == 'C') {
			keyCode = Canvas.KEY_NUM9;
		} else if (keyCode == 'a' || keyCode == '*' || keyCode == 'A') {
			keyCode = Canvas.KEY_STAR;
		} else	if (keyCode == 'q' || keyCode == '#' || keyCode == 'Q') {
			keyCode = Canvas.KEY_POUND;
		}

		return keyCode;
	}

	public void keyPressed(int keyCode) {
		if (handsetTiled) {
			return;
		}

		// Mapping runs first, so w, r, z and c in either case are dropped together with 1, 3, 7
		// and 9.
		keyCode = modifyKeyCode(keyCode);

		// diagonal keys are ignored
		if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3
				|| keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
			return;
		}

		Keys.keyPressed(keyCode);
		if (activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).keyPressed(keyCode);
		}
	}

	/**
	 * The screen sees the release while Keys still reports the key as pressed. The state is
	 * cleared afterwards.
	 */
	private void onKeyReleased(int keyCode) {
		if (activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).keyReleased(keyCode);
		}
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {

		if (handsetTiled) {
			return;
		}

		keyCode = modifyKeyCode(keyCode);

		// diagonal keys are ignored
		if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3
				|| keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
			return;
		}

		onKeyReleased(keyCode);
	}

	/**
	 * Touch input is not passed on to screens from this canvas.
	 */
	public void pointerPressed(int x, int y) {
		return;
	}

	public void pointerDragged(int x, int y) {
		return;
	}

	public void pointerReleased(int x, int y) {
		return;
	}

	public void setHandsetTiled(boolean handsetTiled) {
		this.handsetTiled = handsetTiled;
	}

	public boolean isHandsetTiled() {
		return this.handsetTiled;
	}

   public void setTouchActivated(boolean touchActivated) {
       this.touchActivated = touchActivated;
   }

   public boolean isTouchActivated() {
       return this.touchActivated;
   }
    
	public void setSoundManager(SoundManager soundManager) {
		this.soundManager = soundManager;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}
}
