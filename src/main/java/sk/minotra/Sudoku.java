/*
 * Builds the shared static parts in startApp, loads settings, the saved game and the high scores
 * from their stores, then shows the screen's continue menu. Other code reaches these parts through
 * the static fields. exit and destroyApp stop the MIDI music and drop the current screen.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import sk.minotra.scores.HighScoreTable;
import sk.minotra.storage.Store;
import sk.minotra.text.ResourceBundle;
import sk.minotra.ui.Screen;

/**
 * The sudoku game's start: makes the parts SudokuScreen uses and shows its first screen.
 */
public final class Sudoku extends MIDlet {
    public static Sudoku instance;
    public static ResourceManager game;
    public static Board board;
    public static ResourceBundle resources;
    public static SoundManager sound;
    public static Store settingsStore;
    public static Store gameStore;
    public static HighScoreTable scores;
    public static Store scoreStore;

    protected void startApp() {
        // startApp runs again after a pause, so a second call keeps the state that already exists.
        if (instance != null) {
            return;
        }
        instance = this;
        game = new ResourceManager();
        board = new Board();
        resources = new ResourceBundle(this, "/sudoku.csr");
        sound = new SoundManager();
        SudokuScreen screen = new SudokuScreen();
        settingsStore = new Store("settings", new SettingsStore(this));
        settingsStore.load();
        gameStore = new Store("game", board);
        gameStore.load();
        scores = new HighScoreTable("sudoku", 0, 10);
        // The table is filled with defaults before its store is loaded.
        scores.fillDefaults("-", 1000, 100);
        scoreStore = new Store(scores.storageKey(), scores);
        scoreStore.load();
        // The display is set to the screen before its first menu is opened.
        Display.getDisplay(this).setCurrent(screen.getDisplayable());
        screen.showContinueMenu(false);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        SoundManager.stopMidi();
        Screen.current = null;
    }

    public static void exit() {
        // destroyApp is called here because notifyDestroyed does not call it.
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
