/*
 * Shows a sequence of images timed by animation ticks. Every FRAME_TICKS ticks it loads the next
 * image named in frames and invalidates, and SplashSkin draws whatever getFrame returns. Once the
 * last frame's ticks have passed, it sends one press to its listener.
 */
package sk.minotra.ui.widgets;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.Screen;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.ui.widgets.skins.SplashSkin;

/**
 * Shows its pictures one after another, each for 1.5 s, then sends a press (code 0) to its
 * listener.
 */
public class SplashScreen extends Screen implements EventHandler
{
	private static final int FRAME_TICKS = 30;
	private String[] frames;
	private Image frame;
	private int ticks = 0;

	public SplashScreen(SplashSkin skin, Graphics graphics, String[] frames)
	{
		super(skin, graphics);
		this.frames = frames;
		setAnimationListener(this);
	}

	public final Image getFrame()
	{
		return frame;
	}

	public void handleEvent(Event event)
	{
		if(event.getType() != 7) return;
		// With 3 frames, images load at ticks 0, 30 and 60, and the press goes out when ticks
		// reaches 90.
		if(ticks % FRAME_TICKS == 0 && ticks / FRAME_TICKS < frames.length)
		{
			try
			{
				frame = Image.createImage(frames[ticks / FRAME_TICKS]);
			}
			catch(Exception e)
			{
				// An image that fails to load leaves that slot without a picture, but the ticks
				// still count on.
				frame = null;
			}
			invalidate();
		}
		if(++ticks == frames.length * FRAME_TICKS) sendEvent(getEventListener(), (short)0);
	}
}
