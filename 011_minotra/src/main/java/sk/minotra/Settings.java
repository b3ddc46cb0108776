/*
 * Persists the music on/off choice as one boolean, held in a static field shared by the
 * constructor, load and save.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.rms.RMSHandler;

public class Settings implements RMSHandler
{
	public static boolean bSet;
	public static boolean bMusic;

	public Settings()
	{
		// Each construction resets the static flag to on until load reads a stored value.
		bMusic = true;
	}

	public void load(DataInputStream dis, String rmsName) throws IOException
	{
		bMusic = dis.readBoolean();
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException
	{
		dos.writeBoolean(bMusic);
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException
	{
		// Same one-boolean layout as save, with music on.
		dos.writeBoolean(true);
	}
}
