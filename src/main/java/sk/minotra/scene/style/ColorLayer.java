package sk.minotra.scene.style;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;

/**
 * A colour fill with an optional frame: a sprite of 3 by 3 frames (corners, edges and centre)
 * drawn round the bounds, whose content area then lies one frame inside them.
 */
public final class ColorLayer extends FillLayer
{
	private Sprite sprite = null;

	public final void setSprite(Sprite sprite)
	{
		this.sprite = sprite;
	}

	public final void paint(Graphics g, Rect clip, SceneNode source)
	{
		super.paint(g, clip, source);
		if(sprite == null) return;
		Rect b = source.getBounds();
		int w = sprite.getWidth(), h = sprite.getHeight();
		// corners, then the edges repeated between them
		tile(g, clip, 0, b.x, b.y, w, h);
		tile(g, clip, 2, b.x + b.width - w, b.y, w, h);
		tile(g, clip, 6, b.x, b.bottom() - h, w, h);
		tile(g, clip, 8, b.x + b.width - w, b.bottom() - h, w, h);
		tile(g, clip, 1, b.x + w, b.y, b.width - 2 * w, h);
		tile(g, clip, 7, b.x + w, b.bottom() - h, b.width - 2 * w, h);
		tile(g, clip, 3, b.x, b.y + h, w, b.height - 2 * h);
		tile(g, clip, 5, b.x + b.width - w, b.y + h, w, b.height - 2 * h);
		g.setClip(clip.x, clip.y, clip.width, clip.height);
	}

	private void tile(Graphics g, Rect clip, int frame, int x, int y, int width, int height)
	{
		Rect r = clip.intersect(new Rect(x, y, width, height));
		if(r == null) return;
		g.setClip(r.x, r.y, r.width, r.height);
		sprite.setFrame(frame);
		for(int py = y; py < y + height; py += sprite.getHeight())
		{
			for(int px = x; px < x + width; px += sprite.getWidth())
			{
				sprite.setPosition(px, py);
				sprite.paint(g);
			}
		}
	}

	public final Rect getContentBounds(SceneNode source)
	{
		Rect r = new Rect(source.getBounds());
		if(sprite == null) return r;
		return new Rect(r.x + sprite.getWidth(), r.y + sprite.getHeight(), r.width - 2 * sprite.getWidth(), r.height - 2 * sprite.getHeight());
	}
}
