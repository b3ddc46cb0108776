/*
 * Shows the startup splash screen. beforeShow loads images, a sprite, a font and a text from
 * Resources, then builds layout rectangles and animation components from them, in an order where
 * each step reads what the previous one set. update counts down the mode delay while the logo
 * animates, then applies the music choice to Settings, MainCanvas and its sound manager, hides the
 * logo and hands over to ScreenMenu. A music-question mode, answered by soft keys or by touching
 * the Yes/No buttons in the bottom corners, records that choice in startMusic. paint draws
 * whichever mode is active over a flat background, and afterHide releases the image, sprite and
 * font IDs that beforeShow loaded.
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

	private MainCanvas mainCanvas;
	
	/**
	 * Screen size, read from the canvas in the constructor; static, so every instance shares the
	 * size seen by the latest construction.
	 */
	private static int _WIDTH=0;
	private static int _HEIGHT=0;

	/** Current mode */
	private int _iActualMode;
	
	/** Time to show mode */
	private long _lModeDelay=3000L;

	/** Moddes indentificators */
	private static final int MODE_ENABLE_MUSIC_QUESTION=0;
	private static final int MODE_COMPANY_LOGO=1;
	private static final int MODE_SPLASH=2;
	
	/** Modes delays*/
	private static final int MODE_TIME=3000;
	
	/** Array index of components */
	private int _ANIM_LOGO=0;
	private int _ANIM_QUEST=1;
	private int _ANIM_YES=2;
	private int _ANIM_NO=3;
	private int _ANIM_TOTAL=4;
	
	private int _BUTTON_NO=0;
	private int _BUTTON_YES=1;
	private int _TOTAL_BUTTONS=2;
	
	/**Interuption from application */
	private int _iInteruption=0;
	
	/** If logo component started to hide */	
	private boolean _bHideLogo=false;
	private boolean _bHideQuest=false;
	
	/**
	 * Indexed by the _ANIM_* fields and filled by initAnimationControllers, so update must not run
	 * before beforeShow.
	 */
	private AnimationComponent[] _animationComponent=new AnimationComponent[_ANIM_TOTAL];
	
	/** Rectangles */
    private Rectangle _rectLeftFk;
	private Rectangle _rectRightFk;
	private Rectangle _rectBB_BACK;
	private Rectangle _rectBB_MENU;
	
	private Rectangle _rectLogo;
	private Rectangle _rectQuestion;
	private Rectangle[] rectButton=new Rectangle[_TOTAL_BUTTONS];
	
	
	/** Navigation bar texts prepared */
	private PreparedText _ptNavigationKeysBB;
	
	/** Prepared texts */
	private PreparedText _ptSoundQuestions;
	
	
	/** Images */
	private Image _imgCorpLogo;
	private Image _imgIconYes;
	private Image _imgIconNo;
	
	private Sprite _icons;
	private Sprite _sprCheckBox;
	
	/**
	 * Index into rectButton chosen by pointerPressed, or -1 for none; it starts at 0, which equals
	 * _BUTTON_NO, so a release with no prior press counts as No.
	 */
	private int _selectedButton=0;
	
	public ScreenSplash(MainCanvas mainCanvas)
	{
		this.mainCanvas=mainCanvas;	
		initDimensions();
	}
	
	public void beforeShow(){
		_iActualMode=MODE_ENABLE_MUSIC_QUESTION;
		// The second assignment wins, so beforeShow always opens in splash mode with the logo.
		_iActualMode=MODE_SPLASH;
		Resources.loadImages(new int[]{
				0,
				3,
				4
		});
		
		Resources.loadSprites(
				new int[]{
				42
				});
		
		Resources.loadGFont(0);
		
		Resources.loadText(0);
		
		// Order matters: calculatePosition reads the logo image and checkbox sprite set by
		// initImages and initSprites, and initAnimationControllers needs the rectangles
		// calculatePosition builds.
		initImages();
		initSprites();				
		prepareTxt();
		calculatePosition();
		initAnimationControllers();
		
		System.out.println("Screen Splash");
	}
	public void afterHide() {
		
		// Frees the same image, sprite and font IDs loaded in beforeShow; the text loaded there is
		// not freed here.
		Resources.freeImages(new int[]{
				0,
				3,
				4
		});
		
		Resources.freeSprites(new int[]{
				42
				});
		
		Resources.freeGFont(0);
		
		freeGraphics();
	}
	
	

	/**
	 * Builds layout rectangles from the screen size and graphic sizes. For a 240x320 screen and a
	 * 40x30 checkbox sprite, No is (0,290,40,30) and Yes is (200,290,40,30), both on the bottom
	 * row.
	 */
	public void calculatePosition(){

		/** Items rectangles are the same height and width */
		int _iItemHeight=((Layer)(_sprCheckBox)).getHeight();
		int _iItemWidth=((Layer)(_sprCheckBox)).getWidth();
		
		/** Rectanngle for Animation component with Logo */
		_rectLogo=new Rectangle(_WIDTH>>1,_HEIGHT>>1, _imgCorpLogo.getWidth(), _imgCorpLogo.getHeight());
		
		/** Rectanngle for Animation component with Question */
		_rectQuestion=new Rectangle(0,0, _WIDTH, _HEIGHT);
		
		/** Buttons rect */
		rectButton[_BUTTON_NO]=new Rectangle(0,_HEIGHT-_iItemHeight,_iItemWidth,_iItemHeight);
		rectButton[_BUTTON_YES]=new Rectangle(_WIDTH-_iItemWidth,_HEIGHT-_iItemHeight,_iItemWidth,_iItemHeight);
		
		// _rectBB_BACK starts at the left edge and stops one button width short of the right;
		// _rectBB_MENU starts one button width in and is a full WIDTH wide.
		_rectBB_BACK=new Rectangle(0,_HEIGHT-_iItemHeight,_WIDTH-_iItemWidth,_iItemHeight);
		_rectBB_MENU=new Rectangle(_iItemWidth,_HEIGHT-_iItemHeight,_WIDTH,_iItemHeight);
	}
	
	/**
	 * Each component wraps one rectangle from calculatePosition and starts its show animation at
	 * once; the same per-component arguments are passed to startHideAnimation wherever these are
	 * hidden.
	 */
	private void initAnimationControllers(){
		
		//LOgo
		_animationComponent[_ANIM_LOGO]=new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT, 0, 0);
		_animationComponent[_ANIM_LOGO].startShowAnimation(2);
		
		//Question
		_animationComponent[_ANIM_QUEST]=new AnimationComponent(mainCanvas, _rectQuestion, _WIDTH, _HEIGHT, 0, 0);
		_animationComponent[_ANIM_QUEST].startShowAnimation(2);
		
		//Yes button
		_animationComponent[_ANIM_YES]=new AnimationComponent(mainCanvas, rectButton[_BUTTON_YES], _WIDTH, _HEIGHT, 0, 0);
		_animationComponent[_ANIM_YES].startShowAnimation(1);
		
		//NO button
		_animationComponent[_ANIM_NO]=new AnimationComponent(mainCanvas, rectButton[_BUTTON_NO], _WIDTH, _HEIGHT, 0, 0);
		_animationComponent[_ANIM_NO].startShowAnimation(0);
	}
	
	private void initDimensions() {
		_WIDTH = ((Canvas)mainCanvas).getWidth();
		_HEIGHT = ((Canvas)mainCanvas).getHeight();
	}
	
	private void initImages(){
		_imgCorpLogo=Resources.resImgs[0];
		_imgIconYes=Resources.resImgs[3];
		_imgIconNo=Resources.resImgs[4];
	}

	private void initSprites(){
			_sprCheckBox=Resources.resSprs[42];
	}


	private void freeGraphics(){
		_imgCorpLogo=null;
		_imgIconYes=null;
		_imgIconNo=null;
		
		_sprCheckBox=null;
	}

	private void prepareTxt(){
		
		_ptSoundQuestions=new PreparedText(Resources.resGFonts[0]);
		// Wrapped to MainCanvas.WIDTH, a separate field from this class's _WIDTH; the string is
		// looked up in text table 0 by hashed key 5.
		_ptSoundQuestions.prepareText(Resources.resTexts[0].getHashedString(5), MainCanvas.WIDTH);
		
		_ptNavigationKeysBB=new PreparedText(Resources.resGFonts[0]);
	}


	public void beforeInteruption(){
		// Stops sound when the application is interrupted; afterInteruption does not restart it.
		MainCanvas.soundManager.Stop();
	}
	public void afterInteruption (){}


	/**
	 * Drives splash mode with the frame's elapsed milliseconds. With 50 ms frames and the initial
	 * 3000 ms, the delay reaches 0 after 60 frames and turns negative on the 61st, which starts
	 * the hand-over.
	 */
	public void update(long lastRunLenght){
		
		if(_iActualMode==MODE_SPLASH)
		{
			/** In mode showing logo (normal). Logo must be hiding (animated).*/
			if(!_bHideLogo)
				_animationComponent[_ANIM_LOGO].update();
			
			/** Decrease mode time */
			_lModeDelay-=lastRunLenght;
			
			/** Time to show another mode */
			if(_lModeDelay<0)
			{
				// This runs on every update after the delay expires, not just once, until the
				// screen changes. startMusic is set only by the question-mode input handlers, so
				// otherwise music is switched off.
				if(startMusic)
				{
					Settings.musicOn=true;
					MainCanvas.music = Settings.musicOn;
					MainCanvas.soundManager.SetSoundOn(Settings.musicOn);
					if(MainCanvas.soundManager.IsSoundOn()){
						MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
					}					
					
				}else
				{
					Settings.musicOn=false;
					MainCanvas.music = Settings.musicOn;
					MainCanvas.soundManager.SetSoundOn(Settings.musicOn);
				}
				
				// _bHideLogo starts the hide animation only once and also stops the plain
				// per-frame logo update above.
				if(!_bHideLogo) 
				{
					_animationComponent[_ANIM_LOGO].startHideAnimation(2);
					_bHideLogo=true;
				}
				
				/** If component isnt animated, update it; otherwise change screen and repaint */
				if(!_animationComponent[_ANIM_LOGO].isComponentAnimated())
				{
					// While isComponentAnimated is false the logo is updated and the method
					// returns early. The menu is installed only once it reports true, and repaint
					// plus serviceRepaints make the new screen draw immediately.
					_animationComponent[_ANIM_LOGO].update();
					return;
				}else{
					mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
					((Canvas)mainCanvas).repaint();
					((Canvas)mainCanvas).serviceRepaints();
				}
			}
				
		}
		else if(_iActualMode==MODE_ENABLE_MUSIC_QUESTION)
		{
		}
	}
	public void paint(Graphics g){
		
		paintBackgroundColor(g);
		
		// Question mode draws the text and both buttons; any other mode draws only the logo.
		if(_iActualMode==MODE_ENABLE_MUSIC_QUESTION)
		{
			paintMusicQuestion(g);
			paintFK(g);
		}
		else{
			paintCorpLogo(g);
		}
	}

	private void paintBackgroundColor(Graphics g){
		g.setColor(0x00B4EC5D);
		g.fillRect(0, 0, _WIDTH, _HEIGHT);
	}

	private void paintCorpLogo(Graphics g){
		g.drawImage(_imgCorpLogo, _rectLogo.x, _rectLogo.y, 3);
	}

	private void paintMusicQuestion(Graphics g){
		_ptSoundQuestions.drawText(g, _rectQuestion, 0, Graphics.VCENTER | Graphics.HCENTER);		
	}
	

	/**
	 * Draws the checkbox sprite at each button's top-left, then each icon centered on its button
	 * via anchor 3. The one sprite is moved between paints, so afterwards it sits at the No
	 * button.
	 */
	public void paintFK(Graphics g){
		((Layer)(_sprCheckBox)).setPosition(rectButton[_BUTTON_YES].x, rectButton[_BUTTON_YES].y);
		_sprCheckBox.paint(g);
		
		((Layer)(_sprCheckBox)).setPosition(rectButton[_BUTTON_NO].x, rectButton[_BUTTON_NO].y);
		_sprCheckBox.paint(g);
		
		g.drawImage(_imgIconYes, rectButton[_BUTTON_YES].getCenterX(), rectButton[_BUTTON_YES].getCenterY(), 3);
		g.drawImage(_imgIconNo, rectButton[_BUTTON_NO].getCenterX(), rectButton[_BUTTON_NO].getCenterY(), 3);
	}


	public void keyPressed(int keyCode) {
		
		if(_iActualMode==MODE_ENABLE_MUSIC_QUESTION)
		{
			// The right soft key means yes to music and the left means no. Both hide the question
			// components, apply the choice to Settings and the sound manager, then switch to
			// ScreenMenu immediately. Keys are ignored in splash mode.
			if (Keys.isFKRightCode(keyCode))
			{
				
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest=true;
				startMusic=true;
				((Canvas)mainCanvas).repaint();		
				System.out.println("RIGHT");
			
				// startMusic was set just above, so in this branch only the music-on path runs.
				if(startMusic)
				{
					Settings.musicOn=true;
					MainCanvas.music = Settings.musicOn;
					MainCanvas.soundManager.SetSoundOn(Settings.musicOn);
					if(MainCanvas.soundManager.IsSoundOn()){
						MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
					}					
					
				}else
				{
					Settings.musicOn=false;
					MainCanvas.music = Settings.musicOn;
					MainCanvas.soundManager.SetSoundOn(Settings.musicOn);
				}
				
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			}
			else if (Keys.isFKLeftCode(keyCode))
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest=true;	
				startMusic=false;
				((Canvas)mainCanvas).repaint();
				
				System.out.println("LEFT");
				// startMusic was just cleared, so only the music-off path runs here.
				if(startMusic)
				{
					Settings.musicOn=true;
					MainCanvas.music = Settings.musicOn;
					MainCanvas.soundManager.SetSoundOn(Settings.musicOn);
					if(MainCanvas.soundManager.IsSoundOn()){
						MainCanvas.soundManager.Play(Sounds.SOUND_MENU,-1);
					}					
					
				}else
				{
					Settings.musicOn=false;
					MainCanvas.music = Settings.musicOn;
					MainCanvas.soundManager.SetSoundOn(Settings.musicOn);
				}
				
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			}
		}
	}
	/**
	 * The music choice carried from the input handlers to update; it stays false unless a Yes
	 * answer sets it.
	 */
	boolean startMusic=false;

	public void keyReleased(int keyCode) {
		
		// Repeats the soft-key handling of keyPressed, but only records startMusic, without
		// touching Settings or sound, before switching screens.
		if(_iActualMode==MODE_ENABLE_MUSIC_QUESTION)
		{
			if (Keys.isFKRightCode(keyCode))
			{				
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest=true;
				startMusic=true;
				((Canvas)mainCanvas).repaint();		
				
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			}
			else if (Keys.isFKLeftCode(keyCode))
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_bHideQuest=true;	
				startMusic=false;
				((Canvas)mainCanvas).repaint();
				
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			}
}
	}

	public void pointerPressed(int x, int y)
	{
		if(_iActualMode==MODE_ENABLE_MUSIC_QUESTION)
		{
			// The last button containing the point wins; if none contains it, nothing is selected.
			_selectedButton=-1;
			for(int i=0; i<rectButton.length; i++)
			{
				if(rectButton[i].contains(x, y))
				{
					_selectedButton=i;
				}				
			}
		}
	}
	
	public void pointerDragged(int x, int y) {}
	
	public void pointerReleased(int x, int y)
	{
		if(_iActualMode==MODE_ENABLE_MUSIC_QUESTION)
		{
			// Unlike the key handlers, touch answers do not change screen: they switch to splash
			// mode, and update applies startMusic after the delay. A value of -1 matches neither
			// branch, so nothing happens.
			if(_selectedButton==_BUTTON_NO)
			{
				//stop, music off
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_iActualMode=MODE_SPLASH;
				startMusic=false;
				((Canvas)mainCanvas).repaint();
			}
			else if(_selectedButton==_BUTTON_YES)
			{
				_animationComponent[_ANIM_QUEST].startHideAnimation(2);
				_animationComponent[_ANIM_YES].startHideAnimation(1);
				_animationComponent[_ANIM_NO].startHideAnimation(0);
				_iActualMode=MODE_SPLASH;
				startMusic=true;
				((Canvas)mainCanvas).repaint();
			}
		}
	}

}
