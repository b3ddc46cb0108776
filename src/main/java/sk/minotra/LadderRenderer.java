package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.GameCanvas;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

public final class LadderRenderer implements Renderer{
	public Sprite topSprite;
	public Image tileImage;
	public Image bodyImage;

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
		final int imgHeight=this.bodyImage.getHeight();
		final int px=aThis.getBounds().centerX();
		// Data holds x0 and x1; the body fills x0/x1 of the inner height, so x1 must be nonzero.
		final int x0=((int[])aThis.getPayload())[0];
		final int x1=((int[])aThis.getPayload())[1];
		int py=0;
		py=aThis.getBounds().bottom()-this.topSprite.getHeight()/2;
		for(final int y2=aThis.getBounds().y+this.topSprite.getHeight()/2; py>y2; py=py-imgHeight){
			g.drawImage(this.tileImage, px, py, Graphics.TOP | Graphics.HCENTER);
		}
		
		// fill upwards in proportion x0/x1 (16.16 fixed point)
		py=aThis.getBounds().bottom()-this.topSprite.getHeight()/2;
		// Example: x0=1, x1=4, inner height 100 gives (65536/1024)=64, then 64*25600>>16 = 25
		// pixels.
		final int ly=py-((x0<<8<<8)/(x1<<8)*((aThis.getBounds().height-this.topSprite.getHeight())<<8)>>8>>8);
		for(final int y2=ly; py>y2; py=py-imgHeight){
			g.drawImage(this.bodyImage, px, py, Graphics.TOP | Graphics.HCENTER);
		}
		
		final Sprite _this=this.topSprite;
		final Rect bb=aThis.getBounds();
		final Graphics g1=g;
		final Rect r1=r;
		int iy=0;
		int fy=0;
	draw_clipped_sprite:{
		_this.setFrame(1);
		iy=bb.y+_this.getHeight();
		// Frame 1 tiles the middle between top cap frame 0 and bottom cap frame 2; the clip keeps
		// the last tile off the bottom cap.
		fy=bb.bottom()-_this.getHeight();
		final Rect rc2=r1.intersect(new Rect(bb.x, iy, _this.getWidth(), fy-iy));
		// A null intersection skips only the middle tiles; the caps are still drawn.
		if(rc2!=null){
		g1.setClip(rc2.x, rc2.y, rc2.width, rc2.height);
		for(; iy<fy; iy+=_this.getHeight()){
			_this.setPosition(bb.x, iy);
			_this.paint(g1);
		}
		}
		g1.setClip(r1.x, r1.y, r1.width, r1.height);
		_this.setFrame(0);
		_this.setPosition(bb.x, bb.y);
		_this.paint(g1);
		_this.setFrame(2);
		_this.setPosition(bb.x, bb.bottom()-_this.getHeight());
		_this.paint(g1);
		g1.setClip(r1.x, r1.y, r1.width, r1.height);
	}
	
	}
}
