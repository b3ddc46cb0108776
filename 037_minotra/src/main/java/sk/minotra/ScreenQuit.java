/*
 * Shows a two-button confirmation screen over a full-screen background image, with a text question
 * drawn between the buttons. beforeShow loads images and text and lays out the three rectangles in
 * menuItems, which paint, keyReleased and the pointer handlers then share, so beforeShow must run
 * before paint or any pointer call. A pointer press highlights the item under it through
 * holdingItemIndex, and a drag clears that highlight. A release over one of the two button
 * rectangles either calls X.quitApp or switches the canvas to screen 3, and the soft keys lead to
 * the same two outcomes.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenQuit implements IScreen{
	private MainCanvas mainCanvas = null;
	private static final int ITEM_YES = 0;
private static final int ITEM_NO = 1;
private static final int ITEM_QUESTION = 2;
	
	Rectangle[] menuItems = new Rectangle[3];
	Rectangle centeredItem = null;
	/**
	 * -1 means no item is highlighted; otherwise it is an index into menuItems, set by
	 * pointerPressed.
	 */
	private int holdingItemIndex = -1;

	char[] quitQuestion;
	
	public ScreenQuit(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow() {
		Resources.loadImages(new int[]{13, 12, 40});
		Resources.loadText(0);
		quitQuestion = Resources.resTexts[0].getHashedString(27).toCharArray();
		
		centeredItem = new Rectangle((MainCanvas.WIDTH-MainCanvas.mainTableSize)>>1,
				MainCanvas.HEIGHT-(MainCanvas.arrowBackgroundSize + MainCanvas.mainUIOffset),
				MainCanvas.mainTableSize, MainCanvas.arrowBackgroundSize);
		
		// The NO square is centered on a point emptySpaceOnSides4 left of centeredItem's left
		// edge, at its vertical middle; the YES square on the next line mirrors it past the right
		// edge.
		menuItems[ITEM_NO] = new Rectangle(centeredItem.x-MainCanvas.emptySpaceOnSides4-(MainCanvas.arrowBackgroundSize>>1), centeredItem.getCenterY()-(MainCanvas.arrowBackgroundSize>>1), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		menuItems[ITEM_YES] = new Rectangle(centeredItem.getRight() + MainCanvas.emptySpaceOnSides4 -(MainCanvas.arrowBackgroundSize>>1), centeredItem.getCenterY()-(MainCanvas.arrowBackgroundSize>>1), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
		
		// Covers the middle half of the screen, pushed down by one button height: for a 240x320
		// canvas with 40-pixel buttons this gives x=60, y=80+40=120, width 120, height 160-40=120.
		menuItems[ITEM_QUESTION] = new Rectangle(
				mainCanvas.getWidth() / 2 - mainCanvas.getWidth() / 4,
				(mainCanvas.getHeight() / 2 - mainCanvas.getHeight() / 4) + menuItems[0].height,
				mainCanvas.getWidth() / 2, mainCanvas.getHeight() / 2 - menuItems[0].height);
		
		
		// Resets any highlight left over from an earlier showing.
		holdingItemIndex = -1;
		
	}

	public void afterHide() {
		// Frees the same image ids and text that beforeShow loaded.
		Resources.freeImages(new int[]{13, 12, 40});
		Resources.freeText(0);
	}

	public void update(long lastRunLenght) {
	}

	public void paint(Graphics g) {
		g.drawImage(Resources.resImgs[40], 0, 0, Graphics.TOP | Graphics.LEFT);
		
		//Draw buttons
		for(int i = 0; i < menuItems.length; i++) {
			// The loop covers all three items, so the question area also gets the skin background
			// and can be highlighted.
			if(holdingItemIndex == i) Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[14], menuItems[i]);
			else Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[12], menuItems[i]);
		}
		
		//Draw icon on the yes item
		g.drawImage(Resources.resImgs[12], menuItems[ITEM_YES].x + (menuItems[ITEM_YES].width/2 - Resources.resImgs[12].getWidth()/2), menuItems[ITEM_YES].y + (menuItems[ITEM_YES].height/2 - Resources.resImgs[12].getHeight()/2), 0);
		
		//Draw icon on the no item
		g.drawImage(Resources.resImgs[13], menuItems[ITEM_NO].x + (menuItems[ITEM_NO].width/2 - Resources.resImgs[13].getWidth()/2), menuItems[ITEM_NO].y + (menuItems[ITEM_NO].height/2 - Resources.resImgs[13].getHeight()/2), 0);
		
		//Draw question
		mainCanvas.mainFont.drawString(g, quitQuestion, menuItems[ITEM_QUESTION].x+menuItems[ITEM_QUESTION].width/2, menuItems[ITEM_QUESTION].y+menuItems[ITEM_QUESTION].height/2, Graphics.HCENTER | Graphics.VCENTER);
		
		
	}

	public void repaint() {
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {
		// The left soft key gives the same result as releasing on the NO item, and the right soft
		// key the same as the YES item.
		if(Keys.isFKLeft(keyCode)) {
			X.quitApp();
		}else if(Keys.isFKRight(keyCode)) {
			mainCanvas.setActiveScreen(3, null);
		}
		
	}

	public void pointerPressed(int x, int y) {
		
		for(int i = 0; i < menuItems.length; i++) {
			// If items overlapped, the last matching index would win.
			if(menuItems[i].contains(x, y)) holdingItemIndex = i;
			((Canvas)mainCanvas).repaint();
		}
		
	}

	public void pointerDragged(int x, int y) {
		holdingItemIndex = -1;
		((Canvas)mainCanvas).repaint();
	}

	public void pointerReleased(int x, int y) {


		// The highlight is cleared only when the release lands on an item; a release elsewhere
		// after a press with no drag keeps it.
		for(int i = 0; i < menuItems.length; i++) {
			if(menuItems[i].contains(x, y)) {
				holdingItemIndex = -1;
				((Canvas)mainCanvas).repaint();
			}
		}
		
		// A release on the question area triggers neither action.
		if(menuItems[ITEM_NO].contains(x, y)) X.quitApp();
		else if(menuItems[ITEM_YES].contains(x, y)) mainCanvas.setActiveScreen(3, null);
	}

	
}
