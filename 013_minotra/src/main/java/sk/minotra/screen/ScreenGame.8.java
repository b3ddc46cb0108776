package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.graphics.GFont;
import sk.minotra.saves.SavedItem;
import sk.minotra.saves.SavedTutorialItem;

public class ScreenGame implements IScreen {

	MainCanvas mainCanvas;

	// ---- graphics ----
	// fonts
	GFont fontMainWhite;

	// sprites
	Sprite sprStarsDialog;
	Sprite sprTopBg;
	private int resultMatchesY;    
    private int resultUsedUndoY;
    private int resultTimeY;
    private int resultTotalScoreY;
    private int resultMedalY;
    private int resultRecordY;
	
	// ---- editable game vars ----
	// actual game state
	private byte tiles[];      // board in linear form
	private int removed[];     // same size as tiles
	private byte showed[];     // same size as tiles
	private int markedTiles[]; // the two selected tiles
    private byte markedTilesType[]; // type of each selected tile
    private int hints[];
	private int screen;
	private int gameMode;

	// score process
	private int combos;       // current combo
	private int comboTime;    // time of current combo
	private int comboMultiplier; // match multiplier

	private int tilesCount;
	private int level;
	private int removedCursor;
	private int loadingCounter;

	// for result screen
	private int usedUndo;

	private int maxTime;
	private int playedTime; // compared against the medal times
	private int timeBronze;
	private int timeSilver;
	private int timeGold;
	private int medal;
	private int bestMedal;
	private int matches;
	private int points; // points at the end of game
	private int score; // final score, starts from points and loses 200 per used undo
	private int bestScore;

	private int showedMatches;
	private int showedUsedUndo;
	private int showedTime;
	private int showedTotalScore;
	private int showedMedal;

	// game state flags
	boolean isOutOfMoves;
	boolean isNoSolution;
	boolean isDialog;
	boolean isHint;
	boolean isFinished;
	boolean bPressedOk;

	public int tutorialLayer;
	public int tutorialDialog;
	public int tutorialCounter;
	
	private int resultStep;
	private int resultMedalCounter;
	boolean bNewRecord;
	boolean bNewRecordFlag;
	boolean isTotalCounting;
	
	int iDialogCenterY;

	/**
	 * Writes the running game into the store for its mode: modes 0, 1 and 2 use connections 1, 2
	 * and 3, and mode 3 (tutorial) uses 4. Any other mode saves nothing but still prints the
	 * message. loadingCounter is raised for the duration and dropped again afterwards.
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

			// The saved arrays are cut to tilesCount, so tiles, removed and showed must hold at
			// least tilesCount entries. The three pair arrays must hold at least 2.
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
			
			// The store is created on first use so that save() always has a record store to write
			// into.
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

		// The tutorial keeps its own tutorial counters. It leaves out level, points, maxTime, the
		// result-screen fields and the out-of-moves, no-solution and record flags.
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
	
	/**
	 * Uses the same mode-to-connection mapping as saveGame, so the two must be changed together.
	 */
	public void deleteSavedGame() {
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
		

	/**
	 * Lays out the rows of the result dialog around iDialogCenterY. Screens smaller than 320x480
	 * pull the rows closer. Screens below 176x220 pull them closer still and also lift the score,
	 * medal and record rows.
	 */
	public void calculateTexts() {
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
		// With a font height of 16, a stars height of 40 and no shift, the total is 96 + 4 + 40 =
		// 140. The first row then starts 70 above the centre, moved down by the height of the top
		// background.
		int iY = iDialogCenterY - (iTotalHeight >> 1) 
							+ sprTopBg.getHeight();

		resultMatchesY = iY;
		iY += fontMainWhite.getHeight();
		resultUsedUndoY = iY;
		iY += fontMainWhite.getHeight();
		resultTimeY = iY;
		iY += fontMainWhite.getHeight();
		// An extra half line separates the three counted rows from the total score.
		iY += fontMainWhite.getHeight() >> 1;
		resultTotalScoreY = iY - (iShiftY2 << 1);
		iY += fontMainWhite.getHeight() + (fontMainWhite.getHeight() >> 1) - (iShiftY >> 1);
		resultMedalY = iY - (iShiftY2 << 1);
		iY += sprStarsDialog.getHeight() + (fontMainWhite.getHeight() >> 2) - (iShiftY >> 1);
		resultRecordY = iY - iShiftY2;
		
		// Mode 2 has no used-undo row. Matches moves down half a line and time moves up half a
		// line to close that gap.
		if(this.gameMode == 2){
			this.resultMatchesY+=fontMainWhite.getHeight()>>1;
			this.resultTimeY-=fontMainWhite.getHeight()>>1;
		}
	}
	
	/**
	 * The score and medal are stored only when they beat the previous best. The saved game is
	 * deleted so the finished board is not resumed. The menu then opens with level + 1.
	 */
	public void resultEnd() {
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

	/**
	 * Advances the result screen one stage. The stages are: 1 counts matches, 2 and 3 count used
	 * undos, 4 shows the total, 5 counts time, 6 reveals medals, 7 shows a new record, and 8 waits
	 * for confirmation.
	 */
	public void nextResultStep() {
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
				// Mode 2 skips steps 2 and 3, so no undo penalty is taken from its score.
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
			// Each undo costs 200 points, and the score never goes below zero. For example, 1000
			// points with 6 undos gives -200, which is clamped to 0.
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
			// A lower time earns a better medal, and gold is checked first. This assumes timeGold
			// <= timeSilver <= timeBronze.
			if (playedTime <= timeGold)
				medal = 3;
			else if (playedTime <= timeSilver)
				medal = 2;
			else if (playedTime <= timeBronze)
				medal = 1;
			else
				medal = 0;
			// A medal better than bestMedal goes to the medal animation first. bNewRecordFlag then
			// sends step 6 on to the record step even when the score is not a new best.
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

	/**
	 * A press during a counting animation jumps the shown value straight to its final value. A
	 * press after counting advances the stage. At step 8 it confirms the dialog instead.
	 */
	public void next() {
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

	/**
	 * Moves one shown value toward its target on each call. The counting step then hands over to
	 * the next stage.
	 */
	public void updateTotal(long lTick) {
		int step = 0;
		switch (resultStep) {
		case 1:
			if (showedMatches < matches) {
				// Each call adds a tenth of the target, with a minimum of 1. For example, 72
				// matches use a step of 7, and the value is clamped once it reaches or passes 72.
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
				// Time uses a minimum step of 1000 instead of 1. For example, a playedTime of
				// 45000 gives steps of 4500.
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
		case 6:
			if (showedMedal < medal) {
				// resultMedalCounter holds the delay between medal reveals and is reduced by lTick
				// each call. Because showedMedal starts at bestMedal, only the newly earned medal
				// levels are revealed, one per 250 counted down.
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
				// Nothing new to reveal, so the medal step ends at once.
				showedMedal = medal;
				initNextResultStep();
				isTotalCounting = false;
			}
			break;
		}
	}

	/**
	 * Stores the score for the current level in the score store of its mode: modes 0, 1 and 2 use
	 * connections 5, 6 and 7. The tutorial mode stores nothing.
	 */
	public void saveScore() {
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

}
