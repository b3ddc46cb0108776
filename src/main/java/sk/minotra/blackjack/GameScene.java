package sk.minotra.blackjack;

import javax.microedition.lcdui.Graphics;

/**
 * A scene on the GameScreen stack: every scene is updated and painted, the top one also gets the
 * keys and the pause and resume.
 */
public interface GameScene
{
    /**
     * Called once, before the scene joins the stack.
     */
    public void loadGame();

    public void onPause();

    public void onResume();

    /**
     * @param delta the milliseconds since the last update
     */
    public void update(long delta);

    public void paint(Graphics graphics);

    public void onKeyPressed(int keyCode);

    /**
     * Called when a key is released, and at once for a key pressed while a soft key is held.
     */
    public void onKeyRepeated(int keyCode);
}
