/*
 * Runs the startup splash: it first asks whether music should be on, then shows a logo for a timed
 * delay, then applies the choice and hands control to ScreenMenu. beforeShow must run before paint
 * or update, because it loads the images and sprite and builds the rectangles and animation
 * components those methods use. Key, soft-key and pointer handlers record the answer in startMusic
 * and start hide animations. update then moves from the question to the splash mode, counts down
 * _lModeDelay, and writes the music choice to Settings, MainCanvas and the sound manager before
 * switching screens.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenSplash implements IScreen {

	// ----------------------------------------------------------------------------------------------------------------
	// inits

	private MainCanvas mainCanvas;

	/**
	 * Static, so every instance shares the size; the constructor sets it from the canvas.
	 */
	private static int _WIDTH = 0;
	private static int _HEIGHT = 0;

	private int _iActualMode;
	/**
	 * Milliseconds of logo display, counted down by update; it is set only here, not in
	 * beforeShow.
	 */
	private long _lModeDelay = 3000;
	private static final int MODE_ENABLE_MUSIC_QUESTION = 0;
	private static final int MODE_COMPANY_LOGO = 1;
	private static final int MODE_SPLASH = 2;
	private static final int MODE_TIME = 3000;

	// animation constants
	private int _ANIM_LOGO = 0;
	/**
	 * Indexes into _animationComponent; _ANIM_TOTAL sizes that array.
	 */
	private int _ANIM_QUEST = 1;
	private int _ANIM_YES = 2;
	private int _ANIM_NO = 3;
	private int _ANIM_TOTAL = 4;

	/**
	 * Indexes into rectButton, also compared against _selectedButton.
	 */
	private int _BUTTON_NO = 0;
	private int _BUTTON_YES = 1;
	private int _TOTAL_BUTTONS = 2;

	/**
	 * Set to 1 by beforeInteruption; afterInteruption resumes the menu sound only while it is
	 * still 0.
	 */
	private int _iInteruption = 0;

	/**
	 * _bHideLogo makes the logo hide animation start only once; _bHideQuest marks that an answer
	 * was given by key.
	 */
	private boolean _bHideLogo = false;
	private boolean _bHideQuest = false;

	// animation components
	private AnimationComponent[] _animationComponent = new AnimationComponent[_ANIM_TOTAL];

	// object rectangles
	private Rectangle _rectLeftFk, _rectRightFk;
	private Rectangle _rectBB_BACK, _rectBB_MENU;
	private Rectangle _rectLogo, _rectQuestion;
	private Rectangle[] rectButton = new Rectangle[_TOTAL_BUTTONS];

	private PreparedText _ptNavigationKeysBB, _ptSoundQuestions;

	private Image _imgCorpLogo, _imgIconYes, _imgIconNo;

	private Sprite _icons;
	private Sprite _sprCheckBox;

	/**
	 * Button under the last pointer press, or -1 when the press missed both buttons.
	 */
	private int _selectedButton = 0;

	// ----------------------------------------------------------------------------------------------------------------
	// constructors

	public ScreenSplash(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
		initDimensions();
	}

	// ----------------------------------------------------------------------------------------------------------------
	// methods

	public void beforeShow() {

		// Every show restarts at the music question.
		_iActualMode = MODE_ENABLE_MUSIC_QUESTION;

		// load resources
		Resources.loadImages(new int[]{0, 3, 4});
		Resources.loadSprites(new int[]{42});
		Resources.loadGFont(0);
		Resources.loadText(0);

		// Order matters: calculatePosition reads the logo and checkbox sizes, and
		// initAnimationControllers takes the rectangles calculatePosition builds.
		initImages();
		initSprites();
		prepareTxt();
		calculatePosition();
		initAnimationControllers();

		System.out.println("Screen Splash");

	}

	public void afterHide() {

		// unload resources
		Resources.freeImages(new int[]{0, 3, 4});
		Resources.freeSprites(new int[]{42});
		Resources.freeGFont(0);
		freeGraphics();
	}

	/**
	 * Example: on a 240x320 screen with a 40x30 checkbox sprite, the logo anchor is (120,160), NO
	 * sits at (0,290,40,30) and YES at (200,290,40,30).
	 */
	public void calculatePosition() {

		int _iItemHeight = ((Layer) _sprCheckBox).getHeight(),
		_iItemWidth = ((Layer) _sprCheckBox).getWidth();

		// x and y are the screen centre because paintCorpLogo draws with HCENTER | VCENTER
		// anchors.
		_rectLogo = new Rectangle(_WIDTH >> 1, _HEIGHT >> 1, _imgCorpLogo.getWidth(), _imgCorpLogo
				.getHeight());

		_rectQuestion = new Rectangle(0, 0, _WIDTH, _HEIGHT);

		rectButton[_BUTTON_NO] = new Rectangle(0, _HEIGHT - _iItemHeight, _iItemWidth, _iItemHeight);
		rectButton[_BUTTON_YES] = new Rectangle(_WIDTH - _iItemWidth, _HEIGHT - _iItemHeight,
				_iItemWidth, _iItemHeight);

		// Both soft-key strips share the bottom row of checkbox height.
		_rectBB_BACK = new Rectangle(0, _HEIGHT - _iItemHeight, _WIDTH - _iItemWidth, _iItemHeight);
		_rectBB_MENU = new Rectangle(_iItemWidth, _HEIGHT - _iItemHeight, _WIDTH, _iItemHeight);
	}

	private void initAnimationControllers() {

		// The logo show animation starts now, but update advances it only once the mode becomes
		// MODE_SPLASH.
		_animationComponent[_ANIM_LOGO] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT, 0, 0);
		_animationComponent[_ANIM_LOGO].startShowAnimation(2);

		_animationComponent[_ANIM_QUEST] = new AnimationComponent(mainCanvas, _rectQuestion, _WIDTH, _HEIGHT,
				0, 0);
		_animationComponent[_ANIM_QUEST].startShowAnimation(2);

		_animationComponent[_ANIM_YES] = new AnimationComponent(mainCanvas, rectButton[_BUTTON_YES], _WIDTH,
				_HEIGHT, 0, 0);
		_animationComponent[_ANIM_YES].startShowAnimation(1);

		_animationComponent[_ANIM_NO] = new AnimationComponent(mainCanvas, rectButton[_BUTTON_NO], _WIDTH,
				_HEIGHT, 0, 0);
		_animationComponent[_ANIM_NO].startShowAnimation(0);
	}

	private void initDimensions() {

		_WIDTH = ((Canvas) mainCanvas).getWidth();
		_HEIGHT = ((Canvas) mainCanvas).getHeight();
	}

	private void initImages() {

		_imgCorpLogo = Resources.resImgs[0];
		_imgIconYes = Resources.resImgs[3];
		_imgIconNo = Resources.resImgs[4];
	}

	private void initSprites() {

		_sprCheckBox = Resources.resSprs[42];
	}

	private void freeGraphics() {
		_imgCorpLogo = null;
		_imgIconYes = null;
		_imgIconNo = null;
		_sprCheckBox = null;
	}

	private void prepareTxt() {

		_ptSoundQuestions = new PreparedText(Resources.resGFonts[0]);
		// The question text is wrapped to the static MainCanvas.WIDTH rather than _WIDTH.
		_ptSoundQuestions.prepareText(Resources.resTexts[0].getHashedString(5), MainCanvas.WIDTH);
		_ptNavigationKeysBB = new PreparedText(Resources.resGFonts[0]);
	}

	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
		_iInteruption = 1;
	}

	/**
	 * While the question is still shown, any sound is stopped again, so nothing plays before the
	 * player answers.
	 */
	public void afterInteruption() {
		if (_iInteruption == 0 && MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		}
		if (_iActualMode==MODE_ENABLE_MUSIC_QUESTION) {
			MainCanvas.soundManager.Stop();
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	// game loops

	public void update(long lastRunLenght) {

		// Example: with 3000 ms and 100 ms frames, the delay turns negative after 31 frames; from
		// then on each update reapplies the music choice until the screen changes.
		if (_iActualMode==MODE_SPLASH) {
			if (!_bHideLogo) {
				_animationComponent[_ANIM_LOGO].update();
			}
			_lModeDelay -= lastRunLenght;

			if (_lModeDelay < 0) {
				
				// music response
				if (startMusic) {
					Settings.musicOn = true;
					MainCanvas.music=true;
					MainCanvas.soundManager.SetSoundOn(true);
					// The menu loop starts only if the manager reports sound on after
					// SetSoundOn(true).
					if (MainCanvas.soundManager.IsSoundOn())
						MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
				}
				else {
					Settings.musicOn = false;
					MainCanvas.music=false;
					MainCanvas.soundManager.SetSoundOn(false);
				}

				// after delay of splash, switch to next mode: hide logo
				// animation
				if (!_bHideLogo) {
					_animationComponent[_ANIM_LOGO].startHideAnimation(2);
					_bHideLogo = true;
				}

				// wait for ending the animation
				if (_animationComponent[_ANIM_LOGO].isComponentAnimated()) {
					// The new screen replaces this one, and serviceRepaints forces it to paint at
					// once; returning skips further work on this screen.
					mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
					((Canvas) mainCanvas).repaint();
					((Canvas) mainCanvas).serviceRepaints();
					return;
				}
				else _animationComponent[_ANIM_LOGO].update();
			}
		}
		else if (_iActualMode==MODE_ENABLE_MUSIC_QUESTION) {

			// After a key answer, the question and both buttons keep animating until the question
			// component reports isComponentAnimated() true; only then does the mode switch.
			if (_bHideQuest) {
				if (!_animationComponent[_ANIM_QUEST].isComponentAnimated()) {
					_animationComponent[_ANIM_QUEST].update();
					_animationComponent[_ANIM_YES].update();
					_animationComponent[_ANIM_NO].update();
					return;
				}
				else _iActualMode = MODE_SPLASH;
			}
			else {
				// update all animation components
				_animationComponent[_ANIM_QUEST].update();
				_animationComponent[_ANIM_YES].update();
				_animationComponent[_ANIM_NO].update();
			}
		}
	}

	public void paint(Graphics g) {

		// background
		paintBackgroundColor(g);

		// The soft-key buttons belong only to the question; the splash mode draws just the logo.
		if (_iActualMode==MODE_ENABLE_MUSIC_QUESTION) {
			paintMusicQuestion(g);
			paintFK(g);
		}
		else paintCorpLogo(g);
	}

	private void paintBackgroundColor(Graphics g) {
		// The fill covers the whole screen each frame, so nothing from the previous mode remains.
		g.setColor(0xB4EC5D);
		g.fillRect(0, 0, _WIDTH, _HEIGHT);
	}

	private void paintCorpLogo(Graphics g) {

		g.drawImage(_imgCorpLogo, _rectLogo.x, _rectLogo.y, Graphics.HCENTER | Graphics.VCENTER);
	}
	private void paintMusicQuestion(Graphics g){
		_ptSoundQuestions.drawText(g, _rectQuestion, 0, Graphics.HCENTER | Graphics.VCENTER);
	}
	public void paintFK(Graphics g) {

		// One sprite is reused for both buttons by moving it before each paint.
		_sprCheckBox.setPosition(rectButton[_BUTTON_YES].x, rectButton[_BUTTON_YES].y);
		_sprCheckBox.paint(g);
		_sprCheckBox.setPosition(rectButton[_BUTTON_NO].x, rectButton[_BUTTON_NO].y);
		_sprCheckBox.paint(g);
		
		// Icons are centred on their button rectangles via the anchors.
		g.drawImage(_imgIconYes, rectButton[_BUTTON_YES].getCenterX(),
				rectButton[_BUTTON_YES].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(_imgIconNo, rectButton[_BUTTON_NO].getCenterX(), rectButton[_BUTTON_NO].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	// ----------------------------------------------------------------------------------------------------------------
	// controls

	public void keyPressed(int keyCode) {
		
		// The right soft key means yes and the left means no; the mode stays unchanged here so
		// update can finish the hide animation first.
		if (_iActualMode==MODE_ENABLE_MUSIC_QUESTION) {
			if (Keys.isFKRightCode(keyCode)) {
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest = true;
				startMusic = true;
				((Canvas) mainCanvas).repaint();
				System.out.println("RIGHT");
			}
			else if (Keys.isFKLeftCode(keyCode)) {
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest = true;
				startMusic = false;
				((Canvas) mainCanvas).repaint();
				System.out.println("LEFT");
			}
		}
	}

	/**
	 * Package-private answer, read by update once the splash delay expires.
	 */
	boolean startMusic = false;
	/**
	 * Repeats keyPressed so that either the press or the release records the answer and restarts
	 * the hide animations.
	 */
	public void keyReleased(int keyCode) {
		if (_iActualMode == MODE_ENABLE_MUSIC_QUESTION) {
			if (Keys.isFKRightCode(keyCode)) {
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest = true;
				startMusic = true;
				((Canvas) mainCanvas).repaint();
			}
			else if (Keys.isFKLeftCode(keyCode)) {
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest = true;
				startMusic = false;
				((Canvas) mainCanvas).repaint();
			}
		}
	}

	public void pointerPressed(int x, int y) {
		if(_iActualMode == MODE_ENABLE_MUSIC_QUESTION){
			// If the rectangles overlapped, the higher index would win, since the loop keeps the
			// last match.
			_selectedButton = -1;
			for(int i = 0; i < rectButton.length; i++){
				// If no button contains the point, nothing is selected.
				if(rectButton[i].contains(x, y)){
					_selectedButton = i;
				}
			}
		}
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {

		// Unlike the key path, a pointer answer jumps straight to MODE_SPLASH, so the question
		// components are no longer updated and the logo appears on the next paint.
		if (_iActualMode==MODE_ENABLE_MUSIC_QUESTION) {
			if(_selectedButton==_BUTTON_NO){
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_iActualMode = MODE_SPLASH;
				startMusic = false;
				((Canvas) mainCanvas).repaint();
			}
			else if(_selectedButton==_BUTTON_YES){
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_iActualMode = MODE_SPLASH;
				startMusic = true;
				((Canvas) mainCanvas).repaint();
			}
		}
	}
}
