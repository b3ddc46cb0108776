package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.coords.Coords;
import sk.minotra.table.Table;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Reset confirmation dialog. YES deletes the saved game, achievements and score records. Both
 * options return to ScreenOptions.
 */
public class ScreenReset implements IScreen {

	// referencia na hlavni canvas
	MainCanvas mainCanvas;

	// instance na triedu s pociatocnymi suradnicami objektov
	Coords coords;

	// tabulka z dlazdic pod textom
	Table table;

	// ak je false, pred vykreslenim dialogu sa vyplni cela obrazovka
	boolean isComplete;

	// COMP IDEs
	public static final int COMP_ID_YES = 0;
	public static final int COMP_ID_NO = COMP_ID_YES + 1;
	public static final int TOTAL_COMP_IDS = COMP_ID_NO + 1;

	// SPRITES
	public static final int SPR_YES = 12;
	public static final int SPR_NO = SPR_YES + 1;

	// SPR ITEMS
	public static final int[] SPR_ITEMS = { SPR_YES, SPR_NO };

	// rects
	Rectangle[] rectItems = new Rectangle[2];

	// rect textu
	private Rectangle rectText;

	// prepared text
	private static PreparedText preparedText;

	// aktualne zvolena polozka
	private int selectedItem;

	// POZICIE
	public int posX;

	public int posYMaster;

	public int posYBtnUp;

	public int posYBtnMain;

	public int posYBtnDown;

	public int btnMain;

	public int btnUp;

	public int btnDown;

	public int timerPressed;

	public int timerReleased;

	public int timerSelected;

	public int timerScrolled;

	public int posYUp;

	public int tilesX;

	public int tilesY;

	boolean isPressed;

	boolean isOnMainBtn;

	// flag indikuje, ze obrazovka sa este nacitava a klavesy sa ignoruju
	boolean isLoadingFlag;

	// IMAGES
	Image imgBtnDown;
	Image imgMaster;
	Image imgPatch;
	Image imgCircle;

	// SPRITES
	Sprite sprTable;
	Sprite sprIconMain;
	Sprite sprIconDown;

	// KONSTRUKTOR
	public ScreenReset(MainCanvas mainCanvas) {

		this.mainCanvas = mainCanvas;

	}

	// volanie pred zobrazenim
	public void beforeShow() {

		isLoadingFlag = true;

		// kontrola ci nie je malo pamate
		checkLowMem();

		// vytvorenie instancie pociatocnych pozicii
		coords = new Coords();

		// vytvor tabulku
		table = new Table();

		// NAPOJENIE OBJEKTOV IMAGE
		imgBtnDown = Resources.resImgs[73];
		imgMaster = Resources.resImgs[72];
		imgPatch = Resources.resImgs[76];
		imgCircle = Resources.resImgs[75];

		// NAPOJENIE OBJEKTOV SPRITE
		sprTable = Resources.resSprs[1];
		sprIconMain = Resources.resSprs[14];
		// Main and down icons share one Sprite, so the frame and position are set right before
		// each paint.
		sprIconDown = Resources.resSprs[14];

		// nastavenie fontu
		Resources.loadGFont(coords.gfontMain2);

		// vypocitaj suradnice objektov
		calculatePositions();

		// vypocitaj suradnice tabulky
		calculateTable();

		// vypocitaj suradnice obsahu
		calculateContent();

		// priprav text
		preparedText = new PreparedText(
				Resources.resGFonts[coords.gfontMain2]);

		// kratky alebo dlhy text otazky
		if (coords.isShortText) {
			// The text wraps to rectText.width, so calculateContent must run before this. The font
			// used by PreparedText is loaded earlier in beforeShow. preparedText is static, so
			// each show replaces it for every instance.
			preparedText.prepareText(Resources.resTexts[0].getHashedString(75)
					.toUpperCase(), rectText.width);
		} else {
			preparedText.prepareText(Resources.resTexts[0].getHashedString(11)
					.toUpperCase(), rectText.width);
		}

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
		if (mainCanvas.getSoundManager().IsSoundOn()) {

			// staci takto
			mainCanvas.getSoundManager().Stop();

		}

	}

