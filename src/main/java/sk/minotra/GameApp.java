/*
 * Builds and runs the screens of a small MIDlet: a scrolling list of 26 named entries, a playback
 * screen with drifting cloud sprites, an instructions page and a quit dialog, each a scene-node
 * tree pushed onto one GameCanvas. The constructor loads the bitmap fonts and shows the canvas.
 * After that, this instance handles events for the nodes it builds, and handleEvent dispatches on
 * the source node's numeric id. Picking an entry plays the sound at the same index and passes that
 * index to buildLevel, so items, soundPaths and buildLevel's cases are aligned by position. Images
 * and sprites sit in static fields, loaded lazily and reused.
 */
package sk.minotra;

import com.samsung.util.AudioClip;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.Rect;
import sk.minotra.scene.GameCanvas;
import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.RectNode;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.Scrollbar;
import sk.minotra.scene.Screen;
import sk.minotra.scene.style.ColorLayer;
import sk.minotra.scene.style.FillLayer;
import sk.minotra.scene.style.TextStyle;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.text.TextPanel;
import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;

/**
 * Set as the event handler of the root screen in the constructor and of most screens and controls
 * built in handleEvent, so one instance receives all their events. The ids set on those nodes are
 * the only link between a node and its case in handleEvent, so a changed id needs a matching
 * change there.
 */
public final class GameApp implements EventHandler {
    /**
     * The list entries, built by initCharacters. An entry's position is also the index into
     * soundPaths and the level number for buildLevel, because the play screen reads the list's
     * selected index for both.
     */
    private ListItem[] items;
    /**
     * The owning MIDlet, needed only to fetch its Display when the canvas is made current.
     */
    private MIDlet midlet = null;
    /**
     * Holds the stack of screens. The root screen (id 0) comes with it, and later code assumes the
     * menu sits at stack index 1 when it calls getScreen(1).
     */
    private GameCanvas canvas = null;
    /**
     * String table read from the resource "/g.csr". The instructions text and the quit question
     * are fetched from it by the numeric keys passed to getHashedString.
     */
    private ResourceBundle resources;

    // Image file paths
    private static String fontPath1 = "/f1.png";
    /**
     * Both font sheet paths are read only in the constructor, and only while the matching static
     * image is still null.
     */
    private static String fontPath2 = "/f2.png";

    // Loaded images
    private static Image fontImage1, fontImage2;
    /**
     * Every image field is null until first needed. Each use site tests for null and calls
     * loadImage, which also returns null on failure, so a missing image is retried on the next use
     * instead of being remembered as failed. Because the fields are static, a second GameApp in
     * the same VM reuses what the first one loaded.
     */
    private static Image topImage, backImage, bottomImage;
    private static Image fnInstrImage, fnQuitImage, fnBackImage;
    /**
     * The sheet images are kept after their sprites are cut, because the dialog layout reads
     * yesImage and noImage heights directly.
     */
    private static Image dialogImage, yesImage, noImage;
    /**
     * scrollbarImage is handed to ScrollbarImages. scrollImage is cut into the thumb sprite, and
     * its width also sets the width of the scrollbar column on both scrolling screens. lineImage
     * goes to the list renderer and assImage to the slider.
     */
    private static Image scrollbarImage, scrollImage, lineImage, assImage;

    // Loaded sprites
    private static Sprite arrowsSprite;
    /**
     * Cloud sheets, each cut into four frames in one row when the play screen is first built.
     * buildLevel reads the heights of the first two, so it cannot run before that screen has been
     * created.
     */
    private static Sprite cloudSprite1, cloudSprite2, cloudSprite3, cloudSprite4, cloudSprite5;
    /**
     * Sprites cut from the scrollbar, dialog and button sheets. Each is built once and then handed
     * to every screen that uses it; the thumb sprite, for one, goes to both the menu and the
     * instructions scrollbar.
     */
    private static Sprite scrollbarSprite, dialogSprite, yesSprite, noSprite;

    // Bitmap fonts
    private static GFont mainFont, smallFont;

    // Glyph characters and their widths
    private static char[] glyphChars = {
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
        'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
        'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3',
        '4', '5', '6', '7', '8', '9', '!', '?', ':', '.',
        ',', '+', '-', '&', '\''
    };
    /**
     * Parallel to glyphChars: glyphWidths[i] is the width given for glyphChars[i], and both tables
     * hold 45 entries, so a character added to one needs a width at the same index in the other.
     * For example, index 0 pairs 'A' with 15 and index 22 pairs 'W' with 20. Both fonts are built
     * from these same two tables.
     */
    private static short[] glyphWidths = {
        15, 11, 11, 13, 8, 9, 14, 13, 5, 7,
        12, 8, 18, 13, 14, 10, 14, 12, 10, 11,
        14, 14, 20, 13, 12, 11, 12, 8, 10, 9,
        12, 9, 11, 10, 13, 11, 6, 8, 6, 7,
        5, 10, 11, 14, 5
    };

    // Sound file paths
    private static final String[] soundPaths = {
        "/f01.mmf", "/f02.mmf", "/f03.mmf", "/f04.mmf", "/f05.mmf",
        "/f06.mmf", "/f07.mmf", "/f08.mmf", "/f09.mmf", "/f10.mmf",
        "/f11.wav", "/f12.wav", "/f13.wav", "/f14.wav", "/f15.wav",
        "/f16.wav", "/f17.wav", "/f18.wav", "/f19.wav", "/f20.wav",
        "/f21.wav", "/f22.wav", "/f23.wav", "/f24.wav", "/f25.wav",
        "/f26.wav"
    };

    /**
     * Seeded from the clock once per class load, so the random arguments in buildLevel differ
     * between runs. randomInt is its only reader.
     */
    private static Random random = new Random(System.currentTimeMillis());
    /**
     * Set when the list raises event type 13, and cleared by the next event the menu screen itself
     * delivers, which then re-syncs the scrollbar with the list's scroll offset. The sync
     * therefore happens on a later screen event rather than inside the list's own event.
     */
    private boolean scrollPending = false;

