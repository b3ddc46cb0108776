/*
 * Builds and runs the in-game screen. The scene has a root canvas (tag 10000) holding a node group
 * with the background, a scrolling text display (10004) and a credit label (10003), then one of
 * four panels, then a soft-key image (10005). showPanel swaps which panel sits at index 1. The
 * display is driven from four queues (messages, countdown, answers, typed digits) each time it
 * sends a type-7 event to handleEvent. Images, panel scenes, the bank and the config are static
 * and shared. buildGameScreen must run before any method that looks up nodes under sceneRoot.
 */
package sk.minotra;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.SceneCanvas;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.render.ObjectLayer;
import sk.minotra.scene.render.SceneBackground;
import sk.minotra.scene.render.ToneSet;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.event.Event;
import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;
import sk.minotra.b.ConfigStore;

public final class LevelScreen implements EventHandler {
	private GameController navigator;
	private UiCanvas canvas;
	private GameListener state = null;
	/**
	 * Seeded once from the clock and shared by every instance; randomIndex is its only user here.
	 */
	private static Random random = new Random(System.currentTimeMillis());
	/**
	 * Replaced by each constructor, so the static methods below always work on the bank of the
	 * newest LevelScreen.
	 */
	private static Bank gameData;

	private GFont smallFont;
	public ObjectLayer renderer = new ObjectLayer();
	public ItemList sprites = new ItemList();
	public SpriteGroup tiles = new SpriteGroup();
	public ButtonLayer borderDecor = new ButtonLayer();
	public ToneSet textDrawer = new ToneSet();
	private static ConfigStore config;
	public static Image backgroundImage;
	private static Image fontImage;
	private static Image fkImage;
	private static Sprite borderSprite;
	public static Image handImage;
	private GFont font;

	private ResourceBundle dataLoader;

	private static int creditX = 4;
	private static int creditY = 10;
	private static int creditWidth = 76;
	private static int creditHeight = 16;
	private static int timerX = 82;
	private static int defaultValue = 0;
	private static int timerWidth = 88;
	private static int timerHeight = 28;
	private static int smallFontMode = 4;