	// volanie po prerusenim
	public void afterInteruption() {

		// znovu spusti scenicku hudbu
		if (mainCanvas.getSoundManager().IsSoundOn()) {

			// spusti prehravanie zvuku
			if (!mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU,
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

		// pocet dlazdic na sirku
		tilesX = (MainCanvas.WIDTH - sprTable.getWidth()) / sprTable.getWidth();

		// vypocitaj tilesY
		if (!mainCanvas.isHandsetTiled()) {
			// pocet dlazdic na vysku bez rotacie
			tilesY = (posYBtnMain - imgBtnDown.getHeight())
					/ sprTable.getHeight();
		} else {
			// pri rotacii o jeden riadok dlazdic menej
			tilesY = (posYBtnMain - imgBtnDown.getHeight() - sprTable
					.getHeight())
					/ sprTable.getHeight();

		}

		// vypocitaj presny posYUP
		posYUp = posYBtnMain - imgBtnDown.getHeight() - tilesY
				* sprTable.getHeight();

		// lista
		posYMaster = MainCanvas.HEIGHT
				- (imgMaster.getHeight() + coords.shiftMaster);

		// rectItems[0] is rebuilt on each show because checkLowMem sets isComplete false; the
		// pointer handlers depend on it.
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

	// vypocitaj suradnice tabulky
	public void calculateTable() {

		// vypocitaj axisy
		int x = (MainCanvas.WIDTH - tilesX * sprTable.getWidth()) >> 1;
		// tilesX keeps at least one tile width free across the screen, and x centres the tiles.
		// For example, WIDTH 240 and 16 px tiles give tilesX (240-16)/16 = 14 and x (240-224)>>1 =
		// 8. y equals posYUp, so the table ends where the main button image begins.
		int y = (posYBtnMain - imgBtnDown.getHeight()) - tilesY
				* sprTable.getHeight();

		// inicializuj table
		table.set(x, y, tilesX, tilesY, sprTable);

	}

	// vypocitaj suradnice obsahu
	public void calculateContent() {

		// hranice obsahu
		final int contentYUp = posYUp + (sprTable.getHeight() >> 2);

		// Bottom of the table. For example, posYBtnMain 270, a 40 px button and 16 px tiles give
		// 230 and tilesY 230/16 = 14, so posYUp is 230-224 = 6. When rotated, there is one row
		// fewer.
		final int contentYDown = posYBtnMain - imgBtnDown.getHeight();

		// textove
		final int textMarginLeft = ((MainCanvas.WIDTH - tilesX
				* sprTable.getWidth()) >> 1)
				+ (sprTable.getWidth() >> 1);
		// The text starts a quarter tile below the top of the table.
		final int textMarginTop = contentYUp;
		// The margins are symmetric: table x plus half a tile, e.g. 8+8 = 16, leaving width 240-32
		// = 208.
		final int textWidth = MainCanvas.WIDTH - (textMarginLeft << 1);
		final int textHeight = contentYDown - contentYUp;
		rectText = new Rectangle(textMarginLeft, textMarginTop, textWidth,
				textHeight);

	}

	// update
	public void update(long lastRunLenght) {
	}

	// paint
	public void paint(Graphics g) {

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

		// middle
		g.drawImage(imgPatch, posX, posYBtnMain - imgBtnDown.getHeight(),
				Graphics.HCENTER | Graphics.TOP);

		// down button
		g.drawImage(imgBtnDown, posX, posYBtnDown, Graphics.HCENTER
				| Graphics.VCENTER);

		// paint items
		paintDialogItems(g);

	}

	// paint dialog items
	public void paintDialogItems(Graphics g) {

		// main btn
		sprIconMain.setFrame(SPR_ITEMS[selectedItem]);
		sprIconMain.setPosition(posX - (sprIconMain.getWidth() >> 1),
				posYBtnMain - (sprIconMain.getHeight() >> 1));
		sprIconMain.paint(g);

		// down btn
		if (selectedItem == 1) {
			sprIconDown.setFrame(SPR_ITEMS[0]);
		} else {
			sprIconDown.setFrame(SPR_ITEMS[selectedItem + 1]);
		}
		sprIconDown.setPosition(posX - (sprIconDown.getWidth() >> 1), posYBtnDown
				- (sprIconDown.getHeight() >> 1));
		sprIconDown.paint(g);

		// paint tiles
		table.draw(g);

		// vertikalny posun textu
		final int textYPos = -(rectText.height >> 1)
				+ (preparedText.getTextHeight() >> 1);

		// The text is drawn after table.draw so it lies over the tiles. textYPos is negative
		// whenever the text is shorter than the rect, e.g. height 200 and text 60 give -70.
		preparedText.drawText(g, rectText, textYPos, Graphics.HCENTER
				| Graphics.TOP);

	}

	// key pressed
	public void keyPressed(int keyCode) {

		// ak nie je touch, obrazovka sa uz nacitala a nic nie je stlacene
		if (!mainCanvas.isTouchActivated() && !isLoadingFlag && !isPressed) {

			if (Keys.isActionGeneratedByKey(1, keyCode)
					|| Keys.isActionGeneratedByKey(2, keyCode)) {
				setDown();
			}
			if (Keys.isActionGeneratedByKey(5, keyCode)) {
				press();
			}

		}

	}

	// key released
	public void keyReleased(int keyCode) {

		if (!mainCanvas.isTouchActivated()) {
			if (Keys.isActionGeneratedByKey(5, keyCode) && isPressed) {
				isOnMainBtn = true;
				release();
			}
		}
	}

	// set down
	public void setDown() {
		selectedItem = (selectedItem + 1) % 2;
		((Canvas) mainCanvas).repaint();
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
		if (!rectItems[0].contains(x, y)) {
			isOnMainBtn = false;
			release();
		}

	}

	// pointer released
	public void pointerReleased(int x, int y) {

		if (rectItems[0].contains(x, y) && isPressed) {
			if (isOnMainBtn) {
				release();
			}
		}

	}

	// press
	public void press() {
		isPressed = true;
		((Canvas) mainCanvas).repaint();
	}

	// relase
	public void release() {
		isPressed = false;
		((Canvas) mainCanvas).repaint();
		((Canvas) mainCanvas).serviceRepaints();

		if (isOnMainBtn) {
			select();
		}
	}

	// select
	public void select() {
		isOnMainBtn = false;

		// na zaklade zvolenej moznosti otvor novu obrazovku
		switch (selectedItem) {
		case COMP_ID_YES:
			// Records are deleted before the screen changes; NO goes to the same screen without
			// deleting.
			deleteAll();
			mainCanvas.changeLastActiveScreen(new ScreenOptions(mainCanvas, 1));
			break;
		case COMP_ID_NO:
			// nastav menu
			mainCanvas.changeLastActiveScreen(new ScreenOptions(mainCanvas, 1));
			break;
		default:
			break;
		}

		((Canvas) mainCanvas).repaint();
	}

	/**
	 * Each deletion opens, checks and frees its own record connection, so they do not depend on
	 * each other.
	 */
	public void deleteAll() {
		deleteSavedGame();
		deleteAchievements();
		deleteScore();
	}

	public void deleteSavedGame() {

		// A missing record is skipped. The connection is freed whether or not anything was
		// deleted.
		RMSObjects.createRMSConnect(3);

		if (RMSObjects.rmsConnects[3].isExist()) {
			RMSObjects.rmsConnects[3].delete();
		}

		RMSObjects.freeRMSConnect(3);

	}

	public void deleteAchievements() {

		RMSObjects.createRMSConnect(2);

		if (RMSObjects.rmsConnects[2].isExist()) {
			RMSObjects.rmsConnects[2].delete();
		}

		RMSObjects.freeRMSConnect(2);
	}

	public void deleteScore() {

		RMSObjects.createRMSConnect(1);

		if (RMSObjects.rmsConnects[1].isExist()) {
			RMSObjects.rmsConnects[1].delete();
		}

		RMSObjects.freeRMSConnect(1);
	}

}
