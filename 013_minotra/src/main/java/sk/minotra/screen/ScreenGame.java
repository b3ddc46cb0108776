package sk.minotra.screen;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Particles;
import sk.minotra.util.Rectangle;
import java.io.IOException;
import sk.minotra.GameDefs;
import sk.minotra.GeneralDefs;
import sk.minotra.LevelTutorial;
import sk.minotra.LevelsReader;
import sk.minotra.RMSObjects;
import sk.minotra.saves.SavedItem;
import sk.minotra.saves.SavedTutorialItem;
import sk.minotra.util.RandomNum;

/**
 * The constructor supplies the mode. Modes 0, 1 and 2 read their levels from LevelsReader and each
 * has its own save and score records; mode 3 is the fixed 26-slot tutorial board. Most of the code
 * compares gameMode with the literals 0 to 3 rather than with the ID_MODE constants, so both must
 * stay in step.
 */
public class ScreenGame implements IScreen
{		
	MainCanvas mainCanvas;
	
	/**
	 * Values of screen. update, paint and keyPressed switch on them, and paintControls and
	 * paintStatusBar compare against the literals 0 and 1.
	 */
	final byte SCREEN_GAME = 0;
	final byte SCREEN_RESULT = 1;
	
	// game modes
	static final byte ID_MODE_EASY = 0;
	static final byte ID_MODE_MEDIUM = 1;
	static final byte ID_MODE_HARD = 2;
	static final byte ID_MODE_TUTORIAL = 3;
	static final byte TOTAL_ID_GAME_MODE = 4;	
	
	/**
	 * Same value as the -128 marker that the tile arrays use for an empty slot, a removed tile, a
	 * blocked tile or an unset mark or hint.
	 */
	final byte NULL = -128;
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// DATA
	// MODULE DATA	--------------------------------------------------------------------------------
	// fonts
	// ---- graphics ----
	// ALL FONTS
	GFont fontMainWhite, fontMainWhiteSmall, fontMainWhiteBlackBg, fontMainWhiteBlackBgSmall;
	
	Image imgBg;
	Image imgLogo;
	// sprites
	/** Sprite medals in result dialog */
	/** Sprite for control background */
	// SPRITES
	/** Sprite stones */
	/** Particle */
	Sprite sprHand, sprIcons, sprMedalsSmall, sprStonesSelector, sprButton, sprButtonActive, sprDialog, sprStones, sprTiles, sprTilesDark, sprTimebar, sprFirework, sprStarsDialog, sprTopBg, sprTimebarFg;
	
	// texts
	// RECTANGLES
	private Rectangle rectTextInfo;
	// TEXT
	private static PreparedText preparedTextInfo;
	
	// Result dialog section
	private int resultMatchesY, resultUsedUndoY, resultTimeY, resultTotalScoreY, resultMedalY, resultRecordY;
	// elapsed part of the time bar
	private int timebarX;
	// Buttons and Controls
	/** Rectangles for controls */
	// RECTANGLES
	private Rectangle[] rectControls = new Rectangle[3];
	//rectangle on the screen to place dialogs
	/** Rectangle for dialog */
	private Rectangle rectDialog;
				
	// tiles board
	/** Game field */
	private byte[] layers;
	/**
	 * Grid coordinates of each tile slot from the level data, in half-tile units. setStones treats
	 * a posX difference of 2 as the neighbouring column, and calculateShowedPos multiplies each
	 * coordinate by half the stone size.
	 */
	private byte[] posX;
	private byte[] posY;
	 
	// tile indexes
	//stones with faces for concret game [tilesCount]
	// BYTES
	// ---- editable game vars ----
	// actual game state
	// board in linear form
	private byte[] tiles;	
	//array of removed stones [tilesCount]
	/** order of removed tiles */
	// same size as tiles
	private int[] removed;
	//visibility status of tiles [tilesCount]
	/** -128 - removed, 1 - shown */
	// same size as tiles
	private byte[] showed;
		
	//array of all stones [tilesCount]
	/** 1 - normal, 2 - shadowed */
	private byte[] stones;

	//position X of showed stones [tilesCount]
	/** Coordinates of showed tiles */
	private int[] showedPosX;
	//position Y of showed stones [tilesCount]
	private int[] showedPosY;
	/**
	 * Pool of the 42 face ids used by setTilesAfterCheckGame. resetTiles stores i at index i, and
	 * a face that has been drawn is overwritten with -1 so it is not drawn again until the pool is
	 * refilled.
	 */
	private int[] tilesNumber;
	/**
	 * Row 0 receives slot ids in the order checkLevel removed them. Row 1 receives, at the same
	 * index, the face that setTilesAfterCheckGame assigns to that entry, so consecutive entries
	 * form the removed pairs.
	 */
	private int[][] listOfTiles;
	//active state of stones [tilesCount]
	/** 1 - free, -128 - blocked */
	private byte[] active;
	//only for creating position X of all stones [tilesCount]
	//dealing
	private int[] pomPosX;
	//only for creating position Y of all stones [tilesCount]
	//dealing
	private int[] pomPosY;
	//only for creating array tilesOrder of all stones [tilesCount]
	//dealing
	private int[] pomShowed;
	//put together
	private int[] tilesOrder;
	//for marked when touched [2]
	// BYTES FOR MARKED TILES
	// the two selected tiles
	private int[] markedTiles;
	// type of each selected tile
	private byte[] markedTilesType;
	//draw hints [2]
	/** Hint positions of tiles */
	// BYTES FOR HINTS
	private int[] hints;
	//dealing speed
	private int dealingSpeed;
	
	// game values
	//screen state
	/** Current screen */
	// INTEGERS
	private int screen;
	
	/**
	 * Incremented on every unpaused update. Its value modulo 20 drives the 10-on, 10-off blinking
	 * of hints, tutorial buttons and the tutorial time bar, and every second value advances
	 * frameSelector.
	 */
	private int updateCounter = 0;
	/**
	 * timers *
	 */
	private int finishCounter;
	/**
	 * Counts dealing updates; on each third one a further tile is released to fly to its place.
	 */
	private int dealingCounter;
	/**
	 * Milliseconds left before the result dialog moves to its next step. initNextResultStep sets
	 * it to 200 and updateNextMode counts it down by the tick length.
	 */
	private int nextModeCounter;
	
	/** Margins of grid from each side */
	private int marginXGrid;
	/**
	 * Top-left pixel offsets of the nominal tile grid, computed in calculateShowedPos before the
	 * board is recentred.
	 */
	private int marginYGrid;

	// 2-relax, 3-tutorial
	/** Game modes */
	private int gameMode;
	/** Combo counter*/
	// score process
	// current combo
	private int combos;
	// time of current combo
	private int comboTime;
	// match multiplier
	private int comboMultiplier;
	/** Tiles counter currently on the board */
	private int tilesCount;
	/**
	 * Index of the level within the mode. resultEnd passes level + 1 to the menu, and
	 * unlockNextLevel stops unlocking after index 47.
	 */
	private int level;
	/**
	 * Highest layer among visible tiles, recomputed by calculateMaxLayer. markTile scans down from
	 * it so that the top tile under the hand is found first.
	 */
	private int maxLayer;
	/**
	 * Smaller of minPosX and minPosY; prepareTiles starts its diagonal sweep at this value.
	 */
	private int minPos;
	private int minPosX;
	private int maxPosX;
	private int minPosY;
	private int maxPosY;
	/**
	 * Frame 0 to 3 of the animated selection highlight, advanced on every second update while not
	 * dealing.
	 */
	private int frameSelector;
	// number of removed tiles in current game
	/** removed tiles cursor */
	private int removedCursor;
	/**
	 * Wall-clock time in ms of the last timing update. updateTime, calculateAutohinting and the
	 * combo timer measure elapsed time against it, so closeDialog, stopDealing and several
	 * tutorial steps reset it to keep time spent in dialogs or dealing from being counted.
	 */
	private long previousTime;
	/**
	 * Milliseconds left before a hint is shown on its own. initAutohinting sets it to 15000, and
	 * calculateAutohinting counts it down.
	 */
	private int autohintingTime;
	
	//dealing
	private int showedCursor;
	//dealing
	private int dealingCursor;

	/**
	 * Nesting depth of undo, shuffle, restart and RMS work. keyPressedGame accepts board input
	 * only while it is 0, and each method that raises it lowers it again before returning.
	 */
	private int loadingCounter = 0;
	/** sparkles speed */
	private int particlesSpeed;
		
	/**
	 * Accumulated fraction used only inside paintStatusBar's time-bar arithmetic;
	 * timeBarDiffxTimes is the part of that fraction actually subtracted from the bar length.
	 */
	private int timeBarDiff = 0;	
	// timeBarDiff times remained seconds
	private int timeBarDiffxTimes = 0;
	/** undo */
	// for result screen
	private int usedUndo = 0;	
	/**
	 * Undo budget for the level, set in initTimes. undo refuses once usedUndo reaches it, and
	 * paintControls shows maxUndo - usedUndo next to the button.
	 */
	private int maxUndo = 0;
	//max game time in milliseconds
	private int maxTime = 0;	
	// compared against the medal times
	private int playedTime = 0;	
	/**
	 * Medal thresholds in ms, set by initTimes: bronze is the whole of maxTime, silver two thirds
	 * of it and gold one third. A playedTime at or below a threshold earns that medal.
	 */
	private int timeBronze = 0;	
	private int timeSilver = 0;	
	private int timeGold = 0;
	
	/** medal */
	private int medal = 0;
	/**
	 * Best medal stored for this level, read by loadBestScore. A medal is saved only if it beats
	 * this value, and the result dialog starts its medal display from it.
	 */
	private int bestMedal = 0;
	
	/** number of removed matches */
	private int matches = 0;
	/** counter - current points */
	// points at the end of game
	private int points = 0;
	
	// final score, starts from points and loses 200 per used undo
	private int score = 0;
	/**
	 * Best stored score for this level. resultEnd saves the new score only if it is higher, and
	 * the result dialog shows it when no record is set.
	 */
	private int bestScore = 0;	
	
	/** counter for showing */
	private int showedMatches = 0;	
	/**
	 * Counters shown in the result dialog; updateTotal animates each one up toward the real value
	 * during its step.
	 */
	private int showedUsedUndo = 0;	
	private int showedTime = 0;	
	private int showedTotalScore = 0;	
	private int showedMedal = 0;	
	
	/**
	 * Half-second units of playedTime as last computed by paintStatusBar, which reads the previous
	 * value before updating it.
	 */
	private int seconds;	
	
	/**
	 * The dialog frame's top-left corner is xDialog, yDialog; its right edge frame is drawn at
	 * xDialog + wDialog.
	 */
	private int xDialog;
	private int yDialog;
	private int wDialog;	
	//steps width
	private int swDialog;
	/**
	 * Number of middle sprite rows, so the frame is rowsDialog + 2 sprite heights tall.
	 */
	private int rowsDialog;
	
	/**
	 * Top bar geometry from initParameters: the left cap is at xBar, middle pieces repeat every
	 * swBar pixels, and the right cap is at xBar + wBar.
	 */
	private int xBar;
	private int yBar;
	//steps width
	private int swBar;
	private int wBar;
	
	// game flags
	/** flags */
	// BOOLEANS
	// game state flags
	boolean isOutOfMoves;
	/**
	 * True once out of moves when no matching pair exists even among blocked visible tiles, and in
	 * mode 2 whenever out of moves. It hides the shuffle button and makes the right key leave to
	 * the menu.
	 */
	boolean isNoSolution;
	/**
	 * Open dialog flag. Outside the tutorial it stops the clock; in the tutorial it stops hand
	 * movement.
	 */
	boolean isDialog;
	boolean isCombo;
	boolean isHint;
	/**
	 * Set while markTile runs; keyPressed and keyPressedTutorial ignore input during that time.
	 */
	boolean isCounting;
	boolean isUpdating;
	/**
	 * Set while removeTiles runs; tile selection waits for it to clear.
	 */
	boolean isRemoving;
	/**
	 * Set by initFinish once the board is cleared. The hand is hidden, the clock stops and
	 * updateFinish counts down to the result screen.
	 */
	boolean isFinished;	
	/**
	 * Paused flag. update skips all game and result logic while it is set; pause and
	 * beforeInteruption set it.
	 */
	boolean isPause;
	/**
	 * True while tiles fly into place. Keys can only skip the deal, and the board is drawn from
	 * pomPosX/pomPosY.
	 */
	boolean isDealing;
	/**
	 * True for the whole of beforeShow; keyPressed ignores keys while it is set.
	 */
	boolean isLoading;	
	boolean loading = false;	
	// common shadow painting
	/** Shadow blocked tiles */
	boolean bShadowTiles = true;
	/**
	 * Actions requested by a key press. They run only when the delay from activatePressedControl
	 * expires in updateNextScreen, so the pressed button is drawn first.
	 */
	boolean bPressedPause = false;
	boolean bPressedOk = false;
	boolean bPressedContinue = false;	
	/**
	 * Set by beforeInteruption. While it is true, update only repaints and paint shows the resume
	 * prompt, until a confirm key clears it.
	 */
	boolean bContinue = false;
	
	/**
	 * Pixel trims from calculateShiftLayer for the stone sprite's edges. They are subtracted from
	 * tile footprints and from draw positions.
	 */
	private int shadowTileLeftRight = 0;
	private int shadowTileUp = 0;
	private int shadowTileDown = 0;
	
	/**
	 * Vertical pixel lift per layer. calculateShowedPos draws each layer this much higher than the
	 * one below, and markTile removes it from the hit height.
	 */
	private int shiftLayerY = 0;
	//original hand speed
	private int handSpeed;
    // hand
    private int handX;
    /**
     * Offset from the selection point handX, handY to the sprite's top-left corner; set in
     * calculateHand from the hand sprite size.
     */
    private int handY;
    private int handShiftX;
    private int handShiftY;
	/**
	 * Hand sprite frame: markTile sets 1 on a valid selection and keyReleased sets 0.
	 */
	private int frameHand;
	
	// tutorial section
	
	// tuturial
	private Rectangle rectTextTutorial;
	/**
	 * Text layout for the tutorial dialog, re-prepared by updateTextTutorial whenever the stage
	 * changes.
	 */
	private static PreparedText preparedTextTutorial;	
	
	//begin tutorial
	
	final byte TUTORIAL_LAYER1 = 0;
	/**
	 * Values of tutorialLayer. The script compares against the literals 0 to 4, and
	 * inactiveLowerLayers keeps fewer layers blocked as this number rises.
	 */
	final byte TUTORIAL_LAYER2 = 1;
	final byte TUTORIAL_LAYER3 = 2;
	final byte TUTORIAL_LAYER4 = 3;
	final byte TUTORIAL_LAYER5 = 4;	
	// current tutorial layer
	/** Playing tutorial flag*/
	public int tutorialLayer;
	// current tutorial dialog in layer
	public int tutorialDialog;
	/**
	 * Milliseconds before a timed tutorial info dialog advances on its own. initTutorial sets it
	 * to 12000, and updateTutorial subtracts the tick length.
	 */
	public int tutorialCounter;
	/**
	 * Updates to wait before nextTutorial runs after a scripted pair has been removed.
	 * initNextTutorial sets it to 8, and tutorial keys are ignored while it is positive.
	 */
	public int tutorialDelayCounter = 0;
	//end tutorial		
		
	// result screen
	final byte RESULT_INIT = 0;
	final byte RESULT_MATCHES = 1;
	final byte RESULT_TOTAL_SCORE_1 = 2;
	final byte RESULT_USED_UNDO = 3;
	final byte RESULT_TOTAL_SCORE_2 = 4;
	final byte RESULT_TIME = 5;
	final byte RESULT_CUP = 6;
	final byte RESULT_NEW_RECORD = 7;
	final byte RESULT_END = 8;
	
	// Result values
	private int resultStep = RESULT_INIT;
	/**
	 * Milliseconds until the medal display rises by one during step 6; it is reset to 250 after
	 * each rise.
	 */
	private int resultMedalCounter = 0;	
	
	//texts
	String strMatches, strUsedUndo, strTime, strTotalScore, strRecord, strNewRecord, strCombo;	

	/** New record flag */
	boolean bNewRecord = false;	
	/**
	 * Set at step 5 when the medal beats bestMedal; step 6 then always goes on to the new-record
	 * line.
	 */
	boolean bNewRecordFlag = false;
	/**
	 * True while updateTotal animates the counter of the current result step. next cuts the
	 * animation short by setting the final value.
	 */
	boolean isTotalCounting;
	
	// TEMP
	/** Detect pressing keys */
	boolean[] bPressedControl = new boolean[3];
		
	/**
	 * Top bar Y position. updateTop slides it from iTopYOut, one bar height above the screen, to
	 * iTopYIn, which is 0.
	 */
	int iTopYIn, iTopYOut, iTopY;
	/**
	 * Vertical centre of the area between the top bar and the button row; dialogs and result text
	 * are centred on it.
	 */
	int iPlaygroundCenterY;
	int iDialogCenterY, iDialogMaxWidth, iDialogMaxHeight;

	/**
	 * Timebar geometry computed in initTimebar. The Tb*X/Y fields position the bar, and
	 * iTbTimeSegment is the number of milliseconds one pixel of the time area stands for.
	 */
	int iTbShiftX = 0, iTbShiftY = 0, iTbWidth = 0, iTbHeight = 0, iTbX = 0, iTbY = 0, iTbTimeShiftLeft = 0, iTbTimeShiftRight = 0, iTbTimeShiftY = 0, iTbTimeWidth = 0, iTbTimeHeight = 0, iTbTimeX = 0, iTbTimeY = 0;
	int iTbTimeBronzeX = 0, iTbTimeSilverX = 0, iTbTimeGoldX = 0;
	/**
	 * Pointer X moves from the right end of the time area to the left as playedTime grows;
	 * updateTimebar recomputes it on each update.
	 */
	int iTbTimePointerX = 0, iTbTimeSegment = 0;
	/** Disappearing tiles */
	int disapStep = 0;
	/**
	 * The two slot ids drawn as plain stones while disapStep counts down from 5 after a removal.
	 */
	int[] disapTiles = new int[2];
	/** Flying scores */
	int[] flyingScoreStep = new int[10];
	/**
	 * Ten parallel slots for rising score numbers. A slot is in use while its step is positive and
	 * is freed once its Y passes above the screen.
	 */
	int[] flyingScoreValue = new int[10];
	int[] flyingScoreCenterX = new int[10];
	int[] flyingScoreY = new int[10];

	/**
	 * When true, initDealing makes tiles fly in from the bottom of the screen; when false they
	 * appear in place at once and dealing is skipped.
	 */
	boolean bNewStonesArrangement = true;
	
	final static Random randGenerator = new Random();
	/**
	 * Remainder of a signed random int, so the result lies between -(max - 1) and max - 1.
	 */
	static final int getRandomInt(int max)
	{
		return randGenerator.nextInt() % max;
	}

	/**
	 * Absolute value of that remainder, in 0 to max - 1. checkLevel and setTilesAfterCheckGame
	 * draw indexes with it; max must be positive, or the % throws ArithmeticException.
	 */
	static final int getRandomUInt(int max)
	{
		return Math.abs(randGenerator.nextInt() % max);
	}
	
	/** Constructor of the class.
	 * @param mainCanvas   Is needed for taking an instance of this screen and for get the properties of the game
	 * */
	public ScreenGame(MainCanvas mainCanvas, int gameMode, int level, boolean bNewStonesArrangement)
	{
		System.out.println("\n \nSCREEN GAME");
		// Only stores the arguments; resources, layout and tiles are all set up later in
		// beforeShow.
		this.mainCanvas = mainCanvas;
		this.gameMode = gameMode;
		this.level = level;
		this.bNewStonesArrangement = bNewStonesArrangement;
	}	

	/**
	 * Updates left before the action queued by a pressed control runs. iTutorialUndoCounter does
	 * the same for the scripted undo in the tutorial.
	 */
	int iNextScreenCounter = 0, iTutorialUndoCounter = 0;
	/** Game finish delay */
	boolean isNextTutorial = false, bFinishDelay = false;
	
	/**
	 * lastRunLenght is the elapsed time of the tick in ms, which the finish, tutorial and result
	 * timers subtract. Nothing runs while the canvas reports an interruption, and after one only a
	 * repaint happens until bContinue is cleared.
	 */
	public void update(long lastRunLenght) {
		if (mainCanvas.isInterrupted())
			return;
		
		if(bContinue)
		{
			((Canvas)mainCanvas).repaint();
			return;
		}
		
		// Bar slide, deferred button actions and timebar position advance even while paused, so a
		// pending pause can still open the menu.
		updateTop();
		updateNextScreen();
		updateTimebar();
		
		switch( screen ) {		
		
			case SCREEN_GAME:
			
				if(!isPause) {
					
					updateCounter++;
					
					// The hand moves only while the board is playable: not dealing, not finished
					// and not out of moves, and in the tutorial not while a dialog is open.
					// Pressing two opposite directions together cancels both.
					if( !isDealing && !isFinished && !isOutOfMoves && ( gameMode != ID_MODE_TUTORIAL || ( gameMode == ID_MODE_TUTORIAL && !isDialog ) ) ) {						
						// Actions 3 and 4 move the hand left and right, and actions 1 and 2 move
						// it up and down, one handSpeed step per update.
						if( Keys.isActionPressed( 3 ) && !Keys.isActionPressed( 4 ) )											
							handLeft();						
						else
							if( Keys.isActionPressed( 4 ) && !Keys.isActionPressed( 3 ) )
								handRight();
					
						if( Keys.isActionPressed( 1 ) && !Keys.isActionPressed( 2 ) )
							handUp();
						else
							if( Keys.isActionPressed( 2 ) && !Keys.isActionPressed( 1 ) )
								handDown();
										
					}
					
					if(isDealing) {		
						updateDealing();
					} else { //is not dealing	
					
						// The tutorial runs its own timers. Other modes count time only while
						// tiles remain and no dialog is open, then check for completion; a
						// finished game runs the finish countdown instead.
						if( gameMode == ID_MODE_TUTORIAL ) {
							updateTutorialMain(lastRunLenght);
						} else if( !isFinished ) {							
							if( !isPause && !isOutOfMoves && !isDialog && removedCursor < tilesCount  ) {
								updateTime();
							}
							checkGameCompleted();
						} else { //is finished					
							updateFinish(lastRunLenght);
						}
						// Advances the selection highlight animation every second update, but not
						// while dealing.
						if(updateCounter % 2 == 0)	{
							frameSelector = (frameSelector + 1) % 4;	
						}
					} //end is not dealing				
						
					// Particles, removal frames and rising scores animate even while dealing or
					// with a dialog open.
					Particles.update();
					updateDisappearingTiles();
					updateFlyingScore();
					
					((Canvas) mainCanvas).repaint();
								
				} //end if (!isPause)
				
				break;
				
			case SCREEN_RESULT:
					
				if( !isPause ) {

					updateCounter++;
					
					// On the result screen a running counter animation takes precedence. Otherwise
					// the 200 ms step timer moves on until RESULT_END, where the screen waits for
					// the confirm key.
					if( isTotalCounting && !isCounting && !isUpdating )
						updateTotal( lastRunLenght );
					else
						if( resultStep != RESULT_END )
							updateNextMode(lastRunLenght);

					Particles.update();
					
					((Canvas) mainCanvas).repaint();					
				}
				break;
								
		} // end switch screen
	} // end update
	

	
	/**
	 * Runs the action queued by a key press once iNextScreenCounter, set to 3 by
	 * activatePressedControl, reaches zero. Only one pending flag is handled per expiry, checked
	 * in the order pause, ok, continue. Pressed buttons are released first, so the pressed look
	 * lasts three updates.
	 */
	public void updateNextScreen()
	{	    										   
	    if( iNextScreenCounter > 0 )
	    {
	    	iNextScreenCounter--;
	    	
	    	if( iNextScreenCounter <= 0 )
			{
	    		iNextScreenCounter = 0;
	    		
	    		deactivatePressedControls();
	    		
				if( bPressedPause )
		    	{
	    			bPressedPause = false;
					
					// When stuck outside the tutorial, the right key leaves for ScreenMenu with
					// argument 6 without saving. Otherwise it pauses, which saves and opens
					// ScreenMenu with argument 7.
					if( gameMode != ID_MODE_TUTORIAL && ( isOutOfMoves || isNoSolution ) )
					{
						mainCanvas.changeLastActiveScreen( new ScreenMenu( mainCanvas, 6, gameMode, level ) );														
						((Canvas) mainCanvas).repaint();
					}
					else
						pause();
					
		    	}
	    		else if( bPressedOk )
	    		{	    		
	    			bPressedOk = false;
	    			
	    			// The ok action after the result sequence stores results and leaves the
	    			// screen.
	    			resultEnd();    			
	    		}
	    		else if( bPressedContinue )
	    		{
	    			bPressedContinue = false;
	    			
		    	    // Continue after an interruption goes straight to the pause menu during play;
		    	    // on the result screen it restarts the result music.
		    	    if( screen == SCREEN_GAME )
					{		    	    										   
						pause();					
					}	
		    	    else if( screen == SCREEN_RESULT )
					{
		    	    	MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play( Sounds.MUSIC_RESULT, 1 );					
					}						
	    		}
			}
	    }
	}
	
