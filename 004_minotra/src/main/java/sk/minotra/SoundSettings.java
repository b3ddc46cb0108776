/*
 * Persists a volume value as one int in the sound.conf store; construction loads it, or saves when
 * load returns false, then replaces the shared player with a new one loaded with five sounds.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.sound.SoundPlayer;
import sk.minotra.storage.Persistent;
import sk.minotra.storage.Store;

public final class SoundSettings  implements Persistent{
	static{
		final int[] volumeSteps=new int[]{0, 25, 50, 75, 100};
	}
	public static int instanceCount=0;
	public int volume=100;
	
	private static final String[] soundFiles =
		new String[] {
			"/menu.mid", "/win.wav", "/lose.wav",
			"/ach1.wav", "/ach2.wav" };
	
	/**
	 * Type and priority of each sound, index-matched to soundFiles; all three arrays must keep the
	 * same length.
	 */
	private static final byte[] soundTypes = new byte[] { 0, 1, 1, 1, 1 };
	private static final byte[] soundPriorities = new byte[] { 4, 1, 2, 3, 4 };
	public static SoundPlayer player;
	
	private Store store=new Store("sound.conf", this);
	
	public SoundSettings(){
		if(!this.store.load()){
			this.store.save();
		}
		// Each construction replaces the static player.
		player=new SoundPlayer(1);
		player.loadSounds(SoundSettings.soundFiles, SoundSettings.soundTypes, SoundSettings.soundPriorities);
	}
	
	public final Store getStore(){
		return this.store;
	}
	
	public final void read(final DataInputStream dis) throws IOException{
		volume = dis.readInt();
	}
	
	public final void write(final DataOutputStream dos)  throws IOException{
		dos.writeInt(volume);
	}
	
	/**
	 * Default record is volume 100, the same as the field's start value; s is not used.
	 */
	public final void writeDefault(final DataOutputStream dos, final String s)  throws IOException{
		dos.writeInt(100);
	}
}
