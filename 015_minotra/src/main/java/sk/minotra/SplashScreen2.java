/*
 * Shows image 0 full screen for about three seconds, counting down with the elapsed time passed to
 * update, then unloads the image and switches to screen 3. A key press of 5 or 53 skips the wait
 * the same way.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;

import sk.minotra.d.Screen;

public final class SplashScreen2 implements Screen {
    private MainCanvas game;
    private long remainingMillis = 3000;

    public SplashScreen2(MainCanvas game) {
        this.game = game;
    }

    public void setup() {
        GameResources.loadImage(0);
    }

    public void release() {
    }

    /**
     * With dt 1000, remaining goes 3000, 2000, 1000, 0, and the fourth call switches screens.
     */
    public void update(long dt) {
        if (this.remainingMillis > 0) {
            this.remainingMillis -= dt;
            return;
        }
        GameResources.unloadImage(0);
        this.game.setScreen(3, null);
        // Forces the new screen to paint right away instead of waiting for the next frame.
        this.game.repaint();
        this.game.serviceRepaints();
    }

    public void render(Graphics g) {
        g.drawImage(GameResources.images[0], 0, 0, 20);
        MainCanvas.log(new StringBuffer().append("ScreenSplash paint() - OUT ").append(MainCanvas.timer.getTime()).toString());
    }

    public void onReturn(int code) {
    }

    public void handleKey(int keyCode) {
        // 53 is the MIDP key code for the 5 key.
        if (keyCode == 5) {
            GameResources.unloadImage(0);
            this.game.setScreen(3, null);
        } else if (keyCode == 53) {
            GameResources.unloadImage(0);
            this.game.setScreen(3, null);
        }
    }
}
