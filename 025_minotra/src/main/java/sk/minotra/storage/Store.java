package sk.minotra.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps one Persistable in the first record of the record store of its name.
 */
public final class Store {
    private String name;
    private Persistable data;

    public Store(String name, Persistable data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Reads the stored record into the data, or its defaults when there is none. False when no
     * record was read.
     */
    public final boolean load() {
        byte[] bytes = null;
        try {
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() > 0) {
                bytes = rs.getRecord(1);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
        try {
            if (bytes == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                data.writeDefaults(new DataOutputStream(out), name);
                data.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
                return false;
            }
            data.read(new DataInputStream(new ByteArrayInputStream(bytes)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public final void save() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            data.write(new DataOutputStream(out));
            byte[] bytes = out.toByteArray();
            RecordStore rs = RecordStore.openRecordStore(name, true);
            if (rs.getNumRecords() == 0) {
                rs.addRecord(bytes, 0, bytes.length);
            } else {
                rs.setRecord(1, bytes, 0, bytes.length);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public final void delete() {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }
}
