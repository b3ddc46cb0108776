/*
 * Runs the game's menu screen and its sub-screens: the main menu, instructions, about, a
 * start-game choice and a quit confirmation, with actualSceen choosing which is shown. beforeShow
 * loads images, sprites and fonts, then computes the layout rectangles and wraps the texts, so it
 * must run before the first paint. paint always draws the main menu layer first and then, for a
 * sub-screen, covers it with a tiled pattern and the sub-screen's content. keyReleased is the
 * state machine for selection and sub-screen changes. The pointer handlers turn touches on the
 * layout rectangles into simulated key presses in Keys and then feed them to keyReleased.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * Screen shown by MainCanvas. Its layout rectangles and prepared texts are rebuilt in beforeShow,
 * and its selection and sub-screen state persist between shows.
 */
public class ScreenMenu implements IScreen
{

    /**
     * Owning canvas, cast to Canvas wherever a repaint or the real canvas size is needed.
     */
    private MainCanvas mainCanvas;

    /**
     * COMP_ID values index rectItems and are the values selectedCompId takes; the main menu cycles
     * through ids 0 to 3.
     */
    public static final int COMP_ID_PLAY = 0;

    public static final int COMP_ID_INSTRUCTIONS = 1;

    public static final int COMP_ID_SCORE = 2;

    public static final int COMP_ID_ABOUT = 3;

    private static final int COMP_ID_SETTINGS = 4;

    /**
     * The QUIT and SETTINGS ids name the bottom-right and bottom-left soft key touch areas, not
     * menu buttons.
     */
    private static final int COMP_ID_QUIT = 5;

    /**
     * Means nothing is highlighted; pointerPressed uses reaching this index in its scan as the
     * no-hit case.
     */
    public static final int COMP_ID_NONE = 6;

    /**
     * Sizes rectItems, so slot COMP_ID_NONE exists but calculatePositions never fills it.
     */
    private static final int TOTAL_COMP_IDS = 7;

    /**
     * Holds one of the SCREEN_* values; paint and update switch on the raw literals 0 to 4, which
     * must stay equal to these constants.
     */
    private int actualSceen;

    private static final int SCREEN_MAIN_MENU = 0;

    private static final int SCREEN_INSTRUCTIONS = 1;

    private static final int SCREEN_ABOUT = 2;

    private static final int SCREEN_START_GAME = 3;

    private static final int SCREEN_QUIT_GAME = 4;

    /**
     * Drawing positions of the menu buttons and touch areas of every item, filled by
     * calculatePositions and indexed by COMP_ID values.
     */
    private Rectangle[] rectItems;

    /**
     * Spans the canvas between the two soft key columns, using the canvas's real height rather
     * than MainCanvas.HEIGHT.
     */
    private Rectangle rectDialog;

    /**
     * Header button area near the top where paintTop writes a sub-screen's title.
     */
    private Rectangle rectTitle;

    /**
     * Central panel that paintCenterPanel tiles and paintAboutLogo centres on.
     */
    private Rectangle rectPanel;

    /**
     * rectPanel inset by one panel tile width on every side; instruction text is wrapped to its
     * width and drawn inside it.
     */
    private Rectangle rectText;

    /**
     * Highlighted item; picks active or inactive button images and is the item that keyReleased
     * moves from or activates.
     */
    private int selectedCompId;

    /**
     * Copied from selectedCompId after each change.
     */
    private int selectorCompId;

    private int interuption = 0;

    /**
     * Scroll flags read by paintArrows. They start as down-only because textOffsetY starts at 0,
     * the top of the text.
     */
    private boolean scrollUP = false;

    private boolean scrollDOWN = true;

    /**
     * Set by textMove and pointerDragged after the scroll offset was changed; update repaints
     * while it is true.
     */
    private boolean needRepaint = false;

    /**
     * Gate for keyReleased. The constructor sets it true, and pointerReleased sets it true again
     * before forwarding a simulated key.
     */
    private boolean activeButton;

    /**
     * Shared by every button label: each draw calls prepareText with the new string and width just
     * before drawText.
     */
    PreparedText menuItem;

    PreparedText title;

    PreparedText instruction;

    PreparedText versionOfGame;

    /**
     * Pixel offset into the wrapped instruction text, kept between 0 and the text height minus
     * rectText.height.
     */
    private int textOffsetY;

    /**
     * Starts on the main menu with nothing highlighted, so the first navigation key selects PLAY.
     * It also zeroes three static fields of MainCanvas.
     */
    public ScreenMenu (MainCanvas mainCanvas, int selectedItem)
    {
        actualSceen = SCREEN_MAIN_MENU;
        activeButton = true;
        rectItems = new Rectangle[TOTAL_COMP_IDS];
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;
        MainCanvas.slcPack = 0;
        actualSceen = 0;
        this.mainCanvas = mainCanvas;
        selectedCompId = COMP_ID_NONE;
        selectorCompId = COMP_ID_NONE;
    }

