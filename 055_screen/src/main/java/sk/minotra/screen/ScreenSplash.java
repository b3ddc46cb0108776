/*
 * Shows a startup screen that first asks whether to turn music on, then shows a centred logo for a
 * fixed time before handing over to the menu screen. beforeShow loads the shared resources and
 * lays out the logo, question and soft-key areas, and afterHide releases them. The canvas drives
 * update and paint each frame, while key and pointer releases record the answer in startMusic and
 * start the question's hide animation. update moves from question mode to splash mode, counts down
 * modeDelay, then installs ScreenMenu and applies the music choice to Settings, MainCanvas and the
 * sound manager.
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

public class ScreenSplash implements IScreen
{

	private static final int	MODE_ENABLE_MUSIC_QUESTION	= 0;
	private static final int	MODE_COMPANY_LOGO					= 1;
	private static final int	MODE_SPLASH								= 2;

	/**
	 * Time in milliseconds the logo stays before its hide animation starts; modeDelay counts down
	 * from it.
	 */
	private static final int	MODE_TIME									= 3000;
	private MainCanvas				mainCanvas;
	private int								mode;
	private long							modeDelay									= MODE_TIME;

	private Rectangle					rectBB_BACK;
	private Rectangle					rectBB_MENU;
	private Rectangle					rectLogo;
	private Rectangle					rectQuestion;
	private int								_ANIM_LOGO								= 0;
	private int								_ANIM_QUEST								= 1;
	private int								_ANIM_TOTAL								= 2;
	private AnimationComponent _animationComponent[]				= new AnimationComponent[_ANIM_TOTAL];
	PreparedText							navigationKeysBB;
	private int								interuption								= 0;
	private PreparedText			_soundQuestions;
	private Image							_corpLogo;
	private Sprite						_icons;
	private Sprite						_activeButton;
	private int								_BUTTON_NO								= 0;
	private int								_BUTTON_YES								= 1;
	private int								_TOTAL_BUTTONS						= 2;
	private int								_selectedButton						= _BUTTON_NO;
	/**
	 * Screen size, static and so shared by all instances; set from the canvas in the constructor
	 * and used for the logo position and animation bounds.
	 */
	private static int				_WIDTH										= 0;
	private static int				_HEIGHT										= 0;
	/**
	 * Touch areas of the two answer icons, indexed by _BUTTON_NO and _BUTTON_YES and filled by
	 * calculatePosition.
	 */
	Rectangle									rectButton[]							= new Rectangle[_TOTAL_BUTTONS];

	public ScreenSplash(MainCanvas mainCanvas)
	{
		this.mainCanvas = mainCanvas;
		initDimensions();

	}

	public void beforeShow()
	{
		// Each showing starts on the music question.
		mode = MODE_ENABLE_MUSIC_QUESTION;
		Resources.loadImages(new int[] {1, 3});
		Resources.loadSprites(new int[] {4, 1});
		Resources.loadGFont(0);
		Resources.loadText(0);
		// Images and sprites must be picked up before calculatePosition, which reads their sizes,
		// and the layout must exist before initAnimationControllers, which takes rectLogo and
		// rectQuestion.
		initImages();
		initSprites();
		prepareTxt();
		calculatePosition();
		initAnimationControllers();
	}

	public void afterHide()
	{
		Resources.freeImages(new int[] {1, 3});
		Resources.freeSprites(new int[] {4, 1});
		Resources.freeGFont(0);
		freeGraphics();
	}

	public void calculatePosition()
	{
		int itemHeight = _activeButton.getHeight();
		// The logo rectangle holds the screen centre, because paint draws the logo with HCENTER
		// and VCENTER anchors; on a 240x320 canvas that is (120, 160).
		rectLogo = new Rectangle(_WIDTH >> 1, _HEIGHT >> 1, _corpLogo.getWidth(), _corpLogo.getHeight());
		rectQuestion = new Rectangle(0, 0, mainCanvas.getWidth(), mainCanvas.getHeight());
		// No sits in the bottom-left corner and Yes in the bottom-right, each the size of one icon
		// frame; with 40x40 icons on 240x320 they start at (0, 280) and (200, 280).
		rectButton[_BUTTON_NO] = new Rectangle(0, mainCanvas.getHeight() - _icons.getHeight(), _icons.getWidth(), _icons.getHeight());
		rectButton[_BUTTON_YES] = new Rectangle(mainCanvas.getWidth() - _icons.getWidth(), mainCanvas.getHeight() - _icons.getHeight(), _icons.getWidth(), _icons.getHeight());
		rectBB_BACK = new Rectangle(0, MainCanvas.HEIGHT - itemHeight, _WIDTH - _icons.getWidth(), itemHeight);
		rectBB_MENU = new Rectangle(_icons.getWidth(), MainCanvas.HEIGHT - itemHeight, _WIDTH, itemHeight);
	}

	private void initAnimationControllers()
	{
		_animationComponent[_ANIM_LOGO] = new AnimationComponent(mainCanvas, rectLogo, _WIDTH, _HEIGHT);
		// Both show animations start here, but update only advances the logo's once splash mode
		// begins.
		_animationComponent[_ANIM_LOGO].startShowAnimation(2);
		_animationComponent[_ANIM_QUEST] = new AnimationComponent(mainCanvas, rectQuestion, _WIDTH, _HEIGHT);
		_animationComponent[_ANIM_QUEST].startShowAnimation(2);
	}

	private void initDimensions()
	{
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages()
	{
		_corpLogo = Resources.resImgs[1];
	}

	private void initSprites()
	{
		_icons = Resources.resSprs[4];
		_activeButton = Resources.resSprs[1];
	}

	private void freeGraphics()
	{
		_corpLogo = null;
		_icons = null;
		_activeButton = null;
	}

	private void prepareTxt()
	{

		_soundQuestions = new PreparedText(Resources.resGFonts[0]);
		_soundQuestions.prepareText(Resources.resTexts[0].getHashedString(5), MainCanvas.WIDTH);
		navigationKeysBB = new PreparedText(Resources.resGFonts[0]);
	}

	public void beforeInteruption()
	{
		// The sound is stopped in every mode before an interruption.
		if (mode == MODE_ENABLE_MUSIC_QUESTION) MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Stop();
	}

	public void afterInteruption()
	{
		// The menu sound restarts looping after an interruption, but is stopped again while the
		// question is still open, so nothing plays before an answer.
		MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		if (mode == MODE_ENABLE_MUSIC_QUESTION) MainCanvas.soundManager.Stop();
	}

	/**
	 * Set once the hide animation of the logo or the question has been started, so that animation
	 * is started only once.
	 */
	private boolean	hideLogo	= false;
	private boolean	hideQuest	= false;

	public void update(long lastRunLenght)
	{
		if (mode == MODE_SPLASH)
		{

			if (!hideLogo)
			{
				_animationComponent[_ANIM_LOGO].update();
			}

			// With 50 ms frames the delay reaches 0 after 60 frames and goes negative on the 61st,
			// which starts the logo's hide animation.
			modeDelay -= lastRunLenght;
			if (modeDelay < 0)
			{// after MODE_TIME ms hide the logo and change to the menu screen
				if (!hideLogo)
				{

					_animationComponent[_ANIM_LOGO].startHideAnimation(2);
					hideLogo = true;
				}

				// While isComponentAnimated returns false the logo keeps being updated and the
				// screen change waits.
				if (!_animationComponent[_ANIM_LOGO].isComponentAnimated())
				{
					_animationComponent[_ANIM_LOGO].update();
					return;
				}

				// The menu screen replaces this one and is painted at once, before the music
				// choice is applied.
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
				mainCanvas.repaint();
				mainCanvas.serviceRepaints();
				// startMusic holds the answer to the question; the stored setting, the canvas flag
				// and the sound manager are all set from it together.
				if (startMusic)
				{
					Settings.musicOn = true;
					MainCanvas.music = true;
					MainCanvas.soundManager.SetSoundOn(true);

					if (MainCanvas.soundManager.IsSoundOn()) MainCanvas.soundManager
							.Play(Sounds.SOUND_MENU, -1);
				} else
				{
					Settings.musicOn = false;
					MainCanvas.music = false;
					MainCanvas.soundManager.SetSoundOn(false);

				}
			}
		} else if (mode == MODE_ENABLE_MUSIC_QUESTION)
		{
			// After a key answer starts the hide animation, the mode switches to splash as soon as
			// isComponentAnimated returns true; until then the question keeps updating.
			if (hideQuest)
			{
				if (!_animationComponent[_ANIM_QUEST].isComponentAnimated())
				{
					_animationComponent[_ANIM_QUEST].update();
					return;
				} else
				{
					mode = MODE_SPLASH;
				}
			} else
			{
				_animationComponent[_ANIM_QUEST].update();
			}
		}
	}

	public void paint(Graphics g)
	{
		if (mode == MODE_ENABLE_MUSIC_QUESTION)
		{
			// The background image is drawn first in both modes.
			g.drawImage(Resources.resImgs[3], 0, 0, Graphics.LEFT | Graphics.TOP);

			_soundQuestions.drawText(g, rectQuestion, 0, 3);
			paintFK(g);
		} else
		{
			g.drawImage(Resources.resImgs[3], 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(_corpLogo, rectLogo.x, rectLogo.y, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void paintFK(Graphics g)
	{
		// Frame 12 is drawn in the bottom-right corner and frame 11 in the bottom-left, over the
		// Yes and No touch areas.
		_icons.setFrame(12);
		_icons.setPosition(mainCanvas.getWidth() - _icons.getWidth(), mainCanvas.getHeight()
				- _icons.getWidth());
		_icons.paint(g);

		_icons.setFrame(11);
		_icons.setPosition(0, mainCanvas.getHeight() - _icons.getWidth());
		_icons.paint(g);
	}

	public void keyPressed(int keyCode)
	{

	}

	boolean	startMusic	= false;

	public void keyReleased(int keyCode)
	{
		if (mode == MODE_ENABLE_MUSIC_QUESTION)
		{
			// The right soft key answers yes and the left answers no; both only start the hide
			// animation and leave the mode change to update. Other keys are ignored.
			if (Keys.isFKRightCode(keyCode))
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				hideQuest = true;
				startMusic = true;
				mainCanvas.repaint();
			} else if (Keys.isFKLeftCode(keyCode))
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				hideQuest = true;
				startMusic = false;
				mainCanvas.repaint();
			}
		}
	}

	public void pointerPressed(int x, int y)
	{
		if (mode == MODE_ENABLE_MUSIC_QUESTION)
		{
			_selectedButton = -1;
			for (int i = 0; i < rectButton.length; i++)
			{
				// A press only records the button under the pointer; the release acts on it. With
				// no hit nothing is selected.
				if (rectButton[i].contains(x, y)) _selectedButton = i;
			}
		}
	}

	public void pointerDragged(int x, int y)
	{

	}

	public void pointerReleased(int x, int y)
	{
		if (mode == MODE_ENABLE_MUSIC_QUESTION)
		{
			// Unlike the keys, a touch answer sets splash mode at once, without waiting in update
			// for the question's hide animation, and hideQuest stays false.
			if (_selectedButton == _BUTTON_NO)
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);

				mode = MODE_SPLASH;
				startMusic = false;
				mainCanvas.repaint();
			} else if (_selectedButton == _BUTTON_YES)
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				mode = MODE_SPLASH;
				startMusic = true;
				mainCanvas.repaint();
			}
		}
	}
}
