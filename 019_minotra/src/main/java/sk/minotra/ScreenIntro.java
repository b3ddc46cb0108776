/*
 * Shows a logo and then a splash image, each for 80 update calls, and then asks the canvas to
 * activate screen 0. update counts frames and switches the mode, and paint draws the image that
 * belongs to the current mode. Key and pointer input are ignored, so the sequence cannot be
 * skipped.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

public class ScreenIntro implements IScreen {

	MainCanvas mainCanvas;
	/**
	 * 0 shows the logo and 1 the splash; update never sets it back to 0.
	 */
	int mode = 0;
	long modeDelay;
	/**
	 * Updates since the current image appeared; it is reset to 0 when the splash starts.
	 */
	int updateCounter = 0;
	
	private final int MODE_LOGO = 0;
	private final int MODE_SPLASH = 1;
	
	// ---------------------------------------------------------------------------
	
	public ScreenIntro(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;		
	}
	
	// ---------------------------------------------------------------------------

	public void beforeShow() {
		trace("bs");
		Resources.loadImages(new int[] {9, 8, 23} );
	}
	
	// ---------------------------------------------------------------------------

	public void afterHide() {
		Resources.freeImages(new int[] {9, 8, 23} );
	}
	
	// ---------------------------------------------------------------------------
	
	public void trace(String msg) {
		System.out.println(msg);
	}
	
	// ---------------------------------------------------------------------------

	public void update(long lastRunLength) {
		trace("update");
		updateCounter++;
		// The test uses ==, so the switch to the splash and the hand-off to screen 0 each happen
		// only on the single update where the counter reaches 80.
		if(updateCounter == 80) {
			if(mode == MODE_LOGO) {
				mode = MODE_SPLASH;
				updateCounter = 0;
			} else {
				X.mainCanvas.setActiveScreen(0, null);
			}
		}
		((Canvas)mainCanvas).repaint();
	}
	
	
	// ---------------------------------------------------------------------------
	
	private void keyReleased_mainMenu(int keyCode) {		
		// Key releases are routed here, but nothing acts on them.
		if( Keys.isActionGeneratedByKey(5, keyCode) ) {

		} 
	}
	
	public void keyPressed(int keyCode)
	{

	}

	// ---------------------------------------------------------------------------
	
	public void keyReleased(int keyCode) {
		keyReleased_mainMenu(keyCode);
	}

	// ---------------------------------------------------------------------------
	
	public void paintLogo(Graphics g) {
		Common.paintLogoBackground(g);
		g.drawImage(Resources.resImgs[8], (MainCanvas.WIDTH >> 1), (MainCanvas.HEIGHT >> 1), Graphics.VCENTER | Graphics.HCENTER);
	}
	
	// ---------------------------------------------------------------------------
	
	public void paintSplash(Graphics g) {
		// The splash clears the whole screen to black and then centres image 9.
		g.setColor(0x000000);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.drawImage(Resources.resImgs[9], (MainCanvas.WIDTH >> 1), (MainCanvas.HEIGHT >> 1), Graphics.VCENTER | Graphics.HCENTER);
	}
	
	// ---------------------------------------------------------------------------
	
	public void paint(Graphics g) {
		trace("paint");
		
		// Resets the clip to the full screen before either painter draws.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0x000000);
		
		switch(mode) {
			case MODE_LOGO:
				paintLogo(g);
			break;

			case MODE_SPLASH:
				paintSplash(g);
			break;
		}
	}
	
	// ---------------------------------------------------------------------------

	public void pointerPressed(int x, int y) {
		
	}

	// ---------------------------------------------------------------------------
	
	public void pointerDragged(int x, int y) {
		
	}

	// ---------------------------------------------------------------------------

	public void pointerReleased(int x, int y) {
		
	}
	

}
