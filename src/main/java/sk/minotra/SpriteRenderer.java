/*
 * Paints a node's Sprite at the node's position and advances it one frame per paint, so animation
 * speed follows the repaint rate; a node whose value is not a Sprite is not painted and measures
 * as empty.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

/**
 * Sprite renderer that advances the sprite frame on every paint.
 */
public final class SpriteRenderer implements Renderer
{

	private InteractiveNode source=null;
	private Sprite sprite=null;
	
	public final void paint(Graphics g, Rect clip, SceneNode source)
	{
		this.source=(InteractiveNode)source;
		
		if(this.source.getValue() instanceof Sprite)
		{
			sprite=(Sprite)this.source.getValue();
			sprite.nextFrame();
			// Position is set on every paint because one Sprite can be the value of several nodes,
			// as in AnimatedSpriteGroup.
			sprite.setPosition(source.getBounds().x,source.getBounds().y);
			sprite.paint(g);
		}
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
		if(((InteractiveNode)source).getValue() instanceof Sprite)
		{
			return new Rect(0, 0, ((Sprite)((InteractiveNode)source).getValue()).getWidth(),((Sprite)((InteractiveNode)source).getValue()).getHeight());
		}
		else return new Rect(0,0,0,0);
	}


}
