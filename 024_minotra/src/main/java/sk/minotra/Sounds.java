/*
 * Integer identifiers for the menu and the game music tracks.
 */
package sk.minotra;

public class Sounds {
    
	public static int MUSIC_MENU = 0,
					  MUSIC_GAME = 1;
	
}
