/*
 * Stacks Toggle items in a column inside the menu's bounds and keeps one selectable item as the
 * focus. Items are scrolled by shifting every item's y together, and painting skips any item that
 * is not wholly inside the bounds. Each addItem call restacks all items from the menu's top, so a
 * scroll offset is lost and a later setCentered only takes effect on the next addItem.
 */
package sk.minotra.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A column of items. Up and down move the focus over the selectable items (command 13), or scroll
 * a menu that has none; fire sends command 0. Items that do not fit are scrolled into view.
 */
public final class Menu extends Widget {
    private Painter itemPainter;
    private Vector items = new Vector();
    private boolean centered = false;
    private boolean wrap = false;

    public Menu(Painter itemPainter, Painter skin) {
        super(skin);
        this.itemPainter = itemPainter;
        setFocusable(true);
    }

    public final void setCentered(boolean centered) {
        this.centered = centered;
    }

    public final void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /**
     * Adds an item below the others. The bounds' x is taken from the menu's left edge; y is set
     * here. The last argument is not used.
     */
    public final Toggle addItem(Object value, Rect bounds, int id, boolean selectable, boolean flag) {
        Toggle item = new Toggle(itemPainter, value, selectable);
        item.setId(id);
        // y is a placeholder here; the restacking loop below sets it.
        item.setBounds(new Rect(getBounds().x + bounds.x, 0, bounds.width, bounds.height));
        item.parent = this;
        items.addElement(item);
        // The first selectable item added becomes the focus, so without selectable items the focus
        // stays null and getSelected returns null.
        if (focus == null && selectable) {
            focus = item;
        }
        int total = 0;
        for (int i = 0; i < items.size(); i++) {
            total += itemAt(i).getBounds().height;
        }
        int y = getBounds().y;
        // For a menu 100 high with items totalling 60, the column starts 20 below the top; taller
        // columns start at the top.
        if (centered && total < getBounds().height) {
            y += (getBounds().height - total) / 2;
        }
        for (int i = 0; i < items.size(); i++) {
            itemAt(i).getBounds().y = y;
            y += itemAt(i).getBounds().height;
        }
        return item;
    }

    private Toggle itemAt(int index) {
        return (Toggle) items.elementAt(index);
    }

    public final Toggle getItem(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (itemAt(i).getId() == id) {
                return itemAt(i);
            }
        }
        return null;
    }

    public final void select(Toggle item) {
        focus = item;
        show(item);
    }

    public final Toggle getSelected() {
        return (Toggle) focus;
    }

    public boolean handleKey(short type, int keyCode, int gameAction) {
        // Fire is consumed for every event type, but only type 0 sends the command.
        if (gameAction == Canvas.FIRE) {
            if (type == 0) {
                fire(0, keyCode, gameAction);
            }
            return true;
        }
        if (gameAction != Canvas.UP && gameAction != Canvas.DOWN) {
            return false;
        }
        // Other event types and an empty menu still consume up and down so that they go no
        // further.
        if (type != 0 || items.size() == 0) {
            return true;
        }
        int step = gameAction == Canvas.UP ? -1 : 1;
        if (focus == null) {
            // Without selectable items the lines scroll, one line a press, within the text.
            Rect first = itemAt(0).getBounds();
            Rect last = itemAt(items.size() - 1).getBounds();
            // Moves by the first item's height and only while the column overhangs in that
            // direction; up gives scroll(+height), which pulls the items down.
            if ((step < 0 && first.y < getBounds().y) || (step > 0 && last.y + last.height > getBounds().y + getBounds().height)) {
                scroll(-step * first.height);
            }
            return true;
        }
        int index = items.indexOf(focus);
        // Tries at most size - 1 other items and skips unselectable ones. Without wrap it stops at
        // either end. With wrap the index goes round, so in 4 items, up from index 0 gives (-1 +
        // 4) % 4 = 3. If no item qualifies, the focus and commands stay unchanged.
        for (int i = 1; i < items.size(); i++) {
            int next = index + i * step;
            if (!wrap && (next < 0 || next >= items.size())) {
                break;
            }
            Toggle item = itemAt((next + items.size()) % items.size());
            if (item.selectable) {
                select(item);
                fire(13, keyCode, gameAction);
                break;
            }
        }
        return true;
    }

    private void show(Toggle item) {
        Rect r = item.getBounds();
        // For a menu at y 0 and 100 high, an item at y 90 and 20 high gives scroll(-10), which
        // brings its bottom to the edge.
        if (r.y < getBounds().y) {
            scroll(getBounds().y - r.y);
        } else if (r.y + r.height > getBounds().y + getBounds().height) {
            scroll(getBounds().y + getBounds().height - r.y - r.height);
        }
    }

    private void scroll(int dy) {
        for (int i = 0; i < items.size(); i++) {
            itemAt(i).getBounds().y += dy;
        }
    }

    protected void paint(Graphics g) {
        super.paint(g);
        Rect r = getBounds();
        for (int i = 0; i < items.size(); i++) {
            Rect item = itemAt(i).getBounds();
            // Partly visible items are not drawn at all.
            if (item.y >= r.y && item.y + item.height <= r.y + r.height) {
                itemAt(i).paint(g);
            }
        }
    }
}
