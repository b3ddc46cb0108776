/*
 * Holds the game's persistent objects as static singletons and, on request, pairs each one with an
 * RMSConnect under a fixed name. The eight index constants below select the pair. Callers create a
 * connection for an index before using rmsConnects at that index, and free it to drop the
 * reference.
 */
package sk.minotra;

import sk.minotra.rms.RMSConnect;
import sk.minotra.saves.SavedGame;
import sk.minotra.saves.SavedTutorial;
import sk.minotra.saves.Scores;

public class RMSObjects
{
	/**
	 * These indices key both rmsConnects and the switch below; TOTAL_RMSS must stay one past the
	 * highest.
	 */
	public static final int RMS_SETTINGS = 0;
	public static final int RMS_SAVED_EASY = 1;
	public static final int RMS_SAVED_MEDIUM = 2;
	public static final int RMS_SAVED_HARD = 3;
	public static final int RMS_SAVED_TUTORIAL = 4;
	public static final int RMS_SCORES_EASY = 5;
	public static final int RMS_SCORES_MEDIUM = 6;
	public static final int RMS_SCORES_HARD = 7;

	public static final int TOTAL_RMSS = 8;

	/**
	 * Slots stay null until createRMSConnect fills them, and return to null in freeRMSConnect.
	 */
	public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];

	/**
	 * Each handler lives for the whole run and is handed to every new RMSConnect for its index, so
	 * data loaded into it survives freeing the connection.
	 */
	public static Settings settings = new Settings();
	public static SavedGame savedEasy = new SavedGame();
	public static SavedGame savedMedium = new SavedGame();
	public static SavedGame savedHard = new SavedGame();
	public static SavedTutorial savedTutorial = new SavedTutorial();
	public static Scores scoresEasy = new Scores();
	public static Scores scoresMedium = new Scores();
	public static Scores scoresHard = new Scores();

	public static void createRMSConnect(int rmsIdx)
	{
		// A repeat call keeps the existing connection; an index outside 0..7 throws
		// ArrayIndexOutOfBoundsException here.
		if (rmsConnects[rmsIdx] != null) return;

		switch (rmsIdx)
		{
			case RMS_SETTINGS:
				rmsConnects[rmsIdx] = new RMSConnect("settingsMM2.conf", settings);
				break;
			case RMS_SAVED_EASY:
				rmsConnects[rmsIdx] = new RMSConnect("savedEasyMM2.conf", savedEasy);
				break;
			case RMS_SAVED_MEDIUM:
				rmsConnects[rmsIdx] = new RMSConnect("savedMediumMM2.conf", savedMedium);
				break;
			case RMS_SAVED_HARD:
				rmsConnects[rmsIdx] = new RMSConnect("savedHardMM2.conf", savedHard);
				break;
			case RMS_SAVED_TUTORIAL:
				rmsConnects[rmsIdx] = new RMSConnect("savedTutorialMM2.conf", savedTutorial);
				break;
			case RMS_SCORES_EASY:
				rmsConnects[rmsIdx] = new RMSConnect("scoresEasyMM2.conf", scoresEasy);
				break;
			case RMS_SCORES_MEDIUM:
				rmsConnects[rmsIdx] = new RMSConnect("scoresMediumMM2.conf", scoresMedium);
				break;
			case RMS_SCORES_HARD:
				rmsConnects[rmsIdx] = new RMSConnect("scoresHardMM2.conf", scoresHard);
				break;
		}
	}

	public static void freeRMSConnect(int rmsIdx)
	{
		// Freeing only drops the connection reference; the handler object keeps its fields.
		rmsConnects[rmsIdx] = null;

		System.gc();
	}
}
