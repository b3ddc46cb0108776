/*
 * Tracks keyboard state as static data shared by all callers: a bit set of raw key codes, a Vector
 * of the keys currently down and a bit set of held actions numbered 1 to 5. isActionKey decides
 * which actions a code maps to, using the canvas's game actions plus digit keys, with a wider
 * digit layout when alternateKeymap is set. Releasing a key clears its bits and then replays every
 * key still down, so actions that other keys share are set again. clearKeys resets all three.
 */
package sk.minotra.input;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class KeyState {
    /**
     * Action bits 1 to 5, set and cleared through BitFlags.
     */
    private static int[] heldKeys = new int[4];
    /**
     * Raw key-code bits, passed to BitFlags.setKey and BitFlags.unset.
     */
    private static int[] pressedKeys = new int[2];
    /**
     * Integer codes of the keys currently down, each held at most once because onKeyPressed checks
     * contains first.
     */
    private static Vector downKeys = new Vector();
    public static boolean alternateKeymap = false;

    public static void clearKeys() {
        BitFlags.clear(pressedKeys);
        BitFlags.clear(heldKeys);
        downKeys.removeAllElements();
    }

    public static void onKeyPressed(int key) {
        BitFlags.setKey(pressedKeys, key);
        if (!downKeys.contains(new Integer(key))) {
            downKeys.addElement(new Integer(key));
        }
        // One key can set several actions; with alternateKeymap, KEY_NUM1 sets both 1 and 3.
        if (isActionKey(1, key)) {
            BitFlags.set(heldKeys, 1);
        }

        if (isActionKey(2, key)) {
            BitFlags.set(heldKeys, 2);
        }

        if (isActionKey(3, key)) {
            BitFlags.set(heldKeys, 3);
        }

        if (isActionKey(4, key)) {
            BitFlags.set(heldKeys, 4);
        }

        if (isActionKey(5, key)) {
            BitFlags.set(heldKeys, 5);
        }

    }

    /**
     * An action stays held while another key mapped to it is still down.
     */
    public static void onKeyReleased(int key) {
        BitFlags.unset(pressedKeys, key);
        downKeys.removeElement(new Integer(key));
        if (isActionKey(1, key)) {
            BitFlags.unset(heldKeys, 1);
        }

        if (isActionKey(2, key)) {
            BitFlags.unset(heldKeys, 2);
        }

        if (isActionKey(3, key)) {
            BitFlags.unset(heldKeys, 3);
        }

        if (isActionKey(4, key)) {
            BitFlags.unset(heldKeys, 4);
        }

        if (isActionKey(5, key)) {
            BitFlags.unset(heldKeys, 5);
        }

        // For example, in the default keymap with KEY_NUM2 and a key whose game action is UP both
        // down, releasing KEY_NUM2 clears action 1, and replaying the other key sets it again. The
        // replay also re-sets raw bits, and the contains check keeps it from adding duplicates.
        for (int i = 0; i < downKeys.size(); i++) {
            onKeyPressed(((Integer) downKeys.elementAt(i)).intValue());
        }
    }

    public static boolean isPressedThisFrame(int key) {
        return BitFlags.isSet(pressedKeys, key);
    }

    public static boolean isHeld(int key) {
        return BitFlags.isSet(heldKeys, key);
    }

    public static boolean isLeftSoftKey(int key) {
        // Math.abs lets both 113 and -113 count as the left soft key, and likewise 112 and -112
        // for the right.
        if (Math.abs(key) == Math.abs(113)) {
            return true;
        }

        return false;
    }

    public static boolean isRightSoftKey(int key) {
        if (Math.abs(key) == Math.abs(112)) {
            return true;
        }

        return false;
    }

    /**
     * ActionKey : 1 上，2 下，3 左，4 右，5 确定
     */
    public static boolean isActionKey(int action, int keyCode) {
        int gameAction = -9999;
        // Soft keys and the -9999 marker skip getGameAction, leaving gameAction at -9999, which
        // matches no Canvas game action; any other code needs canvas to be set.
        if (!isLeftSoftKey(keyCode) && !isRightSoftKey(keyCode) && keyCode != -9999) {
            gameAction = canvas.getGameAction(keyCode);
        }

        // In the alternate layout each corner digit counts for two directions, such as 9 for both
        // down and right, and 5 stays the only digit for action 5.
        if (alternateKeymap) {
            switch(action) {
            case 1:
                if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM2 && keyCode != Canvas.KEY_NUM3 && gameAction != Canvas.UP) {
                    return false;
                }

                return true;
            case 2:
                if (keyCode != Canvas.KEY_NUM7 && keyCode != Canvas.KEY_NUM8 && keyCode != Canvas.KEY_NUM9 && gameAction != Canvas.DOWN) {
                    return false;
                }

                return true;
            case 3:
                if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM4 && keyCode != Canvas.KEY_NUM7 && gameAction != Canvas.LEFT) {
                    return false;
                }

                return true;
            case 4:
                if (keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM6 && keyCode != Canvas.KEY_NUM9 && gameAction != Canvas.RIGHT) {
                    return false;
                }

                return true;
            case 5:
                if (keyCode != Canvas.KEY_NUM5 && gameAction != Canvas.FIRE) {
                    return false;
                }

                return true;
            default:
                return false;
            }
        } else {
            // The default layout uses only the digits 2, 8, 4, 6 and 5, besides the game actions.
            switch(action) {
            case 1:
                if (keyCode != Canvas.KEY_NUM2 && gameAction != Canvas.UP) {
                    return false;
                }

                return true;
            case 2:
                if (keyCode != Canvas.KEY_NUM8 && gameAction != Canvas.DOWN) {
                    return false;
                }

                return true;
            case 3:
                if (keyCode != Canvas.KEY_NUM4 && gameAction != Canvas.LEFT) {
                    return false;
                }

                return true;
            case 4:
                if (keyCode != Canvas.KEY_NUM6 && gameAction != Canvas.RIGHT) {
                    return false;
                }

                return true;
            case 5:
                if (keyCode != Canvas.KEY_NUM5 && gameAction != Canvas.FIRE) {
                    return false;
                }

                return true;
            default:
                // Actions outside 1 to 5 match in neither layout.
                return false;
            }
        }
    }

    /**
     * Set by MainCanvas's constructor and read by isActionKey.
     */
    public static Canvas canvas;
}
