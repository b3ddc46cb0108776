/*
 * Runs one play session as an IScreen. beforeShow loads images, sprites and fonts, lays out every
 * rectangle from the screen and sprite sizes, builds the instruction text and restarts the shared
 * game model in RMSObjects.game; afterHide releases the same resources. An integer status decides
 * what update, paint and the input handlers do: the running game, the in-game menu, the
 * instructions, and the confirm or result dialogs. Each status change goes through startAnimation:
 * the current components animate out, animationComponentsUpdate then switches status and animates
 * the new set in. Best score and earned coins are saved through RMSObjects connections 1 and 0
 * from the result and restart dialogs. Most touches outside the play area become simulated key
 * codes, so touch and key input both end up in keyReleased.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Built once per session with the chosen character; no resources are loaded until beforeShow.
 */
public class ScreenGame implements IScreen {
	private MainCanvas mainCanvas;
	/**
	 * One of the STATUS_ constants; also the row read from _animationSequence on every update, so
	 * it must stay within 0..7.
	 */
	private int status;
	/**
	 * Starts at 0 and is set to 1 by beforeInteruption; no code here sets it back, so
	 * afterInteruption restarts the game music only while it is still 0.
	 */
	private int interuption = 0;

	/**
	 * Status values double as row indices into the eight-row _animationSequence table.
	 */
	private static final int STATUS_GAME = 0;
	private static final int STATUS_INGAMEMENU = 1;
	private static final int STATUS_RESULTDIALOG = 2;
	private static final int STATUS_INSTRUCTIONS = 3;
	private static final int STATUS_TUTORIAL = 4;
	private static final int STATUS_RESTARTSCREEN = 5;
	private static final int STATUS_REALY_QUIT = 6;
	private static final int STATUS_MAIN_MENU = 7;

	/**
	 * Indices into rectItems. HINT and MENU reuse the two soft-key rectangles; 7 and 8 are never
	 * filled and stay null, which pointerPressed checks for.
	 */
	private static final int COMP_ID_HINT = 0;
	private static final int COMP_ID_MENU = 1;
	private static final int COMP_ID_RESUME = 2;
	private static final int COMP_ID_RESTART = 3;
	private static final int COMP_ID_SOUNDS = 4;
	private static final int COMP_ID_MAINMENU = 5;
	private static final int COMP_ID_INSTRUCTION = 6;
	private static final int TOTAL_COMP_IDS = 9;
	private static final int COMP_ID_RESTART_TXT = 0;
	private static final int COMP_ID_SOUNDS_TXT = 1;
	private static final int COMP_ID_MAINMENU_TXT = 2;
	private static final int COMP_ID_INSTRUCTION_TXT = 3;
	private static final int TOTAL_COMP_IDS_TXT = 9;

	/**
	 * Scratch tile counts, set by each tiling paint method just before its loops and passed to
	 * getWindowTileSprite.
	 */
	private int _totalColTiles;
	private int _totalRowTiles;
	/**
	 * Eight rows, one per status, with eleven slots each that hold _animationComponents indices or
	 * -1.
	 */
	private int[][] _animationSequence = new int[8][11];
	/**
	 * Only slots 0 to 8 are filled by initAnimationComponents; animationComponentsUpdate skips any
	 * null slot.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[19];
	private Rectangle[] rectItems_TXT = new Rectangle[9];
	private Rectangle[] rectItems = new Rectangle[9];
	/**
	 * The whole screen except the bottom soft-key strip; in game status, presses and releases
	 * inside it go to the game model and not to the buttons.
	 */
	private Rectangle rectGameArea;
	private Rectangle rectPanel;
	private Rectangle rectText;
	private Rectangle rectScore;
	private Rectangle rectBestScore;
	private Rectangle rectBB_BACK;
	private Rectangle rectBB_MENU;
	private Rectangle rectPlay;
	private Rectangle rectLeftFk;
	private Rectangle rectRightFk;
	private Rectangle rectTopBig;
	private Rectangle rectTopLittle;
	private Rectangle rectTopLittleTXT;
	private Rectangle rectTitle;
	private int selectedCompId;
	private int _iSelectedCharacter = 0;
	/**
	 * Static, so every ScreenGame instance shares them; initTxt replaces them on each beforeShow.
	 */
	private static PreparedText menuItem;
	private static PreparedText instruction;
	private static PreparedText actualScore;
	private static PreparedText actualCoins;
	private static PreparedText navigationKeysBB;
	/**
	 * Instruction scroll position in pixels. The scroll methods keep it at 0 or above and no
	 * larger than the text height minus rectText.height.
	 */
	private int textOffsetY;
	private boolean needRepaint;
	/**
	 * Which scroll arrows paintArrows draws. At the top only the down arrow shows, at the bottom
	 * only the up arrow, and both in between.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN = true;
	private Image _imgGameLogo;
	private Image _imgIconYes;
	private Image _imgIconNo;
	private Image _imgIconBack;
	private Sprite _sprCharacterUp;
	private Sprite _sprCharacterRight;
	private Sprite _sprCoinG;
	private Sprite _sprCoinW;
	private Sprite _sprCoinR;
	private Sprite _sprCoinT;
	private Sprite _sprCoin;
	private Sprite _sprArrows;
	private Sprite _sprButton;
	private Sprite _sprSelector;
	private Sprite _sprWindow;
	private Sprite _sprWorldTile;
	private Sprite _sprCheckBox;
	private Image _gameLogo;
	/**
	 * Static screen size, read once in the constructor and used by every later layout and paint
	 * call.
	 */
	private static int _WIDTH = 0;
	private static int _HEIGHT = 0;

	public ScreenGame(MainCanvas mainCanvas, int _iCharacter) {
		System.out.println("Start Screen Game");
		this.mainCanvas = mainCanvas;
		this._iSelectedCharacter = _iCharacter;
		initDimensions();
		status = STATUS_GAME;
		// The in-game menu opens with the first button, restart, selected.
		selectedCompId = COMP_ID_RESTART;
	}

	/**
	 * The order matters. The Resources arrays must be filled before initImages and initSprites
	 * read them. calculatePositions needs the window, arrow, button and check-box sprites and the
	 * logo. The animation components wrap the rectangles it builds. prepareTxt wraps text to
	 * rectText.width. restartGame gets the character sprites loaded just before.
	 */
	public void beforeShow() {
		Resources.loadImages(new int[] { 1, 2, 4, 3 });
		Resources.loadSprites(new int[] { 43, 40, 13, 14, 15, 16, 17, 18, 33, 32, 34, 35, 44, 45, 26, 27, 28, 24,
				25, 29, 39, 36, 19, 30, 31, 23, 23, 20, 21, 22, 41, 12, 42 });
		Resources.loadGFonts(new int[] { 0, 1 });
		loadCharacterGraphics(_iSelectedCharacter);
		initImages();
		initSprites();
		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();
		prepareTxt();
		RMSObjects.game.restartGame(_WIDTH, _HEIGHT,
				_sprCharacterUp, _sprCharacterRight);
	}

	/**
	 * Releases what beforeShow loaded, including the two character sprites for the selected
	 * character through freeGraphics.
	 */
	public void afterHide() {
		freeGraphics();
		Resources.freeImages(new int[] { 1, 2, 4, 3 });
		Resources.freeSprites(new int[] { 43, 40, 13, 14, 15, 16, 17, 18, 33, 32, 34, 35, 44, 45, 26, 27, 28, 24,
				25, 29, 39, 36, 19, 30, 31, 23, 23, 20, 21, 22, 41, 12, 42 });
		Resources.freeGFonts(new int[] { 0, 1 });
	}

