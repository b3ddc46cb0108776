/*
 * Stand-in for Samsung's sound clip API, written from its caller (016's GameApp). The host has
 * no Samsung sound chip, so the clip is played through the MIDP media API (MMAPI): .wav files as
 * audio/x-wav, the others as SMAF; a clip whose type the host cannot play is silent. The volume
 * runs from 0 to 5.
 */
package com.samsung.util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class AudioClip {
    private Player player;

    /** True when the host has the media API that plays the clips. */
    public static boolean isSupported() {
        try {
            Class.forName("javax.microedition.media.Manager");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public AudioClip(int type, String file) throws IOException, MediaException {
        InputStream in = AudioClip.class.getResourceAsStream(file);
        if (in == null) {
            throw new IOException(file);
        }
        player = Manager.createPlayer(in, file.endsWith(".wav") ? "audio/x-wav" : "application/vnd.smaf");
        if (player != null) {
            player.realize();
        }
    }

    public void play(int loop, int volume) throws MediaException {
        if (player == null) {
            return;
        }
        player.setLoopCount(loop);
        VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
        if (control != null) {
            control.setLevel(volume * 20);
        }
        player.start();
    }
}
