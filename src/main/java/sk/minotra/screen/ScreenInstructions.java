/*
 * Shows the instructions screen: a tiled dialog frame holding scrollable instruction text, up and
 * down scroll arrows, and a soft-key button in the bottom-right corner. beforeShow loads resources
 * and computes every rectangle from the screen size and image sizes. It then builds the animation
 * components and wraps the text to those rectangles; afterHide releases them. update runs each
 * frame: it scrolls the text while a scroll action is held and drives the show/hide state kept in
 * _iSequence. The right soft key starts the hide sequence, and the screen is replaced by
 * ScreenMenu once no component needs another update; touch input is turned into the same key codes
 * so keys and pointer share one path.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.AnimationComponent;
import sk.minotra.Common;
import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenInstructions implements IScreen {

  private MainCanvas _mainCanvas;
  /**
   * Indexes into _rectItems and the values _iSelectedCompId takes; TOTAL_COMP_IDS sizes that
   * array, so a new hit area needs a new id below it.
   */
  private static final int COMP_ID_BACK = 0;
  private static final int COMP_ID_ARR_UP = 1;
  private static final int COMP_ID_ARR_DOWN = 2;
  private static final int TOTAL_COMP_IDS = 3;

  private int _WIDTH = 0;
  private int _HEIGHT = 0;

  private int _iInteruption = 0;
  private int _iSelectedCompId;
  /**
   * Pixels of wrapped text scrolled past the top of _rectText, kept between 0 and text height
   * minus area height by the scroll methods.
   */
  private int _iTextOffsetY;
  private int _iCycle = 10;
  private int _iFinalHeight;

  private int _iTotalRowTiles = 0;
  private int _iTotalColTiles = 0;
  private int _iOffsetX;
  private int _iOffsetXDefault = 5;

  /**
   * Holds one of the three values below: stop (0) when idle, show (1) while components animate in,
   * hide (2) while they animate out before the screen changes.
   */
  private int _iSequence = 0;
  private int _iSequenceStop = 0;
  private int _iSequenceShow = 1;
  private int _iSequenceHide = 2;
  /**
   * -1 selects the show sequence in startAnimation; any other value selects hide.
   */
  private int _iNextMode = -1;

  private int[] _animationSequence = new int[6];
  
  private boolean _bChangeSequence = false;
  private boolean _bNeedRepaint;
  /**
   * Which arrows paintArrows draws; down starts true because a fresh screen sits at offset 0 with
   * any overflow below.
   */
  private boolean _bScrollUP = false;
  private boolean _bScrollDOWN = true;
  private boolean isUpPressed;
  private boolean isDownPressed;

  private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
  private Rectangle _rectText;
  private Rectangle rectDialogInstr;
  private Rectangle rectSmallDialogInstr;
  private Rectangle rectFK;
  private Rectangle _rectTop;

  private Image _imgBg;
  private Image imgButtonSmall;
  private Image imgArrowUp;
  private Image imgArrowDown;
  private Image imgSelectorArrowUp;
  private Image imgSelectorArrowDown;
  
  private Sprite sprMiddleIcons1;
  private Sprite sprSmallIcons;
  private Sprite sprWindow;
  private PreparedText _ptTitle;
  private PreparedText _ptInstructions;
  /**
   * Slots: 0 title strip, 1 text area, 2 down arrow, 3 up arrow, 4 soft-key button; paintArrows
   * reads slot 2 to tell whether the arrows have settled.
   */
  private AnimationComponent[] _animationComponents = new AnimationComponent[5];

  public ScreenInstructions(MainCanvas mainCanvas) {
    _mainCanvas = mainCanvas;
    initDimensions();
  }

  /**
   * Order matters: calculatePositions reads sizes of the images and sprites fetched just before
   * it. initAnimationComponents and prepareTxt need the rectangles it builds. The offset reset
   * makes each visit start at the top.
   */
  public void beforeShow() {
    loadResources();
    initImages();
    initSprites();
    initFonts();
    calculatePositions();
    initAnimationSequences();
    initAnimationComponents();
    prepareTxt();
    _iTextOffsetY = 0;
  }

  public void afterHide() {
    freeResources();
    freeGraphics();
  }

  private void loadResources() {
    // The same id lists appear in freeResources; change both together so each loaded image and
    // sprite is released on hide.
    Resources.loadImages(new int[]{2, 9, 13, 12, 20, 21});
    Resources.loadSprites(new int[]{41, 40, 44});
    Resources.loadGFont(0);
    Resources.loadText(0);
  }

  private void freeResources() {
    Resources.freeImages(new int[]{2, 9, 13, 12, 20, 21});
    Resources.freeSprites(new int[]{41, 40, 44});
    Resources.freeGFont(0);
  }

  private void initDimensions() {
    _WIDTH = MainCanvas.WIDTH;
    _HEIGHT = MainCanvas.HEIGHT;
  }

  private void initImages() {
    _imgBg = Resources.resImgs[Resources.IMG_BG];
    imgButtonSmall = Resources.resImgs[Resources.IMG_SMALL_BUTTON];
    imgArrowDown = Resources.resImgs[Resources.IMG_RED_ARROW_DOWN];
    imgArrowUp = Resources.resImgs[Resources.IMG_RED_ARROW_UP];
    imgSelectorArrowDown = Resources.resImgs[Resources.IMG_SELECTOR_ARROW_DOWN];
    imgSelectorArrowUp = Resources.resImgs[Resources.IMG_SELECTOR_ARROW_UP];
  }

  private void initSprites() {
    sprMiddleIcons1 = Resources.resSprs[Resources.SPR_MIDDLE_ICONS1];
    sprSmallIcons = Resources.resSprs[Resources.SPR_SMALL_ICONS];
    sprWindow = Resources.resSprs[Resources.SPR_WINDOW_INSTR];
  }

  private void initFonts() {
    _ptTitle = new PreparedText(Resources.resGFonts[0]);
    _ptInstructions = new PreparedText(Resources.resGFonts[0]);
  }

  private void initAnimationSequences() {

  _animationSequence[0] = 0;
  _animationSequence[1] = 1;
  _animationSequence[2] = 2;
  _animationSequence[3] = 3;
  _animationSequence[4] = 4;
  _animationSequence[5] = 5;
  }

  private void initAnimationComponents() {
    // Each component wraps one rectangle, so this must run after calculatePositions; starting the
    // show animations here makes the screen animate in on first display.
    _animationComponents[0] = new AnimationComponent(_mainCanvas, _rectTop, _WIDTH, _HEIGHT);
    _animationComponents[1] = new AnimationComponent(_mainCanvas, _rectText, _WIDTH, _HEIGHT);
    _animationComponents[2] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_ARR_DOWN], _WIDTH, _HEIGHT);
    _animationComponents[3] = new AnimationComponent(_mainCanvas, _rectItems[COMP_ID_ARR_UP], _WIDTH, _HEIGHT);
    _animationComponents[4] = new AnimationComponent(_mainCanvas, rectFK, _WIDTH, _HEIGHT);
    _animationComponents[0].startShowAnimation(2);
    _animationComponents[1].startShowAnimation(3);
    _animationComponents[2].startShowAnimation(3);
    _animationComponents[3].startShowAnimation(3);
    _animationComponents[4].startShowAnimation(1);
  }

  private void showAnimationComponent() {
    _animationComponents[0].startShowAnimation(2);
    _animationComponents[1].startShowAnimation(3);
    _animationComponents[2].startShowAnimation(3);
    _animationComponents[3].startShowAnimation(3);
    _animationComponents[4].startShowAnimation(1);
  }

  private void hideAnimationComponent() {
    _animationComponents[0].startHideAnimation(2);
    _animationComponents[1].startHideAnimation(3);
    _animationComponents[2].startHideAnimation(3);
    _animationComponents[3].startHideAnimation(3);
    _animationComponents[4].startHideAnimation(1);
  }

  /**
   * Wraps the instructions (text 1, a blank line, then the controls text 16) to the width of
   * _rectText and the title (text 22) to the width of the top strip.
   */
  private void prepareTxt() {
    String _sTmpControls = Resources.resTexts[0].getHashedString(16);
    int iSpace = Resources.resGFonts[0].getHeight();
    iSpace = 0;

    _ptInstructions.prepareText(Resources.resTexts[0].getHashedString(1) + "\n\n" + _sTmpControls, _rectText.width - iSpace);
    _ptInstructions.setLineHeightCorrection(-2);
    _ptTitle.prepareText(Resources.resTexts[0].getHashedString(22), _rectTop.width);
  }

  private void freeGraphics() {
    _imgBg = null;
    _ptTitle = null;
    _ptInstructions = null;
  }

  public void beforeInteruption() {
    // Sound stops during an interruption and afterInteruption restarts the menu sound.
    _mainCanvas.getSoundManager().Stop();
  }

  public void afterInteruption() {
    _mainCanvas.getSoundManager().Play(Sounds.SOUND_MENU, -1);
  }

  /**
   * All layout comes from MainCanvas dimensions and the pixel sizes of loaded images and sprites,
   * so nothing here is valid before initImages and initSprites have run.
   */
  private void calculatePositions() {
    //Rectangle Top
    _rectTop = new Rectangle(_iOffsetXDefault, sprSmallIcons.getHeight() - sprSmallIcons.getHeight(), _WIDTH - (_iOffsetXDefault << 1), sprSmallIcons.getHeight());
    //Rectangle Messagebox
    int _windowWidth = _WIDTH >> 1;
    int _offsetTopY = imgButtonSmall.getHeight();
    int _offsetBottomY = imgButtonSmall.getHeight();
    int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
    //RectText
    int iRectTextShiftY = 0;
    // Picks a vertical shift by screen height: one button height from 640 up, 1.75 times from 480,
    // 1.5 times from 320, otherwise 1.25 times; e.g. a 40 px button at 480 gives 80 - 10 = 70.
    if (MainCanvas.HEIGHT >= 640) {
      iRectTextShiftY = _offsetTopY;
    } else if (MainCanvas.HEIGHT >= 480) {
      iRectTextShiftY = (_offsetTopY << 1) - (_offsetTopY >> 2);
    } else if (MainCanvas.HEIGHT >= 320) {
      iRectTextShiftY = _offsetTopY + (_offsetTopY >> 1);
    } else if (MainCanvas.HEIGHT >= 287) {
      iRectTextShiftY = _offsetTopY + (_offsetTopY >> 2);
    } else {
      iRectTextShiftY = _offsetTopY + (_offsetTopY >> 2);
    }
    int iRectTextSpaceX = sprSmallIcons.getWidth() >> 1;
    int iRectTextHeightShiftY = 0;
    // Both tests hold only below 287, so this extra shift applies just to screens shorter than
    // that.
    if (MainCanvas.HEIGHT < 320 && MainCanvas.HEIGHT < 287) {
      iRectTextHeightShiftY = _offsetTopY;
    }

    // The dialog is sized in whole window tiles that fit the screen, and a 300 px tall screen
    // drops one tile each way. Example: 240x320 with 32 px tiles gives 7 by 10 tiles, and the odd
    // 7 adds half a tile, so 224 + 16 = 240 wide by 320 high.
    int countX = MainCanvas.WIDTH / sprWindow.getWidth();
    int countY = MainCanvas.HEIGHT / sprWindow.getHeight();
    if (MainCanvas.HEIGHT == 300) {
      countX--;
      countY--;
    }
    int width = (sprWindow.getWidth() * countX);
    int height = (sprWindow.getHeight() * countY);
    if (countX % 2 == 1) {
      width += sprWindow.getWidth() >> 1;
    }

    if (countY % 2 == 1) {
      height += sprWindow.getHeight() >> 1;
    }
    // Centers the dialog on screen; the inner rectangle is the dialog inset by one tile on every
    // side and bounds the edge and fill tiles.
    rectDialogInstr = new Rectangle((MainCanvas.WIDTH >> 1) - (width >> 1), (MainCanvas.HEIGHT >> 1) - (height >> 1), width, height);
    rectSmallDialogInstr = new Rectangle(rectDialogInstr.x + sprWindow.getWidth(), rectDialogInstr.y + sprWindow.getHeight(), width - (sprWindow.getWidth() << 1), height - (sprWindow.getHeight() << 1));

    int heightArrow = imgArrowDown.getHeight();
    int widthArrow = imgArrowDown.getWidth();
    // The text area is inset by half an arrow height left and right and by 1.25 arrow heights top
    // and bottom, leaving room for the arrows; with 16 px arrows that is 8 px per side and 20 px
    // at top and bottom.
    _rectText = new Rectangle(rectDialogInstr.x + (heightArrow >> 1), rectDialogInstr.y + heightArrow + (heightArrow >> 2), rectDialogInstr.width - heightArrow, rectDialogInstr.height - ((heightArrow + (heightArrow >> 2)) << 1));

    // Both arrows are centered horizontally on screen and sit one eighth of their height inside
    // the dialog's top and bottom edges.
    _rectItems[COMP_ID_ARR_UP] = new Rectangle((MainCanvas.WIDTH >> 1) - (widthArrow >> 1), rectDialogInstr.y + (heightArrow >> 3), widthArrow, heightArrow);
    _rectItems[COMP_ID_ARR_DOWN] = new Rectangle((MainCanvas.WIDTH >> 1) - (widthArrow >> 1), rectDialogInstr.getBottom() - heightArrow - (heightArrow >> 3), widthArrow, heightArrow);
    // The back hit area is twice the button size, anchored to the bottom-right corner, so it is
    // larger than the drawn button.
    _rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (imgButtonSmall.getWidth() << 1), MainCanvas.HEIGHT - (imgButtonSmall.getHeight() << 1), imgButtonSmall.getWidth() << 1, imgButtonSmall.getHeight() << 1);



    // The drawn button is centered one eighth of its width in from the right and bottom edges;
    // rectFK is that button-sized box.
    int offset = imgButtonSmall.getWidth() >> 3;
    int xCenterFK = MainCanvas.WIDTH - (imgButtonSmall.getWidth() >> 1) - offset;
    int yCenterFK = MainCanvas.HEIGHT - (imgButtonSmall.getHeight() >> 1) - offset;
    rectFK = new Rectangle(xCenterFK - (imgButtonSmall.getWidth() >> 1), yCenterFK - (imgButtonSmall.getHeight() >> 1), imgButtonSmall.getWidth(), imgButtonSmall.getHeight());
  }

  /**
   * While key 27 is held both arrows are hidden. Scrolling is polled here every frame, so a held
   * scroll action keeps moving the text by half a line per update.
   */
  public void update(long lastRunLenght) {
    updateSoundInterupt();
    if (Keys.isKeyPressed(27)) {
      _bScrollDOWN = false;
      _bScrollUP = false;
      _mainCanvas.repaint();
    }
    _bNeedRepaint = false;
    textMove();

    if (_bNeedRepaint) {
      _mainCanvas.repaint();
    }
    // animationController returns false in every branch, so the component updates below run on
    // every frame.
    if (animationController()) {
      return;
    }
    animationComponentsUpdate();
  }

  private void updateSoundInterupt() {
  }

  /**
   * Only records the request; because _bChangeSequence is set, animationController starts the
   * matching animations on the next update.
   */
  private void startAnimation(boolean changeSequence, int nextMode) {
    _bChangeSequence = changeSequence;
    _iNextMode = nextMode;
    if (nextMode == -1) {
      _iSequence = _iSequenceShow;
    } else {
      _iSequence = _iSequenceHide;
    }
  }

  private boolean animationController() {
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
   * Calls update on each component whose isComponentAnimated returns false, and repaints. When
   * none did, a hide sequence ends by opening the next screen and a show sequence settles to stop.
   */
  private void animationComponentsUpdate() {
    boolean _return = false;
    for (int i = 0; i < _animationComponents.length; i++) {
      if (_animationComponents[i] != null) {
        if (!_animationComponents[i].isComponentAnimated()) {
          _animationComponents[i].update();
          _mainCanvas.repaint();
          _return = true;
        }
      }
    }
    if (!_return) {
      if (_iSequence == _iSequenceHide) {
        startNextScreen(_iNextMode);
        _bChangeSequence = true;
      }else if (_iSequence == _iSequenceShow) {
        _iSequence = _iSequenceStop;
      }
    }
  }

  /**
   * Replaces the active screen with the menu, passing the instructions id.
   */
  private void startNextScreen(int _nextMode) {
    _mainCanvas.changeLastActiveScreen(new ScreenMenu(_mainCanvas, ScreenMenu.COMP_ID_INSTRUCTIONS));
  }

  /**
   * Does nothing when the wrapped text fits in _rectText. Action 1 scrolls toward the start and
   * action 2 toward the end, by half the height of the font in use, clamped to the valid range.
   * Example: 16 px font, 500 px text in a 300 px area gives a maximum of 200, so from 196 one step
   * gives 204, clamped to 200, and the down arrow is hidden.
   */
  private void textMove() {

    if (_ptInstructions.getTextHeight() < _rectText.height) {
      return;
    }

    if (Keys.isActionPressed(1)) {
      if (Resources.sysFont) {
        _iTextOffsetY -= javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      } else {
        _iTextOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      }
      if (_iTextOffsetY < 0) {
        _iTextOffsetY = 0;
        _bScrollUP = false;
        _bScrollDOWN = true;
      }
      _bNeedRepaint = true;
    } else if (Keys.isActionPressed(2)) {
      int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
      if (Resources.sysFont) {
        _iTextOffsetY += javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      } else {
        _iTextOffsetY += Resources.resGFonts[0].getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      }
      if (_iTextOffsetY > maxOffsetY) {
        _iTextOffsetY = maxOffsetY;
        _bScrollUP = true;
        _bScrollDOWN = false;
      }
      _bNeedRepaint = true;
    }
  }

  /**
   * Drawn back to front: background, dialog with text and arrows, then the soft-key button on top.
   */
  public void paint(Graphics g) {
    paintBackground(g);
    paintBody(g);
    paintFK(g);
  }

  private void paintBackground(Graphics g) {
    g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  private void paintBody(Graphics g) {
    paintDialog(g);
    paintInstructions(g);
    paintArrows(g);
  }

  private void paintTitle(Graphics g) {
    _ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, Graphics.HCENTER | Graphics.VCENTER);
  }

  /**
   * Builds the window from nine tile frames: 1 and 7 along top and bottom, 3 and 5 along left and
   * right, 4 for the fill, and the four corners 0, 2, 6, 8 last so they cover the ends of the
   * edges.
   */
  private void paintDialog(Graphics g) {

    for (int x = rectSmallDialogInstr.x; x < rectSmallDialogInstr.getRight(); x += sprWindow.getWidth()) {

      // A final tile that would overrun the inner edge is pulled back to end flush with it,
      // overlapping its neighbour; the next step then passes the bound and ends the loop.
      if (x + sprWindow.getWidth() > rectSmallDialogInstr.getRight()) {
        x = rectSmallDialogInstr.getRight() - sprWindow.getWidth();
      }

      sprWindow.setFrame(1);
      sprWindow.setPosition(x, rectDialogInstr.y);
      sprWindow.paint(g);

      sprWindow.setFrame(7);
      sprWindow.setPosition(x, rectDialogInstr.getBottom() - sprWindow.getHeight());
      sprWindow.paint(g);

    }

    for (int y = rectSmallDialogInstr.y; y < rectSmallDialogInstr.getBottom(); y += sprWindow.getHeight()) {
      if (y + sprWindow.getHeight() > rectSmallDialogInstr.getBottom()) {
        y = rectSmallDialogInstr.getBottom() - sprWindow.getHeight();
      }

      sprWindow.setFrame(3);
      sprWindow.setPosition(rectDialogInstr.x, y);
      sprWindow.paint(g);

      sprWindow.setFrame(5);
      sprWindow.setPosition(rectDialogInstr.getRight() - sprWindow.getWidth(), y);
      sprWindow.paint(g);
    }

    for (int y = rectSmallDialogInstr.y; y < rectSmallDialogInstr.getBottom(); y += sprWindow.getHeight()) {
      for (int x = rectSmallDialogInstr.x; x < rectSmallDialogInstr.getRight(); x += sprWindow.getWidth()) {

        if (x + sprWindow.getWidth() > rectSmallDialogInstr.getRight()) {
          x = rectSmallDialogInstr.getRight() - sprWindow.getWidth();
        }

        sprWindow.setFrame(4);
        sprWindow.setPosition(x, y);
        sprWindow.paint(g);
      }
    }

    sprWindow.setFrame(0);
    sprWindow.setPosition(rectDialogInstr.x, rectDialogInstr.y);
    sprWindow.paint(g);

    sprWindow.setFrame(2);
    sprWindow.setPosition(rectDialogInstr.getRight() - sprWindow.getWidth(), rectDialogInstr.y);
    sprWindow.paint(g);

    sprWindow.setFrame(6);
    sprWindow.setPosition(rectDialogInstr.x, rectDialogInstr.getBottom() - sprWindow.getHeight());
    sprWindow.paint(g);

    sprWindow.setFrame(8);
    sprWindow.setPosition(rectDialogInstr.getRight() - sprWindow.getWidth(), rectDialogInstr.getBottom() - sprWindow.getHeight());
    sprWindow.paint(g);

  }

  private void paintInstructions(Graphics g) {
    // The offset shifts the text up inside _rectText so the scrolled-past part is not shown.
    _ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP | Graphics.HCENTER);
  }

  private void paintFK(Graphics g) {
    // The arrow icon is centered on the same point as the button image.
    g.drawImage(imgButtonSmall, rectFK.getCenterX(), rectFK.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

    //selectorBack
    sprSmallIcons.setFrame(Common.SMALL_ARROW);
    sprSmallIcons.setTransform(Sprite.TRANS_NONE);
    sprSmallIcons.setPosition(rectFK.getCenterX() - (sprSmallIcons.getWidth() >> 1), rectFK.getCenterY() - (sprSmallIcons.getHeight() >> 1));
    sprSmallIcons.paint(g);
  }

  /**
   * Maps a tile position in a grid of _iTotalColTiles by _iTotalRowTiles to the frame numbers
   * paintDialog uses: corners 0, 2, 6, 8, edges 1, 3, 5, 7, and 4 for any other tile.
   */
  private int getWindowTileSprite(int _x, int _y) {

    if (_y == 0 && _x == 0) {
      return 0;
    } else if (_y == 0 && _x < _iTotalColTiles - 1 && _x > 0) {
      return 1;
    } else if (_y == 0 && _x == _iTotalColTiles - 1) {
      return 2;
    } else if (_y == _iTotalRowTiles - 1 && _x == 0) {
      return 6;
    } else if (_x == 0 && _y < _iTotalRowTiles - 1 && _y > 0) {
      return 3;
    } else if (_x == _iTotalColTiles - 1 && _y < _iTotalRowTiles - 1 && _y > 0) {
      return 5;
    } else if (_y == _iTotalRowTiles - 1 && _x < _iTotalColTiles - 1 && _x > 0) {
      return 7;
    } else if (_y == _iTotalRowTiles - 1 && _x == _iTotalColTiles - 1) {
      return 8;
    } else {
      return 4;
    }
  }

  /**
   * Arrows stay hidden while a sequence change is pending, while the down arrow component is away
   * from its default y, and when the text needs no scrolling.
   */
  private void paintArrows(Graphics g) {

    if (_bChangeSequence || _animationComponents[2]._iDefaultY-_animationComponents[2]._defaultRectangle.y != 0) {
      return;
    }
    if (_ptInstructions.getTextHeight() < _rectText.height) {
      return;
    }

    if (_bScrollUP) {
      g.drawImage(imgArrowUp, _rectItems[COMP_ID_ARR_UP].getCenterX(), _rectItems[COMP_ID_ARR_UP].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
    }

    if (_bScrollDOWN) {
      g.drawImage(imgArrowDown, _rectItems[COMP_ID_ARR_DOWN].getCenterX(), _rectItems[COMP_ID_ARR_DOWN].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
    }
  }
int lastKeyCode;
  /**
   * Keys '2' and '8' mark the up and down arrows as pressed; the scrolling itself comes from
   * textMove.
   */
  public void keyPressed(int keyCode) {
    if (keyCode == '2') {
      isUpPressed = true;
    } else if (keyCode == '8') {
      isDownPressed = true;
    }
    _mainCanvas.repaint();
  }

  /**
   * The right soft key starts the hide sequence with next mode 0; any other non-diagonal key runs
   * one textMove step, which acts only if Keys reports a scroll action pressed.
   */
  public void keyReleased(int keyCode) {
    lastKeyCode = keyCode;
    // the diagonal number keys are ignored
    if (keyCode != '1' && keyCode != '3' && keyCode != '9' && keyCode != '7') {
      if (Keys.isFKRightCode(keyCode)) {
        startAnimation(true, 0);
        _mainCanvas.repaint();
      } else {
        _bNeedRepaint = false;
        textMove();

        if (_bNeedRepaint) {
          _mainCanvas.repaint();
        }

      }
    }
  }
  
  boolean bDragInstructions = false;
    /**
     * A touch inside the text area starts a drag from that y. A touch on a hit area is fed to Keys
     * as its key code and remembered in _iSelectedCompId for drag and release.
     */
    public void pointerPressed(int x, int y) {
      
      if(_rectText.contains(x, y)){
        MainCanvas.lastPointerPressedY = y;
        bDragInstructions = true;
      }
      for (int i = 0; i < _rectItems.length; i++) {
      if (_rectItems[i].contains(x, y)) {
        _iSelectedCompId = i;
        switch (_iSelectedCompId) {
          case COMP_ID_BACK:
            Keys.keyPressed(27);
            break;
          case COMP_ID_ARR_UP:
            Keys.keyPressed('2');
              isUpPressed = true;
            break;
          case COMP_ID_ARR_DOWN:
            Keys.keyPressed('8');
              isDownPressed = true;
            break;
          default:
             _mainCanvas.keyPressed('5');
            break;
            
        }
      }
    }

  }

    /**
     * Leaving the remembered hit area releases its key. _iSelectedCompId is 0 until a hit area is
     * touched, so in that state this releases 27.
     */
    public void pointerDragged(int x, int y) {
    if (!_rectItems[_iSelectedCompId].contains(x, y)) {
      switch (_iSelectedCompId) {
        case COMP_ID_BACK:
          Keys.keyReleased(27);
          break;
        case COMP_ID_ARR_UP:
          isUpPressed = false;
          Keys.keyReleased('2');
          break;
        case COMP_ID_ARR_DOWN:
          isDownPressed = false;
          Keys.keyReleased('8');
          break;
        default:
          Keys.keyReleased('5');
          break;
      }
    }
    if(bDragInstructions){
      if(!_rectText.contains(x, y)){
        bDragInstructions = false;
      }
      // A finger moving up gives a positive shift and scrolls toward the end; e.g. from 200 to 190
      // the shift is 10 and dragDown runs. Each event moves one half-line step whatever the
      // distance, then the reference y is updated.
      int iTextShiftY = MainCanvas.lastPointerPressedY - y;
      if(iTextShiftY > 0){
        dragDown();
      }else if (iTextShiftY < 0 ){
        dragUp();
      }
      MainCanvas.lastPointerPressedY = y;
    }
  }

      /**
       * Same step and clamping as the action 1 branch of textMove, without a key check; it sets
       * _bNeedRepaint but does not repaint itself.
       */
      public void dragUp(){
        if (_ptInstructions.getTextHeight() < _rectText.height) {
      return;
    }
     if (Resources.sysFont) {
        _iTextOffsetY -= javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      } else {
        _iTextOffsetY -= Resources.resGFonts[0].getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      }
      if (_iTextOffsetY < 0) {
        _iTextOffsetY = 0;
        _bScrollUP = false;
        _bScrollDOWN = true;
      }
      _bNeedRepaint = true;
      }

        /**
         * Mirror of dragUp toward the end of the text, clamped at text height minus area height.
         */
        public void dragDown(){
          if (_ptInstructions.getTextHeight() < _rectText.height) {
            return;
          }
      int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
      if (Resources.sysFont) {
        _iTextOffsetY += javax.microedition.lcdui.Font.getDefaultFont().getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      } else {
        _iTextOffsetY += Resources.resGFonts[0].getHeight() >> 1;
        _bScrollUP = true;
        _bScrollDOWN = true;
      }
      if (_iTextOffsetY > maxOffsetY) {
        _iTextOffsetY = maxOffsetY;
        _bScrollUP = true;
        _bScrollDOWN = false;
      }
      _bNeedRepaint = true;
  }

  /**
   * Ends any drag. For the remembered hit area, this screen's keyReleased runs while Keys still
   * reports the key pressed, and only then is the key cleared in Keys. The default case clears
   * every scroll and select key that is still down.
   */
  public void pointerReleased(int x, int y) {

    if(bDragInstructions){
      bDragInstructions = false;
    }
    
    switch (_iSelectedCompId) {
      case COMP_ID_BACK:
        if (Keys.isKeyPressed(27)) {
          keyReleased(27);
          Keys.keyReleased(27);
          }
        break;
      case COMP_ID_ARR_UP:
          isUpPressed = false;
          if (Keys.isKeyPressed('2')) {
          keyReleased('2');
          Keys.keyReleased('2');
          }
        break;
      case COMP_ID_ARR_DOWN:
          isDownPressed = false;
          if (Keys.isKeyPressed('8')) {
          keyReleased('8');
          Keys.keyReleased('8');
          }
        break;
      default:
        if (Keys.isKeyPressed('2')) {
          keyReleased('2');
          Keys.keyReleased('2');
          }
        if (Keys.isKeyPressed('8')) {
          keyReleased('8');
          Keys.keyReleased('8');
          }
          if (Keys.isKeyPressed('5')) {
          keyReleased('5');
          Keys.keyReleased('5');
          }
        break;
     }
  }
}
