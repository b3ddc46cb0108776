/*
 * Runs the in-game screen of a number game on a 4 by 4 grid held in RMSObjects.game, and layers a
 * pause menu, instructions, tutorial, result dialog and restart and quit confirmations over it.
 * beforeShow loads resources, derives every rectangle from image and sprite sizes, builds the
 * animation components and texts, and restarts the game; afterHide frees the same resources. Each
 * update advances the game and a transition state machine, and paint draws the grid and then the
 * overlay chosen by status. Key and pointer handlers change status only through startAnimation,
 * which hides the old status's components before switching and showing the new ones.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Implements the IScreen callbacks for play, with status deciding how update, paint, keyReleased
 * and the pointer methods behave. The PreparedText holders and the screen and tile sizes are
 * static, so a newer instance rewrites the values an older one reads.
 */
public class ScreenGame implements IScreen
{

//	--------------------------VARIABLES------------------------
//	-----------------------------------------------------------
	// game's canvas
	private MainCanvas		mainCanvas;
	// game status
	private int				status;
	// game mode
	private int				gameMode;
	// interruption indicator
	private int				interuption			= 0;
	// -----------STATUS--------------------------------------------------
	private final static int	STATUS_GAME				= 0;
	/**
	 * Status values are also row indices into the 7-row _animationSequence, so each must stay
	 * within 0 to 6. STATUS_RESULTDIALOG and STATUS_RESTARTSCREEN are public, unlike the others.
	 */
	private final static int	STATUS_INGAMEMENU			= 1;
	public final static int	STATUS_RESULTDIALOG			= 2;
	private final static int	STATUS_INSTRUCTIONS		= 3;
	private final static int	STATUS_TUTORIAL			= 4;
	public final static int	STATUS_RESTARTSCREEN		= 5;	
	private final static int	STATUS_REALY_QUIT			= 6;
	
	// -----------COMPONENTS-------------------------------------
	// -----------MENU GAME---------------------------------------
	private final static int	COMP_ID_HINT				= 0;
	/**
	 * Component ids index rectItems and are the values kept in selectedCompId. pointerPressed
	 * hit-tests them in id order, but only those that existComponentInState accepts for the
	 * current status. HINT and MENU are the bottom-corner icon rectangles, and ids 3 to 6 are the
	 * four pause-menu buttons.
	 */
	private final static int	COMP_ID_MENU				= 1;
	private final static int	COMP_ID_RESUME				= 2;
	private final static int	COMP_ID_RESTART			= 3;
	private final static int	COMP_ID_SET				= 4;
	private final static int	COMP_ID_MAIN_MENU			= 5;
	private final static int	COMP_ID_INSTRUCTION		= 6;
	
	private final static int	COMP_ID_ARR_UP				= 7;
	private final static int	COMP_ID_ARR_DOWN			= 8;
	
	/**
	 * Gives rectItems 9 slots, ids 0 to 8. The arrow ids and COMP_ID_RESUME get no rectangle in
	 * calculatePositions, so their slots stay null and the null check in pointerPressed passes
	 * over them.
	 */
	private final static int	TOTAL_COMP_IDS				= COMP_ID_ARR_DOWN +1;
	
	// -----------TEXT---------------------------------------
	private final static int	COMP_ID_RESTART_TXT		= 0;
	private final static int	COMP_ID_SET_TXT			= 1;
	private final static int	COMP_ID_MAIN_MENU_TXT		= 2;
	private final static int	COMP_ID_INSTRUCTION_TXT	= 3;
	
	/**
	 * Text rectangle ids index rectItems_TXT, which is sized 3 + 6 = 9. Only ids 0 to 3 are
	 * filled, one per pause-menu button, and each sits to the right of its button's icon.
	 */
	private final static int	TOTAL_COMP_IDS_TXT			= COMP_ID_INSTRUCTION_TXT + 6;
	
	// -----------SEQUENCES---------------------------------------
	// sequence of animated components
	// row = status
	// column = sequence item (index into _animationComponents, -1 = none)
	private int[][]			_animationSequence				= new int[7][9];
	// animated components
	private AnimationComponent[]	_animationComponents				= new AnimationComponent[17];
	// componet's rects
	// -----------GENERAL---------------------------------------
	private Rectangle[]		rectItems_TXT				= new Rectangle[TOTAL_COMP_IDS_TXT];
	private Rectangle[]		rectItems					= new Rectangle[TOTAL_COMP_IDS];
	/**
	 * Square that holds the 4 by 4 grid, centred on the canvas. During play, presses and releases
	 * inside it go to RMSObjects.game instead of the on-screen items, and restartGame receives it
	 * as the layout area.
	 */
	private Rectangle		rectGameArea;
	/**
	 * Dialog panel made of whole tiles of the _dialog sprite. paintCenterPanel tiles it, and
	 * paintArrows places the scroll arrows on its top and bottom edges.
	 */
	private Rectangle		rectPanel;
	/**
	 * rectPanel inset by half a tile on each side and by one icon height at the top and bottom.
	 * Messages, instruction text and wrapping widths all use it, and its height bounds instruction
	 * scrolling.
	 */
	private Rectangle		rectText;
	/**
	 * Score strip above the grid. rectBestScore has the same bounds, and paintPanelTop draws the
	 * current score right-aligned and the best score left-aligned in it.
	 */
	private Rectangle		rectScore;
	private Rectangle		rectBestScore;
	private Rectangle		rectBB_BACK;
	private Rectangle		rectBB_MENU;
	
	/**
	 * Header rectangles. rectTopBig anchors the logo in the pause menu, and rectTopLittle with
	 * rectTopLittleTXT hold the small title bar and its caption in the instruction, tutorial and
	 * result views.
	 */
	private Rectangle		rectTopBig;
	private Rectangle		rectTopLittle;
	private Rectangle		rectTopLittleTXT;
	private Rectangle		rectTitle;
	private Rectangle		rectBest;
	private Rectangle		rectActual;
	// selected component
	private int				selectedCompId;
	// components variables
	private int				icount;
	// text items
	private static PreparedText	menuItem;
	/**
	 * Static text holders rebuilt by initTxt on every beforeShow. menuItem, menuItem_black and
	 * actualScore are rewrapped with new text during paint, so their content reflects only the
	 * latest prepareText call.
	 */
	private static PreparedText	menuItem_black;
	private static PreparedText	instruction;
	private static PreparedText	bestScore;
	private static PreparedText	actualScore;
	PreparedText					navigationKeysBB;
	/**
	 * Pixel offset of the instruction text inside rectText. textMove, dragUp and dragDown keep it
	 * between 0 and the instruction height minus rectText.height, and leaving instructions resets
	 * it to 0.
	 */
	private int				textOffsetY;
	// indicator that the screen needs repainting
	private boolean			needRepaint;
	// instruction text scroll indicators
	private boolean			scrollUP					= false;
	/**
	 * Arrow flags read by paintArrows. At the top only down is set, at the bottom only up, and in
	 * between both; the starting values match offset 0.
	 */
	private boolean			scrollDOWN					= true;
	// images
	private Image			_background;
	private Image			_gameLogo;
	private Image			_alpha;
	private Image			_numbers_bg;
	private Image			_tutorialControls;
	private Image			_tutorialHand;
	private Image			_score;
	private Image			_scoreBest;
	private Image			_topSubMenu;
	// -----------SPRITS---------------------------------------
	private Sprite			_activeButton;
	private Sprite			_inActiveButton;
	private Sprite			_dialog;
	private Sprite			_icons;
	private Sprite			_numbers;
	// -----------ANIMATION---------------------------------------
	// screen dimensions
	private static int		_WIDTH						= 0;
	/**
	 * Canvas size captured by initDimensions in the constructor and read by the layout, panel and
	 * tile calculations.
	 */
	private static int		_HEIGHT					= 0;
	// window tile counts
	private static int		_totalRowTiles					= 0;
	/**
	 * Tile counts of rectPanel, set by calculateWindowTiles. getWindowTileSprite compares tile
	 * indices with count minus 1 to pick the edge frames.
	 */
	private static int		_totalColTiles					= 0;

	// --------------------------CONSTRUCTORS------------------------
	// ------------------------------------------------------------
	/** Creates a new instance of ScreenGame */
	public ScreenGame( MainCanvas mainCanvas, boolean tutorial )
	{
		// game's canvas:
		this.mainCanvas = mainCanvas;
		// The size must be known before beforeShow runs calculatePositions.
		initDimensions();
		// The tutorial view ends with the right FK key or with any pointer release, and both
		// animate to STATUS_GAME.
		if( tutorial )
			status = STATUS_TUTORIAL;
		else
			status = STATUS_GAME;
	}

	// --------------------------BEFORE_AFTER_SHOW PAINTER_CANVAS------------------------
	// ------------------------------------------------------------------------------
	public void beforeShow()
	{
		// load resources for game screen
		Resources.loadImages( new int[] { 2, 13, 3, 4, 5, 6, 7, 8, 9, 11, 12 } );
		Resources.loadSprites( new int[] { 0, 1, 2, 3, 4 } );
		// load fonts for the game
		Resources.loadGFonts( new int[] { 0, 1, 2 } );
		// Order matters. initImages and initSprites read Resources.resImgs and resSprs, so they
		// follow the loads. calculatePositions needs those sizes, initAnimationComponents needs
		// the rectangles, and prepareTxt needs the fonts and rectText.width.
		initImages();
		// init sprites
		initSprites();
		calculatePositions();
		// init animation sequences
		initAnimationSequences();
		// init animationComponents.
		initAnimationComponents();
		// text
		prepareTxt();
		// Restarts the game last because it is handed rectGameArea, which exists only after
		// calculatePositions.
		RMSObjects.game.restartGame(this,rectGameArea);
	}

	/**
	 * Frees the same image, sprite and font indices that beforeShow loads, after first dropping
	 * this screen's own references. The two lists have to change together.
	 */
	public void afterHide()
	{
		// free graphics that are no more needed
		freeGraphics();
		// free images, sprites & fonts
		Resources.freeImages( new int[] { 2, 13, 3, 4, 5, 6, 7, 8, 9, 11, 12 } );
		Resources.freeSprites( new int[] { 0, 1, 2, 3, 4 } );
		Resources.freeGFont( 0 );
		Resources.freeGFont( 1 );
		Resources.freeGFont( 2 );
	}

