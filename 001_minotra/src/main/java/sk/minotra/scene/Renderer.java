package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

/**
 * Paints a node. computeClip gives the area a group's children are painted in, measure the size
 * the renderer needs.
 */
public interface Renderer
{
	public void paint(Graphics g, Rect clip, SceneNode source);
	public Rect computeClip(SceneNode source);
	public Rect getContentBounds(SceneNode source);
}
