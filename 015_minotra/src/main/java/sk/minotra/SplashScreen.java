/*
 * Shows a startup splash. beforeShow loads text set 0, images 40, 8 and 1 and font 0, lays out a
 * button area in the bottom-right corner and a content area above it, and builds the title text
 * with the MIDlet-Version property. paint draws the background, the frames and the content. Only
 * key code -7 leaves this screen, switching the owner to screen 3.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import sk.minotra.util.Rect;
import sk.minotra.util.ScrollableText;
import sk.minotra.graphics.ButtonRenderer;
import sk.minotra.screen.Screen;

/**
 * Splash screen that shows logo and company text.
 */
public final class SplashScreen implements Screen
{
    private MainCanvas owner;

    /**
     * Static, so one text view is shared by every instance and rebuilt by each beforeShow.
     */
    private static ScrollableText textView;

    private int selectedIndex;
    private Rect[] areas;

    public SplashScreen(MainCanvas owner)
    {
        this.areas = new Rect[2];
        this.selectedIndex = -1;

        this.owner = owner;
    }

    public final void beforeShow()
    {
        GameResources.loadTexts(0);
        GameResources.loadImages(new int[]
        {
            40,
            8,
            1
        });

        // The button is one and a half widths of image 8 wide and gap tall, inset leftOffset from
        // the right and bottom edges; an image width of 20 gives width 30.
        areas[1] = new Rect(
                MainCanvas.screenWidth - (MainCanvas.leftOffset + (3 * GameResources.imageWidths[8]) / 2),
                MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap),
                (3 * GameResources.imageWidths[8]) / 2,
                MainCanvas.gap);

        // The content area starts one button height down and is 2.5 button heights shorter than
        // the screen: gap 40 on a screen 320 tall gives y 40 and height 220.
        areas[0] = new Rect(
                0,
                0 + areas[1].height,
                MainCanvas.screenWidth,
                MainCanvas.screenHeight - (2 * areas[1].height) - (areas[1].height / 2));

        GameResources.loadFont(0);
        textView = new ScrollableText(GameResources.fonts[0]);
        // If the MIDlet-Version property is missing, string concatenation appends the text null.
        textView.setText("BANG BANG BALLOONS!, " +
                ((MIDlet)AppController.midlet).getAppProperty("MIDlet-Version"), areas[0].width);
    }

    public final void afterHide()
    {
        GameResources.unloadImages(new int[]
        {
            40,
            8,
            1
        });

        GameResources.unloadTexts();
    }

    /**
     * Nothing animates, so no repaint is requested per tick.
     */
    public final void update(long delta)
    {
        // empty
    }

    public final void paint(Graphics graphics)
    {
        graphics.drawImage(GameResources.images[
                40], 0, 0, Graphics.TOP | Graphics.LEFT);

        graphics.drawImage(GameResources.images[
                40], 0, 0, Graphics.TOP | Graphics.LEFT);

        // With selectedIndex at -1 from the constructor, every area is framed with sprite 12.
        for (int i = 0; i < areas.length; ++i)
        {
            if (selectedIndex == 1)
            {
                ButtonRenderer.draw(graphics, GameResources.sprites[14],
                        areas[1]);
            }
            else
            {
                ButtonRenderer.draw(graphics, GameResources.sprites[12],
                        areas[i]);
            }
        }

        graphics.drawImage(GameResources.images[8],
                areas[1].centerX() - (GameResources.imageWidths[8] >> 1),
                areas[1].centerY() - (GameResources.imageHeights[8]  >> 1),
                Graphics.TOP | Graphics.LEFT);

        // 128x160 screens
        if (MainCanvas.screenWidth == 128 && MainCanvas.screenHeight == 160)
        {
            // On 128 by 160 screens the text gets an extra first line and replaces the logo; the
            // view is rebuilt on every paint and keeps that text until beforeShow runs again.
            textView = new ScrollableText(GameResources.fonts[0]);

            textView.setText("EXAMPLE STUDIO\nBANG BANG BALLOONS!, " +
                ((MIDlet)AppController.midlet).getAppProperty("MIDlet-Version"), areas[0].width);
            textView.draw(graphics, areas[0], 0, Graphics.HCENTER | Graphics.VCENTER);
        }
        else
        {
            // On other screens the logo is centered in the content area and the text sits on its
            // bottom edge.
            graphics.drawImage(GameResources.images[1],
                    areas[0].centerX(), areas[0].centerY(),
                    Graphics.HCENTER | Graphics.VCENTER);

            textView.draw(graphics, areas[0], 0, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final void keyPressed(int keyCode)
    {
        // noop
    }

    public final void keyReleased(int keyCode)
    {
        // Any other key is ignored.
        if (keyCode == -7)
        {
            owner.setScreen(3, null);
        }
    }
}
