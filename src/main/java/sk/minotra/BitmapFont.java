package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font cut from one image: character i is the strip at offsets[i] of widths[i] pixels, the full
 * height of the image. Characters not in the table are left out; a space only moves on. The last
 * argument of the constructor is not used.
 */
final class BitmapFont {
    private Image image;
    private short[] codes;
    private short[] offsets;
    private byte[] widths;
    private int spacing;
    public int height;

    BitmapFont(Image image, short[] codes, short[] offsets, byte[] widths, int spacing, boolean flag) {
        this.image = image;
        this.codes = codes;
        this.offsets = offsets;
        this.widths = widths;
        this.spacing = spacing;
        height = image.getHeight();
    }

    private int indexOf(char c) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == c && c != 0) {
                return i;
            }
        }
        return -1;
    }

    public final int stringWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            int index = indexOf(text.charAt(i));
            if (index >= 0) {
                width += widths[index] + spacing;
            }
        }
        return width;
    }

    public final void drawString(Graphics g, int x, int y, String text) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        for (int i = 0; i < text.length(); i++) {
            int index = indexOf(text.charAt(i));
            if (index < 0) {
                continue;
            }
            if (text.charAt(i) != ' ') {
                g.setClip(clipX, clipY, clipWidth, clipHeight);
                g.clipRect(x, y, widths[index], height);
                g.drawImage(image, x - offsets[index], y, Graphics.TOP | Graphics.LEFT);
            }
            x += widths[index] + spacing;
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
