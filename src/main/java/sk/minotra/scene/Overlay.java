package sk.minotra.scene;

/**
 * Something drawn over a group. NodeGroup keeps a field of this type and nothing sets it.
 */
public interface Overlay
{
}
