/*
 * Stores the sound preference through the record handler: load reads one boolean into soundsOn,
 * save writes it back, and setDefault writes true. musicOn is not part of the record.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Settings implements RMSHandler
{
	public static boolean soundsOn = true;
	public static boolean musicOn = true;
	
	//fromRMSHandler
	public void load(DataInputStream dis, String rmsName) throws IOException{
		
		// Reads exactly one boolean, matching the single value written by save and setDefault.
		soundsOn = dis.readBoolean();
	}
	public void save(DataOutputStream dos, String rmsName) throws IOException{
		
		dos.writeBoolean(soundsOn);
	}
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException{
		dos.writeBoolean(true);
	}
}
