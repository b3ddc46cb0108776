/*
 * Runs the main menu screen. On beforeShow it loads its images, sprites and font through
 * Resources, lays out the logo, four menu buttons and a corner quit button, and starts the show
 * animations; afterHide frees these again. Each update applies any pending show or hide request to
 * the AnimationComponent array and steps the components. When a hide is running and no component
 * needs stepping, the chosen next screen replaces this one on MainCanvas. Key releases move the
 * selection or activate an item, and pointer events are turned into synthetic key presses in Keys
 * so that a tap takes the same key path.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Common;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * The COMP_ID constants are indices into both rectButtons and _animationComponents. COMP_ID_NONE
 * means nothing is selected and is also the index where pointerPressed's scan stops.
 */
public class ScreenMenu implements IScreen {
    private MainCanvas _mainCanvas;
    /**
     * Values 0 to 2 equal _iNextScreenPack, _iNextScreenInst and _iNextScreenAbou. Passing
     * COMP_ID_PLAY, COMP_ID_INSTRUCTIONS or COMP_ID_ABOUT to startAnimation therefore picks the
     * level-select, instructions or about screen in startNextScreen.
     */
    public static final int COMP_ID_PLAY = 0;
    public static final int COMP_ID_INSTRUCTIONS = 1;
    public static final int COMP_ID_ABOUT = 2;
    public static final int COMP_ID_SOUND = 3;
    public static final int COMP_ID_SETTINGS = 4;
    public static final int COMP_ID_QUIT = 5;
    /**
     * After each pointer release, both selection fields go back to this value. The next navigation
     * key then makes keyReleased select COMP_ID_PLAY first.
     */
    public static final int COMP_ID_NONE = 6;
    /**
     * Length of both per-component arrays. The COMP_ID_NONE slot exists but is never filled, and
     * the COMP_ID_SETTINGS slot of rectButtons is never assigned either.
     */
    private static final int TOTAL_COMP_IDS = 7;
    

    /**
     * Resource ids filled by prepareResources. loadResources and freeResources pass the same
     * arrays, so every item loaded for this screen is released again on afterHide.
     */
    private int[] _arrImages;
    private int[] _arrSprites;
    private int[] _arrFonts;

    /**
     * Codes that startNextScreen switches on. keyReleased passes COMP_ID values for the first
     * three and _iNextScreenQuit for the right soft key. Any other code opens no screen.
     */
    private final int _iNextScreenPack = 0;
    private final int _iNextScreenInst = 1;
    private final int _iNextScreenAbou = 2;
    private final int _iNextScreenQuit = 3;


    /**
     * Copies of MainCanvas.WIDTH and HEIGHT, taken once in the constructor.
     */
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    /**
     * _iSelectedCompId is the button that input acts on, and _iSelectorCompId is the one
     * paintDialog highlights. keyReleased copies the first into the second after each navigation
     * key, and the pointer handlers set both.
     */
    private int _iSelectedCompId;
    private int _iSelectorCompId;
    private int _iOffsetButton = 0;
   
    private int _iOffsetY;
    private int _iTmpSlctdCmpId;
   
    private int _interuption = 0;
    private int _iCycle = 10;
    private int _iMusicControler = 0;

    /**
     * Sequence started with simulation that screen are apearing.
     */
    private int _iSequence = 0;

    /**
     * Sequance is stoped, just to know
     * to not slow rendering becouse of next animation components.
     */
    private int _iSequenceStop = 0;
    /**
     * Animation sequence, that screen is showing up.
     */
    private int _iSequenceShow = 1;
    /**
     * Animatio sequence, that screen is hiding.
     */
    private int _iSequenceHide = 2;
    /**
     * Mode of next screen.
     */
    private int _iNextMode = -1;

    private int sel;
     private int force;

    /**
     * Set by beforeInteruption to record whether sound was on when the interruption began.
     */
    private boolean _bCheck = false;

    /**
     * Animation controller -> seetinng next animation, when when happended.
     */
    private boolean _bChangeSequence = false;

    private boolean _bReleasedTouch = false;

    /**
     * Gate checked by keyReleased. pointerReleased sets it to true before it forwards a tap.
     */
    private boolean _bActiveButton = true;

    /**
     * Holding all the rectangles, to have perfect colison on the scree
     */
    private Rectangle[] rectButtons = new Rectangle[TOTAL_COMP_IDS];

