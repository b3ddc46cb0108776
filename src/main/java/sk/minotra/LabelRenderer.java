/*
 * Draws two kinds of list nodes: a RectNode as a colour fill or a background image, and an
 * ItemNode as a shadow line, a two-frame marker and its ListItem text. Selection state picks the
 * marker frame and the font. The setters configure the shared images and fonts, with setFont,
 * setLine and setArrows as aliases.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.scene.ItemNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.RectNode;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.resource.ImagePainter;

public final class LabelRenderer implements Renderer
{
	private GFont normalFont = null, selectedFont = null;
	
	private Image background = null, shadow = null;
	private Sprite marker = null;
	
	
	private int color = 0x3d005d;

	public final void paint(Graphics g, Rect clip, SceneNode source)
	{
		g.setClip(clip.x, clip.y, clip.width, clip.height);

		if(source instanceof RectNode)
		{
			g.setColor(color);
			if(background==null)g.fillRect(source.getBounds().x, source.getBounds().y, source.getBounds().width, source.getBounds().height);
			else ImagePainter.paint(g, clip, background, source.getBounds());
		}
		else if(source instanceof ItemNode)
		{
			SceneNode item = source;
			
			// Item nodes must carry a ListItem payload, and shadow and marker must be set before
			// painting.
			ListItem listItem = (ListItem)item.getPayload();

			/* paint shadow */
			g.drawImage(shadow, item.getBounds().x, item.getBounds().bottom()-shadow.getHeight(), Graphics.TOP|Graphics.LEFT);
			
			// Centres the marker vertically: an item height of 30 with a marker height of 10
			// places it 10 px below the top.
			int posY = item.getBounds().y+(item.getBounds().height-marker.getHeight())/2;
			
			/* paint text for selected item */
			if(item.isShowing() && selectedFont != null)
			{
				marker.setFrame(1);
				marker.setPosition(item.getBounds().x+5,posY);
				marker.paint(g);
				// Text starts 5 px right of the marker, which is itself drawn 5 px in from the
				// left edge.
				selectedFont.drawString(g,listItem.text.toCharArray(), item.getBounds().x+10+marker.getWidth(), posY, Graphics.TOP|Graphics.LEFT);
			}
			/* paint text for not selected item */
			else if(normalFont != null) 
			{
				marker.setFrame(0);
				marker.setPosition(item.getBounds().x+5,posY);
				marker.paint(g);
				normalFont.drawString(g,listItem.text.toCharArray(), item.getBounds().x+10+marker.getWidth(), posY, Graphics.TOP|Graphics.LEFT);
			}
		}
	}

	public final void setNormalFont(GFont normalFont)
	{
		this.normalFont = normalFont;
	}
	public final void setSelectedFont(GFont selectedFont)
	{
		this.selectedFont = selectedFont;
	}
	public final void setBackground(Image background)
	{
		this.background = background;
	}
	public final void setShadow(Image shadow)
	{
		this.shadow = shadow;
	}
	public final void setMarker(Sprite marker)
	{
		this.marker = marker;
	}
	public final void setFont(GFont font)
	{
		setNormalFont(font);
	}
	public final void setLine(Image line)
	{
		setShadow(line);
	}
	public final void setArrows(Sprite arrows)
	{
		setMarker(arrows);
	}

	public final Rect computeClip(SceneNode source)
	{
		return new Rect(source.getBounds());
	}

	public final Rect getContentBounds(SceneNode source)
	{
		return new Rect(source.getBounds());
	}

	public final Rect measure(SceneNode source)
	{
		// Reports twice the background image size, or an empty size when there is no background.
		return new Rect(0, 0, background!=null ? background.getWidth()<<1 : 0, background!=null ? background.getHeight()<<1 : 0);
	}
}
