/*
 * Runs one puzzle level from its intro screens through play to the result dialog, and owns the
 * in-game menu, instructions, confirmation dialogs and score saving around it. beforeShow loads
 * resources, lays out every rectangle and builds the animation components; after that, update,
 * paint and the key and pointer handlers all branch on _iStatus. A status change goes through
 * startAnimation, which stores the pending status and starts a hide pass.
 * animationComponentsUpdate adopts the pending status once no listed component is left to update,
 * and the show pass then follows. Play itself lives in RMSObjects.game, and level rules are read
 * from static fields of Level. Pointer taps become simulated key presses through Keys, which
 * pointerReleased then sends back into keyReleased.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Block;
import sk.minotra.Common;
import sk.minotra.Game;
import sk.minotra.Jewel;
import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.graphics.GFont;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Implements the IScreen callbacks for lifecycle, frame update, painting, keys, pointer and
 * interruptions. Much of its working state sits in static fields of Level, Jewel, Game, MainCanvas
 * and RMSObjects, which this screen both reads and writes.
 */
public class ScreenGame implements IScreen {
	
	/**
	 * Host canvas, used for repaint requests, the sound manager and screen switching. It is also
	 * handed to every AnimationComponent and to each restartGame call.
	 */
	private MainCanvas mainCanvas;
	
	/**
	 * Set by textMove, dragUp and dragDown when the scroll offset changed. update and keyReleased
	 * clear it before calling textMove and repaint only if it came back true.
	 */
	private boolean _bNeedRepaint;
	
	/**
	 * _iStatus stays -1 until the first hide pass finishes. While it is -1,
	 * animationComponentsUpdate skips its loop, and paint and paintFK draw only the background.
	 * _iGameMode starts as the constructor argument and is replaced by Level._iGameMode when the
	 * player moves to the next level.
	 */
	private int _iStatus            = -1,
	            _iGameMode;
	
	/**
	 * Copy of RMSObjects.game.getScore(), refreshed on every update while in STATUS_GAME. The
	 * result texts, star bar and score bar all read it, so after play ends they show the last
	 * value copied.
	 */
	private int gameScore;
	
	/**
	 * Values 0 to 8 also index rows of _animationSequence.
	 */
	private static final int
		STATUS_GAME                 = 0,
		STATUS_INGAMEMENU           = 1,
		STATUS_RESULTDIALOG         = 2,
		STATUS_INSTRUCTIONS         = 3,
		STATUS_TUTORIAL             = 4,
		STATUS_STARTSCREEN          = 5,
		STATUS_RESTARTSCREEN        = 6,
	    STATUS_LAST_MESSAGE         = 7,
		STATUS_REALY_QUIT           = 8,
		STATUS_MAIN_MENU            = 9,
	    STATUS_MAIN_LEVEL_SELECT    = 10;
		
    /**
     * These ids index _rectItems, so TOTAL_COMP_IDS must stay one above the largest id.
     */
    private final static int 
    	COMP_ID_HINT                = 0,
    	COMP_ID_MENU                = 4,
    	COMP_ID_RESTART             = 5,
    	COMP_ID_SOUNDS              = 3,
    	COMP_ID_MAINMENU            = 6, 
    	COMP_ID_INSTRUCTIONS        = 1,
    	COMP_ID_ARR_UP              = 7,
    	COMP_ID_ARR_DOWN            = 8,
		
		CENTER_BUTTON               = 9,
    	TOTAL_COMP_IDS              = 10;
		
    /**
     * Layout and hit rectangles indexed by the COMP_ID_* and CENTER_BUTTON ids; calculatePositions
     * fills them. Index 2 has no id and stays null. The pointer loop is still safe because
     * existComponentInState returns false for 2 before contains would be called.
     */
    private Rectangle[]
       _rectItems                   = new Rectangle[TOTAL_COMP_IDS];
    
    /**
     * _rectGameArea is the 8 by 8 tile board and _rectTop is the top bar. rectDialogInstr is the
     * outer dialog frame, and rectSmallDialogInstr is the same frame inset by one window tile on
     * each side. _rectText is the text area inside the dialog, and _rectLogo is where the logo is
     * centered.
     */
    private Rectangle
       _rectGameArea,
       _rectDialog,
	   _rectLogo,
	   _rectText,
	   _rectTop,
	   rectDialogInstr,
	   rectSmallDialogInstr;
		
   /**
    * Starts at 0 and is only shifted right in calculatePositions, so it stays 0.
    */
   private int _iOffsetY;
   /**
    * Horizontal margin for _rectTop: with a width of 240 the bar starts at x 5 and is 230 wide.
    */
   private int _iOffsetXDefault      = 5;
	
   /**
    * _iSequence holds one of the three phase codes: stop 0, show 1 or hide 2. _iNextMode is the
    * status adopted once a hide pass ends. Its value -1 means none is pending.
    */
   private int
	   _iSequence                    = 0,
	   _iSequenceStop                = 0,
	   _iSequenceShow                = 1,
	   _iSequenceHide                = 2,
	   _iNextMode                    = -1;
	
   /**
    * One-shot request for animationController to start the show or hide batch that matches
    * _iSequence. It is set by startAnimation and by the hide-to-show switch, and cleared once
    * acted on.
    */
   private boolean 
       _bChangeSequence              = false;

	/** Prazdne objekty, do ktorych sa
	*   nahraju objekty z resources */
    private Image
       imgBG,
       imgMiddleButton,
       imgSmallButton,
       imgArrowUp,
       imgArrowDown,
       imgBigButton,
       imgTopBar,
       imgStarActive,
       imgStarInactive,
       imgMiddleSelector,
	   _imgGameLogo;
	
    /**
     * _sprMenuIcons and sprMediumIcons1 are read from the same resource slot. sprGameMode supplies
     * the mode icons on the level-goal screen. sprResult replaces sprWindow for the top row of the
     * frame while the result dialog shows.
     */
    private Sprite
       _sprMenuIcons,
       sprGameMode,
       sprStarsActive,
       sprStarsInactive,
       _sprTopbarStats,
       sprSmallIcons,
       sprMediumIcons1,
       sprBigIcons,
       sprMediumIcons2,
       sprWindow,
	   sprResult;
	
     /**
      * Several paint methods share _ptGameTxts and _ptGameTxts2 and prepare new text into them
      * before drawing. Their content therefore only reflects the last paint call.
      */
     private PreparedText 
		_ptInstructions,
        _ptGameTutorial,
        _ptGameTxts,
        _ptGameTxts2,
		_ptGameScore,
		_ptMoves;
		
     /**
      * One row per status 0 to 8, each naming the indexes into _animationComponents that are
      * updated while that status is current. Entries of -1 are skipped. Columns 6 to 12 are never
      * assigned and keep Java's default 0, so component 0 is in every row.
      */
     private int[][]          
        _animationSequence       = new int[9][13];
     
     /**
      * Slot 1 is never created and stays null, so rows that list 1 have that entry skipped by the
      * null check in animationComponentsUpdate.
      */
     private AnimationComponent[] 
        _animationComponents  = new AnimationComponent[13];
		
	 /**
	  * Focused button id. paintDialog uses it to draw the highlight and keyReleasedMenuGame uses
	  * it to navigate. The pointer handlers set it to the button a tap landed on, and later use it
	  * to know which simulated key to release.
	  */
	 private int _iSelectedCompId;
	 /**
	  * Result-dialog counter. A game over sets it to -1, then to 0 when getTopScore is below
	  * gameScore. From 0 it cycles 0 to 9 with a repaint on every update.
	  */
	 private int icount;
     /**
      * Scroll offset into the instructions text, kept between 0 and text height minus _rectText
      * height. It is reset to 0 whenever the player leaves the instructions for the menu.
      */
     private int _iTextOffsetY;
	
	 /**
	  * Which scroll arrows paintArrows draws. At offset 0 only the down arrow shows; at the
	  * maximum offset only the up arrow shows.
	  */
	 private boolean       
        _bScrollUP       = false,
        _bScrollDOWN     = true;
    
     /**
      * Compared with 0 together with MainCanvas.controlsTut in paintTutorialTxt to choose the
      * first tutorial page.
      */
     int level=0;
    /**
     * Zero-based level index. The screens show it plus one, and the next-level key raises it while
     * it is below 79.
     */
    private int actualLevel;
    
    /**
     * Chooses bonus level data, the bonus score store and the bonus level-select screen, instead
     * of the main ones.
     */
    private boolean _bBonusPack=false;
    
    /**
     * Canvas size captured in the constructor; calculatePositions and the paint methods mix these
     * fields with direct reads of MainCanvas.WIDTH and HEIGHT.
     */
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
	private int _iFinalHeight;
	
    /**
     * Bitmap font slot 1; it renders the moves and time counters and the result-dialog titles.
     */
    private GFont fontRed;
    /**
     * Bitmap font slot 0; it renders most body text, including the instructions and the level-goal
     * text.
     */
    private GFont fontMain;
    
    public int interuption = 0;
    public int _iCycle;
    public int _iMusicControler;
  
    Sprite _sprSelectorBig;
    int _iBw;
	
    /**
     * Loads the level's parameters into Level's static fields at once, because loadLevel, the goal
     * texts and the progress bar all read them later. Resources are not touched until beforeShow.
     */
    public ScreenGame(MainCanvas canvas, int iGameMode, int level, boolean bonus) 
	{
		mainCanvas = canvas;
		_iGameMode = iGameMode;
		actualLevel = level;
		_bBonusPack=bonus;
		// The bonus and main packs are separate level sets addressed by the same index.
		if(_bBonusPack){			
			Level.getBonusLevel(actualLevel);
		}else{
			Level.getLevel(actualLevel);
		}
		// Only copies the canvas size; all rectangles are built later in beforeShow.
		initDimensions();
	}
	
	/**
	 * The order matters. Images, sprites and fonts must be loaded before their fields are read.
	 * calculatePositions needs those images and must come before preapreTxt and
	 * initAnimationComponents, which read the rectangles it builds. loadLevel restarts the game
	 * with the level data.
	 */
	public void beforeShow() 
	{	
		// Fills the Resources arrays that initImages, initSprites, initFonts and
		// calculatePositions index into.
		loadResources();
		initImages();
		initSprites();
		initFonts();
		// Also writes the Jewel static layout constants that the board code reads during play.
		calculatePositions();
		preapreTxt();
		initAnimationSequences();
		initAnimationComponents();
		loadLevel();
		loadData();
		// startAnimation only queues the first status, and the first update adopts it because
		// _iStatus is still -1 and no component loop runs.
		if (Level._bIsTutorial)
		{		
			startAnimation(true, STATUS_TUTORIAL);
		}
		else 
		{		
			startAnimation(true, STATUS_STARTSCREEN);
		}
	}
	
	/**
	 * Releases the score connection, then the resource ids loaded in loadResources, then the field
	 * references, in that order.
	 */
	public void afterHide() 
	{
		// Uses the same id computation as loadData and setGameMenuStatus, so the connection opened
		// there is the one freed here.
		RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(_iGameMode));

