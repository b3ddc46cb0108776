package sk.minotra.keys;

import sk.minotra.BitArray;

/**
 * Bits kept in an int array (by BitArray).
 * Bit numbers outside the array, such as
 * negative soft key codes, are never held.
 */
public final class IntBitUtil {

	/**
	 * Clear every bit
	 */
	public static void clearAll(int[] bits) {
			BitArray.clearAll(bits);
	}

	/**
	 * Set the bit of a key code, if the array has room for it
	 */
	public static void setKeyBit(int[] bits, int keyCode) {
			BitArray.markBit(bits, keyCode);
	}

	public static void setBit(int[] bits, int bit) {
			BitArray.setBit(bits, bit);
	}

	public static void clearBit(int[] bits, int bit) {
			BitArray.clearBit(bits, bit);
	}

	public static boolean isBitSet(int[] bits, int bit) {
			return BitArray.isBitSet(bits, bit);
	}
}
