/*
 * Runs the language picker screen, which shows six flag buttons in a two-column, three-row grid
 * and applies the chosen language code. beforeShow loads sprites 38 and 39 and must run before
 * paint, since layout and drawing read both sprites; afterHide frees them. The selection index
 * _iSelectedCompId is changed by direction keys and taps and indexes both _rectItems and
 * langCodes. Confirming starts the hide animations, and update only switches to ScreenSplash after
 * a pass in which no animation component needs an update.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenLanguage implements IScreen {
	private MainCanvas mainCanvas;
	
	/**
	 * Index order matches both the grid cells and the flag frames, so index i picks langCodes[i].
	 */
	private static String[] langCodes = { "en", "de", "fr", "es", "pt", "it"};
	private Rectangle[] _rectItems = new Rectangle[6]; 
	/**
	 * Static fields, so each new instance overwrites the size for all of them.
	 */
	private static int _WIDTH = 0;
	private static int _HEIGHT = 0;
	
	private int[] _animationSequence = new int[6];
	private AnimationComponent[] _animationComponents = new AnimationComponent[6];
	private int _iSelectedCompId;
	private boolean _bChangeScreen = false;
	
	
	private Sprite _sprLanguage;
	private Sprite _sprSelector;
	
	public ScreenLanguage(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		initDimensions();
		_iSelectedCompId = 0;
	}
	
	private void initDimensions(){
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	@Override
	public void beforeShow() {
		Resources.loadSprites(new int[] { 
				38,
				39,
		});
		initSprite();
		calculatePositions();
	}

	@Override
	public void afterHide() {
		Resources.freeSprites(new int[] { 
				38,
				39,
		});
		freeGraphics();
	}
	
	private void initSprite() {
		_sprLanguage = Resources.resSprs[38];
		_sprSelector = Resources.resSprs[39];
		
	}

	private void freeGraphics() {
		_sprLanguage = null;
		_sprSelector = null;
		
	}

	@Override
	public void beforeInteruption() {
		
	}

	@Override
	public void afterInteruption() {
		
	}
	
	private void calculatePositions(){
		int btnWidth = _sprLanguage.getWidth();
		int btnHeight = _sprLanguage.getHeight();
		// Splits the free width into three equal gaps around two columns, and the free height into
		// four gaps around three rows. Example: width 240 with 80-pixel buttons gives spaceX 26,
		// so the columns start at x 26 and 132.
		int spaceX = (_WIDTH - btnWidth*2)/3;
		int spaceY = (_HEIGHT - btnHeight*3)/4;
		
		for (int i=0; i < 6; i++) {
			// Column is i%2 and row is i/2, e.g. index 3 sits in column 1, row 1.
			_rectItems[i] = new Rectangle(spaceX + (i%2) * (btnWidth + spaceX), spaceY + (i/2) * (btnHeight + spaceY), btnWidth, btnHeight);
		}
		
		showAnimationComponents();

		
	}
	
	private void showAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectItems[0], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[0].startShowAnimation(4);
		_animationComponents[1] = new AnimationComponent(mainCanvas, _rectItems[1], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[1].startShowAnimation(5);
		_animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[2], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[2].startShowAnimation(0);
		_animationComponents[3] = new AnimationComponent(mainCanvas, _rectItems[3], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[3].startShowAnimation(1);
		_animationComponents[4] = new AnimationComponent(mainCanvas, _rectItems[4], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[4].startShowAnimation(6);
		_animationComponents[5] = new AnimationComponent(mainCanvas, _rectItems[5], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[5].startShowAnimation(7);
	}
	
	/**
	 * Each component is hidden with the same argument it was shown with.
	 */
	private void hideAnimationComponents(){
		_animationComponents[0].startHideAnimation(4);
		_animationComponents[1].startHideAnimation(5);
		_animationComponents[2].startHideAnimation(0);
		_animationComponents[3].startHideAnimation(1);
		_animationComponents[4].startHideAnimation(6);
		_animationComponents[5].startHideAnimation(7);
	}
	
	public void update(long lastRunLenght) {
		animationComponentsUpdate();
	}
	
	/**
	 * Updates each non-null component whose isComponentAnimated() is false and asks for a repaint.
	 * Once a hide has been requested, the screen changes only on a pass in which none of them was
	 * updated.
	 */
	private void animationComponentsUpdate() {
		boolean _return = false;
		for (int i = 0; i < _animationComponents.length; i++) {
			if (_animationComponents[i] != null
					&& !_animationComponents[i].isComponentAnimated()) {
				_animationComponents[i].update();
				mainCanvas.repaint();
				_return = true;
				
			}
		}
		if(_bChangeScreen){
			if(!_return){
				changeScreen();
			}
		}
	}
	
	private void hideLanguage(){
		_bChangeScreen = true;
		hideAnimationComponents();
	}
	
	/**
	 * Applies the selected language before the splash screen replaces this one.
	 */
	private void changeScreen(){
		Resources.initLangDirs(langCodes[_iSelectedCompId]);
		mainCanvas.changeLastActiveScreen(new ScreenSplash(mainCanvas));
	}
	
	public void paint(Graphics g) {
		paintBackgroundColor(g);
		paintFlags(g, MainCanvas.touchActivated);
	}
	
	private void paintBackgroundColor(Graphics g){
		g.setColor(0xb4ec5d);
		g.fillRect(0, 0, _WIDTH, _HEIGHT);
	}
	
	private void paintFlags(Graphics g, boolean _bPaintSelector){
		for (int _iIdx = 0; _iIdx < _rectItems.length; _iIdx++) {
			// Flag index 5 draws frame 6, so frame 5 is skipped.
			_sprLanguage.setFrame( _iIdx == 5 ? _iIdx + 1: _iIdx);
			_sprLanguage.setPosition(_rectItems[_iIdx].x, _rectItems[_iIdx].y);
			_sprLanguage.paint(g);
			// The selector is drawn only when touch input is not active, offset by half its own
			// size from the button's corner.
			if (!_bPaintSelector && _iIdx == _iSelectedCompId) {
				_sprSelector.setFrame(0);
				_sprSelector.setPosition(_rectItems[_iIdx].x + (_sprSelector.getWidth()>>1), _rectItems[_iIdx].y + (_sprSelector.getHeight()>>1));
				_sprSelector.paint(g);
			}
		}
	}

	public void keyPressed(int keyCode) {
		mainCanvas.repaint();
		System.out.println("keyCode: " + keyCode);
	}

	public void keyReleased(int keyCode) {
		// digit keys 1, 3, 9 and 7 are ignored
		if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55) {

			// Left and right only move within the row, using the index's parity; up and down move
			// by 2 within bounds. Example: action 2 on index 2 gives 4, while on 4 or 5 it does
			// nothing.
			if (Keys.isActionGeneratedByKey(3, keyCode)) {
				if (_iSelectedCompId % 2 == 1) {
						_iSelectedCompId--;
				}
			} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
				if (_iSelectedCompId % 2 == 0) {
						_iSelectedCompId++;
				}
			} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
				if ((_iSelectedCompId / 2) > 0) {
						_iSelectedCompId-=2;
				}
			} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
				if (_iSelectedCompId == 5 || _iSelectedCompId == 4 || (_iSelectedCompId / 2 >= 3)) {
				} else {
						_iSelectedCompId+=2;
				}
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				hideLanguage();
			} else if (Keys.isActionGeneratedByKey(-6, keyCode)) {
					Resources.initLangDirs(langCodes[_iSelectedCompId]);
			} else if (Keys.isActionGeneratedByKey(-7, keyCode)) {
					Resources.initLangDirs(langCodes[_iSelectedCompId]);
			}
		}
		mainCanvas.repaint();
	}

	/**
	 * A tap selects the button under it and marks key 53 as held in Keys, so the release can
	 * confirm it.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				Keys.keyPressed(53);
			}
		}
	}
	
	public void pointerDragged(int x, int y) {
		// Dragging off the selected button clears that held state, so lifting the finger elsewhere
		// does not confirm.
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
			Keys.keyReleased(53);
		}
	}
	
	public void pointerReleased(int x, int y) {
		// Sends the release through keyReleased with key 53, then clears it in Keys.
		if (Keys.isKeyPressed(53)){
			keyReleased(53);
			Keys.keyReleased(53);
		}
	}

}
