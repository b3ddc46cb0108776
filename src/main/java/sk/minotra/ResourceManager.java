package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Manages loading and unloading of game resources (images and sprites).
 * Loading is started on a separate thread.
 */
public final class ResourceManager{
    
    /** Background worker for async loading */
    private GameTask loaderThread = null;

    // Loaded resources
    public static Image logoImage = null;

    // Cell graphics resources
    private static Image[] cellImages = new Image[0];
    public static Image[] pageImages = new Image[6];
    public static Image[] gfxImages = new Image[15];
    private static Image[] spriteImages = new Image[0];
    public static Sprite[] sprPages = new Sprite[6];
    public static Sprite[] sprGfx = new Sprite[15];

    // Loading state flags
    private static boolean cellsLoaded = false;
    private static boolean pagesLoaded = false;
    private static boolean busy = false;

    // Resource dimensions, cached after loading
    public static int cellCaptionHeight;
    public static int gfxCellWidth;
    public static int gfxCellHeight;
    public static int gfxPageWidth;
    public static int gfxPageHeight;
    public static int gfxBarHeight;
    public static int gfxLargeBarHeight;
    public static int gfxQuadBarWidth;
    public static int gfxQuadBarHeight;
    public static int gfxTripleBarHeight;
    public static int gfxDualBarWidth;
    public static int gfxDualBarHeight;

    /**
     * Creates the manager and resets all loading flags.
     */
    public ResourceManager() {
        // The flags are static, so creating another manager resets the state every instance sees.
        cellsLoaded = false;
        pagesLoaded = false;
        busy = false;
    }

    /**
     * Start asynchronous loading of resources.
     *
     * @param type   Resource type/number to load
     * @param param  Additional value passed to the loader
     * @return true if loading started, false if already loading
     */
    public final boolean startLoading(int type, int param) {
        // A second request is refused until clearWorker drops the reference to the current loader.
        // The loading flags are not consulted here.
        if (loaderThread != null)
            return false;

        loaderThread = new GameTask(this, type, param);
        (new Thread(loaderThread)).start();

        return true;
    }

    /**
     * Load an image from the given path.
     *
     * @param path Resource path
     * @return Loaded image or null on error
     */
    private static Image loadImage(String path) {
        Image img = null;

        // Collecting before and after gives the allocation as much free heap as possible. Any
        // failure, including OutOfMemoryError or a missing file, is printed and yields null.
        System.gc();
        try {
            img = Image.createImage(path);
        } catch (Throwable e) {
            System.out.println(e.toString());
        }
        System.gc();

        return img;
    }

    /**
     * Create a sprite from an image with frame slicing.
     *
     * @param image     Source image
     * @param xFrames   Number of frames horizontally
     * @param yFrames   Number of frames vertically
     * @return New sprite or null on error
     */
    private static Sprite createSprite(Image image, int xFrames, int yFrames) {
        Sprite spr = null;
        try {
            // A null image, a zero frame count, or a size that does not split evenly throws inside
            // the try and yields null. For example, a 65 pixel wide image in 2 frames gives 32
            // pixel frames, which Sprite rejects.
            int frameWidth = image.getWidth() / xFrames;
            int frameHeight = image.getHeight() / yFrames;
            spr = new Sprite(image, frameWidth, frameHeight);
        } catch (Exception e) {
            spr = null;
        }
        return spr;
    }

    /**
     * Check if logo image is loaded.
     *
     * @return true if logo is loaded
     */
    public static boolean isLogoLoaded() {
        return (logoImage != null);
    }

    /**
     * Check if cell resources are loaded.
     *
     * @return true if cell resources are loaded
     */
    public static boolean areCellsLoaded() {
        return cellsLoaded;
    }

    /**
     * Check if page/graphics resources are loaded.
     *
     * @return true if page resources are loaded
     */
    public static boolean arePagesLoaded() {
        return pagesLoaded;
    }

    /**
     * Check if a loading operation is in progress.
     *
     * @return true if busy
     */
    public static boolean isBusy() {
        return busy;
    }

    /**
     * Load the logo image, freeing the previous one first.
     *
     * @param num Which logo variant to load
     */
    static void loadLogo(ResourceManager owner, int num) {
        // Free old logo
        if (logoImage != null) {
            // The old image is released before the new one is created, so the two are never held
            // together.
            logoImage = null;
            System.gc();
        }

        // Any other num leaves the logo null.
        switch (num) {
            case 0:
                logoImage = loadImage("/l.png");
                break;

            case 1:
                logoImage = loadImage("/p.png");
                break;

            case 2:
                logoImage = loadImage("/s.png");
                break;
        }
    }

