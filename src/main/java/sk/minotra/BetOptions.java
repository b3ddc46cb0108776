package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.media.Manager;

import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;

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

    /** Saves the options in RMS "bets.conf", and restores the saved ones. */
    public final class Settings implements RMSHandler {
        private RMSConnect connect = new RMSConnect("bets.conf", this);

        public final void save() {
            connect.save();
        }

        public final void restore() {
            if (!connect.load()) {
                musicVolume = soundVolume = DEFAULT_VOLUME;
            }
        }

        public void load(DataInputStream in, String rmsName) throws IOException {
            musicVolume = in.readInt();
            soundVolume = in.readInt();
            totalBetPercent = in.readInt();
            betPercent = in.readInt();
        }

        public void save(DataOutputStream out, String rmsName) throws IOException {
            out.writeInt(musicVolume);
            out.writeInt(soundVolume);
            out.writeInt(totalBetPercent);
            out.writeInt(betPercent);
        }

        /** Never asked for: restore falls back to the default volumes itself. */
        public void setDefault(DataOutputStream out, String rmsName) throws IOException {
            save(out, rmsName);
        }
    }
}
