package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

import sk.minotra.ListItem;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;

/**
 * A vertical list: its children are stacked from its top edge by layout and moved together by
 * scrollBy; its renderer computes the clip, so rows outside its bounds are cut off. The rows it
 * makes with addItem report to the list, which passes their events on as its own.
 */
public class RectNode extends NodeGroup implements EventHandler
{
	public RectNode(Renderer renderer, Graphics graphics)
	{
		super(renderer, graphics);
	}

	public RectNode(Renderer renderer, Graphics graphics, boolean focusable)
	{
		super(renderer, graphics, focusable);
	}

	public final SceneNode getFirstChild()
	{
		return getFirst();
	}

	public final SceneNode getLastChild()
	{
		return getLast();
	}

	public final void removeAll()
	{
		while(getFirst() != null) removeChild(getFirst());
	}

	/**
	 * Adds a row for item with the size of bounds; layout places it. A reporting row sends its
	 * events to the list.
	 */
	public final void addItem(ListItem item, Rect bounds, int id, boolean focusable, boolean reporting)
	{
		ItemNode n = new ItemNode(getRenderer(), focusable);
		n.setPayload(item);
		n.setBounds(bounds);
		n.setId(id);
		if(reporting) n.setEventHandler(this);
		addChild(n);
	}

	/**
	 * Stacks the children from the list's top-left corner in the order they were added.
	 */
	public final void layout()
	{
		int y = getBounds().y;
		for(int i = 0; i < children.size(); i++)
		{
			Rect r = ((SceneNode)children.elementAt(i)).getBounds();
			r.x = getBounds().x;
			r.y = y;
			y += r.height;
		}
		invalidate();
	}

	/**
	 * Moves every child down by dy pixels (up when dy is negative).
	 */
	public final void scrollBy(int dy)
	{
		for(int i = 0; i < children.size(); i++) ((SceneNode)children.elementAt(i)).getBounds().y += dy;
		invalidate();
	}

	/**
	 * After the selected row has handled the key, a key that moved the selection (and so sent the
	 * type 13 event on which the list's scroll bar follows) scrolls the list just enough to show
	 * the row that is now selected. Other keys, such as FIRE, leave the list where it stands.
	 */
	public boolean handleKey(short keyType, int keyCode, int gameAction)
	{
		SceneNode old = getSelected();
		boolean handled = super.handleKey(keyType, keyCode, gameAction);
		SceneNode n = getSelected();
		if(n != null && n != old)
		{
			if(n.getBounds().y < getBounds().y) scrollBy(getBounds().y - n.getBounds().y);
			else if(n.getBounds().bottom() > getBounds().bottom()) scrollBy(getBounds().bottom() - n.getBounds().bottom());
		}
		return handled;
	}

	public void handleEvent(Event event)
	{
		sendEvent(getEventListener(), event.getType());
	}
}
