/*
 * Runs the main menu: three buttons in a row with a cursor, a sound toggle and a quit
 * confirmation. state 0 is the menu and state subMenuState shows the quit prompt. In the menu, an
 * action key press highlights the selected item and its release slides everything out; update then
 * waits until menuItems[2] reports isDone and opens screen 7, 5 or 9. Pointer events do not act on
 * their own but are turned into key codes and routed back through the game's key handling into
 * keyPressed and keyReleased.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.c.Painter;
import sk.minotra.e.Screen;
import sk.minotra.g.Button;
import sk.minotra.g.Keys;

public final class MainMenuScreen implements Screen {

    private Game game;
    /**
     * The value of state that shows the quit prompt; state 0 shows the menu.
     */
    private int subMenuState = 1;

    private int state = 0;
    /**
     * Index of the item the cursor is on; it starts at 2 and returns to 2 after every navigation.
     */
    private int selectedItem = 2;
    /**
     * Item drawn with the pressed look, or -1; it is set on an action press and cleared only after
     * a navigation.
     */
    private int focusedItem = -1;
    /**
     * Held soft key in the menu state: 0 right, 1 left, -1 none; cleared on every key release.
     */
    private int pressedSoftKey = -1;
    private Button[] arrowButtons = new Button[2];
    private Button[] menuItems = new Button[3];
    private Button[] softKeys = new Button[2];
    private Image leftArrowImage;
    private Image rightArrowImage;
    private int itemGap = 0;
    /**
     * actionPending is set on action release; actionReady follows once the slide-out of
     * menuItems[2] is done.
     */
    private boolean actionPending = false;
    private boolean actionReady = false;
    private char[] quitLabel;
    private Button quitButton = null;
    private Button[] quitSoftKeys = new Button[2];
    /**
     * Held soft key in the quit prompt: 0 right, 1 left, -1 none.
     */
    private int quitFocus = -1;

    public MainMenuScreen(Game game) {
        this.game = game;
    }

    /**
     * Lays out all buttons, then picks a slide-in style from the previous screen id; ids other
     * than 0, 1, 4, 5, 7 and 9 get neither slide-in nor cursor focus.
     */
    public final void beforeShow(int from) {
        this.itemGap = Game.screenWidth / 16;
        Game.log("ScreenMainMenu beforeShow() - IN");

        Resources.loadImage(94);

        Resources.loadSprites(new int[]{4, 5, 0, 1, 2, 12});

        this.rightArrowImage = Resources.images[94];
        this.leftArrowImage = Gfx.flip(this.rightArrowImage, 1);

        // The items are first chained upward from the bottom, one button height plus gap apart,
        // and then set on one row further down.
        this.menuItems[0] = new Button(Game.centerX - (Game.buttonWidth >> 1), Game.screenHeight - Game.margin - Game.buttonHeight, Game.buttonWidth, Game.buttonHeight);
        this.menuItems[1] = new Button(this.menuItems[0], 0, -(Game.buttonHeight + Game.buttonGap));
        this.menuItems[2] = new Button(this.menuItems[1], 0, -(Game.buttonHeight + Game.buttonGap));

        // The arrows flank the middle item, itemGap away from its sides.
        this.arrowButtons[0] = new Button(menuItems[1].x - itemGap - rightArrowImage.getWidth(), menuItems[1].y, leftArrowImage.getWidth(), leftArrowImage.getHeight());
        this.arrowButtons[1] = new Button(menuItems[1].getRight() + itemGap, menuItems[1].y, rightArrowImage.getWidth(), rightArrowImage.getHeight());
        this.arrowButtons[0].setPosition(this.arrowButtons[0].x, this.arrowButtons[0].y);
        this.arrowButtons[1].setPosition(this.arrowButtons[1].x, this.arrowButtons[1].y);

        // Final row: item 1 in the centre, item 2 to its left and item 0 to its right, each one
        // button width plus gap apart.
        this.menuItems[1].setPosition(Game.centerX - this.menuItems[1].width / 2, this.menuItems[1].y);
        this.menuItems[2].setPosition(this.menuItems[1].getLeft() - Game.buttonWidth - Game.buttonGap, this.menuItems[1].y);
        this.menuItems[0].setPosition(this.menuItems[1].getLeft() + Game.buttonWidth + Game.buttonGap, this.menuItems[1].y);

        // Places the HUD 10 pixels plus the height of image 13 above the menu row.
        Game.setHudY(this.menuItems[2].getTop() - Resources.imageHeights[13] - 10);

        this.softKeys[0] = new Button(Game.screenWidth - Game.softKeyMargin - Resources.frameWidths[0], Game.screenHeight - Game.softKeyMargin - Resources.frameHeights[0], Resources.frameWidths[0], Resources.frameHeights[0]);
        this.softKeys[0].setPosition(this.softKeys[0].x, this.softKeys[0].y);
        this.softKeys[1] = new Button(Game.softKeyMargin, Game.screenHeight - Game.softKeyMargin - Resources.frameHeights[0], Resources.frameWidths[0], Resources.frameHeights[0]);
        this.softKeys[1].setPosition(this.softKeys[1].x, this.softKeys[1].y);

        // Arriving from screen 0 or 1 gives mixed slide directions; from 5, 7 or 9 everything
        // slides in from the left; from 4 only the cursor is focused.
        if (from == 1) {
            this.arrowButtons[0].slideIn();
            this.arrowButtons[1].slideIn();
            this.menuItems[0].slideInFromLeft();
            this.menuItems[1].slideInFromRight();
            this.menuItems[2].slideInFromLeft();
            this.softKeys[0].slideIn();
            this.softKeys[1].slideIn();
            Game.cursor.focus(this.menuItems[2]);
        } else if ((from == 7) || (from == 5)) {
            Game.cursor.focus(this.menuItems[2]);
            this.arrowButtons[0].slideInFromLeft();
            this.arrowButtons[1].slideInFromLeft();
            this.menuItems[0].slideInFromLeft();
            this.menuItems[1].slideInFromLeft();
            this.menuItems[2].slideInFromLeft();
            this.softKeys[0].slideInFromLeft();
            this.softKeys[1].slideInFromLeft();
        } else if (from == 4) {
            Game.cursor.focus(this.menuItems[2]);
        } else if (from == 9) {
            Game.cursor.focus(this.menuItems[2]);
            this.arrowButtons[0].slideInFromLeft();
            this.arrowButtons[1].slideInFromLeft();
            this.menuItems[0].slideInFromLeft();
            this.menuItems[1].slideInFromLeft();
            this.menuItems[2].slideInFromLeft();
            this.softKeys[0].slideInFromLeft();
            this.softKeys[1].slideInFromLeft();
        } else if (from == 0) {
            this.arrowButtons[0].slideIn();
            this.arrowButtons[1].slideIn();
            this.menuItems[0].slideInFromLeft();
            this.menuItems[1].slideInFromRight();
            this.menuItems[2].slideInFromLeft();
            this.softKeys[0].slideIn();
            this.softKeys[1].slideIn();
            Game.cursor.focus(this.menuItems[2]);
        }

        Resources.releaseImage(94);

        // The prompt text comes from the first text table under key "QUIT".
        this.quitLabel = Resources.texts[0].get("QUIT").toCharArray();

        this.quitSoftKeys[0] = new Button(Game.screenWidth - Game.softKeyMargin - Resources.frameWidths[0], Game.screenHeight - Game.softKeyMargin - Resources.frameHeights[0], Resources.frameWidths[0], Resources.frameHeights[0]);
        this.quitSoftKeys[0].setPosition(this.quitSoftKeys[0].x, this.quitSoftKeys[0].y);
        this.quitSoftKeys[1] = new Button(Game.softKeyMargin, Game.screenHeight - Game.softKeyMargin - Resources.frameHeights[0], Resources.frameWidths[0], Resources.frameHeights[0]);
        this.quitSoftKeys[1].setPosition(this.quitSoftKeys[1].x, this.quitSoftKeys[1].y);

        // The quit area is as wide as the label and four font heights tall, starting one font
        // height above the screen centre.
        this.quitButton = new Button(Game.centerX - (game.font.charsWidth(this.quitLabel) >> 1), Game.centerY - game.font.getHeight(), game.font.charsWidth(this.quitLabel), game.font.getHeight() << 2);
        this.quitButton.setPosition(this.quitButton.x, this.quitButton.y);
    }

    /**
     * Releases the sprites from beforeShow; the quit buttons and menu buttons are rebuilt on the
     * next beforeShow.
     */
    public final void afterHide() {
        Game.log("ScreenMainMenu afterHide() - IN");
        Resources.releaseSprites(new int[]{4, 5, 0, 1, 2, 12});
        Game.log("ScreenMainMenu afterHide() - OUT");
        this.rightArrowImage = null;
        this.leftArrowImage = null;
    }

    /**
     * Only the menu state animates; the quit prompt only requests a repaint.
     */
    public final void update(long currentTime) {
        int i;

        if (this.state == 0) {
            Game.cursor.update();
            // A confirmed choice is acted on before animating: item 2 opens screen 7, item 1
            // screen 5, item 0 screen 9.
            if (this.actionPending && this.actionReady) {
                if (this.selectedItem == 2) {
                    game.showScreen(7);
                } else if (this.selectedItem == 1) {
                    game.showScreen(5);
                    // The cursor is moved one screen width to the right of the centre for screen
                    // 5.
                    Game.cursor.moveTo(Game.screenWidth + Game.centerX, Game.centerY);
                } else {
                    game.showScreen(9);
                }
                this.actionPending = false;
                this.actionReady = false;
                // Resetting here means the next visit starts with item 2 selected and nothing
                // pressed.
                this.selectedItem = 2;
                this.focusedItem = -1;
                return;
            }
            // The slide-out of menuItems[2] gates every choice, so the change happens on the
            // update after it finishes.
            if (this.actionPending && this.menuItems[2].isDone()) {
                this.actionReady = true;
            }
            for (i = 0; i < this.menuItems.length; i++) {
                this.menuItems[i].update();
            }
            for (i = 0; i < this.softKeys.length; i++) {
                this.softKeys[i].update();
            }
            for (i = 0; i < this.arrowButtons.length; i++) {
                this.arrowButtons[i].update();
            }
        } else if (this.state == this.subMenuState) {
        }
        game.refresh();
    }

    public final void paint(Graphics g) {
        // The background is drawn in both states, so the quit prompt replaces the menu rather than
        // drawing over it.
        Gfx.paintBackground(g);
        int i;
        if (this.state == 0) {
            for (i = 0; i < this.menuItems.length; i++) {
                // The focused item uses sprite 5 as its background and the others sprite 4.
                if (i == this.focusedItem) {
                    Painter.drawButton(g, Resources.sprites[5], this.menuItems[i]);
                } else {
                    Painter.drawButton(g, Resources.sprites[4], this.menuItems[i]);
                }
            }
            // Item 2 shows icon frame 0, item 1 frame 1 and item 0 frame 2, from sprite 12 when
            // focused and sprite 2 otherwise.
            if (this.focusedItem == 2) {
                this.menuItems[2].paintSprite(g, 12, 0);
            } else {
                this.menuItems[2].paintSprite(g, 2, 0);
            }
            if (this.focusedItem == 1) {
                this.menuItems[1].paintSprite(g, 12, 1);
            } else {
                this.menuItems[1].paintSprite(g, 2, 1);
            }
            if (this.focusedItem == 0) {
                this.menuItems[0].paintSprite(g, 12, 2);
            } else {
                this.menuItems[0].paintSprite(g, 2, 2);
            }
            // Sprite 1 gives the pressed look and sprite 0 the normal one; the right key shows
            // frame 4 and the left key frame 0 or 1 depending on sound.
            if (this.pressedSoftKey == 0) {
                Resources.sprites[1].setFrame(4);
                Resources.sprites[1].setPosition(this.softKeys[0].x, this.softKeys[0].y);
                Resources.sprites[1].paint(g);
            } else {
                Resources.sprites[0].setFrame(4);
                Resources.sprites[0].setPosition(this.softKeys[0].x, this.softKeys[0].y);
                Resources.sprites[0].paint(g);
            }
            if (this.pressedSoftKey == 1) {
                if (Game.settings.isSoundOn()) {
                    Resources.sprites[1].setFrame(0);
                } else {
                    Resources.sprites[1].setFrame(1);
                }
                Resources.sprites[1].setPosition(this.softKeys[1].x, this.softKeys[1].y);
                Resources.sprites[1].paint(g);
            } else {
                if (Game.settings.isSoundOn()) {
                    Resources.sprites[0].setFrame(0);
                } else {
                    Resources.sprites[0].setFrame(1);
                }
                Resources.sprites[0].setPosition(this.softKeys[1].x, this.softKeys[1].y);
                Resources.sprites[0].paint(g);
            }

            Game.cursor.paint(g);
        } else if (this.state == this.subMenuState) {
            // The label is drawn two font heights above the quit area, anchored with
            // Graphics.HCENTER | Graphics.TOP.
            game.font.drawChars(g, this.quitLabel, this.quitButton.getX(), this.quitButton.getY() - (game.font.getHeight() << 1), 1 | 16);
            // The prompt's soft keys use frames 2 (right) and 3 (left), with the same pressed or
            // normal sprite choice as the menu.
            if (this.quitFocus == 0) {
                Resources.sprites[1].setFrame(2);
                Resources.sprites[1].setPosition(this.quitSoftKeys[0].x, this.quitSoftKeys[0].y);
                Resources.sprites[1].paint(g);
            } else {
                Resources.sprites[0].setFrame(2);
                Resources.sprites[0].setPosition(this.quitSoftKeys[0].x, this.quitSoftKeys[0].y);
                Resources.sprites[0].paint(g);
            }
            if (this.quitFocus == 1) {
                Resources.sprites[1].setFrame(3);
                Resources.sprites[1].setPosition(this.quitSoftKeys[1].x, this.quitSoftKeys[1].y);
                Resources.sprites[1].paint(g);
            } else {
                Resources.sprites[0].setFrame(3);
                Resources.sprites[0].setPosition(this.quitSoftKeys[1].x, this.quitSoftKeys[1].y);
                Resources.sprites[0].paint(g);
            }
        }
    }

    public final void keyPressed(int key) {
        if (this.state == 0) {
            if (Keys.isAction(5, key)) {
                Game.cursor.press();
                // Copies the selection into focusedItem so paint shows the pressed look until the
                // screen changes.
                this.focusedItem = this.selectedItem;
            }
            if (Keys.isLeftSoftKey(key)) {
                this.pressedSoftKey = 1;
            }
            if (Keys.isRightSoftKey(key)) {
                this.pressedSoftKey = 0;
            }
        } else if (this.state == this.subMenuState) {
            if (Keys.isLeftSoftKey(key)) {
                this.quitFocus = 1;
            }
            if (Keys.isRightSoftKey(key)) {
                this.quitFocus = 0;
            }
        }
    }

    public final void keyReleased(int key) {
        if (this.state == 0) {
            // Every button slides out left; update opens the chosen screen once menuItems[2] is
            // done.
            if (Keys.isAction(5, key)) {
                this.actionPending = true;
                Game.cursor.release();
                this.arrowButtons[0].slideOutLeft();
                this.arrowButtons[1].slideOutLeft();
                this.menuItems[0].slideOutLeft();
                this.menuItems[1].slideOutLeft();
                this.menuItems[2].slideOutLeft();
                this.softKeys[0].slideOutLeft();
                this.softKeys[1].slideOutLeft();
            }
            // Raising the index moves the cursor leftward with wrap: 2 (left) goes to 0 (right), 0
            // to 1, 1 to 2; the lowering key moves the other way.
            if (Keys.isAction(3, key)) {
                this.selectedItem++;
                if (this.selectedItem >= 3) {
                    this.selectedItem = 0;
                }
                Game.cursor.moveTo(this.menuItems[this.selectedItem]);
            }
            if (Keys.isAction(4, key)) {
                this.selectedItem--;
                if (this.selectedItem < 0) {
                    this.selectedItem = 2;
                }
                Game.cursor.moveTo(this.menuItems[this.selectedItem]);
            }
            // The right soft key opens the quit prompt without any animation.
            if (Keys.isRightSoftKey(key)) {
                this.state = this.subMenuState;
            }
            // Toggles sound; only when it is now on are the settings applied and the menu theme
            // played.
            if (Keys.isLeftSoftKey(key)) {
                Game.settings.setSoundOn(!Game.settings.isSoundOn());
                if (Game.settings.isSoundOn()) {
                    Game.settings.apply();
                    Game.settings.play(Sounds.menuTheme);
                }
            }
        } else if (this.state == this.subMenuState) {
            // In the prompt, the right soft key returns to the menu and the left soft key calls
            // Overlay.show.
            if (Keys.isRightSoftKey(key)) {
                this.state = 0;
            }
            if (Keys.isLeftSoftKey(key)) {
                Overlay.show();
            }
        }
        // Held-key highlights are cleared after every release in either state.
        this.quitFocus = -1;
        this.pressedSoftKey = -1;
    }

    /**
     * Maps a touch to a key code and marks the highlight first; the matching release arrives
     * through pointerReleased.
     */
    public final void pointerPressed(int x, int y) {
        Game.touchDown = true;
        if (this.state == 0) {
            if (this.softKeys[0].contains(x, y)) {
                this.pressedSoftKey = 0;
                game.keyPressed(-7);
                return;
            }
            if (this.softKeys[1].contains(x, y)) {
                this.pressedSoftKey = 1;
                game.keyPressed(-6);
                return;
            }
            // selectedItem is set before forwarding 53, so keyPressed copies the tapped item into
            // focusedItem.
            if (this.menuItems[2].contains(x, y)) {
                this.selectedItem = 2;
                this.focusedItem = 2;
                game.keyPressed(53);
                return;
            }
            if (this.menuItems[1].contains(x, y)) {
                this.selectedItem = 1;
                this.focusedItem = 1;
                game.keyPressed(53);
                return;
            }
            if (this.menuItems[0].contains(x, y)) {
                this.selectedItem = 0;
                this.focusedItem = 0;
                game.keyPressed(53);
                return;
            }
        } else if (this.state == this.subMenuState) {
            if (this.quitSoftKeys[0].contains(x, y)) {
                this.quitFocus = 0;
                game.keyPressed(-7);
                return;
            }
            if (this.quitSoftKeys[1].contains(x, y)) {
                this.quitFocus = 1;
                game.keyPressed(-6);
                return;
            }
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Replays the release of the first of -7, -6 or 53 for which Keys.isReleased returns true, so
     * a touch ends through the same code as a key.
     */
    public final void pointerReleased(int x, int y) {
        Game.touchUp = true;
        if (Keys.isReleased(-7)) {
            game.keyReleased(-7);
            return;
        }
        if (Keys.isReleased(-6)) {
            game.keyReleased(-6);
            return;
        }
        if (Keys.isReleased(53)) {
            game.keyReleased(53);
            return;
        }
    }
}
