/*
 * Copies money, last bet and the tutorial fields into a SaveData record and writes it to slot 0
 * through SaveStorage. save opens the slot, creates it if it does not exist yet, serializes the
 * record, saves and closes the slot, so each call is self-contained.
 */
package sk.minotra;

import sk.minotra.data.SaveData;

public final class GameSaver
{
    
    // SETTINGS ================================================================
    
	public static int money = 0;
	public static int lastBet = 0;
	public static int round = 0;
	public static int tutorialStep = 0;
	
	public static boolean soundOn;
	public static boolean vibrationOn;
	public static boolean musicOn;
	public static boolean tutorialAsked;
	public static boolean splitTutorialDone;
	public static boolean insuranceTutorialDone;
	
    public static void save()
    {
     	SaveData record;
     	(record = new SaveData()).lastBet = lastBet;
     	(record).money = money;
     	(record).tutorialStep = tutorialStep;
     	(record).tutorialAsked = tutorialAsked;
     	(record).splitTutorialDone = splitTutorialDone;
     	(record).insuranceTutorialDone = insuranceTutorialDone;
             	
        SaveStorage.openSlot();
        if (!SaveStorage.slots[0].isExist())
        {
            SaveStorage.slots[0].create();
        }

        SaveStorage.serializer.write(record);
        SaveStorage.slots[0].save();
        // closeSlot drops the connection, so the next save opens a fresh one.
        SaveStorage.closeSlot();
        
        return;
    }
    
}