	/**
	 * Maps character ids 7 to 12 to a pair of sprite slots, for example 9 loads slots 8 and 9. Any
	 * other id loads nothing and leaves both character sprites unchanged, null on a new instance.
	 */
	private void loadCharacterGraphics(int _iCharacter) {
		if (_iCharacter == 7) {
			Resources.loadSprites(new int[] { 0, 1 });
			_sprCharacterUp = Resources.resSprs[0];
			_sprCharacterRight = Resources.resSprs[1];
		} else if (_iCharacter == 8) {
			Resources.loadSprites(new int[] { 2, 3 });
			_sprCharacterUp = Resources.resSprs[2];
			_sprCharacterRight = Resources.resSprs[3];
		} else if (_iCharacter == 9) {
			Resources.loadSprites(new int[] { 8, 9 });
			_sprCharacterUp = Resources.resSprs[8];
			_sprCharacterRight = Resources.resSprs[9];
		} else if (_iCharacter == 10) {
			Resources.loadSprites(new int[] { 6, 7 });
			_sprCharacterUp = Resources.resSprs[6];
			_sprCharacterRight = Resources.resSprs[7];
		} else if (_iCharacter == 11) {
			Resources.loadSprites(new int[] { 4, 5 });
			_sprCharacterUp = Resources.resSprs[4];
			_sprCharacterRight = Resources.resSprs[5];
		} else if (_iCharacter == 12) {
			Resources.loadSprites(new int[] { 10, 11 });
			_sprCharacterUp = Resources.resSprs[10];
			_sprCharacterRight = Resources.resSprs[11];
		}
	}

	/**
	 * Mirrors loadCharacterGraphics: frees the same sprite pair for the id and clears both
	 * references; other ids do nothing.
	 */
	private void freeCharacterGraphics(int _iCharacter) {
		if (_iCharacter == 7) {
			Resources.freeSprites(new int[] { 0, 1 });
			_sprCharacterUp = null;
			_sprCharacterRight = null;
		} else if (_iCharacter == 8) {
			Resources.freeSprites(new int[] { 2, 3 });
			_sprCharacterUp = null;
			_sprCharacterRight = null;
		} else if (_iCharacter == 9) {
			Resources.freeSprites(new int[] { 8, 9 });
			_sprCharacterUp = null;
			_sprCharacterRight = null;
		} else if (_iCharacter == 10) {
			Resources.freeSprites(new int[] { 6, 7 });
			_sprCharacterUp = null;
			_sprCharacterRight = null;
		} else if (_iCharacter == 11) {
			Resources.freeSprites(new int[] { 4, 5 });
			_sprCharacterUp = null;
			_sprCharacterRight = null;
		} else if (_iCharacter == 12) {
			Resources.freeSprites(new int[] { 10, 11 });
			_sprCharacterUp = null;
			_sprCharacterRight = null;
		}
	}

	/**
	 * Takes its size from the canvas, so the layout is fixed for the life of the instance.
	 */
	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages() {
		_gameLogo = Resources.resImgs[1];
		_imgIconBack = Resources.resImgs[2];
		_imgIconYes = Resources.resImgs[3];
		_imgIconNo = Resources.resImgs[4];
	}

	private void initSprites() {
		_sprWindow = Resources.resSprs[41];
		_sprArrows = Resources.resSprs[43];
		_sprButton = Resources.resSprs[40];
		_sprSelector = Resources.resSprs[39];
		_sprCheckBox = Resources.resSprs[42];
	}

	/**
	 * Loads text bundle 0 before any getHashedString call. Menu and score text use font 0,
	 * instructions and navigation text use font 1.
	 */
	public void initTxt() {
		Resources.loadText(0);
		menuItem = new PreparedText(Resources.resGFonts[0]);
		actualScore = new PreparedText(Resources.resGFonts[0]);
		instruction = new PreparedText(Resources.resGFonts[1]);
		menuItem = new PreparedText(Resources.resGFonts[0]);
		navigationKeysBB = new PreparedText(Resources.resGFonts[1]);
	}

