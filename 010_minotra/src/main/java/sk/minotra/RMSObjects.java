/*
 * Holds one static table of three record-store connections, each index bound to a fixed store name
 * and one shared data object for settings, scores or the saved game. createRMSConnect() builds a
 * slot's connection only when that slot is empty. freeRMSConnect() clears the slot, so a later
 * create builds a new connection.
 */
package sk.minotra;

import sk.minotra.rms.RMSConnect;

// ulozisko potrebnych rms pre aplikaciu
public class RMSObjects {

	public static final int RMS_SETTINGS = 0;
	public static final int RMS_SCORES = 1;
	public static final int RMS_SAVED_GAME = 2;
	public static final int TOTAL_RMSS = 3;
	public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];

	public static Settings settings = new Settings();
	public static Scores scores = new Scores();
	public static SavedGame savedGame = new SavedGame();

	public static void createRMSConnect(int rmsIdx) {
		if(rmsConnects[rmsIdx] != null) {
			return;
		}

		switch(rmsIdx) {
			// settings
		case RMS_SETTINGS:
			// A recreated connection gets the same static data object again.
			rmsConnects[rmsIdx] = new RMSConnect("settingsPoker2.conf", settings);
			break;
			// scores
		case RMS_SCORES:
			rmsConnects[rmsIdx] = new RMSConnect("scoresPoker2.conf", scores);
			break;
			// SAVED_GAME
		case RMS_SAVED_GAME:
			rmsConnects[rmsIdx] = new RMSConnect("savedGamePoker2.conf", savedGame);
			break;
		}
	}

	public static void freeRMSConnect(int rmsIdx) {
		rmsConnects[rmsIdx] = null;
		System.gc();
	}
}
