/*
 * Base of every scene node: it holds bounds, a renderer, a payload, a tag, a dirty flag and a
 * visibility-driven animation phase. Painting hands the clip-bounds intersection to the renderer,
 * and animate turns the phase into event types sent to the animation listener. All events go out
 * through one reused Event.
 */
package sk.minotra.scene;

import javax.microedition.lcdui.Graphics;

import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;

public abstract class SceneNode
{

	private Renderer renderer;
	private EventHandler eventListener, animationListener;
	private Rect bounds;
	/**
	 * frameCounter counts ticks within the opening or closing phase and is reset to 1 on each
	 * phase change.
	 */
	private short openFrames = 1, closeFrames = 1, frameCounter = 1, phase = PHASE_SHORT;

	private boolean visible = false, dirty = true, threaded = false;
	private Object payload = null;
	private int tag;

	protected Rect cachedBounds = null;
	private NodeGroup parent = null;
	/**
	 * Every send reuses this Event, so a handler that keeps it will see its type and coordinates
	 * change on the next send.
	 */
	private Event event;
		

	public SceneNode(Renderer renderer)
	{
		super();
		this.renderer = renderer;
		this.event = new Event(this,(short)0);
		// visible starts false, so this always runs invalidate and updateState; a subclass's
		// invalidate therefore runs before that subclass's own fields are initialised.
		setVisible(true);
	}

	public final NodeGroup getParent()
	{
	    return parent;
	}

	/**
	 * sets the parent node group of this node. For internal use only!
	 *
	 */
	protected final void setParent(NodeGroup parent)
	{
	    this.parent = parent;
	}

	public final Rect getBounds()
	{
        return bounds;
	}

	public void setBounds(Rect r)
	{
	    this.bounds = r;
	}

	public final Object getPayload()
	{
		return payload;
	}

	public final void setPayload(Object payload)
	{
		this.payload = payload;
	}

	public final int getTag()
	{
		return tag;
	}

	public final void setTag(int tag)
	{
		this.tag = tag;
	}

	public final int getId()
	{
		return getTag();
	}

	public final void setId(int id)
	{
		setTag(id);
	}

	/**
	 * A node's value is its payload; InteractiveNode keeps a value of its own.
	 */
	public Object getValue()
	{
		return getPayload();
	}

	public void setValue(Object value)
	{
		setPayload(value);
	}

    public final void setEventListener(EventHandler eventListener)
    {
        this.eventListener = eventListener;
    }

    public final void setEventHandler(EventHandler eventHandler)
    {
        setEventListener(eventHandler);
    }

    public void setAnimationListener(EventHandler animationListener)
    {
        this.animationListener = animationListener;
        // With zero frames, opening and closing each finish on their first tick.
        openFrames = closeFrames = 0;
        updateState();
    }

    public final EventHandler getEventListener()
    {
        return eventListener;
    }

    public EventHandler getAnimationListener()
    {
        return animationListener;
    }

	public final Renderer getRenderer()
	{
		return renderer;
	}

    /**
     * Is this node selected in its parent and in every ancestor up to the root?
     */
    public final boolean isShowing()
    {
    	SceneNode current = this;
		// A node without a parent is never showing; otherwise each link up the chain must be its
		// parent's selected child.
		if(parent != null)
    	{
			while(current.parent != null)
	    	{
	    		if(current.parent.getSelected() != current) return false;
	    		current = current.parent;
	    	}    	
	    	return true;
    	}
    	else return false;
    }

    public void invalidate()
    {
        dirty = true;
    }

    public final void clearDirty()
    {
        dirty = false;
    }

    public boolean isDirty()
    {
        return dirty;
    }

	protected Rect paint(Graphics g, Rect clip)
    {
        cachedBounds = null;
        // Returns null when nothing was painted, either because the node was clean or because the
        // clip misses its bounds.
        if(!dirty) return null;

        dirty = false;

        cachedBounds = clip.intersect(bounds);
        if(cachedBounds != null) renderer.paint(g, cachedBounds, this);

        return cachedBounds;
    }

