/*
 * Holds a list dialog's look in public fields that ScoreList reads directly. The constructor sets
 * only the font, so every other field keeps 0 or null until its setter runs. ScoreList hands
 * painter to its Dialog constructor, so painter must be set before one is built. Paint reads
 * itemSkin and imageSkin, so those two must be set before the first paint.
 */
package sk.minotra.common.ui.skin;

import javax.microedition.lcdui.Font;

import sk.minotra.ui.Painter;
import sk.minotra.ui.skin.ImageSkin;
import sk.minotra.ui.skin.ItemSkin;
import sk.minotra.ui.skin.TextSkin;

/**
 * The look of a list dialog: fonts, colours, spacing, the panel painter and the skins of its
 * parts.
 */
public final class MenuSkin {
    public Font font;
    public int textColor;
    public int selectedColor;
    public int disabledColor;
    /**
     * ScoreList adds this below the top of its bounds before the first row.
     */
    public int padding;
    /**
     * ScoreList adds this left of the row text and tiles.
     */
    public int margin;
    public Painter painter;
    public Painter panelSkin;
    public TextSkin textSkin;
    public TextSkin focusedTextSkin;
    /**
     * Its spacing plus the font height gives ScoreList's row height.
     */
    public ItemSkin itemSkin;
    /**
     * Its image is tiled across each score row behind the text.
     */
    public ImageSkin imageSkin;

    public MenuSkin(Font font) {
        this.font = font;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public final void setDisabledColor(int disabledColor) {
        this.disabledColor = disabledColor;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final void setMargin(int margin) {
        this.margin = margin;
    }

    public final void setPainter(Painter painter) {
        this.painter = painter;
    }

    public final void setPanelSkin(Painter panelSkin) {
        this.panelSkin = panelSkin;
    }

    public final void setTextSkin(TextSkin textSkin) {
        this.textSkin = textSkin;
    }

    public final void setFocusedTextSkin(TextSkin focusedTextSkin) {
        this.focusedTextSkin = focusedTextSkin;
    }

    public final void setItemSkin(ItemSkin itemSkin) {
        this.itemSkin = itemSkin;
    }

    public final void setImageSkin(ImageSkin imageSkin) {
        this.imageSkin = imageSkin;
    }
}