    /**
     * Unload the logo image to free memory.
     *
     * @param owner ResourceManager instance
     */
    static void unloadLogo(ResourceManager owner) {
        logoImage = null;
        System.gc();
    }

    /**
     * Load all cell graphics resources.
     *
     * @param owner ResourceManager instance
     */
    static void loadCells(ResourceManager owner) {
        // Load cell images, skipping indices 9 and 10
        for (int i = 0; i < gfxImages.length; i++) {
            // Slots 9 and 10 are not loaded here and keep whatever they held.
            if (i == 9 || i == 10)
                continue;
            
            gfxImages[i] = loadImage("/c" + i + ".png");
        }

        // Create sprites from loaded images
        sprGfx[0] = createSprite(gfxImages[0], 2, 2);
        sprGfx[2] = createSprite(gfxImages[2], 1, 1);
        sprGfx[3] = createSprite(gfxImages[3], 2, 1);
        sprGfx[12] = createSprite(gfxImages[12], 2, 1);
        sprGfx[13] = createSprite(gfxImages[13], 3, 1);
        sprGfx[14] = createSprite(gfxImages[14], 2, 1);

        // Cache dimensions
        gfxCellWidth = sprGfx[0].getWidth();
        gfxCellHeight = sprGfx[0].getHeight();
        cellCaptionHeight = sprGfx[2].getHeight();
        gfxPageWidth = sprGfx[3].getWidth();
        gfxPageHeight = sprGfx[3].getHeight();
        gfxQuadBarWidth = sprGfx[14].getWidth();
        gfxQuadBarHeight = sprGfx[14].getHeight();
        gfxTripleBarHeight = sprGfx[13].getHeight();

        // This is set last, so the flag is true only once every dimension is cached.
        cellsLoaded = true;
    }

    /**
      * Unload cell graphics to free memory.
      *
      * @param owner ResourceManager instance
      */
    static void unloadCells(ResourceManager owner) {
        // Only the images are dropped; the sprites in sprGfx are left untouched.
        for (int i = 0; i < gfxImages.length; i++) {
            gfxImages[i] = null;
            System.gc();
        }

        cellsLoaded = false;
    }

    /**
     * Does nothing.
     *
     * @param owner ResourceManager instance
     */
    static void idleCells(ResourceManager owner) {
    }

    /**
     * Does nothing.
     *
     * @param owner ResourceManager instance
     */
    static void idlePages(ResourceManager owner) {
    }

    /**
     * Load all page graphics resources.
     *
     * @param owner ResourceManager instance
     */
    static void loadPages(ResourceManager owner) {
        // Load all 6 page images
        for (int i = 0; i < pageImages.length; i++) {
            // All six pages are loaded, but sprites are built only for pages 1 to 4.
            pageImages[i] = loadImage("/g" + i + ".png");
        }

        // Create sprites from loaded images
        sprPages[1] = createSprite(pageImages[1], 2, 1);
        sprPages[2] = createSprite(pageImages[2], 2, 1);
        // Page 3 is a 10 by 6 grid, so gfxDualBarWidth and gfxDualBarHeight describe one cell of
        // it.
        sprPages[3] = createSprite(pageImages[3], 10, 6);
        sprPages[4] = createSprite(pageImages[4], 11, 1);

        // Cache dimensions
        sprPages[1].getWidth();
        gfxBarHeight = sprPages[1].getHeight();
        gfxDualBarWidth = sprPages[3].getWidth();
        gfxDualBarHeight = sprPages[3].getHeight();
        gfxLargeBarHeight = sprPages[4].getWidth();
        sprPages[4].getHeight();

        // As with cells, a failed sprite above throws before this flag is set.
        pagesLoaded = true;
    }

    /**
      * Unload page graphics to free memory.
      *
      * @param owner ResourceManager instance
      */
    static void unloadPages(ResourceManager owner) {
        for (int i = 0; i < pageImages.length; i++) {
            pageImages[i] = null;
            System.gc();
        }

        pagesLoaded = false;
    }

    /**
     * Mark resource loading as started.
     *
     * @param owner ResourceManager instance
     * @param type  Unused
     */
    static void markBusy(ResourceManager owner, int type) {
        // type is not stored; only the single flag changes.
        busy = true;
    }

    /**
     * Mark resource loading as completed.
     *
     * @param owner ResourceManager instance
     */
    static void clearBusy(ResourceManager owner) {
        busy = false;
    }

    /**
     * Clear the loader worker reference.
     *
     * @param owner    ResourceManager instance
     * @param cleared  Loader that completed
     * @return Always null
     */
    static GameTask clearWorker(ResourceManager owner, GameTask cleared) {
        // The assignment's value, null, is returned. After this, startLoading accepts a new
        // request.
        return owner.loaderThread = null;
    }
}
