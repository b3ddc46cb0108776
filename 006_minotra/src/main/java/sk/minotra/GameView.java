/*
 * Runs the game on a full-screen canvas. A worker thread ticks about every 40 ms and updates a
 * stack of Screen objects. paint draws that stack bottom to top, or a black screen with image 0
 * when a splash is due or the display is held against the 320x240 default orientation. The first
 * normal paint loads sprites, sizes Settings and pushes a GameScreen. setScreen later swaps the
 * top screen under the busy and rendering flags. Key codes are remapped before reaching Input and
 * the top screen.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.util.Input;
import sk.minotra.game.GameScreen;
import sk.minotra.game.Screen;
import sk.minotra.audio.SoundPlayer;

public final class GameView extends GameCanvas implements Runnable  {

    public static int screenWidth, screenHeight;
    private Vector screenStack = new Vector();
    private long lastFrameTime;
    private static Thread gameThread;
    private boolean hidden,rendering;
	public boolean busy;
    private boolean initialized;
    private int repaintDelay;
    private static int defaultWidth,defaultHeight;
	private boolean rotated,showSplash;
	private int pendingKey;

	public static SoundPlayer audio;
	
	static {
		// Splits the string at the x, giving 320 and 240; these become both the defaults and the
		// starting screen size.
		screenWidth=screenHeight=defaultWidth=defaultHeight=0;
		String strimg="320x240";
		String resolution=strimg;
		try{
			screenWidth = defaultWidth= Integer.valueOf(resolution.substring(0, resolution.indexOf("x")));
			screenHeight = defaultHeight= Integer.valueOf(resolution.substring(resolution.indexOf("x")+1));
			
		}catch(Exception exic){}
	}

	public GameView() {
        super(false);
        setFullScreenMode(true);

		// run keeps looping only while gameThread still refers to the thread it runs on.
		gameThread = new Thread(this);
		gameThread.start();
		
        hidden = false;
		rendering=false;
		busy = false;
        initialized = false;
        lastFrameTime = 0;
        Input.canvas=this;
		rotated=false;
		repaintDelay=-1;
		showSplash=false;
        GameView.audio = new SoundPlayer(2);
        GameView.audio.load(Config.soundFileName, Config.soundFileExtensions, Config.fileType);
    }

    /**
     * pendingKey is the number passed to audio.play. The sound plays after 10 ticks, about 400 ms,
     * and run retries every 10 ticks while play returns false.
     */
    public void scheduleKey(int keyCode) {
        pendingKey = keyCode;
        repaintDelay = 10;
    }

	/**
	 * A null screen or an empty stack does nothing, so the first screen only comes from paint.
	 * busy makes paint return early, and the loop spins until a paint in progress clears
	 * rendering. Only then is the old top disposed and removed and the new one initialised and
	 * pushed. If the canvas is hidden, the splash is armed so the new screen shows only after a
	 * key release.
	 */
	public void setScreen(Screen newScreen) {
		if (newScreen != null && screenStack.size() != 0) {
			Input.reset();
		    busy = true;
			synchronized (screenStack) {
			while (rendering) {
				System.out.println("wait");
			}
            ((Screen)screenStack.lastElement()).dispose();
            screenStack.removeElement(screenStack.lastElement());
			System.gc();
            newScreen.init();
			if(hidden)showSplash=true;
            screenStack.addElement(newScreen);
			lastFrameTime = System.currentTimeMillis();
			}
			busy = false;
        }
	}
	
	/**
	 * Acts once per hide: stops audio, pauses the top screen and arms the splash, which showNotify
	 * does not clear.
	 */
	public void hideNotify() {
		if(hidden)return;
        hidden = true;
        audio.stop();
        if (screenStack.size() > 0) ((Screen)screenStack.lastElement()).pause();
        showSplash=true;
	}
	
	public void showNotify() {
		if(!hidden)return;
		hidden = false;
        if (screenStack.size() > 0) ((Screen)screenStack.lastElement()).resume();
		repaint();
	}
	
	public void run() {
        lastFrameTime = System.currentTimeMillis();
        while (Thread.currentThread() == gameThread) {
			Thread.yield();
            long current = System.currentTimeMillis();
            long delta = current - lastFrameTime;
            // Busy-waits with yield until 40 ms have passed, about 25 ticks a second.
            if (delta < 40) {
                continue;
            }
            // Before setup, while rotated or while the splash shows, a tick only requests a
            // repaint and no screen is updated.
            if (!initialized || rotated || showSplash) {
				repaint();
                lastFrameTime = current;
                continue;
            }
            // A gap over 3000 ms while not busy goes through a hide and show: the top screen is
            // paused and resumed and the splash comes up.
            if (!busy && ((current - lastFrameTime) > 3000)) {
		        hideNotify();
		        showNotify();
            }

            if (repaintDelay > 0) {
                --repaintDelay;
                if (repaintDelay == 0) {
                    if (audio.play(pendingKey, -1)) {
                        repaintDelay = 0;
                    } else {
                        repaintDelay = 10;
                    }
                }
            }

            int size = screenStack.size();
            // Every screen in the stack is updated, not just the top, with the elapsed
            // milliseconds.
            for (int i = 0; i < size; ++i) {
                ((Screen)screenStack.elementAt(i)).update(current - lastFrameTime);
            }
            // lastFrameTime only moves forward, so if the clock steps back the delta stays
            // negative and ticks wait until it catches up.
            if (current > lastFrameTime) {
                lastFrameTime = current;
            }
        }
	}

	public void paint(Graphics g) {
		if (busy) {
			return;
		}
		if(showSplash){
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The first splash paint only loads the image and leaves the screen black; the image
			// appears on the next repaint.
			if(Sprites.images[0] == null){
				Sprites.loadImage(0);
				return;
			}
			// Anchor 3 is HCENTER | VCENTER, so the image is centred on that point.
			g.drawImage(Sprites.images[0], screenWidth / 2, screenHeight / 2, 3);
			return;

		}
		screenHeight = g.getClipHeight();
		screenWidth = g.getClipWidth();
		// The default 320x240 is wider than tall, so a clip taller than wide counts as rotated and
		// only the black screen with image 0 is shown.
		if(defaultWidth>defaultHeight && screenWidth < screenHeight 
		|| defaultWidth<defaultHeight && screenWidth > screenHeight ){
			rotated=true;
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			if(Sprites.images[0]==null)Sprites.loadImage(0);
			else g.drawImage(Sprites.images[0], screenWidth / 2, screenHeight / 2, 3);
			// The XOR swap exchanges width and height without a temporary; both are read from the
			// clip again on the next paint.
			screenHeight^=screenWidth;
			screenWidth^=screenHeight;
			screenHeight^=screenWidth;
			return;
		}else rotated=false;

        // One-time setup waits until the orientation matches, so Settings receives the real clip
        // size.
        if (!initialized) {
            Sprites.loadAll();
        	Settings.init(screenWidth,screenHeight);
            initialized = true;
            Screen newScreen = new GameScreen(this);
            Input.reset();
			newScreen.init();
            screenStack.addElement(newScreen);
        }
        if (screenStack.size() > 0) {
            synchronized (screenStack) {
			// Set inside the lock and read by the wait loop in setScreen.
			rendering=true;
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.setColor(0xFFFFFF);
            g.setClip(0, 0, screenWidth, screenHeight);
            int size = screenStack.size();
            for (int i = 0; i < size; ++i) {
            	((Screen)screenStack.elementAt(i)).paint(g);
            }
            g.setColor(0xFF0000);
            g.setFont(Font.getDefaultFont());
			rendering=false;
            }
        }
    }
	
	/**
	 * Six codes become other codes (102 becomes 52), seven become 0, and any other code passes
	 * unchanged.
	 */
	private static int mapKey(int keyCode) {
		switch (keyCode) {
			case 102:
				return 52;
			case 104:
				return 54;
			case 103:
				return 53;
			case 116:
				return 50;
			case 98:
				return 56;
			case 109:
				return 48;
			case 112:
			case 114:
			case 97:
			case 106:
			case 118:
			case 100:
			case 108:
				return 0;
		}
		return keyCode;
	}
	
    public void keyPressed(int keyCode) {
		// Presses are dropped while rotated or during the splash, and only Input learns of a
		// press; the top screen only sees releases.
		if(rotated || showSplash) return;
		keyCode =  mapKey(keyCode);

		Input.press(keyCode);
        if (screenStack.size() > 0) {
            screenStack.lastElement();
        }
    }

	public void keyReleased(int keyCode) {
		if (rotated) {
			return;
		}
		// A release during the splash dismisses it, stops audio and plays the pendingKey sound
		// again, arming the 10-tick retry if play fails.
		if (showSplash) {
			showSplash = false;
			audio.stop();
			if (!audio.play(pendingKey, -1)) {
				repaintDelay = 10;
			}
			return;
		}
		keyCode = mapKey(keyCode);
		// The top screen gets the release before Input.release is called.
		if (screenStack.size() > 0) {
			((Screen)screenStack.lastElement()).keyReleased(keyCode);
		}
		Input.release(keyCode);
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}

}