	private void initDimensions()
	{
		// width & height
			_WIDTH = ( (Canvas)mainCanvas ).getWidth();
			_HEIGHT = ( (Canvas)mainCanvas ).getHeight();
	}

	/**
	 * Copies loaded images into fields by resource index. The width of _numbers_bg sets the grid
	 * cell size in calculatePositions.
	 */
	private void initImages()
	{
		_background = Resources.resImgs[ 3 ];
		_gameLogo = Resources.resImgs[ 2 ];
		_alpha = Resources.resImgs[ 11 ];
		_numbers_bg = Resources.resImgs[ 8 ];
		_score = Resources.resImgs[ 4 ];
		_scoreBest = Resources.resImgs[ 5 ];
		_topSubMenu = Resources.resImgs[ 13 ];
		_tutorialControls = Resources.resImgs[ 6 ];
	}

	/**
	 * The width of _dialog doubles as the panel tile size in both directions, and _activeButton
	 * and _icons supply the button and icon sizes used throughout the layout.
	 */
	private void initSprites()
	{
		_activeButton = Resources.resSprs[ 1 ];
		_inActiveButton = Resources.resSprs[ 2 ];
		_dialog = Resources.resSprs[ 3 ];
		_icons = Resources.resSprs[ 4 ];
		_numbers = Resources.resSprs[ 0 ];
	}

	// initialize game menu items
	public void initTxt()
	{
		// Loads text bank 0, which is read later through getHashedString, and creates the text
		// holders. menuItem, instruction, bestScore and navigationKeysBB use font 0,
		// menuItem_black uses font 1, and actualScore uses font 2.
		Resources.loadText( 0 );
		// initialize preparedText;
		menuItem = new PreparedText( Resources.resGFonts[ 0 ] );
		menuItem_black = new PreparedText( Resources.resGFonts[ 1 ] );
		instruction = new PreparedText( Resources.resGFonts[ 0 ] );
		menuItem = new PreparedText( Resources.resGFonts[ 0 ] );
		bestScore = new PreparedText( Resources.resGFonts[ 0 ] );
		actualScore = new PreparedText( Resources.resGFonts[ 2 ] );
		navigationKeysBB = new PreparedText( Resources.resGFonts[ 0 ] );		
	}

	/**
	 * Each row, indexed by status, lists up to 9 _animationComponents indices that
	 * animationComponentsUpdate steps while that status hides or shows, and -1 entries are
	 * skipped. Play lists the two score strips and the grid (12, 13, 14). The pause menu lists the
	 * buttons with their texts (0 to 7) and the logo (15). The dialog statuses include the panel
	 * and its text (8, 9).
	 */
	private void initAnimationSequences()
	{
		// STATUS_GAME
		_animationSequence[ 0 ][ 0 ] = 12;
		_animationSequence[ 0 ][ 1 ] = 13;
		_animationSequence[ 0 ][ 2 ] = 14;
		_animationSequence[ 0 ][ 3 ] = -1;
		_animationSequence[ 0 ][ 4 ] = -1;
		_animationSequence[ 0 ][ 5 ] = -1;
		_animationSequence[ 0 ][ 6 ] = -1;
		_animationSequence[ 0 ][ 7 ] = -1;
		_animationSequence[ 0 ][ 8 ] = -1;
		// STATUS_INGAMEMENU
		_animationSequence[ 1 ][ 0 ] = 0;
		_animationSequence[ 1 ][ 1 ] = 1;
		_animationSequence[ 1 ][ 2 ] = 2;
		_animationSequence[ 1 ][ 3 ] = 3;
		_animationSequence[ 1 ][ 4 ] = 4;
		_animationSequence[ 1 ][ 5 ] = 5;
		_animationSequence[ 1 ][ 6 ] = 6;
		_animationSequence[ 1 ][ 7 ] = 7;
		_animationSequence[ 1 ][ 8 ] = 15;
		// STATUS_INSTRUCTIONS
		_animationSequence[ 3 ][ 0 ] = 10;
		_animationSequence[ 3 ][ 1 ] = 11;
		_animationSequence[ 3 ][ 2 ] = 8;
		_animationSequence[ 3 ][ 3 ] = 9;
		_animationSequence[ 3 ][ 4 ] = -1;
		_animationSequence[ 3 ][ 5 ] = -1;
		_animationSequence[ 3 ][ 6 ] = -1;
		_animationSequence[ 3 ][ 7 ] = -1;
		_animationSequence[ 3 ][ 8 ] = -1;
		// STATUS_REALY_QUIT
		_animationSequence[ 6 ][ 0 ] = 8;
		_animationSequence[ 6 ][ 1 ] = 9;	
		_animationSequence[ 6 ][ 2 ] = -1;
		_animationSequence[ 6 ][ 3 ] = -1;
		_animationSequence[ 6 ][ 4 ] = -1;
		_animationSequence[ 6 ][ 5 ] = -1;
		_animationSequence[ 6 ][ 6 ] = -1;
		_animationSequence[ 6 ][ 7 ] = -1;
		_animationSequence[ 6 ][ 8 ] = -1;
		//STATUS_RESTARTSCREEN
		_animationSequence[ 5 ][ 0 ] = 8;
		_animationSequence[ 5 ][ 1 ] = 9;
		_animationSequence[ 5 ][ 2 ] = 0;
		_animationSequence[ 5 ][ 3 ] = 1;
		_animationSequence[ 5 ][ 4 ] = 2;
		_animationSequence[ 5 ][ 5 ] = -1;
		_animationSequence[ 5 ][ 6 ] = -1;
		_animationSequence[ 5 ][ 7 ] = -1;
		_animationSequence[ 5 ][ 8 ] = -1;
		//STATUS_RESULTDIALOG
		_animationSequence[ 2 ][ 0 ] = 8;
		_animationSequence[ 2 ][ 1 ] = 9;		
		_animationSequence[ 2 ][ 2 ] = -1;
		_animationSequence[ 2 ][ 3 ] = -1;
		_animationSequence[ 2 ][ 4 ] = -1;
		_animationSequence[ 2 ][ 5 ] = -1;
		_animationSequence[ 2 ][ 6 ] = -1;
		_animationSequence[ 2 ][ 7 ] = -1;
		_animationSequence[ 2 ][ 8 ] = -1;
		//STATUS_TUTORIAL
		_animationSequence[ 4 ][ 0 ] = 10;
		_animationSequence[ 4 ][ 1 ] = 11;
		_animationSequence[ 4 ][ 2 ] = 8;
		_animationSequence[ 4 ][ 3 ] = -1;
		_animationSequence[ 4 ][ 4 ] = -1;
		_animationSequence[ 4 ][ 5 ] = -1;
		_animationSequence[ 4 ][ 6 ] = -1;
		_animationSequence[ 4 ][ 7 ] = -1;
		_animationSequence[ 4 ][ 8 ] = -1;
	}

	/**
	 * Wraps each layout rectangle in an AnimationComponent with the screen size and starts its
	 * show animation with a per-component argument. These arguments match those in
	 * showAnimationComponent and hideAnimationComponent. Slot 16 of the 17 stays null, and
	 * animationComponentsUpdate skips null slots.
	 */
	private void initAnimationComponents()
	{
		// CONSTRUCT COMPONENTS
		_animationComponents[ 0 ] = new AnimationComponent( mainCanvas, rectItems[ COMP_ID_RESTART ], _WIDTH, _HEIGHT );//Animation Component restart
		_animationComponents[ 1 ] = new AnimationComponent( mainCanvas, rectItems_TXT[ COMP_ID_RESTART_TXT ], _WIDTH, _HEIGHT );//Animation Component restart text
		// Starting the show here lets the first frames animate in. _sequence begins at stop and
		// changeSequence at false, so animationController does nothing until startAnimation is
		// called.
		_animationComponents[ 0 ].startShowAnimation( 0 );
		_animationComponents[ 1 ].startShowAnimation( 0 );
		
		_animationComponents[ 2 ] = new AnimationComponent( mainCanvas, rectItems[ COMP_ID_SET ], _WIDTH, _HEIGHT );//Animation Component sound
		_animationComponents[ 3 ] = new AnimationComponent( mainCanvas, rectItems_TXT[ COMP_ID_SET_TXT ], _WIDTH, _HEIGHT );//Animation Component sound text
		_animationComponents[ 2 ].startShowAnimation( 1 );//show animation
		_animationComponents[ 3 ].startShowAnimation( 1 );//show animation
		
		_animationComponents[ 4 ] = new AnimationComponent( mainCanvas, rectItems[ COMP_ID_INSTRUCTION ], _WIDTH, _HEIGHT );//Animation Component INSTRUCTION
		_animationComponents[ 5 ] = new AnimationComponent( mainCanvas, rectItems_TXT[ COMP_ID_INSTRUCTION_TXT ], _WIDTH, _HEIGHT );//Animation Component INSTRUCTION text
		_animationComponents[ 4 ].startShowAnimation( 0 );//show animation
		_animationComponents[ 5 ].startShowAnimation( 0 );//show animation
		
		_animationComponents[ 6 ] = new AnimationComponent( mainCanvas, rectItems[ COMP_ID_MAIN_MENU ], _WIDTH, _HEIGHT );//Animation Component MAIN MENU
		_animationComponents[ 7 ] = new AnimationComponent( mainCanvas, rectItems_TXT[ COMP_ID_MAIN_MENU_TXT ], _WIDTH, _HEIGHT );//Animation Component MAIN MENU text		
		_animationComponents[ 6 ].startShowAnimation( 1 );//show animation
		_animationComponents[ 7 ].startShowAnimation( 1 );//show animation
				
		_animationComponents[ 8 ] = new AnimationComponent( mainCanvas, rectPanel, _WIDTH, _HEIGHT );//Animation Component panel		
		_animationComponents[ 8 ].startShowAnimation( 3 );//show animation
		_animationComponents[ 9 ] = new AnimationComponent( mainCanvas, rectText, _WIDTH, _HEIGHT );//Animation Component panel text
		_animationComponents[ 9 ].startShowAnimation( 3 );//show animation		
		
		_animationComponents[ 10 ] = new AnimationComponent( mainCanvas, rectTopLittle, _WIDTH, _HEIGHT );//Animation Component top title		
		_animationComponents[ 10 ].startShowAnimation( 2 );//show animation
		_animationComponents[ 11 ] = new AnimationComponent( mainCanvas, rectTopLittleTXT, _WIDTH, _HEIGHT );//Animation Component top title text
		_animationComponents[ 11 ].startShowAnimation( 2 );//show animation
		
		_animationComponents[ 12 ] = new AnimationComponent( mainCanvas, rectScore, _WIDTH, _HEIGHT );//Animation Component SCORE
		_animationComponents[ 12 ].startShowAnimation( 1 );//show animation
					
		_animationComponents[ 13 ] = new AnimationComponent( mainCanvas, rectBestScore, _WIDTH, _HEIGHT );//Animation Component SCORE_BEST
		_animationComponents[ 13 ].startShowAnimation( 0 );//show animation
		
		_animationComponents[ 14 ] = new AnimationComponent( mainCanvas, rectGameArea, _WIDTH, _HEIGHT );//Animation Component gamearea
		_animationComponents[ 14 ].startShowAnimation( 3 );//show animation
		
		_animationComponents[ 15 ] = new AnimationComponent( mainCanvas, rectTopBig, _WIDTH, _HEIGHT );//Animation Component TOP LOGO
		_animationComponents[ 15 ].startShowAnimation( 2 );//show animation
	}

