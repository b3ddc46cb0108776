/*
 * Runs the game's menu front end: main menu, game mode choice, sound toggle, instructions, about,
 * level selection, pause menu and yes/no dialogs, and finally hands control to a new ScreenGame.
 * The game loop calls update and paint, and key events go through keyPressed, which calls up,
 * down, confirm, back or the level steppers. A screen change is never applied at once: nextScreen
 * queues a target with a three-tick countdown, and updateNextScreen applies it by building a
 * ScreenGame, toggling sound, quitting, or rebuilding texts and layout through calculatePositions.
 * beforeShow must load fonts, images and sprites before the first paint, because initParameters
 * and calculatePositions size everything from those sprites. Level progress and saved games are
 * read from and written to RMSObjects record connections 1 to 7, and loadingCounter blocks update
 * and keys while such work or a relayout is running.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.GeneralDefs;
import sk.minotra.MainCanvas;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

/**
 * One instance serves every menu sub-screen. It switches by changing the screen field instead of
 * creating new screen objects, until it hands control to a ScreenGame.
 */
public class ScreenMenu implements IScreen {

	/**
	 * Owner canvas. It is used for repaint requests, interruption checks, the sound manager, and
	 * swapping in the game screen.
	 */
	MainCanvas mainCanvas;

	/**
	 * Values 0 to 10 are states this class paints and handles keys for. Values 11 to 14 are only
	 * handoff targets: updateNextScreen turns them into a ScreenGame with mode 3, 0, 1 or 2.
	 */
	static final byte SCREEN_MAIN_MENU = 0;
	static final byte SCREEN_GAME_MODE = 1;
	static final byte SCREEN_SETTINGS = 2;
	static final byte SCREEN_INSTRUCTIONS = 3;
	static final byte SCREEN_ABOUT = 4;
	static final byte SCREEN_QUIT = 5;
	static final byte SCREEN_SELECT_LEVEL = 6;
	static final byte SCREEN_PAUSE = 7;
	static final byte SCREEN_RESET = 8;
	static final byte SCREEN_QUIT_TO_MENU = 9;
	static final byte SCREEN_RESTART = 10;
	static final byte SCREEN_GAME_EASY = 11;
	static final byte SCREEN_GAME_MEDIUM = 12;
	static final byte SCREEN_GAME_HARD = 13;
	static final byte SCREEN_GAME_TUTORIAL = 14;

	/**
	 * Row indices into texts and selectedItem for the main menu. The value 4 matches the texts
	 * slot that calculatePositions fills with the text drawn over the dialog while loading is
	 * true.
	 */
	final byte ID_LOADING = 4, ID_PLAY = 0, ID_SETTINGS_SOUND = 1, ID_INSTRUCTIONS = 2, ID_ABOUT = 3;

	final byte TOTAL_MAIN_MENU = 4;

	/**
	 * Settings rows. When the settings screen is reached from the pause path, navigation covers
	 * only row 0.
	 */
	final byte ID_SETTINGS = 0, ID_SETTINGS_RESET = 1;
	final byte TOTAL_SETTINGS = 2;

	/**
	 * Rows of the game mode list. Their values 0 to 3 match the gameMode numbers that confirm
	 * stores and that ScreenGame receives.
	 */
	final byte ID_MODE_NONE = -1, ID_MODE_EASY = 0, ID_MODE_MEDIUM = 1, ID_MODE_HARD = 2, ID_MODE_TUTORIAL = 3;

	final byte TOTAL_GAME_MODE = 4;

	/**
	 * Pause menu rows. The pause screen lays them out with the main menu rectangles, since both
	 * have four rows.
	 */
	final byte ID_PAUSE_CONTINUE = 0, ID_PAUSE_RESTART = 1, ID_PAUSE_SOUND = 2, ID_PAUSE_QUIT_TO_MENU = 3;

	final byte TOTAL_PAUSE = 4;

	/**
	 * rectControls starts with two empty slots. initParameters replaces it with the two soft
	 * button rectangles in the bottom corners.
	 */
	private Rectangle[] rectMenu, rectGameMode, rectSettings, rectControls = new Rectangle[2];

	/**
	 * rectInfo is the text area for the about and question dialogs. rectInstr is the clipped,
	 * scrollable text area of the instructions screen.
	 */
	private Rectangle rectDialog, rectInfo, rectInstr;
	/**
	 * Rebuilt by calculatePositions for every text screen. On the instructions screen, its Y
	 * offset is the current scroll position.
	 */
	private PreparedText preparedTextInfo;
	/**
	 * Panel behind the menu buttons and the about text. initMenuDialog sizes it, and initMenuBtns
	 * spaces the buttons inside it.
	 */
	private Rectangle rectMenuDialog;
	private Rectangle[] rectMenuBtns;
	/**
	 * Sixteen tile rectangles for one page. The same rectangles are reused for every page.
	 */
	private Rectangle[] rectLevelTiles;
	private Rectangle[] rectArrows = new Rectangle[2];
	private Rectangle[] rectOptions = new Rectangle[2];

	/**
	 * Assigned in beforeShow from Resources.resGFonts slots 0 to 4. They stay null until
	 * beforeShow has run.
	 */
	GFont fontMainWhite, fontMainWhiteSmall, fontMainDark, fontMainWhiteBlackBg, fontMainWhiteBlackBgSmall;

	Image imgBg, imgLogo, imgLogoInlogic, imgAboutLogo;

	Image imgButton, imgButtonActive;

	Image imgScoreStar;

	/**
	 * Button sprites use frames 0, 1 and 2 as left cap, repeated middle and right cap. sprDialog
	 * is a 3x3 frame set: corners 0, 2, 6 and 8, edges 1, 3, 5 and 7, and fill 4.
	 */
	Sprite sprIcons, sprArrows, sprMedals, sprButton, sprButtonIcons, sprButtonActive, sprDialog, sprButtonLevel, sprTopBg;

	String texts[];

	/**
	 * selectedItem is the highlighted row. It is -1 until beforeShow sets it to 0, and each
	 * applied screen change sets it to the row queued with that change.
	 */
	private int screen, selectedItem = -1;
	
	private int iBookedSpaceY;
	/**
	 * initParameters first sets iLogoY from the logo height to get iBookedSpaceY, then overwrites
	 * it with half of yDialog.
	 */
	private int iLogoY, iDialogCenterY, iAboutHeight, iDialogMaxWidth, iDialogMaxHeight;
	/**
	 * iTopY slides between iTopYOut, one bar height above the screen, and iTopYIn at 0.
	 * updateStatusBar moves it.
	 */
	private int iTopY, iTopYIn, iTopYOut;
	private int iCounterUp = 0;
	/**
	 * The dialog geometry is shared by paintDialog and the text layout: xDialog, yDialog and
	 * wDialog are in pixels, and hDialog counts middle rows of dialog tiles. level runs from 0 to
	 * 47, iPage from 0 to iMaxPages - 1, and scores and medals have one entry per level.
	 */
	private int xDialog, yDialog, wDialog, swDialog, hDialog, xBar, yBar, wBar, swBar, yPosBar, iPage, iMaxPages, level, scores[], medals[], levelTilesX, levelTilesY, levelTilesHeight, spaceXLevelTiles, spaceYLevelTiles;
	private int gameMode;
	/**
	 * Nesting depth of the layout and record store methods. Each of them increments it on entry
	 * and decrements it on exit. While it is non-zero, update and keyPressed return early.
	 */
	private int loadingCounter = 0;
	private int iScrollerWidth = 0;
	/**
	 * Toggles between 0 and 1 on the instructions screen, so that screen repaints only on every
	 * other update.
	 */
	private int iRepaintCounter = 0;
	/**
	 * Number of update ticks left before the queued nextScreen target is applied. Zero means
	 * nothing is queued.
	 */
	private int nextScreenStep = 0;
	private int nextScreen = 0;
	private int nextSelectedItem = 0;
	/**
	 * Milliseconds accumulated toward the next blink of the selected level tile.
	 */
	private int iUpdateCounterPaintLevel = 0;
	/**
	 * Set when a game start is confirmed from level select or restart. paint then draws the
	 * loading text in a dialog while the countdown runs.
	 */
	private boolean loading = false;
	/**
	 * Instructions are painted only after calculatePositions has built rectInstr and the wrapped
	 * text.
	 */
	private boolean infoSizeSet = false;
	
	/**
	 * True only while beforeShow is loading resources and laying out the screen.
	 */
	boolean isLoading;

	boolean levelsLocked[];

	/**
	 * Chooses which texts slot changeSound rewrites: the main menu row when true, the pause row
	 * when false. It also sets how far settings navigation wraps.
	 */
	boolean isFromMainMenu;

	/**
	 * Deferred actions. They are raised together with a nextScreen call to the current screen and
	 * are carried out by updateNextScreen when the countdown ends, with the sound toggle checked
	 * first.
	 */
	boolean bChangeSound = false;
	boolean bQuit = false;
	/**
	 * Pressed state of the two soft buttons, 0 on the left and 1 on the right. paintControl uses
	 * it to pick the pressed frames, and deactivatePressedControls clears it.
	 */
	boolean bPressedControl[] = new boolean[2];
	
	/**
	 * Passed to ScreenGame. It is true for a fresh start from level select or restart, and false
	 * when back from the pause menu resumes the game.
	 */
	boolean bNewStonesArrangement = true;

	/**
	 * Blink phase of the selected level tile. When it is false, that tile is painted with frame 1.
	 */
	boolean bShowedPaintLevel = true;

	/**
	 * Set by beforeInteruption. While it is true, paint shows only a resume prompt, update only
	 * repaints, and a confirm key clears it.
	 */
	boolean bContinue = false;

	int iInstructionsTextShift = 0;

	/**
	 * The constructor loads no graphics; beforeShow does that. It only makes sure the score stores
	 * exist and syncs the music setting once. gameMode and level come from the caller, so a pause
	 * menu knows which game to resume.
	 */
	public ScreenMenu(MainCanvas mainCanvas, int screen, int gameMode, int level) {
		System.out.println("\n \nSCREEN MENU");
		this.mainCanvas = mainCanvas;
		this.screen = screen;
		this.gameMode = gameMode;
		this.level = level;
		initScores();
		initSettings();
	}

	/**
	 * update thread - triggered from game loop
	 * 
	 * @param lastRunLenght
	 *            - time elapsed since last call.
	 */

	public void update(long lastRunLenght) {
		// if canvas is interrupted do not do anything
		if (!mainCanvas.isInterrupted()) {
			// After an interruption, skip all menu logic and just keep repainting the resume
			// prompt.
			if (bContinue) {
				mainCanvas.repaint();
				return;
			}
		} else {
			return;
		}
		
		// While resources load or a layout or record store method is running, nothing may advance.
		// Otherwise a queued change could repaint a half-built layout.
		if (isLoading || loadingCounter != 0) {
			return;
		}
		
		// The queued screen change is applied first, so any recalculation it triggers is done
		// before this tick's repaint.
		updateNextScreen();

		// The scroll clamp runs only on ticks where iRepaintCounter is 0, the same ticks that
		// repaint below.
		if (screen == SCREEN_INSTRUCTIONS) {
			if (iRepaintCounter == 0) {
				updateInstructions();
			}
		} else if (screen == SCREEN_SELECT_LEVEL) {
			updatePaintLevelCounter(lastRunLenght);
		}

		// The status bar slides every tick: it slides in on level select and back out on every
		// other screen.
		updateStatusBar();

		iCounterUp++;

		// Instructions repaint on alternate ticks. If the counter is 0, the screen repaints and
		// the counter becomes 1; on the next tick it goes back to 0 with no repaint.
		if (screen == SCREEN_INSTRUCTIONS) {
			if (iRepaintCounter == 0) {
				iRepaintCounter++;
				mainCanvas.repaint();
			} else {
				iRepaintCounter = 0;
			}
		} else {
			mainCanvas.repaint();
		}
	}

	/**
	 * Moves iTopY a quarter of the bar sprite height per tick, at least 1 pixel, and clamps it at
	 * the target. For example, with a 20-pixel bar the step is 5, so sliding from -20 to 0 takes
	 * four updates.
	 */
	public void updateStatusBar() {
		int iTopShiftStepY = sprTopBg.getHeight() >> 2;
		if (iTopShiftStepY < 1) {
			iTopShiftStepY = 1;
		}
		if (screen == SCREEN_SELECT_LEVEL) {
			if (iTopY != iTopYIn) {
				iTopY += iTopShiftStepY;
				if (iTopY > iTopYIn) {
					iTopY = iTopYIn;
				}
			}
		} else {
			if (iTopY != iTopYOut) {
				iTopY -= iTopShiftStepY;
				if (iTopY < iTopYOut) {
					iTopY = iTopYOut;
				}
			}
		}
	}

