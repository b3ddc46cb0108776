/*
 * Runs one board of an 8×8 match-three game. restartGame fills the board with no ready-made run of
 * three and stacks the jewels above it so they drop in. The owner calls update with the elapsed
 * milliseconds on each frame, and update steps a status machine through init, ready, swap, swap
 * back, destroy, fall, escape swap, level done and game over. Player input moves a selector or,
 * while a jewel is picked up, swaps it with a neighbour. destroyPosition and
 * destroyJewelOnPosition fade matched jewels, chain bonus effects and add score, then
 * updateStatusDestroy refills columns and updateStatusFall rescans for runs and checks the win and
 * lose rules for the mode. paint draws the board inside the game area, and load, save and
 * setDefault share one fixed field order for record-store data.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.rms.RMSHandler;
import sk.minotra.util.Particles;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * Implements RMSHandler, so a record store can call load, save and setDefault on it; all three use
 * the same field sequence.
 */
public class Game implements RMSHandler {

	/**
	 * Mode ids passed to restartGame. The values are not contiguous (20 and 60 sit apart from 0 to
	 * 8), and the code here only compares them in switches and conditions.
	 */
	public static final int MODE_MOVES = 0;
	public static final int MODE_TIME_ATTACK = 1;
	public static final int MODE_ESCAPE = 2;
	public static final int MODE_FALL = 3;
	public static final int MODE_MIXED_TIME_AND_BLOCKS = 4;
	public static final int MODE_BLOCK = 5;
	public static final int MODE_MIXED_TIME_AND_ESCAPE = 6;	
	public static final int MODE_MIXED_TIME_AND_MOVES = 7;	
	public static final int MODE_ENDLESS = 20;
	public static final int MODE_ACTION = 60;
	public static final int MODE_MIXED = 8;
	
	/**
	 * The board is stored row-major: position p is row p / 8 and column p % 8, and row 0 is the
	 * top row, where refills enter.
	 */
	public static final int JEWELSINROW = 8;
	public static final int JEWELSCOUNT = JEWELSINROW * JEWELSINROW;

	private static final int SCOREPERJEWEL = 5;

	/**
	 * Values for _iStatus, dispatched in update; setStatus runs entry actions only when the value
	 * actually changes.
	 */
	private static final int STATUS_INITLEVEL = 0;
	private static final int STATUS_FALL = 1;
	private static final int STATUS_READY = 2;
	private static final int STATUS_SWAP = 3;
	private static final int STATUS_SWAPBACK = 4;
	private static final int STATUS_DESTROY = 5; // deleting of combinations
	private static final int STATUS_LEVELDONE = 6;
	private static final int STATUS_GAMEOVER = 7;
	private static final int STATUS_ESCAPESWAP = 8;

	/**
	 * Reasons for losing, stored by setLoseMode and read by callers through getLoseMode.
	 */
	public static final int LOSE_OUT_OF_MOVES = 1;
	public static final int LOSE_OUT_OF_OPTIONS = 2;
	public static final int LOSE_OUT_OF_TIME = 3;
	public static final int LOSE_BUBBLE_ESCAPED = 4;	
	public static final int LOSE_SCORE = 5;
	
	public static int _iLoseStatus = 0;
	
	// game variables
	public static int _iProgressSecondary;
	/**
	 * Current status. It changes through setStatus, except in restartGame and load, which assign
	 * it directly and so skip the entry actions.
	 */
	private int _iStatus;

	/**
	 * One of the MODE_ constants; most branches in updateTime, updateStatusFall and showHint test
	 * this value.
	 */
	private int _iGameMode;
	private int _iGameLevel;
	private int _iLoseMode = 0;
	private int _iScore;
	/**
	 * Part of the score kept for display. getResidueScore adds to it on every call, as well as
	 * returning the amount.
	 */
	private int _iScoreBomb;
	/**
	 * Points from escape jewels: destroyJewelOnPosition adds 250 per escape jewel it fades.
	 */
	private int _iScoreEsc;
	/**
	 * Points from fall jewels: setFadeFall adds 250 per jewel that drops out of the board.
	 */
	private int _iScoreDown;
	/**
	 * Combo multiplier. It starts at 1, rises once per cascade in updateStatusDestroy and returns
	 * to 1 on each READY. addScoreAndTime turns it into (10*m+40)/10 points per jewel, so m=1
	 * gives 5 and m=3 gives 7.
	 */
	private int _iMultiplicator;
	/**
	 * Blink counter for the selector. update cycles it 0, 1, 2, 3 while a jewel is picked up and
	 * holds it at 0 otherwise, and paint draws the selector only on even values.
	 */
	private int _iSelectorFrame;
	/**
	 * Target for the secondary counter, shown by getProgresText as for example "2/5".
	 */
	private int _iProgressSecondaryFinal;
	
	/**
	 * Cap on escape or fall bonus jewels, set to 4 plus the level's object count. It is the
	 * denominator of the spawn rolls in swapEscapeGems and updateStatusDestroy.
	 */
	private int _iMaxSpecialGems;
	/**
	 * Cursor cell, 0 to 63. restartGame starts it at 27, which is row 3, column 3.
	 */
	private int selectorPos;
	/**
	 * The other cell of the last swap. After a swap, selectorPos holds the cell the picked jewel
	 * went to and swappedPos holds the cell it left.
	 */
	private int swappedPos;
	/**
	 * Number of colors passed to RandomNum.getRandomUInt when a jewel is colored.
	 */
	private int totalColors;
	/**
	 * Shape id given to Block.createBlockShape. restartGame copies it from its score argument.
	 */
	private int blockModel;
	public int _iHint; // position of a possible move, -1 when there is none
	/**
	 * Millisecond accumulator that updateJewels drains in 50 ms ticks.
	 */
	public int _iSynchro;
	
	/**
	 * Padding between cells. restartGame computes these values and then sets both to 0, so the
	 * game area is exactly 8 cells wide and high.
	 */
	public int offsetX, offsetY;
	
	/**
	 * Accumulated by updateTime in every mode. getTimeInSec truncates it to whole seconds for the
	 * level-time checks.
	 */
	private long _lTimeElapsed; // played time in level, in milliseconds
	
	/**
	 * Main progress counter. Timed modes start it full and drain it in milliseconds; the other
	 * modes start it at 0 or at half. getProgresRate compares it with _lProgressMainFinal.
	 */
	private long _lProgressMain;
	
	/**
	 * Full value of the main counter. getProgresRate divides by it, so it must be set before that
	 * is called.
	 */
	private long _lProgressMainFinal;

	private Jewel jewels[] = new Jewel[JEWELSCOUNT];
	/**
	 * One slot per column. A fall jewel that leaves the bottom row is kept here so updateJewels
	 * and paint can keep animating it outside the grid.
	 */
	private Jewel fallBonus[] = new Jewel[JEWELSINROW]; // jewels falling out of the board

	/**
	 * Static, so other code can read where the board sits on screen; restartGame rebuilds it on
	 * each restart.
	 */
	public static Rectangle _rectGameArea;
	/**
	 * Set once the finishing animation has moved the top row off the board. update then returns
	 * immediately, and isGameOver or isLevelDone report the result.
	 */
	private boolean _bIsFinishedScreen;

	/**
	 * True while a jewel is picked up. The next direction input swaps it with a neighbour instead
	 * of moving the cursor.
	 */
	private boolean _bIsDragged;
	/**
	 * Set on each entry to READY and cleared in swapEscapeGems. updateStatusFall calls
	 * swapEscapeGems for escape mode only while it is set.
	 */
	private boolean _bAllowEscapeSwap;

	private boolean _bPenalty; // hint penalty already applied
	/**
	 * True while jewels fall and false during an escape swap. swapEscapeGems needs it to be true
	 * before it moves any escape jewel.
	 */
	private boolean canMoveUp;
	/**
	 * Static flag read by swapEscapeGems, which acts only while it is true. update clears it on
	 * every escape-swap frame.
	 */
	public static boolean pressed;
	
	// refrences
	private MainCanvas _mainCanvas;
	/**
	 * Cached resources. initGraphics fills them on the first restart and keeps them on later
	 * restarts.
	 */
	private Image _imgGameTile;
	private Sprite _sprBlock;
	private Sprite _sprSelector;

	/** Creates a new instance of Game */
	public Game() {

	}

