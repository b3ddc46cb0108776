package sk.minotra.scene;

/**
 * Fires a pressed node: sends it the type 0 event that FIRE sends from the keys.
 */
public final class PressTask implements Runnable
{
	private SceneNode node;

	public PressTask(SceneNode node)
	{
		this.node = node;
	}

	public final void run()
	{
		synchronized(GameCanvas.LOCK)
		{
			node.sendEvent(node.getEventListener(), (short)0);
		}
	}
}