		freeResources();
		freeGraphics();
	}

	/**
	 * Numeric resource ids. freeResources lists the same image, sprite and font ids (the sprites
	 * in a different order), so a new id must go into both lists.
	 */
	private void loadResources() 
	{
		Resources.loadImages(new int[]
		{ 
			2, 4, 5, 15, 9, 12, 13, 16, 17, 18, 19, 22
		});
		
		Resources.loadSprites(new int[] 
		{
			22, 41, 13, 14, 15, 16, 17, 18, 30, 19, 24, 26, 27, 31, 32, 34, 39, 35, 36, 37,
			40, 43, 42, 44, 47, 49, 48
		});
		
		Resources.loadGFonts(new int[]
		{
			0, 1
		});
		// Text table 0 is where every getHashedString call in this class reads its strings.
		Resources.loadText(0);
	}
	
	private void freeResources() 
	{
		Resources.freeImages(new int[]
		{
			2, 4, 5, 15, 9, 12, 13, 16, 17, 18, 19, 22
		});
		Resources.freeSprites(new int[] 
		{
			22, 13, 14, 15, 16, 17, 18, 30, 19, 24, 26, 27, 31, 32, 34, 39, 35, 36, 37, 40, 41, 43,
			42, 44, 47, 49, 48
		});
		Resources.freeGFonts(new int[]
		{
			0,
			1
		});
	}

	private void initDimensions() 
	{
		_WIDTH  = MainCanvas.WIDTH;
		_HEIGHT = MainCanvas.HEIGHT;
		
	}
	
	/**
	 * Picks images out of Resources.resImgs by named slot; this only works after loadResources has
	 * filled those slots.
	 */
	private void initImages() 
	{
		imgBG                = Resources.resImgs[Resources.IMG_BG];
		imgMiddleButton      = Resources.resImgs[Resources.IMG_MIDDLE_BUTTON];
		imgSmallButton       = Resources.resImgs[Resources.IMG_SMALL_BUTTON];
		imgArrowDown         = Resources.resImgs[Resources.IMG_RED_ARROW_DOWN];
		imgArrowUp           = Resources.resImgs[Resources.IMG_RED_ARROW_UP];
		imgBigButton         = Resources.resImgs[Resources.IMG_BIG_BUTTON];
		imgTopBar            = Resources.resImgs[Resources.IMG_TOP_BAR];
		imgStarActive        = Resources.resImgs[Resources.IMG_STAR_BIG1];
		imgStarInactive      = Resources.resImgs[Resources.IMG_STAR_BIG2];
		_imgGameLogo         = Resources.resImgs[Resources._IMG_GAME_LOGO];
		imgMiddleSelector    = Resources.resImgs[Resources.IMG_MIDDLE_SELECTOR];
	}
	
	/**
	 * Several sprite fields share one Sprite object, so a frame or position set through one field
	 * is seen through the others.
	 */
	private void initSprites() 
	{
		_sprSelectorBig               = Resources.resSprs[Resources._SPR_MENU_SELECTOR_BIG];
		_sprMenuIcons                 = Resources.resSprs[Resources.SPR_MIDDLE_ICONS1];
		_sprTopbarStats               = Resources.resSprs[Resources._SPR_TOP_BAR_STATS];
		sprGameMode                   = Resources.resSprs[Resources._SPR_DIALOG];
		sprStarsActive                = Resources.resSprs[Resources.SPR_STARS_ACTIVE];
		sprStarsInactive              = Resources.resSprs[Resources.SPR_STARS_INACTIVE];
		sprSmallIcons                 = Resources.resSprs[Resources.SPR_SMALL_ICONS];
		sprMediumIcons1               = Resources.resSprs[Resources.SPR_MIDDLE_ICONS1];
		sprMediumIcons2               = Resources.resSprs[Resources.SPR_MIDDLE_ICONS2];
		sprBigIcons                   = Resources.resSprs[Resources.SPR_BIG_ICONS];
		sprWindow                     = Resources.resSprs[Resources.SPR_WINDOW_INSTR];
		sprResult                     = Resources.resSprs[Resources.SPR_RESULT];
	}
	
	/**
	 * Each PreparedText is bound to the font it was built with.
	 */
	private void initFonts() 
	{
		fontRed                       = Resources.resGFonts[1];
		fontMain                      = Resources.resGFonts[0];
	
		_ptInstructions               = new PreparedText(fontMain);
		_ptGameScore                  = new PreparedText(fontMain);
		// The moves and time counter text uses the red font slot, unlike the score text.
		_ptMoves                      = new PreparedText(fontRed);
		_ptGameTutorial               = new PreparedText(fontMain);
		_ptGameTxts                   = new PreparedText(fontMain);
		_ptGameTxts2                  = new PreparedText(fontMain);
	}
	
	/**
	 * The component indexes follow initAnimationComponents: 3 text, 4 logo, 5 top bar, 6 restart,
	 * 7 sounds, 8 instructions, 9 main menu, 10 menu, 11 hint and 12 board. The game row therefore
	 * animates top bar, menu, hint and board, and the menu row animates logo, the four menu
	 * buttons and the menu button.
	 */
	private void initAnimationSequences() 
	{
		/**Game*/
		_animationSequence[STATUS_GAME][0]         = 5;
		_animationSequence[STATUS_GAME][1]         = 10;
		_animationSequence[STATUS_GAME][2]         = 11;
		_animationSequence[STATUS_GAME][3]         = 12;
		_animationSequence[STATUS_GAME][4]         = -1;
		_animationSequence[STATUS_GAME][5]         = -1;
		
		/**In Game Dialog*/
		_animationSequence[STATUS_INGAMEMENU][0]   = 4;
		_animationSequence[STATUS_INGAMEMENU][1]   = 6;
		_animationSequence[STATUS_INGAMEMENU][2]   = 7;
		_animationSequence[STATUS_INGAMEMENU][3]   = 8;
		_animationSequence[STATUS_INGAMEMENU][4]   = 9;
		_animationSequence[STATUS_INGAMEMENU][5]   = 10;
		
		
		/**Instructions Dialog*/
		_animationSequence[STATUS_INSTRUCTIONS][0] = 1;
		_animationSequence[STATUS_INSTRUCTIONS][1] = 3;
		_animationSequence[STATUS_INSTRUCTIONS][2] = 5;
		_animationSequence[STATUS_INSTRUCTIONS][3] = 10;
		_animationSequence[STATUS_INSTRUCTIONS][4] = -1;
		_animationSequence[STATUS_INSTRUCTIONS][5] = -1;
	
		 /** Last Message*/
		_animationSequence[STATUS_LAST_MESSAGE][0] = 1;
		_animationSequence[STATUS_LAST_MESSAGE][1] = 3;
		_animationSequence[STATUS_LAST_MESSAGE][2] = 10;    
		_animationSequence[STATUS_LAST_MESSAGE][3] = -1;
		_animationSequence[STATUS_LAST_MESSAGE][4] = -1;
		_animationSequence[STATUS_LAST_MESSAGE][5] = -1;
		
		 
		/**Realy to Quit Dialog*/
		_animationSequence[STATUS_REALY_QUIT][0]         = 1;
		_animationSequence[STATUS_REALY_QUIT][1]         = 3;
		_animationSequence[STATUS_REALY_QUIT][2]         = 10;
		_animationSequence[STATUS_REALY_QUIT][3]         = 11;
		_animationSequence[STATUS_REALY_QUIT][4]         = -1;
		_animationSequence[STATUS_REALY_QUIT][5]         = -1;
			 
		/**Restart Dialog*/
		_animationSequence[STATUS_RESTARTSCREEN][0] = 1;
		_animationSequence[STATUS_RESTARTSCREEN][1] = 3;
		_animationSequence[STATUS_RESTARTSCREEN][2] = 10;
		_animationSequence[STATUS_RESTARTSCREEN][3] = 11;
		_animationSequence[STATUS_RESTARTSCREEN][4] = -1;
		_animationSequence[STATUS_RESTARTSCREEN][5] = -1;
		
		/**Result Dialog*/
		_animationSequence[STATUS_RESULTDIALOG][0]  = 1;
		_animationSequence[STATUS_RESULTDIALOG][1]  = 3;
		_animationSequence[STATUS_RESULTDIALOG][2]  = 10;
		_animationSequence[STATUS_RESULTDIALOG][3]  = 11;
		_animationSequence[STATUS_RESULTDIALOG][4]  = -1;
		_animationSequence[STATUS_RESULTDIALOG][5]  = -1;
		
		/**Level Goal Start*/
		_animationSequence[STATUS_STARTSCREEN][0]   = 1;
		_animationSequence[STATUS_STARTSCREEN][1]   = 3;
		_animationSequence[STATUS_STARTSCREEN][2]   = 11;
		_animationSequence[STATUS_STARTSCREEN][3]   = -1;
		_animationSequence[STATUS_STARTSCREEN][4]   = -1;
		_animationSequence[STATUS_STARTSCREEN][5]   = -1;
		
		/**Tutorial*/
		_animationSequence[STATUS_TUTORIAL][0]      = 1;
		_animationSequence[STATUS_TUTORIAL][1]      = 3;
		_animationSequence[STATUS_TUTORIAL][2]      = 11;
		_animationSequence[STATUS_TUTORIAL][3]      = -1;
		_animationSequence[STATUS_TUTORIAL][4]      = -1;
		_animationSequence[STATUS_TUTORIAL][5]      = -1;
	}
	
	/**
	 * Each component wraps one layout rectangle. Slots 0 and 2 get empty rectangles, so this must
	 * run after calculatePositions or the components would receive null.
	 */
	private void initAnimationComponents()
	{
		// Components 0 and 2 have zero-sized rectangles.
		_animationComponents[0]  = new AnimationComponent(mainCanvas, new Rectangle(0,0,0,0), _WIDTH, _HEIGHT);
		_animationComponents[2]  = new AnimationComponent(mainCanvas, new Rectangle(0,0,0,0), _WIDTH, _HEIGHT);
		
		// From here on, the index follows the mapping listed for initAnimationSequences.
		_animationComponents[3]  = new AnimationComponent(mainCanvas, _rectText, _WIDTH, _HEIGHT);
		_animationComponents[4]  = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
		_animationComponents[5]  = new AnimationComponent(mainCanvas, _rectTop, _WIDTH, _HEIGHT);
		
		_animationComponents[6]  = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_RESTART], _WIDTH, _HEIGHT);
		_animationComponents[7]  = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_SOUNDS], _WIDTH, _HEIGHT);
		_animationComponents[8]  = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT);
		_animationComponents[9]  = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_MAINMENU], _WIDTH, _HEIGHT);
		_animationComponents[10] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_MENU], _WIDTH, _HEIGHT);
		_animationComponents[11] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_HINT], _WIDTH, _HEIGHT);
		
		// The board rectangle also animates while the game status shows.
		_animationComponents[12] = new AnimationComponent(mainCanvas, _rectGameArea, _WIDTH, _HEIGHT);
		
		// The first show pass begins as soon as the components exist.
		showAnimationComponent();
	}
	
	/**
	 * Each component gets a fixed code passed straight to AnimationComponent.
	 * hideAnimationComponent passes the same code to each index, so every component leaves the way
	 * it entered.
	 */
	private void showAnimationComponent() 
	{
		
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[2].startShowAnimation(2);
		
		_animationComponents[3].startShowAnimation(3);
		_animationComponents[4].startShowAnimation(2);
		_animationComponents[5].startShowAnimation(2);
		
		
		_animationComponents[6].startShowAnimation(1);
		_animationComponents[7].startShowAnimation(0);
		_animationComponents[8].startShowAnimation(1);
		_animationComponents[9].startShowAnimation(0);
		_animationComponents[10].startShowAnimation(1);
		_animationComponents[11].startShowAnimation(0);
		_animationComponents[12].startShowAnimation(3);		
	
	}
	
	/**
	 * Started by animationController when a status change is requested. It covers every created
	 * component, not only those in the current row.
	 */
	private void hideAnimationComponent() 
	{
		
		_animationComponents[0].startHideAnimation(2);
		_animationComponents[2].startHideAnimation(2);
		
		_animationComponents[3].startHideAnimation(3);
		_animationComponents[4].startHideAnimation(2);
		_animationComponents[5].startHideAnimation(2);
		
		
		_animationComponents[6].startHideAnimation(1);
		_animationComponents[7].startHideAnimation(0);
		_animationComponents[8].startHideAnimation(1);
		_animationComponents[9].startHideAnimation(0);
		_animationComponents[10].startHideAnimation(1);
		_animationComponents[11].startHideAnimation(0);		
		_animationComponents[12].startHideAnimation(3);			

	}
	
	/**
	 * The instructions text is text entry 1, a blank line and text entry 16. It wraps to _rectText
	 * width minus one font height. Score and moves start as "0" until the first paint prepares
	 * real values.
	 */
	private void preapreTxt() 
	{
		String _sTmpControls      = Resources.resTexts[0].getHashedString(16);			
		int iSpace                = Resources.resGFonts[0].getHeight();
					
		// Narrowing by one font height leaves a margin inside _rectText; with a width of 200 and a
		// font height of 14, lines wrap at 186.
		_ptInstructions.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" +_sTmpControls, _rectText.width - iSpace);
		_ptInstructions.setLineHeightCorrection( -2 );	
		
		// The width given here is replaced on every paint of the score and counter.
		_ptGameScore.prepareText("0",_rectTop.width);
		_ptMoves.prepareText("0",_rectTop.width);
	}
	
	/**
	 * Starts the game for the current level, with a block scheme only in modes that place blocks.
	 */
	private void loadLevel() 
	{
		
		// The block modes take their layout scheme from Level._iBlockScheme; every other mode
		// passes 1. The restart handlers reuse the lvl stored here.
		if( _iGameMode == Level.TYPE_BLOCKER || _iGameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS ) 
		{
			lvl = Level._iBlockScheme;
		} else {
			lvl = 1;
		}
	
			// Resets the shared game object with the mode, level index, scheme and colour count of
			// the loaded level.
			RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel,  lvl,Level._iGameColors);
	}
	
	/**
	 * Opens the save-slot connection and loads the star table of the current pack, which
	 * getTopScore and addScoreToTable read.
	 */
	private void loadData() 
	{
		// getRMSConnectIdByGameType ignores its argument, so the 0 here does not affect the
		// result.
		int rmsConnectId = getRMSConnectIdByGameType(0);
		RMSObjects.createRMSConnect(rmsConnectId);
		
		// The main and bonus packs keep separate star tables.
		if( _bBonusPack==false  )
		{
			RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE);
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].load();
		}
		else
		{
			RMSObjects.createRMSConnect(RMSObjects.RMS_LOCAL_SCORE_BONUS);
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].load();
		}
	}
	
	/**
	 * Clears only some of the image, sprite and text references; the resources themselves are
	 * released by freeResources.
	 */
	private void freeGraphics() 
	{
		imgBG             = null;
		_imgGameLogo      = null;
		_sprMenuIcons     = null;
		_ptInstructions   = null;
		sprGameMode 	  = null;
	}
	
	/**
	 * Converts the final score into 0 to 3 stars and stores them under the level index in the
	 * current pack's table. The record is created if missing, then saved. update calls it when the
	 * level is completed, and keyReleasedResult calls it again when the player leaves the result
	 * by the left soft key or goes to the next level.
	 */
	private void addScoreToTable()
	{
		if( _bBonusPack==false )
		{
			PowV2ScoreItem scoreItem = new PowV2ScoreItem();
	
			// scorePos and userName both carry the level index, which identifies the entry.
			scoreItem.powGameId      =  0;
			scoreItem.scorePos       =  actualLevel;
			scoreItem.userName       =  Integer.toString(actualLevel);
		
	
			// The thresholds are checked from the top down. With Min 1000, Mid 2000 and Hig 3000,
			// a score of 2500 gives 2 stars and 999 gives 0.
			if( RMSObjects.game.getScore() >= Level._iScoreHig )
				scoreItem.scoreValue = 3;
			else if( RMSObjects.game.getScore() >= Level._iScoreMid )
				scoreItem.scoreValue = 2;
			else if( RMSObjects.game.getScore() >= Level._iScoreMin )
				scoreItem.scoreValue = 1;
			else scoreItem.scoreValue = 0;
			// insertScoreItem keeps the entry with the higher highScore, so a replay keeps the
			// best star count.
			scoreItem.highScore = scoreItem.scoreValue;
		
			// The table's own userName is set to the level index as well.
			RMSObjects.localScores.userName = Integer.toString( actualLevel );
			RMSObjects.localScores.insertScoreItem(scoreItem, actualLevel);	
			
			// The record must exist before save can write it.
			if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].isExist()) 
				RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].create(); 
		
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE].save();
		}
		else
		{
			// Same rating and save as the main-pack branch, but on the bonus table and record.
			PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		
			scoreItem.powGameId      =  0;
			scoreItem.scorePos       =  actualLevel;
			scoreItem.userName       =  Integer.toString(actualLevel);
		
	
			if( RMSObjects.game.getScore() >= Level._iScoreHig )
				scoreItem.scoreValue = 3;
			else if( RMSObjects.game.getScore() >= Level._iScoreMid )
				scoreItem.scoreValue = 2;
			else if( RMSObjects.game.getScore() >= Level._iScoreMin )
				scoreItem.scoreValue = 1;
			else scoreItem.scoreValue = 0;
			// insertScoreItem keeps the entry with the higher highScore, so a replay keeps the
			// best star count.
			scoreItem.highScore = scoreItem.scoreValue;
		
			RMSObjects.localScoresBonus.userName = Integer.toString( actualLevel );
			RMSObjects.localScoresBonus.insertScoreItem(scoreItem, actualLevel);	
			
			if (!RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].isExist()) 
				RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].create(); 
		
			RMSObjects.rmsConnects[RMSObjects.RMS_LOCAL_SCORE_BONUS].save();
		}
	}
	
	// Always resolves to the main save slot (0)
	private	int	getRMSConnectIdByGameType( int gameType ) 
	{
		switch( 0 ) 
		{
			  case Game.MODE_TIME_ATTACK  : return RMSObjects.RMS_GAME_MODE_TIME_ATTACK;
			  case Game.MODE_ESCAPE  : return RMSObjects.RMS_GAME_MODE_ESCAPE;
			  case Game.MODE_FALL  : return RMSObjects.RMS_GAME_MODE_DOWNFALL;
			  case Game.MODE_MIXED_TIME_AND_BLOCKS  : return RMSObjects.RMS_GAME_MODE_TIME_BLOCKS;
			  case Game.MODE_BLOCK  : return RMSObjects.RMS_GAME_MODE_BLOCKS;
			  case Game.MODE_MIXED_TIME_AND_ESCAPE  : return RMSObjects.RMS_GAME_MODE_TIME_ESCAPE;
			  case Game.MODE_MIXED_TIME_AND_MOVES  : return RMSObjects.RMS_GAME_TIME_MOVES;
			  case Game.MODE_ENDLESS : return RMSObjects.RMS_GAME_MODE_ENDLESS;
			  default : return RMSObjects.RMS_LOCAL_SCORE;
		}
	}
	
	/**
	 * Opening the in-game menu saves the record and moves out of STATUS_GAME, so play is left
	 * paused in the menu when the interruption ends.
	 */
	public void beforeInteruption() 
	{
		// Other statuses are kept; only active play is diverted to the menu.
		if (_iStatus == STATUS_GAME) {
			setGameMenuStatus();
		}
		mainCanvas.getSoundManager().Stop();
	}
	
	/**
	 * Resumes the game track with -1, the same loop argument every Play call in this class uses.
	 */
	public void afterInteruption() 
	{
	
		 mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
	}
	
	
	/**
	 * Sets the board's static Jewel offsets and builds every rectangle of this screen from image
	 * sizes and the canvas size. Several branches adjust specific resolutions. It needs
	 * imgSmallButton, imgTopBar, imgMiddleButton, imgBigButton, imgArrowDown, _imgGameLogo and
	 * sprWindow to be loaded.
	 */
	private void calculatePositions() 
	{
	   // Selection offsets are reset on every layout pass.
	   Jewel.SHIFT_HORIZONTAL_SEL        = 0;                                                                                                            
   	   Jewel.SHIFT_VERTICAL_SEL          = 0;
   	   
	   // Tile width doubles as the board step size.
	   Jewel.BLOCKSIZE                   = Resources.resImgs[Resources._IMG_GAME_TILE].getWidth();
	   // Centers the jewel sprite in its tile: a 40 pixel tile and a 32 pixel jewel give 20 - 16 =
	   // 4.
	   Jewel.SHIFT_HORIZONTAL            = (Resources.resImgs[Resources._IMG_GAME_TILE].getWidth()  >> 1) - (((Layer) Resources.resSprs[Resources._SPR_GAME_JEWEL]).getWidth() >> 1);
       Jewel.SHIFT_VERTICAL              = (Resources.resImgs[Resources._IMG_GAME_TILE].getHeight() >> 1) - (((Layer) Resources.resSprs[Resources._SPR_GAME_JEWEL]).getHeight() >> 1);
	   Jewel.SHIFT_HORIZONTAL_FALL       = (Resources.resImgs[Resources._IMG_GAME_TILE].getWidth() >> 1) - (((Layer) Resources.resSprs[Resources._SPR_GAME_JEWEL]).getWidth() >> 1);
	   // Falling pieces use the tile's vertical midpoint minus one instead of centering on a
	   // sprite.
	   Jewel.SHIFT_VERTICAL_FALL         = (Resources.resImgs[Resources._IMG_GAME_TILE].getHeight() >> 1) - 1;
	   Jewel.SHIFT_HORIZONTAL_ESCAPE     = (Resources.resImgs[Resources._IMG_GAME_TILE].getWidth() >> 1) - (((Layer) Resources.resSprs[Resources._SPR_GAME_BONUS_ESC_FALL]).getWidth() >> 1);
	   Jewel.SHIFT_VERTICAL_ESCAPE       = (Resources.resImgs[Resources._IMG_GAME_TILE].getHeight() >> 1) - (((Layer) Resources.resSprs[Resources._SPR_GAME_BONUS_ESC_FALL]).getHeight() >> 1);   
	   
	   int _windowWidth  = _WIDTH >> 1;
	   int _offsetTopY   = imgSmallButton.getHeight();
	   int _offsetBottomY= imgSmallButton.getHeight();
	   int _panelHeight  = _HEIGHT - _offsetTopY - _offsetBottomY;
	   
	   /**___________ Logo __*/
	   
	    _iOffsetY =  _iOffsetY >> 4;
	    int posX  = 0;
	    int posY  = _imgGameLogo.getHeight() + _iOffsetY;
	    // Half the space left above the 8-tile board, minus the bar height, halved again. With a
	    // height of 320 and 32 pixel tiles: (320 - 256) >> 1 = 32, minus a 20 pixel bar = 12, >> 1
	    // = 6.
	    int _iTmpY=  (((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1)-imgTopBar.getHeight()) >> 1;
	    
	    // The top bar spans the width minus _iOffsetXDefault on each side.
	    _rectTop		= new Rectangle(_iOffsetXDefault, _iTmpY,(_WIDTH - (_iOffsetXDefault << 1)), imgTopBar.getHeight());
	 
	    // Restart sits centered horizontally with its top at HEIGHT minus four button heights
	    // minus 1; at a height of 320 with 40 pixel buttons that is 159.
	    _rectItems[COMP_ID_RESTART]            = new Rectangle((_WIDTH>>1) - (imgMiddleButton.getWidth()>>1) ,_HEIGHT - (imgMiddleButton.getHeight()  << 2)- 1 , imgMiddleButton.getWidth() , imgMiddleButton.getHeight());
	    // pY is the row under restart, 1/8 of a button height below it; the other three menu
	    // buttons are placed relative to it.
	    int pY 			= _rectItems[COMP_ID_RESTART].y +  _rectItems[COMP_ID_RESTART].height + (imgMiddleButton.getHeight() >> 3);	
	    int pX          = ( _WIDTH>>1) - (imgMiddleButton.getWidth()>>1);
	    // Neighbouring menu buttons sit 1.25 button widths apart; with 40 pixel buttons,
	    // instructions is 50 left of center and main menu 50 right.
	    int pXoffset    = imgMiddleButton.getWidth() + (imgMiddleButton.getWidth()>>2);
		/**Logo*/
	    _rectLogo     	= new Rectangle((_WIDTH >>1) - (_imgGameLogo.getWidth() >>1),
				                     					0,
						 _imgGameLogo.getWidth(),
						 _imgGameLogo.getHeight());
			 
		
		int iRectTextShiftY=0;
		
		if (MainCanvas.HEIGHT>=640)
		{
			iRectTextShiftY=_offsetTopY<<1;
		}
		else
		{
			if (MainCanvas.HEIGHT>=480)
			{
				iRectTextShiftY=(_offsetTopY<<1)-(_offsetTopY>>2);
			}
			else
			{
				if (MainCanvas.HEIGHT>=320)
				{
					iRectTextShiftY=_offsetTopY+(_offsetTopY>>1);
				}
				else
				{
					if (MainCanvas.HEIGHT>=287)
					{
						iRectTextShiftY=_offsetTopY+(_offsetTopY>>2);
					}
					else
					{
						iRectTextShiftY=_offsetTopY+(_offsetTopY>>2);
					}
				}
			}
		}
		
		int iRectTextHeightShiftY=0;
		if (MainCanvas.HEIGHT>=320 || MainCanvas.HEIGHT>=287)
		{
			iRectTextHeightShiftY=0;
		}
		else
		{
			iRectTextHeightShiftY=_offsetTopY;
		}
		
		// Counts how many whole window tiles fit across the canvas; the dialog is built from these
		// tiles.
		int countX=MainCanvas.WIDTH / ((Layer) sprWindow).getWidth();
		
		// Leaves two middle-button heights free for the soft-key buttons below the dialog.
		int countY = (MainCanvas.HEIGHT-(imgMiddleButton.getHeight()<<1)) / ((Layer) sprWindow).getHeight();
		
		// Screens up to 300 high lose one tile in each direction, but at 220 or less the row count
		// is given back.
		if (MainCanvas.HEIGHT<=300)
		{
			countX--;
			countY--;
			if (MainCanvas.HEIGHT<=220)
			{
				countY++;
			}
		}
		
		
		// The dialog size is a whole number of tiles.
		int width =((Layer) sprWindow).getWidth() *countX;
		int height=((Layer) sprWindow).getHeight()*countY;
		
		// An odd count gains half a tile, for example 7 tiles of 24 become 168 + 12 = 180.
		if (countX%2==1)width+=((Layer) sprWindow).getWidth()>>1;
		if (countY%2==1)height+=((Layer) sprWindow).getHeight()>>1;
		
		// A height of 208 meets both conditions and gains a full tile in total.
		if (MainCanvas.HEIGHT<=220)height+=((Layer) sprWindow).getHeight()>>1;
		if (MainCanvas.HEIGHT==208)height+=((Layer) sprWindow).getHeight()>>1;
		
		// The dialog bottom sits one big-button height above the screen bottom, which leaves room
		// for the buttons that overlap its lower edge.
		int y = MainCanvas.HEIGHT-height-imgBigButton.getHeight();
			
			// Resolution-specific tweaks follow; each moves the top up and grows the height by the
			// same amount, so the bottom stays put. The exception is 240x320, which pins the top.
			if (MainCanvas.HEIGHT==240 && MainCanvas.WIDTH == 320)
			{
				y-=((Layer) sprWindow).getHeight();
				height +=((Layer) sprWindow).getHeight();
			}
			
			if (MainCanvas.HEIGHT==640)
			{
				y-=((Layer) sprWindow).getHeight()>>1;
				height +=((Layer) sprWindow).getHeight()>>1;
			}
			
			// At 240x320 the dialog is pinned near the top and grown by a tile.
			if (MainCanvas.HEIGHT==320 && MainCanvas.WIDTH == 240)
			{
				y=2;
				height +=((Layer) sprWindow).getHeight();
			}
						
		// Horizontally centered, from the canvas width rather than _WIDTH.
		rectDialogInstr      = new Rectangle((MainCanvas.WIDTH>>1)-(width >> 1),
										     y,
										     width,
										     height);
		// paintWindow tiles edges and center inside this inset rectangle and places the corners on
		// rectDialogInstr.
		rectSmallDialogInstr = new Rectangle(rectDialogInstr.x+ ((Layer) sprWindow).getWidth(), 
											 y+ ((Layer) sprWindow).getHeight(), 
											 width-(((Layer) sprWindow).getWidth() << 1), 
											height-(((Layer) sprWindow).getHeight() << 1));
			
			/* Buttons */
	
	    _rectItems[COMP_ID_SOUNDS]             = new Rectangle(pX ,pY + (imgMiddleButton.getHeight() >> 2) , imgMiddleButton.getWidth() , imgMiddleButton.getHeight());
	    // Instructions and main menu flank sounds, half a button higher, so restart, instructions,
	    // sounds and main menu form the diamond that keyReleasedMenuGame navigates.
	    _rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(pX -  pXoffset ,pY - (imgMiddleButton.getHeight() >> 1) , imgMiddleButton.getWidth() , imgMiddleButton.getHeight());	    
	    _rectItems[COMP_ID_MAINMENU]           = new Rectangle(pX +  pXoffset ,pY -  (imgMiddleButton.getHeight() >> 1) , imgMiddleButton.getWidth() , imgMiddleButton.getHeight());
	    
	    /*Text*/
		int heightArrow = imgArrowDown.getHeight();
	    int widthArrow = imgArrowDown.getWidth();		
		
	    // The text area is inset by half an arrow height at the sides and 1.25 arrow heights at
	    // the top and bottom. With 16 pixel arrows that is 8 at each side and 20 at the top and
	    // bottom.
	    _rectText        = new Rectangle(rectDialogInstr.x+(heightArrow>>1), rectDialogInstr.y+heightArrow+(heightArrow>>2), rectDialogInstr.width-(heightArrow), rectDialogInstr.height-((heightArrow+(heightArrow>>2))<<1));	
		
		// The scroll arrows are centered horizontally, each 1/8 of an arrow height inside the
		// dialog's top and bottom edges.
		_rectItems[COMP_ID_ARR_UP]             = new Rectangle((MainCanvas.WIDTH>>1)-(widthArrow>>1), rectDialogInstr.y+(heightArrow>>3), widthArrow, heightArrow);
		_rectItems[COMP_ID_ARR_DOWN]           = new Rectangle((MainCanvas.WIDTH>>1)-(widthArrow>>1), rectDialogInstr.getBottom() - heightArrow-(heightArrow>>3), widthArrow, heightArrow);

		// The bottom buttons each take one third of the width: hint on the left, center in the
		// middle, menu on the right.
		int widthBtn     = (MainCanvas.WIDTH/3);
		
		// The hint and menu tops sit a quarter of a middle-button height above the dialog bottom,
		// so the buttons overlap its edge.
		_rectItems[COMP_ID_HINT]               = new Rectangle(0, rectDialogInstr.getBottom() - (imgMiddleButton.getHeight() >> 2) , widthBtn, imgBigButton.getHeight());
		_rectItems[COMP_ID_MENU]               = new Rectangle(MainCanvas.WIDTH-widthBtn, rectDialogInstr.getBottom() -  (imgMiddleButton.getHeight() >> 2) , widthBtn, imgBigButton.getHeight());
		
		/* Item */
		int iShiftY=0;
		
		// The board is pushed down by 1/8 of a tile on screens 480 to 639 high, 1/4 of a tile
		// below 480, and not at all from 640 up.
		if (MainCanvas.HEIGHT<640)
		{
			if (MainCanvas.HEIGHT>=480)
			{
				iShiftY=Jewel.BLOCKSIZE>>3;
			}
			else
			{
				iShiftY=Jewel.BLOCKSIZE>>2;
			}
		}
		else
		{
			iShiftY=0;
		}
		// The shift binds looser than the subtraction, so x is (WIDTH - 8 tiles) >> 1. A width of
		// 240 with 24 pixel tiles gives 24, which centers the 192 pixel board.
		_rectGameArea   = new Rectangle(MainCanvas.WIDTH -  (Jewel.BLOCKSIZE << 3) >> 1,
 	    ( MainCanvas.HEIGHT -  (Jewel.BLOCKSIZE << 3) >> 1)+iShiftY,
		(Jewel.BLOCKSIZE << 3),
		(Jewel.BLOCKSIZE << 3));
	   	// Board width times 256 divided by 48; a 192 pixel board gives 1024, which is width/48
	   	// kept with 8 fractional bits.
	   	Jewel.MOVE_VELOCITY               = (_rectGameArea.width << 8) / 48;
	   	// Again the shift applies to the whole difference: half of how much wider the bomb sprite
	   	// is than a tile, so a 40 pixel bomb on 32 pixel tiles gives 4.
	   	Jewel.DSP_BNSBOMB                 = ((Layer) Resources.resSprs[Resources._SPR_GAME_BONUS_BOMB]).getWidth() - Jewel.BLOCKSIZE >> 1;
	   	Jewel.DSP_BNSCROSS                = ((Layer) Resources.resSprs[Resources._SPR_GAME_BONUS_CROSS]).getWidth() - Jewel.BLOCKSIZE >> 1;
   		
	   		// The center button shares the menu button's y and sits in the middle third.
	   		_rectItems[CENTER_BUTTON]             = new Rectangle((MainCanvas.WIDTH>>1)-(widthBtn>>1), _rectItems[COMP_ID_MENU].y, widthBtn, imgBigButton.getHeight());

   		/*FK*/
   		int offset  = (imgSmallButton.getWidth() >> 3);

   		
   		// Center of the small bottom-right button, inset from both edges by 1/8 of its width.
   		int xCenterFK=MainCanvas.WIDTH-(imgSmallButton.getWidth()>>1)-offset;
   		int yCenterFK=MainCanvas.HEIGHT-(imgSmallButton.getHeight()>>1)-offset;
   		rectFK  = new Rectangle(xCenterFK-(imgSmallButton.getWidth()>>1), yCenterFK-(imgSmallButton.getHeight()>>1), imgSmallButton.getWidth(), imgSmallButton.getHeight());
   		
   		// At 240x320 the three bottom buttons move to the screen's bottom edge, under the pinned
   		// dialog.
   		if (MainCanvas.HEIGHT==320 && MainCanvas.WIDTH == 240)
		{
   			int newY=MainCanvas.HEIGHT-imgBigButton.getHeight();
   			_rectItems[CENTER_BUTTON].y=newY;
   			_rectItems[COMP_ID_HINT].y=newY;
   			_rectItems[COMP_ID_MENU].y=newY;
		}
   		
   		// At 360x480 the logo moves down by half its height.
   		if (MainCanvas.HEIGHT==480 && MainCanvas.WIDTH == 360)
		{
   			_rectLogo.y+=_rectLogo.height>>1;
		}
   	
	}
	
	/**
	 * Frame step. It clears start-screen values, advances play, cycles the result counter and
	 * scrolls instructions, each for its own status. Then animationController starts any requested
	 * pass, and animationComponentsUpdate advances components and may switch status.
	 */
	public void update(long lastRunLenght) 
	{
		// Runs on every frame while the level-goal screen shows, so the shared score and stars
		// fields start each play at zero.
		if ( _iStatus == STATUS_STARTSCREEN )
		{
			reset();
		}
		if (_iStatus == STATUS_GAME) 
		{			
			// Once the result dialog is pending, play is no longer advanced, so the finished
			// game's state stays fixed during the hide pass.
			if( _iNextMode != STATUS_RESULTDIALOG ) 
			{
				RMSObjects.game.update(lastRunLenght);
				
				gameScore=RMSObjects.game.getScore();
				// A completed level is checked before game over, and its stars are saved right
				// away.
				if( RMSObjects.game.isLevelDone() ) 
				{       
					startAnimation(true, STATUS_RESULTDIALOG);
					addScoreToTable();
				}
				else
				if( RMSObjects.game.isGameOver() ) 
				{
					
					startAnimation(true, STATUS_RESULTDIALOG);
					
					// -1 keeps the result counter still unless the score beats the stored top
					// value.
					icount = -1;
				
					// getTopScore reads the stored scoreValue, which is compared with the raw
					// gameScore here.
					if (getTopScore()<gameScore)icount = 0;
					
					
				}
				((Canvas)mainCanvas).repaint();
			}
		}
		if (_iStatus == STATUS_RESULTDIALOG  ) 
		{
			// Counts 0 to 9 and wraps, repainting each time, for as long as the dialog shows.
			if ( icount >= 0)
			{
				icount++;
				icount %= 10;	
				((Canvas) mainCanvas).repaint();
			}
			
		}
		/**Instructions*/
		if (_iStatus == STATUS_INSTRUCTIONS  ) 
		{
			// textMove sets the flag when the offset changed.
			_bNeedRepaint = false;		
			textMove();
			if( _bNeedRepaint )
				((Canvas)mainCanvas).repaint();
		}
		// The request must be acted on before the update pass, so the hide or show batch starts
		// before components are stepped.
		animationController();
		animationComponentsUpdate();	
	}
	
	/**
	 * Every status change starts with a hide pass: both branches pick the hide phase. The new
	 * status appears only after animationComponentsUpdate finds nothing left to update. A second
	 * call before that replaces the pending status, so the later target wins. Every caller passes
	 * true.
	 */
	private void startAnimation(boolean changeSequencem , int nextMode) 
	{
		_bChangeSequence   = changeSequencem;
		_iNextMode         = nextMode;	
		// The tutorial and the other statuses currently take the same phase.
		if (nextMode==STATUS_TUTORIAL)
		{
			_iSequence     = _iSequenceHide;
		}
		else
		{
			_iSequence     = _iSequenceHide;
		}
	}
	
	/**
	 * Turns the pending phase into one batch call on all components and clears the request, so
	 * each batch starts once. The stop phase only clears the request.
	 */
	private boolean animationController() 
	{
		if (_bChangeSequence) 
		{
			if (_iSequence == _iSequenceShow) 
			{
				showAnimationComponent();//dialog,btns animation in
				_bChangeSequence = false;
			} 
			else
			if (_iSequence == _iSequenceHide) 
			{	
				hideAnimationComponent();//dialog,btns animation out
				_bChangeSequence = false;
			}
			else
			if (_iSequence == _iSequenceStop) 
			{	
				_bChangeSequence = false;
			}
		}
		// The result is not read by update.
		return false;
	}
	
	/**
	 * Steps every component in the current status's row for which isComponentAnimated returns
	 * false. When no such component is left, the phase moves on. After a hide pass the pending
	 * status is adopted and a show pass is requested; after a show pass the phase becomes stop.
	 * For example, leaving the start screen for play updates row 5's components until none
	 * qualify, then switches to status 0 and queues the show batch.
	 */
	private void animationComponentsUpdate() 
	{
		boolean _return = false;
		
		if(_iStatus != -1) 
		{
			// The bound check inside the condition repeats the loop bound; the -1 and null checks
			// skip unset slots.
			for (int i = 0; i < _animationSequence[_iStatus].length; i++) 
			{
				if (i < _animationSequence[_iStatus].length &&
				    _animationSequence[_iStatus][i] != -1 		&&
				    _animationComponents[_animationSequence[_iStatus][i]] != null &&
				    !_animationComponents[_animationSequence[_iStatus][i]].isComponentAnimated()) 
				{	
					_animationComponents[_animationSequence[_iStatus][i]].update();
					((Canvas)mainCanvas).repaint();
					_return = true;
				}
			}
		}
		// Nothing was stepped this frame, so the current pass is over.
		if(_return == false) 
		{
			if (_iSequence == _iSequenceHide  ) 
			{
				/**Start main menu screen*/				
				if (_iNextMode == STATUS_MAIN_MENU)
				{
					startMenuScreen();	
				}
				/**Start level select screen*/
				if (_iNextMode == STATUS_MAIN_LEVEL_SELECT)
				{
					startSelectLevel();	
				}
				
				// The pending status is adopted even for the menu and level-select targets, after
				// the new screen has been handed to the canvas.
				_iSequence      = _iSequenceShow;
				_iStatus 		= _iNextMode;
				_bChangeSequence = true;
			}
			else if(_iSequence == _iSequenceShow) 
			{
			    _iSequence = _iSequenceStop;
		    }
		}
	}
	
	/**
	 * Builds the main menu with its play item focused, starts menu music only when sound is on,
	 * and hands the menu to the canvas.
	 */
	private void startMenuScreen() 
	{
		ScreenMenu screenMenu = new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY);
		
		if (mainCanvas.getSoundManager().IsSoundOn()) 
		{
  			mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
  		}	
	
		// Called during the last hide pass, so this screen is replaced once the animation ends.
		mainCanvas.changeLastActiveScreen(screenMenu);
	}
	/**
	 * Opens the pack's level-select screen, then swaps the game music for menu music.
	 */
	private void startSelectLevel() 
	{
		if( _bBonusPack==false  )
		{
			mainCanvas.changeLastActiveScreen( new ScreenSelectLevel(mainCanvas, 0));
		}
		else
		{
			mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
		}
		// The game track is stopped before Play is called, so the two tracks do not overlap.
		mainCanvas.getSoundManager().Stop();
		if (mainCanvas.getSoundManager().IsSoundOn()) 
		{
  			mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
  		}
	}

	/**
	 * Clears the score and stars fields used by the star bar.
	 */
	private void reset()
	{
		try
		{
			score=0;
    		stars="";
		}
		catch(Exception e)
		{
		}
	}
	/**
	 * The background comes first, then the status screen, then the soft-key buttons on top.
	 * Statuses with no case (-1, 9, 10) draw only the background.
	 */
	public void paint(Graphics g) 
	{
		paintBackground(g);
		
		// The case labels are the STATUS_* values 0 to 8.
		switch(_iStatus) 
	  	{
		    case STATUS_GAME                 : paintGame(g); break; 
		    case STATUS_INGAMEMENU           : paintGameMenuScreen(g); break; 
		    case STATUS_RESULTDIALOG         : paintResultScreen(g); break;
	   		case STATUS_INSTRUCTIONS         : paintInstructionsScreen(g); break;
	   		case STATUS_TUTORIAL             : paintTutorialScreen(g); break;
	   		case STATUS_STARTSCREEN          : paintLevelGoalScreen(g);break;
	   		case STATUS_RESTARTSCREEN        : paintRestartScreen (g);break;
	   		case STATUS_LAST_MESSAGE         : paintLastMessageScreen(g);break;
   		 	case STATUS_REALY_QUIT           : paintRealyQuitScreen(g);break;
   		 	   		
   		    default:break;
		}
		// Drawn last so the buttons sit over dialogs that overlap the bottom area.
		paintFK(g);
	}

	/**
	 * Both branches draw imgBG at the origin, so the background is the same in every status.
	 */
	private void paintBackground(Graphics g) 
	{
		if (_iStatus == STATUS_INGAMEMENU) 
		{		
			g.drawImage(imgBG, 0, 0, Graphics.TOP| Graphics.LEFT);
		}
		else
		{
			g.drawImage(imgBG, 0, 0, Graphics.TOP| Graphics.LEFT);
		}
	}
	/**
	 * The board is drawn first and the top bar over it.
	 */
	private void paintGame(Graphics g) 
	{	
		RMSObjects.game.paint(g);
		paintGameProgressBar(g);
	}

	private void paintGameMenuScreen(Graphics g) 
	{		
		// The logo and the four menu buttons make up the in-game menu; the right soft key is added
		// by paintFK.
		paintLogo(g);
		paintDialog(g);
	}
	private void paintInstructionsScreen(Graphics g) 
	{
		paintWindow(g,false,false,true);
		paintInstructionsTxt(g);
		paintArrows(g);
	}
	private void paintLastMessageScreen(Graphics g) 
	{
		paintWindow(g,false,true,false);
		paintLastMessageTxt(g);
	}
	
	private void paintRealyQuitScreen(Graphics g) 
	{
		paintWindow(g,true,false,false);
		paintRealyQuitMessageTxt(g);
	}
	
	private void paintRestartScreen(Graphics g) 
	{
		paintWindow(g,true,false,false);
		paintRestartTxt(g);
	}
	
	private void paintResultScreen(Graphics g) 
	{
		
		paintWindow(g,false,true,false);
		paintResultTxt(g);
	}
	
	private void paintLevelGoalScreen(Graphics g) 
	{
		paintWindow(g,false,false,false);
		paintLevelGoalTxt(g);
	}
	
	private void paintTutorialScreen(Graphics g) 
	{
		paintWindow(g,false,false,false);
		paintTutorialTxt(g);
	}
	
	private void paintLogo(Graphics g) 
	{	
		g.drawImage(_imgGameLogo, _rectLogo.getCenterX(), _rectLogo.getCenterY(),  Graphics.VCENTER | Graphics.HCENTER);
	}
	/**
	 * Each of the four menu buttons is drawn with the highlight when its id equals
	 * _iSelectedCompId. Exactly one button is highlighted only while the focus is one of these
	 * four ids.
	 */
	private void paintDialog(Graphics g) 
	{
       	if( _iSelectedCompId == COMP_ID_RESTART ) paintButton(g, COMP_ID_RESTART, true);
			else paintButton(g,COMP_ID_RESTART,false);
		
       	 if( _iSelectedCompId == COMP_ID_INSTRUCTIONS ) paintButton(g, COMP_ID_INSTRUCTIONS, true);
       		else paintButton(g,COMP_ID_INSTRUCTIONS,false);
       	 if( _iSelectedCompId == COMP_ID_SOUNDS ) paintButton(g, COMP_ID_SOUNDS, true);
    		else paintButton(g,COMP_ID_SOUNDS,false);	 
    	 if( _iSelectedCompId == COMP_ID_MAINMENU ) paintButton(g, COMP_ID_MAINMENU, true);
    		else paintButton(g,COMP_ID_MAINMENU,false);		  	
       
	}
    /**
     * Draws the middle button image centered on the button's rectangle, then centers an icon frame
     * from the shared medium-icon sprite on it. The selector is drawn last, over both.
     */
    private void paintButton(Graphics g, int _iDx, boolean _bSelected) 
    {
    	switch(_iDx) 
    	{
    	    case COMP_ID_INSTRUCTIONS : {
	    							   	g.drawImage(
	    							   			 imgMiddleButton, 
	    							             _rectItems[COMP_ID_INSTRUCTIONS].getCenterX(), 
	    							             _rectItems[COMP_ID_INSTRUCTIONS].getCenterY(),
	    							             Graphics.VCENTER | Graphics.HCENTER
	    							           );
	    							   
	    							   	sprMediumIcons1.setFrame(Common.MIDDLE_INSTRUCTIONS);
	    							   	sprMediumIcons1.setPosition(
	    							   			                   _rectItems[COMP_ID_INSTRUCTIONS].getCenterX() - ( ((Layer) sprMediumIcons1).getWidth()  >> 1), 
	    							   			                   _rectItems[COMP_ID_INSTRUCTIONS].getCenterY() - ( ((Layer) sprMediumIcons1).getHeight() >> 1)
	    							   	                          );
	    							   	sprMediumIcons1.paint(g);
	    							   }break;
	    						   
    		case COMP_ID_SOUNDS       : {
						   	    		 g.drawImage(
						   	    				    imgMiddleButton, 
						   	    				    _rectItems[COMP_ID_SOUNDS].getCenterX(), 
						   	    				    _rectItems[COMP_ID_SOUNDS].getCenterY(),
						   	    				    Graphics.VCENTER | Graphics.HCENTER
						   	    				   );
						   	    		 // The sound icon is chosen from the sound manager at
						   	    		 // paint time, so a toggle shows on the next repaint.
						   	    		 sprMediumIcons1.setFrame(
						   	    				                  mainCanvas.getSoundManager().IsSoundOn() ?
						   	    				                	Common.MIDDLE_SOUND_ON : 
						   	    				                	Common.MIDDLE_SOUND_OFF
						   	    				                 );								   
						   	    		sprMediumIcons1.setPosition(
						   	    				                   _rectItems[COMP_ID_SOUNDS].getCenterX() - ( ((Layer) sprMediumIcons1).getWidth()  >> 1), 
						   	    				                   _rectItems[COMP_ID_SOUNDS].getCenterY() - ( ((Layer) sprMediumIcons1).getHeight() >> 1)
						   	    	                              );
						   	    		sprMediumIcons1.paint(g);
						   	       }break;	
    		case COMP_ID_RESTART          : {
						   	       		  g.drawImage(
						   	       				      imgMiddleButton, 
						   	       				      _rectItems[COMP_ID_RESTART].getCenterX(), 
						   	       				      _rectItems[COMP_ID_RESTART].getCenterY(),
						   	       				      Graphics.VCENTER | Graphics.HCENTER
						   	       				     );						   	       		  
						   	       		  sprMediumIcons1.setFrame(Common.MIDDLE_RESTART);
						   	       		  sprMediumIcons1.setPosition(
						   	       				                     _rectItems[COMP_ID_RESTART].getCenterX() - ( sprMediumIcons1.getWidth() >> 1), 
						   	       				                     _rectItems[COMP_ID_RESTART].getCenterY() - ( sprMediumIcons1.getHeight() >> 1)
						   	       				                    );
						   	       		  sprMediumIcons1.paint(g);
							          }break;	
    		case COMP_ID_MAINMENU         : {
							            g.drawImage(
							            		    imgMiddleButton, 
							            		    _rectItems[COMP_ID_MAINMENU].getCenterX(), 
							            		    _rectItems[COMP_ID_MAINMENU].getCenterY(),
							            		    Graphics.VCENTER | Graphics.HCENTER
							            		   );							            
							            sprMediumIcons1.setFrame(Common.MIDDLE_MENU);
							            sprMediumIcons1.setPosition(
							            		                   _rectItems[COMP_ID_MAINMENU].getCenterX() - ( sprMediumIcons1.getWidth() >> 1), 
							            		                   _rectItems[COMP_ID_MAINMENU].getCenterY() - ( sprMediumIcons1.getHeight() >> 1)
							            	                   );
							            sprMediumIcons1.paint(g);
							            }break;	
 	     	} 
    		// The selector is drawn last so it sits over the button and icon.
    		if( _bSelected == true) 
    		{
    			if( _bSelected == true) 
    			{
        	  		g.drawImage(
        	  				   imgMiddleSelector, 
        	  				   _rectItems[_iDx].getCenterX(), 
        	  				   _rectItems[_iDx].getCenterY(),
        	  				   Graphics.VCENTER | Graphics.HCENTER
        	  			   );
            	}
    		}
	}
	

	/**
	 * Draws a horizontal bar from a three-frame sprite: frame 0 is the left cap, frame 1 the
	 * repeated middle and frame 2 the right cap. The clip is reset to the full screen at the end.
	 * For an 8 pixel sprite and a width of 40, five middle tiles are drawn, clipped to x+8 through
	 * x+32, and then caps go at x and x+32.
	 */
	private void paint3x1Skin(int x, int y, int width, Sprite spr, Graphics g)
	{
		// The clip keeps the middle tiles out of the cap areas at both ends.
		g.setClip( x + ((Layer) spr).getWidth(), y, width - ( ((Layer) spr).getWidth() << 1), ((Layer) spr).getHeight());
		spr.setFrame(1);
		// width / tile middle tiles are laid from x; the clip trims the overhang.
		for( int i = 0; i < width / ((Layer) spr).getWidth(); i++ ) 
		{	
			spr.setPosition(x + i * ((Layer) spr).getWidth(), y);
			spr.paint(g);
		}	
		
		// Widening the clip to the full bar lets the caps draw.
		g.setClip( x, y, width, ((Layer) spr).getHeight());		
		spr.setFrame(0);
		spr.setPosition(x, y);
		spr.paint(g);
		spr.setFrame(2);
		spr.setPosition(x + width - ((Layer) spr).getWidth(), y);		
		spr.paint(g);
		
		// Later drawing would otherwise stay clipped to this bar.
		g.setClip(0, 0, _WIDTH, _HEIGHT);
	}
	/**
	 * Shows moves left as the limit minus MainCanvas.moveCounter; the value is not clamped here.
	 * _rect follows the top bar's slide animation (component 5) and uses the upper two thirds of
	 * the bar.
	 */
	private void paintMoves(Graphics g) 
	{	
		// With a limit of 20 and 23 moves made, this shows -3; only paintLevelGoal clamps at zero.
		String _s     = (Level._iMoves - MainCanvas.moveCounter) + "";
		Rectangle _rect = new Rectangle(0,
				                        0-(_animationComponents[5]._iDefaultY-_animationComponents[5]._defaultRectangle.y),
				                        _WIDTH, 
				                        (imgTopBar.getHeight()/3)*2);
		_ptMoves.prepareText(_s, _rectTop.width );	
		int iTextShiftY = 0;
		
		
		_sprTopbarStats.setFrame(0);
		// The counter background frame is centered in _rect, and the number is drawn centered over
		// it.
		_sprTopbarStats.setPosition(_rect.getCenterX()-(_sprTopbarStats.getWidth()>>1), _rect.getCenterY()-(_sprTopbarStats.getHeight()>>1));
		_sprTopbarStats.paint(g);
		
		_ptMoves.drawText(g, _rect , iTextShiftY, Graphics.VCENTER | Graphics.HCENTER);	
	}
	
	/**
	 * Same layout as paintMoves, but the number is the seconds left: Level._lTime minus
	 * getTimeInSec, shown as 0 once negative. With 60 seconds and 65 elapsed it shows 0.
	 */
	private void paintTime(Graphics g) 
	{	
		// The difference is computed twice, once for the test and once for the value.
		String _s     = ( ( Integer.toString(( (int)Level._lTime - RMSObjects.game.getTimeInSec()) < 0 ? 0 : ( (int)Level._lTime - RMSObjects.game.getTimeInSec()))) ) + "";
		Rectangle _rect = new Rectangle(0,
				                        0-(_animationComponents[5]._iDefaultY-_animationComponents[5]._defaultRectangle.y),
				                        _WIDTH, 
				                        (imgTopBar.getHeight()/3)*2);
		
		_ptMoves.prepareText(_s, _rectTop.width );	
		int iTextShiftY = 0;
		
		_sprTopbarStats.setFrame(0);
		_sprTopbarStats.setPosition(_rect.getCenterX() - (_sprTopbarStats.getWidth()>>1),
			                        _rect.getCenterY() - (_sprTopbarStats.getHeight()>>1));
		_sprTopbarStats.paint(g);
		
		_ptMoves.drawText(g, _rect , iTextShiftY, Graphics.VCENTER | Graphics.HCENTER);	
	}
	
	/**
	 * Score bar left of center. Its width is three bar-sprite heights and its right edge is one
	 * stats-sprite width left of the screen center. It is vertically centered on the line one
	 * third down the top bar.
	 */
	private void paintScore(Graphics g) 
	{	
		Sprite sprBar = Resources.resSprs[Resources._SPR_TOP_BAR_2];
		String _s = Integer.toString( gameScore ) + "";
		// With a 16 pixel high bar sprite the bar is 48 wide.
		int width = ((Layer) sprBar).getHeight() * 3 ;
		
		// Mirrors paintLevelGoal's bar on the other side of the center.
		Rectangle _rect = new Rectangle((MainCanvas.WIDTH >> 1) - width - ((Layer) _sprTopbarStats).getWidth(), 
				                        (imgTopBar.getHeight() / 3)  - (((Layer) sprBar).getHeight() >> 1), 
				                        width, 
				                        ((Layer) sprBar).getHeight());
		paint3x1Skin(_rect.x, _rect.y, _rect.width, sprBar, g);		
		
		_ptGameScore.prepareText(_s, _rectTop.width );	
		int iTextShiftY = 0;		
		// The right edge is pulled in by half a tile so right-aligned digits clear the cap.
		_rect.width -= ((Layer) sprBar).getWidth() >> 1;		
		_ptGameScore.drawText(g, _rect , iTextShiftY, Graphics.RIGHT | Graphics.VCENTER);	
	}
	/**
	 * Goal counter bar right of center: an icon from _SPR_TOP_BAR_ICONS followed by "X" and the
	 * remaining count. Negative counts show as 0.
	 */
	private void paintLevelGoal(int icon, int value, Graphics g) 
	{	
		// Goal counts are shown clamped at 0.
		if( value < 0 ) value = 0;
		String _s = "X" + Integer.toString( value ) + " ";		
		Sprite sprBar = Resources.resSprs[Resources._SPR_TOP_BAR_2];
		int width = ((Layer) sprBar).getHeight() * 3 ;
		
		Rectangle _rect = new Rectangle((MainCanvas.WIDTH >> 1) + ((Layer) _sprTopbarStats).getWidth(), 
				                        (imgTopBar.getHeight() / 3)  - (((Layer) sprBar).getHeight() >> 1), 
				                        width, 
				                        ((Layer) sprBar).getHeight());
		paint3x1Skin(_rect.x, _rect.y, _rect.width, sprBar, g);
		
		Rectangle _rectRight  = new Rectangle(_rect);
		// The text starts 3/8 of the way along: width 60 gives 30 - 7 = 23.
		_rectRight.x   += (_rectRight.width >> 1) - (_rectRight.width >> 3);
		
		_ptGameScore.prepareText(_s, _rectTop.width );	
		int iTextShiftY = 0;
		_ptGameScore.drawText(g, _rectRight, iTextShiftY, Graphics.LEFT | Graphics.VCENTER);
		
		Resources.resSprs[Resources._SPR_TOP_BAR_ICONS].setFrame(icon);
		// The shift binds last, so the icon is centered in the strip before the text: (23 - 13) >>
		// 1 = 5 for a 13 pixel icon.
		Resources.resSprs[Resources._SPR_TOP_BAR_ICONS].setPosition(
				                                                    _rect.x + ((_rect.width >> 1) - (_rect.width >> 3) - ((Layer) Resources.resSprs[Resources._SPR_TOP_BAR_ICONS]).getWidth() >> 1), 
				                                                    _rect.y + ((((Layer) sprBar).getHeight() - ((Layer) Resources.resSprs[Resources._SPR_TOP_BAR_ICONS]).getHeight()) >> 1));
		Resources.resSprs[Resources._SPR_TOP_BAR_ICONS].paint(g);
	}
	/**
	 * Star progress bar across the middle half of the screen. The fill grows with the score up to
	 * the Hig threshold. Star markers sit at the Min and Mid threshold positions and at the right
	 * end. A marker uses frame 0 only when the score is strictly above its threshold.
	 */
	private void paintStars(Graphics g) 
	{	
		Sprite sprBg = Resources.resSprs[Resources._SPR_SCORE_BAR_BG];
		Sprite sprFill = Resources.resSprs[Resources._SPR_SCORE_BAR];
		Sprite sprStars = Resources.resSprs[Resources._SPR_TOP_BAR_STARS];
		
		// The bar sits one and a half bar heights above the bottom of the top bar.
		int y = imgTopBar.getHeight() - ((Layer) sprBg).getHeight() - (((Layer) sprBg).getHeight() >> 1);
		score = gameScore;
		// A quarter of the width is left free on each side, so barW is half the width.
		int offset = _WIDTH >> 2;
		int barW   = _WIDTH - (offset << 1); 
		
		
		int fillOffset = (((Layer) sprBg).getHeight() - ((Layer) sprFill).getHeight()) >> 1;
		
		// Scaling by 128 keeps precision in integer maths. With Hig 3000 and an inner width of
		// 120, the divisor is 384000 / 120 = 3200; a score of 1500 then fills 192000 / 3200 = 60
		// pixels, half the bar.
		int scoreClip = (score << 7) / ( (Level._iScoreHig << 7) / (barW - (fillOffset << 1)) );
		if( scoreClip > (barW - (fillOffset << 1)) ) scoreClip = (barW - (fillOffset << 1));

		paint3x1Skin(offset, y, barW, sprBg, g);
	
		paint3x1Skin(offset + fillOffset, y + fillOffset, scoreClip, sprFill, g);
		
		int starY = y + (((Layer) sprBg).getHeight() >> 1) - (((Layer) sprStars).getHeight() >> 1);
		
		// The same scaling over the full barW places each threshold marker; Min 1000 of Hig 3000
		// on a 120 pixel bar lands 40 pixels in, minus half a star.
		int starX = offset + ( (Level._iScoreMin << 7) / ( (Level._iScoreHig << 7) / barW ) ) - (((Layer) sprStars).getWidth() >> 1);
		// This test is a strict greater-than; the result dialog and addScoreToTable use
		// greater-or-equal.
		sprStars.setFrame(score > Level._iScoreMin ? 0 : 1);
		sprStars.setPosition(starX, starY);
		sprStars.paint(g);
		
		starX = offset + ( (Level._iScoreMid << 7) / ( (Level._iScoreHig << 7) / barW ) ) - (((Layer) sprStars).getWidth() >> 1);
		sprStars.setFrame(score > Level._iScoreMid ? 0 : 1);
		sprStars.setPosition(starX, starY);
		sprStars.paint(g);
		
		// The last marker always sits at the right end of the bar.
		sprStars.setFrame(score > Level._iScoreHig ? 0 : 1);
		sprStars.setPosition(_WIDTH - offset - (((Layer) sprStars).getWidth() >> 1), starY);
		sprStars.paint(g);
	}
	
	

	/**
	 * Draws the top bar, then the score, then the counters for the mode, then the star bar. Modes
	 * with no branch here show only score and stars.
	 */
	private void paintGameProgressBar(Graphics g) 
	{
		g.drawImage( imgTopBar, MainCanvas.WIDTH >> 1, imgTopBar.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER );
		paintScore(g);
		// Each branch pairs a moves or time counter with an optional goal counter: escape and
		// downfall show objects left, block modes show Block.count(), and mixed time and moves
		// shows moves left.
		if( _iGameMode == Game.MODE_MOVES ) 
		{
			paintMoves(g);
		} else if( _iGameMode == Game.MODE_TIME_ATTACK ) 
		{
			paintTime(g);
		} else if( _iGameMode == Game.MODE_ESCAPE ) 
		{
			paintMoves(g);
			paintLevelGoal(2, Level._iEscapeObjCount - Game._iProgressSecondary, g);

		} else if( _iGameMode == Game.MODE_FALL ) 
		{
			paintMoves(g);
			paintLevelGoal(0 , Level._iDownfallObjCount - Game._iProgressSecondary, g);
		} else if( _iGameMode == Game.MODE_MIXED_TIME_AND_BLOCKS ) 
		{
			paintTime(g);
			paintLevelGoal(1, Block.count(), g);
		} else if( _iGameMode == Game.MODE_BLOCK ) 
		{
			paintMoves(g);
			paintLevelGoal(1, Block.count(), g);
		}
		else if( _iGameMode == Game.MODE_MIXED_TIME_AND_MOVES ) 
		{
			paintTime(g);
			paintLevelGoal(3, Level._iMoves - MainCanvas.moveCounter, g);
		} 
		// Drawn after the counters, over the lower part of the top bar.
		paintStars(g);
	}
	
	/**
	 * Draws the dialog frame as a nine-part grid from sprWindow frames 0 to 8. The corners are
	 * placed on rectDialogInstr, and the edges and center are tiled across rectSmallDialogInstr.
	 * In the result dialog the top row uses sprResult instead. The boolean arguments do not affect
	 * the drawing.
	 */
	private void paintWindow(Graphics g, boolean bSmall, boolean bBig, boolean bInstructions) 
	{		
		Sprite sprite = sprWindow;
		// Only the top row and top corners change sprite; the sides, center and bottom stay on
		// sprWindow.
		if (_iStatus == STATUS_RESULTDIALOG) 
		{
			sprite = sprResult;
		}
			//TOP
			for (int x=rectSmallDialogInstr.x; x<rectSmallDialogInstr.getRight(); x+=((Layer) sprWindow).getWidth()) 
			{
		        // The last tile is pulled back to end flush with the inner edge. For an inner
		        // width of 100 and 16 pixel tiles it goes at 84 instead of 96, overlapping the
		        // previous tile. This also ends the loop.
		        if (x+((Layer) sprWindow).getWidth() > rectSmallDialogInstr.getRight())
		        { 
		        	x=rectSmallDialogInstr.getRight()-((Layer) sprWindow).getWidth();
		        }
				sprite.setFrame(1);
				sprite.setPosition(x,rectDialogInstr.y);
			    sprite.paint(g);
			    //BOTTOM
			    sprWindow.setFrame(7);
			    sprWindow.setPosition(x,rectDialogInstr.getBottom()-((Layer) sprWindow).getHeight());
			    sprWindow.paint(g);     
			}
			
		   //LEFT
		   for(int y=rectSmallDialogInstr.y; y<rectSmallDialogInstr.getBottom(); y+=((Layer) sprWindow).getHeight()) 
		   {
			   if (y+((Layer) sprWindow).getHeight() > rectSmallDialogInstr.getBottom())
			   {
				    y=rectSmallDialogInstr.getBottom()-((Layer) sprWindow).getHeight();
			   }
		       
			    sprWindow.setFrame(3);
		 		sprWindow.setPosition(rectDialogInstr.x,y);
		 		sprWindow.paint(g);	
		 		 //RIGHT
			    sprWindow.setFrame(5);
	            sprWindow.setPosition(rectDialogInstr.getRight()-((Layer) sprWindow).getWidth(),y);
	            sprWindow.paint(g);   
		   }
		   
		 //CENTER
		   for(int y=rectSmallDialogInstr.y; y<rectSmallDialogInstr.getBottom(); y+=((Layer) sprWindow).getHeight()) 
		   {
			   // The center fill uses the same flush-end rule in both directions.
			   for (int x=rectSmallDialogInstr.x; x<rectSmallDialogInstr.getRight(); x+=((Layer) sprWindow).getWidth()) 
			   {
			        if (x+((Layer) sprWindow).getWidth() > rectSmallDialogInstr.getRight())
			        {
			        	x=rectSmallDialogInstr.getRight()-((Layer) sprWindow).getWidth();
			        }
		   		    sprWindow.setFrame(4);
			        sprWindow.setPosition(x,y);
			        sprWindow.paint(g);  
			   }
		   }
		   
		 //TOP LEFT
           sprite.setFrame(0);
		   sprite.setPosition(rectDialogInstr.x,rectDialogInstr.y);
		   sprite.paint(g);
		   
		   //TOP RIGHT
		   sprite.setFrame(2);
		   sprite.setPosition(rectDialogInstr.getRight()-((Layer) sprite).getWidth(),rectDialogInstr.y);
		   sprite.paint(g);
		   
		   //BOTTOM LEFT
		   sprWindow.setFrame(6);
		   sprWindow.setPosition(rectDialogInstr.x,rectDialogInstr.getBottom()-((Layer) sprWindow).getHeight());
		   sprWindow.paint(g);   
		   
		   //BOTTOM RIGHT
		   sprWindow.setFrame(8);
		   sprWindow.setPosition(rectDialogInstr.getRight()-((Layer) sprWindow).getWidth(),rectDialogInstr.getBottom()-((Layer) sprWindow).getHeight());
		   sprWindow.paint(g);	
	
	}
	
    /**
     * Arrows are drawn only when the instructions text is at least as tall as _rectText. textMove,
     * dragUp and dragDown use the same test.
     */
    private void paintArrows(Graphics g)
    {
    	// When the text fits, no arrows are drawn and scrolling is disabled.
    	if (_ptInstructions.getTextHeight()<_rectText.height)
    	{
    		System.out.println("nothing");
    	}
    	else 
    	{
    		if(_bScrollUP) 
    		{
    			g.drawImage(
    					    imgArrowUp, 
    					    _rectItems[COMP_ID_ARR_UP].getCenterX(), 
    				        _rectItems[COMP_ID_ARR_UP].getCenterY(),
    				        Graphics.HCENTER | Graphics.VCENTER
    				       );
    			
    		}
    		if( _bScrollDOWN ) 
    		{
    			g.drawImage(
    					    imgArrowDown, 
    					    _rectItems[COMP_ID_ARR_DOWN].getCenterX(), 
    				        _rectItems[COMP_ID_ARR_DOWN].getCenterY(),
    				        Graphics.HCENTER | Graphics.VCENTER
    				       );
    		}
		}
	}
  
    /**
     * The offset shifts the text up inside _rectText; the clamping in textMove keeps the last line
     * at the bottom edge.
     */
    private void paintInstructionsTxt(Graphics g) 
	{
		_ptInstructions.drawText(g, _rectText , _iTextOffsetY, Graphics.TOP | Graphics.HCENTER);
	}
  
    /**
     * Picks the tutorial text and draws it vertically centered in _rectText, using a rectangle as
     * tall as the wrapped text.
     */
    private void paintTutorialTxt(Graphics g) 
	{
		
    	String _sTutotialTxt="";
    	// The first page shows only while MainCanvas.controlsTut is 0. The tutorial key handler
    	// raises it and replays this status, so the next pass shows the mode page.
    	if (MainCanvas.controlsTut==0 && level==0)
    	{
    		_sTutotialTxt= Resources.resTexts[0].getHashedString(29);
    	}
    	else 
    	{
    		// Modes without a case leave the text empty.
    		switch( _iGameMode )
			  {
				  case Game.MODE_MOVES:
				  {
					  
					  _sTutotialTxt= Resources.resTexts[0].getHashedString(31);
				  }
				  break;
				  
				  case Game.MODE_TIME_ATTACK:
				  {
					  
					  _sTutotialTxt= Resources.resTexts[0].getHashedString(35);
				  }
				  break;
				  
				  case Game.MODE_ESCAPE:
				  {
					  
					  _sTutotialTxt= Resources.resTexts[0].getHashedString(33);
				  }
				  break;
				  
				  case Game.MODE_FALL:
				  {
					  
					  _sTutotialTxt= Resources.resTexts[0].getHashedString(34);
				  }
				  break;
				  
				 
				  case Game.MODE_BLOCK:
				  {
					  
					  _sTutotialTxt= Resources.resTexts[0].getHashedString(32);
				  }
				  break;
				  
			  }   	
    	}
	
	 boolean _bShitDevice=false;
	
	 if (_WIDTH==176 && _HEIGHT==208)
	 {
		 _bShitDevice=true;
	 }
	 
	 if (_WIDTH==176 && _HEIGHT==220)
	 {
		 _bShitDevice=true;
	 }
	 if (_WIDTH==208 && _HEIGHT==208)
	 {
		 _bShitDevice=true;
	 }
	 
	 if (MainCanvas._bFranceLang==true)
	 {
		 _bShitDevice=true;
	 }
		
	 if (_bShitDevice)
	 {
		 _ptGameTutorial.prepareText(_sTutotialTxt, _rectText.width);	
		 // The rectangle's top is the text center minus half the text height, so the text block is
		 // centered on _rectText.
		 Rectangle _rectTmp = new Rectangle(_rectText.x, _rectText.getCenterY() -( _ptGameTutorial.getTextHeight() >> 1), _rectText.width, _ptGameTutorial.getTextHeight());
		 _ptGameTutorial.setLineHeightCorrection( -2 );
		 _ptGameTutorial.drawText(g, _rectTmp, 0, Graphics.TOP | Graphics.HCENTER);
	 }
	 else
	 {
		 _ptGameTutorial.prepareText(_sTutotialTxt, _rectText.width);	
		 Rectangle _rectTmp = new Rectangle(_rectText.x, _rectText.getCenterY() -( _ptGameTutorial.getTextHeight() >> 1), _rectText.width, _ptGameTutorial.getTextHeight());
		 _ptGameTutorial.setLineHeightCorrection( -2 );
		 _ptGameTutorial.drawText(g, _rectTmp, 0, Graphics.TOP | Graphics.HCENTER);
	 }
		
	}
    
    /**
     * Builds the goal sentence for the mode from text entries and Level values. It draws "level N"
     * above and the goal text below, with the mode icon or icons between. Modes without a case get
     * no sentence and no icon.
     */
    private void paintLevelGoalTxt(Graphics g) 
	{
		  String _sGoalsTxt="";
		  // Each case joins text entries with the level's move, time, object and score-threshold
		  // values.
		  switch( _iGameMode )
		  {
			  case Game.MODE_MOVES:
			  {
				_sGoalsTxt+= Resources.resTexts[0].getHashedString(43)+ " ";
				_sGoalsTxt+= Level._iMoves+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(44)+". ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+ " ";
				_sGoalsTxt+=  Level._iScoreMin+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
			  case Game.MODE_TIME_ATTACK:
			  {
				 _sGoalsTxt+= Resources.resTexts[0].getHashedString(36)+" ";
				 _sGoalsTxt+= Level._iScoreMin +" ";
			     _sGoalsTxt+= Resources.resTexts[0].getHashedString(37)+" ";
			     _sGoalsTxt+= Resources.resTexts[0].getHashedString(45)+" ";
				 _sGoalsTxt+= Level._lTime +" ";
				 _sGoalsTxt+=  Resources.resTexts[0].getHashedString(46);
			  }
			  break;
			  
			  case Game.MODE_ESCAPE:
			  {
				_sGoalsTxt+= Resources.resTexts[0].getHashedString(39)+ " ";
				_sGoalsTxt+= Level._iEscapeObjCount+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(59)+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(43)+ " ";
				_sGoalsTxt+=  Level._iMoves+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(48)+ ". ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+" ";
				_sGoalsTxt+=  Level._iScoreMin+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
			  case Game.MODE_FALL:
			  {
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(41)+ " ";
				_sGoalsTxt+=  Level._iDownfallObjCount+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(42)+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(47)+" ";
				_sGoalsTxt+=  Level._iMoves+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(48)+". ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+" ";
				_sGoalsTxt+=  Level._iScoreMin+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
			  case Game.MODE_MIXED_TIME_AND_BLOCKS:
			  {
				   _sGoalsTxt+=  Resources.resTexts[0].getHashedString(38)+" ";
				   _sGoalsTxt+=  Resources.resTexts[0].getHashedString(45)+" ";
				   _sGoalsTxt+=  Level._lTime+" ";
				   _sGoalsTxt+=  Resources.resTexts[0].getHashedString(46)+". ";
				   _sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+" ";
				   _sGoalsTxt+=  Level._iScoreMin +" ";
				   _sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
			  case Game.MODE_BLOCK:
			  {
				     _sGoalsTxt+=  Resources.resTexts[0].getHashedString(38)+"\n";
					 _sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+" ";
					 _sGoalsTxt+=  Level._iScoreMin+" ";
					 _sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
			  case Game.MODE_MIXED_TIME_AND_ESCAPE:
			  {
				_sGoalsTxt+= Resources.resTexts[0].getHashedString(39)+ " ";
				_sGoalsTxt+= Level._iEscapeObjCount+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(40)+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(45)+ " ";
				_sGoalsTxt+=  Level._lTime+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(46)+ ". ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+" ";
				_sGoalsTxt+=  Level._iScoreMin+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
			  case Game.MODE_MIXED_TIME_AND_MOVES:
			  {
				_sGoalsTxt+= Resources.resTexts[0].getHashedString(43)+ " ";
				_sGoalsTxt+= Level._iMoves+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(44)+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(45)+ " ";
				_sGoalsTxt+=  Level._lTime+ " ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(46)+ ". ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(36)+" ";
				_sGoalsTxt+=  Level._iScoreMin+" ";
				_sGoalsTxt+=  Resources.resTexts[0].getHashedString(37);
			  }
			  break;
			  
		  }
		  // Both texts wrap to the text area width.
		  _ptGameTxts.prepareText(_sGoalsTxt,_rectText.width);
		  _ptGameTxts2.prepareText(Resources.resTexts[0].getHashedString(8)+" "+(actualLevel+1),_rectText.width);		
		  // The goal text's top is pushed down by half an icon and half the level label from a
		  // centered position, which leaves the icon row between the two texts.
		  Rectangle _rectTmp = new Rectangle(_rectText.x, 
		                                     _rectText.getCenterY() -( _ptGameTxts.getTextHeight() >> 1) +(((Layer) sprGameMode).getHeight() >> 1)+(_ptGameTxts2.getTextHeight() >> 1), 
		                                     _rectText.width, 
		                                     _ptGameTxts.getTextHeight());
		  
		  // The level label is pushed up by the same amounts. It uses the goal text's height for
		  // its rectangle, which only matters if the label wraps.
		  Rectangle _rectTmp2 = new Rectangle(_rectText.x, 
				                              _rectText.getCenterY() -( _ptGameTxts.getTextHeight() >> 1) -(((Layer) sprGameMode).getHeight() >> 1)-(_ptGameTxts2.getTextHeight() >> 1), 
				                              _rectText.width, 
				                              _ptGameTxts.getTextHeight());
		  _ptGameTxts2.setLineHeightCorrection( -2 );
		  _ptGameTxts2.drawText(g, _rectTmp2, 0, Graphics.TOP | Graphics.HCENTER);
		  
		  // The icons sit directly above the goal text.
		  switch( _iGameMode )
		  {
			  case Game.MODE_MOVES:
				  {
					  sprGameMode.setFrame(0);
					  sprGameMode.setPosition((_WIDTH-((Layer) sprGameMode).getWidth())>>1, _rectTmp.y-((Layer) sprGameMode).getHeight());
					  sprGameMode.paint(g);
				  }break;
			  case Game.MODE_TIME_ATTACK:
			  {
				  sprGameMode.setFrame(4);
				  sprGameMode.setPosition((_WIDTH-((Layer) sprGameMode).getWidth())>>1, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
			  }break;
			  
			  case Game.MODE_ESCAPE:
			  {
				  sprGameMode.setFrame(2);
				  sprGameMode.setPosition((_WIDTH-((Layer) sprGameMode).getWidth())>>1, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
			  }break;
			  
			  case Game.MODE_FALL:
			  {
				  sprGameMode.setFrame(1);
				  sprGameMode.setPosition((_WIDTH-((Layer) sprGameMode).getWidth())>>1, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
			  }break;
			  
			  case Game.MODE_MIXED_TIME_AND_BLOCKS:
			  {
				  sprGameMode.setFrame(4);
				  // Mixed modes draw two icons overlapping around the center. For a 50 pixel icon
				  // the first spans center-40 to center+10 and the second center-10 to center+40.
				  sprGameMode.setPosition((_WIDTH>>1)-((Layer) sprGameMode).getWidth()+((Layer) sprGameMode).getWidth()/5, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
				  sprGameMode.setFrame(3);
				  sprGameMode.setPosition((_WIDTH>>1)-((Layer) sprGameMode).getWidth()/5, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g); 
			  }break;
			 
			  case Game.MODE_BLOCK:
			  {
				  sprGameMode.setFrame(3);
				  sprGameMode.setPosition((_WIDTH-((Layer) sprGameMode).getWidth())>>1, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
			  }break;
		      
			  case Game.MODE_MIXED_TIME_AND_ESCAPE:
			  {
				  sprGameMode.setFrame(4);
				  sprGameMode.setPosition((_WIDTH>>1)-((Layer) sprGameMode).getWidth()+((Layer) sprGameMode).getWidth()/5, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
				  sprGameMode.setFrame(2);
				  sprGameMode.setPosition((_WIDTH>>1)-((Layer) sprGameMode).getWidth()/5, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g); 
			  }break;
			  
			  case Game.MODE_MIXED_TIME_AND_MOVES:
			  {
				  sprGameMode.setFrame(4);
				  sprGameMode.setPosition((_WIDTH>>1)-((Layer) sprGameMode).getWidth()+((Layer) sprGameMode).getWidth()/5, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g);
				  sprGameMode.setFrame(0);
				  sprGameMode.setPosition((_WIDTH>>1)-((Layer) sprGameMode).getWidth()/5, _rectTmp.y-((Layer) sprGameMode).getHeight());
				  sprGameMode.paint(g); 
			  }break;
			  
		  }
		  _ptGameTxts.setLineHeightCorrection( -2 );	 
		  _ptGameTxts.drawText(g, _rectTmp, 0, Graphics.TOP | Graphics.HCENTER);
	
	}
	/**
	 * Chooses between two text entries for the pack by whether the star total has reached its full
	 * count, then draws the text centered in _rectText.
	 */
	private void paintLastMessageTxt(Graphics g) 
	{
		String _sLastLevelGameMessge="";
		if (_bBonusPack==false)
		{
			// The main pack compares MainCanvas.totalStars with 180, and the bonus pack compares
			// totalBonusStars with 60.
			if(MainCanvas.totalStars==180)
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(73) + " " + Resources.resTexts[0].getHashedString(74);
			else
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(72);
		}
		else
		{
			if(MainCanvas.totalBonusStars==60)
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(76);
			else
				_sLastLevelGameMessge = Resources.resTexts[0].getHashedString(75);
		}
	    _ptGameTxts.prepareText(_sLastLevelGameMessge ,_rectText.width);
	    Rectangle _rectTmp = new Rectangle(_rectText.x, _rectText.getCenterY() -( _ptGameTxts.getTextHeight() >> 1), _rectText.width, _ptGameTxts.getTextHeight());
	    _ptGameTxts.setLineHeightCorrection( -2 );		  
		_ptGameTxts.drawText(g, _rectTmp, 0, Graphics.TOP | Graphics.HCENTER);
	
	}
	
	/**
	 * Draws the quit question line by line from the center of _rectText, moving longer texts up by
	 * a fraction of the font height.
	 */
	private void paintRealyQuitMessageTxt(Graphics g) 
	{
		String _sQuitQuestion = Resources.resTexts[0].getHashedString(77);
		_ptGameTxts.prepareText(_sQuitQuestion, _rectText.width);
		
		 // Lines are drawn by hand, one font height apart.
		 int iLinesCount = _ptGameTxts.getTextLines();
		 int iY = _rectText.getCenterY() - (_ptGameTxts.getTextHeight() >> 1);

		 // 7 or more lines move up half a font height, 5 or 6 a quarter, 3 or 4 an eighth. With a
		 // 16 pixel font, 4 lines move up 2 pixels.
		 if (iLinesCount >= 7) 
		 {
			 iY -= Resources.resGFonts[0].getHeight() >> 1;
		 }
		 else if (iLinesCount >= 5) 
		 {
			 iY -= Resources.resGFonts[0].getHeight() >> 2;
		 }
		 else if (iLinesCount >= 3) 
		 {
			 iY -= Resources.resGFonts[0].getHeight() >> 3;
		 }
		 for (int i = 0; i < iLinesCount; i++) 
		 {
			Resources.resGFonts[0].drawString(
					                               g,
					                               _ptGameTxts.getText(i).toCharArray(), 
					                               _rectText.getCenterX(),
					                               iY, 
					                               Graphics.HCENTER | Graphics.TOP
						 			               );
				iY += Resources.resGFonts[0].getHeight();
		 }
	}
	
	/**
	 * VCENTER centers the restart question in _rectText without an extra rectangle.
	 */
	private void paintRestartTxt(Graphics g) 
	{
		String _sRestart = Resources.resTexts[0].getHashedString(78);
		_ptGameTxts.prepareText(_sRestart, _rectText.width);	
		_ptGameTxts.setLineHeightCorrection( -2 );		  
		_ptGameTxts.drawText(g, _rectText, 0, Graphics.VCENTER | Graphics.HCENTER);
	
	}
	
	/**
	 * A completed level takes precedence over game over; if neither holds, no text is drawn.
	 */
	private void paintResultTxt(Graphics g) 
	{
		if (RMSObjects.game.isLevelDone()) 
		{
			paintWinTxt(g);
		}
		else
		if (RMSObjects.game.isGameOver()) 
		{
			paintLoseTxt(g);
		}
	}
	
	/**
	 * Layout of the win dialog, from the top down. The red title sits at the top of the dialog,
	 * then "level N". Next come three stars rated against the same thresholds as addScoreToTable,
	 * then the score breakdown lines. Vertical steps depend on height and resolution and are
	 * checked case by case below.
	 */
	private void paintWinTxt(Graphics g) 
	{
		int iSpace = Resources.resGFonts[0].getHeight();
		
		// Only this text's height is used, in iHeight; its lines are not drawn.
		_ptGameTxts.prepareText(Resources.resTexts[0].getHashedString(56), _rectText.width - (iSpace * 2));			
		String _sTmpFinal = "";

		{
			// The base score line is the total minus the bomb, escape and downfall bonus scores,
			// so the lines add up to TOTAL.
			_sTmpFinal+= Resources.resTexts[0].getHashedString(10)+ ": " +
			(gameScore - RMSObjects.game.getBombScore() -RMSObjects.game.getEscScore() - RMSObjects.game.getDownScore())  + "\n";
			
			_sTmpFinal+= Resources.resTexts[0].getHashedString(57)+ ": " +
			RMSObjects.game.getBombScore() + "\n";
			
			// The escape and downfall bonus lines appear only in their own modes.
			_sTmpFinal+= (_iGameMode == Game.MODE_ESCAPE) ? 
			Resources.resTexts[0].getHashedString(59)+ ": " +
			RMSObjects.game.getEscScore() + "\n" : ""; 
			
			_sTmpFinal+= (_iGameMode == Game.MODE_FALL) ? 
			Resources.resTexts[0].getHashedString(58) + ": " +
			RMSObjects.game.getDownScore() + "\n" : "";
			
			if (MainCanvas.HEIGHT>220 && MainCanvas.HEIGHT!=307)
			{
				_sTmpFinal+= "TOTAL: "+gameScore;
			}
			else
			{
				_sTmpFinal+= "TOTAL: "+gameScore;
			}
		}
		
		
		_ptGameTxts2.prepareText(_sTmpFinal, _rectText.width - iSpace);
		
		boolean bEs=false;
		
		// Below 480 pixels, language code "es" shrinks the spacing by a quarter font height.
		if (MainCanvas.HEIGHT<640 && MainCanvas.HEIGHT<480)
		{
			if(Resources.getLangCode().compareTo("es") == 0)
			{
				bEs=true;//one line less
			}
		}
		
		// iTotalHeight is used only for screens 800 or taller; smaller screens recompute iY from
		// the dialog top.
		int iHeight  = _ptGameTxts.getTextHeight() + (imgStarActive.getHeight()>>1) + _ptGameTxts2.getTextHeight();
		int iSpaceY  = Resources.resGFonts[0].getHeight();
		
		if (bEs)
		{
			iSpaceY-=Resources.resGFonts[0].getHeight()>>2;
		}
		
		int iTotalHeight = iHeight + (iSpaceY << 1);
		int iY        = _rectText.getCenterY() - (iTotalHeight >> 1);

		// The title sits a quarter red-font height inside the dialog top; below 800 pixels that
		// quarter is removed again.
		int y         = rectDialogInstr.y + (fontRed.getHeight() >> 2);
		
		// Below 800 pixels, "level N" goes two red-font heights under the title, or one at 640 and
		// below. From 800 up it follows the centered block plus half a font height.
		if (MainCanvas.HEIGHT<800)
		{
			y-=fontRed.getHeight() >> 2;
			iY=y+(fontRed.getHeight() << 1);
			if (MainCanvas.HEIGHT<=640)
			{
				iY=y+fontRed.getHeight();
			}
		}
		else
		{
			iY+=fontMain.getHeight() >> 1;
		}
		//Red Color
		fontRed.drawString(g, Resources.resTexts[0].getHashedString(9).toCharArray(), _rectText.getCenterX(),  y, Graphics.HCENTER | Graphics.TOP);
		
		// Extra gaps for 360x480 and 240x400.
		if (MainCanvas.HEIGHT==480 && MainCanvas.WIDTH == 360)
		{
			iY+=fontMain.getHeight() ;
		}
		else if (MainCanvas.HEIGHT==400 && MainCanvas.WIDTH==240)
		{
			iY+=fontMain.getHeight() << 1;
		}
		
		// Create String Level: 1
		fontMain.drawString(g, (Resources.resTexts[0].getHashedString(8) + " " + (actualLevel+1) ).toCharArray(), _rectText.getCenterX(),  iY, Graphics.HCENTER | Graphics.TOP);
		iY += Resources.resGFonts[0].getHeight();

		if (MainCanvas.HEIGHT==480 && MainCanvas.WIDTH == 360)
		{
			iY+=((Layer) sprStarsActive).getHeight();
		}
		
		iY += iSpaceY;
		
		//Paint Stars
		int yStarCenter=iY-(fontMain.getHeight() >> 1)+(imgStarActive.getHeight() >> 1);
		// The small side stars are aligned so their bottom edge sits near the big star's bottom
		// edge.
		int ySmallStar=yStarCenter+(imgStarActive.getHeight() >> 1)+(((Layer) sprStarsActive).getHeight() >> 3)-((Layer) sprStarsActive).getHeight();	
		int offsetSmallStar=((Layer) sprStarsActive).getWidth() >> 3;
		
		int _iTmpPositionX= _rectText.getCenterX() - (imgStarActive.getWidth() >> 1);
		
		// At or above Hig all three stars are lit. At or above Mid the right star is unlit. At or
		// above Min only the left one is lit. Below Min no stars are drawn.
		if (gameScore>= Level._iScoreHig)
		{
			//star 1	
			sprStarsActive.setFrame(0);
			sprStarsActive.setPosition((MainCanvas.WIDTH>>1)-(((Layer) sprStarsActive).getWidth())-(imgStarActive.getWidth() >> 1)+offsetSmallStar,ySmallStar);
			sprStarsActive.paint(g);
			
			g.drawImage( imgStarActive,  MainCanvas.WIDTH>>1, yStarCenter, Graphics.HCENTER|Graphics.VCENTER);
		//star 3		
			sprStarsActive.setFrame(1);
			sprStarsActive.setPosition((MainCanvas.WIDTH>>1)+(imgStarActive.getWidth() >> 1)-offsetSmallStar,ySmallStar);
			sprStarsActive.paint(g);
		}

		else if (gameScore>= Level._iScoreMid)
		{
			//star 1	
			sprStarsActive.setFrame(0);
			sprStarsActive.setPosition((MainCanvas.WIDTH>>1)-(((Layer) sprStarsActive).getWidth())-(imgStarActive.getWidth() >> 1)+offsetSmallStar,ySmallStar);
			sprStarsActive.paint(g);
			
			g.drawImage( imgStarActive,  MainCanvas.WIDTH>>1, yStarCenter, Graphics.HCENTER|Graphics.VCENTER);
				
			//star 3		
			sprStarsInactive.setFrame(1);
			sprStarsInactive.setPosition((MainCanvas.WIDTH>>1)+ (imgStarActive.getWidth() >> 1)-offsetSmallStar,ySmallStar);
			sprStarsInactive.paint(g);
		}
		else if (gameScore>=Level._iScoreMin)
		{
			//star 1	
			sprStarsActive.setFrame(0);
			sprStarsActive.setPosition((MainCanvas.WIDTH>>1)-(((Layer) sprStarsActive).getWidth())-(imgStarActive.getWidth() >> 1)+offsetSmallStar,ySmallStar);
			sprStarsActive.paint(g);

			g.drawImage( imgStarInactive,  MainCanvas.WIDTH>>1, yStarCenter, Graphics.HCENTER|Graphics.VCENTER);
					
			//star 3		
			sprStarsInactive.setFrame(1);
			sprStarsInactive.setPosition((MainCanvas.WIDTH>>1)+ (imgStarActive.getWidth() >> 1)-offsetSmallStar,ySmallStar);
			sprStarsInactive.paint(g);
		}
	
		// The breakdown starts half a big star below the star row plus spacing, and one more
		// red-font height below 800 pixels.
		iY += imgStarActive.getHeight() >> 1;
		
		if (MainCanvas.HEIGHT==480 && MainCanvas.WIDTH == 360)
		{
			iY+=((Layer) sprStarsActive).getHeight();
		}
		
		iY += iSpaceY;
		
		if (MainCanvas.HEIGHT<800)
		{
			iY+= fontRed.getHeight();
		}
		
		// The breakdown lines are drawn one by one, a font height apart.
		for (int i = 0; i < _ptGameTxts2.getTextLines(); i++) 
		{	
			Resources.resGFonts[0].drawString(
					                                g, _ptGameTxts2.getText(i).toCharArray(), 
					                                _rectText.getCenterX(), iY, 
					                                Graphics.HCENTER | Graphics.TOP
						 			                );
			iY += Resources.resGFonts[0].getHeight();
		}
	}
	
	/**
	 * Lose dialog with a red title, "level N", then the reason for losing, text entry 52 and the
	 * total. Unknown lose modes fall back to the same text as running out of options.
	 */
	private void paintLoseTxt(Graphics g) 
	{
		int iSpace = Resources.resGFonts[0].getHeight();
		_ptGameTxts.prepareText(Resources.resTexts[0].getHashedString(60),_rectText.width - iSpace);
		String _sTmpFinal = "";
		
		// The reason text comes from the game's lose mode.
		switch( RMSObjects.game.getLoseMode() ) 
		{
		    case Game.LOSE_OUT_OF_MOVES  : _sTmpFinal+= Resources.resTexts[0].getHashedString(63); break;
		    case Game.LOSE_OUT_OF_OPTIONS  : _sTmpFinal+= Resources.resTexts[0].getHashedString(61); break;       
		    case Game.LOSE_OUT_OF_TIME  : _sTmpFinal+= Resources.resTexts[0].getHashedString(64); break;
		    case Game.LOSE_BUBBLE_ESCAPED  : _sTmpFinal+= Resources.resTexts[0].getHashedString(62); break;
		    default : _sTmpFinal+= Resources.resTexts[0].getHashedString(61); break;
		}
		
		_sTmpFinal+= "\n" ;
		// The reason and the following entry are separated by a line break, and TOTAL by a blank
		// line.
		_sTmpFinal+= Resources.resTexts[0].getHashedString(52);
		
		
		_sTmpFinal+= "\n\nTOTAL: " + gameScore; 

		
		_ptGameTxts2.prepareText(_sTmpFinal, _rectText.width);
		
		int iHeight  = _ptGameTxts.getTextHeight() + _ptGameTxts2.getTextHeight();
		int iSpaceY  = Resources.resGFonts[0].getHeight() << 1;
		
		
		int iTotalHeight = iHeight + iSpaceY;
		int iY        = _rectText.getCenterY() - (iTotalHeight >> 1);
		// The title is placed like the win dialog's; the body starts from a centered position
		// instead of the dialog top.
		int y         = rectDialogInstr.y + (fontRed.getHeight() >> 2);
			if (MainCanvas.HEIGHT<800)
			{
				y-=fontRed.getHeight() >> 2;
			}
		
			
		fontRed.drawString(g, Resources.resTexts[0].getHashedString(79).toCharArray(), _rectText.getCenterX(), y, Graphics.HCENTER | Graphics.TOP);
	
		// Create String Level: 1
		iY += fontMain.getHeight() >> 1;
		

		fontMain.drawString(g, 
				                                        (Resources.resTexts[0].getHashedString(8) + " " + (actualLevel+1) ).toCharArray(), 
				                                        _rectText.getCenterX(), 
				                                        iY, 
				                                        Graphics.HCENTER | Graphics.TOP);
		iY += iSpaceY;
          		
		for (int i = 0; i < _ptGameTxts2.getTextLines(); i++) 
		{	
			Resources.resGFonts[0].drawString(
					g, _ptGameTxts2.getText(i).toCharArray(), 
					_rectText.getCenterX(), iY, 
					Graphics.HCENTER | Graphics.TOP
						 			                );
			iY += Resources.resGFonts[0].getHeight();
		}
	}
	
    private int score = 0;
    private String stars="";
 /**
  * Bottom-right small-button rectangle, set in calculatePositions and used by paintRightFK outside
  * the result and confirmation dialogs.
  */
 private Rectangle rectFK;
	/**
	 * Draws the soft-key buttons for the status, matching what keyReleased accepts there. During
	 * play only the pause key shows. A failed result shows back and restart. A completed one shows
	 * back, next and replay. Confirmations show yes and no.
	 */
	private void paintFK(Graphics g) 
	{	
		if (_iStatus== STATUS_GAME ) 		                                                         
		{	
			//pause
			paintRightFK(Common.SMALL_PAUSE, 0, g,sprSmallIcons);		
		}
		else if (_iStatus== STATUS_RESULTDIALOG) 
		{
			// After game over, the center button replays through action 5 and the left key goes to
			// level select, as keyReleasedResult handles them.
			if( RMSObjects.game.isGameOver() )
			{
				//back
				paintLeftFK(Common.MIDDLE_PREV, 0, g, sprMediumIcons1);
				//restart	
				paintMiddleBtn(Common.BIG_RESTART, g, sprBigIcons);
			}
			else if( RMSObjects.game.isLevelDone() ) 
			{
				//back
				paintLeftFK(Common.MIDDLE_PREV, 0, g, sprMediumIcons1);
				// The next-level button shows only below index 79, the same limit
				// keyReleasedResult checks before advancing.
				if (actualLevel<79)
				{
					paintMiddleBtn(Common.BIG_START, g, sprBigIcons);
				}
				
				//restart	
				paintRightFK(Common.MIDDLE_RESTART, 0, g, sprMediumIcons1);
			
			}
		}
		else if (_iStatus== STATUS_INSTRUCTIONS) 
		{
			paintRightFK(Common.SMALL_ARROW, 0, g,sprSmallIcons);	
		}
		else if (_iStatus== STATUS_INGAMEMENU) 
		{
			paintRightFK(Common.SMALL_ARROW, 0, g,sprSmallIcons);	
		}
		
		else if (_iStatus== STATUS_TUTORIAL) 
		{	
			//yes
			paintLeftFK(Common.MIDDLE_YES, 0, g, sprMediumIcons2);	
		}
		else if (_iStatus== STATUS_STARTSCREEN) 
		{	
			//yes
			paintLeftFK(Common.MIDDLE_YES, 0, g, sprMediumIcons2);	
		}
		else if (_iStatus== STATUS_LAST_MESSAGE) 
		{	
			//back
			paintRightFK(Common.MIDDLE_PREV, 0, g, sprMediumIcons1);	
		}
		else if (_iStatus== STATUS_RESTARTSCREEN) 
		{	
			//yes
			paintLeftFK(Common.MIDDLE_YES, 0, g, sprMediumIcons2);
			//no
			paintRightFK(Common.MIDDLE_NO, 0, g, sprMediumIcons2);
		}
		else if (_iStatus== STATUS_REALY_QUIT) 
		{	
			//yes
			paintLeftFK(Common.MIDDLE_YES, 0, g, sprMediumIcons2);
			//no
			paintRightFK(Common.MIDDLE_NO, 0, g, sprMediumIcons2);
		}
	}
	
	/**
	 * Draws the left soft key. In the result dialog a middle button is right-aligned to the hint
	 * rectangle at the dialog's lower edge, and the method returns. Confirmation, goal and
	 * tutorial screens use a middle button centered on the hint rectangle; other statuses use a
	 * small one.
	 */
	private void paintLeftFK(int frame, int transform, Graphics g, Sprite sprite)
	{
	
		// The result layout lines up with paintMiddleBtn, a quarter button height above the dialog
		// bottom.
		if(_iStatus== STATUS_RESULTDIALOG  ) 
		{
			if (RMSObjects.game.isGameOver() || RMSObjects.game.isLevelDone())
			{
				g.drawImage(imgMiddleButton, 
							_rectItems[COMP_ID_HINT].getRight(),
		                    rectDialogInstr.getBottom()- (imgMiddleButton.getHeight() >> 2), 
							Graphics.TOP|Graphics.RIGHT);
		        
				sprite.setFrame(frame);
				sprite.setTransform(transform);
				sprite.setPosition(_rectItems[COMP_ID_HINT].getRight() -  (imgMiddleButton.getWidth() >> 1) -  (((Layer) sprite).getWidth() >> 1),
				                    rectDialogInstr.getBottom() +  (imgMiddleButton.getHeight() >> 2) - (((Layer) sprite).getHeight() >> 1));
				sprite.paint(g);
		       
				return;
			}
	    }
		
		// These statuses get the larger yes button.
		if(_iStatus== STATUS_REALY_QUIT || _iStatus== STATUS_STARTSCREEN || _iStatus== STATUS_TUTORIAL || _iStatus== STATUS_RESTARTSCREEN ) 		                                                         
		{	
			//left
			g.drawImage(imgMiddleButton, _rectItems[COMP_ID_HINT].getCenterX(), _rectItems[COMP_ID_HINT].getCenterY(),
	                   Graphics.VCENTER | Graphics.HCENTER);
			
		}
		else
		{
			//left
			g.drawImage(imgSmallButton, _rectItems[COMP_ID_HINT].getCenterX(), _rectItems[COMP_ID_HINT].getCenterY(),
	                   Graphics.VCENTER | Graphics.HCENTER);
		}
	
		sprite.setFrame(frame);
		sprite.setTransform(transform);
		sprite.setPosition(_rectItems[COMP_ID_HINT].getCenterX() -  (((Layer) sprite).getWidth() >> 1),
				            _rectItems[COMP_ID_HINT].getCenterY() - (((Layer) sprite).getHeight() >> 1));
		sprite.paint(g);
		
	}
	/**
	 * Draws the right soft key: left-aligned at the menu rectangle in the result dialog, a middle
	 * button on the menu rectangle in quit and restart, and otherwise the small button at rectFK.
	 */
	private void paintRightFK(int frame, int transform, Graphics g, Sprite sprite)
	
	{
		if(_iStatus== STATUS_RESULTDIALOG  ) 
		{
			if (RMSObjects.game.isGameOver() || RMSObjects.game.isLevelDone()) 
			{
				
				g.drawImage(imgMiddleButton,
							_rectItems[COMP_ID_MENU].x,
							rectDialogInstr.getBottom() - (imgMiddleButton.getHeight() >> 2), 
							Graphics.TOP|Graphics.LEFT);
				
				sprite.setFrame(frame);
				sprite.setTransform(transform);
				sprite.setPosition(_rectItems[COMP_ID_MENU].x + (imgMiddleButton.getWidth() >> 1) -  (((Layer) sprite).getWidth() >> 1),
				                    rectDialogInstr.getBottom() + (imgMiddleButton.getHeight() >> 2) - (((Layer) sprite).getHeight() >> 1));
				sprite.paint(g);
				return;	
			}
		}
		
		// Only the confirmations put the right key on the menu rectangle; play, menu and
		// instructions use the corner position.
		if(_iStatus== STATUS_REALY_QUIT || _iStatus== STATUS_RESTARTSCREEN) 
		{	
			//right
			g.drawImage(imgMiddleButton, _rectItems[COMP_ID_MENU].getCenterX(), _rectItems[COMP_ID_MENU].getCenterY(),
			  		    Graphics.VCENTER | Graphics.HCENTER);
			
			sprite.setFrame(frame);
			sprite.setTransform(transform);
			sprite.setPosition(_rectItems[COMP_ID_MENU].getCenterX() - (((Layer) sprite).getWidth() >> 1),
			                   _rectItems[COMP_ID_MENU].getCenterY() - (((Layer) sprite).getHeight() >> 1));
			sprite.paint(g);
			
			
		}
		else
		{
		   	//right
	          g.drawImage(imgSmallButton, rectFK.getCenterX(), rectFK.getCenterY(),
	                     Graphics.VCENTER | Graphics.HCENTER);
	         
	          sprite.setFrame(frame);
	          sprite.setTransform(transform);
	          sprite.setPosition(rectFK.getCenterX() - (((Layer) sprite).getWidth() >> 1),
		                         rectFK.getCenterY() - (((Layer) sprite).getHeight() >> 1));
	          sprite.paint(g);
		}
	}
	
	
	/**
	 * Returns the scoreValue of the first entry stored under game id 0 in the current pack's
	 * table, or 0 when the list is null or empty.
	 */
	private int getTopScore()
	{
		
		
		if(!_bBonusPack)
		{
			// The first element is taken as the top entry.
			Vector scores = RMSObjects.localScores.getScoresForGame(0);
			int scoresCount = 0;


			if (scores != null)
			{
			scoresCount = scores.size();
			}
			PowV2ScoreItem scoreItem = null;
			// An empty table counts as a top value of 0.
			if(scoresCount > 0)
			{
			scoreItem = (PowV2ScoreItem)scores.elementAt(0);
			return scoreItem.scoreValue;
			}
		} 
		else
		{
			Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
			int scoresCount = 0;


			if (scores != null)
			{
			scoresCount = scores.size();
			}
			PowV2ScoreItem scoreItem = null;
			if(scoresCount > 0)
			{
			scoreItem = (PowV2ScoreItem)scores.elementAt(0);
			return scoreItem.scoreValue;
			}
		}
		return 0;
	}

	/**
	 * All key handling happens on release.
	 */
	public void keyPressed(int keyCode) { };

	/**
	 * Handles a key release for the current status; most cases fall through to a repaint at the
	 * end. The up and down early returns in the tutorial and goal screens skip that repaint.
	 */
	public void keyReleased(int keyCode) 
	{
		
		switch(_iStatus) 
		{
			case STATUS_GAME: 
			{
			    // During play the right soft key opens the menu and the left one asks for a hint.
			    // The number keys 1, 3, 7 and 9 are caught before the action mapping and do
			    // nothing.
			    if( Keys.isFKRightCode(keyCode)) 
			    {
			    	setGameMenuStatus();
			    }
			    else 
				if( Keys.isFKLeftCode(keyCode) ) 
				{
					RMSObjects.game.showHint();
					
				}
			    else if (keyCode == Canvas.KEY_NUM1|| keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7) {}
				else
				if (Keys.isActionGeneratedByKey(3, keyCode))
				{
					RMSObjects.game.moveLeft();
					
				}
				else if (Keys.isActionGeneratedByKey(4, keyCode))
				{
					RMSObjects.game.moveRight();
				}
				else if (Keys.isActionGeneratedByKey(1, keyCode))
				{
					RMSObjects.game.moveUp();
				}
				else if (Keys.isActionGeneratedByKey(2, keyCode))
				{
					RMSObjects.game.moveDown();
				}
				else if (Keys.isActionGeneratedByKey(5, keyCode))
				{
					// The flag is set before DragOrDrop, as pointerReleased does for touch.
					Game.pressed=true;
					RMSObjects.game.DragOrDrop();
				}
				
			}	break;
			case STATUS_INGAMEMENU: 
			{
				// Keys 1, 3, 7 and 9 are ignored in the menu too.
				if( keyCode == Canvas.KEY_NUM1|| keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 ||keyCode == Canvas.KEY_NUM7){}
				else
				{
					keyReleasedMenuGame(keyCode);
				}
			}
			break;
			case STATUS_RESULTDIALOG:
			{
				keyReleasedResult( keyCode);
			}	
			break;
			case STATUS_INSTRUCTIONS: 
			{
				// The right soft key returns to the menu with the scroll reset and instructions
				// focused. Other keys scroll the text through textMove.
				if( keyCode == Canvas.KEY_NUM1|| keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 ||keyCode == Canvas.KEY_NUM7){}
					else
				if( Keys.isFKRightCode(keyCode)) 
				{
					startAnimation(true, STATUS_INGAMEMENU);
					_iTextOffsetY = 0;
            	    _bScrollUP = false;
            	    _bScrollDOWN = true;
            	    _iSelectedCompId = COMP_ID_INSTRUCTIONS;
				}
				_bNeedRepaint = false;		
				textMove();
				if( _bNeedRepaint )
					((Canvas)mainCanvas).repaint();
			}	
			break;
			
			case STATUS_TUTORIAL:
				
			{
				  // Up and down return without a repaint, so they do nothing here.
				  if(Keys.isActionGeneratedByKey(1, keyCode)//up 
					|| Keys.isActionGeneratedByKey(2, keyCode))return;//down
				else
				{
					if(Keys.isFKLeftCode(keyCode) || Keys.isActionGeneratedByKey(5, keyCode) )  
					{
						// controlsTut 0 replays the tutorial to show its second page and raises
						// the counter. At 1 the key moves on to the level goal. Higher values do
						// nothing.
						if (MainCanvas.controlsTut==0)
						{
							startAnimation(true,STATUS_TUTORIAL);
							MainCanvas.controlsTut++;
						}
						else
						if (MainCanvas.controlsTut==1)
						{
							startAnimation(true, STATUS_STARTSCREEN);
						}
						
					}
				}
			}	break;
			
			case STATUS_STARTSCREEN:
			{
				  if(Keys.isActionGeneratedByKey(1, keyCode)//up 
					|| Keys.isActionGeneratedByKey(2, keyCode))return;//down
				else
				{
					if(Keys.isFKLeftCode(keyCode) || Keys.isActionGeneratedByKey(5, keyCode) )  
					{
						
						startAnimation(true, STATUS_GAME);
					}
				}
			}	break;
			
			case STATUS_RESTARTSCREEN:
			
			{
				// Yes reloads the level data, clears the move counter and restarts the game before
				// returning to play. No goes back to the menu.
				if( Keys.isFKLeftCode( keyCode ) ) 
				{
					if (_bBonusPack==false)
					{
						Level.getLevel(actualLevel);
					}
					else
					{
						Level.getBonusLevel(actualLevel);
					}
					MainCanvas.moveCounter = 0;
					if( _iGameMode != Game.MODE_MIXED_TIME_AND_BLOCKS &&
						_iGameMode != Game.MODE_BLOCK) 
					{
						// lvl keeps the block scheme from the last loadLevel or next-level step.
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel,  lvl,Level._iGameColors);
					}
					else RMSObjects.game.restartGame(mainCanvas, _iGameMode,  actualLevel,  lvl,Level._iGameColors);	
					
					startAnimation(true, STATUS_GAME);
				}
				else 
				if( Keys.isFKRightCode( keyCode ) ) 
				{					
					startAnimation(true, STATUS_INGAMEMENU);			
				}
				
			}	break;
			
			
			// No returns to the menu; yes queues the main menu, which animationComponentsUpdate
			// opens after the hide pass.
			case STATUS_REALY_QUIT: 
			{
				if( Keys.isFKRightCode( keyCode ) )
				{
            	    startAnimation(true, STATUS_INGAMEMENU);
            	    
				}
				// Both checks run, so a key that matched both soft keys would leave the main menu
				// as the pending status.
				if(  Keys.isFKLeftCode(keyCode) ) 
				{
            	   startAnimation(true, STATUS_MAIN_MENU);
				}
			}	break;
			
		}
		((Canvas)mainCanvas).repaint();
	}
	
	/**
	 * Saves the save-slot record, creating it if missing, then opens the menu with restart
	 * focused. beforeInteruption calls this too, so an interruption saves before pausing.
	 */
	private void setGameMenuStatus() 
	{
		// Resolves to the same connection id as loadData.
		int rmsConnectId = getRMSConnectIdByGameType(0);

		if (!RMSObjects.rmsConnects[rmsConnectId].isExist()) 
		{
			RMSObjects.rmsConnects[rmsConnectId].create(); 
		}
		RMSObjects.rmsConnects[rmsConnectId].save();		
		
		 // The focus is set after the status change is queued; the menu shows on a later frame.
		 startAnimation(true, STATUS_INGAMEMENU);
		 _iSelectedCompId = COMP_ID_RESTART;
		 _iSelectedCompId            = COMP_ID_RESTART;
	}
/**
 * Scheme number passed to every restartGame; it is set by loadLevel and by the next-level step.
 */
int lvl=0;
	/**
	 * Moves the menu focus around the diamond of restart (top), instructions (left), sounds
	 * (bottom) and main menu (right). Left and right wrap between instructions and main menu.
	 * Action 5 activates the focused button. The right soft key resumes play whatever the focus.
	 */
	private void keyReleasedMenuGame(int keyCode) 
	{
		// Each case handles the directions away from its button, then activation.
		switch(_iSelectedCompId) 
		{
		   	case COMP_ID_INSTRUCTIONS : {
		   		// Up goes to restart, down to sounds; left and right both go to main menu,
		   		// wrapping across the row.
		   		if( Keys.isActionGeneratedByKey(1, keyCode)) 
		   		{
		   			_iSelectedCompId = COMP_ID_RESTART;
			    }
		   		else if( Keys.isActionGeneratedByKey(3, keyCode)) 
		   		{
		   			_iSelectedCompId = COMP_ID_MAINMENU;
		   		}
		   		else if( Keys.isActionGeneratedByKey(4, keyCode)) 
		   		{
		   			_iSelectedCompId = COMP_ID_MAINMENU;
		   		}
		   		else if( Keys.isActionGeneratedByKey(2, keyCode)) 
		   		{
				     _iSelectedCompId = COMP_ID_SOUNDS;
		   		}
		   		else if( Keys.isActionGeneratedByKey(5, keyCode) ) 
		   		{
					startAnimation(true, STATUS_INSTRUCTIONS);
		   		}
		   	}
			  break;
			 
			case COMP_ID_SOUNDS   : 
			{
									// Up and down both lead to restart, since sounds is the bottom
									// of the diamond.
									if(  Keys.isActionGeneratedByKey(1, keyCode)
										|| Keys.isActionGeneratedByKey(2, keyCode)) 
									{
						 				_iSelectedCompId = COMP_ID_RESTART;
		   							} 
		   			else
		   			if( Keys.isActionGeneratedByKey(4, keyCode)) 
		   			{
		   				_iSelectedCompId = COMP_ID_MAINMENU;
		   			}
		   			else 
		   					if( Keys.isActionGeneratedByKey(3, keyCode)) 
		   					{
		   						_iSelectedCompId = COMP_ID_INSTRUCTIONS;
		   					}
		   			else 
					if( Keys.isActionGeneratedByKey(5, keyCode) ) 
		   			{
					 				// Toggling sound also updates Settings.musicOn, as the pointer
					 				// path in pointerPressed does.
					 				if (mainCanvas.getSoundManager().IsSoundOn()) 
					 				{
					 					mainCanvas.getSoundManager().SetSoundOn(false);
					 					Settings.musicOn = false;						 			
					 					mainCanvas.getSoundManager().Stop();
					 				}
							else 
							{
										  mainCanvas.getSoundManager().SetSoundOn(true);
										  Settings.musicOn = true;	
										  mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
							}
			}  
									  
			}
			  break;	
		   	
		    case COMP_ID_RESTART           : 
									 // Restart is the top, so both up and down go to sounds.
									 if(  Keys.isActionGeneratedByKey(1, keyCode)) 
									 {
									                _iSelectedCompId = COMP_ID_SOUNDS;
						     		 }				
						     			else 
										if( Keys.isActionGeneratedByKey(4, keyCode)) 
									 {
									                 _iSelectedCompId = COMP_ID_MAINMENU;
									 }
									 else 
						     				if( Keys.isActionGeneratedByKey(3, keyCode)) 
									 {
									                 _iSelectedCompId = COMP_ID_INSTRUCTIONS;
									 }
									 else 
										if( Keys.isActionGeneratedByKey(2, keyCode)) 
									 {
									                 _iSelectedCompId = COMP_ID_SOUNDS;
									 }
									else if( Keys.isActionGeneratedByKey(5, keyCode) ) 
					 			     {
										startAnimation(true, STATUS_RESTARTSCREEN);
										((Canvas)mainCanvas).repaint();
									}
			  		break;	
			  		
			case COMP_ID_MAINMENU               :     	
		  			          // Main menu is the right end: right wraps to instructions, and
		  			          // action 5 asks before leaving.
		  			          if( Keys.isActionGeneratedByKey(1, keyCode))
		  			          {
		  			        	  _iSelectedCompId = COMP_ID_RESTART;
			   			       	  
			                  }
			   			      else
			   			    	  if(Keys.isActionGeneratedByKey(2, keyCode))
		  			          {
			   				          _iSelectedCompId = COMP_ID_SOUNDS;	  
					
			                  }
			 	   		         else
			 	   		    	  if( Keys.isActionGeneratedByKey(3, keyCode)) 
			 	   		    	  {
			 				          _iSelectedCompId = COMP_ID_INSTRUCTIONS;
					        
			 				      }
			   					  else 
			   						if( Keys.isActionGeneratedByKey(4, keyCode)) 
			 			          {
			 			        	 _iSelectedCompId = COMP_ID_INSTRUCTIONS;
			 			          }
			 				      else 
			 				    	  if (Keys.isActionGeneratedByKey(5, keyCode)) 
									  {
			 				    		  //ask before leaving to the main menu
			 				    		  startAnimation(true, STATUS_REALY_QUIT);
									  }
		  			          break;
        }
		  			      // Checked after the switch, so the right soft key resumes play from any
		  			      // focus.
		  			      if( Keys.isFKRightCode( keyCode )) 
		             	 {
		  			    	  startAnimation(true, STATUS_GAME);			                 
		             	 }
		  			       
		
	}
	
	/**
	 * Result dialog keys. After game over: left goes to level select with the cursor moved on,
	 * action 5 replays, and the right key does nothing. After a completed level: left saves and
	 * goes to level select, right replays, and action 5 saves and loads the next level.
	 */
	private void keyReleasedResult( int keyCode)
	{
		// Game over is checked first; keyReleasedResult is only reached in the result status.
		if(RMSObjects.game.isGameOver()) 
		{
			if( !Keys.isFKRightCode( keyCode ) )
			{
				// The later startAnimation replaces the pending start screen, so this branch ends
				// on level select.
				if( Keys.isFKLeftCode( keyCode ) )
				{
					
					stars="";
					startAnimation(true, STATUS_STARTSCREEN);	
					
					if (_bBonusPack==false)
					{
						// Advances the level-select cursor on a grid 4 columns wide, wrapping from
						// column 3 to the next row, and stops at the last level, 79. Level select
						// takes its page, row and column from slcLvl again.
						if(MainCanvas.slcLvl<79 ) 
						{
							if( MainCanvas.counterX <3 ) 
							{
								MainCanvas.counterX++;
							MainCanvas.slcLvl++;
							}
							else
							{
								// At the end of a row, levels 19 and 39 start a new pack with the
								// row reset. For example, slcLvl 19 with counterX 3 gives slcPack
								// + 1, counterY 0, counterX 0 and slcLvl 20, while slcLvl 23 with
								// counterX 3 only moves down a row.
								if( MainCanvas.slcLvl==19)
								{
									MainCanvas.slcPack++;
									MainCanvas.counterY = 0;
								}
								else
									if( MainCanvas.slcLvl==39)
									{
									MainCanvas.counterY = 0;
									MainCanvas.slcPack++;
									}
									else
									MainCanvas.counterY++;
								
								
								MainCanvas.counterX = 0;
								MainCanvas.slcLvl++;
							}
						}
						
					}
					else
					{
						// The bonus grid stops at 19 and never changes pack.
						if(MainCanvas.slcLvl<19) 
						{
							if( MainCanvas.counterX <3 ) 
							{
								MainCanvas.counterX++;
							MainCanvas.slcLvl++;
							}
							else
							{
								
								MainCanvas.counterX = 0;
								MainCanvas.counterY++;
								MainCanvas.slcLvl++;
							}
						}
					}
					// Overrides the pending start screen set above.
					startAnimation(true, STATUS_MAIN_LEVEL_SELECT);		
				}
				else if( Keys.isActionGeneratedByKey(5, keyCode) ) 
				{
					stars="";
					// Play Again
					if (_bBonusPack==false)
					{
						// The level data is reloaded so the restart uses fresh targets.
						Level.getLevel(actualLevel);
					}
					else
					{
						Level.getBonusLevel(actualLevel);
					}
					MainCanvas.moveCounter = 0;
					if( _iGameMode != Game.MODE_MIXED_TIME_AND_BLOCKS &&
						_iGameMode != Game.MODE_BLOCK) 
					{
						startAnimation(true, STATUS_STARTSCREEN);
						if (_bBonusPack==false)
						{
							Level.getLevel(actualLevel);
						}
						else
						{
							Level.getBonusLevel(actualLevel);
						}
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel, lvl,Level._iGameColors);
					}
					else
					{
						startAnimation(true, STATUS_STARTSCREEN);
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel, lvl,Level._iGameColors);	
					}
					 // Restarts the game track from the beginning, only when sound is on.
					 mainCanvas.getSoundManager().Stop();
						
						if (mainCanvas.getSoundManager().IsSoundOn()) 
						{
							mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
				  		}
					 // Selection goes back to the hint button.
					 _iSelectedCompId = COMP_ID_HINT; 
				}
			}
		
		}
		else
		if(RMSObjects.game.isLevelDone()) 
		{
				// Unlike game over, leaving a completed level saves its stars again before moving
				// the cursor.
				if( Keys.isFKLeftCode( keyCode ) )
				{
					stars="";
					// A repeat save keeps the better entry, per insertScoreItem.
					addScoreToTable();
					startAnimation(true, STATUS_STARTSCREEN);	
					
					if (_bBonusPack==false)
					{
						if(MainCanvas.slcLvl<79 ) 
						{
							if( MainCanvas.counterX <3 ) 
							{
								MainCanvas.counterX++;
							MainCanvas.slcLvl++;
							}
							else
							{
								if( MainCanvas.slcLvl==19)
								{
									MainCanvas.slcPack++;
									MainCanvas.counterY = 0;
								}
								else
									if( MainCanvas.slcLvl==39)
									{
									MainCanvas.counterY = 0;
									MainCanvas.slcPack++;
									}
									else
									MainCanvas.counterY++;
								
								
								MainCanvas.counterX = 0;
								MainCanvas.slcLvl++;
							}
						}
					}
					else
					{
						if(MainCanvas.slcLvl<19) 
						{
							if( MainCanvas.counterX <3 ) 
							{
								MainCanvas.counterX++;
							MainCanvas.slcLvl++;
							}
							else
							{								
								MainCanvas.counterX = 0;
								MainCanvas.counterY++;
								MainCanvas.slcLvl++;
							}
						}
					}
					// As in the game-over branch, this later call makes level select the pending
					// status.
					startAnimation(true, STATUS_MAIN_LEVEL_SELECT);	
					
					
				}	
				else if( Keys.isFKRightCode(keyCode)) 
				{
					// Same replay steps as action 5 after a game over.
					stars="";
					// Play Again
					if (_bBonusPack==false)
					{
						Level.getLevel(actualLevel);
					}
					else
					{
						Level.getBonusLevel(actualLevel);
					}
					MainCanvas.moveCounter = 0;
					if( _iGameMode != Game.MODE_MIXED_TIME_AND_BLOCKS &&
						_iGameMode != Game.MODE_BLOCK) 
					{
						startAnimation(true, STATUS_STARTSCREEN);
						if (_bBonusPack==false)
						{
							Level.getLevel(actualLevel);
						}
						else
						{
							Level.getBonusLevel(actualLevel);
						}
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel, lvl,Level._iGameColors);
					}
					else
					{
						startAnimation(true, STATUS_STARTSCREEN);
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel, lvl,Level._iGameColors);	
					}
					 mainCanvas.getSoundManager().Stop();
						
						if (mainCanvas.getSoundManager().IsSoundOn()) 
						{
							mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
				  		}
					 _iSelectedCompId = COMP_ID_HINT; 
				}
				else if( Keys.isActionGeneratedByKey(5, keyCode) ) 
				{
					//  next level
					if( actualLevel<79 )
					{
					    // The finished level's stars are saved before the index moves on.
					    stars="";
					    addScoreToTable();
						
						// The level-select cursor follows the new level.
						actualLevel++;
						MainCanvas.slcLvl=actualLevel;
						if (_bBonusPack==false)
						{
							Level.getLevel(actualLevel);
						}
						else
						{
							Level.getBonusLevel(actualLevel);
						}
						
						// The next level may be a different mode, so the mode is taken from the
						// newly loaded Level data.
						_iGameMode   = Level._iGameMode;
						MainCanvas.moveCounter = 0;
						
						// The scheme is recomputed the same way as in loadLevel.
						if( _iGameMode == Level.TYPE_BLOCKER ||
								_iGameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS) 
							{
							lvl=Level._iBlockScheme;
							}
							else
							{
								lvl=1;
							}
							
						// The goal screen is queued before the game is reset, so the new level's
						// goal shows first.
						startAnimation(true, STATUS_STARTSCREEN);
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, actualLevel, lvl,Level._iGameColors);
						
						 mainCanvas.getSoundManager().Stop();
							
							if (mainCanvas.getSoundManager().IsSoundOn()) 
							{
								mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
					  		}
					}
					 _iSelectedCompId = COMP_ID_HINT; 
	             	 
				} else if (Keys.isKeyPressed(Canvas.KEY_NUM5))
				{
					System.out.println("dalsi level");
				}
				
		
		}
		

	}
 
    	int checkButton = 5;
 	  	int checkButton2 = 5;
	
	/**
	 * Set when a press lands in the instructions text area; pointerDragged scrolls only while it
	 * is set, and leaving the area or lifting the pointer clears it.
	 */
	boolean bDragInstructions = false;
	
	/**
	 * Routes a tap. Board taps in play go straight to the game. In the instructions, taps on the
	 * text start a drag and taps on the arrows press the number 2 or 8 key. Otherwise each button
	 * rectangle active in the status that contains the point is selected and its simulated key
	 * pressed. pointerReleased later turns that into keyReleased.
	 */
	public void pointerPressed(int x, int y) 
	{	
		// A board tap also clears Game.bhint and returns, so the board takes precedence over the
		// buttons.
		if (_iStatus == STATUS_GAME && _rectGameArea.contains(x, y)) 
		 	{
		 		Game.bhint=false;
			 RMSObjects.game.pointerPressed(x, y);
				return;
		 	}
			{
				// Inside the instructions, the text and arrows are checked before the shared
				// button loop, and each returns at once.
				if( _iStatus == STATUS_INSTRUCTIONS ) {
			  		  if( _rectText.contains(x, y) ) {
			  		  	  MainCanvas.lastPointerPressedY = y;
			  		  	  bDragInstructions = true;
			  		      return;	  	
		  		      } 
		  		      // The arrows press keys 2 and 8, which pointerReleased delivers as
		  		      // keyReleased.
		  		      if( _rectItems[COMP_ID_ARR_UP].contains(x, y)) {
		    			  _iSelectedCompId = COMP_ID_ARR_UP;
		    			  Keys.keyPressed(Canvas.KEY_NUM2);
		    			  return;
		            	} 
		            	if( _rectItems[COMP_ID_ARR_DOWN].contains(x, y)) {
		    			  _iSelectedCompId = COMP_ID_ARR_DOWN;
		    			  Keys.keyPressed(Canvas.KEY_NUM8);
		    			  return;
		            	}
		  		}
			}
		 	
		 	// The loop does not stop at a match, so every active rectangle containing the point is
		 	// handled in id order, and the last one stays selected.
		 	for( int i = 0; i < _rectItems.length; i++ )
		 	{
		 		// Ids not listed for the status, including the null slot 2, are skipped before
		 		// contains is called.
		 		if( existComponentInState(i, _iStatus) && _rectItems[i].contains(x, y) )
		 		{
					_iSelectedCompId = i;
					// Hint presses key code 4098 and menu presses 27. The center button presses 5
					// only in the result dialog, the sound button toggles at once, and the other
					// ids press 5.
					switch( _iSelectedCompId ) 
					 {
						case COMP_ID_HINT : {
							if (_iStatus!=STATUS_INGAMEMENU)
							{
							Keys.keyPressed(4098);
							}
							else Keys.keyPressed(4098);
						}
						  break;
						// Sound is toggled on press, with no release step, and the change is
						// mirrored into Settings.musicOn.
						case COMP_ID_SOUNDS : {
								if (mainCanvas.getSoundManager().IsSoundOn()) 
								{
									mainCanvas.getSoundManager().SetSoundOn(false);
									Settings.musicOn = false;
									mainCanvas.getSoundManager().Stop();
								}
								else 
								{
									mainCanvas.getSoundManager().SetSoundOn(true);
									Settings.musicOn = true;
									mainCanvas.getSoundManager().Play(Sounds.SOUND_GAME, -1);
								}
								
								((Canvas)mainCanvas).repaint();
							  }
							  break;
						
						// In the instructions the menu button returns to the menu at once;
						// elsewhere it presses key code 27.
						case COMP_ID_MENU               : {
						   	  if(_iStatus == STATUS_INSTRUCTIONS)
				  		      {
				  	         			 startAnimation(true, STATUS_INGAMEMENU);
				  	     	  			_iTextOffsetY = 0;
					              	    _bScrollUP = false;
					              	    _bScrollDOWN = true;
					              	    _iSelectedCompId = COMP_ID_INSTRUCTIONS;
					              	     ((Canvas)mainCanvas).repaint();
				  		       }
				  		       else
				  			   {
				  			  Keys.keyPressed(27);
				  			   }
				  		       
				  		       } break;
							  // The center button is handled only while the result dialog shows.
							  case CENTER_BUTTON 	  :{ 
							  	if( _iStatus== STATUS_RESULTDIALOG) Keys.keyPressed(Canvas.KEY_NUM5);
							  } break;
							  default: {
						  Keys.keyPressed(Canvas.KEY_NUM5);
							((Canvas)mainCanvas).repaint();
							  }
		 		}
		}
	}
	}
	/**
	 * Lists which button ids accept taps in each status. Statuses not listed accept none.
	 */
	private boolean existComponentInState( int i, int _iStatus) 
	{
		if( _iStatus == STATUS_GAME)
		{
			if (i == COMP_ID_MENU) return true;
			if (i == COMP_ID_HINT) return true;
		}
		else if( _iStatus == STATUS_REALY_QUIT)
		{
			if (i == COMP_ID_MENU) return true;
			if (i == COMP_ID_HINT) return true;
		}
		else     
			if( _iStatus == STATUS_INGAMEMENU)
		{
			if (i == COMP_ID_HINT) return true;
			if (i == COMP_ID_MENU) return true;
			if (i == COMP_ID_RESTART) return true;
			if (i == COMP_ID_SOUNDS) return true;
			if (i == COMP_ID_INSTRUCTIONS) return true;
			if (i == COMP_ID_MAINMENU) return true;
		}
		else     if( _iStatus == STATUS_INSTRUCTIONS)
		{
			if (i == COMP_ID_MENU) return true;
		}
		else     if( _iStatus == STATUS_RESULTDIALOG)
		{
			if (i == COMP_ID_MENU) return true;
			if (i == COMP_ID_HINT) return true;
			if (i == CENTER_BUTTON) return true;
		}
		else     if( _iStatus == STATUS_RESTARTSCREEN)
		{
			if (i == COMP_ID_MENU) return true;
			if (i == COMP_ID_HINT) return true;
		} 
		else     if( _iStatus == STATUS_INSTRUCTIONS)
		{
			if (i == COMP_ID_MENU) return true;
		}
		else     if( _iStatus == STATUS_STARTSCREEN)
		{
			if (i == COMP_ID_HINT) return true;
		}
		else     if( _iStatus == STATUS_TUTORIAL)
		{
			if (i == COMP_ID_HINT) return true;
		}
		
		
		return false;
	}
	
	/**
	 * During play, drag points inside the board are sent to the game as presses. In the
	 * instructions, each drag event scrolls one step the way the finger moves. For the selected
	 * button, moving off its rectangle releases its simulated key through Keys, or leaves the
	 * instructions when it is the menu button there.
	 */
	public void pointerDragged(int x,int y) 
	{
		// Play returns here, so no button release happens during play.
		if( _iStatus == STATUS_GAME ) 
		{
			if ( _rectGameArea.contains( x, y ) )
			{
				RMSObjects.game.pointerPressed(x, y);
			}
			return;
	    } 
		if ( _iStatus == STATUS_INSTRUCTIONS && bDragInstructions )
		{
			if( !_rectText.contains( x, y ) )
			{
				bDragInstructions = false;
			}
	
			// A positive value means the finger moved up, which scrolls toward later text through
			// dragDown. Each event moves a fixed half font height, whatever the distance.
			int iTextShiftY = MainCanvas.lastPointerPressedY - y;

			// Each event scrolls by one step only.
			if( iTextShiftY > 0 )
			{
				dragDown();
			}
			else if( iTextShiftY < 0 )
			{
				dragUp();
			}
			
			MainCanvas.lastPointerPressedY = y;
		}
		// pointerReleased delivers keyReleased only while Keys.isKeyPressed still reports the
		// button's key. A release through Keys here happens before that check runs.
		if( !  _rectItems[_iSelectedCompId].contains(x, y) )
		{
			switch( _iSelectedCompId ) 
			{
					case COMP_ID_HINT : Keys.keyReleased(4098); break;
					case COMP_ID_MENU             : {
						if( _iStatus == STATUS_INSTRUCTIONS )
						{
			   	 					startAnimation(true, STATUS_INGAMEMENU);
			   					     _iTextOffsetY = 0;
									_bScrollUP = false;
									_bScrollDOWN = true;
			   					}
						else
			   					{
			   						Keys.keyReleased(27);
			   					}
			   					break;
			   		    }
			   		    default            :   	
			   		    {
			   		    	Keys.keyReleased(Canvas.KEY_NUM5);
			   		    	if (_iStatus == STATUS_INGAMEMENU)
			   				{
			   		    		((Canvas)mainCanvas).repaint();
			   				}
			   			}
			
			}
		}
	}
	
	/**
	 * Finishes a tap. During play Game.pressed is set. In the instructions a held arrow sends key
	 * 2 or 8 to keyReleased. Then the selected button's key is delivered if still pressed, or the
	 * instructions are left through the menu button.
	 */
	public void pointerReleased(int x,int y) 
	{
		// The same flag the action key sets before DragOrDrop.
		if( _iStatus == STATUS_GAME ) {
			
			Game.pressed=true;
		}
		// A press inside the instructions text only ends the drag; the arrows deliver their keys
		// here.
		if( _iStatus == STATUS_INSTRUCTIONS ) 
		{
			if( bDragInstructions ) {
				bDragInstructions = false;
			}	
			// After an arrow's case, the shared switch below still runs with the same selection.
			switch( _iSelectedCompId ) {
			    case COMP_ID_ARR_UP      : {
			    	
					if( Keys.isKeyPressed(Canvas.KEY_NUM2)) {
		    			  keyReleased(Canvas.KEY_NUM2);
		    			  Keys.keyReleased(Canvas.KEY_NUM2);
		    		}
		    	}
		    	break;
			    case COMP_ID_ARR_DOWN : {
					if( Keys.isKeyPressed(Canvas.KEY_NUM8)) {
		    			  keyReleased(Canvas.KEY_NUM8);
		    			  Keys.keyReleased(Canvas.KEY_NUM8);
		    		}
		    	}
		    	break;
			}
		}
		// The hint release is delivered only while its simulated key is still pressed.
		switch( _iSelectedCompId ) 
		{
				// Any Keys release state for code 4098 is cleared, even when nothing was
				// delivered.
				case COMP_ID_HINT : 	
				if( Keys.isKeyPressed(4098))
					keyReleased(4098);
				Keys.keyReleased(4098); 
				break;
				// In the instructions the menu button leaves directly and skips the key 27 check.
				case COMP_ID_MENU               :    {
				if(  _iStatus == STATUS_INSTRUCTIONS)
		   					{
			   					
			   					startAnimation(true, STATUS_INGAMEMENU);
			   					 _iTextOffsetY = 0;
									_bScrollUP = false;
									_bScrollDOWN = true;
									break;
			   				}
				if( Keys.isKeyPressed(27))
			   				{
				   				keyReleased(27);
				   				Keys.keyReleased(27);
			   				}
		   	}
			break;
			// Other buttons deliver key 5. In the in-game menu the focus then goes back to
			// instructions.
			default :{
				if( Keys.isKeyPressed(Canvas.KEY_NUM5))
				{
					keyReleased(Canvas.KEY_NUM5);
					Keys.keyReleased(Canvas.KEY_NUM5);
				}
				// Focus resets to instructions after each menu tap.
				if (_iStatus == STATUS_INGAMEMENU) 
				{
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
					((Canvas)mainCanvas).repaint();
				
				}
			}
			  break;
		}
	}
// <- MOVE TEXT ->
    public void textMove() 
    {
		// Scrolls the instructions by half a font height each call while action 1 or 2 is held.
		// update calls it on every frame while the instructions show, so the text keeps moving as
		// long as Keys.isActionPressed reports the action.
		_bNeedRepaint = false;
        // Text shorter than the area does not scroll, matching the arrow test in paintArrows.
        if (_ptInstructions.getTextHeight()<_rectText.height)return;
		// Action 1 lowers the offset, showing earlier text; the step uses the system font height
		// when Resources.sysFont is set, otherwise bitmap font 0.
		if( Keys.isActionPressed(1) ) 
		{
            if (Resources.sysFont) 
            {
                _iTextOffsetY -= (Font.getDefaultFont().getHeight() >> 1);
                _bScrollUP   = true;
                _bScrollDOWN = true;
            }
            else 
            {
                _iTextOffsetY -= (Resources.resGFonts[0].getHeight() >> 1);
                _bScrollUP   = true;
                _bScrollDOWN = true;
            }
            if( _iTextOffsetY < 0 ) 
            {
                _iTextOffsetY = 0;
                _bScrollUP   = false;
                _bScrollDOWN = true;
            }
            _bNeedRepaint = true;
        } else
        if( Keys.isActionPressed(2) ) 
        {
            // With text 300 high and an area 200 high, the largest offset is 100. Stepping from 96
            // by 8 gives 104, which is clamped to 100 and hides the down arrow.
            int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
            if (Resources.sysFont) 
            {
                _iTextOffsetY += (Font.getDefaultFont().getHeight() >> 1);
                _bScrollUP   = true;
                _bScrollDOWN = true;
            }
            else 
            {
                _iTextOffsetY += (Resources.resGFonts[0].getHeight() >> 1);
                _bScrollUP   = true;
                _bScrollDOWN = true;
            }
            // At the bottom limit the up arrow stays and the down arrow goes.
            if( _iTextOffsetY > maxOffsetY ) 
            {
                _iTextOffsetY = maxOffsetY;
                _bScrollUP   = true;
                _bScrollDOWN = false;
            }
            _bNeedRepaint = true;
        }
        if( _bNeedRepaint )
        	((Canvas)mainCanvas).repaint();
    }
    /**
     * One drag step toward earlier text, stopping at offset 0, with the same step size and flags
     * as textMove. It repaints at once.
     */
    public void dragUp() 
    {
        if (_ptInstructions.getTextHeight()<_rectText.height)return;
        if (Resources.sysFont) 
        {
            _iTextOffsetY -= (Font.getDefaultFont().getHeight() >> 1);
            _bScrollUP   = true;
            _bScrollDOWN = true;
        }
        else 
        {
            _iTextOffsetY -= (Resources.resGFonts[0].getHeight() >> 1);
            _bScrollUP   = true;
            _bScrollDOWN = true;
        }
        if( _iTextOffsetY < 0 ) 
        {
            _iTextOffsetY = 0;
            _bScrollUP   = false;
            _bScrollDOWN = true;
        }
        _bNeedRepaint = true;
        ((Canvas)mainCanvas).repaint();
    }
    
    /**
     * One drag step toward later text, stopping at text height minus area height.
     */
    public void dragDown() 
    {
        if (_ptInstructions.getTextHeight()<_rectText.height)return;
        int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
        if (Resources.sysFont) 
        {
            _iTextOffsetY += (Font.getDefaultFont().getHeight() >> 1);
            _bScrollUP   = true;
            _bScrollDOWN = true;
        }
        else 
        {
            _iTextOffsetY += (Resources.resGFonts[0].getHeight() >> 1);
            _bScrollUP   = true;
            _bScrollDOWN = true;
        }
        if( _iTextOffsetY > maxOffsetY ) 
        {
            _iTextOffsetY = maxOffsetY;
            _bScrollUP   = true;
            _bScrollDOWN = false;
        }
        _bNeedRepaint = true;
        ((Canvas)mainCanvas).repaint();
    }

	/**
	 * Draws the big center button, horizontally centered on the center rectangle, with its top
	 * above the dialog bottom so it overlaps the frame edge. The icon frame is centered inside it.
	 */
	private void paintMiddleBtn( int frame, Graphics g, Sprite sprite) 
    {
		// With a 40 pixel middle button the top sits 10 pixels above the dialog bottom, and 15 at
		// 240x320.
		int yOffset = imgMiddleButton.getHeight() >> 2;
		
		// At 240x320 the button moves up by another 1/8 of a middle-button height.
		if (MainCanvas.WIDTH==240 && MainCanvas.HEIGHT==320)
		{
			yOffset += imgMiddleButton.getHeight() >> 3;
		}
		
    	g.drawImage(
    			    imgBigButton, 
    			    _rectItems[CENTER_BUTTON].getCenterX(),
                    rectDialogInstr.getBottom() - yOffset,
                   
                    Graphics.HCENTER | Graphics.TOP
                   );
    	
    	sprite.setFrame(frame);
    	sprite.setPosition(
    			       _rectItems[CENTER_BUTTON].getCenterX() - (((Layer) sprite).getWidth() >> 1), 
    			       rectDialogInstr.getBottom() - yOffset + (imgBigButton.getHeight() >> 1) -  (((Layer) sprite).getHeight() >> 1));
    	sprite.paint(g);
    	 
    }
}