    /**
     * Fills items with 26 entries whose second constructor argument runs 0 to 25 in array order,
     * then upper-cases each entry's name and text fields. Called from the constructor before any
     * screen exists, so the list built later shows upper-case labels, which matches the glyph
     * table holding letters only in upper case.
     */
    private void initCharacters() {
        items = new ListItem[]{
            new ListItem("MONO", 0, null, false),
            new ListItem("HOME", 1, null, false),
            new ListItem("BOOOM", 2, null, false),
            new ListItem("HERO", 3, null, false),
            new ListItem("PIKO", 4, null, false),
            new ListItem("MAMMOTH", 5, null, false),
            new ListItem("BLOW", 6, null, false),
            new ListItem("DESIRE", 7, null, false),
            new ListItem("MOSQUITO", 8, null, false),
            new ListItem("CLIMBER", 9, null, false),
            new ListItem("CLASICA", 10, null, false),
            new ListItem("CYBORG", 11, null, false),
            new ListItem("SPPEDY", 12, null, false),
            new ListItem("SHAME", 13, null, false),
            new ListItem("PUK", 14, null, false),
            new ListItem("WINDY", 15, null, false),
            new ListItem("SENORITA", 16, null, false),
            new ListItem("PULLER", 17, null, false),
            new ListItem("DIARRHEA", 18, null, false),
            new ListItem("JUICY", 19, null, false),
            new ListItem("ENDLESS", 20, null, false),
            new ListItem("RAPID", 21, null, false),
            new ListItem("MASIVE", 22, null, false),
            new ListItem("PROGRES", 23, null, false),
            new ListItem("FROGGY", 24, null, false),
            new ListItem("UNDERSEA", 25, null, false)
        };

        // Runs over the whole array once it is built. toUpperCase returns new strings, so the
        // fields are reassigned rather than changed in place.
        for (int i = 0; i < items.length; i++) {
            items[i].name = items[i].name.toUpperCase();
            items[i].text = items[i].text.toUpperCase();
        }
    }

    /**
     * Order matters here. The resources and canvas come first. The root screen then gets id 0 and
     * this handler, items are filled, and both font images are loaded and wrapped in GFont objects
     * before the canvas is made current. The fonts must exist before the menu is built, because
     * the list renderer takes mainFont and smallFont and setupScrollList reads mainFont's height.
     */
    public GameApp(MIDlet m) {
        midlet = m;
        resources = new ResourceBundle(m, "/g.csr");
        canvas = new GameCanvas(new ColorLayer());
        // Id 0 sends the root screen's events to case 0 of handleEvent, which is where the menu is
        // built.
        canvas.getRootScreen().setId(0);
        canvas.getRootScreen().setEventHandler(this);
        initCharacters();
        // Loaded only if no earlier instance has done so. A failed load leaves the field null, and
        // the GFont below is then given a null image.
        if (fontImage1 == null) {
            fontImage1 = loadImage(fontPath1);
        }
        // mainFont and smallFont are rebuilt for every instance even when the images are cached.
        // The two differ only in their sheet image, since the glyph tables and the last two
        // arguments are the same.
        mainFont = new GFont(fontImage1, glyphChars, glyphWidths, 0, 5);
        if (fontImage2 == null) {
            fontImage2 = loadImage(fontPath2);
        }
        smallFont = new GFont(fontImage2, glyphChars, glyphWidths, 0, 5);
        // The canvas becomes the current Displayable only as the last step, once the root screen,
        // items and fonts are ready.
        Display.getDisplay(midlet).setCurrent(canvas);
    }

    /**
     * Makes the canvas the current Displayable again, the same call the constructor ends with. It
     * does not rebuild or reset any screen on the stack.
     */
    public final void showCurrentScreen() {
        Display.getDisplay(midlet).setCurrent(canvas);
    }

