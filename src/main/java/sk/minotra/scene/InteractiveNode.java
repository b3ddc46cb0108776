/*
 * Scene leaf that holds an arbitrary value, such as an image or sprite, for its renderer. It turns
 * key presses into selection moves within its parent group or into a type 0 event for its event
 * listener.
 */
package sk.minotra.scene;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class InteractiveNode extends SceneNode
{
	private Object value;
	private boolean focusable,pointerEnabled=true;

	public InteractiveNode(Renderer renderer)
	{
		this(renderer, false);
	}

	public InteractiveNode(Renderer renderer, boolean focusable)
	{
		super(renderer);
		this.focusable=focusable;
	}

	public final boolean isFocusable()
	{
		return focusable;
	}

	public final boolean handleKey(short type,int keyCode,int gameAction)
	{
		// type 1: key released
		if(type==1 || !focusable) return false;

		// Right, down, 6 and 8 move the selection forward, and left, up, 2 and 4 move it back;
		// fire, 5 and GameCanvas.fireKey send the event. Every path returns false.
		if(gameAction==Canvas.RIGHT || gameAction==Canvas.DOWN || keyCode==Canvas.KEY_NUM8 || keyCode==Canvas.KEY_NUM6){ getParent().selectNext(); return false; }
		else if(gameAction==Canvas.LEFT || gameAction==Canvas.UP || keyCode==Canvas.KEY_NUM2 || keyCode==Canvas.KEY_NUM4) getParent().selectPrevious();
		else if(this.focusable && (gameAction==Canvas.FIRE || keyCode==Canvas.KEY_NUM5 || keyCode==GameCanvas.fireKey)) sendEvent(getEventListener(), (short)0);

		return false;
	}

	public final Object getValue()
	{
		return value;
	}

	public final void setValue(Object value)
	{
		this.value = value;
	}

	public final void setFocusable(boolean focusable)
	{
		this.focusable = focusable;
	}

	public final Object getImage()
	{
		return value;
	}

	public final void setImage(Image image)
	{
		this.value = image;
	}

	public final void setSprite(Sprite sprite)
	{
		this.value = sprite;
	}
	/**
	 * tu sa handluje pointer Pressed event
	 * 
	 */
	public final boolean handlePointerPressed(int x,int y)
	{
		// The return value tells NodeGroup.handlePointerPressed whether to stop trying lower
		// children.
		if (pointerEnabled) super.handlePointerPressed(x,y);
		return pointerEnabled;
	}
}
