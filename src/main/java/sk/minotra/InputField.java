package sk.minotra;

import java.util.Vector;

import sk.minotra.scene.LayerGroup;

/**
 * A one-line text display: it shows its item, or else its lines one after another, shifted by
 * scrollX. The owner moves scrollX towards targetX (easing) or by scrollStep, while ticks
 * remain.
 */
public final class InputField extends LayerGroup {
    public int scrollX, targetX, ticks, scrollStep;
    public boolean easing, readOnly;
    public int cursor, textLength;
    private Object item;
    private Vector lines = new Vector();

    public InputField(ItemList renderer) {
        super(renderer);
    }

    /** Shows the item centred; null empties the display. */
    public final void setItem(Object item) {
        this.item = item;
        lines.removeAllElements();
        textLength = item == null ? 0 : item.toString().length();
        targetX = item == null ? 0 : (getBounds().width - ((ItemList) getRenderer()).getTextWidth(item)) / 2;
        invalidate();
    }

    public final Object getItem() {
        return item;
    }

    public final void addLine(String line) {
        lines.addElement(line);
        invalidate();
    }

    /** The text shown: the item, or the lines joined. */
    public final String getText() {
        if (item != null) return item.toString();
        String text = "";
        for (int i = 0; i < lines.size(); i++) text += lines.elementAt(i);
        return text;
    }

    public final boolean hasScrolledPast(int x) {
        return scrollX <= x;
    }

    public final void shiftBy(int width) {
        scrollX += width;
        invalidate();
    }
}
