/*
 * Draws a LayerGroup's Image content at the top-left of its bounds, inside the given clip.
 */
package sk.minotra.gui.painters;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;

/**
 * Paints a label's image at its position.
 */
public class ImagePainter extends Painter
{
	private int textColor;

	public final void setTextColor(int color)
	{
		this.textColor = color;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		Object image = ((LayerGroup)source).getContent();
		// Any other content, null included, draws nothing.
		if(!(image instanceof Image)) return;
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		// Only the bounds' position is used, so the image is not fitted to their size.
		g.drawImage((Image)image, source.getBounds().x, source.getBounds().y, Graphics.TOP | Graphics.LEFT);
	}
}
