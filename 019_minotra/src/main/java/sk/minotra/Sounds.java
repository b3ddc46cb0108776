/*
 * Four sound ids index three parallel tables that hold each sound's MIDI resource path, type byte
 * and flag byte.
 */
package sk.minotra;

public class Sounds {
  public static int SOUND_MENU = 0;
  public static int SOUND_GAME = 1;
  public static int SOUND_WIN = 2;
  public static int SOUND_LOST = 3;
  public static final String[] GAME_SOUND_FILES = {
        "/menu.mid",
        "/game.mid",
        "/win.mid",
        "/lost.mid",
    };
    public static final byte[] GAME_SOUND_TYPES = {
        0,
        0,
        0,
        0,
        };
    public static final byte[] GAME_SOUND_FLAGS = {
        4,
        4,
        4,
        4,
        };

}
