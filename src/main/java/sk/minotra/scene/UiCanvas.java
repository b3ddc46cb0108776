package sk.minotra.scene;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The fruit machine's canvas: a stack of screens, the top one ticked, given the keys and painted
 * whole over the root's background. The root screen carries the canvas's own events to its
 * listener: 21 once shown first, 18 after a size change, 20 when hidden. A tick (every 50 ms)
 * animates the top screen. It is the sound board's GameCanvas with those three events, a lookup
 * of a screen by id, and whole repaints (the fruit machine hides nodes, which a repaint of dirty
 * nodes alone would leave on the screen).
 */
public class UiCanvas extends Canvas implements Runnable
{
	public static int screenWidth, screenHeight;
	private static boolean resized = false;
	/** The thread of the loop in run, which runs while it is this thread. */
	public static Thread thread;

	private Screen root;
	private Vector screens = new Vector();
	private Image buffer;
	private boolean visible = false, shown = false;

	public UiCanvas(Renderer background)
	{
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		buffer = Image.createImage(screenWidth, screenHeight);
		root = new Screen(background, buffer.getGraphics());
		root.setBounds(new Rect(0, 0, screenWidth, screenHeight));
		thread = new Thread(this);
		thread.start();
	}

	public final Screen getRootScreen()
	{
		return root;
	}

	public final synchronized void pushScreen(Screen screen)
	{
		screens.addElement(screen);
		screen.invalidate();
	}

	public final synchronized void popScreen()
	{
		if(!screens.isEmpty()) screens.removeElementAt(screens.size() - 1);
		if(!screens.isEmpty()) getTopScreen().invalidate();
	}

	public final synchronized Screen getTopScreen()
	{
		return screens.isEmpty() ? root : (Screen)screens.lastElement();
	}

	/**
	 * The screen on the stack with this id, or null.
	 */
	public final synchronized Screen findById(int id)
	{
		for(int i = screens.size() - 1; i >= 0; i--)
		{
			if(((Screen)screens.elementAt(i)).getTag() == id) return (Screen)screens.elementAt(i);
		}
		return null;
	}

	public static boolean isResized()
	{
		return resized;
	}

	/**
	 * Runs until thread is no longer this thread: FruitMachineGoal.destroyApp clears it.
	 */
	public void run()
	{
		while(thread == Thread.currentThread())
		{
			synchronized(this)
			{
				if(visible && !shown)
				{
					shown = true;
					root.sendEvent(root.getEventListener(), (short)21);
				}
				Screen top = getTopScreen();
				if(top != root) top.animate();
				if(top.isDirty()) repaint();
			}
			try
			{
				Thread.sleep(50);
			}
			catch(InterruptedException e) {}
		}
	}

	protected void paint(Graphics g)
	{
		synchronized(this)
		{
			Screen top = getTopScreen();
			Graphics bg = buffer.getGraphics();
			Rect all = new Rect(0, 0, screenWidth, screenHeight);
			// The whole top screen is painted again, so hidden nodes leave nothing behind.
			root.invalidate();
			root.paint(bg, all);
			if(top != root)
			{
				top.invalidate();
				top.paint(bg, all);
			}
		}
		g.setClip(0, 0, getWidth(), getHeight());
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	protected void keyPressed(int keyCode)
	{
		int action = 0;
		try
		{
			action = getGameAction(keyCode);
		}
		catch(Exception e) {}
		synchronized(this)
		{
			getTopScreen().handleKey((short)0, keyCode, action);
		}
		repaint();
	}

	protected void keyReleased(int keyCode)
	{
		synchronized(this)
		{
			getTopScreen().handleKey((short)1, keyCode, 0);
		}
	}

	protected void pointerPressed(int x, int y)
	{
		synchronized(this)
		{
			getTopScreen().handlePointerPressed(x, y);
		}
		repaint();
	}

	protected void pointerReleased(int x, int y)
	{
		synchronized(this)
		{
			getTopScreen().handlePointerReleased(x, y);
		}
	}

	protected void showNotify()
	{
		visible = true;
	}

	protected void hideNotify()
	{
		synchronized(this)
		{
			root.sendEvent(root.getEventListener(), (short)20);
		}
	}

	protected void sizeChanged(int w, int h)
	{
		if(root == null || (w == screenWidth && h == screenHeight)) return;
		synchronized(this)
		{
			resized = true;
			screenWidth = w;
			screenHeight = h;
			buffer = Image.createImage(w, h);
			root.setBounds(new Rect(0, 0, w, h));
			root.sendEvent(root.getEventListener(), (short)18);
		}
	}
}
