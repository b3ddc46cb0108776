/*
 * Runs the main menu. beforeShow loads the menu images and sprites and lays out seven rectangles:
 * five carousel panels (items 2 to 6), placed one screen width apart, and two square side buttons
 * (items 0 and 1) beside the centered panel. afterHide unloads the same resource ids. keyReleased
 * moves selectedIndex around the 2..6 ring and, through updatePositions, parks every other panel
 * off screen, or it acts on the selected panel. update only asks for repaints, and paint draws the
 * frames, the panel icons and the sound state read from MainCanvas.timer.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.util.KeyUtil;
import sk.minotra.util.Rect;
import sk.minotra.graphics.ButtonRenderer;
import sk.minotra.graphics.GraphicsUtil;
import sk.minotra.screen.Screen;

/**
 * Main menu with a carousel of items 2 to 6 (item 3 toggles sound)
 * and two side buttons (items 0 and 1).
 */
public final class MainMenuScreen implements Screen
{
    /**
     * Canvas that owns the screen list, switches screens and repaints; every input and update path
     * goes through it.
     */
    private MainCanvas owner;
    
    /**
     * Carousel slot currently shown and acted on; it stays in 2..6 and starts at 2 each time the
     * menu is shown.
     */
    private int selectedIndex;
    /**
     * Hit and draw rectangles indexed by item number; they are filled in beforeShow, so paint and
     * updatePositions must not run before it.
     */
    private Rect[] items;
    /**
     * Template for the centered panel, used only to place the two side buttons.
     */
    private Rect centerItem;
    
    /**
     * Index of focused item.
     */
    private int highlightIndex;

    public MainMenuScreen(MainCanvas owner)
    {
        this.centerItem = null;
        this.selectedIndex = 2;
        // -1 matches no item, so every frame is drawn unhighlighted.
        this.highlightIndex = -1;
        this.items = new Rect[7];
        
        this.owner = owner;
    }