	// ------------------------------------------------------------------------------
	// set up all animation components on screen
	private void showAnimationComponent()
	{
		// Restarts the show animation on all 16 components, whatever the status. Only those in the
		// current status row are then stepped by animationComponentsUpdate.
		_animationComponents[ 0 ].startShowAnimation( 0 );//Animation Component restart
		_animationComponents[ 1 ].startShowAnimation( 0 );//Animation Component restart text
		_animationComponents[ 2 ].startShowAnimation( 1 );//Animation Component sound
		_animationComponents[ 3 ].startShowAnimation( 1 );//Animation Component sound text
		_animationComponents[ 4 ].startShowAnimation( 0 );//Animation Component INSTRUCTION
		_animationComponents[ 5 ].startShowAnimation( 0 );//Animation Component INSTRUCTION text
		_animationComponents[ 6 ].startShowAnimation( 1 );//Animation Component MAIN MENU
		_animationComponents[ 7 ].startShowAnimation( 1 );//Animation Component MAIN MENU text
		_animationComponents[ 8 ].startShowAnimation( 3 );//Animation Component panel
		_animationComponents[ 9 ].startShowAnimation( 3 );//Animation Component panel text
		_animationComponents[ 10 ].startShowAnimation( 2 );//Animation Component top title
		_animationComponents[ 11 ].startShowAnimation( 2 );//Animation Component top title text
		_animationComponents[ 12 ].startShowAnimation( 1 );//Animation Component SCORE
		_animationComponents[ 13 ].startShowAnimation( 0 );//Animation Component SCORE_BEST
		_animationComponents[ 14 ].startShowAnimation( 3 );//Animation Component gamearea
		_animationComponents[ 15 ].startShowAnimation( 2 );//Animation Component top logo		
	}

	// ----------------------------------------------------------------------------
	// hide all animation components
	private void hideAnimationComponent()
	{
		// Starts the hide animation on all 16 components. The status switch waits for an update in
		// which no component of the current row is stepped.
		_animationComponents[ 0 ].startHideAnimation( 0 );//Animation Component restart
		_animationComponents[ 1 ].startHideAnimation( 0 );//Animation Component restart text
		_animationComponents[ 2 ].startHideAnimation( 1 );//Animation Component sound
		_animationComponents[ 3 ].startHideAnimation( 1 );//Animation Component sound text
		_animationComponents[ 4 ].startHideAnimation( 0 );//Animation Component INSTRUCTION
		_animationComponents[ 5 ].startHideAnimation( 0 );//Animation Component INSTRUCTION text
		_animationComponents[ 6 ].startHideAnimation( 1 );//Animation Component MAIN MENU
		_animationComponents[ 7 ].startHideAnimation( 1 );//Animation Component MAIN MENU text
		_animationComponents[ 8 ].startHideAnimation( 3 );//Animation Component panel
		_animationComponents[ 9 ].startHideAnimation( 3 );//Animation Component panel text
		_animationComponents[ 10 ].startHideAnimation( 2 );//Animation Component top title
		_animationComponents[ 11 ].startHideAnimation( 2 );//Animation Component top title text
		_animationComponents[ 12 ].startHideAnimation( 1 );//Animation Component SCORE
		_animationComponents[ 13 ].startHideAnimation( 0 );//Animation Component SCORE_BEST
		_animationComponents[ 14 ].startHideAnimation( 3 );//Animation Component gamearea
		_animationComponents[ 15 ].startHideAnimation( 2 );//Animation Component top logo	
	}
	// -------------------------------------------------------------------------------------
	//frees images etc after animation screen
	private void freeGraphics()
	{
		// Drops this screen's references before afterHide frees the resources behind them.
		_background = null;
		_gameLogo = null;
		_alpha = null;
		_activeButton = null;
		_inActiveButton = null;
		_dialog = null;
		_icons = null;
		_tutorialControls = null;
		_tutorialHand = null;
		_score = null;
		_scoreBest = null;
		_topSubMenu = null;
	}

	// ------------------------------------------------------------------------------------
	private void prepareTxt()
	{
		// Builds the instruction body from hashed string 1, a blank line and hashed string 16,
		// wraps it to rectText.width with a line height correction of -2, and then reads the
		// stored best score. rectText must already be laid out.
		initTxt();
		
		String controls = "";
		
		controls = new StringBuffer().append( Resources.resTexts[ 0 ].getHashedString( 17 ) ).append( "\n\n\n\n" ).append( "\n\n\n\n" ).toString();

		controls = Resources.resTexts[ 0 ].getHashedString( 16 );
		//instruction
		instruction.prepareText( new StringBuffer().append( Resources.resTexts[ 0 ].getHashedString( 1 ) ).append( "\n\n" ).append( controls ).toString() , rectText.width );
		instruction.setLineHeightCorrection( -2);
		//load best Score
		loadBestScore();
	}
	
	
	
	/**
	 * Best scores specific 
	 */
	int bestScoreSave=0;
	/**
	 * Number of stored entries found by loadBestScore. bestScoreSave holds the score of the first
	 * entry, or 0 when there is none. It is what the top strip shows and what saveBestScore
	 * compares against.
	 */
	private int scoresCount = 0;
	/**
	 * _finalHeight and _off keep the panel height and left offset from calculatePositions, so
	 * calculateWindowTiles can count tiles.
	 */
	int _finalHeight;
	int _off;
	
	/**
	 * Opens record store connection 1 and creates the store when load fails. It then takes element
	 * 0 of game 0's best-score list as the best score, so it relies on the first entry being the
	 * highest.
	 */
	private void loadBestScore(){
		//load bestscores
		RMSObjects.createRMSConnect( 1 );
		
		if( !RMSObjects.rmsConnects[ 1 ].load() ){
			RMSObjects.rmsConnects[ 1 ].create();
		}					
		// check best scores for this game
		Vector scores = RMSObjects.bestScores.getScoresForGame( 0 );
		// With no list or an empty list, bestScoreSave keeps its previous value, which is 0 for a
		// new screen.
		if( scores != null ){
			scoresCount = scores.size();
		}
		PowV2ScoreItem scoreItem = null;

		if( scoresCount > 0 ){
			scoreItem = (PowV2ScoreItem)scores.elementAt( 0 );//first
			bestScoreSave = scoreItem.scoreValue; 
		}
		
	}
	/**
	 * Inserts an item for game 0 at position 0, with user name "0", only when the current score
	 * exceeds bestScoreSave; the store is created if missing and then saved. Example: with a best
	 * of 1024, a score of 2048 is saved, while a score of 1024 saves nothing.
	 */
	private void saveBestScore(){
		PowV2ScoreItem scoreItem = new PowV2ScoreItem();
		scoreItem.powGameId = 0;
		scoreItem.scorePos = 0;
		scoreItem.userName = "0";
		
		if( RMSObjects.game.getScore() > bestScoreSave ){

					scoreItem.scoreValue = RMSObjects.game.getScore();
					RMSObjects.bestScores.userName = Integer.toString( 0 );				
					RMSObjects.bestScores.insertScoreItem( scoreItem, 0 );
					
					if( !RMSObjects.rmsConnects[ 1 ].isExist() ){
						RMSObjects.rmsConnects[ 1 ].create();
					}					
					RMSObjects.rmsConnects[ 1 ].save();
				
			}
	}
	

	// --------------------------BEFORE_AFTER_INTERUPTION------------------------
	// ------------------------------------------------------------------------------
	public void beforeInteruption()
	{
		// An interruption during play opens the pause menu, so play resumes from there; other
		// statuses are kept. Music stops in every status.
		if( status == STATUS_GAME ){
			setGameMenuStatus();
		}
		// stop snd
		MainCanvas.soundManager.Stop();
	}

	/**
	 * Restarts game music with the same -1 argument used elsewhere, whatever the status.
	 */
	public void afterInteruption()
	{
		// play sounds from the start
		MainCanvas.soundManager.Play( Sounds.SOUND_GAME, -1 );
	}

