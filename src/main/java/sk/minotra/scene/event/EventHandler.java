/*
 * Receives the events a node sends; RectNode passes its rows' events on.
 */
package sk.minotra.scene.event;

public interface EventHandler
{
	public void handleEvent(Event event);
}
