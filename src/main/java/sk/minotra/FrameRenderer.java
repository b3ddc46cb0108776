/*
 * Paints a node's Sprite at its bounds, clipped to the given area, with a frame chosen by
 * selection state; measure always reports an empty size.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

/**
 * Sprite renderer: frame 0 while the node is showing, frame 1 otherwise.
 */
public final class FrameRenderer implements Renderer
{

	public final void paint(Graphics g, Rect clip, SceneNode source)
	{
		g.setClip(clip.x,clip.y,clip.width,clip.height);
		Sprite s = (Sprite)((InteractiveNode)source).getValue();
		// isShowing holds only when every link up to the root is selected, so a selected item
		// inside an unselected group gets frame 1.
		s.setFrame(source.isShowing() ? 0:1);
		s.setPosition(source.getBounds().x,source.getBounds().y);
		s.paint(g);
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
		return new Rect(0,0,0,0);
	}


}
