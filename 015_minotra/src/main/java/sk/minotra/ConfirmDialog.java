/*
 * Shows an exit confirmation: show loads the background, two icon images and the text bundle,
 * reads message 27, and lays out a bar near the bottom with a square button on each end and a
 * message area in the middle of the canvas. paint draws all of it from that state, so show must
 * run first. The confirm key exits the application and the back key switches the canvas to screen
 * 3. hide frees the images and texts that show loaded.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.ui.KeyUtil;
import sk.minotra.ui.Rect;
import sk.minotra.graphics.ButtonRenderer;
import sk.minotra.screen.Screen;

public final class ConfirmDialog implements Screen
{
  private MainCanvas canvas = null;
  private Rect[] buttons = new Rect[3];
  private Rect dialogRect = null;
  /**
   * Index of the highlighted button, -1 for none; show resets it and nothing here changes it, so
   * paint draws every button with sprite 12.
   */
  private int selected = -1;

  private char[] messageChars;

  public ConfirmDialog(MainCanvas canvas)
  {
    this.canvas = canvas;
  }

  public final void show()
  {
    int[] loadIds = { 13, 12, 40 };
    GameResources.loadImages(loadIds);
    GameResources.loadTexts(0);

    this.messageChars = GameResources.texts[0].getText(27).toCharArray();

    // The bar is panelWidth wide and gap tall and is centered horizontally because the shift binds
    // after the subtraction: screenWidth 240 and panelWidth 160 give x 40. Its bottom sits
    // leftOffset above the screen bottom.
    this.dialogRect = new Rect(MainCanvas.screenWidth - MainCanvas.panelWidth >> 1, MainCanvas.screenHeight - (MainCanvas.gap + MainCanvas.leftOffset), MainCanvas.panelWidth, MainCanvas.gap);

    // Each end button is a gap-sized square whose center lies margin outside the bar edge,
    // buttons[1] on the left and buttons[0] on the right, both centered on the bar vertically.
    this.buttons[1] = new Rect(this.dialogRect.x - MainCanvas.margin - (MainCanvas.gap >> 1), this.dialogRect.getCenterY() - (MainCanvas.gap >> 1), MainCanvas.gap, MainCanvas.gap);
    this.buttons[0] = new Rect(this.dialogRect.getRight() + MainCanvas.margin - (MainCanvas.gap >> 1), this.dialogRect.getCenterY() - (MainCanvas.gap >> 1), MainCanvas.gap, MainCanvas.gap);

    // The message area is the middle half of the canvas, moved down and shortened by one button
    // height: a 240 by 320 canvas with 40 px buttons gives x 60, y 120, 120 by 120.
    this.buttons[2] = new Rect(this.canvas.getWidth() / 2 - this.canvas.getWidth() / 4, this.canvas.getHeight() / 2 - this.canvas.getHeight() / 4 + this.buttons[0].height, this.canvas.getWidth() / 2, this.canvas.getHeight() / 2 - this.buttons[0].height);
    this.selected = -1;
  }

  public final void hide()
  {
    int[] unloadIds = { 13, 12, 40 };
    GameResources.unloadImages(unloadIds);
    GameResources.unloadTexts();
  }

  public final void update(long ms) {
  }

  public final void paint(Graphics g) {
    g.drawImage(GameResources.images[40], 0, 0, 20);

    for (int i = 0; i < this.buttons.length; i++)
      if (this.selected == i) {
        ButtonRenderer.drawButton(g, GameResources.sprites[14], this.buttons[i]);
      }
      else {
        ButtonRenderer.drawButton(g, GameResources.sprites[12], this.buttons[i]);
      }

    // An icon is centered by offsetting it by half the size difference, so a 24 px icon in a 40 px
    // button starts 8 px in; anchor 0 counts as top left in MIDP.
    g.drawImage(GameResources.images[12], this.buttons[0].x + (this.buttons[0].width / 2 - GameResources.images[12].getWidth() / 2), this.buttons[0].y + (this.buttons[0].height / 2 - GameResources.images[12].getHeight() / 2), 0);

    g.drawImage(GameResources.images[13], this.buttons[1].x + (this.buttons[1].width / 2 - GameResources.images[13].getWidth() / 2), this.buttons[1].y + (this.buttons[1].height / 2 - GameResources.images[13].getHeight() / 2), 0);

    this.canvas.menuSprite.drawChars(g, this.messageChars, this.buttons[2].x + this.buttons[2].width / 2, this.buttons[2].y + this.buttons[2].height / 2, 3);
  }

  public final void onKeyReleased(int keyCode)
  {
  }

  public final void onKeyPressed(int keyCode)
  {
    if (KeyUtil.isConfirmKey(keyCode)) {
        AppController.exit();
    }
    else if (KeyUtil.isBackKey(keyCode)) {
      this.canvas.setScreen(3, null);
    }
  }
}
