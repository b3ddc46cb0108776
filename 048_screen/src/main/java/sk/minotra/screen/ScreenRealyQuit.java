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
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Quit confirmation dialog with two options. The selected option is drawn on the main button and
 * the other one on the down button. Confirming on the main button acts on the selection, and the
 * default is NO.
 */
public class ScreenRealyQuit implements IScreen {

	// referencia na hlavni canvas
	MainCanvas mainCanvas;

	// instance na triedu s pociatocnymi suradnicami objektov
	Coords coords;

	// ak je false, pred vykreslenim dialogu sa vyplni cela obrazovka
	boolean isComplete;

	// COMP IDEs
	public static final int COMP_ID_YES = 0;
	/**
	 * The IDs 0 and 1 index rectItems and SPR_ITEMS and are the cases in select(), so they must
	 * stay 0 and 1.
	 */
	public static final int COMP_ID_NO = COMP_ID_YES + 1;
	public static final int TOTAL_COMP_IDS = COMP_ID_NO + 1;

	// SPRITES
	public static final int SPR_YES = 12;
	/**
	 * SPR_YES and SPR_NO are frame indices in sprite 14, which is shared by the main and down
	 * icons.
	 */
	public static final int SPR_NO = SPR_YES + 1;
	public static final int SPR_QUIT2 = 4;

	// SPR ITEMS
	public static final int[] SPR_ITEMS = { SPR_YES, SPR_NO };

	// rects
	Rectangle[] rectItems = new Rectangle[2];

	// aktualne zvolena polozka
	private int selectedItem;

	// POZICIE
	public int posX;

	public int posYTitle;

	public int posYMaster;

	public int posYBtnUp;

	public int posYBtnMain;

	public int posYBtnDown;
	
	public int timerPressed;
	public int timerReleased;

	public int timerSelected;

	public int timerScrolled;

	boolean isPressed;

	boolean isOnMainBtn;

	// flag indikuje, ze obrazovka sa este nacitava a klavesy sa ignoruju
	boolean isLoadingFlag;
	
	// IMAGES
	Image imgBtnDown;
	Image imgMaster;
	Image imgCircle;

	// SPRITES
	Sprite sprIconUp;
	Sprite sprIconMain;	
	Sprite sprIconDown;
	

	// KONSTRUKTOR
	public ScreenRealyQuit(MainCanvas mainCanvas) {

		this.mainCanvas = mainCanvas;

	}

	// volanie pred zobrazenim
	public void beforeShow() {

		// While this flag is set, keyPressed ignores input until the sprites, images and rects
		// below exist.
		isLoadingFlag = true;

		// kontrola ci nie je malo pamate
		checkLowMem();

		// vytvorenie instancie pociatocnych pozicii
		coords = new Coords();

		// NAPOJENIE OBJEKTOV IMAGE
		imgBtnDown = Resources.resImgs[73];
		imgMaster = Resources.resImgs[72];
		imgCircle = Resources.resImgs[75];
		

		// NAPOJENIE OBJEKTOV SPRITE
		sprIconUp = Resources.resSprs[15];
		sprIconMain = Resources.resSprs[14];
		// Main and down icons are the same Sprite object, so in paintDialogItems each setFrame and
		// setPosition must come right before its own paint.
		sprIconDown = Resources.resSprs[14];

		// vypocitaj suradnice objektov
		calculatePositions();

		isLoadingFlag = false;

	}

	// kontrola ci bolo dostatok pamate pre dialog
	public void checkLowMem() {
		// na vsetkych obrazovkach sa to kontroluje nastavenim isComplete pre
		// istotu na false
		isComplete = false;
	}

