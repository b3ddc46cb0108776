package sk.minotra.text;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * A PreparedText that keeps its whole text and draws it unscrolled.
 */
public class TextBox extends PreparedText
{
    private String text = "";

    public TextBox(GFont font)
    {
        super(font);
    }

    /**
     * Breaks the text into lines no wider than width.
     */
    public void setText(String text, int width)
    {
        this.text = text;
        prepareText(text, width);
    }

    public String getText()
    {
        return text;
    }

    public int getHeight()
    {
        return getTextHeight();
    }

    public void draw(Graphics g, Rectangle rect, int anchor)
    {
        drawText(g, rect, 0, anchor);
    }
}
