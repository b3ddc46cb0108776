package sk.minotra.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import sk.minotra.Bank;

/**
 * The saved game: one record in the record store of the given name holding the bank's state.
 */
public final class ConfigStore {
    private String name;
    private Bank bank;

    public ConfigStore(String name, Bank bank) {
        this.name = name;
        this.bank = bank;
    }

    /** Is a game saved? */
    public final boolean exists() {
        String[] stores = RecordStore.listRecordStores();
        for (int i = 0; stores != null && i < stores.length; i++) {
            if (stores[i].equals(name)) return true;
        }
        return false;
    }

    /** Reads the saved game into the bank; false if there is none or it can't be read. */
    public final boolean load() {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
            bank.read(new DataInputStream(new ByteArrayInputStream(store.getRecord(1))));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(store);
        }
    }

    public final void save() {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bank.write(new DataOutputStream(bytes));
            byte[] data = bytes.toByteArray();
            store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
            else store.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
        } finally {
            close(store);
        }
    }

    /** Forgets the saved game: the store is deleted and the bank starts anew. */
    public final void flush() {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
        bank.reset();
    }

    private static void close(RecordStore store) {
        try {
            if (store != null) store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
