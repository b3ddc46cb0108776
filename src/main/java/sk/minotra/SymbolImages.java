/*
 * Paints a reel node by drawing three rows, each a third of the reel's height, and shifting all of
 * them by reel.offset. Each row looks up its symbol around reel.frame and stores it in
 * reel.symbols. It then draws that symbol from the fruits or coins sprite, and overlays the
 * selected sprite on the row equal to reel.stop. Every paint uses fruits for positioning, so its
 * setter must run first.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a reel: three symbols of the strip around its frame, the highlighted one marked.
 */
public final class SymbolImages extends Painter {
    private Sprite fruits, selected, coins;

    public final void setFruits(Sprite sprite) {
        fruits = sprite;
    }

    public final void setSelected(Sprite sprite) {
        selected = sprite;
    }

    public final void setCoins(Sprite sprite) {
        coins = sprite;
    }

    public final void paint(Graphics g, Rect clip, SceneNode source) {
        Reel reel = (Reel) source;
        Rect b = reel.getBounds();
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        int h = b.height / 3;
        for (int row = 0; row < 3; row++) {
            // Rows 0 to 2 take the symbols at frame-1, frame and frame+1; a frame of 5 gives 4, 5
            // and 6.
            reel.symbols[row] = Bank.symbolAt(reel.frame + row - 1);
            // Centring uses the fruits sprite's size, even for a coin; a reel 90 high gives h 30,
            // so row 2 with a sprite 20 high sits at b.y + 65 + offset.
            int x = b.x + (b.width - fruits.getWidth()) / 2, y = b.y + row * h + (h - fruits.getHeight()) / 2 + reel.offset;
            // The coin symbol is drawn from its own sprite.
            Sprite s = reel.symbols[row] == 12 ? coins : fruits;
            // The coin sprite always shows frame 0, while any other symbol uses its number as the
            // fruits frame.
            s.setFrame(reel.symbols[row] == 12 ? 0 : reel.symbols[row]);
            s.setPosition(x, y);
            s.paint(g);
            if (reel.stop == row) {
                selected.setFrame(0);
                selected.setPosition(x, y);
                selected.paint(g);
            }
        }
    }
}
