/*
 * MIDlet entry point: it creates the one MainCanvas on first start and shows it, and it forwards
 * pause and resume to the canvas interruption handlers. It exits either directly or after asking
 * the platform to open a URL.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class X extends MIDlet{

	public static X singleton = null;

	public static MainCanvas mainCanvas = null;

	public X(){
		singleton = this;
	}

	protected void startApp() throws MIDletStateChangeException {
		if (mainCanvas == null){
			mainCanvas = new MainCanvas();
		}else{
			mainCanvas.showNotify();
		}
		Display.getDisplay(this).setCurrent(mainCanvas);
	}

	protected void pauseApp() {
		if (mainCanvas != null) mainCanvas.hideNotify();
	}

	public void destroyApp(boolean unconditional) {
	}

	public void requestLink(String url){
		X.singleton.destroyApp(true);
		// Any platformRequest failure is ignored, and the MIDlet is destroyed either way.
		try{
			this.platformRequest(url);
		}catch(Exception e){}
		X.singleton.notifyDestroyed();
	}

	public static void quitApp(){
		X.singleton.destroyApp(true);
		X.singleton.notifyDestroyed();
	}

}