    public final Rect getCachedBounds()
    {
        return cachedBounds;
    }

	public final void setVisible(boolean visible)
	{
		if(this.visible == visible) return;

		this.visible = visible;
		invalidate();
		updateState();
	}



    private void updateState()
    {
        phase = (animationListener == null) ? PHASE_SHORT : (visible ? PHASE_OPENING : PHASE_CLOSING);
        frameCounter = 1;
    }

    public final boolean isActive()
    {
        // A hidden node stays active only while closing with more than one close frame.
        return visible || (phase == PHASE_CLOSING && closeFrames > 1);
    }

    public final short getPhase()
    {
        return phase;
    }

    protected void animate()
    {
        if(animationListener == null) return;

        try 
         { 
			boolean notify = true;
			switch(phase)
		    {
		        case PHASE_SHORT: sendEvent(animationListener, (short)7); break;
		        case PHASE_OPENING:
		            // With openFrames 0, the first tick sends type 1 and then type 2 and switches
		            // to PHASE_SHORT, so type 7 starts on the next tick. With more open frames,
		            // the ticks in between send type 5.
		            if(frameCounter == 1) { sendEvent(animationListener, (short)1); notify = false; }
		            if(frameCounter >= openFrames) { sendEvent(animationListener, (short)2); frameCounter = 1; phase = PHASE_SHORT; notify = false; }
		            if(notify) sendEvent(animationListener, (short)5);
		            frameCounter++;
		            break;
		        case PHASE_CLOSING:
		            if(frameCounter == 1) { sendEvent(animationListener, (short)3); notify = false; }
		            // Closing ends in PHASE_GONE with visible false, and no case handles
		            // PHASE_GONE, so the node sends nothing until setVisible(true) or
		            // setAnimationListener resets the phase.
		            if(frameCounter >= closeFrames) { sendEvent(animationListener, (short)4); frameCounter = 1; phase = PHASE_GONE; visible = false; notify = false; }
		            if(notify) sendEvent(animationListener, (short)6);
		            frameCounter++;
		            break;
		    }
        } 
        catch (Exception e) {}
    }

	public abstract boolean handleKey(short keyType, int keyCode, int gameAction);
	public abstract boolean isFocusable();


	protected final void setThreaded(boolean t)
	{
		threaded = t;
	}


	/*
	 *
	 * Module mouse control
	 *
	 */
	
	public boolean handlePointerPressed(int x,int y)
	{
		// A focusable node must have a parent here. Press coordinates become relative to the node:
		// a press at (50,30) on a node at (40,20) gives (10,10). Drag and release store canvas
		// coordinates instead. Returning true stops the parent's search.
		if(this.isFocusable()) this.parent.selectChild(this);
		event.setX(x - bounds.x);
		event.setY(y - bounds.y);

		if(threaded) new Thread(new PressTask(this)).start();
		

		return true;
	}
	
	public void handlePointerDragged(int x,int y)
	{
		event.setX(x);
		event.setY(y);
		sendEvent(eventListener,(short)24);
	}
	
	public void handlePointerReleased(int x,int y)
	{
		event.setX(x);
		event.setY(y);				
		sendEvent(eventListener,(short)23);
	}


	protected final void sendEvent(EventHandler el, short type)
	{
		sendEvent(el, type, -1, -1); 		
	}
	
	protected final void sendEvent(EventHandler el, short type, int x, int y)
	{
		// A missing listener makes this a no-op, and exceptions thrown by the handler are
		// swallowed.
		if(el == null) return;

		event.setType(type);

		try 
		{
			el.handleEvent(event);
		} 
		catch (Exception e) {}
	}

	public static final short
		PHASE_GONE = 3,
		PHASE_CLOSING = 2,
		PHASE_OPENING = 1,
		PHASE_SHORT = 0;
	
}
