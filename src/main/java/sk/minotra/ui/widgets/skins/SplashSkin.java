/*
 * Paints a splash screen: the background painter over the area first, then the screen's current
 * image centred in the bounds.
 */
package sk.minotra.ui.widgets.skins;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.render.Painter;
import sk.minotra.ui.paint.BackgroundPainter;
import sk.minotra.ui.widgets.SplashScreen;

/**
 * The look of a splash screen: its background and the current picture in the middle.
 */
public class SplashSkin extends Painter
{
	private BackgroundPainter background;

	public final void setBackground(BackgroundPainter background)
	{
		this.background = background;
	}

	public void paint(Graphics g, Rect clip, SceneNode source)
	{
		background.paint(g, clip, source);
		// The source must be a SplashScreen. A null frame, before the first load or after a failed
		// one, leaves just the background.
		Image frame = ((SplashScreen)source).getFrame();
		Rect b = source.getBounds();
		if(frame != null) g.drawImage(frame, b.x + b.width / 2, b.y + b.height / 2, Graphics.HCENTER | Graphics.VCENTER);
	}
}
