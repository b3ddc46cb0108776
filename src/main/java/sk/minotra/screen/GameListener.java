package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of the tennis game. The canvas shows one at a time: show() when it becomes current,
 * hide() when it is left, then one update() and one paint() per tick, and the key and pointer
 * events in between.
 */
public interface GameListener
{
	public void show();

	public void hide();

	public void update();

	public void paint(Graphics g);

	public void keyPressed(int keyCode);

	public void keyReleased(int keyCode);

	public void pointerPressed(int x, int y);

	public void pointerDragged(int x, int y);

	public void pointerReleased(int x, int y);
}
