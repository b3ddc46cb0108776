/*
 * Fires command 0 with the key's codes when the fire game action arrives with event type 0, and
 * consumes only that key. The content is whatever setText last stored, null until then.
 */
package sk.minotra.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A button; the fire key on a focused button sends command 0.
 */
public final class Button extends Widget {
    private Object content = null;

    public Button(Painter painter, boolean focusable) {
        super(painter);
        setFocusable(focusable);
    }

    public final void setText(String text) {
        content = text;
    }

    public final Object getContent() {
        return content;
    }

    public boolean handleKey(short type, int keyCode, int gameAction) {
        if (type == 0 && gameAction == Canvas.FIRE) {
            fire(0, keyCode, gameAction);
            return true;
        }
        return false;
    }
}
