/*
 * Runs a 2048-style sliding-number game on a 4x4 board inside a centered square area, and saves
 * and loads its state through the record store handler interface. restartGame must run first: it
 * sizes the area, lays out the cell anchors in world, empties numbers and spawns two tiles. A
 * swipe, read from pointerPressed then pointerReleased, calls one of the four numbers* methods.
 * Each of these slides and merges tiles through its recursive *Pos helper, checks for game over,
 * and spawns a tile if anything changed. update and paint run each frame to animate and draw the
 * live tiles and the merge ghosts in destroyNumbres.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.rms.RMSHandler;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Game implements RMSHandler {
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
	
	public static final int JEWELSINROW = 8;
	public static final int JEWELSCOUNT = JEWELSINROW * JEWELSINROW;
	private static final int SCOREPERJEWEL = 5;
	private static int TIMEPERJEWEL;

	private static final int STATUS_INITLEVEL = 0;

	private static final int STATUS_FALL = 1;

	private static final int STATUS_READY = 2;

	private static final int STATUS_SWAP = 3;

	private static final int STATUS_SWAPBACK = 4;

	private static final int STATUS_DESTROY = 5;

	private static final int STATUS_LEVELDONE = 6;

	private static final int STATUS_GAMEOVER = 7;

	private static final int STATUS_ESCAPESWAP = 8;

	private int loseMode = 0;

	public static final int LOSE_OUT_OF_MOVES = 1;

	public static final int LOSE_OUT_OF_OPTIONS = 2;

	public static final int LOSE_OUT_OF_TIME = 3;

	public static final int LOSE_BUBBLE_ESCAPED = 4;

	public static final int LOSE_SCORE = 5;

	public static int lose = 0;

	/**
	 * Filled with JEWELSCOUNT (64) placeholder tiles by restartGame; only load and save read or
	 * write them, while the board itself lives in numbers.
	 */
	private Jewel jewels[] = new Jewel[JEWELSCOUNT];

	private Jewel fallBonus[] = new Jewel[JEWELSINROW];

	/**
	 * Static and set by restartGame; prepareWorld reads it, so the area must exist before the
	 * board is laid out.
	 */
	public static Rectangle rectGameArea = null;

	private int status;

	private int gameMode;

	private int gameLevel;

	private long timeElapsed;

	private int score;

	private int scoreBomb;

	private int scoreEsc;

	private int scoreDown;

	private int multiplicator;

	public int hint;

	private int selectorFrame;

	private long progressMain;

	private long progressMainFinal;

	public static int progressSecondary;

	private int progressSecondaryFinal;

	private int maxSpecialGems;

	public int synchro;

	private boolean isFinishedScreen;

	private int selectorPos;

	private int swappedPos;

	private boolean isDragged;

	private int totalColors;

	private boolean allowEscapeSwap;

	private boolean penalty;

	private boolean block = false;

	private boolean ecs = false;

	private boolean down = false;

	private boolean goodScore = false;
	
	/**
	 * Cell anchors indexed [column][row]; x is the left edge and y is the vertical center of each
	 * cell.
	 */
	public Tile[][] world = new Tile[4][4];
	/**
	 * Live tiles indexed [column][row], where null marks an empty cell.
	 */
	private Jewel[][] numbers = new Jewel[4][4];
	/**
	 * Static, so shared by every Game instance. It holds the ghost of a tile absorbed in a merge,
	 * keyed by that tile's former cell, until the ghost finishes sliding into its partner.
	 */
	public static Jewel[][] destroyNumbres = new Jewel[4][4];
	
	/**
	 * Width of each of the five equal gaps around and between the four columns; yOffset plays the
	 * same role for rows.
	 */
	int xOffset;
	int yOffset;
	
	private int speedX;
	private int speedY;
	/**
	 * Splits the spare room into five gaps around and between the cells. For example, a
	 * 200-pixel-wide area with 40-pixel tiles gives xOffset = (200 - 160) / 5 = 8, so column 0
	 * starts at x + 8 and column 1 at x + 56.
	 */
	private void prepareWorld(){
		Image numBg = Resources.resImgs[16];
		xOffset = (rectGameArea.width - (4*numBg.getWidth()))/5;
		yOffset = (rectGameArea.height - (4*numBg.getHeight()))/5;
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				// Half a tile height is added because paint draws the cell background with a
				// VCENTER anchor.
				world[x][y] = new Tile(rectGameArea.x + (x*numBg.getWidth())+(xOffset*x) + xOffset, 
						rectGameArea.y + (numBg.getHeight()/2) + (y*numBg.getHeight())+(yOffset*y) + yOffset, false);
			}
		}
	}
	/**
	 * Spawns one tile at a random empty cell and sets its animation speed.
	 */
	public void prepareStartNumbers() {
		Image numBg = Resources.resImgs[16];
		// One cell pitch (tile size plus gap). Jewel moves half of this per update, so a slide of
		// one cell takes two updates.
		speedX = numBg.getWidth()+xOffset;
		speedY = numBg.getHeight()+yOffset;
		
		Random rand = new Random();
		int x = RandomNum.getRandomUInt(4);
		int y = RandomNum.getRandomUInt(4);
		
		// Keeps drawing cells until it finds an empty one, so callers must leave at least one free
		// cell. Every caller does, because a slide or a merge always empties a cell.
		while(numbers[x][y] != null) {
			x = RandomNum.getRandomUInt(4);
			y = RandomNum.getRandomUInt(4);
		}
		// The tile is a 4 when the draw modulo 8 is zero, and a 2 otherwise.
		numbers[x][y] = new Jewel(RandomNum.getRandomUInt(9) % 8 == 0 ? 4 : 2, 
				world[x][y].getX(), world[x][y].getY());
		numbers[x][y].speedX = numBg.getWidth()+xOffset;
		numbers[x][y].speedY = numBg.getHeight()+yOffset;
		
	}
	
	public void restartGame(){
		// Centers a square with side BLOCKSIZE * 8. For example, BLOCKSIZE 20 on a screen 240 wide
		// gives side 160 and left edge (240 - 160) >> 1 = 40.
		rectGameArea = new Rectangle(
				(MainCanvas.WIDTH - ((Jewel.BLOCKSIZE << 3))) >> 1,
				(MainCanvas.HEIGHT - ((Jewel.BLOCKSIZE << 3))) >> 1,
				((Jewel.BLOCKSIZE << 3)), ((Jewel.BLOCKSIZE << 3)));
		restartGameWord();
		
		// The record store handler saves and loads one jewel per cell.
		for (int i = 0; i < JEWELSCOUNT; i++) {
			jewels[i] = new Jewel(0, 0, 0);
		}
		
		// Must follow the rectGameArea assignment, since the anchors are computed from it.
		prepareWorld();
		
		this.status = STATUS_INITLEVEL;
		
		// Called twice so that a new game starts with two tiles.
		prepareStartNumbers();
		prepareStartNumbers();
	}
	
	
	
	private void restartGameWord() {
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				numbers[x][y] = null;
			}
		}
		score = 0;
	}
	
	/**
	 * Returns false at the first empty cell it finds, and true only when all 16 cells hold a tile.
	 */
	private boolean checkFullWorld() {
		boolean full = true;
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				if(numbers[x][y] == null) {
					return false;
				}
			}
		}
		return full;
	}

	
	/**
	 * On a full board, counts the equal pairs of right and lower neighbours; the x+1 and y+1
	 * bounds keep the last column and row from reaching outside the array. If no pair is found, no
	 * move can change the board, so the status becomes game over.
	 */
	private void checkgameOver() {
		if(!checkFullWorld()) {
			return;
		}
		int check = 0;
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				if(x+1 < 4 && numbers[x][y].getValue() == numbers[x+1][y].getValue()) {
					check++;
				}
				if(y+1 < 4 && numbers[x][y].getValue() == numbers[x][y+1].getValue()) {
					check++;
				}
			}
		}
		
		if(check == 0) {
			status = STATUS_GAMEOVER;
		}
	}
	
	/**
	 * Clears the merge flags after a move, so tiles merged in this move can merge again in the
	 * next one.
	 */
	private void resetAllJoin() {
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				if(numbers[x][y] != null) {
					numbers[x][y].isJoined = false;
				}			
			}
		}
	}
	
	/**
	 * Drops the merge ghost at the given cell once its slide has ended.
	 */
	public void nullNumber(int x, int y) {
		if(destroyNumbres[x][y] != null) {
			destroyNumbres[x][y] = null;
		}
	}
	
	/**
	 * Set by the *Pos helpers on any slide or merge. The numbers* methods read it to decide
	 * whether to spawn a tile, and then reset it.
	 */
	boolean addNewTile = false;
	/**
	 * Scans each row from column 3 down, so tiles nearest the right edge settle first and the
	 * tiles behind them can slide into the space that opens up.
	 */
	public void numbersRight() {
		for(int y = 0; y < 4; y++) {
			for(int x = 3; x >= 0; x--) {
				if(numbers[x][y] != null) {
					// Column 3 is skipped because nothing can move further right.
					if(x < 3) {
						rightPos(x, y);
					}
				}
			}
		}
		checkgameOver();
		// A new tile is spawned only when the move changed the board, so a swipe that moves
		// nothing adds no tile.
		if(addNewTile) {
			prepareStartNumbers();
			addNewTile = false;
			resetAllJoin();
		}
	}
	
	/**
	 * Moves the tile at (x, y) right one cell at a time by recursing on its new cell, until it
	 * meets the edge or another tile. It merges with that tile when the two values are equal and
	 * neither has merged during this move.
	 */
	private void rightPos(int x, int y) {
		if(x + 1 > 3) {
			return;
		}
		if(numbers[x + 1][y] == null) {
			numbers[x + 1][y] = numbers[x][y];
			numbers[x + 1][y].setNewPosition(world[x+1][y].getX(), world[x + 1][y].getY());
			numbers[x + 1][y].update();
			numbers[x][y] = null;
			addNewTile = true;
			rightPos(x + 1, y);
		} else if(numbers[x + 1][y] != null) {
			// isJoined keeps a merged tile from merging again in the same move. For example,
			// swiping right on the row [4, 2, 2, _] first makes a 4 in column 3, then the incoming
			// 4 stops beside it, giving [_, _, 4, 4] rather than a single 8.
			if(!numbers[x + 1][y].isJoined && !numbers[x][y].isJoined) {
				if(numbers[x + 1][y].getValue() == numbers[x][y].getValue()) {
					// The absorbed tile is replaced by a ghost. The ghost starts at the tile's
					// drawn position, slides to the partner cell, and is flagged for removal once
					// it arrives.
					destroyNumbres[x][y] = new Jewel(numbers[x][y].getValue(), 
							numbers[x][y].getActualPositionX(), 
							numbers[x][y].getActualPositionY());
					destroyNumbres[x][y].speedX = numbers[x][y].speedX;
					destroyNumbres[x][y].speedY = numbers[x][y].speedY;
					destroyNumbres[x][y].setNewPosition(
							world[x+1][y].getX(), world[x + 1][y].getY(),
							x, y, true);
					destroyNumbres[x][y].update();
					// Adds the merged value: two 8s add 16 to the score.
					score+=(numbers[x + 1][y].getValue()*2);
					numbers[x][y] = null;
					numbers[x + 1][y].isJoined = true;
					numbers[x + 1][y].setValue(numbers[x + 1][y].getValue() * 2);
					// Making a 2048 tile ends the level.
					if(numbers[x + 1][y].getValue() == 2048) {
						status = STATUS_LEVELDONE;
					}
					addNewTile = true;
				}
			}
		} 
	}
	
	/**
	 * Mirror of numbersRight: scans each row from column 0, so tiles nearest the left edge settle
	 * first.
	 */
	public void numbersLeft() {
		for(int y = 0; y < 4; y++) {
			for(int x = 0; x < 4; x++) {
				if(numbers[x][y] != null) {
					if(x > 0) {
						leftPos(x, y);
					}
				}
			}
		}
		checkgameOver();
		if(addNewTile) {
			prepareStartNumbers();
			addNewTile = false;
			resetAllJoin();
		}
	}
	
	/**
	 * Left-moving counterpart of rightPos, with the same slide, merge and isJoined rules.
	 */
	private void leftPos(int x, int y) {
		if(x - 1 < 0) {
			return;
		}
		if(numbers[x - 1][y] == null) {
			numbers[x - 1][y] = numbers[x][y];
			numbers[x - 1][y].setNewPosition(world[x-1][y].getX(), world[x - 1][y].getY());
			numbers[x][y] = null;
			numbers[x - 1][y].update();
			leftPos(x - 1, y);
			addNewTile = true;
		} else if(numbers[x - 1][y] != null) {
			if(!numbers[x - 1][y].isJoined && !numbers[x][y].isJoined) {
				if(numbers[x - 1][y].getValue() == numbers[x][y].getValue()) {
					destroyNumbres[x][y] = new Jewel(numbers[x][y].getValue(), 
							numbers[x][y].getActualPositionX(), 
							numbers[x][y].getActualPositionY());
					destroyNumbres[x][y].speedX = numbers[x][y].speedX;
					destroyNumbres[x][y].speedY = numbers[x][y].speedY;
					destroyNumbres[x][y].setNewPosition(
							world[x-1][y].getX(), world[x - 1][y].getY(),
							x, y, true);
					destroyNumbres[x][y].update();
					score+=(numbers[x - 1][y].getValue()*2);
					numbers[x][y] = null;
					numbers[x - 1][y].isJoined = true;
					numbers[x - 1][y].setValue(numbers[x - 1][y].getValue() * 2);
					if(numbers[x - 1][y].getValue() == 2048) {
						status = STATUS_LEVELDONE;
					}
					addNewTile = true;
				}
			}
		}
	}
	
	/**
	 * Scans each column from row 0, so tiles nearest the top settle first.
	 */
	public void numbersUp() {
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				if(numbers[x][y] != null) {
					if(y > 0) {
						upPos(x, y);
					}
				}
			}
		}
		checkgameOver();
		if(addNewTile) {
			prepareStartNumbers();
			addNewTile = false;
			resetAllJoin();
		}
	}
	
	/**
	 * Upward counterpart of rightPos: slides toward row 0 and merges with an equal, unmerged tile
	 * above.
	 */
	private void upPos(int x, int y) {
		if(y - 1 < 0) {
			return;
		}
		if(numbers[x][y - 1] == null) {
			numbers[x][y - 1] = numbers[x][y];
			numbers[x][y - 1].setNewPosition(world[x][y-1].getX(), world[x][y - 1].getY());
			numbers[x][y] = null;
			numbers[x][y - 1].update();
			upPos(x, y - 1);
			addNewTile = true;
		} else if(numbers[x][y - 1] != null) {
			if(!numbers[x][y - 1].isJoined && !numbers[x][y].isJoined) {
				if(numbers[x][y - 1].getValue() == numbers[x][y].getValue()) {
					destroyNumbres[x][y] = new Jewel(numbers[x][y].getValue(), 
							numbers[x][y].getActualPositionX(), 
							numbers[x][y].getActualPositionY());
					destroyNumbres[x][y].speedX = numbers[x][y].speedX;
					destroyNumbres[x][y].speedY = numbers[x][y].speedY;
					destroyNumbres[x][y].setNewPosition(
							world[x][y-1].getX(), world[x][y - 1].getY(),
							x, y, true);
					destroyNumbres[x][y].update();
					score+=(numbers[x][y - 1].getValue()*2);
					numbers[x][y] = null;
					numbers[x][y - 1].isJoined = true;
					numbers[x][y - 1].setValue(numbers[x][y - 1].getValue() * 2);
					if(numbers[x][y - 1].getValue() == 2048) {
						status = STATUS_LEVELDONE;
					}
					addNewTile = true;
				}
			}
		}
	}
	
	/**
	 * Scans rows from 3 down to 0, so tiles nearest the bottom settle first.
	 */
	public void numbersDown() {
		for(int y = 3; y >= 0; y--) {
			for(int x = 0; x < 4; x++) {
				if(numbers[x][y] != null) {
					if(y < 3) {
						downPos(x, y);
					}
				}
			}
		}
		checkgameOver();
		if(addNewTile) {
			prepareStartNumbers();
			addNewTile = false;
			resetAllJoin();
		}
	}
	
	/**
	 * Downward counterpart of rightPos: slides toward row 3 and merges with an equal, unmerged
	 * tile below.
	 */
	private void downPos(int x, int y) {
		if(y + 1 > 3) {
			return;
		}
		if(numbers[x][y + 1] == null) {
			numbers[x][y + 1] = numbers[x][y];
			numbers[x][y + 1].setNewPosition(world[x][y+1].getX(), 
					world[x][y + 1].getY());
			numbers[x][y + 1].update();
			numbers[x][y] = null;
			downPos(x, y + 1);
			addNewTile = true;
		} else if(numbers[x][y + 1] != null) {
			if(!numbers[x][y + 1].isJoined && !numbers[x][y].isJoined) {
				if(numbers[x][y + 1].getValue() == numbers[x][y].getValue()) {
					destroyNumbres[x][y] = new Jewel(numbers[x][y].getValue(), 
							numbers[x][y].getActualPositionX(), 
							numbers[x][y].getActualPositionY());
					destroyNumbres[x][y].speedX = numbers[x][y].speedX;
					destroyNumbres[x][y].speedY = numbers[x][y].speedY;
					destroyNumbres[x][y].setNewPosition(
							world[x][y+1].getX(), world[x][y + 1].getY(),
							x, y, true);
					destroyNumbres[x][y].update();
					score+=(numbers[x][y + 1].getValue()*2);
					numbers[x][y + 1].isJoined = true;
					numbers[x][y] = null;
					numbers[x][y + 1].setValue(numbers[x][y + 1].getValue() * 2);
					if(numbers[x][y + 1].getValue() == 2048) {
						status = STATUS_LEVELDONE;
					}
					addNewTile = true;
				}
			} 
		}
	}
	
	/**
	 * Toggles drag mode only while the status is STATUS_READY; when dragging ends, the selector
	 * frame resets to 1.
	 */
	public void DragOrDrop() {
		if(status == STATUS_READY) {
			isDragged = !isDragged;
			if(!isDragged) {
				selectorFrame = 1;
			}
		}
	}
	int PosX = 0;
	int PosY = 0;
	/**
	 * Records where the touch started; pointerReleased compares the release point against it.
	 */
	public void pointerPressed(int x, int y) {
		System.out.println("GAME: Press: x: "+x+" , y: " + y);
		PosX = x;
		PosY = y;
	}
	
	/**
	 * Picks the swipe direction from the larger displacement. For example, a press at (100, 100)
	 * released at (60, 110) gives |dx| = 40 > |dy| = 10 with PosX > x, so the tiles move left.
	 */
	public void pointerReleased(int x, int y){
		System.out.println("GAME: Released: x: "+x+" , y: " + y);
		System.out.println("GAME releasse: "+
				"POS X: "+PosX+" , POS Y: " + PosY + " , x: "+x+" , y: " + y+
				" , yOffset: " + yOffset);
		int positionX = PosX - x;
		int positionY = PosY - y;
		// On a tie the swipe counts as vertical; a release at the press point moves nothing.
		if(Math.abs(x - PosX) > Math.abs(y - PosY)) {
			if(PosX > x) {
				System.out.println("LEFT");
				numbersLeft();
			} else if(PosX < x) {
				numbersRight();
				System.out.println("RIGHT");
			}
		} else {
			if(PosY > y) {
				numbersUp();
				System.out.println("UP");
			} else if(PosY < y) {
				numbersDown();
				System.out.println("DOWN");
			}
		}
		
	}
	public int getScore(){
		return score;
	}
	public boolean isGameOver() {
		return status == STATUS_GAMEOVER;
	}

	public boolean isLevelDone() {
		return status == STATUS_LEVELDONE;
	}
	/**
	 * Advances each live tile and each ghost one animation step; the elapsed-time argument is not
	 * used.
	 */
	public void update(long lastRunLenght) {
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				if(numbers[x][y] != null) {
					numbers[x][y].update();
				}
				if(destroyNumbres[x][y] != null) {
					destroyNumbres[x][y].update();
					// A ghost is removed in the same step in which it reaches its target.
					if(destroyNumbres[x][y].isDelete) {
						nullNumber(x,y);
					}
				}
			}
		}
		
	}
	boolean playGround = true;
	/**
	 * Draws the cell backgrounds, then the ghosts, then the live tiles, so a live tile appears
	 * above a ghost sharing its cell.
	 */
	public void paint(Graphics g) {
		Image numBg = Resources.resImgs[16];
		for(int x = 0; x < 4; x++) {
			for(int y = 0; y < 4; y++) {
				if(world[x][y] != null) {
					// Backgrounds are drawn only while playGround is true, and it is cleared after
					// the first call.
					if(playGround) {
						g.drawImage(numBg, world[x][y].getX(), world[x][y].getY(), Graphics.LEFT | Graphics.VCENTER);
					}
					
				}
				if(destroyNumbres[x][y] != null) {
					destroyNumbres[x][y].paint(g);
				}
				if(numbers[x][y] != null) {
					numbers[x][y].paint(g);
				}
			}
		}
		playGround = false;
	}

	/**
	 * Reads fields in exactly the order save writes them, so the two methods must change together.
	 * jewels must already be filled, as restartGame does, or jewels[i].load fails.
	 */
	public void load(DataInputStream dis, String rmsName) throws IOException {
		status = dis.readInt();
		gameMode = dis.readInt();
		gameLevel = dis.readInt();
		timeElapsed = dis.readLong();
		score = dis.readInt();
		multiplicator = dis.readInt();
		hint = dis.readInt();
		progressMain = dis.readLong();
		progressMainFinal = dis.readLong();
		progressSecondaryFinal = dis.readInt();
		progressSecondary = dis.readInt();
		selectorPos = dis.readInt();
		swappedPos = dis.readInt();
		isDragged = dis.readBoolean();
		totalColors = dis.readInt();
		allowEscapeSwap = dis.readBoolean();
		maxSpecialGems = dis.readInt();

		for (int i = 0; i < JEWELSCOUNT; i++) {
			jewels[i].load(dis);
		}
	}

	/**
	 * Writes the same sequence that load reads, ending with the 64 placeholder jewels.
	 */
	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(status);
		dos.writeInt(gameMode);
		dos.writeInt(gameLevel);
		dos.writeLong(timeElapsed);
		dos.writeInt(score);
		dos.writeInt(multiplicator);
		dos.writeInt(hint);
		dos.writeLong(progressMain);
		dos.writeLong(progressMainFinal);
		dos.writeInt(progressSecondaryFinal);
		dos.writeInt(progressSecondary);
		dos.writeInt(selectorPos);
		dos.writeInt(swappedPos);
		dos.writeBoolean(isDragged);
		dos.writeInt(totalColors);
		dos.writeBoolean(allowEscapeSwap);
		dos.writeInt(maxSpecialGems);

		for (int i = 0; i < JEWELSCOUNT; i++) {
			jewels[i].save(dos);
		}
	}

	/**
	 * Writes a record in the layout that save produces, with fixed starting values and 64 fresh
	 * jewels, so load can read it unchanged.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(STATUS_INITLEVEL);
		dos.writeInt(gameMode);
		dos.writeInt(1);
		dos.writeLong(0);
		dos.writeInt(0);
		dos.writeInt(1);
		dos.writeInt(-1);
		dos.writeLong(0);
		dos.writeLong(1000);
		dos.writeInt(5);
		dos.writeInt(0);
		dos.writeInt(27);
		dos.writeInt(0);
		dos.writeBoolean(false);
		dos.writeInt(5);
		dos.writeBoolean(true);
		dos.writeInt(5);

		for (int i = 0; i < JEWELSCOUNT; i++) {
			new Jewel(0, 0, 0).save(dos);
		}
	}

	private void setLoseMode(int loseMode) {
		this.loseMode = loseMode;
	}

	public int getLoseMode() {
		return loseMode;
	}

}
