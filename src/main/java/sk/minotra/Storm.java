/*
 * Holds a lightning path as board cell numbers in a 64-slot array that ends at the first -1. It
 * draws the path as jagged lines. reset must run first to set the start cell and the -1 markers.
 * addPoint then appends cells, and paint draws each consecutive pair through paintOne.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

public class Storm {	
	public static int [] _iPoints = new int[64];
	
	/**
	 * Returns the index of the last stored point, for example 2 when points fill slots 0 to 2. If
	 * no slot holds -1, it returns 0.
	 */
	public static int getCount() {
		for (int i = 0; i < 64; i++) {
			if (_iPoints[i] == -1)
				return i-1;
		}
		return 0;
	}
	
	public static void reset(int startPos) {
		_iPoints[0] = startPos;
		for (int i = 1; i < 64; i++) {
			_iPoints[i] = -1;
		}
	}
	
	public static void addPoint(int pos) {
		// Writes into the first -1 slot. Once all 64 slots are filled, i reaches 64 and the write
		// throws.
		int i = 0;
		while(i < 64 && _iPoints[i] != -1) i++;
		_iPoints[i] = pos;
	}
	
	public static void paint(Graphics g, Rectangle rectGameArea) {
		for (int i = 1; i < 64; i++) {
			if (_iPoints[i] == -1)
				break;
			
			paintOne(g, _iPoints[i-1], _iPoints[i], rectGameArea);
		}
	}
 

	private static void paintOne(Graphics g, int pos1, int pos2, Rectangle rectGameArea)
	{
		// Cells are numbered row by row, eight per row. For example, pos 10 is column 2, row 1,
		// drawn at the cell centre.
		int x1 = rectGameArea.x + pos1 % 8 * Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1);
		int y1 = rectGameArea.y + pos1 / 8 * Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1);
		
		int x2 = rectGameArea.x + pos2 % 8 * Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1);
		int y2 = rectGameArea.y + pos2 / 8 * Jewel.BLOCKSIZE + (Jewel.BLOCKSIZE >> 1);
		
		final int maxSize = Jewel.BLOCKSIZE >> 1;
		final int maxD = Jewel.BLOCKSIZE >> 2;
		
		int color = 0xE6E3;
		
		// remember the exact end point
		int xL = x2;
		int yL = y2;

		int xd = x2 - x1;
		int yd = y2 - y1;
		int q;
		if (Math.abs(xd) > Math.abs(yd)) {
			q = Math.abs(xd);
		} else {
			q = Math.abs(yd);
		}

		int off = RandomNum.getRandomUInt(maxSize);
		int xi = 0;
		int yi = 0;
		if (q != 0) {
			// Fixed point with 8 fractional bits, stepping along the longer axis. For example,
			// xd=40 and yd=-20 give q=40, xi=256 (one pixel) and yi=-128.
			xi = (xd << 8 << 8) / (q << 8);
			yi = (yd << 8 << 8) / (q << 8);
		}

		int k = 1;
		int x = x1 << 8;
		int y = y1 << 8;

		while (k <= q) {
			x += xi;
			y += yi;

			// off counts down the steps left before the next bend. Each bend is moved by a random
			// offset bounded by maxD and joined to the previous bend.
			if (off > 0) {
				off--;
			} else {
				off = RandomNum.getRandomUInt(maxSize);

				x2 = (x >> 8) + RandomNum.getRandomInt(maxD);
				y2 = (y >> 8) + RandomNum.getRandomInt(maxD);

				g.setColor(color);

				g.drawLine(x1, y1, x2, y2);
				x1 = x2;
				y1 = y2;
			}

			if (k == q) {
				// the last segment ends exactly at the end point
				g.drawLine(x1, y1, xL, yL);
			}
			k++;
		}
	}
}
