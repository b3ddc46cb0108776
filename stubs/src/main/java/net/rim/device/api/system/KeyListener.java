/*
 * Stand-in for the BlackBerry API interface of the same name, written from its callers so the
 * program runs off a BlackBerry. No platform calls it here; MIDP key events reach the canvas.
 */
package net.rim.device.api.system;

public interface KeyListener {
    public boolean keyChar(char key, int status, int time);

    public boolean keyDown(int keycode, int time);

    public boolean keyRepeat(int keycode, int time);

    public boolean keyStatus(int keycode, int time);

    public boolean keyUp(int keycode, int time);
}
