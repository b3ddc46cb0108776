/*
 * Runs the game's menu as one state machine whose current sub-screen is held in `screen`: main
 * menu, settings, profile, instructions, about, the continue prompt and several yes/no dialogs.
 * Navigation always goes through `nextScreen`, which stores a target and starts a three-tick
 * countdown. On each tick `update` calls `updateNextScreen`; when the countdown ends it either
 * switches the sub-screen and lays it out with `calculatePositions`, or hands control to a new
 * `ScreenGame`. `beforeShow` must run before any paint or input, because it loads the images,
 * sprites, fonts and texts and builds the button rectangles that `paint` and `pointerPressed`
 * index into. While `bContinue` is set after an interruption, only a resume dialog is drawn and
 * only its left control responds.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.RMSObjects;
import sk.minotra.Resources;
import sk.minotra.SavedGame;
import sk.minotra.Scores;
import sk.minotra.Settings;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Rectangle;

public class ScreenMenu implements IScreen
{
	/**
	 * Owning canvas, used for the interruption state, repaints and the switch to the game screen.
	 */
	MainCanvas mainCanvas;

	GFont fontBlack;
	GFont fontGold;
	GFont fontBlackBig;
	GFont fontGoldBig;
	/**
	 * Created on the first visit to the profile sub-screen and reused on later visits.
	 */
	Profile pProfile;

	/**
	 * Sub-screen ids held in `screen` and `nextScreen`; SCREEN_GAME is never painted here and only
	 * triggers the handoff in `updateNextScreen`.
	 */
	static final byte SCREEN_MAIN_MENU = 0;
	static final byte SCREEN_PROFILE = 1;
	static final byte SCREEN_SETTINGS = 2;
	static final byte SCREEN_INSTRUCTIONS = 3;
	static final byte SCREEN_ABOUT = 4;
	static final byte SCREEN_MORE_GAMES = 5;
	static final byte SCREEN_QUIT = 6;
	static final byte SCREEN_RESET = 7;
	static final byte SCREEN_CONTINUE = 8;
	static final byte SCREEN_NEW_GAME = 9;

	static final byte SCREEN_GAME = 10;


	/**
	 * Main-menu indices, used both as `selectedItem` values and as indices into `STR_MAIN_MENU`
	 * and `rectMenu`. ID_MORE_GAMES is last, so leaving it out shortens those arrays by exactly
	 * one.
	 */
	final byte ID_PLAY = 0;
	final byte ID_PROFILE = 1;
	final byte ID_SETTINGS = 2;
	final byte ID_INSTRUCTIONS = 3;
	final byte ID_ABOUT = 4;
	final byte ID_MORE_GAMES = 5;
	final byte TOTAL_MAIN_MENU = 6;

	/**
	 * Indices of the continue-prompt buttons.
	 */
	final byte ID_CONTINUE = 0;
	final byte ID_NEW_GAME = 1;
	final byte TOTAL_CONTINUE = 2;

	/**
	 * Indices of the settings buttons.
	 */
	final byte ID_SOUND = 0;
	final byte ID_RESET = 1;
	final byte TOTAL_SETTINGS = 2;

	/**
	 * Scratch rectangle that `paintBtn` sets to the button it is drawing.
	 */
	Rectangle rectBtn;
	/**
	 * `rectDialog` is the framed box of the current dialog and `rectInfo` is the text area inside
	 * it; both are rebuilt for each sub-screen and overwritten by `initContinue`.
	 */
	Rectangle rectInfo;
	Rectangle rectDialog;
	Rectangle[] rectMenu;
	Rectangle[] rectContinue;
	Rectangle[] rectSettings;
	/**
	 * Bottom soft buttons: [0] is the left (confirm/resume) corner and [1] is the right
	 * (back/exit) corner.
	 */
	Rectangle[] rectControls;
	/**
	 * Arrow hit boxes: left and right arrows on the profile pages, up and down arrows on the
	 * instructions.
	 */
	Rectangle[] rectArrowsDialog;
	Rectangle[] rectArrowsInstructions;

	PreparedText preparedTextInfo;
	PreparedText preparedTextInfoBig;

	Image imgBg;
	Image imgLogoMenu;
	Image imgLogoInlogic;
	Image imgBoxLong;
	Image imgBoxLongSelected;

	Sprite sprIcons;
	Sprite sprIconsAchievs;
	Sprite sprArrows;
	Sprite sprArrowsInactive;
	Sprite sprDialog;

	/**
	 * `link` is the language-specific address read in `loadBMG`; `buysetup` is a comma-separated
	 * option list read from the same application properties.
	 */
	String link;
	String buysetup;


	/**
	 * Filled by `initTexts`. `STR_SETTINGS[0]` is rebuilt by `changeSound` so that it always
	 * carries the current on/off suffix.
	 */
	public static String[] STR_MAIN_MENU;
	public static String[] STR_SETTINGS;
	public static String[] STR_CONTINUE;
	public static String[] STR_COMBINATION;

	int screen = SCREEN_MAIN_MENU;
	int selectedItem = 0;
	int iProfileSite = 0;
	/**
	 * Height reserved at the top for the logo, set in `initMenu`; every button and dialog layout
	 * starts below it.
	 */
	int iBookedSpaceY = 0;
	int iLogoY = 0;
	/**
	 * Pending-transition countdown. While it is above zero, the navigation methods and pointer
	 * taps are ignored.
	 */
	int nextScreenStep = 0;
	int nextScreen = 0;
	int nextSelectedItem = 0;
	int iAboutHeight = 0;
	int controlsBarHeight = 0;
	/**
	 * Either 5 or 6 main-menu entries; it is 6 only when the more-games entry is enabled in
	 * `loadBMG`.
	 */
	private int iTotalMainMenu = 0;
	/**
	 * Raised around record-store deletes. While it is nonzero, `update` and pointer input do
	 * nothing.
	 */
	private int loadingCounter = 0;
	/**
	 * Scroll distance in pixels still to be applied to the instructions text. Positive values move
	 * the text up (scroll down) and negative values move it back.
	 */
	private int textShift = 0;
	/**
	 * -1 when no drag is in progress on the instructions; otherwise the y at which the press
	 * started.
	 */
	private int pointerY = -1;

	/**
	 * Set by a tap on a button so that `paintMenu` draws that button highlighted until the
	 * transition finishes.
	 */
	boolean bPressed = false;
	boolean isLoading;
	/**
	 * Asks for the sound toggle to be applied when the pending transition completes, instead of
	 * re-laying out the screen.
	 */
	boolean bChangeSound = false;
	boolean bContinue = false;
	
	/**
	 * At or below this canvas height, the profile and instructions screens leave out the logo and
	 * their dialog moves up into its space.
	 */
	final int LIMIT_HEIGHT = 224;

	/**
	 * Reading the properties in `loadBMG` here fixes `iTotalMainMenu` before `beforeShow` sizes
	 * the text and button arrays from it.
	 */
	public ScreenMenu (MainCanvas mainCanvas)
	{
		System.out.println("\n \nSCREEN MENU");
		this.mainCanvas = mainCanvas;
		this.screen = SCREEN_MAIN_MENU;
		this.selectedItem = 0;

		loadBMG();

		Scores.load();
	}


	public void update(long lastRunLenght)
	{
		// Nothing advances while the canvas reports an interruption.
		if (mainCanvas.isInterrupted())
		{
			return;
		}
		// The resume dialog is static, so it only needs repainting.
		if(bContinue)
		{
			((Canvas)mainCanvas).repaint();
			return;
		}

		// Loading and record-store work freeze transitions and scrolling until they finish.
		if (!isLoading && loadingCounter == 0)
		{
			updateNextScreen();

			if (screen == SCREEN_INSTRUCTIONS)
			{
				// Applies drag scrolling and its decay once per tick.
				updateText();
			}
			((Canvas)mainCanvas).repaint();
		}
	}


	/**
	 * Counts the transition down one step per tick. `nextScreen` starts at 3, so the switch
	 * happens on the third `update` after the request, which keeps a tapped button visibly
	 * highlighted briefly.
	 */
	public void updateNextScreen()
	{
		if (nextScreenStep > 0)
		{
			nextScreenStep--;
			if (nextScreenStep <= 0)
			{
				nextScreenStep = 0;
				if (bPressed)
				{
					// Removes the tap highlight once the new screen takes over.
					bPressed = false;
				}

				screen = nextScreen;
				selectedItem = nextSelectedItem;

				if (screen == SCREEN_GAME)
				{
					// The game replaces this screen on the canvas instead of becoming a
					// sub-screen.
					mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas));
					((Canvas)mainCanvas).repaint();
				}
				else if (bChangeSound)
				{
					// The sound toggle re-enters the settings screen, whose buttons come from
					// `initMenu`, so no dialog layout is needed.
					bChangeSound = false;
					changeSound();
				}
				else
				{
					calculatePositions();
				}
			}
		}
	}


	/**
	 * Only records the request. The switch itself happens in `updateNextScreen` after
	 * `nextScreenStep` ticks.
	 */
	public void nextScreen(int nextScreen, int nextSelectedItem)
	{
		this.nextScreen = nextScreen;
		this.nextSelectedItem = nextSelectedItem;
		nextScreenStep = 3;
	}


	/**
	 * Lays out `rectDialog` and `rectInfo` and prepares the text for dialog sub-screens only; main
	 * menu, settings and continue use the fixed button rectangles from `initMenu`.
	 */
	public void calculatePositions()
	{
		if (screen == SCREEN_PROFILE ||
				screen == SCREEN_INSTRUCTIONS ||
				screen == SCREEN_ABOUT ||
				screen == SCREEN_RESET ||
				screen == SCREEN_QUIT ||
				screen == SCREEN_MORE_GAMES ||
				screen == SCREEN_NEW_GAME)
		{
			if (screen == SCREEN_PROFILE || screen == SCREEN_INSTRUCTIONS)
			{
				// On screens 224 px tall or less, the logo is not painted for these two screens,
				// so only a quarter of the reserved top space is kept.
				int iY = iBookedSpaceY;
				if(MainCanvas.HEIGHT <= 224)
					iY = iBookedSpaceY >> 2;

				// Available height below the top space, minus the controls bar and a quarter icon
				// of margin; below 260 px only a sixteenth icon of margin is taken. One text line
				// is then added back.
				int iHeight = MainCanvas.HEIGHT - iY - controlsBarHeight - (sprIcons.getHeight() >> 2);
				if(MainCanvas.HEIGHT < 260)
					iHeight = MainCanvas.HEIGHT - iY - controlsBarHeight - (sprIcons.getHeight() >> 4);
				
				iHeight += fontGold.getHeight();
				if(MainCanvas.HEIGHT <= 224)
					iHeight -= ((controlsBarHeight >> 1));

				// Instructions on canvases 287–307 px tall are shortened by a quarter bar and
				// shifted down by a sixteenth bar.
				if(screen == SCREEN_INSTRUCTIONS && MainCanvas.HEIGHT >= 287 && MainCanvas.HEIGHT <= 307)
				{
					iHeight -= ((controlsBarHeight >> 2));
					iY += ((controlsBarHeight >> 4));
				}
				
				// Width leaves 1/32 of the side as margin; for example, a 240 px canvas gives 240
				// − 7 = 233 and x = 120 − 116 = 4. In landscape the height is used instead, so the
				// box does not stretch across a wide screen.
				int iWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 5);
				if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
				{
					iWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 5);

				}
				int iX = (MainCanvas.WIDTH >> 1) - (iWidth >> 1);
				
				if(screen == SCREEN_PROFILE)
				{
					// On small screens the profile box is a fixed 18 big-font lines tall (16 below
					// 200 px). It is centred from a quarter (or eighth) of the reserved top space.
					if(MainCanvas.HEIGHT <= 224)
					{
						iHeight =	(fontGoldBig.getHeight() * 18);
						int iCenterY = ((iBookedSpaceY >> 2) + (iHeight >> 1));
						if(MainCanvas.HEIGHT < 200)
						{
							iHeight = (fontGoldBig.getHeight() * 16);						
							iCenterY = ((iBookedSpaceY >> 3) + (iHeight >> 1));
						}
						iY = iCenterY - (iHeight >> 1);
					}
					else if(iHeight > (fontGoldBig.getHeight() << 2) + (fontGold.getHeight() * 14))
					{
						int iCenterY = (iBookedSpaceY  + (iHeight >> 1));
						iHeight =	(fontGoldBig.getHeight() << 2) + (fontGold.getHeight() * 14);
						iY = iCenterY - (iHeight >> 1);
					}
				}

				rectDialog = new Rectangle(iX, iY, iWidth, iHeight);

				if (screen == SCREEN_INSTRUCTIONS)
				{
					//leave space for arrows
					iHeight -= ((sprArrows.getHeight() << 1) + (sprArrows.getHeight()) - (sprArrows.getHeight() >> 2));
				}

				iWidth = rectDialog.width - (rectDialog.width >> 4);
				if (screen == SCREEN_PROFILE)
				{
					// Profile text is narrowed by three arrow widths so that the side arrows fit
					// next to it inside the dialog.
					iWidth -= sprArrows.getWidth() * 3;
				}
				iX = rectDialog.getCenterX() - (iWidth >> 1);
				// The text area is centred inside the dialog, both across and down.
				iY = rectDialog.getCenterY() - (iHeight >> 1);

				rectInfo = new Rectangle(iX, iY, iWidth, iHeight);
			}
			else if (screen == SCREEN_ABOUT)
			{
				// The about block is the logo image plus three big-font lines. The dialog adds one
				// and a half lines, and one more line when that still fits under `iMaxHeight`.
				iAboutHeight = imgLogoInlogic.getHeight() + (fontBlackBig.getHeight() * 3);
				int iMaxHeight = MainCanvas.HEIGHT - iBookedSpaceY - controlsBarHeight - (fontBlackBig.getHeight() * 3);

				int iHeight = iAboutHeight + fontBlackBig.getHeight() + (fontBlackBig.getHeight() >> 1);
				if(iHeight < iMaxHeight)
					iHeight += fontBlackBig.getHeight();

				// Centred in the space between the reserved top and the controls bar, but never
				// allowed to start above the reserved top.
				int iY = iBookedSpaceY + ((MainCanvas.HEIGHT - iBookedSpaceY - controlsBarHeight) >> 1) - (iHeight >> 1);

				if(iY < iBookedSpaceY)
				{
					iY = iBookedSpaceY;
				}

				int iWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);
				if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
				{
					iWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);
				}
				int iX = (MainCanvas.WIDTH >> 1) - (iWidth >> 1);

				rectDialog = new Rectangle(iX, iY, iWidth, iHeight);

				iHeight = fontBlackBig.getHeight() << 1;
				iWidth = rectDialog.width - (rectDialog.width >> 4);
				iX = rectDialog.getCenterX() - (iWidth >> 1);
				// Two big lines tall, with the bottom aligned to the bottom of the about block.
				// `paintAbout` draws the logo at centreY − iAboutHeight/2, so the block ends at
				// centreY + iAboutHeight/2.
				iY = rectDialog.getCenterY() + (iAboutHeight >> 1) - iHeight;

				rectInfo = new Rectangle(iX, iY, iWidth, iHeight);
			}
			else if (screen == SCREEN_RESET || screen == SCREEN_QUIT || screen == SCREEN_MORE_GAMES || screen == SCREEN_NEW_GAME)
			{
				// Starting size for yes/no dialogs. The height is replaced further down by the
				// wrapped text height; only the widths and the top y computed here remain.
				int iHeight = MainCanvas.HEIGHT - iBookedSpaceY - sprIcons.getHeight() - (sprIcons.getHeight() >> 1);
				int iY = iBookedSpaceY + (iHeight >> 2);
				int iWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);

				if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
				{
					iWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);

				}

				int iX = (MainCanvas.WIDTH >> 1) - (iWidth >> 1);

				rectDialog = new Rectangle(iX, iY, iWidth, iHeight);

				iWidth = rectDialog.width - (rectDialog.width >> 4);
				iX = rectDialog.getCenterX() - (iWidth >> 1);
				iY = rectDialog.getCenterY() - (iHeight >> 1);

				rectInfo = new Rectangle(iX, iY, iWidth, iHeight);
			}

			String str = "";
			switch (this.screen)
			{
				case SCREEN_PROFILE:
					if(pProfile == null)
						pProfile = new Profile(fontGold, fontGoldBig, STR_COMBINATION);

					pProfile.initSite();
				break;

				// Joins three texts with blank lines between them and resets any scroll or drag
				// left from an earlier visit.
				case SCREEN_INSTRUCTIONS:
					str = Resources.resTexts[0].getHashedString(45) + "\n\n\n";
					str += Resources.resTexts[0].getHashedString(46);
					str += "\n\n\n" + Resources.resTexts[0].getHashedString(48);
					pointerY = -1;
					textShift = 0;
				break;

				case SCREEN_ABOUT:
					// Application name and version are read from the MIDlet properties and put on
					// two lines, with a localized text placed before the version.
					str = ((MIDlet)X.singleton).getAppProperty("MIDlet-Name").toUpperCase() +
							"\n" + Resources.resTexts[0].getHashedString(10) + " " +
							((MIDlet)X.singleton).getAppProperty("MIDlet-Version").toUpperCase();
				break;

				case SCREEN_RESET:
					str = Resources.resTexts[0].getHashedString(22);
				break;

				case SCREEN_MORE_GAMES:
					str = Resources.resTexts[0].getHashedString(28);
				break;

				case SCREEN_QUIT:
					str = Resources.resTexts[0].getHashedString(4);
				break;

				case SCREEN_NEW_GAME:
					str = Resources.resTexts[0].getHashedString(25);
				break;
			}

			if (str != null)
			{
				// The about and question screens wrap their text in the big font; instructions and
				// profile use the small gold font.
				if (screen == SCREEN_ABOUT || screen == SCREEN_RESET ||
						screen == SCREEN_QUIT || screen == SCREEN_MORE_GAMES ||
						screen == SCREEN_NEW_GAME)
				{
					preparedTextInfoBig.setTextOffsetY(0);
					preparedTextInfoBig.prepareText(str, rectInfo.width);
				}
				else
				{
					preparedTextInfo.setTextOffsetY(0);
					preparedTextInfo.prepareText(str, rectInfo.width);
				}
			}

			if (screen == SCREEN_RESET || screen == SCREEN_QUIT || screen == SCREEN_MORE_GAMES || screen == SCREEN_NEW_GAME)
			{
				// Shrinks the dialog to the wrapped text plus two big-font lines of padding, which
				// `paintQuestion` uses to centre the text.
				rectDialog.height = preparedTextInfoBig.getTextHeight() + (fontBlackBig.getHeight() << 1);
				rectInfo.height = preparedTextInfoBig.getTextHeight();
			}
			else if (screen == SCREEN_PROFILE)
			{
				// Arrows are centred on the text area vertically and sit just outside its sides.
				// With 16 px arrows, the left arrow is at rectInfo.x − 16 − 8 + 2 and the right
				// arrow at rectInfo's right edge + 8 − 2.
				int iY = rectInfo.getCenterY() - (sprArrows.getHeight() >> 1);

				if (rectArrowsDialog == null)
				{
					rectArrowsDialog = new Rectangle[2];
				}
				rectArrowsDialog[0] = new Rectangle(rectInfo.x - sprArrows.getWidth() - (sprArrows.getWidth() >> 1) + (sprArrows.getWidth() >> 3), iY, sprArrows.getWidth(), sprArrows.getHeight());
				rectArrowsDialog[1] = new Rectangle(rectInfo.getRight() + (sprArrows.getWidth() >> 1) - (sprArrows.getWidth() >> 3), iY, sprArrows.getWidth(), sprArrows.getHeight());

				// The profile object draws its own pages from these rectangles and the shared
				// text.
				pProfile.set(rectDialog, rectInfo, rectArrowsDialog, preparedTextInfo);
			}
			else if (screen == SCREEN_INSTRUCTIONS)
			{
				// Both arrows are centred horizontally, one above and one below the text area,
				// each an eighth of its height away.
				int iX = rectDialog.getCenterX() - (sprArrows.getWidth() >> 1);

				if (rectArrowsInstructions == null)
				{
					rectArrowsInstructions = new Rectangle[2];
				}

				rectArrowsInstructions[0] = new Rectangle(iX,
						rectInfo.y - sprArrows.getHeight() - (sprArrows.getHeight() >> 3),
						sprArrows.getWidth(), sprArrows.getHeight());

				rectArrowsInstructions[1] = new Rectangle(iX,
						rectInfo.getBottom() + (sprArrows.getHeight() >> 3) + 1,
						sprArrows.getWidth(), sprArrows.getHeight());
			}
		}
	}


	/**
	 * Flips the sound setting, then rebuilds the settings label in the same way `initTexts` does,
	 * so the label and the state stay in step.
	 */
	public void changeSound()
	{
		if (!Settings.soundsOn)
		{
			soundOn();
		}
		else
		{
			soundOff();
		}

		STR_SETTINGS[0] = Resources.resTexts[0].getHashedString(20);
		if (Settings.soundsOn)
		{
			STR_SETTINGS[0] += " " + Resources.resTexts[0].getHashedString(11);
		}
		else
		{
			STR_SETTINGS[0] += " " + Resources.resTexts[0].getHashedString(12);
		}
	}


	public void soundOn()
	{
		// The guard keeps repeated calls from restarting the menu music.
		if (!Settings.soundsOn)
		{
			Settings.soundsOn = true;
			MainCanvas.soundManager.SetSoundOn(Settings.soundsOn);
			MainCanvas.soundManager.SetMusicOn(Settings.soundsOn);
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}


	public void soundOff()
	{
		// Playback is stopped before sound and music are switched off.
		if (Settings.soundsOn)
		{
			Settings.soundsOn = false;
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.SetSoundOn(Settings.soundsOn);
			MainCanvas.soundManager.SetMusicOn(Settings.soundsOn);
		}
	}


	public void paint(Graphics g)
	{
		// Background and soft buttons are drawn for every state; the resume dialog replaces all
		// sub-screen content.
		paintBg(g);
		paintControls(g);
		if(bContinue)
		{
			paintContinue(g);
			return;
		}

		switch (screen)
		{
			case SCREEN_MAIN_MENU:
			case SCREEN_SETTINGS:
			case SCREEN_CONTINUE:
				paintLogo(g);
				paintMenu(g);
			break;
			case SCREEN_PROFILE:
				// This matches `calculatePositions`, which moves these dialogs into the logo's
				// space on short screens.
				if(MainCanvas.HEIGHT > LIMIT_HEIGHT)
					paintLogo(g);
				paintProfile(g);
			break;
			case SCREEN_INSTRUCTIONS:
				if(MainCanvas.HEIGHT > LIMIT_HEIGHT)
					paintLogo(g);
			 	paintInstructions(g);
			break;
			case SCREEN_ABOUT:
				paintLogo(g);
			 	paintAbout(g);
			break;
			case SCREEN_QUIT:
			case SCREEN_MORE_GAMES:
			case SCREEN_RESET:
			case SCREEN_NEW_GAME:
				paintLogo(g);
			 	paintQuestion(g);
			break;
		}
	}

	/**
	 * The line count is the text height divided by the line height; for example, 60 px of text in
	 * a 20 px font gives 3 lines starting at centreY − 30. Each line is centred horizontally.
	 */
	public void paintContinue(Graphics g)
	{
		paintLogo(g);
		paintDialog(g);

		if(preparedTextInfoBig != null)
		{
			int iHeight = preparedTextInfoBig.getTextHeight();
			int iLinesCount = iHeight / fontGoldBig.getHeight();
			int iY = rectDialog.getCenterY() - (iHeight >> 1);
			String str = "";
			int iStringWidth = 0;

			for(int i = 0; i < iLinesCount; i++)
			{
				str = preparedTextInfoBig.getText(i);
				iStringWidth = fontGoldBig.stringWidth(str.toCharArray());

				fontGoldBig.drawString(g, str.toCharArray(), rectDialog.getCenterX() - (iStringWidth >> 1), iY, Graphics.TOP | Graphics.LEFT);
				iY += fontGoldBig.getHeight();
			}
		}
	}

	public void paintBg(Graphics g)
	{
		// Resets the clip to the whole canvas at the start of every frame before the background is
		// drawn.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.drawImage(imgBg, MainCanvas.WIDTH >> 1, 0, Graphics.TOP | Graphics.HCENTER);
	}


	public void paintLogo(Graphics g)
	{
		g.drawImage(imgLogoMenu, MainCanvas.WIDTH >> 1, iLogoY, Graphics.TOP | Graphics.HCENTER);
	}


	/**
	 * A button is drawn highlighted (selected box and black font) only when it is the selected
	 * item and `bPressed` is set, which is after a tap and until the transition ends. All other
	 * buttons use the plain box and the gold font.
	 */
	public void paintMenu(Graphics g)
	{
		int total = 0;
		switch (screen)
		{
			case SCREEN_MAIN_MENU:
				total = iTotalMainMenu;
			break;

			case SCREEN_SETTINGS:
				total = TOTAL_SETTINGS;
			break;

			case SCREEN_CONTINUE:
				total = TOTAL_CONTINUE;
			break;
		}

		boolean bSelected = false;
		for (int i = 0; i < total; i++)
		{
			if (i == selectedItem && bPressed)
			{
				bSelected = true;
			}
			else
			{
				bSelected = false;
			}

			if (bSelected)
			{
				paintBtn(g, screen, i, true);
				switch (this.screen)
				{
					case SCREEN_MAIN_MENU:
						if (STR_MAIN_MENU[i] != null)
						{
							fontBlackBig.drawString(g, STR_MAIN_MENU[i].toCharArray(), rectMenu[i].getCenterX(), rectMenu[i].getCenterY() - (fontBlackBig.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
						}
					break;

					case SCREEN_SETTINGS:
						if (STR_SETTINGS[i] != null)
						{
							fontBlackBig.drawString(g, STR_SETTINGS[i].toCharArray(), rectSettings[i].getCenterX(), rectSettings[i].getCenterY() - (fontBlackBig.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
						}
					break;

					case SCREEN_CONTINUE:
							if (STR_CONTINUE[i] != null)
							{
								fontBlackBig.drawString(g, STR_CONTINUE[i].toCharArray(), rectContinue[i].getCenterX(), rectContinue[i].getCenterY() - (fontBlackBig.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
							}
						break;
				}
			}
			else
			{
				paintBtn(g, screen, i, false);
				switch (this.screen)
				{
					case SCREEN_MAIN_MENU:
						if (STR_MAIN_MENU[i] != null)
						{
							fontGoldBig.drawString(g, STR_MAIN_MENU[i].toCharArray(), rectMenu[i].getCenterX(), rectMenu[i].getCenterY() - (fontGoldBig.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
						}
					break;

					case SCREEN_SETTINGS:
						if (STR_SETTINGS[i] != null)
						{
							fontGoldBig.drawString(g, STR_SETTINGS[i].toCharArray(), rectSettings[i].getCenterX(), rectSettings[i].getCenterY() - (fontGoldBig.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
						}
					break;

					case SCREEN_CONTINUE:
						if (STR_CONTINUE[i] != null)
						{
							fontGoldBig.drawString(g, STR_CONTINUE[i].toCharArray(), rectContinue[i].getCenterX(), rectContinue[i].getCenterY() - (fontGoldBig.getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
						}
					break;
				}
			}
		}
	}


	/**
	 * Only the button rectangle's y is used; both box images are centred on the canvas width.
	 */
	public void paintBtn(Graphics g, int iScreen, int id, boolean bSelected)
	{
		rectBtn = null;
		switch (this.screen)
		{
			case SCREEN_MAIN_MENU:
				rectBtn = rectMenu[id];
			break;

			case SCREEN_SETTINGS:
				rectBtn = rectSettings[id];
			break;

			case SCREEN_CONTINUE:
				rectBtn = rectContinue[id];
			break;
		}

		if (bSelected)
		{
			g.drawImage(imgBoxLongSelected, (MainCanvas.WIDTH >> 1) - (imgBoxLongSelected.getWidth() >> 1), rectBtn.y, Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			g.drawImage(imgBoxLong, (MainCanvas.WIDTH >> 1) - (imgBoxLong.getWidth() >> 1), rectBtn.y, Graphics.TOP | Graphics.LEFT);
		}
	}


	/**
	 * Draws a nine-slice frame: sprite frames 0–2 are the top row, 3–5 the middle and 6–8 the
	 * bottom. The count is the number of edge or centre tiles; for example, a width of 100 with 16
	 * px tiles gives (100 − 32)/16 + 1 = 5.
	 */
	public void paintDialog(Graphics g)
	{
		int countX = (rectDialog.width - (sprDialog.getWidth() << 1)) / sprDialog.getWidth() + 1;
		int countY = (rectDialog.height - (sprDialog.getHeight() << 1)) / sprDialog.getHeight() + 1;

		int iX = rectDialog.x;
		int iY = rectDialog.y;

		//top left
		sprDialog.setFrame(0);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);

		for (int i = 0; i < countY; i++)
		{
			// The last tile snaps to the bottom edge so that no gap is left; it may overlap the
			// tile before it.
			if (i < countY - 1)
			{
				iY += sprDialog.getHeight();
			}
			else
			{
				iY = rectDialog.getBottom() - (sprDialog.getHeight() << 1);
			}

			sprDialog.setFrame(3);
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
		}

		//bottom left
		iY = rectDialog.getBottom() - sprDialog.getHeight();

		sprDialog.setFrame(6);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);

		// Walks the columns between the corners. With x = 0, width 100 and 16 px tiles, the
		// columns are at 16, 32, 48 and 64, and the last snaps to 100 − 32 = 68 so that it meets
		// the right corner at 84.
		for (int i = 0; i < countX; i++)
		{
			if (i < countX - 1)
			{
				iX += sprDialog.getWidth();
			}
			else
			{
				iX = rectDialog.getRight() - (sprDialog.getWidth() << 1);
			}

			//top
			iY = rectDialog.y;

			sprDialog.setFrame(1);
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);

			//center
			for (int j = 0; j < countY; j++)
			{
				if (j < countY - 1)
				{
					iY += sprDialog.getHeight();
				}
				else
				{
					iY = rectDialog.getBottom() - (sprDialog.getHeight() << 1);
				}

				sprDialog.setFrame(4);
				sprDialog.setPosition(iX, iY);
				sprDialog.paint(g);
			}

			//bottom
			iY = rectDialog.getBottom() - (sprDialog.getHeight());

			sprDialog.setFrame(7);
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
		}

		//top right
		iX = rectDialog.getRight() - sprDialog.getWidth();
		iY = rectDialog.y;

		sprDialog.setFrame(2);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);

		for (int i = 0; i < countY; i++)
		{
			if (i < countY - 1)
			{
				iY += sprDialog.getHeight();
			}
			else
			{
				iY = rectDialog.getBottom() - (sprDialog.getHeight() << 1);
			}

			sprDialog.setFrame(5);
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
		}

		//bottom right
		iY = rectDialog.getBottom() - sprDialog.getHeight();

		sprDialog.setFrame(8);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);
	}


	public void paintProfile(Graphics g)
	{
		paintDialog(g);
		pProfile.paint(g);
	}


	/**
	 * Active and inactive arrows share frame numbers: 0 is up and 1 is down on the instructions.
	 */
	public void paintArrows(Graphics g, Rectangle rect, int iFrame, boolean bActive)
	{
		if (bActive)
		{
			sprArrows.setFrame(iFrame);
			sprArrows.setPosition(rect.x, rect.y);
			sprArrows.paint(g);
		}
		else
		{
			sprArrowsInactive.setFrame(iFrame);
			sprArrowsInactive.setPosition(rect.x, rect.y);
			sprArrowsInactive.paint(g);
		}
	}


	public void paintInstructions(Graphics g)
	{
		paintDialog(g);

		if (preparedTextInfo != null)
		{
			// Clips to the text area so that partly scrolled lines are cut at its edges.
			g.setClip(rectInfo.x, rectInfo.y, rectInfo.width, rectInfo.height);
			{
				int iLines = preparedTextInfo.getTextHeight() / fontGold.getHeight();
				int iY = 0;
				String s = "";

				for (int i = 0; i < iLines; i++)
				{
					if (preparedTextInfo.getTextHeight() > fontGold.getHeight())
					{
						s = preparedTextInfo.getText(i);

						iY = rectInfo.y + (i * fontGold.getHeight()) - preparedTextInfo.getTextOffsetY();
						if (iY + fontGold.getHeight() >= rectInfo.y && iY <= rectInfo.getBottom())
						{
							fontGold.drawString(g, s.toCharArray(), MainCanvas.WIDTH >> 1, iY, Graphics.TOP | Graphics.HCENTER);
						}
					}
				}
			}
			// The clip is restored so that the arrows outside the text area can be drawn.
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

			// Arrows appear only when the text overflows. The up arrow is active once the text is
			// scrolled, and the down arrow is active until the offset reaches textHeight − area
			// height.
			if (preparedTextInfo.getTextHeight() > rectInfo.height)
			{
				if (preparedTextInfo.getTextOffsetY() > 0)
				{
					paintArrows(g, rectArrowsInstructions[0], 0, true);
				}
				else
				{
					paintArrows(g, rectArrowsInstructions[0], 0, false);
				}

				if (preparedTextInfo.getTextOffsetY() < preparedTextInfo.getTextHeight() - rectInfo.height)
				{
					paintArrows(g, rectArrowsInstructions[1], 1, true);
				}
				else
				{
					paintArrows(g, rectArrowsInstructions[1], 1, false);
				}

			}
		}
	}


	/**
	 * Same centring as `paintContinue`, using the text prepared by `calculatePositions`.
	 */
	public void paintQuestion(Graphics g)
	{
		paintDialog(g);

		if(preparedTextInfoBig != null)
		{
			int iHeight = preparedTextInfoBig.getTextHeight();
			int iLinesCount = iHeight / fontGoldBig.getHeight();
			int iY = rectDialog.getCenterY() - (iHeight >> 1);
			String str = "";
			int iStringWidth = 0;

			for(int i = 0; i < iLinesCount; i++)
			{
				str = preparedTextInfoBig.getText(i);
				iStringWidth = fontGoldBig.stringWidth(str.toCharArray());

				fontGoldBig.drawString(g, str.toCharArray(), rectDialog.getCenterX() - (iStringWidth >> 1), iY, Graphics.TOP | Graphics.LEFT);
				iY += fontGoldBig.getHeight();
			}
		}
	}


	public void paintAbout(Graphics g)
	{
		paintDialog(g);

		// The logo sits at the top of the about block, which is centred in the dialog.
		g.drawImage(imgLogoInlogic, rectDialog.getCenterX() - (imgLogoInlogic.getWidth() >> 1), rectDialog.getCenterY() - (iAboutHeight >> 1), Graphics.TOP | Graphics.LEFT);
		if (preparedTextInfoBig != null)
		{
			int y = rectInfo.y;
			String s = preparedTextInfoBig.getText(0);
			int stringWidth = fontGoldBig.stringWidth(s.toCharArray());
			fontGoldBig.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (stringWidth >> 1), y, Graphics.TOP | Graphics.LEFT);
			// The second line uses the smaller font. It is pushed down by one big line plus the
			// height difference between the two fonts.
			y += fontGoldBig.getHeight() + (fontGoldBig.getHeight() - fontGold.getHeight());

			s = preparedTextInfoBig.getText(1);
			stringWidth = fontGold.stringWidth(s.toCharArray());
			fontGold.drawString(g, s.toCharArray(), (MainCanvas.WIDTH >> 1) - (stringWidth >> 1), y, Graphics.TOP | Graphics.LEFT);
		}
	}


	/**
	 * The left corner (frame 7) is the resume/confirm button and the right corner is exit (9),
	 * back (8) or, on the yes/no dialogs, frame 6; `pointerPressed` maps [0] to confirm and [1] to
	 * back.
	 */
	public void paintControls(Graphics g)
	{
		if(bContinue)
		{
			sprIcons.setFrame(7);
			sprIcons.setPosition(rectControls[0].x, rectControls[0].y);
			sprIcons.paint(g);
			return;
		}
		switch (screen)
		{
			case SCREEN_MAIN_MENU:
				//exit
				sprIcons.setFrame(9);
				sprIcons.setPosition(rectControls[1].x, rectControls[1].y);
				sprIcons.paint(g);
			break;

			case SCREEN_ABOUT:
			case SCREEN_PROFILE:
			case SCREEN_INSTRUCTIONS:
				//back
				sprIcons.setFrame(8);
				sprIcons.setPosition(rectControls[1].x, rectControls[1].y);
				sprIcons.paint(g);
			break;

			case SCREEN_SETTINGS:
			case SCREEN_CONTINUE:
				sprIcons.setFrame(8);
				sprIcons.setPosition(rectControls[1].x, rectControls[1].y);
				sprIcons.paint(g);
			break;

			case SCREEN_QUIT:
			case SCREEN_RESET:
			case SCREEN_MORE_GAMES:
			case SCREEN_NEW_GAME:
				sprIcons.setFrame(7);
				sprIcons.setPosition(rectControls[0].x, rectControls[0].y);
				sprIcons.paint(g);

				sprIcons.setFrame(6);
				sprIcons.setPosition(rectControls[1].x, rectControls[1].y);
				sprIcons.paint(g);
			break;
		}
	}


	public void keyPressed(int keyCode)
	{

	}


	public void keyReleased(int keyCode)
	{

	}


	public void pointerPressed(int x, int y)
	{
		if (mainCanvas.isInterrupted())
		{
			return;
		}
		// While resuming, only the left control counts. It restarts the menu music and calls
		// `calculatePositions` again, because `initContinue` overwrote `rectDialog` and
		// `rectInfo`.
		if(bContinue)
		{
			if (!mainCanvas.isInterrupted())
			{
				if (rectControls[0].contains(x, y))
				{
					MainCanvas.soundManager.Stop();
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					calculatePositions();
					bContinue = false;
				}
			}
			return;
		}

		// Taps are ignored during loading and during transitions; the right control always acts as
		// back.
		if (!isLoading && loadingCounter == 0 && nextScreenStep <= 0)
		{
			if (rectControls[1].contains(x, y))
			{
				back();
				return;
			}

			switch (screen)
			{
				case SCREEN_MAIN_MENU:
					for (int i = 0; i < iTotalMainMenu; i++)
					{
						// A tap selects, highlights and confirms in one step; there is no separate
						// focus step for pointer input.
						if (rectMenu[i].contains(x, y))
						{
							selectedItem = i;
							bPressed = true;
							confirm();
							break;
						}
					}
				break;

				case SCREEN_SETTINGS:
					for (int i = 0; i < TOTAL_SETTINGS; i++)
					{
						if (rectSettings[i].contains(x, y))
						{
							selectedItem = i;
							bPressed = true;
							confirm();
							break;
						}
					}
			 	break;

				case SCREEN_QUIT:
				case SCREEN_RESET:
				case SCREEN_MORE_GAMES:
				case SCREEN_NEW_GAME:
					{
						if (rectControls[0].contains(x, y))
						{
							confirm();
						}
					}
				break;

				case SCREEN_INSTRUCTIONS:
					// Arrow taps scroll by one line; any other press inside the dialog starts a
					// drag for `pointerDragged`.
					if (rectArrowsInstructions[0].contains(x, y))
					{
						upText();
						return;
					}
					else if (rectArrowsInstructions[1].contains(x, y))
					{
						downText();
						return;
					}
					else if(pointerY == -1 && y > rectDialog.y && y < rectDialog.getBottom())
					{
						pointerY = y;
					}
				break;

				case SCREEN_PROFILE:
					{
						// Both arrows are tested separately; each one moves the profile by one
						// page.
						if (rectArrowsDialog[0].contains(x, y))
						{
							pProfile.previousSite();
						}

						if (rectArrowsDialog[1].contains(x, y))
						{
							pProfile.nextSite();
						}
					}
				 	break;

				case SCREEN_ABOUT:

				break;

				case SCREEN_CONTINUE:
					for (int i = 0; i < TOTAL_CONTINUE; i++)
					{
						if (rectContinue[i].contains(x, y))
						{
							selectedItem = i;
							bPressed = true;
							confirm();
							break;
						}
					}
			 	break;
			}
		}
	}


	/**
	 * Adds the pointer's upward movement since the last event to `textShift`, and `updateText`
	 * applies it on the next tick. Leaving the dialog vertically ends the drag, but that last
	 * movement is still added.
	 */
	public void pointerDragged(int x, int y)
	{
		if(!isLoading && loadingCounter == 0)
		{
			if(screen == SCREEN_INSTRUCTIONS)
			{
				if(pointerY > -1)
				{
					if(y < rectDialog.y || y > rectDialog.getBottom())
					{
						pointerY = -1;
					}
					textShift += (MainCanvas.lastPointerPressedY - y);
					MainCanvas.lastPointerPressedY = y;
				}
			}
		}
	}


	/**
	 * Ending the drag lets `updateText` let any remaining `textShift` run out gradually.
	 */
	public void pointerReleased(int x, int y)
	{
		if(screen == SCREEN_INSTRUCTIONS)
		{
			if(pointerY != -1)
			{
				pointerY = -1;
			}
		}
	}


	/**
	 * Frees every shared resource and stops sound when this screen is taken off the canvas.
	 */
	public void afterHide()
	{
		Resources.freeAllResources();
		MainCanvas.soundManager.Stop();
	}


	/**
	 * The order matters: sprites must be loaded before `initControls` and `initMenu` read their
	 * sizes, and `initFonts` loads the text resource that `initTexts` reads. `isLoading` blocks
	 * `update` and taps while this runs.
	 */
	public void beforeShow()
	{
		isLoading = true;
		initGraphics();
		initFonts();
		initTexts();
		initControls();
		initMenu();

		if(!mainCanvas.isInterrupted())
		{
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		isLoading = false;
	}


	/**
	 * Chooses the link property by `Resources.langCode`; any other language falls back to the
	 * en-GB property. If a lookup throws, the value is left null.
	 */
	public void loadBMG()
	{
		try
		{
			if (Resources.langCode.compareTo("pt") == 0) //portugal
			{
				link = ((MIDlet)X.singleton).getAppProperty("C2M-URL-pt-PT");
			}
			else if (Resources.langCode.compareTo("es") == 0) //spain
			{
				link = ((MIDlet)X.singleton).getAppProperty("C2M-URL-es-ES");
			}
			else if (Resources.langCode.compareTo("fr") == 0) //french
			{
				link = ((MIDlet)X.singleton).getAppProperty("C2M-URL-fr-FR");
			}
			else if (Resources.langCode.compareTo("de") == 0) //deutsch
			{
				link = ((MIDlet)X.singleton).getAppProperty("C2M-URL-de-DE");
			}
			else if (Resources.langCode.compareTo("tr") == 0) //turkey
			{
				link = ((MIDlet)X.singleton).getAppProperty("C2M-URL-tr-TR");
			}
			else //other languages
			{
				link = ((MIDlet)X.singleton).getAppProperty("C2M-URL-en-GB");
			}
		}
		catch (Exception e)
		{
			link = null;
		}
		try
		{
			buysetup = ((MIDlet)X.singleton).getAppProperty("C2M-BuySetup");
		}
		catch (Exception e)
		{
			buysetup = null;
		}

		// The more-games entry is added only when the option list has a token starting with "menu"
		// and a link was found.
		iTotalMainMenu = TOTAL_MAIN_MENU - 1;
		if (containParam(buysetup, "menu") && link != null)
		{
			iTotalMainMenu = TOTAL_MAIN_MENU;
		}
	}


	public void initGraphics()
	{
		Resources.loadImages(new int[]
												{
													3,
													4,
													1,
													6,
													7
												});

		imgBg = Resources.resImgs[3];
		imgLogoMenu = Resources.resImgs[4];
		imgLogoInlogic = Resources.resImgs[1];
		imgBoxLong = Resources.resImgs[6];
		imgBoxLongSelected = Resources.resImgs[7];

		Resources.loadSprites(new int[]
												{
													1,
													2,
													3,
													4,
													7
												});
		sprIcons = Resources.resSprs[1];
		sprIconsAchievs = Resources.resSprs[2];
		sprArrows = Resources.resSprs[3];
		sprArrowsInactive = Resources.resSprs[4];
		sprDialog = Resources.resSprs[7];

		// The controls bar is 1.25 icon heights tall; for example, 32 px icons give 40.
		controlsBarHeight = sprIcons.getHeight() + (sprIcons.getHeight() >> 2);

	}


	public void initFonts()
	{
		// Text resource 0 is loaded here, before `initTexts` and `calculatePositions` read from
		// it.
		Resources.loadText(0);
		Resources.loadGFonts(new int[]
												 {
													 0,
													 1,
													 2,
													 3
												 });

		fontBlack = Resources.resGFonts[0];
		fontGold = Resources.resGFonts[1];
		fontBlackBig = Resources.resGFonts[2];
		fontGoldBig = Resources.resGFonts[3];

		preparedTextInfo = new PreparedText(fontGold);
		preparedTextInfoBig = new PreparedText(fontGoldBig);
	}


	public void initTexts()
	{
		// Sized by `iTotalMainMenu`, so index 5 exists and is filled only when the sixth entry is
		// enabled.
		STR_MAIN_MENU = new String[iTotalMainMenu];
		STR_MAIN_MENU[0] = Resources.resTexts[0].getHashedString(14);
		STR_MAIN_MENU[1] = Resources.resTexts[0].getHashedString(15);
		STR_MAIN_MENU[2] = Resources.resTexts[0].getHashedString(16);
		STR_MAIN_MENU[3] = Resources.resTexts[0].getHashedString(17);
		STR_MAIN_MENU[4] = Resources.resTexts[0].getHashedString(18);

		if (iTotalMainMenu == TOTAL_MAIN_MENU)
		{
			STR_MAIN_MENU[ID_MORE_GAMES] = Resources.resTexts[0].getHashedString(19);
		}

		STR_SETTINGS = new String[TOTAL_SETTINGS];
		STR_SETTINGS[0] = Resources.resTexts[0].getHashedString(20);
		STR_SETTINGS[1] = Resources.resTexts[0].getHashedString(21);
		if (Settings.soundsOn)
		{
			STR_SETTINGS[0] += " " + Resources.resTexts[0].getHashedString(11);
		}
		else
		{
			STR_SETTINGS[0] += " " + Resources.resTexts[0].getHashedString(12);
		}


		STR_CONTINUE = new String[TOTAL_CONTINUE];
		STR_CONTINUE[ID_CONTINUE] = Resources.resTexts[0].getHashedString(23);
		STR_CONTINUE[ID_NEW_GAME] = Resources.resTexts[0].getHashedString(24);

		// Index 0 is an empty entry and 1–10 come from the text resource; the array is handed to
		// `Profile` when it is created.
		STR_COMBINATION = new String[11];
		STR_COMBINATION[0] = "";
		STR_COMBINATION[1] = Resources.resTexts[0].getHashedString(100);
		STR_COMBINATION[2] = Resources.resTexts[0].getHashedString(101);
		STR_COMBINATION[3] = Resources.resTexts[0].getHashedString(102);
		STR_COMBINATION[4] = Resources.resTexts[0].getHashedString(103);
		STR_COMBINATION[5] = Resources.resTexts[0].getHashedString(104);
		STR_COMBINATION[6] = Resources.resTexts[0].getHashedString(105);
		STR_COMBINATION[7] = Resources.resTexts[0].getHashedString(106);
		STR_COMBINATION[8] = Resources.resTexts[0].getHashedString(107);
		STR_COMBINATION[9] = Resources.resTexts[0].getHashedString(108);
		STR_COMBINATION[10] = Resources.resTexts[0].getHashedString(109);
	}


	/**
	 * Two icon-sized hit boxes in the bottom-left and bottom-right corners.
	 */
	public void initControls()
	{
		int y = MainCanvas.HEIGHT - sprIcons.getHeight();
		rectControls = new Rectangle[2];
		rectControls[0] = new Rectangle(0, y, sprIcons.getWidth(), sprIcons.getHeight());
		rectControls[1] = new Rectangle(MainCanvas.WIDTH - sprIcons.getWidth(), y, sprIcons.getWidth(), sprIcons.getHeight());
	}


	public void initMenu()
	{
		// The logo normally starts half an icon down and reserves its height plus one icon. Short
		// screens, 480-wide screens 640–799 px tall and the aspect-ratio case use half that gap.
		iBookedSpaceY = imgLogoMenu.getHeight() + sprIcons.getHeight();
		iLogoY = sprIcons.getHeight() >> 1;

		if(MainCanvas.HEIGHT <= 320 ||
				(MainCanvas.WIDTH >= 480 && MainCanvas.HEIGHT >= 640 && MainCanvas.HEIGHT < 800) ||
				isSmallAspectRatio())
		{
			iBookedSpaceY = imgLogoMenu.getHeight() + (sprIcons.getHeight() >> 1);
			iLogoY = sprIcons.getHeight() >> 2;
		}

		int iWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);
		int iX = (MainCanvas.WIDTH >> 1) - (iWidth >> 1);
		// Height left for buttons after the reserved top and one and a half icons for the controls
		// bar.
		int iMaxHeight = MainCanvas.HEIGHT - iBookedSpaceY - sprIcons.getHeight() - (sprIcons.getHeight() >> 1);

		//main menu buttons
		int iSpaceY = (iMaxHeight - iTotalMainMenu * imgBoxLong.getHeight()) / (iTotalMainMenu + 3);
		if (iSpaceY < 2)
		{
			iSpaceY = 2;
		}
		int iY = iBookedSpaceY + (iSpaceY << 1);
		rectMenu = new Rectangle[iTotalMainMenu];
		for (int i = 0; i < iTotalMainMenu; i++)
		{
			rectMenu[i] = new Rectangle(iX, iY, iWidth, imgBoxLong.getHeight());
			iY += imgBoxLong.getHeight() + iSpaceY;
		}

		//settings buttons
		iSpaceY = (iMaxHeight - TOTAL_SETTINGS * imgBoxLong.getHeight()) / 5;
		iY = iBookedSpaceY + (iSpaceY << 1);
		rectSettings = new Rectangle[TOTAL_SETTINGS];
		for (int i = 0; i < TOTAL_SETTINGS; i++)
		{
			rectSettings[i] = new Rectangle(iX, iY, iWidth, imgBoxLong.getHeight());
			iY += imgBoxLong.getHeight() + iSpaceY;
		}

		//continue buttons
		iSpaceY = (iMaxHeight - TOTAL_CONTINUE * imgBoxLong.getHeight()) / 5;
		iY = iBookedSpaceY + (iSpaceY << 1);
		rectContinue = new Rectangle[TOTAL_CONTINUE];
		for (int i = 0; i < TOTAL_CONTINUE; i++)
		{
			rectContinue[i] = new Rectangle(iX, iY, iWidth, imgBoxLong.getHeight());
			iY += imgBoxLong.getHeight() + iSpaceY;
		}
	}


	/**
	 * Walks a comma-separated list, trims each token and returns true when a token starts with
	 * `param`; so "menu2" also matches "menu". For example, "a, menu" fails on "a, menu", then
	 * checks "menu" after the comma and returns true. A null source gives false.
	 */
	private boolean containParam(String source, String param)
	{
		if (source == null)
		{
			return false;
		}

		do
		{
			source = source.trim();
			if (source.startsWith(param))
			{
				return true;
			}

			int index = source.indexOf(",");
			if (index < 0)
			{
				source = "";
			}
			else
			{
				source = source.substring(index + 1, source.length());
			}
		}
		while (source != "");

		return false;
	}


	/**
	 * Moves the selection down, wrapping from the last item to the first: with 5 entries, item 4
	 * goes to 0. Ignored during transitions.
	 */
	public void down()
	{
		if (nextScreenStep <= 0)
		{
			switch (this.screen)
			{
				case SCREEN_MAIN_MENU:
					selectedItem = (selectedItem + 1) % iTotalMainMenu;
				break;

				case SCREEN_SETTINGS:
					selectedItem = (selectedItem + 1) % TOTAL_SETTINGS;
				break;

				case SCREEN_CONTINUE:
					selectedItem = (selectedItem + 1) % TOTAL_CONTINUE;
				break;
			}
		}
	}


	/**
	 * Moves the selection up and wraps from the first item to the last.
	 */
	public void up()
	{
		if (nextScreenStep <= 0)
		{
			switch (this.screen)
			{
				case SCREEN_MAIN_MENU:
					if (selectedItem > 0)
					{
						selectedItem--;
					}
					else
					{
						selectedItem = iTotalMainMenu - 1;
					}
				break;

				case SCREEN_SETTINGS:
					if (selectedItem > 0)
					{
						selectedItem--;
					}
					else
					{
						selectedItem = TOTAL_SETTINGS - 1;
					}
				break;

				case SCREEN_CONTINUE:
					if (selectedItem > 0)
					{
						selectedItem--;
					}
					else
					{
						selectedItem = TOTAL_CONTINUE - 1;
					}
				break;
			}
		}
	}


	/**
	 * Each sub-screen returns to its parent with the entry that opened it selected. Back on the
	 * main menu opens the quit dialog instead of leaving.
	 */
	public void back()
	{
		if (nextScreenStep <= 0)
		{
			switch (screen)
			{
				case SCREEN_MAIN_MENU:
					nextScreen(SCREEN_QUIT, selectedItem);
				break;

				case SCREEN_SETTINGS:
					nextScreen(SCREEN_MAIN_MENU, ID_SETTINGS);
				break;

				case SCREEN_PROFILE:
					nextScreen(SCREEN_MAIN_MENU, ID_PROFILE);
				break;

				case SCREEN_INSTRUCTIONS:
					nextScreen(SCREEN_MAIN_MENU, ID_INSTRUCTIONS);
				break;

				case SCREEN_ABOUT:
					nextScreen(SCREEN_MAIN_MENU, ID_ABOUT);
				break;

				case SCREEN_RESET:
					nextScreen(SCREEN_SETTINGS, ID_RESET);
				break;

				case SCREEN_QUIT:
				case SCREEN_MORE_GAMES:
					nextScreen(SCREEN_MAIN_MENU, selectedItem);
					break;

				case SCREEN_CONTINUE:
					nextScreen(SCREEN_MAIN_MENU, 0);
					break;

				case SCREEN_NEW_GAME:
					nextScreen(SCREEN_CONTINUE, ID_NEW_GAME);
				break;
			}
		}
	}


	/**
	 * Acts on the current selection; any screen change goes through the countdown in `nextScreen`.
	 */
	public void confirm()
	{
		if (nextScreenStep <= 0)
		{
			switch (screen)
			{
				case SCREEN_MAIN_MENU:
					switch (selectedItem)
					{
						// Play first checks for a saved game: if one exists it shows the continue
						// prompt, otherwise it starts a game directly.
						case ID_PLAY:
							checkSavedGame();
							break;
						case ID_PROFILE:
							nextScreen(SCREEN_PROFILE, selectedItem);
							break;

						case ID_SETTINGS:
							nextScreen(SCREEN_SETTINGS, 0);
							break;

						case ID_INSTRUCTIONS:
							nextScreen(SCREEN_INSTRUCTIONS, selectedItem);
							break;

						case ID_ABOUT:
							nextScreen(SCREEN_ABOUT, selectedItem);
							break;

						case ID_MORE_GAMES:
							nextScreen(SCREEN_MORE_GAMES, selectedItem);
						break;
					}
				break;

				case SCREEN_SETTINGS:
					switch (selectedItem)
					{
						case ID_SOUND:
							// Re-enters the same screen through a transition so that the toggle is
							// applied once the countdown ends.
							bChangeSound = true;
							nextScreen(screen, selectedItem);
						break;

						case ID_RESET:
							nextScreen(SCREEN_RESET, selectedItem);
						break;
					}
				break;

				case SCREEN_QUIT:
					quit();
				break;

				case SCREEN_MORE_GAMES:
					moreGames();
				break;

				case SCREEN_RESET:
					reset();
				break;

				case SCREEN_CONTINUE:
					switch (selectedItem)
					{
						case ID_CONTINUE:
							nextScreen(SCREEN_GAME, selectedItem);
							break;
						case ID_NEW_GAME:
							nextScreen(SCREEN_NEW_GAME, selectedItem);
							break;
					}
					break;
				case SCREEN_NEW_GAME:
					// Starting over removes the save, records the new game in the score counters,
					// resets the streak and sum values, and saves them before the game starts.
					deleteSavedGame();
					Scores.addGamesPlayed();
					Scores.addHandsPlayed();
					Scores.initActualHandsWonInRow();
					Scores.initActualGamesWonInRow();
					Scores.initWinsSum();
					Scores.initAbsoluteWinner();
					Scores.save();
					nextScreen(SCREEN_GAME, selectedItem);
				break;
			}
		}
	}


	public void checkSavedGame()
	{
		SavedGame.load();
		if (SavedGame.bSaved)
		{
			nextScreen(SCREEN_CONTINUE, 0);
		}
		else
		{
			nextScreen(SCREEN_GAME, selectedItem);
		}
	}


	/**
	 * Builds the resume dialog in the shared `rectDialog` and `rectInfo`. The text width leaves
	 * one space width at each side, and the height then shrinks to the wrapped text plus two
	 * big-font lines.
	 */
	public void initContinue()
	{
		int iHeight = MainCanvas.HEIGHT - iBookedSpaceY - sprIcons.getHeight() - (sprIcons.getHeight() >> 1);
		int iY = iBookedSpaceY + (iHeight >> 1) - fontGoldBig.getHeight();
		int iWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 3);

		if (MainCanvas.WIDTH > MainCanvas.HEIGHT)
		{
			iWidth = MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);
		}

		int iX = (MainCanvas.WIDTH >> 1) - (iWidth >> 1);

		rectDialog = new Rectangle(iX, iY, iWidth, iHeight);

		iWidth = rectDialog.width - (fontGoldBig.getSpaceWidth() << 1);
		iX = rectDialog.getCenterX() - (iWidth >> 1);
		iY = rectDialog.getCenterY() - (iHeight >> 1);

		rectInfo = new Rectangle(iX, iY, iWidth, iHeight);

		String str = Resources.resTexts[0].getHashedString(13);
		
		preparedTextInfoBig.setTextOffsetY(0);
		preparedTextInfoBig.prepareText(str, rectInfo.width);
		rectDialog.height = preparedTextInfoBig.getTextHeight() + (fontGoldBig.getHeight() << 1);
		rectInfo.height = preparedTextInfoBig.getTextHeight();
	}

	
	/**
	 * Stops sound and switches to the resume dialog, which stays up until its left control is
	 * tapped.
	 */
	public void beforeInteruption()
	{
		MainCanvas.soundManager.Stop();
		bContinue = true;
		initContinue();
	}


	public void afterInteruption()
	{
		// The layout is rebuilt only if one of its pieces is missing.
		if(rectDialog == null || rectInfo == null || preparedTextInfoBig == null)
		{
			initContinue();
		}
	}


	/**
	 * Scores are reloaded after deletion so that the in-memory values match the emptied storage,
	 * and the settings screen is shown again with the reset entry selected.
	 */
	public void reset()
	{
		deleteAllScoresAndSaves();
		Scores.load();
		nextScreen(SCREEN_SETTINGS, ID_RESET);
	}


	public void quit()
	{
		X.quitApp();
	}


	public void moreGames()
	{
		// Opens the address chosen in `loadBMG`; this dialog can only be reached when that address
		// was found.
		X.singleton.requestLink(link);
	}


	public void deleteSavedGame()
	{
		// The counter freezes `update` and input while the record store in slot 2 is opened,
		// deleted and released.
		loadingCounter++;
		RMSObjects.createRMSConnect(2);
		RMSObjects.rmsConnects[2].delete();
		RMSObjects.freeRMSConnect(2);
		loadingCounter--;
	}


	public void deleteScores()
	{
		// Same pattern as `deleteSavedGame`, for record store slot 1.
		loadingCounter++;
		RMSObjects.createRMSConnect(1);
		RMSObjects.rmsConnects[1].delete();
		RMSObjects.freeRMSConnect(1);
		loadingCounter--;
	}


	public void deleteAllScoresAndSaves()
	{
		deleteScores();
		deleteSavedGame();
		System.out.println("ALL SCORES AND SAVES DELETED!!!");
	}


	/**
	 * Scrolls up by one line and stops at the top.
	 */
	public void upText()
	{
		int textOffsetY = preparedTextInfo.getTextOffsetY();
		textOffsetY -= fontGold.getHeight();

		if (textOffsetY < 0)
		{
			textOffsetY = 0;
		}

		preparedTextInfo.setTextOffsetY(textOffsetY);
	}


	/**
	 * Scrolls down by one line and stops at the last full view; for example, 300 px of text in a
	 * 200 px area with offset 90 and a 20 px font gives 110, which is cut to 100.
	 */
	public void downText()
	{
		int textOffsetY = preparedTextInfo.getTextOffsetY();
		textOffsetY += fontGold.getHeight();
		int maxOffsetY = preparedTextInfo.getTextHeight() - rectInfo.height;

		if (maxOffsetY < 0)
		{
			maxOffsetY = 0;
		}

		if (textOffsetY > maxOffsetY)
		{
			textOffsetY = maxOffsetY;
		}

		preparedTextInfo.setTextOffsetY(textOffsetY);
	}


	/**
	 * Applies `textShift` to the scroll offset. During a drag the whole shift is used each tick.
	 * After release it shrinks by HEIGHT/64 per tick; at 320 px that is 5, so a shift of 12 moves
	 * 12, then 7, then 2, then stops.
	 */
	public void updateText()
	{
		if(screen == SCREEN_INSTRUCTIONS)
		{
			if (textShift < 0)
			{
				preparedTextInfo.setTextOffsetY(preparedTextInfo.getTextOffsetY() + textShift);
				if(pointerY > -1)
				{
					textShift = 0;
				}
				else
				{
					textShift += MainCanvas.HEIGHT >> 6;
					if (textShift > 0)
					{
						textShift = 0;
					}
				}
			}

			if (textShift > 0)
			{
				int textOffsetY = preparedTextInfo.getTextOffsetY() + textShift;
				int maxOffsetY = preparedTextInfo.getTextHeight() - rectInfo.height;

				if (maxOffsetY < 0)
				{
					maxOffsetY = 0;
				}

				if (textOffsetY > maxOffsetY)
				{
					textOffsetY = maxOffsetY;
				}

				preparedTextInfo.setTextOffsetY(textOffsetY);

				if(pointerY > -1)
				{
					textShift = 0;
				}
				else
				{
					textShift -= MainCanvas.HEIGHT >> 6;
					if (textShift < 0)
					{
						textShift = 0;
					}
				}
			}

			// Upward shifts are not limited at each step, so the offset is cut back to 0 here.
			if (preparedTextInfo.getTextOffsetY() < 0)
			{
				preparedTextInfo.setTextOffsetY(0);
			}
		}
	}

	/**
	 * 
	 * @return true, ak je pomer stran mensi ako 4:3
	 */
	public boolean isSmallAspectRatio()
	{
		// Integer percentage of width to height: 240×320 gives 75 (true), while 240×400 gives 60
		// (false).
		if((MainCanvas.WIDTH*100/MainCanvas.HEIGHT)>=75)
		{
			return true;
		}
		return false;
	}
}
