package sk.minotra.ui.skin;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;

/**
 * How a line of text is drawn: font, colour, alignment and the icons beside it.
 */
public final class TextSkin {
    public Font font;
    public Sprite leftIcon;
    public Sprite rightIcon;
    public int align;
    public int color;

    public final void setFont(Font font) {
        this.font = font;
    }

    public final void setLeftIcon(Sprite leftIcon) {
        this.leftIcon = leftIcon;
    }

    public final void setRightIcon(Sprite rightIcon) {
        this.rightIcon = rightIcon;
    }

    public final void setAlign(int align) {
        this.align = align;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
