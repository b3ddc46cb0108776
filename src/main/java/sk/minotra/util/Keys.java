package sk.minotra.util;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps the keys that are held down and maps key codes to the actions 1 up, 2 down, 3 left,
 * 4 right and 5 fire. Any key code can be held, negative soft key codes, 27 and 4098 too.
 */
public class Keys {
    public static Canvas canvas;

    private static Vector pressedKeys = new Vector();

    /**
     * Set by the tennis screens: off while the match is paused, and no key held when the menu
     * shows. Nothing here reads them.
     */
    public static boolean active = true;
    public static boolean anyKeyDown = false;

    public static void keyPressed(int keyCode) {
        if (!isKeyPressed(keyCode)) {
            pressedKeys.addElement(new Integer(keyCode));
        }
    }

    public static void keyReleased(int keyCode) {
        pressedKeys.removeElement(new Integer(keyCode));
    }

    public static boolean isKeyPressed(int keyCode) {
        return pressedKeys.contains(new Integer(keyCode));
    }

    /**
     * True when one of the held keys generates the action.
     */
    public static boolean isActionPressed(int action) {
        for (int i = 0; i < pressedKeys.size(); i++) {
            if (isActionGeneratedByKey(action, ((Integer) pressedKeys.elementAt(i)).intValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keys 2, 8, 4, 6 and 5, or the canvas game action of the key. Soft keys make no action.
     */
    public static boolean isActionGeneratedByKey(int action, int keyCode) {
        int gameAction = 0;
        if (!isFKLeftCode(keyCode) && !isFKRightCode(keyCode)) {
            try {
                gameAction = canvas.getGameAction(keyCode);
            } catch (Exception e) {
                // a code the device does not know has no game action
            }
        }
        switch (action) {
            case 1:
                return keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP;
            case 2:
                return keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN;
            case 3:
                return keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT;
            case 4:
                return keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT;
            case 5:
                return keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE;
            default:
                return false;
        }
    }

    /**
     * The left soft key (-6) and the BlackBerry menu key 4098.
     */
    public static boolean isFKLeftCode(int keyCode) {
        return keyCode == -6 || keyCode == 4098;
    }

    /**
     * The right soft key (-7) and the back or escape key 27.
     */
    public static boolean isFKRightCode(int keyCode) {
        return keyCode == -7 || keyCode == 27;
    }

    public static void resetAllPressedKeysAndActions() {
        pressedKeys.removeAllElements();
    }
}
