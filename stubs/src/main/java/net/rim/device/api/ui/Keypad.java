/*
 * Stand-in for the BlackBerry keypad helper, written from its callers. A key code carries its
 * character in its upper 16 bits.
 */
package net.rim.device.api.ui;

public final class Keypad {
    public static final char KEY_ESCAPE = 27;

    public static char key(int keycode) {
        return (char) (keycode >>> 16);
    }
}
