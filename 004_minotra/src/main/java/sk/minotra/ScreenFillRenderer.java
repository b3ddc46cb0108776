package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Element;
import sk.minotra.gui.Entity;
import sk.minotra.gui.Rect;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.Screen;

public final class ScreenFillRenderer implements Renderer{
	private Entity item=null;
	public Image overlayImage;
	
	public final short getState(Element aThis){
		return 0;
	}
	
	public final Rect getBounds(Element aThis){
		return new Rect( aThis.getRect() );
	}
	
	public final Rect getContentBounds(Element aThis){
		return new Rect(0, 0, Screen.width, Screen.height);
	}
	
	public final void paint(final Graphics g, final Rect r, final Element aThis){
		g.setClip(r.x, r.y, r.width, r.height);
		this.item=(Entity)aThis;
		g.setColor(0x6fb9ca);
		g.fillRect(aThis.getRect().x, aThis.getRect().y, aThis.getRect().width, aThis.getRect().height);
		// The overlay follows the level scroll offset around the rect's centre; the fill colour
		// shows wherever it leaves the rect uncovered.
		g.drawImage(overlayImage, item.getRect().centerX()+LevelProgress.offsetX, item.getRect().centerY()+LevelProgress.offsetY, Graphics.VCENTER | Graphics.HCENTER);
	}
}
