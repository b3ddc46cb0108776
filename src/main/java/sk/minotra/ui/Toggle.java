package sk.minotra.ui;

/**
 * An item of a menu; its value is what it shows.
 */
public final class Toggle extends Widget {
    final boolean selectable;

    Toggle(Painter painter, Object value, boolean selectable) {
        super(painter);
        setValue(value);
        this.selectable = selectable;
    }
}
