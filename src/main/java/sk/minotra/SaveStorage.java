/*
 * Holds one lazily opened connection to saveGame.conf in slot 0 and a shared serializer; openSlot
 * reuses an open connection, and closeSlot drops it and requests garbage collection.
 */
package sk.minotra;

import sk.minotra.rms.RMSConnect;
import sk.minotra.storage.SaveSerializer;

public final class SaveStorage
{
    public static RMSConnect[] slots = new RMSConnect[2];

    public static SaveSerializer serializer = new SaveSerializer();

    public static void openSlot()
    {
        if (slots[0] != null)
        {
            return;
        }
        slots[0] = new RMSConnect("saveGame.conf", serializer);
    }

    public static void closeSlot()
    {
        slots[0] = null;
        System.gc();
        return;
    }
}
