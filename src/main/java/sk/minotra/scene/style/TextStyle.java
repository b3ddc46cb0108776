package sk.minotra.scene.style;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;

/**
 * Paints an InteractiveNode's value: an image at the node's top-left corner, or a string in the
 * font and foreground colour, over the background colour. -1 as a colour paints nothing. The
 * sprite is kept for renderers that draw with this style.
 */
public final class TextStyle extends FillLayer
{
	private Font font = Font.getDefaultFont();
	private int foreground = 0;
	private Sprite sprite = null;

	public final void setFont(Font font)
	{
		this.font = font;
	}

	public final Font getFont()
	{
		return font;
	}

	public final void setForeground(int color)
	{
		foreground = color;
	}

	public final void setBackground(int color)
	{
		setColor(color);
	}

	public final void setSprite(Sprite sprite)
	{
		this.sprite = sprite;
	}

	public final Sprite getSprite()
	{
		return sprite;
	}

	public final void paint(Graphics g, Rect clip, SceneNode source)
	{
		super.paint(g, clip, source);
		Object value = ((InteractiveNode)source).getValue();
		Rect b = source.getBounds();
		if(value instanceof Image)
		{
			g.drawImage((Image)value, b.x, b.y, Graphics.TOP | Graphics.LEFT);
		}
		else if(value instanceof String && foreground != -1)
		{
			g.setFont(font);
			g.setColor(foreground);
			g.drawString((String)value, b.x, b.y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
