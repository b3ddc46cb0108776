package sk.minotra.scene;

/**
 * One row of a RectNode list, made by RectNode.addItem. Its payload is the row's ListItem and it
 * is painted by the list's renderer.
 */
public final class ItemNode extends InteractiveNode
{
	public ItemNode(Renderer renderer, boolean focusable)
	{
		super(renderer, focusable);
	}
}
