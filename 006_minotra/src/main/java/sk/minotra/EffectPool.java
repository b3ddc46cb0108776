/*
 * Keeps up to 64 short-lived sprites in parallel static arrays, with originX equal to -1 marking a
 * free slot. spawn draws an effect at its first point and gives it a per-update step that brings
 * it to the second point in about 15 updates. update applies the steps, and paint draws each live
 * slot centred on its current point. popFinished returns the kind of an arrived effect and frees
 * its slot. New arrays hold 0, so clearAll must run before spawn can find a free slot.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.game.SpriteIds;

public final class EffectPool {

    private static int[] originX;
    private static int[] originY;
    private static int[] offsetX;
    private static int[] offsetY;
    private static int[] decayX;
    private static int[] decayY;
    private static int[] kind;
    private static int[] frame;

    static {
        // When all 64 slots are live, spawn drops the new effect without any signal.
        final int maxCount = 64;
        originX = new int[maxCount];
        originY = new int[maxCount];
        offsetX = new int[maxCount];
        offsetY = new int[maxCount];
        decayX = new int[maxCount];
        decayY = new int[maxCount];
        kind = new int[maxCount];
        frame = new int[maxCount];
    }

    public static void clearAll() {
        for (int i = 0; i < originX.length; i++) {
            originX[i] = -1;
        }
    }

    /**
     * Example: target 100, source 40 gives offsetX 60 << 8 = 15360 and decayX -1024; the effect is
     * drawn at 100 first and reaches 40 after 15 updates. The division truncates, so for 61 pixels
     * the step is -1041 and arrival takes a sixteenth update.
     */
    public static void spawn(int targetX, int targetY, int sourceX, int sourceY, int effectKind, int effectFrame) {
        for (int i = 0; i < originX.length; i++) {
            if (originX[i] == -1) {
                originX[i] = sourceX;
                originY[i] = sourceY;
                offsetX[i] = (targetX - sourceX) << 8;
                offsetY[i] = (targetY - sourceY) << 8;
                decayX[i] = -offsetX[i] / 15;
                decayY[i] = -offsetY[i] / 15;
                kind[i] = effectKind;
                frame[i] = effectFrame;
                return;
            }
        }
    }

    /**
     * Each axis adds its decay until it reaches or crosses zero, then its decay is set to 0; both
     * decays at 0 is what popFinished treats as arrival. An axis that starts at 0 arrives on the
     * first update.
     */
    public static void update() {
        for (int i = 0; i < originX.length; i++) {
            if (originX[i] != -1) {
                if (offsetX[i] <= 0) {
                    offsetX[i] += decayX[i];
                    if (offsetX[i] >= 0) {
                        decayX[i] = 0;
                    }
                } else if (offsetX[i] >= 0) {
                    offsetX[i] += decayX[i];
                    if (offsetX[i] <= 0) {
                        decayX[i] = 0;
                    }
                }

                if (offsetY[i] <= 0) {
                    offsetY[i] += decayY[i];
                    if (offsetY[i] >= 0) {
                        decayY[i] = 0;
                    }
                } else if (offsetY[i] >= 0) {
                    offsetY[i] += decayY[i];
                    if (offsetY[i] <= 0) {
                        decayY[i] = 0;
                    }
                }
            }
        }
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < originX.length; i++) {
            if (originX[i] != -1) {
                // Subtracting half of Actor.cellSize on both axes puts the point at the middle of
                // a cellSize square.
                int drawX = originX[i] + (offsetX[i] >> 8) - (Actor.cellSize >> 1);
                int drawY = originY[i] + (offsetY[i] >> 8) - (Actor.cellSize >> 1);
                Sprite s;
                if (kind[i] == 1) {
                    s = Sprites.sprites[SpriteIds.specialSprite];
                } else {
                    s = Sprites.sprites[6];
                }

                s.setFrame(frame[i]);
                s.setPosition(drawX, drawY);
                s.paint(g);
            }
        }
    }

    /**
     * Pops at most one slot per call, the first arrived one; a caller drains the pool by calling
     * until it returns -1.
     */
    public static int popFinished() {
        for (int i = 0; i < originX.length; i++) {
            if (originX[i] != -1 && decayX[i] == 0 && decayY[i] == 0) {
                int result = kind[i];
                originX[i] = -1;
                return result;
            }
        }
        return -1;
    }

    /**
     * Counts arrived slots not yet popped as well as moving ones.
     */
    public static int countKind(int targetKind) {
        int count = 0;
        for (int i = 0; i < originX.length; i++) {
            if (originX[i] != -1 && kind[i] == targetKind) {
                count++;
            }
        }
        return count;
    }

    public static int countActive() {
        int count = 0;
        for (int i = 0; i < originX.length; i++) {
            if (originX[i] != -1) {
                count++;
            }
        }
        return count;
    }
}
