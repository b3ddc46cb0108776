package sk.minotra;

import sk.minotra.scene.LayerGroup;

/**
 * A reel: the strip position in the middle of its window (frame), a shift in pixels (offset),
 * the highlighted row (stop, -1 for none) and the three symbols shown, from the top.
 */
public final class Reel extends LayerGroup {
    public int frame, offset, stop = -1;
    public int[] symbols = new int[3];

    public Reel(SymbolImages renderer) {
        super(renderer);
    }
}
