package sk.minotra.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Draws widgets. Each widget is painted by the painter it was built with, or by its parent's
 * skin when it has none.
 */
public interface Painter {

    /** The area the widget is clipped to while it is painted. */
    public Rect getItemArea(Widget widget);

    public void paintItem(Graphics g, Rect clip, Widget widget);
}
