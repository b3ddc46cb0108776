package sk.minotra.font;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A font drawn from one image strip: the glyphs stand side by side in the order of the character
 * list, each as wide as its entry in the width table, and as high as the image. A character that
 * is not in the list is looked up in upper case, and otherwise leaves a gap as wide as a space.
 */
public class BitmapFont
{
	private Image image;
	private char[] chars;
	private short[] widths;
	private int[] offsets;
	private int spacing;
	private int spaceWidth;

	/**
	 * spacing is added after every character; spaceWidth is the advance of a space and of any
	 * character the font does not have.
	 */
	public BitmapFont(Image image, char[] chars, short[] widths, int spacing, int spaceWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.spacing = spacing;
		this.spaceWidth = spaceWidth;
		offsets = new int[widths.length];
		for (int i = 1; i < widths.length; i++) {
			offsets[i] = offsets[i - 1] + widths[i - 1];
		}
	}

	public int getHeight() {
		return image.getHeight();
	}

	/**
	 * The glyph index of c, or -1.
	 */
	private int indexOf(char c) {
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < chars.length && i < widths.length; i++) {
				if (chars[i] == c) {
					return i;
				}
			}
			c = Character.toUpperCase(c);
		}
		return -1;
	}

	private int charWidth(char c) {
		int i = indexOf(c);
		return (i < 0 ? spaceWidth : widths[i]) + spacing;
	}

	public int charsWidth(char[] text) {
		int width = 0;
		for (int i = 0; i < text.length; i++) {
			width += charWidth(text[i]);
		}
		return width;
	}

	public int stringWidth(String text) {
		return charsWidth(text.toCharArray());
	}

	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		drawChars(g, text.toCharArray(), x, y, anchor);
	}

	/**
	 * The anchor places the whole line like Graphics.drawString does: LEFT, HCENTER or RIGHT, and
	 * TOP, VCENTER or BOTTOM.
	 */
	public void drawChars(Graphics g, char[] text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= charsWidth(text) >> 1;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= charsWidth(text);
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= getHeight() >> 1;
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			y -= getHeight();
		}
		for (int i = 0; i < text.length; i++) {
			int glyph = indexOf(text[i]);
			if (glyph >= 0 && widths[glyph] > 0) {
				g.drawRegion(image, offsets[glyph], 0, widths[glyph], getHeight(), Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
			}
			x += charWidth(text[i]);
		}
	}
}
