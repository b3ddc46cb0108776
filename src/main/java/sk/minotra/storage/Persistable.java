package sk.minotra.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Data that a Store keeps in a record: read and write it, or write its defaults.
 */
public interface Persistable {
    public void read(DataInputStream in) throws IOException;

    public void write(DataOutputStream out) throws IOException;

    public void writeDefaults(DataOutputStream out, String name) throws IOException;
}
