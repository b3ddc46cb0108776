package sk.minotra;

/**
 * What the fruit machine's screens tell the sound side: play sound n (with a count), and the
 * sound mode (0 when the sounds are off).
 */
public interface GameListener {
    public void play(int sound, int count);

    public int getMode();
}
