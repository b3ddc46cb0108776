/*
 * Keeps the music setting and best score in static fields and moves them to and from a record
 * store through connection slot 0. The stored layout is an int flag, then, only when the flag is
 * 1, a boolean and an int.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Profile implements RMSHandler{

	static Profile pInstance = new Profile();
	
	public static boolean	bMusic		= true;
	public static int	iBestScore	= 0;

	public void load(DataInputStream dis, String rmsName) throws IOException {
		// A flag of 1 means the two values follow. Any other value, such as the 0 written by
		// setDefault, resets both fields to their defaults.
		int flag = dis.readInt();
		
		if(flag == 1) {
			bMusic		= dis.readBoolean();
			iBestScore	= dis.readInt();
		} else {
			bMusic 							= true;
			iBestScore						= 0;
		}
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException {
		// Writes flag 1 so that load reads the boolean and int back in this same order.
		dos.writeInt(1);
		
		dos.writeBoolean(bMusic);
		dos.writeInt(iBestScore);
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(0);
	}
	
	public static void load(){	
		// Slot 0 is opened, created if it is absent, read, then freed.
		RMSObjects.createRMSConnect(0);
		if(!RMSObjects.rmsConnects[0].isExist()) RMSObjects.rmsConnects[0].create();
		RMSObjects.rmsConnects[0].load();
		RMSObjects.freeRMSConnect(0);		
	}
	
	public static void save(){
		RMSObjects.createRMSConnect(0);
		if(!RMSObjects.rmsConnects[0].isExist()) RMSObjects.rmsConnects[0].create();
		RMSObjects.rmsConnects[0].save();
		RMSObjects.freeRMSConnect(0);		
	}

}
