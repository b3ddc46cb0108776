/*
 * Paints one list row from a LayerGroup's content text, centred horizontally at the top of its
 * bounds. While isShowing() is true, the row is first filled with the highlight colour and its
 * text is drawn in focusedFont.
 */
package sk.minotra.gui.painters;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a list item's text; the selected item on the highlight colour, in the focused font.
 */
public class ListPainter extends Painter
{
	private GFont font, focusedFont;
	private int textColor, focusedTextColor, highlightColor;

	public final void setFont(GFont font)
	{
		this.font = font;
	}

	public final void setFocusedFont(GFont font)
	{
		this.focusedFont = font;
	}

	public final void setTextColor(int color)
	{
		this.textColor = color;
	}

	public final void setFocusedTextColor(int color)
	{
		this.focusedTextColor = color;
	}

	public final void setHighlightColor(int color)
	{
		this.highlightColor = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		if(!(source instanceof LayerGroup)) return;
		Rect b = source.getBounds();
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		boolean focused = source.isShowing();
		if(focused)
		{
			g.setColor(highlightColor);
			// The fill comes before the text, so the text stays visible on top.
			g.fillRect(b.x, b.y, b.width, b.height);
		}
		// There is no fallback here, so focusedFont must be set as well as font, and the content
		// must be non-null.
		GFont f = focused ? focusedFont : font;
		f.drawString(g, ((LayerGroup)source).getContent().toString().toCharArray(), b.x + b.width / 2, b.y, Graphics.TOP | Graphics.HCENTER);
	}
}
