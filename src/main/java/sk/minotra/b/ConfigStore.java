package sk.minotra.b;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.Bank;
import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

/**
 * The saved game: the bank's state, kept by an RMSConnect in the record store of the given name.
 */
public final class ConfigStore {
    private Bank bank;
    private RMSConnect connect;

    public ConfigStore(String name, final Bank bank) {
        this.bank = bank;
        this.connect = new RMSConnect(name, new RMSHandler() {
            public void load(DataInputStream dis, String rmsName) throws IOException {
                bank.read(dis);
            }

            public void save(DataOutputStream dos, String rmsName) throws IOException {
                bank.write(dos);
            }

            /** A new game is the bank as it stands, as LevelScreen saves it. */
            public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
                bank.write(dos);
            }
        });
    }

    /** Is a game saved? */
    public final boolean exists() {
        return connect.isExist();
    }

    /** Reads the saved game into the bank; false if there is none or it can't be read. */
    public final boolean load() {
        return connect.load();
    }

    public final void save() {
        connect.save();
    }

    /** Forgets the saved game: the store is deleted and the bank starts anew. */
    public final void flush() {
        connect.delete();
        bank.reset();
    }
}
