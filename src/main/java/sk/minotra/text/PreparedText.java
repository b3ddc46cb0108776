package sk.minotra.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * Text broken into lines that fit a width, drawn in a GFont. Without a GFont (null) the system
 * font measures and draws it.
 */
public class PreparedText {
    private GFont font;
    private Vector lines = new Vector();
    private int lineHeightCorrection = 0;

    public PreparedText(GFont font) {
        this.font = font;
    }

    /**
     * Breaks at '\n' and between words, so that each line fits the width. A word wider than the
     * width stands on a line of its own.
     */
    public void prepareText(String text, int width) {
        lines.removeAllElements();
        int start = 0;
        while (true) {
            int end = text.indexOf('\n', start);
            String paragraph = end == -1 ? text.substring(start) : text.substring(start, end);
            breakParagraph(paragraph, width);
            if (end == -1)
                break;
            start = end + 1;
        }
    }

    private void breakParagraph(String paragraph, int width) {
        String line = "";
        int start = 0;
        while (start <= paragraph.length()) {
            int end = paragraph.indexOf(' ', start);
            if (end == -1)
                end = paragraph.length();
            String word = paragraph.substring(start, end);
            String joined = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && stringWidth(joined) > width) {
                lines.addElement(line);
                line = word;
            } else {
                line = joined;
            }
            start = end + 1;
        }
        lines.addElement(line);
    }

    private int stringWidth(String s) {
        if (font == null)
            return Font.getDefaultFont().stringWidth(s);
        return font.stringWidth(s.toCharArray());
    }

    private int getLineHeight() {
        int height = font == null ? Font.getDefaultFont().getHeight() : font.getHeight();
        return height + lineHeightCorrection;
    }

    public void setLineHeightCorrection(int correction) {
        lineHeightCorrection = correction;
    }

    public String getText(int line) {
        return (String) lines.elementAt(line);
    }

    public int getTextLines() {
        return lines.size();
    }

    public int getTextHeight() {
        return lines.size() * getLineHeight();
    }

    /**
     * Draws the lines inside rect, clipped to it. The vertical part of anchor (TOP, VCENTER or
     * BOTTOM) places the block of lines, the horizontal part places each line; offsetY moves the
     * block up, as scrolling does.
     */
    public void drawText(Graphics g, Rectangle rect, int offsetY, int anchor) {
        int y = rect.y;
        if ((anchor & Graphics.VCENTER) != 0) {
            y = rect.getCenterY() - (getTextHeight() >> 1);
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y = rect.getBottom() - getTextHeight();
        }
        y -= offsetY;
        int x = rect.getCenterX();
        int lineAnchor = Graphics.TOP | Graphics.HCENTER;
        if ((anchor & Graphics.LEFT) != 0) {
            x = rect.x;
            lineAnchor = Graphics.TOP | Graphics.LEFT;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x = rect.getRight();
            lineAnchor = Graphics.TOP | Graphics.RIGHT;
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(rect.x, rect.y, rect.width, rect.height);
        if (font == null)
            g.setFont(Font.getDefaultFont());
        for (int i = 0; i < lines.size(); i++, y += getLineHeight()) {
            if (y + getLineHeight() < rect.y || y > rect.getBottom())
                continue;
            if (font == null) {
                g.drawString(getText(i), x, y, lineAnchor);
            } else {
                font.drawString(g, getText(i).toCharArray(), x, y, lineAnchor);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
