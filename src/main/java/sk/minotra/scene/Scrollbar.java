package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

/**
 * A vertical scroll bar: a position between a minimum and a maximum, shown as a thumb on a track.
 * Dragging a draggable bar moves the position to the pointer and sends a type 22 event.
 */
public class Scrollbar extends InteractiveNode
{
	private int minimum, maximum, position;
	private boolean draggable;

	/**
	 * The renderer paints the track and the thumb; graphics and orientation are those of the
	 * screen it is shown on (orientation 0: vertical, the only one).
	 */
	public Scrollbar(Renderer renderer, Graphics graphics, short orientation)
	{
		super(renderer, false);
	}

	public final void setDraggable(boolean draggable)
	{
		this.draggable = draggable;
	}

	public final void setMinimum(int minimum)
	{
		this.minimum = minimum;
	}

	public final void setMaximum(int maximum)
	{
		this.maximum = maximum;
	}

	/**
	 * Clamped to the range; a range whose maximum is below its minimum leaves the minimum.
	 */
	public final void setPosition(int position)
	{
		if(position > maximum) position = maximum;
		if(position < minimum) position = minimum;
		this.position = position;
		invalidate();
	}

	public final int getPosition()
	{
		return position;
	}

	public final void refresh()
	{
		invalidate();
	}

	/**
	 * The thumb: as tall as the visible part is of the whole (at least as tall as the bar is
	 * wide), placed along the track by the position.
	 */
	public final Rect getThumb()
	{
		Rect b = getBounds();
		int range = maximum - minimum;
		if(range <= 0) return new Rect(b);
		int h = Math.max(b.height * b.height / (b.height + range), b.width);
		return new Rect(b.x, b.y + (position - minimum) * (b.height - h) / range, b.width, h);
	}

	public void handlePointerDragged(int x, int y)
	{
		if(!draggable) return;
		Rect t = getThumb();
		int track = getBounds().height - t.height;
		if(track <= 0) return;
		setPosition(minimum + (y - getBounds().y - t.height / 2) * (maximum - minimum) / track);
		sendEvent(getEventListener(), (short)22);
	}
}
