/*
 * Runs the game's menu screens as one IScreen: main menu, mode and level selection, pause,
 * instructions, about, and the yes/no dialogs. The `screen` field decides what paint and
 * keyPressed do. Key input goes through up, down, confirm and back, and those never switch screens
 * at once; they call nextScreen. update then counts nextScreenStep down, and updateNextScreen
 * either hands control to a new ScreenGame or runs calculatePositions to rebuild texts and layout
 * for the new screen. beforeShow must run before any paint, because it loads fonts, images and
 * sprites and then calls initParameters and calculatePositions, which derive all geometry from
 * sprite sizes and MainCanvas.WIDTH/HEIGHT. loadingCounter is raised around layout and
 * record-store work, and update and keyPressed do nothing while it is non-zero.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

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

public class ScreenMenu implements IScreen {

	/**
	 * Owner canvas, used for repaint requests, the interrupted check and installing the game
	 * screen through changeLastActiveScreen.
	 */
	MainCanvas mainCanvas;
	
	/**
	 * Screen ids held in screen and nextScreen. Ids 11 to 14 are never shown here: when
	 * updateNextScreen reaches one, it replaces this screen with a ScreenGame.
	 */
	static final byte SCREEN_MAIN_MENU		= 0;
	static final byte SCREEN_GAME_MODE		= 1;
	static final byte SCREEN_SETTINGS		= 2;
	static final byte SCREEN_INSTRUCTIONS	= 3;
	static final byte SCREEN_ABOUT			= 4;
	static final byte SCREEN_QUIT			= 5;
	static final byte SCREEN_SELECT_LEVEL	= 6;
	static final byte SCREEN_PAUSE			= 7;
	static final byte SCREEN_RESET			= 8;
	static final byte SCREEN_QUIT_TO_MENU	= 9;
	static final byte SCREEN_RESTART		= 10;
	static final byte SCREEN_GAME_EASY		= 11;
	static final byte SCREEN_GAME_MEDIUM	= 12;
	static final byte SCREEN_GAME_HARD		= 13;
	static final byte SCREEN_GAME_TUTORIAL	= 14;
	
	/**
	 * Same index as the texts[4] slot, which calculatePositions fills and paint draws while
	 * loading is set.
	 */
	final byte ID_LOADING		= 4;
	
	/**
	 * Main menu item indexes, in the order calculatePositions fills texts and initParameters
	 * builds rectMenu; on the main menu selectedItem holds one of these.
	 */
	final byte ID_PLAY					= 0;
	final byte ID_SETTINGS_SOUND		= 1;
	final byte ID_INSTRUCTIONS			= 2;
	final byte ID_ABOUT					= 3;
	final byte TOTAL_MAIN_MENU			= 4;
	
	/**
	 * Settings item indexes; when isFromMainMenu is false, down and up keep the choice on the
	 * first one.
	 */
	final byte ID_SETTINGS				= 0;
	final byte ID_SETTINGS_RESET		= 1;
	final byte TOTAL_SETTINGS			= 2;
	
	/**
	 * Game mode indexes, matching the ScreenGame mode argument and the gameMode values in confirm,
	 * back and loadLevels. ID_MODE_EASY and ID_MODE_MEDIUM also act as indexes 0 and 1 of
	 * rectControls and bPressedControl.
	 */
	final byte ID_MODE_NONE				= -1;
	final byte ID_MODE_EASY				= 0;
	final byte ID_MODE_MEDIUM			= 1;
	final byte ID_MODE_HARD				= 2;
	final byte ID_MODE_TUTORIAL			= 3;
	final byte TOTAL_GAME_MODE			= 4;
	
	/**
	 * Pause item indexes; back() from a dialog returns to pause with TOTAL_PAUSE - 1 or 1
	 * selected, the item that opened that dialog.
	 */
	final byte ID_PAUSE_CONTINUE		= 0;
	final byte ID_PAUSE_RESTART			= 1;
	final byte ID_PAUSE_SOUND			= 2;
	final byte ID_PAUSE_QUIT_TO_MENU	= 3;
	final byte TOTAL_PAUSE				= 4;
	
	/**
	 * Button rectangles built by initParameters. rectMenu also serves the pause menu, because
	 * paintMenu switches to rectGameMode only on the mode screen.
	 */
	private Rectangle[] rectMenu;
	private Rectangle[] rectGameMode;
	private Rectangle[] rectSettings;
	
	/**
	 * Left (index 0) and right (index 1) bottom control buttons; initParameters replaces this
	 * array.
	 */
	private Rectangle[] rectControls	= new Rectangle[2];
	private Rectangle rectDialog;
	
	private Rectangle rectInfo;
	private Rectangle rectInstr;
	private PreparedText preparedTextInfo;
	private Rectangle[]	rectLevelTiles;
	/**
	 * Page arrows, index 0 left and index 1 right, filled by calculatePositionsSelectLevel.
	 */
	private Rectangle[]	rectArrows		= new Rectangle[2];
	private Rectangle[]	rectOptions		= new Rectangle[2];
	
	/**
	 * Loaded in beforeShow from slots 0 to 4 of Resources.resGFonts; every paint and layout method
	 * needs them.
	 */
	GFont fontMainWhite;
	GFont fontMainWhiteSmall;
	GFont fontMainDark;
	GFont fontMainWhiteBlackBg;
	GFont fontMainWhiteBlackBgSmall;
	
	Image imgBg;
	Image imgLogo;
	
	Image imgLogoInlogic;
	Image imgAboutLogo;
	Image imgButton;
	Image imgButtonActive;
	Image imgScoreStar;
	
	Sprite sprIcons;
	Sprite sprArrows;
	Sprite sprMedals;
	Sprite sprButton;
	Sprite sprButtonIcons;
	Sprite sprButtonActive;
	Sprite sprDialog;
	Sprite sprButtonLevel;
	Sprite sprTopBg;
	
	/**
	 * Labels for the current screen, rebuilt by calculatePositions. Index i matches menu item i,
	 * and slot 4 holds the text drawn while loading.
	 */
	String[] texts;
	
	/**
	 * One of the SCREEN_ ids; it changes only in updateNextScreen, after the nextScreen delay.
	 */
	private int screen;
	/**
	 * Stays -1 until beforeShow sets it to 0; on every switch updateNextScreen copies
	 * nextSelectedItem into it.
	 */
	private int selectedItem			= -1;
	
	/**
	 * Layout values derived once in initParameters from sprite sizes and screen size.
	 */
	private int iBookedSpaceY;
	private int iLogoY;
	private int iDialogCenterY;
	private int iAboutHeight;
	private int iDialogMaxWidth;
	private int iDialogMaxHeight;
	
	/**
	 * Status bar slide position; iTopYIn is 0 and iTopYOut is minus the bar sprite height.
	 */
	private int iTopY;
	private int iTopYIn;
	private int iTopYOut;
	private int iCounterUp			= 0;
	/**
	 * Dialog frame geometry: xDialog/yDialog is the top-left corner, swDialog the tile width,
	 * wDialog the offset of the right-cap tile, and hDialog the number of body rows.
	 */
	private int xDialog;
	private int yDialog;
	private int wDialog;
	private int swDialog;
	private int hDialog;
	
	/**
	 * Status bar geometry in tiles of sprTopBg, using the same three-slice scheme as the dialog.
	 */
	private int xBar;
	private int yBar;
	private int wBar;
	private int swBar;
	private int yPosBar;
	
	/**
	 * iPage is level / 16, so three pages of sixteen tiles cover levels 0 to 47.
	 */
	private int iPage;
	private int iMaxPages;
	private int level;
	/**
	 * Per-level data for the chosen gameMode, filled by loadLevels; a medal below zero means the
	 * level has none.
	 */
	private int[] scores;
	private int[] medals;
	
	private int levelTilesX;
	private int levelTilesY;
	private int levelTilesHeight;
	private int spaceXLevelTiles;
	private int spaceYLevelTiles;
	private int gameMode;
	
	/**
	 * Nesting counter: each layout or record-store method raises it on entry and lowers it on
	 * exit, so it is non-zero only while one of them runs. calculatePositions calling loadLevels
	 * briefly takes it to 2.
	 */
	private int loadingCounter		= 0;	
	private int iScrollerWidth		= 0;
	/**
	 * Toggles between 0 and 1, so the instructions screen scrolls and repaints only on every other
	 * update.
	 */
	private int iRepaintCounter		= 0;
	/**
	 * Updates left before the pending switch to nextScreen; 0 means no switch is pending.
	 */
	private int nextScreenStep		= 0;
	private int nextScreen			= 0;
	private int nextSelectedItem	= 0;
	/**
	 * Sums frame lengths for the blink of the selected level tile.
	 */
	private int iUpdateCounterPaintLevel = 0;
	
	/**
	 * Set when a game start or restart is confirmed, so paint draws texts[4] in a dialog until the
	 * game screen takes over.
	 */
	private boolean loading			= false;
	/**
	 * Set once calculatePositions has built rectInstr and the instructions text; until then paint
	 * skips the instructions.
	 */
	private boolean infoSizeSet		= false;
	
	/**
	 * True only during beforeShow while resources load; it blocks update and keyPressed.
	 */
	boolean isLoading;
	boolean[] levelsLocked;
	/**
	 * Set by main menu confirms; changeSound and the settings navigation use it to pick which
	 * label or item range applies.
	 */
	boolean isFromMainMenu;
	boolean bChangeSound			= false;
	boolean bQuit					= false;
	/**
	 * Pressed state of the two bottom controls. paintControl draws pressed frames while a flag is
	 * set, and deactivatePressedControls clears them.
	 */
	boolean[] bPressedControl		= new boolean[2];
	/**
	 * Passed to ScreenGame: back() from pause clears it, while confirm sets it for new starts and
	 * restarts.
	 */
	boolean bNewStonesArrangement	= true;
	/**
	 * Blink phase of the selected level tile; when false, the tile is painted with its alternate
	 * frame.
	 */
	boolean bShowedPaintLevel		= true;
	
	/**
	 * Set by beforeInteruption. While it is true, update only repaints, paint shows the continue
	 * dialog, and keyPressed accepts only a confirm key.
	 */
	boolean bContinue				= false;

	/**
	 * Stores the arguments and prepares record stores and sound settings only. Fonts, images and
	 * layout come later in beforeShow, so nothing can be painted before that call.
	 */
	public ScreenMenu(MainCanvas mainCanvas, int screen, int gameMode, int level) {
		
		System.out.println("\n \nSCREEN MENU");
		
		this.mainCanvas = mainCanvas;
		
		this.screen = screen;
		this.gameMode = gameMode;
		this.level = level;
		
		// Creates any missing score store with default data, so loadLevels later finds all three.
		initScores();
		initSettings();
	}
	
	/**
	 * Scroll step for the instructions; updateInstructions sets it lazily because the small font
	 * exists only after beforeShow.
	 */
	int iInstructionsTextShift = 0;
	
	/**
	 * Runs once per frame. All work is skipped while the canvas is interrupted or while isLoading
	 * or loadingCounter is set, so a half-built layout is never advanced or repainted from here.
	 */
	public void update(long lastRunLenght) {
		
		if(mainCanvas.isInterrupted()) {
			
			return;
		}
		
		// The continue dialog is static: no transition or animation runs, only a repaint.
		if(bContinue) {
			
			((Canvas)mainCanvas).repaint();
			
			return;
		}

		if(!isLoading && loadingCounter == 0) {
			
			// Pending transitions advance first, so the rest of the frame already works on the new
			// screen.
			updateNextScreen();
			
			if(screen == SCREEN_INSTRUCTIONS) {
				
				// Scroll keys are read only when iRepaintCounter is 0, which is every other frame.
				if(iRepaintCounter == 0) updateInstructions();
			} else if(screen == SCREEN_SELECT_LEVEL) {
				
				updatePaintLevelCounter(lastRunLenght);
			}
			
			updateStatusBar();

			iCounterUp++;
			
			// On the instructions screen, repaint alternates with a skipped frame; every other
			// screen repaints each frame.
			if(screen == SCREEN_INSTRUCTIONS) {
				
				if(iRepaintCounter == 0) {
					
					iRepaintCounter++;
					
					((Canvas)mainCanvas).repaint();
				} else {
					
					iRepaintCounter = 0;
				}
			} else {
				
				((Canvas)mainCanvas).repaint();
			}
		}
	}
	
	/**
	 * Slides iTopY a quarter of the bar height per call, toward iTopYIn on the level screen and
	 * toward iTopYOut elsewhere, and clamps at the target. With a bar height of 20 the step is 5,
	 * so -20 reaches 0 in four calls.
	 */
	public void updateStatusBar() {
		
		int iTopShiftStepY = sprTopBg.getHeight() >> 2;
		
		// A bar shorter than 4 pixels would give a step of 0 and never move.
		if(iTopShiftStepY < 1) iTopShiftStepY = 1;
		
		if(screen == SCREEN_SELECT_LEVEL) {
			
			if(iTopY != iTopYIn) {
			
				iTopY += iTopShiftStepY;
			
				if(iTopY > iTopYIn) iTopY = iTopYIn;
			}
		} else {
			
			if(iTopY != iTopYOut) {
				
				iTopY -= iTopShiftStepY;
				
				if(iTopY < iTopYOut) iTopY = iTopYOut;
			}
		}
	}
	
	/**
	 * Adds the last frame length to the counter and flips bShowedPaintLevel each time the sum
	 * reaches 375, then restarts from 0. With 50-unit frames the sum is 400 after eight frames, so
	 * the tile flips every eighth frame.
	 */
	public void updatePaintLevelCounter(long lTick) {
		
		iUpdateCounterPaintLevel += lTick;
		
		if(iUpdateCounterPaintLevel >= 375) {
			
			iUpdateCounterPaintLevel = 0;
			
			bShowedPaintLevel = !bShowedPaintLevel;
		}
	}

	/**
	 * Called on each screen switch and from initParameters, so a control highlighted by an earlier
	 * key press is not left drawn as pressed.
	 */
	public void deactivatePressedControls() {
		
		for(int i = 0; i < bPressedControl.length; i++) {
			
			if(bPressedControl[i]) bPressedControl[i] = false;
		}
	}
	
	/**
	 * Finishes a transition queued by nextScreen once nextScreenStep reaches 0, three update calls
	 * after the request. Game ids build a ScreenGame and hand it to mainCanvas: mode 3 with level
	 * -1 for the tutorial, or modes 0 to 2 with the chosen level. Any other id stays on this
	 * screen and either toggles sound, quits, or rebuilds texts and layout.
	 */
	public void updateNextScreen() {
		
		if(nextScreenStep > 0) {
			nextScreenStep--;
			
			if(nextScreenStep <= 0) {
				nextScreenStep = 0;
				
				// Clears the pressed highlight that stayed visible during the delay.
				deactivatePressedControls();
				
				screen = nextScreen;
				selectedItem = nextSelectedItem;
				
				if(screen == SCREEN_GAME_TUTORIAL) {
					
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 3, 	-1,		bNewStonesArrangement)); ((Canvas)mainCanvas).repaint();
				} else if(screen == SCREEN_GAME_EASY) {
					
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 0, 		level,	bNewStonesArrangement)); ((Canvas)mainCanvas).repaint();
				} else if(screen == SCREEN_GAME_MEDIUM) {
					
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 1, 	level,	bNewStonesArrangement)); ((Canvas)mainCanvas).repaint();
				} else if(screen == SCREEN_GAME_HARD) {
					
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, 2, 		level,	bNewStonesArrangement)); ((Canvas)mainCanvas).repaint();
				} else {
					
					// Sound toggles and quit requests re-queue the current screen, so screen is
					// unchanged here. changeSound edits the one label in place instead of
					// rebuilding every text.
					if(bChangeSound) {
						bChangeSound = false;
						
						changeSound();
					} else if(bQuit) {
						quit();
					} else {
						calculatePositions();
					}
				}
			}
		}
	}
	
	/**
	 * Queues a switch rather than switching at once. While nextScreenStep is non-zero, keyPressed,
	 * up and down do nothing, so one key press cannot queue two transitions.
	 */
	public void nextScreen(int nextScreen, int nextSelectedItem) {
		
		this.nextScreen = nextScreen;
		this.nextSelectedItem = nextSelectedItem;
		
		nextScreenStep = 3;
	}

	/**
	 * Draws the background, then the elements of the current screen, then the bottom controls last
	 * so they stay on top.
	 */
	public void paint(Graphics g) {
		
		if(bContinue) {
			paintContinue(g);
			return;
		}
		
		// Restarts the menu music in a loop (-1) whenever it is not playing when a frame is drawn.
		if(!MainCanvas.soundManager.IsPlaying(Sounds.MUSIC_MENU)) {
			
			MainCanvas.soundManager.Stop();
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		
		paintBg(g);

		switch(screen) {
			case SCREEN_MAIN_MENU:
			case SCREEN_GAME_MODE:
			case SCREEN_PAUSE:

				paintLogo(g);
				paintDialog(g);
				paintMenu(g);
			
				break;
			
			case SCREEN_SETTINGS:
				break;

			case SCREEN_INSTRUCTIONS:

				// rectInstr and preparedTextInfo exist only after calculatePositions has run for
				// the instructions screen.
				if(infoSizeSet) {
					
					paintLogo(g);
					paintInstructions(g);
				}

				break;
			
			case SCREEN_ABOUT:

				paintLogo(g);
				paintAbout(g);
				
				break;
			
			case SCREEN_RESET:
			case SCREEN_QUIT:
			case SCREEN_QUIT_TO_MENU:
			case SCREEN_RESTART:

				// After a restart is confirmed, loading is set: texts[4] is wrapped to twelve
				// dialog tiles and centered in the dialog body before the logo and question are
				// drawn.
				if(screen == SCREEN_RESTART && loading) {
					paintDialog(g);
					
					int x = xDialog + swDialog;
					int y = yDialog + sprDialog.getHeight();
					
					// Body area starts one tile in from the left edge and one tile down, and is
					// hDialog tiles high.
					Rectangle rectInfo = new Rectangle(x, y, wDialog - (swDialog >> 1) - swDialog, (hDialog * sprDialog.getHeight()));
					
					preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
					preparedTextInfo.prepareText(texts[4], (sprDialog.getWidth() * 6) << 1);

					preparedTextInfo.drawText(g, rectInfo, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				paintLogo(g);
				paintQuestion(g);
				
				break;
				
			case SCREEN_SELECT_LEVEL:
				
				paintStatusBar(g);
				
				paintLevels(g);
				paintArrows(g);
				
				// Shown once a level is confirmed, until the game screen replaces this one.
				if(loading) {
					
					paintDialog(g);
					
					int x = xDialog + swDialog;
					int y = yDialog + sprDialog.getHeight();
					
					preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
					preparedTextInfo.prepareText(texts[4], (sprDialog.getWidth() * 6) << 1);
					Rectangle rectInfo = new Rectangle(x, y, wDialog - (swDialog >> 1) - swDialog, (hDialog * sprDialog.getHeight()));
					preparedTextInfo.drawText(g, rectInfo, Graphics.VCENTER | Graphics.HCENTER);
				}
				
				break;

			}

		paintControls(g);
	}

	/**
	 * Shown while bContinue is set: background, dialog, one centered line, and only the left
	 * control, since keyPressed accepts only its keys in this state.
	 */
	public void paintContinue(Graphics g) {
		
		paintBg(g);
		paintDialog(g);
		
		String s = Resources.resTexts[0].getHashedString(133);
		fontMainWhiteBlackBg.drawString(g, s .toCharArray(), rectDialog.getCenterX(), rectDialog.getCenterY(), Graphics.TOP | Graphics.HCENTER);
		
		paintControl(g, ID_MODE_EASY, 6);
	}
		
	public void paintBg(Graphics g) {
		
		g.drawImage(imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Width-to-height ratio in truncated percent: 240x320 gives 75 and counts as small, while
	 * 240x400 gives 60 and does not.
	 */
	public boolean isSmallAspectRatio() {
		if((MainCanvas.WIDTH * 100) / MainCanvas.HEIGHT >= 75) return true;
		
		return false;
	}
	
	/**
	 * True for tall screens below 57 percent; 360x640 gives 56.
	 */
	public boolean isBigAspectRatio() {
		if((MainCanvas.WIDTH * 100) / MainCanvas.HEIGHT < 57) return true;
		
		return false;
	}
	
	/**
	 * Centered on iLogoY, which initParameters finally sets to half of yDialog, midway between the
	 * top edge and the dialog.
	 */
	public void paintLogo(Graphics g) {
		
		g.drawImage(imgLogo, MainCanvas.WIDTH >> 1, iLogoY, Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/**
	 * Draws one three-slice button per item. Frame 0 is the left cap at x, frame 1 repeats every
	 * sprite width from x + sw while below x + w, and frame 2 is the right cap at x + w. With sw 8
	 * and w 96 that gives eleven middle tiles from x+8 to x+88 and a cap at x+96, 104 pixels in
	 * all.
	 */
	public void paintMenu(Graphics g) {

		int total = 0;
		
		switch(screen) {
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
		
		int x, y, w, sw;
		
		int shiftY = 0;

		// On screens smaller than 176x220, buttons are drawn one pixel lower.
		if(MainCanvas.WIDTH < 176 || MainCanvas.HEIGHT < 220) shiftY = 1;

		Sprite button = sprButton;
		
		for(int i = 0; i < total; i++) {
			
			// The selected item uses the active button sprite and the white font.
			if(i == selectedItem) {

				button = sprButtonActive;
			} else {

				button = sprButton;
			}
			
			Rectangle[] rect = rectMenu;
			
			if(screen == SCREEN_MAIN_MENU) {
				rect = rectMenu;
			} else if(screen == SCREEN_GAME_MODE) {
				rect = rectGameMode;
			}
			
			sw = button.getWidth();
			
			x = rect[i].x;
			y = rect[i].y + shiftY;
			w = rect[i].width;
			
			// On 128x160 the drawn button grows by one tile on each side, and on 176x220 by one
			// and a half; rect keeps its width, so labels stay centered on the screen.
			if(MainCanvas.HEIGHT == 160 && MainCanvas.WIDTH == 128) {
				x = x - sw;
				w = w + (sw << 1);
			}
			
			if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
				x -= (sw + (sw >> 1));
				w += ((sw << 1) + sw);
			}
			
			button.setFrame(0);
			button.setPosition(x, y);
			button.paint(g);
			
			for(int posX = x + sw; posX < x + w; posX += sw) {
				
				button.setFrame(1);
				button.setPosition(posX, y);
				button.paint(g);
			}
			
			button.setFrame(2);
			button.setPosition(x + w, y);
			button.paint(g);
			
			if(texts[i] != null) {
				
				if(i != selectedItem) {
					
					// Unselected labels use the dark font, or the white one on screens under 200
					// pixels high.
					if(MainCanvas.HEIGHT < 200) {
						
						fontMainWhite.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, (rect[i].getCenterY() - (fontMainDark.getHeight() >> 1)), Graphics.TOP | Graphics.HCENTER);
					} else {

						fontMainDark.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, (rect[i].getCenterY() - (fontMainDark.getHeight() >> 1)), Graphics.TOP | Graphics.HCENTER);
					}
				} else {
					
					fontMainWhite.drawString(g, texts[i].toCharArray(), MainCanvas.WIDTH >> 1, (rect[i].getCenterY() - (fontMainWhite.getHeight() >> 1)), Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
		
	}
	
	/**
	 * Same three-slice drawing as paintMenu, but with a fixed width of twelve tiles, labels
	 * centered on each rectSettings entry, and the black-background font for the selected item.
	 */
	public void paintSettings(Graphics g) {

		int x, y, w, sw;
		
		int shiftY = 0;
		
		if(MainCanvas.WIDTH < 176 || MainCanvas.HEIGHT < 220) shiftY = 1;
		
		Sprite button = sprButton;
 		
		for(int i = 0; i < TOTAL_SETTINGS; i++) {
			
			if(i == selectedItem) {
				
				button = sprButtonActive;
			} else {
				
				button = sprButton;
			}
			
			button.setPosition(rectSettings[i].x, rectSettings[i].y + shiftY);
			
			sw = button.getWidth();
			
			x = rectSettings[i].x;
			y = rectSettings[i].y + shiftY;
			w = sw * 12;
			
			button.setFrame(0);
			button.setPosition(x, y);
			button.paint(g);
			
			for(int posX = x + sw; posX < x + w; posX += sw) {

				button.setFrame(1);
				button.setPosition(posX, y);
				button.paint(g);
			}
			
			button.setFrame(2);
			button.setPosition(x + w, y);
			button.paint(g);
			
			if(texts[i] != null) {
				
				if(i != selectedItem) {
					
					fontMainDark.drawString(g, texts[i].toCharArray(), rectSettings[i].getCenterX(), (rectSettings[i].getCenterY() - (fontMainDark.getHeight() >> 1)), Graphics.TOP | Graphics.HCENTER);
				} else {
					
					fontMainWhiteBlackBg.drawString(g, texts[i].toCharArray(), rectSettings[i].getCenterX(), (rectSettings[i].getCenterY() - (fontMainWhiteBlackBg.getHeight() >> 1)), Graphics.TOP | Graphics.HCENTER);
				}
			}
		}
	}

	/**
	 * Draws a nine-slice frame from sprDialog: frames 0-2 for the top row, 3-5 for each of hDialog
	 * body rows, and 6-8 for the bottom. The frame is (hDialog + 2) tiles high and runs from
	 * xDialog to xDialog + wDialog + swDialog.
	 */
	public void paintDialog(Graphics g) {
	
		int y = yDialog;
		
		// TOP
		sprDialog.setFrame(0);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		
		
		for(int posX = xDialog + swDialog; posX < xDialog + wDialog; posX += swDialog) {
			
			sprDialog.setFrame(1);
			sprDialog.setPosition(posX, y);
			sprDialog.paint(g);
		}
		
		sprDialog.setFrame(2);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);
		
		
		// BODY
		y += sprDialog.getHeight();
		
		for(int row = 0; row < hDialog; row++) {
			
			sprDialog.setFrame(3);
			sprDialog.setPosition(xDialog, y);
			sprDialog.paint(g);
			
			for(int posX = xDialog + swDialog; posX < xDialog + wDialog; posX += swDialog) {
				
				sprDialog.setFrame(4);
				sprDialog.setPosition(posX, y);
				sprDialog.paint(g);
			}
			
			sprDialog.setFrame(5);
			sprDialog.setPosition(xDialog + wDialog, y);
			sprDialog.paint(g);
			
			y += sprDialog.getHeight();
		}
		

		// BOTTOM
		sprDialog.setFrame(6);
		sprDialog.setPosition(xDialog, y);
		sprDialog.paint(g);
		
		for(int posX = xDialog + swDialog; posX < xDialog + wDialog; posX += swDialog) {
			
			sprDialog.setFrame(7);
			sprDialog.setPosition(posX, y);
			sprDialog.paint(g);
		}
		
		sprDialog.setFrame(8);
		sprDialog.setPosition(xDialog + wDialog, y);
		sprDialog.paint(g);
	}
	
	public void paintInstructions(Graphics g) {
		
		paintDialog(g);
		
		if(preparedTextInfo != null) {
			
			// The clip to rectInstr hides lines scrolled above or below the text area. The
			// full-screen clip is restored before the scroller, which is drawn outside that area.
			g.setClip(rectInstr.x, rectInstr.y, rectInstr.width, rectInstr.height);
			
			preparedTextInfo.drawText(g, rectInstr, Graphics.TOP | Graphics.LEFT);
			
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			
			paintScroller(g);
		}
	}
	
	/**
	 * Draws the question wrapped in calculatePositions, centered in the rectInfo area from
	 * calculatePositionsQuestion.
	 */
	public void paintQuestion(Graphics g) {
	
		paintDialog(g);
		
		if(preparedTextInfo != null) {
			preparedTextInfo.drawText(g, rectInfo, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	
	/**
	 * Draws the about image at the dialog center, raised by an eighth of its height, then the
	 * about text lines around rectInfo.y.
	 */
	public void paintAbout(Graphics g) {
		
		paintDialog(g);

		// On resolutions outside this set, the image is raised by one more small-font line.
		if(((MainCanvas.WIDTH > 240 && (MainCanvas.WIDTH != 320 || MainCanvas.HEIGHT != 240)) || MainCanvas.HEIGHT == 220 || MainCanvas.HEIGHT == 208 || MainCanvas.WIDTH == 220 || MainCanvas.HEIGHT < 176) && MainCanvas.HEIGHT != 224) {
			g.drawImage(imgAboutLogo, (MainCanvas.WIDTH >> 1) - (imgAboutLogo.getWidth() >> 1), (rectDialog.getCenterY() - (imgAboutLogo.getHeight() >> 1)) - (imgAboutLogo.getHeight() >> 3), Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(imgAboutLogo, (MainCanvas.WIDTH >> 1) - (imgAboutLogo.getWidth() >> 1), (rectDialog.getCenterY() - (imgAboutLogo.getHeight() >> 1)) - (imgAboutLogo.getHeight() >> 3) - fontMainWhiteBlackBgSmall.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
		
		if(preparedTextInfo != null) {
			
			// The first two text lines go two lines and one line above rectInfo.y. A third line at
			// rectInfo.y is drawn only when the wrapped text is more than two small-font lines
			// tall.
			fontMainWhiteBlackBgSmall.drawString(g, preparedTextInfo.getText(0).toCharArray(), rectInfo.getCenterX(), (rectInfo.y) - (fontMainWhiteBlackBgSmall.getHeight() << 1), Graphics.TOP | Graphics.HCENTER);
			fontMainWhiteBlackBgSmall.drawString(g, preparedTextInfo.getText(1).toCharArray(), rectInfo.getCenterX(), (rectInfo.y) - (fontMainWhiteBlackBgSmall.getHeight()), Graphics.TOP | Graphics.HCENTER);
			
			if(preparedTextInfo.getTextHeight() / fontMainWhiteBlackBgSmall.getHeight() > 2) {
				
				fontMainWhiteBlackBgSmall.drawString(g, preparedTextInfo.getText(2).toCharArray(), rectInfo.getCenterX(), (rectInfo.y), Graphics.TOP | Graphics.HCENTER);
			}
		}
	}
	
	/**
	 * Draws the top bar as three slices of sprTopBg at yPosBar, the level label at its left and,
	 * for scored or unlocked levels, a star and the score near its right end. All text uses yMid,
	 * which centers the font vertically in the bar.
	 */
	public void paintStatusBar(Graphics g) {
		
		int x1;
		int x2;
		int yMid = (yPosBar) + ((sprTopBg.getHeight() >> 1) - (fontMainWhiteBlackBg.getHeight() >> 1));
		
		sprTopBg.setFrame(0);
		sprTopBg.setPosition(xBar, yPosBar);
		sprTopBg.paint(g);
		
		for(int posX = xBar + swBar; posX < xBar + wBar; posX += swBar) {
			
			sprTopBg.setFrame(1);
			sprTopBg.setPosition(posX, yPosBar);
			sprTopBg.paint(g);
		}
		
		sprTopBg.setFrame(2);
		sprTopBg.setPosition(xBar + wBar, yPosBar);
		sprTopBg.paint(g);
		
		x1 = (MainCanvas.WIDTH >> 1) - (iDialogMaxWidth >> 1);
		x2 = (MainCanvas.WIDTH >> 1) + (iDialogMaxWidth >> 1);
		
		// Text starts half a star width inside the bar's left end, and x2 sits the same inset from
		// the far edge of the right cap.
		x1 = xBar + (imgScoreStar.getWidth() >> 1);
		x2 = xBar + wBar + swBar - (imgScoreStar.getWidth() >> 1);

		String sText = Resources.resTexts[0].getHashedString(17) + " " + (level + 1);
		yBar = sprTopBg.getHeight() + (sprTopBg.getHeight() >> 1);
		
		if(MainCanvas.HEIGHT == 480 && MainCanvas.WIDTH == 360) yBar = (yPosBar) + (sprTopBg.getHeight() >> 1);
		if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) yBar = (yPosBar) + (sprTopBg.getHeight() >> 1);
		

		
		fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), x1, (yMid), Graphics.TOP | Graphics.LEFT);
		
		// A locked level with no score shows only its label.
		if(scores[level] > 0 || !levelsLocked[level]) {
		
			sText = scores[level] + "";
			
			// x2 moves left by the score's width. The star is drawn two bar tiles left of that,
			// and the score starts one and a half star widths after the star's left edge.
			x2 -= fontMainWhiteBlackBg.stringWidth(sText.toCharArray());
			
			if(MainCanvas.HEIGHT == 320 && MainCanvas.WIDTH == 240) {
				
				yBar = yBar - (yBar >> 1);
				
				yBar = yBar + (imgScoreStar.getHeight() >> 1);
			} else if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
				
				yBar = (yPosBar) + (sprTopBg.getHeight() >> 1);
			}
			
			g.drawImage(imgScoreStar, x2 - (sprTopBg.getWidth() << 1), (yMid), Graphics.TOP | Graphics.LEFT);
			
			x2 += (imgScoreStar.getWidth() + (imgScoreStar.getWidth() >> 1));
			
			fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), x2 - (sprTopBg.getWidth() << 1), (yMid), Graphics.TOP | Graphics.LEFT);
		}
	}
	
	/**
	 * Draws the sixteen tiles of page iPage; tile i shows level i + 16 * iPage, so tile 5 on page
	 * 2 is level 37. A tile shows its medal when one is stored and its level number otherwise. The
	 * page label sits between the status bar and the first tile row.
	 */
	public void paintLevels(Graphics g) {

		// Numbers are raised by a sixteenth of the tile height, and on screens below 360x640 by
		// another thirty-second or sixteenth. A 32-pixel tile gives 2, then 3 or 4.
		int iShiftTextY = sprButtonLevel.getHeight() >> 4;
		
		if(MainCanvas.WIDTH < 360 || MainCanvas.HEIGHT < 640) {
			
			if(MainCanvas.WIDTH >= 176 && MainCanvas.HEIGHT >= 220) {
				
				iShiftTextY += sprButtonLevel.getHeight() >> 5;
			} else {
				
				iShiftTextY += sprButtonLevel.getHeight() >> 4;
			}
		}
		
		for(int i = 0; i < 16; i++) {

			int pom = i + (iPage * 16);

			// The fourth argument is 1 only for the selected level, which paintLevelButton makes
			// blink.
			if(pom == level && !levelsLocked[pom]) {
				paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 1, 3, medals[pom] >= 0 ? true : false);
			} else 
				if(pom == level && levelsLocked[pom]) {
					paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 1, 2, false);
				} else 
					if(levelsLocked[pom]) {
						paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 0, 2, false);
					} else {
						paintLevelButton(g, rectLevelTiles[i].x, rectLevelTiles[i].y, 0, 3, medals[pom] >= 0 ? true : false);
					}

			// Levels without a medal show their 1-based number, white when selected and dark
			// otherwise.
			if(medals[pom] < 0) {
				
				if(i + (iPage * 16) == level) {
					fontMainWhite.drawString(g, ((pom + 1) + "").toCharArray(), rectLevelTiles[i].getCenterX(), (rectLevelTiles[i].getCenterY()) - (fontMainWhite.getHeight() >> 1) - iShiftTextY, Graphics.TOP | Graphics.HCENTER);
				} else {
					fontMainDark.drawString(g, ((pom + 1) + "").toCharArray(), rectLevelTiles[i].getCenterX(), (rectLevelTiles[i].getCenterY()) - (fontMainWhite.getHeight() >> 1) - iShiftTextY, Graphics.TOP | Graphics.HCENTER);
				}
			} else {
				
				// The stored medal value indexes GeneralDefs.MEDALS to get the sprite frame.
				sprMedals.setFrame(GeneralDefs.MEDALS[medals[pom]]);
				sprMedals.setPosition(rectLevelTiles[i].getCenterX() - (sprMedals.getWidth() >> 1), rectLevelTiles[i].getCenterY() - (sprMedals.getHeight() >> 1));
				sprMedals.paint(g);
			}
		}
		
		// vykreslenie cisla strany
		int iCenterY = (rectLevelTiles[0].y) - (((rectLevelTiles[0].y) - (yPosBar + sprTopBg.getHeight())) >> 1) - (fontMainWhiteBlackBg.getHeight() >> 1);
		
		// The right edge comes from the width of a fixed sample label, so the page label keeps one
		// right edge whatever page number it shows.
		String sText = "3" + "/" + iMaxPages;
		int iRightX = (MainCanvas.WIDTH >> 1) + (fontMainWhite.stringWidth(sText.toCharArray()) >> 1);
		sText = (iPage + 1) + "/" + iMaxPages;

		fontMainWhiteBlackBg.drawString(g, sText.toCharArray(), iRightX, iCenterY, Graphics.TOP | Graphics.RIGHT);
	}
	
	/**
	 * Uses frame 0, except for the selected tile (id1 1) during the off phase of
	 * bShowedPaintLevel, which uses frame 1.
	 */
	public void paintLevelButton(Graphics g, int x, int y, int id1, int id2, boolean bMedal) {
		
		boolean bOk = true;
		
		if(id1 == 1) {
			if(!bShowedPaintLevel) {
				bOk = false;
			}
		}
		
		if(bOk) {
			
			sprButtonLevel.setFrame(0);
		} else {
			
			sprButtonLevel.setFrame(1);
		}
		
		sprButtonLevel.setPosition(x, y);
		sprButtonLevel.paint(g);
	}
	
	/**
	 * The left arrow appears only after the first page, and the right arrow only before the last.
	 */
	public void paintArrows(Graphics g) {
		
		switch(screen) {
			case SCREEN_SELECT_LEVEL:
				
				if(iPage > 0) {
					sprArrows.setFrame(0);
					sprArrows.setPosition(rectArrows[0].x, rectArrows[0].y);
					sprArrows.paint(g);
				}
				
				if(iPage < iMaxPages - 1) {
					sprArrows.setFrame(1);
					sprArrows.setPosition(rectArrows[1].x, rectArrows[1].y);
					sprArrows.paint(g);
				}
				break;
		}
	}
	
	/**
	 * Picks the icon frame for each bottom control by screen: index 0 is the left control and
	 * index 1 the right. Instructions and about show only the right one.
	 */
	public void paintControls(Graphics g)  {

		switch(screen) {
			case SCREEN_MAIN_MENU:
				
				paintControl(g, ID_MODE_EASY, 		6);
				paintControl(g, ID_MODE_MEDIUM, 	7);
				
				break;
				
			case SCREEN_GAME_MODE:
			case SCREEN_SETTINGS:
			case SCREEN_PAUSE:
			case SCREEN_SELECT_LEVEL:
				
				paintControl(g, ID_MODE_EASY, 		6);
				paintControl(g, ID_MODE_MEDIUM, 	2);
				
				break;
				
			
			case SCREEN_INSTRUCTIONS:
			case SCREEN_ABOUT:
			
				paintControl(g, ID_MODE_MEDIUM, 	2);
				
				break;
				
			case SCREEN_QUIT:
			case SCREEN_RESET:
			case SCREEN_QUIT_TO_MENU:
			case SCREEN_RESTART:
				
				paintControl(g, ID_MODE_EASY, 		6);
				paintControl(g, ID_MODE_MEDIUM, 	3);
				
				break;

			}
		
	}
	
	/**
	 * Draws the button base (frame 0), then frame 1 over it when pressed, then the icon centered
	 * on the button. A pressed icon uses the frame eleven higher, so frame 6 becomes 17.
	 */
	public void paintControl(Graphics g, int id, int iconFrame) {
		
		sprButtonIcons.setFrame(0);
		sprButtonIcons.setPosition(rectControls[id].x, rectControls[id].y);
		sprButtonIcons.paint(g);

		if(bPressedControl[id]) {
			sprButtonIcons.setFrame(1);
		} else {
			sprButtonIcons.setFrame(0);
		}
		sprButtonIcons.setPosition(rectControls[id].x, rectControls[id].y);
		sprButtonIcons.paint(g);
		
		if(bPressedControl[id]) {
			sprIcons.setFrame(iconFrame + 11);
		} else {
			sprIcons.setFrame(iconFrame);
		}
		sprIcons.setPosition(rectControls[id].getCenterX() - (sprIcons.getWidth() >> 1), rectControls[id].getCenterY() - (sprIcons.getHeight() >> 1));
		sprIcons.paint(g);		
	}
	
	/**
	 * Ignores keys while the canvas is interrupted. In the continue state only action 5 or key -6
	 * does anything: it restarts the menu music, rebuilds the layout and leaves that state.
	 */
	public void keyPressed(int keyCode) {

		if(mainCanvas.isInterrupted()) {
			
			return;
		}
		
		if(bContinue) {
			
			if(!mainCanvas.isInterrupted()) {
				if(Keys.isActionPressed(5) || Keys.isKeyPressed(-6)) {
					
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					
					calculatePositions();
					
					bContinue = false;
				}
			}
			
			return;
		}

		// No input is taken while resources load, while a layout or store method runs, or while a
		// screen switch is pending.
		if(isLoading || loadingCounter != 0 || nextScreenStep > 0) return;
		
		switch(screen) {
			case SCREEN_MAIN_MENU:
				
				// On list screens, action 2 and action 1 call down() and up(). Action 5 or key -6
				// marks the left control pressed and confirms; key -7 marks the right control and
				// goes back.
				if(Keys.isActionPressed(2)) down();
				if(Keys.isActionPressed(1)) up();
				if(Keys.isActionPressed(5) || Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
				
			case SCREEN_GAME_MODE:
				
				if(Keys.isActionPressed(2)) down();
				if(Keys.isActionPressed(1)) up();
				if(Keys.isActionPressed(5) || Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_SETTINGS:
	
				if(Keys.isActionPressed(2)) down();
				if(Keys.isActionPressed(1)) up();
				if(Keys.isActionPressed(5) || Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_INSTRUCTIONS:

				if(Keys.isKeyPressed(-7)) {
					
					System.out.println("stlacil si prave tlacidlo... ");
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_ABOUT:
	
				if(Keys.isKeyPressed(-7)) {
					
					System.out.println("stlacil si prave tlacidlo... ");
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_QUIT:
	
				// The quit dialog answers only keys -6 and -7. Key -6 re-queues the current screen
				// with bQuit set, so updateNextScreen quits after the usual delay.
				if(Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					bQuit = true;
					nextScreen(screen, selectedItem);
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_SELECT_LEVEL:
	
				// Actions 3 and 4 step one level, and actions 2 and 1 one row of four; the level
				// methods keep the value within 0 to 47.
				if(Keys.isActionPressed(3)) 	levelLeft();
				if(Keys.isActionPressed(4)) 	levelRight();
				if(Keys.isActionPressed(2)) 	levelDown();
				if(Keys.isActionPressed(1)) 	levelUp();
				
				if(Keys.isActionPressed(5) || Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}

				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_RESET:

				if(Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
				
			case SCREEN_QUIT_TO_MENU:

				if(Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
				
			case SCREEN_RESTART:

				if(Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				
				break;
	
			case SCREEN_PAUSE:
				
				if(Keys.isActionPressed(2)) down();
				if(Keys.isActionPressed(1)) up();
				if(Keys.isActionPressed(5) || Keys.isKeyPressed(-6)) {
					
					bPressedControl[0] = true;
					confirm();
				}
				if(Keys.isKeyPressed(-7)) {
					
					bPressedControl[1] = true;
					back();
				}
				break;
		}
	}

	/**
	 * Derives the page from the level (level 20 is on page 1) and restarts the blink, so the newly
	 * selected tile shows at once.
	 */
	public void updatePage() {
		
		iPage = level / 16;
		
		iUpdateCounterPaintLevel = 0;
		bShowedPaintLevel = true;
	}
	
	public void levelLeft() {
		
		if(level > 0) {
			level--;
			updatePage();
		}
	}
	
	public void levelRight() {
		
		// 47 is the last of the 48 levels that loadLevels fills.
		if(level < 47) {
			level++;
			updatePage();
		}
	}
	
	/**
	 * Moves one row down in the four-column grid, clamped at 47: level 45 becomes 49 and is cut to
	 * 47.
	 */
	public void levelDown() {
		
		if(level < 47) {
			level += 4;
			if(level > 47) level = 47;
			
			updatePage();
		}
	}

	/**
	 * Moves one row up, clamped at 0: level 2 becomes -2 and is cut to 0.
	 */
	public void levelUp() {
		
		if(level > 0) {
			level -= 4;
			if(level < 0) level = 0;
			
			updatePage();
		}
	}

	/**
	 * Confirming a locked level queues no transition, and only a screen switch would otherwise
	 * clear the left control's pressed state.
	 */
	public void keyReleased(int keyCode) {

		if(screen == SCREEN_SELECT_LEVEL) {
			
			if(bPressedControl[0]) bPressedControl[0] = false;
		}
	}

	public void pointerPressed(int x, int y) {
		
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
		
	}

	/**
	 * Frees every loaded resource, so beforeShow must run again before this screen can paint.
	 */
	public void afterHide() {
		
		Resources.freeAllResources();
		MainCanvas.soundManager.Stop();
	}

	/**
	 * Loads text table 0, five fonts, five images and nine sprites, then derives the layout. The
	 * order matters: initParameters and calculatePositions read sprite and font sizes, and
	 * calculatePositions relies on the dialog geometry from initParameters.
	 */
	public void beforeShow() {
		
		System.out.println("beforeShow()");
		
		isLoading = true;
		
		Resources.loadText(0);
		
		int[] gFontsIds = {0, 1, 2, 3, 4};
		
		Resources.loadGFonts(gFontsIds);
		
		fontMainWhite 		= Resources.resGFonts[0];
		fontMainWhiteSmall 	= Resources.resGFonts[1];
		fontMainDark 		= Resources.resGFonts[2];
		fontMainWhiteBlackBg= Resources.resGFonts[3];
		fontMainWhiteBlackBgSmall = Resources.resGFonts[4];
		
		// Each field below reads the array slot with the same number as an id in the requested
		// list.
		int[] imgIds = {3, 2, 1, 6, 7};
		
		Resources.loadImages(imgIds);
		
		imgBg = Resources.resImgs[3];
		imgLogo = Resources.resImgs[2];
		imgLogoInlogic = Resources.resImgs[1];
		imgAboutLogo = Resources.resImgs[7];
		imgScoreStar = Resources.resImgs[6];
		
		int[] sprIds = {2, 3, 4, 10, 11, 12, 13, 15, 16};
		
		Resources.loadSprites(sprIds);

		sprIcons		= Resources.resSprs[2];
		sprArrows		= Resources.resSprs[3];
		sprMedals		= Resources.resSprs[4];
		sprButton		= Resources.resSprs[10];
		sprButtonIcons	= Resources.resSprs[11];
		sprButtonActive	= Resources.resSprs[12];
		sprDialog		= Resources.resSprs[13];
		sprButtonLevel	= Resources.resSprs[15];
		sprTopBg		= Resources.resSprs[16];
		
		selectedItem	= 0;
		
		initParameters();
		calculatePositions();
		
		// Music starts only if the app is not interrupted at this point.
		if(!mainCanvas.isInterrupted()) {
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		
		isLoading = false;
	}
	
	/**
	 * Computes all geometry that depends on screen size: dialog frame, status bar, logo position,
	 * menu, settings and control rectangles, the about box and the scroller width. The default
	 * dialog is fifteen tiles wide and centered, with xDialog = W/2 - 7.5 tiles and the right cap
	 * 14 tiles further. With 16-pixel tiles on a 240-wide screen, xDialog is 0 and the cap ends at
	 * 240.
	 */
	public void initParameters() {
		
		loadingCounter++;
		
		swDialog = sprDialog.getWidth();
		xDialog = (MainCanvas.WIDTH >> 1) - ((7 * swDialog) + (swDialog >> 1));
		// Starts three dialog tiles above the vertical center, since 8h - 4h - h is 3h.
		yDialog = (MainCanvas.HEIGHT >> 1) - ((sprDialog.getHeight() << 3) - (sprDialog.getHeight() << 2) - sprDialog.getHeight());
		wDialog = 14 * swDialog;
		hDialog = 14;
		
		// Screens of at least 480x480 narrow the dialog by one tile per side and drop two body
		// rows; 640-wide ones first move it up three quarters of a tile and add a row.
		if(MainCanvas.HEIGHT >= 480 && MainCanvas.WIDTH >= 480) {
			
			if(MainCanvas.WIDTH == 640) {
				yDialog -= (sprDialog.getHeight() >> 1) + (sprDialog.getHeight() >> 2);
				hDialog++;
			}
			
			yDialog += (sprDialog.getHeight() >> 2) + (sprDialog.getHeight() >> 2);
			hDialog -= 2;
			
			xDialog += swDialog;
			wDialog -= swDialog << 1;
		} else if(MainCanvas.HEIGHT >= 360 && MainCanvas.WIDTH >= 352  && MainCanvas.HEIGHT != 400) {
			if(MainCanvas.HEIGHT == 416) {
				
				xDialog += swDialog;
				wDialog -= swDialog << 1;
				yDialog += (sprDialog.getHeight() >> 1) - (sprDialog.getHeight() >> 2);
				
				hDialog = hDialog - 1;
			} else if(MainCanvas.HEIGHT == 480) {
				
				xDialog += swDialog;
				wDialog -= swDialog << 1;
				hDialog -= 2;
			}
			
			yDialog -= sprDialog.getHeight() >> 1;
		} else if(MainCanvas.HEIGHT >= 320 && MainCanvas.WIDTH >= 320) {
			
			hDialog -= 2;
			
			xDialog += swDialog + (swDialog >> 1);
			wDialog -= (swDialog << 1) + swDialog;
			yDialog -= sprDialog.getHeight() >> 1;
		} else if(MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
			
			if(MainCanvas.HEIGHT == 224) {
				
				xDialog -= swDialog >> 1;
				wDialog += swDialog;
				yDialog -= sprDialog.getHeight();
			} else if(MainCanvas.HEIGHT >= 290 && MainCanvas.HEIGHT <= 310 && MainCanvas.WIDTH == 240) {
				
				xDialog -= swDialog;
				wDialog += swDialog << 1;
				hDialog++;
				yDialog -= (sprDialog.getHeight() << 1) - (sprDialog.getHeight() >> 2);
			} else if(MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320) {
				
				xDialog -= swDialog;
				wDialog += swDialog << 1;
				yDialog -= sprDialog.getHeight();
			} else if(MainCanvas.HEIGHT == 320 && MainCanvas.WIDTH == 240) {
				
				xDialog += swDialog;
				wDialog -= swDialog << 1;
				hDialog--;
			} else if((MainCanvas.HEIGHT == 348 || MainCanvas.HEIGHT == 400 || MainCanvas.HEIGHT == 432) && MainCanvas.WIDTH == 240) {
				
				hDialog -= 2;
				
				wDialog -= swDialog << 1;
				xDialog += swDialog;
				yDialog += sprDialog.getHeight() >> 2;
			} else if(MainCanvas.HEIGHT == 287) {
				
				yDialog -= (sprDialog.getHeight() >> 1) + sprDialog.getHeight();
			} else {
				
				hDialog -= 2;
				wDialog -= swDialog << 1;
				xDialog += swDialog << 1;
			}
		} else if(MainCanvas.HEIGHT >= 176 && MainCanvas.WIDTH >= 176) {
			
			// For 176-class screens, those 200-208 high or 220 wide get a frame two tiles narrower
			// per side with four fewer rows; the rest get fifteen rows and one more tile per side.
			yDialog -= sprDialog.getHeight() >> 1;
			
			if((MainCanvas.HEIGHT <= 208 && MainCanvas.HEIGHT >= 200) || MainCanvas.WIDTH == 220) {
				
				wDialog -= swDialog << 2;
				xDialog += swDialog << 1;

				hDialog -= 4;
			} else {
				
				hDialog = 15;
				wDialog += swDialog << 1;
				xDialog -= swDialog;
			}
		} else if(MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176) {
			
			// Screens below 176x176 use nine rows and lose two tiles of width per side.
			yDialog += sprDialog.getHeight() >> 1;
			
			hDialog = 9;
			wDialog -= swDialog << 2;
			xDialog += swDialog << 1;
		}
		
		// Every screen below 480 wide and 640 high then gains one body row and one tile on each
		// side.
		if(MainCanvas.HEIGHT < 640 && MainCanvas.WIDTH < 480) {
			
			hDialog++;
			
			wDialog += swDialog << 1;
			xDialog -= swDialog;
		}
		
		swBar = sprTopBg.getWidth();
		// The bar is twenty tiles wide and centered: left cap at W/2 - 10 tiles, right cap 19
		// tiles further. With 12-pixel tiles on a 240 screen the bar spans 0 to 240.
		xBar = (MainCanvas.WIDTH >> 1) - (swBar * 10);
		yBar = sprTopBg.getHeight();
		wBar = swBar * 19;
		yPosBar = 0;
		
		// Large screens keep the bar one tile below the top; the branches below raise it by
		// halving that gap or by subtracting half a tile.
		if((MainCanvas.HEIGHT >= 480 && MainCanvas.WIDTH >= 480) || (MainCanvas.HEIGHT >= 360 && MainCanvas.WIDTH >= 352  && MainCanvas.HEIGHT != 400) || (MainCanvas.HEIGHT >= 320 && MainCanvas.WIDTH >= 320)) {
			
			
		} else if(MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
			
			yBar = yBar - (yBar >> 1);
		} else 
			if(MainCanvas.HEIGHT >= 176 && MainCanvas.WIDTH >= 176) {

				if(MainCanvas.WIDTH == 220) {
					
					yBar = yBar - (yBar >> 1);
				}
					
				yBar = yBar - (yBar >> 1);
			} else if(MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176) {

				xBar = xBar + (swBar << 1);
				wBar = wBar - (swBar << 2);
				
				yBar = yBar - (sprTopBg.getHeight() >> 1);
			}
		
		// yPosBar is where paintStatusBar draws the bar and where the level page measures its
		// label band from.
		yPosBar = yBar;
		
		// The first logo gap is a thirty-second of the logo height, at least 1; iBookedSpaceY is
		// the logo's bottom edge.
		iLogoY = imgLogo.getHeight() >> 5;
		if(iLogoY < 1) iLogoY = 1;
		iBookedSpaceY = iLogoY + imgLogo.getHeight();
		
		// Center of the free band between the logo and the bottom controls; menus and the fixed
		// dialog box center on it.
		iDialogCenterY = iBookedSpaceY + ((MainCanvas.HEIGHT - iBookedSpaceY - sprButtonIcons.getHeight()) >> 1);
		
		// Menu buttons span thirteen tiles (left cap, then the right cap twelve tiles later)
		// centered on the screen, so the left edge is W/2 - 6.5 tiles.
		int iMenuX = (MainCanvas.WIDTH >> 1) - (sprButton.getWidth() >> 1) - (6 * sprButton.getWidth());
		int iMenuSpaceY = sprButton.getHeight() >> 2;
		// Four buttons with three gaps of a quarter button height each.
		int iMenuHeight = (sprButton.getHeight() * 4) + (iMenuSpaceY * 3);
		int iMenuY = iDialogCenterY - (iMenuHeight >> 1) + (imgLogo.getHeight() >> 2);
		int iMenuWidth = sprButton.getWidth() * 12;

		if((MainCanvas.HEIGHT >= 290 && MainCanvas.HEIGHT <= 310 && MainCanvas.WIDTH == 240) || (MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320) || MainCanvas.HEIGHT == 287 || MainCanvas.HEIGHT == 149 || (MainCanvas.HEIGHT <= 208 && MainCanvas.HEIGHT >= 200) || MainCanvas.WIDTH == 220 || MainCanvas.HEIGHT == 224) {

			// pre 149h
			if(MainCanvas.HEIGHT == 149) {
				iMenuY += sprDialog.getHeight() >> 1;
			}

			iMenuX -= sprButton.getWidth();
			iMenuWidth += sprButton.getWidth() << 1;
		} else if(MainCanvas.HEIGHT < 176) {
			
			iMenuY += sprButton.getHeight() >> 1;
			iMenuY -= sprButton.getHeight() >> 2;
		}

		rectMenu = new Rectangle[TOTAL_MAIN_MENU];
		
		if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
			
			for(int i = 0; i < TOTAL_MAIN_MENU; i++) {
				
				// Row i sits at iMenuY + i * (h + h/4), raised by half a button on 176x220 and by
				// a full button elsewhere.
				rectMenu[i] = new Rectangle(iMenuX, iMenuY + (i * (sprButton.getHeight() + iMenuSpaceY)) - (sprButton.getHeight() >> 1), iMenuWidth, sprButton.getHeight());
			}
			
		} else {
			
			for(int i = 0; i < TOTAL_MAIN_MENU; i++) {
				
				rectMenu[i] = new Rectangle(iMenuX, iMenuY + (i * (sprButton.getHeight() + iMenuSpaceY)) - sprButton.getHeight(), iMenuWidth, sprButton.getHeight());
			}
		}
		
		// The mode menu uses the same four-row layout, but iMenuY is recomputed here, so the
		// 149-high shift above applies to the main menu only.
		iMenuHeight = (sprButton.getHeight() * 4) + (iMenuSpaceY * 3);
		iMenuY = iDialogCenterY - (iMenuHeight >> 1) + (imgLogo.getHeight() >> 2);

		if(MainCanvas.HEIGHT < 176) {
			iMenuY += sprButton.getHeight() >> 1;
			iMenuY -= sprButton.getHeight() >> 2;
		}
		
		rectGameMode = new Rectangle[TOTAL_GAME_MODE];

		if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
			
			for(int i = 0; i < TOTAL_GAME_MODE; i++) {
				
				rectGameMode[i] = new Rectangle(iMenuX, iMenuY + (i * (sprButton.getHeight() + iMenuSpaceY)) - (sprButton.getHeight() >> 1), iMenuWidth, sprButton.getHeight());
			}
		} else {
			
			for(int i = 0; i < TOTAL_GAME_MODE; i++) {
				
				rectGameMode[i] = new Rectangle(iMenuX, iMenuY + (i * (sprButton.getHeight() + iMenuSpaceY)) - sprButton.getHeight(), iMenuWidth, sprButton.getHeight());
			}
		}
		
		// Settings use two rows and start six button widths further left than the menu.
		iMenuSpaceY = sprButton.getHeight() >> 2;
		iMenuHeight = (sprButton.getHeight() * 2) + (iMenuSpaceY * 1);
		iMenuY = iDialogCenterY - (iMenuHeight >> 1) + (imgLogo.getHeight() >> 2);

		rectSettings = new Rectangle[TOTAL_SETTINGS];
		
		for(int i = 0; i < TOTAL_SETTINGS; i++) {
			
			rectSettings[i] = new Rectangle(iMenuX - (6 * sprButton.getWidth()), iMenuY + (i * (sprButton.getHeight() + iMenuSpaceY)), sprButton.getWidth() * 13, sprButton.getHeight());
		}
		
		// On screens at least 480 high the controls sit two widths from the sides and two heights
		// from the bottom. Smaller screens use a quarter-width inset and a quarter-height gap
		// above the bottom edge.
		int iControlsX = sprButtonIcons.getWidth() << 1;
		int iControlsY = (MainCanvas.HEIGHT - (sprButtonIcons.getHeight() << 1));
		
		if(MainCanvas.HEIGHT < 480) {
			
			iControlsY = MainCanvas.HEIGHT - sprButtonIcons.getHeight() - (sprButtonIcons.getHeight() >> 2);
			iControlsX = (sprButtonIcons.getWidth() >> 2);
		}

		rectControls = new Rectangle[2];
		rectControls[0] = new Rectangle(iControlsX, iControlsY, sprButtonIcons.getWidth(), sprButtonIcons.getHeight());
		rectControls[1] = new Rectangle(MainCanvas.WIDTH - sprButtonIcons.getWidth() - iControlsX, iControlsY, sprButtonIcons.getWidth(), sprButtonIcons.getHeight());
		
		int iOptionsY = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 2) - sprButtonIcons.getHeight(); 
		
		rectOptions = new Rectangle[2];
		rectOptions[0] = new Rectangle(MainCanvas.WIDTH >> 2, iOptionsY, sprButtonIcons.getWidth(), sprButtonIcons.getHeight());
		rectOptions[1] = new Rectangle(MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2) - sprButtonIcons.getWidth(), iOptionsY, sprButtonIcons.getWidth(), sprButtonIcons.getHeight());
		
		iDialogMaxWidth = wDialog;
		
		// Smaller screens get a narrower text width. With 16-pixel tiles the cut is (208 * 100 /
		// 380) / 4 = 54 / 4 = 13 pixels.
		if(MainCanvas.WIDTH < 320 || MainCanvas.HEIGHT < 480) {

			iDialogMaxWidth -= (((sprDialog.getWidth() * 13) * 100 / 380) >> 2);
		}
		
		iDialogMaxHeight = 15 * sprDialog.getHeight();
		
		if(MainCanvas.HEIGHT == 320 && MainCanvas.WIDTH == 240) {

			iDialogMaxHeight -= sprDialog.getHeight() << 1;
		} else if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) {
			
			iDialogMaxHeight += sprDialog.getHeight() << 1;
		} else if(MainCanvas.HEIGHT == 160 && MainCanvas.WIDTH == 128) {
			
			iDialogMaxHeight -= sprDialog.getHeight() << 2;
		}
		
		// Fixed box used by the continue and about screens, seventeen tiles high and centered on
		// iDialogCenterY.
		rectDialog = new Rectangle((MainCanvas.WIDTH >> 1) - ((sprDialog.getWidth() * 16) >> 1), iDialogCenterY - ((17 * sprDialog.getHeight()) >> 1), sprDialog.getWidth() * 15, 17 * sprDialog.getHeight());
		
		iTopYIn = 0;
		iTopYOut = -sprTopBg.getHeight();
		// The status bar starts hidden above the screen, and updateStatusBar slides it in on the
		// level screen.
		iTopY = iTopYOut;
		
		// Three quarters of the font's space width, and at least 4 pixels.
		iScrollerWidth = fontMainWhite.getSpaceWidth() - (fontMainWhite.getSpaceWidth() >> 2);
		if(iScrollerWidth < 4) iScrollerWidth = 4;
		
		deactivatePressedControls();
		
		// Replaces the first logo gap: the logo is now centered halfway down to the dialog top,
		// while iBookedSpaceY keeps the value computed from the first gap.
		iLogoY = yDialog >> 1;
		
		loadingCounter--;
	}
	
	/**
	 * Rebuilds texts and the text areas for the current screen from text table 0. It runs from
	 * beforeShow, on every non-game screen switch, and when the continue state ends; each call
	 * starts from a fresh five-slot texts array.
	 */
	public void calculatePositions() {
		
		loadingCounter++;
		
		texts = new String[5];

		switch(screen) {
			// MAIN MENU
			case SCREEN_MAIN_MENU:

				texts[0] = Resources.resTexts[0].getHashedString(6);
				texts[1] = Resources.resTexts[0].getHashedString(11);
				// The sound label appends one of two strings depending on Settings.bMusic;
				// changeSound builds the same label.
				if(Settings.bMusic) {
					texts[1] += " " + Resources.resTexts[0].getHashedString(18);
				} else {
					texts[1] += " " + Resources.resTexts[0].getHashedString(19);
				}
				
				texts[2] = Resources.resTexts[0].getHashedString(8);
				texts[3] = Resources.resTexts[0].getHashedString(9);
				
				break;

			case SCREEN_GAME_MODE:
				
				// The mode menu gets exactly four labels, one per game mode item.
				texts = new String[4];
				
				texts[0] = Resources.resTexts[0].getHashedString(30);
				texts[1] = Resources.resTexts[0].getHashedString(31);
				texts[2] = Resources.resTexts[0].getHashedString(32);
				texts[3] = Resources.resTexts[0].getHashedString(33);
				
				break; 


			// SETTINGS
			case SCREEN_SETTINGS:

				texts[1] = Resources.resTexts[0].getHashedString(11);
				texts[1] = Resources.resTexts[0].getHashedString(14);
				if(Settings.bMusic) {
					texts[1] += " " + Resources.resTexts[0].getHashedString(18);
				} else {
					texts[1] += " " + Resources.resTexts[0].getHashedString(19);
				}
				
				break;

			// PAUSE	
			case SCREEN_PAUSE:

				texts[0] = Resources.resTexts[0].getHashedString(132);
				texts[1] = Resources.resTexts[0].getHashedString(135);
				texts[2] = Resources.resTexts[0].getHashedString(11);
				if(Settings.bMusic) {
					texts[2] += " " + Resources.resTexts[0].getHashedString(18);
				} else {
					texts[2] += " " + Resources.resTexts[0].getHashedString(19);
				}
				texts[3] = Resources.resTexts[0].getHashedString(15);
				
				break;


			// INSTRUCTIONS
			case SCREEN_INSTRUCTIONS:

				{
					// The instructions join three strings with blank lines between them. The text
					// is wrapped once here and then scrolled by updateInstructions.
					texts[0] = Resources.resTexts[0].getHashedString(105);

					texts[0] += "\n";
					texts[0] += "\n";
					texts[0] += "\n";
					
					texts[0] += Resources.resTexts[0].getHashedString(106) + " 144 ";
					texts[0] += Resources.resTexts[0].getHashedString(1060);
					
					texts[0] += "\n";
					texts[0] += "\n";
					texts[0] += "\n";
					
					texts[0] += Resources.resTexts[0].getHashedString(107);
					
					// Wrap width leaves room for two scroller widths; height is hDialog + 1 tiles
					// less half a tile.
					int iWidth = wDialog - (iScrollerWidth << 1);
					int iHeight = sprDialog.getHeight() * (hDialog + 1) - (sprDialog.getHeight() >> 1);
					
					int iX = xDialog + (swDialog) + (swDialog >> 1);
					int iY = yDialog + (sprDialog.getHeight() >> 1);

					if(MainCanvas.HEIGHT >= 480 && MainCanvas.WIDTH >= 480) {

					} else if((MainCanvas.HEIGHT >= 360 && MainCanvas.WIDTH >= 352  && MainCanvas.HEIGHT != 400)) {

					} else if(MainCanvas.HEIGHT >= 320 && MainCanvas.WIDTH >= 320) {

						iWidth = iWidth + iScrollerWidth;
					} else if(MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
						
						iWidth = iWidth + iScrollerWidth;
						
						if(MainCanvas.HEIGHT == 287 || MainCanvas.HEIGHT == 224) {
							iX += (swDialog >> 1);
							iY += (sprDialog.getHeight() >> 1);
							
							iWidth -= (swDialog >> 1);
							iHeight -= sprDialog.getHeight() >> 2;
						}
						
						if(MainCanvas.HEIGHT >= 290 && MainCanvas.HEIGHT <= 310 && MainCanvas.WIDTH == 240) {

							iX += (swDialog >> 1);
							iY += (sprDialog.getHeight() >> 1);
							
							iWidth -= iScrollerWidth;
							iHeight -= sprDialog.getHeight() >> 2;
						} else if(MainCanvas.HEIGHT == 240 && MainCanvas.WIDTH == 320) {

							iX += (swDialog >> 1);
							iY += (sprDialog.getHeight() >> 1);
							
							iWidth -= iScrollerWidth;
							iHeight -= sprDialog.getHeight() >> 2;
						}
					} else if(MainCanvas.HEIGHT >= 176 && MainCanvas.WIDTH >= 176) {

						if((MainCanvas.HEIGHT == 220) || (MainCanvas.HEIGHT <= 208 && MainCanvas.HEIGHT >= 200) || MainCanvas.WIDTH == 220) {

							iX += (swDialog >> 1);
							iY += (sprDialog.getHeight() >> 1);
							
							iHeight -= sprDialog.getHeight() >> 2;
						}
					} else if(MainCanvas.HEIGHT < 176 && MainCanvas.WIDTH < 176) {

						iX += (swDialog >> 1);
						iY += (sprDialog.getHeight() >> 1);
					}
					
					// Wrapped to iWidth in the small font. rectInstr starts one tile left of iX,
					// raised by a button height and lowered by a quarter logo height.
					preparedTextInfo = new PreparedText(fontMainWhiteBlackBgSmall);
					preparedTextInfo.prepareText(texts[0], iWidth);
					
					rectInstr = new Rectangle(iX - sprDialog.getWidth(), iY + (imgLogo.getHeight() >> 2) - sprButton.getHeight(), iWidth, iHeight);
					
					infoSizeSet = true;
					
				}
				break;


			// ABOUT
			case SCREEN_ABOUT:
				// The about text is the MIDlet-Name property, a newline, a label and the
				// MIDlet-Version property, with both properties uppercased.
				texts[0] = ((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase() +
							"\n" + Resources.resTexts[0].getHashedString(20) + " " + ((MIDlet) X.singleton).getAppProperty("MIDlet-Version").toUpperCase();
				System.out.println("verzia  -> "+((MIDlet) X.singleton).getAppProperty("MIDlet-Version").toUpperCase());
				
				preparedTextInfo = new PreparedText(fontMainWhiteBlackBgSmall);
				preparedTextInfo.prepareText(texts[0], (sprDialog.getWidth() * 7) << 1);
				
				int iTextHeight = preparedTextInfo.getTextHeight();
				
				// Box height is one image's height plus the text and half a font line, capped at
				// iDialogMaxHeight.
				iAboutHeight = imgLogoInlogic.getHeight() + iTextHeight + (fontMainWhite.getHeight() >> 1);
				
				if(iAboutHeight > iDialogMaxHeight) iAboutHeight = iDialogMaxHeight;
				
				
				// Text top is the lower half of the box below the dialog center, minus the text
				// height, plus an eighth of the logo height, then shifted by a line on several
				// resolutions.
				int iAboutInfoY = (rectDialog.getCenterY() + (iAboutHeight >> 1) - iTextHeight) + (imgLogo.getHeight() >> 3);
				
				if(MainCanvas.HEIGHT == 220 && MainCanvas.WIDTH == 176) iAboutInfoY += (fontMainWhiteBlackBgSmall.getHeight() >> 1);
				
				if(MainCanvas.WIDTH <= 240 || MainCanvas.HEIGHT == 416) iAboutInfoY += (fontMainWhite.getHeight());
				
				if(MainCanvas.HEIGHT < MainCanvas.WIDTH) iAboutInfoY += (fontMainWhiteBlackBgSmall.getHeight());
				
				if(MainCanvas.WIDTH == 220) iAboutInfoY -=  fontMainWhiteBlackBgSmall.getHeight();
				
				if(MainCanvas.HEIGHT == 128 && MainCanvas.WIDTH == 160) {
					
					rectInfo = new Rectangle((MainCanvas.WIDTH >> 1) - (iDialogMaxWidth >> 1) - (sprDialog.getWidth() << 1), iAboutInfoY + (imgLogo.getHeight() >> 1), iDialogMaxWidth + (sprDialog.getWidth() << 2), iTextHeight);
				} else if(MainCanvas.HEIGHT == 160 && MainCanvas.WIDTH == 128) {
					
					rectInfo = new Rectangle((MainCanvas.WIDTH >> 1) - (iDialogMaxWidth >> 1) - (sprDialog.getWidth() << 1), iAboutInfoY, iDialogMaxWidth + (sprDialog.getWidth() << 2), iTextHeight);
				} else {
					
					// The text area is iDialogMaxWidth plus four tiles, centered horizontally.
					rectInfo = new Rectangle((MainCanvas.WIDTH >> 1) - (iDialogMaxWidth >> 1) - (sprDialog.getWidth() << 1), iAboutInfoY, iDialogMaxWidth + (sprDialog.getWidth() << 2), iTextHeight);
				}
				
				break;


			// QUIT DIALOGS
			case SCREEN_RESET:
				
				// Each question dialog stores the loading string in texts[4] and wraps its
				// question to twelve dialog tiles before calculatePositionsQuestion sets the area.
				texts[4] = Resources.resTexts[0].getHashedString(137);
				
				texts[0] = Resources.resTexts[0].getHashedString(134);
				
				preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
				preparedTextInfo.prepareText(texts[0], (sprDialog.getWidth() * 6) << 1);
				preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextHeight() >> 1);
				calculatePositionsQuestion();
				break;
			case SCREEN_QUIT_TO_MENU:
				
				texts[4] = Resources.resTexts[0].getHashedString(137);
				
				texts[0] = Resources.resTexts[0].getHashedString(16);
				
				preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
				preparedTextInfo.prepareText(texts[0], (sprDialog.getWidth() * 6) << 1);
				preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextHeight() >> 1);
				calculatePositionsQuestion();
				break;
			case SCREEN_RESTART:

				texts[4] = Resources.resTexts[0].getHashedString(137);
				
				texts[0] = Resources.resTexts[0].getHashedString(136);
				
				preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
				preparedTextInfo.prepareText(texts[0], (sprDialog.getWidth() * 6) << 1);
				preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextHeight() >> 1);
				calculatePositionsQuestion();
				break;
			case SCREEN_QUIT:

				texts[4] = Resources.resTexts[0].getHashedString(137);
				
				texts[0] = Resources.resTexts[0].getHashedString(2);

				preparedTextInfo = new PreparedText(fontMainWhiteBlackBg);
				preparedTextInfo.prepareText(texts[0], (sprDialog.getWidth() * 6) << 1);
				
				preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextHeight() >> 1);
				calculatePositionsQuestion();
				break;

				
			// SELECT LEVEL
			case SCREEN_SELECT_LEVEL:

				// The arrays are allocated in calculatePositionsSelectLevel, so it must run before
				// loadLevels fills them; updatePage then derives the page from the level that
				// loadLevels picked.
				texts[4] = Resources.resTexts[0].getHashedString(137);
				
				calculatePositionsSelectLevel();
				loadLevels();
				
				updatePage();
				
				break;

			default:
				break;
		}
		
		loadingCounter--;
	}

	// area of the question text inside the dialog
	private void calculatePositionsQuestion() {
		
		// The text area starts half a tile in from the dialog's left edge and one tile width down,
		// is iDialogMaxWidth wide and hDialog tiles high; some screen sizes move it by half a
		// tile.
		int iDialogHeight = sprDialog.getHeight() * hDialog;
		int x = xDialog + (swDialog >> 1);
		int y = yDialog + swDialog;
		
		if(MainCanvas.HEIGHT >= 224 && MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT != 260) {
			x += swDialog >> 1;
		}
		
		if(MainCanvas.HEIGHT <= 220) {
			x += swDialog >> 1;
		}
		
		if(MainCanvas.HEIGHT >= 480) {
			x -= swDialog >> 1;
		}
		
		rectInfo = new Rectangle(x, y, iDialogMaxWidth, iDialogHeight);
	}

	
	// ****************************************************
	// ****************************************************
	//		STORYBOARD
	// ****************************************************
	// ****************************************************
	
	public void down() {

		// Moves the selection down with wrap-around; item 3 of the four main menu items becomes 0.
		// Settings reached outside the main menu cycle over the first item only.
		if(nextScreenStep > 0) return;
		
		switch(screen) {
			// HLAVNE MENU
			case SCREEN_MAIN_MENU:
				selectedItem = (++selectedItem) % TOTAL_MAIN_MENU;
				break;

			case SCREEN_GAME_MODE:
				selectedItem = (++selectedItem) % TOTAL_GAME_MODE;
				break;
				
			case SCREEN_PAUSE:
				selectedItem = (++selectedItem) % TOTAL_PAUSE;
				break;

				
			// SETTINGS
			case SCREEN_SETTINGS:
				if(isFromMainMenu) {
					selectedItem = (++selectedItem) % TOTAL_SETTINGS;
				} else {
					selectedItem = (++selectedItem) % (TOTAL_SETTINGS - 1);
				}
				break;
		}
	}
	
	public void up() {

		// Moves up with wrap-around to the last item; settings reached outside the main menu wrap
		// to item 0.
		if(nextScreenStep > 0) return;
		
		switch(screen) {
			// HLAVNE MENU
			case SCREEN_MAIN_MENU:
				if(selectedItem > 0) {
					selectedItem--;
				} else {
					selectedItem = TOTAL_MAIN_MENU - 1;
				}
				break;
				
			case SCREEN_GAME_MODE:
				if(selectedItem > 0) {
					selectedItem--;
				} else {
					selectedItem = TOTAL_GAME_MODE - 1;
				}
				break;

			case SCREEN_PAUSE:
				if(selectedItem > 0) {
					selectedItem--;
				} else {
					selectedItem = TOTAL_PAUSE - 1;
				}
				break;

			// SETTINGS
			case SCREEN_SETTINGS:
				if(selectedItem > 0) {
					selectedItem--;
				} else {
					if(isFromMainMenu) {
						selectedItem = TOTAL_SETTINGS - 1;
					} else {
						selectedItem = TOTAL_SETTINGS - 2;
					}
				}
				break;
		}
	}
	
	/**
	 * Maps the right control to the previous screen and the item to select there. Dialogs return
	 * to their parent with the item that opened them, and pause resumes the game of the current
	 * mode.
	 */
	public void back() {
		
		switch(screen) {
			// MAIN MENU
			case SCREEN_MAIN_MENU:

				nextScreen(SCREEN_QUIT, selectedItem);
				break;
				
			case SCREEN_GAME_MODE:

				nextScreen(SCREEN_MAIN_MENU, ID_PLAY);
				break;

				
			// INSTRUCTIONS
			case SCREEN_INSTRUCTIONS:

				// Screen 0 is the main menu; the item that opened this screen is selected again.
				nextScreen(0, ID_INSTRUCTIONS);
				break;

				
			// ABOUT
			case SCREEN_ABOUT:

				nextScreen(0, ID_ABOUT);
				break;

				
			// QUIT DIALOG
			case SCREEN_QUIT:

				nextScreen(SCREEN_MAIN_MENU, selectedItem);
				break;

				
			// GAME
			case SCREEN_SELECT_LEVEL:

				// The level screen returns to the mode menu with the current mode selected.
				switch(gameMode) {
					case 0:
						nextScreen(SCREEN_GAME_MODE, ID_MODE_EASY);
						break;
					case 1:
						nextScreen(SCREEN_GAME_MODE, ID_MODE_MEDIUM);
						break;
					case 2:
						nextScreen(SCREEN_GAME_MODE, ID_MODE_HARD);
						break;
				}
				break;

			case SCREEN_PAUSE:

				// ScreenGame gets false here, while confirm passes true for new starts and
				// restarts.
				bNewStonesArrangement = false;

				switch(gameMode) {
					case 0:
						nextScreen(SCREEN_GAME_EASY, selectedItem);
						break;
					case 1:
						nextScreen(SCREEN_GAME_MEDIUM, selectedItem);
						break;
					case 2:
						nextScreen(SCREEN_GAME_HARD, selectedItem);
						break;
					case 3:
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
				}
				
				((Canvas)mainCanvas).repaint();
				break;
				
				
			// RESET
			case SCREEN_RESET:

				nextScreen(SCREEN_SETTINGS, selectedItem);
				break;


			case SCREEN_QUIT_TO_MENU:
				
				// Returns to pause with quit-to-menu selected, the item that opened this dialog.
				nextScreen(SCREEN_PAUSE, TOTAL_PAUSE - 1);
				break;

			case SCREEN_RESTART:
				
				nextScreen(SCREEN_PAUSE, 1);
				break;
		}
	}
	
	/**
	 * Allocates the per-level arrays and lays out a centered 4x4 grid with gaps of a quarter
	 * button-icon size, at least 1. With 40-pixel tiles and 8-pixel gaps on a 240 screen, the grid
	 * is 184 pixels wide and starts at x 28.
	 */
	public void calculatePositionsSelectLevel() {

		rectLevelTiles = new Rectangle[16];
		levelsLocked = new boolean[48];
		scores = new int[48];
		medals = new int[48];
		iMaxPages = 3;
		int x, y;
		int labelHeight = (fontMainWhite.getHeight() << 1);
		
		spaceXLevelTiles = sprButtonIcons.getWidth() >> 2;
		spaceYLevelTiles = sprButtonIcons.getHeight() >> 2;
		
		if(spaceXLevelTiles < 1) spaceXLevelTiles = 1;
		if(spaceYLevelTiles < 1) spaceYLevelTiles = 1;
		
		int levelTilesWidth = (4 * sprButtonLevel.getWidth()) + (3 * spaceXLevelTiles);
		levelTilesHeight = (4 * sprButtonLevel.getHeight()) + (3 * spaceYLevelTiles);
		
		levelTilesX = (MainCanvas.WIDTH >> 1) - (levelTilesWidth >> 1);
		// Centers the grid vertically below a band two font lines high, leaving one tile height
		// spare.
		levelTilesY = labelHeight + ((MainCanvas.HEIGHT - levelTilesHeight - labelHeight - sprButtonLevel.getHeight()) >> 1);

		if(isSmallAspectRatio()) {
			
			levelTilesY += sprButtonLevel.getHeight() >> 2;
		}
		
		x = y = 0;
		int width = sprButtonLevel.getWidth();
		int height = sprButtonLevel.getHeight();
		
		for(int i = 0; i < 16; i++) {

			x = levelTilesX + (i % 4) * (sprButtonLevel.getWidth() + spaceXLevelTiles);
			// Rows are drawn half a tile lower than the grid origin, and the arrows use the same
			// shift.
			y = levelTilesY + (i / 4) * (sprButtonLevel.getHeight() + spaceYLevelTiles) + (sprButtonLevel.getHeight() >> 1);
			
			rectLevelTiles[i] = new Rectangle(x, y, width, height);
		}

		width = sprArrows.getWidth();
		height = sprArrows.getHeight();
		
		// Arrows sit near the middle of the left margin, at least 1 pixel from the edge; the right
		// arrow mirrors the left one.
		int iArrowX = (levelTilesX >> 1) - (width >> 2);
		
		if(MainCanvas.WIDTH >= 240 && MainCanvas.HEIGHT >= 320) {
		
			iArrowX = iArrowX - (width >> 2);
		}
		
		if(iArrowX < 1) iArrowX = 1;
		
		int iArrowY = levelTilesY + (levelTilesHeight >> 1) - (height >> 1);
		
		rectArrows[0] = new Rectangle(iArrowX, iArrowY + (sprButtonLevel.getHeight() >> 1), width, height);
		rectArrows[1] = new Rectangle(MainCanvas.WIDTH - width - iArrowX, iArrowY + (sprButtonLevel.getHeight() >> 1), width, height);
	}
	
	/**
	 * Clamped to 0 through iMaxPages - 1; key navigation changes pages through updatePage instead.
	 */
	public void nextPage() {
		
		if(iPage < iMaxPages - 1) iPage++;
	}
	
	public void previousPage() {
		
		if(iPage > 0) iPage--;
	}
	
	/**
	 * Applies the selected item of the current screen. Every outcome is queued through nextScreen,
	 * either directly or through back() and reset().
	 */
	public void confirm() {
		switch(screen) {
			// MAIN MENU
			case SCREEN_MAIN_MENU:
				
				switch(selectedItem) {
					case ID_PLAY:
						nextScreen(SCREEN_GAME_MODE, ID_MODE_EASY);
						
						break;

					case ID_INSTRUCTIONS:
						
						isFromMainMenu = true;
						nextScreen(SCREEN_INSTRUCTIONS, selectedItem);
						break;

					case ID_SETTINGS_SOUND:

						isFromMainMenu = true;
						// Re-queues the same screen with bChangeSound set, so updateNextScreen
						// toggles sound after the delay.
						bChangeSound = true;
						
						nextScreen(screen, selectedItem);
						break;

					case ID_ABOUT:
						isFromMainMenu = true;
						nextScreen(SCREEN_ABOUT, selectedItem);
						
						break;
				}
				
				break;

			case SCREEN_GAME_MODE:
				
				switch(selectedItem) {
					case 0:

						System.out.println("EASY");
						
						gameMode = 0;
						
						nextScreen(SCREEN_SELECT_LEVEL, selectedItem);
						break;

					case 1:

						System.out.println("MEDIUM");

						gameMode = 1;
						
						nextScreen(SCREEN_SELECT_LEVEL, selectedItem);
						break;

					case 2:
						
						System.out.println("HARD");

						gameMode = 2;
						
						nextScreen(SCREEN_SELECT_LEVEL, selectedItem);
						break;
					case 3:

						System.out.println("TUTORIAL");
						gameMode = 3;
						
						// Any saved tutorial is deleted before the tutorial starts from here.
						deleteSavedGame(3);
						
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
				}
				
				break;
				
			// SETTINGS
			case SCREEN_SETTINGS:
				
				switch(selectedItem) {
					case 0:
						
						bChangeSound = true;
						nextScreen(screen, selectedItem);
						break;
					case 1:
						
						nextScreen(SCREEN_RESET, selectedItem);
						break;
				}
				
				break;

				
			// QUIT DIALOG
			case SCREEN_QUIT:

				bQuit = true;
				nextScreen(screen, selectedItem);

				break;

				
			// GAME
			case SCREEN_SELECT_LEVEL:

				// A locked level ignores confirm. An unlocked one deletes the mode's saved game,
				// asks for a new arrangement and sets loading, so the loading text shows during
				// the delay.
				if(!levelsLocked[level]) {
					
					deleteSavedGame(gameMode);
					bNewStonesArrangement = true;
					
					switch(gameMode) {
						
						case ID_MODE_EASY:
							nextScreen(SCREEN_GAME_EASY, selectedItem);
							break;
	
						case ID_MODE_MEDIUM:
							nextScreen(SCREEN_GAME_MEDIUM, selectedItem);
							break;
	
						case ID_MODE_HARD:
							nextScreen(SCREEN_GAME_HARD, selectedItem);
							break;
							
						case ID_MODE_TUTORIAL:
							nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
							break;
					}
					
					loading = true;
				}
				
				break;

			case SCREEN_PAUSE:
				
				switch(selectedItem) {
					case ID_PAUSE_CONTINUE:
						
						back();
						
						break;
						
					case ID_PAUSE_RESTART:
						
						nextScreen(SCREEN_RESTART, selectedItem);
						
						break;
						
					case ID_PAUSE_SOUND:

						bChangeSound = true;
						
						nextScreen(screen, selectedItem);
						
						break;
						
					case ID_PAUSE_QUIT_TO_MENU:
						
						nextScreen(SCREEN_QUIT_TO_MENU, selectedItem);
						
						break;
				}
				
				break;

				
			// RESET
			case SCREEN_RESET:

				reset();

				break;


			case SCREEN_QUIT_TO_MENU:
				
				deleteSavedGame(gameMode);
				
				// Screen 0 with item 0 is the main menu with the first item selected.
				nextScreen(0, 0);

				break;

			case SCREEN_RESTART:
				
				// Same steps as starting a level, for the current game mode including the
				// tutorial.
				loading = true;
				
				deleteSavedGame(gameMode);
				bNewStonesArrangement = true;
				
				switch(gameMode) {
					case 0:
						nextScreen(SCREEN_GAME_EASY, selectedItem);
						break;
					case 1:
						nextScreen(SCREEN_GAME_MEDIUM, selectedItem);
						break;
					case 2:
						nextScreen(SCREEN_GAME_HARD, selectedItem);
						break;
					case 3:
						nextScreen(SCREEN_GAME_TUTORIAL, selectedItem);
						break;
				}
				
				break;
		}
	}
	
	/**
	 * Toggles music and sound together, then rebuilds the sound label: texts[1] when
	 * isFromMainMenu is set, otherwise texts[2], the pause item.
	 */
	public void changeSound() {
		
		if(!Settings.bMusic) soundOn();
		else soundOff();
		
		int id = 0;
		
		if(isFromMainMenu) {
			id = 1;
		} else {
			id = 2;
		}
		
		texts[id] = Resources.resTexts[0].getHashedString(11);
		if(Settings.bMusic) {
			texts[id] += " " + Resources.resTexts[0].getHashedString(18);
		} else {
			texts[id] += " " + Resources.resTexts[0].getHashedString(19);
		}
	}
	
	
	/**
	 * Stops all sound, waits 100 ms, then enters the continue state, which only a confirm key in
	 * keyPressed ends.
	 */
	public void beforeInteruption() {
		
		MainCanvas.soundManager.Stop();
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			
			e.printStackTrace();
		}
		bContinue = true;
	}
	
	public void afterInteruption() {

		if(mainCanvas.isInterrupted()) {
			
			return;
		} else {
			
		}
	}
	
	/**
	 * Does nothing if music is already on; otherwise sets the flag, enables sound and music, and
	 * starts the menu loop.
	 */
	public void soundOn() {
		
		if(!Settings.bMusic) {

			Settings.bMusic = true;
			
			MainCanvas.soundManager.SetSoundOn(true);
			MainCanvas.soundManager.SetMusicOn(true);
			
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}
	
	/**
	 * Does nothing if music is already off; otherwise clears the flag, stops playback, and
	 * disables sound and music.
	 */
	public void soundOff() {
		
		if(Settings.bMusic) {

			Settings.bMusic = false;
			
			MainCanvas.soundManager.Stop();
			
			MainCanvas.soundManager.SetSoundOn(false);
			MainCanvas.soundManager.SetMusicOn(false);
		}
	}
	
	/**
	 * Wipes every score and saved game, re-creates the default score stores, and queues the main
	 * menu with Play selected.
	 */
	public void reset() {

		deleteAllScoresAndSaves();
		
		nextScreen(SCREEN_MAIN_MENU, ID_PLAY);
	}
	
	public void quit() {

		X.quitApp();
	}
	
	/**
	 * Fills levelsLocked, scores and medals for gameMode from score slot 5, 6 or 7, creating a
	 * missing store first. Defaults are unlocked, score 0 and medal -1, and they stay if load()
	 * returns false; the tutorial unlocks all levels. Level 0 is then forced unlocked and, outside
	 * the tutorial, level becomes the highest unlocked index: with levels 0 to 9 unlocked it is 9,
	 * on page 0.
	 */
	public void loadLevels() {

		loadingCounter++;
		
		int levelsCount = 48;
		
		for(int i = 0; i < levelsCount; i++) {
			levelsLocked[i] = false;
			scores[i] = 0;
			medals[i] = -1;
		}

		switch(gameMode) {
			case 0:
				RMSObjects.createRMSConnect(5);
				
				if(!RMSObjects.rmsConnects[5].isExist()) {
					
					RMSObjects.rmsConnects[5].create();
				}
				
				if(RMSObjects.rmsConnects[5].load()) {
					
					for(int i = 0; i < levelsCount; i++) {
						
						levelsLocked[i] = RMSObjects.scoresEasy.getLocked(i);
						scores[i] = RMSObjects.scoresEasy.getScore(i);
						medals[i] = RMSObjects.scoresEasy.getMedal(i);
					}
				}
				RMSObjects.freeRMSConnect(5);
				break;
				
			case 1:
				
				RMSObjects.createRMSConnect(6);
				
				if(!RMSObjects.rmsConnects[6].isExist()) {
					
					RMSObjects.rmsConnects[6].create();
				}
				
				if(RMSObjects.rmsConnects[6].load()) {
					
					for(int i = 0; i < levelsCount; i++) {
						
						levelsLocked[i] = RMSObjects.scoresMedium.getLocked(i);
						scores[i] = RMSObjects.scoresMedium.getScore(i);
						medals[i] = RMSObjects.scoresMedium.getMedal(i);
					}
				}
				RMSObjects.freeRMSConnect(6);
				break;
			case 2:
				
				RMSObjects.createRMSConnect(7);
				
				if(!RMSObjects.rmsConnects[7].isExist()) {
					
					RMSObjects.rmsConnects[7].create();
				}
				
				if(RMSObjects.rmsConnects[7].load()) {
					
					for(int i = 0; i < 48; i++) {
						
						levelsLocked[i] = RMSObjects.scoresHard.getLocked(i);
						scores[i] = RMSObjects.scoresHard.getScore(i);
						medals[i] = RMSObjects.scoresHard.getMedal(i);
					}
				}
				RMSObjects.freeRMSConnect(7);
				break;
				
			case 3:
				
				for(int i = 0; i < levelsCount; i++) {
					levelsLocked[i] = false;
				}
				break;
		}
		
		levelsLocked[0] = false;
		
		if(gameMode != 3) {
			
			for(int i = 47; i >= 0; i--) {
				
				if(!levelsLocked[i]) {
					
					level = i;
					break;
				}
			}
		}
		
		loadingCounter--;
	}
	
	/**
	 * Checks saved-game slot 1 to 4 for modes 0 to 3, creating a missing store. Returns false for
	 * any other mode or when load() fails.
	 */
	public boolean isSavedLevel(int gameMode) {
		
		loadingCounter++;
		
		boolean isSaved = false;
		
		switch(gameMode) {

			case 0:

				RMSObjects.createRMSConnect(1);
				
				if(!RMSObjects.rmsConnects[1].isExist()) {
					RMSObjects.rmsConnects[1].create();
				}
				if(RMSObjects.rmsConnects[1].load()) {
					
					isSaved = RMSObjects.savedEasy.isSavedGame();
				}
				RMSObjects.freeRMSConnect(1);
				
				break;
				
			case 1:

				RMSObjects.createRMSConnect(2);
				if(!RMSObjects.rmsConnects[2].isExist()) {
					RMSObjects.rmsConnects[2].create();
				}
				if(RMSObjects.rmsConnects[2].load()) {
					
					isSaved = RMSObjects.savedMedium.isSavedGame();
				}
				RMSObjects.freeRMSConnect(2);
				
				break;
				
			case 2:

				RMSObjects.createRMSConnect(3);
				if(!RMSObjects.rmsConnects[3].isExist()) {
					RMSObjects.rmsConnects[3].create();
				}
				if(RMSObjects.rmsConnects[3].load()) {
					
					isSaved = RMSObjects.savedHard.isSavedGame();
				}
				RMSObjects.freeRMSConnect(3);
				
				break;
				
			case 3:

				RMSObjects.createRMSConnect(4);
				if(!RMSObjects.rmsConnects[4].isExist()) {
					RMSObjects.rmsConnects[4].create();
				}
				if(RMSObjects.rmsConnects[4].load()) {
					
					isSaved = RMSObjects.savedTutorial.isSavedTutorial();
				}
				RMSObjects.freeRMSConnect(4);
				
				break;
		}
		
		loadingCounter--;
		
		if(isSaved) return true;
		
		return false;
	}

	/**
	 * Slots 1 to 3 are deleted only when they load; tutorial slot 4 is deleted without a load. Any
	 * other mode changes nothing.
	 */
	public void deleteSavedGame(int gameMode) {
		
		loadingCounter++;
		
		switch(gameMode) {

			case 0:

				RMSObjects.createRMSConnect(1);
				if(RMSObjects.rmsConnects[1].load()) {
					
					RMSObjects.rmsConnects[1].delete();
				}
				RMSObjects.freeRMSConnect(1);
				
				break;
				
			case 1:

				RMSObjects.createRMSConnect(2);
				if(RMSObjects.rmsConnects[2].load()) {
					
					RMSObjects.rmsConnects[2].delete();
				}
				RMSObjects.freeRMSConnect(2);
				
				break;
				
			case 2:

				RMSObjects.createRMSConnect(3);
				if(RMSObjects.rmsConnects[3].load()) {
					
					RMSObjects.rmsConnects[3].delete();
				}
				RMSObjects.freeRMSConnect(3);
				
				break;
				
			case 3:

				RMSObjects.createRMSConnect(4);
				RMSObjects.rmsConnects[4].delete();
				RMSObjects.freeRMSConnect(4);
				
				break;
		}
		
		loadingCounter--;
	}

	/**
	 * Deletes all four saved-game slots, 1 to 4.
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
	 * Deletes the three score slots, 5 to 7.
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
	 * For each score slot 5 to 7 that does not exist, creates it, resets the matching score object
	 * and saves it; existing stores are left as they are.
	 */
	public void initScores() {
		
		loadingCounter++;
		
		RMSObjects.createRMSConnect(5);
		
		if(!RMSObjects.rmsConnects[5].isExist()) {
			
			RMSObjects.rmsConnects[5].create();
			
			RMSObjects.scoresEasy.initScores();
			RMSObjects.rmsConnects[5].save();
		}
		
		RMSObjects.freeRMSConnect(5);
		
		RMSObjects.createRMSConnect(6);
		
		if(!RMSObjects.rmsConnects[6].isExist()) {
			
			RMSObjects.rmsConnects[6].create();
			
			RMSObjects.scoresMedium.initScores();
			RMSObjects.rmsConnects[6].save();
		}
		
		RMSObjects.freeRMSConnect(6);
		
		RMSObjects.createRMSConnect(7);
		
		if(!RMSObjects.rmsConnects[7].isExist()) {
			
			RMSObjects.rmsConnects[7].create();
			
			RMSObjects.scoresHard.initScores();
			RMSObjects.rmsConnects[7].save();
		}
		
		RMSObjects.freeRMSConnect(7);
		
		loadingCounter--;

	}

	/**
	 * Scores are deleted and then re-initialised, so the score stores exist again with default
	 * content before all four saved games are cleared.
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
	 * Runs once per Settings.bSet: the first time a menu is built, it copies the sound manager's
	 * on state into Settings.bMusic.
	 */
	public void initSettings() {
		
		if(!Settings.bSet) {
			
			if(MainCanvas.soundManager.IsSoundOn()) {

				Settings.bMusic = true;
			} else {

				Settings.bMusic = false;
			}
			
			Settings.bSet = true;
		}
	}
	
	
	/**
	 * Scrolls the instructions one small-font line per call: action 1 scrolls up, action 2 scrolls
	 * down. Down is clamped to text height minus area height (500 - 300 = 200), or to 0 if the
	 * text fits; up is clamped at 0 afterwards.
	 */
	private void updateInstructions()
	{
		if (iInstructionsTextShift <= 0)
			iInstructionsTextShift = fontMainWhiteSmall.getHeight();
		
		if (Keys.isActionPressed(1))
			preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextOffsetY() - iInstructionsTextShift);
		else if (Keys.isActionPressed(2))
		{
			int offsetY = preparedTextInfo.getTextOffsetY() + iInstructionsTextShift;
			int offsetMaxY = preparedTextInfo.getTextHeight() - rectInstr.height;
		
			if (offsetMaxY < 0)
				offsetMaxY = 0;
			
			if (offsetY > offsetMaxY)
				offsetY = offsetMaxY;
			
			preparedTextInfo.setTextOffsetY(offsetY);
		}
		
		if (preparedTextInfo.getTextOffsetY() < 0)
			preparedTextInfo.setTextOffsetY(0);
	}
	
	/**
	 * Draws a track to the right of rectInstr as len nested rectangles and fills a slider a
	 * quarter of the track tall. len is a quarter of iScrollerWidth, at least 1. With width 8 (len
	 * 2), area height 200 (track 196, slider 49), offsetMaxY 200 and offset 100, the slider sits
	 * 100 * 143 / 200 = 71 pixels below the top border.
	 */
	private void paintScroller(Graphics g)
	{
		int len = iScrollerWidth >> 2;
		if (len < 1)
			len = 1;		
		
		int scrHeight = rectInstr.height - (len << 1);
		int sliderHeight = scrHeight >> 2;
		
		int x = rectInstr.getRight() + (iScrollerWidth >> 1);
		int y = rectInstr.getCenterY() - (scrHeight >> 1);
		
		if(MainCanvas.HEIGHT == 348 || MainCanvas.HEIGHT == 432) {
			x -= iScrollerWidth >> 2;
		}
		
		// color
		g.setColor(0x3F2215);
		
		for (int i = 0; i < len; i++)
			g.drawRect(x + i, y + i, iScrollerWidth - (i << 1) - 1, scrHeight - (i << 1) - 1);
		
		int offsetMaxY = preparedTextInfo.getTextHeight() - rectInstr.height;
		
		// No slider is drawn when all the text fits in the area.
		if (offsetMaxY > 0)
		{
			int offsetY = preparedTextInfo.getTextOffsetY();
			
			if (offsetY < 0)
				offsetY = 0;

			offsetY = offsetY * (scrHeight - sliderHeight - (len << 1)) / offsetMaxY;
			g.fillRect(x, y + len + offsetY, iScrollerWidth, sliderHeight);
		}
	}
	

}
