/*
 * Holds one score entry in public mutable fields; the constructor sets every number to zero and
 * the user name to an empty string.
 */
package sk.minotra.powV2;

public class PowV2ScoreItem {
	public int powGameId;
	public String userName;
	public int scoreValue;
	public int scorePos;
	public int facebookId;
	public int googleId;
	public int highScore;		
	
	public PowV2ScoreItem() {
		powGameId=0;
		userName="";
		scoreValue=0;
		scorePos=0;
		facebookId=0;
		googleId=0;
		highScore=0;
	}	
}