	// volanie po skryti dialogu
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
			if (!MainCanvas.soundManager.Play(Sounds.SOUND_MENU,
					-1)) {

				// chvilka
				for (int counterPlaySounds = 0; counterPlaySounds < 10; counterPlaySounds++)
					;

			}

		}
	}

	// vypocitaj suradnice objektov
	private void calculatePositions() {

		// predvolena volba je NIE
		selectedItem = 1;

		// reset timeru
		timerPressed = 0;
		timerReleased = 0;
		timerSelected = 0;
		timerScrolled = 0;
		isPressed = false;

		// horizontalny stred obrazovky
		posX = MainCanvas.WIDTH >> 1;

		// dolny button
		posYBtnDown = MainCanvas.HEIGHT
				- (coords.shiftBtnDown + coords.shiftMaster);

		// main button
		posYBtnMain = MainCanvas.HEIGHT
				- (coords.shiftBtnMain + coords.shiftMaster);

		// horny button
		posYBtnUp = MainCanvas.HEIGHT
				- (coords.shiftBtnUp + coords.shiftMaster);

		// lista
		posYMaster = MainCanvas.HEIGHT
				- (imgMaster.getHeight() + coords.shiftMaster);

		// pozicia titulku
		if (coords.isTitle) {
			// Only set when coords.isTitle; otherwise it keeps its previous value.
			posYTitle = MainCanvas.HEIGHT - (imgMaster.getHeight()
					+ coords.shiftMaster + coords.shiftTitle);
		}

		// checkLowMem in beforeShow sets isComplete false, so rectItems[0] is built on each show.
		// Every pointer handler reads rectItems[0]. Each rect is centred on its button, e.g. posX
		// 120 and a 60 px wide button give x 90.
		if (!isComplete) {
			// vytvor rect1
			rectItems[0] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1),
					posYBtnMain - (imgBtnDown.getHeight() >> 1),
					imgBtnDown.getWidth(), imgBtnDown.getHeight());
		}

		// vytvor rect2
		rectItems[1] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1),
				posYBtnDown - (imgBtnDown.getHeight() >> 1),
				imgBtnDown.getWidth(), imgBtnDown.getHeight());

	}

	// update
	public void update(long lastRunLenght) {
	}

	// paint
	public void paint(Graphics g) {

		// Without this fill, the dialog is drawn over whatever the previous screen left.
		if (!isComplete) {
			// black
			g.setColor(0);

			// fill the whole screen
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}

		// draw dialog
		paintDialog(g);

	}

	// paint dialog
	public void paintDialog(Graphics g) {

		// frame
		g.drawImage(imgMaster, posX, posYMaster, Graphics.HCENTER
				| Graphics.TOP);

		// down button
		g.drawImage(imgBtnDown, posX, posYBtnDown, Graphics.HCENTER
				| Graphics.VCENTER);


		// paint items
		paintDialogItems(g);



	}

	// paint dialog items
	public void paintDialogItems(Graphics g) {

		// up icon
	    sprIconUp.setFrame(SPR_QUIT2);
		sprIconUp.setPosition(posX - (sprIconUp.getWidth() >> 1), posYBtnUp - (sprIconUp.getHeight() >> 1));
		sprIconUp.paint(g);			

		// main btn
		sprIconMain.setFrame(SPR_ITEMS[selectedItem]);
		sprIconMain.setPosition(posX - (sprIconMain.getWidth() >> 1),
				posYBtnMain - (sprIconMain.getHeight() >> 1));
		sprIconMain.paint(g);

		// down btn
		if (selectedItem == 1) {
			// The down icon always shows the option that is not selected: NO selected shows YES
			// here, and YES selected shows SPR_ITEMS[1], NO.
			sprIconDown.setFrame(SPR_ITEMS[0]);					
		} else {
			sprIconDown.setFrame(SPR_ITEMS[selectedItem + 1]);
		}
		sprIconDown.setPosition(posX - (sprIconDown.getWidth() >> 1), posYBtnDown
				- (sprIconDown.getHeight() >> 1));
		sprIconDown.paint(g);		   
	}

	// key pressed
	public void keyPressed(int keyCode) {

		// ak nie je touch, obrazovka sa uz nacitala a nic nie je stlacene
		if (!MainCanvas.touchActivated && !isLoadingFlag
				&& !isPressed) {
						
			

			// Both actions call setDown, which flips between the two options.
			if (Keys.isActionGeneratedByKey(1, keyCode) || Keys.isActionGeneratedByKey(2, keyCode)) {
				setDown();
			}
			// A press only arms the button; the option is carried out on release. While armed,
			// further presses are ignored.
			if (Keys.isActionGeneratedByKey(5, keyCode)) {
				press();
			}
			
		}

	}

	// key released
	public void keyReleased(int keyCode) {

		if (!MainCanvas.touchActivated) {
			if (Keys.isActionGeneratedByKey(5, keyCode) && isPressed) {
				// Setting this before release() makes release() call select().
				isOnMainBtn = true;
				release();
			}
		}
	}
	

	// set down
	public void setDown() {
		// Toggles 0 and 1: (0+1)%2 = 1 and (1+1)%2 = 0.
		selectedItem = (selectedItem + 1) % 2;
		((Canvas)mainCanvas).repaint();
	}

	// pointer pressed
	public void pointerPressed(int x, int y) {
		if (rectItems[0].contains(x, y)) {
			isOnMainBtn = true;
			press();
		} else if (rectItems[1].contains(x, y)) {
			setDown();
		}
	}

	// pointer dragged
	public void pointerDragged(int x, int y) {
		// Dragging off the main button clears isOnMainBtn before release(), so the press is
		// dropped without selecting.
		if (!rectItems[0].contains(x, y)) {
			isOnMainBtn = false;
			release();
		}

	}

	// pointer released
	public void pointerReleased(int x, int y) {

		// Selects only if the touch ends inside the main button, is still pressed, and was not
		// cancelled by a drag.
		if (rectItems[0].contains(x, y) && isPressed) {
			if (isOnMainBtn) {
				release();
			}
		}

	}

	// press
	public void press() {
		isPressed = true;
		((Canvas)mainCanvas).repaint();
	}

	// relase
	public void release() {
		// serviceRepaints blocks until the unpressed state is painted, before select() may switch
		// screens.
		isPressed = false;
		((Canvas)mainCanvas).repaint();
 		((Canvas)mainCanvas).serviceRepaints();

		if (isOnMainBtn) {
			select();
		}
	}

	// select
	public void select() {
		

		// Cleared first so a later release cannot select a second time.
		isOnMainBtn = false;

		// na zaklade zvolenej moznosti otvor novu obrazovku
		switch (selectedItem) {
		case COMP_ID_YES:
			X.quitApp();
			freeAll();
			break;
		case COMP_ID_NO:
			// nastav menu
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 6, false));
			break;
		default:
			break;
		}

		((Canvas)mainCanvas).repaint();
	}

	// uvolni vsetky zdroje zo screena
	public void freeAll() {
		
		// Frees by index into Resources, including indices this screen never binds; whatever is
		// shown next must load them again.
		Resources.freeImages(new int[] { 76, 73, 75, 1 });    				
		Resources.freeImages(new int[] { 72 });
		Resources.freeSprites(new int[] { 1, 14, 15, 16, 17, 18, 22 });
	}

}
