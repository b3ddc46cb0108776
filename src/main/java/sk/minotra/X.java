package sk.minotra;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * MIDlet class. Starts the application and handles pause and resume.
 * MIDlet entry point. The statics let other classes reach the MIDlet and its single canvas.
 */
public class X extends MIDlet {
    
    public static X singleton = null;
    public static MainCanvas mainCanvas = null;
    
    public X(){
        singleton = this;
    }
    
    /**
     * Sets the backlight to 100 every 5 seconds for the whole run and never ends.
     */
    static class LightThread extends Thread {
        private final X owner;
        LightThread(X owner) {
            this.owner = owner;
        }
        
        public void run() {
             while (true) {
                DeviceControl.setLights(0, 100);
             try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {
                }
             }
        }
    }
    
    /**
     * The first call builds the canvas and starts the light thread. Later calls, after pauseApp,
     * resume through showNotify.
     * @see javax.microedition.midlet.MIDlet#startApp()
     */
    protected void startApp() throws MIDletStateChangeException {
        // startApp runs again on resume after pauseApp, so the canvas is built once and later
        // calls resume it instead. The display keeps the canvas current over a pause; setting it
        // again would make the host hide it once more.
        if (mainCanvas == null){
            mainCanvas = new MainCanvas();
            LightThread lightThread = new LightThread(this);
            lightThread.start();
            Display.getDisplay(this).setCurrent(mainCanvas);
        } else {
            mainCanvas.showNotify();
        }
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
        MainCanvas.mainThread = null;
    }
    
    /**
     * Sound stops and the app exits whether or not platformRequest throws.
     * Sound is stopped before the platform request. Failures of that request are ignored, and the
     * app exits either way.
     */
    public void requestLink(String link){
        mainCanvas.getSoundManager().Stop();
        singleton.destroyApp(true);
        try {
            platformRequest(link);
        } catch (Exception e) {
            
        }
        singleton.notifyDestroyed();
    }
    
    public static void quitApp(){
        mainCanvas.getSoundManager().Stop();
        singleton.destroyApp(true);
        singleton.notifyDestroyed();
    }
}
