/*
 * Runs the intro as a four-step state machine held in mode: a timed logo, a language picker, a
 * sound on/off dialog, then a timed splash, before handing over to ScreenMenu. The canvas calls
 * update each frame. update counts delay down only in the two timed modes and calls nextScreen
 * when it runs out. Pointer events drive the two interactive modes. nextScreen is the only place
 * mode advances, and each step loads what the next mode paints with and frees what is no longer
 * needed. selectedItem is shared by both interactive modes and is reset to -1 whenever one of them
 * is entered.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;
import sk.minotra.Resources;
import sk.minotra.Settings;
import sk.minotra.graphics.GFont;
import sk.minotra.util.Rectangle;

/**
 * 
 * Logo Game Screen
 * 
 */
public class ScreenIntro implements IScreen {

	/**
	 * Modes run in numeric order, and nextScreen moves from each one to the next.
	 */
	private static final int MODE_LOGO_INLOGIC = 0;

	private static final int MODE_LANGUAGE = 1;

	private static final int MODE_ENABLE_MUSIC = 2;

	private static final int MODE_SPLASH = 3;

    /**
     * Length of each timed mode, in the same units as the lastRunLenght passed to update.
     */
    private static final int TIME = 3000;

	MainCanvas mainCanvas;

	GFont fontGold;

	/**
	 * Remaining time of the current timed mode; it is counted down only in MODE_LOGO_INLOGIC and
	 * MODE_SPLASH.
	 */
	private long delay;

	private int mode;

	Sprite sprLanguages;

	/* LANGUAGES */
	private static String[] langCodes = { "en", "de", "fr", "it", "es", "pt" };

    // flag sprite frames in the order of langCodes
    private final static int[] LANGUAGES = {
        5,
        4,
        1,
        0,
        3,
        2,
    };
    
    /**
     * setFlagsPositions always fills six slots in three rows of two, so this count has to stay six
     * to match it.
     */
    private static final int TOTAL_LANGUAGES=LANGUAGES.length;
    
	// languages clickable rectangles
	private Rectangle[] rectItems = new Rectangle[TOTAL_LANGUAGES];

	// select pointer item
	private int selectedItem;

	Sprite sprIcons;

	Sprite sprDialog;

	/* CONTROLS */
	// sound or music dialog rectangles
	Rectangle rectDialog;

	// sound or music on/off rectangles
	Rectangle[] rectControls = new Rectangle[2];

	// splash image shown in MODE_SPLASH only
	Image imgSplash;

	/**
	 * Constructor.
	 */
	public ScreenIntro(MainCanvas mainCanvas) {
		System.out.println("\n \nSCREEN INTRO");
		this.mainCanvas = mainCanvas;
	}

	/**
	 * Resets mode and delay so the sequence restarts from the logo each time the screen is shown.
	 */
	public void beforeShow() {
		// background and logo images
		Resources.loadImages(new int[] { 3, 1 });
		// first mode
		mode = MODE_LOGO_INLOGIC;
        delay= TIME;
	}
    
	public void afterHide() {
		// Releases whatever the modes loaded, including resources nextScreen did not free itself.
		Resources.freeAllResources();
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
	}

	public void update( long lastRunLenght ) {
		if (mainCanvas.isInterrupted()) {
			return;
		}
		switch (mode) {
		case MODE_LANGUAGE:
		case MODE_ENABLE_MUSIC:
			break;
		default:
			// A timed mode advances only once delay is zero or below, and the update that crosses
			// zero only subtracts. Example: delay 3000 with 1000 per update gives 2000, 1000, 0,
			// and the next update calls nextScreen.
			if( delay>0 ) {
				delay-=lastRunLenght;
			} else {
				nextScreen();
			}
			break;
		}
		((Canvas) mainCanvas).repaint();
	}

