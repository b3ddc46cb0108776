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

public class ScreenGame implements IScreen
{		
	MainCanvas mainCanvas;
	
	final byte SCREEN_GAME = 0;
	final byte SCREEN_RESULT = 1;
	
	// game modes
	static final byte ID_MODE_EASY = 0;
	static final byte ID_MODE_MEDIUM = 1;
	static final byte ID_MODE_HARD = 2;
	static final byte ID_MODE_TUTORIAL = 3;
	static final byte TOTAL_ID_GAME_MODE = 4;	
	
	final byte NULL = -128;
	
	GFont fontMainWhite, fontMainWhiteSmall, fontMainWhiteBlackBg, fontMainWhiteBlackBgSmall;
	
	Image imgBg;
	Image imgLogo;
	Sprite sprHand, sprIcons, sprMedalsSmall, sprStonesSelector, sprButton, sprButtonActive, sprDialog, sprStones, sprTiles, sprTilesDark, sprTimebar, sprFirework, sprStarsDialog, sprTopBg, sprTimebarFg;
	
	private Rectangle rectTextInfo;
	private static PreparedText preparedTextInfo;
	
	private int resultMatchesY, resultUsedUndoY, resultTimeY, resultTotalScoreY, resultMedalY, resultRecordY;
	private int timebarX;
	private Rectangle[] rectControls = new Rectangle[3];
	private Rectangle rectDialog;
				
	private byte[] layers;
	private byte[] posX;
	private byte[] posY;
	 
	private byte[] tiles;	
	private int[] removed;
	private byte[] showed;
		
	private byte[] stones;

	private int[] showedPosX;
	private int[] showedPosY;
	private int[] tilesNumber;
	private int[][] listOfTiles;
	private byte[] active;
	private int[] pomPosX;
	private int[] pomPosY;
	private int[] pomShowed;
	private int[] tilesOrder;
	private int[] markedTiles;
	private byte[] markedTilesType;
	private int[] hints;
	private int dealingSpeed;
	
	private int screen;
	
	private int updateCounter = 0;
	private int finishCounter;
	private int dealingCounter;
	private int nextModeCounter;
	
	private int marginXGrid;
	private int marginYGrid;

	private int gameMode;
	private int combos;
	private int comboTime;
	private int comboMultiplier;
	private int tilesCount;
	private int level;
	private int maxLayer;
	private int minPos;
	private int minPosX;
	private int maxPosX;
	private int minPosY;
	private int maxPosY;
	private int frameSelector;
	private int removedCursor;
	private long previousTime;
	private int autohintingTime;
	
	private int showedCursor;
	private int dealingCursor;

	private int loadingCounter = 0;
	private int particlesSpeed;
		
	private int timeBarDiff = 0;	
	private int timeBarDiffxTimes = 0;
	private int usedUndo = 0;	
	private int maxUndo = 0;
	private int maxTime = 0;	
	private int playedTime = 0;	
	private int timeBronze = 0;	
	private int timeSilver = 0;	
	private int timeGold = 0;
	
	private int medal = 0;
	private int bestMedal = 0;
	
	private int matches = 0;
	private int points = 0;
	
	private int score = 0;
	private int bestScore = 0;	
	
	private int showedMatches = 0;	
	private int showedUsedUndo = 0;	
	private int showedTime = 0;	
	private int showedTotalScore = 0;	
	private int showedMedal = 0;	
	
	private int seconds;	
	
	private int xDialog;
	private int yDialog;
	private int wDialog;	
	private int swDialog;
	private int rowsDialog;
	
	private int xBar;
	private int yBar;
	private int swBar;
	private int wBar;
	
	boolean isOutOfMoves;
	boolean isNoSolution;
	boolean isDialog;
	boolean isCombo;
	boolean isHint;
	boolean isCounting;
	boolean isUpdating;
	boolean isRemoving;
	boolean isFinished;	
	boolean isPause;
	boolean isDealing;
	boolean isLoading;	
	boolean loading = false;	
	boolean bShadowTiles = true;
	boolean bPressedPause = false;
	boolean bPressedOk = false;
	boolean bPressedContinue = false;	
	boolean bContinue = false;
	
	private int shadowTileLeftRight = 0;
	private int shadowTileUp = 0;
	private int shadowTileDown = 0;
	
	private int shiftLayerY = 0;
	private int handSpeed;
    private int handX;
    private int handY;
    private int handShiftX;
    private int handShiftY;
	private int frameHand;
	
	// tutorial section
	
	private Rectangle rectTextTutorial;
	private static PreparedText preparedTextTutorial;	
	
	//begin tutorial
	
	final byte TUTORIAL_LAYER1 = 0;
	final byte TUTORIAL_LAYER2 = 1;
	final byte TUTORIAL_LAYER3 = 2;
	final byte TUTORIAL_LAYER4 = 3;
	final byte TUTORIAL_LAYER5 = 4;	
	public int tutorialLayer;
	public int tutorialDialog;
	public int tutorialCounter;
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
	
	private int resultStep = RESULT_INIT;
	private int resultMedalCounter = 0;	
	
