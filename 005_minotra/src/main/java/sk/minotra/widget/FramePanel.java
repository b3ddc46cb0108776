/*
 * Draws a nine-tile framed panel that first widens from three tiles to its full width and can then
 * slide off screen. It shows either wrapped static text or a scrollable text area with a scroll
 * bar. The owner calls setContent once, then update each frame, and draws the panel. drag and
 * resetDrag feed pointer motion into a momentum scroll that update applies. The border sprite
 * frames are used as a 3x3 grid: 0, 2, 6 and 8 are corners, 1 and 7 the top and bottom edges, 3
 * and 5 the sides, and 4 the fill.
 */
package sk.minotra.widget;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.font.BitmapFont;
import sk.minotra.util.Input;
import sk.minotra.util.Rect;
import sk.minotra.util.TextArea;

public final class FramePanel implements Widget {

    private Sprite frame;
    private Rect bounds;
    private Rect textBounds;
    private BitmapFont font;
    /**
     * Wrapped lines, drawn when there is no scroller.
     */
    private Vector lines;
    private TextArea scroller;
    private int maxWidth;
    /**
     * Horizontal slide step in pixels. Zero means no slide, and the sign gives the direction.
     */
    private int slideSpeed;
    /**
     * Pending scroll distance from pointer drags. A positive value scrolls toward the end of the
     * text.
     */
    private int dragDelta;
    
    public FramePanel(Sprite border, int x, int y, int width, int height) {
        frame = border;
        // The panel starts three tiles wide and height tiles tall, centred on (x, y). The width
        // argument counts tiles of the full width that update grows to.
        int realWidth = 3 * frame.getWidth();
        int realHeight = height * frame.getHeight();
        maxWidth = width * frame.getWidth();
        bounds = new Rect(x - (realWidth >> 1), y - (realHeight >> 1), realWidth, realHeight);
    }

    public final void setContent(BitmapFont font, String text, boolean scrollable) {
        this.font = font;
        if (scrollable) {
            // Text sits 14 pixels inside the frame on each side, and the right side also leaves
            // room for the scroll-bar sprite.
            textBounds = new Rect(bounds.centerX() - (maxWidth >> 1) + 14, bounds.y + 14,
                maxWidth - 28 - Resources.sprites[3].getWidth(), bounds.height - 28);
            scroller = new TextArea(font);
            scroller.setText(text, textBounds.width);
        } else {
            scroller = null;
            lines = TextArea.splitLines(font, text, maxWidth - 28);
            int y = bounds.centerY();
            // Height becomes the line count plus one tile above and below, kept centred on the old
            // centre. For example, 3 lines with 16-pixel tiles give 80 pixels.
            bounds.height = (lines.size() + 2) * frame.getHeight();
            bounds.y = y - (bounds.height >> 1);
        }
    }

    public final void stopSlide() {
        // A negative start makes update slide the panel left, speeding up every step until it is
        // off screen.
        slideSpeed = -1;
    }
    
    public final boolean update() {
        // Growth phase: one tile wider per call around a fixed centre, clamped at maxWidth. For
        // example, tile 16 and maxWidth 160 take seven calls from 48.
        if (bounds.width < maxWidth) {
            int center = bounds.centerX();
            bounds.width += frame.getWidth();
            if (bounds.width > maxWidth) {
                bounds.width = maxWidth;
            }
            bounds.x = center - (bounds.width >> 1);
            return true;
        }
        // Sliding stops once the panel has left the screen on either side.
        if (slideSpeed != 0 && bounds.x <= MainCanvas.screenWidth && bounds.right() >= 0) {
            bounds.x += slideSpeed;
            if (textBounds != null) {
                // The text area moves with the frame so scrolled text slides along with it.
                textBounds.x = bounds.x + 14;
            }
            // Acceleration is an eighth of the width in the current direction. With width 96 and a
            // start of -1, the steps are -1, -13, -25.
            slideSpeed += slideSpeed < 0 ? -bounds.width >> 3 : (bounds.width >> 3);
            return true;
        } else if (scroller != null && textBounds != null) {
            boolean rv = false;
            if (dragDelta < 0) {
                scroller.setScrollY(scroller.getScrollY() + dragDelta);
                // Momentum decays by a quarter each frame with truncating division and snaps to
                // zero below 4 in size. For example, -20 goes -15, -12, -9, -7, -6, -5, -4, then
                // the next step yields -3, which snaps to 0.
                dragDelta -= dragDelta / 4;
                if (dragDelta > -4) {
                    dragDelta = 0;
                }
                rv = true;
            }
            if (dragDelta > 0) {
                int offset = scroller.getScrollY() + dragDelta;

                // Forward scrolling is clamped so the end of the text stops at the bottom of the
                // area. Text shorter than the area gives a limit of 0.
                int limit = scroller.getTextHeight() - textBounds.height;
                if (limit < 0) {
                    limit = 0;
                }
                if (offset > limit) {
                    offset = limit;
                }
                scroller.setScrollY(offset);
                dragDelta -= dragDelta / 4;
                if (dragDelta < 4) {
                    dragDelta = 0;
                }
                rv = true;
            } else if (Input.isKeyPressed(1)) {
                scroller.setScrollY(scroller.getScrollY() - (scroller.getPageHeight() >> 1));
                rv = true;
            } else if (Input.isKeyPressed(2)) {
                int offset = scroller.getScrollY() + (scroller.getPageHeight() >> 1);

                int limit = scroller.getTextHeight() - textBounds.height;
                if (limit < 0) {
                    limit = 0;
                }
                if (offset > limit) {
                    offset = limit;
                }
                scroller.setScrollY(offset);
                rv = true;
            }
            // Reports whether anything scrolled this frame.
            return rv;
        }
        return false;
    }
    
