/*
 * Runs a shop screen with four working modes: a main menu, stat upgrades, a staff and robe
 * inventory, and a mage tower with a four-column, three-row spell grid. Everything is drawn on
 * wooden tables that slide in. beforeShow loads resources, builds the menu labels and the
 * word-wrapped info texts, and enters the shop menu. After that the host calls update once per
 * frame, which advances the slide-in, slide-out and info-scroll counters and then requests a
 * repaint, and paint draws whichever mode is active. Key releases and pointer presses move the
 * selection, buy upgrades or equip items through the Player. A mode switch started from input
 * first runs a slide-out, and changeMode is called only when that slide has left the screen.
 * afterHide drops the wrapped texts, so beforeShow must run again before the next update or paint.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.screen.IScreen;
import sk.minotra.util.Keys;

/**
 * The meaning of selected depends on mode. In the shop and stats modes it is a menu row. In the
 * inventory it is a row: 0 for staffs, 1 for robes. In the mage tower it is a row: 0 for the
 * tower, 1 to 3 for the spell schools, with spellSelectedX choosing the column. Key and touch
 * handlers, update and the paint methods all read that pairing, so it must change consistently
 * everywhere.
 */
public class ScreenShop implements IScreen {

    /**
     * The owning canvas, used here to request repaints and to feed simulated key releases back in
     * from touch input.
     */
    MainCanvas mainCanvas;
    /**
     * The current MODE_ value. Its default of 0 equals MODE_SHOP, so the first modeShop call
     * leaves selected as beforeShow set it.
     */
    int mode;
    long modeDelay;
    /**
     * Sentinel for "not set". When Common.CLASSIC_ITEM_H or STAT_ITEM_H equals it, getItemH falls
     * back to measured font and sprite heights. Passing it as the icon to paintAnimatedCash draws
     * the cash row with no icon.
     */
    private final int INT_NULL = -9999;
    /**
     * Mode identifiers used as switch labels in update, keyReleased_shop, changeMode and paint, so
     * each must keep a distinct value.
     */
    private final int MODE_SHOP = 0;
    private final int MODE_INVENTORY = 1;
    private final int MODE_STATS = 2;
    private final int MODE_CONSUMABLE = 3;
    private final int MODE_MAGE_TOWER = 4;
    /**
     * The player's cash followed by a space, stored as chars because the bitmap font draws char
     * arrays. It is rebuilt after every purchase so the cash row shows the new balance.
     */
    private char[] chrCash;
    private char[] chrWizardStaff;
    private char[] chrMagicRobe;
    private char[] chrMagicTower;
    /**
     * Labels of the main menu. The length (one to three) depends on the player's stage, and in
     * shop mode it becomes maxItems for wrap-around.
     */
    private char[][] shopItems;
    private char[][] statsItems;
    /**
     * Per-stat value text drawn at the right of each stat row. An entry becomes "MAX" once a
     * purchase brings that stat to Player.STAT_MAX.
     */
    private char[][] statsValues;
    private String[] consumableItems;
    /**
     * Pixel height of the wrapped info text currently shown. updateInfo compares it with infoClipH
     * to decide whether the text needs scrolling.
     */
    private int infoH = 0;
    /**
     * Visible height inside the info box's borders. The info text is clipped to this height plus
     * 2.
     */
    private int infoClipH = 0;
    /**
     * infoMoveY is how many pixels the info text is scrolled up, and infoMoveCounter counts the
     * pause frames before and after a scroll. Every selection change zeroes both so new text
     * starts at the top.
     */
    private int infoMoveY = 0;
    private int infoMoveCounter = 0;
    /**
     * Index of the highlighted row; its meaning per mode is described on the class.
     */
    private int selected;
    private int menuY;
    /**
     * Row count used for wrap-around by the up and down actions. It is set by calculateMenuValues,
     * modeStats, modeInventory (2) and modeMageTower (4).
     */
    private int maxItems;
    //paint
    private int menuItemH = 30;
    private int menuspacing = 10;
    /**
     * Font used only by the two paintMenuItem overloads. The table layouts use the bitmap fonts
     * from Resources instead.
     */
    private Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Style selectors for paintMenuLayout and the paintMenuItem overload that takes a value.
     */
    private int MENU_CLASSIC = 0;
    private int MENU_STATS = 1;
    private int MENU_CONSUMABLE = 2;
    /**
     * Extra gaps between shop rows and between stat rows. beforeShow sets both to 0, but every
     * layout and hit-test formula still includes them, so changing them keeps painting and touch
     * in step.
     */
    private int shopSpacing = 0;
    private int statSpacing = 0;
    /**
     * Top y of the current mode's layout, where the cash row sits. Each mode method recomputes it
     * to centre that mode's content vertically, and pointerPressed reuses it for hit tests.
     */
    private int shopY = 0;
    /**
     * Index of the highlighted staff (0 to 5) and robe (0 to 6) in the inventory strips.
     */
    private int staffSelected = 0;
    private int robeSelected = 0;
    /**
     * staffMoveX and robeMoveX are the current horizontal offsets of the staff and robe strips.
     * staffIncX and robeIncX are the distances still left to slide, which update consumes
     * gradually.
     */
    private int staffMoveX = 0;
    private int robeMoveX = 0;
    private int staffIncX = 0;
    private int robeIncX = 0;
    /**
     * Column (0 to 2) of the highlight frame inside the three visible slots. It equals
     * staffSelected or robeSelected until the strip has to scroll.
     */
    private int staffSelector = 0;
    private int robeSelector = 0;
    /**
     * iBgAnimation eases from TABLE_ANIMATION down to 0 to slide in the background table and
     * title. iTableAnimation stays at TABLE_ANIMATION, which hides the items, until the background
     * has mostly arrived, and then eases to 0 as the inset of every item table.
     */
    private int iBgAnimation = 0;
    private int iTableAnimation = 0;
    /**
     * Start value of both slide-in offsets: three halves of sprite 0's width, computed once
     * sprites are loaded.
     */
    private int TABLE_ANIMATION;
    /**
     * Column (0 to 3) of the highlighted spell in the mage tower grid, shared by all three school
     * rows.
     */
    private int spellSelectedX = 0;
    //player
    private Player player;
    /**
     * Sprite 6 icon index for each main-menu row. paintMenuLayout indexes it by row, so the main
     * menu can hold at most three rows.
     */
    private int[] shopIcons = {2, //mage stats
        0, //inventory
        1, //spells
    };
    /**
     * Item kinds accepted by getItemH: classic (cash and label rows), shop (main menu rows) and
     * stat (stat rows, also used as the info-box row unit).
     */
    public final int ITEM_CLASSIC = 0;
    public final int ITEM_SHOP = 1;
    public final int ITEM_STAT = 2;
    /**
     * Word-wrapped info lines: five for stats, four per spell school, six for staffs and seven for
     * robes. prepareVectors rebuilds them and releaseVectors nulls all of them except
     * mageTowerVector.
     */
    private Vector[] statsVector = new Vector[5];
    private Vector mageTowerVector = new Vector();
    private Vector[] fireSpellVector = new Vector[4];
    private Vector[] frostSpellVector = new Vector[4];
    private Vector[] poisonSpellVector = new Vector[4];
    private Vector[] staffVector = new Vector[6];
    private Vector[] robeVector = new Vector[7];
    /**
     * Frames counted by update. updateInfo scrolls only on frames where this count is divisible by
     * 3.
     */
    private int updateCounter = 0;
    private int STAGE_BASE = 20;
    private int STAGE_STEP = 7;
    /**
     * Main-menu row indexes as handled by enterShopItem. Rows 0 to 2 match the STATS, INVENTORY,
     * MAGIC_TOWER order of shopItems. No label is built for row 3, so the up and down actions
     * cannot reach it.
     */
    private final int SI_INVENTORY = 1;
    private final int SI_MAGE_TOWER = 2;
    private final int SI_STATS = 0;
    private final int SI_CONSUMABLE = 3;
    /**
     * nextMode is the mode animateHide switches to. hideScreen marks a running slide-out. iHide is
     * the slide's x translation; it starts at 1 or -1 and doubles each frame, and its sign sets
     * the direction.
     */
    private int nextMode = 0;
    private boolean hideScreen = false;
    private int iHide = 0;
    //mage tower y posistions and spacing
    private int mageTowerLvlY = 0;
    private int mageTowerSpellY = 0;
    private int mageTowerSpellX = 0;
    private int mageTowerSpacing = 0;
    private int spellW = 50;
    private int selectX = 0;
    private int selectY = 0;
    private int SPELL_ROWS = 3;
    private int SPELL_COLLS = 4;
    private int spellSpacing = 1;
    /**
     * Sprite index for each spell-school row (0 to 2), in the same fire, frost, poison order as
     * the info vectors and the player's spell school index.
     */
    private int[] spellSprID = {24, 25, 26};


    /**
     * Only stores the canvas. Resources, the player and the texts are all taken up in beforeShow.
     */
    public ScreenShop(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
    }