	public void updateTop()
	{	    										   
	    // Step of a quarter of the bar height, at least 1 so the slide always ends. For example, a
	    // 40 px bar moves 10 px per update and reaches 0 from -40 in four updates.
	    int iTopShiftStepY = ( ( ( Layer )sprTopBg ).getHeight() >> 2 );
	    if( iTopShiftStepY < 1 )
	    	iTopShiftStepY = 1;
	    
		// Slides in toward iTopYIn on both game screens and out toward iTopYOut for any other
		// screen value, clamping at the target.
		if( screen == SCREEN_GAME || screen == SCREEN_RESULT )
		{
			//shift top in
			if( iTopY != iTopYIn )
		    {
				iTopY += iTopShiftStepY;
				
				if( iTopY > iTopYIn )
					iTopY = iTopYIn;
		    }
		}
		else
		{
			//shift top out
			if( iTopY != iTopYOut )
		    {
				iTopY -= iTopShiftStepY;
				
				if( iTopY < iTopYOut )
					iTopY = iTopYOut;
		    }
		}
	}
	
	public void updateTimebar()
	{	    										   
		if( screen == SCREEN_GAME )
		{			
			// Keeps the timebar vertically tied to the sliding top bar with the same formula as
			// initTimebar; small screens lift it by a quarter of the shift.
			iTbY = iTopY + ( ( ( ( Layer )sprTopBg ).getHeight() >> 2 ) - ( iTbHeight >> 1 ) ) + ( iTbShiftY >> 1 );
    		if( MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480 )
    			iTbY -= ( iTbShiftY >> 2 );
			
			iTbTimeY = iTbY + ( iTbHeight >> 1 ) - ( iTbTimeHeight >> 1 ) - iTbTimeShiftY;
			
			// Pointer X is the right end minus playedTime / iTbTimeSegment, clamped to the left
			// end. For example, with the area at x 50, width 180, 800 ms per pixel and 72000 ms
			// played, it gives 50 + 180 - 90 = 140.
			iTbTimePointerX = iTbTimeX + iTbTimeWidth - playedTime / iTbTimeSegment;
			if( iTbTimePointerX < iTbTimeX )
				iTbTimePointerX = iTbTimeX;
		}
	} 
	
	/** Produces the display of the current mode and draws the items of the screen. */
	public void paint(Graphics g) {
		if(bContinue)
		{
			paintContinue(g);
			return;
		}		
		
		// The first switch only keeps the right looping music going: MUSIC_GAME1 outside the
		// tutorial and MUSIC_GAME2 in it, restarted if it is not playing.
		switch( screen )
		{
			case SCREEN_GAME:
				
				if(gameMode != ID_MODE_TUTORIAL)
				{
					if( MainCanvas.soundManager.IsPlaying( Sounds.MUSIC_GAME1 ) == false )
					{
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play( Sounds.MUSIC_GAME1, -1 );
					}
				}
				else
				{
					if( MainCanvas.soundManager.IsPlaying( Sounds.MUSIC_GAME2 ) == false )
					{
						MainCanvas.soundManager.Stop();
						MainCanvas.soundManager.Play( Sounds.MUSIC_GAME2, -1 );
					}
				}
				
				break;
				
			default:				
				break;
		}
				
		// Draw order decides the overlap: background, buttons, settled tiles, flying tiles, hand,
		// rising scores, then the bar on top.
		switch( screen ) {		
			case SCREEN_GAME:
				
				paintBg(g);
				paintControls(g);			
				paintTiles(g);
				paintDealingTiles(g);
				paintHand(g);				
				paintFlyingScore(g);
				paintStatusBar(g);
							
				// Particles are drawn below the dialog during normal play but above it on the last
				// tutorial dialog and on the finish dialog, so the fireworks show over those
				// frames. The two conditions are exact negations, so particles are drawn once per
				// frame.
				if( ( !( gameMode == ID_MODE_TUTORIAL && tutorialLayer == TUTORIAL_LAYER5 && tutorialDialog == 2 ) ) && !( gameMode != ID_MODE_TUTORIAL && isFinished ) )
					Particles.paint(g);
				
				paintDialogComplete(g);							
				
				if( ( gameMode == ID_MODE_TUTORIAL && tutorialLayer == TUTORIAL_LAYER5 && tutorialDialog == 2 ) || ( gameMode != ID_MODE_TUTORIAL && isFinished ) )
					Particles.paint(g);
									
				break;	
				
			case SCREEN_RESULT:
				paintBg(g);						
				paintControls(g);			
				paintStatusBar(g);				
				paintResultDialog(g);								
				Particles.paint(g);			
				break;	
					
		} //end screen
	}
	
	
	public void paintContinue(Graphics g)
	{
		paintBg(g);	
		paintDialog(g);	
		
		// Text 133 is drawn in the centre of rectDialog over an empty dialog frame, with button 0
		// showing icon frame 6.
		String s = Resources.resTexts[0].getHashedString(133);
		
		
		fontMainWhiteBlackBg.drawString(g, s.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY(), Graphics.HCENTER|Graphics.TOP);
		paintControl(g, 0, 6);						
	}

	
	/** Paints the background image.*/
	public void paintBg(Graphics g) {
		g.drawImage(imgBg, 0, 0, Graphics.LEFT|Graphics.TOP);
	}
			
	
	
	/** Sets the size and position of the timebar and of its medal markers.	 */
	public void initTimebar() {
		// Offsets scale with the timebar sprite by fixed ratios; for example, a sprite 40 px wide
		// gives iTbShiftX = 40 * 1000 / 5222 = 7.
		iTbShiftX = ( (Layer)sprTimebar ).getWidth() * 1000 /  5222;
		iTbShiftY = ( (Layer)sprTimebar ).getHeight() * 1000 /  7833;
		// The bar is three sprite widths wide, centred horizontally and moved left by the shift.
		iTbWidth = ( (Layer) sprTimebar ).getWidth() * 3;
		iTbHeight = ( (Layer) sprTimebar ).getHeight();
		iTbX = (MainCanvas.WIDTH >> 1) - (iTbWidth >> 1) - iTbShiftX;
		iTbY = iTopY + ( ( ( ( Layer )sprTopBg ).getHeight() >> 2 ) - ( iTbHeight >> 1 ) ) + ( iTbShiftY >> 1 );
		if( MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480 )
			iTbY -= ( iTbShiftY >> 2 );		
		
		iTbTimeShiftLeft = (((Layer)sprTimebar).getWidth() *  1000 / 1740);
		iTbTimeShiftRight = (((Layer)sprTimebar).getWidth() *  1000 / 2136);
		iTbTimeShiftY = (((Layer)sprTimebar).getHeight() *  1000 / 31333);
		// The time area is the bar width minus the left and right end pieces, and iTbTimeX starts
		// after the left piece.
		iTbTimeWidth = iTbWidth - iTbTimeShiftLeft - iTbTimeShiftRight;
		iTbTimeHeight = ( (Layer) sprTimebar ).getHeight() * 1000 /  9400;
		iTbTimeX = iTbX + iTbTimeShiftLeft;
		iTbTimeY = iTbY + ( iTbHeight >> 1 ) - ( iTbTimeHeight >> 1 ) - iTbTimeShiftY;		

		// Milliseconds per pixel of the time area. maxTime must be at least iTbTimeWidth, or this
		// becomes 0 and the divisions below fail. For example, 144000 ms over 180 px gives 800.
		iTbTimeSegment = maxTime / iTbTimeWidth;

		iTbTimePointerX = iTbTimeX + iTbTimeWidth - playedTime / iTbTimeSegment;
		if( iTbTimePointerX < iTbTimeX )
			iTbTimePointerX = iTbTimeX;
		
		// Each medal marker sits where the pointer will be when playedTime reaches that threshold,
		// centred by half the medal width. Gold, at a third of maxTime, lands two thirds of the
		// way along from the left.
		iTbTimeBronzeX = iTbTimeX + iTbTimeWidth - timeBronze / iTbTimeSegment - ( sprMedalsSmall.getWidth() >> 1 );
		iTbTimeSilverX = iTbTimeX + iTbTimeWidth - timeSilver / iTbTimeSegment - ( sprMedalsSmall.getWidth() >> 1 );
		iTbTimeGoldX = iTbTimeX + iTbTimeWidth - timeGold / iTbTimeSegment - ( sprMedalsSmall.getWidth() >> 1 );
	}



	///////////////////////////////////////////////////////////////////////////////////////////////
	// METHODS

	// REQUIRED METHODS	----------------------------------------------------------------------------
	
	public void paintStatusBar(Graphics g)
	{
		int tx = 0;
		int tw;
		// iYMid centres the timebar sprite vertically inside the top bar.
		int	iYMid = yBar + (sprTopBg.getHeight()>>1) - (sprTimebar.getHeight()>>1);

		// Bar background: left cap frame 0 at xBar, frame 1 repeated every swBar pixels, and right
		// cap frame 2 at xBar + wBar.
		sprTopBg.setFrame(0);
		sprTopBg.setPosition(xBar, yBar); sprTopBg.paint(g);
		for(tx = xBar+swBar; tx < xBar+wBar; tx += swBar)
		{
			sprTopBg.setFrame(1);
			sprTopBg.setPosition(tx, yBar); sprTopBg.paint(g);
		}
		sprTopBg.setFrame(2);
		sprTopBg.setPosition(xBar + wBar, yBar); sprTopBg.paint(g);

		if(screen == 0)
		{
			// progressbar and medals showing
			boolean bOk = true;
			// On tutorial layer 1, dialogs 0 to 2, the time bar blinks off for 10 of every 20
			// updates while not dealing, to point it out.
			if(gameMode == 3 && tutorialLayer == 1 && (tutorialDialog >= 0 && tutorialDialog <= 2) && !isDealing)
			{
				// blink time bar in tutorial on dialogs in first layer
				if(updateCounter%20 < 10)	// tutorial blinking step
					bOk = false;
			}
			if(bOk)
			{
				// The empty track starts two medal widths right of xBar and spans 24 sprite
				// widths, one fewer on screens narrower than 176 px.
				tx = xBar + (sprMedalsSmall.getWidth()<<1);
				tw = 24*sprTimebar.getWidth();
				if(MainCanvas.WIDTH < 176)		// shorter bar for small screens
					tw -= sprTimebar.getWidth();
				sprTimebar.setFrame(0);
				sprTimebar.setPosition(tx, iYMid); sprTimebar.paint(g);
				for(int sx = tx + sprTimebar.getWidth(); sx < tx+tw; sx += sprTimebar.getWidth())
				{
					sprTimebar.setFrame(1);
					sprTimebar.setPosition(sx, iYMid); sprTimebar.paint(g);
				}
				sprTimebar.setFrame(2);
				sprTimebar.setPosition(tx + tw, iYMid); sprTimebar.paint(g);

				// timebar
				int sw = sprTimebarFg.getWidth();
				int timeX = 24*sw;
				// timeBarDiff aproximation
				if(!isFinished || !bPressedContinue)
				{
					if(playedTime < maxTime && playedTime > 0)
					{
						// The fill shrinks in half-second units. timebarX is the whole pixels lost
						// per unit times the unit count, and timeBarDiffxTimes adds the fractional
						// part kept in 1/500ths. For example, wBar 380 and maxTime 150000 give 1
						// px per unit plus 133/500; after 30000 ms, 60 units remove 60 + 15 = 75
						// px.
						int oneSecDiff = (wBar*500/(maxTime/500))%500;
						timeBarDiff += (oneSecDiff*seconds%500);
						if(timeBarDiff > 500)
							timeBarDiff %= 500;
						seconds = (playedTime/500);
						timebarX = (wBar/(maxTime/500))*seconds;
						timeBarDiffxTimes = (oneSecDiff*seconds)/500;
						timeX -= (timebarX + timeBarDiffxTimes);
					}
					else if(playedTime == 0)
						timeX = tw+sw;
					else
						timeX = 0;
				}
				
				tw = 24*sw;
				if(MainCanvas.WIDTH < 176)		// shorter bar for small screens
					tw -= sw;

				// Clipping to see timebar
				g.setClip(tx, iYMid, timeX, sprTimebarFg.getHeight());
				sprTimebarFg.setFrame(0);
				sprTimebarFg.setPosition(tx, iYMid);
				sprTimebarFg.paint(g);
				for(int sx = tx + sprTimebarFg.getWidth(); sx < tx+tw-timebarX; sx += sprTimebarFg.getWidth())
				{
					sprTimebarFg.setFrame(1);
					sprTimebarFg.setPosition(sx, iYMid); sprTimebarFg.paint(g);
				}
				sprTimebarFg.setFrame(2);
				sprTimebarFg.setPosition(tx + tw - timebarX, iYMid); sprTimebarFg.paint(g);
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			}

			// The small medal at the left shows the best medal still reachable: gold while
			// playedTime is at most timeGold, then silver, then bronze, and none after maxTime.
			if(playedTime <= timeGold)
			{
				sprMedalsSmall.setFrame(GeneralDefs.MEDALS[3]);
				sprMedalsSmall.setPosition(
						xBar + (sprMedalsSmall.getWidth()>>1),
						iYMid+(sprTimebar.getHeight()>>1)-(sprMedalsSmall.getHeight()>>1));
				sprMedalsSmall.paint(g);
			}
			else if(playedTime <= timeSilver)
			{
				sprMedalsSmall.setFrame(GeneralDefs.MEDALS[2]);
				sprMedalsSmall.setPosition(
						xBar + (sprMedalsSmall.getWidth()>>1),
						iYMid+(sprTimebar.getHeight()>>1)-(sprMedalsSmall.getHeight()>>1));
				sprMedalsSmall.paint(g);
			}
			else if(playedTime <= timeBronze)
			{
				sprMedalsSmall.setFrame(GeneralDefs.MEDALS[1]);
				sprMedalsSmall.setPosition(
						xBar + (sprMedalsSmall.getWidth()>>1),
						iYMid+(sprTimebar.getHeight()>>1)-(sprMedalsSmall.getHeight()>>1));
				sprMedalsSmall.paint(g);
			}

			// drawing combo multiplier
			if(comboMultiplier > 1)
			{
				int iComboMultiplierCenterY = iYMid+(sprTimebar.getHeight()>>1)-(fontMainWhiteBlackBg.getHeight()>>1);
				int iComboMultiplierX = xBar + wBar + swBar - (sprMedalsSmall.getWidth()>>1);
				if(MainCanvas.WIDTH <= 240 || (MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320))		// shift for small screens
					iComboMultiplierX += (sprMedalsSmall.getWidth()>>2);
				String s = "X"+comboMultiplier;
				fontMainWhiteBlackBg.drawString(g, s.toCharArray(), iComboMultiplierX, iComboMultiplierCenterY, Graphics.TOP|Graphics.RIGHT);
			}
		}
		else
		{
			int iX = MainCanvas.WIDTH>>1;
			// On the result screen the bar shows text 17 followed by the one-based level number.
			String sText = Resources.resTexts[0].getHashedString(17)+" "+(level+1);
	
			int iCenterY = iYMid+(sprTimebar.getHeight()>>1)-(fontMainWhiteBlackBg.getHeight()>>1);
		
			fontMainWhiteBlackBg.drawString(g,sText.toCharArray(),iX,iCenterY,Graphics.TOP|Graphics.HCENTER);
		}
	}

	public void paintControls(Graphics g)
	{
		// Button slot 0 is the left button, 1 the centre undo or shuffle button and 2 the right
		// button; iconFrame chooses the symbol. Nothing is drawn until beforeShow has loaded
		// sprIcons.
		if(sprIcons == null)
			return; 

		// plus undo number when in konkrete modes
		switch(screen)
		{
		case 0:
			if(!isFinished)
			{
				if(gameMode == 3)
				{
					paintControl(g, 0, 6);
					// The "*" beside the centre button marks the key that triggers it;
					// keyPressedGame reacts to code 42, which is Canvas.KEY_STAR.
					fontMainWhite.drawString(g, "*".toCharArray(), rectControls[1].x, rectControls[1].y, Graphics.TOP|Graphics.RIGHT);
					paintControl(g, 1, 2);
				}
				else if(!isOutOfMoves)
				{
					paintControl(g, 0, 6);
					// Mode 2 has no undo button. The other modes show the button plus "X" and the
					// undo uses left, so maxUndo 5 with 2 used reads X3.
					if(gameMode != 2)		// not in relax
					{
						fontMainWhite.drawString(g, "*".toCharArray(), rectControls[1].x, rectControls[1].y, Graphics.TOP|Graphics.RIGHT);
						paintControl(g, 1, 2);
						int shiftX = fontMainWhite.getSpaceWidth() >> 1;
						if( shiftX < 2)
							shiftX = 2;
						fontMainWhite.drawString( g, "X".toCharArray(), rectControls[1].getRight() + shiftX, rectControls[1].getCenterY() - (fontMainWhite.getHeight() >> 1) - (fontMainWhite.getHeight() >> 3), Graphics.TOP|Graphics.LEFT );
						shiftX += (fontMainWhite.stringWidth("X".toCharArray()) + shiftX);
						fontMainWhite.drawString( g, (""+(maxUndo-usedUndo)).toCharArray(), rectControls[1].getRight()+shiftX, rectControls[1].getCenterY() - (fontMainWhite.getHeight() >> 1) - (fontMainWhite.getHeight() >> 3), Graphics.TOP|Graphics.LEFT );
					}
				}
				else	// out of moves
				{
					// When stuck, the left button shows icon 8, meaning that key -6 restarts, and
					// the centre shows icon 10 for a shuffle with '*'. The shuffle is hidden in
					// mode 2 and when no solution exists.
					paintControl(g,0, 8);
					if(gameMode != 2
							&& !isNoSolution)			// not in relax, hide useless button when no solution
					{
						fontMainWhite.drawString(g, "*".toCharArray(), rectControls[1].x, rectControls[1].y, Graphics.TOP|Graphics.RIGHT);
						paintControl(g, 1, 10);
					}
				}

				// The right button shows icon 4 when stuck outside the tutorial, where its key
				// leaves to the menu, and icon 9 otherwise, where it pauses.
				if(gameMode != 3 && (isOutOfMoves || isNoSolution))
					paintControl(g, 2, 4);
				else
					paintControl(g, 2, 9);
			}
			else
				paintControl(g, 0, 6);
			break;

		case 1:
			// next button
			if(resultStep == 8)
				paintControl(g, 0, 6);
			break;
		}
	}

	public void paintControl(Graphics g, int id, int iconFrame)
	{
		// Decides whether the button looks active and whether it blinks, then draws it. Button 0
		// is inactive only on tutorial layer 3, dialogs 2 and 3, while the scripted undo is shown.
		boolean bBlink = false, bActive = true;

		if(id == 0)
		{
			bActive = true;

			switch(gameMode)
			{			
			case 3:
				switch(tutorialLayer)
				{
				case 3:
					if(tutorialDialog == 2 || tutorialDialog == 3)
						bActive = false;
					break;
				};
				break;
			};
		}
		else if(id == 1)
		{
			bBlink = false;
			bActive = false;		

			switch(gameMode)
			{			
			case 3:
				switch(tutorialLayer)
				{
				case 3:
					if(tutorialDialog == 2)
					{
						bBlink = true;
						bActive = true;
					}
					else if(tutorialDialog == 3)
						bActive = true;
					break;
				};
				break;
			default:
				if(!isOutOfMoves)
				{
					// Undo looks active outside mode 2 only while tiles remain, at least one pair
					// has been removed and uses remain; these are the same conditions undo itself
					// checks.
					if(gameMode != 2			// not in relax
							&& removedCursor < tilesCount		// has some tiles
							&& removedCursor >= 2							// has at least one pair on board
							&& usedUndo < maxUndo)								// not out of undo
					{
						bActive = true;
					}
				}
				else	// isNoMoves
				{
					// When stuck, the centre button acts as shuffle and looks active unless mode 2
					// or no solution.
					if(gameMode != 2		// not in relax
							&& !isNoSolution )	// has a solution
					{
						bActive = true;
					}
				}
				break;
			}
		}
		else if(id == 2)	// always active
			bActive = true;


		// Draw button images depending on activity/pressed/blink state
		if(id == 0 || id == 2)
		{
			// An active button draws frame 1, then frame 1 again if pressed or frame 0 if not. A
			// pressed icon uses frame iconFrame + 11.
			if(bActive)
			{
				sprButton.setFrame(1);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);
				if(bPressedControl[id])
					sprButton.setFrame(1);
				else
					sprButton.setFrame(0);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);

				if(bPressedControl[id])
					sprIcons.setFrame(iconFrame+11);
				else
					sprIcons.setFrame(iconFrame);
				sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
				sprIcons.paint(g);
			}
			else
			{
				sprButton.setFrame(0);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);

