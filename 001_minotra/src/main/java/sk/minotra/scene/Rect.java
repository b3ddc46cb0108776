package sk.minotra.scene;

/**
 * A rectangle of the scene: position and size. intersect gives the common part, set grows this
 * one to hold another.
 */
public class Rect
{
	public int x, y, width, height;

	public Rect(int x, int y, int width, int height)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rect(Rect r)
	{
		this(r.x, r.y, r.width, r.height);
	}

	public final Rect intersect(Rect r)
	{
		if(r == null) return null;
		int left = Math.max(x, r.x), top = Math.max(y, r.y);
		int right = Math.min(x + width, r.x + r.width), bottom = Math.min(y + height, r.y + r.height);
		if(right <= left || bottom <= top) return null;
		return new Rect(left, top, right - left, bottom - top);
	}

	public final void set(Rect r)
	{
		int right = Math.max(x + width, r.x + r.width), bottom = Math.max(y + height, r.y + r.height);
		x = Math.min(x, r.x);
		y = Math.min(y, r.y);
		width = right - x;
		height = bottom - y;
	}

	public final boolean contains(int px, int py)
	{
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public final int bottom()
	{
		return y + height;
	}
}
