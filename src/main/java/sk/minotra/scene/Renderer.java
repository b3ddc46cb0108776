package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a node. Every node has one; several nodes may share it.
 */
public interface Renderer
{
	/** Paints source inside clip, which is already cut to the node's bounds. */
	public void paint(Graphics g, Rect clip, SceneNode source);

	/** The area a group's children may paint in. */
	public Rect computeClip(SceneNode source);

	/** The inner area of source left free for its content. */
	public Rect getContentBounds(SceneNode source);
}
