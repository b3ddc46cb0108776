package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.util.Keys;

/**
 * This is the main canvas for the midlet. It is a Java ME CLDC GameCanvas ready
 * to use as basis for game development.
 * <p>
 * It keeps a stack of active screens, updates them from its own thread
 * and paints them.
 */
public class MainCanvas extends GameCanvas implements Runnable
{

    public static final int FPS = 40;
    
    
    public static boolean languageFR = false;
public static int lastPointerPressedX = 0;
        public static int lastPointerPressedY = 0;
        public static int counterX = 0;
	public static int counterY = 0;
	public static int slcPack = 0;
	public static int slcLvl = 0;
public static boolean music = false;

/**
 * The screen WIDTH. You <strong>MUST</strong> use this variable,
 * and not just use the size of the canvas from within the rotating Canvas class
 */
public static int                             WIDTH = 0;

/**
 * The screen HEIGHT. You <strong>MUST</strong> use this variable,
 * and not just use the size of the canvas from within the rotating Canvas class
 */
    public static int                             HEIGHT = 0;

/** Width of the intended screen. Canvas width may be different for emulators emulating rotated screen. */
public static int                             WIDTH_FROM_DC = 0;
/** Height of the intended screen. Canvas height may be different for emulators emulating rotated screen. */
    public static int                             HEIGHT_FROM_DC = 0;

