/*
 * Paints a Scrollbar node in two passes: the track image over the node's whole bounds through
 * ImagePainter, then the thumb, clipped to where the thumb and the paint clip overlap. setImage
 * and setThumbStyle are expected to be called before painting. Without a thumb style, a sprite, or
 * any overlap, only the track is drawn. Both bound queries return a new Rect built from the node's
 * bounds, so the bar has no inset.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.Scrollbar;
import sk.minotra.scene.resource.ImagePainter;
import sk.minotra.scene.style.TextStyle;

/**
 * Renderer of a Scrollbar: the track image repeated down the bar, and the thumb drawn with the
 * thumb style's sprite of 3 frames (top, middle repeated, bottom), centred across the bar.
 */
public final class ScrollbarImages implements Renderer
{
	private Image image = null;
	private TextStyle thumbStyle = null;

	public final void setImage(Image image)
	{
		this.image = image;
	}

	public final void setThumbStyle(TextStyle thumbStyle)
	{
		this.thumbStyle = thumbStyle;
	}

	public final void paint(Graphics g, Rect clip, SceneNode source)
	{
		ImagePainter.paint(g, clip, image, source.getBounds());
		Rect t = ((Scrollbar)source).getThumb();
		Sprite s = thumbStyle == null ? null : thumbStyle.getSprite();
		Rect r = clip.intersect(t);
		// Returning here is fine because the clip has not been changed yet.
		if(s == null || r == null) return;
		g.setClip(r.x, r.y, r.width, r.height);
		int x = t.x + (t.width - s.getWidth()) / 2;
		s.setFrame(1);
		// Middle tiles start one sprite height below the top and stop before the bottom cap; e.g.
		// thumb y 10, height 40, sprite height 8 gives tiles at 18, 26 and 34, with the caps at 10
		// and 42.
		for(int y = t.y + s.getHeight(); y < t.bottom() - s.getHeight(); y += s.getHeight())
		{
			s.setPosition(x, y);
			s.paint(g);
		}
		// The caps are painted after the middle tiles, so they cover any overlap.
		s.setFrame(0);
		s.setPosition(x, t.y);
		s.paint(g);
		s.setFrame(2);
		s.setPosition(x, t.bottom() - s.getHeight());
		s.paint(g);
		// Puts back the caller's clip, which was narrowed above.
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}

	public final Rect computeClip(SceneNode source)
	{
		return new Rect(source.getBounds());
	}

	public final Rect getContentBounds(SceneNode source)
	{
		return new Rect(source.getBounds());
	}
}
