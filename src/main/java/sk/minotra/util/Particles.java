package sk.minotra.util;

import java.util.Vector;

/**
 * Pool of the particles that are flying on the board.
 */
public class Particles {
    private static Vector particles = new Vector();

    /**
     * Drops every particle, before a new board starts.
     */
    public static void resetParticles() {
        particles.removeAllElements();
    }
}
