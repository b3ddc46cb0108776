package sk.minotra.ui.event;

/**
 * Receives the events of the widgets it is set on as callback or handler.
 */
public interface Listener {
    public void handleEvent(Event event);
}
