/*
 * Shows a scrollable page of version and instruction text in a framed panel, with one on-screen
 * button at the bottom right. enter builds the layout, text and arrow icons and must run before
 * update, render or the input handlers. Key releases and pointer drags change the scroll offset
 * value within 0..maxValue, and render uses it to shift the text and choose which arrows to draw.
 * In mode 3 the exit key hides the panel, and update hands over to owner.setState(3, null) once
 * the hide finishes.
 */
package sk.minotra;

import drm.FASTTrigger;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.render.SpriteRenderer;
import sk.minotra.text.TextBox;
import sk.minotra.util.Bounds;
import sk.minotra.util.ImageUtil;
import sk.minotra.util.KeyState;
import sk.minotra.screen.Screen;

public final class GameScreen implements Screen
{

  private GameCanvas owner;

  private Bounds[] buttons = new Bounds[1];

  private Bounds textArea = null;

  private Bounds panel = null;

  /**
   * 0 while the button is held, -1 otherwise; render draws sprite 1 for 0 and sprite 0 for any
   * other value.
   */
  private int touchState = -1;

  private TextBox textRenderer = null;

  private Image leftIcon = null;

  private Image rightIcon = null;

  private boolean exitPending = false;

  /**
   * Rendered text height minus visible height; negative when all text fits.
   */
  private int maxValue = 0;

  public boolean active = false;

  private int mode = -1;
  /**
   * Scroll offset in pixels, never below 0.
   */
  private int value = 0;

  private int lastY = 0, delta = 0;

  public GameScreen(GameCanvas owner)
  {
    this.owner = owner;

    active = false;
  }

  public void enter(int mode)
  {
    Resources.loadImages(new int[]{68});
    Resources.loadSprites(new int[]{0, 1, 5});

    GameCanvas.addOffset(-GameCanvas.offset);
    GameCanvas.scrollEnabled = false;

    GameCanvas.resetKeys();

    // The icons and imageHeights[68] are read before unloadImage(68) below, so that order must
    // hold.
    leftIcon = ImageUtil.convert(ImageUtil.transform(Resources.images[68], 8),
                    0);
    rightIcon = ImageUtil.convert(ImageUtil.transform(Resources.images[68], 4),
                     0);

    // Room is left for three margins and the button row, e.g. screen height 320, margin 10 and a
    // 40-pixel button sprite give 320 - 30 - 40 = 250.
    int textHeight = GameCanvas.screenHeight - (3 * GameCanvas.margin) - Resources.spriteHeights[0];
    panel = new Bounds(GameCanvas.margin, GameCanvas.margin,
                       GameCanvas.screenWidth - (GameCanvas.margin << 1), textHeight);
    panel.setOrigin(panel.x, panel.y);

    // Room is left for an icon row and padding above and below the text, e.g. 250 - 16 - 32 = 202
    // with padding 4 and a 16-pixel icon.
    textArea = new Bounds(panel.x + GameCanvas.padding,
                          panel.y + (GameCanvas.padding << 1) + Resources.imageHeights[68],
                          panel.width - (GameCanvas.padding << 1),
                          textHeight - (4 * GameCanvas.padding) - (2 * Resources.imageHeights[68]));
    textArea.setOrigin(textArea.x, textArea.y);

    buttons[0] = new Bounds(GameCanvas.screenWidth - GameCanvas.margin - Resources.spriteWidths[0],
                            GameCanvas.screenHeight - GameCanvas.margin - Resources.spriteHeights[0],
                            Resources.spriteWidths[0], Resources.spriteHeights[0]);
    buttons[0].setOrigin(buttons[0].x, buttons[0].y);

    Resources.unloadImage(68);
    textRenderer = new TextBox(owner.font);

    // Mode 4 ends the text with INSTR_PAUSE, any other mode with INSTR_MENU.
    String touchScreen = "INSTR_TOUCH", menuKey;
    if (mode == 4)
    {
      menuKey = "INSTR_PAUSE";
    }
    else
    {
      menuKey = "INSTR_MENU";
    }

    String versionKey = "MIDlet-Version";
    FASTTrigger.triggerCheck(versionKey);
    textRenderer.setText("ZOMBIE CHASE 3, v" +
                    App.midlet.getAppProperty(versionKey)
                    + "\nEXAMPLE STUDIO"
                    + "\n\n" + Resources.texts[0].get("INSTR_TEXT")
                    + "\n\n" + Resources.texts[0].get(touchScreen)
                    + "\n\n" + Resources.texts[0].get(menuKey), textArea.width);

    this.mode = mode;

    // Only mode 3 starts the show transitions.
    if (mode == 3)
    {
      panel.show();
      textArea.show();
      buttons[0].show();
    }

    // e.g. 500 pixels of text in a 202-pixel area allows scrolling up to 298.
    maxValue = textRenderer.getTextHeight() - textArea.height;
    active = true;
  }

