/*
 * Paints a LayerGroup's content inside the given clip: first an optional fill over the node's
 * bounds, then an image or sprite at its top-left corner, or otherwise the content's text in the
 * set colour.
 */
package sk.minotra.scene.render;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;

/**
 * Paints a node's image or sprite at its position, on a fill of the background colour unless
 * that is -1.
 */
public class ObjectLayer extends Painter
{
	/**
	 * A value of -1 turns a colour off: no fill, and no text for content that is neither an image
	 * nor a sprite.
	 */
	private int color = -1, backgroundColor = -1;

	public final void setColor(int color)
	{
		this.color = color;
	}

	public final void setBackgroundColor(int color)
	{
		this.backgroundColor = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		Rect b = source.getBounds();
		// Both the fill and the content are cut to the clip, which may be smaller than the bounds.
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		if(backgroundColor != -1)
		{
			g.setColor(backgroundColor);
			g.fillRect(b.x, b.y, b.width, b.height);
		}
		// Nodes other than LayerGroup, and empty ones, get only the fill.
		Object content = source instanceof LayerGroup ? ((LayerGroup)source).getContent() : null;
		if(content instanceof Image) g.drawImage((Image)content, b.x, b.y, Graphics.TOP | Graphics.LEFT);
		else if(content instanceof Sprite)
		{
			((Sprite)content).setPosition(b.x, b.y);
			((Sprite)content).paint(g);
		}
		else if(content != null && color != -1)
		{
			g.setColor(color);
			g.drawString(content.toString(), b.x, b.y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
