package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

    public static final int FPS = 40;

    public static int lastPointerPressedX = 0;

    public static int lastPointerPressedY = 0;

    public static int counterX = 0;

    public static int counterY = 0;

    public static int slcPack = 0;

    public static int slcLvl = 0;

    public static boolean music = false;

    /**
     * Width of canvas.
     */
    public static int WIDTH = 0;
    /**
     * Height of canvas.
     */
    public static int HEIGHT = 0;

    public static int WIDTH_FROM_DC = 0;

    public static int HEIGHT_FROM_DC = 0;

    /**
     * Main application thread (loop thread).
     */
    private static Thread mainThread;

    /**
     * Vector of active screens. Top most screen is last in vector.
     */
    private Vector activeScreens = new Vector();

    public long lLastRun;

    /*
     * Boolean values which are in use for synchronisation
     */
    private boolean handsetTiled;

    private boolean interuptionIn;

    private volatile boolean paintIn;

    private volatile boolean paintPaused;

    private boolean bScreenSizeAdjusted;

    // pre levles    
    public static int[] levelPackp = { 0, 1, 2 };

    /**
     * Index of the last level: 3 packs of 20 levels give 0..59.
     */
    public static int allLevel = 3 * 20 - 1;

    public static int actualLevel = 0;


    public static int moveCounter;

    public static boolean moveCheck = false;

    public static int controlsTut = 0;
    
    public static int totalStars = 0;
    
    public static int totalBonusStars = 0;


    public static SoundManager soundManager;


    public static boolean touchActivated = false;

    // Default canvas size, replaced by the real clip size in paint.
    static {
        // Parses the text before 'x' as the width and the text after it as the height. If parsing
        // fails, both stay 0.
        String fullCanvasSize = "240x348";
        try {
            WIDTH = WIDTH_FROM_DC = Integer.parseInt( fullCanvasSize.substring( 0, fullCanvasSize.indexOf( "x" ) ) );
            HEIGHT = HEIGHT_FROM_DC = Integer.parseInt( fullCanvasSize.substring( fullCanvasSize.indexOf( "x" ) + 1 ) );
        } catch ( Exception e ) {
        }
    }

    public static int interuption_nokia = 0;

    public static int nokia = 0;


    public MainCanvas() {
        // false keeps key events flowing to keyPressed and keyReleased instead of suppressing
        // them.
        super( false );
        initCanvas();
        Keys.canvas = this;

        handsetTiled = false;

        soundManager = new SoundManager( 2 );

        // Load sounds
        soundManager.LoadPlayList( Sounds.GAME_SOUND_FILES,
                Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS );
    }

    /* -------------------------------------------------------------- */

    public void startGame() {

        // run loops only while its thread is mainThread, so reassigning it here ends the previous
        // loop after its current pass.
        mainThread = new Thread( this );
        mainThread.start();
    }

    private void initCanvas() {

        super.setFullScreenMode( true );

        // default states
        interuptionIn = false;
        paintIn = false;
        paintPaused = false;
        bScreenSizeAdjusted = false;
        lLastRun = 0;

        mainThread = new Thread( this );
        mainThread.start();
    }

    /**
     * Changes last active screen. If there is no active screen nothing
     * happens.
     * 
     * @param newScreen
     *            new screen
     */
    public void changeLastActiveScreen( IScreen newScreen ) {
        if ( ( newScreen == null ) || ( activeScreens.size() == 0 ) )
            return;

        Keys.resetAllPressedKeysAndActions();
        // Blocks new paints and then waits for a paint in progress to clear paintIn, so the top
        // screen is never removed while it is being drawn. The old screen is hidden and removed
        // before the new one gets beforeShow and is pushed.
        paintPaused = true;
        while ( paintIn ) {
            System.out.println( "wait" );
        }
        ( ( IScreen ) activeScreens.lastElement() ).afterHide();
        activeScreens.removeElement( activeScreens.lastElement() );
        System.gc();
        newScreen.beforeShow();
        activeScreens.addElement( newScreen );
        paintPaused = false;
    }

    /**
     * Adds active screen.
     * 
     * @param screen
     *            new screen
     */
    public void addActiveScreen( IScreen screen ) {
        if ( screen == null )
            return;

        // Unlike the removal paths, this does not pause painting.
        Keys.resetAllPressedKeysAndActions();
        screen.beforeShow();
        activeScreens.addElement( screen );
    }

    /**
     * Removes last active screen.
     */
    public void removeLastActiveScreen() {
        if ( activeScreens.size() == 0 )
            return;

        Keys.resetAllPressedKeysAndActions();
        paintPaused = true;
        while ( paintIn ) {
            System.out.println( "wait" );
        }
        ( ( IScreen ) activeScreens.lastElement() ).afterHide();
        activeScreens.removeElement( activeScreens.lastElement() );
        System.gc();

        paintPaused = false;
    }

    /*
     * This method is called when MIDlet goes to background. 
     */
    public void hideNotify() {
        // interuptionIn makes repeated hide calls no-ops. Before the first screen is pushed there
        // is no screen to tell.
        if ( interuptionIn )
            return;

        // Prevents from double call of hideNotify
        interuptionIn = true;

        soundManager.Stop();
        if ( activeScreens.size() > 0 )
            ( ( IScreen ) activeScreens.lastElement() ).beforeInteruption();
    }

    /*
     * This method is called when MIDlet is again in foreground.
     */
    public void showNotify() {
        if ( !interuptionIn )
            return;
        // Prevents from double call of showNotify
        interuptionIn = false;
        if ( activeScreens.size() > 0 )
            ( ( IScreen ) activeScreens.lastElement() ).afterInteruption();

        repaint();
    }

    /**
     * Says if application is interrupted.
     * 
     * @return true if application is interrupted, false otherwise
     */
    public boolean isInterrupted() {
        return interuptionIn;
    }

    /**
     * This method is called instead action listener for this canvas.
     */
    public void run() {
        lLastRun = System.currentTimeMillis();

        while ( Thread.currentThread() == mainThread ) {
            Thread.yield();

            long currentTime = System.currentTimeMillis();
            // FPS is used as a minimum gap in milliseconds, so 40 gives at most 25 updates per
            // second.
            if ( ( currentTime - lLastRun ) < FPS ) {
                continue;
            }

            // when screen size is not yet adjusted don't perform update.
            if ( !bScreenSizeAdjusted ) {
                repaint();
                continue;
            }

            if ( isHandsetTiled() ) {
                repaint();
                continue;
            }
            // just update all active screens.
            IScreen[] screens;
            synchronized ( activeScreens ) {
                screens = new IScreen[ activeScreens.size() ];
                activeScreens.copyInto( screens );
            }
            // Every screen in the stack is updated, not only the top one, with the milliseconds
            // elapsed since the last update.
            for ( int i = 0; i < screens.length; i++ ) {
                screens[ i ].update( currentTime - lLastRun );
            }
            lLastRun = currentTime;
        }
    }


    /**
     * Paints everything.
     * 
     * @param g
     *            graphics
     */
    public void paint( Graphics g ) {
        // Set by the screen-change methods, so the stack is not walked while it is being changed.
        if ( paintPaused )
            return;

        HEIGHT = g.getClipHeight();
        WIDTH = g.getClipWidth();

        // The clip's orientation is compared with the default size. On a mismatch, only the
        // rotation notice is drawn, and WIDTH and HEIGHT are swapped back. For example, a 348x240
        // clip against 240x348 leaves WIDTH 240 and HEIGHT 348.
        if ( ( WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT )
                || ( WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT ) ) {
            handsetTiled = true;
            paintResRotation( g );
            int h = HEIGHT;
            HEIGHT = WIDTH;
            WIDTH = h;
            return;
        } else {
            handsetTiled = false;

            // The first upright paint fixes the size, enables touch and pushes the first screen.
            // The stack is empty until then.
            if ( !bScreenSizeAdjusted ) {
                touchActivated = true;
                HEIGHT = g.getClipHeight();
                WIDTH = g.getClipWidth();
                bScreenSizeAdjusted = true;
                addActiveScreen( new ScreenLanguage( this ) );
            }
            if ( activeScreens.size() > 0 ) {
                // paintIn covers only the screen loop. changeLastActiveScreen and
                // removeLastActiveScreen wait on it.
                paintIn = true;
                if ( paintPaused ) {
                    paintIn = false;
                    return;
                }
                g.setColor( 0x00000000);
                g.fillRect( 0, 0, WIDTH, HEIGHT );
                g.setColor( 0x00FFFFFF );
                // just paint all active screens.
                int activeScreensCount = activeScreens.size();
                // Painted from bottom to top, so the topmost screen is drawn last.
                for ( int i = 0; i < activeScreensCount; i++ ) {
                    ( ( IScreen ) activeScreens.elementAt( i ) ).paint( g );
                }
                paintIn = false;
            }
        }
    }

    private void paintResRotation( Graphics g ) {

        g.setClip( 0, 0, WIDTH, HEIGHT );
        g.setColor( 0);
        g.fillRect( 0, 0, WIDTH, HEIGHT );

        // The image is loaded on first need, so the first rotated paint only clears to black. The
        // image appears from the next paint on.
        if ( Resources.resImgs[ 10 ] == null )
            Resources.loadImage( 10 );
        else {
            g.drawImage( Resources.resImgs[ 10 ],
                         WIDTH / 2,
                         HEIGHT / 2, Graphics.VCENTER + Graphics.HCENTER );
        }

    }


    /**
     * Returns the key code unchanged.
     * 
     * @param keyCode
     *            pressed key
     * @return the same key code
     */
    private int modifyKeyCode( int keyCode ) {
        return keyCode;
    }

    /**
     * Player pressed a key.
     * 
     * @param keyCode
     *            key code of key being pressed
     */
    public void keyPressed( int keyCode ) {


    }

    private void onKeyReleased( int keyCode ) {
        // The top screen sees the release before Keys records it.
        if ( activeScreens.size() > 0 ) {
            ( ( IScreen ) activeScreens.lastElement() ).keyReleased( keyCode );
        }
        Keys.keyReleased( keyCode );
    }

    /**
     * Player released a key.
     * 
     * @param keyCode
     *            key code of key being released
     */
    public void keyReleased( int keyCode ) {

    }

    /**
     * Player clicked on touch screen.
     * 
     * @param x
     *            X-coordinate on touch screen
     * @param y
     *            Y-coordinate on touch screen
     */
    public void pointerPressed( int x, int y ) {
        // Stored before dispatch, so the screen can read them while handling the press.
        lastPointerPressedX = x;
        lastPointerPressedY = y;

        // Pointer events go only to the topmost screen.
        if ( activeScreens.size() > 0 ) {
            ( ( IScreen ) activeScreens.lastElement() ).pointerPressed( x, y );
        }
    }


    public void pointerDragged( int x, int y ) {
        if ( activeScreens.size() > 0 ) {
            ( ( IScreen ) activeScreens.lastElement() ).pointerDragged( x, y );
        }
    }

    public void pointerReleased( int x, int y ) {
        if ( activeScreens.size() > 0 ) {
            ( ( IScreen ) activeScreens.lastElement() ).pointerReleased( x, y );
        }
    }




    public void setHandsetTiled( boolean handsetTiled ) {
        this.handsetTiled = handsetTiled;
    }

    public boolean isHandsetTiled() {
        return handsetTiled;
    }

}
