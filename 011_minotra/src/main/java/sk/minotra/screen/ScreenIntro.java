/*
 * Runs the startup sequence as a three-stage state machine held in screen: a logo shown for a
 * timed delay, a six-flag language grid, then a dialog asking whether to enable sound, after which
 * the menu screen takes over. The canvas drives it through update and paint each frame and through
 * the key callbacks. update either counts down delay or, on the two interactive stages, runs the
 * iNextScreenCounter countdown. nextScreen frees what the previous stage used and loads what the
 * next one needs. Confirming a choice starts a three-update countdown, and key input is ignored
 * until it ends.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenIntro implements IScreen {
    //
    // Static members ----------------------------------------------------------
    //
    private static final int    SCREEN_LOGO_INLOGIC     = 0;
    private static final int    SCREEN_LANGUAGE         = 1;
    private static final int    SCREEN_ENABLE_MUSIC     = 2;
    //
    // Variables ---------------------------------------------------------------
    //
    private static final int    DELAY_TIME              = 2000;
    MainCanvas                  mainCanvas;
    //
    // Delay
    private long                delay;
    /**
     * Current stage, one of the three SCREEN_ constants; update, paint, paintControls and the key
     * handlers all switch on it, and only beforeShow and nextScreen set it.
     */
    private int                 screen;
    // Languages
    Sprite                      sprLanguages;
    Sprite                      sprHand;                // hand for select language
    /**
     * Passed to Resources.initLangDirs on confirmation; index i matches rectLanguages[i] and
     * selectedItem, and entry i sits in row i / 2 and column i % 2 of the grid.
     */
    private static String[] langCodes = { "en", "de", "fr", "it", "es", "pt" };
    // Sprite frame shown for each entry of langCodes
    private static final int[]  LANGUAGES   = {0, 1, 2, 5, 3, 4};
    private static final int    TOTAL_LANGUAGES = 6;
    private Rectangle[]         rectLanguages = new Rectangle[TOTAL_LANGUAGES];
    /**
     * Index into langCodes and rectLanguages of the highlighted flag, 0 to 5; reset to 0 on
     * entering each interactive stage.
     */
    private int                 selectedItem;
    /**
     * Nonzero between a confirm press and its release; while nonzero, arrow moves are ignored, and
     * the release commits the language.
     */
    private int                 handFrame;              // animation play on select
    // Controls
    Rectangle[]                 rectControls = new Rectangle[2];
    //
    // Images -------------------------------------------------------------
    Image                       imgBg;
    Image                       imgLogoInlogic;
    //
    // Sprite -------------------------------------------------------------
    // Icons
    Sprite                      sprIcons;
    Sprite                      sprButtonIcon;
    // Dialog
    Sprite                      sprDialog;
    //
    // Font
    GFont                       fontMainWhiteDarkBg;
    // Text
    PreparedText                prepText;
    //
    // Others -------------------------------------------------------------
    boolean[]                   bPressedControl = new boolean[2];

    /**
     * Class constructor
     * 
     * @param mainCanvas
     */
    public ScreenIntro(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        // Only the background and logo are loaded here; the sprites, font and text for later
        // stages are loaded in nextScreen when the logo stage ends.
        Resources.loadImages(new int[] { 3, 1 });

        imgBg = Resources.resImgs[3];
        imgLogoInlogic = Resources.resImgs[1];

        screen = SCREEN_LOGO_INLOGIC;
        delay = DELAY_TIME;
    }

    public void afterHide() {
        Resources.freeAllResources();
    }

    public void beforeInteruption() {
    }

    public void afterInteruption() {
    }

    /**
     * Update screen
     */

    public void update(long lastRunLenght) {
        // Returning here also skips the repaint, so nothing advances or redraws while the canvas
        // reports an interruption.
        if (mainCanvas.isInterrupted()) {
            return;
        }

        switch (screen) {
        // Language and enable music
        case SCREEN_LANGUAGE:
        case SCREEN_ENABLE_MUSIC:
            // The interactive stages advance only through the countdown started by a confirmed
            // choice, never by elapsed time.
            updateNextScreen();
            break;
        default:
            // Delay before next screen
            if (delay > 0) {
                delay -= lastRunLenght;
            } else {
                nextScreen();
            }
            break;
        }

        ((Canvas) mainCanvas).repaint();
    }

    // timer for playing the animation and waiting before switching
    // to the next screen
    int iNextScreenCounter = 0;

    /**
     * Decrements once per update while positive; the value 3 set on confirmation reaches 0 on the
     * third call, which calls nextScreen once and leaves the counter at 0 so it does not fire
     * again.
     */
    public void updateNextScreen() {
        if (iNextScreenCounter > 0) {
            iNextScreenCounter--;
            if (iNextScreenCounter <= 0) {
                iNextScreenCounter = 0;
                nextScreen();
            }
        }
    }

    /**
     * Switch to next screen
     */
    public void nextScreen() {
        // Clears pressed flags so the next stage's buttons start unpressed; the language confirm
        // sets flag 0, which would otherwise show control 0 pressed on the sound dialog.
        for (int i = 0; i < 2; i++) {
            if (bPressedControl[i]) {
                bPressedControl[i] = false;
            }
        }
        switch (screen) {
        // Switch to language and then to
        // enable music
        case SCREEN_LOGO_INLOGIC: {
            // The logo is released once it is no longer painted, and everything the language and
            // sound stages use is loaded now, because calculatePositions needs the flag and button
            // sprites.
            Resources.freeImage(1);
            imgLogoInlogic = null;

            // Languages
            Resources.loadSprite(1);

            sprLanguages = Resources.resSprs[1];

            // Hands
            Resources.loadSprite(0);
            sprHand = Resources.resSprs[0];

            selectedItem = 0;

            // Text for sound
            Resources.loadText(0);
            // font
            Resources.loadGFont(3);
            fontMainWhiteDarkBg = Resources.resGFonts[3];

            // Sprites
            Resources.loadSprites(new int[] { 2, 11, 13 });
            sprIcons = Resources.resSprs[2];
            sprButtonIcon = Resources.resSprs[11];
            sprDialog = Resources.resSprs[13];

            // Calculate positions
            calculatePositions();

            // Set next screen
            screen = SCREEN_LANGUAGE;}
                break;

            // Enable sound
            case SCREEN_LANGUAGE: {
                // Free sprites
                Resources.freeSprite(0);
                Resources.freeSprite(1);

                // Load text
                Resources.loadText(0);

                // Wrap width is 15 dialog tiles minus 100/380 of that; e.g. a tile width of 16
                // gives 240 - 63 = 177, and on a screen narrower than 320 or shorter than 480 a
                // further 63 >> 2 = 15 is taken off, leaving 162.
                int iDialogMaxWidth = (sprDialog.getWidth() * 15)
                                      - ((sprDialog.getWidth() * 15 * 100) / 380);
                if ((MainCanvas.WIDTH < 320) || (MainCanvas.HEIGHT < 480)) {
                    iDialogMaxWidth -= ((sprDialog.getWidth() * 15 * 100) / 380) >> 2;
                }
                String sText = Resources.resTexts[0].getHashedString(3);
                prepText = new PreparedText(fontMainWhiteDarkBg);
                // prepText stays null until this point, which is why paintDialog checks it before
                // drawing text.
                prepText.prepareText(sText, iDialogMaxWidth);

                selectedItem = 0;
                screen = SCREEN_ENABLE_MUSIC;
            }
                break;
            // Reached only through the countdown that soundOn or soundOff starts.
            case SCREEN_ENABLE_MUSIC:
                // Switch to menu screen
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
                                                                 0,
                                                                 0,
                                                                 0));
                break;
        }
    }

    /**
     * Paint screen
     */
    public void paint(Graphics g) {
        switch (screen) {
        // Logo inlogic
        case SCREEN_LOGO_INLOGIC:
            paintBg(g);
            paintLogoInlogic(g);
            break;
        // Flags ( language )

        case SCREEN_LANGUAGE:
            paintBg(g);
            paintFlags(g);
            paintControls(g);
            break;
        case SCREEN_ENABLE_MUSIC:
            paintBg(g);
            paintDialog(g);
            paintControls(g);
            break;
        }
    }

    /**
     * Draws each flag at its precomputed rectangle with the frame LANGUAGES gives for that index,
     * then places the hand so its right edge meets the selected flag's horizontal centre and its
     * top meets the flag's vertical centre.
     */
    private void paintFlags(Graphics g) {
        for (int i = 0; i < TOTAL_LANGUAGES; i++) {
            sprLanguages.setFrame(LANGUAGES[i]);
            sprLanguages.setPosition(rectLanguages[i].x, rectLanguages[i].y);
            sprLanguages.paint(g);
        }

        sprHand.setFrame(handFrame);
        sprHand.setPosition(rectLanguages[selectedItem]
            .getCenterX()
                            - sprHand.getWidth(),
                            rectLanguages[selectedItem].getCenterY());
        sprHand.paint(g);
    }

    public void paintBg(Graphics g) {
        g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);

    }

    public void paintLogoInlogic(Graphics g) {
        // Logo inlogic is centered
        g.drawImage(imgLogoInlogic,
                    MainCanvas.WIDTH >> 1,
                    MainCanvas.HEIGHT >> 1,
                    Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Paints dialog
     */
    public void paintDialog(Graphics g) {
        // Dialog background
        int sw = sprDialog.getWidth(), x = (MainCanvas.WIDTH >> 1) - (7 * sw),
            y = (MainCanvas.HEIGHT >> 1) - (8 * sw),
            w = 13 * sw;
        // The box is tiled from one sprite: a corner at x, edge tiles every sw while below x + w,
        // and a corner at x + w, so it is 14 tiles wide; top, bottom and 14 middle rows make 16
        // tile heights. E.g. sw = 8 on 240x320 gives x = 64, y = 96 and the right corner at 168.
        int rows = 14;
        // On a 176x220 screen the box grows by one tile on each side, starts one tile height
        // higher and gets 16 middle rows.
        if (MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
            x = x - sprDialog.getWidth();
            w = w + (sprDialog.getWidth() << 1);
            y = y - sprDialog.getHeight();
            rows = 16;
        }

        // Top
        sprDialog.setFrame(0);
        // Frames 0 to 8 form a 3x3 set: 0 to 2 for the top row, 3 to 5 for each middle row, 6 to 8
        // for the bottom row.
        sprDialog.setPosition(x, y);
        sprDialog.paint(g);
        for (int posX = x + sw; posX < x + w; posX += sw) {
            sprDialog.setFrame(1);
            sprDialog.setPosition(posX, y);
            sprDialog.paint(g);
        }
        sprDialog.setFrame(2);
        sprDialog.setPosition(x + w, y);
        sprDialog.paint(g);

        // Middle
        y += sprDialog.getHeight();
        for (int i = 0; i < rows; i++) {
            sprDialog.setFrame(3);
            sprDialog.setPosition(x, y);
            sprDialog.paint(g);
            for (int posX = x + sw; posX < x + w; posX += sw) {
                sprDialog.setFrame(4);
                sprDialog.setPosition(posX, y);
                sprDialog.paint(g);
            }
            sprDialog.setFrame(5);
            sprDialog.setPosition(x + w, y);
            sprDialog.paint(g);
            y += sprDialog.getHeight();
        }

        // Bottom
        sprDialog.setFrame(6);
        sprDialog.setPosition(x, y);
        sprDialog.paint(g);
        for (int posX = x + sw; posX < x + w; posX += sw) {
            sprDialog.setFrame(7);
            sprDialog.setPosition(posX, y);
            sprDialog.paint(g);
        }
        sprDialog.setFrame(8);
        sprDialog.setPosition(x + w, y);
        sprDialog.paint(g);

        // Text
        if (prepText != null) {
            // Line count is the wrapped height divided by the font height, and the block is
            // centred on the screen's vertical middle; e.g. a height of 60 with a 20-pixel font
            // gives 3 lines starting at HEIGHT/2 - 30.
            int iLines = prepText.getTextHeight() / fontMainWhiteDarkBg.getHeight();
            if (iLines >= 1) {
                int pomY = (MainCanvas.HEIGHT >> 1) - (prepText.getTextHeight() >> 1);
                for (int i = 0; i < iLines; i++) {
                    fontMainWhiteDarkBg.drawString(g,
                                                   prepText.getText(i).toCharArray(),
                                                   MainCanvas.WIDTH >> 1,
                                                   pomY,
                                                   Graphics.TOP | Graphics.HCENTER);
                    pomY += fontMainWhiteDarkBg.getHeight();
                }
            }
        }
    }

    /**
     * Paint controls
     */
    public void paintControls(Graphics g) {
        // Only the sound dialog draws buttons: control 0 with icon frame 0 and control 1 with icon
        // frame 1.
        switch (screen) {
        case SCREEN_ENABLE_MUSIC:
            paintControl(g, 0, 0);
            paintControl(g, 1, 1);
            break;
        }
    }

    /**
     * Paint control
     */
    public void paintControl(Graphics g, int id, int iconFrame) {
        // Draw button background
        sprButtonIcon.setFrame(0);
        // The button face is drawn twice at the same spot: frame 0 always, then frame 1 over it
        // when pressed, otherwise frame 0 again.
        sprButtonIcon.setPosition(rectControls[id].x, rectControls[id].y);

        sprButtonIcon.paint(g);

        // Draw button
        if (bPressedControl[id]) {
            sprButtonIcon.setFrame(1);
        } else {
            sprButtonIcon.setFrame(0);
        }
        sprButtonIcon.setPosition(rectControls[id].x, rectControls[id].y);

        sprButtonIcon.paint(g);

        // Draw icon
        if (bPressedControl[id]) {
            // A pressed icon uses the frame 11 past its normal one, so icon frame 1 becomes 12.
            sprIcons.setFrame(iconFrame + 11);
        } else {
            sprIcons.setFrame(iconFrame);
        }

        int x = rectControls[id].getCenterX() - (sprIcons.getWidth() >> 1);
        int y = rectControls[id].getCenterY() - (sprIcons.getHeight() >> 1);
        sprIcons.setPosition(x, y);

        sprIcons.paint(g);
    }

    /**
     * Called on key pressed
     */
    public void keyPressed(int keyCode) {
        // While a confirmation countdown runs, presses are dropped, so a choice cannot be changed
        // or repeated before the stage switches.
        if (iNextScreenCounter > 0) {
        } else {
            switch (screen) {
            // User select language
            case SCREEN_LANGUAGE:
                // Select language
                if (Keys.isActionPressed(5)
                    || (Keys.isKeyPressed(-6))) {
                    // A confirm press only marks the state; keyReleased commits the language once
                    // it sees handFrame set, and the break keeps this press from also moving the
                    // cursor.
                    bPressedControl[0] = true;
                    // Start to play animation
                    handFrame = 1;
                    break;
                }

                // Actions 3, 4, 1 and 2 map to moves 0 to 3 of changeSelectedLanguage, and only
                // while no confirm is being held.
                if (handFrame == 0) {
                    if (Keys.isActionPressed(3)) {
                        changeSelectedLanguage(0);
                    } else if (Keys.isActionPressed(4)) {
                        changeSelectedLanguage(1);
                    } else if (Keys.isActionPressed(1)) {
                        changeSelectedLanguage(2);
                    } else if (Keys.isActionPressed(2)) {
                        changeSelectedLanguage(3);
                    }
                }
                break;
            // User answer to enable sound
            case SCREEN_ENABLE_MUSIC:
                // Select to enable sound
                if (Keys.isKeyPressed(-6)) {
                    // Key code -6 answers with control 0 and -7 with control 1; either one starts
                    // the countdown to the menu.
                    bPressedControl[0] = true;
                    soundOn();
                }
                // Select to disable sound
                else if (Keys.isKeyPressed(-7)) {
                    bPressedControl[1] = true;
                    soundOff();
                }
                break;
            default:
                if ((Keys.isActionPressed(5)) || (Keys.isKeyPressed(-6))) {
                    // On the logo a confirm press cuts the remaining delay to at most 100, so the
                    // logo ends after a few more updates; a smaller delay is left as it is.
                    if (delay > 100) {
                        delay = 100;
                    }
                }
                break;
            }
        }

    }

    /**
     * Called on key released
     */
    public void keyReleased(int keyCode) {
        if (iNextScreenCounter > 0) {
        } else {
            switch (screen) {
            case SCREEN_LANGUAGE:
                // Enable next screen on
                // release
                if ((Keys.isActionPressed(5)) || (Keys.isKeyPressed(-6))) {
                    // A release counts only after a press has set handFrame; it resets the hand,
                    // applies the chosen language code and starts the three-update countdown into
                    // the sound dialog.
                    if ((handFrame > 0) && (selectedItem > -1)) {
                        handFrame = 0;
                        // wait for X runs updates and then
                        // switch to new screen
                        Resources.initLangDirs(langCodes[selectedItem]);
                        iNextScreenCounter = 3;
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    // Pointer events not supported
    public void pointerPressed(int x, int y) {
        if (iNextScreenCounter > 0) {
        } else {
        }
    }

    public void pointerDragged(int x, int y) {
        if (iNextScreenCounter > 0) {
        } else {
        }
    }

    public void pointerReleased(int x, int y) {
        if (iNextScreenCounter > 0) {
        } else {
        }
    }

    // calculate positions for controls
    private void calculatePositions() {

        // Calculate controls

        int iControlsX = sprButtonIcon.getWidth() << 1;
        // Buttons sit two button widths from each side and two button heights above the bottom;
        // screens under 480 high use a quarter-width margin and a quarter button height below,
        // e.g. 40x40 buttons on a 320-high screen give y = 270 and x = 10.
        int iControlsY = MainCanvas.HEIGHT - (sprButtonIcon.getHeight() << 1);
        if (MainCanvas.HEIGHT < 480) {
            iControlsY = MainCanvas.HEIGHT - sprButtonIcon.getHeight()
                         - (sprButtonIcon.getHeight() >> 2);
            iControlsX = sprButtonIcon.getWidth() >> 2;
        }

        rectControls = new Rectangle[2];
        rectControls[0] = new Rectangle(iControlsX,
                                        iControlsY,
                                        sprButtonIcon.getWidth(),
                                        sprButtonIcon.getHeight());
        // Mirrors the left control, so its right edge is iControlsX from the screen's right edge.
        rectControls[1] = new Rectangle(MainCanvas.WIDTH
                                        - iControlsX
                                        - sprButtonIcon.getWidth(),
                                        iControlsY,
                                        sprButtonIcon.getWidth(),
                                        sprButtonIcon.getHeight());

        // Calculate languages
        int iWidth = sprLanguages.getWidth(), iHeight = sprLanguages.getHeight();

        int shiftX = iWidth >> 2;
        int shiftY = iHeight >> 1;

        // Flags form a 2-column, 3-row grid: spaceX splits the width left after two flags and two
        // quarter-flag margins into three gaps, and spaceY splits the height left after three
        // flags and 2*shiftY - shiftY/4 into four. E.g. 64x48 flags on 240x320 give columns at 42
        // and 132 and spaceY 33.
        int spaceX = (MainCanvas.WIDTH - (shiftX << 1) - (iWidth << 1)) / 3;
        int spaceY = (MainCanvas.HEIGHT - ((shiftY << 1) - (shiftY >> 2)) - (iHeight
                                                                             * 3)) / 4;

        int iX1, iX2;
        iX1 = shiftX + spaceX;
        iX2 = iX1 + spaceX + iWidth;

        int iY, id;
        iY = shiftY + spaceY;
        // The grid is raised by half a button height, and each flag sits a quarter of a flag
        // height below its row's iY.
        iY -= sprButtonIcon.getHeight() >> 1;

        id = 0;

        // Each pass fills one row, left column at the even index and right at the odd, so pairs
        // 0-1, 2-3 and 4-5 run from top to bottom.
        for (int i = 0; i < 3; i++) {
            rectLanguages[id] = new Rectangle(iX1,
                                              iY + (sprLanguages.getHeight() >> 2),
                                              iWidth,
                                              iHeight);
            rectLanguages[id + 1] = new Rectangle(iX2,
                                               iY + (sprLanguages.getHeight() >> 2),
                                               iWidth,
                                               iHeight);

            iY += spaceY + iHeight;

            id += 2;
        }

        handFrame = 0;

    }

    // move select language by arrows
    private void changeSelectedLanguage(int action) {
        // Keeps the cursor inside the grid: left only from an odd index, right only from an even
        // one, up only when above 1, down only when below 4; e.g. from 3, left gives 2, up 1, down
        // 5, and right does nothing.
        switch (action) {
        // go left column
        case 0:
            if (selectedItem > 0) {
                if (selectedItem % 2 == 1) {
                    selectedItem--;
                }
            }
            break;
        // go to right column
        case 1:
            if (selectedItem % 2 == 0) {
                selectedItem++;
            }
            break;
        // go to up row
        case 2:
            if (selectedItem > 1) {
                selectedItem -= 2;
            }
            break;
        // go to down row
        case 3:
            if (selectedItem < 4) {
                selectedItem += 2;
            }
            break;
        }
    }

    // turn on sound
    private void soundOn() {
        // Stores the choice in Settings and applies it to the sound manager, then starts the
        // countdown that leads to the menu; soundOff does the same with both switched off.
        Settings.bSet = false;
        Settings.bMusic = true;
        MainCanvas.soundManager.SetSoundOn(true);
        MainCanvas.soundManager.SetMusicOn(true);
        iNextScreenCounter = 3;
    }

    // turn off sound
    private void soundOff() {
        Settings.bSet = false;
        Settings.bMusic = false;
        MainCanvas.soundManager.SetSoundOn(false);
        MainCanvas.soundManager.SetMusicOn(false);
        iNextScreenCounter = 3;
    }

}
