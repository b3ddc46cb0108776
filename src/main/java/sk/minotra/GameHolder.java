package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The tennis game's MIDlet. It keeps itself and its canvas in statics for the screens, which
 * reach the application properties, the string files and the canvas through them.
 */
public class GameHolder extends MIDlet
{
	public static GameHolder midlet;
	public static GameCanvas gameCanvas;

	public GameHolder() {
		midlet = this;
		gameCanvas = new GameCanvas();
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(gameCanvas);
		gameCanvas.start();
	}

	/**
	 * The host pauses the MIDlet without hiding the canvas: the canvas is told as if hidden.
	 */
	protected void pauseApp() {
		gameCanvas.hideNotify();
	}

	protected void destroyApp(boolean unconditional) {
		gameCanvas.stop();
	}

	public static void exitGame() {
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
