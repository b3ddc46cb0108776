package sk.minotra.widget;

/**
 * GUI components.
 */
public interface Widget {
    
}
