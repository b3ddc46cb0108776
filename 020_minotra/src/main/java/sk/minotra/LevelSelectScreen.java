/*
 * Shows the sixteen levels of the current world as two pages of eight cells (four columns by two
 * rows), each with a rating strip, plus an info panel for the selected level, page arrows and two
 * soft keys. beforeShow loads resources, lays out every Button and starts their slide-in
 * animations. update advances those animations each frame and changes screen once a pending choice
 * is ready, and paint draws the frame. Key releases and pointer taps move selectedCell, slide
 * pages in or out and reload the info text and cell image, and afterHide releases what beforeShow
 * and loadCellImage loaded.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.e.Screen;
import sk.minotra.f.InfoText;
import sk.minotra.g.Button;
import sk.minotra.g.Keys;

public final class LevelSelectScreen implements Screen {

    private Game game;
    /**
     * Which soft key is held: -1 for none, 0 for softKeys[0] (right), 1 for softKeys[1] (left);
     * paint uses it to pick the pressed look, and every key release resets it to -1.
     */
    private int softKeyHighlight = -1;
    /**
     * Pending exit: -1 for none, 0 to go to screen 7 via the right soft key, 1 to start the
     * selected level via screen 4.
     */
    private int mode = -1;
    /**
     * Ranges over 0–15; 0–7 are the first page and 8–15 the second, which also numbers the level
     * passed to Levels.
     */
    private int selectedCell = 0;
    /**
     * Indexed as col + 4 * row + 8 * page, so cell 6 is column 2, row 1 of the first page.
     */
    private Button[] cells = new Button[16];
    private Button[] softKeys = new Button[2];
    private Button[] navArrows = new Button[2];
    private int cellGap = 0;
    private int rowGap = 0;
    private int startX = 0;
    /**
     * Height of a whole page block, two cell rows plus rowGap; it sizes the nav arrows and places
     * the top bar under the grid.
     */
    private int rowStride = 0;
    private int gridX = 0;
    private int gridTop = 0;
    private int cellWidth = 0;
    private int textOffset = 0;
    private int cellHeight = 0;
    private int digitOffsetX = 0;
    private int digitSpacing = 0;
    private int digitOffsetY = 0;
    private char[][] cellLabels = new char[16][];
    /**
     * A screen change needs both flags; confirmPending starts it and confirmReady says it may run
     * on the next update.
     */
    private boolean confirmPending = false;
    private boolean confirmReady = false;
    private Sprite cursorSprite = null;
    private int cursorWidth = 0;
    private Button topBar;
    private Button bottomBar;
    private Button infoArea;
    private Button footer;
    private int topBarY = 0;
    private int bottomBarY = 0;
    private Image topBarImage;
    private Image bottomBarImage;
    private int topTileCount;
    private int bottomTileCount;
    private int titleOffset = 10;
    private InfoText textRenderer = null;
    private Image leftArrowImage = null;
    private Image rightArrowImage = null;
    /**
     * Image index of the selected cell, handed to footer.paintText in paint.
     */
    private int infoIndex;
    private int iconOffsetX = 0;
    private int iconOffsetY = 0;
    /**
     * Image index currently held by loadCellImage, or -1 when none is held.
     */
    private int loadedCellIndex = -1;

    public LevelSelectScreen(Game game) {
        this.game = game;
    }

    public final void beforeShow(int prevScreen) {
        this.titleOffset = Game.screenHeight / 23;
        Resources.loadImages(new int[]{16, 17, 18, 95});
        Resources.loadSprites(new int[]{0, 1, 6, 7});
        this.rightArrowImage = Resources.images[95];
        this.leftArrowImage = Gfx.flip(this.rightArrowImage, 1);
        this.topBarImage = Resources.images[18];
        this.bottomBarImage = Resources.images[17];
        this.cursorSprite = Resources.sprites[7];
        this.cellWidth = Resources.frameWidths[6];
        this.cellHeight = Resources.frameHeights[6];
        this.textOffset = this.cellWidth / 2;
        // Splits the width left over by three rating marks into four equal gaps; with cellWidth 40
        // and mark width 10 this gives (40 - 30) / 4 = 2.
        this.digitSpacing = (this.cellWidth - 3 * Resources.frameWidths[7]) / 4;
        this.digitOffsetX = this.digitSpacing + 2;
        this.digitOffsetY = this.cellWidth;
        this.cursorWidth = Resources.frameWidths[7];
        int[] heights = Resources.frameHeights;
        this.cellGap = Game.screenWidth / 24;
        // Centres four cells and three gaps horizontally; with screenWidth 240 and cellWidth 40,
        // cellGap is 10 and startX is (240 - 30 - 160) / 2 = 25.
        this.startX = (Game.screenWidth - this.cellGap * 3 - (Resources.frameWidths[6] << 2)) / 2;
        this.rowGap = Game.screenHeight / 20;
        this.rowStride = 2 * Resources.frameHeights[6] + this.rowGap;
        this.gridTop = 5 * Game.screenHeight / 47;
        this.gridX = this.startX;
        for (int set = 0; set < 2; set++) {
            for (int col = 0; col < 4; col++) {
                for (int row = 0; row < 2; row++) {
                    // Page 0 fills columns left to right over two rows; page 1 uses the same slots
                    // before its x is shifted below.
                    this.cells[col + (row << 2) + (set << 3)] = new Button(this.gridX + col * (this.cellWidth + this.cellGap), this.gridTop + row * (this.cellHeight + this.rowGap), this.cellWidth, this.cellHeight);
                    this.cells[col + (row << 2) + (set << 3)].alignLeft(this.cells[col + (row << 2) + (set << 3)].x);
                    if (set == 1) {
                        // Page 1 is moved one screen width to the right, so only cells 0–7 start
                        // on screen.
                        this.cells[col + (row << 2) + (set << 3)].x = this.gridX + col * (this.cellWidth + this.cellGap) + Game.screenWidth;
                    }
                    this.cells[col + (row << 2) + (set << 3)].alignTop(this.cells[col + (row << 2) + (set << 3)].y);
                }
            }
        }
        // The cursor starts on the first cell, matching selectedCell 0 set further down.
        Game.cursor.focus(this.cells[0]);
        for (int i = 0; i < 16; i++) {
            // Labels "1" to "16" are built once here, so paint only draws existing char arrays.
            this.cellLabels[i] = new StringBuffer().append(i + 1).toString().toCharArray();
        }
        game.activeFont.getHeight();
        int textY = this.cellHeight;
        int textW = this.cellWidth;
        // softKeys[0] sits in the bottom-right corner and softKeys[1] in the bottom-left, each
        // softKeyMargin in from the edges.
        this.softKeys[0] = new Button(Game.screenWidth - Game.softKeyMargin - Resources.frameWidths[0], Game.screenHeight - Game.softKeyMargin - Resources.frameHeights[0], Resources.frameWidths[0], Resources.frameHeights[0]);
        this.softKeys[0].setPosition(this.softKeys[0].x, this.softKeys[0].y);
        this.softKeys[1] = new Button(Game.softKeyMargin, Game.screenHeight - Game.softKeyMargin - Resources.frameHeights[0], Resources.frameWidths[0], Resources.frameHeights[0]);
        this.softKeys[1].setPosition(this.softKeys[1].x, this.softKeys[1].y);
        // Only when arriving from screen 7 do the soft keys get a slide-in call.
        if (prevScreen == 7) {
            this.softKeys[1].slideInFromRight();
            this.softKeys[0].slideInFromRight();
        }
        // Centres the top bar image vertically on a line titleOffset below the grid block.
        this.topBarY = this.gridTop + this.rowStride + this.titleOffset - Resources.imageHeights[18] / 2;
        this.bottomBarY = this.softKeys[1].getTop() - 1;
        this.topBar = new Button(0, this.topBarY, Game.screenWidth, Resources.imageHeights[18]);
        this.bottomBar = new Button(0, this.bottomBarY, Game.screenWidth, Resources.imageHeights[17]);
        this.topBar.setPosition(this.topBar.x, this.topBar.y);
        this.bottomBar.setPosition(this.bottomBar.x, this.bottomBar.y);
        // The info area takes the right two-thirds of the width (less 2) between the two bars, and
        // the footer takes the left third at the same height.
        this.infoArea = new Button(Game.screenWidth - 2 * Game.screenWidth / 3, this.topBar.getBottom(), (2 * Game.screenWidth / 3) - 2, this.bottomBar.y - this.topBar.getBottom());
        this.infoArea.setPosition(this.infoArea.x, this.infoArea.y);
        this.footer = new Button(0, this.infoArea.y, this.infoArea.x, this.infoArea.height);
        this.footer.setPosition(this.footer.x, this.footer.y);
        this.topBar.slideInFromRight();
        this.bottomBar.slideInFromRight();
        this.infoArea.slideInFromRight();
        this.footer.slideInFromRight();
        // One extra tile covers the remainder; screenWidth 240 with 50-pixel tiles gives 240 / 50
        // + 1 = 5 tiles spanning 250 pixels.
        this.topTileCount = Game.screenWidth / Resources.tileWidths[18] + 1;
        this.bottomTileCount = Game.screenWidth / Resources.tileWidths[17] + 1;
        this.textRenderer = new InfoText(game.font);
        this.textRenderer.load(Levels.infoIndex(Levels.world, 0), this.infoArea.width);
        // The arrows fill the side margins left of and right of the grid, one page block tall.
        this.navArrows[0] = new Button(0, this.gridTop, this.gridX, this.rowStride);
        this.navArrows[1] = new Button(Game.screenWidth - this.navArrows[0].width, this.gridTop, this.navArrows[0].width, this.rowStride);
        this.navArrows[0].setPosition(this.navArrows[0].x, this.navArrows[0].y);
        this.navArrows[1].setPosition(this.navArrows[1].x, this.navArrows[1].y);
        this.navArrows[0].slideInFromRight();
        this.navArrows[1].slideInFromRight();
        // Slides cells 0–7 in from the right; cells 8–15 get no slide call and stay off screen to
        // the right.
        setRowSelectable(0, false);
        this.selectedCell = 0;
        loadCellImage(Levels.world, 0);
        // Offsets of the lock icon, as fixed fractions of the cell size: a cellWidth of 39 gives
        // 312 / 13 = 24.
        this.iconOffsetX = (this.cellWidth << 3) / 13;
        this.iconOffsetY = this.cellHeight * 200 / 443;
    }

    /**
     * Keeps at most one cell image loaded and returns early when the requested one is already
     * held.
     */
    private void loadCellImage(int world, int level) {
        if (this.loadedCellIndex == Levels.imageIndex(world, level)) {
            return;
        }
        // The previous image is released before the new one loads, so switching cells never holds
        // two.
        if (this.loadedCellIndex != -1) {
            Resources.releaseImage(this.loadedCellIndex);
        }
        int idx = Levels.imageIndex(world, level);
        // Only loads when the slot is empty, so an image already loaded elsewhere is not read
        // again.
        if (Resources.images[idx] == null) {
            Resources.loadImage(idx);
        }
        this.loadedCellIndex = idx;
        this.infoIndex = idx;
    }

    /**
     * Releases everything beforeShow and loadCellImage took, so each beforeShow must run again
     * before the next paint.
     */
    public final void afterHide() {
        Resources.releaseImages(new int[]{16, 17, 18, 95});
        Resources.releaseSprites(new int[]{0, 1, 6, 7});
        Resources.releaseImage(this.loadedCellIndex);
        // Reset so the next beforeShow loads its image afresh instead of matching or releasing a
        // stale index.
        this.loadedCellIndex = -1;
        this.cursorSprite = null;
        this.topBarImage = null;
        this.bottomBarImage = null;
        this.textRenderer = null;
        this.footer = null;
        this.leftArrowImage = null;
        this.rightArrowImage = null;
    }

    public final void update(long currentTime) {
        int i;
        Game.cursor.update();
        // A confirmed choice is acted on first and the rest of the frame is skipped, so animations
        // stop advancing on the frame the screen changes.
        if (this.confirmPending && this.confirmReady) {
            if (this.mode == 0) {
                game.showScreen(7);
            } else if (this.mode == 1) {
                // dragItem refers to the cell Button itself, so the y shift and new height change
                // cells[selectedCell] too; the cells are rebuilt on the next beforeShow.
                Game.dragItem = this.cells[this.selectedCell];
                Game.dragItem.y -= Resources.frameHeights[9] >> 1;
                Game.dragItem.height = Resources.frameHeights[9];
                game.showScreen(4);
            }
            this.confirmPending = false;
            this.confirmReady = false;
            this.mode = -1;
            return;
        }
        // Exit via the right soft key waits until the slide-out of softKeys[0] reports isDone, so
        // the change happens on the update after that.
        if (this.confirmPending && this.softKeys[0].isDone()) {
            this.confirmReady = true;
        }
        for (i = 0; i < 16; i++) {
            this.cells[i].update();
        }
        for (i = 0; i < this.softKeys.length; i++) {
            this.softKeys[i].update();
        }
        this.topBar.update();
        this.bottomBar.update();
        this.infoArea.update();
        this.footer.update();
        this.navArrows[0].update();
        this.navArrows[1].update();
        // Requests a repaint after every frame that did not change screen.
        game.refresh();
    }

    public final void paint(Graphics g) {
        int i;
        for (i = 0; i < 16; i++) {
            // Skips cells lying wholly off screen, as page 1 does until it slides in.
            if (this.cells[i].x <= Game.screenWidth && this.cells[i].getRight() >= 0) {
                int st;
                // State -1 marks a locked level: the locked cell frame, the locked font and a lock
                // icon are drawn; other states give the count of earned marks, 0 to 3.
                if ((st = Levels.state(Levels.world, i)) == -1) {
                    this.cells[i].paintCell(g, 6, 1);
                    game.lockedFont.drawChars(g, this.cellLabels[i], this.cells[i].getX(), this.cells[i].y + this.textOffset, 1 | 2);
                    g.drawImage(Resources.images[16], this.cells[i].x + this.iconOffsetX, this.cells[i].y + this.iconOffsetY, 0);
                } else {
                    this.cells[i].paintCell(g, 6, 0);
                    game.activeFont.drawChars(g, this.cellLabels[i], this.cells[i].getX(), this.cells[i].y + this.textOffset, 1 | 2);
                }
                // three rating marks per cell; frame 0 marks the earned ones
                switch (st) {
                    case -1:
                    case 0:
                        this.cursorSprite.setFrame(1);
                        for (int star = 0; star < 3; star++) {
                            this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + star * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                            this.cursorSprite.paint(g);
                        }
                        break;
                    case 1:
                        this.cursorSprite.setFrame(0);
                        this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + 0 * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                        this.cursorSprite.paint(g);
                        this.cursorSprite.setFrame(1);
                        for (int star = 1; star < 3; star++) {
                            this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + star * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                            this.cursorSprite.paint(g);
                        }
                        break;
                    // Two earned marks: frame 0 at positions 0 and 1, frame 1 at position 2; with
                    // digitOffsetX 4 and a stride of 12 they sit 4, 16 and 28 pixels into the
                    // cell.
                    case 2:
                        this.cursorSprite.setFrame(0);
                        this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + 0 * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                        this.cursorSprite.paint(g);
                        this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + 1 * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                        this.cursorSprite.paint(g);
                        this.cursorSprite.setFrame(1);
                        for (int star = 2; star < 3; star++) {
                            this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + star * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                            this.cursorSprite.paint(g);
                        }
                        break;
                    case 3:
                        this.cursorSprite.setFrame(0);
                        for (int star = 0; star < 3; star++) {
                            this.cursorSprite.setPosition(this.cells[i].x + this.digitOffsetX + star * (this.cursorWidth + this.digitSpacing), this.cells[i].y + this.digitOffsetY);
                            this.cursorSprite.paint(g);
                        }
                        break;
                }
            }
        }
        g.setColor(4666140);
        // Fills the band from the top bar down to the bottom bar, one pixel past its top edge,
        // before the bar tiles are drawn over it.
        g.fillRect(this.topBar.x, this.topBar.y, this.topBar.width, this.bottomBar.y - this.topBar.y + 1);
        for (i = 0; i < this.topTileCount; i++) {
            g.drawImage(this.topBarImage, this.topBar.x + i * Resources.tileWidths[18], this.topBar.y, 0);
        }
        for (i = 0; i < this.bottomTileCount; i++) {
            g.drawImage(this.bottomBarImage, this.bottomBar.x + i * Resources.tileWidths[17], this.bottomBar.y, 0);
        }
        this.textRenderer.paint(g, this.infoArea, 0, 3);
        this.footer.paintText(g, this.infoIndex);
        this.navArrows[0].paintImage(g, this.leftArrowImage);
        this.navArrows[1].paintImage(g, this.rightArrowImage);
        // The left soft key is only drawn when the device is not keypad-only.
        if (!Game.keypadOnly) {
            if (this.softKeyHighlight == 1) {
                this.softKeys[1].paintCell(g, 1, 7);
            } else {
                this.softKeys[1].paintCell(g, 0, 7);
            }
        }
        if (this.softKeyHighlight == 0) {
            this.softKeys[0].paintCell(g, 1, 6);
        } else {
            this.softKeys[0].paintCell(g, 0, 6);
        }
        Game.cursor.paint(g);
    }

    /**
     * Slides cells 0–7 (row 0) or 8–15 (row 1) into view from the left or right; any other row
     * value acts on cells 0–7.
     */
    private void setRowSelectable(int row, boolean fromLeft) {
        int base = 0;
        if (row == 1) {
            base = 8;
        }
        for (int i = base; i < base + 8; i++) {
            if (fromLeft) {
                this.cells[i].slideInFromLeft();
            } else {
                this.cells[i].slideInFromRight();
            }
        }
    }

    /**
     * Slides cells 0–7 (row 0) or 8–15 (row 1) out to the left or right, the counterpart of
     * setRowSelectable.
     */
    private void setRowVisible(int row, boolean toLeft) {
        int base = 0;
        if (row == 1) {
            base = 8;
        }
        for (int i = base; i < base + 8; i++) {
            if (toLeft) {
                this.cells[i].slideOutLeft();
            } else {
                this.cells[i].slideOutRight();
            }
        }
    }

    /**
     * Press only sets highlights and cursor feedback; every action happens on release.
     */
    public final void keyPressed(int key) {
        if (Keys.isLeftSoftKey(key)) {
            Game.cursor.press();
            this.softKeyHighlight = 1;
        }
        if (Keys.isRightSoftKey(key)) {
            this.softKeyHighlight = 0;
        }
        if (Keys.isAction(5, key)) {
            Game.cursor.press();
        }
    }

    public final void keyReleased(int key) {
        int row;
        int i;
        // Starts the exit animation and arms mode 0; update changes screen once softKeys[0] has
        // finished.
        if (Keys.isRightSoftKey(key)) {
            for (i = 0; i < this.softKeys.length; i++) {
                this.softKeys[i].slideOutRight();
            }
            // Only the page holding the selection slides out, since the other page is already off
            // screen.
            row = this.selectedCell / 8;
            for (i = row << 3; i < (row << 3) + 8; i++) {
                this.cells[i].slideOutRight();
            }
            this.navArrows[0].slideOutRight();
            this.navArrows[1].slideOutRight();
            this.topBar.slideOutRight();
            this.bottomBar.slideOutRight();
            this.infoArea.slideOutRight();
            this.footer.slideOutRight();
            this.mode = 0;
            this.confirmPending = true;
        }
        // Moves to the next cell, wrapping 15 to 0; crossing a page boundary slides the old page
        // out and the new one in.
        if (Keys.isAction(4, key)) {
            this.selectedCell++;
            if (this.selectedCell > 15) {
                this.selectedCell = 0;
                setRowVisible(1, false);
                setRowSelectable(0, true);
                Game.cursor.focus(this.cells[0]);
            } else {
                // Stepping from cell 7 to 8 pushes page 0 out left and brings page 1 in from the
                // right.
                if (this.selectedCell - 1 == 7) {
                    setRowVisible(0, true);
                    setRowSelectable(1, false);
                }
                Game.cursor.focus(this.cells[this.selectedCell]);
            }
            refreshSelection();
            loadCellImage(Levels.world, this.selectedCell);
        } else if (Keys.isAction(3, key)) {
            this.selectedCell--;
            if (this.selectedCell < 0) {
                this.selectedCell = 15;
                setRowVisible(0, true);
                setRowSelectable(1, false);
                Game.cursor.focus(this.cells[15]);
            } else {
                if (this.selectedCell + 1 == 8) {
                    setRowVisible(1, false);
                    setRowSelectable(0, true);
                }
                Game.cursor.focus(this.cells[this.selectedCell]);
            }
            refreshSelection();
            loadCellImage(Levels.world, this.selectedCell);
        } else if (Keys.isAction(2, key)) {
            row = this.selectedCell / 4;
            if (row > 1) {
                row -= 2;
            }
            if (row == 1) {
                this.selectedCell -= 4;
            } else if (row == 0) {
                this.selectedCell += 4;
            }
            Game.cursor.focus(this.cells[this.selectedCell]);
            refreshSelection();
            loadCellImage(Levels.world, this.selectedCell);
        } else if (Keys.isAction(1, key)) {
            row = this.selectedCell / 4;
            if (row > 1) {
                row -= 2;
            }
            if (row == 1) {
                this.selectedCell -= 4;
            } else if (row == 0) {
                this.selectedCell += 4;
            }
            Game.cursor.focus(this.cells[this.selectedCell]);
            refreshSelection();
            loadCellImage(Levels.world, this.selectedCell);
        } else if (Keys.isAction(5, key) || Keys.isLeftSoftKey(key)) {
            if (Levels.state(Levels.world, this.selectedCell) != -1) {
                this.confirmPending = true;
                this.confirmReady = true;
                this.mode = 1;
                Levels.selectedLevel = this.selectedCell;
            }
            Game.cursor.release();
        }
        // Any key release clears the soft key highlight, whatever the key was.
        this.softKeyHighlight = -1;
    }

    /**
     * Reloads only the info text; every caller also calls loadCellImage so text and image stay in
     * step.
     */
    private void refreshSelection() {
        this.textRenderer.load(Levels.infoIndex(Levels.world, this.selectedCell), this.infoArea.width);
    }

    /**
     * Only the right soft key area reacts to a touch press, forwarded as key code -7 through the
     * game's key handling.
     */
    public final void pointerPressed(int x, int y) {
        Game.touchDown = true;
        if (this.softKeys[0].contains(x, y)) {
            this.softKeyHighlight = 0;
            game.keyPressed(-7);
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
        Game.touchUp = true;
        // Both arrows do the same thing: flip to the other page and select its first cell (8 from
        // the first page, 0 from the second).
        if (this.navArrows[0].contains(x, y)) {
            if (this.selectedCell <= 7) {
                this.selectedCell = 8;
                setRowVisible(0, true);
                setRowSelectable(1, false);
            } else {
                this.selectedCell = 0;
                setRowVisible(1, false);
                setRowSelectable(0, true);
            }
            Game.cursor.focus(this.cells[this.selectedCell]);
            refreshSelection();
            loadCellImage(Levels.world, this.selectedCell);
            return;
        }
        if (this.navArrows[1].contains(x, y)) {
            if (this.selectedCell <= 7) {
                this.selectedCell = 8;
                setRowVisible(0, true);
                setRowSelectable(1, false);
            } else {
                this.selectedCell = 0;
                setRowVisible(1, false);
                setRowSelectable(0, true);
            }
            Game.cursor.focus(this.cells[this.selectedCell]);
            refreshSelection();
            loadCellImage(Levels.world, this.selectedCell);
            return;
        }
        // A release of -7 after a soft key press is replayed through the normal key path.
        if (Keys.isReleased(-7)) {
            game.keyReleased(-7);
            return;
        }
        // Tapping the selected cell again forwards a release of key code 53; tapping another cell
        // only selects it. The loop does not stop at the first hit.
        for (int i = 0; i < this.cells.length; i++) {
            if (this.cells[i].contains(x, y)) {
                if (this.selectedCell == i) {
                    game.keyReleased(53);
                } else {
                    this.selectedCell = i;
                    Game.cursor.focus(this.cells[this.selectedCell]);
                    refreshSelection();
                    loadCellImage(Levels.world, this.selectedCell);
                }
            }
        }
    }
}
