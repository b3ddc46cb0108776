/*
 * Fixed 26-tile layout kept as parallel arrays, where slot k of tiles, layers, posX and posY all
 * describe the same tile.
 */
package sk.minotra;

public class LevelTutorial {
	public static final int		TILES_COUNT		= 26;
	
	
	public static final byte	tiles[] = {
		17,17,2,2,28,28,34,35,36,37,38,39,40,41,0,0,6,6,7,7,18,18,16,16,19,19
	};
	
	public static byte	layers[] = {
		0,0,0,0,0,0,1,1,1,1,2,2,2,2,3,3,3,3,3,3,4,4,4,4,4,4
	};
	
	public static byte	posX[] = {
		9,11,9,7,11,7,9,10,8,9,8,10,8,10,9,9,11,11,7,7,8,10,6,6,12,12
	};
	
	public static byte	posY[] = {
		9,9,11,11,11,9,8,10,10,12,9,9,11,11,9,11,9,11,9,11,10,10,9,11,9,11
	};
}
