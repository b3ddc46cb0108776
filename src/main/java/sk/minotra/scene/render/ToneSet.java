/*
 * Draws a LayerGroup node's content as text in a bitmap font, with its top-left corner at the
 * node's position. The font must be set before paint draws anything.
 */
package sk.minotra.scene.render;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;

/**
 * Paints a node's text in a bitmap font at its position.
 */
public class ToneSet extends Painter
{
	private GFont font;
	private int color;

	public final void setFont(GFont font)
	{
		this.font = font;
	}

	public final void setColor(int color)
	{
		this.color = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		// The node must be a LayerGroup, or the cast throws ClassCastException.
		Object text = ((LayerGroup)source).getContent();
		// A null content or font returns before the clip is set.
		if(text == null || font == null) return;
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		font.drawString(g, text.toString().toCharArray(), source.getBounds().x, source.getBounds().y, Graphics.TOP | Graphics.LEFT);
	}
}