    public final void draw(Graphics g) {
        // Edge tiles can run past the corner positions, so the corners are painted afterwards on
        // top of them, all clipped to the panel.
        g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
        int w = frame.getWidth();
        int h = frame.getHeight();
        int x = bounds.x + w;
        int y = bounds.y + h;
        int xEnd = bounds.right() - w;
        int yEnd = bounds.bottom() - h;
        for (; x < xEnd; x += w) {
            frame.setFrame(1);
            frame.setPosition(x, bounds.y);
            frame.paint(g);
            frame.setFrame(7);
            frame.setPosition(x, yEnd);
            frame.paint(g);
        }
        for (; y < yEnd; y += h) {
            frame.setFrame(3);
            frame.setPosition(bounds.x, y);
            frame.paint(g);
            frame.setFrame(5);
            frame.setPosition(xEnd, y);
            frame.paint(g);
        }
        frame.setFrame(0);
        frame.setPosition(bounds.x, bounds.y);
        frame.paint(g);
        frame.setFrame(2);
        frame.setPosition(bounds.right() - w, bounds.y);
        frame.paint(g);
        frame.setFrame(6);
        frame.setPosition(bounds.x, bounds.bottom() - h);
        frame.paint(g);
        frame.setFrame(8);
        frame.setPosition(bounds.right() - w, bounds.bottom() - h);
        frame.paint(g);
        // Fill tiles cover the interior. y is reset per column because the inner loop consumes it.
        x = bounds.x + w;
        y = bounds.y + h;
        for (; x < xEnd; x += w) {
            for (; y < yEnd; y += h) {
                frame.setFrame(4);
                frame.setPosition(x, y);
                frame.paint(g);
            }
            y = bounds.y + h;
        }

        if (scroller != null && textBounds != null) {
            scroller.draw(g, textBounds, Graphics.HCENTER | Graphics.TOP);
            drawScrollBar(g, textBounds, scroller);
        } else if (lines != null && font != null) {
            // The first line centre lies half of (n-1) line heights above the panel centre, so n
            // lines are vertically centred. For example, 3 lines of height 10 start 10 pixels
            // above centre.
            int y2 = bounds.centerY() - (lines.size() - 1) * font.getHeight() / 2;
            for (int i2 = 0; i2 < lines.size(); i2++) {
                font.drawString(g, (String) lines.elementAt(i2), bounds.centerX(), y2, Graphics.HCENTER | Graphics.VCENTER);
                y2 += font.getHeight();
            }
        }
    }

    /* arrows and thumb of the vertical scroll bar right of the text area */
    private static void drawScrollBar(Graphics g, Rect area, TextArea text) {
        // The bar sits 7 pixels right of the text area, with the frame 1 arrow at the top and the
        // frame 0 arrow at the bottom.
        int x = area.right() + 7;
        int y = area.y;
        Sprite arrows = Resources.sprites[3];
        arrows.setFrame(1);
        arrows.setPosition(x, y);
        arrows.paint(g);
        arrows.setFrame(0);
        arrows.setPosition(x, y + area.height - arrows.getHeight());
        arrows.paint(g);
        // The track fills the space between the arrows with a 3-pixel gap, outlined by three
        // nested rectangles.
        int trackY = y + (arrows.getHeight() + 3);
        int trackWidth = arrows.getWidth();
        int trackHeight = area.height - (arrows.getHeight() << 1) - 6;
        g.setColor(0x6E35A0);
        int thumbHeight = (trackHeight >> 1) - 3;
        for (int k = 0; k < 3; k++) {
            g.drawRect(x + k, trackY + k, trackWidth - (k << 1) - 1, trackHeight - (k << 1) - 1);
        }
        // The thumb offset is scrollY scaled from the scroll range onto the free track travel. For
        // example, track 100, thumb 47, range 200 and scrollY 100 give 3 + 23 pixels below the
        // track top. With no positive range, no thumb is drawn.
        int range = text.getTextHeight() - area.height;
        if (range > 0) {
            g.fillRect(x, trackY + 3 + text.getScrollY() * (trackHeight - thumbHeight - 6) / range,
                trackWidth, thumbHeight);
        }
    }

    public final void resetDrag() {
        dragDelta = 0;
    }
    
    public final void drag(int y) {
        // Moving the pointer up adds a positive delta, scrolling toward the end. The shared last
        // pointer y is updated so each move is counted once.
        dragDelta += MainCanvas.lastPointerY - y;
        MainCanvas.lastPointerY = y;
    }
}
