/*
 * Parallel file, type and flag tables for the sound play list, indexed by the MUSIC_ constants;
 * every entry names the same MIDI file.
 */
package sk.minotra;

public class Sounds
{
	public static int MUSIC_MENU = 0;
	public static int MUSIC_GAME1 = 1;
	public static int MUSIC_GAME2 = 2;
	public static int MUSIC_RESULT = 3;

	public static final String[] GAME_MUSIC_FILES =
	{
		"/menu.mid",
		"/menu.mid",
		"/menu.mid",
		"/menu.mid"
	};

	public static final byte[] GAME_SOUND_TYPES =
	{
		0,
		0,
		0,
		0
	};

	public static final byte[] GAME_SOUND_FLAGS =
	{
		4,
		4,
		4,
		4
	};
}
