/*
 * Runs the game's full-screen canvas: a loop thread ticks at most once per 40 ms and passes the
 * elapsed time to every screen on a stack of active screens. Paint draws the stack from the bottom
 * up, and key and pointer events go only to the top screen. The three stack methods pause painting
 * and wait for any paint in progress before popping. The first paint in the designed orientation
 * pushes the intro screen; while the orientation differs, a rotation image is drawn and input is
 * dropped.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenIntro;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable
{
	/**
	 * Used by run as the minimum gap in milliseconds between ticks, so at most 25 ticks per
	 * second.
	 */
	public static final int FPS = 40;

	public static int lastPointerPressedX = 0;
	public static int lastPointerPressedY = 0;

	/**
	 * Current drawing size; paint swaps these two each time it detects rotation.
	 */
	public static int WIDTH = 0;
	public static int HEIGHT = 0;

	/**
	 * Designed size; paint compares its orientation with WIDTH and HEIGHT.
	 */
	public static int WIDTH_FROM_DC = 0;
	public static int HEIGHT_FROM_DC = 0;

	/**
	 * run loops only while the current thread is this one, so assigning a new thread makes an
	 * earlier loop exit on its next check.
	 */
	private static Thread mainThread;
	/**
	 * IScreen stack: element 0 is drawn first, and the last element gets input and the
	 * interruption calls.
	 */
	private Vector activeScreens;

    public long lLastRun;
    private boolean interuptionIn;
    private boolean handsetTiled;
    /**
     * True while paint draws the stack; the stack methods spin on it after setting paintPaused.
     */
    private volatile boolean paintIn;

	public volatile boolean paintPaused;
	private boolean bScreenSizeAdjusted;

	public static SoundManager soundManager;

	// Canvas resolution given as "WIDTHxHEIGHT"
	static
	{
		String fullCanvasSize = "240x307";

		try
		{
			// "240x307" gives 240 before the "x" and 307 after it; on a parse failure both sizes
			// stay 0.
			WIDTH = WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize.substring(0,fullCanvasSize.indexOf("x"))).intValue();
			HEIGHT = HEIGHT_FROM_DC = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1)).intValue();
		}
		catch (Exception exception)
		{}
	}

	public MainCanvas()
	{
		super(false);

		activeScreens = new Vector();

		initCanvas();

		Keys.canvas = this;

		handsetTiled = false;

		soundManager = new SoundManager(2);
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES , Sounds.GAME_SOUND_TYPES , Sounds.GAME_SOUND_FLAGS);
	}

	public void startGame()
	{
		// Replacing mainThread ends the loop started in initCanvas, so only this new thread keeps
		// running run.
		mainThread = new Thread(this);
		mainThread.start();
	}
	
	public void pausePaint()
	{
		paintPaused = true;
	}

	private void initCanvas()
	{
		super.setFullScreenMode(true);

		mainThread = new Thread(this);
		mainThread.start();
		interuptionIn = false;
		paintIn = false;
		paintPaused = false;

		bScreenSizeAdjusted = false;

		lLastRun = 0;
	}

	public void changeLastActiveScreen(IScreen newScreen)
	{
		// With a null screen or an empty stack, nothing changes.
		if (newScreen == null || activeScreens.size() == 0) return;

        Keys.resetAllPressedKeysAndActions();

        paintPaused = true;
		// wait until the current paint has finished
		while (paintIn) Thread.yield();

		((IScreen)activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());
System.gc();
		// beforeShow runs before the push, so neither paint nor run sees the screen unprepared.
		newScreen.beforeShow();
		activeScreens.addElement(newScreen);

        // Restarting the clock keeps the time spent switching out of the next update and out of
        // the 2000 ms gap check.
        lLastRun = System.currentTimeMillis();
        paintPaused = false;
	}

	public void addActiveScreen(IScreen screen)
	{
		if (screen == null) return;

        Keys.resetAllPressedKeysAndActions();

		// Pushing neither pauses painting nor resets lLastRun.
		screen.beforeShow();
		activeScreens.addElement(screen);
	}

	public void removeLastActiveScreen()
	{
		if (activeScreens.size() == 0) return;

        Keys.resetAllPressedKeysAndActions();

		paintPaused = true;
		// wait until the current paint has finished
		while (paintIn) Thread.yield();

		((IScreen)activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());
System.gc();
		paintPaused = false;
	}

	public void hideNotify()
	{
		// The flag makes repeated calls stop the music and notify the top screen only once per
		// interruption. An empty stack has no screen to notify.
		if (interuptionIn) return;

		interuptionIn = true;

		soundManager.Stop();
		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).beforeInteruption();
	}

	public void showNotify()
	{
		// Acts only after a hideNotify; the music it stopped is not restarted here.
		if (!interuptionIn) return;

		interuptionIn = false;

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).afterInteruption();
		repaint();
	}

	public boolean isInterrupted()
	{
		return interuptionIn;
	}

	public void run()
	{
		lLastRun = System.currentTimeMillis();

		while (Thread.currentThread() == mainThread)
		{
			// Yields to the paint and event threads, since the loop otherwise busy-waits.
			Thread.yield();

			long currentTime = System.currentTimeMillis();

			if (currentTime - lLastRun < FPS) continue;

			// Until the first paint in the designed orientation has pushed the intro screen, the
			// loop only requests repaints.
			if (!bScreenSizeAdjusted)
			{
				repaint();
				
				lLastRun = currentTime;
				
				continue;
			}

			// While rotated, no screen is updated and lLastRun stays put, so after rotating back a
			// gap over 2000 ms fires the interruption pair.
			if (handsetTiled)
			{
				repaint();
			}
			else
			{
				// a long gap between frames is treated as an interruption
				if (!paintPaused && (currentTime - lLastRun > 2000))
				{
					// Skipped while a stack change holds painting paused.
					hideNotify();
					showNotify();
				}

				try
				{
					Thread.sleep(5);
				}
				catch (Exception ex)
				{}

				IScreen[] screens;
				// Holding the lock across size and copyInto gives a consistent snapshot that stack
				// changes made during the updates cannot disturb.
				synchronized (activeScreens)
				{
					screens = new IScreen[activeScreens.size()];
					activeScreens.copyInto(screens);
				}
	
				// Every screen gets the same elapsed time; a tick at 1045 after one at 1000 passes
				// 45.
				for (int i = 0; i < screens.length; i++)
					screens[i].update(currentTime - lLastRun);

				// Keeps lLastRun from moving backwards when a stack change set it after this pass
				// read the time.
				if (currentTime > lLastRun)
					lLastRun = currentTime;
			}
		}
	}

	public void paint(Graphics g)
	{
		if (paintPaused) return;

		// Against the 240x307 portrait design, a current size of 320x240 counts as rotated.
		if (((WIDTH_FROM_DC < HEIGHT_FROM_DC) && (WIDTH > HEIGHT)) || ((WIDTH_FROM_DC > HEIGHT_FROM_DC) && (WIDTH < HEIGHT)))
		{
			handsetTiled = true;

			paintResRotation(g);

			// The swap turns 320x240 into 240x320, which the next paint treats as the designed
			// orientation.
			int h = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = h;

			return;
		}

		handsetTiled = false;

		if (!bScreenSizeAdjusted)
		{
			bScreenSizeAdjusted = true;

			addActiveScreen(new ScreenIntro(this));
		}

		if (activeScreens.size() > 0)
		{
			// Setting paintIn before rechecking paintPaused closes the gap after the first check:
			// either the stack method sees paintIn and waits, or this check sees the pause.
			paintIn = true;
			if (paintPaused)
			{
				paintIn = false;
				return;
			}

			g.setColor(0x000000);
			g.fillRect(0, 0, WIDTH, HEIGHT);

			g.setColor(0x000000);
			g.setClip(0, 0, WIDTH, HEIGHT);

			int activeScreensCount = activeScreens.size();

			for (int i = 0; i < activeScreensCount; i++)
				((IScreen)activeScreens.elementAt(i)).paint(g);

			paintIn = false;
		}
	}

	private void paintResRotation(Graphics g)
	{
		g.setClip(0, 0, WIDTH, HEIGHT);

		g.setColor(0x000000);
		g.fillRect(0, 0, WIDTH, HEIGHT);

		// The first rotated paint only loads the image; later ones draw it centred.
		if (Resources.resImgs[0] == null)
			Resources.loadImage(0);
		else
			g.drawImage(Resources.resImgs[0], WIDTH / 2, HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
	}

	public void keyPressed(int keyCode)
	{
		if (handsetTiled) return;

		// Keys records a press before the top screen sees it; releases go to the screen first.
		Keys.keyPressed(keyCode);

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).keyPressed(keyCode);
	}

	private void onKeyReleased(int keyCode)
	{
		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).keyReleased(keyCode);
	
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode)
	{
		if (handsetTiled) return;

		onKeyReleased(keyCode);
	}

	public void pointerPressed(int x, int y)
	{
		if (handsetTiled) return;

		lastPointerPressedX = x;
		lastPointerPressedY = y;

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).pointerPressed(x, y);
	}

	public void pointerDragged(int x, int y)
	{
		if (handsetTiled) return;

		if (activeScreens.size() > 0)
			((IScreen)activeScreens.lastElement()).pointerDragged(x, y);
	}

	public void pointerReleased(int x, int y)
	{
		if (handsetTiled) return;

		if (activeScreens.size() > 0)
		((IScreen)activeScreens.lastElement()).pointerReleased(x, y);
	}
}
