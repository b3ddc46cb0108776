package sk.minotra.keys;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Class representing keypad buttons state.
 * Allows holding of multiple buttons simultaneously.
 * Number keys and Canvas game actions are mapped internally
 * into virtual key groups.
 */
public final class Keys {

	/**
	 * Canvas should be set to be able
	 * to resolve key codes into game actions.
	 */
	public static Canvas canvas;

	/**
	 * Group indexes 1 to 5 are used as bit indexes here.
	 */
	private static int[] groupStates = new int[4];
	
	private static int[] keyStates = new int[2];

	/**
	 * Key codes currently held, as Integer objects.
	 */
	private static Vector heldKeys = new Vector();
	
	/**
	 * Reset all keys to not held
	 */
	public static void clear() {
			IntBitUtil.clearAll(keyStates);
			IntBitUtil.clearAll(groupStates);
			heldKeys.removeAllElements();
	}
	
	/**
	 * Flag a key as being held/pressed
	 */
	public static void pressKey(int keyCode) {
			IntBitUtil.setKeyBit(keyStates, keyCode);
			if (!heldKeys.contains(new Integer(keyCode))) {
				heldKeys.addElement(new Integer(keyCode));
			}
			// One key can set several groups: KEY_NUM1 sets groups 1 and 3, KEY_NUM9 sets groups 2
			// and 4.
			if (isInGroup(1, keyCode)) {
				IntBitUtil.setBit(groupStates, 1);
			}
			if (isInGroup(2, keyCode)) {
				IntBitUtil.setBit(groupStates, 2);
			}
			if (isInGroup(3, keyCode)) {
				IntBitUtil.setBit(groupStates, 3);
			}
			if (isInGroup(4, keyCode)) {
				IntBitUtil.setBit(groupStates, 4);
			}
			if (isInGroup(5, keyCode)) {
				IntBitUtil.setBit(groupStates, 5);
			}
	}

	/**
	 * Flag a key as being released
	 */
	public static void releaseKey(int keyCode) {
			IntBitUtil.clearBit(keyStates, keyCode);
			heldKeys.removeElement(new Integer(keyCode));
			if (isInGroup(1, keyCode) && !isGroupStillHeld(1)) {
				IntBitUtil.clearBit(groupStates, 1);
			}
			if (isInGroup(2, keyCode) && !isGroupStillHeld(2)) {
				IntBitUtil.clearBit(groupStates, 2);
			}
			if (isInGroup(3, keyCode) && !isGroupStillHeld(3)) {
				IntBitUtil.clearBit(groupStates, 3);
			}
			if (isInGroup(4, keyCode) && !isGroupStillHeld(4)) {
				IntBitUtil.clearBit(groupStates, 4);
			}
			if (isInGroup(5, keyCode) && !isGroupStillHeld(5)) {
				IntBitUtil.clearBit(groupStates, 5);
			}
	}

	private static boolean isGroupStillHeld(int group) {
			for (int i = 0; i < heldKeys.size(); i++) {
				if (isInGroup(group, ((Integer) heldKeys.elementAt(i)).intValue())) {
					return true;
				}
			}
			return false;
	}

	/**
	 * Check if a virtual key group is held/pressed.
	 * @param group defines a virtual key group index
	 */
	public static boolean isHeld(int group) {
			return IntBitUtil.isBitSet(groupStates, group);
	}

	/**
	 * Allows to test for the left soft key.
	 */
	public static boolean isSoftKeyLeft(int keyCode) {
		// Only the magnitude is compared, so a code of -10 or 10 both count as the left soft key.
		return Math.abs(keyCode) == Math.abs(-10);
	}

	/**
	 * Allows to test for the right soft key.
	 */
	public static boolean isSoftKeyRight(int keyCode) {
		return Math.abs(keyCode) == Math.abs(-11);
	}

	/**
	 * Tests if the key code belongs to a virtual key group.
	 * @param group defines a virtual key group index
	 * @param keyCode defines the key code to test
	 */
	public static boolean isInGroup(int group, int keyCode) {
			int gameAction = -9999;
			// Soft keys never reach getGameAction, so -9999 stays and only the number-key tests
			// can match them. Any other key code requires canvas to be set first, or this call
			// throws NullPointerException.
			if (!isSoftKeyLeft(keyCode) && !isSoftKeyRight(keyCode)) {
				gameAction = canvas.getGameAction(keyCode);
			}
			switch (group) {
				case 1:
					return keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM3 || gameAction == Canvas.UP;
				case 2:
					return keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM9 || gameAction == Canvas.DOWN;
				case 3:
					return keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM4 || keyCode == Canvas.KEY_NUM7 || gameAction == Canvas.LEFT;
				case 4:
					return keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM6 || keyCode == Canvas.KEY_NUM9 || gameAction == Canvas.RIGHT;
				case 5:
					return keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE;
				// Group numbers outside 1 to 5 never match any key.
				default:
					return false;
			}
		
	}
}
