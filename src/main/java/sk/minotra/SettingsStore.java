package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.storage.Persistable;

/**
 * Persistable settings storage for game configuration (sound, vibration,
 * hints).
 */
final class SettingsStore implements Persistable {

    /**
     * Constructor.
     *
     * @param parent Parent game instance
     */
    public SettingsStore(Sudoku parent) {
    }

    /**
     * Read settings from data stream.
     *
     * @param in Input stream
     * @throws IOException If reading fails
     */
    public final void read(DataInputStream in) throws IOException {
        // Fields are read in the exact order write and writeDefaults produce them. Changing one of
        // the three means changing all, or stored data lands in the wrong fields. Volumes are one
        // signed byte, so only -128 to 127 round-trip.
        SoundManager.midiOn = in.readBoolean();
        SoundManager.midiVolume = in.readByte();
        SoundManager.soundOn = in.readBoolean();
        SoundManager.defaultVolume = in.readByte();
        SoundManager.vibrateOn = in.readBoolean();
        SudokuScreen.showHints = in.readBoolean();
    }

    /**
     * Write settings to data stream.
     *
     * @param out Output stream
     * @throws IOException If writing fails
     */
    public final void write(DataOutputStream out) throws IOException {
        out.writeBoolean(SoundManager.midiOn);
        out.writeByte(SoundManager.midiVolume);
        out.writeBoolean(SoundManager.soundOn);
        out.writeByte(SoundManager.defaultVolume);
        out.writeBoolean(SoundManager.vibrateOn);
        out.writeBoolean(SudokuScreen.showHints);
    }

    /**
     * Write default settings.
     *
     * @param out Output stream
     * @param ext Unused
     * @throws IOException If writing fails
     */
    public final void writeDefaults(DataOutputStream out, String ext)
            throws IOException {
        // These are the same six fields, in the same order as write.
        out.writeBoolean(false); // Music disabled
        out.writeByte(50); // Music volume 50%
        out.writeBoolean(false); // Sound effects disabled
        out.writeByte(50); // Sound volume 50%
        out.writeBoolean(true); // Vibration enabled
        out.writeBoolean(true); // Hints enabled
    }
}
