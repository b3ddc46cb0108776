package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.coords.Coords;
import sk.minotra.table.Table;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Quit confirmation with two items. The main button shows the selected one and the down button
 * shows the other. A fixed title icon sits centred inside a tiled table above.
 */
public class ScreenRealyQuit implements IScreen {

	MainCanvas mainCanvas;
	
	Coords coords;
	
	/**
	 * tiled frame painted behind the title
	 */	
	Table table;
	
	boolean isComplete;
	
	/**
	 * The IDs of the components of the screen
	 */
	public static final int COMP_ID_YES = 0;
	public static final int COMP_ID_NO = 1;
	
	/** The total number of components on the screen */
	public static final int TOTAL_COMP_IDS = 2;
	
	public static final int SPR_YES = 12;
	public static final int SPR_NO = 13;
	public static final int SPR_QUIT2 = 4;
	
	public static final int[] SPR_ITEMS = {SPR_YES, SPR_NO};
	
	/**
	 * Index 0 is the main button and 1 the down button. Unlike ScreenPause, there is no up button
	 * here.
	 */
	Rectangle[] rectItems = new Rectangle[2];
	
	/**the current selected menu items*/
	private int selectedItem;
	
	/** The x coordinate of the center of the buttons*/
	public int posX;
	
	public int posYTitle;
	
    public int posYMaster;
    
    /**y coordinates of the title icon, main and down buttons*/
    public int posYBtnUp;
    public int posYBtnMain;
    public int posYBtnDown;
	
	public int timerPressed;
	
	public int timerReleased;
	
	public int timerSelected;
	
	public int timerScrolled;	
	
	/** Variable indicating whether the user presses the central menu item or not */	
	boolean isPressed;
	
	/** Variable indicating whether the press is on the central menu item or not */
	boolean isOnMainBtn;	
	
	/** Set while the screen is being prepared */
	boolean isLoadingFlag;
	
	/**
	 * The images that are used in the screen 
	 */
	Image imgBtnMain;
	Image imgBtnDown;
	
	public int posYUp;
	public int tilesX;
	public int tilesY;
	
	Sprite sprTable;
	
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
	public ScreenRealyQuit(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}
	
