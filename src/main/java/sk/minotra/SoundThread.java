package sk.minotra;

/**
 * Plays one sound of the SoundManager off the caller's thread.
 */
final class SoundThread extends Thread {
    private SoundManager manager;
    private int index;
    private int loop;
    private int correction;

    SoundThread(SoundManager manager, int index, int loop, int correction) {
        this.manager = manager;
        this.index = index;
        this.loop = loop;
        this.correction = correction;
    }

    public final void run() {
        manager.playSound(index, loop, correction);
    }
}
