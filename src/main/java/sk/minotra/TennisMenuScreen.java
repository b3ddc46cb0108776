/*
 * Runs the game's front-end menus as a state machine: the splash image, language and sound choice,
 * the main menu, the match setup lists, the instructions, about and rankings panels, and the
 * championship bracket. update() advances timers and slide animations once per tick and ends with
 * a repaint. paint() draws whatever the current state needs, and the key and pointer handlers
 * choose rows and set a pending state. A chosen row first starts a slide-out; once the title has
 * slid away, update() opens the pending screen, loading a new item list and title and restarting
 * the slide-in. The championship keeps its bracket, rankings and per-cup results in TournamentData
 * and RosterNames, and this class draws the rounds, picks computer winners and saves through
 * GameCanvas.
 */
package sk.minotra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.graphics.GFont;
import sk.minotra.screen.GameListener;
import sk.minotra.text.ResourceBundle;
import sk.minotra.text.TextScroller;
import sk.minotra.util.Keys;
import sk.minotra.util.MathUtil;
import sk.minotra.util.RandomNum;
import sk.minotra.util.Rectangle;

/**
 * Most menu state is held in static fields, so the current list, its animation offsets and the
 * panel layout are shared by every instance and survive hide() and a later show().
 */
public final class TennisMenuScreen implements GameListener
{
	private GameCanvas canvas;

	/**
	 * Current screen, one of the STATE_ constants below; update(), paint() and the input handlers
	 * all switch on it.
	 */
	private static int state;

	private static final int STATE_SPLASH_WAIT = 0;
	private static final int STATE_SPLASH_SHOWN = 1;
	private static final int STATE_LANGUAGE_SELECT = 2;
	private static final int STATE_SOUNDS_SELECT = 3;
	private static final int STATE_MAIN_MENU = 4;
	private static final int STATE_MATCH_MODE_SELECT = 5;
	private static final int STATE_MATCH_DIFFICULTY_SELECT = 6;
	private static final int STATE_MATCH_SETS_SELECT = 7;
	private static final int STATE_TUTORIAL_SELECT = 8;
	private static final int STATE_SURFACE_SELECT = 9;
	private static final int STATE_INSTRUCTIONS = 10;
	private static final int STATE_ABOUT = 11;
	private static final int STATE_QUIT = 13;
	private static final int STATE_CONTINUE_CHAMPIONSHIP = 14;
	private static final int STATE_REWRITE_RESULTS = 15;
	private static final int STATE_CONTINUE_REWRITE = 16;
	private static final int STATE_RANKINGS = 17;
	private static final int STATE_BRACKET = 18;

	/**
	 * Static, so the layout setup and asset loading in show() run on the first show only; later
	 * shows go straight back to the main menu.
	 */
	private static boolean firstRun = true;

	/**
	 * Y of the title row; the rows below it follow in steps of tileHeight + 1 pixels, as drawItems
	 * and the pointer hit test both assume.
	 */
	private static int listTop = 0;

	/**
	 * Highlighted row in items, or -9999 when no row is highlighted, as after a touch release.
	 * From -9999 the next-row key goes to row 0 and the previous-row key goes to the last row.
	 */
	private int selectedIndex = 0;

	/**
	 * Counts update() ticks while the splash states wait.
	 */
	private long stateTimer = 0l;

	/**
	 * True from resetMenuState() until update() opens pendingState; while it is set, tickScroll()
	 * stops and most key releases are ignored.
	 */
	private boolean scrolling = false;
	private int pendingState = 0;

	private static char[] title = null;

	private String infoText = "";
	private String rankingsText = "";

	/**
	 * Labels of the current list; entry i is drawn in row i + 1, under the title.
	 */
	private static char[][] items;
	/**
	 * The three arrays below each have one more entry than items: index 0 is the title and index i
	 * + 1 is items[i]. itemDelays counts the ticks left before a row starts moving.
	 */
	private static int[] itemDelays;
	/**
	 * How far left of x = 0 each row is drawn; 0 is at rest, and a value equal to the row's target
	 * width puts the row fully off screen.
	 */
	private static int[] itemScrollX;
	/**
	 * Each row's drawn width; the slide-out ends at it, and the pointer hit test accepts only taps
	 * whose x lies inside it.
	 */
	private static int[] itemScrollTarget;
	/**
	 * Zero-based place of slot 15 in the sorted rankings, used to highlight its line.
	 */
	private static int playerRank;

	public static char[] appName = "TENNIS PRO !".toCharArray();

	/**
	 * Row order must match the bundle paths chosen in keyReleased: row 0 loads the en bundle, then
	 * come de, es, fr, pt and it.
	 */
	private static char[][] languages = {
			"ENGLISH".toCharArray(),
			"DEUTSCH".toCharArray(),
			"ESPA\u00d1OL".toCharArray(),
			"FRAN\u00c7AIS".toCharArray(),
			"PORTUGUESE".toCharArray(),
			"ITALIANO".toCharArray()
	};

	/**
	 * Cup names indexed by TournamentData.cupIndex; this array and the lists below are filled by
	 * initStrings() once a language is chosen.
	 */
	public static char[][] cups;
	private static char[][] surfaces;
	private static char[][] onoff;
	/**
	 * NO comes first, so a list that opens with row 0 highlighted starts on NO.
	 */
	private static char[][] yesno;
	private static char[][] contnew;
	private static char[][] contresults;

	private static char[][] mainmenu;
	private static char[][] playmodes;
	private static char[][] sets;
	private static char[][] difficulty;
	private static char[][] tutorials;

	public static int margin = 0;
	/**
	 * Vertical inset of the two names inside a bracket slot, set per screen width in show().
	 */
	private static int textOffset = 0;
	/**
	 * Width of a bracket slot in pixels, set per screen width in show().
	 */
	private static int itemWidth = 50;

	/**
	 * Style codes for drawMenuItem(). Style 0 is used for the title, ITEM_SELECTED for the
	 * highlighted row, and any other value gets the plain look.
	 */
	public static int ITEM_SELECTED = 1;
	public static int ITEM_PLAIN = 2;


	/**
	 * Size of one button tile, read from sprites[20] in show(); drawItems spaces rows by
	 * tileHeight + 1, and the button drawers step by tileWidth.
	 */
	private static int tileWidth = 0;
	private static int tileHeight = 0;

	/**
	 * paint() recomputes rosterX to center the three bracket columns; rosterY is the top of the
	 * first column.
	 */
	private static int rosterX = 0;
	private static int rosterY = 0;

	/**
	 * Height of the first bracket column: eight slots plus seven gaps of a quarter slot each.
	 */
	private static int contentHeight = 0;
	/**
	 * Whether the rankings or bracket view can scroll. generateRoster() sets it for the bracket;
	 * on the rankings screen paint() sets it every frame, so update() follows it from the first
	 * painted frame on.
	 */
	private static boolean scrollable = false;
	/**
	 * Text area of the current panel, filled in paint(); pointerDragged() scrolls text only when
	 * the drag lies inside it.
	 */
	private Rectangle region = new Rectangle(0,0,0,0);

	/**
	 * Ticks until update() tries to start the music again; 0 means no retry is pending.
	 */
	public static int soundTimer = 0;

	/**
	 * Values of TournamentData.gradeIndex for the rounds after the first round (0): quarterfinals,
	 * semifinals and final.
	 */
	private static int GRADE_FOUR = 1;
	private static int GRADE_TWO = 2;
	private static int GRADE_FINAL = 3;

	/**
	 * Height of the bracket's scroll window: the panel minus two font heights for the cup name and
	 * one and a half arrow sizes at the bottom.
	 */
	private static int visibleHeight = 0;

	private char[] rankingsTitle;

	/**
	 * infoScroller holds the instructions, the about text or the ranking names. rankingsScroller
	 * holds the ranking points, drawn right-aligned over the same region and scrolled by the same
	 * scrollY.
	 */
	private TextScroller infoScroller = new TextScroller(GameResources.fonts[2]);
	private TextScroller rankingsScroller = new TextScroller(GameResources.fonts[2]);

	/**
	 * Pixels the panel text is scrolled down; update() keeps it between 0 and the text height
	 * minus textViewHeight.
	 */
	private int scrollY = 0;

	/**
	 * Panel geometry, recomputed by each panel screen before it is shown; panelPad equals panelX
	 * in every case.
	 */
	private static int panelX = 0;
	private static int panelY = 0;

	private static int panelWidth = 0;
	private static int panelHeight = 0;
	private static int panelPad = 0;

	/**
	 * Height of the text window inside a panel, below the panel title.
	 */
	private static int textViewHeight = 0;

	/**
	 * Bracket offset, always 0 or negative; dragging down or the previous-row action moves the
	 * columns down toward 0.
	 */
	private int rosterScrollY = 0;
	public static int rosterStyle;

	/**
	 * Y of the last pointer event, so each drag scrolls by the distance moved since that event.
	 */
	private int lastPointerY = 0;

	/**
	 * Reads every menu label from GameCanvas.lang, so it must run after a language bundle is
	 * loaded and again after each language change. The main menu's sound row is built as ON here;
	 * show() and the sound handlers rewrite it to match the sound setting.
	 */
	private static void initStrings() {
		// The soft key captions go into TournamentData rather than into this class.
		TournamentData.menuLabel = GameCanvas.lang.getString("MENU").toCharArray();
		TournamentData.backLabel = GameCanvas.lang.getString("BACK").toCharArray();
		cups = new char[][] {
				GameCanvas.lang.getString("AUSTRALIAN_CUP").toCharArray(),
				GameCanvas.lang.getString("FRENCH_CUP").toCharArray(),
				GameCanvas.lang.getString("BRITISH_CUP").toCharArray(),
				GameCanvas.lang.getString("US_CUP").toCharArray()};
		surfaces = new char[][] {
				GameCanvas.lang.getString("SURFACE_HARD").toCharArray(),
				GameCanvas.lang.getString("SURFACE_INDOOR").toCharArray(),
				GameCanvas.lang.getString("SURFACE_CLAY").toCharArray(),
				GameCanvas.lang.getString("SURFACE_GRASS").toCharArray()
		};

		onoff = new char[][] {
				GameCanvas.lang.getString("ON").toCharArray(),
				GameCanvas.lang.getString("OFF").toCharArray()
		};

		yesno = new char[][] {
				GameCanvas.lang.getString("NO").toCharArray(),
				GameCanvas.lang.getString("YES").toCharArray()
		};

		contnew = new char[][] {
				GameCanvas.lang.getString("CONTINUE").toCharArray(),
				GameCanvas.lang.getString("NEW_GAME").toCharArray()
		};

		contresults = new char[][] {
				GameCanvas.lang.getString("PLAY").toCharArray(),
				GameCanvas.lang.getString("RANKINGS").toCharArray()
		};

		mainmenu = new char[][] {
				GameCanvas.lang.getString("PLAY").toCharArray(),
				GameCanvas.lang.getString("INSTRUCTIONS").toCharArray(),
				GameCanvas.lang.getString("ABOUT").toCharArray(),
				(GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("ON")).toCharArray()
		};


		playmodes = new char[][] {
				GameCanvas.lang.getString("EXHIBITION").toCharArray(),
				GameCanvas.lang.getString("CHAMPIONSHIP").toCharArray(),
				GameCanvas.lang.getString("TUTORIAL").toCharArray()
		};

		// Fixed digits padded with spaces, so they need no translation; keyReleased maps rows 0, 1
		// and 2 to 1, 3 and 5 sets.
		sets = new char[][] {
				"  1  ".toCharArray(),
				"  2  ".toCharArray(),
				"  3  ".toCharArray()
		};

		difficulty = new char[][] {
				GameCanvas.lang.getString("EASY").toCharArray(),
				GameCanvas.lang.getString("MEDIUM").toCharArray(),
				GameCanvas.lang.getString("HARD").toCharArray()
		};

		tutorials = new char[][] {
				GameCanvas.lang.getString("SERVING").toCharArray(),
				GameCanvas.lang.getString("HITTING").toCharArray(),
				GameCanvas.lang.getString("AIMING").toCharArray(),
				GameCanvas.lang.getString("LOBBING").toCharArray()
		};
	}

