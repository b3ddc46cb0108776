/*
 * Runs a full-screen MIDP game canvas that holds a stack of screens, where the last screen added
 * is the top one. A background thread calls update on every screen at most once per FPS
 * milliseconds and asks for a repaint. paint draws all screens from bottom to top. Key and pointer
 * events go only to the top screen. When the display's orientation differs from the configured
 * size, the canvas draws black and ignores input until the orientation matches again. The system's
 * hide and show notifications stop sound and call the top screen's interruption hooks.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenRooms;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable{

	/* Minimum time between updates, in milliseconds */
	public final static int FPS = 40;

	public static int lastPointerPressedX = 0;
	public static int lastPointerPressedY = 0;

	public static int WIDTH = 0;
	public static int HEIGHT = 0;

	/* Configured canvas size, used to detect a rotated handset. */
	public static int WIDTH_FROM_DC = 0;
	public static int HEIGHT_FROM_DC = 0;


	private static Thread mainThread;
	private Vector activeScreens = new Vector();

	public long lLastRun;

	private boolean interuptionIn;
	private boolean handsetTiled;
	private volatile boolean paintIn;

	public volatile boolean paintPaused;
	private boolean bScreenSizeAdjusted;

	public static SoundManager soundManager;

	static {
		// The size string is split at "x", so "320x240" gives WIDTH 320 and HEIGHT 240; on a parse
		// failure the exception is swallowed and all four sizes stay 0.
		String fullCanvasSize = "320x240";
		try {
			WIDTH_FROM_DC = WIDTH =  Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			HEIGHT_FROM_DC = HEIGHT = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x")+1));
		} catch (Exception e) {

		}
	}

	public MainCanvas() {
		// Passing false keeps key events delivered to keyPressed and keyReleased instead of
		// suppressing them.
		super(false);
		initCanvas();

		Keys.canvas = this;
		handsetTiled = false;

		soundManager = new SoundManager(2);
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES, Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);
	}

	public void startGame() {
		// Replacing mainThread ends any earlier loop, because run keeps looping only while its own
		// thread is the one stored here.
		mainThread = new Thread(this);
		mainThread.start();
	}

	public void pausePaint() {
		paintPaused = true;
	}

	private void initCanvas() {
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
	 * Does nothing when the new screen is null or the stack is empty.
	 */
	public void changeLastActiveScreen(IScreen newScreen) {
		if (newScreen == null || activeScreens.size() == 0)
			return;

		Keys.resetAllPressedKeysAndActions();

		this.paintPaused = true;
		// Spins until any paint in progress ends, so the old screen is not hidden while it is
		// still being drawn.
		while (paintIn) { // wait until paint finished
			Thread.yield();
		}

		((IScreen) activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());

		System.gc();

		newScreen.beforeShow();
		activeScreens.addElement(newScreen);

		// Resetting the timestamp keeps the pause from counting as elapsed time, so the next
		// update gets a small delta and the two-second interruption check does not fire.
		lLastRun = System.currentTimeMillis();
		this.paintPaused = false;
	}

	/**
	 * Unlike the replace and remove methods, this pushes the screen without pausing paint.
	 */
	public void addActiveScreen(IScreen screen) {
		if (screen == null)
			return;

		Keys.resetAllPressedKeysAndActions();
		screen.beforeShow();
		activeScreens.addElement(screen);
	}

	public void removeLastActiveScreen() {
		if (activeScreens.size() == 0)
			return;

		Keys.resetAllPressedKeysAndActions();

		this.paintPaused = true;
		while (paintIn) { // wait until paint finished
			Thread.yield();
		}

		((IScreen) activeScreens.lastElement()).afterHide();
		activeScreens.removeElement(activeScreens.lastElement());

		System.gc();

		this.paintPaused = false;
	}

	/**
	 * Stops sound before the top screen's beforeInteruption runs.
	 */
	public void hideNotify() {
		// The flag pairs hide and show calls, so repeated system notifications run each hook once.
		// The screen hook runs only when a screen is active.
		if (interuptionIn)
			return;

		interuptionIn = true;
		soundManager.Stop();

		if (activeScreens.size() > 0)
			((IScreen) activeScreens.lastElement()).beforeInteruption();
	}

	public void showNotify() {
		if (!interuptionIn)
			return;

		interuptionIn = false;

		if (activeScreens.size() > 0)
			((IScreen) activeScreens.lastElement()).afterInteruption();
		this.repaint();
	}

	public boolean isInterrupted() {
		return interuptionIn;
	}

	public void run() {
		lLastRun = System.currentTimeMillis();
		long lCurrTime;

		// The loop busy-waits with yield and skips each pass until at least FPS ms have passed
		// since lLastRun.
		while (Thread.currentThread() == mainThread) {
			Thread.yield();

			lCurrTime = System.currentTimeMillis();
			if (lCurrTime - lLastRun < FPS) {
				continue;
			}

			// No screen exists until the first non-rotated paint pushes one, so until then the
			// loop only requests repaints and keeps the clock current.
			if (!bScreenSizeAdjusted) {
				this.repaint();
				lLastRun = lCurrTime;
				continue;
			} else {
				if (handsetTiled) {
					// While rotated, screens are not updated and lLastRun does not advance, so
					// after a rotation longer than two seconds the check below runs the hide and
					// show hooks.
					this.repaint();
					continue;
				}
			}

			// more than 2 seconds since the last update - treat as an interruption
			if (!paintPaused && lCurrTime - lLastRun > 2000) {
				hideNotify();
				showNotify();
			}

			IScreen[] screens;
			// Vector methods lock the vector itself, so this block takes a consistent snapshot.
			// Screens added or removed during the updates do not shift the loop's indices.
			synchronized (activeScreens) {
				screens = new IScreen[activeScreens.size()];
				activeScreens.copyInto(screens);
			}
			for (int i = 0; i < screens.length; i++) {
				// The delta is the elapsed time: with lLastRun 1000 and lCurrTime 1045, each
				// screen gets update(45).
				screens[i].update(lCurrTime - lLastRun);
			}

			// The timestamp only moves forward, so a clock that steps back never produces a later
			// negative delta.
			if (lCurrTime > lLastRun) {
				lLastRun = lCurrTime;
			}
		}
	}

	public void paint(Graphics g) {
		// paintIn is set before the pause check so that a thread waiting on it cannot slip in
		// between.
		paintIn = true;
		if (paintPaused) {
			paintIn = false;
			return;
		}

		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();

		// tiled
		if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT) || (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT) ) {
			handsetTiled = true;
			paintResRotation(g);

			// Swapping restores the configured orientation to WIDTH and HEIGHT, so code reading
			// them still sees landscape dimensions.
			int swap = HEIGHT; HEIGHT = WIDTH; WIDTH = swap;
			paintIn = false;
			return;
		}

		handsetTiled = false;

		// add the first screen
		if (!bScreenSizeAdjusted) {
			// The first screen is pushed from the first non-rotated paint, so it is built after
			// the real clip size is known.
			bScreenSizeAdjusted = true;
			addActiveScreen(new ScreenRooms(this));
		}

		if (activeScreens.size() > 0) {
			paintIn = true;

			g.setColor(0);
			g.fillRect(0, 0, WIDTH, HEIGHT);

			g.setColor(0);
			g.setClip(0, 0, WIDTH, HEIGHT);

			int activeScreensCount = activeScreens.size();
			// Screens are drawn in stack order, so the top screen is painted last, over the ones
			// below it.
			for (int i = 0; i < activeScreensCount; i++) {
				((IScreen) activeScreens.elementAt(i)).paint(g);
			}

			paintIn = false;
		}
		paintIn = false;
	}

	private void paintResRotation(Graphics g) {
		g.setClip(0, 0, WIDTH, HEIGHT);

		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);
	}

	public void keyPressed(int keyCode) {
		if (this.handsetTiled) return;

		// map letter keys of a keyboard to the numeric keypad
		if (keyCode == 109 || keyCode == 48 || keyCode == 77) {
			keyCode = 48;
		} else if (keyCode == 114 || keyCode == 49 || keyCode == 82) {
			keyCode = 49;
		} else if (keyCode == 116 || keyCode == 50 || keyCode == 84) {
			keyCode = 50;
		} else if (keyCode == 122 || keyCode == 121 || keyCode == 51 || keyCode == 89) {
			keyCode = 51;
		} else if (keyCode == 102 || keyCode == 52 || keyCode == 70) {
			keyCode = 52;
		} else if (keyCode == 103 || keyCode == 53 || keyCode == 71) {
			keyCode = 53;
		} else if (keyCode == 104 || keyCode == 54 || keyCode == 72) {
			keyCode = 54;
		} else if (keyCode == 118 || keyCode == 55 || keyCode == 86) {
			keyCode = 55;
		} else if (keyCode == 98 || keyCode == 56 || keyCode == 66) {
			keyCode = 56;
		} else if (keyCode == 110 || keyCode == 57 || keyCode == 78) {
			keyCode = 57;
		} else if (keyCode == 117 || keyCode == 42 || keyCode == 85) {
			keyCode = 42;
		} else if (keyCode == 106 || keyCode == 35 || keyCode == 74) {
			keyCode = 35;
		}

		Keys.keyPressed(keyCode);

		if (activeScreens.size() > 0) {
			((IScreen)activeScreens.lastElement()).keyPressed(keyCode);
		}
	}

	/**
	 * The top screen sees the release before Keys clears the key, the reverse of the order used
	 * for presses.
	 */
	private void onKeyReleased(int keyCode) {
		if (activeScreens.size() > 0) {
			((IScreen)activeScreens.lastElement()).keyReleased(keyCode);
		}

		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {
		if (this.handsetTiled) return;

		// map letter keys of a keyboard to the numeric keypad
		if (keyCode == 109 || keyCode == 48 || keyCode == 77) {
			keyCode = 48;
		} else if (keyCode == 114 || keyCode == 49 || keyCode == 82) {
			keyCode = 49;
		} else if (keyCode == 116 || keyCode == 50 || keyCode == 84) {
			keyCode = 50;
		} else if (keyCode == 122 || keyCode == 121 || keyCode == 51 || keyCode == 89) {
			keyCode = 51;
		} else if (keyCode == 102 || keyCode == 52 || keyCode == 70) {
			keyCode = 52;
		} else if (keyCode == 103 || keyCode == 53 || keyCode == 71) {
			keyCode = 53;
		} else if (keyCode == 104 || keyCode == 54 || keyCode == 72) {
			keyCode = 54;
		} else if (keyCode == 118 || keyCode == 55 || keyCode == 86) {
			keyCode = 55;
		} else if (keyCode == 98 || keyCode == 56 || keyCode == 66) {
			keyCode = 56;
		} else if (keyCode == 110 || keyCode == 57 || keyCode == 78) {
			keyCode = 57;
		} else if (keyCode == 117 || keyCode == 42 || keyCode == 85) {
			keyCode = 42;
		} else if (keyCode == 106 || keyCode == 35 || keyCode == 74) {
			keyCode = 35;
		}

		onKeyReleased(keyCode);
	}

	public void pointerPressed(int x, int y) {
		if (this.handsetTiled) return;

		// The press position is stored even when no screen is active.
		MainCanvas.lastPointerPressedX = x;
		MainCanvas.lastPointerPressedY = y;

		if (activeScreens.size() > 0) {
			((IScreen)activeScreens.lastElement()).pointerPressed(x, y);
		}
	}

	public void pointerDragged(int x, int y) {
		if (this.handsetTiled) return;

		if (activeScreens.size() > 0) {
			((IScreen)activeScreens.lastElement()).pointerDragged(x, y);
		}
	}

	public void pointerReleased(int x, int y) {
		if (this.handsetTiled) return;

		if (activeScreens.size() > 0) {
			((IScreen)activeScreens.lastElement()).pointerReleased(x, y);
		}
	}
      
	public static int getCenterX() {
		// With WIDTH 320 the shift gives 160.
		return MainCanvas.WIDTH >> 1;
	}

	public static int getCenterY() {
		return MainCanvas.HEIGHT >> 1;
	}

}
