/*
 * Shows the bonus levels as a grid of 4 columns by 5 rows, with the stars earned on each level
 * read from the bonus score record store, and lets the player move a selector with keys or tap a
 * cell to start a level. beforeShow loads resources, builds the layout rectangles and requests a
 * show animation. Each update call then drives the AnimationComponent array, and after a hide
 * sequence ends, startNextScreen switches to ScreenGame or ScreenSelectPack. The cursor column and
 * row are shared with MainCanvas.counterX and counterY, and selectdLevel is kept equal to row * 4
 * + column. Touch input is turned into key codes through Keys and keyReleased, and everything
 * loaded in beforeShow is released in afterHide.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectBonusLevel implements IScreen{
	MainCanvas mainCanvas;
	int mode;
	long modeDelay;
	/**
	 * These ids index _rectItems, _animationSequence and _animationComponents alike, and
	 * TOTAL_COMP_IDS sizes all three arrays.
	 */
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_ARR_UP = 1;
	private static final int COMP_ID_ARR_DOWN = 2;
	private static final int COMP_ID_ALLLEVELS = 3;

	private static final int TOTAL_COMP_IDS = COMP_ID_ALLLEVELS + 1;

	Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];

	/**
	 * One hit rectangle per grid cell, filled only by paintLvl, so pointerReleased tests the
	 * positions from the latest paint.
	 */
	Rectangle[] _rectLevel = new Rectangle[20];

	Rectangle rectDialog;
	Rectangle rectSelector;

	private int selectedCompId;
	
	private int _iGameMode;
	
	private Rectangle _rSelectedLevel;
	
	private Rectangle _rectLvlStars;
	private Rectangle _rectLevelBody;
	private Rectangle rectTop;
	private Rectangle rectDown;
	private Rectangle rectBody;
	private int dy = 0;

	private int _iSelectorDx = 0;
	private int _iSelectorDy = 0;
	private int counterX = 0;
	private int counterY = 0;

	/**
	 * Set to 0 in the constructor, so the pack offset selectedPack * 20 in pointerReleased adds
	 * nothing to the cell index.
	 */
	private int selectedPack = 0;
	private int selectdLevel = 0;
	private int levelNumber = 0;
	
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	private String levelStars[] = new String[20];
	private String levelnames[] = new String[20];

	private int _iNextModeMenu = 0;
	private int _iNextModeGame = 1;
	
	private int _iOffsetLevelX = 0;
	private int _iOffsetLevelY = 0;
	
	/**
	 * Animation states are stop = 0, show = 1 and hide = 2; _iSequence holds the current one.
	 */
	private int _iSequence = 0;
	private int _iSequenceStop =0;
	private int _iSequenceShow = _iSequenceStop + 1;
	private int _iSequenceHide = _iSequenceShow + 1;
	
	private int _iNextMode = -1;
	
	private boolean _bChangeSequence = false;
	
	
	private Image _imgBg;
	private Image _imgStar;
	
	
	private Sprite _sprButtonBar;
	
	private Sprite _sprButtonSelector;

	private PreparedText _ptLevelNum;
  private PreparedText _prLevelStars;
	private int[] _animationSequence = new int[TOTAL_COMP_IDS];
	
	// animation components
	private AnimationComponent[] _animationComponents 
		= new AnimationComponent[TOTAL_COMP_IDS];
	
	
	/**
	 * The selected level comes from the cursor stored on MainCanvas, so the selection survives a
	 * new instance; for example counterX 2 and counterY 1 give 1 * 4 + 2 = 6. totalBonusStars is
	 * zeroed because prepareLevelStars adds to it.
	 */
	public ScreenSelectBonusLevel(MainCanvas mainCanvas, int selectedLevel) {
		System.out.println("SELECT BONUS LEVEL");
		this.mainCanvas = mainCanvas;
		counterX = MainCanvas.counterX;
		counterY = MainCanvas.counterY;
		selectdLevel = counterY * 4 + counterX;
		selectedPack = 0;
		MainCanvas.totalBonusStars = 0;
		initDimensions();
	}
	private int x = 0;
	private int y = 0;
	
	/**
	 * Order matters: sprites must exist before prepareTxt and calculatePositions read their sizes,
	 * fonts before calculatePositions reads the text height, and the rectangles before
	 * initAnimationComponents receives them; startAnimation(true, -1) then queues the show
	 * sequence.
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
	 * The image, sprite and font ids here must match those in freeResources, which afterHide
	 * calls.
	 */
	private void loadResources() {
		Resources.loadImages(new int[] { 2 });
		Resources.loadSprites(new int[] { 24, 7 });
		Resources.loadGFont(0);
	}
	
	private void freeResources() {
		Resources.freeImages(new int[] { 2 });
		Resources.freeSprites(new int[] { 24, 7 });
		Resources.freeGFont(0);
		
	}
	
	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
		
	}

	private void initImages() {
		_imgBg = Resources.resImgs[Resources.IMG_BG];
	}

	private void initSprites() {
		_sprButtonBar = Resources.resSprs[Resources._SPR_LEVEL_BTN];
		_sprButtonSelector = Resources.resSprs[Resources._SPR_LEVEL_SELECTOR];
	}

	private void initFonts() {
		_ptLevelNum = new PreparedText(Resources.resGFonts[0]);
		_prLevelStars = new PreparedText(Resources.resGFonts[0]);
	}
	
	/**
	 * Maps each id to itself; the COMP_ID_ALLLEVELS slot keeps Java's default of 0.
	 */
	private void initAnimationSequences() {
		
		_animationSequence[COMP_ID_BACK] = COMP_ID_BACK;
		_animationSequence[COMP_ID_ARR_UP] = COMP_ID_ARR_UP;
		_animationSequence[COMP_ID_ARR_DOWN] = COMP_ID_ARR_DOWN;
	}

	/**
	 * Each component gets a layout rectangle and the screen size, so calculatePositions must run
	 * first. The same show calls repeat in showAnimationComponent on the first update, because
	 * startAnimation left _bChangeSequence set.
	 */
	private void initAnimationComponents() {
		_animationComponents[COMP_ID_BACK] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_ARR_UP] = new AnimationComponent(mainCanvas, rectDown, _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_ARR_DOWN] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_ALLLEVELS] = new AnimationComponent(mainCanvas, rectTop, _WIDTH, _HEIGHT);
		
		_animationComponents[COMP_ID_BACK].startShowAnimation(2);
		_animationComponents[COMP_ID_ARR_UP].startShowAnimation(3);
		_animationComponents[COMP_ID_ARR_DOWN].startShowAnimation(1);
		_animationComponents[COMP_ID_ALLLEVELS].startShowAnimation(2);
	}

	private void showAnimationComponent() {
		_animationComponents[COMP_ID_BACK].startShowAnimation(2);
		_animationComponents[COMP_ID_ARR_UP].startShowAnimation(3);
		_animationComponents[COMP_ID_ARR_DOWN].startShowAnimation(1);
		_animationComponents[COMP_ID_ALLLEVELS].startShowAnimation(2);
	}

	private void hideAnimationComponent() {
		_animationComponents[COMP_ID_BACK].startHideAnimation(2);
		_animationComponents[COMP_ID_ARR_UP].startHideAnimation(3);
		_animationComponents[COMP_ID_ARR_DOWN].startHideAnimation(1);
		_animationComponents[COMP_ID_ALLLEVELS].startHideAnimation(2);
	}
	

	/**
	 * Gives _ptLevelNum prepared content before calculatePositions asks for its text height.
	 */
	private void prepareTxt() {
		_ptLevelNum.prepareText("1", _sprButtonBar.getWidth());
	}

	private void freeGraphics() {
		_imgBg = null;
		_sprButtonBar = null;
		_ptLevelNum = null;
		_prLevelStars = null;
		
	}
	
	public boolean animatedMenu = false;
	int cycle = 10;
	Rectangle rectStar;
	private int scoresCount = 0;
	private int count = 0;
	/**
	 * Opens the bonus score store, creating it when load fails, and reads the scores for game 0.
	 * The first scoresCount entries, at most 20, become star strings, are summed into
	 * totalBonusStars and raise count. For example, stored scores 3, 2 and 1 give the strings "3",
	 * "2" and "1", a total of 6 and count 3. A null vector leaves every cell at null.
	 */
	private void prepareLevelStars(){
		for (int i = 0; i < 20; i++) {
			levelStars[i] = null;
			levelnames[i] = null;
		}

		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE_BONUS);
		
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].load()) {
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].create();
		}
		
		Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
		
		if(scores != null){
			scoresCount = scores.size();
		}

		PowV2ScoreItem scoreItem = null;

		
		for (int i = 0; i < 20; i++) {
			if (i < scoresCount) {
				scoreItem = (PowV2ScoreItem) scores.elementAt(i);
				levelStars[i] = Integer
						.toString(((PowV2ScoreItem) scoreItem).scoreValue);
				MainCanvas.totalBonusStars += ((PowV2ScoreItem) scoreItem).scoreValue;
				count++;
			} else {
				levelStars[i] = null;
			}
    }

  }
	
	private int interuption = 0;
	
	public void beforeInteruption() {
		mainCanvas.getSoundManager().Stop();
	}
	
	
	public void afterInteruption() {
		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
	}
	
	/**
	 * The top and bottom bars are one button high, and the body lies between them. For example,
	 * with a 240x320 screen and a 48x40 button, the level body is (0, 40, 240, 240), the
	 * horizontal gap is (240 - 192) / 5 = 9 and the vertical gap is (240 - 200) / 5 = 8, raised to
	 * the text height if it is smaller.
	 */
	private void calculatePositions() {
		rectTop = new Rectangle(0, 0, mainCanvas.getWidth(), _sprButtonBar.getHeight());
		rectDown = new Rectangle(0, mainCanvas.getHeight() - _sprButtonBar.getHeight(), mainCanvas.getWidth(),
				_sprButtonBar.getHeight());
		rectBody = new Rectangle(_sprButtonBar.getWidth() / 2, rectTop.height, mainCanvas.getWidth()
				- _sprButtonBar.getWidth() / 2, mainCanvas.getHeight() - rectTop.height - rectDown.height);
		// touch areas: back at the right end of the bottom bar, the arrows in the middle of the bars
		_rectItems[COMP_ID_BACK] = new Rectangle(_WIDTH - _sprButtonBar.getWidth(), rectDown.y, _sprButtonBar.getWidth(), rectDown.height);
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX() - (_sprButtonBar.getWidth() >> 1), rectTop.y, _sprButtonBar.getWidth(), rectTop.height);
		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX() - (_sprButtonBar.getWidth() >> 1), rectDown.y, _sprButtonBar.getWidth(), rectDown.height);
		_rectItems[COMP_ID_ALLLEVELS] = rectBody;

		dy = _sprButtonBar.getHeight();
		_iSelectorDx = _sprButtonBar.getWidth();
		_iSelectorDy = dy;
		
		// Splits any remainder of the width divided by 4 evenly as a side margin, e.g. a width of
		// 242 gives 1. The value is overwritten below with the column gap once _rectLevelBody is
		// built.
		_iOffsetLevelX = (_WIDTH %4 == 0)? 0 : (_WIDTH%4)>> 1;
		
		int _iWithOutText = 0;
		
		_iWithOutText = _sprButtonBar.getHeight() << 1;
		_rectLevelBody = new Rectangle(_iOffsetLevelX, rectTop.height, _WIDTH - (_iOffsetLevelX << 1), _HEIGHT - _iWithOutText);
		
		// spacing for a grid of 4 columns and 5 rows
		_iOffsetLevelX = ((_rectLevelBody.width - _sprButtonBar.getWidth() * 4) / 5);
		_iOffsetLevelY = ((_rectLevelBody.height - _sprButtonBar.getHeight() * 5) / 5);
		
		if(_iOffsetLevelY < _ptLevelNum.getTextHeight()){
			_iOffsetLevelY = _ptLevelNum.getTextHeight(); 
		}
		
	}
	
	/**
	 * Any pending show or hide request is issued first, so the components already run the new
	 * animation in the same update.
	 */
	public void update(long lastRunLenght) {
		animationController();
		animationComponentsUpdate();
	}
	
	/**
	 * A nextMode of -1 selects the show sequence; any other value selects hide and is kept for
	 * startNextScreen.
	 */
	private void startAnimation(boolean changeSequence, int nextMode){
		_bChangeSequence = changeSequence;
		_iNextMode = nextMode;
		if(nextMode == -1){ // show
			_iSequence = _iSequenceShow;
		} else { // hide
			_iSequence = _iSequenceHide;
		}
	}
	
	/**
	 * Acts once per request because it clears _bChangeSequence; the return value is always false.
	 */
	private boolean animationController(){
		if(_bChangeSequence){
			if(_iSequence == _iSequenceShow){ // show
				showAnimationComponent();
				_bChangeSequence = false;
			}else if(_iSequence == _iSequenceHide){ // hide
				hideAnimationComponent();
				_bChangeSequence = false;
			}else if(_iSequence == _iSequenceStop){ // stopped
				// dont care about changes
				_bChangeSequence = false;
			}
			
		}
		return false;
	}
	
	/**
	 * Every component whose isComponentAnimated() is false is updated and a repaint is requested.
	 * When no component needs this, a hide sequence ends by opening the next screen, and a show
	 * sequence settles into stop.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] != null
					&& !_animationComponents[i].isComponentAnimated()) {
				// redraw component
				_animationComponents[i].update();
				mainCanvas.repaint();
				_return = true;
			} 
		}
		
		if(!_return){
			if(_iSequence == _iSequenceHide){
				startNextScreen(_iNextMode);
				_bChangeSequence = true;
			} else if(_iSequence == _iSequenceShow){
				_iSequence = _iSequenceStop;
			}
		}
	}
	
	/**
	 * Start next screen after hide
	 * @param _nextMode
	 * 			specifies next screen
	 */
	private void startNextScreen(int _nextMode){
		// The game screen receives _iGameMode, which was read from Level when the player confirmed
		// the level. Game music starts only when sound is on.
		if (_nextMode == _iNextModeGame) {
			MainCanvas.slcLvl = selectdLevel;
			ScreenGame sg = new ScreenGame(mainCanvas, _iGameMode, selectdLevel, true);
			mainCanvas.changeLastActiveScreen(sg);
			
			mainCanvas.getSoundManager().Stop();
			if (mainCanvas.getSoundManager().IsSoundOn()) {
				mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
			}
			
		} else if (_nextMode == _iNextModeMenu) {
			mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
		}
	}
	
	
	public void paint(Graphics g) {
		paintBackground(g);
		paintLvl(g);
    paintFK(g);

	}
	
	private void paintBackground(Graphics g){
		g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * levelNumber is reset to 0, so the level index equals the cell index in row-major order. The
	 * first column is shifted by one gap and column x by (x + 1) gaps. With the example gap of 9
	 * and width 48, the columns start at 9, 66, 123 and 180.
	 */
	private void paintLvl(Graphics g){
		int _iTmpLvlIdx = 0;
		int _iTmpLvlStr = 0;
		String _sTmpNumber = "";
		
		String _sTmpStr = "";
		
		levelNumber = 0;

		for (int y = 0; y < 5; y++) {
			for (int x = 0; x < 4; x++) {
				_sTmpStr = "";
				_sprButtonBar.setPosition(_rectLevelBody.x + (x * _sprButtonBar.getWidth() + 
						((x == 0)?
							_iOffsetLevelX : (x + 1)* _iOffsetLevelX))
						, _rectLevelBody.y + (y * _sprButtonBar.getHeight() + y * _iOffsetLevelY));
				
				// The selector is placed before the button paints but is drawn after the label, so
				// it sits on top of the number and the stars.
				if (selectdLevel == (_iTmpLvlIdx + levelNumber)) {
					_sprButtonSelector.setPosition(_sprButtonBar.getX(), _sprButtonBar.getY());
				} else {
					_sprButtonBar.setFrame(0);
				}

				_sprButtonBar.paint(g);

				_rectLevel[_iTmpLvlIdx] = _rSelectedLevel = new Rectangle(
						_sprButtonBar.getX(), _sprButtonBar.getY(),
						_sprButtonBar.getWidth(), _sprButtonBar.getHeight());

				// Only cells with index <= count are labelled: every scored level plus the next
				// one. For example, count 3 labels cells 0 to 3.
				if (_iTmpLvlIdx + levelNumber + 1 <= count + 1) {
					if (levelNumber < 10) {
						_sTmpNumber = " " + (_iTmpLvlIdx + levelNumber + 1) + " ";
					} else {
						_sTmpNumber = (_iTmpLvlIdx + levelNumber + 1) + "";
					}

					try {
						if (levelStars[_iTmpLvlIdx] != null) {
							_iTmpLvlStr = Integer
									.parseInt(levelStars[_iTmpLvlIdx]);
						} else {
							_iTmpLvlStr = 0;
						}

					} catch (Exception e) {
					}

					// A star value of 1 to 3 is drawn as that many asterisks; any other value
					// leaves the line empty.
					if (_iTmpLvlStr == 1) {
						_sTmpStr = "*";
					} else if (_iTmpLvlStr == 2) {
						_sTmpStr = "**";
					} else if (_iTmpLvlStr == 3) {
						_sTmpStr = "***";
					} else {
						_sTmpStr = "";
					}
					_ptLevelNum.prepareText(_sTmpNumber, _sprButtonBar.getWidth());
					_prLevelStars.prepareText(_sTmpStr, _sprButtonBar.getWidth() + (_sprButtonBar.getWidth()>>2));

					// The stars are drawn in a strip just below the button, one text line high.
					_rectLvlStars = new Rectangle(_sprButtonBar.getX(),
							_rSelectedLevel.getBottom(),
							_sprButtonBar.getWidth(),
							_prLevelStars.getTextHeight());

					_ptLevelNum.drawText(g, _rSelectedLevel,
							0, 3);
					_prLevelStars.drawText(g, _rectLvlStars,
							0, 3);

				}

				if (selectdLevel == (_iTmpLvlIdx + levelNumber)) {
					_sprButtonSelector.paint(g);
				}

				_iTmpLvlIdx++;

			}
		}
	
	}
	
	
	private void paintFK(Graphics g){
	}
	
	/**
	 * Selection and movement happen in keyReleased.
	 */
	public void keyPressed(int keyCode) {

	}

	public void keyReleased(int keyCode) {
		{
			// The four corner number keys are checked first, so they match this empty branch and
			// trigger no action.
			if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3
					|| keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {
			} else if (Keys.isFKLeftCode(keyCode)) { // play level
				// A level can be played only if its index is at most count, which covers the
				// scored levels and the next one. Level.getBonusLevel must run before
				// Level._iGameMode is read.
				if (selectdLevel <= count) {
					Level.getBonusLevel(selectdLevel);
					_iGameMode = Level._iGameMode;
					startAnimation(true, _iNextModeGame);
					
				}

				if(count ==2 && selectdLevel == 0){
					Level.getBonusLevel(selectdLevel);
					_iGameMode = Level._iGameMode;
					startAnimation(true, _iNextModeGame);
				}
				
			} else if (Keys.isFKRightCode(keyCode)) { // exit to main menu
				startAnimation(true, _iNextModeMenu);
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				// play level
				if (selectdLevel <= count) {
					Level.getBonusLevel(selectdLevel);
					_iGameMode = Level._iGameMode;
					startAnimation(true, _iNextModeGame);
					
					if(count ==2 && selectdLevel == 0){
						Level.getBonusLevel(selectdLevel);
						_iGameMode = Level._iGameMode;
						startAnimation(true, _iNextModeGame);
					}
				}
			} else if (Keys.isActionGeneratedByKey(3, keyCode)) {
				// left arrow
				if (counterX > 0) {
					counterX--;
					mainCanvas.counterX--;
					selectdLevel--;

				} 

			} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				// right arrow
				if (counterX < 3) {
					counterX++;
					selectdLevel++;
					mainCanvas.counterX++;
				}

			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				// up arrow

				if (counterY > 0) {
					counterY--;
					mainCanvas.counterY--;
					selectdLevel -= 4;

				} else {
					if (selectedPack > 0) {
						counterX = 0;
						counterY = 0;
						mainCanvas.counterX = 0;
						mainCanvas.counterY = 0;

					}
				}

			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				// down arrow
				if (counterY < 4) {
					counterY++;
					mainCanvas.counterY++;
					selectdLevel += 4;
				}
			}
		}
		// Every release triggers a repaint so the selector is redrawn at its new cell.
		mainCanvas.repaint();
		System.out.println("selectedLevel " + selectdLevel);
	}
	
	/**
	 * All four areas are tested and the last match wins. If nothing is hit, selectedCompId keeps
	 * its previous value. Back presses key 27, and the arrows press KEY_NUM2 or KEY_NUM8 before
	 * Keys is reset.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i].contains(x, y)) {
				this.selectedCompId = i;
				switch (this.selectedCompId) {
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
			}
		}

	}

	/**
	 * Leaving the pressed area releases the key emulated in Keys, so the back case in
	 * pointerReleased then finds key 27 not pressed and does nothing.
	 */
	public void pointerDragged(int x, int y) {
		if (!_rectItems[selectedCompId].contains(x,y)) {
			switch (this.selectedCompId) {
			case COMP_ID_BACK:
				Keys.keyReleased(27);
				break;
			case COMP_ID_ARR_UP:
				Keys.keyReleased(Canvas.KEY_NUM2);
				break;
			case COMP_ID_ARR_DOWN:
				Keys.keyReleased(Canvas.KEY_NUM8);
				break;
			}
		}
	}

	/**
	 * The action follows the area chosen on press. The arrows feed their key code through
	 * keyReleased, the same path as the keyboard. A level tap is checked against the cell under
	 * the release point.
	 */
	public void pointerReleased(int x, int y) {
		switch (this.selectedCompId) {
		case COMP_ID_BACK:
			if (Keys.isKeyPressed(27)) {
				keyReleased(27);
				Keys.keyReleased(27);
			}
			break;
		case COMP_ID_ARR_UP:
			{
				keyReleased(Canvas.KEY_NUM2);
				mainCanvas.repaint();
			}
			break;
		case COMP_ID_ARR_DOWN:
			{
				keyReleased(Canvas.KEY_NUM8);
				mainCanvas.repaint();
			}
			break;
			
		// A tapped cell starts only if its index is within count, the same rule as keyboard
		// selection, and it also becomes selectdLevel.
		case COMP_ID_ALLLEVELS:
			for (int i = 0; i < _rectLevel.length; i++) {
				if (_rectLevel[i].contains(x, y)) {
					if(i + selectedPack*20 <= count){
						Level.getBonusLevel(i + selectedPack*20);
						_iGameMode = Level._iGameMode;
						selectdLevel = i + selectedPack*20;
						startAnimation(true, _iNextModeGame);
					}
				}
			}
			
			mainCanvas.repaint();
			break;
		default:
			keyReleased(5);
			break;
		}

	}

	
	

}
