/*
 * Presents a long text built from three bundle entries in a panel, with up and down arrow buttons
 * above and below it and a back button in the bottom right corner. show loads the resources,
 * computes the layout and wraps the text to the panel width. Key presses move scrollOffset one
 * line height at a time and switch the two arrow flags. paint reads the offset and the flags to
 * place the text and to decide which arrows appear. hide frees the images, the texts and the arrow
 * sprite.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.ui.KeyUtil;
import sk.minotra.ui.Rect;
import sk.minotra.ui.ScrollableText;
import sk.minotra.graphics.ButtonRenderer;
import sk.minotra.graphics.GraphicsUtil;
import sk.minotra.screen.Screen;

public final class ScrollTextScreen implements Screen {
	private MainCanvas game;
	private Rect[] buttons = new Rect[4];
	private Rect textRect = null;
	private int selected = -1;
	private ScrollableText textBox = null;
	private int scrollOffset = 0;

	/**
	 * These flags are static, so every instance shares them and they outlive this screen; the back
	 * key restores their starting values before leaving.
	 */
	private static boolean upEnabled = false;
	private static boolean downEnabled = true;

	public ScrollTextScreen(MainCanvas game) {
		this.game = game;
		this.scrollOffset = 0;
	}

	public final void show() {
		GameResources.loadTexts(0);

		int[] loadIds = { 40, 8 };
		GameResources.loadImages(loadIds);
		GameResources.loadSprite(23);

		buttons[2] = new Rect((MainCanvas.screenWidth - MainCanvas.gap) >> 1, MainCanvas.leftOffset, MainCanvas.gap,
				MainCanvas.gap);
		buttons[3] = new Rect((MainCanvas.screenWidth - MainCanvas.gap) >> 1,
				MainCanvas.screenHeight - MainCanvas.leftOffset - MainCanvas.gap, MainCanvas.gap, MainCanvas.gap);

		// The back button sits leftOffset in from the bottom right corner, gap tall and one and a
		// half times as wide as image 8.
		buttons[1] = new Rect(MainCanvas.screenWidth - (MainCanvas.leftOffset + (3 * GameResources.imageWidths[8]) / 2),
				MainCanvas.screenHeight - (MainCanvas.leftOffset + MainCanvas.gap), (3 * GameResources.imageWidths[8]) / 2,
				MainCanvas.gap);
		// The text panel fills the space between the up arrow and the bottom row: with
		// screenHeight 320, leftOffset 10 and gap 40 it starts at y 60 and is 320 - 40 - 40 - 40 =
		// 200 tall.
		buttons[0] = new Rect(MainCanvas.leftOffset, buttons[2].getBottom() + MainCanvas.leftOffset,
				MainCanvas.screenWidth - 2 * MainCanvas.leftOffset,
				MainCanvas.screenHeight - 4 * MainCanvas.leftOffset - buttons[1].height - buttons[2].height);

		// On screens 480 or 360 wide the text is inset from the panel by one leftOffset on each
		// side; on every other width it is inset by two.
		if ((MainCanvas.screenWidth == 480) || (MainCanvas.screenWidth == 360)) {
			this.textRect = new Rect(buttons[0].x + MainCanvas.leftOffset, buttons[0].y + MainCanvas.leftOffset,
					buttons[0].width - 2 * MainCanvas.leftOffset, buttons[0].height - 2 * MainCanvas.leftOffset);
		} else {
			this.textRect = new Rect(buttons[0].x + 2 * MainCanvas.leftOffset, buttons[0].y + 2 * MainCanvas.leftOffset,
					buttons[0].width - 4 * MainCanvas.leftOffset, buttons[0].height - 4 * MainCanvas.leftOffset);
		}
		this.textBox = new ScrollableText(game.menuSprite);

		String author = GameResources.texts[0].getText(14);
		// Entries 2, 14 and 16 are joined with a blank line between each, then wrapped to the
		// inner width of textRect.
		this.textBox.setText(GameResources.texts[0].getText(2) + "\n\n" + author + "\n\n"
				+ GameResources.texts[0].getText(16), this.textRect.width);
	}

	public final void hide() {
		int[] unloadIds = { 40, 8 };
		GameResources.unloadImages(unloadIds);
		GameResources.unloadTexts();
		GameResources.unloadArrowsV();
	}

	public final void update(long ms) {
	}

	public final void onKeyReleased(int keyCode) {
		game.repaintScreen();
	}

	public final void onKeyPressed(int keyCode) {
		if (KeyUtil.isBackKey(keyCode)) {
			game.setScreen(3, null);
			this.scrollOffset = 0;
			upEnabled = false;
			downEnabled = true;
		} else if (KeyUtil.isAction(1, keyCode)) {
			// Up moves one line back and turns the down arrow on; an offset at or below zero is
			// clamped to zero and the up arrow is hidden.
			scrollOffset -= game.menuSprite.getLineHeight();
			downEnabled = true;
			if (scrollOffset <= 0) {
				scrollOffset = 0;
				upEnabled = false;
				downEnabled = true;
			}
		} else if (KeyUtil.isAction(2, keyCode)) {
			// The largest offset puts the bottom of the text at the bottom of the panel: text 500
			// tall in a 200 px panel with 20 px lines stops at 300 after fifteen presses, and the
			// down arrow is hidden there.
			int availableOffset = textBox.getTextHeight() - textRect.height;
			scrollOffset += game.menuSprite.getLineHeight();
			upEnabled = true;

			if (availableOffset > 0) {
				if (scrollOffset >= availableOffset) {
					scrollOffset = availableOffset;
					upEnabled = true;
					downEnabled = false;
				}
			}
			// When the whole text fits inside the panel, the step is undone and the up arrow stays
			// hidden, while downEnabled keeps its value.
			if (textBox.getTextHeight() <= textRect.height) {
				scrollOffset = 0;
				upEnabled = false;
			}
		}

		game.repaintScreen();
	}

	public final void paint(Graphics g) {
		GraphicsUtil.reset(g);

		g.drawImage(GameResources.images[40], 0, 0, 20);

		// An arrow button whose flag is off is skipped entirely, skin and arrow alike; sprite 14
		// is used only for the selected index, which stays -1 here.
		for (int i = 0; i < buttons.length; i++) {
			if (this.selected == i) {
				if (i == 2) {
					if (!upEnabled)
						continue;
				}
				if (i == 3) {
					if (!downEnabled)
						continue;
				}
				ButtonRenderer.drawButton(g, GameResources.sprites[14], buttons[i]);
			} else {
				if (i == 2) {
					if (!upEnabled)
						continue;
				}
				if (i == 3) {
					if (!downEnabled) {
						continue;
					}
				}
				ButtonRenderer.drawButton(g, GameResources.sprites[12], buttons[i]);
			}
		}

		textBox.paint(g, textRect, scrollOffset, 20);

		g.drawImage(GameResources.images[8], buttons[1].getCenterX()
				- (GameResources.imageWidths[8] >> 1), buttons[1].getCenterY()
				- (GameResources.imageHeights[8] >> 1), 20);

		// Frame 0 of sprite 23 goes on the up button and frame 1 on the down button, each centered
		// by subtracting half the frame size from the button center.
		if (upEnabled) {
			GameResources.sprites[23].setPosition(buttons[2].getCenterX()
					- (GameResources.spriteWidths[23] >> 1),

			buttons[2].getCenterY() - (GameResources.spriteHeights[23] >> 1));

			GameResources.sprites[23].setFrame(0);
			GameResources.sprites[23].paint(g);
		}

		if (downEnabled) {
			GameResources.sprites[23].setPosition(buttons[3].getCenterX()
					- (GameResources.spriteWidths[23] >> 1),

			buttons[3].getCenterY() - (GameResources.spriteHeights[23] >> 1));

			GameResources.sprites[23].setFrame(1);
			GameResources.sprites[23].paint(g);
		}
	}
}
