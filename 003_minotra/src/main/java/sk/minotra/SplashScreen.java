/*
 * Shows a two-state startup screen. In the first state it displays a prompt and soft key labels
 * and waits for the player to pick sound on or off. In the second it shows image 36 for
 * LOGO_DURATION, or until an action key, then swaps GameCanvas.screen for a new Level. State
 * changes happen only in advanceState, which key, pointer and update handlers call. Pointer input
 * is turned into the same handleKey calls as real keys.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SplashScreen implements GameScreen {
    // Constants
    private static final int LOGO_START = 0;
    /**
     * The value is counted down by the delta passed to update, so it is in the same units as that
     * delta.
     */
    private static final int LOGO_DURATION = 2000;
    // Member variables
    private int state;
    private long timer;
    private GameCanvas canvas;
    private String leftLabel;
    private String rightLabel;

    // Constructor

    public SplashScreen(GameCanvas canvas) {
        this.canvas = canvas;
    }

    // Methods

    public final void start() {
        // Resources are initialised only once, so re-entering this screen does not load them
        // again.
        if (Resources.initialized == false) {
            Resources.init(0);
        }
        state = LOGO_START;

        // load the texts for the soft key labels
        Resources.loadTexts(0);
        // The soft key labels are read once here, while the centre prompt (text 3) is looked up
        // again on every paint.
        leftLabel = Resources.texts[0].getText(5);
        rightLabel = Resources.texts[0].getText(6);
    }

    public final void stop() {
    }

    public final void update(long delta) {
        switch (state) {
            // Only the logo state counts time. The first state waits for a key instead. For
            // example, with a timer of 2000 and a delta of 50, advanceState runs on the 41st
            // update, once the timer has reached 0.
            case LOGO_START + 1:
                if (timer > 0) {
                    timer -= delta;
                    // The return skips the repaint while the logo is still counting down.
                    return;
                }
                advanceState();
                break;
        }
        ((Canvas) canvas).repaint();
    }

    private void advanceState() {
        switch (state) {
            case LOGO_START:
                // The image is loaded before the state change, and serviceRepaints forces the logo
                // to be drawn at once instead of at the next update.
                Resources.loadImage(36);
                timer = LOGO_DURATION;
                state = LOGO_START + 1;
                ((Canvas) canvas).repaint();
                ((Canvas) canvas).serviceRepaints();
                break;

            case LOGO_START + 1:
                Resources.freeImage(36);
                // The loading flag is raised only while the new Level is started, so the canvas
                // can tell that a level is loading during that time.
                canvas.loading = true;
                GameCanvas.screen = new Level(canvas);
                InputHandler.reset();
                GameCanvas.screen.start();
                canvas.loading = false;
                ((Canvas) canvas).repaint();
                ((Canvas) canvas).serviceRepaints();
                // This is set after start() returns, so it overrides any value that start() leaves
                // in Level.state.
                Level.state = 10;
                break;
        }
    }

    public final void paint(Graphics g) {
        switch (state) {
            case LOGO_START:
                g.setColor(0x000000);
                g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
                g.setColor(0xFFFFFF);
                g.setFont(Font.getDefaultFont());
                // The x coordinate is width/2, and the TOP anchor puts the top of the text at half
                // the screen height.
                g.drawString(Resources.texts[0].getText(3), GameCanvas.width >> 1, GameCanvas.height >> 1, Graphics.HCENTER
                        | Graphics.TOP);
                g.drawString(leftLabel, 0, GameCanvas.height, Graphics.BOTTOM | Graphics.LEFT);
                g.drawString(rightLabel, GameCanvas.width, GameCanvas.height, Graphics.BOTTOM | Graphics.RIGHT);
                break;
            case LOGO_START + 1:
                // Anchored at bottom centre, so the image sits on the bottom edge whatever its
                // height.
                g.drawImage(Resources.images[36], GameCanvas.width >> 1, GameCanvas.height,
                        Graphics.HCENTER | Graphics.BOTTOM);
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        // do nothing
    }

    public final void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    private void handleKey(int keyCode) {
        switch (state) {
            case LOGO_START:
                // left soft key turns sound on, right soft key turns it off
                if (InputHandler.isLeftSoftKey(keyCode)) {
                    GameCanvas.sound.setSoundEnabled(true);
                    GameCanvas.sound.setMusicEnabled(true);
                    advanceState();
                } else if (InputHandler.isRightSoftKey(keyCode)) {
                    GameCanvas.sound.setSoundEnabled(false);
                    GameCanvas.sound.setMusicEnabled(false);
                    advanceState();
                }
                break;
            case LOGO_START + 1:
                // Lets the player skip the rest of the logo timer.
                if (InputHandler.isActionKey(5, keyCode)) {
                    advanceState();
                }
                break;
        }
    }

    public final void pointerPressed(int x, int y) {
        switch (state) {
            case LOGO_START:
                // soft key area
                if (y > GameCanvas.height - (Font.getDefaultFont().getHeight() << 1)) {
                    if (x < (GameCanvas.width / 4)) {
                        // left
                        handleKey(-202);
                    } else if (x > (GameCanvas.width / 4) * 3) {
                        // right
                        handleKey(-203);
                    }
                }
                break;
            case LOGO_START + 1:
                // A tap in the logo state only marks key 53 as pressed. The action happens on
                // release in pointerReleased.
                InputHandler.pressKey(53);
                break;
        }
    }

    public final void pointerReleased() {
        switch (state) {
            case LOGO_START:
                break;
            case LOGO_START + 1:
                if (InputHandler.isKeyPressed()) {
                    // This replays the tap as key 53 through handleKey, then releases it so a
                    // later release does nothing.
                    handleKey(53);
                    InputHandler.releaseKey(53);
                }
                break;
        }
    }
}
