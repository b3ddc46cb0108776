package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenMain;
import sk.minotra.util.Keys;

/**
 * Main game canvas class.
 */
public class MainCanvas extends GameCanvas implements Runnable
{
	public static final int FPS = 40;
	public static int callResumeCounter = 0;
	public static int lastPointerPressedX = 0, lastPointerPressedY = 0;
	public static int WIDTH = 0, HEIGHT = 0, WIDTH_FROM_DC = 0, HEIGHT_FROM_DC = 0;
	
	private static Thread mainThread = null;
	private Vector activeScreens = null;
	public long lLastRun;
	private boolean interuptionIn = false;
	private boolean handsetTiled = false;
	private volatile boolean paintIn = false;
	public volatile boolean paintPaused = false;  //if true then dont paint
	private boolean bScreenSizeAdjusted = false;

	public static SoundManager soundManager;

	public MainCanvas()
	{
		super(false);
		activeScreens = new Vector();
		initCanvas();
		Keys.canvas = this;
		handsetTiled = false;
		soundManager = new SoundManager(2);
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES, Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);
	}

	/**
	 * Creates and starts game thread.
	 */
	public void startGame()
	{
		// Replacing mainThread ends the loop already started in initCanvas, because run() keeps
		// going only while the current thread is mainThread.
		mainThread = new Thread(this);
		mainThread.start();
	}

	/**
	 * If this methad is called in onpaint(), current screen will not be painted.
	 */
	public void pausePaint()
	{
		paintPaused = true;
	}

	/**
	 * creates and starts game thread.
	 */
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

	/**
	 * Replaces last active screen with screen from param.
	 * @param newScreen
	 */
	public void changeLastActiveScreen(IScreen newScreen)
	{
		if (newScreen == null)
		{
			return;
		}
		if (activeScreens.size() == 0) { return; }

		Keys.resetAllPressedKeysAndActions();
		//prevents to call paint() by paint thread
		paintPaused = true;
		while (paintIn)
		{
			System.out.println("wait> changeLastActiveScreen()");
		}
		((IScreen) activeScreens.lastElement()).afterHide();

		activeScreens.removeElement(activeScreens.lastElement());
		System.gc();
		newScreen.beforeShow();
		activeScreens.addElement(newScreen);

		// Resetting this keeps the time spent swapping screens out of the next update delta.
		lLastRun = System.currentTimeMillis();
		paintPaused = false;
	}

	/**
	 * Adds new screen to active screens.
	 * @param screen
	 */
	public void addActiveScreen(IScreen screen)
	{
		if (screen == null) { return; }
		Keys.resetAllPressedKeysAndActions();
		screen.beforeShow();
		activeScreens.addElement(screen);
	}

	/**
	 * Removes last active screen from active screens. Prevents null pointer exception.
	 */
	public void removeLastActiveScreen()
	{
		if (activeScreens.size() == 0) { return; }

		Keys.resetAllPressedKeysAndActions();
		//prevents to call paint() by paint thread
		paintPaused = true;
		while (paintIn)
		{
			System.out.println("wait> removeLastActiveScreen()");
		}

		((IScreen) activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());
		System.gc();
		paintPaused = false;
	}

	/**
	 * Catches event hideNotify, runs IScreen.beforeInteruption() method for last screen in active screens container.
	 */
	public void hideNotify()
	{
		// The flag makes repeated hide or show notifications act only once per interruption.
		if (interuptionIn) { return; }
		interuptionIn = true;
		soundManager.Stop();
		if (activeScreens.size() > 0) { ((IScreen) activeScreens.lastElement()).beforeInteruption(); }
	}

	/**
	 * Catches event showNotify, runs IScreen.afterInteruption() method for last screen in active screens container.
	 */
	public void showNotify()
	{
		if (!interuptionIn) { return; }
		interuptionIn = false;
		if (activeScreens.size() > 0) { ((IScreen) activeScreens.lastElement()).afterInteruption(); }
		this.repaint();
	}

	public boolean isInterrupted()
	{
		return interuptionIn;
	}

	public void setInterrupted(boolean interrupted)
	{
		this.interuptionIn = interrupted;
	}

	boolean WRONG_SIZE = false;

	protected void sizeChanged(int width, int height)
	{
		if (WIDTH == 0) { return; }
	}

	//UPS determination vars

	public static int UPS = 0;
	public static long upsControlLen = 0;
	public static int upsCount = 0;
	public static long upsLastRun = 0;
	public static int delayRatio = 0;

	public void run()
	{
		while (Thread.currentThread() == mainThread)
		{
			
			Thread.yield();
			// FPS is used as the minimum gap in milliseconds between updates, so there are at most
			// 25 updates per second.
			if ((System.currentTimeMillis() - lLastRun) >= FPS)
			{
				if (upsLastRun != 0)
				{
					// Tick gaps are summed, and about once per second the tick count becomes UPS.
					upsControlLen += System.currentTimeMillis() - upsLastRun;
					upsCount++;
					if (upsControlLen >= 1000)
					{
						UPS = upsCount;
						upsCount = 0;
						upsControlLen = 0;
						
						// This is UPS / 10 in fixed point, floored and at least 1. For example,
						// UPS 25 gives 400 / 10 = 40, then 40 >> 4 = 2. UPS 9 gives 0, which is
						// raised to 1.
						delayRatio = (UPS << 4);
						delayRatio = delayRatio / 10;
						delayRatio = delayRatio >> 4;
						if (delayRatio < 1)
						{
							delayRatio = 1;
						}
					}
				}
				upsLastRun = System.currentTimeMillis();
				
			
				if (!WRONG_SIZE)
				{
					IScreen[] screens;
					synchronized (activeScreens)
					{
						screens = new IScreen[activeScreens.size()];
						activeScreens.copyInto(screens);
					}
					// Every stacked screen is updated, bottom first, and each gets the
					// milliseconds since the last tick.
					for (int i = 0; i < screens.length; i++)
					{
						screens[i].update(System.currentTimeMillis() - lLastRun);
					}
				}
				else
				{
					repaint();
				}
				if (callResumeCounter > 0)
				{
					callResumeCounter--;
				}
				lLastRun = System.currentTimeMillis();
			}
		}
	}

	String exc = null;
	static
	{
		// This design size sets the expected orientation. Here WIDTH_FROM_DC is 320 and
		// HEIGHT_FROM_DC is 240.
		String fullCanvasSize = "320x240";

		try
		{
			MainCanvas.WIDTH = MainCanvas.WIDTH_FROM_DC = Integer.valueOf(fullCanvasSize
					.substring(0, fullCanvasSize.indexOf("x"))).intValue();
			MainCanvas.HEIGHT = MainCanvas.HEIGHT_FROM_DC = Integer.valueOf(
					fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1)).intValue();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Catches event PAINT. All active screens are painted. Every screen must have set essential clip! If condition for handsetTiled is true, than paintRotate(g) is called.
	 */
	 
	public void paint(Graphics g)
	{
		if (paintPaused) { return; }
		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();
		if (WRONG_SIZE)
		{
			paintRotate(g);
			return;
		}
		// The orientation of the real clip does not match the design size. A 240x320 clip against
		// the 320x240 design is drawn rotated and leaves WIDTH 320, HEIGHT 240.
		if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT)
				|| (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT))
		{
			handsetTiled = true;
			paintRotate(g);
			int h = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = h;
			return;
		}
		else
		{
			handsetTiled = false;
		}
		if (!bScreenSizeAdjusted)
		{
			// The first screen is added only on the first normal paint, after WIDTH and HEIGHT
			// come from a real clip.
			bScreenSizeAdjusted = true;
			addActiveScreen(new ScreenMain(this));
		}
		if (activeScreens.size() > 0)
		{
			// While this is true, the screen-change methods wait before they alter the stack.
			paintIn = true;
			if (paintPaused)
			{
				paintIn = false;
				return;
			}

			g.setColor(0x00);
			g.fillRect(0, 0, WIDTH, HEIGHT);
			g.setColor(0xffffff);
			g.setClip(0, 0, WIDTH, HEIGHT);

			int activeScreensCount = activeScreens.size();
			for (int i = 0; i < activeScreensCount; i++)
			{
				((IScreen) activeScreens.elementAt(i)).paint(g);
			}
			paintIn = false;
		}
	}

	private void paintRotate(Graphics g)
	{
		g.setClip(0, 0, HEIGHT, WIDTH);
		g.setColor(0x00);
		g.fillRect(0, 0, HEIGHT, WIDTH);
		// The first call only loads the image; it is drawn on a later paint.
		if (Resources.resImgs[30] == null)
		{
			Resources.loadImage(30);
		}
		else
		{
			g.drawImage(Resources.resImgs[30], HEIGHT / 2,
					WIDTH / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * Catches event keyPressed, runs IScreen.keyPressed(int) method for last screen in active screens container.
	 */
	public void keyPressed(int keyCode)
	{
		// All keys are ignored while the handset is held in the wrong orientation.
		if (handsetTiled)
			return;
		// Some codes are remapped and others are dropped before Keys sees them. keyReleased uses
		// the same table, so each press has a matching release.
		switch (keyCode)
		{
			case 102:
				keyCode = 52;
				break;
			case 104:
				keyCode = 54;
				break;
			case 103:
				keyCode = 53;
				break;
			case 116:
				keyCode = 50;
				break;
			case 118:
				return;
			case 98:
				keyCode = 56;
				break;
			case 117:
				keyCode = 42;
				break;
			case 100:
				return;
			case 112:
				return;

			case 114:
				return;

			case 97:
				return;

			case 106:
				return;

			case 108:
				return;

			case 107:
				return;

			case 109:
				return;

			case 121:
				return;

			case 110:
				return;
		}

		Keys.keyPressed(keyCode);
		if (activeScreens.size() > 0)
		{
			((IScreen) activeScreens.lastElement()).keyPressed(keyCode);
		}
		return;
	}

	/**
	 * Passes the released key to the last active screen and then to Keys.
	 * @param param
	 */
	private void onKeyReleased(int param)
	{
			
		if (activeScreens.size() > 0)
		{
			((IScreen) activeScreens.lastElement()).keyReleased(param);
		}
		Keys.keyReleased(param);
	}

	/**
	 * Catches event keyReleased, runs IScreen.keyReleased(int) method for last screen in active screens container.
	 */
	public void keyReleased(int keyCode)
	{
		if (handsetTiled)
			return;
		
		switch (keyCode)
		{
			case 102:
				keyCode = 52;
				break;
			case 104:
				keyCode = 54;
				break;
			case 103:
				keyCode = 53;
				break;
			case 116:
				keyCode = 50;
				break;
			case 118:
				return;
			case 98:
				keyCode = 56;
				break;

			case 117:
				keyCode = 42;
				break;
			case 100:
				return;

			case 112:
				return;

			case 114:
				return;

			case 97:
				return;

			case 106:
				return;

			case 108:
				return;

			case 107:
				return;

			case 109:
				return;

			case 121:
				return;

			case 110:
				return;

		}
		onKeyReleased(keyCode);
	}

}
