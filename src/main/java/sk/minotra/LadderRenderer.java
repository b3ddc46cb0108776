/*
 * Draws a vertical gauge inside a node's bounds. First a column of background tiles, then a column
 * of fill tiles whose height is the fraction x0/x1 of the usable height. Last, a three-frame
 * sprite goes over them: frame 1 repeats down the middle, frame 0 caps the top and frame 2 caps
 * the bottom.
 */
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
		final int imgHeight=this.bodyImage.getHeight();
		final int px=source.getBounds().centerX();
		// Payload must be an int[] of at least two values, with x1 not zero.
		final int x0=((int[])source.getPayload())[0];
		final int x1=((int[])source.getPayload())[1];
		int py=0;
		py=source.getBounds().bottom()-this.topSprite.getHeight()/2;
		// Tiles step upward by the body image's height from half a cap above the bottom until
		// passing half a cap below the top.
		for(final int y2=source.getBounds().y+this.topSprite.getHeight()/2; py>y2; py=py-imgHeight){
			g.drawImage(this.tileImage, px, py, Graphics.TOP | Graphics.HCENTER);
		}
		
		// fill upwards in proportion x0/x1 (16.16 fixed point)
		py=source.getBounds().bottom()-this.topSprite.getHeight()/2;
		// The ratio keeps 8 fractional bits: x0=1, x1=4, height 116 and cap 16 give
		// (65536/1024=64)*(100<<8)>>16 = 25 pixels of fill; x0 must stay below 32768 for x0<<16 to
		// fit in an int.
		final int ly=py-((x0<<8<<8)/(x1<<8)*((source.getBounds().height-this.topSprite.getHeight())<<8)>>8>>8);
		for(final int y2=ly; py>y2; py=py-imgHeight){
			g.drawImage(this.bodyImage, px, py, Graphics.TOP | Graphics.HCENTER);
		}
		
		final Sprite sprite=this.topSprite;
		final Rect bb=source.getBounds();
		int iy=0;
		int fy=0;
	draw_clipped_sprite:{
		sprite.setFrame(1);
		iy=bb.y+sprite.getHeight();
		fy=bb.bottom()-sprite.getHeight();
		// Middle frames are clipped to the band between the caps, so the last repeat cannot spill
		// past the bottom cap.
		final Rect middleClip=r.intersect(new Rect(bb.x, iy, sprite.getWidth(), fy-iy));
		// A null intersection skips only the middle tiles; the caps are still drawn.
		if(middleClip!=null){
		g.setClip(middleClip.x, middleClip.y, middleClip.width, middleClip.height);
		for(; iy<fy; iy+=sprite.getHeight()){
			sprite.setPosition(bb.x, iy);
			sprite.paint(g);
		}
		}
		// Full clip is restored before drawing the caps, which lie outside the middle band.
		g.setClip(r.x, r.y, r.width, r.height);
		sprite.setFrame(0);
		sprite.setPosition(bb.x, bb.y);
		sprite.paint(g);
		sprite.setFrame(2);
		sprite.setPosition(bb.x, bb.bottom()-sprite.getHeight());
		sprite.paint(g);
		g.setClip(r.x, r.y, r.width, r.height);
	}
	
	}
}
