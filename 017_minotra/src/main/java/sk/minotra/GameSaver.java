package sk.minotra;

import sk.minotra.save.SaveRecord;

public final class GameSaver
{
    
    // SETTINGS ================================================================
    
	public static int money = 0;
	public static int bet   = 0;
	public static int round = 0;
	
	public static boolean soundOn;
	public static boolean vibrationOn;
	public static boolean musicOn;
	
    /**
     * Copies the static settings into one record and writes it to slot 0; the slot is dropped
     * after every save, so each call reopens it.
     */
    public static void saveState()
    {
     	SaveRecord record;
     	(record = new SaveRecord()).bet = bet;
     	(record).money = money;
     	(record).round = round;     	
     	(record).soundOn = soundOn;
     	(record).musicOn = musicOn;      	
     	(record).vibrationOn = vibrationOn;
             	
        // Must come first, because openSlot is what assigns slots[0] and the exists check needs
        // it.
        SaveStorage.openSlot();
        // The store is created only when absent, so repeated saves reuse it.
        if (!SaveStorage.slots[0].exists())
        {
            SaveStorage.slots[0].create();
        }

        SaveStorage.serializer.write(record);
        SaveStorage.slots[0].save();
        SaveStorage.closeSlot();
        
        return;
    }
    
}