    /**
     * Returns the image at the given resource path, or null when Image.createImage throws
     * anything, including a missing resource or running out of memory, since Throwable is caught.
     * Callers store the result in a static field and treat null as not loaded.
     */
    private static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Throwable t) {
            // Image failed to load
        }
        return img;
    }

    /**
     * Cuts an image into a grid of equal frames, cols across and rows down, and returns the Sprite
     * or null. A null image makes getWidth throw NullPointerException, which the catch turns into
     * a null result. So a failed loadImage passed straight in yields a null sprite rather than an
     * exception.
     */
    private static Sprite createSprite(Image img, int cols, int rows) {
        Sprite s = null;
        try {
            // Frame size uses integer division, so a 100 x 20 sheet with 4 columns and 1 row gives
            // 25 x 20 frames. A 102-wide sheet also gives 25, but MIDP's Sprite constructor
            // rejects a width that is not a whole multiple of the frame width. That case ends in
            // the catch and returns null, as does a sheet narrower than cols, where the frame
            // width becomes 0.
            int frameW = img.getWidth() / cols;
            int frameH = img.getHeight() / rows;
            s = new Sprite(img, frameW, frameH);
        } catch (Exception e) {
            // Sprite creation failed
        }
        return s;
    }

    /**
     * Rebuilds the list contents from items and sizes the scrollbar to match. The group's bounds
     * must already be set, because each row takes its width from the group and the scroll range
     * subtracts the group's height. It also needs at least one item, because the range reads the
     * first and last child bounds.
     */
    private void setupScrollList(RectNode labelGroup, Scrollbar scrollbar) {
        int i;
        
        // Clears rows left by an earlier call, so a rebuild never duplicates entries.
        if (labelGroup.getFirstChild() != null) {
            labelGroup.removeAll();
        }
        
        for (i = 0; i < items.length; i++) {
            // Each row is two font lines tall with 5 px added per line. With a font height of 16
            // that is 2 * (16 + 5) = 42 px. The value does not depend on i, so every row has the
            // same height.
            int h = 2 * (mainFont.getHeight() + 5);
            // Row ids run from 10001 up, one per item (10001 to 10026 for 26 entries), so they do
            // not collide with any id handleEvent switches on. Rows are created at 0,0 and
            // positioned by layout().
            labelGroup.addItem(items[i], new Rect(0, 0, labelGroup.getBounds().width, h), i + 10001, true, true);
        }
        
        // layout() must run before the range below is computed, because the range is read from
        // where the rows end up rather than from their count.
        labelGroup.layout();
        
        // Scroll range is -1 when the whole list fits
        int range = labelGroup.getLastChild().getBounds().getBottom() - labelGroup.getFirstChild().getBounds().y - labelGroup.getBounds().height;
        // The range is the span from the first row's top to the last row's bottom, minus the
        // visible height. With 26 rows of 42 px the span is 1092, and in a 250 px list that gives
        // 842, so the thumb moves over 0..842. If the rows fit, the difference is zero or less.
        if (range <= 0) {
            range = -1;
        }
        scrollbar.setMinimum(0);
        scrollbar.setMaximum(range);
        scrollbar.setPosition(0);
        // Hidden when the range is -1 and visible otherwise. refresh() follows once the minimum,
        // maximum, position and visibility are all set, with position 0 matching the unscrolled
        // list.
        scrollbar.setVisible(range != -1);
        scrollbar.refresh();
    }

    /**
     * Fills the cloud group p for the level at the given index and returns the same p, which
     * handleEvent ignores. p must be a child of the play screen, because the slider is found
     * through p's parent by id 11 and cast to SlidingSprite. Each case first sets the slider's
     * holdFrames and then calls spawnItem for a fixed batch. An index with no case, anything
     * outside 0 to 25, changes nothing.
     */
    private AnimatedSpriteGroup buildLevel(AnimatedSpriteGroup p, int level) {
        // Spawn points are offset 93 px right and 72 px down from the slider's top-left corner as
        // it stands when the level is built. With the slider at (-80, 130), the base is (13, 202).
        int baseX = p.getParent().findById(11).getBounds().x + 93;
        int baseY = p.getParent().findById(11).getBounds().y + 72;
        
        // Each call's y is baseY minus half the height of the first or second cloud sprite; for a
        // 40 px sprite and baseY 202 that is 182. The random values come from randomInt:
        // -randomInt(2) is 0 or -1, -randomInt(2) - 3 is -3 or -4, and -randomInt(20) - 2 runs
        // from -2 to -21. Each value is drawn afresh per call. Below, arguments are counted from
        // the first; most cases open with a pair of calls whose fourth and last arguments are 0.
        switch (level) {
            // Level 0 sets holdFrames to 20 and makes a single call, with first argument 1, fourth
            // argument 150 and last three arguments 5, 0, 2.
            case 0:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 2);
                break;
                
            // Level 1 uses holdFrames 20 and makes the opening pair of calls, then five calls with
            // first argument 0 and fourth argument 150 whose ninth argument steps 0, 1, 2, 3, 4.
            case 1:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 2, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 4, 2);
                break;
                
            // Level 2 uses holdFrames 20 and makes 21 calls. After the opening pair, four calls
            // have first argument 2 and ninth 0 to 3. Then fifteen calls have first argument 0,
            // with ninth running 0 to 10 and then 12, 14, 16, 18.
            case 2:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 2, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 2, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 4, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 5, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 6, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 7, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 8, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 9, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 10, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 12, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 14, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 16, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 18, 2);
                break;
                
            // Level 3 uses holdFrames 20 and makes 20 calls: an opening pair with first argument
            // 2, three calls with first argument 3, then fifteen with first argument 1.
            case 3:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 2, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 2, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 4, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 5, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 6, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 7, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 8, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 10, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 11, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 12, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 13, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 14, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 16, 2);
                break;
                
            // Level 4 uses holdFrames 20 and makes only two calls, both with first argument 1. The
            // second has fourth argument 50 and ninth 1.
            case 4:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 0);
                break;
                
            // Level 5 is the largest batch, with holdFrames 50 and 52 calls. The ninth argument
            // climbs to 42 and the eighth varies between 5 and 8. The last ten calls use fourth
            // argument 100 and -randomInt(20) - 12, which runs from -12 to -31.
            case 5:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 50;
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 2, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 3, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 4, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 5, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 6, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 2, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 3, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 4, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 5, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 6, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 7, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 8, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 9, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 10, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 8, 11, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 8, 12, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 13, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 14, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 15, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 16, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 17, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 18, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 19, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 20, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 21, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 22, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 23, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 24, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 25, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 26, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 27, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 28, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 29, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 30, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 8, 31, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 8, 32, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 33, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 34, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 35, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 36, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 37, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 38, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 5, 39, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 6, 40, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 6, 41, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 12, 7, 42, 2);
                break;
                
            // Level 6 uses holdFrames 40 and makes 19 calls. After the opening pair, thirteen use
            // first argument 3 and four use first argument 1, with the ninth argument stepping by
            // 2 from 6 onward.
            case 6:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 40;
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 0, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 1, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 2, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 7, 3, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 4, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 6, 5, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 6, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 8, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 10, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 12, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 14, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 16, 2);
                p.spawnItem(3, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 18, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 20, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 22, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 24, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 5, 26, 2);
                break;
                
            // Level 7 uses holdFrames 20 and makes 12 calls alternating first argument 0 and 1.
            // Apart from the opening pair, they use fourth argument 70 and only the small
            // -randomInt(2) random values.
            case 7:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 2);
                break;
                
            // Level 8 repeats level 7 argument for argument, except that all 12 calls use first
            // argument 0.
            case 8:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 2);
                break;
                
            // Level 9 uses holdFrames 40 and makes 24 calls. The first twelve alternate first
            // argument 1 and 0. The last twelve use first argument 0 with fourth argument 50 and
            // ninth 14 to 25.
            case 9:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 40;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 14, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 15, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 16, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 17, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 18, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 19, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 20, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 21, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 22, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 23, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 24, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 25, 3);
                break;
                
            // Level 10 has level 1's shape, but the five calls after the opening pair use fourth
            // argument 170 and eighth argument 4.
            case 10:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 170, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 4, 0, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 170, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 4, 1, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 170, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 4, 2, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 170, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 4, 3, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 170, 0, -randomInt(2, true) - 3, -randomInt(20, true) - 2, 4, 4, 2);
                break;
                
            // Level 11 uses holdFrames 20 and an opening pair with eighth argument 3. It then
            // makes three calls whose seventh argument is -randomInt(80) - 2, which runs from -2
            // to -81.
            case 11:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 1, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 2, 3);
                break;
                
            // Level 12 is level 11 with first argument 1 in the last three calls.
            case 12:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 0, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 1, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 2, 3);
                break;
                
            // Level 13 follows the opening pair with four calls that pass 0 as the sixth argument
            // instead of a random value. Two of them use fourth argument 100 and ninth 0; the
            // other two use 150 and ninth 1.
            case 13:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, 0, -randomInt(80, true) - 2, 3, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, 0, -randomInt(80, true) - 2, 3, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, 0, -randomInt(80, true) - 2, 3, 1, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 150, 0, 0, -randomInt(80, true) - 2, 3, 1, 3);
                break;
                
            // Level 14 has no opening pair, just two calls with first argument 0, fourth arguments
            // 70 and 100, and 0 as the sixth argument.
            case 14:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 70, 0, 0, -randomInt(80, true) - 2, 3, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 100, 0, 0, -randomInt(80, true) - 2, 3, 0, 3);
                break;
                
            // Level 15 makes a single call with first argument 1, fourth 50, sixth 0 and eighth 4.
            case 15:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite1.getHeight() / 2, 50, 0, 0, -randomInt(20, true) - 2, 4, 0, 3);
                break;
                
            // Level 16 uses holdFrames 20 and makes one opening call, then two calls using
            // -randomInt(80) - 2 with ninth 0 and 1.
            case 16:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 20;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 3, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite1.getHeight() / 2, 80, 0, -randomInt(2, true) - 3, -randomInt(80, true) - 2, 3, 1, 3);
                break;
                
            // Level 17 repeats the first fourteen calls of level 9 with the same arguments in the
            // same order, and uses the same holdFrames of 40.
            case 17:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 40;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 14, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 15, 3);
                break;
                
            // Level 18 uses holdFrames 40 and makes 14 calls. First arguments alternate 2 and 1,
            // ending with two calls of first argument 1 and fourth 50.
            case 18:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 40;
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 14, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 50, 0, -randomInt(2, true), -randomInt(2, true), 5, 15, 3);
                break;
                
            // Level 19 uses holdFrames 50 and makes 19 calls. After the opening pair the ninth
            // argument rises to 33, with gaps of 2 or 3 near the end. Only one call uses eighth
            // argument 6.
            case 19:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 50;
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 0, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 16, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 19, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 22, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 25, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 27, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 30, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 33, 3);
                break;
                
            // Level 20 uses holdFrames 70 and makes 30 calls. Six calls use eighth argument 8 and
            // twelve use 6. The last ten step the ninth argument by 3, from 33 to 60.
            case 20:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 70;
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 0, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 1, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 2, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 3, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 4, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 5, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 8, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 10, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 12, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 14, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 16, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 18, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 20, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 22, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 24, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 26, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 28, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 30, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 33, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 36, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 39, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 42, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 45, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 48, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 51, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 54, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 57, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 60, 3);
                break;
                
            // Level 21 uses holdFrames 40. The opening pair and the next seven calls use first
            // argument 2 and eighth 8. Those seven also take fourth argument 80 and
            // -randomInt(10), 0 to -9, as the seventh argument.
            case 21:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 40;
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 8, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 8, 0, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 0, 2);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 1, 2);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 2, 2);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 3, 2);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 4, 2);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 5, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 80, 0, -randomInt(2, true), -randomInt(10, true), 8, 6, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 7, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 10, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 12, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 14, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 15, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 16, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 3, 17, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 3, 18, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 3, 19, 3);
                break;
                
            // Level 22 opens with first argument 3 and eighth argument 10 where level 20 uses 2
            // and 8. Its last 22 calls match level 20's last 22, and its holdFrames is the same
            // 70.
            case 22:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 70;
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 0, 3);
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 1, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 2, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 3, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 4, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 5, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 8, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 10, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 12, 2);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 14, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 16, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 18, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 20, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 22, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 24, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 26, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 28, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 30, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 33, 2);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 36, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 39, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 42, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 45, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 48, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 51, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 54, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 57, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 60, 3);
                break;
                
            // Level 23 uses holdFrames 50 and makes 19 calls. Partway through there is a second
            // pair with fourth argument 0, at ninth 5 and eighth 10.
            case 23:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 50;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 0);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 0, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 1, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 2, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 3, 3);
                p.spawnItem(0, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 4, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 5, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 10, 5, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 10, 5, 0);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 8, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 10, 9, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 10, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 12, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 14, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 8, 16, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 19, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 22, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 24, 3);
                break;
                
            // Level 24 uses holdFrames 50 and makes 21 calls. The opening pair has eighth argument
            // 8, and the ninth argument runs 0 to 9 and then mostly by 2.
            case 24:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 50;
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 8, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 8, 0, 0);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 7, 0, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 7, 1, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 7, 2, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 7, 3, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 4, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 5, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 6, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 7, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 8, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 9, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 11, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 13, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 15, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 6, 17, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 4, 19, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 4, 21, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 4, 23, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 4, 15, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 4, 27, 3);
                break;
                
            // Level 25 uses holdFrames 40 and makes 10 calls. The opening pair has first argument
            // 3 and eighth 6, and the rest mix first arguments 3, 2 and 1.
            case 25:
                ((SlidingSprite) p.getParent().findById(11)).holdFrames = 40;
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 6, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 0, 0, -randomInt(2, true), -randomInt(2, true), 6, 0, 0);
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 0, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 1, 3);
                p.spawnItem(3, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 2, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 4, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 6, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 8, 3);
                p.spawnItem(2, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 11, 3);
                p.spawnItem(1, baseX, baseY - cloudSprite2.getHeight() / 2, 70, 0, -randomInt(2, true), -randomInt(2, true), 5, 13, 3);
                break;
        }
        return p;
    }

    /**
     * Dispatches on the id of the node that raised the event, then on the event's numeric type.
     * Each case either builds and pushes a screen, pops one, or keeps a scrollbar and its content
     * in step. The ids come from the setId calls made while building screens: 0 root, 1 menu, 4
     * list, 5, 6 and 7 function buttons, 8 and 303 scrollbars, 10 play screen, 23 and 24 dialog
     * buttons, 30 dialog, 39 instructions. Unmatched ids or types reach a break and do nothing.
     */
    public final void handleEvent(Event e) {
        switch (e.getSource().getId()) {
            case 0:
                // Event type 21 from the root screen builds the menu. A new menu is created each
                // time this event arrives: the static images are reused, but the nodes, styles and
                // scrollbar are new objects.
                if (e.getType() == 21) {
                    // Main menu with the list of sounds
                    ColorLayer background = new ColorLayer();
                    background.setColor(0xACFCFF);
                    // The menu shares the root screen's view and gets id 1, with this object as
                    // both its event handler and its update handler, so its events reach case 1.
                    Screen menu = new Screen(background, canvas.getRootScreen().getView());
                    menu.setId(1);
                    menu.setEventHandler(this);
                    menu.setUpdateHandler(this);
                    TextStyle style = new TextStyle();
                    style.setFont(Font.getDefaultFont());
                    style.setForeground(-1);
                    style.setBackground(-1);
                    // top and bottom get no event handler, so their ids 2 and 3 serve only for the
                    // findById lookups during layout below.
                    InteractiveNode top = new InteractiveNode(style, false);
                    top.setId(2);
                    if (topImage == null) {
                        topImage = loadImage("/top.png");
                    }
                    top.setImage(topImage);
                    InteractiveNode bottom = new InteractiveNode(style, false);
                    bottom.setId(3);
                    if (bottomImage == null) {
                        bottomImage = loadImage("/bottom.png");
                    }
                    bottom.setImage(bottomImage);
                    // Ids 5 and 6, together with this handler, route these buttons' events to the
                    // instructions and quit cases of handleEvent.
                    InteractiveNode instrButton = new InteractiveNode(style, false);
                    instrButton.setId(5);
                    if (fnInstrImage == null) {
                        fnInstrImage = loadImage("/fnInstr.png");
                    }
                    instrButton.setImage(fnInstrImage);
                    instrButton.setEventHandler(this);
                    InteractiveNode quitButton = new InteractiveNode(style, false);
                    quitButton.setId(6);
                    if (fnQuitImage == null) {
                        fnQuitImage = loadImage("/fnQuit.png");
                    }
                    quitButton.setImage(fnQuitImage);
                    quitButton.setEventHandler(this);
                    if (scrollImage == null) {
                        scrollImage = loadImage("/scroll.png");
                    }
                    if (scrollbarSprite == null) {
                        // The scroll sheet is cut into three frames in one row for the thumb. The
                        // instructions screen's scrollbar reuses the same sprite.
                        scrollbarSprite = createSprite(scrollImage, 3, 1);
                    }
                    TextStyle thumbStyle = new TextStyle();
                    thumbStyle.setSprite(scrollbarSprite);
                    ScrollbarImages scrollbarImages = new ScrollbarImages();
                    if (scrollbarImage == null) {
                        scrollbarImage = loadImage("/sScrollbar.png");
                    }
                    scrollbarImages.setImage(scrollbarImage);
                    scrollbarImages.setThumbStyle(thumbStyle);
                    // Id 8 ties this scrollbar's drag events to case 8, which scrolls the node
                    // with id 4 in the same parent. The initial Integer 0 value matters because
                    // case 8 unboxes it as the previous position, so it must be set before any
                    // drag.
                    Scrollbar scrollbar = new Scrollbar(scrollbarImages, canvas.getRootScreen().getView(), (short) 0);
                    scrollbar.setId(8);
                    scrollbar.setDraggable(true);
                    scrollbar.setEventHandler(this);
                    scrollbar.setValue(new Integer(0));
                    scrollbar.setFocusable(false);
                    // The list renderer gets the row background, the line image, the two-frame
                    // arrows sprite, mainFont and, through setSelectedFont, smallFont. These are
                    // why both fonts must be built in the constructor first.
                    LabelRenderer renderer = new LabelRenderer();
                    if (backImage == null) {
                        backImage = loadImage("/back.png");
                    }
                    if (lineImage == null) {
                        lineImage = loadImage("/line.png");
                    }
                    if (arrowsSprite == null) {
                        // The arrows image is not kept in a field; only the sprite is cached, so
                        // the image is loaded only while the sprite has never been built.
                        arrowsSprite = createSprite(loadImage("/arrows.png"), 2, 1);
                    }
                    renderer.setBackground(backImage);
                    renderer.setLine(lineImage);
                    renderer.setArrows(arrowsSprite);
                    renderer.setFont(mainFont);
                    renderer.setSelectedFont(smallFont);
                    // Id 4 and this handler are what cases 1, 4, 8 and 10 rely on. The list's type
                    // 0 event opens the play screen, its type 13 event sets scrollPending, and
                    // case 10 reads its selected index.
                    RectNode list = new RectNode(renderer, canvas.getRootScreen().getView());
                    list.setId(4);
                    list.setFocusable(true);
                    list.setEventHandler(this);
                    // Children are added before any bounds are set, and the bounds below are then
                    // assigned through menu.findById on those children.
                    menu.addChild(top);
                    menu.addChild(bottom);
                    menu.addChild(list);
                    menu.addChild(scrollbar);
                    menu.addChild(instrButton);
                    menu.addChild(quitButton);
                    // The instructions and quit buttons are both ordinary children and the
                    // screen's left and right buttons.
                    menu.setLeftButton(instrButton);
                    menu.setRightButton(quitButton);
                    menu.setBounds(new Rect(0, 0, GameCanvas.width, GameCanvas.height));
                    menu.findById(2).setBounds(new Rect(0, 0, topImage.getWidth(), topImage.getHeight()));
                    menu.findById(3).setBounds(new Rect(0, GameCanvas.height - bottomImage.getHeight(), bottomImage.getWidth(), bottomImage.getHeight()));
                    menu.findById(5).setBounds(new Rect(0, GameCanvas.height - fnInstrImage.getHeight(), fnInstrImage.getWidth(), fnInstrImage.getHeight()));
                    menu.findById(6).setBounds(new Rect(GameCanvas.width - fnQuitImage.getWidth(), GameCanvas.height - fnQuitImage.getHeight(),
                            fnQuitImage.getWidth(), fnQuitImage.getHeight()));
                    // The list takes the content area minus the scrollbar width and minus the top
                    // and bottom image heights. The scrollbar takes the same vertical span at the
                    // right screen edge. If the content area is the full 240 x 320 screen, with a
                    // 12 px scroll image, a 40 px top and a 30 px bottom, the list is (0, 40, 228,
                    // 250) and the scrollbar (228, 40, 12, 250).
                    int scrollWidth = scrollImage.getWidth();
                    Rect r = menu.getRenderer().getContentBounds(menu);
                    r.width -= scrollWidth;
                    r.y += topImage.getHeight();
                    r.height -= bottomImage.getHeight() + topImage.getHeight();
                    menu.findById(8).setBounds(new Rect(GameCanvas.width - scrollWidth, r.y, scrollWidth, r.height));
                    menu.findById(4).setBounds(r);
                    // Must follow setBounds on the list, since setupScrollList reads the list's
                    // width and height. The menu is pushed only after that, fully laid out.
                    setupScrollList(list, scrollbar);
                    canvas.pushScreen(menu);
                    return;
                }
                if (e.getType() == 18 && GameCanvas.isBusy()) {
                    return;
                }
                break;

            case 1:
                // The menu screen consumes a pending scroll flag on its next event of any type.
                if (scrollPending) {
                    scrollPending = false;
                    // The list and scrollbar are found by ids 4 and 8 on the screen that raised
                    // the event, so the menu must keep those ids.
                    RectNode list = (RectNode) ((Screen) e.getSource()).findById(4);
                    Scrollbar scrollbar = (Scrollbar) ((Screen) e.getSource()).findById(8);
                    // The offset is how far the list's first row sits above the list's top. With
                    // the list at y 40 and the first row at -60, the offset is 100 and the thumb
                    // goes to 100. A first row below the top gives a negative offset, which is
                    // clamped to 0.
                    int offset = list.getBounds().y - list.getFirstChild().getBounds().y;
                    scrollbar.setPosition(offset < 0 ? 0 : offset);
                    // The stored value changes together with the position, so the next drag in
                    // case 8 computes its delta from this offset rather than from an older one.
                    scrollbar.setValue(new Integer(offset < 0 ? 0 : offset));
                    // Invalidates the list's parent, the menu screen, after both the thumb and the
                    // stored value have moved.
                    list.getParent().invalidate();
                    return;
                }
                break;

            case 4:
                // Type 13 from the list only sets the flag; the scrollbar is synced later, in case
                // 1.
                if (e.getType() == 13) {
                    scrollPending = true;
                    return;
                }
                // Type 0 from the list builds and pushes the play screen. The selected index is
                // not read here; case 10 reads it from the menu list when the play screen raises
                // its own type 0 event.
                if (e.getType() == 0) {
                    // Playback screen for the selected sound
                    ColorLayer background = new ColorLayer();
                    background.setColor(-1);
                    Screen playScreen = new Screen(background, canvas.getRootScreen().getView());
                    // The play screen covers the whole canvas and gets id 10, so its events arrive
                    // at case 10.
                    playScreen.setBounds(new Rect(0, 0, GameCanvas.width, GameCanvas.height));
                    playScreen.setId(10);
                    playScreen.setUpdateHandler(this);
                    playScreen.setEventHandler(this);
                    TextStyle style = new TextStyle();
                    style.setForeground(-1);
                    style.setBackground(-1);
                    // The slider gets id 11, which buildLevel and case 10 use to find it and cast
                    // it back to SlidingSprite.
                    SlidingSprite slider = new SlidingSprite(style);
                    slider.setId(11);
                    if (assImage == null) {
                        assImage = loadImage("/ass.png");
                    }
                    slider.setImage(assImage);
                    // When ass.png has loaded, the slider starts just off the left edge (x =
                    // -width) and is centred vertically, so an 80 x 60 image on a 320 px screen
                    // gives (-80, 130). When the image is missing, no bounds are set here.
                    if (slider.getImage() != null) {
                        int width = ((Image) slider.getImage()).getWidth();
                        int height = ((Image) slider.getImage()).getHeight();
                        slider.setBounds(new Rect(-width, (GameCanvas.height - height) / 2, width, height));
                    }
                    // The cloud group (id 12) shares the screen's background layer object. It
                    // takes its view from the current top screen, which is still the menu at this
                    // point because the play screen is pushed only further down.
                    AnimatedSpriteGroup clouds = new AnimatedSpriteGroup(background, canvas.getTopScreen().getView());
                    clouds.setId(12);
                    clouds.setBounds(new Rect(0, 0, GameCanvas.width, GameCanvas.height));
                    if (cloudSprite1 == null) {
                        cloudSprite1 = createSprite(loadImage("/cloud1.png"), 4, 1);
                    }
                    if (cloudSprite2 == null) {
                        cloudSprite2 = createSprite(loadImage("/cloud2.png"), 4, 1);
                    }
                    if (cloudSprite3 == null) {
                        cloudSprite3 = createSprite(loadImage("/cloud3.png"), 4, 1);
                    }
                    if (cloudSprite4 == null) {
                        cloudSprite4 = createSprite(loadImage("/cloud4.png"), 4, 1);
                    }
                    if (cloudSprite5 == null) {
                        cloudSprite5 = createSprite(loadImage("/cloud5.png"), 4, 1);
                    }
                    // All five cloud sprites are handed over in order, although buildLevel reads
                    // only the first two heights. A sprite whose sheet failed to load is passed as
                    // null.
                    clouds.setFrames(new Sprite[]{cloudSprite1, cloudSprite2, cloudSprite3, cloudSprite4, cloudSprite5});
                    playScreen.addChild(slider);
                    playScreen.addChild(clouds);
                    canvas.pushScreen(playScreen);
                    ((SlidingSprite) canvas.getTopScreen().findById(11)).startScroll();
                    return;
                }
                break;

            case 5:
                if (e.getType() == 0) {
                    // Instructions screen
                    String instructionsText = resources.getHashedString(39);
                    ColorLayer background = new ColorLayer();
                    background.setColor(0xACFCFF);
                    Screen instructions = new Screen(background, canvas.getRootScreen().getView());
                    instructions.setId(39);
                    instructions.setEventHandler(this);
                    instructions.setUpdateHandler(this);
                    TextStyle style = new TextStyle();
                    InteractiveNode top = new InteractiveNode(style, false);
                    top.setId(2);
                    if (topImage == null) {
                        topImage = loadImage("/top.png");
                    }
                    top.setImage(topImage);
                    InteractiveNode bottom = new InteractiveNode(style, false);
                    bottom.setId(3);
                    if (bottomImage == null) {
                        bottomImage = loadImage("/bottom.png");
                    }
                    bottom.setImage(bottomImage);
                    InteractiveNode backButton = new InteractiveNode(style, false);
                    // The back button's id 7 makes case 7 pop this screen.
                    backButton.setId(7);
                    if (fnBackImage == null) {
                        fnBackImage = loadImage("/fnBack.png");
                    }
                    backButton.setImage(fnBackImage);
                    backButton.setEventHandler(this);
                    if (scrollImage == null) {
                        scrollImage = loadImage("/scroll.png");
                    }
                    if (scrollbarSprite == null) {
                        scrollbarSprite = createSprite(scrollImage, 3, 1);
                    }
                    TextStyle thumbStyle = new TextStyle();
                    thumbStyle.setSprite(scrollbarSprite);
                    ScrollbarImages scrollbarImages = new ScrollbarImages();
                    if (scrollbarImage == null) {
                        scrollbarImage = loadImage("/sScrollbar.png");
                    }
                    scrollbarImages.setImage(scrollbarImage);
                    scrollbarImages.setThumbStyle(thumbStyle);
                    Scrollbar scrollbar = new Scrollbar(scrollbarImages, canvas.getRootScreen().getView(), (short) 0);
                    // Ids 303 and 301 pair this scrollbar with the text node, as 8 and 4 do on the
                    // menu; case 303 scrolls id 301 by the drag delta.
                    scrollbar.setId(303);
                    scrollbar.setDraggable(true);
                    scrollbar.setEventHandler(this);
                    scrollbar.setValue(new Integer(0));
                    scrollbar.setFocusable(false);
                    FillLayer textBackground = new FillLayer();
                    textBackground.setColor(0xACFCFF);
                    RectNode textList = new RectNode(textBackground, canvas.getRootScreen().getView());
                    textList.setId(301);
                    textList.setEventHandler(this);
                    textList.setFocusable(false);
                    // Minimum and position are set now. The maximum waits until the text has been
                    // added and its extent is known.
                    scrollbar.setMinimum(0);
                    scrollbar.setPosition(0);
                    instructions.addChild(top);
                    instructions.addChild(bottom);
                    instructions.addChild(textList);
                    instructions.addChild(scrollbar);
                    instructions.addChild(backButton);
                    instructions.setRightButton(backButton);
                    instructions.setBounds(new Rect(0, 0, GameCanvas.width, GameCanvas.height));
                    instructions.findById(2).setBounds(new Rect(0, 0, topImage.getWidth(), topImage.getHeight()));
                    instructions.findById(3).setBounds(new Rect(0, GameCanvas.height - bottomImage.getHeight(), bottomImage.getWidth(), bottomImage.getHeight()));
                    instructions.findById(7).setBounds(new Rect(GameCanvas.width - fnQuitImage.getWidth(), GameCanvas.height - fnQuitImage.getHeight(),
                            fnQuitImage.getWidth(), fnQuitImage.getHeight()));
                    int scrollWidth = scrollImage.getWidth();
                    Rect textBounds = instructions.getRenderer().getContentBounds(instructions);
                    // The text area is inset 10 px from the left and narrowed by the scroll width
                    // plus 20, leaving 10 px on each side of the text. With a 240 px content width
                    // and a 12 px scroll image, the text node is at x 10 and 208 px wide.
                    textBounds.x += 10;
                    textBounds.width -= scrollWidth + 20;
                    textBounds.y += topImage.getHeight();
                    textBounds.height -= bottomImage.getHeight() + topImage.getHeight();
                    instructions.findById(303).setBounds(new Rect(GameCanvas.width - scrollWidth, textBounds.y, scrollWidth, textBounds.height));
                    instructions.findById(301).setBounds(textBounds);
                    TextPanel panel = new TextPanel();
                    // addText fills textList with child nodes using the node's current width, so
                    // the bounds must be set first. The range below reads the first and last of
                    // those children.
                    panel.addText(textList, instructionsText, textList.getBounds().width, 302);
                    // Scroll range is -1 when the whole text fits
                    int range = textList.getLastChild().getBounds().getBottom() - textList.getFirstChild().getBounds().y - textList.getBounds().height;
                    // For example, text children spanning 600 px in a 250 px node give a range of
                    // 350. Text that spans 250 px or less gives -1 and hides the scrollbar.
                    if (range <= 0) {
                        range = -1;
                    }
                    scrollbar.setMaximum(range);
                    scrollbar.setVisible(range != -1);
                    scrollbar.refresh();
                    canvas.pushScreen(instructions);
                    return;
                }
                break;

            case 6:
                if (e.getType() == 0) {
                    // Quit confirmation dialog
                    String quitText = resources.getHashedString(30);
                    ColorLayer background = new ColorLayer();
                    background.setColor(0xACFCFF);
                    if (dialogImage == null) {
                        dialogImage = loadImage("/sDialog.png");
                    }
                    if (dialogSprite == null) {
                        // The dialog sheet is cut into a 3 x 3 grid and set as the background
                        // layer's sprite. The screen renderer's content bounds then give the area
                        // the text and buttons are placed in.
                        dialogSprite = createSprite(dialogImage, 3, 3);
                    }
                    background.setSprite(dialogSprite);
                    Screen dialog = new Screen(background, canvas.getRootScreen().getView());
                    dialog.setId(30);
                    dialog.setEventHandler(this);
                    FillLayer textBackground = new FillLayer();
                    textBackground.setColor(0xACFCFF);
                    // Text node id 21 gets no event handler, so it raises nothing to handleEvent.
                    RectNode textList = new RectNode(textBackground, canvas.getRootScreen().getView(), false);
                    textList.setId(21);
                    FrameRenderer buttonRenderer = new FrameRenderer();
                    // Both buttons share one FrameRenderer and use two-frame sprites. Ids 23 and
                    // 24 send their type 0 events to the yes and no cases.
                    InteractiveNode yesButton = new InteractiveNode(buttonRenderer, true);
                    yesButton.setId(23);
                    if (yesImage == null) {
                        yesImage = loadImage("/yes.png");
                    }
                    if (yesSprite == null) {
                        yesSprite = createSprite(yesImage, 2, 1);
                    }
                    yesButton.setSprite(yesSprite);
                    yesButton.setEventHandler(this);
                    InteractiveNode noButton = new InteractiveNode(buttonRenderer, true);
                    noButton.setId(24);
                    if (noImage == null) {
                        noImage = loadImage("/no.png");
                    }
                    if (noSprite == null) {
                        noSprite = createSprite(noImage, 2, 1);
                    }
                    noButton.setSprite(noSprite);
                    noButton.setEventHandler(this);
                    dialog.addChild(textList);
                    dialog.addChild(yesButton);
                    dialog.addChild(noButton);
                    // First pass: the dialog is as tall as the screen and inset 5 px on each side.
                    // This gives a provisional layout in which the text area fills the content
                    // above one button row, with 5 px between text and buttons.
                    dialog.setBounds(new Rect(5, 0, GameCanvas.width - 10, GameCanvas.height));
                    Rect content = dialog.getRenderer().getContentBounds(dialog);
                    SceneNode textNode = dialog.findById(21);
                    SceneNode yesNode = dialog.findById(23);
                    SceneNode noNode = dialog.findById(24);
                    textNode.setBounds(new Rect(content.x, content.y, content.width, content.height - yesImage.getHeight() - 5));
                    // The yes button sits 5 px inside the content's left edge. Its width is one
                    // sprite frame and its height the full image height, which equals the frame
                    // height for a one-row sheet.
                    yesNode.setBounds(new Rect(content.x + 5, textNode.getBounds().getBottom() + 5, yesSprite.getWidth(), yesImage.getHeight()));
                    // The no button's x is an absolute screen position 5 px inside the dialog's
                    // right edge. With a 240 px screen, dialog x 5 and a 40 px frame: 240 - 5 - 40
                    // - 5 = 190.
                    noNode.setBounds(new Rect(GameCanvas.width - dialog.getBounds().x - noSprite.getWidth() - 5, textNode.getBounds().getBottom() + 5,
                            noSprite.getWidth(), noImage.getHeight()));
                    TextPanel panel = new TextPanel();
                    // The text is added only after the provisional layout, because addText is
                    // given the text node's width from that layout.
                    panel.addText(textList, quitText, textList.getBounds().width, 22);
                    // Shrink the dialog to its text and center it vertically
                    Rect dialogBounds = dialog.getBounds();
                    // Second pass: the text node's height is cut to the span of its children. The
                    // dialog height becomes text height + 5 + button height + frame padding, where
                    // padding is the part of the full-height dialog outside its content area.
                    Rect fittedContent = dialog.getRenderer().getContentBounds(dialog);
                    RectNode fittedText = (RectNode) dialog.findById(21);
                    SceneNode fittedYes = dialog.findById(23);
                    SceneNode fittedNo = dialog.findById(24);
                    fittedText.setBounds(new Rect(fittedContent.x, fittedContent.y, fittedContent.width, fittedText.getLastChild().getBounds().getBottom() - fittedText.getFirstChild().getBounds().y));
                    int padding = dialog.getBounds().height - fittedContent.height;
                    int dialogHeight = fittedText.getBounds().height + 5 + fittedYes.getBounds().height + padding;
                    // For example, text of 60 px, a 30 px button and 20 px of padding give a
                    // dialog height of 115, and on a 320 px screen the dialog starts at (320 -
                    // 115) / 2 = 102.
                    dialog.setBounds(new Rect(dialogBounds.x, (GameCanvas.height - dialogHeight) / 2, dialogBounds.width, dialogHeight));
                    // The text node still has the content top from the full-height layout, so it
                    // is moved down by the same centring offset, and scrollBy with that amount
                    // moves its children along with it. The buttons are then placed 5 px below the
                    // moved text, both at the same y.
                    fittedText.getBounds().y += (GameCanvas.height - dialogHeight) / 2;
                    fittedText.scrollBy((GameCanvas.height - dialogHeight) / 2);
                    fittedYes.getBounds().y = fittedText.getBounds().getBottom() + 5;
                    fittedNo.getBounds().y = fittedYes.getBounds().y;
                    canvas.pushScreen(dialog);
                    return;
                }
                break;

            case 7:
                if (e.getType() == 0) {
                    // Pops whatever screen is on top. Id 7 is set only on the instructions
                    // screen's back button.
                    canvas.popScreen();
                    return;
                }
                break;

            case 8:
                // Only a type 22 event while the scrollbar is active moves the list.
                if (e.getType() == 22 && e.getSource().isActive()) {
                    // Scrolls by the previous position minus the new one, so a drag from 40 to 70
                    // calls scrollBy(-30). That keeps the list's offset (list top minus first row
                    // top) equal to the thumb position, the same rule case 1 uses to place the
                    // thumb.
                    int previous = (Integer) e.getSource().getValue();
                    int position = ((Scrollbar) e.getSource()).getPosition();
                    ((RectNode) e.getSource().getParent().findById(4)).scrollBy(previous - position);
                    // Stores the new position as the baseline for the next drag.
                    e.getSource().setValue(new Integer(position));
                    e.getSource().getParent().invalidate();
                    return;
                }
                break;

            case 10:
                {
                    // Events from the play screen. The two type checks below are independent ifs,
                    // and both end at the break.
                    NodeGroup playScreen = (Screen) e.getSource();
                    // On type 7, the menu at stack index 1 and the play screen are invalidated.
                    // Once the slider reports finished, the play screen pops itself, returning to
                    // the menu.
                    if (e.getType() == 7) {
                        canvas.getScreen(1).invalidate();
                        playScreen.invalidate();
                        if (((SlidingSprite) playScreen.findById(11)).isFinished()) {
                            canvas.popScreen();
                        }
                    }
                    if (e.getType() == 0) {
                        // The selection is read from the menu list (id 4 on screen 1), so the menu
                        // must still be at stack index 1 beneath the play screen.
                        NodeGroup list = (RectNode) canvas.getScreen(1).findById(4);
                        // soundPaths holds 26 paths in the same order as items, so index 0 plays
                        // "/f01.mmf" and index 25 plays "/f26.wav".
                        String soundPath = soundPaths[list.getSelectedIndex()];
                        try {
                            // Playback is attempted only where AudioClip reports support, and any
                            // Throwable from creating or playing the clip is swallowed. A missing
                            // or unplayable file therefore leaves the screen running, and the
                            // clouds are still spawned.
                            if (AudioClip.isSupported()) {
                                AudioClip clip = new AudioClip(1, soundPath);
                                clip.play(1, 5);
                            }
                        } catch (Throwable t) {}
                        // The same selected index picks the level, so the cloud batch matches the
                        // sound just started.
                        buildLevel((AnimatedSpriteGroup) playScreen.findById(12), list.getSelectedIndex());
                    }
                    break;
                }

            case 23:
                if (e.getType() == 0) {
                    // The yes button acts only when the top screen is the quit dialog (id 30),
                    // where it calls the static quit(). With any other top screen it does nothing
                    // but still returns.
                    switch (canvas.getTopScreen().getId()) {
                        case 30:
                            FartMachine.quit();
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;

            case 24:
                if (e.getType() == 0) {
                    // The no button pops the dialog, returning to the menu, only while the dialog
                    // is on top.
                    switch (canvas.getTopScreen().getId()) {
                        case 30:
                            canvas.popScreen();
                            break;
                        default:
                            break;
                    }
                    return;
                }
                break;

            case 39:
                // Runs on each type 7 event from the instructions screen (id 39), whereas the menu
                // syncs only after its list has set scrollPending.
                if (e.getType() == 7) {
                    RectNode textList = (RectNode) ((Screen) e.getSource()).findById(301);
                    Scrollbar scrollbar = (Scrollbar) ((Screen) e.getSource()).findById(303);
                    // The thumb and the stored value are both moved to the text's real offset.
                    // The next drag in case 303 scrolls by the difference from that stored value.
                    // Same offset rule as the menu: content top relative to the node top, clamped
                    // at 0.
                    int pos = textList.getBounds().y - textList.getFirstChild().getBounds().y;
                    scrollbar.setPosition(pos < 0 ? 0 : pos);
                    scrollbar.setValue(new Integer(pos < 0 ? 0 : pos));
                    textList.getParent().invalidate();
                    return;
                }
                break;

            case 303:
                // Same drag handling as case 8, but for text node 301. Its Integer value likewise
                // starts at 0 when the screen is built, so the first unboxing finds a value.
                if (e.getType() == 22 && e.getSource().isActive()) {
                    int previous = (Integer) e.getSource().getValue();
                    int position = ((Scrollbar) e.getSource()).getPosition();
                    ((RectNode) e.getSource().getParent().findById(301)).scrollBy(previous - position);
                    e.getSource().setValue(new Integer(position));
                    e.getSource().getParent().invalidate();
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Returns a value in 0..range-1. Java's % keeps the sign of the dividend, so -7 % 2 is -1 and
     * Math.abs makes it 1, while 7 % 2 is already 1. For range 20 the result is 0 to 19. range
     * must not be 0, or % throws ArithmeticException.
     */
    private static int randomInt(int range, boolean dummy) {
        return Math.abs(random.nextInt() % range);
    }
}
