/*
 * Runs a group of short-lived moving sprites. spawnItem adds child nodes whose int[] payload holds
 * the frame index, velocity, acceleration, lifetime and two countdowns, and the group is the
 * animation listener of itself and of each child. The group's own tick counts down start delays
 * and steps sprite frames, while a child's tick moves that child and removes it when its lifetime
 * runs out. setFrames must be called before spawnItem.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Renderer;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;

public final class AnimatedSpriteGroup extends NodeGroup implements EventHandler
{
	private Sprite frames[];
	
	public AnimatedSpriteGroup(Renderer renderer, Graphics graphics)
	{
		super(renderer, graphics);
		setAnimationListener(this);
	}
	
	public final void setFrames(Sprite[] frames)
	{
		this.frames=frames;
	}
	
	/**
	 * Velocities and accelerations are in tenths of a pixel per tick, and frame must index the
	 * array passed to setFrames.
	 */
	public final void spawnItem(int frame, int posX, int posY, int deltaX, int deltaY,int accelX,int accelY,int lifetime,int delay,int animationDelay)
	{
		InteractiveNode n=new InteractiveNode(new SpriteRenderer());
		n.setValue(frames[frame]);
		n.setBounds(new Rect(posX, posY ,frames[frame].getWidth(), frames[frame].getHeight()));
		// A delayed item starts hidden, and a hidden node is inactive, so the parent skips its
		// ticks and it neither moves nor ages until the delay ends.
		n.setVisible(delay==0);
		n.setPayload(new int[]{frame,deltaX,0,accelX,accelY,lifetime,delay,animationDelay,animationDelay});
		
		n.setAnimationListener(this);
		addChild(n);
	}
	
	public final void handleEvent(Event event)
	{
		if(event.getSource()==this)
		{
			if(event.getType()==7)
			{
				for(int x=0;x<getChildren().size();x++)
				{
					int payload[]=(int[])((InteractiveNode)getChildren().elementAt(x)).getPayload();
					
					// payload[6]: frames left before the item appears
					if(payload[6]>0)
					{
						payload[6]--;
						if(payload[6]==0) ((InteractiveNode)getChildren().elementAt(x)).setVisible(true);
					}
					
					// payload[7]: frames left until the next sprite frame, reloaded from payload[8]
					if(payload[6]==0&&payload[7]>0)
					{
						payload[7]--;

						if(payload[7]==0)
						{
							payload[7]=payload[8];
							// Frames stop advancing at the last one. The position shift keeps the
							// sprite centred: a width change from 16 to 24 moves x left by 4.
							if(payload[0]<frames.length-1)
							{
								payload[0]++;
								((InteractiveNode)getChildren().elementAt(x)).setValue(frames[payload[0]]);
								((InteractiveNode)getChildren().elementAt(x)).getBounds().x-=(frames[payload[0]].getWidth()-frames[payload[0]-1].getWidth())/2;
								((InteractiveNode)getChildren().elementAt(x)).getBounds().y-=(frames[payload[0]].getHeight()-frames[payload[0]-1].getHeight())/2;
							}
						}
					}
					((InteractiveNode)getChildren().elementAt(x)).setPayload(payload);
				}
			}
		}
		else
		{

			if(event.getType()==7)
			{
				int data[]=(int[])event.getSource().getPayload();
				// Integer division truncates, so a velocity of 25 moves 2 px and any velocity
				// under 10 moves nothing that tick.
				event.getSource().getBounds().x+=data[1]/10;
				event.getSource().getBounds().y+=data[2]/10;
				data[1]+=data[3];
				data[2]+=data[4];
				data[5]--;
				event.getSource().setPayload(data);
				if(data[5]<=0) event.getSource().getParent().removeChild(event.getSource());
			}
		}
	}
}
