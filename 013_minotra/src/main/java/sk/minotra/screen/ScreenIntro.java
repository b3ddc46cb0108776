/*
 * Runs the game's startup sequence as three stages in a fixed order: a logo shown for a timed
 * delay, a two-by-three grid of flags for choosing a language, and a dialog asking whether to
 * enable sound and music, after which control passes to ScreenMenu. beforeShow must run first,
 * since it loads the background and logo and resets the stage and timer. update advances either
 * the logo timer or a short frame countdown that key handlers arm. When either runs out it calls
 * nextScreen, which is the only method that moves to the next stage. Each such step frees the
 * previous stage's resources and loads those the next stage paints with.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenIntro implements IScreen
{
    MainCanvas mainCanvas;

    // Intro screens
    private static final int SCREEN_LOGO_INLOGIC    = 0;
    private static final int SCREEN_LANGUAGE        = 1;
    private static final int SCREEN_ENABLE_MUSIC    = 2;

    /**
     * How long the logo stays, in the same units as the lastRunLenght passed to update.
     */
    private static final int DELAY_TIME             = 2000;

    /**
     * Counts down only during the logo stage; keyPressed can cut it to 100 but never raises it.
     */
    private long delay;
    private int screen;

    // resources
    Sprite sprLanguages;
    Sprite sprHand;
    /**
     * The index is shared with LANGUAGES, rectLanguages and selectedItem; on the grid, index i
     * sits in row i/2 and column i%2.
     */
    private static String[] langCodes = {"en", "de", "fr", "it", "es", "pt"};
    // Flag sprite frame for each entry of langCodes
    private static final int LANGUAGES[] = {0, 1, 2, 5, 3, 4};
    private final static int TOTAL_LANGUAGES = 6;
    /**
     * Stays null until calculatePositions fills it on leaving the logo stage.
     */
    private Rectangle[] rectLanguages = new Rectangle[TOTAL_LANGUAGES]; // Rectangles of the flags
    /**
     * Always 0..5, because changeSelectedLanguage only moves within the grid.
     */
    private int selectedItem; // Selected language
    /**
     * Set to 1 while the select key is down. Arrow keys are ignored while it is 1, and keyReleased
     * only commits a language if it is above 0.
     */
    private int handFrame;

    // Controls
    Rectangle[] rectControls = new Rectangle[2];

    GFont fontMainWhiteDarkBg;

    Image imgBg, imgLogoInlogic;
    Sprite sprIcons, sprButtonIcon, sprDialog;

    PreparedText prepText;
    /**
     * Indexed like rectControls; set by keyPressed and cleared by nextScreen so each stage starts
     * with unpressed buttons.
     */
    boolean bPressedControl[] = new boolean[2];

    // ---------------------------------
    public ScreenIntro(MainCanvas canvas)
    {
        this.mainCanvas = canvas;
    }

    // ---------------------------------
    public void beforeShow()
    {
        // Only the background and the logo are needed for the first stage; nextScreen frees the
        // logo when it leaves that stage.
        Resources.loadImages(new int[]{3, 1});
        imgBg = Resources.resImgs[3];
        imgLogoInlogic = Resources.resImgs[1];

        screen = SCREEN_LOGO_INLOGIC;
        delay = DELAY_TIME;
    }

    public void afterHide()
    {
         Resources.freeAllResources();
    }

    public void beforeInteruption() {}

    public void afterInteruption() {}

    public void update(long lastRunLenght)
    {
        // While interrupted, neither the timer nor the countdown advances and no repaint is
        // requested.
        if (mainCanvas.isInterrupted()) return;

        switch (screen)
        {
            case SCREEN_LANGUAGE:
            case SCREEN_ENABLE_MUSIC:
                // The selection stages advance only after a key handler has set
                // iNextScreenCounter.
                updateNextScreen();
            break;

            default:
                // The delay may go below zero, so the next update after it reaches 0 or less
                // triggers the switch. For example, 2000 with runs of 50 hits 0 after 40 updates,
                // and the 41st calls nextScreen.
                if (delay > 0)
                {
                    delay -= lastRunLenght;
                }
                else
                {
                    nextScreen();
                }
            break;
        }

        ((Canvas)mainCanvas).repaint();
    }

    /**
     * Counts update calls, not time: a value of 3 runs nextScreen on the third update. While it is
     * nonzero, every input handler returns early, so a stage cannot be left twice.
     */
    int iNextScreenCounter = 0;
    public void updateNextScreen()
    {
        if (iNextScreenCounter>0)
        {
            iNextScreenCounter--;

            if (iNextScreenCounter<=0)
            {
                iNextScreenCounter = 0;
                nextScreen();
            }
        }
    }

    public void nextScreen()
    {
        for (int i = 0; i < 2; i++)
        {
            if (bPressedControl[i])
            {
                bPressedControl[i] = false;
            }
        }

        switch (screen)
        {
            // From inlogic logo
            case SCREEN_LOGO_INLOGIC :
                // free inlogic logo image
                Resources.freeImage(1);
                imgLogoInlogic = null;

                // These loads must come before calculatePositions, which measures sprButtonIcon
                // and sprLanguages.
                Resources.loadSprite(1);
                sprLanguages = Resources.resSprs[1];

                Resources.loadSprite(0);
                sprHand = Resources.resSprs[0];

                selectedItem = 0;

                Resources.loadText(0);
                Resources.loadGFont(3);
                fontMainWhiteDarkBg = Resources.resGFonts[3];
                Resources.loadSprites(new int[]{2, 11, 13});
                sprIcons = Resources.resSprs[2];
                sprButtonIcon = Resources.resSprs[11];
                sprDialog = Resources.resSprs[13];

                calculatePositions();

                screen = SCREEN_LANGUAGE;
            break;

            // From language choose
            case SCREEN_LANGUAGE :
                {
                    // The flag and hand sprites are freed here, and screen changes in the same
                    // call, so paintFlags is never reached after this.
                    Resources.freeSprite(0);
                    Resources.freeSprite(1);

                    // Loaded again after keyReleased has called initLangDirs with the chosen code,
                    // then read for the dialog question.
                    Resources.loadText(0);
                    // Fifteen tile widths minus 100/380 of that. With a 16-pixel tile: 240 -
                    // 24000/380 = 240 - 63 = 177. Smaller screens subtract a further 63>>2 = 15,
                    // giving 162.
                    int iDialogMaxWidth = sprDialog.getWidth()*15 - ((sprDialog.getWidth()*15*100)/380);
                    if (mainCanvas.WIDTH < 320 || mainCanvas.HEIGHT < 480)
                    {
                        iDialogMaxWidth -= ((sprDialog.getWidth()*15*100)/380)>>2;
                    }
                    String sText = Resources.resTexts[0].getHashedString(3);
                    prepText = new PreparedText(fontMainWhiteDarkBg);
                    prepText.prepareText(sText, iDialogMaxWidth);

                    selectedItem = 0;

                    screen = SCREEN_ENABLE_MUSIC;
                }
            break;

            // From enable music
            case SCREEN_ENABLE_MUSIC :
                // The new screen takes over; afterHide then frees every loaded resource.
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, 0, 0));
            break;

        }

    }

    // ---------------------------------
    public void paint(Graphics g)
    {
        switch (screen)
        {
            // Draw inlogic logo screen
            case SCREEN_LOGO_INLOGIC:
                paintBg(g);
                paintLogoInlogic(g);
            break;

        // Draw languages choose screen
            case SCREEN_LANGUAGE:
                paintBg(g);
                paintFlags(g);
                paintControls(g);
            break;

            // Question enable sound and music
            case SCREEN_ENABLE_MUSIC:
                paintBg(g);
                paintDialog(g);
                paintControls(g);
            break;
        }
    }

    private void paintFlags(Graphics g)
    {
        // Draw flags
        for (int i = 0; i < TOTAL_LANGUAGES; i++)
        {
            sprLanguages.setFrame(LANGUAGES[i]);
            sprLanguages.setPosition(rectLanguages[i].x, rectLanguages[i].y);
            sprLanguages.paint(g);
        }

        // Draw hand
        sprHand.setFrame(handFrame);
        // Places the hand's right edge at the flag's centre x and its top at the flag's centre y.
        sprHand.setPosition( rectLanguages[selectedItem].getCenterX() -  sprHand.getWidth(), rectLanguages[selectedItem].getCenterY());
        sprHand.paint(g);
    }

    //---------------------------------------------------------------------
    public void paintBg(Graphics g)
    {
        g.drawImage(imgBg, 0, 0, Graphics.LEFT|Graphics.TOP);
    }

    public void paintLogoInlogic(Graphics g)
    {
        g.drawImage(imgLogoInlogic, mainCanvas.WIDTH>>1, mainCanvas.HEIGHT>>1, Graphics.HCENTER|Graphics.VCENTER);
    }

    //---------------------------------------------------------------------
    public void paintDialog(Graphics g)
    {
        // Builds a box from nine tile frames (corners, edges and fill). The horizontal step uses
        // the sprite width and the vertical step uses its height.
        int x, y, w, sw, rows;

        rows = 14;

        sw = sprDialog.getWidth();

        // Starts 7 tile widths left of centre; the right border sits at x+13 tiles, so the box is
        // 14 tiles wide. The vertical offset also uses tile widths.
        x  = (mainCanvas.WIDTH>>1) - 7*sw;
        y  = (mainCanvas.HEIGHT>>1) - 8*sw;
        w  = 13*sw;

        // On a 176x220 screen the box gains a tile on each side and two more rows, and moves up
        // one tile height.
        if (mainCanvas.HEIGHT == 220 && mainCanvas.WIDTH == 176)
        {
            x = x-((sprDialog.getWidth()));
            w = w+((sprDialog.getWidth())<<1);
            y = y-(sprDialog.getHeight());

            rows = rows+2;
        }

        // Top border
        sprDialog.setFrame(0);
        sprDialog.setPosition(x, y);
        sprDialog.paint(g);

        // Fills from x+sw up to but not including x+w, which gives 12 edge tiles when w is 13
        // tiles.
        for (int posX=x+sw; posX<(x+w); posX+=sw)
        {
            sprDialog.setFrame(1);
            sprDialog.setPosition(posX, y);
            sprDialog.paint(g);
        }

        sprDialog.setFrame(2);
        sprDialog.setPosition(x + w, y);
        sprDialog.paint(g);
        y+=sprDialog.getHeight();

        // Middle
        for (int iY=0; iY<rows; iY++)
        {
            // Left border
            sprDialog.setFrame(3);
            sprDialog.setPosition(x, y);
            sprDialog.paint(g);

            for (int posX=x+sw; posX<(x+w); posX+=sw)
            {
                sprDialog.setFrame(4);
                sprDialog.setPosition(posX, y);
                sprDialog.paint(g);
            }

            // Right border
            sprDialog.setFrame(5);
            sprDialog.setPosition(x + w, y);
            sprDialog.paint(g);

            y+=sprDialog.getHeight();
        }

        // Bottom border
        sprDialog.setFrame(6);
        sprDialog.setPosition(x, y);
        sprDialog.paint(g);

        for (int posX=x+sw; posX<(x+w); posX+=sw)
        {
            sprDialog.setFrame(7);
            sprDialog.setPosition(posX, y);
            sprDialog.paint(g);
        }

        sprDialog.setFrame(8);
        sprDialog.setPosition(x + w, y);
        sprDialog.paint(g);

        if (prepText!=null)
        {
            int pomY, iLines = 0;

            // Integer division gives the number of whole lines; text shorter than one line is not
            // drawn.
            iLines = (prepText.getTextHeight()/fontMainWhiteDarkBg.getHeight());

            if (iLines < 1)
            {
                return;
            }

            // Centres the text block on the screen, independently of where the box was placed.
            pomY = (mainCanvas.HEIGHT>>1) - (prepText.getTextHeight()>>1);

            for (int i=0; i<iLines; i++)
            {
                fontMainWhiteDarkBg.drawString(g, prepText.getText(i).toCharArray(), (mainCanvas.WIDTH>>1), pomY, Graphics.HCENTER|Graphics.TOP);
                pomY+=fontMainWhiteDarkBg.getHeight();
            }
        }
    }

    //--------------------------------------------------------------------------
    public void paintControls(Graphics g)
    {
        // Draw controls
        switch (screen)
        {
            // The language stage shows no buttons; selection uses keys only.
            case SCREEN_LANGUAGE:
            break;
            case SCREEN_ENABLE_MUSIC:
                paintControl(g, 0, 0);
                paintControl(g, 1, 1);
            break;
        }
    }

    /**
     * The button is drawn in frame 0, then redrawn in frame 1 when pressed. The icon uses
     * iconFrame+11 when pressed, so frames 11 and 12 are the pressed variants of icons 0 and 1.
     */
    public void paintControl(Graphics g, int id, int iconFrame) // iconFrame - frame of the icon which will be showed
    {
        // Draw button
        sprButtonIcon.setFrame(0);
        sprButtonIcon.setPosition(rectControls[id].x,rectControls[id].y);
        sprButtonIcon.paint(g);

        // Press button if clicked
        if (bPressedControl[id])
        sprButtonIcon.setFrame(1);
        else
        sprButtonIcon.setFrame(0);

        sprButtonIcon.setPosition(rectControls[id].x, rectControls[id].y);
        sprButtonIcon.paint(g);

        if (bPressedControl[id])
            sprIcons.setFrame(iconFrame+11);
        else
            sprIcons.setFrame(iconFrame);

        // Centres the icon inside the control's rectangle.
        sprIcons.setPosition(rectControls[id].getCenterX()-(sprIcons.getWidth()>>1), rectControls[id].getCenterY()-(sprIcons.getHeight()>>1));
        sprIcons.paint(g);

    }

    //--------------------------------------------------------------------------
    // Touch screen
    public void pointerPressed (int x, int y)
    {
        // Touch input does nothing beyond this guard.
        if (iNextScreenCounter>0) return;
    }

    public void pointerDragged (int x, int y) {
        if (iNextScreenCounter>0) return;
    }

    public void pointerReleased (int x, int y) {
        if (iNextScreenCounter>0) return;
    }

    //--------------------------------------------------------------------------
    public void keyReleased (int keyCode)
    {
        // Selection is committed on release rather than press, so the pressed hand frame is
        // visible for at least one paint.
        if (iNextScreenCounter>0) return;

        switch (screen)
        {
            case SCREEN_LANGUAGE:
                // fire or left soft key release
                if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
                {
                    // handFrame above 0 means the select key was pressed during this stage, so a
                    // release left over from the logo stage does not pick a language.
                    if (handFrame > 0 && selectedItem > -1)
                    {
                        handFrame = 0;

                        // selectedItem is language code for resources loading
                        Resources.initLangDirs(langCodes[selectedItem]);
                        // go to next screen
                        iNextScreenCounter = 3;
                    }
                }
            break;
        }
    }

    public void keyPressed (int keyCode)
    {

        if (iNextScreenCounter>0) return;

        switch (screen)
        {
            case SCREEN_LANGUAGE:
                // menu key press
                if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
                {
                    bPressedControl[0] = true;
                    handFrame = 1;

                    return;
                }

                // Directions follow the in-line comment: actions 3, 4, 1 and 2 map to left, right,
                // up and down.
                if (handFrame == 0)
                {
                    // left, right, up, down
                    if (Keys.isActionPressed(3))
                    {
                        changeSelectedLanguage(0);
                    }
                    else if (Keys.isActionPressed(4))
                    {
                        changeSelectedLanguage(1);
                    }
                    else if (Keys.isActionPressed(1))
                    {
                        changeSelectedLanguage(2);
                    }
                    else if (Keys.isActionPressed(2))
                    {
                        changeSelectedLanguage(3);
                    }
                }
            break;
            case SCREEN_ENABLE_MUSIC:
                // menu key press
                if (Keys.isKeyPressed(-6))
                {
                    bPressedControl[0] = true;
                    soundOn();
                }
                else if (Keys.isKeyPressed(-7))
                {
                    bPressedControl[1] = true;
                    soundOff();
                }
            break;
            default:
                // Pressing select during the logo shortens the remaining wait to at most 100.
                if (Keys.isActionPressed(5) || Keys.isKeyPressed(-6))
                {
                    if (delay > 100)
                    {
                        delay = 100;
                    }
                }
            break;
        }
    }

    private void calculatePositions()
    {
        // Buttons sit mirrored at both sides. For example, with a height of 480 and 64x64 buttons,
        // y = 480 - 128 = 352, the left x = 128, and the right x = WIDTH - 128 - 64.
        int iControlsX = sprButtonIcon.getWidth()<<1;
        int iControlsY = mainCanvas.HEIGHT-(sprButtonIcon.getHeight()<<1);

        // smaller screens
        if (mainCanvas.HEIGHT < 480)
        {
            // On screens shorter than 480, a 40-pixel button gets y = HEIGHT - 40 - 10 and x =
            // 40>>2 = 10.
            iControlsY = mainCanvas.HEIGHT - sprButtonIcon.getHeight() - (sprButtonIcon.getHeight()>>2);
            iControlsX = (sprButtonIcon.getWidth()>>2);
        }

        // Replaces the array from the field initialiser; paintControl reads only these two
        // entries.
        rectControls = new Rectangle[2];
        rectControls[0] = new Rectangle(iControlsX, iControlsY, sprButtonIcon.getWidth(), sprButtonIcon.getHeight());
        rectControls[1] = new Rectangle(mainCanvas.WIDTH-iControlsX-sprButtonIcon.getWidth(), iControlsY, sprButtonIcon.getWidth(), sprButtonIcon.getHeight());


        int iWidth, iHeight, shiftX, shiftY, spaceX, spaceY, iX1, iX2, iY;

        iWidth = sprLanguages.getWidth();
        iHeight = sprLanguages.getHeight();

        // For example, at 240x320 with 80x40 flags: shiftX = 20, shiftY = 20, spaceX = (240 - 40 -
        // 160)/3 = 13, and spaceY = (320 - 35 - 120)/4 = 41. That gives iX1 = 33 and iX2 = 126.
        shiftX = iWidth / 4;
        shiftY = iHeight / 2;
        spaceX = (mainCanvas.WIDTH - (shiftX<<1) - 2*iWidth)/3;
        spaceY = (mainCanvas.HEIGHT - ((shiftY<<1) - shiftY/4) - 3*iHeight)/4;

        iX1 = shiftX + spaceX;
        iX2 = iX1 + spaceX + iWidth;
        iY = shiftY + spaceY;
        // Lifts the grid by half a button height to leave room for the controls at the bottom.
        iY -= sprButtonIcon.getHeight()/2;

        int id = 0;
        for (int i=0; i<3; i++)
        {
            // Each row is drawn a quarter flag height below iY; with the example numbers, rows
            // step down by 41 + 40 = 81.
            rectLanguages[id] = new Rectangle(iX1, (iY + (sprLanguages.getHeight()/4)), iWidth, iHeight);
            rectLanguages[id+1] = new Rectangle(iX2, (iY + (sprLanguages.getHeight()/4)), iWidth, iHeight);

            iY += spaceY + iHeight;
            id+=2;
        }

        // Resets the hand to its unpressed frame for the new stage.
        handFrame = 0;
    }

    /**
     * Moves within the 2x3 grid, where even indices form the left column. For example, from 3, up
     * goes to 1; from 5, down and right stay at 5.
     */
    private void changeSelectedLanguage(int action)
    {


        switch (action)
        {
            // change selection to left
            case 0:
                if (selectedItem > 0 && (selectedItem%2)==1)
                {
                    selectedItem--;
                }
            break;

            // change selection to right
            case 1:
                if ((selectedItem%2)==0)
                {
                    selectedItem++;
                }
            break;

            // change selection to up
            case 2:
                if (selectedItem > 1)
                {
                    selectedItem -= 2;
                }
            break;

            // change selection to down
            case 3:
                if (selectedItem < 4)
                {
                    selectedItem += 2;
                }
            break;
        }

    }

    private void soundOn()
    {
        // Stores the choice in Settings, applies it to the sound manager, and arms the countdown
        // that leads to the menu.
        Settings.bSet = false;
        Settings.bMusic = true;

        MainCanvas.soundManager.SetSoundOn(true);
        MainCanvas.soundManager.SetMusicOn(true);

        iNextScreenCounter = 3;
    }

    private void soundOff()
    {
        // Mirrors soundOn with both sound and music turned off.
        Settings.bSet = false;
        Settings.bMusic = false;

        MainCanvas.soundManager.SetSoundOn(false);
        MainCanvas.soundManager.SetMusicOn(false);

        iNextScreenCounter = 3;
    }
}
