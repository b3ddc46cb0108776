/*
 * Runs a three-phase language picker driven by the state field: a white splash showing image 2, a
 * grid of five language buttons, then image 4 shown briefly before the menu screen opens. update
 * counts the timer down in the timed phases, while paint and onPress branch on the same state.
 * setState is the only place state changes, and each change either resets the timer or rebuilds
 * the button rectangles. onEnter loads every image these phases draw, and onExit releases them.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.Localization;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.geom.Rect;

public final class LanguageScreen implements Screen {
	
	/**
	 * Phase code: 0 splash, 1 waiting for a choice, 2 delayed switch to the menu.
	 */
	private int state;
	/**
	 * Countdown in the same units as update's deltaTime; set to 3000 on entering states 0 and 2.
	 */
	private int timer;
	private MainCanvas display;
	/**
	 * Resource image indices of the buttons; the same position in languageCodes gives each
	 * button's language.
	 */
	private static int [] imageIds = {
		5, 6, 7, 8, 9
	};
	private static String [] languageCodes = {
		"en", "de", "fr", "es", "pt"
	};
	/**
	 * Hit areas, one per image, filled by setState(1); they stay null before that, which is why
	 * onPress only reads them in state 1.
	 */
	private Rect [] buttons = new Rect [imageIds.length];
	private int selectedIndex;
	
	public LanguageScreen(MainCanvas display) {
		this.display = display;
	}
	
	public void onEnter() {
		Resources.loadImages(new int [] {2, 4, 1});
		Resources.loadImages(imageIds);
		setState(0);
	}
	
	public void onExit() {
		Resources.release();
	}
	
	public void onBack() {
	}
	
	private void setState(int state) {
		switch (state) {
			case 0:
			case 2: {
				// delayed switch
				timer = 3000;
				break;
			}
			case 1: {
				// wait for user selection
				int imageWidth = Resources.images[5].getWidth();
				int imageHeight = Resources.images[5].getHeight();
				// All buttons take image 5's size. Two columns leave three equal horizontal gaps,
				// and i / 2 gives three rows with four vertical gaps; e.g. width 240 and image
				// width 100 give a margin of 13, so column 1 starts at 13 + 113 = 126.
				int imageMarginX = (MainCanvas.screenWidth - (imageWidth << 1)) / 3;
				int imageMarginY = (MainCanvas.screenHeight - imageHeight * 3) / 4;
				for (int i = 0; i < imageIds.length; i++) {
					int x = imageMarginX + i % 2 * (imageWidth + imageMarginX);
					int y = imageMarginY + i / 2 * (imageHeight + imageMarginY);
					buttons[i] = new Rect(x, y, imageWidth, imageHeight);
				}
				selectedIndex = 0;
				break;
			}
		}
		// Assigned after the case work so the layout exists before paint or onPress sees state 1.
		this.state = state;
	}
	
	public void update(long deltaTime) {
		switch (state) {
			case 0: {
				// splash
				timer -= deltaTime;
				if (timer <= 0) {
					setState(1);
					((Canvas) display).repaint();
				}
				break;
			}
			case 1: {
				// language selection
				break;
			}
			case 2: {
				// delayed switch
				timer -= deltaTime;
				if (timer <= 0) {
					// A tap in onPress can open the menu before this timer runs out.
					display.setScreen(new MenuScreen(display, 1));
				}
				break;
			}
		}
	}
	
	public void paint(Graphics g) {
		switch (state) {
			case 0: {
				g.setColor(0xFFFFFF);
				g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
				g.drawImage(Resources.images[2], MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				break;
			}
			case 1: {
				g.setColor(0xf4dd92);
				g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
				for (int i = 0; i < imageIds.length; i++) {
					g.drawImage(Resources.images[imageIds[i]], buttons[i].x, buttons[i].y, Graphics.TOP | Graphics.LEFT);
				}
				break;
			}
			case 2: {
				g.drawImage(Resources.images[4], MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
				break;
			}
		}
	}
	
	public void onPress(int x, int y) {
		switch (state) {
			case 0: {
				// A tap during the splash skips the rest of the countdown.
				setState(1);
				((Canvas) display).repaint();
				break;
			}
			case 1: {
				for (int i = 0; i < languageCodes.length; i++) {
					if (buttons[i].contains(x, y)) {
						selectedIndex = i;
						// The language is set and loaded before entering state 2, so the menu
						// screen created later starts with the chosen language.
						Localization.setLanguage(languageCodes[selectedIndex]);
						Localization.load();
						setState(2);
						((Canvas) display).repaint();
					}
				}
				break;
			}
			case 2: {
				display.setScreen(new MenuScreen(display, 1));
				break;
			}
		}
	}
	
	public void onRelease(int x, int y) {
	}
	
	public void onHide() {
	}
}
