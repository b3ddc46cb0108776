package sk.minotra.storage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.data.SaveData;
import sk.minotra.rms.RMSHandler;

/**
 * The record of the save store: write hands it the data that the store's save writes, load
 * returns the data that the store's load read.
 */
public class SaveSerializer implements RMSHandler
{
    private SaveData data = new SaveData();

    public void write(SaveData record)
    {
        data = record;
    }

    public SaveData load()
    {
        return data;
    }

    public void load(DataInputStream dis, String rmsName) throws IOException
    {
        SaveData record = new SaveData();
        record.money = dis.readInt();
        record.lastBet = dis.readInt();
        record.tutorialStep = dis.readInt();
        record.tutorialAsked = dis.readBoolean();
        record.splitTutorialDone = dis.readBoolean();
        record.insuranceTutorialDone = dis.readBoolean();
        data = record;
    }

    public void save(DataOutputStream dos, String rmsName) throws IOException
    {
        dos.writeInt(data.money);
        dos.writeInt(data.lastBet);
        dos.writeInt(data.tutorialStep);
        dos.writeBoolean(data.tutorialAsked);
        dos.writeBoolean(data.splitTutorialDone);
        dos.writeBoolean(data.insuranceTutorialDone);
    }

    /**
     * A new store holds an empty record: no money and no tutorial progress.
     */
    public void setDefault(DataOutputStream dos, String rmsName) throws IOException
    {
        data = new SaveData();
        save(dos, rmsName);
    }
}
