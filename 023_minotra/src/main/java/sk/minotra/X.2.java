package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet entry point. The statics let other classes reach the MIDlet and its single canvas.
 */
public class X extends MIDlet {

    public static X singleton = null;
    public static MainCanvas mainCanvas = null;

    public X() {
        singleton = this;
    }

    /**
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again on resume after pauseApp, so the canvas is built once and later
        // calls resume it instead.
        if (mainCanvas == null) {
            mainCanvas = new MainCanvas();
        } else {
            mainCanvas.showNotify();
        }
        Display display = Display.getDisplay(this);
        display.setCurrent(mainCanvas);

    }

    /**
     * @see javax.microedition.midlet.MIDlet#pauseApp()
     */
    protected void pauseApp() {
        mainCanvas.hideNotify();
    }

    /**
     * @see javax.microedition.midlet.MIDlet#destroyApp(boolean)
     */
    public void destroyApp(boolean unconditional) {
    }

    /**
     * Sound stops and the app exits whether or not platformRequest throws.
     */
    public void requestLink(String link) {
        mainCanvas.getSoundManager().Stop();
        singleton.destroyApp(true);
        try {
            platformRequest(link);
        } catch (Exception e) {
        }
        singleton.notifyDestroyed();
    }

    public static void quitApp() {
        mainCanvas.getSoundManager().Stop();
        singleton.destroyApp(true);
        singleton.notifyDestroyed();
    }
}
