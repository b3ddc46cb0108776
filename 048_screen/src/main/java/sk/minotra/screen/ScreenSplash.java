package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.util.Keys;

// SPLASH SCREEN
public class ScreenSplash implements IScreen {
	
	// MODES
	private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
	/**
	 * The splash first asks about sound, then shows the logo for MODE_TIME ms, then opens the
	 * menu.
	 */
	private static final int MODE_COMPANY_LOGO = 1;
	
	// DELAYS
	private static final int MODE_TIME = 3000;

	// referencia na hlavni canvas
	private MainCanvas mainCanvas;
	
	// aktualny mod splasha
	private int mode;
	
	// trvanie modu
	private long modeDelay;
	
	// ak je false, pred vykreslenim otazky sa vyplni cela obrazovka
	boolean isComplete;
	
	// KONSTRUKTOR
	public ScreenSplash(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	// volanie pred zobrazenim
	public void beforeShow() {		
		
		// startuj otazkou na zvuk
		mode = MODE_ENABLE_MUSIC_QUESTION;
		
		// kontrola ci nie je malo pamate pred zobrazenim
		checkLowMem();
				
		// nacitaj texty
		Resources.loadText(0);
		
		// nastav connection na optionRecord
		RMSObjects.createRMSConnect(0);
		
		// podla vysledku nacitania vytvor novy zaznam
		if ( RMSObjects.rmsConnects[0].load()) {
			RMSObjects.rmsConnects[0].create();
		}
		
		// zastav zvuk ak je zapnuty
		if (MainCanvas.soundManager.IsSoundOn()) {
		
			MainCanvas.soundManager.Stop();			
					
		}
	}

	// volanie po skryti
	public void afterHide() {
		
	}
	
	// volanie pred prerusenim
	public void beforeInteruption() {
		
		// zastav prehravanie scenickej hudby
		if (MainCanvas.soundManager.IsSoundOn()) {
			
			// staci takto
			MainCanvas.soundManager.Stop();			
						
		}
		
	}
	
	// volanie po prerusenim
	public void afterInteruption() {
		
		// znovu spusti scenicku hudbu
		if (MainCanvas.soundManager.IsSoundOn()) {

			// spusti prehravanie zvuku
			if (!MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1)) {
							
				// chvilka
				for (int counterPlaySounds = 0; counterPlaySounds < 10; counterPlaySounds++);
				
			}

		}		
	}

	// update - timer
	public void update(long lastRunLenght) {		
		
		    // The question mode only waits for input; the logo mode counts modeDelay down by each
		    // frame's length.
		    switch (mode) {
			
			case MODE_ENABLE_MUSIC_QUESTION:
			
			break;			

			case MODE_COMPANY_LOGO:			
				
				// nastavenie delay pre dalsi mod 
				if (modeDelay > 0) {

					// znizenie delay pre tento mod o cas jedneho frejmu
					modeDelay -= lastRunLenght;

					// With 50 ms frames, the 3000 ms delay lasts about 60 frames. An overshoot
					// below zero still ends the wait.
					return;

				}

				// nastav dalsi mod
				nextMode();
				
			break;
		}
		    
		
	}	
		
	// kontrola ci bolo dostatok pamate pre dialog
	public void checkLowMem() {
		// na vsetkych obrazovkach sa to kontroluje nastavenim isComplete pre istotu na false
		isComplete = false;
	}	

