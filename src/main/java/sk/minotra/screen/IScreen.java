package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on the canvas's stack.
 */
public interface IScreen {
    /** Loads what the screen needs, before it is first updated or painted. */
    public void beforeShow();

    /** Frees what beforeShow loaded, once the screen leaves the stack. */
    public void afterHide();

    public void beforeInteruption();

    public void afterInteruption();

    public void update(long deltaTime);

    public void paint(Graphics g);

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void pointerPressed(int x, int y);

    public void pointerDragged(int x, int y);

    public void pointerReleased(int x, int y);
}
