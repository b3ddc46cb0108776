/*
 * Holds a 64-cell grid of block strengths laid out as 8 rows of 8, with index = row * 8 + column
 * as the step-8 loops show, where 0 is an empty cell. createBlockShape fills the grid for a game
 * level by layering fixed shapes centred on the grid, each shape writing its level into the cells
 * it covers, and levels past 21 get two or three random shapes instead. destroy lowers a cell by
 * one per hit and reports through Game.blockChecker whether the cell held anything, while count
 * gives how many cells are still non-empty. All state is static and shared, and createBlockShape
 * does not clear the grid, so cells from an earlier layout stay unless reset runs first.
 */
package sk.minotra;

import sk.minotra.util.RandomNum;

public class Block
{
	
	/**
	 * Each value is how many more hits the cell takes before it is empty; the array is public, so
	 * callers can bypass getValue and setValue.
	 */
	public static int[] blocks;
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	static
	{
		blocks = new int[64];
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static void reset()
	{
		for (int j = 0; j < 64; j++)
			blocks[j] = 0;
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static void destroy(int pos)
	{
		// A cell of 2 drops to 1 and the flag becomes true; hitting an empty cell leaves it at 0
		// and sets the flag false.
		if (blocks[pos] > 0)
		{
			blocks[pos]--;
			Game.blockChecker = true;
		}
		else
			Game.blockChecker = false;
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static int count()
	{
		// Count and return the number of blocks available. Not 0 is a block
		int ret = 0;
		
		for (int pos = 0; pos < 64; pos++)
			if (blocks[pos] > 0)
				ret++;
			
		return ret;
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static int getValue(int pos)
	{
		// There is no bounds check, so pos outside 0 to 63 throws ArrayIndexOutOfBoundsException,
		// as in setValue.
		return blocks[pos];
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static void setValue(int pos, int value)
	{
		blocks[pos] = value;
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static void createBlockShape(int gameLevel)
	{
		// Generate the block shape
		switch (gameLevel)
		{
			// Each shape call takes (level, size): level is the hit count written to every covered
			// cell, and size 1 to 4 picks a ring from the centre outwards.
			case 1:
				createBlockFillSquare(1, 2);
				break;
				
			case 2:
				createBlockFillSquare(1, 2);
				createBlockFourCorners(1, 3);
				break;
				
			case 3:
				createBlockCircle(2, 1);
				createBlockFourCorners(1, 3);
				break;
				
			case 4:
				createBlockHline(1, 1);
				createBlockSquare(2, 1);
				break;
				
			case 5:
				createBlockFillSquare(1, 3);
				break;
				
			// Later calls overwrite earlier ones where shapes overlap, so order matters: cells 3
			// and 4 get 1 from the vline, then 2 from the circle.
			case 6:
				createBlockVline(1, 1);
				createBlockHline(1, 1);
				createBlockCircle(2, 2);
				createBlockFourCorners(2, 2);
				break;
				
			case 7:
				createBlockFillSquare(1, 3);
				createBlockSquare(2, 2);
				break;
				
			case 8:
				createBlockCircle(1, 2);
				createBlockFourCorners(2, 2);
				createBlockSquare(3, 1);
				break;
				
			case 9:
				createBlockVline(1, 2);
				createBlockHline(1, 2);
				createBlockFourCorners(2, 2);
				break;
				
			case 10:
				createBlockSquare(3, 1);
				createBlockFourCorners(1, 2);
				createBlockFourCorners(1, 3);
				createBlockFourCorners(1, 4);
				break;
				
			case 11:
				createBlockSquare(3, 1);
				createBlockFourCorners(3, 2);
				createBlockSquare(2, 3);
				break;
				
			case 12:
				createBlockCircle(3, 1);
				createBlockFourCorners(2, 2);
				break;
				
			case 13:
				createBlockSquare(3, 1);
				createBlockSquare(2, 2);
				createBlockSquare(1, 3);
				break;
				
			case 14:
				createBlockFillSquare(3, 2);
				break;
				
			case 15:
				createBlockVline(2, 1);
				break;
				
			case 16:
				createBlockFillSquare(3, 4);
				break;
				
			case 17:
				createBlockFillSquare(2, 4);
				break;
				
			case 18:
				createBlockSquare(2, 3);
				createBlockFourCorners(2, 4);
				break;
				
			case 19:
				createBlockFillSquare(1, 4);
				break;
				
			case 20:
				createBlockCircle(1, 3);
				break;
				
			case 21:
				createBlockVline(2, 2);
				createBlockHline(2, 2);
				break;
				
			// Any level outside 1 to 21, including 0 or negative values, gets a random layout.
			default:
				createDefaultBlock();
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createDefaultBlock()
	{
		// Apply random shapes for this default block
		int roll = RandomNum.getRandomUInt(5);
		// The second test is not an else, so a roll below 2 draws one shape here and two more
		// below for three in all, a roll of 2 or 3 draws two, and any higher roll draws three.
		if (roll < 2)
			createRandomShape();
		
		if (roll < 4)
		{
			createRandomShape();
			createRandomShape();
		}
		else
		{
			createRandomShape();
			createRandomShape();
			createRandomShape();
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createRandomShape()
	{
		// Adding one keeps the level at one or more for a non-negative roll, so a shape never
		// writes empty cells.
		int level = RandomNum.getRandomUInt(3) + 1;
		int shape = RandomNum.getRandomUInt(6);
		
		// The circle has only sizes 1 and 2, so it draws its size from a smaller range than the
		// other shapes.
		if (shape == 0)
		{
			int size = RandomNum.getRandomUInt(2) + 1;
			createBlockCircle(level, size);
		}
		else
		{
			int size = RandomNum.getRandomUInt(4) + 1;
			
			if (shape == 1)
				createBlockHline(level, size);
			else if (shape == 2)
				createBlockVline(level, size);
			else if (shape == 3)
				createBlockSquare(level, size);
			else if (shape == 4)
				createBlockFillSquare(level, size);
			else if (shape == 5)
				createBlockFourCorners(level, size);
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createBlockCircle(int level, int size)
	{
		// Size 1 is a ring of 8 cells around the central 2 by 2, and size 2 is a wider 20-cell
		// ring that touches all four edges; any other size writes nothing.
		if (size == 1)
		{
			blocks[19] = level;
			blocks[20] = level;
			blocks[26] = level;
			blocks[29] = level;
			blocks[34] = level;
			blocks[37] = level;
			blocks[43] = level;
			blocks[44] = level;
		}
		else if (size == 2)
		{
			blocks[3] = level;
			blocks[4] = level;
			blocks[9] = level;
			blocks[10] = level;
			blocks[13] = level;
			blocks[14] = level;
			blocks[17] = level;
			blocks[22] = level;
			blocks[24] = level;
			blocks[31] = level;
			blocks[32] = level;
			blocks[39] = level;
			blocks[41] = level;
			blocks[46] = level;
			blocks[49] = level;
			blocks[50] = level;
			blocks[53] = level;
			blocks[54] = level;
			blocks[59] = level;
			blocks[60] = level;
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createBlockHline(int level, int size)
	{
		// Size s fills the full rows 4 - s and 3 + s, so size 2 fills rows 2 and 5 (cells 16 to 23
		// and 40 to 47), and size 1 makes one solid band of rows 3 and 4.
		if (size == 1)
		{
			for (int i = 24; i < 40; i++)
				blocks[i] = level;
		}
		else if (size == 2)
		{
			for (int i = 16; i < 24; i++)
				blocks[i] = level;
			for (int i = 40; i < 48; i++)
				blocks[i] = level;
		}
		else if (size == 3)
		{
			for (int i = 8; i < 16; i++)
				blocks[i] = level;
			for (int i = 48; i < 56; i++)
				blocks[i] = level;
		}
		else if (size == 4)
		{
			for (int i = 0; i < 8; i++)
				blocks[i] = level;
			for (int i = 56; i < 64; i++)
				blocks[i] = level;
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createBlockVline(int level, int size)
	{
		// Size s fills columns 4 - s and 3 + s, stepping 8 per row, and each bound stops at row 7;
		// for example, 3, 11, ... 59 ends before 60.
		if (size == 1)
		{
			for (int i = 3; i < 60; i += 8)
				blocks[i] = level;
			for (int i = 4; i < 61; i += 8)
				blocks[i] = level;
		}
		else if (size == 2)
		{
			for (int i = 2; i < 59; i += 8)
				blocks[i] = level;
			for (int i = 5; i < 62; i += 8)
				blocks[i] = level;
		}
		else if (size == 3)
		{
			for (int i = 1; i < 58; i += 8)
				blocks[i] = level;
			for (int i = 6; i < 63; i += 8)
				blocks[i] = level;
		}
		else if (size == 4)
		{
			for (int i = 0; i < 57; i += 8)
				blocks[i] = level;
			for (int i = 7; i < 64; i += 8)
				blocks[i] = level;
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createBlockFillSquare(int level, int size)
	{
		// Size s makes a solid square of side 2s centred on the grid; size 2 covers rows 2 to 5
		// and columns 2 to 5, 16 cells starting at index 18.
		if (size == 1)
		{
			blocks[27] = level;
			blocks[28] = level;
			blocks[35] = level;
			blocks[36] = level;
		}
		else if (size == 2)
		{
			for (int j = 18; j < 50; j += 8)
				for (int i = 0; i < 4; i++)
					blocks[j + i] = level;
		}
		else if (size == 3)
		{
			for (int j = 9; j < 57; j += 8)
				for (int i = 0; i < 6; i++)
					blocks[j + i] = level;
		}
		else if (size == 4)
		{
			for (int j = 0; j < 64; j += 8)
				for (int i = 0; i < 8; i++)
					blocks[j + i] = level;
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createBlockFourCorners(int level, int size)
	{
		// Size s sets the corners of the same centred square of side 2s, so size 1 gives the same
		// central 2 by 2 as the filled square.
		if (size == 1)
		{
			blocks[27] = level;
			blocks[28] = level;
			blocks[35] = level;
			blocks[36] = level;
		}
		else if (size == 2)
		{
			blocks[18] = level;
			blocks[21] = level;
			blocks[42] = level;
			blocks[45] = level;
		}
		else if (size == 3)
		{
			blocks[9] = level;
			blocks[14] = level;
			blocks[49] = level;
			blocks[54] = level;
		}
		else if (size == 4)
		{
			blocks[0] = level;
			blocks[7] = level;
			blocks[56] = level;
			blocks[63] = level;
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	private static void createBlockSquare(int level, int size)
	{
		// Size s draws the outline of a centred square of side 2s, and size 1 has no hollow, so it
		// matches the filled central 2 by 2.
		if (size == 1)
		{
			blocks[27] = level;
			blocks[28] = level;
			blocks[35] = level;
			blocks[36] = level;
		}
		else if (size == 2)
		{
			for (int i = 18; i < 22; i++)
				blocks[i] = level;
			blocks[26] = level;
			blocks[29] = level;
			blocks[34] = level;
			blocks[37] = level;
			for (int i = 42; i < 46; i++)
				blocks[i] = level;
		}
		else if (size == 3)
		{
			// Size 3 is rows 1 and 6 across columns 1 to 6, plus columns 1 and 6 down rows 2 to 5;
			// the side loops stop before 49 and 54 because the row loops already set those
			// corners.
			for (int i = 9; i < 15; i++)
				blocks[i] = level;
			for (int i = 49; i < 55; i++)
				blocks[i] = level;
			for (int i = 17; i < 49; i += 8)
				blocks[i] = level;
			for (int i = 22; i < 54; i += 8)
				blocks[i] = level;
		}
		else if (size == 4)
		{
			for (int i = 0; i < 8; i++)
				blocks[i] = level;
			for (int i = 56; i < 64; i++)
				blocks[i] = level;
			for (int i = 8; i < 56; i += 8)
				blocks[i] = level;
			for (int i = 15; i < 63; i += 8)
				blocks[i] = level;
		}
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
}
