/*
 * Holds the game's fixed tuning numbers: mode ids, level and page counts, scores, timings, board
 * size, and a per-level table of how many tiles of each of seven types a layout uses.
 * getIDCountsForTileTypes turns a mode and level into one row of that table. getTilesCountOfType
 * reads a per-type count from a short seven-entry table. Both lookups are static and keep no
 * state; the only shared data are the final arrays.
 */
package sk.minotra;

public class GameDefs {
	/**
	 * Mode ids that pick which block of ID_COUNTS_FOR_TILE_TYPES getIDCountsForTileTypes reads;
	 * LevelsReader declares the same three values for its own switch.
	 */
	static final byte	ID_MODE_EASY	= 0;
	static final byte	ID_MODE_MEDIUM	= 1;
	static final byte	ID_MODE_HARD	= 2;

	public static final byte		TILE_TYPES				= 7;
	public static final byte		LEVELS					= 48;
	/**
	 * A page holds LEVELS_LINE times LEVELS_COLUMN, 4 x 4 = 16 levels, so the 48 levels of a mode
	 * fill three pages.
	 */
	public static final byte		LEVELS_PAGE				= 16;
	public static final byte		LEVELS_LINE				= 4;
	public static final byte		LEVELS_COLUMN			= 4;
	public static final byte		FRAME_SELECTOR			= 4;

	public static final byte		MATCHED_PAIRS_TO_COMBO	= 2;

	public static final int			SCORE_MATCHING_PAIR		= 100;
	public static final int			UNDO_PENAULTY_SCORE		= 200;

	public static final int			ONE_TILE_TIME			= 6;
	public static final int			COMBO_TIME				= 8;
	public static final int			AUTOHINTING_TIME		= 15;
	public static final int			MESSAGE_TIME			= 16 * 600;
	public static final int			WAITING_TIME_RESULT		= 200;
	public static final int			WAITING_TIME_MEDAL		= 250;

	public static final int			TILES_X					= 10;
	public static final int			TILES_Y					= 8;
	public static final int			HIGHEST_LAYER			= 12;

	public static final int			DEFAULT_TIME			= 60;

	/**
	 * Indexed by tile type 0 to 6, the same range as the family constants in GeneralDefs.
	 * getTilesCountOfType reads it, and any other index throws ArrayIndexOutOfBoundsException.
	 */
	public static final byte TILES_COUNT_OF_TYPE[] = {
		9, 9, 9, 4, 3, 2, 2
	};