    /**
     * Logo bounds from initGameName. calculatePositions puts the play button below its bottom
     * edge, so it must exist before the layout runs.
     */
    private Rectangle rectGameName;

     /**
      * Full-screen bounds. Its center is used to place the background, logo and play button.
      */
     private Rectangle rectScreen;
    /**
     * rectangle for the bottom right quit button.
     */
    private Rectangle rectFK;
    /**
     * holding components animations.
     */
    private AnimationComponent[] _animationComponents = new AnimationComponent[TOTAL_COMP_IDS];
    /**
     * References into Resources.resImgs. They are only valid between loadResources and
     * freeResources.
     */
    private Image imgBG; // Background img
    private Image imgGameName; // Game name
    private Image imgButtonSmall; //Image of small button
    private Image imgPlayButton; //image of big button
    private Image imgButtonMiddle;//Intermediate button
    private Image imgMiddleSelector;
    private Image imgBigSelector;
    /**
     * Each sprite is shared by several buttons. Its frame and position are set again right before
     * every paint call.
     */
    private Sprite _sprSelectorBig; // sprite of the selector on big button
    private Sprite _sprSelectorSmall; // sprite for the selector on the small buttons
    private Sprite sprMiddleIcons1;
     private Sprite sprSmallIcons;

    private Sprite sprBigIcons;

  
    /**
     * Holds one prepared string at a time. Every prepareText call replaces the previous layout.
     */
    private PreparedText _ptItemName;

    

    /**
     * Only the screen dimensions are set up here. All resources and layout wait for beforeShow,
     * and the shared MainCanvas counters are reset to zero.
     */
    public ScreenMenu(MainCanvas mC, int selectedItem) {
        MainCanvas.counterX = 0;
        MainCanvas.counterY = 0;
        MainCanvas.slcPack = 0;
        _mainCanvas = mC;
        _iSelectedCompId = selectedItem;
        _iSelectorCompId = selectedItem;

        initDimensions();

    }

    public void beforeShow() {
        System.out.println("before show");
        // Order matters here. Resources must be loaded before initImages and initSprites read
        // them. The logo rectangle must exist before calculatePositions. The button rectangles
        // must exist before prepareTxt and initAnimationComponents read them.
        prepareResources();
        loadResources();
        initImages();
        initSprites();
        initFonts();
        initGameName();
        calculatePositions();
          prepareTxt();
        initAnimationComponents();
        // Marks a show sequence as pending. The first update then calls showAnimationComponent,
        // which restarts the show animations already begun in initAnimationComponents.
        startAnimation(true, -1);

        System.out.println("before show end");
    }

    public void afterHide() {
        // Resources are released first, then this screen's own references are dropped.
        freeResources();
        freeGraphics();
    }

    private void prepareResources() {
        /*
         * Images used in the screen
         */
        _arrImages = new int[]{4, 2, 9, 15, 11, 22, 23};

        /*
         * Sprites used
         */
        _arrSprites = new int[]{40, 26, 27, 41, 43};

        /*
         * Used fonts
         */
        _arrFonts = new int[]{0};

    }

    private void loadResources() {
        /*
         * Loads all images needed for the screen
         */
        Resources.loadImages(_arrImages);
        /**
         * loads all sprites for the screen.
         */
        Resources.loadSprites(_arrSprites);
        /**
         * Loads all fonts used on this screen.
         */
        Resources.loadGFonts(_arrFonts);
    }

    private void freeResources() {
        /**
         * free all images that used in this screen
         */
        Resources.freeImages(_arrImages);
        /**
         * free all sprites that are loaded for this screen.
         */
        Resources.freeSprites(_arrSprites);

        /**
         * free all gFonts used on this sceeen
         */
        Resources.freeGFonts(_arrFonts);
    }

    private void initDimensions() {
        _WIDTH = MainCanvas.WIDTH;
        _HEIGHT = MainCanvas.HEIGHT;
        rectScreen = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        
    }


    private void initImages() {
        // Reads from Resources.resImgs, so loadResources must already have run.
        imgBG = Resources.resImgs[Resources.IMG_BG];
        imgGameName = Resources.resImgs[Resources._IMG_GAME_LOGO];
        imgButtonSmall = Resources.resImgs[Resources.IMG_SMALL_BUTTON];
        imgButtonMiddle = Resources.resImgs[Resources.IMG_MIDDLE_BUTTON];
        imgPlayButton = Resources.resImgs[Resources.IMG_PLAY_BUTTON];
        imgMiddleSelector = Resources.resImgs[Resources.IMG_MIDDLE_SELECTOR];
        imgBigSelector = Resources.resImgs[Resources.IMG_BIG_SELECTOR];
    }