    /**
     * Prepares the screen each time it is shown, and the order matters. Resources come first
     * because getItemH, TABLE_ANIMATION and text wrapping read sprite and font sizes. shopItems
     * must exist before modeShop measures it. The player must be bound before the prices and stat
     * values are read.
     */
    public void beforeShow() {
        player = MainCanvas.player[MainCanvas.activePlayer];
        Resources.loadGFont(2);
        // The paint code reads images 6, 10, 11 and 14 to 17 and sprites 0, 5, 6, 14 and 20 to 26,
        // and every one of them appears in these two lists.
        Resources.loadImages(new int[]{
                    1,
                    5,
                    6,
                    10,
                    11,
                    14,
                    15,
                    16,
                    17,});
        Resources.loadSprites(new int[]{0,
                    6,
                    5,
                    14,
                    20,
                    21,
                    22,
                    23,
                    24,
                    25,
                    26
                });
        //SHOP ITEMS
        if (player.getStage() > 14) {
            shopItems = new char[][]{MainCanvas.texts.getString("STATS").toCharArray(), MainCanvas.texts.getString("INVENTORY").toCharArray(),
                        MainCanvas.texts.getString("MAGIC_TOWER").toCharArray(),};
        } else if (player.getStage() > 9) {
            shopItems = new char[][]{MainCanvas.texts.getString("STATS").toCharArray(), MainCanvas.texts.getString("INVENTORY").toCharArray()};
        } else {
            shopItems = new char[][]{MainCanvas.texts.getString("STATS").toCharArray()};
        }
        //STATS ITEMS
        statsItems = new char[][]{MainCanvas.texts.getString("STRENGTH").toCharArray(), MainCanvas.texts.getString("HEALTH").toCharArray(),
                    MainCanvas.texts.getString("AGILITY").toCharArray(), MainCanvas.texts.getString("CRITICAL").toCharArray(), MainCanvas.texts.getString("KNOCKBACK").toCharArray()};
        //STATS VALUES
        statsValues = new char[][]{(player.getStatValue(0) + " ").toCharArray(), (player.getStatValue(1) + " ").toCharArray(),
                    (player.getStatValue(2) + " ").toCharArray(), (player.getStatValue(3) + " ").toCharArray(),
                    (player.getStatValue(4) + " ").toCharArray()};

        //CONSUMABLE ITEMS
        consumableItems = new String[]{"+2 ALL STATS", "+5 ALL STATS", "HEALTH REGEN.", "SHIELD", "SCORE PROTECT"};
        chrWizardStaff = MainCanvas.texts.getString("WIZARD_STAFF").toCharArray();
        chrMagicRobe = MainCanvas.texts.getString("MAGIC_ROBE").toCharArray();
        chrMagicTower = MainCanvas.texts.getString("MAGIC_TOWER").toCharArray();
        // Example: a sprite 0 width of 16 gives (16 >> 1) * 3 = 24 pixels of slide-in travel.
        TABLE_ANIMATION = (((Layer) Resources.resSprs[0]).getWidth() >> 1) * 3;
        resetShowAnimation();
        // Reset before modeShop. When arriving from the shop menu or at the first show, modeShop
        // keeps this value instead of restoring a submenu row.
        selected = 0;
        shopSpacing = 0;
        statSpacing = 0;
        modeShop();
        prepareVectors();
        // The cash text is built after modeShop and prepareVectors, and none of them needs it;
        // paint is the first reader.
        chrCash = (player.getCash() + " ").toCharArray();
        // Info clip height = info box height (2 stat rows) minus its top and bottom border.
        // Example: row 30 and border 8 gives 44.
        infoClipH = (getItemH(ITEM_STAT) << 1) - (((Layer) Resources.resSprs[5]).getHeight() << 1);
    }

    /**
     * Returns a row height in pixels for ITEM_CLASSIC, ITEM_SHOP or ITEM_STAT; any other value
     * gives 0. Common's fixed heights win unless they hold INT_NULL. Example: with no fixed
     * heights, a 15-pixel font 0 gives classic rows of 30. A 30-pixel sprite 14 with an 8-pixel
     * sprite 5 gives stat rows of 38.
     */
    public int getItemH(int item) {
        switch (item) {
            case 0:
                return (Common.CLASSIC_ITEM_H == INT_NULL) ? Resources.resGFonts[0].getHeight() << 1
                        : Common.CLASSIC_ITEM_H;
            case 1:
                return ((Layer) Resources.resSprs[6]).getHeight();
            case 2:
                return (Common.STAT_ITEM_H == INT_NULL) ? (((Layer) Resources.resSprs[14]).getHeight() + ((Layer) Resources.resSprs[5]).getHeight())
                        : Common.STAT_ITEM_H;
            default:
                return 0;
        }

    }

    /**
     * Top y that centres a stack of menuItemH-tall items with menuspacing gaps between them.
     * Example: HEIGHT 320 and three items give (320 - 90 - 20) >> 1 = 105.
     */
    public int getMenuY(String[] items) {
        return (MainCanvas.HEIGHT - items.length * menuItemH - (items.length - 1) * menuspacing) >> 1;
    }

    public int getMaxItems(char[][] items) {
        return items.length;
    }

    /**
     * Stores the row count that the up and down actions wrap around.
     */
    public void calculateMenuValues(char[][] items) {
        maxItems = getMaxItems(items);
    }

    /**
     * Passes shorter resource lists than beforeShow (no image 5, no sprites 0 and 5) and then
     * drops the wrapped texts. update and paint dereference those arrays, so neither may run again
     * until beforeShow rebuilds them.
     */
    public void afterHide() {
        Resources.loadGFont(2);
        Resources.loadImages(new int[]{
                    1,
                    6,
                    10,
                    11,
                    14,
                    15,
                    16,
                    17,});
        Resources.loadSprites(new int[]{6,
                    14,
                    20,
                    21,
                    22,
                    23,
                    24,
                    25,
                    26
                });
        releaseVectors();
    }

    public void trace(String message) {
        System.out.println(message);
    }

    /**
     * Allocates fresh arrays and fills each entry. The loop bounds, the array sizes and the switch
     * cases in the prepare methods must all agree, or an entry stays null and update or paint
     * fails on it.
     */
    public void prepareVectors() {
        statsVector = new Vector[5];
        fireSpellVector = new Vector[4];
        frostSpellVector = new Vector[4];
        poisonSpellVector = new Vector[4];
        staffVector = new Vector[6];
        robeVector = new Vector[7];
        for (int i = 0; i < 5; i++) {
            prepareStatsVector(i);
        }
        for (int i = 0; i < 6; i++) {
            prepareStaffVector(i);
        }
        for (int i = 0; i < 7; i++) {
            prepareRobeVector(i);
        }
        prepareMageVectors();


    }

    /**
     * Nulls the wrapped-text arrays so they can be collected. mageTowerVector is kept. System.gc
     * only requests a collection.
     */
    private void releaseVectors() {
        fireSpellVector = null;
        frostSpellVector = null;
        poisonSpellVector = null;
        statsVector = null;
        staffVector = null;
        robeVector = null;
        System.gc();
    }

