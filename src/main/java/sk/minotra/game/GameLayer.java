/*
 * Contract for a game layer: advance with a time value, paint onto an LCDUI Graphics, and control
 * its lifecycle.
 */
package sk.minotra.game;

import javax.microedition.lcdui.Graphics;

public interface GameLayer {

	public void update(long gameTime);

	public void paint(Graphics g);

	public void setState(int state);

	public void start();

	public void stop();

	public void pause();

	public void reset();

}
