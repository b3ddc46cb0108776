/*
 * Keeps child widgets in the order they are added and makes the form their parent. The first
 * focusable child added becomes the focus, and every key goes to it. Painting runs the Widget
 * paint first and then each child in order, so later children draw over earlier ones. buttonAt
 * finds the focusable Button under a point.
 */
package sk.minotra.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A full screen of widgets. The first focusable widget added gets the keys.
 */
public class Form extends Widget {
    private Painter skin;
    private Vector widgets = new Vector();

    public Form(Painter painter, Painter skin) {
        super(painter);
        this.skin = skin;
        // The form always starts as one full screen rectangle.
        setBounds(new Rect(0, 0, Screen.WIDTH, Screen.HEIGHT));
    }

    /** The skin that paints the children built without a painter. */
    public final Painter getSkin() {
        return skin;
    }

    public final void add(Widget widget) {
        widget.parent = this;
        widgets.addElement(widget);
        // Focus is set only while none exists, so focusable children added later never take it
        // here.
        if (focus == null && widget.isFocusable()) {
            focus = widget;
        }
    }

    /**
     * With duplicate ids the first child added wins; null when no id matches.
     */
    public final Widget getWidget(int id) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            if (widget.getId() == id) {
                return widget;
            }
        }
        return null;
    }

    final Button buttonAt(int x, int y) {
        for (int i = 0; i < widgets.size(); i++) {
            Widget widget = (Widget) widgets.elementAt(i);
            Rect r = widget.getBounds();
            // Bounds are half-open: for x 10 and width 20, points 10 to 29 hit and 30 misses.
            if (widget instanceof Button && widget.isFocusable() && x >= r.x && y >= r.y && x < r.x + r.width && y < r.y + r.height) {
                return (Button) widget;
            }
        }
        return null;
    }

    public boolean handleKey(short type, int keyCode, int gameAction) {
        // With no focusable child every key goes unhandled and false is returned.
        return focus != null && focus.handleKey(type, keyCode, gameAction);
    }

    protected void paint(Graphics g) {
        super.paint(g);
        for (int i = 0; i < widgets.size(); i++) {
            ((Widget) widgets.elementAt(i)).paint(g);
        }
    }
}
