package sk.minotra.ui.widgets.skins;

import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;
import sk.minotra.ui.paint.BackgroundPainter;
import sk.minotra.ui.paint.FontStyle;

/**
 * The look of a question dialog: its background, with a white panel for the question and the
 * buttons, and the styles of its texts.
 */
public class DialogSkin extends Painter
{
	private BackgroundPainter background;
	private FontStyle titleStyle, textStyle, buttonStyle;

	public final void setBackground(BackgroundPainter background)
	{
		this.background = background;
	}

	public final void setTitleStyle(FontStyle style)
	{
		titleStyle = style;
	}

	public final void setTextStyle(FontStyle style)
	{
		textStyle = style;
	}

	public final void setButtonStyle(FontStyle style)
	{
		buttonStyle = style;
	}

	public final FontStyle getTextStyle()
	{
		return textStyle;
	}

	public final FontStyle getButtonStyle()
	{
		return buttonStyle;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		background.paint(g, clip, source);
		Rect b = source.getBounds();
		g.setColor(0xFFFFFF);
		g.fillRect(b.x + b.width / 10, b.y + b.height / 4, b.width - b.width / 5, b.height / 2);
	}
}
