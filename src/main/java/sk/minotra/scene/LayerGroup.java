package sk.minotra.scene;

/**
 * A leaf node of the fruit machine's scenes: its renderer paints its content (an image, a sprite,
 * a text or a number). An Integer value on a node with an animation listener is the length of its
 * opening in ticks, so the open start and end events come that many ticks after it is shown.
 */
public class LayerGroup extends InteractiveNode
{
	private Object content;
	private int ticks = 0;

	public LayerGroup(Renderer renderer)
	{
		super(renderer);
	}

	public LayerGroup(Renderer renderer, boolean focusable)
	{
		super(renderer, focusable);
	}

	public final void setContent(Object content)
	{
		this.content = content;
		invalidate();
	}

	public final Object getContent()
	{
		return content;
	}

	/**
	 * Ticks spent in the running opening.
	 */
	public final int getTicks()
	{
		return ticks;
	}

	protected void animate()
	{
		if(getAnimationListener() != null && getPhase() == PHASE_OPENING && getValue() instanceof Integer
				&& ticks < ((Integer)getValue()).intValue())
		{
			ticks++;
			invalidate();
			return;
		}
		ticks = 0;
		super.animate();
	}
}
