/*
 * Tracks which keys are down and which of five actions (up, down, left, right, fire) they produce,
 * fed by press and release events from a canvas. keyPressed and keyReleased update three shared
 * static stores: raw key bits, action bits, and a list of held key codes with no duplicates.
 * isActionKey maps each code to actions through keypad digits and the canvas's game actions.
 * clearKeys resets all three stores.
 */
package sk.minotra.keys;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import sk.minotra.Bits;

public final class KeyState {
    /**
     * Must be set before key events arrive, because isActionKey calls its getGameAction for every
     * code except the two soft keys.
     */
    public static Canvas canvas;
    private static int[] keyStates = new int[2];
    private static int[] directionStates;
    /**
     * Held key codes as Integer objects, kept so action bits can be rebuilt after a release.
     */
    private static Vector heldKeys = new Vector();

    static {
        KeyState.directionStates = new int[4];
    }

    public static void clearKeys() {
        Bits.clearAll(KeyState.keyStates);
        Bits.clearAll(KeyState.directionStates);
        KeyState.heldKeys.removeAllElements();
    }

    public static void keyPressed(int keyCode) {
        Bits.markKey(KeyState.keyStates, keyCode);
        // The contains check keeps one entry per key, so the replay in keyReleased does not grow
        // the list.
        if(!KeyState.heldKeys.contains(new Integer(keyCode))) {
            KeyState.heldKeys.addElement(new Integer(keyCode));
        }

        if(KeyState.isActionKey(1, keyCode)) {
            Bits.setBit(KeyState.directionStates, 1);
        }

        if(KeyState.isActionKey(2, keyCode)) {
            Bits.setBit(KeyState.directionStates, 2);
        }

        if(KeyState.isActionKey(3, keyCode)) {
            Bits.setBit(KeyState.directionStates, 3);
        }

        if(KeyState.isActionKey(4, keyCode)) {
            Bits.setBit(KeyState.directionStates, 4);
        }

        if(KeyState.isActionKey(5, keyCode)) {
            Bits.setBit(KeyState.directionStates, 5);
        }
    }

    public static void keyReleased(int keyCode) {
        Bits.clearBit(KeyState.keyStates, keyCode);
        KeyState.heldKeys.removeElement(new Integer(keyCode));
        if(KeyState.isActionKey(1, keyCode)) {
            Bits.clearBit(KeyState.directionStates, 1);
        }

        if(KeyState.isActionKey(2, keyCode)) {
            Bits.clearBit(KeyState.directionStates, 2);
        }

        if(KeyState.isActionKey(3, keyCode)) {
            Bits.clearBit(KeyState.directionStates, 3);
        }

        if(KeyState.isActionKey(4, keyCode)) {
            Bits.clearBit(KeyState.directionStates, 4);
        }

        if(KeyState.isActionKey(5, keyCode)) {
            Bits.clearBit(KeyState.directionStates, 5);
        }

        // A key still held keeps its actions.
        for(int i = 0; i < KeyState.heldKeys.size(); i++) {
            // Example: with '1' and '2' held, releasing '2' clears the up bit, then replaying '1'
            // sets up and left again.
            KeyState.keyPressed(((Integer) KeyState.heldKeys.elementAt(i)).intValue());
        }
    }

    public static boolean isFireHeld() {
        // Reads only the raw code of the '5' key; a key mapped to the FIRE game action shows up
        // through isDirectionHeld(5) instead.
        return Bits.isBitSet(KeyState.keyStates, '\u0035');
    }

    public static boolean isDirectionHeld(int direction) {
        return Bits.isBitSet(KeyState.directionStates, direction);
    }

    public static boolean isRightSoftKey(int keyCode) {
        // Comparing absolute values makes both -6 and 6 match.
        return Math.abs(keyCode) == Math.abs(-6) ? true : false;
    }

    public static boolean isLeftSoftKey(int keyCode) {
        return Math.abs(keyCode) == Math.abs(-7) ? true : false;
    }

    // Actions: 1 up, 2 down, 3 left, 4 right, 5 fire; matched by keypad digit or game action.
    public static boolean isActionKey(int action, int keyCode) {
        boolean result = false;
        // This sentinel equals no game-action constant, so a soft key can only match by digit
        // code, which it never equals.
        int gameAction = -9999;
        if(!KeyState.isRightSoftKey(keyCode) && !KeyState.isLeftSoftKey(keyCode)) {
            gameAction = KeyState.canvas.getGameAction(keyCode);
        }

        switch(action) {
        case 1: {
            // Corner digits count for two actions: '1' and '7' also match left, and '3' and '9'
            // also match right.
            if(keyCode == '1' || keyCode == '2' || keyCode == '3' || gameAction == Canvas.UP) {
                result = true;
            }
            break;
        }
        case 2: {
            if(keyCode == '7' || keyCode == '8' || keyCode == '9' || gameAction == Canvas.DOWN) {
                result = true;
            }
            break;
        }
        case 3: {
            if(keyCode == '1' || keyCode == '4' || keyCode == '7' || gameAction == Canvas.LEFT) {
                result = true;
            }
            break;
        }
        case 4: {
            if(keyCode == '3' || keyCode == '6' || keyCode == '9' || gameAction == Canvas.RIGHT) {
                result = true;
            }
            break;
        }
        case 5: {
            if(keyCode == '5' || gameAction == Canvas.FIRE) {
                result = true;
            }
        }
        }

        return result;
    }
}
