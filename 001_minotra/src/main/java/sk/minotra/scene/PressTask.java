package sk.minotra.scene;

/**
 * A press of a node on its own thread: the node's listener gets the press (type 0).
 */
public class PressTask implements Runnable
{
	private SceneNode node;

	public PressTask(SceneNode node)
	{
		this.node = node;
	}

	public void run()
	{
		node.sendEvent(node.getEventListener(), (short)0);
	}
}
