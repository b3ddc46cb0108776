package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.ui.Dialog;
import sk.minotra.ui.Painter;
import sk.minotra.ui.Rect;
import sk.minotra.ui.Widget;

/**
 * Paints dialogs as a light panel with a dark frame, and gives the area inside its border of one
 * cell corner.
 */
public class PanelSkin implements Painter {

    public final Rect getContentBounds(Dialog dialog) {
        Rect r = dialog.getBounds();
        return new Rect(r.x + ResourceManager.gfxCellWidth, r.y + ResourceManager.gfxCellHeight, r.width - 2 * ResourceManager.gfxCellWidth, r.height - 2 * ResourceManager.gfxCellHeight);
    }

    public final Rect getItemArea(Widget widget) {
        return widget.getBounds();
    }

    public final void paintItem(Graphics g, Rect clip, Widget widget) {
        Rect r = widget.getBounds();
        g.setColor(0xFFFAD2);
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(0x410300);
        g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
    }
}
