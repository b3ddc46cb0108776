/*
 * Shows a quit confirmation: a centred window image holding wrapped text from text resource 0 over
 * the background, plus two buttons at the bottom corners. beforeShow must run its steps in order,
 * because each layout step reads rectangles or images set by the one before it. The show animation
 * for the top bar, window and both buttons starts at the end of beforeShow. A key accepted by
 * Keys.isFKLeftCode quits through X.quitApp; one accepted by Keys.isFKRightCode starts hide
 * animations, after which update replaces this screen with ScreenMenu. Touches on the corner areas
 * are recorded as key presses in Keys and replayed through keyReleased when the pointer is
 * released.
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
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenRealyQuit
     implements IScreen {
    private MainCanvas mainCanvas;
    // Constants
    private static final int COMP_ID_YES = 0;
    /**
     * Component ids index _rectItems and choose the key code a touch stands for: YES maps to 4098
     * and NO to 27.
     */
    private static final int COMP_ID_NO = COMP_ID_YES + 1;
    private static final int TOTAL_COMP_IDS = COMP_ID_NO + 1;
    // Dimensions
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    // Interruption
    private int interuption = 0;
    private int _iSelectedCompId;
    private int _iSelectedComMenuId;
    private int _iCycle = 10;
    private int _iFinalHeight;
    private int _iOffsetX;
    private int _iOffsetXDefault = 5;
    // sequences
    private int _iSequence = 0;
    /**
     * States of _iSequence: stop after the show finishes, show while components animate in, and
     * hide while they animate out before the menu screen opens.
     */
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    /**
     * In startAnimation, -1 selects the show sequence and any other value selects hide.
     */
    private int _iNextMode = -1;
    /**
     * Identity table 0..3 filled by initAnimationSequences; the top bar, window, YES and NO
     * components use entries 2, 3, 1 and 0.
     */
    private int[] _animationSequence = new int[4];
    // Flags
    private boolean _bChangeSequence = false;
    // Rectangles
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    private Rectangle _rectDialog;
    private Rectangle _rectTop;
    private Rectangle rectWindow;
    private Rectangle rectNo;
    private Rectangle rectYes;
    private Rectangle rectScreen;
    // Resources
    private Image imgBg;
    private Image imgWindow;
    private Image imgButton;
    private Sprite _sprFkIcons;
    private PreparedText preparedTextQuit;
    private PreparedText _ptTitle;
    // Animation components
    private AnimationComponent[] _animationComponents = new AnimationComponent[4];
    public ScreenRealyQuit(MainCanvas mC, int selectedItem) {
        mainCanvas = mC;
        _iSelectedComMenuId = selectedItem;
        initDimensions();
    }
    public void beforeShow() {
        // rectScreen must exist before initWindow and initBottomButtons, which centre and anchor
        // against it.
        rectScreen = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
        loadResources();
        initSprites();
        initImages();
        initFonts();
        // initWindow and initBottomButtons need the images from initImages. calculatePositions
        // then reads rectWindow, the icon sprite and the button image.
        initWindow();
        initBottomButtons();
        calculatePositions();
        initAnimationSequences();
        // The components wrap _rectTop, rectWindow, rectYes and rectNo, so they are built after
        // all layout steps.
        initAnimationComponents();
        // The text is wrapped to _rectDialog.width, which calculatePositions sets.
        prepareTxt();
    }
    public void afterHide() {
        // free resources
        freeResources();
        // free graphic resources
        freeGraphics();
    }
    /**
     * Text resource 0 supplies the dialog string that prepareTxt reads.
     */
    private void loadResources() {
        // load images
        Resources.loadImages(new int[] { 2, 10, 15 });
        // load sprites
        Resources.loadSprites(new int[] { 42 });
        // load text
        Resources.loadText(0);
    }
    private void freeResources() {
        // free images
        Resources.freeImages(new int[] { 2, 10, 15 });
        // free sprites
        Resources.freeSprites(new int[] { 42 });
        // free fonts
        Resources.freeGFont(0);
    }
    private void initDimensions() {
        _WIDTH = MainCanvas.WIDTH;
        _HEIGHT = MainCanvas.HEIGHT;
    }
    private void initSprites() {
        _sprFkIcons = Resources.resSprs[Resources.SPR_MIDDLE_ICONS2];
    }
    private void initImages() {
        imgBg = Resources.resImgs[Resources.IMG_BG];
        imgWindow = Resources.resImgs[Resources.IMG_WINDOW];
        imgButton = Resources.resImgs[Resources.IMG_MIDDLE_BUTTON];
    }
    private void initFonts() {
        Resources.loadGFont(0);
        preparedTextQuit = new PreparedText(Resources.resGFonts[0]);
        _ptTitle = new PreparedText(Resources.resGFonts[0]);
    }
    private void initAnimationSequences() {
        _animationSequence[0] = 0;
        _animationSequence[1] = 1;
        _animationSequence[2] = 2;
        _animationSequence[3] = 3;
    }
    private void initAnimationComponents() {
        _animationComponents[0] = new AnimationComponent(mainCanvas,_rectTop,_WIDTH,_HEIGHT);
        _animationComponents[1] = new AnimationComponent(mainCanvas,rectWindow,_WIDTH,_HEIGHT);
        _animationComponents[2] = new AnimationComponent(mainCanvas,rectYes,_WIDTH,_HEIGHT);
        _animationComponents[3] = new AnimationComponent(mainCanvas,rectNo,_WIDTH,_HEIGHT);
        // start animation
        _animationComponents[0].startShowAnimation(_animationSequence[2]);
        _animationComponents[1].startShowAnimation(_animationSequence[3]);
        _animationComponents[2].startShowAnimation(_animationSequence[1]);
        _animationComponents[3].startShowAnimation(_animationSequence[0]);
    }
    private void showAnimationComponent() {
        // start animation
        _animationComponents[0].startShowAnimation(_animationSequence[2]);
        _animationComponents[1].startShowAnimation(_animationSequence[3]);
        _animationComponents[2].startShowAnimation(_animationSequence[1]);
        _animationComponents[3].startShowAnimation(_animationSequence[0]);
    }
    private void hideAnimationComponent() {
        // stop animation
        _animationComponents[0].startHideAnimation(_animationSequence[2]);
        _animationComponents[1].startHideAnimation(_animationSequence[3]);
        _animationComponents[2].startHideAnimation(_animationSequence[1]);
        _animationComponents[3].startHideAnimation(_animationSequence[0]);
    }
    private void prepareTxt() {
        // preparer text for real quit
        preparedTextQuit.prepareText(Resources.resTexts[0].getHashedString(2), _rectDialog.width);
        _ptTitle.prepareText(Resources.resTexts[0].getHashedString(2), _rectDialog.width);
    }
    private void freeGraphics() {
        imgBg = null;
        imgWindow = null;
        _sprFkIcons = null;
    }
    private void calculatePositions() {
        // Top bar: y is 0 (the sprite height minus itself) with a 5-pixel inset on each side; on a
        // 240-wide screen it spans x 5 to 235.
        _rectTop = new Rectangle(_iOffsetXDefault, _sprFkIcons.getHeight() - _sprFkIcons.getHeight(),
                                 _WIDTH - (_iOffsetXDefault << 1), _sprFkIcons.getHeight());
        int _windowWidth = _WIDTH >> 1;
        // The horizontal inset is half of (half the screen width modulo the window width), or half
        // the window width when that remainder is 0. Example: screen 240 and window 200 give 120 %
        // 200 = 120, so 60; a 60-wide window gives remainder 0, so 30.
        int _offsetX = _windowWidth % rectWindow.width > 0  ?  _windowWidth % rectWindow.width : rectWindow.width;
        _offsetX >>=1;
        // Shift binds looser than subtraction, so the first term is (h - h) << 1 = 0; the top and
        // bottom offsets both equal the icon sprite height h.
        int _offsetTopY = (_sprFkIcons.getHeight() - _sprFkIcons.getHeight()<<1) + _sprFkIcons.getHeight();
        int _offsetBottomY = _sprFkIcons.getHeight() + (_sprFkIcons.getHeight() - _sprFkIcons.getHeight());
        int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY; // max free space
        _iOffsetX = _offsetX;
        // Panel height is rounded down to a multiple of the window width: height 320 with h 40
        // leaves 240, and a window width of 200 cuts it to 200.
        _iFinalHeight = ( ((_panelHeight % rectWindow.width) == 0) ? _panelHeight : _panelHeight - (_panelHeight % rectWindow.width) );
        _rectDialog = new Rectangle(_offsetX,_offsetTopY,_WIDTH - (_offsetX<<1),_iFinalHeight);
        // Touch areas are twice the button image: a 40x30 button gives 80x60 rectangles at (0,
        // H-60) and (W-80, H-60).
        _rectItems[COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT - (imgButton.getHeight() << 1),
                                                imgButton.getWidth() << 1, imgButton.getHeight() << 1);
        _rectItems[COMP_ID_NO]  = new Rectangle(MainCanvas.WIDTH - (imgButton.getWidth() << 1),
                                                MainCanvas.HEIGHT - (imgButton.getHeight() << 1),
                                                imgButton.getWidth() << 1, imgButton.getHeight() << 1);
    }
    public void beforeInteruption() {
        // Stops sound during an interruption; afterInteruption restarts the menu sound.
        mainCanvas.getSoundManager().Stop();
    }
    public void afterInteruption() {
        mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU,-1);
    }
    public void update(long lastRunLenght) {
        animationController();
        // Order matters: animationController starts any requested hide before
        // animationComponentsUpdate runs, so the same update already drives it.
        animationComponentsUpdate();
    }
    /**
     * Arms a sequence change that animationController carries out on the next update.
     */
    private void startAnimation(boolean changeSequencem, int nextMode) {
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if(nextMode == -1) {
            _iSequence = _iSequenceShow;
        }
        else {
            _iSequence = _iSequenceHide;
        }
    }
    private boolean animationController() {
        // Each branch clears the flag, so the show or hide is started only once per request.
        if(_bChangeSequence) {
            if(_iSequence == _iSequenceShow) {
                // show animation
                showAnimationComponent();
                _bChangeSequence = false;
            }
            else if(_iSequence == _iSequenceHide) {
                // hide animation
                hideAnimationComponent();
                _bChangeSequence = false;
            }
            else if(_iSequence == _iSequenceStop) {
                _bChangeSequence = false;
            }
        }
        return false;
    }
    private void animationComponentsUpdate() {
        boolean _return = false;
        // run all running component animation
        for(int i=0 ; i<_animationComponents.length ; i++) {
            if( (_animationComponents[i] != null) && (!_animationComponents[i].isComponentAnimated()) ) {
                _animationComponents[i].update();
                mainCanvas.repaint();
                _return = true;
            }
        }
        // component animation finished
        if(!_return) {
            if(_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            }
            else if(_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }
        }
    }
    private void startNextScreen(int _nextMode) {
        // Opens ScreenMenu with COMP_ID_PLAY selected, whatever mode is passed.
        mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, ScreenMenu.COMP_ID_PLAY));
    }
    public void paint(Graphics g) {
        paintBackground(g);
        paintBody(g);
        paintFK(g);
    }
    private void paintBackground(Graphics g) {
        g.drawImage( imgBg, 0, 0, Graphics.TOP | Graphics.LEFT );
    }
    private void paintBody(Graphics g) {
        paintWindow(g);
        paintQuit(g);
    }
    private void paintWindow(Graphics g) {
        // Drawn centred on rectWindow, which initWindow already centred on the screen.
        g.drawImage( imgWindow, rectWindow.getCenterX(), rectWindow.getCenterY(),
                                Graphics.VCENTER|Graphics.HCENTER);
    }
    private void paintQuit(Graphics g) {
        // The vertical offset is half the prepared text height minus half a font line: a text
        // height of 36 and a font height of 12 give 18 - 6 = 12.
        int iShiftY = Resources.resGFonts[0].getHeight()>>1;
        preparedTextQuit.drawText(g, rectWindow, (preparedTextQuit.getTextHeight()>>1) - iShiftY,
                                  Graphics.VCENTER | Graphics.HCENTER);
    }
    private void paintFK(Graphics g) {
        // Each icon frame is centred on its button by subtracting half the sprite size from the
        // button centre.
        g.drawImage( imgButton, rectNo.getCenterX(), rectNo.getCenterY(), Graphics.VCENTER | Graphics.HCENTER );
        _sprFkIcons.setFrame(Common.MIDDLE_YES);
        _sprFkIcons.setPosition(rectNo.getCenterX() - (_sprFkIcons.getWidth()>>1),
                                rectNo.getCenterY() - (_sprFkIcons.getHeight()>>1));
        _sprFkIcons.paint(g);
        g.drawImage( imgButton, rectYes.getCenterX(), rectYes.getCenterY(), Graphics.VCENTER | Graphics.HCENTER );
        _sprFkIcons.setFrame(Common.MIDDLE_NO);
        _sprFkIcons.setPosition(rectYes.getCenterX() - (_sprFkIcons.getWidth()>>1),
                                rectYes.getCenterY() - (_sprFkIcons.getHeight()>>1));
        _sprFkIcons.paint(g);
    }
    public void keyPressed(int keyCode) { }
    public void keyReleased(int keyCode) {
        // Only these two key checks act; any other key just repaints.
        if(Keys.isFKLeftCode(keyCode)) {
            // quit
            X.quitApp();
        }
        else if(Keys.isFKRightCode(keyCode)) {
            // back to menu
            startAnimation(true, 0);
        }
        mainCanvas.repaint();
    }
    /**
     * Handles pointer pressed event
     * @param x int x coordinate
     * @param y int y coordinatep
     */
    public void pointerPressed(int x, int y) {
        for(int i = 0; i < _rectItems.length; i++) {
          // The break after the first hit means only one item is pressed; a touch outside both
          // leaves _iSelectedCompId and Keys unchanged.
          if(_rectItems[i].contains(x, y)) {
              _iSelectedCompId = i;
              switch(_iSelectedCompId) {
              case COMP_ID_NO:
                  Keys.keyPressed(27);
                  break;
              case COMP_ID_YES:
                  Keys.keyPressed(4098);
                  break;
              default:
                  Keys.keyPressed(Canvas.KEY_NUM5);
                  break;
              }
              break;
          }
        }
    }
    /**
    * Handles pointer dragged event
    * @param x int x coordinate
    * @param y int y coordinatep
    */
    public void pointerDragged(int x, int y) {
        // When the pointer leaves the current item, its key is released and the press is checked
        // again at the new point, so sliding onto the other button presses that one instead.
        if(!_rectItems[_iSelectedCompId].contains(x, y)){
            switch(_iSelectedCompId) {
            case COMP_ID_NO:
                Keys.keyReleased(27);
                break;
            case COMP_ID_YES:
                Keys.keyReleased(4098);
                break;
            default:
                Keys.keyReleased(Canvas.KEY_NUM5);
                break;
            }
            pointerPressed(x, y);
        }
    }
    /**
     * Handles pointer released event.
     * Simulates real key released event event.
     * @param x int x coordinate
     * @param y int y coordinate
     */
    public void pointerReleased(int x, int y) {
        switch(_iSelectedCompId) {
        case COMP_ID_NO:
            // keyReleased runs only if the key is still held, so a drag that already released it
            // cancels the action.
            if(Keys.isKeyPressed(27)) {
                keyReleased(27);
                // release also flag for background key because
                // we release component which do not generate this key realease
                Keys.keyReleased(27);
            }
            break;
        case COMP_ID_YES:
            if(Keys.isKeyPressed(4098)) {
                keyReleased(4098);
                // release also flag for background key because
                // we release component which do not generate this key realease
                Keys.keyReleased(4098);
            }
            break;
        default:
            if(Keys.isKeyPressed(Canvas.KEY_NUM5)) {
                keyReleased(Canvas.KEY_NUM5);
                // release also flag for background key because
                // we release component which do not generate this key realease
                Keys.keyReleased(Canvas.KEY_NUM5);
            }
            break;
        }
    }
    private void initWindow() {
        final int width = imgWindow.getWidth();
        final int height = imgWindow.getHeight();
        // Centres by halving each size separately: a 240 screen and a 200 image give x 20; odd
        // sizes round each half down.
        int x = (rectScreen.width >> 1) - (width >> 1);
        int y = (rectScreen.height >> 1) - (height >> 1);
        rectWindow = new Rectangle( x, y, width, height);
    }
    private void initBottomButtons() {
        final int width = imgButton.getWidth();
        final int height = imgButton.getHeight();
        // Buttons sit a quarter of their size in from the bottom-left (rectNo) and bottom-right
        // (rectYes) edges: a 40x30 image on a 240x320 screen gives rectNo at (10, 283) and rectYes
        // at (190, 283).
        int x = (width >> 2);
        int y = rectScreen.height -  ( (height) + (height >> 2));
        rectNo = new Rectangle( x, y, width, height);
        x = rectScreen.width -  ( (width) + (width >> 2));
        rectYes = new Rectangle( x, y, width, height);
    }
}
