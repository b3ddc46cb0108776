package sk.minotra.util;

/**
 * Small integer helpers of the tennis game.
 */
public final class MathUtil
{
	/**
	 * A random value from 0 to max, both included.
	 */
	public static int randomUpTo(int max) {
		return RandomNum.getRandomUInt(max + 1);
	}

	/**
	 * Scales value from the range 0..max onto 0..range, for example a scroll offset onto the
	 * height of a scroll bar. A range of nothing to scroll (max 0 or less) gives 0.
	 */
	public static int mapRange(int value, int max, int range) {
		if (max <= 0) {
			return 0;
		}
		return value * range / max;
	}
}
