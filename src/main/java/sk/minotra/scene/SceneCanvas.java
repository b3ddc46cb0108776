package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

/**
 * The game's screen: its panels are put in and taken out at a place in the painting and focus
 * order.
 */
public class SceneCanvas extends Screen
{
	public SceneCanvas(Renderer renderer, Graphics graphics)
	{
		super(renderer, graphics);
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
}
