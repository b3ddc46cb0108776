/*
 * Paints a widget as a rectangle of its colour with its value in black at the top-left corner. The
 * item area it reports is the widget's own bounds, so the painting is clipped to them.
 */
package sk.minotra.ui.skin;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.ui.Label;
import sk.minotra.ui.Painter;
import sk.minotra.ui.Rect;
import sk.minotra.ui.Widget;

/**
 * Paints a widget as its colour with its value, or its label's text, in black over it.
 */
public final class ColorSkin implements Painter {
    private int color;

    public final void setColor(int color) {
        this.color = color;
    }

    public final Rect getItemArea(Widget widget) {
        return widget.getBounds();
    }

    public final void paintItem(Graphics g, Rect clip, Widget widget) {
        Rect r = widget.getBounds();
        g.setColor(color);
        g.fillRect(r.x, r.y, r.width, r.height);
        Object value = widget.getValue();
        // With a null value, only the coloured fill is drawn.
        if (value != null) {
            g.setColor(0x000000);
            g.setFont(Font.getDefaultFont());
            // A Label shows its text, and any other value shows its toString, in the default font.
            g.drawString(value instanceof Label ? ((Label) value).getText() : value.toString(), r.x, r.y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
