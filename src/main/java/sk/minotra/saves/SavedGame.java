/*
 * Keeps at most one saved game, as element 0 of a vector, and converts it to and from a record
 * stream. The stream starts with an int flag: save writes 1 and setDefault writes 0, and load
 * builds an item only for a non-zero flag. load and save must handle the same fields in the same
 * order, since nothing in the stream names them.
 */
package sk.minotra.saves;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import sk.minotra.rms.RMSHandler;

public class SavedGame implements RMSHandler
{
	public Vector savedGames;

	public SavedGame()
	{
		savedGames = new Vector();
	}

	/**
	 * True once load or saveGame has stored an item.
	 */
	public boolean isSavedGame()
	{
		if (savedGames.size() > 0) return true;

		return false;
	}

	/**
	 * Returns the stored object itself, so changes made to it are written by the next save.
	 */
	public SavedItem getSavedGame()
	{
		if (savedGames.size() > 0)
			return (SavedItem)savedGames.firstElement();

		return null;
	}

	/**
	 * Overwrites slot 0 rather than appending, so the vector never holds more than one item.
	 */
	public void saveGame(SavedItem gameItem)
	{
		if (savedGames.size() > 0)
			savedGames.setElementAt(gameItem, 0);
		else
			savedGames.addElement(gameItem);
	}

	public void load(DataInputStream dis, String rmsName) throws IOException
	{
		// Clearing first means a zero flag leaves no item from an earlier load.
		savedGames.removeAllElements();

		SavedItem gameItem;

		if (dis.readInt() != 0)
		{
			gameItem = new SavedItem();

			// Twenty ints in save's order; tilesCount is the seventh and must be read before the
			// arrays are sized.
			gameItem.level = dis.readInt();
			gameItem.matches = dis.readInt();
			gameItem.points = dis.readInt();
			gameItem.playedTime = dis.readInt();
			gameItem.maxTime = dis.readInt();
			gameItem.removedCursor = dis.readInt();
			gameItem.tilesCount = dis.readInt();
			gameItem.screen = dis.readInt();
			gameItem.combos = dis.readInt();
			gameItem.comboTime = dis.readInt();
			gameItem.comboMultiplier = dis.readInt();
			gameItem.resultStep = dis.readInt();
			gameItem.score = dis.readInt();
			gameItem.usedUndo = dis.readInt();
			gameItem.medal = dis.readInt();

			gameItem.showedMatches = dis.readInt();
			gameItem.showedUsedUndo = dis.readInt();
			gameItem.showedTime = dis.readInt();
			gameItem.showedTotalScore = dis.readInt();
			gameItem.showedMedal = dis.readInt();

			// A negative stored count throws NegativeArraySizeException, and a count larger than
			// the stream holds ends in EOFException from the reads below.
			gameItem.tiles = new byte[gameItem.tilesCount];
			gameItem.removed = new int[gameItem.tilesCount];
			gameItem.showed = new byte[gameItem.tilesCount];
			gameItem.markedTiles = new int[2];
			gameItem.markedTilesType = new byte[2];
			gameItem.hints = new int[2];

			// Three per-tile runs follow: tilesCount bytes, then tilesCount ints, then tilesCount
			// bytes.
			for (int j = 0; j < gameItem.tilesCount; j++)
				gameItem.tiles[j] = dis.readByte();

			for (int j = 0; j < gameItem.tilesCount; j++)
				gameItem.removed[j] = dis.readInt();

			for (int j = 0; j < gameItem.tilesCount; j++)
				gameItem.showed[j] = dis.readByte();

			// The three pairs are always two entries each, whatever tilesCount is.
			for (int j = 0; j < 2; j++)
				gameItem.markedTiles[j] = dis.readInt();

			for (int j = 0; j < 2; j++)
				gameItem.markedTilesType[j] = dis.readByte();

			for (int j = 0; j < 2; j++)
				gameItem.hints[j] = dis.readInt();
			
			gameItem.isOutOfMoves = dis.readBoolean();
			gameItem.isNoSolution = dis.readBoolean();
			gameItem.isHint = dis.readBoolean();
			gameItem.isDialog = dis.readBoolean();

			gameItem.isFinished = dis.readBoolean();
			gameItem.bNewRecord = dis.readBoolean();
			gameItem.bNewRecordFlag = dis.readBoolean();

			savedGames.addElement(gameItem);
		}
	}

	public void save(DataOutputStream dos, String rmsName) throws IOException
	{
		// Needs a stored item; on an empty vector, firstElement throws NoSuchElementException.
		SavedItem gameItem = (SavedItem)savedGames.firstElement();

		dos.writeInt(1);

		dos.writeInt(gameItem.level);
		dos.writeInt(gameItem.matches);
		dos.writeInt(gameItem.points);
		dos.writeInt(gameItem.playedTime);
		dos.writeInt(gameItem.maxTime);
		dos.writeInt(gameItem.removedCursor);
		dos.writeInt(gameItem.tilesCount);
		dos.writeInt(gameItem.screen);
		dos.writeInt(gameItem.combos);
		dos.writeInt(gameItem.comboTime);
		dos.writeInt(gameItem.comboMultiplier);
		dos.writeInt(gameItem.resultStep);
		dos.writeInt(gameItem.score);
		dos.writeInt(gameItem.usedUndo);
		dos.writeInt(gameItem.medal);

		dos.writeInt(gameItem.showedMatches);
		dos.writeInt(gameItem.showedUsedUndo);
		dos.writeInt(gameItem.showedTime);
		dos.writeInt(gameItem.showedTotalScore);
		dos.writeInt(gameItem.showedMedal);

		// tiles, removed and showed must each hold at least tilesCount entries. With tilesCount 10
		// the record is 4 + 80 + 10 + 40 + 10 + 8 + 2 + 8 + 7 = 169 bytes.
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

		dos.writeBoolean(gameItem.isOutOfMoves);
		dos.writeBoolean(gameItem.isNoSolution);
		dos.writeBoolean(gameItem.isHint);
		dos.writeBoolean(gameItem.isDialog);

		dos.writeBoolean(gameItem.isFinished);
		dos.writeBoolean(gameItem.bNewRecord);
		dos.writeBoolean(gameItem.bNewRecordFlag);
	}

	/**
	 * The lone zero flag loads back as no saved game.
	 */
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException
	{
		dos.writeInt(0);
	}
}
