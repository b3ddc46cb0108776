package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a spinning reel: the node's sprite runs through its frames while the node opens. The
 * node's Integer value is the length of the spin in ticks; SYM_A, SYM_B and SYM_C stop the three
 * reels one after another.
 */
public final class ChanceLayer extends Painter {
    public static final int SYM_A = 10, SYM_B = 16, SYM_C = 22;
    public static final int defaultValue = 12;

    public final void paint(Graphics g, Rect clip, SceneNode source) {
        LayerGroup node = (LayerGroup) source;
        Sprite sprite = (Sprite) node.getContent();
        if (sprite == null) return;
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        sprite.setFrame(node.getTicks() % sprite.getFrameSequenceLength());
        sprite.setPosition(node.getBounds().x, node.getBounds().y);
        sprite.paint(g);
    }
}