	/** 
	 * Before show:
	 * - it associates the resources with fields
	 * - calculate the corrects positions for all elements  
	 */
	public void beforeShow() { 
		// Nothing is loaded here. Images 73, 74 and 75 and sprites 1, 14 and 15 must already be in
		// Resources.
		isLoadingFlag = true;
        checkLowMem();
        coords = new Coords();
        table = new Table();
        
        imgBtnDown = Resources.resImgs[73];
		
		imgBtnMain = Resources.resImgs[74];
		sprTable = Resources.resSprs[1];
		
		imgCircle = Resources.resImgs[75];
		   		
		sprIconUp = Resources.resSprs[15];
		sprIconMain = Resources.resSprs[14];
		sprIconDown = Resources.resSprs[14];  
		
		calculatePositions();
		// Runs after calculatePositions, because it uses tilesX and tilesY.
		calculateTable();
		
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
		// Every time the screen is shown, the selection resets to COMP_ID_NO.
		selectedItem = 1;
		timerPressed = 0;
		timerReleased = 0;
		timerSelected = 0;
		timerScrolled = 0;
		isPressed = false;
		// calculate the positions for the buttons
		posX = MainCanvas.WIDTH >> 1;
		posYBtnDown = MainCanvas.HEIGHT - (coords.shiftBtnDown + coords.shiftMaster);
		posYBtnMain = MainCanvas.HEIGHT - (coords.shiftBtnMain + coords.shiftMaster);
		posYBtnUp = MainCanvas.HEIGHT - (coords.shiftBtnUp + coords.shiftMaster);
		
		
		// Fits one tile fewer than the screen width. For example, width 240 with a 16 px tile
		// gives (240-16)/16 = 14 tiles, and calculateTable centres them with 8 px on each side.
		this.tilesX = (MainCanvas.WIDTH - sprTable.getWidth()) / sprTable.getWidth();
		
		if(!MainCanvas.isRotated) {
			// Fills the space above the main button minus one button height. When rotated, one
			// more tile row is reserved. For example, (250-40)/16 = 13 rows.
			this.tilesY = (posYBtnMain - imgBtnDown.getHeight()) / sprTable.getHeight();
		} else {
			this.tilesY = (posYBtnMain - imgBtnDown.getHeight() - sprTable.getHeight()) / sprTable.getHeight();
		}
		
		// Top of the table, the same value calculateTable uses as y.
		this.posYUp = posYBtnMain - imgBtnDown.getHeight() - tilesY * sprTable.getHeight();
		
		// center the title icon inside the table
		int contentYUp = posYUp + (sprTable.getHeight() >> 2);
		int contentYDown = posYBtnMain - imgBtnDown.getHeight();
		posYBtnUp = contentYUp + ((contentYDown - contentYUp) >> 1);  
       
        if (!isComplete){
        	 rectItems[0] = new Rectangle(posX - (imgBtnMain.getWidth() >> 1), posYBtnMain - (imgBtnMain.getHeight() >> 1), imgBtnMain.getWidth(), imgBtnMain.getHeight());
        }
       
        rectItems[1] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1), posYBtnDown - (imgBtnDown.getHeight() >> 1), imgBtnDown.getWidth(), imgBtnDown.getHeight());
	}
	
	public void calculateTable(){
		int x = (MainCanvas.WIDTH - tilesX * sprTable.getWidth()) >> 1; 
		int y = posYBtnMain - imgBtnDown.getHeight() - tilesY * sprTable.getHeight();
		table.set(x, y, tilesX, tilesY, sprTable);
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
	 * paint the Quit dialog
	 * @param g graphics for painting
	 */
	public void paintDialog(Graphics g) {
		g.drawImage(imgBtnMain, posX, posYBtnMain, Graphics.VCENTER | Graphics.HCENTER);
	
		g.drawImage(imgBtnDown, posX, posYBtnDown, Graphics.VCENTER | Graphics.HCENTER);
	    paintDialogItems(g);
	}
	
	/**
	 * paint the dialog items
	 * @param g graphics for painting
	 */
	public void paintDialogItems(Graphics g) {	
		table.draw(g);
		
		sprIconUp.setFrame(SPR_QUIT2);
		sprIconUp.setPosition(posX - (sprIconUp.getWidth() >> 1), posYBtnUp - (sprIconUp.getHeight() >> 1));
		sprIconUp.paint(g);			

		sprIconMain.setFrame(SPR_ITEMS[selectedItem]);
		sprIconMain.setPosition(posX - (sprIconMain.getWidth() >> 1), posYBtnMain - (sprIconMain.getHeight() >> 1));
		sprIconMain.paint(g);			
		
		// With two items, the down icon always shows the item that is not selected.
		if (selectedItem == 1) {
			sprIconDown.setFrame(SPR_ITEMS[0]);
		} else {
			sprIconDown.setFrame(SPR_ITEMS[selectedItem+1]);
		}
		 
		sprIconDown.setPosition(posX - (sprIconDown.getWidth() >> 1), posYBtnDown - (sprIconDown.getHeight() >> 1));	
		sprIconDown.paint(g);
	}
	
	/**
	 * get the code of the pressed key
	 * @param keyCode - the code of the pressed key(s)
	 */
	public void keyPressed(int keyCode) {
		if (!MainCanvas.touchActivated && !isLoadingFlag && !isPressed) {
			
			// Up and down both call setDown, since with two items previous and next are the same.
			if (Keys.isActionGeneratedByKey(1, keyCode)||
					Keys.isActionGeneratedByKey(2, keyCode)) {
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
	 * Select the next menu item
	 */
	public void setDown() {
		selectedItem = (selectedItem + 1) % 2;		
		((Canvas) mainCanvas).repaint();
	}
	
	/**
	 * Functions for the touch screen
	 */
	public void pointerPressed(int x, int y) {
		// Touching the main button arms a press. Touching the down button switches the selection
		// at once.
		if (rectItems[0].contains(x, y)) {
			isOnMainBtn = true;
			press();
		} else if (rectItems[1].contains(x, y)) {
			setDown();
		}
	}

	public void pointerDragged(int x, int y) {				
		if (!rectItems[0].contains(x, y)) {
			isOnMainBtn = false;
			release();
		} 	
	}

	public void pointerReleased(int x, int y) {
		if (rectItems[0].contains(x, y) && isPressed && isOnMainBtn) {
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
		isOnMainBtn = false;
		switch(selectedItem) {
		
			case COMP_ID_YES:
				X.quitApp();
				freeAll();
				break;
				
			case COMP_ID_NO:
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 6, false));
				break;
				
			default:
				break;
		}			
		((Canvas) mainCanvas).repaint();
	}
	
	/**
	 * Frees the same image and sprite IDs that ScreenPause.loadAll loads, including ones this
	 * screen does not use.
	 */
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
