/*
 * Builds and drives the whole game interface on one Screen: the startup logo and sound prompt, the
 * start, game and options menus, text and confirmation dialogs, the score list and the Sudoku
 * board itself. This object is the Listener and Painter for most widgets it creates, so
 * handleEvent routes each event by the source widget's numeric id and paintItem draws each widget
 * by its type and id. Board colours come from cellStates, which updateCellStates must rebuild
 * after each cursor move or cell change. The game clock is kept by shifting the board's start time
 * over paused periods. The bitmap font is only built during the startup phase, so menus that
 * measure text must come after it.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.common.ui.ScoreList;
import sk.minotra.common.ui.skin.MenuSkin;
import sk.minotra.ui.Button;
import sk.minotra.ui.Dialog;
import sk.minotra.ui.Form;
import sk.minotra.ui.InputField;
import sk.minotra.ui.Label;
import sk.minotra.ui.Menu;
import sk.minotra.ui.Painter;
import sk.minotra.ui.Rect;
import sk.minotra.ui.Screen;
import sk.minotra.ui.Toggle;
import sk.minotra.ui.Widget;
import sk.minotra.ui.event.Event;
import sk.minotra.ui.event.Listener;
import sk.minotra.ui.skin.ColorSkin;
import sk.minotra.ui.skin.ImageSkin;
import sk.minotra.ui.skin.ItemSkin;
import sk.minotra.ui.skin.TextSkin;
import sk.minotra.ui.text.TextWrapper;

/**
 * Sudoku user interface: menus, dialogs and the game board.
 */
