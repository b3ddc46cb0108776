package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.coords.Coords;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Pause dialog with three stacked buttons: the main one shows the selected item, and the ones
 * above and below show the previous and next items. Selection cycles through the four COMP_ID
 * values.
 */
public class ScreenPause implements IScreen {

	MainCanvas mainCanvas;
	
	Coords coords;
	
	boolean isComplete;
	
	/**
	 * The IDs of the components of the screen
	 */
	public static final int COMP_ID_RESUME = 0;
	public static final int COMP_ID_SOUNDS = 1;
	public static final int COMP_ID_INSTRUCTIONS = 2;
	public static final int COMP_ID_MENU = 3;
	/** The total number of components on the screen */
	public static final int TOTAL_COMP_IDS = 4;
	
	public static final int SPR_RESUME = 0;
	public static final int SPR_SOUNDS_ON = 7;
	public static final int SPR_SOUNDS_OFF = 8;
	public static final int SPR_INSTRUCTIONS = 3;
	public static final int SPR_MENU = 11;
	
	/**
	 * Indexed by COMP_ID. The two arrays differ only in the sounds entry, so that icon shows the
	 * current sound state.
	 */
	public static final int[] SPR_ITEMS_ON = {SPR_RESUME, SPR_SOUNDS_ON, SPR_INSTRUCTIONS, SPR_MENU};
	public static final int[] SPR_ITEMS_OFF = {SPR_RESUME, SPR_SOUNDS_OFF, SPR_INSTRUCTIONS, SPR_MENU};
	
	/**
	 * Index 0 is the up button, 1 the main button and 2 the down button.
	 */
	Rectangle[] rectItems = new Rectangle[3];
	
	/**the current selected menu items*/
	public int selectedItem;
	
	/** The x coordinate of the center of the buttons*/
	public int posX;
	
	public int posYTitle;
	
    public int posYMaster;
    /**y coordinates of the up, main and down buttons*/
    public int posYUp;
    public int posYMain;
    public int posYDown;
	
	public int timerPressed;
	
	public int timerReleased;
	
	public int timerSelected;
	
	public int timerScrolled;	
	
	boolean isSoundOn;
	
	/** Variable indicating whether the user presses the central menu item or not */	
	boolean isPressed;
	
	/** Variable indicating whether the press is on the central menu item or not */
	boolean isOnMainBtn;
	
	boolean isLoadAll;
	
	/** Set while the screen is being prepared */
	boolean isLoadingFlag;
	
	/**
	 * The images that are used in the screen 
	 */
	Image imgBtnMain;
	Image imgBtnUp;
	Image imgBtnDown;
	
	Image imgCircle;		
	
	/**
	 * Sprites used in the screen
	 */
	Sprite sprIconUp;
	Sprite sprIconMain;
	Sprite sprIconDown;
	
	/**
	* Constructor
	* @param mainCanvas
	*/
	public ScreenPause(MainCanvas mainCanvas, int selectedItem, boolean isLoadAll) {
		this.mainCanvas = mainCanvas;
		this.selectedItem = selectedItem;
		this.isLoadAll = isLoadAll;
	}
	
	/** 
	 * Before show:
	 * - it loads the necessary resources
	 * - calculate the corrects positions for all elements  
	 */
	public void beforeShow() { 
		// Blocks keyPressed while the fields below are being assigned.
		isLoadingFlag = true;
		// check if is necessary to load all remaining resources and asociate the resources with fields
        checkLowMem();
        coords = new Coords();
        // Must run before the resImgs and resSprs lookups below, which read the slots loadAll
        // fills. When isLoadAll is false, the caller must have loaded them already.
        if (isLoadAll) {
        	loadAll();
		} 
        // Loops the menu music (-1) only when sound is enabled. isSoundOn mirrors that state so
        // the correct icon frame is chosen.
        if (MainCanvas.soundManager.IsSoundOn()){
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			isSoundOn = true;
		} else {
			isSoundOn = false;
		}
        
        imgBtnDown = Resources.resImgs[73];
		imgCircle = Resources.resImgs[75];
		   
		imgBtnUp = Resources.resImgs[73];
		imgBtnMain = Resources.resImgs[74];
		
		// All three icons are the same Sprite object. paintDialogItems sets the frame and position
		// right before each paint, which is what makes sharing it work.
		sprIconUp = Resources.resSprs[14];
		sprIconMain = Resources.resSprs[14];
		sprIconDown = Resources.resSprs[14];  
		
		// Must come after the image assignments, because the hit rectangles use their sizes.
		calculatePositions();
		isLoadingFlag = false;
	}

	/**
	 * check if is necessary to load all resources
	 */
	public void checkLowMem() {
		isComplete = false;
	}

	public void afterHide() {
	}

	/**
	 * stop the sound
	 */
	public void beforeInteruption() {		
		if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager.Stop();		
	}

