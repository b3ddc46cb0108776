package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.GameCanvas;
import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

public final class ScreenFillRenderer implements Renderer{
	private InteractiveNode item=null;
	public Image overlayImage;
	
	public final short getState(SceneNode aThis){
		return 0;
	}
	
	public final Rect computeClip(SceneNode aThis){
		return new Rect( aThis.getBounds() );
	}
	
	public final Rect getContentBounds(SceneNode aThis){
		return new Rect(0, 0, GameCanvas.width, GameCanvas.height);
	}
	
	public final void paint(final Graphics g, final Rect r, final SceneNode aThis){
		g.setClip(r.x, r.y, r.width, r.height);
		this.item=(InteractiveNode)aThis;
		g.setColor(0x6fb9ca);
		g.fillRect(aThis.getBounds().x, aThis.getBounds().y, aThis.getBounds().width, aThis.getBounds().height);
		// The overlay follows the level scroll offset around the rect's centre; the fill colour
		// shows wherever it leaves the rect uncovered.
		g.drawImage(overlayImage, item.getBounds().centerX()+LevelProgress.offsetX, item.getBounds().centerY()+LevelProgress.offsetY, Graphics.VCENTER | Graphics.HCENTER);
	}
}
