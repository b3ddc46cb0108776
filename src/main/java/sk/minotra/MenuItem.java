package sk.minotra;

import sk.minotra.gui.painters.ButtonPainter;
import sk.minotra.scene.LayerGroup;

/**
 * An item of the main menu's carousel: a focusable text.
 */
public final class MenuItem extends LayerGroup {
    public MenuItem(ButtonPainter painter) {
        super(painter, true);
    }
}
