/*
 * Fills a node's bounds with one colour; the dialog and splash skins call it first as their
 * background.
 */
package sk.minotra.ui.paint;

import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Fills a node's area with one colour.
 */
public class BackgroundPainter extends Painter
{
	private int color;

	public final void setColor(int color)
	{
		this.color = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		Rect b = source.getBounds();
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		g.setColor(color);
		// The whole bounds are filled, but the clip set above keeps the fill inside the area being
		// repainted.
		g.fillRect(b.x, b.y, b.width, b.height);
	}
}
