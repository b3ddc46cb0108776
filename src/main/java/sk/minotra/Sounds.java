/*
 * Lists four MIDI tracks. Each SOUND_* value is a position used across the file, type and flag
 * arrays.
 */
package sk.minotra;

public class Sounds {
    public static int SOUND_MENU = 0;
    public static int SOUND_GAME = 1;
    public static int SOUND_OVER = 2;
    public static int SOUND_WIN = 3;
    

    /**
     * These three arrays must keep the same length and order.
     */
    public static final String[] GAME_SOUND_FILES = {
        "/menu.mid",
        "/game.mid",
        "/over.mid",
        "/win.mid",
    };
    public static final byte[] GAME_SOUND_TYPES = {
        0,0,0,0
    };
    public static final byte[] GAME_SOUND_FLAGS = {
        (byte) 4,(byte) 4,(byte) 4,(byte) 4
    };


}
