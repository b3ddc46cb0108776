package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import net.rim.device.api.system.GlobalEventListener;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.Keypad;
import net.rim.device.api.ui.UiApplication;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenIntro;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable,
		GlobalEventListener, KeyListener {

	public static final int FPS = 40;

	public static int lastPointerPressedX = 0;
	public static int lastPointerPressedY = 0;

	public static int WIDTH = 0; // width of the screen in pixels
	public static int HEIGHT = 0; // height of the screen in pixels

	public static int WIDTH_FROM_DC = 0; // width obtained from dc

	public static int HEIGHT_FROM_DC = 0; // height obtained from dc

	private static Thread mainThread; // thread running the update loop

	private Vector activeScreens = new Vector(); // container for active screens

	public long lLastRun; // last time when update was called

	private boolean interuptionIn; // TRUE if app is in background

	private boolean handsetTiled; // TRUE if is in landscape mode

	// marker if we are actually painting and if we should pause painting
	private volatile boolean paintIn;
	public volatile boolean paintPaused;
	private boolean bScreenSizeAdjusted; // true if the size of canvas is set

	public static SoundManager soundManager;

	private UiApplication app;

	public MainCanvas() {

		// key events are not suppressed
		super(false);
		initCanvas();

		// Keys needs the canvas registered before any key event arrives.
		sk.minotra.util.Keys.canvas = this;

		// set flag that we are in landscape mode to false
		handsetTiled = false;

		// creates the sound manager
		soundManager = new SoundManager(2);

		// loads the list of sound from Sounds.java
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES,
				Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);

		// registers to receive the events
		app = UiApplication.getUiApplication();
		app.addGlobalEventListener(this);
		app.addKeyListener(this);

	}

	/**
	 * handles application changing between background/foreground events
	 * 
	 * @param guid
	 *            source of the event
	 * @param data0
	 *            1 if going to background, 2 if going to foregroud
	 * @param data1
	 *            not used
	 * @param object0
	 *            not used
	 * @param object1
	 *            not used
	 */
	public void eventOccurred(long guid, int data0, int data1, Object object0,
			Object object1) {

		// Only this source is handled. data0 1 hides, 2 shows, and any other value is ignored.
		if (guid == 5961289116197897667L) {
			if (data0 == 1)
				hideNotify();
			else if (data0 == 2)
				showNotify();
		}
	}

	/*
	 * blackberry overrides methods from KeyListener bellow, we do not care
	 * about the functionality of them so they return false
	 */
	public boolean keyChar(char c, int status, int time) {
		return false;

	}

	public boolean keyDown(int keycode, int time) {

		// if pressed option key
		if (Keys.isFKLeftCode(Keypad.key(keycode))) {
			// Returning true consumes the event, so the platform does not handle this key as well.
			// Other keys return false and go on to the platform.
			keyPressed(4098);
			return true;
		}

		// if pressed escape/back button
		if (Keypad.key(keycode) == 27) {
			keyPressed(27);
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

		if (Keys.isFKLeftCode(Keypad.key(keycode))) {
			keyReleased(4098);
			return true;
		}

		if (Keypad.key(keycode) == 27) {
			keyReleased(27);
			return true;
		}

		return false;
	}

	public void startGame() {

		// starts the listening thread
		mainThread = new Thread(this);
		mainThread.start();
	}

	public void pausePaint() {

		// sets the paintPaused to true so when paint is called it
		// gets skipped
		paintPaused = true;
	}

	private void initCanvas() {

		// sets canvas as full screen
		super.setFullScreenMode(true);

		// starts the listening thread
		mainThread = new Thread(this);
		mainThread.start();

		// init control variables
		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;
		lLastRun = 0;
	}

	public void changeLastActiveScreen(IScreen r) {

		// if no screen was provided or if there is no active screen
		if (r == null || activeScreens.size() == 0) {
			return;
		}

		// remove all pressed keys/actions
		Keys.resetAllPressedKeysAndActions();

		// set paint pause to true so the paint for the
		// current screen will not be called
		paintPaused = true;

		// wait until the paint finish and do not continue
		while (paintIn)
			Thread.yield();

		// notify the current screen that it is being hidden
		IScreen rr = (IScreen) activeScreens.lastElement();
		// The old screen gets afterHide before it is removed, and the new one gets beforeShow
		// before it is added.
		rr.afterHide();

		// removes last element
		activeScreens.removeElement(activeScreens.lastElement());

		// runs the garbage collector
		System.gc();

		// prepares the new screen for showing
		r.beforeShow();

		// adds specified screen to active screens
		activeScreens.addElement(r);

		// sets the last update time to current time
		lLastRun = System.currentTimeMillis();

		// allow painting of the current screen
		paintPaused = false;
	}

	public void addActiveScreen(IScreen r) {

		if (r == null)
			return;

		// remove all pressed keys/actions
		Keys.resetAllPressedKeysAndActions();

		// prepares the screen for showing
		r.beforeShow();

		// just adds the screen to active screens
		activeScreens.addElement(r);
	}

	public void removeLastActiveScreen() {

		if (activeScreens.size() == 0)
			return;

		// remove all pressed keys/actions
		Keys.resetAllPressedKeysAndActions();

		// set paint pause to true so the paint for the
		// current screen will not be called
		paintPaused = true;

		// wait until the paint finish and do not continue
		while (paintIn)
			Thread.yield();

		// notify the current screen that it is being hidden
		IScreen rr = (IScreen) activeScreens.lastElement();
		rr.afterHide();

		// removes last element
		activeScreens.removeElement(activeScreens.lastElement());

		// runs the garbage collector
		System.gc();

		// allow painting
		paintPaused = false;
	}

	public void hideNotify() {

		// if we are in interruption return
		if (interuptionIn)
			return;

		// set interruption marker to true
		interuptionIn = true;

		// stops the music
		soundManager.Stop();

		// notifies the active screen that the app goes to interruption
		if (activeScreens.size() > 0) {
			IScreen r = (IScreen) activeScreens.lastElement();
			r.beforeInteruption();
		}
	}

	public void showNotify() {

		// if we are not in interruption then return
		if (!interuptionIn)
			return;

		// set interruption marker to false
		interuptionIn = false;

		// notifies the active screen that the app returns from interruption
		if (activeScreens.size() > 0) {
			IScreen r = (IScreen) activeScreens.lastElement();
			r.afterInteruption();
		}

		// repaint all items on the canvas
		repaint();
	}

	public boolean isInterrupted() {
		return interuptionIn;
	}

	// the main thread
	public void run() {

		lLastRun = System.currentTimeMillis();

		// while this is still the main thread
		while (Thread.currentThread() == mainThread) {

			// let other threads run
			Thread.yield();

			// get current time
			long curTime = System.currentTimeMillis();

			// if 40 ms has not gone yet
			if (curTime - lLastRun < MainCanvas.FPS) {
				continue;
			}

			// if the size of the canvas is not yet set
			if (bScreenSizeAdjusted == false) {

				// just repaint and set last time to current
				repaint();
				lLastRun = curTime;
				continue;
			}

			// if the handset is in landscape mode just repaint
			if (handsetTiled) {
				repaint();
				continue;
			}

			// if painting is not paused and more than 2 seconds have passed
			// since the last update
			if (paintPaused == false && curTime - lLastRun > 2000) {

				// issue an interruption
				hideNotify();
				showNotify();
			}

			try {
				Thread.sleep(15);
			} catch (Exception e) {
			}

			// calls the update methods for the active screens
			IScreen[] screens;
			synchronized (activeScreens) {
				screens = new IScreen[activeScreens.size()];
				activeScreens.copyInto(screens);
			}

			// Every stacked screen is updated and painted from bottom to top, but only the top one
			// gets key and pointer input.
			for (int i = 0; i < screens.length; i++) {
				screens[i].update(curTime - lLastRun);
			}

			// sets last time when the update methods was called
			if (curTime > lLastRun)
				lLastRun = curTime;
		}
	}

	public void paint(Graphics g) {

		// if we do not want to repaint the canvas i.e. in case of
		// interruption just return
		if (paintPaused)
			return;

		// get the obtained height & width
		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();

		// if the obtained width-height do not match the defined
		// width-height, we are probably in landscape mode
		if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT)
				|| (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) {

			// set landscape flag
			handsetTiled = true;

			// paint the warning about landscape mode
			paintResRotation(g);

			// swiche obtained width and height
			int temp = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = temp;
			return;
		}

		// landscape is false
		handsetTiled = false;

		// Only the first portrait paint creates the intro screen. Until then run only repaints and
		// never calls update.
		if (!bScreenSizeAdjusted) {
			bScreenSizeAdjusted = true;
			addActiveScreen(new ScreenIntro(this));
		}

		if (activeScreens.size() > 0) {

			// set this marker so we can determine if we are actually in
			// the paint method
			paintIn = true;
			if (paintPaused) {
				paintIn = false;
				return;
			}

			// clear preveious painted screen
			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0);

			// just paint it all over
			g.setClip(0, 0, WIDTH, HEIGHT);
			int s = activeScreens.size();

			// iterate thru each object and paint it
			for (int i = 0; i < s; i++) {
				((IScreen) activeScreens.elementAt(i)).paint(g);
			}

			// mark that we are not anymore in paint
			paintIn = false;
		}
	}

	// this function is called to paint the landscape mode warning
	private void paintResRotation(Graphics g) {

		// cover whole screen
		g.setClip(0, 0, WIDTH, HEIGHT);

		// just print black background
		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);

		// if the landscape warning image has not been allocated
		if (Resources.resImgs[0] == null) {

			// load the image
			Resources.loadImage(0);

		} else {

			// just print the landscape warning at center of the screen
			g.drawImage(Resources.resImgs[0], WIDTH / 2,
					HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	/*
	 * Keyboards callbacks
	 * 
	 * The description is similar to one for KeyListener
	 */
	public void keyPressed(int keyCode) {

		// if in landscape mode forget about KEY_PRESS
		if (handsetTiled) {
			return;
		}

		// keys from numpad, are returned as ascii in other
		// words return wrong keys so we substiute them
		if (keyCode == (int) 's') {
			keyCode = KEY_NUM4;
		} else if (keyCode == (int) 'f') {
			keyCode = KEY_NUM6;
		} else if (keyCode == (int) 'd') {
			keyCode = KEY_NUM5;
		} else if (keyCode == (int) 'e') {
			keyCode = KEY_NUM2;
		} else if (keyCode == (int) 'x') {
			keyCode = KEY_NUM8;
		} else if (keyCode == (int) 'a' || keyCode == (int) '*') {
			keyCode = KEY_STAR;
		} else if (keyCode == (int) ' ' || keyCode == (int) 'j'
				|| keyCode == (int) 'u' || keyCode == (int) 'k'
				|| keyCode == (int) 'h' || keyCode == (int) 'n'
				|| keyCode == (int) 'l' || keyCode == (int) 'g'
				|| keyCode == (int) 'c' || keyCode == (int) 'r'
				|| keyCode == (int) '\b') {
			return;
		}

		// remmeber that the key was presed
		Keys.keyPressed(keyCode);

		if (this.activeScreens.size() > 0) {
			((IScreen) this.activeScreens.lastElement()).keyPressed(keyCode);
		}
	}

	private void onKeyReleased(int keyCode) {

		// forget about key released if there is not an active screen
		if (activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).keyReleased(keyCode);
		}

		// save that the key was released
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {

		// if we are in landscape return
		if (handsetTiled) {
			return;
		}

		// change these keys to valid number
		if (keyCode == (int) 's') {
			keyCode = KEY_NUM4;
		} else if (keyCode == (int) 'f') {
			keyCode = KEY_NUM6;
		} else if (keyCode == (int) 'd') {
			keyCode = KEY_NUM5;
		} else if (keyCode == (int) 'e') {
			keyCode = KEY_NUM2;
		} else if (keyCode == (int) 'x') {
			keyCode = KEY_NUM8;
		} else if (keyCode == (int) 'a' || keyCode == (int) '*') {
			keyCode = KEY_STAR;
		} else if (keyCode == (int) ' ' || keyCode == (int) 'j'
				|| keyCode == (int) 'u' || keyCode == (int) 'k'
				|| keyCode == (int) 'h' || keyCode == (int) 'n'
				|| keyCode == (int) 'l' || keyCode == (int) 'g'
				|| keyCode == (int) 'c' || keyCode == (int) 'r'
				|| keyCode == (int) '\b') {
			return;
		}

		onKeyReleased(keyCode);
	}

	/*
	 * handles pointer pressed
	 */
	public void pointerPressed(int x, int y) {

		// if we are in landscape return
		if (handsetTiled) {
			return;
		}

		// remeber the point on the screen which were pressed
		lastPointerPressedX = x;
		lastPointerPressedY = y;

		if (activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).pointerPressed(x, y);
		}
	}

	/*
	 * handles pointer drags
	 */
	public void pointerDragged(int x, int y) {

		if (handsetTiled) {
			return;
		}

		if (activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).pointerDragged(x, y);
		}
	}

	/*
	 * handles pointer release
	 */
	public void pointerReleased(int x, int y) {

		if (handsetTiled) {
			return;
		}

		if (activeScreens.size() > 0) {
			((IScreen) activeScreens.lastElement()).pointerReleased(x, y);
		}
	}

	// this assigns the canvas size based on the full canvas size
	static {

		// This parses as WIDTH 240 and HEIGHT 260. If parsing fails, both stay 0 and no clip is
		// ever judged as tilted.
		String canvSize = "240x260";
		try {
			WIDTH = WIDTH_FROM_DC = Integer.valueOf(canvSize.substring(0,
					canvSize.indexOf("x")));
			HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(canvSize
					.substring(canvSize.indexOf("x") + 1));

		} catch (Exception e) {
		}
	}
}
