package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet
{

	public static GameMidlet instance = null;
	private static GameScreen gameScreen = null;
	
	public GameMidlet()
	{
		super();
		// This is needed for call back other methods
		instance = this;
	}
	
	/**
	 * startApp runs again after every pause, so the screen and loader thread are created only on
	 * the first call and later calls just resume the existing screen. The display keeps the screen
	 * while paused; setting it current again makes MicroEmulator hide it after showing it.
	 */
	protected void startApp()
	{
		// initialize screen and load first view
		if (gameScreen == null)
		{
			gameScreen = new GameScreen();
			new LoaderThread().start();
			Display.getDisplay(this).setCurrent(gameScreen);
		}
		else
		{
			gameScreen.showNotify();
		}
	}


	protected void pauseApp() { if (gameScreen != null) gameScreen.hideNotify(); }


	public void destroyApp(boolean unconditional) { GameScreen.gameThread = null; }


	/**
	 * I need this function for stop midlet manually.
	 */
	public static void exitGame()
	{
		// Needs a GameScreen to have been built first, since tileMap is only assigned in its
		// constructor.
		GameScreen.tileMap.Stop();
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}
	
	
}
