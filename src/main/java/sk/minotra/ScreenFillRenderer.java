/*
 * Paints a scene node as a solid-colour rectangle with an overlay image centred on it and shifted
 * by the level scroll offset that LevelProgress.updateScroll keeps changing; its clip is the
 * node's bounds and its content bounds span the whole canvas.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.scene.GameCanvas;
import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

public final class ScreenFillRenderer implements Renderer{
	/**
	 * Set on each paint call and read only within that call.
	 */
	private InteractiveNode item=null;
	public Image overlayImage;
	
	public final short getState(SceneNode source){
		return 0;
	}
	
	public final Rect computeClip(SceneNode source){
		return new Rect( source.getBounds() );
	}
	
	public final Rect getContentBounds(SceneNode source){
		return new Rect(0, 0, GameCanvas.width, GameCanvas.height);
	}
	
	public final void paint(final Graphics g, final Rect r, final SceneNode source){
		g.setClip(r.x, r.y, r.width, r.height);
		// The cast needs source to be an InteractiveNode, or a ClassCastException is thrown before
		// anything is drawn.
		this.item=(InteractiveNode)source;
		g.setColor(0x6fb9ca);
		g.fillRect(source.getBounds().x, source.getBounds().y, source.getBounds().width, source.getBounds().height);
		// The overlay follows the level scroll offset around the rect's centre; the fill colour
		// shows wherever it leaves the rect uncovered.
		g.drawImage(overlayImage, item.getBounds().centerX()+LevelProgress.offsetX, item.getBounds().centerY()+LevelProgress.offsetY, Graphics.VCENTER | Graphics.HCENTER);
	}
}