    /**
     * Order matters: calculatePositions reads the sizes of images and sprites loaded here, and
     * prepareTxt wraps text to the widths of rectPanel and rectText that calculatePositions
     * builds.
     */
    public void beforeShow ()
    {
        Resources.loadImages(new int[] { 19, 13, 14, 18, 1 });
        Resources.loadSprites(new int[] { 9, 5, 8, 4, 2 });
        Resources.loadGFont(3);
        Resources.loadGFont(0);
        Resources.loadText(0);
        calculatePositions();
        prepareTxt();
    }

    /**
     * Releases the image and sprite sets that beforeShow loaded, using the same index lists.
     */
    public void afterHide ()
    {
        Resources.freeImages(new int[] { 19, 13, 14, 18, 1 });
        Resources.freeSprites(new int[] { 9, 5, 8, 4, 2 });
        Resources.freeGFont(3);
        Resources.loadGFont(0);
    }

    /**
     * Resets the scroll to the top. The version line is the application property MIDlet-Name in
     * upper case, a comma and MIDlet-Version, wrapped to the panel width. The instruction text is
     * text 1, a blank line, text 17 and a blank line, wrapped to rectText, with lines drawn 2
     * pixels closer together.
     */
    public void prepareTxt ()
    {
        textOffsetY = 0;
        menuItem = new PreparedText(Resources.resGFonts[3]);
        versionOfGame = new PreparedText(Resources.resGFonts[0]);

        versionOfGame.prepareText(((MIDlet)X.singleton).getAppProperty("MIDlet-Name").toUpperCase() + ", "
                + ((MIDlet)X.singleton).getAppProperty("MIDlet-Version"), rectPanel.width);
        instruction = new PreparedText(Resources.resGFonts[0]);

        String controls = Resources.resTexts[0].getHashedString(16);
        controls = Resources.resTexts[0].getHashedString(17);

        instruction.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + controls + "\n\n", rectText.width);
        instruction.setLineHeightCorrection(-2);
    }

    /**
     * Records whether sound was on when the interruption began.
     */
    boolean check = false;

    /**
     * Stops all playback while the application is interrupted.
     */
    public void beforeInteruption ()
    {
        check = MainCanvas.soundManager.IsSoundOn();
        MainCanvas.soundManager.Stop();
    }

    /**
     * Restarts the menu tune with -1 as the loop argument, the same value every Play call here
     * uses, and zeroes musicControler.
     */
    public void afterInteruption ()
    {
        System.out.println("hehe1");

        MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
        musicControler = 0;
        System.out.println("hehe2");
    }

    /**
     * Worked example with a 100x20 button image, a 240x320 canvas, a sprite 8 width of 30, panel
     * tiles 8 pixels wide and image 19 90 pixels tall. posX=70, rectPanel=(30,40,180,240) and
     * rectText=(38,48,164,224). The buttons sit at y=90, 115, 140 and 165. The QUIT area is
     * (195,300,45,20), and the SETTINGS area is (15,300,45,20).
     */
    private void calculatePositions ()
    {
        int itemHeight = Resources.resImgs[13].getHeight();
        int itemWidth = Resources.resImgs[13].getWidth();

        int fkWidth = Resources.resSprs[8].getWidth();

        int posX = (MainCanvas.WIDTH - itemWidth) / 2;
        int posY = (MainCanvas.HEIGHT >> 1) - (itemHeight << 1);

        rectDialog = new Rectangle(fkWidth, 0, MainCanvas.WIDTH - (fkWidth << 1), ((Canvas)mainCanvas).getHeight());

        rectPanel = new Rectangle(fkWidth, itemHeight * 2, MainCanvas.WIDTH - fkWidth * 2, MainCanvas.HEIGHT - itemHeight * 4);
        rectText = new Rectangle(fkWidth + Resources.resSprs[4].getWidth(), itemHeight * 2
                + Resources.resSprs[4].getWidth(), MainCanvas.WIDTH - fkWidth * 2
                - 2 * Resources.resSprs[4].getWidth(), MainCanvas.HEIGHT - itemHeight * 4
                - 2 * Resources.resSprs[4].getWidth());
        rectTitle = new Rectangle(posX, itemHeight / 2, itemWidth, itemHeight);
        // The first button starts right below image 19, which paintLogo draws at the top, and each
        // next button is one item height plus a quarter further down.
        posY = Resources.resImgs[19].getHeight();
        rectItems[COMP_ID_PLAY] = new Rectangle(posX, posY, itemWidth, itemHeight);
        posY = posY + itemHeight + itemHeight / 4;
        rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(posX, posY, itemWidth, itemHeight);
        posY = posY + itemHeight + itemHeight / 4;
        rectItems[COMP_ID_SCORE] = new Rectangle(posX, posY, itemWidth, itemHeight);
        posY = posY + itemHeight + itemHeight / 4;
        rectItems[COMP_ID_ABOUT] = new Rectangle(posX, posY, itemWidth, itemHeight);
        // The QUIT area is one and a half sprite 8 widths wide and ends exactly at the right edge
        // of the canvas, on the bottom itemHeight pixels.
        rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - Resources.resSprs[8].getWidth()
                - (Resources.resSprs[8].getWidth() >> 1), MainCanvas.HEIGHT - itemHeight,
                Resources.resSprs[8].getWidth() + (Resources.resSprs[8].getWidth() >> 1), itemHeight);
        // The SETTINGS area starts half a sprite 8 width from the left edge and is as wide as the
        // QUIT area. Here paintFK draws the left soft key on the quit screen.
        rectItems[COMP_ID_SETTINGS] = new Rectangle(Resources.resSprs[8].getWidth()
                - (Resources.resSprs[8].getWidth() >> 1), MainCanvas.HEIGHT - itemHeight,
                Resources.resSprs[8].getWidth() + (Resources.resSprs[8].getWidth() >> 1), itemHeight);
    }

    int cycle = 10;

    private int musicControler = 0;

    int lastValue;

    /**
     * Only the instructions sub-screen has per-frame work. textMove scrolls while an action key is
     * held, and a repaint is requested once needRepaint is set.
     */
    public void update (long lastRunLenght)
    {
        switch (actualSceen)
        {
            case 1 :
                textMove();
                if (needRepaint)
                {
                    ((Canvas)mainCanvas).repaint();
                }
        }
    }

    /**
     * The main menu layer is painted every frame. On a sub-screen, paintPatern covers it, so
     * paintTop is called again after the pattern to bring back the title. Case 4 draws no title,
     * and the soft keys are painted last so they stay on top.
     */
    public void paint (Graphics g)
    {
        g.setColor(0x646464);
        g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        paintTop(g);
        paintLogo(g);
        paintBottom(g);
        paintDialogItems(g);

        switch (actualSceen)
        {
            case 1 :
                paintPatern(g);
                paintTop(g);
                paintCenterPanel(g);
                paintInstrusctionTxt(g);
                paintArrows(g);
                break;
            case 2 :
                paintPatern(g);
                paintTop(g);
                paintCenterPanel(g);
                paintAboutLogo(g);
                break;
            case 3 :
                paintPatern(g);
                paintCenterPanel(g);
                paintTop(g);
                paintPlay(g);
                break;
            case 4 :
                paintPatern(g);
                paintCenterPanel(g);
                paintQuit(g);
                break;
        }
        paintFK(g);
    }

    /**
     * On the main menu this draws ornament sprite 9 at the origin. On a sub-screen it draws the
     * active button image at rectTitle with a centred label: text 22 for instructions, text 23 for
     * about, a fixed string for the start-game choice and text 2 for quit.
     */
    public void paintTop (Graphics g)
    {
        Image buttomActive;
        switch (actualSceen)
        {
            case 0 :
                Sprite ornament = Resources.resSprs[9];
                ornament.setPosition(0, 0);
                ornament.paint(g);
                break;
            case 1 :
                buttomActive = Resources.resImgs[13];
                g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.LEFT | Graphics.TOP);
                menuItem.prepareText(Resources.resTexts[0].getHashedString(22), rectTitle.width);
                menuItem.drawText(g, rectTitle, 0, Graphics.HCENTER | Graphics.VCENTER);

                break;
            case 2 :
                buttomActive = Resources.resImgs[13];
                g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.LEFT | Graphics.TOP);
                menuItem.prepareText(Resources.resTexts[0].getHashedString(23), rectTitle.width);
                menuItem.drawText(g, rectTitle, 0, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 3 :
                buttomActive = Resources.resImgs[13];
                g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.LEFT | Graphics.TOP);
                menuItem.prepareText("2048 MANIA!", rectTitle.width);
                menuItem.drawText(g, rectTitle, 0, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 4 :
                buttomActive = Resources.resImgs[13];
                g.drawImage(buttomActive, rectTitle.x, rectTitle.y, Graphics.LEFT | Graphics.TOP);
                menuItem.prepareText(Resources.resTexts[0].getHashedString(2), rectTitle.width);
                menuItem.drawText(g, rectTitle, 0, Graphics.HCENTER | Graphics.VCENTER);
                break;
        }
    }

    /**
     * Image 19 is centred horizontally at the top edge of the canvas; its height decides where the
     * first button starts.
     */
    public void paintLogo (Graphics g)
    {
        g.drawImage(Resources.resImgs[19], ((Canvas)mainCanvas).getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Reuses ornament sprite 9, flipped by TRANS_MIRROR_ROT180, against the bottom edge. The
     * transform stays on the sprite object that paintTop also paints.
     */
    public void paintBottom (Graphics g)
    {
        Sprite ornament = Resources.resSprs[9];
        ornament.setPosition(0, MainCanvas.HEIGHT);
        ornament.setTransform(Sprite.TRANS_MIRROR_ROT180);
        ornament.paint(g);
    }

    /**
     * Tiles image 18 from the origin across the whole canvas; tiles in the last row and column may
     * extend past the edge.
     */
    public void paintPatern (Graphics g)
    {
        Image patern = Resources.resImgs[18];
        for (int x = 0; x < MainCanvas.WIDTH; x += patern.getWidth())
        {
            for (int y = 0; y < MainCanvas.HEIGHT; y += patern.getHeight())
            {
                g.drawImage(patern, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Tiles sprite 4 over rectPanel, using frames 0, 2, 6 and 8 for the four corners and frame 4
     * for every other tile. xPos and yPos are the tile counts rounded up. For example, a 180x240
     * panel with 8-pixel tiles gives 180/8 = 22 remainder 4, so 23 columns, and exactly 30 rows.
     */
    public void paintCenterPanel (Graphics g)
    {
        Sprite panel = Resources.resSprs[4];
        int xPos = 0;
        int yPos = 0;
        if (rectPanel.width % panel.getWidth() == 0)
        {
            xPos = rectPanel.width / panel.getWidth();
        }
        else
        {
            xPos = (rectPanel.width / panel.getWidth()) + 1;
        }
        if (rectPanel.height % panel.getHeight() == 0)
        {
            yPos = rectPanel.height / panel.getHeight();
        }
        else
        {
            yPos = (rectPanel.height / panel.getHeight()) + 1;
        }
        int xPos2 = 0;
        int yPos2 = 0;
        System.out.println("xPos: " + xPos);
        System.out.println("yPos: " + yPos);

        // The loops step by tile size from the panel origin, so they run exactly xPos by yPos
        // times, and the last column and row get the corner frames.
        for (int x = rectPanel.x; x < rectPanel.x + rectPanel.width; x += panel.getWidth())
        {
            for (int y = rectPanel.y; y < rectPanel.y + rectPanel.height; y += panel.getHeight())
            {
                if (xPos2 == 0 && yPos2 == 0)
                {
                    panel.setFrame(0);
                }
                else if (xPos2 == xPos - 1 && yPos2 == 0)
                {
                    panel.setFrame(2);
                }
                else if (xPos2 == 0 && yPos2 == yPos - 1)
                {
                    panel.setFrame(6);
                }
                else if (xPos2 == xPos - 1 && yPos2 == yPos - 1)
                {
                    panel.setFrame(8);
                }
                else
                {
                    panel.setFrame(4);
                }
                panel.setPosition(x, y);
                panel.paint(g);
                yPos2++;
            }
            // The row counter restarts for each column, because the outer loop walks columns and
            // the inner loop walks rows.
            yPos2 = 0;
            xPos2++;
        }
        System.out.println("2. pokus xPos2: " + xPos2);
    }

    /**
     * Start-game choice: two buttons in the PLAY and INSTRUCTIONS slots, labelled CONTINUE and NEW
     * GAME. The highlight follows selectedCompId 0 or 1, matching the SCREEN_START_GAME branch of
     * keyReleased.
     */
    public void paintPlay (Graphics g)
    {
        Image buttomActive = Resources.resImgs[13];
        Image buttomInActive = Resources.resImgs[14];
        if (selectedCompId == COMP_ID_PLAY)
        {
            g.drawImage(buttomActive, rectItems[COMP_ID_PLAY].x, rectItems[COMP_ID_PLAY].y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttomInActive, rectItems[COMP_ID_PLAY].x, rectItems[COMP_ID_PLAY].y, Graphics.LEFT | Graphics.TOP);
        }
        if (selectedCompId == COMP_ID_INSTRUCTIONS)
        {
            g.drawImage(buttomActive, rectItems[COMP_ID_INSTRUCTIONS].x, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttomInActive, rectItems[COMP_ID_INSTRUCTIONS].x, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
        }
        menuItem.prepareText("CONTINUE", rectItems[COMP_ID_PLAY].width);
        menuItem.drawText(g, rectItems[COMP_ID_PLAY], 0, Graphics.HCENTER | Graphics.VCENTER);
        menuItem.prepareText("NEW GAME", rectItems[COMP_ID_INSTRUCTIONS].width);
        menuItem.drawText(g, rectItems[COMP_ID_INSTRUCTIONS], 0, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void paintInstrusctionTxt (Graphics g)
    {
        // Draws the wrapped instructions inside rectText, starting textOffsetY pixels into the
        // text.
        instruction.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Both flags set draws two arrows at the bottom centre: frame 1 on the left and frame 0 on the
     * right. On a 240-pixel canvas with 16-pixel arrows, they land at x=96 and x=128. A single
     * flag draws one centred arrow: frame 0 for up-only and frame 1 for down-only. With neither
     * flag set, nothing is drawn.
     */
    private void paintArrows (Graphics g)
    {
        Sprite arrow = Resources.resSprs[2];
        if (scrollDOWN && scrollUP)
        {
            arrow.setPosition(((Canvas)mainCanvas).getWidth() / 2 - arrow.getWidth() - arrow.getWidth() / 2, ((Canvas)mainCanvas).getHeight()
                    - arrow.getHeight());
            arrow.setFrame(1);
            arrow.paint(g);

            arrow.setPosition(((Canvas)mainCanvas).getWidth() / 2 + arrow.getWidth() - arrow.getWidth() / 2, ((Canvas)mainCanvas).getHeight()
                    - arrow.getHeight());
            arrow.setFrame(0);
            arrow.paint(g);
        }
        else if (!scrollDOWN && scrollUP)
        {

            arrow.setPosition(((Canvas)mainCanvas).getWidth() / 2 - arrow.getWidth() / 2, ((Canvas)mainCanvas).getHeight() - arrow.getHeight());
            arrow.setFrame(0);
            arrow.paint(g);
        }
        if (scrollDOWN && !scrollUP)
        {
            arrow.setPosition(((Canvas)mainCanvas).getWidth() / 2 - arrow.getWidth() / 2, ((Canvas)mainCanvas).getHeight() - arrow.getHeight());
            arrow.setFrame(1);
            arrow.paint(g);
        }
    }

    /**
     * Image 1 is centred in the panel, and the version line is bottom-aligned within the same
     * rectangle.
     */
    private void paintAboutLogo (Graphics g)
    {
        g.drawImage(Resources.resImgs[1], rectPanel.getCenterX(), rectPanel.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
        versionOfGame.drawText(g, rectPanel, 0, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * The quit confirmation reuses the INSTRUCTIONS button slot, drawing the active image with
     * text 2 as its label.
     */
    private void paintQuit (Graphics g)
    {
        Image buttomActive = Resources.resImgs[13];
        g.drawImage(buttomActive, rectItems[COMP_ID_INSTRUCTIONS].x, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
        menuItem.prepareText(Resources.resTexts[0].getHashedString(2), rectItems[COMP_ID_INSTRUCTIONS].width);
        menuItem.drawText(g, rectItems[COMP_ID_INSTRUCTIONS], 0, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws the right soft key, sprite 5 over background sprite 8, at the bottom-right. It uses
     * frame 0 on the main menu and frame 2 elsewhere. Only the quit screen adds a left soft key at
     * the bottom-left, matching keyReleased, where the left soft key quits only there.
     */
    private void paintFK (Graphics g)
    {
        Sprite fkBg = Resources.resSprs[8];
        Sprite fk = Resources.resSprs[5];
        fkBg.setPosition(((Canvas)mainCanvas).getWidth() - fkBg.getWidth(), MainCanvas.HEIGHT - fkBg.getHeight());
        fkBg.paint(g);
        System.out.println("actualSceen: " + actualSceen);
        if (actualSceen == 0)
        {
            fk.setFrame(0);
        }
        else
        {
            fk.setFrame(2);
        }
        fk.setPosition(((Canvas)mainCanvas).getWidth() - fkBg.getWidth(), MainCanvas.HEIGHT - fkBg.getHeight());
        fk.paint(g);
        if (actualSceen == 4)
        {
            fkBg.setPosition(0, MainCanvas.HEIGHT - fkBg.getHeight());
            fkBg.paint(g);
            fk.setFrame(0);
            fk.setPosition(0, MainCanvas.HEIGHT - fkBg.getHeight());
            fk.paint(g);
        }
    }

    /**
     * Draws the four main buttons, with the active image for the highlighted one. The SCORE slot
     * shows text 26 or text 27 depending on whether sound is on, because activating it toggles
     * sound in keyReleased. Every label is wrapped to the same item width that all buttons share.
     */
    private void paintDialogItems (Graphics g)
    {
        Image buttomActive = Resources.resImgs[13];
        Image buttomInActive = Resources.resImgs[14];
        if (selectedCompId == COMP_ID_PLAY)
        {
            g.drawImage(buttomActive, rectItems[COMP_ID_PLAY].x, rectItems[COMP_ID_PLAY].y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttomInActive, rectItems[COMP_ID_PLAY].x, rectItems[COMP_ID_PLAY].y, Graphics.LEFT | Graphics.TOP);
        }
        if (selectedCompId == COMP_ID_INSTRUCTIONS)
        {
            g.drawImage(buttomActive, rectItems[COMP_ID_INSTRUCTIONS].x, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttomInActive, rectItems[COMP_ID_INSTRUCTIONS].x, rectItems[COMP_ID_INSTRUCTIONS].y, Graphics.LEFT | Graphics.TOP);
        }
        if (selectedCompId == COMP_ID_SCORE)
        {
            g.drawImage(buttomActive, rectItems[COMP_ID_SCORE].x, rectItems[COMP_ID_SCORE].y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttomInActive, rectItems[COMP_ID_SCORE].x, rectItems[COMP_ID_SCORE].y, Graphics.LEFT | Graphics.TOP);
        }
        if (selectedCompId == COMP_ID_ABOUT)
        {
            g.drawImage(buttomActive, rectItems[COMP_ID_ABOUT].x, rectItems[COMP_ID_ABOUT].y, Graphics.LEFT | Graphics.TOP);
        }
        else
        {
            g.drawImage(buttomInActive, rectItems[COMP_ID_ABOUT].x, rectItems[COMP_ID_ABOUT].y, Graphics.LEFT | Graphics.TOP);
        }

        menuItem.prepareText(Resources.resTexts[0].getHashedString(21), rectItems[COMP_ID_INSTRUCTIONS].width);
        menuItem.drawText(g, rectItems[COMP_ID_PLAY], 0, Graphics.HCENTER | Graphics.VCENTER);
        menuItem.prepareText(Resources.resTexts[0].getHashedString(22), rectItems[COMP_ID_INSTRUCTIONS].width);
        menuItem.drawText(g, rectItems[COMP_ID_INSTRUCTIONS], 0, Graphics.HCENTER | Graphics.VCENTER);
        menuItem.prepareText(MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[0].getHashedString(26) : Resources.resTexts[0]
                .getHashedString(27), rectItems[COMP_ID_SCORE].width);
        menuItem.drawText(g, rectItems[COMP_ID_SCORE], 0, Graphics.HCENTER | Graphics.VCENTER);
        menuItem.prepareText(Resources.resTexts[0].getHashedString(23), rectItems[COMP_ID_ABOUT].width);
        menuItem.drawText(g, rectItems[COMP_ID_ABOUT], 0, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * All key handling happens on release; presses are not used by this screen.
     */
    public void keyPressed (int keyCode)
    {
    }

    private boolean releasedTouch = false;

    /**
     * The right soft key returns any sub-screen to the main menu, and from the main menu it opens
     * the quit confirmation. Leaving the start-game choice also highlights PLAY. Other keys move
     * or activate the selection for the current sub-screen. This method is also called by
     * pointerReleased with simulated codes.
     */
    public void keyReleased (int keyCode)
    {
        lastValue = keyCode;
        if (activeButton)
        {
            if (Keys.isFKRightCode(keyCode))
            {
                switch (actualSceen)
                {
                    case SCREEN_INSTRUCTIONS :
                        actualSceen = SCREEN_MAIN_MENU;
                        break;
                    case SCREEN_ABOUT :
                        actualSceen = SCREEN_MAIN_MENU;
                        break;
                    case SCREEN_START_GAME :
                        selectedCompId = COMP_ID_PLAY;
                        actualSceen = SCREEN_MAIN_MENU;
                        break;
                    case SCREEN_QUIT_GAME :
                        actualSceen = SCREEN_MAIN_MENU;
                        break;
                    case SCREEN_MAIN_MENU :
                        actualSceen = SCREEN_QUIT_GAME;
                }
            }
            else if (Keys.isFKLeftCode(keyCode))
            {
                // The left soft key is ignored on every sub-screen except the quit confirmation.
                if (actualSceen == SCREEN_QUIT_GAME)
                    X.quitApp();
            }
            else
            {
                // keys 1, 3, 7 and 9 do not change the selection
                if (keyCode != 49 && keyCode != 51 && keyCode != 57 && keyCode != 55)
                {
                    switch (actualSceen)
                    {
                        case SCREEN_MAIN_MENU :
                            // Action 1 steps to the previous item and action 2 to the next,
                            // wrapping between PLAY and ABOUT; action 5 activates. While
                            // selectedCompId is COMP_ID_NONE, its initial value and what
                            // pointerReleased leaves, any of these keys selects PLAY.
                            switch (selectedCompId)
                            {
                                case COMP_ID_PLAY :
                                    // Activating PLAY hands a new ScreenGame to
                                    // mainCanvas.changeLastActiveScreen and starts the game tune
                                    // only if sound is on.
                                    if (Keys.isActionGeneratedByKey(1, keyCode))
                                    {
                                        selectedCompId = COMP_ID_ABOUT;
                                    }
                                    else if (Keys.isActionGeneratedByKey(2, keyCode))
                                    {
                                        selectedCompId = COMP_ID_INSTRUCTIONS;
                                        System.out.println("a teraz este dalej");
                                    }
                                    else if (Keys.isActionGeneratedByKey(5, keyCode))
                                    {
                                        ScreenGame sg = new ScreenGame(mainCanvas, true);
                                        mainCanvas.changeLastActiveScreen(sg);
                                        if (MainCanvas.soundManager.IsSoundOn())
                                        {
                                            MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                                        }
                                    }
                                    break;
                                case COMP_ID_INSTRUCTIONS :
                                    if (Keys.isActionGeneratedByKey(1, keyCode))
                                    {
                                        selectedCompId = COMP_ID_PLAY;
                                    }
                                    else if (Keys.isActionGeneratedByKey(2, keyCode))
                                    {
                                        selectedCompId = COMP_ID_SCORE;
                                    }
                                    else if (Keys.isActionGeneratedByKey(5, keyCode))
                                    {
                                        releasedTouch = true;
                                        actualSceen = SCREEN_INSTRUCTIONS;
                                    }
                                    break;
                                case COMP_ID_SCORE :
                                    if (Keys.isActionGeneratedByKey(1, keyCode))
                                    {
                                        selectedCompId = COMP_ID_INSTRUCTIONS;
                                    }
                                    else if (Keys.isActionGeneratedByKey(2, keyCode))
                                    {
                                        selectedCompId = COMP_ID_ABOUT;
                                    }
                                    else if (Keys.isActionGeneratedByKey(5, keyCode))
                                    {
                                        releasedTouch = true;
                                        if (MainCanvas.soundManager.IsSoundOn())
                                        {
                                            MainCanvas.soundManager.SetSoundOn(false);
                                            Settings.musicOn = false;
                                            MainCanvas.soundManager.Stop();
                                        }
                                        else
                                        {
                                            MainCanvas.soundManager.SetSoundOn(true);
                                            Settings.musicOn = true;
                                            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                                        }
                                    }
                                    break;
                                case COMP_ID_ABOUT :
                                    if (Keys.isActionGeneratedByKey(1, keyCode))
                                    {
                                        selectedCompId = COMP_ID_SCORE;
                                    }
                                    else if (Keys.isActionGeneratedByKey(2, keyCode))
                                    {
                                        selectedCompId = COMP_ID_PLAY;
                                    }
                                    else if (Keys.isActionGeneratedByKey(5, keyCode))
                                    {
                                        releasedTouch = true;
                                        actualSceen = SCREEN_ABOUT;
                                    }
                                    break;
                                case COMP_ID_NONE :
                                    selectedCompId = COMP_ID_PLAY;
                                    break;
                            }
                            break;
                        // Actions 1 and 2 do nothing here, because scrolling is done each frame in
                        // update through textMove while the key is held.
                        case SCREEN_INSTRUCTIONS :

                            if (Keys.isActionGeneratedByKey(1, keyCode))
                            {

                            }
                            else if (Keys.isActionGeneratedByKey(2, keyCode))
                            {

                            }
                            break;
                        // Each direction key flips the two-item selection between 0 and 1.
                        // Activating item 0 switches to a ScreenGame built with true, and
                        // activating item 1 constructs a ScreenGame built with false.
                        case SCREEN_START_GAME :
                            if (selectedCompId == 0)
                            {
                                if (Keys.isActionGeneratedByKey(1, keyCode))
                                {
                                    selectedCompId = 1;
                                }
                                else if (Keys.isActionGeneratedByKey(2, keyCode))
                                {
                                    selectedCompId = 1;
                                    System.out.println("a teraz este dalej");
                                }
                                else if (Keys.isActionGeneratedByKey(5, keyCode))
                                {
                                    ScreenGame sg = new ScreenGame(mainCanvas, true);
                                    mainCanvas.changeLastActiveScreen(sg);
                                }
                            }
                            else if (selectedCompId == 1)
                            {
                                if (Keys.isActionGeneratedByKey(1, keyCode))
                                {
                                    selectedCompId = 0;
                                }
                                else if (Keys.isActionGeneratedByKey(2, keyCode))
                                {
                                    selectedCompId = 0;
                                    System.out.println("a teraz este dalej");
                                }
                                else if (Keys.isActionGeneratedByKey(5, keyCode))
                                {
                                    new ScreenGame(mainCanvas, false);
                                }
                            }
                            break;

                    }
                }
                // Mirrors the selection into three fields after every non-soft key, including the
                // ignored keys 1, 3, 7 and 9.
                selectorCompId = selectedCompId;
                lastValue = selectedCompId;
                force = selectedCompId;

            }
            ((Canvas)mainCanvas).repaint();
        }
    }

    /**
     * Field initializers run before the constructor body, so sel, s and force start at 0,
     * COMP_ID_PLAY, not COMP_ID_NONE.
     */
    private int sel = selectedCompId;

    private int s = selectedCompId;

    private int force = selectedCompId;

    /**
     * Stores the touch point for pointerDragged, then scans rectItems in id order for the first
     * area hit. Reaching COMP_ID_NONE means there was no hit, so the selection is cleared. A hit
     * marks a simulated key as pressed in Keys, and pointerReleased later delivers it to
     * keyReleased while selectedCompId still names the touched item. The scan ignores actualSceen,
     * so sub-screen buttons are hit through the same slots.
     */
    public void pointerPressed (int x, int y)
    {
        posX = x;
        posY = y;
        for (int i = 0; i < rectItems.length; i++)
        {
            if (i == COMP_ID_NONE)
            {
                selectedCompId = COMP_ID_NONE;
                selectorCompId = selectedCompId;
                ((Canvas)mainCanvas).repaint();
                break;
            }
            else if (i != COMP_ID_NONE && rectItems[i] != null)
            {
                if (rectItems[i].contains(x, y))
                {
                    // sel keeps the last hit index up to COMP_ID_SETTINGS; a touch on QUIT leaves
                    // it unchanged.
                    sel = (i <= COMP_ID_SETTINGS ? i : sel);
                    selectedCompId = i;
                    s = i;
                    switch (selectedCompId)
                    {
                        // A touch on the SETTINGS area only records the selection; pointerReleased
                        // acts on it.
                        case COMP_ID_SETTINGS :
                            break;
                        case COMP_ID_QUIT :
                            Keys.keyPressed(-7);
                            break;
                        default :

                            selectorCompId = i;
                            lastValue = selectedCompId;
                            Keys.keyPressed(53);
                            ((Canvas)mainCanvas).repaint();
                            break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * The press point is not updated during a drag, so every drag event scrolls one step for as
     * long as the finger stays above or below where it went down.
     */
    int posX = 0;

    int posY = 0;

    /**
     * On the instructions sub-screen, each drag event moves the text by half a line height. For
     * example, a 14-pixel font gives a 7-pixel step. A finger above the press point lowers the
     * offset toward 0, and a finger below it raises the offset toward the end. If the finger then
     * leaves the highlighted item's area, the simulated key is released in Keys, so
     * pointerReleased does not act on it.
     */
    public void pointerDragged (int x, int y)
    {
        if (actualSceen == SCREEN_INSTRUCTIONS)
        {
            System.out.println("SCROL");
            if (posY > y)
            {
                if (Resources.sysFont)
                {
                    textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                    scrollUP = true;
                    scrollDOWN = true;
                }
                else
                {
                    textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
                    scrollUP = true;
                    scrollDOWN = true;
                }
                if (textOffsetY < 0)
                {
                    textOffsetY = 0;
                    scrollUP = false;
                    scrollDOWN = true;
                }
                needRepaint = true;
            }
            else if (posY < y)
            {
                // The offset limit is the wrapped text height minus the visible height; for
                // example, 400 - 224 = 176.
                int maxOffsetY = instruction.getTextHeight() - rectText.height;
                if (Resources.sysFont)
                {
                    textOffsetY += Font.getDefaultFont().getHeight() >> 1;
                    scrollUP = true;
                    scrollDOWN = true;
                }
                else
                {
                    textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
                    scrollUP = true;
                    scrollDOWN = true;
                }
                if (textOffsetY > maxOffsetY)
                {
                    textOffsetY = maxOffsetY;
                    scrollUP = true;
                    scrollDOWN = false;
                }
                needRepaint = true;
            }
        }
        if (selectedCompId != COMP_ID_NONE)
        {
            if (!rectItems[selectedCompId].contains(x, y))
            {
                switch (selectedCompId)
                {
                    case COMP_ID_SETTINGS :
                        break;
                    case COMP_ID_QUIT :
                        Keys.keyReleased(-7);
                        break;
                    default :
                        Keys.keyReleased(53);
                }
            }
        }
        else
        {
            selectedCompId = COMP_ID_NONE;
            selectorCompId = selectedCompId;
            ((Canvas)mainCanvas).repaint();
        }
    }

    /**
     * Completes a touch. A release on the SETTINGS area quits only on the quit confirmation. For
     * the other items, a simulated key still pressed in Keys, not cancelled by a drag, is
     * delivered to keyReleased and then cleared. The highlight is always removed afterwards, so
     * the next navigation key starts again from PLAY.
     */
    public void pointerReleased (int x, int y)
    {
        if (selectedCompId != COMP_ID_NONE)
        {
            switch (selectedCompId)
            {
                case COMP_ID_SETTINGS :
                    if (actualSceen == SCREEN_QUIT_GAME)
                        X.quitApp();
                    break;
                case COMP_ID_QUIT :
                    if (Keys.isKeyPressed(-7))
                    {
                        keyReleased(-7);
                        Keys.keyReleased(-7);
                    }
                    break;
                default :
                    activeButton = true;
                    if (Keys.isKeyPressed(53))
                    {
                        keyReleased(53);
                        Keys.keyReleased(53);
                    }
            }
        }
        selectedCompId = COMP_ID_NONE;
        selectorCompId = selectedCompId;
        ((Canvas)mainCanvas).repaint();
    }

    /**
     * Called every frame on the instructions sub-screen. While action 1 is held, the offset drops
     * by half a line; while action 2 is held, it rises by half a line. The result is clamped to
     * the text's range, and the arrow flags are updated. For example, with a 12-pixel font and an
     * offset of 3, the offset becomes -3, is clamped to 0, and clears scrollUP.
     */
    private void textMove ()
    {
        if (Keys.isActionPressed(1))
        {
            if (Resources.sysFont)
            {
                textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            else
            {
                textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            if (textOffsetY < 0)
            {
                textOffsetY = 0;
                scrollUP = false;
                scrollDOWN = true;
            }
            needRepaint = true;
        }
        else if (Keys.isActionPressed(2))
        {
            int maxOffsetY = instruction.getTextHeight() - rectText.height;
            if (Resources.sysFont)
            {
                textOffsetY += Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            else
            {
                textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            if (textOffsetY > maxOffsetY)
            {
                textOffsetY = maxOffsetY;
                scrollUP = true;
                scrollDOWN = false;
            }
            needRepaint = true;
        }
    }
}