    public final void beforeShow()
    {
        MainCanvas.log("ScreenMainMenu beforeShow() - IN");
        
        // These ids must stay equal to the list in afterHide, or images leak or are freed while
        // still being drawn.
        GameResources.loadImages(new int[]
        {
            40,
            41,
            15,
            5,
            7,
            9,
            10
        });
        GameResources.loadSprites(new int[]
        {
            11,
            13
        });

        // Panel k sits (k - 2) screen widths right of the centered spot, so at first only panel 2
        // is on screen; screenWidth 240 and panelWidth 160 give x 40 for panel 2 and 280 for panel
        // 3. All panels share the same y, gap plus leftOffset above the bottom edge.
        items[2] = new Rect(
            (MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1,
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        items[3] = new Rect(
            MainCanvas.screenWidth + ((MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1),
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        items[4] = new Rect(
            2 * MainCanvas.screenWidth + ((MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1),
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        items[5] = new Rect(
            3 * MainCanvas.screenWidth + ((MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1),
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        items[6] = new Rect(
            3 * MainCanvas.screenWidth + ((MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1),
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        centerItem = new Rect(
            (MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1,
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        // Side buttons are gap-sized squares centered vertically on the panel, with their centers
        // margin pixels outside its left and right edges; panel x 40, margin 10 and gap 40 put the
        // left button at x 10.
        items[0] = new Rect(
            (centerItem.x - MainCanvas.margin - (MainCanvas.gap >> 1)),
            (centerItem.centerY() - (MainCanvas.gap >> 1)),
            MainCanvas.gap,
            MainCanvas.gap);

        items[1] = new Rect(
            (centerItem.right() + MainCanvas.margin - (MainCanvas.gap >> 1)),
            (centerItem.centerY() - (MainCanvas.gap >> 1)),
            MainCanvas.gap,
            MainCanvas.gap);

        // Reset so a returning menu always opens on panel 2 with no highlight.
        selectedIndex = 2;
        highlightIndex = -1;
        
        // Shared viewport in the bottom-right corner, one and a half times as wide as image 15; an
        // image 20 pixels wide gives width 30 and x = screenWidth - (leftOffset + 30).
        MainCanvas.viewport = new Rect(
            MainCanvas.screenWidth - (MainCanvas.leftOffset + (3 * GameResources.imageWidths[15]) / 2),
            MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap),
            (3 * GameResources.imageWidths[15]) / 2,
            MainCanvas.gap);

        MainCanvas.log("ScreenMainMenu beforeShow() - OUT " + MainCanvas.timer.isEnabled());
        if (MainCanvas.timer.isEnabled())
        {
            // restart pending sounds
            MainCanvas.timer.reset();
            MainCanvas.timer.play(SoundEffect.CLICK, -1);
        }

        // if coming back from subscreen, play sounds
        if (MainCanvas.currentScreen != null &&
            (MainCanvas.currentScreen == owner.screens[3] ||
            MainCanvas.currentScreen == owner.screens[9] ||
            MainCanvas.currentScreen == owner.screens[8] ||
            MainCanvas.currentScreen == owner.screens[5] ||
            MainCanvas.currentScreen == owner.screens[7]) &&
            MainCanvas.timer.isEnabled() &&
            owner.pauseFlag == 0)
        {
            // restart pending sounds
            MainCanvas.timer.delay(1000);
            // This block runs only when the current screen is one of owner.screens 3, 9, 8, 5 or
            // 7, sound is enabled and pauseFlag is 0; after the 1000 delay and the reset it calls
            // play for CLICK twice.
            MainCanvas.timer.reset();
            MainCanvas.timer.play(SoundEffect.CLICK, -1);

            MainCanvas.timer.play(SoundEffect.CLICK, -1);
        }
    }

    public final void afterHide()
    {
        MainCanvas.log("ScreenMainMenu afterHide() - IN");

        GameResources.unloadImages(new int[]
        {
            40,
            41,
            15,
            5,
            7,
            9,
            10
        });
        GameResources.unloadSprites(new int[]
        {
            11,
            13
        });

        MainCanvas.log("ScreenMainMenu afterHide() - OUT");
    }

    private void updatePositions()
    {
        // Starts at 2 so side buttons 0 and 1 keep their places; every carousel panel is moved to
        // x -1000, off any screen.
        for (int i = 2; i < items.length; ++i)
        {
            items[i].x = -1000;
        }

        // Only the selected panel is then centered using its own width: screenWidth 240 and width
        // 160 give x 40.
        items[selectedIndex].x = (MainCanvas.screenWidth - items[selectedIndex].width) >> 1;
    }

    public final void update(long delta)
    {
        // There is no animation state; each tick only asks the owner to repaint, and delta is
        // ignored.
        owner.repaintScreen();
    }

    public final void paint(Graphics graphics)
    {
        // Drawing order matters: background, then image 40 at the origin, then the button frames,
        // then the icons on top of them.
        GraphicsUtil.fillBackground(graphics);

        graphics.drawImage(GameResources.images[
                40], 0, 0, Graphics.TOP | Graphics.LEFT);

        // Frames every rectangle, including panels parked at x -1000, which land off screen;
        // sprite 14 marks highlightIndex and sprite 12 all others.
        for (int i = 0; i < items.length; ++i)
        {
            if (highlightIndex == i)
            {
                ButtonRenderer.draw(graphics, GameResources.sprites[14],
                        items[i]);
            }
            else
            {
                ButtonRenderer.draw(graphics, GameResources.sprites[12],
                        items[i]);
            }
        }

        // Each icon is centered in its rectangle by subtracting half its size from the rectangle
        // center, so icons follow their panels when updatePositions moves them.
        graphics.drawImage(GameResources.images[15],
                items[2].centerX() - (GameResources.imageWidths[15] >> 1),
                items[2].centerY() - (GameResources.imageHeights[15] >> 1),
                Graphics.TOP | Graphics.LEFT);

        // The sound sprite shows frame 0 when the timer is enabled and frame 1 when disabled; it
        // is read fresh on every paint, so a toggle shows on the next repaint.
        if (MainCanvas.timer.isEnabled())
        {
            GameResources.sprites[13].setFrame(0);
        }
        else
        {
            GameResources.sprites[13].setFrame(1);
        }

        GameResources.sprites[13].setPosition(
                items[3].centerX() - (GameResources.spriteWidths[13] >> 1),
                items[3].centerY() - (GameResources.spriteHeights[13] >> 1));
        GameResources.sprites[13].paint(graphics);

        graphics.drawImage(GameResources.images[7],
                items[4].centerX() - (GameResources.imageWidths[7] >> 1),
                items[4].centerY() - (GameResources.imageHeights[7] >> 1),
                Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(GameResources.images[41],
                items[5].centerX() - (GameResources.imageWidths[41] >> 1),
                items[5].centerY() - (GameResources.imageHeights[41] >> 1),
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(GameResources.images[9],
                items[6].centerX() - (GameResources.imageWidths[9] >> 1),
                items[6].centerY() - (GameResources.imageHeights[9] >> 1),
                Graphics.TOP | Graphics.LEFT);

        // One sprite serves both side buttons: frame 0 is drawn in item 0 and frame 1 in item 1,
        // so the frame must be set before each position and paint.
        GameResources.sprites[11].setFrame(0);
        GameResources.sprites[11].setPosition(
                items[0].centerX() - (GameResources.sprites[11].getWidth() >> 1),
                items[0].centerY() - (GameResources.sprites[11].getHeight() >> 1));
        GameResources.sprites[11].paint(graphics);

        GameResources.sprites[11].setFrame(1);
        GameResources.sprites[11].setPosition(
                items[1].centerX() - (GameResources.sprites[11].getWidth() >> 1),
                items[1].centerY() - (GameResources.sprites[11].getHeight() >> 1));
        GameResources.sprites[11].paint(graphics);
    }

    public final void keyPressed(int keyCode)
    {
        // noop
    }

    public final void keyReleased(int keyCode)
    {
        // Action 5 acts on the selected panel: panels 2, 6, 4 and 5 switch the owner to screens 7,
        // 10, 5 and 9, and panel 3 flips the timer on or off.
        if (KeyUtil.matches(5, keyCode))
        {
            if (selectedIndex == 2)
            {
                owner.setScreen(7, null);
            }
            else if (selectedIndex == 6)
            {
                owner.setScreen(10, null);
            }
            else if (selectedIndex == 4)
            {
                owner.setScreen(5, null);
            }
            else if (selectedIndex == 5)
            {
                owner.setScreen(9, null);
            }
            else if (selectedIndex == 3)
            {
                    MainCanvas.timer.setEnabled(!MainCanvas.timer.isEnabled());

                    // Only turning sound on resets the timer and plays a click; turning it off is
                    // silent.
                    if (MainCanvas.timer.isEnabled())
                    {
                        // restart pending sounds
                        MainCanvas.timer.reset();
                        MainCanvas.timer.play(SoundEffect.CLICK, -1);
                    }
            }
        }

        if (KeyUtil.matches(3, keyCode))
        {
            // Action 3 steps back and wraps: from 2 the index goes to 1, which is below 2, so it
            // becomes 6.
            selectedIndex--;

            if (selectedIndex < 2)
            {
                selectedIndex = 6;
            }
            
            updatePositions();
        }

        if (KeyUtil.matches(4, keyCode))
        {
            // Action 4 steps forward and wraps: from 6 it goes to 7, which is above 6, so it
            // returns to 2.
            selectedIndex++;

            if (selectedIndex > 6)
            {
                selectedIndex = 2;
            }

            updatePositions();
        }
    }
}