	public TennisMenuScreen(GameCanvas canvas) {
		this.canvas = canvas;
	}

	/**
	 * Loads the background image on every show, because hide() unloads it. On the first show it
	 * also picks layout sizes by screen width and loads the sprites and fonts; the state stays at
	 * STATE_SPLASH_WAIT, so the splash runs. Later shows rebuild the sound row from the current
	 * sound setting and open the main menu directly.
	 */
	public final void show() {
		Keys.anyKeyDown = false;
		GameResources.loadImages(new int[] {11});
		if (firstRun) {
			// Widths not listed keep the field defaults: margin 0, textOffset 0 and itemWidth 50.
			if (GameCanvas.screenWidth == 240) {
				margin = 8;
				textOffset = 2;
				itemWidth = 50;
			} else if (GameCanvas.screenWidth == 176 || GameCanvas.screenWidth == 208){
				margin = 4;
				itemWidth = 38;
			} else if (GameCanvas.screenWidth == 220){
				margin = 2;
				itemWidth = 38;
			} else if (GameCanvas.screenWidth == 128){
				margin = 2;
				itemWidth = 36;
			} else if (GameCanvas.screenWidth == 320){
				margin = 4;
			} else if (GameCanvas.screenWidth == 360){
				margin = 8;
				textOffset = 0;
				itemWidth = 80;
			} else if (GameCanvas.screenWidth == 480 && GameCanvas.screenHeight > 360){
				margin = 10;
				itemWidth = 90;
			} else if (GameCanvas.screenWidth == 480){
				margin = 8;
			}

			GameResources.loadImages(new int[]{10});
			GameResources.loadImages(new int[]{4, 28, 32});
			GameResources.loadSprites(new int[] {14, 18, 19, 20, 21});
			GameResources.loadFont(2);
			GameResources.loadFont(0);
			GameResources.loadFont(4);
			
			tileWidth = GameResources.sprites[20].getWidth();
			tileHeight = GameResources.sprites[20].getHeight();
			
			firstRun = false;
		} else {
			// This branch relies on mainmenu having been filled by initStrings() during the
			// language step.
			mainmenu[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString(GameCanvas.sound.IsSoundOn() ? "ON" : "OFF")).toCharArray();
			items = mainmenu;
			centerItemList();
			state = STATE_MAIN_MENU;
		}

		tileWidth = GameResources.sprites[20].getWidth();
		tileHeight = GameResources.sprites[20].getHeight();

		// On touch screens no row starts highlighted; a row is highlighted only while a finger is
		// on it.
		if (GameCanvas.touchEnabled) {
			selectedIndex = -9999;
		}
		GameCanvas.loadGameData();
	}

	/**
	 * Only the background image is released; the other assets stay loaded, because show() loads
	 * them only on the first run.
	 */
	public final void hide() {
		GameResources.unloadImages(new int[]{11});
	}

	/**
	 * Centers the title and item rows vertically. Example: a 320-pixel screen, four items and
	 * 30-pixel buttons give (320 - 5 * 30) / 2 = 85. On 128-wide screens the language list is
	 * pinned near the top instead.
	 */
	private static void centerItemList() {
		listTop = (GameCanvas.screenHeight - itemListHeight()) >> 1;
		if (state == STATE_LANGUAGE_SELECT && GameCanvas.screenWidth == 128) {
			listTop = 5;
		}
	}

