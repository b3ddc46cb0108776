package sk.minotra.screen;

import javax.microedition.lcdui.game.Sprite;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen
{

	Sprite sprButton;
	Sprite sprTopBg;
	Sprite sprStones;
	Sprite sprDialog;

	GFont fontMainWhiteBlackBgSmall;


	private Rectangle rectDialog;	//rectangle on the screen to place dialogs

	private byte[] tiles;			//stones with faces for concret game [tilesCount]
	private int[] removed;			//array of removed stones [tilesCount]
	private byte[] showed; 		//visibility status of tiles [tilesCount]

	private byte[] stones;			//array of all stones [tilesCount]
	private byte[] active;			//active state of stones [tilesCount]
	private int[] showedPosX;	//position X of showed stones [tilesCount]
	private int[] showedPosY;	//position Y of showed stones [tilesCount]

	private int[] pomPosX;		//only for creating position X of all stones [tilesCount]
	private int[] pomPosY;		//only for creating position Y of all stones [tilesCount]
	private int[] pomShowed;	//only for creating array tilesOrder of all stones [tilesCount]


	private int[] tilesOrder;	//put together

	private int[] markedTiles;		//for marked when touched [2]
	private byte[] markedTilesType;
	private int[] hints;			//draw hints [2]

	private int dealingSpeed;		//dealing speed
	private int screen;				//screen state
	private int finishCounter;

	private int gameMode;
	private int comboMultiplier;
	private int tilesCount;

	private int particlesSpeed;
	private int maxUndo;


	private int maxTime;				//max game time in milliseconds
	private int timeBronze;
	private int timeSilver;
	private int timeGold;

	private int score;

	private int xDialog;
	private int yDialog;
	private  int wDialog;
	private int swDialog;	//steps width
	private int rowsDialog;

	private int xBar;
	private int yBar;
	private int swBar;	//steps width
	private int wBar;

	boolean isDialog;
	boolean isCombo;
	boolean isFinished;

	// common shadow painting
	boolean bShadowTiles;

	private int shadowTileLeftRight;
	private int shadowTileUp;
	private int shadowTileDown;
	private int shiftLayerY;

	private int handSpeed;				//original hand speed

	private Rectangle rectTextTutorial;
	private static PreparedText preparedTextTutorial;

	public int tutorialLayer;
	public int tutorialDialog;
	public int tutorialCounter;
	public int tutorialDelayCounter;


	//texts
	String strMatches;
	String strUsedUndo;
	String strTime;
	String strTotalScore;
	String strRecord;
	String strNewRecord;

	String strCombo;



	int iTopYIn;
	int iTopYOut;
	int iTopY;
	int iPlaygroundCenterY;


	int iDialogCenterY;
	int iDialogMaxWidth;
	int iDialogMaxHeight;



	boolean isNextTutorial;


	public void initParameters()
	{
		//dialog preparation
		swDialog = sprDialog.getWidth();

		// The dialog is 14 steps wide, starting 7.5 steps left of the screen centre. With a step
		// of 8 on a 240-wide screen, x = 120 - 56 - 4 = 60 and w = 112.
		xDialog = MainCanvas.WIDTH/2 - 7*swDialog - swDialog/2;
		yDialog = MainCanvas.HEIGHT/2 - 6*swDialog;

		wDialog = 14*swDialog;
		rowsDialog = 15;

		// The first matching branch wins, so the order of these size checks matters. The HEIGHT
		// exclusions steer specific screens into later branches.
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
		// Example: with a step of 8 on a 240-wide screen, the bar starts at 40 and is 152 wide.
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


		iTopYIn = 0;
		iTopYOut = -sprTopBg.getHeight();
		// The top bar starts hidden above the screen, one bar height up.
		iTopY = iTopYOut;

		// Midpoint of the area between the bottom of the top bar and the top of the button row.
		// Example: HEIGHT 320, bar 30 and button 40 give 30 + (250>>1) = 155.
		iPlaygroundCenterY = iTopYIn + sprTopBg.getHeight() + ((MainCanvas.HEIGHT -iTopYIn - sprTopBg.getHeight() - sprButton.getHeight()) >> 1);
		iDialogCenterY = iPlaygroundCenterY;
		iDialogMaxWidth = wDialog;
		// rowsDialog rows plus one extra row of dialog sprite height.
		iDialogMaxHeight = (rowsDialog) *sprDialog.getHeight() + sprDialog.getHeight();

		// A box 13 dialog steps wide and 3 high, centred horizontally and on the playground centre
		// vertically.
		rectDialog = new Rectangle(MainCanvas.WIDTH/2 - (sprDialog.getWidth()*13)/2  , iDialogCenterY - (sprDialog.getHeight()*3) /2,
				sprDialog.getWidth()*13, sprDialog.getHeight()*3  );

		// Sprite sizes are read above, so the sprites must be assigned before this runs.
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

		// maxTime must be final before the time bar and previous time are set up, so the mode
		// bonus is added first.
		initTimebar();
		initPreviousTime();

		// One undo per 16 tiles, clamped to 3..9: 32 tiles give 3, 144 give 9, 400 still give 9.
		// Mode 0 then allows up to 11, and mode 2 allows none.
		maxUndo = tilesCount/16;

		if(maxUndo < 3 ) maxUndo = 3;
		if(maxUndo > 9 ) maxUndo = 9;

		// Shadows are on by default; mode 2 turns them off below.
		bShadowTiles = true;

		//corresponding values
		switch (gameMode)
		{

			case 0:
				maxUndo = maxUndo + 2;
				break;

			case 2:
				maxUndo = 0;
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
	 * Reallocates only the layout and order arrays. tiles, showed and removed are left untouched,
	 * so a loaded game keeps its stones and its removal history.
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
		// Quarter of a stone width per step, never below 1, so the hand always moves.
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



	public void calculateSavedGame()
	{

		// initArrays2 rather than initArrays, so the restored tiles, showed and removed arrays are
		// not overwritten before the layout is recalculated.
		initArrays2();

		loadBestScore();

		calculateShiftLayer();

		calculateControls();

		calculateMinMaxPos();
		calculateMaxLayer();
		calculateShowedPos();
		calculateHand();

		// Only the tutorial restores a dialog; every other mode drops any saved dialog state.
		if(gameMode == 3)
		{
			calculateTextTutorial();
			if(isDialog)
				openDialog();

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
				// Dialog 3 of layer 1 is the timed phase driven by updateTime, so the clock
				// reference is reset when resuming there.
				if(tutorialDialog == 3)
					initPreviousTime();

			}

			inactiveLowerLayers();

		}
		else
		{
			isDialog = false;
		}



		// The combo flag is not kept on its own, so it is rebuilt from the multiplier.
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

		// Runs after the layout and hand calculations, which the new deal depends on.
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

		// Keyed by the stone sprite height; any unlisted height uses the same values as 70.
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

		xText = xDialog + swDialog/2;
		// The text box starts half a dialog step inside the top-left of the dialog.
		yText = yDialog + sprDialog.getHeight()/2;

		rectTextTutorial = new Rectangle(xText,yText,wMax,hMax);

		// Static, so every instance shares this object, and it is replaced on each call.
		preparedTextTutorial = new PreparedText(fontMainWhiteBlackBgSmall);

		updateTextTutorial();

	}

	public void updateTextTutorial()
	{
		// Phases without their own text get a single space, so prepareText always receives a
		// non-empty string.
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
						// Picks one of two texts at random each time the text is prepared.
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

		// Wrap width is the dialog width less 1/64 of it, e.g. 112 - (112>>6) = 111.
		preparedTextTutorial.prepareText(text,iDialogMaxWidth-(iDialogMaxWidth>>6));
	}

	/**
	 * While a delay is pending, only the delay counts down. Phases not listed here get no
	 * per-frame update.
	 */
	public void updateTutorialMain(long lTick)
	{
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
		// Decremented by the frame tick in updateTutorial. When it reaches zero or below, the
		// tutorial moves to its next step.
		tutorialCounter = 12000;
	}

	/**
	 * Counted in update calls, not in ticks. nextTutorial runs once when it reaches zero.
	 */
	public void initNextTutorial()
	{
		tutorialDelayCounter = 8;
	}

	/**
	 * The counter may go below zero; the call after that advances the tutorial.
	 */
	public void updateTutorial(long lTick)
	{
		if(tutorialDelayCounter>0)
			return;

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
			tutorialDelayCounter--;

			if(tutorialDelayCounter <= 0)
			{
				nextTutorial();
			}
		}
	}

	/**
	 * isNextTutorial stays true only while the state changes, so other code can tell a transition
	 * from normal play.
	 */
	public void nextTutorial()
	{
		isNextTutorial = true;

		switch(tutorialLayer)
		{
			case 0:
				switch(tutorialDialog)
				{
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

					// Closing here does not restart the counter. Dialogs 4 and 6 are not ticked by
					// updateTutorialMain, so they advance when the initNextTutorial delay runs out
					// or nextTutorial is called directly.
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
					// Starts the timed phase: the stones are dealt, combos cleared and the clock
					// reference reset, matching the resume logic in calculateSavedGame.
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

					case 1:
						tutorialDialog++;
						initFinish();
						updateTextTutorial();
						initParticlesTutorial();
						openDialog();
						break;

					case 2:
						// Lowers finishCounter to at most 100; smaller values are kept.
						if(finishCounter>100)
							finishCounter = 100;
						break;
				}
				break;
		}

		isNextTutorial = false;
	}


}
