package sk.minotra.gui.painters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.render.Painter;

/**
 * Paints a window frame from a skin of 3x3 frames (corners, edges and middle, the edges and the
 * middle repeated). Without a skin nothing is painted and the frame is empty.
 */
public class WindowPainter extends Painter
{
	private Sprite skin;
	private int textColor;

	public final void setSkin(Sprite skin)
	{
		this.skin = skin;
	}

	public final void setTextColor(int color)
	{
		this.textColor = color;
	}

	/**
	 * A window's soft-key labels stand at the screen's bottom corners, outside its frame, so its
	 * children may paint anywhere on the screen.
	 */
	public Rect computeClip(SceneNode window)
	{
		return new Rect(0, 0, UiCanvas.screenWidth, UiCanvas.screenHeight);
	}

	/** The window's area inside its frame. */
	public final Rect getContentBounds(SceneNode window)
	{
		Rect b = window.getBounds(), f = getFrameSize(window);
		return new Rect(b.x + f.width / 2, b.y + f.height / 2, b.width - f.width, b.height - f.height);
	}

	/** The frame's width and height on both sides together. */
	public final Rect getFrameSize(SceneNode window)
	{
		return skin == null ? new Rect(0, 0, 0, 0) : new Rect(0, 0, 2 * skin.getWidth(), 2 * skin.getHeight());
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		if(skin == null) return;
		Rect b = source.getBounds();
		int w = skin.getWidth(), h = skin.getHeight();
		for(int y = b.y; y < b.y + b.height; y += h)
		{
			int row = y == b.y ? 0 : (y + h >= b.y + b.height ? 2 : 1);
			for(int x = b.x; x < b.x + b.width; x += w)
			{
				int col = x == b.x ? 0 : (x + w >= b.x + b.width ? 2 : 1);
				g.setClip(clip.x, clip.y, clip.width, clip.height);
				g.clipRect(x, y, Math.min(w, b.x + b.width - x), Math.min(h, b.y + b.height - y));
				skin.setFrame(row * 3 + col);
				skin.setPosition(x, y);
				skin.paint(g);
			}
		}
	}
}
