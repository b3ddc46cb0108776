/*
 * Shows a sound prompt. beforeShow loads images 12 and 13, sprite 13 and text set 0, places a
 * centered title box with two square buttons beside it, and puts text entry 4 into a
 * ScrollableText. paint fills the screen black and draws the text and the framed buttons with the
 * two images. keyReleased sets MainCanvas.timer on or off, then switches the owner to screen 2.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.util.KeyUtil;
import sk.minotra.util.Rect;
import sk.minotra.util.ScrollableText;
import sk.minotra.graphics.ButtonRenderer;
import sk.minotra.screen.Screen;

/**
 * Asks whether sound should be turned on or off.
 */
public final class SoundScreen implements Screen
{
    private MainCanvas owner;

    /**
     * arrows[1] lies left of the title box and arrows[0] right; paint puts image 12 in arrows[0]
     * and image 13 in arrows[1].
     */
    private Rect[] arrows;
    private Rect clipArea;

    private int selectedIndex;
    private Rect titleBox;
    private ScrollableText titleText;

    public SoundScreen(MainCanvas owner)
    {
        this.arrows = new Rect[2];
        this.titleBox = null;
        this.titleText = null;
        // -1 matches no button, so paint frames both with sprite 12.
        this.selectedIndex = -1;

        this.owner = owner;
    }

    public final void beforeShow()
    {
        GameResources.loadImages(new int[]
        {
            13,
            12
        });
        GameResources.loadSprites(new int[]
        {
            13
        });
        GameResources.loadTexts(0);

        selectedIndex = -1;

        GameResources.texts[0].get(4).toCharArray();

        // Same geometry as the main menu's centered panel, so the buttons land where that menu's
        // side buttons are.
        titleBox = new Rect(
            (MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1,
            MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset),
            MainCanvas.panelWidth,
            MainCanvas.gap);

        // Text area spans the whole screen except the first pixel column; its width is handed to
        // setText.
        clipArea = new Rect(1, 0, MainCanvas.screenWidth - 1, MainCanvas.screenHeight);

        titleText = new ScrollableText(owner.menuSprite);
        titleText.setText(GameResources.texts[0].get(4), clipArea.width);

        arrows[1] = new Rect(
            (titleBox.x - MainCanvas.margin - (MainCanvas.gap >> 1)),
            (titleBox.centerY() - (MainCanvas.gap >> 1)),
            MainCanvas.gap,
            MainCanvas.gap);

        arrows[0] = new Rect(
            (titleBox.right() + MainCanvas.margin - (MainCanvas.gap >> 1)),
            (titleBox.centerY() - (MainCanvas.gap >> 1)),
            MainCanvas.gap,
            MainCanvas.gap);
    }

    public final void afterHide()
    {
        GameResources.unloadImages(new int[]
        {
            13,
            12
        });
        GameResources.unloadSprites(new int[]
        {
            13
        });
        // Releases the same ids as beforeShow, plus the loaded texts.
        GameResources.unloadTexts();
    }

    public final void update(long delta)
    {
        owner.repaintScreen();
    }

    public final void keyPressed(int keyCode)
    {
        // noop
    }

    public final void keyReleased(int keyCode)
    {
        // Only the on and off keys change anything; any other key leaves this screen shown and
        // just logs.
        if (KeyUtil.isOnKey(keyCode))
        {
            MainCanvas.timer.setEnabled(true);
            owner.setScreen(2, null);
        }
        else if (KeyUtil.isOffKey(keyCode))
        {
            MainCanvas.timer.setEnabled(false);
            owner.setScreen(2, null);
        }

        MainCanvas.log("ScreenSound keyReleased() - OUT " + MainCanvas.timer.isEnabled());
    }

    public final void paint(Graphics graphics)
    {
        // Resets the clip to the whole screen so the black fill covers all of it.
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

        graphics.setColor(0);
        graphics.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);

        titleText.draw(graphics, clipArea, 0, Graphics.HCENTER | Graphics.VCENTER);

        for (int i = 0; i < arrows.length; ++i)
        {
            if (selectedIndex == i)
            {
                ButtonRenderer.draw(graphics, GameResources.sprites[14],
                        arrows[i]);
            }
            else
            {
                ButtonRenderer.draw(graphics, GameResources.sprites[12],
                        arrows[i]);
            }
        }

        // Centers each image in its button: width 40 and image width 16 give x + 12. Anchor 0 is
        // treated as TOP | LEFT.
        graphics.drawImage(GameResources.images[12], arrows[0].x + ((arrows[0].width / 2) -
            (GameResources.images[12].getWidth() / 2)),
            arrows[0].y + ((arrows[0].height / 2) -
            (GameResources.images[12].getHeight() / 2)), 0);
        graphics.drawImage(GameResources.images[13], arrows[1].x + ((arrows[1].width / 2) -
            (GameResources.images[13].getWidth() / 2)),
            arrows[1].y + ((arrows[1].height / 2) -
            (GameResources.images[13].getHeight() / 2)), 0);
    }
}