	// --------------------------CALCULATE_POSITIONS------------------------
	// ------------------------------------------------------------------------------
	// recalculates all positions of animation components , txt items etc.
	private void calculatePositions()
	{
		// calculate game panel size - position
		int _windowWidth = _WIDTH >> 1;
		// Panel left offset: half the width modulo the tile width, or a whole tile when that
		// remainder is 0. Example: width 240 with 16-pixel tiles gives 120 % 16 = 8, so the panel
		// spans 240 - 16 = 224 pixels, 14 tiles. Width 256 gives remainder 0, an offset of 16, and
		// again a width of 224.
		int _offsetX = _windowWidth % _dialog.getWidth() > 0 ? _windowWidth % _dialog.getWidth() : _dialog.getWidth();
		int _offsetTopY = _activeButton.getHeight()+_dialog.getWidth();
		int _offsetBottomY = _icons.getHeight();
		// The panel starts one button height plus one tile below the top and ends one icon height
		// above the bottom. _finalHeight below rounds this height down to whole tiles, so 250 with
		// 16-pixel tiles becomes 240, which is 15 rows.
		int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
		// menu
		int itemHeight = _activeButton.getHeight();
		int itemWidth = _activeButton.getWidth();
		int itemBorder = _activeButton.getWidth();
		int posX = ( _WIDTH - itemWidth ) >> 1;
		int posY = ( _HEIGHT >> 1 ) - ( itemHeight << 1 );
		// window
		//calculate correct panel height and width
		
		 _finalHeight =  _panelHeight % _dialog.getWidth()==0 ? _panelHeight : _panelHeight - _panelHeight % _dialog.getWidth();
		 // _off keeps the left offset for calculateWindowTiles.
		 _off =_offsetX;
		// For an even width, the panel width is a whole number of tiles, since twice the remainder
		// is removed.
		rectPanel = new Rectangle( _offsetX, _offsetTopY, _WIDTH - ( _offsetX << 1 ), _finalHeight );
		
		//gameArea
		int xPos = ( MainCanvas.WIDTH-4*_numbers_bg.getWidth())>>1;
		// The grid side is four _numbers_bg widths, centred on MainCanvas.WIDTH and
		// MainCanvas.HEIGHT. Example: a 240 by 320 canvas with 50-pixel cells gives a side of 200
		// at x 20, y 60.
		int yPos = ( MainCanvas.HEIGHT-4*_numbers_bg.getWidth())>>1;
		
		rectGameArea = new Rectangle( xPos,yPos,4*_numbers_bg.getWidth(),4*_numbers_bg.getWidth() );
		// Both strips run from y 0 down to yPos minus the score image height and are inset by half
		// an icon height on each side. With yPos 60 and a 20-pixel image they are 40 high.
		rectScore = new Rectangle(_icons.getHeight()>>1,0, ( (Canvas)mainCanvas ).getWidth()-_icons.getHeight(), yPos-_score.getHeight() );
		rectBestScore = new Rectangle(_icons.getHeight()>>1,0, ( (Canvas)mainCanvas ).getWidth()-_icons.getHeight(),yPos-_score.getHeight());
		// Text area: the panel inset by half a tile left and right and by one icon height top and
		// bottom. With offset 8, 16-pixel tiles and 32-pixel icons, it starts at x 16 and is 208
		// wide.
		rectText = new Rectangle( _offsetX+( _dialog.getWidth() >> 1 ), _offsetTopY + _icons.getHeight(),  _WIDTH - ( _offsetX << 1 )-( _dialog.getWidth() >> 1 )-( _dialog.getWidth() >> 1 ), _finalHeight - ( _icons.getHeight() << 1 ));
		// component's rectangles
		//Components
		posX = ( _WIDTH - itemWidth ) >> 1;
		posY = rectPanel.getTop() + itemHeight;
		posY = _gameLogo.getHeight() + itemHeight/10;
		// Components on PanelType
		posY = _gameLogo.getHeight() +  ( ( _HEIGHT - _gameLogo.getHeight() - 4 * ( itemHeight + itemHeight / 10 ) ) >> 1 );
		// Centres a column of four buttons, each spaced by its height plus a tenth, in the space
		// under the logo. Example: height 320, logo 80, button 40 gives 4 * 44 = 176 and (320 - 80
		// - 176) / 2 = 32, so the rows sit at 112, 156, 200 and 244. The order is restart, sound,
		// instructions, main menu.
		rectItems[ COMP_ID_RESTART ] = new Rectangle( posX, posY, itemWidth, itemHeight );

		posY += itemHeight + itemHeight / 10;
		rectItems[ COMP_ID_SET ] = new Rectangle( posX, posY, itemWidth, itemHeight );

		posY += itemHeight + itemHeight / 10;
		rectItems[ COMP_ID_INSTRUCTION ] = new Rectangle( posX, posY, itemWidth, itemHeight );

		posY += itemHeight + itemHeight / 10;
		rectItems[ COMP_ID_MAIN_MENU ] = new Rectangle( posX, posY, itemWidth, itemHeight );
		
		// The hint and menu rectangles are icon-sized, at the bottom-left and bottom-right corners
		// of the MainCanvas size.
		rectItems[ COMP_ID_HINT ] = new Rectangle( 0, MainCanvas.HEIGHT-_icons.getHeight(), _icons.getWidth() , _icons.getHeight() );
		rectItems[ COMP_ID_MENU ] = new Rectangle( MainCanvas.WIDTH - _icons.getWidth(), MainCanvas.HEIGHT-_icons.getHeight(), _icons.getWidth() , _icons.getHeight() );
		//TEXT ITEMS
		posY =  _gameLogo.getHeight() +  ( ( _HEIGHT - _gameLogo.getHeight() - 4 * ( itemHeight + itemHeight / 10 ) ) >> 1 );
		// Each text row matches its button row, shifted right by one and a quarter icon widths so
		// the label clears the button's icon. With 32-pixel icons the shift is 40.
		rectItems_TXT[ COMP_ID_RESTART_TXT ] = new Rectangle( posX+(_icons.getWidth()+(_icons.getWidth()>>2)), posY, itemWidth, itemHeight );
		posY += itemHeight + itemHeight / 10;
		rectItems_TXT[ COMP_ID_SET_TXT ] = new Rectangle( posX+(_icons.getWidth()+(_icons.getWidth()>>2)), posY, itemWidth, itemHeight );
		posY += itemHeight + itemHeight / 10;
		rectItems_TXT[ COMP_ID_INSTRUCTION_TXT ] = new Rectangle( posX+(_icons.getWidth()+(_icons.getWidth()>>2)), posY, itemWidth, itemHeight );
		posY += itemHeight + itemHeight / 10;
		rectItems_TXT[ COMP_ID_MAIN_MENU_TXT ] = new Rectangle( posX+(_icons.getWidth()+(_icons.getWidth()>>2)), posY, itemWidth, itemHeight );
		
		//calculate tiles
		calculateWindowTiles();
		
		//menu item
		rectBB_BACK = new Rectangle( 0, MainCanvas.HEIGHT - itemHeight, _WIDTH - _icons.getWidth(), itemHeight );
		rectBB_MENU = new Rectangle( _icons.getWidth(), MainCanvas.HEIGHT - itemHeight, _WIDTH, itemHeight );
		// Button-sized header centred at the top. Its caption starts after the same
		// icon-plus-quarter shift as the menu labels.
		rectTopLittle =  new Rectangle( ( _WIDTH >> 1 )-(_activeButton.getWidth()>>1),0,_activeButton.getWidth(),_activeButton.getHeight());
		rectTopLittleTXT =  new Rectangle( ( _WIDTH >> 1 )-(_activeButton.getWidth()>>1)+(_icons.getWidth()+(_icons.getWidth()>>2)),0,_activeButton.getWidth(),_activeButton.getHeight());
		// x is the screen centre, and paintGameLogo draws with HCENTER, so the logo ends up
		// centred.
		rectTopBig = new Rectangle( _WIDTH>>1,0, _gameLogo.getWidth(), _gameLogo.getHeight() );
	}
	
	/**
	 * Counts panel tiles from the values calculatePositions stored, so it has to run after _off
	 * and _finalHeight are set. With width 240, _off 8, height 240 and 16-pixel tiles, it gives 14
	 * columns and 15 rows.
	 */
	private void calculateWindowTiles(){
		// calculate tile offsets
		int _windowWidth = _WIDTH >> 1;
		int _offsetX = _windowWidth % _dialog.getWidth() > 0 ? _windowWidth % _dialog.getWidth() : ( _windowWidth >> 1 );
		// total number of commomn columns
		_totalColTiles = ( _WIDTH - (_off<<1)) / _dialog.getWidth();
		// total number of commomn rows
		_totalRowTiles = _finalHeight / _dialog.getWidth();
	}

	// ---------------------UPDATE--------------------------------------------
	// -----------------------------------------------------------------------
	
	int cycle=10;
	//status of animation sequence !!!
	private int	_sequenceStop				= 0;		//stop
	private int	_sequenceShow				= 1;     //show
	private int	_sequenceHide				= 2;     //hide
	/**
	 * _sequence goes from hide to show to stop. startAnimation sets hide, and
	 * animationComponentsUpdate moves to show together with the status switch, then to stop.
	 */
	private int	_sequence					= 0;     //actual
	/**
	 * Set by startAnimation and cleared by animationController once it has started the hide or
	 * show animations for the current _sequence.
	 */
	boolean	changeSequence				= false;
	// status to which triggered action change actual screen_status
	private int	nextScreen;
	
	/**
	 * Per-frame step, in this order: the sound restart counter, the transition controller, the
	 * component animations, then the work for the current status.
	 */
	public void update( long lastRunLenght )
	{
		//compensate some nokia specific things
		if(MainCanvas.interuption_nokia==0 ){
			// While MainCanvas.interuption_nokia is 0, this counts down 10 updates. After that,
			// each update checks MainCanvas.nokia; when it is 1, the code clears it, restarts game
			// music and resets the count.
			if( cycle>0 ){
				cycle--;
			}else{
				if(MainCanvas.nokia==1){
					MainCanvas.nokia=0;
					MainCanvas.soundManager.Play( Sounds.SOUND_GAME, -1 );
						cycle=10;
				}
			}
		}
		//simple animation
		animationController();
		animationComponentsUpdate();
		// Play advances the game by the elapsed time, and a finished level or a lost game both
		// lead to the result dialog.
		if( status == STATUS_GAME )
		{
			RMSObjects.game.update(lastRunLenght);
			if(RMSObjects.game.isLevelDone()){
				startAnimation( true, STATUS_RESULTDIALOG );
				( (Canvas)mainCanvas ).repaint();
				
			}else if(RMSObjects.game.isGameOver()){
				// On a lost game, icount becomes 0 when the score beats the top local score from
				// getTopScore, and -1 otherwise.
				startAnimation( true, STATUS_RESULTDIALOG );
				//need to check best scores
				icount=-1;
				( (Canvas)mainCanvas ).repaint();
				//get topvalue
				if(getTopScore()<RMSObjects.game.getScore())
					icount = 0;
			}
			
			( (Canvas)mainCanvas ).repaint();
		}
		if( status == STATUS_RESULTDIALOG )
		{
			( (Canvas)mainCanvas ).repaint();
		}
		
		// Instructions scroll through textMove on each update, and textMove itself repaints when
		// the offset moved.
		if( status == STATUS_INSTRUCTIONS )
		{
			needRepaint = false;
			// text moves?
			textMove();
			if( needRepaint )
			{
				( (Canvas)mainCanvas ).repaint();
			}
		}
		if( status == STATUS_INGAMEMENU )
		{
			
		}
	}

