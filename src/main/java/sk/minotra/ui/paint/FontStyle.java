/*
 * Draws a node's content as one line of text in the chosen font and colour, centred in its bounds,
 * and frames the node when isShowing is true.
 */
package sk.minotra.ui.paint;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a node's text centred in a device font; a focused node is framed.
 */
public class FontStyle extends Painter
{
	private Font font = Font.getDefaultFont();
	private int color;

	public final void setFont(Font font)
	{
		this.font = font;
	}

	public final void setColor(int color)
	{
		this.color = color;
	}

	public final Font getFont()
	{
		return font;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		Rect b = source.getBounds();
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		g.setColor(color);
		g.setFont(font);
		// The source must be a LayerGroup with content. The text top sits half the spare height
		// down: bounds 40 high with a 14 px font give b.y + 13.
		g.drawString(((LayerGroup)source).getContent().toString(), b.x + b.width / 2, b.y + (b.height - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
		// One pixel less in width and height keeps the right and bottom lines inside the bounds.
		if(source.isShowing()) g.drawRect(b.x, b.y, b.width - 1, b.height - 1);
	}
}
