/*
 * Looks up text by key in a binary resource laid out as an int count followed by that many UTF
 * key/value pairs. getString(String) rescans the file on every call. The id-based getters put a
 * Hashtable in front of it, keyed by the id's decimal string.
 */
package sk.minotra.text;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class ResourceBundle {
    
    private String filename;
    private Hashtable hashedStrings = null;
    private MIDlet midlet;

    public ResourceBundle(MIDlet midlet, String filename) {
        this.filename = filename;
        this.midlet = midlet;
        hashedStrings = new Hashtable();
    }

    /**
     * Found values are cached, but keys absent from the file are not, so they rescan each time.
     * For example, with pairs ("1","Play") and ("2"," Sounds "), id 2 scans to the second pair and
     * returns "Sounds". Later calls with id 2 read it from the table.
     */
    public String getHashedString(int id) {
        String strId = String.valueOf(id);
        if (hashedStrings.containsKey(strId)) {
            return (String) hashedStrings.get(strId);
        } else {
            String value = getString(strId);
            // Hashtable does not accept null values
            if (value != null) {
                hashedStrings.put(strId, value);
            }
            return value;
        }

    }
    
    public String getString(int id) {
        return getHashedString(id);
    }

    InputStream is = null;
    DataInputStream dis = null;

    /**
     * Returns the trimmed value of the first pair whose key equals id. It returns null when
     * nothing matches, when the count is zero or less, or when anything is thrown, such as for a
     * missing resource or a truncated file.
     */
    public String getString(String id) {
        is = null;
        dis = null;
        try {
            is = midlet.getClass().getResourceAsStream(filename);
            dis = new DataInputStream(is);

            int descriptions = dis.readInt();
            String key;
            String value;
            String result = null;
            int i = descriptions;
            while (i > 0) {
                key = dis.readUTF();
                value = dis.readUTF();
                if (key.equals(id)) {
                    result = value.trim();
                    break;
                }
                i--;
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            return result;
        } catch (Throwable t) {
        } finally {

            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return null;

    }
}
