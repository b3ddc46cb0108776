package sk.minotra.scene.render;

import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;

/**
 * The renderer of a panel's group: it paints nothing itself, its background node does.
 */
public class SceneBackground extends Painter
{
	public void paint(Graphics g, Rect clip, SceneNode source)
	{
	}

	/**
	 * The area a background node covers: the whole group.
	 */
	public final Rect getArea(NodeGroup group)
	{
		return new Rect(group.getBounds());
	}
}
