/*
 * Runs the menu side of the game on a MIDP canvas. This covers an intro sequence (logo, language
 * grid, sound question, splash), the main menu with a settings view, statistics, a ball shop with
 * a bouncing physics preview, a court picker, scrolling instructions and a quit question.
 * actuallScreen, and subScreen during the intro, select what update animates, what paint draws and
 * how each key or pointer handler reacts. Handlers either move a cursor rectangle, or set action
 * and call confirmAction, or change actuallScreen and call executeAction to set the title.
 * beforeShow must run before painting or input, because it copies images and sprites from
 * GraphicsMem and lays out every rectangle the other methods read. Progress is written through
 * GameData and Variables on purchases, sound changes, hiding and interruptions, and starting play
 * passes a new ScreenGame to mainCanvas.changeLastActiveScreen.
 */
package sk.minotra.screen;

import at.emini.physics2D.Body;
import at.emini.physics2D.Collision;
import at.emini.physics2D.Shape;
import at.emini.physics2D.World;
import at.emini.physics2D.util.FXVector;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.Ball;
import sk.minotra.Court;
import sk.minotra.GameData;
import sk.minotra.GraphicsMem;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.ShopList;
import sk.minotra.Sounds;
import sk.minotra.Variables;
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.saves.Data;
import sk.minotra.text.PreparedText;
import sk.minotra.text.ResourceBundle;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen {
	// constants
	/*
	 * ID screens
	 */
	private final int ID_INTRO = 0;
	private final int ID_MENU = 1;
	private final int ID_STATS = 2;
	private final int ID_SHOP = 3;
	private final int ID_COURTS = 4;
	private final int ID_INSTRUCTIONS = 5;
	private final int ID_QUIT = 6;

	/*
	 * ID subscreen
	 */
	private final int ID_LOGO = 0;
	private final int ID_LANGUAGE = 1;
	private final int ID_SOUNDS = 2;
	private final int ID_SPLASH = 3;

	/*
	 * ID Mode game
	 */
	private final int ID_ARCADE = 0;
	private final int ID_TIME = 1;

	/*
	 * ID Action
	 */
	private final int ID_LANG = 0;
	private final int ID_PLAY = 1;
	private final int ID_SHOP_MENU = 2;
	private final int ID_COURTS_MENU = 3;
	private final int ID_STATS_MENU = 4;
	private final int ID_QUIT_APP = 5;
	private final int ID_SOUNDS_SETT = 6;
	private final int ID_SOUND_ON = 7;
	private final int ID_SOUND_OFF = 8;
	/**
	 * Command for confirmAction, which switches on it; every caller in this class assigns it just
	 * before calling confirmAction, so it only names the last command run.
	 */
	private int action;

	/*
	 * variable for screen etc
	 */
	private int actuallScreen;
	/**
	 * Intro step among ID_LOGO..ID_SPLASH, read only while actuallScreen is ID_INTRO; its default
	 * of 0 means a new instance opened on the intro starts on the logo.
	 */
	private int subScreen;

	private int namePosX;
	private int namePosY;
	private int coinPosX;
	private int coinPosY;

	/**
	 * Replaced by the constructor argument, with negatives falling back to ID_TIME; setMode keeps
	 * modeData and modeText matching it.
	 */
	private int modeGame = ID_TIME;
	private Data modeData = RMSObjects.dataTimeMode;

	private int bestScorePosYText;
	private int bestScorePosY;

	/**
	 * Vertical distance between statistic rows, set by initStatYPos and used as the step in
	 * paintStats.
	 */
	private int oneRowStat;

	/**
	 * Last pointer x used for drag scrolling; set on press inside rectScroll and moved forward
	 * only when a drag passes the 5 px threshold.
	 */
	private int previousX;

	private int yBallPos;
	private int yCourtPos;

	/**
	 * Transform applied to the animated shop ball; update walks it through the quarter turns.
	 */
	private int rotateBall;

	/**
	 * Milliseconds since the shop physics was last created; world.tick waits until this passes
	 * 500, while collisions are checked from the first frame.
	 */
	private int timeToStartJump;
	/**
	 * Vertical velocity read straight after the last bounce impulse, in the library's fixed-point
	 * form; paintScroll divides it by the current velocity to choose the shadow frame.
	 */
	private int maxVelocity;

	/**
	 * Pointer y at the previous drag step on the instructions, so each drag event scrolls by the
	 * movement since the last one.
	 */
	private int yFirstPressedInstr;

	/**
	 * Scroll step for the instructions while an up or down key is held: one eighth of the ball
	 * sprite width, negative for the upward key, and 0 after release. paintInstructions also reads
	 * its sign to pick arrow sprites.
	 */
	private int KEYBOARD_VALUE;

	/*
	 * variables for choose ball and court
	 */
	private int scrolling;
	/**
	 * Margin for the bottom buttons, one sixteenth of the imgRed width.
	 */
	private int offset;

	/**
	 * Menu-side copy of the music setting; changeSound applies it to the sound manager and stores
	 * it in GameData.
	 */
	private boolean isMusicOn;

	/**
	 * Flips on each qualifying update frame; paintScroll draws sprBalls when true and
	 * sprBallsRotated when false, and the rotation step only happens on flips from false.
	 */
	private boolean isFirstSprite;
	/**
	 * True while the main menu shows its settings view (sound, instructions, back) in place of the
	 * normal buttons.
	 */
	private boolean isSettingsPressed;
	/**
	 * True between a press and a release inside the instructions text area; drags scroll the text
	 * only while it is set.
	 */
	private boolean instrPressed;

	private boolean downPressedInstr;
	private boolean upPressedInstr;
	private boolean scrollingActivePressed;
	/**
	 * Set when the left soft key goes down on the main menu. The matching release opens statistics
	 * only if this is set, so a release whose press was not seen here does nothing.
	 */
	private boolean fkleftPressed;

	/**
	 * Total milliseconds seen by update; only its value modulo 100 is used, to pace the ball
	 * animation.
	 */
	private long timer;
	/**
	 * Milliseconds spent on the current intro step; zeroed whenever the step changes.
	 */
	private long introTimer;

	/**
	 * Title drawn by paintScreenName; null hides it. executeAction and the settings branches set
	 * it.
	 */
	private String nameOfScreen;
	/**
	 * Mode label shown on the mode button, taken from str by setMode.
	 */
	private String modeText;
	/**
	 * Price label for the select button in shop or courts, or null when no price is shown; set by
	 * updateButtons.
	 */
	private String txt;

	/**
	 * Menu strings addressed by fixed index; initTexts fills indices 1 to 32 from the loaded
	 * bundle. The array is static, so the constructor's setMode can use texts loaded by an earlier
	 * instance.
	 */
	public static String[] str = new String[33];

	/**
	 * Language directory codes indexed by selectedLang; their order matches the flag grid built in
	 * initLanguages.
	 */
	private static String[] langCodes = { "en", "de", "fr", "it", "es", "pt" };
	/**
	 * Index into langCodes and rectLanguages, kept in 0..5 by the key handlers.
	 */
	private int selectedLang;

	/*
	 * selected main Menu
	 */
	private int selectedMenu;

	/*
	 * selected Settings
	 */
	private int selectedSett;

	/*
	 * Rectangle Area for Menu
	 */
	private Rectangle rectScreen;

	private Rectangle rectSett;
	private Rectangle rectStats;
	private Rectangle rectExit;

	/**
	 * Main menu hit areas in cursor order: play, mode, shop, courts, and index 4, which is the
	 * same object as rectSett.
	 */
	private Rectangle rectButtons[];

	/**
	 * Settings targets in cursor order, matching selectedSett: sound, instructions, back.
	 */
	private Rectangle rectSettBtns[];
	/**
	 * Left button in shop and courts; its image is imgLeftBtn, chosen by updateButtons.
	 */
	private Rectangle rectSelectBtn;
	private Rectangle rectBackBtn;
	private Rectangle rectScroll;

	/**
	 * One slot per shop ball, moved together by scrolling; index i pairs with balls element i and
	 * GameData.balls[i].
	 */
	private Rectangle[] rectBalls;
	private Rectangle[] rectCourts;

	private Rectangle rectSounds;
	private Rectangle rectInstructions;
	private Rectangle rectInstructionsBtn;
	private Rectangle rectBack;
	private Rectangle rectTextInstr;
	private Rectangle rectInstrPlane;
	private Rectangle rectLanguages[];
	/**
	 * Cursor box: changeCursorPos centres it on a target point, paintCursor draws imgCursor from
	 * it, and paintLanguage tests its top-left corner against the flags.
	 */
	private Rectangle rectCursor;

	private Rectangle rectYes;
	private Rectangle rectNo;

	/*
	 * Rectangle Area for scroller
	 */
	private Rectangle rectLeftArrow;
	private Rectangle rectRightArrow;
	private Rectangle rectUpArrow;
	private Rectangle rectDownArrow;

	/*
	 * fonts
	 */
	private GFont fontMain;

	/**
	 * Instructions text wrapped to the width of the visible text area; rebuilt by
	 * initInstructions.
	 */
	private PreparedText prepareTextInstructions;
	private PreparedText prepareExitQuestion;

	/*
	 * graphics
	 */
	private Image imgName;
	private Image imgSett;
	private Image imgStats;
	private Image imgExit;
	private Image imgLock, imgUnderText, imgSounds;
	private Image imgInstructions, imgBg, imgBack;
	private Image imgWindowInstr, imgSpot, imgSoundOff, imgBackShort;
	private Image imgPlayRed, imgRed, imgFineRed, imgLeftBtn;
	private Image imgPlayMenu, imgButtonMenu, imgBall, imgCourt;
	private Image imgCursor, imgLogo, imgLockBall, imgShadowCourt;
	private Image imgSplash;

	/*
	 * sprites
	 */
	private Sprite sprCoin;
	private Sprite sprBalls;
	private Sprite sprBallsRotated;
	/**
	 * Sprite chosen by paintScroll, pointing at sprBalls or sprMaps depending on the view.
	 */
	private Sprite ball;
	private Sprite sprShadowBall;
	private Sprite sprFlags;
	private Sprite sprFlagsInactive;
	private Sprite sprMaps;
	private Sprite sprArrow;
	private Sprite sprArrowInactive;

	private MainCanvas mainCanvas;

	/*
	 * items of the shop
	 */
	private Vector balls = new Vector();
	/**
	 * Court catalogue from ShopList; element i is cast to Court and pairs with rectCourts[i] and
	 * GameData.courts[i].
	 */
	private Vector courts = new Vector();

	/*
	 * for phisics
	 */
	private World world;
	/**
	 * Dynamic circle for the shop preview ball; the ground box is earthBody, and both are added to
	 * world.
	 */
	private Body ballBody;
	private Body earthBody;

	/**
	 * Construct menu for game
	 * 
	 * @param mainCanvas
	 *            reference MainCanvas
	 * @param mode
	 *            Arcade or Time mode
	 */
	public ScreenMenu(MainCanvas mainCanvas, int mode, int ID) {
		// The constructor only stores state. Images, rectangles and texts come later from
		// beforeShow and confirmAction.
		this.mainCanvas = mainCanvas;
		this.modeGame = mode;
		this.actuallScreen = ID;
		if (modeGame < 0) {
			modeGame = ID_TIME;
		}
		// Opening straight on the menu needs the mode label at once, which setMode reads from the
		// static str. Any other start calls GraphicsMem.setGraphicsMem instead.
		if (actuallScreen == ID_MENU) {
			setMode(false);
		} else {
			GraphicsMem.setGraphicsMem();
		}
	}

	// update Menu, update imgButtons for selected
	public void update(long lastRunLenght) {
		timer += lastRunLenght;
		// Pacing uses accumulated time. Each frame whose timer modulo 100 is below 40 flips
		// isFirstSprite, and the quarter turn advances only on every second flip. With 30 ms
		// frames, timer values 30 and 120 qualify but 60 and 90 do not.
		if (timer % 100 < 40) {
			if (!isFirstSprite) {
				// TRANS_NONE is 0, so the chain ROT90, ROT180, ROT270, NONE returns to its start
				// and repeats.
				if (rotateBall == 0) {
					rotateBall = Sprite.TRANS_ROT90;
				} else if (rotateBall == Sprite.TRANS_ROT90) {
					rotateBall = Sprite.TRANS_ROT180;
				} else if (rotateBall == Sprite.TRANS_ROT180) {
					rotateBall = Sprite.TRANS_ROT270;
				} else if (rotateBall == Sprite.TRANS_ROT270) {
					rotateBall = Sprite.TRANS_NONE;
				}
			}
			isFirstSprite = !isFirstSprite;
		}
		switch (actuallScreen) {
		case ID_INTRO:
			// Intro steps repaint and return early, so they skip the shared repaint at the end of
			// update.
			introTimer += lastRunLenght;
			switch (subScreen) {
			case ID_SPLASH:
				// The splash leaves for the menu after two seconds; a confirm key or a tap ends it
				// sooner.
				if (introTimer >= 2000) {
					actuallScreen = ID_MENU;
					introTimer = 0;
				}
				mainCanvas.repaint();
				return;
			case ID_LOGO:
				// When the logo times out, the current language (index 0 unless changed) is
				// applied through ID_LANG. subScreen is set to ID_SPLASH first, but confirmAction
				// then sets it to ID_SOUNDS, so the sound question comes next.
				if (introTimer >= 2000) {
					subScreen = ID_SPLASH;
					introTimer = 0;
					action = ID_LANG;
					confirmAction();
					changeCursorPos(rectButtons[0].getCenterX(),
							rectButtons[0].getCenterY());
				}
				mainCanvas.repaint();
				return;
			default:
				// The language and sound steps have no timeout and wait for input.
				mainCanvas.repaint();
				return;
			}

		case ID_SHOP:
			// A keyboard scroll moves the row and drops the physics world, so no bounce is
			// simulated while items move.
			if (scrollingActivePressed) {
				updateScroll(scrolling, rectBalls);
				if (world != null) {
					stopUpdateWorld();
				}
			}
			timeToStartJump += lastRunLenght;
			// Collisions are checked every frame, but the world only steps after the 500 ms start
			// delay.
			if (world != null) {
				checkCollisionBallAndEarth();
				if (timeToStartJump > 500) {
					world.tick();
				}
			}
			break;
		case ID_COURTS:
			if (scrollingActivePressed) {
				updateScroll(scrolling, rectCourts);
			}
			break;
		case ID_INSTRUCTIONS:
			if (downPressedInstr || upPressedInstr) {
				updateInstructions(KEYBOARD_VALUE);
			}
			break;
		}

		mainCanvas.repaint();
	}

	/*
	 * Draw Menu
	 */
	public void paint(Graphics g) {
		// The background is drawn first, then the view content, then the title and the cursor on
		// top.
		paintBG(g); // paint background

		// buttons
		switch (actuallScreen) {
		case ID_INTRO:
			switch (subScreen) {
			case ID_LOGO:
				paintLogo(g);
				break;
			case ID_LANGUAGE:
				paintLanguage(g);
				break;
			case ID_SOUNDS:
				paintQuestion(g);
				break;
			case ID_SPLASH:
				paintSplash(g);
				break;
			default:
				break;
			}
			break;
		case ID_MENU:
			// With settings open only the sound and instructions buttons and back are drawn;
			// otherwise the full menu is drawn.
			if (isSettingsPressed) {
				paintSettButtons(g);
				paintBackButton(g);
			} else {
				paintCoins(g);
				paintSettingsButton(g); // paint settings button
				paintName(g);
				paintBestScore(g);
				paintButtons(g);
				paintStatsButton(g);
				paintExit(g);
			}
			break;

		case ID_STATS:
			paintStats(g);
			paintBackButton(g);
			break;
		case ID_SHOP:
			// The counter is shown 1-based: the third ball of eight reads 3 / 8.
			paintNumberItems(g, GameData.selectedBall + 1, rectBalls.length);
			paintScroll(g, rectBalls, GameData.activeBall, true);
			paintShopAndCourtsButtons(g);
			break;
		case ID_COURTS:
			paintScroll(g, rectCourts, GameData.activeCourt, false);
			paintShopAndCourtsButtons(g);
			break;
		case ID_INSTRUCTIONS:
			paintInstructions(g);
			paintBackButton(g);
			break;
		case ID_QUIT:
			paintQuestion(g);
			break;
		default:
			break;
		}

		if (nameOfScreen != null) {
			paintScreenName(g);
		}
		paintCursor(g);
	}

	public void keyPressed(int keyCode) {

		// Each shop key press shifts the row by two ball widths and then snaps. Balls are 2.5
		// widths apart, so with width 40 (spacing 100) a shift of -80 leaves the next ball 20 px
		// from centre and the current one 80 px away, and the snap picks the next ball. The world
		// is rebuilt and its delay restarted before the move.
		if (actuallScreen == ID_SHOP) {
			if (Keys.isKeyPressed(54) || Keys.isActionPressed(4)) {
				scrolling = (-1) * (((Layer) sprBalls).getWidth() << 1);
				resetWorld();
				updateScroll(scrolling, rectBalls);
				automaticChangePosItems(rectBalls, true);

			} else if (Keys.isKeyPressed(52)
					|| Keys.isActionPressed(3)) {
				scrolling = ((Layer) sprBalls).getWidth() << 1;
				resetWorld();
				updateScroll(scrolling, rectBalls);
				automaticChangePosItems(rectBalls, true);
			}
		} else if (actuallScreen == ID_COURTS) {
			// Courts are spaced one map width plus an eighth. Shifting by one width leaves the
			// neighbour an eighth of a width off centre, and the snap selects it.
			if (Keys.isKeyPressed(54) || Keys.isActionPressed(4)) {
				scrolling = -((Layer) sprMaps).getWidth();
				updateScroll(scrolling, rectCourts);
				automaticChangePosItems(rectCourts, true);
			} else if (Keys.isKeyPressed(52)
					|| Keys.isActionPressed(3)) {
				scrolling = ((Layer) sprMaps).getWidth();
				updateScroll(scrolling, rectCourts);
				automaticChangePosItems(rectCourts, true);
			}
			// The courts view clears scrolling at once and snaps again, so its arrows always show
			// the resting state after a key press.
			scrolling = 0;
			automaticChangePosItems(rectCourts, false);
		} else if (actuallScreen == ID_INSTRUCTIONS
				&& (Keys.isKeyPressed(56) || Keys.isActionPressed(2))) {
			// The flag keeps the scroll running: update calls updateInstructions with
			// KEYBOARD_VALUE every frame until the release clears it.
			downPressedInstr = true;
			KEYBOARD_VALUE = ((Layer) sprBalls).getWidth() >> 3;

		} else if (actuallScreen == ID_INSTRUCTIONS
				&& (Keys.isKeyPressed(50) || Keys.isActionPressed(1))) {
			upPressedInstr = true;
			KEYBOARD_VALUE = -(((Layer) sprBalls).getWidth() >> 3);
		} else if (actuallScreen == ID_MENU && Keys.isFKLeftCode(keyCode)) {
			fkleftPressed = true;
		}

	}

	/**
	 * Most actions fire on key release; keyPressed handles only the repeating scrolls and the soft
	 * key flag.
	 */
	public void keyReleased(int keyCode) {
		switch (actuallScreen) {
		case ID_INTRO:
			switch (subScreen) {
			case ID_LOGO:
				// On the logo a confirm key skips to the language grid without the timeout's
				// automatic language choice.
				if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
					subScreen = ID_LANGUAGE;
				}
				break;
			case ID_LANGUAGE:
				if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
					// Confirming applies the highlighted language and moves the cursor to the play
					// button for when the menu appears.
					action = ID_LANG;
					confirmAction();
					changeCursorPos(rectButtons[0].getCenterX(),
							rectButtons[0].getCenterY());
				} else if (Keys.isKeyPressed(56)
						|| Keys.isActionPressed(2)) {
					// Flags sit in two columns with even indices on the left and odd on the right.
					// So ±2 moves one row and ±1 steps through the index order, with results
					// clamped to 0..5 instead of wrapped.
					selectedLang += 2;
					if (selectedLang > 5) {
						selectedLang = 5;
					}
					changeCursorPos(rectLanguages[selectedLang].getCenterX(),
							rectLanguages[selectedLang].getCenterY());
				} else if (Keys.isKeyPressed(50)
						|| Keys.isActionPressed(1)) {
					selectedLang -= 2;
					if (selectedLang < 0) {
						selectedLang = 0;
					}
					changeCursorPos(rectLanguages[selectedLang].getCenterX(),
							rectLanguages[selectedLang].getCenterY());
				} else if (Keys.isKeyPressed(52)
						|| Keys.isActionPressed(3)) {
					selectedLang--;
					if (selectedLang < 0) {
						selectedLang = 0;
					}
					changeCursorPos(rectLanguages[selectedLang].getCenterX(),
							rectLanguages[selectedLang].getCenterY());
				} else if (Keys.isKeyPressed(54)
						|| Keys.isActionPressed(4)) {
					selectedLang++;
					if (selectedLang > 5) {
						selectedLang = 5;
					}
					changeCursorPos(rectLanguages[selectedLang].getCenterX(),
							rectLanguages[selectedLang].getCenterY());
				}
				break;
			case ID_SOUNDS:
				// The sound question accepts a key, the left soft key or an action for yes, and
				// the matching right-hand inputs for no. Either answer leads to the splash.
				if (Keys.isKeyPressed(52) || Keys.isFKLeftCode(keyCode)
						|| Keys.isActionPressed(3)) {
					action = ID_SOUND_ON;
					confirmAction();
				} else if (Keys.isKeyPressed(54) || Keys.isFKRightCode(keyCode)
						|| Keys.isActionPressed(4)) {
					action = ID_SOUND_OFF;
					confirmAction();
				}
				break;
			case ID_SPLASH:
				if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
					actuallScreen = ID_MENU;
				}
				break;
			default:
				break;
			}
			break;
		case ID_MENU:
			if (isSettingsPressed) {
				// The settings cursor wraps over 0..2, the three entries of rectSettBtns.
				if ((Keys.isKeyPressed(56) || Keys.isKeyPressed(54) || Keys
						.isActionPressed(2))
						|| Keys.isActionPressed(4)) {
					selectedSett++;
					if (selectedSett > 2) {
						selectedSett = 0;
					}
					changeCursorPos(
							rectSettBtns[selectedSett].getCenterX(),
							rectSettBtns[selectedSett].getCenterY());
				} else if (Keys.isKeyPressed(50)
						|| Keys.isKeyPressed(52)
						|| Keys.isActionPressed(1)
						|| Keys.isActionPressed(3)) {
					selectedSett--;
					if (selectedSett < 0) {
						selectedSett = 2;
					}
					changeCursorPos(
							rectSettBtns[selectedSett].getCenterX(),
							rectSettBtns[selectedSett].getCenterY());
				} else if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
					// Item 0 toggles sound, 1 opens instructions, 2 closes settings and puts the
					// cursor back on the current menu button.
					if (selectedSett == 0) {
						action = ID_SOUNDS_SETT;
						confirmAction();

					} else if (selectedSett == 1) {

						// actuallScreen must change before executeAction, which reads it to choose
						// the title.
						actuallScreen = ID_INSTRUCTIONS;
						executeAction();
						changeCursorPos(rectBack.getCenterX(),
								rectBack.getCenterY());
					} else if (selectedSett == 2) {
						isSettingsPressed = false;
						nameOfScreen = null;
						changeCursorPos(
								rectButtons[selectedMenu].getCenterX(),
								rectButtons[selectedMenu].getCenterY());
					}
				}
			} else {
				if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
					// selectedMenu indexes rectButtons. 0 starts a game through ID_PLAY, 1
					// switches mode and reloads that mode's statistics, 2 opens the shop, 3 the
					// courts, and 4 the settings.
					if (selectedMenu == 0) {
						action = ID_PLAY;
						confirmAction();
					} else if (selectedMenu == 1) {
						setMode(true);
						Variables.load(modeGame, modeData);
					} else if (selectedMenu == 2) {
						action = ID_SHOP_MENU;
						confirmAction();
					} else if (selectedMenu == 3) {
						action = ID_COURTS_MENU;
						confirmAction();
					} else if (selectedMenu == 4) {
						isSettingsPressed = true;
						nameOfScreen = str[14];
						selectedSett = 0;
						// Opening settings rebuilds the instructions layout, which also puts their
						// scroll back at the top.
						initInstructions();
						changeCursorPos(
								rectSettBtns[selectedSett].getCenterX(),
								rectSettBtns[selectedSett].getCenterY());
					}
				} else if (Keys.isKeyPressed(56)
						|| Keys.isKeyPressed(54)
						|| Keys.isActionPressed(2)
						|| Keys.isActionPressed(4)) {
					// Forward inputs wrap from 4 to 0, and backward inputs below wrap from 0 to 4.
					selectedMenu++;
					if (selectedMenu > 4) {
						selectedMenu = 0;
					}
					changeCursorPos(
							rectButtons[selectedMenu].getCenterX(),
							rectButtons[selectedMenu].getCenterY());
				} else if (Keys.isKeyPressed(50)
						|| Keys.isKeyPressed(52)
						|| Keys.isActionPressed(1)
						|| Keys.isActionPressed(3)) {
					selectedMenu--;
					if (selectedMenu < 0) {
						selectedMenu = 4;
					}
					changeCursorPos(
							rectButtons[selectedMenu].getCenterX(),
							rectButtons[selectedMenu].getCenterY());
				} else if (Keys.isFKLeftCode(keyCode) && fkleftPressed) {
					action = ID_STATS_MENU;
					confirmAction();
					fkleftPressed = false;
				} else if (Keys.isFKRightCode(keyCode)) {
					actuallScreen = ID_QUIT;
					executeAction();
				}
			}
			break;
		case ID_STATS:
			if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
				actuallScreen = ID_MENU;
				executeAction();

				changeCursorPos(
						rectButtons[selectedMenu].getCenterX(),
						rectButtons[selectedMenu].getCenterY());
			}

			break;
		case ID_SHOP:
			// A release in the shop rebuilds the physics world if scrolling had removed it.
			if (world == null) {
				resetWorld();
			}
			if (Keys.isFKLeftCode(keyCode) || Keys.isKeyPressed(53)
					|| Keys.isActionPressed(5)) {
				ballButtonAction();

			} else if (Keys.isFKRightCode(keyCode)) {
				actuallScreen = ID_MENU;
				executeAction();
				resetWorld();
				resetPositionForBalls();
			}
			// Releasing a scroll key clears scrolling, so paintScroll goes back to the resting
			// arrows.
			if (Keys.isKeyPressed(52)
					|| Keys.isKeyPressed(54)
					|| Keys.isActionPressed(4)
					|| Keys.isActionPressed(3)) {
				scrolling = 0;
			}

			break;
		case ID_COURTS:
			// The courts row snaps on every release, before any button is handled.
			automaticChangePosItems(rectCourts, false);
			if (Keys.isFKLeftCode(keyCode)) {
				courtButtonAction();
				GraphicsMem.setBG(GameData.activeCourt);
				scrolling = 0;
			} else if (Keys.isFKRightCode(keyCode)) {
				// Leaving the courts resets the selection to the active court.
				actuallScreen = ID_MENU;
				executeAction();
				scrolling = 0;
				GameData.selectedCourt = GameData.activeCourt;
			}
			if (Keys.isKeyPressed(52)
					|| Keys.isKeyPressed(54)
					|| Keys.isActionPressed(4)
					|| Keys.isActionPressed(3)) {
				scrolling = 0;
			}
			break;
		case ID_INSTRUCTIONS:
			// Releasing the scroll key stops the held scroll and its step.
			if (Keys.isKeyPressed(56) || Keys.isActionPressed(2)) {
				downPressedInstr = false;
				KEYBOARD_VALUE = 0;

			} else if (Keys.isKeyPressed(50) || Keys.isActionPressed(1)) {
				upPressedInstr = false;
				KEYBOARD_VALUE = 0;
			} else if (Keys.isKeyPressed(53) || Keys.isActionPressed(5)) {
				isSettingsPressed = true;
				nameOfScreen = str[14];
				actuallScreen = ID_MENU;
				changeCursorPos(
						rectSettBtns[selectedSett].getCenterX(),
						rectSettBtns[selectedSett].getCenterY());
			}
			break;
		case ID_QUIT:
			// On the quit question the left-hand inputs quit the app and the right-hand inputs
			// return to the menu.
			if (Keys.isKeyPressed(52) || Keys.isFKLeftCode(keyCode)
					|| Keys.isActionPressed(3)) {
				action = ID_QUIT_APP;
				confirmAction();
			} else if (Keys.isKeyPressed(54) || Keys.isFKRightCode(keyCode)
					|| Keys.isActionPressed(4)) {
				actuallScreen = ID_MENU;
				executeAction();
			}
			break;

		}
	}

	/*
	 * Drag Input ONLY pointer
	 */

	public void pointerDragged(int x, int y) {
		switch (actuallScreen) {
		case ID_SHOP:
			// The row moves only after the pointer has travelled more than 5 px from previousX,
			// and previousX is updated only then, so slow drags add up until they cross the
			// threshold. The row is first put back on yBallPos and the world dropped.
			if (rectScroll.contains(x, y) && Math.abs(previousX - x) > 5) {
				resetItems(rectBalls, yBallPos);
				if (rectScroll.contains(x, y)) {
					if (previousX < x) {
						updateScroll(Math.abs(previousX - x), rectBalls);
					} else if (previousX > x) {
						updateScroll((-1) * Math.abs(previousX - x), rectBalls);
					}
				}
				previousX = x;
				if (world != null) {
					stopUpdateWorld();
				}
			}
			break;
		case ID_COURTS:
			// Same threshold rule for courts, without physics and without resetting the row
			// height.
			if (rectScroll.contains(x, y) && Math.abs(previousX - x) > 5) {
				if (rectScroll.contains(x, y)) {
					if (previousX < x) {
						updateScroll(Math.abs(previousX - x), rectCourts);
					} else if (previousX > x) {
						updateScroll((-1) * Math.abs(previousX - x), rectCourts);
					}
				}
				previousX = x;
			}
			break;
		case ID_INSTRUCTIONS:
			// yDiff is positive when the finger moves up, and updateInstructions subtracts it, so
			// the text follows the finger. A drag from y=200 to y=180 gives yDiff 20 and moves the
			// text 20 px up.
			if (rectInstrPlane.contains(x, y) && instrPressed) {
				int yDiff = yFirstPressedInstr - y;
				updateInstructions(yDiff);
				yFirstPressedInstr = y;
			}
			break;
		}
	}

	/*
	 * TOUCH SUPPORT
	 */
	/*
	 * Pressed Input
	 */

	public void pointerPressed(int x, int y) {
		switch (actuallScreen) {
		case ID_SHOP:
		case ID_COURTS:
			// Shop and courts only record where the drag starts; scrolling happens in
			// pointerDragged.
			if (rectScroll.contains(x, y)) {
				previousX = x;
			}
			break;
		case ID_INSTRUCTIONS:
			if (rectInstrPlane.contains(x, y)) {
				instrPressed = true;
				yFirstPressedInstr = y;
			}
			break;
		}
	}

	/*
	 * Release Input
	 */

	public void pointerReleased(int x, int y) {
		switch (actuallScreen) {
		case ID_INTRO:
			switch (subScreen) {
			case ID_LOGO:
				subScreen = ID_LANGUAGE;
				break;
			case ID_LANGUAGE:
				// Every flag is tested; a hit makes that language current and applies it straight
				// away.
				for (int i = 0; i < rectLanguages.length; i++) {
					if (rectLanguages[i].contains(x, y)) {
						selectedLang = i;
						action = ID_LANG;
						confirmAction();
					}
				}
				break;
			case ID_SOUNDS:
				if (rectYes.contains(x, y)) {
					action = ID_SOUND_ON;
					confirmAction();
				} else if (rectNo.contains(x, y)) {
					action = ID_SOUND_OFF;
					confirmAction();
				}
				break;
			case ID_SPLASH:
				actuallScreen = ID_MENU;
				break;
			}
			break;
		case ID_MENU:
			if (isSettingsPressed) {
				// Settings taps: sound toggles, instructions opens that view, back closes
				// settings. The cursor is not moved for taps.
				if (rectSounds.contains(x, y)) {
					action = ID_SOUNDS_SETT;
					confirmAction();
				} else if (rectInstructionsBtn.contains(x, y)) {
					actuallScreen = ID_INSTRUCTIONS;
					executeAction();
				} else if (rectBack.contains(x, y)) {
					isSettingsPressed = false;
					nameOfScreen = null;
				}
			} else {
				if (rectSett.contains(x, y)) {
					isSettingsPressed = true;
					nameOfScreen = str[14];
					initInstructions();
				} else if (rectButtons[0].contains(x, y)) {
					action = ID_PLAY;
					confirmAction();
				} else if (rectButtons[1].contains(x, y)) {
					setMode(true);
					Variables.load(modeGame, modeData);
				} else if (rectButtons[2].contains(x, y)) {
					action = ID_SHOP_MENU;
					confirmAction();
				} else if (rectButtons[3].contains(x, y)) {
					action = ID_COURTS_MENU;
					confirmAction();
				} else if (rectButtons[4].contains(x, y)) {
					isSettingsPressed = true;
					nameOfScreen = str[14];
					initInstructions();
				} else if (rectExit.contains(x, y)) {
					actuallScreen = ID_QUIT;
					executeAction();
				} else if (rectStats.contains(x, y)) {
					action = ID_STATS_MENU;
					confirmAction();
				}
			}
			break;
		case ID_STATS:
			if (rectBack.contains(x, y)) {
				actuallScreen = ID_MENU;
				executeAction();
			}
			break;
		case ID_SHOP:
			// After any shop tap the row snaps to the nearest ball. A tap inside the scroll area
			// also restarts the bounce if a drag removed the world.
			if (rectBackBtn.contains(x, y)) {
				actuallScreen = ID_MENU;
				executeAction();
				resetWorld();
				resetPositionForBalls();
			} else if (rectSelectBtn.contains(x, y)) {
				ballButtonAction();

			}
			automaticChangePosItems(rectBalls, true);
			if (rectScroll.contains(x, y) && world == null) {
				resetWorld();
			}
			break;
		case ID_COURTS:
			// Courts taps work the same way, then snap without physics; selecting also swaps the
			// menu background to the active court.
			if (rectBackBtn.contains(x, y)) {
				actuallScreen = ID_MENU;
				executeAction();
			} else if (rectSelectBtn.contains(x, y)) {
				courtButtonAction();
				GraphicsMem.setBG(GameData.activeCourt);
			}
			automaticChangePosItems(rectCourts, false);
			break;
		case ID_INSTRUCTIONS:
			// A release inside the text area ends the drag; one on rectBack returns to the
			// settings view.
			if (rectInstrPlane.contains(x, y)) {
				instrPressed = false;
			} else if (rectBack.contains(x, y)) {
				isSettingsPressed = true;
				nameOfScreen = str[14];
				actuallScreen = ID_MENU;
			}
			break;
		case ID_QUIT:
			if (rectYes.contains(x, y)) {
				action = ID_QUIT_APP;
				confirmAction();
			} else if (rectNo.contains(x, y)) {
				actuallScreen = ID_MENU;
				executeAction();
			}
			break;
		}
	}

	public void afterHide() {
		// Hiding the menu stops all sound and writes statistics and shop state.
		MainCanvas.soundManager.Stop();
		saveGame();
	}

	public void beforeShow() {
		// Must run before any paint or input. It copies resources from GraphicsMem, and
		// initParameters builds every rectangle the handlers and painters read.
		System.out.println("beforeShow()");

		/*
		 * Make the pointers to images
		 */
		fontMain = GraphicsMem.fontMain;
		imgName = GraphicsMem.imgName;
		imgSett = GraphicsMem.imgSett;
		imgStats = GraphicsMem.imgStats;
		imgExit = GraphicsMem.imgExit;
		imgLock = GraphicsMem.imgLock;
		imgUnderText = GraphicsMem.imgUnderText;
		imgSounds = GraphicsMem.imgSounds;
		imgInstructions = GraphicsMem.imgInstructions;
		imgBg = GraphicsMem.imgBg;
		imgBack = GraphicsMem.imgBack;
		imgWindowInstr = GraphicsMem.imgWindowInstr;
		imgSpot = GraphicsMem.imgSpot;
		imgSoundOff = GraphicsMem.imgSoundOff;
		imgBackShort = GraphicsMem.imgBackShort;
		imgPlayRed = GraphicsMem.imgPlayRed;
		imgRed = GraphicsMem.imgRed;
		imgFineRed = GraphicsMem.imgFineRed;
		imgPlayMenu = GraphicsMem.imgPlayMenu;
		imgButtonMenu = GraphicsMem.imgButtonMenu;
		imgBall = GraphicsMem.imgBall;
		imgCourt = GraphicsMem.imgCourt;
		imgCursor = GraphicsMem.imgCursor;
		imgLogo = GraphicsMem.imgLogo;
		imgLockBall = GraphicsMem.imgLockBall;
		imgShadowCourt = GraphicsMem.imgShadowCourt;
		imgSplash = GraphicsMem.imgSplash;

		/*
		 * Make the pointers to sprites
		 */
		sprCoin = GraphicsMem.sprCoin;
		sprBalls = GraphicsMem.sprBalls;
		sprBallsRotated = GraphicsMem.sprBallsRotated;
		sprShadowBall = GraphicsMem.sprShadowBall;
		sprFlags = GraphicsMem.sprFlags;
		sprFlagsInactive = GraphicsMem.sprFlagsInactive;
		sprMaps = GraphicsMem.sprMaps;
		sprArrow = GraphicsMem.sprArrow;
		sprArrowInactive = GraphicsMem.sprArrowInactive;
		initParameters(); // init parameters for menu

		// Playback is stopped after this block whichever branch ran. Music restarts only through
		// changeSound below, on the menu with the saved music flag set.
		if (mainCanvas.isInterrupted() == false) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		MainCanvas.soundManager.Stop();
		// Runs until GameData.isNotfirstGame is set, zeroing statistics and coins; firstGame sets
		// the flag itself.
		if (GameData.isNotfirstGame == false) {
			firstGame();
		}

		if (actuallScreen == ID_MENU) {
			if (GameData.isMusicOn) {
				isMusicOn = GameData.isMusicOn;
				changeSound();
			}
		}
	}

	public void beforeInteruption() {
		System.out.println("BEFORE INTERUPTION MENU");
		MainCanvas.soundManager.Stop();
		saveGame();
	}

	public void afterInteruption() {
		System.out.println("AFTER INTERUPTION MENU");
		// Music restarts after an interruption only if the sound manager still reports sound as
		// on; state is saved either way.
		if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		saveGame();

	}

	/*
	 * paint background of the menu, plain color when settings or other
	 * screens are shown
	 */
	private void paintBG(Graphics g) {
		// imgBg is read again from GraphicsMem every frame, so a background set through
		// GraphicsMem.setBG shows at once. Nothing is drawn until it is loaded.
		imgBg = GraphicsMem.imgBg;
		if (imgBg == null) {
			return;
		}
		switch (actuallScreen) {
		case ID_INTRO:
			switch (subScreen) {
			case ID_LANGUAGE:
				g.drawImage(imgBg, rectScreen.getCenterX(),
						rectScreen.getCenterY(), Graphics.HCENTER
								| Graphics.VCENTER);
				break;
			// The sound question, settings and all secondary views use one solid colour fill in
			// place of the picture; the logo and splash draw their own backgrounds.
			case ID_SOUNDS:
				g.setColor(89, 86, 201);
				g.fillRect(rectScreen.x, rectScreen.y, rectScreen.width,
						rectScreen.height);

			}
			break;
		case ID_MENU:
			if (isSettingsPressed) {
				g.setColor(89, 86, 201);
				g.fillRect(rectScreen.x, rectScreen.y, rectScreen.width,
						rectScreen.height);
			} else {
				g.drawImage(imgBg, rectScreen.getCenterX(),
						rectScreen.getCenterY(), Graphics.HCENTER
								| Graphics.VCENTER);
			}
			break;
		case ID_STATS:
		case ID_SHOP:
		case ID_COURTS:
		case ID_INSTRUCTIONS:
		case ID_QUIT:
			g.setColor(89, 86, 201);
			g.fillRect(rectScreen.x, rectScreen.y, rectScreen.width,
					rectScreen.height);
			break;
		default:
			break;
		}

	}

	/*
	 * Draw coins
	 */
	private void paintCoins(Graphics g) {
		// The coin sprite is centred on (coinPosX, coinPosY) by subtracting half its size. The
		// count starts two coin widths from the left edge, vertically centred on the same line.
		paintSprite(coinPosX - (((Layer) sprCoin).getWidth() >> 1), coinPosY
				- (((Layer) sprCoin).getHeight() >> 1), sprCoin, g, -1);
		fontMain.drawString(g, (GameData.coins + "").toCharArray(),
				((Layer) sprCoin).getWidth() << 1, coinPosY, Graphics.VCENTER
						| Graphics.LEFT);
	}

	/*
	 * Draw Settings button
	 */
	private void paintSettingsButton(Graphics g) {
		g.drawImage(imgSett, rectSett.getCenterX(), rectSett.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/*
	 * Draw Player name
	 */
	private void paintName(Graphics g) {
		g.drawImage(imgName, namePosX, namePosY, Graphics.HCENTER
				| Graphics.VCENTER);
	}

	/*
	 * This method initialize all important variables
	 */
	private void initParameters() {
		// Steps rely on earlier results. initSettingsButton must precede initMenuButtons and
		// initNamePos, which read rectSett. initBestScore needs namePosY and rectButtons[0].
		// initRectScroll must precede createRectItems, and initLanguages must precede initCursor.
		rectScreen = new Rectangle(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		offset = (imgRed.getWidth() >> 4);
		Variables.load(modeGame, modeData);

		initCoinPos();
		initSettingsButton();
		initMenuButtons();
		initRectScroll();
		initNamePos();
		initBestScore();
		initBottomButtons();

		ShopList shopList = new ShopList();
		// Catalogue sizes come from the sprite frame counts. The GameData ownership arrays are
		// sized to match before GameData.load and GameData.save run.
		balls = shopList.createBalls(sprBalls.getFrameSequenceLength());
		courts = shopList.createCourts(sprMaps.getFrameSequenceLength());

		GameData.ballCount = balls.size();
		GameData.balls = new int[GameData.ballCount];

		GameData.courtCount = courts.size();
		GameData.courts = new int[GameData.courtCount];
		GameData.load();
		GameData.save();

		// Shops rectangles
		rectBalls = new Rectangle[balls.size()];
		// Slots are built after GameData.load, so createRectItems lays the rows out around the
		// loaded active ball and court.
		rectCourts = new Rectangle[courts.size()];
		createRectItems(true, rectBalls);
		createRectItems(false, rectCourts);

		initStatYPos();

		initSettButtons();
		// The back button is centred horizontally, with a gap of a quarter of its height below it.
		int x = rectScreen.getCenterX() - (imgBack.getWidth() >> 1);
		int y = rectScreen.height - (imgBack.getHeight() + (imgBack.getHeight() >> 2));
		rectBack = new Rectangle(x, y, imgBack.getWidth(), imgBack.getHeight());

		// buttons selectable in settings: sound, instructions, back
		rectSettBtns = new Rectangle[3];
		// Order matches selectedSett, so the key handler can move the cursor to
		// rectSettBtns[selectedSett].
		rectSettBtns[0] = rectSounds;
		rectSettBtns[1] = rectInstructionsBtn;
		rectSettBtns[2] = rectBack;

		GraphicsMem.setBG(GameData.activeCourt);

		initLanguages();

		initCursor();
		// On the menu path the yes/no areas and exit text are built here. On the intro path
		// confirmAction builds them after the chosen language's texts load.
		if (actuallScreen == ID_MENU) {
			initQuestionBtns();
		}

	}

	/*
	 * method is used for initialize NamePos
	 */
	private void initNamePos() {
		// The name is centred under the settings button, a quarter of that button's height below
		// it.
		namePosX = rectScreen.getCenterX();
		namePosY = rectSett.getBottom() + (rectSett.height >> 2)
				+ (imgName.getHeight() >> 1);
	}

	/*
	 * init position of coins
	 */
	private void initCoinPos() {
		// Both coordinates use a quarter of the stats image width as margin; x adds half a coin
		// width and y half the settings image height, giving the coin's centre.
		coinPosX = (imgStats.getWidth() >> 2) + (((Layer) sprCoin).getWidth() >> 1);
		coinPosY = (imgStats.getWidth() >> 2) + (imgSett.getHeight() >> 1);
	}

	/*
	 * init settings button
	 */
	private void initSettingsButton() {
		// The button is right-aligned with a margin of one eighth of the stats image width. The
		// top margin doubles when MainCanvas.HEIGHT exceeds 307.
		int x = rectScreen.width - (imgSett.getWidth() + (imgStats.getWidth() >> 3));
		int y = (imgStats.getWidth() >> 3) + (MainCanvas.HEIGHT > 307 ? (imgStats.getWidth() >> 3) : 0);
		rectSett = new Rectangle(x, y, imgSett.getWidth(), imgSett.getHeight());
	}

	/*
	 * this method is used for draw NameOfScreen with background
	 */
	private void paintScreenName(Graphics g) {
		// The ID_MENU case has no break when settings are open, so it falls through to the shared
		// title drawing; with settings closed it stops.
		switch (actuallScreen) {
		case ID_MENU:
			if (isSettingsPressed == false) {
				break;
			}
		case ID_STATS:
		case ID_SHOP:
		case ID_INSTRUCTIONS:
			g.drawImage(imgSpot, rectScreen.getCenterX(), 0, Graphics.HCENTER
					| Graphics.TOP);
			fontMain.drawString(g, nameOfScreen.toCharArray(), rectScreen.width >> 1,
					(fontMain.getHeight() << 1) - (fontMain.getHeight() >> 3),
					Graphics.HCENTER | Graphics.BOTTOM);
			break;
		// Courts draw the title lower, two font heights further down, centring the spot under it.
		case ID_COURTS:
			g.drawImage(imgSpot, rectScreen.getCenterX(),
					(fontMain.getHeight() << 1) + (imgSpot.getHeight() >> 1),
					Graphics.HCENTER | Graphics.VCENTER);
			fontMain.drawString(g, nameOfScreen.toCharArray(), rectScreen.width >> 1,
					(fontMain.getHeight() << 2) - (fontMain.getHeight() >> 3),
					Graphics.HCENTER | Graphics.BOTTOM);
			break;
		}

	}

	/*
	 * this method give you right name of ID_SCREEN
	 */
	private void executeAction() {
		// Callers set actuallScreen first; this only picks the title. Menu and quit clear it, and
		// the other views take a fixed str index.
		switch (actuallScreen) {
		case ID_MENU:
		case ID_QUIT:
			nameOfScreen = null;
			break;
		case ID_STATS:
			nameOfScreen = str[5];
			break;
		case ID_SHOP:
			nameOfScreen = str[15];
			break;
		case ID_COURTS:
			nameOfScreen = str[16];
			break;
		case ID_INSTRUCTIONS:
			nameOfScreen = str[31];
			break;
		default:
			break;
		}
	}

	/*
	 * this method is used for init Two Bottom Buttom
	 */
	private void initBottomButtons() {
		// Stats sits bottom-left and exit bottom-right, each inset by offset and sharing the y
		// computed from the stats image height.
		int x = offset;
		int y = rectScreen.height - (imgStats.getHeight() + offset);
		rectStats = new Rectangle(x, y, imgStats.getWidth(),
				imgStats.getHeight());
		x = rectScreen.width - (imgExit.getWidth() + offset);
		rectExit = new Rectangle(x, y, imgExit.getWidth(), imgExit.getHeight());

	}

	/*
	 * this method is used for draw Statistics on bottom
	 */
	private void paintStatsButton(Graphics g) {
		g.drawImage(imgStats, rectStats.getCenterX(), rectStats.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/*
	 * this method is used for init button of menu
	 */
	private void initMenuButtons() {
		// Example on a 240x320 screen with a 160x40 play image and a 40x40 ball image: play at
		// (40,155) and mode at y 197. Shop sits at (40,239), and courts at x 160 so that its right
		// edge lines up with play's at 200.
		rectButtons = new Rectangle[5];
		int width = imgPlayMenu.getWidth();
		int height = imgPlayMenu.getHeight();
		int x = (MainCanvas.WIDTH >> 1) - (width >> 1);
		int y = (rectScreen.height >> 1) - (height >> 3);
		rectButtons[0] = new Rectangle(x, y, width, height);

		y += (height >> 4);
		rectButtons[1] = new Rectangle(x, y + height, width, height);

		width = imgBall.getWidth();
		height = imgBall.getHeight();
		y += (height >> 4) + height;
		rectButtons[2] = new Rectangle(x, y + height, width, height);
		x = rectButtons[0].getRight() - width;

		rectButtons[3] = new Rectangle(x, y + height, width, height);
		// Index 4 shares the settings rectangle, so key navigation can place the cursor on the
		// settings button.
		rectButtons[4] = rectSett;

	}

	/*
	 * this paint main menu buttons
	 */
	private void paintButtons(Graphics g) {
		g.drawImage(imgPlayMenu, rectButtons[0].getCenterX(),
				rectButtons[0].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgButtonMenu, rectButtons[1].getCenterX(),
				rectButtons[1].getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgBall, rectButtons[2].getCenterX(), rectButtons[2].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgCourt, rectButtons[3].getCenterX(), rectButtons[3].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
		// The mode label is drawn centred over the mode button image.
		fontMain.drawString(g, (str[2] + ": " + modeText).toCharArray(),
				rectButtons[1].getCenterX(), rectButtons[1].getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/*
	 * set DataFile for TIME and ARCADE mode
	 */
	private void setMode(boolean change) {
		// With change true the mode flips between arcade and time. Either way modeData and
		// modeText are then set to match modeGame.
		if (change) {
			if (modeGame == ID_ARCADE) {
				modeGame = ID_TIME;
			} else {
				modeGame = ID_ARCADE;
			}
		}
		if (modeGame == ID_TIME) {
			modeData = RMSObjects.dataTimeMode;
			modeText = str[4];
		} else {
			modeData = RMSObjects.dataArcadeMode;
			modeText = str[3];
		}
	}

	/*
	 * this method is used for draw Exit Button
	 */
	private void paintExit(Graphics g) {
		g.drawImage(imgExit, rectExit.getCenterX(), rectExit.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);

	}

	/*
	 * this method is used for draw text of the best score and its value
	 */
	private void paintBestScore(Graphics g) {
		fontMain.drawString(g, str[25].toCharArray(), rectScreen.getCenterX(),
				bestScorePosYText, Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g,
				(Variables.bestCombo + "").toCharArray(), rectScreen.getCenterX(),
				bestScorePosY, Graphics.HCENTER | Graphics.VCENTER);
	}

	/*
	 * this method is used for init positions of the best score texts
	 */
	private void initBestScore() {
		// The best score sits in the gap between the name and the play button. The label is an
		// eighth of the way down, shifted up half a font height, and the value is one font height
		// below it.
		int top = namePosY + (imgName.getHeight() >> 1)
				+ fontMain.getHeight();
		int bottom = rectButtons[0].y;

		int height = bottom - top;
		bestScorePosYText = top + (height >> 3)
				- (fontMain.getHeight() >> 1);
		bestScorePosY = bestScorePosYText + fontMain.getHeight();
	}

	/*
	 * this method is used for draw Statistics
	 */
	private void paintStats(Graphics g) {
		// Seven rows, each a backing image with a label and value, at the screen centre offset by
		// -3 to +3 times oneRowStat.
		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY() - (oneRowStat * 3),
				Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, (str[6] + ": " + Variables.totalGames).toCharArray(),
				rectScreen.getCenterX(), rectScreen.getCenterY()
						- (oneRowStat * 3), Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY() - (oneRowStat << 1),
				Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, (str[7] + ": " + Variables.totalBaskets).toCharArray(),
				rectScreen.getCenterX(),
				rectScreen.getCenterY() - (oneRowStat << 1),
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY() - (oneRowStat), Graphics.HCENTER
						| Graphics.VCENTER);
		fontMain.drawString(g, (str[8] + ": " + Variables.cleanShots)
				.toCharArray(), rectScreen.getCenterX(), rectScreen.getCenterY()
				- (oneRowStat), Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, (str[10] + ": " + Variables.ofTheBoard).toCharArray(),
				rectScreen.getCenterX(), rectScreen.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY() + (oneRowStat), Graphics.HCENTER
						| Graphics.VCENTER);
		fontMain.drawString(g, (str[9] + ": " + Variables.highShots)
				.toCharArray(), rectScreen.getCenterX(), rectScreen.getCenterY()
				+ (oneRowStat), Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY() + (oneRowStat << 1),
				Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, (str[11] + ": " + Variables.buzzerBeaters).toCharArray(),
				rectScreen.getCenterX(),
				rectScreen.getCenterY() + (oneRowStat << 1),
				Graphics.HCENTER | Graphics.VCENTER);

		g.drawImage(imgUnderText, rectScreen.getCenterX(),
				rectScreen.getCenterY() + (oneRowStat * 3),
				Graphics.HCENTER | Graphics.VCENTER);
		fontMain.drawString(g, (str[13] + ": " + Variables.bestCombo).toCharArray(),
				rectScreen.getCenterX(),
				rectScreen.getCenterY() + (oneRowStat * 3),
				Graphics.HCENTER | Graphics.VCENTER);

	}

	/*
	 * reset statistics and coins for a new player
	 */
	private void firstGame() {
		// Load Variables first game statistics
		Variables.totalGames = 0;
		// All statistics and the coin count start at zero.
		Variables.totalBaskets = 0;
		Variables.cleanShots = 0;
		Variables.ofTheBoard = 0;
		Variables.highShots = 0;
		Variables.buzzerBeaters = 0;
		Variables.bestCombo = 0;
		// Load GameData first game
		GameData.coins = 0;
		// Setting the flag stops beforeShow from calling this again while GameData keeps it true.
		GameData.isNotfirstGame = true;
	}

	/*
	 * this method is used for init distance for statistics
	 */
	private void initStatYPos() {
		// The rows use the middle three quarters of the screen divided by eight. On a 320 px
		// screen that is 240 / 8 = 30 px per row, so the seven rows span 180 px.
		int top = rectScreen.height >> 3;
		int bottom = rectScreen.height - (rectScreen.height >> 3);
		int height = bottom - top;
		oneRowStat = height >> 1 >> 2;
	}

	/*
	 * PAINT number of actual selected item
	 */
	private void paintNumberItems(Graphics g, int selected, int max) {
		// The counter sits one spot image below two font heights, under the title.
		int y = (fontMain.getHeight() << 1) + imgSpot.getHeight();
		g.drawImage(imgUnderText, rectScreen.getCenterX(), y, Graphics.HCENTER
				| Graphics.VCENTER);
		fontMain.drawString(g, (selected + " / " + max).toCharArray(),
				MainCanvas.WIDTH >> 1, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	/*
	 * this method is used for draw items (Balls and Courts)
	 */
	private void paintScroll(Graphics g, Rectangle rect[], int activeItem,
			boolean isBalls) {
		// Items are clipped to rectScroll so slots scrolled beyond it are cut off; the full-screen
		// clip is restored after the loop.
		g.setClip(rectScroll.x, rectScroll.y, rectScroll.width,
				rectScroll.height);
		if (isBalls) {
			ball = sprBalls;
		} else {
			ball = sprMaps;
		}
		for (int i = 0; i < rect.length; i++) {
			if (isBalls) {
				// Only the selected ball that is owned is animated, with rotation, alternating
				// sprites and the physics position. Locked or unselected balls are drawn static.
				if (i == GameData.selectedBall && GameData.balls[i] != 0) {

					sprBalls.setTransform(rotateBall);
					sprBallsRotated.setTransform(rotateBall);
					Sprite spr = null;
					if (isFirstSprite) {
						spr = sprBalls;
					} else {
						spr = sprBallsRotated;
					}
					int frame = 0;
					// The shadow frame grows as the ball slows. With |maxVelocity| 120, a speed of
					// 120 gives frame 0, 60 gives 1, and 40 or less gives 3 capped to 2. A speed
					// above 120 gives -1, which paintSprite draws as frame 0, and zero speed keeps
					// frame 0.
					if (Math.abs(ballBody.velocityFX().yFX) != 0) {
						frame = Math.abs(maxVelocity) / Math.abs(ballBody.velocityFX().yFX) - 1;
					}
					if (frame > 2) {
						frame = 2;
					}
					// With a world, the ball is drawn at its body position, centred by half the
					// sprite size, and the shadow stays on the ground line. Without one it is
					// drawn in its slot with the rotated sprite.
					if (world != null) {
						paintSprite(
								rect[i].x,
								earthBody.positionFX().yAsInt()
										- (MainCanvas.HEIGHT >> 5)
										- (((Layer) sprShadowBall).getHeight() >> 2),
								sprShadowBall, g, frame);
						paintSprite(
								ballBody.positionFX().xAsInt()
										- (((Layer) sprBalls).getWidth() >> 1),
								ballBody.positionFX().yAsInt()
										- (((Layer) sprBalls).getHeight() >> 1),
								spr, g, i);
					} else {
						paintSprite(rect[i].x, rect[i].y, sprBallsRotated, g, i);
					}
				} else {
					paintSprite(
							rect[i].x,
							rect[i].getBottom()
									- (((Layer) sprShadowBall).getHeight() >> 1),
							sprShadowBall,
							g, 0);
					// Transforms are reset here because these sprites are shared with the animated
					// ball.
					sprBalls.setTransform(Sprite.TRANS_NONE);
					sprBallsRotated.setTransform(Sprite.TRANS_NONE);
					ball = sprBalls;
					paintSprite(rect[i].x, rect[i].y, ball, g, i);
				}
				// Unowned items get a dark overlay and a lock icon centred on the slot.
				if (GameData.balls[i] == 0) {
					g.drawImage(imgLockBall, rect[i].getCenterX(),
							rect[i].getCenterY(), Graphics.HCENTER
									| Graphics.VCENTER);
					g.drawImage(imgLock, rect[i].getCenterX(),
							rect[i].getCenterY(), Graphics.HCENTER
									| Graphics.VCENTER);
				}
			} else {
				paintSprite(rect[i].x, rect[i].y, sprMaps, g, i);
				if (GameData.courts[i] == 0) {
					g.drawImage(imgShadowCourt, rect[i].getCenterX(),
							rect[i].getCenterY(), Graphics.HCENTER
									| Graphics.VCENTER);
					g.drawImage(imgLock, rect[i].getCenterX(),
							rect[i].getCenterY(), Graphics.HCENTER
									| Graphics.VCENTER);
				}
			}

		}

		g.setClip(0, 0, rectScreen.width, rectScreen.height);

		Rectangle[] rects = null;
		if (isBalls) {
			rects = rectBalls;
		} else {
			rects = rectCourts;
		}
		// Arrows are rebuilt every paint; for courts they are realigned with the court row.
		initArrows(isBalls);

		// While scrolling one way, that side's arrow uses the active sprite, and the other side
		// shows the inactive sprite only while more items lie past the centre there. At rest, each
		// side shows the active sprite where items remain.
		if (scrolling > 0) {
			if (rects[0].x < (rectScroll.getCenterX() - rects[0].width)) {
				sprArrowInactive.setTransform(Sprite.TRANS_MIRROR);
				paintSprite(rectLeftArrow.x, rectLeftArrow.y,
						sprArrowInactive, g, -1);
			}
			sprArrow.setTransform(Sprite.TRANS_NONE);
			paintSprite(rectRightArrow.x, rectRightArrow.y, sprArrow, g, -1);

		} else if (scrolling < 0) {
			sprArrow.setTransform(Sprite.TRANS_MIRROR);
			paintSprite(rectLeftArrow.x, rectLeftArrow.y, sprArrow, g, -1);
			if ((rects[rects.length - 1].getRight() > (rectScroll.getCenterX() + rects[0].width))) {
				sprArrowInactive.setTransform(Sprite.TRANS_NONE);
				paintSprite(rectRightArrow.x, rectRightArrow.y,
						sprArrowInactive, g, -1);
			}
		} else {
			if (rects[0].x < (rectScroll.getCenterX() - rects[0].width)) {
				sprArrow.setTransform(Sprite.TRANS_MIRROR);
				paintSprite(rectLeftArrow.x, rectLeftArrow.y, sprArrow, g, -1);
			}
			if ((rects[rects.length - 1].getRight() > (rectScroll.getCenterX() + rects[0].width))) {
				sprArrow.setTransform(Sprite.TRANS_NONE);
				paintSprite(rectRightArrow.x, rectRightArrow.y, sprArrow, g, -1);
			}
		}
	}

	/*
	 * this method is used for button for shop and court
	 */
	private void paintShopAndCourtsButtons(Graphics g) {
		// imgLeftBtn and txt come from updateButtons: play, buy with price, or select.
		g.setColor(0xFFFFFF);
		g.drawImage(imgLeftBtn, rectSelectBtn.getCenterX(),
				rectSelectBtn.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgBackShort, rectBackBtn.getCenterX(),
				rectBackBtn.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
		if (txt != null) {
			// With a price, the text is centred in the left quarter of the button and a coin
			// sprite in the right quarter.
			fontMain.drawString(
					g,
					txt.toCharArray(),
					rectSelectBtn.getCenterX() - (rectSelectBtn.width >> 2)
							+ (fontMain.getHeight() >> 1),
					rectSelectBtn.getCenterY(), Graphics.HCENTER
							| Graphics.VCENTER);
			paintSprite(
					rectSelectBtn.getCenterX() + (rectSelectBtn.width >> 2)
							- (((Layer) sprCoin).getWidth() >> 1),
					rectSelectBtn.getCenterY()
							- (((Layer) sprCoin).getHeight() >> 1), sprCoin, g, 0);
		}
	}

	/*
	 * init button for shops and courts
	 */
	private void initShopOrCourtButtons() {
		// Select sits bottom-left and back bottom-right, inset by offset on the same row; back's x
		// is measured from the select image width.
		int x = offset;
		int y = rectScreen.height - imgPlayRed.getHeight() - offset;
		rectSelectBtn = new Rectangle(x, y, imgPlayRed.getWidth(),
				imgPlayRed.getHeight());
		x = rectScreen.getRight() - offset - imgPlayRed.getWidth();
		rectBackBtn = new Rectangle(x, y, imgBackShort.getWidth(),
				imgBackShort.getHeight());
	}

	/*
	 * init base Rectangle for scroll
	 */
	private void initRectScroll() {
		// The scroll area leaves four arrow widths for the arrows and is 3/8 of the screen high,
		// centred. With a 240x320 screen and a 16 px arrow it is 176x120 at (32,100).
		int width = rectScreen.width - (((Layer) sprArrow).getWidth() << 2);
		int height = (MainCanvas.HEIGHT >> 1) - (MainCanvas.HEIGHT >> 3);
		rectScroll = new Rectangle(rectScreen.getCenterX() - (width >> 1),
				(rectScreen.height >> 1) - (height >> 1), width, height);
	}

	/*
	 * this method is used for init rectangles of all balls or courts
	 */
	private void createRectItems(boolean isBalls, Rectangle[] rect) {
		// Balls are spaced 2.5 sprite widths apart, and the active item's left edge starts at the
		// screen centre. With width 40 and activeBall 2 on a 240 px screen, the spacing is 100 and
		// the row starts at x -80. automaticChangePosItems later centres the item itself.
		int width = ((Layer) sprBalls).getWidth();
		int height = ((Layer) sprBalls).getHeight();
		yBallPos = rectScroll.getCenterY() + (width >> 1);
		int size = balls.size();
		int distBetweenItems = (width << 1) + (width >> 1);
		int y = yBallPos;
		int xStartPosition = (rectScreen.width >> 1)
				- (GameData.activeBall * distBetweenItems);
		if (!isBalls) {
			// Courts use the map sprite, spaced one width plus an eighth, and their row y uses
			// half the map width above the scroll centre.
			width = ((Layer) sprMaps).getWidth();
			height = ((Layer) sprMaps).getHeight();
			distBetweenItems = width + (width >> 3);
			xStartPosition = (rectScreen.width >> 1)
					- (GameData.activeCourt * distBetweenItems);
			size = courts.size();
			yCourtPos = rectScroll.getCenterY() - (width >> 1);
			y = yCourtPos;
		}

		for (int i = 0; i < size; i++) {
			int x = xStartPosition + ((i * distBetweenItems));
			rect[i] = new Rectangle(x, y, width, height);
		}
	}

	/*
	 * move all items by number while the row still covers the screen center
	 */

	private void updateScroll(int number, Rectangle[] rect) {
		// The row moves only while its first item starts at or left of the screen centre and its
		// last item ends at or right of it. One step may carry it past that range, after which
		// this method leaves it in place.
		int min = rectScreen.getCenterX();
		int max = rectScreen.getCenterX();

		if (rect[0].x <= min && rect[rect.length - 1].getRight() >= max) {
			for (int i = 0; i < rect.length; i++) {
				rect[i].x += number;
			}
		}

	}

	/*
	 * move all items to middle automatically
	 */
	private void automaticChangePosItems(Rectangle[] rects, boolean isBalls) {
		// The item whose centre is nearest the screen centre becomes selected, and the whole row
		// is shifted so it is centred. With centres at 100 and 200 and a screen centre of 120,
		// item 0 wins and everything moves +20. Ties keep the lower index because the comparison
		// is strict.
		int minDistance = rectScreen.width;
		int posRect;
		int dist;
		int distance;
		int translatePos = 0;

		for (int i = 0; i < rects.length; i++) {
			posRect = rects[i].getCenterX();
			dist = rectScreen.getCenterX() - posRect;
			distance = Math.abs(dist);
			if (distance < minDistance) {
				minDistance = distance;
				translatePos = dist;

				if (isBalls) {
					GameData.selectedBall = i;
				} else {
					GameData.selectedCourt = i;
				}
			}
		}
		for (int i = 0; i < rects.length; i++) {
			rects[i].x += translatePos;
		}
		if (isBalls) {
			updateButtons(rectBalls, GameData.selectedBall, GameData.activeBall);
		} else {
			updateButtons(rectCourts, GameData.selectedCourt, GameData.activeCourt);
		}
	}

	/*
	 * this method is used for reset position ball on middle scroll
	 */
	private void resetItems(Rectangle[] rect, int y) {
		// Puts every slot back on one y, used before drag scrolling the shop.
		for (int i = 0; i < rect.length; i++) {
			rect[i].y = y;
		}
	}

	/*
	 * paint sprite to current position
	 */
	private void paintSprite(int x, int y, Sprite spr, Graphics g, int frame) {
		((Layer) spr).setPosition(x, y);
		// Frame -1 means frame 0, so callers can pass -1 for single-frame sprites and
		// paintScroll's computed shadow frame cannot go negative.
		if (frame == -1) {
			spr.setFrame(0);
		} else {
			spr.setFrame(frame);
		}

		spr.paint(g);
	}

	/*
	 * this method is used for buying balls
	 */
	private void buyBall(int index) {
		// The purchase needs strictly more coins than the price. It marks the ball owned and
		// saves, but leaves activeBall alone. The world is rebuilt whether or not the purchase
		// happened.
		Ball ball = (Ball) balls.elementAt(index);
		if ((GameData.coins > ball.getPrice())) {
			GameData.coins -= ball.getPrice();
			GameData.balls[index] = 1;
			GameData.save();
			System.out.println("Ball was bought");
		} else {
			System.out.println("Coin is not enough");
		}
		resetWorld();
	}

	/*
	 * this method is used for buying courts
	 */
	private void buyCourt(int index) {
		// Same rule as buyBall: strictly more coins than the price, then mark owned and save; no
		// physics here.
		Court court = (Court) courts.elementAt(index);
		if ((GameData.coins > court.getPrice())) {
			GameData.coins -= court.getPrice();
			GameData.courts[index] = 1;
			GameData.save();
			System.out.println("Court was bought");
		} else {
			System.out.println("Coin is not enough");
		}
	}

	// method decide if user want only see the ball inf or buy it
	private void ballButtonAction() {
		// A locked, affordable ball is bought. Pressing on the active ball starts a game, and an
		// owned ball becomes active and is saved. A locked ball that cannot be afforded changes
		// nothing, and the button is refreshed in every case.
		if (GameData.balls[GameData.selectedBall] == 0 && ((Ball) balls.elementAt(GameData.selectedBall)).getPrice() < GameData.coins) {
			buyBall(GameData.selectedBall);
		} else if (GameData.activeBall == GameData.selectedBall) {
			action = ID_PLAY;
			confirmAction();
		} else {
			if (GameData.balls[GameData.selectedBall] == 1) {
				GameData.activeBall = GameData.selectedBall;
				GameData.save();
			}
		}
		updateButtons(rectBalls, GameData.selectedBall, GameData.activeBall);
	}

	// method decide if user want only see the court inf or buy it
	private void courtButtonAction() {
		// Same decision as ballButtonAction, except that any locked court is checked for price
		// first and never falls through to play or select.
		if (GameData.courts[GameData.selectedCourt] == 0) {
			if (((Court) courts.elementAt(GameData.selectedCourt)).getPrice() < GameData.coins) {
				buyCourt(GameData.selectedCourt);
			}
		} else {
			if (GameData.activeCourt == GameData.selectedCourt) {
				action = ID_PLAY;
				confirmAction();
			} else {
				if (GameData.courts[GameData.selectedCourt] == 1) {
					GameData.activeCourt = GameData.selectedCourt;
					GameData.save();
				}
			}
		}
		updateButtons(rectCourts, GameData.selectedCourt, GameData.activeCourt);
	}

	/*
	 * create physics world
	 */
	private void createShopPhysics() {
		// Builds a new World with damping, timestep and gravity in the library's fixed-point
		// units, then adds the ball and ground bodies; any earlier world is replaced.
		world = new World();
		world.setDampingLateralFX(4);
		world.setTimestepFX(250);
		world.setGravity(100);
		initBall();
		initEarthBox();
		world.addBody(ballBody);
		world.addBody(earthBody);
	}

	/*
	 * This method is initialize ball
	 */
	private void initBall() {
		// The ball is a circle of half the sprite width. It is placed at the selected slot's
		// centre x, half a width below yBallPos, and passed true to Body so it moves under
		// gravity.
		Shape ball = Shape.createCircle(((Layer) sprBalls).getWidth() >> 1);
		ball.setElasticity(60);
		ball.setMass(1);
		ballBody = new Body(rectBalls[GameData.selectedBall].getCenterX(),
				yBallPos + (((Layer) sprBalls).getWidth() >> 1), ball, true);

	}

	/*
	 * this method is used for init earth box for jumping of ball
	 */
	private void initEarthBox() {
		// The ground spans the screen width and a sixteenth of its height. Its centre is half that
		// height below the bottom of the ball row, so its top edge lines up with the row's bottom.
		// Body is passed false for it, so it does not move.
		int width = MainCanvas.WIDTH;
		int height = MainCanvas.HEIGHT >> 4;
		Shape earthBox = Shape.createRectangle(width, height);
		earthBox.setElasticity(100);
		int y = rectBalls[0].getBottom() + (height >> 1);
		earthBody = new Body(MainCanvas.WIDTH >> 1, y, earthBox, false);
	}

	// This method is used for Debugging
	public void paintWorld(Graphics g) {
		// Draws every body's outline for debugging; it needs a non-null world.
		int bodyCount = world.getBodyCount();
		Body[] bodies = world.getBodies();
		g.setColor(0xff, 0, 0);
		for (int i = 0; i < bodyCount; i++) {
			paintBody(g, bodies[i]);
		}

	}

	/* Draws the given body on the given buffer */
	public void paintBody(Graphics g, Body b) {
		g.setColor(0xff00);
		FXVector[] positions = b.getVertices();

		if (positions.length == 1) { // circles always have 1 vertex
			// The radius comes from the square root of the squared bounding radius.
			int radius = (int) findSquareRoot(b.shape().getBoundingRadiusSquare());
			g.drawArc(b.positionFX().xAsInt() - radius,
					b.positionFX().yAsInt() - radius, radius * 2, radius * 2,
					0, 360);
		} else {// Polygon
			for (int i = 0; i < positions.length - 1; i++)
				g.drawLine(positions[i].xAsInt(), positions[i].yAsInt(),
						positions[i + 1].xAsInt(), positions[i + 1].yAsInt());
			g.drawLine(positions[positions.length - 1].xAsInt(),
					positions[positions.length - 1].yAsInt(),
					positions[0].xAsInt(), positions[0].yAsInt());
		}
	}

	/**
	 * Newton's iteration from half the input, stopping when a step no longer changes the estimate;
	 * zero or negative input returns 0. For 16 the estimates are 8, 5, 4.1, ... and settle at 4.
	 */
	public static double findSquareRoot(double number) {
		if (number <= 0)
			return (double) 0;

		double squareRoot = number / 2;
		double temporary;

		do {
			temporary = squareRoot;
			squareRoot = (temporary + (number / temporary)) / 2;
		} while ((temporary - squareRoot) != 0);

		return squareRoot;
	}

	// ball will jump
	private void giveMomentum() {
		// The velocity is cleared first so every bounce starts from rest. The upward momentum is
		// (h/4 + h/16) of the ball sprite height times mass times a tenth of the world's gravity
		// as an integer; a 40 px sprite gives 12 times those factors.
		ballBody.velocityFX().xFX = 0;
		ballBody.velocityFX().yFX = 0;
		int massBall = ballBody.shape().getMass();
		int gravity = world.getGravity().yAsInt() / 10;
		int yForce = (((Layer) sprBalls).getHeight() >> 2) + (((Layer) sprBalls).getHeight() >> 4);
		int forceY = yForce * massBall * gravity;
		FXVector vector = FXVector.newVector(0, -forceY);
		ballBody.applyMomentum(vector);
	}

	/*
	 * This method is check collision between shadowEarth and Ball
	 */
	private void checkCollisionBallAndEarth() {
		// Each frame with contact applies a new impulse and records the resulting upward velocity
		// as the reference for shadow frames.
		if (Collision.detectCollision(earthBody, ballBody) != null) {
			giveMomentum();
			maxVelocity = ballBody.velocityFX().yFX;
		}
	}

	private void stopUpdateWorld() {
		// world must be non-null here; callers check before calling.
		world.removeBody(ballBody);
		world.removeBody(earthBody);
		world = null;
	}

	private void resetWorld() {
		// The start delay is cleared so the new ball rests 500 ms before the world steps.
		timeToStartJump = 0;
		createShopPhysics();
	}

	private void resetPositionForBalls() {
		// The row moves by the offset between the selected and active slots, so the active ball
		// takes the selected one's place. With the selected slot at x 120 and the active one at
		// -80, every slot moves +200.
		int diff = rectBalls[GameData.selectedBall].x - rectBalls[GameData.activeBall].x;
		for (int i = 0; i < rectBalls.length; i++) {
			rectBalls[i].x += diff;
		}
	}

	private void paintSettButtons(Graphics g) {
		Image sound = null;
		sound = imgSoundOff;
		// The sound button shows the off image unless isMusicOn is set.
		if (isMusicOn) {
			sound = imgSounds;
		}
		g.drawImage(sound, rectSounds.getCenterX(), rectSounds.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
		g.drawImage(imgInstructions, rectInstructionsBtn.getCenterX(),
				rectInstructionsBtn.getCenterY(), Graphics.HCENTER
						| Graphics.VCENTER);
	}

	private void initSettButtons() {
		// The sound button's top is 1.5 image heights above the centre, and the instructions
		// button starts half a height below it, leaving a one-height gap.
		int x = rectScreen.getCenterX() - (imgSounds.getWidth() >> 1);
		int y = rectScreen.getCenterY();
		rectSounds = new Rectangle(x, y - imgSounds.getHeight()
				- (imgSounds.getHeight() >> 1), imgSounds.getWidth(),
				imgSounds.getHeight());
		rectInstructionsBtn = new Rectangle(x, y + (imgSounds.getHeight() >> 1),
				imgInstructions.getWidth(), imgInstructions.getHeight());
	}

	private void setBG() {
		final int ID_BG = 13 + GameData.activeCourt;

		Resources.loadImages(new int[] { ID_BG });
		imgBg = Resources.resImgs[ID_BG];
	}

	private int getUnlockBalls() {
		int unlockBalls = 0;
		return unlockBalls;
	}

	private void paintSplash(Graphics g) {
		g.drawImage(imgSplash, rectScreen.getCenterX(),
				rectScreen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintLogo(Graphics g) {
		// The logo is shown on solid black over the whole screen.
		g.setColor(0x000000);
		g.fillRect(rectScreen.x, rectScreen.y, rectScreen.width,
				rectScreen.height);
		g.drawImage(imgLogo, rectScreen.getCenterX(), rectScreen.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	private void paintLanguage(Graphics g) {
		g.drawImage(imgWindowInstr, rectScreen.getCenterX(),
				rectScreen.getCenterY(), Graphics.HCENTER | Graphics.VCENTER);

		for (int i = 0; i < rectLanguages.length; i++) {
			// The flag under the cursor box's top-left corner is drawn with the active sprite and
			// the rest inactive, using frame i so each flag shows its own image.
			if (rectLanguages[i].contains(rectCursor.x, rectCursor.y)) {
				paintSprite(rectLanguages[i].x, rectLanguages[i].y, sprFlags, g,
						i);
			} else {
				paintSprite(rectLanguages[i].x, rectLanguages[i].y,
						sprFlagsInactive, g, i);
			}
		}
	}

	private void paintQuestion(Graphics g) {
		// The quit view uses the wrapped exit text; the intro sound question uses str[26] with a
		// question mark.
		String question = str[26];

		if (actuallScreen == ID_QUIT) {
			prepareExitQuestion.drawText(g, rectScreen, Graphics.HCENTER
					| Graphics.VCENTER);
		} else {
			fontMain.drawString(g, (question + "?").toCharArray(),
					rectScreen.getCenterX(), rectScreen.getCenterY(),
					Graphics.HCENTER | Graphics.VCENTER);
		}

		// The yes and no labels sit in the bottom outer corners of their halves, inset by one coin
		// width.
		fontMain.drawString(g, str[23].toCharArray(),
				rectYes.x + ((Layer) sprCoin).getWidth(),
				rectYes.getBottom() - ((Layer) sprCoin).getWidth(),
				Graphics.BOTTOM | Graphics.LEFT);

		fontMain.drawString(g, str[24].toCharArray(),
				rectNo.getRight() - ((Layer) sprCoin).getWidth(),
				rectNo.getBottom() - ((Layer) sprCoin).getWidth(),
				Graphics.BOTTOM | Graphics.RIGHT);

	}

	private void initLanguages() {
		int width, height, x, y;
		rectLanguages = new Rectangle[6];
		width = ((Layer) sprFlags).getWidth();
		height = ((Layer) sprFlags).getHeight();
		// Two columns of three, a quarter flag height apart vertically and an eighth of a height
		// either side of the centre. Even indices go left and odd right, which the key handlers
		// rely on.
		x = rectScreen.getCenterX() - width - (height >> 3);
		y = rectScreen.getCenterY() - (height << 1) - (height >> 3);
		rectLanguages[0] = new Rectangle(x, y, width, height);
		y += height + (height >> 2);
		rectLanguages[2] = new Rectangle(x, y, width, height);
		y += height + (height >> 2);
		rectLanguages[4] = new Rectangle(x, y, width, height);

		x = rectScreen.getCenterX() + (height >> 3);
		y = rectScreen.getCenterY() - (height << 1) - (height >> 3);
		rectLanguages[1] = new Rectangle(x, y, width, height);
		y += height + (height >> 2);
		rectLanguages[3] = new Rectangle(x, y, width, height);
		y += height + (height >> 2);
		rectLanguages[5] = new Rectangle(x, y, width, height);

	}

	private void paintInstructions(Graphics g) {
		g.drawImage(imgWindowInstr, rectInstructions.getCenterX(),
				rectInstructions.getCenterY(), Graphics.HCENTER
						| Graphics.VCENTER);
		// Text, logo and version are clipped to the visible plane; the full-screen clip is
		// restored before the arrows.
		g.setClip(rectInstrPlane.x, rectInstrPlane.y, rectInstrPlane.width,
				rectInstrPlane.height);

		prepareTextInstructions.drawText(g, rectTextInstr, Graphics.HCENTER
				| Graphics.TOP);

		// The name and version come from the MIDlet-Name and MIDlet-Version application
		// properties, upper-cased. They are drawn under the logo near the bottom of the scrolling
		// block, so they only show once the text is scrolled down.
		String txt = ((MIDlet) X.singleton).getAppProperty("MIDlet-Name")
				.toUpperCase();
		g.drawImage(imgLogo, rectScreen.getCenterX(),
				rectTextInstr.getBottom() - imgLogo.getHeight()
						- (imgLogo.getHeight() >> 1), Graphics.HCENTER
						| Graphics.VCENTER);
		fontMain.drawString(g, txt.toCharArray(), rectScreen.width >> 1,
				rectTextInstr.getBottom() - (imgLogo.getHeight() >> 1)
						- fontMain.getHeight(), Graphics.HCENTER | Graphics.TOP);

		txt = Resources.resTexts[0].getHashedString(33)
				+ " "
				+ ((MIDlet) X.singleton).getAppProperty("MIDlet-Version")
						.toUpperCase();
		fontMain.drawString(g, txt.toCharArray(), rectScreen.width >> 1,
				rectTextInstr.getBottom() - (imgLogo.getHeight() >> 1),
				Graphics.HCENTER | Graphics.TOP);

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		// Arrow choice follows the sign of KEYBOARD_VALUE. The held direction shows the active
		// sprite and the other shows the inactive one only if text remains that way; at rest,
		// active arrows show wherever text is hidden.
		if (KEYBOARD_VALUE < 0) {
			if (rectInstrPlane.y > rectTextInstr.y) {
				sprArrowInactive.setTransform(Sprite.TRANS_ROT270);
				paintSprite(rectUpArrow.x, rectUpArrow.y, sprArrowInactive, g, -1);
			}
			sprArrow.setTransform(Sprite.TRANS_ROT90);
			paintSprite(rectDownArrow.x, rectDownArrow.y, sprArrow, g, -1);
		} else if (KEYBOARD_VALUE > 0) {
			sprArrow.setTransform(Sprite.TRANS_ROT270);
			paintSprite(rectUpArrow.x, rectUpArrow.y, sprArrow, g, -1);
			if (rectInstrPlane.getBottom() < rectTextInstr.getBottom()) {
				sprArrowInactive.setTransform(Sprite.TRANS_ROT90);
				paintSprite(rectDownArrow.x, rectDownArrow.y,
						sprArrowInactive, g, -1);
			}
		} else {
			if (rectInstrPlane.y > rectTextInstr.y) {
				sprArrow.setTransform(Sprite.TRANS_ROT270);
				paintSprite(rectUpArrow.x, rectUpArrow.y, sprArrow, g, -1);
			}
			if (rectInstrPlane.getBottom() < rectTextInstr.getBottom()) {
				sprArrow.setTransform(Sprite.TRANS_ROT90);
				paintSprite(rectDownArrow.x, rectDownArrow.y, sprArrow, g, -1);
			}
		}
	}

	private void updateInstructions(int yDiff) {
		// The text is clamped so its top never drops below the plane top and its bottom never
		// rises above the plane bottom. With the plane at 80..280 and a text height of 500, y
		// stays within -220..80, and yDiff 20 from y 80 gives 60.
		rectTextInstr.y += (-yDiff);
		if (rectTextInstr.y > rectInstrPlane.y) {
			rectTextInstr.y = rectInstrPlane.y;
		} else if (rectTextInstr.getBottom() < rectInstrPlane.getBottom()) {
			rectTextInstr.y = rectInstrPlane.getBottom() - rectTextInstr.height;
		}
	}

	private void initInstructions() {
		// logoMini reserves 2.5 logo heights below the text for the logo and version lines. The
		// text area is three quarters of the window image, and the plane is narrowed to leave room
		// for the arrows.
		int logoMini = (imgLogo.getHeight() << 1) + (imgLogo.getHeight() >> 1);
		int width = imgWindowInstr.getWidth() - (imgWindowInstr.getWidth() >> 2);
		int height = imgWindowInstr.getHeight()
				- (imgWindowInstr.getHeight() >> 2);

		int x = rectScreen.getCenterX() - (width >> 1);
		int y = rectScreen.getCenterY() - (height >> 1);
		rectInstructions = new Rectangle(x, y, width, height);
		rectInstrPlane = new Rectangle(
				x,
				y - (imgWindowInstr.getHeight() >> 4)
						+ ((((Layer) sprArrow).getWidth()) >> 1), width,
				(height - ((Layer) sprArrow).getWidth() - ((((Layer) sprArrow).getWidth()) >> 1)));

		String instructionsText = str[28];
		instructionsText += ("\n\n" + str[30]);

		prepareTextInstructions = new PreparedText(fontMain);
		// The text is wrapped to the plane width; its measured height plus logoMini sets how far
		// it can scroll.
		prepareTextInstructions.prepareText(instructionsText, rectInstrPlane.width);

		rectTextInstr = new Rectangle(rectInstrPlane.x, rectInstrPlane.y,
				rectInstrPlane.width, prepareTextInstructions.getTextHeight()
						+ logoMini);
		// The arrow rectangles swap the sprite's width and height because they are drawn turned by
		// a quarter turn.
		x = rectScreen.getCenterX() - (((Layer) sprArrow).getHeight() >> 1);
		int y1 = rectInstrPlane.y
				- (((Layer) sprArrow).getWidth())
				- (((Layer) sprArrow).getWidth() >> 2);
		int y2 = rectInstrPlane.getBottom() + (((Layer) sprArrow).getWidth() >> 2);
		rectUpArrow = new Rectangle(x, y1, ((Layer) sprArrow).getHeight(),
				((Layer) sprArrow).getWidth());
		rectDownArrow = new Rectangle(x, y2, ((Layer) sprArrow).getHeight(),
				((Layer) sprArrow).getWidth());
	}

	private void initTexts() {
		// init texts Menu in selected Language
		Resources.loadText(0);
		// Bundle 0 is loaded for the current language directory, and str[i] takes hashed string i.
		// Index 0 is set to a fixed text and not read from the bundle.
		ResourceBundle bundle = Resources.resTexts[0];
		str[0] = "ZERO";
		for (int i = 1; i < str.length; i++) {
			str[i] = bundle.getHashedString(i);
		}
	}

	private void paintBackButton(Graphics g) {
		g.drawImage(imgBack, rectBack.getCenterX(), rectBack.getCenterY(),
				Graphics.HCENTER | Graphics.VCENTER);
	}

	private void confirmAction() {
		switch (action) {
		// Order matters: initLangDirs must precede initTexts, and initTexts must precede
		// initQuestionBtns and setMode, which read str.
		case ID_LANG:
			subScreen = ID_SOUNDS;

			Resources.initLangDirs(langCodes[selectedLang]);
			initTexts();
			initQuestionBtns();
			setMode(false);
			break;
		case ID_PLAY:
			// some statistics
			Variables.totalGames++;

			// The game counter is saved before the game screen takes over.
			Variables.save(modeGame, modeData);
			mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas,
					modeGame, modeData));
			mainCanvas.repaint();
			break;
		case ID_SHOP_MENU:
			// actuallScreen must be ID_SHOP before automaticChangePosItems, because updateButtons
			// branches on it to choose the select button.
			actuallScreen = ID_SHOP;
			executeAction();

			automaticChangePosItems(rectBalls, true);
			initShopOrCourtButtons();
			createShopPhysics();
			timeToStartJump = 0;
			break;
		case ID_COURTS_MENU:
			actuallScreen = ID_COURTS;
			executeAction();
			automaticChangePosItems(rectCourts, false);

			initShopOrCourtButtons();
			break;
		case ID_STATS_MENU:
			actuallScreen = ID_STATS;
			executeAction();
			// Statistics are reloaded for the current mode before they are shown.
			Variables.load(modeGame, modeData);
			changeCursorPos(rectBack.getCenterX(), rectBack.getCenterY());
			break;
		case ID_QUIT_APP:
			X.quitApp();

			break;

		case ID_SOUNDS_SETT:
			// Toggles music from settings and stores the result in GameData.
			isMusicOn = !isMusicOn;
			changeSound();
			GameData.isMusicOn = isMusicOn;
			GameData.save();

			break;
		case ID_SOUND_ON:
			// The intro's sound answer applies the setting and moves to the splash with a fresh
			// timer.
			isMusicOn = true;
			changeSound();
			subScreen = ID_SPLASH;
			introTimer = 0;
			break;
		case ID_SOUND_OFF:
			isMusicOn = false;
			changeSound();
			subScreen = ID_SPLASH;
			introTimer = 0;
			break;
		}
	}

	private void saveGame() {
		// Writes the current mode's statistics, then the shop and settings data.
		Variables.save(modeGame, modeData);
		GameData.save();
	}

	public void soundOn() {
		// Turns on both sound and music, then starts the menu music looping.
		MainCanvas.soundManager.SetSoundOn(true);
		MainCanvas.soundManager.SetMusicOn(true);
		MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	}

	public void soundOff() {
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.SetSoundOn(false);
		MainCanvas.soundManager.SetMusicOn(false);
	}

	private void changeSound() {
		// Applies isMusicOn to the sound manager and stores it in GameData at once.
		if (isMusicOn) {
			soundOn();
		} else {
			soundOff();
		}

		GameData.isMusicOn = isMusicOn;
		GameData.save();
	}

	private void initCursor() {
		int width, height, x, y;
		width = imgCursor.getWidth();
		height = imgCursor.getHeight();
		// The cursor starts on the first flag for the intro. On the menu path it moves at once to
		// the play button.
		x = rectLanguages[0].getCenterX() - (width >> 1);
		y = rectLanguages[0].getCenterY() - (height >> 1);
		rectCursor = new Rectangle(x, y, width, height);
		if (actuallScreen == ID_MENU) {
			changeCursorPos(rectButtons[0].getCenterX(),
					rectButtons[0].getCenterY());
		}
	}

	private void paintCursor(Graphics g) {
		switch (actuallScreen) {
		case ID_INTRO:
			switch (subScreen) {
			case ID_LANGUAGE:
				// imgCursor is drawn half its size right and down from rectCursor's centre. Only
				// the language grid, menu, statistics and instructions show it.
				g.drawImage(imgCursor, rectCursor.getCenterX()
						+ (rectCursor.width >> 1), rectCursor.getCenterY()
						+ (rectCursor.height >> 1), Graphics.HCENTER
						| Graphics.VCENTER);
				break;

			default:
				break;
			}
			break;
		case ID_MENU:
		case ID_STATS:
		case ID_INSTRUCTIONS:
			g.drawImage(imgCursor, rectCursor.getCenterX()
					+ (rectCursor.width >> 1), rectCursor.getCenterY()
					+ (rectCursor.height >> 1), Graphics.HCENTER
					| Graphics.VCENTER);
			break;
		default:
			break;

		}

	}

	private void changeCursorPos(int x, int y) {
		// Centres rectCursor on (x, y) by subtracting half its size.
		rectCursor.x = x - (rectCursor.width >> 1);
		rectCursor.y = y - (rectCursor.height >> 1);
	}

	private void updateButtons(Rectangle[] rect, int selectedItem,
			int activeItem) {

		// Same slot x means the selected item is the active one, so the button becomes play. A
		// locked item shows red with its price, and an owned one shows the select image with no
		// text.
		if (actuallScreen == ID_SHOP) {
			if (rect[selectedItem].x == rect[activeItem].x) {
				txt = null;
				imgLeftBtn = imgPlayRed;
			} else {
				if (GameData.balls[GameData.selectedBall] == 0) {
					txt = ((Ball) balls.elementAt(GameData.selectedBall)).getPrice() + "";
					imgLeftBtn = imgRed;
				} else {
					txt = null;
					imgLeftBtn = imgFineRed;
				}
			}
		} else if (actuallScreen == ID_COURTS) {
			if (rect[selectedItem].x == rect[activeItem].x) {
				txt = null;
				imgLeftBtn = imgPlayRed;
			} else {
				if (GameData.courts[GameData.selectedCourt] == 0) {
					txt = ((Court) courts.elementAt(GameData.selectedCourt)).getPrice() + "";
					imgLeftBtn = imgRed;
				} else {
					txt = null;
					imgLeftBtn = imgFineRed;
				}
			}
		}
	}

	private void initQuestionBtns() {

		// Yes covers the bottom-left quarter of the screen and no the bottom-right; the exit text
		// is wrapped to half the screen width.
		int width = MainCanvas.WIDTH >> 1;
		int height = MainCanvas.HEIGHT >> 1;
		rectYes = new Rectangle(0, height, width, height);
		rectNo = new Rectangle(width, height, width, height);
		// Exit Question
		prepareExitQuestion = new PreparedText(fontMain);
		prepareExitQuestion.prepareText(str[32], rectScreen.width >> 1);
	}

	private void initArrows(boolean isBalls) {
		// The left arrow sits half an arrow width from the left edge and the right arrow 1.5
		// widths from the right. Both sit a quarter of the scroll height above its centre, and for
		// courts they are moved to the court row's centre.
		int x1 = ((Layer) sprArrow).getWidth() >> 1;
		int x2 = MainCanvas.WIDTH
				- (((Layer) sprArrow).getWidth() >> 1)
				- (((Layer) sprArrow).getWidth());
		int y = rectScroll.getCenterY() - (((Layer) sprArrow).getHeight() >> 1)
				- (rectScroll.height >> 2);
		rectLeftArrow = new Rectangle(x1, y, ((Layer) sprArrow).getWidth(),
				((Layer) sprArrow).getHeight());
		rectRightArrow = new Rectangle(x2, y, ((Layer) sprArrow).getWidth(),
				((Layer) sprArrow).getHeight());
		if (isBalls == false) {
			rectLeftArrow.y = rectRightArrow.y = rectCourts[0].getCenterY()
					- (((Layer) sprArrow).getHeight() >> 1);
		}
	}

}
