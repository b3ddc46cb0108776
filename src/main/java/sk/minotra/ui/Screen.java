package sk.minotra.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas that shows one form with a stack of dialogs over it. Keys go to the top one; a tick
 * (command 7) goes to it ten times a second.
 */
public final class Screen extends Canvas implements Runnable {
    public static int WIDTH;
    public static int HEIGHT;
    /** The select key: releasing it sends command 17 with this key code. */
    public static final int FIRE_KEY = -5;
    /** The screen in use; its loop ticks while it stays so, and ends once this is cleared. */
    public static Screen current = null;

    private Painter skin;
    private Form form = null;
    private Vector dialogs = new Vector();
    private Image image;
    private Graphics buffer;
    /** The form or dialog a key was pressed on; a release elsewhere is dropped. */
    private Form pressed = null;

    public Screen(Painter skin) {
        this.skin = skin;
        setFullScreenMode(true);
        WIDTH = getWidth();
        HEIGHT = getHeight();
        image = Image.createImage(WIDTH, HEIGHT);
        buffer = image.getGraphics();
        current = this;
        new Thread(this).start();
    }

    public final Screen getTheme() {
        return this;
    }

    /** The painter of the widgets that have none of their own. */
    public final Painter getSkin() {
        return skin;
    }

    public final Image getImage() {
        return image;
    }

    public final Graphics getBuffer() {
        return buffer;
    }

    public final Form createForm(Painter painter) {
        return new Form(painter, skin);
    }

    /** A dialog goes on top; a form replaces the form and closes every dialog. */
    public final synchronized void show(Form shown) {
        if (shown instanceof Dialog) {
            dialogs.addElement(shown);
            shown.fire(1, 0, 0);
        } else {
            closeAll();
            form = shown;
        }
        repaint();
    }

    public final synchronized void back() {
        if (dialogs.size() > 0) {
            Dialog dialog = (Dialog) dialogs.lastElement();
            dialogs.removeElement(dialog);
            dialog.fire(3, 0, 0);
        }
        repaint();
    }

    public final synchronized void closeAll() {
        while (dialogs.size() > 0) {
            back();
        }
    }

    public final synchronized Dialog findDialog(int id) {
        for (int i = 0; i < dialogs.size(); i++) {
            if (((Dialog) dialogs.elementAt(i)).getId() == id) {
                return (Dialog) dialogs.elementAt(i);
            }
        }
        return null;
    }

    /** The top dialog, or null when the form has the keys. */
    public final synchronized Dialog getFocus() {
        return dialogs.size() > 0 ? (Dialog) dialogs.lastElement() : null;
    }

    private Form top() {
        return dialogs.size() > 0 ? (Form) dialogs.lastElement() : form;
    }

    private synchronized void key(short type, int keyCode) {
        Form top = top();
        if (type == 0) {
            pressed = top;
        }
        if (top == null || top != pressed) {
            return;
        }
        int action = 0;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
        }
        if (keyCode == -6 || keyCode == -7) {
            if (type == 0) {
                top.fire(keyCode == -6 ? 8 : 10, keyCode, action);
            }
        } else if (!top.handleKey(type, keyCode, action)) {
            (top.focus != null ? top.focus : top).fire(type == 0 ? 16 : 17, keyCode, action);
        }
        repaint();
    }

    protected final void keyPressed(int keyCode) {
        key((short) 0, keyCode);
    }

    protected final void keyReleased(int keyCode) {
        key((short) 1, keyCode);
    }

    /** A tap on a focusable button of the top form or dialog presses it. */
    protected final synchronized void pointerPressed(int x, int y) {
        Button button = top() == null ? null : top().buttonAt(x, y);
        if (button != null) {
            button.fire(0, 0, 0);
            repaint();
        }
    }

    protected final void showNotify() {
        notifyForm(19);
    }

    protected final void hideNotify() {
        notifyForm(20);
    }

    private synchronized void notifyForm(int command) {
        if (form != null) {
            form.fire(command, 0, 0);
        }
    }

    protected final synchronized void paint(Graphics g) {
        if (form != null) {
            form.paint(buffer);
        }
        for (int i = 0; i < dialogs.size(); i++) {
            ((Dialog) dialogs.elementAt(i)).paint(buffer);
        }
        g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public final void run() {
        while (current == this) {
            synchronized (this) {
                Form top = top();
                if (top != null) {
                    top.fire(7, 0, 0);
                }
            }
            repaint();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
        }
    }
}
