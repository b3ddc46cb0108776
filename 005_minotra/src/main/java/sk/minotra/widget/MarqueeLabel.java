/*
 * Shows one line of text on a background strip tiled across the screen width. Text that fits is
 * centred; otherwise it scrolls left as an endless ticker. setText picks the mode, scroll advances
 * it once per frame, and draw paints the strip and one or two copies of the text.
 */
package sk.minotra.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.font.BitmapFont;
import sk.minotra.util.Rect;

public final class MarqueeLabel implements Widget {
    
    private Image image;
    private BitmapFont font;
    private Rect bounds;
    private String text;
    private int offset;
    private int textWidth;
    private int speed;
    
    public MarqueeLabel(Image background, int y) {
        image = background;
        bounds = new Rect(0, y, MainCanvas.screenWidth, image.getHeight());
        font = null;
        text = null;
    }

    public final void setText(BitmapFont font, String text) {
        this.font = font;
        this.text = text;
        textWidth = font.stringWidth(text);
        // Text narrower than the strip stays centred. Otherwise it starts just off the right edge
        // and moves left by a step taken from the resource dimensions.
        if (textWidth < bounds.width) {
            speed = 0;
        } else {
            speed = -Resources.dimensions[1];
            offset = bounds.right();
        }
    }
    

    public final boolean scroll() {
        if (speed != 0) {
            offset += speed;
            // Once the text has fully left, it jumps to where the trailing copy was, half a strip
            // width behind. For example, width 240 and text 300 wide give a 120-pixel gap, so the
            // wrap is seamless.
            if (offset + textWidth < 0) {
                offset += textWidth + (bounds.width >> 1);
            }
            return true;
        }
        return false;
    }
    
    public final void draw(Graphics g) {    
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        for (int x = bounds.x; x < bounds.right(); x += image.getWidth()) {
            g.drawImage(image, x, bounds.y, Graphics.LEFT | Graphics.TOP);
        }
    
        if (text != null && font != null) {
            if (speed == 0) {
                font.drawString(g, text, bounds.centerX(), bounds.centerY(), Graphics.HCENTER | Graphics.VCENTER);
            } else {
                font.drawString(g, text, offset, bounds.centerY(), Graphics.LEFT | Graphics.VCENTER);
                // The trailing copy is drawn only once its start, half a strip width after the
                // text end, lies inside the strip.
                if (offset + textWidth < (bounds.width >> 1)) {
                    font.drawString(g, text, offset + textWidth + (bounds.width >> 1),
                        bounds.centerY(), Graphics.LEFT | Graphics.VCENTER);
                }
            }
        }
        // Restores a full-screen clip for later drawing.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

}