    // the intended screen size, given as "WIDTHxHEIGHT"
    static
    {
        // Fixed intended size. Parsing gives WIDTH 320 and HEIGHT 240. A parse error would leave
        // both at 0.
        String fullCanvasSize = "320x240";
        try
        {
            WIDTH = WIDTH_FROM_DC = Integer.parseInt(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
            HEIGHT = HEIGHT_FROM_DC = Integer.parseInt(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
        }
        catch (Exception e)
        {
        }
    }

/**
 * The Thread from which the running GameCanvas should be queried to repaint it self.
 * This should be the only Thread from where painting is done because of flickering problems and thread safety.
 *
 *
 */
private static Thread          mainThread;

/**
 * The currently active elements on the screen.
 * One of the basic ideas behind this game library is to have all screens stacked,
 * so that when current screen finishes it's task, it is removed, and the screen
 * below it becomes the last one again.
 */
private Vector activeScreens = new Vector();

 public long lLastRun;

private boolean handsetTiled;


private boolean interuptionIn;

/** Say yes if you are in paint() method, say no if your out */
private volatile boolean paintIn;

/** If paint is paused, nothing is painted. */
private volatile boolean paintPaused;

/** Is this a resolution where all screen elements are already aligned */
private boolean bScreenSizeAdjusted;


public static int[] levelPackp = {0, 1, 2};
public static int allLevel = 59;


public static int actualLevel = 0;

public static int moveCounter = 0;

public static boolean moveCheck = false;

public static int controlsTut = 0;

	public static int totalStars = 0;
	public static int totalBonusStars = 0;


public static SoundManager soundManager;

public static boolean touchActivated = false;

public static int interuption_nokia = 0;
public static int nokia = 0;

/**
 * Here we initialize as much as we can, before the graphics capabilities
 * of the phone have been defined, because we have no clue if
 * we are running java ME 2 on a tile screen, or if we are on general screen.
 * <p>
 * One thing that this constructor <strong>MUST</strong> have is to set the canvas to
 * be full screen from the start.
 *
 */
public MainCanvas()
    {
    // false keeps key events flowing to keyPressed and keyReleased.
    super( false );
    // Starts the thread before soundManager exists. activeScreens is already set, since field
    // initializers run before this body.
    initCanvas(); // thread
    Keys.canvas = this;

    this.handsetTiled = false;
	soundManager = new SoundManager(2);
	              // Load sound-play data
	soundManager.LoadPlayList(Sounds.GAME_SOUND_FILES,
	                                                    Sounds.GAME_SOUND_TYPES,
	                                                    Sounds.GAME_SOUND_FLAGS );

    }

    public void startGame(){
        // Replacing mainThread ends the earlier loop, which runs only while it is mainThread.
        mainThread = new Thread(this);
        mainThread.start();
    }

    private void initCanvas()
        {
        // Lets be full screen
        this.setFullScreenMode( true );
        // And rock!
        mainThread = new Thread( this );
        // The flags below are assigned after the thread has started.
        mainThread.start();
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;
        }

    /**
     * The default behaviour is that when screen changes,
     * all submitted key presses are removed. If you do not want
     * this behaviour for this changeActiveScreen method, override
     * and remove the keys reset and set during the implementation.
     *
     * @param newScreen -  the new screen; nothing happens if it is null
     */
    public void changeLastActiveScreen(IScreen newScreen)
        {
        // Does nothing on null or on an empty stack.
        if (( newScreen == null ) || ( activeScreens.size() == 0 ))
            {
            return;
            }
        // If there were pressed keys with which you could get into the next screen...
        Keys.resetAllPressedKeysAndActions();
        // so that painting doesn't occur in the middle of this
        paintPaused = true;
        // paintPaused stops new paint passes. This loop waits for a pass already running to clear
        // paintIn.
        while ( paintIn )
        {
            System.out.println( "wait" );
        }
        ( ( IScreen ) activeScreens.lastElement() ).afterHide();
        // removeElement drops the first equal entry, so a screen must appear in the stack only
        // once.
        activeScreens.removeElement( activeScreens.lastElement() );
        System.gc();
        // The new screen is prepared before update and paint can reach it.
        newScreen.beforeShow();
        activeScreens.addElement( newScreen );
        paintPaused = false;

        }


    /**
     * Pushes on top without pausing paint. Any keys still held are forgotten.
     */
    public void addActiveScreen(IScreen screen)
        {
        if (screen == null)
            {
            return;
            }

        Keys.resetAllPressedKeysAndActions();

        screen.beforeShow();
        activeScreens.addElement( screen );
        }

    public void removeLastActiveScreen()
        {
        if (activeScreens.size() == 0)
            {
            return;
            }
        // If there were pressed keys with which you could get into the next screen...
        Keys.resetAllPressedKeysAndActions();
            // so that painting doesn't occur in the middle of this
        paintPaused = true;
        while ( paintIn )
        {
            System.out.println( "wait" );
        }
        ( ( IScreen ) activeScreens.lastElement() ).afterHide();
        activeScreens.removeElement( activeScreens.lastElement() );
        System.gc();
        paintPaused = false;


        }

    /**
     * We come here when we are minimizing the application.
     * So we stop the sounds and notify the current screen.
     */
    public void hideNotify()
        {
        // prevention from invocation after app minimized
        if (interuptionIn)
            {
            return;
            }
        // The current screen, if there is one yet, is told about the interruption.
        interuptionIn = true;
        soundManager.Stop();
        if (activeScreens.size() > 0)
            {
            ( ( IScreen ) activeScreens.lastElement() ).beforeInteruption();
            }
        }

    /**
     * We come here whenever the application is restored from minimized mode.
     * The current screen is notified and the whole screen is repainted.
     */
    public void showNotify()
        {
        // prevention from invocation before app is minimized
        if (!interuptionIn)
            {
            return;
            }

        // Only a hide that was recorded is answered, so the screen gets afterInteruption once per
        // interruption.
        interuptionIn = false;
        if (activeScreens.size() > 0)
            {
            ( ( IScreen ) activeScreens.lastElement() ).afterInteruption();
            }
        this.repaint();
        }

    public boolean isInterrupted()
        {
        return interuptionIn;
        }

    void updateSoundTimer()
        {
            }


/** The designated frame rate of the main loop. */
private static int                             iDesignatedFps = 50;
static final long NOW(){
    return System.currentTimeMillis();
}
/** Time between updates. */
private static int                             iDesignatedTime = 1000/iDesignatedFps;
/** Time when the update was really done. */
private static long                            lStartTime      = 0l;
/**
 * Time from the previous loop start to this one.
 */
private static long                            lRunTime        = 0l;
/** Out by this ammount in miliseconds. */
private static long                            iDiff;


        public static int iFpsPrint = 0;
        public static int iCnt		= 0;
        public static int iWait;
        public static long iTime;
/**
 * This is the <strong>MAIN GAME THREAD</strong>.
 * It sleeps to keep the designated frame time and then calls update()
 * on every active game screen.
 *
 * @see Thread#run()
 */
public void run()
    {
    // main loop
        while (mainThread == Thread.currentThread())
            {
            // The target is 1000/50 = 20 ms per loop. iTime carries the error forward: a 25 ms
            // loop gives iDiff -5 and a 5 ms shorter sleep. It is clamped at 0. The first pass
            // measures from 0, so its huge run time clamps the sleep to 0.
            lRunTime = NOW()-lStartTime;
            lStartTime = NOW();
            iDiff = iDesignatedTime-lRunTime;
            iTime = iTime +iDiff;
            if (iTime<0){
                iTime=0;
            }
            try{
            	// An interrupted sleep is ignored, and the loop goes on.
            	Thread.sleep(iTime);
            }catch(Throwable t){

            }
            {
                // The stack is copied once, so a screen added during the loop is first updated in
                // the next frame.
                Object[] screens;
                synchronized (activeScreens)
                {
                    screens = new Object[activeScreens.size()];
                    activeScreens.copyInto(screens);
                }
                for (int i = 0; i < screens.length; i++)
                {
                    ((IScreen)screens[i]).update(lRunTime);
                }
            }
            Thread.yield();
            }

    }
        
    /**
     * Waits until FPS ms (40) have passed since the last update. It only repaints until the screen
     * is sized and while the screen is rotated, and updates screens otherwise.
     */
    public void run2()
        {
        // set time
        lLastRun = System.currentTimeMillis( );
        // main loop
        while ( Thread.currentThread() == mainThread )
        {
            // sleep a bit
            Thread.yield();
            long currentTime = System.currentTimeMillis( );
            if ( currentTime - lLastRun < FPS )
            {
                continue;
            }
            if ( !bScreenSizeAdjusted )
            {
                this.repaint( );
            }
            else if ( this.isHandsetTiled( ) )
            {
                this.repaint( );
            }
            else
            {
                // update
                int activeScreensCount = activeScreens.size();
                for ( int i = 0; i < activeScreensCount; i++ )
                {
                    ( ( IScreen ) activeScreens.elementAt( i ) ).update( currentTime - lLastRun );
                }
                lLastRun = currentTime;
            }
        }
    }

    /**
     * Our main drawing cycle. First check if we are running this app
     * on a tile or general screen, then paint all active screens.
     */

    public void paint(Graphics g)
        {
        paintIn = true;
        if (paintPaused)
            {
            paintIn = false;
            return;
            }
        // Each pass takes the clip size as the screen size.
        HEIGHT = g.getClipHeight(); //vyska okna dc
		WIDTH = g.getClipWidth(); // sirka okna dc

        /*
         *  OK, it seems a good idea to put these settings here
         **/
        if (( WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT ) || ( WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT )){
            // The clip orientation differs from the intended one, so only the rotate picture is
            // shown. WIDTH and HEIGHT are swapped back to the intended orientation: a 240x320 clip
            // against 320x240 ends as WIDTH 320.
            this.handsetTiled = true;
            this.paintResRotation( g );
            int h = HEIGHT;
            HEIGHT = WIDTH;
            WIDTH = h;
            paintIn = false;
            return;
        }
        this.handsetTiled = false;

        if (!bScreenSizeAdjusted)
            {
            HEIGHT = g.getClipHeight(); //vyska okna dc
			WIDTH = g.getClipWidth(); // sirka okna dc

            bScreenSizeAdjusted = true;
            // The first upright paint pushes the language screen, so the stack starts with it.
            this.addActiveScreen( new ScreenLanguage( this ) );
            }
        if ( activeScreens.size( ) > 0 )
            {
            // Marks a running pass for the wait in the screen change methods.
            paintIn = true;
            g.setColor( 0x000000 );
            g.fillRect( 0, 0, WIDTH, HEIGHT);
            g.setColor( 0xFFFFFF );
            int activeScreensCount = activeScreens.size();
            for (int i = 0; i < activeScreensCount; i++)
                {
                               ((IScreen)activeScreens.elementAt(i)).paint(g);

                }
            paintIn = false;
            }
        paintIn = false;
        }

    /**
     * Paint the rotation resource graphic. Because this is a vital piece of information
     * for the player if we do not rotate the screen himself, because his emulator does not support it.
     * <p>
     * Works with WIDTH and HEIGHT of this canvas.
     *
     * @param g -  the graphics
     */
    private void paintResRotation(Graphics g)
        {
        g.setClip(0, 0, WIDTH, HEIGHT);
        g.setColor(0x000000);

        g.fillRect(0, 0, WIDTH, HEIGHT);

        if (Resources.resImgs[16] == null )
            {
            // Loaded on first need. This pass only clears to black, and the picture appears on a
            // later paint.
            Resources.loadImage(16);
            }
        else
            {
            g.drawImage(Resources.resImgs[16], WIDTH / 2, HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

        }

    // maps letter keys of qwerty keyboards to number keys
    private int modifyKeyCode(int keyCode)
        {
        // Letters map to digits. 'r', 'v' and 'z' match earlier, so their entries in the last list
        // never apply. The other listed keys all become '1', which the key handlers drop.
        if (keyCode == 'r')
            {
            keyCode = '1';
            }
        else
        if (keyCode == 't')
            {
            keyCode = '2';
            }
        else
        if (keyCode == 'z')
            {
            keyCode = '3';
            }
        else
        if (keyCode == 'f')
            {
            keyCode = '4';
            }
        else
        if (keyCode == 'g')
            {
            keyCode = '5';
            }
        else
        if (keyCode == 'h')
            {
            keyCode = '6';
            }
        else
        if (keyCode == 'v')
            {
            keyCode = '7';
            }
        else
        if (keyCode == 'b')
            {
            keyCode = '8';
            }
        else
        if (keyCode == 'n')
            {
            keyCode = '9';
            }
        else
        if (
                (keyCode == 'p') ||
                (keyCode == 'r') ||
                (keyCode == 'a') ||
                (keyCode == 'j') ||
                (keyCode == 'v') ||
                (keyCode == 'd') ||
                (keyCode == 'l') ||
                (keyCode == 'q') ||
                (keyCode == 'w') ||
                (keyCode == 'e') ||
                (keyCode == 's') ||
                (keyCode == 'z') ||
                (keyCode == 'x') ||
                (keyCode == 'c') ||
                (keyCode == 'u') ||
                (keyCode == 'm') ||
                (keyCode == 'i') ||
                (keyCode == 'o') ||
                (keyCode == 'k') ||
                (keyCode == ',') ||
                (keyCode == '.') ||
                (keyCode == '!')
                )
            {
            return '1';
            }
        return keyCode;
        }

    /**
     * Up or Down navigation keys call for a change in the state of
     * their according actions. And those actions are masks used for
     * unified key input on every cellphone.
     *
     * @param keyCode -  the key that was pressed
     */
    public void keyPressed(int keyCode)
        {
        // Keys are ignored while the rotate picture is shown.
        if (this.handsetTiled)
            {
            return;
            }
        keyCode = modifyKeyCode(keyCode);

        // 1, 3, 7 and 9, and every letter mapped to '1', never reach Keys or the screens.
        if (( keyCode == '1' ) || ( keyCode == '3' ) || ( keyCode == '9' ) || ( keyCode == '7' ) )
            {
            return;
            }

        Keys.keyPressed( keyCode );

        if ( activeScreens.size( ) > 0 )
            {
            ( ( IScreen ) activeScreens.lastElement( ) ).keyPressed( keyCode );
            }

        }

    private void onKeyReleased(int keyCode)
        {
        // The screen hears the release before Keys does, the reverse of the press order.
        if ( activeScreens.size( ) > 0 )
            {
            ( ( IScreen ) activeScreens.lastElement( ) ).keyReleased( keyCode );
            }
        Keys.keyReleased( keyCode );

        }

    /**
     * Passes the released key to the current screen and to the key handler.
     *
     * @param keyCode -  the key that was released
     */
    public void keyReleased(int keyCode)
        {
        if (this.handsetTiled)
            {
            return;
            }


        keyCode = modifyKeyCode(keyCode);

        if (( keyCode == '1' ) || ( keyCode == '3' ) || ( keyCode == '9' ) || ( keyCode == '7' ) )
            {
            return;
            }
        onKeyReleased( keyCode );
        }

@Override
    public void pointerPressed(int x, int y)
        {
        }

@Override
    public void pointerDragged(int x, int y)
        {
        }

@Override
    public void pointerReleased(int x, int y)
        {
        }

    public void setHandsetTiled(boolean handsetTiled)
        {
        this.handsetTiled = handsetTiled;
        }

    public boolean isHandsetTiled()
        {
        return handsetTiled;
        }

}
