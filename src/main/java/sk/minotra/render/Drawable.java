/*
 * Contract for screen elements that advance with time, paint onto an LCDUI Graphics, and can be
 * positioned, sized, shown or hidden.
 */
package sk.minotra.render;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
	public void update(long time);
	public void paint(Graphics g);
	public void setPosition(int x, int y);
	public void setSize(int x, int y);
	public void setViewport(int x, int y);
	public void show();
	public void hide();
	
	public void reset();
}
