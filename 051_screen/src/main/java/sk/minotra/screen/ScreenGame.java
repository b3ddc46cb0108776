/*
 * Runs the in-game screen. It loads this screen's images, sprites and fonts, and lays out
 * rectangles from their sizes. It hands play to the shared RMSObjects.game object while it draws
 * the score header, the in-game menu, instructions, confirm prompts and the game-over window
 * around it. One int status picks what paint draws and how input is read. Every status change goes
 * through startAnimation: update runs the current view's hide animations, switches status when
 * they end, then runs the show animations. Taps press simulated keys that pointerReleased
 * completes through keyReleased, and best scores per mode are read from and written to RMS record
 * stores.
 */
package sk.minotra.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Levels;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenGame implements IScreen {

    //  private vars
    private MainCanvas mainCanvas;
    /**
     * Current view, one of the STATUS_ values. It indexes _animationSequence rows and selects the
     * branch in paint, update, keyReleased and the pointer methods. After the constructor it is
     * only assigned in animationComponentsUpdate, from nextScreen, once a hide phase has finished.
     */
    private int status;
    private int interuption = 0;
    //  scene states
    private static final int STATUS_GAME = 0;
    /**
     * Values 0 to 6 double as row indices of _animationSequence, which has seven rows.
     * STATUS_MAIN_MENU has no row; when it is the nextScreen of a finished hide,
     * animationComponentsUpdate first calls startMenuScreen.
     */
    private static final int STATUS_INGAMEMENU = 1;
    private static final int STATUS_RESULTDIALOG = 2;
    private static final int STATUS_INSTRUCTIONS = 3;
    private static final int STATUS_TUTORIAL = 4;
    private static final int STATUS_RESTARTSCREEN = 5;
    private static final int STATUS_REALY_QUIT = 6;
    private static final int STATUS_MAIN_MENU = 7;
    // component ids
    private static final int COMP_ID_HINT = 0;
    /**
     * Component ids index rectItems and are the values selectedCompId takes. Ids 0 and 1 share
     * their Rectangle objects with rectLeftFk and rectRightFk. COMP_ID_RESUME never gets a
     * rectangle in calculatePositions, so its slot stays null and the tap loop's null check passes
     * over it.
     */
    private static final int COMP_ID_MENU = 1;
    private static final int COMP_ID_RESUME = 2;
    private static final int COMP_ID_RESTART = 3;
    private static final int COMP_ID_SOUNDS = 4;
    private static final int COMP_ID_MAINMENU = 5;
    private static final int COMP_ID_INSTRUCTION = 6;
    // restart and home group
    private static final int COMP_ID_G0_RESTART = 7;
    private static final int COMP_ID_G0_HOME = 8;
    /**
     * Length of rectItems, one past the highest component id, 8.
     */
    private static final int TOTAL_COMP_IDS = 9;
    // texts | main menu
    private static final int COMP_ID_RESTART_TXT = 0;
    private static final int COMP_ID_SOUNDS_TXT = 1;
    private static final int COMP_ID_MAINMENU_TXT = 2;
    private static final int COMP_ID_INSTRUCTION_TXT = 3;
    private static final int TOTAL_COMP_IDS_TXT = 9;
    //  animations
    private int[][] _animationSequence = new int[7][11];

    //  private objs
    private AnimationComponent[] _animationComponents = new AnimationComponent[19];
    private Rectangle[] _rectItems_TXT = new Rectangle[TOTAL_COMP_IDS_TXT];
    /**
     * Hit and draw rectangles of the buttons, indexed by COMP_ID_ values and filled by
     * calculatePositions; paintButton, paintFK and pointerPressed all read positions from here.
     */
    private Rectangle[] rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * Square play field centred on screen. During STATUS_GAME, taps inside it go straight to the
     * game object, and every restartGame call receives it.
     */
    private Rectangle rectGameArea;
    private Rectangle rectPanel;
    private Rectangle rectText;
    //  rectangle for left top menu score
    private Rectangle rectScore;
    private Rectangle rectBestScore;
    //  rect application menu fk items
    private Rectangle rectBB_BACK;
    private Rectangle rectBB_MENU;
    //  rect to store play/replay icon
    private Rectangle rectPlay;
    //  func keys 
    private Rectangle rectLeftFk;
    private Rectangle rectRightFk;
    //  dynamic dialog panel
    private Rectangle _rectDialog;
    private Rectangle _rectGameOver;
    private Rectangle _rectTopBig;
    //  resources prepare
    private int[] _arrImages;
    private int[] _arrSprites;
    private int[] _arrFonts;
    //  selected app menu id
    private int selectedCompId;
    //  prepare texts :)
    private static PreparedText _ptMenuItem;
    private static PreparedText _ptInstruction;
    private static PreparedText _ptActualScore;
    private static PreparedText _ptActualScoreGameOver;
    private static PreparedText best;
    private static PreparedText bestScore;
    private static PreparedText navigationKeysBB;
    /**
     * Vertical scroll of the instruction text in pixels, passed to drawText. The scroll methods
     * keep it between 0 and the text height minus rectText's height, and leaving the instructions
     * resets it to 0.
     */
    private int textOffsetY;
    private boolean needRepaint;
    /**
     * Arrow flags for the instruction view: scrollUP draws the upper arrow and scrollDOWN the
     * lower one in paintArrows. They start in the top-of-text state. Each scroll step sets both
     * true before its clamp clears the one for the bound it hit.
     */
    private boolean scrollUP = false;
    private boolean scrollDOWN = true;
    // gfx
    private Image _imgGameLogo;
    private Image _imgMenuBg;
    private Sprite _sprIconsFk;
    private Sprite _sprIconsResultPlay;
    private Sprite _sprIconsMenu;
    private Sprite _sprCrow;
    private Sprite _sprWindow;
    private Sprite _sprGameTiles;
    private Sprite _sprFireWorks;
    private Sprite _sprFinalBtn;
    private Sprite _sprIconcMenuSelector;
    /**
     * Canvas size captured once by initDimensions in the constructor; every layout value in
     * calculatePositions derives from these. Being static, they are shared by all instances.
     */
    private static int _WIDTH = 0;
    private static int _HEIGHT = 0;
    //  level
    int _iMode = 0;
    /**
     * Difficulty modes as given to the constructor. They choose which score list and record store
     * loadBestScore and saveBestScore use, and they are passed on to restartGame and to the
     * ScreenMenu created when leaving.
     */
    private static final int NORMAL = 0;
    private static final int HARD = 1;
    private static final int EASY = 2;
    //  tiles info
    private int _iTotalRowTiles = 0;
    /**
     * Window tiles across and down the dialog, set by calculateWindowTiles. Of the two, only the
     * column count is passed on, by paintWindowBlue.
     */
    private int _iTotalColTiles = 0;
    private int _iOffsetX;
    /**
     * Dialog height rounded down to a whole number of window tiles; calculatePositions sets it and
     * calculateWindowTiles divides it.
     */
    private int _iFinalHeight;
    private Levels _lActualLevel;

    /**
     * Stores the canvas, mode and screen size, and loads level 1 into the Levels object that every
     * restartGame call here reuses. No graphics are loaded yet; beforeShow does that, so it must
     * run before update or paint.
     */
    public ScreenGame(MainCanvas mainCanvas, int mode) {
        this.mainCanvas = mainCanvas;
        this._iMode = mode;
        initDimensions();
        status = STATUS_GAME;
        _lActualLevel = new Levels();
        _lActualLevel.LoadLevel(1);
    }

    /**
     * The order matters. Resources must be loaded before initImages and initSprites read them, and
     * calculatePositions needs those sprites and font 0 to size the rectangles.
     * initAnimationComponents wraps the finished rectangles, and prepareTxt wraps text to
     * rectText's width. Only then is the game restarted inside rectGameArea. Clearing
     * _bBkickUpdate last lets update start stepping the game.
     */
    public void beforeShow() {
        prepareResources();
        loadResources();
        initImages();
        initSprites();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        prepareTxt();
        RMSObjects.game.restartGame(_lActualLevel, rectGameArea, _iMode, true);
        _bBkickUpdate = false;
    }

    /**
     * Reverses beforeShow: drops the cached graphics references, then frees the same resource
     * lists, so showing the screen again needs a new beforeShow.
     */
    public void afterHide() {
        freeGraphics();
        freeResources();
    }

    /**
     * Lists the resource indices this screen needs, and the same arrays go to loadResources and
     * freeResources so loading and freeing stay paired. Every image, sprite and font index read
     * elsewhere in this class appears here, including sprite 14, which is fetched at paint time. A
     * new Resources index used by this class belongs in these lists too.
     */
    private void prepareResources() {
        this._arrImages = new int[]{
            // images
            3, 2};
        this._arrSprites = new int[]{
            // sprites
            12, 6, 21, 22, 8, 9, 17, 13, 14, 15, 19, 20};
        this._arrFonts = new int[]{
            // gfonts
            0, 1, 2, 3, 4};
    }

    private void loadResources() {
        Resources.loadImages(_arrImages);
        Resources.loadSprites(_arrSprites);
        Resources.loadGFonts(_arrFonts);
    }

    private void freeResources() {
        Resources.freeImages(this._arrImages);
        Resources.freeSprites(this._arrSprites);
        Resources.freeGFonts(this._arrFonts);
    }

    private void initDimensions() {
        this._WIDTH = mainCanvas.getWidth();
        this._HEIGHT = mainCanvas.getHeight();
    }

    private void initImages() {
        this._imgGameLogo = Resources.resImgs[2];
        this._imgMenuBg = Resources.resImgs[3];
    }

    private void initSprites() {
        this._sprIconsFk = Resources.resSprs[12];
        this._sprCrow = Resources.resSprs[21];
        this._sprFireWorks = Resources.resSprs[22];
        this._sprIconsMenu = Resources.resSprs[6];
        this._sprIconcMenuSelector = Resources.resSprs[9];
        this._sprWindow = Resources.resSprs[17];
        this._sprGameTiles = Resources.resSprs[13];
        this._sprFinalBtn = Resources.resSprs[8];
    }

    /**
     * Loads text bank 0, which every getHashedString call here reads, and creates the PreparedText
     * objects, each bound to one font index. These fields are static, so each new ScreenGame
     * replaces the objects of any earlier instance.
     */
    public void initTxt() {
        Resources.loadText(0);
        _ptMenuItem = new PreparedText(Resources.resGFonts[0]);
        _ptInstruction = new PreparedText(Resources.resGFonts[0]);
        _ptMenuItem = new PreparedText(Resources.resGFonts[0]);
        _ptActualScore = new PreparedText(Resources.resGFonts[3]);
        _ptActualScoreGameOver = new PreparedText(Resources.resGFonts[2]);
        bestScore = new PreparedText(Resources.resGFonts[0]);
        best = new PreparedText(Resources.resGFonts[4]);
        navigationKeysBB = new PreparedText(Resources.resGFonts[1]);
    }
    //  define animations in correct order

    private void initAnimationSequences() {
        // game
        _animationSequence[STATUS_GAME][0] = 9;
        // Each row of _animationSequence belongs to one status and lists _animationComponents
        // indices to animate in that view, with -1 filling the unused slots.
        // animationComponentsUpdate skips -1 entries and null components rather than stopping at
        // them. This row animates the game area (9), the score header (7) and the right function
        // key (12).
        _animationSequence[STATUS_GAME][1] = 7;
        _animationSequence[STATUS_GAME][2] = 12;
        _animationSequence[STATUS_GAME][3] = -1;
        _animationSequence[STATUS_GAME][4] = -1;
        _animationSequence[STATUS_GAME][5] = -1;
        _animationSequence[STATUS_GAME][6] = -1;
        _animationSequence[STATUS_GAME][7] = -1;
        _animationSequence[STATUS_GAME][8] = -1;
        _animationSequence[STATUS_GAME][9] = -1;
        _animationSequence[STATUS_GAME][10] = -1;
        // in-game menu
        _animationSequence[STATUS_INGAMEMENU][0] = 0;
        _animationSequence[STATUS_INGAMEMENU][1] = 1;
        _animationSequence[STATUS_INGAMEMENU][2] = 2;
        _animationSequence[STATUS_INGAMEMENU][3] = 3;
        _animationSequence[STATUS_INGAMEMENU][4] = 4;
        _animationSequence[STATUS_INGAMEMENU][5] = 6;
        _animationSequence[STATUS_INGAMEMENU][6] = 12;
        _animationSequence[STATUS_INGAMEMENU][7] = 10;
        _animationSequence[STATUS_INGAMEMENU][8] = -1;
        _animationSequence[STATUS_INGAMEMENU][9] = -1;
        _animationSequence[STATUS_INGAMEMENU][10] = -1;
        // instructions
        _animationSequence[STATUS_INSTRUCTIONS][0] = 10;
        _animationSequence[STATUS_INSTRUCTIONS][1] = 12;
        // Indices 16 and 17 here and in the dialog rows have no component, because
        // initAnimationComponents fills only 0 to 14. The null check in animationComponentsUpdate
        // passes over them.
        _animationSequence[STATUS_INSTRUCTIONS][2] = 17;
        _animationSequence[STATUS_INSTRUCTIONS][3] = 9;
        _animationSequence[STATUS_INSTRUCTIONS][4] = 5;
        _animationSequence[STATUS_INSTRUCTIONS][5] = 13;
        _animationSequence[STATUS_INSTRUCTIONS][6] = -1;
        _animationSequence[STATUS_INSTRUCTIONS][7] = -1;
        _animationSequence[STATUS_INSTRUCTIONS][8] = -1;
        _animationSequence[STATUS_INSTRUCTIONS][9] = -1;
        _animationSequence[STATUS_INSTRUCTIONS][10] = -1;
        //  really quit game
        _animationSequence[STATUS_REALY_QUIT][0] = 8;
        _animationSequence[STATUS_REALY_QUIT][1] = 9;
        _animationSequence[STATUS_REALY_QUIT][2] = 16;
        _animationSequence[STATUS_REALY_QUIT][3] = 17;
        _animationSequence[STATUS_REALY_QUIT][4] = 5;
        _animationSequence[STATUS_REALY_QUIT][5] = 13;
        _animationSequence[STATUS_REALY_QUIT][6] = 11;
        _animationSequence[STATUS_REALY_QUIT][7] = 12;
        _animationSequence[STATUS_REALY_QUIT][8] = -1;
        _animationSequence[STATUS_REALY_QUIT][9] = -1;
        _animationSequence[STATUS_REALY_QUIT][10] = -1;
        //  really restart
        _animationSequence[STATUS_RESTARTSCREEN][0] = 8;
        _animationSequence[STATUS_RESTARTSCREEN][1] = 9;
        _animationSequence[STATUS_RESTARTSCREEN][2] = 16;
        _animationSequence[STATUS_RESTARTSCREEN][3] = 17;
        _animationSequence[STATUS_RESTARTSCREEN][4] = 5;
        _animationSequence[STATUS_RESTARTSCREEN][5] = 13;
        _animationSequence[STATUS_RESTARTSCREEN][6] = 12;
        _animationSequence[STATUS_RESTARTSCREEN][7] = 11;
        _animationSequence[STATUS_RESTARTSCREEN][8] = -1;
        _animationSequence[STATUS_RESTARTSCREEN][9] = -1;
        _animationSequence[STATUS_RESTARTSCREEN][10] = -1;
        //  result dialog
        _animationSequence[STATUS_RESULTDIALOG][0] = 8;
        _animationSequence[STATUS_RESULTDIALOG][1] = 9;
        _animationSequence[STATUS_RESULTDIALOG][2] = 16;
        _animationSequence[STATUS_RESULTDIALOG][3] = 17;
        _animationSequence[STATUS_RESULTDIALOG][4] = 5;
        _animationSequence[STATUS_RESULTDIALOG][5] = 11;
        _animationSequence[STATUS_RESULTDIALOG][6] = 12;
        _animationSequence[STATUS_RESULTDIALOG][7] = 13;
        _animationSequence[STATUS_RESULTDIALOG][8] = 14;
        _animationSequence[STATUS_RESULTDIALOG][9] = -1;
        _animationSequence[STATUS_RESULTDIALOG][10] = -1;
        // tutorial
        _animationSequence[STATUS_TUTORIAL][0] = 10;
        _animationSequence[STATUS_TUTORIAL][1] = 11;
        _animationSequence[STATUS_TUTORIAL][2] = 8;
        _animationSequence[STATUS_TUTORIAL][3] = -1;
        _animationSequence[STATUS_TUTORIAL][4] = -1;
        _animationSequence[STATUS_TUTORIAL][5] = -1;
        _animationSequence[STATUS_TUTORIAL][6] = -1;
        _animationSequence[STATUS_TUTORIAL][7] = -1;
        _animationSequence[STATUS_TUTORIAL][8] = -1;
        _animationSequence[STATUS_TUTORIAL][9] = -1;
        _animationSequence[STATUS_TUTORIAL][10] = -1;
    }

    /**
     * Wraps one rectangle per component and starts its show animation with a per-component value
     * from 0 to 3. Index map: 0–3 are the menu icons, 4 the panel, 5 the text box, 6 an empty
     * rectangle, 7 the score and 8 the best score. 9 is the game area, 10 the logo, 11 and 12 the
     * function keys, 13 the dialog and 14 the game-over window. calculatePositions must run first,
     * or these constructors receive null rectangles.
     */
    private void initAnimationComponents() {
        // hide all components for animation
        _animationComponents[0] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_RESTART],
                _WIDTH, _HEIGHT);
        _animationComponents[0].startShowAnimation(0);
        _animationComponents[1] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_SOUNDS],
                _WIDTH, _HEIGHT);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_INSTRUCTION],
                _WIDTH, _HEIGHT);
        _animationComponents[2].startShowAnimation(0);
        _animationComponents[3] = new AnimationComponent(mainCanvas, rectItems[COMP_ID_MAINMENU],
                _WIDTH, _HEIGHT);
        _animationComponents[3].startShowAnimation(1);
        _animationComponents[4] = new AnimationComponent(mainCanvas, rectPanel, _WIDTH, _HEIGHT);
        _animationComponents[4].startShowAnimation(3);
        _animationComponents[5] = new AnimationComponent(mainCanvas, rectText, _WIDTH, _HEIGHT);
        _animationComponents[5].startShowAnimation(3);
        _animationComponents[6] = new AnimationComponent(mainCanvas, new Rectangle(0, 0, 0, 0),
                _WIDTH, _HEIGHT);
        _animationComponents[6].startShowAnimation(2);
        _animationComponents[7] = new AnimationComponent(mainCanvas, rectScore, _WIDTH, _HEIGHT);
        _animationComponents[7].startShowAnimation(1);
        _animationComponents[8] = new AnimationComponent(mainCanvas, rectBestScore, _WIDTH, _HEIGHT);
        _animationComponents[8].startShowAnimation(0);
        _animationComponents[9] = new AnimationComponent(mainCanvas, rectGameArea, _WIDTH, _HEIGHT);
        _animationComponents[9].startShowAnimation(3);
        _animationComponents[10] = new AnimationComponent(mainCanvas, _rectTopBig, _WIDTH, _HEIGHT);
        _animationComponents[10].startShowAnimation(2);
        _animationComponents[11] = new AnimationComponent(mainCanvas, rectLeftFk, _WIDTH, _HEIGHT);
        _animationComponents[11].startShowAnimation(0);
        _animationComponents[12] = new AnimationComponent(mainCanvas, rectRightFk, _WIDTH, _HEIGHT);
        _animationComponents[12].startShowAnimation(1);
        _animationComponents[13] = new AnimationComponent(mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
        _animationComponents[13].startShowAnimation(3);
        _animationComponents[14] = new AnimationComponent(mainCanvas, _rectGameOver, _WIDTH, _HEIGHT);
        _animationComponents[14].startShowAnimation(3);
    }

    /**
     * Restarts the show animation of components 0 to 14 with the same per-component values as
     * initAnimationComponents. animationController calls it after a status switch, so the new
     * view's listed components animate in.
     */
    private void showAnimationComponent() {
        _animationComponents[0].startShowAnimation(0);
        _animationComponents[1].startShowAnimation(3);
        _animationComponents[2].startShowAnimation(0);
        _animationComponents[3].startShowAnimation(1);
        _animationComponents[4].startShowAnimation(3);
        _animationComponents[5].startShowAnimation(3);
        _animationComponents[6].startShowAnimation(2);
        _animationComponents[7].startShowAnimation(1);
        _animationComponents[8].startShowAnimation(0);
        _animationComponents[9].startShowAnimation(3);
        _animationComponents[10].startShowAnimation(2);
        _animationComponents[11].startShowAnimation(0);
        _animationComponents[12].startShowAnimation(1);
        _animationComponents[13].startShowAnimation(3);
        _animationComponents[14].startShowAnimation(3);
    }

    /**
     * Hide counterpart with the same per-component values. It is started by animationController
     * once startAnimation has put the hide phase and changeSequence in place.
     */
    private void hideAnimationComponent() {
        _animationComponents[0].startHideAnimation(0);
        _animationComponents[1].startHideAnimation(3);
        _animationComponents[2].startHideAnimation(0);
        _animationComponents[3].startHideAnimation(1);
        _animationComponents[4].startHideAnimation(3);
        _animationComponents[5].startHideAnimation(3);
        _animationComponents[6].startHideAnimation(2);
        _animationComponents[7].startHideAnimation(1);
        _animationComponents[8].startHideAnimation(0);
        _animationComponents[9].startHideAnimation(3);
        _animationComponents[10].startHideAnimation(2);
        _animationComponents[11].startHideAnimation(0);
        _animationComponents[12].startHideAnimation(1);
        _animationComponents[13].startHideAnimation(3);
        _animationComponents[14].startHideAnimation(3);
    }

    /**
     * Drops this screen's references to the cached graphics before freeResources releases them in
     * Resources.
     */
    private void freeGraphics() {
        this._imgGameLogo = null;
        this._imgMenuBg = null;
        this._sprFireWorks = null;
        this._sprIconsFk = null;
        this._sprIconsMenu = null;
        this._sprCrow = null;
        this._sprWindow = null;
        this._sprGameTiles = null;
    }

    /**
     * Builds the instruction text from string 1, two line breaks and the controls string, wrapped
     * to rectText's width, so rectText must already exist. Only the last value assigned to
     * controls reaches prepareText, and its trailing line breaks add scrollable height. It ends by
     * loading the best score for the current mode.
     */
    private void prepareTxt() {
        initTxt();
        String controls = "";
        controls = Resources.resTexts[0].getHashedString(17)
                + "\n\n\n\n"
                + "\n\n\n\n";
        controls = Resources.resTexts[0].getHashedString(17)
                + "\n                                                             \n                                         \n                 \n  ";
        _ptInstruction.prepareText(Resources.resTexts[0].getHashedString(1)
                + "\n\n" + controls, rectText.width);
        _ptInstruction.setLineHeightCorrection(-2);
        loadBestScore();
    }
    /**
     * Best score read from storage for this mode, 0 while the list is empty. It is compared
     * against the live score when saving, and the larger of the two is painted as the best.
     */
    int bestScoreSave = 0;
    private int scoresCount = 0;
    int _finalHeight;
    int _off;

    /**
     * Opens the record store that backs the current mode, creating it when load fails, and takes
     * element 0 of that mode's score list as the best. That is the same slot saveBestScore inserts
     * into. Example: HARD uses connection 3 and RMSObjects.hard. A _iMode outside the three
     * constants falls back to the normal list and connection 5.
     */
    private void loadBestScore() {
        Vector scores = RMSObjects.normal.getScoresForGame(0);
        if (this._iMode == EASY) {
            RMSObjects.createRMSConnect(4);
            if (!RMSObjects.rmsConnects[4].load()) {
                RMSObjects.rmsConnects[4].create();
            }
            scores = RMSObjects.easy.getScoresForGame(0);
        } else if (this._iMode == NORMAL) {
            RMSObjects.createRMSConnect(5);
            if (!RMSObjects.rmsConnects[5].load()) {
                RMSObjects.rmsConnects[5].create();
            }
            scores = RMSObjects.normal.getScoresForGame(0);
        } else if (this._iMode == HARD) {
            RMSObjects.createRMSConnect(3);
            if (!RMSObjects.rmsConnects[3].load()) {
                RMSObjects.rmsConnects[3].create();
            }
            scores = RMSObjects.hard.getScoresForGame(0);
        } else {
            RMSObjects.createRMSConnect(5);
            if (!RMSObjects.rmsConnects[5].load()) {
                RMSObjects.rmsConnects[5].create();
            }
            scores = RMSObjects.normal.getScoresForGame(0);
        }
        if (scores != null) {
            scoresCount = scores.size();
        }
        PowV2ScoreItem scoreItem = null;
        if (scoresCount > 0) {
            scoreItem = (PowV2ScoreItem) scores.elementAt(0);
            bestScoreSave = scoreItem.scoreValue;
        }
    }

    private void loadFirstPlay() {
        RMSObjects.firstPlay.getScoresForGame(0);
        RMSObjects.createRMSConnect(6);
    }

    /**
     * Writes only when the final score beats bestScoreSave. A new item goes to position 0 of the
     * mode's list, then the matching record store is created if absent and saved. Example: best
     * 120 and score 150 store 150, while score 100 writes nothing. An unknown mode writes nothing,
     * unlike loadBestScore's fallback. bestScoreSave itself is not updated here; callers reload it
     * with loadBestScore.
     */
    private void saveBestScore() {
        PowV2ScoreItem scoreItem = new PowV2ScoreItem();
        scoreItem.powGameId = 0;
        scoreItem.scorePos = 0;
        scoreItem.userName = "0";
        if (RMSObjects.game.getScore() > bestScoreSave) {
            scoreItem.scoreValue = RMSObjects.game.getScore();
            if (this._iMode == EASY) {
                RMSObjects.easy.userName = Integer.toString(0);
                RMSObjects.easy.insertScoreItem(scoreItem, 0);
                if (!(RMSObjects.rmsConnects[4].isExist())) {
                    RMSObjects.rmsConnects[4].create();
                }
                RMSObjects.rmsConnects[4].save();
            } else if (this._iMode == NORMAL) {
                RMSObjects.normal.userName = Integer.toString(0);
                RMSObjects.normal.insertScoreItem(scoreItem, 0);
                if (!(RMSObjects.rmsConnects[5].isExist())) {
                    RMSObjects.rmsConnects[5].create();
                }
                RMSObjects.rmsConnects[5].save();
            } else if (this._iMode == HARD) {
                RMSObjects.hard.userName = Integer.toString(0);
                RMSObjects.hard.insertScoreItem(scoreItem, 0);
                if (!(RMSObjects.rmsConnects[3].isExist())) {
                    RMSObjects.rmsConnects[3].create();
                }
                RMSObjects.rmsConnects[3].save();
            }
        }
    }

    /**
     * An interruption during play clears held keys and starts the transition to the in-game menu,
     * so play is paused on return. Sound is stopped in every status.
     */
    public void beforeInteruption() {
        if (status == ScreenGame.STATUS_GAME) {
            Keys.resetAllPressedKeysAndActions();
            setGameMenuStatus();
        }
        MainCanvas.soundManager.Stop();
    }

    /**
     * Restarts the game sound without checking IsSoundOn, unlike the paths that switch to the menu
     * sound.
     */
    public void afterInteruption() {
        MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
    }

    /**
     * Derives every layout rectangle from the canvas size, font 0's height and sprite sizes.
     * paint, the tap hit tests and the animation components all read these, so a change here moves
     * drawing and touch areas together.
     */
    private void calculatePositions() {
        //  appmenu item height
        int itemHeight = Resources.resGFonts[0].getHeight();
        int rectPanelY = itemHeight;
        // screen sign menu
        int rectTextOffsetX = _sprIconsFk.getWidth() >> 1;
        int rectTextOffsetY = _sprIconsFk.getHeight() >> 1;
        // calculate game area
        int _gaWidth = _sprGameTiles.getWidth() * 5;
        // Height uses the tile width too, so the area is five tiles square, e.g. 40 px tiles give
        // 200×200. In rectGameArea below, '-' binds tighter than '>>', so x is (_WIDTH - _gaWidth)
        // / 2, which is 20 on a 240 px screen.
        int _gaHeight = _sprGameTiles.getWidth() * 5;
        // panel behind text
        rectPanel = new Rectangle(0, rectPanelY, _WIDTH, _HEIGHT - rectPanelY);
        // game area
        rectGameArea = new Rectangle(_WIDTH - _gaWidth >> 1, _HEIGHT - _gaHeight >> 1, _gaWidth, _gaHeight);
        // calculate header points values
        _ptActualScore = new PreparedText(Resources.resGFonts[3]);
        _ptActualScoreGameOver = new PreparedText(Resources.resGFonts[2]);
        // Preparing "0" here only measures the score font's line height for rectScore.
        _ptActualScore.prepareText("0", mainCanvas.getWidth());
        rectScore = new Rectangle(0, itemHeight >> 1, mainCanvas.getWidth(), _ptActualScore.getTextHeight());
        // rectPanel is rebuilt below to leave one item height at top and bottom. rectText sits
        // inside it, inset by half a function-key icon on the left and right. E.g. a 240 px screen
        // with a 20 px wide icon gives x = 10 and width 220.
        rectBestScore = new Rectangle(0, itemHeight >> 1, mainCanvas.getWidth(),
                itemHeight);
        //  panel for text
        rectPanel = new Rectangle(0, itemHeight, _WIDTH, _HEIGHT - (itemHeight << 1));
        //  rect panel for text
        rectText = new Rectangle(rectTextOffsetX, rectPanel.y + rectTextOffsetY,
                _WIDTH - (rectTextOffsetX << 1), rectPanel.height - (rectPanel.y + rectTextOffsetY));
        // restart btn
        rectItems[COMP_ID_RESTART] = new Rectangle((_WIDTH >> 1) - (_sprIconsMenu.getWidth() >> 1),
                (_HEIGHT >> 1) + (_sprIconsMenu.getHeight() >> 2),
                _sprIconsMenu.getWidth(), _sprIconsMenu.getHeight());
        // bottom row of menu icons
        int pY = rectItems[COMP_ID_RESTART].y + rectItems[COMP_ID_RESTART].height + (_sprIconsMenu.getWidth() >> 2);
        // The bottom icons sit a quarter icon width below the restart button. Sounds is centred,
        // with instructions and main menu one and a half icon widths to its left and right.
        // Example: 240 px screen, 32 px icons → pX 104, offset 48, so x = 56, 104 and 152.
        int pX = (_WIDTH >> 1) - (_sprIconsMenu.getWidth() >> 1);
        int pXoffset = _sprIconsMenu.getWidth() + (_sprIconsMenu.getWidth() >> 1);
        rectItems[COMP_ID_SOUNDS] = new Rectangle(pX, pY, _sprIconsMenu.getWidth(), _sprIconsMenu.getHeight());
        rectItems[COMP_ID_INSTRUCTION] = new Rectangle(pX - pXoffset, pY, _sprIconsMenu.getWidth(), _sprIconsMenu.getHeight());
        rectItems[COMP_ID_MAINMENU] = new Rectangle(pX + pXoffset, pY, _sprIconsMenu.getWidth(),
                _sprIconsMenu.getHeight());
        // rect for left FK
        rectItems[COMP_ID_HINT] = rectLeftFk = new Rectangle(0, _HEIGHT - (_sprIconsFk.getHeight() << 1),
                _sprIconsFk.getWidth() << 1, _sprIconsFk.getHeight() << 1);
        // rect for right FK it has icon above key text
        rectItems[COMP_ID_MENU] = rectRightFk = new Rectangle(mainCanvas.getWidth() - (_sprIconsFk.getWidth() << 1),
                _HEIGHT - (_sprIconsFk.getHeight() << 1),
                _sprIconsFk.getWidth() << 1, _sprIconsFk.getHeight() << 1);
        // show hide rects
        rectPlay = new Rectangle(0, _HEIGHT >> 1, _WIDTH, itemHeight);
        //  big logo rect
        int posLogoY = ((_HEIGHT - rectItems[COMP_ID_RESTART].y) >> 1) - (_imgGameLogo.getHeight() >> 1);
        _rectTopBig = new Rectangle(_WIDTH >> 1, posLogoY, _imgGameLogo.getWidth(),
                _imgGameLogo.getHeight());
        //  rect dialog, result dialog bg window
        int _windowWidth = _WIDTH >> 1;
        // compute dialog width tiles
        int _offsetX = (_windowWidth % _sprWindow.getWidth()) > 0 ? _windowWidth % _sprWindow.getWidth() : _sprWindow.getWidth();
        // compute padding top 
        int _offsetTopY = ((_sprIconsFk.getHeight() - (_sprIconsFk.getHeight())) << 1) + _sprIconsFk.getHeight();
        // compute padding bottom 
        int _offsetBottomY = _sprIconsFk.getHeight() + ((_sprIconsFk.getHeight() - (_sprIconsFk.getHeight())));
        // Both paddings come out as one function-key icon height, since the subtracted terms
        // cancel. Example: 320 high, 20 px icon and 16 px tiles give a panel of 280, and 280 % 16
        // = 8 leaves a final height of 272, or 17 rows. The side inset is (_WIDTH / 2) mod tile
        // width, or one full tile when that is 0: 240 wide gives 8, so the dialog is 224 wide.
        int _panelHeight = (_HEIGHT - (_offsetTopY) - (_offsetBottomY));
        // finalize sizes
        _iOffsetX = _offsetX;
        _iFinalHeight = ((_panelHeight % _sprWindow.getWidth()) == 0) ? _panelHeight
                : _panelHeight - (_panelHeight % _sprWindow.getWidth());
        _rectDialog = new Rectangle(_offsetX, _offsetTopY,
                _WIDTH - (_offsetX << 1), _iFinalHeight);
        // game over rect
        int _offsetTopGameOverY = ((_sprIconsFk.getHeight() - (_sprIconsFk.getHeight())) << 1)
                + _sprIconsFk.getHeight();
        // The game-over window also leaves room below for the final buttons plus two tiles of gap,
        // and is then rounded down to whole tiles the same way.
        int _offsetBottomGameOverY = (_sprFinalBtn.getHeight())+ (_sprWindow.getWidth()<<1);
        int _panelHeightGameOver = (_HEIGHT - (_offsetTopGameOverY) - (_offsetBottomGameOverY));
        // finalize sizes
        int _iFinalHeightGameOver = ((_panelHeightGameOver % _sprWindow.getWidth()) == 0) ? _panelHeightGameOver
                : _panelHeightGameOver - (_panelHeightGameOver % _sprWindow.getWidth());
        _rectGameOver = new Rectangle(_offsetX, _offsetTopGameOverY,
                _WIDTH - (_offsetX << 1), _iFinalHeightGameOver);
        //  final items btn
        rectItems[COMP_ID_G0_HOME] = new Rectangle((_WIDTH >> 1) + (_sprFinalBtn.getWidth() ),
                _rectGameOver.y + _rectGameOver.height + (_sprWindow.getWidth()),_sprFinalBtn.getWidth(), _sprFinalBtn.getHeight());
        // Restart sits two button widths left of centre and home one button width right of it,
        // both one tile below the game-over window. E.g. 240 wide with 48 px buttons gives x = 24
        // and x = 168.
        rectItems[COMP_ID_G0_RESTART] = new Rectangle(((_WIDTH >> 1) - (_sprFinalBtn.getWidth() << 1)),
                _rectGameOver.y + _rectGameOver.height + (_sprWindow.getWidth()), _sprFinalBtn.getWidth(), _sprFinalBtn.getHeight());
        // Depends on _iOffsetX and _iFinalHeight having just been set above.
        calculateWindowTiles();
    }

    /**
     * Divides the dialog size by the tile width on both axes, matching the square steps of
     * paintWindow. With the example above this yields 14 columns and 17 rows.
     */
    private void calculateWindowTiles() {
        _iTotalColTiles = (_WIDTH - (_iOffsetX << 1)) / _sprWindow.getWidth();
        _iTotalRowTiles = (_iFinalHeight) / _sprWindow.getWidth();
    }
    int cycle = 10;
    //  sequences
    private int _sequenceStop = 0;
    /**
     * Transition phases. _sequence holds the current one, and changeSequence tells
     * animationController to start the show or hide animations once on its next call.
     */
    private int _sequenceShow = 1;
    private int _sequenceHide = 2;
    private int _sequence = _sequenceStop;
    boolean changeSequence = false;
    /**
     * Status to switch to when the hide phase ends. It keeps its value afterwards, which update
     * reads to stop stepping the game once a result dialog has been requested.
     */
    private int nextScreen;
    /**
     * While true, update skips the game step. It starts true and beforeShow clears it.
     */
    boolean _bBkickUpdate = true;

    /**
     * Per frame it first applies any pending show or hide start, then advances the animations,
     * which may switch status. The per-status work runs after that, so a switch takes effect in
     * the same frame.
     */
    public void update(long lastRunLenght) {
    
        animationController();
        animationComponentsUpdate();
        if (status == STATUS_GAME) {
            // Without this check, every frame with isGameOver true would call startAnimation again
            // and keep restarting the hide animations.
            if (nextScreen == STATUS_RESULTDIALOG) {
                return;
            }
            if (_bBkickUpdate) {
                return;
            }
            RMSObjects.game.update(lastRunLenght);
            mainCanvas.repaint();
            if (RMSObjects.game.isGameOver()) {
                startAnimation(true, STATUS_RESULTDIALOG);
            }
        }
        if (status == STATUS_RESULTDIALOG) {
            mainCanvas.repaint();
        }
        // The instruction view only repaints when a held scroll action actually moved the text.
        if (status == STATUS_INSTRUCTIONS) {
            needRepaint = false;
            textMove();
            if (needRepaint) {
                mainCanvas.repaint();
            }
        }
        if (status == STATUS_INGAMEMENU) {
        }
    }

    /**
     * Scrolls the instructions by half a line per call while action 1 or 2 is held, so holding
     * keeps scrolling frame after frame. The step uses the default font's height when
     * Resources.sysFont is set, otherwise font 0's; a 14 px font moves 7 px. Action 1 lowers the
     * offset toward 0 and action 2 raises it toward the bottom bound. Hitting a bound clears that
     * arrow's flag.
     */
    public void textMove() {
        needRepaint = false;
        if (Keys.isActionPressed(1)) {
            if (Resources.sysFont == true) {
                textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            } else {
                textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            if (textOffsetY < 0) {
                textOffsetY = 0;
                scrollUP = false;
                scrollDOWN = true;
            }
            needRepaint = true;
        } else if (Keys.isActionPressed(2)) {
            // Example: 300 px of text in a 200 px rectText gives a bound of 100, so an offset of
            // 96 plus a 7 px step is clamped to 100.
            int maxOffsetY = _ptInstruction.getTextHeight() - rectText.height;
            if (Resources.sysFont == true) {
                textOffsetY += Font.getDefaultFont().getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            } else {
                textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
                scrollUP = true;
                scrollDOWN = true;
            }
            if (textOffsetY > maxOffsetY) {
                textOffsetY = maxOffsetY;
                scrollUP = true;
                scrollDOWN = false;
            }
            needRepaint = true;
        }
        if (needRepaint) {
            mainCanvas.repaint();
        }
    }

    /**
     * Consumes the changeSequence flag. The show phase restarts all show animations, the hide
     * phase all hide animations, and the stop phase only clears the flag. The return value is
     * always false.
     */
    private boolean animationController() {
        if (changeSequence) {
            if (_sequence == _sequenceShow) {
                showAnimationComponent();
                changeSequence = false;
            } else if (_sequence == _sequenceHide) {
                hideAnimationComponent();
                changeSequence = false;
            } else if (_sequence == _sequenceStop) {
                changeSequence = false;
            }
        }
        return false;
    }

    /**
     * Steps every component listed for the current status whose isComponentAnimated still returns
     * false, repainting each time. When no listed component was stepped, the phase advances. A
     * finished hide switches status to nextScreen, enters the show phase and raises
     * changeSequence; a finished show goes to stop. Trace: game over → hide toward RESULTDIALOG →
     * 9, 7 and 12 step over some frames → status becomes RESULTDIALOG → its row animates in →
     * stop.
     */
    private void animationComponentsUpdate() {
        boolean _return = false;
        for (int i = 0; i < _animationSequence[status].length; i++) {
            if (_animationSequence[status][i] != -1
                    && _animationComponents[_animationSequence[status][i]] != null
                    && _animationComponents[_animationSequence[status][i]].isComponentAnimated() == false) {
                _animationComponents[_animationSequence[status][i]].update();
                if (status == STATUS_GAME) {
                }
                mainCanvas.repaint();
                _return = true;
            }
        }
        if (_return == false) {
            if (_sequence == _sequenceHide) {
                // switching to the main menu
                if (nextScreen == STATUS_MAIN_MENU) {
                    startMenuScreen();
                }
                _sequence = _sequenceShow;
                status = nextScreen;
                changeSequence = true;
            } else if (_sequence == _sequenceShow) {
                _sequence = _sequenceStop;
            }
        }
    }

    /**
     * Entry point for every status change. It records the target and enters the hide phase, while
     * status keeps the old view until animationComponentsUpdate finishes the hides. All callers
     * here pass true for the flag.
     */
    private void startAnimation(boolean changeSequencem, int nextScreen) {
        changeSequence = changeSequencem;
        this.nextScreen = nextScreen;
        _sequence = _sequenceHide;
    }

    /**
     * Replaces this screen with a ScreenMenu of the same mode. The music switches to the menu
     * sound only when sound is on.
     */
    private void startMenuScreen() {
        mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, _iMode));
        if (MainCanvas.soundManager.IsSoundOn()) {
            MainCanvas.soundManager.Stop();
            MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
        }
    }

    /**
     * Background first, then the view for status, then the function-key icons on top.
     * STATUS_TUTORIAL has no case, so only the background and its key icon appear.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        switch (status) {
            case STATUS_GAME:
                RMSObjects.game.paint(g, status);
                paintPanelTop(g);
                break;
            case STATUS_INGAMEMENU:
           paintGameLogo(g);
           paintMenuDialogItems(g);
                break;
            case STATUS_RESULTDIALOG:
                paintGameOver(g);
                break;
            case STATUS_INSTRUCTIONS:
                paintInstrusctionTxt(g);
                paintArrows(g);
                break;
            case STATUS_RESTARTSCREEN:
                paintMessage(g);
                break;
            case STATUS_REALY_QUIT:
                paintMessage(g);
                break;
        }
        paintFK(g);
    }

    public void paintBackground(Graphics g) {
    
        g.drawImage(_imgMenuBg, _WIDTH >> 1, _HEIGHT >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }

    public void paintGameLogo(Graphics g) {
        // _rectTopBig.x is the screen centre, and HCENTER anchors the logo there.
        g.drawImage(_imgGameLogo, _rectTopBig.x, _rectTopBig.y, Graphics.HCENTER | Graphics.TOP);
    }

    private void paintInstrusctionTxt(Graphics g) {
        _ptInstruction.drawText(g, rectText, textOffsetY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Rewraps and draws the confirm prompt for the quit or restart view on every paint, centred in
     * rectText.
     */
    private void paintMessage(Graphics g) {
        if (status == STATUS_REALY_QUIT) {
            _ptMenuItem.prepareText(Resources.resTexts[0].getHashedString(77), rectText.width);
            _ptMenuItem.drawText(g, rectText, _ptMenuItem.getTextHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        } else if (status == STATUS_RESTARTSCREEN) {
            _ptMenuItem.prepareText(Resources.resTexts[0].getHashedString(78), rectText.width);
            _ptMenuItem.drawText(g, rectText, _ptMenuItem.getTextHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        } else if (status == STATUS_RESULTDIALOG) {
            Sprite _sprWarrior = Resources.resSprs[14];
            _sprWarrior.setFrame(RMSObjects.game.GetMaxTile() - 1);
            _sprWarrior.setPosition((rectText.width >> 1) - (_sprWarrior.getWidth() >> 1), rectText.y);
            _sprWarrior.paint(g);
            String text = Resources.resTexts[0].getHashedString(13);
            String nect;
            if (bestScoreSave < RMSObjects.game.getScore()) {
                // Whichever is larger of the stored best and the current score is shown as the
                // best.
                nect = "\n" + Resources.resTexts[0].getHashedString(10) + " : " + RMSObjects.game.getScore() + "\n" + Resources.resTexts[0].getHashedString(83) + ": " + RMSObjects.game.getScore();
            } else {
                nect = "\n" + Resources.resTexts[0].getHashedString(10) + " : " + RMSObjects.game.getScore() + "\n" + Resources.resTexts[0].getHashedString(83) + ": " + bestScoreSave;
            }
            _ptMenuItem.prepareText(text, rectText.width);
            _ptMenuItem.drawText(g, rectText, _ptMenuItem.getTextHeight() + (_ptMenuItem.getTextHeight() >> 1), Graphics.HCENTER | Graphics.VCENTER);
            bestScore.prepareText(nect, rectText.width);
            bestScore.drawText(g, rectText, _ptMenuItem.getTextHeight(), Graphics.HCENTER | Graphics.VCENTER);
        } else if (status == STATUS_GAME && RMSObjects.game.isInitGame()) {
            _ptMenuItem.prepareText("PRESS 5 TO START THE GAME", rectText.width);
            _ptMenuItem.drawText(g, rectText, _ptMenuItem.getTextHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Layers the tiled window, then fireworks behind the warrior, the crow at the window top, a
     * blue band under the crow holding the current score, and the best score in the band below it.
     * The warrior frame is GetMaxTile() minus one, with 0 mapped to frame 0 so setFrame never
     * receives -1.
     */
    private void paintGameOver(Graphics g) {
        paintWindow(g, _rectGameOver);
        int _iWarrior = 0;
        Sprite _sprWarrior = Resources.resSprs[14];
        if (RMSObjects.game.GetMaxTile() != 0) {
            _iWarrior = RMSObjects.game.GetMaxTile() - 1;
        } else {
            _iWarrior = 0;
        }
        _sprWarrior.setFrame(_iWarrior);
        _sprWarrior.setPosition((_rectGameOver.width >> 1) - (_sprWarrior.getHeight() >> 3), _rectGameOver.y + (_rectGameOver.height)
                - (_sprWarrior.getHeight()) - (_sprWarrior.getHeight() >> 1));
        // Centres the fireworks on the warrior. E.g. a 40 px warrior at x 100 with 80 px fireworks
        // gives 100 - (40 - 20) = 80, putting both centres at 120. The warrior is painted after
        // the fireworks so it covers them.
        _sprFireWorks.setPosition(_sprWarrior.getX() - ((_sprFireWorks.getWidth() >> 1) - (_sprWarrior.getWidth() >> 1)), _sprWarrior.getY());
        _sprFireWorks.paint(g);
        _sprWarrior.paint(g);
        _sprCrow.setPosition((_rectGameOver.width >> 1) - (_sprCrow.getWidth() >> 3), _rectGameOver.y);
        _sprCrow.paint(g);
        String text = "" + RMSObjects.game.getScore();
        String nect;
        if (bestScoreSave < RMSObjects.game.getScore()) {
            nect = "" + Resources.resTexts[0].getHashedString(83) + ": " + RMSObjects.game.getScore();
        } else {
            nect = "" + Resources.resTexts[0].getHashedString(83) + ": " + bestScoreSave;
        }
        // The blue band and _rectScore below are the same five-tile-tall rectangle, so the score
        // sits centred in the band.
        paintWindowBlue(g, new Rectangle(_rectGameOver.x, _sprCrow.getY() + _sprCrow.getHeight() + (_sprWindow.getWidth() >> 2),
                _rectGameOver.width, 5 * _sprWindow.getWidth()));
        Rectangle _rectScore = new Rectangle(_rectGameOver.x, _sprCrow.getY() + _sprCrow.getHeight() + (_sprWindow.getWidth() >> 2),
                _rectGameOver.width, 5 * _sprWindow.getWidth());
        Rectangle _rectBestScore = new Rectangle(_rectGameOver.x, _rectScore.y+_rectScore.height,
                _rectGameOver.width, 5 * _sprWindow.getWidth());
        _ptActualScoreGameOver.prepareText(text, _rectScore.width);
        _ptActualScoreGameOver.drawText(g, _rectScore, 0, Graphics.HCENTER | Graphics.VCENTER);
        best.prepareText(nect, _rectBestScore.width);
        best.drawText(g, _rectBestScore, -((best.getTextHeight() >> 1)),
                Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Draws frame 1 of the function-key sprite upright above rectText and rotated 180° below it,
     * according to the scroll flags; with both flags false nothing is drawn. x is (rectText.x +
     * rectText.width) / 2, e.g. 10 and 220 give 115. The transform is reset at the end because
     * paintFK reuses this sprite and never sets a transform itself.
     */
    private void paintArrows(Graphics g) {
        if (scrollDOWN && scrollUP) {
            _sprIconsFk.setFrame(1);
            _sprIconsFk.setTransform(Sprite.TRANS_NONE);
            _sprIconsFk.setPosition((rectText.x + rectText.width) >> 1, rectText.y - _sprIconsFk.getHeight()
                    - (_sprIconsFk.getHeight() >> 1));
            _sprIconsFk.paint(g);
            _sprIconsFk.setTransform(Sprite.TRANS_ROT180);
            _sprIconsFk.setPosition((rectText.x + rectText.width) >> 1, rectText.y + rectText.height
                    + (_sprIconsFk.getHeight() >> 1));
            _sprIconsFk.paint(g);
        } else {
            if (!scrollDOWN && scrollUP) {
                _sprIconsFk.setFrame(1);
                _sprIconsFk.setTransform(Sprite.TRANS_NONE);
                _sprIconsFk.setPosition((rectText.x + rectText.width) >> 1, rectText.y - _sprIconsFk.getHeight()
                        - (_sprIconsFk.getHeight() >> 1));
                _sprIconsFk.paint(g);
            }
            if (scrollDOWN && !scrollUP) {
                _sprIconsFk.setFrame(1);
                _sprIconsFk.setTransform(Sprite.TRANS_ROT180);
                _sprIconsFk.setPosition((rectText.x + rectText.width) >> 1, rectText.y + rectText.height
                        + (_sprIconsFk.getHeight() >> 1));
                _sprIconsFk.paint(g);
            }
        }
        _sprIconsFk.setTransform(Sprite.TRANS_NONE);
    }

    /**
     * Scores of 0 or below are drawn as "0".
     */
    private void paintPanelTop(Graphics g) {
        if (RMSObjects.game.getScore() <= 0) {
            _ptActualScore.prepareText("0", rectScore.width);
            System.out.println("RMSObjects.game.getScore(): " + RMSObjects.game.getScore());
        } else {
            _ptActualScore.prepareText("" + RMSObjects.game.getScore(), rectScore.width);
        }
        _ptActualScore.drawText(g, rectScore, 0,
                Graphics.HCENTER | Graphics.VCENTER);
    }

    public void paintTop(Graphics g) {
    }

    /**
     * Draws the function-key hints for the current status with the shared icon sprite. The key
     * rectangles are two icons wide and tall in the bottom corners, so a one-icon offset puts the
     * icon in the lower-right quarter. E.g. 20 px icons on 240×320 put the right key at (200, 280)
     * and its icon at (220, 300). The confirm views draw one icon per key.
     */
    private void paintFK(Graphics g) {
        if (status == STATUS_GAME) {
            _sprIconsFk.setFrame(0);
            _sprIconsFk.setPosition(rectRightFk.x + _sprIconsFk.getWidth(),
                    rectRightFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
        } else if (status == STATUS_TUTORIAL) {
            _sprIconsFk.setFrame(2);
            _sprIconsFk.setPosition(rectRightFk.x,
                    rectRightFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
        } else if (status == STATUS_INGAMEMENU) {
            _sprIconsFk.setFrame(2);
            _sprIconsFk.setPosition(rectRightFk.x + _sprIconsFk.getWidth(),
                    rectRightFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
        } else if (status == STATUS_INSTRUCTIONS) {
            _sprIconsFk.setFrame(2);
            _sprIconsFk.setPosition(rectRightFk.x + _sprIconsFk.getWidth(),
                    rectRightFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
        } else if (status == STATUS_RESTARTSCREEN) {
            _sprIconsFk.setFrame(4);
            _sprIconsFk.setPosition(rectRightFk.x + _sprIconsFk.getWidth(),
                    rectRightFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
            _sprIconsFk.setFrame(5);
            _sprIconsFk.setPosition(rectLeftFk.x,
                    rectLeftFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
        } else if (status == STATUS_REALY_QUIT) {
            _sprIconsFk.setFrame(4);
            _sprIconsFk.setPosition(rectRightFk.x + _sprIconsFk.getWidth(),
                    rectRightFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
            _sprIconsFk.setFrame(5);
            _sprIconsFk.setPosition(rectLeftFk.x,
                    rectLeftFk.y + _sprIconsFk.getHeight());
            _sprIconsFk.paint(g);
        } else if (status == STATUS_RESULTDIALOG) {
            // The result dialog replaces the key icons with the two final buttons at their
            // rectItems positions, the same rectangles pointerPressed tests.
            _sprFinalBtn.setFrame(0);
            _sprFinalBtn.setPosition(rectItems[COMP_ID_G0_RESTART].x, rectItems[COMP_ID_G0_RESTART].y);
            _sprFinalBtn.paint(g);
            _sprFinalBtn.setFrame(1);
            _sprFinalBtn.setPosition(rectItems[COMP_ID_G0_HOME].x, rectItems[COMP_ID_G0_HOME].y);
            _sprFinalBtn.paint(g);
        }
    }

    /**
     * Frames: restart 3, instructions 0, main menu 4, and sounds 1 or 5 by the current sound
     * state, so the sound icon follows a toggle on the next paint.
     */
    private void paintMenuDialogItems(Graphics g) {
        // selected item
        if (selectedCompId == COMP_ID_RESTART) {
            paintButton(g, COMP_ID_RESTART, 3, true);
        } else {
            paintButton(g, COMP_ID_RESTART, 3, false);
        }
        if (selectedCompId == COMP_ID_INSTRUCTION) {
            paintButton(g, COMP_ID_INSTRUCTION, 0, true);
        } else {
            paintButton(g, COMP_ID_INSTRUCTION, 0, false);
        }
        // selected item
        if (selectedCompId == COMP_ID_SOUNDS) {
            paintButton(g, COMP_ID_SOUNDS, MainCanvas.soundManager.IsSoundOn()
                    ? 1 : 5, true);
        } else {
            paintButton(g, COMP_ID_SOUNDS, MainCanvas.soundManager.IsSoundOn()
                    ? 1 : 5, false);
        }
        if (selectedCompId == COMP_ID_MAINMENU) {
            paintButton(g, COMP_ID_MAINMENU, 4, true);
        } else {
            paintButton(g, COMP_ID_MAINMENU, 4, false);
        }
    }

    private String getButtonName(int _idx) {
        if (_idx == COMP_ID_RESTART) {
            return Resources.resTexts[0].getHashedString(25);
        } else if (_idx == COMP_ID_INSTRUCTION) {
            return Resources.resTexts[0].getHashedString(22);
        } else if (_idx == COMP_ID_MAINMENU) {
            return Resources.resTexts[0].getHashedString(19);
        } else if (_idx == COMP_ID_SOUNDS) {
            return MainCanvas.soundManager.IsSoundOn() ? Resources.resTexts[0].getHashedString(26)
                    : Resources.resTexts[0].getHashedString(27);
        } else {
            return "NAN";
        }
    }

    private void paintButton(Graphics g, int _type, int frame, boolean active) {
        if (active) {
            _sprIconsMenu.setFrame(frame);
            _sprIconsMenu.setPosition(rectItems[_type].x,
                    rectItems[_type].y);
            _sprIconsMenu.paint(g);
        } else {
           _sprIconsMenu.setFrame(frame);
            _sprIconsMenu.setPosition(rectItems[_type].x,
                    rectItems[_type].y);
            _sprIconsMenu.paint(g);
        }
    }

    /**
     * Covers the rectangle with window tiles column by column, stepping by the tile width both
     * ways, and passes per-column and per-row tile indices to getWindowTileSprite. Example:
     * 224×272 with 16 px tiles draws 14 × 17 = 238 tiles. A size that is not a whole multiple
     * draws one last tile past the edge; calculatePositions rounds the heights to whole tiles.
     */
    private void paintWindow(Graphics g, Rectangle _rectWindow) {
        int _actualTileX = 0;
        int _actualTileY = 0;
        for (int x = _rectWindow.x; x < _rectWindow.x + _rectWindow.width; x += _sprWindow.getWidth()) {
            for (int y = _rectWindow.y; y < _rectWindow.y + _rectWindow.height; y += _sprWindow.getWidth()) {
                _sprWindow.setFrame(this.getWindowTileSprite(_actualTileX,
                        _actualTileY));
                _sprWindow.setPosition(x, y);
                _sprWindow.paint(g);
                _actualTileY++;
            }
            _actualTileY = 0;
            _actualTileX++;
        }
    }

    private void paintWindowBlue(Graphics g, Rectangle _rectWindow) {
        int _actualTileX = 0;
        int _actualTileY = 0;
        int _iTmpRows = 3;
        for (int x = _rectWindow.x; x < _rectWindow.x + _rectWindow.width; x += _sprWindow.getWidth()) {
            for (int y = _rectWindow.y; y < _rectWindow.y + _rectWindow.height; y += _sprWindow.getWidth()) {
                _sprWindow.setFrame(this.getWindowTileSpriteBlue(_actualTileX,
                        _actualTileY, _iTotalColTiles, _iTmpRows));
                _sprWindow.setPosition(x, y);
                _sprWindow.paint(g);
                _actualTileY++;
            }
            _actualTileY = 0;
            _actualTileX++;
        }
    }

    private int getWindowTileSprite(int _x, int _y) {
        // every window tile uses the middle frame
        return 7;
    }

    private int getWindowTileSpriteBlue(int _x, int _y, int cols, int rows) {
        return 10;
    }

    public void keyPressed(int keyCode) {
        if (STATUS_GAME == status && !Keys.isActionGeneratedByKey(3, keyCode)
                && Keys.isActionGeneratedByKey(4, keyCode)) {
        }
    }

    /**
     * All key handling happens on release, and the pointer methods reuse this through simulated
     * key codes. Every path ends in a repaint.
     */
    public void keyReleased(int keyCode) {
        //  scene is running
        switch (status) {
            case STATUS_GAME: {
                // call game menu / result dialog
                if (Keys.isFKRightCode(keyCode)) {
                    setGameMenuStatus();
                }
                // const menu game
                if (!Keys.isFKLeftCode(keyCode)) {
                    if (keyCode == 49) {// 1
                        RMSObjects.game.GetTileInfo();
                    } else if (keyCode == 51) {// 3
                        RMSObjects.game.clear();
                    } else if (keyCode == 57) {// 9
                        RMSObjects.game.clear();
                    } else if (keyCode == 55) {// 7
                        RMSObjects.game.clear();
                    }
                }
                // Actions 1 to 4 move the game's selector. Action 5 calls SelectTile and then
                // rotate, in that order.
                if (Keys.isActionGeneratedByKey(3, keyCode)) {
                    RMSObjects.game.MoveSelector(3);
                } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                    RMSObjects.game.MoveSelector(4);
                } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                    RMSObjects.game.MoveSelector(1);
                } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                    RMSObjects.game.MoveSelector(2);
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    RMSObjects.game.SelectTile();
                    RMSObjects.game.rotate();
                }
            }
            break;
            case STATUS_INGAMEMENU: {
                // Keys 1, 3, 9 and 7 are dropped here before menu navigation sees them.
                if (keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
                    break;
                }
                keyReleasedMenuGame(keyCode);
            }
            break;
            case STATUS_RESULTDIALOG: {
                keyReleasedResult(keyCode);
            }
            break;
            /*
             * Help screen is active
             */
            case STATUS_INSTRUCTIONS: {
                if (keyCode == 49 || keyCode == 51 || keyCode == 57 || keyCode == 55) {
                    break;
                }
                // Leaving the instructions resets the scroll state and selects the instructions
                // icon, so the menu reopens on it.
                if (Keys.isFKRightCode(keyCode)) {
                    startAnimation(true, STATUS_INGAMEMENU);
                    textOffsetY = 0;
                    scrollUP = false;
                    scrollDOWN = true;
                    selectedCompId = COMP_ID_INSTRUCTION;
                }
            }
            break;
            /*
             * Tutorial
             */
            case STATUS_TUTORIAL: {
                if (Keys.isFKRightCode(keyCode)) {
                    startAnimation(true, STATUS_GAME);
                }
            }
            break;
            /*
             * Message to restart an active game
             */
            case STATUS_RESTARTSCREEN: {
                // Left restarts the game immediately and then animates back to play; right returns
                // to the menu without restarting.
                if (Keys.isFKLeftCode(keyCode)) {
                    RMSObjects.game.restartGame(_lActualLevel, rectGameArea, this._iMode, true);
                    startAnimation(true, STATUS_GAME);
                } else if (Keys.isFKRightCode(keyCode)) {
                    startAnimation(true, STATUS_INGAMEMENU);
                }
            }
            break;
            /*
             * Message to quit an active game
             */
            case STATUS_REALY_QUIT: {
                // Left goes to STATUS_MAIN_MENU, which installs ScreenMenu once the hides finish;
                // right returns to the in-game menu.
                if (Keys.isFKLeftCode(keyCode)) {
                    startAnimation(true, STATUS_MAIN_MENU);
                } else if (Keys.isFKRightCode(keyCode)) {
                    startAnimation(true, STATUS_INGAMEMENU);
                }
            }
            break;
        }
        mainCanvas.repaint();
    }

    /**
     * Opens the in-game menu with the restart icon selected; both the right function key and an
     * interruption come through here.
     */
    private void setGameMenuStatus() {
        //Application menu callback
        startAnimation(true, STATUS_INGAMEMENU);
        selectedCompId = COMP_ID_RESTART;
    }
    int lvl = 0;

    /**
     * Moves the selection over the menu layout: restart on top and instructions, sounds, main menu
     * in a row below. Actions 1 and 2 jump between restart and the row, so from the row they
     * always return to restart. Actions 3 and 4 move left and right along the row, wrapping at the
     * ends, e.g. 3 from instructions goes to main menu. Action 5 runs the selected item.
     */
    private void keyReleasedMenuGame(int keyCode) {
        switch (selectedCompId) {
            case COMP_ID_RESTART:
                if (Keys.isActionGeneratedByKey(1, keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    // callback current menu item
                    startAnimation(true, STATUS_RESTARTSCREEN);
                    Keys.resetAllPressedKeysAndActions();
                    mainCanvas.repaint();
                }
                break;
            case COMP_ID_SOUNDS:
                if (Keys.isActionGeneratedByKey(1, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                    selectedCompId = COMP_ID_INSTRUCTION;
                } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                    selectedCompId = COMP_ID_MAINMENU;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    // Sound toggling keeps soundManager and Settings.musicOn in step. Turning
                    // sound on restarts the game music at once.
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.SetSoundOn(false);
                        Settings.musicOn=false;
                        MainCanvas.soundManager.Stop();
                    } else {
                        MainCanvas.soundManager.SetSoundOn(true);
                        Settings.musicOn=true;
                        MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                    }
                }
                break;
            case COMP_ID_MAINMENU:
                if (Keys.isActionGeneratedByKey(1, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                    selectedCompId = COMP_ID_INSTRUCTION;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    startAnimation(true, STATUS_REALY_QUIT);
                }
                break;
            case COMP_ID_INSTRUCTION:
                if (Keys.isActionGeneratedByKey(1, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                    selectedCompId = COMP_ID_RESTART;
                } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                    selectedCompId = COMP_ID_MAINMENU;
                } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                    selectedCompId = COMP_ID_SOUNDS;
                } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                    startAnimation(true, STATUS_INSTRUCTIONS);
                }
                break;
        }
        // The right function key resumes play from any selection, after clearing held keys and the
        // game's controls.
        if (Keys.isFKRightCode(keyCode)) {
            Keys.resetAllPressedKeysAndActions();
            RMSObjects.game.releaaseControls();
            startAnimation(true, STATUS_GAME);
        }
    }

    /**
     * After game over, right saves the best and switches to the menu. Left saves, reloads
     * bestScoreSave so the next result compares against the new best, restarts with the same level
     * and mode, and resumes play with fresh game sound. Example: best 120, final 150, left → 150
     * stored and bestScoreSave 150. When the level is done instead, left saves and leaves for the
     * menu.
     */
    private void keyReleasedResult(int keyCode) {
        if (RMSObjects.game.isGameOver()) {
            if (Keys.isFKRightCode(keyCode)) {
                saveBestScore();
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, _iMode));
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Stop();
                    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
            } else if (Keys.isFKLeftCode(keyCode)) {
                // restart
                saveBestScore();
                loadBestScore();
                RMSObjects.game.restartGame(_lActualLevel, rectGameArea, this._iMode, true);
                startAnimation(true, STATUS_GAME);
                MainCanvas.soundManager.Stop();
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                }
            }
        } else if (RMSObjects.game.isLevelDone()) {
            if (Keys.isFKLeftCode(keyCode)) {
                saveBestScore();
                mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0, _iMode));
                MainCanvas.soundManager.Stop();
                if (MainCanvas.soundManager.IsSoundOn()) {
                    MainCanvas.soundManager.Play(Sounds.SOUND_MENU, -1);
                }
            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
            }
        }
    }
    int checkButton = 2;
    int checkButton2 = 2;

    /**
     * Stores the press point for pointerDragged, and during play sends taps inside the game area
     * to the game. Otherwise it looks for buttons valid in the current status that contain the
     * point. A hit sets selectedCompId and mostly marks a key in Keys: -7 for menu and home, -6
     * for hint and restart, 53 for the rest. pointerReleased completes it. Only the sound toggle
     * and leaving the instructions act here at press time.
     */
    public void pointerPressed(int x, int y) {
        this.posX = x;
        this.posY = y;
        if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
            RMSObjects.game.pointerPressed(x, y);
            return;
        }
        for (int i = 0; i < rectItems.length; i++) {
            if (existComponentInState(i, status)) {
                if (rectItems[i] != null && rectItems[i].contains(x, y)) {
                    selectedCompId = i;
                    switch (selectedCompId) {
                        case COMP_ID_MENU:
                            if (status == STATUS_INSTRUCTIONS) {
                                startAnimation(true, STATUS_INGAMEMENU);
                                textOffsetY = 0;
                                scrollUP = false;
                                scrollDOWN = true;
                                selectedCompId = COMP_ID_INSTRUCTION;
                                mainCanvas.repaint();
                            } else {
                                Keys.keyPressed(-7);
                            }
                            break;
                        case COMP_ID_HINT:
                            if (status == STATUS_INGAMEMENU) {
                                Keys.keyPressed(-6);
                            } else {
                                Keys.keyPressed(-6);
                            }
                            break;
                        case COMP_ID_G0_HOME:
                            if (status == STATUS_INSTRUCTIONS) {
                                startAnimation(true, STATUS_INGAMEMENU);
                                textOffsetY = 0;
                                scrollUP = false;
                                scrollDOWN = true;
                                mainCanvas.repaint();
                            } else {
                                Keys.keyPressed(-7);
                            }
                            break;
                        case COMP_ID_SOUNDS:
                            if (MainCanvas.soundManager.IsSoundOn()) {
                                MainCanvas.soundManager.SetSoundOn(false);
                                Settings.musicOn = false;
                                MainCanvas.soundManager.Stop();
                            } else {
                                MainCanvas.soundManager.SetSoundOn(true);
                                Settings.musicOn = true;
                                MainCanvas.soundManager.Play(Sounds.SOUND_GAME, -1);
                            }
                            mainCanvas.repaint();
                            break;
                        case COMP_ID_G0_RESTART:
                            if (status == STATUS_INGAMEMENU) {
                                Keys.keyPressed(-6);
                            } else {
                                Keys.keyPressed(-6);
                            }
                            break;
                        default:
                            // simulate key '5'
                            Keys.keyPressed(53);
                            mainCanvas.repaint();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Lists which component ids are tappable per status. Play exposes only the menu key, and the
     * in-game menu exposes ids 0 to 6. The result dialog exposes both function keys and the two
     * final buttons, the confirm views and the tutorial both function keys, and the instructions
     * only the menu key.
     */
    private boolean existComponentInState(int i, int status) {
        if (status == STATUS_GAME) {
            if (i == COMP_ID_MENU) {
                return true;
            }
        } else if (status == STATUS_REALY_QUIT) {
            if (i == COMP_ID_MENU) {
                return true;
            }
            if (i == COMP_ID_HINT) {
                return true;
            }
        } else if (status == STATUS_INGAMEMENU) {
            if (i == COMP_ID_HINT) {
                return true;
            }
            if (i == COMP_ID_MENU) {
                return true;
            }
            if (i == COMP_ID_RESUME) {
                return true;
            }
            if (i == COMP_ID_RESTART) {
                return true;
            }
            if (i == COMP_ID_SOUNDS) {
                return true;
            }
            if (i == COMP_ID_INSTRUCTION) {
                return true;
            }
            if (i == COMP_ID_MAINMENU) {
                return true;
            }
        } else if (status == STATUS_INSTRUCTIONS) {
            if (i == COMP_ID_MENU) {
                return true;
            }
        } else if (status == STATUS_RESULTDIALOG) {
            if (i == COMP_ID_MENU) {
                return true;
            }
            if (i == COMP_ID_HINT) {
                return true;
            }
            if (i == COMP_ID_G0_HOME) {
                return true;
            }
            if (i == COMP_ID_G0_RESTART) {
                return true;
            }
        } else if (status == STATUS_RESTARTSCREEN) {
            if (i == COMP_ID_MENU) {
                return true;
            }
            if (i == COMP_ID_HINT) {
                return true;
            }
        } else if (status == STATUS_INSTRUCTIONS) {
            if (i == COMP_ID_MENU) {
                return true;
            }
        } else if (status == STATUS_TUTORIAL) {
            if (i == COMP_ID_HINT) {
                return true;
            }
            if (i == COMP_ID_MENU) {
                return true;
            }
        }
        return false;
    }
    /**
     * Last press point; only pointerPressed writes it.
     */
    int posX = 0;
    int posY = 0;

    /**
     * Only the instructions scroll by drag. Each event is compared with the press point, not the
     * previous drag point. So every drag event above the press point takes one more half-line step
     * toward the top of the text, and every event below it one step toward the end.
     */
    public void pointerDragged(int x, int y) {
        if (status == STATUS_INSTRUCTIONS) {
            if (posY > y) {
                dragUp();
            } else if (posY < y) {
                dragDown();
            }
        }
    }

    /**
     * Completes the tap begun in pointerPressed. Any release in the tutorial starts play, and
     * releases inside the game area during play go to the game. Otherwise the simulated key for
     * selectedCompId is passed to keyReleased and cleared, but only while Keys still holds it as
     * pressed, so one press is acted on once.
     */
    public void pointerReleased(int x, int y) {
        if (status == STATUS_TUTORIAL) {
            startAnimation(true, STATUS_GAME);
            return;
        }
        if (status == STATUS_GAME && rectGameArea.contains(x, y)) {
            RMSObjects.game.pointerReleased(x, y);
            return;
        }
        switch (selectedCompId) {
            case COMP_ID_MENU:
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                mainCanvas.repaint();
                break;
            case COMP_ID_HINT:
                if (Keys.isKeyPressed(-6)) {
                    keyReleased(-6);
                    Keys.keyReleased(-6);
                }
                break;
            case COMP_ID_G0_RESTART:
                if (Keys.isKeyPressed(-6)) {
                    keyReleased(-6);
                    Keys.keyReleased(-6);
                }
                break;
            case COMP_ID_G0_HOME:
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                mainCanvas.repaint();
                break;
            default:
                if (Keys.isKeyPressed(53)) {
                    keyReleased(53);
                    Keys.keyReleased(53);
                }
                // After a tap in the in-game menu, the selection resets to the restart icon.
                if (status == STATUS_INGAMEMENU) {
                    selectedCompId = COMP_ID_RESTART;
                    mainCanvas.repaint();
                }
                break;
        }
    }

    /**
     * Drag version of action 1 in textMove, with the same half-line step and clamp at 0. E.g.
     * offset 5 with a 7 px step clamps to 0 and hides the up arrow.
     */
    public void dragUp() {
        if (Resources.sysFont == true) {
            textOffsetY -= Font.getDefaultFont().getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        } else {
            textOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        }
        if (textOffsetY < 0) {
            textOffsetY = 0;
            scrollUP = false;
            scrollDOWN = true;
        }
        needRepaint = true;
        mainCanvas.repaint();
    }

    /**
     * The pointer version of a down step. The offset is clamped at the text height minus
     * rectText's height.
     */
    public void dragDown() {
        // Example: 300 px of text in a 200 px rectText gives a bound of 100; offset 96 plus a 7 px
        // step becomes 100 and the down arrow is hidden.
        int maxOffsetY = _ptInstruction.getTextHeight() - rectText.height;
        if (Resources.sysFont == true) {
            textOffsetY += Font.getDefaultFont().getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        } else {
            textOffsetY += Resources.resGFonts[0].getHeight() >> 1;
            scrollUP = true;
            scrollDOWN = true;
        }
        if (textOffsetY > maxOffsetY) {
            textOffsetY = maxOffsetY;
            scrollUP = true;
            scrollDOWN = false;
        }
        needRepaint = true;
        mainCanvas.repaint();
    }
}
