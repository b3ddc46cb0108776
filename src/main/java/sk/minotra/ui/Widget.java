package sk.minotra.ui;

import javax.microedition.lcdui.Graphics;

import sk.minotra.ui.event.Event;
import sk.minotra.ui.event.Listener;

/**
 * A widget: an id, bounds, a value, and the listeners its events go to.
 */
public class Widget {
    protected Painter painter;
    protected Widget parent = null;
    /** The child that gets the keys: a form's focused widget, a menu's selected item. */
    protected Widget focus = null;
    private int id = -1;
    private Rect bounds = new Rect(0, 0, 0, 0);
    private Object value = null;
    private Listener callback = null;
    private Listener handler = null;
    private boolean focusable = false;

    public Widget(Painter painter) {
        this.painter = painter;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final int getId() {
        return id;
    }

    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    public final Object getValue() {
        return value;
    }

    public final void setCallback(Listener callback) {
        this.callback = callback;
    }

    public final void setHandler(Listener handler) {
        this.handler = handler;
    }

    public final Widget getParent() {
        return parent;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    final boolean isFocusable() {
        return focusable;
    }

    public final boolean isFocused() {
        return parent != null && parent.focus == this;
    }

    /** Asks for a repaint. */
    public final void refresh() {
        if (Screen.current != null) {
            Screen.current.repaint();
        }
    }

    /**
     * Key input: type 0 is a press, 1 a release. Returns true if the key was used.
     */
    public boolean handleKey(short type, int keyCode, int gameAction) {
        return false;
    }

    Painter getSkin() {
        return parent != null ? parent.getSkin() : null;
    }

    protected void paint(Graphics g) {
        Painter p = painter != null ? painter : parent.getSkin();
        Rect clip = p.getItemArea(this);
        g.setClip(clip.x, clip.y, clip.width, clip.height);
        p.paintItem(g, clip, this);
    }

    /** Sends a command to the callback, or to the handler when there is no callback. */
    final void fire(int command, int keyCode, int gameAction) {
        Listener listener = callback != null ? callback : handler;
        if (listener != null) {
            listener.handleEvent(new Event(this, command, keyCode, gameAction));
        }
    }
}
