/*
 * Runs the main menu and its two text pages. The menu shows five icons on a circle that rotates
 * toward the selection, the instructions page scrolls, and the about page is centred. update moves
 * whichever mode is active, then the table, then any hide animation, and repaints. Input is
 * ignored until the table has finished opening. Leaving a mode records the target in nextMode and
 * starts one of two exits: the icon fall for Play, or a horizontal slide for the other changes.
 * When an exit finishes, changeMode applies the target, and for Play it loads the game and
 * switches to screen 8.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

public class ScreenMenu implements IScreen {

    MainCanvas mainCanvas;
    int mode;
    long modeDelay;
    public final int LANG_EN = 0;
    public final int LANG_DE = 1;
    public final int LANG_ES = 2;
    public final int LANG_FR = 3;
    public final int LANG_IT = 4;
    public final int LANG_PT = 5;
    private int sprW = 0, sprH = 0, yOffset = 0, xOffset = 0, SPACING = 0;
    private int selectX = 0, selectY = 0;
    private boolean hiding = false;
    /**
     * Per-icon vertical offsets, used in the same way as the language grid. Here negative values
     * also mean the icon is falling out, and -(ICON_ANIMATION >> 1) means it is gone.
     */
    private int[] iconAnimation = {0, 0, 0, 0, 0, 0};
    //statusy menu itemov
    private final int MI_PLAY = 0;
    private final int MI_SOUND = 1;
    private final int MI_INFO = 2;
    private final int MI_ABOUT = 3;
    private final int MI_QUIT = 4;
    private final int MI_SHOP = 5;
    /**
     * Shared open and close offset of the menu or info table; the title, the icons and the text
     * clip all follow it. 0 means fully open.
     */
    private int iTableAnimation = 0;
    private int ICON_ANIMATION;
    private int TABLE_ANIMATION;
    /**
     * Maps a circle slot to a sprite frame pair; slot i uses frames 2 * menuIcon[i] and the one
     * after it.
     */
    private int[] menuIcon = {0, 1, 2, 3, 4};
    private int menuSelected = 0;
    /**
     * menuAngle is the rotation of the circle in degrees. angleMove is the rotation still to be
     * applied; each update consumes a quarter of it.
     */
    private int menuAngle = 0;
    private int angleMove = 0;
    /**
     * Scroll offset of the instructions text. It stays at 0 or below, with 0 showing the first
     * line.
     */
    private int moveY = 0;
    private Vector vecInstructions;
    private Vector vecAbout;
    private int instX, instY, instH, instW, instTextH, aboutY;
    private long updateCounter = 0;
    private int iHide = 0;
    private boolean hideScreen = false;
    public int nextMode;
    private final int MODE_MENU = 0;
    private final int MODE_AVATAR = 1;
    private final int MODE_INSTRUCTIONS = 2;
    private final int MODE_ABOUT = 3;

    public ScreenMenu(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        Resources.loadGFonts(new int[]{3});
        Resources.loadImages(new int[]{1, 5, 26});
        Resources.loadSprites(new int[]{2, 0, 3, 46});
        sprW = Resources.resSprs[2].getWidth();
        sprH = Resources.resSprs[2].getHeight();
        SPACING = sprW / 7;
        yOffset = (MainCanvas.HEIGHT - (sprH * 3 + SPACING * 2)) >> 1;
        xOffset = (MainCanvas.WIDTH - (sprW * 2 + SPACING)) / 3;
        ICON_ANIMATION = sprH;
        // Example: a sprite 0 width of 80 gives TABLE_ANIMATION 120.
        TABLE_ANIMATION = (Resources.resSprs[0].getWidth() >> 1) * 3;
        iTableAnimation = TABLE_ANIMATION;
        iconAnimation = new int[]{ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION, ICON_ANIMATION};
        hiding = false;
        mode = MODE_MENU;

        //instructions
        instW = Resources.resSprs[46].getWidth() << 1;
        // Shift binds looser than minus, so this is (WIDTH - instW) / 2, which centres the text
        // column.
        instX = MainCanvas.WIDTH - instW >> 1;
        instY = (MainCanvas.HEIGHT - Common.getInfoTableH(2) >> 1) + (Resources.resSprs[46].getWidth() >> 1);
        instH = Common.getInfoTableH(1);
        vecInstructions = Common.separateTextToLines(MainCanvas.texts.getString("INSTRUCTIONS"), instW, Resources.resGFonts[3]);
        // instTextH is the full wrapped text height. It is compared with the viewport height instH
        // to decide whether scrolling and arrows apply.
        instTextH = vecInstructions.size() * Resources.resGFonts[3].getHeight();
        vecAbout = Common.separateTextToLines("^ CASTLE DEFENDER ^ VER. 1.0.0 ^ NORTHWIND STUDIO ^ SUPPORT@GAMESTUDIO.EXAMPLE", instW, Resources.resGFonts[3]);
        // Centres the block made of image 26 and the about lines vertically.
        aboutY = (MainCanvas.HEIGHT - ((vecAbout.size() * Resources.resGFonts[3].getHeight()) + Resources.resImgs[26].getHeight())) >> 1;
    }

    public void afterHide() {
        Resources.freeGFonts(new int[]{3});
        Resources.freeSprites(new int[]{2, 3, 46});
        trace("HAJDOL SOM");
    }

    public void trace(String msg) {
        System.out.println(msg);
    }

    public void animateIcons() {
        if (!hiding) {
            // The icons wait until the table has closed to under a quarter of its start offset.
            // Example: with 120 they start once it reaches 23, the first value below 30.
            if (iTableAnimation < TABLE_ANIMATION >> 2) {
                int i = 0;
                while (i < 6) {
                    if (iconAnimation[i] != 0) {
                        if (iconAnimation[i] < 2) {
                            iconAnimation[i] = 0;
                        }
                        iconAnimation[i] = iconAnimation[i] - (iconAnimation[i] >> 1);
                        if (i < 5) {
                            if (iconAnimation[i] < ICON_ANIMATION >> 1) {
                                if (iconAnimation[i + 1] == ICON_ANIMATION) {
                                    iconAnimation[i + 1]--;
                                }
                            }
                        }
                        if (i < 5) {
                            if (iconAnimation[i + 1] == ICON_ANIMATION) {
                                i = 6;
                            }
                        }
                    }
                    i++;
                }
            }
        }
    }

    /**
     * Puts the table back at its full offset and stops the slide, so the next mode's table
     * animates open again.
     */
    public void resetShowAnimation() {
        TABLE_ANIMATION = (Resources.resSprs[0].getWidth() >> 1) * 3;
        iTableAnimation = TABLE_ANIMATION;
        iHide = 0;
        hideScreen = false;
    }

    public void animateTable() {
        if (!hiding) {
            if (iTableAnimation != 0) {
                // Removing a quarter with >> 2 cannot move values below 4, so an extra 1 is taken
                // off there. Example: 3 becomes 2, 2 becomes 1, 1 becomes 0, reaching exactly 0,
                // which keyReleased waits for.
                if (iTableAnimation < 4) {
                    iTableAnimation--;
                }
                // Example from 120: 90, 68, 51, 39, 30, 23, and so on.
                iTableAnimation -= (iTableAnimation >> 2);
            }
        }
        trace("itable :" + iTableAnimation);
    }

    public void changeMode() {
        switch (nextMode) {
            case MODE_MENU:
                mode = MODE_MENU;
                break;
            case MODE_AVATAR:
                // je potreba prejst do game obrazovky
                MainCanvas.loadGame();
                X.mainCanvas.setActiveScreen(8, null);
                break;
            case MODE_INSTRUCTIONS:
                mode = MODE_INSTRUCTIONS;
                break;

            case MODE_ABOUT:
                mode = MODE_ABOUT;
                break;

        }
    }

    public void animateHide() {
        if (hiding) {
            // The icons leave from the last to the first. Each one begins at -4 and doubles until
            // it is clamped at minus half a sprite height. Example with ICON_ANIMATION 40: -4, -8,
            // -16, then -32, which is clamped to -20.
            if (iconAnimation[0] != -(ICON_ANIMATION >> 1)) {
                int i = 5;
                while (i >= 0) {
                    if (iconAnimation[i] != -(ICON_ANIMATION >> 1)) {
                        if (iconAnimation[i] == 0) {
                            iconAnimation[i] = -4;
                        } else {
                            iconAnimation[i] = iconAnimation[i] << 1;
                        }
                        if (iconAnimation[i] < -(ICON_ANIMATION >> 1)) {
                            iconAnimation[i] = -(ICON_ANIMATION >> 1);
                        } else if (iconAnimation[i] <= -(ICON_ANIMATION >> 1)) {
                            if (i > 0) {
                                iconAnimation[i - 1] = -4;
                            }
                        }

                        if (i > 0) {
                            if (iconAnimation[i - 1] == 0) {
                                // Stops the pass while the previous icon is still at rest, so
                                // icons further back keep their place.
                                i = 0;
                            }
                        }
                    }
                    i--;
                }
            } else {
                //animacia hide tabulky

                if (iTableAnimation == 0) {
                    // The table closes by doubling from 2. changeMode runs once it reaches
                    // TABLE_ANIMATION; with 120 that is 2, 4 … 128, on the seventh update.
                    iTableAnimation = 2;
                } else {
                    iTableAnimation <<= 1;
                    if (iTableAnimation >= TABLE_ANIMATION) {
                        changeMode();
                    }
                }

            }
        }

        if (hideScreen) {
            iHide <<= 1;
            if (Math.abs(iHide) > MainCanvas.WIDTH << 1) {
                // The reset comes before changeMode so the incoming mode opens with a full table
                // and no slide.
                resetShowAnimation();
                changeMode();

            }
        }
    }

    public void update(long lastRunLeght) {
        updateCounter++;
        switch (mode) {
            case MODE_MENU:
                animateIcons();
                // Example for a -72 step: the circle turns -18, -14, -10, -8, -6, -4, -3, -3, -2,
                // -1, -1, -1, -1, which adds up to -72 over thirteen updates.
                menuAngle += angleMove >> 2;
                if (angleMove != 0) {
                    angleMove -= angleMove >> 2;
                }
                // Only angles above 359 are wrapped; negative angles are left as they are.
                if (menuAngle > 359) {
                    menuAngle %= 360;
                }
                break;
            case MODE_INSTRUCTIONS:

                //pohyb v instructions
                if (Keys.isActionPressed(2) && instTextH > instH) {
                    if (instH + Math.abs(moveY) < instTextH) {
                        moveY -= 2;
                    }
                } else if (Keys.isActionPressed(1) && moveY < 0) {
                    moveY += 2;
                }
                break;
        }
        animateTable();
        animateHide();

        mainCanvas.repaint();
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // No input is handled while the table is still opening.
        if (iTableAnimation == 0) {
            if (mode == MODE_MENU && Keys.isActionPressed(3)) {
                // Each step selects the next slot and turns the circle by -72. With menuAngle at
                // -72k, slot k sits at k * 72 - 90 - 72k = -90, the same place as slot 0 at rest.
                angleMove -= 72;
                if (menuSelected < menuIcon.length - 1) {
                    menuSelected++;
                } else {
                    menuSelected = 0;
                }
            }

            if (mode == MODE_MENU && Keys.isActionPressed(4)) {
                angleMove += 72;
                if (menuSelected > 0) {
                    menuSelected--;
                } else {
                    menuSelected = menuIcon.length - 1;
                }
            }
            if (mode == MODE_MENU && Keys.isActionPressed(5)) {
                enterMenuItem(menuSelected);
            }
            // The left function key leaves either text page by sliding back to the menu.
            if (Keys.isFKLeft(keyCode)) {
                switch (mode) {
                    case MODE_INSTRUCTIONS:
                        nextMode = MODE_MENU;
                        hideScreen = true;
                        iHide = -1;
                        break;
                    case MODE_ABOUT:
                        nextMode = MODE_MENU;
                        hideScreen = true;
                        iHide = -1;
                        break;
                }
            }
        }
    }

    private void enterMenuItem(int selected) {
        // Play uses the icon fall exit; Info and About use the slide. Quit saves before quitting.
        // Sound changes the music and stays in the menu. Slot values 0 to 4 are the only ones
        // handled.
        switch (selected) {
            case MI_PLAY:
                nextMode = MODE_AVATAR;
                hiding = true;
                break;
            case MI_SOUND:
                Common.changeMusic(Common.SND_MENU);

                break;
            case MI_INFO:
                // instructions
                nextMode = MODE_INSTRUCTIONS;
                iHide = -1;
                hideScreen = true;
                break;
            case MI_ABOUT:
                //about
                nextMode = MODE_ABOUT;
                iHide = -1;
                hideScreen = true;
                break;
            case MI_QUIT:
                MainCanvas.saveGame();
                X.quitApp();
                break;
        }
    }

    public void paintMenuIcons(Graphics g) {
        Common.paintAnimatedMenuTable((MainCanvas.HEIGHT - Common.getTableH(1) >> 1), 1, iTableAnimation, g);
        for (int i = 0; i < 5; i++) {
            if (iconAnimation[i] != ICON_ANIMATION) {
                // Icons that have fully fallen out are skipped, the same way waiting icons are.
                if (iconAnimation[i] == -(ICON_ANIMATION >> 1)) {
                    continue;
                }
                // The selected slot uses the second frame of its pair, but only when touch input
                // is not active.
                if (menuSelected == i && !MainCanvas.touchActivated) {
                    Resources.resSprs[2].setFrame((menuIcon[i] << 1) + 1);
                } else {
                    Resources.resSprs[2].setFrame(menuIcon[i] << 1);
                }
                Resources.resSprs[2].setPosition((MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprW >> 1), (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i]);
                Resources.resSprs[2].paint(g);

                if (i == MI_SOUND) {
                    // The sound slot gets a second sprite drawn on top at the same position, with
                    // frame 1 when MainCanvas.music is set and frame 0 otherwise.
                    Resources.resSprs[3].setFrame(MainCanvas.music ? 1 : 0);
                    Resources.resSprs[3].setPosition((MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprW >> 1), (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i]);
                    Resources.resSprs[3].paint(g);
                }
            }
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        switch (mode) {
            case MODE_MENU:
                Common.paintMenuBackground(g);
                if (hideScreen) {
                    g.translate(iHide, 0);
                }
                paintMenuIcons(g);
                // The title is drawn after the icons, at the table's top edge minus the table
                // offset, so it rises and falls with the table.
                Common.paintTitle((MainCanvas.HEIGHT - Common.getTableH(1) >> 1) - iTableAnimation, g);

                break;
            case MODE_INSTRUCTIONS:
                paintInstructions(g);
                break;
            case MODE_ABOUT:
                paintAbout(g);
                break;
        }
    }

    public void paintInstructions(Graphics g) {
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        Common.paintAnimatedInfoTable(MainCanvas.HEIGHT - Common.getInfoTableH(2) >> 1, 2, iTableAnimation, g);
        // The text clip is narrowed by the table offset on each side, so the text opens together
        // with the table. The clip is reset before the arrows are drawn.
        g.setClip(instX + iTableAnimation, instY, instW - (iTableAnimation << 1), instH);
        Common.drawSeparatedText(g, instX, instY + moveY, vecInstructions, Resources.resGFonts[3]);

        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

        // Sprite 4 frames 4 and 5 are drawn as a pair below the table, and only when the text is
        // taller than its viewport.
        if (instTextH > instH) {
            //sipky
            Resources.resSprs[4].setFrame(4);
            Resources.resSprs[4].setPosition(MainCanvas.WIDTH >> 1, (MainCanvas.HEIGHT + Common.getInfoTableH(2) >> 1) - Resources.resSprs[4].getHeight());
            Resources.resSprs[4].paint(g);

            Resources.resSprs[4].setFrame(5);
            Resources.resSprs[4].setPosition((MainCanvas.WIDTH >> 1) + Resources.resSprs[4].getWidth(), (MainCanvas.HEIGHT + Common.getInfoTableH(2) >> 1) - Resources.resSprs[4].getHeight());
            Resources.resSprs[4].paint(g);
        }

        if (Resources.resImgs[5] != null) {
            Common.paintTitle(((MainCanvas.HEIGHT - Common.getInfoTableH(2) >> 1) - iTableAnimation) + (Resources.resImgs[5].getHeight() >> 2), g);
        }
        Common.paintFNLeft(2, g);
    }

    public void paintAbout(Graphics g) {
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        Common.paintAnimatedInfoTable(MainCanvas.HEIGHT - Common.getInfoTableH(2) >> 1, 2, iTableAnimation, g);
        // The about page clips only horizontally, over the full screen height.
        g.setClip(instX + iTableAnimation, 0, instW - (iTableAnimation << 1), MainCanvas.HEIGHT);
        g.drawImage(Resources.resImgs[26], MainCanvas.WIDTH >> 1, aboutY, Graphics.TOP | Graphics.HCENTER);
        Common.drawCenteredText(g, instX, aboutY + Resources.resImgs[26].getHeight(), instW, vecAbout, Resources.resGFonts[3]);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

        if (Resources.resImgs[5] != null) {
            Common.paintTitle(((MainCanvas.HEIGHT - Common.getInfoTableH(2) >> 1) - iTableAnimation) + (Resources.resImgs[5].getHeight() >> 2), g);
        }

        Common.paintFNLeft(2, g);
    }

    public void pointerPressed(int x, int y) {
        switch (mode) {
            case MODE_MENU:
                for (int i = 0; i < 5; i++) {

                    // The hit box is the icon's drawn rectangle, with the same arc position and
                    // fall offset as paintMenuIcons. The comparisons are strict.
                    if (x > (MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprW >> 1) && x < (MainCanvas.WIDTH >> 1) + Common.getArcX((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprW >> 1) + sprW && y > (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i] && y < (MainCanvas.HEIGHT >> 1) + Common.getArcY((i * 72 - 90) + menuAngle, Common.MENU_RADIUS) - (sprH >> 1) - iconAnimation[i] + sprH) {

                        enterMenuItem(i);
                        // Setting i to 5 ends the loop, so at most one item is entered per touch.
                        i = 5;
                    }
                }
                break;
            case MODE_INSTRUCTIONS:
                // Saves the touch y as the start point for pointerDragged.
                instOldY = y;
                break;
        }
        // Called in every mode, after the mode-specific handling.
        Common.fnTouch(x, y);
    }
    /**
     * The last pointer y seen while in the instructions mode.
     */
    private int instOldY;

    public void pointerDragged(int x, int y) {
        switch (mode) {
            case MODE_INSTRUCTIONS:
                // The text follows the finger by the movement since the last event.
                moveY -= (instOldY - y);
                instOldY = y;
                // This keeps moveY between -(instTextH - instH) and 0. Example: instH 100 and
                // instTextH 150 allow -50..0. If the text is shorter, say 80, moveY becomes 20
                // here and is then reset to 0.
                if (instH + Math.abs(moveY) > instTextH) {
                    moveY = -(instTextH - instH);
                }
                if (moveY > 0) {
                    moveY = 0;
                }
                break;
        }
    }

    public void pointerReleased(int x, int y) {
    }
}
