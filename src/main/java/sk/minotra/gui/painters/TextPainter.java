/*
 * Draws a LayerGroup's content as a string in the device default font and textColor, at the
 * top-left of its bounds inside the given clip.
 */
package sk.minotra.gui.painters;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a line of text in the default font and the text colour.
 */
public class TextPainter extends Painter
{
	private int textColor;

	public final void setTextColor(int color)
	{
		this.textColor = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		// Other node types draw nothing; a LayerGroup's content must be non-null.
		if(!(source instanceof LayerGroup)) return;
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		g.setFont(Font.getDefaultFont());
		g.setColor(textColor);
		g.drawString(((LayerGroup)source).getContent().toString(), source.getBounds().x, source.getBounds().y, Graphics.TOP | Graphics.LEFT);
	}
}
