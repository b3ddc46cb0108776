/*
 * Holds static game settings: a sound flag, the music file list, and two byte arrays that
 * GameScreen passes with that list to the sound manager's playlist loader.
 */
package sk.minotra;

public final class GameConfig
{

	// GLOBAL APPEREANCE ===================================================
  
	public static boolean soundEnabled = false;
  
	
	// MUSIC FILES/DATA ====================================================
  
	public static final String[] musicFiles =
	{
		"/Game.mid",	                        // 0
	};

	public static final byte initialBytes[] =
	{
		0, 0
	};
  
	public static final byte defaultBytes[] =
	{
		4, 4
	};
  
  
	public static void setSoundEnabled(boolean value)
	{
		soundEnabled = value;
	}
  
}
