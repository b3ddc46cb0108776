/*
 * Pops a column of up to four icon buttons upward from a resting line and slides them back down.
 * The caller sets the item order, then calls open or close to start a move. It calls animate once
 * per frame until that returns false, and calls drawItems to paint. hitTest maps a pointer
 * position to an item, which getSelected then returns by id. drawBackground is a separate static
 * helper that paints the bottom bar the menu sits on.
 */
package sk.minotra.widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Rect;

public final class AnimatedMenu implements Widget {

    /**
     * Item ids in display order. Each id indexes slots and also picks the icon frame, so ids must
     * lie in 0 to 3. While this is null, animate and drawItems do nothing.
     */
    private int [] order = null;
    private Sprite itemSprite;
    private Sprite iconSprite;
    
    private Rect [] slots;
    /**
     * Index into order, not an item id.
     */
    private int selected;
    
    private int state;
    /* 0: closed, 1: opening, 2: open, 3: closing */
    
    private int itemSpacing;
    private int baseY;

    /**
     * Leaves order null, so animate returns false and drawItems paints nothing.
     */
    public AnimatedMenu() {}
    
    public static void drawBackground(Graphics g) {
        if (Resources.images[13] != null) {
            int w = Resources.images[13].getWidth();
            int x;
            // Tiles leftward from the right edge so any partial tile falls at the left edge. The
            // loop stops once a tile would lie wholly left of x = 0.
            for (x = MainCanvas.screenWidth - w; x + w >= 0; x -= w) {
                g.drawImage(Resources.images[13], x, MainCanvas.screenHeight
                    - Resources.images[13].getHeight(), Graphics.LEFT | Graphics.TOP);
            }
        } else {
            // Without the bar image, a band of this height is filled, topped by a one-pixel white
            // line.
            int height = Resources.dimensions[5];
            int y = MainCanvas.screenHeight - height;
            
            g.setColor(0xffffff);
            g.fillRect(0, y, MainCanvas.screenWidth, 1);
            
            g.setColor(Resources.colors[Resources.colorScheme + 4]);
            g.fillRect(0, y + 1, MainCanvas.screenWidth, height - 1);
        }
    
        if (Resources.images[14] != null) {            
            g.drawImage(Resources.images[14], MainCanvas.screenWidth, MainCanvas.screenHeight,
                Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
    
    public AnimatedMenu(Sprite itemSprite, Sprite iconSprite, int x, int y) {
        this.itemSprite = itemSprite;
        this.iconSprite = iconSprite;
        state = 0;
        selected = 0;
        // Vertical step between stacked items: sprite height plus a 3-pixel gap.
        itemSpacing = itemSprite.getHeight() + 3;
        baseY = y;
        
        // All four slots start at the resting y, which drawItems treats as hidden.
        slots = new Rect[4];
        slots[0] = new Rect(x, y, itemSprite.getWidth(), itemSprite.getHeight());
        slots[1] = new Rect(x, y, itemSprite.getWidth(), itemSprite.getHeight());
        slots[2] = new Rect(x, y, itemSprite.getWidth(), itemSprite.getHeight());
        slots[3] = new Rect(x, y, itemSprite.getWidth(), itemSprite.getHeight());
    }

    public final void setOrder (int [] order) {
        this.order = order;
    }
    
    public final void open() {
        state = 1;
    }
    
    public final void close() {
        state = 3;
    }
    
    public final int getState() {
        return state;
    }
    
    public final int getSelected() {
        return order[selected];
    }
    
    public final boolean animate() {
        if (order == null) {
            return false;
        }
        
        if (state == 1) {               /* opening */
            int speed = 0;
            for (int i = 0; i < order.length; i++) {
                // Item i moves (i+1) quarter-spacings per frame toward a target (i+1) spacings up,
                // so every item takes about four frames and they arrive together. For example,
                // spacing 32 gives item 0 steps of 8 to baseY-32 and item 1 steps of 16 to
                // baseY-64.
                speed -= itemSpacing >> 2;
                slots[order[i]].y += speed;
                if (slots[order[i]].y <= baseY - itemSpacing * (i + 1)) {
                    slots[order[i]].y = baseY - itemSpacing * (i + 1);
                    // The state becomes open as soon as a slot is clamped onto its target.
                    state = 2;
                }
            }
            return true;
        } else if (state == 3) {        /* closing */
            int speed = 0;
            for (int i = 0; i < order.length; i++) {
                // Closing uses the same per-item speeds downward, clamping each slot at baseY.
                speed += itemSpacing >> 2;
                slots[order[i]].y += speed;
                if (slots[order[i]].y >= baseY) {
                    slots[order[i]].y = baseY;
                    state = 0;
                }
            }
            return true;
        }
        return false;
    }
    
    
    public final void drawItems(Graphics g) {
        if (order == null || state == 0) {
            return;
        }
        for (int i = 0; i < order.length; i++) {
            // Slots resting at baseY are skipped, so only items that have risen are painted.
            if (slots[order[i]].y < baseY) {
                itemSprite.setPosition(slots[order[i]].x, slots[order[i]].y);
                itemSprite.setFrame(0);
                itemSprite.paint(g);
                // The icon is centred on the item sprite, and its frame is the item id.
                iconSprite.setPosition(slots[order[i]].centerX()
                    - (iconSprite.getWidth() >> 1),
                    slots[order[i]].centerY() - (iconSprite.getHeight() >> 1));
                iconSprite.setFrame(order[i]);
                iconSprite.paint(g);
            }
        }
    }
    
    public final boolean hitTest(int px, int py) {  /* hit/miss */
        for (int i = 0; i < order.length; i++) {
            if (slots[order[i]].contains(px, py)) {
                // Stores the display index. The first matching slot in display order wins.
                selected = i;
                return true;
            }
        }
        return false;
    }
    
}