  public void releaseResources()
  {
    if (mode == 3)
    {
      leftIcon = null;
      rightIcon = null;
      Resources.unloadSprites(new int[]{0, 1, 5});
    }
  }

  public void update(long timeDelta)
  {
    try
    {
      for (int i = 0; i < buttons.length; i++)
      {
        if (buttons[i] != null)
        {
          buttons[i].update();
        }
      }
      panel.update();
      textArea.update();
      // Waits for the hide started in handleKeyUp; the flag is cleared so the state change happens
      // once.
      if (exitPending)
      {
        if (panel.isFinished())
        {
          owner.setState(3, null);
          exitPending = false;
        }
      }

      if (mode == 3)
      {
        GameCanvas.currentScreen.clearTouch();
      }
    }
    catch (Exception ex)
    {
      // errors during the update are ignored
    }
  }

  public void setTouchDown()
  {
    touchState = 0;
  }

  public void clearTouch()
  {
    touchState = -1;
  }

  public void handleKeyDown(int key)
  {
    if (!active)
      return;

    if (KeyState.isAction(2, key)
                    || KeyState.isAction(1, key))
    {
      // scroll keys are handled on key release
    }
    else if (KeyState.isExitKey(key))
    {
      // The exit key only shows the button as held; its action runs on release.
      touchState = 0;
    }
  }

  public void handleKeyUp(int key)
  {
    if (!active)
      return;

    if (KeyState.isExitKey(key))
    {
      if (mode == 3)
      {
        panel.hide();
        textArea.hide();
        buttons[0].hide();
        exitPending = true;
      }
    }
    else if (KeyState.isAction(1, key))
    {
      value -= owner.font.lineHeight();
      if (value < 0)
      {
        value = 0;
      }
    }
    else if (KeyState.isAction(2, key))
    {
      // Capped at maxValue, e.g. 290 + 14 becomes 298; when all text fits the offset is forced
      // back to 0.
      value += owner.font.lineHeight();
      if (maxValue > 0 && value > maxValue)
      {
        value = maxValue;
      }
      if (textRenderer.getTextHeight() <= textArea.height)
      {
        value = 0;
      }
    }

    touchState = -1;
  }

  public void render(Graphics g)
  {

    if (touchState == 0)
    {
      Resources.sprites[1].setFrame(6);
      Resources.sprites[1].setPosition(buttons[0].x, buttons[0].y);
      Resources.sprites[1].paint(g);
    }
    else
    {
      Resources.sprites[0].setFrame(6);
      Resources.sprites[0].setPosition(buttons[0].x, buttons[0].y);
      Resources.sprites[0].paint(g);
    }

    SpriteRenderer.drawFrame(g, Resources.sprites[5], panel);
    textRenderer.draw(g, textArea, value, Graphics.TOP | Graphics.LEFT);

    // Top arrow once scrolled, bottom arrow while text remains below.
    if (value != 0)
    {
      g.drawImage(leftIcon,
                  panel.centerX() - (leftIcon.getHeight() / 2),
                  panel.y + GameCanvas.padding,
                  0);
    }

    if (value < maxValue)
    {
      g.drawImage(rightIcon,
                  panel.centerX() - (rightIcon.getHeight() / 2),
                  textArea.bottom() + GameCanvas.padding,
                  0);
    }
  }

  public void handlePointerPressed(int x, int y)
  {
    if (!active)
      return;
    GameCanvas.pointerPressed = true;

    // A hit on the button is forwarded to the owner as key -7, released again in
    // handlePointerReleased.
    if (buttons[0].contains(x, y))
    {
      touchState = 0;
      owner.keyPressed(-7);
    }

    lastY = y;
  }

  public void handlePointerDragged(int x, int y)
  {
    if (!active)
      return;
    
    // Dragging up scrolls down: lastY 200 and y 180 add 20 to value.
    delta = lastY - y;
    value += delta;
    lastY = y;

    if (value < 0)
    {
      value = 0;
    }
    if (value > maxValue)
    {
      // When all text fits, maxValue is negative and the offset settles at 0.
      value = Math.max(maxValue, 0);
    }
  }

  public void handlePointerReleased(int x, int y)
  {
    if (!active)
      return;
    GameCanvas.pointerReleased = true;

    if (KeyState.isPressed(-7))
    {
      owner.keyReleased(-7);
    }
  }
}
