package sk.minotra.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An object kept in a record store: it reads and writes its own record.
 */
public interface RMSHandler {
    public void load(DataInputStream dis, String rmsName) throws IOException;

    public void save(DataOutputStream dos, String rmsName) throws IOException;

    /**
     * Writes the record of an empty store, read back by load.
     */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException;
}
