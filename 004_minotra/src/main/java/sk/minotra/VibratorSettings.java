/*
 * Holds a process-wide vibration switch persisted as one boolean in vibrator.conf. Each instance
 * loads it on construction, or resets it to true and saves when load returns false. vibrate2 reads
 * the switch and needs Urinator.instance for the display.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;

import sk.minotra.storage.Persistent;
import sk.minotra.storage.Store;

public final class VibratorSettings implements Persistent{
	private static boolean enabled=true;
	private Store store=new Store("vibrator.conf", this);
	
	public VibratorSettings(){
		if(!this.store.load()){
			enabled=true;
			this.store.save();
		}
	}
	
	/**
	 * Each call vibrates for the given milliseconds when enabled, and any failure from the
	 * device is swallowed.
	 */
	public static void vibrate2(int i){
		if(enabled==false){
			return;
		}
		try{
			Display.getDisplay(Urinator.instance).vibrate(i);
		}catch(Exception e){
			
		}catch(Throwable t){
			
		}
	}
	
	/**
	 * Changes only the in-memory flag; a store save is needed to keep it.
	 */
	public static void setEnabled(boolean b){
		enabled=b;
	}
	
	public static boolean isEnabled(){
		return enabled;
	}
	
	public final Store getStore(){
		return this.store;
	}
	
	public final void read(final DataInputStream dis) throws IOException{
		enabled = dis.readBoolean();
	}
	
	public final void write(final DataOutputStream dos)  throws IOException{
		dos.writeBoolean(enabled);
	}
	
	public final void writeDefault(final DataOutputStream dos, final String s)  throws IOException{
		// Writes the current flag, which is true unless changed earlier in this run; s is not
		// used.
		dos.writeBoolean(enabled);
	}
}
