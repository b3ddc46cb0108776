/*
 * Shows a 4-by-5 grid of level cells for the page of 20 levels chosen by game.soundMode, with a
 * header bar and two bottom buttons. setup loads the images, works out every rectangle and all
 * cell text, and writes game.unlocked for this page. render and handleKey only read that state, so
 * setup must run before either. handleKey moves a wrapping selection and, on confirm, starts the
 * selected level only when it is unlocked. release unloads the images that setup loaded.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.a.KeyUtil;
import sk.minotra.a.Rect;
import sk.minotra.c.ButtonRenderer;
import sk.minotra.c.GraphicsUtil;
import sk.minotra.d.Screen;

public final class LevelMenu implements Screen {

	private MainCanvas game;

	/**
	 * Index 0 is the centred header bar, 1 the wide bottom-right button and 2 the square
	 * bottom-left button.
	 */
	private Rect[] buttons = new Rect[3];

	private Rect[] cells = new Rect[20];

	/**
	 * Page number, soundMode + 1, drawn in the header.
	 */
	private char[] levelText;

	/**
	 * Page score over 60, drawn right-aligned in the header.
	 */
	private char[] progressText;

	/**
	 * One-based number of each cell within the page.
	 */
	private char[][] cellLabels = new char[20][];

	/**
	 * Earned count out of 3, shown for unlocked cells.
	 */
	private char[][] cellStars = new char[20][];

	/**
	 * Points still missing before a level unlocks, shown for locked cells.
	 */
	private char[][] cellHints = new char[20][];

	/**
	 * Selected cell within the page, 0 to 19; setup sets it to 0 and handleKey wraps it.
	 */
	private int selectedIndex = -1;

	private int focusState = -1;

	public LevelMenu(MainCanvas game) {
		this.game = game;
	}

	public final void setup() {
		GameResources.loadImages(new int[] { 40, 8, 14, 15, 25, 11 });
		GameResources.loadSprites(new int[] { 11 });
		GameResources.loadTexts(0);
		// Precedence makes the header x equal to (screenWidth - panelWidth) >> 1, which centres a
		// bar panelWidth wide.
		buttons[0] = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, 0 + MainCanvas.leftOffset, MainCanvas.panelWidth, MainCanvas.gap);
		buttons[2] = new Rect(MainCanvas.leftOffset, MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap), MainCanvas.gap, MainCanvas.gap);
		// This button is one and a half times the width of image 8 and sits leftOffset in from the
		// right edge, on the same row as button 2.
		buttons[1] = new Rect(MainCanvas.screenWidth - (MainCanvas.leftOffset + 3 * GameResources.imageWidths[8] / 2), MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap), 3 * GameResources.imageWidths[8] / 2, MainCanvas.gap);
		levelText = new StringBuffer().append("").append(game.soundMode + 1).toString().toCharArray();
		// The /60 total matches 20 cells scored out of 3 each.
		progressText = new StringBuffer().append(game.optionValues[game.soundMode]).append("/60").toString().toCharArray();
		// Four columns share the width left after five leftOffset gaps; for example, a 240-wide
		// screen with leftOffset 8 gives (240 - 40) / 4 = 50. Five rows share the height left
		// after the header, the bottom buttons and several margins, and the margin count depends
		// on the width.
		int gridWidth;
		int gridHeight;
		if (MainCanvas.screenWidth == 128) {
			gridHeight = (MainCanvas.screenHeight - buttons[0].height - MainCanvas.gap - 7 * MainCanvas.leftOffset) / 5;
			gridWidth = (MainCanvas.screenWidth - 5 * MainCanvas.leftOffset) / 4;
		} else if (MainCanvas.screenWidth == 176) {
			gridHeight = (MainCanvas.screenHeight - buttons[0].height - MainCanvas.gap - 5 * MainCanvas.leftOffset) / 5;
			gridWidth = (MainCanvas.screenWidth - 5 * MainCanvas.leftOffset) / 4;
		} else {
			gridHeight = (MainCanvas.screenHeight - buttons[0].height - MainCanvas.gap - 8 * MainCanvas.leftOffset) / 5;
			gridWidth = (MainCanvas.screenWidth - 5 * MainCanvas.leftOffset) / 4;
		}
		int gridTop = buttons[0].bottom() + MainCanvas.leftOffset;
		// Read once here and compared against every cell's threshold.
		int earned = game.totalProgress();
		// a level n (n >= 1) unlocks once 2n - 1 points have been earned
		for (int idx = 0; idx < 20; idx++) {
			// Cells map onto the global level arrays by page; for example, page 1, cell 3 is level
			// 23.
			int levelIdx = idx + game.soundMode * 20;
			cellStars[idx] = new StringBuffer().append(game.progress[levelIdx]).append("/3").toString().toCharArray();
			// Unlock flags are cleared and recomputed each time, so they follow the current total.
			game.unlocked[levelIdx] = false;
			// Missing points: for level 5 with 6 earned, this is 10 - 6 - 1 = 3. For level 0 it is
			// negative, but that level is never locked.
			cellHints[idx] = new StringBuffer().append((levelIdx << 1) - game.totalProgress() - 1).append("").toString().toCharArray();
			if (levelIdx == 0) {
				game.unlocked[levelIdx] = true;
			} else if (levelIdx == 1) {
				if (earned > 0) {
					game.unlocked[levelIdx] = true;
				}
			} else if (earned >= (levelIdx << 1) - 1) {
				game.unlocked[levelIdx] = true;
			}
		}
		for (int idx = 0; idx < 20; idx++) {
			// Cells fill rows of four; cell 6 is row 1, column 2.
			int row = idx / 4;
			int col = idx % 4;
			cellLabels[idx] = new StringBuffer().append("").append(idx + 1).toString().toCharArray();
			if (MainCanvas.screenWidth == 128) {
				// On the two smallest widths, rows are spaced by centerOffset rather than
				// leftOffset.
				cells[idx] = new Rect(MainCanvas.leftOffset + col * (gridWidth + MainCanvas.leftOffset), gridTop + row * (gridHeight + MainCanvas.centerOffset), gridWidth, gridHeight);
			} else if (MainCanvas.screenWidth == 176) {
				cells[idx] = new Rect(MainCanvas.leftOffset + col * (gridWidth + MainCanvas.leftOffset), gridTop + row * (gridHeight + MainCanvas.centerOffset), gridWidth, gridHeight);
			} else {
				cells[idx] = new Rect(MainCanvas.leftOffset + col * (gridWidth + MainCanvas.leftOffset), gridTop + row * (gridHeight + MainCanvas.leftOffset), gridWidth, gridHeight);
			}
		}
		// The game-level selection starts at this page's first level, matching local cell 0.
		game.selectedIndex = 0 + game.soundMode * 20;
		selectedIndex = 0;
		game.repaintScreen();
	}

	/**
	 * Unloads the same image and sprite ids that setup loaded.
	 */
	public final void release() {
		GameResources.unloadImages(new int[] { 40, 8, 14, 15, 25, 11 });
		GameResources.unloadSprites(new int[] { 11 });
	}

	/**
	 * No per-frame work; the menu changes only on keys.
	 */
	public final void update(long delta) {
	}

	/**
	 * Draws back to front: the background, the header and bottom buttons with their icons, the
	 * header texts, then every cell.
	 */
	public final void render(Graphics graphics) {
		GraphicsUtil.clear(graphics);
		graphics.drawImage(GameResources.images[40], 0, 0, 20);
		ButtonRenderer.draw(graphics, GameResources.sprites[12], buttons[0]);
		if (focusState == 1) {
			ButtonRenderer.draw(graphics, GameResources.sprites[14], buttons[1]);
		} else {
			ButtonRenderer.draw(graphics, GameResources.sprites[12], buttons[1]);
		}
		ButtonRenderer.draw(graphics, GameResources.sprites[12], buttons[2]);
		graphics.drawImage(GameResources.images[15], buttons[2].centerX() - (GameResources.imageWidths[15] >> 1), buttons[2].centerY() - (GameResources.imageHeights[15] >> 1), 20);
		graphics.drawImage(GameResources.images[8], buttons[1].centerX() - (GameResources.imageWidths[8] >> 1), buttons[1].centerY() - (GameResources.imageHeights[8] >> 1), 20);
		if (MainCanvas.screenWidth == 480 || MainCanvas.screenWidth == 360) {
			graphics.drawImage(GameResources.images[14], buttons[0].x + MainCanvas.leftOffset, buttons[0].centerY() - (GameResources.imageHeights[14] >> 1), 0);
		} else {
			graphics.drawImage(GameResources.images[14], buttons[0].x + (MainCanvas.leftOffset << 1), buttons[0].centerY() - (GameResources.imageHeights[14] >> 1), 0);
		}
		// Each width puts the page number after the header icon and right-aligns the progress
		// text; the branches differ only in the margins used.
		if (MainCanvas.screenWidth == 176) {
			game.menuSprite.drawText(graphics, levelText, buttons[0].x + (MainCanvas.leftOffset << 2) + GameResources.imageWidths[14], buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
			game.menuSprite.drawText(graphics, progressText, buttons[0].right() - (MainCanvas.leftOffset << 2) - game.menuSprite.measureText(progressText), buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
		} else if (MainCanvas.screenWidth == 240) {
			game.menuSprite.drawText(graphics, levelText, buttons[0].x + (MainCanvas.leftOffset << 2) + GameResources.imageWidths[14], buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
			game.menuSprite.drawText(graphics, progressText, buttons[0].right() - (MainCanvas.leftOffset << 2) - game.menuSprite.measureText(progressText), buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
		} else if (MainCanvas.screenWidth == 128) {
			game.menuSprite.drawText(graphics, levelText, buttons[0].x + (MainCanvas.leftOffset << 2) + GameResources.imageWidths[14], buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
			game.menuSprite.drawText(graphics, progressText, buttons[0].right() - MainCanvas.leftOffset - game.menuSprite.measureText(progressText), buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
		} else {
			game.menuSprite.drawText(graphics, levelText, buttons[0].x + (MainCanvas.leftOffset << 1) + GameResources.imageWidths[14], buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
			game.menuSprite.drawText(graphics, progressText, buttons[0].right() - MainCanvas.leftOffset - game.menuSprite.measureText(progressText), buttons[0].centerY() - (game.menuSprite.getHeight() >> 1), 20);
		}
		// Icon 25 sits just left of the right-aligned progress text, so its x repeats that text's
		// x minus one more margin and the icon width.
		if (MainCanvas.screenWidth == 128) {
			graphics.drawImage(GameResources.images[25], buttons[0].right() - MainCanvas.leftOffset - game.menuSprite.measureText(progressText) - MainCanvas.leftOffset - GameResources.imageWidths[25], buttons[0].centerY() - (GameResources.imageHeights[25] >> 1) + 1, 0);
		} else if (MainCanvas.screenWidth == 176) {
			graphics.drawImage(GameResources.images[25], buttons[0].right() - (MainCanvas.leftOffset << 2) - game.menuSprite.measureText(progressText) - MainCanvas.leftOffset - GameResources.imageWidths[25], buttons[0].centerY() - (GameResources.imageHeights[25] >> 1), 0);
		} else if (MainCanvas.screenWidth == 240) {
			graphics.drawImage(GameResources.images[25], buttons[0].right() - (MainCanvas.leftOffset << 2) - game.menuSprite.measureText(progressText) - MainCanvas.leftOffset - GameResources.imageWidths[25], buttons[0].centerY() - (GameResources.imageHeights[25] >> 1), 0);
		} else {
			graphics.drawImage(GameResources.images[25], buttons[0].right() - MainCanvas.leftOffset - game.menuSprite.measureText(progressText) - MainCanvas.leftOffset - GameResources.imageWidths[25], buttons[0].centerY() - (GameResources.imageHeights[25] >> 1), 0);
		}
		// The selected cell uses sprite 14 and all others sprite 12.
		for (int idx = 0; idx < 20; idx++) {
			if (selectedIndex == idx) {
				ButtonRenderer.draw(graphics, GameResources.sprites[14], cells[idx]);
			} else {
				ButtonRenderer.draw(graphics, GameResources.sprites[12], cells[idx]);
			}
			// Reference row just below the cell centre: the number or lock image goes above it,
			// the count and icon below.
			int text_Y = cells[idx].centerY() + MainCanvas.centerOffset;
			// Unlocked cells show the number above and the star count with icon 25 before it;
			// locked cells show image 11 above and the hint count with icon 25 after it. The count
			// and icon are centred as a pair: half of text width plus quarterOffset plus icon
			// width is taken from the cell centre, because the shift binds to the whole sum.
			if (MainCanvas.screenWidth == 128) {
				if (game.unlocked[idx + game.soundMode * 20]) {
					game.menuSprite.drawText(graphics, cellLabels[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellLabels[idx]) >> 1), text_Y - game.menuSprite.getHeight() + 1, 20);
					game.menuSprite.drawText(graphics, cellStars[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellStars[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1) + (MainCanvas.quarterOffset + GameResources.imageWidths[25]), text_Y - 2, 20);
					graphics.drawImage(GameResources.images[25], cells[idx].centerX() - (game.menuSprite.measureText(cellStars[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1), text_Y + MainCanvas.quarterOffset + (game.menuSprite.getHeight() >> 1) - (GameResources.imageHeights[25] >> 1) - 1, 0);
				} else {
					graphics.drawImage(GameResources.images[11], cells[idx].centerX() - (GameResources.imageWidths[11] >> 1), text_Y - GameResources.imageHeights[11], 0);
					game.menuSprite.drawText(graphics, cellHints[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1), text_Y - 2, 20);
					graphics.drawImage(GameResources.images[25], cells[idx].centerX() - (game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1) + game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset, text_Y + MainCanvas.quarterOffset + (game.menuSprite.getHeight() >> 1) - (GameResources.imageHeights[25] >> 1) - 1, 0);
				}
			} else if (MainCanvas.screenWidth == 176) {
				if (game.unlocked[idx + game.soundMode * 20]) {
					game.menuSprite.drawText(graphics, cellLabels[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellLabels[idx]) >> 1), text_Y - game.menuSprite.getHeight() + 2, 20);
					game.menuSprite.drawText(graphics, cellStars[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellStars[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1) + (MainCanvas.quarterOffset + GameResources.imageWidths[25]), text_Y - 1, 20);
					graphics.drawImage(GameResources.images[25], cells[idx].centerX() - (game.menuSprite.measureText(cellStars[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1), text_Y + MainCanvas.quarterOffset + (game.menuSprite.getHeight() >> 1) - (GameResources.imageHeights[25] >> 1), 0);
				} else {
					graphics.drawImage(GameResources.images[11], cells[idx].centerX() - (GameResources.imageWidths[11] >> 1), text_Y - GameResources.imageHeights[11], 0);
					game.menuSprite.drawText(graphics, cellHints[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1), text_Y - 1, 20);
					graphics.drawImage(GameResources.images[25], cells[idx].centerX() - (game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1) + game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset, text_Y + MainCanvas.quarterOffset + (game.menuSprite.getHeight() >> 1) - (GameResources.imageHeights[25] >> 1), 0);
				}
			} else if (game.unlocked[idx + game.soundMode * 20]) {
				game.menuSprite.drawText(graphics, cellLabels[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellLabels[idx]) >> 1), text_Y - game.menuSprite.getHeight() - MainCanvas.quarterOffset, 20);
				game.menuSprite.drawText(graphics, cellStars[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellStars[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1) + (MainCanvas.quarterOffset + GameResources.imageWidths[25]), text_Y + MainCanvas.quarterOffset, 20);
				graphics.drawImage(GameResources.images[25], cells[idx].centerX() - (game.menuSprite.measureText(cellStars[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1), text_Y + MainCanvas.quarterOffset + (game.menuSprite.getHeight() >> 1) - (GameResources.imageHeights[25] >> 1), 0);
			} else {
				graphics.drawImage(GameResources.images[11], cells[idx].centerX() - (GameResources.imageWidths[11] >> 1), text_Y - GameResources.imageHeights[11] - MainCanvas.quarterOffset, 0);
				game.menuSprite.drawText(graphics, cellHints[idx], cells[idx].centerX() - (game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1), text_Y + MainCanvas.quarterOffset, 20);
				graphics.drawImage(GameResources.images[25], cells[idx].centerX() - (game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset + GameResources.imageWidths[25] >> 1) + game.menuSprite.measureText(cellHints[idx]) + MainCanvas.quarterOffset, text_Y + MainCanvas.quarterOffset + (game.menuSprite.getHeight() >> 1) - (GameResources.imageHeights[25] >> 1), 0);
			}
		}
	}

	/**
	 * Only repaints; the grid and unlock flags from setup are kept.
	 */
	public final void onReturn(int result) {
		game.repaintScreen();
	}

	/**
	 * Horizontal keys move one cell and vertical keys a whole row of four. Confirm or any number
	 * key opens the selected level through screen 4, but only when it is unlocked. The soft key
	 * switches to screen 7.
	 */
	public final void handleKey(int key) {
		if (KeyUtil.isKey(3, key)) {
			selectedIndex--;
		} else if (KeyUtil.isKey(4, key)) {
			selectedIndex++;
		} else if (KeyUtil.isKey(1, key)) {
			selectedIndex -= 4;
		} else if (KeyUtil.isKey(2, key)) {
			selectedIndex += 4;
		} else if (KeyUtil.isNumber(key) || KeyUtil.isKey(5, key)) {
			if (game.unlocked[selectedIndex + game.soundMode * 20]) {
				game.selectedIndex = game.soundMode * 20 + selectedIndex;
				game.setScreen(4, null);
			}
		} else if (KeyUtil.isSoftKey(key)) {
			game.setScreen(7, null);
		}
		// wrap the selection around the 20-cell grid
		if (selectedIndex < 0) {
			// Because 20 is a multiple of 4, moving up from cell 1 gives -3 and wraps to 17 in the
			// same column, and moving left from 0 gives 19.
			selectedIndex = 20 + selectedIndex;
		}
		if (selectedIndex > 19) {
			selectedIndex -= 20;
		}
		// Repaints after every key, even one that changes nothing.
		game.repaintScreen();
	}
}
