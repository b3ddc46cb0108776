/*
 * Moves two panels along the bottom band of the screen, one from each side, inward to the screen
 * edges and back out, painting a chosen sprite frame centred in each. open starts a move only when
 * closed or closing, and close only when open or opening. step advances both panels once per frame
 * until the move ends. Construction already starts an opening move.
 */
package sk.minotra.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Rect;

public final class SlideTransition implements Widget {

    private Sprite sprite;
    
    /**
     * Each panel is two sprite widths wide and as tall as the bottom band.
     */
    public Rect leftBounds;
    public Rect rightBounds;
    
    private int state;
    /* 0: closed, 1: opening, 2: open, 3: closing */

    private int speed;
    
    private int leftFrame = -1;
    private int rightFrame = -1;
    
    public SlideTransition(Sprite s) {
        sprite = s;
        leftBounds = new Rect(-sprite.getWidth() << 1,
            MainCanvas.screenHeight - Resources.dimensions[5], sprite.getWidth() << 1,
            Resources.dimensions[5]);
        rightBounds = new Rect(MainCanvas.screenWidth, MainCanvas.screenHeight - Resources.dimensions[5],
            sprite.getWidth() << 1, Resources.dimensions[5]);
        open();
    }

    public final void open() {
        // The panels jump to their off-screen start, so opening during a close restarts the move
        // instead of reversing it.
        if (state == 0 || state == 3) {
            leftBounds.x = -leftBounds.width;
            rightBounds.x = MainCanvas.screenWidth;
            // Speed is an eighth of the panel width per step, so a move takes eight steps when the
            // width divides by 8. For example, sprite width 24 gives panels of 48 and steps of 6.
            speed = leftBounds.width >> 3;
            state = 1;
        }
    }

    public final void close() {
        if (state == 2 || state == 1) {
            leftBounds.x = 0;
            rightBounds.x = MainCanvas.screenWidth - rightBounds.width;
            // A negative speed moves the left panel left and the right panel right.
            speed = -leftBounds.width >> 3;
            state = 3;
        }
    }
    
    public final void setFrames(int left, int right) {
        leftFrame = left;
        rightFrame = right;
    }

    public final int getState() {
        return state;
    }
    
    public final boolean step() {
        if (speed > 0) {
            leftBounds.x += speed;
            rightBounds.x -= speed;
            // Opening ends when the left panel reaches x = 0, and both panels are then pinned
            // flush to the edges.
            if (leftBounds.x >= 0) {
                leftBounds.x = 0;
                rightBounds.x = MainCanvas.screenWidth - rightBounds.width;
                speed = 0;
                state = 2;
            }
            return true;
        }
        if (speed < 0) {
            leftBounds.x += speed;
            rightBounds.x -= speed;
            // Closing ends when the right panel clears the right edge, and both panels are reset
            // fully off screen.
            if (rightBounds.x >= MainCanvas.screenWidth) {
                leftBounds.x = -leftBounds.width;
                rightBounds.x = MainCanvas.screenWidth;
                speed = 0;
                state = 0;
            }
            return true;
        }
        return false;
    }

    public final void draw(Graphics g) {
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        // A frame of -1, the value until setFrames is called, leaves that panel empty.
        if (leftFrame >= 0) {
            sprite.setFrame(leftFrame);
            sprite.setPosition(leftBounds.centerX() - (sprite.getWidth() >> 1),
                leftBounds.centerY() - (sprite.getHeight() >> 1));
            sprite.paint(g);
        }
        if (rightFrame >= 0) {
            sprite.setFrame(rightFrame);
            sprite.setPosition(rightBounds.centerX() - (sprite.getWidth() >> 1),
                rightBounds.centerY() - (sprite.getHeight() >> 1));
            sprite.paint(g);
        }
    }

}
