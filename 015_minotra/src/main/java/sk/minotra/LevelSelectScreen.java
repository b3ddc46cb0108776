/*
 * Shows a level-select screen with three pages of 20 levels each, where the game's soundMode field
 * is used as the current page index (0 to 2). setup loads the images, sprites and texts, builds
 * the button rectangles and sums the stored progress of each page into optionValues. render draws
 * everything from those values. handleKey moves between pages, rebuilds the "N/60" label, or
 * leaves for screen 3 or screen 8. setup must run before render, because render reads the
 * rectangles and label that setup creates.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.a.KeyUtil;
import sk.minotra.a.Rect;
import sk.minotra.c.ButtonRenderer;
import sk.minotra.c.GraphicsUtil;
import sk.minotra.d.Screen;

public final class LevelSelectScreen implements Screen {
    private MainCanvas game;
    /**
     * Indices by layout: 0 and 1 are the arrow buttons left and right of the centred panel 2; 4
     * sits in the bottom-left corner and 3 in the bottom-right.
     */
    private Rect[] buttons = new Rect[5];
    private boolean prevEnabled = false;
    private boolean nextEnabled = false;
    private char[] pageLabel;
    /**
     * The button at this index is drawn with sprite 14 and the others with sprite 12; -1 matches
     * no button.
     */
    private int selected = -1;

    public LevelSelectScreen(MainCanvas game) {
        this.game = game;
    }

    public void setup() {
        GameResources.loadImages(new int[] {
                40, 8, 37, 15, 25
        });
        GameResources.loadSprites(new int[] { 21, 11 });
        GameResources.loadTexts(0);

        // Square panel of side panelWidth centred on the screen; e.g. screenWidth 240 and
        // panelWidth 100 give x = 70.
        buttons[2] = new Rect((MainCanvas.screenWidth - MainCanvas.panelWidth) >> 1, (MainCanvas.screenHeight - MainCanvas.panelWidth) >> 1, MainCanvas.panelWidth, MainCanvas.panelWidth);
        buttons[0] = new Rect(buttons[2].x - MainCanvas.leftOffset - MainCanvas.gap, (MainCanvas.screenHeight - MainCanvas.gap) >> 1, MainCanvas.gap, MainCanvas.gap);
        buttons[1] = new Rect(buttons[2].right() + MainCanvas.margin - (MainCanvas.gap >> 1), (MainCanvas.screenHeight - MainCanvas.gap) >> 1, MainCanvas.gap, MainCanvas.gap);
        buttons[4] = new Rect(MainCanvas.leftOffset, MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap), MainCanvas.gap, MainCanvas.gap);
        buttons[3] = new Rect(MainCanvas.screenWidth - (MainCanvas.leftOffset + (3 * GameResources.imageWidths[8] / 2)), MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap), (3 * GameResources.imageWidths[8] / 2), MainCanvas.gap);
        // Reset first because the loop below adds with +=, so a second setup would otherwise
        // double the totals.
        this.game.optionValues[0] = 0;
        this.game.optionValues[1] = 0;
        this.game.optionValues[2] = 0;
        // Sum the progress of each page of 20 levels
        for (int i = 0; i < 60; i++) {
            if (i < 20) {
                this.game.optionValues[0] += this.game.progress[i];
            } else if (i >= 20 && i < 40) {
                this.game.optionValues[1] += this.game.progress[i];
            } else if (i >= 40) {
                this.game.optionValues[2] += this.game.progress[i];
            }
        }
        // Always opens on the first page, so the previous arrow starts hidden.
        this.game.soundMode = 0;
        new StringBuffer().append("").append(this.game.soundMode + 1).toString().toCharArray();
        // Label is that page's summed progress over 60, e.g. "12/60".
        this.pageLabel = new StringBuffer().append(this.game.optionValues[this.game.soundMode]).append("/60").toString().toCharArray();
    }

    public void release() {
        GameResources.unloadImages(new int[] {
                40, 8, 37, 15, 25
        });
        GameResources.unloadSprites(new int[] { 21, 11 });
    }

    public void update(long dt) {
        this.game.repaintScreen();
    }

    public void render(Graphics g) {
        GraphicsUtil.clear(g);
        // Page 0 has no previous page and page 2 no next page; pages in between show both arrows.
        if (this.game.soundMode == 0) {
            this.prevEnabled = false;
            this.nextEnabled = true;
        } else if (this.game.soundMode == 2) {
            this.prevEnabled = true;
            this.nextEnabled = false;
        } else {
            this.prevEnabled = true;
            this.nextEnabled = true;
        }
        int i = 0;
        g.drawImage(GameResources.images[40], 0, 0, 20);
        while (i < this.buttons.length) {
            if (this.selected == i) {
                // Skips drawing the background of a disabled arrow button, whether or not it is
                // selected.
                if (!(i == 0 && !this.prevEnabled) && (i != 1 || this.nextEnabled)) {
                    ButtonRenderer.draw(g, GameResources.sprites[14], this.buttons[i]);
                }
            } else if (!(i == 0 && !this.prevEnabled) && (i != 1 || this.nextEnabled)) {
                ButtonRenderer.draw(g, GameResources.sprites[12], this.buttons[i]);
            }
            i++;
        }
        // Frame 0 of sprite 11 is the left arrow and frame 1 the right one, each centred on its
        // button.
        if (this.prevEnabled) {
            GameResources.sprites[11].setFrame(0);
            GameResources.sprites[11].setPosition(this.buttons[0].centerX() - (GameResources.sprites[11].getWidth() >> 1), this.buttons[0].centerY() - (GameResources.sprites[11].getHeight() >> 1));
            GameResources.sprites[11].paint(g);
        }
        if (this.nextEnabled) {
            GameResources.sprites[11].setFrame(1);
            GameResources.sprites[11].setPosition(this.buttons[1].centerX() - (GameResources.sprites[11].getWidth() >> 1), this.buttons[1].centerY() - (GameResources.sprites[11].getHeight() >> 1));
            GameResources.sprites[11].paint(g);
        }
        g.drawImage(GameResources.images[15], this.buttons[4].centerX() - (GameResources.imageWidths[15] >> 1), this.buttons[4].centerY() - (GameResources.imageHeights[15] >> 1), 20);
        g.drawImage(GameResources.images[8], this.buttons[3].centerX() - (GameResources.imageWidths[8] >> 1), this.buttons[3].centerY() - (GameResources.imageHeights[8] >> 1), 20);
        // Image 37 and sprite 21 are centred together as one group on the panel, with the sprite
        // placed right after the image and showing the frame of the current page.
        g.drawImage(GameResources.images[37], this.buttons[2].centerX() - ((GameResources.imageWidths[37] + GameResources.spriteWidths[21]) >> 1), this.buttons[2].centerY() - (GameResources.imageHeights[37] >> 1), 0);
        GameResources.sprites[21].setFrame(this.game.soundMode);
        GameResources.sprites[21].setPosition((this.buttons[2].centerX() - ((GameResources.imageWidths[37] + GameResources.spriteWidths[21]) >> 1)) + GameResources.imageWidths[37], this.buttons[2].centerY() - (GameResources.spriteHeights[21] >> 1));
        GameResources.sprites[21].paint(g);
        // The label and image 25 are centred as a group of width textWidth + image width +
        // leftOffset around halfWidth. For example, text 30, image 20 and leftOffset 4 give a
        // width of 54; with halfWidth 120 the group starts at 93, so the text starts at 117.
        this.game.menuSprite.drawText(g, this.pageLabel, MainCanvas.halfWidth - ((this.game.menuSprite.textWidth(this.pageLabel) + GameResources.imageWidths[25] + MainCanvas.leftOffset) >> 1) + GameResources.imageWidths[25] + MainCanvas.leftOffset, (this.buttons[2].centerY() + (GameResources.imageHeights[37] >> 1)) + MainCanvas.leftOffset + (GameResources.imageHeights[25] >> 1) - (this.game.menuSprite.lineHeight() >> 1), 20);
        // The x expression reduces to the group start (93 in the example above), placing the image
        // left of the text, below image 37 by leftOffset.
        g.drawImage(GameResources.images[25], MainCanvas.halfWidth - ((this.game.menuSprite.textWidth(this.pageLabel) + GameResources.imageWidths[25] + MainCanvas.leftOffset) >> 1) + GameResources.imageWidths[25] + MainCanvas.leftOffset - MainCanvas.leftOffset - GameResources.imageWidths[25], this.buttons[2].centerY() + (GameResources.imageHeights[37] >> 1) + MainCanvas.leftOffset, 0);
    }

    public void onReturn(int code) {
    }

    public void handleKey(int keyCode) {
        // A key matching 3 goes back a page and a key matching 4 goes forward. The back key opens
        // screen 3, and a confirm key or a key matching 5 falls through to open screen 8.
        if (!KeyUtil.matches(3, keyCode)) {
            if (!KeyUtil.matches(4, keyCode)) {
                if (KeyUtil.isBackKey(keyCode)) {
                    this.game.setScreen(3, null);
                    return;
                } else if (!KeyUtil.isConfirmKey(keyCode)) {
                    if (!KeyUtil.matches(5, keyCode)) {
                        return;
                    }
                }
            } else {
                MainCanvas mainCanvas = this.game;
                // Clamped at the last page. The label is rebuilt so render shows the new page's
                // total.
                mainCanvas.soundMode++;
                if (this.game.soundMode > 2) {
                    this.game.soundMode = 2;
                }
                new StringBuffer().append("").append(this.game.soundMode + 1).toString().toCharArray();
                this.pageLabel = new StringBuffer().append(this.game.optionValues[this.game.soundMode]).append("/60").toString().toCharArray();
                return;
            }
        } else {
            MainCanvas mainCanvas2 = this.game;
            // Clamped at page 0, so extra presses on the first page change nothing.
            mainCanvas2.soundMode--;
            if (this.game.soundMode < 0) {
                this.game.soundMode = 0;
            }
            new StringBuffer().append("").append(this.game.soundMode + 1).toString().toCharArray();
            this.pageLabel = new StringBuffer().append(this.game.optionValues[this.game.soundMode]).append("/60").toString().toCharArray();
            return;
        }
        // Reached only from the confirm key or a key matching 5.
        this.game.setScreen(8, null);
    }
}
