/*
 * Runs the game's front end on an MIDP canvas. It shows a main menu with play, options and quit
 * buttons and a six-character shop, plus an options list, scrollable instructions, an about page
 * and a quit confirmation. beforeShow loads resources, lays out every rectangle from the screen
 * size and the sprite tile sizes, reads the best score, coins and unlock flags from record stores,
 * and queues the first transition; afterHide frees the same resource ids. Each update drives a
 * hide-then-show transition through AnimationComponent objects and changes actualSceen only when
 * no listed component still needs updating. Key releases move selectedCompId around fixed
 * navigation rings and trigger actions, while pointer events hit-test rectItems and replay the
 * touch as key events through Keys and keyReleased.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen {
	/**
	 * Canvas that this screen paints on and asks for repaints; it also receives the ScreenGame
	 * when play starts.
	 */
	private MainCanvas mainCanvas;
	
	/**
	 * Component ids double as indices into rectItems. Ids 7 to 12 are the characters, and id minus
	 * 7 indexes _iUnlockedCharacters and _iCharactersCost.
	 */
	public static final int COMP_ID_PLAY = 0;
	public static final int COMP_ID_INSTRUCTIONS = 1;
	public static final int COMP_ID_SCORE = 2;
	public static final int COMP_ID_ABOUT = 3;
	private static final int COMP_ID_SETTINGS = 4;
	private static final int COMP_ID_QUIT = 5; // klasic button na ukoncenie aplikacie
	public static final int COMP_ID_OPTIONS = 6;
	public static final int COMP_ID_CHARACTER_BIRD = 7;
	public static final int COMP_ID_CHARACTER_FROG = 8;
	public static final int COMP_ID_CHARACTER_MOLE = 9;
	public static final int COMP_ID_CHARACTER_PIG = 10;
	public static final int COMP_ID_CHARACTER_PLATYPUS = 11;
	public static final int COMP_ID_CHARACTER_TURTLE = 12;
	private static final int _BUTTON_NO = 13;
	private static final int _BUTTON_YES = 14;
	private static final int _BUTTON_BACK = 15;
	public static final int COMP_ID_NONE = 16; //zakazat vybranu komponentu
	/**
	 * Counts COMP_ID_NONE, so rectItems has a slot 16 that never gets a rectangle; the selector
	 * painters and the hit-test skip null slots.
	 */
	private static final int TOTAL_COMP_IDS = 17;
	
	public static final int COMP_ID_PLAY_TXT = 0;
	public static final int COMP_ID_INSTRUCTIONS_TXT = 1;
	public static final int COMP_ID_SCORE_TXT = 2;
	public static final int COMP_ID_ABOUT_TXT = 3;
	public static final int COMP_ID_NONE_TXT = 6; //zakazat vybranu komponentu
	private static final int TOTAL_COMP_IDS_TXT = 7;
	/**
	 * SCREEN_* value of the screen being painted and handled for input; after construction it
	 * changes only in animationComponentsUpdate, when a hide phase finishes.
	 */
	private int actualSceen = 0;
	
	private static final int SCREEN_MAIN_MENU = 0;
	private static final int SCREEN_INSTRUCTIONS = 1;
	private static final int SCREEN_ABOUT = 2;
	private static final int SCREEN_START_GAME= 3;
	private static final int SCREEN_QUIT_GAME = 4;
	private static final int SCREEN_OPTION_GAME = 5;
	private static final int SCREEN_TOTAL = 6;
	private int _TOTAL_BUTTONS = 3;	
	
	/**
	 * Paint and hit rectangles by component id; the COMP_ID_SETTINGS and COMP_ID_NONE slots stay
	 * null because calculatePositions never assigns them.
	 */
	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectNavigationButtons[] = new Rectangle[_TOTAL_BUTTONS];
	private Rectangle rectItems_TXT[] = new Rectangle[TOTAL_COMP_IDS_TXT];
	/**
	 * Per screen, up to 13 indices into _animationComponents that take part in transitions, with
	 * -1 for empty slots. The SCREEN_START_GAME row is never filled, so it keeps Java's default 0
	 * in every slot.
	 */
	private int _animationSequence[][] = new int[SCREEN_TOTAL][13];
	/**
	 * initAnimationComponents fills all 22 slots, and showAnimationComponent and
	 * hideAnimationComponent restart every slot, not only those listed for the current screen.
	 */
	private AnimationComponent _animationComponents[] = new AnimationComponent[22];
	
	//Coins Characters 
	private int _iUnlockedCharacters[] = new int[]{1,0,0,0,0,0};
	/**
	 * Coin price per character, parallel to _iUnlockedCharacters above, where 1 marks an unlocked
	 * character. Slot 0 (bird, id 7) starts unlocked and costs nothing; frog costs 25, mole 50,
	 * pig 75, platypus 100 and turtle 150.
	 */
	private int _iCharactersCost[] = new int[]{0,25,50,75,100,150};
	
	private Rectangle rectLeftFk;
	private Rectangle rectRightFk;
	private Rectangle rectBB_BACK;
	private Rectangle rectBB_MENU;	
	private Rectangle rectTopBig;
	private Rectangle rectTopLittle;
	private Rectangle rectTopLittleTXT;
	private Rectangle rectTopScore;
	private Rectangle rectTopCoins;
	private Rectangle rectTitle;	
	private Rectangle rectPanel;
	private Rectangle rectWindow;
	private Rectangle rectText;
	private Rectangle rectMenuTopDecor;	
	
	/**
	 * Character handed to ScreenGame, held as its COMP_ID_CHARACTER_* id (7 to 12), not as an
	 * array index.
	 */
	private int selectedCharacterId;  
	/**
	 * Keyboard navigation moves from selectedCompId, and the selector sprite is drawn at
	 * selectorCompId. keyReleased copies the first into the second, and pointerReleased sets both
	 * to COMP_ID_NONE.
	 */
	private int selectedCompId = COMP_ID_PLAY;	
	private int selectorCompId = COMP_ID_PLAY;	
	
	/**
	 * beforeInteruption sets this to 1; the next keyPressed clears it and lets afterInteruption
	 * restart the menu music.
	 */
	private int interuption=0;		
	/**
	 * Tile counts that getWindowTileSprite uses to pick border frames for the panel, the options
	 * window and the option buttons; calculateWindowTiles sets them.
	 */
	private int _iTotalColRectTile= 0;
	private int _iTotalRowRectTile= 0;
	private int _iTotalColWindowsTile= 0;
	private int _iTotalRowWindowsTile= 0;
	private int _iTotalColButtonTile= 0;
	private int _iTotalRowButtonTile= 0;
	
	/**
	 * Decide which scroll arrows paintArrows shows on the instructions screen. Every scroll step
	 * sets both, and reaching either end clears one.
	 */
	private boolean scrollUP = false;
	private boolean scrollDOWN= true;
	/**
	 * Set when the instruction offset changes so that update repaints. It is not cleared in this
	 * class, so after the first scroll every instructions-screen update repaints.
	 */
	private boolean needRepaint= false;
	/**
	 * Gates keyReleased. pointerReleased sets it to true, and nothing here sets it to false.
	 */
	private boolean activeButton = true;	
	
	private PreparedText menuItem;	 	
	private PreparedText title;
	private PreparedText _ptTopScore;
	private PreparedText _ptTopCoins;
	private PreparedText _ptCost;
	private PreparedText instruction;	
	private PreparedText versionOfGame;

	/**
	 * Vertical scroll offset passed to instruction.drawText, kept between 0 and the text height
	 * minus rectText.height.
	 */
	private int _iTextOffsetY;	
	
	private Image _imgGameLogo;
	private Image _imgCorpLogo;
	private Image _imgIconPlay;
	private Image _imgIconOptions;
	private Image _imgIconQuit;
	private Image _imgIconBack;
	private Image _imgIconYes;
	private Image _imgIconNo;
	private Image _imgCharacterBird;
	private Image _imgCharacterFrog;
	private Image _imgCharacterMole;
	private Image _imgCharacterPlatypus;
	private Image _imgCharacterPig;
	private Image _imgCharacterTurtle;
	private Sprite _sprArrows;
	private Sprite _sprButton;
	private Sprite _sprCheckBox;
	private Sprite _sprCoin;
	private Sprite _sprSelector;
	private Sprite _sprWindow;
	private Sprite _sprWorldTile;
	
	/**
	 * Screen size, read once in initDimensions. The fields are static, so every instance shares
	 * the values last read.
	 */
	private static int _WIDTH = 0;
	private static int _HEIGHT = 0;	
	/**
	 * Scratch tile counts for the button being painted; each paint call overwrites them.
	 */
	private static int _totalRowTiles = 0;
	private static int _totalColTiles = 0;
	
	//Animation components
	private int _iSequenceStop = 0;
	/**
	 * Transition phases. A hide phase plays out, then the screen switches and a show phase plays,
	 * then the phase becomes stop. _bChangeSequence tells animationController to restart every
	 * component for the new phase once.
	 */
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	private int _iSequence = 0;
	boolean _bChangeSequence = false;
	/**
	 * Screen to switch to when the running hide phase finishes.
	 */
	private int _iNextScreen;		
	
	boolean check = false;
	/**
	 * _finalHeight ends as the options window height, and _off keeps the horizontal panel inset
	 * for calculateWindowTiles.
	 */
	int _finalHeight;
	int _finalRectHeight;
	int _off;
	
	/**
	 * Only stores the canvas, reads the screen size and sets the default selections and character;
	 * resources and layout wait for beforeShow. Menu music starts here if sound is on.
	 */
	public ScreenMenu(MainCanvas mainCanvas,int selectedItem) {
		this.actualSceen = SCREEN_MAIN_MENU;
		this.mainCanvas = mainCanvas;

		initDimensions();		
		
		this.selectedCompId = COMP_ID_PLAY;
		this.selectorCompId = COMP_ID_PLAY;
		
		this.selectedCompId = COMP_ID_PLAY;
		this.selectorCompId = COMP_ID_PLAY;
		this.selectedCharacterId = COMP_ID_CHARACTER_BIRD;
		
		System.out.println("Start screen: "+MainCanvas.soundManager.IsSoundOn());
		// The finally block runs after the try and also after the early return in the catch, so
		// the sound check and play are attempted there in both cases.
		try{
			if(MainCanvas.soundManager.IsSoundOn())
			{
				MainCanvas.soundManager.SetSoundOn(true);
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			}
		}catch (Exception ex)
		{
			return;
		}finally{
			if(MainCanvas.soundManager.IsSoundOn())
			{
				MainCanvas.soundManager.SetSoundOn(true);
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
			}
			
		}				
	}
	
	public void beforeShow() {
		// Order matters. initImages and initSprites read the Resources arrays, so loading comes
		// first; calculatePositions measures those sprites and images; prepareTxt wraps to
		// rectText and uses the objects made by initTxt; the animation components wrap the
		// rectangles just computed.
		loadResources();
		initImages();
		initSprites();
		initTxt();

		calculatePositions();
		loadData();
		// A zero balance after loading covers a first run, where this writes the coin record and
		// the six default unlock flags; it also rewrites them whenever the stored balance really
		// is zero.
		if(_iCoins == 0) {
			save();
		}
		prepareTxt();
		initAnimationSequences();
		initAnimationComponents();
		
		// Queues a hide phase targeting the main menu, so the first updates hide and then show the
		// main menu components.
		startAnimation(true, SCREEN_MAIN_MENU);
				
		if(MainCanvas.soundManager.IsSoundOn()){
			MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		}
	}

	/**
	 * Frees the resource ids loaded in loadResources and drops the cached image and sprite
	 * references, so beforeShow must run again before the next paint.
	 */
	public void afterHide() {
		freeResources();
		freeGraphics();
	}
	
	private void loadResources() {
		// The id lists here and in freeResources must match, and initImages and initSprites read
		// slots from exactly these lists.
		Resources.loadImages(new int[]{1, 0, 8, 7, 9, 2, 4, 3, 10, 11, 14, 13, 12, 15});
		Resources.loadSprites(new int[]{43, 40, 41, 42, 33, 39, 12});
		Resources.loadGFonts(new int[]{1, 0});

		Resources.loadText(0);		
	}
	
	private void freeResources() {
		Resources.freeImages(new int[]{1, 0, 8, 7, 9, 2, 4, 3, 10, 11, 14, 13, 12, 15});
		Resources.freeSprites(new int[]{43, 40, 41, 42, 33, 39, 12});
		Resources.freeGFonts(new int[]{1, 0});
		Resources.freeText(0);
	}

	private void initDimensions() {
		_WIDTH=((Canvas)mainCanvas).getWidth();
		_HEIGHT= ((Canvas)mainCanvas).getHeight();
	}

	private void initImages() {
		_imgGameLogo = Resources.resImgs[1];
		_imgCorpLogo = Resources.resImgs[0];
		_imgIconBack = Resources.resImgs[2];
		_imgIconNo = Resources.resImgs[4];
		_imgIconOptions = Resources.resImgs[7];
		_imgIconPlay = Resources.resImgs[8];
		_imgIconQuit = Resources.resImgs[9];
		_imgIconYes = Resources.resImgs[3];
		_imgCharacterBird = Resources.resImgs[10];
		_imgCharacterFrog = Resources.resImgs[11];
		_imgCharacterMole = Resources.resImgs[14];
		_imgCharacterPlatypus = Resources.resImgs[12];
		_imgCharacterPig = Resources.resImgs[13];
		_imgCharacterTurtle = Resources.resImgs[15];
	}

	private void initSprites() {
		_sprArrows = Resources.resSprs[43];
		_sprButton = Resources.resSprs[40];
		_sprCheckBox = Resources.resSprs[42];
		_sprCoin = Resources.resSprs[33];
		_sprSelector = Resources.resSprs[39];
		_sprWindow = Resources.resSprs[41];
		_sprWorldTile = Resources.resSprs[12];
	
	}
	
	public void initTxt() {
		// Fresh text objects are made each time the screen is shown; instruction uses graphic font
		// 1 and the others use font 0.
		menuItem = new PreparedText(Resources.resGFonts[0]);
		versionOfGame = new PreparedText(Resources.resGFonts[0]);
		instruction = new PreparedText(Resources.resGFonts[1]);
		_ptTopScore = new PreparedText(Resources.resGFonts[0]);
		_ptTopCoins = new PreparedText(Resources.resGFonts[0]);
		_ptCost = new PreparedText(Resources.resGFonts[0]);
	}
	
	// values are indices into _animationComponents, -1 means no component
	private void initAnimationSequences(){
		//menu
		_animationSequence[SCREEN_MAIN_MENU][0] = 0;
		// Main menu transitions cover the three control buttons (0 to 2), the six characters (3 to
		// 8), the logo and top decor (9, 10), and coins and top score (20, 21).
		_animationSequence[SCREEN_MAIN_MENU][1] = 1;
		_animationSequence[SCREEN_MAIN_MENU][2] = 2;
		_animationSequence[SCREEN_MAIN_MENU][3] = 3;
		_animationSequence[SCREEN_MAIN_MENU][4] = 4;
		_animationSequence[SCREEN_MAIN_MENU][5] = 5;
		_animationSequence[SCREEN_MAIN_MENU][6] = 6;
		_animationSequence[SCREEN_MAIN_MENU][7] = 7;
		_animationSequence[SCREEN_MAIN_MENU][8] = 8;
		_animationSequence[SCREEN_MAIN_MENU][9] = 9;
		_animationSequence[SCREEN_MAIN_MENU][10] = 10;
		_animationSequence[SCREEN_MAIN_MENU][11] = 20;
		_animationSequence[SCREEN_MAIN_MENU][12] = 21;
		
		//instrucition
		_animationSequence[SCREEN_INSTRUCTIONS][0] = 12;
		// Instructions animates the panel, the text area, the back button, the options window and
		// the yes-button rectangle; animationComponentsUpdate skips the -1 slots.
		_animationSequence[SCREEN_INSTRUCTIONS][1] = 13;
		_animationSequence[SCREEN_INSTRUCTIONS][2] = 17;
		_animationSequence[SCREEN_INSTRUCTIONS][3] = 11;
		_animationSequence[SCREEN_INSTRUCTIONS][4] = 18;
		_animationSequence[SCREEN_INSTRUCTIONS][5] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][6] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][7] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][8] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][9] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][10] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][11] = -1;
		_animationSequence[SCREEN_INSTRUCTIONS][12] = -1;
		
		//about
		_animationSequence[SCREEN_ABOUT][0] = 12;
		_animationSequence[SCREEN_ABOUT][1] = 17;
		_animationSequence[SCREEN_ABOUT][2] = 18;
		_animationSequence[SCREEN_ABOUT][3] = -1;
		_animationSequence[SCREEN_ABOUT][4] = -1;
		_animationSequence[SCREEN_ABOUT][5] = -1;
		_animationSequence[SCREEN_ABOUT][6] = -1;
		_animationSequence[SCREEN_ABOUT][7] = -1;
		_animationSequence[SCREEN_ABOUT][8] = -1;
		_animationSequence[SCREEN_ABOUT][9] = -1;
		_animationSequence[SCREEN_ABOUT][10] = -1;
		_animationSequence[SCREEN_ABOUT][11] = -1;
		_animationSequence[SCREEN_ABOUT][12] = -1;
		
		//quit
		_animationSequence[SCREEN_QUIT_GAME][0] = 12;
		_animationSequence[SCREEN_QUIT_GAME][1] = 18;
		_animationSequence[SCREEN_QUIT_GAME][2] = 19;
		_animationSequence[SCREEN_QUIT_GAME][3] = 11;
		_animationSequence[SCREEN_QUIT_GAME][4] = -1;
		_animationSequence[SCREEN_QUIT_GAME][5] = -1;
		_animationSequence[SCREEN_QUIT_GAME][6] = -1;
		_animationSequence[SCREEN_QUIT_GAME][7] = -1;
		_animationSequence[SCREEN_QUIT_GAME][8] = -1;
		_animationSequence[SCREEN_QUIT_GAME][9] = -1;
		_animationSequence[SCREEN_QUIT_GAME][10] = -1;
		_animationSequence[SCREEN_QUIT_GAME][11] = -1;
		_animationSequence[SCREEN_QUIT_GAME][12] = -1;
		
		//options
		_animationSequence[SCREEN_OPTION_GAME][0] = 11; 
        _animationSequence[SCREEN_OPTION_GAME][1] = 14;
        _animationSequence[SCREEN_OPTION_GAME][2] = 15;
        _animationSequence[SCREEN_OPTION_GAME][3] = 16;
        _animationSequence[SCREEN_OPTION_GAME][4] = 17;
        _animationSequence[SCREEN_OPTION_GAME][5] = 18;
        _animationSequence[SCREEN_OPTION_GAME][6] = -1;
        _animationSequence[SCREEN_OPTION_GAME][7] = -1;
        _animationSequence[SCREEN_OPTION_GAME][8] = -1;
        _animationSequence[SCREEN_OPTION_GAME][9] = -1;
        _animationSequence[SCREEN_OPTION_GAME][10] = -1;
        _animationSequence[SCREEN_OPTION_GAME][11] = -1;
        _animationSequence[SCREEN_OPTION_GAME][12] = -1;
	}	
	
	private void initAnimationComponents(){
		// Each component wraps one layout rectangle and the screen size, so this must run after
		// calculatePositions. The integer passed for each slot is repeated unchanged in
		// showAnimationComponent and hideAnimationComponent.
		_animationComponents[0] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_PLAY], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[0].startShowAnimation(3);
		_animationComponents[1] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_OPTIONS], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[1].startShowAnimation(0);
		_animationComponents[2] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_QUIT], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[2].startShowAnimation(1);
		
		_animationComponents[3] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_CHARACTER_BIRD], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[3].startShowAnimation(0);
		_animationComponents[4] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_CHARACTER_FROG], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[4].startShowAnimation(1);
		_animationComponents[5] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_CHARACTER_MOLE], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[5].startShowAnimation(0);
		_animationComponents[6] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_CHARACTER_PIG], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_CHARACTER_PLATYPUS], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_CHARACTER_TURTLE], _WIDTH, _HEIGHT, 0, 0); 
		_animationComponents[8].startShowAnimation(1);		
		
		_animationComponents[9] = new AnimationComponent(mainCanvas, rectTopBig, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[9].startShowAnimation(2);
		_animationComponents[10] = new AnimationComponent(mainCanvas, rectMenuTopDecor, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[10].startShowAnimation(2);
		
		//instrucition
		_animationComponents[11] = new AnimationComponent(mainCanvas, rectWindow, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[11].startShowAnimation(2);
		_animationComponents[12] = new AnimationComponent(mainCanvas, rectPanel, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[12].startShowAnimation(2);
		_animationComponents[13] = new AnimationComponent(mainCanvas, rectText, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[13].startShowAnimation(2);
		
		_animationComponents[14] =  new AnimationComponent(mainCanvas, rectItems[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[14].startShowAnimation(2);
		_animationComponents[15] =  new AnimationComponent(mainCanvas, rectItems[COMP_ID_ABOUT], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[15].startShowAnimation(2);
		_animationComponents[16] =  new AnimationComponent(mainCanvas, rectItems[COMP_ID_SCORE], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[16].startShowAnimation(2);
		
		_animationComponents[17] =  new AnimationComponent(mainCanvas, rectItems[_BUTTON_BACK], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[17].startShowAnimation(1);
		_animationComponents[18] =  new AnimationComponent(mainCanvas, rectItems[_BUTTON_YES], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[18].startShowAnimation(1);
		_animationComponents[19] =  new AnimationComponent(mainCanvas, rectItems[_BUTTON_NO], _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[19].startShowAnimation(0);
		
		_animationComponents[20] =  new AnimationComponent(mainCanvas, rectTopCoins, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[20].startShowAnimation(0);
		_animationComponents[21] =  new AnimationComponent(mainCanvas, rectTopScore, _WIDTH, _HEIGHT, 0, 0);
		_animationComponents[21].startShowAnimation(1);
		
	}
	
	private void showAnimationComponent(){
		// Called once per show phase from animationController; keep its per-slot arguments in step
		// with initAnimationComponents and hideAnimationComponent.
		_animationComponents[0].startShowAnimation(3);
		_animationComponents[1].startShowAnimation(0);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(0);
		_animationComponents[4].startShowAnimation(1);
		_animationComponents[5].startShowAnimation(0);
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8].startShowAnimation(1);
		
		_animationComponents[9].startShowAnimation(2);
		_animationComponents[10].startShowAnimation(2);
		
		_animationComponents[11].startShowAnimation(2);
		_animationComponents[12].startShowAnimation(2);
		_animationComponents[13].startShowAnimation(2);
		
		_animationComponents[14].startShowAnimation(2);
		_animationComponents[15].startShowAnimation(2);
		_animationComponents[16].startShowAnimation(2);
		
		_animationComponents[17].startShowAnimation(1);
		_animationComponents[18].startShowAnimation(1);
		_animationComponents[19].startShowAnimation(0);
		
		_animationComponents[20].startShowAnimation(0);
		_animationComponents[21].startShowAnimation(1);
	}
	
	private void hideAnimationComponent(){
		// Called once per hide phase; the animation of components not listed for the current
		// screen is restarted too, but only listed ones are advanced.
		_animationComponents[0].startHideAnimation(3);
		_animationComponents[1].startHideAnimation(0);
		_animationComponents[2].startHideAnimation(1);
		_animationComponents[3].startHideAnimation(0);
		_animationComponents[4].startHideAnimation(1);
		_animationComponents[5].startHideAnimation(0);
		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(0);
		_animationComponents[8].startHideAnimation(1);
		
		_animationComponents[9].startHideAnimation(2);
		_animationComponents[10].startHideAnimation(2);
		
		_animationComponents[11].startHideAnimation(2);
		_animationComponents[12].startHideAnimation(2);
		_animationComponents[13].startHideAnimation(2);
		
		_animationComponents[14].startHideAnimation(2);
		_animationComponents[15].startHideAnimation(2);
		_animationComponents[16].startHideAnimation(2);
		
		_animationComponents[17].startHideAnimation(1);
		_animationComponents[18].startHideAnimation(1);
		_animationComponents[19].startHideAnimation(0);
		
		_animationComponents[20].startHideAnimation(0);
		_animationComponents[21].startHideAnimation(1);
	}
	
	private void freeGraphics() 
	{		
		// Only clears this screen's references; the resources themselves are freed in
		// freeResources.
		_imgGameLogo = null;
		_imgCorpLogo = null;
		_imgIconBack = null;
		_imgIconNo = null;
		_imgIconOptions = null;
		_imgIconPlay = null;
		_imgIconQuit = null;
		_imgIconYes = null;
		_imgCharacterBird = null;
		_imgCharacterFrog = null;
		_imgCharacterMole = null;
		_imgCharacterPlatypus = null;
		_imgCharacterPig = null;
		_imgCharacterTurtle = null;
		_sprArrows = null;
		_sprButton = null;
		_sprCheckBox = null;
		_sprCoin = null;
		_sprSelector = null;
		_sprWindow = null;
		_sprWorldTile = null;
	}

	public void prepareTxt()
	{
		// Resets the scroll offset, then wraps the instruction body (text 1 and then text 16, each
		// followed by a blank line) and the version line to rectText.width. The name, upper-cased,
		// and the version come from the MIDlet application properties through X.singleton.
		String controls ="";
		_iTextOffsetY = 0;
		controls = Resources.resTexts[0].getHashedString(16);
		versionOfGame.prepareText(((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", " + ((MIDlet) X.singleton).getAppProperty("MIDlet-Version"), this.rectText.width);
		instruction.prepareText(Resources.resTexts[0].getHashedString(1)+"\n\n"+controls+"\n\n",this.rectText.width);
		instruction.setLineHeightCorrection(-2);
	}

	/**
	 * Stops the music and flags the interruption. While the flag is 1, afterInteruption does not
	 * restart music; only the keyPressed that clears it does.
	 */
	public void beforeInteruption(){
		
		check = MainCanvas.soundManager.IsSoundOn();
		MainCanvas.soundManager.Stop();
		interuption = 1;
	}
	public void afterInteruption(){
		// Plays only when no interruption is pending, which is the case when keyPressed calls it
		// after resetting the flag.
		if(interuption == 0){
			if(MainCanvas.soundManager.IsSoundOn())
				MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
		}
	}

	/**
	 * Derives every rectangle from _WIDTH, _HEIGHT, the tile sizes of the button, window,
	 * checkbox, arrow and world sprites, and the logo and bird images, so initSprites and
	 * initImages must run first. Example with a 240x320 screen and 8x8 button tiles: play is at x
	 * 100 (120 - 16 - 4), y 264, 40x40; options sits two tiles to its left at x 52, 32x32; quit
	 * sits two tiles to its right at x 156. All three bottoms end at y 304, two tiles above the
	 * screen bottom.
	 */
	private void calculatePositions() {
		//first items
		rectItems[COMP_ID_PLAY] = new Rectangle(
				((_WIDTH>>1)-(((Layer)_sprButton).getWidth()<<1))-(((Layer)_sprButton).getWidth()>>1),
				_HEIGHT-((((Layer)_sprButton).getHeight())*7), 
				((Layer)_sprButton).getWidth()*5,                                         
				((Layer)_sprButton).getHeight()*5);
		rectItems[COMP_ID_OPTIONS] = new Rectangle(
				rectItems[COMP_ID_PLAY].x-(((Layer)_sprButton).getWidth()<<1)-((Layer)_sprButton).getWidth()*4,
				_HEIGHT-(((Layer)_sprButton).getHeight()*6), 
				((Layer)_sprButton).getWidth()*4,                                         
				((Layer)_sprButton).getHeight()*4);
		rectItems[COMP_ID_QUIT] = new Rectangle(
				rectItems[COMP_ID_PLAY].x+rectItems[COMP_ID_PLAY].width+(((Layer)_sprButton).getWidth()<<1),
				_HEIGHT-(((Layer)_sprButton).getHeight()*6), 
				((Layer)_sprButton).getWidth()*4,                                         
				((Layer)_sprButton).getHeight()*4);
		
		//windows
		int _windowWidth = _WIDTH>>1;
		// The inset is half the width modulo the window tile width, or a full tile when that is
		// zero, so for an even width the panel width W - 2*inset is a whole number of tiles.
		// Example: 240 wide with 16px tiles gives 120 % 16 = 8, inset 8, panel 224 = 14 tiles.
		int _offsetX = _windowWidth%((Layer)_sprWindow).getWidth()>0?_windowWidth%((Layer)_sprWindow).getWidth():((Layer)_sprWindow).getWidth();
		// Above the panel go one window tile height plus one tile width; below it goes one tile
		// width.
		int _offsetTopY = ((Layer)_sprWindow).getHeight()+((Layer)_sprWindow).getWidth();
		int _offsetBottomY = ((Layer)_sprWindow).getWidth();
		int _panelHeight = _HEIGHT-_offsetTopY-_offsetBottomY;
		// The panel height is rounded down to a multiple of the tile width. Example: 320 high with
		// 16x16 tiles gives 320 - 32 - 16 = 272, already 17 tiles, so it is kept.
		_finalHeight =_panelHeight%((Layer)_sprWindow).getWidth()==0?_panelHeight:_panelHeight-(_panelHeight%((Layer)_sprWindow).getWidth());
		_off = _offsetX; 
		_finalRectHeight = _finalHeight;
		this.rectPanel = new Rectangle(_offsetX,_offsetTopY,(_WIDTH-(_offsetX<<1)),_finalHeight);
		// The text area is indented 1.5 window tiles on the left and 1 tile on the right, with one
		// arrow height of margin above and below. Example: x 8 + 16 + 8 = 32 and width 224 - 32 -
		// 8 = 184.
		this.rectText = new Rectangle(_offsetX+(((Layer)_sprWindow).getWidth())+(((Layer)_sprWindow).getWidth()>>1), _offsetTopY+((Layer)_sprArrows).getHeight(),(_WIDTH-(_offsetX<<1))-(((Layer)_sprWindow).getWidth()<<1)-(((Layer)_sprWindow).getWidth()>>1),
				_finalHeight-(((Layer)_sprArrows).getHeight()<<1));
		_finalHeight = _finalHeight-(((((Layer)_sprWindow).getWidth())<<2)<<1);
		
		// The options window is 17 button tiles minus one window tile height, trimmed down to
		// whole window tiles and centred vertically. Example with 8px buttons and 16px window
		// tiles: 136 - 16 = 120, trimmed to 112, top at 160 - 56 = 104.
		_finalHeight = (((Layer)_sprButton).getHeight()*9)+(((Layer)_sprButton).getHeight()<<2<<1)-((Layer)_sprWindow).getHeight();
		if(_finalHeight%((Layer)_sprWindow).getHeight()>0 && _finalHeight%((Layer)_sprWindow).getHeight()<((Layer)_sprWindow).getHeight())
			_finalHeight = _finalHeight-(_finalHeight%((Layer)_sprWindow).getHeight());
		_offsetTopY = (_HEIGHT>>1)-(_finalHeight>>1);
		this.rectWindow = new Rectangle(_offsetX,_offsetTopY,_WIDTH-(_offsetX<<1),_finalHeight);
		int _iButtonWidth = this.rectWindow.width-(((Layer)_sprButton).getWidth()<<1);
		// The left inset of the option buttons is the remainder of (window width - 2 button tiles)
		// by the tile width when that is non-zero, else the window x plus one tile. Example: 224 -
		// 16 = 208 leaves remainder 0, so x is 8 + 8 = 16 and the width is 240 - 32 = 208.
		int _iButtonOffsetX = _iButtonWidth%((Layer)_sprButton).getWidth()>0?_iButtonWidth%((Layer)_sprButton).getWidth():(rectWindow.x+((Layer)_sprButton).getWidth());
		int _iButtonOffsetY = rectWindow.y+((Layer)_sprWindow).getHeight()+((Layer)_sprButton).getHeight();
		// The three option buttons start five button tiles above the screen centre, are three
		// tiles tall and step down four tiles each, leaving a one-tile gap: y 120, 152 and 184 for
		// a 320-high screen with 8px tiles.
		_iButtonOffsetY = (_HEIGHT>>1)-((Layer)_sprButton).getHeight()*5;
		
		this.rectItems[COMP_ID_INSTRUCTIONS]= new Rectangle(_iButtonOffsetX, _iButtonOffsetY,_WIDTH-(_iButtonOffsetX<<1),((Layer)_sprButton).getHeight()*3);
		_iButtonOffsetY+= ((Layer)_sprButton).getHeight()<<2; // + 4 tiles
		this.rectItems[COMP_ID_ABOUT]= new Rectangle(_iButtonOffsetX, _iButtonOffsetY,_WIDTH-(_iButtonOffsetX<<1),((Layer)_sprButton).getHeight()*3);
		_iButtonOffsetY+= ((Layer)_sprButton).getHeight()<<2; // + 4 tiles
		this.rectItems[COMP_ID_SCORE]= new Rectangle(_iButtonOffsetX, _iButtonOffsetY,_WIDTH-(_iButtonOffsetX<<1),((Layer)_sprButton).getHeight()*3);
	
		//top decor images
		this.rectMenuTopDecor = new Rectangle(0,0,_WIDTH,((Layer)_sprWorldTile).getHeight()*4);
		
		// x is the screen centre because paintGameLogo anchors the logo with HCENTER; y is one
		// sixteenth of the logo width.
		this.rectTopBig = new Rectangle(_WIDTH>>1,_imgGameLogo.getWidth()>>4,_imgGameLogo.getWidth(),_imgGameLogo.getHeight());
		
		int _iCharPositionX = 0;
		int _iCharPositionY = 0;
		int _iCharPositionOffsetY = _HEIGHT-this.rectItems[COMP_ID_PLAY].x-rectMenuTopDecor.height;
		_iCharPositionOffsetY = _iCharPositionOffsetY/4;
		
		// Character rectangles are half the screen wide and shifted left by one checkbox width,
		// leaving room for the box that paintCheckBox draws one checkbox width right of each
		// centre. Each row is one bird image tall with half an image of gap, starting under the
		// top decor.
		_iCharPositionX = ((Layer)_sprCheckBox).getWidth();
		_iCharPositionY = rectMenuTopDecor.height;
		
		this.rectItems[COMP_ID_CHARACTER_BIRD]= new Rectangle(0-_iCharPositionX,_iCharPositionY,_WIDTH>>1,_imgCharacterBird.getHeight());
		this.rectItems[COMP_ID_CHARACTER_FROG]= new Rectangle((_WIDTH>>1)-_iCharPositionX,_iCharPositionY,_WIDTH>>1,_imgCharacterBird.getHeight());
		
		_iCharPositionY =  rectItems[COMP_ID_CHARACTER_FROG].y+rectItems[COMP_ID_CHARACTER_FROG].height+(_imgCharacterBird.getHeight()>>1);
		this.rectItems[COMP_ID_CHARACTER_MOLE]= new Rectangle(0-_iCharPositionX,_iCharPositionY,_WIDTH>>1,_imgCharacterBird.getHeight());
		this.rectItems[COMP_ID_CHARACTER_PIG]= new Rectangle((_WIDTH>>1)-_iCharPositionX,_iCharPositionY,_WIDTH>>1,_imgCharacterBird.getHeight());
			
		_iCharPositionY =  rectItems[COMP_ID_CHARACTER_PIG].y+rectItems[COMP_ID_CHARACTER_PIG].height+(_imgCharacterBird.getHeight()>>1);
		this.rectItems[COMP_ID_CHARACTER_PLATYPUS]= new Rectangle(0-_iCharPositionX,_iCharPositionY,_WIDTH>>1,_imgCharacterBird.getHeight());
		this.rectItems[COMP_ID_CHARACTER_TURTLE]= new Rectangle((_WIDTH>>1)-_iCharPositionX,_iCharPositionY,_WIDTH>>1,_imgCharacterBird.getHeight());
			
		// No sits bottom-left. Yes and back share the same bottom-right rectangle, two checkbox
		// tiles square, so a pointer hit there always resolves to _BUTTON_YES, the lower index.
		this.rectItems[_BUTTON_NO] = new Rectangle(0,_HEIGHT-(((Layer)_sprCheckBox).getHeight()<<1),(((Layer)_sprCheckBox).getWidth()<<1),(((Layer)_sprCheckBox).getHeight()<<1));
		this.rectItems[_BUTTON_YES] = new Rectangle(_WIDTH-(((Layer)_sprCheckBox).getWidth()<<1),_HEIGHT-(((Layer)_sprCheckBox).getHeight()<<1),(((Layer)_sprCheckBox).getWidth()<<1),(((Layer)_sprCheckBox).getHeight()<<1));
		this.rectItems[_BUTTON_BACK] = new Rectangle(_WIDTH-(((Layer)_sprCheckBox).getWidth()<<1),_HEIGHT-(((Layer)_sprCheckBox).getHeight()<<1),(((Layer)_sprCheckBox).getWidth()<<1),(((Layer)_sprCheckBox).getHeight()<<1));
		
		// Score takes the right half and coins the left half of the last world-tile row of the top
		// decor.
		this.rectTopScore = new Rectangle(_WIDTH>>1,rectMenuTopDecor.y+rectMenuTopDecor.height-((Layer)_sprWorldTile).getHeight(),_WIDTH>>1,((Layer)_sprWorldTile).getHeight());
		this.rectTopCoins = new Rectangle(0,rectMenuTopDecor.y+rectMenuTopDecor.height-((Layer)_sprWorldTile).getHeight(),_WIDTH>>1,((Layer)_sprWorldTile).getHeight());
		calculateWindowTiles();
	}
	
	/**
	 * Turns the panel, window and option button rectangles into tile counts for
	 * getWindowTileSprite; the button row count of 3 matches the three-tile height given to the
	 * option buttons.
	 */
	private void calculateWindowTiles() {
		this._iTotalColWindowsTile = (_WIDTH-(_off<<1))/((Layer)_sprWindow).getWidth();
		this._iTotalRowWindowsTile = (rectWindow.height)/((Layer)_sprWindow).getWidth();
		this._iTotalColButtonTile = rectItems[COMP_ID_INSTRUCTIONS].width/((Layer)_sprButton).getWidth();
		this._iTotalRowButtonTile = 3;
		this._iTotalColRectTile = (_WIDTH-(_off<<1))/((Layer)_sprWindow).getWidth();
		this._iTotalRowRectTile = (rectPanel.height)/((Layer)_sprWindow).getWidth();
	}

	int _iCicle = 10;
	private int musicControler = 0;
	/**
	 * Called each frame. It first applies any pending phase change, then advances the components,
	 * and only on the instructions screen polls held keys for scrolling.
	 */
	public void update(long lastRunLenght) {
		musicInteruptUpdate();  
		animationController();
		animationComponentsUpdate();				
		
		if(actualSceen == SCREEN_INSTRUCTIONS)
		{
			textMove();
			if(needRepaint){
				((Canvas)mainCanvas).repaint();
			}
		}
	}
	
	/**
	 * Consumes _bChangeSequence once: it restarts all components in the show or hide direction
	 * that _iSequence names, or just clears the flag in the stop phase. It returns false in every
	 * case.
	 */
	private boolean animationController(){
		if(_bChangeSequence) {
			if(_iSequence == _iSequenceShow){
				showAnimationComponent();
				_bChangeSequence = false;
			}else if(_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			}else if(_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false;
	}
	
	private void animationComponentsUpdate(){
		boolean _return = false;
		// Advances each component listed for the current screen that isComponentAnimated reports
		// as false, and repaints for each one. A phase counts as finished only on an update in
		// which none of them needed advancing.
		for(int i=0; i<_animationSequence[actualSceen].length; i++){			
			if(_animationSequence[actualSceen][i]!= -1 && _animationComponents[_animationSequence[actualSceen][i]]!=null && !_animationComponents[_animationSequence[actualSceen][i]].isComponentAnimated()){
				_animationComponents[_animationSequence[actualSceen][i]].update();
				((Canvas)mainCanvas).repaint();
				_return = true;
			}
		}
		
		// Example: pressing play calls startAnimation(true, SCREEN_START_GAME). The next update
		// starts hiding, later updates advance the main menu components, and the first update with
		// nothing left hands ScreenGame to the canvas and switches to SCREEN_START_GAME, whose row
		// points only at component 0.
		if(!_return){
			if(_iSequence == _iSequenceHide) {
				if(_iNextScreen == SCREEN_START_GAME)
				{
					startGameScreen();
				}
				
				_iSequence = _iSequenceShow;
				actualSceen = _iNextScreen;
				_bChangeSequence = true;
			}else if(_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}
	
	/**
	 * Always enters the hide phase, even while a transition is running; the target takes effect
	 * only when that hide phase finishes.
	 */
	private void startAnimation(boolean changeSequencem, int nextScreen){
		_bChangeSequence = changeSequencem;
		this._iNextScreen = nextScreen;
		this._iSequence = _iSequenceHide;
	}
	
	private void startGameScreen() {
		// selectedCharacterId is passed as its component id (7 to 12). Game music starts here,
		// before actualSceen becomes SCREEN_START_GAME.
		ScreenGame sg = new ScreenGame(mainCanvas, selectedCharacterId);
		mainCanvas.changeLastActiveScreen(sg);
		if(MainCanvas.soundManager.IsSoundOn()){
			MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
		}
	}
	
	private void musicInteruptUpdate(){
	}

	private int _iBestScoreSave = 0;
	private int _iScoresCount = 0;
	private int _iCoins = 0;
	private int _iCoinsCount  = 0;
	private int _iChar = 0;
	private int _iCharCount  = 0;
	int lastAction;
	
	/**
	 * Reads the best score, the coin balance and the unlock flags from record stores 1, 0 and 3.
	 * buyOrSelectCharacter calls it again after saving to refresh these fields.
	 */
	private void loadData() {
		loadBestScore();
		loadCoinsCount();
		loadUnlockedCharacters();
	}
	
	private void loadBestScore() {
		// Opens store 1 and creates it if it cannot be loaded, then takes the first entry of game
		// 0's list as the best score. With no entries, _iBestScoreSave keeps its previous value, 0
		// on first use.
		RMSObjects.createRMSConnect(1);
		// if not exist create
		if(!RMSObjects.rmsConnects[1].load()){
			RMSObjects.rmsConnects[1].create();
		}
		
		Vector scores=RMSObjects.bestScores.getScoresForGame(0);
		if(scores!=null){
			_iScoresCount=scores.size();
		}
		PowV2ScoreItem scoreItem=null;
		if(_iScoresCount>0){
			scoreItem=(PowV2ScoreItem)scores.elementAt(0);
			_iBestScoreSave = scoreItem.scoreValue;
		}
	}
	
	private void loadCoinsCount() {
		// Same pattern on store 0: the first entry of coinsCount for game 0 is the balance. With
		// no entries, _iCoins keeps its previous value.
		RMSObjects.createRMSConnect(0);
		// if not exist create
		if(!RMSObjects.rmsConnects[0].load()){
			RMSObjects.rmsConnects[0].create();
		}
		
		Vector scores=RMSObjects.coinsCount.getScoresForGame(0);
		if(scores!=null){
			_iCoinsCount=scores.size();
		}
		PowV2ScoreItem scoreItem=null;
		if(_iCoinsCount>0){
			scoreItem=(PowV2ScoreItem)scores.elementAt(0);
			_iCoins = scoreItem.scoreValue;
		}
	}
	
	private void loadUnlockedCharacters() {
		// When store 3 cannot be loaded, it is created and filled with the in-memory defaults
		// (only bird unlocked) through save, and nothing is read back. Otherwise the loop reads
		// one entry per character, so the list must hold at least six items.
		RMSObjects.createRMSConnect(3);
		// if not exist create
		if(!RMSObjects.rmsConnects[3].load()){
			RMSObjects.rmsConnects[3].create();
					save();
					return;
		}
		
		Vector scores=RMSObjects.unlockedChar.getScoresForGame(0);
		if(scores!=null){
			_iCharCount=scores.size();
		}
		PowV2ScoreItem scoreItem=null;
		System.out.println("scores: "+scores.size());
		for (int i=0; i<_iUnlockedCharacters.length; i++){
			scoreItem=(PowV2ScoreItem)scores.elementAt(i);
			_iChar = scoreItem.scoreValue;
			System.out.println("load : i : "+i+" , _iUnlockedCharacters["+i+"]: "+_iUnlockedCharacters[i]+" , values: "+scoreItem.scoreValue);
			_iUnlockedCharacters[i] = _iChar;
			System.out.println("load : i : "+i+" , _iUnlockedCharacters["+i+"]: "+_iUnlockedCharacters[i]+" , values: "+scoreItem.scoreValue);
		}
	}
	
	/**
	 * Writes the coin balance, then one record per character in index order, so a full save
	 * touches store 0 once and store 3 six times.
	 */
	private void save() {
		saveCoins();
		for (int i=0; i<_iUnlockedCharacters.length; i++){
			saveUnlockedCharacters(_iUnlockedCharacters[i], i);
		}
	}
	
	/**
	 * The stored value comes from _iUnlockedCharacters[_iDx]. scorePos and userName both carry the
	 * index, so each character keeps its own entry. Store 3 is saved after each insert.
	 */
	private void saveUnlockedCharacters(int _iActualCharacter, int _iDx){
		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId=0;
		scoreItem.scorePos=_iDx;
		scoreItem.userName = Integer.toString(_iDx);
		scoreItem.scoreValue= _iUnlockedCharacters[_iDx];
		RMSObjects.unlockedChar.userName = Integer.toString(_iDx);
		RMSObjects.unlockedChar.insertCoins(scoreItem, _iDx);
		System.out.println("save : "+scoreItem.scoreValue + " , id: " + _iDx);
		RMSObjects.createRMSConnect(3);
		if(!RMSObjects.rmsConnects[3].isExist()) {
			RMSObjects.rmsConnects[3].create();
		}
		RMSObjects.rmsConnects[3].save();
	}
	
	/**
	 * Stores the balance as the single entry at position 0 of game 0 in coinsCount, then saves
	 * store 0, creating it first if it does not exist.
	 */
	private void saveCoins(){
		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId=0;
		scoreItem.scorePos=0;
		scoreItem.userName = "0";
		scoreItem.scoreValue= _iCoins;		
		RMSObjects.coinsCount.userName = Integer.toString(0);
		RMSObjects.coinsCount.insertCoins(scoreItem, 0);		
		RMSObjects.createRMSConnect(0);

		// if not exist create
		if(!RMSObjects.rmsConnects[0].isExist()) {
			RMSObjects.rmsConnects[0].create();
		}
		RMSObjects.rmsConnects[0].save();
	}
	
	/**
	 * An unlocked character becomes the selected one. A locked one is bought if the balance covers
	 * its cost, but buying does not select it; a second press does. Example: with 60 coins, mole
	 * (id 9) is index 2 and costs 50, so it is unlocked, the balance becomes 10, and both are
	 * saved and reloaded. With 40 coins nothing changes.
	 */
	private void buyOrSelectCharacter(int _iSlcd){
		int _iTmp = _iSlcd-7;
		
		if(_iUnlockedCharacters[_iTmp] == 1){
			selectedCharacterId = _iSlcd;
		}else{
			if(_iCoins>=_iCharactersCost[_iTmp]){
				_iUnlockedCharacters[_iTmp] = 1;
				_iCoins -= _iCharactersCost[_iTmp];
				save();
				loadData();
			}
		}		
	}
	
	/**
	 * Paints the background first, then the current screen's parts, then the FK icons on top.
	 * SCREEN_START_GAME shows only the background.
	 */
	public void paint(Graphics g) {
		// paint background
		paintBackgroundColor(g);
		g.fillRect(0, rectTopBig.height, _WIDTH, 0);
		switch (actualSceen) {
			case SCREEN_START_GAME: {				
				break;
			}
			case SCREEN_MAIN_MENU: {
				paintMenuTopDecor(g);
				paintGameLogo(g);
				paintMenuCharacter(g);
				paintMenuCharacterCheckBoxes(g); 
				paintMainMenuControlButtons(g);				
				paintMainMenuSelector(g);
				paintMenuScore(g);
				paintMenuCoins(g);				
				break;
			}
			case SCREEN_INSTRUCTIONS: {
				paintTiledWindow(g);		
				paintInstrusctionTxt(g);
				paintArrows(g);
				break;
			}
			case SCREEN_ABOUT: {
				paintTiledWindow(g);		
				paintAboutLogo(g);				
				break;
			}
			case SCREEN_QUIT_GAME: {				
				paintTiledWindow(g);
				paintQuit(g);
				break;
			}
			case SCREEN_OPTION_GAME: {
				paintOptionsWindow(g);
				break;
			}			
		}
		paintFK(g);
	}			

	private void paintBackgroundColor(Graphics g){
		g.setColor(0xb4ec5d);
		g.fillRect(0,0,_WIDTH,_HEIGHT);
	}
	
	/**
	 * Tiles the decor across the full width starting from the top-left corner. The row at y equal
	 * to twice the tile width uses frame 7, the row at three tile widths uses frame 3, and every
	 * other row uses frame 6. Example with 16px tiles and four rows: y 0 and 16 get frame 6, y 32
	 * frame 7 and y 48 frame 3.
	 */
	private void paintMenuTopDecor(Graphics g){		
		int _iPositionY = this.rectMenuTopDecor.y;
		int _iPositionX = rectMenuTopDecor.x+((Layer)_sprWorldTile).getWidth()>>1;
		
		for(int _x = 0; _x <(rectMenuTopDecor.x+rectMenuTopDecor.width); _x+=((Layer)_sprWorldTile).getWidth()){
			for(int _y = 0; _y < (rectMenuTopDecor.y+rectMenuTopDecor.height); _y+=((Layer)_sprWorldTile).getHeight()){
				if(_y==((Layer)_sprWorldTile).getWidth()*2) {
					_sprWorldTile.setFrame(7);
				}else if(_y==((Layer)_sprWorldTile).getWidth()*3){
					_sprWorldTile.setFrame(3);
					_iPositionY = _y;
				}else {
					_sprWorldTile.setFrame(6);
				}
				_sprWorldTile.setPosition(_x, _y);
				_sprWorldTile.paint(g);
			}
		}
		
		_iPositionY = _iPositionY + ((((Layer)_sprWorldTile).getHeight()>>1))-(((Layer)_sprCoin).getHeight()>>1);
	}
	
	public void paintGameLogo(Graphics g){		
		g.drawImage(_imgGameLogo, this.rectTopBig.x, this.rectTopBig.y, Graphics.HCENTER | Graphics.TOP);
	}	
	
	/**
	 * The tile counts must match the rectangle sizes from calculatePositions: 5x5 tiles for play
	 * and 4x4 for options and quit.
	 */
	public void paintMainMenuControlButtons(Graphics g) {
		_totalColTiles = 5;
		_totalRowTiles = 5;
		paintControlsButton(g, COMP_ID_PLAY, _totalColTiles, _totalRowTiles, _imgIconPlay);
		
		_totalColTiles--;
		_totalRowTiles--;
		paintControlsButton(g, COMP_ID_OPTIONS, _totalColTiles, _totalRowTiles, _imgIconOptions);
		paintControlsButton(g, COMP_ID_QUIT, _totalColTiles, _totalRowTiles, _imgIconQuit);
	}
	
	/**
	 * Walks the rectangle column by column, with tile X outer and tile Y inner, and asks
	 * getWindowTileSprite for the border or centre frame of each cell; the icon is then drawn
	 * centred on the rectangle.
	 */
	private void paintControlsButton(Graphics g, int _idx, int _cols, int _rows, Image _imgIcon){
		int _iTileX = 0;
		int _iTileY = 0;
		for(int _x = rectItems[_idx].x; _x<(rectItems[_idx].x+rectItems[_idx].width);_x+=((Layer)_sprButton).getWidth()){
			for(int _y = rectItems[_idx].y;_y<(rectItems[_idx].y+rectItems[_idx].height);_y+= ((Layer)_sprButton).getHeight()){
				_sprButton.setFrame(getWindowTileSprite(_iTileX, _iTileY, _cols, _rows));
				_sprButton.setPosition(_x, _y);
				_sprButton.paint(g);
				_iTileY++;
			}
			_iTileY = 0;
			_iTileX++;
		}
		//paint icono
		g.drawImage(_imgIcon, rectItems[_idx].getCenterX(), rectItems[_idx].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
	}
	
	/**
	 * Each image is centred on its character rectangle, which sits one checkbox width left of the
	 * cell's true centre.
	 */
	private void paintMenuCharacter(Graphics g){
		// menu character		 
		g.drawImage(_imgCharacterBird, this.rectItems[COMP_ID_CHARACTER_BIRD].getCenterX(), this.rectItems[COMP_ID_CHARACTER_BIRD].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(_imgCharacterFrog, this.rectItems[COMP_ID_CHARACTER_FROG].getCenterX(), this.rectItems[COMP_ID_CHARACTER_FROG].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(_imgCharacterMole, this.rectItems[COMP_ID_CHARACTER_MOLE].getCenterX(), this.rectItems[COMP_ID_CHARACTER_MOLE].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(_imgCharacterPig, this.rectItems[COMP_ID_CHARACTER_PIG].getCenterX(), this.rectItems[COMP_ID_CHARACTER_PIG].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(_imgCharacterPlatypus, this.rectItems[COMP_ID_CHARACTER_PLATYPUS].getCenterX(), this.rectItems[COMP_ID_CHARACTER_PLATYPUS].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		g.drawImage(_imgCharacterTurtle, this.rectItems[COMP_ID_CHARACTER_TURTLE].getCenterX(), this.rectItems[COMP_ID_CHARACTER_TURTLE].getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
	}	

	private void paintMenuCharacterCheckBoxes(Graphics g) {
		//paint box
		paintCheckBox(g, COMP_ID_CHARACTER_BIRD);
		paintCheckBox(g, COMP_ID_CHARACTER_FROG);
		paintCheckBox(g, COMP_ID_CHARACTER_MOLE);
		paintCheckBox(g, COMP_ID_CHARACTER_PIG);
		paintCheckBox(g, COMP_ID_CHARACTER_PLATYPUS);
		paintCheckBox(g, COMP_ID_CHARACTER_TURTLE);
		
		// The tick is drawn only for the selected character and only if it is unlocked. The
		// half-checkbox offsets put the tick's centre on the centre of the box that paintCheckBox
		// draws.
		int _iOffsetX = (((Layer)_sprCheckBox).getWidth()>>1);
		int _iOffsetY = (((Layer)_sprCheckBox).getHeight()>>1);
		
		//paint check 
		if(_iUnlockedCharacters[selectedCharacterId-COMP_ID_CHARACTER_BIRD] == 1){
			g.drawImage(_imgIconYes, rectItems[selectedCharacterId].getCenterX()+((Layer)_sprCheckBox).getWidth()+_iOffsetX, rectItems[selectedCharacterId].getCenterY()-(((Layer)_sprCheckBox).getWidth()>>1)+_iOffsetY, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	
	/**
	 * An unlocked character shows the checkbox sprite. A locked one shows a 5x3 button-tile plaque
	 * at the same top-left corner holding its price, for example "150" for the turtle.
	 */
	private void paintCheckBox(Graphics g, int _idx) {
		int _iTmpId = _idx-7;
		if(_iUnlockedCharacters[_iTmpId] == 1){
			_sprCheckBox.setFrame(0);
			_sprCheckBox.setPosition(rectItems[_idx].getCenterX()+((Layer)_sprCheckBox).getWidth(),rectItems[_idx].getCenterY()-(((Layer)_sprCheckBox).getWidth()>>1));
			_sprCheckBox.paint(g);
		}else{			
			Rectangle _rect = new Rectangle(rectItems[_idx].getCenterX()+((Layer)_sprCheckBox).getWidth(),rectItems[_idx].getCenterY()-(((Layer)_sprCheckBox).getWidth()>>1),((Layer)_sprButton).getWidth()*5,((Layer)_sprButton).getHeight()*3);
			int _iTileX = 0;
			int _iTileY = 0;
			for(int _x = _rect.x; _x<(_rect.x+_rect.width);_x+=((Layer)_sprButton).getWidth()){
				for(int _y = _rect.y;_y<(_rect.y+_rect.height);_y+= ((Layer)_sprButton).getHeight()){
					_sprButton.setFrame(getWindowTileSprite(_iTileX, _iTileY, 5,3));
					_sprButton.setPosition(_x, _y);
					_sprButton.paint(g);
					_iTileY++;
				}
				_iTileY = 0;
				_iTileX++;
			}
			_ptCost.prepareText(""+_iCharactersCost[_iTmpId], _rect.width);
			_ptCost.drawText(g, _rect, 0, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	/**
	 * Draws nothing when selectorCompId is COMP_ID_NONE or COMP_ID_SETTINGS, because those slots
	 * have no rectangle. Sprite.setPosition puts the sprite's top-left corner at the item centre.
	 */
	private void paintMainMenuSelector(Graphics g) {
		_sprSelector.setFrame(0);
		for(int _iDx=0; _iDx<this.rectItems.length; _iDx++) {
			if(_iDx==selectorCompId && this.rectItems[_iDx]!=null) {
				_sprSelector.setPosition(this.rectItems[_iDx].getCenterX(), this.rectItems[_iDx].getCenterY());
				_sprSelector.paint(g);
				return;
			}
		}		
	}
	
	private void paintMenuScore(Graphics g) {
		// The text is re-wrapped on every paint from the value loaded by loadBestScore.
		_ptTopScore.prepareText("TOP: "+_iBestScoreSave, this.rectTopScore.width);
		_ptTopScore.drawText(g, this.rectTopScore, 0, Graphics.VCENTER | Graphics.HCENTER);
	}	 
	
	private void paintMenuCoins(Graphics g) {
		// The coin sprite sits half its width in from the left edge and is vertically centred on
		// the coins row; the ": n" text is centred over the whole left half.
		_sprCoin.setPosition(this.rectTopCoins.x+(((Layer)_sprCoin).getWidth()>>1), this.rectTopCoins.getCenterY()-(((Layer)_sprCoin).getHeight()>>1));
		_sprCoin.paint(g);
		
		_ptTopCoins.prepareText(": "+_iCoins, this.rectTopCoins.width);
		_ptTopCoins.drawText(g, this.rectTopCoins, 0, Graphics.VCENTER | Graphics.HCENTER);
	}	
	
	/**
	 * Tiles rectWindow with border frames using the window tile counts, then draws the three
	 * option buttons, their labels and the selector on top.
	 */
	private void paintOptionsWindow(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;		
		for(int x = rectWindow.x; x < (rectWindow.x+rectWindow.width); x+=((Layer)_sprWindow).getWidth()){
			for(int y = rectWindow.y; y < (rectWindow.y+rectWindow.height); y+=((Layer)_sprWindow).getHeight()) {
				_sprWindow.setFrame(getWindowTileSprite(_actualTileX, _actualTileY, _iTotalColWindowsTile,_iTotalRowWindowsTile));	
				_sprWindow.setPosition(x,y);
				_sprWindow.paint(g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
		
		//paint tlacidla s itemamy
		paintOptionsItems(g);
	}

	/**
	 * The third button uses the COMP_ID_SCORE slot as a music toggle. Its label is text 28
	 * followed by text 26 or 27, depending on whether sound is on, and keyReleased toggles sound
	 * when it is activated.
	 */
	private void paintOptionsItems(Graphics g) {
		paintOptionsButtons(g,COMP_ID_INSTRUCTIONS, false);
		menuItem.prepareText(Resources.resTexts[0].getHashedString(22),this.rectItems[COMP_ID_INSTRUCTIONS].width);
        menuItem.drawText(g,this.rectItems[COMP_ID_INSTRUCTIONS],0, Graphics.VCENTER | Graphics.HCENTER);
        
        paintOptionsButtons(g,COMP_ID_ABOUT, false);
        menuItem.prepareText(Resources.resTexts[0].getHashedString(23),this.rectItems[COMP_ID_INSTRUCTIONS].width);
        menuItem.drawText(g,this.rectItems[COMP_ID_ABOUT],0, Graphics.VCENTER | Graphics.HCENTER);
        
        paintOptionsButtons(g,COMP_ID_SCORE, true);
        menuItem.prepareText(Resources.resTexts[0].getHashedString(28) +" "+(MainCanvas.soundManager.IsSoundOn()?Resources.resTexts[0].getHashedString(26):Resources.resTexts[0].getHashedString(27)),this.rectItems[COMP_ID_SCORE].width);
        menuItem.drawText(g,this.rectItems[COMP_ID_SCORE],0, Graphics.VCENTER | Graphics.HCENTER);
        
        paintOptionsSelector(g);
	}
	
	/**
	 * Uses the same tiling as paintControlsButton, with the option button tile counts set in
	 * calculateWindowTiles.
	 */
	private void paintOptionsButtons(Graphics g,int _item, boolean music){
		int _iTileX = 0;
		int _iTileY = 0;
		_totalColTiles = _iTotalColButtonTile;
		_totalRowTiles = _iTotalRowButtonTile;
		for(int _x = this.rectItems[_item].x; _x<(this.rectItems[_item].x+this.rectItems[_item].width);_x+=((Layer)_sprButton).getWidth()){
			for(int _y = this.rectItems[_item].y;_y<(this.rectItems[_item].y+this.rectItems[_item].height);_y+= ((Layer)_sprButton).getHeight()){
				_sprButton.setFrame(getWindowTileSprite(_iTileX, _iTileY, _totalColTiles, _totalRowTiles));
				_sprButton.setPosition(_x, _y);
				_sprButton.paint(g);
				_iTileY++;
			}
			_iTileY = 0;
			_iTileX++;
		}
	}

	/**
	 * Uses the same lookup as paintMainMenuSelector, so after a pointer release sets COMP_ID_NONE
	 * no selector appears until a key is pressed.
	 */
	private void paintOptionsSelector(Graphics g) {
		//paint selector 
		_sprSelector.setFrame(0);
		for(int _iDx=0; _iDx<this.rectItems.length; _iDx++) {
			if(_iDx==this.selectorCompId && this.rectItems[_iDx]!=null) {
				_sprSelector.setPosition(this.rectItems[_iDx].getCenterX(), this.rectItems[_iDx].getCenterY());
				_sprSelector.paint(g);
				return;
			}
		}		
	}
	
	private void paintInstrusctionTxt(Graphics g){
		// The offset shifts the text within rectText; keyboard and drag scrolling keep it inside
		// the range set in pointerDragged and textMove.
		instruction.drawText(g,rectText,_iTextOffsetY,Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * No arrows are drawn when the text is shorter than rectText. The top arrow (frame 0) sits two
	 * arrow heights above the panel and the bottom arrow (frame 1) one arrow height below it.
	 * Because + binds tighter than >>, x is (panel x + width) >> 1 minus a quarter arrow width,
	 * for example (8 + 224) >> 1 = 116.
	 */
	private void paintArrows(Graphics g) {
		if(instruction.getTextHeight()<this.rectText.height){
			return;
		}
		if(scrollDOWN && scrollUP){
			_sprArrows.setPosition((rectPanel.x+rectPanel.width>>1)-(((Layer)_sprArrows).getWidth()>>2),rectPanel.y-(((Layer)_sprArrows).getHeight()<<1));
			_sprArrows.setFrame(0);
			_sprArrows.paint(g);
			_sprArrows.setPosition((rectPanel.x+rectPanel.width>>1)-(((Layer)_sprArrows).getWidth()>>2),rectPanel.y+rectPanel.height+((Layer)_sprArrows).getHeight());
			_sprArrows.setFrame(1);
			_sprArrows.paint(g);
		}else if(!scrollDOWN && scrollUP){
			_sprArrows.setPosition((rectPanel.x+rectPanel.width>>1)-(((Layer)_sprArrows).getWidth()>>2),rectPanel.y-(((Layer)_sprArrows).getHeight()<<1));
			_sprArrows.setFrame(0);
			_sprArrows.paint(g);
		}else if(scrollDOWN && !scrollUP){
			_sprArrows.setPosition((rectPanel.x+rectPanel.width>>1)-(((Layer)_sprArrows).getWidth()>>2),rectPanel.y+rectPanel.height+((Layer)_sprArrows).getHeight());
			_sprArrows.setFrame(1);
			_sprArrows.paint(g);
		}
	}
	
	private void paintAboutLogo(Graphics g){// rect je rectPanel	
		// The logo is centred in the panel; the version text is bottom-aligned and lifted by two
		// and a half button tile heights.
		g.drawImage(_imgCorpLogo, rectPanel.getCenterX(), rectPanel.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
		versionOfGame.drawText(g, this.rectPanel, (((Layer)_sprButton).getHeight()>>1)+(((Layer)_sprButton).getHeight()<<1), Graphics.BOTTOM | Graphics.HCENTER);				
	}	
	
	/**
	 * The confirmation question (text 2) is centred in the panel.
	 */
	private void paintQuit(Graphics g) {
		menuItem.prepareText(Resources.resTexts[0].getHashedString(2),this.rectPanel.width);
        menuItem.drawText(g,this.rectPanel,0, Graphics.VCENTER | Graphics.HCENTER);
	}

	/**
	 * On the quit screen the checkbox frame is drawn bottom-right with the no icon and bottom-left
	 * with the yes icon. Other screens except the main menu get a back icon bottom-right. The box
	 * is offset by one checkbox tile into the lower-right quarter of the yes rectangle, which
	 * lands it in the screen corner.
	 */
	private void paintFK(Graphics g) {
		if(actualSceen == SCREEN_QUIT_GAME){
			_sprCheckBox.setPosition(rectItems[_BUTTON_YES].x+((Layer)_sprCheckBox).getWidth(), rectItems[_BUTTON_YES].y+((Layer)_sprCheckBox).getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconNo, ((Layer)_sprCheckBox).getX()+(((Layer)_sprCheckBox).getWidth()>>1)-(_imgIconNo.getWidth()>>1), ((Layer)_sprCheckBox).getY()+(((Layer)_sprCheckBox).getWidth()>>1)-(_imgIconNo.getWidth()>>1), Graphics.LEFT | Graphics.TOP);

			_sprCheckBox.setPosition(rectItems[_BUTTON_NO].x, rectItems[_BUTTON_NO].y+((Layer)_sprCheckBox).getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconYes, ((Layer)_sprCheckBox).getX()+((Layer)_sprCheckBox).getWidth()-(_imgIconNo.getWidth()>>1), ((Layer)_sprCheckBox).getY()+(((Layer)_sprCheckBox).getWidth()>>1)-(_imgIconNo.getWidth()>>1), Graphics. RIGHT| Graphics.TOP);
		}else if(actualSceen == SCREEN_MAIN_MENU){
			return;
		}else{
			_sprCheckBox.setPosition(rectItems[_BUTTON_YES].x+((Layer)_sprCheckBox).getWidth(), rectItems[_BUTTON_YES].y+((Layer)_sprCheckBox).getHeight());
			_sprCheckBox.paint(g);
			g.drawImage(_imgIconBack, ((Layer)_sprCheckBox).getX()+(_imgIconNo.getWidth()>>1), ((Layer)_sprCheckBox).getY()+(_imgIconNo.getWidth()>>1), Graphics.LEFT | Graphics.TOP);
		}
			
	}

	private void paintTiledWindow(Graphics g){										
		int _actualTileX = 0;
		int _actualTileY = 0;		
		for(int x = rectPanel.x; x < (rectPanel.x+rectPanel.width); x+=((Layer)_sprWindow).getWidth()){
			for(int y = rectPanel.y; y < (rectPanel.y+rectPanel.height); y+=((Layer)_sprWindow).getHeight()) {
				_sprWindow.setFrame(getWindowTileSprite(_actualTileX, _actualTileY, _iTotalColRectTile,_iTotalRowRectTile));
				_sprWindow.setPosition(x,y);
				_sprWindow.paint(g);
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}		
	}

	// frame of a 3x3 tile set: corners, edges and center
	private int getWindowTileSprite(int _x, int _y, int totalCols, int totalRows) {
		// Frames form a 3x3 grid numbered row by row: 0 1 2 on top, 3 4 5 in the middle, 6 7 8 at
		// the bottom. _x is the column and _y the row. Example for a 5x5 button: (0,0) gives 0,
		// (2,0) gives 1, (4,2) gives 5, (2,2) gives 4 and (4,4) gives 8.
		if(_y==0 && _x == 0) {
			return 0; 
		}else if(_y == 0 && (_x < (totalCols-1)&&_x>0)) {
			return 1; 
		}else if(_y == 0 && _x == (totalCols-1)) {
			return 2; 
		}else if(_y == (totalRows-1) && _x == 0) {
			return 6; 
		}else if(_x == 0 && (_y<(totalRows-1)&&_y>0)) {
			return 3; 
		}else if(_x == (totalCols-1) && (_y<(totalRows-1)&&_y>0)) {
			return 5; 
		}else if(_y == (totalRows-1) && (_x < (totalCols-1)&&_x>0)) {
			return 7; 
		}else if(_y == (totalRows-1) && _x == (totalCols-1)) {
			return 8; 
		}else{
			return 4;
		}		
	}
	
	/**
	 * Used only to end an interruption: the first press after beforeInteruption clears the flag
	 * and lets afterInteruption restart the menu music.
	 */
	public void keyPressed(int keyCode) {
		if(interuption == 1)
		{
			interuption = 0;
			afterInteruption();
		}
	}
	
	private boolean releasedTouch = false;
	/**
	 * All menu input acts on release. The key Keys.isFKRightCode accepts goes back: about and
	 * instructions go to options, and options and quit go to the main menu. The key
	 * Keys.isFKLeftCode accepts quits only from the quit screen. Other keys move selectedCompId or
	 * trigger the selected item.
	 */
	public void keyReleased(int keyCode) {
		lastAction = keyCode;
		if(activeButton)	{
			if(Keys.isFKRightCode(keyCode)){
				switch (actualSceen) {
					case SCREEN_ABOUT: {
						startAnimation(true, SCREEN_OPTION_GAME);
						break;
					}
					case SCREEN_INSTRUCTIONS: {
						startAnimation(true,SCREEN_OPTION_GAME);
						break;
					}
					case SCREEN_OPTION_GAME: {
						// Leaving options resets both selections to play, so the main menu opens
						// with play highlighted.
						selectorCompId = selectedCompId=COMP_ID_PLAY;
						startAnimation(true, SCREEN_MAIN_MENU);
						break;
					}
					case SCREEN_QUIT_GAME: {
						startAnimation(true,SCREEN_MAIN_MENU);
						break;
					}
				}
			}else if(Keys.isFKLeftCode(keyCode)) {
				if(actualSceen == SCREEN_QUIT_GAME){
					X.quitApp();
				}
				
			}else{
				// keys 1, 3, 9 and 7 are ignored
				if (keyCode!=49 && keyCode!=51 && keyCode!=57 && keyCode!=55)
				{
				// Main menu navigation. Actions 3 and 4 cycle play, options and quit (from play, 3
				// goes to options and 4 to quit) and switch between the two characters of a row.
				// Actions 1 and 2 walk a vertical ring of play, bird, mole and platypus; the right
				// column of frog, pig and turtle returns to play at either end. Action 5 activates
				// the item.
				switch(actualSceen) {
					case SCREEN_MAIN_MENU: {
						switch(selectedCompId) {
							case COMP_ID_PLAY: {
								if(Keys.isActionGeneratedByKey(1, keyCode)){
									selectedCompId = COMP_ID_CHARACTER_PLATYPUS; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode)){
									selectedCompId = COMP_ID_CHARACTER_BIRD;
								}else if(Keys.isActionGeneratedByKey(3, keyCode)){
									selectedCompId = COMP_ID_OPTIONS;
								}else if(Keys.isActionGeneratedByKey(4, keyCode)){	
									selectedCompId = COMP_ID_QUIT;
								}else if(Keys.isActionGeneratedByKey(5, keyCode)) {
									// Only starts the hide transition; the game screen is created
									// when that transition finishes.
									startAnimation(true,SCREEN_START_GAME);
									break;
								}
								break;
							}
							case COMP_ID_OPTIONS: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PLATYPUS; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_BIRD;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_QUIT;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_PLAY;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									// Options opens with its first button preselected.
									startAnimation(true,SCREEN_OPTION_GAME);
									selectedCompId = COMP_ID_INSTRUCTIONS;
									break;
								}
								break;
							}
							case COMP_ID_QUIT: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PLATYPUS; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_BIRD;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_PLAY;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_OPTIONS;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									startAnimation(true,SCREEN_QUIT_GAME);
									System.out.println("Yes Quit Game");
									break;
								}
								break;
							}
							case COMP_ID_CHARACTER_BIRD: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_PLAY; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_MOLE;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_FROG;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_FROG;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									// Buying or selecting stays on the main menu; only play starts
									// the game with the chosen character.
									buyOrSelectCharacter(COMP_ID_CHARACTER_BIRD);
									break;
								}
								break;
							}
							case COMP_ID_CHARACTER_FROG: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_PLAY; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PIG;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_BIRD;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_BIRD;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									buyOrSelectCharacter(COMP_ID_CHARACTER_FROG);
									break;
								}
								break;
							}
							case COMP_ID_CHARACTER_MOLE: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_BIRD; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PLATYPUS;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PIG;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PIG;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									buyOrSelectCharacter(COMP_ID_CHARACTER_MOLE);
									break;
								}
								break;
							}
							case COMP_ID_CHARACTER_PIG: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_FROG; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_TURTLE;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_MOLE;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_MOLE;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									buyOrSelectCharacter(COMP_ID_CHARACTER_PIG);
									break;
								}
								break;
							}
							case COMP_ID_CHARACTER_PLATYPUS: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_MOLE; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_PLAY;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_TURTLE;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_TURTLE;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									buyOrSelectCharacter(COMP_ID_CHARACTER_PLATYPUS);
									break;
								}
								break;
							}
							case COMP_ID_CHARACTER_TURTLE: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PIG; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_PLAY;
								}else if(Keys.isActionGeneratedByKey(3, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PLATYPUS;
								}else if(Keys.isActionGeneratedByKey(4, keyCode))
								{
									selectedCompId = COMP_ID_CHARACTER_PLATYPUS;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									buyOrSelectCharacter(COMP_ID_CHARACTER_TURTLE);
									break;
								}
								break;
							}
							// When a pointer release has left no selection, any key first restores
							// play before navigating.
							case COMP_ID_NONE: {
								selectedCompId = COMP_ID_PLAY;
								break;
							}
						}
						break;
					}
					case SCREEN_OPTION_GAME: {
						// Options navigation: actions 1 and 2 cycle instructions, about and the
						// music toggle (COMP_ID_SCORE); action 5 opens the page or toggles sound.
						switch(selectedCompId) {
							case COMP_ID_INSTRUCTIONS: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_SCORE; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_ABOUT;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									startAnimation(true,SCREEN_INSTRUCTIONS);
									break;
								}
								break;
							}
							case COMP_ID_SCORE:
							{
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_ABOUT; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_INSTRUCTIONS;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									// Toggles sound and mirrors the state in Settings.musicOn; the
									// label changes on the repaint at the end of keyReleased.
									if(MainCanvas.soundManager.IsSoundOn()){
										MainCanvas.soundManager.SetSoundOn(false);
										Settings.musicOn = false;
										MainCanvas.soundManager.Stop();		
									}else{
										MainCanvas.soundManager.SetSoundOn(true);
										Settings.musicOn = true;
										MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
									}
									break;
								}
								break;
							}
							case COMP_ID_ABOUT: {
								if(Keys.isActionGeneratedByKey(1, keyCode))
								{
									selectedCompId = COMP_ID_INSTRUCTIONS; 
								}else if(Keys.isActionGeneratedByKey(2, keyCode))
								{
									selectedCompId = COMP_ID_SCORE;
								}else if(Keys.isActionGeneratedByKey(5, keyCode))
								{
									startAnimation(true,SCREEN_ABOUT);
									break;
								}
								break;
							}
							case COMP_ID_NONE: {
								selectedCompId = COMP_ID_INSTRUCTIONS;
								break;
							}
						}
						break;
					}
				}
				}
				// Runs for every key that neither FK test accepts, including the ignored 1, 3, 7
				// and 9, so the selector always follows the selection.
				selectorCompId = selectedCompId;
				lastAction = selectedCompId;
				force = selectedCompId;
			}
			((Canvas)mainCanvas).repaint();
		}
	}
	
	/**
	 * Initialised from selectedCompId, which is already COMP_ID_PLAY when these field initialisers
	 * run, since field initialisers run in textual order.
	 */
	private int sel = selectedCompId;
	private int pressedComp = selectedCompId;
	private int force = selectedCompId;
	
	/**
	 * Hit-tests rectItems in index order, whatever screen is showing, and takes the first
	 * rectangle that contains the point. Reaching index COMP_ID_NONE means no lower slot matched,
	 * so the selection is cleared. A hit selects the component and presses a key through Keys (53
	 * for most items, -7 for yes and back) so that pointerReleased can replay it as a release;
	 * _BUTTON_NO presses nothing.
	 */
	public void pointerPressed(int x, int y) {
		posX = x;
		posY = y;
		for(int i=0;i<rectItems.length; i++) {
			if(i==COMP_ID_NONE)
			{
				selectedCompId = COMP_ID_NONE;
				selectorCompId = selectedCompId;
				((Canvas)mainCanvas).repaint();
				break;				
			}
			else if(i!= COMP_ID_NONE)
			{
				System.out.println("Ho preeeeeeeeeeeeeees: " + i+" rectItems.length: "+rectItems.length);
				if(rectItems[i]!=null && rectItems[i].contains(x, y)) {
					System.out.println("preeeeeeeeeeeeeees: " + i+" rectItems.length: "+rectItems.length);
					// sel records only hits on ids 0 to 4 and otherwise keeps its previous value.
					sel = (i<=4)?i:sel;
					selectedCompId = i;
					pressedComp = i;
					
					switch (selectedCompId) {
						case COMP_ID_SETTINGS:
						case _BUTTON_NO: return;
						case COMP_ID_QUIT:
							selectorCompId = COMP_ID_QUIT;
							selectedCompId = COMP_ID_QUIT;
							lastAction = selectedCompId;
							Keys.keyPressed(53);
							((Canvas)mainCanvas).repaint();
							return;
						case _BUTTON_YES:	Keys.keyPressed(-7); return;
						case _BUTTON_BACK:	Keys.keyPressed(-7); return;
						default: 
							selectorCompId = i;
							selectedCompId = i;
							lastAction = selectedCompId;
							Keys.keyPressed(53);
							((Canvas)mainCanvas).repaint();
							return;
					}
				}
			}			
		}
	}
	
	/**
	 * Point where the current touch started; pointerDragged compares each drag position against
	 * it.
	 */
	int posX =0;
	int posY = 0;
	
	
	/**
	 * On the instructions screen each drag event scrolls half a font height: up when the pointer
	 * is above the press point, down when below, clamped to 0 and to the text height minus
	 * rectText.height. posY is not updated while dragging, so each event keeps stepping the same
	 * way until the pointer crosses back over the starting y.
	 */
	public void pointerDragged(int x, int y) {
		//presuvanie textu 
		if(actualSceen == SCREEN_INSTRUCTIONS)
		{
			// Text shorter than the area minus two window tile heights does not scroll.
			if(instruction.getTextHeight()<this.rectText.height-(((Layer)_sprWindow).getHeight()<<1))
			{
				return;
			}
			else
			{
				System.out.println("SCROL");
			}
			
			if(posY>y)
			{
				if(Resources.sysFont)
				{
					_iTextOffsetY-=Font.getDefaultFont().getHeight()>>1;
					scrollUP = true;
					scrollDOWN = true;
				}					
				else
				{
					_iTextOffsetY-=Resources.resGFonts[0].getHeight()>>1;
					scrollUP = true;
					scrollDOWN = true;
				}					
				if(_iTextOffsetY<0)
				{
					_iTextOffsetY = 0;
					scrollUP = false;
					scrollDOWN = true;
				}
				needRepaint= true;
			}
			else if(posY<y)
			{				
				// Example: 500px of text in a 184px area gives a largest offset of 316.
				int maxOffsetY = instruction.getTextHeight()-this.rectText.height;
				if(Resources.sysFont)
				{
					_iTextOffsetY+=Font.getDefaultFont().getHeight()>>1;
					scrollUP= true;
					scrollDOWN = true;
				}					
				else
				{
					_iTextOffsetY+=Resources.resGFonts[0].getHeight()>>1;
					scrollUP= true;
					scrollDOWN = true;
				}
				if(_iTextOffsetY>maxOffsetY)
				{
					_iTextOffsetY = maxOffsetY; 
					scrollUP = true;
					scrollDOWN = false;
				}
				needRepaint= true;
			}			
		}
		
		// Dragging off the pressed component tells only Keys that the key is released;
		// this.keyReleased is not called, so no menu action runs. _BUTTON_YES sends nothing here.
		if(selectedCompId!=COMP_ID_NONE)
		{
			if(!rectItems[selectedCompId].contains(x, y))
			{
				switch(selectedCompId)
				{
				case COMP_ID_SETTINGS:
				case _BUTTON_YES:{break;}
				case COMP_ID_QUIT:{Keys.keyReleased(53);break;}
				case _BUTTON_NO:{Keys.keyReleased(-7);break;}
				case _BUTTON_BACK:{Keys.keyReleased(-7);break;}
				default: Keys.keyReleased(53); break;
				}
			}
		}
		else
		{
			selectedCompId = COMP_ID_NONE;
			selectorCompId = selectedCompId;
			((Canvas)mainCanvas).repaint();
		}	
	}	
	
	/**
	 * Turns the touch into key releases. this.keyReleased runs the menu logic with selectedCompId
	 * still set to the tapped item, and Keys.keyReleased updates the key state. The bottom-left
	 * rectangle (yes icon on the quit screen) replays -6 and the bottom-right one (no icon)
	 * replays -7. Afterwards the selection is cleared so the selector disappears until the next
	 * key.
	 */
	public void pointerReleased(int x, int y) {
		if(selectedCompId!=COMP_ID_NONE)
		{
			switch(selectedCompId)
			{
			case COMP_ID_SETTINGS:
				{
					if(actualSceen == SCREEN_QUIT_GAME)
					{
						X.quitApp();
					}
					break;
				}
			case COMP_ID_QUIT:
				{
					activeButton= true;
					selectedCompId = COMP_ID_QUIT;
					// Quit replays -5 before 53, and only if Keys still reports 53 as pressed from
					// pointerPressed.
					if(Keys.isKeyPressed(53))
					{
						keyReleased(-5);
						Keys.keyReleased(-5);
						keyReleased(53);
						Keys.keyReleased(53);
					}
					break;
				}
			case _BUTTON_NO:
				{
					keyReleased(-6);
					Keys.keyReleased(-6);
					break;
				}
			case _BUTTON_YES:
				{
					keyReleased(-7);
					Keys.keyReleased(-7);
					break;
				}
			case _BUTTON_BACK:
				{
					if(Keys.isKeyPressed(-7))
					{
						keyReleased(-7);
						Keys.keyReleased(-7);
					}
					break;
				}
			default:
				{
					activeButton= true;
					// Plain items replay 53 only while Keys still reports it pressed, so a press
					// that was dragged off and released through Keys triggers nothing.
					if(Keys.isKeyPressed(53))
					{
						keyReleased(53);
						Keys.keyReleased(53);
					}
					break;
				}
			}
		}
		System.out.println(" actualSceen: " + actualSceen);
		selectedCompId = COMP_ID_NONE;
		selectorCompId = selectedCompId;
		((Canvas)mainCanvas).repaint();
	}
		
	/**
	 * Keyboard scrolling for the instructions, polled on every update while an action is held.
	 * Action 1 lowers the offset and action 2 raises it by half a font height, using the system
	 * font height when Resources.sysFont is set and graphic font 0 otherwise. Example: a 16px font
	 * steps 8px per frame.
	 */
	private void textMove() {
		if(instruction.getTextHeight()<this.rectText.height-(((Layer)_sprWindow).getHeight()<<1))
		{
			return;
		}
		if (Keys.isActionPressed(1))
		{
			if(Resources.sysFont)
			{
				_iTextOffsetY-=Font.getDefaultFont().getHeight()>>1;
				scrollUP = true;
				scrollDOWN = true;
			}					
			else
			{
				_iTextOffsetY-=Resources.resGFonts[0].getHeight()>>1;
				scrollUP = true;
				scrollDOWN = true;
			}					
			if(_iTextOffsetY<0)
			{
				_iTextOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}						
			needRepaint= true;
		}
		else if (Keys.isActionPressed(2))
		{
			// The upper bound is the amount by which the text exceeds the text area; clamping to
			// it clears scrollDOWN so only the top arrow remains.
			int maxOffsetY = instruction.getTextHeight()-this.rectText.height;
			if(Resources.sysFont)
			{
				_iTextOffsetY+=Font.getDefaultFont().getHeight()>>1;
				scrollUP= true;
				scrollDOWN = true;
			}					
			else
			{
				_iTextOffsetY+=Resources.resGFonts[0].getHeight()>>1;
				scrollUP= true;
				scrollDOWN = true;
			}
			
			if(_iTextOffsetY>maxOffsetY)
			{
				_iTextOffsetY = maxOffsetY; 
				scrollUP = true;
				scrollDOWN = false;
			}
			needRepaint= true;
		}	
	}
}