	/**
	 * Flat table of 7-entry rows, one row per mode and level. The row number is mode times LEVELS
	 * plus level, and entry i of a row is the count for tile type i, so that value sits at row *
	 * TILE_TYPES + i.
	 */
	public static final byte ID_COUNTS_FOR_TILE_TYPES[] = 
	{
		4, 4, 4, 0, 0, 0, 0, 2, 4, 4, 4, 0, 0, 0, 4, 4, 4, 4, 0, 0,
		0, 6, 6, 4, 4, 0, 0, 0, 6, 6, 4, 4, 4, 0, 0, 8, 4, 4, 4, 0, 0, 0, 8, 6, 6, 4, 4, 0, 0, 8, 8, 8, 4, 0, 0, 0,
		8, 8, 8, 4, 4, 0, 0, 10, 10, 8, 8, 4, 0, 0, 8, 8, 8, 4, 0, 4, 0, 8, 8, 12, 4, 0, 0, 0, 8, 8, 12, 4, 4, 0, 0,
		8, 8, 8, 4, 4, 4, 0, 8, 8, 8, 8, 8, 4, 0, 8, 8, 8, 4, 4, 4, 0, 8, 8, 8, 8, 4, 4, 0, 8, 8, 8, 6, 6, 4, 0, 10,
		10, 12, 2, 6, 4, 0, 10, 10, 8, 8, 8, 8, 0, 8, 8, 8, 8, 8, 4, 0, 8, 8, 8, 8, 8, 4, 4, 8, 8, 8, 8, 8, 4, 4,
		12, 10, 10, 8, 4, 4, 4, 12, 10, 10, 8, 8, 8, 4, 12, 12, 12, 4, 4, 4, 4, 12, 10, 10, 8, 8, 4, 4, 12, 12, 10,
		10, 4, 4, 4, 12, 10, 10, 10, 8, 6, 4, 12, 12, 10, 10, 8, 8, 8, 12, 12, 12, 8, 8, 4, 4, 10, 12, 16, 12, 6, 4,
		4, 10, 12, 16, 12, 6, 4, 4, 12, 10, 10, 12, 8, 8, 8, 12, 12, 12, 12, 10, 10, 8, 16, 12, 12, 8, 8, 8, 4, 16,
		12, 12, 8, 8, 8, 8, 16, 16, 12, 8, 8, 8, 4, 16, 16, 14, 8, 10, 8, 4, 14, 16, 10, 12, 12, 10, 10, 14, 16, 12,
		10, 8, 8, 8, 16, 16, 12, 10, 10, 8, 8, 16, 16, 16, 8, 8, 8, 8, 16, 16, 16, 12, 8, 8, 8, 16, 16, 16, 14, 10,
		10, 10, 18, 22, 20, 10, 6, 4, 4, 16, 20, 16, 12, 8, 8, 8, 16, 20, 16, 12, 8, 8, 8, 10, 10, 10, 8, 6, 0, 0,
		14, 10, 10, 8, 6, 0, 0, 14, 10, 10, 8, 6, 0, 0, 14, 14, 10, 8, 6, 0, 0, 14, 14, 14, 10, 8, 0, 0, 10, 10, 10,
		8, 6, 4, 4, 10, 10, 10, 10, 8, 4, 4, 10, 10, 10, 10, 8, 4, 4, 14, 10, 10, 10, 8, 4, 4, 14, 14, 14, 10, 8, 4,
		4, 14, 14, 10, 8, 6, 4, 4, 14, 14, 14, 8, 6, 4, 4, 14, 14, 14, 8, 6, 4, 4, 14, 14, 14, 10, 8, 4, 4, 14, 14,
		14, 10, 8, 8, 8, 14, 14, 14, 10, 8, 4, 4, 14, 12, 12, 10, 10, 8, 6, 14, 12, 12, 10, 10, 8, 6, 16, 14, 12,
		10, 10, 8, 6, 16, 14, 12, 12, 12, 12, 8, 16, 14, 12, 10, 10, 8, 6, 16, 16, 14, 10, 10, 8, 6, 16, 16, 14, 10,
		10, 8, 6, 16, 16, 14, 14, 10, 8, 6, 18, 18, 18, 14, 10, 8, 6, 18, 18, 14, 10, 10, 8, 6, 18, 18, 18, 10, 10,
		8, 6, 18, 18, 18, 14, 8, 6, 6, 18, 18, 18, 14, 14, 12, 6, 18, 18, 18, 14, 10, 8, 6, 18, 18, 18, 14, 14, 8,
		6, 18, 18, 18, 14, 14, 8, 6, 18, 18, 18, 14, 14, 8, 6, 18, 18, 18, 14, 14, 12, 6, 26, 18, 18, 14, 14, 12, 6,
		20, 18, 18, 14, 14, 12, 6, 22, 18, 18, 14, 14, 12, 6, 22, 18, 18, 14, 14, 12, 6, 26, 18, 18, 14, 14, 12, 6,
		26, 20, 20, 18, 14, 12, 6, 26, 18, 18, 14, 14, 12, 6, 26, 22, 18, 14, 14, 12, 6, 26, 22, 18, 14, 14, 12, 6,
		26, 22, 18, 18, 14, 12, 6, 26, 22, 18, 14, 16, 18, 10, 26, 22, 18, 18, 14, 12, 6, 26, 22, 18, 18, 18, 12, 6,
		26, 22, 18, 18, 18, 12, 6, 18, 14, 14, 14, 14, 12, 6, 18, 18, 14, 14, 14, 12, 6, 18, 18, 14, 14, 14, 12, 6,
		18, 18, 18, 14, 14, 12, 6, 18, 18, 18, 18, 14, 12, 10, 18, 18, 18, 14, 14, 12, 8, 18, 18, 18, 14, 14, 12,
		10, 18, 18, 18, 14, 14, 12, 10, 22, 22, 18, 14, 14, 12, 6, 22, 22, 20, 18, 16, 12, 6, 22, 22, 18, 14, 14,
		12, 6, 22, 22, 18, 14, 14, 12, 10, 22, 22, 18, 14, 14, 12, 10, 24, 22, 18, 18, 16, 12, 6, 24, 22, 18, 18,
		16, 16, 10, 24, 22, 18, 18, 16, 12, 6, 22, 20, 20, 18, 18, 14, 8, 22, 20, 20, 18, 18, 14, 8, 22, 22, 22, 18,
		18, 14, 8, 22, 22, 20, 20, 20, 16, 12, 22, 22, 22, 20, 20, 14, 8, 22, 22, 22, 20, 20, 14, 8, 22, 22, 22, 20,
		20, 14, 8, 22, 22, 20, 20, 20, 16, 12, 24, 24, 20, 20, 20, 20, 12, 22, 22, 20, 20, 20, 16, 12, 24, 22, 22,
		20, 20, 16, 12, 24, 22, 22, 20, 20, 16, 12, 24, 24, 20, 20, 20, 20, 12, 24, 24, 22, 22, 22, 22, 12, 24, 24,
		20, 20, 20, 20, 12, 24, 24, 20, 20, 20, 20, 12, 24, 24, 20, 20, 20, 20, 16, 24, 24, 20, 20, 20, 20, 16, 24,
		24, 22, 22, 20, 20, 20, 24, 24, 20, 20, 20, 20, 16, 24, 24, 22, 22, 20, 20, 16, 24, 24, 22, 22, 20, 20, 16,
		24, 24, 22, 22, 20, 20, 20, 28, 28, 22, 22, 20, 20, 20, 24, 24, 22, 22, 20, 20, 20, 26, 24, 24, 22, 20, 20,
		20, 26, 24, 24, 22, 20, 20, 20, 26, 26, 24, 22, 22, 20, 20, 28, 28, 26, 24, 22, 20, 20, 26, 26, 24, 22, 22,
		20, 20, 28, 28, 24, 22, 22, 20, 20, 28, 28, 24, 22, 22, 20, 20
	};

