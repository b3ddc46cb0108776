/*
 * Runs the game's menu as one IScreen with four sub-screens chosen by actualSceen: the button
 * list, a scrolling instructions panel, an about panel and a quit confirmation. beforeShow loads
 * resources and builds the layout rectangles, animation components and prepared texts, and
 * afterHide drops them, so paint and update assume beforeShow has run. Key and pointer input
 * either move the highlighted item or call startAnimation, which update turns into a hide pass, a
 * switch of actualSceen and then a show pass. Pointer taps are routed through Keys as simulated
 * key presses and releases, so touch and keys reach the same keyReleased logic.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen {

	private MainCanvas mainCanvas;

	//variables for button logic

	public static final int COMP_ID_PLAY = 0;
	public static final int COMP_ID_INSTRUCTIONS = 1;
	/**
	 * Slot 2 behaves as the sound toggle: its icon and label follow IsSoundOn, and activating it
	 * switches sound on or off.
	 */
	public static final int COMP_ID_SCORE = 2;
	public static final int COMP_ID_ABOUT = 3;
	/**
	 * Ids 4 and 5 are only hit areas over the bottom-left and bottom-right soft keys; keyboard
	 * navigation wraps among 0-3 and never selects them.
	 */
	private static final int COMP_ID_SETTINGS = 4;
	private static final int COMP_ID_QUIT = 5;
	/**
	 * COMP_ID_NONE has no rectangle; it marks that nothing is highlighted, and pointerPressed
	 * treats reaching index 6 as a miss.
	 */
	public static final int COMP_ID_NONE = 6;

	private static final int TOTAL_COMP_IDS = 7;

	public static final int COMP_ID_PLAY_TXT = 0;
	public static final int COMP_ID_INSTRUCTIONS_TXT = 1;
	public static final int COMP_ID_SCORE_TXT = 2;
	public static final int COMP_ID_ABOUT_TXT = 3;
	public static final int COMP_ID_NONE_TXT = 6;
	private static final int TOTAL_COMP_IDS_TXT = 7;


	/**
	 * Indexes the row of _animationSequence and the paint switch; after construction it changes
	 * only in animationComponentsUpdate, once a hide pass has finished.
	 */
	private int actualSceen = 0;
	private static final int SCREEN_MAIN_MENU = 0;
	private static final int SCREEN_INSTRUCTIONS = 1;
	private static final int SCREEN_ABOUT = 2;
	private static final int SCREEN_START_GAME = 3;
	private static final int SCREEN_QUIT_GAME = 4;

	/**
	 * Slots 0-3 hold the menu buttons and 4 and 5 the soft-key hit areas; slot 6 is never
	 * assigned.
	 */
	private Rectangle[] rectItems = new Rectangle[7];
	private Rectangle[] rectItems_TXT = new Rectangle[7];

	/**
	 * One row per actualSceen value, each listing which _animationComponents entries
	 * animationComponentsUpdate advances for that sub-screen.
	 */
	private int[][] _animationSequence = new int[5][9];
	/**
	 * Entries 0-7 pair each button with its label, 8 is the game logo, 9 the small banner, 10 the
	 * panel, 11 the text area and 12 the banner label.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[13];

	private Rectangle rectBB_BACK;
	private Rectangle rectBB_MENU;
	private Rectangle rectTopBig;
	private Rectangle rectTopLittle;
	private Rectangle rectTopLittleTXT;
	private Rectangle rectTitle;
	private Rectangle rectPanel;
	private Rectangle rectText;

	/**
	 * Highlighted item id; keys keep it within 0-3, while a pointer release resets it to
	 * COMP_ID_NONE.
	 */
	private int selectedCompId;
	private int selectorCompId;
	private int interuption = 0;

	/**
	 * Drive paintArrows; scrolling starts at the top, so only the down arrow shows at first.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN = true;
	private boolean needRepaint = false;

	private boolean activeButton = true;

	//texts
	PreparedText menuItem;
	PreparedText menuItem_black;
	PreparedText navigationKeysBB;
	PreparedText title;
	PreparedText instruction;
	PreparedText versionOfGame;

	/**
	 * Pixel offset into the instruction text; reset to 0 by prepareTxt and clamped by textMove and
	 * pointerDragged.
	 */
	private int textOffsetY;

	//graphics

	private Image _background;
	private Image _gameLogo;
	private Image _corpLogo;
	private Image _topPanel;
	private Image _topSubMenu;

	private Sprite _activeButton;
	private Sprite _inActiveButton;
	private Sprite _dialog;
	private Sprite _icons;

	//window
	private static int _WIDTH = 0;
	/**
	 * Both sizes are static, so constructing another ScreenMenu overwrites them for every
	 * instance.
	 */
	private static int _HEIGHT = 0;

	/**
	 * Whole panel tiles across and down, set by calculateWindowTiles and read by
	 * getWindowTileSprite.
	 */
	private static int _totalRowTiles = 0;
	private static int _totalColTiles = 0;

	boolean check = false;
	/**
	 * _finalHeight is the panel height rounded down to whole tiles, and _off is the panel's side
	 * margin.
	 */
	int _finalHeight;
	int _off;

	/**
	 * Only records the canvas size and the starting selection; graphics and layout wait for
	 * beforeShow, because calculatePositions needs the loaded sprite sizes.
	 */
	public ScreenMenu(MainCanvas mainCanvas, int selectedCompId) {

		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
		MainCanvas.slcPack = 0;
		this.actualSceen = SCREEN_MAIN_MENU;

		this.mainCanvas = mainCanvas;

		initDimensions();

		this.selectedCompId = selectedCompId;
		this.selectorCompId = selectedCompId;
	}

	/**
	 * Order matters: images and sprites must be bound before calculatePositions reads their sizes,
	 * the rectangles must exist before initAnimationComponents wraps them, and prepareTxt needs
	 * the widths of rectPanel and rectText.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[]{11, 13, 2, 1, 3, 9});
		Resources.loadSprites(new int[]{1, 2, 3, 4});
		Resources.loadGFont(1);
		Resources.loadGFont(0);
		Resources.loadText(0);


		initImages();
		initSprites();
		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();
		prepareTxt();
	}

	/**
	 * Clears the references held here, then asks Resources to free the same image, sprite and font
	 * slots that beforeShow loaded; paint must not run again until beforeShow reloads them.
	 */
	public void afterHide() {
		freeGraphics();

		Resources.freeImages(new int[]{11, 13, 2, 1, 3, 9});
		Resources.freeSprites(new int[]{1, 2, 3, 4});
		Resources.freeGFont(1);
		Resources.freeGFont(0);
	}

	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages() {
		_background = Resources.resImgs[3];
		_gameLogo = Resources.resImgs[2];
		_corpLogo = Resources.resImgs[1];
		_topPanel = Resources.resImgs[9];
		_topSubMenu = Resources.resImgs[13];
	}

	private void initSprites() {
		_activeButton = Resources.resSprs[1];
		_inActiveButton = Resources.resSprs[2];
		_dialog = Resources.resSprs[3];
		_icons = Resources.resSprs[4];
	}

	/**
	 * Creates fresh PreparedText objects on every prepareTxt call; font 1 is used for highlighted
	 * items and banner titles, and font 0 for everything else.
	 */
	public void initTxt() {
		menuItem = new PreparedText(Resources.resGFonts[0]);
		menuItem_black = new PreparedText(Resources.resGFonts[1]);

		versionOfGame = new PreparedText(Resources.resGFonts[0]);

		instruction = new PreparedText(Resources.resGFonts[0]);
		navigationKeysBB = new PreparedText(Resources.resGFonts[0]);

	}

	/**
	 * A -1 entry is skipped by animationComponentsUpdate, so a row only needs to list the
	 * components its sub-screen shows.
	 */
	private void initAnimationSequences() {
		//main menu
		_animationSequence[0][0] = 0; //button 1
		_animationSequence[0][1] = 1; //txt 1
		_animationSequence[0][2] = 2; //button 2
		_animationSequence[0][3] = 3; //txt 2
		_animationSequence[0][4] = 4; //button 3
		_animationSequence[0][5] = 5; //txt 3
		_animationSequence[0][6] = 6; //button 4
		_animationSequence[0][7] = 7; //txt 4
		_animationSequence[0][8] = 8; //top

		//instructions menu
		_animationSequence[1][0] = 9; //top banner
		_animationSequence[1][1] = 10; //panel
		_animationSequence[1][2] = 11; //text
		_animationSequence[1][3] = 12; //top banner text
		_animationSequence[1][4] = -1;
		_animationSequence[1][5] = -1;
		_animationSequence[1][6] = -1;
		_animationSequence[1][7] = -1;
		_animationSequence[1][8] = -1;

		//about menu
		_animationSequence[2][0] = 9; //top banner
		_animationSequence[2][1] = 10; //panel
		_animationSequence[2][2] = 12; //top banner text
		_animationSequence[2][3] = -1;
		_animationSequence[2][4] = -1;
		_animationSequence[2][5] = -1;
		_animationSequence[2][6] = -1;
		_animationSequence[2][7] = -1;
		_animationSequence[2][8] = -1;

		//quit menu
		_animationSequence[4][0] = 9; //top banner
		_animationSequence[4][1] = 10; //panel
		_animationSequence[4][2] = 12; //top banner text
		_animationSequence[4][3] = 11; //text
		_animationSequence[4][4] = -1;
		_animationSequence[4][5] = -1;
		_animationSequence[4][6] = -1;
		_animationSequence[4][7] = -1;
		_animationSequence[4][8] = -1;
	}

	/**
	 * Starts each component's show animation right away, so the first update calls animate the
	 * main menu in even though _sequence starts at stop. Buttons and labels alternate show
	 * argument 0 and 1 in pairs, banners use 2 and the panel parts 3.
	 */
	private void initAnimationComponents() {
		//main menu
		_animationComponents[0] = new AnimationComponent(mainCanvas, rectItems[0], _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas, rectItems_TXT[0], _WIDTH, _HEIGHT);
		_animationComponents[0].startShowAnimation(0);
		_animationComponents[1].startShowAnimation(0);

		_animationComponents[2] = new AnimationComponent(mainCanvas, rectItems[1], _WIDTH, _HEIGHT);
		_animationComponents[3] = new AnimationComponent(mainCanvas, rectItems_TXT[1], _WIDTH, _HEIGHT);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(1);


		_animationComponents[4] = new AnimationComponent(mainCanvas, rectItems[2], _WIDTH, _HEIGHT);
		_animationComponents[5] = new AnimationComponent(mainCanvas, rectItems_TXT[2], _WIDTH, _HEIGHT);
		_animationComponents[4].startShowAnimation(0);
		_animationComponents[5].startShowAnimation(0);


		_animationComponents[6] = new AnimationComponent(mainCanvas, rectItems[3], _WIDTH, _HEIGHT);
		_animationComponents[7] = new AnimationComponent(mainCanvas, rectItems_TXT[3], _WIDTH, _HEIGHT);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(1);

		//banners and panel

		_animationComponents[8] = new AnimationComponent(mainCanvas, rectTopBig, _WIDTH, _HEIGHT);
		_animationComponents[8].startShowAnimation(2);
		_animationComponents[9] = new AnimationComponent(mainCanvas, rectTopLittle, _WIDTH, _HEIGHT);
		_animationComponents[9].startShowAnimation(2);
		_animationComponents[10] = new AnimationComponent(mainCanvas, rectPanel, _WIDTH, _HEIGHT);

		_animationComponents[10].startShowAnimation(3);
		_animationComponents[11] = new AnimationComponent(mainCanvas, rectText, _WIDTH, _HEIGHT);
		_animationComponents[11].startShowAnimation(3);

		_animationComponents[12] = new AnimationComponent(mainCanvas, rectTopLittleTXT, _WIDTH, _HEIGHT);
		_animationComponents[12].startShowAnimation(2);
	}

	/**
	 * Restarts the show animation of every component, not only those of the new screen;
	 * animationComponentsUpdate then advances only the ones listed for actualSceen.
	 */
	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(0);
		_animationComponents[1].startShowAnimation(0);

		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(1);

		_animationComponents[4].startShowAnimation(0);
		_animationComponents[5].startShowAnimation(0);

		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(1);
		//banners and panel
		_animationComponents[8].startShowAnimation(2);
		_animationComponents[9].startShowAnimation(2);

		_animationComponents[10].startShowAnimation(3);
		_animationComponents[11].startShowAnimation(3);

		_animationComponents[12].startShowAnimation(2);
	}

	/**
	 * Called once per transition by animationController, with the same argument per index as the
	 * show pass.
	 */
	private void hideAnimationComponent() {
		_animationComponents[0].startHideAnimation(0);
		_animationComponents[1].startHideAnimation(0);

		_animationComponents[2].startHideAnimation(1);
		_animationComponents[3].startHideAnimation(1);

		_animationComponents[4].startHideAnimation(0);
		_animationComponents[5].startHideAnimation(0);

		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(1);
		//banners and panel
		_animationComponents[8].startHideAnimation(2);
		_animationComponents[9].startHideAnimation(2);

		_animationComponents[10].startHideAnimation(3);
		_animationComponents[11].startHideAnimation(3);

		_animationComponents[12].startHideAnimation(2);
	}

	/**
	 * Drops only the references held here; the objects stay with Resources until afterHide frees
	 * their slots.
	 */
	private void freeGraphics() {
		_background = null;
		_gameLogo = null;
		_corpLogo = null;
		_topPanel = null;
		_activeButton = null;
		_inActiveButton = null;
		_dialog = null;
		_icons = null;
		_topSubMenu = null;
	}

	/**
	 * Must run after calculatePositions, because the text widths come from rectPanel and rectText;
	 * it also returns the instructions scroll to the top.
	 */
	public void prepareTxt() {
		initTxt();

		String controls = "";
		textOffsetY = 0;

		controls = Resources.resTexts[0].getHashedString(16);

		// The version line is the uppercased MIDlet-Name value, a comma and the MIDlet-Version
		// value, wrapped to the panel width for the about screen.
		versionOfGame.prepareText(X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + ", " + X.singleton.getAppProperty("MIDlet-Version"), rectPanel.width);
		// The instructions are the body string, a blank line, the controls string and a trailing
		// blank line, wrapped to the text area width.
		instruction.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + controls + "\n\n", rectText.width);

		instruction.setLineHeightCorrection(-2);

	}

	/**
	 * Remembers in check whether sound was on, then stops playback for the interruption.
	 */
	public void beforeInteruption() {
		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption() {
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);

		musicControler = 0;
		System.out.println("hehe2");
	}

	private void calculatePositions() {
		int itemHeight = _activeButton.getHeight();
		int itemWidth = _activeButton.getWidth();

		int posX;
		int posY;

		// Buttons are centred horizontally: with a 240-wide screen and a 160-wide button, posX =
		// (240 - 160) / 2 = 40.
		posX = (_WIDTH - itemWidth) >> 1;
		posY = (_HEIGHT >> 1) - (itemHeight << 1);

		int _windowWidth = _WIDTH >> 1;
		// The side margin is half the screen width modulo the tile width, or a whole tile when
		// that remainder is zero; tiles are measured by _dialog's width in both directions.
		// Example: width 240 and tile 16 give 120 % 16 = 8, so an 8-pixel margin and a 224-wide
		// panel.
		int _offsetX = _windowWidth % _dialog.getWidth() > 0 ? _windowWidth % _dialog.getWidth() : _dialog.getWidth();
		// The panel starts one button height plus one tile below the top and leaves one icon
		// height free at the bottom for the soft-key icons.
		int _offsetTopY = _activeButton.getHeight() + _dialog.getWidth();
		int _offsetBottomY = _icons.getHeight();
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

		// Rounds the panel height down to whole tiles so the tiled frame closes exactly: 250 with
		// 16-pixel tiles becomes 240, while 240 stays 240.
		_finalHeight = (_panelHeight % _dialog.getWidth() == 0) ? _panelHeight : (_panelHeight - (_panelHeight % _dialog.getWidth()));

		_off = _offsetX;
		rectPanel = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _finalHeight);
		// The text area is inset half a tile on each side and one icon height at top and bottom;
		// its width drives instruction wrapping and its height the scroll limit.
		rectText = new Rectangle(_offsetX + (_dialog.getWidth() >> 1), _offsetTopY + _icons.getHeight(), (_WIDTH - (_offsetX << 1)) - (_dialog.getWidth() >> 1) - (_dialog.getWidth() >> 1), _finalHeight - (_icons.getHeight() << 1));
		rectTitle = new Rectangle(posX, itemHeight / 2, itemWidth, itemHeight);

		// Centres the logo plus four buttons, each followed by a gap of a tenth of its height,
		// within the screen height, then starts the list below the logo. Example: height 320, logo
		// 100 and button 40 give a step of 44 and (320 - 100 - 176) / 2 = 22, so buttons at y 122,
		// 166, 210 and 254.
		posY = (_HEIGHT - _gameLogo.getHeight() - ((4 * (itemHeight + (itemHeight / 10))))) >> 1;
		posY += _gameLogo.getHeight();

		rectItems[0] = new Rectangle(posX, posY, itemWidth, itemHeight);
		posY += itemHeight + (itemHeight / 10);
		rectItems[1] = new Rectangle(posX, posY, itemWidth, itemHeight);
		posY += itemHeight + (itemHeight / 10);
		rectItems[2] = new Rectangle(posX, posY, itemWidth, itemHeight);
		posY += itemHeight + (itemHeight / 10);
		rectItems[3] = new Rectangle(posX, posY, itemWidth, itemHeight);

		//softkeys
		rectItems[5] = new Rectangle(_WIDTH - _icons.getWidth() - (_icons.getWidth() >> 1), MainCanvas.HEIGHT - itemHeight, _icons.getWidth() + (_icons.getWidth() >> 1), itemHeight);
		rectItems[4] = new Rectangle(_icons.getWidth() - (_icons.getWidth() >> 1), MainCanvas.HEIGHT - itemHeight, _icons.getWidth() + (_icons.getWidth() >> 1), itemHeight);

		posY = (_HEIGHT - _gameLogo.getHeight() - ((4 * (itemHeight + (itemHeight / 10))))) >> 1;
		posY += _gameLogo.getHeight();

		// Labels share their button's vertical positions but start 1.25 icon widths to the right,
		// leaving room for the icon drawn at the button's left edge; with 24-pixel icons that is
		// 30 pixels.
		rectItems_TXT[0] = new Rectangle(posX + (_icons.getWidth() + (_icons.getWidth() >> 2)), posY, itemWidth, itemHeight);
		posY += itemHeight + (itemHeight / 10);
		rectItems_TXT[1] = new Rectangle(posX + (_icons.getWidth() + (_icons.getWidth() >> 2)), posY, itemWidth, itemHeight);
		posY += itemHeight + (itemHeight / 10);
		rectItems_TXT[2] = new Rectangle(posX + (_icons.getWidth() + (_icons.getWidth() >> 2)), posY, itemWidth, itemHeight);
		posY += itemHeight + (itemHeight / 10);
		rectItems_TXT[3] = new Rectangle(posX + (_icons.getWidth() + (_icons.getWidth() >> 2)), posY, itemWidth, itemHeight);

		//back&menu
		rectBB_BACK = new Rectangle(0, MainCanvas.HEIGHT - itemHeight, _WIDTH - _icons.getWidth(), itemHeight);
		rectBB_MENU = new Rectangle(_icons.getWidth(), MainCanvas.HEIGHT - itemHeight, _WIDTH, itemHeight);

		//banners
		rectTopBig = new Rectangle(_WIDTH >> 1, 0, _gameLogo.getWidth(), _gameLogo.getHeight());
		// The small banner is a button-sized box centred horizontally, and its label is shifted
		// right by the same 1.25 icon widths as the menu labels.
		rectTopLittle = new Rectangle((_WIDTH >> 1) - (_activeButton.getWidth() >> 1), 0, _activeButton.getWidth(), _activeButton.getHeight());
		rectTopLittleTXT = new Rectangle((_WIDTH >> 1) - (_activeButton.getWidth() >> 1) + (_icons.getWidth() + (_icons.getWidth() >> 2)), 0, _activeButton.getWidth(), _activeButton.getHeight());

		// Needs the panel margin and _finalHeight, so this call must stay after they are set.
		calculateWindowTiles();

	}

	/**
	 * With the example 224 by 240 panel and 16-pixel tiles, this gives 14 columns and 15 rows.
	 */
	private void calculateWindowTiles() {
		_totalColTiles = (_WIDTH - (_off << 1)) / _dialog.getWidth();
		_totalRowTiles = (_finalHeight) / _dialog.getWidth();
	}
	int cycle = 10;
	private int musicControler = 0;

	/**
	 * Called each tick: interruption recovery comes first, then animationController starts any
	 * queued hide or show pass, and animationComponentsUpdate advances it and may switch
	 * actualSceen. Text scrolling by held keys runs only on the instructions screen.
	 */
	public void update(long lastRunLenght) {
		musicInteruptUpdate();
		animationController();
		animationComponentsUpdate();
		if (actualSceen == 1) {
			textMove();
			if (needRepaint) {
				mainCanvas.repaint();
			}
		}

	}
	/**
	 * _sequence holds the current pass (stop, show or hide), and changeSequence tells
	 * animationController to start that pass once.
	 */
	private int _sequenceStop = 0;
	private int _sequenceShow = 1;
	private int _sequenceHide = 2;
	private int _sequence = 0;
	boolean changeSequence = false;
	private int nextScreen;

	/**
	 * Acts once per request: changeSequence is cleared after starting the hide or show pass, so
	 * the components are not restarted on every tick. The return value is always false.
	 */
	private boolean animationController() {
		if (changeSequence) {
			if (_sequence == _sequenceShow) {
				showAnimationComponent();
				changeSequence = false;
			} else if (_sequence == _sequenceHide) {
				hideAnimationComponent();
				changeSequence = false;
			} else if (_sequence == _sequenceStop) {
				changeSequence = false;
			}
		}
		return false;
	}

	/**
	 * Advances each still-running component listed for the current screen and repaints. When none
	 * is running, a finished hide pass switches actualSceen to nextScreen and queues a show pass,
	 * and a finished show pass goes to stop. Example: the right soft key on the main menu hides
	 * components 0-8, then actualSceen becomes 4 and components 9, 10, 12 and 11 animate in.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationSequence[actualSceen].length; i++) {
			if ((_animationSequence[actualSceen][i] != -1) && (_animationComponents[(_animationSequence[actualSceen][i])] != null) && (_animationComponents[(_animationSequence[actualSceen][i])].isComponentAnimated() != true)) {
				_animationComponents[(_animationSequence[actualSceen][i])].update();
				mainCanvas.repaint();
				_return = true;
			}
		}
		if (!_return) {
			if (_sequence == _sequenceHide) {
				_sequence = _sequenceShow;
				actualSceen = nextScreen;
				changeSequence = true;
			} else if (_sequence == _sequenceShow) {

				_sequence = _sequenceStop;
			}
		}
	}

	/**
	 * Queues a transition: the next update starts the hide pass, and nextScreen is applied only
	 * after that pass ends. A second call before then simply overwrites nextScreen.
	 */
	private void startAnimation(boolean changeSequencem, int nextScreen) {
		this.changeSequence = changeSequencem;
		this.nextScreen = nextScreen;
		_sequence = _sequenceHide;
	}



	int lastValue;

	/**
	 * While the canvas's interruption flag is 1, this waits cycle update ticks (10 after each
	 * restart). Then, if the second MainCanvas flag is set, it clears that flag and restarts the
	 * menu sound. If the flag is not set when cycle reaches 0, cycle stays at 0 and the flag is
	 * checked on every tick.
	 */
	private void musicInteruptUpdate() {
		if (MainCanvas.interuption_nokia == 1) {

			if (cycle > 0) {
				cycle--;
			} else {
				if (MainCanvas.nokia == 1) {
					MainCanvas.nokia = 0;

					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
					if (musicControler == 1) {

						musicControler = 0;
					}
					cycle = 10;

				}
			}

		}
	}

	//GUI
	public void paint(Graphics g) {
		// Paints the background first, then the current sub-screen's layers from back to front,
		// and finally the soft-key icons on top.
		paintBackground(g);

		switch (actualSceen) {
			case SCREEN_MAIN_MENU:
				paintGameLogo(g);
				paintDialogItems(g);
				break;
			case SCREEN_INSTRUCTIONS:
				paintTop(g);
				paintCenterPanel(g);
				paintInstrusctionTxt(g);
				paintArrows(g);
				break;
			case SCREEN_ABOUT:
				paintTop(g);
				paintCenterPanel(g);
				paintAboutLogo(g);
				break;
			case SCREEN_QUIT_GAME:
				paintTop(g);
				paintCenterPanel(g);
				paintQuit(g);
				break;
		}

		paintFK(g);
	}

	public void paintBackground(Graphics g) {
		g.drawImage(_background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The instructions and about banners reuse the icon frame and label of the main-menu button
	 * that opens them (frames 4 and 10, labels 22 and 23). The quit banner uses frame 0 and label
	 * 2, the same label paintQuit shows in the panel. The title text is prepared again on every
	 * paint.
	 */
	public void paintTop(Graphics g) {
		switch (actualSceen) {
			case SCREEN_INSTRUCTIONS:
				g.drawImage(_topSubMenu, rectTopLittle.x, rectTopLittle.y, Graphics.TOP | Graphics.LEFT);

				_icons.setFrame(4);
				_icons.setPosition(rectTopLittle.x, rectTopLittle.y);
				_icons.paint(g);

				menuItem_black.prepareText(Resources.resTexts[0].getHashedString(22), rectTitle.width);
				menuItem_black.drawText(g, rectTopLittleTXT, 0, Graphics.VCENTER | Graphics.LEFT);
				break;
			case SCREEN_ABOUT:
				g.drawImage(_topSubMenu, rectTopLittle.x, rectTopLittle.y, Graphics.TOP | Graphics.LEFT);

				_icons.setFrame(10);
				_icons.setPosition(rectTopLittle.x, rectTopLittle.y);
				_icons.paint(g);

				menuItem_black.prepareText(Resources.resTexts[0].getHashedString(23), rectTitle.width);
				menuItem_black.drawText(g, rectTopLittleTXT, 0, Graphics.VCENTER | Graphics.LEFT);
				break;
			case SCREEN_QUIT_GAME:
				g.drawImage(_topSubMenu, rectTopLittle.x, rectTopLittle.y, Graphics.TOP | Graphics.LEFT);

				_icons.setFrame(0);
				_icons.setPosition(rectTopLittle.x, rectTopLittle.y);
				_icons.paint(g);

				menuItem_black.prepareText(Resources.resTexts[0].getHashedString(2), rectTitle.width);
				menuItem_black.drawText(g, rectTopLittleTXT, 0, Graphics.VCENTER | Graphics.LEFT);
				break;
		}
	}

	public void paintGameLogo(Graphics g) {
		g.drawImage(_gameLogo, rectTopBig.x, rectTopBig.y, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Lays tiles of _dialog's width from the panel's top-left corner and counts tile coordinates,
	 * so getWindowTileSprite can pick a corner, edge or fill frame. Columns form the outer loop
	 * and rows the inner one, which is why _actualTileY resets after each column.
	 */
	public void paintCenterPanel(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;

		for (int x = rectPanel.x; x < (rectPanel.x + rectPanel.width); x += _dialog.getWidth()) {
			for (int y = rectPanel.y; y < (rectPanel.y + rectPanel.height); y += _dialog.getWidth()) {
				_dialog.setFrame(getWindowTileSprite(_actualTileX, _actualTileY));
				_dialog.setPosition(x, y);
				_dialog.paint(g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
	}

	/**
	 * Maps a tile position to a frame of a 3-by-3 layout: 0, 1, 2 in the top row, 3, 4, 5 in the
	 * middle and 6, 7, 8 at the bottom. With 14 columns and 15 rows, (13, 0) gives 2, (0, 14)
	 * gives 6, (5, 14) gives 7, and (3, 3) falls through to 4.
	 */
	private int getWindowTileSprite(int _x, int _y) {
		if ((_y == 0) && (_x == 0)) {//top left corner
			return 0;
		} else if ((_y == 0) && (_x < (_totalColTiles - 1)) && (_x > 0)) { //top edge
			return 1;
		} else if ((_y == 0) && (_x == (_totalColTiles - 1))) { //top right corner
			return 2;
		} else if ((_y == (_totalRowTiles - 1)) && (_x == 0)) { //bottom left corner
			return 6;
		} else if ((_x == 0) && (_y < (_totalRowTiles - 1)) && (_y > 0)) { //left edge
			return 3;
		} else if ((_x == (_totalColTiles - 1)) && (_y < (_totalRowTiles - 1)) && (_y > 0)) { //right edge
			return 5;
		} else if ((_y == (_totalRowTiles - 1)) && (_x < (_totalColTiles - 1)) && (_x > 0)) { //bottom edge
			return 7;
		} else if ((_y == (_totalRowTiles - 1)) && (_x == (_totalColTiles - 1))) { //bottom right corner
			return 8;
		}
		return 4;
	}

	/**
	 * The frame picks the button background and does not depend on _type; the item's icon is then
	 * drawn at the same top-left corner.
	 */
	private void paintButton(Graphics g, int _type, int frame, boolean active) {
		if (active) {
			_activeButton.setFrame(frame);
			_activeButton.setPosition(rectItems[_type].x, rectItems[_type].y);
			_activeButton.paint(g);
		} else {
			_inActiveButton.setFrame(frame);
			_inActiveButton.setPosition(rectItems[_type].x, rectItems[_type].y);
			_inActiveButton.paint(g);
		}
		paintButtonLogo(g, _type);
	}

	/**
	 * Any _type outside 0-3 keeps whatever frame _icons last had. For id 2 the frame follows the
	 * current sound state: 8 when on, 9 when off.
	 */
	private void paintButtonLogo(Graphics g, int _type) {
		switch (_type) {
			case 0:
				_icons.setFrame(7);
				break;
			case 1:
				_icons.setFrame(4);
				break;
			case 2:
				_icons.setFrame(((MainCanvas.soundManager.IsSoundOn()) ? 8 : 9)); //sound on/off
				break;
			case 3:
				_icons.setFrame(10);
				break;
		}
		_icons.setPosition(rectItems[_type].x, rectItems[_type].y);
		_icons.paint(g);
	}

	private void paintInstrusctionTxt(Graphics g) {
		instruction.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Frame 13 at the panel top marks more text above, and frame 6 at the bottom marks more text
	 * below; scrollUP and scrollDOWN decide which of the two are drawn.
	 */
	private void paintArrows(Graphics g) {
		if (scrollDOWN == true && scrollUP == true) {
			_icons.setPosition(((rectPanel.x + rectPanel.width) >> 1) - (_icons.getWidth() >> 2), rectPanel.y);
			_icons.setFrame(13);

			_icons.paint(g);

			_icons.setPosition(((rectPanel.x + rectPanel.width) >> 1) - (_icons.getWidth() >> 2), rectPanel.y + rectPanel.height - _icons.getHeight());
			_icons.setFrame(6);
			_icons.paint(g);
		} else if (scrollDOWN == false && scrollUP == true) {
			_icons.setPosition(((rectPanel.x + rectPanel.width) >> 1) - (_icons.getWidth() >> 2), rectPanel.y);
			_icons.setFrame(13);
			_icons.paint(g);

		}

		if (scrollDOWN == true && scrollUP == false) {
			_icons.setPosition(((rectPanel.x + rectPanel.width) >> 1) - (_icons.getWidth() >> 2), rectPanel.y + rectPanel.height - _icons.getHeight());
			_icons.setFrame(6);
			_icons.paint(g);
		}
	}

	/**
	 * Centres the logo in the panel and places the version line at the panel's bottom edge.
	 */
	private void paintAboutLogo(Graphics g) {
		g.drawImage(_corpLogo, rectPanel.getCenterX(), rectPanel.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		versionOfGame.drawText(g, rectPanel, 0, Graphics.BOTTOM | Graphics.HCENTER);
	}

	/**
	 * Wraps to a button's width but centres the result in the text area.
	 */
	private void paintQuit(Graphics g) {
		menuItem.prepareText(Resources.resTexts[0].getHashedString(2), rectItems[1].width);
		menuItem.drawText(g, rectText, 0, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * The right soft-key icon is frame 0 on the main menu and frame 1 elsewhere. The left icon
	 * appears only on the quit screen, which matches keyReleased, where the left soft key acts
	 * only there.
	 */
	private void paintFK(Graphics g) {
		int _FKY = _HEIGHT - _icons.getHeight();

		if (actualSceen == SCREEN_MAIN_MENU) {
			_icons.setFrame(0);
		} else {
			_icons.setFrame(1);
		}

		_icons.setPosition(mainCanvas.getWidth() - _icons.getWidth(), _FKY);
		_icons.paint(g);

		if (actualSceen == SCREEN_QUIT_GAME) {
			_icons.setFrame(0);
			_icons.setPosition(0, _FKY);
			_icons.paint(g);
		}
	}

	/**
	 * The highlighted item uses the active button sprite and font 1, and the others use the
	 * inactive sprite and font 0; with COMP_ID_NONE all four draw as inactive. Labels are prepared
	 * again on every paint, and slot 2's label switches between two strings with the sound state.
	 */
	private void paintDialogItems(Graphics g) {
		if (this.selectedCompId == COMP_ID_PLAY) {
			paintButton(g, selectedCompId, 0, true);
			menuItem_black.prepareText(Resources.resTexts[0].getHashedString(21), rectItems[1].width);
			menuItem_black.drawText(g, rectItems_TXT[0], 0, Graphics.VCENTER | Graphics.LEFT);
		} else {
			this.paintButton(g, COMP_ID_PLAY, 0, false);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(21), rectItems[1].width);
			menuItem.drawText(g, rectItems_TXT[0], 0, Graphics.VCENTER | Graphics.LEFT);
		}

		if (this.selectedCompId == COMP_ID_INSTRUCTIONS) {
			paintButton(g, selectedCompId, 1, true);
			menuItem_black.prepareText(Resources.resTexts[0].getHashedString(22), rectItems[1].width);
			menuItem_black.drawText(g, rectItems_TXT[1], 0, Graphics.VCENTER | Graphics.LEFT);
		} else {
			this.paintButton(g, COMP_ID_INSTRUCTIONS, 1, false);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(22), rectItems[1].width);
			menuItem.drawText(g, rectItems_TXT[1], 0, Graphics.VCENTER | Graphics.LEFT);
		}
		if (this.selectedCompId == COMP_ID_SCORE) {
			paintButton(g, selectedCompId, 1, true);
			menuItem_black.prepareText((MainCanvas.soundManager.IsSoundOn()) ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0].getHashedString(27), rectItems[2].width);
			menuItem_black.drawText(g, rectItems_TXT[2], 0, Graphics.VCENTER | Graphics.LEFT);
		} else {
			this.paintButton(g, COMP_ID_SCORE, 1, false);
			menuItem.prepareText((MainCanvas.soundManager.IsSoundOn()) ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0].getHashedString(27), rectItems[2].width);
			menuItem.drawText(g, rectItems_TXT[2], 0, Graphics.VCENTER | Graphics.LEFT);
		}
		if (this.selectedCompId == COMP_ID_ABOUT) {
			paintButton(g, selectedCompId, 2, true);
			menuItem_black.prepareText(Resources.resTexts[0].getHashedString(23), rectItems[3].width);
			menuItem_black.drawText(g, rectItems_TXT[3], 0, Graphics.VCENTER | Graphics.LEFT);
		} else {
			this.paintButton(g, COMP_ID_ABOUT, 2, false);
			menuItem.prepareText(Resources.resTexts[0].getHashedString(23), rectItems[3].width);
			menuItem.drawText(g, rectItems_TXT[3], 0, Graphics.VCENTER | Graphics.LEFT);
		}

	}

	public void keyPressed(int keyCode) {

	}
	private boolean releasedTouch = false;

	/**
	 * Every keyboard action happens on release. The right soft key always starts a transition
	 * (main menu to quit, any other screen back to the main menu), and the left soft key acts only
	 * on the quit screen. On the main menu, other keys move the highlight with wrap-around: action
	 * 1 steps to the previous item, action 2 to the next, and action 5 activates the item.
	 */
	public void keyReleased(int keyCode) {

		lastValue = keyCode;
		if (activeButton) {

			if (Keys.isFKRightCode(keyCode)) {
				switch (actualSceen) {
					case SCREEN_MAIN_MENU:
						startAnimation(true, SCREEN_QUIT_GAME);
						break;
					case SCREEN_INSTRUCTIONS:

						startAnimation(true, SCREEN_MAIN_MENU);
						break;
					case SCREEN_ABOUT:
						startAnimation(true, SCREEN_MAIN_MENU);
						break;
					case SCREEN_QUIT_GAME:
						startAnimation(true, SCREEN_MAIN_MENU);
						break;
				}
			} else if (Keys.isFKLeftCode(keyCode)) {
				switch (actualSceen) {
					case SCREEN_MAIN_MENU:

						break;
					case SCREEN_INSTRUCTIONS:
						break;
					case SCREEN_ABOUT:
						break;
					case SCREEN_QUIT_GAME:

						X.quitApp();
						break;
				}
			} else {

				// keys 1, 3, 7 and 9 are ignored
				if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55) {
					switch (actualSceen) {
						case SCREEN_MAIN_MENU:
							switch (selectedCompId) {
								case COMP_ID_PLAY:
									if (Keys.isActionGeneratedByKey(1, keyCode)) {
										selectedCompId = COMP_ID_ABOUT;
									} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
										selectedCompId = COMP_ID_INSTRUCTIONS;
										System.out.println("a teraz este dalej");
									} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
										// Play skips the transition animation and passes a new
										// ScreenGame to changeLastActiveScreen; game sound starts
										// only when sound is on.
										ScreenGame sg = new ScreenGame(mainCanvas,true);
										mainCanvas.changeLastActiveScreen(sg);
										if (MainCanvas.soundManager.IsSoundOn()) {
											MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
										}


									}
									break;
								case COMP_ID_INSTRUCTIONS:
									if (Keys.isActionGeneratedByKey(1, keyCode)) {
										selectedCompId = COMP_ID_PLAY;
									} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
										selectedCompId = COMP_ID_SCORE;
									} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
										startAnimation(true, SCREEN_INSTRUCTIONS);
									}
									break;
								case COMP_ID_SCORE:

									if (Keys.isActionGeneratedByKey(1, keyCode)) {
										selectedCompId = COMP_ID_INSTRUCTIONS;
									} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
										selectedCompId = COMP_ID_ABOUT;
									} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
										// Flips the sound manager's state and mirrors it into
										// Settings.musicOn; switching sound on also restarts the
										// menu sound.
										if (MainCanvas.soundManager.IsSoundOn()) {
											MainCanvas.soundManager.SetSoundOn(false);
											Settings.musicOn = false;
											MainCanvas.soundManager.Stop();
										} else {
											MainCanvas.soundManager.SetSoundOn(true);
											Settings.musicOn = true;
											MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
										}


									}
									break;
								case COMP_ID_ABOUT:
									if (Keys.isActionGeneratedByKey(1, keyCode)) {
										selectedCompId = COMP_ID_SCORE;
									} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
										selectedCompId = COMP_ID_PLAY;
									} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
										startAnimation(true, SCREEN_ABOUT);
									}
									break;
								// After a pointer release leaves nothing highlighted, the next
								// non-ignored key only brings the highlight back to Play.
								case COMP_ID_NONE:
									selectedCompId = COMP_ID_PLAY;
									break;
							}
							break;
						case SCREEN_INSTRUCTIONS:

							if (Keys.isActionGeneratedByKey(1, keyCode) || Keys.isActionGeneratedByKey(2, keyCode)) {
							}

							break;
					}
				}

				// These copies are refreshed for every key that is not a soft key, including the
				// ignored ones.
				selectorCompId = selectedCompId;
				lastValue = selectedCompId;
				force = selectedCompId;


			}
			mainCanvas.repaint();
		}
	}

	/**
	 * Field initialisers run before the constructor body, so these three start at 0
	 * (COMP_ID_PLAY), not at the selectedCompId passed to the constructor.
	 */
	private int selectedItemAbove4 = selectedCompId;
	private int lastPressed = selectedCompId;
	private int force = selectedCompId;

	/**
	 * Hit-tests rectItems in index order, on every sub-screen, and stops at the first hit;
	 * reaching index 6 means nothing was hit, so the highlight is cleared. A menu button hit
	 * highlights the button and marks key code 53 as pressed in Keys, the right area marks -7, and
	 * the left area marks nothing. The action itself waits for pointerReleased, and pointerDragged
	 * can cancel it.
	 */
	public void pointerPressed(int x, int y) {
		// Stores the press point; pointerDragged compares every drag event against it.
		posX = x;
		posY = y;

		for (int i = 0; i < rectItems.length; i++) {

			if (i == COMP_ID_NONE) {
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId;
				mainCanvas.repaint();
				break;
			} else if ((i == COMP_ID_NONE) || (rectItems[i] == null) || !(rectItems[i].contains(x, y))) {
			} else {

				selectedItemAbove4 = (i <= 4)?i:selectedItemAbove4;

				selectedCompId = i;
				lastPressed = i;
				switch (selectedCompId) {
					case COMP_ID_SETTINGS:
						break;
					case COMP_ID_QUIT:

						Keys.keyPressed(-7);
						break;
					default:
						selectorCompId = i;
						lastValue = selectedCompId;
						Keys.keyPressed(53);
						mainCanvas.repaint();

				}
				break;
			}

		}
	}

	int posX = 0;
	int posY = 0;

	/**
	 * On the instructions screen, each drag event scrolls by half a line, judged against the press
	 * point rather than the previous event. Example: with font height 14, offset 21 and the finger
	 * above the press point, successive events give 14, 7, 0, and the offset then stays at 0 with
	 * the up arrow hidden.
	 */
	public void pointerDragged(int x, int y) {

		if (actualSceen == SCREEN_INSTRUCTIONS) {
			System.out.println("SCROL");

			if (posY > y)
			{
				if (Resources.sysFont) {
					textOffsetY -= (Font.getDefaultFont().getHeight() >> 1);
					scrollUP = true;
					scrollDOWN = true;
				} else {
					textOffsetY -= (Resources.resGFonts[0].getHeight() >> 1);
					scrollUP = true;
					scrollDOWN = true;
				}

				if (textOffsetY < 0) {
					textOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
				}
				needRepaint = true;
			} else if (posY < y) {
				int maxOffsetY = instruction.getTextHeight() - rectText.height;
				if (Resources.sysFont) {
					textOffsetY += (Font.getDefaultFont().getHeight() >> 1);
					scrollUP = true;
					scrollDOWN = true;
				} else {
					textOffsetY += (Resources.resGFonts[0].getHeight() >> 1);
					scrollUP = true;
					scrollDOWN = true;
				}

				if (textOffsetY > maxOffsetY) {
					textOffsetY = maxOffsetY;
					scrollUP = true;
					scrollDOWN = false;
				}
				needRepaint = true;
			}
		}

		// Leaving the pressed item's rectangle releases the simulated key in Keys, so
		// pointerReleased finds it no longer pressed and skips the action; this is how dragging
		// off a button cancels the tap.
		if (selectedCompId != COMP_ID_NONE) {
			if (!(rectItems[selectedCompId].contains(x, y))) {
				switch (selectedCompId) {
					case COMP_ID_SETTINGS:
						break;
					case COMP_ID_QUIT:
						Keys.keyReleased(-7);
						break;
					default:
						Keys.keyReleased(53);
						break;
				}
			}
		} else {
			selectedCompId = COMP_ID_NONE;
			selectorCompId = selectedCompId;
			mainCanvas.repaint();
		}
	}

	/**
	 * Completes a tap: a simulated key still held in Keys is replayed through keyReleased, so
	 * touch reuses the keyboard logic, and is then cleared. Afterwards nothing is highlighted.
	 */
	public void pointerReleased(int x, int y) {
		if (selectedCompId != COMP_ID_NONE) {
			switch (selectedCompId) {
				case COMP_ID_SETTINGS:
					// The left soft-key area acts only on the quit screen, just like the left soft
					// key in keyReleased.
					if (actualSceen == SCREEN_QUIT_GAME) {
						X.quitApp();
					}
					break;
				case COMP_ID_QUIT:
					if (Keys.isKeyPressed(-7)) {
						keyReleased(-7);
						Keys.keyReleased(-7);
					}
					break;
				default:
					activeButton = true;
					if (Keys.isKeyPressed(53)) {
						keyReleased(53);
						Keys.keyReleased(53);
					}
					break;

			}
		}
		selectedCompId = COMP_ID_NONE;
		selectorCompId = selectedCompId;
		mainCanvas.repaint();
	}

	/**
	 * Scrolls by half a line height per update while action 1 or 2 is held, using the system
	 * font's height when Resources.sysFont is set and bitmap font 0's height otherwise. The offset
	 * is clamped to 0 at the top and to the text height minus rectText's height at the bottom, and
	 * the arrow flags follow the clamp. Example: text 300 high in a 200-high area with step 7
	 * stops at offset 100, leaving only the up arrow.
	 */
	private void textMove() {
		if (Keys.isActionPressed(1)) {
			if (Resources.sysFont) {
				textOffsetY -= (Font.getDefaultFont().getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY -= (Resources.resGFonts[0].getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			}

			if (textOffsetY < 0) {
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}
			needRepaint = true;
		} else if (Keys.isActionPressed(2)) {
			int maxOffsetY = instruction.getTextHeight() - rectText.height;
			if (Resources.sysFont) {
				textOffsetY += (Font.getDefaultFont().getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY += (Resources.resGFonts[0].getHeight() >> 1);
				scrollUP = true;
				scrollDOWN = true;
			}

			if (textOffsetY > maxOffsetY) {
				textOffsetY = maxOffsetY;
				scrollUP = true;
				scrollDOWN = false;
			}
			needRepaint = true;
		}
	}
}
