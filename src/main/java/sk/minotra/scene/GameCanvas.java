package sk.minotra.scene;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The full-screen canvas and its stack of screens. The root screen (index 0) gets a type 21
 * event on the first tick, when its handler builds the first screen. A thread ticks every
 * TICK ms: it animates the top screen and repaints. Screens are painted bottom to top into an
 * off-screen image, each when it is dirty, and the screens above a painted one are painted
 * again. Keys and the pointer go to the top screen. Ticks, input and painting hold LOCK, so
 * handlers never run at the same time.
 */
public class GameCanvas extends Canvas implements Runnable
{
	public static final int TICK = 50;
	static final Object LOCK = new Object();

	public static int width, height;
	/** A device key that fires like FIRE and 5. */
	public static int fireKey = -5;
	private static boolean busy = false;

	private Vector screens = new Vector();
	private Image buffer;
	/** The thread of the loop in run, which runs while it is this thread. */
	public static Thread thread = null;
	private boolean started = false;

	public GameCanvas(Renderer renderer)
	{
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();
		buffer = Image.createImage(width, height);
		Screen root = new Screen(renderer, buffer.getGraphics());
		root.setBounds(new Rect(0, 0, width, height));
		screens.addElement(root);
	}

	/**
	 * True while the screens are being painted.
	 */
	public static boolean isBusy()
	{
		return busy;
	}

	public final Screen getRootScreen()
	{
		return (Screen)screens.elementAt(0);
	}

	public final Screen getTopScreen()
	{
		return (Screen)screens.lastElement();
	}

	public final Screen getScreen(int index)
	{
		return (Screen)screens.elementAt(index);
	}

	public final void pushScreen(Screen s)
	{
		synchronized(LOCK)
		{
			screens.addElement(s);
			s.invalidate();
			s.startAnimation();
		}
	}

	/**
	 * Removes the top screen, never the root, and paints the rest again.
	 */
	public final void popScreen()
	{
		synchronized(LOCK)
		{
			if(screens.size() > 1) screens.removeElementAt(screens.size() - 1);
			for(int i = 0; i < screens.size(); i++) getScreen(i).invalidate();
		}
	}

	protected void showNotify()
	{
		if(thread == null)
		{
			thread = new Thread(this);
			thread.start();
		}
		synchronized(LOCK)
		{
			for(int i = 0; i < screens.size(); i++) getScreen(i).invalidate();
		}
	}

	/**
	 * Runs until thread is no longer this thread, or the thread is interrupted while it sleeps.
	 * FartMachine.destroyApp does both: an interrupt also ends a wait in serviceRepaints, which
	 * the host no longer serves once the MIDlet is gone.
	 */
	public void run()
	{
		while(thread == Thread.currentThread())
		{
			tick();
			repaint();
			serviceRepaints();
			try
			{
				Thread.sleep(TICK);
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
	}

	final void tick()
	{
		synchronized(LOCK)
		{
			if(!started)
			{
				started = true;
				getRootScreen().sendEvent(getRootScreen().getEventListener(), (short)21);
			}
			getTopScreen().animate();
		}
	}

	protected void paint(Graphics g)
	{
		synchronized(LOCK)
		{
			busy = true;
			Rect all = new Rect(0, 0, width, height);
			boolean above = false;
			for(int i = 0; i < screens.size(); i++)
			{
				Screen s = getScreen(i);
				if(above) s.invalidate();
				if(s.isDirty())
				{
					s.paint(s.getView(), all);
					above = true;
				}
			}
			busy = false;
		}
		g.setClip(0, 0, width, height);
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private void key(short type, int keyCode)
	{
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		}
		catch(Exception e) {}
		synchronized(LOCK)
		{
			getTopScreen().handleKey(type, keyCode, action);
		}
	}

	protected void keyPressed(int keyCode)
	{
		key((short)0, keyCode);
	}

	protected void keyRepeated(int keyCode)
	{
		key((short)2, keyCode);
	}

	protected void keyReleased(int keyCode)
	{
		key((short)1, keyCode);
	}

	/**
	 * A press reaches the top screen as a drag and then a press at the same point: the drag marks
	 * the node under the pointer, so the press selects it and its PressTask fires it.
	 */
	protected void pointerPressed(int x, int y)
	{
		synchronized(LOCK)
		{
			getTopScreen().handlePointerDragged(x, y);
			getTopScreen().handlePointerPressed(x, y);
		}
	}

	protected void pointerDragged(int x, int y)
	{
		synchronized(LOCK)
		{
			getTopScreen().handlePointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y)
	{
		synchronized(LOCK)
		{
			getTopScreen().handlePointerReleased(x, y);
		}
	}
}
