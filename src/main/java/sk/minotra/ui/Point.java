package sk.minotra.ui;

import sk.minotra.util.Rectangle;

/**
 * A rectangle that stands for its centre point where something is drawn centred on it.
 */
public class Point extends Rectangle
{
    public Point(int x, int y, int width, int height)
    {
        super(x, y, width, height);
    }

    public Point(Point point)
    {
        super(point);
    }

    public int getX()
    {
        return getCenterX();
    }

    public int getY()
    {
        return getCenterY();
    }
}
