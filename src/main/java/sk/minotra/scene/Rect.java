package sk.minotra.scene;

/**
 * A rectangle in canvas pixels: the bounds of a node and the clip it is painted with.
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

	public final void set(Rect r)
	{
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
	}

	/**
	 * The overlap of both rectangles, or null when they do not overlap.
	 */
	public final Rect intersect(Rect r)
	{
		if(r == null) return null;
		int x1 = Math.max(x, r.x), y1 = Math.max(y, r.y);
		int x2 = Math.min(x + width, r.x + r.width), y2 = Math.min(y + height, r.y + r.height);
		if(x2 <= x1 || y2 <= y1) return null;
		return new Rect(x1, y1, x2 - x1, y2 - y1);
	}

	public final boolean contains(int px, int py)
	{
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	public final int centerX()
	{
		return x + width / 2;
	}

	public final int centerY()
	{
		return y + height / 2;
	}

	public final int bottom()
	{
		return y + height;
	}

	public final int getBottom()
	{
		return bottom();
	}
}
