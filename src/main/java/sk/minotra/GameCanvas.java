/*
 * Runs the tennis game's main loop and keeps its championship progress. The game thread reads the
 * screen size, shows screen 1, then repeatedly updates the current screen and forces a repaint.
 * Each frame lasts 40 ms, or at least 5 ms more when an update overruns. The update, paint and
 * input callbacks all synchronize on the canvas, so none of them runs in the middle of an update.
 * Screens are built only when first shown and are then kept for reuse. RMSConnect calls load, save
 * and setDefault to move TournamentData and RosterNames tables in a fixed field order that both
 * directions must share.
 */
package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import sk.minotra.fx.SoundManager;
import sk.minotra.rms.RMSConnect;
import sk.minotra.rms.RMSHandler;
import sk.minotra.screen.GameListener;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Keys;

/**
 * The tennis game's canvas. A thread updates the current screen and repaints it 25 times a
 * second, and the canvas hands it the key and pointer events. Screen 0 is the match
 * (RosterNames), screen 1 the menu (TennisMenuScreen), which comes first.
 */
public class GameCanvas extends Canvas implements Runnable, RMSHandler
{
	public static int screenWidth;
	public static int screenHeight;
	public static ResourceBundle lang;
	public static SoundManager sound;
	public static boolean touchEnabled;

	/**
	 * Static so that loadGameData and saveGameData can reach it; it is set in the constructor, so
	 * both need a canvas to exist first.
	 */
	private static RMSConnect store;

	private GameListener[] screens = new GameListener[2];
	/**
	 * -1 means no screen has been shown yet; paint and every input handler check for it.
	 */
	private int current = -1;
	private Thread thread;

	public GameCanvas() {
		setFullScreenMode(true);
		touchEnabled = hasPointerEvents();
		Keys.canvas = this;
		store = new RMSConnect("tennis", this);
		sound = new SoundManager(1);
		sound.LoadPlayList(new String[] {"/tennis_music.mid", "/tennis_jingle.mid"}, new byte[] {SoundManager.KSTMIDI, SoundManager.KSTMIDI}, new byte[] {0, 0});
	}

	public void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void stop() {
		// Clearing the field fails run's loop test after the frame in progress, and lets start
		// create a fresh thread later.
		thread = null;
		sound.Stop();
	}

	public void run() {
		screenWidth = getWidth();
		screenHeight = getHeight();
		// Called on the game thread, after the screen size is known, so the menu is built with
		// real dimensions.
		setScreen(1);
		while (thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			synchronized (this) {
				screens[current].update();
			}
			serviceRepaints();
			// An update taking 12 ms leaves a 28 ms sleep; one taking 38 ms leaves 2, which is
			// raised to 5.
			long wait = 40 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(wait > 5 ? wait : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Leaves the current screen and shows screen id; nothing happens if it is already current.
	 */
	public synchronized void setScreen(int id) {
		if (id == current) {
			return;
		}
		// Skipped on the first call, when current is still -1 and nothing is shown.
		if (current >= 0) {
			screens[current].hide();
		}
		if (screens[id] == null) {
			screens[id] = id == 0 ? (GameListener) new RosterNames(this) : new TennisMenuScreen(this);
		}
		current = id;
		screens[id].show();
		// Recomputed on each screen change from the height of sprite 14.
		TournamentData.arrowSize = GameResources.sprites[14].getHeight();
	}

	public void playSound(int id) {
		sound.Play(id, 1);
	}

	protected synchronized void paint(Graphics g) {
		if (current >= 0) {
			screens[current].paint(g);
		}
	}

	/**
	 * A match in play opens its pause menu, where it stands still until the player resumes it.
	 */
	protected synchronized void hideNotify() {
		if (current == 0) {
			((RosterNames) screens[0]).pause();
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		Keys.keyPressed(keyCode);
		if (current >= 0) {
			screens[current].keyPressed(keyCode);
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		Keys.keyReleased(keyCode);
		if (current >= 0) {
			screens[current].keyReleased(keyCode);
		}
	}

	protected synchronized void pointerPressed(int x, int y) {
		if (current >= 0) {
			screens[current].pointerPressed(x, y);
		}
	}

	protected synchronized void pointerDragged(int x, int y) {
		if (current >= 0) {
			screens[current].pointerDragged(x, y);
		}
	}

	protected synchronized void pointerReleased(int x, int y) {
		if (current >= 0) {
			screens[current].pointerReleased(x, y);
		}
	}

	/**
	 * Reads the saved championship; without one, savedSets stays -9999.
	 */
	public static void loadGameData() {
		if (!store.load()) {
			TournamentData.savedSets = -9999;
		}
	}

	public static void saveGameData() {
		store.save();
	}

	public void load(DataInputStream dis, String rmsName) throws IOException {
		// The stored count sets both savedSets and the live setCount.
		TournamentData.savedSets = TournamentData.setCount = dis.readInt();
		TournamentData.cupIndex = dis.readInt();
		TournamentData.gradeIndex = dis.readInt();
		TournamentData.opponentSlot = dis.readInt();
		TournamentData.yearOffset = dis.readInt();
		TournamentData.userWins = dis.readBoolean();
		// Tables are filled in place, so their sizes come from the existing arrays; they must
		// match the sizes written, or the stream misaligns.
		readTable(dis, TournamentData.bracket);
		readTable(dis, TournamentData.rankings);
		readTable(dis, RosterNames.tournamentResults);
	}

	/**
	 * The set count kept is the championship's: an exhibition's choice is not written.
	 */
	public void save(DataOutputStream dos, String rmsName) throws IOException {
		// During an exhibition, savedSets keeps the last championship value.
		if (!TournamentData.exhibition) {
			TournamentData.savedSets = TournamentData.setCount;
		}
		dos.writeInt(TournamentData.savedSets);
		dos.writeInt(TournamentData.cupIndex);
		dos.writeInt(TournamentData.gradeIndex);
		dos.writeInt(TournamentData.opponentSlot);
		dos.writeInt(TournamentData.yearOffset);
		dos.writeBoolean(TournamentData.userWins);
		writeTable(dos, TournamentData.bracket);
		writeTable(dos, TournamentData.rankings);
		writeTable(dos, RosterNames.tournamentResults);
	}

	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		// The default record is simply the current state written out.
		save(dos, rmsName);
	}

	private static void readTable(DataInputStream dis, int[][] table) throws IOException {
		// Written row by row with no length prefix.
		for (int i = 0; i < table.length; i++) {
			for (int j = 0; j < table[i].length; j++) {
				table[i][j] = dis.readInt();
			}
		}
	}

	private static void writeTable(DataOutputStream dos, int[][] table) throws IOException {
		for (int i = 0; i < table.length; i++) {
			for (int j = 0; j < table[i].length; j++) {
				dos.writeInt(table[i][j]);
			}
		}
	}
}
