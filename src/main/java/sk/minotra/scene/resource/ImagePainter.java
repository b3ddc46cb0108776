package sk.minotra.scene.resource;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.Rect;

public final class ImagePainter
{
	/**
	 * Tiles image over target from its top-left corner, painting only inside clip. A null image
	 * paints nothing.
	 */
	public static void paint(Graphics g, Rect clip, Image image, Rect target)
	{
		if(image == null) return;
		Rect r = clip.intersect(target);
		if(r == null) return;
		g.setClip(r.x, r.y, r.width, r.height);
		for(int y = target.y; y < target.bottom(); y += image.getHeight())
		{
			for(int x = target.x; x < target.x + target.width; x += image.getWidth())
			{
				g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}
}
