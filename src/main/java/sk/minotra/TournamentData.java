package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * The tennis game's state between the menu and the match: the match settings, the championship
 * (bracket, rankings, cup, round, season), the camera offset of the court, and the panel and soft
 * key drawing both screens share. GameCanvas keeps the championship in RMS.
 */
public final class TournamentData
{
	/**
	 * Court surface, 0..3: clay, grass, indoor, hard (the court sprite the match loads).
	 */
	public static int difficulty = 3;
	/**
	 * Opponent level, 0..2: easy, medium, hard.
	 */
	public static int levelIndex = 0;
	/**
	 * Sets to play (1, 3 or 5); -9999 before any was chosen.
	 */
	public static int setCount = -9999;
	/**
	 * The set count of the saved championship; -9999 when none is saved.
	 */
	public static int savedSets = -9999;
	/**
	 * True for an exhibition match, false for a championship match.
	 */
	public static boolean exhibition = true;

	/**
	 * Matches 0..14 of the bracket: row 0 and row 1 are the two sides, -9999 is not drawn yet.
	 */
	public static int[][] bracket = new int[2][15];
	/**
	 * Row 0 the player ids, row 1 their points.
	 */
	public static int[][] rankings = new int[2][16];
	public static int cupIndex = 0;
	public static int gradeIndex = 0;
	public static int opponentSlot = 0;
	public static int yearOffset = 0;
	public static boolean userWins = false;

	public static char[] menuLabel;
	public static char[] backLabel;

	/**
	 * Camera offset of the court drawing.
	 */
	public static int viewX = 0;
	public static int viewY = 0;

	/**
	 * Height of the soft key and arrow icons (sprite 14), set when the menu art is loaded.
	 */
	public static int arrowSize = 0;

	static {
		for (int i = 0; i < 15; i++) {
			bracket[0][i] = -9999;
			bracket[1][i] = -9999;
		}
	}

	/**
	 * Called before each match from the menu, the tutorial aside: the court view starts centred,
	 * and the tutorial's last step, which lets select leave, is not kept.
	 */
	public static void setupMatch() {
		viewX = 0;
		viewY = 0;
		RosterNames.tutorialStage = 0;
	}

	/**
	 * Turns the sound setting over and saves.
	 */
	public static void save() {
		GameCanvas.sound.SetSoundOn(!GameCanvas.sound.IsSoundOn());
		GameCanvas.saveGameData();
	}

	/**
	 * x part of a step of dist along angle (degrees, counter-clockwise, 90 pointing up).
	 */
	public static int offsetX(int angle, int dist) {
		return TrigTable.scaledCos((angle % 360 + 360) % 360, dist) / 10;
	}

	public static int offsetY(int angle, int dist) {
		return TrigTable.scaledSin((angle % 360 + 360) % 360, dist) / 10;
	}

	/**
	 * A dark panel with a light border and the corner pieces of sprite 21.
	 */
	public static void drawPanel(int x, int y, int width, int height, Graphics g) {
		g.setColor(0x233644);
		g.fillRect(x, y, width, height);
		g.setColor(0xfefefe);
		g.drawRect(x, y, width - 1, height - 1);
		Sprite corner = GameResources.sprites[21];
		corner.setFrame(0);
		corner.setTransform(Sprite.TRANS_NONE);
		corner.setPosition(x, y);
		corner.paint(g);
		corner.setPosition(x + width - corner.getWidth(), y);
		corner.paint(g);
		corner.setPosition(x, y + height - corner.getHeight());
		corner.paint(g);
		corner.setPosition(x + width - corner.getWidth(), y + height - corner.getHeight());
		corner.paint(g);
	}

	/**
	 * Soft key icon: frame icon of sprite 14 in the bottom left corner.
	 */
	public static void drawLeftSoftKey(int icon, Graphics g) {
		drawSoftKey(icon, 0, g);
	}

	/**
	 * Soft key icon: frame icon of sprite 14 in the bottom right corner.
	 */
	public static void drawRightSoftKey(int icon, Graphics g) {
		drawSoftKey(icon, GameCanvas.screenWidth - GameResources.sprites[14].getWidth(), g);
	}

	private static void drawSoftKey(int icon, int x, Graphics g) {
		Sprite keys = GameResources.sprites[14];
		keys.setFrame(icon);
		keys.setTransform(Sprite.TRANS_NONE);
		keys.setPosition(x, GameCanvas.screenHeight - keys.getHeight());
		keys.paint(g);
	}

	/**
	 * A tap on a soft key icon of the match screen acts as that soft key (-6 left, -7 right).
	 * Returns whether the tap was on one.
	 */
	public static boolean handleTouch(int x, int y) {
		Sprite keys = GameResources.sprites[14];
		if (y < GameCanvas.screenHeight - (keys.getHeight() << 1)) {
			return false;
		}
		if (x < keys.getWidth() + (keys.getWidth() >> 1)) {
			GameHolder.gameCanvas.keyReleased(-6);
			return true;
		}
		if (x > GameCanvas.screenWidth - (keys.getWidth() << 1)) {
			GameHolder.gameCanvas.keyReleased(-7);
			return true;
		}
		return false;
	}
}
