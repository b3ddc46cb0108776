/*
 * Runs the startup sequence. It first asks whether music should play, then shows a company logo
 * for a timed interval, then hands control to a new ScreenMenu. Each step is an _iMode value, and
 * a change of mode always goes through startAnimation. On the next updates, the three
 * AnimationComponents (window, no button, yes button) play a hide animation, then _iMode becomes
 * _iNextMode and a show animation plays. Key and pointer handlers record the music choice in
 * Settings and the sound manager, then call nextMode. beforeShow must run before update or paint,
 * because it loads the resources and builds the rectangles the rest reads.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Common;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSplash implements IScreen{
	private MainCanvas _mainCanvas;

	/**
	 * Modes 0 to 2 also index the rows of _animationSequence. MODE_MENU is only passed as a target
	 * to startAnimation, which leads to startMenuScreen.
	 */
	private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
	private static final int MODE_COMPANY_LOGO = 1;
	private static final int MODE_SPLASH = 2;
	private static final int MODE_MENU = 3;
	
	
	/**
	 * Length of the timed modes. update subtracts each lastRunLenght from it, so it is in the same
	 * unit as that argument.
	 */
	private static final int MODE_TIME = 3000;
	
	/**
	 * Index into _rectItems for the answer touch areas. The same numbers appear in
	 * _animationSequence, where they index _animationComponents: 0 is the window component and 1
	 * the no button.
	 */
	private static final int _COMP_ID_YES = 0;
	private static final int _COMP_ID_NO = 1;
	
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	
	private int _iMode;
	
	private int _iKcode;
	
	/**
	 * Current animation phase, compared against the stop, show and hide values below. Stop means
	 * the last show phase has ended and nothing moves.
	 */
	private int _iSequence = 0;
	private int _iSequenceStop = 0;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	/**
	 * Mode that _iMode takes once the running hide phase ends.
	 */
	private int _iNextMode;
	
	private int _iInteruption = 0;
	
	/**
	 * Per mode row, the indices of _animationComponents that animationComponentsUpdate drives. An
	 * entry of -1 would be skipped. Every row lists all three components, and only the splash row
	 * orders them differently.
	 */
	private int [][] _animationSequence = new int[3][3];
	
	/**
	 * Countdown for the timed modes. It is reset to MODE_TIME on show and after each requested
	 * switch.
	 */
	private long _iModeDelay;
	/**
	 * Set by startAnimation and at the end of a hide phase. animationController starts the
	 * matching animations once and then clears it.
	 */
	private boolean _bChangeSequence = false;
	
	/**
	 * Touch areas for the two answers, built in calculatePosition at twice the button image size.
	 * Painting uses rectYes and rectNo instead.
	 */
	private Rectangle[] _rectItems = new Rectangle[2];
	private Rectangle _rectDialog;
	
	private Rectangle rectScreen;
	private Rectangle rectNo , rectYes;
		
	private Rectangle rectWindow;
	
	private Image _imgBg;
	private Image imgLogo;
	private Image imgButton;
	private Image imgWindow;
	
	private Sprite sprMiddleIcons;
	private Sprite sprWindow;
	
	private PreparedText _ptTitle;
		
	private AnimationComponent [] _animationComponents =  new AnimationComponent[3];
	
	/**
	 * Only the mode and the screen size are set here. Images and rectangles wait for beforeShow.
	 */
	public ScreenSplash(MainCanvas mainCanvas){
		_mainCanvas = mainCanvas; 
		_iMode = MODE_ENABLE_MUSIC_QUESTION;
		initDimensions();
	}
	public void beforeShow() {		
		// Order matters here. The init methods read what loadResources placed in Resources.
		// initBottomButtons and initWindow need imgButton and imgWindow, and calculatePosition
		// needs sprMiddleIcons. initAnimationComponents needs rectWindow, rectNo and rectYes,
		// which are null before those calls.
		loadResources();		
		_iModeDelay =  MODE_TIME;
		initImages(); 	
		initSprites();
		initFonts();
		initBottomButtons();
		initWindow();
		prepareTxt();
		calculatePosition();
		initAnimationSequences();
		initAnimationComponents();
		// The first pass hides and then shows the music question.
		startAnimation(true, MODE_ENABLE_MUSIC_QUESTION);

	} 
	public void afterHide() {
		freeResources();
		freeGraphics();
	}
	
	/**
	 * The image and sprite index lists must match those in freeResources so everything loaded here
	 * is released.
	 */
	private void loadResources(){
		Resources.loadImages(new int [] {2, 3, 9, 10, 15});
		Resources.loadSprites(new int [] {42, 44});
		Resources.loadGFont(0);
		Resources.loadText(0);
	}
	
	private void freeResources(){
		Resources.freeImages(new int [] {2, 3, 9, 10, 15});
		Resources.freeSprites(new int [] {42, 44});
		Resources.freeGFont(0);
	}
	private void initDimensions() {
		_WIDTH = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;	
		// rectScreen is the base for initBottomButtons and initWindow.
		rectScreen = new Rectangle(0, 0, MainCanvas.WIDTH , MainCanvas.HEIGHT);
	}
	private void initSprites() {
		sprMiddleIcons = Resources.resSprs[Resources.SPR_MIDDLE_ICONS2];
		sprWindow = Resources.resSprs[Resources.SPR_WINDOW_INSTR];
	}
	
	private void initImages() {
		_imgBg = Resources.resImgs[Resources.IMG_BG];
		imgLogo = Resources.resImgs[Resources._IMG_CORP_LOGO];
		imgButton = Resources.resImgs[Resources.IMG_MIDDLE_BUTTON];
		imgWindow = Resources.resImgs[Resources.IMG_WINDOW];
	}
	
	private void initFonts(){
		_ptTitle = new PreparedText(Resources.resGFonts[0]);
	}
	
	private void initAnimationSequences(){
		_animationSequence[MODE_ENABLE_MUSIC_QUESTION][0] = _COMP_ID_YES;
		_animationSequence[MODE_ENABLE_MUSIC_QUESTION][1] = _COMP_ID_NO;
		_animationSequence[MODE_ENABLE_MUSIC_QUESTION][2] = 2;
		_animationSequence[MODE_COMPANY_LOGO][0] = _COMP_ID_YES;
		_animationSequence[MODE_COMPANY_LOGO][1] = _COMP_ID_NO;
		_animationSequence[MODE_COMPANY_LOGO][2] = 2;
		_animationSequence[MODE_SPLASH][0] = _COMP_ID_YES;
		_animationSequence[MODE_SPLASH][1] = 2;
		_animationSequence[MODE_SPLASH][2] = _COMP_ID_NO;
	}
	
	private void initAnimationComponents() {
		_animationComponents[0] = new AnimationComponent(_mainCanvas, rectWindow, _WIDTH, _HEIGHT);
		_animationComponents[1] = new AnimationComponent(_mainCanvas, rectNo, _WIDTH, _HEIGHT);
		_animationComponents[2] = new AnimationComponent(_mainCanvas, rectYes, _WIDTH, _HEIGHT);
		
		// These are the same calls as showAnimationComponent, so the components begin in their
		// show animation.
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(1);
		_animationComponents[2].startShowAnimation(0);	
	}
	
	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(1);
		_animationComponents[2].startShowAnimation(0);
		
	}
	
	private void hideAnimationComponent(){	
		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(0);
		_animationComponents[2].startHideAnimation(1);
	}
	
	private void prepareTxt(){
		// String 28 is only printed to the console. String 5 is prepared against the canvas width,
		// which gives the line count and height that paintMusicImg reads.
		System.out.println(""+Resources.resTexts[0].getHashedString(28));
		_ptTitle.prepareText(Resources.resTexts[0].getHashedString(5),  ((Canvas)_mainCanvas).getWidth());
	}
	
	
	private void freeGraphics() {
		_imgBg = null;
		imgLogo = null;
		imgButton = null;
		sprMiddleIcons = null;
		_ptTitle = null;
	}
	
	public void calculatePosition() {
		// Example: a 40x30 button on a 240x320 screen gives yes (0, 260, 80, 60) and no (160, 260,
		// 80, 60).
		_rectDialog = new Rectangle(sprMiddleIcons.getWidth(), 0, _WIDTH - (sprMiddleIcons.getWidth()<<1), _HEIGHT);
		_rectItems[_COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT - (imgButton.getHeight()<<1), imgButton.getWidth()<<1, imgButton.getHeight()<<1);
		_rectItems[_COMP_ID_NO] = new Rectangle(_WIDTH - (imgButton.getWidth()<<1), MainCanvas.HEIGHT - (imgButton.getHeight()<<1), imgButton.getWidth()<<1, imgButton.getHeight()<<1);
		int rectX = _WIDTH>>1;
		int rectY = _HEIGHT>>1;
	}
	
	public void beforeInteruption() {
		if(_iMode == MODE_ENABLE_MUSIC_QUESTION){
			_mainCanvas.getSoundManager().Stop();
		}
				
		// The sound manager is stopped whatever the mode.
		_mainCanvas.getSoundManager().Stop();
	}
	
	public void afterInteruption() {			
		// The menu sound restarts after an interruption. On the music question it is stopped again
		// at once, so nothing plays before the player chooses.
		_mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);		
		if(_iMode == MODE_ENABLE_MUSIC_QUESTION){	
			_mainCanvas.getSoundManager().Stop();
				
		}
	}
	
	public void update(long lastRunLenght) {
		// _iKcode is only written by keyReleased and is never cleared. While the question lasts,
		// every update re-applies the last soft key's choice, including MainCanvas.music, which
		// keyReleased does not set.
		switch(_iMode){
			case MODE_ENABLE_MUSIC_QUESTION:
				if(Keys.isFKRightCode(this._iKcode)){					
					MainCanvas.music = false;
					Settings.musicOn = false;
					_mainCanvas.getSoundManager().SetSoundOn(false);
					
				}
				else if(Keys.isFKLeftCode(this._iKcode)){
					MainCanvas.music = true;
					Settings.musicOn = true;
					_mainCanvas.getSoundManager().SetSoundOn(true);
				}
			break;
			case MODE_COMPANY_LOGO:
				// When the countdown reaches zero or below, it is reset and a switch is requested.
				// Example: 3000 in steps of 50 takes 60 updates. _iMode stays unchanged until the
				// hide phase ends, so the countdown keeps running meanwhile.
				if(_iModeDelay > 0){
					_iModeDelay -= lastRunLenght;
				}else{
					_iModeDelay = MODE_TIME;
					nextMode();
				}
			break;
			case MODE_SPLASH:
				if(_iModeDelay > 0){
					_iModeDelay -= lastRunLenght;
				}else{
					_iModeDelay = MODE_TIME;
					nextMode();
				}
			break;
			
		} 
		
		// The controller runs first so a requested phase starts its animations before the
		// components are stepped.
		animationController();
		animationComponentsUpdate();
	}
	
	private void nextMode() { 

		// Each case only schedules the change and forces an immediate repaint. The mode itself
		// changes later in animationComponentsUpdate, and modes not listed do nothing.
		switch(_iMode){
			case MODE_ENABLE_MUSIC_QUESTION:
				startAnimation(true, MODE_COMPANY_LOGO); 
				((Canvas)_mainCanvas).repaint();
				((Canvas)_mainCanvas).serviceRepaints();
			break;
			case MODE_COMPANY_LOGO:
				startAnimation(true, MODE_MENU); 
				((Canvas)_mainCanvas).repaint();
				((Canvas)_mainCanvas).serviceRepaints();			
				
			break;
			case MODE_SPLASH:
				startAnimation(true, MODE_MENU);
				((Canvas)_mainCanvas).repaint();
				((Canvas)_mainCanvas).serviceRepaints();			
			break;			
		} 
	}
	
	private void startAnimation(boolean changeSequence,int nextMode) {
		_bChangeSequence = changeSequence;
		_iNextMode = nextMode;
		// A switch always begins with the hide phase.
		_iSequence = _iSequenceHide;					
	}
	
	private boolean animationController() {
		if(_bChangeSequence) {	
			if(_iSequence == _iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			} else if(_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			} else if(_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false; 
	} 
	
	
	
	private void animationComponentsUpdate() {
		// A component counts as finished when isComponentAnimated returns true. Any listed
		// component returning false is stepped and a repaint is requested. Only when none needed a
		// step does the phase advance: hide leads to the next mode and a show phase (opening the
		// menu first when the target is MODE_MENU), and show leads to stop.
		boolean _return = false;

		for(int i = 0; i < _animationSequence[_iMode].length; i++) {
			if(_animationSequence[_iMode][i] != -1) {
				if(_animationComponents[_animationSequence[_iMode][i]] != null) {
					if(!_animationComponents[_animationSequence[_iMode][i]].isComponentAnimated()) {
						
						_animationComponents[_animationSequence[_iMode][i]].update();
						
						((Canvas)_mainCanvas).repaint();
						
						_return = true;
					}
				}
			}
		}
		if(!_return) {							
			if(_iSequence == _iSequenceHide) {
				if(_iNextMode == MODE_MENU){
					startMenuScreen();
				}				
				_iSequence = _iSequenceShow;
				_iMode = _iNextMode;
				_bChangeSequence = true;
			} else if(_iSequence == _iSequenceShow) {			
				_iSequence = _iSequenceStop;
			}
		}		
	}
	
	private void startMenuScreen(){
		// The menu is given ScreenMenu.COMP_ID_PLAY. Its sound starts only if sound is on, because
		// the player may have answered no.
		ScreenMenu screenMenu = new ScreenMenu(_mainCanvas, ScreenMenu.COMP_ID_PLAY);
		if(_mainCanvas.getSoundManager().IsSoundOn()){
			_mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
		}
		_mainCanvas.changeLastActiveScreen(screenMenu);
	}
	
	public void paint(Graphics g) {
		paintBackground(g);
		// Only the music question and the logo draw over the background. Other modes show the
		// background alone.
		switch(_iMode){
			case MODE_ENABLE_MUSIC_QUESTION:
				paintMusic(g);
				break;
			case MODE_COMPANY_LOGO:
				paintCorpLogo(g);
				break;
		}
	}
	
	private void paintBackground(Graphics g) {
		// Anchor 20 is TOP|LEFT, so the background's top-left corner sits at the origin.
		g.drawImage(_imgBg, 0, 0, 20);
	}
	
	private void paintMusic(Graphics g) {
		paintMusicBody(g);
		paintMusicFk(g);
	}
	
	private void paintCorpLogo(Graphics g) {
		// Anchor 3 is HCENTER|VCENTER, which centres the logo on the window rectangle.
		g.drawImage(imgLogo, rectWindow.getCenterX(), rectWindow.getCenterY(), 3);
	}
	
	private void paintMusicBody(Graphics g) {		
		paintWindow(g, false);
		paintMusicImg(g);
		
	}
	
	private void paintMusicImg(Graphics g){
		int iLinesCount = _ptTitle.getTextLines();
		// The text block is centred vertically and each line moves down one font height. Example:
		// 3 lines of 12 pixels start 18 above the centre.
		int iY = rectWindow.getCenterY() - (_ptTitle.getTextHeight()>>1);
		for(int i = 0; i < iLinesCount; i++){
			Resources.resGFonts[0].drawString(g, _ptTitle.getText(i).toCharArray(), rectWindow.getCenterX(), iY, 17);
			iY +=Resources.resGFonts[0].getHeight();
		}
	}
	
	private void paintMusicFk(Graphics g) {	
		g.drawImage(imgButton, rectYes.getCenterX(), rectYes.getCenterY(), 3);
		sprMiddleIcons.setFrame(Common.MIDDLE_YES);
		// The icon is centred on the same point as the button image by moving its top-left corner
		// back by half its size.
		sprMiddleIcons.setPosition(rectYes.getCenterX() - (sprMiddleIcons.getWidth()>>1), rectYes.getCenterY() - (sprMiddleIcons.getHeight()>>1));
		sprMiddleIcons.paint(g);
		g.drawImage(imgButton, rectNo.getCenterX(), rectNo.getCenterY(), 3);
		sprMiddleIcons.setFrame(Common.MIDDLE_NO);
		sprMiddleIcons.setPosition(rectNo.getCenterX() - (sprMiddleIcons.getWidth()>>1), rectNo.getCenterY() - (sprMiddleIcons.getHeight()>>1));
		sprMiddleIcons.paint(g);
	}
	
	private void paintWindow(Graphics g, boolean bBig){
		// Screens wider than 400 and taller than 640 use the single window image; smaller screens
		// tile the sprite.
		if(MainCanvas.WIDTH > 400 && MainCanvas.HEIGHT > 640){
			g.drawImage(imgWindow, rectWindow.getCenterX() , rectWindow.getCenterY() , 3);
		} else {
			// smaller screens: build the window from 3x3 border tiles of the sprite
			int rows = 4;
			int cols = 5;
			int x, y;
			int frame = 0;
			
			// The grid starts two tile heights above the screen centre, which is half of four
			// rows.
			y = (MainCanvas.HEIGHT >> 1) - (sprWindow.getHeight()<<1);
			for(int row = 0; row < rows; row ++) {
				// Example: 16-pixel tiles on a width of 240 start at 120-32-8 = 80, and five tiles
				// end at 160. The grid is centred on the screen, not on rectWindow.
				x = (MainCanvas.WIDTH >> 1) - (sprWindow.getWidth()<<1) - (sprWindow.getWidth() >> 1);
				if(row == 0)
					frame = 0;
				else if(row == rows - 1)
					frame = 6;
				else
					frame = 3;
				
				sprWindow.setFrame(frame);
				sprWindow.setPosition(x, y);
				sprWindow.paint(g);
				x+=sprWindow.getWidth();
				
				for(int col = 1; col < cols - 1; col ++) {
					if(row == 0)
						frame = 1;
					else if(row == rows - 1)
						frame = 7;
					else
						frame = 4;
					
					sprWindow.setFrame(frame);
					sprWindow.setPosition(x, y);
					sprWindow.paint(g);
					x+=sprWindow.getWidth();
				}
				
				if(row == 0)
					frame = 2;
				else if(row == rows - 1)
					frame = 8;
				else
					frame = 5;
				
				sprWindow.setFrame(frame);
				sprWindow.setPosition(x, y);
				sprWindow.paint(g);
				y+=sprWindow.getHeight();
			}
		}
	}
	
	public void keyPressed(int keyCode) {
	}
	 				
	public void keyReleased(int keyCode) {
		switch(_iMode){
		case MODE_ENABLE_MUSIC_QUESTION:
			// The left soft key answers yes and the right one answers no.
			if(Keys.isFKLeftCode(keyCode)){
				_iKcode = keyCode;
				Settings.musicOn = true;
				_mainCanvas.getSoundManager().SetSoundOn(true);
				nextMode();
			} else if(Keys.isFKRightCode(keyCode)  ){
				_iKcode = keyCode;
				Settings.musicOn = false;
				_mainCanvas.getSoundManager().SetSoundOn(false);
				
				nextMode();												
			}
		break;
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			// A skip needs the countdown to have started and more than 100 left. Resetting to
			// MODE_TIME then blocks further skips until the next update decrements it.
			if(_iModeDelay < MODE_TIME 
					&& Keys.isActionGeneratedByKey(5, keyCode)
						&& _iModeDelay > 100){
				
				_iModeDelay = MODE_TIME;
				nextMode();
			}
		break;
		}
	}
	
	public void pointerPressed(int x, int y) {
		switch(_iMode){
		case MODE_ENABLE_MUSIC_QUESTION:
			for(int i = 0; i < _rectItems.length; i++) {
				// Hit testing uses the doubled areas from calculatePosition. The press and the
				// release of one tap each call nextMode, and the second call restarts the same
				// hide phase.
				if(_rectItems[i].contains(x, y)) {
					
					if(i == _COMP_ID_YES) {
						Settings.musicOn = true;
						MainCanvas.music = true;
						_mainCanvas.getSoundManager().SetSoundOn(true);
						
						nextMode();
					} else if(i == _COMP_ID_NO) {
						Settings.musicOn = false;
						_mainCanvas.getSoundManager().SetSoundOn(false);
						
						nextMode();
						MainCanvas.music = false;
					}
				}
			}
		break;
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			if(_iModeDelay < MODE_TIME){					
				// A tap while the logo counts down is recorded as a key 5 press in Keys, which
				// pointerReleased then completes.
				Keys.keyPressed(Canvas.KEY_NUM5);
			}
		break;
		}
	}
	public void pointerDragged(int x, int y) {
	
	}
	public void pointerReleased(int x, int y) {		
		switch(_iMode){
		case MODE_ENABLE_MUSIC_QUESTION:
			for(int i = 0; i < _rectItems.length; i++) {
				if(_rectItems[i].contains(x, y)) {
					
					if(i == _COMP_ID_YES) {
						Settings.musicOn = true;
						MainCanvas.music = true;
						_mainCanvas.getSoundManager().SetSoundOn(true);
						
						nextMode();
					} else if(i == _COMP_ID_NO) {
						Settings.musicOn = false;
						_mainCanvas.getSoundManager().SetSoundOn(false);
						
						nextMode();
						MainCanvas.music = false;
					}
				}
			}
		break;
		case MODE_COMPANY_LOGO:
		case MODE_SPLASH:
			if(_iModeDelay < MODE_TIME){					
				// The release goes through keyReleased, so taps meet the same countdown limits as
				// keys, and then the press is cleared in Keys.
				if(Keys.isKeyPressed(Canvas.KEY_NUM5)){
					keyReleased(Canvas.KEY_NUM5);
	            	Keys.keyReleased(Canvas.KEY_NUM5);
				}
            	
			}
		break;
		}
	}
	
	
	
	private void initBottomButtons(){
		int width = imgButton.getWidth();
		int height = imgButton.getHeight();
		// Example: a 40x30 button on 240x320 gives yes at (10, 283) and no at (190, 283), each a
		// quarter of the button size from the edges.
		int x = width >> 2;
		int y = rectScreen.height - (height + (height>>2));
		rectYes = new Rectangle(x, y, width, height);
		x = rectScreen.width - (width + (width>>2));
		rectNo = new Rectangle(x, y, width, height);
	}
	
	private void initWindow(){
		int width = imgWindow.getWidth();
		int height = imgWindow.getHeight();
		// The window image is centred on the screen. Example: 200x120 on 240x320 gives (20, 100).
		int x = (rectScreen.width >> 1) - (width>>1);
		int y = (rectScreen.height >> 1) - (height>>1);
		rectWindow = new Rectangle(x, y, width, height);
	}
}
