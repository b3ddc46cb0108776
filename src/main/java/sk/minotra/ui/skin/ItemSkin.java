package sk.minotra.ui.skin;

import javax.microedition.lcdui.Font;

/**
 * How the items of a list are laid out: font, colours, alignment, columns, padding and the space
 * between rows.
 */
public final class ItemSkin {
    public Font font;
    public int background;
    public int focusColor;
    public int align;
    public int columns;
    public int padding;
    public int spacing;

    public ItemSkin(Font font) {
        this.font = font;
    }

    public final void setBackground(int background) {
        this.background = background;
    }

    public final void setFocusColor(int focusColor) {
        this.focusColor = focusColor;
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public final void setColumns(int columns) {
        this.columns = columns;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
