package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints buttons and ladder cells from a sprite of three frames: a cell shows the frame its
 * Integer value names, a button frame 1 while it has the focus and 0 otherwise. Cells with ids
 * from 700 use the other sprite.
 */
public final class ButtonLayer extends Painter {
    private Sprite sprite, altSprite;

    public final void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setAltSprite(Sprite sprite) {
        this.altSprite = sprite;
    }

    public final void paint(Graphics g, Rect clip, SceneNode source) {
        Sprite s = source.getTag() >= 700 && altSprite != null ? altSprite : sprite;
        if (s == null) return;
        Object value = ((InteractiveNode) source).getValue();
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        s.setFrame(value instanceof Integer ? ((Integer) value).intValue() % 3 : (source.isShowing() ? 1 : 0));
        s.setPosition(source.getBounds().x, source.getBounds().y);
        s.paint(g);
    }
}