	// --------------------------TEXT_MOVE------------------------
	// ------------------------------------------------------------------------------
	// controls moving of text
	public void textMove()
	{
		// Each update with action 1 pressed scrolls up, and with action 2 scrolls down, by half a
		// line of the system font or of font 0. Example: a 14-pixel font moves 7 pixels per
		// update, and scrolling up from offset 3 clamps at 0.
		int maxOffsetY;
		needRepaint = false;
		if( Keys.isActionPressed( 1 ) )
		{
			// are we over top
			if( Resources.sysFont )
			{
				textOffsetY -= Font.getDefaultFont().getHeight()>>1;
				scrollUP = true;
				scrollDOWN = true;
			}
			else
			{
				textOffsetY -= Resources.resGFonts[ 0 ].getHeight()>>1;
				scrollUP = true;
				scrollDOWN = true;
			}
			if( textOffsetY < 0 )
			{
				textOffsetY = 0;
				scrollUP = false;
				scrollDOWN = true;
			}
			// indicate repainting
			needRepaint = true;
		}
		else if( Keys.isActionPressed( 2 ) )
		{
			// are we over bottom
			maxOffsetY = instruction.getTextHeight() - rectText.height;
			if( Resources.sysFont )
			{
				textOffsetY += Font.getDefaultFont().getHeight()>>1;
				scrollUP = true;
				scrollDOWN = true;
			}
			else
			{
				textOffsetY += Resources.resGFonts[ 0 ].getHeight()>>1;
				scrollUP = true;
				scrollDOWN = true;
			}
			// maxOffsetY is the part of the text height that does not fit, for example 400 - 240 =
			// 160. Past it the offset stops and only the up arrow stays.
			if( textOffsetY > maxOffsetY )
			{
				textOffsetY = maxOffsetY;
				scrollUP = true;
				scrollDOWN = false;
			}
			// indicate repainting
			needRepaint = true;
		}
		// repaint the canvas if needed
		if( needRepaint )
		{
			( (Canvas)mainCanvas ).repaint();
		}
	}

	// --------------------------------------------------------------------
	// ------------------------------------------------------------------------
	// contolls sequences	of animation components etc.
	private boolean animationController()
	{
		// Acts once per startAnimation call or status switch. Hide starts every hide animation,
		// show starts every show animation, and stop only clears the flag. It returns false on
		// every path.
		if( changeSequence )// Sequence Actual
		{
			// show sequence will be next
			if( _sequence == _sequenceShow )
			{
				showAnimationComponent();
				changeSequence = false;
			}
			else if( _sequence == _sequenceHide )
			{
				hideAnimationComponent();
				changeSequence = false;
			}
			else if( _sequence == _sequenceStop )
			{
				changeSequence = false;
			}
		}
		return false;
	}

	// --------------------------------------------------------------------
	// -------------------UPDATE_ANIMATION_COMPONENT------------------
	// ------------------------------------------------------------------------
	// update pipeline of animation components
	private void animationComponentsUpdate()
	{
		boolean	_return = false;
		// Steps each listed component of the current status that still reports
		// isComponentAnimated() as false.
		for( int i = 0; i < _animationSequence[ status ].length; i++ )
		{
			// is the component changing
			if( _animationSequence[ status ][ i ] != -1 && _animationComponents[ _animationSequence[ status ][ i ] ] != null && !_animationComponents[ _animationSequence[ status ][ i ] ].isComponentAnimated() )
			{
				// updateWorld and repaint run once per stepped component, so up to 9 times in one
				// update.
				_animationComponents[ _animationSequence[ status ][ i ] ].update();
				RMSObjects.game.updateWorld();
				( (Canvas)mainCanvas ).repaint();
				_return = true;
			}
		}
		// selecet newState
		if( !_return )
		{
			// hide sequence = change sequence now
			if( _sequence == _sequenceHide )
			{
				// An update with no component stepped ends the phase. After a hide, status becomes
				// nextScreen and a show is requested for the next update; after a show, the
				// sequence stops. Example: the right FK key in play hides 12, 13 and 14, then
				// switches to the pause menu and shows 0 to 7 and 15. Until the switch, input is
				// still handled under the old status.
				_sequence = _sequenceShow;
				status = nextScreen;
				changeSequence = true;
			}
			else if( _sequence == _sequenceShow )
			{
				_sequence = _sequenceStop;
			}
		}
	}

	// --------------------------START_ANIMATION------------------------
	// ------------------------------------------------------------------------------
	public void startAnimation( boolean changeSequenceFlag, int nextScreen )
	{
		// Records the target and starts a hide. A later call before the switch replaces
		// nextScreen.
		this.changeSequence = changeSequenceFlag;
		this.nextScreen = nextScreen;
		_sequence = _sequenceHide;
	}

	// --------------------------PAINT_FUNCTIONS------------------------
	// ------------------------------------------------------------------------------
	public void paint( Graphics g )
	{
		// paint game background
		paintBackground( g );
		//paint top panel
		paintPanelTop(g);
		//paint numbers_BG;
		for(int x=0;x<4;x++)
			for(int y=0;y<4;y++)
				if(RMSObjects.game.world[x][y]!=null)
					g.drawImage(_numbers_bg,RMSObjects.game.world[x][y].getX(),RMSObjects.game.world[x][y].getY(), Graphics.VCENTER | Graphics.LEFT );
		//paint game
		RMSObjects.game.paint(g);
		// After the background, the score strip, a cell background under each non-null world entry
		// and the game itself, the overlay for the status is drawn. The corner icons come last so
		// they sit on top.
		switch( status )
		{
			case STATUS_GAME:
				break;
			case STATUS_INGAMEMENU:
				paintGameLogo(g);
				paintPatern( g );
				paintTop(g);
				paintMenuDialogItems( g );
				break;
			case STATUS_RESULTDIALOG:
				paintPatern( g );
				paintCenterPanel( g );
				paintTop(g);
				paintMessage(g);
				break;
			case STATUS_INSTRUCTIONS:
				paintPatern( g );
				paintTop(g);
				paintCenterPanel(g);
				paintInstructions( g );
				paintArrows(g);
				break;
			case STATUS_TUTORIAL:
				paintPatern( g );
				paintTop(g);
				paintCenterPanel( g );			
				paintTutorial(g);
				break;
			case STATUS_RESTARTSCREEN:
				paintPatern( g );
				paintCenterPanel( g );
				paintTop(g);
				paintMessage(g);
				break;
			case STATUS_REALY_QUIT:
				paintPatern( g );
				paintCenterPanel( g );	
				paintTop(g);
				paintMessage(g);
				break;
		}
		// paint references menu
		paintFK( g );
	}