	// nastav dalsi mod
	private void nextMode() {

		switch (mode) {

		// prejdi na logo mod
		case MODE_ENABLE_MUSIC_QUESTION:
			
			// nacitaj logo
			Resources.loadImage(1);
			
			// nastav dalsi mod na logo
			modeDelay = MODE_TIME;
			mode = MODE_COMPANY_LOGO;

			// vykresli a vyflushuj ekran
			((Canvas) mainCanvas).repaint();
			((Canvas) mainCanvas).serviceRepaints();
			
			// The logo image loaded here is freed when leaving to the menu.
			break;

		// prejdi na menu
		case MODE_COMPANY_LOGO:
			
			// uvolni zdroje pouzite v tomto mode
			Resources.freeImage(1);

			// zapni zvuky
			if (MainCanvas.soundManager.IsSoundOn()) {

				// po prvy krat
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU,	-1);
				
			}			
			
			// nastav menu
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, true));
			
			// vykresli a vyflushuj ekran
			((Canvas) mainCanvas).repaint();
			((Canvas) mainCanvas).serviceRepaints();
			
			
			break;

		}

	}	
	
	
	int iKeyCode = 9999;
	
	// key pressed
	public void keyPressed(int keyCode) {		
		iKeyCode = keyCode;
	}


	// key released
	public void keyReleased(int keyCode) {
		switch (mode) {

		// odpoved na otazku o zvuku
		case MODE_ENABLE_MUSIC_QUESTION:
			
		    // Either softkey sets sound, saves the record and frees connection 0 opened in
		    // beforeShow. Any other key leaves the question up.
		    if (Keys.isFKLeftCode(keyCode)) {
		    	
				// lavy softkey - zvuk zapnuty
				MainCanvas.soundManager.SetSoundOn(true);
				
				// nastavenie do recodu 
		        Settings.musicOn = true;
					
				// uloz
				RMSObjects.rmsConnects[0].save();
				RMSObjects.freeRMSConnect(0);				
				
			    // nastav dalsi mod - logo 
			    nextMode();
				
			}
			else if (Keys.isFKRightCode(keyCode)) {
				
				// pravy softkey - zvuk vypnuty
				MainCanvas.soundManager.SetSoundOn(false);
				
				// nastavenie do recodu 
		        Settings.musicOn = false;
					
				// uloz
				RMSObjects.rmsConnects[0].save();
				RMSObjects.freeRMSConnect(0);		
				
				// nastav dalsi mod - logo
				nextMode();				
			}
		    
			break;
			
		case MODE_COMPANY_LOGO:
			
			// presun dalej po kliknuti
			if (Keys.isActionGeneratedByKey(5, keyCode)) {
				
				// override zostatkov casu a prepni mode
				nextMode();
			}
			
			break;

		}		
			
	}	
	
	// paint
	public void paint(Graphics g) {
			
			switch (mode) {
							
			case MODE_ENABLE_MUSIC_QUESTION:
				    
				// pozadie
				if (!isComplete) {
					g.setColor(0x7F5891);
					g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
				}

		    	// white
				g.setColor(0xFFFFFF);
		    	
		    	// default font
				g.setFont(Font.getDefaultFont());
					
				// otazka na zvuk a popisy softkey
				g.drawString(Resources.resTexts[0].getHashedString(5), MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT >> 1), Graphics.HCENTER | Graphics.TOP);
				// Softkey labels sit in the bottom corners, 2 px from the sides and 3 px above one
				// font height.
				g.drawString(Resources.resTexts[0].getHashedString(6), 2, MainCanvas.HEIGHT - Font.getDefaultFont().getHeight() - 3, Graphics.TOP | Graphics.LEFT);
				g.drawString(Resources.resTexts[0].getHashedString(7), MainCanvas.WIDTH - 2, MainCanvas.HEIGHT - Font.getDefaultFont().getHeight() - 3, Graphics.TOP | Graphics.RIGHT);


				break;				
				
			case MODE_COMPANY_LOGO:				
					// nastav clip na cely ekran
					g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

					// pozadie
					g.setColor(0x7F5891);
					// Logo mode resets the clip and always fills, regardless of isComplete.
					g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

					// logo
					g.drawImage(Resources.resImgs[1], MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
				break;
			}
			    
		}
	
	// pointer pressed
	public void pointerPressed(int x, int y) {
		switch (mode) {
			
		// odpoved na otazku o zvuku
		case MODE_ENABLE_MUSIC_QUESTION:
		    // The left half of the screen sends the left softkey code and the right half the right
		    // one, through the canvas so the normal key path runs.
		    if (x < (MainCanvas.WIDTH >> 1)) {
				// simulacia laveho softkey
				mainCanvas.keyPressed(-6);				
			}
			else {
				// simulacia praveho softkey
				mainCanvas.keyPressed(-7);				
			}
			
			break;
			
		case MODE_COMPANY_LOGO:
			// simulacia stlacenia klavesy
			mainCanvas.keyPressed(53);
			break;
			
		}
	}

	// pointer dragged
	public void pointerDragged(int x, int y) {
	}
	
	// pointer released
	public void pointerReleased(int x, int y) {
		switch (mode) {
		
		// odpoved na otazku o zvuku
		case MODE_ENABLE_MUSIC_QUESTION:
			if (x < (MainCanvas.WIDTH >> 1)) {
				mainCanvas.keyReleased(-6);
			}
			else {
				mainCanvas.keyReleased(-7);				
			}

			break;
			
		// prejdi na menu
		case MODE_COMPANY_LOGO:
			// Code 53 is only released if Keys still reports it held, so a tap advances once.
			if (Keys.isKeyPressed(53)) {		
		   	    // simulacia uvolnenia klavesy
				mainCanvas.keyReleased(53);				
			}
			break;
			
		}	    
		    

	}	
	
}
