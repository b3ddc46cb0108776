package sk.minotra.text;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * A block of text broken into lines that fit a width, drawn in a region from a scroll offset.
 * A new line starts at every '\n' and before a word that would pass the width.
 */
public class TextScroller
{
	private GFont font;
	private Vector lines = new Vector();

	public TextScroller(GFont font) {
		this.font = font;
	}

	public void setFont(GFont font) {
		this.font = font;
	}

	public void setText(String text, int width) {
		lines.removeAllElements();
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			int pos = start;
			while (pos < end) {
				int space = text.indexOf(' ', pos + 1);
				int wordEnd = (space < 0 || space > end) ? end : space;
				String next = line + text.substring(pos, wordEnd);
				if (line.length() > 0 && font.stringWidth(next.toCharArray()) > width) {
					lines.addElement(line);
					next = text.substring(pos, wordEnd).trim();
				}
				line = next;
				pos = wordEnd;
			}
			lines.addElement(line);
			start = end + 1;
		}
	}

	public int getHeight() {
		return lines.size() * font.getHeight();
	}

	/**
	 * Draws the lines from scroll pixels down the text, aligned in the region by the horizontal
	 * part of anchor (LEFT, HCENTER or RIGHT). With clip set nothing is drawn outside the region.
	 */
	public void paint(Graphics g, Rectangle region, int scroll, int anchor, boolean clip) {
		int x = region.x;
		int align = Graphics.LEFT;
		if ((anchor & Graphics.HCENTER) != 0) {
			x += region.width >> 1;
			align = Graphics.HCENTER;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x += region.width;
			align = Graphics.RIGHT;
		}
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		if (clip) {
			g.clipRect(region.x, region.y, region.width, region.height);
		}
		for (int i = 0; i < lines.size(); i++) {
			font.drawString(g, ((String) lines.elementAt(i)).toCharArray(), x, region.y - scroll + i * font.getHeight(), align | Graphics.TOP);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
