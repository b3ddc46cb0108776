/*
 * Saves and restores a fixed set of static GameState fields in a named MIDP record store, as one
 * record built with DataOutputStream and read back with DataInputStream in the same field order.
 * saveGame2 deletes the store, creates it again and adds a single record. loadGame2 reads the
 * first enumerated record back into GameState. canLoadGame2 reports whether the store exists and
 * holds any record. All three methods share the static recordStore field, and only the "B" branch
 * writes or reads field data.
 */
package sk.minotra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SaveGameStore {
   
    /**
     * Shared by all three methods. saveGame2 and loadGame2 leave it pointing at a closed store,
     * while canLoadGame2 sets it back to null.
     */
    private static RecordStore recordStore = null;
    public final void saveGame2(String nameRMS) {
        
		System.out.println("saveGame() - in");
                
		// The store is deleted first so that it holds just the record added below. Each call adds
		// a record, and loadGame2 reads only the first one the enumeration returns, so old records
		// would otherwise pile up and an outdated one could be loaded.
		deleteSavedGame2(nameRMS);
                
        try
		{
			// The true argument creates the store when it does not exist, which is always the case
			// after the delete above unless that delete failed.
			recordStore = RecordStore.openRecordStore(nameRMS, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream daos = new DataOutputStream(baos);
                        
                        // Only the "B" branch serialises anything. The write order here must match
                        // the read order in loadGame2 exactly, because the record has no field
                        // tags.
                        if(nameRMS =="B"){
                            System.out.println("saveGame(data) - in");				
				try
				{
                                    
						// Layout: set1 is 7 ints, a long and 3 booleans (39 bytes), set2 is 6
						// ints, a long and 3 booleans (35), set3 is 4 ints, a long and 3 booleans
						// (27), and the extras are 4 ints and 2 booleans (18), giving 119 bytes in
						// all.
						daos.writeInt(GameState.set1Value1);										
                                                daos.writeInt(GameState.set1Value2);								
						daos.writeInt(GameState.set1Value3);
						daos.writeInt(GameState.set1Value4);				
                                                daos.writeInt(GameState.set1Value5);	
                                                daos.writeInt(GameState.set1Value6);	
                                                
                                                daos.writeInt(GameState.set1Value7);	
                                                daos.writeLong(GameState.set1Long);							                                                
                                                daos.writeBoolean(GameState.set1Flag1);
                                                daos.writeBoolean(GameState.set1Flag2);
                                                daos.writeBoolean(GameState.set1Flag3);
                                                daos.writeInt(GameState.set2Value1);	
                                                
                                                daos.writeInt(GameState.set2Value2);	
                                                daos.writeInt(GameState.set2Value3);
                                                daos.writeInt(GameState.set2Value4);
                                                daos.writeInt(GameState.set2Value5);	
                                                daos.writeInt(GameState.set2Value6);	
                                                daos.writeLong(GameState.set2Long);		
                                                daos.writeBoolean(GameState.set2Flag1);
                                                daos.writeBoolean(GameState.set2Flag2);
                                                daos.writeBoolean(GameState.set2Flag3);
                                                
                                                daos.writeInt(GameState.set3Value1);	
                                                daos.writeInt(GameState.set3Value2);
                                                daos.writeInt(GameState.set3Value3);
                                                daos.writeInt(GameState.set3Value4);	
                                                daos.writeLong(GameState.set3Long);		
                                                daos.writeBoolean(GameState.set3Flag1);
                                                daos.writeBoolean(GameState.set3Flag2);
                                                daos.writeBoolean(GameState.set3Flag3);
                                                daos.writeInt(GameState.extraValue1);	
                                                daos.writeInt(GameState.extraValue2);
                                                daos.writeInt(GameState.extraValue3);
                                                daos.writeInt(GameState.extraValue4);
                                                daos.writeBoolean(GameState.extraFlag1);
                                                daos.writeBoolean(GameState.extraFlag2);

				}
				catch (Exception ex)
				{
						// A failure here is only printed, and execution continues, so whatever
						// bytes were written so far are still stored as the record below.
						System.out.println("Error saveGame: " + ex);
				}
				System.out.println("saveGame(data) - out");
                        }else{
                             // The "A" branch writes no data, so for "A" the record added below
                             // has zero length.
                             if(nameRMS =="A"){
				System.out.println("saveGame(data) - in");
			
				System.out.println("saveGame(data) - out");
                             }
                        }
                        
                	
			byte[] data = baos.toByteArray();
			// addRecord appends rather than replaces, which is why the store is deleted at the
			// start of the method.
			recordStore.addRecord(data, 0, data.length);
			// The finally block closes the store again. In MIDP a second close on an already
			// closed store throws, and the empty catch there swallows that.
			recordStore.closeRecordStore();
		}
		catch (Exception e) 
		{
			System.out.println(e.toString());
			// An open store cannot be deleted, so it is closed first.
			if (recordStore != null)
				try
				{
					recordStore.closeRecordStore();
				}
				catch (Exception ce)
				{ }
			// If opening or adding failed, the store is removed so that canLoadGame2 does not
			// report a store whose contents are in doubt.
			deleteSavedGame2(nameRMS);	

		}
		finally
		{
			if (recordStore != null)
				try
				{
					recordStore.closeRecordStore();
				}
				catch (Exception e)
				{ }
		}
		System.out.println("saveGame() - out");
    }

    /**
     * RecordStore.deleteRecordStore throws when the store is missing or still open. Both cases are
     * caught and only printed, so calling this for a store that does not exist just logs a line.
     */
    private static void deleteSavedGame2(String nameRMS)
	{
		System.out.println("deleteSavedGame(boolean) - in");
		try
		{
			
				RecordStore.deleteRecordStore(nameRMS);			

		}
		catch (Exception e)
		{
			System.out.println(e.toString());	
		}
		System.out.println("deleteSavedGame(boolean) - out");
	}
  /**
   * Fills GameState from the store written by saveGame2. If the store is missing, empty or short,
   * the exception is printed and any fields not yet read keep their old values.
   */
  public final void loadGame2(String nameRMS)
	{
		System.out.println("loadGame() - in");
		try
		{
			// The false argument makes a missing store throw instead of being created, so loading
			// never creates an empty store.
			recordStore = RecordStore.openRecordStore(nameRMS, false);
			// This takes the id of the first record in the enumeration. With a null comparator the
			// order is not defined, which is only safe because saveGame2 leaves exactly one
			// record. On an empty store this call throws, and the outer catch handles it.
			int nextRecordId = recordStore.enumerateRecords(null, null, false).nextRecordId();
			byte[] data = recordStore.getRecord(nextRecordId);
			DataInputStream dais = new DataInputStream(new ByteArrayInputStream(data));
                        
                        if(nameRMS =="B"){
                            System.out.println("loadGame(data) - in");
				try
				{
                                        
					        // The reads follow the same order as the writes in saveGame2. If the
					        // record is shorter, for example the empty record written for "A", an
					        // EOFException stops reading partway through, and fields assigned
					        // before that point stay changed.
					        GameState.set1Value1     = dais.readInt();

										GameState.set1Value2            = dais.readInt();
                                                               	GameState.set1Value3        = dais.readInt();
										GameState.set1Value4          = dais.readInt();                                                               	
										GameState.set1Value5          = dais.readInt();                                                               	
										GameState.set1Value6         = dais.readInt();                                                               								
									
										GameState.set1Value7         = dais.readInt();                                                               								
										GameState.set1Long         = dais.readLong();                                                               								

                                                                        GameState.set1Flag1         = dais.readBoolean();                                                               								
									GameState.set1Flag2           = dais.readBoolean();
									GameState.set1Flag3           = dais.readBoolean();                  
                                                                        
                                                                         
                                                
                                                                          GameState.set2Value1     = dais.readInt();

										GameState.set2Value2            = dais.readInt();
                                                               	GameState.set2Value3        = dais.readInt();
										GameState.set2Value4          = dais.readInt();                                                               	
										GameState.set2Value5          = dais.readInt();                                                               	
										GameState.set2Value6         = dais.readInt();                                                               								
									
										GameState.set2Long         = dais.readLong();                                                               								
										
                                                                        GameState.set2Flag1         = dais.readBoolean();                                                               								
									GameState.set2Flag2           = dais.readBoolean();
									GameState.set2Flag3           = dais.readBoolean(); 

                                                                         GameState.set3Value1     = dais.readInt();

										GameState.set3Value2            = dais.readInt();
                                                               	GameState.set3Value3        = dais.readInt();
										GameState.set3Value4          = dais.readInt();                                                               	
										GameState.set3Long          = dais.readLong();                                                               	
										GameState.set3Flag1         = dais.readBoolean();                                                               								
									
										GameState.set3Flag2         = dais.readBoolean();                                                               								
										GameState.set3Flag3         = dais.readBoolean();

                                                                        GameState.extraValue1         = dais.readInt();                                                               								
									GameState.extraValue2           = dais.readInt();
									GameState.extraValue3           = dais.readInt();   
									 GameState.extraValue4         = dais.readInt();   
                                                                        
                                                                         GameState.extraFlag1         = dais.readBoolean();                                                               
									GameState.extraFlag2           = dais.readBoolean();
                                                                        
				}
				catch (Exception ex)
				{
						System.out.println("error loadGame: " + ex);
				}
				System.out.println("loadGame(data) - out");
                             }else{
                                 // The "A" branch reads nothing, matching the empty record that
                                 // saveGame2 writes for "A".
                                 if(nameRMS =="A"){
                                     System.out.println("loadGame(data) - in");


                                     System.out.println("loadGame(data) - out");
                                 }
                             }
				// The finally block closes the store a second time. The exception that throws is
				// caught and ignored.
				recordStore.closeRecordStore();
		 }
		catch (Exception e) 
		 {
				System.out.println(e.toString());
		}
		finally
		{
				if (recordStore != null)
						try
						{
								recordStore.closeRecordStore();
						}
						catch (Exception e)
						{ }
		}
		System.out.println("loadGame() - out");
	}

    /**
     * Static, unlike the other two methods, so it can be called without an instance. It still uses
     * the shared recordStore field.
     */
    public static boolean canLoadGame2(String nameRMS)
    {
		System.out.println("canLoadGame() - in");

		boolean result = false;
		try
		{
			recordStore = RecordStore.openRecordStore(nameRMS, false);
			// True only when the store holds at least one record. A store saved under "A" counts,
			// because it holds one empty record.
			result = (recordStore.enumerateRecords(null, null, false).numRecords() > 0);
			recordStore.closeRecordStore();
			recordStore = null;
			System.gc();
		}
		catch (Exception e)
		{
			result = false;
		}
		// On the success path recordStore is already null, so this close runs only when an
		// exception struck after the store was opened.
		if (recordStore != null)
			try
			{
				recordStore.closeRecordStore();	// connection still open
			}
			catch (Exception e)	{ }
		recordStore = null;
		System.gc();
		System.out.println("canLoadGame() - out");
		return result;
    }

}
