/*
 * Keeps at most one saved tutorial, as element 0 of a vector, and converts it to and from a record
 * stream the same way SavedGame does. The layout is an int flag, eleven ints, three per-tile runs,
 * three fixed pairs and three booleans. A zero flag, as written by setDefault, loads as no saved
 * tutorial.
 */
package sk.minotra.saves;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

public class SavedTutorial implements RMSHandler
{
	public Vector savedTutorial;

	public SavedTutorial()
	{
		savedTutorial = new Vector();
	}

	public boolean isSavedTutorial()
	{
		if (savedTutorial.size() > 0) return true;

		return false;
	}

	/**
	 * Returns the stored object itself, not a copy made here.
	 */
	public SavedTutorialItem getSavedTutorial()
	{
		if (savedTutorial.size() > 0)
			return (SavedTutorialItem)savedTutorial.firstElement();

		return null;
	}

	/**
	 * Replacing slot 0 keeps the vector at one item at most.
	 */
	public void saveTutorial(SavedTutorialItem tutorialItem)
	{
		if (savedTutorial.size() > 0)
			savedTutorial.setElementAt(tutorialItem, 0);
		else
			savedTutorial.addElement(tutorialItem);
	}

	public void load(DataInputStream dis, String rmsName) throws IOException
	{
		// Clearing first means a zero flag leaves nothing behind.
		savedTutorial.removeAllElements();

		SavedTutorialItem gameItem;
		
		// Any non-zero flag counts as present; save always writes 1.
		if (dis.readInt() != 0)
		{
			gameItem = new SavedTutorialItem();

			// Must match save's order exactly; tilesCount, the seventh of eleven ints, sizes the
			// per-tile arrays.
			gameItem.tutorialLayer = dis.readInt();
			gameItem.tutorialDialog = dis.readInt();
			gameItem.tutorialCounter = dis.readInt();
			gameItem.matches = dis.readInt();
			gameItem.playedTime = dis.readInt();
			gameItem.removedCursor = dis.readInt();
			gameItem.tilesCount = dis.readInt();
			gameItem.screen = dis.readInt();
			gameItem.combos = dis.readInt();
			gameItem.comboTime = dis.readInt();
			gameItem.comboMultiplier = dis.readInt();

			// A negative stored count throws NegativeArraySizeException.
			gameItem.tiles = new byte[gameItem.tilesCount];
			gameItem.removed = new int[gameItem.tilesCount];
			gameItem.showed = new byte[gameItem.tilesCount];
			gameItem.markedTiles = new int[2];
			gameItem.markedTilesType = new byte[2];
			gameItem.hints = new int[2];

			for (int j = 0; j < gameItem.tilesCount; j++)
				gameItem.tiles[j] = dis.readByte();

			for (int j = 0; j < gameItem.tilesCount; j++)
				gameItem.removed[j] = dis.readInt();

			for (int j = 0; j < gameItem.tilesCount; j++)
				gameItem.showed[j] = dis.readByte();

			for (int j = 0; j < 2; j++)
				gameItem.markedTiles[j] = dis.readInt();

			for (int j = 0; j < 2; j++)
				gameItem.markedTilesType[j] = dis.readByte();

			for (int j = 0; j < 2; j++)
				gameItem.hints[j] = dis.readInt();

			gameItem.isHint = dis.readBoolean();
			gameItem.isDialog = dis.readBoolean();

			gameItem.isFinished = dis.readBoolean();

			savedTutorial.addElement(gameItem);
		}
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException
	{
		// Needs a stored item; firstElement throws NoSuchElementException on an empty vector.
		SavedTutorialItem gameItem = (SavedTutorialItem)savedTutorial.firstElement();

		dos.writeInt(1);

		dos.writeInt(gameItem.tutorialLayer);
		dos.writeInt(gameItem.tutorialDialog);
		dos.writeInt(gameItem.tutorialCounter);
		dos.writeInt(gameItem.matches);
		dos.writeInt(gameItem.playedTime);
		dos.writeInt(gameItem.removedCursor);
		dos.writeInt(gameItem.tilesCount);
		dos.writeInt(gameItem.screen);
		dos.writeInt(gameItem.combos);
		dos.writeInt(gameItem.comboTime);
		dos.writeInt(gameItem.comboMultiplier);

		// With tilesCount 10 the record is 4 + 44 + 10 + 40 + 10 + 8 + 2 + 8 + 3 = 129 bytes.
		for (int j = 0; j < gameItem.tilesCount; j++)
			dos.writeByte(gameItem.tiles[j]);

		for (int j = 0; j < gameItem.tilesCount; j++)
			dos.writeInt(gameItem.removed[j]);

		for (int j = 0; j < gameItem.tilesCount; j++)
			dos.writeByte(gameItem.showed[j]);

		for (int j = 0; j < 2; j++)
			dos.writeInt(gameItem.markedTiles[j]);

		for (int j = 0; j < 2; j++)
			dos.writeByte(gameItem.markedTilesType[j]);

		for (int j = 0; j < 2; j++)
			dos.writeInt(gameItem.hints[j]);

		dos.writeBoolean(gameItem.isHint);
		dos.writeBoolean(gameItem.isDialog);

		dos.writeBoolean(gameItem.isFinished);
	}

	/**
	 * The lone zero flag loads back as no saved tutorial.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException
	{
		dos.writeInt(0);
	}
}