	public void paint(Graphics g) {
		switch (mode) {
		case MODE_LOGO_INLOGIC:
			paintBg(g);
			paintLogoInlogic(g);
			break;
		case MODE_LANGUAGE:
			paintBg(g);
			paintFlags(g);
			paintControls(g);
			break;
		case MODE_ENABLE_MUSIC:
			paintBg(g);
			paintDialog(g);
			paintControls(g);
			break;
		case MODE_SPLASH:
			paintSplash(g);
			break;
		}
	}

	public void paintBg( Graphics g ) {
		g.drawImage(Resources.resImgs[3], 0, 0,
				Graphics.TOP | Graphics.LEFT);
	}

	public void paintLogoInlogic( Graphics g ) {
		g.drawImage(Resources.resImgs[1],
				MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
	}

    /**
     * Flag i is drawn with frame LANGUAGES[i] at rectItems[i], so the flag, its tap area and
     * langCodes[i] all share one index.
     */
    private void paintFlags(Graphics g) {
        int pomShiftX = 0;
        for (int i=0;i<TOTAL_LANGUAGES;i++) {
            pomShiftX = 0;
            sprLanguages.setFrame(LANGUAGES[i]);
            sprLanguages.setPosition(rectItems[i].x + pomShiftX, rectItems[i].y);
            sprLanguages.paint(g);
        }
    }

	/**
	 * Text 5 is centred in rectDialog by taking its centre point minus half the string width and
	 * half the font height.
	 */
	public void paintDialog( Graphics g ) {
		paintDialog(g, rectDialog);
		String s = Resources.resTexts[0]
				.getHashedString(5);
		int iStringWidth = fontGold.stringWidth(s.toCharArray());
		fontGold.drawString(g, s.toCharArray(), rectDialog.getCenterX()
				- (iStringWidth >> 1), rectDialog.getCenterY()
				- (fontGold.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Tiles a nine-part frame from sprDialog: frames 0-2 form the top row, 3-5 each middle row and
	 * 6-8 the bottom row. iCountX and iCountY count the tiles between the corners. The last tile
	 * of each run is snapped two tile sizes before rect.getRight() or getBottom(), so it meets the
	 * closing tile and overlaps its neighbour when the size is not a multiple. Example: width 100
	 * with 16-wide tiles gives (100-32)/16+1 = 5 tiles.
	 */
	public void paintDialog( Graphics g, Rectangle rect ) {
		int iCountX = ((rect.width - (((Layer) sprDialog).getWidth() << 1)) / ((Layer) sprDialog)
				.getWidth()) + 1;
		int iCountY = ((rect.height - (((Layer) sprDialog).getHeight() << 1)) / ((Layer) sprDialog)
				.getHeight()) + 1;
		int iX = rect.x;
		int iY = rect.y;
		sprDialog.setFrame(0);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);
		sprDialog.setFrame(1);
		for (int i = 0; i < iCountX; i++) {
			if (i < iCountX - 1) {
				iX += sprDialog.getWidth();
			} else {
				iX = rect.getRight() - (sprDialog.getWidth() << 1);
			}
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
		}
		iX = rect.getRight() - sprDialog.getWidth();
		sprDialog.setFrame(2);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);
		// Each middle row repeats the top-row pattern using frames 3, 4 and 5.
		for (int j = 0; j < iCountY; j++) {
			iX = rect.x;
			if (j < iCountY - 1) {
				iY += sprDialog.getHeight();
			} else {
				iY = rect.getBottom() - (sprDialog.getHeight() << 1);
			}
			sprDialog.setFrame(3);
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
			sprDialog.setFrame(4);
			for (int i = 0; i < iCountX; i++) {
				if (i < iCountX - 1) {
					iX += sprDialog.getWidth();
				} else {
					iX = rect.getRight() - (sprDialog.getWidth() << 1);
				}
				sprDialog.setPosition(iX, iY);
				sprDialog.paint(g);
			}
			iX = rect.getRight() - sprDialog.getWidth();
			sprDialog.setFrame(5);
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
		}
		iX = rect.x;
		iY = rect.getBottom() - sprDialog.getHeight();
		sprDialog.setFrame(6);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);
		sprDialog.setFrame(7);
		for (int i = 0; i < iCountX; i++) {
			if (i < iCountX - 1) {
				iX += sprDialog.getWidth();
			} else {
				iX = rect.getRight() - (sprDialog.getWidth() << 1);
			}
			sprDialog.setPosition(iX, iY);
			sprDialog.paint(g);
		}
		iX = rect.getRight() - sprDialog.getWidth();
		sprDialog.setFrame(8);
		sprDialog.setPosition(iX, iY);
		sprDialog.paint(g);
	}

	/**
	 * Only MODE_ENABLE_MUSIC draws here: rectControls[0] with frame 7 is the on choice and
	 * rectControls[1] with frame 6 the off choice, matching pointerReleased.
	 */
	public void paintControls( Graphics g ) {
		switch (mode) {
		case MODE_ENABLE_MUSIC:
			// sound on icon
			sprIcons.setFrame(7);
			sprIcons.setPosition(rectControls[0].x, rectControls[0].y);
			sprIcons.paint(g);
			// sound off icon
			sprIcons.setFrame(6);
			sprIcons.setPosition(rectControls[1].x, rectControls[1].y);
			sprIcons.paint(g);
			break;
		}
	}

	public void paintSplash( Graphics g ) {
		g.drawImage(imgSplash, MainCanvas.WIDTH >> 1, 0, Graphics.HCENTER
				| Graphics.TOP);
	}

	/**
	 * Called both by the timer and by pointer release; each case prepares the next mode and then
	 * switches mode.
	 */
	public void nextScreen() {
		switch (mode) {
		case MODE_LOGO_INLOGIC:
			Resources.loadGFont(3);
			fontGold = Resources.resGFonts[3];
			// language flags and icons
			Resources.loadSprites(new int[] { 0, 1 });
			sprLanguages = Resources.resSprs[0];
			sprIcons = Resources.resSprs[1];

			// Cleared so that pointerReleased does not advance until a flag has been pressed in
			// this mode.
			selectedItem = -1;

			setFlagsPositions();

			// compute new position for sound controls	
			int width = sprIcons.getWidth();
			int height = sprIcons.getHeight();

			// The on and off controls sit in the bottom-left and bottom-right corners, each the
			// size of one icon frame.
			int controlsX1 = 0;
			int controlsX2 = MainCanvas.WIDTH - width;
			int controlsY = MainCanvas.HEIGHT - height;
			rectControls = new Rectangle[2];
			rectControls[0] = new Rectangle(controlsX1, controlsY, width,
					height);
			rectControls[1] = new Rectangle(controlsX2, controlsY, width,
					height);
			mode = MODE_LANGUAGE;
			break;
		case MODE_LANGUAGE:
			// selectedItem must be a valid flag index here; pointerReleased ensures this by
			// calling only when it is above -1.
			Resources.freeSprite(0);

			// init language
			Resources.initLangDirs(langCodes[selectedItem]);
			// load texts
			Resources.loadText(0);

			/* MUSIC OR SOUND DIALOG */
			Resources.loadSprite(7);
			sprDialog = Resources.resSprs[7];

			selectedItem = -1;

			int fontHeight = fontGold.getHeight();
			// Dialog width is the smaller screen side less one eighth; on a 240x320 screen that is
			// 240-30 = 210.
			int dialogWidth = MainCanvas.WIDTH < MainCanvas.HEIGHT ? MainCanvas.WIDTH
					- (MainCanvas.WIDTH >> 3)
					: MainCanvas.HEIGHT - (MainCanvas.HEIGHT >> 3);

			// Centred horizontally, with its top one font height above screen centre and a height
			// of three font heights, so the text row lies near the centre line. With screen width
			// 240 and dialog width 210, x = 120-105 = 15.
			rectDialog = new Rectangle((MainCanvas.WIDTH >> 1)
					- (dialogWidth >> 1), (MainCanvas.HEIGHT >> 1)
					- fontHeight, dialogWidth, fontHeight * 3);

			mode = MODE_ENABLE_MUSIC;
			break;
		case MODE_ENABLE_MUSIC:
			Resources.loadImage(2);
			imgSplash = Resources.resImgs[2];
			mode = MODE_SPLASH;
            // The splash gets a full TIME of its own before the menu.
            delay= TIME;
			break;
		case MODE_SPLASH:
			Resources.freeImage(2);
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas));
			break;
		}
	}

	public void keyPressed( int keyCode ) {
	}

	public void keyReleased( int keyCode ) {
	}

	/**
	 * A press only records which item is under the pointer, and the action waits for release; a
	 * press outside every rectangle leaves the earlier selection as it was.
	 */
	public void pointerPressed( int x, int y ) {
		switch (mode) {
		case MODE_LANGUAGE:
			for (int i = 0; i < rectItems.length; i++) {
				if (rectItems[i].contains(x, y)) {
					selectedItem = i;
				}
			}
			break;
		case MODE_ENABLE_MUSIC:
			for (int i = 0; i < rectControls.length; i++) {
				if (rectControls[i].contains(x, y)) {
					selectedItem = i;
				}
			}
			break;
		default:
			// In the timed modes a tap cuts the remaining time to at most 100, skipping most of
			// the logo or splash.
			if( delay>100 ) {
				delay=100;
			}
			break;
		}
	}

	public void pointerDragged( int x, int y ) {
		switch (mode) {
		case MODE_LANGUAGE:
			// Dragging off the pressed item cancels it, so a later release does nothing.
			if (selectedItem > -1 && !rectItems[selectedItem].contains(x, y)) {
				selectedItem = -1;
			}
			break;
		case MODE_ENABLE_MUSIC:
			if (selectedItem > -1
					&& !rectControls[selectedItem].contains(x, y)) {
				selectedItem = -1;
			}
			break;
		}
	}

	public void pointerReleased( int x, int y ) {
		switch (mode) {
		case MODE_LANGUAGE:
			if (selectedItem > -1) {
				nextScreen();
			}
			break;
		case MODE_ENABLE_MUSIC:
			if (selectedItem > -1) {
				// Index 0 is the bottom-left control, taken as sound on; index 1 is taken as sound
				// off.
				if (selectedItem == 0) {
					soundOn();
				} else {
					soundOff();
				}
			}
			break;
		}
	}

	/* LANGUAGES */
	private void setFlagsPositions() {
		// get single button size
		int btnWidth = sprLanguages.getWidth();
		int btnHeight = sprLanguages.getHeight();

		// spaceX splits the leftover width into three equal gaps around two columns, and yDiff
		// splits the leftover height into four gaps around three rows. Example: 240x320 with 64x48
		// flags gives columns at 37 and 138 and rows at 44, 136 and 228.
		int spaceX = (MainCanvas.WIDTH - btnWidth * 2) / 3;
		int spaceY = (MainCanvas.HEIGHT - btnHeight * 3) / 4;
        int y = spaceY;
        int id = 0;
        int yDiff = ( MainCanvas.HEIGHT - 3 * sprLanguages.getHeight() ) >> 2 ;
        for( int i = 0; i < 3; ++i ) {
            y = ( i + 1 ) * yDiff + i * sprLanguages.getHeight();
            // Filled row by row, left then right, so the top row holds langCodes en and de.
            rectItems[id] = new Rectangle( spaceX, y, btnWidth, btnHeight );
            rectItems[id+1] = new Rectangle( ( spaceX << 1 ) + btnWidth, y, btnWidth, btnHeight );
            id += 2;
        }
	}

	/* MUSIC OR SOUND DIALOG */
	// sound control
	private void soundOn() {
		// Both the stored setting and the live sound manager are updated before the dialog is
		// left.
		Settings.soundsOn = true;
		MainCanvas.soundManager.SetSoundOn(true);
		nextScreen();
	}

	private void soundOff() {
		Settings.soundsOn = false;
		MainCanvas.soundManager.SetSoundOn(false);
		nextScreen();
	}
}