				sprIcons.setFrame(iconFrame);
				sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
				sprIcons.paint(g);
			}
		}
		else if(id == 1)
		{
			if(bActive)
			{
				if(bBlink)
				{
					// A blinking button paints frame 0 or 1 underneath by the 20-update cycle,
					// with frame 1 only when not dealing, then paints frame 0 and the plain icon
					// on top.
					if(updateCounter%20 < 10)	// tutorial blinking step
						sprButton.setFrame(0);
					else
					{
						if(!isDealing)
							sprButton.setFrame(1);
						else
							sprButton.setFrame(0);
					}
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);
					// Draw button
					sprButton.setFrame(0);
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);
					sprIcons.setFrame(iconFrame);
					sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
					sprIcons.paint(g);
				}
				else
				{
					sprButton.setFrame(1);
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);
					if(bPressedControl[id])
						sprButton.setFrame(1);
					else
						sprButton.setFrame(0);
					sprButton.setPosition(rectControls[id].x, rectControls[id].y);
					sprButton.paint(g);

					if(bPressedControl[id])
						sprIcons.setFrame(iconFrame+11);
					else
						sprIcons.setFrame(iconFrame);
					sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
					sprIcons.paint(g);
				}
			}
			else	// not active
			{
				sprButton.setFrame(0);
				sprButton.setPosition(rectControls[id].x, rectControls[id].y);
				sprButton.paint(g);

				sprIcons.setFrame(iconFrame);
				sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth()>>1), rectControls[id].getCenterY() - (sprIcons.getHeight()>>1));
				sprIcons.paint(g);
			}
		}
	}


	// BACKGROUND GAME AND LEVEL METHODS	----------------------------------------------------------

	public void prepareTiles()
	{
		// Builds tilesOrder, the painting order. It goes layer by layer from the bottom, and
		// within a layer along the diagonals where x + y = j, each walked from high x to low x.
		// For example, j = 3 visits (3,0), (2,1), (1,2), (0,3). Tiles placed later are painted
		// over earlier ones.
		tilesOrder = new int[tilesCount];
		int cursor = 0, x = 0, y = 0;

		// Find max layer
		int maxLayerPom = 0;
		// The layer count covers every slot, visible or not, so the order does not change as tiles
		// are removed.
		for(int i = 0; i < tilesCount; i++)
		{
			if(layers[i] > maxLayerPom)
				maxLayerPom = layers[i];
		}

		// Finding all tiles at concrete layer
		for(int i = 0; i <= maxLayerPom; i++)
		{
			for(int j = minPos; j <= maxPosX + maxPosY; j++)
			{
				x = j;
				y = 0;

				while(x >= 0)
				{
					// Takes the first slot found at that layer and position, so two slots sharing
					// a place in one layer appear only once.
					for(int k = 0; k < tilesCount; k++)
					{
						if(layers[k] != i)
							continue;
						if(posX[k] != x || posY[k] != y)
							continue;
						tilesOrder[cursor] = k;
						cursor++;
						break;
					}
					x--;
					y++;
				}
			}
		}
		// Entries for slots never reached stay -128 and are skipped when painting.
		for(int i = cursor; i < tilesCount; i++)
			tilesOrder[i] = -128;
	}

	public void paintTiles(Graphics g)
	{
		int x = 0, y = 0, newX = 0, newY = 0;
		boolean bDisap = false;
		boolean selActive = false;

		// Tiles are painted in tilesOrder so upper layers cover lower ones. Positions come from
		// pomPosX/pomPosY, the animated positions, shifted by the edge trims.
		for(int i = 0; i < tilesCount; i++)
		{
			if(tilesOrder[i] != -128)
			{
				x = pomPosX[tilesOrder[i]];
				y = pomPosY[tilesOrder[i]];
				newX = x - shadowTileLeftRight;
				newY = y - shadowTileUp;
				
				bDisap = false;
				// Disaperance animation
				if(disapStep > 0)
				{
					for(int j = 0; j < 2; j++)
					{
						if(disapTiles[j] == tilesOrder[i])
						{
							bDisap = true;
						}
					}
				}
				if(bDisap)
				{
					sprStones.setFrame(1);
					sprStones.setPosition(newX,newY); sprStones.paint(g);
				}
				else if(	showed[tilesOrder[i]] != -128
						&&	(	isDealing							// draw all in dealing
							||	(tilesOrder[i] != hints[0] && tilesOrder[i] != hints[1])
							||	((tilesOrder[i] == hints[0] || tilesOrder[i] == hints[1]) && updateCounter%20 < 10)	// blink hint tiles on board
							)
						&&	x == showedPosX[tilesOrder[i]] && y == showedPosY[tilesOrder[i]])
				{
					sprStones.setFrame(stones[tilesOrder[i]]);
					sprStones.setPosition(newX,newY); sprStones.paint(g);
					// Faces use sprTiles on stone frame 1 and the darker set on other frames, such
					// as 2 for shaded blocked tiles. No face is drawn on stone frame 0 or when the
					// face is unset.
					Sprite stonesTile = sprTilesDark;
					if(sprStones.getFrame() == 1)
						stonesTile = sprTiles;
					if(stones[tilesOrder[i]] != 0 && tiles[tilesOrder[i]] != -128)
					{
						stonesTile.setFrame(tiles[tilesOrder[i]]);
						stonesTile.setPosition(newX,newY); stonesTile.paint(g);
					}
					// Find selection highlight
					if(!isDealing)
					{
						// Once a marked tile is reached, selActive stays true and the selector is
						// repainted after each later tile, so it stays above them. With two marks
						// it moves to the one later in the order.
						if((markedTiles[0] != -128 && tilesOrder[i] == markedTiles[0]) ||
								(markedTiles[1] != -128 && tilesOrder[i] == markedTiles[1]))
						{
							selActive = true;
							sprStonesSelector.setFrame(frameSelector);
							if(MainCanvas.HEIGHT == 480 && MainCanvas.WIDTH == 320)
								newY -= sprStones.getHeight() >> 5;			// move selector up on 320x480 screens
							sprStonesSelector.setPosition(newX + (sprStones.getWidth()>>1) - (sprStonesSelector.getWidth()>>1), newY + (sprStones.getHeight()>>1) - (sprStonesSelector.getHeight()>>1));
						}
					}
				}
			}
			if(selActive)
				sprStonesSelector.paint(g);
		}
	}
	
	public void paintDealingTiles(Graphics g)
	{
		// Runs only during dealing and draws only tiles still away from their resting place.
		// Because it is called after paintTiles, flying tiles appear over the settled board.
		if(!isDealing)
			return;		

		int x = 0, y = 0, newX = 0, newY = 0;

		for(int i = 0; i < tilesCount; i++)
		{
			if(tilesOrder[i] != -128)
			{
				if(showed[tilesOrder[i]] == -128)
					continue;

				x = pomPosX[tilesOrder[i]];
				y = pomPosY[tilesOrder[i]];
				newX = x - shadowTileLeftRight;
				newY = y - shadowTileUp;
				
				if(x != showedPosX[tilesOrder[i]] || y != showedPosY[tilesOrder[i]])
				{
					sprStones.setFrame(stones[tilesOrder[i]]);
					sprStones.setPosition(newX, newY); sprStones.paint(g);
					Sprite stonesTile = sprTilesDark;
					if(sprStones.getFrame() == 1)
						stonesTile = sprTiles;
					if(stones[tilesOrder[i]] != 0 && tiles[tilesOrder[i]] != -128)
					{
						stonesTile.setFrame(tiles[tilesOrder[i]]);
						stonesTile.setPosition(newX,newY); stonesTile.paint(g);
					}
				}	// (x != showedPosX[tilesOrder[i]] || y != showedPosY[tilesOrder[i]])
			}	// (tilesOrder[i] != -128)
		}	// for(...)
	}


	// HAND METHODS		----------------------------------------------------------------------------

	public void paintHand(Graphics g)
	{
		// The hand is hidden once the game is finished. The sprite is offset by handShiftX/Y so
		// the selection point handX, handY sits at a fixed place inside it.
		if(!isFinished)
		{
			sprHand.setFrame(frameHand);
			sprHand.setPosition(handX - handShiftX, handY - handShiftY); sprHand.paint(g);
		}
	}


	// DIALOG METHODS		--------------------------------------------------------------------------

	public void paintDialogComplete(Graphics g)
	{
		// The tutorial shows its script text but not while dealing; other modes show the info
		// text. The text offset passed is minus half of the rectangle's spare height below the
		// text.
		if(!isDialog)
			return;

		if(gameMode == 3)
		{
			if(isDealing)
				return;	// dont draw on dealing
			paintDialog(g);
			if(preparedTextTutorial != null)
			{
				preparedTextTutorial.setTextOffsetY(-((rectTextTutorial.height - preparedTextTutorial.getTextHeight())>>1));
				preparedTextTutorial.drawText(g, rectTextTutorial, Graphics.TOP|Graphics.HCENTER);
			}
		}
		else
		{
			paintDialog(g);
			if(preparedTextInfo != null)
			{
				preparedTextInfo.setTextOffsetY(-((rectTextInfo.height - preparedTextInfo.getTextHeight())>>1));
				preparedTextInfo.drawText(g, rectTextInfo, Graphics.TOP|Graphics.HCENTER);
			}
		}
	}


	// FLYING SCORE METHODS		----------------------------------------------------------------------------

	public void paintFlyingScore(Graphics g)
	{
		for(int i = 0; i < flyingScoreStep.length; i++)
		{
			if(flyingScoreStep[i] <= 0)
				continue;
			fontMainWhiteBlackBg.drawString(g, (""+flyingScoreValue[i]).toCharArray(), flyingScoreCenterX[i], flyingScoreY[i], Graphics.TOP|Graphics.HCENTER);
		}
	}
	
	// Draws the dialog frame from nine sprite frames: top row, rowsDialog middle rows, bottom row
	public void paintDialog(Graphics g)
	{
		int y = yDialog;
		sprDialog.setFrame(0);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		for (int x = xDialog + swDialog;x<xDialog + wDialog;x+=swDialog)
		{
			sprDialog.setFrame(1);
			sprDialog.setPosition(x, y);
			sprDialog.paint(g);
		}
		sprDialog.setFrame(2);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);
		// Each row moves down by the sprite height. Middle pieces repeat every swDialog pixels and
		// stop before xDialog + wDialog, where the right edge frame goes.
		y += sprDialog.getHeight();
		for (int i = 0;i<rowsDialog;i++)
		{
			sprDialog.setFrame(3);
			sprDialog.setPosition(xDialog, y);
			sprDialog.paint(g);
			for (int x = xDialog + swDialog;x<xDialog + wDialog;x+=swDialog)
			{
				sprDialog.setFrame(4);
				sprDialog.setPosition(x, y);
				sprDialog.paint(g);
			}
			sprDialog.setFrame(5);
			sprDialog.setPosition(xDialog + wDialog, y);
			sprDialog.paint(g);
			y += sprDialog.getHeight();
		}
		sprDialog.setFrame(6);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		for (int x = xDialog + swDialog;x<xDialog + wDialog;x+=swDialog)
		{
			sprDialog.setFrame(7);
			sprDialog.setPosition(x, y);
			sprDialog.paint(g);
		}
		sprDialog.setFrame(8);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);
	}
	public void paintResultDialog(Graphics g)
	{
		// Local copies of the result line positions, which the screen-size branches below shift
		// up.
		int TotalScoreY = resultTotalScoreY;
		int MedalY = resultMedalY;
		int RecordY = resultRecordY;
		int MatchesY = resultMatchesY;
		int UsedUndoY = resultUsedUndoY;
		int TimeY = resultTimeY;
		
		paintDialog(g);

		// Small screens shift the result lines to fit the dialog
		if (MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176)
		{
			TotalScoreY = resultTotalScoreY - sprDialog.getHeight() + ((fontMainWhiteBlackBgSmall.getHeight()) >> 1);
			MedalY = resultMedalY - sprDialog.getHeight() + ((fontMainWhiteBlackBgSmall.getHeight()) >> 1);
			RecordY = resultRecordY - sprDialog.getHeight() + ((fontMainWhiteBlackBgSmall.getHeight()) >> 1);
			
			MatchesY = resultMatchesY - sprDialog.getHeight();
			UsedUndoY = resultUsedUndoY - sprDialog.getHeight();
			TimeY = resultTimeY - sprDialog.getHeight();
		}
		else if (MainCanvas.HEIGHT <= 320 && MainCanvas.WIDTH <= 240)
		{
			TotalScoreY = resultTotalScoreY - sprDialog.getHeight();
			MedalY = resultMedalY - sprDialog.getHeight();
			RecordY = resultRecordY - sprDialog.getHeight();
			
			MatchesY = resultMatchesY - sprDialog.getHeight() - ((fontMainWhiteBlackBgSmall.getHeight()) >> 1);
			UsedUndoY = resultUsedUndoY - sprDialog.getHeight() - ((fontMainWhiteBlackBgSmall.getHeight()) >> 1);
			TimeY = resultTimeY - sprDialog.getHeight() - ((fontMainWhiteBlackBgSmall.getHeight()) >> 1);
		}
		
		int iCenterX = MainCanvas.WIDTH >> 1;
		
		// Score, medal and record lines are drawn at every step; the medal frame follows
		// showedMedal as updateTotal raises it.
		fontMainWhiteBlackBg.drawString(g, (strTotalScore + " " + showedTotalScore).toCharArray(), iCenterX, TotalScoreY, Graphics.HCENTER|Graphics.TOP);
		
		sprStarsDialog.setFrame(GeneralDefs.MEDALS[showedMedal]);
		sprStarsDialog.setPosition(iCenterX - (sprStarsDialog.getWidth() >> 1), MedalY);
		sprStarsDialog.paint(g);
		
		if (bNewRecord)
		{
			fontMainWhiteBlackBg.drawString(g, strNewRecord.toCharArray(), iCenterX, RecordY, Graphics.HCENTER|Graphics.TOP);
		}
		else
		{
			// The added and subtracted half font heights cancel, so the best-score line sits at
			// RecordY just as the new-record text does.
			fontMainWhiteBlackBg.drawString(g, (strRecord + " " + bestScore).toCharArray(), 
					iCenterX, RecordY + (fontMainWhiteBlackBg.getHeight() >> 1) - (fontMainWhiteBlackBg.getHeight() >> 1), Graphics.HCENTER|Graphics.TOP);
		}
		
		// Lines appear as resultStep passes them: matches from 1, used undo from 3 except in mode
		// 2, and time from 5.
		if (resultStep >= 1)
		{
			fontMainWhiteBlackBgSmall.drawString(g, (strMatches + " " + showedMatches).toCharArray(), iCenterX, MatchesY, Graphics.HCENTER|Graphics.TOP);
		}
		if (gameMode != 2)
		{
			if (resultStep >= 3)
			{
				fontMainWhiteBlackBgSmall.drawString(g, (strUsedUndo + " " + showedUsedUndo).toCharArray(), iCenterX, UsedUndoY, Graphics.HCENTER|Graphics.TOP);
			}
		}
		
		if (resultStep >= 5)
		{
			// Time in milliseconds shown as [h:]mm:ss
			int timeInSec = showedTime/1000;
			// For example, 3725000 ms gives 3725 s, so 1 hour, 2 minutes, 5 seconds, shown as
			// 1:02:05; 65000 ms shows as 01:05 without hours.
			int hrs = timeInSec/3600;
			timeInSec -= hrs*3600;
			int min = timeInSec/60;
			timeInSec -= min*60;
			int sec = timeInSec;
			String sHrs = hrs + "";
			String sMin = (min<10 ? "0" : "")+min;
			String sSec = (sec<10 ? "0" : "")+sec;
			String sTime = (hrs > 0 ? sHrs + ":" : "") + sMin + ":" + sSec;
			fontMainWhiteBlackBgSmall.drawString(g, (strTime + " " + sTime).toCharArray(), iCenterX, TimeY, Graphics.HCENTER|Graphics.TOP);
		}
		
	}
	
	/**
	 * The current action or raw key is read from Keys instead of keyCode. While bContinue is set,
	 * only the confirm keys (action 5 or key -6) count: they clear it and queue the continue
	 * action through button 0.
	 */
	public void keyPressed(int keyCode) {
		if (mainCanvas.isInterrupted())
			return;

		if (bContinue)
		{
			if (!mainCanvas.isInterrupted())
				if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
				{
					bContinue = false;
					bPressedContinue = true;
					activatePressedControl(0);
				}
			return;
		}
		// All keys are ignored while loading, while a tile is being marked or while isUpdating is
		// set.
		if (!isLoading && !isCounting && !isUpdating)
		{
			switch (screen)
			{
				case 0:
					// Key -7 queues the pause or leave action through button 2 unless the game is
					// finished; updateNextScreen runs it three updates later.
					if (Keys.isKeyPressed(-7))
					{
						if (!isFinished)
						{
							bPressedPause = true;
							activatePressedControl(2);
						}
					}
					else if (!Keys.isKeyPressed(-7) && !isPause)
					{
						if (isDealing)
						{
							// During dealing the confirm key only skips the deal by snapping every
							// tile into place.
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								stopDealing();
							}
						}
						else
						{
							if (gameMode == 3)
							{
								keyPressedTutorial(keyCode);
							}
							else
							{
								keyPressedGame(keyCode);
							}
						}
					}
					break;
				case 1:
					// On the result screen confirm either finishes the current counter or
					// advances, as next decides.
					if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
					{
						if (!isCounting && !isUpdating)
							next();
					}
					break;
			}
		}
	}
	public void keyPressedTutorial(int keyCode)
	{
		// Each tutorial stage accepts one kind of input. On info dialogs confirm advances the
		// script; on play stages it selects the tile under the hand unless a pair is already
		// marked. Nothing is accepted during the post-pair delay, while marking or removing, or
		// while nextTutorial runs.
		if (tutorialDelayCounter <= 0 && !isCounting && !isRemoving && !isNextTutorial)
		{
			switch(tutorialLayer)
			{
				case 0:
					switch (tutorialDialog)
					{
						case 0:
						case 1:
						case 2:
						case 3:
						case 5:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								nextTutorial();
							}
							break;
						case 4:
						case 6:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								if (markedTiles[0] == -128 || markedTiles[1] == -128)
								{
									activatePressedControl(0);
									markTile(handX, handY);
								}
							}
							break;
					}
					break;
				case 1:
					switch (tutorialDialog)
					{
						case 0:
						case 1:
						case 2:
						case 4:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								nextTutorial();
							}
							break;
						case 3:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								if (markedTiles[0] == -128 || markedTiles[1] == -128)
								{
									activatePressedControl(0);
									markTile(handX, handY);
								}
							}
							break;
					}
					break;
				case 2:
					switch (tutorialDialog)
					{
						case 0:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								nextTutorial();
							}
							break;
						case 1:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								if (markedTiles[0] == -128 || markedTiles[1] == -128)
								{
									activatePressedControl(0);
									markTile(handX, handY);
								}
							}
							break;
					}
					break;
				case 3:
					switch (tutorialDialog)
					{
						case 0:
						case 4:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								nextTutorial();
							}
							break;
						case 1:
						case 5:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								if (markedTiles[0] == -128 || markedTiles[1] == -128)
								{
									activatePressedControl(0);
									markTile(handX, handY);
								}
							}
							break;
						case 2:
							// Layer 3, dialog 2 waits for the '*' key (code 42, Canvas.KEY_STAR),
							// then closes the dialog and starts the scripted undo.
							if (Keys.isKeyPressed(42))
							{
								closeDialog();
								tutorialDialog = 3;
								initTutorialUndo();
							}
							break;
					}
					break;
				case 4:
					switch (tutorialDialog)
					{
						case 0:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								nextTutorial();
							}
							break;
						case 1:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								if (markedTiles[0] == -128 || markedTiles[1] == -128)
								{
									activatePressedControl(0);
									markTile(handX, handY);
								}
							}
							break;
						case 2:
							if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
							{
								activatePressedControl(0);
								// On the final tutorial dialog confirm shortens the finish
								// countdown to at most 100 ms.
								if (finishCounter > 100)
									finishCounter = 100;
							}
							break;
					}
					break;
			}
		}
	}
	public void keyPressedGame(int keyCode)
	{
		// There are three states. With a dialog open but not stuck, confirm closes the dialog or,
		// on the finish dialog, cuts the countdown to 100 ms. In normal play confirm selects and
		// '*' undoes. When stuck, key -6 restarts and '*' shuffles.
		if (isDialog && !isOutOfMoves)
		{
			if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
			{
				activatePressedControl(0);
				if (!isFinished)
				{
					closeDialog();
				}
				else
				{
					if (finishCounter > 100)
						finishCounter = 100;
				}
			}
		}
		else
		{
			// Board input needs the game unfinished and no undo, shuffle, restart or RMS work in
			// progress.
			if (!isFinished && loadingCounter == 0)
			{
				if (!isOutOfMoves)
				{
					if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
					{
						if (!isCounting && !isRemoving)
						{
							activatePressedControl(0);
							markTile(handX, handY);
						}
					}
					if (Keys.isKeyPressed(42))
					{
						// Undo is offered in modes 0, 1 and 3 while tiles remain; undo itself also
						// checks removed pairs and the budget.
						if (gameMode != 2 && removedCursor < tilesCount)
							undo();
					}
				}
				else
				{
					if (Keys.isKeyPressed(-6))
					{
						restart();
					}
					// Shuffle only when some pair exists among visible tiles, and never in mode 2.
					if (!isNoSolution && Keys.isKeyPressed(42))
					{
						if (gameMode != 2)
							shuffle();
					}
				}
			}
		}
	}

	public void keyReleased(int keyCode) {
		// Returns the hand to its idle frame after markTile switched it to frame 1.
		frameHand = 0;
	}

	public void pointerPressed(int x, int y) {
	}

	public void initTutorialUndo()
	{
		// Shows the undo button pressed and schedules the undo itself 6 updates later through
		// updateTutorialUndo.
		activatePressedControl(1);
		iTutorialUndoCounter = 6;
	}
	
	// Keeps the undo button pressed for a few updates, then performs the undo
	public void updateTutorialUndo()
	{
		if ( iTutorialUndoCounter > 0)
		{
			iTutorialUndoCounter--;
			if (iTutorialUndoCounter <= 0)
			{
				// After the undo, initNextTutorial moves the script on 8 updates later.
				undo();
				initNextTutorial();
			}
			else
			{
				// Pressing again on each update keeps the button drawn pressed, since
				// updateNextScreen releases it 3 updates after the last press.
				activatePressedControl(1);
			}
		}
	}

	public void pointerDragged(int x, int y) {
	}
	
	public void pointerReleased(int x, int y) {
	}
	
	public void pause()
	{
		// Saves before switching so that the menu can resume the game from RMS; isPause stops
		// update from advancing play.
		isPause = true;
		saveGame();
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 7, gameMode, level));
		((Canvas)mainCanvas).repaint();
	}
	
	public void afterHide() {
		// Frees every loaded resource and stops sound when the screen is hidden, so beforeShow
		// must reload them.
		Resources.freeAllResources();
		MainCanvas.soundManager.Stop();
	}
	
	public void beforeShow() {
		// Order matters here. Sprites are loaded before initParameters and initSpeeds read their
		// sizes, loadLevel sets tilesCount before arrays are built, and initTimes needs both
		// tilesCount and the timebar sprite.
		isLoading = true;
		if (!mainCanvas.isInterrupted())
		{
			MainCanvas.soundManager.Stop();
			if (gameMode != 3)
				MainCanvas.soundManager.Play(Sounds.MUSIC_GAME1, -1);
			else
				MainCanvas.soundManager.Play(Sounds.MUSIC_GAME2, -1);
		}
		Particles.resetParticles();
		Resources.loadText(0);
		Resources.loadGFonts(new int[] {0, 1, 3, 4});
		fontMainWhite = Resources.resGFonts[0];
		fontMainWhiteSmall = Resources.resGFonts[1];
		fontMainWhiteBlackBg = Resources.resGFonts[3];
		fontMainWhiteBlackBgSmall = Resources.resGFonts[4];
		Resources.loadImages(new int[] {3, 2});
		imgBg = Resources.resImgs[3];
		imgLogo = Resources.resImgs[2];
		Resources.loadSprites(new int[] {2, 17, 5, 6, 7, 20, 8, 9, 13, 14, 11, 16, 19});
		sprIcons = Resources.resSprs[2];
		sprMedalsSmall = Resources.resSprs[17];
		sprStonesSelector = Resources.resSprs[5];
		sprStones = Resources.resSprs[6];
		sprTiles = Resources.resSprs[7];
		sprTilesDark = Resources.resSprs[20];
		sprTimebar = Resources.resSprs[8];
		sprFirework = Resources.resSprs[9];
		sprDialog = Resources.resSprs[13];
		sprStarsDialog = Resources.resSprs[14];
		sprButton = Resources.resSprs[11];
		sprTopBg = Resources.resSprs[16];
		sprTimebarFg = Resources.resSprs[19];
	
		Resources.loadSprite(0);
		sprHand = Resources.resSprs[0];
		resultStep = 0;
		resultMedalCounter = 0;
		isPause = false;
		isUpdating = false;
		initParameters();
		initSpeeds();
		initFlyingScoreParameters();
		initTexts();
		
		// loadGame runs first because it can replace level, screen and the tile arrays before
		// loadLevel reads the layout. A new game repeats checkLevel until it succeeds, and that
		// also assigns the faces.
		if (loadGame())
		{
			loadLevel();
			initTimes();
			calculateSavedGame();
			prepareTiles();
		}
		else
		{
			loadLevel();
			initTimes();
			calculateNewGame();
			prepareTiles();
			
			while (!checkLevel());
			
			loading = false;
		}
		
		isLoading = false;
	}


	/**
	 * Lays out the dialog and the top bar in sprite-sized steps, then adjusts them for screen
	 * sizes. By default the dialog is 14 steps wide, centred half a step to the left, with 15
	 * middle rows and its top six steps above the screen centre.
	 */
	public void initParameters()
	{
		//dialog preparation
		swDialog = sprDialog.getWidth();

		// For example, at width 240 with 8 px steps, xDialog = 120 - 56 - 4 = 60 and wDialog =
		// 112, so the right edge frame sits at x 172.
		xDialog = MainCanvas.WIDTH/2 - 7*swDialog - swDialog/2;
		yDialog = MainCanvas.HEIGHT/2 - 6*swDialog;

		wDialog = 14*swDialog;
		rowsDialog = 15;

		// The branches are tested in order and the first match wins; for example, 360x640
		// satisfies the second branch, which only adjusts when the height is 416.
		if(MainCanvas.HEIGHT >=480 && MainCanvas.WIDTH >=480)
		{

		}
		else if(MainCanvas.HEIGHT >=360 && MainCanvas.WIDTH >=352 && MainCanvas.HEIGHT != 400)
		{
			if(MainCanvas.HEIGHT == 416)
			{
				xDialog = xDialog - swDialog;
				wDialog = wDialog + 2*swDialog;
			}
		}
		else if(MainCanvas.HEIGHT >=400 && MainCanvas.WIDTH >=360 && MainCanvas.HEIGHT != 480)
		{

		}
		else if(MainCanvas.HEIGHT >=320 && MainCanvas.WIDTH >=320)
		{

		}
		else if(MainCanvas.HEIGHT >=224 && MainCanvas.WIDTH >=240 && MainCanvas.HEIGHT != 260)
		{
			rowsDialog = 13;
			if(MainCanvas.HEIGHT >=290 && MainCanvas.HEIGHT <=310 && MainCanvas.WIDTH == 240)
			{
				xDialog = xDialog - 2*swDialog- swDialog;
				wDialog = wDialog + 2*2*swDialog+ 2*swDialog;
				rowsDialog = rowsDialog + 5;
				yDialog = yDialog - sprDialog.getHeight()-sprDialog.getHeight()*2;

			}
			else if(MainCanvas.HEIGHT == 287 || MainCanvas.HEIGHT == 224)
			{
				xDialog = xDialog - 2*swDialog;
				wDialog = wDialog + 2*2*swDialog;
				rowsDialog = rowsDialog + 4;
				yDialog = yDialog - sprDialog.getHeight()*2;
			}
			else if(MainCanvas.HEIGHT == 348 || MainCanvas.HEIGHT == 400 || MainCanvas.HEIGHT == 432)
			{
				yDialog = yDialog +sprDialog.getHeight();
				xDialog = xDialog - swDialog/2;
				wDialog = wDialog + swDialog;
			}
			else if (MainCanvas.HEIGHT == 240  && MainCanvas.WIDTH == 320)
			{
				xDialog = xDialog - 2*swDialog ;
				wDialog = wDialog + 2*2*swDialog;
				rowsDialog = rowsDialog + 2;
			}

		}
		else if(MainCanvas.HEIGHT >=176 && MainCanvas.WIDTH >= 176)
		{
			if(MainCanvas.WIDTH == 220)
			{
				rowsDialog = 13;
				xDialog = xDialog + swDialog;
				wDialog = wDialog - 2*swDialog;
			}
			else if(MainCanvas.HEIGHT <= 208 && MainCanvas.HEIGHT >= 200)
			{
				rowsDialog = 13;
				xDialog = xDialog - 2*swDialog ;
				wDialog = wDialog + 2*2*swDialog;
			}
			else
			{
				rowsDialog = 17;
				xDialog = xDialog - 2*swDialog ;
				wDialog = wDialog + 2*2*swDialog;
				yDialog = yDialog - sprDialog.getHeight();
			}
		}
		else if(MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176)
		{
			rowsDialog = 11;
			yDialog = yDialog + sprDialog.getHeight();
		}


		//top bar preparation
		swBar = sprTopBg.getWidth();
		// The bar defaults to 19 steps wide, starting 10 steps left of centre, one bar height
		// below the top; smaller screens raise it to half that, and the smallest to a quarter.
		xBar = MainCanvas.WIDTH/2 - 10*swBar;//x position of top scorebar
		yBar = sprTopBg.getHeight();	//y position of top scorebar
		wBar = 19*swBar;	//top scorebar width

		if(MainCanvas.HEIGHT >=480 && MainCanvas.WIDTH >=480)
		{

		}
		else if(MainCanvas.HEIGHT >=360 && MainCanvas.WIDTH >=352 && MainCanvas.HEIGHT != 400)
		{

		}
		else if(MainCanvas.HEIGHT >=400 && MainCanvas.WIDTH >=360 && MainCanvas.HEIGHT != 480)
		{

		}
		else if(MainCanvas.HEIGHT >=320 && MainCanvas.WIDTH >=320)
		{

		}
		else if(MainCanvas.HEIGHT >=224 && MainCanvas.WIDTH >=240 && MainCanvas.HEIGHT != 260)
		{
			yBar = yBar - yBar/2;
		}
		else if(MainCanvas.HEIGHT >=176 && MainCanvas.WIDTH >= 176)
		{
			yBar = yBar - yBar/2;
		}
		else if(MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176)
		{
			wBar = wBar - 2*swBar;
			xBar = xBar + swBar;

			yBar = yBar/2/2;
		}


		// The top bar starts hidden one bar height above the screen and slides in through
		// updateTop.
		iTopYIn = 0;
		iTopYOut = -sprTopBg.getHeight();
		iTopY = iTopYOut;

		// Centre of the play area between the top bar and the button row, used for dialogs and
		// result text.
		iPlaygroundCenterY = iTopYIn + sprTopBg.getHeight() + ((MainCanvas.HEIGHT -iTopYIn - sprTopBg.getHeight() - sprButton.getHeight()) >> 1);
		iDialogCenterY = iPlaygroundCenterY;
		iDialogMaxWidth = wDialog;
		// Text area height: the middle rows plus one sprite height.
		iDialogMaxHeight = (rowsDialog) *sprDialog.getHeight() + sprDialog.getHeight();

		// A 13-by-3 sprite box centred on the play area, used for short centred messages and as
		// the origin of finish and tutorial fireworks.
		rectDialog = new Rectangle(MainCanvas.WIDTH/2 - (sprDialog.getWidth()*13)/2  , iDialogCenterY - (sprDialog.getHeight()*3) /2,
				sprDialog.getWidth()*13, sprDialog.getHeight()*3  );

		deactivatePressedControls();
	}

	public void initTimes()
	{
		//6 sec per tile + additional time per game mode
		maxTime = tilesCount * 1000 * 6;


		switch (gameMode)
		{
			case 0:
				maxTime += 12000;
				break;

			case 1:
				maxTime += 6000;
				break;

			default:
				break;

		}



		timeBronze = maxTime;
		timeSilver = maxTime*2/3;
		timeGold = maxTime/3;

		// initTimebar runs after maxTime and the thresholds are known because it divides them into
		// pixels.
		initTimebar();
		initPreviousTime();

		// The undo budget is tilesCount / 16, clamped to 3..9, then raised by 2 in mode 0 and set
		// to 0 in mode 2; 144 tiles give 9, or 11 in mode 0.
		maxUndo = tilesCount/16;

		if(maxUndo < 3 ) maxUndo = 3;
		if(maxUndo > 9 ) maxUndo = 9;

		bShadowTiles = true;

		//corresponding values
		switch (gameMode)
		{

			case 0:
				maxUndo = maxUndo + 2;
				break;

			case 2:
				maxUndo = 0;
				// Mode 2 also turns off shading of blocked tiles, though setStones still blocks
				// them.
				bShadowTiles = false;
				break;

			default:
				break;

		}

	}

	public void initTexts()
	{

		//longest texts for calculate
		strCombo = Resources.resTexts[0].getHashedString(127);

		strMatches = Resources.resTexts[0].getHashedString(39);
		strUsedUndo = Resources.resTexts[0].getHashedString(40);
		strTime = Resources.resTexts[0].getHashedString(41);
		strTotalScore = Resources.resTexts[0].getHashedString(42);
		strRecord = Resources.resTexts[0].getHashedString(44);
		strNewRecord = Resources.resTexts[0].getHashedString(43);

	}

	/**
	 * Allocates each per-tile array for a new game, filled with -128, except showed, which starts
	 * at 1 so every slot counts as on the board.
	 */
	public void initArrays()
	{
		tiles = new byte[tilesCount];
		showed = new byte[tilesCount];
		removed = new int[tilesCount];

		stones = new byte[tilesCount];
		active = new byte[tilesCount];
		showedPosX = new int[tilesCount];
		showedPosY = new int[tilesCount];
		pomPosX = new int[tilesCount];
		pomPosY = new int[tilesCount];
		pomShowed =  new int[tilesCount];

		tilesOrder = new int[tilesCount];

		markedTiles = new int [2];
		markedTilesType = new byte [2];
		hints = new int[2];

		for(int i=0; i<tilesCount; i++) //-128 marks a free tile
		{
			tiles[i] = -128;
			showed[i] = 1;
			removed[i] = -128;
			stones[i] = -128;
			active[i] = -128;
			showedPosX[i] = -128;
			showedPosY[i] = -128;
			pomPosX[i] = -128;
			pomPosY[i] = -128;
			pomShowed[i] = -128;
			tilesOrder[i] = -128;
		}

		for(int i=0; i<2; i++)
		{
			markedTiles[i] = -128;
			markedTilesType[i] = -128;
			hints[i] = -128;
		}

	}

	/**
	 * For a restored game. It keeps tiles, showed and removed as loadGame filled them and
	 * recreates the derived arrays.
	 */
	public void initArrays2()
	{
		stones = new byte[tilesCount];
		active = new byte[tilesCount];
		showedPosX = new int[tilesCount];
		showedPosY = new int[tilesCount];
		pomPosX = new int[tilesCount];
		pomPosY = new int[tilesCount];
		pomShowed =  new int[tilesCount];

		tilesOrder = new int[tilesCount];

		for(int i=0; i<tilesCount; i++) //-128 marks a free tile
		{
			stones[i] = -128;
			active[i] = -128;
			showedPosX[i] = -128;
			showedPosY[i] = -128;
			pomPosX[i] = -128;
			pomPosY[i] = -128;
			pomShowed[i] = -128;
			tilesOrder[i] = -128;
		}
	}

	public void initSpeeds()
	{
		// handSpeed is a quarter of the stone width, at least 1. dealingSpeed is a shift used by
		// dda, so 4 means about 16 px per update. particlesSpeed is a sixth of the screen width.
		handSpeed = sprStones.getWidth()/4;
		if(handSpeed < 1)
			handSpeed = 1;

		if(MainCanvas.HEIGHT >=800)
		{
			dealingSpeed = 6;
		}
		else if(MainCanvas.HEIGHT >=640)
		{
			dealingSpeed = 5;
		}
		else if(MainCanvas.HEIGHT >=480)
		{
			dealingSpeed = 5;
		}
		else if(MainCanvas.HEIGHT >=320)
		{
			dealingSpeed = 4;
		}
		else if(MainCanvas.HEIGHT >=220)
		{
			dealingSpeed = 4;
		}
		else
		{
			dealingSpeed = 3;
		}
		particlesSpeed = MainCanvas.WIDTH/6;

	}



	/**
	 * Rebuilds the derived state around the arrays loadGame restored: geometry, hand, tutorial
	 * dialog, free flags and hints. A game saved after it finished goes straight into the result
	 * sequence. Dealing starts last, so the board animates in again when bNewStonesArrangement is
	 * set.
	 */
	public void calculateSavedGame()
	{

		initArrays2();

		loadBestScore();

		calculateShiftLayer();

		calculateControls();

		calculateMinMaxPos();
		calculateMaxLayer();
		calculateShowedPos();
		calculateHand();

		if(gameMode == 3)
		{
			calculateTextTutorial();
			if(isDialog)
				openDialog();

			// In the tutorial, free flags are recomputed first; then the stages whose dialogs keep
			// every tile blocked block them again, and the layers below the current one stay
			// blocked.
			setStones();

			if(tutorialLayer == 0 && tutorialDialog == 0)
			{
				setInactiveStones();
				initTutorial();
			}
			else if(tutorialLayer == 1)
			{
				if(tutorialDialog == 0)
					setInactiveStones();
				if(tutorialDialog == 3)
					initPreviousTime();

			}

			inactiveLowerLayers();

		}
		else
		{
			isDialog = false;
		}



		// A saved multiplier above 1 resumes the combo window, which updateTime then times out.
		if(comboMultiplier > 1)
		{
			isCombo = true;
		}

		initInfo();
		updateInfo();
		initHints();

		if(isFinished)
		{
			gameCompletedAfterPause();
		}

		initDealing();

	}


	/**
	 * Order matters: arrays, best score, geometry, then initGame assigns faces. The tutorial
	 * starts at layer 0, dialog 0, with every tile blocked and its first dialog open.
	 */
	public void calculateNewGame()
	{


		screen = 0;

		initArrays();

		loadBestScore();

		calculateShiftLayer();

		calculateControls();

		calculateMinMaxPos();
		calculateMaxLayer();
		calculateShowedPos();
		calculateHand();

		initGame(true);

		if(gameMode == 3)//tutorial
		{
			score = 0;

			tutorialLayer = 0;
			tutorialDialog = 0;
			calculateTextTutorial();
			setInactiveStones();
			initTutorial();
			openDialog();

			inactiveLowerLayers();
		}
		else
		{
			isDialog = false;
		}

		initMarkedTiles();

		resetCombos();
		initInfo();
		updateInfo();
		initDealing();
	}


	public void calculateShiftLayer()
	{
		int updateShiftY;

		// Chooses edge trims and the per-layer lift from the stone sprite height; heights not
		// listed use the values for 70. For example, 34 px stones get no trims and a 3 px lift per
		// layer.
		switch(sprStones.getHeight())
		{
			case 16:
			{
				shadowTileLeftRight = 0;
				shadowTileUp = 0;
				shadowTileDown = -2;
				updateShiftY = 1*2;
			}
			break;

			case 24:
			{
				shadowTileLeftRight = 0;
				shadowTileUp = 0;
				shadowTileDown = -1;
				updateShiftY = 1*3;
			}
			break;

			case 34:
			{
				shadowTileLeftRight = 0;
				shadowTileUp = 0;
				shadowTileDown = 0;
				updateShiftY = 1*3;
			}
			break;

			case 46:
			{
				shadowTileLeftRight = 0;
				shadowTileUp = 0;
				shadowTileDown = 0;
				updateShiftY = 1*4;
			}
			break;

			case 52:
			{
				shadowTileLeftRight = 0;
				shadowTileUp = 0;
				shadowTileDown = 1;
				updateShiftY = 1*5;
			}
			break;

			case 70:
			{
				shadowTileLeftRight = 1;
				shadowTileUp = 0;
				shadowTileDown = 1;
				updateShiftY = 1*6;
			}
			break;

			default:
			{
				shadowTileLeftRight = 1;
				shadowTileUp = 0;
				shadowTileDown = 1;
				updateShiftY = 1*6;
			}
			break;

		}


		shiftLayerY = updateShiftY;
	}

	public void calculateTextTutorial()
	{

		int wMax = iDialogMaxWidth;
		int hMax = iDialogMaxHeight;

		//align
		int xText = rectDialog.getCenterX() - wMax/2;
		int yText = rectDialog.getCenterY() - hMax/2;

		yText = MainCanvas.HEIGHT/2 - 5*sprDialog.getHeight() ;

		// The text rectangle starts half a step inside the dialog's top-left corner and is as wide
		// and tall as the dialog's text area.
		xText = xDialog + swDialog/2;
		yText = yDialog + sprDialog.getHeight()/2;

		rectTextTutorial = new Rectangle(xText,yText,wMax,hMax);

		preparedTextTutorial = new PreparedText(fontMainWhiteBlackBgSmall);

		updateTextTutorial();

	}

	public void updateTextTutorial()
	{
		// Stages with no text of their own keep a single space. Layer 1, dialog 4 picks one of two
		// texts at random, and the width leaves a margin of 1/64, so 224 becomes 221.
		String text = " ";

		switch(tutorialLayer)
		{
			case 0:
				switch(tutorialDialog)
				{
					case 0:
						text = Resources.resTexts[0].getHashedString(86);
						break;

					case 1:
						text = Resources.resTexts[0].getHashedString(87);
						break;

					case 2:
						text = Resources.resTexts[0].getHashedString(88);
						break;

					case 3:
						text = Resources.resTexts[0].getHashedString(89);
						break;

					case 5:
						text = Resources.resTexts[0].getHashedString(91);
						break;
				}
				break;

			case 1:
				switch(tutorialDialog)
				{
					case 0:
						text = Resources.resTexts[0].getHashedString(92);
						break;

					case 1:
						text = Resources.resTexts[0].getHashedString(93);
						break;

					case 2:
						text = Resources.resTexts[0].getHashedString(94);
						break;

					case 4:
						if(RandomNum.getRandomUInt(2) == 0)
							text = Resources.resTexts[0].getHashedString(95);
						else
							text = Resources.resTexts[0].getHashedString(96);
						break;
				}
				break;

			case 2:
				switch(tutorialDialog)
				{
					case 0:
						text =  Resources.resTexts[0].getHashedString(97);
						break;
				}
				break;

			case 3:
				switch(tutorialDialog)
				{
					case 0:
						text = Resources.resTexts[0].getHashedString(98);
						break;

					case 2:
						text = Resources.resTexts[0].getHashedString(99);
						break;

					case 4:
						if(MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320)
							text = Resources.resTexts[0].getHashedString(101);
						else
							text = Resources.resTexts[0].getHashedString(1010);
						break;
				}
				break;

			case 4:
				switch(tutorialDialog)
				{
					case 0:
						text = Resources.resTexts[0].getHashedString(102);
						break;

					case 2:
						text = Resources.resTexts[0].getHashedString(103);
						break;

				}
				break;
		}

		preparedTextTutorial.prepareText(text,iDialogMaxWidth-(iDialogMaxWidth>>6));
	}

	public void updateTutorialMain(long lTick)
	{
		// While a post-pair delay runs, only that delay counts down. Otherwise info dialogs count
		// their 12 s timeout, layer 1 dialog 3 is a timed play stage that advances playedTime,
		// layer 3 dialog 3 runs the scripted undo, and layer 4 dialog 2 counts the finish.
		if(tutorialDelayCounter>0)
		{
			updateTutorialDelay();
			return;
		}


		switch(tutorialLayer)
		{
			case 0:
				switch(tutorialDialog)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 5:
						updateTutorial(lTick);
						break;
				}
				break;

			case 1:
				switch(tutorialDialog)
				{
					case 0:
					case 1:
					case 2:
					case 4:
						updateTutorial(lTick);
						break;

					case 3:
						updateTime();
						break;
				}
				break;

			case 2:
				switch(tutorialDialog)
				{
					case 0:
						updateTutorial(lTick);
						break;
				}
				break;

			case 3:
				switch(tutorialDialog)
				{
					case 0:
					case 4:
						updateTutorial(lTick);
						break;

					case 3:
						updateTutorialUndo();
						break;
				}
				break;

			case 4:
				switch(tutorialDialog)
				{
					case 0:
						updateTutorial(lTick);
						break;

					case 2:
						if(isFinished)
							updateFinishTutorial(lTick);
						break;
				}
				break;
		}
	}


	public void initTutorial()
	{
		// Timeout in ms for a tutorial info dialog before it advances on its own.
		tutorialCounter = 12000;
	}

	public void initNextTutorial()
	{
		tutorialDelayCounter = 8;
	}

	public void updateTutorial(long lTick)
	{
		if(tutorialDelayCounter>0)
			return;

		// Counts down by the tick length in ms; once the count reaches 0 or less, the next update
		// advances the script.
		if(tutorialCounter > 0)
		{
			tutorialCounter-=lTick;
		}
		else
		{
			nextTutorial();
		}
	}

	public void updateTutorialDelay()
	{
		if(tutorialDelayCounter>0)
		{
			// Counts in updates rather than ms; the 8 updates after a scripted pair run out before
			// the script moves on.
			tutorialDelayCounter--;

			if(tutorialDelayCounter <= 0)
			{
				nextTutorial();
			}
		}
	}

	public void nextTutorial()
	{
		// Transition table of the tutorial script. For each layer and dialog it opens or closes a
		// dialog, moves the stage on, and where play begins recomputes free tiles with setStones.
		// isNextTutorial blocks tutorial keys while it runs.
		isNextTutorial = true;

		switch(tutorialLayer)
		{
			case 0:
				switch(tutorialDialog)
				{
					// Dialog 0 frees the top tiles and replaces its text with the next dialog's
					// text.
					case 0:
						tutorialCounter = 0;
						setStones();
						tutorialDialog++;
						initTutorial();
						updateTextTutorial();
						openDialog();
						break;

					case 1:
					case 2:
						tutorialDialog++;
						initTutorial();
						updateTextTutorial();
						break;

					// Dialogs 3 and 5 close so the player can remove a pair; removeTiles then
					// calls initNextTutorial when 2 and 6 tiles have been removed.
					case 3:
					case 5:
						closeDialog();
						tutorialDialog++;
						break;

					case 4:
						tutorialDialog++;
						initTutorial();
						updateTextTutorial();
						openDialog();
						break;


					// Layer 0 ends with layer 1's dialog, with every tile blocked until that
					// dialog's text is done.
					case 6:
						tutorialDialog = 0;
						tutorialLayer = 1;
						setInactiveStones();
						initTutorial();
						updateTextTutorial();
						openDialog();
						break;
				}
				break;

			case 1:
				switch(tutorialDialog)
				{
					case 0:
					case 1:
						tutorialDialog++;
						initTutorial();
						updateTextTutorial();
						break;
					// Layer 1, dialog 2 starts timed play: combos and the clock are reset so the
					// earlier dialogs do not count.
					case 2:
						closeDialog();
						tutorialDialog++;
						setStones();
						resetCombos();
						initPreviousTime();
						break;

					case 3:
						tutorialDialog++;
						initTutorial();
						updateTextTutorial();
						openDialog();
						break;

					case 4:
						resetCombos();
						tutorialDialog = 0;
						tutorialLayer = 2;
						setStones();
						initTutorial();
						updateTextTutorial();
						break;
				}
				break;

			case 2:
				switch(tutorialDialog)
				{
					case 0:
						closeDialog();
						tutorialDialog++;
						break;

					case 1:
						tutorialDialog = 0;
						tutorialLayer = 3;
						setStones();
						initTutorial();
						updateTextTutorial();
						openDialog();
						break;
				}
				break;

			case 3:
				switch(tutorialDialog)
				{
					case 0:
					case 2:
					case 4:
						closeDialog();
						tutorialDialog++;
						break;

					case 1:
					case 3:
						tutorialDialog++;
						initTutorial();
						updateTextTutorial();
						openDialog();
						break;

					// Layer 3 ends by freeing the board for layer 4 and opening its first dialog.
					case 5:
						tutorialDialog = 0;
						tutorialLayer = 4;
						setStones();
						updateTextTutorial();
						openDialog();
						break;

				}
				break;

			case 4:
				switch(tutorialDialog)
				{
					case 0:
						closeDialog();
						tutorialDialog++;
						break;

					// Layer 4, dialog 1 ends play: the finish countdown starts, fireworks burst in
					// the dialog and the final text opens.
					case 1:
						tutorialDialog++;
						initFinish();
						updateTextTutorial();
						initParticlesTutorial();
						openDialog();
						break;

					case 2:
						if(finishCounter>100)
							finishCounter = 100;
						break;
				}
				break;
		}

		isNextTutorial = false;
	}

    public void updateFinishTutorial(long lTick) {
        // Counts the 9600 ms from initFinish down by the tick length, then deletes the tutorial
        // save and opens ScreenMenu with argument 1.
        if (finishCounter > 0) {
            finishCounter -= lTick;
        } else {
            stopFinishTutorial();
        }
    }

    public void stopFinishTutorial() {
        deleteSavedGame();
        mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 1, 0, 0));
        ((Canvas) mainCanvas).repaint();
    }

    public void initAutohinting() {
        // Time in ms before a hint is shown on its own; restarted by each valid selection.
        autohintingTime = 15000;
    }

    public void calculateAutohinting() {
        // Subtracts the time since previousTime. updateTime calls this before moving previousTime
        // on. Once the time has run out, each update tries again until a pair is found.
        if (autohintingTime > 0) {
            autohintingTime -= System.currentTimeMillis() - previousTime;
        } else {
            if (findHints()) {
                isHint = true;
            }
        }
    }

    public boolean findHints() {
        // Scans free visible tiles from the highest index down for the first matching pair. Types
        // 0 to 4 need equal faces, while types 5 and 6 match any tile of the same type, so faces
        // 38 and 40 match. Hint slots skip tiles already marked, and any mark outside the hinted
        // pair is cleared.
        for (int i = tilesCount - 1; i >= 0; i--) {
            if (active[i] != -128 && showed[i] != -128) {
                for (int j = tilesCount - 1; j >= 0; j--) {
                    if (active[j] != -128 && showed[j] != -128 && i != j) {
                        if ((getTilesType(i) == 0 && getTilesType(j) == 0 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 1 && getTilesType(j) == 1 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 2 && getTilesType(j) == 2 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 3 && getTilesType(j) == 3 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 4 && getTilesType(j) == 4 && tiles[i] == tiles[j]) ||
                                (getTilesType(i) == 6 && getTilesType(j) == 6) ||
                                (getTilesType(i) == 5 && getTilesType(j) == 5)) {
                            if (i != markedTiles[0] && i != markedTiles[1]) {
                                hints[0] = i;
                            }
                            if (j != markedTiles[0] && j != markedTiles[1]) {
                                hints[1] = j;
                            }
                            for (int k = 0; k < 2; k++) {
                                if (i != markedTiles[k] && j != markedTiles[k] && markedTiles[k] != -128) {
                                    markedTiles[k] = -128;
                                }
                            }

                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    public void initDealing() {
        // Every tile is blocked during dealing. Visible slots are collected into pomShowed in
        // index order, and removed slots keep their resting positions.
        setInactiveStones();

        int stonesHalfWidth = (((Layer) sprStones).getWidth() - (shadowTileLeftRight << 1)) >> 1;
        int initPosX = (MainCanvas.WIDTH >> 1) - (stonesHalfWidth >> 1);
        int initPosY = MainCanvas.HEIGHT;

        pomPosX = new int[tilesCount];
        pomPosY = new int[tilesCount];
        pomShowed = new int[tilesCount];
        for (int i = 0; i < tilesCount; i++) {
            pomPosX[i] = -128;
            pomPosY[i] = -128;
            pomShowed[i] = -128;
        }

        showedCursor = 0;
        // With a new arrangement, visible tiles start at the bottom edge near the centre and fly
        // in. Otherwise they are placed at once and setStones restores the free flags immediately.
        if (bNewStonesArrangement) {
            for (int i = 0; i < tilesCount; i++) {
                if (showed[i] != -128) {
                    pomPosX[i] = initPosX;
                    pomPosY[i] = initPosY;
                    pomShowed[showedCursor] = i;
                    showedCursor++;
                } else {
                    pomPosX[i] = showedPosX[i];
                    pomPosY[i] = showedPosY[i];
                }
            }

            dealingCursor = 0;
            dealingCounter = 0;

            isDealing = true;
        } else {
            for (int i = 0; i < tilesCount; i++) {
                if (showed[i] != -128) {
                    pomShowed[showedCursor] = i;
                    showedCursor++;
                }
                pomPosX[i] = showedPosX[i];
                pomPosY[i] = showedPosY[i];
            }

            isDealing = false;
            setStones();
        }
    }

    public void updateDealing() {
        // Moves each released tile, one with an index below dealingCursor, one dda step; every
        // third update releases one more, so 144 tiles are all released after 432 updates.
        if (showedCursor > 0) {
            for (int i = 0; i < dealingCursor; i++) {
                if (pomPosX[pomShowed[i]] != showedPosX[pomShowed[i]] || pomPosY[pomShowed[i]] != showedPosY[pomShowed[i]]) {
                    dda(pomShowed[i]);
                }
            }
        }

        // Dealing ends only when every tile is released and every one is at rest.
        if (dealingCursor >= showedCursor) {
            boolean isOK = true;
            for (int i = 0; i < showedCursor; i++) {
                if (pomPosX[pomShowed[i]] != showedPosX[pomShowed[i]] || pomPosY[pomShowed[i]] != showedPosY[pomShowed[i]]) {
                    isOK = false;
                    break;
                }
            }

            if (isOK) {
                stopDealing();
            }
        } else {
            dealingCounter++;

            if (dealingCounter % 3 == 0) {
                dealingCursor++;
            }
        }
    }

    public void stopDealing() {
        // Snaps every tile into place; this is also used when the player skips the deal. Then free
        // flags are set, the clock is reset, the hint timer starts in modes 0 and 1, and moves are
        // checked outside the tutorial.
        for (int i = 0; i < showedCursor; i++) {
            pomPosX[pomShowed[i]] = showedPosX[pomShowed[i]];
            pomPosY[pomShowed[i]] = showedPosY[pomShowed[i]];
        }

        setStones();
        // Tutorial layer 1, dialog 0 keeps every tile blocked after the deal while its dialog is
        // shown.
        if (tutorialLayer == 1 && tutorialDialog == 0) {
            setInactiveStones();
        }

        initPreviousTime();
        if (gameMode != 3 && gameMode != 2) {
            initAutohinting();
        }
        if (gameMode != 3) {
            checkOutOfMoves();
        }

        isDealing = false;
    }

    public void resetCombos() {
        // combos counts pairs toward the next multiplier step, and comboTime is the ms since the
        // last pair.
        combos = 0;
        comboTime = 0;
        comboMultiplier = 1;
        isCombo = false;
    }

    public void openDialog() {
        isDialog = true;
    }

    public void closeDialog() {
        isDialog = false;
        // Resets the clock reference so time spent with the dialog open is not added on the next
        // updateTime.
        initPreviousTime();
    }

    public void loadTutorialTiles() {
        // Copies the fixed tutorial faces; LevelTutorial.tiles must hold at least tilesCount
        // entries, which is 26 in the tutorial.
        tiles = new byte[tilesCount];

        for (int i = 0; i < tilesCount; i++) {
            tiles[i] = LevelTutorial.tiles[i];
        }
    }

    public void beforeInteruption() {
        // Stops sound, pauses, waits 100 ms, shows the resume prompt and saves, so the game can be
        // reloaded from RMS.
        MainCanvas.soundManager.Stop();
        isPause = true;

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        bContinue = true;

        saveGame();
    }

    public void afterInteruption() {
        // Only unpauses; play resumes after the resume prompt, which bContinue keeps open.
        isPause = false;
    }

    public void calculateHand() {
        // The hand starts at the centre of the play area; in the tutorial it starts four layer
        // lifts higher.
        handX = MainCanvas.WIDTH >> 1;
        handY = ((Layer) sprTopBg).getHeight() + ((MainCanvas.HEIGHT - ((Layer) sprTopBg).getHeight() - ((Layer) sprButton).getHeight()) >> 1);
        if (gameMode == 3) {
            handY -= shiftLayerY << 2;
        }
        handShiftX = ((Layer) sprHand).getWidth() - (((Layer) sprHand).getWidth() / 3);
        handShiftY = ((Layer) sprHand).getHeight() / 5;
        frameHand = 0;
    }

    public void handLeft() {
        // Moves left by handSpeed; past the left limit the hand wraps to half its width beyond the
        // right edge.
        if (handX > (((Layer) sprHand).getWidth() >> 4) + handSpeed)
            handX -= handSpeed;
        else
            handX = MainCanvas.WIDTH + (((Layer) sprHand).getWidth() >> 1);
    }

    public void handRight() {
        // Moves right by handSpeed; past the right limit the hand wraps back to an eighth of its
        // width from the left.
        if (handX < MainCanvas.WIDTH + (((Layer) sprHand).getWidth() >> 1) + (((Layer) sprHand).getWidth() >> 4) - handSpeed)
            handX += handSpeed;
        else
            handX = (((Layer) sprHand).getWidth() >> 3);
    }

    public void handUp() {
        // The upper limit is the bar height plus part of the hand height, less on smaller screens;
        // the hand stops there without wrapping.
        int maxY = 0;

        if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
            maxY = ((Layer) sprTopBg).getHeight() + (((Layer) sprHand).getHeight() >> 1) + (((Layer) sprHand).getHeight() >> 3);
        } else if (MainCanvas.HEIGHT > 160) {
            maxY = ((Layer) sprTopBg).getHeight() + (((Layer) sprHand).getHeight() >> 1);
        } else {
            maxY = ((Layer) sprTopBg).getHeight() + (((Layer) sprHand).getHeight() >> 1) - (((Layer) sprHand).getHeight() >> 3);
        }

        if (handY > maxY + handSpeed)
            handY -= handSpeed;
        else
            handY = maxY;
    }

    public void handDown() {
        // The lower limit keeps the hand above the button row; it stops there without wrapping.
        int minY = 0;

        if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
            minY = MainCanvas.HEIGHT - (((Layer) sprButton).getHeight() + (((Layer) sprHand).getHeight() >> 1) + (((Layer) sprHand).getHeight() >> 2));
        } else if (MainCanvas.HEIGHT > 160) {
            minY = MainCanvas.HEIGHT -(((Layer) sprButton).getHeight() + (((Layer) sprHand).getHeight() >> 1));
        } else {
            minY = MainCanvas.HEIGHT - (((Layer) sprButton).getHeight() + (((Layer) sprHand).getHeight() >> 1) - (((Layer) sprHand).getHeight() >> 3));
        }
        if (handY < minY - handSpeed)
            handY += handSpeed;
        else
            handY = minY;
    }

    public void initPreviousTime() {
        previousTime = System.currentTimeMillis();
    }

    public void updateTime() {
        // A combo lasts while comboTime is below 8000 ms. On the first update after it passes, the
        // multiplier drops back to 1. Since removeTiles resets comboTime, the window counts from
        // the last pair.
        if (isCombo) {
            if (comboTime < 8000) {
                comboTime += ((System.currentTimeMillis() - previousTime));
            } else {
                isCombo = false;
                comboTime = 0;
                comboMultiplier = 1;
            }
        }

        // Hints appear on their own only in modes 0 and 1 and only when no hint is already shown.
        if (gameMode != 3 && gameMode != 2) {
            if (!isHint) {
                calculateAutohinting();
            }
        }

        int oldPlayedTime = playedTime;
        playedTime += (System.currentTimeMillis() - previousTime);
        previousTime = System.currentTimeMillis();

        // Crossing a threshold during this update sparks the timebar. Thresholds are checked in
        // the order gold, silver, bronze, maxTime, with at most one burst per update.
        if (oldPlayedTime <= timeGold && playedTime > timeGold) {
            initParticlesTimebarStar();
        } else if (oldPlayedTime <= timeSilver && playedTime > timeSilver) {
            initParticlesTimebarStar();
        } else if (oldPlayedTime <= timeBronze && playedTime > timeBronze) {
            initParticlesTimebarStar();
        } else if (oldPlayedTime <= maxTime && playedTime > maxTime) {
            initParticlesTimebarStar();
        }
    }



    public void setTiles() {
        // Builds the faces for a new game outside the tutorial. GameDefs gives a count for each of
        // seven types, pairs are laid into TILES_POM two entries at a time, and organizeTiles
        // shuffles the pairs into tiles.
        byte[] TILES_POM = new byte[tilesCount];

        for (int i = 0; i < tilesCount; i++) {
            tiles[i] = -128;
            TILES_POM[i] = -128;
        }
        // броят единици за всеки тип
        byte[] ID_COUNTS_FOR_TILE_TYPES = GameDefs.getIDCountsForTileTypes(gameMode, level);

        // Debug print of the per-type counts.
        for (int c = 0; c < 7; c++) {
            System.out.print(ID_COUNTS_FOR_TILE_TYPES[c] + ", ");
        }

        int cursor = 0;
        for (int i = 0; i < 7; i++) {
            if (ID_COUNTS_FOR_TILE_TYPES[i] > 0) {
                int pom = 0;
                switch (i) {
                    case 0:    //0 to 8
                    case 1:    //16 to 24
                    case 2:    //25 to 33
                        // A random start offset varies which faces are used; within the loop, pom
                        // wraps modulo the size of each type.
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(0));
                        break;
                    case 3:    //9 to 12
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(3));
                        break;
                    case 4:    //13 to 15
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(4));
                        break;
                    case 5:    //38 to 41
                    case 6:    //от 34
                        pom = RandomNum.getRandomUInt(GameDefs.getTilesCountOfType(5));
                        break;
                }

                // Each step writes two entries, so a count of 8 gives 4 pairs; an odd count drops
                // its last tile.
                int count = ID_COUNTS_FOR_TILE_TYPES[i] >> 1;
                for (int j = 0; j < count; j++) {
                    switch (i) {
                        case 0:
                            TILES_POM[cursor] = (byte) (0 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(0);
                            break;
                        case 1:
                            TILES_POM[cursor] = (byte) (16 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(1);
                            break;
                        case 2:
                            TILES_POM[cursor] = (byte) (25 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(2);
                            break;
                        case 3:
                            TILES_POM[cursor] = (byte) (9 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(3);
                            break;
                        case 4:
                            TILES_POM[cursor] = (byte) (13 + pom);
                            TILES_POM[cursor + 1] = TILES_POM[cursor];
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(4);
                            break;
                        case 5:    //двойка съседни различни плочки
                            // Types 5 and 6 pair two consecutive faces of their group; for
                            // example, pom 1 gives 40 and 41 for type 5.
                            TILES_POM[cursor] = (byte) (38 + (pom << 1));
                            TILES_POM[cursor + 1] = (byte) (TILES_POM[cursor] + 1);
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(5);
                            break;
                        case 6:    //двойка съседни различни плочки
                            TILES_POM[cursor] = (byte) (34 + (pom << 1));
                            TILES_POM[cursor + 1] = (byte) (TILES_POM[cursor] + 1);
                            pom = (pom + 1) % GameDefs.getTilesCountOfType(6);
                            break;
                    }
                    cursor += 2;
                }
            }
        }

        organizeTiles(TILES_POM);
    }

    public void markTile(int iPosX, int iPosY) {
        // Finds the topmost visible tile containing the point by scanning layers from maxLayer
        // down. The first visible hit stops the search even if it is blocked, so a blocked tile
        // under the hand cannot be selected and nothing below it is tried.
        isCounting = true;

        calculateMaxLayer();
        // The hit box is the stone without its trims and layer lift; the strict comparisons
        // exclude its edges.
        int tileWidth = ((Layer) sprStones).getWidth() - (shadowTileLeftRight << 1);
        int tileHeight = ((Layer) sprStones).getHeight() - shiftLayerY - shadowTileUp - shadowTileDown;

        int id = -128;
        for (int i = maxLayer; i >= 0; i--) {
            for (int j = 0; j < tilesCount; j++) {
                if (showed[j] != -128 && layers[j] == i) {
                    if (iPosX > showedPosX[j] && iPosX < showedPosX[j] + tileWidth) {
                        if (iPosY > showedPosY[j] && iPosY < showedPosY[j] + tileHeight) {
                            if (active[j] != -128) {
                                id = j;
                            }
                            // Setting i to -128 and j to tilesCount ends both loops.
                            i = -128;
                            j = tilesCount;
                        }
                    }
                }
            }
        }

        if (id != -128) {
            // Selecting a hinted tile removes it from the hint; the hint ends once both hinted
            // tiles are taken.
            if (hints[0] != -128 || hints[1] != -128) {
                if (id == hints[0]) {
                    hints[0] = -128;
                }
                if (id == hints[1]) {
                    hints[1] = -128;
                }
                if (hints[0] == -128 && hints[1] == -128 && isHint) {
                    isHint = false;
                }
            }

            frameHand = 1;
            byte markedTilesTypePom;
            markedTilesTypePom = getTilesType(id);

            // The first valid tile becomes mark 0, and selecting it again clears it. For types 0
            // to 4 a second tile with an equal face removes the pair; otherwise the new tile
            // replaces mark 0. Types 5 and 6 accept any tile whose type matches mark 0's type.
            if (markedTiles[0] == -128) {
                markedTiles[0] = id;
                markedTilesType[0] = markedTilesTypePom;
            } else {
                if (id == markedTiles[0]) {
                    markedTiles[0] = -128;
                    markedTilesType[0] = -128;
                } else {
                    if (markedTilesTypePom == 0 ||
                            markedTilesTypePom == 1 ||
                            markedTilesTypePom == 2 ||
                            markedTilesTypePom == 3 ||
                            markedTilesTypePom == 4) {
                        markedTiles[1] = id;
                        if (tiles[markedTiles[1]] == tiles[markedTiles[0]]) {
                            removeTiles();
                        } else {
                            markedTiles[0] = id;
                            markedTilesType[0] = getTilesType(id);
                            markedTiles[1] = -128;
                            markedTilesType[1] = -128;
                        }
                    } else if (markedTilesTypePom == 5 || markedTilesTypePom == 6) {
                        if (markedTilesType[0] == markedTilesTypePom) {
                            markedTiles[1] = id;
                            removeTiles();
                        } else {
                            markedTiles[0] = id;
                            markedTilesType[0] = getTilesType(id);
                            markedTiles[1] = -128;
                            markedTilesType[1] = -128;
                        }
                    }
                }
            }

            // In modes 0 and 1 each valid selection restarts the 15 s wait before the next
            // automatic hint.
            if (gameMode != 3 && gameMode != 2) {
                initAutohinting();
            }
        }
        isCounting = false;
    }

    public byte getTilesType(int id) {
        // Face ranges: 0-8 are type 0, 16-24 type 1, 25-33 type 2, 9-12 type 3, 13-15 type 4 and
        // 38-41 type 5; anything else, including 34-37 and the -128 marker, is type 6.
        if (tiles[id] >= 0 && tiles[id] <= 8) {
            return 0;
        }
        if (tiles[id] >= 16 && tiles[id] <= 24) {
            return 1;
        }
        if (tiles[id] >= 25 && tiles[id] <= 33) {
            return 2;
        }
        if (tiles[id] >= 9 && tiles[id] <= 12) {
            return 3;
        }
        if (tiles[id] >= 13 && tiles[id] <= 15) {
            return 4;
        }
        if (tiles[id] >= 38 && tiles[id] <= 41) {
            return 5;
        }

        return 6;
    }

    public byte getTilesType(int id, byte[] POM) {
        // Same ranges applied to any face array; shuffle uses it on its temporary list.
        if (POM[id] >= 0 && POM[id] <= 8) {
            return 0;
        }
        if (POM[id] >= 16 && POM[id] <= 24) {
            return 1;
        }
        if (POM[id] >= 25 && POM[id] <= 33) {
            return 2;
        }
        if (POM[id] >= 9 && POM[id] <= 12) {
            return 3;
        }
        if (POM[id] >= 13 && POM[id] <= 15) {
            return 4;
        }
        if (POM[id] >= 38 && POM[id] <= 41) {
            return 5;
        }

        return 6;
    }

    public void calculateMinMaxPos() {
        // Bounding box of the grid coordinates; it reads slot 0 first, so tilesCount must be at
        // least 1.
        minPosX = posX[0];
        maxPosX = posX[0];
        minPosY = posY[0];
        maxPosY = posY[0];
        for (int i = 1; i < tilesCount; i++) {
            if (posX[i] > maxPosX) {
                maxPosX = posX[i];
            }
            if (posX[i] < minPosX) {
                minPosX = posX[i];
            }
            if (posY[i] > maxPosY) {
                maxPosY = posY[i];
            }
            if (posY[i] < minPosY) {
                minPosY = posY[i];
            }
        }
        minPos = minPosX <= minPosY ? minPosX : minPosY;
    }

    public void calculateMaxLayer() {
        // Only visible tiles count, so the value drops as the upper layers are cleared.
        maxLayer = 0;
        for (int i = 0; i < tilesCount; i++) {
            if (showed[i] != -128 && layers[i] > maxLayer) {
                maxLayer = layers[i];
            }
        }
    }
  

  /* Computes screen positions of tiles and centers the board */
  public void calculateShowedPos() {
  		
  	// The minus binds before the shift, so this is (width - 2 * trim) >> 1; for example, 34 - 0
  	// gives 17.
  	int stonesHalfWidth = ((Layer)sprStones).getWidth()-(shadowTileLeftRight<<1)>>1;
  	int stonesHalfHeight = ((Layer)sprStones).getHeight()- shiftLayerY - shadowTileUp - shadowTileDown>>1; 

    // The initial margins centre a 10-by-8 tile grid; the board is then recentred on its real
    // bounding box.
    marginXGrid = MainCanvas.WIDTH - (10*(stonesHalfWidth<<1)) >> 1;
  	marginYGrid = sprTopBg.getHeight() + (( MainCanvas.HEIGHT - sprTopBg.getHeight() - sprButton.getHeight() - 8*(stonesHalfHeight<<1)) >> 1);
    showedPosX = new int[ tilesCount ];
    showedPosY = new int[ tilesCount ];
    
    for( int i=0;i<tilesCount ;i++) {
    	showedPosX[i] = -128;
    	showedPosY[i] = -128;
    }
    
    for( int i=0;i<tilesCount ;i++) {
      showedPosX[ i ] = marginXGrid + posX[ i ] * stonesHalfWidth ;
      // Each grid unit is half a tile, and each layer lifts the tile by shiftLayerY.
      showedPosY[ i ] = marginYGrid + posY[ i ] * stonesHalfHeight - shiftLayerY*layers[i];
    }
    
    // The bounding box uses the full sprite size of each tile.
    int left = MainCanvas.WIDTH;
    int right = 0;
    int up = MainCanvas.HEIGHT;
    int down = 0;
    
    for (int i=0;i<tilesCount;i++)
    {
    	if (showedPosX[i]< left) left = showedPosX[i]; 
    	if (showedPosX[i]+((Layer)sprStones).getWidth()> right) right = showedPosX[i]+((Layer)sprStones).getWidth(); 
    	if (showedPosY[i]< up) up = showedPosY[i]; 
    	if (showedPosY[i]+((Layer)sprStones).getHeight()> down) down = showedPosY[i]+((Layer)sprStones).getHeight(); 
    }
   
   int shiftX=0;
   int shiftY=0;
   
   // Shifts every tile so the box centre matches the play-area centre; for example, a box centre
   // of 130 against 150 moves all tiles down 20.
   int centerX = (left+right)>>1;
   int centerY = (up+down)>>1;
   
   int referCenterX = MainCanvas.WIDTH>>1;
   int referCenterY = sprTopBg.getHeight()+((MainCanvas.HEIGHT - sprTopBg.getHeight() - sprButton.getHeight())>>1);

   if (centerX!=referCenterX)
   	shiftX = referCenterX - centerX;
   if (centerY!=referCenterY)
   	shiftY = referCenterY - centerY;
   
  if (shiftX!=0)
  	for (int i=0;i<tilesCount;i++)
  		showedPosX[i]+=shiftX;
  if (shiftY!=0)
  	for (int i=0;i<tilesCount;i++)
    	showedPosY[i]+=shiftY;
  }

  public int getDistance(int a, int b) {
    // Absolute difference of the two values.
    if( a < b ) {
      return b-a;
    } else if( a > b ) {
      return a-b;
    } else {
      return 0;
    }
  }

  public void initMarkedTiles() {
    // Clears both marks and their types so the next selection starts a new pair.
    for( int i=0;i<2;i++) {
      if( markedTiles[ i ] != -128 ) {
        markedTiles[ i ] = -128;
        markedTilesType[ i ] = -128;
      }
    }
  }

  public void initHints() {
    // Clears any hint and restarts the automatic hint timer.
    initAutohinting();
    hints[ 0 ] = -128;
    hints[ 1 ] = -128;
    isHint = false;
  }

  public void updateDisappearingTiles() {
    if( disapStep > 0 ) {
      disapStep--;
    }
  }

  public void initDisappearing(int flyingScore) {
    // Needs markedTiles to still hold the pair. It starts five updates of the removal frame,
    // particles at each tile's centre and, outside the tutorial, a rising score at the second
    // tile. Then it hides both tiles, clears the marks and recomputes free flags.
    int stonesHalfWidth = ((Layer)sprStones).getWidth()-(shadowTileLeftRight<<1) >> 1;
    int stonesHalfHeight = ((Layer)sprStones).getHeight()- shiftLayerY - shadowTileUp - shadowTileDown >> 1; 
    
    disapStep = 5;
    for( int i=0;i<2;i++ ) {
      disapTiles[ i ] = markedTiles[ i ];
      initParticlesRemoveTile(showedPosX[ markedTiles[ i ] ] + stonesHalfWidth, showedPosY[ markedTiles[ i ] ] + stonesHalfHeight);
      if( i==1 ) {
        if( gameMode != 3 ) {
          initFlyingScore(flyingScore,showedPosX[ markedTiles[ i ] ] + stonesHalfWidth, showedPosY[ markedTiles[ i ] ] + stonesHalfHeight);
        }
      }
    }

    showed[ markedTiles[ 0 ] ] = -128;
    showed[ markedTiles[ 1 ] ] = -128;

    initMarkedTiles();
    setStones();
    // In the tutorial the layers below the current stage stay blocked, and layer 1, dialog 0 keeps
    // everything blocked.
    if(gameMode == 3) {// tutorial: block layers below the current one
			inactiveLowerLayers();
			if( tutorialLayer==1 && tutorialDialog==0 ) {
				setInactiveStones();
			}
		}
  }

  public void inactiveLowerLayers()
  {
	  // The tutorial reveals the board from the top down. At layer 0 every tile below layer 4 is
	  // blocked and shaded, then below 3, 2 and 1; from layer 4 on nothing is blocked here.
	  int pom = 0;
	  switch(tutorialLayer)
	  {
	  	case 0:
		  pom = 4; break;
	  	case 1:
	  	  pom = 3; break;
	  case 2:
	  	  pom = 2; break;
	  case 3:
	  	  pom = 1; break;
	  }
	  if (pom > 0)
	  {
		  for(int i=0;i<tilesCount;i++)
		  {
			  if(layers[i]<pom)
			  {
				  active[i]=-128;
				  stones[i] = 2;
			  }
		  }
	  }
  }
  
  public void outOfMoves() {
    // No free pair remains. existsSolution checks whether a shuffle could help, and mode 2 always
    // counts as having no solution. The info text changes and its dialog opens.
    isOutOfMoves = true;
    if( gameMode == 2 || !existsSolution() ) {
      isNoSolution = true;
    }
    initHints();
    updateInfo();
    openDialog();
  }

  public void noOutOfMoves() {
    // Clears the stuck state and closes any dialog; it also resets the clock.
    closeDialog();
    isOutOfMoves = false;
    isNoSolution = false;
  }
  
  public void initFlyingScoreParameters() {
  	for (int i=0;i<flyingScoreStep.length;i++) {
  		flyingScoreStep[i] = 0;
      flyingScoreValue[i] = 0;
      flyingScoreCenterX[i] = 0;
      flyingScoreY[i] = 0;
    }
  }
  
  public void initFlyingScore(int score,int centerX,int centerY) {
    // Takes the first free slot of ten; when all are busy the score is not shown.
    for (int i=0;i<flyingScoreStep.length;i++) {
      if (flyingScoreStep[i]>0) {
      } else {
		    flyingScoreStep[i] = 1;
		    flyingScoreValue[i] = score;
		    flyingScoreCenterX[i] = centerX;
		    flyingScoreY[i] = centerY - (fontMainWhite.getHeight()>>1);
		    break;
      }
    }
  }
  
  public void updateFlyingScore() {
    // Each rising score moves up half a font height per update and is freed once it is a full font
    // height above the screen.
    for (int i=0;i<flyingScoreStep.length;i++) {
      if (flyingScoreStep[i]>0) {
        flyingScoreY[i] -= fontMainWhite.getHeight()>>1;
        if (flyingScoreY[i]<=-fontMainWhite.getHeight()) {
          flyingScoreStep[i] = 0;
          flyingScoreValue[i] = 0;
          flyingScoreCenterX[i] = 0;
          flyingScoreY[i] = 0;
        }
      }
    }
  }

  public void removeTiles() {
    // The pair is pushed onto removed, which undo pops from its top; then combos and tutorial
    // progress are updated and 100 times the multiplier is added to points.
    isRemoving = true;
    removed[ removedCursor ] = markedTiles [ 0 ] ;
    removed[ removedCursor+1] = markedTiles [ 1 ] ;
    removedCursor += 2;

    initHints();

    // The first pair opens a combo window. Each further pair within it adds 1 to combos outside
    // the tutorial, and every second one raises the multiplier, so five quick pairs score at 1, 1,
    // 2, 2, 3.
    if( !isCombo ) {
      combos = 0;
      comboTime = 0;
      isCombo = true;
    } else {
      comboTime = 0;
      // In the tutorial, combos grow only on layer 1, dialog 3, by 2 when 10 and 12 tiles have
      // been removed, raising the multiplier each time.
      if (gameMode==3) {
        if (tutorialLayer==1 && tutorialDialog==3) {
          if (removedCursor==10) {
            combos+=2;
          } else if (removedCursor==12) {
            combos+=2;
          }
        }
      } else {
        combos++;
      }
      
      if (combos==2) {
        combos = 0;
        comboMultiplier++;
      }
    }
    
    // Each tutorial play stage ends after a fixed number of tiles have been removed: the script
    // moves on through initNextTutorial once removedCursor reaches it.
    if(gameMode == 3) {// tutorial: advance when the expected pairs are removed
			switch(tutorialLayer)
		  {
		  	case 0:
		  		if(tutorialDialog == 4 && removedCursor == 2 || tutorialDialog == 6 && removedCursor == 6)
		  		{
		  			initNextTutorial();
		  		}
		  	  break;
		  	case 1:
		  		if(tutorialDialog == 3 && removedCursor == 12)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	case 2:
		  		if(tutorialDialog == 1 && removedCursor == 16)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	case 3:
		  		if(tutorialDialog == 1 && removedCursor == 18 || tutorialDialog == 5 && removedCursor == 20)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	case 4:
		  		if(tutorialDialog == 1 && removedCursor == 26)
		  		{
		  			initNextTutorial();
		  		}
		  		break;
		  	
		  }
    	
    }

    int newScore = 100 * comboMultiplier;
    matches++;
    points+=newScore;

    // Runs after the pair is recorded because it clears markedTiles.
    initDisappearing(newScore);// flying score
    
    // The stuck check follows the removal; it runs outside the tutorial only.
    if( gameMode != 3 ) {
    	checkOutOfMoves();
    }
    isRemoving = false;
  }
  
  /** Params:
   *  mX, mY - position
   *  mBaseLife - min life
   *  mLife - random live
   *  mCount - numbers of particles
   * */
  public void createParticles(int mX,int mY,int mBaseLife,int mLife,int mCount) {
  	// Splits the count into four quarters with velocity signs ++, -+, -- and +-, so the burst
  	// spreads in all directions; 40 particles give 10 per quarter. Each life is mBaseLife plus 0
  	// to mLife - 1, with a random frame out of 12.
  	int mVelX = particlesSpeed;
    int mVelY = particlesSpeed;
  	int velX = 0;
    int velY = 0;
    
    for (int i=0;i<mCount;i++) {    
      int life = mBaseLife + RandomNum.getRandomUInt( mLife );
      int curFrame = RandomNum.getRandomUInt( 12 );
      
      if (i<(mCount>>2)) {
        velX = RandomNum.getRandomUInt(mVelX);
        velY = RandomNum.getRandomUInt(mVelY);
      } else {
      	if (i<(mCount>>1)) {
      		velX = -RandomNum.getRandomUInt(mVelX);
      		velY = RandomNum.getRandomUInt(mVelY);      		
      	} else {
	      	if (i<((mCount>>1) + (mCount>>2))) {
		        velX = -RandomNum.getRandomUInt(mVelX);
		        velY = -RandomNum.getRandomUInt(mVelY);
	      	} else {
		        velX = RandomNum.getRandomUInt(mVelX);
		        velY = -RandomNum.getRandomUInt(mVelY);
	      	}
      	}
      }
      Particles.createParticle(mX, mY ,velX, velY, 0, 0, sprFirework, curFrame, life);
    }
  }

  /** Inic particles for tutorial window */
  public void initParticlesTutorial() {
    // Same burst as the finish: 40 particles lasting 5 to 29 updates at the centre of rectDialog.
    createParticles(MainCanvas.WIDTH>>1, rectDialog.getCenterY(), 5, 25, 40);
  }

  /** Inic particles when get a medal */
  public void initParticlesMedal() {
    createParticles(MainCanvas.WIDTH>>1, resultMedalY + (((Layer)sprStarsDialog).getHeight()>>1), 5, 25, 40);
  }

  /** Inic particles when a new record */
  public void initParticlesNewRecord() {
    createParticles(MainCanvas.WIDTH>>1, resultRecordY + (fontMainWhite.getHeight()>>1), 5, 25, 40);
  }

  /** Inic particles when a game finish */
  public void initParticlesFinish() {
    createParticles(MainCanvas.WIDTH>>1, rectDialog.getCenterY(), 5, 25, 40);
  }

  /** Inic particles when remove tiles */
  public void initParticlesRemoveTile(int mX, int mY) {
    createParticles(mX, mY, 5, 10, 30);
  }

  /** Inic particles for timebar star */
  public void initParticlesTimebarStar() {
    // Sparks at the timebar's left end, where the small medal is drawn.
    createParticles(iTbX + (((Layer)sprMedalsSmall).getWidth()>>1), iTbY + (((Layer)sprMedalsSmall).getHeight()>>1), 5, 10, 30);
  }

  /** Reset points */
  public void resetPoints(boolean bResetPlayedTime) {
  	// With false, played time is kept and every other result counter is cleared.
  	if (bResetPlayedTime){
  		playedTime = 0;
  	}
		matches = 0;
		points = 0;
		score = 0;
		
		medal = 0;
		usedUndo = 0;
		
		showedMatches = 0;
		showedUsedUndo = 0;
		showedTime = 0;
		showedTotalScore = 0;
		showedMedal = 0;
		
		bNewRecord = false;
		bNewRecordFlag = false;
	}
  
  public void gameCompletedAfterPause() {
  	
  	// Prepares the result sequence: current best score, result text positions and controls, with
  	// the step timer started and no counter running. A restored tutorial finish restarts its
  	// countdown instead.
  	if (gameMode==3 && tutorialLayer==4 && tutorialDialog>0) {
  		initFinish();
  	} 
  	loadBestScore();
    calculateTexts();
    calculateControls();
    isTotalCounting = false;
    initNextResultStep();
  }

	public void initNextResultStep() {
		// Milliseconds between two automatic result steps.
		nextModeCounter = 200;
	}
	
	public void updateNextMode(long lTick) {
		// Counts down by the tick length; at zero it restarts the 200 ms timer and advances one
		// step.
		if( nextModeCounter > 0 ) {
			nextModeCounter -= lTick;
		} else {
			initNextResultStep();
			nextResultStep();
		}
	}
  
	public void initFinish() {
  	isFinished = true;
  	// 9600 ms countdown before the result screen or the tutorial exit.
  	finishCounter = 80*120;
  }
	
	public void updateFinish(long lTick) {
		// After the countdown the first pass closes the dialog, clears particles, zeroes the shown
		// counters (the medal starts from bestMedal) and saves. The next pass switches to the
		// result screen, so these happen on two separate updates.
		if( finishCounter > 0 ) {
			finishCounter -= lTick;
		} else {
			if (!bFinishDelay) {
				closeDialog();
				Particles.resetParticles();
				showedMatches = 0;
	 			showedUsedUndo = 0;
	 			showedTime = 0;
	 			showedTotalScore = 0;
	 			showedMedal = bestMedal>0?bestMedal:0;

				saveGame();
				bFinishDelay  = true;
			}
			else if (bFinishDelay) {
				gameCompletedAfterPause();
				nextScreen(1);
			}
			
		}
	}
  
	public void nextScreen(int nextScreen) {
		// Only the result screen starts music here: the result theme, played once, unless the
		// canvas is interrupted.
		screen = nextScreen;
		switch(screen) {
			case 1:
				if (!mainCanvas.isInterrupted()){
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_RESULT, 1);
				}
			break;
		}
	}
  
  public void checkGameCompleted(){
    // The board is cleared once every slot has been removed; the finish dialog, text and fireworks
    // follow.
    if( removedCursor == tilesCount ) {
    	initFinish();
    	Particles.resetParticles();
    	updateInfo();
      openDialog();
      initParticlesFinish();
    }
  }

  public void checkOutOfMoves() {
    // Stuck only while unfinished with tiles left and no free pair; in every other case the stuck
    // state is cleared.
    if( !existsMoves() && !isFinished && removedCursor<tilesCount) {
      outOfMoves();
    } else {
      noOutOfMoves();
    }
  }

  public void setInactiveStones() {
    // Blocks and shades every slot, used while tutorial dialogs and dealing are shown.
    for( int i=0;i<tilesCount;i++){
    	active[i] = -128;
			stones[i]=2;
    }
  }
  
  /**
   * Recomputes the free flag and stone frame of every slot. A tile is blocked when visible tiles
   * in its layer touch both its left and its right (posX ±2, posY within ±1), or when a visible
   * tile one layer up overlaps it (posX and posY within ±1). Blocked tiles get frame 2 only in the
   * tutorial, or when shading is on outside mode 2.
   */
  public void setStones() {

    /** active: 1 - free, -128 - blocked */

    for( int i=0;i<tilesCount;i++){

      active[i] = 1;
      stones[i] = 1;
      /*-- horizontal neighbours --*/
      boolean isLeft = false;
      boolean isRight = false;

      for( int j=0;j<tilesCount;j++) {
        if( showed[j] != -128 && layers[j] == layers[i] ) {
          for( int k=0;k<3 ; k++) {
            if( posX[j]==posX[i]-2 && posY[j]==posY[i]-1+k ) {
              if( !isLeft ) {
                isLeft = true;
              }
            }

            if( posX[j]==posX[i]+2 && posY[j]==posY[i]-1+k ) {
              if( !isRight ) {
                isRight = true;
              }
            }
          }
        }
      }

      if( isLeft && isRight ) {
        active[i] = -128;
    	if ( gameMode == 3 || bShadowTiles && gameMode!=2) {
        	stones[i]=2;
    	}
      }

      /*-- tiles lying above --*/
      if( layers[i] < 12 ) {
        for( int j=0;j<tilesCount ;j++) {
          if( showed[j]!=-128 && layers[j] == layers[i]+1 ) {
            for( int k=0;k<3;k++) {
              for( int l=0;l<3 ; l++) {
                if( posX[j] == posX[i]-1+k && posY[j] == posY[i]-1+l ) {
                  active[i] = -128;
                  if ( gameMode == 3 || bShadowTiles&& gameMode!=2) {
                    stones[i]=2;
              	}
                }
              }
            }
          }
        }
      }
    }
    // In the tutorial, layers below the current stage stay blocked whatever their neighbours are.
    if(gameMode == 3) {// tutorial: block layers below the current one
			inactiveLowerLayers();
		}
  }

  public void organizeTiles(byte[] TILES_POM) {
    // Shuffles whole pairs: it picks a random even index, steps forward by 2 to a pair not yet
    // used, copies both faces in order and marks them used. Matching faces stay next to each other
    // in tiles.
    int cursor = 0;

    for( int i=0;i<tilesCount>>1 ;i++) {
      int rand1;

      rand1 = RandomNum.getRandomUInt( tilesCount>>1 ) << 1;
      while( TILES_POM[ rand1 ] == -128 ) {
        rand1 = (rand1+2)%tilesCount;
      }
            
      int rand2 = rand1+1;

      if( rand2 == tilesCount ) {
        rand2 = 0;
      }
      
      tiles[ cursor ] = TILES_POM[ rand1 ];
      tiles[ cursor+1 ] = TILES_POM[ rand2 ];
      cursor += 2;
      TILES_POM[ rand1 ] = -128;
      TILES_POM[ rand2 ] = -128;
    }
  }

  /**
   * True when two free visible tiles match by the same rule as findHints; with fewer than two free
   * visible tiles it is false.
   */
  public boolean existsMoves() {
    
    int activeCount = 0;
    
    for( int i=0;i<tilesCount; i++) {
      if( active[ i ] != -128 && showed[i]!=-128 ) {
        activeCount++;
      }
    }
    
    if( activeCount <= 1 ) {
      return false;
    }
    
    for( int i=0;i<tilesCount; i++) {
      if( active[ i ] != -128 && showed[i]!=-128 ) {
        for( int j=0;j<tilesCount; j++) {
          if( active[ j ] != -128 && showed[j]!=-128 && i != j ) {
              if( (getTilesType(i) == 0 && getTilesType(j)==0 && tiles[i] == tiles[j])
                ||( getTilesType( i ) == 1 && getTilesType(j) ==1 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 2 && getTilesType(j) ==2 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 3 && getTilesType(j) ==3 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 4 && getTilesType(j) ==4 && tiles[ i ] == tiles[j] )
                || getTilesType(i)==6 && getTilesType(j)==6
                || getTilesType(i)==5 && getTilesType(j)==5
              ) {
                return true;      
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Same matching rule but ignoring free status, so true means a shuffle could produce a move. The
   * first count still needs two free visible tiles.
   */
  public boolean existsSolution() {
    
    int activeCount = 0;
    
    for( int i=0;i<tilesCount; i++) {
      if( active[ i ] != -128 && showed[i]!=-128 ) {
        activeCount++;
      }
    }
    
    if( activeCount <= 1 ) {
      return false;
    }
    

    for( int i=0;i<tilesCount; i++) {
      if( showed[i]!=-128 ) {
        for( int j=0;j<tilesCount; j++) {
          if( showed[j]!=-128 && i != j ) {
              if( (getTilesType(i) == 0 && getTilesType(j)==0 && tiles[i] == tiles[j])
                ||( getTilesType( i ) == 1 && getTilesType(j) ==1 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 2 && getTilesType(j) ==2 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 3 && getTilesType(j) ==3 && tiles[ i ] == tiles[j] )
                ||( getTilesType( i ) == 4 && getTilesType(j) ==4 && tiles[ i ] == tiles[j] )
                || getTilesType(i)==6 && getTilesType(j)==6
                || getTilesType(i)==5 && getTilesType(j)==5
              ) {
                return true;      
            }
          }
        }
      }
    }
    
    return false;

  }
  
  public void activatePressedControl(int id) {
    // Marks the button pressed and runs its pending action 3 updates later; a new press restarts
    // the delay.
    bPressedControl[id] = true;
    iNextScreenCounter = 3;
  }

  public void deactivatePressedControls() {
    // Releases every button; updateNextScreen calls it before running the pending action.
    for( int i=0;i<bPressedControl.length ;i++) {
      if( bPressedControl[ i ] ) {
        bPressedControl[ i ] = false;
      }
    }
  }

  
  /** Undo */
  public void undo() {
    // Brackets the undo so keys are ignored while it runs. It restores the last removed pair and
    // costs 200 points (never below 0), one match and one undo use.
    loadingCounter++;
    if( removedCursor >= 2 && usedUndo<maxUndo ) {
      if (gameMode != 3) {
        activatePressedControl(1);
      }
  		usedUndo++;
      initMarkedTiles();
      initHints();
      resetCombos();
      
      int newScore = -200;
      points+=newScore;
      if( points <0 ) {
        points = 0;
      }
      if (matches>0) {
        matches--;
      }
      
      // The top two entries of removed are the last pair; they become visible again and the stack
      // shrinks by 2.
      showed[ removed[ removedCursor-1 ] ] = 1;
      showed[ removed[ removedCursor-2 ] ] = 1;
      removed[ removedCursor-1 ] = -128;
      removed[ removedCursor-2 ] = -128;
      removedCursor -= 2;

      calculateMaxLayer();
      setStones();

      // Outside the tutorial a rising -200 appears at the undo button and moves are checked again.
      if( gameMode != 3 ) {
        initFlyingScore(newScore,rectControls[1].getCenterX(),rectControls[1].getCenterY());
        if( !existsMoves() ) {
          outOfMoves();
        } else {
          noOutOfMoves();
        }
      }
    }
    loadingCounter--;
  }

	// SHUFFLES ALL REMAING TILES
	public void shuffle() {
		// Redistributes the faces of visible tiles. They are grouped into matching pairs, the
		// pairs go onto free tiles first, scanning from the highest index down, and any leftovers
		// go onto blocked tiles.
		loadingCounter++;

		activatePressedControl(1);

		initMarkedTiles();
		initHints();
		resetCombos();
		// INITIALIZE THE TEMPORARY ARRAYS FOR TILES

		int showedCursor = 0;
		// This local showedCursor hides the field of the same name that dealing uses.
		int pairedCursor = 0;
		byte[] TILES_showed = new byte[tilesCount];
		byte[] TILES_PAIRED = new byte[tilesCount];

		// PUTS THE EMPTY DATA FOR ALL BYTE ARRAYS
		for (int i = 0; i < tilesCount; i++) {
			TILES_showed[i] = -128;
			TILES_PAIRED[i] = -128;
		}

		// PUTS THE PAIRED/VISIBLE TILES INTO THE TEMPORARY ARRAY
		for (int i = 0; i < tilesCount; i++) {
			if (showed[i] != -128) {
				TILES_showed[showedCursor] = tiles[i];
				showedCursor++;
				tiles[i] = -128;
			}
		}

		// SORT THE CURRENT VISIBLE TILES TO TEMPORARY ARRAY
		for (int i = 0; i < showedCursor; i++) {
			if (TILES_showed[i] != -128) {
				for (int j = 0; j < showedCursor; j++) {
					if (TILES_showed[j] != -128 && i != j) {
						if (getTilesType(i, TILES_showed) == 0 && getTilesType(j, TILES_showed) == 0 && TILES_showed[i] == TILES_showed[j] || getTilesType(i, TILES_showed) == 1
								&& getTilesType(j, TILES_showed) == 1 && TILES_showed[i] == TILES_showed[j] || getTilesType(i, TILES_showed) == 2 && getTilesType(j, TILES_showed) == 2
								&& TILES_showed[i] == TILES_showed[j] || getTilesType(i, TILES_showed) == 3 && getTilesType(j, TILES_showed) == 3 && TILES_showed[i] == TILES_showed[j]
								|| getTilesType(i, TILES_showed) == 4 && getTilesType(j, TILES_showed) == 4 && TILES_showed[i] == TILES_showed[j]
								|| getTilesType(i, TILES_showed) == 6 && getTilesType(j, TILES_showed) == 6 || getTilesType(i, TILES_showed) == 5 && getTilesType(j, TILES_showed) == 5) {
							TILES_PAIRED[pairedCursor] = TILES_showed[i];
							TILES_PAIRED[pairedCursor + 1] = TILES_showed[j];
							pairedCursor += 2;
							TILES_showed[i] = -128;
							TILES_showed[j] = -128;
							break;
						}
					}
				}
			}
		}

		// PUTS THE UNIQUE/VISIBLE TILES INTO THE TEMPORARY ARRAY
		for (int i = 0; i < showedCursor; i++) {
			if (TILES_showed[i] != -128) {
				TILES_PAIRED[pairedCursor] = TILES_showed[i];
				pairedCursor++;
				TILES_showed[i] = -128;
			}
		}

		// PUTS THE PAIRED/VISIBLE TILES FROM THE TEMPORARY ARRAY BACK
		int pomPairedCursor = 0;
		// Pairs are consecutive in TILES_PAIRED, so the first free tiles receive matching faces.
		for (int i = tilesCount - 1; i >= 0; i--) {
			if (showed[i] != -128 && tiles[i] == -128) {
				if (active[i] != -128) {
					tiles[i] = TILES_PAIRED[pomPairedCursor];
					TILES_PAIRED[pomPairedCursor] = -128;
					pomPairedCursor++;
				}
			}
		}

		// PUTS THE UNIQUE/VISIBLE TILES FROM THE TEMPORARY ARRAY BACK
		for (int i = tilesCount - 1; i >= 0; i--) {
			if (showed[i] != -128 && tiles[i] == -128) {
				if (active[i] == -128) {
					tiles[i] = TILES_PAIRED[pomPairedCursor];
					TILES_PAIRED[pomPairedCursor] = -128;
					pomPairedCursor++;
				}
			}
		}

		calculateMaxLayer();
		setStones();

		// SHUFFLE AGAIN UNTIL A MOVE EXISTS
		if (!existsMoves()) {
			shuffle();
		} else {
			noOutOfMoves();
		}

		loadingCounter--;
	}

	// RESTARTS THE GAME
	public void restart() {
		// New faces for the same layout: counters, time and marks are reset, the paint order is
		// rebuilt and the tiles are dealt again.
		loadingCounter++;

		activatePressedControl(0);

		initGame(true);

		isPause = false;
		closeDialog();
		initMarkedTiles();
		resetCombos();
		initInfo();
		updateInfo();

		prepareTiles();
		initDealing();

		loadingCounter--;
	}

	// INITIALIZES THE GAME DATA
	public void initGame(boolean bResetPlayedTime) {
		// Resets flags, score and marks, makes every slot visible again and takes faces from the
		// tutorial data or from setTiles.
		isDialog = false;
		isOutOfMoves = false;
		isNoSolution = false;
		isCounting = false;
		isUpdating = false;
		isRemoving = false;
		isFinished = false;

		initHints();
		resetCombos();
		resetPoints(bResetPlayedTime);

		initMarkedTiles();
		for (int i = 0; i < tilesCount; i++) {
			showed[i] = 1;
			removed[i] = -128;
		}
		removedCursor = 0;

		calculateMaxLayer();

		if (gameMode == 3) {
			loadTutorialTiles();
		} else {
			setTiles();
		}

	}

	// INITIALIZES THE INFORMATIONS COMING DETAILS
	public void initInfo() {
		// Creates a new layout object for the info text in the large font.
		preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
	}

	// UPDATES THE INFORMATIONS COMING DETAILS
	public void updateInfo() {
		// The tutorial shows its script text. Other modes show one of ten finish texts at random
		// once finished, the no-solution text when stuck without a solution, and text 111
		// otherwise.
		if (gameMode == 3) {
			updateTextTutorial();
		} else {
			int x = xDialog + (swDialog >> 1);
			int y = yDialog + (((Layer) sprDialog).getHeight() >> 1);
			rectTextInfo = new Rectangle(x, y, iDialogMaxWidth, iDialogMaxHeight);

			// text when game finished
			if (isFinished) {
				// getRandomUInt(10) returns 0 to 9, and the default branch covers 9.
				int rand = RandomNum.getRandomUInt(10);
				switch (rand) {
				case 0:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(117), rectTextInfo.width);
					break;

				case 1:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(118), rectTextInfo.width);
					break;

				case 2:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(119), rectTextInfo.width);
					break;

				case 3:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(120), rectTextInfo.width);
					break;

				case 4:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(121), rectTextInfo.width);
					break;

				case 5:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(122), rectTextInfo.width);
					break;

				case 6:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(123), rectTextInfo.width);
					break;

				case 7:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(124), rectTextInfo.width);
					break;

				case 8:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(125), rectTextInfo.width);
					break;

				default:
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(126), rectTextInfo.width);
					break;
				}
			}
			// otherwise
			else {
				// info is no solution
				if (isNoSolution) {
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(113), rectTextInfo.width);
				}
				// info is positive
				else {
					preparedTextInfo.prepareText(Resources.resTexts[0].getHashedString(111), rectTextInfo.width);
				}
			}
		}
	}

	// CALCULATES THE COORDINATIONS FOR CONTROLS
	public void calculateControls() {
		// Three equal buttons on the bottom row: left, centre and right. On screens at least 480
		// high they are inset two button widths and leave one button height below; otherwise a
		// quarter width and a quarter height. For 40x30 buttons at 240x320, y is 283 and x is 10,
		// 100 and 190.
		int iControlsX = (((Layer) sprButton).getWidth() << 1);
		int iControlsY = MainCanvas.HEIGHT - (((Layer) sprButton).getHeight() << 1);
		if (MainCanvas.HEIGHT < 480) {
			iControlsY = MainCanvas.HEIGHT - ((Layer) sprButton).getHeight() - (((Layer) sprButton).getHeight() >> 2);
			iControlsX = ((Layer) sprButton).getWidth() >> 2;
		}

		rectControls = new Rectangle[3];

		for (int i = 0; i < rectControls.length; i++) {

			switch (i) {
			case 0:
				rectControls[i] = new Rectangle(iControlsX, iControlsY, ((Layer) sprButton).getWidth(), ((Layer) sprButton).getHeight());
				break;
			case 1:
				rectControls[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (((Layer) sprButton).getWidth() >> 1), iControlsY, ((Layer) sprButton).getWidth(), ((Layer) sprButton).getHeight());
				break;
			case 2:
				rectControls[i] = new Rectangle(MainCanvas.WIDTH - ((Layer) sprButton).getWidth() - iControlsX, iControlsY, ((Layer) sprButton).getWidth(), ((Layer) sprButton).getHeight());
				break;
			}
		}
	}

	// LOAD a level depends on gametype
	public void loadLevel() {

		// The tutorial uses its fixed 26-slot layout; other modes read the layout from
		// LevelsReader. If reading fails, tilesCount stays 0.
		this.tilesCount = 0;

		if (gameMode == 3) {
			tilesCount = 26;
			layers = new byte[tilesCount];
			posX = new byte[tilesCount];
			posY = new byte[tilesCount];

			for (int i = 0; i < tilesCount; i++) {
				layers[i] = LevelTutorial.layers[i];
				posX[i] = LevelTutorial.posX[i];
				posY[i] = LevelTutorial.posY[i];
			}
		} else {
			LevelsReader fr = new LevelsReader();
			try {
				fr.readLevel(gameMode, this.level);

				tilesCount = fr.tilesCount;
				layers = new byte[tilesCount];
				posX = new byte[tilesCount];
				posY = new byte[tilesCount];

				for (int i = 0; i < tilesCount; i++) {
					layers[i] = fr.layers[i];
					posX[i] = fr.posX[i];
					posY[i] = fr.posY[i];
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	// LOADING GAME FROM RMS
	public boolean loadGame() {
		// Each mode has its own record store, index 1 to 4, created if missing, loaded and freed
		// again. A save restores counters, arrays and flags, and the tutorial record holds fewer
		// fields. Returns whether a save was found.
		loadingCounter++;
		boolean isOK = false;

		switch (gameMode) {
		case 0: {
			SavedItem savedEasyItem;
			savedEasyItem = null;
			RMSObjects.createRMSConnect(1);
			if (!RMSObjects.rmsConnects[1].isExist()) {
				RMSObjects.rmsConnects[1].create();
			}
			if (RMSObjects.rmsConnects[1].load()) {
				savedEasyItem = RMSObjects.savedEasy.getSavedGame();
			}
			RMSObjects.freeRMSConnect(1);

			if (savedEasyItem != null) {
				// The saved level replaces the one passed to the constructor; loadLevel reads that
				// level afterwards.
				level = savedEasyItem.level;
				matches = savedEasyItem.matches;
				points = savedEasyItem.points;
				playedTime = savedEasyItem.playedTime;
				maxTime = savedEasyItem.maxTime;
				removedCursor = savedEasyItem.removedCursor;
				tilesCount = savedEasyItem.tilesCount;
				screen = savedEasyItem.screen;
				combos = savedEasyItem.combos;
				comboTime = savedEasyItem.comboTime;
				comboMultiplier = savedEasyItem.comboMultiplier;

				resultStep = savedEasyItem.resultStep;

				score = savedEasyItem.score;
				usedUndo = savedEasyItem.usedUndo;
				medal = savedEasyItem.medal;

				showedMatches = savedEasyItem.showedMatches;
				showedUsedUndo = savedEasyItem.showedUsedUndo;
				showedTime = savedEasyItem.showedTime;
				showedTotalScore = savedEasyItem.showedTotalScore;
				showedMedal = savedEasyItem.showedMedal;

				tiles = new byte[tilesCount];
				removed = new int[tilesCount];
				showed = new byte[tilesCount];

				// BYTES FOR MARKED TILES
				markedTiles = new int[2];
				markedTilesType = new byte[2];
				// BYTES FOR HINTS
				hints = new int[2];

				for (int i = 0; i < tilesCount; i++) {
					tiles[i] = savedEasyItem.tiles[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					removed[i] = savedEasyItem.removed[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					showed[i] = savedEasyItem.showed[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTiles[i] = savedEasyItem.markedTiles[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTilesType[i] = savedEasyItem.markedTilesType[i];
				}
				for (int i = 0; i < 2; i++) {
					hints[i] = savedEasyItem.hints[i];
				}
				isOutOfMoves = savedEasyItem.isOutOfMoves;
				isNoSolution = savedEasyItem.isNoSolution;
				isHint = savedEasyItem.isHint;
				isDialog = savedEasyItem.isDialog;
				isFinished = savedEasyItem.isFinished;

				bNewRecord = savedEasyItem.bNewRecord;
				bNewRecordFlag = savedEasyItem.bNewRecordFlag;

				isOK = true;
			}

			break;
		}

		case 1: {
			SavedItem savedMediumItem;
			savedMediumItem = null;
			RMSObjects.createRMSConnect(2);
			if (!RMSObjects.rmsConnects[2].isExist()) {
				RMSObjects.rmsConnects[2].create();
			}
			if (RMSObjects.rmsConnects[2].load()) {
				savedMediumItem = RMSObjects.savedMedium.getSavedGame();
			}
			RMSObjects.freeRMSConnect(2);

			if (savedMediumItem != null) {
				level = savedMediumItem.level;
				matches = savedMediumItem.matches;
				points = savedMediumItem.points;
				playedTime = savedMediumItem.playedTime;
				maxTime = savedMediumItem.maxTime;
				removedCursor = savedMediumItem.removedCursor;
				tilesCount = savedMediumItem.tilesCount;
				screen = savedMediumItem.screen;
				combos = savedMediumItem.combos;
				comboTime = savedMediumItem.comboTime;
				comboMultiplier = savedMediumItem.comboMultiplier;

				resultStep = savedMediumItem.resultStep;

				score = savedMediumItem.score;
				usedUndo = savedMediumItem.usedUndo;
				medal = savedMediumItem.medal;

				showedMatches = savedMediumItem.showedMatches;
				showedUsedUndo = savedMediumItem.showedUsedUndo;
				showedTime = savedMediumItem.showedTime;
				showedTotalScore = savedMediumItem.showedTotalScore;
				showedMedal = savedMediumItem.showedMedal;

				tiles = new byte[tilesCount];
				removed = new int[tilesCount];
				showed = new byte[tilesCount];

				// BYTES FOR MARKED TILES
				markedTiles = new int[2];
				markedTilesType = new byte[2];
				// BYTES FOR HINTS
				hints = new int[2];

				for (int i = 0; i < tilesCount; i++) {
					tiles[i] = savedMediumItem.tiles[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					removed[i] = savedMediumItem.removed[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					showed[i] = savedMediumItem.showed[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTiles[i] = savedMediumItem.markedTiles[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTilesType[i] = savedMediumItem.markedTilesType[i];
				}
				for (int i = 0; i < 2; i++) {
					hints[i] = savedMediumItem.hints[i];
				}
				isOutOfMoves = savedMediumItem.isOutOfMoves;
				isNoSolution = savedMediumItem.isNoSolution;
				isHint = savedMediumItem.isHint;
				isDialog = savedMediumItem.isDialog;
				isFinished = savedMediumItem.isFinished;

				bNewRecord = savedMediumItem.bNewRecord;
				bNewRecordFlag = savedMediumItem.bNewRecordFlag;

				isOK = true;
			}
			break;
		}

		case 2: {
			SavedItem savedHardItem;
			savedHardItem = null;
			RMSObjects.createRMSConnect(3);
			if (!RMSObjects.rmsConnects[3].isExist()) {
				RMSObjects.rmsConnects[3].create();
			}
			if (RMSObjects.rmsConnects[3].load()) {
				savedHardItem = RMSObjects.savedHard.getSavedGame();
			}
			RMSObjects.freeRMSConnect(3);

			if (savedHardItem != null) {
				level = savedHardItem.level;
				matches = savedHardItem.matches;
				points = savedHardItem.points;
				playedTime = savedHardItem.playedTime;
				maxTime = savedHardItem.maxTime;
				removedCursor = savedHardItem.removedCursor;
				tilesCount = savedHardItem.tilesCount;
				screen = savedHardItem.screen;
				combos = savedHardItem.combos;
				comboTime = savedHardItem.comboTime;
				comboMultiplier = savedHardItem.comboMultiplier;

				resultStep = savedHardItem.resultStep;

				score = savedHardItem.score;
				usedUndo = savedHardItem.usedUndo;
				medal = savedHardItem.medal;

				showedMatches = savedHardItem.showedMatches;
				showedUsedUndo = savedHardItem.showedUsedUndo;
				showedTime = savedHardItem.showedTime;
				showedTotalScore = savedHardItem.showedTotalScore;
				showedMedal = savedHardItem.showedMedal;

				tiles = new byte[tilesCount];
				removed = new int[tilesCount];
				showed = new byte[tilesCount];

				// BYTES FOR MARKED TILES
				markedTiles = new int[2];
				markedTilesType = new byte[2];
				// BYTES FOR HINTS
				hints = new int[2];

				for (int i = 0; i < tilesCount; i++) {
					tiles[i] = savedHardItem.tiles[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					removed[i] = savedHardItem.removed[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					showed[i] = savedHardItem.showed[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTiles[i] = savedHardItem.markedTiles[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTilesType[i] = savedHardItem.markedTilesType[i];
				}
				for (int i = 0; i < 2; i++) {
					hints[i] = savedHardItem.hints[i];
				}
				isOutOfMoves = savedHardItem.isOutOfMoves;
				isNoSolution = savedHardItem.isNoSolution;
				isHint = savedHardItem.isHint;
				isDialog = savedHardItem.isDialog;
				isFinished = savedHardItem.isFinished;

				bNewRecord = savedHardItem.bNewRecord;
				bNewRecordFlag = savedHardItem.bNewRecordFlag;

				isOK = true;
			}
			break;
		}

		case 3: {
			SavedTutorialItem savedTutorialItem;
			savedTutorialItem = null;
			RMSObjects.createRMSConnect(4);
			if (!RMSObjects.rmsConnects[4].isExist()) {
				RMSObjects.rmsConnects[4].create();
			}
			if (RMSObjects.rmsConnects[4].load()) {
				savedTutorialItem = RMSObjects.savedTutorial.getSavedTutorial();
			}
			RMSObjects.freeRMSConnect(4);

			if (savedTutorialItem != null) {
				tutorialLayer = savedTutorialItem.tutorialLayer;
				tutorialDialog = savedTutorialItem.tutorialDialog;
				tutorialCounter = savedTutorialItem.tutorialCounter;

				matches = savedTutorialItem.matches;
				playedTime = savedTutorialItem.playedTime;
				removedCursor = savedTutorialItem.removedCursor;
				tilesCount = savedTutorialItem.tilesCount;
				screen = savedTutorialItem.screen;
				combos = savedTutorialItem.combos;
				comboTime = savedTutorialItem.comboTime;
				comboMultiplier = savedTutorialItem.comboMultiplier;

				tiles = new byte[tilesCount];
				removed = new int[tilesCount];
				showed = new byte[tilesCount];

				// BYTES FOR MARKED TILES
				markedTiles = new int[2];
				markedTilesType = new byte[2];
				// BYTES FOR HINTS
				hints = new int[2];

				for (int i = 0; i < tilesCount; i++) {
					tiles[i] = savedTutorialItem.tiles[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					removed[i] = savedTutorialItem.removed[i];
				}
				for (int i = 0; i < tilesCount; i++) {
					showed[i] = savedTutorialItem.showed[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTiles[i] = savedTutorialItem.markedTiles[i];
				}
				for (int i = 0; i < 2; i++) {
					markedTilesType[i] = savedTutorialItem.markedTilesType[i];
				}
				for (int i = 0; i < 2; i++) {
					hints[i] = savedTutorialItem.hints[i];
				}
				isHint = savedTutorialItem.isHint;
				isDialog = savedTutorialItem.isDialog;
				isFinished = savedTutorialItem.isFinished;

				isOK = true;
			}
			break;
		}
		}
		loadingCounter--;

		if (isOK) {
			System.out.println("GAME LOADED");
			return true;
		}

		System.out.println("GAME NOT LOADED");
		return false;
	}

	/**
	 * Mirror of loadGame, writing the same fields to the mode's store. Arrays are copied element
	 * by element into new arrays, so the stored item shares no array with the live game.
	 */
	public void saveGame() {
		loadingCounter++;
		switch (gameMode) {
		case 0:
			SavedItem savedEasyItem = new SavedItem();

			savedEasyItem.level = this.level;
			savedEasyItem.matches = this.matches;
			savedEasyItem.points = this.points;
			savedEasyItem.playedTime = this.playedTime;
			savedEasyItem.maxTime = this.maxTime;
			savedEasyItem.removedCursor = this.removedCursor;
			savedEasyItem.tilesCount = this.tilesCount;
			savedEasyItem.screen = this.screen;

			savedEasyItem.combos = this.combos;
			savedEasyItem.comboTime = this.comboTime;
			savedEasyItem.comboMultiplier = this.comboMultiplier;

			// final screen
			savedEasyItem.resultStep = this.resultStep;
			savedEasyItem.score = this.score;
			savedEasyItem.usedUndo = this.usedUndo;
			savedEasyItem.medal = this.medal;
			
			savedEasyItem.showedMatches = this.showedMatches;
			savedEasyItem.showedUsedUndo = this.showedUsedUndo;
			savedEasyItem.showedTime = this.showedTime;
			savedEasyItem.showedTotalScore = this.showedTotalScore;
			savedEasyItem.showedMedal = this.showedMedal;

			savedEasyItem.tiles = new byte[tilesCount];
			savedEasyItem.removed = new int[tilesCount];
			savedEasyItem.showed = new byte[tilesCount];
			savedEasyItem.markedTiles = new int[2];
			savedEasyItem.markedTilesType = new byte[2];
			savedEasyItem.hints = new int[2];

			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedEasyItem.tiles[iCell] = this.tiles[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedEasyItem.removed[iCell] = this.removed[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedEasyItem.showed[iCell] = this.showed[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedEasyItem.markedTiles[iCell] = this.markedTiles[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedEasyItem.markedTilesType[iCell] = this.markedTilesType[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedEasyItem.hints[iCell] = this.hints[iCell];
			
            // game state flags
			savedEasyItem.isOutOfMoves = this.isOutOfMoves;
			savedEasyItem.isNoSolution = this.isNoSolution;
			savedEasyItem.isHint = this.isHint;
			savedEasyItem.isDialog = this.isDialog;
			savedEasyItem.isFinished = this.isFinished;
			savedEasyItem.bNewRecord = this.bNewRecord;
			savedEasyItem.bNewRecordFlag = this.bNewRecordFlag;
			
			RMSObjects.createRMSConnect(1);
			if (!RMSObjects.rmsConnects[1].isExist())
				RMSObjects.rmsConnects[1].create();
			RMSObjects.savedEasy.saveGame(savedEasyItem);
			RMSObjects.rmsConnects[1].save();
			RMSObjects.freeRMSConnect(1);
			break;

		case 1:
			SavedItem savedMediumItem = new SavedItem();

			savedMediumItem.level = this.level;
			savedMediumItem.matches = this.matches;
			savedMediumItem.points = this.points;
			savedMediumItem.playedTime = this.playedTime;
			savedMediumItem.maxTime = this.maxTime;
			savedMediumItem.removedCursor = this.removedCursor;
			savedMediumItem.tilesCount = this.tilesCount;
			savedMediumItem.screen = this.screen;

			savedMediumItem.combos = this.combos;
			savedMediumItem.comboTime = this.comboTime;
			savedMediumItem.comboMultiplier = this.comboMultiplier;

			// final screen
			savedMediumItem.resultStep = this.resultStep;
			savedMediumItem.score = this.score;
			savedMediumItem.usedUndo = this.usedUndo;
			savedMediumItem.medal = this.medal;
			
			savedMediumItem.showedMatches = this.showedMatches;
			savedMediumItem.showedUsedUndo = this.showedUsedUndo;
			savedMediumItem.showedTime = this.showedTime;
			savedMediumItem.showedTotalScore = this.showedTotalScore;
			savedMediumItem.showedMedal = this.showedMedal;

			savedMediumItem.tiles = new byte[tilesCount];
			savedMediumItem.removed = new int[tilesCount];
			savedMediumItem.showed = new byte[tilesCount];
			savedMediumItem.markedTiles = new int[2];
			savedMediumItem.markedTilesType = new byte[2];
			savedMediumItem.hints = new int[2];

			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedMediumItem.tiles[iCell] = this.tiles[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedMediumItem.removed[iCell] = this.removed[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedMediumItem.showed[iCell] = this.showed[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedMediumItem.markedTiles[iCell] = this.markedTiles[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedMediumItem.markedTilesType[iCell] = this.markedTilesType[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedMediumItem.hints[iCell] = this.hints[iCell];
			
            // game state flags
			savedMediumItem.isOutOfMoves = this.isOutOfMoves;
			savedMediumItem.isNoSolution = this.isNoSolution;
			savedMediumItem.isHint = this.isHint;
			savedMediumItem.isDialog = this.isDialog;
			savedMediumItem.isFinished = this.isFinished;
			savedMediumItem.bNewRecord = this.bNewRecord;
			savedMediumItem.bNewRecordFlag = this.bNewRecordFlag;
			
			RMSObjects.createRMSConnect(2);
			if (!RMSObjects.rmsConnects[2].isExist())
				RMSObjects.rmsConnects[2].create();
			RMSObjects.savedMedium.saveGame(savedMediumItem);
			RMSObjects.rmsConnects[2].save();
			RMSObjects.freeRMSConnect(2);
			break;

		case 2:
			SavedItem savedHardItem = new SavedItem();

			savedHardItem.level = this.level;
			savedHardItem.matches = this.matches;
			savedHardItem.points = this.points;
			savedHardItem.playedTime = this.playedTime;
			savedHardItem.maxTime = this.maxTime;
			savedHardItem.removedCursor = this.removedCursor;
			savedHardItem.tilesCount = this.tilesCount;
			savedHardItem.screen = this.screen;

			savedHardItem.combos = this.combos;
			savedHardItem.comboTime = this.comboTime;
			savedHardItem.comboMultiplier = this.comboMultiplier;

			// final screen
			savedHardItem.resultStep = this.resultStep;
			savedHardItem.score = this.score;
			savedHardItem.usedUndo = this.usedUndo;
			savedHardItem.medal = this.medal;
			
			savedHardItem.showedMatches = this.showedMatches;
			savedHardItem.showedUsedUndo = this.showedUsedUndo;
			savedHardItem.showedTime = this.showedTime;
			savedHardItem.showedTotalScore = this.showedTotalScore;
			savedHardItem.showedMedal = this.showedMedal;

			savedHardItem.tiles = new byte[tilesCount];
			savedHardItem.removed = new int[tilesCount];
			savedHardItem.showed = new byte[tilesCount];
			savedHardItem.markedTiles = new int[2];
			savedHardItem.markedTilesType = new byte[2];
			savedHardItem.hints = new int[2];

			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedHardItem.tiles[iCell] = this.tiles[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedHardItem.removed[iCell] = this.removed[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedHardItem.showed[iCell] = this.showed[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedHardItem.markedTiles[iCell] = this.markedTiles[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedHardItem.markedTilesType[iCell] = this.markedTilesType[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedHardItem.hints[iCell] = this.hints[iCell];
			
            // game state flags
			savedHardItem.isOutOfMoves = this.isOutOfMoves;
			savedHardItem.isNoSolution = this.isNoSolution;
			savedHardItem.isHint = this.isHint;
			savedHardItem.isDialog = this.isDialog;
			savedHardItem.isFinished = this.isFinished;
			savedHardItem.bNewRecord = this.bNewRecord;
			savedHardItem.bNewRecordFlag = this.bNewRecordFlag;
			
			RMSObjects.createRMSConnect(3);
			if (!RMSObjects.rmsConnects[3].isExist())
				RMSObjects.rmsConnects[3].create();
			RMSObjects.savedHard.saveGame(savedHardItem);
			RMSObjects.rmsConnects[3].save();
			RMSObjects.freeRMSConnect(3);
			break;

		case 3:
			// ---TUTORIAL---
			SavedTutorialItem savedTutorialItem = new SavedTutorialItem();

			// tutorial
			savedTutorialItem.tutorialLayer = this.tutorialLayer;
			savedTutorialItem.tutorialDialog = this.tutorialDialog;
			savedTutorialItem.tutorialCounter = this.tutorialCounter;
			// rest from game...
			savedTutorialItem.matches = this.matches;
			savedTutorialItem.playedTime = this.playedTime;
			savedTutorialItem.removedCursor = this.removedCursor;
			savedTutorialItem.tilesCount = this.tilesCount;
			savedTutorialItem.screen = this.screen;

			savedTutorialItem.combos = this.combos;
			savedTutorialItem.comboTime = this.comboTime;
			savedTutorialItem.comboMultiplier = this.comboMultiplier;			

			savedTutorialItem.tiles = new byte[tilesCount];
			savedTutorialItem.removed = new int[tilesCount];
			savedTutorialItem.showed = new byte[tilesCount];
			savedTutorialItem.markedTiles = new int[2];
			savedTutorialItem.markedTilesType = new byte[2];
			savedTutorialItem.hints = new int[2];

			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedTutorialItem.tiles[iCell] = this.tiles[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedTutorialItem.removed[iCell] = this.removed[iCell];
			for (int iCell = 0; iCell < tilesCount; iCell++)
				savedTutorialItem.showed[iCell] = this.showed[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedTutorialItem.markedTiles[iCell] = this.markedTiles[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedTutorialItem.markedTilesType[iCell] = this.markedTilesType[iCell];
			for (int iCell = 0; iCell < 2; iCell++)
				savedTutorialItem.hints[iCell] = this.hints[iCell];
			
            // game state flags
			savedTutorialItem.isHint = this.isHint;
			savedTutorialItem.isDialog = this.isDialog;
			savedTutorialItem.isFinished = this.isFinished;
			
			RMSObjects.createRMSConnect(4);
			if (!RMSObjects.rmsConnects[4].isExist())
				RMSObjects.rmsConnects[4].create();
			RMSObjects.savedTutorial.saveTutorial(savedTutorialItem);
			RMSObjects.rmsConnects[4].save();
			RMSObjects.freeRMSConnect(4);
			break;
		}
		System.out.println("GAME SAVED");
		loadingCounter--;
	}
	
	public void deleteSavedGame() {
		// Removes the mode's saved game, so the next start of this mode builds a new game.
		loadingCounter++;

		switch (gameMode) {
		case 0:			
			RMSObjects.createRMSConnect(1);
			RMSObjects.rmsConnects[1].delete();
			RMSObjects.freeRMSConnect(1);			
			break;
			
		case 1:		
			RMSObjects.createRMSConnect(2);
			RMSObjects.rmsConnects[2].delete();
			RMSObjects.freeRMSConnect(2);			
			break;
			
		case 2:
			RMSObjects.createRMSConnect(3);
			RMSObjects.rmsConnects[3].delete();
			RMSObjects.freeRMSConnect(3);			
			break;

		case 3:		
			RMSObjects.createRMSConnect(4);
			RMSObjects.rmsConnects[4].delete();
			RMSObjects.freeRMSConnect(4);			
			break;
		}
		System.out.println("SAVED GAME DELETED");
		loadingCounter--;
	}
		

	public void calculateTexts() {
		// Stacks the result lines: matches, used undo and time one font height apart, a gap, then
		// total score, the medal sprite and the record line. The block is centred on the dialog
		// centre plus the bar height, and small screens compress it by iShiftY.
		int iShiftY = 0;
		int iShiftY2 = 0;
		if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480) {
			if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220 ) {
				iShiftY =  fontMainWhite.getHeight() >> 1;
			} else {
				iShiftY = fontMainWhite.getHeight();
				iShiftY2 = fontMainWhite.getHeight() >> 2;
			}
		}

		// textMatches
		// textUsedUndo
		// textTime
		// textTotalPoints
		// textMedal
		// starsDialog
		// textRecord
		// ---
		// 6 * h + h/4 + stars.h - iShiftY
		int iTotalHeight =
			6 * fontMainWhite.getHeight()
			+ (fontMainWhite.getHeight() >> 2)
			+ sprStarsDialog.getHeight()
			- iShiftY;
		int iY = iDialogCenterY - (iTotalHeight >> 1) 
							+ sprTopBg.getHeight();

		resultMatchesY = iY;
		iY += fontMainWhite.getHeight();
		resultUsedUndoY = iY;
		iY += fontMainWhite.getHeight();
		resultTimeY = iY;
		iY += fontMainWhite.getHeight();
		iY += fontMainWhite.getHeight() >> 1;
		resultTotalScoreY = iY - (iShiftY2 << 1);
		iY += fontMainWhite.getHeight() + (fontMainWhite.getHeight() >> 1) - (iShiftY >> 1);
		resultMedalY = iY - (iShiftY2 << 1);
		iY += sprStarsDialog.getHeight() + (fontMainWhite.getHeight() >> 2) - (iShiftY >> 1);
		resultRecordY = iY - iShiftY2;
		
		// Mode 2 has no undo line, so matches moves down and time moves up half a line.
		if(this.gameMode == 2){
			this.resultMatchesY+=fontMainWhite.getHeight()>>1;
			this.resultTimeY-=fontMainWhite.getHeight()>>1;
		}
	}
	
	public void resultEnd() {
		// Stores only improvements, unlocks the next level, deletes the save and opens ScreenMenu
		// with argument 6 and the next level.
		if (score > bestScore)
			saveScore();
		if (medal > bestMedal)
			saveMedal();

		unlockNextLevel();
		
		deleteSavedGame();
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
				6, gameMode, level + 1));
		((Canvas) mainCanvas).repaint();
	}

	public void nextResultStep() {
		// Result steps: 0 copies points into score, 1 counts matches, 2 shows the total, 3 counts
		// used undo, 4 deducts for it, 5 counts time and decides the medal, 6 animates the medal,
		// 7 shows the new record and 8 waits for confirm.
		switch (resultStep) {
		case 0:
			score = points;
			showedMatches = 0;
			showedUsedUndo = 0;
			showedTime = 0;
			showedTotalScore = 0;
			showedMedal = bestMedal > 0? bestMedal : 0;
			bNewRecord = false;
			bNewRecordFlag = false;
			resultStep = 1;
			isTotalCounting = true;
			break;
		case 1:
			// mode 2 skips the used undo steps
			if (gameMode == 2) {
				resultStep = 4;
				showedTotalScore = score;				
				
				break;
			}
			resultStep = 2;
			showedTotalScore = score;
			break;
		case 2:
			resultStep = 3;
			isTotalCounting = true;
			break;
		case 3:
			resultStep = 4;
			// Each used undo costs 200, floored at 0; for example, 3400 points with 3 undos gives
			// 2800.
			score = score - usedUndo * 200;
			if (score < 0) 
				score = 0;
			showedTotalScore = score;
			break;
		case 4:
			resultStep = 5;
			isTotalCounting = true;
			break;
		case 5:
			// The medal follows playedTime against the thresholds from initTimes: 3 for gold, down
			// to 0 past maxTime.
			if (playedTime <= timeGold)
				medal = 3;
			else if (playedTime <= timeSilver)
				medal = 2;
			else if (playedTime <= timeBronze)
				medal = 1;
			else
				medal = 0;
			// A better medal goes through the medal animation; otherwise a higher score goes
			// straight to the record line.
			if (medal > bestMedal) {
				bNewRecordFlag = true;
				resultStep = 6;
				resultMedalCounter = 250;
				isTotalCounting = true;
			} else if (score > bestScore) {
				resultStep = 7;
				bNewRecord = true;
				initParticlesNewRecord();
			} else {
				resultStep = 8;
				initParticlesFinish();
			}
			break;
		case 6:
			// bNewRecordFlag is set only when the medal improved, so that path always ends on the
			// new-record line.
			if (bNewRecordFlag || score > bestScore) {
				resultStep = 7;
				bNewRecord = true;
				initParticlesNewRecord();
			} else {
				resultStep = 8;
				initParticlesFinish();				
			}
			break;
		case 7:
			resultStep = 8;
			break;
		}
	}

	public void next() {
		// While a counter runs, confirm jumps it to its final value, and on the medal step it also
		// sparks; the running step timer then moves on as usual. Otherwise confirm advances a
		// step, or at step 8 queues resultEnd through bPressedOk.
		if (isTotalCounting) {
			isTotalCounting = false;
			switch (resultStep) {
			case 1:
				showedMatches = matches;
				break;
			case 3:
				showedUsedUndo = usedUndo;
				break;
			case 5:
				showedTime = playedTime;
				break;
			case 6:
				showedMedal = medal;
				initParticlesMedal();
				break;
			}
		} else {
			if (resultStep != 8)
				nextResultStep();
			else {
				activatePressedControl(0);
				bPressedOk = true;				
			}
		}
	}

	public void updateTotal(long lTick) {
		// Each update adds a tenth of the target, at least 1, or at least 1000 ms for time, then
		// clamps at the target and restarts the step timer. For example, 34 matches rise by 3 per
		// update, so 12 updates.
		int step = 0;
		switch (resultStep) {
		case 1:
			if (showedMatches < matches) {
				step = matches / 10;
				if (step < 1)
					step = 1;
				showedMatches += step;
			}
			if (showedMatches >= matches) {
				showedMatches = matches;
				initNextResultStep();
				isTotalCounting = false;
			}
			break;
		case 3:
			if (showedUsedUndo < usedUndo) {
				step = usedUndo / 10;
				if (step < 1)
					step = 1;
				showedUsedUndo += step;
			}
			if (showedUsedUndo >= usedUndo) {
				showedUsedUndo = usedUndo;
				initNextResultStep();
				isTotalCounting = false;
			}
			break;
		case 5:
			if (showedTime < playedTime) {
				step = playedTime / 10;
				if (step < 1000)
					step = 1000;
				showedTime += step;
			}
			if (showedTime >= playedTime) {
				showedTime = playedTime;
				initNextResultStep();
				isTotalCounting = false;
			}
			break;
		// The medal rises by one every 250 ms, with sparks each time, until it reaches the earned
		// medal.
		case 6:
			if (showedMedal < medal) {
				if (resultMedalCounter > 0) {
					resultMedalCounter -= lTick;
					if (resultMedalCounter <= 0) {
						showedMedal++;
						initParticlesMedal();
						if (showedMedal < medal)
							resultMedalCounter = 250;
						else {
							showedMedal = medal;
							initNextResultStep();
							isTotalCounting = false;
						}
					}
				}
			} else {
				showedMedal = medal;
				initNextResultStep();
				isTotalCounting = false;
			}
			break;
		}
	}

	public void saveScore() {
		// Scores go to stores 5, 6 and 7 for modes 0, 1 and 2, indexed by level; the tutorial
		// stores nothing.
		switch (gameMode) {
		case 0:
			RMSObjects.createRMSConnect(5);
			if (!RMSObjects.rmsConnects[5].isExist())
				RMSObjects.rmsConnects[5].create();
			RMSObjects.scoresEasy.setScore(level, score);
			RMSObjects.rmsConnects[5].save();
			RMSObjects.freeRMSConnect(5);
			break;
		case 1:
			RMSObjects.createRMSConnect(6);
			if (!RMSObjects.rmsConnects[6].isExist())
				RMSObjects.rmsConnects[6].create();
			RMSObjects.scoresMedium.setScore(level, score);
			RMSObjects.rmsConnects[6].save();
			RMSObjects.freeRMSConnect(6);
			break;
		case 2:
			RMSObjects.createRMSConnect(7);
			if (!RMSObjects.rmsConnects[7].isExist())
				RMSObjects.rmsConnects[7].create();
			RMSObjects.scoresHard.setScore(level, score);
			RMSObjects.rmsConnects[7].save();
			RMSObjects.freeRMSConnect(7);
			break;
		}
		System.out.println("SAVED NEW BEST SCORE");
	}

    public void saveMedal() {
        // Medals go to the same per-mode stores as scores, indexed by level.
        switch (this.gameMode) {
            case 0: {
                RMSObjects.createRMSConnect(5);
                if (!RMSObjects.rmsConnects[5].isExist()) {
                    RMSObjects.rmsConnects[5].create();
                }
                RMSObjects.scoresEasy.setMedal(this.level, this.medal);
                RMSObjects.rmsConnects[5].save();
                RMSObjects.freeRMSConnect(5);
                break;
            }
            case 1: {
                RMSObjects.createRMSConnect(6);
                if (!RMSObjects.rmsConnects[6].isExist()) {
                    RMSObjects.rmsConnects[6].create();
                }
                RMSObjects.scoresMedium.setMedal(this.level, this.medal);
                RMSObjects.rmsConnects[6].save();
                RMSObjects.freeRMSConnect(6);
                break;
            }
            case 2: {
                RMSObjects.createRMSConnect(7);
                if (!RMSObjects.rmsConnects[7].isExist()) {
                    RMSObjects.rmsConnects[7].create();
                }
                RMSObjects.scoresHard.setMedal(this.level, this.medal);
                RMSObjects.rmsConnects[7].save();
                RMSObjects.freeRMSConnect(7);
            }
        }
        System.out.println("SAVED NEW BEST SCORE");
    }

    public void unlockNextLevel() {
        // Unlocks level + 1 only below index 47 and only if it is still locked, then saves the
        // store.
        ++this.loadingCounter;
        switch (this.gameMode) {
            case 0: {
                RMSObjects.createRMSConnect(5);
                if (!RMSObjects.rmsConnects[5].isExist()) {
                    RMSObjects.rmsConnects[5].create();
                }
                if (this.level < 47 && RMSObjects.scoresEasy.getLocked(this.level + 1)) {
                    RMSObjects.scoresEasy.setUnlocked(this.level + 1);
                    System.out.println("UNLOCKED NEW LEVEL");
                }
                RMSObjects.rmsConnects[5].save();
                RMSObjects.freeRMSConnect(5);
                break;
            }
            case 1: {
                RMSObjects.createRMSConnect(6);
                if (!RMSObjects.rmsConnects[6].isExist()) {
                    RMSObjects.rmsConnects[6].create();
                }
                if (this.level < 47 && RMSObjects.scoresMedium.getLocked(this.level + 1)) {
                    RMSObjects.scoresMedium.setUnlocked(this.level + 1);
                    System.out.println("UNLOCKED NEW LEVEL");
                }
                RMSObjects.rmsConnects[6].save();
                RMSObjects.freeRMSConnect(6);
                break;
            }
            case 2: {
                RMSObjects.createRMSConnect(7);
                if (!RMSObjects.rmsConnects[7].isExist()) {
                    RMSObjects.rmsConnects[7].create();
                }
                if (this.level < 47 && RMSObjects.scoresHard.getLocked(this.level + 1)) {
                    RMSObjects.scoresHard.setUnlocked(this.level + 1);
                    System.out.println("UNLOCKED NEW LEVEL");
                }
                RMSObjects.rmsConnects[7].save();
                RMSObjects.freeRMSConnect(7);
            }
        }
        --this.loadingCounter;
    }

    public void loadBestScore() {
        // Both values default to 0 when the store cannot be loaded, and they stay 0 in the
        // tutorial.
        ++this.loadingCounter;
        this.bestScore = 0;
        this.bestMedal = 0;
        switch (this.gameMode) {
            case 0: {
                RMSObjects.createRMSConnect(5);
                if (!RMSObjects.rmsConnects[5].isExist()) {
                    RMSObjects.rmsConnects[5].create();
                }
                if (RMSObjects.rmsConnects[5].load()) {
                    this.bestScore = RMSObjects.scoresEasy.getScore(this.level);
                    this.bestMedal = RMSObjects.scoresEasy.getMedal(this.level);
                }
                RMSObjects.freeRMSConnect(5);
                break;
            }
            case 1: {
                RMSObjects.createRMSConnect(6);
                if (!RMSObjects.rmsConnects[6].isExist()) {
                    RMSObjects.rmsConnects[6].create();
                }
                if (RMSObjects.rmsConnects[6].load()) {
                    this.bestScore = RMSObjects.scoresMedium.getScore(this.level);
                    this.bestMedal = RMSObjects.scoresMedium.getMedal(this.level);
                }
                RMSObjects.freeRMSConnect(6);
                break;
            }
            case 2: {
                RMSObjects.createRMSConnect(7);
                if (!RMSObjects.rmsConnects[7].isExist()) {
                    RMSObjects.rmsConnects[7].create();
                }
                if (RMSObjects.rmsConnects[7].load()) {
                    this.bestScore = RMSObjects.scoresHard.getScore(this.level);
                    this.bestMedal = RMSObjects.scoresHard.getMedal(this.level);
                }
                RMSObjects.freeRMSConnect(7);
            }
        }
        --this.loadingCounter;
    }

    /*
     * Moves the tile with the given id one step from its current position
     * towards its target position, snapping to the target when it is reached.
     */
    public void dda(int id) {
        // The step vector is the remaining delta scaled by 2^dealingSpeed and divided by the
        // approximate distance, so it is about 2^dealingSpeed px per update. For example, speed 4
        // and delta (0,-160) give a step of -16.
        int shift = this.dealingSpeed;
        int deltaX = this.showedPosX[id] - this.pomPosX[id];
        int deltaY = this.showedPosY[id] - this.pomPosY[id];
        int xAdd = 0;
        int yAdd = 0;
        int count = this.hyp(this.pomPosX[id], this.pomPosY[id], this.showedPosX[id], this.showedPosY[id]);
        // No step is computed once the tile is already at rest, which also keeps count at 0 out of
        // the division.
        if (this.pomPosX[id] != this.showedPosX[id] || this.pomPosY[id] != this.showedPosY[id]) {
            xAdd = deltaX << shift;
            xAdd /= count;
            yAdd = deltaY << shift;
            yAdd /= count;
        }
        this.pomPosX[id] += xAdd;
        this.pomPosY[id] += yAdd;
        // Snaps to the target once the step reaches or passes the remaining distance on both axes.
        if (Math.abs(deltaX) <= Math.abs(xAdd) && Math.abs(deltaY) <= Math.abs(yAdd)) {
            this.pomPosX[id] = this.showedPosX[id];
            this.pomPosY[id] = this.showedPosY[id];
        }
    }

    /*
     * Approximate distance between two points without a square root.
     */
    public int hyp(int x1, int y1, int x2, int y2) {
        // Uses max + min / 2 as the distance; for example, (30,40) gives 70 - 15 = 55, against a
        // true 50.
        int result;
        if ((x2 -= x1) < 0) {
            x2 = -x2;
        }
        if ((y2 -= y1) < 0) {
            y2 = -y2;
        }
        if (x2 > y2) {
            result = y2;
        }
        else {
            result = x2;
        }
        result >>= 1;
        return x2 + y2 - result;
    }

    /*
     * Removes random pairs of free stones until the board is empty to prove the
     * layout can be cleared, then assigns tile faces in that removal order.
     */
    private boolean checkLevel() {
        // The tutorial layout is fixed and accepted without a check.
        if (this.gameMode == 3) {
            return true;
        }
        this.loading = true;
        boolean check = false;
        int countT = this.tilesCount;
        // These locals refer to the same arrays as the fields, not to copies, so hiding slots
        // below changes showed itself.
        byte[] showedT = this.showed;
        byte[] stonesT = this.stones;
        int[] positionT = this.tilesOrder;
        byte[] actiT = this.active;
        int counter = 0;
        this.listOfTiles = new int[this.tilesCount][this.tilesCount];
        if (this.tilesCount % 2 == 1) {
            System.out.println("Neparny pocet kamenov...");
            return false;
        }
        int deletedT = 0;
        // Each pass recomputes free tiles with setStones and collects the tilesOrder entries at
        // the indexes of free, visible, unshaded slots. It then hides two of them and recounts the
        // hidden slots, until all are hidden.
        while (deletedT < this.tilesCount) {
            deletedT = 0;
            int[] activeT = new int[this.tilesCount];
            for (int k = 0; k < activeT.length; ++k) {
                activeT[k] = -1;
            }
            int isActive = 0;
            int count = 0;
            this.setStones();
            count = 0;
            while (count < this.tilesCount) {
                if (this.showed[count] != -128 && this.active[count] == 1 && this.stones[count] == 1) {
                    activeT[isActive] = this.tilesOrder[count];
                    ++isActive;
                }
                ++count;
            }
            // With exactly two candidates, both are removed.
            if (isActive == 2) {
                int j;
                int randomOne = 0;
                int randomTwo = 1;
                for (j = 0; j < this.tilesOrder.length; ++j) {
                    if (this.tilesOrder[j] == activeT[randomOne] || this.tilesOrder[j] == activeT[randomTwo]) {
                        this.showed[j] = -128;
                        this.listOfTiles[0][counter] = this.tilesOrder[j];
                        ++counter;
                    }
                    if (this.showed[j] != -128) continue;
                    ++deletedT;
                }
                check = true;
                continue;
            }
            if (isActive > 1) {
                int j;
                // With more than two, two distinct random indexes are chosen, redrawing the second
                // until it differs.
                int randomOne = ScreenGame.getRandomUInt(isActive);
                int randomTwo = ScreenGame.getRandomUInt(isActive);
                if (randomOne == randomTwo) {
                    randomTwo = ScreenGame.getRandomUInt(isActive);
                    while (randomTwo == randomOne) {
                        randomTwo = ScreenGame.getRandomUInt(isActive);
                    }
                }
                for (j = 0; j < this.tilesOrder.length; ++j) {
                    if (this.tilesOrder[j] == activeT[randomOne] || this.tilesOrder[j] == activeT[randomTwo]) {
                        this.showed[j] = -128;
                        this.listOfTiles[0][counter] = this.tilesOrder[j];
                        ++counter;
                    }
                    if (this.showed[j] != -128) continue;
                    ++deletedT;
                }
                continue;
            }
            // A single candidate means the random removals left the layout stuck: showed is reset
            // to all visible and false is returned, so beforeShow tries again with other picks.
            if (isActive == 1) {
                System.out.println("je len jeden aktivny kamen... ta daco zle");
                check = false;
                this.tilesCount = countT;
                this.tilesOrder = positionT;
                for (int c = 0; c < this.showed.length; ++c) {
                    showedT[c] = 1;
                }
                this.showed = showedT;
                this.stones = stonesT;
                this.active = actiT;
                return check;
            }
        }
        // Once every slot has been cleared in simulation, faces are assigned in that removal
        // order.
        if (check) {
            this.tilesNumber = new int[42];
            this.resetTiles();
            this.setTilesAfterCheckGame();
        }
        System.out.println("CHECK TEST IS ENDED...");
        return check;
    }

    private void setTilesAfterCheckGame() {
        // Assigns faces to the removal entries in order. A face from 0 to 33 is used twice, giving
        // an identical pair, while 34 to 41 take a second, different face from the same group of
        // four. So each removed pair receives a matching pair and the recorded order clears the
        // board.
        int notSetTile = this.listOfTiles[0].length;
        int notUseTile = 42;
        int counter = 0;
        l1: while (notSetTile > 0) {
            int randomOne = 0;
            // Refills the pool once fewer than five faces remain unused.
            if (notUseTile < 5) {
                this.resetTiles();
                notUseTile = 42;
                continue;
            }
            randomOne = ScreenGame.getRandomUInt(42);
            while (this.tilesNumber[randomOne] == -1) {
                randomOne = ScreenGame.getRandomUInt(42);
            }
            this.listOfTiles[1][counter] = randomOne;
            ++counter;
            --notSetTile;
            this.tilesNumber[randomOne] = -1;
            --notUseTile;
            if (randomOne > 33 && randomOne < 42) {
                // these tiles are paired with a different tile of the same group of four
                switch (randomOne) {
                    case 34: 
                    case 35: 
                    case 36: 
                    case 37: {
                        while (this.tilesNumber[randomOne] == -1) {
                            // getRandomUInt(32) % 4 + 34 gives 34 to 37; the loop redraws until it
                            // finds a face still unused in that group.
                            randomOne = ScreenGame.getRandomUInt(32) % 4 + 34;
                        }
                        this.listOfTiles[1][counter] = randomOne;
                        ++counter;
                        --notSetTile;
                        this.tilesNumber[randomOne] = -1;
                        --notUseTile;
                        continue l1;
                    }
                    case 38: 
                    case 39: 
                    case 40: 
                    case 41: {
                        while (this.tilesNumber[randomOne] == -1) {
                            randomOne = ScreenGame.getRandomUInt(32) % 4 + 38;
                        }
                        this.listOfTiles[1][counter] = randomOne;
                        ++counter;
                        --notSetTile;
                        this.tilesNumber[randomOne] = -1;
                        --notUseTile;
                        continue l1;
                    }
                }
                continue;
            }
            this.listOfTiles[1][counter] = randomOne;
            ++counter;
            --notSetTile;
            this.tilesNumber[randomOne] = -1;
        }
        // restart assigns new random faces and rebuilds tilesOrder; the loop then overwrites them
        // with the recorded faces, writing tiles at each index whose tilesOrder entry equals the
        // recorded value.
        this.restart();
        for (int count = 0; count < this.listOfTiles[0].length; ++count) {
            int position = this.listOfTiles[0][count];
            for (int pos = 0; pos < this.tilesOrder.length; ++pos) {
                if (this.tilesOrder[pos] != position) continue;
                this.tiles[pos] = (byte)this.listOfTiles[1][count];
            }
        }
    }

    private void resetTiles() {
        // Puts every face id back into the pool.
        for (int count = 0; count < this.tilesNumber.length; ++count) {
            this.tilesNumber[count] = count;
        }
    }
		
} //end ScreenGame class
