/*
 * Draws three shirts stacked in the node's bounds, each row being a third of the height, with the
 * sprite centred in its row and the number centred on the sprite. The node must be an
 * InteractiveNode whose value is an int[] of at least three entries. setSprite and setFont must be
 * called before paint.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints the shirt reel: the three shirt numbers of the node's int[] value, each on a shirt
 * (frame 0 for 0..11, frame 1 for 12..23).
 */
public final class ShirtReel extends Painter {
    private Sprite sprite;
    private GFont font;

    public final void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setFont(GFont font) {
        this.font = font;
    }

    public final void paint(Graphics g, Rect clip, SceneNode source) {
        int[] numbers = (int[]) ((InteractiveNode) source).getValue();
        Rect b = source.getBounds();
        // Integer division, so up to two pixels of the height go unused at the bottom.
        int h = b.height / 3;
        for (int row = 0; row < 3; row++) {
            g.setClip(clip.x, clip.y, clip.width, clip.height);
            int x = b.x + (b.width - sprite.getWidth()) / 2, y = b.y + row * h + (h - sprite.getHeight()) / 2;
            sprite.setFrame(numbers[row] < 12 ? 0 : 1);
            sprite.setPosition(x, y);
            sprite.paint(g);
            // Shows the value modulo 12 plus one; e.g. 13 uses frame 1 and the label "2", and 0
            // shows "1".
            font.drawString(g, Integer.toString(numbers[row] % 12 + 1).toCharArray(), b.x + b.width / 2, y + (sprite.getHeight() - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
