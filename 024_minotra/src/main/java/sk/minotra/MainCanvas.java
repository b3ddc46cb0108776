/*
 * Runs the game: a full-screen canvas keeps a stack of screens, updates every screen from a
 * background thread and paints them bottom to top. run() ticks at most once per 40 ms and measures
 * updates per second. paint() draws the stack or, when the handset is held across its default
 * orientation, a rotate image instead. Screen removal pauses painting and waits for a paint in
 * progress to end before it changes the stack, and key and interruption events go to the top
 * screen.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable{

	public static final int FPS = 40;

	public static int callResumeCounter = 0;
	public static int lastPointerPressedX =0,lastPointerPressedY =0;

	public static  int WIDTH = 0,HEIGHT = 0;
	public static int WIDTH_FROM_DC = 0, HEIGHT_FROM_DC = 0;

	// default canvas size, also used to detect a rotated handset
	static {
		String fullCanvasSize = "128x160";
		try {
			// With "128x160", the text before "x" gives WIDTH 128 and the text after it gives
			// HEIGHT 160; the _FROM_DC copies stay fixed, and paint() compares the live clip size
			// against them.
			WIDTH = WIDTH_FROM_DC = Integer.parseInt(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			HEIGHT = HEIGHT_FROM_DC = Integer.parseInt(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
		} catch (Exception e) {}
	}

	private static Thread mainThread;

	/**
	 * Screen stack: the last element is the top screen, which gets keys and interruptions, and
	 * paint() draws from index 0 upward.
	 */
	private Vector activeScreens;

	public long lLastRun;

	private boolean interuptionIn;

	private boolean handsetTiled;

	/**
	 * Set while paint() runs; the screen-removal methods set paintPaused and then busy-wait on
	 * this flag, so the stack is not changed mid-paint.
	 */
	private volatile boolean paintIn;
	public volatile boolean paintPaused;

	/**
	 * False until the first regular paint, which then pushes ScreenMain.
	 */
	private boolean bScreenSizeAdjusted;

	
	public MainCanvas(){
		super(false);
		activeScreens = new Vector();
		initCanvas();

		Keys.canvas = this;

		handsetTiled = false;
		
	}

	public void startGame() {
		// Replacing mainThread makes any earlier run loop exit, because run() only continues while
		// its own thread is mainThread.
		mainThread = new Thread(this);
		mainThread.start();
	}

	public void pausePaint(){
		paintPaused = true;
	}

	private void initCanvas(){
		super.setFullScreenMode(true);

		// The loop thread starts from the constructor, so run() can tick before any screen exists;
		// it then updates an empty stack.
		mainThread = new Thread(this);
		mainThread.start();

		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;

		lLastRun = 0;
	}

	public void changeLastActiveScreen(IScreen screen){
		if (screen == null) return;
		if (activeScreens.size() == 0) return;

		Keys.resetAllPressedKeysAndActions();

		paintPaused = true;
		// Pausing first makes the next paint return at once; the loop then spins until a paint in
		// progress clears paintIn.
		while(paintIn){ System.out.println("wait> changeLastActiveScreen()"); }

		((IScreen)activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());
		System.gc();

		screen.beforeShow();
		activeScreens.addElement(screen);

		// Resetting lLastRun makes the run loop wait a full 40 ms before it updates the new
		// screen.
		lLastRun = System.currentTimeMillis();
		paintPaused = false;

	}

	/**
	 * Pushes without pausing paint, unlike the two removal methods.
	 */
	public void addActiveScreen(IScreen screen){
		if (screen == null) return;

		Keys.resetAllPressedKeysAndActions();

		screen.beforeShow();
		activeScreens.addElement(screen);
	}

	public void removeLastActiveScreen(){
		if (activeScreens.size() == 0) return;

		Keys.resetAllPressedKeysAndActions();

		paintPaused = true;
		while(paintIn){ System.out.println("wait> removeLastActiveScreen()"); }
		((IScreen)activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());
		System.gc();

		paintPaused = false;
	}

	public void hideNotify(){
		// The flag makes repeated hide calls deliver beforeInteruption only once, until showNotify
		// clears it; X.pauseApp and X.startApp also call these methods directly.
		if (interuptionIn) return;

		interuptionIn = true;

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).beforeInteruption();
	}

	public void showNotify(){
		if (!interuptionIn) return;

		interuptionIn = false;

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).afterInteruption();

		this.repaint();

	}

	public boolean isInterrupted(){
		return interuptionIn;
	}

	public void setInterrupted(boolean b){
		interuptionIn = b;
	}


	boolean WRONG_SIZE = false;
	protected void sizeChanged(int w, int h) {
		if(WIDTH == 0) return;
	}

	public static int UPS = 0;
	public static long upsControlLen = 0l;
	public static int upsCount = 0;
	public static long upsLastRun = 0l;
	public static int delayRatio = 0;

	public void run() {
		while (Thread.currentThread() == mainThread) {
			
			Thread.yield();
			
			// Frame gate: the loop spins on yield until 40 ms have passed since the previous tick
			// ended.
			if (System.currentTimeMillis() - lLastRun < 40)
				continue;
			
			// UPS is the tick count over each accumulated second; the very first tick only records
			// upsLastRun.
			if(upsLastRun != 0) {
				upsControlLen += (System.currentTimeMillis() - upsLastRun);
				upsCount++;
				if(upsControlLen >= 1000) {
					UPS = upsCount;
					upsCount = 0;
					upsControlLen = 0;
					// Roughly UPS/10, computed in 4-bit fixed point and kept at least 1: UPS 25
					// gives (400/10)>>4 = 40>>4 = 2, and UPS 9 gives 144/10 = 14, 14>>4 = 0, which
					// is raised to 1.
					delayRatio = (((UPS << 4) / 10 ) >> 4);
					if(delayRatio < 1) delayRatio = 1;
				}
			}
			upsLastRun = System.currentTimeMillis();

			if (!WRONG_SIZE) {
				IScreen[] screens;
				// Updating a snapshot lets screens push or pop screens during update without
				// disturbing this loop.
				synchronized (activeScreens) {
					screens = new IScreen[activeScreens.size()];
					activeScreens.copyInto(screens);
				}
				// Each screen gets the milliseconds since the previous tick ended.
				for(int i=0; i<screens.length; ++i)
					screens[i].update(System.currentTimeMillis() - lLastRun);
					
			} else {
				this.repaint();
			}

			// Counts down once per tick and stops at zero.
			if(callResumeCounter > 0){
				callResumeCounter--;
			}

			lLastRun = System.currentTimeMillis();
			
		}
	}

	public void paint(Graphics g) {
		paintIn = true;
		if(paintPaused){ paintIn = false; return; }
		
		// The clip size is taken as the current screen size on each paint.
		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();
		
		// An orientation opposite to the default, for example a 160x128 clip against 128x160,
		// marks the handset as turned: only the rotate image is drawn, and keys are ignored.
		if(((WIDTH_FROM_DC<HEIGHT_FROM_DC) && WIDTH>HEIGHT) || ((WIDTH_FROM_DC>HEIGHT_FROM_DC) && WIDTH<HEIGHT)){ //more wide
			handsetTiled = true;
			
			paintRotate(g);
			

			// Swapping makes WIDTH and HEIGHT report the default orientation while the handset is
			// turned, 128x160 in that example.
			int h = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = h;
			paintIn = false;

			return;
		}
		
		handsetTiled = false;

		// the first screen is created on the first regular paint
		if (!bScreenSizeAdjusted){
			bScreenSizeAdjusted = true;
			addActiveScreen(new ScreenMain(this));

		}

		// paint all active screens, bottom one first
		if (activeScreens.size() > 0){
			paintIn = true;

			g.setColor(0x000000);
			g.fillRect(0, 0, WIDTH, HEIGHT);

			g.setColor(0xFFFFFF);
			// Screens paint within the full canvas, whatever clip was left before.
			g.setClip(0, 0, WIDTH, HEIGHT);

			int activeScreensCount = activeScreens.size();
			for(int i=0; i< activeScreensCount; ++i){
				((IScreen)activeScreens.elementAt(i)).paint(g);
			}

			paintIn = false;
		}
		paintIn = false;

	}
	
	private void paintRotate(Graphics g){
		g.setClip(0, 0, WIDTH, HEIGHT);
		g.setColor(0x000000);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		
		// zobrazit SPLASHSCREEN_ROTATE
		if(Resources.resImgs[8] == null){
			// The first rotated paint only starts loading the image; later paints draw it once
			// resImgs[8] is set.
			Resources.loadImage(8);
		} else {
			g.drawImage(Resources.resImgs[8], WIDTH/2, HEIGHT/2,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public void keyPressed(int keyCode){
		if (handsetTiled) return;
		
		// Keys records the press first, and then the top screen sees it.
		Keys.keyPressed(keyCode);

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).keyPressed(keyCode);

	}

	private void onKeyReleased(int keyCode){
		// The order is reversed for releases: the top screen sees the key before Keys.keyReleased
		// runs.
		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).keyReleased(keyCode);
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode){
		if (handsetTiled) return;

		onKeyReleased(keyCode);
	}
	}