public final class SudokuScreen
    implements Listener, Painter {

  /**
   * System font set on the Graphics at the start of every paintItem call. Only input fields and
   * label 1802 draw text with it directly; the caret height of input fields is also taken from it.
   * Set once in the constructor.
   */
  private static Font defaultFont;
  /**
   * Bitmap font used to measure and draw menu, label, toggle and button text. It stays null until
   * the startup handler in handleEvent builds it, so every layout or paint step that calls
   * stringWidth or drawString on it must run after that point.
   */
  private static BitmapFont bitmapFont;
  /**
   * Lookup table passed unchanged, together with charOffsets and charWidths, to the BitmapFont
   * constructor. The font interprets the three tables jointly, so an edit to one has to be matched
   * in the others.
   */
  private static short[] charCodes = {
      48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 120, 58, 46, 44, 32, 65, 66, 67, 68, 69, 70, 71,
      72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 193, 201, 205, 211, 218, 221,
      268, 270, 282, 327, 344, 352, 356, 364, 381, 196, 214, 220, 223, 191, 0, 212, 194, 192, 217, 206, 199, 47,
      317, 45, 63, 161, 0, 0, 0, 0, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112,
      113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 225, 233, 237, 243, 250, 253, 269, 271, 283, 328, 345,
      353, 357, 365, 382, 228, 246, 252, 0, 0, 0, 244, 226, 224, 249, 238, 231, 0, 318, 0, 0, 0, 0, 0, 0, 0, 37,
      33
  };
  /**
   * Second table handed to BitmapFont alongside charCodes and charWidths; see charCodes.
   */
  private static short[] charOffsets = {
      0, 6, 9, 16, 22, 29, 36, 42, 48, 55, 62, 68, 70, 72, 0, 74, 82, 90, 97, 105, 112, 119,
      126, 133, 136, 143, 151, 158, 166, 174, 182, 188, 196, 204, 211, 219, 227, 234, 245, 252, 260, 268, 275,
      282, 286, 294, 301, 309, 315, 322, 330, 337, 345, 352, 359, 367, 374, 382, 391, 398, 405, 411, 416, 424,
      432, 439, 447, 452, 459, 463, 470, 474, 480, 483, 490, 497, 503, 74, 82, 90, 97, 105, 112, 119, 126, 133,
      136, 143, 151, 158, 166, 174, 182, 188, 196, 204, 211, 219, 227, 234, 245, 252, 260, 268, 275, 282, 286,
      294, 301, 309, 315, 322, 330, 337, 345, 352, 359, 367, 374, 382, 391, 398, 405, 411, 416, 424, 432, 439,
      447, 452, 459, 463, 470, 474, 480, 483, 490, 497, 503, 510, 515
  };
  /**
   * Third table handed to BitmapFont together with charCodes and charOffsets.
   */
  private static byte[] charWidths = {
      6, 3, 7, 6, 7, 7, 6, 6, 7, 7, 6, 2, 2, 2, 4, 8, 8, 7, 8, 7, 7, 7, 7, 3, 7, 8, 7, 8, 8, 8,
      6, 8, 8, 7, 8, 8, 7, 11, 7, 8, 8, 7, 7, 4, 8, 7, 8, 6, 7, 8, 7, 8, 7, 7, 8, 7, 8, 9, 7, 7, 6, 5, 8, 8, 7, 8,
      5, 7, 4, 7, 4, 6, 3, 7, 7, 6, 7, 8, 8, 7, 8, 7, 7, 7, 7, 3, 7, 8, 7, 8, 8, 8, 6, 8, 8, 7, 8, 8, 7, 11, 7, 8,
      8, 7, 7, 4, 8, 7, 8, 6, 7, 8, 7, 8, 7, 7, 8, 7, 8, 9, 7, 7, 6, 5, 8, 8, 7, 8, 5, 7, 4, 7, 4, 6, 3, 7, 7, 6,
      7, 5, 4
  };

  // Display holding all forms and dialogs.
  private Screen screen = null;

  /**
   * Horizontal margin. Dialogs are Screen.WIDTH - sideMargin wide and centred, so half of it shows
   * on each side. The constructor sets it to a twentieth of the width: a 176 px screen gives 8, so
   * dialogs are 168 wide at x = 4.
   */
  private static int sideMargin;
  /**
   * Vertical room kept free by the menu layouts: a dialog taller than Screen.HEIGHT - bottomMargin
   * is cut to that height. Set to a tenth of the height, so a 208 px screen gives 20 and caps
   * dialogs at 188 px.
   */
  private static int bottomMargin;

  // Board input mode; 1 switches the fire key to clearing cells.
  private int inputMode;
  /**
   * Tick counter for the dots animation of loading dialog 304. It cycles 0, 1, 2, 3, and the label
   * changes only on ticks where it is 0, so once every fourth tick.
   */
  private int animTick = 0;

  // Board state.
  private static int[] cellStates = new int[81];

  // Number of steps back.
  private int pendingSteps = 0;

  // Dialog that was on top when the back steps were requested.
  private Dialog lastScreen = null;

  // Whether the pointer above the cursor is shown.
  public static boolean showHints;

  // Actual phase for position pointer.
  private int arrowPhase;

  // Time at which the game clock was paused, 0 if it runs.
  private long pauseStart;

  // Layout manager (skinning).
  private PanelSkin layoutManager;

  /**
   * Creates and initializes Sudoku screen.
   */
  public SudokuScreen() {
    // Hints start on; option dialog 1613 can turn them off later.
    showHints = true;
    arrowPhase = 0;
    pauseStart = 0L;
    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    // Only the plain medium system font is kept; paintItem sets it before every draw.
    defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    screen = new Screen(this);
    // The margins read Screen.WIDTH and Screen.HEIGHT, and every layout method reads the margins,
    // so no dialog may be built before this constructor has run.
    sideMargin = Screen.WIDTH / 20;
    bottomMargin = Screen.HEIGHT / 10;
    // Starts the first background load. The startup form's tick handler later asks ResourceManager
    // what has arrived and requests the next step.
    Sudoku.game.startLoading(2, 0);
    // One PanelSkin is shared by every dialog as its frame and as the source of its content
    // bounds. It also frames the score list, so a change here affects all of them.
    layoutManager = new PanelSkin();
  }

  /**
   * Returns screen.
   */
  public final Displayable getDisplayable() {
    // The Screen built in the constructor is what gets displayed; every form and dialog is shown
    // on it.
    return screen;
  }

  /**
   * Shows the full-screen startup form 0. It holds a single button, 1, whose Integer value drives
   * the startup sequence. With loaded true the value starts at 2, so the next press goes straight
   * to the start menu, and menu music begins. With false it starts at -2, which paints the sound
   * prompt and waits for command 8 or 10. The other callers invoke this just before showStartMenu,
   * so the start menu opens over this form.
   */
  public final void showContinueMenu(boolean loaded) {
    Form form = screen.createForm(this);
    form.setId(0);
    form.setHandler(this);
    form.setCallback(this);
    Button button = new Button(this, true);
    button.setId(1);
    button.setBounds(new Rect(0, 0, Screen.WIDTH, Screen.HEIGHT));
    button.setValue(new Integer(loaded ? 2 : -2));
    button.setCallback(this);
    form.add(button);
    screen.show(form);
    if (loaded) {
      Sudoku.sound.playMenuMusic();
    }
  }

  /**
   * Opens form 701, the playing board. Button 702 covers the whole screen and paints grid, cursor
   * and clock. Button 703 is the corner image, sized from pageImages[5] and pinned to the
   * bottom-right. Button 704 sits at the fixed point (25, 112) and shows the input mode sprite.
   * Key events then reach case 701 of handleEvent, which edits the board.
   */
  private void showGameScreen() {
    // Each visit to the board starts in digit-entry mode. cellStates are rebuilt first so the
    // first paint matches the loaded or new board.
    inputMode = 0;
    updateCellStates();
    Form form = screen.createForm(this);
    form.setId(701);
    form.setCallback(this);
    form.setHandler(this);
    Button button0 = new Button(this, false);
    button0.setId(702);
    button0.setBounds(new Rect(0, 0, Screen.WIDTH, Screen.HEIGHT));
    int imageWidth = ResourceManager.pageImages[5].getWidth();
    int imageHeight = ResourceManager.pageImages[5].getHeight();
    Button button2 = new Button(this, false);
    button2.setId(703);
    button2.setBounds(new Rect(Screen.WIDTH - imageWidth, Screen.HEIGHT - imageHeight, imageWidth, imageHeight));
    Button button1 = new Button(this, false);
    button1.setId(704);
    button1.setBounds(new Rect(25, 112, ResourceManager.sprPages[2].getWidth(), ResourceManager.sprPages[2].getHeight()));
    form.add(button0);
    form.add(button1);
    form.add(button2);
    screen.show(form);
    // Menu music stops once the board is up.
    SoundManager.stopMidi();
  }

  /**
   * Returns the left offset that centres inner within outer: outer 120 and inner 50 give 35.
   * Integer division rounds down, and the result is negative when inner is the wider one.
   */
  private static int centerOffset(int outer, int inner) {
    return (outer - inner) / 2;
  }

  /**
   * Builds start dialog 201 with title label 202, menu 203 and, when the content does not fit,
   * scroll arrows 214 and 215. With saved true an extra first item, 204, offers the stored game,
   * giving eight items instead of seven. Each item is centred in the menu and made 4 *
   * gfxPageWidth wider than its text, which leaves room for the two bouncing markers that
   * paintItem draws beside the focused toggle.
   */
  private void showStartMenu(boolean saved) {
    boolean clipped = false;
    int items = (saved ? 8 : 7);
    int w = Screen.WIDTH - sideMargin;
    // Height is the items, one caption for the title, a cell-height border at top and bottom and
    // half a cell of gap. With cellCaptionHeight 16 and gfxCellHeight 8, eight items need 8*16 +
    // 16 + 16 + 4 = 164 px. On a 176 px screen with bottomMargin 17 the limit is 159, so the
    // dialog is cut to 159 and the arrows are added.
    int h = items * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight + ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2;
    if (h > Screen.HEIGHT - bottomMargin) {
      clipped = true;
      h = Screen.HEIGHT - bottomMargin;
    }
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(201);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setValue(new Boolean(true));
    dialog.setCallback(this);
    dialog.setHandler(this);

    String label = Sudoku.resources.getString(27);
    // The title is centred using the bitmap font's width, so bitmapFont must already exist when
    // this runs.
    int width = bitmapFont.stringWidth(label);
    int titleX = x + (w - width) / 2;

    Label widget = new Label(this);
    widget.setId(202);
    widget.setText(Sudoku.resources.getString(27));
    widget.setBounds(new Rect(titleX, y + ResourceManager.gfxCellHeight, width, ResourceManager.cellCaptionHeight));
    Menu menu = new Menu(this, dialog.getSkin());
    menu.setCentered(true);
    menu.setWrap(true);
    menu.setId(203);
    // The menu's Integer value holds the animation phase of the focused toggle's markers.
    // paintItem casts it to Integer, so every menu whose items are toggles needs one.
    menu.setValue(new Integer(0));
    // The menu starts below the top border, title and gap. Its height is the dialog height minus
    // both borders, the title and the gap.
    menu.setBounds(new Rect(x, y + ResourceManager.gfxCellHeight + ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2, w, h - 2 * ResourceManager.gfxCellHeight - (ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2)));
    menu.setCallback(this);

    int menuWidth = menu.getBounds().width;
    if (saved) {
      // Item width is the text width plus 4 * gfxPageWidth, and its x is half of the leftover
      // width. For example, menu 160, text 60 and page width 4 give an item 76 wide at x 42.
      int paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(5)) + 4 * ResourceManager.gfxPageWidth;
      int padding = (menuWidth - paddedWidth) / 2;
      // Only this item is upper-cased. Ids 204 to 211 are the values matched in case 203 of
      // handleEvent.
      menu.addItem(Sudoku.resources.getString(5).toUpperCase(), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 204, true, false);
    }
    int paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(6)) + 4 * ResourceManager.gfxPageWidth;
    int padding = (menuWidth - paddedWidth) / 2;
    menu.addItem(Sudoku.resources.getString(6), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 205, true, false);
    paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(48)) + 4 * ResourceManager.gfxPageWidth;
    padding = (menuWidth - paddedWidth) / 2;
    menu.addItem(Sudoku.resources.getString(48), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 206, true, false);
    paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(45)) + 4 * ResourceManager.gfxPageWidth;
    padding = (menuWidth - paddedWidth) / 2;
    menu.addItem(Sudoku.resources.getString(45), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 207, true, false);
    paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(49)) + 4 * ResourceManager.gfxPageWidth;
    padding = (menuWidth - paddedWidth) / 2;
    menu.addItem(Sudoku.resources.getString(49), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 208, true, false);
    paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(7)) + 4 * ResourceManager.gfxPageWidth;
    padding = (menuWidth - paddedWidth) / 2;
    menu.addItem(Sudoku.resources.getString(7), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 209, true, false);
    paddedWidth = bitmapFont.stringWidth("MOREGAMES") + 4 * ResourceManager.gfxPageWidth;
    padding = (menuWidth - paddedWidth) / 2;
    // This item's text is a literal instead of coming from Sudoku.resources.
    menu.addItem(new String("MOREGAMES"), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 210, true, false);
    paddedWidth = bitmapFont.stringWidth(Sudoku.resources.getString(10)) + 4 * ResourceManager.gfxPageWidth;
    padding = (menuWidth - paddedWidth) / 2;
    menu.addItem(Sudoku.resources.getString(10), new Rect(padding, 0, paddedWidth, ResourceManager.cellCaptionHeight), 211, true, false);

    // Both arrow buttons share this centred x. One sits just above the menu and one just below it,
    // each 1 px clear.
    int arrowX = Screen.WIDTH / 2 - ResourceManager.gfxQuadBarWidth / 2;
    Button button = new Button(this, false);
    button.setId(214);
    button.setBounds(new Rect(arrowX, menu.getBounds().y - ResourceManager.gfxQuadBarHeight - 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
    button.setFocusable(true);
    button.setCallback(this);

    Button button2 = new Button(this, false);
    button2.setId(215);
    button2.setBounds(new Rect(arrowX, menu.getBounds().y + menu.getBounds().height + 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
    button2.setFocusable(true);
    button2.setCallback(this);

    dialog.add(widget);
    dialog.add(menu);
    // The arrows are added only when the height was cut, so a menu that fits shows none.
    if (clipped) {
      dialog.add(button);
      dialog.add(button2);
    }
    screen.show(dialog);
  }

  /**
   * Builds in-game dialog 901 with menu 902. A solved board gets only two items, 502 and 905. An
   * unsolved board adds 904, 903 and options 207 between them, for five. Sizing, clipping and the
   * scroll arrows follow showStartMenu, and the arrows forward keys to menu 902. Case 901 of
   * handleEvent uses this dialog's commands 1 and 3 to pause and resume the clock.
   */
  private void showGameMenu() {
    boolean clipped = false;
    int items = (Sudoku.board.isSolved() ? 2 : 5);
    int w = Screen.WIDTH - sideMargin;
    int h = items * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight + ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2;
    if (h > Screen.HEIGHT - bottomMargin) {
      clipped = true;
      h = Screen.HEIGHT - bottomMargin;
    }
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(901);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setCallback(this);
    dialog.setHandler(this);

    Label widget = new Label(this);
    widget.setId(202);
    widget.setText(Sudoku.resources.getString(27));
    widget.setBounds(new Rect(x, y + ResourceManager.gfxCellHeight, w, ResourceManager.cellCaptionHeight));
    Menu menu = new Menu(this, dialog.getSkin());
    menu.setValue(new Integer(0));
    menu.setId(902);
    menu.setBounds(new Rect(x, y + ResourceManager.gfxCellHeight + ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2, w, h - 2 * ResourceManager.gfxCellHeight - (ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2)));
    menu.setCallback(this);

    int menuWidth = menu.getBounds().width;
    int width = bitmapFont.stringWidth(Sudoku.resources.getString(29));
    // This centres the text and then subtracts 2 * gfxPageWidth. Because 4 * gfxPageWidth is even,
    // that gives exactly the same x as the start menu's padded-width formula.
    menu.addItem(Sudoku.resources.getString(29), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 502, true, false);
    if (!Sudoku.board.isSolved()) {
      width = bitmapFont.stringWidth(Sudoku.resources.getString(30));
      menu.addItem(Sudoku.resources.getString(30), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 904, true, false);
      width = bitmapFont.stringWidth(Sudoku.resources.getString(28));
      menu.addItem(Sudoku.resources.getString(28), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 903, true, false);
      width = bitmapFont.stringWidth(Sudoku.resources.getString(45));
      menu.addItem(Sudoku.resources.getString(45), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 207, true, false);
    }
    width = bitmapFont.stringWidth(Sudoku.resources.getString(41));
    menu.addItem(Sudoku.resources.getString(41), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 905, true, false);

    int arrowX = Screen.WIDTH / 2 - ResourceManager.gfxQuadBarWidth / 2;
    Button button = new Button(this, false);
    button.setId(214);
    button.setBounds(new Rect(arrowX, menu.getBounds().y - ResourceManager.gfxQuadBarHeight - 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
    button.setFocusable(true);
    button.setCallback(this);

    Button button2 = new Button(this, false);
    button2.setId(215);
    button2.setBounds(new Rect(arrowX, menu.getBounds().y + menu.getBounds().height + 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
    button2.setFocusable(true);
    button2.setCallback(this);

    dialog.add(widget);
    dialog.add(menu);
    if (clipped) {
      dialog.add(button);
      dialog.add(button2);
    }
    screen.show(dialog);
  }

  /**
   * Builds options dialog 1301. Its menu 1302 lists music, sound, vibration and hints with their
   * current values, and soft buttons 601 and 602 sit at the bottom corners. Each item opens a
   * sub-dialog through case 1302, and those sub-dialogs rewrite the item text in place. Case 1301
   * later saves the settings or reloads them, depending on which command closes the dialog.
   */
  private void showOptionsMenu() {
    int w = Screen.WIDTH - sideMargin;
    // The height is four item rows plus top and bottom borders.
    int h = 4 * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight;
    if (h > Screen.HEIGHT - bottomMargin) {
      h = Screen.HEIGHT - bottomMargin;
    }
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;
    // If the dialog would reach into the bottom 2 * gfxCellHeight, where the soft buttons are
    // drawn, it is re-centred in the space above them. If even that puts y below zero, it is
    // pinned to the top and shrunk to fit that space. With HEIGHT 120, gfxCellHeight 8 and h 100,
    // y starts at 10; 110 is past 104, so y becomes (120 - 16 - 100) / 2 = 2.
    if (y + h > Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight) {
      y = (Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight - h) / 2;
      if (y < 0) {
        y = 0;
        h = Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight;
      }
    }

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(1301);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setCallback(this);
    dialog.setHandler(this);
    Menu menu = new Menu(this, dialog.getSkin());
    menu.setId(1302);
    menu.setValue(new Integer(0));
    menu.setBounds(layoutManager.getContentBounds(dialog));
    menu.setCallback(this);

    // Music shows string 18 unless MIDI is on. When it is on, the item shows the volume as a
    // percentage, for example 50%.
    String item1 = Sudoku.resources.getString(14) + ": " + Sudoku.resources.getString(18);
    if (SoundManager.midiOn) {
      item1 = Sudoku.resources.getString(14) + ": " + SoundManager.midiVolume + "%";
    }
    String item2 = Sudoku.resources.getString(15) + ": " + Sudoku.resources.getString(18);
    if (SoundManager.soundOn) {
      item2 = Sudoku.resources.getString(15) + ": " + SoundManager.defaultVolume + "%";
    }
    // Vibration and hints show string 17 when on and string 18 when off, the same pair that their
    // two-item sub-dialogs offer.
    String item3 = Sudoku.resources.getString(44) + ": " + (SoundManager.vibrateOn ? Sudoku.resources.getString(17) : Sudoku.resources.getString(18));
    String item4 = Sudoku.resources.getString(31) + ": " + (showHints ? Sudoku.resources.getString(17) : Sudoku.resources.getString(18));

    int menuWidth = menu.getBounds().width;
    int width = bitmapFont.stringWidth(item1);
    menu.addItem(item1, new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1303, true, false);
    width = bitmapFont.stringWidth(item2);
    menu.addItem(item2, new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1304, true, false);
    width = bitmapFont.stringWidth(item3);
    menu.addItem(item3, new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1305, true, false);
    width = bitmapFont.stringWidth(item4);
    menu.addItem(item4, new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1306, true, false);

    // Soft buttons are four captions wide and one and a half cells high. gfxCellHeight / 2 * 3
    // divides first, so a cell height of 9 gives 12, not 13.
    int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
    int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;
    Button button0 = new Button(this, false);
    button0.setId(601);
    // drawButton reads this Integer. Value 0 draws the tab with its corner sprite on the right
    // end, facing the screen centre, and any other value puts the corner on the left end.
    button0.setValue(new Integer(0));
    button0.setBounds(new Rect(0, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
    button0.setFocusable(true);
    button0.setText(Sudoku.resources.getString(50));
    Button button1 = new Button(this, false);
    button1.setId(602);
    button1.setValue(new Integer(1));
    button1.setBounds(new Rect(Screen.WIDTH - buttonWidth, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
    button1.setFocusable(true);
    button1.setText(Sudoku.resources.getString(47));

    dialog.add(menu);
    dialog.add(button0);
    dialog.add(button1);
    screen.show(dialog);
  }

  /**
   * Opens one option sub-dialog with the given dialog and menu ids. 1605, which reads vibrateOn,
   * and 1613, which reads showHints, get the on/off items 1607 and 1608. 1601, which reads midiOn,
   * and 1603, which reads soundOn, get five items, 1608 to 1612, for off and 25 to 100 percent.
   * The item that matches the current setting is selected before the dialog is shown.
   */
  private void showOptionMenu(int id, int child) {
    // Two items for the on/off dialogs, five for the volume dialogs.
    int items = id != 1605 && id != 1613 ? 5 : 2;
    int w = Screen.WIDTH - sideMargin;
    int h = items * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight;
    if (h > Screen.HEIGHT - bottomMargin) {
      h = Screen.HEIGHT - bottomMargin;
    }
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(id);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setCallback(this);
    dialog.setHandler(this);
    Menu menu = new Menu(this, dialog.getSkin());
    menu.setId(child);
    menu.setValue(new Integer(0));
    menu.setBounds(new Rect(x, y + (h - items * ResourceManager.cellCaptionHeight) / 2, w, items * ResourceManager.cellCaptionHeight));
    // The second setBounds replaces the first, so the menu fills the dialog's content area.
    menu.setBounds(layoutManager.getContentBounds(dialog));
    menu.setCallback(this);

    int menuWidth = menu.getBounds().width;
    if (id == 1605) {
      int width = bitmapFont.stringWidth(Sudoku.resources.getString(17));
      Toggle toggle0 = menu.addItem(Sudoku.resources.getString(17), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1607, true, false);
      width = bitmapFont.stringWidth(Sudoku.resources.getString(18));
      Toggle toggle1 = menu.addItem(Sudoku.resources.getString(18), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1608, true, false);
      // Selecting by the live setting makes the sub-menu open on the current choice. Case 1606
      // then applies whichever item is highlighted.
      menu.select(SoundManager.vibrateOn ? toggle0 : toggle1);
    } else if (id == 1613) {
      int width = bitmapFont.stringWidth(Sudoku.resources.getString(17));
      Toggle toggle0 = menu.addItem(Sudoku.resources.getString(17), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1607, true, false);
      width = bitmapFont.stringWidth(Sudoku.resources.getString(18));
      Toggle toggle1 = menu.addItem(Sudoku.resources.getString(18), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1608, true, false);
      menu.select(showHints ? toggle0 : toggle1);
    } else if (id == 1601) {
      int width = bitmapFont.stringWidth(Sudoku.resources.getString(18));
      Toggle toggle0 = menu.addItem(Sudoku.resources.getString(18), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1608, true, false);
      width = bitmapFont.stringWidth("25%");
      Toggle toggle1 = menu.addItem(new String("25%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1609, true, false);
      width = bitmapFont.stringWidth("50%");
      Toggle toggle2 = menu.addItem(new String("50%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1610, true, false);
      width = bitmapFont.stringWidth("75%");
      Toggle toggle3 = menu.addItem(new String("75%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1611, true, false);
      width = bitmapFont.stringWidth("100%");
      Toggle toggle4 = menu.addItem(new String("100%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1612, true, false);
      // With MIDI off the first item is chosen. With it on, only the exact volumes 25, 50, 75 and
      // 100 select an item; any other volume leaves the menu's own default selection.
      if (!SoundManager.midiOn) {
        menu.select(toggle0);
      } else {
        switch (SoundManager.midiVolume) {
          case 25:
            menu.select(toggle1);
            break;
          case 50:
            menu.select(toggle2);
            break;
          case 75:
            menu.select(toggle3);
            break;
          case 100:
            menu.select(toggle4);
            break;
          default:
            break;
        }
      }
    } else if (id == 1603) {
      int width = bitmapFont.stringWidth(Sudoku.resources.getString(18));
      Toggle toggle0 = menu.addItem(Sudoku.resources.getString(18), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1608, true, false);
      width = bitmapFont.stringWidth("25%");
      Toggle toggle1 = menu.addItem(new String("25%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1609, true, false);
      width = bitmapFont.stringWidth("50%");
      Toggle toggle2 = menu.addItem(new String("50%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1610, true, false);
      width = bitmapFont.stringWidth("75%");
      Toggle toggle3 = menu.addItem(new String("75%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1611, true, false);
      width = bitmapFont.stringWidth("100%");
      Toggle toggle4 = menu.addItem(new String("100%"), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1612, true, false);
      if (!SoundManager.soundOn) {
        menu.select(toggle0);
      } else {
        switch (SoundManager.defaultVolume) {
          case 25:
            menu.select(toggle1);
            break;
          case 50:
            menu.select(toggle2);
            break;
          case 75:
            menu.select(toggle3);
            break;
          case 100:
            menu.select(toggle4);
            break;
          default:
            break;
        }
      }
    }
    dialog.add(menu);
    screen.show(dialog);
  }

  /**
   * Shows a one-line message dialog with label 301 and, only when button is non-null, right soft
   * button 602 carrying that text. The loading path uses id 304 with a null button. Case 304 of
   * handleEvent then polls on each tick until the board can open, and it animates the trailing
   * dots of label 301.
   */
  private void showInfoScreen(int id, String message, String button) {
    int w = Screen.WIDTH - sideMargin;
    int h = ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight;
    if (h > Screen.HEIGHT - bottomMargin) {
      h = Screen.HEIGHT - bottomMargin;
    }
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(id);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setCallback(this);
    dialog.setHandler(this);
    Label label = new Label(this, message);
    label.setId(301);
    label.setBounds(layoutManager.getContentBounds(dialog));

    int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
    int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;
    Button button1 = new Button(this, false);
    button1.setId(602);
    button1.setValue(new Integer(1));
    button1.setBounds(new Rect(Screen.WIDTH - buttonWidth, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
    button1.setFocusable(true);
    button1.setText(button);

    dialog.add(label);
    if (button != null) {
      dialog.add(button1);
    }
    screen.show(dialog);
  }

  /**
   * Shows dialog id with a message label and both soft buttons: 601 is labelled by string 2 and
   * 602 by string 3. The handleEvent case for the id decides what commands 8 and 10 do; dialog
   * 503, for example, exits on 8 and goes back on 10. Placement keeps the dialog above the soft
   * buttons, as in showOptionsMenu.
   */
  private void showConfirmScreen(int id, String message) {
    int w = Screen.WIDTH - sideMargin;
    int h = ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight;
    if (h > Screen.HEIGHT - bottomMargin) {
      h = Screen.HEIGHT - bottomMargin;
    }
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;

    if (y + h > Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight) {
      y = (Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight - h) / 2;
      if (y < 0) {
        y = 0;
        h = Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight;
      }
    }

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(id);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setCallback(this);
    Label label = new Label(this, message);
    label.setBounds(layoutManager.getContentBounds(dialog));

    int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
    int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;
    Button button0 = new Button(this, false);
    button0.setId(601);
    button0.setValue(new Integer(0));
    button0.setBounds(new Rect(0, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
    button0.setFocusable(true);
    button0.setText(Sudoku.resources.getString(2));
    Button button1 = new Button(this, false);
    button1.setId(602);
    button1.setValue(new Integer(1));
    button1.setBounds(new Rect(Screen.WIDTH - buttonWidth, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
    button1.setFocusable(true);
    button1.setText(Sudoku.resources.getString(3));
    dialog.add(label);
    dialog.add(button0);
    dialog.add(button1);
    screen.show(dialog);
  }

  /**
   * Shows a scrolling text dialog. label1 is wrapped to the menu width, and each resulting line
   * becomes a menu item with id 1210, so moving through the menu scrolls the text. Arrows 214 and
   * 215 are always added here. When label2 is non-null, a left soft button carries it and the
   * dialog is made shorter to clear it.
   */
  private void showDialog(int dialogId, int menuId, String label1, String label2, String back) {
    int w = Screen.WIDTH - sideMargin;
    int h = Screen.HEIGHT - bottomMargin;
    int x = (Screen.WIDTH - w) / 2;
    int y = (Screen.HEIGHT - h) / 2;

    if (label2 != null) {
      // Here the multiplication comes first. gfxCellHeight 8 shortens the dialog by 12 px, and 9
      // would shorten it by 13.
      h -= ResourceManager.gfxCellHeight * 3 / 2;
    }

    Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
    dialog.setId(dialogId);
    dialog.setBounds(new Rect(x, y, w, h));
    dialog.setCallback(this);
    dialog.setHandler(this);
    // Unlike the other menus, this one takes a ColorSkin as its first argument instead of this
    // object.
    ColorSkin skin = new ColorSkin();
    skin.setColor(0xFFFAD2);
    Menu menu = new Menu(skin, screen.getTheme().getSkin());
    menu.setId(menuId);
    menu.setBounds(layoutManager.getContentBounds(dialog));
    menu.setCallback(this);

    // Wrap the text into lines that become the menu's items.
    TextWrapper wrapper = new TextWrapper();
    Vector list = wrapper.wrap(label1.toCharArray(), menu.getBounds().width);
    for (int i = 0; i < list.size(); i++) {
      // Each wrapped line is already a widget whose bounds the wrapper set, so it is added with
      // those bounds as they are.
      menu.addItem(list.elementAt(i), ((Widget) list.elementAt(i)).getBounds(), 1210, false, false);
    }

    int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
    int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;

    Button button1 = new Button(this, false);
    if (label2 != null) {
      button1.setId(601);
      button1.setValue(new Integer(0));
      button1.setBounds(new Rect(0, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
      button1.setFocusable(true);
      button1.setText(label2);
    }
    new Button(this, false);

    int arrowX = Screen.WIDTH / 2 - ResourceManager.gfxQuadBarWidth / 2;
    Button button3 = new Button(this, false);
    button3.setId(214);
    button3.setBounds(new Rect(arrowX, menu.getBounds().y - ResourceManager.gfxQuadBarHeight - 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
    button3.setFocusable(true);
    button3.setCallback(this);

    Button button4 = new Button(this, false);
    button4.setId(215);
    button4.setBounds(new Rect(arrowX, menu.getBounds().y + menu.getBounds().height + 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
    button4.setFocusable(true);
    button4.setCallback(this);

    dialog.add(menu);
    if (label2 != null) {
      dialog.add(button1);
    }
    dialog.add(button3);
    dialog.add(button4);
    screen.show(dialog);
  }

  // Back event handler.

  private void handleBackCommand(Event event) {
    // Runs after the three main switches for every event. Dialog 303 goes back one level. Dialog
    // 306, the info dialog shown from case 504 when the board check fails, closes every dialog.
    // Both act only on command 10.
    switch (event.getSource().getId()) {
      case 303:
        if (event.getCommand() == 10) {
          screen.back();
          return;
        }
        break;
      case 306:
        if (event.getCommand() == 10) {
          screen.closeAll();
        }
        break;
      default:
        break;
    }
  }

  // Event handling.

  public final void handleEvent(final Event event) {
    // Each event passes through three switches on its source id, then handleBackCommand, then the
    // tick step. No id appears in more than one switch, so at most one case acts per switch pass.
    // This first switch covers startup form 0, its button 1 and text menu 1208.
    switch (event.getSource().getId()) {
      case 0: {
        // Button 1's Integer value is the startup state. -2 waits for the sound choice, -1 waits
        // for the logo, and 0, 1 and 2 are the steps taken on later presses of the button.
        Button button = (Button) ((Form) event.getSource()).getWidget(1);
        // On a tick in state -2, the font is built and the next load is started once the cells are
        // loaded but the logo is not. In state -1, the font is built and the state moves to 0 as
        // soon as the logo is loaded; until then the load is requested again on each tick.
        if (event.getCommand() == 7) {
          if (((Integer) button.getValue()).intValue() == -2) {
            if (ResourceManager.areCellsLoaded() && !ResourceManager.isLogoLoaded()) {
              bitmapFont = new BitmapFont(ResourceManager.gfxImages[2], charCodes, charOffsets, charWidths, 1, false);
              Sudoku.game.startLoading(0, 0);
            }
          } else if (((Integer) button.getValue()).intValue() == -1) {
            if (ResourceManager.isLogoLoaded()) {
              bitmapFont = new BitmapFont(ResourceManager.gfxImages[2], charCodes, charOffsets, charWidths, 1, false);
              button.setValue(new Integer(0));
            } else {
              Sudoku.game.startLoading(0, 0);
            }
          }
        } else if (event.getCommand() == 8) {
          if (((Integer) button.getValue()).intValue() == -2) {
            SoundManager.midiOn = true;
            SoundManager.soundOn = true;
            Sudoku.settingsStore.save();
            button.setValue(new Integer(ResourceManager.isLogoLoaded() ? 0 : -1));
          }
        } else if (event.getCommand() == 10) {
          if (((Integer) button.getValue()).intValue() == -2) {
            SoundManager.midiOn = false;
            SoundManager.soundOn = false;
            Sudoku.settingsStore.save();
            button.setValue(new Integer(ResourceManager.isLogoLoaded() ? 0 : -1));
          }
        } else if (event.getCommand() == 12 && screen.getImage() != null && screen.getBuffer() != null) {
          screen.getImage().getGraphics().drawImage(ResourceManager.logoImage, Screen.WIDTH / 2, Screen.HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        break;
      }
      case 1:
        if (event.getCommand() == 0) {
          // Pressing button 1 steps the state. At 0, it starts the next load, moves to 1 and shows
          // text dialog 1203. At 1, it starts another load and moves to 2. At 2, it rebuilds the
          // startup form and opens the start menu, which offers the saved game only when the
          // board's start time is non-zero.
          switch (((Integer) event.getSource().getValue()).intValue()) {
            case 0:
              Sudoku.game.startLoading(0, 1);
              event.getSource().setValue(new Integer(1));
              showDialog(1203, 1208, Sudoku.resources.getString(25), null, null);
              break;
            case 1:
              Sudoku.game.startLoading(0, 2);
              event.getSource().setValue(new Integer(2));
              break;
            case 2:
              showContinueMenu(true);
              showStartMenu(Sudoku.board.getStartTime() != 0L);
              break;
            default:
              break;
          }
        }
        break;
      case 1208:
        // Text dialog 1203's menu closes on command 16 or 0.
        if (event.getCommand() == 16 || event.getCommand() == 0) {
          screen.back();
        }
        break;
      default:
        break;
    }

    switch (event.getSource().getId()) {
      case 203:
        if (event.getCommand() == 0) {
          // Item 204, offered only when a game is saved, clears the board and cursor and then lets
          // gameStore load the saved game. The board opens at once if its graphics are loaded;
          // otherwise loading dialog 304 waits for them.
          if (((Menu) event.getSource()).getSelected().getId() == 204) {
            Sudoku.board.reset();
            Sudoku.board.resetCursor();
            Sudoku.gameStore.load();
            if (ResourceManager.areCellsLoaded() && ResourceManager.arePagesLoaded()) {
              showGameScreen();
            } else {
              showInfoScreen(304, Sudoku.resources.getString(46) + " ...", null);
            }
          } else if (((Menu) event.getSource()).getSelected().getId() == 205) {
            // Item 205 builds level dialog 1401 inline. It has menu 1402 with items 1403 to 1405,
            // a left soft button, and scroll arrows only when clipped. Clipping is flagged both
            // when the height is cut to the margin and when the dialog must shrink to stay above
            // the soft buttons.
            boolean clipped = false;
            int w = Screen.WIDTH - sideMargin;
            int h = 3 * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight;
            if (h > Screen.HEIGHT - bottomMargin) {
              clipped = true;
              h = Screen.HEIGHT - bottomMargin;
            }
            int x = (Screen.WIDTH - w) / 2;
            int y = (Screen.HEIGHT - h) / 2;

            if (y + h > Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight) {
              y = (Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight - h) / 2;
              if (y < 0) {
                clipped = true;
                y = 0;
                h = Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight;
              }
            }

            Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
            dialog.setId(1401);
            dialog.setBounds(new Rect(x, y, w, h));
            dialog.setCallback(this);
            dialog.setHandler(this);
            Menu menu = new Menu(this, dialog.getSkin());
            menu.setId(1402);
            menu.setValue(new Integer(0));
            menu.setBounds(layoutManager.getContentBounds(dialog));
            menu.setCallback(this);

            int menuWidth = menu.getBounds().width;
            int width = bitmapFont.stringWidth(Sudoku.resources.getString(19));
            menu.addItem(Sudoku.resources.getString(19), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1403, true, false);
            width = bitmapFont.stringWidth(Sudoku.resources.getString(20));
            menu.addItem(Sudoku.resources.getString(20), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1404, true, false);
            width = bitmapFont.stringWidth(Sudoku.resources.getString(21));
            menu.addItem(Sudoku.resources.getString(21), new Rect((menuWidth - width) / 2 - 2 * ResourceManager.gfxPageWidth, 0, width + 4 * ResourceManager.gfxPageWidth, ResourceManager.cellCaptionHeight), 1405, true, false);

            int arrowX = Screen.WIDTH / 2 - ResourceManager.gfxQuadBarWidth / 2;
            Button button = new Button(this, false);
            button.setId(214);
            button.setBounds(new Rect(arrowX, menu.getBounds().y - ResourceManager.gfxQuadBarHeight - 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
            button.setFocusable(true);
            button.setCallback(this);

            Button button2 = new Button(this, false);
            button2.setId(215);
            button2.setBounds(new Rect(arrowX, menu.getBounds().y + menu.getBounds().height + 1, ResourceManager.gfxQuadBarWidth, ResourceManager.gfxQuadBarHeight));
            button2.setFocusable(true);
            button2.setCallback(this);

            int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
            int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;
            Button button0 = new Button(this, false);
            button0.setId(601);
            button0.setBounds(new Rect(0, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
            button0.setValue(new Integer(0));
            button0.setFocusable(true);
            button0.setText(Sudoku.resources.getString(50));

            dialog.add(menu);
            dialog.add(button0);
            if (clipped) {
              dialog.add(button);
              dialog.add(button2);
            }
            screen.show(dialog);
          } else if (((Menu) event.getSource()).getSelected().getId() == 206) {
            // A new game at the current level is stamped when the board opens at once. Otherwise
            // the loading dialog stamps it when the board appears.
            Sudoku.board.reset();
            Sudoku.board.resetCursor();
            if (!Sudoku.board.isBusy() && ResourceManager.areCellsLoaded() && ResourceManager.arePagesLoaded()) {
              Sudoku.board.setStartTime(System.currentTimeMillis());
              showGameScreen();
            } else {
              showInfoScreen(304, Sudoku.resources.getString(46) + " ...", null);
            }
          } else if (((Menu) event.getSource()).getSelected().getId() == 207) {
            showOptionsMenu();
          } else if (((Menu) event.getSource()).getSelected().getId() == 208) {
            // Item 208 shows score list 1501, styled by a fresh set of skins. The list is
            // listHeight plus one triple bar high and is centred with one more triple bar below
            // it. With HEIGHT 208, sideMargin 8 and a bar of 10: listHeight is 180, h is 190 and y
            // = (208 - 190 - 10) / 2 = 4.
            int width = Screen.WIDTH - sideMargin;
            int x = (Screen.WIDTH - width) / 2;
            int listHeight = Screen.HEIGHT - sideMargin - 2 * ResourceManager.gfxTripleBarHeight;
            int h = listHeight + ResourceManager.gfxTripleBarHeight;
            int y = (Screen.HEIGHT - h - ResourceManager.gfxTripleBarHeight) / 2;

            ImageSkin imageSkin = new ImageSkin();
            imageSkin.setImage(ResourceManager.gfxImages[11]);
            imageSkin.setSprite(ResourceManager.sprGfx[12]);

            TextSkin skin0 = new TextSkin();
            skin0.setFont(Font.getDefaultFont());
            skin0.setLeftIcon(ResourceManager.sprGfx[13]);
            skin0.setRightIcon(ResourceManager.sprGfx[13]);
            skin0.setAlign(0);
            skin0.setColor(0x9F9F9F);
            ItemSkin skin1 = new ItemSkin(Font.getDefaultFont());
            skin1.setBackground(0xFFFAD2);
            skin1.setFocusColor(0xFFFAD2);
            skin1.setAlign(0);
            skin1.setColumns(1);
            skin1.setPadding(0);
            skin1.setSpacing(5);
            MenuSkin skin2 = new MenuSkin(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            skin2.setTextColor(0xFFFAD2);
            skin2.setSelectedColor(0xBC2400);
            skin2.setDisabledColor(0xFFFFFF);
            skin2.setPadding(0);
            skin2.setMargin(0);
            skin2.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            // The shared PanelSkin also paints and frames the list, so the list matches the
            // dialogs.
            skin2.setPainter(layoutManager);
            skin2.setFocusedTextSkin(skin0);
            skin2.setPanelSkin(layoutManager);
            skin2.setTextSkin(skin0);
            skin2.setItemSkin(skin1);
            skin2.setImageSkin(imageSkin);

            ScoreList list = new ScoreList(Sudoku.instance, skin2, screen.getTheme().getSkin());
            list.setId(1501);
            list.setBounds(new Rect(x, y, width, h));
            list.setCallback(this);
            list.setScores(Sudoku.scores);
            screen.show(list);
          } else if (((Menu) event.getSource()).getSelected().getId() == 209) {
            // Items 209 and 210 both open text dialog 1201 with menu 1207 and a left soft button;
            // they differ only in the text string.
            showDialog(1201, 1207, Sudoku.resources.getString(23), Sudoku.resources.getString(50), null);
          } else if (((Menu) event.getSource()).getSelected().getId() == 210) {
            showDialog(1201, 1207, Sudoku.resources.getString(25), Sudoku.resources.getString(50), null);
          } else if (((Menu) event.getSource()).getSelected().getId() == 211) {
            // Item 211 asks for confirmation in dialog 503, and case 503 ends the program on
            // command 8.
            showConfirmScreen(503, Sudoku.resources.getString(35));
          }
        }
        break;
      // This feeds the menu the same UP key input a real key gives, so scrolling uses the menu's
      // own focus rules. Text dialogs 1201, 1203 and 1206 get four calls instead of two, so one
      // tap moves their text further.
      case 214:
        if (event.getCommand() == 0) {
          // Scroll the dialog's menu up.
          Form parent = (Dialog) event.getSource().getParent();
          switch (parent.getId()) {
            case 201:
              parent.getWidget(203).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(203).handleKey((short) 1, Canvas.KEY_NUM2, Canvas.UP);
              break;
            case 901:
              parent.getWidget(902).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(902).handleKey((short) 1, Canvas.KEY_NUM2, Canvas.UP);
              break;
            case 1201:
              parent.getWidget(1207).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1207).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1207).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1207).handleKey((short) 1, Canvas.KEY_NUM2, Canvas.UP);
              break;
            case 1401:
              parent.getWidget(1402).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1402).handleKey((short) 1, Canvas.KEY_NUM2, Canvas.UP);
              break;
            case 1203:
              parent.getWidget(1208).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1208).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1208).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1208).handleKey((short) 1, Canvas.KEY_NUM2, Canvas.UP);
              break;
            case 1206:
              parent.getWidget(1212).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1212).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1212).handleKey((short) 0, Canvas.KEY_NUM2, Canvas.UP);
              parent.getWidget(1212).handleKey((short) 1, Canvas.KEY_NUM2, Canvas.UP);
              break;
            default:
              break;
          }
        }
        break;
      case 215:
        if (event.getCommand() == 0) {
          // Scroll the dialog's menu down.
          Form parent = (Dialog) event.getSource().getParent();
          switch (parent.getId()) {
            case 201:
              parent.getWidget(203).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(203).handleKey((short) 1, Canvas.KEY_NUM8, Canvas.DOWN);
              break;
            case 901:
              parent.getWidget(902).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(902).handleKey((short) 1, Canvas.KEY_NUM8, Canvas.DOWN);
              break;
            case 1201:
              parent.getWidget(1207).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1207).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1207).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1207).handleKey((short) 1, Canvas.KEY_NUM8, Canvas.DOWN);
              break;
            case 1401:
              parent.getWidget(1402).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1402).handleKey((short) 1, Canvas.KEY_NUM8, Canvas.DOWN);
              break;
            case 1203:
              parent.getWidget(1208).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1208).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1208).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1208).handleKey((short) 1, Canvas.KEY_NUM8, Canvas.DOWN);
              break;
            case 1206:
              parent.getWidget(1212).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1212).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1212).handleKey((short) 0, Canvas.KEY_NUM8, Canvas.DOWN);
              parent.getWidget(1212).handleKey((short) 1, Canvas.KEY_NUM8, Canvas.DOWN);
              break;
            default:
              break;
          }
        }
        break;
      // On a confirmed restart, any pending pause is dropped, the clock restarts now, the board
      // restarts and cellStates are rebuilt before all dialogs close back to the board.
      case 501:
        if (event.getCommand() == 8) {
          pauseStart = 0L;
          Sudoku.board.setStartTime(System.currentTimeMillis());
          Sudoku.board.restart();
          updateCellStates();
          screen.closeAll();
        } else if (event.getCommand() == 10) {
          screen.closeAll();
        }
        break;
      case 503:
        if (event.getCommand() == 8) {
          Sudoku.exit();
        } else if (event.getCommand() == 10) {
          screen.back();
        }
        break;
      // hasMistakes reads cellStates, which is current because every board change calls
      // updateCellStates. Only a board with no conflicting cells that the board also reports as
      // correct goes straight back to play. Otherwise info dialog 306 is shown, and its command 10
      // closes everything in handleBackCommand.
      case 504:
        if (event.getCommand() == 8) {
          if (!hasMistakes() && Sudoku.board.isCorrect()) {
            screen.closeAll();
          } else {
            showInfoScreen(306, Sudoku.resources.getString(39), Sudoku.resources.getString(12));
          }
        } else if (event.getCommand() == 10) {
          screen.closeAll();
        }
        break;
      // On the name entry dialog, command 8 stores the name typed in field 802 and command 10
      // stores the fixed name "x". Either way the score list is saved and closing text dialog 1206
      // follows.
      case 805:
        if (event.getCommand() == 8) {
          Sudoku.scores.addScore(((InputField) ((Dialog) event.getSource()).getWidget(802)).getText(), Sudoku.board.getResult());
          Sudoku.scoreStore.save();
          showDialog(1206, 1212, Sudoku.resources.getString(25), null, null);
        } else if (event.getCommand() == 10) {
          Sudoku.scores.addScore("x", Sudoku.board.getResult());
          Sudoku.scoreStore.save();
          showDialog(1206, 1212, Sudoku.resources.getString(25), null, null);
        }
        break;
      // Game menu dialog 901 pauses the clock on command 1 and resumes it on command 3, so time
      // spent in the menu is taken out of the game time.
      case 901:
        if (event.getCommand() == 1) {
          pauseTimer();
        } else if (event.getCommand() == 3) {
          resumeTimer();
        }
        break;
      case 902:
        if (event.getCommand() == 0) {
          // Item 502 returns to the board. Items 904 and 903 ask for confirmation in dialogs 501
          // and 504.
          if (((Menu) event.getSource()).getSelected().getId() == 502) {
            screen.back();
          } else if (((Menu) event.getSource()).getSelected().getId() == 904) {
            showConfirmScreen(501, Sudoku.resources.getString(37));
          } else if (((Menu) event.getSource()).getSelected().getId() == 903) {
            showConfirmScreen(504, Sudoku.resources.getString(38));
          } else if (((Menu) event.getSource()).getSelected().getId() == 207) {
            showOptionsMenu();
          } else if (((Menu) event.getSource()).getSelected().getId() == 905) {
            // Item 905 leaves for the start menu, first rebuilding startup form 0 beneath it. A
            // solved game's save is deleted. If no moves were made, the stored game is reloaded
            // and offered only if it has a start time. Otherwise the clock is resumed first, so
            // the menu pause is removed from the start time before gameStore saves it.
            showContinueMenu(true);
            if (Sudoku.board.isSolved()) {
              Sudoku.gameStore.delete();
              showStartMenu(false);
            } else if (Sudoku.board.getMoves().size() == 0) {
              Sudoku.gameStore.load();
              showStartMenu(Sudoku.board.getStartTime() != 0L);
            } else {
              resumeTimer();
              Sudoku.gameStore.save();
              showStartMenu(true);
            }
          }
        }
        break;
      case 1201:
        if (event.getCommand() == 8) {
          screen.back();
        }
        break;
      case 1205:
        if (event.getCommand() == 10) {
          // Sets up a three-step unwind. This back step is taken now, and the tick step at the end
          // of handleEvent takes up to three more, one per tick, each after the focus has changed.
          pendingSteps = 3;
          lastScreen = screen.getFocus();
          screen.back();
        }
        break;
      case 1206:
        if (event.getCommand() == 10) {
          // Finishing the score flow returns to the start menu without the saved-game item, since
          // the finished game's save was deleted when it was won.
          showContinueMenu(true);
          showStartMenu(false);
        }
        break;
      case 1212:
        if (event.getCommand() == 0) {
          showContinueMenu(true);
          showStartMenu(false);
        }
        break;
      case 1301:
        // Closing options with command 8 reloads the stored settings and reapplies the music
        // volume. Command 10 saves the current settings instead. Both restart menu music so any
        // volume change is heard.
        if (event.getCommand() == 8) {
          Sudoku.settingsStore.load();
          SoundManager.setVolume(SoundManager.midiVolume);
          Sudoku.sound.playMenuMusic();
          screen.back();
        } else if (event.getCommand() == 10) {
          Sudoku.settingsStore.save();
          Sudoku.sound.playMenuMusic();
          screen.back();
        }
        break;
      case 1302:
        if (event.getCommand() == 0) {
          // Each options item opens its sub-dialog, and options dialog 1301 is refreshed after the
          // sub-dialog is shown.
          if (((Menu) event.getSource()).getSelected().getId() == 1303) {
            showOptionMenu(1601, 1602);
            screen.findDialog(1301).refresh();
          } else if (((Menu) event.getSource()).getSelected().getId() == 1304) {
            showOptionMenu(1603, 1604);
            screen.findDialog(1301).refresh();
          } else if (((Menu) event.getSource()).getSelected().getId() == 1305) {
            showOptionMenu(1605, 1606);
            screen.findDialog(1301).refresh();
          } else if (((Menu) event.getSource()).getSelected().getId() == 1306) {
            showOptionMenu(1613, 1614);
            screen.findDialog(1301).refresh();
          }
        }
        break;
      case 1401:
        if (event.getCommand() == 8) {
          screen.back();
        }
        break;
      case 1402:
        if (event.getCommand() == 0) {
          // The board is cleared and set to level (0,1), (0,3) or (0,5) by item. When the board is
          // not busy and the graphics are loaded, play starts with a fresh start time. Otherwise
          // the start time is zeroed, so case 304 stamps it when the board finally opens.
          Sudoku.board.reset();
          Sudoku.board.resetCursor();
          switch (((Menu) event.getSource()).getSelected().getId()) {
            case 1403:
              Sudoku.board.setLevel(0, 1);
              break;
            case 1404:
              Sudoku.board.setLevel(0, 3);
              break;
            case 1405:
              Sudoku.board.setLevel(0, 5);
              break;
            default:
              break;
          }
          if (!Sudoku.board.isBusy() && ResourceManager.areCellsLoaded() && ResourceManager.arePagesLoaded()) {
            Sudoku.board.setStartTime(System.currentTimeMillis());
            showGameScreen();
          } else {
            Sudoku.board.setStartTime(0L);
            showInfoScreen(304, Sudoku.resources.getString(46) + " ...", null);
          }
        }
        break;
      case 1501:
        if (event.getCommand() == 8) {
          // Scores are saved whenever the list closes with command 8.
          Sudoku.scoreStore.save();
          screen.back();
        }
        break;
      case 1602:
        // Music sub-dialog. Command 13 applies the highlighted choice at once: 1608 stops playback
        // if it was on and turns music off, while 1609 to 1612 set volumes 25 to 100 and restart
        // music that was off. Changes apply only while dialog 1601 is open. Command 0 rewrites
        // item 1303 of the options menu, re-centres it and goes back.
        if (event.getCommand() == 13) {
          if (screen.findDialog(1601) != null) {
            if (((Menu) event.getSource()).getSelected().getId() == 1608) {
              if (SoundManager.midiOn) {
                SoundManager.stopMidi();
              }
              SoundManager.midiOn = false;
            } else if (((Menu) event.getSource()).getSelected().getId() == 1609) {
              SoundManager.midiVolume = 25;
              SoundManager.setVolume(25);
              if (!SoundManager.midiOn) {
                SoundManager.midiOn = true;
                Sudoku.sound.playMenuMusic();
              }
              SoundManager.midiOn = true;
            } else if (((Menu) event.getSource()).getSelected().getId() == 1610) {
              SoundManager.midiVolume = 50;
              SoundManager.setVolume(50);
              if (!SoundManager.midiOn) {
                SoundManager.midiOn = true;
                Sudoku.sound.playMenuMusic();
              }
            } else if (((Menu) event.getSource()).getSelected().getId() == 1611) {
              SoundManager.midiVolume = 75;
              SoundManager.setVolume(75);
              if (!SoundManager.midiOn) {
                SoundManager.midiOn = true;
                Sudoku.sound.playMenuMusic();
              }
            } else if (((Menu) event.getSource()).getSelected().getId() == 1612) {
              SoundManager.midiVolume = 100;
              SoundManager.setVolume(100);
              if (!SoundManager.midiOn) {
                SoundManager.midiOn = true;
                Sudoku.sound.playMenuMusic();
              }
            }
          }
        } else if (event.getCommand() == 0) {
          String text = Sudoku.resources.getString(14) + ": " + Sudoku.resources.getString(18);
          if (SoundManager.midiOn) {
            text = Sudoku.resources.getString(14) + ": " + SoundManager.midiVolume + "%";
          }
          ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1303).setValue(text);
          // Re-centring repeats the item formula from showOptionsMenu, measured here from the
          // menu's left edge, and widens the item to fit its new text.
          int textWidth = bitmapFont.stringWidth(text);
          int menuWidth = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().width;
          ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1303).getBounds().x = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().x + (menuWidth - textWidth) / 2 - 2 * ResourceManager.gfxPageWidth;
          ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1303).getBounds().width = textWidth + 4 * ResourceManager.gfxPageWidth;
          screen.findDialog(1301).refresh();
          screen.back();
        }
        break;
      case 1604:
        // Sound sub-dialog. Command 13 sets soundOn and the volume from the highlighted item and
        // plays a sample so the level can be heard; 1608 only turns sound off. Command 0 rewrites
        // and re-centres item 1304 and goes back.
        if (screen.findDialog(1603) != null) {
          if (event.getCommand() == 13) {
            if (((Menu) event.getSource()).getSelected().getId() == 1608) {
              SoundManager.soundOn = false;
            } else if (((Menu) event.getSource()).getSelected().getId() == 1607) {
              SoundManager.soundOn = true;
              SoundManager.defaultVolume = 100;
              Sudoku.sound.playSoundAsync(0, 0, 0);
            } else if (((Menu) event.getSource()).getSelected().getId() == 1609) {
              SoundManager.soundOn = true;
              SoundManager.defaultVolume = 25;
              Sudoku.sound.playSoundAsync(0, 0, 0);
            } else if (((Menu) event.getSource()).getSelected().getId() == 1610) {
              SoundManager.soundOn = true;
              SoundManager.defaultVolume = 50;
              Sudoku.sound.playSoundAsync(0, 0, 0);
            } else if (((Menu) event.getSource()).getSelected().getId() == 1611) {
              SoundManager.soundOn = true;
              SoundManager.defaultVolume = 75;
              Sudoku.sound.playSoundAsync(0, 0, 0);
            } else if (((Menu) event.getSource()).getSelected().getId() == 1612) {
              SoundManager.soundOn = true;
              SoundManager.defaultVolume = 100;
              Sudoku.sound.playSoundAsync(0, 0, 0);
            }
          } else if (event.getCommand() == 0) {
            String text = Sudoku.resources.getString(15) + ": " + Sudoku.resources.getString(18);
            if (SoundManager.soundOn) {
              text = Sudoku.resources.getString(15) + ": " + SoundManager.defaultVolume + "%";
            }
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1304).setValue(text);
            int textWidth = bitmapFont.stringWidth(text);
            int menuWidth = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().width;
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1304).getBounds().x = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().x + (menuWidth - textWidth) / 2 - 2 * ResourceManager.gfxPageWidth;
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1304).getBounds().width = textWidth + 4 * ResourceManager.gfxPageWidth;
            screen.findDialog(1301).refresh();
            screen.back();
          }
        }
        break;
      case 1606:
        // Vibration sub-dialog. Choosing 1607 turns vibration on and vibrates once as a sample,
        // and 1608 turns it off. Command 0 rewrites item 1305 and goes back.
        if (screen.findDialog(1605) != null) {
          if (event.getCommand() == 13) {
            if (((Menu) event.getSource()).getSelected().getId() == 1607) {
              SoundManager.vibrateOn = true;
              SoundManager.vibrate2(300);
            } else if (((Menu) event.getSource()).getSelected().getId() == 1608) {
              SoundManager.vibrateOn = false;
            }
          } else if (event.getCommand() == 0) {
            String text = Sudoku.resources.getString(44) + ": " + (SoundManager.vibrateOn ? Sudoku.resources.getString(17) : Sudoku.resources.getString(18));
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1305).setValue(text);
            int textWidth = bitmapFont.stringWidth(text);
            int menuWidth = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().width;
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1305).getBounds().x = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().x + (menuWidth - textWidth) / 2 - 2 * ResourceManager.gfxPageWidth;
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1305).getBounds().width = textWidth + 4 * ResourceManager.gfxPageWidth;
            screen.findDialog(1301).refresh();
            screen.back();
          }
        }
        break;
      case 1614:
        // Hints sub-dialog. Command 13 sets showHints, which drawCursor reads on the next paint.
        // Command 0 rewrites item 1306 and goes back.
        if (screen.findDialog(1613) != null) {
          if (event.getCommand() == 13) {
            if (((Menu) event.getSource()).getSelected().getId() == 1607) {
              showHints = true;
            } else if (((Menu) event.getSource()).getSelected().getId() == 1608) {
              showHints = false;
            }
          } else if (event.getCommand() == 0) {
            String text = Sudoku.resources.getString(31) + ": " + (showHints ? Sudoku.resources.getString(17) : Sudoku.resources.getString(18));
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1306).setValue(text);
            int textWidth = bitmapFont.stringWidth(text);
            int menuWidth = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().width;
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1306).getBounds().x = ((Menu) screen.findDialog(1301).getWidget(1302)).getBounds().x + (menuWidth - textWidth) / 2 - 2 * ResourceManager.gfxPageWidth;
            ((Menu) screen.findDialog(1301).getWidget(1302)).getItem(1306).getBounds().width = textWidth + 4 * ResourceManager.gfxPageWidth;
            screen.findDialog(1301).refresh();
            screen.back();
          }
        }
        break;
      case 1801:
        if (event.getCommand() == 8) {
          screen.back();
        }
        break;
      default:
        break;
    }

    // Third switch: the loading dialog, the board and the win dialog.
    switch (event.getSource().getId()) {
      case 304:
        if (event.getCommand() == 7) {
          // On each tick while the board is not busy, the next missing resource set is requested,
          // cells before pages. Once both are loaded the board opens, with a start time stamped
          // first if none was set.
          if (!Sudoku.board.isBusy()) {
            if (ResourceManager.areCellsLoaded()) {
              if (ResourceManager.arePagesLoaded()) {
                if (Sudoku.board.getStartTime() == 0L) {
                  Sudoku.board.setStartTime(System.currentTimeMillis());
                }
                showGameScreen();
              } else {
                Sudoku.game.startLoading(8, 0);
              }
            } else {
              Sudoku.game.startLoading(6, 0);
            }
          }
          // Animate the trailing dots of the loading text.
          if (animTick == 0) {
            Label label = (Label) ((Dialog) event.getSource()).getWidget(301);
            String text = label.getText();
            // The dots cycle from "..." to ".  " to ".. " and back to "...". The "..." test comes
            // first, so a full set of dots always restarts the cycle.
            if (text.endsWith("...")) {
              label.setText(text.substring(0, text.length() - 2) + "  ");
            } else if (text.endsWith(".. ")) {
              label.setText(text.substring(0, text.length() - 1) + ".");
            } else if (text.endsWith(".  ")) {
              label.setText(text.substring(0, text.length() - 2) + ". ");
            }
          }
          animTick = (animTick + 1) % 4;
        }
        break;
      case 701: {
        // Board form 701. Command 20 opens the game menu with the clock paused, but only when no
        // dialog already has focus. Command 19 resumes the clock and pauses it again if a dialog
        // is still on top.
        if (event.getCommand() == 20) {
          if (screen.getFocus() == null) {
            pauseTimer();
            showGameMenu();
          }
          break;
        }
        if (event.getCommand() == 19) {
          resumeTimer();
          if (screen.getFocus() != null) {
            pauseTimer();
          }
          break;
        }
        // Command 10, and the fire key under command 17, also open the game menu. The clock is
        // left to dialog 901's own pause handling.
        if (event.getCommand() == 10) {
          showGameMenu();
          break;
        }
        if (event.getCommand() == 17 && event.getKeyCode() == Screen.FIRE_KEY) {
          showGameMenu();
          break;
        }
        // Command 8 switches between digit entry and clearing. Button 704 and the cursor pointer's
        // frame both show the current mode.
        if (event.getCommand() == 8) {
          inputMode = (inputMode == 0 ? 1 : 0);
          break;
        }
        // Only commands 15 and 16 edit the board. Any other command stops here, and command 12
        // redraws the board into the screen image.
        if (event.getCommand() != 16 && event.getCommand() != 15) {
          if (event.getCommand() == 12 && screen.getImage() != null && screen.getBuffer() != null) {
            Graphics g = screen.getImage().getGraphics();
            drawGrid(g);
            drawCursor(g, Sudoku.board);
            drawElapsedTime(g);
          }
          break;
        }
        // In clear mode, the fire action or key 5 empties the cursor cell, and the cursor never
        // moves.
        if (inputMode == 1) {
          if (event.getGameAction() == Canvas.FIRE || event.getKeyCode() == Canvas.KEY_NUM5) {
            Sudoku.board.setCellValue(0);
            updateCellStates();
          }
          break;
        }
        boolean solved = false;
        // force marks input that must not move the cursor: command 15 always, and any digit key.
        // It also gates the conflict alert at the end of this case.
        boolean force = event.getCommand() == 15;
        if (!Sudoku.board.isSolved()) {
          switch (event.getKeyCode()) {
            // Key 0 clears the cell, and keys 1 to 9 enter that digit. A true return from
            // setCellValue is kept in solved.
            case Canvas.KEY_NUM0:
              force = true;
              Sudoku.board.setCellValue(0);
              break;
            case Canvas.KEY_NUM1:
              force = true;
              if (Sudoku.board.setCellValue(1)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM2:
              force = true;
              if (Sudoku.board.setCellValue(2)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM3:
              force = true;
              if (Sudoku.board.setCellValue(3)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM4:
              force = true;
              if (Sudoku.board.setCellValue(4)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM5:
              force = true;
              if (Sudoku.board.setCellValue(5)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM6:
              force = true;
              if (Sudoku.board.setCellValue(6)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM7:
              force = true;
              if (Sudoku.board.setCellValue(7)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM8:
              force = true;
              if (Sudoku.board.setCellValue(8)) {
                solved = true;
              }
              break;
            case Canvas.KEY_NUM9:
              force = true;
              if (Sudoku.board.setCellValue(9)) {
                solved = true;
              }
              break;
            default:
              break;
          }
        }
        // The win dialog needs both a true setCellValue result and isComplete. The end time is
        // stamped and the save deleted before dialog 1701 reads the times, so the duration it
        // shows is end minus start.
        if (solved && Sudoku.board.isComplete()) {
          Sudoku.sound.playWinMusic();
          Sudoku.board.setEndTime(System.currentTimeMillis());
          Sudoku.gameStore.delete();
          int w = Screen.WIDTH - sideMargin;
          int h = 2 * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight + ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2;
          if (h > Screen.HEIGHT - bottomMargin) {
            h = Screen.HEIGHT - bottomMargin;
          }
          int x = (Screen.WIDTH - w) / 2;
          int y = (Screen.HEIGHT - h) / 2;

          if (y + h > Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight) {
            y = (Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight - h) / 2;
            if (y < 0) {
              y = 0;
              h = Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight;
            }
          }
          Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
          dialog.setId(1701);
          dialog.setBounds(new Rect(x, y, w, h));
          dialog.setCallback(this);
          dialog.setHandler(this);

          int offset = y + ResourceManager.gfxCellHeight;
          int width = bitmapFont.stringWidth(Sudoku.resources.getString(22));
          int titleX = x + centerOffset(w, width);
          Label titleLabel = new Label(this, Sudoku.resources.getString(22));
          titleLabel.setId(301);
          titleLabel.setBounds(new Rect(titleX, offset, width, ResourceManager.cellCaptionHeight));

          long start = Sudoku.board.getStartTime();
          long end = Sudoku.board.getEndTime();
          // The duration splits into hours, minutes within the hour and seconds. 3,725,000 ms
          // gives 1 h, 62 - 60 = 2 min and 5 s, shown as 01:02:05.
          long hours = (end - start) / 1000L / 3600L;
          long minutes = (end - start) / 1000L / 60L - 60L * hours;
          long seconds = (end - start) / 1000L % 60L;
          offset += ResourceManager.cellCaptionHeight;
          // The time label is eight sprite cells wide, one per character of hh:mm:ss, matching the
          // spacing that drawDigits uses.
          int timeWidth = 8 * ResourceManager.gfxLargeBarHeight;
          int timeX = x + centerOffset(w, timeWidth);
          Label timeLabel = new Label(this, (hours < 10L ? "0" : "") + hours + ":" + (minutes < 10L ? "0" : "") + minutes + ":" + (seconds < 10L ? "0" : "") + seconds);
          timeLabel.setId(302);
          timeLabel.setBounds(new Rect(timeX, offset, timeWidth, ResourceManager.gfxDualBarHeight));

          int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
          int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;
          Button button1 = new Button(this, false);
          button1.setId(602);
          button1.setValue(new Integer(1));
          button1.setBounds(new Rect(Screen.WIDTH - buttonWidth, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
          button1.setFocusable(true);
          button1.setText(Sudoku.resources.getString(12));

          dialog.add(titleLabel);
          dialog.add(timeLabel);
          dialog.add(button1);
          screen.show(dialog);
        }
        // The cursor moves only for input that is not forced, one cell per arrow game action.
        if (!force) {
          switch (event.getGameAction()) {
            case Canvas.UP:
              Sudoku.board.moveCursor(0, -1);
              break;
            case Canvas.LEFT:
              Sudoku.board.moveCursor(-1, 0);
              break;
            case Canvas.RIGHT:
              Sudoku.board.moveCursor(1, 0);
              break;
            case Canvas.DOWN:
              Sudoku.board.moveCursor(0, 1);
              break;
            default:
              break;
          }
        }
        // States are rebuilt after every board input, so the next paint and the alert check below
        // see the current cursor and conflicts.
        updateCellStates();
        // State 4 at the cursor means the cell just entered is not given and conflicts, so the
        // device vibrates and plays a sound.
        if (force && cellStates[Sudoku.board.cursorY * 9 + Sudoku.board.cursorX] == 4) {
          SoundManager.vibrate2(300);
          Sudoku.sound.playSound(0, 0, 0);
        }
        break;
      }
      case 1209:
        if (event.getCommand() == 0) {
          screen.back();
        }
        break;
      case 1701:
        if (event.getCommand() == 10) {
          // Closing the win dialog leads to name entry dialog 805 only when the result qualifies
          // for the score list; otherwise it goes straight to the start menu.
          if (Sudoku.scores.canQualify(Sudoku.board.getResult())) {
            String title = Sudoku.resources.getString(24);
            String name = "";
            int w = Screen.WIDTH - sideMargin;
            int h = 2 * ResourceManager.cellCaptionHeight + 2 * ResourceManager.gfxCellHeight + ResourceManager.cellCaptionHeight + ResourceManager.gfxCellHeight / 2;
            if (h > Screen.HEIGHT - bottomMargin) {
              h = Screen.HEIGHT - bottomMargin;
            }
            int x = (Screen.WIDTH - w) / 2;
            int y = (Screen.HEIGHT - h) / 2;

            if (y + h > Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight) {
              y = (Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight - h) / 2;
              if (y < 0) {
                y = 0;
                h = Screen.HEIGHT - 2 * ResourceManager.gfxCellHeight;
              }
            }

            Dialog dialog = new Dialog(layoutManager, screen.getTheme().getSkin());
            dialog.setId(805);
            dialog.setBounds(new Rect(x, y, w, h));
            dialog.setCallback(this);
            dialog.setHandler(this);

            // The name field is inset half a cell on each side and sits a caption and a half below
            // the top border, under the title line.
            int fieldX = x + ResourceManager.gfxCellWidth / 2;
            int offset = y + ResourceManager.cellCaptionHeight / 2 + ResourceManager.gfxCellHeight;
            int width = w - ResourceManager.gfxCellWidth;
            int height = ResourceManager.cellCaptionHeight;
            Label titleLabel = new Label(this);
            titleLabel.setId(801);
            titleLabel.setText(title);
            titleLabel.setBounds(new Rect(x, y + ResourceManager.gfxCellHeight, w, ResourceManager.cellCaptionHeight));
            ItemSkin skin0 = new ItemSkin(Font.getDefaultFont());
            skin0.setBackground(0xFFFAD2);
            skin0.setFocusColor(0xFFFAD2);
            skin0.setAlign(0);
            skin0.setColumns(1);
            skin0.setPadding(0);
            skin0.setSpacing(5);
            int fieldY = offset + ResourceManager.cellCaptionHeight;
            InputField nameField = new InputField(skin0, (short) 0, 10);
            nameField.setId(802);
            nameField.setBounds(new Rect(fieldX, fieldY, width, height));
            nameField.setHandler(this);
            nameField.setText(name);

            int buttonWidth = 4 * ResourceManager.cellCaptionHeight;
            int buttonHeight = ResourceManager.gfxCellHeight / 2 * 3;
            Button button0 = new Button(this, false);
            button0.setId(601);
            button0.setValue(new Integer(0));
            button0.setBounds(new Rect(0, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
            button0.setFocusable(true);
            button0.setText(Sudoku.resources.getString(12));
            Button button1 = new Button(this, false);
            button1.setId(602);
            button1.setValue(new Integer(1));
            button1.setBounds(new Rect(Screen.WIDTH - buttonWidth, Screen.HEIGHT - buttonHeight, buttonWidth, buttonHeight));
            button1.setFocusable(true);
            button1.setText(Sudoku.resources.getString(34));

            dialog.add(titleLabel);
            dialog.add(nameField);
            dialog.add(button0);
            dialog.add(button1);
            screen.show(dialog);
          } else {
            showContinueMenu(true);
            showStartMenu(false);
          }
        }
        break;
      default:
        break;
    }

    // Handle BACK/CANCEL in an appropriate manner.
    handleBackCommand(event);

    // Periodic tick: refresh the source and take pending back steps.
    if (event.getCommand() == 7) {
      event.getSource().refresh();
      // A pending back step is taken only once the focus differs from the dialog recorded at the
      // previous step, so each back step has landed before the next one. Three pending steps
      // therefore unwind three more dialogs over three or more ticks. The chain stops early if the
      // focus becomes null.
      if ((pendingSteps > 0) && (lastScreen != null) && (lastScreen != screen.getFocus())) {
        lastScreen = screen.getFocus();
        pendingSteps--;
        screen.back();
      }
    }
  }

  private void pauseTimer() {
    // Records when the pause began. A second call during the same pause keeps the first time, so
    // overlapping pauses are counted once.
    if (pauseStart == 0L) {
      pauseStart = System.currentTimeMillis();
    }
  }

  // Shifts the game start time by the length of the pause.
  private void resumeTimer() {
    // Does nothing when not paused. For example, start 10,000, paused at 50,000 and resumed at
    // 65,000 moves start to 25,000, so elapsed time excludes the 15,000 ms pause.
    if (pauseStart > 0L) {
      long start = Sudoku.board.getStartTime();
      Sudoku.board.setStartTime(start + (System.currentTimeMillis() - pauseStart));
      pauseStart = 0L;
    }
  }

  // Cycles the phase through 1, 2, -3, -2, -1, 0.

  private static int nextArrowPhase(int phase) {
    // Java's % keeps the sign of the dividend, so -3 gives -2, -2 gives -1 and -1 gives 0, while 2
    // gives 3, which is mapped to -3. Taking Math.abs of the cycle gives 0, 1, 2, 3, 2, 1, a rise
    // and fall.
    int next = (phase + 1) % 4;
    if (next == 3) {
      next = -3;
    }
    return next;
  }

  // Update colors for cell states.

  private static void updateCellStates() {

    // First pass.
    for (int x = 0; x < 9; x++) {
      for (int y = 0; y < 9; y++) {
        // The first pass sets the base state. Given cells are 1, or 3 on the cursor's row or
        // column; other cells are 0, or 2 on the cursor's row or column. With the cursor at (2,
        // 5), a non-given cell at (2, 7) shares column 2 and becomes 2. Cells are stored row by
        // row at y * 9 + x.
        if (Sudoku.board.isGiven(x, y)) {
          if ((x == Sudoku.board.cursorX) || (y == Sudoku.board.cursorY)) {
            cellStates[y * 9 + x] = 3;
          } else {
            cellStates[y * 9 + x] = 1;
          }
        } else {
          if ((x == Sudoku.board.cursorX) || (y == Sudoku.board.cursorY)) {
            cellStates[y * 9 + x] = 2;
          } else {
            cellStates[y * 9 + x] = 0;
          }
        }
      }
    }

    // Second pass.
    for (int x = 0; x < 9; x++) {
      for (int y = 0; y < 9; y++) {
        // The second pass overrides any filled cell that has a column, row or box conflict: 5 if
        // given, 4 otherwise. All three checks write the same value, so their order does not
        // matter.
        if (!Sudoku.board.isEmpty(x, y)) {
          if (Sudoku.board.hasColumnConflict(x, y)) {
            if (Sudoku.board.isGiven(x, y)) {
              cellStates[y * 9 + x] = 5;
            } else {
              cellStates[y * 9 + x] = 4;
            }
          }
          if (Sudoku.board.hasRowConflict(x, y)) {
            if (Sudoku.board.isGiven(x, y)) {
              cellStates[y * 9 + x] = 5;
            } else {
              cellStates[y * 9 + x] = 4;
            }
          }
          if (Sudoku.board.hasBoxConflict(x, y)) {
            if (Sudoku.board.isGiven(x, y)) {
              cellStates[y * 9 + x] = 5;
            } else {
              cellStates[y * 9 + x] = 4;
            }
          }
        }
      }
    }
  }

  private static boolean hasMistakes() {
    // Scans all 81 states for 4 or 5. The index x * 9 + y still visits each entry exactly once, so
    // the order does not matter. The result reflects the board as of the last updateCellStates
    // call.
    for (int x = 0; x < 9; x++) {
      for (int y = 0; y < 9; y++) {
        if (cellStates[x * 9 + y] == 4 || cellStates[x * 9 + y] == 5) {
          return true;
        }
      }
    }
    return false;
  }

  private void drawGrid(Graphics g) {
    // Paints the board background, then each cell as a 10 px square filled by its state colour,
    // then its digit. State 0 leaves the background showing. The loops run to 9, but only indexes
    // 0 to 8 draw.
    g.drawImage(ResourceManager.pageImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
    int[] cells = Sudoku.board.getCells();
    for (int x = 0; x <= 9; x++) {
      for (int y = 0; y <= 9; y++) {
        if (y < 9 && x < 9) {
          // The cell pitch is 11 px (9 + 2), plus 1 px after every third cell for the box lines,
          // from origin (14, 9). For x = 4 this gives 14 + 36 + 8 + 1 = 59.
          int px = 14 + x * 9 + (x << 1) + x / 3;
          int py = 9 + y * 9 + (y << 1) + y / 3;
          switch (cellStates[y * 9 + x]) {
            case 1:
              g.setColor(0xF7DF9A);
              g.fillRect(px, py, 10, 10);
              break;
            case 2:
              g.setColor(0xF3FED1);
              g.fillRect(px, py, 10, 10);
              break;
            case 3:
              g.setColor(0xD8F79A);
              g.fillRect(px, py, 10, 10);
              break;
            case 4:
              g.setColor(0xFFC0AE);
              g.fillRect(px, py, 10, 10);
              break;
            case 5:
              g.setColor(0xFE928B);
              g.fillRect(px, py, 10, 10);
              break;
            default:
              break;
          }

          // Draw the digit; the sprite row is chosen by the cell state.
          if (cells[y * 9 + x] > 0) {
            int state = cellStates[y * 9 + x];
            int digit = cells[y * 9 + x];
            if (digit == 0) {
              digit = 9;
            } else {
              digit--;
            }
            // The sprite has ten frames per state, and digits 1 to 9 map to columns 0 to 8. State
            // 2 with digit 5 gives frame 2 * 10 + 4 = 24.
            ResourceManager.sprPages[3].setFrame(state * 10 + digit);
            // The digit is centred on the cell centre (px + 4, py + 4) using half the glyph size.
            ResourceManager.sprPages[3].setPosition(px + 4 - ResourceManager.gfxDualBarWidth / 2, py + 4 - ResourceManager.gfxDualBarHeight / 2);
            ResourceManager.sprPages[3].paint(g);
          }
        }
      }
    }
  }

  /**
   * Outlines the cursor cell in red; drawRect with 9 covers 10 pixels. When hints are on, it also
   * draws a pointer whose sprite frame is the input mode. arrowPhase advances on every call, so
   * the bounce speed follows the repaint rate.
   */
  private void drawCursor(Graphics g, Board board) {

    // Draw cursor.
    int px = 14 + board.cursorX * 9 + (board.cursorX << 1) + board.cursorX / 3;
    int py = 9 + board.cursorY * 9 + (board.cursorY << 1) + board.cursorY / 3;
    g.setColor(0xFF0000);
    g.drawRect(px, py, 9, 9);
    if (showHints) {
      arrowPhase = nextArrowPhase(arrowPhase);
      // Phase 1 gives pos 1 and offset -1, so the pointer moves 2 px left and 1 px down. Phase -3
      // gives pos 3 and offset 0, so it moves 3 px left and 3 px down.
      int arrowPos = Math.abs(arrowPhase);
      // Horizontal nudge of the pointer while it bounces.
      int offset = 0;
      if (arrowPhase >= 1 && arrowPhase <= 2) {
        offset = -1;
      } else if (arrowPhase <= -1 && arrowPhase >= -2) {
        offset = 1;
      }
      ResourceManager.sprPages[1].setFrame(inputMode);
      ResourceManager.sprPages[1].setPosition(px + 4 - arrowPos + offset, py + 4 - ResourceManager.gfxBarHeight + arrowPos);
      ResourceManager.sprPages[1].paint(g);
    }
  }

  private static void drawDigits(String str, int x, int y, Graphics g) {
    // Each character's index in "1234567890:" is its sprite frame, so '1' is frame 0, '0' is frame
    // 9 and ':' is frame 10. Characters are spaced gfxLargeBarHeight apart. Callers pass only
    // formatted times made of digits and colons.
    for (int i = 0; i < str.length(); i++) {
      int frame = "1234567890:".indexOf(str.charAt(i));
      ResourceManager.sprPages[4].setFrame(frame);
      ResourceManager.sprPages[4].setPosition(x + i * ResourceManager.gfxLargeBarHeight, y);
      ResourceManager.sprPages[4].paint(g);
    }
  }

  private void drawElapsedTime(Graphics g) {
    // Shows the running time at the fixed point (60, 114), only after a first move and before the
    // board is solved. It splits time into hours, minutes and seconds in the same way as the win
    // dialog.
    if (Sudoku.board.getMoves().size() != 0 && !Sudoku.board.isSolved()) {
      long start = Sudoku.board.getStartTime();
      long end = System.currentTimeMillis();
      long hours = (end - start) / 1000L / 3600L;
      long minutes = (end - start) / 1000L / 60L - 60L * hours;
      long seconds = (end - start) / 1000L % 60L;
      drawDigits((hours < 10L ? "0" : "") + hours + ":" + (minutes < 10L ? "0" : "") + minutes + ":" + (seconds < 10L ? "0" : "") + seconds, 60, 114, g);
    }
  }

  // Required methods.

  public final short getItemOffset(final Widget widget) {
    // Painter hooks: items have no offset, and their area is just their own bounds, so layout uses
    // widget bounds unchanged.
    return 0;
  }

  public final Rect getItemBounds(final Widget widget) {
    return widget.getBounds();
  }

  public final Rect getItemArea(final Widget widget) {
    return widget.getBounds();
  }

  private static void drawButton(Graphics g, Button button) {
    // Draws a soft button as a tab. Value 0 puts corner sprite frame 1 at the right end; any other
    // value puts frame 0 at the left. Dark edge lines and bands of fill follow, then the content
    // text is centred in the bitmap font. The value must be an Integer and the content a String.
    if (((Integer) button.getValue()).intValue() == 0) {
      ResourceManager.sprGfx[0].setFrame(1);
      ResourceManager.sprGfx[0].setPosition(button.getBounds().x + button.getBounds().width - ResourceManager.gfxCellWidth, button.getBounds().y);
      ResourceManager.sprGfx[0].paint(g);
      g.setColor(0x410300);
      g.drawLine(button.getBounds().x, button.getBounds().y, button.getBounds().x + button.getBounds().width - ResourceManager.gfxCellWidth, button.getBounds().y);
      g.drawLine(button.getBounds().x + button.getBounds().width - 1, button.getBounds().y + ResourceManager.gfxCellHeight, button.getBounds().x + button.getBounds().width - 1, button.getBounds().y + button.getBounds().height);
      g.setColor(0xFFFAD2);
      g.fillRect(button.getBounds().x, button.getBounds().y + 1, button.getBounds().width - ResourceManager.gfxCellWidth, button.getBounds().height);
      g.fillRect(button.getBounds().x, button.getBounds().y + ResourceManager.gfxCellHeight, button.getBounds().width - 2, button.getBounds().height);
      g.setColor(0xEEDFA8);
      g.fillRect(button.getBounds().x, button.getBounds().y + 1, button.getBounds().width - ResourceManager.gfxCellWidth, 4);
      g.setColor(0xFCEFBD);
      g.fillRect(button.getBounds().x, button.getBounds().y + 1 + 4, button.getBounds().width - ResourceManager.gfxCellWidth, 8);
    } else {
      ResourceManager.sprGfx[0].setFrame(0);
      ResourceManager.sprGfx[0].setPosition(button.getBounds().x, button.getBounds().y);
      ResourceManager.sprGfx[0].paint(g);
      g.setColor(0x410300);
      g.drawLine(button.getBounds().x + ResourceManager.gfxCellWidth - 1, button.getBounds().y, button.getBounds().x + button.getBounds().width - 1, button.getBounds().y);
      g.drawLine(button.getBounds().x, button.getBounds().y + ResourceManager.gfxCellHeight, button.getBounds().x, button.getBounds().y + button.getBounds().height);
      g.setColor(0xFFFAD2);
      g.fillRect(button.getBounds().x + ResourceManager.gfxCellWidth, button.getBounds().y + 1, button.getBounds().width - ResourceManager.gfxCellWidth, button.getBounds().height);
      g.fillRect(button.getBounds().x + 1, button.getBounds().y + ResourceManager.gfxCellHeight, button.getBounds().width - 2, button.getBounds().height);
      g.setColor(0xEEDFA8);
      g.fillRect(button.getBounds().x + ResourceManager.gfxCellWidth, button.getBounds().y + 1, button.getBounds().width - ResourceManager.gfxCellWidth, 4);
      g.setColor(0xFCEFBD);
      g.fillRect(button.getBounds().x + ResourceManager.gfxCellWidth, button.getBounds().y + 1 + 4, button.getBounds().width - ResourceManager.gfxCellWidth, 8);
    }
    // The text is centred on the bounds' centre using the font's string width and line height.
    bitmapFont.drawString(g, button.getBounds().centerX() - bitmapFont.stringWidth((String) button.getContent()) / 2, button.getBounds().centerY() - bitmapFont.height / 2, (String) button.getContent());
  }

  public final void paintItem(final Graphics g, final Rect clip, final Widget widget) {
    // Paints one widget, chosen by the first matching instanceof test and then by id. Every call
    // first sets the default font and the given clip, so each branch draws only inside the clip
    // unless it resets the clip, as the startup button does.
    g.setFont(defaultFont);
    g.setClip(clip.x, clip.y, clip.width, clip.height);
    if (widget instanceof InputField) {        // input field
      InputField field = (InputField) widget;
      g.setColor(0x000000);
      g.drawRect(field.getBounds().x, field.getBounds().y, field.getBounds().width - 1, field.getBounds().height - 1);
      g.drawString(field.getText(), field.getBounds().x + 3, field.getBounds().y + 3, Graphics.TOP | Graphics.LEFT);
      Rect rect = field.getTextArea();
      // The caret is vertically centred on the field and drawn at the text area's x + 2, only
      // while isCursorVisible is true and the field is focused.
      int top = field.getBounds().centerY() - defaultFont.getHeight() / 2;
      if (field.isCursorVisible() && field.isFocused()) {
        g.drawLine(rect.getX() + 2, top, rect.getX() + 2, top + defaultFont.getHeight());
      }
    } else if (widget instanceof Label) {    // label
      // Label 202 is a menu title: centred bitmap text, with gfxImages[1] drawn so its bottom sits
      // half a caption below the centre.
      if (widget.getId() == 202) {
        bitmapFont.drawString(g, widget.getBounds().centerX() - bitmapFont.stringWidth(((Label) widget).getText()) / 2, widget.getBounds().centerY() - bitmapFont.height / 2, ((Label) widget).getText());
        g.drawImage(ResourceManager.gfxImages[1], widget.getBounds().centerX(), widget.getBounds().centerY() + ResourceManager.cellCaptionHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
      } else if (widget.getId() == 1802) {
        g.setColor(0x000000);
        g.drawString(((Label) widget).getText(), widget.getBounds().centerX(), widget.getBounds().centerY(), Graphics.BASELINE | Graphics.HCENTER);
        g.drawImage(ResourceManager.gfxImages[1], widget.getBounds().centerX(), widget.getBounds().centerY() + ResourceManager.cellCaptionHeight / 2, Graphics.BOTTOM | Graphics.HCENTER);
      } else if (widget.getId() == 302) {
        // Label 302 is the win dialog's time, drawn with the digit sprites.
        drawDigits(((Label) widget).getText(), widget.getBounds().x, widget.getBounds().y, g);
      } else {
        bitmapFont.drawString(g, widget.getBounds().centerX() - bitmapFont.stringWidth(((Label) widget).getText()) / 2, widget.getBounds().centerY() - bitmapFont.height / 2, ((Label) widget).getText());
      }
    } else if (widget instanceof Dialog) {   // dialog
      g.setColor(0xFFFAD2);
      g.fillRect(widget.getBounds().x, widget.getBounds().y, widget.getBounds().width, widget.getBounds().height);
    } else if (widget instanceof Menu) {     // menu draws nothing itself
    } else if (widget instanceof Toggle) {   // toggle
      Toggle toggle = (Toggle) widget;
      if (toggle.isFocused()) {
        // The focused toggle advances its parent menu's Integer phase on each paint. The two side
        // markers move inward by the phase's absolute value, 0 to 3 px, which makes them pulse. A
        // parent menu without an Integer value would fail this cast.
        int progress = ((Integer) toggle.getParent().getValue()).intValue();
        progress = nextArrowPhase(progress);
        toggle.getParent().setValue(new Integer(progress));
        progress = Math.abs(progress);
        ResourceManager.sprGfx[3].setFrame(0);
        ResourceManager.sprGfx[3].setPosition(toggle.getBounds().x + progress, toggle.getBounds().y + (ResourceManager.cellCaptionHeight - ResourceManager.gfxPageHeight) / 2);
        ResourceManager.sprGfx[3].paint(g);
        ResourceManager.sprGfx[3].setFrame(1);
        ResourceManager.sprGfx[3].setPosition(toggle.getBounds().x + toggle.getBounds().width - ResourceManager.gfxPageWidth - progress, toggle.getBounds().y + (ResourceManager.cellCaptionHeight - ResourceManager.gfxPageHeight) / 2);
        ResourceManager.sprGfx[3].paint(g);
      }
      // A toggle's value is its label string, drawn centred in the bitmap font.
      bitmapFont.drawString(g, toggle.getBounds().centerX() - bitmapFont.stringWidth((String) toggle.getValue()) / 2, toggle.getBounds().centerY() - bitmapFont.height / 2, (String) toggle.getValue());
    } else if (widget instanceof Button) {   // button
      switch (widget.getId()) {
        case 1:   // logo
          // Startup states -2 and -1 paint a full black screen whatever the clip. -2 draws the
          // prompt text, with strings 2 and 3 in the bottom corners; -1 draws loading string 46.
          // Other states draw the logo once it is loaded.
          if (((Integer) widget.getValue()).intValue() == -2) {
            g.setClip(0, 0, Screen.WIDTH, Screen.HEIGHT);
            g.setColor(0x000000);
            g.fillRect(0, 0, Screen.WIDTH, Screen.HEIGHT);
            g.setColor(0xFFFFFF);
            g.drawString(Sudoku.resources.getString(1), Screen.WIDTH / 2, Screen.HEIGHT / 2, Graphics.BASELINE | Graphics.HCENTER);
            g.drawString(Sudoku.resources.getString(2), 0, Screen.HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
            g.drawString(Sudoku.resources.getString(3), Screen.WIDTH, Screen.HEIGHT, Graphics.BOTTOM | Graphics.RIGHT);
            return;
          } else if (((Integer) widget.getValue()).intValue() == -1) {
            g.setClip(0, 0, Screen.WIDTH, Screen.HEIGHT);
            g.setColor(0x000000);
            g.fillRect(0, 0, Screen.WIDTH, Screen.HEIGHT);
            g.setColor(0xFFFFFF);
            g.drawString(Sudoku.resources.getString(46), Screen.WIDTH / 2, Screen.HEIGHT / 2, Graphics.BASELINE | Graphics.HCENTER);
            return;
          }
          if (ResourceManager.logoImage != null) {
            g.drawImage(ResourceManager.logoImage, Screen.WIDTH / 2, Screen.HEIGHT / 2, Graphics.VCENTER | Graphics.HCENTER);
          }
          break;
        case 212:                  // image button
          g.drawImage((Image) ((Button) widget).getContent(), widget.getBounds().x, widget.getBounds().y, Graphics.TOP | Graphics.LEFT);
          break;
        case 214:                  // scroll arrow up
          ResourceManager.sprGfx[14].setFrame(0);
          ResourceManager.sprGfx[14].setPosition(widget.getBounds().x, widget.getBounds().y);
          ResourceManager.sprGfx[14].paint(g);
          break;
        case 215:                  // scroll arrow down
          ResourceManager.sprGfx[14].setFrame(1);
          ResourceManager.sprGfx[14].setPosition(widget.getBounds().x, widget.getBounds().y);
          ResourceManager.sprGfx[14].paint(g);
          break;
        case 601:                  // left soft button
        case 602:                  // right soft button
          // Every dialog places these buttons at the same screen corners. Drawing only the focused
          // dialog's buttons keeps the labels of dialogs below from overlapping them.
          if (widget.getParent() == screen.getFocus()) {
            drawButton(g, (Button) widget);            // only for the dialog on top
          }
          break;
        case 702:
          // The board button repaints grid, cursor and clock; drawCursor also advances the pointer
          // animation.
          drawGrid(g);
          drawCursor(g, Sudoku.board);
          drawElapsedTime(g);
          break;
        case 703:
          g.drawImage(ResourceManager.pageImages[5], widget.getBounds().x, widget.getBounds().y, Graphics.TOP | Graphics.LEFT);
          break;
        case 704:
          // Frame 1 while digits are entered, frame 0 in clear mode.
          ResourceManager.sprPages[2].setFrame(inputMode == 0 ? 1 : 0);
          ResourceManager.sprPages[2].setPosition(widget.getBounds().x, widget.getBounds().y);
          ResourceManager.sprPages[2].paint(g);
          break;
        default:
          // Other buttons get the soft-button tab look, so they must carry an Integer value and
          // String content.
          drawButton(g, (Button) widget);
          break;
      }
    } else if (widget instanceof Form) {     // form
      // Forms, including startup form 0 and board form 701, are cleared to black across their
      // bounds before their widgets paint.
      g.setColor(0x000000);
      g.fillRect(widget.getBounds().x, widget.getBounds().y, widget.getBounds().width, widget.getBounds().height);
    }
  }

}