    /**
     * Builds the tower text with the current upgrade price, which is why the tower purchase calls
     * this again. Each spell text joins its own string with its school's shared base text. The
     * wrap width is the info box's inner width: the screen minus both ITEM_X margins minus both
     * sprite 5 borders. Example: WIDTH 240, ITEM_X 10 and a border of 8 give 240 - 20 - 16 = 204.
     */
    private void prepareMageVectors() {
        //mageTowerVector
        mageTowerVector = Common.separateTextToLines("*" + MainCanvas.texts.getString("PRICE") + ":"
                + player.getMageUpgradePrice() + " " + MainCanvas.texts.getString("MAGE_TOWER_TEXT"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        //FIRE SPELLS
        fireSpellVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FIRESPELL_1")
                + MainCanvas.texts.getString("FIRESPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        fireSpellVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FIRESPELL_2")
                + MainCanvas.texts.getString("FIRESPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        fireSpellVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FIRESPELL_3")
                + MainCanvas.texts.getString("FIRESPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        fireSpellVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FIRESPELL_4")
                + MainCanvas.texts.getString("FIRESPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        //FROST SPELLS
        frostSpellVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FROSTSPELL_1")
                + MainCanvas.texts.getString("FROSTSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        frostSpellVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FROSTSPELL_2")
                + MainCanvas.texts.getString("FROSTSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        frostSpellVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FROSTSPELL_3")
                + MainCanvas.texts.getString("FROSTSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        frostSpellVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("FROSTSPELL_4")
                + MainCanvas.texts.getString("FROSTSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        //POISON SPELLS
        poisonSpellVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("POISONSPELL_1")
                + MainCanvas.texts.getString("POISONSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        poisonSpellVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("POISONSPELL_2")
                + MainCanvas.texts.getString("POISONSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        poisonSpellVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("POISONSPELL_3")
                + MainCanvas.texts.getString("POISONSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
        poisonSpellVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("POISONSPELL_4")
                + MainCanvas.texts.getString("POISONSPELL_BASE"),
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);

    }

    /**
     * Rebuilds one stat's text, embedding the current getUpgradePrice so the shown price follows
     * the stat's level after each purchase. A stat outside 0 to 4 leaves every entry untouched.
     */
    private void prepareStatsVector(int stat) {
        switch (stat) {
            case 0:
                statsVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " " + MainCanvas.texts.getString("STRENGTH_TEXT"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 1:
                statsVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " " + MainCanvas.texts.getString("HEALTH_TEXT"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 2:
                statsVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " " + MainCanvas.texts.getString("AGILITY_TEXT"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 3:
                statsVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " " + MainCanvas.texts.getString("CRITICAL_TEXT"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 4:
                statsVector[4] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PRICE") + ":" + player.getUpgradePrice(stat) + " " + MainCanvas.texts.getString("KNOCKBACK_TEXT"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            default:
                break;
        }
    }

    /**
     * Staff texts carry only the staff's name from the text table, without a price, and never
     * change during a show.
     */
    private void prepareStaffVector(int stat) {
        switch (stat) {
            case 0:
                staffVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("YELLOW_STAFF"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 1:
                staffVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("ORANGE_STAFF"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 2:
                staffVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("RED_STAFF"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 3:
                staffVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("GREEN_STAFF"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 4:
                staffVector[4] = Common.separateTextToLines("*" + MainCanvas.texts.getString("BLUE_STAFF"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 5:
                staffVector[5] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PURPLE_STAFF"),
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            default:
                break;
        }
    }

    /**
     * Each robe text follows the robe's name with four bonuses read from row stat of
     * Player.robeValues, columns 0, 2, 3 and 4, placed after the STRENGTH, AGILITY, CRITICAL and
     * KNOCKBACK labels. The row index equals the robe index used by robeSelected.
     */
    private void prepareRobeVector(int stat) {
        switch (stat) {
            case 0:
                robeVector[0] = Common.separateTextToLines("*" + MainCanvas.texts.getString("WHITE_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[0][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[0][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[0][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[0][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 1:
                robeVector[1] = Common.separateTextToLines("*" + MainCanvas.texts.getString("YELLOW_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[1][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[1][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[1][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[1][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 2:
                robeVector[2] = Common.separateTextToLines("*" + MainCanvas.texts.getString("WHITE_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[2][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[2][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[2][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[2][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 3:
                robeVector[3] = Common.separateTextToLines("*" + MainCanvas.texts.getString("RED_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[3][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[3][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[3][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[3][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 4:
                robeVector[4] = Common.separateTextToLines("*" + MainCanvas.texts.getString("GREEN_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[4][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[4][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[4][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[4][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            case 5:
                robeVector[5] = Common.separateTextToLines("*" + MainCanvas.texts.getString("BLUE_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[5][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[5][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[5][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[5][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;

            case 6:
                robeVector[6] = Common.separateTextToLines("*" + MainCanvas.texts.getString("PURPLE_ROBE") + " :" + " " + MainCanvas.texts.getString("STRENGTH") + " " + Player.robeValues[6][0] + ", " +
                        MainCanvas.texts.getString("AGILITY") + " " + Player.robeValues[6][2] + ", " + MainCanvas.texts.getString("CRITICAL") + " " + Player.robeValues[6][3] + ", " +
                        MainCanvas.texts.getString("KNOCKBACK") + " " + Player.robeValues[6][4],
                        MainCanvas.WIDTH - (Common.ITEM_X << 1) - (((Layer) Resources.resSprs[5]).getWidth() << 1), Resources.resGFonts[2]);
                break;
            default:
                break;
        }
    }

    /**
     * Called every frame to ease both slide-in offsets toward 0. Each step removes a quarter of
     * the remaining distance. Example with TABLE_ANIMATION 24: iBgAnimation runs 18, 14, 11, 9, 7,
     * 6. At 6, the quarter mark, iTableAnimation drops to 23 and in the same call eases to 18.
     */
    public void animateTable() {
        if (iBgAnimation != 0) {
            // Below 4, value >> 2 is 0, so without this extra step the offset would stall between
            // 1 and 3. Example: 3 becomes 2, 1 and then 0.
            if (iBgAnimation < 4) {
                iBgAnimation--;
            }
            iBgAnimation -= (iBgAnimation >> 2);
            // The hand-off to the item tables: one decrement breaks equality with TABLE_ANIMATION.
            // That both starts the item easing below and lets paint draw the items.
            if (iBgAnimation <= TABLE_ANIMATION >> 2) {
                if (iTableAnimation == TABLE_ANIMATION) {
                    iTableAnimation--;
                }
            }
        }

        if (iTableAnimation != 0) {
            // While still equal to TABLE_ANIMATION, the item offset waits for the background table
            // to arrive.
            if (iTableAnimation != TABLE_ANIMATION) {
                if (iTableAnimation < 4) {
                    iTableAnimation--;
                }
                iTableAnimation -= (iTableAnimation >> 2);
            }
        }
    }

    /**
     * Puts both offsets back at full travel and cancels any slide-out. It is called from
     * beforeShow and when a slide-out ends, so every mode is entered with a fresh slide-in.
     */
    public void resetShowAnimation() {
        TABLE_ANIMATION = (((Layer) Resources.resSprs[0]).getWidth() >> 1) * 3;
        iBgAnimation = TABLE_ANIMATION;
        iTableAnimation = TABLE_ANIMATION;
        iHide = 0;
        hideScreen = false;
    }

    /**
     * Doubles the slide-out translation each frame until it passes twice the screen width, then
     * resets the show animation before switching mode. The new mode's first paint therefore starts
     * hidden. Example: with WIDTH 240, iHide runs 1, 2, 4 up to 512, which passes 480 after nine
     * doublings.
     */
    public void animateHide() {
        if (hideScreen) {
            iHide = iHide << 1;
            if (Math.abs(iHide) > (MainCanvas.WIDTH << 1)) {
                resetShowAnimation();
                changeMode(nextMode);
            }
        }
    }

    /**
     * Auto-scrolls long info text. The text waits 30 frames, then moves up one pixel every third
     * frame until its bottom shows. It then pauses until infoMoveCounter passes 70 (41 more
     * frames) and snaps back to the top. Example: infoH 60 and infoClipH 44 scroll until infoMoveY
     * reaches 13. Text that fits from the start never scrolls, because the counter stays below 30.
     */
    private void updateInfo(Vector vec) {
        infoH = vec.size() * Resources.resGFonts[2].getHeight();
        // The 3-pixel allowance stops scrolling slightly before the last line is exactly flush
        // with the clip.
        if (infoH - infoMoveY > infoClipH + 3) {
            if (infoMoveCounter < 30) {
                infoMoveCounter++;
            } else if (updateCounter % 3 == 0) {
                infoMoveY++;
            }
        } else {
            // Only a counter that reached 30 by scrolling enters the end pause, so short texts
            // leave both values at 0.
            if (infoMoveCounter > 29) {
                infoMoveCounter++;
                if (infoMoveCounter > 70) {
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                }
            }
        }
    }

    private void updateInventoryInfo() {
    }

    /**
     * Per-frame tick. The animations advance first, then the mode's own counters, then a repaint
     * is requested, so paint always sees this frame's values.
     */
    public void update(long lastRunLenght) {
        updateCounter++;
        animateTable();
        animateHide();
        switch (mode) {
            case MODE_SHOP:
                break;
            case MODE_INVENTORY:
                // Slides the strip by a quarter of the remaining distance, or one pixel once under
                // 4. The total movement always equals the requested distance. Example: -30 moves
                // -8, -6, -4, -3, -3, -2, -1 and then three single pixels, landing exactly one
                // slot width over.
                if (staffIncX != 0) {
                    if (Math.abs(staffIncX) < 4) {
                        staffMoveX += (staffIncX > 0 ? 1 : -1);
                        staffIncX += (staffIncX > 0 ? -1 : 1);
                    } else {
                        staffMoveX += staffIncX >> 2;
                        staffIncX -= staffIncX >> 2;
                    }
                }
                if (robeIncX != 0) {
                    if (Math.abs(robeIncX) < 4) {
                        robeMoveX += (robeIncX > 0 ? 1 : -1);
                        robeIncX += (robeIncX > 0 ? -1 : 1);
                    } else {
                        robeMoveX += robeIncX >> 2;
                        robeIncX -= robeIncX >> 2;
                    }
                }
                // Scrolls the info text of whichever strip has focus, using its highlighted item.
                if (selected == 0) {
                    updateInfo(staffVector[staffSelected]);
                } else if (selected == 1) {
                    updateInfo(robeVector[robeSelected]);
                }
                break;
            case MODE_STATS:
                // Relies on selected staying within 0 to 4, which maxItems from statsItems
                // guarantees.
                updateInfo(statsVector[selected]);
                break;
            case MODE_MAGE_TOWER:
                // Row 0 shows the tower text; rows 1 to 3 show the highlighted column's spell from
                // the matching school.
                if (selected == 0) {
                    updateInfo(mageTowerVector);
                } else if (selected == 1) {
                    updateInfo(fireSpellVector[spellSelectedX]);
                } else if (selected == 2) {
                    updateInfo(frostSpellVector[spellSelectedX]);
                } else if (selected == 3) {
                    updateInfo(poisonSpellVector[spellSelectedX]);
                }
                break;
            case MODE_CONSUMABLE:
                break;
            default:
        }
        ((Canvas) mainCanvas).repaint();
    }

    /**
     * Actions 1 and 2 step the row up and down, actions 3 and 4 step horizontally, and action 5
     * confirms. The soft keys leave the screen or go back to the shop menu. Every selection change
     * zeroes the info scroll so the new text starts at the top.
     */
    private void keyReleased_shop(int keyCode) {
        if (Keys.isActionGeneratedByKey(1, keyCode)) {
            switch (mode) {
                case MODE_SHOP:
                case MODE_STATS:
                case MODE_CONSUMABLE:
                    // Wraps from the first row to the last. Example: maxItems 3 and selected 0
                    // give 2.
                    if (selected > 0) {
                        selected--;
                    } else {
                        selected = maxItems - 1;
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                // The inventory has only two rows, so both directions just toggle between staffs
                // and robes.
                case MODE_INVENTORY:
                    if (selected == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                case MODE_MAGE_TOWER:
                    if (selected > 0) {
                        selected--;
                    } else {
                        selected = maxItems - 1;
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
            }
        } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
            switch (mode) {
                case MODE_SHOP:
                case MODE_STATS:
                case MODE_CONSUMABLE:
                    if (selected < maxItems - 1) {
                        selected++;
                    } else {
                        selected = 0;
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                case MODE_INVENTORY:
                    if (selected == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                case MODE_MAGE_TOWER:
                    if (selected < maxItems - 1) {
                        selected++;
                    } else {
                        selected = 0;
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
            }
        } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
            switch (mode) {
                // Only the spell rows move horizontally; on the tower row the column stays put.
                // The column wraps between 0 and 3.
                case MODE_MAGE_TOWER:
                    if (selected > 0) {
                        if (spellSelectedX > 0) {
                            spellSelectedX--;
                        } else {
                            spellSelectedX = 3;
                        }
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                case MODE_INVENTORY:
                    // Moving left inside the visible slots only shifts the highlight. At column 0
                    // the strip scrolls one staff width to the right instead. Example:
                    // staffSelected 3 with staffSelector 0 gives staffIncX += width, staffSelected
                    // 2, staffSelector still 0.
                    if (selected == 0) {
                        if (staffSelected > 0) {
                            if (staffSelector > 0) {
                                staffSelector--;
                            } else {
                                staffIncX += ((Layer) Resources.resSprs[20]).getWidth();
                            }
                            staffSelected--;
                        } else {
                            // Wrapping from the first staff to the last scrolls the strip three
                            // widths left. The six staffs then show items 3 to 5, with the
                            // highlight on the third slot.
                            staffSelected = 5;
                            staffIncX -= ((Layer) Resources.resSprs[20]).getWidth() * 3;
                            staffSelector = 2;
                        }
                    } else {
                        if (robeSelected > 0) {
                            if (robeSelector > 0) {
                                robeSelector--;
                            } else {
                                robeIncX += ((Layer) Resources.resSprs[21]).getWidth();
                            }
                            robeSelected--;
                        } else {
                            // Robes number seven, so wrapping to the last robe needs a four-width
                            // scroll to show items 4 to 6.
                            robeSelector = 2;
                            robeSelected = 6;
                            robeIncX -= ((Layer) Resources.resSprs[21]).getWidth() * 4;
                        }
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                default:
            }
        } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
            switch (mode) {
                case MODE_MAGE_TOWER:
                    if (selected > 0) {
                        if (spellSelectedX < 3) {
                            spellSelectedX++;
                        } else {
                            spellSelectedX = 0;
                        }
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                case MODE_INVENTORY:
                    if (selected == 0) {
                        // Mirror of the left action: the highlight advances to column 2, then the
                        // strip scrolls. Wrapping from the last item undoes the full scroll and
                        // returns the highlight to column 0.
                        if (staffSelected < 5) {
                            if (staffSelector < 2) {
                                staffSelector++;
                            } else {
                                staffIncX -= ((Layer) Resources.resSprs[20]).getWidth();
                            }
                            staffSelected++;
                        } else {
                            staffSelected = 0;
                            staffIncX += ((Layer) Resources.resSprs[20]).getWidth() * 3;
                            staffSelector = 0;
                        }
                    } else {
                        if (robeSelected < 6) {
                            if (robeSelector < 2) {
                                robeSelector++;
                            } else {
                                robeIncX -= ((Layer) Resources.resSprs[21]).getWidth();
                            }
                            robeSelected++;
                        } else {
                            robeSelected = 0;
                            robeSelector = 0;
                            robeIncX += ((Layer) Resources.resSprs[21]).getWidth() * 4;
                        }
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                    break;
                default:
            }
        } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
            switch (mode) {
                // Confirm: the shop menu opens a submode, and the other modes buy or equip through
                // the Player.
                case MODE_SHOP:
                    enterShopItem(selected);
                    break;
                case MODE_STATS:
                    // The texts are rebuilt after the call whether or not the purchase went
                    // through, so the price, cash and value always match the Player's current
                    // state.
                    player.upgradeStat(selected);
                    prepareStatsVector(selected);
                    chrCash = (player.getCash() + " ").toCharArray();
                    // Once a stat reaches its cap, the row shows "MAX" instead of a number.
                    if (player.getStatValue(selected) < Player.STAT_MAX[selected]) {
                        statsValues[selected] = (player.getStatValue(selected) + " ").toCharArray();
                    } else {
                        statsValues[selected] = "MAX".toCharArray();
                    }
                    break;
                case MODE_INVENTORY:
                    // Equipping happens only when the Player reports the item's value as exactly
                    // 1. Value 0 is drawn with the lock image.
                    if (selected == 0) {
                        if (player.getStaffValue(staffSelected) == 1) {
                            player.setActiveStaff(staffSelected);
                        }
                    } else {
                        if (player.getRobeValue(robeSelected) == 1) {
                            player.setActiveRobe(robeSelected);
                        }
                    }
                    break;
                case MODE_CONSUMABLE:
                    player.buyConsumable(selected);
                    break;
                case MODE_MAGE_TOWER:
                    // Row 0 buys a tower upgrade and rebuilds the tower text for the new price.
                    // Rows 1 to 3 map to spell schools 0 to 2.
                    if (selected == 0) {
                        player.upgradeMageTower();
                        prepareMageVectors();
                        chrCash = (player.getCash() + " ").toCharArray();
                    } else {
                        if (player.getSpellValue(selected - 1, spellSelectedX) == 1) {
                            player.setActiveSpell(selected - 1, spellSelectedX);
                        }
                    }
                    break;
            }
        } else if (Keys.isFKLeft(keyCode)) {
            switch (mode) {
                case MODE_SHOP:
                    // The game is saved before switching to screen 1 through X.singleton.
                    MainCanvas.saveGame();
                    X.singleton.mainCanvas.setActiveScreen(1, null);
                    break;
                case MODE_STATS:
                case MODE_INVENTORY:
                case MODE_CONSUMABLE:
                case MODE_MAGE_TOWER:
                    // Starting at -1 makes the doubling slide the table off to the left. Entering
                    // a submode starts at +1 and slides right.
                    hideScreen = true;
                    iHide = -1;
                    nextMode = MODE_SHOP;
                    break;
            }
        } else if (Keys.isFKRight(keyCode)) {
            switch (mode) {
                case MODE_SHOP:
                    MainCanvas.soundManager.Stop();
                    MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    X.singleton.mainCanvas.setActiveScreen(3, null);
                    break;
            }
        }

    }

    /**
     * Input is handled on key release, so presses do nothing.
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * Recursively adds iStep once per tier on top of BASE_VALUE + iStep, giving BASE_VALUE +
     * (iTier + 1) * iStep. Example: BASE_VALUE 20, iStep 7, iTier 2 gives 20 + 21 = 41. iTier must
     * be non-negative; a negative tier never reaches the base case.
     */
    int getStageCash(int iTier, int BASE_VALUE, int iStep) {
        int base = 0;
        if (iTier == 0) {
            base = BASE_VALUE;
        } else {
            base = getStageCash(iTier - 1, BASE_VALUE, iStep);
        }
        return base + iStep;
    }

    /**
     * All key handling goes through keyReleased_shop; touch input also lands here through
     * mainCanvas.
     */
    public void keyReleased(int keyCode) {
        keyReleased_shop(keyCode);
    }

    /**
     * Chooses the mode setup from the nextMode field, not from the argument. animateHide passes
     * nextMode, so the two agree on that path.
     */
    public void changeMode(int mode) {
        switch (nextMode) {
            case MODE_SHOP:
                modeShop();
                break;
            case MODE_INVENTORY:
                modeInventory();
                break;
            case MODE_STATS:
                modeStats();
                break;
            case MODE_CONSUMABLE:
                modeConsumable();
                break;
            case MODE_MAGE_TOWER:
                modeMageTower();
                break;
        }
    }

    /**
     * Maps a main-menu row to its submode and starts a rightward slide-out (iHide 1). The switch
     * itself happens later, in animateHide.
     */
    public void enterShopItem(int selected) {
        switch (selected) {
            case SI_STATS:
                nextMode = MODE_STATS;
                hideScreen = true;
                iHide = 1;
                break;
            case SI_INVENTORY:
                nextMode = MODE_INVENTORY;
                hideScreen = true;
                iHide = 1;
                break;
            case SI_MAGE_TOWER:
                nextMode = MODE_MAGE_TOWER;
                hideScreen = true;
                iHide = 1;
                break;
            case SI_CONSUMABLE:
                nextMode = MODE_CONSUMABLE;
                hideScreen = true;
                iHide = 1;
                break;
        }
    }

    /**
     * Enters the inventory with the staff row focused and both strips, highlights and pending
     * slides reset to the first item. shopY centres two strip rows plus five classic-row heights.
     * Example: HEIGHT 320, strips 40 and classic 30 give (320 - 80 - 150) >> 1 = 45.
     */
    public void modeInventory() {
        mode = MODE_INVENTORY;
        selected = 0;
        maxItems = 2;
        staffMoveX = 0;
        robeMoveX = 0;
        staffSelector = 0;
        robeSelector = 0;
        staffSelected = 0;
        robeSelected = 0;
        staffIncX = 0;
        robeIncX = 0;
        shopY = (MainCanvas.HEIGHT - ((Layer) Resources.resSprs[20]).getHeight() * 2 - getItemH(ITEM_CLASSIC) * 5) >> 1;
    }

    /**
     * Enters stat upgrades on the first stat. shopY centres the cash row, five stat rows and a
     * two-row info box. Example: HEIGHT 320, stat 38 and classic 30 give (320 - 190 - 76 - 30) >>
     * 1 = 12.
     */
    public void modeStats() {
        selected = 0;
        mode = MODE_STATS;
        maxItems = getMaxItems(statsItems);
        shopY = (MainCanvas.HEIGHT - statsItems.length * getItemH(ITEM_STAT) - (getItemH(ITEM_STAT) << 1) - (getItemH(ITEM_CLASSIC))) >> 1;
        // Provisional height with the borders subtracted. updateInfo overwrites it on the next
        // update with the plain line-height total.
        infoH = statsVector[selected].size() * Resources.resGFonts[2].getHeight() - (((Layer) Resources.resSprs[5]).getHeight() << 1);
    }

    public void modeConsumable() {
    }

    /**
     * Enters the mage tower on the tower row, spell column 0. maxItems 4 covers the tower row plus
     * three spell rows. shopY centres four classic heights and three icon rows.
     */
    public void modeMageTower() {
        selected = 0;
        mode = MODE_MAGE_TOWER;
        shopY = (MainCanvas.HEIGHT - getItemH(ITEM_CLASSIC) * 4 - ((Layer) Resources.resSprs[24]).getHeight() * 3 - shopSpacing * 4) >> 1;
        maxItems = 4;
        spellSelectedX = 0;
    }

    /**
     * Returning to the menu highlights the entry of the submode just left: tower 2, inventory 1,
     * stats 0. The mode check must run before mode is overwritten.
     */
    public void modeShop() {
        if (mode == MODE_MAGE_TOWER) {
            selected = 2;
        } else if (mode == MODE_INVENTORY) {
            selected = 1;
        } else if (mode == MODE_STATS) {
            selected = 0;
        }
        mode = MODE_SHOP;
        calculateMenuValues(shopItems);
        // Centres the cash row plus all menu rows. Example: HEIGHT 320, three 48-pixel rows and a
        // 30-pixel cash row give (320 - 144 - 30) >> 1 = 73.
        shopY = (MainCanvas.HEIGHT - shopItems.length * (getItemH(ITEM_SHOP) + shopSpacing) - getItemH(ITEM_CLASSIC)) >> 1;

    }

    /**
     * Resets colour and clip for the whole screen before dispatching, so each mode painter starts
     * from the full canvas.
     */
    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        switch (mode) {
            case MODE_INVENTORY:
                paintInventory(g);
                break;
            case MODE_SHOP:
                paintShop(g);
                break;
            case MODE_STATS:
                paintStats(g);
                break;
            case MODE_CONSUMABLE:
                paintConsumable(g);
                break;
            case MODE_MAGE_TOWER:
                paintMageTower(g);
                break;
        }
    }

    /**
     * Draws the cash row as a table inset by animation on both sides: a coin on the right, the
     * cash amount right-aligned next to it, image 11 further left and an optional sprite 6 icon at
     * the left edge. The clip keeps 4 pixels inside the table's sides.
     */
    public void paintAnimatedCash(int icon, int y, int animation, Graphics g) {
        int coinSpacing = 8;
        Common.paintCashTable(Common.ITEM_X + animation, y,
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1), getItemH(ITEM_CLASSIC), false, g);
        g.setClip(Common.ITEM_X + animation + 4, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8, getItemH(ITEM_CLASSIC));
        // The coin and the amount are placed at their final x, not offset by animation. The
        // shrinking clip hides them until the table has widened enough.
        g.drawImage(Resources.resImgs[6],
                MainCanvas.WIDTH - Common.ITEM_X - coinSpacing - Resources.resImgs[6].getWidth(),
                y + (getItemH(ITEM_CLASSIC) >> 1), Graphics.VCENTER | Graphics.LEFT);
        Resources.resGFonts[0].drawString(g, chrCash,
                MainCanvas.WIDTH - Common.ITEM_X - coinSpacing - Resources.resImgs[6].getWidth(),
                y + (getItemH(ITEM_CLASSIC) >> 1), Graphics.VCENTER | Graphics.RIGHT);
        // INT_NULL skips the icon; any other value is used directly as a sprite 6 frame.
        if (icon != INT_NULL) {
            Resources.resSprs[6].setFrame(icon);
            ((Layer) Resources.resSprs[6]).setPosition(Common.ITEM_X + animation,
                    y + (getItemH(ITEM_CLASSIC) >> 1) - (((Layer) Resources.resSprs[6]).getHeight() >> 1));
            Resources.resSprs[6].paint(g);
        }
        // Right-aligned just left of the cash text. Its x subtracts the coin width, two coin
        // spacings and the text's measured width.
        g.drawImage(Resources.resImgs[11],
                MainCanvas.WIDTH - Common.ITEM_X - (coinSpacing << 1) - Resources.resImgs[11].getWidth() - Resources.resGFonts[0].stringWidth(chrCash),
                y + (getItemH(ITEM_CLASSIC) >> 1), Graphics.RIGHT | Graphics.VCENTER);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Draws a nine-slice frame from sprite 0: a filled interior, then tiled edges, then the four
     * corners. The frame order 0 to 8 reads top-left to bottom-right.
     */
    public void paintTable(int x, int y, int width, int height, Graphics g) {
        Sprite spr = Resources.resSprs[0];
        int sprW = ((Layer) spr).getWidth();
        int sprH = ((Layer) spr).getHeight();
        g.setColor(0x6e5244);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        // Edge tiles count width / sprW, rounding down. Any leftover strip is covered by the right
        // or bottom corner drawn afterwards. Example: width 100 with 16-pixel tiles gives six
        // tiles up to 96, and the right corner spans 84 to 100.
        for (int i = 0; i < width / sprW; i++) {
            spr.setFrame(1);
            ((Layer) spr).setPosition(x + i * sprW, y);
            spr.paint(g);
            spr.setFrame(7);
            ((Layer) spr).setPosition(x + i * sprW, y + height - sprH);
            spr.paint(g);
        }
        for (int i = 0; i < height / sprH; i++) {
            spr.setFrame(3);
            ((Layer) spr).setPosition(x, y + i * sprH);
            spr.paint(g);
            spr.setFrame(5);
            ((Layer) spr).setPosition(x + width - sprW, y + i * sprH);
            spr.paint(g);
        }
        // Corners are painted last so they overlap the ends of the edge tiles.
        spr.setFrame(0);
        ((Layer) spr).setPosition(x, y);
        spr.paint(g);
        spr.setFrame(2);
        ((Layer) spr).setPosition(x + width - sprW, y);
        spr.paint(g);
        spr.setFrame(6);
        ((Layer) spr).setPosition(x, y + height - sprH);
        spr.paint(g);
        spr.setFrame(8);
        ((Layer) spr).setPosition(x + width - sprW, y + height - sprH);
        spr.paint(g);
    }

    /**
     * Draws the shop menu: background, the sliding menu table, then the cash row and menu rows
     * once the item slide has started, then the title and the left soft-key label.
     */
    public void paintShop(Graphics g) {
        int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(1)) >> 1;
        Common.paintMenuBackground(g);
        if (hideScreen) {
            // During a slide-out every later drawing call shifts by iHide, so the table and items
            // leave together while the background stays.
            g.translate(iHide, 0);
        }
        Common.paintAnimatedMenuTable(menuTableY, 1, iBgAnimation, g);
        // The items stay hidden while iTableAnimation still equals its start value, that is, until
        // animateTable hands off from the background slide.
        if (iTableAnimation != TABLE_ANIMATION) {
            paintAnimatedCash(INT_NULL, shopY, iTableAnimation, g);
            paintMenuLayout(shopItems, null, MENU_CLASSIC, selected, g);
        }
        // The title sits above the table and drops in as iBgAnimation eases to 0.
        Common.paintTitle(menuTableY - iBgAnimation, g);
        Common.paintFNLeft(2, g);
        // Anchored at the bottom-right corner and pushed off-screen by iTableAnimation, so it
        // slides in diagonally with the items.
        g.drawImage(Resources.resImgs[15], MainCanvas.WIDTH + iTableAnimation, MainCanvas.HEIGHT + iTableAnimation, Graphics.RIGHT | Graphics.BOTTOM);
    }

    /**
     * Draws the cash row with icon 4, the five stat rows and a two-row info box beneath them
     * showing the selected stat's price and description.
     */
    public void paintStats(Graphics g) {
        int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1;
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        Common.paintAnimatedMenuTable(menuTableY, 2, iBgAnimation, g);
        if (iTableAnimation != TABLE_ANIMATION) {
            paintAnimatedCash(4, shopY, iTableAnimation, g);
            paintMenuLayout(statsItems, null, MENU_STATS, selected, g);
            // The info box starts right below the fifth stat row and is two stat rows tall,
            // matching the height infoClipH was derived from.
            Common.paintItemTable(Common.ITEM_X + iTableAnimation, shopY + getItemH(ITEM_CLASSIC) + getItemH(ITEM_STAT) * 5,
                    MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), getItemH(ITEM_STAT) << 1, false, g);
            // The clip confines the text to the box's interior, starting below the top border, so
            // scrolled lines vanish at the borders instead of drawing over them.
            g.setClip(0, shopY + getItemH(ITEM_CLASSIC) + getItemH(ITEM_STAT) * 5 + ((Layer) Resources.resSprs[5]).getHeight(),
                    MainCanvas.WIDTH, infoClipH + 2);
            // The text is drawn infoMoveY pixels higher, so raising infoMoveY scrolls it up inside
            // the clip.
            Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + ((Layer) Resources.resSprs[5]).getWidth(),
                    shopY + getItemH(ITEM_CLASSIC) + getItemH(ITEM_STAT) * 5 + ((Layer) Resources.resSprs[5]).getHeight() - infoMoveY,
                    statsVector[selected], Resources.resGFonts[2]);
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        }
        Common.paintTitle(menuTableY - iBgAnimation, g);
        Common.paintFNLeft(2, g);
    }

    public void paintConsumable(Graphics g) {
    }

    /**
     * Draws the cash row with icon 2, the tower row with the magic level, the centred grid of four
     * spells by three schools with a selection frame, and an info box for the tower or the
     * highlighted spell.
     */
    public void paintMageTower(Graphics g) {
        int mtSpacing = 2;
        Common.paintMenuBackground(g);
        int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1;
        if (hideScreen) {
            g.translate(iHide, 0);
        }

        Common.paintAnimatedMenuTable(menuTableY, 2, iBgAnimation, g);
        if (iTableAnimation != TABLE_ANIMATION) {
            paintAnimatedCash(2, shopY, iTableAnimation, g);
            paintAnimatedMagicTowerItem(shopY + getItemH(ITEM_CLASSIC), chrMagicTower, selected == 0, iTableAnimation, g);
            // Grid geometry: four icons with three gaps, centred horizontally. Example: 30-pixel
            // icons with a 1-pixel gap give iconsW 123, and on a 240-pixel screen iconX 58.
            int iconsW = ((Layer) Resources.resSprs[24]).getWidth() * 4 + spellSpacing * 3;
            int iconH = ((Layer) Resources.resSprs[24]).getHeight() + spellSpacing;
            int iconX = (MainCanvas.WIDTH - iconsW) >> 1;
            if (selected != 0) {
                // Centres image 14 over the selected icon. Subtraction binds tighter than the
                // shift, so the offset is half of (frame size - icon size).
                int x = iconX + spellSelectedX * (((Layer) Resources.resSprs[24]).getWidth() + spellSpacing) - (Resources.resImgs[14].getWidth() - ((Layer) Resources.resSprs[24]).getWidth() >> 1);
                int y = shopY + (getItemH(ITEM_CLASSIC) << 1) + spellSpacing + (((Layer) Resources.resSprs[24]).getHeight() + spellSpacing) * (selected - 1) - (Resources.resImgs[14].getHeight() - ((Layer) Resources.resSprs[24]).getHeight() >> 1);
                g.drawImage(Resources.resImgs[14], x, y, 0);
            }
            // The clip grows from the screen centre by TABLE_ANIMATION - iTableAnimation on each
            // side, revealing the grid outward. Example: TABLE_ANIMATION 24 and iTableAnimation 18
            // give a 12-pixel-wide strip in the middle.
            g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation), 0, (TABLE_ANIMATION - iTableAnimation) << 1,
                    MainCanvas.HEIGHT);
            paintSpellIcons(iconX, g);
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            // The info box sits below the tower row and three icon rows plus four 2-pixel gaps,
            // and is two stat rows tall.
            Common.paintItemTable(Common.ITEM_X + iTableAnimation, shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3 + (mtSpacing << 2),
                    MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), getItemH(ITEM_STAT) << 1, false, g);
            g.setClip(0, shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3 + (mtSpacing << 2) + ((Layer) Resources.resSprs[5]).getHeight(),
                    MainCanvas.WIDTH, infoClipH + 2);
            // The row picks the text source: 0 the tower text, 1 to 3 the fire, frost or poison
            // text for the current column.
            if (selected == 0) {
                Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + ((Layer) Resources.resSprs[5]).getWidth(),
                        shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3 + (mtSpacing << 2)
                        + ((Layer) Resources.resSprs[5]).getHeight() - infoMoveY,
                        mageTowerVector, Resources.resGFonts[2]);
            } else if (selected == 1) {
                Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + ((Layer) Resources.resSprs[5]).getWidth(),
                        shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3 + (mtSpacing << 2)
                        + ((Layer) Resources.resSprs[5]).getHeight() - infoMoveY,
                        fireSpellVector[spellSelectedX], Resources.resGFonts[2]);
            } else if (selected == 2) {
                Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + ((Layer) Resources.resSprs[5]).getWidth(),
                        shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3 + (mtSpacing << 2)
                        + ((Layer) Resources.resSprs[5]).getHeight() - infoMoveY,
                        frostSpellVector[spellSelectedX], Resources.resGFonts[2]);
            } else if (selected == 3) {
                Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + ((Layer) Resources.resSprs[5]).getWidth(),
                        shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3 + (mtSpacing << 2)
                        + ((Layer) Resources.resSprs[5]).getHeight() - infoMoveY,
                        poisonSpellVector[spellSelectedX], Resources.resGFonts[2]);
            }
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        }
        Common.paintTitle(menuTableY - iBgAnimation, g);
        Common.paintFNLeft(2, g);
    }

    /**
     * Paints the three school rows of four icons each. Frame 2 * column is used for the active
     * spell and 2 * column + 1 for the rest. The active spell gets image 17 in its bottom-right
     * corner, and a spell whose value is 0 gets image 16 centred over it.
     */
    public void paintSpellIcons(int iconX, Graphics g) {
        //spell icons
        for (int j = 0; j < 3; j++) {
            for (int i = 0; i < 4; i++) {
                int x = iconX + i * (((Layer) Resources.resSprs[24]).getWidth() + spellSpacing);
                int y = shopY + (getItemH(ITEM_CLASSIC) << 1) + spellSpacing;
                int spellH = ((Layer) Resources.resSprs[24]).getHeight() + spellSpacing;
                Resources.resSprs[spellSprID[j]].setFrame((i << 1) + (player.getActiveSpell(j) == i ? 0 : 1));
                ((Layer) Resources.resSprs[spellSprID[j]]).setPosition(x, y + j * spellH);
                Resources.resSprs[spellSprID[j]].paint(g);
                if (player.getActiveSpell(j) == i) {
                    g.drawImage(Resources.resImgs[17], x + ((Layer) Resources.resSprs[24]).getWidth(),
                            y + j * spellH + ((Layer) Resources.resSprs[24]).getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                }
                if (player.getSpellValue(j, i) == 0) {
                    g.drawImage(Resources.resImgs[16], x + (((Layer) Resources.resSprs[24]).getWidth() >> 1),
                            y + j * spellH + (((Layer) Resources.resSprs[24]).getHeight() >> 1), Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Draws the cash row with icon 0, a staff label over a strip of six staffs, a robe label over
     * a strip of seven robes, left and right arrows beside both strips, and an info box for the
     * focused item. Each strip is clipped to three slots and shifted by its move offset.
     */
    public void paintInventory(Graphics g) {
        int arrowsOffset = 4;
        int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1;
        int staffW = ((Layer) Resources.resSprs[20]).getWidth();
        int staffH = ((Layer) Resources.resSprs[20]).getHeight();
        int robeW = ((Layer) Resources.resSprs[21]).getWidth();
        int robeH = ((Layer) Resources.resSprs[21]).getHeight();
        int iconX = (MainCanvas.WIDTH - staffW * 3) >> 1;
        int centerIconX = iconX;
        int robeCenterIconX = (MainCanvas.WIDTH - robeW * 3) >> 1;
        int clipW = staffW * 3;
        Common.paintMenuBackground(g);
        if (hideScreen) {
            g.translate(iHide, 0);
        }
        Common.paintAnimatedMenuTable(menuTableY, 2, iBgAnimation, g);
        if (iTableAnimation != TABLE_ANIMATION) {
            paintAnimatedCash(0, shopY, iTableAnimation, g);
            paintAnimatedInventoryItem(shopY + getItemH(ITEM_CLASSIC), chrWizardStaff, selected == 0, iTableAnimation, g);
            // The highlight frame sits on the selector's slot, not the item's, because the strip
            // itself scrolls under the frame.
            if (selected == 0) {
                g.drawImage(Resources.resImgs[14], iconX + (staffW >> 1) + staffSelector * staffW, shopY + (getItemH(ITEM_CLASSIC) << 1) + (staffH >> 1), Graphics.VCENTER | Graphics.HCENTER);
            }
            // Only three slot widths show, narrowed symmetrically by the item slide-in, so staffs
            // outside the window are cut off.
            g.setClip(iconX + iTableAnimation, 0, clipW - (iTableAnimation << 1), MainCanvas.HEIGHT);
            for (int i = 0; i < 6; i++) {
                int frame = 0;
                // An item with value 1 uses the odd frame 2i + 1 while its row has focus. Value 0,
                // or a row without focus, uses the even frame 2i. Any other non-zero value in the
                // focused row keeps frame 0.
                if (player.getStaffValue(i) != 0 && selected == 0) {
                    if (player.getStaffValue(i) == 1 && selected == 0) {
                        frame = (i << 1) + 1;
                    }
                } else {
                    frame = i << 1;
                }
                Resources.resSprs[20].setFrame(frame);
                ((Layer) Resources.resSprs[20]).setPosition(staffMoveX + centerIconX + staffW * i, shopY + (getItemH(ITEM_CLASSIC) << 1));
                Resources.resSprs[20].paint(g);
                // Value 0 gets the lock image centred over the staff. The equipped staff gets
                // image 17 at its bottom centre.
                if (player.getStaffValue(i) == 0) {
                    g.drawImage(Resources.resImgs[16], staffMoveX + centerIconX + staffW * i + (staffW >> 1), shopY + (getItemH(ITEM_CLASSIC) << 1) + (staffH >> 1), Graphics.VCENTER | Graphics.HCENTER);
                }
                if (player.getActiveStaff() == i) {
                    g.drawImage(Resources.resImgs[17], staffMoveX + centerIconX + staffW * i + (staffW >> 1), shopY + (getItemH(ITEM_CLASSIC) << 1) + staffH, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            // Vertically centres the arrow sprite on the staff strip. The subtraction runs before
            // the shift, halving the height difference.
            int arrowsY = shopY + (getItemH(ITEM_CLASSIC) << 1) + (((Layer) Resources.resSprs[20]).getHeight() - ((Layer) Resources.resSprs[22]).getHeight() >> 1);
            paintAnimatedInventoryItem(shopY + (getItemH(ITEM_CLASSIC) << 1) + ((Layer) Resources.resSprs[20]).getHeight(),
                    chrMagicRobe, selected == 1, iTableAnimation, g);
            if (selected == 1) {
                g.drawImage(Resources.resImgs[14], robeCenterIconX + (robeW >> 1) + robeSelector * robeW,
                        shopY + getItemH(ITEM_CLASSIC) * 3 + robeH + (robeH >> 1), Graphics.VCENTER | Graphics.HCENTER);
            }
            // The robe strip reuses the staff window's x and width, so the two strips share one
            // visible window.
            g.setClip(iconX + iTableAnimation, 0, clipW - (iTableAnimation << 1), MainCanvas.HEIGHT);
            for (int i = 0; i < 7; i++) {
                int frame = 0;
                if (player.getRobeValue(i) != 0 && selected == 1) {
                    if (player.getRobeValue(i) == 1 && selected == 1) {
                        frame = (i << 1) + 1;
                    }
                } else {
                    frame = i << 1;
                }
                Resources.resSprs[21].setFrame(frame);
                ((Layer) Resources.resSprs[21]).setPosition(robeMoveX + robeCenterIconX + ((Layer) Resources.resSprs[21]).getWidth() * i, shopY + getItemH(ITEM_CLASSIC) * 3 + ((Layer) Resources.resSprs[20]).getHeight());
                Resources.resSprs[21].paint(g);
                if (player.getRobeValue(i) == 0) {
                    g.drawImage(Resources.resImgs[16], robeMoveX + robeCenterIconX + robeW * i + (robeW >> 1), shopY + getItemH(ITEM_CLASSIC) * 3 + staffH + (robeH >> 1), Graphics.VCENTER | Graphics.HCENTER);
                }
                if (player.getActiveRobe() == i) {
                    g.drawImage(Resources.resImgs[17], robeMoveX + robeCenterIconX + robeW * i + (robeW >> 1), shopY + getItemH(ITEM_CLASSIC) * 3 + staffH + robeH, Graphics.BOTTOM | Graphics.HCENTER);
                }
            }
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            // The arrows are revealed from the screen centre outward with the same growing clip
            // used for the spell grid.
            g.setClip((MainCanvas.WIDTH >> 1) - (TABLE_ANIMATION - iTableAnimation), 0, (TABLE_ANIMATION - iTableAnimation) << 1, MainCanvas.HEIGHT);
            Resources.resSprs[22].setFrame(0);
            ((Layer) Resources.resSprs[22]).setPosition(iconX - ((Layer) Resources.resSprs[22]).getWidth() + arrowsOffset, arrowsY);
            Resources.resSprs[22].paint(g);
            Resources.resSprs[22].setFrame(1);
            ((Layer) Resources.resSprs[22]).setPosition(iconX + ((Layer) Resources.resSprs[20]).getWidth() * 3 - arrowsOffset, arrowsY);
            Resources.resSprs[22].paint(g);
            // Moves the arrows down to the robe strip: one classic row plus one staff height
            // lower.
            arrowsY += getItemH(ITEM_CLASSIC) + ((Layer) Resources.resSprs[20]).getHeight();
            Resources.resSprs[22].setFrame(0);
            ((Layer) Resources.resSprs[22]).setPosition(iconX - ((Layer) Resources.resSprs[22]).getWidth() + arrowsOffset, arrowsY);
            Resources.resSprs[22].paint(g);
            Resources.resSprs[22].setFrame(1);
            ((Layer) Resources.resSprs[22]).setPosition(iconX + ((Layer) Resources.resSprs[20]).getWidth() * 3 - arrowsOffset, arrowsY);
            Resources.resSprs[22].paint(g);
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
            // The info box sits below both labels and strips, two stat rows tall.
            Common.paintItemTable(Common.ITEM_X + iTableAnimation, shopY + getItemH(ITEM_CLASSIC) * 3 + ((Layer) Resources.resSprs[21]).getHeight() * 2,
                    MainCanvas.WIDTH - (Common.ITEM_X << 1) - (iTableAnimation << 1), getItemH(ITEM_STAT) << 1, false, g);
            g.setClip(0, shopY + getItemH(ITEM_CLASSIC) * 3 + ((Layer) Resources.resSprs[21]).getHeight() * 2 + ((Layer) Resources.resSprs[5]).getHeight(),
                    MainCanvas.WIDTH, infoClipH + 2);
            // Shows the highlighted staff's or robe's text depending on which row has focus,
            // scrolled by infoMoveY.
            Common.drawSeparatedText(g, Common.ITEM_X + iTableAnimation + ((Layer) Resources.resSprs[5]).getWidth(),
                    shopY + getItemH(ITEM_CLASSIC) * 3 + ((Layer) Resources.resSprs[21]).getHeight() * 2 + ((Layer) Resources.resSprs[5]).getHeight() - infoMoveY,
                    (selected == 0) ? staffVector[staffSelected] : robeVector[robeSelected], Resources.resGFonts[2]);
            g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        }
        Common.paintTitle(menuTableY - iBgAnimation, g);
        Common.paintFNLeft(2, g);
    }

    /**
     * Draws one main-menu row: a table inset by animation, the label and a sprite 6 icon. The
     * label is placed without the animation offset and is revealed by the clip as the table
     * widens.
     */
    public void paintAnimatedShopItem(int icon, int y, char[] text, boolean selected, int animation, Graphics g) {
        int itemH = ((Layer) Resources.resSprs[6]).getHeight();
        Common.paintItemTable(Common.ITEM_X + animation, y,
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1), itemH, selected, g);
        g.setClip(Common.ITEM_X + animation + 4, y, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8, itemH);
        Resources.resGFonts[0].drawString(g, text,
                Common.ITEM_X + 5 + ((Layer) Resources.resSprs[6]).getWidth(),
                y + (((Layer) Resources.resSprs[6]).getHeight() >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        // Each icon has two frames, plain at 2 * icon and highlighted at 2 * icon + 1.
        Resources.resSprs[6].setFrame((icon << 1) + (selected ? 1 : 0));
        ((Layer) Resources.resSprs[6]).setPosition(Common.ITEM_X + 3 + animation, y);
        Resources.resSprs[6].paint(g);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Draws one stat row: a table inset from ITEM2_X, the stat's sprite 14 frame and label, a
     * divider and the stat's value text. icon doubles as the stat index into statsValues.
     */
    public void paintAnimatedStatItem(int icon, int y, char[] text, boolean selected, int animation, Graphics g) {
        int itemH = getItemH(ITEM_STAT);
        Common.paintItemTable(Common.ITEM2_X + animation, y,
                MainCanvas.WIDTH - (Common.ITEM2_X << 1) - (animation << 1), itemH, selected, g);
        g.setClip(Common.ITEM2_X + animation + 4, y, MainCanvas.WIDTH - (Common.ITEM2_X << 1) - (animation << 1) - 8, itemH);
        Resources.resGFonts[0].drawString(g, text,
                Common.ITEM2_X + 12 + ((Layer) Resources.resSprs[14]).getWidth(),
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        Resources.resSprs[14].setFrame(icon);
        ((Layer) Resources.resSprs[14]).setPosition(Common.ITEM2_X + 7 + animation, y + (itemH - ((Layer) Resources.resSprs[14]).getHeight() >> 1));
        Resources.resSprs[14].paint(g);
        Image imgLine = Resources.resImgs[10];
        // The divider sits one " 100 " string width from the right inset, leaving a column wide
        // enough for a three-digit value.
        int lineX = MainCanvas.WIDTH - Common.ITEM2_X - Resources.resGFonts[0].stringWidth(" 100 ".toCharArray());
        // The divider is clipped 3 pixels inside the row's top and bottom so it does not cross the
        // table border.
        g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
        // One extra tile covers the remainder of the row height. Example: a 38-pixel row with
        // 10-pixel tiles draws 4 tiles (40 pixels).
        for (int i = 0; i < getItemH(ITEM_STAT) / imgLine.getHeight() + 1; i++) {
            g.drawImage(imgLine, lineX - animation, y + i * imgLine.getHeight() + 3, 0);
        }
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        int strStatW = Resources.resGFonts[0].stringWidth(statsValues[icon]);
        // Centres the value in a square as wide as the row is tall at the row's right end. It
        // moves with the animation offset so it slides in alongside the table.
        Resources.resGFonts[0].drawString(g, statsValues[icon],
                MainCanvas.WIDTH - Common.ITEM2_X - getItemH(ITEM_STAT) + (getItemH(ITEM_STAT) - strStatW >> 1) - animation,
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Draws a label-only row (Wizard Staff or Magic Robe) one stat row tall. The clip limits only
     * the horizontal extent.
     */
    public void paintAnimatedInventoryItem(int y, char[] text, boolean selected, int animation, Graphics g) {
        Common.paintItemTable(Common.ITEM_X + animation, y,
                MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1), getItemH(ITEM_STAT), selected, g);
        g.setClip(Common.ITEM_X + animation + 4, 0, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8, MainCanvas.HEIGHT);
        Resources.resGFonts[0].drawString(g, text,
                Common.ITEM_X + 13 + animation,
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Draws the tower row: the label, the same divider as a stat row and the player's magic level
     * centred in the right-hand square.
     */
    public void paintAnimatedMagicTowerItem(int y, char[] text, boolean selected, int animation, Graphics g) {
        int itemH = getItemH(ITEM_STAT);
        Common.paintItemTable(Common.ITEM_X + animation, y, MainCanvas.WIDTH
                - (Common.ITEM_X << 1) - (animation << 1), itemH, selected, g);
        g.setClip(Common.ITEM_X + animation + 4, 0, MainCanvas.WIDTH - (Common.ITEM_X << 1) - (animation << 1) - 8, MainCanvas.HEIGHT);
        Resources.resGFonts[0].drawString(g, text,
                Common.ITEM_X + 13 + animation,
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        Image imgLine = Resources.resImgs[10];
        int lineX = MainCanvas.WIDTH - Common.ITEM2_X - Resources.resGFonts[0].stringWidth(" 100 ".toCharArray());
        g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
        for (int i = 0; i < getItemH(ITEM_STAT) / imgLine.getHeight() + 1; i++) {
            g.drawImage(imgLine, lineX - animation, y + i * imgLine.getHeight() + 3, 0);
        }
        // The level is converted to text on every paint, while stat values are cached in
        // statsValues.
        String strConsumable = player.getMagicLevel() + "";
        int strStatW = Resources.resGFonts[0].stringWidth(strConsumable.toCharArray());
        Resources.resGFonts[0].drawString(g, strConsumable.toCharArray(),
                MainCanvas.WIDTH - Common.ITEM2_X - getItemH(ITEM_STAT) + (getItemH(ITEM_STAT) - strStatW >> 1) - animation,
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Draws a consumable row at fixed 40-pixel side margins with no slide animation: the sprite 23
     * icon, the label, a divider and the player's count for that consumable centred in the right
     * square.
     */
    public void paintConsumableItem(int icon, int y, String text, boolean selected, Graphics g) {
        int itemH = getItemH(ITEM_STAT);
        Common.paintItemTable(40, y,
                MainCanvas.WIDTH - 80, itemH, selected, g);
        Resources.resSprs[23].setFrame(icon);
        ((Layer) Resources.resSprs[23]).setPosition(47, y + (itemH - ((Layer) Resources.resSprs[23]).getHeight() >> 1));
        Resources.resSprs[23].paint(g);
        Resources.resGFonts[0].drawString(g, text.toCharArray(),
                52 + ((Layer) Resources.resSprs[23]).getWidth(),
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        Image imgLine = Resources.resImgs[10];
        g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
        for (int i = 0; i < getItemH(ITEM_STAT) / imgLine.getHeight() + 1; i++) {
            g.drawImage(imgLine, MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT), y + i * imgLine.getHeight() + 3, 0);
        }
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        String strConsumable = player.getConsumableValue(icon) + "";
        int strStatW = Resources.resGFonts[0].stringWidth(strConsumable.toCharArray());
        Resources.resGFonts[0].drawString(g, strConsumable.toCharArray(),
                MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT) + (getItemH(ITEM_STAT) - strStatW >> 1),
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
    }

    /**
     * Animated version of paintConsumableItem. The table, icon, divider and count shift with
     * animation, while the label stays at a fixed x and is revealed by the clip.
     */
    public void paintAnimatedConsumableItem(int icon, int y, String text, boolean selected, int animation, Graphics g) {
        int itemH = getItemH(ITEM_STAT);
        Common.paintItemTable(40 + animation, y,
                MainCanvas.WIDTH - 80 - (animation << 1), itemH, selected, g);
        g.setClip(40 + animation + 4, y, MainCanvas.WIDTH - 80 - (animation << 1) - 8, itemH);
        Resources.resGFonts[0].drawString(g, text.toCharArray(),
                52 + ((Layer) Resources.resSprs[23]).getWidth(),
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        Resources.resSprs[23].setFrame(icon);
        ((Layer) Resources.resSprs[23]).setPosition(47 + animation, y + (itemH - ((Layer) Resources.resSprs[23]).getHeight() >> 1));
        Resources.resSprs[23].paint(g);
        Image imgLine = Resources.resImgs[10];
        g.setClip(0, y + 3, MainCanvas.WIDTH, getItemH(ITEM_STAT) - 6);
        for (int i = 0; i < getItemH(ITEM_STAT) / imgLine.getHeight() + 1; i++) {
            g.drawImage(imgLine, MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT) - animation, y + i * imgLine.getHeight() + 3, 0);
        }
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        String strConsumable = player.getConsumableValue(icon) + "";
        int strStatW = Resources.resGFonts[0].stringWidth(strConsumable.toCharArray());
        Resources.resGFonts[0].drawString(g, strConsumable.toCharArray(),
                MainCanvas.WIDTH - 40 - getItemH(ITEM_STAT) + (getItemH(ITEM_STAT) - strStatW >> 1) - animation,
                y + (getItemH(ITEM_STAT) >> 1),
                Graphics.VCENTER | Graphics.LEFT);
        g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
    }

    /**
     * Lays out rows for a menu style. Row i of the classic style starts one cash row plus (shop
     * row + spacing) * i below shopY. The stats style uses stat rows in the same way. The
     * consumable style draws nothing.
     */
    public void paintMenuLayout(char[][] items, int[] values, int style, int selected, Graphics g) {
        if (style == MENU_CLASSIC) {
            for (int i = 0; i < items.length; i++) {
                // The same y formula is used in pointerPressed's hit test, so the two must change
                // together.
                paintAnimatedShopItem(shopIcons[i], shopY + (getItemH(ITEM_CLASSIC) + shopSpacing) + (getItemH(ITEM_SHOP) + shopSpacing) * i, items[i], (selected == i), iTableAnimation, g);
            }
        } else if (style == MENU_STATS) {
            for (int i = 0; i < items.length; i++) {
                paintAnimatedStatItem(i, shopY + (getItemH(ITEM_CLASSIC) + statSpacing) + (getItemH(ITEM_STAT) + statSpacing) * i, items[i], (selected == i), iTableAnimation, g);
            }
        } else if (style == MENU_CONSUMABLE) {
        }
    }

    /**
     * Draws a full-width bar (white when selected, grey otherwise) at menuY + y, with black text
     * centred horizontally and vertically within a 30-pixel slot.
     */
    public void paintMenuItem(int y, String text, boolean selected, Graphics g) {
        if (selected) {
            g.setColor(0xffffff);
        } else {
            g.setColor(0xaaaaaa);
        }
        g.fillRect(0, menuY + y, MainCanvas.WIDTH, 25);
        g.setColor(0x000000);
        g.drawString(text, MainCanvas.WIDTH - defaultFont.stringWidth(text) >> 1, menuY + y + (30 - defaultFont.getHeight() >> 1), 0);
    }

    /**
     * Like the simpler overload but with a value column. In the consumable style the value sits
     * centred in a 25-pixel box at the right, green when positive and red otherwise. In the stats
     * style it is right-aligned with a trailing space. Any other style draws the value at x 0.
     */
    public void paintMenuItem(int y, String text, int value, int style, boolean selected, Graphics g) {
        int strX = defaultFont.stringWidth(" ");
        int valueX = 0;
        if (style == MENU_CONSUMABLE) {
            // Example: a value text 6 pixels wide gives x = WIDTH - 25 + 9, centring it in the
            // box.
            valueX = MainCanvas.WIDTH - 25 + (25 - defaultFont.stringWidth(value + "") >> 1);
        } else if (style == MENU_STATS) {
            valueX = MainCanvas.WIDTH - defaultFont.stringWidth(value + " ");
        }

        if (selected) {
            g.setColor(0xffffff);
        } else {
            g.setColor(0xaaaaaa);
        }
        g.fillRect(0, menuY + y, MainCanvas.WIDTH, 25);
        if (style == MENU_CONSUMABLE) {
            if (value > 0) {
                g.setColor(0x00ff00);
            } else {
                g.setColor(0xff0000);
            }
            g.fillRect(MainCanvas.WIDTH - 25, menuY + y, 25, 25);
        }
        g.setColor(0x000000);
        g.drawString(text, strX, menuY + y + (30 - defaultFont.getHeight() >> 1), 0);
        g.drawString(value + " ", valueX, menuY + y + (30 - defaultFont.getHeight() >> 1), 0);
    }

    /**
     * Maps a touch onto the current mode's rows. Touching an unselected row selects it. Touching
     * the selected row again simulates a confirm or direction key release through mainCanvas, so
     * touch follows the same purchase and equip paths as the keys.
     */
    public void pointerPressed(int x, int y) {
        switch (mode) {
            case MODE_SHOP:
                for (int i = 0; i < shopItems.length; i++) {
                    // The bounds are strict on both sides, so a touch exactly on a row boundary or
                    // on an ITEM_X edge selects nothing.
                    if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X && y > shopY + (getItemH(ITEM_CLASSIC) + shopSpacing) + (getItemH(ITEM_SHOP) + shopSpacing) * i
                            && y < shopY + (getItemH(ITEM_CLASSIC) + shopSpacing) + (getItemH(ITEM_SHOP) + shopSpacing) * (i + 1)) {

                        // A second touch on the same row acts as confirm by feeding KEY_NUM5 back
                        // through mainCanvas.
                        if (selected == i) {
                            mainCanvas.keyReleased(Canvas.KEY_NUM5);
                        } else {
                            selected = i;
                        }
                    }
                }
                break;
            case MODE_STATS:
                for (int i = 0; i < statsItems.length; i++) {
                    if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X && y > shopY + (getItemH(ITEM_CLASSIC) + statSpacing) + (getItemH(ITEM_STAT) + statSpacing) * i
                            && y < shopY + (getItemH(ITEM_CLASSIC) + statSpacing) + (getItemH(ITEM_STAT) + statSpacing) * (i + 1)) {
                        if (selected == i) {
                            mainCanvas.keyReleased(Canvas.KEY_NUM5);
                        } else {
                            selected = i;
                            infoMoveCounter = 0;
                            infoMoveY = 0;
                        }
                    }
                }
                break;
            case MODE_INVENTORY: {
                int arrowsOffset = 4;
                int menuTableY = (MainCanvas.HEIGHT - Common.getTableH(2)) >> 1;
                int staffW = ((Layer) Resources.resSprs[20]).getWidth();
                int staffH = ((Layer) Resources.resSprs[20]).getHeight();
                int robeW = ((Layer) Resources.resSprs[21]).getWidth();
                int robeH = ((Layer) Resources.resSprs[21]).getHeight();
                int iconX = (MainCanvas.WIDTH - staffW * 3) >> 1;
                int centerIconX = iconX;
                int robeCenterIconX = (MainCanvas.WIDTH - robeW * 3) >> 1;
                int clipW = staffW * 3;
                // The staff band runs from the staff label down through the strip, and the robe
                // band covers the robe label and strip. A touch in the row without focus only
                // moves focus there.
                if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X) {
                    if (y > shopY + getItemH(ITEM_CLASSIC) && y < shopY + getItemH(ITEM_CLASSIC) * 2 + staffH) {
                        if (selected == 1) {
                            selected = 0;
                        } else if (y > shopY + getItemH(ITEM_CLASSIC) * 2) {
                            // Within the focused strip, a touch on the left half steps left and
                            // confirms, and a touch on the right half steps right and confirms:
                            // one step and an equip attempt per touch.
                            if (x < MainCanvas.WIDTH >> 1) {
                                mainCanvas.keyReleased(Canvas.KEY_NUM4);
                                mainCanvas.keyReleased(Canvas.KEY_NUM5);
                            } else {
                                mainCanvas.keyReleased(Canvas.KEY_NUM6);
                                mainCanvas.keyReleased(Canvas.KEY_NUM5);
                            }
                        }
                    } else if (y > shopY + getItemH(ITEM_CLASSIC) * 2 + staffH && y < shopY + getItemH(ITEM_CLASSIC) * 3 + staffH + robeH) {
                        if (selected == 0) {
                            selected = 1;
                        } else if (y > shopY + getItemH(ITEM_CLASSIC) * 3 + staffH) {
                            if (x < MainCanvas.WIDTH >> 1) {
                                mainCanvas.keyReleased(Canvas.KEY_NUM4);
                                mainCanvas.keyReleased(Canvas.KEY_NUM5);
                            } else {
                                mainCanvas.keyReleased(Canvas.KEY_NUM6);
                                mainCanvas.keyReleased(Canvas.KEY_NUM5);
                            }
                        }
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                }
                break;
            }
            // The tower row behaves like a menu row. In the spell area, the school row and column
            // are computed from the touch position.
            case MODE_MAGE_TOWER:
                if (x > Common.ITEM_X && x < MainCanvas.WIDTH - Common.ITEM_X) {
                    if (y > shopY + getItemH(ITEM_CLASSIC) && y < shopY + getItemH(ITEM_CLASSIC) * 2) {
                        if (selected == 0) {
                            mainCanvas.keyReleased(Canvas.KEY_NUM5);
                        } else {
                            selected = 0;
                        }
                    } else if (y > shopY + getItemH(ITEM_CLASSIC) * 2 && y < shopY + getItemH(ITEM_CLASSIC) * 2 + ((Layer) Resources.resSprs[24]).getHeight() * 3) {
                        int iconsW = ((Layer) Resources.resSprs[24]).getWidth() * 4 + spellSpacing * 3;
                        int iconH = ((Layer) Resources.resSprs[24]).getHeight() + spellSpacing;
                        int iconX = (MainCanvas.WIDTH - iconsW) >> 1;
                        if (x > iconX && x < iconX + iconsW) {
                            // Row = offset below the tower row / icon height, plus 1. Column =
                            // offset from iconX / (icon width + gap). Example: 30-pixel icons with
                            // a 1-pixel gap and a touch 65 pixels right and 45 pixels down give
                            // column 2 and row 2, the frost school.
                            if (selected == (y - (shopY + getItemH(ITEM_CLASSIC) * 2)) / ((Layer) Resources.resSprs[24]).getHeight() + 1
                                    && spellSelectedX == (x - iconX) / (((Layer) Resources.resSprs[24]).getWidth() + spellSpacing)) {
                                mainCanvas.keyReleased(Canvas.KEY_NUM5);
                            } else {
                                selected = (y - (shopY + getItemH(ITEM_CLASSIC) * 2)) / ((Layer) Resources.resSprs[24]).getHeight() + 1;
                                spellSelectedX = (x - iconX) / (((Layer) Resources.resSprs[24]).getWidth() + spellSpacing);
                            }
                        }
                    }
                    infoMoveCounter = 0;
                    infoMoveY = 0;
                }
                break;
        }
        // Runs after the mode handling for every touch, whatever the mode.
        Common.fnTouch(x, y);
    }

    /**
     * Dragging and releasing have no effect; only presses are handled.
     */
    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
