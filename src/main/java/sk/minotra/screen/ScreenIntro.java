/*
 * Runs the startup sequence as a small state machine: a centered logo shown for a fixed time, a
 * grid of flags for picking a language, a dialog asking whether to turn sound on, and then a timed
 * splash before control passes to the menu screen. update counts down the timer in the timed modes
 * and animates the selected flag. paint draws whatever the current mode needs, and keyPressed
 * turns keys into choices. Every change of mode goes through nextScreen, which loads that mode's
 * resources and builds its layout before switching. The fields sprLanguages, sprIcons, fontGold,
 * sprDialog, rectDialog and imgSplash are assigned only there, so painting a mode depends on that
 * transition having run first.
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
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenIntro implements IScreen {

    /**
     * Modes in the order nextScreen walks through them; after MODE_SPLASH it leaves for the menu
     * screen instead of going to another mode.
     */
    private static final int MODE_LOGO_INLOGIC = 0;
    private static final int MODE_LANGUAGE = 1;
    private static final int MODE_ENABLE_MUSIC = 2;
    private static final int MODE_SPLASH = 3;

    MainCanvas mainCanvas;
    GFont fontGold;

    /**
     * Countdown start for the logo and splash modes, reduced by the run length passed to update on
     * each call.
     */
    private static final int TIME = 3000;
    private long delay;

    private int mode;

    Sprite sprLanguages;
    /**
     * Indexed by selectedItem, in the same order as rectItems; the chosen code is passed to
     * Resources.initLangDirs when the language mode ends.
     */
    private static String[] langCodes = {"en", "de", "fr", "it", "es", "pt",};
    // sprite frame of the flag for each entry of langCodes
    private static final int[] LANGUAGES = {5, 4, 1, 0, 3, 2};
    private static final int TOTAL_LANGUAGES = 6;
    /**
     * Filled by setFlagsPositions two per row, so even indexes form the left column and odd
     * indexes the right one.
     */
    private Rectangle[] rectItems = new Rectangle[TOTAL_LANGUAGES];


    /**
     * Set to -1 once the language has been applied.
     */
    private int selectedItem;

    /**
     * State of the side-to-side wobble of the selected flag, reset by initShift and advanced by
     * updateShift.
     */
    private int iShiftDirection;
    private int iShiftX;
    private int iShiftStep;
    int updateCounter = 0;
    Sprite sprIcons;
    Sprite sprDialog;
    Rectangle rectDialog;
    /**
     * Index 0 is the bottom-left icon and index 1 the bottom-right one; both are rebuilt in
     * nextScreen from the icon sprite size.
     */
    Rectangle[] rectControls = new Rectangle[2];

    Image imgSplash;

    public ScreenIntro(MainCanvas mainCanvas) {
        System.out.println("\n \nSCREEN INTRO");
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        // The logo mode paints straight from resImgs[3] and resImgs[1], so both must be loaded
        // before the first paint.
        Resources.loadImages(new int[]{
                    3,
                    1,
                });

        initShift();
        mode = MODE_LOGO_INLOGIC;
        delay = TIME;
    }

    public void afterHide() {
        Resources.freeAllResources();
    }

    public void beforeInteruption() {
    }

    public void afterInteruption() {
    }

    public void update(long lastRunLenght) {
        // While interrupted, neither the timer nor the wobble advances and no repaint is
        // requested.
        if (mainCanvas.isInterrupted()) {
            return;
        }

        switch (mode) {
            case MODE_LANGUAGE:
                updateShift();
                break;
            case MODE_ENABLE_MUSIC:
                break;
            // Covers the logo and splash modes. With delay 3000 and 50 per update, delay reaches 0
            // after 60 updates and the 61st update calls nextScreen. The sound mode waits only for
            // a key.
            default:
                if (delay > 0) {
                    delay -= lastRunLenght;
                } else {
                    nextScreen();
                }
                break;
        }

        ((Canvas) mainCanvas).repaint();
    }

    public void paint(Graphics g) {
        switch (mode) {
            case MODE_LOGO_INLOGIC:
                paintBg(g);
                paintLogoInlogic(g);
                break;
            case MODE_LANGUAGE:
                paintBg(g);
                paintFlags(g);
                paintControls(g);
                break;
            case MODE_ENABLE_MUSIC:
                paintBg(g);
                paintDialog(g);
                paintControls(g);
                break;
            case MODE_SPLASH:
                paintSplash(g);
                break;
        }
    }

    public void paintBg(Graphics g) {
        g.drawImage(Resources.resImgs[3], 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    public void paintLogoInlogic(Graphics g) {
        g.drawImage(Resources.resImgs[1], MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void initShift() {
        iShiftDirection = 1;
        iShiftX = 0;
        // The step scales with the shorter side. A 240x320 screen gives 240/120 = 2, and a 320x240
        // screen gives 240/160 = 1. A screen narrower than 120 gives 0, so the flag does not move.
        iShiftStep = MainCanvas.WIDTH / 120;
        if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
            iShiftStep = MainCanvas.HEIGHT / 160;
        }
    }

    // moves the selected flag back and forth, one step every second update
    public void updateShift() {
        // The counter makes the offset change on every second call only.
        updateCounter++;
        if (updateCounter > 1) {
            updateCounter = 0;
            if (iShiftDirection > 0) {
                iShiftX += iShiftStep;
                // The offset swings between plus and minus two steps. With a step of 2 the
                // sequence is 0, 2, 4 (turn), 2, 0, -2, -4 (turn), 2 and so on.
                if (iShiftX >= iShiftStep << 1) {
                    iShiftDirection = -1;
                }
            } else {
                iShiftX -= iShiftStep;
                if (iShiftX <= -(iShiftStep << 1)) {
                    iShiftDirection = 1;
                }
            }
        }
    }

    private void paintFlags(Graphics g) {
        int flagShiftX = 0;
        for (int i = 0; i < TOTAL_LANGUAGES; i++) {
            flagShiftX = 0;
            if (i == selectedItem) {
                // Only the selected flag gets the wobble offset; the others stay at their
                // rectItems position.
                flagShiftX = iShiftX;
            }
            sprLanguages.setFrame(LANGUAGES[i]);
            sprLanguages.setPosition(rectItems[i].x + flagShiftX, rectItems[i].y);
            sprLanguages.paint(g);
        }
    }

    public void paintDialog(Graphics g) {
        paintDialog(g, rectDialog);

        // The text comes from the text resource loaded in nextScreen after the language is set, so
        // this runs only in MODE_ENABLE_MUSIC. It is centered on the dialog both horizontally and
        // vertically.
        String s = Resources.resTexts[0].getHashedString(5);
        int iStringWidth = fontGold.stringWidth(s.toCharArray());
        fontGold.drawString(g, s.toCharArray(), rectDialog.getCenterX() - (iStringWidth >> 1), rectDialog.getCenterY() - (fontGold.getHeight() >> 1), Graphics.LEFT | Graphics.TOP);
    }

    public void paintDialog(Graphics g, Rectangle rect) {
        // Draws a nine-part frame: frames 0 to 2 form the top row, 3 to 5 the middle rows and 6 to
        // 8 the bottom row. iCountX is the number of edge tiles between the corners. The last edge
        // tile is snapped to end flush against the right corner and may overlap the tile before
        // it. For width 100 and tile 16, the count is (100-32)/16+1 = 5 and the tiles sit at x+16,
        // +32, +48, +64 and finally +68.
        int iCountX = (rect.width - (sprDialog.getWidth() << 1)) / sprDialog.getWidth() + 1;
        int iCountY = (rect.height - (sprDialog.getHeight() << 1)) / sprDialog.getHeight() + 1;
        int iX = rect.x;
        int iY = rect.y;

        sprDialog.setFrame(0);
        sprDialog.setPosition(iX, iY);
        sprDialog.paint(g);

        sprDialog.setFrame(1);
        for (int i = 0; i < iCountX; ++i) {
            if (i < iCountX - 1) {
                iX += sprDialog.getWidth();
            } else {
                iX = rect.getRight() - (sprDialog.getWidth() << 1);
            }
            sprDialog.setPosition(iX, iY);
            sprDialog.paint(g);
        }

        iX = rect.getRight() - sprDialog.getWidth();
        sprDialog.setFrame(2);
        sprDialog.setPosition(iX, iY);
        sprDialog.paint(g);

        for (int j = 0; j < iCountY; ++j) {
            iX = rect.x;

            if (j < iCountY - 1) {
                iY += sprDialog.getHeight();
            } else {
                // The last middle row is snapped so it meets the bottom row. For a height of 36
                // and tile 16 there is one middle row, at y+4, above the bottom row at y+20.
                iY = rect.getBottom() - (sprDialog.getHeight() << 1);
            }

            sprDialog.setFrame(3);
            sprDialog.setPosition(iX, iY);
            sprDialog.paint(g);

            sprDialog.setFrame(4);
            for (int i = 0; i < iCountX; ++i) {
                if (i < iCountX - 1) {
                    iX += sprDialog.getWidth();
                } else {
                    iX = rect.getRight() - (sprDialog.getWidth() << 1);
                }
                sprDialog.setPosition(iX, iY);
                sprDialog.paint(g);
            }

            iX = rect.getRight() - sprDialog.getWidth();
            sprDialog.setFrame(5);
            sprDialog.setPosition(iX, iY);
            sprDialog.paint(g);
        }

        iX = rect.x;
        iY = rect.getBottom() - sprDialog.getHeight();
        sprDialog.setFrame(6);
        sprDialog.setPosition(iX, iY);
        sprDialog.paint(g);

        sprDialog.setFrame(7);
        for (int i = 0; i < iCountX; ++i) {
            if (i < iCountX - 1) {
                iX += sprDialog.getWidth();
            } else {
                iX = rect.getRight() - (sprDialog.getWidth() << 1);
            }
            sprDialog.setPosition(iX, iY);
            sprDialog.paint(g);
        }

        iX = rect.getRight() - sprDialog.getWidth();
        sprDialog.setFrame(8);
        sprDialog.setPosition(iX, iY);
        sprDialog.paint(g);
    }

    public void paintControls(Graphics g) {
        switch (mode) {
            case MODE_LANGUAGE:
                // The language mode shows only the left icon; the sound mode shows both icons.
                sprIcons.setFrame(7);
                sprIcons.setPosition(rectControls[0].x, rectControls[0].y);
                sprIcons.paint(g);
                break;
            case MODE_ENABLE_MUSIC:
                sprIcons.setFrame(7);
                sprIcons.setPosition(rectControls[0].x, rectControls[0].y);
                sprIcons.paint(g);
                sprIcons.setFrame(6);
                sprIcons.setPosition(rectControls[1].x, rectControls[1].y);
                sprIcons.paint(g);
                break;
        }
    }

    public void paintSplash(Graphics g) {
        g.drawImage(imgSplash, MainCanvas.WIDTH >> 1, 0, Graphics.HCENTER | Graphics.TOP);
    }

    public void nextScreen() {
        switch (mode) {
            case MODE_LOGO_INLOGIC:
                // Logo to language: loads the font and sprites used by every later mode and lays
                // out the flags and the two bottom-corner control icons.
                Resources.loadGFont(3);
                fontGold = Resources.resGFonts[3];
                Resources.loadSprites(new int[]{
                            0,
                            1,});
                sprLanguages = Resources.resSprs[0];
                sprIcons = Resources.resSprs[1];
                selectedItem = 0;
                setFlagsPositions();
                int width = sprIcons.getWidth();
                int height = sprIcons.getHeight();
                int controlsX1 = 0;
                int controlsX2 = MainCanvas.WIDTH - width;
                int controlsY = MainCanvas.HEIGHT - height;
                rectControls = new Rectangle[2];
                rectControls[0] = new Rectangle(controlsX1, controlsY, width, height);
                rectControls[1] = new Rectangle(controlsX2, controlsY, width, height);
                mode = MODE_LANGUAGE;
                break;
            case MODE_LANGUAGE:
                // Language to sound: frees the flag sprite and points resource loading at the
                // chosen language before loading text resource 0, because the dialog text must
                // come in that language.
                Resources.freeSprite(0);
                Resources.initLangDirs(langCodes[selectedItem]);
                Resources.loadText(0);
                Resources.loadSprite(7);
                sprDialog = Resources.resSprs[7];
                selectedItem = -1;
                int fontHeight = fontGold.getHeight();
                // The dialog is as wide as the shorter screen side minus an eighth of it. On
                // 240x320 that gives 210, centered at x=15. It is three font lines tall, starting
                // one line above the vertical middle.
                int dialogWidth = (MainCanvas.WIDTH < MainCanvas.HEIGHT) ? MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3) : MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);
                rectDialog = new Rectangle((MainCanvas.WIDTH >> 1) - (dialogWidth >> 1), (MainCanvas.HEIGHT >> 1) - fontHeight, dialogWidth, fontHeight * 3);
                mode = MODE_ENABLE_MUSIC;
                break;
            case MODE_ENABLE_MUSIC:
                // Sound to splash: the delay is reset so the splash stays up for a full TIME.
                Resources.loadImage(2);
                imgSplash = Resources.resImgs[2];
                mode = MODE_SPLASH;

                delay = TIME;
                break;
            case MODE_SPLASH:
                // Splash to menu: the splash image is freed before the screen is replaced.
                Resources.freeImage(2);
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
                break;
        }
    }

    public void keyPressed(int keyCode) {
        switch (mode) {
            case MODE_LANGUAGE:
                // game actions or keypad keys 2, 8, 4, 6 and 5
                if (Keys.isActionPressed(1) || Keys.isKeyPressed(Canvas.KEY_NUM2)) {
                    changeLanguage(0);
                } else if (Keys.isActionPressed(2) || Keys.isKeyPressed(Canvas.KEY_NUM8)) {
                    changeLanguage(1);
                } else if (Keys.isActionPressed(3) || Keys.isKeyPressed(Canvas.KEY_NUM4)) {
                    changeLanguage(2);
                } else if (Keys.isActionPressed(4) || Keys.isKeyPressed(Canvas.KEY_NUM6)) {
                    changeLanguage(3);
                } else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(Canvas.KEY_NUM5)) {
                    nextScreen();
                }
                break;
            case MODE_ENABLE_MUSIC:
                // left and right soft keys
                if (Keys.isKeyPressed(-6)) {
                    // Both choices store the setting, apply it and advance, so a single key press
                    // leaves this dialog.
                    soundOn();
                } else if (Keys.isKeyPressed(-7)) {
                    soundOff();
                }
                break;
            default:
                // In the logo and splash modes any key cuts the remaining time to 100, so the mode
                // ends shortly afterwards; a shorter delay is left unchanged.
                if (delay > 100) {
                    delay = 100;
                }
                break;
        }
    }

    public void keyReleased(int keyCode) {
    }

    // flags are laid out in two columns: 0 up, 1 down, 2 left, 3 right
    public void changeLanguage(int iType) {
        switch (iType) {
            case 0:
                if (selectedItem > 1) {
                    selectedItem -= 2;
                }
                break;
            case 1:
                if (selectedItem < TOTAL_LANGUAGES - 2) {
                    selectedItem += 2;
                }
                break;
            case 2:
                if (selectedItem > 0 && selectedItem % 2 == 1) {
                    selectedItem--;
                }
                break;
            case 3:
                if (selectedItem % 2 == 0) {
                    selectedItem++;
                }
                break;
        }

        // The clamp keeps selectedItem in range in case it holds a value outside the grid.
        if (selectedItem < 0) {
            selectedItem = 0;
        } else if (selectedItem > TOTAL_LANGUAGES - 1) {
            selectedItem = TOTAL_LANGUAGES - 1;
        }
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    private void setFlagsPositions() {
        // Two columns are placed with equal gaps of a third of the free width. Rows use a quarter
        // of the free height between and around them. On 240x320 with 64x48 flags, spaceX = 37
        // gives columns at 37 and 138, and yDiff = 44 gives rows at 44, 136 and 228, leaving a
        // 44-pixel gap at the bottom.
        int btnWidth = sprLanguages.getWidth();
        int btnHeight = sprLanguages.getHeight();
        int spaceX = (MainCanvas.WIDTH - (btnWidth << 1)) / 3;
        int spaceY = (MainCanvas.HEIGHT - (btnHeight * 3)) / 5;
        int y = spaceY;
        int id = 0;
        int yDiff = (MainCanvas.HEIGHT - 3 * sprLanguages.getHeight()) >> 2;
        for (int i = 0; i < 3; ++i) {
            y = ((i + 1) * yDiff) + (i * sprLanguages.getHeight());
            rectItems[id] = new Rectangle(spaceX, y, btnWidth, btnHeight);
            rectItems[id + 1] = new Rectangle((spaceX << 1) + btnWidth, y, btnWidth, btnHeight);
            id += 2;
        }
    }

    private void soundOn() {
        // The flag in Settings and the sound manager are both updated so the stored choice and the
        // live playback state agree.
        Settings.soundsOn = true;
        mainCanvas.getSoundManager().SetSoundOn(true);

        nextScreen();
    }

    private void soundOff() {
        Settings.soundsOn = false;
        mainCanvas.getSoundManager().SetSoundOn(false);

        nextScreen();
    }
}
