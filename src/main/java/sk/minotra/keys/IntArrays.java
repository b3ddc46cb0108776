package sk.minotra.keys;

import sk.minotra.BitArray;

/**
 * An int array used as a set of small numbers, one bit each (kept by BitArray). Numbers outside
 * the array, such as negative soft key codes, are never held.
 */
public final class IntArrays {

    public static void clear(int[] set) {
        BitArray.clearAll(set);
    }

    /** Holds a key code, if the array has room for it. */
    public static void insert(int[] set, int key) {
        BitArray.markBit(set, key);
    }

    public static void add(int[] set, int n) {
        BitArray.setBit(set, n);
    }

    public static void remove(int[] set, int n) {
        BitArray.clearBit(set, n);
    }

    public static boolean contains(int[] set, int n) {
        return BitArray.isBitSet(set, n);
    }
}
