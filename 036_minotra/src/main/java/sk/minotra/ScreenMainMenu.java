/*
 * Runs the main menu as a carousel screen: beforeShow loads the menu's images and sprites and lays
 * out one rectangle per entry plus two arrow buttons, paint draws the background, a skin behind
 * every rectangle and an icon centred in each, and afterHide frees the same resource ids. Only one
 * of the five entries sits on screen at a time; nextItem and prevItem change selectedMenuItem with
 * wrap-around, and recalculate moves the other entries off screen. Keys, arrow taps and horizontal
 * swipes all go through those two methods. Confirming an entry either switches the canvas to
 * another screen or toggles sound and restarts the menu track.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;
import sk.minotra.util.Tools;

public class ScreenMainMenu implements IScreen {
    /**
     * Canvas that owns this screen; it is used to repaint and to switch the active screen.
     */
    MainCanvas mc;
    int mode;
    long modeDelay;

    /**
     * Indices into menuItems: 0 and 1 are the arrow buttons and 2 to 6 the carousel entries.
     * nextItem, prevItem and recalculate rely on PLAY and QUIT being the two ends of that range.
     */
    private static final int ITEM_LEFT_ARROW = 0;
    private static final int ITEM_RIGHT_ARROW = 1;
    private static final int ITEM_PLAY = 2;
    private static final int ITEM_SOUNDS = 3;
    private static final int ITEM_INSTRUCTIONS = 4;
    private static final int ITEM_ABOUT = 5;
    private static final int ITEM_QUIT = 6;

    private int selectedMenuItem = ITEM_PLAY;
    /**
     * One rectangle per ITEM_ constant, filled in beforeShow; paint, the hit tests and recalculate
     * index it directly, so it must be built before any of them run.
     */
    Rectangle[] menuItems = new Rectangle[7];
    /**
     * Same bounds as the PLAY slot; it is only used to place the two arrows on either side of it.
     */
    Rectangle centeredItem = null;
    /**
     * One and a half times the height of image 7, e.g. 40 px gives 40 + 20 = 60.
     */
    int menuBackgroundH = 0;

    public ScreenMainMenu(MainCanvas _canvas) {
        mc = _canvas;
    }

    /**
     * Index of the rectangle under the last pointer press, or -1. paint uses it to draw the
     * pressed skin, and pointerReleased only acts when the release lands on this same rectangle.
     */
    private int holdingItemIndex = -1;

    public void beforeShow() {
        MainCanvas.mlog("ScreenMainMenu beforeShow() - IN");
        // These id lists match the ones freed in afterHide.
        Resources.loadImages(new int[]{40, 41, 15, 5, 7, 9, 10});
        Resources.loadSprites(new int[]{11, 13});


        // Runs after loading because it reads the height of image 7.
        createMenuItems();

        // Width mainTableSize, centred horizontally and raised mainUIOffset above the bottom edge;
        // e.g. WIDTH 240 and a table of 160 give x = 40.
        centeredItem = new Rectangle((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1, MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize - MainCanvas.mainUIOffset, MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
        // Each arrow is centred on a point emptySpaceOnSides4 outside the table's left or right
        // edge and is vertically centred on the table.
        menuItems[ITEM_LEFT_ARROW] = new Rectangle(centeredItem.x - MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize >> 1), centeredItem.getCenterY() - (MainCanvas.arrowBackgroundSize >> 1), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
        menuItems[ITEM_RIGHT_ARROW] = new Rectangle(centeredItem.getRight() + MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize >> 1), centeredItem.getCenterY() - (MainCanvas.arrowBackgroundSize >> 1), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);

        // Resetting to PLAY matches the layout from createMenuItems, where only PLAY lies inside
        // the screen and every other entry starts at x >= WIDTH.
        selectedMenuItem = ITEM_PLAY;
        holdingItemIndex = -1;

        // Shared static rectangle on the canvas, placed bottom-right and one and a half times as
        // wide as image 15.
        MainCanvas.selectItemWithLoading = new Rectangle(MainCanvas.WIDTH - (MainCanvas.mainUIOffset + ((Resources.resImgsW[15] * 3) / 2)), MainCanvas.HEIGHT - MainCanvas.mainUIOffset - MainCanvas.arrowBackgroundSize, ((Resources.resImgsW[15] * 3) / 2), MainCanvas.arrowBackgroundSize);

        MainCanvas.mlog("ScreenMainMenu beforeShow() - OUT " + MainCanvas.soundManager.IsSoundOn());

        // Stops whatever is playing first so the menu track starts from the beginning.
        if (MainCanvas.soundManager.IsSoundOn()) {
            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
        }
    }

    public void afterHide() {
        MainCanvas.mlog("ScreenMainMenu afterHide() - IN");
        Resources.freeImages(new int[]{40, 41, 15, 5, 7, 9, 10});
        Resources.freeSprites(new int[]{11, 13});

        MainCanvas.mlog("ScreenMainMenu afterHide() - OUT");
    }

    private void createMenuItems() {
        menuBackgroundH = Resources.resImgsH[7] + (Resources.resImgsH[7] >> 1);
        // Only PLAY starts centred on screen. The other entries are pushed right by one screen
        // width each, with ABOUT and QUIT sharing the same x, so they stay out of view until
        // recalculate centres the selected one.
        menuItems[ITEM_PLAY] = new Rectangle((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1, MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize - MainCanvas.mainUIOffset, MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
        menuItems[ITEM_SOUNDS] = new Rectangle(MainCanvas.WIDTH + ((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1), MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize - MainCanvas.mainUIOffset, MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
        menuItems[ITEM_INSTRUCTIONS] = new Rectangle(MainCanvas.WIDTH * 2 + ((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1), MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize - MainCanvas.mainUIOffset, MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
        menuItems[ITEM_ABOUT] = new Rectangle(MainCanvas.WIDTH * 3 + ((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1), MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize - MainCanvas.mainUIOffset, MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
        menuItems[ITEM_QUIT] = new Rectangle(MainCanvas.WIDTH * 3 + ((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1), MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize - MainCanvas.mainUIOffset, MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
    }

    // Only the selected menu item stays on screen, the others are moved away.
    private void recalculate() {
        // Starts at 2 so the arrow rectangles keep their positions.
        for (int i = 2; i < menuItems.length; i++) {
            menuItems[i].x = -1000;
            if (i == selectedMenuItem) {
                // Centres the selected entry, e.g. WIDTH 240 and width 160 give x = 40.
                menuItems[i].x = (MainCanvas.WIDTH - menuItems[i].width) >> 1;
            }
        }
    }

    public void update(long lastRunLenght) {
        // Only requests a repaint each tick; all state changes come from the input handlers.
        repaint();
    }
    int key = 0;

    public void paint(Graphics g) {

        Tools.setFullClip(g);

        g.drawImage(Resources.resImgs[40], 0, 0, Graphics.TOP | Graphics.LEFT);

        // Backgrounds of the arrows and the menu items
        for (int i = 0; i < menuItems.length; i++) {
            // The pressed rectangle gets skin 14 and every other one skin 12.
            if (holdingItemIndex == i) {
                Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[14], menuItems[i]);
            } else {
                Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[12], menuItems[i]);
            }
        }

        g.drawImage(Resources.resImgs[15], menuItems[ITEM_PLAY].getCenterX() - (Resources.resImgsW[15] >> 1), menuItems[ITEM_PLAY].getCenterY() - (Resources.resImgsH[15] >> 1), Graphics.TOP | Graphics.LEFT);

        // Frame 0 of sprite 13 is used while sound is on and frame 1 while it is off; it is read
        // on every paint, so a toggle shows on the next frame.
        if (MainCanvas.soundManager.IsSoundOn()) {
            Resources.resSprs[13].setFrame(0);
        } else {
            Resources.resSprs[13].setFrame(1);
        }
        Resources.resSprs[13].setPosition(menuItems[ITEM_SOUNDS].getCenterX() - (Resources.resSprsW[13] >> 1), menuItems[ITEM_SOUNDS].getCenterY() - (Resources.resSprsH[13] >> 1));
        Resources.resSprs[13].paint(g);
        // Icons are drawn centred in their rectangles even when those have been moved to x =
        // -1000, where they fall outside the screen.
        g.drawImage(Resources.resImgs[7], menuItems[ITEM_INSTRUCTIONS].getCenterX() - (Resources.resImgsW[7] >> 1), menuItems[ITEM_INSTRUCTIONS].getCenterY() - (Resources.resImgsH[7] >> 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[41], menuItems[ITEM_ABOUT].getCenterX() - (Resources.resImgsW[41] >> 1), menuItems[ITEM_ABOUT].getCenterY() - (Resources.resImgsH[41] >> 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[9], menuItems[ITEM_QUIT].getCenterX() - (Resources.resImgsW[9] >> 1), menuItems[ITEM_QUIT].getCenterY() - (Resources.resImgsH[9] >> 1), Graphics.TOP | Graphics.LEFT);


        // One sprite serves both arrows: frame 0 is placed at the left arrow and painted, then
        // frame 1 is placed at the right arrow and painted.
        Resources.resSprs[11].setFrame(0);
        Resources.resSprs[11].setPosition(menuItems[ITEM_LEFT_ARROW].getCenterX() - (Resources.resSprs[11].getWidth() >> 1), menuItems[ITEM_LEFT_ARROW].getCenterY() - (Resources.resSprs[11].getHeight() >> 1));
        Resources.resSprs[11].paint(g);
        Resources.resSprs[11].setFrame(1);
        Resources.resSprs[11].setPosition(menuItems[ITEM_RIGHT_ARROW].getCenterX() - (Resources.resSprs[11].getWidth() >> 1), menuItems[ITEM_RIGHT_ARROW].getCenterY() - (Resources.resSprs[11].getHeight() >> 1));
        Resources.resSprs[11].paint(g);
    }

    public void repaint() {
        mc.repaint();
    }

    public void keyPressed(int keyCode) {
        // Only records the code; all key actions happen in keyReleased.
        key = keyCode;
    }
    int lastKeyReleased = 0;

    public void keyReleased(int keyCode) {
        lastKeyReleased = keyCode;
        // Action 5 confirms the selected item
        if (Keys.isActionGeneratedByKey(5, keyCode)) {
            if (selectedMenuItem == ITEM_PLAY) {
                // These screen ids are the same ones pointerReleased uses for each entry.
                mc.setActiveScreen(7, null);
            } else if (selectedMenuItem == ITEM_QUIT) {
                mc.setActiveScreen(10, null);
            } else if (selectedMenuItem == ITEM_INSTRUCTIONS) {
                mc.setActiveScreen(5, null);
            } else if (selectedMenuItem == ITEM_ABOUT) {
                mc.setActiveScreen(9, null);
            } else if (selectedMenuItem == ITEM_SOUNDS) {
                // Toggles sound; only switching it on restarts the menu track here.
                MainCanvas.soundManager.SetSoundOn(!MainCanvas.soundManager.IsSoundOn());
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Stop();
                    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
            }
        }
        // Actions 3 and 4 step back and forward. These are separate ifs, so a key that generates
        // several actions triggers each one.
        if (Keys.isActionGeneratedByKey(3, keyCode)) {
            prevItem();
        }
        if (Keys.isActionGeneratedByKey(4, keyCode)) {
            nextItem();
        }
    }

    public void nextItem() {
        selectedMenuItem++;
        // Wraps QUIT to PLAY, e.g. 6 + 1 = 7 becomes 2, so the index never lands on an arrow.
        if (selectedMenuItem > ITEM_QUIT) {
            selectedMenuItem = ITEM_PLAY;
        }
        recalculate();
    }

    public void prevItem() {
        selectedMenuItem--;
        // Wraps below PLAY to QUIT, e.g. 2 - 1 = 1 becomes 6.
        if (selectedMenuItem < ITEM_PLAY) {
            selectedMenuItem = ITEM_QUIT;
        }
        recalculate();
    }
    private int x1 = 0;
    private int x2 = 0;

    public void pointerPressed(int x, int y) {
        // Start x for swipe detection in pointerReleased.
        x1 = x;
        // There is no break, so if rectangles overlap the highest index wins; a press that hits
        // nothing leaves the value unchanged.
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].contains(x, y)) {
                holdingItemIndex = i;
            }
        }
        MainCanvas.mlog("ScreenMainMenu pointerPressed()");
        MainCanvas.mlog("\tholdingItemIndex = " + holdingItemIndex);
    }

    public void pointerDragged(int x, int y) {
        // Do nothing ...
    }
    boolean allMissed = true;
    boolean swippe = false;

    public void pointerReleased(int x, int y) {
        // Check for swippes.
        x2 = x;
        // A move of more than 20 px to the right steps forward and more than 20 px to the left
        // steps back; e.g. a press at 100 and a release at 125 calls nextItem.
        if (!swippe) {
            if (x2 > x1 + 20) {
                nextItem();
                // Clears the key and action state held by Keys after a swipe.
                Keys.resetAllPressedKeysAndActions();
            } else if (x2 + 20 < x1) {
                prevItem();
                Keys.resetAllPressedKeysAndActions();
            } else {
                swippe = true;
            }
        }
        MainCanvas.mlog("ScreenMainMenu pointerReleased() - IN");
        allMissed = true;
        // Only the first rectangle containing the release point counts, and it must be the one
        // pressed, so a press on one button and a release on another does nothing. After a swipe
        // the rectangles have already moved, so this test runs against the new layout.
        for (int i = 0; i < menuItems.length; i++) {
            if (menuItems[i].contains(x, y)) {
                if (holdingItemIndex == i) {
                    allMissed = false;
                }
                break;
            }
        }
        holdingItemIndex = -1;
        if (allMissed) {
            MainCanvas.mlog("\tall missed");
            // Both exits clear swippe, so each release starts with it false.
            swippe = false;
            return;
        }
        // Entries moved off screen cannot contain a pointer position inside the screen, so this
        // chain acts on the visible entry or on an arrow.
        if (menuItems[ITEM_PLAY].contains(x, y)) {
            mc.setActiveScreen(7, null);
        } else if (menuItems[ITEM_SOUNDS].contains(x, y)) {
            MainCanvas.soundManager.SetSoundOn(!MainCanvas.soundManager.IsSoundOn());
            if (MainCanvas.soundManager.IsSoundOn()) {
                MainCanvas.soundManager.Stop();
                MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
            }
        } else if (menuItems[ITEM_INSTRUCTIONS].contains(x, y)) {
            mc.setActiveScreen(5, null);
        } else if (menuItems[ITEM_ABOUT].contains(x, y)) {
            mc.setActiveScreen(9, null);
        } else if (menuItems[ITEM_QUIT].contains(x, y)) {
            mc.setActiveScreen(10, null);
        } else if (menuItems[ITEM_LEFT_ARROW].contains(x, y)) {
            prevItem();
            MainCanvas.mlog("\tLEFT ARROW PRESSED");
        } else if (menuItems[ITEM_RIGHT_ARROW].contains(x, y)) {
            nextItem();
            MainCanvas.mlog("\tRIGHT ARROW PRESSED");
        }
        MainCanvas.mlog("ScreenMainMenu pointerReleased() - OUT");
        swippe = false;
    }

    void tr(String s)
    {
        // Prints the message to standard output.
        System.out.println(s);
    }
}