	/**
	 * One menu tick: the sound retry, the per-state work, then the slide-out and screen switch,
	 * then a repaint request.
	 */
	public final void update()
	{
		// keeps retrying the sound until it starts playing
		if (soundTimer > 0) {
			soundTimer--;
			if (soundTimer == 0) {
				// A false result from Play re-arms the 10-tick wait.
				if (!GameCanvas.sound.Play(0, -1)) {
					soundTimer = 10;
				}
			}
		}

		switch (state) {
		case STATE_SPLASH_WAIT: {
			// The splash image stays for 51 ticks: stateTimer counts from 0 to 50, and the switch
			// happens on the tick after it reaches 50.
			if (stateTimer < 50l) {
				stateTimer++;
			} else {
				state = STATE_SPLASH_SHOWN;
				// Image 10 is drawn only in STATE_SPLASH_WAIT, so it can be freed as soon as that
				// state ends.
				GameResources.unloadImages(new int[] {10});
				stateTimer = 0l;
			}
			break;
		}
		case STATE_SPLASH_SHOWN: {
			// The background shows alone for two ticks; the language list appears on the third.
			if (stateTimer < 2l) {
				stateTimer++;
			} else {
				items = languages;
				title = appName;
				resetScrollArrays();
				state = STATE_LANGUAGE_SELECT;
				centerItemList();
				stateTimer = 0l;
			}
			break;
		}
		// Every list screen runs only the slide-in here; choosing rows happens in keyReleased.
		case STATE_LANGUAGE_SELECT: tickScroll(); break;
		case STATE_SOUNDS_SELECT: tickScroll(); break;
		case STATE_MAIN_MENU: tickScroll(); break;
		case STATE_MATCH_MODE_SELECT: tickScroll(); break;
		case STATE_MATCH_DIFFICULTY_SELECT: tickScroll(); break;
		case STATE_MATCH_SETS_SELECT: tickScroll(); break;
		case STATE_TUTORIAL_SELECT: tickScroll(); break;
		case STATE_SURFACE_SELECT: {
			tickScroll();
			break;
		}
		case STATE_INSTRUCTIONS: {
			// Action 1 scrolls up and action 2 scrolls down, 4 pixels per tick while held;
			// clampScrollY() also corrects any drag made in pointerDragged().
			if (Keys.isActionPressed(1)) {
				scrollY -= 4;
			} else if (Keys.isActionPressed(2)) {
				scrollY += 4;
			}
			clampScrollY();
			break;
		}
		case STATE_ABOUT: {
			if (Keys.isActionPressed(1)) {
				scrollY -= 4;
			} else if (Keys.isActionPressed(2)) {
				scrollY += 4;
			}
			clampScrollY();
			break;
		}
		case STATE_QUIT: tickScroll();break;
		case STATE_CONTINUE_CHAMPIONSHIP: tickScroll(); break;
		case STATE_REWRITE_RESULTS: tickScroll(); break;
		case STATE_CONTINUE_REWRITE: tickScroll(); break;
		case STATE_RANKINGS: {
			// paint() sets scrollable for this screen, so keys scroll only when the names overflow
			// the text window.
			if (scrollable) {
				if (Keys.isActionPressed(1)) {
					scrollY -= 4;
				} else if (Keys.isActionPressed(2)) {
					scrollY += 4;
				}
				clampScrollY();
			}
			break;
		}
		case STATE_BRACKET: {
			if (scrollable) {
				if (Keys.isActionPressed(1)) {
					// The signs are reversed from the text panels because rosterScrollY moves the
					// content: the previous-row action raises it toward 0, which shows the top.
					// Example: 312 pixels of content in a 250-pixel window allow values from -62
					// to 0.
					rosterScrollY += 4;
				} else if (Keys.isActionPressed(2)) {
					rosterScrollY -= 4;
				}
				if (rosterScrollY>0) {
					rosterScrollY = 0;
				}
				// The check uses the magnitude, so any value below -(contentHeight -
				// visibleHeight) is pulled back up to that floor.
				if (Math.abs(rosterScrollY) > (contentHeight - visibleHeight)) {
					rosterScrollY = -(contentHeight - visibleHeight);
				}
			}
			break;
		}
		}

		// While scrolling, tickScroll() above does nothing, so the offsets here only grow.
		if (scrolling) {
			// once the title has slid out, switch to the pending screen
			if (itemScrollX[0] >= itemScrollTarget[0]) {
				// The new list starts with row 0 highlighted for keys, or with nothing highlighted
				// on touch screens.
				if (GameCanvas.touchEnabled) {
					this.selectedIndex = -9999;
				} else {
					this.selectedIndex = 0;
				}
				// Each list case sets its labels and title before resetScrollArrays(), which
				// measures them, and sets items before centerItemList(), which counts them. The
				// panel cases compute panel geometry and wrap their text instead.
				switch (pendingState) {
				case STATE_SOUNDS_SELECT: {
					items = onoff;
					title = GameCanvas.lang.getString("SOUNDS").toCharArray();
					resetScrollArrays();
					state = STATE_SOUNDS_SELECT;
					centerItemList();
					break;
				}
				case STATE_MAIN_MENU: {
					openSettings();
					break;
				}
				case STATE_MATCH_MODE_SELECT: {
					items = playmodes;
					centerItemList();
					title = GameCanvas.lang.getString("PLAY").toCharArray();
					resetScrollArrays();
					state = STATE_MATCH_MODE_SELECT;
					break;
				}
				case STATE_MATCH_DIFFICULTY_SELECT: {
					items = difficulty;
					centerItemList();
					title = GameCanvas.lang.getString("DIFFICULTY").toCharArray();
					resetScrollArrays();
					state = STATE_MATCH_DIFFICULTY_SELECT;
					break;
				}
				case STATE_MATCH_SETS_SELECT: {
					items = sets;
					centerItemList();
					title = GameCanvas.lang.getString("NUM_OF_SETS").toCharArray();
					resetScrollArrays();
					state = STATE_MATCH_SETS_SELECT;
					break;
				}
				case STATE_TUTORIAL_SELECT: {
					items = tutorials;
					centerItemList();
					title = GameCanvas.lang.getString("TUTORIAL").toCharArray();
					resetScrollArrays();
					state = STATE_TUTORIAL_SELECT;
					break;
				}
				case STATE_SURFACE_SELECT: {
					items = surfaces;
					centerItemList();
					title = GameCanvas.lang.getString("SURFACE").toCharArray();
					resetScrollArrays();
					state = STATE_SURFACE_SELECT;
					break;
				}
				case STATE_INSTRUCTIONS: {
					// The panel is inset by one sprites[21] size on each side and shortened at the
					// bottom by 5/4 of sprites[14]'s height.
					panelX = GameResources.sprites[21].getWidth();
					panelY = GameResources.sprites[21].getHeight();
					
					panelWidth = GameCanvas.screenWidth - (GameResources.sprites[21].getWidth() << 1);
					panelHeight = GameCanvas.screenHeight - (GameResources.sprites[21].getHeight() << 1) - (GameResources.sprites[14].getHeight() * 5) / 4;
					panelPad = panelX;
					// Text window height: the panel minus padding top and bottom, the title line,
					// and half a sprites[14] height for the scroll markers drawn at the panel
					// bottom.
					textViewHeight = panelHeight - (panelPad << 1) - GameResources.fonts[4].getHeight() - (GameResources.sprites[14].getHeight() >> 1);
					// Narrow screens get the text in upper case, as they do for the about text.
					if (GameCanvas.screenWidth < 240) {
						this.infoText = (GameCanvas.lang.getString("INST_HEAD").toUpperCase() + "\n\n" + GameCanvas.lang.getString((GameCanvas.touchEnabled ? "INST_TOUCH" : "INST_NOTOUCH")).toUpperCase() + "\n\n" + GameCanvas.lang.getString("INST_MENU").toUpperCase());
					} else {
						this.infoText = (GameCanvas.lang.getString("INST_HEAD") + "\n\n" + GameCanvas.lang.getString((GameCanvas.touchEnabled ? "INST_TOUCH" : "INST_NOTOUCH"))+ "\n\n" + GameCanvas.lang.getString("INST_MENU"));
					}
					this.scrollY = 0;
					items = surfaces;
					centerItemList();
					title = GameCanvas.lang.getString("INSTRUCTIONS").toCharArray();
					infoScroller.setFont(GameResources.fonts[2]);
					// Wraps the text to the panel's inner width; the wrapped height then bounds
					// scrollY in clampScrollY().
					infoScroller.setText(this.infoText, panelWidth - (panelPad << 1));
					itemListHeight();
					state = STATE_INSTRUCTIONS;
					break;
				}
				case STATE_ABOUT: {
					panelX = GameResources.sprites[21].getWidth();
					panelY = GameResources.sprites[21].getHeight();

					panelWidth = GameCanvas.screenWidth - (GameResources.sprites[21].getWidth() << 1);
					panelHeight = GameCanvas.screenHeight - (GameResources.sprites[21].getHeight() << 1) - (GameResources.sprites[14].getHeight() * 5) / 4;
					panelPad = panelX;

					// The name and version come from the MIDlet's application properties.
					this.infoText = GameHolder.midlet.getAppProperty("MIDlet-Name") + "\n" + "Ver: "
							+ GameHolder.midlet.getAppProperty("MIDlet-Version")
							+ "\n" + "All rights reserved" + "\n" + "\u00a9 Sample Studio 2020";
					if (GameCanvas.screenWidth < 240) {
						this.infoText = this.infoText.toUpperCase();
					}

					this.scrollY = 0;
					infoScroller.setFont(GameResources.fonts[2]);
					infoScroller.setText(this.infoText, panelWidth - (panelPad << 1));
					// the panel shrinks to fit the text
					textViewHeight = infoScroller.getHeight();
					// With the text window as tall as the text, the scroll range is 0; the panel
					// is then centered in the screen height left above sprites[14]'s height.
					panelHeight = textViewHeight + (panelPad<<1) + GameResources.fonts[4].getHeight();
					panelY = (GameCanvas.screenHeight - panelHeight - GameResources.sprites[14].getHeight()) >> 1;
					state = STATE_ABOUT;
					break;
				}
				case STATE_QUIT: {
					items = yesno;
					centerItemList();
					title = GameCanvas.lang.getString("QUIT").toCharArray();
					resetScrollArrays();
					state = STATE_QUIT;
					break;
				}
				case STATE_CONTINUE_CHAMPIONSHIP: {
					items = contnew;
					centerItemList();
					title = GameCanvas.lang.getString("CHAMPIONSHIP").toCharArray();
					resetScrollArrays();
					state = STATE_CONTINUE_CHAMPIONSHIP;
					break;
				}
				case STATE_REWRITE_RESULTS: {
					items = yesno;
					centerItemList();
					title = GameCanvas.lang.getString("REWRITE").toCharArray();
					resetScrollArrays();
					state = STATE_REWRITE_RESULTS;
					break;
				}
				case STATE_CONTINUE_REWRITE: {
					openChampionship();
					break;
				}

				case STATE_RANKINGS: {
					showRankings();
					break;
				}
				case STATE_BRACKET: {
					generateRoster();
					break;
				}
				}
				// Cleared only after the switch above, so the loop below still runs in this tick.
				scrolling = false;
			}
			// each item waits for its delay, then slides off to the left
			for (int i = 0; i < itemScrollX.length; i++) {
				if (itemDelays[i] == 0) {
					if (itemScrollX[i] < itemScrollTarget[i]) {
						// Offsets triple on each tick from 1: a 100-pixel row goes 1, 3, 9, 27,
						// 81, 243 and is gone after five tripling ticks.
						itemScrollX[i] = 3*itemScrollX[i];
					}
				} else {
					itemDelays[i]--;
					if (itemDelays[i] == 0) {
						// Starting at 1 rather than 0 matters, because tripling 0 would leave the
						// row in place.
						itemScrollX[i] = 1;
					}
				}
			}
		}
		this.canvas.repaint();
	}

