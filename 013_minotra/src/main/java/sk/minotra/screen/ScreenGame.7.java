package sk.minotra.screen;

import java.io.IOException;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import sk.minotra.LevelTutorial;
import sk.minotra.LevelsReader;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.graphics.GFont;
import sk.minotra.saves.SavedItem;
import sk.minotra.saves.SavedTutorialItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * Game screen state. Per-tile data lives in parallel arrays indexed by tile number, all sized
 * tilesCount.
 */
public class ScreenGame implements IScreen {
	// ALL FONTS
	GFont fontMainWhiteBlackBg;

	// SPRITES
	Sprite sprButton;

	Sprite sprDialog;

	// RECTANGLES
	private Rectangle rectTextInfo;

	// TEXT
	private static PreparedText preparedTextInfo;

	// RECTANGLES
	private Rectangle[] rectControls;

	private byte[] layers;
	private byte[] posX;
	private byte[] posY;

	// BYTES
	private byte[] tiles;
	/**
	 * Entries hold -128 when unused. removedCursor counts the filled ones.
	 */
	private int[] removed;
	private byte[] showed;
	private byte[] active;

	// BYTES FOR MARKED TILES
	private int[] markedTiles;
	/**
	 * markedTiles, markedTilesType and hints always hold exactly two entries, one per tile of a
	 * pair.
	 */
	private byte[] markedTilesType;

	// BYTES FOR HINTS
	private int[] hints;

	// INTEGERS
	private int screen;
	private int gameMode;
	private int combos;
	private int comboTime;
	private int comboMultiplier;
	private int tilesCount;
	private int level;
	private int removedCursor;
	private int loadingCounter;
	private int usedUndo;

	private int maxTime;
	private int playedTime;

	private int medal;
	private int matches;
	private int points;
	private int score;

	private int showedMatches;
	private int showedUsedUndo;
	private int showedTime;
	private int showedTotalScore;
	private int showedMedal;

	private int xDialog;
	private int yDialog;
	private int swDialog;

	// BOOLEANS
	boolean isOutOfMoves;
	boolean isNoSolution;
	boolean isDialog;
	boolean isHint;
	boolean isCounting;
	boolean isUpdating;
	boolean isRemoving;
	boolean isFinished;
	boolean isPause;

	public int tutorialLayer;
	public int tutorialDialog;
	public int tutorialCounter;

	private int resultStep;

	boolean bNewRecord;
	boolean bNewRecordFlag;

	int iDialogMaxWidth;
	int iDialogMaxHeight;

