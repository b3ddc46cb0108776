/*
 * Sizes and paints a button from its LayerGroup content. measure adds the skin's two end frames to
 * the text width, and paint tiles the skin across the bounds and then centres the text on top. The
 * focused skin and font replace the normal ones only while isShowing() is true and they have been
 * set.
 */
package sk.minotra.gui.painters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a button: a skin of three frames (left, middle repeated, right) and its text centred,
 * in the focused skin and font while it has the focus.
 */
public class ButtonPainter extends Painter
{
	private Sprite skin, focusedSkin;
	private GFont font, focusedFont;
	private int textColor, focusedTextColor;

	public final void setSkin(Sprite skin)
	{
		this.skin = skin;
	}

	public final void setFocusedSkin(Sprite skin)
	{
		this.focusedSkin = skin;
	}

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

	/** The size the button's text and skin need. */
	public final Rect measure(LayerGroup button)
	{
		// font and the content must be set before measuring; text 40 wide, a font 10 high and an
		// 8x12 skin give 56 by 12.
		int w = font.stringWidth(button.getContent().toString().toCharArray()), h = font.getHeight();
		if(skin != null)
		{
			w += 2 * skin.getWidth();
			h = Math.max(h, skin.getHeight());
		}
		return new Rect(0, 0, w, h);
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		boolean focused = source.isShowing();
		Sprite s = focused && focusedSkin != null ? focusedSkin : skin;
		GFont f = focused && focusedFont != null ? focusedFont : font;
		Rect b = source.getBounds();
		if(s != null)
		{
			for(int x = b.x; x < b.x + b.width; x += s.getWidth())
			{
				g.setClip(clip.x, clip.y, clip.width, clip.height);
				// The clip is reset for each tile and then narrowed to what remains of the bounds,
				// so the last tile is cut at the right edge.
				g.clipRect(x, b.y, b.x + b.width - x, b.height);
				// Bounds 30 wide with 8-wide frames: x 0, 8, 16, 24 take frames 0, 1, 1, 2.
				s.setFrame(x == b.x ? 0 : (x + s.getWidth() >= b.x + b.width ? 2 : 1));
				s.setPosition(x, b.y);
				s.paint(g);
			}
		}
		Object text = ((LayerGroup)source).getContent();
		if(text == null || f == null) return;
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		f.drawString(g, text.toString().toCharArray(), b.x + b.width / 2, b.y + (b.height - f.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
