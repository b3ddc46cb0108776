/*
 * Fills the clip with one colour. ColorLayer and TextStyle call this paint first, then draw on top
 * of it.
 */
package sk.minotra.scene.style;

import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

/**
 * Fills the node's bounds with one colour; -1 fills nothing.
 */
public class FillLayer implements Renderer
{
	private int color = -1;

	public final void setColor(int color)
	{
		this.color = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		// The clip is set before the -1 check, so subclasses draw inside it even when nothing is
		// filled.
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		if(color == -1) return;
		g.setColor(color);
		// Only the clip area is filled, not the node's whole bounds.
		g.fillRect(clip.x, clip.y, clip.width, clip.height);
	}

	public Rect computeClip(SceneNode source)
	{
		return new Rect(source.getBounds());
	}

	public Rect getContentBounds(SceneNode source)
	{
		return new Rect(source.getBounds());
	}
}