	// SHUFFLES ALL REMAING TILES
	public void shuffle() {
		// loadingCounter is raised on entry and lowered on exit. The recursive shuffle() call
		// below keeps it balanced, so it stays above zero until the outermost shuffle returns.
		loadingCounter++;

		activatePressedControl(1);

		initMarkedTiles();
		initHints();
		resetCombos();
		// INITIALIZE THE TEMPORARY ARRAYS FOR TILES

		int showedCursor = 0;
		int pairedCursor = 0;
		byte[] TILES_showed = new byte[tilesCount];
		byte[] TILES_PAIRED = new byte[tilesCount];

		// PUTS THE EMPTY DATA FOR ALL BYTE ARRAYS
		for (int i = 0; i < tilesCount; i++) {
			// -128 marks an empty slot in every tile array in this class, so every slot starts
			// empty.
			TILES_showed[i] = -128;
			TILES_PAIRED[i] = -128;
		}

		// PUTS THE PAIRED/VISIBLE TILES INTO THE TEMPORARY ARRAY
		for (int i = 0; i < tilesCount; i++) {
			// Only tiles still on the board take part. Their slots in tiles are cleared here and
			// refilled below, and removed tiles keep their values.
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
						// Types 0 to 4 pair only with a tile of the same type and the same value;
						// types 5 and 6 pair with any tile of their own type, whatever the value.
						if (getTilesType(i, TILES_showed) == 0 && getTilesType(j, TILES_showed) == 0 && TILES_showed[i] == TILES_showed[j] || getTilesType(i, TILES_showed) == 1
								&& getTilesType(j, TILES_showed) == 1 && TILES_showed[i] == TILES_showed[j] || getTilesType(i, TILES_showed) == 2 && getTilesType(j, TILES_showed) == 2
								&& TILES_showed[i] == TILES_showed[j] || getTilesType(i, TILES_showed) == 3 && getTilesType(j, TILES_showed) == 3 && TILES_showed[i] == TILES_showed[j]
								|| getTilesType(i, TILES_showed) == 4 && getTilesType(j, TILES_showed) == 4 && TILES_showed[i] == TILES_showed[j]
								|| getTilesType(i, TILES_showed) == 6 && getTilesType(j, TILES_showed) == 6 || getTilesType(i, TILES_showed) == 5 && getTilesType(j, TILES_showed) == 5) {
							// Both halves of a pair are written side by side, so the refill below
							// hands matching tiles to neighbouring active slots. Each pair has two
							// distinct showed tiles, so pairedCursor + 1 stays below tilesCount.
							TILES_PAIRED[pairedCursor] = TILES_showed[i];
							TILES_PAIRED[pairedCursor + 1] = TILES_showed[j];
							pairedCursor += 2;
							TILES_showed[i] = -128;
							TILES_showed[j] = -128;
							// Stop at the first partner so tile i is used in only one pair. Later
							// i values skip cleared entries.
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
		// Active slots are filled first, walking from the last index down. They take the paired
		// tiles at the front of TILES_PAIRED, so matches land where they can be picked.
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

		// The layers and stones are recalculated for the new tile values before checking for
		// moves.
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
		loadingCounter++;

		activatePressedControl(0);

		// initGame runs first because it resets the flags and tile arrays that the steps below
		// depend on.
		initGame(true);

		isPause = false;
		closeDialog();
		initMarkedTiles();
		resetCombos();
		// initInfo must come before updateInfo, which writes into preparedTextInfo on the
		// non-tutorial path.
		initInfo();
		updateInfo();

		prepareTiles();
		initDealing();

		loadingCounter--;
	}

	// INITIALIZES THE GAME DATA
	public void initGame(boolean bResetPlayedTime) {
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

		// calculateMaxLayer runs before the tiles are laid out.
		calculateMaxLayer();

		// Mode 3 is the tutorial, which uses fixed tiles instead of setTiles().
		if (gameMode == 3) {
			loadTutorialTiles();
		} else {
			setTiles();
		}

	}

	// INITIALIZES THE INFORMATIONS COMING DETAILS
	public void initInfo() {
		// preparedTextInfo is static, so the new instance replaces the text for every ScreenGame.
		preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
	}

	// UPDATES THE INFORMATIONS COMING DETAILS
	public void updateInfo() {
		if (gameMode == 3) {
			updateTextTutorial();
		} else {
			// The text box is anchored at the dialog centre. For example, xDialog 20 and swDialog
			// 200 give x = 120.
			int x = xDialog + (swDialog >> 1);
			int y = yDialog + (((Layer) sprDialog).getHeight() >> 1);
			rectTextInfo = new Rectangle(x, y, iDialogMaxWidth, iDialogMaxHeight);

			// text when game finished
			if (isFinished) {
				// The value is 0..9. Cases 0 to 8 pick texts 117 to 125, and 9 falls to the
				// default, text 126, so each of the ten texts is equally likely.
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
		// On tall screens the side margin is two button widths. On screens under 480 px the margin
		// is a quarter button width, and the row is a quarter button height above the bottom edge.
		// For example, a 40x40 button with HEIGHT 320 gives x = 10 and y = 320 - 40 - 10 = 270.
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
				// The middle button is centred. For example, WIDTH 240 and a 40 px button give x =
				// 100.
				rectControls[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (((Layer) sprButton).getWidth() >> 1), iControlsY, ((Layer) sprButton).getWidth(), ((Layer) sprButton).getHeight());
				break;
			case 2:
				// The right button mirrors the left one using the same margin iControlsX.
				rectControls[i] = new Rectangle(MainCanvas.WIDTH - ((Layer) sprButton).getWidth() - iControlsX, iControlsY, ((Layer) sprButton).getWidth(), ((Layer) sprButton).getHeight());
				break;
			}
		}
	}

	// LOAD a level depends on gametype
	public void loadLevel() {

		// tilesCount is reset first, so if readLevel throws, tilesCount stays 0. layers, posX and
		// posY are then not reassigned.
		this.tilesCount = 0;

		if (gameMode == 3) {
			// The tutorial layout always has 26 tiles taken from LevelTutorial.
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
					// The values are copied element by element into new arrays sized by
					// fr.tilesCount.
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
		// Modes 0, 1 and 2 use RMS connections 1, 2 and 3, and the tutorial (mode 3) uses
		// connection 4. Any other mode loads nothing and returns false.
		loadingCounter++;
		boolean isOK = false;

		switch (gameMode) {
		case 0: {
			SavedItem savedEasyItem;
			savedEasyItem = null;
			// The store is created when it is missing, then loaded. The connection is freed before
			// the saved fields are copied.
			RMSObjects.createRMSConnect(1);
			if (!RMSObjects.rmsConnects[1].isExist()) {
				RMSObjects.rmsConnects[1].create();
			}
			if (RMSObjects.rmsConnects[1].load()) {
				savedEasyItem = RMSObjects.savedEasy.getSavedGame();
			}
			RMSObjects.freeRMSConnect(1);

			// A null item means no save was read, and every field keeps its current value.
			if (savedEasyItem != null) {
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

				// The arrays are rebuilt at the saved tilesCount, so the saved tile arrays must
				// hold at least that many entries.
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
				// The tutorial save has no level, points, maxTime, score, medal, result or record
				// fields. Those keep their current values after loading.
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

		// isOK is true only when a saved item was read and copied in.
		if (isOK) {
			System.out.println("GAME LOADED");
			return true;
		}

		System.out.println("GAME NOT LOADED");
		return false;
	}
}
