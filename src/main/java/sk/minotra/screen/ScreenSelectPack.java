/*
 * Runs the pack-selection screen, which offers two buttons: a classic pack that is always
 * available and a bonus pack that stays locked until the local score store holds at least 60
 * scores for game 0. beforeShow loads shared resources, lays out the logo and buttons, opens the
 * score store and decides the lock. Each update advances the show or hide animations, and when a
 * hide finishes it replaces this screen with the level list, the bonus level list or the main
 * menu. Keys move the selection and confirm it on release. Touches are turned into synthetic key
 * presses through Keys, and pointerReleased turns them into keyReleased calls.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSelectPack implements IScreen {

	private MainCanvas mainCanvas;
	
	// components Id
	public static final int COMP_ID_CLASSIC 	= 0;
	public static final int COMP_ID_BONUS 	= 1;
	private static final int COMP_ID_SETTINGS 		= 2;
	private static final int COMP_ID_BACK 			= 3;
	public static final int COMP_ID_NONE 			= 4;

	/**
	 * Sizes _rectItems. pointerPressed treats reaching index COMP_ID_NONE in its loop as a miss.
	 */
	private static final int TOTAL_COMP_IDS 		= 5;

	/**
	 * Codes passed as nextMode to startAnimation and read by startNextScreen. The value -1 means
	 * the show sequence rather than a screen change.
	 */
	private final int _iNextScreenClasic = 0;
	private final int _iNextScreenBonus = 1;
	private final int _iNextScreenMenu = 2;

	private int _WIDTH = 0;
	private int _HEIGHT = 0;

	/**
	 * _iSelectedCompId is the item the keypad acts on, and _iSelectorCompId is the item
	 * paintDialog highlights. They can differ, because pointerReleased clears only the highlight.
	 */
	private int _iSelectedCompId;
	private int _iSelectorCompId;
	
	private int _iOffsetButton = 5;
	private int _iOffsetY;
	
	// ANIMATION COMPONENT
	private int _iCycle = 10;
	/**
	 * The sequence states are 0 for stop, 1 for show and 2 for hide. _iSequence holds one of them,
	 * and pointer handlers ignore input while it is show or hide.
	 */
	private int interuption = 0;
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	private int _iNextMode = -1;
	private int _iScoresCount = 0;
	private int _iCount = 0;
	
	// FLAGS
	private boolean _bChangeSequence = false;
	private boolean _bCheck = false;
	/**
	 * Starts locked and is cleared only by unlockBonusPack.
	 */
	private boolean _bBonusIsLocked = true;
	private boolean _bActiveButton = true;
	// ARRAYS
	private String[] _sLevelStars = new String[60];
	/**
	 * Only the CLASSIC and BONUS slots are filled by calculatePositions. The other slots stay
	 * null, and pointer code checks for null.
	 */
	private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
	
	// RECTS
	private Rectangle _rectLogo;
	
	//IMAGES
	private Image _imgBg;
	private Image _imgGameLogo;

	private Sprite _sprButtonBar;
	private Sprite _sprButtonSelector;

	private PreparedText _ptItemName;

	/**
	 * Seven slots of which initAnimationComponents fills indexes 0 to 3. animationComponentsUpdate
	 * skips the null ones.
	 */
	private AnimationComponent[] _animationComponents = new AnimationComponent[TOTAL_COMP_IDS + 2];

	int lastKeyCode;
	private boolean releasedTouch = false;
	/**
	 * Field initializers run before the constructor body, so sel and touchedItem both start at 0
	 * whatever selectedItem is passed.
	 */
	private int sel = _iSelectedCompId;
	private int touchedItem = _iSelectedCompId;

	/**
	 * Resets the canvas's shared counters and pack/level selection to zero and stores the starting
	 * item for both selection and highlight. Resources are not touched until beforeShow.
	 */
	public ScreenSelectPack(MainCanvas canvas, int selectedItem) {
		System.out.println("SELECT PACK");
		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
		MainCanvas.slcPack = MainCanvas.counterX;
		MainCanvas.slcLvl = MainCanvas.counterY;
		
		mainCanvas = canvas;
		_iSelectedCompId = selectedItem;
		_iSelectorCompId = selectedItem;
		initDimensions();
	}

	/**
	 * The order matters. Images and sprites must be fetched before calculatePositions reads their
	 * sizes, and the rectangles must exist before text preparation and the animation components
	 * use them. startAnimation(true, -1) arms the show sequence for the first update.
	 */
	public void beforeShow() {
		loadResources();
		initImages();
		initSprites();
		initFonts();
		calculatePositions();
		preapreTxt();
		initAnimationComponents();
		startAnimation(true, -1);
		initLocalScore();
		unlockBonusPack();
	}

	/**
	 * Releases the same image, sprite and font indexes that loadResources loaded, then drops this
	 * screen's references to them.
	 */
	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	private void loadResources() {
		Resources.loadImages(new int[] { 2, 4 });
		Resources.loadSprites(new int[] { 7 });
		Resources.loadGFont(0);

	}

	private void freeResources() {
		Resources.freeImages(new int[] { 2, 4 });
		Resources.freeSprites(new int[] { 7 });
		Resources.freeGFont(0);
	}

	/**
	 * Loads the local score record store, creating it when load reports failure. It runs before
	 * unlockBonusPack, which reads RMSObjects.localScores.
	 */
	private void initLocalScore() {
		RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
		if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load())
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create();

	}

	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
	}

	private void initImages() {
		_imgBg = Resources.resImgs[Resources.IMG_BG];
		_imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
	}

	private void initSprites() {
		
		_sprButtonSelector = Resources.resSprs[Resources._SPR_LEVEL_SELECTOR];
	}

	private void initFonts() {
		_ptItemName = new PreparedText(Resources.resGFonts[0]);
	}

	private void initAnimationComponents() {
		// Each component is bound to a rectangle one slot behind its own id: CLASSIC gets the
		// logo, BONUS the classic button and SETTINGS the bonus button. BACK gets
		// _rectItems[COMP_ID_BACK].
		_animationComponents[COMP_ID_CLASSIC] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_BONUS] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_CLASSIC],_WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_SETTINGS] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BONUS], _WIDTH, _HEIGHT);
		_animationComponents[COMP_ID_BACK] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BACK],_WIDTH, _HEIGHT);
		
		_animationComponents[COMP_ID_CLASSIC].startShowAnimation(2);
		_animationComponents[COMP_ID_BONUS].startShowAnimation(1);
		_animationComponents[COMP_ID_SETTINGS].startShowAnimation(0);
		_animationComponents[COMP_ID_BACK].startShowAnimation(1);
	}

	/**
	 * Uses the same per-component arguments as initAnimationComponents. It is called by
	 * animationController when a show sequence is armed.
	 */
	private void showAnimationComponent() {
		_animationComponents[COMP_ID_CLASSIC].startShowAnimation(2);
		_animationComponents[COMP_ID_BONUS].startShowAnimation(1);
		_animationComponents[COMP_ID_SETTINGS].startShowAnimation(0);
		_animationComponents[COMP_ID_BACK].startShowAnimation(1);
	}

	/**
	 * Mirrors showAnimationComponent with hide animations. Once these finish,
	 * animationComponentsUpdate switches screens.
	 */
	private void hideAnimationComponent() {
		_animationComponents[COMP_ID_CLASSIC].startHideAnimation(2);
		_animationComponents[COMP_ID_BONUS].startHideAnimation(1);
		_animationComponents[COMP_ID_SETTINGS].startHideAnimation(0);
		_animationComponents[COMP_ID_BACK].startHideAnimation(1);
	}

	private void preapreTxt() {
		
		// paintButtonsTxt prepares this object again for each label on every paint, so the text
		// left here is replaced before it is drawn.
		_ptItemName.prepareText("PLAY", _rectItems[COMP_ID_CLASSIC].width);
		_ptItemName = new PreparedText(Resources.resGFonts[0]);
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(70),
				_rectItems[COMP_ID_CLASSIC].width);
	}

	private void freeGraphics() {
		_imgBg = null;
		_imgGameLogo = null;
		_sprButtonBar = null;
		_sprButtonSelector = null;
		_ptItemName = null;
	}

	/**
	 * Records whether sound was on before stopping it, so afterInteruption resumes the menu sound
	 * only in that case.
	 */
	public void beforeInteruption() {
		_bCheck = mainCanvas.getSoundManager().IsSoundOn();
		mainCanvas.getSoundManager().Stop();		
	}

	public void afterInteruption() {

		if (_bCheck)
			mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * Lays out the logo and both buttons. For example, with height 320, logo 100x80 and a bar 200
	 * wide and 40 high: the local offset is 320-200=120, and the temporary y is (320-120)-100=100,
	 * which always equals the logo width. The logo rect is therefore placed at (WIDTH/2, 50), and
	 * paintLogo centres it horizontally on that x.
	 */
	private void calculatePositions() {
		int itemHeight = _sprButtonBar.getHeight();
		int itemWidth = _sprButtonBar.getWidth();
		int posX = 0;
		int _iOffsetY = (_HEIGHT - ((_imgGameLogo.getWidth()) << 1));
		int _iTmpPosY = (_HEIGHT - _iOffsetY) - (_imgGameLogo.getWidth());
		_rectLogo = new Rectangle(_WIDTH >> 1, _iTmpPosY >> 1, _imgGameLogo.getWidth() ,
				_imgGameLogo.getHeight() );
	
		// calc item image offset Y
		_iOffsetY = _HEIGHT - (_imgGameLogo.getWidth()) - (_sprButtonBar.getWidth());

		// Continuing the example, (320-100-200)>>3 = 2, so the classic button sits at
		// y=80+40+4=124 and the bonus button at 124+40+2=166. A negative difference stays negative
		// under >>, which pulls the buttons closer together.
		_iOffsetY = _iOffsetY >> 3;
		
		// adjust items Y
		int posY = _imgGameLogo.getHeight() + itemHeight + (_iOffsetY << 1);   

		_rectItems[COMP_ID_CLASSIC] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
	
		posY += itemHeight + _iOffsetY;
		_rectItems[COMP_ID_BONUS] = new Rectangle(posX, posY, mainCanvas.getWidth(), itemHeight);
		_iOffsetY = (_sprButtonBar.getHeight() >> 1) - (_sprButtonBar.getHeight() >> 1);
	}

	/**
	 * Copies at most the first 60 score values for game 0 into _sLevelStars as strings and nulls
	 * the rest. A null score vector leaves the count at 0, so every slot is null and the pack
	 * stays locked.
	 */
	private void unlockBonusPack() {
		Vector scores = RMSObjects.localScores.getScoresForGame(0);
			
	
		if (scores != null)
			_iScoresCount = scores.size();
			
		PowV2ScoreItem scoreItem = null;
		for(int i = 0; i < 60; i++)	{
			if (i < _iScoresCount) {
			scoreItem = (PowV2ScoreItem) scores.elementAt(i);
			_sLevelStars[i] = Integer.toString(scoreItem.scoreValue);
			_iCount++;
			} else {
				_sLevelStars[i] = null;
			}
			
		}
	
		// Slot 59 is non-null only when at least 60 scores exist, and it is rewritten from the
		// last copied item, element 59. Integer.toString never returns an empty string, so
		// reaching this branch unlocks the bonus pack.
		if ((_sLevelStars[_sLevelStars.length - 1] != null)) {
			_sLevelStars[_sLevelStars.length - 1] =  Integer.toString(scoreItem.scoreValue);
			if (_sLevelStars[_sLevelStars.length -1].equals("")) {
				_bBonusIsLocked = true;
			} else 
				_bBonusIsLocked = false;		
		}

	}

	/**
	 * Re-enables key handling every frame, applies any pending sequence change and then advances
	 * the components.
	 */
	public void update(long lastRunLenght) {
	
		_bActiveButton = true;

		animationController();
		animationComponentsUpdate();

	}

	/**
	 * Any nextMode other than -1 arms the hide sequence. The mode is kept until the hide finishes
	 * and startNextScreen consumes it.
	 */
	private void startAnimation(boolean changeSequencem, int nextMode) {
		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;
		if (_iNextMode == -1)
			_iSequence = _iSequenceShow;
		else
			_iSequence = _iSequenceHide;
	}

	/**
	 * Acts at most once per armed change by clearing _bChangeSequence. The stop state only clears
	 * the flag.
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
	 * Components whose isComponentAnimated() returns false are updated, and each one triggers a
	 * repaint. When none needed an update, a hide sequence switches screens and re-arms the
	 * controller, while a show sequence settles into stop and unblocks touch input.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationComponents.length; i++) {
			if ((_animationComponents[i] != null)
					&& (!_animationComponents[i].isComponentAnimated())) {
				_animationComponents[i].update();
				mainCanvas.repaint();
				_return = true;
			}

		}

		if (!_return) {
			if (_iSequence == _iSequenceHide) {
				startNextScreen(_iNextMode);
				_bChangeSequence = true;
			} else if (_iSequence == _iSequenceShow)
				_iSequence = _iSequenceStop;

		}
	}

	/**
	 * Any code other than the three constants, such as -1, changes nothing.
	 */
	private void startNextScreen(int _iNextScreen) {
		
		switch (_iNextScreen) {
		case _iNextScreenClasic: {
			mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
			break;
		}
		case _iNextScreenBonus: {
			mainCanvas.changeLastActiveScreen( new ScreenSelectBonusLevel(mainCanvas, 0));
			break;
		}
		case _iNextScreenMenu: {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
			break;
		}
		}
	}

	/**
	 * The logo is drawn after the buttons, so it lies on top where they overlap. paintFK draws
	 * nothing.
	 */
	public void paint(Graphics g) {
		paintBackground(g);
		paintDialog(g);
		paintLogo(g);
		paintFK(g);

	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void paintLogo(Graphics g) {
		g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, Graphics.TOP | Graphics.HCENTER);

	}


	/**
	 * Both buttons are always drawn, and the selector overlay goes only on the one matching
	 * _iSelectorCompId. With COMP_ID_NONE, neither button is highlighted.
	 */
	private void paintDialog(Graphics g) {


		if (_iSelectorCompId == COMP_ID_CLASSIC)
			paintButton(g, COMP_ID_CLASSIC, true);
		else
			paintButton(g, COMP_ID_CLASSIC, false);

		if (_iSelectorCompId == COMP_ID_BONUS)
			paintButton(g, COMP_ID_BONUS, true);
		else
			paintButton(g, COMP_ID_BONUS, false);

		paintButtonsTxt(g);


	}
	
	/**
	 * Frame 0 marks the locked bonus button, and frame 1 is used for the classic button and the
	 * unlocked bonus button. In the y expression, subtraction binds before >>, so (h - h >> 1) is
	 * 0 and the sprite's top edge sits on rect.y.
	 */
	private void paintButton(Graphics g, int _iDx, boolean _bSelected) {
		
		if(_iDx == COMP_ID_BONUS){
			if (!_bBonusIsLocked) {
				_sprButtonBar.setFrame(1);
				_sprButtonBar.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonBar.getWidth() >> 1), _rectItems[_iDx].y + (_sprButtonBar.getHeight() - _sprButtonBar.getHeight() >> 1));
				_sprButtonBar.paint(g);
				
			} else{
				_sprButtonBar.setFrame(0);
				_sprButtonBar.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonBar.getWidth() >> 1), _rectItems[_iDx].y + (_sprButtonBar.getHeight() - _sprButtonBar.getHeight() >> 1));
				_sprButtonBar.paint(g);
			}
		}else{
			_sprButtonBar.setFrame(1);
			_sprButtonBar.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonBar.getWidth() >> 1), _rectItems[_iDx].y + (_sprButtonBar.getHeight() - _sprButtonBar.getHeight() >> 1));
			_sprButtonBar.paint(g);
		}

		if (_bSelected) {
			_sprButtonSelector.setFrame(0);
			_sprButtonSelector.setPosition(_iOffsetButton + _rectItems[_iDx].x + (_sprButtonSelector.getWidth() >> 1),
					_rectItems[_iDx].y + (_sprButtonSelector.getHeight() - _sprButtonSelector.getHeight() >> 1));
			_sprButtonSelector.paint(g);
		}
	}

	/**
	 * Re-prepares each label on every paint with the item's rectangle width and indents it
	 * vertically by a quarter of the text height.
	 */
	private void paintButtonsTxt(Graphics g) {
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(70), _rectItems[COMP_ID_CLASSIC].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_CLASSIC],_ptItemName.getTextHeight() >> 2, 3);
		
		_ptItemName.prepareText(Resources.resTexts[0].getHashedString(71), _rectItems[COMP_ID_BONUS].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_BONUS], _ptItemName.getTextHeight() >> 2, 3);
	}

	private void paintFK(Graphics g) {
	}

	/**
	 * All key handling happens on release, in keyReleased.
	 */
	public void keyPressed(int keyCode) {
	
	}

	/**
	 * The left soft key confirms the selected item, and the bonus item only while it is unlocked.
	 * The right soft key always starts the hide towards the menu. When the selection is
	 * COMP_ID_NONE, no case matches and other keys do nothing.
	 */
	public void keyReleased(int keyCode) {
		lastKeyCode = keyCode;
		if (!_bActiveButton)
			return;
		if (Keys.isFKLeftCode(keyCode)) {
			switch (_iSelectedCompId) {
			case COMP_ID_CLASSIC: {
				startAnimation(true, _iNextScreenClasic);
				break;
			}			
			case COMP_ID_BONUS: {
				if (!_bBonusIsLocked) {
					startAnimation(true, _iNextScreenBonus);
				}
				break;
			}
		
			}
		} else if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, _iNextScreenMenu);
		} else {
			
			// diagonal number keys are ignored
			if ((keyCode == Canvas.KEY_NUM1) || (keyCode == Canvas.KEY_NUM3) || (keyCode == Canvas.KEY_NUM9) || (keyCode == Canvas.KEY_NUM7)) {
			
			} else {
			
				switch (_iSelectedCompId) {
				case COMP_ID_CLASSIC: {
					// With only two items, actions 1 and 2 both move to the other item, so either
					// one toggles the selection. Action 5 confirms.
					if (Keys.isActionGeneratedByKey(1,keyCode)) {
						_iSelectedCompId = COMP_ID_BONUS;
					} else if (Keys.isActionGeneratedByKey(2,keyCode)) {
						_iSelectedCompId = COMP_ID_BONUS;
					} else if (Keys.isActionGeneratedByKey(5,keyCode)) {
						startAnimation(true, _iNextScreenClasic);
					}
					break;
				}


				case COMP_ID_BONUS: {

					 if (Keys.isActionGeneratedByKey(1,keyCode)) {
						_iSelectedCompId = COMP_ID_CLASSIC;
					} else if (Keys.isActionGeneratedByKey(2,keyCode)) {
						_iSelectedCompId = COMP_ID_CLASSIC;
					} else if (Keys.isActionGeneratedByKey(5,keyCode) && !_bBonusIsLocked) {

						startAnimation(true, _iNextScreenBonus);
					}
					break;
				}
				}
			}
			// Only the non-soft-key branch syncs the highlight. Soft keys leave it unchanged, and
			// lastKeyCode ends up holding the item id.
			_iSelectorCompId = _iSelectedCompId;
			lastKeyCode = _iSelectedCompId;
		}
		mainCanvas.repaint();
	}

	/**
	 * Scans items in index order. A hit on a button highlights it and records a synthetic KEY_NUM5
	 * press in Keys, which pointerReleased later delivers to keyReleased. For example, tapping
	 * inside the bonus rect gives i=1 and sel=1. If no rectangle contains the point, the loop
	 * reaches COMP_ID_NONE and clears both selection and highlight.
	 */
	public void pointerPressed(int x, int y) {
		if (_iSequenceShow == _iSequence)
			return;
		if (_iSequenceHide == _iSequence)
			return;

		for (int i = 0; i < _rectItems.length; i++) {
			if (i == COMP_ID_NONE) {
				// nothing was hit
				_iSelectedCompId = COMP_ID_NONE;
				_iSelectorCompId = _iSelectedCompId;
				mainCanvas.repaint();
				break;
			}
			if ((_rectItems[i] != null) && _rectItems[i].contains(x, y)) {
				sel = i <= COMP_ID_NONE ? i : sel;
				_iSelectedCompId = i;
				touchedItem = i;
				switch (_iSelectedCompId) {
				case COMP_ID_SETTINGS: {
					Keys.keyPressed(4098);
					break;
				}
				case COMP_ID_BACK: {
					Keys.keyPressed(27);
					break;
				}
				default: {
					_iSelectorCompId = i;
					lastKeyCode = _iSelectedCompId;
					Keys.keyPressed(Canvas.KEY_NUM5);
					mainCanvas.repaint();
					break;
				}
				}
				break;
			}
		}
	}

	/**
	 * Dragging off the pressed item releases its synthetic key in Keys, so the following
	 * pointerReleased finds nothing pressed and does not confirm.
	 */
	public void pointerDragged(int x, int y) {
		if (_iSelectedCompId != COMP_ID_NONE) {
			if (!_rectItems[_iSelectedCompId].contains(x, y)) {
				switch (_iSelectedCompId) {
				case COMP_ID_SETTINGS: {
					Keys.keyReleased(4098);
					break;
				}
				case COMP_ID_BACK: {
					Keys.keyReleased(27);
					break;
				}
				default: {
					Keys.keyReleased(Canvas.KEY_NUM5);
					break;
				}
				}
			}
		} else {
			_iSelectedCompId = COMP_ID_NONE;
			_iSelectorCompId = _iSelectedCompId;
			mainCanvas.repaint();
		}
	}

	/**
	 * Delivers a still-held synthetic key to keyReleased once, then clears it in Keys so it cannot
	 * fire twice. COMP_ID_BACK instead starts the hide towards the menu directly.
	 */
	public void pointerReleased(int x, int y) {
		if (_iSequenceShow == _iSequence)
			return;
		if (_iSequenceHide == _iSequence)
			return;

		if (_iSelectedCompId != COMP_ID_NONE) {
			switch (_iSelectedCompId) {
			case COMP_ID_BACK: {
				startAnimation(true, _iNextScreenMenu);
				if (Keys.isKeyPressed(27)) {
					keyReleased(27);
					Keys.keyReleased(27);
				}
				break;
			}
			default: {
				_bActiveButton = true;
				if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
					keyReleased(Canvas.KEY_NUM5);
					Keys.keyReleased(Canvas.KEY_NUM5);
				}
				break;
			}
			}
		}
		// Every release hides the selector; the keypad continues from the last touched item.
		_iSelectedCompId = sel;
		// The highlight is cleared while sel keeps the keypad's target.
		_iSelectorCompId = COMP_ID_NONE;
		mainCanvas.repaint();
	}
}
