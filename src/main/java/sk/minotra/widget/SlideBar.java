/*
 * Draws a horizontal bar of two end caps and repeated middle tiles, with optional centred text.
 * slide grows the bar around its centre from three to twelve tile widths, two tiles per call.
 * After that it moves the bar sideways with accelerating speed while velocity is nonzero and the
 * bar is still on screen.
 */
package sk.minotra.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

public final class SlideBar implements Widget {
    
    private Sprite endSprite;
    private GFont font;
    public Rectangle bounds;
    private String text;
    private int targetWidth;
    private int velocity;
    
    public SlideBar(Sprite image, int x, int y) {
        endSprite = image;
        
        int w = 3 * endSprite.getWidth();
        
        bounds = new Rectangle(x - (w >> 1), y - (endSprite.getHeight() >> 1),
            w, endSprite.getHeight());
        
        targetWidth = 12 * endSprite.getWidth();
        font = null;
        text = null;
    }
    
    public final void setText(GFont font, String text) {
        this.font = font;
        this.text = text;
    }

    public final boolean slide() {
        
        if (bounds.width < targetWidth) {
            int center = bounds.getCenterX();
            // For example, with tiles 16 wide the width goes 48, 80, 112, 144, 176, then clamps to
            // 192 on the fifth call.
            bounds.width += endSprite.getWidth() * 2;           
            if (bounds.width >= targetWidth) {
                bounds.width = targetWidth;
            }
            bounds.x = center - (bounds.width >> 1);
            return true;
        }
        
        // Once fully grown, the bar moves only while velocity is nonzero and part of it is on
        // screen.
        if (velocity != 0 && bounds.x <= MainCanvas.WIDTH && bounds.getRight() >= 0) {
            bounds.x += velocity;
            // Each step adds a sixteenth of the width in the direction of motion.
            velocity += velocity < 0 ? -bounds.width >> 4 : (bounds.width >> 4);
            return true;
        }
        
        return false;
    }
    
    public final void draw(Graphics g) {    
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        int endWidth = endSprite.getWidth();
        int sliderX = bounds.x + endWidth;
        int sliderXEnd = bounds.getRight() - endWidth;
    
        // Middle tiles are painted first. The caps at frames 0 and 2 come after and cover any
        // overrun.
        endSprite.setFrame(1);
        for (; sliderX < sliderXEnd; sliderX += endWidth) {
            endSprite.setPosition(sliderX, bounds.y);
            endSprite.paint(g);
        }
        
        endSprite.setFrame(0);
        endSprite.setPosition(bounds.x, bounds.y);
        endSprite.paint(g);
        
        endSprite.setFrame(2);
        endSprite.setPosition(bounds.getRight() - endWidth, bounds.y);
        endSprite.paint(g);
        
        if (font != null && text != null) {
            font.drawString(g, text.toCharArray(), bounds.getCenterX(), bounds.getCenterY(),
                Graphics.HCENTER | Graphics.VCENTER);
        }
    }

}
