package sk.minotra.scene.event;

import sk.minotra.scene.SceneNode;

/**
 * An event of a node. Types: 0 press, 1/2 open start and end, 3/4 close start and end, 7 tick,
 * 13 selection changed, 23/24 pointer release and drag; the canvas root sends 18 resize,
 * 20 hidden and 21 shown.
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