	String strMatches, strUsedUndo, strTime, strTotalScore, strRecord, strNewRecord, strCombo;	

	boolean bNewRecord = false;	
	boolean bNewRecordFlag = false;
	boolean isTotalCounting;
	
	boolean[] bPressedControl = new boolean[3];
		
	int iTopYIn, iTopYOut, iTopY;
	int iPlaygroundCenterY;
	int iDialogCenterY, iDialogMaxWidth, iDialogMaxHeight;

	int iTbShiftX = 0, iTbShiftY = 0, iTbWidth = 0, iTbHeight = 0, iTbX = 0, iTbY = 0, iTbTimeShiftLeft = 0, iTbTimeShiftRight = 0, iTbTimeShiftY = 0, iTbTimeWidth = 0, iTbTimeHeight = 0, iTbTimeX = 0, iTbTimeY = 0;
	int iTbTimeBronzeX = 0, iTbTimeSilverX = 0, iTbTimeGoldX = 0;
	int iTbTimePointerX = 0, iTbTimeSegment = 0;
	int disapStep = 0;
	int[] disapTiles = new int[2];
	int[] flyingScoreStep = new int[10];
	int[] flyingScoreValue = new int[10];
	int[] flyingScoreCenterX = new int[10];
	int[] flyingScoreY = new int[10];

	boolean bNewStonesArrangement = true;
	
	final static Random randGenerator = new Random();
	static final int getRandomInt(int max)
	{
		// The remainder keeps the sign of nextInt(), so the result lies in (-max, max). A max of 0
		// throws ArithmeticException.
		return randGenerator.nextInt() % max;
	}

	static final int getRandomUInt(int max)
	{
		// The remainder is taken before abs, so its magnitude is below max and the result lies in
		// [0, max).
		return Math.abs(randGenerator.nextInt() % max);
	}
	
	/** Constructor of the class.
	 * @param mainCanvas   Is needed for taking an instance of this screen and for get the properties of the game
	 * */
	public ScreenGame(MainCanvas mainCanvas, int gameMode, int level, boolean bNewStonesArrangement)
	{
		System.out.println("\n \nSCREEN GAME");
		this.mainCanvas = mainCanvas;
		this.gameMode = gameMode;
		this.level = level;
		this.bNewStonesArrangement = bNewStonesArrangement;
	}	

	int iNextScreenCounter = 0, iTutorialUndoCounter = 0;
	boolean isNextTutorial = false, bFinishDelay = false;
	
