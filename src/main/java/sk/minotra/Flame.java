/*
 * Keeps a flame animation step for each of 64 cells, with -1 as idle; setFlame starts a cell, each
 * update call advances every active cell, and getFrame maps the step to a frame number.
 */
package sk.minotra;

public class Flame
{
	
	private static int[] flames;

	/**
	 * Each frame repeats for two steps, so a flame shows frames 0 to 7 and goes idle on the 15th
	 * update after setFlame.
	 */
	private static final int[] RESFLAMEFRAMESEQUENCE =
	{ 0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7 };

	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	static
	{
		// Java fills new arrays with 0, which reads as an active flame, so reset must run before
		// cells count as idle.
		flames = new int[64];
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
	public static void reset()
	{
		for (int j = 0; j < 64; j++)
			flames[j] = -1;
	}
	
	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public static void update()
	{

		for (int i = 0; i < 64; i++)
			if (flames[i] >= 0)
				if (flames[i] < RESFLAMEFRAMESEQUENCE.length - 1)
					flames[i]++;
				else
					flames[i] = -1;
	}

	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public static void setFlame(int pos)
	{
		flames[pos] = 0;
	}

	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public static int getFrame(int pos)
	{
		if (flames[pos] < 0)
			return -1;
		
		return RESFLAMEFRAMESEQUENCE[flames[pos]];
	}

	//- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	
}