	/**
	 * restart the menu sound
	 */
	public void afterInteruption() {
		if (MainCanvas.soundManager.IsSoundOn() && !MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1))
			for (int counterPlaySounds = 0; counterPlaySounds < 10; counterPlaySounds++);		
	}

	/**
	 * Calculate position of elements on screen
	 */
	private void calculatePositions() {
		timerPressed = 0;
		timerReleased = 0;
		timerSelected = 0;
		timerScrolled = 0;
		isPressed = false;
		// calculate the positions for the buttons
		posX = MainCanvas.WIDTH >> 1;
		// Y positions are measured up from the bottom edge. For example, HEIGHT 320 with shifts
		// summing to 40 gives 280.
		posYDown = MainCanvas.HEIGHT - (coords.shiftBtnDown + coords.shiftMaster);
        posYMain = MainCanvas.HEIGHT - (coords.shiftBtnMain + coords.shiftMaster);
        posYUp = MainCanvas.HEIGHT - (coords.shiftBtnUp + coords.shiftMaster);
        
        // Rectangles are centred on the same points the images are drawn at with VCENTER |
        // HCENTER, so touches match what is shown.
        rectItems[0] = new Rectangle(posX - (imgBtnUp.getWidth() >> 1), posYUp - (imgBtnUp.getHeight() >> 1), imgBtnUp.getWidth(), imgBtnUp.getHeight());

        if (!isComplete){
        	 rectItems[1] = new Rectangle(posX - (imgBtnMain.getWidth() >> 1), posYMain - (imgBtnMain.getHeight() >> 1), imgBtnMain.getWidth(), imgBtnMain.getHeight());
        }
       
        rectItems[2] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1), posYDown - (imgBtnDown.getHeight() >> 1), imgBtnDown.getWidth(), imgBtnDown.getHeight());
	}

	public void update(long lastRunLenght) {
	}

	public void paint(Graphics g) {					
		if (!isComplete){   
			// paint on the background the black background
			g.setColor(0x000000);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
	    paintDialog(g);	    
	}
	
	/**
	 * paint the Pause dialog
	 * @param g graphics for painting
	 */
	private void paintDialog(Graphics g) {
		g.drawImage(imgBtnMain, posX, posYMain, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(imgBtnUp, posX, posYUp, Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(imgBtnDown, posX, posYDown, Graphics.VCENTER | Graphics.HCENTER);
	    paintDialogItems(g);
	}
	
	/**
	 * paint the dialog items
	 * @param g graphics for painting
	 */
	public void paintDialogItems(Graphics g) {			
		// The up icon shows the previous item, wrapping from 0 to 3.
		if (selectedItem == 0) {
			if (isSoundOn){
				sprIconUp.setFrame(SPR_ITEMS_ON[3]);
			} else {
				sprIconUp.setFrame(SPR_ITEMS_OFF[3]);
			}
		} else {
			if (isSoundOn){
				sprIconUp.setFrame(SPR_ITEMS_ON[selectedItem-1]);
			} else { 
				sprIconUp.setFrame(SPR_ITEMS_OFF[selectedItem-1]);
			}
		}
		
		sprIconUp.setPosition(posX - (sprIconUp.getWidth() >> 1), posYUp - (sprIconUp.getHeight() >> 1));
		sprIconUp.paint(g);			

		if (isSoundOn) {
			sprIconMain.setFrame(SPR_ITEMS_ON[selectedItem]);
		} else {
			sprIconMain.setFrame(SPR_ITEMS_OFF[selectedItem]);
		}
		
		sprIconMain.setPosition(posX - (sprIconMain.getWidth() >> 1), posYMain - (sprIconMain.getHeight() >> 1));
		sprIconMain.paint(g);			
		
		// The down icon shows the next item, wrapping from 3 to 0.
		if (selectedItem == 3) {
			if (isSoundOn){
				sprIconDown.setFrame(SPR_ITEMS_ON[0]);
			} else {
				sprIconDown.setFrame(SPR_ITEMS_OFF[0]);
			}
		} else {
			if (isSoundOn){
				sprIconDown.setFrame(SPR_ITEMS_ON[selectedItem+1]);
			} else { 
				sprIconDown.setFrame(SPR_ITEMS_OFF[selectedItem+1]);
			}
		}
		 
		sprIconDown.setPosition(posX - (sprIconDown.getWidth() >> 1), posYDown - (sprIconDown.getHeight() >> 1));	
		sprIconDown.paint(g);
	}
	
	/**
	 * get the code of the pressed key
	 * @param keyCode - the code of the pressed key(s)
	 */
	public void keyPressed(int keyCode) {
		// Ignored on touch devices, while loading, and while a press is pending, so the selection
		// cannot change between press and release.
		if (!MainCanvas.touchActivated && !isLoadingFlag && !isPressed) {
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				setUp();
			} 
			if (Keys.isActionGeneratedByKey(2, keyCode)) {
				setDown();
			}
				
			if (Keys.isActionGeneratedByKey(5, keyCode)) {
				press();				
			}	
		}
	}
	
	/**
	 * get the code of the released key
	 * @param keyCode - the code of the key
	 */
	public void keyReleased(int keyCode) {	
		if (!MainCanvas.touchActivated && Keys.isActionGeneratedByKey(5, keyCode) && isPressed) {
			isOnMainBtn = true;
			release(); 
		}			
	}
	
	/**
	 * Select the previous menu item
	 */
	public void setUp() {
		selectedItem --;
		if (selectedItem < 0) selectedItem = 3;
		((Canvas) mainCanvas).repaint();	
	}
	
	/**
	 * Select the next menu item
	 */
	public void setDown() {
		selectedItem = (selectedItem + 1) % 4;		
		((Canvas) mainCanvas).repaint();
	}
	
	/**
	 * Functions for the touch screen
	 */
	public void pointerPressed(int x, int y) {
		// The up and down buttons act at once. The main button only arms a press, and selection
		// waits for the release.
		if (rectItems[0].contains(x, y)) {
			setUp();
		} else if (rectItems[1].contains(x, y)) {
			isOnMainBtn = true;
			press();
		} else if (rectItems[2].contains(x, y)) {
			setDown();
		}
	}

	public void pointerDragged(int x, int y) {				
		// Dragging off the main button clears isOnMainBtn, so the release() here repaints without
		// selecting.
		if (!rectItems[1].contains(x, y)) {
			isOnMainBtn = false;
			release();
		} 	
	}

	public void pointerReleased(int x, int y) {
		// Selects only if the press began on the main button and the pointer is still on it.
		if (rectItems[1].contains(x, y) && isPressed && isOnMainBtn) {
			release();
		}
	}
	
	/**
	 * Called on press, changes the appropriate parameters
	 */	
	public void press(){											
		isPressed = true;
		((Canvas) mainCanvas).repaint();		
	}
	
	/**
	 * Called on release, it changes the appropriate parameters and call select
	 */	
	public void release(){											
		// serviceRepaints flushes the unpressed look before select() may switch screens.
		isPressed = false;
		((Canvas) mainCanvas).repaint();		
		((Canvas) mainCanvas).serviceRepaints();
		
		if (isOnMainBtn) {
			select();
		}
	}
	
	/**
	 * Do on select action
	 */
	public void select() {
		// Cleared first so a later release cannot select a second time.
		isOnMainBtn = false;
		switch(selectedItem) {
			case COMP_ID_RESUME:
				// free all previous resources
				freeAll();
				// Resources are freed before leaving. When rotated, resuming goes through
				// ScreenLoading instead of straight to ScreenGame.
				if (!isComplete && MainCanvas.isRotated ) {
					mainCanvas.changeLastActiveScreen(new ScreenLoading(mainCanvas));
				} else {
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, true));	
				}
				break;
			case COMP_ID_SOUNDS:
				// handle turning the sound on\off
				if (!isSoundOn) { 
					isSoundOn = true;
					MainCanvas.soundManager.SetSoundOn(true);
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				} else {
					isSoundOn = false;
					MainCanvas.soundManager.SetSoundOn(false);
					MainCanvas.soundManager.Stop();
				}						
				break;
			case COMP_ID_INSTRUCTIONS:
				// the player wants to see the instructions
				// create instructions screen and set it as the current one
				mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas, false));
				((Canvas) mainCanvas).repaint();
				((Canvas) mainCanvas).serviceRepaints();
				break;
			case COMP_ID_MENU:
				// the player wants to go to main menu
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, false));
				((Canvas) mainCanvas).repaint();
				((Canvas) mainCanvas).serviceRepaints();
				break;
			default:
				break;
		}			
		((Canvas) mainCanvas).repaint();
	}
	
	/**
	 * The ID lists must match those in freeAll, so that resuming releases exactly what was loaded
	 * here.
	 */
	public void loadAll() {
		// load the images needed for the game
    	int[] imageResourceIds = new int[] {
			76,
			73,
			75,
			1,
		};
		Resources.loadImages(imageResourceIds);
		imageResourceIds = new int[] {
				74
		};
		Resources.loadImages(imageResourceIds);
		// Load the sprites
		int[] spriteResourceIds = new int[] {
				1,
				14,
				15,
				16,
				17,
				18,
				22
		};
		Resources.loadSprites(spriteResourceIds);
	}
	
	public void freeAll() {
		Resources.freeImages(new int[] {
			76,
			73,
			75,
			1
		});
		Resources.freeImages(new int[] {
				74
		});
		Resources.freeSprites(new int[] {
		    1,
			14,
			15,
			16,
			17,
			18,
			22
	    });
	}	
}
