package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.GeneralDefs;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.graphics.GFont;
import sk.minotra.util.Keys;
import sk.minotra.util.Particles;

public class ScreenGame implements IScreen {
	MainCanvas mainCanvas;
	GFont fontMainWhite;
	GFont fontMainWhiteSmall;
	GFont fontMainWhiteBlackBg;
	GFont fontMainWhiteBlackBgSmall;
	Image imgBg;
	Image imgLogo;
	Sprite sprHand;
	Sprite sprIcons;
	Sprite sprMedalsSmall;
	Sprite sprStonesSelector;
	Sprite sprButton;
	Sprite sprDialog;
	Sprite sprStones;
	Sprite sprTiles;
	Sprite sprTilesDark;
	Sprite sprTimebar;
	Sprite sprFirework;
	Sprite sprStarsDialog;
	Sprite sprTopBg;
	Sprite sprTimebarFg;
	
	private byte[] posX;
	
	private int[] markedTiles;
	
	private int screen;
	private int finishCounter;
	private int gameMode;
	private int tilesCount;
	private int level;
	private int removedCursor;
	private int loadingCounter;
	private int bestScore;
	private int showedMatches;
	private int showedUsedUndo;
	private int showedTime;
	private int showedTotalScore;
	private int showedMedal;
	
	private int xDialog;
	private int yDialog;
	private int wDialog;
	private int swDialog;
	private int rowsDialog;
	
	
	boolean isOutOfMoves;
	boolean isNoSolution;
	boolean isDialog;
	boolean isCounting;
	boolean isUpdating;
	boolean isRemoving;
	boolean isFinished;
	boolean isPause;
	boolean isDealing;
	boolean isLoading;
	boolean loading;
	boolean bPressedPause;
	boolean bPressedContinue;
	boolean bContinue;
	
	private int handX;
	private int handY;
	private int frameHand;
	
	public int tutorialLayer;
	public int tutorialDialog;
	public int tutorialDelayCounter;
	
	private int resultStep;
	private int resultMedalCounter;
	private int resultTotalScoreY;
	private int resultMedalY;
	private int resultRecordY;
	private int resultMatchesY;
	private int resultUsedUndoY;
	private int resultTimeY;
	String strMatches;
	String strUsedUndo;
	String strTime;
	String strTotalScore;
	String strRecord;
	String strNewRecord;
	boolean bNewRecord;

	int iTutorialUndoCounter;
	boolean isNextTutorial;
	
	// Draws the dialog frame from nine sprite frames: top row, rowsDialog middle rows, bottom row
	public void paintDialog(Graphics g)
	{
		int y = yDialog;
		sprDialog.setFrame(0);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		// Middle pieces step by swDialog from the left cap. The right cap is always drawn at
		// xDialog + wDialog, so the last middle piece may overlap it.
		for (int x = xDialog + swDialog;x<xDialog + wDialog;x+=swDialog)
		{
			sprDialog.setFrame(1);
			sprDialog.setPosition(x, y);
			sprDialog.paint(g);
		}
		sprDialog.setFrame(2);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);
		y += sprDialog.getHeight();
		// With rowsDialog at 0, only the top and bottom rows are drawn.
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
			// On 176x220 the title lines move up by one dialog piece, then down by half a small
			// font height. The detail lines move up by one piece only.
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
		
		fontMainWhiteBlackBg.drawString(g, (strTotalScore + " " + showedTotalScore).toCharArray(), iCenterX, TotalScoreY, Graphics.HCENTER|Graphics.TOP);
		
		// showedMedal indexes GeneralDefs.MEDALS, so it must stay within that table's range.
		sprStarsDialog.setFrame(GeneralDefs.MEDALS[showedMedal]);
		sprStarsDialog.setPosition(iCenterX - (sprStarsDialog.getWidth() >> 1), MedalY);
		sprStarsDialog.paint(g);
		
		if (bNewRecord)
		{
			fontMainWhiteBlackBg.drawString(g, strNewRecord.toCharArray(), iCenterX, RecordY, Graphics.HCENTER|Graphics.TOP);
		}
		else
		{
			fontMainWhiteBlackBg.drawString(g, (strRecord + " " + bestScore).toCharArray(), 
					iCenterX, RecordY + (fontMainWhiteBlackBg.getHeight() >> 1) - (fontMainWhiteBlackBg.getHeight() >> 1), Graphics.HCENTER|Graphics.TOP);
		}
		
		// The detail lines appear one at a time as resultStep grows: matches at 1, undo count at
		// 3, time at 5.
		if (resultStep >= 1)
		{
			fontMainWhiteBlackBgSmall.drawString(g, (strMatches + " " + showedMatches).toCharArray(), iCenterX, MatchesY, Graphics.HCENTER|Graphics.TOP);
		}
		// Undo is not available in mode 2, so its count is not shown there either.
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
			// Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, shown as "1:02:05".
			// 59000 ms has no hours part and shows as "00:59".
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
	
	public void keyPressed(int keyCode) {
		// All key input is ignored while the canvas is interrupted.
		if (mainCanvas.isInterrupted())
			return;

		// While the continue prompt is up, only the confirm keys count. Every other key is
		// swallowed by the return.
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
		// Input is dropped while loading, counting or updating. beforeShow holds isLoading for the
		// whole setup.
		if (!isLoading && !isCounting && !isUpdating)
		{
			switch (screen)
			{
				case 0:
					// Pause does nothing once the game is finished.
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
							// Confirm during the deal ends the dealing animation at once.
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
		// Tutorial input waits for the delay counter and for any counting, removal or pending step
		// change to end.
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
								// A slot value of -128 means that marking slot is empty. A new
								// tile can be marked only while at least one of the two slots is
								// free.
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
							// In this step, only the undo key moves the tutorial on. The undo
							// itself runs later, through updateTutorialUndo.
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
								// Confirm caps finishCounter at 100, which cuts down any larger
								// remaining value.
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
			// No input is taken until loadingCounter reaches 0.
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
						// Undo needs a mode other than 2 and removedCursor below tilesCount.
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
					// Shuffle is offered only when a solution still exists, and never in mode 2.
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
		// Releasing any key resets the hand to its first frame.
		frameHand = 0;
	}

	public void pointerPressed(int x, int y) {
	}

	public void initTutorialUndo()
	{
		activatePressedControl(1);
		iTutorialUndoCounter = 6;
	}
	
	// Keeps the undo button pressed for a few updates, then performs the undo
	public void updateTutorialUndo()
	{
		// Starting from 6, the next five calls keep the button shown as pressed. The sixth call
		// brings the counter to 0 and runs the undo, then moves the tutorial on.
		if ( iTutorialUndoCounter > 0)
		{
			iTutorialUndoCounter--;
			if (iTutorialUndoCounter <= 0)
			{
				undo();
				initNextTutorial();
			}
			else
			{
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
		isPause = true;
		// The game is saved before the menu replaces this screen, so the menu can resume it.
		saveGame();
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 7, gameMode, level));
		((Canvas)mainCanvas).repaint();
	}
	
	public void afterHide() {
		// Every resource is freed on hide, so beforeShow must reload all sprites, fonts and
		// images.
		Resources.freeAllResources();
		MainCanvas.soundManager.Stop();
	}
	
	public void beforeShow() {
		isLoading = true;
		// Music is not restarted while interrupted.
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
		// Each field below is read from resSprs by the same index it was loaded under. An index
		// changed here must also change in the assignment below.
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
		
		// A saved game is restored as saved. A new game is re-checked until checkLevel accepts it.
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
		
		// Cleared last, so key input resumes only after all setup has finished.
		isLoading = false;
	}
}
