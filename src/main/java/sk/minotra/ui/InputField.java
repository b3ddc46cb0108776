package sk.minotra.ui;

import sk.minotra.ui.skin.ItemSkin;

/**
 * A one-line text field: typed characters are added up to the length limit, the clear key (-8)
 * or backspace removes the last one. The input mode is not used.
 */
public final class InputField extends Widget {
    private ItemSkin skin;
    private int maxLength;
    private StringBuffer text = new StringBuffer();

    public InputField(ItemSkin skin, short mode, int maxLength) {
        super(null);
        this.skin = skin;
        this.maxLength = maxLength;
        setFocusable(true);
    }

    public final void setText(String text) {
        this.text = new StringBuffer(text);
    }

    public final String getText() {
        return text.toString();
    }

    /** The area after the text, where the caret stands. */
    public final Rect getTextArea() {
        Rect r = getBounds();
        int width = skin.font.stringWidth(getText());
        return new Rect(r.x + 1 + width, r.y, r.width - 1 - width, r.height);
    }

    /** The caret blinks every half second. */
    public final boolean isCursorVisible() {
        return System.currentTimeMillis() / 500 % 2 == 0;
    }

    public boolean handleKey(short type, int keyCode, int gameAction) {
        if (keyCode == -8 || keyCode == 8) {
            if (type == 0 && text.length() > 0) {
                text.setLength(text.length() - 1);
            }
            return true;
        }
        if (keyCode >= 32) {
            if (type == 0 && text.length() < maxLength) {
                text.append((char) keyCode);
            }
            return true;
        }
        return false;
    }
}
