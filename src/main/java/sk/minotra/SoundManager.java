/*
 * Plays short WAV sound effects and MIDI music through the Mobile Media API, and can vibrate the
 * device. Effects go through playSoundAsync, which starts at most one worker thread at a time,
 * while playSound keeps up to five prefetched players that are reused and restarted. Music uses
 * one shared midiPlayer that playMidi replaces, and playerUpdate either loops it or closes it and
 * drops the reference. All state is static, so every instance shares it and the constructor resets
 * it.
 */
package sk.minotra;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
        implements PlayerListener {
    private static String resourcePath;
    private static InputStream resourceStream = null;
    private static Player[] players = null;
    private static Thread playThread = null;
    private static Player midiPlayer = null;
    /**
     * Read when a track ends: -1 means rewind and replay, and any other value closes the player.
     */
    private static int loopMode;
    public static boolean soundOn = true;
    /**
     * Passed to VolumeControl.setLevel, whose range is 0 to 100, so 100 is full volume.
     */
    public static byte defaultVolume = 100;
    public static boolean midiOn;
    public static byte midiVolume;
    static boolean vibrateOn;

    static {
        byte[] firstBytes = {2, 74, 58, -128, 64, 0, -13, 72, 34, -61, 76, 53, 2, -84, 34, -64, 0};
        byte[] secondBytes = {2, 74, 58, -128, 64, 1, 82, 72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0};
        byte[] thirdBytes = {2, 74, 58, -128, 64, 0, -46, -56, 49, 3, -112, 35, 18, -80, 0};
    }

    SoundManager() {
        resourceStream = null;
        players = new Player[5];
        playThread = null;
        midiPlayer = null;
        players = new Player[5];
    }

    /**
     * Only events from the current midiPlayer are handled; the effect players also register this
     * listener, but their events fall through every branch.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        if ((player == midiPlayer) &&
                (event.compareTo("endOfMedia") == 0)) {
            if (loopMode == -1) {
                try {
                    midiPlayer.setMediaTime(0L);
                    // A player can reset its volume after it stops, so the music volume is applied
                    // again before each loop.
                    setVolume(midiVolume);
                    midiPlayer.start();
                } catch (Exception e) {
                }
            } else {
                midiPlayer.close();
            }
        } else if ((player == midiPlayer) &&
                (event.compareTo("stopped") == 0)) {
            midiPlayer.close();
        } else if ((player == midiPlayer) &&
                (event.compareTo("closed") == 0)) {
            // Clearing the reference here lets setVolume and stopMidi treat the music as gone.
            midiPlayer = null;
        }
    }

    public final void playSoundAsync(int idx, int loop, int correction) {
        // A request that arrives while the previous thread is still alive is dropped, not queued.
        if ((playThread != null) && (playThread.isAlive())) {
            return;
        }
        playThread = null;
        playThread = new SoundThread(this, idx, loop, correction);
        playThread.start();
        // Yielding gives the new thread a chance to start before the caller continues.
        Thread.yield();
    }

    final void playSound(int index, int loop, int correction) {
        if (!soundOn) {
            return;
        }
        try {
            Player player;
            resourcePath = loop == 0 ? "/b.wav" : "";
            // Each index (0 to 4) caches its own player; an index outside that range throws, and
            // the catch below only prints the error.
            if (players[index] == null) {
                resourceStream = getClass().getResourceAsStream(resourcePath);
                players[index] = Manager.createPlayer(resourceStream, "audio/x-wav");
                players[index].addPlayerListener(this);
                players[index].prefetch();
            } else if ((player = players[index]) != null) {
                // A playing clip is stopped before it is restarted.
                if (player.getState() == Player.STARTED) {
                    try {
                        player.stop();
                    } catch (Throwable e) {
                        System.out.println(e);
                    }
                }
                // wait until the player has left the STARTED state
                while (player.getState() == Player.STARTED) ;
            }
            // If the player is in any other state than PREFETCHED, its slot is cleared so the
            // next call builds a fresh player.
            if (players[index].getState() != Player.PREFETCHED) {
                players[index] = null;
                return;
            }
            // The effects play at the effect volume.
            VolumeControl volume = (VolumeControl) players[index].getControl("VolumeControl");
            if (volume != null) {
                volume.setLevel(defaultVolume);
            }
            players[index].start();
        } catch (Throwable e) {
            System.out.println("playSound Exception ...");
            System.out.println(e.toString());
        }
    }

    /**
     * A loop value of -1 makes the track repeat through playerUpdate; playWinMusic passes 1, so
     * that track plays once and then closes.
     */
    private void playMidi(String resourcePath, int loop) {
        if (!midiOn) {
            return;
        }
        // The previous track is stopped and then closed here, before a new player
        // replaces midiPlayer.
        stopMidi();
        if (midiPlayer != null) {
            midiPlayer.close();
        }
        try {
            InputStream midiStream = getClass().getResourceAsStream(resourcePath);
            midiPlayer = Manager.createPlayer(midiStream, "audio/midi");
            midiPlayer.addPlayerListener(this);
            midiPlayer.realize();
            midiPlayer.prefetch();
            setVolume(midiVolume);
            // Set before start so that the endOfMedia handler reads the mode of this track.
            loopMode = loop;
            midiPlayer.start();
        } catch (Throwable e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Applies only to the music player; the effects use defaultVolume instead.
     */
    public static void setVolume(int level) {
        if (midiPlayer != null) {
            ((VolumeControl) midiPlayer.getControl("VolumeControl")).setLevel(level);
        }
    }

    /**
     * Does nothing unless vibrateOn is set, and any failure to get the display or vibrate is
     * ignored.
     */
    static void vibrate2(int duration) {
        if (vibrateOn) {
            try {
                Display.getDisplay(Sudoku.instance).vibrate(duration);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Stopping fires a "stopped" event, which makes playerUpdate close the player and then clear
     * it.
     */
    static void stopMidi() {
        try {
            if (midiPlayer != null) {
                midiPlayer.stop();
            }
        } catch (Throwable e) {
        }
    }

    final void stopAll() {
        stopMidi();
        // Effect 0 is requested through the same one-thread path, so it is skipped if a sound
        // thread is still running.
        playSoundAsync(0, 0, 0);
    }

    final void playWinMusic() {
        playMidi("/w.mid", 1);
    }

    final void playMenuMusic() {
        playMidi("/m.mid", -1);
    }
}
