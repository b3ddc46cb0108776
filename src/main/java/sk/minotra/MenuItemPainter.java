package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.gui.painters.ButtonPainter;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;

/**
 * Paints a carousel item: only the selected one is shown.
 */
public final class MenuItemPainter extends ButtonPainter {
    public final void paint(Graphics g, Rect clip, SceneNode source) {
        if (source.isShowing()) super.paint(g, clip, source);
    }
}