	/**
	 * Draws one menu button with its label; the button is as wide as the text plus four spaces,
	 * and the text starts two spaces in.
	 */
	public static void drawMenuItem(int x, int y, char[] text, int style, Graphics g) {
		Sprite button;
		GFont font;
		if (style == 0) {
			button = GameResources.sprites[18];
			font = GameResources.fonts[0];
		}else if (style==ITEM_SELECTED) {
			button = GameResources.sprites[19];
			font = GameResources.fonts[4];
		} else {
			button = GameResources.sprites[20];
			font = GameResources.fonts[4];
		}

		int xOffset = font.stringWidth("  ".toCharArray());

		// The text is centered vertically in the tile.
		int yOffset = (tileHeight - font.getHeight()) >> 1;

		int width = measureItem(text, font);

		// the button is tiled from its right end leftwards, clipped to the item width
		g.setClip(x, y, width, tileHeight);
		button.setFrame(2);
		button.setPosition(x + width - tileWidth, y);
		button.paint(g);
		// Tiles go leftwards from just inside the right end, and the clip hides whatever falls
		// left of x. Example: width 100 with 16-pixel tiles draws the end frame at x + 84 and six
		// middle tiles from x + 68 down to x - 12.
		for (int i = 0; i < width / tileWidth; i++) {
			button.setFrame(1);
			button.setPosition(x + width - i * tileWidth - (tileWidth << 1), y);
			button.paint(g);
		}
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		font.drawString(g, text, x + xOffset, y + yOffset, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Width of a button for the given text; resetScrollArrays() uses it with font 4 as each row's
	 * slide distance, and drawMenuItem() uses it as the drawn width.
	 */
	public static int measureItem(char[] text, GFont font) {
		return font.stringWidth(text) + font.stringWidth("    ".toCharArray());
	}

	/**
	 * Draws one bracket match as a button holding two names, slot1 on the top edge and slot2 on
	 * the bottom edge; a side of -9999 shows question marks. A match that includes slot 15 uses
	 * sprites[19], the sprite drawMenuItem() gives a selected row, instead of the one passed in.
	 */
	private static void drawRosterSlot(int slot1, int slot2, Sprite button, int x, int y, int width, Graphics g) {
		if (slot1 == 15 || slot2 == 15) {
			button = GameResources.sprites[19];
		}

		// Left cap, right cap, then width / tileWidth - 2 middle tiles, followed by one extra
		// tile.
		button.setFrame(0);
		button.setPosition(x, y);
		button.paint(g);

		button.setFrame(2);
		button.setPosition(x + width - tileWidth, y);
		button.paint(g);

		for (int i = 0; i < width / tileWidth - 2; i++) {
			button.setFrame(1);
			button.setPosition(x + tileWidth + i * tileWidth, y);
			button.paint(g);
		}

		// The extra copy covers the strip left over when width is not a multiple of tileWidth.
		// Example: width 86 with 16-pixel tiles puts middle tiles at 16, 32 and 48, the cap at 70
		// and this tile at 54, which fills 64 to 70.
		button.setPosition(x + width - 2 * tileWidth, y);
		button.paint(g);

		// Slot numbers index RosterNames.opponentNames directly.
		if (slot1 != -9999) {
			GameResources.fonts[2].drawString(g, RosterNames.opponentNames[slot1].toCharArray(), x + (width>>1), y + textOffset, Graphics.HCENTER | Graphics.TOP);
		} else {
			GameResources.fonts[2].drawString(g, "?????".toCharArray(), x + (width>>1), y + textOffset, Graphics.HCENTER | Graphics.TOP);

		}
		if (slot2 != -9999) {
			GameResources.fonts[2].drawString(g, RosterNames.opponentNames[slot2].toCharArray(), x + (width>>1), y + button.getHeight() - textOffset, Graphics.HCENTER | Graphics.BOTTOM);
		} else {
			GameResources.fonts[2].drawString(g, "?????".toCharArray(), x + (width>>1), y + button.getHeight() - textOffset, Graphics.HCENTER | Graphics.BOTTOM);
		}
	}

	/**
	 * Draws the title at listTop and each item one tileHeight + 1 step lower, shifted left by its
	 * scroll offset; only selectedIndex gets the selected style, so -9999 highlights nothing.
	 */
	private void drawItems(Graphics g) {
		drawMenuItem(-itemScrollX[0], listTop, title, 0, g);
		for (int i = 0; i < items.length; i++) {
			if (selectedIndex == i) {
				drawMenuItem(-itemScrollX[i + 1], listTop + (i + 1) * (tileHeight + 1), items[i], ITEM_SELECTED, g);
			} else {
				drawMenuItem(-itemScrollX[i + 1], listTop + (i + 1) * (tileHeight + 1), items[i], ITEM_PLAIN, g);
			}

		}
	}

	/**
	 * This is the slide-in animation for the current list. It does nothing while a slide-out is
	 * running, because update() then moves the same offsets the other way. itemDelays holds
	 * per-row delays in ticks.
	 */
	private void tickScroll() {
		if (!scrolling) {
			for (int i = 0; i < itemDelays.length; i++) {
				if (itemDelays[i] == 0) {
					if (itemScrollX[i] > 0) {
						// Each tick leaves x as 2 * (x / 3) in integer division. From 50 the
						// offsets are 32, 20, 12, 8, 4, 2, 0, so a row settles in seven ticks and
						// never goes below 0.
						itemScrollX[i] = itemScrollX[i] - itemScrollX[i] / 3 - itemScrollX[i]%3;
					}
				} else {
					itemDelays[i]--;
				}
			}
		}
	}


	/**
	 * Height reserved for the title and all items: one sprites[19] height for each.
	 */
	private static int itemListHeight() {
		return (items.length + 1) * GameResources.sprites[19].getHeight();
	}

	/**
	 * Starts the slide-in for the current title and items, so both must be set first. Every row
	 * begins fully off screen at its own width; the title has no delay and row i waits 3 * i
	 * ticks, so rows arrive from the top down. Example: four items give delays 0, 3, 6, 9 and 12.
	 */
	private static void resetScrollArrays() {
		itemScrollX = new int[items.length + 1];
		itemDelays = new int[items.length + 1];

		itemScrollTarget = new int[items.length + 1];
		itemScrollTarget[0] = measureItem(title, GameResources.fonts[4]);
		itemScrollX[0] = itemScrollTarget[0];
		itemDelays[0] = 0;

		for (int i = 1; i < itemScrollX.length; i++) {
			itemScrollTarget[i] = measureItem(items[i - 1], GameResources.fonts[4]);
			itemScrollX[i] = itemScrollTarget[i];
			itemDelays[i] = i * 3;
		}

	}

	/**
	 * Each of a slot's four entries is an index into RosterNames.rankPoints, one per cup, because
	 * recordWinners() writes them by cupIndex. The rank is the sum of the four looked-up values.
	 */
	private static int rankOf(int i) {
		return RosterNames.rankPoints[RosterNames.tournamentResults[i][0]] + RosterNames.rankPoints[RosterNames.tournamentResults[i][1]] + RosterNames.rankPoints[RosterNames.tournamentResults[i][2]] + RosterNames.rankPoints[RosterNames.tournamentResults[i][3]];
	}
	/**
	 * Fills the rankings column by column: row 0 holds the slot numbers in slot order and row 1
	 * holds each slot's points from rankOf(); sortRankings() orders them afterwards.
	 */
	public static void initRankings() {
		for (int i = 0; i < RosterNames.tournamentResults.length; i++) {
			TournamentData.rankings[0][i] = i;
			TournamentData.rankings[1][i] = rankOf(i);
		}
	}
	
	/**
	 * Does what initRankings() does, then empties every bracket match to -9999 so that
	 * generateRoster() draws a fresh first round, and saves.
	 */
	public static void resetRankings() {
		for (int i=0;i<RosterNames.tournamentResults.length;i++) {
			TournamentData.rankings[0][i]=i;
			TournamentData.rankings[1][i]=rankOf(i);
		}
		for (int i=0;i<TournamentData.bracket[0].length;i++) {
			TournamentData.bracket[0][i]=-9999;
			TournamentData.bracket[1][i]=-9999;
		}
		GameCanvas.saveGameData();
	}

	/**
	 * Restarts at the first cup and round, and restores every slot's per-cup entries from
	 * initialResults.
	 */
	private static void clearRosterCache() {
		TournamentData.cupIndex=0;
		TournamentData.gradeIndex=0;
		for (int i=0;i<RosterNames.initialResults.length;i++) {
			RosterNames.tournamentResults[i][0] = RosterNames.initialResults[i][0];
			RosterNames.tournamentResults[i][1] = RosterNames.initialResults[i][1];
			RosterNames.tournamentResults[i][2] = RosterNames.initialResults[i][2];
			RosterNames.tournamentResults[i][3] = RosterNames.initialResults[i][3];
		}
	}

	/**
	 * Bubble sort of the two ranking rows as pairs, highest points first; the strict < never swaps
	 * equal points, so ties keep their earlier order. Afterwards it records where slot 15 ended
	 * up; if slot 15 is absent, playerRank keeps its old value.
	 */
	public static void sortRankings() {
		boolean swapped = true;
		while (swapped) {
			swapped = false;
			for (int i=0;i<TournamentData.rankings[0].length-1;i++) {
				if (TournamentData.rankings[1][i]<TournamentData.rankings[1][i+1]) {
					int temp1 = TournamentData.rankings[0][i];
					int temp2 = TournamentData.rankings[1][i];
					TournamentData.rankings[0][i]=TournamentData.rankings[0][i+1];
					TournamentData.rankings[1][i]=TournamentData.rankings[1][i+1];
					TournamentData.rankings[0][i+1]=temp1;
					TournamentData.rankings[1][i+1]=temp2;
					swapped = true;
				}
			}
		}
		for (int i=0;i<TournamentData.rankings[0].length;i++) {
			if (TournamentData.rankings[0][i]==15) {
				playerRank = i;
			}
		}
	}

	/**
	 * Draws random indices until one holds a value other than -9999, so at least one such entry
	 * must exist or the loop never ends. generateRoster() takes two entries per match from
	 * sixteen, which leaves exactly one choice for the last pick.
	 */
	private static int pickRandomSlot(int[] arr) {
		int slot = RandomNum.getRandomUInt(arr.length);
		while (arr[slot]==-9999) {
			slot = RandomNum.getRandomUInt(arr.length);
		}
		return slot;
	}

	/**
	 * Chooses a match winner. If either side is slot 15, TournamentData.userWins decides.
	 * Otherwise each side scores a random draw bounded by its rank plus a quarter of its rank, and
	 * slot2 wins ties. Example: ranks 40 and 20 add bonuses of 10 and 5 to their draws.
	 */
	public static int winnerOf(int slot1, int slot2) {
		if (slot1==15&&TournamentData.userWins) {
			return slot1;
		} else if (slot2==15&&TournamentData.userWins) {
			return slot2;
		} else if (slot1==15&&!TournamentData.userWins) {
			return slot2;
		} else if (slot2==15&&!TournamentData.userWins) {
			return slot1;			
		} else {
			if (RandomNum.getRandomUInt(rankOf(slot1))+rankOf(slot1)/4 > RandomNum.getRandomUInt(rankOf(slot2))+rankOf(slot2)/4) {
				return slot1;
			} else {
				return slot2;
			}
		}
	}

	/**
	 * Handles the rewrite-results list (yesno: row 0 is NO, row 1 is YES). NO returns to the match
	 * mode list. YES reloads the saved data and starts a fresh championship, restoring the results
	 * before rankings are recomputed from them, then asks for the number of sets.
	 */
	private void handleMatchChoice() {
		switch(this.selectedIndex) {
		case 0: {
			resetMenuState();
			pendingState = STATE_MATCH_MODE_SELECT;
			break;
		}
		case 1: {
			GameCanvas.loadGameData();
			TournamentData.exhibition = false;
			resetMenuState();
			clearRosterCache();
			resetRankings();
			pendingState = STATE_MATCH_SETS_SELECT;
			break;
		}
		}
	}

	/**
	 * Starts a slide-out of the current list with the delays reversed, so the last row leaves
	 * first and the title last: with four items the delays become 12, 9, 6, 3, 0 from the title to
	 * the last row. update() opens pendingState once the title is gone, so callers set
	 * pendingState right after this call.
	 */
	private void resetMenuState() {
		this.scrolling = true;
		for (int i = 0; i < itemScrollX.length; i++) {
			itemDelays[itemScrollX.length - i - 1] = i*3;
		}
	// The last row has no delay and would stay at 0 forever when tripled, so it is moved to 1 here
	// to start it.
	itemScrollX[itemScrollX.length - 1] = 1;
	}

	/**
	 * Switches the canvas with setScreen(1), then shows the main menu list with appName as its
	 * title; update() also calls it for a pending STATE_MAIN_MENU.
	 */
	public static void openSettings() {
		GameHolder.gameCanvas.setScreen(1);
		items = mainmenu;
		centerItemList();
		title = appName;
		resetScrollArrays();
		state = STATE_MAIN_MENU;
	}
	
	/**
	 * Same pattern for the championship's Play / Rankings list (contresults), entered as
	 * STATE_CONTINUE_REWRITE.
	 */
	public static void openChampionship() {
		GameHolder.gameCanvas.setScreen(1);
		items = contresults;
		centerItemList();
		title = GameCanvas.lang.getString("CHAMPIONSHIP").toCharArray();
		resetScrollArrays();
		state = STATE_CONTINUE_REWRITE;
	}

	/**
	 * Fills the bracket round chosen by gradeIndex and sets opponentSlot to whoever faces slot 15.
	 * bracket[0][m] and bracket[1][m] are the two sides of match m: matches 0-7 are the first
	 * round, 8-11 the quarterfinals, 12-13 the semifinals and 14 the final. A round is drawn only
	 * if its first entry is still -9999, so continuing a saved championship keeps earlier results.
	 * Afterwards it lays out the bracket view and switches to STATE_BRACKET.
	 */
	public static void generateRoster() {
		sortRankings();
		int grade = TournamentData.gradeIndex;
		//two scenarios here - initiating new cup record, or starting grade thanks to continue
		System.out.println("generating roster");
		sortRankings();
		// Working copy of the sixteen slot numbers; each picked entry is overwritten with -9999 so
		// that no slot is drawn twice.
		int[] unplaced = new int[16];
		for (int i=0;i<16;i++) {
			unplaced[i]=TournamentData.rankings[0][i];
		}
		if (grade == 0) {
			System.out.println("GRADE 8");


			if (TournamentData.bracket[0][0]==-9999) {
				for (int i=0;i<8;i++) {
					//the first option for players, has to be the user.
					int pick1 = pickRandomSlot(unplaced);
					// Match 0's top side is redrawn until it is slot 15, so the user always plays
					// in the first match.
					while (i==0&&unplaced[pick1]!=15) {
						pick1 = pickRandomSlot(unplaced);
					}
					TournamentData.bracket[0][i]=unplaced[pick1];
					unplaced[pick1]=-9999;
					int pick2 = pickRandomSlot(unplaced);
					TournamentData.bracket[1][i]=unplaced[pick2];
					unplaced[pick2]=-9999;
					if (TournamentData.bracket[0][i]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[1][i];
					} else if (TournamentData.bracket[1][i]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[0][i];
					}
				}
			} else {
				for (int i=0;i<8;i++) {
					if (TournamentData.bracket[0][i]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[1][i];
					} else if (TournamentData.bracket[1][i]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[0][i];
					}
				}

			}
		} else if (grade == GRADE_FOUR) {
			System.out.println("GRADE 4");
			// Quarterfinal 8 + i takes the winners of first-round matches 2i and 2i + 1; for
			// example, match 9 gets the winners of matches 2 and 3. The later rounds fill the same
			// way: semifinal 12 + i from matches 8 + 2i and 9 + 2i, and the final from matches 12
			// and 13.
			if (TournamentData.bracket[0][8]==-9999) {
				for (int i=0;i<4;i++) {
					TournamentData.bracket[0][i+8] = winnerOf(TournamentData.bracket[0][i<<1], TournamentData.bracket[1][i<<1]);
					TournamentData.bracket[1][i+8] = winnerOf(TournamentData.bracket[0][(i<<1)+1], TournamentData.bracket[1][(i<<1)+1]);
					if (TournamentData.bracket[0][i+8]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[1][i+8];
					} else if (TournamentData.bracket[1][i+8]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[0][i+8];
					}
				}
			} else {
				for (int i=0;i<4;i++) {
					if (TournamentData.bracket[0][i+8]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[1][i+8];
					} else if (TournamentData.bracket[1][i+8]==15) {
						TournamentData.opponentSlot = TournamentData.bracket[0][i+8];
					}
				}
			}			
		} else if (grade == GRADE_TWO) {System.out.println("GRADE 2 " + TournamentData.bracket[0][12]);			if (TournamentData.bracket[0][12]==-9999) {				for (int i=0;i<2;i++) {					TournamentData.bracket[0][i+12] = winnerOf(TournamentData.bracket[0][8+(i<<1)], TournamentData.bracket[1][8+(i<<1)]);					TournamentData.bracket[1][i+12] = winnerOf(TournamentData.bracket[0][8+(i<<1)+1], TournamentData.bracket[1][8+(i<<1)+1]);					if (TournamentData.bracket[0][i+12]==15) {						TournamentData.opponentSlot = TournamentData.bracket[1][i+12];					} else if (TournamentData.bracket[1][i+12]==15) {						TournamentData.opponentSlot = TournamentData.bracket[0][i+12];					}				}			} else {				for (int i=0;i<2;i++) {					if (TournamentData.bracket[0][i+12]==15) {						TournamentData.opponentSlot = TournamentData.bracket[1][i+12];					} else if (TournamentData.bracket[1][i+12]==15) {						TournamentData.opponentSlot = TournamentData.bracket[0][i+12];					}				}			}			} else if (grade==GRADE_FINAL) {System.out.println("GRADE final " + TournamentData.bracket[0][14]);			if (TournamentData.bracket[0][14]==-9999) {				TournamentData.bracket[0][14] = winnerOf(TournamentData.bracket[0][12], TournamentData.bracket[1][12]);				TournamentData.bracket[1][14] = winnerOf(TournamentData.bracket[0][13], TournamentData.bracket[1][13]);			}			if (TournamentData.bracket[0][14]==15) {				TournamentData.opponentSlot = TournamentData.bracket[1][14];			} else if (TournamentData.bracket[1][14]==15) {				TournamentData.opponentSlot = TournamentData.bracket[0][14];			}		}
		// Saves the bracket, including any round just drawn, so that a continued championship
		// finds the same results.
		GameCanvas.saveGameData();
		// After a won match this is the way back from the match screen; the menu loads what was
		// just saved.
		GameHolder.gameCanvas.setScreen(1);
		// Layout for the bracket view, read by paint() and update().
		rosterX = 0;
		rosterY = 0;
		// Example: 32-pixel slots give 8 * 32 + 7 * 8 = 312 pixels.
		contentHeight = 8*GameResources.sprites[20].getHeight() + 7*(GameResources.sprites[20].getHeight()>>2);
		panelX = GameResources.sprites[21].getWidth()>>2;
		panelY = GameResources.sprites[21].getHeight()>>2;

		panelWidth = GameCanvas.screenWidth - (panelX << 1);
		panelHeight = GameCanvas.screenHeight - (panelY << 1) - (GameResources.sprites[14].getHeight() * 5) / 4;
		panelPad = panelX;
		visibleHeight = panelHeight-(GameResources.fonts[4].getHeight()<<1)-TournamentData.arrowSize-(TournamentData.arrowSize>>1);
		// The view scrolls only when the first column does not fit in the panel below the
		// two-font-height header.
		if (contentHeight < (panelHeight -(GameResources.fonts[4].getHeight()<<1))) {
			scrollable = false;
		} else {
			scrollable=true;
		}

		resetScrollArrays();
		state = STATE_BRACKET;
	}

	/**
	 * Writes the current cup's result entry for each slot as an index into RosterNames.rankPoints:
	 * first 0 for slots 0 to 14, then 1 for every quarterfinalist, then 2 for every semifinalist.
	 * The loops must stay in this order, because semifinalists also appear in the quarterfinals,
	 * and the later write raises them to 2.
	 */
	public static void recordWinners() {
		for (int i=0;i<15;i++) {
			RosterNames.tournamentResults[i][TournamentData.cupIndex]=0;
		}
		for (int i=0;i<4;i++) {
			// the loser on quarters is worth 1pt
			RosterNames.tournamentResults[TournamentData.bracket[0][i+8]][TournamentData.cupIndex]=1;
			RosterNames.tournamentResults[TournamentData.bracket[1][i+8]][TournamentData.cupIndex]=1;
		}
		for (int i=0;i<2;i++) {
			RosterNames.tournamentResults[TournamentData.bracket[0][i+12]][TournamentData.cupIndex]=2;
			RosterNames.tournamentResults[TournamentData.bracket[1][i+12]][TournamentData.cupIndex]=2;
		}
	}

	/**
	 * Builds the rankings panel: a title with a year offset by TournamentData.yearOffset, the
	 * names in ranked order in infoScroller, and the matching points in rankingsScroller. Both
	 * texts are wrapped to the same width and drawn with the same scroll offset.
	 */
	private void showRankings() {
		this.rankingsTitle = (GameCanvas.lang.getString("RANKINGS") + " " + (2020 + TournamentData.yearOffset)).toCharArray();

		panelX = GameResources.sprites[21].getWidth();
		panelY = GameResources.sprites[21].getHeight();

		panelWidth = GameCanvas.screenWidth - (GameResources.sprites[21].getWidth() << 1);
		panelHeight = GameCanvas.screenHeight - (GameResources.sprites[21].getHeight() << 1) - (GameResources.sprites[14].getHeight() * 5) / 4;
		panelPad = panelX;
		textViewHeight = panelHeight - (panelPad << 1) - GameResources.fonts[4].getHeight() - (GameResources.sprites[14].getHeight() >> 1);

		this.infoText = "";
		this.rankingsText = "";
		// Sorting first also refreshes playerRank for the highlight drawn in paint().
		sortRankings();
		for (int i=0;i<RosterNames.opponentNames.length;i++) {
			this.infoText += (i+1) + ". " + RosterNames.opponentNames[TournamentData.rankings[0][i]]+"\n";
			this.rankingsText += TournamentData.rankings[1][i] + "\n";
		}

		this.scrollY = 0;
		items = surfaces;
		centerItemList();
		title = GameCanvas.lang.getString("INSTRUCTIONS").toCharArray();
		resetScrollArrays();
		infoScroller.setFont(GameResources.fonts[2]);
		infoScroller.setText(this.infoText, panelWidth - (panelPad << 1));
		rankingsScroller.setFont(GameResources.fonts[2]);
		rankingsScroller.setText(this.rankingsText, panelWidth - (panelPad << 1));
		itemListHeight();
		state = STATE_RANKINGS;
	}

	/**
	 * Keeps scrollY between 0 and the wrapped text height minus textViewHeight. Example: 400
	 * pixels of text in a 250-pixel window allow 0 to 150.
	 */
	private void clampScrollY() {
		if (scrollY < 0) {
			scrollY = 0;
		}
		if (Math.abs(scrollY) > infoScroller.getHeight() - textViewHeight) {
			scrollY = infoScroller.getHeight()-textViewHeight;
		}
	}

	public final void keyPressed(int keyCode)
	{
		// menu actions are handled in keyReleased
		if (Keys.isActionGeneratedByKey(5, keyCode)) {
		} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
		}
	}

	/**
	 * Carries out the menu actions; pointerPressed() also calls it with soft key codes, and
	 * pointerReleased() calls it with Canvas.KEY_NUM5.
	 */
	public final void keyReleased(int keyCode) {
		// The loop body normally runs once and every branch returns. The left soft key is the
		// exception: it rewrites keyCode to 53 and goes round again, so it acts as fire. While a
		// slide-out transition is running, releases are ignored, except on the rankings
		// (STATE_RANKINGS) and bracket (STATE_BRACKET) screens.
		while (!scrolling || state == STATE_RANKINGS || state == STATE_BRACKET) {
		int key = keyCode;
		if (Keys.isActionGeneratedByKey(5, key)) {
			switch (state) {
			case STATE_LANGUAGE_SELECT: {
				switch(this.selectedIndex) {
				case 0: {
					// Each language row loads its bundle and then rebuilds every label from it
					// with initStrings().
					GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/en/g.csr");
					initStrings();
					break;
				}
				case 1: {
					GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/de/g.csr");
					initStrings();
					break;
				}
				case 2: {
					GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/es/g.csr");
					initStrings();
					break;
				}
				case 3: {
					GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/fr/g.csr");
					initStrings();
						// French also renames the last roster entry and the player name.
						RosterNames.opponentNames[RosterNames.opponentNames.length-1]=" JOUEUR ";
						RosterNames.playerName=" JOUEUR ";
					break;
				}
				case 4: {
					GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/pt/g.csr");
					initStrings();
					break;
				}
				case 5: {
					GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/it/g.csr");
					initStrings();
					break;
				}
				// no row highlighted: as in the other lists, fire chooses nothing
				default: return;
				}
				// Reached only for a highlighted language row; with no row highlighted, the
				// default case has already returned.
				resetMenuState();
				pendingState = STATE_SOUNDS_SELECT;
				break;
			}
			case STATE_SOUNDS_SELECT: {
				switch(this.selectedIndex) {
				case 0: {
					resetMenuState();
					pendingState = STATE_MAIN_MENU;
					// Row 0 of onoff is ON: sound is enabled and started at once, and the main
					// menu label is set to match.
					GameCanvas.sound.SetSoundOn(true);
					GameCanvas.sound.Play(0, -1);
					mainmenu[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("ON")).toCharArray();
					break;
				}
				case 1: {
					resetMenuState();
					pendingState = STATE_MAIN_MENU;
					GameCanvas.sound.SetSoundOn(false);
					mainmenu[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("OFF")).toCharArray();
					break;
				}
				}
				break;
			}
			case STATE_MAIN_MENU: {
				switch(this.selectedIndex) {
				case 0: {
					resetMenuState();
					pendingState = STATE_MATCH_MODE_SELECT;
					break;
				}
				case 1: {
					resetMenuState();
					pendingState = STATE_INSTRUCTIONS;
					break;
				}
				case 2: {
					resetMenuState();
					pendingState = STATE_ABOUT;
					break;
				}
				case 3: {
				// After TournamentData.save() the label follows IsSoundOn(), and both the visible
				// list and mainmenu are updated. With sound on, playback starts through
				// soundTimer, which update() tries after 10 ticks; with sound off, playback stops.
				TournamentData.save();
				if (GameCanvas.sound.IsSoundOn()) {
					items[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("ON")).toCharArray();
					mainmenu[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("ON")).toCharArray();
					soundTimer = 10;
				} else {
					items[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("OFF")).toCharArray();
					mainmenu[3] = (GameCanvas.lang.getString("SOUNDS") + " " + GameCanvas.lang.getString("OFF")).toCharArray();
					GameCanvas.sound.Stop();
				}
					break;
				}
				}
				break;
			}
			case STATE_MATCH_MODE_SELECT: {
				switch(this.selectedIndex) {
				case 0: {
					TournamentData.exhibition = true;
					resetMenuState();
					pendingState = STATE_MATCH_DIFFICULTY_SELECT;
					break;
				}
				case 1: {
					// The saved data is reloaded first. If both savedSets and setCount hold a
					// value other than -9999, the user is offered the continue list; otherwise a
					// new championship starts.
					GameCanvas.loadGameData();
					TournamentData.exhibition = false;
					resetMenuState();
					System.out.println("num of sets " + TournamentData.setCount);
					if (TournamentData.savedSets!=-9999) {
						if (TournamentData.setCount!=-9999) {
							pendingState = STATE_CONTINUE_CHAMPIONSHIP;
							break;
						}
					}
					// clearRosterCache() must come before resetRankings(), which computes points
					// from the restored results.
					clearRosterCache();
					resetRankings();
					pendingState = STATE_MATCH_SETS_SELECT;
					break;
				}
				case 2: {
					resetMenuState();
					pendingState = STATE_TUTORIAL_SELECT;
					break;
				}
				}
				break;
			}
			case STATE_MATCH_DIFFICULTY_SELECT: {
				switch(this.selectedIndex) {
				case 0: {
					// The row index is stored directly, so levelIndex becomes 0, 1 or 2 for easy,
					// medium or hard.
					TournamentData.levelIndex = this.selectedIndex;
					resetMenuState();
					pendingState = STATE_MATCH_SETS_SELECT;
					break;
				}
				case 1: {
					TournamentData.levelIndex = this.selectedIndex;
					resetMenuState();
					pendingState = STATE_MATCH_SETS_SELECT;
					break;
				}
				case 2: {
					TournamentData.levelIndex = this.selectedIndex;
					resetMenuState();
					pendingState = STATE_MATCH_SETS_SELECT;
					break;
				}
				}
				break;
			}
			case STATE_MATCH_SETS_SELECT: {
				// Exhibition matches go on to the surface list; championship matches go on to the
				// Play / Rankings list.
				int nextState = (TournamentData.exhibition ? STATE_SURFACE_SELECT : STATE_CONTINUE_REWRITE);
				switch(this.selectedIndex) {
				case 0: {
					TournamentData.setCount = 1;
					resetMenuState();
					pendingState = nextState;
					break;
				}
				case 1: {
					TournamentData.setCount = 3;
					resetMenuState();
					pendingState = nextState;
					break;
				}
				case 2: {
					TournamentData.setCount = 5;
					resetMenuState();
					pendingState = nextState;
					break;
				}
				}
				break;
			}
			case STATE_TUTORIAL_SELECT: {
				switch(this.selectedIndex) {
				case 0: {
					// Each tutorial row starts a one-set match with difficulty 1 and tutorialStage
					// equal to the row index, then leaves the menu with setScreen(0).
					TournamentData.difficulty = 1;
					RosterNames.tutorialMode = true;
					RosterNames.tutorialStage = 0;
					TournamentData.setCount = 1;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				case 1: {
					TournamentData.difficulty = 1;
					RosterNames.tutorialMode = true;
					TournamentData.setCount = 1;
					RosterNames.tutorialStage = 1;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				case 2: {
					TournamentData.difficulty = 1;
					RosterNames.tutorialMode = true;
					TournamentData.setCount = 1;
					RosterNames.tutorialStage = 2;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				case 3: {
					TournamentData.difficulty = 1;
					RosterNames.tutorialMode = true;
					TournamentData.setCount = 1;
					RosterNames.tutorialStage = 3;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				}
				break;
			}
			case STATE_SURFACE_SELECT: {
				switch(this.selectedIndex) {
				case 0: {
					// difficulty receives a code for each surface row: rows 0 to 3 give 3, 2, 0
					// and 1. The bracket start below reuses these codes for each cup.
					TournamentData.difficulty = 3;
					TournamentData.setupMatch();
					RosterNames.tutorialMode = false;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				case 1: {
					TournamentData.difficulty = 2;
					TournamentData.setupMatch();
					RosterNames.tutorialMode = false;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				case 2: {
					TournamentData.difficulty = 0;
					TournamentData.setupMatch();
					RosterNames.tutorialMode = false;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				case 3: {
					TournamentData.difficulty = 1;
					TournamentData.setupMatch();
					RosterNames.tutorialMode = false;
					GameHolder.gameCanvas.setScreen(0);
					break;
				}
				}
				break;
			}
			case STATE_QUIT: {
				switch (this.selectedIndex) {
				case 0: {
					resetMenuState();
					pendingState = STATE_MAIN_MENU;
					break;
				}
				case 1: {
					// Row 1 of yesno is YES.
					GameHolder.exitGame();
					break;
				}
				}
				break;
			}
			case STATE_CONTINUE_CHAMPIONSHIP: {
				switch (this.selectedIndex) {
				case 0: {
					resetMenuState();
					pendingState = STATE_CONTINUE_REWRITE;
					break;
				}
				case 1: {
					resetMenuState();
					pendingState = STATE_REWRITE_RESULTS;
					break;
				}
				}
				break;
			}
			case STATE_REWRITE_RESULTS: {
				handleMatchChoice();
				break;
			}
			case STATE_CONTINUE_REWRITE: {
				switch (this.selectedIndex) {
				case 0: {
					resetMenuState();
					pendingState = STATE_BRACKET;
					break;
				}
				case 1: {
					resetMenuState();
					pendingState = STATE_RANKINGS;
					break;
				}
				}
				break;
			}
			case STATE_BRACKET: {
				// Each cup reuses one surface row's code: cup 0 uses the first row's, cup 1 the
				// third row's, cup 2 the fourth row's, and cup 3 or any higher index the second
				// row's.
				if (TournamentData.cupIndex==0) {
					TournamentData.difficulty = 3;
				} else if (TournamentData.cupIndex==1) {
					TournamentData.difficulty = 0;
				} else if (TournamentData.cupIndex==2) {
					TournamentData.difficulty = 1;
				} else {
					TournamentData.difficulty=2;
				}
				TournamentData.exhibition = false;
				TournamentData.levelIndex = 0;
				// levelIndex rises with the cup and the round, from 0 in the early rounds of cup 0
				// to 2 in the late rounds of cups 2 and 3; for any other cupIndex it stays at the
				// 0 set above.
				if (TournamentData.cupIndex==0) {
					//australian open
					if (TournamentData.gradeIndex==0) {
						//first round
						TournamentData.levelIndex = 0;
					} else if (TournamentData.gradeIndex==1) {
						//quarter finals
						TournamentData.levelIndex = 0;
					} else if (TournamentData.gradeIndex==2) {
						//semifinals
						TournamentData.levelIndex = 0;
					} else if (TournamentData.gradeIndex==3) {
						//final
						TournamentData.levelIndex = 1;
					}
				} else if (TournamentData.cupIndex==1) {
					//french open
					if (TournamentData.gradeIndex==0) {
						//first round
						TournamentData.levelIndex = 0;
					} else if (TournamentData.gradeIndex==1) {
						//quarter finals
						TournamentData.levelIndex = 1;
					} else if (TournamentData.gradeIndex==2) {
						//semifinals
						TournamentData.levelIndex = 1;
					} else if (TournamentData.gradeIndex==3) {
						//final
						TournamentData.levelIndex = 1;
					}
				} else if (TournamentData.cupIndex==2) {
					//british open
					if (TournamentData.gradeIndex==0) {
						//first round
						TournamentData.levelIndex = 0;
					} else if (TournamentData.gradeIndex==1) {
						//quarter finals
						TournamentData.levelIndex = 1;
					} else if (TournamentData.gradeIndex==2) {
						//semifinals
						TournamentData.levelIndex = 1;
					} else if (TournamentData.gradeIndex==3) {
						//final
						TournamentData.levelIndex = 2;
					}
				} else if (TournamentData.cupIndex==3) {
					//us open
					if (TournamentData.gradeIndex==0) {
						//first round
						TournamentData.levelIndex = 1;
					} else if (TournamentData.gradeIndex==1) {
						//quarter finals
						TournamentData.levelIndex = 1;
					} else if (TournamentData.gradeIndex==2) {
						//semifinals
						TournamentData.levelIndex = 2;
					} else if (TournamentData.gradeIndex==3) {
						//final
						TournamentData.levelIndex = 2;
					}
				}
				TournamentData.setupMatch();
				RosterNames.tutorialMode = false;
				GameCanvas.saveGameData();
				GameHolder.gameCanvas.setScreen(0);
				break;
			}
			}
			return;
		} else if (Keys.isActionGeneratedByKey(1, key)) {
			// Previous row, wrapping from row 0, or from no selection (-9999), to the last row.
			if (this.items != null) {
				if (this.selectedIndex > 0) {
					this.selectedIndex--;
				} else {
					this.selectedIndex = this.items.length - 1;
				}
			}
			return;
		} else if (Keys.isActionGeneratedByKey(2, key)) {
			if (this.items != null) {
				// Next row, wrapping from the last row to row 0; from -9999 the range check fails,
				// so it also goes to row 0.
				if (this.selectedIndex >= 0 && this.selectedIndex < this.items.length - 1) {
					this.selectedIndex++;
				} else {
					this.selectedIndex = 0;
				}
			}
			return;
		} else if (Keys.isFKLeftCode(key)) {
			// the left soft key acts like the fire key (5)
			keyCode = Canvas.KEY_NUM5; continue;
		} else if (Keys.isFKRightCode(key)) {
			System.out.println("released right code");
			// The right soft key goes back one level through the same slide-out; on the main menu
			// it opens the quit question.
			switch (state) {
			case STATE_MAIN_MENU: {
				resetMenuState();
				pendingState = STATE_QUIT;
				break;
			}
			case STATE_MATCH_MODE_SELECT: {
				resetMenuState();
				pendingState = STATE_MAIN_MENU;
				break;
			}
			case STATE_MATCH_DIFFICULTY_SELECT: {
				// Leaving the difficulty list clears the chosen level to -9999.
				TournamentData.levelIndex = -9999;
				resetMenuState();
				pendingState = STATE_MATCH_MODE_SELECT;
				break;
			}
			case STATE_MATCH_SETS_SELECT: {
				resetMenuState();
				// Mirrors the forward path: an exhibition reached the sets list from the
				// difficulty list, a championship from the mode list.
				if (TournamentData.exhibition) {
					pendingState = STATE_MATCH_DIFFICULTY_SELECT;
				} else {
					pendingState = STATE_MATCH_MODE_SELECT;
				}
				break;
			}
			case STATE_SURFACE_SELECT: {
				resetMenuState();
				pendingState = STATE_MATCH_SETS_SELECT;
				break;
			}
			case STATE_INSTRUCTIONS: {
				resetMenuState();
				pendingState = STATE_MAIN_MENU;
				break;
			}
			case STATE_ABOUT: {
				resetMenuState();
				pendingState = STATE_MAIN_MENU;
				break;
			}
			case STATE_QUIT: {
				resetMenuState();
				pendingState = STATE_MAIN_MENU;
				break;
			}
			case STATE_CONTINUE_CHAMPIONSHIP: {
				resetMenuState();
				pendingState = STATE_MATCH_MODE_SELECT;
				break;
			}
			case STATE_REWRITE_RESULTS: {
				resetMenuState();
				pendingState = STATE_MATCH_MODE_SELECT;
				break;
			}
			case STATE_CONTINUE_REWRITE: {
				resetMenuState();
				pendingState = STATE_MATCH_MODE_SELECT;
				break;
			}
			case STATE_TUTORIAL_SELECT: {
				resetMenuState();
				pendingState = STATE_MATCH_MODE_SELECT;
				break;
			}
			case STATE_BRACKET: {
				resetMenuState();
				pendingState = STATE_CONTINUE_REWRITE;
				break;
			}
			case STATE_RANKINGS: {
				resetMenuState();
				pendingState = STATE_CONTINUE_REWRITE;
				break;
			}
			}
		}
		return;
		}
	}

	/**
	 * Draws the current state. List screens draw the background, their rows and the soft key
	 * captions; panel screens draw a panel with a title and scrolled text. The left caption is
	 * drawn only without touch; on touch screens, releasing a tap on a row fires that row instead.
	 */
	public final void paint(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		
		g.setColor(0);
				
		switch (state) {
		case STATE_SPLASH_WAIT: {
			g.setColor(0);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			g.drawImage(GameResources.images[10], GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
			break;
		}
		case STATE_SPLASH_SHOWN: {
			this.drawBackground(g);
			break;
		}
		case STATE_LANGUAGE_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			break;
		}
		case STATE_SOUNDS_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			break;
		}
		case STATE_MAIN_MENU: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(3, g);
			break;
		}
		case STATE_MATCH_MODE_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_MATCH_DIFFICULTY_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_MATCH_SETS_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_TUTORIAL_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(0, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_SURFACE_SELECT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(0, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_INSTRUCTIONS: {
			this.drawBackground(g);
			TournamentData.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);
			// The panel title reuses the main menu's instructions label; the about panel likewise
			// reuses its about label.
			GameResources.fonts[4].drawString(g, mainmenu[1], GameCanvas.screenWidth >> 1, this.panelY + (this.panelPad>>1), Graphics.HCENTER | Graphics.TOP);
			region.x = panelX + panelPad;
			region.y = panelY + panelPad + GameResources.fonts[4].getHeight();
			region.width = panelWidth - (panelPad << 1);
			region.height = textViewHeight;
			infoScroller.paint(g, region, scrollY, Graphics.TOP | Graphics.LEFT, true);
			GameResources.sprites[14].setFrame(6);
			// The sprites[14] frame 6 marker is drawn rotated while there is text above and
			// unrotated while text remains below, the two side by side at the panel bottom.
			if (scrollY > 0) {
				GameResources.sprites[14].setTransform(Sprite.TRANS_ROT180);
				GameResources.sprites[14].setPosition((GameCanvas.screenWidth>>1) - GameResources.sprites[14].getWidth(), panelY + panelHeight - panelPad - (GameResources.sprites[14].getHeight()>>2));
				GameResources.sprites[14].paint(g);
			}
			GameResources.sprites[14].setTransform(Sprite.TRANS_NONE);
			if (scrollY<(infoScroller.getHeight() - textViewHeight)) {
				GameResources.sprites[14].setPosition((GameCanvas.screenWidth>>1), panelY + panelHeight - panelPad - (GameResources.sprites[14].getHeight()>>2));
				GameResources.sprites[14].paint(g);
			}
			// Image 28 sits at the text window's right edge, at a height that MathUtil.mapRange
			// derives from the scroll position.
			g.drawImage(GameResources.images[28], panelX + panelWidth - (panelPad>>1), region.y + MathUtil.mapRange(scrollY,infoScroller.getHeight() - textViewHeight,textViewHeight), Graphics.TOP|Graphics.HCENTER);
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_ABOUT: {
			this.drawBackground(g);
			TournamentData.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);
			GameResources.fonts[4].drawString(g, mainmenu[2], GameCanvas.screenWidth >> 1, this.panelY + (this.panelPad>>1), Graphics.HCENTER | Graphics.TOP);
			region.x = panelX + panelPad;
			region.y = panelY + panelPad + GameResources.fonts[4].getHeight();
			region.width = panelWidth - (panelPad << 1);
			region.height = textViewHeight;
			// The about text is centered horizontally in its window.
			infoScroller.paint(g, region, scrollY, Graphics.TOP | Graphics.HCENTER, true);
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_QUIT: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_CONTINUE_CHAMPIONSHIP: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_REWRITE_RESULTS: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_CONTINUE_REWRITE: {
			this.drawBackground(g);
			this.drawItems(g);
			if (!GameCanvas.touchEnabled) {
				TournamentData.drawLeftSoftKey(1, g);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_RANKINGS: {
			this.drawBackground(g);
			TournamentData.drawPanel(this.panelX, this.panelY, this.panelWidth, this.panelHeight, g);

			GameResources.fonts[4].drawString(g, rankingsTitle, GameCanvas.screenWidth >> 1, this.panelY + (this.panelPad>>1), Graphics.HCENTER | Graphics.TOP);
			
			region.x = panelX + panelPad;
			region.y = panelY + panelPad + GameResources.fonts[4].getHeight();
			region.width = panelWidth - (panelPad << 1);
			region.height = textViewHeight;
			// Scrolling is allowed only when the wrapped names are taller than the window;
			// update() reads this flag.
			if (region.height < infoScroller.getHeight()) {
				scrollable = true;
			} else {
				scrollable = false;
			}

			// highlight the player's row
			g.setClip(0, region.y, GameCanvas.screenWidth, region.height);
			g.setColor(0xffffff);
			// The bar sits playerRank font lines below the window top, minus scrollY: with
			// 12-pixel lines and rank 3 it starts 36 pixels down before scrolling. The clip keeps
			// it inside the window.
			g.fillRect(region.x - (panelPad >> 1), region.y - scrollY + GameResources.fonts[2].getHeight() * playerRank, region.width + panelPad, GameResources.fonts[2].getHeight());
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

			infoScroller.paint(g, region, scrollY, Graphics.TOP | Graphics.LEFT, true);

			// The points share the names' region and offset and are right-aligned, forming a
			// second column.
			this.rankingsScroller.paint(g, region, scrollY, Graphics.TOP | Graphics.RIGHT, true);

			if (scrollable) {
				GameResources.sprites[14].setFrame(6);
				if (scrollY > 0) {
					GameResources.sprites[14].setTransform(Sprite.TRANS_ROT180);
					GameResources.sprites[14].setPosition((GameCanvas.screenWidth >> 1) - GameResources.sprites[14].getWidth(), panelY + panelHeight - panelPad - (GameResources.sprites[14].getHeight() >> 2));
					GameResources.sprites[14].paint(g);
				}
				GameResources.sprites[14].setTransform(Sprite.TRANS_NONE);
				if (scrollY < (infoScroller.getHeight() - textViewHeight)) {
					GameResources.sprites[14].setPosition((GameCanvas.screenWidth >> 1), panelY + panelHeight - panelPad - (GameResources.sprites[14].getHeight() >> 2));
					GameResources.sprites[14].paint(g);
				}
				g.drawImage(GameResources.images[28], panelX + panelWidth - (panelPad >> 1), region.y + MathUtil.mapRange(scrollY,infoScroller.getHeight() - textViewHeight,textViewHeight), Graphics.TOP|Graphics.HCENTER);
			}
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		case STATE_BRACKET: {
			this.drawBackground(g);
			// A bracket that does not scroll gets a panel just tall enough for its content and
			// header.
			if (scrollable) {
				TournamentData.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
			} else {
				TournamentData.drawPanel(panelX, panelY, panelWidth, contentHeight + (GameResources.fonts[4].getHeight() << 1) + (GameResources.fonts[4].getHeight() >> 1), g);
			}
			Sprite slot = GameResources.sprites[20];
			int slotWidth = itemWidth;
			rosterY = panelY + (GameResources.fonts[4].getHeight() << 1);
			// Centers three slot columns with their gaps; the whole difference is halved, because
			// - binds tighter than >>. Example: a 300-pixel panel, 32-pixel slots and a slotWidth
			// of 50 give (300 - 16 - 214) / 2 = 35.
			rosterX = panelWidth - (slot.getHeight() >> 1) - (slotWidth * 3 + (slot.getHeight() << 1)) >> 1;
			int firstY = rosterY + rosterScrollY;
			int firstX = panelX + (slot.getHeight() >> 2) + rosterX;
			// Screens narrower than 176 pixels pin the first column at x = 6 and use
			// quarter-height gaps between columns, leaving out the quarterfinal connectors.
			if (GameCanvas.screenWidth < 176) {
				firstX = 6;
			}
			GameResources.fonts[4].drawString(g, cups[TournamentData.cupIndex], GameCanvas.screenWidth >> 1, rosterY - (GameResources.fonts[4].getHeight() >> 1) - GameResources.fonts[4].getHeight(), Graphics.HCENTER | Graphics.TOP);
			if (scrollable) {
				// Clips the columns to the scroll window below the cup name.
				g.setClip(0, panelY + (GameResources.fonts[4].getHeight() << 1), GameCanvas.screenWidth, visibleHeight);
			}
			// first round: eight matches
			for (int i = 0; i < 8; i++) {
				drawRosterSlot(TournamentData.bracket[0][i], TournamentData.bracket[1][i], slot, firstX, firstY, slotWidth, g);
				firstY += slot.getHeight() + (slot.getHeight() >> 2);
			}
			int quarterX;
			if (GameCanvas.screenWidth < 176) {
				quarterX = firstX + (slotWidth + (slot.getHeight() >> 2));
			} else {
				quarterX = firstX + (slotWidth + slot.getHeight());
			}
			// Quarterfinals start half a first-round step lower and step twice as far, so each
			// sits between the two matches feeding it. With 32-pixel slots the first round steps
			// by 40 from 0, while the quarterfinals start at 20 and step by 80.
			int quarterY = rosterY + (slot.getHeight() + (slot.getHeight() >> 2) >> 1) + rosterScrollY;
			for (int i = 0; i < 4; i++) {
				drawRosterSlot(TournamentData.bracket[0][i + 8], TournamentData.bracket[1][i + 8], slot, quarterX, quarterY, slotWidth, g);
				if (GameCanvas.screenWidth >= 176) {
					// connector from the previous round
					g.setColor(0xfefefe);
					// A 3-pixel light bar with a 1-pixel dark line through it, in the gap left of
					// the slot.
					g.fillRect(quarterX - slot.getHeight() + 3, quarterY + (slot.getHeight() >> 1) - 1, slot.getHeight() - 6, 3);
					g.setColor(0x666666);
					g.fillRect(quarterX - slot.getHeight() + 3, quarterY + (slot.getHeight() >> 1), slot.getHeight() - 6, 1);
				}
				quarterY += (slot.getHeight() << 1) + (slot.getHeight() >> 1);
			}
			int semiX;
			if (GameCanvas.screenWidth < 176) {
				semiX = quarterX + (slotWidth + (slot.getHeight() >> 2));
			} else {
				semiX = quarterX + (slotWidth + slot.getHeight());
			}
			// With 32-pixel slots the semifinals start at 56 and step by 160, and the final
			// computed below lands at 136, halfway between them.
			int semiY = rosterY + slot.getHeight() + (slot.getHeight() >> 1) + (slot.getHeight() >> 2) + rosterScrollY;
			for (int i = 0; i < 2; i++) {
				drawRosterSlot(TournamentData.bracket[0][i + 12], TournamentData.bracket[1][i + 12], slot, semiX, semiY, slotWidth, g);
				g.setColor(0xfefefe);
				g.fillRect(semiX - slot.getHeight() + 3, semiY + (slot.getHeight() >> 1) - 1, slot.getHeight() - 6, 3);
				g.setColor(0x666666);
				g.fillRect(semiX - slot.getHeight() + 3, semiY + (slot.getHeight() >> 1), slot.getHeight() - 6, 1);
				semiY += (slot.getHeight() << 2) + slot.getHeight();
			}
			// the final sits between the two semifinals, in the same column
			int finalY = rosterY + (slot.getHeight() + (slot.getHeight() >> 2) >> 1) + slot.getHeight() * 3 + (slot.getHeight() >> 1) + (slot.getHeight() >> 2 >> 1) + rosterScrollY;
			drawRosterSlot(TournamentData.bracket[0][14], TournamentData.bracket[1][14], slot, semiX, finalY, slotWidth, g);
			// Image 32 sits just left of the final, vertically centered on it.
			g.drawImage(GameResources.images[32], semiX - 3, finalY + (slot.getHeight() >> 1), Graphics.VCENTER | Graphics.RIGHT);
			g.setColor(0xfefefe);
			// Vertical connectors above and below the final, at the column's center, run toward
			// the two semifinals.
			g.fillRect(semiX + (slotWidth >> 1) - 1, finalY - (slot.getHeight() >> 2) - slot.getHeight(), 3, slot.getHeight());
			g.setColor(0x666666);
			g.fillRect(semiX + (slotWidth >> 1), finalY - (slot.getHeight() >> 2) - slot.getHeight(), 1, slot.getHeight());
			g.setColor(0xfefefe);
			g.fillRect(semiX + (slotWidth >> 1) - 1, finalY + (slot.getHeight() >> 2) + slot.getHeight(), 3, slot.getHeight());
			g.setColor(0x666666);
			g.fillRect(semiX + (slotWidth >> 1), finalY + (slot.getHeight() >> 2) + slot.getHeight(), 1, slot.getHeight());
			// The clip is restored before the markers and soft keys, which lie outside the scroll
			// window.
			g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
			if (scrollable) {
				GameResources.sprites[14].setFrame(6);
				// The markers show which way the view can move: rotated when scrolled down from
				// the top, unrotated while more lies below.
				if (rosterScrollY < 0) {
					GameResources.sprites[14].setTransform(Sprite.TRANS_ROT180);
					GameResources.sprites[14].setPosition((GameCanvas.screenWidth >> 1) - GameResources.sprites[14].getWidth(), panelY + panelHeight - TournamentData.arrowSize - (TournamentData.arrowSize >> 2));
					GameResources.sprites[14].paint(g);
				}
				if (Math.abs(rosterScrollY) < contentHeight - visibleHeight) {
					GameResources.sprites[14].setTransform(Sprite.TRANS_NONE);
					GameResources.sprites[14].setPosition(GameCanvas.screenWidth >> 1, panelY + panelHeight - TournamentData.arrowSize - (TournamentData.arrowSize >> 2));
					GameResources.sprites[14].paint(g);
				}
			}
			TournamentData.drawLeftSoftKey(0, g);
			TournamentData.drawRightSoftKey(4, g);
			break;
		}
		}
	}

	/**
	 * Draws background image 11 while it is loaded (show() loads it and hide() unloads it);
	 * without it a plain fill in a fixed color is drawn.
	 */
	private static void drawBackground(Graphics g)
	{
		if (GameResources.images[11] != null) {
			g.drawImage(GameResources.images[11], 0, 0, 0);
		} else {
			g.setColor(0x233644);
			g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		}
	}

	/**
	 * Highlights the row under a tap outside the splash states and records y for drags. The row
	 * index is (y - listTop - step) / step with step = tileHeight + 1; for example, listTop 50 and
	 * 20-pixel tiles make y = 75 row 0 and y = 96 row 1. The tap must also lie within that row's
	 * width.
	 */
	public final void pointerPressed(int x, int y)
	{
		lastPointerY = y;
		if (state == STATE_SPLASH_WAIT || state == STATE_SPLASH_SHOWN) {			
		} else {
			int selected = (y - listTop - (tileHeight + 1)) / (tileHeight + 1);
			if (selected >= 0 && selected < items.length && x <= itemScrollTarget[selected+1]) {
				this.selectedIndex = selected;
			} else {
				this.selectedIndex = -9999;
			}
		}
		// taps in the bottom corners act as the soft keys
		if (y > GameCanvas.screenHeight - (GameResources.sprites[14].getHeight() + GameResources.sprites[14].getHeight())) {
			// -6 goes to keyReleased() and the method returns at once, so the right-corner test is
			// skipped; a tap in the right corner sends -7.
			if (x < GameResources.sprites[14].getWidth() + (GameResources.sprites[14].getWidth() >> 1)) {
				keyReleased(-6);
				return;
			}
			if (x > GameCanvas.screenWidth - (GameResources.sprites[14].getWidth() + GameResources.sprites[14].getWidth())) {
				keyReleased(-7);
			}
		}
	}

	/**
	 * Keeps the highlight following the finger and scrolls by the distance since the last event.
	 * Dragging up raises scrollY on the text panels and lowers rosterScrollY on a scrollable
	 * bracket, the latter only inside the scroll band; update() applies its clamps on the next
	 * tick.
	 */
	public final void pointerDragged(int x, int y)
	{
		if (!(state == STATE_SPLASH_WAIT || state == STATE_SPLASH_SHOWN || state == STATE_SPLASH_WAIT || state == STATE_SPLASH_SHOWN)) {
			int selected = (y - listTop - (tileHeight + 1)) / (tileHeight + 1);
			if (selected >= 0 && selected < items.length && x <= itemScrollTarget[selected+1]) {
				this.selectedIndex = selected;
			} else {
				this.selectedIndex = -9999;
			}
		}
		if ((state == STATE_INSTRUCTIONS || state==STATE_ABOUT || state==STATE_RANKINGS) && region.contains(x,y)) {
			scrollY += lastPointerY - y;
			lastPointerY = y;
		} else if (state==STATE_BRACKET && scrollable) {
			if (y > panelY && y < panelY + visibleHeight) {
			// The band runs from panelY to panelY + visibleHeight.
			rosterScrollY-=lastPointerY - y;
			lastPointerY = y;
			}
		}
	}

	/**
	 * A release over a highlighted row fires it through keyReleased() with Canvas.KEY_NUM5, the
	 * key code the left soft key is rewritten to. The highlight is cleared afterwards, so no row
	 * stays lit.
	 */
	public final void pointerReleased(int x, int y )
	{
		if (!(state == STATE_SPLASH_WAIT || state == STATE_SPLASH_SHOWN || state == STATE_SPLASH_WAIT || state == STATE_SPLASH_SHOWN)) {
			if (selectedIndex != -9999) {
				keyReleased(Canvas.KEY_NUM5);
			}
		}
		selectedIndex = -9999;
	}
}