	/**
	 * Resets all per-board state for a new level and rebuilds the board. The level must be loaded
	 * first, because initLevelVariables reads Level's targets. The board must be filled before
	 * initModeVariables, which puts bonuses on existing jewels. All score fields are zeroed at the
	 * end.
	 */
	public void restartGame(MainCanvas mc, int gameMode, int gameLevel, int score, int totalCol) {

		initGraphics();

		this._mainCanvas = mc;
		// Loads the level's targets (moves, time, score minimum, object counts) into Level's
		// static fields, which the rest of the method reads.
		Level.getLevel(gameLevel);
		// Clears the lightning path, as updateStatusDestroy also does each time a cascade starts
		// falling.
		Storm.reset(0);
		this._iGameMode = gameMode;
		this._iGameLevel = gameLevel;
		this._iScore = score;
		this._bPenalty = false;

		this._iSelectorFrame = 1;

		totalColors = totalCol;

		// The score argument doubles as the block shape id; _iScore itself is zeroed at the end of
		// this method.
		blockModel = score;

		// Vertical shift of the board on short screens. HEIGHT 480 to 639 moves it down
		// BLOCKSIZE/8, below 480 by BLOCKSIZE/4, and below 300 the shift grows by half. For
		// example, with BLOCKSIZE 40 and HEIGHT 240 it is 10 + 5 = 15 pixels.
		int iShiftY = 0;

		if (MainCanvas.HEIGHT < 640) {
			if (MainCanvas.HEIGHT >= 480)
				iShiftY = Jewel.BLOCKSIZE >> 3;
			else
				iShiftY = Jewel.BLOCKSIZE >> 2;
		}

		if (MainCanvas.WIDTH >= 360) {
			offsetX = 2;
		} else {
			offsetX = 1;
		}
		if (MainCanvas.HEIGHT >= 400) {
			offsetY = 2;
		} else {
			offsetY = 1;
		}
		// These two assignments override the size-dependent padding chosen just above.
		offsetY = 0;
		offsetX = 0;
		if (MainCanvas.HEIGHT < 300) {
			iShiftY += (iShiftY >> 1);
		}
		// Centres the 8×8 board on screen, plus the vertical shift. For example, WIDTH 360 and
		// BLOCKSIZE 40 give a 320-pixel-wide area at x = 20. The padding terms are zero here,
		// since offsetX is 0.
		_rectGameArea = new Rectangle(((MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1) - (offsetX * 8 >> 1), ((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1) + iShiftY - (offsetX * 8 >> 1), (Jewel.BLOCKSIZE << 3) + offsetX * 8,
				(Jewel.BLOCKSIZE << 3) + offsetX * 8);

		_iSynchro = 0;
		selectorPos = 27;
		_bIsDragged = false;

		this._lTimeElapsed = 0L;
		this._iStatus = STATUS_INITLEVEL;
		this._bIsFinishedScreen = false;
		this._iMultiplicator = 1;
		this._iHint = -1;

		// Block and flame state is cleared before initLevelVariables, because the block modes
		// create a fresh shape there.
		Block.reset();
		Flame.reset();
		Particles.resetParticles();

		initLevelVariables();

		// randomly fill the array of jewels
		int deltaY0 = -8 * Jewel.BLOCKSIZE;
		// Fills cells in index order, so when cell i is colored only the cells above it and to its
		// left exist. That is exactly what validatePosition inspects.
		for (int i = 0; i < JEWELSCOUNT; i++) {
			
			// The first eight iterations also empty the off-board fall slots, one per column.
			if (i < JEWELSINROW)
				fallBonus[i] = null;
			
			jewels[i] = new Jewel();

			int color;
			// Rerolls the color until the new jewel completes no run of three with the two cells
			// above or the two to its left, so the starting board holds no match.
			do {
				color = RandomNum.getRandomUInt(totalColors);
				// Guard that turns a negative random value into a positive color index.
				if (color < 0) {
					color *= -1;
				}
				jewels[i].setColor(color);
			} while (!validatePosition(i));

			jewels[i].setAccY(256);
			// The bottom row (cells 56 to 63) starts eight block heights above its place, plus a
			// random extra of up to two blocks.
			if (i >= 56)
				jewels[i].setDeltaY(deltaY0 - RandomNum.getRandomUInt(2 * Jewel.BLOCKSIZE));
		}

		// Runs after the fill, so the escape or fall bonus it places lands on a real jewel.
		initModeVariables();

		// Going up from row 6, each jewel starts further above the board than the one below it, by
		// a random 0 to 2 blocks. The top row therefore has the largest offsets, and
		// updateStatusInitLevel waits on that row.
		for (int i = 55; i >= 0; i--)
			jewels[i].setDeltaY(jewels[i + JEWELSINROW].getDeltaY() - RandomNum.getRandomUInt(2 * Jewel.BLOCKSIZE));

		// Scores are cleared last, after the fill and bonus placement, so nothing earned during
		// setup is kept.
		_iScoreBomb = 0;
		_iScoreEsc = 0;
		_iScoreDown = 0;
		_iScore = 0;
	}

	/**
	 * Fetches the shared images and sprites once; later calls keep the cached references.
	 */
	private void initGraphics() {
		if (this._imgGameTile == null)
			this._imgGameTile = Resources.resImgs[Resources._IMG_GAME_TILE];

		if (this._sprBlock == null)
			this._sprBlock = Resources.resSprs[Resources._SPR_GAME_BLOCKS];

		if (this._sprSelector == null)
			this._sprSelector = Resources.resSprs[Resources._SPR_GAME_JEWEL_SELECTOR];

	}

	/**
	 * Sets the full value of the main counter, and for escape and fall modes the bonus cap and the
	 * secondary target, from the loaded level. Timed modes keep milliseconds, so a level time of
	 * 60 gives 60000. Move modes use the move limit.
	 */
	private void initLevelVariables() {

		// init level specific variables
		switch (this._iGameMode) {

		case MODE_MOVES:

			this._lProgressMainFinal = Level._iMoves;
			break;

		case MODE_TIME_ATTACK:

			this._lProgressMainFinal = Level._lTime * 1000;
			break;

		case MODE_ESCAPE:

			this._iMaxSpecialGems = 4 + Level._iEscapeObjCount;

			// Escape timer: 1500 ms per escape object. For example, 4 objects give 6000 ms and a
			// bonus cap of 8.
			this._lProgressMainFinal = Level._iEscapeObjCount * 3000 / 2;
			this._iProgressSecondaryFinal = Level._iEscapeObjCount;
			break;

		case MODE_FALL:

			this._iMaxSpecialGems = 4 + Level._iDownfallObjCount;

			this._lProgressMainFinal = Level._iMoves;
			this._iProgressSecondaryFinal = Level._iDownfallObjCount;
			break;

		case MODE_MIXED_TIME_AND_BLOCKS:

			this._lProgressMainFinal = Level._lTime * 1000;
			// The block modes build their block layout here, from the shape id that restartGame
			// took from its score argument.
			Block.createBlockShape(blockModel);
			break;

		case MODE_BLOCK:

			this._lProgressMainFinal = Level._iMoves;
			Block.createBlockShape(blockModel);
			break;

		case MODE_MIXED_TIME_AND_ESCAPE:

			this._iMaxSpecialGems = 4 + Level._iEscapeObjCount;
			// In this mode the timer is a fixed 3000 ms, independent of the level time.
			this._lProgressMainFinal = 3000;
			this._iProgressSecondaryFinal = Level._iEscapeObjCount;
			break;

		case MODE_ENDLESS:

			// Endless target grows with the square of the level: level 1 gives 500 * 3 * 3 = 4500,
			// and level 2 gives 8000.
			this._lProgressMainFinal = 500 * (_iGameLevel + 2) * (_iGameLevel + 2);
			break;

		case MODE_ACTION:

			// Action time per level, in milliseconds. Levels 1 and 2 give 120000 and 110000, 3 and
			// 4 give 110000 and 100000, 5 and 6 give 100000 and 90000, and from level 7 it starts
			// at 90000 and drops 5000 per level (level 8 gives 85000).
			if (this._iGameLevel > 6) {

				this._lProgressMainFinal = 90000 - (_iGameLevel - 7) * 5000;
			} else if (this._iGameLevel > 4) {

				this._lProgressMainFinal = 100000 - (_iGameLevel - 5) * 10000;
			} else if (this._iGameLevel > 2) {

				this._lProgressMainFinal = 110000 - (_iGameLevel - 3) * 10000;
			} else {

				this._lProgressMainFinal = 120000 - (_iGameLevel - 1) * 10000;
			}
			break;

		case MODE_MIXED_TIME_AND_MOVES:

			this._lProgressMainFinal = Level._lTime * 1000;
			break;

		case MODE_MIXED:

			this._lProgressMainFinal = Level._lTime * 1000;
			break;

		}
	}

	/**
	 * Sets the starting value of the main counter. Timed modes start full and count down,
	 * move-based modes start at 0, and action starts at half. Escape and fall modes also place
	 * their first bonus jewel here.
	 */
	private void initModeVariables() {

		switch (this._iGameMode) {
		case MODE_MOVES:

			this._lProgressMain = 0;
			break;
		case MODE_TIME_ATTACK:

			this._lProgressMain = _lProgressMainFinal;
			break;
		case MODE_ESCAPE:

			this._lProgressMain = this._lProgressMainFinal;
			// The first escape jewel goes on a random column of the bottom row: 56 plus 0 to 7.
			this.jewels[JEWELSINROW * (JEWELSINROW - 1) + RandomNum.getRandomUInt(JEWELSINROW)].setBonus(Jewel.BONUS_ESCAPE);

			this._iProgressSecondary = 0;
			break;
		// The first fall jewel goes on a random column of the top row. The case then falls
		// through, so its main counter starts full like in the time-and-blocks mode.
		case MODE_FALL: {

			int random = RandomNum.getRandomUInt(JEWELSINROW);
			System.out.println("random bonus fall: " + random);
			this.jewels[random].setBonus(Jewel.BONUS_FALL);
			this._iProgressSecondary = 0;
		}
			// falls through
		case MODE_MIXED_TIME_AND_BLOCKS:

			this._lProgressMain = this._lProgressMainFinal;
			break;

		case MODE_BLOCK:

			this._lProgressMain = 0;
			break;

		case MODE_MIXED_TIME_AND_ESCAPE:

			this._lProgressMain = 0;

			this._iProgressSecondary = 0;

			break;
		case MODE_ENDLESS:

			this._lProgressMain = 0;
			break;

		case MODE_ACTION:

			// Action starts at half of its total, so getProgresRate starts at 128.
			this._lProgressMain = this._lProgressMainFinal / 2;
			break;

		case MODE_MIXED_TIME_AND_MOVES:

			this._lProgressMain = this._lProgressMainFinal;

			break;
		}	
	}

	/**
	 * Returns false when the jewel at pos, with the two color-dependent jewels above it or the two
	 * to its left, forms a run of three of one color. It looks only backward, so it fits the fill
	 * order of restartGame. For example, pos 18 is compared with 10 and 2, and with 17 and 16.
	 */
	private boolean validatePosition(int pos) {

		// if there are 3 jewels of the same color in column
		if (pos / JEWELSINROW > 1 && jewels[pos].isColorDepended() && jewels[pos].getColor() == jewels[pos - JEWELSINROW].getColor() && jewels[pos - JEWELSINROW].isColorDepended()
				&& jewels[pos].getColor() == jewels[pos - 2 * JEWELSINROW].getColor() && jewels[pos - 2 * JEWELSINROW].isColorDepended())
			return false;

		// if there are 3 jewels of the same color in row
		if (pos % JEWELSINROW > 1 && jewels[pos].isColorDepended() && jewels[pos].getColor() == jewels[pos - 1].getColor() && jewels[pos - 1].isColorDepended() && jewels[pos].getColor() == jewels[pos - 2].getColor()
				&& jewels[pos - 2].isColorDepended())
			return false;

		return true;
	}

	/**
	 * Acts in READY, DESTROY and FALL; does nothing on the top row. If no jewel is picked up, only
	 * the cursor moves. Otherwise the two jewels swap, the selector follows the picked jewel to
	 * its new cell, swappedPos gets the cell it left, and status becomes SWAP so updateStatusSwap
	 * can test the result.
	 */
	public void moveUp() {
		if (this._iStatus == STATUS_READY || this._iStatus == STATUS_DESTROY || this._iStatus == STATUS_FALL) {
			// these are valid states
			if (this.selectorPos >= JEWELSINROW)
				if (this._bIsDragged) {
					this.swappedPos = this.selectorPos - JEWELSINROW;
					this.swap(selectorPos, swappedPos);
					this.selectorPos -= JEWELSINROW;
					this.swappedPos += JEWELSINROW;
					this.setStatus(STATUS_SWAP);

					// Marks this swap as a move. The next destroyJewelOnPosition call adds one to
					// MainCanvas.moveCounter and clears the flag, so a swap that matches counts
					// once.
					MainCanvas.moveCheck = true;			
				} else {
					this.selectorPos -= JEWELSINROW;
				}
		}
	}

	public void moveDown() {
		// Same as moveUp, one row down; does nothing on the bottom row (cells 56 to 63).
		if (this._iStatus == STATUS_READY || this._iStatus == STATUS_DESTROY || this._iStatus == STATUS_FALL) {
			// these are valid states
			if (this.selectorPos < JEWELSCOUNT - JEWELSINROW)
				if (this._bIsDragged) {
					this.swappedPos = this.selectorPos + JEWELSINROW;
					this.swap(selectorPos, swappedPos);
					this.selectorPos += JEWELSINROW;
					this.swappedPos -= JEWELSINROW;
					this.setStatus(STATUS_SWAP);

					MainCanvas.moveCheck = true;			
				} else {
					this.selectorPos += JEWELSINROW;
				}
		}
	}

	public void moveLeft() {
		// Same as moveUp, one column left; the column test stops the cursor from wrapping into the
		// row above.
		if (this._iStatus == STATUS_READY || this._iStatus == STATUS_DESTROY || this._iStatus == STATUS_FALL) {
			// these are valid states
			if (this.selectorPos % JEWELSINROW > 0)
				if (this._bIsDragged) {
					this.swappedPos = this.selectorPos - 1;
					this.swap(selectorPos, swappedPos);
					this.selectorPos -= 1;
					this.swappedPos += 1;
					this.setStatus(STATUS_SWAP);

					MainCanvas.moveCheck = true;			
				} else {
					this.selectorPos -= 1;
				}
		}
	}

	public void moveRight() {
		// Same as moveUp, one column right; does nothing in column 7.
		if (this._iStatus == STATUS_READY || this._iStatus == STATUS_DESTROY || this._iStatus == STATUS_FALL) {
			// these are valid states
			if (this.selectorPos % JEWELSINROW < JEWELSINROW - 1)
				if (this._bIsDragged) {
					this.swappedPos = this.selectorPos + 1;
					this.swap(selectorPos, swappedPos);
					this.selectorPos += 1;
					this.swappedPos -= 1;
					this.setStatus(STATUS_SWAP);

					MainCanvas.moveCheck = true;			
				} else {
					this.selectorPos += 1;
				}
		}
	}

	/**
	 * Swaps the two array entries and gives each jewel an offset pointing back to the cell it came
	 * from, with velocity toward zero, so each is drawn sliding into its new cell. For example,
	 * when pos2 is the cell above pos1, the jewel that ends at pos2 starts one block lower and
	 * moves up. Cells that are not neighbours leave the board unchanged.
	 */
	private void swap(int pos1, int pos2) {

		int dx = 0;
		int dy = 0;
		int vx = 0;
		int vy = 0;

		if (pos2 == pos1 - JEWELSINROW) {
			dy = Jewel.BLOCKSIZE;
			vy = -Jewel.MOVE_VELOCITY;
		} else if (pos2 == pos1 + JEWELSINROW) {
			dy = -Jewel.BLOCKSIZE;
			vy = Jewel.MOVE_VELOCITY;
		} else if (pos2 == pos1 - 1) {
			dx = Jewel.BLOCKSIZE;
			vx = -Jewel.MOVE_VELOCITY;
		} else if (pos2 == pos1 + 1) {
			dx = -Jewel.BLOCKSIZE;
			vx = Jewel.MOVE_VELOCITY;
		} else {
			return;
		}
		jewels[pos1].setDeltaX(dx);
		jewels[pos1].setDeltaY(dy);
		jewels[pos1].setVelX(vx);
		jewels[pos1].setVelY(vy);
		jewels[pos2].setDeltaX(-dx);
		jewels[pos2].setDeltaY(-dy);
		jewels[pos2].setVelX(-vx);
		jewels[pos2].setVelY(-vy);

		Jewel jewel = jewels[pos1];
		jewels[pos1] = jewels[pos2];
		jewels[pos2] = jewel;

		// Rotating jewels play their animation once after being swapped.
		if (jewels[pos1].getResource() == Jewel.RES_ROTATE)
			jewels[pos1].startAnimation(1);
		if (jewels[pos2].getResource() == Jewel.RES_ROTATE)
			jewels[pos2].startAnimation(1);

		System.out.println("SWAP END");
	}

	/**
	 * Picks a jewel up or drops it, only in READY. Dropping resets the blink frame to 1, and
	 * update then holds it at 0 while nothing is picked up.
	 */
	public void DragOrDrop() {
		System.out.println("drag or drop "+(this._iStatus == STATUS_READY)+" "+this._iStatus);
		
		if (this._iStatus == STATUS_READY) {
			this._bIsDragged = !this._bIsDragged;
			if (this._bIsDragged == false)
				this._iSelectorFrame = 1;
		}
	}

	/**
	 * Puts the cross bonus on the jewel under the cursor; its row and column are cleared when that
	 * jewel is next destroyed.
	 */
	public void bomb() {
		jewels[this.selectorPos].setBonus(Jewel.BONUS_CROSS);
	}

	/**
	 * Turns a touch into a cell by dividing by the cell size. For example, an area at x = 20 with
	 * width 320 has 40-pixel cells, so x = 105 falls in column (105 - 20) / 40 = 2. If a jewel is
	 * picked up and the touched cell is a neighbour, the matching move method swaps. Any other
	 * touch only moves the cursor.
	 */
	public void pointerPressed(int x, int y) {
		if (this._iStatus == STATUS_READY || this._iStatus == STATUS_DESTROY || this._iStatus == STATUS_FALL) {
			// these are valid states

			int i = (x - _rectGameArea.x) / (_rectGameArea.width / JEWELSINROW);
			int j = ((y - 1) - _rectGameArea.y) / (_rectGameArea.height / JEWELSINROW);

			int pointedPos = j * JEWELSINROW + i;

			if (this._bIsDragged) {

				// Index tests such as pointedPos - 1 also match across a row end. The move
				// method's own edge check then ignores that case, for example a cursor in column 7
				// with a touch in column 0 of the next row.
				if (this.selectorPos == pointedPos - 1) {

					moveRight();
				} else if (this.selectorPos == pointedPos + 1) {

					moveLeft();
				} else if (this.selectorPos == pointedPos - JEWELSINROW) {

					moveDown();
				} else if (this.selectorPos == pointedPos + JEWELSINROW) {

					moveUp();
				} else {
					
					selectorPos = pointedPos;			
				}
			} else {
				
				selectorPos = pointedPos;
			}

			// In READY a touch always leaves a jewel picked up, so the first touch selects and a
			// second touch on a neighbour swaps.
			if (this._iStatus == STATUS_READY)
				this._bIsDragged = true;
		}
	}

	// getters / setters
	public int getMode() {
		return _iGameMode;
	}

	public int getLevel() {
		return _iGameLevel;
	}

	public int getScore() {
		return _iScore;		
	}

	public int getBombScore() {

		return _iScoreBomb;
	}

	public int getEscScore() {

		return _iScoreEsc;
	}

	public int getDownScore() {

		return _iScoreDown;
	}

	/**
	 * Truncates, so 59999 ms is still 59 seconds in the level-time comparisons.
	 */
	public int getTimeInSec() {
		return (int) (this._lTimeElapsed / 1000);
	}

	public int getProgresRate() {
		// Progress on a 0 to 256 scale: the counter is shifted left by 8 before dividing. For
		// example, 30000 left of 60000 gives 128.
		return (int) ((this._lProgressMain << 8) / _lProgressMainFinal);
	}

	public String getProgresText() {
		return Integer.toString(_iProgressSecondary) + "/" + Integer.toString(_iProgressSecondaryFinal);
	}

	/**
	 * Both results are reported only after the finishing animation has ended, not as soon as the
	 * status changes.
	 */
	public boolean isGameOver() {
		return this._bIsFinishedScreen && this._iStatus == STATUS_GAMEOVER;
	}

	public boolean isLevelDone() {
		return this._bIsFinishedScreen && this._iStatus == STATUS_LEVELDONE;
	}

	/**
	 * Called once per frame with the milliseconds since the last call. Jewel motion is advanced
	 * first, so the status handlers below see positions and motion for this frame. The play clock
	 * advances only in the playing statuses, not during the opening drop or the finish.
	 */
	public void update(long lastRunLenght) {

		if (this._bIsFinishedScreen)
			return;

		updateJewels(lastRunLenght);

		if (this._bIsDragged) {

			this._iSelectorFrame = (this._iSelectorFrame + 1) % 4;
		} else
			this._iSelectorFrame = 0;

		// main state update logic
		switch (this._iStatus) {

		case STATUS_INITLEVEL:

			updateStatusInitLevel();
			break;
		case STATUS_FALL:

			updateStatusFall();
			updateTime(lastRunLenght);
			// Escape gems may climb only after jewels have fallen; the escape-swap branch below
			// turns this off again.
			this.canMoveUp = true;
			break;
		case STATUS_READY:
			updateTime(lastRunLenght);
			break;
		case STATUS_SWAP:
			updateStatusSwap();
			updateTime(lastRunLenght);
			break;
		case STATUS_SWAPBACK:
			updateStatusSwapBack();
			updateTime(lastRunLenght);
			break;
		case STATUS_DESTROY:
			updateStatusDestroy();
			updateTime(lastRunLenght);
			break;
		case STATUS_LEVELDONE:

			updateStatusFinishLevel();
			break;
		case STATUS_GAMEOVER:

			updateStatusFinishLevel();
			break;
		case STATUS_ESCAPESWAP:
			updateStatusSwap();
			updateStatusEscapeSwap();
			updateTime(lastRunLenght);
			this.canMoveUp = false;
			pressed = false;
			break;
		}
	}

	/**
	 * Adds the frame time to the level clock, and in the six timed modes drains the main counter
	 * too. A frame of 1000 ms or more is ignored completely, so a long pause neither counts as
	 * play time nor drains the timer. The checks below run only once the counter is below zero.
	 */
	private void updateTime(long lastRunLenght) {

		if (lastRunLenght < 1000) {

			this._lTimeElapsed += lastRunLenght;
			
			if (this._iGameMode != MODE_TIME_ATTACK && this._iGameMode != MODE_ACTION 
					&& this._iGameMode != MODE_ESCAPE && this._iGameMode != MODE_MIXED_TIME_AND_MOVES
					&& this._iGameMode != MODE_MIXED_TIME_AND_BLOCKS && this._iGameMode != MODE_MIXED_TIME_AND_ESCAPE)
				return;

			// Escape mode drains its climb timer only while the board is idle or a swap is
			// animating, not during destroy or fall.
			if (this._iGameMode == MODE_ESCAPE && this._iStatus != STATUS_READY && this._iStatus != STATUS_SWAP && this._iStatus != STATUS_SWAPBACK)
				return;

			this._lProgressMain -= lastRunLenght;

			if (this._lProgressMain < 0) {
				
				if(this._iGameMode == MODE_MIXED_TIME_AND_ESCAPE){
					
					// After the level time, game over here needs all three conditions at once: the
					// escape target not reached, the score below the minimum, and more moves used
					// than the level allows.
					if (getTimeInSec() >= Level._lTime) {
					
					if(this._iProgressSecondary < this._iProgressSecondaryFinal && getScore() < Level._iScoreMin && MainCanvas.moveCounter > Level._iMoves){
						
						setStatus(Game.STATUS_GAMEOVER);
						
					}
					
					}else if (getTimeInSec() >= Level._lTime){
						
						if (this._iProgressSecondary >= this._iProgressSecondaryFinal && getScore() + getResidueScore() >= Level._iScoreMin) {
							
							if (MainCanvas.moveCounter == Level._iMoves){
						setStatus(Game.STATUS_LEVELDONE);
							}			
						
						}
						
						 
					}else
					swapEscapeGems();
				
				}else{
				
				// When the escape timer runs out, swapEscapeGems moves the escape jewels up a row
				// and refills the timer.
				if (this._iGameMode == MODE_ESCAPE) {

					swapEscapeGems();

				} else if (this._iGameMode == MODE_TIME_ATTACK) {

					
					// Each frame the timer is below zero, the level is won as soon as score plus
					// the value of bonus jewels left reaches the minimum. Otherwise it is lost
					// once the clock reaches the level time. After a hint penalty the timer
					// empties early, for example at 57600 ms of a 60000 ms level, and the loss
					// then waits for the clock.
					if (Level._iScoreMin <= getScore() + getResidueScore()) {
						
						setStatus(Game.STATUS_LEVELDONE);
					}
					else{
						if (getTimeInSec() >= Level._lTime) {

							setStatus(Game.STATUS_GAMEOVER);
							setLoseMode(Game.LOSE_OUT_OF_TIME);
						} 
					}

				}else if(this._iGameMode == MODE_MIXED_TIME_AND_BLOCKS){

					// Blocks still left when the level time ends lose the level. With all blocks
					// cleared, the score decides at that point.
					if(Block.count() > 0){
						
						if (getTimeInSec() >= Level._lTime) {		

							setStatus(Game.STATUS_GAMEOVER);
							setLoseMode(Game.LOSE_OUT_OF_TIME);
						}

					}else{
						
						if (getTimeInSec() >= Level._lTime) {
								
							if(getScore() + getResidueScore() >= Level._iScoreMin){
								setStatus(Game.STATUS_LEVELDONE);
							}else{
								setStatus(Game.STATUS_GAMEOVER);
								setLoseMode(Game.LOSE_OUT_OF_TIME);								
							}
							
						} 	
						
					}							
				}else if(this._iGameMode == MODE_MIXED_TIME_AND_MOVES  ){
						// At the level time, using fewer moves than the limit loses with
						// LOSE_OUT_OF_MOVES. Otherwise the score minimum, without residue, decides
						// between win and lose.
						if (getTimeInSec() >= Level._lTime) {	
							
							if(MainCanvas.moveCounter >= Level._iMoves){
								
								if(Level._iScoreMin <= getScore())
									setStatus(Game.STATUS_LEVELDONE);
								else{
									setStatus(Game.STATUS_GAMEOVER);
									setLoseMode(LOSE_OUT_OF_TIME);								
								}
									
								
							}else{
								
								setStatus(Game.STATUS_GAMEOVER);
								setLoseMode(Game.LOSE_OUT_OF_MOVES);
								
							}
							
						} 		 
					} else {

					// Action mode is the only mode that reaches this branch, so an empty timer
					// ends its game at once.
					setStatus(Game.STATUS_GAMEOVER);
					setLoseMode(Game.LOSE_OUT_OF_TIME);
				}
			}
			}
		}
	}

	/**
	 * Advances all jewel animations by one tick per call whenever more than 50 ms have built up,
	 * and carries the rest over. For example, a 120 ms frame gives one tick and leaves 70, and the
	 * next 16 ms call gives another tick and leaves 36. Long frames therefore slow the animation
	 * instead of skipping steps.
	 */
	private void updateJewels(long lastRunLenght) {

		this._iSynchro += lastRunLenght;
		if (_iSynchro > 50) {
			for (int pos = 0; pos < JEWELSCOUNT; pos++) {
				this.jewels[pos].update();

				// Off-board fall jewels advance on the same tick as the column they left.
				if (pos < JEWELSINROW && fallBonus[pos] != null)
					fallBonus[pos].updateFall();
			}
			_iSynchro -= 50;
		}
	}

	/**
	 * Leaves the opening drop once every top-row jewel has stopped. The top row starts furthest
	 * above the board, so it is the one this check waits on.
	 */
	private void updateStatusInitLevel() {

		for (int pos = 0; pos < JEWELSINROW; pos++) {
			if (jewels[pos].isMoving()) {
				return;
			}
		}

		setStatus(STATUS_READY);
	}

	/**
	 * Ends the finishing animation once every top-row jewel has moved at least eight block heights
	 * down, which takes it below the board.
	 */
	private void updateStatusFinishLevel() {
		for (int pos = 0; pos < JEWELSINROW; pos++) {
			if (jewels[pos].getDeltaY() < JEWELSINROW * Jewel.BLOCKSIZE) {
				return;
			}
		}

		this._bIsFinishedScreen = true;
	}

	

	/**
	 * Waits until the picked jewel has finished sliding, then tests both swapped cells for runs.
	 * Any match moves the status to DESTROY. If it is still SWAP, nothing matched, so the jewels
	 * are swapped back and the two positions are exchanged so the selector follows its jewel home.
	 * In ESCAPESWAP the status is not SWAP, so there is no swap back.
	 */
	private void updateStatusSwap() {

		if (jewels[selectorPos].isMoving() )
			return;

		this._bIsDragged = false;


		destroyPosition(selectorPos);
		destroyPosition(swappedPos);


		if (this._iStatus == STATUS_SWAP) {
			// no success in eliminating - swap back
			swap(selectorPos, swappedPos);
			 
			int back = selectorPos;
			selectorPos = swappedPos;
			swappedPos = back;  
			setStatus(STATUS_SWAPBACK);

		}
	}

	/**
	 * First pass: an escape jewel more than 30 pixels above its cell ends the game, and any escape
	 * jewel still moving makes the method wait. Once all have settled, each escape jewel and the
	 * cell below it are tested for runs. READY is set only if none of those tests changed the
	 * status.
	 */
	private void updateStatusEscapeSwap(){

		for (int pos = 0; pos < JEWELSCOUNT; pos++)
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {

				if (jewels[pos].getDeltaY() < -30) {

					setStatus(Game.STATUS_GAMEOVER);
					setLoseMode(Game.LOSE_BUBBLE_ESCAPED);
					return;
				} else if (jewels[pos].getDeltaY() != 0)
					return;

			}

		for (int pos = 0; pos < JEWELSCOUNT; pos++){
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				destroyPosition(pos);
				// Cells 56 and above are the bottom row and have no cell below them.
				if(pos < 56)
					destroyPosition(pos+JEWELSINROW);

			}
		}

		if (this._iStatus == STATUS_ESCAPESWAP) 
			setStatus(STATUS_READY );



	}

	/**
	 * Measures the horizontal run through pos from its left end and the vertical run from its top
	 * end, fades any run of three or more, and switches to DESTROY. It then fires swap combos and
	 * assigns new bonus jewels by run shape. For example, row 2 colored A A A A with pos 18 has
	 * left end 16 and size 4, so cells 16 to 19 fade and pos gets a bomb.
	 */
	private void destroyPosition(int pos){

		int leftpos = getLeftBoundColorBlock(pos);
		int hsize = getHSizeOfColorBlock(leftpos);

		if (hsize > 2) {// eliminate
			destroyBlockHorizontally(leftpos, hsize);
			setStatus(STATUS_DESTROY); 
		}

		int toppos = getTopBoundColorPosition(pos);
		int vsize = getVSizeOfColorBlock(toppos);

		if (vsize > 2) {// eliminate
			destroyBlockVertically(toppos, vsize);
			setStatus(STATUS_DESTROY);

		}


		// A spectrum jewel fires when it is one of the tested cells, even without a run.
		if(jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM){			
			destroyJewelOnPosition(pos);
			setStatus(STATUS_DESTROY);
		}

		// Pair combos apply only to the two swapped cells. Each helper ends by setting READY, so
		// the setStatus(STATUS_DESTROY) after each pair is needed to continue into the destroy
		// phase.
		if(((pos == selectorPos) || (pos == swappedPos))){
			if((jewels[pos].getBonus() == Jewel.BONUS_CROSS) || (jewels[pos].getBonus() == Jewel.BONUS_BOMB) ){

			if(jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS &&  jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB ){

				destroyBonusCrossCross(selectorPos);
				destroyBonusBombBomb(swappedPos);
				setStatus(STATUS_DESTROY);
			}else if(jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS && jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB){


				destroyBonusCrossCross(swappedPos);
				destroyBonusBombBomb(selectorPos); 
				setStatus(STATUS_DESTROY);

			}else if((jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS && jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS) || (jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS && jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS)  ){

				destroyBonusCrossCross(selectorPos);
				destroyBonusCrossCross(swappedPos); 
				setStatus(STATUS_DESTROY);
			}else if((jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB && jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB) || (jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB && jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB)  ){

				destroyBonusBombBomb(selectorPos);
				destroyBonusBombBomb(swappedPos); 
				setStatus(STATUS_DESTROY);
			}
		}		
		}



		// An L or T crossing puts a cross bonus on pos. A side of 4 adds a bomb next to pos and a
		// side of 5 or more adds a spectrum: beside pos for the row, at the top cell for the
		// column. Straight runs give pos a spectrum for 5 or more and a bomb for exactly 4.
		if (hsize > 2 && vsize > 2) { // crossing

			jewels[pos].setBonus(Jewel.BONUS_CROSS);

			if (hsize > 4) {

				// The bonus goes on the left neighbour when the run extends left of pos, otherwise
				// on the right. The size-4 test below needs two cells to the left, so leftpos 16
				// with pos 17 uses cell 18.
				if (leftpos < pos)
					jewels[pos - 1].setBonus(Jewel.BONUS_SPECTRUM);
				else
					jewels[pos + 1].setBonus(Jewel.BONUS_SPECTRUM);



			} else if (hsize > 3) {

				if (leftpos < pos - 1)
					jewels[pos - 1].setBonus(Jewel.BONUS_BOMB);
				else
					jewels[pos + 1].setBonus(Jewel.BONUS_BOMB);

			}

			if (vsize > 4) {

				jewels[toppos].setBonus(Jewel.BONUS_SPECTRUM);

			} else if (vsize > 3) {

				jewels[toppos].setBonus(Jewel.BONUS_BOMB);
			}

		} else if (hsize > 4) {

			jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
		} else if (vsize > 4) {

			jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
		} else if (hsize > 3) {

			jewels[pos].setBonus(Jewel.BONUS_BOMB);
		} else if (vsize > 3) {

			jewels[pos].setBonus(Jewel.BONUS_BOMB);
		}
	}

	/**
	 * Fades the up to eight neighbours of pos, skipping those past a board edge by row and column
	 * checks, and puts a flame on each. It then pushes the surrounding rings outward and sets
	 * READY; destroyPosition then changes the status to DESTROY.
	 */
	private void destroyBonusBombBomb(int pos){

		if (pos % JEWELSINROW > 0) {
			destroyJewelOnPosition(pos - 1);
			Flame.setFlame(pos - 1); // flame

			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW - 1);
				Flame.setFlame(pos - JEWELSINROW - 1); // flame
			}

			if (pos / JEWELSINROW < JEWELSINROW - 1) {
				destroyJewelOnPosition(pos + JEWELSINROW - 1);
				Flame.setFlame(pos + JEWELSINROW - 1); // flame
			}
		}

