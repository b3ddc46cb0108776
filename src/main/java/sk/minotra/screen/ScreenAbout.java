/*
 * An about screen that sits on the canvas's screen stack and shows a background, a logo, the
 * MIDlet name in upper case with its version below it, and a small back button with an arrow icon
 * in the bottom-right corner. beforeShow loads shared resources by index and builds the layout
 * rectangles, and afterHide releases them. Each update tick moves two animation components through
 * a show or a hide sequence. When a hide finishes, the screen replaces itself on the stack with
 * the menu. A key release that Keys reports as the right function key starts that hide, and a tap
 * on the back area produces one through the pointer methods.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.AnimationComponent;
import sk.minotra.Common;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenAbout implements IScreen {

	// For sound - start
	public int _iInteruption = 0;
	// For sound - end

	//access to MainCanvas
	private MainCanvas mainCanvas;

	//menu components ids
	private static final int	COMP_ID_BACK	= 0;

	/**
	 * Sizes _rectItems, so pointer hit-testing checks only the back area.
	 */
	private static final int	TOTAL_COMP_IDS	= 1;

	//total width and height of canvas
	private int				_WIDTH			= 0;
	private int				_HEIGHT			= 0;

	//selected components id
	private int				_iSelectedCompId;
	public int 	_iCycle;
	public int 	_iMusicControler;
	
	/**
	 * _iSequence holds one of the stop, show or hide values declared below it, and _iNextMode of
	 * -1 means a show was requested.
	 */
	private int				_iSequence		= 0;
	private int				_iSequenceStop	= 0;
	private int				_iSequenceShow	= 1;
	private int				_iSequenceHide	= 2;
	private int				_iNextMode		= -1;

	//used for animaton of components
	private int[]			_animationSequence;
	/**
	 * Set by startAnimation and read once by animationController, which then starts the matching
	 * animations and clears it.
	 */
	private boolean			_bChangeSequence;

	//component positions and sizes
	private Rectangle[]		_rectItems;
	private Rectangle		_rectDialog;

	//screen rectangle and rectangles for components
	private Rectangle		rectScreen;
	private Rectangle		rectBack;
	private Rectangle		rectLogo;
	private Rectangle		rectFK;

	//images
	private Image			_imgBg;
	private Image			imgLogo;
	private Image			imgButtonSmall;

	//sprites
	private Sprite			sprIcons;

	//fonts
	private PreparedText	preparedTextAbout;

	//provides animation
	private AnimationComponent[]	_animationComponents;

	public ScreenAbout(MainCanvas mainCanvas) {
		// arrays
		this._animationSequence = new int[4];
		this._rectItems = new Rectangle[TOTAL_COMP_IDS];
		// Only slots 1 and 2 are filled; animationComponentsUpdate skips the null slots.
		this._animationComponents = new AnimationComponent[4];

		this._bChangeSequence = false;

		//constructor
		this.mainCanvas = mainCanvas;
		initDimensions();
	}

	/**
	 * The order matters: the images must be loaded before initImages reads them.
	 * calculatePositions reads rectBack and imgLogo, and the animation components take _rectDialog
	 * and rectFK from it.
	 */
	public void beforeShow() {
		rectScreen = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		loadResources();
		initSprites();
		initImages();
		initFonts();
		initBack();
		initLogo();
		calculatePositions();
		initAnimationSequences();
		initAnimationComponents();
	}

	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	private void loadResources() {
		// These indexes must match those in freeResources so the same entries are released.
		int[] imgs = { 2, 3, 9 };
		Resources.loadImages(imgs);

		int[] sprs = { 40 };
		Resources.loadSprites(sprs);

		Resources.loadGFont(2);
	
		Resources.loadText(0);
	}

	private void freeResources() {
		int[] imgs = { 2, 3, 9 };
		Resources.freeImages(imgs);

		int[] sprs = { 40 };
		Resources.freeSprites(sprs);

		Resources.freeGFont(2);	
	}

	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
	}

	private void initSprites() {
		sprIcons = Resources.resSprs[Resources.SPR_SMALL_ICONS];
	}

	private void initImages() {		
		_imgBg = Resources.resImgs[Resources.IMG_BG];
		imgLogo = Resources.resImgs[Resources._IMG_CORP_LOGO];
		imgButtonSmall = Resources.resImgs[Resources.IMG_SMALL_BUTTON];
	}

	private void initFonts() {
		preparedTextAbout = new PreparedText(Resources.resGFonts[2]);
	}

	private void initAnimationSequences() {
		_animationSequence[0] = 0;
		_animationSequence[1] = 1;
		_animationSequence[2] = 2;

	}

	private void initAnimationComponents() {	

		_animationComponents[1] = new AnimationComponent(mainCanvas,
				_rectDialog,
				_WIDTH,
				_HEIGHT);
		_animationComponents[2] = new AnimationComponent(mainCanvas,
				rectFK,
				_WIDTH,
				_HEIGHT);

		_animationComponents[1].startShowAnimation(3); //dialog
		_animationComponents[2].startShowAnimation(1); //F-Keys
	}

	private void showAnimationComponent() {

		_animationComponents[1].startShowAnimation(3); //dialog
		_animationComponents[2].startShowAnimation(1); //F-Keys
	}

	private void hideAnimationComponent() {

		_animationComponents[1].startHideAnimation(3); //dialog
		_animationComponents[2].startHideAnimation(1); //F-Keys
	}

	private void freeGraphics() {
		_imgBg = null;
		imgLogo = null;
		imgButtonSmall = null;
		sprIcons = null;
	}

	private void calculatePositions() {
		// For a 360-wide screen the border is 45, the dialog is 270 wide and the text wraps at
		// 225; the dialog height is two borders plus the logo and text heights.
		int _iBorder = rectScreen.width >> 3;
		int _iWidth = rectScreen.width - (rectScreen.width >> 2);

		preparedTextAbout.prepareText(((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + "\n"
				+ ((MIDlet) X.singleton).getAppProperty("MIDlet-Version"), _iWidth - _iBorder);
		int _iHeight = (_iBorder << 1) + imgLogo.getHeight() + preparedTextAbout.getTextHeight();

		// The dialog is centred vertically in the height left above the back button.
		_rectDialog = new Rectangle(_iBorder, (_HEIGHT - rectBack.height - _iHeight) >> 1, _iWidth, _iHeight);
	
		// The back hit area is twice the button size, anchored at the bottom-right corner, so it
		// is larger than the drawn button.
		_rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (rectBack.width << 1), MainCanvas.HEIGHT
				- (rectBack.height << 1), rectBack.width << 1, rectBack.height << 1);
	
		// The button centre sits an eighth of its width in from both edges; a 64x64 button on
		// 360x400 gives offset 8, centre (320,360) and a rectangle at (288,328).
		int offset = imgButtonSmall.getWidth() >> 3;
		int xCenterFK = MainCanvas.WIDTH - (imgButtonSmall.getWidth() >> 1) - offset;
		int yCenterFK = MainCanvas.HEIGHT - (imgButtonSmall.getHeight() >> 1) - offset;

		rectFK = new Rectangle(xCenterFK - (imgButtonSmall.getWidth() >> 1), yCenterFK
				- (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());
	}

	public void beforeInteruption() { //sound sequencer
		mainCanvas.getSoundManager().Stop();
	}

	public void afterInteruption() { //sound sequencer

		mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
	}

	/**
	 * The controller runs first, so a sequence change starts its animations within the same tick.
	 */
	public void update(long lastRunLenght) {
			updateSoundInterupt();
			animationController();
			animationComponentsUpdate();
	}

	private void updateSoundInterupt() {
	}

	/**
	 * Any mode other than -1 selects the hide sequence; startNextScreen ignores the stored mode
	 * and always goes to the menu.
	 */
	private void startAnimation(boolean changeSequencem, int nextMode) {
		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;

		if (nextMode == -1) {
			_iSequence = _iSequenceShow;
		} else {
			_iSequence = _iSequenceHide;
		}
	}

	private boolean animationController() {

		if (_bChangeSequence) {

			if (_iSequence == this._iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == this._iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == this._iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false;

	}

	/**
	 * Each non-null component whose isComponentAnimated is false is updated and a repaint is
	 * requested. A tick where none was updated ends the sequence: a hide swaps in the menu and a
	 * show moves to stop.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;

		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] == null) {
			} else if (!_animationComponents[i].isComponentAnimated()) {
				_animationComponents[i].update();
				mainCanvas.repaint();
				_return = true;
			}
		}
		//if all animation components finished
		if (!_return) {
			if (_iSequence == _iSequenceHide) {

				// changeLastActiveScreen waits for any paint in progress, calls afterHide on this
				// screen and pushes a menu told it came from about.
				startNextScreen(_iNextMode);
				_bChangeSequence = true;
			} else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}

	private void startNextScreen(int _nextMode) {
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_ABOUT));
	}

	/**
	 * Layers are drawn back to front, so the button and icon lie over the body.
	 */
	public void paint(Graphics g) {
		paintBackground(g);
		paintBody(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	private void paintBody(Graphics g) {

		// BOTTOM anchoring puts the logo's lower edge at rectLogo's vertical centre, above the
		// text.
		g.drawImage(imgLogo, rectLogo.getCenterX(), rectLogo.getCenterY(),
				Graphics.BOTTOM | Graphics.HCENTER);

		preparedTextAbout.drawText(g, _rectDialog, preparedTextAbout.getTextHeight(), Graphics.BOTTOM | Graphics.HCENTER);

	}

	private void paintFK(Graphics g) {
		
		//paint back button
		g.drawImage(imgButtonSmall, rectFK.getCenterX(), rectFK.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);

		// icons
		sprIcons.setFrame(Common.SMALL_ARROW);
		// Sprite positions are top-left corners, so half the sprite size is subtracted to centre
		// the icon on the button.
		sprIcons.setPosition(rectFK.getCenterX() - (sprIcons.getWidth() >> 1), rectFK.getCenterY()
				- (sprIcons.getHeight() >> 1));
		sprIcons.paint(g);
	}

	public void keyPressed(int keyCode) {
		
	}

	public void keyReleased(int keyCode) {
		if (Keys.isFKRightCode(keyCode)) {
			startAnimation(true, COMP_ID_BACK);
			mainCanvas.repaint();
		} 
	}

	/**
	 * The first rectangle containing the point selects the component and records its key as
	 * pressed in Keys (27 for back); the screen reacts only on release.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < _rectItems.length; i++) {
			if ((_rectItems[i] == null) || !_rectItems[i].contains(x, y)) {
				continue;
			}
			// (x,y) menu item found.
			_iSelectedCompId = i;
			switch (_iSelectedCompId) {
				case COMP_ID_BACK: {
					Keys.keyPressed(27);
					break;
				}
	
				default: {
					Keys.keyPressed(Canvas.KEY_NUM5);
					mainCanvas.repaint();
					break;
				} // default step
			} // end switch step
			break;
		}
	}

	/**
	 * Dragging outside the selected area clears the recorded key, so the later release does
	 * nothing. _iSelectedCompId starts at 0, so this checks the back area even when no press has
	 * happened.
	 */
	public void pointerDragged(int x, int y) {
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			switch (_iSelectedCompId) {
				case COMP_ID_BACK: {
					Keys.keyReleased(27);
					break;
				}
	
				default: {
					Keys.keyReleased(Canvas.KEY_NUM5);
					break;
				} // default step
			} // end switch step
		}
	}

	/**
	 * Acts only if the key is still recorded as pressed. It calls this screen's keyReleased before
	 * clearing the key in Keys.
	 */
	public void pointerReleased(int x, int y) {
		switch (_iSelectedCompId) {

			case COMP_ID_BACK: {
				if (Keys.isKeyPressed(27)) {
					keyReleased(27);
					Keys.keyReleased(27);
				}
				break;
			}
	
			default: {
				if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
					keyReleased(Canvas.KEY_NUM5);
					Keys.keyReleased(Canvas.KEY_NUM5);
				}
				break;
			} // default step
		} // end switch step

	}

	private void initBack() {
		int width = imgButtonSmall.getWidth();
		int height = imgButtonSmall.getHeight();
		// The button is placed a quarter of its size in from the right and bottom edges; a 64-wide
		// button on 360 gives x = 280.
		int x = rectScreen.width - (width + (width >> 2));
		int y = rectScreen.height - (height + (height >> 2));

		rectBack = new Rectangle(x, y, width, height);

	}

	private void initLogo() {
		int width = imgLogo.getWidth();
		int height = imgLogo.getHeight();
		int x = rectScreen.getCenterX() - (width >> 1);
		int y = rectScreen.getCenterY() - (height >> 1);

		//if canvas too small, we will not be able to see logo so we will draw higher
		if (MainCanvas.HEIGHT < 300) {
			y = y + Resources.resGFonts[2].getHeight();
		}

		rectLogo = new Rectangle(x, y, width, height);
	}

}
