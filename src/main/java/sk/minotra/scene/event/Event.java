package sk.minotra.scene.event;

import sk.minotra.scene.SceneNode;

/**
 * An event sent by a node to a handler: its type and, for pointer events, the pointer position.
 */
public class Event
{
	private SceneNode source;
	private short type;
	private int x, y;

	public Event(SceneNode source, short type)
	{
		this.source = source;
		this.type = type;
	}

	public final SceneNode getSource()
	{
		return source;
	}

	public final short getType()
	{
		return type;
	}

	public final void setType(short type)
	{
		this.type = type;
	}

	public final void setX(int x)
	{
		this.x = x;
	}

	public final void setY(int y)
	{
		this.y = y;
	}
}
