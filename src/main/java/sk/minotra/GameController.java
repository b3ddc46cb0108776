/*
 * Top-level controller that creates the canvas, a shared BetOptions object, the main menu and the
 * level screen, then reacts to events by the source screen's tag. At startup, a root-canvas event
 * of type 21 shows the sound question dialog. Answering it leads to the splash screen, and the
 * splash leads to the main menu. Game-over, win and menu methods push further screens onto the
 * canvas stack. soundPlayer is non-null from construction until release, and most audio calls
 * check it first.
 */
package sk.minotra;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.Rect;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.Screen;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.event.Event;
import sk.minotra.ui.paint.BackgroundPainter;
import sk.minotra.ui.paint.FontStyle;
import sk.minotra.ui.widgets.QuestionDialog;
import sk.minotra.ui.widgets.SplashScreen;
import sk.minotra.ui.widgets.skins.DialogSkin;
import sk.minotra.ui.widgets.skins.SplashSkin;

/**
 * Hlavny controller hry
 */
public final class GameController implements EventHandler {

	private MIDlet midlet = null;
	private UiCanvas canvas = null;
	private MenuManager mainMenu = null;
	private LevelScreen levelScreen = null;
	private BetOptions soundPlayer = null;
	
  private boolean introDone = false;

	/**
	 * Konstruktor
	 * 		Vytvori canvas
	 * 		Vytvori menu a obrazovku levelov
	 * 		Zobrazi canvas
	 * @param midlet
	 */
	public GameController(MIDlet midlet) {
		this.midlet = midlet;
		this.canvas = new UiCanvas(new BackgroundPainter());
		canvas.getRootScreen().setTag(20000);
		canvas.getRootScreen().setEventListener(this);
		// This one BetOptions instance is handed to both the menu and the level screen, and here
		// it drives music playback and volume settings.
		this.soundPlayer = new BetOptions();
		mainMenu = new MenuManager(midlet, canvas, this);		
		mainMenu.setBets(soundPlayer);
		levelScreen = new LevelScreen(midlet, canvas, this);		
		levelScreen.setState(soundPlayer);
		Display.getDisplay(midlet).setCurrent(this.canvas);		
	}
	
	/**
	 * Zobraz canvas
	 */
	public void showCanvas() {
		Display.getDisplay(midlet).setCurrent(this.canvas);
	}
	
  /**
   * Nacitaj obrazok zo suboru
   * @param name nazov suboru
   * @return vrat nacitany obrazok
   */
  public static Image loadImage(String name) {
    Image img = null;
    // Any failure, including a missing resource, yields null instead of an exception, so callers
    // get no error to catch.
    try {
      img = Image.createImage(name);
    } catch (Throwable t) {
      img = null;
    }
    return img;
  }
  
  /**
   * Vytvor sprite z obrazka rozdeleneho na snimky
   * @param image obrazok so snimkami
   * @param frameCols pocet stlpcov
   * @param frameRows pocet riadkov
   * @return vrati sprite, pri chybe null
   */
  static final Sprite createSprite(Image image, int frameCols, int frameRows) {
    Sprite sprite = null;
    int frame_width = 0;
    int frame_height = 0;

	try {
		// Frame size comes from integer division; a 96×32 image with 3 columns and 1 row gives
		// 32×32 frames. A width of 100 in 3 columns gives 33, which Sprite rejects because the
		// image is not a whole multiple of it. Zero columns or rows also throw, and every such
		// case returns null.
		frame_width = image.getWidth() / frameCols;
		frame_height = image.getHeight() / frameRows;
		sprite = new Sprite(image, frame_width, frame_height);
	} catch (Exception e) {
		sprite = null;
	}
    return sprite;
  }
  
  /**
   * Vytvori ovladaci prvok-uvodna obrazovka
   * @return
   */
  private Screen createSplashScreen() {
    // Vytvor grafiku
    BackgroundPainter background = new BackgroundPainter();
    String[] frames = { "/l.png", "/ice.png", "/s.png"};
    background.setColor(0X00FFFFFF);
    SplashSkin skin = new SplashSkin();
    skin.setBackground(background);
    SplashScreen splash = new SplashScreen(skin,
                                  canvas.getRootScreen().getGraphics(),
                                  frames);
    splash.setBounds(new Rect(0, 0,
                        UiCanvas.screenWidth,
                        UiCanvas.screenHeight));
    // Tag 20002 routes the splash's events to the matching case in handleEvent; the sound dialog
    // uses 20001 and the root screen 20000.
    splash.setTag(20002);
    splash.setEventListener(this);
    return splash;
  }

  /**
   * Vytvori dialog s otazkou na zvuk
   * @return
   */
  private Screen createSoundDialog() {
    BackgroundPainter background = new BackgroundPainter();
    background.setColor(0);
    FontStyle font = new FontStyle();
    font.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
    font.setColor(0);
    DialogSkin skin = new DialogSkin();
    skin.setBackground(background);
    skin.setTitleStyle(font);
    skin.setTextStyle(font);
    skin.setButtonStyle(font);
    QuestionDialog dialog = new QuestionDialog(midlet,
                                  skin,
                                  canvas.getRootScreen().getGraphics());
    dialog.setBounds(new Rect(0, 0,
                        UiCanvas.screenWidth,
                        UiCanvas.screenHeight));
    dialog.setTag(20001);
    dialog.setEventListener(this);
    return dialog;
  }
	
