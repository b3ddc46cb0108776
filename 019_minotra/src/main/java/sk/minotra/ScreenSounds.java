/*
 * Shows the sounds prompt: beforeShow loads its graphics and text, each update shrinks an opening
 * offset toward zero and, after a key release, doubles a slide-out offset until screen 1 is
 * activated. paint reads both offsets, so the table and text open from the centre and later slide
 * left.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

public class ScreenSounds implements IScreen {

    MainCanvas mainCanvas;

    /**
     * Creates a new instance of ScreenSounds
     */
    public ScreenSounds(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    public void beforeShow() {
        Resources.loadImages(new int[]{1, 2});
        Resources.loadSprites(new int[]{2, 0, 3, 4, 5, 45});
        Resources.loadGFonts(new int[]{0});

        resetShowAnimation();
        enableMusicChr = MainCanvas.texts.getString("ENABLE_SOUNDS").toCharArray();
    }

    public void resetShowAnimation() {
        // One and a half widths of sprite 0, so a 40-pixel sprite gives 20 * 3 = 60.
        TABLE_ANIMATION = ((Resources.resSprs[0].getWidth()) >> 1) * 3;
        iTableAnimation = TABLE_ANIMATION;
    }

    public void afterHide() {
        Resources.freeImages(new int[]{2});
    }

    public void trace(String str) {
        System.out.println(str);
    }
    
    private int iTableAnimation = 0;
    private int TABLE_ANIMATION;

    public void animateTable() {
        if (iTableAnimation != 0) {
            // Each frame removes a quarter (60, 45, 34, ...). Below 4 the shift yields 0, so the
            // extra decrement is what carries 3, 2, 1 down to 0.
            if (iTableAnimation < 4) {
                iTableAnimation--;
            }
            iTableAnimation -= iTableAnimation >> 2;
        }
    }

    private boolean hideScreen = false;
    private int iHide = 0;

    public void animateHide() {
        if (hideScreen) {
            // Starting from -1 the offset doubles and stays negative, so the content moves left.
            // With WIDTH 240 the limit 480 is passed at -512, after nine doublings.
            iHide <<= 1;
            if (Math.abs(iHide) > (MainCanvas.WIDTH << 1)) {
                mainCanvas.setActiveScreen(1, null);
            }
        }
    }

    public void update(long lastRunLenght) {
        animateTable();
        animateHide();
        ((Canvas) mainCanvas).repaint();
    }

    private void keyReleased_mainMenu(int key) {
        // Both keys start the slide-out, and only the left one changes the music first.
        if (Keys.isFKLeft(key)) {
            Common.changeMusic(Common.SND_MENU);
            hideScreen = true;
            iHide = -1;
        } else if (Keys.isFKRight(key)) {
            hideScreen = true;
            iHide = -1;
        }
    }

    public void keyPressed(int key) {
    }
    private char[] enableMusicChr;

    public void keyReleased(int key) {
        keyReleased_mainMenu(key);
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

        Common.paintMenuBackground(g);
        // The translate comes after the background, so only the table and text slide.
        if (hideScreen) {
            g.translate(iHide, 0);
        }

        Common.paintAnimatedMenuTable((MainCanvas.HEIGHT - Common.getTableH(0)) >> 1, 0, iTableAnimation, g);

        g.drawImage(Resources.resImgs[2], MainCanvas.WIDTH >> 1, ((MainCanvas.HEIGHT - Common.getTableH(0)) >> 1) - (Resources.resImgs[2].getHeight() >> 4) - iTableAnimation, Graphics.TOP | Graphics.HCENTER);
        Common.paintItemTable(Common.ITEM_X + iTableAnimation, (MainCanvas.HEIGHT - Resources.resGFonts[0].getHeight() * 2) >> 1, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), Resources.resGFonts[0].getHeight() * 2, true, g);


        // The clip is centred and 2 * (TABLE_ANIMATION - iTableAnimation) wide. It is empty at the
        // start and full at offset 0, which reveals the text from the middle.
        g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation), 0, (TABLE_ANIMATION - iTableAnimation) << 1, MainCanvas.HEIGHT);
        Resources.resGFonts[0].drawString(g, enableMusicChr, (MainCanvas.WIDTH >> 1) + iTableAnimation, MainCanvas.HEIGHT >> 1, 3);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

        Common.paintFNLeft(0, g);
        Common.paintFNRight(1, g);
    }

    public void pointerPressed(int x, int y) {
        // Touches count only once the opening has finished.
        if (iTableAnimation == 0) {
            Common.fnTouch(x, y);
        }
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
