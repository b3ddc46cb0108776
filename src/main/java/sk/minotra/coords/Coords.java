package sk.minotra.coords;

import sk.minotra.MainCanvas;

/**
 * Starting coordinates of the dialog objects for the current screen size. The shifts are measured
 * up from the bottom of the screen: shiftMaster to the bottom of the master image, the button
 * shifts from there to the centres of the down, main and up buttons, which stand one step apart.
 */
public class Coords {

	public int shiftMaster;
	public int shiftBtnDown;
	public int shiftBtnMain;
	public int shiftBtnUp;
	// distance of the title above the master image
	public int shiftTitle;

	// font of the dialog texts
	public int gfontMain2 = 2;

	public boolean isTitle = true;
	// small screens ask the short question
	public boolean isShortText;

	public Coords() {
		int step = MainCanvas.HEIGHT >> 3;

		shiftMaster = 0;
		shiftBtnDown = step >> 1;
		shiftBtnMain = shiftBtnDown + step;
		shiftBtnUp = shiftBtnMain + step;
		shiftTitle = step >> 1;

		isShortText = MainCanvas.HEIGHT < 240;
	}
}
