/*
 * Shows a level picker of five packs with sixteen levels each, laid out as a 4×4 grid with star
 * ratings and locks taken from the locally stored scores. The constructor derives the pack, row
 * and column from MainCanvas.slcLvl. beforeShow loads shared resources, reads scores, computes
 * layout rectangles and queues the show animation, and afterHide releases them. update drives a
 * show/hide state machine over four AnimationComponents, and when a hide finishes it switches to
 * the game or menu screen. Key and pointer handlers move the selection and keep
 * MainCanvas.counterX, counterY and slcPack in step with the local copies.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Common;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectLevel implements IScreen {

	MainCanvas mainCanvas;
	long modeDelay;
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_ARR_UP = 1;
	private static final int COMP_ID_ARR_DOWN = 2;
	private static final int COMP_ID_ALLLEVELS = 3;
	private static final int TOTAL_COMP_IDS = 4;
	/**
	 * Touch zones indexed by the COMP_ID_* constants; pointerPressed tests them in index order, so
	 * the back zone wins where zones overlap.
	 */
	private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Bounds of the sixteen visible level buttons, rebuilt on every paintLvl call; pointerReleased
	 * hit-tests them, so they stay null until the first paint.
	 */
	private Rectangle[] _rectLevel = new Rectangle[16];
	private Rectangle _rSelectedLevel;
	private Rectangle _rectLevelBody;
	private Rectangle rectFK;
	int mode;
	/**
	 * Values 0 to 4 are compared against selectedPack in paintLvl; 5 and 6 are target modes passed
	 * to startAnimation and startNextScreen.
	 */
	private int _iNextModePack1 = 0; //level pack 1
	private int _iNextModePack2 = 1;
	private int _iNextModePack3 = 2;
	private int _iNextModePack4 = 3;
	private int _iNextModePack5 = 4;
	private int _iNextModeMenu = 5;
	private int _iNextModeGame = 6;
	private int _iSelectedCompId;
	private int _iGameMode;
	private Rectangle rectTop;
	private Rectangle rectDown;
	private int dy = 0; // space between level
	// selectors
	private int _iSelectorDx = 0;
	private int _iSelectorDy = 0;
	private int _iCounterX = 0;
	private int _iCounterY = 0;
	private int scoresCount = 0;
	/**
	 * Number of stored score entries, capped at 80; a level with zero-based index L is playable
	 * only when L <= count, so the first level without a score is open and later ones are locked.
	 */
	private int count = 0;
	private int x = 0;
	private int y = 0;
	private int interuption = 0;
	private int selectedPack = 0;
	private int selectdLevel = 0;
	private int levelNumber = 0;
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	/**
	 * Star counts per global level index as decimal strings, null where no score is stored.
	 */
	private String[] levelStars = new String[80];
	private String[] levelnames = new String[80];
	private int _iOffsetLevelX = 0;
	private int _iOffsetLevelY = 0;
	// animation Components
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	private int _iNextMode = -1;
	private boolean _bChangeSequence = false;
	// Resources
	private Image _imgBg;
	private Image imgButtonSmall;
	private Image imgArrowUp;
	private Image imgArrowDown;
	private Sprite _sprLevel;
	private Sprite _sprLevelSelector;
	private Sprite _sprLevelLock;
	private Sprite _sprLevelStar;
	private Sprite sprSmallIcons;
	private Sprite sprLevelStarActive;
	private Sprite sprLevelStarInactive;
	private PreparedText _ptLevelNum;
	private PreparedText _prLevelStars;
	private int[] _animationSequence = new int[4];
	private AnimationComponent[] _animationComponents = new AnimationComponent[4];
	private boolean _bShitDevice = false;

	/**
	 * Splits the global level index into column, row and pack, e.g. slcLvl 37 gives column 1, row
	 * 9 % 4 = 1 and pack 2. totalStars is cleared here because prepareLevelStars later adds every
	 * stored score to it.
	 */
	public ScreenSelectLevel(MainCanvas mC, int selectedLevel) {
		System.out.println("screen select level");
		mainCanvas = mC;
		_iCounterX = MainCanvas.slcLvl % 4;
		_iCounterY = (MainCanvas.slcLvl / 4) % (4);
		MainCanvas.counterX = _iCounterX;
		MainCanvas.counterY = _iCounterY;
		selectedPack = MainCanvas.slcLvl / 16;
		MainCanvas.slcPack = selectedPack;
		selectdLevel = MainCanvas.slcLvl;
		MainCanvas.totalStars = 0;
		initDimensions();
	}

	/**
	 * Order matters: resources must be loaded before the image and sprite fields read them, fonts
	 * before calculatePositions uses their text height, and the rectangles before the animation
	 * components are built around them. startAnimation(true, -1) queues the show sequence for the
	 * first update.
	 */
	public void beforeShow() {
		loadResources();
		initImages();
		initSprites();
		initFonts();
		prepareTxt();
		prepareLevelStars();
		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();
		startAnimation(true, -1);
	}

	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	/**
	 * The id lists must match those in freeResources so that everything loaded here is released in
	 * afterHide.
	 */
	private void loadResources() {
		Resources.loadImages(new int[] { 2, 9, 13, 12 });
		Resources.loadSprites(new int[] { 24, 7, 6, 9, 40, 45, 46 });
		Resources.loadGFonts(new int[] { 0 });
	}

	private void freeResources() {
		Resources.freeImages(new int[] { 2, 9, 13, 12 });
		Resources.freeSprites(new int[] { 24, 7, 6, 9, 40, 45, 46 });
		Resources.freeGFonts(new int[] { 0 });
	}

	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
		if (_WIDTH == 176 && _HEIGHT == 208) {
			_bShitDevice = true;
		}
		if (_WIDTH == 176 && _HEIGHT == 220) {
			_bShitDevice = true;
		}
		if (_WIDTH == 208 && _HEIGHT == 208) {
			_bShitDevice = true;
		} else {
			_bShitDevice = false;
		}
	}

	private void initImages() {
		_imgBg = Resources.resImgs[Resources.IMG_BG];
		imgButtonSmall = Resources.resImgs[Resources.IMG_SMALL_BUTTON];
		imgArrowDown = Resources.resImgs[Resources.IMG_RED_ARROW_DOWN];
		imgArrowUp = Resources.resImgs[Resources.IMG_RED_ARROW_UP];
	}

	private void initSprites() {
		_sprLevel = Resources.resSprs[Resources._SPR_LEVEL_BTN];
		_sprLevelSelector = Resources.resSprs[Resources._SPR_LEVEL_SELECTOR];
		_sprLevelLock = Resources.resSprs[Resources._SPR_BUTTON_LOCK];
		_sprLevelStar = Resources.resSprs[Resources._SPR_LEVEL_STAR];
		sprSmallIcons = Resources.resSprs[Resources.SPR_SMALL_ICONS];
		sprLevelStarActive = Resources.resSprs[Resources.SPR_LEVEL_STAR_ACTIVE];
		sprLevelStarInactive = Resources.resSprs[Resources.SPR_LEVEL_STAR_INACTIVE];
	}

	private void initFonts() {
		_ptLevelNum = new PreparedText(Resources.resGFonts[0]);
		_prLevelStars = new PreparedText(Resources.resGFonts[0]);
	}

	private void initAnimationSequences() {
		_animationSequence[0] = 0;
		_animationSequence[1] = 1;
		_animationSequence[2] = 2;
	}

	private void initAnimationComponents() {
		// components: level grid, down arrow, back button, up arrow
		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas, rectDown, _WIDTH, _HEIGHT);
		_animationComponents[2] = new AnimationComponent(mainCanvas, rectFK, _WIDTH, _HEIGHT);
		_animationComponents[3] = new AnimationComponent(mainCanvas, rectTop, _WIDTH, _HEIGHT);
		// ANIMATION TYPE
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(2);
	}

	private void showAnimationComponent() {
		// ANIMATION TYPE
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(2);
	}

	private void hideAnimationComponent() {
		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(3);
		_animationComponents[2].startHideAnimation(1);
		_animationComponents[3].startHideAnimation(2);
	}

	private void prepareTxt() {
		_ptLevelNum.prepareText("1", _sprLevel.getWidth());
	}

	/**
	 * Drops only this screen's references; the shared resource arrays are released by
	 * freeResources, which afterHide calls first.
	 */
	private void freeGraphics() {
		_imgBg = null;
		_sprLevel = null;
		_sprLevelSelector = null;
		_sprLevelLock = null;
		_sprLevelStar = null;
		_ptLevelNum = null;
		_prLevelStars = null;
	}

	/**
	 * Opens the local score store, creating it when load fails, and copies game 0's score list
	 * into levelStars. Each entry's scoreValue is added to MainCanvas.totalStars and counted, so
	 * count ends up as the number of entries, at most 80.
	 */
	private void prepareLevelStars() {
		for (int i = 0; i < 80; ++i) {
			levelStars[i] = null;
			levelnames[i] = null;
		}
		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create();
		}
		Vector scores = RMSObjects.localScores.getScoresForGame(0);
		if (scores != null) {
			scoresCount = scores.size();
		}
		PowV2ScoreItem scoreItem = null;
		for (int i = 0; i < 80; i++) {
			if (i < scoresCount) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i] = Integer.toString(scoreItem.scoreValue);
				MainCanvas.totalStars += scoreItem.scoreValue;
				count++;
			} else {
				levelStars[i] = null;
			}
		}
	}

	/**
	 * Stops sound for the interruption; afterInteruption restarts the menu track.
	 */
	public void beforeInteruption() {
		mainCanvas.getSoundManager().Stop();
	}

	public void afterInteruption() {
		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * Builds all layout rectangles from the arrow and small button image sizes; must run before
	 * initAnimationComponents, which wraps rectTop, rectDown, rectFK and _rectLevelBody.
	 */
	private void calculatePositions() {
		// FK BUTTON
		int fkWidth;
		int sprArrwUpDownWidth, sprArrwUpDownHeigth;
		int marginLeft;
		fkWidth = imgButtonSmall.getWidth();

		// Arrow hit areas are enlarged by half the small button's width and height, making them
		// easier to tap than the drawn arrow.
		sprArrwUpDownWidth = imgArrowDown.getWidth() + (imgButtonSmall.getWidth() >> 1);

		sprArrwUpDownHeigth = imgArrowDown.getHeight() + (imgButtonSmall.getHeight() >> 1);

		marginLeft = fkWidth;

		// The up arrow is centred horizontally with its top a quarter of its height below the
		// screen edge; the down arrow mirrors this at the bottom.
		rectTop = new Rectangle((MainCanvas.WIDTH >> 1) - (imgArrowUp.getWidth() >> 1), (imgArrowUp.getHeight() >> 2),
				imgArrowUp.getWidth(), imgArrowUp.getHeight());

		rectDown = new Rectangle((MainCanvas.WIDTH >> 1) - (imgArrowDown.getWidth() >> 1), (MainCanvas.HEIGHT
				- (imgArrowDown.getHeight() >> 2) - imgArrowDown.getHeight()), imgArrowDown.getWidth(), imgArrowDown
				.getHeight());

		// The back touch zone is twice the small button's size in each direction, anchored to the
		// bottom-right corner.
		_rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (imgButtonSmall.getWidth() << 1), MainCanvas.HEIGHT
				- (imgButtonSmall.getHeight() << 1), imgButtonSmall.getWidth() << 1, imgButtonSmall.getHeight() << 1);
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX() - sprArrwUpDownWidth / 2, rectTop.getCenterY()
				- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth);
		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX() - sprArrwUpDownWidth / 2, rectDown.getCenterY() 
				- sprArrwUpDownHeigth / 2, sprArrwUpDownWidth, sprArrwUpDownHeigth);
		// The level zone spans the full canvas width, starting below the enlarged up-arrow area.
		_rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0, sprArrwUpDownHeigth, ((Canvas) mainCanvas).getWidth(),
				(((Canvas) mainCanvas).getHeight() - rectTop.height - rectDown.height));
		dy = imgButtonSmall.getHeight();
		_iSelectorDx = _sprLevel.getWidth();
		_iSelectorDy = dy;
		// Splits the width remainder modulo 4 across both sides, e.g. width 202 leaves 2 and gives
		// an offset of 1; widths divisible by 4 give 0.
		int _iOffsetX = (_WIDTH % 4 == 0 ? 0 : (_WIDTH % 4) >> 1);	
		int _iOffsetTop = imgArrowDown.getHeight();
		int _iOffsetBottom = imgArrowDown.getHeight();
		int _iOffsetTmpY = (_HEIGHT - _iOffsetTop - _iOffsetBottom);
		// Places the grid's top one fifth of the leftover vertical space below the top margin,
		// where the leftover is what remains after four rows of button plus star height.
		int _iOffsetY = _iOffsetTop + ( (_iOffsetTmpY - ((_sprLevel.getHeight() + _sprLevelStar.getHeight() ) <<2)) / 5);
		_rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH - (_iOffsetX << 1), _HEIGHT - _iOffsetTop - _iOffsetBottom);
		// Five gaps for four columns: body width 240 and button width 48 give (240 - 192) / 5 = 9
		// pixels. The vertical gap is computed the same way but raised to the text height when
		// smaller.
		_iOffsetLevelX = (_rectLevelBody.width - (_sprLevel.getWidth() * 4)) / 5;
		_iOffsetLevelY = (_rectLevelBody.height - (_sprLevel.getHeight() * 4)) / 5;
		if (_iOffsetLevelY < _ptLevelNum.getTextHeight() )
			_iOffsetLevelY = _ptLevelNum.getTextHeight();
		
		// right bottom
		int offset = (imgButtonSmall.getWidth() >> 3);
		int xCenterFK = MainCanvas.WIDTH - (imgButtonSmall.getWidth() >> 1) - offset;
		int yCenterFK = MainCanvas.HEIGHT - (imgButtonSmall.getHeight() >> 1) - offset;

		rectFK = new Rectangle(xCenterFK - (imgButtonSmall.getWidth() >> 1), yCenterFK
				- (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());
	}

	public boolean animatedMenu = false;
	private int cycle = 10;

	/**
	 * Each frame first starts any queued sequence, then advances the components.
	 */
	public void update(long lastRunLenght) {
		animationController();
		animationComponentsUpdate();
	}

	/**
	 * A nextMode of -1 selects the show sequence; any other value selects hide and is kept as the
	 * screen to open when hiding ends.
	 */
	private void startAnimation(boolean changeSequencem, int nextMode) {
		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;
		if (nextMode == -1) {
			_iSequence = _iSequenceShow;
		} else
			_iSequence = _iSequenceHide;
	}

	/**
	 * Starts the show or hide animation on all components once per queued change and clears the
	 * flag; the stop sequence only clears it. Always returns false.
	 */
	private boolean animationController() {
		if (_bChangeSequence) {
			if (_iSequence == _iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false;
	}

	/**
	 * Only components whose isComponentAnimated returns false are stepped, each followed by a
	 * repaint. When none was stepped, a finished hide opens the next screen and a finished show
	 * settles into the stop sequence.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] != null && !_animationComponents[i].isComponentAnimated()) {
				_animationComponents[i].update();
				((Canvas) mainCanvas).repaint();
				_return = true;
			}
		}
		if (!_return) {
			if (_iSequence == _iSequenceHide) {
				startNextScreen(_iNextMode);
				_bChangeSequence = true;
			} else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}

	/**
	 * Game mode writes the chosen level back to MainCanvas.slcLvl and replaces the screen with
	 * ScreenGame using the mode read from Level; menu mode returns to ScreenMenu with the play
	 * item selected. Other values do nothing.
	 */
	private void startNextScreen(int _nextMode) {
		if (_nextMode == _iNextModeGame) {
			MainCanvas.slcLvl = selectdLevel;
			ScreenGame sg = new ScreenGame(mainCanvas, _iGameMode, selectdLevel, false);
			mainCanvas.changeLastActiveScreen(sg);
			// The menu sound is stopped before the game track, which starts only when sound is
			// enabled.
			mainCanvas.getSoundManager().Stop();
			if (mainCanvas.getSoundManager().IsSoundOn())
				mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
		} else if (_nextMode == _iNextModeMenu) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
		}
	}

	/**
	 * Background first so the arrows, grid and back button draw over it.
	 */
	public void paint(Graphics g) {
		paintBackground(g);
		paintArrows(g);
		paintLvl(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Draws the pack label and the current pack's sixteen buttons, recording each button's bounds
	 * in _rectLevel for touch hit tests.
	 */
	private void paintLvl(Graphics g) {
		// The label offset is an eighth of the font height; below 480 pixels of height the label
		// moves up by that amount, from 480 to 639 it sits at the top edge, and from 640 it moves
		// down.
		int iShiftX = Resources.resGFonts[0].getHeight() >> 3;
		int iShiftY = -iShiftX;
		if (MainCanvas.HEIGHT >= 640) {
			iShiftY = iShiftX;
		} else if (MainCanvas.HEIGHT >= 480) {
			iShiftY = 0;
		}
		Resources.resGFonts[0].drawString(g, ((selectedPack + 1) + "/5").toCharArray(), iShiftX,
				iShiftY, Graphics.TOP | Graphics.LEFT);
		int _iTmpLvlIdx = 0;
		int _iTmpLvlStr = 0;
		int _iLvlX = 0, _iLvlY = 0;
		String _sTmpNumber = "";
		String _sTmpStr = "";

		// levelNumber becomes the global index of the pack's first level, i.e. selectedPack * 16.
		if (selectedPack == _iNextModePack1) {
			levelNumber = 0;
		} else if (selectedPack == _iNextModePack2) {
			levelNumber = 16;
		} else if (selectedPack == _iNextModePack3) {
			levelNumber = 32;
		} else if (selectedPack == _iNextModePack4) {
			levelNumber = 48;
		} else if (selectedPack == _iNextModePack5) {
			levelNumber = 64;
		}

		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				_iTmpLvlStr = 0;
				_sTmpStr = "";

				// The first column gets one gap and column x gets x + 1 gaps; with gap 9 and
				// button width 48 the columns start at 9, 66, 123 and 180. Rows are pushed down by
				// half a star height to leave room for the stars drawn above them.
				_iLvlX = _rectLevelBody.x + (x * _sprLevel.getWidth() + (x == 0 ? _iOffsetLevelX : (x + 1) * _iOffsetLevelX));
				_iLvlY = _rectLevelBody.y + (y * _sprLevel.getHeight() + (y *_iOffsetLevelY) )+ (sprLevelStarActive.getHeight() >> 1);
						

				if (selectdLevel == (_iTmpLvlIdx + levelNumber)) {
				}
				_sprLevel.setFrame(0);
				_sprLevel.setPosition(_iLvlX , _iLvlY);
				_sprLevel.paint(g);
				// _rSelectedLevel holds the current button's bounds and is used to centre its
				// number.
				_rectLevel[_iTmpLvlIdx] = _rSelectedLevel = new Rectangle(_sprLevel.getX(), _sprLevel.getY(),
						_sprLevel.getWidth(), _sprLevel.getHeight());
				// With count 5, levels 1 to 6 show their numbers and level 7 onward shows the
				// lock. Stars are read only for indexes below count, and a value that fails to
				// parse leaves the star count at 0.
				if ((_iTmpLvlIdx + levelNumber + 1) <= count + 1) {
					_sTmpNumber = "" + (_iTmpLvlIdx + levelNumber + 1);
					try {
						int levelStar = _iTmpLvlIdx + levelNumber;
						if ((_iTmpLvlIdx + levelNumber + 1) < (count + 1) && levelStars[levelStar] != null) {
							_iTmpLvlStr = Integer.parseInt(levelStars[levelStar]);
						}
					} catch (Exception e) {
					}
					_ptLevelNum.prepareText(_sTmpNumber, _sprLevel.getWidth());
					_ptLevelNum.drawText(g, _rSelectedLevel, 0, Graphics.HCENTER | Graphics.VCENTER );
				} else {
					_sprLevelLock.setFrame(0);
					_sprLevelLock.setPosition(_iLvlX, _iLvlY);
					_sprLevelLock.paint(g);
				}
				// Three stars sit centred over the button, the middle one raised by half a star
				// height and the outer two by a quarter; the first is lit for a score above 0, the
				// second above 1, the third above 2.
				int _iPosX = _rectLevel[_iTmpLvlIdx].getCenterX() -(sprLevelStarActive.getWidth() >> 1);
				// The selector is drawn centred on the selected button whether or not that level
				// is unlocked.
				if (selectdLevel == _iTmpLvlIdx + levelNumber) {
					if ((_iTmpLvlIdx + levelNumber + 1) <= count + 1) {
						_sprLevelSelector.setPosition(_sprLevel.getX()
								+ ((_sprLevel.getWidth() >> 1) - (_sprLevelSelector.getWidth() >> 1)), _sprLevel.getY()
								+ ((_sprLevel.getHeight() >> 1) - (_sprLevelSelector.getHeight() >> 1)));
						_sprLevelSelector.paint(g);
					} else {
						_sprLevelSelector.setPosition(_sprLevel.getX()
								+ ((_sprLevel.getWidth() >> 1) - (_sprLevelSelector.getWidth() >> 1)), _sprLevel.getY()
								+ ((_sprLevel.getHeight() >> 1) - (_sprLevelSelector.getHeight() >> 1)));
						_sprLevelSelector.paint(g);
					}
				}
				
				int x1 = _iPosX - sprLevelStarActive.getWidth(), y1 = _rectLevel[y * 4 + x].y - (sprLevelStarActive.getHeight() >> 2);
				if (_iTmpLvlStr > 0) {
					sprLevelStarActive.setFrame(0);
					sprLevelStarActive.setPosition(x1, y1);
					sprLevelStarActive.paint(g);
				} else {
					sprLevelStarInactive.setFrame(0);
					sprLevelStarInactive.setPosition(x1, y1);
					sprLevelStarInactive.paint(g);
				}
				int x2 = _iPosX, y2 = _rectLevel[y * 4 + x].y - (sprLevelStarActive.getHeight() >> 1);
				if (_iTmpLvlStr > 1) {
					sprLevelStarActive.setFrame(1);
					sprLevelStarActive.setPosition(x2, y2);
					sprLevelStarActive.paint(g);
				} else {
					sprLevelStarInactive.setFrame(1);
					sprLevelStarInactive.setPosition(x2, y2);
					sprLevelStarInactive.paint(g);
				}
				int x3 = _iPosX + sprLevelStarActive.getWidth(), y3 = _rectLevel[y * 4 + x].y - (sprLevelStarActive.getHeight() >> 2);
				if (_iTmpLvlStr > 2) {
					sprLevelStarActive.setFrame(2);
					sprLevelStarActive.setPosition(x3, y3);
					sprLevelStarActive.paint(g);
				} else {
					sprLevelStarInactive.setFrame(2);
					sprLevelStarInactive.setPosition(x3, y3);
					sprLevelStarInactive.paint(g);
				}
				_iTmpLvlIdx++;
			}
		}
	}

	/**
	 * The up arrow is hidden on the first pack and the down arrow on the last, matching the bounds
	 * checked when changing packs.
	 */
	private void paintArrows(Graphics g) {
		sprSmallIcons.setFrame(Common.SMALL_ARROW);
		if (selectedPack != 0) {
			g.drawImage(imgArrowUp, rectTop.getCenterX(), rectTop.getCenterY(),
					Graphics.VCENTER | Graphics.HCENTER);
		}
		if (selectedPack != 4) {
			g.drawImage(imgArrowDown, rectDown.getCenterX(), rectDown.getCenterY(),
					Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * The transform is reset so the icon is drawn untransformed whatever transform the shared
	 * sprite last had.
	 */
	private void paintFK(Graphics g) {
		// RIGHT BUTTON
		g.drawImage(imgButtonSmall, rectFK.getCenterX(), rectFK.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		sprSmallIcons.setFrame(Common.SMALL_ARROW);
		sprSmallIcons.setTransform(Sprite.TRANS_NONE);
		sprSmallIcons.setPosition(rectFK.getCenterX() - (sprSmallIcons.getWidth() >> 1), rectFK.getCenterY()
				- (sprSmallIcons.getHeight() >> 1));
		sprSmallIcons.paint(g);
	}

	public void keyPressed(int keyCode) {
	}

	/**
	 * Every path ends with a repaint so selection changes show at once.
	 */
	public void keyReleased(int keyCode) {
		switch (keyCode) {
		// Number keys 1, 3, 7 and 9 are ignored; pointerReleased passes 49 here just to get the
		// repaint.
		case 49:
		case 51:
		case 57:
		case 55:
			break;
		default:
			if (Keys.isFKLeftCode(keyCode)) {
			} else if (Keys.isFKRightCode(keyCode)) {
				startAnimation(true, _iNextModeMenu);

			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

				// Starts the game only for an unlocked level; Level.getLevel runs first so
				// Level._iGameMode holds that level's mode.
				if (selectdLevel <= count) {
					MainCanvas.counterX = _iCounterX;
					MainCanvas.counterY = _iCounterY;
					Level.getLevel(selectdLevel);
					_iGameMode = Level._iGameMode;
					MainCanvas.slcLvl = selectdLevel;
					startAnimation(true, _iNextModeGame);
				}

			} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
				// Column moves stop at the row's edge without wrapping to the neighbouring row.
				if (_iCounterX > 0) {
					--_iCounterX;
					
					MainCanvas.counterX--;
					--selectdLevel;
				}
				
			} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				if (_iCounterX < 3) {
					++_iCounterX;
					MainCanvas.counterX++;
					++selectdLevel;
				}
				
			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				// From row 0 of any pack but the first, moving up enters row 3 of the previous
				// pack; packs are contiguous, so subtracting 4 keeps the column, e.g. level 17
				// becomes 13.
				if (_iCounterY > 0) {
					--_iCounterY;
					MainCanvas.counterY--;
					selectdLevel -= 4;
				} else if (selectedPack > 0) {
					_iCounterY = 3;
					MainCanvas.counterY = 3;
					selectedPack -= 1;
					MainCanvas.slcPack--;
					selectdLevel -= 4;
				}
				
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				// From row 3, moving down enters row 0 of the next pack, e.g. level 15 becomes 19.
				if (_iCounterY < 3) {
					++_iCounterY;
					MainCanvas.counterY++;
					selectdLevel += 4;
				} else if (selectedPack < 4) {
					_iCounterY = 0;
					MainCanvas.counterY = 0;
					selectedPack += 1;
					MainCanvas.slcPack++;
					selectdLevel += 4;
				}
				
			}
			break;
		}
		((Canvas) mainCanvas).repaint();
	}

	/**
	 * Records the first touch zone containing the point and emulates a key press: 27 for back,
	 * number keys 2 and 8 for the arrows. The arrow presses are cleared at once and the pack
	 * change happens in pointerReleased; the level zone only records its id.
	 */
	public void pointerPressed(int x, int y) {
		// find the clicked item
		for (int i = 0; i < _rectItems.length; ++i) {
			if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				// run forward the KeyPressed event
				switch (_iSelectedCompId) {
				case COMP_ID_BACK:
					Keys.keyPressed(27);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyPressed(Canvas.KEY_NUM2);
					Keys.resetAllPressedKeysAndActions();
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyPressed(Canvas.KEY_NUM8);
					Keys.resetAllPressedKeysAndActions();
					break;
				}
				return;
			}
		}
	}

	/**
	 * For the back zone, releasing 27 when the pointer leaves makes pointerReleased's
	 * isKeyPressed(27) check fail, cancelling the action; the level zone has nothing to release.
	 */
	public void pointerDragged(int x, int y) {
		// release the pressed key when the pointer leaves the selected component
		if (_iSelectedCompId != -1) {
			if (_iSelectedCompId != -1 && !_rectItems[_iSelectedCompId].contains(x, y)) {
				// notify the component that is was released outside the boundaries
				switch (_iSelectedCompId) {
				case COMP_ID_BACK:
					Keys.keyReleased(27);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyReleased(Canvas.KEY_NUM2);
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyReleased(Canvas.KEY_NUM8);
					break;
			    default:
					break;
				}
			}
		}
	}

	/**
	 * Acts on the zone recorded by pointerPressed, then clears it to -1.
	 */
	public void pointerReleased(int x, int y) {
		if (_iSelectedCompId != -1) {
			switch (_iSelectedCompId) {
			case COMP_ID_BACK:
				// Runs only while 27 is still held, i.e. the pointer was not dragged out; the code
				// goes through this screen's keyReleased, whose soft-key checks decide the result,
				// before releasing it in Keys.
				if (Keys.isKeyPressed(27)) {
					keyReleased(27);
					Keys.keyReleased(27);
				}
				break;
			case COMP_ID_ARR_UP:
				// Arrow taps jump a whole pack, select its first level and reset column and row to
				// 0, e.g. moving down from pack 1 selects level 32.
				if (selectedPack > 0) {
					_iCounterX = 0;
					_iCounterY = 0;
					selectedPack--;
					MainCanvas.slcPack--;
					selectdLevel = selectedPack * 16;
				}
				keyReleased(49);
				((Canvas) mainCanvas).repaint();
				break;
			case COMP_ID_ARR_DOWN:
				if (selectedPack < 4) {
					_iCounterX = 0;
					_iCounterY = 0;
					selectedPack++;
					MainCanvas.slcPack++;
					selectdLevel = selectedPack * 16;
				}
				keyReleased(49);
				((Canvas) mainCanvas).repaint();
				break;
			case COMP_ID_ALLLEVELS:
				// Uses the button bounds stored by the last paint; only unlocked levels (global
				// index <= count) start the game, with the same steps as the action key.
				for (int i = 0; i < _rectLevel.length; i++) {
					if (_rectLevel[i] != null && _rectLevel[i].contains(x, y)
							&& (i + (selectedPack * 16)) <= count) {
						Level.getLevel(i + (selectedPack * 16));
						_iGameMode = Level._iGameMode;
						selectdLevel = (i + (selectedPack * 16));
						startAnimation(true,_iNextModeGame);
					}
				}
				((Canvas) mainCanvas).repaint();
				break;
			default:
				keyReleased(5);
				break;
			}
			_iSelectedCompId = -1;
		}
	}
}
