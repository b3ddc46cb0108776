/*
 * Loads one level's tile layout from a classpath text file chosen by mode and level half. It skips
 * five lines for each earlier level in that file and then reads a tile count and three
 * comma-separated lines. readLine supplies the raw lines. readLevel parses them into the public
 * layers, posX and posY arrays, replacing whatever an earlier call left there.
 */
package sk.minotra;

import java.io.IOException;
import java.io.InputStreamReader;

public class LevelsReader {
	static final byte	ID_MODE_EASY	= 0;
	static final byte	ID_MODE_MEDIUM	= 1;
	static final byte	ID_MODE_HARD	= 2;
	
	/**
	 * This is zero until readLevel runs, so the three arrays start empty. readLevel replaces all
	 * three with arrays sized to the parsed tile count, and entry k of each array belongs to the
	 * same tile.
	 */
	public int			tilesCount		= 0;

	public byte			layers[]		= new byte[tilesCount];
	public byte			posX[]			= new byte[tilesCount];
	public byte			posY[]			= new byte[tilesCount];

	/**
	 * Returns null, after using up one char, when the first char is end of stream, a line break, a
	 * carriage return or a space. Otherwise it reads up to '\n' and drops any '\r', so CRLF and LF
	 * files give the same text.
	 */
	private String readLine(InputStreamReader r) throws IOException {
		int i = r.read();
		if ((i == -1) || (i == '\n') || (i == '\r') || (i == ' ')) return null;
		StringBuffer string = new StringBuffer("");
		while ((i != -1) && (i != '\n')) {
			if (i != '\r') string.append((char) i);
			i = r.read();
		}
		return string.toString();
	}

	/** Reads the layers and positions of the given level of the given game mode. */
	public void readLevel(int gameMode, int level) throws IOException {
		String sText = "";
		// Levels 0-23 of a mode come from the file ending in 1 and levels 24-47 from the file
		// ending in 2. firstLevelInFile below rebases the level within its file.
		switch (gameMode) {
			case ID_MODE_EASY:
				if (level < 24) {
					sText = "/levelsEasy1.txt";
				} else {
					sText = "/levelsEasy2.txt";
				}
				break;
			case ID_MODE_MEDIUM:
				if (level < 24) {
					sText = "/levelsMedium1.txt";
				} else {
					sText = "/levelsMedium2.txt";
				}
				break;
			case ID_MODE_HARD:
				if (level < 24) {
					sText = "/levelsHard1.txt";
				} else {
					sText = "/levelsHard2.txt";
				}
				break;
		}
		// The leading slash makes the name resolve from the classpath root.
		InputStreamReader reader = new InputStreamReader(getClass().getResourceAsStream(sText));
		
		String strTilesCount = "";
		String lines[] = new String[3];

		for (int i = 0; i < lines.length; ++i)
			lines[i] = "";
		
		int firstLevelInFile = 0;
		if (level >= 24)
			firstLevelInFile = 24;
		
		for (int i = 0; i < level - firstLevelInFile; ++i) {//skip the five lines of each preceding level
			for (int j = 0; j < 5; ++j)
			{
				while (readLine(reader) == null) {
					readLine(reader);
				}
			}
		}

		// Each level spans five text lines: this skipped line, the tile count, then the layer
		// line, the x line and the y line.
		while (readLine(reader) == null) {
			readLine(reader);
		}
		while ((strTilesCount = readLine(reader)) == null) {
			strTilesCount = readLine(reader);
		}

		while ((lines[0] = readLine(reader)) == null) {
			lines[0] = readLine(reader);
		}
		while ((lines[1] = readLine(reader)) == null) {
			lines[1] = readLine(reader);
		}
		while ((lines[2] = readLine(reader)) == null) {
			lines[2] = readLine(reader);
		}

		reader.close();
		
		strTilesCount = strTilesCount.trim();
		// The count sizes all three arrays, so a data line with more values than the count throws
		// ArrayIndexOutOfBoundsException.
		tilesCount = Integer.parseInt(strTilesCount);
		layers = new byte[tilesCount];
		posX = new byte[tilesCount];
		posY = new byte[tilesCount];
		
		String s = "";
		int id = 0;
		// Splits a comma list into ints. Spaces are skipped, each comma stores the gathered token
		// in the next slot, and the final char closes the last token. For example, "0, 1,2" stores
		// 0, 1 and 2. Values are cast to byte.
		for (int i = 0; i < lines[0].length(); ++i) {
			while ((lines[0].charAt(i) == ' ') && (i < lines[0].length()-1)) ++i;
			if (lines[0].charAt(i) == ',') {
				s = s.trim();
				layers[id] = (byte)Integer.parseInt(s);
				id++;
				s = "";
			}
			else {
				s = s + lines[0].charAt(i);
				if (i == lines[0].length()-1) {
					s = s.trim();
					layers[id] = (byte)Integer.parseInt(s);
				}
			}
		}
		s = "";
		id = 0;
		for (int i = 0; i < lines[1].length(); ++i) {
			while ((lines[1].charAt(i) == ' ') && (i < lines[1].length()-1)) ++i;
			if (lines[1].charAt(i) == ',') {
				s = s.trim();
				posX[id] = (byte)Integer.parseInt(s);
				id++;
				s = "";
			}
			else {
				s = s + lines[1].charAt(i);
				if (i == lines[1].length()-1) {
					s = s.trim();
					posX[id] = (byte)Integer.parseInt(s);
				}
			}
		}
		s = "";
		id = 0;
		for (int i = 0; i < lines[2].length(); ++i) {
			while ((lines[2].charAt(i) == ' ') && (i < lines[2].length()-1)) ++i;
			if (lines[2].charAt(i) == ',') {
				s = s.trim();
				posY[id] = (byte)Integer.parseInt(s);
				id++;
				s = "";
			}
			else {
				s = s + lines[2].charAt(i);
				if (i == lines[2].length()-1) {
					s = s.trim();
					posY[id] = (byte)Integer.parseInt(s);
				}
			}
		}
	}
}
