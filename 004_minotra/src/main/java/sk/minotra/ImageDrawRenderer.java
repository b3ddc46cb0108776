package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Element;
import sk.minotra.gui.Entity;
import sk.minotra.gui.Rect;
import sk.minotra.gui.renderers.BaseImageRenderer;

public final class ImageDrawRenderer extends BaseImageRenderer{
	public final void paint(final Graphics g, final Rect r, final Element aThis){
		g.setClip(r.x, r.y, r.width, r.height);
		Image img=(Image)((Entity)aThis).getContent();
		// Bottom-left anchoring keeps the image on the rect's bottom edge whatever its height.
		g.drawImage(img, aThis.getRect().x, aThis.getRect().bottom(), Graphics.BOTTOM | Graphics.LEFT);
	}
}
