package sk.minotra.scene;

/**
 * A layer a node group can show above its children; the fruit machine's groups have none.
 */
public interface Overlay
{
}
