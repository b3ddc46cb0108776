/*
 * Shows level selection around the shared Game.levelSelector: a background image, a top and bottom
 * marquee label and a slide panel. onEnter loads the images, sprites, resources and sound it uses
 * and places the selector; onExit releases them. A press either starts a chosen level or goes to a
 * menu. Both paths store the target in next_screen and close the slide panel, and update switches
 * to that screen once the panel reports state 0, repainting every frame.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.Game;
import sk.minotra.GameData;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.widget.AnimatedMenu;
import sk.minotra.widget.MarqueeLabel;
import sk.minotra.widget.SlideTransition;

public final class PlayScreen implements Screen {
	
	private MainCanvas display;
	/**
	 * Screen to open when the slide panel finishes closing; set only by onPress and finishLevel.
	 */
	private Screen next_screen = null;
	
	private MarqueeLabel topButton;
	private MarqueeLabel bottomButton;
	
	private SlideTransition pauseMenu;
	
	public PlayScreen(MainCanvas display) {
		this.display = display;
	}
	
	public void onEnter() {
		Resources.loadImages(new int [] {
				10,
				14,
				13,
				16,
				37
		});
		Resources.loadSprites(
				new int [] {
						1
				}
		);
		Resources.loadSprites(
				new int [] {
						23,
						24,
						25
				}
		);
		Resources.loadResource(0);
		Resources.loadResource(2);
		Resources.loadResource(3);
		{
			// Since - binds tighter than >>, the whole difference is halved: the selector is
			// centred in the space above the heights[5] strip after two heights[8] margins, then
			// shifted down one margin. For example screenHeight 320, heights[5] 40 and heights[8]
			// 30 give (320 - 40 - 60) / 2 + 30 = 140.
			int y = (MainCanvas.screenHeight - Resources.heights[5] - (Resources.heights[8] << 1) >> 1) + Resources.heights[8];
			Game.levelSelector.setY(y);
		}
		
		Game.loadSound(5);
		
		topButton = new MarqueeLabel(Resources.images[16], 0);
		topButton.setText(Resources.fonts[0], Game.levelSelector.getTopText());
		
		// Bottom label sits directly above the heights[5] strip; the top label is at y 0.
		bottomButton = new MarqueeLabel(Resources.images[16], MainCanvas.screenHeight - Resources.heights[5] - Resources.images[16].getHeight());
		bottomButton.setText(Resources.fonts[0], Game.levelSelector.getBottomText());
		
		pauseMenu = new SlideTransition(Resources.sprites[1]);
		pauseMenu.setFrames(2, 0);
	}
	
	public void onExit() {
		Resources.release();
		Game.unloadSound(5);
	}
	
	public void onBack() {
		display.handleBack(0);
	}
	
	public void update(long deltaTime) {
		pauseMenu.step();
		// next_screen is read here, so each press path sets it before calling close.
		if (pauseMenu.getState() == 0) {
			display.setScreen(next_screen);
		}
		((Canvas) display).repaint();
	}
	
	public void paint(Graphics g) {
		g.drawImage(Resources.images[10], MainCanvas.screenWidth >> 1, MainCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
		AnimatedMenu.drawBackground(g);
		bottomButton.draw(g);
		pauseMenu.draw(g);
		topButton.draw(g);
		
		Game.levelSelector.paint(g);
	}
	
	public void onPress(int x, int y) {
		// The three checks are independent, so one press can trigger more than one of them.
		if (pauseMenu.leftBounds.contains(x, y)) {
			finishLevel();
		}
		if (pauseMenu.rightBounds.contains(x, y)) {
			next_screen = new MenuScreen(display, 3);
			pauseMenu.close();
		}
		// A true result starts the selected level; otherwise only the bottom label is refreshed
		// with the selector's new text.
		if (Game.levelSelector.handlePress(x, y)) {
			finishLevel();
		} else {
			bottomButton.setText(Resources.fonts[0], Game.levelSelector.getBottomText());
		}
	}
	
	public void onRelease(int x, int y) {
		
	}
	
	public void onHide() {
	}
	
	private void finishLevel() {
		int slide = Game.levelSelector.getSelection();
		// A negative selection means no level is chosen, so the press does nothing.
		if (slide >= 0) {
			Game.sounds[5].play();
			GameData.currentLevel = slide;
			Game.board.reset();
			next_screen = new GameScreen(display);
			pauseMenu.close();
		}
	}
	
	/**
	 * Leaves display null; the labels and panel stay unset until onEnter runs.
	 */
	public PlayScreen() {
	}
	
	/**
	 * Formats seconds as h:mm:ss. Hours appear only when non-zero and are unpadded, while minutes
	 * and seconds are always two digits; 3725 gives 1:02:05 and 59 gives 00:59.
	 */
	public static String formatTime(int seconds) {
		String result = "";
		{
			int h = seconds / 3600;
			if (h > 0) {
				result = Integer.toString(h) + ":";
			}
		}
		{
			int m = (seconds % 3600) / 60;
			if (m > 9) {
				result += Integer.toString(m) + ":";
			} else if (m > 0) {
				// Adding the char '0' to a String concatenates, so 7 becomes "07".
				result += '0' + Integer.toString(m) + ":";
			} else {
				result += "00:";
			}
		}
		{
			int s = seconds % 60;
			if (s > 9) {
				result += Integer.toString(s);
			} else if (s > 0) {
				result += '0' + Integer.toString(s);
			} else {
				result += "00";
			}
		}
		return result;
	}
	
}
