/*
 * Paints a node's Image value clipped to the given rectangle, placing the image's bottom-left
 * corner at the bottom-left of the node's bounds.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.gui.renderers.BaseImageRenderer;

public final class ImageDrawRenderer extends BaseImageRenderer{
	public final void paint(final Graphics g, final Rect r, final SceneNode aThis){
		g.setClip(r.x, r.y, r.width, r.height);
		Image img=(Image)((InteractiveNode)aThis).getValue();
		// Anchoring at bottom() makes an image taller than the node extend upward from its bottom
		// edge.
		g.drawImage(img, aThis.getBounds().x, aThis.getBounds().bottom(), Graphics.BOTTOM | Graphics.LEFT);
	}
}