	// Rows are screen states, entries are indices into _animationComponents; -1 marks an unused slot.
	private void initAnimationSequences() {
		// While playing, only the two soft-key components (6 and 7) animate.
		_animationSequence[STATUS_GAME][0] = 6;
		_animationSequence[STATUS_GAME][1] = 7;
		_animationSequence[STATUS_GAME][2] = -1;
		_animationSequence[STATUS_GAME][3] = -1;
		_animationSequence[STATUS_GAME][4] = -1;
		_animationSequence[STATUS_GAME][5] = -1;
		_animationSequence[STATUS_GAME][6] = -1;
		_animationSequence[STATUS_GAME][7] = -1;
		_animationSequence[STATUS_GAME][8] = -1;
		_animationSequence[STATUS_GAME][9] = -1;
		_animationSequence[STATUS_GAME][10] = -1;

		// The in-game menu animates the four buttons (0 to 3), both soft keys and the logo (8).
		_animationSequence[STATUS_INGAMEMENU][0] = 0;
		_animationSequence[STATUS_INGAMEMENU][1] = 1;
		_animationSequence[STATUS_INGAMEMENU][2] = 2;
		_animationSequence[STATUS_INGAMEMENU][3] = 3;
		_animationSequence[STATUS_INGAMEMENU][4] = 7;
		_animationSequence[STATUS_INGAMEMENU][5] = 8;
		_animationSequence[STATUS_INGAMEMENU][6] = 6;
		_animationSequence[STATUS_INGAMEMENU][7] = -1;
		_animationSequence[STATUS_INGAMEMENU][8] = -1;
		_animationSequence[STATUS_INGAMEMENU][9] = -1;
		_animationSequence[STATUS_INGAMEMENU][10] = -1;

		// Instructions and the three dialogs animate the soft keys plus the panel (4) and the text
		// area (5).
		_animationSequence[STATUS_INSTRUCTIONS][0] = 7;
		_animationSequence[STATUS_INSTRUCTIONS][1] = 4;
		_animationSequence[STATUS_INSTRUCTIONS][2] = 5;
		_animationSequence[STATUS_INSTRUCTIONS][3] = 6;
		_animationSequence[STATUS_INSTRUCTIONS][4] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][5] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][6] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][7] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][8] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][9] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][10] = -1;

		_animationSequence[STATUS_REALY_QUIT][0] = 6;
		_animationSequence[STATUS_REALY_QUIT][1] = 7;
		_animationSequence[STATUS_REALY_QUIT][2] = 4;
		_animationSequence[STATUS_REALY_QUIT][3] = 5;
		_animationSequence[STATUS_REALY_QUIT][4] = -1;
		_animationSequence[STATUS_REALY_QUIT][5] = -1;
		_animationSequence[STATUS_REALY_QUIT][6] = -1;
		_animationSequence[STATUS_REALY_QUIT][7] = -1;
		_animationSequence[STATUS_REALY_QUIT][8] = -1;
		_animationSequence[STATUS_REALY_QUIT][9] = -1;
		_animationSequence[STATUS_REALY_QUIT][10] = -1;

		_animationSequence[STATUS_RESTARTSCREEN][0] = 6;
		_animationSequence[STATUS_RESTARTSCREEN][1] = 7;
		_animationSequence[STATUS_RESTARTSCREEN][2] = 4;
		_animationSequence[STATUS_RESTARTSCREEN][3] = 5;
		_animationSequence[STATUS_RESTARTSCREEN][4] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][5] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][6] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][7] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][8] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][9] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][10] = -1;

		_animationSequence[STATUS_RESULTDIALOG][0] = 6;
		_animationSequence[STATUS_RESULTDIALOG][1] = 7;
		_animationSequence[STATUS_RESULTDIALOG][2] = 4;
		_animationSequence[STATUS_RESULTDIALOG][3] = 5;
		_animationSequence[STATUS_RESULTDIALOG][4] = -1;
		_animationSequence[STATUS_RESULTDIALOG][5] = -1;
		_animationSequence[STATUS_RESULTDIALOG][6] = -1;
		_animationSequence[STATUS_RESULTDIALOG][7] = -1;
		_animationSequence[STATUS_RESULTDIALOG][8] = -1;
		_animationSequence[STATUS_RESULTDIALOG][9] = -1;
		_animationSequence[STATUS_RESULTDIALOG][10] = -1;

		// Nothing animates in the tutorial, so a transition out of it completes on the next
		// update.
		_animationSequence[STATUS_TUTORIAL][0] = -1;
		_animationSequence[STATUS_TUTORIAL][1] = -1;
		_animationSequence[STATUS_TUTORIAL][2] = -1;
		_animationSequence[STATUS_TUTORIAL][3] = -1;
		_animationSequence[STATUS_TUTORIAL][4] = -1;
		_animationSequence[STATUS_TUTORIAL][5] = -1;
		_animationSequence[STATUS_TUTORIAL][6] = -1;
		_animationSequence[STATUS_TUTORIAL][7] = -1;
		_animationSequence[STATUS_TUTORIAL][8] = -1;
		_animationSequence[STATUS_TUTORIAL][9] = -1;
		_animationSequence[STATUS_TUTORIAL][10] = -1;
	}

	/**
	 * Fixes the slot layout: 0 restart, 1 sounds, 2 instructions, 3 main menu, 4 panel, 5 text
	 * area, 6 rectLeftFk, 7 rectRightFk, 8 logo. Buttons alternate show modes 0 and 1 and the
	 * panel-like parts use 2. showAnimationComponent and hideAnimationComponent reuse the same
	 * per-slot modes.
	 */
	private void initAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_RESTART], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[0].startShowAnimation(0);

		_animationComponents[1] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_SOUNDS], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[1].startShowAnimation(1);

		_animationComponents[2] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_INSTRUCTION], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[2].startShowAnimation(0);

		_animationComponents[3] = new AnimationComponent(mainCanvas,
				rectItems[COMP_ID_MAINMENU], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[3].startShowAnimation(1);

		_animationComponents[4] = new AnimationComponent(mainCanvas,
				rectPanel, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[4].startShowAnimation(2);

		_animationComponents[5] = new AnimationComponent(mainCanvas,
				rectText, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[5].startShowAnimation(2);

		_animationComponents[6] = new AnimationComponent(mainCanvas,
				rectLeftFk, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[6].startShowAnimation(1);

		_animationComponents[7] = new AnimationComponent(mainCanvas,
				rectRightFk, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[7].startShowAnimation(0);

		_animationComponents[8] = new AnimationComponent(mainCanvas, rectTopBig,
				_WIDTH, _HEIGHT, 0, 0);
		_animationComponents[8].startShowAnimation(2);
	}

	/**
	 * Restarts all nine components whatever the status; which ones actually advance is decided per
	 * status in animationComponentsUpdate.
	 */
	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(0);
		_animationComponents[1].startShowAnimation(1);
		_animationComponents[2].startShowAnimation(0);
		_animationComponents[3].startShowAnimation(1);
		_animationComponents[4].startShowAnimation(2);
		_animationComponents[5].startShowAnimation(2);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8].startShowAnimation(2);
	}

	/**
	 * Same slots and modes as showAnimationComponent, but starts the hide animation.
	 */
	private void hideAnimationComponent() {
		_animationComponents[0].startHideAnimation(0);
		_animationComponents[1].startHideAnimation(1);
		_animationComponents[2].startHideAnimation(0);
		_animationComponents[3].startHideAnimation(1);
		_animationComponents[4].startHideAnimation(2);
		_animationComponents[5].startHideAnimation(2);
		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(0);
		_animationComponents[8].startHideAnimation(2);
	}

	/**
	 * Drops references to the logo and check box; the Resources entries themselves are freed in
	 * afterHide.
	 */
	private void freeGraphics() {
		_gameLogo = null;
		_sprCheckBox = null;
		freeCharacterGraphics(_iSelectedCharacter);
	}

	/**
	 * The instruction text is string 1, a blank line, then the controls string, wrapped to the
	 * text area's width, with lines drawn 2 pixels closer. It also loads the best score so
	 * saveBestScore has something to compare with.
	 */
	private void prepareTxt() {
		initTxt();

		String controls = "";
		controls = Resources.resTexts[0].getHashedString(17) + "\n\n\n\n" + "\n\n\n\n";
		controls = Resources.resTexts[0].getHashedString(16);
		instruction.prepareText(Resources.resTexts[0]
		                                           .getHashedString(1)
		                                           + "\n\n" + controls, rectText.width);
		instruction.setLineHeightCorrection(-2);
		loadBestScore();
	}

	/**
	 * Best stored score; saveBestScore only writes when the current score is above it.
	 */
	int bestScoreSave = 0;
	private int scoresCount = 0;

	/**
	 * Opens connection 1 and creates the store when loading fails. The first entry of the list for
	 * game 0 is taken as the best score. With a null or empty list, bestScoreSave keeps its
	 * earlier value.
	 */
	private void loadBestScore() {
		RMSObjects.createRMSConnect(1);
		if (!RMSObjects.rmsConnects[1].load()) {
			RMSObjects.rmsConnects[1].create();
		}
		Vector scores = RMSObjects.bestScores
		.getScoresForGame(0);
		if (scores != null) {
			scoresCount = scores.size();
		}
		PowV2ScoreItem scoreItem = null;
		if (scoresCount > 0) {
			scoreItem = (PowV2ScoreItem) scores.elementAt(0);
			bestScoreSave = scoreItem.scoreValue;
		}
	}

	/**
	 * Coin total read from connection 0; saveEarnedCoins adds the round's coins to it.
	 */
	private int _iCoins = 0;
	private int _iCoinsCount = 0;
	/**
	 * Panel height rounded down to whole window tiles, for example 270 with 16-pixel tiles gives
	 * 256.
	 */
	int _finalHeight;
	int _off;

	/**
	 * Same pattern as loadBestScore on connection 0: the first entry's value becomes the stored
	 * coin total.
	 */
	private void loadCoinsCount() {
		RMSObjects.createRMSConnect(0);
		if (!RMSObjects.rmsConnects[0].load()) {
			RMSObjects.rmsConnects[0].create();
		}
		Vector scores = RMSObjects.coinsCount
		.getScoresForGame(0);
		if (scores != null) {
			_iCoinsCount = scores.size();
		}
		PowV2ScoreItem scoreItem = null;
		if (_iCoinsCount > 0) {
			scoreItem = (PowV2ScoreItem) scores.elementAt(0);
			_iCoins = scoreItem.scoreValue;
		}
	}

	/**
	 * Writes only when the round beat bestScoreSave, for example a best of 120 and a score of 150
	 * stores 150 at position 0 and saves; a score of 100 writes nothing. bestScoreSave is not
	 * updated here, so callers that stay on this screen call loadBestScore afterwards.
	 */
	private void saveBestScore() {
		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId = 0;
		scoreItem.scorePos = 0;
		scoreItem.userName = "0";
		if (RMSObjects.game.getScore() > bestScoreSave) {
			scoreItem.scoreValue = RMSObjects.game.getScore();
			RMSObjects.bestScores.userName = Integer.toString(0);
			RMSObjects.bestScores.insertScoreItem(scoreItem, 0);
			if (!RMSObjects.rmsConnects[1].isExist()) {
				RMSObjects.rmsConnects[1].create();
			}
			RMSObjects.rmsConnects[1].save();
		}
	}

	/**
	 * Returns early when nothing was earned. Otherwise it reloads the stored total first so the
	 * sum is current, for example 40 stored plus 15 earned saves 55.
	 */
	private void saveEarnedCoins() {
		if (RMSObjects.game.getEarnedCoins() <= 0)
			return;

		loadCoinsCount();

		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId = 0;
		scoreItem.scorePos = 0;
		scoreItem.userName = "0";

		int saveCoins = _iCoins + RMSObjects.game.getEarnedCoins();

		scoreItem.scoreValue = saveCoins;
		RMSObjects.coinsCount.userName = Integer.toString(0);
		RMSObjects.coinsCount.insertCoins(scoreItem, 0);

		RMSObjects.createRMSConnect(0);
		if (!RMSObjects.rmsConnects[0].isExist()) {
			RMSObjects.rmsConnects[0].create();
		}
		RMSObjects.rmsConnects[0].save();
		// The round's coins are in the stored total now, so a later save of the same round adds
		// only what it earns after this one.
		RMSObjects.game.setEarnedCoins(0);
	}

	/**
	 * A running game is paused into the in-game menu, and the music stops whatever the status.
	 */
	public void beforeInteruption() {
		if (status == STATUS_GAME) {
			setGameMenuStatus();
		}

		MainCanvas.soundManager.Stop();

		interuption = 1;
	}

	/**
	 * Restarts the looping game music only when sound is enabled and interuption is still 0.
	 */
	public void afterInteruption() {
		if (interuption == 0) {
			if (MainCanvas.soundManager.IsSoundOn())
				MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
		}
	}

	/**
	 * Example with a 240x320 screen and 16x16 window tiles: half width 120, 120 % 16 = 8, so the
	 * horizontal offset is 8. The top offset is 32 and the bottom 16, so the panel height is 272,
	 * already whole tiles, giving rectPanel (8, 32, 224, 272). A zero remainder would use one
	 * whole tile as the offset.
	 */
	private void calculatePositions() {
		int _windowWidth = _WIDTH >> 1;
		int _offsetX = _windowWidth % _sprWindow.getWidth() > 0 ? _windowWidth
				% _sprWindow.getWidth() : _sprWindow.getWidth();
		int _offsetTopY = _sprWindow.getHeight() + _sprWindow.getWidth();
		int _offsetBottomY = _sprWindow.getWidth();
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
		_finalHeight = _panelHeight % _sprWindow.getWidth() == 0 ? _panelHeight
				: _panelHeight - _panelHeight % _sprWindow.getWidth();
		this._off = _offsetX;
		rectPanel = new Rectangle(_offsetX, _offsetTopY, _WIDTH
				- (_offsetX << 1), _finalHeight);

		// The text area sits one window tile inside the panel on each side and one arrow height
		// inside it top and bottom, leaving room for the scroll arrows.
		rectText = new Rectangle(_offsetX + _sprWindow.getWidth(),
				_offsetTopY + _sprArrows.getHeight(), _WIDTH - (_offsetX << 1)
				- (_sprWindow.getWidth() << 1), _finalHeight
				- (_sprArrows.getHeight() << 1));
		// With 16-pixel buttons and the panel above: 224 - 32 = 192, 192 % 16 = 0, so the buttons
		// start at 8 + 16 = 24 and run 240 - 48 = 192 pixels wide.
		int _iButtonWidth = rectPanel.width - (_sprButton.getWidth() << 1);
		int _iButtonOffsetX = _iButtonWidth % _sprButton.getWidth() > 0 ? _iButtonWidth
				% _sprButton.getWidth()
				: rectPanel.x + _sprButton.getWidth();
		int _iButtonOffsetY = rectPanel.y + _sprWindow.getHeight()
				+ _sprButton.getHeight();

		// Buttons start five button heights above the vertical centre. Each is three tiles tall,
		// and the step of four heights leaves a one-tile gap; with 16-pixel tiles on a 320-high
		// screen they sit at y 80, 144, 208 and 272. The top-to-bottom order matches the up and
		// down ring in keyReleasedMenuGame.
		_iButtonOffsetY = (_HEIGHT >> 1) - _sprButton.getHeight() * 5;
		rectItems[COMP_ID_RESTART] = new Rectangle(_iButtonOffsetX, _iButtonOffsetY,
				_WIDTH - (_iButtonOffsetX << 1),
				_sprButton.getHeight()  * 3);
		_iButtonOffsetY += _sprButton.getHeight() << 2;
		rectItems[COMP_ID_SOUNDS] = new Rectangle(_iButtonOffsetX, _iButtonOffsetY,
				_WIDTH - (_iButtonOffsetX << 1),
				_sprButton.getHeight()  * 3);
		_iButtonOffsetY += _sprButton.getHeight() << 2;
		rectItems[COMP_ID_INSTRUCTION] = new Rectangle(_iButtonOffsetX, _iButtonOffsetY,
				_WIDTH - (_iButtonOffsetX << 1),
				_sprButton.getHeight()  * 3);
		_iButtonOffsetY += _sprButton.getHeight() << 2;
		rectItems[COMP_ID_MAINMENU] = new Rectangle(_iButtonOffsetX, _iButtonOffsetY,
				_WIDTH - (_iButtonOffsetX << 1),
				_sprButton.getHeight()  * 3);
		// x is the screen centre because paintGameLogo anchors the logo with HCENTER.
		rectTopBig = new Rectangle((_WIDTH >> 1), _gameLogo.getWidth() >> 4,
				_gameLogo.getWidth(), _gameLogo.getHeight());
		// A six by three tile box. x steps back three tile heights from the centre, which centres
		// it when the tiles are square.
		rectScore = new Rectangle((_WIDTH >> 1) - _sprWindow.getHeight() * 3,
				0 + ( _sprWindow.getHeight() >> 1),
				_sprWindow.getWidth() * 6, _sprWindow.getHeight() * 3);
		// Despite the names, rectRightFk is the bottom-left corner and rectLeftFk the
		// bottom-right, each twice the check-box size.
		rectRightFk = new Rectangle(0, _HEIGHT
				- (_sprCheckBox.getHeight() << 1), _sprCheckBox
				.getWidth() << 1, _sprCheckBox.getHeight() << 1);
		rectLeftFk = new Rectangle(_WIDTH - (_sprCheckBox.getWidth() << 1),
				_HEIGHT - (_sprCheckBox.getHeight() << 1), _sprCheckBox
				.getWidth() << 1, _sprCheckBox.getHeight() << 1);
		// Touch hit-testing reaches the soft keys through these slots: HINT is the bottom-left
		// rectangle and MENU the bottom-right.
		rectItems[COMP_ID_HINT] = rectRightFk;
		rectItems[COMP_ID_MENU] = rectLeftFk;
		rectGameArea = new Rectangle(0, 0, _WIDTH, _HEIGHT - rectRightFk.height);
		calculateWindowTiles();
	}

	private int _iTotalColRectTile = 0;
	private int _iTotalRowRectTile = 0;
	private int _iTotalColWindowsTile = 0;
	private int _iTotalRowWindowsTile = 0;
	private int _iTotalColButtonTile = 0;
	private int _iTotalRowButtonTile = 0;

	/**
	 * Tile counts let getWindowTileSprite tell edge tiles from inner ones; with the example layout
	 * the panel is 224 / 16 = 14 columns by 272 / 16 = 17 rows. Button rows are fixed at 3 to
	 * match the three-tile button height, and all buttons share the instruction button's width.
	 */
	private void calculateWindowTiles() {
		_iTotalColWindowsTile = (_WIDTH - (_off << 1)) / _sprWindow.getWidth();
		_iTotalRowWindowsTile = rectPanel.height / _sprWindow.getWidth();
		_iTotalColButtonTile = rectItems[COMP_ID_INSTRUCTION].width / _sprButton.getWidth();
		_iTotalRowButtonTile = 3;
		_iTotalColRectTile = (_WIDTH - (_off << 1)) / _sprWindow.getWidth();
		_iTotalRowRectTile = rectPanel.height / _sprWindow.getWidth();
	}

	int cycle = 10;

	/**
	 * Transition phases: stop, show and hide. _sequence holds the phase and changeSequence asks
	 * animationController to start it.
	 */
	private int _sequenceStop = 0;
	private int _sequenceShow = 1;
	private int _sequenceHide = 2;
	private int _sequence = _sequenceStop;
	boolean changeSequence = false;
	/**
	 * Status to switch to once the hide animation ends; also read by update to halt the game while
	 * the result dialog is pending.
	 */
	private int nextScreen;

	/**
	 * Runs every frame. Pending animations start first, then the components advance. While the
	 * result dialog is the target, nothing else runs, and nextScreen keeps that value until
	 * another startAnimation call.
	 */
	public void update(long lastRunLenght) {
		animationController();
		animationComponentsUpdate();
		if (nextScreen == STATUS_RESULTDIALOG) {
			return;
		}
		// Game over requests the result dialog only once: on the next frame nextScreen already
		// equals STATUS_RESULTDIALOG and update returns early.
		if (status == STATUS_GAME) {
			RMSObjects.game.update(lastRunLenght);
			if (RMSObjects.game.isGameOver()) {
				startAnimation(true, STATUS_RESULTDIALOG);
			}
			mainCanvas.repaint();
		}
		if (status == STATUS_RESULTDIALOG) {
			RMSObjects.game.update(lastRunLenght);
			System.out.println("resut");
			mainCanvas.repaint();
		}
		// Scroll keys are polled each frame while the instructions show, and repaint happens only
		// when the offset moved.
		if (status == STATUS_INSTRUCTIONS) {
			needRepaint = false;
			textMove();
			if (needRepaint)
				mainCanvas.repaint();
		}
		if (status == STATUS_INGAMEMENU) {

		}
	}

	/**
	 * Does nothing when the text fits in the area less two window tiles. Each frame with up
	 * (action 1) or down (action 2) held moves half a font line, using the system or resource font
	 * to match the drawing. Example with a 14-pixel font: the step is 7, and an offset of 3 going
	 * up becomes -4, is clamped to 0, and leaves only the down arrow.
	 */
	public void textMove() {
		if (instruction.getTextHeight() < rectText.height
				- (_sprWindow.getHeight() << 1))
			return;

		needRepaint = false;
		if (Keys.isActionPressed(1)) {
			if (Resources.sysFont) {
				textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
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

			// Largest offset that still fills the area, for example 400 pixels of text in a
			// 240-pixel area gives 160.
			int maxOffsetY = instruction.getTextHeight() - rectText.height;

			if (Resources.sysFont) {
				textOffsetY += Font.getDefaultFont().getHeight() >> 1;
				scrollUP = true;
				scrollDOWN = true;
			} else {
				textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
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

		if (needRepaint)
			mainCanvas.repaint();
	}

	/**
	 * Consumes a pending changeSequence exactly once and starts the show or hide animation on all
	 * components; the return value is always false.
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
	 * Advances only the components listed for the current status, and only while
	 * isComponentAnimated() returns false. A frame where none of them needed work ends the phase.
	 * After hide, status becomes nextScreen and a show is queued; after show, the phase stops.
	 * Example: game over sets hide, the soft keys hide, status becomes the result dialog, then its
	 * four components show.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationSequence[status].length; i++) {

			if (_animationSequence[status][i] != -1
					&& _animationComponents[_animationSequence[status][i]] != null) {

				if (!_animationComponents[_animationSequence[status][i]]
						.isComponentAnimated()) {
					_animationComponents[_animationSequence[status][i]].update();
					if (status == STATUS_GAME) {
					}
					mainCanvas.repaint();
					_return = true;
				}
			}
		}
		if (!_return) {
			if (_sequence == _sequenceHide) {
				// Leaving for the main menu replaces the whole screen here, before status would be
				// set to the unused main-menu row.
				if (nextScreen == STATUS_MAIN_MENU) {
					startMenuScreen();
				}
				_sequence = _sequenceShow;
				status = nextScreen;
				changeSequence = true;
			} else if (_sequence == _sequenceShow) {
				_sequence = _sequenceStop;
			}
		}
	}

	/**
	 * Every caller passes true, so each call queues a hide of the current components followed by a
	 * switch to nextScreen.
	 */
	private void startAnimation(boolean changeSequencem, int nextScreen) {
		changeSequence = changeSequencem;
		this.nextScreen = nextScreen;
		_sequence = _sequenceHide;
	}

	/**
	 * Replaces this screen with the main menu and switches the music only when sound is on.
	 */
	private void startMenuScreen() {
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
		if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		}
	}

	/**
	 * Each status paints its own layers, and the soft keys are painted last so they sit on top.
	 */
	public void paint(Graphics g) {
		switch (status) {
		case STATUS_GAME:
			RMSObjects.game.paint(g, status);
			paintGameScoreTop(g);
			break;
		case STATUS_RESULTDIALOG:
			paintBackgroundColor(g);
			paintTiledWindow(g);
			paintMessage(g);
			break;
		case STATUS_INSTRUCTIONS:
			paintBackgroundColor(g);
			paintTiledWindow(g);
			paintInstrusctionTxt(g);
			paintArrows(g);
			break;
		case STATUS_INGAMEMENU:
			paintBackgroundColor(g);
			paintGameLogo(g);
			paintOptionsItems(g);
			break;
		case STATUS_TUTORIAL:
			break;
		case STATUS_MAIN_MENU:

			break;
		case STATUS_RESTARTSCREEN:
			paintBackgroundColor(g);
			paintTiledWindow(g);
			paintMessage(g);
			break;
		case STATUS_REALY_QUIT:
			paintBackgroundColor(g);
			paintTiledWindow(g);
			paintMessage(g);
			break;
		default:
			break;
		}
		paintFK(g);
	}

	/**
	 * Draws the segment from the last press point to the last release point stored in cood.
	 */
	private void paintLine(Graphics g) {
		g.setColor(0x000000);
		g.drawLine(cood[0], cood[1], cood[2], cood[3]);
	}

	/**
	 * Fills the whole screen with a light green.
	 */
	private void paintBackgroundColor(Graphics g) {
		g.setColor(0xB4EC5D);
		g.fillRect(0, 0, _WIDTH, _HEIGHT);
	}

	public void paintGameLogo(Graphics g) {
		g.drawImage(_gameLogo, rectTopBig.x, rectTopBig.y, Graphics.TOP
				| Graphics.HCENTER);
	}

	/**
	 * All labels wrap to the instruction button's width, which equals every button's width. The
	 * sound label joins string 28 with the on or off string for the current sound state, and the
	 * selector is drawn last so it covers the buttons.
	 */
	private void paintOptionsItems(Graphics g) {

		paintOptionsButtons(g, COMP_ID_RESTART, false);
		menuItem.prepareText(Resources.resTexts[0]
		                                           .getHashedString(25), rectItems[COMP_ID_INSTRUCTION].width);
		menuItem.drawText(g, rectItems[COMP_ID_RESTART],
				0, Graphics.VCENTER | Graphics.HCENTER);
		paintOptionsButtons(g, COMP_ID_INSTRUCTION, false);
		menuItem.prepareText(Resources.resTexts[0]
		                                           .getHashedString(22), rectItems[COMP_ID_INSTRUCTION].width);
		menuItem.drawText(g, rectItems[COMP_ID_INSTRUCTION],
				0, Graphics.VCENTER | Graphics.HCENTER);
		paintOptionsButtons(g, COMP_ID_SOUNDS, false);
		menuItem.prepareText(Resources.resTexts[0]
		                                           .getHashedString(28)
		                                                           + " "
		                                                           + (MainCanvas.soundManager
		                                                        		   .IsSoundOn() ? Resources.resTexts[0].getHashedString(26)
		                                                                   : Resources.resTexts[0]
		                                                                                              				                .getHashedString(27)),
		                                                                                              				                rectItems[COMP_ID_INSTRUCTION].width);
		menuItem.drawText(g, rectItems[COMP_ID_SOUNDS],
				0, Graphics.VCENTER | Graphics.HCENTER);

		paintOptionsButtons(g, COMP_ID_MAINMENU, true);
		menuItem.prepareText(Resources.resTexts[0]
		                                           .getHashedString(19), rectItems[COMP_ID_INSTRUCTION].width);
		menuItem.drawText(g, rectItems[COMP_ID_MAINMENU],
				0, Graphics.VCENTER | Graphics.HCENTER);
		paintOptionsSelector(g);
	}

	/**
	 * Tiles the button sprite over the item's rectangle column by column; getWindowTileSprite
	 * gives corner and edge frames at the borders and the fill frame inside.
	 */
	private void paintOptionsButtons(Graphics g, int _item, boolean music) {
		int _iTileX = 0;
		int _iTileY = 0;
		_totalColTiles = _iTotalColButtonTile;
		_totalRowTiles = _iTotalRowButtonTile;
		for (int _x = rectItems[_item].x; _x < rectItems[_item].x
		+ rectItems[_item].width; _x += _sprButton.getWidth()) {
			for (int _y = rectItems[_item].y; _y < rectItems[_item].y
			+ rectItems[_item].height; _y += _sprButton.getHeight()) {
				_sprButton.setFrame(getWindowTileSprite(_iTileX, _iTileY,
						_totalColTiles, _totalRowTiles));
				_sprButton.setPosition(_x, _y);
				_sprButton.paint(g);
				_iTileY++;
			}
			_iTileY = 0;
			_iTileX++;
		}
	}

	/**
	 * Places the selector's top-left corner at the centre of the selected rectangle; nothing is
	 * drawn when selectedCompId is outside rectItems.
	 */
	private void paintOptionsSelector(Graphics g) {
		_sprSelector.setFrame(0);
		for (int _iDx = 0; _iDx < rectItems.length; _iDx++) {
			if (_iDx == selectedCompId) {
				_sprSelector.setPosition(rectItems[_iDx].getCenterX(),
						rectItems[_iDx].getCenterY());
				_sprSelector.paint(g);
				return;
			}
		}
	}

	/**
	 * Picks a frame from a 3x3 border set: 0 1 2 on the top row, 3 4 5 in the middle, 6 7 8 at the
	 * bottom. For 14 columns and 17 rows, (0,0) gives 0, (5,0) gives 1, (13,0) gives 2, (0,8)
	 * gives 3, (5,8) gives 4, (13,8) gives 5, (0,16) gives 6, (5,16) gives 7 and (13,16) gives 8.
	 */
	private int getWindowTileSprite(int _x, int _y, int totalCols, int totalRows) {
		if ((_y == 0) && (_x == 0))
			return 0;
		if ((_y == 0) && (_x < totalCols - 1) && (_x > 0))
			return 1;
		if ((_y == 0) && (_x == totalCols - 1))
			return 2;
		if ((_y == totalRows - 1) && (_x == 0))
			return 6;
		if ((_x == 0) && (_y < totalRows - 1) && (_y > 0))
			return 3;
		if ((_x == totalCols - 1) && (_y < totalRows - 1) && (_y > 0))
			return 5;
		if ((_y == totalRows - 1) && (_x < totalCols - 1) && (_x > 0))
			return 7;
		if ((_y == totalRows - 1) && (_x == totalCols - 1))
			return 8;
		return 4;
	}

	/**
	 * Same tiling as the buttons, over rectPanel, with the counts from calculateWindowTiles.
	 */
	private void paintTiledWindow(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;
		for (int x = rectPanel.x; x < rectPanel.x + rectPanel.width; x += _sprWindow
				.getWidth()) {
			for (int y = rectPanel.y; y < rectPanel.y + rectPanel.height; y += _sprWindow
					.getHeight()) {
				_sprWindow.setFrame(getWindowTileSprite(_actualTileX,
						_actualTileY, _iTotalColRectTile, _iTotalRowRectTile));
				_sprWindow.setPosition(x, y);
				_sprWindow.paint(g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
	}

	/**
	 * The offset shifts the text up inside rectText, which is how scrolling shows later lines.
	 */
	private void paintInstrusctionTxt(Graphics g) {
		instruction.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * No arrows when the text fits. The up arrow (frame 0) goes two arrow heights above the panel
	 * and the down arrow (frame 1) one arrow height below it. The x term is (x + width) >> 1,
	 * since + binds tighter than >>, so with the example panel it is (8 + 224) / 2 = 116, less a
	 * quarter arrow width.
	 */
	private void paintArrows(Graphics g) {
		if (instruction.getTextHeight() < rectText.height)
			return;
		if (scrollDOWN && scrollUP) {
			_sprArrows.setPosition((rectPanel.x + rectPanel.width >> 1)
					- (_sprArrows.getWidth() >> 2), rectPanel.y
					- (_sprArrows.getHeight() << 1));
			_sprArrows.setFrame(0);
			_sprArrows.paint(g);

			_sprArrows.setPosition((rectPanel.x + rectPanel.width >> 1)
					- (_sprArrows.getWidth() >> 2), rectPanel.y
					+ rectPanel.height + _sprArrows.getHeight());
			_sprArrows.setFrame(1);
			_sprArrows.paint(g);

		} else if (!scrollDOWN && scrollUP) {
			_sprArrows.setPosition((rectPanel.x + rectPanel.width >> 1)
					- (_sprArrows.getWidth() >> 2), rectPanel.y
					- (_sprArrows.getHeight() << 1));
			_sprArrows.setFrame(0);
			_sprArrows.paint(g);
		} else if (scrollDOWN && !scrollUP) {
			_sprArrows.setPosition((rectPanel.x + rectPanel.width >> 1)
					- (_sprArrows.getWidth() >> 2), rectPanel.y
					+ rectPanel.height + _sprArrows.getHeight());
			_sprArrows.setFrame(1);
			_sprArrows.paint(g);
		}
	}

	/**
	 * Each dialog shows its own string, wrapped to the text area and offset by half its own
	 * height.
	 */
	private void paintMessage(Graphics g) {
		if (status == STATUS_REALY_QUIT) {
			menuItem.prepareText(
					Resources.resTexts[0]
					                   .getHashedString(77),
					                   rectText.width);
			menuItem.drawText(g, rectText, menuItem.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		} else if (status == STATUS_RESTARTSCREEN) {
			menuItem.prepareText(
					Resources.resTexts[0]
					                   .getHashedString(78),
					                   rectText.width);
			menuItem.drawText(g, rectText, menuItem.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		} else if (status == STATUS_RESULTDIALOG) {
			String text = Resources.resTexts[0]
			                                 .getHashedString(13)
			                                		 + "\n"
			                                		 + Resources.resTexts[0]
			                                		                      				                .getHashedString(10)
			                                		                      				                + " : "
			                                		                      				                + RMSObjects.game
			                                		                      				                .getScore()
			                                		                      				                + "\n"
			                                		                      				                + Resources.resTexts[0]
			                                		                      				                                     				                .getHashedString(52);
			menuItem.prepareText(text, rectText.width);
			menuItem.drawText(g, rectText, menuItem.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		} else if ((status == STATUS_GAME) && (RMSObjects.game.isInitGame())) {
			menuItem.prepareText("PRESS 5 TO START THE GAME", rectText.width);
			menuItem.drawText(g, rectText, menuItem.getTextHeight() >> 1,
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * Draws a six by three tile box and the score padded to four digits, for example 7 becomes
	 * 0007, 42 becomes 0042, and 12345 stays 12345.
	 */
	private void paintGameScoreTop(Graphics g) {
		int _iTileX = 0;
		int _iTileY = 0;
		_totalColTiles = 6;
		_totalRowTiles = 3;
		for (int _x = rectScore.x; _x < rectScore.x + rectScore.width; _x += _sprWindow
				.getWidth()) {
			for (int _y = rectScore.y; _y < rectScore.y + rectScore.height; _y += _sprWindow
					.getHeight()) {
				_sprWindow.setFrame(getWindowTileSprite(_iTileX, _iTileY,
						_totalColTiles, _totalRowTiles));
				_sprWindow.setPosition(_x, _y);
				_sprWindow.paint(g);
				_iTileY++;
			}
			_iTileY = 0;
			_iTileX++;
		}
		String score = RMSObjects.game.getScore() + "";
		String addscore = "0000";
		if (score.length() == 1)
			addscore = "000";
		else if (score.length() == 2)
			addscore = "00";
		else if (score.length() == 3)
			addscore = "0";
		else
			addscore = "";
		actualScore.prepareText(addscore + RMSObjects.game.getScore(),
				rectScore.width);
		actualScore.drawText(g, rectScore, 0,Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * Every branch replaces the initial padding, so both numbers pad to four digits just as in
	 * paintGameScoreTop. The score is right-aligned and the best score left-aligned.
	 */
	private void paintPanelTop(Graphics g) {
		String score = RMSObjects.game.getScore() + "";
		String addscore = "000000";
		if (score.length() == 1)
			addscore = "000";
		else if (score.length() == 2)
			addscore = "00";
		else if (score.length() == 3)
			addscore = "0";
		else
			addscore = "";
		actualScore.prepareText(addscore + RMSObjects.game.getScore(),
				rectScore.width);
		actualScore.drawText(g, rectScore, 0, Graphics.VCENTER | Graphics.RIGHT);

		score = bestScoreSave + "";
		String s = "000000";
		if (score.length() == 1)
			s = "000";
		else if (score.length() == 2)
			s = "00";
		else if (score.length() == 3)
			s = "0";
		else
			s = "";
		actualScore.prepareText(s + bestScoreSave, rectScore.width);
		actualScore.drawText(g, rectBestScore, 0, Graphics.VCENTER | Graphics.LEFT);
	}

	/**
	 * In the three dialogs it draws a check box in each bottom corner, the no icon at rectLeftFk
	 * and the yes icon right-aligned at rectRightFk. Both icons are placed using the no icon's
	 * width. Every other status draws one box with the back icon in the MENU slot. Each box is
	 * inset one check-box size inside its double-size rectangle.
	 */
	private void paintFK(Graphics g) {
		if (status == STATUS_REALY_QUIT) {
			_sprCheckBox.setPosition(rectLeftFk.x
					+ _sprCheckBox.getWidth(), rectLeftFk.y
					+ _sprCheckBox.getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconNo, _sprCheckBox.getX()
					+ (_sprCheckBox.getWidth() >> 1) - (_imgIconNo.getWidth() >> 1),
					_sprCheckBox.getY() + (_sprCheckBox.getWidth() >> 1)
					- (_imgIconNo.getWidth() >> 1),
					Graphics.TOP | Graphics.LEFT);
			_sprCheckBox.setPosition(rectRightFk.x,rectRightFk.y + _sprCheckBox.getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconYes, _sprCheckBox.getX()
					+ _sprCheckBox.getWidth() - (_imgIconNo.getWidth() >> 1),
					_sprCheckBox.getY() + (_sprCheckBox.getWidth() >> 1)
					- (_imgIconNo.getWidth() >> 1),
					Graphics.RIGHT | Graphics.TOP);
		} else if (status == STATUS_RESTARTSCREEN) {
			_sprCheckBox.setPosition(rectLeftFk.x
					+ _sprCheckBox.getWidth(), rectLeftFk.y
					+ _sprCheckBox.getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconNo, _sprCheckBox.getX()
					+ (_sprCheckBox.getWidth() >> 1) - (_imgIconNo.getWidth() >> 1),
					_sprCheckBox.getY() + (_sprCheckBox.getWidth() >> 1)
					- (_imgIconNo.getWidth() >> 1),
					Graphics.TOP | Graphics.LEFT);

			_sprCheckBox.setPosition(rectRightFk.x ,rectRightFk.y + _sprCheckBox.getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconYes, _sprCheckBox.getX()
					+ _sprCheckBox.getWidth() - (_imgIconNo.getWidth() >> 1),
					_sprCheckBox.getY() + (_sprCheckBox.getWidth() >> 1)
					- (_imgIconNo.getWidth() >> 1),
					Graphics.RIGHT | Graphics.TOP);
		} else if (status == STATUS_RESULTDIALOG) {
			_sprCheckBox.setPosition(rectLeftFk.x
					+ _sprCheckBox.getWidth(), rectLeftFk.y
					+ _sprCheckBox.getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconNo, _sprCheckBox.getX()
					+ (_sprCheckBox.getWidth() >> 1) - (_imgIconNo.getWidth() >> 1),
					_sprCheckBox.getY() + (_sprCheckBox.getWidth() >> 1)
					- (_imgIconNo.getWidth() >> 1),
					Graphics.TOP | Graphics.LEFT);

			_sprCheckBox.setPosition(rectRightFk.x ,
					 rectRightFk.y + _sprCheckBox.getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconYes, _sprCheckBox.getX()
					+ _sprCheckBox.getWidth() - (_imgIconNo.getWidth() >> 1)
					,_sprCheckBox.getY() + (_sprCheckBox.getWidth() >> 1)
					- (_imgIconNo.getWidth() >> 1),Graphics.RIGHT | Graphics.TOP);
		} else {
			_sprCheckBox.setPosition(rectItems[COMP_ID_MENU].x
					+ _sprCheckBox.getWidth(), rectItems[COMP_ID_MENU].y
					+ _sprCheckBox.getHeight());

			_sprCheckBox.paint(g);
			g.drawImage(_imgIconBack, _sprCheckBox.getX()
					+ (_imgIconNo.getWidth() >> 1), _sprCheckBox.getY()
					+ (_imgIconNo.getWidth() >> 1), Graphics.TOP
					| Graphics.LEFT);
		}

	}


	/**
	 * All key handling happens on release.
	 */
	public void keyPressed(int keyCode) {
	}

	/**
	 * Dispatches on status and repaints after every key. pointerReleased also calls it with
	 * simulated codes.
	 */
	public void keyReleased(int keyCode) {
		switch (status) {
		case STATUS_GAME:

			// The right soft key pauses into the in-game menu, but the same release is still
			// checked for movement below.
			if (Keys.isFKRightCode(keyCode)) {
				setGameMenuStatus();
			}

			// The left soft key and the diagonal number keys 1, 3, 7, 9 do not move.
			if (Keys.isFKLeftCode(keyCode) || keyCode==49 || keyCode==51 || keyCode==57 || keyCode==55){
				break;
			}
			// A release moves at most once, checked in the order left, right, up, down.
			if (Keys.isActionGeneratedByKey(3, keyCode)) {
				RMSObjects.game.moveLeft();
			}
			else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				RMSObjects.game.moveRight();
			}
			else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				RMSObjects.game.moveUp();
			}
			else if (Keys.isActionGeneratedByKey(2, keyCode)) {
			RMSObjects.game.moveDown();
			}
			break;
		case STATUS_INGAMEMENU:
			if (keyCode==49 || keyCode==51 || keyCode==57 || keyCode==55){
				break;
			}
			keyReleasedMenuGame(keyCode);
			break;
		case STATUS_RESULTDIALOG:
			keyReleasedResult(keyCode);
			break;
		// Returning from the instructions resets the scroll to the top and puts the selection back
		// on the instructions button.
		case STATUS_INSTRUCTIONS:
			if (keyCode==49 || keyCode==51 || keyCode==57 || keyCode==55) break;
			if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, STATUS_INGAMEMENU);
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
				selectedCompId = COMP_ID_INSTRUCTION;
			}
			break;
		case STATUS_TUTORIAL:
			if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, STATUS_GAME);
			}
			break;
		case STATUS_MAIN_MENU:
			break;
		case STATUS_RESTARTSCREEN:
			// Confirming a restart saves the best score and reloads it so bestScoreSave is
			// current, saves coins, restarts the model, then animates back into play. The right
			// soft key saves the same way but returns to the menu.
			if (Keys.isFKLeftCode(keyCode)) {
				saveBestScore();
				loadBestScore();
				loadCoinsCount();
				saveEarnedCoins();
				RMSObjects.game.restartGame(_WIDTH, _HEIGHT,
						_sprCharacterUp, _sprCharacterRight);
				startAnimation(true, STATUS_GAME);
			} else if (Keys.isFKRightCode(keyCode)) {
				saveBestScore();
				loadBestScore();
				loadCoinsCount();
				saveEarnedCoins();
				startAnimation(true, STATUS_INGAMEMENU);
			}
			break;
		case STATUS_REALY_QUIT:
			// Confirming quit goes straight to the main menu without the hide animation and
			// without saving scores or coins.
			if (Keys.isFKLeftCode(keyCode)) {
				startMenuScreen();
			}else if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, STATUS_INGAMEMENU);
			}
			break;
		default:
			break;
		}
		mainCanvas.repaint();
	}

	/**
	 * Pausing always reopens the menu with restart selected.
	 */
	private void setGameMenuStatus() {
		startAnimation(true, STATUS_INGAMEMENU);
		this.selectedCompId = COMP_ID_RESTART;
	}
	int lvl = 0;

	/**
	 * Up and down move around the ring restart, sounds, instructions, main menu, and back to
	 * restart; action 5 activates the selected item. The sound toggle updates the sound manager
	 * and Settings.musicOn together. The right soft key resumes the game from any item because it
	 * is checked after the switch.
	 */
	private void keyReleasedMenuGame(int keyCode) {

		switch (selectedCompId) {
		case COMP_ID_RESTART:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_SOUNDS;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				startAnimation(true, STATUS_RESTARTSCREEN);
				mainCanvas.repaint();
			}
			break;
		case COMP_ID_SOUNDS:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_RESTART;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTION;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.SetSoundOn(false);
					Settings.musicOn = false;
					MainCanvas.soundManager.Stop();
				} else {
					MainCanvas.soundManager.SetSoundOn(true);
					Settings.musicOn = true;
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
				}
			}
			break;
		case COMP_ID_INSTRUCTION:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_SOUNDS;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_MAINMENU;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

				startAnimation(true, STATUS_INSTRUCTIONS);

			}
			break;
		case COMP_ID_MAINMENU:
			if (Keys.isActionGeneratedByKey(1, keyCode)) {
				selectedCompId = COMP_ID_INSTRUCTION;
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				selectedCompId = COMP_ID_RESTART;
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				startAnimation(true, STATUS_REALY_QUIT);
			}
			break;
		default:
			break;
		}
		if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, STATUS_GAME);
		}
	}

	/**
	 * Acts only once the round is over or the level is done. After game over, the right soft key
	 * saves and leaves for the main menu, and the left soft key saves and restarts with the game
	 * music. After a finished level, the left soft key saves the best score and leaves.
	 */
	private void keyReleasedResult(int keyCode) {
		if (RMSObjects.game.isGameOver()) {
			if (Keys.isFKRightCode(keyCode)) {
				saveBestScore();
				saveEarnedCoins();
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
			} else if (Keys.isFKLeftCode(keyCode)) {
				saveBestScore();
				loadBestScore();
				saveEarnedCoins();
				RMSObjects.game.restartGame(_WIDTH, _HEIGHT,
						_sprCharacterUp, _sprCharacterRight);
				startAnimation(true, STATUS_GAME);
				MainCanvas.soundManager.Stop();
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
				}
			}
		} else if (RMSObjects.game.isLevelDone()) {
			if (Keys.isFKLeftCode(keyCode)) {
				saveBestScore();
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
				MainCanvas.soundManager.Stop();
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
			}
		}
	}

	/**
	 * posY is set only on press, so every drag event is compared with the press point: while the
	 * pointer stays above it, each event scrolls up one step.
	 */
	int posX = 0, posY = 0;
	private boolean checkTouch = false;
	int checkDragg = 0;
	/**
	 * Press point in the first two entries and release point in the last two, read by paintLine.
	 */
	private int[] cood = new int[4];
	public void pointerDragged(int x, int y) {
		if (status==STATUS_INSTRUCTIONS){
		if (posY>y)
			dragUp();
		else if (posY<y) dragDown();
		}
	}
	int checkButton=2;
	int checkButton2=2;

	/**
	 * Touches inside the play area go to the game model. Otherwise each rectangle valid for the
	 * status is hit-tested, and a hit records a simulated key press (-6, -7 or KEY_NUM5) in Keys
	 * for pointerReleased to finish. The sounds button toggles at once, and the MENU slot in the
	 * instructions returns to the menu directly.
	 */
	public void pointerPressed(int x, int y) {

		cood[0] = x;
		cood[1] = y;
		cood[2] = x;
		cood[3] = y;
		posX = x;
		posY = y;
		if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
			System.out.println("$touch PRESS");
			RMSObjects.game.pointerPressed(x, y);
		} else {

			for (int i = 0; i < rectItems.length; i++) {
				if ((existComponentInState(i, status))
						&& (rectItems[i] != null)
						&& (rectItems[i].contains(x, y))) {
					selectedCompId = i;
					switch (selectedCompId) {
					case COMP_ID_HINT:
						if (status != STATUS_INGAMEMENU) {
							Keys.keyPressed(-6);
						} else {
							Keys.keyPressed(-6);
						}
						break;
					case COMP_ID_MENU:
						if (status == STATUS_INSTRUCTIONS) {
							startAnimation(true, STATUS_INGAMEMENU);
							textOffsetY = 0;
							scrollUP = false;
							scrollDOWN = true;
							selectedCompId = COMP_ID_INSTRUCTION;
							mainCanvas.repaint();
						} else
							Keys.keyPressed(-7);
						break;
					case COMP_ID_SOUNDS:
						if (MainCanvas.soundManager.IsSoundOn()) {
							MainCanvas.soundManager.SetSoundOn(false);
							Settings.musicOn = false;
							MainCanvas.soundManager.Stop();
						} else {
							MainCanvas.soundManager.SetSoundOn(true);
							Settings.musicOn = true;

							MainCanvas.soundManager.Play(Sounds.SOUND_GAME,
									-1);
						}
						mainCanvas.repaint();
						break;
					default:
						Keys.keyPressed(Canvas.KEY_NUM5);
						mainCanvas.repaint();
						break;
					}
				}
			}
		}
	}

	/**
	 * Lists which rectItems ids accept touches per status: only 1 while playing or in the
	 * instructions, 0 and 1 in the dialogs and the tutorial, 0 to 6 in the in-game menu, and none
	 * otherwise.
	 */
	private boolean existComponentInState(int i, int status) {
		if (status == STATUS_GAME) {
			if (i == 1)
				return true;
		} else if (status == STATUS_REALY_QUIT) {
			if (i == 1)
				return true;
			if (i == 0)
				return true;
		} else if (status == STATUS_INGAMEMENU) {
			if (i == 0)
				return true;
			if (i == 1)
				return true;
			if (i == 2)
				return true;
			if (i == 3)
				return true;
			if (i == 4)
				return true;
			if (i == 6)
				return true;
			if (i == 5)
				return true;
		} else if (status == STATUS_INSTRUCTIONS) {
			if (i == 1)
				return true;
		} else if (status == STATUS_RESULTDIALOG) {
			if (i == 1)
				return true;
			if (i == 0)
				return true;
		} else if (status == STATUS_RESTARTSCREEN) {
			if (i == 1)
				return true;
			if (i == 0)
				return true;
		} else if (status == STATUS_INSTRUCTIONS) {
			if (i == 1)
				return true;
		} else if (status == STATUS_TUTORIAL) {
			if (i == 0)
				return true;
			if (i == 1)
				return true;
		}

		return false;
	}

	/**
	 * In the tutorial, any release starts the game. In play, releases inside the area go to the
	 * game model. Otherwise a simulated key recorded at press time is passed to keyReleased and
	 * then cleared in Keys. The MENU case has no break, so it also runs the default branch, and in
	 * the in-game menu the selection then goes back to restart.
	 */
	public void pointerReleased(int x, int y) {

		if (status == STATUS_TUTORIAL) {
			startAnimation(true, STATUS_GAME);
			return;
		}

		if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
			cood[2] = x;
			cood[3] = y;
			System.out.println("$touch RELEASE");
			RMSObjects.game.pointerDrraged(x, y);
			return;
		}
		switch (selectedCompId) {
		case COMP_ID_HINT:
			if (Keys.isKeyPressed(-6)) {
				keyReleased(-6);
				Keys.keyReleased(-6);
			}
			break;
		case COMP_ID_MENU:
			if (Keys.isKeyPressed(-7)) {
				keyReleased(-7);
				Keys.keyReleased(-7);
			}
			mainCanvas.repaint();
		default:
			if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
				keyReleased(Canvas.KEY_NUM5);
				Keys.keyReleased(Canvas.KEY_NUM5);
			}
			if (status == STATUS_INGAMEMENU) {
				selectedCompId = COMP_ID_RESTART;
				mainCanvas.repaint();
			}
			break;
		}
	}

	/**
	 * Same step and top clamp as the up case in textMove, without its check for text that fits,
	 * and it always repaints.
	 */
	public void dragUp() {
		if (Resources.sysFont) {
			textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		} else {
			textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}
		if (textOffsetY < 0) {
			textOffsetY = 0;
			scrollUP = false;
			scrollDOWN = true;
		}

		needRepaint = true;

		mainCanvas.repaint();
	}

	/**
	 * Same step and bottom clamp as the down case in textMove: the offset stops at the text height
	 * minus rectText.height.
	 */
	public void dragDown() {

		int maxOffsetY = instruction.getTextHeight() - rectText.height;

		if (Resources.sysFont) {
			textOffsetY += Font.getDefaultFont().getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		} else {
			textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
			scrollUP = true;
			scrollDOWN = true;
		}

		if (textOffsetY > maxOffsetY) {
			textOffsetY = maxOffsetY;
			scrollUP = true;
			scrollDOWN = false;
		}

		needRepaint = true;

		mainCanvas.repaint();
	}

}
