package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.util.Keys;
import sk.minotra.blackjack.BlackjackTable;
import sk.minotra.blackjack.GameScene;
import sk.minotra.fx.SoundManager;

/**
 * The game canvas. Scenes form a stack: all scenes are updated and painted in order, but only the
 * last one gets key input and pause/resume.
 */
public final class GameScreen extends GameCanvas implements Runnable
{
       
    // GLOBALS =================================================================
  	
	// Graphics
	public static  int screenWidth    = 0;
	public static  int screenHeight   = 0;
	private static  int configuredWidth = 0;
	private static  int configuredHeight = 0;
	
	// Design resolution
	static
	{
		// Design resolution, used only to detect a rotated screen. If parsing failed, both
		// configured sizes stay 0 and the rotation test never matches.
		String resolution = "240x320";

		try
		{
			screenWidth     = configuredWidth  = Integer.valueOf(resolution.substring(0, resolution.indexOf("x"))).intValue();
			screenHeight    = configuredHeight = Integer.valueOf(resolution.substring(resolution.indexOf("x")+1)).intValue();
		}
		catch(Exception e)
		{
		}
	}
	
  	
	static Thread gameThread;
	private static Vector scenes;
	private long lastFrameTime;

	private boolean paused;
	private boolean rotated;
	private boolean sceneReady;
	
	public static SoundManager tileMap;
	
	public GameScreen()
	{
		// Key events stay enabled, so keyPressed and keyReleased are called.
		super(false);
		
		scenes = new Vector();
		
		setFullScreenMode(true);
		
		
		// start game thread
		gameThread = new Thread(this);
		// The thread starts before the remaining fields are set. Until paint builds the first
		// scene, it only calls repaint every 40 ms.
		gameThread.start();
		paused     = false;
		sceneReady = false;
		
		lastFrameTime = 0;
		Keys.canvas = this;
		
		rotated       = false;
		
		tileMap = new SoundManager(2);
		tileMap.LoadPlayList(GameConfig.musicFiles, GameConfig.initialBytes, GameConfig.defaultBytes);
		 
	}


	/**
	 * Guarded so a repeated notify pauses only once. Before the first paint there is no scene to
	 * pause.
	 */
	public final void hideNotify()
	{
		if (paused) return;
		paused = true;
		tileMap.Stop();
		if (scenes.size() > 0) ((GameScene)scenes.lastElement()).onPause();
	}


	public final void showNotify()
	{
		if (!paused) return;
		paused = false;
		if (scenes.size() > 0) ((GameScene)scenes.lastElement()).onResume();
		repaint();
	}


	/**
	 * Exits once gameThread no longer refers to the running thread. It busy-waits with yield, and
	 * frames come at most every 40 ms, about 25 per second.
	 */
	public final void run()
	{
		lastFrameTime = System.currentTimeMillis();

		while(Thread.currentThread() == gameThread)
		{
			Thread.yield();
			
			// Adjust time
			long currentTime = System.currentTimeMillis();
			if(currentTime - lastFrameTime < 40) continue;
			
			if( !sceneReady )
			{
				repaint();
				lastFrameTime = currentTime;
				continue;
			}
			
			// While rotated, lastFrameTime is not advanced, so the gap after turning back can
			// exceed 2000 ms.
			if( rotated )
			{
				repaint();
				continue;
			}
			
			
			// After a stall of more than 2 s, a pause/resume cycle runs, then the scenes still get
			// the whole gap as elapsed time.
			if( currentTime - lastFrameTime > 2000 )
			{
				hideNotify();
				showNotify();
			}
			
			// update elements
			for(int i = 0 , n = scenes.size() ; i < n ; i++)
			{
				((GameScene)scenes.elementAt(i)).update(currentTime - lastFrameTime);
			}

			// store last update time
			if(currentTime > lastFrameTime) lastFrameTime = currentTime;
		}
	}


	public final void paint(Graphics g)
	{
		screenHeight = g.getClipHeight();
		screenWidth  = g.getClipWidth();
		
		// check rotation
		if( (configuredWidth < configuredHeight && screenWidth > screenHeight) ||
			(configuredWidth > configuredHeight && screenWidth < screenHeight) )
		{
			// With a 240x320 design, a 320x240 clip counts as rotated: the screen is blacked out
			// and scenes are neither painted nor given input.
			rotated = true;
			// inform user about screen rotation (black screen)
			g.setClip(0, 0, screenWidth, screenHeight);
			g.setColor(0x000000); g.fillRect(0, 0, screenWidth, screenHeight);
			// swap width and height
			screenWidth = screenWidth + screenHeight; screenHeight = screenWidth - screenHeight; screenWidth = screenWidth - screenHeight;
			return;
		}
		else
		{
			rotated = false;
		}
		    
		if( !sceneReady )
		{
			// The first scene is built lazily on the first unrotated paint. It is added to the
			// stack only after Keys and the scene are initialised, so run never updates a
			// half-built scene.
			sceneReady = true;
			
			// Create and push first view
			GameScene scene = new BlackjackTable(this);
			Keys.resetAllPressedKeysAndActions();
			scene.loadGame();
			scenes.addElement(scene);
		}
		
		if( scenes.size() > 0 )
		{
			g.setColor(0x000000);
			g.fillRect(0, 0, screenWidth, screenHeight);
			
			g.setColor(0x000000);
			// The clip is reset to the full screen before the scenes paint.
			g.setClip(0, 0, screenWidth, screenHeight);

			// paint elements
			for(int i = 0, n = scenes.size(); i < n; i++)
			{
				((GameScene)scenes.elementAt(i)).paint(g);
			}
		}
		
	}

	
	/**
	 * SOFT KEYS ----------------------------------
	 */
	private static final int SOFT_KEY_LEFT   =-6;
	private static final int SOFT_KEY_RIGHT  =-7;

	public final void keyPressed(int key)
	{
		if( rotated ) return;
		
		Keys.keyPressed(key);

		if(scenes.size() > 0)
		{
			((GameScene)scenes.lastElement()).onKeyPressed(key);
		}
		// If either soft key is held, the pressed key gets its release handling right away;
		// keyReleased skips soft keys so they are not released twice.
		if ( Keys.isKeyPressed(SOFT_KEY_LEFT) || Keys.isKeyPressed(SOFT_KEY_RIGHT) )
		{
			handleKeyAction(key);
		}
		
	}

	
	/**
	 * The top scene sees the release before Keys records it.
	 */
	private static void handleKeyAction(int key)
	{
		if(scenes.size() > 0)
		{
			((GameScene)scenes.lastElement()).onKeyRepeated(key);
		}
		
		Keys.keyReleased(key);
	}

	
	public final void keyReleased(int key)
	{
		if( rotated ) return;
		
		// Soft keys are already handled on press
		if( key == SOFT_KEY_LEFT || key == SOFT_KEY_RIGHT ) return;
		
		handleKeyAction(key);
	}





	public final void pointerPressed(int x, int y)
	{
		if( rotated ) return;
		
		if(scenes.size() > 0) scenes.lastElement();
	}

	public final void pointerReleased(int x, int y)
	{
		if( rotated ) return;
		
		if(scenes.size() > 0) scenes.lastElement();
	}

	public final void pointerDragged(int x, int y)
	{
		if( rotated ) return;
		
		if(scenes.size() > 0) scenes.lastElement();
	}

}
