package sk.minotra.input;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import sk.minotra.BitArray;

public final class KeyHandler {
	public static Canvas canvas;
	
	/** Holds the states of actions as bits.
	 *<p>
	 * Several actions may share the same key, so pressing one key
	 * can activate all of those actions at once.
	 */
	private static int[] actionStates = new int[4];
	
	private static int[] keyStates = new int[2];

	/** Key codes held now, as Integers: the store above cannot hold negative codes. */
	private static Vector heldKeys = new Vector();

	public static void reset() {
		BitArray.clearAll(keyStates);
		BitArray.clearAll(actionStates);
		heldKeys.removeAllElements();
	}

	public static void keyPressed(int keyCode) {
		BitArray.markBit(keyStates, keyCode);
		if(!heldKeys.contains(new Integer(keyCode)))
			heldKeys.addElement(new Integer(keyCode));

		// The checks are independent rather than else-if because one key can match several
		// actions: key 1 sets both up (1) and left (3).
		if(matchesAction(1, keyCode))
			BitArray.setBit(actionStates, 1);
		if(matchesAction(2, keyCode))
			BitArray.setBit(actionStates, 2);
		if(matchesAction(3, keyCode))
			BitArray.setBit(actionStates, 3);
		if(matchesAction(4, keyCode))
			BitArray.setBit(actionStates, 4);
		if(matchesAction(5, keyCode))
			BitArray.setBit(actionStates, 5);
	}

	public static void keyReleased(int keyCode) {
		BitArray.clearBit(keyStates, keyCode);
		heldKeys.removeElement(new Integer(keyCode));
		
		if(matchesAction(1, keyCode))
			BitArray.clearBit(actionStates, 1);
		if(matchesAction(2, keyCode))
			BitArray.clearBit(actionStates, 2);
		if(matchesAction(3, keyCode))
			BitArray.clearBit(actionStates, 3);
		if(matchesAction(4, keyCode))
			BitArray.clearBit(actionStates, 4);
		if(matchesAction(5, keyCode))
			BitArray.clearBit(actionStates, 5);
		// A key still held keeps its actions.
		for(int i = 0; i < heldKeys.size(); i++)
			keyPressed(((Integer) heldKeys.elementAt(i)).intValue());
	}

	public static boolean isKeyDown(int keyCode) {
		return BitArray.isBitSet(keyStates, keyCode);
	}

	public static boolean isActionDown(int action) {
		return BitArray.isBitSet(actionStates, action);
	}

	public static boolean isSoftKeyLeft(int keyCode) {
		// Comparing absolute values treats both -6 and 6 as the left soft key.
		return (Math.abs(keyCode) == Math.abs(-6) ? true : false);
	}

	public static boolean isSoftKeyRight(int keyCode) {
		return (Math.abs(keyCode) == Math.abs(-7) ? true : false);
	}

	/** Checks if specified key code is bound to the given action:
	 * <ul>
	 * <li>1 (up) - game action up or keys 1, 2, 3</li>
	 * <li>2 (down) - game action down or keys 7, 8, 9</li>
	 * <li>3 (left) - game action left or keys 1, 4, 7</li>
	 * <li>4 (right) - game action right or keys 3, 6, 9</li>
	 * <li>5 (fire) - game action fire or key 5</li>
	 * </ul>
	 * Soft keys are not translated to game actions.
	 */
	public static boolean matchesAction(int action, int keyCode) {
		// Soft keys get a game action of -9999, so getGameAction is never asked about them. The
		// canvas must be assigned before any key event reaches here.
		int gameAction = (isSoftKeyLeft(keyCode) || isSoftKeyRight(keyCode) ? -9999 : canvas.getGameAction(keyCode));
		
		switch(action) {
			case 1:
				return (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM2 ||
						keyCode == Canvas.KEY_NUM3 || gameAction == Canvas.UP ? true : false);

			case 2:
				return (keyCode == Canvas.KEY_NUM7 || keyCode == Canvas.KEY_NUM8 ||
						keyCode == Canvas.KEY_NUM9 || gameAction == Canvas.DOWN ? true : false);
				
			case 3:
				return (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM4 ||
						keyCode == Canvas.KEY_NUM7 || gameAction == Canvas.LEFT ? true : false);
			
			case 4:
				return (keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM6 ||
						keyCode == Canvas.KEY_NUM9 || gameAction == Canvas.RIGHT ? true : false);
				
			case 5:
				return (keyCode == Canvas.KEY_NUM5 || gameAction == Canvas.FIRE ? true : false);
			
			default:
				return false;
		}
	}
}
