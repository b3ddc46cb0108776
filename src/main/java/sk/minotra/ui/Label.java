/*
 * A widget whose value holds its text; getText casts that value back to String.
 */
package sk.minotra.ui;

/**
 * A line of text.
 */
public final class Label extends Widget {

    public Label(Painter painter) {
        this(painter, "");
    }

    public Label(Painter painter, String text) {
        super(painter);
        setValue(text);
    }

    public final void setText(String text) {
        setValue(text);
    }

    public final String getText() {
        return (String) getValue();
    }
}
