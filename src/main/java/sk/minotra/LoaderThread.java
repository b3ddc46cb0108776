package sk.minotra;

/**
 * Loads the images, sprites and fonts of Resources2 in the background while the first frames
 * are shown. The table loads whatever is not cached yet itself, so it never waits for this thread.
 */
public class LoaderThread extends Thread
{
    public void run()
    {
        // Every id; ids without a file are skipped by the loaders.
        int[] ids = new int[Resources2.images.length];
        for (int i = 0; i < ids.length; i++)
        {
            ids[i] = i;
        }
        Resources2.loadFonts(new int[]{Resources2.FONT_ID_1_1, Resources2.FONT_ID_2_1, Resources2.FONT_ID_3_1});
        Resources2.loadImages(ids);
        Resources2.loadSprites(ids);
    }
}
