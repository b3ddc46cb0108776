/*
 * Turns raw key codes from the static canvas into five actions and tracks which are active.
 * keyPressed records the key, then for each action 1 to 5 accepted by matchesAction passes it to
 * IntArrays on actions; keyReleased undoes this and replays keyPressed for every key still in
 * heldKeys. canvas must be set before any key event, since matchesAction calls its getGameAction.
 * All state is static and shared.
 */
package sk.minotra.keys;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class KeyHandler {
	public static Canvas canvas;

	private static int pressed[] = new int[2];
	private static int actions[] = new int[4];
	/**
	 * Each held key appears at most once, as the contains check in keyPressed guards against
	 * duplicates.
	 */
	private static Vector heldKeys = new Vector();

	public static void clear() {
		IntArrays.clear(pressed);
		IntArrays.clear(actions);
		heldKeys.removeAllElements();
	}

	public static void keyPressed(int key) {
		IntArrays.insert(pressed, key);
		if (!heldKeys.contains(new Integer(key))) heldKeys.addElement(new Integer(key));

		if (matchesAction(1, key)) IntArrays.add(actions, 1);

		if (matchesAction(2, key)) IntArrays
				.add(actions, 2);

		if (matchesAction(3, key)) IntArrays
				.add(actions, 3);

		if (matchesAction(4, key)) IntArrays.add(actions,
				4);

		if (matchesAction(5, key)) IntArrays.add(actions,
				5);
	}

	/**
	 * The replay restores actions shared with keys still down: holding 1 and 2 then releasing 2
	 * removes action 1, and replaying key 1 restores actions 1 and 3.
	 */
	public static void keyReleased(int key) {
		IntArrays.remove(pressed, key);
		heldKeys.removeElement(new Integer(key));

		if (matchesAction(1, key)) IntArrays.remove(actions, 1);

		if (matchesAction(2, key)) IntArrays
				.remove(actions, 2);

		if (matchesAction(3, key)) IntArrays
				.remove(actions, 3);

		if (matchesAction(4, key)) IntArrays.remove(actions,
				4);

		if (matchesAction(5, key)) IntArrays.remove(actions,
				5);

		// A key still held keeps its actions.
		for (int i = 0; i < heldKeys.size(); i++) keyPressed(((Integer) heldKeys.elementAt(i)).intValue());
	}

	public static boolean isHeld(int action) {
		return IntArrays.contains(actions, action);
	}

	/**
	 * Absolute values are compared, so both -21 and 21 count as the left soft key.
	 */
	public static boolean isLeftSoftKey(int key) {
		if (Math.abs(key) == Math.abs(-21)) return true;

		return false;
	}

	public static boolean isRightSoftKey(int key) {
		if (Math.abs(key) == Math.abs(-22)) return true;

		return false;
	}

    // Actions: 1 up, 2 down, 3 left, 4 right, 5 select.
    // Soft keys are not passed to getGameAction.
    public static boolean matchesAction(int action, int keyCode) {
        boolean ret = false;
        int gameAction = -9999;
        // For soft keys gameAction stays -9999, which equals none of the Canvas game action
        // constants.
        if (!isLeftSoftKey(keyCode) && !isRightSoftKey(keyCode)) {
            gameAction = canvas.getGameAction(keyCode);
        }
        // An action outside 1 to 5 leaves ret false.
        switch (action) {
            case 1:
                // Keys 1, 3, 7 and 9 each match two actions, so key 1 is both up and left.
                ret = keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || gameAction == Canvas.UP;
                break;
            case 2:
                ret = keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9 || gameAction == Canvas.DOWN;
                break;
            case 3:
                ret = keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM7 || gameAction == Canvas.LEFT;
                break;
            case 4:
                ret = keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM9 || gameAction == Canvas.RIGHT;
                break;
            case 5:
                ret = keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE;
                break;
        }
        return ret;
    }
}
