/*
 * Renders a card-like element in layers: its image content centered in its rect, then a label line
 * with a value, a percent line in the highlight font, a row of icons, and a selection mark. The
 * numbers come from the element's int[] data, while font, highlight font, icon and label come from
 * the setters. Font, highlight font and icon must be set before paint because paint uses them
 * directly; overlay is optional.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.gui.Element;
import sk.minotra.gui.Entity;
import sk.minotra.gui.Rect;
import sk.minotra.gui.Renderer;
import sk.minotra.gui.fonts.Font;

public final class LabelRenderer implements Renderer{
	private Font font=null;
	private Font highlightFont=null;
	private Image icon=null;
	private Image overlay=null;
	private String label=null;
	private Entity item=null;
	
	public final short getState(Element aThis){
		return 0;
	}
	
	public final Rect getBounds(Element aThis){
		return new Rect( aThis.getRect() );
	}
	
	/**
	 * Returns an empty rect when the content is not an Image, otherwise the image size at the
	 * origin.
	 */
	public final Rect getContentBounds(Element aThis){
		final Entity e=(Entity)aThis;
		if(!(e.getContent() instanceof Image)){
			return new Rect(0, 0, 0, 0);
		}
		final Image img=(Image)(e.getContent());
		return new Rect(0, 0, img.getWidth(), img.getHeight());
	}
	
	public final void paint(final Graphics g, final Rect clip, final Element aThis){
		// Elements that are not an Entity are skipped without drawing.
		if(!(aThis instanceof Entity)){
			return;
		}
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		this.item=(Entity)aThis;
		// Quarter of the vertical slack left in the image after both text lines and the icon row,
		// used as the gap before each; e.g. a 100-pixel image with lines of 12 and 12 and a
		// 16-pixel icon gives (100-40)/4=15.
		final int len0 = ( ((Image)this.item.getContent()).getHeight() - (this.font.getHeight()+this.highlightFont.getHeight()+this.icon.getHeight()) )/4;
		// Margin between the element's top and the top of the centered image, so the text starts
		// inside the image.
		final int len1 = (this.item.getRect().height-((Image)this.item.getContent()).getHeight())/2;
		// data: [0] value shown after the label, [1] percent (negative hides it), [2] icon count
		final int[] nextnext= (int[])this.item.getData();
		final char[] next=( label+" "+nextnext[0] ).toCharArray();
		char[] next2=null;
		// A negative percent gives an empty second line, which still takes its full font height in
		// the layout.
		if(nextnext[1]<0){
			next2="".toCharArray();
		}else{
			next2=( nextnext[1] +"%").toCharArray();
		}
		g.drawImage((Image)(this.item.getContent()), aThis.getRect().centerX(), aThis.getRect().centerY(), Graphics.VCENTER | Graphics.HCENTER);
		int offs=aThis.getRenderer().getBounds(aThis).y+len0+len1;
		this.font.drawChars(g, next, aThis.getRect().centerX()-this.font.charsWidth(next)/2, offs, Graphics.TOP | Graphics.LEFT);
		offs+= this.font.getHeight()+len0;
		this.highlightFont.drawChars(g, next2, aThis.getRect().centerX()-this.highlightFont.charsWidth(next2)/2, offs, Graphics.TOP | Graphics.LEFT);
		offs+= this.highlightFont.getHeight()+len0;

		for (int i = 0; i < nextnext[2]; i++) {
			// Icons are 5/4 of an icon width apart, starting 5/4 width left of center; with
			// HCENTER anchoring, three icons land at center-5w/4, center and center+5w/4.
			final int next4=i * this.icon.getWidth() * 5 / 4;
			g.drawImage(this.icon, aThis.getRect().centerX()-this.icon.getWidth()*5/4+next4, offs, Graphics.TOP|Graphics.HCENTER);
		}
		
		// Selection shows the overlay image if one is set, otherwise a two-pixel yellow frame made
		// of two nested rectangles.
		if (this.item.isSelected()) {
			if(this.overlay!=null){
				g.drawImage(this.overlay, aThis.getRect().x, aThis.getRect().y, Graphics.TOP | Graphics.LEFT);
			}else{
				g.setColor(0xfcdd1b);
				g.drawRect(aThis.getRect().x, aThis.getRect().y, aThis.getRect().width, aThis.getRect().height);
				g.drawRect(aThis.getRect().x +1, aThis.getRect().y + 1 ,aThis.getRect().width -2 ,aThis.getRect().height -2);
			}
		}
	}
	
	public final void setFont(final Font f){
		this.font=f;
	}
	
	public final void setHighlightFont(final Font f){
		this.highlightFont=f;
	}
	
	public final void setIcon(final Image img){
		this.icon=img;
	}
	
	public final void setOverlay(final Image img){
		this.overlay=img;
	}
	
	public final void setLabel(final String str){
		this.label=str;
	}
}
