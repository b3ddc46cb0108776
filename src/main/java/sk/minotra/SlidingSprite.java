/*
 * An image node that slides in from the left on startScroll, stops at x 0 and sends event type 0
 * to its parent's listener. It then stays for holdFrames+1 ticks, the arrival tick included, and
 * slides off to the left until it is idle again. Its own animation ticks drive every step.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;

public final class SlidingSprite extends InteractiveNode implements EventHandler
{
    
    private int speed=5,state,holdCounter;
    					//state - 0 pause,1 idle,2 start prues obr. , 3 zase sa vrati;
    public int holdFrames;
    
    public SlidingSprite(Renderer renderer)
	{
		super(renderer, false);
		state=1;
		setAnimationListener(this);
	}
	
    public final void startScroll()
    {
    	state=2;
    	speed=5;
    }
        
    public final void handleEvent(Event event)
	{
		if(event.getType()==7)
		{
			if(state==2)
			{
				if(getBounds().x<0)
				{
					// Speed grows before each move: starting from x -100, the steps are 10, 15,
					// 20, 25 and 30, reaching 0 on the fifth tick.
					speed+=5;
					getBounds().x+=speed;
				}
			}
			
			if(state==3)
			{
				if(getBounds().x>-((Image)getValue()).getWidth()) getBounds().x-=10;
			}
			
			if(state==3&&getBounds().x<=-((Image)getValue()).getWidth())
			{
				state=1;
			}

			if(state==2&&getBounds().x>=0)
			{
				getBounds().x=0;
				state=0;
				event.getSource().getParent().getEventListener().handleEvent(new Event(event.getSource().getParent(),(short)0));
			}

			if(state==0)
			{
				holdCounter++;
				if(holdCounter>holdFrames)//pocet hold frames
				{
					holdCounter=0;
					state=3;
				}
			}
		}
	}

	public final boolean isFinished()
	{
		return isIdle();
	}

	public final boolean isIdle()
	{
		if(state==1) return true;
		return false;
	}
}
