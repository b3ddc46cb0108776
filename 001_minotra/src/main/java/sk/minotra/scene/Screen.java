package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the canvas stack: a node group whose left and right buttons the soft keys press.
 * The buttons are children of the screen as well.
 */
public class Screen extends NodeGroup
{
	public static final int KEY_SOFT_LEFT = -6, KEY_SOFT_RIGHT = -7;
	private InteractiveNode leftButton, rightButton;

	public Screen(Renderer renderer, Graphics graphics)
	{
		super(renderer, graphics);
	}

	public final void setLeftButton(InteractiveNode button)
	{
		leftButton = button;
	}

	public final void setRightButton(InteractiveNode button)
	{
		rightButton = button;
	}

	/**
	 * Adds a child at a place in the painting and focus order.
	 */
	public final void insert(int index, SceneNode n)
	{
		addChild(n);
		children.removeElement(n);
		children.insertElementAt(n, Math.min(index, children.size()));
	}

	public boolean handleKey(short keyType, int keyCode, int gameAction)
	{
		InteractiveNode button = keyCode == KEY_SOFT_LEFT ? leftButton : keyCode == KEY_SOFT_RIGHT ? rightButton : null;
		if(button != null)
		{
			if(keyType == 0) button.sendEvent(button.getEventListener(), (short)0);
			return true;
		}
		return super.handleKey(keyType, keyCode, gameAction);
	}
}