  /** Returns the tile counts of each tile type for the given game mode and level. */
	public static byte[] getIDCountsForTileTypes(int gameMode, int level) {
		System.out.println("GAME MODE: "+gameMode); System.out.println("level: "+level);
		
		// A gameMode that matches no case keeps id at 0, so it returns the first easy row whatever
		// the level. For example, medium (1) at level 5 gives id 48 + 5 = 53, whose row starts at
		// 53 * 7 = 371.
		int id = 0;
		switch (gameMode) {
			case ID_MODE_EASY: id = level; break;
			case ID_MODE_MEDIUM: id = LEVELS + level; break;
			case ID_MODE_HARD: id = (LEVELS * 2) + level; break;
		}
		
		// Each call fills a fresh array by copying the row entry by entry, so callers can change
		// it without touching the table. A level outside 0 to 47 lands in another mode's row or
		// outside the table.
		byte counts[] = new byte[TILE_TYPES];
		
		for (int i = 0; i < TILE_TYPES; ++i) {
			System.out.println("ID_COUNTS_FOR_TILE_TYPES[(id * TILE_TYPES) + i]: "+ID_COUNTS_FOR_TILE_TYPES[(id * TILE_TYPES) + i]);
			counts[i] = ID_COUNTS_FOR_TILE_TYPES[(id * TILE_TYPES) + i]; 			
		}
		return counts;
	}
	
	public static byte getTilesCountOfType(int tileType) {
		return TILES_COUNT_OF_TYPE[tileType];
	}
}