    private void initSprites() {
        _sprSelectorBig = Resources.resSprs[Resources._SPR_MENU_SELECTOR_BIG];
        _sprSelectorSmall = Resources.resSprs[Resources._SPR_MENU_SELECTOR_SMALL];
        sprMiddleIcons1 = Resources.resSprs[Resources.SPR_MIDDLE_ICONS1];
         sprSmallIcons = Resources.resSprs[Resources.SPR_SMALL_ICONS];
        sprBigIcons = Resources.resSprs[Resources.SPR_BIG_ICONS];
    }

    private void initFonts() {
        // Uses font slot 0, the only entry in _arrFonts.
        _ptItemName = new PreparedText(Resources.resGFonts[0]);
    }

    private void initAnimationComponents() {
        // Each component is given the rectangle of the item one index earlier. Slot PLAY animates
        // the logo, INSTRUCTIONS the play button, ABOUT the instructions button, SOUND the about
        // button, SETTINGS the sound button, and QUIT the corner rectangle rectFK. Slot NONE stays
        // null, which animationComponentsUpdate skips.
        _animationComponents[COMP_ID_PLAY] = new AnimationComponent(_mainCanvas, rectGameName, _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_INSTRUCTIONS] = new AnimationComponent(_mainCanvas, rectButtons[COMP_ID_PLAY], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_ABOUT] = new AnimationComponent(_mainCanvas, rectButtons[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_SOUND] = new AnimationComponent(_mainCanvas, rectButtons[COMP_ID_ABOUT], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_SETTINGS] = new AnimationComponent(_mainCanvas, rectButtons[COMP_ID_SOUND], _WIDTH, _HEIGHT);
        _animationComponents[COMP_ID_QUIT] = new AnimationComponent(_mainCanvas, rectFK, _WIDTH, _HEIGHT);

        // The mode argument for each slot matches the one used in showAnimationComponent and
        // hideAnimationComponent.
        _animationComponents[COMP_ID_PLAY].startShowAnimation(2);
        _animationComponents[COMP_ID_INSTRUCTIONS].startShowAnimation(2);
        _animationComponents[COMP_ID_ABOUT].startShowAnimation(0);
        _animationComponents[COMP_ID_SOUND].startShowAnimation(1);
        _animationComponents[COMP_ID_SETTINGS].startShowAnimation(3);
        _animationComponents[COMP_ID_QUIT].startShowAnimation(1);
    }

    private void showAnimationComponent() {
        // Called from animationController when a show sequence is pending. Every filled slot is
        // restarted with its fixed mode.
        _animationComponents[COMP_ID_PLAY].startShowAnimation(2);
        _animationComponents[COMP_ID_INSTRUCTIONS].startShowAnimation(2);
        _animationComponents[COMP_ID_ABOUT].startShowAnimation(0);
        _animationComponents[COMP_ID_SOUND].startShowAnimation(1);
        _animationComponents[COMP_ID_SETTINGS].startShowAnimation(3);
        _animationComponents[COMP_ID_QUIT].startShowAnimation(1);

    }

    private void hideAnimationComponent() {
        // Called from animationController when a hide sequence is pending. Its completion is what
        // lets animationComponentsUpdate open the next screen.
        _animationComponents[COMP_ID_PLAY].startHideAnimation(2);
        _animationComponents[COMP_ID_INSTRUCTIONS].startHideAnimation(2);
        _animationComponents[COMP_ID_ABOUT].startHideAnimation(0);
        _animationComponents[COMP_ID_SOUND].startHideAnimation(1);
        _animationComponents[COMP_ID_SETTINGS].startHideAnimation(3);
        _animationComponents[COMP_ID_QUIT].startHideAnimation(1);
    }

    private void prepareTxt() {

        // Wraps the text to the play button width, so it needs the rectangles from
        // calculatePositions.
        _ptItemName.prepareText("PLAY", rectButtons[COMP_ID_PLAY].width);

    }

    private void freeGraphics() {
        // Drops references only. The resources themselves are released by freeResources.
        imgBG = null;
        imgGameName = null;
        sprSmallIcons = null;
        imgPlayButton = null;
        sprMiddleIcons1 = null;
        _ptItemName = null;
    }

    public void beforeInteruption() {
        // Stores the current sound state in _bCheck before stopping playback.
        _bCheck = _mainCanvas.getSoundManager().IsSoundOn();
        _mainCanvas.getSoundManager().Stop();
    }

    public void afterInteruption() {
        // Restarts the menu sound and resets the music counter.
        _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
        _iMusicControler = 0;
    }

    private void calculatePositions() {

        // The play button is centered horizontally, and its top sits a quarter of its own height
        // below the logo. For example, with a 240-wide screen, a 120x60 image and the logo bottom
        // at 100, the rectangle is x=60, y=115, bottom 175.
        rectButtons[COMP_ID_PLAY] = new Rectangle(rectScreen.getCenterX() - (imgPlayButton.getWidth() >> 1), rectGameName.getBottom() + (imgPlayButton.getHeight() >> 2), imgPlayButton.getWidth(), imgPlayButton.getHeight());

        // The row center starts a quarter of a small-button height above the play bottom, plus
        // half a height. With a 40x40 small image and bottom 175, pY = 175 - 10 + 20 = 185 and pX
        // = 60, so INSTRUCTIONS is at (40,165).
        int pY = rectButtons[COMP_ID_PLAY].getBottom() - (imgButtonSmall.getHeight() >> 2) + (imgButtonSmall.getHeight() >> 1);
        int pX = rectScreen.width >> 2;
        rectButtons[COMP_ID_INSTRUCTIONS] = new Rectangle(pX - (imgButtonSmall.getWidth() >> 1), pY - (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());

        // The next column is a further quarter of the screen across and half a button lower. With
        // the same numbers, SOUND is centered at (120,205), so it sits below the two side buttons.
        pX += rectScreen.width >> 2;
        pY += imgButtonSmall.getHeight() >> 1;
        rectButtons[COMP_ID_SOUND] = new Rectangle(pX - (imgButtonSmall.getWidth() >> 1), pY - (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());

        // The third column goes back up to the first row's height. ABOUT is centered at (180,185),
        // level with INSTRUCTIONS.
        pX += rectScreen.width >> 2;
        pY -= imgButtonSmall.getHeight() >> 1;
        rectButtons[COMP_ID_ABOUT] = new Rectangle(pX - (imgButtonSmall.getWidth() >> 1), pY - (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());

        // This is the touch area for quit: twice the small button's width and height, flush with
        // the bottom-right corner. It is larger than rectFK, where the quit button is drawn.
        rectButtons[COMP_ID_QUIT] = new Rectangle(_WIDTH - (imgButtonSmall.getWidth() << 1), _HEIGHT - (imgButtonSmall.getHeight() << 1), imgButtonSmall.getWidth() << 1, imgButtonSmall.getHeight() << 1);


       // The offset is an eighth of the small button width. For a 40-wide image on a 240-wide
       // screen, offset = 5 and xCenterFK = 240 - 20 - 5 = 215, so rectFK spans x 195 to 235,
       // inset 5 pixels from the edge.
       int offset = (imgButtonSmall.getWidth()>>3);

        int xCenterFK = MainCanvas.WIDTH - (imgButtonSmall.getWidth()>>1) - offset;
        int yCenterFK = MainCanvas.HEIGHT - (imgButtonSmall.getHeight()>>1) - offset;

        rectFK = new Rectangle(xCenterFK - (imgButtonSmall.getWidth() >> 1), yCenterFK - (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());

        // Only at exactly 360x480, the four menu buttons move down by the big selector's height.
        // The logo, rectFK and the quit touch area stay where they are.
        if(MainCanvas.WIDTH == 360  && MainCanvas.HEIGHT == 480){
            int yOffset = imgBigSelector.getHeight();
            rectButtons[COMP_ID_PLAY].y += yOffset;
            rectButtons[COMP_ID_SOUND].y += yOffset;
            rectButtons[COMP_ID_ABOUT].y += yOffset;
            rectButtons[COMP_ID_INSTRUCTIONS].y += yOffset;
        }


    }

    public void update(long lastRunLenght) {

        // A pending sequence change must be applied before the components are stepped, so newly
        // started animations update in the same frame.
        updateSoundInterupt();
        animationController();
        animationComponentsUpdate();


    }

    private void updateSoundInterupt() {
    }

    /**
     * Prepare animation for shownig up new screen or for starting next Screen.
     * @param changeSequencem whether the animation sequence should be changed.
     * @param nextMode next screen to start, or -1 to show this screen.
     */
    private void startAnimation(boolean changeSequencem, int nextMode) {
        // A nextMode of -1 chooses the show sequence. Any other value chooses hide and is kept for
        // startNextScreen once hiding finishes.
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if (nextMode == -1) {
            _iSequence = _iSequenceShow;
        } else {
            _iSequence = _iSequenceHide;
        }


    }

    /**
     * Menage whole screen, depends on sequnce hides or show the screen.
     * @return always false.
     */
    private boolean animationController() {
        // A pending request is handled only once, because the flag is cleared in each branch.
        // Repeated updates do not restart the animations.
        if (_bChangeSequence) {
            if (_iSequence == _iSequenceShow) {
                showAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceHide) {
                hideAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceStop) {
                _bChangeSequence = false;
            }
        }
        return false;
    }

    /**
     * managing components animation.
     */
    private void animationComponentsUpdate() {
        // Steps and repaints every non-null component whose isComponentAnimated returns false.
        // _return records whether any was stepped in this pass.
        boolean _return = false;


        for (int i = 0; i < _animationComponents.length; i++) {
            if (_animationComponents[i] != null && !_animationComponents[i].isComponentAnimated()) {
                _animationComponents[i].update();
                ((Canvas) _mainCanvas).repaint();
                _return = true;
            }
        }

        // Runs only when no component was stepped. During hide this opens the next screen, and
        // during show the sequence switches to stop, so later passes take no branch here.
        if (!_return) {
            if (_iSequence == _iSequenceHide) {
                //start next Screen.
                startNextScreen(_iNextMode);
                _bChangeSequence = true;

            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;

            }
           

        }
    }

    /**
     * Starting next screen.
     */
    private void startNextScreen(int _iNextScreen) {
        // Replaces this screen through changeLastActiveScreen. For example, nextMode 0
        // (COMP_ID_PLAY) builds ScreenSelectLevel with argument 0, and 3 builds ScreenRealyQuit
        // with the current highlight.
        switch (_iNextScreen) {
            case _iNextScreenPack:
                _mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(_mainCanvas, 0));
                break;
            case _iNextScreenInst:
                _mainCanvas.changeLastActiveScreen(new ScreenInstructions(_mainCanvas));
                break;
            case _iNextScreenAbou:
                _mainCanvas.changeLastActiveScreen(new ScreenAbout(_mainCanvas));
                break;
            case _iNextScreenQuit:
                _mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(_mainCanvas, _iSelectorCompId));
                break;
        }
        ((Canvas) _mainCanvas).repaint();
    }

    public void paint(Graphics g) {

        // Drawn back to front. Buttons go over the background, the logo over the buttons, and the
        // quit button last.
        paintBackground(g);
        paintDialog(g);
        paintGameName(g);

        paintFK(g);

    }

    private void paintBackground(Graphics g) {
        g.drawImage(imgBG, rectScreen.getCenterX(), rectScreen.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
    }

    private void paintGameName(Graphics g) {
        g.drawImage(imgGameName, rectGameName.getCenterX(), rectGameName.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
    }

    private void paintDialog(Graphics g) {
        // Only the four main buttons are drawn here. When _iSelectorCompId is COMP_ID_NONE, none
        // of them gets the selector overlay.
        if (_iSelectorCompId == COMP_ID_PLAY) {
            paintButton(g, COMP_ID_PLAY, true);
        } else {
            paintButton(g, COMP_ID_PLAY, false);
        }

        if (_iSelectorCompId == COMP_ID_INSTRUCTIONS) {
            paintButton(g, COMP_ID_INSTRUCTIONS, true);
        } else {
            paintButton(g, COMP_ID_INSTRUCTIONS, false);
        }

        if (_iSelectorCompId == COMP_ID_ABOUT) {
            paintButton(g, COMP_ID_ABOUT, true);
        } else {
            paintButton(g, COMP_ID_ABOUT, false);
        }

        if (_iSelectorCompId == COMP_ID_SOUND) {
            paintButton(g, COMP_ID_SOUND, true);
        } else {
            paintButton(g, COMP_ID_SOUND, false);
        }
    }

    private void paintButton(Graphics g, int _iDx, boolean _bSelected) {
        switch (_iDx) {
            // The play button is a single image. The other three draw the middle button image with
            // an icon frame centered on it, and the rectangle size comes from the small button
            // image.
            case COMP_ID_PLAY:
                //draw button
                g.drawImage(imgPlayButton, rectButtons[_iDx].getCenterX(), rectButtons[_iDx].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                break;
            case COMP_ID_INSTRUCTIONS:
                g.drawImage(imgButtonMiddle, rectButtons[_iDx].getCenterX(), rectButtons[_iDx].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                sprMiddleIcons1.setFrame(Common.MIDDLE_INSTRUCTIONS);
                sprMiddleIcons1.setPosition(rectButtons[_iDx].getCenterX() - (sprMiddleIcons1.getWidth() >> 1), rectButtons[_iDx].getCenterY() - (sprMiddleIcons1.getHeight() >> 1));
                sprMiddleIcons1.paint(g);
                break;
            case COMP_ID_ABOUT:
                g.drawImage(imgButtonMiddle, rectButtons[_iDx].getCenterX(), rectButtons[_iDx].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
                sprMiddleIcons1.setFrame(Common.MIDDLE_ABOUT);
                sprMiddleIcons1.setPosition(rectButtons[_iDx].getCenterX() - (sprMiddleIcons1.getWidth() >> 1), rectButtons[_iDx].getCenterY() - (sprMiddleIcons1.getHeight() >> 1));
                sprMiddleIcons1.paint(g);
                break;

            case COMP_ID_SOUND:
                g.drawImage(imgButtonMiddle, rectButtons[_iDx].getCenterX(), rectButtons[_iDx].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

                // The icon frame follows the sound manager's current state, so it changes as soon
                // as sound is toggled.
                sprMiddleIcons1.setFrame(_mainCanvas.getSoundManager().IsSoundOn() ? Common.MIDDLE_SOUND_ON : Common.MIDDLE_SOUND_OFF);

                sprMiddleIcons1.setPosition(rectButtons[_iDx].getCenterX() - (sprMiddleIcons1.getWidth() >> 1), rectButtons[_iDx].getCenterY() - (sprMiddleIcons1.getHeight() >> 1));
                sprMiddleIcons1.paint(g);
                break;
        }
        // The selector is drawn after the button, so it lies on top. It is the big image for play
        // and the middle image for the rest.
        if (_bSelected) {
            if (_iDx == COMP_ID_PLAY) {
                g.drawImage(imgBigSelector, rectButtons[_iDx].getCenterX(), rectButtons[_iDx].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
            } else {
                g.drawImage(imgMiddleSelector, rectButtons[_iDx].getCenterX(), rectButtons[_iDx].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
            }
        }

    }

    /**
     * Draws the button captions.
     * @param g
     */
    private void paintButtonsTxt(Graphics g) {
        // Each caption comes from text table 0 by index, is rewrapped to a button width, and is
        // drawn inside its rectangle with a vertical argument of a quarter of the text height (16
        // gives 4). The sound caption index depends on the current sound state.
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(21), rectButtons[COMP_ID_PLAY].width);
        _ptItemName.drawText(g, rectButtons[COMP_ID_PLAY], _ptItemName.getTextHeight() >> 2, Graphics.VCENTER | Graphics.HCENTER);
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(22), rectButtons[COMP_ID_INSTRUCTIONS].width);
        _ptItemName.drawText(g, rectButtons[COMP_ID_INSTRUCTIONS], _ptItemName.getTextHeight() >> 2, Graphics.VCENTER | Graphics.HCENTER);
        _ptItemName.prepareText(Resources.resTexts[0].getHashedString(23), rectButtons[COMP_ID_INSTRUCTIONS].width);
        _ptItemName.drawText(g, rectButtons[COMP_ID_ABOUT], _ptItemName.getTextHeight() >> 2, Graphics.VCENTER | Graphics.HCENTER);
        if (_mainCanvas.getSoundManager().IsSoundOn()) {
            _ptItemName.prepareText(Resources.resTexts[0].getHashedString(26), rectButtons[COMP_ID_INSTRUCTIONS].width);
        } else {
            _ptItemName.prepareText(Resources.resTexts[0].getHashedString(27), rectButtons[COMP_ID_INSTRUCTIONS].width);
        }
        _ptItemName.drawText(g, rectButtons[COMP_ID_SOUND], _ptItemName.getTextHeight() >> 2, Graphics.VCENTER | Graphics.HCENTER);
    }

    private void paintFK(Graphics g) {

        // The quit button is drawn centered in rectFK, with the quit frame of the small icon
        // sprite centered on it.
        g.drawImage(imgButtonSmall, rectFK.getCenterX(), rectFK.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
        sprSmallIcons.setFrame(Common.SMALL_QUIT);


        sprSmallIcons.setPosition(rectFK.getCenterX() - (sprSmallIcons.getWidth() >> 1), rectFK.getCenterY() - (sprSmallIcons.getHeight() >> 1));

        sprSmallIcons.paint(g);

       
    }


    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
        // This first stores the raw key code. Navigation keys overwrite it with the selection id
        // below.
        _iTmpSlctdCmpId = keyCode;


        if (_bActiveButton) {
            // The left soft key activates the current selection. Play, instructions and about
            // start the hide sequence toward their screen, and sound toggles at once.
            if (Keys.isFKLeftCode(keyCode)) {
                switch (_iSelectedCompId) {
                    case COMP_ID_PLAY:
                        startAnimation(true, COMP_ID_PLAY);
                        break;
                    case COMP_ID_INSTRUCTIONS:
                        startAnimation(true, COMP_ID_INSTRUCTIONS);
                        break;
                    case COMP_ID_ABOUT:
                        startAnimation(true, COMP_ID_ABOUT);
                        break;
                    case COMP_ID_SOUND:
                        // Toggling updates the sound manager and Settings.musicOn together, then
                        // stops playback or starts the menu sound.
                        if (_mainCanvas.getSoundManager().IsSoundOn()) {
                            _mainCanvas.getSoundManager().SetSoundOn(false);
                            Settings.musicOn = false;
                            _mainCanvas.getSoundManager().Stop();

                        } else {
                            _mainCanvas.getSoundManager().SetSoundOn(true);
                            Settings.musicOn = true;
                            _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);

                        }
                        break;
                }
            } else if (Keys.isFKRightCode(keyCode)) {
                // The right soft key always starts hiding toward the quit confirmation, whatever
                // is selected.
                startAnimation(true, _iNextScreenQuit);
            } else {
                // number keys 1, 3, 9 and 7 don't move the selection
                if (keyCode != Canvas.KEY_NUM1 && keyCode != Canvas.KEY_NUM3 && keyCode != Canvas.KEY_NUM9 && keyCode != Canvas.KEY_NUM7) {
                    // Action codes 1 to 4 move the selection by a fixed table per button, and
                    // action 5 activates it. For example, from PLAY, action 3 goes to INSTRUCTIONS
                    // and action 4 goes to ABOUT.
                    switch (_iSelectedCompId) {
                        case COMP_ID_PLAY:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                                _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                                _iSelectedCompId = COMP_ID_ABOUT;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                // Action 5 on a screen button starts the same hide sequence as the
                                // left soft key.
                                startAnimation(true, COMP_ID_PLAY);
                            }
                            break;
                        case COMP_ID_INSTRUCTIONS:

                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;

                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                                _iSelectedCompId = COMP_ID_ABOUT;
                            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                                _iSelectedCompId = COMP_ID_ABOUT;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                startAnimation(true, COMP_ID_INSTRUCTIONS);
                            }

                            break;
                        case COMP_ID_ABOUT:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;

                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_SOUND;
                            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                                _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                                _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                startAnimation(true, COMP_ID_ABOUT);
                            }
                            break;

                        case COMP_ID_SOUND:
                            if (Keys.isActionGeneratedByKey(1, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;

                            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                                _iSelectedCompId = COMP_ID_PLAY;
                            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                                _iSelectedCompId = COMP_ID_INSTRUCTIONS;
                            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                                _iSelectedCompId = COMP_ID_ABOUT;
                            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                                // On the sound button, action 5 toggles sound in the same way as
                                // the left soft key branch.
                                if (_mainCanvas.getSoundManager().IsSoundOn()) {
                                    _mainCanvas.getSoundManager().SetSoundOn(false);
                                    Settings.musicOn = false;

                                    _mainCanvas.getSoundManager().Stop();

                                } else {

                                    _mainCanvas.getSoundManager().SetSoundOn(true);
                                    Settings.musicOn = true;

                                    _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
                                }
                            }
                            break;
                        // From no selection, any navigation key first selects PLAY without moving
                        // further.
                        case COMP_ID_NONE:
                            _iSelectedCompId = COMP_ID_PLAY;
                            break;

                        default:
                            break;
                    }
                }
                // The highlight, the temporary id and force all follow the new selection,
                // including when the key left it unchanged.
                _iSelectorCompId = _iSelectedCompId;

                _iTmpSlctdCmpId = _iSelectedCompId;
                force = _iSelectedCompId;
            }

            ((Canvas) _mainCanvas).repaint();
        }
    }

    public void pointerPressed(int x, int y) {
        // Scans the indices in order and stops at the first rectangle containing the point. Null
        // rectangles (SETTINGS) are skipped. Reaching index COMP_ID_NONE means nothing was hit, so
        // the selection is cleared.
        for (int i = 0; i < rectButtons.length; i++) {
            if (i == COMP_ID_NONE) {
                _iSelectedCompId = COMP_ID_NONE;
                _iSelectorCompId = _iSelectedCompId;

                ((Canvas) _mainCanvas).repaint();
                break;
            } else if (i != COMP_ID_NONE) {
                if (rectButtons[i] != null) {
                    if (rectButtons[i].contains(x, y)) {
                        // sel is updated only for indices up to COMP_ID_SETTINGS. A quit hit keeps
                        // the previous value.
                        this.sel = i <= COMP_ID_SETTINGS ? i : sel;
                        _iSelectedCompId = i;
                        switch (_iSelectedCompId) {

                            case COMP_ID_SETTINGS:
                                break;
                            case COMP_ID_QUIT:
                                // Quit marks key code 27 as pressed in Keys. pointerReleased opens
                                // the quit screen only if that mark survives.
                                Keys.keyPressed(27);
                                break;
                            default:
                                _iSelectorCompId = i;
                                _iTmpSlctdCmpId = _iSelectedCompId;
                                // Other buttons highlight at once and mark KEY_NUM5 as pressed.
                                // pointerReleased later forwards it to keyReleased, which
                                // activates the button.
                                Keys.keyPressed(Canvas.KEY_NUM5);
                                ((Canvas) _mainCanvas).repaint();
                                break;
                        }

                        break;
                    }
                }
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // Moving outside the selected button clears the synthetic key in Keys. The later release
        // then finds it not pressed and does nothing, which cancels the tap.
        if (_iSelectedCompId != COMP_ID_NONE) {
            if (!rectButtons[_iSelectedCompId].contains(x, y)) {


                switch (_iSelectedCompId) {

                    case COMP_ID_SETTINGS:
                        break;
                    case COMP_ID_QUIT:
                        Keys.keyReleased(27);
                        break;
                    default:
                        Keys.keyReleased(Canvas.KEY_NUM5);
                        break;
                }
            }
        } else {
            _iSelectedCompId = COMP_ID_NONE;
            _iSelectorCompId = _iSelectedCompId;

            ((Canvas) _mainCanvas).repaint();

        }

    }

    public void pointerReleased(int x, int y) {
        // Any forwarding here must happen before the selection is reset below, because keyReleased
        // switches on _iSelectedCompId.
        if (_iSelectedCompId != COMP_ID_NONE) {
            switch (_iSelectedCompId) {
                case COMP_ID_SETTINGS:
                    break;
                case COMP_ID_QUIT:
                    // The quit screen opens on release only if the key-27 press was still held,
                    // so dragging off the area cancels it.
                    if (Keys.isKeyPressed(27)) {
                        // This goes straight to the quit screen without a hide animation. Key 27
                        // is then passed through keyReleased and cleared in Keys, so it no longer
                        // counts as pressed.
                        _mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(_mainCanvas, _iSelectorCompId));
                        keyReleased(27);
                        Keys.keyReleased(27);
                    }

                    break;
                default:
                    // The gate is set to true first, so the forwarded release is not ignored.
                    _bActiveButton = true;
                    if (Keys.isKeyPressed(Canvas.KEY_NUM5)) {
                        keyReleased(Canvas.KEY_NUM5);
                        Keys.keyReleased(Canvas.KEY_NUM5);
                    }
                    break;
            }
        }
        // Every release ends with no selection and no highlight. Keyboard navigation then starts
        // again from the COMP_ID_NONE case.
        _iSelectedCompId = COMP_ID_NONE;
        _iSelectorCompId = _iSelectedCompId;

        ((Canvas) _mainCanvas).repaint();

    }

    private void initGameName() {
        // The logo is centered horizontally, and its top edge is placed at one eighth of its own
        // height. For example, an 80-high logo starts at y=10.
        int width = imgGameName.getWidth();
        int height = imgGameName.getHeight();

        int x = rectScreen.getCenterX() - (width >> 1);
        int y = (height >> 3);

        rectGameName = new Rectangle(x, y, width, height);

    }
}