	public void update(long lastRunLenght) {
		if (mainCanvas.isInterrupted())
			return;
		
		// While the continue dialog is shown, only repaint; no game state advances.
		if(bContinue)
		{
			((Canvas)mainCanvas).repaint();
			return;
		}
		
		updateTop();
		updateNextScreen();
		updateTimebar();
		
		switch( screen ) {		
		
			case SCREEN_GAME:
			
				if(!isPause) {
					
					updateCounter++;
					
					if( !isDealing && !isFinished && !isOutOfMoves && ( gameMode != ID_MODE_TUTORIAL || ( gameMode == ID_MODE_TUTORIAL && !isDialog ) ) ) {						
						// Pressing opposite directions together moves the hand on neither axis.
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
					
						// The tutorial runs its own flow, with no timer and no completion check
						// here.
						if( gameMode == ID_MODE_TUTORIAL ) {
							updateTutorialMain(lastRunLenght);
						} else if( !isFinished ) {							
							// Time counts only while tiles remain and no dialog, pause or
							// out-of-moves state is active.
							if( !isPause && !isOutOfMoves && !isDialog && removedCursor < tilesCount  ) {
								updateTime();
							}
							checkGameCompleted();
						} else { //is finished					
							updateFinish(lastRunLenght);
						}
						// The selector animation advances every second update and cycles through
						// frames 0 to 3.
						if(updateCounter % 2 == 0)	{
							frameSelector = (frameSelector + 1) % 4;	
						}
					} //end is not dealing				
						
					Particles.update();
					updateDisappearingTiles();
					updateFlyingScore();
					
					((Canvas) mainCanvas).repaint();
								
				} //end if (!isPause)
				
				break;
				
			case SCREEN_RESULT:
					
				if( !isPause ) {

					updateCounter++;
					
					// The total is counted only after the per-line counting has stopped. Otherwise
					// the result steps advance until RESULT_END.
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
	

	
	public void updateNextScreen()
	{	    										   
	    // A pressed control takes effect only when the delay counter reaches zero, and then only
	    // once. Flags are tested in order pause, ok, continue, and each is cleared before its
	    // action runs.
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
					
					// Outside the tutorial, pause while out of moves or without a solution leaves
					// for the menu instead of opening the pause menu.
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
	    			
	    			resultEnd();    			
	    		}
	    		else if( bPressedContinue )
	    		{
	    			bPressedContinue = false;
	    			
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
	    // The top panel moves a quarter of its height per update. The minimum of 1 keeps it moving
	    // when the sprite is under 4 px tall.
	    int iTopShiftStepY = ( ( ( Layer )sprTopBg ).getHeight() >> 2 );
	    if( iTopShiftStepY < 1 )
	    	iTopShiftStepY = 1;
	    
		// The game and result screens slide the panel in; any other value slides it out. The
		// clamps stop it exactly at the target instead of overshooting.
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
			// This must match the formula in initTimebar, so that the bar follows the top panel
			// while iTopY slides.
			iTbY = iTopY + ( ( ( ( Layer )sprTopBg ).getHeight() >> 2 ) - ( iTbHeight >> 1 ) ) + ( iTbShiftY >> 1 );
    		if( MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480 )
    			iTbY -= ( iTbShiftY >> 2 );
			
			iTbTimeY = iTbY + ( iTbHeight >> 1 ) - ( iTbTimeHeight >> 1 ) - iTbTimeShiftY;
			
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
		
		switch( screen )
		{
			case SCREEN_GAME:
				
				if(gameMode != ID_MODE_TUTORIAL)
				{
					// The music is restarted only when the right track is not already playing, so
					// each frame's check does not restart it.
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
				
		switch( screen ) {		
			case SCREEN_GAME:
				
				paintBg(g);
				paintControls(g);			
				paintTiles(g);
				paintDealingTiles(g);
				paintHand(g);				
				paintFlyingScore(g);
				paintStatusBar(g);
							
				// The two conditions are exact opposites, so particles are painted once per frame.
				// They appear under the completion dialog normally, and over it in the last
				// tutorial dialog or after a finished game.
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
		
		String s = Resources.resTexts[0].getHashedString(133);
		
		
		// The text's top edge is placed at the dialog's vertical centre.
		fontMainWhiteBlackBg.drawString(g, s.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY(), Graphics.HCENTER|Graphics.TOP);
		paintControl(g, 0, 6);						
	}

	
	/** Paints the background image.*/
	public void paintBg(Graphics g) {
		g.drawImage(imgBg, 0, 0, Graphics.LEFT|Graphics.TOP);
	}
			
	
	
	/** Sets the size and position of the timebar and of its medal markers.	 */
	public void initTimebar() {
		iTbShiftX = ( (Layer)sprTimebar ).getWidth() * 1000 /  5222;
		iTbShiftY = ( (Layer)sprTimebar ).getHeight() * 1000 /  7833;
		// The bar is drawn three sprite widths wide.
		iTbWidth = ( (Layer) sprTimebar ).getWidth() * 3;
		// Horizontal offsets and sizes are fixed fractions of the timebar sprite, so the layout
		// scales with the art; a sprite 100 px wide gives iTbShiftX = 100 * 1000 / 5222 = 19.
		iTbHeight = ( (Layer) sprTimebar ).getHeight();
		iTbX = (MainCanvas.WIDTH >> 1) - (iTbWidth >> 1) - iTbShiftX;
		iTbY = iTopY + ( ( ( ( Layer )sprTopBg ).getHeight() >> 2 ) - ( iTbHeight >> 1 ) ) + ( iTbShiftY >> 1 );
		if( MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480 )
			iTbY -= ( iTbShiftY >> 2 );		
		
		iTbTimeShiftLeft = (((Layer)sprTimebar).getWidth() *  1000 / 1740);
		iTbTimeShiftRight = (((Layer)sprTimebar).getWidth() *  1000 / 2136);
		iTbTimeShiftY = (((Layer)sprTimebar).getHeight() *  1000 / 31333);
		iTbTimeWidth = iTbWidth - iTbTimeShiftLeft - iTbTimeShiftRight;
		iTbTimeHeight = ( (Layer) sprTimebar ).getHeight() * 1000 /  9400;
		iTbTimeX = iTbX + iTbTimeShiftLeft;
		iTbTimeY = iTbY + ( iTbHeight >> 1 ) - ( iTbTimeHeight >> 1 ) - iTbTimeShiftY;		

		// maxTime must be at least iTbTimeWidth, or the segment is 0 and the divisions below throw
		// ArithmeticException. With maxTime 60000 and a 200 px track, one pixel stands for 300
		// time units.
		iTbTimeSegment = maxTime / iTbTimeWidth;

		// The pointer starts at the right end of the track and moves left as playedTime grows. At
		// playedTime 15000 and a segment of 300 it sits 50 px left of the right end, and it is
		// clamped so it never passes the left end.
		iTbTimePointerX = iTbTimeX + iTbTimeWidth - playedTime / iTbTimeSegment;
		if( iTbTimePointerX < iTbTimeX )
			iTbTimePointerX = iTbTimeX;
		
		// Each medal marker sits where the pointer will be at that medal's time limit, shifted
		// left by half the small medal width so the icon is centred on that point.
		iTbTimeBronzeX = iTbTimeX + iTbTimeWidth - timeBronze / iTbTimeSegment - ( sprMedalsSmall.getWidth() >> 1 );
		iTbTimeSilverX = iTbTimeX + iTbTimeWidth - timeSilver / iTbTimeSegment - ( sprMedalsSmall.getWidth() >> 1 );
		iTbTimeGoldX = iTbTimeX + iTbTimeWidth - timeGold / iTbTimeSegment - ( sprMedalsSmall.getWidth() >> 1 );
	}
		
} //end ScreenGame class