	// ------------------------------------------------------------------------------
	public void paintBackground( Graphics g )
	{
		g.drawImage( _background, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	public void paintGameLogo( Graphics g )
	{
		g.drawImage( _gameLogo, rectTopBig.x, rectTopBig.y, Graphics.TOP | Graphics.HCENTER);		
	}
	
	// paints confirmation and result messages
	private void paintMessage( Graphics g )
	{
		// Rewraps menuItem to rectText.width on every paint and centres it. It uses hashed string
		// 77 for the quit prompt, 78 for the restart prompt, and strings 13 and 10 with the score
		// for the result.
		if( status == STATUS_REALY_QUIT )
		{
			menuItem.prepareText( Resources.resTexts[ 0 ].getHashedString( 77 ), rectText.width );
			menuItem.drawText( g, rectText, menuItem.getTextHeight()>>1, Graphics.HCENTER | Graphics.VCENTER );			
		}		
		else if( status == STATUS_RESTARTSCREEN )
		{		
			menuItem.prepareText( Resources.resTexts[ 0 ].getHashedString( 78 ), rectText.width );
			menuItem.drawText( g, rectText, menuItem.getTextHeight()>>1, Graphics.HCENTER | Graphics.VCENTER );
		}
		else if( status == STATUS_RESULTDIALOG ){
			
			// Example: a score of 2048 yields string 13, a newline, then string 10 followed by " :
			// 2048".
			String text = new StringBuffer()
			.append( Resources.resTexts[ 0 ].getHashedString( 13 ) )
			.append( "\n" )
			.append( Resources.resTexts[ 0 ].getHashedString( 10 ) ).append( " : " ).append( RMSObjects.game.getScore() ).toString();
			menuItem.prepareText( text, rectText.width );
			menuItem.drawText( g, rectText, menuItem.getTextHeight()>>1, Graphics.HCENTER | Graphics.VCENTER );
		}
	}
	
	/**
	 * In rectPanel.x + rectPanel.width >> 1 the sum is shifted, since + binds tighter than >>,
	 * which gives the panel centre; a quarter icon width is then subtracted. Example: x 8, width
	 * 224 and 32-pixel icons place the arrows at x 108. Frame 13 goes on the top edge and frame 6
	 * on the bottom, and neither is drawn when both flags are false.
	 */
	private void paintArrows( Graphics g )
	{
		//icons
		
			if( scrollDOWN && scrollUP )
			{
				_icons.setPosition( ( rectPanel.x + rectPanel.width >> 1 ) - ( _icons.getWidth() >> 2 ), rectPanel.y );
				_icons.setFrame( 13 );
				_icons.paint(g);
				_icons.setPosition( ( rectPanel.x + rectPanel.width >> 1 ) - ( _icons.getWidth() >> 2 ), rectPanel.y+rectPanel.height-_icons.getHeight());
				_icons.setFrame( 6 );
				_icons.paint(g);
			}
			else if( scrollDOWN == false && scrollUP == true )
			{
				_icons.setPosition( ( rectPanel.x + rectPanel.width >> 1 ) - ( _icons.getWidth() >> 2 ), rectPanel.y );
				_icons.setFrame( 13 );
				_icons.paint(g);
			}
			if( scrollDOWN == true && scrollUP == false )
			{
				
				_icons.setPosition( ( rectPanel.x + rectPanel.width >> 1 ) - ( _icons.getWidth() >> 2 ), rectPanel.y+rectPanel.height-_icons.getHeight());
				_icons.setFrame( 6 );
				_icons.paint(g);
			}
		
	}
	
	private void paintTutorial(Graphics g)
	{
		g.drawImage(_tutorialControls,rectPanel.getCenterX(),rectPanel.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}
	
	// paints instruction text
	private void paintInstructions( Graphics g )
	{
		// Draws the wrapped instructions into rectText, shifted by textOffsetY.
		instruction.drawText( g, rectText, textOffsetY, Graphics.LEFT | Graphics.TOP );
	}
	
	/**
	 * Pads scores to seven digits: lengths 1 to 7 get 6 down to 0 leading zeros, so 2048 becomes
	 * 0002048. A score with eight or more digits keeps the starting seven zeros.
	 */
	private void paintPanelTop( Graphics g )
	{
		// -------------------------paintActual score----------------------
		
		String score = RMSObjects.game.getScore()+"";
		String addscore = "0000000";
		if(score.length()==1)
		{
			addscore="000000";
		}
		if(score.length()==2)
		{
			addscore="00000";
		}
		if(score.length()==3)
		{
			addscore="0000";
		}
		if(score.length()==4)
		{
			addscore="000";
		}
		if(score.length()==5)
		{
			addscore="00";
		}
		if(score.length()==6)
		{
			addscore="0";
		}
		if(score.length()==7)
		{
			addscore="";
		}
		
		// The digits are right-aligned in rectScore. The score image is drawn at its right edge,
		// centred vertically on y = rectScore.height.
		actualScore.prepareText( addscore+ RMSObjects.game.getScore(), rectScore.width );
		actualScore.drawText( g, rectScore, 0, Graphics.VCENTER | Graphics.RIGHT );
		g.drawImage( _score, rectScore.x + rectScore.width, rectScore.height, Graphics.VCENTER | Graphics.RIGHT );
		// ------------------------------------------------------------------
		// -------------------------paint Best score---------------------------------
		score = bestScoreSave+"";
		String s = "0000000";
		if(score.length()==1)
		{
			s="000000";
		}
		if(score.length()==2)
		{
			s="00000";
		}
		if(score.length()==3)
		{
			s="0000";
		}
		if(score.length()==4)
		{
			s="000";
		}
		if(score.length()==5)
		{
			s="00";
		}
		if(score.length()==6)
		{
			s="0";
		}
		if(score.length()==7)
		{
			s="";
		}
		// The best score reuses the same holder, wrapped to rectScore.width, which equals
		// rectBestScore.width. It is drawn left-aligned, with its image at the left edge.
		actualScore.prepareText( s+ bestScoreSave, rectScore.width );
		actualScore.drawText( g, rectBestScore, 0, Graphics.VCENTER | Graphics.LEFT );
		g.drawImage( _scoreBest, rectBestScore.x, rectBestScore.height, Graphics.VCENTER | Graphics.LEFT );
		// ------------------------------------------------------------------
	}
	
	/**
	 * Header bar for the dialogs. Instructions use icon frame 4 and string 22, matching the
	 * instruction button, while tutorial and result share frame 5 and string 79. Other statuses
	 * draw no header.
	 */
	public void paintTop( Graphics g )
	{
		if( status == STATUS_INSTRUCTIONS )
		{
			g.drawImage(_topSubMenu, rectTopLittle.x ,rectTopLittle.y, Graphics.TOP | Graphics.LEFT);
			_icons.setFrame( 4 );
			_icons.setPosition( rectTopLittle.x ,rectTopLittle.y);
			_icons.paint(g);
			menuItem_black.prepareText( Resources.resTexts[ 0 ].getHashedString( 22 ), rectItems_TXT[ COMP_ID_RESTART_TXT ].width );
			menuItem_black.drawText( g, rectTopLittleTXT, 0, Graphics.VCENTER | Graphics.LEFT );
			
		}
		else if( status == STATUS_TUTORIAL )
		{
			g.drawImage(_topSubMenu, rectTopLittle.x ,rectTopLittle.y, Graphics.TOP | Graphics.LEFT);
			_icons.setFrame( 5 );
			_icons.setPosition( rectTopLittle.x ,rectTopLittle.y);
			_icons.paint(g);
			menuItem_black.prepareText( Resources.resTexts[ 0 ].getHashedString( 79 ), rectItems_TXT[ COMP_ID_RESTART_TXT ].width );
			menuItem_black.drawText( g, rectTopLittleTXT, 0, Graphics.VCENTER | Graphics.LEFT );
		}
		else if( status == STATUS_RESULTDIALOG ){
			g.drawImage(_topSubMenu, rectTopLittle.x ,rectTopLittle.y, Graphics.TOP | Graphics.LEFT);
			_icons.setFrame( 5 );
			_icons.setPosition( rectTopLittle.x ,rectTopLittle.y);
			_icons.paint(g);
			menuItem_black.prepareText( Resources.resTexts[ 0 ].getHashedString( 79 ), rectItems_TXT[ COMP_ID_RESTART_TXT ].width );
			menuItem_black.drawText( g, rectTopLittleTXT, 0, Graphics.VCENTER | Graphics.LEFT );
		}	
	}
	
	/**
	 * Corner icons per status. Play shows frame 2 at the left and 3 at the right, matching the
	 * left FK key for restart and the right FK key for the menu. Tutorial, pause menu and
	 * instructions show frame 1 at the right. Both confirmations show 12 at the left and 11 at the
	 * right, and the result dialog shows 12 at the left. The y position uses the icon width.
	 */
	private void paintFK( Graphics g )
	{
		if( status == STATUS_GAME )
		{
			_icons.setFrame( 3 );
			_icons.setPosition( ( (Canvas)mainCanvas ).getWidth() - _icons.getWidth() ,  ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
			_icons.paint(g);
			
			_icons.setFrame( 2 );
			_icons.setPosition( 0,  ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
			_icons.paint(g);
		}
		else if( status == STATUS_TUTORIAL )
		{
			_icons.setFrame( 1 );			
			_icons.setPosition(( (Canvas)mainCanvas ).getWidth()-_icons.getWidth(),  ( (Canvas)mainCanvas ).getHeight()- _icons.getWidth() );
			_icons.paint(g);
		}
		else if( status == STATUS_INGAMEMENU )
		{
			_icons.setFrame( 1 );			
			_icons.setPosition(( (Canvas)mainCanvas ).getWidth()-_icons.getWidth(),  ( (Canvas)mainCanvas ).getHeight()- _icons.getWidth() );
			_icons.paint(g);
		}
		else if( status == STATUS_INSTRUCTIONS )
		{
			_icons.setFrame( 1 );			
			_icons.setPosition(( (Canvas)mainCanvas ).getWidth()-_icons.getWidth(),  ( (Canvas)mainCanvas ).getHeight()- _icons.getWidth() );
			_icons.paint(g);
		}
		else if( status == STATUS_RESTARTSCREEN )
		{		
			_icons.setFrame( 11 );			
			_icons.setPosition(( (Canvas)mainCanvas ).getWidth()-_icons.getWidth(), ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
			_icons.paint(g);
			
			_icons.setFrame( 12 );
			_icons.setPosition( 0, ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
			_icons.paint(g);
		}
		else if( status == STATUS_REALY_QUIT )
		{				
			_icons.setFrame( 11 );			
			_icons.setPosition( ( (Canvas)mainCanvas ).getWidth()-_icons.getWidth(), ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
			_icons.paint(g);
			
			_icons.setFrame( 12 );
			_icons.setPosition( 0, ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
			
			_icons.paint(g);
		}
		else if( status == STATUS_RESULTDIALOG ){
			if(RMSObjects.game.isGameOver()){
				
				_icons.setFrame( 12 );
				_icons.setPosition( 0, ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
				_icons.paint(g);
				
			}else{
				
				_icons.setFrame( 12 );
				_icons.setPosition( 0, ( (Canvas)mainCanvas ).getHeight()-_icons.getWidth());
				_icons.paint(g);	
			}
			
		}
	}
	
	// background pattern is not drawn
	public void paintPatern( Graphics g )
	{
	}

	//paints windows dialog that aligns all its pices with screen edges
	public void paintCenterPanel( Graphics g )
	{
		// Walks the panel tiles column by column, stepping by the tile width on both axes, and
		// asks getWindowTileSprite for each frame using the column and row counters. A 14 by 15
		// panel paints 210 tiles.
		int _actualTileX = 0;//tile x
		int _actualTileY = 0;//tile y
		for( int x = rectPanel.x; x < rectPanel.x+rectPanel.width; x += _dialog.getWidth() )
		{
			for( int y = rectPanel.y; y <  rectPanel.y+rectPanel.height; y += _dialog.getWidth() )
			{
				_dialog.setFrame( getWindowTileSprite( _actualTileX, _actualTileY ) );
				_dialog.setPosition( x, y );
				_dialog.paint( g );
				_actualTileY++;
			}
			_actualTileY = 0;
			_actualTileX++;
		}
	}
	// --------------------------GET_WINDOW_TILE_SPRITE------------------------
	// ------------------------------------------------------------------------------
	/**
	 * Returns tile number according to indexes _x and _y
	 * @param _x Indicates the column of the tile;
	 * @param _y Indicates the row of the tile;
	 */
	private int getWindowTileSprite( int _x, int _y )
	{
		// top left
		if( _y == 0 && _x == 0 )
		{
			// Frames follow a 3 by 3 reading order: corners 0, 2, 6 and 8; edges 1 for top, 3 for
			// left, 5 for right and 7 for bottom; and 4 for anything inside. Example with 14
			// columns and 15 rows: (13, 0) gives 2, (0, 14) gives 6, and (5, 7) gives 4.
			return 0;
		}
		// top
		else if( _y == 0 && _x < _totalColTiles - 1 && _x > 0 )
		{
			return 1;
		}
		// top right
		else if( _y == 0 && _x == _totalColTiles - 1 )
		{
			return 2;
		}
		// left
		else if( _x == 0 && _y < _totalRowTiles - 1 && _y > 0 )
		{
			return 3;
		}
		// right
		else if( _x == _totalColTiles - 1 && _y < _totalRowTiles - 1 && _y > 0 )
		{
			return 5;
		}
		// bottom left
		else if( _y == _totalRowTiles - 1 && _x == 0 )
		{
			return 6;
		}
		// down
		else if( _y == _totalRowTiles - 1 && _x < _totalColTiles - 1 && _x > 0 )
		{
			return 7;
		}
		// bottom right
		else if( _y == _totalRowTiles - 1 && _x == _totalColTiles - 1 )
		{
			return 8;
		}
		return 4;
	}

	// paints ingame menu items
	
	private void paintMenuDialogItems( Graphics g )
	{

		// Each of the four buttons is drawn active with menuItem_black when selected, and inactive
		// with menuItem otherwise. Button frames are 0 for restart, 1 for instructions and sound,
		// and 2 for main menu. The sound label switches between strings 26 and 27 with the sound
		// state.
		if( selectedCompId == COMP_ID_RESTART )
		{
			paintButton( g, selectedCompId, 0, true );
			menuItem_black.prepareText( Resources.resTexts[ 0 ].getHashedString( 25 ), rectItems_TXT[ COMP_ID_RESTART_TXT ].width );
			menuItem_black.drawText( g, rectItems_TXT[ COMP_ID_RESTART_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		else
		{
			paintButton( g, COMP_ID_RESTART, 0, false );
					
			menuItem.prepareText( Resources.resTexts[ 0 ].getHashedString( 25 ), rectItems_TXT[ COMP_ID_RESTART_TXT ].width );
					
			menuItem.drawText( g, rectItems_TXT[ COMP_ID_RESTART_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		if( selectedCompId == COMP_ID_INSTRUCTION )
		{
			paintButton( g, selectedCompId, 1, true );
			menuItem_black.prepareText( Resources.resTexts[ 0 ].getHashedString( 22 ), rectItems_TXT[ COMP_ID_INSTRUCTION_TXT ].width );
			menuItem_black.drawText( g, rectItems_TXT[ COMP_ID_INSTRUCTION_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		else
		{
			paintButton( g, COMP_ID_INSTRUCTION, 1, false );
			menuItem.prepareText( Resources.resTexts[ 0 ].getHashedString( 22 ), rectItems_TXT[ COMP_ID_INSTRUCTION_TXT ].width );					
			menuItem.drawText( g, rectItems_TXT[ COMP_ID_INSTRUCTION_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		if( selectedCompId == COMP_ID_SET )
		{
			paintButton( g, selectedCompId, 1, true );
			menuItem_black.prepareText( MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[ 0 ].getHashedString( 26 ) : Resources.resTexts[ 0 ].getHashedString( 27 ), rectItems_TXT[ COMP_ID_SET_TXT ].width );
			menuItem_black.drawText( g, rectItems_TXT[ COMP_ID_SET_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		else
		{
			paintButton( g, COMP_ID_SET, 1, false );
			menuItem.prepareText( MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[ 0 ].getHashedString( 26 ) : Resources.resTexts[ 0 ].getHashedString( 27 ), rectItems_TXT[ COMP_ID_SET_TXT ].width );
			menuItem.drawText( g, rectItems_TXT[ COMP_ID_SET_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		if( selectedCompId == COMP_ID_MAIN_MENU )
		{
			paintButton( g, selectedCompId, 2, true );
			menuItem_black.prepareText( Resources.resTexts[ 0 ].getHashedString( 19 ), rectItems_TXT[ COMP_ID_MAIN_MENU_TXT ].width );
			menuItem_black.drawText( g, rectItems_TXT[ COMP_ID_MAIN_MENU_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}
		else
		{
			paintButton( g, COMP_ID_MAIN_MENU, 2, false );
			menuItem.prepareText( Resources.resTexts[ 0 ].getHashedString( 19 ), rectItems_TXT[ COMP_ID_MAIN_MENU_TXT ].width );
			menuItem.drawText( g, rectItems_TXT[ COMP_ID_MAIN_MENU_TXT ], 0, Graphics.VCENTER | Graphics.LEFT );
		}

	}

	// paints menu button based on its active status
	private void paintButton( Graphics g, int _type, int frame, boolean active )
	{
		// Draws the button sprite at the component's rectangle, then its icon over the same
		// corner.
		if( active )
		{
			_activeButton.setFrame( frame );
			_activeButton.setPosition( rectItems[ _type ].x, rectItems[ _type ].y );
			_activeButton.paint(g);
			
		}
		else
		{
			_inActiveButton.setFrame( frame );
			_inActiveButton.setPosition( rectItems[ _type ].x, rectItems[ _type ].y );
			_inActiveButton.paint(g);
		}
		paintButtonLogo( g, _type );
	}

	// paints small icons to buttuns based on its actual type
	private void paintButtonLogo( Graphics g, int _type )
	{
		// Sound shows frame 8 when on and 9 when off. Any other type keeps the frame last set on
		// _icons.
		switch( _type )
		{
			case COMP_ID_RESTART:
				_icons.setFrame( 2 );
				break;
			case COMP_ID_SET:
				_icons.setFrame( MainCanvas.soundManager.IsSoundOn() ? 8 : 9 );
				break;
			case COMP_ID_MAIN_MENU:
				_icons.setFrame( 3 );
				break;
			case COMP_ID_INSTRUCTION:
				_icons.setFrame( 4 );
				break;
		}
		_icons.setPosition( rectItems[ _type ].x, rectItems[ _type ].y );
		_icons.paint(g);
	}

	// -------------------------getTopScore------------------------------
	// ---------------------------------------------------------
	//loads actual top score from local scores
	private int getTopScore(){
		// Reads localScores, not bestScores, and returns the first entry's score, or 0 when there
		// is none. update compares this with the final score.
		Vector scores = RMSObjects.localScores.getScoresForGame( 0 );
		int scoresCount = 0;
		if( scores != null ){
			scoresCount = scores.size();
		}
		PowV2ScoreItem scoreItem = null;

		if( scoresCount > 0 ){
			scoreItem = (PowV2ScoreItem)scores.elementAt( 0 );//first
			return scoreItem.scoreValue; 
		}
		return 0;
	}
	
	// --------------------------KEY---------------------------------------
	// -----------------------------------------------------------------------
	public void keyPressed( int keyCode )
	{

	}

	// reads released key status to the keyboard of the game
	// and determines what happens and if screen should be repaint
	public void keyReleased( int keyCode )
	{
		// Dispatches by status and repaints after every release.
		switch( status )
		{
			case STATUS_GAME:
				// In play, the right FK key opens the menu and the left FK key the restart prompt.
				// Keys 1, 3, 7 and 9 do nothing, and actions 3, 4, 1 and 2 call numbersLeft,
				// numbersRight, numbersUp and numbersDown.
				if( Keys.isFKRightCode( keyCode ) )
				{
					// FK Menu
					setGameMenuStatus();

				}
				if( Keys.isFKLeftCode( keyCode ) )
				{
					// FK restart
					startAnimation( true, STATUS_RESTARTSCREEN );
					selectedCompId = COMP_ID_RESTART;
					( (Canvas)mainCanvas ).repaint();
				}
				else if( keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7 )
				{
					
				}
				else if( Keys.isActionGeneratedByKey( 3, keyCode ) )
				{
					RMSObjects.game.numbersLeft();
				}
				else if( Keys.isActionGeneratedByKey( 4, keyCode ) )
				{
					RMSObjects.game.numbersRight();
				}
				else if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					RMSObjects.game.numbersUp();
				}
				else if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					RMSObjects.game.numbersDown();
				}
				break;

			case STATUS_INGAMEMENU:
				
				if( keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7 )
				{
					
				}
				else
				{
					keyReleasedMenuGame( keyCode );
				}
				break;
			case STATUS_RESULTDIALOG:
				keyReleasedResult( keyCode );
				break;
			case STATUS_INSTRUCTIONS:		
				if( keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9 || keyCode == Canvas.KEY_NUM7 )
				{
					
				}
				else
				{
					// Returning from instructions resets the scroll to the top and highlights the
					// instruction button.
					if( Keys.isFKRightCode( keyCode ) )
					{
						startAnimation( true, STATUS_INGAMEMENU );
						textOffsetY=0;
						scrollUP = false;
						scrollDOWN = true;
						selectedCompId = COMP_ID_INSTRUCTION;
					}
				}
				break;
			case STATUS_TUTORIAL:
				if( Keys.isFKRightCode( keyCode ) )
				{
					startAnimation( true, STATUS_GAME );
				}
				break;
				
			case STATUS_RESTARTSCREEN:
				// Confirming with the left FK key zeroes MainCanvas.moveCounter, restarts the game
				// in rectGameArea and returns to play. The right FK key goes back to the menu.
				if( Keys.isFKLeftCode( keyCode ) )
				{
					// Yes
					MainCanvas.moveCounter = 0;
					if( gameMode != 4 && gameMode != 5 )
					{
						RMSObjects.game.restartGame(this,rectGameArea);
					}
					else
					{
						RMSObjects.game.restartGame(this,rectGameArea);
					}
					startAnimation( true, STATUS_GAME );
				}
				else if( Keys.isFKRightCode( keyCode ) )
				{
					startAnimation( true, STATUS_INGAMEMENU );
				}
				break;
				
			case STATUS_REALY_QUIT:
				if( Keys.isFKLeftCode( keyCode ) )
				{
					// Quitting replaces this screen with ScreenMenu and swaps to menu music only
					// when sound is on. No score is saved on this path.
					mainCanvas.changeLastActiveScreen( new ScreenMenu( mainCanvas, 0 ) );
					// stop and play sound only if sound is On
					if( MainCanvas.soundManager.IsSoundOn() )
					{
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play( Sounds.SOUND_MENU, -1 );
					}
				}
				else if( Keys.isFKRightCode( keyCode ) )
				{
					startAnimation( true, STATUS_INGAMEMENU );
				}
				break;
		}
		( (Canvas)mainCanvas ).repaint();
	}

	// ---------------------------------------------------------------------------
	// sets ingame menu
	private void setGameMenuStatus()
	{
		// Each opening of the pause menu highlights restart first.
		startAnimation( true, STATUS_INGAMEMENU);
		selectedCompId = COMP_ID_RESTART;
	}

	int lvl=0;
	// contolls ingame menu via pads
	private void keyReleasedMenuGame( int keyCode )
	{

		// Action 1 moves up and action 2 moves down through restart, sound, instructions and main
		// menu, wrapping at both ends; action 5 activates the highlighted item. Example: action 2
		// from main menu returns to restart. When a tap has left the highlight on HINT or MENU,
		// only the FK check below acts.
		switch( selectedCompId )
		{
			case COMP_ID_RESTART:
				if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					selectedCompId = COMP_ID_MAIN_MENU;
				}
				else if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					selectedCompId = COMP_ID_SET;
				}
				else if( Keys.isActionGeneratedByKey( 5, keyCode ) )
				{
					startAnimation( true, STATUS_RESTARTSCREEN );
					( (Canvas)mainCanvas ).repaint();
				}
				break;
			case COMP_ID_SET:
				// sound on/off
				if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					selectedCompId = COMP_ID_RESTART;
				}
				else if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					selectedCompId = COMP_ID_INSTRUCTION;
				}
				else if( Keys.isActionGeneratedByKey( 5, keyCode ) )
				{
					// The sound state and Settings.musicOn change together, and turning sound on
					// restarts game music.
					if( MainCanvas.soundManager.IsSoundOn() )
					{
						MainCanvas.soundManager.SetSoundOn( false );
						Settings.musicOn = false;
						MainCanvas.soundManager.Stop();
					}
					else
					{
						MainCanvas.soundManager.SetSoundOn( true );
						Settings.musicOn = true;
						MainCanvas.soundManager.Play( Sounds.SOUND_GAME, -1 );
					}
				}
				break;
			case COMP_ID_MAIN_MENU:
				if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					selectedCompId = COMP_ID_INSTRUCTION;
				}
				else if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					selectedCompId = COMP_ID_RESTART;
				}
				else if( Keys.isActionGeneratedByKey( 5, keyCode ) )
				{
					startAnimation( true, STATUS_REALY_QUIT );
				}
				break;
			case COMP_ID_INSTRUCTION:
				if( Keys.isActionGeneratedByKey( 1, keyCode ) )
				{
					selectedCompId = COMP_ID_SET;
				}
				else if( Keys.isActionGeneratedByKey( 2, keyCode ) )
				{
					selectedCompId = COMP_ID_MAIN_MENU;
				}
				else if( Keys.isActionGeneratedByKey( 5, keyCode ) )
				{
					startAnimation( true, STATUS_INSTRUCTIONS );
				}
				break;
		}
		
		// The right FK key resumes play, whatever is highlighted.
		if( Keys.isFKRightCode( keyCode ) )
		{
			startAnimation( true, STATUS_GAME );
		}
	}

	// Handles key presses if status == STATUS_RESULTDIALOG
	private void keyReleasedResult( int keyCode )
	{
		// Only the left FK key acts here. The best score is saved before the screen changes to the
		// main menu, then music switches to the menu track if sound is on.
		if( Keys.isFKLeftCode( keyCode ) )
		{
			saveBestScore();
			mainCanvas.changeLastActiveScreen( new ScreenMenu( mainCanvas, 0 ) );
			MainCanvas.soundManager.Stop();
			// play sound only if sound is On
			if( MainCanvas.soundManager.IsSoundOn() )
			{
				MainCanvas.soundManager.Play( Sounds.SOUND_MENU, -1 );
			}
		}
	}

	/**
	 * POINTER
	 */
	int	checkButton	= 2;
	int	checkButton2 = 2;

	public void pointerPressed( int x, int y )
	{
		// The press position is kept for pointerDragged. Taps outside the grid become simulated
		// Keys presses: -6 for HINT, -7 for MENU and 53 for other items. pointerReleased then
		// turns these into keyReleased calls.
		posX = x;
		posY = y;
		if( status == STATUS_GAME && rectGameArea.contains(x,y))
		{
			RMSObjects.game.pointerPressed(x,y);
		}
		else 
		{
			for( int i = 0; i < rectItems.length; i++ )
			{
				if( existComponentInState( i, status ) )
				{
					if( rectItems[ i ] != null && rectItems[ i ].contains( x, y ) )
					{
						selectedCompId = i;
						switch( selectedCompId )
						{
							case COMP_ID_HINT:
							{
								if( status != STATUS_INGAMEMENU )
								{
									Keys.keyPressed( -6 );
									break;
								}
								else
								{
									Keys.keyPressed( -6 );
									break;
								}
							}
							case COMP_ID_MENU:
							{
								// In instructions, the menu corner returns straight to the pause
								// menu with the scroll reset, without going through a simulated
								// key.
								if( status != STATUS_INSTRUCTIONS )
								{
									Keys.keyPressed( -7 );
								}
								else
								{
									startAnimation( true, STATUS_INGAMEMENU );
									textOffsetY=0;
									scrollUP = false;
									scrollDOWN = true;
									selectedCompId = COMP_ID_INSTRUCTION;
									( (Canvas)mainCanvas ).repaint();
								}
								break;
							}
							// The sound item toggles on press, while the other items wait for the
							// release.
							case COMP_ID_SET:
							{
								if( MainCanvas.soundManager.IsSoundOn() )
								{
									MainCanvas.soundManager.SetSoundOn( false );
									Settings.musicOn = false;
									MainCanvas.soundManager.Stop();
								}
								else
								{
									MainCanvas.soundManager.SetSoundOn( true );
									Settings.musicOn = true;
									MainCanvas.soundManager.Play( Sounds.SOUND_GAME, -1 );
								}
								( (Canvas)mainCanvas ).repaint();
								break;
							}
							default:
							{
								Keys.keyPressed( 53 );
								( (Canvas)mainCanvas ).repaint();
							}
						}
					}
				}
			}
		}
	}

	//return true id current componet exists in current staus
	private boolean existComponentInState( int i, int status )
	{
		// Lists which component ids are tappable in each status. Play, the quit and restart
		// prompts and the tutorial accept HINT and MENU; instructions accept only MENU; the result
		// dialog accepts only HINT. The pause menu also accepts its buttons and COMP_ID_RESUME.
		if( status == STATUS_GAME )
		{
			if( i == COMP_ID_MENU )
			{
				return true;
			}
			else if( i == COMP_ID_HINT )
			{
				return true;
			}
		}
		else if( status == STATUS_REALY_QUIT )
		{
			if( i == COMP_ID_MENU )
			{
				return true;
			}
			else if( i == COMP_ID_HINT )
			{
				return true;
			}
		}
		else if( status == STATUS_INGAMEMENU )
		{
			if( i == COMP_ID_HINT )
			{
				return true;
			}
			else if( i == COMP_ID_MENU )
			{
				return true;
			}
			else if( i == COMP_ID_RESUME )
			{
				return true;
			}
			else if( i == COMP_ID_RESTART )
			{
				return true;
			}
			else if( i == COMP_ID_SET )
			{
				return true;
			}
			else if( i == COMP_ID_INSTRUCTION )
			{
				return true;
			}
			else if( i == COMP_ID_MAIN_MENU )
			{
				return true;
			}
		}
		else if( status == STATUS_INSTRUCTIONS )
		{
			if( i == COMP_ID_MENU )
			{
				return true;
			}
		}
		else if( status == STATUS_RESULTDIALOG )
		{
			if( i == COMP_ID_HINT )
			{
				return true;
			}
		}
		else if( status == STATUS_RESTARTSCREEN )
		{
			if( i == COMP_ID_MENU )
			{
				return true;
			}
			else if( i == COMP_ID_HINT )
			{
				return true;
			}
		}
		else if( status == STATUS_INSTRUCTIONS )
		{
			if( i == COMP_ID_MENU )
			{
				return true;
			}
		}
		else if( status == STATUS_TUTORIAL )
		{
			if( i == COMP_ID_HINT )
			{
				return true;
			}
			else if( i == COMP_ID_MENU )
			{
				return true;
			}
		}
		return false;
	}

	int	posX	= 0;
	int	posY	= 0;

	/**
	 * posY is set only by pointerPressed, so each drag event scrolls half a line toward the finger
	 * relative to the press point, however small the last movement was.
	 */
	public void pointerDragged( int x, int y )
	{
		if( status == STATUS_INSTRUCTIONS )
		{
			if( posY > y )
			{
				dragUp();
			}
			else if( posY < y )
			{
				dragDown();
			}
		}
	}

	/**
	 * Any release ends the tutorial. In play, a release inside the grid goes to the game;
	 * otherwise the item chosen at press time replays its simulated key through keyReleased and
	 * then clears it in Keys.
	 */
	public void pointerReleased( int x, int y )
	{
		if( status == STATUS_TUTORIAL )
		{
			startAnimation( true, STATUS_GAME );
			return;
		}
		else if( status == STATUS_GAME && rectGameArea.contains(x,y))
		{
			RMSObjects.game.pointerReleased(x,y);
			
		}else
		{
			switch( selectedCompId )
			{
				case COMP_ID_HINT:
				{
					if( Keys.isKeyPressed( -6 ) )
					{
						keyReleased( -6 );
						Keys.keyReleased( -6 );
					}
					break;
				}
				case COMP_ID_MENU:
				{
					if( Keys.isKeyPressed( -7 ) )
					{
						keyReleased( -7 );
						Keys.keyReleased( -7 );
					}
					( (Canvas)mainCanvas ).repaint();
				}
				default:
				{
					
					if( Keys.isKeyPressed( 53 ) )
					{
						keyReleased( 53 );
						Keys.keyReleased( 53 );
					}
					
					// After a release in the in-game menu, the highlight moves to the restart
					// item.
					if( status == STATUS_INGAMEMENU )
					{
						selectedCompId = COMP_ID_RESTART;
						( (Canvas)mainCanvas ).repaint();
					}
				}
			}
		}
	}

	/**
	 * Uses the same upward step and clamp at 0 as textMove, without the key check, and repaints
	 * directly.
	 */
	public void dragUp()
	{
	// are we over top
		if( Resources.sysFont )
		{
			textOffsetY -= Font.getDefaultFont().getHeight()>>1;
			scrollUP = true;
			scrollDOWN = true;
		}
		else
		{
			textOffsetY -= Resources.resGFonts[ 0 ].getHeight()>>1;
			scrollUP = true;
			scrollDOWN = true;
		}
		if( textOffsetY < 0 )
		{
			textOffsetY = 0;
			scrollUP = false;
			scrollDOWN = true;
		}
		// indicate repainting
		needRepaint = true;
		( (Canvas)mainCanvas ).repaint();
	}

	/**
	 * Uses the same downward step as textMove, bounded by the instruction height minus
	 * rectText.height, and repaints directly.
	 */
	public void dragDown()
	{
		int maxOffsetY;
		// are we over bottom
		maxOffsetY = instruction.getTextHeight() - rectText.height;
		if( Resources.sysFont )
		{
			textOffsetY += Font.getDefaultFont().getHeight()>>1;
			scrollUP = true;
			scrollDOWN = true;
		}
		else
		{
			textOffsetY += Resources.resGFonts[ 0 ].getHeight()>>1;
			scrollUP = true;
			scrollDOWN = true;
		}
		if( textOffsetY > maxOffsetY )
		{
			textOffsetY = maxOffsetY;
			scrollUP = true;
			scrollDOWN = false;
		}
		// indicate repainting
		needRepaint = true;
		( (Canvas)mainCanvas ).repaint();
	}

}
