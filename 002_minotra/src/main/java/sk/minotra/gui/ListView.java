package sk.minotra.gui;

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

	public boolean handleKey(short type, int keyCode, int gameAction)
	{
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
