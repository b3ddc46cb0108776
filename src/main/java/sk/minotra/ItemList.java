/*
 * Measures and draws an InputField's text with a GFont, which setFont must supply before either
 * method is used. InputField calls getTextWidth to centre its item. paint draws the text from the
 * field's left edge plus scrollX, centred vertically.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints an InputField's text in a bitmap font, shifted by its scroll position.
 */
public final class ItemList extends Painter {
    private GFont font;
    private int color;

    public final void setFont(GFont font) {
        this.font = font;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final int getTextWidth(Object text) {
        return font.stringWidth(text.toString().toCharArray());
    }

    public final void paint(Graphics g, Rect clip, SceneNode source) {
        InputField field = (InputField) source;
        Rect b = field.getBounds();
        // The node's clip rectangle cuts off text that has scrolled outside it.
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        // For a 30-pixel field and a 12-pixel font, the top of the text sits 9 pixels below the
        // field's top.
        font.drawString(g, field.getText().toCharArray(), b.x + field.scrollX, b.y + (b.height - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
    }
}