	/**
	 * Spracuj obdrzanu udalost
	 * @param evt
	 */
	public void handleEvent(Event evt) {
		switch(evt.getSource().getTag()) {
			case 20000://-----------------------------------------------------------------CANVAS
				if (evt.getType() == 21) {
          // Since soundPlayer is null only after release, the sound question normally comes first
          // and the splash follows once it is answered.
          canvas.pushScreen(soundPlayer == null ? createSplashScreen() : createSoundDialog());
				} else if (evt.getType() == 18) {
					if (UiCanvas.isResized()) {
						// After a resize, a screen tagged 20003 on top is popped, and if the sound
						// dialog is then on top it is stretched to the new screen size.
						if (this.canvas.getTopScreen().getTag() == 20003) {
							this.canvas.popScreen();
							if (this.canvas.getTopScreen().getTag() == 20001) this.canvas.getTopScreen().setBounds(new Rect(0, 0, UiCanvas.screenWidth, UiCanvas.screenHeight));
						}						
					}
				} else if (evt.getType() == 20) {
					if (soundPlayer != null) BetOptions.getPlayer().stop();
					// A screen tagged 10000 on top has its listener cleared before it is popped,
					// and then the main menu is shown.
					if (this.canvas.getTopScreen().getTag() == 10000) {
						this.canvas.getTopScreen().setEventListener(null);
						this.canvas.popScreen();
						showMainMenu();
					}
				}
				break;
			case 20001://-----------------------------------------------------------------otazka na zvuk
				if (evt.getType() == 0) {
				  // Yes restores the default music and sound volumes and no mutes both; the choice
				  // is saved before the dialog is replaced by the splash.
				  if (((QuestionDialog)evt.getSource()).isYesSelected()) {
            soundPlayer.setMusicVolume(soundPlayer.getDefaultMusicVolume());
            soundPlayer.setSoundVolume(soundPlayer.getDefaultSoundVolume());
				  }
          else {
            soundPlayer.setMusicVolume(0);
            soundPlayer.setSoundVolume(0);
          }
          soundPlayer.getSettings().save();
          canvas.popScreen();
          canvas.pushScreen(createSplashScreen());
				}
				break;
			case 20002://-----------------------------------------------------------------uvodnaObrazovka
        // introDone lets this run only once, so a repeated event from the splash cannot push a
        // second menu.
        if (evt.getType() == 0 && !this.introDone) {
          this.introDone = true;
          if (soundPlayer != null) this.soundPlayer.playMusic(0, -1);
          this.mainMenu.setContinueEnabled(LevelScreen.hasSavedConfig());
          this.canvas.pushScreen(mainMenu.buildMainMenu());
        }
				break;
		}
	}
	
	/**
	 * Zastav hudbu, pozastav level a zobraz obrazovku levelu
	 */
	public void onGameLost() {
		if (soundPlayer != null) BetOptions.getPlayer().stop();
		// onGameLost and onGameWon differ only in calling flushConfig or initConfig before the
		// game screen is built.
		LevelScreen.flushConfig();
		this.canvas.pushScreen(levelScreen.buildGameScreen());
	}
	
	/**
	 * Zastav hudbu, obnov level a zobraz obrazovku levelu
	 */
	public void onGameWon() {
		if (soundPlayer != null) BetOptions.getPlayer().stop();
		LevelScreen.initConfig();
		this.canvas.pushScreen(levelScreen.buildGameScreen());
	}
	
	/**
	 * Uvolnenie zdrojov
	 */
	public void release() {
		if (soundPlayer != null) {
			BetOptions.getPlayer().stop();
			// Clearing soundPlayer makes the guarded audio calls skip, and a later type 21 event
			// then pushes the splash without the sound question.
			this.soundPlayer = null;
		}
		FruitMachineGoal.quit();
	}
	
	/**
	 * Zobraz hlavne menu
	 */
	public void showMainMenu() {
    if (soundPlayer != null) this.soundPlayer.playMusic(0, -1);
		// The level is reset before the menu is rebuilt and pushed: its feature ends and the game
		// is saved.
		levelScreen.animator.stop();
		LevelScreen.saveProgress();
		// Queried after saveProgress, so the continue option reflects the state just saved.
		mainMenu.setContinueEnabled(LevelScreen.hasSavedConfig());
		this.canvas.pushScreen(mainMenu.buildMainMenu());
	}
	
	/**
	 * Zobraz uvodnu obrazovku prvej ulohy
	 */
	public void showLevel1() {
    if (soundPlayer != null) this.soundPlayer.playMusic(0, -1);
		mainMenu.setContinueEnabled(LevelScreen.hasSavedConfig());
		// Pushes an intro text screen built from the level screen's string 1; showLevel2 does the
		// same with string 2.
		this.canvas.pushScreen(mainMenu.buildTextScreen(levelScreen.loadString(1), false));
	}
	
	/**
	 * Zobraz uvodnu obrazovku druhej ulohy
	 */
	public void showLevel2() {
    if (soundPlayer != null) this.soundPlayer.playMusic(0, -1);
		mainMenu.setContinueEnabled(LevelScreen.hasSavedConfig());
		this.canvas.pushScreen(mainMenu.buildTextScreen(levelScreen.loadString(2), false));
	}
	


}