	/**
	 * Adds elapsed milliseconds and flips the blink phase once 375 ms have built up. Any time
	 * beyond 375 is discarded, because the counter restarts at 0. The compound += narrows the long
	 * into the int field.
	 */
	public void updatePaintLevelCounter(long lTick) {
		iUpdateCounterPaintLevel += lTick;
		if (iUpdateCounterPaintLevel >= 375) {
			iUpdateCounterPaintLevel = 0;
			bShowedPaintLevel = !bShowedPaintLevel;
		}
	}

	/**
	 * Releases both soft buttons. It runs when a queued change is applied and when the layout is
	 * rebuilt, so a pressed highlight does not carry over to the next screen.
	 */
	public void deactivatePressedControls() {
		for (int i = 0; i < bPressedControl.length; i++) {
			if (bPressedControl[i]) {
				bPressedControl[i] = false;
			}
		}
	}

	/**
	 * nextScreen sets the step to 3, so the change lands on the third update after the key press,
	 * and the pressed button stays visible until then. Targets 11 to 14 start a ScreenGame. Any
	 * other target either toggles sound, quits, or rebuilds texts and layout for the new screen.
	 */
	public void updateNextScreen() {
		if (nextScreenStep > 0) {
			nextScreenStep--;
			if (nextScreenStep <= 0) {
				nextScreenStep = 0;

				deactivatePressedControls();

				// The screen and selection are committed before the branches below. changeSound
				// and calculatePositions then read the new values.
				screen = nextScreen;
				selectedItem = nextSelectedItem;

				if (screen == SCREEN_GAME_TUTORIAL) {
					// The tutorial is started with mode 3 and level -1, while the other modes pass
					// the level chosen on level select.
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 3, -1, bNewStonesArrangement));
					mainCanvas.repaint();
				} else if (screen == SCREEN_GAME_EASY) {
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 0, level, bNewStonesArrangement));
					mainCanvas.repaint();
				} else if (screen == SCREEN_GAME_MEDIUM) {
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 1, level, bNewStonesArrangement));
					mainCanvas.repaint();
				} else if (screen == SCREEN_GAME_HARD) {
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 2, level, bNewStonesArrangement));
					mainCanvas.repaint();
				} else {
					// Sound toggle and quit reuse the countdown with the current screen as target.
					// The toggle only rewrites one text row, so no layout is rebuilt for it.
					if (bChangeSound) {
						bChangeSound = false;
						changeSound();
					} else if (bQuit) {
						quit();
					} else {
						calculatePositions();
					}
				}

			}
		}
	}

	/**
	 * Queues a screen change and restarts the three-tick countdown. A second call before it
	 * expires replaces the target. keyPressed ignores keys while a change is queued.
	 */
	public void nextScreen(int nextScreen, int nextSelectedItem) {
		this.nextScreen = nextScreen;
		this.nextSelectedItem = nextSelectedItem;
		nextScreenStep = 3;
	}

	/**
	 * paint thread - triggered from game loop
	 * 
	 * @param g
	 *            - the graphics object to be used for rendering purposes.
	 */
	public void paint(Graphics g) {
		if (bContinue) {
			paintContinue(g);
			return;
		}

		// If the sound manager reports that the menu music is not playing, whatever is playing is
		// stopped and the menu music is started again with the -1 argument.
		if (!mainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU)) {
			mainCanvas.soundManager.Stop();
			mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		
		// The background image is drawn first on every frame, so each sub-screen paints on a fresh
		// screen.
		paintBg(g);

		switch (screen) {
			case SCREEN_MAIN_MENU:
			case SCREEN_GAME_MODE:
			case SCREEN_PAUSE: {
				paintLogo(g);
				paintMenuDialog(g);
				paintMenuBtns(g);
				break;
			}
			case SCREEN_ABOUT: {
				paintLogo(g);
				paintAbout(g);
				break;
			}
			case SCREEN_INSTRUCTIONS: {
				if (infoSizeSet) {
					paintLogo(g);
					paintInstructions(g);
				}
				break;
			}
			case SCREEN_QUIT:
			case SCREEN_RESET:
			case SCREEN_QUIT_TO_MENU:
			case SCREEN_RESTART: {
				// On the restart dialog, once loading is set, the loading text is drawn in its own
				// dialog before the logo and question. Its text is wrapped at twelve dialog tile
				// widths, since * binds tighter than <<; for example, an 8-pixel tile gives a
				// 96-pixel wrap width.
				if (screen == SCREEN_RESTART) {
					if (loading) {
						paintDialog(g);
						int x = xDialog + swDialog;
						int y = yDialog + sprDialog.getHeight();
						Rectangle rectInfo = new Rectangle(x, y, wDialog - (swDialog >> 1) - swDialog,
								hDialog * sprDialog.getHeight());
						preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
						preparedTextInfo.prepareText(texts[4], sprDialog.getWidth() * 6 << 1);
						preparedTextInfo.drawText(g, rectInfo, Graphics.HCENTER | Graphics.VCENTER);
					}
				}

				paintLogo(g);
				paintQuestion(g);
				break;
			}
			case SCREEN_SELECT_LEVEL: {
				// Level select draws the status bar, tiles and arrows, then puts the loading
				// dialog on top once a game start has been confirmed. The loading text is centred
				// in a rectangle of hDialog rows.
				paintStatusBar(g);
				paintLevels(g);
				paintArrows(g);

				if (loading) {
					paintDialog(g);
					int x = xDialog + swDialog;
					int y = yDialog + sprDialog.getHeight();
					preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
					preparedTextInfo.prepareText(texts[4], sprDialog.getWidth() * 6 << 1);
					Rectangle rectLoading = new Rectangle(x, y, wDialog - (swDialog >> 1) - swDialog, hDialog * sprDialog.getHeight());
					preparedTextInfo.drawText(g, rectLoading, Graphics.HCENTER | Graphics.VCENTER);
				}
				break;
			}
		}

		// The soft buttons are drawn last, so nothing on any sub-screen covers them.
		paintControls(g);
	}

	/**
	 * Resume prompt after an interruption. The text is anchored by its top at the centre of
	 * rectDialog, so it starts at the dialog's middle. Only the left soft button is shown, with
	 * icon frame 6.
	 */
	public void paintContinue(Graphics g) {
		paintBg(g);
		paintDialog(g);

		String s = Resources.resTexts[0].getHashedString(133);

		fontMainWhiteBlackBg.drawString(g, s.toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY(), Graphics.TOP | Graphics.HCENTER);
		paintControl(g, ID_PAUSE_CONTINUE, 6);
	}

	public void paintBg(Graphics g) {
		g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Compares width to height in percent using integer division. For example, 240x320 gives 75
	 * and returns true, while 360x640 gives 56 and returns false.
	 */
	public boolean isSmallAspectRatio() {
		if(((MainCanvas.WIDTH * 100) / MainCanvas.HEIGHT) >= 75) {
			return true;
		}

		return false;
	}

	/**
	 * Uses the same percentage as above. For example, 360x640 gives 56, which is under 57, so it
	 * returns true.
	 */
	public boolean isBigAspectRatio() {
		if(((MainCanvas.WIDTH * 100) / MainCanvas.HEIGHT) < 57) {
			return true;
		}

		return false;
	}

	/**
	 * The logo is centred both ways on the point at half the screen width and iLogoY.
	 */
	public void paintLogo(Graphics g) {
		g.drawImage(imgLogo, MainCanvas.WIDTH >> 1, iLogoY, Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Draws the list rows as a left cap, repeated middle tiles and a right cap, and writes each
	 * label centred. Main menu and pause use rectMenu, and game mode uses rectGameMode.
	 */
	public void paintMenu(Graphics g) {
		int total = 0;
		switch (screen) {
			case SCREEN_MAIN_MENU:
				total = TOTAL_MAIN_MENU;
				break;
			case SCREEN_GAME_MODE:
				total = TOTAL_GAME_MODE;
				break;
			case SCREEN_PAUSE:
				total = TOTAL_PAUSE;
				break;
		}

		int shiftY = 0;
		// On screens narrower than 176 or shorter than 220 pixels, buttons drop by one pixel.
		if (MainCanvas.WIDTH < 176 || MainCanvas.HEIGHT < 220) {
			shiftY = 1;
		}

		Sprite button = sprButton;
		for (int i = 0; i < total; i++) {
			if (i == selectedItem) {
				button = sprButtonActive;
			} else {
				button = sprButton;
			}

			Rectangle[] rect = rectMenu;
			if (screen == SCREEN_MAIN_MENU) {
				rect = rectMenu;
			} else if (screen == SCREEN_GAME_MODE) {
				rect = rectGameMode;
			}

			int sw = button.getWidth();
			int x = rect[i].x;
			int y = rect[i].y + shiftY;
			int w = rect[i].width;
			// Two exact resolutions widen the button. At 128x160 it gains one tile on each side.
			// At 176x220, x moves left by 1.5 tiles and the width grows by 3 tiles, so the right
			// cap moves 1.5 tiles right.
			if (MainCanvas.HEIGHT == 160 && MainCanvas.WIDTH == 128) {
				x -= sw;
				w += sw << 1;
			}
			if (MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
				x -= sw + (sw >> 1);
				w += (sw << 1) + sw;
			}
			button.setFrame(0);
			button.setPosition(x, y);
			button.paint(g);
			// Middle tiles start one tile after x and continue while they begin before x + w, and
			// the right cap sits at x + w. For example, w = 5 tiles gives four middle tiles and a
			// row six tiles wide.
			for (int posX = x + sw; posX < x + w; posX += sw) {
				button.setFrame(1);
				button.setPosition(posX, y);
				button.paint(g);

			}
			button.setFrame(2);
			button.setPosition(x + w, y);
			button.paint(g);

			if (texts[i] != null) {
				if (i != selectedItem) {
					// Below 200 pixels height, unselected rows use the white font, but they are
					// still offset by half the dark font's height.
					if (MainCanvas.HEIGHT < 200) {
						fontMainWhite.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, rect[i].getCenterY()
								- (fontMainDark.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
					} else {
						fontMainDark.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, rect[i].getCenterY()
								- (fontMainDark.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
					}
				} else {
					fontMainWhite.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, rect[i].getCenterY()
							- (fontMainWhite.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Settings rows are a fixed twelve tiles wide, with the right cap at x + 12 tiles. The
	 * selected row switches to the black-background font.
	 */
	public void paintSettings(Graphics g) {

		int shiftY = 0;
		if (MainCanvas.WIDTH < 176 || MainCanvas.HEIGHT < 220) {
			shiftY = 1;
		}
		Sprite button = sprButton;
		for (int i = 0; i < TOTAL_SETTINGS; i++) {
			if (i == selectedItem) {
				button = sprButtonActive;
			} else {
				button = sprButton;
			}
			button.setPosition(rectSettings[i].x, rectSettings[i].y + shiftY);

			int sw = button.getWidth();
			int x = rectSettings[i].x;
			int y = rectSettings[i].y + shiftY;
			int w = 12 * sw;
			button.setFrame(0);
			button.setPosition(x, y);
			button.paint(g);
			for (int posX = x + sw; posX < x + w; posX += sw) {
				button.setFrame(1);
				button.setPosition(posX, y);
				button.paint(g);

			}
			button.setFrame(2);
			button.setPosition(x + w, y);
			button.paint(g);

			if (texts[i] != null) {
				if (i != selectedItem) {
					fontMainDark.drawString(g, texts[i].toCharArray(), rectSettings[i].getCenterX(), rectSettings[i]
							.getCenterY()
							- (fontMainDark.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				} else {
					fontMainWhiteBlackBg.drawString(g, texts[i].toCharArray(), rectSettings[i].getCenterX(), rectSettings[i]
							.getCenterY()
							- (fontMainWhiteBlackBg.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Nine-slice dialog: a top row, hDialog middle rows and a bottom row, so the height is hDialog
	 * + 2 tiles. Because the right column sits at xDialog + wDialog, the total width is wDialog
	 * plus one tile. For example, a 10-pixel tile and wDialog 140 give thirteen middle tiles and a
	 * 150-pixel box.
	 */
	public void paintDialog(Graphics g) {
		int sw = swDialog;

		int y = yDialog;
		sprDialog.setFrame(0);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		for (int posX = xDialog + sw; posX < xDialog + wDialog; posX += sw) {
			sprDialog.setFrame(1);
			sprDialog.setPosition(posX, y);
			sprDialog.paint(g);

		}
		sprDialog.setFrame(2);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);

		y += sprDialog.getHeight();
		for (int row = 0; row < hDialog; row++) {
			sprDialog.setFrame(3);
			sprDialog.setPosition(xDialog, y);
			sprDialog.paint(g);
			for (int posX = xDialog + sw; posX < xDialog + wDialog; posX += sw) {
				sprDialog.setFrame(4);
				sprDialog.setPosition(posX, y);
				sprDialog.paint(g);

			}
			sprDialog.setFrame(5);
			sprDialog.setPosition(xDialog + wDialog, y);
			sprDialog.paint(g);
			y += sprDialog.getHeight();
		}

		sprDialog.setFrame(6);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		for (int posX = xDialog + sw; posX < xDialog + wDialog; posX += sw) {
			sprDialog.setFrame(7);
			sprDialog.setPosition(posX, y);
			sprDialog.paint(g);

		}
		sprDialog.setFrame(8);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);

	}

	/**
	 * Text is clipped to rectInstr so scrolled lines do not spill over the dialog. The clip is
	 * then reset to the full screen so the scroller and soft buttons draw normally.
	 */
	public void paintInstructions(Graphics g) {
		paintDialog(g);
		if (preparedTextInfo != null) {
			g.setClip(rectInstr.x, rectInstr.y, rectInstr.width, rectInstr.height);
			preparedTextInfo.drawText(g, rectInstr, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			paintScroller(g);
		}
	}

	/**
	 * The question text was wrapped in calculatePositions with a starting offset of half its
	 * height, and is drawn centred both ways in rectInfo.
	 */
	public void paintQuestion(Graphics g) {
		paintDialog(g);
		if (preparedTextInfo != null) {
			preparedTextInfo.drawText(g, rectInfo, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * The about logo's bottom edge sits one small font height below the panel centre. rectInfo
	 * begins lower, so the text sits under the logo.
	 */
	public void paintAbout(Graphics g) {
		paintMenuDialog(g);
		g.drawImage(imgAboutLogo, MainCanvas.WIDTH >> 1, rectMenuDialog.getCenterY() + fontMainWhiteBlackBgSmall.getHeight(),
				Graphics.BOTTOM | Graphics.HCENTER);
		if (preparedTextInfo != null) {
			preparedTextInfo.drawText(g, rectInfo, Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Draws the bar as left cap, middle tiles and right cap, with text centred vertically in it. A
	 * locked level shows one centred resource string. Otherwise the level label is drawn
	 * left-aligned and, when there is a score or the level is unlocked, a star and the score are
	 * drawn at the right.
	 */
	public void paintStatusBar(Graphics g) {
		int yMid = 0;

		yMid = yPosBar + ((sprTopBg.getHeight() >> 1) - (fontMainWhiteBlackBg.getHeight() >> 1));

		int sw = swBar;
		sprTopBg.setFrame(0);
		sprTopBg.setPosition(xBar, yPosBar);
		sprTopBg.paint(g);
		for (int posX = xBar + sw; posX < xBar + wBar; posX += sw) {
			sprTopBg.setFrame(1);
			sprTopBg.setPosition(posX, yPosBar);
			sprTopBg.paint(g);
		}
		sprTopBg.setFrame(2);
		sprTopBg.setPosition(xBar + wBar, yPosBar);
		sprTopBg.paint(g);

		int iX1 = (MainCanvas.WIDTH >> 1) - (iDialogMaxWidth >> 1);
		int iX2 = (MainCanvas.WIDTH >> 1) + (iDialogMaxWidth >> 1);
		// The label starts half a star width inside the bar. iX2 starts half a star width inside
		// the right cap's far edge.
		iX1 = xBar + (imgScoreStar.getWidth() >> 1);
		iX2 = xBar + wBar + swBar - (imgScoreStar.getWidth() >> 1);

		// The label is a resource string followed by the 1-based level number, so level index 0
		// shows as 1.
		String sText = Resources.resTexts[0].getHashedString(17) + " " + (level + 1);

		if (levelsLocked[level]) {
			sText = Resources.resTexts[0].getHashedString(138);
			fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), MainCanvas.WIDTH >> 1, yMid, Graphics.TOP | Graphics.HCENTER);
		} else {
			fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), iX1, yMid, Graphics.TOP | Graphics.LEFT);
		}

		yBar = sprTopBg.getHeight() + (sprTopBg.getHeight() >> 1);

		if (MainCanvas.HEIGHT == 480 && MainCanvas.WIDTH == 360) {
			yBar = yPosBar + (sprTopBg.getHeight() >> 1);
		}
		if (MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
			yBar = yPosBar + (sprTopBg.getHeight() >> 1);
		}
		// Placement trace: with xBar 0, wBar 190, bar tile 10, star 16 and score width 24, iX2
		// goes 192 → 168. The star is drawn at 148, then iX2 moves to 192 and the score is drawn
		// at 172, ending at 196 inside the bar's 200-pixel span.
		if (scores[level] > 0 || !levelsLocked[level]) {
			sText = scores[level] + "";
			iX2 -= fontMainWhiteBlackBg.stringWidth(sText.toCharArray());
			
			if (MainCanvas.HEIGHT == 320 && MainCanvas.WIDTH == 240) {
				yBar -= yBar >> 1;
				yBar += imgScoreStar.getHeight() >> 1;
			} else if (MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
				yBar = yPosBar + (sprTopBg.getHeight() >> 1);
			}
			g.drawImage(imgScoreStar, iX2 - (sprTopBg.getWidth() << 1), yMid, Graphics.TOP | Graphics.LEFT);
			iX2 += imgScoreStar.getWidth() + (imgScoreStar.getWidth() >> 1);

			fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), iX2 - (sprTopBg.getWidth() << 1), yMid, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Label lift above the tile centre: one sixteenth of the tile height, plus one thirty-second
	 * on mid-size screens or another sixteenth on screens under 176x220. For example, a 64-pixel
	 * tile on 240x320 gives 4 + 2 = 6.
	 */
	public void paintLevels(Graphics g) {
		int iShiftTextY = sprButtonLevel.getHeight() >> 4;
		if (MainCanvas.WIDTH < 360 || MainCanvas.HEIGHT < 640) {
			if (MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220) {
				iShiftTextY += sprButtonLevel.getHeight() >> 5;
			} else {
				iShiftTextY += sprButtonLevel.getHeight() >> 4;
			}
		}
		// Each page shows sixteen tiles for levels iPage*16 to iPage*16 + 15. Page 2 covers 32 to
		// 47, the last valid level index.
		for (int i = 0; i < 16; i++) {
			int levelIndex = i + iPage * 16;

			// The selected level uses tile state 1, so it blinks with bShowedPaintLevel. Other
			// tiles use state 0 and are always drawn with frame 0.
			if (levelIndex == level && !levelsLocked[levelIndex]) {
				paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 1, 3, medals[levelIndex] >= 0);
			} else if (levelIndex == level && levelsLocked[levelIndex]) {
				paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 1, 2, false);
			} else if (levelsLocked[levelIndex]) {
				paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 0, 2, false);
			} else {
				paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 0, 3, medals[levelIndex] >= 0);
			}

			// A negative medal means no medal. The 1-based level number is drawn instead, in white
			// if unlocked and dark if locked. Otherwise the medal frame from GeneralDefs.MEDALS is
			// centred on the tile.
			if (medals[levelIndex] < 0) {
				if (!levelsLocked[levelIndex]) {
					fontMainWhite.drawString(g, ((levelIndex + 1) + "").toCharArray(), rectLevelTiles[i].getCenterX(), rectLevelTiles[i]
							.getCenterY()
							- (fontMainWhite.getHeight() >> 1) - iShiftTextY, Graphics.TOP | Graphics.HCENTER);
				} else {
					fontMainDark.drawString(g, ((levelIndex + 1) + "").toCharArray(), rectLevelTiles[i].getCenterX(), rectLevelTiles[i]
							.getCenterY()
							- (fontMainWhite.getHeight() >> 1) - iShiftTextY, Graphics.TOP | Graphics.HCENTER);
				}
			} else {
				sprMedals.setFrame(GeneralDefs.MEDALS[medals[levelIndex]]);
				sprMedals.setPosition(rectLevelTiles[i].getCenterX() - (sprMedals.getWidth() >> 1), rectLevelTiles[i].getCenterY()
						- (sprMedals.getHeight() >> 1));
				sprMedals.paint(g);
			}

		}

		System.out.println("--------------");

		// The page counter is centred vertically midway between the bottom of the status bar and
		// the top of the first tile row.
		int iCenterY = rectLevelTiles[0].y - ((rectLevelTiles[0].y - (yPosBar + sprTopBg.getHeight())) >> 1) - (fontMainWhiteBlackBg.getHeight() >> 1);
		
		// The right edge is fixed from the width of "3/" plus the page count, so the counter does
		// not shift as the page number changes. For example, a 30-pixel width on a 240-pixel
		// screen puts it at 135.
		String sText = "3/" + iMaxPages;
		
		int iRightX = (MainCanvas.WIDTH >> 1) + (fontMainWhite.stringWidth(sText.toCharArray()) >> 1);
		sText = (iPage + 1) + "/" + iMaxPages;
		fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), iRightX, iCenterY, Graphics.TOP | Graphics.RIGHT);
	}

	/**
	 * Tiles use frame 0. The selected tile uses frame 1 during the off half of each 375 ms blink.
	 */
	public void paintLevelButton(Graphics g, int x, int y, int tileState, int tileFrame, boolean bMedal) {
		boolean bOk = true;
		if (tileState == 1) {
			if (!bShowedPaintLevel) {
				bOk = false;
			}
		}

		if (bOk) {
			sprButtonLevel.setFrame(0);
		} else {
			sprButtonLevel.setFrame(1);
		}

		sprButtonLevel.setPosition(x, y);
		sprButtonLevel.paint(g);
	}

	/**
	 * An arrow is drawn only if there is another page in its direction: the left arrow from page 1
	 * on, the right arrow before the last page.
	 */
	public void paintArrows(Graphics g) {
		switch (screen) {
			case SCREEN_SELECT_LEVEL: {
				if (iPage > 0) {
					sprArrows.setFrame(0);
					sprArrows.setPosition(rectArrows[0].x, rectArrows[0].y);
					sprArrows.paint(g);
				}

				if (iPage < iMaxPages - 1) {
					sprArrows.setFrame(1);
					sprArrows.setPosition(rectArrows[1].x, rectArrows[1].y);
					sprArrows.paint(g);
				}
				break;
			}
		}
	}

	/**
	 * Picks which soft buttons appear and their icon frames for each sub-screen. Instructions and
	 * about show only the right button, which matches keyPressed accepting only key 27 there.
	 */
	public void paintControls(Graphics g) {
		switch (screen) {
			case SCREEN_MAIN_MENU: {
				paintControl(g, 0, 6);
				paintControl(g, 1, 7);
				break;
			}
			case SCREEN_QUIT:
			case SCREEN_RESTART:
			case SCREEN_QUIT_TO_MENU:
			case SCREEN_RESET: {
				paintControl(g, 0, 6);
				paintControl(g, 1, 3);
				break;
			}
			case SCREEN_SETTINGS:
			case SCREEN_GAME_MODE:
			case SCREEN_SELECT_LEVEL:
			case SCREEN_PAUSE: {
				paintControl(g, 0, 6);
				paintControl(g, 1, 2);
				break;
			}
			case SCREEN_INSTRUCTIONS:
			case SCREEN_ABOUT: {
				paintControl(g, 1, 2);
				break;
			}
		}
	}

	/**
	 * The base frame is painted first, then painted again with frame 1 when the button is pressed.
	 * The icon frame is shifted by 11 while pressed; for example, icon 6 becomes 17. The icon is
	 * centred in the button rectangle.
	 */
	public void paintControl(Graphics g, int id, int iconFrame) {
		sprButtonIcons.setFrame(0);
		sprButtonIcons.setPosition(rectControls[id].x, rectControls[id].y);
		sprButtonIcons.paint(g);

		if (bPressedControl[id]) {
			sprButtonIcons.setFrame(1);
		} else {
			sprButtonIcons.setFrame(0);
		}
		
		sprButtonIcons.setPosition(rectControls[id].x, rectControls[id].y);
		sprButtonIcons.paint(g);

		if (bPressedControl[id]) {
			sprIcons.setFrame(iconFrame + 11);
		} else {
			sprIcons.setFrame(iconFrame);
		}
		
		sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth() >> 1), rectControls[id].getCenterY()
				- (sprIcons.getHeight() >> 1));
		sprIcons.paint(g);
	}

	/**
	 * called when any key is pressed.
	 * 
	 * @param keyCode
	 *            - the key code of the key that has been pressed, see the
	 *            constants in Canvas for a list of possibilities
	 */
	public void keyPressed(int keyCode) {
		// Keys are dropped entirely while the canvas reports an interruption.
		if (mainCanvas.isInterrupted()) {
			return;
		}

		// On the resume prompt, action 5 or key 4098 restarts the menu music, rebuilds the current
		// layout and returns to normal menu handling.
		if (bContinue) {
			if (!mainCanvas.isInterrupted()) {
				if (Keys.isActionPressed(5) || Keys.isKeyPressed(4098)) {
					mainCanvas.soundManager.Stop();
					mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					calculatePositions();
					bContinue = false;
				}
			}
		} else {
			// Keys are ignored while loading or while a change is queued, so a single confirm
			// cannot queue a second transition.
			if (isLoading || loadingCounter != 0 || nextScreenStep > 0) {
				return;
			}
			switch (screen) {
				case SCREEN_MAIN_MENU:
				case SCREEN_GAME_MODE:
				case SCREEN_SETTINGS:
				case SCREEN_PAUSE: {
					// Up and down change the selection at once. Confirm and back first mark their
					// soft button as pressed so it shows as pressed during the countdown.
					if (Keys.isActionPressed(2)) {
						down();
					}
					if (Keys.isActionPressed(1)) {
						up();
					}
					if (Keys.isActionPressed(5) || Keys.isKeyPressed(4098)) {
						bPressedControl[0] = true;
						confirm();
					}
					if (Keys.isKeyPressed(27)) {
						bPressedControl[1] = true;
						back();
					}
					break;
				}
				case SCREEN_ABOUT:
				case SCREEN_INSTRUCTIONS: {
					if (Keys.isKeyPressed(27)) {
						bPressedControl[1] = true;
						back();
					}
					break;
				}
				// On the quit dialog only key 4098 confirms, not action 5. It raises bQuit and
				// queues the same screen, so updateNextScreen calls quit when the countdown ends.
				case SCREEN_QUIT: {
					if (Keys.isKeyPressed(4098)) {
						bPressedControl[0] = true;
						bQuit = true;
						nextScreen(screen, selectedItem);
					}
					if (Keys.isKeyPressed(27)) {
						bPressedControl[1] = true;
						back();
					}
					break;
				}
				// Left and right step one level, and up and down step a row of four. Every action
				// reported in the same call is applied in this order, and each step recomputes the
				// page.
				case SCREEN_SELECT_LEVEL: {
					if (Keys.isActionPressed(3)) {
						levelLeft();
					}
					if (Keys.isActionPressed(4)) {
						levelRight();
					}
					if (Keys.isActionPressed(2)) {
						levelDown();
					}
					if (Keys.isActionPressed(1)) {
						levelUp();
					}
					if (Keys.isActionPressed(5) || Keys.isKeyPressed(4098)) {
						bPressedControl[0] = true;
						confirm();
					}
					if (Keys.isKeyPressed(27)) {
						bPressedControl[1] = true;
						back();
					}
					break;
				}
				case SCREEN_RESTART:
				case SCREEN_QUIT_TO_MENU:
				case SCREEN_RESET: {
					if (Keys.isKeyPressed(4098)) {
						bPressedControl[0] = true;
						confirm();
					}
					if (Keys.isKeyPressed(27)) {
						bPressedControl[1] = true;
						back();
					}
					break;
				}
			}
		}
	}

	/**
	 * The page follows the selected level: for example, level 20 gives page 1. Resetting the blink
	 * makes the newly selected tile show lit at once.
	 */
	public void updatePage() {
		iPage = level / 16;
		iUpdateCounterPaintLevel = 0;
		bShowedPaintLevel = true;
	}

	/**
	 * Stops at level 0. A step can cross a page boundary; for example, level 16 becomes 15 on page
	 * 0.
	 */
	public void levelLeft() {
		if (level > 0) {
			level--;
			updatePage();
		}
	}

	/**
	 * Stops at level 47, the last of the 48 levels.
	 */
	public void levelRight() {
		if (level < 47) {
			level++;
			updatePage();
		}
	}

	/**
	 * Moves one row down, clamped to 47. For example, 45 + 4 = 49 becomes 47.
	 */
	public void levelDown() {
		if (level < 47) {
			level += 4;
			if (level > 47) {
				level = 47;
			}
			updatePage();
		}
	}

	/**
	 * Moves one row up, clamped to 0. For example, 2 - 4 = -2 becomes 0.
	 */
	public void levelUp() {
		if (level > 0) {
			level -= 4;
			if (level < 0) {
				level = 0;
			}
			updatePage();
		}
	}

	/**
	 * called when a key is released.
	 * 
	 * @param keyCode
	 *            - the key code of the key that has been released, see the
	 *            constants on Canvas for a list of possibilities
	 */
	public void keyReleased(int keyCode) {
		switch (screen) {
			case SCREEN_INSTRUCTIONS: {
				if (Keys.isActionPressed(1)) {
					preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextOffsetY() - (fontMainWhiteSmall.getHeight() >> 1));
				} else if (Keys.isActionPressed(2)) {
					int textOffsetY = preparedTextInfo.getTextOffsetY() + fontMainWhiteSmall.getHeight();
					int maxOffsetY = preparedTextInfo.getTextHeight() - rectInstr.height;
					if (maxOffsetY < 0) {
						maxOffsetY = 0;
					}
					if (textOffsetY > maxOffsetY) {
						textOffsetY = maxOffsetY;
					}
					preparedTextInfo.setTextOffsetY(textOffsetY);
				}
				break;
			}
		}

		// On level select the left button's pressed look ends on release. On the other screens it
		// is cleared when the queued change is applied.
		if (screen == SCREEN_SELECT_LEVEL) {
			if (bPressedControl[0]) {
				bPressedControl[0] = false;
			}
		}
	}

	/**
	 * called when a pointer is pressed.
	 * 
	 * @param x
	 *            - the x coordinate of the pointer.
	 * @param y
	 *            - the y coordinate of the pointer.
	 */
	public void pointerPressed(int x, int y) {
	}

	/**
	 * called when a pointer is moved.
	 * 
	 * @param x
	 *            - the x coordinate of the pointer.
	 * @param y
	 *            - the y coordinate of the pointer.
	 */
	public void pointerDragged(int x, int y) {
	}

	/**
	 * called when a pointer is released.
	 * 
	 * @param x
	 *            - the x coordinate of the pointer.
	 * @param y
	 *            - the y coordinate of the pointer.
	 */
	public void pointerReleased(int x, int y) {
	}

	/**
	 * unload all resources
	 */
	public void afterHide() {
		// Frees every loaded resource and stops sound, so beforeShow must run again before this
		// screen can paint.
		Resources.freeAllResources();
		mainCanvas.soundManager.Stop();
	}

	/**
	 * load all resources needed by the menu
	 */
	public void beforeShow() {
		// Blocks update and keyPressed until loading and layout are finished.
		isLoading = true;
		
		Resources.loadText(0);

		Resources.loadGFonts(new int[] { 0, 1, 2, 3, 4 });
		fontMainWhite = Resources.resGFonts[0];
		fontMainWhiteSmall = Resources.resGFonts[1];
		fontMainDark = Resources.resGFonts[2];
		fontMainWhiteBlackBg = Resources.resGFonts[3];
		fontMainWhiteBlackBgSmall = Resources.resGFonts[4];

		// Each id list must contain every Resources slot read just below, since the fields are
		// taken straight from resImgs and resSprs.
		Resources.loadImages(new int[] { 3, 2, 1, 6, 7 });
		imgBg = Resources.resImgs[3];
		imgLogo = Resources.resImgs[2];
		imgLogoInlogic = Resources.resImgs[1];
		imgAboutLogo = Resources.resImgs[7];
		imgScoreStar = Resources.resImgs[6];

		Resources.loadSprites(new int[] { 2, 3, 4, 10, 11, 12, 13, 15, 16 });
		sprIcons = Resources.resSprs[2];
		sprArrows = Resources.resSprs[3];
		sprMedals = Resources.resSprs[4];
		sprButton = Resources.resSprs[10];
		sprButtonIcons = Resources.resSprs[11];
		sprButtonActive = Resources.resSprs[12];
		sprDialog = Resources.resSprs[13];
		sprButtonLevel = Resources.resSprs[15];
		sprTopBg = Resources.resSprs[16];

		// A freshly shown menu starts with its first row selected.
		selectedItem = 0;

		// initParameters must come first: calculatePositions reads the dialog geometry,
		// rectMenuDialog and the scroller width that it sets.
		initParameters();
		calculatePositions();

		// Menu music is started only when the canvas is not interrupted.
		if (!mainCanvas.isInterrupted()) {
			mainCanvas.soundManager.Stop();
			mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}

		isLoading = false;
	}

	/**
	 * Computes all resolution-dependent geometry from sprite sizes. Base dialog: fourteen tiles
	 * wide centred at x = W/2 - 7.5 tiles, y = H/2 - 3 tile heights, fourteen rows. Trace for
	 * 240x320 with 10-pixel tiles: x 45, y 130, width 140. The 240x320 branch gives x 55, width
	 * 120 and 13 rows. The final small-screen step restores 45, 140 and 14 rows.
	 */
	public void initParameters() {
		loadingCounter++;
		
		swDialog = sprDialog.getWidth();
		xDialog = (MainCanvas.WIDTH >> 1) - 7 * swDialog - (swDialog >> 1);
		yDialog = (MainCanvas.HEIGHT >> 1) - (sprDialog.getHeight() << 3)
				+ (sprDialog.getHeight() << 2)
				+ sprDialog.getHeight();

		wDialog = 14 * swDialog;
		hDialog = 14;
		// Resolution ladder from large to small screens; only the first matching branch applies,
		// and some exact sizes get their own tweaks inside it.
		if (MainCanvas.HEIGHT >= 480 && MainCanvas.WIDTH >= 480) {
			if (MainCanvas.WIDTH == 640) {
				yDialog -= (sprDialog.getHeight() >> 1)
						+ (sprDialog.getHeight() >> 2);
				hDialog += 1;
			}
			yDialog += (sprDialog.getHeight() >> 2)
					+ (sprDialog.getHeight() >> 2);
			hDialog -= 2;

			xDialog += swDialog;
			wDialog -= swDialog << 1;
		} else if (MainCanvas.HEIGHT >= 360 && MainCanvas.WIDTH >= 352 && MainCanvas.HEIGHT != 400) {
			if (MainCanvas.HEIGHT == 416) {
				xDialog += swDialog;
				wDialog -= swDialog << 1;
				yDialog += (sprDialog.getHeight() >> 1)
						- (sprDialog.getHeight() >> 2);
				hDialog -= 1;
			} else if (MainCanvas.HEIGHT == 480) {
				xDialog += swDialog;
				wDialog -= swDialog << 1;
				hDialog -= 2;
			}
			yDialog -= sprDialog.getHeight() >> 1;
		} else if (MainCanvas.HEIGHT >= 320 && MainCanvas.WIDTH >= 320) {
			hDialog -= 2;
			xDialog += swDialog + (swDialog >> 1);
			wDialog -= (swDialog << 1) + swDialog;

			yDialog -= sprDialog.getHeight() >> 1;
		} else if (MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
			if (MainCanvas.HEIGHT == 224) {
				xDialog -= swDialog >> 1;
				wDialog += swDialog;

				yDialog -= sprDialog.getHeight();
			} else if (MainCanvas.HEIGHT >= 290 && MainCanvas.HEIGHT <= 310 && MainCanvas.WIDTH == 240) {
				xDialog -= swDialog;
				wDialog += swDialog << 1;
				hDialog += 1;

				yDialog -= (sprDialog.getHeight() << 1)
						- (sprDialog.getHeight() >> 2);
			} else if (MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320) {
				xDialog -= swDialog;
				wDialog += swDialog << 1;

				yDialog -= sprDialog.getHeight();
			} else if (MainCanvas.HEIGHT == 320 && MainCanvas.WIDTH == 240) {
				xDialog += swDialog;
				wDialog -= swDialog << 1;
				hDialog -= 1;
			} else if ((MainCanvas.HEIGHT == 348 || MainCanvas.HEIGHT == 400 || MainCanvas.HEIGHT == 432) && MainCanvas.WIDTH == 240) {
				hDialog -= 2;
				wDialog -= swDialog << 1;
				xDialog += swDialog;
				yDialog += sprDialog.getHeight() >> 2;
			} else {
				if (MainCanvas.HEIGHT == 287) {
				yDialog -= (sprDialog.getHeight() >> 1)
						+ sprDialog.getHeight();
				} else {
					hDialog -= 2;
					wDialog -= swDialog << 1;
					xDialog += swDialog << 1;
				}
			}
		} else if (MainCanvas.HEIGHT >= 176 && MainCanvas.WIDTH >= 176) {
			yDialog -= sprDialog.getHeight() >> 1;
			if (MainCanvas.WIDTH == 220) {
				wDialog -= swDialog << 2;
				xDialog += swDialog << 1;
				hDialog -= 4;
				if (MainCanvas.HEIGHT == 205) {
					xDialog -= swDialog << 1;
					wDialog += swDialog << 2;
					hDialog += 3;
				}
			} else {
				// The row count is set outright here instead of adjusted.
				hDialog = 15;
				wDialog += swDialog << 1;
				xDialog -= swDialog;
			}
		} else if (MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176) {
			yDialog += sprDialog.getHeight() >> 1;
			hDialog = 9;
			wDialog -= swDialog << 2;
			xDialog += swDialog << 1;
		}
		
		// Every screen smaller than 480x640 gets one more row and one more tile on each side.
		if (MainCanvas.HEIGHT < 640 && MainCanvas.WIDTH < 480) {
			hDialog++;
			wDialog += swDialog << 1;
			xDialog -= swDialog;
		}

		// The bar spans nineteen tiles starting ten tiles left of centre, and its right cap ends
		// ten tiles right of centre, so it is symmetric. yBar starts at one tile height and
		// becomes the bar's top, yPosBar.
		swBar = sprTopBg.getWidth();
		xBar = (MainCanvas.WIDTH >> 1) - 10 * swBar;
		yBar = sprTopBg.getHeight();
		wBar = 19 * swBar;
		yPosBar = 0;

		// This repeats the first three dialog branches, so only screens that reached the later
		// branches get a shorter bar offset.
		if (!(MainCanvas.HEIGHT >= 480 && MainCanvas.WIDTH >= 480)
				&& !(MainCanvas.HEIGHT >= 360 && MainCanvas.WIDTH >= 352 && MainCanvas.HEIGHT != 400)
				&& !(MainCanvas.HEIGHT >= 320 && MainCanvas.WIDTH >= 320)) {

			if (MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
				yBar -= yBar >> 1;
			} else if (MainCanvas.HEIGHT >= 176 && MainCanvas.WIDTH >= 176) {
				if (MainCanvas.WIDTH == 220) {
					yBar -= yBar >> 1;
				}
				yBar -= yBar >> 1;
			} else if (MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176) {
				xBar += swBar << 1;
				wBar -= swBar << 2;

				yBar -= sprTopBg.getHeight() >> 1;
			}
		}

		yPosBar = yBar;

		iLogoY = imgLogo.getHeight() >> 5;
		if (iLogoY < 1) {
			iLogoY = 1;
		}
		iBookedSpaceY = iLogoY + imgLogo.getHeight();
		// The dialog centre lies midway between the logo's bottom and the soft button row.
		iDialogCenterY = iBookedSpaceY + ((MainCanvas.HEIGHT - iBookedSpaceY - sprButtonIcons.getHeight()) >> 1);

		// Soft buttons sit in the bottom corners. Below 480 pixels height they use a quarter-size
		// inset and margin, otherwise half-size. For example, with 40x40 icons, H 640 gives y 580
		// and x 20, while H 320 gives y 270 and x 10.
		int iControlsX = (sprButtonIcons.getWidth() >> 1);
		int iControlsY = MainCanvas.HEIGHT - (sprButtonIcons.getHeight() >> 1) - sprButtonIcons.getHeight();
		if (MainCanvas.HEIGHT < 480) {
			iControlsY = MainCanvas.HEIGHT - sprButtonIcons.getHeight() - (sprButtonIcons.getHeight() >> 2);
			iControlsX = (sprButtonIcons.getWidth() >> 2);
		}
		// The right button mirrors the left one from the right edge.
		rectControls = new Rectangle[2];
		rectControls[0] = new Rectangle(iControlsX, iControlsY, sprButtonIcons.getWidth(), sprButtonIcons.getHeight());
		rectControls[1] = new Rectangle(MainCanvas.WIDTH - sprButtonIcons.getWidth() - iControlsX, iControlsY,
				sprButtonIcons.getWidth(), sprButtonIcons.getHeight());

		int iOptionsY = MainCanvas.HEIGHT - (sprButtonIcons.getHeight() >> 1) - sprButtonIcons.getHeight();
		rectOptions = new Rectangle[2];
		rectOptions[0] = new Rectangle(MainCanvas.WIDTH >> 2, iOptionsY, sprButtonIcons.getWidth(), sprButtonIcons.getHeight());
		rectOptions[1] = new Rectangle(MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2) - sprButtonIcons.getWidth(), iOptionsY,
				sprButtonIcons.getWidth(), sprButtonIcons.getHeight());

		// Smaller screens narrow the width by ((tile width * 1300) / 380) >> 2. For example, a
		// 10-pixel tile gives 13000 / 380 = 34, then 8, so 140 becomes 132.
		iDialogMaxWidth = wDialog;
		if (MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480) {
			iDialogMaxWidth -= (sprDialog.getWidth() * 13 * 100) / 380 >> 2;
		}
		iDialogMaxHeight = 15 * sprDialog.getHeight();

		if (MainCanvas.HEIGHT == 320 && MainCanvas.WIDTH == 240) {
			iDialogMaxHeight -= sprDialog.getHeight() << 1;
		} else if (MainCanvas.HEIGHT ==220 && MainCanvas.WIDTH == 176) {
			iDialogMaxHeight += sprDialog.getHeight() << 1;
		} else if (MainCanvas.HEIGHT == 160 && MainCanvas.WIDTH == 128) {
			iDialogMaxHeight -= sprDialog.getHeight() << 2;
		}

		// rectDialog is fifteen tiles wide starting eight tiles left of centre, and seventeen
		// tiles tall centred on iDialogCenterY. paintContinue places its text from it.
		rectDialog = new Rectangle(
				(MainCanvas.WIDTH >> 1) - ((sprDialog.getWidth() * 16) >> 1),
				iDialogCenterY - (17 * sprDialog.getHeight() >> 1),
				sprDialog.getWidth() * 15,
				17 * sprDialog.getHeight());

		// The status bar starts hidden one bar height above the screen, and updateStatusBar slides
		// it in on level select.
		iTopYIn = 0;
		iTopYOut = -sprTopBg.getHeight();
		iTopY = iTopYOut;

		// The scroller is three quarters of the white font's space width, at least 4 pixels. For
		// example, a space of 8 gives 6, and a space of 4 gives 3, raised to 4.
		iScrollerWidth = (fontMainWhite.getSpaceWidth() - (fontMainWhite.getSpaceWidth() >> 2));
		if (iScrollerWidth < 4) {
			iScrollerWidth = 4;
		}

		deactivatePressedControls();

		// The logo is centred halfway between the screen top and the dialog top; for example,
		// yDialog 130 gives 65.
		iLogoY = yDialog >> 1;

		// The panel must exist first, because initMenuBtns spaces the buttons inside
		// rectMenuDialog.
		initMenuDialog();
		initMenuBtns();

		loadingCounter--;
	}

	/**
	 * Rebuilds the texts array for the current screen and any per-screen text geometry.
	 * loadingCounter stays non-zero meanwhile so update and keys wait.
	 */
	public void calculatePositions() {
		loadingCounter++;
		
		texts = new String[5];

		switch (screen) {
			case SCREEN_MAIN_MENU: {
				texts[ID_PLAY] = Resources.resTexts[0].getHashedString(6);
				texts[ID_SETTINGS_SOUND] = Resources.resTexts[0].getHashedString(11);
				// The sound row is a label plus one of two suffix strings, chosen by
				// Settings.bMusic.
				if (Settings.bMusic) {
					texts[ID_SETTINGS_SOUND] += " " + Resources.resTexts[0].getHashedString(18);
				} else {
					texts[ID_SETTINGS_SOUND] += " " + Resources.resTexts[0].getHashedString(19);
				}
				texts[ID_INSTRUCTIONS] = Resources.resTexts[0].getHashedString(8);
				texts[ID_ABOUT] = Resources.resTexts[0].getHashedString(9);

				break;
			}
			case SCREEN_SETTINGS: {
				texts[ID_SETTINGS_SOUND] = Resources.resTexts[0].getHashedString(11);
				texts[ID_SETTINGS_SOUND] = Resources.resTexts[0].getHashedString(14);
				if (Settings.bMusic) {
					texts[ID_SETTINGS_SOUND] += " " + Resources.resTexts[0].getHashedString(18);
				} else {
					texts[ID_SETTINGS_SOUND] += " " + Resources.resTexts[0].getHashedString(19);
				}
				break;
			}
			case SCREEN_GAME_MODE: {
				// Game mode replaces the five-slot array with a four-slot one, matching its four
				// rows.
				texts = new String[TOTAL_GAME_MODE];
				texts[ID_MODE_EASY] = Resources.resTexts[0].getHashedString(30);
				texts[ID_MODE_MEDIUM] = Resources.resTexts[0].getHashedString(31);
				texts[ID_MODE_HARD] = Resources.resTexts[0].getHashedString(32);
				texts[ID_MODE_TUTORIAL] = Resources.resTexts[0].getHashedString(33);
				
				break;
			}
			case SCREEN_PAUSE: {
				texts[ID_PAUSE_CONTINUE] = Resources.resTexts[0].getHashedString(132);
				texts[ID_PAUSE_RESTART] = Resources.resTexts[0].getHashedString(135);
				texts[ID_PAUSE_SOUND] = Resources.resTexts[0].getHashedString(11);
				if (Settings.bMusic) {
					texts[ID_PAUSE_SOUND] += " " + Resources.resTexts[0]
							.getHashedString(18);
				} else {
					texts[ID_PAUSE_SOUND] += " " + Resources.resTexts[0]
							.getHashedString(19);
				}
				texts[ID_PAUSE_QUIT_TO_MENU] = Resources.resTexts[0]
						.getHashedString(15);
				
				break;
			}
			case SCREEN_INSTRUCTIONS: {
				// Instruction text is three resource strings joined with blank lines, with the
				// literal " 144 " between the second string and the one after it.
				texts[0] = Resources.resTexts[0].getHashedString(105)
						+ "\n\n\n";
				texts[0] += Resources.resTexts[0].getHashedString(106)
						+ " 144 " + Resources.resTexts[0].getHashedString(1060)
						+ "\n\n\n";
				texts[0] += Resources.resTexts[0].getHashedString(107);

				// Text area inside the dialog: 1.5 tiles in from the left, half a tile down, as
				// wide as the dialog minus two scroller widths, and hDialog + 1 rows minus half a
				// row tall. Mid-size and small screens then shift it by fractions of a tile.
				int iX = xDialog + swDialog + (swDialog >> 1);
				int iY = yDialog + (sprDialog.getHeight() >> 1);

				int iWidth = wDialog - (iScrollerWidth << 1);

				int iHeight = sprDialog.getHeight() * (hDialog + 1)
						- (sprDialog.getHeight() >> 1);

				if (MainCanvas.HEIGHT < 480 || MainCanvas.WIDTH < 480) {
					if (!(MainCanvas.HEIGHT >= 360 && MainCanvas.WIDTH >= 352 && MainCanvas.HEIGHT != 400)) {
						if (MainCanvas.HEIGHT >= 320 && MainCanvas.WIDTH >= 320) {
							iWidth += iScrollerWidth;
						} else if (MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
							iWidth += iScrollerWidth;
							if (MainCanvas.HEIGHT == 287 || MainCanvas.HEIGHT == 224) {
								iX += swDialog >> 1;
								iY += (sprDialog.getHeight() >> 1);
								iWidth -= swDialog >> 1;
								iHeight -= sprDialog.getHeight() >> 2;
							}
							if (MainCanvas.HEIGHT >= 290 && MainCanvas.HEIGHT <= 310 && MainCanvas.WIDTH == 240) {
								iX += swDialog >> 1;
								iY += (sprDialog.getHeight() >> 1);
								iWidth -= iScrollerWidth;
								iHeight -= sprDialog.getHeight() >> 2;
							} else if (MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320) {
								iX += swDialog >> 1;
								iY += (sprDialog.getHeight() >> 1);
								iWidth -= iScrollerWidth;
								iHeight -= sprDialog.getHeight() >> 2;
							}
						} else if (MainCanvas.HEIGHT >= 176 && MainCanvas.WIDTH >= 176) {
							if (MainCanvas.HEIGHT == 220 || (MainCanvas.HEIGHT <= 208 && MainCanvas.HEIGHT >= 200 || MainCanvas.WIDTH == 220)) {
								iX += swDialog >> 1;
								iY += (sprDialog.getHeight() >> 1);
								iHeight -= sprDialog.getHeight() >> 2;
							}
						} else if (MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176) {
							iX += swDialog >> 1;
							iY += (sprDialog.getHeight() >> 1);
						}
					}
				}

				// The text is wrapped to the area width. rectInstr is moved one tile left and by a
				// quarter logo height minus a button height vertically, and it clips both the text
				// and the scroller.
				preparedTextInfo = new PreparedText(fontMainWhiteBlackBgSmall);
				preparedTextInfo.prepareText(texts[0], iWidth);

				rectInstr = new Rectangle(iX - sprDialog.getWidth(), iY
						+ (imgLogo.getHeight() >> 2) - sprButton.getHeight(), iWidth, iHeight);

				infoSizeSet = true;
				break;
			}
			case SCREEN_ABOUT: {
				// The about text is the values returned for the MIDlet-Name and MIDlet-Version
				// keys, upper-cased, around a resource string, with a line break after the name.
				texts[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + "\n"
						+ Resources.resTexts[0].getHashedString(20) + " "
						+ X.singleton.getAppProperty("MIDlet-Version").toUpperCase();

				// The about text box is the panel width minus two button tiles and three
				// small-font lines high. Its middle sits a quarter panel height below the panel
				// centre.
				int width = rectMenuDialog.width - (sprButton.getWidth() << 1);
				int height = fontMainWhiteBlackBgSmall.getHeight() * 3;
				int xRect = (MainCanvas.WIDTH >> 1) - (width >> 1);
				int yRect = rectMenuDialog.getCenterY() + (rectMenuDialog.height >> 2) - (height >> 1);
				rectInfo = new Rectangle(xRect, yRect, width, height);

				preparedTextInfo = new PreparedText(fontMainWhiteBlackBgSmall);
				preparedTextInfo.prepareText(texts[0], rectInfo.width);

				break;
			}
			case SCREEN_RESET:
			case SCREEN_QUIT_TO_MENU:
			case SCREEN_QUIT:
			case SCREEN_RESTART: {
				// Slot 4 holds the loading text shown over the restart dialog. Slot 0 holds the
				// question, chosen per dialog below.
				texts[4] = Resources.resTexts[0].getHashedString(137);

				switch (screen) {
					case SCREEN_QUIT: {
						texts[0] = Resources.resTexts[0].getHashedString(2);
						break;
					}
					case SCREEN_RESET: {
						texts[0] = Resources.resTexts[0]
								.getHashedString(134);
						break;
					}
					case SCREEN_QUIT_TO_MENU: {
						texts[0] = Resources.resTexts[0].getHashedString(16);
						break;
					}
					case SCREEN_RESTART: {
						texts[0] = Resources.resTexts[0]
								.getHashedString(136);
						break;
					}
				}
				preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
				preparedTextInfo.prepareText(texts[0], sprDialog.getWidth() * 6 << 1);

				// The question starts with its Y offset at half its wrapped height.
				preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextHeight() >> 1);

				int iDialogHeight = sprDialog.getHeight() * hDialog;

				// The question box starts half a tile inside the dialog and one tile width below
				// its top. Mid-size screens and heights up to 220 move it right by another half
				// tile, and heights of 480 or more move it back left. It is iDialogMaxWidth wide
				// and hDialog rows tall.
				int x = xDialog + (swDialog >> 1);
				int y = yDialog + swDialog;

				if (MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
					x += swDialog >> 1;
				}

				if (MainCanvas.HEIGHT <= 220) {
					x += swDialog >> 1;
				}

				if (MainCanvas.HEIGHT >= 480 || MainCanvas.HEIGHT >= 480) {
					x -= swDialog >> 1;
				}

				rectInfo = new Rectangle(x, y, iDialogMaxWidth, iDialogHeight);
				break;
			}
			case SCREEN_SELECT_LEVEL: {
				// Order matters: calculatePositionsSelectLevel allocates the per-level arrays that
				// loadLevels fills, and updatePage then shows the page holding the level that
				// loadLevels picked.
				texts[4] = Resources.resTexts[0].getHashedString(137);

				calculatePositionsSelectLevel();

				loadLevels();

				updatePage();
				break;
			}
		}
		
		loadingCounter--;
	}

	/**
	 * Moves down with wraparound; for example, row 3 of the main menu wraps to 0. Settings reached
	 * from pause wraps modulo 1, so it stays on row 0.
	 */
	public void down() {
		if (nextScreenStep <= 0) {
			switch (screen) {
				case SCREEN_MAIN_MENU: {
					selectedItem = (selectedItem + 1) % TOTAL_MAIN_MENU;
					break;
				}
				case SCREEN_GAME_MODE: {
					selectedItem = (selectedItem + 1) % TOTAL_GAME_MODE;
					break;
				}
				case SCREEN_SETTINGS: {
					if (isFromMainMenu) {
						selectedItem = (selectedItem + 1) % TOTAL_SETTINGS;
					} else {
						selectedItem = (selectedItem + 1) % (TOTAL_SETTINGS - 1);
					}
					break;
				}
				case SCREEN_PAUSE: {
					selectedItem = (selectedItem + 1) % TOTAL_PAUSE;
					break;
				}
			}
		}
	}

	/**
	 * Moves up, wrapping from row 0 to the last row. From pause, settings wraps to row 0.
	 */
	public void up() {
		if (nextScreenStep <= 0) {
			switch (screen) {
				case SCREEN_MAIN_MENU: {
					if (selectedItem > 0) {
						selectedItem--;
					} else {
						selectedItem = TOTAL_MAIN_MENU - 1;
					}
					break;
				}
				case SCREEN_GAME_MODE: {
					if (selectedItem > 0) {
						selectedItem--;
					} else {
						selectedItem = TOTAL_GAME_MODE - 1;
					}
					break;
				}
				case SCREEN_SETTINGS: {
					if (selectedItem > 0) {
						selectedItem--;
					} else {
						if (isFromMainMenu) {
							selectedItem = TOTAL_SETTINGS - 1;
						} else {
							selectedItem = TOTAL_SETTINGS - 2;
						}
					}
					break;
				}
				case SCREEN_PAUSE: {
					if (selectedItem > 0) {
						selectedItem--;
					} else {
						selectedItem = TOTAL_PAUSE - 1;
					}
					break;
				}
			}
		}
	}

	/**
	 * Maps each sub-screen to its parent and highlights the row that led there. From level select,
	 * mode 3 has no case, so nothing is queued. From pause, the game is resumed with its saved
	 * arrangement.
	 */
	public void back() {
		switch (screen) {
			case SCREEN_MAIN_MENU: {
				nextScreen(SCREEN_QUIT, selectedItem);
				break;
			}
			case SCREEN_GAME_MODE: {
				nextScreen(SCREEN_MAIN_MENU, 0);
				break;
			}
			case SCREEN_INSTRUCTIONS: {
				nextScreen(SCREEN_MAIN_MENU, ID_INSTRUCTIONS);
				break;
			}
			case SCREEN_ABOUT: {
				nextScreen(SCREEN_MAIN_MENU, ID_ABOUT);
				break;
			}
			case SCREEN_QUIT: {
				nextScreen(SCREEN_MAIN_MENU, selectedItem);
				break;
			}
			case SCREEN_RESET: {
				nextScreen(SCREEN_SETTINGS, selectedItem);
				break;
			}
			case SCREEN_SELECT_LEVEL: {
				switch (gameMode) {
					case 0: {
						nextScreen(SCREEN_GAME_MODE, ID_MODE_EASY);
						break;
					}
					case 1: {
						nextScreen(SCREEN_GAME_MODE, ID_MODE_MEDIUM);
						break;
					}
					case 2: {
						nextScreen(SCREEN_GAME_MODE, ID_MODE_HARD);
						break;
					}
				}
				break;
			}
			case SCREEN_PAUSE: {
				bNewStonesArrangement = false;
				switch (gameMode) {
					case 0: {
						nextScreen(SCREEN_GAME_EASY, selectedItem);
						break;
					}
					case 1: {
						nextScreen(SCREEN_GAME_MEDIUM, selectedItem);
						break;
					}
					case 2: {
						nextScreen(SCREEN_GAME_HARD, selectedItem);
						break;
					}
					case 3: {
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
					}
				}
				
				mainCanvas.repaint();

				break;
			}
			case SCREEN_QUIT_TO_MENU: {
				nextScreen(SCREEN_PAUSE, ID_PAUSE_QUIT_TO_MENU);
				break;
			}
			case SCREEN_RESTART: {
				nextScreen(SCREEN_PAUSE, ID_PAUSE_RESTART);
				break;
			}
		}
	}

	/**
	 * Lays out a 4x4 grid for 48 levels on 3 pages. Gaps are a quarter of the soft button size, at
	 * least 1. The grid is centred horizontally and vertically in the space left after a two-line
	 * label and one tile height. For example, 50-pixel tiles with a 10-pixel gap give 230 pixels,
	 * so x is 5 on a 240-pixel screen.
	 */
	public void calculatePositionsSelectLevel() {
		rectLevelTiles = new Rectangle[16];

		levelsLocked = new boolean[48];
		scores = new int[48];
		medals = new int[48];

		iMaxPages = 3;

		int iLabelHeight = (fontMainWhite.getHeight() << 1);

		spaceXLevelTiles = (sprButtonIcons.getWidth() >> 2);
		spaceYLevelTiles = (sprButtonIcons.getHeight() >> 2);

		if (spaceXLevelTiles < 1) {
			spaceXLevelTiles = 1;
		}
		if (spaceYLevelTiles < 1) {
			spaceYLevelTiles = 1;
		}

		int levelTilesWidth = 4 * sprButtonLevel.getWidth() + 3 * spaceXLevelTiles;
		levelTilesHeight = 4 * sprButtonLevel.getHeight() + 3 * spaceYLevelTiles;

		levelTilesX = (MainCanvas.WIDTH >> 1) - (levelTilesWidth >> 1);

		levelTilesY = iLabelHeight + ((MainCanvas.HEIGHT - levelTilesHeight - iLabelHeight - sprButtonLevel.getHeight()) >> 1);

		// At a width-to-height ratio of 75 percent or more, the grid drops by a quarter tile.
		if (isSmallAspectRatio()) {
			levelTilesY += sprButtonLevel.getHeight() >> 2;
		}

		int x = 0, y = 0;
		int width = sprButtonLevel.getWidth();
		int height = sprButtonLevel.getHeight();
		for (int i = 0; i < 16; i++) {
			x = levelTilesX + (i % 4) * (sprButtonLevel.getWidth() + spaceXLevelTiles);
			// Every row carries an extra half-tile drop, and the arrows below add the same half
			// tile to stay centred on the grid.
			y = levelTilesY + (i / 4) * (sprButtonLevel.getHeight() + spaceYLevelTiles) + (sprButtonLevel.getHeight() >> 1);
			rectLevelTiles[i] = new Rectangle(x, y, width, height);
		}

		width = sprArrows.getWidth();
		height = sprArrows.getHeight();

		// Arrows sit halfway into the left margin, pulled left a quarter arrow width, or half on
		// screens of at least 240x320. They never sit left of x 1, and the right arrow mirrors the
		// left one.
		int iArrowX = (levelTilesX >> 1) - (width >> 2);
		if (MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
			iArrowX -= width >> 2;
		}
		
		if (iArrowX < 1) {
			iArrowX = 1;
		}
		
		int iArrowY = levelTilesY + (levelTilesHeight >> 1) - (height >> 1);

		rectArrows[0] = new Rectangle(iArrowX, iArrowY + (sprButtonLevel.getHeight() >> 1), width, height);
		rectArrows[1] = new Rectangle(MainCanvas.WIDTH - width - iArrowX, iArrowY + (sprButtonLevel.getHeight() >> 1), width, height);
	}

	/**
	 * Steps the page forward, stopping at the last page.
	 */
	public void nextPage() {
		if (iPage < iMaxPages - 1) {
			iPage++;
		}
	}

	/**
	 * Steps the page back, stopping at page 0.
	 */
	public void previousPage() {
		if (iPage > 0) {
			iPage--;
		}
	}

	/**
	 * Acts on the selected row of each sub-screen, mostly by queueing the next screen. Play opens
	 * the mode list. The sound row raises bChangeSound against the same screen. A mode sets
	 * gameMode; the tutorial clears its save and starts at once, and the other modes go to level
	 * select.
	 */
	public void confirm() {
		switch (screen) {
			case SCREEN_MAIN_MENU: {
				switch (selectedItem) {
					case ID_PLAY: {
						nextScreen(SCREEN_GAME_MODE, ID_MODE_EASY);
						break;
					}
					case ID_SETTINGS_SOUND: {
						isFromMainMenu = true;
						bChangeSound = true;
						nextScreen(screen, selectedItem);
						break;
					}
					case ID_INSTRUCTIONS: {
						isFromMainMenu = true;
						nextScreen(SCREEN_INSTRUCTIONS, selectedItem);
						break;
					}
					case ID_ABOUT: {
						isFromMainMenu = true;
						nextScreen(SCREEN_ABOUT, selectedItem);
						break;
					}
				}
				break;
			}
			case SCREEN_SETTINGS: {
				switch (selectedItem) {
					case ID_SETTINGS: {
						bChangeSound = true;
						nextScreen(screen, selectedItem);
						break;
					}
					case ID_SETTINGS_RESET: {
						nextScreen(SCREEN_RESET, selectedItem);
						break;
					}
				}
				break;
			}
			case SCREEN_GAME_MODE: {
				switch (selectedItem) {
					case ID_MODE_EASY: {
						System.out.println("EASY");
						gameMode = 0;
						nextScreen(SCREEN_SELECT_LEVEL, selectedItem);
						break;
					}
					case ID_MODE_MEDIUM: {
						System.out.println("MEDIUM");
						gameMode = 1;
						nextScreen(SCREEN_SELECT_LEVEL, selectedItem);
						break;
					}
					case ID_MODE_HARD: {
						System.out.println("HARD");
						gameMode = 2;
						nextScreen(SCREEN_SELECT_LEVEL, selectedItem);
						break;
					}
					case ID_MODE_TUTORIAL: {
						System.out.println("TUTORIAL");
						gameMode = 3;
						deleteSavedGame(gameMode);
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
					}
				}
				break;
			}
			case SCREEN_SELECT_LEVEL: {
				// A locked level returns before anything changes, so no save is deleted and no
				// loading text appears.
				if (levelsLocked[level]) {
					return;
				}
				deleteSavedGame(gameMode);
				bNewStonesArrangement = true;
				switch (gameMode) {
					case 0: {
						nextScreen(SCREEN_GAME_EASY, selectedItem);
						break;
					}
					case 1: {
						nextScreen(SCREEN_GAME_MEDIUM, selectedItem);
						break;
					}
					case 2: {
						nextScreen(SCREEN_GAME_HARD, selectedItem);
						break;
					}
					case 3: {
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
					}
				}
				// Shows the loading dialog during the countdown before the game screen takes over.
				loading = true;

				break;
			}
			case SCREEN_PAUSE: {
				switch (selectedItem) {
					case ID_PAUSE_CONTINUE: {
						// Continue behaves like back on the pause menu: it resumes the same game
						// without a new arrangement.
						back();
						break;
					}
					case ID_PAUSE_RESTART: {
						nextScreen(SCREEN_RESTART, selectedItem);
						break;
					}
					case ID_PAUSE_SOUND: {
						bChangeSound = true;
						nextScreen(screen, selectedItem);
						break;
					}
					case ID_PAUSE_QUIT_TO_MENU: {
						nextScreen(SCREEN_QUIT_TO_MENU, selectedItem);
						break;
					}
				}
				break;
			}
			case SCREEN_QUIT: {
				bQuit = true;
				nextScreen(screen, selectedItem);

				break;
			}
			case SCREEN_QUIT_TO_MENU: {
				// Leaving to the menu deletes the saved game of the current mode, then returns to
				// the main menu with Play selected.
				deleteSavedGame(gameMode);
				nextScreen(SCREEN_MAIN_MENU, ID_PLAY);
				break;
			}
			case SCREEN_RESTART: {
				// Restart deletes the save and starts a new arrangement of the same mode and
				// level, with the loading text shown meanwhile.
				loading = true;
				deleteSavedGame(gameMode);
				bNewStonesArrangement = true;
				switch (gameMode) {
					case 0: {
						nextScreen(SCREEN_GAME_EASY, selectedItem);
						break;
					}
					case 1: {
						nextScreen(SCREEN_GAME_MEDIUM, selectedItem);
						break;
					}
					case 2: {
						nextScreen(SCREEN_GAME_HARD, selectedItem);
						break;
					}
					case 3: {
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
					}
				}

				break;
			}
			case SCREEN_RESET: {
				// Reset is done at once inside the confirm call. Only the move back to the main
				// menu is deferred.
				reset();
				break;
			}
		}
	}

	/**
	 * Flips the music setting, then rebuilds only the sound row's label: slot 1 when reached from
	 * the main menu, slot 2 from pause.
	 */
	public void changeSound() {
		if (!Settings.bMusic) {
			soundOn();
		} else {
			soundOff();
		}

		int id = ID_SETTINGS_SOUND;
		if (!isFromMainMenu) {
			id = ID_PAUSE_SOUND;
		}

		texts[id] = Resources.resTexts[0].getHashedString(11);
		if (Settings.bMusic) {
			texts[id] += " " + Resources.resTexts[0].getHashedString(18);
		} else {
			texts[id] += " " + Resources.resTexts[0].getHashedString(19);
		}
	}

	/**
	 * Stops sound, pauses the calling thread for 100 ms, then switches to the resume prompt, so
	 * returning needs a confirm key. An interrupted sleep is only printed.
	 */
	public void beforeInteruption() {
		mainCanvas.soundManager.Stop();

		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		bContinue = true;
	}

	public void afterInteruption() {
		if (!mainCanvas.isInterrupted()) {
		}
	}

	/**
	 * Acts only when music is off. It turns both sound and music on in the manager and starts the
	 * menu music.
	 */
	public void soundOn() {
		if (!Settings.bMusic) {
			Settings.bMusic = true;
			mainCanvas.soundManager.SetSoundOn(true);
			mainCanvas.soundManager.SetMusicOn(true);

			mainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}

	/**
	 * Acts only when music is on. Playback is stopped before sound and music are switched off.
	 */
	public void soundOff() {
		if (Settings.bMusic) {
			Settings.bMusic = false;
			mainCanvas.soundManager.Stop();
			mainCanvas.soundManager.SetSoundOn(false);
			mainCanvas.soundManager.SetMusicOn(false);
		}
	}

	/**
	 * Wipes all scores and saves, then queues the main menu with its first row selected.
	 */
	public void reset() {
		deleteAllScoresAndSaves();
		nextScreen(SCREEN_MAIN_MENU, 0);
	}

	public void quit() {
		X.quitApp();
	}

	/**
	 * Fills levelsLocked, scores and medals for the current mode. It starts from all unlocked,
	 * score 0 and no medal, then copies stored values when the mode's store loads. The connection
	 * is created if missing and freed afterwards.
	 */
	public void loadLevels() {
		loadingCounter++;
		
		int levelsCount = 48;

		for (int i = 0; i < levelsCount; i++) {
			levelsLocked[i] = false;
			scores[i] = 0;
			medals[i] = -1;
		}

		switch (gameMode) {
			case 0: {
				RMSObjects.createRMSConnect(5);
				if (!RMSObjects.rmsConnects[5].isExist()) {
					RMSObjects.rmsConnects[5].create();
				}
				if (RMSObjects.rmsConnects[5].load()) {
					for (int i = 0; i < levelsCount; i++) {
						levelsLocked[i] = RMSObjects.scoresEasy.getLocked(i);
						scores[i] = RMSObjects.scoresEasy.getScore(i);
						medals[i] = RMSObjects.scoresEasy.getMedal(i);
					}
				}
				RMSObjects.freeRMSConnect(5);
				break;
			}
			case 1: {
				RMSObjects.createRMSConnect(6);
				if (!RMSObjects.rmsConnects[6].isExist()) {
					RMSObjects.rmsConnects[6].create();
				}
				if (RMSObjects.rmsConnects[6].load()) {
					for (int i = 0; i < levelsCount; i++) {
						levelsLocked[i] = RMSObjects.scoresMedium.getLocked(i);
						scores[i] = RMSObjects.scoresMedium.getScore(i);
						medals[i] = RMSObjects.scoresMedium.getMedal(i);
					}
				}
				RMSObjects.freeRMSConnect(6);
				break;
			}
			case 2: {
				RMSObjects.createRMSConnect(7);
				if (!RMSObjects.rmsConnects[7].isExist()) {
					RMSObjects.rmsConnects[7].create();
				}
				if (RMSObjects.rmsConnects[7].load()) {
					for (int i = 0; i < 48; i++) {
						levelsLocked[i] = RMSObjects.scoresHard.getLocked(i);
						scores[i] = RMSObjects.scoresHard.getScore(i);
						medals[i] = RMSObjects.scoresHard.getMedal(i);
					}
				}
				RMSObjects.freeRMSConnect(7);
				break;
			}
			// The tutorial keeps every level unlocked and reads no store.
			case 3: {
				for (int i = 0; i < levelsCount; i++) {
					levelsLocked[i] = false;
				}
				break;
			}
		}

		// Level 0 is forced unlocked, so the search below always finds a level.
		levelsLocked[0] = false;

		// Outside the tutorial, selection starts at the highest unlocked level. For example, with
		// levels 0 to 6 unlocked it starts at level 6 on page 0.
		if (gameMode != 3) {
			for (int i = 47; i >= 0; i--) {
				if (!levelsLocked[i]) {
					level = i;
					break;
				}
			}
		}
		
		loadingCounter--;
	}

	/**
	 * Reports whether the mode's save store, 1 to 4, holds a saved game. The store is created when
	 * missing, and the result is false when loading fails. The tutorial asks isSavedTutorial
	 * instead.
	 */
	public boolean isSavedLevel(int gameMode) {
		loadingCounter++;
		
		boolean isSaved = false;
		switch (gameMode) {
			case 0: {
				RMSObjects.createRMSConnect(1);
				if (!RMSObjects.rmsConnects[1].isExist()) {
					RMSObjects.rmsConnects[1].create();
				}
				if (RMSObjects.rmsConnects[1].load()) {
					isSaved = RMSObjects.savedEasy.isSavedGame();
				}
				RMSObjects.freeRMSConnect(1);
				break;
			}
			case 1: {
				RMSObjects.createRMSConnect(2);
				if (!RMSObjects.rmsConnects[2].isExist()) {
					RMSObjects.rmsConnects[2].create();
				}
				if (RMSObjects.rmsConnects[2].load()) {
					isSaved = RMSObjects.savedMedium.isSavedGame();
				}
				RMSObjects.freeRMSConnect(2);
				break;
			}
			case 2: {
				RMSObjects.createRMSConnect(3);
				if (!RMSObjects.rmsConnects[3].isExist()) {
					RMSObjects.rmsConnects[3].create();
				}
				if (RMSObjects.rmsConnects[3].load()) {
					isSaved = RMSObjects.savedHard.isSavedGame();
				}
				RMSObjects.freeRMSConnect(3);
				break;
			}
			case 3: {
				RMSObjects.createRMSConnect(4);
				if (!RMSObjects.rmsConnects[4].isExist()) {
					RMSObjects.rmsConnects[4].create();
				}
				if (RMSObjects.rmsConnects[4].load()) {
					isSaved = RMSObjects.savedTutorial.isSavedTutorial();
				}
				RMSObjects.freeRMSConnect(4);
				break;
			}

		}
		
		loadingCounter--;
		if (isSaved) {
			return true;
		}
		return false;
	}

	/**
	 * Modes 0 to 2 delete their save store only when it loads. The tutorial store 4 is deleted
	 * without loading. Any other mode value deletes nothing.
	 */
	public void deleteSavedGame(int gameMode) {
		loadingCounter++;
		
		switch (gameMode) {
			case 0: {
				RMSObjects.createRMSConnect(1);
				if (RMSObjects.rmsConnects[1].load()) {
					RMSObjects.rmsConnects[1].delete();
				}
				RMSObjects.freeRMSConnect(1);
				break;
			}
			case 1: {
				RMSObjects.createRMSConnect(2);
				if (RMSObjects.rmsConnects[2].load()) {
					RMSObjects.rmsConnects[2].delete();
				}
				RMSObjects.freeRMSConnect(2);
				break;
			}
			case 2: {
				RMSObjects.createRMSConnect(3);
				if (RMSObjects.rmsConnects[3].load()) {
					RMSObjects.rmsConnects[3].delete();
				}
				RMSObjects.freeRMSConnect(3);
				break;
			}
			case 3: {
				RMSObjects.createRMSConnect(4);
				RMSObjects.rmsConnects[4].delete();
				RMSObjects.freeRMSConnect(4);
				break;
			}
			}
		
		loadingCounter--;
	}

	/**
	 * Deletes all four saved-game stores, 1 to 4.
	 */
	public void deleteSaves() {
		loadingCounter++;
		
		RMSObjects.createRMSConnect(1);
		RMSObjects.rmsConnects[1].delete();
		RMSObjects.freeRMSConnect(1);

		RMSObjects.createRMSConnect(2);
		RMSObjects.rmsConnects[2].delete();
		RMSObjects.freeRMSConnect(2);

		RMSObjects.createRMSConnect(3);
		RMSObjects.rmsConnects[3].delete();
		RMSObjects.freeRMSConnect(3);

		RMSObjects.createRMSConnect(4);
		RMSObjects.rmsConnects[4].delete();
		RMSObjects.freeRMSConnect(4);
		
		loadingCounter--;
	}

	/**
	 * Deletes the three score stores, 5 to 7.
	 */
	public void deleteScores() {
		loadingCounter++;
		
		RMSObjects.createRMSConnect(5);
		RMSObjects.rmsConnects[5].delete();
		RMSObjects.freeRMSConnect(5);

		RMSObjects.createRMSConnect(6);
		RMSObjects.rmsConnects[6].delete();
		RMSObjects.freeRMSConnect(6);

		RMSObjects.createRMSConnect(7);
		RMSObjects.rmsConnects[7].delete();
		RMSObjects.freeRMSConnect(7);
		
		loadingCounter--;
	}

	/**
	 * Creates each score store that is missing and saves freshly initialised scores into it.
	 * Existing stores are left untouched. It runs from the constructor and again after
	 * deleteScores during a reset.
	 */
	public void initScores() {
		loadingCounter++;
		
		RMSObjects.createRMSConnect(5);
		if (!RMSObjects.rmsConnects[5].isExist()) {
			RMSObjects.rmsConnects[5].create();
			RMSObjects.scoresEasy.initScores();
			RMSObjects.rmsConnects[5].save();
		}
		RMSObjects.freeRMSConnect(5);

		RMSObjects.createRMSConnect(6);
		if (!RMSObjects.rmsConnects[6].isExist()) {
			RMSObjects.rmsConnects[6].create();
			RMSObjects.scoresMedium.initScores();
			RMSObjects.rmsConnects[6].save();
		}
		RMSObjects.freeRMSConnect(6);

		RMSObjects.createRMSConnect(7);
		if (!RMSObjects.rmsConnects[7].isExist()) {
			RMSObjects.rmsConnects[7].create();
			RMSObjects.scoresHard.initScores();
			RMSObjects.rmsConnects[7].save();
		}
		RMSObjects.freeRMSConnect(7);
		
		loadingCounter--;
	}

	/**
	 * Order matters: scores are deleted and then recreated with initial data before the four
	 * per-mode saves are deleted.
	 */
	public void deleteAllScoresAndSaves() {
		deleteScores();
		initScores();

		deleteSavedGame(0);
		deleteSavedGame(1);
		deleteSavedGame(2);
		deleteSavedGame(3);

		System.out.println("ALL SCORES AND SAVES DELETED!!!");
	}

	/**
	 * On the first call only, guarded by Settings.bSet, the music flag is copied from the sound
	 * manager's sound state.
	 */
	public void initSettings() {
		if (!Settings.bSet) {
			if (mainCanvas.soundManager.IsSoundOn()) {
				Settings.bMusic = true;
			} else {
				Settings.bMusic = false;
			}
			Settings.bSet = true;
		}
	}
	
	/**
	 * Pulls a negative scroll offset, left by a scroll-up, back to 0.
	 */
	private void updateInstructions() {
		if (preparedTextInfo.getTextOffsetY() < 0) {
			preparedTextInfo.setTextOffsetY(0);
		}
	}
	
	/**
	 * The border is a quarter of the scroller width, at least 1, drawn as nested rectangles. The
	 * track spans rectInstr's height minus two borders, and the slider is a quarter of the track.
	 */
	private void paintScroller(Graphics g) {
		int lineWidth = iScrollerWidth >> 2;
		if (lineWidth < 1) {
			lineWidth = 1;
		}

		int iScrollerHeight = rectInstr.height - (lineWidth << 1);
		int iSliderHeight = iScrollerHeight >> 2;
		
		int iX = rectInstr.getRight() + (iScrollerWidth >> 1);
		int iY = rectInstr.getCenterY() - (iScrollerHeight >> 1);
		
		if (MainCanvas.HEIGHT == 348 || MainCanvas.HEIGHT == 432) {
			iX -= iScrollerWidth >> 2;
		}

		g.setColor(0x3F2215);
		for (int i = 0; i < lineWidth; i++) {
			g.drawRect(iX + i, iY + i, iScrollerWidth - (i << 1) - 1, iScrollerHeight - (i << 1) - 1);
		}

		int maxOffset = preparedTextInfo.getTextHeight() - rectInstr.height;
		// The slider is drawn only when the text is taller than its area, and its position is
		// proportional. For example, with track 200, slider 50, border 1, maxOffset 250 and offset
		// 125, it sits 125 * 148 / 250 = 74 pixels down.
		if (maxOffset > 0) {
			int textOffset = preparedTextInfo.getTextOffsetY();
			if (textOffset < 0) {
				textOffset = 0;
			}
			int scrollOffset = (textOffset * (iScrollerHeight - iSliderHeight - (lineWidth << 1))) / maxOffset;
			g.fillRect(iX, iY + lineWidth + scrollOffset, iScrollerWidth, iSliderHeight);
		}
	}

	/**
	 * The panel width comes from the instructions row label in the dark font plus four tiles, or
	 * two fewer below 200 pixels height. The height fills the space under the logo's middle,
	 * capped at six button heights, and the panel is centred in that space. For example, a
	 * 100-pixel label with 10-pixel tiles gives 14 columns, 140 pixels.
	 */
	private void initMenuDialog() {
		String maxText = Resources.resTexts[0].getHashedString(8);
		int textMaxWith = fontMainDark.stringWidth(maxText.toCharArray());
		int imgLogoBottom = iLogoY + (imgLogo.getHeight() >> 1);

		int cols = (textMaxWith / sprDialog.getWidth()) + 4;
		int rows = (MainCanvas.HEIGHT - imgLogoBottom - sprButton.getHeight()) / sprDialog.getHeight();

		if (rows > (6 * sprButton.getHeight() / sprDialog.getHeight())) {
			rows = (6 * sprButton.getHeight() / sprDialog.getHeight());
		}

		if (MainCanvas.HEIGHT < 200) {
			cols -= 2;
		}
		int width = cols * sprDialog.getWidth();
		int height = rows * sprDialog.getHeight();

		int x = (MainCanvas.WIDTH >> 1) - (width >> 1);
		int y = ((MainCanvas.HEIGHT - imgLogoBottom) >> 1) + imgLogoBottom - (height >> 1);

		rectMenuDialog = new Rectangle(x, y, width, height);
	}

	/**
	 * Button width is the same label's width in button tiles plus two. Rows are spread evenly in
	 * the panel with equal gaps, computed as (panel height - rows * height) / (rows + 1). For
	 * example, a 200-pixel panel with four 30-pixel buttons gives 16-pixel gaps.
	 */
	private void initMenuBtns() {
		String maxText = Resources.resTexts[0].getHashedString(8);
		int textMaxWith = fontMainDark.stringWidth(maxText.toCharArray());

		int col = (textMaxWith / sprButton.getWidth()) + 2;
		int width = col * sprButton.getWidth();
		int height = sprButton.getHeight();

		int x = (MainCanvas.WIDTH >> 1) - (width >> 1);
		int y;

		rectMenu = new Rectangle[TOTAL_MAIN_MENU];
		int yOffset = (rectMenuDialog.height - (TOTAL_MAIN_MENU * height)) / (TOTAL_MAIN_MENU + 1);
		y = rectMenuDialog.y + yOffset;
		for (int i = 0; i < TOTAL_MAIN_MENU; i++) {
			rectMenu[i] = new Rectangle(x, y, width, height);
			y += height + yOffset;
		}

		rectGameMode = new Rectangle[TOTAL_GAME_MODE];
		yOffset = (rectMenuDialog.height - (TOTAL_GAME_MODE * height)) / (TOTAL_GAME_MODE + 1);
		y = rectMenuDialog.y + yOffset;
		for (int i = 0; i < TOTAL_GAME_MODE; i++) {
			rectGameMode[i] = new Rectangle(x, y, width, height);
			y += height + yOffset;
		}

		rectSettings = new Rectangle[TOTAL_SETTINGS];
		yOffset = (rectMenuDialog.height - (TOTAL_SETTINGS * height)) / (TOTAL_SETTINGS + 1);
		y = rectMenuDialog.y + yOffset;
		for (int i = 0; i < TOTAL_SETTINGS; i++) {
			rectSettings[i] = new Rectangle(x, y, width, height);
			y += height + yOffset;
		}
	}

	/**
	 * Nine-slice drawn inside rectMenuDialog's own bounds, unlike paintDialog. Edges come first,
	 * then the fill, and the corners last so they cover the ends of the edges.
	 */
	private void paintMenuDialog(Graphics g) {
		int width = sprDialog.getWidth();
		int height = sprDialog.getHeight();
		for (int x = rectMenuDialog.x + width; x < rectMenuDialog.getRight() - width; x += width) {
			sprDialog.setFrame(1);
			sprDialog.setPosition(x, rectMenuDialog.y);
			sprDialog.paint(g);

			sprDialog.setFrame(7);
			sprDialog.setPosition(x, rectMenuDialog.getBottom() - height);
			sprDialog.paint(g);
		}

		for (int y = rectMenuDialog.y + height; y < rectMenuDialog.getBottom() - height; y += height) {
			sprDialog.setFrame(3);
			sprDialog.setPosition(rectMenuDialog.x, y);
			sprDialog.paint(g);

			sprDialog.setFrame(5);
			sprDialog.setPosition(rectMenuDialog.getRight() - width, y);
			sprDialog.paint(g);
		}

		// fill the inside row by row; after a row wrap x steps on past the left edge
		for (int x = rectMenuDialog.x + width, y = rectMenuDialog.y + height; x < rectMenuDialog.getRight() - width
				|| y < rectMenuDialog.getBottom() - height; x += width) {
			// The fill stops once a row would reach the bottom edge row.
			if (y == rectMenuDialog.getBottom() - height) {
				break;
			}

			// The step that wraps to the next row paints nothing.
			if (x == rectMenuDialog.getRight() - width) {
				x = rectMenuDialog.x;
				y += height;
			} else {
				sprDialog.setFrame(4);
				sprDialog.setPosition(x, y);
				sprDialog.paint(g);
			}
		}

		sprDialog.setFrame(0);
		sprDialog.setPosition(rectMenuDialog.x, rectMenuDialog.y);
		sprDialog.paint(g);

		sprDialog.setFrame(2);
		sprDialog.setPosition(rectMenuDialog.getRight() - width, rectMenuDialog.y);
		sprDialog.paint(g);

		sprDialog.setFrame(6);
		sprDialog.setPosition(rectMenuDialog.x, rectMenuDialog.getBottom() - height);
		sprDialog.paint(g);

		sprDialog.setFrame(8);
		sprDialog.setPosition(rectMenuDialog.getRight() - width, rectMenuDialog.getBottom() - height);
		sprDialog.paint(g);
	}

	/**
	 * The pause menu falls back to rectMenu, since it also has four rows. Each button's right cap
	 * sits inside its rectangle, and middle tiles stop one tile before it. The text font follows
	 * the same selected and small-screen rules as the list rows.
	 */
	private void paintMenuBtns(Graphics g) {
		int total = 0;
		switch (screen) {
			case SCREEN_MAIN_MENU:
				total = TOTAL_MAIN_MENU;
				break;
			case SCREEN_GAME_MODE:
				total = TOTAL_GAME_MODE;
				break;
			case SCREEN_PAUSE:
				total = TOTAL_PAUSE;
				break;
		}

		Sprite button = sprButton;
		for (int i = 0; i < total; i++) {
			if (i == selectedItem) {
				button = sprButtonActive;
			} else {
				button = sprButton;
			}

			Rectangle[] rect = rectMenu;
			if (screen == SCREEN_MAIN_MENU) {
				rect = rectMenu;
			} else if (screen == SCREEN_GAME_MODE) {
				rect = rectGameMode;
			}

			int y = rect[i].y;
			button.setFrame(0);
			button.setPosition(rect[i].x, y);
			button.paint(g);
			for (int x = rect[i].x + sprButton.getWidth(); x < rect[i].getRight() - sprButton.getWidth(); x += sprButton.getWidth()) {
				button.setFrame(1);
				button.setPosition(x, y);
				button.paint(g);
			}
			button.setFrame(2);
			button.setPosition(rect[i].getRight() - sprButton.getWidth(), y);
			button.paint(g);

			if (texts[i] != null) {
				if (i != selectedItem) {
					if (MainCanvas.HEIGHT < 200) {
						fontMainWhite.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, rect[i].getCenterY()
								- (fontMainDark.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
					} else {
						fontMainDark.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, rect[i].getCenterY()
								- (fontMainDark.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
					}
				} else {
					fontMainWhite.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, rect[i].getCenterY()
							- (fontMainWhite.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}
}
