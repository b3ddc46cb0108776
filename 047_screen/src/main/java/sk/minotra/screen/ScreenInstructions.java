/*
 * Shows a scrolling instructions dialog and returns to the menu or the pause screen when its
 * bottom button is confirmed. beforeShow must run before any paint or input, because it loads the
 * sprites, computes the layout and prepares the wrapped text that the other methods read.
 * Scrolling is polled: key state and the isUp/isDown flags set by the pointer handlers are applied
 * once per update call, which then asks for a repaint. The fire key or a tap on the bottom button
 * arms isPressed, and the matching release calls confirm to switch screens.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.coords.Coords;
import sk.minotra.table.Table;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenInstructions implements IScreen
{
	MainCanvas mainCanvas;

	Coords coords;

	Table table;

	/**
	 * Chooses the tiled background in paint over a black fill; checkLowMem sets it to true on
	 * every beforeShow.
	 */
	boolean isComplete;

	boolean needRepaint;

	/**
	 * Which scroll arrows paint draws; the up arrow is hidden at the top of the text and the down
	 * arrow at the bottom.
	 */
	boolean isArrowUp, isArrowDown;

	private Rectangle rectText;

	/**
	 * Static, so it is shared by every instance; each beforeShow replaces it with newly wrapped
	 * text.
	 */
	private static PreparedText preparedText;

	/**
	 * Pixels of text scrolled past the top of rectText, starting at 0.
	 */
	private int textOffsetY;

	public static final int SPR_INSTRUCTIONS2 = 3;

	public static final int SPR_YES = 12;

	public static final int SPR_ARROW = 0;

	/**
	 * Hit areas: 0 is the up arrow, 1 the down arrow, 2 the bottom button.
	 */
	Rectangle[] rectItems = new Rectangle[3];

	public int posX, posYUp, posYDown;

	public int posXArrow, posYArrowUp, posYArrowDown;

	public int tilesX, tilesY;

	Image imgBg, imgBtnDown, imgCircle;

	Sprite sprTable, sprIconUp, sprIconDown, sprArrow;

	boolean isPressed, isOnBtn;

	boolean fromMenu;

	/**
	 * Scroll direction held by the pointer, applied once per update.
	 */
	boolean isUp, isDown;
	
	/**
	 * Set while beforeShow runs so keyPressed ignores keys during loading.
	 */
	boolean isLoadingFlag;

	public ScreenInstructions(MainCanvas mainCanvas, boolean fromMenu)
	{
		this.mainCanvas = mainCanvas;
		this.fromMenu = fromMenu;
	}

	public void beforeShow()
	{
		isLoadingFlag = true;
		
		// set memory level
		checkLowMem();

		// init coords (need for alloc level info)
		coords = new Coords();

		table = new Table();

		// setup images
		if (isComplete)
			imgBg = Resources.resImgs[70];
		imgBtnDown = Resources.resImgs[73];
		imgCircle = Resources.resImgs[75];

		// setup sprites
		sprTable = Resources.resSprs[1];
		sprIconUp = Resources.resSprs[15];
		sprIconDown = Resources.resSprs[14];
		sprArrow = Resources.resSprs[17];

		isUp = false;
		isDown = false;
		isArrowUp = false;
		isArrowDown = true;

		// The layout steps must run in this order: calculatePositions sets posYDown and the tile
		// counts that calculateTable and calculateContent read, and calculateContent creates
		// rectText, whose width the text wrapping below needs.
		Resources.loadGFont(coords.gfontMain2);

		calculatePositions();

		calculateTable();

		calculateContent();

		// init text scroll params
		textOffsetY = 0;

		// init text
		preparedText = new PreparedText(Resources.resGFonts[coords.gfontMain2]);

		// Touch and key modes differ only in the first two strings; all three are uppercased and
		// joined with blank lines.
		if (MainCanvas.touchActivated)
			preparedText.prepareText(""
				+ ((String) Resources.resTexts[0]
					.getHashedString(3))
					.toUpperCase() + "\n\n\n"
				+ ((String) Resources.resTexts[0]
					.getHashedString(69))
					.toUpperCase() + "\n\n\n"
				+ ((String) Resources.resTexts[0]
					.getHashedString(70))
					.toUpperCase(), rectText.width);
		else
			preparedText.prepareText(""
				+ ((String) Resources.resTexts[0]
					.getHashedString(2))
					.toUpperCase() + "\n\n\n"
				+ ((String) Resources.resTexts[0]
					.getHashedString(68))
					.toUpperCase() + "\n\n\n"
				+ ((String) Resources.resTexts[0]
					.getHashedString(70))
					.toUpperCase(), rectText.width);
		isLoadingFlag = false;
	}

	public void checkLowMem()
	{
		isComplete = true;
	}

	public void afterHide()
	{
	}

	public void beforeInteruption()
	{
		if (MainCanvas.soundManager.IsSoundOn())
			MainCanvas.soundManager.Stop();
	}

	public void afterInteruption()
	{
		if (MainCanvas.soundManager.IsSoundOn())
		{
			// Tries Play once; the empty inner loop is a short pause after a failed try.
			int counterPlaySounds = 0;

			if (!MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1))
			{
				// pause after the failed try
				for (counterPlaySounds = 0; counterPlaySounds < 10; counterPlaySounds++)
					;
			}
		}
	}

	private void calculatePositions()
	{
		// posYDown is the centre of the bottom button and the bottom edge of the table.
		posX = MainCanvas.WIDTH >> 1;
		posYDown = MainCanvas.HEIGHT
			- (coords.shiftBtnDown + coords.shiftMaster);

		// Fits whole tiles while leaving at least one tile width spare, e.g. WIDTH 240 with
		// 16-pixel tiles gives (240-16)/16 = 14 tiles.
		tilesX = (MainCanvas.WIDTH - sprTable.getWidth()) / sprTable.getWidth();

		if (!MainCanvas.isRotated)
		{
			tilesY = posYDown / (sprTable.getHeight());
		}
		else
		{
			// Rotated screens get one tile row fewer.
			tilesY = (posYDown - sprTable.getHeight())
				/ (sprTable.getHeight());
		}

		// The top icon sits a quarter tile below the top edge of the table.
		posYUp = posYDown - tilesY * sprTable.getHeight()
			+ (sprTable.getHeight() >> 2);
	}

	public void calculateTable()
	{
		// Centres the table horizontally: in the 14-tile example 240-224 = 16 leaves x = 8.
		int x = ((MainCanvas.WIDTH - (tilesX * sprTable.getWidth())) >> 1);
		int y = posYDown - (tilesY * sprTable.getHeight());

		table.set(x, y, tilesX, tilesY, sprTable);
	}

	public void calculateContent()
	{
		// The text area runs from a quarter tile below the top icon to a quarter tile above the
		// circle drawn behind the button.
		int contentYUp = posYUp + sprIconUp.getHeight()
			+ (sprTable.getHeight() >> 2);
		int contentYDown = posYDown - (imgCircle.getHeight() >> 1)
			- (sprTable.getHeight() >> 2);

		// Insets the text half a tile from the table edge on both sides, so the width is the
		// screen width minus twice this margin.
		int textMarginLeft = ((MainCanvas.WIDTH - (tilesX * sprTable.getWidth())) >> 1)
			+ (sprTable.getWidth() >> 1);
		int textMarginTop = contentYUp;
		int textWidth = MainCanvas.WIDTH - (textMarginLeft << 1);
		int textHeight = contentYDown - contentYUp;
		rectText = new Rectangle(textMarginLeft, textMarginTop, textWidth,
			textHeight);

		// Places the arrows inside the table's right edge, one tile plus the arrow width in from
		// it.
		posXArrow = MainCanvas.WIDTH
			- (((MainCanvas.WIDTH - (tilesX * sprTable.getWidth())) >> 1)
			+ (sprTable.getWidth()) + sprArrow.getWidth());

		posYArrowUp = contentYUp - sprArrow.getHeight()
			- (sprTable.getHeight() >> 2);

		posYArrowDown = contentYDown + (sprTable.getHeight() >> 2);

		// setup rects
		rectItems[0] = new Rectangle(posXArrow, posYArrowUp,
			sprArrow.getWidth(), sprArrow.getHeight());
		rectItems[1] = new Rectangle(posXArrow, posYArrowDown,
			sprArrow.getWidth(), sprArrow.getHeight());
		rectItems[2] = new Rectangle(posX - (imgBtnDown.getWidth() >> 1),
			posYDown - (imgBtnDown.getHeight() >> 1), imgBtnDown.getWidth(),
			imgBtnDown.getHeight());
	}

	public void update(long lastRunLenght)
	{
		// Cleared on every call so a repaint is requested only when a scroll step ran.
		needRepaint = false;

		// Both the key path and the pointer path can apply a step in the same update.
		textMove();

		if (isUp)
		{
			textMoveUp();
		}
		if (isDown)
		{
			textMoveDown();
		}

		if (needRepaint)
		{
			((Canvas) mainCanvas).repaint();
		}
	}

	private void textMove()
	{
		// Each step is half the font height, e.g. 6 pixels for a 12-pixel font.
		if (Keys.isActionPressed(1))
		{
			textOffsetY = textOffsetY
				- ((Resources.resGFonts[coords.gfontMain2].getHeight()) >> 1);
			if (textOffsetY < 0)
			{
				textOffsetY = 0;
				isArrowUp = false;
				isArrowDown = true;
			}
			else
			{
				isArrowUp = true;
				isArrowDown = true;
			}
			needRepaint = true;
		}
		else if (Keys.isActionPressed(2))
		{
			// The largest offset is the one where the bottom of the text meets the bottom of
			// rectText.
			int maxOffsetY = preparedText.getTextHeight() - rectText.height;
			textOffsetY = textOffsetY
				+ ((Resources.resGFonts[coords.gfontMain2].getHeight()) >> 1);
			if (textOffsetY > maxOffsetY)
			{
				textOffsetY = maxOffsetY;
				isArrowUp = true;
				isArrowDown = false;
			}
			else
			{
				isArrowUp = true;
				isArrowDown = true;
			}
			needRepaint = true;
		}
	}

	private void textMoveUp()
	{
		textOffsetY = textOffsetY
			- ((Resources.resGFonts[coords.gfontMain2].getHeight()) >> 1);
		if (textOffsetY < 0)
		{
			textOffsetY = 0;
			isArrowUp = false;
			isArrowDown = true;
		}
		else
		{
			isArrowUp = true;
			isArrowDown = true;
		}
		needRepaint = true;
	}

	private void textMoveDown()
	{
		int maxOffsetY = preparedText.getTextHeight() - rectText.height;
		textOffsetY = textOffsetY
			+ ((Resources.resGFonts[coords.gfontMain2].getHeight()) >> 1);
		if (textOffsetY > maxOffsetY)
		{
			textOffsetY = maxOffsetY;
			isArrowUp = true;
			isArrowDown = false;
		}
		else
		{
			isArrowUp = true;
			isArrowDown = true;
		}
		needRepaint = true;
	}

	public void paint(Graphics g)
	{
		if (isComplete)
		{
			// Uses <= so the last partial tile is also covered, e.g. WIDTH 240 with a 64-pixel
			// image draws 4 columns covering 256 pixels.
			for (int i = 0; i <= MainCanvas.WIDTH / imgBg.getWidth(); i++)
			{
				for (int j = 0; j <= MainCanvas.HEIGHT / imgBg.getHeight(); j++)
				{
					g.drawImage(imgBg, i * imgBg.getWidth(), j
						* imgBg.getHeight(), Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		else
		{
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		}
		paintDialog(g);
	}

	private void paintDialog(Graphics g)
	{
		table.draw(g);

		// Drawn before the button so the circle lies under it.
		g.drawImage(imgCircle, posX, posYDown + coords.shiftDownCircle,
			Graphics.VCENTER | Graphics.HCENTER);

		g.drawImage(imgBtnDown, posX, posYDown, Graphics.VCENTER
			| Graphics.HCENTER);

		paintDialogItems(g);
	}

	private void paintDialogItems(Graphics g)
	{
		sprIconUp.setFrame(SPR_INSTRUCTIONS2);
		sprIconUp
			.setPosition(posX - (sprIconUp.getWidth() >> 1), posYUp);
		sprIconUp.paint(g);

		sprIconDown.setFrame(SPR_YES);
		sprIconDown.setPosition(
			posX - (sprIconDown.getWidth() >> 1),
			posYDown - (sprIconDown.getHeight() >> 1));
		sprIconDown.paint(g);

		// text
		preparedText.drawText(g, rectText, textOffsetY, Graphics.LEFT
			| Graphics.TOP);

		// up arrow
		if (isArrowUp)
		{
			sprArrow.setFrame(SPR_ARROW);
			// One sprite serves both arrows, so the transform is set each time; the down arrow
			// resets it to TRANS_NONE or it would keep the rotation.
			sprArrow
				.setTransform(Sprite.TRANS_ROT180);
			sprArrow.setPosition(posXArrow, posYArrowUp);
			sprArrow.paint(g);
		}

		// down arrow
		if (isArrowDown)
		{
			sprArrow.setFrame(SPR_ARROW);
			sprArrow.setTransform(Sprite.TRANS_NONE);
			sprArrow.setPosition(posXArrow, posYArrowDown);
			sprArrow.paint(g);
		}
	}

	public void keyPressed(int keyCode)
	{
		if (MainCanvas.touchActivated || isLoadingFlag)
			return;

		// Fire only arms the button; confirmation happens in keyReleased, and up/down need nothing
		// here because update polls Keys.
		if (!isPressed)
		{
			// key: fire
			if (Keys.isActionGeneratedByKey(5, keyCode))
			{
				press();
			}

			// key: up, down
			else if (Keys.isActionGeneratedByKey(1, keyCode)
				|| Keys.isActionGeneratedByKey(2, keyCode))
			{

			}
		}
	}

	public void keyReleased(int keyCode)
	{
		if (MainCanvas.touchActivated)
			return;

		// key: fire
		if (Keys.isActionGeneratedByKey(5, keyCode))
		{
			// A key release always counts as being on the button, so release calls confirm.
			isOnBtn = true;
			release();
		}
	}

	public void pointerPressed(int x, int y)
	{
		// btn down
		if (rectItems[2].contains(x, y))
		{
			isOnBtn = true;
			press();
		}

		// up
		else if (rectItems[0].contains(x, y))
		{
			// Only sets the direction; update keeps scrolling each frame until a drag or release
			// clears it.
			isUp = true;
			isDown = false;
		}

		// down
		else if (rectItems[1].contains(x, y))
		{
			isUp = false;
			isDown = true;
		}
	}

	public void pointerDragged(int x, int y)
	{
		// btn down
		if (rectItems[2].contains(x, y))
		{
			// Dragging onto the button stops scrolling but keeps any press.
			isUp = false;
			isDown = false;
		}

		// up
		else if (rectItems[0].contains(x, y))
		{
			isDown = false;
			// Clearing isOnBtn before release cancels the press without confirming.
			isOnBtn = false;
			release();
		}

		// down
		else if (rectItems[1].contains(x, y))
		{
			isUp = false;
			isOnBtn = false;
			release();
		}

		else
		{
			isOnBtn = false;
			release();
			isUp = false;
			isDown = false;
		}
	}

	public void pointerReleased(int x, int y)
	{
		// btn down
		if (rectItems[2].contains(x, y) && isPressed && isOnBtn)
		{
			// Confirms only when the press began on the button and the pointer never left it.
			release();
		}

		// Lifting the pointer always stops scrolling.
		isUp = false;
		isDown = false;
	}

	public void press()
	{
		isPressed = true;
	}

	public void release()
	{
		isPressed = false;

		// release without isOnBtn only disarms the press.
		if (isOnBtn)
			confirm();
	}

	public void confirm()
	{
		// The screen that opened the instructions is chosen by fromMenu.
		if (fromMenu)
		{
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,
				3, false));
		}
		else
		{
			mainCanvas.changeLastActiveScreen(new ScreenPause(mainCanvas,
				2, false));
		}

		((Canvas) mainCanvas).repaint();
	}
}
