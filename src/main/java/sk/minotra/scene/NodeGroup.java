/*
 * Container node that keeps an ordered child list, one selected child and cached first and last
 * children, and passes painting, dirtiness, animation ticks, keys and pointer input down the tree.
 * Selection moves skip non-focusable children and hand off to the parent group at the ends, so
 * nested groups act as one focus ring. Each selection change sends type 13 and repaints. Mutations
 * and selection lock the child Vector, but paint, isDirty, invalidate and animation iterate it
 * without the lock.
 */
package sk.minotra.scene;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class NodeGroup extends SceneNode
{
	private Graphics graphics;
	private Rect clipRect;
	protected Vector children = new Vector();
	private Overlay overlay = null;
	private SceneNode selected, first = null, last = null;
	private boolean focusable = true, needsRepaint;
	
	/**
	 * Child that received the last drag; it gets the release and is flagged threaded on the next
	 * press.
	 */
	private SceneNode pointerChild; // pointer child

	public NodeGroup(Renderer renderer, Graphics graphics)
	{
		super(renderer);
		this.graphics = graphics;
	}

	public NodeGroup(Renderer renderer, Graphics graphics, boolean focusable)
	{
		this(renderer, graphics);
		this.focusable = focusable;
	}

	public final void addChild(SceneNode n)
	{
		synchronized(children)
		{
			children.addElement(n);
			n.setParent(this);

			// The first focusable child added becomes the selection; adding a non-focusable child
			// to an empty selection passes the move up to the parent group.
			if(selected == null) selectNext();
			if(n.isActive()) invalidate();
			updateFirstLast();
		}
	}

	public final Vector getChildren()
	{
		return children;
	}

	private void updateFirstLast()
	{
		synchronized(children)
		{
			if(children.isEmpty())
			{
				first=null;
				last=null;
			}
			else
			{
				first=(SceneNode)children.elementAt(0);
				last=(SceneNode)children.elementAt(children.size()-1);
			}
		}
	}

	/**
	 * Gets the first child of this NodeGroup.
	 *  
	 * @return SceneNode
	 */
	public final SceneNode getFirst()
	{
		return first;
	}

	/**
	 * Gets the last child of this NodeGroup.
	 * 
	 * @return SceneNode
	 */
	public final SceneNode getLast()
	{
		return last;
	}



	/**
	 * Selects n, or the first focusable child after it when n is not focusable, which can leave
	 * nothing selected; nodes that are not children are ignored.
	 */
	public final void selectChild(SceneNode n)
	{
		SceneNode old = selected;
		synchronized(children)
		{
			if(!children.contains(n)) return;

			selected = findFocusableFrom(children.indexOf(n), 1);
			if(selected != old)
			{
				sendEvent(getEventListener(), (short)13);
				invalidate();
			}
		}
	}

	public final void selectNext()
	{
		SceneNode old = selected;
		synchronized(children)
		{
			if(children.size() == 0)
			{
				selected = null;
				if(getParent() instanceof NodeGroup) ((NodeGroup)getParent()).selectNext();
				return;
			}

			int oldidx = 0;
			// A missing or stale selection restarts from the first focusable child; if there is
			// none, the move goes to the parent group.
			if(selected == null || (oldidx = children.indexOf(selected)) == -1)
			{
				selected = findFocusableFrom(0, 1);
				if(selected != old)
				{
				    sendEvent(getEventListener(), (short)13);
				    invalidate();
				}
				else 
				{
				    if(selected==null && getParent() instanceof NodeGroup) ((NodeGroup)getParent()).selectNext();					
				}
			}
			else
			{
				SceneNode n = findFocusableFrom(oldidx + 1, 1);
				// At the end of a nested group the parent advances instead, leaving this group's
				// selection on its last item; only the root wraps around. For example, with A, B
				// (not focusable) and C under the root, next from A gives C, and next from C wraps
				// to A.
				if(n == null)
				{
					if(getParent() != null)
					{
					    ((NodeGroup)getParent()).selectNext();
					}
					else
					{
					    selected = null;
					    selected = findFocusableFrom(0, 1);
					    if(selected != old)
						{
					    	sendEvent(getEventListener(), (short)13);
					    	invalidate();
						}
					}
				}
				else 
				{
				    selected = n;
				    if(selected != old)
					{
				    	sendEvent(getEventListener(), (short)13);
				    	invalidate();
					}
				}
			}
		}
	}

	/**
	 * Unlike selectNext, a group with no focusable child stays without a selection and never asks
	 * the parent.
	 */
	public final void selectFirst()
	{
		SceneNode old = selected;
		synchronized(children)
		{
			if(children.size() == 0)
			{
				selected = null;
				return;
			}

			selected = findFocusableFrom(0,1);
			if(selected != old)
			{
				sendEvent(getEventListener(), (short)13);
				invalidate();
			}
		}
	}

	/**
	 * Mirror of selectNext that walks backwards; at the root it wraps from the first focusable
	 * child to the last.
	 */
	public final void selectPrevious()
	{
		SceneNode old = selected;
		synchronized(children)
		{
			if(children.size() == 0)
			{
				selected = null;
				if(getParent() instanceof NodeGroup) ((NodeGroup)getParent()).selectPrevious();
				return;
			}
			
			int oldidx = 0;
			if(selected == null || (oldidx = children.indexOf(selected)) == -1)
			{
				selected = findFocusableFrom(children.size() - 1, -1);
				if(selected != old)
				{
				    sendEvent(getEventListener(), (short)13);
				    invalidate();
				}
				else 
				{
				    if(selected==null && getParent() instanceof NodeGroup) ((NodeGroup)getParent()).selectPrevious();					
				}
			}
			else
			{
				SceneNode n = findFocusableFrom(oldidx - 1, -1);
				if (n == null)
				{
					if(getParent()!= null)
					{
						((NodeGroup)getParent()).selectPrevious();
					}
					else
					{
						selected = null;
						selected = findFocusableFrom(children.size() - 1, -1);
						if(selected != old)
						{
					    	sendEvent(getEventListener(), (short)13);
					    	invalidate();
						}
					}
				}
				else 
				{
				    selected = n;
				    if(selected != old)
					{
						sendEvent(getEventListener(), (short)13);
						invalidate();
					}
				}
			}
		}
	}

	private SceneNode findFocusableFrom(int idx, int step)
	{
		// A start index outside the list, such as -1 or size(), returns null without checking
		// anything.
		for(int i = idx; i >= 0 && i < children.size(); i += step)
		{
			if(((SceneNode)children.elementAt(i)).isFocusable())
			{
				return (SceneNode)children.elementAt(i);
			}
		}
		return null;
	}

	public final SceneNode getSelected()
	{
		return selected;
	}

	public final int getSelectedIndex()
	{
		return children.indexOf(selected);
	}
	
	
	public final Graphics getGraphics()
	{
		return graphics;
	}

	public final void invalidate()
	{
	    needsRepaint = true;
		super.invalidate();
		// SceneNode's constructor calls setVisible, which reaches this method before the children
		// field is initialised, so children can be null here.
		if(children == null) return;
		Enumeration e = children.elements();
		while(e.hasMoreElements()) ( (SceneNode)e.nextElement()).invalidate();
	}

	protected final Rect paint(Graphics g, Rect clip)
	{
		// Cleared before painting. If anything invalidates the group during the pass, the check at
		// the end marks everything dirty again for the next paint.
		needsRepaint = false;
		super.paint(g, clip);

		//paint children
		clipRect = clip.intersect(getRenderer().computeClip(this));

		// Children paint in list order, so later ones draw over earlier ones. Only dirty, active
		// children are repainted, and a null clip, meaning no overlap with this group's clip,
		// skips them all.
		Enumeration e = children.elements();
		while(e.hasMoreElements())
		{
			SceneNode n = (SceneNode) e.nextElement();
			if(n.isDirty() && n.isActive())
			{
	            Rect r = clipRect == null ? null : n.paint(g, clipRect);
	            if(r != null)
	            {
	                // super.paint reset cachedBounds to the group's own repainted area or null,
	                // and it grows into the union of all repainted areas: (0,0,10,10) and
	                // (5,5,10,10) give (0,0,15,15).
	                if(cachedBounds == null) cachedBounds = new Rect(n.getCachedBounds());
	                else
	                {
	                    // the region grows to cover this child as well
	                    Rect c = n.getCachedBounds();
	                    int x = Math.min(cachedBounds.x, c.x), y = Math.min(cachedBounds.y, c.y);
	                    cachedBounds.set(new Rect(x, y, Math.max(cachedBounds.x + cachedBounds.width, c.x + c.width) - x, Math.max(cachedBounds.bottom(), c.bottom()) - y));
	                }
	            }
			}
			// Every child's dirty flag is dropped here, including inactive children that were not
			// painted.
			n.clearDirty();
		}

		if(needsRepaint) invalidate();
		
		return cachedBounds;
	}

	public final boolean isDirty()
	{
		if(super.isDirty()) return true;
		Enumeration e = children.elements();
		while(e.hasMoreElements())
		{
			if(((SceneNode)e.nextElement()).isDirty()) return true;
		}
		return false;
	}

	public final boolean isFocusable()
	{
		return focusable;
	}

	public final void setFocusable(boolean focusable)
	{
		this.focusable = focusable;
	}


	/**
	 * Removes child from this NodeGroup.
	 * 
	 * @param n node ref.
	 */
	public final void removeChild(SceneNode n)
	{
		if(n == null) return;
		
		synchronized(children)
		{
			// Removing the selected child moves the selection forward first, or back within a
			// nested group. If it stays on n because nothing else is focusable, it is cleared after
			// removal.
			if(selected == n)
			{
				int idx = children.indexOf(n);
				SceneNode s = findFocusableFrom(idx + 1, 1);
				// At the root only later children are tried before falling back to selectNext,
				// which wraps to the first focusable child.
				if(s == null && getParent() != null) s = findFocusableFrom(idx - 1, -1);
				if(s != null) selectChild(s);
				else selectNext();
			}
			if(children.removeElement(n))
			{
			    n.setParent(null);
			    invalidate();
			}
			if(selected == n) selected = null;
			updateFirstLast();
		}
	}

	/**
	 * Finds child of this NodeGroup with corresponding ID.
	 *  
	 * @return SceneNode
	 */
	public final SceneNode findById(int tag)
	{
		// Depth-first search in child order: each child is checked before its own subtree, and the
		// first match wins. With the default tag of 0, findById(0) returns the first untagged
		// node.
		synchronized(children)
		{
			Enumeration e=children.elements();
			SceneNode n,cn;
			while(e.hasMoreElements())
			{
				n=(SceneNode)e.nextElement();
				if(n.getTag()==tag) return n;
				else if (n instanceof NodeGroup)
				{
					cn=((NodeGroup)n).findById(tag);
					if(cn!=null) return cn;
				}
			}
		}
		return null;
	}
	
	
	
	protected final void startAnimation()
	{
		// Starting skips this group's own tick and all plain children, but nested groups still get
		// a full animate.
		animateChildren(true);		
	}
	
	protected final void animate()
	{
		animateChildren(false);
	}
	
	private void animateChildren(boolean begin)
	{
		if(!begin) super.animate();
		
		SceneNode child=null;	
		Enumeration e=children.elements();
		while(e.hasMoreElements())
		{
			child=(SceneNode)e.nextElement();
			
			// groups are always animated, other children only when active and not starting
			if(!(child instanceof NodeGroup))
			{
				if(!child.isActive()) continue;
				if(begin) continue;
			}
			child.animate();
		}
	}
	
	/**
	 * Called when key is typed.
	 * @param keyType KeyEvent type.
	 * @param keyCode current keyCode of KeyEvent.
	 * @param gameAction code of game action.
	 * @return result of the selected child's handler, false if nothing is selected
	 * 
	 */
	public boolean handleKey(short keyType, int keyCode, int gameAction)
	{
		if(selected != null) return selected.handleKey(keyType,keyCode,gameAction);

		return false;
	}




	/*
	 * pointer message handling
	 */
	
	/**
	 * Metoda pouzita pre handlovanie PointerPressed eventov. 
	 * 
	 * @return true if a child handled the press
	 * 
	 * @param x canvas x coordination
	 * @param y canvas y coordination
	 *
	 */
	public final boolean handlePointerPressed(int x,int y)
	{
		boolean handled = false;
		SceneNode node=null;
		
		synchronized(children)
		{
			// Walks from the last child, which is painted on top, so the topmost child under the
			// point is tried first; the loop stops at the first child that reports handling the
			// press.
			for(int i=children.size()-1;i>=0;i--)
			{
				node=(SceneNode)children.elementAt(i);
				
				// Only the child recorded by the last drag is flagged threaded, so its press
				// starts a PressTask; the flag is reset on every other child visited.
				if(node == pointerChild) node.setThreaded(true);
				else node.setThreaded(false);
				
				if(node.getBounds()!=null && node.getBounds().contains(x,y))
				{
					handled = node.handlePointerPressed(x, y);
					if(handled) break;
				}
			}
		}
		
		// Cleared after each press, so a release with no drag in between goes to the group itself.
		pointerChild = null;
		return handled;
	}
		
	public final void handlePointerDragged(int x,int y)
	{
		boolean handled=false;
		SceneNode node;
		
		synchronized(children)
		{
			for(int i=children.size()-1;i>=0;i--)
			{
				node=(SceneNode)children.elementAt(i);
				if(node.getBounds()!=null && node.getBounds().contains(x,y))
				{
					pointerChild=node;
					node.handlePointerDragged(x, y);
					handled=true;
					break;
				}
			}
			// Dragging over no child sends the drag event from the group itself and forgets the
			// recorded child.
			if(!handled)
			{
				super.handlePointerDragged(x,y);
				pointerChild=null;
			}
		}
	}
	
	public final void handlePointerReleased(int x,int y)
	{
		if(pointerChild!=null) pointerChild.handlePointerReleased(x, y);
		else super.handlePointerReleased(x,y);
	}
}
