package sk.minotra.storage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

/**
 * Keeps one Persistable in the record store of its name, through an RMSConnect.
 */
public final class Store {
    private String name;
    private Persistable data;
    private RMSConnect connect;

    public Store(String name, final Persistable data) {
        this.name = name;
        this.data = data;
        this.connect = new RMSConnect(name, new RMSHandler() {
            public void load(DataInputStream dis, String rmsName) throws IOException {
                data.read(dis);
            }

            public void save(DataOutputStream dos, String rmsName) throws IOException {
                data.write(dos);
            }

            public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
                data.writeDefaults(dos, rmsName);
            }
        });
    }

    /**
     * Reads the stored record into the data, or its defaults when there is none. False when no
     * record was read.
     */
    public final boolean load() {
        if (connect.isExist()) {
            return connect.load();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            data.writeDefaults(new DataOutputStream(out), name);
            data.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        } catch (Exception e) {
        }
        return false;
    }

    public final void save() {
        connect.save();
    }

    public final void delete() {
        connect.delete();
    }
}
