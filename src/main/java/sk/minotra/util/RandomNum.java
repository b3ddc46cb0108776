package sk.minotra.util;

import java.util.Random;

/**
 * Shared random source.
 */
public class RandomNum {
    private static Random random = new Random();

    /**
     * Signed value between -(range - 1) and range - 1.
     */
    public static int getRandomInt(int range) {
        return random.nextInt() % range;
    }

    /**
     * Signed value whose magnitude lies between min and max - 1.
     */
    public static int getRandomInt(int max, int min) {
        int value = min + getRandomUInt(max - min);
        return random.nextInt() < 0 ? -value : value;
    }

    /**
     * Value between 0 and range - 1.
     */
    public static int getRandomUInt(int range) {
        return (random.nextInt() >>> 1) % range;
    }
}
