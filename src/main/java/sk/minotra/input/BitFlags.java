package sk.minotra.input;

import sk.minotra.BitArray;

/**
 * Flags kept in an int array, one bit each (by BitArray). Numbers outside the array, such as the
 * soft keys 112 and 113, are never held.
 */
public final class BitFlags {

    public static void clear(int[] flags) {
        BitArray.clearAll(flags);
    }

    /**
     * Sets the flag of a key code, if the array has room for it.
     */
    public static void setKey(int[] flags, int key) {
        BitArray.markBit(flags, key);
    }

    public static void set(int[] flags, int n) {
        BitArray.setBit(flags, n);
    }

    public static void unset(int[] flags, int n) {
        BitArray.clearBit(flags, n);
    }

    public static boolean isSet(int[] flags, int n) {
        return BitArray.isBitSet(flags, n);
    }
}
