/*
 * Lets the player choose one of three level packs. beforeShow loads resources, lays out a central
 * table, two arrows, a select button and a back button, and totals each pack's stars from the
 * canvas's per-level star counts. The chosen pack is kept in the canvas field selectedPack.
 * selectPrevPack and selectNextPack clamp that index to 0 to 2 and rebuild the label arrays that
 * paint draws, and arrowVisibility hides the arrow that would lead past either end. Keys or a tap
 * on the table open screen 8, the back button returns to screen 3, and afterHide frees the loaded
 * resources.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.graphics.Rendering2D;
import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;
import sk.minotra.util.Tools;

public class ScreenSelectPack implements IScreen
{
    MainCanvas mc;
    int mode;
    long modeDelay;

    /**
     * Indices into rectItems; paint's background loop tests 0, 1 and 4 as plain numbers, so those
     * tests must stay in step with these values.
     */
    private static final int ITEM_LEFT_ARROW = 0;
    private static final int ITEM_RIGHT_ARROW = 1;
    private static final int ITEM_TABLE = 2;
    private static final int ITEM_BACK = 3;
    private static final int ITEM_SELECT = 4;
    private static final int TOTAL_ITEMS = 5;

    Rectangle[] rectItems = new Rectangle[TOTAL_ITEMS];

    /**
     * Which arrows are shown; arrowVisibility recomputes these at the start of every paint.
     */
    private boolean arrowLeft = false;
    private boolean arrowRight = false;

    /**
     * Label text for the current pack, rebuilt whenever selectedPack changes; starsCharArr holds
     * the pack's star total followed by /60.
     */
    char[] packCharArr;
    char[] starsCharArr;

    /**
     * Index of the rectangle under the last pointer press, or -1. It picks the pressed skin in
     * paint, and pointerReleased acts only when the release hits this same rectangle.
     */
    private int holdingItemIndex = -1;

    public ScreenSelectPack(MainCanvas _canvas)
    {
        mc = _canvas;
    }

    public void beforeShow()
    {
        Resources.loadImages(new int[]{40, 8, 37, 15, 25});
        Resources.loadSprites(new int[]{21, 11});

        Resources.loadText(0);

        // Square table of side mainTableSize centred on the screen; e.g. a 240x320 screen with a
        // side of 160 gives (40, 80).
        rectItems[ITEM_TABLE] = new Rectangle((MainCanvas.WIDTH - MainCanvas.mainTableSize) >> 1, (MainCanvas.HEIGHT - MainCanvas.mainTableSize) >> 1, MainCanvas.mainTableSize, MainCanvas.mainTableSize);
        // The left arrow ends mainUIOffset before the table's left edge, and the right arrow is
        // centred on a point emptySpaceOnSides4 past the table's right edge. Both are vertically
        // centred on the screen.
        rectItems[ITEM_LEFT_ARROW] = new Rectangle(rectItems[ITEM_TABLE].x - MainCanvas.mainUIOffset - MainCanvas.arrowBackgroundSize, (MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize) >> 1, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
        rectItems[ITEM_RIGHT_ARROW] = new Rectangle(rectItems[ITEM_TABLE].getRight() + MainCanvas.emptySpaceOnSides4 - (MainCanvas.arrowBackgroundSize >> 1), (MainCanvas.HEIGHT - MainCanvas.arrowBackgroundSize) >> 1, MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);

        // Select sits bottom-left; back sits bottom-right and is one and a half times as wide as
        // image 8.
        rectItems[ITEM_SELECT] = new Rectangle(MainCanvas.mainUIOffset, (MainCanvas.HEIGHT - (MainCanvas.mainUIOffset + MainCanvas.arrowBackgroundSize)), MainCanvas.arrowBackgroundSize, MainCanvas.arrowBackgroundSize);
        rectItems[ITEM_BACK] = new Rectangle(MainCanvas.WIDTH - (MainCanvas.mainUIOffset + ((Resources.resImgsW[8] * 3) / 2)), MainCanvas.HEIGHT - (MainCanvas.mainUIOffset + MainCanvas.arrowBackgroundSize), ((Resources
                .resImgsW[8] * 3) / 2), MainCanvas.arrowBackgroundSize);
        // Totals are cleared before summing because packStars is a canvas field and would
        // otherwise keep the sums from an earlier visit.
        mc.packStars[0] = 0;
        mc.packStars[1] = 0;
        mc.packStars[2] = 0;
        // Sum the stars of each pack of 20 levels
        for (int i = 0 ; i < 60 ; i++ ){
            // Levels 0-19 feed pack 0, 20-39 pack 1 and 40-59 pack 2; e.g. level 25 with 2 stars
            // adds 2 to packStars[1].
            if (i < 20){
                mc.packStars[0] += mc.starsForLevel[i];
            } else {
                if (i >= 20 && i < 40){
                    mc.packStars[1] += mc.starsForLevel[i];
                } else {
                    if (i >= 40){
                        mc.packStars[2] += mc.starsForLevel[i];
                    }
                }
            }
        }
        // Every visit starts at the first pack, and the labels are built to match it.
        mc.selectedPack = 0;
        packCharArr = ("" + (mc.selectedPack + 1)).toCharArray();
        starsCharArr = (mc.packStars[mc.selectedPack] + "/60").toCharArray();
    }

    public void afterHide()
    {
        Resources.freeImages(new int[]{40, 8, 37, 15, 25});
        Resources.freeSprites(new int[]{21, 11});
    }

    public void update(long lastRunLenght)
    {
        repaint();
    }

    public void paint(Graphics g)
    {
        Tools.setFullClip(g);

        // Runs before drawing so the arrow flags match the current pack.
        arrowVisibility();

        // BG
        g.drawImage(Resources.resImgs[40], 0, 0, Graphics.TOP | Graphics.LEFT);

        // Button backgrounds; hidden arrows get none
        for (int i = 0 ; i < rectItems.length ; i++){
            // In touch mode the select button gets no background, and an arrow's background is
            // skipped while that arrow is hidden.
            if (!(MainCanvas.touchActivated && (i == 4))){
                if (holdingItemIndex == i) {
                    if ((i != 0 || arrowLeft) && (i != 1 || arrowRight)) {
                        Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[14], rectItems[i]);
                    }
                } else {
                    if ((i != 0 || arrowLeft) && (i != 1 || arrowRight)) {
                        Rendering2D.paintImageFromSkin3HV(g, Resources.resSprs[12], rectItems[i]);
                    }
                }
            }
        }

        if (arrowLeft){
            Resources.resSprs[11].setFrame(0);
            Resources.resSprs[11].setPosition(rectItems[ITEM_LEFT_ARROW].getCenterX() - (Resources.resSprs[11].getWidth() >> 1),
                    rectItems[ITEM_LEFT_ARROW].getCenterY() - (Resources.resSprs[11].getHeight() >> 1));
            Resources.resSprs[11].paint(g);
        }

        if (arrowRight){
            Resources.resSprs[11].setFrame(1);
            Resources.resSprs[11].setPosition(rectItems[ITEM_RIGHT_ARROW].getCenterX() - (Resources.resSprs[11].getWidth() >> 1),
                    rectItems[ITEM_RIGHT_ARROW].getCenterY() - (Resources.resSprs[11].getHeight() >> 1));
            Resources.resSprs[11].paint(g);
        }

        // Select and back buttons ...
        if (!MainCanvas.touchActivated){
            // The select icon is drawn only when touch is off, matching the skipped background.
            g.drawImage(Resources.resImgs[15], rectItems[ITEM_SELECT].getCenterX() - (Resources.resImgsW[15] >> 1), rectItems[ITEM_SELECT].getCenterY() - (Resources.resImgsH[15] >> 1), Graphics.TOP | Graphics.LEFT);
        }

        g.drawImage(Resources.resImgs[8], rectItems[ITEM_BACK].getCenterX() - (Resources.resImgsW[8] >> 1), rectItems[ITEM_BACK].getCenterY() - (Resources.resImgsH[8] >> 1), Graphics.TOP | Graphics.LEFT);

        // Pack title ...
        g.drawImage(Resources.resImgs[37], rectItems[ITEM_TABLE].getCenterX() - ((Resources.resImgsW[37] + Resources.resSprsW[21]) >> 1), rectItems[ITEM_TABLE].getCenterY() - (Resources.resImgsH[37] >> 1), 0);
        // Image 37 and the frame of sprite 21 for selectedPack are drawn side by side, with the
        // pair centred on the table's centre.
        Resources.resSprs[21].setFrame(mc.selectedPack);
        Resources.resSprs[21].setPosition(rectItems[ITEM_TABLE].getCenterX() - ((Resources.resImgsW[37] + Resources.resSprsW[21]) >> 1) + Resources.resImgsW[37], rectItems[ITEM_TABLE].getCenterY() - (Resources.resSprsH[21] >> 1));
        Resources.resSprs[21].paint(g);

        // Stars collected in the pack ...
        mc.mainFont.drawString(g, starsCharArr, ((MainCanvas.WIDTH2) - ((mc.mainFont.stringWidth(starsCharArr) + Resources.resImgsW[25] + MainCanvas.mainUIOffset) >> 1)) + Resources.resImgsW[25] + MainCanvas.mainUIOffset, rectItems[ITEM_TABLE].getCenterY() + (Resources.resImgsH[37] >> 1) + MainCanvas.mainUIOffset + (Resources.resImgsH[25] >> 1) - (mc.mainFont.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
        g.drawImage(Resources.resImgs[25], ((MainCanvas.WIDTH2) - ((mc.mainFont.stringWidth(starsCharArr) + Resources.resImgsW[25] + MainCanvas.mainUIOffset) >> 1)) + Resources.resImgsW[25] + MainCanvas.mainUIOffset - (MainCanvas.mainUIOffset) - Resources.resImgsW[25], rectItems[ITEM_TABLE].getCenterY() + (Resources.resImgsH[37] >> 1) + MainCanvas.mainUIOffset, 0);
    }

    public void repaint()
    {
        mc.repaint();
    }

    public void arrowVisibility(){
        // Pack 0 hides the left arrow, pack 2 hides the right, and any other pack shows both.
        if (mc.selectedPack == 0){
            arrowLeft = false;
            arrowRight = true;
        } else {
            if (mc.selectedPack == 2){
                arrowLeft = true;
                arrowRight = false;
            } else {
                arrowLeft = true;
                arrowRight = true;
            }
        }
    }

    public void keyPressed(int keyCode)
    {
    }
    /**
     * An else-if chain, so a key that matches several tests triggers only the first. The left soft
     * key and action 5 both open screen 8, and the right soft key goes to screen 3.
     */
    public void keyReleased(int keyCode)
    {
        if (Keys.isActionGeneratedByKey(3, keyCode)) {
            selectPrevPack();
        } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
            selectNextPack();
        } else if (Keys.isFKRight(keyCode)) {
            mc.setActiveScreen(3, null);
        } else if ((Keys.isFKLeft(keyCode)) || (Keys.isActionGeneratedByKey(5, keyCode))) {
            mc.setActiveScreen(8, null);
        }
    }

    public void pointerPressed(int x, int y)
    {
        // There is no break, so the last matching rectangle becomes the held one.
        for (int i = 0; i < rectItems.length; i++) {
            if (rectItems[i].contains(x, y)) {
                holdingItemIndex = i;
            }
        }
    }

    public void pointerDragged(int x, int y)
    {
        // Do nothing ...
    }

    boolean allMissed = true;

    public void pointerReleased(int x, int y)
    {

        allMissed = true;
        // Only the first rectangle containing the release point counts, and it must be the pressed
        // one.
        for (int i = 0; i < rectItems.length; i++) {
            if (rectItems[i].contains(x, y)) {
                if (holdingItemIndex == i) {
                    allMissed = false;
                }
                break;
            }
        }
        holdingItemIndex = -1;
        if (allMissed) {
            tr("all missed");
            return;
        }

        // These are separate ifs, so every matching rectangle acts. Hidden arrows still respond to
        // taps, and the clamps in selectPrevPack and selectNextPack keep the index in range.
        if (rectItems[ITEM_LEFT_ARROW].contains(x, y)) {
            selectPrevPack();
        }
        if (rectItems[ITEM_RIGHT_ARROW].contains(x, y)) {
            selectNextPack();
        }
        if (rectItems[ITEM_TABLE].contains(x, y)) {
            mc.setActiveScreen(8, null);
        }
        if (rectItems[ITEM_BACK].contains(x, y)) {
            mc.setActiveScreen(3, null);
        }
    }

    public void selectNextPack()
    {
        mc.selectedPack++;
        // Clamps rather than wraps, e.g. 2 + 1 = 3 stays 2; the labels are rebuilt even when the
        // index does not change.
        if (mc.selectedPack > 2) {
            mc.selectedPack = 2;
        }
        // Displayed pack numbers start at 1, so index 0 shows as 1.
        packCharArr = ("" + (mc.selectedPack + 1)).toCharArray();
        starsCharArr = (mc.packStars[mc.selectedPack] + "/60").toCharArray();
    }

    public void selectPrevPack()
    {
        mc.selectedPack--;
        // Clamps at the first pack, e.g. 0 - 1 = -1 stays 0, which also keeps the packStars lookup
        // below in range.
        if (mc.selectedPack < 0) {
            mc.selectedPack = 0;
        }
        packCharArr = ("" + (mc.selectedPack + 1)).toCharArray();
        starsCharArr = (mc.packStars[mc.selectedPack] + "/60").toCharArray();
    }


    /**
     * Prints the message to standard output.
     */
    void tr(String s)
    {
        System.out.println(s);
    }
}