	private static int bigFontMode = 1;
	private static int fontPadding = 3;
	/**
	 * Parallel to charWidths, 43 entries each: 'M' at index 26 pairs with 10 and 'W' at index 36
	 * with 12.
	 */
	private static char[] charSet = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'x', '?', '+', '$', 'A', 'B', 'C', 'D',
			'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '-',
			'\'', '.'
	};
	private static short[] charWidths = { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 8, 8, 6, 6, 7, 7, 4, 5, 8, 5, 10, 8,
			7, 7, 7, 7, 7, 7, 8, 7, 12, 7, 7, 6, 4, 3, 3
	};
	/**
	 * Texts shown one after another for 30 ticks each; handleEvent gives this queue first
	 * priority.
	 */
	private Vector messageQueue;
	/**
	 * Candidate answers: one is picked at random and shown again and again until submitAnswer or
	 * clearAnswers empties it.
	 */
	private Vector answerQueue;
	/**
	 * Typed entries, at most four (see addDigit), scrolled across the display.
	 */
	private Vector inputBuffer;
	/**
	 * Countdown strings shown for 25 ticks each; filled by fillCountdown.
	 */
	private Vector countdownQueue;
	/**
	 * Panel number to restore once the display clears; -1 means none.
	 */
	public static int savedState;
	public static SlotScreen hudPanel;
	public static FootballSlotScreen buttonPanel;
	public static BonusPickScreen cursorPanel;
	public static BetScreen scorePanel;
	private NodeGroup sceneRoot;
	public Animator animator;
	/**
	 * Ticks an answer stays at rest before another random answer replaces it.
	 */
	private int defaultDuration = 2;

	/**
	 * The shared images and border sprite are loaded only while null, but the four panels and the
	 * bank are recreated on every construction. Both fonts use the same image and differ only in
	 * mode.
	 */
	public LevelScreen(MIDlet midlet, UiCanvas gameCanvas, GameController navigator) {
		this.canvas = gameCanvas;
		this.navigator = navigator;
		gameData = new Bank(this);
		dataLoader = new ResourceBundle(midlet, "/g.csr");
		this.renderer.setColor(-1);
		this.renderer.setBackgroundColor(-1);
		if (fontImage == null) {
			fontImage = GameController.loadImage("/gFontDisp.png");
		}
		this.font = new GFont(fontImage, charSet, charWidths, bigFontMode, fontPadding);
		this.sprites.setFont(this.font);
		this.sprites.setColor(-1);
		this.borderDecor = new ButtonLayer();
		if (borderSprite == null) {
			borderSprite = GameController.createSprite(GameController.loadImage("/borderBtn.png"), 3, 1);
		}
		this.borderDecor.setSprite(borderSprite);
		this.smallFont = new GFont(fontImage, charSet, charWidths, smallFontMode, fontPadding);
		this.textDrawer.setFont(this.smallFont);
		this.textDrawer.setColor(-1);
		if (handImage == null) {
			handImage = GameController.loadImage("/hand.png");
		}
		hudPanel = new SlotScreen(this);
		buttonPanel = new FootballSlotScreen(this);
		cursorPanel = new BonusPickScreen(this);
		scorePanel = new BetScreen(this);
		this.animator = new Animator(this);
		this.messageQueue = new Vector();
		this.answerQueue = new Vector();
		this.inputBuffer = new Vector();
		this.countdownQueue = new Vector();
		savedState = -1;
		config = new ConfigStore("game.conf", gameData);
	}

	/**
	 * Hands the same listener to all four panels so they report to one place.
	 */
	public final void setState(GameListener listener) {
		this.state = listener;
		hudPanel.setListener(listener);
		buttonPanel.setListener(listener);
		cursorPanel.setListener(listener);
		scorePanel.setListener(listener);
	}

	public final GameListener getState() {
		return this.state;
	}

	/**
	 * Needs a LevelScreen to have been constructed, because config is assigned only there.
	 */
	public static boolean hasSavedConfig() {
		return config.exists();
	}

	public final String loadString(int index) {
		return this.dataLoader.getHashedString(index);
	}

	// Loads the stored configuration, writing defaults first if nothing could be loaded
	public static void initConfig() {
		if (!config.load()) {
			config.save();
			config.load();
		}
	}

	// The bank pays a finished round first, so the saved game holds it
	public static void saveProgress() {
		gameData.save();
		config.save();
	}

	public static void flushConfig() {
		config.flush();
	}

	public static Bank getGameData() {
		return gameData;
	}

	/**
	 * The order of children matters: sceneRoot at index 0, the slot stage at 1 and the soft key at
	 * 2, which is the slot showPanel refills with insert(1, ...).
	 */
	public final SceneCanvas buildGameScreen() {
		SceneBackground background = new SceneBackground();
		SceneCanvas scene;
		Graphics graphics;
		(scene = new SceneCanvas(background, this.canvas.getRootScreen().getGraphics())).setTag(10000);
		scene.setBounds(new Rect(0, 0, UiCanvas.screenWidth, UiCanvas.screenHeight));
		graphics = scene.getGraphics();
		if (backgroundImage == null) {
			backgroundImage = GameController.loadImage("/gameStateBg.png");
		}
		SceneBackground rootBackground = new SceneBackground();
		this.sceneRoot = new NodeGroup(rootBackground, graphics, false);
		this.sceneRoot.setTag(10001);
		// The root is as tall as the background image, not the screen.
		this.sceneRoot.setBounds(new Rect(0, 0, UiCanvas.screenWidth, backgroundImage.getHeight()));
		LayerGroup backgroundLayer;
		(backgroundLayer = new LayerGroup(this.renderer, false)).setTag(10002);
		backgroundLayer.setContent(backgroundImage);
		backgroundLayer.setBounds(rootBackground.getArea(this.sceneRoot));
		InputField display;
		(display = new InputField(this.sprites)).setTag(10004);
		display.setBounds(new Rect(timerX, 0, timerWidth, timerHeight));
		// The display starts empty and reports to this object, so its events reach handleEvent.
		display.setItem(null);
		display.setAnimationListener(this);
		this.sceneRoot.addChild(backgroundLayer);
		this.sceneRoot.addChild(display);
		LayerGroup creditLabel;
		(creditLabel = new LayerGroup(this.textDrawer, false)).setTag(10003);
		creditLabel.setBounds(new Rect(creditX, creditY, creditWidth, creditHeight));
		// The credit is zero-padded to seven digits, so 1500 shows as "0001500".
		creditLabel.setContent(padNumber(gameData.getCredit(), 7));
		this.sceneRoot.addChild(creditLabel);
		this.refreshHud();
		scene.addChild(this.sceneRoot);
		// Panel scenes are static and built only once; later screens reuse them.
		if (SlotScreen.stage == null) {
			hudPanel.createScene(scene.getGraphics());
		}
		if (FootballSlotScreen.screen == null) {
			buttonPanel.buildScreen(scene.getGraphics());
		}
		if (BonusPickScreen.activeScreen == null) {
			cursorPanel.createScreen(scene.getGraphics());
		}
		if (BetScreen.activeScreen == null) {
			scorePanel.createScreen(scene.getGraphics());
		}
		// Emptying the queues makes a new screen start with a blank display.
		this.messageQueue.removeAllElements();
		this.answerQueue.removeAllElements();
		this.inputBuffer.removeAllElements();
		this.countdownQueue.removeAllElements();
		hudPanel.updateButtons();
		hudPanel.updateLights();
		hudPanel.refreshCredit();
		hudPanel.refreshCounter();
		scene.addChild(SlotScreen.stage);
		LayerGroup softKey;
		(softKey = new LayerGroup(this.renderer, false)).setTag(10005);
		if (fkImage == null) {
			fkImage = GameController.loadImage("/gameFk.png");
		}
		softKey.setContent(fkImage);
		// Puts the soft key in the bottom-right corner, sized to its image.
		softKey.setBounds(new Rect(UiCanvas.screenWidth - fkImage.getWidth(), UiCanvas.screenHeight - fkImage.getHeight(),
				fkImage.getWidth(), fkImage.getHeight()));
		softKey.setEventListener(this);
		scene.setRightButton(softKey);
		scene.addChild(softKey);
		scene.selectChild(scene.findById(10005));
		// The stage is selected last, after the soft key.
		scene.selectChild(SlotScreen.stage);
		return scene;
	}

	/**
	 * All four panels are removed first, so only the chosen one is reinserted at index 1; a number
	 * outside 1 to 4 leaves no panel shown.
	 */
	public final void showPanel(int panel) {
		SceneCanvas root;
		(root = (SceneCanvas) this.canvas.findById(10000)).removeChild(SlotScreen.stage);
		root.removeChild(FootballSlotScreen.screen);
		root.removeChild(BonusPickScreen.activeScreen);
		root.removeChild(BetScreen.activeScreen);
		switch (panel) {
		case 1:
			hudPanel.refreshCredit();
			hudPanel.refreshCounter();
			root.insert(1, SlotScreen.stage);
			root.selectChild(SlotScreen.stage);
			break;
		case 2:
			root.insert(1, FootballSlotScreen.screen);
			root.selectChild(FootballSlotScreen.screen);
			// Reset runs after insertion, while the panel is already in the tree.
			buttonPanel.reset();
			break;
		case 3:
			root.insert(1, BonusPickScreen.activeScreen);
			root.selectChild(BonusPickScreen.activeScreen);
			break;
		case 4:
			// Bet and prize cells are refreshed before the panel becomes visible.
			BetScreen.refreshBetCells();
			BetScreen.refreshPrizeCells();
			root.insert(1, BetScreen.activeScreen);
			root.selectChild(BetScreen.activeScreen);
		}
	}

	// Leaves the game when the credit hits the upper limit or drops below the smallest bet
	public final void checkGameOver() {
		if (gameData.getCredit() >= 9999900) {
			// Detaching the listener before popping stops the old screen from handling further
			// events.
			this.canvas.getTopScreen().setEventListener(null);
			this.canvas.popScreen();
			this.navigator.showLevel1();
		} else if (gameData.getCredit() < Bank.bets[0]) {
			this.canvas.getTopScreen().setEventListener(null);
			this.canvas.popScreen();
			this.navigator.showLevel2();
		}
	}

	public final void refreshHud() {
		LayerGroup creditLabel;
		(creditLabel = (LayerGroup) this.sceneRoot.findById(10003)).setContent(padNumber(gameData.getCredit(), 7));
		this.sceneRoot.invalidate();
	}

	public final void addPending(Object message) {
		this.messageQueue.addElement(message);
	}

	/**
	 * The argument is ignored; the queue always gets the 11 strings "10" down to "0".
	 */
	public final void fillCountdown(int unused) {
		this.countdownQueue.removeAllElements();
		for (int i = 10; i >= 0; i--) {
			countdownQueue.addElement("" + i);
		}
	}

	public final void addAnswer(Object answer) {
		this.answerQueue.addElement(answer);
	}

	/**
	 * Returns false and drops the entry once four are buffered.
	 */
	public final boolean addDigit(Object digit) {
		if (this.inputBuffer.size() < 4) {
			this.inputBuffer.addElement(digit);
			return true;
		} else {
			return false;
		}
	}

	public final int countdownSize() {
		return this.countdownQueue.size();
	}

	public final void resetCountdown() {
		this.countdownQueue.removeAllElements();
		this.resetDisplay();
	}

	/**
	 * The displayed item must be a String. The copy is a new object, so the identity check in
	 * handleEvent does not treat it as already shown and displays it as a message. Returns the
	 * answer's position by equals, or -1, then empties the answers.
	 */
	public final int submitAnswer() {
		String answer = (String) this.currentItem();
		this.messageQueue.addElement(new String(answer));
		int index = this.answerQueue.indexOf(answer);
		this.answerQueue.removeAllElements();
		return index;
	}

	public final void clearAnswers() {
		this.answerQueue.removeAllElements();
	}

	public final boolean isAnswerReady() {
		// True only while answers are waiting and no message is pending.
		return this.answerQueue.size() > 0 && this.messageQueue.isEmpty();
	}

	/**
	 * Needs at least one buffered entry. With "1","2","3","4" and nothing scrolled out, "4" is
	 * dropped and "123" is shown for 30 ticks from the current scroll offset, so the text does not
	 * jump.
	 */
	public final boolean submitDigits() {
		boolean shifted = false;
		InputField display;
		ItemList itemList = (ItemList) (display = (InputField) this.sceneRoot.findById(10004)).getRenderer();
		// If the leading entry has scrolled past half its width, that entry is dropped and the
		// display shifts by its width. Otherwise the last entry (the fourth when none has
		// scrolled out) is dropped. addDigit caps the buffer at four entries.
		if (display.hasScrolledPast(-itemList.getTextWidth(this.inputBuffer.elementAt(0)) / 2)) {
			display.shiftBy(itemList.getTextWidth(this.inputBuffer.elementAt(0)));
			this.inputBuffer.removeElementAt(0);
			shifted = true;
		} else {
			this.inputBuffer.removeElementAt(this.inputBuffer.size() - 1);
		}
		String text = "";
		int count = this.inputBuffer.size();
		for (int i = 0; i < count; i++) {
			text += this.inputBuffer.elementAt(i);
		}
		this.inputBuffer.removeAllElements();
		this.showItem(new String(text), 30, false, display.scrollX);
		return shifted;
	}

	private Object currentItem() {
		InputField display;
		return (display = (InputField) this.sceneRoot.findById(10004)).getItem();
	}

	/**
	 * The duration argument is not used. A restart scrolls left by one per tick from 0 without
	 * easing; without it only the lines change and scrolling carries on.
	 */
	private void fillDisplay(Vector items, int duration, boolean restart) {
		InputField display;
		(display = (InputField) this.sceneRoot.findById(10004)).setItem(null);
		int count = items.size();
		for (int i = 0; i < count; i++) {
			display.addLine((String) items.elementAt(i));
		}
		if (restart) {
			display.scrollX = 0;
			display.ticks = 1;
			display.scrollStep = -1;
			display.easing = false;
		}
	}

	/**
	 * With atTarget the text starts at rest; otherwise it starts at startX and eases toward
	 * targetX. Ticks count down only while at rest.
	 */
	private void showItem(Object item, int duration, boolean atTarget, int startX) {
		InputField display;
		(display = (InputField) this.sceneRoot.findById(10004)).setItem(item);
		display.scrollX = atTarget ? display.targetX : startX;
		display.ticks = duration;
		display.scrollStep = 0;
		display.easing = true;
	}

	/**
	 * Clears the display and its ticks, updates the credit and reopens any saved panel.
	 */
	private void resetDisplay() {
		InputField display;
		(display = (InputField) this.sceneRoot.findById(10004)).setItem(null);
		display.ticks = 0;
		this.refreshHud();
		hudPanel.refreshCredit();
		if (savedState != -1) {
			System.out.println("After clear disp");
			this.showPanel(savedState);
			savedState = -1;
		}
	}

	public final boolean isDisplayEmpty() {
		return ((InputField) this.sceneRoot.findById(10004)).getItem() == null;
	}

	/**
	 * Left-pads with zeros without truncating: 42 with length 7 gives "0000042", and a longer
	 * number stays unchanged.
	 */
	public static String padNumber(int value, int length) {
		String text;
		for (text = Integer.toString(value); text.length() < length; text = "0" + text) {
		}
		return text;
	}

	/**
	 * The remainder's absolute value falls in 0 to bound-1; the second argument is unused, and a
	 * zero bound throws ArithmeticException.
	 */
	public final int randomIndex(int bound, boolean unused) {
		return Math.abs(random.nextInt() % bound);
	}

	public final void handleEvent(Event event) {
		switch (event.getSource().getTag()) {
		case 10004:
			InputField display;
			if (event.getType() == 7) {
				if ((display = (InputField) event.getSource()).ticks > 0) {
					if (display.scrollX == display.targetX) {
						// Time runs down only once the text has reached its target.
						--display.ticks;
					}
					// While only digits are active, an entry that has scrolled fully out by its
					// own width is dropped and the display shifts back by that width. The
					// increment offsets the decrement above, so the digits never time out.
					if (this.messageQueue.isEmpty() && this.answerQueue.isEmpty() && !this.inputBuffer.isEmpty()) {
						ItemList itemList = (ItemList) event.getSource().getRenderer();
						if (display.hasScrolledPast(-itemList.getTextWidth(this.inputBuffer.elementAt(0)))) {
							display.shiftBy(itemList.getTextWidth(this.inputBuffer.elementAt(0)));
							this.inputBuffer.removeElementAt(0);
						}
						++display.ticks;
						this.fillDisplay(this.inputBuffer, -1, false);
					}
					// Move the display text one step: towards its target when easing, otherwise by the scroll step
					if (display.easing) {
						if (display.scrollX > display.targetX) {
							display.scrollX--;
						} else if (display.scrollX < display.targetX) {
							display.scrollX++;
						}
					} else {
						display.scrollX += display.scrollStep;
					}
				} else if (!this.messageQueue.isEmpty()) {
					// The head is removed only if it is the very object on display. Countdown:
					// "10" rests 25 ticks, is removed, and "9" follows, until "0" ends and the
					// display resets.
					if (this.currentItem() == this.messageQueue.elementAt(0)) {
						this.messageQueue.removeElementAt(0);
					}
					if (!this.messageQueue.isEmpty()) {
						this.showItem(this.messageQueue.elementAt(0), 30, true, 0);
					} else {
						this.resetDisplay();
					}
				} else if (!this.countdownQueue.isEmpty()) {
					if (this.currentItem() == this.countdownQueue.elementAt(0)) {
						this.countdownQueue.removeElementAt(0);
					}
					if (!this.countdownQueue.isEmpty()) {
						this.showItem(this.countdownQueue.elementAt(0), 25, true, 0);
					} else {
						this.resetDisplay();
					}
				} else if (!this.answerQueue.isEmpty()) {
					// Answers are not removed, so a new random one appears every two ticks at
					// rest.
					this.showItem(this.answerQueue.elementAt(this.randomIndex(this.answerQueue.size(), true)), this.defaultDuration, true,
							0);
				} else if (!this.inputBuffer.isEmpty()) {
					this.fillDisplay(this.inputBuffer, -1, true);
				} else if (!this.isDisplayEmpty()) {
					this.resetDisplay();
				}
			}
			// Runs on every event from the display, whatever its type.
			if (this.animator.isBusy()) {
				this.animator.update();
			}
			break;
		case 10005:
			// Type 0 from the soft key leaves for the main menu.
			if (event.getType() == 0) {
				this.canvas.getTopScreen().setEventListener(null);
				this.canvas.popScreen();
				this.navigator.showMainMenu();
			}
		}
	}
}
