/*
 * Runs the whole front end as a state machine keyed on a screen and subscreen pair: intro (load
 * graphics, lay out, timed logo, language grid, sound question), menus (play, main list,
 * instructions, about, quit) and the game with its game-over view. Each tick, update advances
 * timers and the current state's logic and asks for a repaint; paint draws that state and then the
 * soft-key icons. Key and pointer handlers change state only through nextScreen, which resets
 * per-state values and rebuilds the strings through setTexts. The layout rectangles built in
 * initIntro and init are shared by drawing and hit-testing, so both must run before the states
 * that use them. The language texts load on entering the sound question, before init creates the
 * Game.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.Level;
import sk.minotra.MainCanvas;
import sk.minotra.Profile;
import sk.minotra.Resources;
import sk.minotra.Sounds;
import sk.minotra.X;
import sk.minotra.game.Game;
import sk.minotra.graphics.GFont;
import sk.minotra.text.PreparedText;
import sk.minotra.util.Keys;
import sk.minotra.util.Rectangle;

public class ScreenMain implements IScreen{

	public MainCanvas mainCanvas;
	
	public GFont fontMain;
	private Game game;
	

	// ScreenMain
	public final byte SCREEN_INTRO   = 0;
	public final byte SCREEN_MENU    = 1;
	public final byte SCREEN_GAME    = 2;
	
	/**
	 * Intro subscreens run in this order. Their values overlap the MENU_* and GAME_* values (0 is
	 * INTRO_INIT_GRAPHICS, MENU_MAIN and GAME_MAIN), so subScreen only has meaning when read
	 * together with screen.
	 */
	public final byte INTRO_INIT_GRAPHICS = 0;
	public final byte INTRO_INIT = 1;
	public final byte INTRO_LOGO_INLOGIC  = 2;
	public final byte INTRO_LANGUAGE 	= 3;
	public final byte INTRO_ENABLE_MUSIC = 4;
	
	public final byte MENU_MAIN   = 0;
	public final byte MENU_PLAY   = 1;
	public final byte MENU_INSTRUCTIONS   = 2;
	public final byte MENU_ABOUT   = 3;
	public final byte MENU_QUIT   = 4;

	public static final byte GAME_MAIN  = 0;
	public static final byte GAME_OVER  = 1;
	

	/**
	 * Indexes into rectMenuItems and strTextMenu, and the values iSelectedMenuItem is compared
	 * with when a main-menu entry is activated.
	 */
	final byte ID_MENU_INSTRUCTIONS  = 0;
	final byte ID_MENU_ABOUT  = 1;
	final byte ID_MENU_SOUND  = 2;
	final byte ID_MENU_ITEMS_TOTAL = 3;
	/**
	 * Number of main-menu entries. initTexts sets it to 3 on the way into the sound question, and
	 * it must be set before init sizes rectMenuItems from it.
	 */
	private int iMenuItemsTotal;
	

	/**
	 * Current state pair. In this class it changes only in nextScreen and beforeShow.
	 */
	private int screen;
	public int subScreen;
	//FOR MENUS
	public int iSelectedMenuItem;
	/**
	 * Set while an init or text-layout step runs. update skips all state logic and the repaint
	 * while it is true, and paintInstructions skips the text body.
	 */
	public boolean bLoading = false;
	
	/**
	 * Main-menu button bounds built by init. The same rectangles are drawn and hit-tested, so taps
	 * match what the player sees.
	 */
	Rectangle[] rectMenuItems ;
	/**
	 * Bounds of the big icon at the bottom centre, shared by paintMenuPlay, paintGameOver and
	 * isMiddleButtonPressed.
	 */
	Rectangle rectButtonCenter;
	
	/**
	 * Set when a press lands inside the instructions panel. While it is set, pointerDragged
	 * scrolls the text. It clears on release, or as soon as a drag leaves the panel.
	 */
	public boolean bDragInstructions = false;
	
	/**
	 * Line count of the current prepText: its pixel height divided by the font height.
	 * paintTextInRectangle and paintInstructionsText loop over this many lines.
	 */
	private int iTextLines = 1;
	
	//TEXTS
	// menu
	public String strTextBody;
	String[] strTextMenu = new String[4];
	// pom
	public String[] strTextPom = new String[3];
	/**
	 * Wrapped text shared by the title box and the instructions body. Each setTitleCenter call
	 * replaces it, and the instructions case of setTexts replaces it again right after, so that
	 * panel shows the body.
	 */
	PreparedText prepText;
	
	
	//instructions
	private int iInstructionsCenterY;
	private int iInstructionsWidth;
    private int iInstructionsHeight;
	/**
	 * Scroll state of the instructions text in pixels. Keys and drags keep iInstructionsShiftY
	 * between 0 and iInstructionsMaxShiftY.
	 */
	private int iTextShiftY  = 0;
	private int iInstructionsShiftY  = 0;
	private int iInstructionsMaxShiftY  = 0;
	
	//about
	private int iAboutCenterY;
	private int iAboutWidth;
    private int iAboutHeight;	
	
	/**
	 * Starting value of delay, which update reduces by lTick on each tick. A key release or tap
	 * during the logo cuts the remainder to 100.
	 */
	private static final int  DELAY_TIME = 3000;
	private int delay;

	/**
	 * Indexed by iSelectedLanguage. The order must match the six rectLanguages cells and their
	 * LANGUAGES frames, so the cell the player picks is the folder that gets loaded.
	 */
	private static String[] langCodes = { "en", "de", "fr", "es", "pt", "it" };

	/**
	 * Sprite frame for each language cell. The mapping is the identity, so cell i shows frame i.
	 */
	private static final int[] LANGUAGES = { 0,1,2,3,4,5 };
	private static final int MAX_LANGUAGES = 6;
	private Rectangle[] rectLanguages = new Rectangle[MAX_LANGUAGES];
	private int iSelectedLanguage;
	
	
	/**
	 * Sideways wobble applied to the selected language cell or menu button. updateShift moves
	 * iShiftX by iShiftStep between minus and plus two steps.
	 */
	private int iShiftDirection;
	public int iShiftX   = 0;
	private int iShiftStep;
	private int updateCounter  = 0;
	/**
	 * Remaining time of the black frame shown after entering a menu or game state. nextScreen sets
	 * it to 150, update subtracts lTick, and paint draws only black while it is positive.
	 */
	private int iFlash;
	/**
	 * Flips between 0 and 1 on each update while the instructions screen is shown. Every other
	 * state repaints only while it is 0, which is why nextScreen clears it when entering
	 * MENU_MAIN, the only state the instructions screen leads to.
	 */
	private int instructionControl = 0;

	/**
	 * Static, so the loaded images and sprites outlive this instance. initGraphics fills them from
	 * Resources slots.
	 */
	public static Image imgSplash;
	public static Image imgInlogic;
	public static Image imgFail;
	public static Image imgWin;
	public static Sprite sprCover0;
	public static Sprite sprCover45;
	public static Sprite sprLanguage ;
	public static Sprite sprFKIcons ;
	public static Sprite sprArrows;
	public static Sprite sprIconsBig;
	public static Sprite sprDialogBg;
	public static Sprite sprDialogRed;
	public static Sprite sprDialogGreen;
	


	/**
	 * Box for dialog titles. initIntro sets its position and width, and setTitleCenter recomputes
	 * its height from the wrapped line count. Its width also sizes the instructions, about and
	 * game-over panels.
	 */
	private Rectangle rectTitleCenter;
	/**
	 * Twice the font height. It is used as both the header's centre Y and its height, so the
	 * header panel spans 0.5 to 1.5 header heights from the top, unless paintTable enlarges it.
	 */
	private int iHeaderHeight;
	
	private int iTitlePosY;
	
	private int iGameOverW;
	private int iGameOverH;
	private int iGameOverCenterY;


	public ScreenMain(MainCanvas mainCanvas)
	{
		this.mainCanvas  = mainCanvas;
	}
	
	/**
	 * Per-tick driver. It returns early while the canvas reports an interruption, counts iFlash
	 * down, and then runs the current state's logic unless bLoading is set. Each init subscreen
	 * runs only once, because its init method ends by moving to the next subscreen.
	 */
	public void update(long lTick) {
		if(mainCanvas.isInterrupted())
			return;
		
		// iFlash can go below zero when lTick exceeds what is left (150 - 100 - 100 = -50); the
		// next update clamps it to 0.
		if (iFlash > 0)
			iFlash -= lTick;
		else
			if (iFlash < 0)
				iFlash = 0;

		if (!bLoading) {

			switch (screen) {
			case SCREEN_INTRO: {
				switch (subScreen) {
				case INTRO_INIT_GRAPHICS:
					initGraphics();
					break;
				case INTRO_INIT:
					initIntro();
					break;
				case INTRO_LOGO_INLOGIC:
					// Once delay reaches zero or less, the next update moves on to the language
					// grid, so the logo stays up for about DELAY_TIME plus one tick.
					if (delay > 0)
						delay -=lTick;
					else
						nextScreen(SCREEN_INTRO, INTRO_LANGUAGE);
					break;
				case INTRO_LANGUAGE:
					updateShift();
				}

			}
				break;
			case SCREEN_MENU: {
				switch (subScreen) {
				case MENU_MAIN:
					updateShift();
					break;
				case MENU_PLAY:
					break;
				case MENU_INSTRUCTIONS:
					// Alternates ticks: on one tick the keys are polled, and on the next the
					// screen is repainted. This halves the scroll rate of held keys.
					if(instructionControl== 1)
					{
						instructionControl =0;
					}
					else  if(instructionControl== 0)
					{
						instructionControl =1;
						updateInstructions();
					}
					break;
				case MENU_ABOUT:
					break;
				}
			}
				break;

			case SCREEN_GAME: {
				switch (subScreen) {
				case GAME_MAIN:
					game.update(lTick);

					break;
				case GAME_OVER:
					break;

				}
			}
				break;
			
			}

			
			// Repaint is skipped on the instructions ticks that polled keys.
			if(instructionControl == 0)
				mainCanvas.repaint();

		}
	}
	
	/**
	 * Advances the wobble on every second call. With iShiftStep 2, iShiftX goes 0, 2, 4 and turns
	 * at 4 (step<<1), then 2, 0, -2, -4 and turns again. If iShiftStep is 0, iShiftX stays 0 and
	 * only the direction flips.
	 */
	public void updateShift() {

		updateCounter++;
		// the shift moves on every second update
		if (updateCounter > 1)
		{
			updateCounter = 0;
			if (iShiftDirection > 0) {
				iShiftX += iShiftStep;
				if (iShiftX >= (iShiftStep << 1)) {
					iShiftDirection = -1;
				}
			} else {
				iShiftX -= iShiftStep;
				if (iShiftX <= -(iShiftStep << 1)) {
					iShiftDirection = 1;
				}
			}
			
		}
	}
	
	/**
	 * While iFlash is positive, only a black frame is drawn, with no soft keys. Otherwise the
	 * screen is cleared to white, the state is drawn, and paintControls draws on top. The clip is
	 * reset first because paintTable and paintInstructionsText narrow it. The init subscreens have
	 * no case and show plain white.
	 */
	public void paint(Graphics g) {
		
		if (iFlash > 0)
		{
			g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT) ;
			g.setColor(0x000000);
			g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT) ;
			return;
		}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT) ;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT) ;
		
		switch (screen) {
		case SCREEN_INTRO: {
			switch (subScreen) {
			
			
			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;
			case INTRO_LANGUAGE:
				paintLanguages(g);
				break;

				case INTRO_ENABLE_MUSIC:
					paintEnableMusic(g);
				break;
			}

		}
			break;
		case SCREEN_MENU: {
			switch (subScreen) {
			case MENU_MAIN:
				paintMainMenu(g);
				break;
			case MENU_PLAY:
				paintMenuPlay(g);
				break;
			case MENU_INSTRUCTIONS:
				paintInstructions(g);
				break;
			case MENU_ABOUT:
				paintAbout(g);
				break;
			case MENU_QUIT:
				paintQuit(g);
				break;
				
			}
		}
			break;

		case SCREEN_GAME: {
			switch (subScreen) {
			case GAME_MAIN:
				game.paint(g);

				break;
			case GAME_OVER:
				paintGameOver(g);
				break;

			}
		}
			break;
		}
		paintControls(g);
		
	}
	
	/**
	 * Draws the two strTextPom lines that setTexts prepared for GAME_OVER. game.isWin() then picks
	 * the icon frame, the panel sprite and the image, all centred on the same panel centre.
	 */
	private void paintGameOver(Graphics g) {
		fontMain.drawString(g, strTextPom[0].toCharArray()      , MainCanvas.WIDTH >> 1      ,  fontMain.getHeight() , 3	);
		fontMain.drawString(g, strTextPom[1].toCharArray()      , MainCanvas.WIDTH >> 1      ,  rectButtonCenter.y-fontMain.getHeight() , 3	);
		
		
		if(game.isWin())
		{
			sprIconsBig.setFrame(0);
			sprIconsBig.setPosition(rectButtonCenter.x,rectButtonCenter.y);
			sprIconsBig.paint(g);
			
			paintTable(g, sprDialogGreen, (MainCanvas.WIDTH >>1), iGameOverCenterY, iGameOverW, iGameOverH);
			g.drawImage(imgWin,(MainCanvas.WIDTH >>1), iGameOverCenterY, Graphics.HCENTER|Graphics.VCENTER);
	    	
		}
		else
		{
			sprIconsBig.setFrame(1);
			sprIconsBig.setPosition(rectButtonCenter.x,rectButtonCenter.y);
			sprIconsBig.paint(g);
			
			paintTable(g, sprDialogRed, (MainCanvas.WIDTH >>1), iGameOverCenterY, iGameOverW, iGameOverH);
			g.drawImage(imgFail,(MainCanvas.WIDTH >>1), iGameOverCenterY, Graphics.HCENTER|Graphics.VCENTER);
	    	
		}
		

		
	}
	
	
	
	/**
	 * Soft-key icons for each state. The left key is drawn at the left and the right key at the
	 * right, matching the areas that isLeftButtonPressed and isRightButtonPressed accept. The
	 * instructions, about and running-game states show only a right key.
	 */
	public void paintControls(Graphics g)
	{
		switch (screen) {
		case SCREEN_INTRO: {
			switch (subScreen) {
			case INTRO_LANGUAGE:
				paintLeftButton(g, 7);
				break;
			case INTRO_ENABLE_MUSIC:
				paintLeftButton(g, 7);
				paintRightButton(g, 5);
				break;
			
			}
			break;
		}
		
		case SCREEN_MENU:{
			switch (subScreen) {
			case MENU_MAIN:
				
				paintLeftButton(g, 7);
				paintRightButton(g, 1);
				break;
			case MENU_PLAY:
				paintLeftButton(g, 0);
				paintRightButton(g, 2);
				break;
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
				paintRightButton(g, 1);
				break;
			case MENU_QUIT:
				paintLeftButton(g, 7);
				paintRightButton(g, 5);
				break;
			}
			break;
		}
		case SCREEN_GAME: {
			switch (subScreen) {
			case GAME_MAIN:
				paintRightButton(g, 8);
				break;
			case GAME_OVER:
				paintRightButton(g, 2);
				break;

			}
		}
			break;
			
		
		}
		
		
	}
	
	
	/**
	 * Places the icon a quarter of its width from the left edge and a quarter of its height above
	 * the bottom. isLeftButtonPressed accepts a larger area, from 0 to 1.5 widths and within 1.5
	 * heights of the bottom, so taps close to the icon still count.
	 */
	public void paintLeftButton(Graphics g, int frame)
	{
		sprFKIcons.setFrame(frame);
		sprFKIcons.setPosition(sprFKIcons.getWidth() >> 2  , MainCanvas.HEIGHT-sprFKIcons.getHeight() -(sprFKIcons.getHeight() >> 2));
		sprFKIcons.paint(g) ;
		
		
	}
	
	/**
	 * Mirror of paintLeftButton: the icon spans from WIDTH - 5/4 width to WIDTH - 1/4 width.
	 */
	public void paintRightButton(Graphics g, int frame)
	{
		sprFKIcons.setFrame(frame);
		sprFKIcons.setPosition(MainCanvas.WIDTH-sprFKIcons.getWidth() -(sprFKIcons.getWidth() >> 2) , MainCanvas.HEIGHT-sprFKIcons.getHeight() -(sprFKIcons.getHeight() >> 2));
		sprFKIcons.paint(g) ;
		
	}
	
	/**
	 * Centres the logo image by subtracting half its size from the screen centre, then draws it
	 * with a top-left anchor.
	 */
	public void paintLogoInlogic(Graphics g)
	{
		g.drawImage(imgInlogic, (MainCanvas.WIDTH >> 1)  - (imgInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1)  - (imgInlogic.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Draws all six cells at their rectangles. Only the selected cell gets the iShiftX offset,
	 * which is the only sign on screen of which cell is selected.
	 */
	public void paintLanguages(Graphics g)
	{
		for (int i = 0; i < MAX_LANGUAGES; i++) {
			if (i == iSelectedLanguage) {
				
				sprLanguage.setFrame(LANGUAGES[i]) ;
				sprLanguage.setPosition(rectLanguages[i].x + iShiftX, rectLanguages[i].y) ;
				sprLanguage.paint(g) ;
			}
			else
			{
				sprLanguage.setFrame(LANGUAGES[i]) ;
				sprLanguage.setPosition(rectLanguages[i].x , rectLanguages[i].y) ;
				sprLanguage.paint(g) ;
			}
				
		}
		
	}
	
	/**
	 * The panel is centred on screen and is twice the title height tall. paintTextInRectangle also
	 * centres the text on the screen's vertical centre, so both line up whatever rectTitleCenter.y
	 * holds.
	 */
	public void paintEnableMusic(Graphics g)
	{
		paintTable(g, sprDialogBg, (MainCanvas.WIDTH >>1), (MainCanvas.HEIGHT >>1), rectTitleCenter.width, rectTitleCenter.height << 1);
		paintTextInRectangle(g, rectTitleCenter);
	}

	public void paintTitle(Graphics g)
	{
		// iTitlePosY comes from init, so this is only valid after init has run.
		g.drawImage(imgSplash, (MainCanvas.WIDTH >> 1)  - (imgSplash.getWidth() >> 1), iTitlePosY, Graphics.TOP | Graphics.LEFT);

	}
	public void paintMenuPlay(Graphics g)
	{
		paintTitle(g);
		sprIconsBig.setFrame(0) ;
		sprIconsBig.setPosition(rectButtonCenter.x,rectButtonCenter.y);
		sprIconsBig.paint(g) ;
		
		// The x position is computed as a left edge by subtracting half the string width. The
		// text's top sits 1.5 font heights above the big icon.
		fontMain.drawString(g, strTextBody.toCharArray()      , (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextBody.toCharArray()) >>1)     , rectButtonCenter.y-(fontMain.getHeight()<<1)+(fontMain.getHeight() >>1) , 20	);
		
	}
	/**
	 * The button at iSelectedMenuItem is drawn with the wobble; the others are drawn still.
	 */
	public void paintMainMenu(Graphics g) {

		for (int i = 0; i < iMenuItemsTotal; i++) {

			if (i == iSelectedMenuItem){
				paintMenuButton(g, rectMenuItems[i],strTextMenu[i], true );
			}
			else{
				paintMenuButton(g, rectMenuItems[i],strTextMenu[i], false );
			}

		}


	}
	
	/**
	 * The panel and the text share the same centre. The selected button moves both by iShiftX so
	 * they wobble together.
	 */
	private void paintMenuButton(Graphics g, Rectangle bounds,String text, boolean selected) {

		if (!selected) {
			paintTable(g, sprDialogBg , bounds.x + (bounds.width >> 1), bounds.y + (bounds.height >> 1), bounds.width,bounds.height);
			fontMain.drawString(g, text.toCharArray() , bounds.x + (bounds.width >> 1), bounds.getCenterY() , 3	);
		 }
		else {
			paintTable(g, sprDialogBg , bounds.x + (bounds.width >> 1)+iShiftX, bounds.y + (bounds.height >> 1), bounds.width,bounds.height);
			fontMain.drawString(g, text.toCharArray() , bounds.x + (bounds.width >> 1)+iShiftX, bounds.getCenterY() , 3	);
		}

	}

	public void paintInstructions(Graphics g)
	{
		paintHeader(g);
		
		if (!bLoading)
		{
			paintInstructionsText(g);
		}
		
	}
	
	public void paintHeader(Graphics g)
	{
		paintTable(g, sprDialogBg , (MainCanvas.WIDTH >>1), iHeaderHeight, rectTitleCenter.width,iHeaderHeight);
		fontMain.drawString(g, strTextBody.toCharArray() , MainCanvas.WIDTH >>1, iHeaderHeight , 3	);
	}

	
	/**
	 * Scrolls one font height per poll and clamps to [0, iInstructionsMaxShiftY]. For example,
	 * with a 12 px font and a shift of 5, up gives -7, which clamps to 0. It polls Keys rather
	 * than taking a key code, and update calls it only on alternate ticks.
	 */
	public void updateInstructions() {
		if (Keys.isActionPressed(1) || Keys.isKeyPressed('2')) {
			if (iInstructionsShiftY > 0) {
				iInstructionsShiftY -= fontMain.getHeight();
				if (iInstructionsShiftY  < 0)
					iInstructionsShiftY  = 0;
			}
		}

		if (Keys.isActionPressed(2) || Keys.isKeyPressed('8')) {
			if (iInstructionsShiftY < iInstructionsMaxShiftY) {
				iInstructionsShiftY += fontMain.getHeight();
				if (iInstructionsShiftY > iInstructionsMaxShiftY)
					iInstructionsShiftY = iInstructionsMaxShiftY;
			}
		}
	}
	
	/**
	 * Uses strict comparisons, so points exactly on the panel edge do not count as inside.
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		if (x > (MainCanvas.WIDTH >> 1)  - (iInstructionsWidth >> 1) && x < (MainCanvas.WIDTH >> 1)  + (iInstructionsWidth >> 1)
				&& y > iInstructionsCenterY  - (iInstructionsHeight >> 1) && y < iInstructionsCenterY  + (iInstructionsHeight >> 1)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The text area starts two arrow heights below the panel top and ends two arrow heights above
	 * its bottom. Each arrow is drawn in that margin only when scrolling that way is possible.
	 * Lines are clipped to the area, and a line is also skipped unless it lies wholly inside the
	 * panel.
	 */
	public void paintInstructionsText(Graphics g)
	{
		paintTable(g, sprDialogBg , (MainCanvas.WIDTH >>1), iInstructionsCenterY, iInstructionsWidth,iInstructionsHeight);
		

		int iTextYUp = iInstructionsCenterY  - (iInstructionsHeight >> 1) + (sprArrows.getHeight() << 1);
		int iTextYDown = iInstructionsCenterY  + (iInstructionsHeight >> 1) - (sprArrows.getHeight() << 1);



		if (iInstructionsShiftY > 0) {
			sprArrows.setFrame(0);
			sprArrows.setPosition((MainCanvas.WIDTH >> 1)  - (sprArrows.getWidth() >> 1), iTextYUp - sprArrows.getHeight() - (sprArrows.getHeight() >> 1));
			sprArrows.paint(g);
		}
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			sprArrows.setFrame(1);
			sprArrows.setPosition((MainCanvas.WIDTH >> 1)  - (sprArrows.getWidth() >> 1), iTextYDown + (sprArrows.getHeight() >> 1));
			sprArrows.paint(g);
		}

		g.setClip(0, iTextYUp,MainCanvas.WIDTH,iTextYDown - iTextYUp);
		int lineY = 0;
		// paint lines
		for (int i = 0; i < iTextLines; i++) {

			lineY = iTextYUp + ((i + 1) * fontMain.getHeight()) - iInstructionsShiftY;

			if (lineY >  iInstructionsCenterY  - (iInstructionsHeight >> 1) 
					&& (lineY + fontMain.getHeight()) < iInstructionsCenterY  + (iInstructionsHeight >> 1)) {

				
					fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, Graphics.TOP|Graphics.HCENTER);
					
					
			}
		}
		
		// Restores the full clip so that paintControls, which runs after this, is not cut off.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
	}
	
	public void paintAbout(Graphics g)
	{
		
		
		paintHeader(g);
		paintTable(g, sprDialogBg , (MainCanvas.WIDTH >>1), iAboutCenterY, iAboutWidth,iAboutHeight);
		
		int pomY = 0;
		
		// The test reduces to whether half the panel height exceeds the logo height. If it does,
		// the logo sits just above the panel centre and the two lines go into the lower half. If
		// not, the logo hugs the panel top and the text starts one font height below the centre.
		if (iAboutCenterY  - (iAboutHeight >> 1) < iAboutCenterY  - imgInlogic.getHeight())
		{
			g.drawImage(imgInlogic, (MainCanvas.WIDTH >> 1)  - (imgInlogic.getWidth() >> 1), iAboutCenterY  - imgInlogic.getHeight(), Graphics.TOP | Graphics.LEFT);
			
			pomY = iAboutCenterY  + (iAboutHeight >> 2) - (fontMain.getHeight() >>1) - fontMain.getHeight();
			fontMain.drawString(g, strTextPom[0].toCharArray()      , (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextPom[0].toCharArray()) >>1)     , pomY , 20	);
			pomY += fontMain.getHeight();
			fontMain.drawString(g, strTextPom[1].toCharArray()      , (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextPom[1].toCharArray()) >>1)     , pomY , 20	);
			
		}
		else
		{
			g.drawImage(imgInlogic, (MainCanvas.WIDTH >> 1)  - (imgInlogic.getWidth() >> 1), iAboutCenterY  - (iAboutHeight >> 1  ) + (fontMain.getHeight() >>1), Graphics.TOP | Graphics.LEFT);
			pomY = iAboutCenterY  + fontMain.getHeight();
			fontMain.drawString(g, strTextPom[0].toCharArray()      , (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextPom[0].toCharArray()) >>1)     , pomY , 20	);
			pomY += fontMain.getHeight();
			fontMain.drawString(g, strTextPom[1].toCharArray()      , (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextPom[1].toCharArray()) >>1)     , pomY , 20	);
			
		}
	}
	
	public void paintQuit(Graphics g)
	{
		paintTable(g, sprDialogBg , (MainCanvas.WIDTH >>1), (MainCanvas.HEIGHT >>1), rectTitleCenter.width, rectTitleCenter.height << 1);
		paintTextInRectangle(g, rectTitleCenter);
	}
	
	/**
	 * Centres iTextLines lines on the screen's vertical centre, not on rect; only rect's centre X
	 * is used. For example, with HEIGHT 320 and two 12 px lines, the lines start at 160 - 12 - 1 =
	 * 147 and 159. The 17 passed equals Graphics.TOP|Graphics.HCENTER.
	 */
	public void paintTextInRectangle(Graphics g, Rectangle rect)
	{
		int offsetY = (MainCanvas.HEIGHT >> 1);
		int offsetHeight = (iTextLines * fontMain.getHeight());
		int pomY = (offsetY - (offsetHeight>>1)) - 1;

		for (int i = 0; i < iTextLines; i++) {

			fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX() , pomY, 17);
			pomY += fontMain.getHeight();
		}
	}
	
	
	//minimum 1 row
	
	public void setTitleCenter(String text)
	{
	
		// Rewraps the text to 7/8 of the box width, replaces prepText and iTextLines, and sets the
		// box height to 1.5 font heights plus one font height per extra line, plus one pixel. For
		// example, a 12 px font with three lines gives 18 + 25 = 43.
		rectTitleCenter.height = fontMain.getHeight() + (fontMain.getHeight() >>1);
		int textMaxWidth = rectTitleCenter.width -(rectTitleCenter.width >>3);
		prepText = new PreparedText(fontMain);
		prepText.prepareText(text, textMaxWidth);
		
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();
		
		if(iTextLines > 1)
		{
			rectTitleCenter.height +=  (((iTextLines -1) * fontMain.getHeight()) +1);
		}
		
	
	}
	
	//--key
	public void keyPressed(int keyCode) {
		// Only the running game receives key presses. Every intro and menu action happens on
		// release in keyReleased.
		if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
			game.keyPressed(keyCode);
		}

	}

	/**
	 * Sets the Profile flag without saving it; changeSound is the path that also saves.
	 */
	public void soundOn() {
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
		MainCanvas.soundManager.SetMusicOn(true);
	}

	public void soundOff() {
		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
		MainCanvas.soundManager.SetMusicOn(false);
	}
	
	/**
	 * Moves the selection on the two-column, three-row grid built by initIntro (0-1 top, 2-3
	 * middle, 4-5 bottom). Up and down step by two, wrapping between the top and bottom rows and
	 * keeping the column. Left and right step by one through all six cells. For example, up from 1
	 * gives 5, right from 5 gives 0, and left from 2 gives 1.
	 */
	public void changeLanguage(int iType) {

		switch (iType) {
		case 0: // up
			if (iSelectedLanguage > 1) {
				iSelectedLanguage -= 2;
			} else {

				if (iSelectedLanguage == 0) {
					iSelectedLanguage = 4;
				} else {
					iSelectedLanguage = 5;
				}

			}
			break;

		case 1: // down
			if (iSelectedLanguage == 4) {
				iSelectedLanguage = 0;
			} else {

				if (iSelectedLanguage == 5) {
					iSelectedLanguage = 1;

				} else {
					iSelectedLanguage += 2;
				}

			}

			break;

		case 2: // left
			if (iSelectedLanguage > 0) {
				iSelectedLanguage--;
			} else {
				iSelectedLanguage = 5;

			}
			break;

		case 3: // right

			if (iSelectedLanguage < (MAX_LANGUAGES - 1)) {
				iSelectedLanguage++;
			} else {
				iSelectedLanguage = 0;
			}

			break;

		}

	}
	
	/**
	 * Toggles and saves the music flag, restarts the menu track when it is turned on, and calls
	 * setTexts so that the sound entry's label on the main menu shows the new state.
	 */
	public void changeSound() {
		Profile.bMusic = !Profile.bMusic;
		Profile.save();
		
		if (Profile.bMusic){
			
			soundOn();
			this.playMusic(Sounds.MUSIC_MENU, -1);
		}
		else{
			
			soundOff();
		}
		
		setTexts();
	}

	
	/**
	 * Wraps at both ends: with three items, down from 2 gives 0 and up from 0 gives 2.
	 */
	public void changeSelectedMenuItem(int iShift) {
		if (iShift > 0) {
			if (iSelectedMenuItem < (iMenuItemsTotal - 1))
				iSelectedMenuItem++;
			else
				iSelectedMenuItem = 0;
		}
		else {
			if (iSelectedMenuItem > 0)
				iSelectedMenuItem--;
			else
				iSelectedMenuItem = iMenuItemsTotal - 1;
		}
	}
	
	
	/**
	 * All navigation outside gameplay runs here on key release. Directions and select are read by
	 * polling Keys, and the soft keys are read from keyCode. On the logo, any key cuts the
	 * remaining delay to 100.
	 */
	public void keyReleased(int keyCode) {
		
		
		switch (screen) 
		{
		case SCREEN_INTRO: {
			switch (subScreen) 
			{
			case INTRO_LOGO_INLOGIC:
				if (delay >100)
					delay =100;
				break;

			case INTRO_LANGUAGE:

				// The left soft key or select confirms the highlighted language, and entering the
				// sound question loads its texts.
				if (Keys.isActionPressed(1) || Keys.isKeyPressed('2')) {
					changeLanguage(0);
				} else if (Keys.isActionPressed(2) || Keys.isKeyPressed('8')) {
					changeLanguage(1);
				} else if (Keys.isActionPressed(3) || Keys.isKeyPressed('4')) {

						changeLanguage(2);
					
					
				} else if (Keys.isActionPressed(4) || Keys.isKeyPressed('6')) {
					changeLanguage(3);}
					else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed('5')) {
						
						nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC);
					
				}
				break;
		
		case INTRO_ENABLE_MUSIC:
			
			// Left turns sound on and right turns it off. Either way init then builds the game and
			// the menu layout and lands on MENU_PLAY.
			if (Keys.isFKLeftCode(keyCode))
			{
				soundOn();
				init();
			}
			else if (Keys.isFKRightCode(keyCode))
			{
				soundOff();
				init();
			}

			break;
			}
			break;
		}
		
		case SCREEN_MENU:
		{
			switch (subScreen) 
			{
			case MENU_MAIN:
				
	
				if (Keys.isActionPressed(2) || Keys.isKeyPressed('8')) {
					changeSelectedMenuItem(1);
				} else if (Keys.isActionPressed(1) || Keys.isKeyPressed('2')) {
					changeSelectedMenuItem(-1);
				}
				else if (Keys.isFKRightCode(keyCode))
				{
					// When a game is paused, this resumes it: nextScreen skips game.init while
					// bPause is set. Otherwise it goes back to the play screen.
					if (!game.bPause)
						nextScreen(SCREEN_MENU, MENU_PLAY);
					else
						nextScreen(SCREEN_GAME, GAME_MAIN);
				}
				else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed('5'))
				{
					switch(iSelectedMenuItem)
					{
						case ID_MENU_INSTRUCTIONS:
							nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS);
						break;
						case ID_MENU_ABOUT:
							nextScreen(SCREEN_MENU, MENU_ABOUT);
						break;
						case ID_MENU_SOUND:
							changeSound();
							break;
					}
				}
				
		
				
				break;
			// Right returns to the main menu, left opens the quit dialog, and select starts the
			// game at Profile.iLevel.
			case MENU_PLAY:
				if (Keys.isFKRightCode(keyCode))
				{
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				else if (Keys.isFKLeftCode(keyCode))
				{
					nextScreen(SCREEN_MENU, MENU_QUIT);
				}
				else if (Keys.isActionPressed(5) || Keys.isKeyPressed('5'))
				{
					nextScreen(SCREEN_GAME, GAME_MAIN);
				}
				break;
				
			case MENU_INSTRUCTIONS:
				
				if (Keys.isFKRightCode(keyCode))
				{
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				
				break;
				
			case MENU_ABOUT:
				
				
				if (Keys.isFKRightCode(keyCode))
				{
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				
			
				break;
			case MENU_QUIT:
				if (Keys.isFKLeftCode(keyCode))
				{
					quit();
				}
				else if(Keys.isFKRightCode(keyCode))
					nextScreen(SCREEN_MENU, MENU_PLAY);
		
				break;
			}
			break;
		}
		case SCREEN_GAME: {
			switch (subScreen) {
			case GAME_MAIN:
				if (Keys.isFKRightCode(keyCode))
					game.pause();
				break;
			// Right returns to the play screen; left or select goes straight back into the game.
			case GAME_OVER:
				
				if (Keys.isFKRightCode(keyCode))
					nextScreen(SCREEN_MENU, MENU_PLAY);
				else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed('5'))
				{
					nextScreen(SCREEN_GAME, GAME_MAIN);
				}

				break;

			}
		}
			break;
		}
		
	
	}
	
	/**
	 * Presses only start an instructions drag or go to the game. All other taps act on release.
	 */
	public void pointerPressed(int x, int y) {
		if (screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {
			if(isPressedInstructionsText(x, y)) 
				bDragInstructions = true;

		} else if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
			game.pointerPressed(x, y);
		}
	}
	
	public void quit()
	{
		
		 X.quitApp();
	}
	
	
	public boolean isMiddleButtonPressed(int x, int y)
	{
		if(rectButtonCenter.contains(x, y))
		{
			return true;
		}
		return false;
	}
	
	public boolean isLeftButtonPressed(int x, int y)
	{
		if(x <= sprFKIcons.getWidth() + (sprFKIcons.getWidth() >>1)
				&& y >= MainCanvas.HEIGHT-sprFKIcons.getHeight() -(sprFKIcons.getHeight() >> 1) )
		{
			return true;
		}
		return false;
	}
	


	public boolean isRightButtonPressed(int x, int y) {
		if (x >= MainCanvas.WIDTH - sprFKIcons.getWidth() -(sprFKIcons.getWidth() >> 1)
				&& y >= MainCanvas.HEIGHT - sprFKIcons.getHeight() - (sprFKIcons.getHeight() >> 1)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Scrolls by the vertical distance since MainCanvas.lastPointerPressedY, so dragging up
	 * scrolls the text up. For example, last 200, now 180 and a shift of 10 give 30, clamped to
	 * the maximum. Leaving the panel clears the flag, but that last move is still applied.
	 */
	public void pointerDragged(int x, int y) {
		if (screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {
			if (bDragInstructions) {
				if (!isPressedInstructionsText(x, y))
					bDragInstructions = false;

				iInstructionsShiftY += (MainCanvas.lastPointerPressedY - y);
				if (iInstructionsShiftY > iInstructionsMaxShiftY)
					iInstructionsShiftY = iInstructionsMaxShiftY;
				if (iInstructionsShiftY < 0)
					iInstructionsShiftY = 0;

				MainCanvas.lastPointerPressedY = y;
				
				
			}
		}
		
		
		
	}

	/**
	 * Taps act on release and use the same hit areas as the drawn buttons. A tap on a language
	 * cell selects and confirms it in one step, and a tap on a menu button selects and activates
	 * it.
	 */
	public void pointerReleased(int x, int y) {
		
		if (screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {
			if (bDragInstructions) {
				bDragInstructions = false;
			}
			
		}
		
		switch (screen) 
		{
		case SCREEN_INTRO: {
			switch (subScreen) 
			{
			case INTRO_LOGO_INLOGIC:
				if (delay >100)
					delay =100;
				
				break;

			case INTRO_LANGUAGE:
				
				for (int i = 0; i < MAX_LANGUAGES; i++) {
					if(rectLanguages[i].contains(x, y))
					{
						iSelectedLanguage = i;
						nextScreen(SCREEN_INTRO,INTRO_ENABLE_MUSIC);
						// Ends only the loop over cells; the outer break follows.
						break;
					}
				}

				break;
			
			case INTRO_ENABLE_MUSIC:

				if (isLeftButtonPressed(x, y)) 
				{
					soundOn();
					init();
				}
				else if ( isRightButtonPressed(x, y))
				{
					soundOff();
					init();
				}
				
				break;
			
			}
			break;
		}
		case SCREEN_MENU:
		{
			switch (subScreen) 
			{
			case MENU_MAIN:
				if ( isRightButtonPressed(x, y))
				{
					
					if (!game.bPause)
						nextScreen(SCREEN_MENU, MENU_PLAY);
					else
						nextScreen(SCREEN_GAME, GAME_MAIN);
					
				}
				else
				{
					for (int i = 0; i < iMenuItemsTotal; i++) {
						
						if(rectMenuItems[i].contains(x, y))
						{
							iSelectedMenuItem = i;
							switch(iSelectedMenuItem)
							{
								case ID_MENU_INSTRUCTIONS:
									nextScreen(SCREEN_MENU, MENU_INSTRUCTIONS);
								break;
								case ID_MENU_ABOUT:
									nextScreen(SCREEN_MENU, MENU_ABOUT);
								break;
								case ID_MENU_SOUND:
									changeSound();
									break;
							}
							break;
						}
					}
				}
			break;
			case MENU_PLAY:
				if ( isRightButtonPressed(x, y))
				{
						nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				else if ( isLeftButtonPressed(x, y))
				{
					nextScreen(SCREEN_MENU, MENU_QUIT);
				}
				else if ( isMiddleButtonPressed(x, y))
				{
					nextScreen(SCREEN_GAME, GAME_MAIN);
				}
				break;
			case MENU_INSTRUCTIONS:
				if ( isRightButtonPressed(x, y))
				{
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;
				
			case MENU_ABOUT:
				if ( isRightButtonPressed(x, y))
				{
					nextScreen(SCREEN_MENU, MENU_MAIN);
				}
				break;
				
			case MENU_QUIT:
				if ( isLeftButtonPressed(x, y))
				{
					
					quit();
				}
				else if ( isRightButtonPressed(x, y))
				{
					nextScreen(SCREEN_MENU, MENU_PLAY);
				}
			
				break;

			}
			break;
		}
		case SCREEN_GAME: {
			if (subScreen == GAME_MAIN) {
				if (isRightButtonPressed(x, y)) {
					game.pause();
				}

			} else if (subScreen == GAME_OVER) {
				if (isRightButtonPressed(x, y)) {
					nextScreen(SCREEN_MENU, MENU_PLAY);
				} else if (isMiddleButtonPressed(x, y)) {
					nextScreen(SCREEN_GAME, GAME_MAIN);
				}

			}
		}
			break;
		}

	}


	public void afterHide() {
		
	}



	/**
	 * Loads the profile so the music flag and level are ready, then restarts the intro at the
	 * graphics load.
	 */
	public void beforeShow() {
		Profile.load();
		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;
		
	}

	/**
	 * Outside the intro, sound stops. A running game is paused and moved to the main menu. iFlash
	 * is cleared after nextScreen has set it, so the menu shows without the black frame.
	 */
	public void beforeInteruption() {
		if (screen != SCREEN_INTRO)
		{
			

			MainCanvas.soundManager.Stop() ;
			
			if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
				game.bPause = true;
				nextScreen(SCREEN_MENU   , MENU_MAIN);
				iFlash = 0;
			}
		}
	}

	/**
	 * Repeats the pause-and-move for a game still running. Outside the intro, music then restarts;
	 * a running game has already been moved to the main menu above, so it too gets the menu track.
	 */
	public void afterInteruption()
	{
		if (screen == SCREEN_GAME && subScreen == GAME_MAIN) 
		{
			game.bPause = true;
			
			nextScreen(SCREEN_MENU   , MENU_MAIN);
			iFlash = 0;
			
			
		}
		if (screen != SCREEN_INTRO)
		{
			if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
				playMusic(Sounds.MUSIC_GAME, -1);
			}
			else {

				playMusic(Sounds.MUSIC_MENU, -1);
			}

		}
	}
	
	
	/**
	 * Loads the font, images and sprites and binds them to the static fields. The resImgs and
	 * resSprs indices read here must match the ids passed to the load calls. It ends by moving to
	 * INTRO_INIT, so the next update runs initIntro.
	 */
	public void initGraphics()
	{
		bLoading = true;
		
		Resources.loadGFonts(new int[] {
				0
		});

		fontMain = Resources.resGFonts[0];
		
		Resources.loadImages(new int[] {
		1,
		2,
		3,
		4
		});
		
		imgSplash =  Resources.resImgs[1];
		imgInlogic =  Resources.resImgs[2];
		imgFail =  Resources.resImgs[3];
		imgWin =  Resources.resImgs[4];
		
		Resources.loadSprites(new int[] {
				1,
				6,
				7,
				8,
				2,
				3,
				5,
				4,
				0
				});

		sprLanguage = Resources.resSprs[0];
		sprIconsBig = Resources.resSprs[4];
		sprDialogBg = Resources.resSprs[1];
		sprDialogGreen = Resources.resSprs[2];
		sprDialogRed = Resources.resSprs[3];
		sprFKIcons = Resources.resSprs[5];
		sprArrows = Resources.resSprs[6];
		
		sprCover0 =  Resources.resSprs[7];
		sprCover45 = Resources.resSprs[8];
		
		
		
		nextScreen(SCREEN_INTRO, INTRO_INIT);
		
		bLoading = false;
	}
	
	
	
	
	//before the main menu
	public void initIntro()
	{
		bLoading = true;
		
		
		iShiftDirection = 1;
		iShiftX  = 0;
		
		// Wobble step scales with screen size: 240x320 gives 240/120 = 2, while landscape 320x240
		// gives 240/160 = 1.
		iShiftStep = MainCanvas.WIDTH / 120;
		
		if (MainCanvas.WIDTH > MainCanvas.HEIGHT){
			iShiftStep = MainCanvas.HEIGHT / 160;
		}
		
		iSelectedLanguage = 0;
		// Three rows of two cells that meet at the screen's centre X, with the middle row centred
		// vertically. For example, 60x40 cells on 240x320 give rows at y 100, 140 and 180, and
		// columns at x 60 and 120.
		rectLanguages[0] = new Rectangle((MainCanvas.WIDTH >> 1)- sprLanguage.getWidth(), (MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1) - sprLanguage.getHeight(), sprLanguage.getWidth(), sprLanguage.getHeight()) ;
		rectLanguages[1] = new Rectangle((MainCanvas.WIDTH >> 1), (MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1) - sprLanguage.getHeight(), sprLanguage.getWidth(), sprLanguage.getHeight()) ;
		rectLanguages[2] = new Rectangle((MainCanvas.WIDTH >> 1)-sprLanguage.getWidth(), (MainCanvas.HEIGHT >> 1)-(sprLanguage.getHeight() >> 1), sprLanguage.getWidth(), sprLanguage.getHeight()) ;
		rectLanguages[3] = new Rectangle((MainCanvas.WIDTH >> 1), (MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1), sprLanguage.getWidth(), sprLanguage.getHeight()) ;
		rectLanguages[4] = new Rectangle((MainCanvas.WIDTH >> 1)-sprLanguage.getWidth(), (MainCanvas.HEIGHT >> 1) + (sprLanguage.getHeight() >> 1), sprLanguage.getWidth(), sprLanguage.getHeight()) ;
		rectLanguages[5] = new Rectangle((MainCanvas.WIDTH >> 1), (MainCanvas.HEIGHT >> 1) + (sprLanguage.getHeight() >> 1) , sprLanguage.getWidth(), sprLanguage.getHeight()) ;

		
		// The default title box is 4.5 font heights tall and three quarters of the screen wide. On
		// screens up to 240 px tall it sits at HEIGHT/16 with a quarter of that height.
		// setTitleCenter later recomputes the height in both cases.
		int pomMenuButtonHeight =    (fontMain.getHeight() <<2)  +  (fontMain.getHeight() >>1);
		int pomMenuButtonWidth =    MainCanvas.WIDTH-     (MainCanvas.WIDTH>>2);
		
		if (MainCanvas.HEIGHT < 241) {
			rectTitleCenter = new Rectangle((MainCanvas.WIDTH >>1) - (pomMenuButtonWidth  >> 1),
					(MainCanvas.HEIGHT >>4)   ,
					pomMenuButtonWidth, pomMenuButtonHeight >> 2);
		} else {

			rectTitleCenter = new Rectangle((MainCanvas.WIDTH >>1) - (pomMenuButtonWidth  >> 1),
					(MainCanvas.HEIGHT >>1) - (pomMenuButtonHeight >> 1)  ,
					pomMenuButtonWidth, pomMenuButtonHeight);
		}


		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC);
		
		bLoading = false;
	}
	
	/**
	 * Builds the Game and enters MENU_PLAY before the layout is computed. This works because the
	 * setTexts run for MENU_PLAY needs only Profile.iLevel. It then frees the language sprite and
	 * computes every menu and dialog rectangle.
	 */
	public void init()
	{
		bLoading = true;
		
		game = new Game(this);
		nextScreen(SCREEN_MENU, MENU_PLAY);
		
		
		Resources.freeSprites(new int[] 
		    {
				0
		    }
		);
		
		sprLanguage = null;
		System.gc();
		
		
		
		
		// Centres the splash image in the space above the big icon and the soft keys.
		iTitlePosY = ((MainCanvas.HEIGHT - sprFKIcons.getHeight() - sprIconsBig.getHeight()) >>1) - (imgSplash.getHeight() >>1);
		
		rectButtonCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (sprIconsBig.getWidth() >> 1),
				MainCanvas.HEIGHT - sprIconsBig.getHeight() - (sprFKIcons.getHeight() >>2) ,
				sprIconsBig.getWidth(), sprIconsBig.getHeight());
		 
		
		
		iHeaderHeight = fontMain.getHeight() <<1;
		
		rectMenuItems = new Rectangle[iMenuItemsTotal];

		int iMenuItemOff = fontMain.getHeight();
		int menuItemH = (fontMain.getHeight() << 1);
		int menuAreaH = MainCanvas.HEIGHT - sprFKIcons.getHeight() - (sprFKIcons.getHeight() >>2);
		// Centres the stack of buttons in the area above the soft keys. For example, with HEIGHT
		// 320, a 32 px soft key and a 12 px font: (312 - 72 - 24) / 2 = 108, so the buttons sit at
		// y 108, 144 and 180.
		int offY = (menuAreaH - (iMenuItemsTotal * menuItemH) - (iMenuItemsTotal - 1) * (iMenuItemOff)) >> 1;
		int menuItemW;
		
		// Button width is three quarters of the shorter screen side.
		if (MainCanvas.HEIGHT > MainCanvas.WIDTH)
		{
			menuItemW =  (MainCanvas.WIDTH >> 1) + (MainCanvas.WIDTH >> 2);
		}
		else
		{
			menuItemW = (MainCanvas.HEIGHT >> 1) + (MainCanvas.HEIGHT >> 2);
		}
		
		for (int i = 0; i < iMenuItemsTotal; i++) {
			
			rectMenuItems[i] = new Rectangle((MainCanvas.WIDTH >> 1) - (menuItemW >> 1)  , offY + (i * (iMenuItemOff + menuItemH)), menuItemW, menuItemH);
			
		}
		
		
		
		//about & instructions - dialogs
		
		iInstructionsHeight = MainCanvas.HEIGHT - (iHeaderHeight <<1)  -( ( sprFKIcons.getHeight() + (sprFKIcons.getHeight() >> 1) ));
		// The panel fills what is left after two header heights above and 1.5 soft-key heights
		// below, so its top is at 2 * iHeaderHeight. For example, with HEIGHT 320, a 24 px header
		// and a 32 px soft key, the height is 224 and the centre is 160.
		iInstructionsCenterY  = (iInstructionsHeight >>1) + (iHeaderHeight <<1);
		
		iInstructionsWidth = rectTitleCenter.width;
		

		
		iAboutHeight = iInstructionsHeight;
		iAboutCenterY  = (iAboutHeight >>1) + (iHeaderHeight <<1);
		iAboutWidth = rectTitleCenter.width;
		
		
		// The game-over panel starts two font heights from the top and ends above the big icon,
		// leaving a quarter of a soft-key height as a gap.
		iGameOverH = MainCanvas.HEIGHT - (fontMain.getHeight() <<2) - sprIconsBig.getHeight() - (sprFKIcons.getHeight() >>2);
		iGameOverCenterY  = (fontMain.getHeight() <<1)  + (iGameOverH >>1);
		iGameOverW = iInstructionsWidth;

		// Applies the saved music choice and restarts the menu track when it is on.
		if (Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop() ;
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		else
			soundOff();
		
		
		bLoading = false;
	
	}
	
	
	
	/**
	 * Points Resources at the selected language's folder and loads text set 0, which every
	 * setTexts lookup reads. It must run before the first setTexts that uses resTexts.
	 */
	public void initTexts() {
		// load texts
		Resources.initLangDirs(langCodes[iSelectedLanguage]);
		Resources.loadText(0);
		
		iSelectedMenuItem  = MENU_MAIN;
		
		iMenuItemsTotal = 3;
		
	}
	
	/**
	 * Rebuilds the strings, and where needed the wrapped text and title box, for the current
	 * state. nextScreen calls it on every state change, and changeSound calls it to refresh the
	 * sound label.
	 */
	public void setTexts()
	{
		switch (screen) 
		{
		
		case SCREEN_INTRO: {
			iTextLines = 1;
			switch (subScreen) 
			{
				case INTRO_ENABLE_MUSIC:
				strTextBody = Resources.resTexts[0].getHashedString(2);
				setTitleCenter(strTextBody);
			break;
			}
			break;
		}
		case SCREEN_MENU:
		{
			iTextLines = 1;
		
			switch (subScreen) 
			{
				case MENU_MAIN:
					
					strTextMenu[ID_MENU_INSTRUCTIONS] = Resources.resTexts[0].getHashedString(36);
					strTextMenu[ID_MENU_ABOUT] = Resources.resTexts[0].getHashedString(10);
					strTextMenu[ID_MENU_SOUND] = Resources.resTexts[0].getHashedString(9);
					
					if(Profile.bMusic)
					{
						strTextMenu[ID_MENU_SOUND] = strTextMenu[ID_MENU_SOUND]+" "+Resources.resTexts[0].getHashedString(15);
					}
					else
					{
						strTextMenu[ID_MENU_SOUND] = strTextMenu[ID_MENU_SOUND]+" "+Resources.resTexts[0].getHashedString(16);
					}
					
					
				break;	
				case MENU_PLAY:
					
					strTextBody = Resources.resTexts[0].getHashedString(52) + " "+ Profile.iLevel ;
					
				break;
				case MENU_INSTRUCTIONS:
				{
					strTextBody = Resources.resTexts[0].getHashedString(36);
					
					
					
					// bLoading keeps update and the text body out while prepText and the scroll
					// limits are rebuilt.
					bLoading = true;
					// Sizes the header from the title; the body wrap below then replaces prepText
					// and iTextLines.
					setTitleCenter(strTextBody);
					strTextPom[0] = Resources.resTexts[0].getHashedString(8) +"\n\n"+Resources.resTexts[0].getHashedString(27);
					
					int textMaxWidth = iInstructionsWidth -(iInstructionsWidth >>3);
					prepText = new PreparedText(fontMain);
					prepText.prepareText(strTextPom[0], textMaxWidth);
					
					iTextLines = prepText.getTextHeight() / fontMain.getHeight();
					
					
					int iTextYUp = iInstructionsCenterY  - (iInstructionsHeight >> 1) ;
					int iTextYDown = iInstructionsCenterY  + (iInstructionsHeight >> 1);
					int iTextHeight = iTextYDown - iTextYUp;
					
					
					iTextShiftY = 0;
					iInstructionsShiftY  = 0;
					// The maximum scroll is the text height minus the panel height plus a quarter
					// of the panel, then an eighth more. For example, text 400 and panel 224 give
					// 176 + 56 = 232, then 261. Shorter text makes it negative: no down arrow is
					// drawn and drags clamp back to 0.
					iInstructionsMaxShiftY = (prepText.getTextHeight() - iTextHeight) +  (iTextHeight >> 2);
					iInstructionsMaxShiftY += (iInstructionsMaxShiftY >> 3);
					bDragInstructions = false;
					bLoading = false;
				}
				break;
				case MENU_ABOUT:
					
					strTextBody = Resources.resTexts[0].getHashedString(10);
					
					setTitleCenter(strTextBody);
					
					// Reads the name and version from the application descriptor through
					// MIDlet.getAppProperty.
					strTextPom[0] = ((MIDlet) X.singleton).getAppProperty("MIDlet-Name").toUpperCase();
					strTextPom[1] = Resources.resTexts[0].getHashedString(17) + " " + ((MIDlet) X.singleton).getAppProperty("MIDlet-Version").toUpperCase();
					
					break;
			case MENU_QUIT:
				strTextBody = Resources.resTexts[0].getHashedString(12);
				setTitleCenter(strTextBody);
				break;
			}
			break;
		}
		case SCREEN_GAME: {
			
			
			switch (subScreen) {
			case GAME_MAIN:
				strTextPom[0] = Resources.resTexts[0].getHashedString(52) + " "+ Profile.iLevel ;
				break;
			case GAME_OVER:
				// On a win below Level.LAST_LEVEL, the level shown is Profile.iLevel minus one;
				// otherwise it is shown as is.
				if (game.isWin()) {
					int lvl = Profile.iLevel;
					
					if (Profile.iLevel < Level.LAST_LEVEL)
					{
						lvl--;
						
						strTextPom[0] = Resources.resTexts[0].getHashedString(52) + " "+lvl ;
						strTextPom[1] = Resources.resTexts[0].getHashedString(53) ;
					}
					else
					{
						strTextPom[0] = Resources.resTexts[0].getHashedString(52) + " "+ lvl ;
						strTextPom[1] = Resources.resTexts[0].getHashedString(55) ;
					}
					
					
				} else {
					//game over
					strTextPom[0] = Resources.resTexts[0].getHashedString(52) + " "+ Profile.iLevel ;
					strTextPom[1] = Resources.resTexts[0].getHashedString(54) ;
				}

				break;

			}

			break;
			
		}
		}
		
	}

	

	
	/**
	 * Sets the state and then does its entry work. The logo resets delay; the sound question loads
	 * the language texts first; menu and game states start the 150 black frame. Intro branches
	 * return after their own setTexts call, and the others reach the shared call at the end.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen) {
		System.out.println("next "+nextScreen+" sub "+nextSubScreen);
		screen = nextScreen;
		subScreen = nextSubScreen;

		switch (screen) 
		{
		case SCREEN_INTRO: 
			
			switch (subScreen) 
			{
			case INTRO_LOGO_INLOGIC:
				delay = DELAY_TIME;
				setTexts();
				return;
			case INTRO_ENABLE_MUSIC:
				initTexts();
				setTexts();
			return;	
			
			default:
				setTexts();
				return;	
					
			}
			
		case SCREEN_MENU:
			iFlash = 150;
			
			if(subScreen ==MENU_MAIN)
			{
				// Entering the main menu always highlights the first item and re-enables repaints
				// blocked by the instructions toggle.
				iSelectedMenuItem =  0;
			}
			
			if (subScreen == MENU_MAIN) instructionControl =0;
			
			break;
		case SCREEN_GAME:
			iFlash = 150;

			// Entering GAME_MAIN switches to the game track and starts Profile.iLevel through
			// game.init, unless the game is paused, in which case it continues. GAME_OVER restores
			// the menu track and clears game.isInited.
			if (subScreen == GAME_MAIN) {
				playMusic(Sounds.MUSIC_GAME, -1);

				if (!game.bPause)
					game.init(Profile.iLevel);
			} else if (subScreen == GAME_OVER) {
				playMusic(Sounds.MUSIC_MENU, -1);
				game.isInited = false;
			}
			
			break;
			
		}
		
		setTexts();
	}

	/**
	 * Stops the current track before starting the new one, so only one plays; times is passed to
	 * Play as is.
	 */
	public void playMusic(int type, int times) {
		MainCanvas.soundManager.Stop() ;
		MainCanvas.soundManager.Play(type, times);
	}
	
	/**
	 * Draws a nine-slice panel centred on (centerX, centerY). Frames 0-2 are the top row, 3-5 the
	 * middle and 6-8 the bottom, corners included. Height is raised to at least two tiles, and the
	 * edge tiles repeat under a clip that trims the overrun. It ends with a full-screen clip, so a
	 * clip set by the caller does not survive the call.
	 */
	public void paintTable(Graphics g, Sprite spr, int centerX, int centerY, int width, int height) {
		
		if (height < (spr.getHeight() << 1)) {
			height = spr.getHeight() << 1;
		}

		int left = centerX - (width >> 1);
		int top = centerY - (height >> 1);

		// Rounds the tile count up by one. For example, width 100 with 16 px tiles gives 68/16 + 1
		// = 5 tiles (80 px), which the clip cuts to 68, and the right column then lands at left +
		// 84.
		int countX = (width - (spr.getWidth() << 1)) / spr.getWidth() + 1;
		int countY = ((height - (spr.getHeight() << 1)) / spr.getHeight()) + 1;

		int iHeight2 = height - (spr.getHeight() << 1);
		int iWidth2 = width - (spr.getWidth() << 1);

		int iX = left;
		int iY = top;

		// pixel x,y 0,0 tl - corner
		spr.setFrame(0);
		spr.setPosition(iX, iY);
		spr.paint(g);
		// Limits the left edge tiles to the space between the corners, so the last repeated tile
		// does not cover the bottom-left corner.
		g.setClip(iX,iY + spr.getHeight(),MainCanvas.WIDTH,iHeight2);
		for (int i = 0; i < countY; i++) {
			iY += spr.getHeight();
			spr.setFrame(3);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		iY = top + height - spr.getHeight();
		spr.setFrame(6);
		spr.setPosition(iX, iY);
		spr.paint(g);
		g.setClip(iX + spr.getWidth(),top,iWidth2,MainCanvas.HEIGHT);
		for (int i = 0; i < countX; i++) {
			iX += spr.getWidth();
			iY = top;
			spr.setFrame(1);
			spr.setPosition(iX, iY);
			spr.paint(g);
			for (int j = 0; j < countY; j++) {
				iY += spr.getHeight();
				spr.setFrame(4);
				spr.setPosition(iX, iY);
				spr.paint(g);
			}
			iY = top + height - spr.getHeight();
			spr.setFrame(7);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		iX = left + width - spr.getWidth();
		iY = top;
		spr.setFrame(2);
		spr.setPosition(iX, iY);
		spr.paint(g);
		g.setClip(iX,iY + spr.getHeight(),MainCanvas.WIDTH,iHeight2);
		for (int i = 0; i < countY; i++) {
			iY += spr.getHeight();
			spr.setFrame(5);
			spr.setPosition(iX, iY);
			spr.paint(g);
		}
		iY = top + height - spr.getHeight();
		g.setClip(0,0,MainCanvas.WIDTH,MainCanvas.HEIGHT);
		spr.setFrame(8);
		spr.setPosition(iX, iY);
		spr.paint(g);

	}

}
