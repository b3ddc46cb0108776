/*
 * Drives a MIDP game from one full-screen canvas, using a background thread that calls update on
 * the active screen about every 40 ms. Paint, key and pointer events are forwarded to that same
 * active screen, and setActiveScreen swaps it for a new instance built by createScreen. The
 * constructor starts the loop thread, but no screen exists until the first paint whose orientation
 * matches the 320x240 resources; that paint sets up the port and shows the intro screen.
 * hideNotify and showNotify share the interuptionIn flag, so each interruption is handled once.
 * Screen size, language flags, players and sound settings live in public statics that other
 * classes read.
 */
package sk.minotra;

import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.fx.SoundManager;
import sk.minotra.screen.IScreen;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

	/**
	 * Used by run as a minimum interval in milliseconds between updates, not as a frame count.
	 */
	public static final int FPS = 40;
	public static boolean ES = false;
	public static boolean EN = false;
	public static boolean FR = false;
	public static boolean PT = false;
	public static boolean DE = false;
	public static int soundVolume = 0;
	public static int WIDTH = 0;
	public static int HEIGHT = 0;
	public static int WIDTH_FROM_DC = 0;
	public static int HEIGHT_FROM_DC = 0;
	private static Thread mainThread;
	private static IScreen activeScreen;
	private static final State state = new State();
	public long lLastRun;
	// screens
	public static final int SCREEN_LANGUAGES = 0;
	public static final int SCREEN_MENU = 1;
	public static final int SCREEN_GAME_TYPE = 2;
	public static final int SCREEN_GAME = 3;
	public static final int SCREEN_SHOP = 5;
	public static final int SCREEN_SOUNDS = 6;
	public static final int SCREEN_INTRO = 7;
	public static final int SCREEN_AVATAR = 8;
	public static final int SCREEN_QUIT = 9;
	public static final int SCREEN_SPLASH = 10;
	public static final int TOTAL_SCREENS = 11;
	private IScreen[] screens = new IScreen[TOTAL_SCREENS];
	private boolean interuptionIn; // state - to prevent showNotify() and
	// hideNotify() messages to occur directly
	private boolean paintPaused;
	private boolean bScreenSizeAdjusted;
	public boolean inGameHourglassPurchase = false;

	public static boolean music = false;
	public static Player player[];
	public static int activePlayer = 0;
	public static ResourceBundle texts;
	public static SoundManager soundManager;
	public static int coinPackPurchuasing = -9999;

	public static String playerName = "";
	public static int coinPackagesQuantity[] = { 0, 0, 0 };
	public static boolean limitedOffer = false;
	public static int limitedOfferItem = 0;
	public static int specialOffer = 0;
	public static final int DAMAGE_UPGRADE = 1;
	public static final int HEALTH_UPGRADE = 2;
	public static final int MANA_UPGRADE = 3;
	public static final int HEALTH_POTIONS = 4;
	public static final int MANA_POTIONS = 5;
	public static final int TOME_OF_POWER = 6;
	public static final int MYSTIC_HOURGLASS = 7;
	public static final int DOUBLE_COINS = 8;
	public static final int COINS = 9;

	public static int interuption_nokia = 0;
	public static boolean touchActivated = false;

	static {
		// resolution the resources were made for, "WIDTHxHEIGHT"
		String fullCanvasSize = "320x240";
		try {
			// Splits the "WIDTHxHEIGHT" string at the x, so "320x240" gives 320 for the width and
			// 240 for the height; if parsing throws, the exception is swallowed and the sizes stay
			// 0.
			WIDTH_FROM_DC = WIDTH = Integer.valueOf(fullCanvasSize.substring(0, fullCanvasSize.indexOf("x")));
			HEIGHT_FROM_DC = HEIGHT = Integer.valueOf(fullCanvasSize.substring(fullCanvasSize.indexOf("x") + 1));
		} catch (Exception ex) {
		}
	}

	public MainCanvas() {
		// Passing false keeps key events flowing to keyPressed and keyReleased below.
		super(false);

		// This starts the loop thread before the sound manager exists; that works because run only
		// touches activeScreen, which stays null until the first paint.
		initCanvas();

		Keys.canvas = this; // rewrite this variable by real instance
		soundManager = new SoundManager(1);
		soundManager.LoadPlayList(Sounds.GAME_SOUND_FILES, Sounds.GAME_SOUND_TYPES, Sounds.GAME_SOUND_FLAGS);
		soundManager.SetSoundOn(false);
		initPlayers();
	}

	public static void loadGame() {
		// Both loading and saving use the record name "B", and loading happens only when State
		// reports that a save can be loaded.
		if (State.canLoadGame("B")) {
			state.loadGame("B");
		}
	}

	public static void saveGame() {
		state.saveGame("B");
	}

	private void initCanvas() {
		this.setFullScreenMode(true);

		mainThread = new Thread(this);
		mainThread.start();
		interuptionIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;

		lLastRun = 0;
	}

	public void initPlayers() {
		player = new Player[3];
		player[0] = new Player();
		player[1] = new Player();
		player[2] = new Player();
		// Player slot 0 is always active after initialisation.
		setActivePlayer(0);
	}

	public void setActivePlayer(int playerID) {
		activePlayer = playerID;
	}

	public int getActivePlayer() {
		return activePlayer;
	}

	private IScreen createScreen(int screenType, Object params) {
		// The params argument is ignored. SCREEN_GAME_TYPE, SCREEN_AVATAR and index 4 have no
		// case, so they return null.
		switch (screenType) {
		case SCREEN_LANGUAGES:
			return new ScreenLanguages(this);
		case SCREEN_INTRO:
			return new ScreenIntro(this);
		case SCREEN_SPLASH:
			return new ScreenSplash(this);
		case SCREEN_MENU:
			return new ScreenMenu(this);
		case SCREEN_GAME:
			return new ScreenGame(this);
		case SCREEN_SOUNDS:
			return new ScreenSounds(this);
		case SCREEN_SHOP:
			return new ScreenShop(this);
		case SCREEN_QUIT:
			return new ScreenQuit(this);
		}
		return null;
	}

	public void setActiveScreen(int screenType, Object params) {

		// Clears held keys so a press that triggered the switch does not leak into the new screen.
		Keys.resetAllPressedKeysAndActions();

		// A fresh instance is built on every call, even when the same type is already shown.
		screens[screenType] = createScreen(screenType, params);

		if (screens[screenType] == null) {
			// no screen exists for this type
			return;
		}

		// Makes paint return early while the old screen is torn down and the new one prepared.
		paintPaused = true;

		if (activeScreen != null) {
			activeScreen.afterHide();
			// Frees every slot still pointing at the outgoing screen; the new instance in
			// screens[screenType] is never equal to it, so it survives.
			for (int i = 0; i < TOTAL_SCREENS; i++) {
				if (activeScreen == screens[i])
					screens[i] = null;
			}
			activeScreen = null;
			System.gc();
		}

		// beforeShow runs before the screen becomes active, so neither the update loop nor paint
		// can reach a half-prepared screen.
		screens[screenType].beforeShow();
		activeScreen = screens[screenType];

		paintPaused = false;
	}

	int pauseGame = 0;
	int tutorialGame = 0;
	public static int pendingMusicResume = 0;

	public void hideNotify() {

		if (interuptionIn) {
			return; // was already opened, don't care
		}
		// Once tutorialGame is 8 it stays 8. Otherwise stages 0, 2 and 4 give 8, and any other
		// stage gives 1; this value is passed to ScreenGame.modeMenu.
		if (tutorialGame != 8) {
			if ((Player.getStage() == 0) || (Player.getStage() == 2) || (Player.getStage() == 4))
				tutorialGame = 8;
			else
				tutorialGame = 1;
		}

		// Game, shop and menu screens all get the same modeMenu call, and other screens get none.
		if (activeScreen == screens[SCREEN_GAME]) {
			ScreenGame.modeMenu(tutorialGame);
		} else if (activeScreen == screens[SCREEN_SHOP]) {
			ScreenGame.modeMenu(tutorialGame);
		} else if (activeScreen == screens[SCREEN_MENU]) {
			ScreenGame.modeMenu(tutorialGame);
		}
		interuptionIn = true;
		soundManager.Stop();
		// Cleared again by the next keyPressed.
		interuption_nokia = 1;
		Keys.resetAllPressedKeysAndActions();
	}

	public boolean resumeSounds = false;
	public static boolean gameMusic = false;
	public static int nokia = 0;

	public void showNotify() {
		// Pairs with hideNotify: only a show that follows a handled hide gets through, and it
		// re-arms hideNotify.
		if (!interuptionIn) {
			return; // was already closed, don't care
		}
		interuptionIn = false;
		if (tutorialGame != 8) {
			if ((Player.getStage() == 0) || (Player.getStage() == 2) || (Player.getStage() == 4))
				tutorialGame = 8;
			else
				tutorialGame = 1;
		}

		if (activeScreen == screens[SCREEN_GAME]) {
			ScreenGame.modeMenu(tutorialGame);
		} else if (activeScreen == screens[SCREEN_SHOP]) {
			ScreenGame.modeMenu(tutorialGame);
		} else if (activeScreen == screens[SCREEN_MENU]) {
			ScreenGame.modeMenu(tutorialGame);
		}
		// nokia ends up 1 on every path. Only a non-game screen with gameMusic false also sets
		// pendingMusicResume.
		if (activeScreen == screens[SCREEN_GAME]) {
			nokia = 1;
		} else {

			if (gameMusic == false) {
				// ENCENDER MÚSICA SOLO SI NO ES PARTE DEL JUEGO.
				pendingMusicResume = 1;

				nokia = 1;
			} else
				nokia = 1;

		}
		this.repaint();

	}

	public void run() {

		// The loop ends once mainThread points at another thread.
		while (Thread.currentThread() == mainThread) {
			Thread.yield();

			// Busy-waits with yield until 40 ms have passed since the last update. On the first
			// pass lLastRun is 0, so the check passes at once and lElapsed is the whole clock
			// value.
			if (System.currentTimeMillis() - lLastRun < FPS) {
				continue;
			}

			long lElapsed = System.currentTimeMillis() - lLastRun;
			lLastRun = System.currentTimeMillis();

			try {
				Thread.sleep(5);
			} catch (Exception e) {
			}

			// Keeps a local copy so a concurrent setActiveScreen cannot null the field between the
			// check and the call.
			IScreen screen = activeScreen;
			if (screen != null) {
				screen.update(lElapsed);
			}
		}
	}

	public void paint(Graphics g) {

		if (paintPaused)
			return;

		// The clip size of the incoming Graphics is taken as the screen size on every paint.
		HEIGHT = g.getClipHeight();
		WIDTH = g.getClipWidth();

		// Compares orientations, not exact sizes. With 320x240 resources, a 240x320 clip fails the
		// test because the width is less than the height; the width and height are then swapped to
		// 320 and 240 after the notice is drawn, and the next paint reads them from the clip
		// again.
		if (((WIDTH_FROM_DC < HEIGHT_FROM_DC) && (WIDTH > HEIGHT)) || ((WIDTH_FROM_DC > HEIGHT_FROM_DC) && (WIDTH < HEIGHT))) {
			// screen has different resolution than resources
			paintResRotation(g);
			ScreenGame.mode = 1;
			int iTmp = HEIGHT;
			HEIGHT = WIDTH;
			WIDTH = iTmp;
			return;
		}

		// Runs once, on the first paint with a matching orientation; this is what creates the
		// first screen.
		if (!bScreenSizeAdjusted) {
			bScreenSizeAdjusted = true;
			Common.setPort();
			setActiveScreen(SCREEN_INTRO, null);
		}

		g.setClip(0, 0, WIDTH, HEIGHT);
		activeScreen.paint(g);

	}

	private void paintResRotation(Graphics g) {
		g.setClip(0, 0, WIDTH, HEIGHT);
		g.setColor(0x000000);
		g.fillRect(0, 0, WIDTH, HEIGHT);

		// If image 0 is not loaded yet, this paint only loads it and shows a black screen; a later
		// paint draws it centred.
		if (Resources.resImgs[0] == null) {
			Resources.loadImage(0);
		} else {
			g.drawImage(Resources.resImgs[0], WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.VCENTER);
		}

	}

	protected void keyPressed(int keyCode) {
		// Maps letter keys to the digit codes 49 to 57 ('1' to '9'), laid out as a grid: r t y / f
		// g h / v b n. Z is also accepted for the '3' position on keyboards where Z and Y swap.
		// The other listed letters and punctuation are dropped.
		if (keyCode == 114) { // key r
			keyCode = 49;
		} else if (keyCode == 116) { // key t
			keyCode = 50;
		} else if (keyCode == 122 || keyCode == 121) { // Z or Y (QWERTY KB)
			keyCode = 51;
		} else if (keyCode == 102) { // key f
			keyCode = 52;
		} else if (keyCode == 103) { // key g
			keyCode = 53;
		} else if (keyCode == 104) { // key h
			keyCode = 54;
		} else if (keyCode == 118) { // key v
			keyCode = 55;
		} else if (keyCode == 98) { // key b
			keyCode = 56;
		} else if (keyCode == 110) { // key n
			keyCode = 57;
		} else if (keyCode == 112 || keyCode == 97 || keyCode == 106 || keyCode == 118 || keyCode == 100 || keyCode == 108 || keyCode == 113 ||
				keyCode == 119 || keyCode == 101 || keyCode == 115 || keyCode == 120 || keyCode == 99 || keyCode == 105 || keyCode == 111 ||
				keyCode == 107 || keyCode == 44 || keyCode == 46 || keyCode == 33 || keyCode == 117 || keyCode == 109) {
			// p a j v d l q w e s x c i o k , . ! u m
			return;
		}

		Keys.keyPressed(keyCode);

		// After an interruption, music restarts on the first key press, with the track chosen by
		// the active screen; on other screens resumeSounds stays set.
		if (resumeSounds) {
			if (activeScreen == screens[SCREEN_MENU] || activeScreen == screens[SCREEN_AVATAR]
					|| activeScreen == screens[SCREEN_SHOP]) {
				soundManager.Play(Sounds.SOUND_MENU, -1);
				resumeSounds = false;
			} else if (activeScreen == screens[SCREEN_GAME]) {
				soundManager.Play(Sounds.SOUND_GAME, -1);
				resumeSounds = false;
			}
		}

		if (activeScreen != null) {
			activeScreen.keyPressed(keyCode);
		}

		if (interuption_nokia == 1) {
			interuption_nokia = 0;
		}
	}

	private void onKeyReleased(int keyCode) {
		// The screen sees the release before Keys updates its own state, which is the reverse of
		// the press order.
		if (activeScreen != null) {
			activeScreen.keyReleased(keyCode);
			System.out.println("released");
		}
		Keys.keyReleased(keyCode);

	}

	protected void keyReleased(int keyCode) {

		// Uses the same mapping as keyPressed, so a press and its release reach the screen with
		// the same code.
		if (keyCode == 114) { // key r
			keyCode = 49;
		} else if (keyCode == 116) { // key t
			keyCode = 50;
		} else if (keyCode == 122 || keyCode == 121) {
			keyCode = 51;
		} else if (keyCode == 102) { // key f
			keyCode = 52;
		} else if (keyCode == 103) { // key g
			keyCode = 53;
		} else if (keyCode == 104) { // key h
			keyCode = 54;
		} else if (keyCode == 118) { // key v
			keyCode = 55;
		} else if (keyCode == 98) { // key b
			keyCode = 56;
		} else if (keyCode == 110) { // key n
			keyCode = 57;
		} else if (keyCode == 112 || keyCode == 97 || keyCode == 106 || keyCode == 118 || keyCode == 100 || keyCode == 108 || keyCode == 113 ||
				keyCode == 119 || keyCode == 101 || keyCode == 115 || keyCode == 120 || keyCode == 99 || keyCode == 105 || keyCode == 111 ||
				keyCode == 107 || keyCode == 44 || keyCode == 46 || keyCode == 33 || keyCode == 117 || keyCode == 109) {
			// p a j v d l q w e s x c i o k , . ! u m
			return;
		}

		onKeyReleased(keyCode);
	}

	protected void pointerPressed(int x, int y) {
		// Set on any touch and never cleared here.
		touchActivated = true;
		if (activeScreen != null) {
			activeScreen.pointerPressed(x, y);
		}

	}

	protected void pointerDragged(int x, int y) {
		if (activeScreen != null) {
			activeScreen.pointerDragged(x, y);
		}
	}

	protected void pointerReleased(int x, int y) {
		if (activeScreen != null) {
			activeScreen.pointerReleased(x, y);
		}
	}

	final int PAYM_SCORE = 1;
	final int PAYM_GOODS = 2;
	public static Vector vecLeaderboardTitle;
	public static Vector vecInsufficientCoins;
	public static Vector vecDailyReward;

	/**
	 * Both capability checks always answer false.
	 */
	public boolean isAcceptingImages() {
		return false;
	}

	public boolean isAcceptingDailyReward() {
		return false;
	}

	String strLeaderboardRanks[] = null;
	String strLeaderboardNickNames[] = null;
	String strLeaderboardScores[] = null;
	String strLeaderboardTitle;
	int iLanguageSelectedItem = 0;
	int iTopScoreOffset = 0, iMaxTopScoreOffset = 0;
	boolean bShopFromMainMenu = false;
	boolean bQuitApp = false;
	String languages[] = new String[6];
	public int iDaysLastPlayed = 0;
	public int iDaysPlayed = 0;

	public void quit() {
		X.quitApp();
	}

	public void requestQuit() {
	}

	public void gainFocus() {
		// Acts only when bQuitApp is set, and nothing in this class sets it.
		if (bQuitApp) {
			X.quitApp();
		}
	}

	public void dailyReward(int reward) {

	}

	public boolean buyingCoins = false;
	public int itemBuying = 0;
	public boolean fullUpgrade = false;
	public static Form form = null;
	public static boolean bScoreSent = false, bSyncing = false;

	public static int coinsPriceLevelCount = 0;

}
