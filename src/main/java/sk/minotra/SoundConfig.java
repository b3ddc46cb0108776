/*
 * Holds shared static sound settings: three integer state values, four copies of one resource
 * path, and two four-byte arrays.
 */
package sk.minotra;

public final class SoundConfig {
  public static int stateOne = 1;
  public static int stateTwo = 2;
  public static int stateThree = 3;

  /**
   * The final keyword fixes only the array reference, so callers can still overwrite its elements.
   */
  public static final String[] menuSoundPaths = {
    "/menu.mid", "/menu.mid",
    "/menu.mid", "/menu.mid"
  };

  public static final byte[] zeroBytes = {
    (byte)0, (byte)0, (byte)0, (byte)0
  };

  public static final byte[] fourBytes = {
    (byte)4, (byte)4, (byte)4, (byte)4
  };
}
