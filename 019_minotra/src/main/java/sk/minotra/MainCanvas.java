/*
 * Runs the game loop and passes platform events to whichever screen is active. A background thread
 * started in the constructor calls update on the active screen at most once every FPS
 * milliseconds. The platform's paint, key and pointer callbacks are sent to the same activeScreen
 * field. setActiveScreen swaps screens by building a new instance through createScreen, hiding the
 * old one and pausing paint during the swap. The first paint measures the real display and then
 * opens the intro screen. Sound, save slot "B" and the three shared Player records are also kept
 * in static fields here.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

	/**
	 * run uses this as the minimum gap in milliseconds between updates, so 40 allows at most 25
	 * updates per second.
	 */
	public static final int FPS = 40;
	
    /**
     * The clip size seen on the first paint replaces this; until then it holds the default parsed
     * in the static block.
     */
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    
    /**
     * These keep the default size from the static block so that paint can tell whether the
     * measured display is rotated against it.
     */
    public static int WIDTH_FROM_DC = 0;
    public static int HEIGHT_FROM_DC = 0;
    
    private static Thread mainThread;
    private static IScreen activeScreen;
    private static State state = new State();
    public long lLastRun;

    static {
        // The default size is split at the "x", so 176 becomes the width and 220 the height. If
        // parsing throws, the exception is dropped and both pairs stay 0.
        String fullCanvasSize = "176x220";
        try {
            int curS = -1;
            curS = fullCanvasSize.indexOf("x");
            WIDTH_FROM_DC = WIDTH = Integer.valueOf(fullCanvasSize.substring(0, curS)).intValue();
            curS = curS + 1;
            HEIGHT_FROM_DC = HEIGHT = Integer.valueOf(fullCanvasSize.
                                                      substring(curS)).
                    intValue();
        } catch (Exception e) {
        }
    }

    
    public static final int SCREEN_LANGUAGES = 0;
    public static final int SCREEN_MENU = 1;
    public static final int SCREEN_GAME_TYPE = 2;
    public static final int SCREEN_GAME = 3;
    public static final int SCREEN_SHOP = 5;
    public static final int SCREEN_SOUNDS = 6;
    public static final int SCREEN_INTRO = 7;
    public static final int SCREEN_AVATAR = 8;
    public static final int TOTAL_SCREENS = 9;

    /**
     * There is one slot per screen type. Types 2 and 4 are never filled, because createScreen
     * returns null for them.
     */
    private IScreen[] screens = new IScreen[TOTAL_SCREENS];
    private boolean interuptionIn; // this indicates midlet is paused or hidden
    private boolean paintIn; // indicates paint is active
    private boolean paintPaused; // indicates paint should not be active
    /**
     * Set on the first paint, which measures the display and starts the intro screen.
     */
    private boolean bScreenSizeAdjusted;
    public static boolean music = false;
    public static Player[] player;
    public static int activePlayer =0; 
   
    public static ResourceBundle texts;
    public static SoundManager soundManager;
    
    public static boolean touchActivated = false;

    public MainCanvas() {
        // Passing false keeps key events flowing to keyPressed and keyReleased.
        super(false);
        initCanvas();
        Keys.canvas = this;
        // init sound
        soundManager = new SoundManager(1);
        soundManager.LoadPlayList(Sounds.GAME_SOUND_FILES,
                Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);
        soundManager.SetSoundOn(false); // no sound
        initPlayers();
    }

    public static void loadGame() {
        // A load happens only when State reports that slot "B" can be loaded; otherwise the
        // current state is left as it is.
        if (State.canLoadGame("B")) {
            state.loadGame("B");
        }
    }

    public static void saveGame() {
        state.saveGame("B");
    }

    private void initCanvas() {
        super.setFullScreenMode(true);
        // run keeps looping only while this field refers to the thread it runs on.
        mainThread = new Thread(this);
        mainThread.start();
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
    }

    public void initPlayers( ) {
    	// Three separate records, each reset by its own constructor; the active one is chosen by
    	// index, starting with 0.
    	player = new Player[3];
    	player[0] = new Player();
    	player[1] = new Player();
    	player[2] = new Player();
    	setActivePlayer(0);
    }

    public void setActivePlayer( int playerID ) {
    	activePlayer = playerID;
    }
    
    public int getActivePlayer( ) {
    	return activePlayer;
    }
    
    
    private IScreen createScreen(int screenType, Object params) {
        switch (screenType) {
        case SCREEN_GAME:
            return new ScreenGame(this);
        case SCREEN_SHOP:
            return new ScreenShop(this);
        case SCREEN_MENU:
            return new ScreenMenu(this);
        case SCREEN_INTRO:
            return new ScreenIntro(this);
        case SCREEN_AVATAR:
        	return new ScreenAvatar(this);
        case SCREEN_SOUNDS:
            return new ScreenSounds(this);
        case SCREEN_LANGUAGES:
            return new ScreenLanguages(this);
        }
        return null;
    }

    public void setActiveScreen(int screenType, Object params) {
        Keys.resetAllPressedKeysAndActions();
        screens[screenType] = createScreen(screenType, params);
        // When createScreen gives null, the call returns and the current screen stays active.
        if (screens[screenType] == null) {
            return;
        }
        // paint returns at once while this is true, so no frame draws a screen partway through
        // being swapped.
        paintPaused = true;
        if (activeScreen != null) {
            activeScreen.afterHide();
            // Every slot that still refers to the outgoing screen is cleared so it can be
            // collected. When the new screen has the same type, its slot already holds the new
            // instance and is left alone.
            for (int i = 0; i < TOTAL_SCREENS; i++) {
                if (activeScreen == screens[i]) {
                    screens[i] = null;
                }
            }
            activeScreen = null;
            System.gc();
        }
        screens[screenType].beforeShow();
        activeScreen = screens[screenType];
        paintPaused = false;
    }

    public void hideNotify() {
        // Repeated hide notices are ignored until showNotify clears the flag.
        if (interuptionIn)
            return;
        interuptionIn = true;
        soundManager.Stop();
        if (activeScreen == screens[SCREEN_GAME]) {
            ScreenGame.modeMenu();
        }
    }

    public void showNotify() {
        if (!interuptionIn)
            return;
        interuptionIn = false;
        // On return, the menu track plays again for the menu, avatar and shop screens and the game
        // track for the game screen; any other screen comes back silent.
        if (activeScreen == screens[SCREEN_MENU]
                || activeScreen == screens[SCREEN_AVATAR] || activeScreen == screens[SCREEN_SHOP]) 
        {
            soundManager.Play(Sounds.SOUND_MENU, -1);
        } else if ( activeScreen == screens[SCREEN_GAME] ) {
        	soundManager.Play(Sounds.SOUND_GAME, -1);
        }
        repaint();
    }

    
	public void run() {
		while (Thread.currentThread() == mainThread) {
			Thread.yield();
			// Work is skipped until at least FPS milliseconds have passed since the last update.
			// On the first pass lLastRun is 0, so the gap passed to update is the whole current
			// clock value.
			if( System.currentTimeMillis() - lLastRun < FPS )
				continue;
			// The active screen is read once into a local, so a screen swap during this pass does
			// not change which screen is updated.
			IScreen screen = activeScreen;
			if (screen != null)
				screen.update( System.currentTimeMillis() - lLastRun);
			lLastRun = System.currentTimeMillis();
		}
	}

    public void paint(Graphics g) {
        if (paintPaused) {
            return;
        }

        // On the first frame only, the clip is taken as the real display size and the intro screen
        // is started. setActiveScreen unpauses paint before it returns, so this same call goes on
        // to draw the intro.
        if (!bScreenSizeAdjusted) {
            HEIGHT = g.getClipHeight();
            WIDTH = g.getClipWidth();
            bScreenSizeAdjusted = true;
            Common.setPort();
            setActiveScreen(SCREEN_INTRO, null);
        }
        // The rotation notice is shown when the measured orientation differs from the default.
        // With the 176x220 portrait default, a 320x240 display has WIDTH > HEIGHT and takes this
        // branch.
        if (((WIDTH_FROM_DC < HEIGHT_FROM_DC) && (WIDTH > HEIGHT)) || ((WIDTH_FROM_DC > HEIGHT_FROM_DC) && (WIDTH < HEIGHT))) {
            paintResRotation(g);
            return;
        }
        if (activeScreen != null) {
            paintIn = true;
            g.setClip(0, 0, WIDTH, HEIGHT);
            activeScreen.paint(g);
            paintIn = false;
        }
    }

    private void paintResRotation(Graphics g) {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x000000);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        // The first call only loads the image and leaves the screen black; from the next frame on,
        // the image is drawn centred.
        if (Resources.resImgs[0] == null)
            Resources.loadImage(0);
        else
            g.drawImage(Resources.resImgs[0], WIDTH / 2,
                    HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    protected void keyPressed(int keyCode) {
        // Keys is told of a press before the screen is; on release the order is reversed and the
        // screen is told first.
        Keys.keyPressed(keyCode);
        if (activeScreen != null) {
            activeScreen.keyPressed(keyCode);
        }
    }

    private void onKeyReleased(int keyCode) {
    	if( activeScreen != null )
    		activeScreen.keyReleased(keyCode);
        Keys.keyReleased(keyCode);
    }

    protected void keyReleased(int keyCode) {
        onKeyReleased(keyCode);
    }
    
    protected void pointerPressed(int x, int y) 
    {
    	// Set on the first touch and never cleared in this class.
    	touchActivated = true;
    	if( activeScreen != null ) 
    		activeScreen.pointerPressed(x, y);
    }
       
    protected void pointerDragged(int x, int y) 
    {
      if(activeScreen != null )
        activeScreen.pointerDragged(x, y);
    }
     
    protected void pointerReleased(int x, int y) 
    {
    	if(activeScreen != null )
    		activeScreen.pointerReleased(x, y);
    }

}
