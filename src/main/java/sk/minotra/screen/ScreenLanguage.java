/*
 * Shows six language flags in a two-column, three-row grid and lets the user pick one with
 * direction keys or touch. beforeShow loads the background and flag sprites, lays out the flag
 * rectangles and starts a show animation for each flag, and update then drives those animations.
 * Confirming a flag marks the screen for change and starts hide animations. Once an update pass
 * finds no component to update, the chosen code goes to Resources.initLangDirs and ScreenSplash
 * replaces this screen. Touch input is recorded as KEY_NUM5 presses in Keys, so it follows the
 * same key path.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenLanguage
     implements IScreen {
    private MainCanvas _mainCanvas;
    private int _WIDTH = 0;
    private int _HEIGHT = 0;
    private int _iSelectedCompId;
    private boolean _bChangeScreen = false;
    /**
     * The index into this array is both the flag position and the sprite frame, so the codes must
     * stay in the same order as the frames of the language sprite; _iSelectedCompId indexes it
     * directly.
     */
    private static String[] _sLangCodes = new String[]{"en","de","fr","es","pt","it"};
    /**
     * Filled by calculatePositions; entries stay null until the first beforeShow, yet the pointer
     * handlers read them.
     */
    private Rectangle[] rectFlags = new Rectangle[6];
    private AnimationComponent[] _animationComponents = new AnimationComponent[6];
    // Resources
    private Image _imgBg;
    private Sprite _sprLanguage;
    private Sprite _sprSelector;
    public ScreenLanguage(MainCanvas mC) {
        _mainCanvas = mC;
        initDimensions();
    }
    public void beforeShow() {
        loadResources();
        initImages();
        initSprites();
        // Must follow initSprites because the grid is sized from the flag sprite; it also starts
        // the show animations.
        calculatePositions();
        // Selection is reset to the first flag (en) on each show.
        _iSelectedCompId = 0;
    }
    public void afterHide() {
        freeResources();
        freeGraphics();
    }
    private void loadResources() {
        Resources.loadImages(new int[] { 2 });
        Resources.loadSprites(new int[] { 23, 25 });
    }
    private void freeResources() {
        Resources.freeImages(new int[] { 2 });
        Resources.freeSprites(new int[] { 23, 25 });
    }
    private void initDimensions() {
        _WIDTH = MainCanvas.WIDTH;
        _HEIGHT = MainCanvas.HEIGHT;
    }
    private void initImages() {
        _imgBg = Resources.resImgs[Resources.IMG_BG];
    }
    private void initSprites() {
        _sprLanguage = Resources.resSprs[Resources._SPR_LANGUAGE];
        _sprSelector = Resources.resSprs[Resources._SPR_LANGUAGE_SELECTOR];
    }
    private void freeGraphics() {
        _imgBg = null;
        _sprSelector = null;
        _sprLanguage = null;
    }
    private void showAnimationComponents() {
        // Each flag gets its own component over its rectangle; the show argument used per index
        // (4, 5, 0, 1, 6, 7) is repeated in the matching hide call.
        _animationComponents[0] = new AnimationComponent(_mainCanvas,rectFlags[0],_WIDTH,_HEIGHT);
        _animationComponents[0].startShowAnimation(4);
        _animationComponents[1] = new AnimationComponent(_mainCanvas,rectFlags[1],_WIDTH,_HEIGHT);
        _animationComponents[1].startShowAnimation(5);
        _animationComponents[2] = new AnimationComponent(_mainCanvas,rectFlags[2],_WIDTH,_HEIGHT);
        _animationComponents[2].startShowAnimation(0);
        _animationComponents[3] = new AnimationComponent(_mainCanvas,rectFlags[3],_WIDTH,_HEIGHT);
        _animationComponents[3].startShowAnimation(1);
        _animationComponents[4] = new AnimationComponent(_mainCanvas,rectFlags[4],_WIDTH,_HEIGHT);
        _animationComponents[4].startShowAnimation(6);
        _animationComponents[5] = new AnimationComponent(_mainCanvas,rectFlags[5],_WIDTH,_HEIGHT);
        _animationComponents[5].startShowAnimation(7);
    }
    private void hideAnimationComponents() {
        _animationComponents[0].startHideAnimation(4);
        _animationComponents[1].startHideAnimation(5);
        _animationComponents[2].startHideAnimation(0);
        _animationComponents[3].startHideAnimation(1);
        _animationComponents[4].startHideAnimation(6);
        _animationComponents[5].startHideAnimation(7);
    }
    public void beforeInteruption() {}
    public void afterInteruption() {}
    private void calculatePositions() {
        int btnWidth  = _sprLanguage.getWidth();
        int btnHeight = _sprLanguage.getHeight();
        // Equal gaps: two columns leave three horizontal gaps and three rows leave four vertical
        // ones. Example: a 240x320 screen and a 100x80 flag give spaceX 13 and spaceY 20, so the
        // columns start at x 13 and 126 and the rows at y 20, 120 and 220.
        int spaceX = (_WIDTH  - 2 * btnWidth)  / 3;
        int spaceY = (_HEIGHT - 3 * btnHeight) / 4;
        for(int i=0 ; i < 6 ; i++) {
            // two columns, three rows
            rectFlags[i] = new Rectangle(spaceX + (i % 2) * (btnWidth + spaceX),
                         spaceY + (i / 2) * (btnHeight + spaceY),
                         btnWidth, btnHeight);
        }
        showAnimationComponents();
    }
    public void update(long lastRunLenght) {
        animationComponentsUpdate();
    }
    private void animationComponentsUpdate() {
        boolean _return = false;
        for(int i=0 ; i<_animationComponents.length ; i++) {
            // Only components for which isComponentAnimated() returns false are updated and cause
            // a repaint; _return records that at least one was.
            if( (_animationComponents[i] != null) && (!_animationComponents[i].isComponentAnimated()) ) {
                _animationComponents[i].update();
                _mainCanvas.repaint();
                _return = true;
            }
        }
        // The screen switch waits for a pass with no component to update, so the hide animations
        // started by hideLanguage play out first.
        if(_bChangeScreen && !_return) {
            changeScreen();
        }
    }
    private void hideLanguage() {
        // Picking the French flag on a screen narrower than 320 pixels also sets
        // MainCanvas._bFranceLang.
        if( "fr".equals(_sLangCodes[_iSelectedCompId]) && (_WIDTH < 320) ) {
            MainCanvas._bFranceLang = true;
        }
        // The language itself is applied later in changeScreen, which animationComponentsUpdate
        // calls once this flag is set and the components finish.
        _bChangeScreen = true;
        hideAnimationComponents();
    }
    private void changeScreen() {
        // Applies the selected code before the next screen is created.
        Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
        _mainCanvas.changeLastActiveScreen(new ScreenSplash(_mainCanvas));
    }
    public void paint(Graphics g) {
        paintBackground(g);
        paintLanguage(g);
    }
    private void paintLanguage(Graphics g) {
        for(int _iDx=0 ; _iDx < rectFlags.length ; _iDx++) {
            // The frame index equals the flag index, matching the order of _sLangCodes.
            _sprLanguage.setFrame(_iDx);
            _sprLanguage.setPosition(rectFlags[_iDx].x,rectFlags[_iDx].y);
            _sprLanguage.paint(g);
            // The selector is drawn only when touch is not active, centred by halving the size
            // difference: a 100-wide flag and an 80-wide selector give an x offset of 10.
            if(!_mainCanvas.isTouchActivated() && (_iSelectedCompId == _iDx)) {
                _sprSelector.setPosition(rectFlags[_iDx].x + ( (_sprLanguage.getWidth() - _sprSelector.getWidth()) >> 1),
                                         rectFlags[_iDx].y + ( (_sprLanguage.getHeight() - _sprSelector.getHeight()) >> 1));
                _sprSelector.paint(g);
            }
        }
    }
    private void paintBackground(Graphics g) {
        g.drawImage( _imgBg, 0, 0, Graphics.TOP | Graphics.LEFT );
    }
    public void keyPressed(int keyCode) {
        _mainCanvas.repaint();
    }
    public void keyReleased(int keyCode) {
        // diagonal number keys are ignored
        if( (keyCode != 49) && (keyCode != 51) && (keyCode != 57) && (keyCode != 55) ) {
            // Index i sits in column i % 2 and row i / 2. Action 3 moves from the right column to
            // the left, action 4 does the reverse, and at an edge the index stays as it is.
            if(Keys.isActionGeneratedByKey(3,keyCode)) {
                if(_iSelectedCompId % 2 == 1) {
                    _iSelectedCompId -= 1;
                }
            }
            else if(Keys.isActionGeneratedByKey(4,keyCode)) {
                if(_iSelectedCompId % 2 == 0) {
                    _iSelectedCompId += 1;
                }
            }
            else if(Keys.isActionGeneratedByKey(1,keyCode)) {
                // Action 1 moves one row up unless already in row 0. Action 2 moves one row down
                // unless on the last row (4 or 5). Example: from 3, action 1 gives 1 and action 2
                // gives 5.
                if(_iSelectedCompId/2 > 0) {
                    _iSelectedCompId -= 2;
                }
            }
            else if(Keys.isActionGeneratedByKey(2,keyCode)) {
                if( (_iSelectedCompId != 5) && (_iSelectedCompId != 4) && (_iSelectedCompId/2 < 3) ) {
                    _iSelectedCompId += 2;
                }
            }
            else if(Keys.isActionGeneratedByKey(5,keyCode)) {
                // Action 5 confirms the current flag.
                hideLanguage();
            }
            else if(Keys.isActionGeneratedByKey(4098,keyCode)) {
                // These two actions only apply the selected language's directories; the screen
                // stays open.
                Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
            }
            else if(Keys.isActionGeneratedByKey(0x1b,keyCode)) {
                Resources.initLangDirs(_sLangCodes[_iSelectedCompId]);
            }
        }
        _mainCanvas.repaint();
    }
    public void pointerPressed(int x, int y) {
        for(int i = 0; i < rectFlags.length; i++) {
            // Marks KEY_NUM5 as held in Keys; nothing is confirmed until release. There is no
            // break, so every rectangle is checked.
            if(rectFlags[i].contains(x, y)) {
                _iSelectedCompId = i;
                switch(_iSelectedCompId) {
                    default:
                        Keys.keyPressed(Canvas.KEY_NUM5);
                        break;
                }
            }
        }
    }
    public void pointerDragged(int x, int y) {
        // Leaving the selected flag clears the held KEY_NUM5, so the later pointerReleased finds
        // it not pressed and confirms nothing.
        if(!rectFlags[_iSelectedCompId].contains(x, y)){
            switch(_iSelectedCompId) {
                default:
                    Keys.keyReleased(Canvas.KEY_NUM5);
                    break;
            }
        }
    }
    public void pointerReleased(int x, int y) {
        switch(_iSelectedCompId) {
            default:
                // keyReleased runs the normal key path with KEY_NUM5, so whatever action Keys ties
                // to that key handles the touch.
                if(Keys.isKeyPressed(Canvas.KEY_NUM5)) {
                    keyReleased(Canvas.KEY_NUM5);
                    // release also flag for background key because
                    // we release component which do not generate this key realease
                    Keys.keyReleased(Canvas.KEY_NUM5);
                }
                break;
        }
    }
}
