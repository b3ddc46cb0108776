package sk.minotra;

/**
 * Bits kept in an int array, 32 to an int. Bit numbers outside the array (negative key codes
 * such as the soft keys, or codes past its end) are never held.
 */
public final class BitArray {

	public static void clearAll(int[] bits) {
		for(int i = 0; i < bits.length; i++)
			bits[i] = 0;
	}

	/** Holds the bit of a key code, if the array has room for it. */
	public static void markBit(int[] bits, int keyCode) {
		setBit(bits, keyCode);
	}

	public static void setBit(int[] bits, int bit) {
		if(bit >= 0 && bit < bits.length * 32)
			bits[bit >> 5] |= 1 << (bit & 31);
	}

	public static void clearBit(int[] bits, int bit) {
		if(bit >= 0 && bit < bits.length * 32)
			bits[bit >> 5] &= ~(1 << (bit & 31));
	}

	public static boolean isBitSet(int[] bits, int bit) {
		return (bit >= 0 && bit < bits.length * 32 && (bits[bit >> 5] & (1 << (bit & 31))) != 0 ? true : false);
	}
}
