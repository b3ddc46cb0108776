package sk.minotra.scene.render;

import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.SceneNode;

/**
 * Base of the fruit machine's renderers: a node is clipped to its bounds, and its content takes
 * all of them.
 */
public abstract class Painter implements Renderer
{
	public Rect computeClip(SceneNode source)
	{
		return new Rect(source.getBounds());
	}

	public Rect getContentBounds(SceneNode source)
	{
		return new Rect(source.getBounds());
	}
}
