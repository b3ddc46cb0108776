package sk.minotra.gui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;

/**
 * A list of text items, one under another. Pressing an item sends a press of the list (code 0),
 * moving the selection sends code 13. A list without selectable items hands the keys on to the
 * next node of its screen.
 */
public class ListView extends NodeGroup implements EventHandler
{
	public boolean scrollable = true;
	private boolean selectable, cyclic;
	private Renderer itemPainter;

	public ListView(Renderer painter, Graphics graphics)
	{
		super(painter, graphics);
		itemPainter = painter;
	}

	public final void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
	}

	public final void setCyclic(boolean cyclic)
	{
		this.cyclic = cyclic;
	}

	public final void addItem(String text, Rect bounds, int id, boolean focusable, boolean visible)
	{
		LayerGroup item = new LayerGroup(itemPainter, focusable && selectable);
		item.setTag(id);
		item.setContent(text);
		int y = getBounds().y;
		for(int i = 0; i < getChildren().size(); i++) y += ((LayerGroup)getChildren().elementAt(i)).getBounds().height;
		item.setBounds(new Rect(getBounds().x + bounds.x, y + bounds.y, bounds.width, bounds.height));
		item.setVisible(visible);
		item.setEventListener(this);
		addChild(item);
	}

	public void handleEvent(Event event)
	{
		if(event.getType() == 0) sendEvent(getEventListener(), (short)0);
	}

	/**
	 * Moves the items of a scrollable list by one line, to show the next line below (down) or
	 * above, while a line stands out of the list's bounds on that side. True if they moved.
	 */
	private boolean scroll(boolean down)
	{
		if(!scrollable || getFirst() == null) return false;
		Rect first = getFirst().getBounds();
		if(down ? getLast().getBounds().bottom() <= getBounds().bottom() : first.y >= getBounds().y) return false;
		int dy = down ? -first.height : first.height;
		for(int i = 0; i < getChildren().size(); i++) ((LayerGroup)getChildren().elementAt(i)).getBounds().y += dy;
		invalidate();
		return true;
	}

	public boolean handleKey(short type, int keyCode, int gameAction)
	{
		// A list without a selection scrolls by the keys that move the selection of other lists:
		// right, down, 8 and 6 forward, left, up, 2 and 4 back.
		boolean forward = gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN || keyCode == Canvas.KEY_NUM8 || keyCode == Canvas.KEY_NUM6;
		boolean back = gameAction == Canvas.LEFT || gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2 || keyCode == Canvas.KEY_NUM4;
		if(getSelected() == null && type == 0 && (forward || back) && scroll(forward)) return true;
		if(getSelected() == null && type == 0 && getParent() != null)
		{
			getParent().selectNext();
			return false;
		}
		// A cyclic list wraps from its last item to its first and back.
		if(cyclic && type == 0 && getSelected() != null && getChildren().size() > 1)
		{
			boolean down = gameAction == javax.microedition.lcdui.Canvas.DOWN || gameAction == javax.microedition.lcdui.Canvas.RIGHT;
			boolean up = gameAction == javax.microedition.lcdui.Canvas.UP || gameAction == javax.microedition.lcdui.Canvas.LEFT;
			if(down && getSelected() == getLast()) { selectChild(getFirst()); return true; }
			if(up && getSelected() == getFirst()) { selectChild(getLast()); return true; }
		}
		return super.handleKey(type, keyCode, gameAction);
	}
}
