/*
 * Shows a two-by-three grid of language icons, lets the player move a selection through it with
 * action keys or pick one by touch, and loads that language's text bundle into MainCanvas.texts.
 * beforeShow loads the sprite sheet and works out the grid layout; after that, update runs each
 * tick to move the icons and the exit slide and then asks for a repaint. The icons fall into place
 * one after another. Confirming a choice starts a leftward slide, and when it has gone past twice
 * the screen width, the canvas switches to screen 6.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Keys;

public class ScreenLanguages implements IScreen {

    MainCanvas mainCanvas;
    int mode;
    long modeDelay;
    /**
     * Vertical offset of each icon, indexed row * 2 + column. A value equal to ICON_ANIMATION
     * means the icon has not started falling yet and is not drawn; 0 means it is at rest.
     */
    private int[] iconAnimation = {0, 0, 0, 0, 0, 0};
    private int ICON_ANIMATION;
    /**
     * The language codes match grid cells in row-major order, so selectY * 2 + selectX gives the
     * code directly.
     */
    public final int LANG_EN = 0;
    public final int LANG_DE = 1;
    public final int LANG_ES = 2;
    public final int LANG_FR = 3;
    public final int LANG_IT = 4;
    public final int LANG_PT = 5;
    private int sprW = 0, sprH = 0, yOffset = 0, xOffset = 0, SPACING = 0;
    /**
     * selectX is the column (0..1) and selectY is the row (0..2); keyReleased wraps each one
     * around inside its range.
     */
    private int selectX = 0, selectY = 0;
    private boolean hideScreen = false;
    /**
     * Horizontal translation used for the exit slide. It is set to -1 when a choice is confirmed
     * and doubles on every update.
     */
    private int iHide = 0;

    public ScreenLanguages(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;

    }

    public void beforeShow() {
        Resources.loadImages(new int[]{1});
        Resources.loadSprites(new int[]{1});
        sprW = Resources.resSprs[1].getWidth();
        sprH = Resources.resSprs[1].getHeight();
        // Example: sprW 70 on a 240-wide screen gives SPACING 10 and xOffset (240 - 150) / 3 = 30.
        SPACING = sprW / 7;
        yOffset = (MainCanvas.HEIGHT - (sprH * 3 + SPACING * 2)) >> 1;
        xOffset = (MainCanvas.WIDTH - (sprW * 2 + SPACING)) / 3;
        ICON_ANIMATION = sprH;
        // Every icon starts one sprite height above its slot and in the waiting state, so nothing
        // is drawn until animateIcons lets it move.
        iconAnimation = new int[]{sprH, sprH, sprH, sprH, sprH, sprH};
    }

    public void afterHide() {
        Resources.freeImages(new int[]{1});
        Resources.freeSprites(new int[]{1});
    }

    public void trace(String msg) {
        System.out.println(msg);
    }

    public void update(long lastRunLeght) {
        animateIcons();
        animateHide();
        mainCanvas.repaint();
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // Actions 2 and 1 step the row forward and back, actions 3 and 4 step the column back and
        // forward, and action 5 confirms. Each step wraps around at the edge of the grid.
        if (Keys.isActionGeneratedByKey(2, keyCode)) {
            if (selectY < 2) {
                selectY++;
            } else {
                selectY = 0;
            }
        } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
            if (selectY > 0) {
                selectY--;
            } else {
                selectY = 2;
            }
        } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
            if (selectX > 0) {
                selectX--;
            } else {
                selectX = 1;
            }
        } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
            if (selectX < 1) {
                selectX++;
            } else {
                selectX = 0;
            }
        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
            // The language loads at once; the slide then runs while the new texts are already
            // active.
            loadLanguage(selectY * 2 + selectX);
            hideScreen = true;
            iHide = -1;
        }
    }

    public void loadLanguage(int val) {
        // A value outside 0..5 matches no case and leaves MainCanvas.texts unchanged.
        switch (val) {
            case LANG_EN:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/en/g.csr");
                break;
            case LANG_DE:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/de/g.csr");
                break;
            case LANG_ES:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/es/g.csr");
                break;
            case LANG_FR:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/fr/g.csr");
                break;
            case LANG_IT:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/it/g.csr");
                break;
            case LANG_PT:
                MainCanvas.texts = new ResourceBundle(X.singleton, "/lang/pt/g.csr");
                break;
        }
    }

    // drops the icons in one after another; the next starts once the previous is halfway down
    public void animateIcons() {
        int i = 0;
        while (i < 6) {
            if (iconAnimation[i] != 0) {
                if (iconAnimation[i] < 2) {
                    iconAnimation[i] = 0;
                }
                // The offset is halved, rounding up. Values below 2 were set to 0 just above, so
                // they stay at 0. Example with sprH 40: 40, 20, 10, 5, 3, 2, 0.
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
                        // The pass stops at the first icon whose successor is still waiting, so
                        // icons further along are never halved before they are released.
                        i = 6;
                    }
                }
            }
            i++;
        }
    }

    public void animateHide() {
        if (hideScreen) {
            // With WIDTH 240 the limit is 480; iHide goes -1, -2, … -512, so the switch happens on
            // the ninth update.
            iHide <<= 1;
            if (Math.abs(iHide) > MainCanvas.WIDTH << 1) {
                mainCanvas.setActiveScreen(6, null);
            }
        }
    }

    public void paintLangIcons(Graphics g) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                if (iconAnimation[i * 2 + j] != ICON_ANIMATION) {
                    // The middle row is inset by one xOffset and the outer rows by two, so the
                    // middle row sits further left.
                    int x = (j * (sprW + SPACING)) + (i == 1 ? xOffset : xOffset << 1);
                    int y = (i * (sprH + SPACING)) + yOffset - iconAnimation[i * 2 + j];
                    // Each language has two frames in a row, 2 * index and the one after it. The
                    // second frame marks the selection and is used only when touch input is not
                    // active.
                    int frame = MainCanvas.touchActivated ? (i * 2 + j << 1) : ((i * 2 + j << 1) + ((selectY * 2 + selectX == i * 2 + j) ? 1 : 0));
                    Resources.resSprs[1].setFrame(frame);
                    Resources.resSprs[1].setPosition(x, y);
                    Resources.resSprs[1].paint(g);
                }
            }
        }
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        Common.paintMenuBackground(g);
        if (hideScreen) {
            // The translation is applied after the background, so only the icons slide off.
            g.translate(iHide, 0);
        }
        paintLangIcons(g);
    }

    public void pointerPressed(int x, int y) {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                if (iconAnimation[i * 2 + j] != ICON_ANIMATION) {
                    // The bounds repeat the rectangle that paintLangIcons draws. The comparisons
                    // are strict, so a touch exactly on an edge does not count, and icons still
                    // waiting to fall cannot be hit.
                    int rowOffset = (i == 1 ? xOffset : xOffset << 1);
                    int colX = (j * (sprW + SPACING));
                    int right = (j * (sprW + SPACING)) + (i == 1 ? xOffset : xOffset << 1) + Resources.resSprs[1].getWidth();
                    int top = (i * (sprH + SPACING)) + yOffset - iconAnimation[i * 2 + j];
                    int bottom = (i * (sprH + SPACING)) + yOffset - iconAnimation[i * 2 + j] + Resources.resSprs[1].getHeight();

                    if (x > colX + rowOffset && x < right && y > top && y < bottom) {
                        selectX = j;
                        selectY = i;
                        // confirm the touched flag as if the fire key was released
                        mainCanvas.keyReleased(53);
                    }
                }
            }
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
