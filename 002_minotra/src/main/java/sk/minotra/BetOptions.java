package sk.minotra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.media.Manager;
import javax.microedition.rms.RecordStore;

/**
 * The fruit machine's options: the music and sound volumes, the total bet percent and the bet
 * percent (0 is off), kept in the record store "bets.conf". It plays the game's sounds as tones.
 */
public final class BetOptions implements GameListener {
    /** The percents the bet lists offer. */
    public static final int[] percentages = { 0, 10, 20, 30, 40, 50 };
    private static final int DEFAULT_VOLUME = 70;

    private static Player player = new Player();
    private static Tracker tracker = new Tracker();

    private int musicVolume, soundVolume, totalBetPercent, betPercent;
    private int appliedTotalBetPercent, appliedBetPercent, autoBetStart, autoBetEnd;
    private Settings settings = new Settings();

    public BetOptions() {
        settings.restore();
    }

    /** The player of the music. */
    public static Player getPlayer() {
        return player;
    }

    /** Counts the stakes made under a bet percent. */
    public static Tracker getTracker() {
        return tracker;
    }

    public final Settings getSettings() {
        return settings;
    }

    public final void playMusic(int music, int repeat) {
        player.playing = musicVolume > 0;
    }

    public final void play(int sound, int count) {
        if (soundVolume == 0) return;
        try {
            Manager.playTone(60 + sound * 2, 80 * count, soundVolume);
        } catch (Exception e) {
        }
    }

    /** 0 while the sounds are off. */
    public final int getMode() {
        return soundVolume > 0 ? 1 : 0;
    }

    public final void setMusicVolume(int volume) {
        musicVolume = volume;
    }

    public final int getDefaultMusicVolume() {
        return DEFAULT_VOLUME;
    }

    public final void setSoundVolume(int volume) {
        soundVolume = volume;
    }

    public final int getDefaultSoundVolume() {
        return DEFAULT_VOLUME;
    }

    public final int getTotalBetPercent() {
        return totalBetPercent;
    }

    public final void setTotalBetPercent(int percent) {
        totalBetPercent = percent;
    }

    public final void applyTotalBetPercent(int percent) {
        appliedTotalBetPercent = percent;
    }

    public final int getBetPercent() {
        return betPercent;
    }

    public final void setBetPercent(int percent) {
        betPercent = percent;
    }

    public final void applyBetPercent(int percent) {
        appliedBetPercent = percent;
    }

    /** The stakes the automatic bet runs from and to (-1: to the last). */
    public final void setAutoBet(int start, int end) {
        autoBetStart = start;
        autoBetEnd = end;
    }

    /** The music player. */
    public static final class Player {
        private boolean playing;

        public final void stop() {
            playing = false;
        }
    }

    /** The stakes counted since the last reset. */
    public static final class Tracker {
        private int stakes;

        public final void reset() {
            stakes = 0;
        }
    }

    /** Saves the options, and restores the saved ones. */
    public final class Settings {
        public final void save() {
            RecordStore store = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeInt(musicVolume);
                out.writeInt(soundVolume);
                out.writeInt(totalBetPercent);
                out.writeInt(betPercent);
                byte[] data = bytes.toByteArray();
                store = RecordStore.openRecordStore("bets.conf", true);
                if (store.getNumRecords() == 0) store.addRecord(data, 0, data.length);
                else store.setRecord(1, data, 0, data.length);
            } catch (Exception e) {
            } finally {
                close(store);
            }
        }

        public final void restore() {
            RecordStore store = null;
            try {
                store = RecordStore.openRecordStore("bets.conf", false);
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                musicVolume = in.readInt();
                soundVolume = in.readInt();
                totalBetPercent = in.readInt();
                betPercent = in.readInt();
            } catch (Exception e) {
                musicVolume = soundVolume = DEFAULT_VOLUME;
            } finally {
                close(store);
            }
        }

        private void close(RecordStore store) {
            try {
                if (store != null) store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
