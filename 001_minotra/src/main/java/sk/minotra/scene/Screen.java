package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the canvas stack: a node group with a left and a right button that the soft keys
 * press. The buttons are children of the screen as well.
 */
public class Screen extends NodeGroup
{
	private SceneNode leftButton, rightButton;

	public Screen(Renderer renderer, Graphics graphics)
	{
		super(renderer, graphics);
	}

	public final void setLeftButton(SceneNode button)
	{
		leftButton = button;
	}

	public final void setRightButton(SceneNode button)
	{
		rightButton = button;
	}

	public final SceneNode getLeftButton()
	{
		return leftButton;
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

	public final SceneNode getRightButton()
	{
		return rightButton;
	}
}
