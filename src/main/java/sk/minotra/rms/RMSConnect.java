package sk.minotra.rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Connects one handler to one record store. The handler's data is the store's first record.
 */
public class RMSConnect {
    private String rmsName;
    private RMSHandler handler;

    public RMSConnect(String rmsName, RMSHandler handler) {
        this.rmsName = rmsName;
        this.handler = handler;
    }

    public boolean isExist() {
        String[] names = RecordStore.listRecordStores();
        if (names == null)
            return false;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(rmsName))
                return true;
        }
        return false;
    }

    /**
     * False when the store is missing or can't be read; the handler is then left as it was.
     */
    public boolean load() {
        if (!isExist())
            return false;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore(rmsName, false);
            byte[] data = rs.getRecord(1);
            handler.load(new DataInputStream(new ByteArrayInputStream(data)), rmsName);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(rs);
        }
    }

    /**
     * Writes the handler's default record and reads it back into the handler.
     */
    public void create() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            handler.setDefault(new DataOutputStream(bos), rmsName);
            write(bos.toByteArray());
            load();
        } catch (Exception e) {
        }
    }

    public void save() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            handler.save(new DataOutputStream(bos), rmsName);
            write(bos.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * Removes the store; a missing store is left as it is.
     */
    public void delete() {
        try {
            RecordStore.deleteRecordStore(rmsName);
        } catch (Exception e) {
        }
    }

    private void write(byte[] data) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(rmsName, true);
        try {
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } finally {
            close(rs);
        }
    }

    private void close(RecordStore rs) {
        if (rs != null) {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
