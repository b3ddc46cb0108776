package sk.minotra;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Utility class for game-wide operations including random number generation,
 * clipping, sorting, and searching.
 */
public final class GameUtil {

    /** Pseudo-random number generator */
    private static Random rng = new Random(System.currentTimeMillis());

    /** Clip rectangle bounds: {left, top, right, bottom} */
    private static int[] clip = new int[4];

    /** PNG signature and IHDR chunk start with zero width and height */
    private static final byte[] PNG_HEADER = {
        (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A,
        0x00, 0x00, 0x00, 0x0D, 0x49, 0x48, 0x44, 0x52,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
        0x08, 0x03, 0x00, 0x00, 0x00
    };

    /** PNG trailer */
    private static final byte[] PNG_TRAILER = {
        0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4E, 0x44,
        (byte) 0xAE, 0x42, 0x60, (byte) 0x82
    };

    /**
     * Generate a random non-negative integer in range [0, maxValue).
     *
     * @param maxValue Upper bound (exclusive)
     * @return Random non-negative integer less than maxValue
     */
    public static int randomInt(int maxValue) {
        // The remainder lies strictly between -maxValue and maxValue, so its absolute value is
        // always in range. For example, maxValue 6 and nextInt -13 give -1, then 1. A maxValue of
        // 0 throws ArithmeticException.
        return Math.abs(rng.nextInt() % maxValue);
    }

    /**
     * Set the clipping rectangle bounds.
     *
     * @param x      Left edge
     * @param y      Top edge
     * @param width  Clip width
     * @param height Clip height
     */
    public static void setClipBounds(int x, int y, int width, int height) {
        // Right and bottom edges are stored inclusive, so x 10 with width 20 gives a right edge of
        // 29.
        clip[0] = x;
        clip[2] = x + width - 1;
        clip[1] = y;
        clip[3] = y + height - 1;
    }

    /**
     * Draw a region of an image with clipping support.
     *
     * @param image     Image to draw
     * @param g         Graphics context
     * @param x         Source X offset within the image
     * @param y         Source Y offset within the image
     * @param width     Draw width
     * @param height    Draw height
     * @param destX     Destination X
     * @param destY     Destination Y
     */
    public static void drawImageClipped(Image image, Graphics g,
                                        int x, int y, int width, int height,
                                        int destX, int destY) {
        // Adding 1 turns the inclusive edges back into exclusive ones for the tests below.
        int clipLeft = clip[0];
        int clipRight = clip[2] + 1;
        int clipTop = clip[1];
        int clipBottom = clip[3] + 1;

        if (destX + width <= clipLeft || destX >= clipRight ||
            destY + height <= clipTop || destY >= clipBottom) {
            return; // Completely outside the clip rectangle
        }

        int drawOffsetX = 0;
        int drawOffsetY = 0;

        // Trimming the left side moves the source offset by the same amount, so the same image
        // pixels stay under the same screen pixels.
        if (destX < clipLeft) {
            drawOffsetX = clipLeft - destX;
            width -= drawOffsetX;
            x += drawOffsetX;
            destX = clipLeft;
        }

        if (destX + width > clipRight) {
            width -= destX + width - clipRight;
        }

        if (destY < clipTop) {
            drawOffsetY = clipTop - destY;
            height -= drawOffsetY;
            y += drawOffsetY;
            destY = clipTop;
        }

        if (destY + height > clipBottom) {
            height -= destY + height - clipBottom;
        }

        // The clip stays set on g after return. Drawing at destX - x puts source column x at
        // destX.
        g.setClip(destX, destY, width, height);
        g.drawImage(image, destX - x, destY - y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Sort the values in place in ascending order and return the original
     * index of each sorted value.
     *
     * @param values    Array to sort
     * @param ascending Unused
     * @return Array of shorts where result[i] is the original index of values[i]
     */
    public static short[] sortIndices(short[] values, boolean ascending) {
        int len = values.length;
        short[] indices = new short[len];

        // Start from the identity mapping so each index follows its value through the swaps.
        int i = len;
        while (i-- != 0) {
            indices[i] = (short) i;
        }

        // Selection sort
        for (i = 0; i < values.length - 1; i++) {
            // Values are sorted in place, so the caller's array changes. Swaps can carry equal
            // values past each other, so the index order of ties is not kept. Arrays of length 0
            // or 1 skip the loop.
            int minIndex = i;
            for (int j = i + 1; j < values.length; j++) {
                if (values[j] < values[minIndex]) {
                    minIndex = j;
                }
            }

            // Swap values
            short temp = values[minIndex];
            values[minIndex] = values[i];
            values[i] = temp;

            // Swap corresponding indices
            short tempIdx = indices[minIndex];
            indices[minIndex] = indices[i];
            indices[i] = tempIdx;
        }

        return indices;
    }

    /**
     * Binary search in a sorted short array.
     *
     * @param array Sorted array to search
     * @param key   Value to find
     * @return Index if found, or -(insertion_point) - 1 if not found
     */
    public static int binarySearch(short[] array, short key) {
        int low = 0;
        int high = array.length - 1;

        while (low <= high) {
            // The + binds tighter than >>>, so this is (low + high) >>> 1. The unsigned shift
            // keeps mid non-negative even if the sum overflows.
            int mid = low + high >>> 1;
            short midVal = array[mid];

            if (midVal < key) {
                low = mid + 1;
            } else if (midVal <= key) {
                return mid; // Found it
            } else {
                high = mid - 1;
            }
        }

        // ~low equals -low - 1, so a key that belongs at index 2 yields -3, and every miss is
        // negative.
        return ~low; // Not found
    }

}
