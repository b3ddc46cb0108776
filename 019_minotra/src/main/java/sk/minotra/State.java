/*
 * Saves and restores the three players' progress in MIDP record stores, each save being one record
 * of raw ints. saveGame(String) serialises into a byte buffer, adds it as a new record and deletes
 * the other enumerated records, so loadGame(String) can read the first one enumerated. The private
 * loadGame must read ints in exactly the order the private saveGame writes them. canLoadGame
 * checks for such a record, and deleteSavedGame drops a whole store. The static rsobj_loadsave
 * handle is shared by all of these calls.
 */
package sk.minotra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class State {

    static final String RS_SETTINGS = "A";
    static final String RS_LOADSAVE = "B";
    static final String RS_TMPSAVE = "C";
    static RecordStore rsobj_settings = null;
    static RecordStore rsobj_loadsave = null;

    public State() {
    }

    /**
     * Each player takes 39 ints: magic level, cash, stage, avatar, 5 stats, 3 x 4 spell values, 3
     * active spells, 6 staff values, 7 robe values, then active robe and active staff. Three
     * players make 117 ints, or 468 bytes. An exception is only printed, and whatever was written
     * so far is still stored by the caller.
     */
    private void saveGame(DataOutputStream data) throws IOException {
        System.out.println("saveGame(data) - in");
        try {
            for (int i = 0; i < 3; i++) {
                data.writeInt(MainCanvas.player[i].getMagicLevel());
                data.writeInt(MainCanvas.player[i].getCash());
                data.writeInt(MainCanvas.player[i].getStage());
                data.writeInt(MainCanvas.player[i].getAvatar());
                for (int a = 0; a < 5; a++) {
                    data.writeInt(MainCanvas.player[i].getStatValue(a));
                }
                for (int a = 0; a < 3; a++) {
                    for (int b = 0; b < 4; b++) {
                        data.writeInt(MainCanvas.player[i].getSpellValue(a, b));
                    }
                }
                for (int a = 0; a < 3; a++) {
                    data.writeInt(MainCanvas.player[i].getActiveSpell(a));
                }
                for (int x = 0; x < 6; x++) {
                    data.writeInt(MainCanvas.player[i].getStaffValue(x));
                }
                for (int x = 0; x < 7; x++) {
                    data.writeInt(MainCanvas.player[i].getRobeValue(x));
                }
                data.writeInt(MainCanvas.player[i].getActiveRobe());
                data.writeInt(MainCanvas.player[i].getActiveStaff());
            }
        } catch (Exception e) {
            System.out.println("Error saveGame: " + e);
        }
        System.out.println("saveGame(data) - out");
    }

    private void saveSettings(DataOutputStream data) throws IOException {
        System.out.println("saveGame(data) - in");
        System.out.println("saveGame(data) - out");
    }

    public void saveGame(String STRING_RMS) {
        System.out.println("saveGame() - in");

        // Older records are deleted after the new one is added, leaving the store with a single
        // record, which loadGame reads as the first one enumerated.
        try {
            rsobj_loadsave = RecordStore.openRecordStore(STRING_RMS, true);
            // This enumeration is taken with keepUpdated false before the add, so it lists the
            // records present beforehand. The newId check still keeps the new record from being
            // deleted.
            RecordEnumeration renum = rsobj_loadsave.enumerateRecords(null, null, false);
            ByteArrayOutputStream array = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(array);
            // == compares references, so the RS_LOADSAVE or RS_SETTINGS constant itself (or the
            // same interned literal) must be passed to pick a writer. Any other name opens or
            // creates that store and adds an empty record.
            if (STRING_RMS == RS_LOADSAVE) {
                saveGame(data);
            } else if (STRING_RMS == RS_SETTINGS) {
                saveSettings(data);
            }
            // Adding before deleting means an old save is removed only after the new one is
            // stored.
            int newId = rsobj_loadsave.addRecord(array.toByteArray(), 0, array.toByteArray().length);
            while (renum.hasNextElement()) {
                int oldId = renum.nextRecordId();
                if (oldId != newId) {
                    rsobj_loadsave.deleteRecord(oldId);
                }
            }
            rsobj_loadsave.closeRecordStore();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {
            // This closes the store when an exception skipped the close above. After a normal run
            // it is a second close, and anything it throws is ignored.
            if (rsobj_loadsave != null) {
                try {
                    rsobj_loadsave.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
        System.out.println("saveGame() - out");
    }

    /**
     * Drops the whole named store with all its records. A failure, such as a missing store, is
     * only printed.
     */
    public void deleteSavedGame(String STRING_RMS) {
        System.out.println("deleteSavedGame(boolean) - in");
        try {
            RecordStore.deleteRecordStore(STRING_RMS);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        System.out.println("deleteSavedGame(boolean) - out");
    }

    /**
     * Same as the overload, fixed to the RS_LOADSAVE store.
     */
    public void deleteSavedGame() {
        System.out.println("deleteSavedGame(boolean) - in");
        try {
            RecordStore.deleteRecordStore(RS_LOADSAVE);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        System.out.println("deleteSavedGame(boolean) - out");
    }

    /**
     * Fields are set in save order. A short record ends in an EOFException that is printed,
     * leaving the values read so far set and the rest untouched.
     */
    private void loadGame(DataInputStream data) throws IOException {
        System.out.println("loadGame(data) - in");
        try {
            for (int i = 0; i < 3; i++) {
                System.out.println("LOAD PLAYER : " + i);

                MainCanvas.player[i].setMagicLevel(data.readInt());
                MainCanvas.player[i].setCash(data.readInt());
                MainCanvas.player[i].setStage(data.readInt());
                MainCanvas.player[i].setAvatar(data.readInt());
                System.out.println("LOAD 1");
                for (int a = 0; a < 5; a++) {
                    MainCanvas.player[i].setStatValue(a, data.readInt());
                }
                System.out.println("LOAD 2");
                for (int a = 0; a < 3; a++) {
                    for (int b = 0; b < 4; b++) {
                        MainCanvas.player[i].setSpellValue(a, b, data.readInt());
                    }
                }
                System.out.println("LOAD 3");
                for (int a = 0; a < 3; a++) {
                    MainCanvas.player[i].setActiveSpell(a, data.readInt());
                }
                System.out.println("LOAD 4");
                for (int x = 0; x < 6; x++) {
                    MainCanvas.player[i].setStaffValue(x, data.readInt());
                }
                System.out.println("LOAD 5");
                for (int x = 0; x < 7; x++) {
                    MainCanvas.player[i].setRobeValue(x, data.readInt());
                }
                System.out.println("LOAD 6");
                MainCanvas.player[i].setActiveRobe(data.readInt());
                MainCanvas.player[i].setActiveStaff(data.readInt());
                System.out.println("LOAD 7");
            }
        } catch (Exception e) {
            System.out.println("error loadGame: " + e);
        }
        System.out.println("loadGame(data) - out");
    }

    private void loadSettings(DataInputStream data) throws IOException {
        System.out.println("loadGame(data) - in");
        System.out.println("loadGame(data) - out");
    }
    public static int INT_NULL = -9999;

    /**
     * The store is opened without creating it, so a missing store throws and is only printed, and
     * an empty store fails at nextRecordId. Only the first enumerated record is read, which relies
     * on saveGame keeping a single record.
     */
    public void loadGame(String STRING_RMS) {
        System.out.println("loadGame() - in");
        try {
            rsobj_loadsave = RecordStore.openRecordStore(STRING_RMS, false);
            RecordEnumeration renum = rsobj_loadsave.enumerateRecords(null, null, false);
            int i = renum.nextRecordId();
            byte[] record = rsobj_loadsave.getRecord(i);
            DataInputStream data = new DataInputStream(new ByteArrayInputStream(record));
            if (STRING_RMS == RS_LOADSAVE) {
                loadGame(data);
            } else if (STRING_RMS == RS_SETTINGS) {
                loadSettings(data);
            }
            rsobj_loadsave.closeRecordStore();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        } finally {
            if (rsobj_loadsave != null) {
                try {
                    rsobj_loadsave.closeRecordStore();
                } catch (Exception ex) {
                }
            }
        }
        System.out.println("loadGame() - out");
    }

    /**
     * True only when the store exists and holds at least one record. A missing store throws from
     * openRecordStore, which yields false.
     */
    public static boolean canLoadGame(String STRING_RMS) {
        System.out.println("canLoadGame() - in");
        boolean result = false;
        RecordEnumeration renum = null;
        try {
            rsobj_loadsave = RecordStore.openRecordStore(STRING_RMS, false);
            renum = rsobj_loadsave.enumerateRecords(null, null, false);
            result = (renum.numRecords() > 0);
            rsobj_loadsave.closeRecordStore();
            // Clearing the shared handle after a successful close keeps the cleanup below from
            // closing it again.
            rsobj_loadsave = null;
            renum = null;
            System.gc();
        } catch (Exception ex) {
            result = false;
        }
        // After an exception the handle may still be open, so it is closed here with errors
        // ignored. It is then cleared on every path.
        if (rsobj_loadsave != null) {
            try {
                rsobj_loadsave.closeRecordStore();
            } catch (Exception ex) {
            }
        }
        rsobj_loadsave = null;
        renum = null;
        System.gc();
        System.out.println("canLoadGame() - out");
        return result;
    }
}