		if (pos % JEWELSINROW < JEWELSINROW - 1) {
			destroyJewelOnPosition(pos + 1);
			Flame.setFlame(pos + 1); // flame

			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW + 1);
				Flame.setFlame(pos - JEWELSINROW + 1); // flame
			}

			if (pos / JEWELSINROW < JEWELSINROW - 1) {
				destroyJewelOnPosition(pos + JEWELSINROW + 1);
				Flame.setFlame(pos + JEWELSINROW + 1); // flame
			}
		}

		if (pos / JEWELSINROW > 0) {
			destroyJewelOnPosition(pos - JEWELSINROW);
			Flame.setFlame(pos - JEWELSINROW); // flame
		}

		if (pos / JEWELSINROW < JEWELSINROW - 1) {
			destroyJewelOnPosition(pos + JEWELSINROW);
			Flame.setFlame(pos + JEWELSINROW); // flame
		}

		setExplosionMove(pos);

		setStatus(STATUS_READY);

	}

	/**
	 * Fades every cell of pos's column and then of its row, with flames. The cell at pos is
	 * visited twice, but a jewel already fading is skipped on the second visit.
	 */
	private void destroyBonusCrossCross(int pos){

		for (int i = pos % JEWELSINROW; i < JEWELSCOUNT; i += JEWELSINROW) {
			destroyJewelOnPosition(i);
			Flame.setFlame(i); // flame
		}

		for (int i = (pos / JEWELSINROW) * JEWELSINROW; i < (pos / JEWELSINROW + 1) * JEWELSINROW; i++) {
			destroyJewelOnPosition(i);
			Flame.setFlame(i); // flame
		}

		setStatus(STATUS_READY);
	}


	/**
	 * Walks left while the neighbour is color-dependent and the same color. A jewel that is not
	 * color-dependent counts as its own one-cell run.
	 */
	private int getLeftBoundColorBlock(int pos) {

		if (!jewels[pos].isColorDepended())
			return pos;

		while (pos % JEWELSINROW > 0 && jewels[pos - 1].isColorDepended() && jewels[pos].getColor() == jewels[pos - 1].getColor())
			pos--;

		return pos;
	}

	/**
	 * Same walk as getLeftBoundColorBlock, going up a column instead of left along a row.
	 */
	private int getTopBoundColorPosition(int pos) {

		if (!jewels[pos].isColorDepended())
			return pos;

		while (pos / JEWELSINROW > 0 && jewels[pos - JEWELSINROW].isColorDepended() && jewels[pos].getColor() == jewels[pos - JEWELSINROW].getColor())
			pos -= JEWELSINROW;

		return pos;
	}

	/**
	 * Counts the run to the right from a left end, stopping at column 7. For example, from cell 16
	 * with colors A A A B the result is 3.
	 */
	private int getHSizeOfColorBlock(int pos) {

		int size = 1;

		if (!jewels[pos].isColorDepended())
			return size;

		for (int i = pos; i % JEWELSINROW < JEWELSINROW - 1 && jewels[i + 1].isColorDepended() && jewels[i].getColor() == jewels[i + 1].getColor(); i++) {

			size++;
		}

		return size;
	}

	/**
	 * Counts the run downward from a top end, stopping at row 7.
	 */
	private int getVSizeOfColorBlock(int pos) {

		int size = 1;

		if (!jewels[pos].isColorDepended())
			return size;

		for (int i = pos; i / JEWELSINROW < JEWELSINROW - 1 && jewels[i + JEWELSINROW].isColorDepended() && jewels[i].getColor() == jewels[i + JEWELSINROW].getColor(); i += JEWELSINROW) {

			size++;
		}

		return size;
	}

	private void destroyBlockHorizontally(int pos, int size) {

		for (int i = pos; i < pos + size; i++) {
			destroyJewelOnPosition(i);
		}
	}

	private void destroyBlockVertically(int pos, int size) {

		for (int i = pos; i < pos + size * JEWELSINROW; i += JEWELSINROW) {
			destroyJewelOnPosition(i);
		}
	}

	public static boolean blockChecker= false;

	/**
	 * Central fade step. A fall jewel is never faded here, and a jewel already fading is skipped.
	 * That skip is what stops the recursive bomb, cross and spectrum chains from revisiting cells.
	 * A first fade hits the block at that cell, adds multiplier points, starts the fade animation,
	 * then fires the jewel's bonus effect.
	 */
	private void destroyJewelOnPosition(int pos) {
		if (this.jewels[pos].getBonus() == Jewel.BONUS_FALL)
			return;

		if (this.jewels[pos].getResource() != Jewel.RES_FADE) {

			Block.destroy(pos);
			addScoreAndTime(1);

			this.jewels[pos].setResource(Jewel.RES_FADE);
			this.jewels[pos].startAnimation(1);
		

		// An escape jewel pays 250 here and advances the escape counter through the last branch of
		// this chain.
		if(jewels[pos].getBonus() == Jewel.BONUS_ESCAPE){


			this._iScore+= 250; 
			this._iScoreEsc+= 250;
		}
		
		// The bomb fades the up to eight neighbours with flames. The recursion means a bomb among
		// them fires in turn.
		if (this.jewels[pos].getBonus() == Jewel.BONUS_BOMB) {

			if (pos % JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - 1);
				Flame.setFlame(pos - 1); // flame

				if (pos / JEWELSINROW > 0) {
					destroyJewelOnPosition(pos - JEWELSINROW - 1);
					Flame.setFlame(pos  - JEWELSINROW - 1); // flame
				}

				if (pos / JEWELSINROW < JEWELSINROW - 1) {
					destroyJewelOnPosition(pos  + JEWELSINROW - 1);
					Flame.setFlame(pos  + JEWELSINROW - 1); // flame
				}
			}

			if (pos % JEWELSINROW < JEWELSINROW - 1) {
				destroyJewelOnPosition(pos + 1);
				Flame.setFlame(pos + 1); // flame

				if (pos / JEWELSINROW > 0) {
					destroyJewelOnPosition(pos  - JEWELSINROW + 1);
					Flame.setFlame(pos  - JEWELSINROW + 1); // flame
				}

				if (pos / JEWELSINROW < JEWELSINROW - 1) {
					destroyJewelOnPosition(pos  + JEWELSINROW + 1);
					Flame.setFlame(pos + JEWELSINROW + 1); // flame
				}
			}

			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW);
				Flame.setFlame(pos - JEWELSINROW); // flame
			}

			if (pos / JEWELSINROW < JEWELSINROW - 1) {
				destroyJewelOnPosition(pos + JEWELSINROW);
				Flame.setFlame(pos  + JEWELSINROW); // flame
			}

		// Pushes the jewels around the blast outward for the explosion animation.
		setExplosionMove(pos);


		
		} else if (this.jewels[pos].getBonus() == Jewel.BONUS_CROSS) {

			// The cross fades its whole column, then its whole row.
			for (int i = pos % JEWELSINROW; i < JEWELSCOUNT; i += JEWELSINROW) {
				destroyJewelOnPosition(i);
				Flame.setFlame(i); // flame
			}

			for (int i = (pos / JEWELSINROW) * JEWELSINROW; i < (pos / JEWELSINROW + 1) * JEWELSINROW; i++) {
				destroyJewelOnPosition(i);
				Flame.setFlame(i); // flame
			}
		} else if (this.jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {

			int color = -1;

			// Spectrum combos apply when pos is one of the swapped cells. Two spectrums fade the
			// whole board. A spectrum with a cross or a bomb gives that bonus to every jewel of
			// the partner's color and fades them. A second pass then fires any jewel still holding
			// that bonus.
			if((pos == selectorPos || pos == swappedPos) && jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM){
				for(int i = 0; i < JEWELSCOUNT; i++){
					destroyJewelOnPosition(i);
				}
			}else if ((pos == selectorPos || pos == swappedPos) && jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS) {

				for(int i =0; i < JEWELSCOUNT; i++){
					if(jewels[i].getColor() == jewels[swappedPos].getColor()){
						jewels[i].setBonus(Jewel.BONUS_CROSS);
						destroyJewelOnPosition(i);
					
				}					}	
				for(int i =0; i < JEWELSCOUNT; i++){
					if(jewels[i].getBonus() == Jewel.BONUS_CROSS){
						destroyJewelOnPosition(i);
				
					}
				}
						
				
			}else if((pos == selectorPos || pos == swappedPos) && jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS){
				for(int i =0; i < JEWELSCOUNT; i++){
					if(jewels[i].getColor() == jewels[selectorPos].getColor()){
						jewels[i].setBonus(Jewel.BONUS_CROSS);
						destroyJewelOnPosition(i);
				}	}
				
				for(int i =0; i < JEWELSCOUNT; i++){

					if(jewels[i].getBonus() == Jewel.BONUS_CROSS){
						destroyJewelOnPosition(i);
					}
				}
				
			}else if ((pos == selectorPos || pos == swappedPos) && jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB) {

				for(int i =0; i < JEWELSCOUNT; i++){
					if(jewels[i].getColor() == jewels[swappedPos].getColor()){
						jewels[i].setBonus(Jewel.BONUS_BOMB);
						destroyJewelOnPosition(i);
				}					}	
				for(int i =0; i < JEWELSCOUNT; i++){
					if(jewels[i].getBonus() == Jewel.BONUS_BOMB){
						destroyJewelOnPosition(i);
				
					}
				}
						
				
			}else if((pos == selectorPos || pos == swappedPos) && jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB){
				for(int i =0; i < JEWELSCOUNT; i++){
					if(jewels[i].getColor() == jewels[selectorPos].getColor()){
						jewels[i].setBonus(Jewel.BONUS_BOMB);
						destroyJewelOnPosition(i);
				}	}
				
				for(int i =0; i < JEWELSCOUNT; i++){

					if(jewels[i].getBonus() == Jewel.BONUS_BOMB){
						destroyJewelOnPosition(i);
					}
				}
				
			}else{

			// Without a combo, the spectrum takes its color from the swap partner if that partner
			// is color-dependent. Otherwise it uses the escape jewel directly above, if there is
			// one, and otherwise a random color.
			if(pos == selectorPos && jewels[swappedPos].isColorDepended())
			color = jewels[swappedPos].getColor();
			else if(pos == swappedPos && jewels[selectorPos].isColorDepended())
			color = jewels[selectorPos].getColor();
			else if (pos >= JEWELSINROW && jewels[pos-JEWELSINROW].getBonus() == Jewel.BONUS_ESCAPE)
				color = jewels[pos-JEWELSINROW].getColor();
			else
				color = RandomNum.getRandomUInt(totalColors);

			// The lightning path is restarted only when it is empty, so a spectrum fired inside
			// another spectrum's chain adds to the same path.
			if(Storm.getCount() == 0)
				Storm.reset(pos);
			int i = pos;			
				// Hops from each faded jewel to the nearest unfaded one of the chosen color, and
				// records each hop as a lightning point until none is found.
				do {
					i = getNearestOf(i, color);
					
 					if (i == -1) {
 						break;
 					}
 					destroyJewelOnPosition(i);
 					Storm.addPoint(i);
					
				} while (i != -1);

			// Catches any jewels of the color that the ring search missed.
			for(int j = 0; j < JEWELSCOUNT; j++){

				if (jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE) {

					destroyJewelOnPosition(j);
					Storm.addPoint(j);
				}
			}
			}
		} else if (this.jewels[pos].getBonus() == Jewel.BONUS_ESCAPE)
			_iProgressSecondary++;
		}


		// Counts the player's swap as one move, on the first fade after it.
		if(MainCanvas.moveCheck){
			MainCanvas.moveCounter++;
			MainCanvas.moveCheck=false;    		 
		} 

	}

	/**
	 * Gives the jewels on the two square rings around pos, at distance 1 and 2, a small offset
	 * with a velocity away from pos and an opposing acceleration. Ring 2 gets half of ring 1's
	 * values. Speeds scale with board width against 240: a 320-pixel board gives vel 1365 and acc
	 * 341. k runs from -i to i along each edge, so corner cells also move sideways.
	 */
	private void setExplosionMove(int pos){

		int vel = _rectGameArea.width*1024/240;
		int acc = _rectGameArea.width*256/240;
		for (int i=1; i < 3; i++){

			int p1 = pos-i*JEWELSINROW-i; 
			int p2=pos+i*JEWELSINROW+i;
			for (int j=0; j <= i*2; j++){

				// Top edge of the ring. The row test drops cells that fall outside the board or in
				// another row.
				if (p1+j>=0 && p1+j<JEWELSCOUNT && (p1+j)/JEWELSINROW==pos/JEWELSINROW-i){

					jewels[p1+j].setDeltaY(-1);
					jewels[p1+j].setVelY(-vel/i);
					jewels[p1+j].setAccY(acc/i);
					int k=j-i;
					jewels[p1+j].setDeltaX(k);
					jewels[p1+j].setVelX(k*vel/i);
					jewels[p1+j].setAccX(-k*acc/i);
				}
				// Left edge. The p1 < 0 term corrects the row of p1 when integer division rounds a
				// negative index toward zero.
				if (p1+j*JEWELSINROW>=0 && p1+j*JEWELSINROW<JEWELSCOUNT && p1/JEWELSINROW+j-(p1<0?1:0)==pos/JEWELSINROW-i+j){
					jewels[p1+j*JEWELSINROW].setDeltaX(-1);
					jewels[p1+j*JEWELSINROW].setVelX(-vel/i);
					jewels[p1+j*JEWELSINROW].setAccX(acc/i);
					int k=j-i;
					jewels[p1+j*JEWELSINROW].setDeltaY(k);
					jewels[p1+j*JEWELSINROW].setVelY(k*vel/i);
					jewels[p1+j*JEWELSINROW].setAccY(-k*acc/i);
				}
				// Bottom edge, with the same row test as the top edge.
				if (p2-j>=0 && p2-j<JEWELSCOUNT && (p2-j)/JEWELSINROW==pos/JEWELSINROW+i ){

					jewels[p2-j].setDeltaY(1);
					jewels[p2-j].setVelY(vel/i);
					jewels[p2-j].setAccY(-acc/i);
					int k=i-j;
					jewels[p2-j].setDeltaX(k);
					jewels[p2-j].setVelX(k*vel/i);
					jewels[p2-j].setAccX(-k*acc/i);
				}
				// Right edge. The p2 >= 64 term plays the same correcting role as the p1 < 0 term
				// for the left edge.
				if (p2-j*JEWELSINROW>=0 && p2-j*JEWELSINROW<JEWELSCOUNT && p2/JEWELSINROW-j+(p2>=JEWELSCOUNT?1:0)==pos/JEWELSINROW+i-j){
					jewels[p2-j*JEWELSINROW].setDeltaX(1);
					jewels[p2-j*JEWELSINROW].setVelX(vel/i);
					jewels[p2-j*JEWELSINROW].setAccX(-acc/i);
					int k=i-j;
					jewels[p2-j*JEWELSINROW].setDeltaY(k);
					jewels[p2-j*JEWELSINROW].setVelY(k*vel/i);
					jewels[p2-j*JEWELSINROW].setAccY(-k*acc/i);

				}
			}
		}
	}

	/**
	 * Searches rings of growing distance, 1 to 7. Each ring scans the row i above from pos - i to
	 * pos + i, then pos's own row, then the row i below, and the first unfaded color-dependent
	 * jewel of the color wins. Spans are linear index ranges, so near a side edge they run into
	 * the next row. Returns -1 if nothing matches.
	 */
	private int getNearestOf(int pos, int color) {
		for (int i = 1; i < 8; i++) {
			for (int j = pos -i -i * JEWELSINROW; j <= pos +i -i * JEWELSINROW; j++) {
				if (j>=0 &&j<JEWELSCOUNT && jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE) {
					return j;
				}
			}
			for (int j = pos  -i; j <= pos +i; j ++) {
				if (j>=0 &&j<JEWELSCOUNT && jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE) {
					
					return j;
				}
			}
			for (int j = pos -i +i * JEWELSINROW; j <= pos +i +i * JEWELSINROW; j++) {
				if (j>=0 && j<JEWELSCOUNT && jewels[j].getColor() == color && jewels[j].isColorDepended() && jewels[j].getResource() != Jewel.RES_FADE) {
					return j;
				}
			}
		}
		return -1;
	}

	/**
	 * Waits for the returning jewel to settle, then reopens input.
	 */
	private void updateStatusSwapBack() {

		if (this.jewels[selectorPos].isMoving()  )
			return;

		this.setStatus(STATUS_READY);

	}

	/**
	 * Waits for the top row to stop, then rescans the whole board. New runs move the status to
	 * DESTROY and the cascade goes on. Only when nothing matched is the status still FALL, and
	 * then the mode's end rules run. The first two branches compare Level._iGameMode with Level's
	 * TYPE constants; the rest compare this game's mode.
	 */
	private void updateStatusFall() {

		for (int pos = 0; pos < JEWELSINROW; pos++) {
			if (this.jewels[pos].isMoving()) { // jewels fall
				return;
			}
		}

		

		destroyJewels(); // destroy eliminated bejwels, give bonuses

		// jewels fall if needed
		if (this._iStatus == STATUS_FALL) {

			if (Level._iGameMode == Level.TYPE_MOVES) {

				// Moves mode ends only when the move counter equals the limit exactly. Score plus
				// residue bonus value then decides the result.
				if( MainCanvas.moveCounter == Level._iMoves){
					if (getScore()+getResidueScore() >= Level._iScoreMin) {
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(Game.LOSE_OUT_OF_MOVES);
					}	
				}else{
					setStatus(STATUS_READY);
				}

			} else if (Level._iGameMode == Level.TYPE_TIME_ATTACK) {

				// Time attack here checks for the clock matching the level time exactly, in whole
				// seconds; otherwise play resumes.
				if(getTimeInSec() == Level._lTime){
					if (getScore()+getResidueScore() >= Level._iScoreMin) {
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(Game.LOSE_OUT_OF_TIME);
					}
				}else{
					setStatus(STATUS_READY);
				}

			} else if(_iGameMode == MODE_MIXED_TIME_AND_MOVES){

				if (getTimeInSec() >= Level._lTime) {

					if(MainCanvas.moveCounter >= Level._iMoves){

						if(Level._iScoreMin <= getScore())
							setStatus(STATUS_LEVELDONE);
						else{
							setStatus(STATUS_GAMEOVER);
							setLoseMode(Game.LOSE_OUT_OF_TIME);
						}

					}else{
						setStatus(STATUS_GAMEOVER);
					}

				}else{
					setStatus(STATUS_READY);
				}

			}
						else if(_iGameMode == MODE_MIXED_TIME_AND_BLOCKS){
						// With blocks left, play resumes. Once they are cleared, the clock and
						// score decide at the level time.
						if(Block.count() > 0)
							setStatus(STATUS_READY);	
						else{
						if (getTimeInSec() >= Level._lTime) {
							
							if(getScore() + getResidueScore() >= Level._iScoreMin){
								setStatus(Game.STATUS_LEVELDONE);
							}else{
								setStatus(Game.STATUS_GAMEOVER);
								setLoseMode(Game.LOSE_OUT_OF_TIME);
								
							}
						} 
						else
							setStatus(STATUS_READY);						
					}
						
					}else if(_iGameMode == MODE_BLOCK){
						
						
					
						
					// Blocks left with moves to spare resume play, and blocks left at the limit
					// lose. With no blocks left, reaching the limit gives 100 points per unused
					// move, which is 0 at the limit itself. Fewer moves used resumes play, so
					// clearing the blocks does not end the level early.
					if(Block.count() > 0 ){
						
						if(MainCanvas.moveCounter < Level._iMoves)
							setStatus(STATUS_READY);
						else{
							setStatus(Game.STATUS_GAMEOVER);
							setLoseMode(Game.LOSE_OUT_OF_MOVES);
						}
					}else{
						if(MainCanvas.moveCounter >= Level._iMoves){
							
							_iScore += 100*(Level._iMoves-MainCanvas.moveCounter);
							if(getScore()+getResidueScore()>= Level._iScoreMin){
								setStatus(Game.STATUS_LEVELDONE);	
							}else{
								setStatus(Game.STATUS_GAMEOVER);
								setLoseMode(Game.LOSE_OUT_OF_MOVES);
								}
							}else{
							if(MainCanvas.moveCounter < Level._iMoves)
								setStatus(STATUS_READY);  

						else
								setStatus(Game.STATUS_GAMEOVER);                 		
						            		

						}            	          	
						}
					}else if(_iGameMode == MODE_FALL ){
						// Fall mode is decided when the move count equals the limit: a win needs
						// both the score minimum and every fall jewel out.
						if (MainCanvas.moveCounter == Level._iMoves) {
							if (Level._iScoreMin <= getScore()+getResidueScore()) {

								if (this._iProgressSecondary >= this._iProgressSecondaryFinal) {
									setStatus(STATUS_LEVELDONE);
								} else {
									setStatus(STATUS_GAMEOVER);
									setLoseMode(Game.LOSE_OUT_OF_MOVES);
								}

							} else {
								setStatus(STATUS_GAMEOVER);
								setLoseMode(Game.LOSE_OUT_OF_MOVES);
							}
						} else if (MainCanvas.moveCounter >= Level._iMoves) {

							setStatus(STATUS_GAMEOVER);
						}else{

							setStatus(STATUS_READY);
						}
					}else if(_iGameMode == MODE_ESCAPE ){

						// Escape mode applies the same test as fall mode at the limit. Before the
						// limit, it lets escape jewels climb once after a settled turn, while the
						// flag set on READY allows it.
						if (MainCanvas.moveCounter == Level._iMoves) {
							if (Level._iScoreMin <= getScore()+getResidueScore()) {

								if (this._iProgressSecondary >= this._iProgressSecondaryFinal) {
									setStatus(STATUS_LEVELDONE);
								} else {
									setStatus(STATUS_GAMEOVER);
									setLoseMode(Game.LOSE_OUT_OF_MOVES);
								}

							} else {
								setStatus(STATUS_GAMEOVER);
								setLoseMode(Game.LOSE_OUT_OF_MOVES);
							}


						} else if (MainCanvas.moveCounter < Level._iMoves) {
System.out.println(this._bAllowEscapeSwap);
							if(this._bAllowEscapeSwap)
							swapEscapeGems();
							else
					            	setStatus(STATUS_READY);
						} else if (MainCanvas.moveCounter > Level._iMoves) {

							setStatus(STATUS_GAMEOVER);
						}
					
					} else if(_iGameMode == MODE_MIXED_TIME_AND_ESCAPE ){
							 
			// After the level time, a win needs the escape target, the score minimum and no more
			// moves than allowed. Before then, play resumes.
			if(getTimeInSec() >= Level._lTime){

			if(this._iProgressSecondary >= this._iProgressSecondaryFinal){

				if(getScore()+getResidueScore() >= Level._iScoreMin){

					if(MainCanvas.moveCounter <= Level._iMoves){

					setStatus(STATUS_LEVELDONE);

					}else
						setStatus(STATUS_GAMEOVER);

				}else{
					setStatus(STATUS_GAMEOVER);
				}

			}else{
				setStatus(STATUS_GAMEOVER);
			}

			}else{
				setStatus(STATUS_READY);
			}

					}	
		}
	}

	/**
	 * Acts only in escape mode, when canMoveUp and pressed are both set, and then refills the
	 * climb timer. Top-row escape jewels fly upward, and updateStatusEscapeSwap ends the game when
	 * they leave. Every other escape jewel trades places with the jewel above, unless that is
	 * another escape jewel. Each moves one row per call, because it goes to an index the loop has
	 * already passed.
	 */
	private void swapEscapeGems() {
		this._bAllowEscapeSwap = false;
		if((this._iGameMode == MODE_ESCAPE) && this.canMoveUp && pressed ){ 
			this._lProgressMain = this._lProgressMainFinal;

			for (int pos = 0; pos < JEWELSINROW; pos++) // move up existing
				// escape jewel
				if (this.jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
					this.jewels[pos].setDeltaY(-1);
					this.jewels[pos].setVelY(-(Jewel.MOVE_VELOCITY << 8));

					setStatus(STATUS_ESCAPESWAP);
				}

			for (int pos = JEWELSINROW; pos < JEWELSCOUNT; pos++) // swap escape
				// jewels
				if (this.jewels[pos].getBonus() == Jewel.BONUS_ESCAPE && this.jewels[pos - JEWELSINROW].getBonus() != Jewel.BONUS_ESCAPE) {

					Jewel jewel = this.jewels[pos];
					jewel.setDeltaY(Jewel.BLOCKSIZE);
					jewel.setVelY(-Jewel.MOVE_VELOCITY);
					this.jewels[pos] = this.jewels[pos - JEWELSINROW];
					this.jewels[pos].setDeltaY(-Jewel.BLOCKSIZE);
					this.jewels[pos].setVelY(Jewel.MOVE_VELOCITY);
					this.jewels[pos - JEWELSINROW] = jewel;

					setStatus(STATUS_ESCAPESWAP);
				}

			int escapeCount = 0;

			for (int i = 0; i < JEWELSCOUNT; i++)
				if (this.jewels[i].getBonus() == Jewel.BONUS_ESCAPE)
					escapeCount++;

			// Chance of a new escape jewel is (cap - present) * 100 / cap percent. For example, a
			// cap of 8 with 2 present gives 75.
			int roll = RandomNum.getRandomUInt(100);
			if (roll < (_iMaxSpecialGems - escapeCount) * 100 / _iMaxSpecialGems) {
				// Starts at a random bottom-row cell and steps right, wrapping within the row, to
				// find a jewel without a bonus. After eight tries the bonus is placed on the
				// current cell anyway.
				int pos = JEWELSCOUNT - JEWELSINROW + RandomNum.getRandomUInt(JEWELSINROW);

				for (int i = 0; i < JEWELSINROW && this.jewels[pos].getBonus() != Jewel.BONUS_NONE; i++)
					if (++pos >= JEWELSCOUNT)
						pos -= JEWELSINROW;

				this.jewels[pos].setBonus(Jewel.BONUS_ESCAPE);
			}
		}
	}

	/**
	 * Moves a bottom-row bonus 6 jewel into fallBonus for its column so it can keep flying outside
	 * the board. It leaves an empty resource 4 jewel in its place, which updateStatusDestroy
	 * refills. The sideways speed is eight times the distance from the jewel's column to the width
	 * of the sprite SPR_MIDDLE_ICONS1. Each such jewel awards 250 and one step of progress.
	 */
	private void setFadeFall(int pos){

		this.jewels[pos].setResource(Jewel.RES_FADEFALL);
		this.jewels[pos].startAnimation(-1);
		int dx=((Layer)Resources.resSprs[Resources.SPR_MIDDLE_ICONS1]).getWidth()-_rectGameArea.x-pos%JEWELSINROW*Jewel.BLOCKSIZE;
		this.jewels[pos].setVelX(dx<<3);
		// Launch speed upward is width * 3840 / 240, for example 5120 on a 320-pixel board, with
		// gravity scaled the same way.
		this.jewels[pos].setVelY(-_rectGameArea.width*3840/240);
		this.jewels[pos].setAccY(_rectGameArea.width*256/240);
		this.fallBonus[pos%JEWELSINROW] = this.jewels[pos];

		// A blank placeholder marked fade-fall fills the cell, so updateStatusDestroy refills it
		// like a faded jewel.
		this.jewels[pos] = new Jewel();
		this.jewels[pos].setResource(Jewel.RES_FADEFALL);

		setStatus(STATUS_DESTROY);

		this._iProgressSecondary++;	

		this._iScore += 250;
		this._iScoreDown += 250;
	}

	/**
	 * Rescans every cell after a fall. Bottom-row fall jewels leave the board. Elsewhere, a
	 * crossing fades both lines and puts a cross on pos. A straight run is handled once, at its
	 * last cell (rightmost or bottom), and gets a bomb for length 4 or a spectrum for 5 or more. A
	 * vertical spectrum goes on the run's top cell.
	 */
	private void destroyJewels() {
		// destroy eliminated jewels
		for (int pos = 0; pos < JEWELSCOUNT; pos++) {

			if (pos >= JEWELSCOUNT - JEWELSINROW && this.jewels[pos].getBonus() == Jewel.BONUS_FALL) {

				setFadeFall(pos);
			}else{

			int leftpos = getLeftBoundColorBlock(pos);
			int hsize = getHSizeOfColorBlock(leftpos);
			int toppos = getTopBoundColorPosition(pos);
			int vsize = getVSizeOfColorBlock(toppos);

			if (hsize > 2 && vsize > 2) { // crossing
				destroyBlockHorizontally(leftpos, hsize);
				destroyBlockVertically(toppos, vsize);

				this.jewels[pos].setBonus(Jewel.BONUS_CROSS);
				setStatus(STATUS_DESTROY);

			} else if (hsize > 2 && pos == leftpos + hsize - 1) {

				// A run whose end cell is already fading is not faded again, but it still gets its
				// bonus and DESTROY status.
				if (this.jewels[pos].getResource() != Jewel.RES_FADE) {
					destroyBlockHorizontally(leftpos, hsize);
				}
				if (hsize > 4) {
					this.jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
				} else if (hsize > 3) {
					this.jewels[pos].setBonus(Jewel.BONUS_BOMB);
				}
				setStatus(STATUS_DESTROY);

			} else if (vsize > 2 && pos == toppos + (vsize - 1) * JEWELSINROW) {

				if (this.jewels[pos].getResource() != Jewel.RES_FADE) {
					destroyBlockVertically(toppos, vsize);
				}	
				if (vsize > 4) {
					this.jewels[toppos].setBonus(Jewel.BONUS_SPECTRUM);
				} else if (vsize > 3) {
					this.jewels[pos].setBonus(Jewel.BONUS_BOMB);
				}
				setStatus(STATUS_DESTROY);
			}
		}
		}
	}

	/**
	 * Waits while any fade animation still has repeats left. Then every finished fade and
	 * fade-fall placeholder is refilled from above, in index order. The first refill switches to
	 * FALL and raises the multiplier, and the status check stops later cells in the same pass from
	 * raising it again.
	 */
	private void updateStatusDestroy() {

		System.out.println("UPDATE STATUS DESTRoy");
		
		int col=-1, fallCount=0;
		for (int pos = 0; pos < JEWELSCOUNT; pos++) {

			if (this.jewels[pos].getResource() == Jewel.RES_FADE && this.jewels[pos].getAnimationRepeats() != 0) {
				return;
			}
		}

		for (int pos = 0; pos < JEWELSCOUNT; pos++) {
			if (this.jewels[pos].getBonus() == Jewel.BONUS_FALL)
				fallCount++;
			if (this.jewels[pos].getResource() == Jewel.RES_FADEFALL ||
					(this.jewels[pos].getResource() == Jewel.RES_FADE && this.jewels[pos].getAnimationRepeats() == 0)	) {

				leachJewelOnTop(pos);

				if (this._iStatus != STATUS_FALL) {

					// In fall mode, remembers the column of the first refilled cell as the place
					// for a possible new fall jewel.
					if(this._iGameMode == MODE_FALL)
						col=pos%JEWELSINROW;

					Storm.reset(0);
					
					setStatus(STATUS_FALL);
					this._iMultiplicator++;
				} 
			}
		}


		if(col>=0){

			int roll=RandomNum.getRandomUInt(100);
			// Chance of a new fall jewel is (cap - present) * 100 / cap percent, placed at the top
			// of that column. For example, a cap of 6 with 3 present gives 50.
			if (roll < (_iMaxSpecialGems-fallCount)*100/_iMaxSpecialGems){
				this.jewels[col].setBonus(Jewel.BONUS_FALL);
			}
		}
	}

	/**
	 * Moves each jewel above pos down one cell, giving it a one-block upward offset so it is drawn
	 * sliding down. The removed jewel object is reset, recolored and reused at the top of the
	 * column. It starts with the same offset as the jewel now below it, but at least one block
	 * above its cell, so several refills in one column arrive stacked.
	 */
	private void leachJewelOnTop(int pos) {

		Jewel jewel = this.jewels[pos];
		for (int i = pos; i >= JEWELSINROW; i -= JEWELSINROW) {
			this.jewels[i] = this.jewels[i - JEWELSINROW];
			int dy = this.jewels[i].getDeltaY();
			this.jewels[i].setDeltaY(dy - Jewel.BLOCKSIZE);
			this.jewels[i].setVelY(Jewel.MOVE_VELOCITY);
			this.jewels[i].setAccY(128);
		}

		this.jewels[pos % JEWELSINROW] = jewel;
		jewel.reset();
		jewel.setColor(RandomNum.getRandomUInt(totalColors));
		int dy = this.jewels[pos % JEWELSINROW + JEWELSINROW].getDeltaY();
		if (dy > -Jewel.BLOCKSIZE){
			dy = -Jewel.BLOCKSIZE;
		}
		jewel.setDeltaY(dy);
		jewel.setVelY(Jewel.MOVE_VELOCITY);
		jewel.setAccY(128);
	}

	/**
	 * Each faded jewel adds m + 4 points, from (10 * m + 40) / 10 with m the multiplier: 5 on a
	 * first match, 6 on the first cascade.
	 */
	private void addScoreAndTime(int mul) {


		int scoretoadd = (10 * this._iMultiplicator + 40) / 10;
		this._iScore += scoretoadd;


	}

	/**
	 * Entry actions run only when the status actually changes; setting the current status again
	 * does nothing. The two finishing statuses play their sound, push every jewel downward and add
	 * 50, 100 or 250 for each jewel still holding bonus 1, 5 or 2. READY resets the combo
	 * multiplier and recomputes the hint; a board with no hint is reshuffled in endless mode and
	 * ends the game in the others.
	 */
	private void setStatus(int next_status) {
		
	    if(next_status != _iStatus){	
		
		this._iStatus = next_status;
		
		if (this._iStatus == STATUS_LEVELDONE || this._iStatus == STATUS_GAMEOVER) {

			if(this._mainCanvas.getSoundManager().IsSoundOn()) {
				if(this._iStatus == STATUS_LEVELDONE) {
					this._mainCanvas.getSoundManager().Play(Sounds.SOUND_WIN, 1);
				}

				if(this._iStatus == STATUS_GAMEOVER) {
					this._mainCanvas.getSoundManager().Play(Sounds.SOUND_OVER, 1);
				}			
			}

			for (int i = 0; i < JEWELSCOUNT; i++) {

				// Escape jewels that have begun to rise are moved a screen width sideways, so they
				// do not fall back through the board.
				if (this.jewels[i].getBonus() == Jewel.BONUS_ESCAPE && this.jewels[i].getDeltaY() < 0) {

					this.jewels[i].setDeltaX(MainCanvas.WIDTH);
					this.jewels[i].setVelX(0);
					this.jewels[i].setAccX(0);
				}

				// Every jewel gets a downward push scaled by width against 240.
				// updateStatusFinishLevel waits until the top row has dropped eight block heights.
				this.jewels[i].setDeltaY(1);
				this.jewels[i].setVelY(_rectGameArea.width*1280/240);
				this.jewels[i].setAccY(_rectGameArea.width*256/240);
				
				if(jewels[i].getBonus() == Jewel.BONUS_BOMB){
				this._iScore+= 50;
				}else if(jewels[i].getBonus() == Jewel.BONUS_CROSS){
					this._iScore+= 100;
				}else if(jewels[i].getBonus() == Jewel.BONUS_SPECTRUM)
				this._iScore+= 250;

			}

						
			
		} else if ( this._iStatus == STATUS_READY) {

			this._bAllowEscapeSwap = true;

			this._iMultiplicator = 1;

			// getMovesCount also resets the hint penalty and picks the new hint cell.
			int turns = getMovesCount();

			// In endless mode a board with no move is reshuffled. Setting FALL first lets
			// updateStatusFall rescan the board once the random swaps settle.
			if (turns == 0 && this._iGameMode == MODE_ENDLESS){
				setStatus(STATUS_FALL);
				swapJewels();
			}
			
			
		else if(_iHint == -1){ 
			setStatus(STATUS_GAMEOVER);
			setLoseMode(Game.LOSE_OUT_OF_MOVES);
				
			} 
		  }
	    } 
		
	}

	/**
	 * Gives each jewel that is not moving a random direction and swaps it with that neighbour. The
	 * swap is skipped at the edge or when the neighbour is moving.
	 */
	private void swapJewels() {

		for (int i = 0; i < JEWELSCOUNT; i++) {

			if (!this.jewels[i].isMoving()) {
				int direction = RandomNum.getRandomUInt(4);
				if (direction == 0) {
					if (i % JEWELSINROW < JEWELSINROW - 1 && !jewels[i + 1].isMoving()) { // to
						// right
						swap(i, i + 1);
					}
				} else if (direction == 1) {
					if (i / JEWELSINROW < JEWELSINROW - 1 && !jewels[i + JEWELSINROW].isMoving()) { // down
						swap(i, i + JEWELSINROW);
					}
				} else if (direction == 2) {
					if (i % JEWELSINROW > 0 && !jewels[i - 1].isMoving()) { // to
						// left
						swap(i, i - 1);
					}
				} else if (direction == 3) {
					if (i / JEWELSINROW > 0 && !jewels[i - JEWELSINROW].isMoving()) { // up
						swap(i, i - JEWELSINROW);
					}
				}
			}

		}
	}

	/**
	 * Counts cells whose jewel can make a run of three with one swap, checking each shape in turn;
	 * each cell counts at most once. A spectrum always counts and a fall jewel never does. A
	 * single roll from 0 to 99 picks the hint: the k-th counted move replaces it when roll < 100 /
	 * k. With roll 40, moves 1 and 2 take the hint and move 3 does not.
	 */
	private int getMovesCount() {

		int count = 0;
		this._bPenalty = false;

		this._iHint = -1;
		int roll = RandomNum.getRandomUInt(100);
		for (int pos = 0; pos < JEWELSCOUNT; pos++) {

			// handle exception units which are moves by default
			if (jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {
				count++;
				if (roll < 100 / count) {
					this._iHint = pos;
				}
			} else if (this.jewels[pos].getBonus() != Jewel.BONUS_FALL) {
				int row = pos / JEWELSINROW;
				int col = pos % JEWELSINROW;
				if (col > 0 && col < JEWELSINROW - 1) {
					// Moving pos up or down one row between two same-colored jewels completes a
					// row of three.
					if (row > 0 && isDestructible(pos, pos - 1 - JEWELSINROW) && isDestructible(pos, pos + 1 - JEWELSINROW)) {
						count++;
						if (roll < 100 / count) {
							this._iHint = pos;
						}
						continue;
					}
					if (row < JEWELSINROW - 1 && isDestructible(pos, pos - 1 + JEWELSINROW) && isDestructible(pos, pos + 1 + JEWELSINROW)) {
						count++;
						if (roll < 100 / count) {
							this._iHint = pos;
						}
						continue;
					}
				}
				// Moving pos diagonally into a row beside two same-colored jewels to its left; the
				// col > 2 test after it covers a plain slide left.
				if (col > 1) {
					if (row > 0 && isDestructible(pos, pos - 1 - JEWELSINROW) && isDestructible(pos, pos - 2 - JEWELSINROW)) {
						count++;
						if (roll < 100 / count) {
							this._iHint = pos;
						}
						continue;
					}
					if (row < JEWELSINROW - 1 && isDestructible(pos, pos - 1 + JEWELSINROW) && isDestructible(pos, pos - 2 + JEWELSINROW)) {
						count++;
						if (roll < 100 / count) {
							this._iHint = pos;
						}
						continue;
					}
				}
				if (col > 2 && isDestructible(pos, pos - 2) && isDestructible(pos, pos - 3)) {
					count++;
					if (roll < 100 / count) {
						this._iHint = pos;
					}
				} else {
					// Mirror of the left-side checks: two same-colored jewels to the right in the
					// row above or below, or a plain slide right.
					if (col < JEWELSINROW - 2) {
						if (row > 0 && isDestructible(pos, pos + 1 - JEWELSINROW) && isDestructible(pos, pos + 2 - JEWELSINROW)) {
							count++;
							if (roll < 100 / count) {
								this._iHint = pos;
							}
							continue;
						}
						if (row < JEWELSINROW - 1 && isDestructible(pos, pos + 1 + JEWELSINROW) && isDestructible(pos, pos + 2 + JEWELSINROW)) {
							count++;
							if (roll < 100 / count) {
								this._iHint = pos;
							}
							continue;
						}
					}
					if (col < JEWELSINROW - 3 && isDestructible(pos, pos + 2) && isDestructible(pos, pos + 3)) {
						count++;
						if (roll < 100 / count) {
							this._iHint = pos;
						}
					} else {
						// Vertical shapes: moving pos sideways into a column between two
						// same-colored jewels, or beside a pair above or below it, or a plain
						// slide up or down.
						if (row > 0 && row < JEWELSINROW - 1) {
							if (col > 0 && isDestructible(pos, pos - 1 - JEWELSINROW) && isDestructible(pos, pos - 1 + JEWELSINROW)) {
								count++;
								if (roll < 100 / count) {
									this._iHint = pos;
								}
								continue;
							}
							if (col < JEWELSINROW - 1 && isDestructible(pos, pos + 1 - JEWELSINROW) && isDestructible(pos, pos + 1 + JEWELSINROW)) {
								count++;
								if (roll < 100 / count) {
									this._iHint = pos;
								}
								continue;
							}
						}
						if (row > 1) {
							if (col > 0 && isDestructible(pos, pos - 1 - JEWELSINROW) && isDestructible(pos, pos - 1 - 2 * JEWELSINROW)) {
								count++;
								if (roll < 100 / count) {
									this._iHint = pos;
								}
								continue;
							}
							if (col < JEWELSINROW - 1 && isDestructible(pos, pos + 1 - JEWELSINROW) && isDestructible(pos, pos + 1 - 2 * JEWELSINROW)) {
								count++;
								if (roll < 100 / count) {
									this._iHint = pos;
								}
								continue;
							}
						}
						if (row > 2 && isDestructible(pos, pos - 2 * JEWELSINROW) && isDestructible(pos, pos - 3 * JEWELSINROW)) {
							count++;
							if (roll < 100 / count) {
								this._iHint = pos;
							}
						} else {
							if (row < JEWELSINROW - 2) {
								if (col > 0 && isDestructible(pos, pos - 1 + JEWELSINROW) && isDestructible(pos, pos - 1 + 2 * JEWELSINROW)) {
									count++;
									if (roll < 100 / count) {
										this._iHint = pos;
									}
									continue;
								}
								if (col < JEWELSINROW - 1 && isDestructible(pos, pos + 1 + JEWELSINROW) && isDestructible(pos, pos + 1 + 2 * JEWELSINROW)) {
									count++;
									if (roll < 100 / count) {
										this._iHint = pos;
									}
									continue;
								}
							}
							if (row < JEWELSINROW - 3 && isDestructible(pos, pos + 2 * JEWELSINROW) && isDestructible(pos, pos + 3 * JEWELSINROW)) {
								count++;
								if (roll < 100 / count) {
									this._iHint = pos;
								}
							}
						}
					}
				}
			}
		}

		System.out.println("get moves count: "+_iHint);

		if(_iHint == -1){

		}

		return count;
	}

	/**
	 * True when the jewel at pos2 has pos1's color and is neither a spectrum nor a fall jewel;
	 * color dependence is not checked here.
	 */
	private boolean isDestructible(int pos1, int pos2) {

		if (this.jewels[pos2].getBonus() == Jewel.BONUS_SPECTRUM)
			return false;

		if (this.jewels[pos2].getBonus() == Jewel.BONUS_FALL)
			return false;

		if (this.jewels[pos1].getColor() == this.jewels[pos2].getColor()){
			return true;}

		return false;
	}

	/**
	 * Sets the static hint flag. In READY, it takes at most one time penalty per READY entry: 4%
	 * off the timer in time attack, action and time-and-moves, 2000 ms in time-and-blocks, 40% in
	 * escape. For example, 50000 ms becomes 48000. The cursor then jumps to the hint cell, and its
	 * animation starts unless one is already running.
	 */
	public void showHint() {

		System.out.println("show hint");
		bhint = true;

		if (this._iStatus == STATUS_READY) {
			if (!this._bPenalty) {

				this._bPenalty = true;

				if (this._iGameMode == MODE_ACTION)
					this._lProgressMain = 96 * this._lProgressMain / 100;
				else if (this._iGameMode == MODE_TIME_ATTACK)
					this._lProgressMain = 96 * this._lProgressMain / 100;
				else if (this._iGameMode == MODE_MIXED_TIME_AND_MOVES)
					this._lProgressMain = 96 * this._lProgressMain / 100;
				else if (this._iGameMode == MODE_MIXED_TIME_AND_BLOCKS)
					this._lProgressMain -= 2000L;
				else if (this._iGameMode == MODE_ESCAPE)
					this._lProgressMain = 6 * this._lProgressMain / 10;
			}

			this.selectorPos = this._iHint;

			if (this.selectorPos > -1 && this.jewels[this.selectorPos].getAnimationRepeats() == 0)
				this.jewels[this.selectorPos].startAnimation(4);

		}
	}

	/**
	 * Value of bonus jewels still on the board: 50 per bomb, 100 per cross and 250 per spectrum.
	 * The win checks add it to the score, and setStatus adds the same amounts when a level ends.
	 */
	private int getResidueScore() {

		int score = 0;

		for (int i = 0; i < JEWELSCOUNT; i++) {

			if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
				score += 50;
				_iScoreBomb+= 50;
			}else if (jewels[i].getBonus() == Jewel.BONUS_CROSS){
				score += 100;
				_iScoreBomb+= 100;
			}
			else if (jewels[i].getBonus() == Jewel.BONUS_SPECTRUM){
				score += 250;
				_iScoreBomb+=250;
			}
		}

		return score;
	}

	//game render
	public static boolean bhint = false;

	private void paintGameBackground(Graphics g) {
	}

	/**
	 * Draws the 8×8 background tiles, spaced by the tile image size. The half-height offset with
	 * VCENTER places each tile's top at its row.
	 */
	private void paintGameTiles(Graphics g) {

		if (this._imgGameTile == null)
			this._imgGameTile = Resources.resImgs[Resources._IMG_GAME_TILE];

		for (int x = 0; x < JEWELSINROW; x++) {

			for (int y = 0; y < JEWELSINROW; y++) {

				g.drawImage(this._imgGameTile, _rectGameArea.x + x * this._imgGameTile.getWidth(), _rectGameArea.y + this._imgGameTile.getHeight() / 2 + y * this._imgGameTile.getHeight(), Graphics.VCENTER | Graphics.LEFT);
			}
		}
	}

	/**
	 * Draws a block sprite frame (value - 1) on each cell with a positive block value. Both
	 * offsets use widths, which centres the sprite when tile and sprite are square.
	 */
	private void paintBlocksLayer(Graphics g) {

		for (int pos = 0; pos < JEWELSCOUNT; pos++) {

			if (Block.getValue(pos) > 0) {

				int x = _rectGameArea.x + (pos % JEWELSINROW) * Jewel.BLOCKSIZE + (this._imgGameTile.getWidth() - ((Layer) this._sprBlock).getWidth() >> 1);
				int y = _rectGameArea.y + (pos / JEWELSINROW) * Jewel.BLOCKSIZE + (this._imgGameTile.getWidth() - ((Layer) this._sprBlock).getWidth() >> 1);

				this._sprBlock.setRefPixelPosition(x, y);
				this._sprBlock.setFrame(Block.getValue(pos) - 1);
				this._sprBlock.paint(g);
			}
		}
	}

	/**
	 * Paint order: a 2-pixel frame, the tiles, then blocks, jewels, selector and lightning clipped
	 * to the game area. The full-screen clip is restored at the end.
	 */
	public void paint(Graphics g) {
		paintGameBackground(g);

		g.setColor(241, 235, 231);
		g.fillRect(_rectGameArea.x - 2, _rectGameArea.y - 2, _rectGameArea.width + 4, _rectGameArea.height + 4);

		// paint back tiles
		paintGameTiles(g);

		// set clip to game area
		g.setClip(_rectGameArea.x, _rectGameArea.y, _rectGameArea.width, _rectGameArea.height);

		paintBlocksLayer(g);

		for (int pos = 0; pos < JEWELSCOUNT; pos++) {

			int x = _rectGameArea.x + (pos % JEWELSINROW) * Jewel.BLOCKSIZE;
			int y = _rectGameArea.y + (pos / JEWELSINROW) * Jewel.BLOCKSIZE;

			if (this.jewels[pos].getBonus() == Jewel.BONUS_FALL) {
				if (Jewel.BLOCKSIZE >= 29)
					y += 1;
			} else if (this.jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {
				if (Jewel.BLOCKSIZE >= 29)
					y += 1;
			} else if (this.jewels[pos].getBonus() != Jewel.BONUS_NONE) {
				if (Jewel.BLOCKSIZE >= 29)
					y += 1;
			} else {
				if (Jewel.BLOCKSIZE >= 29)

					y += 1;
			}

			boolean shake=false;
			
			// In escape mode, escape jewels in rows 0 to 2 are drawn with the shake flag set.
			if (this._iGameMode == MODE_ESCAPE && this.jewels[pos].getBonus() == Jewel.BONUS_ESCAPE && pos/JEWELSINROW<3 )
				shake=true;
			
			
			// After game over, only jewels that have started falling (positive offset) are drawn.
			if (this._iStatus != STATUS_GAMEOVER || this.jewels[pos].getDeltaY()>0) {
				this.jewels[pos].paint(g, x, y,shake);
				
				// Off-board fall jewels are drawn with the clip widened to the whole screen, so
				// they show outside the board. The board clip is then restored for the next cells.
				if(pos >= JEWELSCOUNT - JEWELSINROW && this.fallBonus[pos%JEWELSINROW]!=null){

					g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
					this.fallBonus[pos%JEWELSINROW].paint(g, x, y, false);
					g.setClip(_rectGameArea.x, _rectGameArea.y, _rectGameArea.width, _rectGameArea.height);
				}
			}

		}
		this._sprSelector.setFrame(0);
		if (this._iStatus != STATUS_FALL) {
			this._sprSelector.setRefPixelPosition(_rectGameArea.x + (this.selectorPos % JEWELSINROW) * Jewel.BLOCKSIZE - (Jewel.SHIFT_HORIZONTAL_SEL >> 1), _rectGameArea.y + (this.selectorPos / JEWELSINROW) * Jewel.BLOCKSIZE - (Jewel.SHIFT_HORIZONTAL_SEL >> 1));
		} else {
			this._sprSelector.setRefPixelPosition(_rectGameArea.x + (this.selectorPos % JEWELSINROW) * Jewel.BLOCKSIZE - (Jewel.SHIFT_HORIZONTAL_SEL >> 1), _rectGameArea.y + (this.selectorPos / JEWELSINROW) * Jewel.BLOCKSIZE - (Jewel.SHIFT_HORIZONTAL_SEL >> 1));
		}
		// The selector blinks while a jewel is picked up and stays visible otherwise, since update
		// holds the frame at 0.
		if (this._iSelectorFrame % 2 == 0)
			this._sprSelector.paint(g);

		Storm.paint(g,_rectGameArea);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Maps a jewel color index to a 24-bit RGB value, and returns a default for indexes not
	 * listed.
	 */
	private int getParticlesColor(int particleColor) {
		switch (particleColor) {
		case 0:
			return 0xE23844;
		case 1:
			return 0xF9D930;
		case 2:
			return 0x9CD116;
		case 3:
			return 0x68B76E;
		case 4:
			return 0x52C9FE;
		case 5:
			return 0xFD9BC3;
		case 6:
			return 0xE945DB;
		case 999:
			return 0xC83CCA;
		}

		return 0xEB1500;
	}

	/**
	 * Reads fields in exactly the order save writes them; the jewels array must already hold Jewel
	 * objects, as it does after restartGame. Each jewel is followed by its block value. Off-board
	 * fall jewels, canMoveUp and the lightning path are not part of the record.
	 */
	public void load(DataInputStream dis, String rmsName) throws IOException {

		this._iStatus = dis.readInt();
		this._iGameMode = dis.readInt();
		this._iGameLevel = dis.readInt();

		this._lTimeElapsed = dis.readLong();
		this._iScore = dis.readInt();

		this._iMultiplicator = dis.readInt();
		this._iHint = dis.readInt();

		this._lProgressMain = dis.readLong();
		this._lProgressMainFinal = dis.readLong();

		this._iProgressSecondaryFinal = dis.readInt();
		this._iProgressSecondary = dis.readInt();

		this.selectorPos = dis.readInt();
		this.swappedPos = dis.readInt();

		this._bIsDragged = dis.readBoolean();

		this.totalColors = dis.readInt();

		this._bAllowEscapeSwap = dis.readBoolean();

		this._iMaxSpecialGems = dis.readInt();

		for (int i = 0; i < JEWELSCOUNT; i++) {
			this.jewels[i].load(dis);
			Block.setValue(i, dis.readInt());
		}
	}

	/**
	 * The field order here is the record format; load and setDefault must change with it.
	 */
	public void save(DataOutputStream dos, String rmsName) throws IOException {

		dos.writeInt(this._iStatus);
		dos.writeInt(this._iGameMode);
		dos.writeInt(this._iGameLevel);

		dos.writeLong(this._lTimeElapsed);
		dos.writeInt(this._iScore);

		dos.writeInt(this._iMultiplicator);
		dos.writeInt(this._iHint);

		dos.writeLong(this._lProgressMain);
		dos.writeLong(this._lProgressMainFinal);

		dos.writeInt(this._iProgressSecondaryFinal);
		dos.writeInt(this._iProgressSecondary);

		dos.writeInt(this.selectorPos);
		dos.writeInt(this.swappedPos);

		dos.writeBoolean(this._bIsDragged);

		dos.writeInt(this.totalColors);

		dos.writeBoolean(this._bAllowEscapeSwap);

		dos.writeInt(this._iMaxSpecialGems);

		for (int i = 0; i < JEWELSCOUNT; i++) {
			this.jewels[i].save(dos);
			dos.writeInt(Block.getValue(i));
		}
	}

	/**
	 * Writes a starting record in the save layout: INITLEVEL status, level 1, zero time and score,
	 * multiplier 1, no hint, progress 0 of 1000, secondary 0 of 5, cursor on cell 27, 5 colors,
	 * escape climbing allowed and a cap of 5. It ends with 64 blank jewels, each with block value
	 * 0.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {

		dos.writeInt(0);
		dos.writeInt(this._iGameMode);
		dos.writeInt(1); // level
		dos.writeLong(0L); // num time elapsed
		dos.writeInt(0); // score
		dos.writeInt(1); // multiplicator
		dos.writeInt(-1); // hint
		dos.writeLong(0L);
		dos.writeLong(1000L);
		dos.writeInt(5);
		dos.writeInt(0);
		dos.writeInt(27);
		dos.writeInt(0);
		dos.writeBoolean(false);
		dos.writeInt(5);
		dos.writeBoolean(true);
		dos.writeInt(5); // max special gems

		for (int i = 0; i < JEWELSCOUNT; i++) {
			new Jewel().save(dos);
			dos.writeInt(0); // no block
		}
	}

	/**
	 * Records the lose reason for getLoseMode; callers set it after the status change to game
	 * over.
	 */
	private void setLoseMode(int loseMode) {
		System.out.println("lose mode- "+loseMode);
		if(loseMode == LOSE_OUT_OF_MOVES)
			System.out.println("OUT OF MOVES");
		_iLoseMode = loseMode;
	}

	public int getLoseMode(){

		return _iLoseMode;
	}

}
