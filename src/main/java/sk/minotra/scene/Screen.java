package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.event.EventHandler;

/**
 * A screen of the GameCanvas stack. The canvas animates the top screen, whose update handler gets
 * the ticks, and hands it the keys; the soft keys press the screen's left and right buttons.
 */
public class Screen extends NodeGroup
{
	public static final int KEY_SOFT_LEFT = -6, KEY_SOFT_RIGHT = -7;

	private InteractiveNode leftButton, rightButton;

	public Screen(Renderer renderer, Graphics graphics)
	{
		super(renderer, graphics);
	}

	public final void setUpdateHandler(EventHandler handler)
	{
		setAnimationListener(handler);
	}

	public final void setLeftButton(InteractiveNode button)
	{
		leftButton = button;
	}

	public final void setRightButton(InteractiveNode button)
	{
		rightButton = button;
	}

	/**
	 * The off-screen graphics the canvas paints its screens into.
	 */
	public final Graphics getView()
	{
		return getGraphics();
	}

	public boolean handleKey(short keyType, int keyCode, int gameAction)
	{
		InteractiveNode button = keyCode == KEY_SOFT_LEFT ? leftButton : keyCode == KEY_SOFT_RIGHT ? rightButton : null;
		if(button != null)
		{
			if(keyType == 0) button.sendEvent(button.getEventListener(), (short)0);
			return true;
		}
		return super.handleKey(keyType, keyCode, gameAction);
	}
}
