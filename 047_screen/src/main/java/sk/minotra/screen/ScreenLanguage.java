/*
 * Lets the user pick the game language from six flags laid out in a two-column, three-row grid,
 * then switches to ScreenSplash. beforeShow silences sound, loads the flag images and computes the
 * grid; afterHide frees the same images. Keys move a yellow selector between grid cells on
 * release, and fire passes the code at the selected index to Resources.initLangDirs. Taps are
 * turned into key code 53 sent through mainCanvas.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenLanguage implements IScreen
{
	private MainCanvas mainCanvas;

	/**
	 * Flag image ids and langCodes are parallel: index i in both arrays is the same grid cell.
	 */
	private static int[] imgsForCompId = { 3, 4, 5, 6, 7, 8 };

	private static String[] langCodes = { "en", "de", "fr", "tr", "es", "pt" };

	/**
	 * Cell i lies in column i % 2 and row i / 2.
	 */
	private Rectangle[] rectItems = new Rectangle[imgsForCompId.length];

	private Rectangle rectSelector;

	private int selectedCompId;

	/**
	 * 0 makes the selector exactly the size of a flag.
	 */
	private static final int selectorPadding = 0;

	public ScreenLanguage(MainCanvas mainCanvas)
	{
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow()
	{
		// free sound
		MainCanvas.soundManager.SetSoundOn(false);
		MainCanvas.soundManager.Stop();

		// load flags
		Resources.loadImages(new int[] { 3, 4, 5, 6, 7, 8 });

		// calculate positions
		calculatePositions();
		// setup selected item
		selectedCompId = 0;
		// calculate selector pos
		calculateSelectorPos();
	}

	public void afterHide()
	{
		// free flags
		Resources.freeImages(new int[] { 3, 4, 5, 6, 7, 8 });
	}

	public void beforeInteruption()
	{
		if (MainCanvas.soundManager.IsSoundOn())
			MainCanvas.soundManager.Stop();
	}

	public void afterInteruption()
	{
		MainCanvas.soundManager.SetSoundOn(false);
		MainCanvas.soundManager.Stop();
	}

	private void calculatePositions()
	{
		// Every cell takes the size of flag image 3.
		int btnWidth = Resources.resImgs[3].getWidth();
		int btnHeight = Resources.resImgs[3].getHeight();

		// Splits the free space into three horizontal and four vertical gaps, e.g. WIDTH 240 with
		// 64-pixel flags gives spaceX 37 and columns at 37 and 138.
		int spaceX = (MainCanvas.WIDTH - (btnWidth * 2)) / 3;
		int spaceY = (MainCanvas.HEIGHT - (btnHeight * 3)) / 4;
		// setup items rects
		for (int i = 0; i < imgsForCompId.length; i++)
		{
			rectItems[i] = new Rectangle(spaceX + (i % 2) * (btnWidth + spaceX), spaceY + (i / 2) * (btnHeight + spaceY),
				btnWidth, btnHeight);
		}

		// count selector rect
		Image imgFlag = Resources.resImgs[3];
		rectSelector = new Rectangle(0, 0, imgFlag.getWidth() + (selectorPadding << 1), imgFlag.getHeight()
			+ (selectorPadding << 1));
	}

	private void calculateSelectorPos()
	{
		// In touch mode no selector is drawn, so its position is not tracked.
		if (MainCanvas.touchActivated)
			return;

		rectSelector.x = rectItems[selectedCompId].x - selectorPadding;
		rectSelector.y = rectItems[selectedCompId].y - selectorPadding;
	}

	public void update(long lastRunLenght)
	{
	}

	public void keyPressed(int keyCode)
	{
	}

	public void keyReleased(int keyCode)
	{
		if (Keys.isActionGeneratedByKey(3, keyCode))
		{
			// Left moves only from the right column, odd indexes.
			if (selectedCompId % 2 == 1)
			{
				if (selectedCompId - 1 >= 0)
				{
					selectedCompId--;
					calculateSelectorPos();
				}
			}
		}
		else if (Keys.isActionGeneratedByKey(4, keyCode))
		{
			// Right moves only from the left column and only when a right neighbour exists.
			if (selectedCompId % 2 == 0)
			{
				if (selectedCompId + 1 < langCodes.length)
				{
					selectedCompId++;
					calculateSelectorPos();
				}
			}
		}
		else if (Keys.isActionGeneratedByKey(1, keyCode))
		{
			if (selectedCompId / 2 > 0)
			{
				if (selectedCompId - 2 >= 0)
				{
					selectedCompId -= 2;
					calculateSelectorPos();
				}
			}
		}
		else if (Keys.isActionGeneratedByKey(2, keyCode))
		{
			if (selectedCompId / 2 < 3)
			{
				// Down stops at the last row, e.g. from index 4 the target 6 is out of range.
				if (selectedCompId + 2 < langCodes.length)
				{
					selectedCompId += 2;
					calculateSelectorPos();
				}
			}

		}
		else if (Keys.isActionGeneratedByKey(5, keyCode))
		{
			// init lang dir
			Resources.initLangDirs(langCodes[selectedCompId]);
			// change screen
			mainCanvas.changeLastActiveScreen(new ScreenSplash(mainCanvas));
		}

		((Canvas) mainCanvas).repaint();
	}

	public void paint(Graphics g)
	{
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		g.setColor(0x000000);

		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		// draw flags
		for (int i = 0; i < imgsForCompId.length; i++)
		{
			g.drawImage(Resources.resImgs[imgsForCompId[i]], rectItems[i].x, rectItems[i].y, Graphics.LEFT
				| Graphics.TOP);
		}

		if (!MainCanvas.touchActivated)
		{
			// draw selector
			g.setColor(0xffe700);

			g.drawRect(rectSelector.x, rectSelector.y, rectSelector.width, rectSelector.height);
			// The second rectangle one pixel outside gives a two-pixel border.
			g.drawRect(rectSelector.x - 1, rectSelector.y - 1, rectSelector.width + 2, rectSelector.height + 2);
		}
	}

	public void pointerPressed(int x, int y)
	{
		for (int i = 0; i < rectItems.length; i++)
		{
			if (rectItems[i].contains(x, y))
			{
				selectedCompId = i;

				// Every index takes the same path: key code 53 is forwarded through mainCanvas.
				switch (selectedCompId)
				{
				default:
					mainCanvas.keyPressed(53);
					break;
				}

			}
		}
	}

	public void pointerDragged(int x, int y)
	{
		if (!rectItems[selectedCompId].contains(x, y))
		{
			switch (selectedCompId)
			{
			default:
				// Dragging off the selected flag updates Keys directly rather than through
				// mainCanvas.
				Keys.keyReleased(53);
				break;
			}
		}
	}

	public void pointerReleased(int x, int y)
	{
		switch (selectedCompId)
		{
		default:
			// Sends the release only if code 53 is still held in Keys, so a drag-off produces no
			// release here.
			if (Keys.isKeyPressed(53))
			{
				mainCanvas.keyReleased(53);
			}
			break;
		}
	}

}
