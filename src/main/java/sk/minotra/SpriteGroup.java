/*
 * Draws the sprite held as the LayerGroup's content at the node's top-left corner, choosing its
 * frame from the node's Integer value when it has one. Otherwise the sprite keeps its current
 * frame.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a node's sprite at the frame its Integer value names.
 */
public final class SpriteGroup extends Painter {
    public final void paint(Graphics g, Rect clip, SceneNode source) {
        LayerGroup node = (LayerGroup) source;
        Sprite sprite = (Sprite) node.getContent();
        if (sprite == null) return;
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        if (node.getValue() instanceof Integer) {
            // The value wraps around the frame sequence, e.g. 7 with four frames shows frame 3.
            sprite.setFrame(((Integer) node.getValue()).intValue() % sprite.getFrameSequenceLength());
        }
        sprite.setPosition(node.getBounds().x, node.getBounds().y);
        sprite.paint(g);
    }
}
