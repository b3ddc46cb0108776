/*
 * Runs every front-end menu of the game as one numbered state machine. enterState lays out
 * rectangles in slots, loads the images that state needs and fills lines with localized labels.
 * update animates those rectangles each tick, paint draws them, and onKeyPressed reacts by
 * choosing the next state. States never switch directly: beginScroll stores the target in mode and
 * slides the soft-key areas out, and update calls enterState once they are off-screen, which
 * slides them back in. Pointer events become synthetic key codes through Input and are replayed
 * through onKeyPressed on release, so taps and keys share one path.
 */
package sk.minotra.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.GameCanvas;
import sk.minotra.GameMidlet;
import sk.minotra.GameState;
import sk.minotra.Localization;
import sk.minotra.Resources;
import sk.minotra.Storage;
import sk.minotra.gfx.BitmapFont;
import sk.minotra.ui.Input;
import sk.minotra.ui.Rect;
import sk.minotra.ui.TextBox;

public final class MenuScreen implements Screen {
	// Image resources each state needs, indexed by state.
	private static final int[][] ITEMS_QUICK_PLAY = { new int[0],
			{ 10, 11, 12, 14, 13 }, { 10, 11, 12, 14, 13 },
			{ 10, 11, 14, 13, 16, 17, 18 }, { 10, 11, 12, 14, 13 },
			{ 10, 11, 12, 14, 13 }, { 10, 11, 14, 13, 16, 17, 19 },
			new int[0], new int[0], { 10, 11, 14, 13 }, { 10, 14, 13, 16 },
			{ 10, 14, 13, 16 }, { 10, 14, 13, 16 }, { 10, 14, 13, 16 },
			{ 10, 14, 13, 16, 3 }, { 10, 11, 12, 14, 13 },
			{ 10, 11, 12, 14, 13 }, { 10, 11, 12, 14, 13 },
			{ 10, 11, 12, 14, 13 }, { 10, 11, 12, 14, 13 },
			{ 10, 11, 12, 14, 13 }, new int[0], { 10, 11, 14, 13 },
			{ 10, 11, 14, 13 }, { 10, 11, 14, 13 }, { 10, 14, 13, 16 },
			new int[0] };

	/**
	 * Rectangles by role: 0 and 1 are the left and right soft-key areas, 2 the panel, 3 the
	 * scrolling text area inside it, 4 the carousel frame, 5 to 8 the stacked buttons, and 9 and
	 * 10 the strips left and right of the carousel. update, paint and hit testing all skip a null
	 * entry.
	 */
	private Rect[] slots = new Rect[11];

	/**
	 * Current menu state, 0 to 26. Apart from the constructor it is only assigned at the end of
	 * enterState, after the new layout is complete.
	 */
	private int state;

	/**
	 * State the next enterState call will build. The constructor sets it first and beginScroll
	 * sets it afterwards; update reads it when the slide-out ends.
	 */
	private int mode;

	/**
	 * Focus within the state. In button menus it equals the focused slot index (5 to 8), 4 means
	 * the carousel, and in state 10 it is the grid cell 0 to 15. Handlers set it before
	 * beginScroll so it becomes the focus of the next state, because enterState only overwrites it
	 * for state 10.
	 */
	private int subState;

	private GameCanvas canvas;

	/**
	 * Index of the slot under the last pointer press, or -1 when none. Drag and release use it to
	 * choose which synthetic key to cancel or replay.
	 */
	private int hoverIndex;

	/**
	 * Wraps long text for the scrollable area in slot 3 and splits panel messages into lines.
	 */
	private TextBox textView;

	/**
	 * Labels of the current state: button captions in slot order, panel lines, or a title followed
	 * by footer text. The marquee code always measures the last entry.
	 */
	private String[] lines;

	/**
	 * Per-tick step of the soft-key slide: positive slides them in, negative slides them out, zero
	 * means at rest.
	 */
	private int scrollSpeed;

	/**
	 * Cursor frame that drawItems paints in slot 0. The value -1 paints nothing, and enterState
	 * resets both this and rightFrame to -1.
	 */
	private int leftFrame;

	private int rightFrame;

	/**
	 * Horizontal speed of the buttons and the carousel while a state is left. Its sign sets the
	 * direction, and update grows its size each tick starting from the seed of 1 or -1.
	 */
	private int moveSpeed;

	/**
	 * Full width that buttons or the panel grow to. Layout also uses it as the panel's inner
	 * width, and in state 3 it holds the carousel button width.
	 */
	private int itemWidth;

	/**
	 * Slide speed of the panel and text area, seeded with 1 or -1 by key handlers and accelerated
	 * by update.
	 */
	private int scrollVelocity;

	/**
	 * Sheet of carousel pictures, cut into a grid of columns by rows equal cells.
	 */
	private Image pageImage;

	private int columns;

	private int rows;

	/**
	 * Carousel item currently centred. In state 3 it mirrors GameState.mode; in state 6 it mirrors
	 * GameState.track.
	 */
	private int selected;

	/**
	 * Opening factor of the carousel out of 256. Below 256 each picture is drawn squeezed to that
	 * fraction of its width.
	 */
	private int alpha;

	/**
	 * Horizontal pixel offset added to carousel items. A step sets it to one slot width and update
	 * decays it to zero, so the items glide into place.
	 */
	private int momentum;

	/**
	 * Vertical scroll left over from pointer drags in the text states. update spends it over
	 * several ticks.
	 */
	private int dragOffset;

	/**
	 * Horizontal distance from the last swipe anchor in the carousel states. It is negative when
	 * the pointer moved right.
	 */
	private int dragDelta;

	/**
	 * Statistics filter of state 11, cycling from -1 to 11. It selects the profile stats column
	 * and the footer text 75 + optionIndex.
	 */
	private int optionIndex;

	/**
	 * Horizontal gap of the 4x4 grid in state 10, shared by the outer margins and the gaps between
	 * cells.
	 */
	private int gapX;

	private int gapY;

	/**
	 * First row shown by the grid, 0 to 4. A page step moves by one row of four, so a cell maps to
	 * item cell + pageIndex * 4, which covers items 0 to 31.
	 */
	private int pageIndex;

	/**
	 * X position of the footer text. It is the screen centre when the text fits; otherwise it is
	 * the left edge of the scrolling marquee.
	 */
	private int textX;

	/**
	 * Per-tick marquee step, negative while scrolling and 0 when the footer text fits.
	 */
	private int textScroll;

	private int titleX;

	/**
	 * Only stores the canvas and the first state. Storage and layout wait for onEnter.
	 */
	public MenuScreen(GameCanvas canvas, int mode) {
		this.canvas = canvas;
		state = 0;
		this.mode = mode;
	}

	/**
	 * Store 0 is opened first and either loaded or created and saved. Later profile and settings
	 * changes are written back through it.
	 */
	public final void onEnter() {
		Storage.open(0);

		if (Storage.stores[0].exists()) {
			Storage.stores[0].load();
		} else {
			Storage.stores[0].create();
			Storage.stores[0].save();
		}

		Storage.open(1);
		Storage.open(2);
		Storage.open(3);
		Storage.open(5);
		Storage.open(4);
		// Loads the sprites the menus use: 1 for soft-key and cursor frames, 0 for button bar
		// tiles, 2 for panel tiles, 26 for carousel buttons, 3 for arrows and 4 for grid cells.
		Resources.loadSprites(new int[] { 1, 0, 2, 26 });
		Resources.loadSprites(new int[] { 3, 4 });
		Resources.loadFont(0);

		String buySetup;

		try {
			// Any exception while reading the property is treated as if the property were absent.
			buySetup = ((MIDlet) GameMidlet.instance).getAppProperty("C2M-BuySetup");
		} catch (Exception e) {
			buySetup = null;
		}

		// buyInMenu adds the fourth main-menu button in state 2 and the extra message in state 13,
		// in both cases only when a buy URL was also found.
		GameCanvas.buyInMenu = GameCanvas.hasOption(buySetup, "menu");
		GameCanvas.buyOnExit = GameCanvas.hasOption(buySetup, "exit");

		try {
			// Chooses the store link property by language code; any other language uses the en-GB
			// property. A failure leaves no URL, which hides the buy entries.
			if (Localization.language == "pt") {
				GameCanvas.buyUrl = ((MIDlet) GameMidlet.instance).getAppProperty("C2M-URL-pt-PT");
			} else if (Localization.language == "es") {
				GameCanvas.buyUrl = ((MIDlet) GameMidlet.instance).getAppProperty("C2M-URL-es-ES");
			} else if (Localization.language == "fr") {
				GameCanvas.buyUrl = ((MIDlet) GameMidlet.instance).getAppProperty("C2M-URL-fr-FR");
			} else if (Localization.language == "de") {
				GameCanvas.buyUrl = ((MIDlet) GameMidlet.instance).getAppProperty("C2M-URL-de-DE");
			} else {
				GameCanvas.buyUrl = ((MIDlet) GameMidlet.instance).getAppProperty("C2M-URL-en-GB");
			}
		} catch (Exception e) {
			GameCanvas.buyUrl = null;
		}

		// The soft-key areas are twice the cursor sprite width and metrics[5] tall, placed in the
		// bottom corners but just off-screen, so the first enterState slides them in.
		short h = Resources.metrics[5];
		int w = (Resources.sprites[1].getWidth()) * 2;
		slots[0] = new Rect(-w, GameCanvas.height - h, w, h);
		slots[1] = new Rect(GameCanvas.width, GameCanvas.height - h, w, h);
		textView = new TextBox(Resources.fonts[0]);
		// A negative spacing of an eighth of the font height tightens the lines. Because the minus
		// binds before the shift, a 16-pixel font gives -16 >> 3 = -2, and a 12-pixel font also
		// gives -2.
		textView.setLineSpacing(-Resources.fonts[0].getHeight() >> 3);
		enterState(mode);

		// Initial focus is the carousel in state 3 and the first button elsewhere. Set after
		// enterState, it also overrides the value state 10 sets there.
		if (state == 3) {
			subState = 4;
		} else {
			subState = 5;
		}
	}

	/**
	 * Closes the same six stores onEnter opened, after releasing the loaded resources.
	 */
	public final void onExit() {
		Resources.unloadAll();
		Storage.close(0);
		Storage.close(5);
		Storage.close(4);
		Storage.close(1);
		Storage.close(2);
		Storage.close(3);
	}

	public final void onPause() {

		// Music track 0 is restarted in every state except state 1, whose keys decide whether
		// sound is on.
		if (state != 1) {
			canvas.playMusic(0);
		}
	}

	// Slides the soft key bar out; the new state is entered once it is hidden.
	private void beginScroll(int newMode) {
		// update moves both soft keys outward by a sixth of their width per tick and calls
		// enterState(mode) once slot 1 passes the right edge. With a width of 48 the step is -8,
		// so the slide takes seven ticks.
		scrollSpeed = -(slots[0].width / 6);
		mode = newMode;
	}

	/**
	 * Rebuilds the screen for newState in this order: lock the canvas and wait for any paint in
	 * progress, swap the images, compute the free middle band, reset animation fields, lay out the
	 * state, then publish state and unlock. paint reads state, slots and images, so the lock and
	 * wait keep it from seeing a half-built layout.
	 */
	private void enterState(int newState) {
		canvas.locked = true;

		while (canvas.painting) {
			try {
				Thread.sleep(5L);
			} catch (InterruptedException e) {
			}
		}

		Resources.releaseImages(ITEMS_QUICK_PLAY[newState]);
		Resources.loadImages(ITEMS_QUICK_PLAY[newState]);

		// top is the height of image 11, plus image 12 only when image 11 exists; bottom is the
		// height of image 13. For H 320, top 60 and bottom 40, middle = 60 + 220 / 2 = 170.
		int top = 0;
		int bottom = 0;

		if (Resources.images[11] != null) {
			top = top + Resources.images[11].getHeight();
			if (Resources.images[12] != null)
				top = top + Resources.images[12].getHeight();
		}

		if (Resources.images[13] != null) {
			bottom = bottom + Resources.images[13].getHeight();
		}

		int middle = top + ((GameCanvas.height - bottom - top) / 2);
		// Soft keys restart off-screen and slide in by a sixth of their width per tick.
		slots[0].x = -slots[0].width;
		slots[1].x = GameCanvas.width;
		scrollSpeed = slots[0].width / 6;
		moveSpeed = 0;
		scrollVelocity = 0;

		// Slots 2 to 10 are cleared so only what the case below creates is shown. Slots 0 and 1
		// persist across states.
		for (int i = 2; i < slots.length; i++) {
			slots[i] = null;
		}

		leftFrame = -1;
		rightFrame = -1;
		moveSpeed = 0;
		scrollVelocity = 0;
		pageImage = null;
		columns = 0;
		rows = 0;
		selected = -1;
		// 256 means unsqueezed; only the carousel states lower alpha.
		alpha = 256;
		momentum = 0;
		lines = null;
		textScroll = 0;
		// Footer and title are centred by default; updateScrollText can switch the footer to a
		// marquee.
		textX = GameCanvas.width >> 1;
		titleX = GameCanvas.width >> 1;

		switch (newState) {
		case 1: {
			// Text-panel states share layoutTextPanel. The panel starts two tiles wide and update
			// widens it.
			layoutTextPanel(middle, Localization.texts.get(24));
			break;
		}
		case 2: {
			// Buttons start 1.5 bar tiles wide and update widens them to 12 tiles.
			// "GameCanvas.width - width >> 1" parses as (screen width - width) / 2, because shift
			// binds looser than minus.
			itemWidth = 12 * Resources.sprites[0].getWidth();
			int width = 3 * Resources.sprites[0].getWidth() / 2;
			int height = Resources.sprites[0].getHeight();
			int left = GameCanvas.width - width >> 1;

			if (GameCanvas.buyInMenu && GameCanvas.buyUrl != null) {
				// Four rows of height h with three 3-pixel gaps give 4h + 9, centred on middle.
				// For h = 20 that is 89 pixels, with the first row at middle - 44.
				int y = middle - ((height << 2) + 9) / 2;
				slots[5] = new Rect(left, y, width, height);
				slots[6] = new Rect(left, y += height + 3, width, height);
				slots[7] = new Rect(left, y += height + 3, width, height);
				slots[8] = new Rect(left, y + (height + 3), width, height);
			} else {
				// Three rows with two gaps give 3h + 6.
				int y = middle - (height * 3 + 6) / 2;
				slots[5] = new Rect(left, y, width, height);
				slots[6] = new Rect(left, y += height + 3, width, height);
				slots[7] = new Rect(left, y + (height + 3), width, height);
				slots[8] = null;
			}

			// Text 4 labels the buy button. It is only drawn when slot 8 exists, because drawItems
			// hands out labels in slot order.
			lines = new String[4];
			lines[0] = Localization.texts.get(1);
			lines[1] = Localization.texts.get(2);
			lines[2] = Localization.texts.get(3);
			lines[3] = Localization.texts.get(4);
			break;
		}
		case 3: {
			// A stored level of 4 is set back to 0 before the mode carousel is shown.
			if (Storage.levels.getLevel() == 4) {
				Storage.levels.setLevel(0);
			}

			// The centre is moved up by half the title-strip height. The frame and the button row,
			// with a 3-pixel gap between them, are then centred on that point.
			int centerY = middle - (Resources.images[16].getHeight() >> 1);
			Layer button = Resources.sprites[26];
			Image frame = Resources.images[17];
			int buttonHeight = button.getHeight();
			int y = centerY - (buttonHeight + 3 + frame.getHeight()) / 2;
			// The frame slot is 9/7 of the frame image width, for example 70 becomes 90. Slots 9
			// and 10 cover the remaining strips on each side at the same height, as tap targets.
			int w = 9 * frame.getWidth() / 7;
			slots[4] = new Rect(GameCanvas.width - w >> 1, y, w, frame.getHeight());
			slots[9] = new Rect(0, slots[4].y, slots[4].x, slots[4].height);
			slots[10] = new Rect(slots[4].right(), slots[4].y, GameCanvas.width
					- slots[4].right(), slots[4].height);
			y += slots[4].height + 3;
			int buttonWidth = button.getWidth();
			itemWidth = buttonWidth;
			// Two buttons with one button width between them: left = (W - 3bw) / 2 and the second
			// starts at left + 2bw. For W 240 and bw 40 that gives 60 and 140.
			int left = GameCanvas.width - buttonWidth * 3 >> 1;
			slots[5] = new Rect(left, y, buttonWidth, buttonHeight);
			slots[6] = new Rect(left + (buttonWidth << 1), y, buttonWidth, buttonHeight);
			momentum = 0;
			// alpha 1 starts the carousel squeezed to one pixel column; update opens it up.
			alpha = 1;
			pageImage = Resources.images[18];
			// One row of three items, indexed by GameState.mode. The footer shows text 5 + mode.
			columns = 3;
			rows = 1;
			selected = GameState.mode;
			lines = new String[1];
			lines[0] = Localization.texts.get(5 + selected);
			break;
		}
		case 4: {
			// Options menu: three bars whose captions updateMenuLabels sets from the current sound
			// and vibration settings.
			Layer bar = Resources.sprites[0];
			itemWidth = 12 * bar.getWidth();
			int width = 3 * bar.getWidth() / 2;
			int height = bar.getHeight();
			int left = GameCanvas.width - width >> 1;
			int y = middle - (height * 3 + 6) / 2;
			slots[5] = new Rect(left, y, width, height);
			slots[6] = new Rect(left, y += height + 3, width, height);
			slots[7] = new Rect(left, y + (height + 3), width, height);
			lines = new String[3];
			updateMenuLabels();
			break;
		}
		case 5: {
			Layer bar = Resources.sprites[0];
			itemWidth = 12 * bar.getWidth();
			int width = 3 * bar.getWidth() / 2;
			int height = Resources.sprites[0].getHeight();
			int left = GameCanvas.width - width >> 1;
			int y = middle - (height * 3 + 6) / 2;
			slots[5] = new Rect(left, y, width, height);
			slots[6] = new Rect(left, y += height + 3, width, height);
			slots[7] = new Rect(left, y + (height + 3), width, height);
			lines = new String[3];
			// Texts 15 to 17 also serve as the titles of states 12 to 14, which these buttons
			// open.
			lines[0] = Localization.texts.get(15);
			lines[1] = Localization.texts.get(16);
			lines[2] = Localization.texts.get(17);
			break;
		}
		case 6: {
			// The track carousel has no button row, so the frame alone is centred. It shows 4x3 =
			// 12 tracks starting at GameState.track, named by text 75 + track.
			int centerY = middle - (Resources.images[16].getHeight() >> 1);
			Image frame = Resources.images[17];
			int w = 9 * frame.getWidth() / 7;
			int y = centerY - frame.getHeight() / 2;
			slots[4] = new Rect(GameCanvas.width - w >> 1, y, w, frame.getHeight());
			slots[9] = new Rect(0, slots[4].y, slots[4].x, slots[4].height);
			slots[10] = new Rect(slots[4].right(), slots[4].y, GameCanvas.width
					- slots[4].right(), slots[4].height);
			momentum = 0;
			alpha = 1;
			pageImage = Resources.images[19];
			columns = 4;
			rows = 3;
			selected = GameState.track;
			lines = new String[1];
			lines[0] = Localization.texts.get(75 + selected);
			break;
		}
		case 7: {
			// States 7, 8, 21 and 26 hand control to another screen; state is still set to
			// newState below.
			canvas.setScreen(new PlayScreen(canvas));
			break;
		}
		case 8: {
			canvas.setScreen(new StoreScreen(canvas));
			break;
		}
		case 9: {
			itemWidth = 12 * Resources.sprites[0].getWidth();
			int width = 3 * Resources.sprites[0].getWidth() / 2;
			int height = Resources.sprites[0].getHeight();
			int left = GameCanvas.width - width >> 1;
			// One row per profile slot plus one, so the column is (n + 1)h + 3n tall; for n = 1
			// that is 2h + 3. Slot 6 always exists, slot 7 only when n > 1 and slot 8 only when n
			// > 2. Labels beyond the present buttons are never drawn.
			int y = middle
					- ((Storage.profile.slotCount + 1) * height + Storage.profile.slotCount * 3) / 2;
			slots[5] = new Rect(left, y, width, height);
			slots[6] = new Rect(left, y += height + 3, width, height);

			if (Storage.profile.slotCount > 1) {
				slots[7] = new Rect(left, y += height + 3, width, height);
			}

			if (Storage.profile.slotCount > 2) {
				slots[8] = new Rect(left, y + (height + 3), width, height);
			}

			lines = new String[4];
			lines[0] = Localization.texts.get(91);
			lines[1] = Localization.texts.get(92);
			lines[2] = Localization.texts.get(93);
			lines[3] = Localization.texts.get(94);
			break;
		}
		case 10: {
			layoutPanel(middle, Resources.panelColumns[1], Resources.panelRows[1]);
			Layer button = Resources.sprites[3];
			Layer page = Resources.sprites[4];
			// The width left after four cells is split into five gaps, counting both outer
			// margins; for itemWidth 200 and cells 40 wide, gapX = 40 / 5 = 8. The height left
			// after four cells and two arrows is split the same way.
			gapX = (itemWidth - (page.getWidth() << 2)) / 5;
			gapY = (slots[2].height - (page.getHeight() << 2) - (button.getHeight() << 1)) / 5;
			lines = new String[2];
			lines[0] = Localization.texts.get(8);
			// The footer starts with item 0's text, and the grid resets to its first cell and
			// page.
			updateScrollText(0);
			subState = 0;
			pageIndex = 0;
			break;
		}
		case 11: {
			layoutPanel(middle, Resources.panelColumns[3], Resources.panelRows[3]);
			// Starts at -1, the first value of the -1 to 11 cycle.
			optionIndex = -1;
			lines = new String[2];
			lines[0] = Localization.texts.get(9);
			lines[1] = Localization.texts.get(75 + optionIndex);
			break;
		}
		case 12: {
			// layoutTitle places the panel below the title strip and adds the scrolling text area
			// in slot 3.
			layoutTitle(middle);
			lines = new String[1];
			lines[0] = Localization.texts.get(15);
			String msg = Localization.texts.get(106);
			textView.setText(msg, slots[3].width);
			break;
		}
		case 13: {
			layoutTitle(middle);
			lines = new String[1];
			lines[0] = Localization.texts.get(16);
			String msg = Localization.texts.get(107);

			// The buy paragraph is appended only when buying is offered in the menu.
			if (GameCanvas.buyInMenu && GameCanvas.buyUrl != null) {
				msg = msg + "\n\n" + Localization.texts.get(108);
			}

			textView.setText(msg, slots[3].width);
			break;
		}
		case 14: {
			Layer button = Resources.sprites[3];
			Image panel = Resources.images[16];
			BitmapFont font = Resources.fonts[0];
			// The panel is moved down by half the title-strip height. The text area starts two
			// font lines lower, below the name and version shown beside the logo.
			layoutPanel(middle + (panel.getHeight() >> 1), Resources.panelColumns[0],
					Resources.panelRows[0]);
			// Text area inset 14 pixels (2 * 7) from the panel's final width, which is itemWidth
			// rather than the narrow starting width, and narrowed by the arrow width to leave room
			// for the scrollbar.
			slots[3] = new Rect(slots[2].centerX() - (itemWidth >> 1) + 2 * 7,
					slots[2].y + 2 * 7 + (font.getHeight() << 1) + 3, itemWidth
							- 2 * 7 * 2 - button.getWidth(), slots[2].height - 2 * 7 * 2
							- (font.getHeight() << 1) - 3);
			lines = new String[3];
			lines[0] = Localization.texts.get(17);
			lines[1] = ((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Name");
			lines[2] = new StringBuffer().append("v").append(
					((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Version"))
					.toString();

			// Credits: the vendor property, then texts 19 and 20, each followed by fixed contact
			// lines.
			String text = new StringBuffer().append(Localization.texts.get(18))
					.append("\n")
					.append(((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Vendor"))
					.toString();
			text = new StringBuffer().append(text).append("\n")
					.append(Localization.texts.get(19)).append("\nportal.example")
					.toString();
			text = new StringBuffer().append(text).append("\n\n")
					.append(Localization.texts.get(20))
					.append("\nhelp@portal.example\n\u00a9 Sample Publisher Ltd, 2013.")
					.toString();
			textView.setText(text, slots[3].width);
			break;
		}
		case 15: {
			layoutTextPanel(middle, Localization.texts.get(25));
			break;
		}
		case 16: {
			layoutTextPanel(middle, Localization.texts.get(89));
			break;
		}
		case 17: {
			layoutTextPanel(middle, Localization.texts.get(90));
			break;
		}
		case 18: {
			layoutTextPanel(middle, Localization.texts.get(26));
			break;
		}
		case 19: {
			layoutTextPanel(middle, Localization.texts.get(28));
			break;
		}
		case 20: {
			layoutTextPanel(middle, Localization.texts.get(31));
			break;
		}
		case 21: {
			canvas.setScreen(new GameScreen(canvas));
			break;
		}
		case 22: {
			itemWidth = 12 * Resources.sprites[0].getWidth();
			int width = 3 * Resources.sprites[0].getWidth() / 2;
			int height = Resources.sprites[0].getHeight();
			int left = GameCanvas.width - width >> 1;
			int y = middle - ((height << 2) + 9) / 2;
			slots[5] = new Rect(left, y, width, height);
			slots[6] = new Rect(left, y += height + 3, width, height);
			slots[7] = new Rect(left, y += height + 3, width, height);
			slots[8] = new Rect(left, y + (height + 3), width, height);
			lines = new String[4];
			lines[0] = Localization.texts.get(21);
			lines[1] = Localization.texts.get(22);

			lines[2] = (GameCanvas.sound.isEnabled() ? Localization.texts.get(10)
					: Localization.texts.get(11));

			lines[3] = Localization.texts.get(23);
			break;
		}
		case 23: {
			layoutTextPanel(middle, Localization.texts.get(29));
			break;
		}
		case 24: {
			layoutTextPanel(middle, Localization.texts.get(30));
			break;
		}
		case 25: {
			// Deletes the save store of the mode just played (1, 2 or 3 for modes 0, 1 and 2), so
			// the existence checks in state 3 no longer find it.
			switch (GameState.mode) {
			case 0: {
				if (Storage.stores[1].exists()) {
					Storage.stores[1].delete();
				}
				break;
			}
			case 1: {
				if (Storage.stores[2].exists()) {
					Storage.stores[2].delete();
				}
				break;
			}
			case 2: {
				if (Storage.stores[3].exists()) {
					Storage.stores[3].delete();
				}
				break;
			}
			default:
				break;
			}

			// The panel sits below the title strip; paint draws the score and the time inside it.
			layoutPanel(middle + (Resources.images[16].getHeight() >> 1),
					Resources.panelColumns[4], Resources.panelRows[4]);
			break;
		}
		case 26: {
			canvas.setScreen(new ScoreScreen(canvas));
			break;
		}
		default:
			break;
		}

		// state is published only after the layout is complete, including for states that hand
		// over to another screen.
		state = newState;
		System.gc();

		// Unlocking lets the canvas paint again.
		canvas.locked = false;
	}

	/**
	 * Footer for grid item index is text 42 + index. With 14 pixels of padding, text wider than
	 * the screen minus metrics[5] becomes a marquee; for W 240 and metrics[5] 40 that means wider
	 * than 200. The marquee starts at the right edge and moves left by metrics[1] per tick.
	 */
	private void updateScrollText(int index) {
		lines[1] = Localization.texts.get(index + 42);

		int width = Resources.fonts[0].stringWidth(lines[(lines.length) - 1]) + 14;

		if (width > GameCanvas.width - Resources.metrics[5]) {
			textX = GameCanvas.width;
			textScroll = -Resources.metrics[1];
		} else {
			textX = GameCanvas.width >> 1;
			textScroll = 0;
		}
	}

	/**
	 * Called on entry and after each sound or vibration toggle, so the captions show the current
	 * settings.
	 */
	private void updateMenuLabels() {
		lines[0] = (GameCanvas.sound.isEnabled() ? Localization.texts.get(10)
				: Localization.texts.get(11));
		lines[1] = (Storage.profile.vibration ? Localization.texts.get(12)
				: Localization.texts.get(13));
		lines[2] = Localization.texts.get(14);
	}

	/**
	 * The panel centre is lowered by half the title strip so it clears the title. Slot 3 is inset
	 * 14 pixels from the panel's final width and reduced by the arrow width for the scrollbar.
	 */
	private void layoutTitle(int anchorY) {
		int centerY = anchorY + (Resources.images[16].getHeight() >> 1);
		Layer button = Resources.sprites[3];
		layoutPanel(centerY, Resources.panelColumns[0], Resources.panelRows[0]);
		slots[3] = new Rect(slots[2].centerX() - (itemWidth >> 1) + 2 * 7,
				slots[2].y + 2 * 7, itemWidth - 2 * 7 * 2 - button.getWidth(),
				slots[2].height - 2 * 7 * 2);
	}

	/**
	 * Wraps the text to the panel's inner width, then grows the panel by one tile row per line and
	 * moves it up by half as much so it stays centred. Three lines with 16-pixel tiles add 48
	 * pixels of height and move y up by 24.
	 */
	private void layoutTextPanel(int anchorY, String content) {
		layoutPanel(anchorY, Resources.panelColumns[2], Resources.panelRows[2]);
		lines = textView.wrap(content, itemWidth - 2 * 7 * 2);

		int addHeight = (lines.length) * Resources.sprites[2].getHeight();
		slots[2].height += addHeight;
		slots[2].y -= addHeight >> 1;
	}

	/**
	 * The final width of cols tiles goes into itemWidth, but the panel starts two tiles wide;
	 * update widens it. The height is rows tiles, centred on anchorY.
	 */
	private void layoutPanel(int anchorY, int cols, int rows) {
		itemWidth = cols * Resources.sprites[2].getWidth();

		int width = 2 * Resources.sprites[2].getWidth();

		int height = rows * Resources.sprites[2].getHeight();

		slots[2] = new Rect(GameCanvas.width - width >> 1, anchorY - (height >> 1),
				width, height);
	}

	/**
	 * Per tick, in order: text-box scrolling, the footer marquee, then per-slot animations from
	 * slot 10 down to 0. It repaints only when something changed.
	 */
	public final void update(long delta) {
		boolean dirty = false;

		switch (state) {
		case 12:
		case 13:
		case 14: {
			// Negative drag offsets scroll up and decay the same way as positive ones, snapping to
			// 0 once their magnitude is under 4.
			if (dragOffset < 0) {
				textView.setScroll(textView.getScroll() + dragOffset);
				dragOffset = dragOffset - (dragOffset / 4);

				if (dragOffset > -4) {
					dragOffset = 0;
				}

				dirty = true;
			}

			// The drag offset is spent over several ticks, losing a quarter each time and snapping
			// to 0 below 4; 40 gives 30, 23, 18, 14, 11, 9, 7, 6, 5, 4, 3 and then 0.
			if (dragOffset > 0) {
				int scroll = textView.getScroll() + dragOffset;
				int maxScroll;

				// The maximum scroll is content height minus view height, floored at 0 so short
				// text never scrolls.
				if ((maxScroll = textView.getContentHeight() - slots[3].height) < 0) {
					maxScroll = 0;
				}

				if (scroll > maxScroll) {
					scroll = maxScroll;
				}

				textView.setScroll(scroll);
				dragOffset = dragOffset - (dragOffset / 4);

				if (dragOffset < 4) {
					dragOffset = 0;
				}

				dirty = true;
			} else if (Input.isHeld(1)) {
				textView.setScroll(textView.getScroll() - (textView.getPageHeight() >> 1));
				dirty = true;
			} else if (Input.isHeld(2)) {
				int scroll = textView.getScroll() + (textView.getPageHeight() >> 1);
				int maxScroll;

				if ((maxScroll = textView.getContentHeight() - slots[3].height) < 0) {
					maxScroll = 0;
				}

				if (scroll > maxScroll) {
					scroll = maxScroll;
				}

				textView.setScroll(scroll);
				dirty = true;
			}
			break;
		}
		default:
			break;
		}

		// Once the footer text is fully left of the screen it jumps right by its width plus half
		// the screen. That is exactly where drawFooter drew the trailing copy, so the loop has no
		// seam; for text 300 wide on a 240 screen the jump is 420.
		if (textScroll != 0) {
			textX += textScroll;
			int textWidth = Resources.fonts[0].stringWidth(lines[(lines.length) - 1]);

			if (textX + textWidth < 0) {
				textX += textWidth + (GameCanvas.width >> 1);
			}

			dirty = true;
		}

		// Runs downward so slot 0 comes last, because its slide-out can call enterState, which
		// rebuilds every slot.
		for (int index = (slots.length) - 1; index >= 0; index--) {
			if (slots[index] != null) {
				switch (index) {
				case 0: {
					if (scrollSpeed > 0) {
						slots[0].x += scrollSpeed;
						slots[1].x -= scrollSpeed;

						// The slide-in ends when slot 0 passes x = 0; both keys then snap to the
						// screen edges.
						if (slots[0].x > 0) {
							slots[0].x = 0;
							slots[1].x = GameCanvas.width - slots[1].width;
							scrollSpeed = 0;
						}

						dirty = true;
					} else if (scrollSpeed < 0) {
						slots[0].x += scrollSpeed;
						slots[1].x -= scrollSpeed;

						// The slide-out ends when slot 1 leaves the right edge. enterState then
						// builds the pending state and restarts the slide-in.
						if (slots[1].x > GameCanvas.width) {
							slots[0].x = -slots[0].width;
							slots[1].x = GameCanvas.width;
							scrollSpeed = 0;
							enterState(mode);
						}

						dirty = true;
					}
					break;
				}
				case 2: {
					// The panel widens by one tile per tick around its centre. With 16-pixel tiles
					// and a target of 160 it goes 32, 48 and so on, taking 8 ticks.
					if (slots[index].width < itemWidth) {
						int center = slots[index].centerX();
						slots[index].width += Resources.sprites[2].getWidth();

						if (slots[index].width > itemWidth) {
							slots[index].width = itemWidth;
						}

						slots[index].x = center - (slots[index].width >> 1);
						dirty = true;
					}

					// Slides while any part overlaps the screen, gaining an eighth of the panel
					// width per tick, so a seed of ±1 leaves within a few ticks. The text area
					// moves with it.
					if (scrollVelocity != 0 && slots[index].x <= GameCanvas.width
							&& slots[index].right() >= 0) {
						slots[index].x += scrollVelocity;

						if (slots[3] != null) {
							slots[3].x += scrollVelocity;
						}

						scrollVelocity += scrollVelocity < 0 ? (-slots[index].width) >> 3
								: slots[index].width >> 3;
						dirty = true;
					}
					break;
				}
				case 4: {
					// alpha rises 1, 41, 81 and so on to 241, then clamps to 256 on the seventh
					// tick.
					if (alpha < 256) {
						alpha += 40;
					}

					if (alpha > 256) {
						alpha = 256;
					}

					// While leaving, the frame moves by a quarter of its width adjusted by
					// momentum, and momentum changes by half a width per tick. The items drawn
					// with momentum, those on the trailing side, therefore fall behind the centred
					// one.
					if (moveSpeed != 0) {
						if (slots[index].x <= GameCanvas.width && slots[index].right() >= 0) {
							if (moveSpeed > 0) {
								slots[index].x += slots[index].width - momentum >> 2;
								momentum -= slots[index].width >> 1;
							} else if (moveSpeed < 0) {
								slots[index].x -= slots[index].width + momentum >> 2;
								momentum += slots[index].width >> 1;
							}

							dirty = true;
						}
					} else if (momentum > 0) {
						momentum -= slots[index].width >> 2;

						if (momentum < 0) {
							momentum = 0;
						}

						dirty = true;
					} else if (momentum < 0) {
						momentum += slots[index].width >> 2;

						if (momentum > 0) {
							momentum = 0;
						}

						dirty = true;
					}
					break;
				}
				case 5:
				case 6:
				case 7:
				case 8: {
					// Buttons widen by two bar tiles per tick around their centre. With 10-pixel
					// tiles: 15, 35, 55, 75, 95, 115, then a clamp to 120.
					if (slots[index].width < itemWidth) {
						int center = slots[index].centerX();
						slots[index].width += Resources.sprites[0].getWidth() << 1;

						if (slots[index].width > itemWidth) {
							slots[index].width = itemWidth;
						}

						slots[index].x = center - (slots[index].width >> 1);
						dirty = true;
					}

					if (moveSpeed != 0) {
						if (slots[index].x <= GameCanvas.width && slots[index].right() >= 0) {
							slots[index].x += moveSpeed;
							dirty = true;
						}

						// The speed grows by a sixteenth of a button width for every present
						// button, even off-screen ones, so with three buttons it grows three times
						// per tick. Lower slots move with the already increased speed.
						moveSpeed += moveSpeed < 0 ? (-slots[index].width) >> 4
								: slots[index].width >> 4;
					}
					break;
				}
				default:
					break;
				}
			}
		}

		if (dirty) {
			((Canvas) canvas).repaint();
		}
	}

	/**
	 * Fixed images are drawn first, then the state's layers. Most cases return directly; 3, 6 and
	 * 22 break out to the shared tail at the end.
	 */
	public final void paint(Graphics g) {
		if (Resources.images[10] != null) {
			g.drawImage(Resources.images[10], 0, 0, 20);
		}

		if (Resources.images[11] != null) {
			g.drawImage(Resources.images[11], 0, 0, 20);

			if (Resources.images[12] != null) {
				int y = 0 + Resources.images[11].getHeight();
				// Image 12 is centred below image 11 and moved left by a quarter of image 14's
				// width when that image exists, but never past the left edge.
				int x = GameCanvas.width - Resources.images[12].getWidth() >> 1;

				if (Resources.images[14] != null) {
					x -= Resources.images[14].getWidth() >> 2;
				}

				g.drawImage(Resources.images[12], x < 0 ? 0 : x, y, 20);
			}
		}

		switch (state) {
		case 1:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 23:
		case 24: {
			// Text-panel states show both soft keys: frame 2 on the left and frame 1 on the right.
			drawBackground(g);
			drawItems(g);
			Sprite anim = Resources.sprites[1];
			anim.setFrame(2);
			anim.setPosition(slots[0].centerX() - (anim.getWidth() >> 1),
					slots[0].centerY() - (anim.getHeight() >> 1));
			anim.paint(g);
			anim.setFrame(1);
			anim.setPosition(slots[1].centerX() - (anim.getWidth() >> 1),
					slots[1].centerY() - (anim.getHeight() >> 1));
			anim.paint(g);
			return;
		}
		case 2: {
			// The main menu shows only the right soft key, with frame 3.
			drawBackground(g);
			drawItems(g);
			Sprite anim = Resources.sprites[1];
			anim.setFrame(3);
			anim.setPosition(slots[1].centerX() - (anim.getWidth() >> 1),
					slots[1].centerY() - (anim.getHeight() >> 1));
			anim.paint(g);
			return;
		}
		case 3: {
			drawFooter(g, lines[0]);
			break;
		}
		case 4:
		case 5:
		case 9: {
			drawBackground(g);
			drawItems(g);
			drawRightCursor(g);
			return;
		}
		case 6: {
			drawFooter(g, lines[0]);
			break;
		}
		case 10: {
			drawFooter(g, lines[1]);
			drawBackground(g);
			drawTitleBar(g, lines[0]);
			drawItems(g);

			// The grid is clipped to the panel, so cells stay hidden while the panel widens or
			// slides.
			g.setClip(slots[2].x, slots[2].y, slots[2].width, slots[2].height);

			Sprite cell = Resources.sprites[4];
			// The first cell sits two cells and one and a half gaps left of centre, which centres
			// four cells and three gaps. Cells 40 wide with 8-pixel gaps start at centre - 92,
			// half of 184.
			int y = slots[2].centerY() - (cell.getHeight() << 1) - gapY - (gapY >> 1);

			for (int row = 0; row < 4; row++) {
				int x = slots[2].centerX() - (cell.getWidth() << 1) - gapX - (gapX >> 1);

				for (int col = 0; col < 4; col++) {
					cell.setPosition(x, y);

					// The item index is col + row * 4 + pageIndex * 4. Frame 0 marks an unlocked
					// item and frame 1 a locked one.
					if (Storage.profile.isUnlocked(col + (row << 2) + (pageIndex << 2))) {
						cell.setFrame(0);
					} else {
						cell.setFrame(1);
					}

					cell.paint(g);

					// The focused cell gets three nested outlines, each one pixel inside the last.
					if (col + (row << 2) == subState) {
						g.setColor(16493592);

						for (int k = 0; k < 3; k++) {
							g.drawRect(x + k, y + k, cell.getWidth() - (k << 1) - 1 - 3,
									cell.getHeight() - (k << 1) - 3);
						}
					}

					x += cell.getWidth() + gapX;
				}

				y += cell.getHeight() + gapY;
			}

			Sprite arrow = Resources.sprites[3];

			// The up arrow, rotated 180 degrees, appears only above page 0; the down arrow appears
			// only below page 4.
			if (pageIndex > 0) {
				arrow.setTransform(3);
				arrow.setPosition(slots[2].centerX() - (arrow.getWidth() >> 1),
						slots[2].y + (gapY >> 1));
				arrow.setFrame(0);
				arrow.paint(g);
			}

			if (pageIndex < 4) {
				arrow.setTransform(0);
				arrow.setPosition(slots[2].centerX() - (arrow.getWidth() >> 1),
						slots[2].bottom() - (gapY >> 1) - arrow.getHeight());
				arrow.setFrame(0);
				arrow.paint(g);
			}

			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			drawRightCursor(g);
			return;
		}
		case 11: {
			drawFooter(g, lines[1]);
			drawBackground(g);
			drawTitleBar(g, lines[0]);
			drawItems(g);

			g.setClip(slots[2].x, slots[2].y, slots[2].width, slots[2].height);

			// Labels are left-aligned and values right-aligned (anchor 24 is TOP|RIGHT). The two
			// counts always show, and each average only shows when its divisor count is above
			// zero.
			int y = slots[2].y + 2 * 7;
			int left = slots[2].centerX() - (itemWidth >> 1) + 2 * 7;
			int right = slots[2].centerX() + (itemWidth >> 1) - 2 * 7;
			int firstCount = Storage.profile.getStat(0, optionIndex);
			int secondCount = Storage.profile.getStat(1, optionIndex);
			BitmapFont font = Resources.fonts[0];
			font.drawString(g, Localization.texts.get(32), left, y, 20);
			font.drawString(g, Integer.toString(firstCount), right, y, 24);
			y += font.getHeight();
			font.drawString(g, Localization.texts.get(33), left, y, 20);
			font.drawString(g, Integer.toString(secondCount), right, y, 24);

			if (firstCount > 0) {
				y += font.getHeight();
				font.drawString(g, Localization.texts.get(34), left, y, 20);
				font.drawString(g, Integer.toString(Storage.profile.getStat(2, optionIndex)),
						right, y, 24);
				y += font.getHeight();
				font.drawString(g, Localization.texts.get(35), left, y, 20);
				font.drawString(g, Integer.toString(Storage.profile.getStat(3, optionIndex)
						/ firstCount), right, y, 24);

				if (secondCount > 0) {
					y += font.getHeight();
					font.drawString(g, Localization.texts.get(36), left, y, 20);
					font.drawString(g, PlayScreen.formatTime(Storage.profile.getStat(4,
							optionIndex)), right, y, 24);
					y += font.getHeight();
					font.drawString(g, Localization.texts.get(37), left, y, 20);
					font.drawString(g, PlayScreen.formatTime(Storage.profile.getStat(5,
							optionIndex) / secondCount), right, y, 24);
				}
			}

			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			drawRightCursor(g);
			return;
		}
		case 12:
		case 13: {
			drawBackground(g);
			drawTitleBar(g, lines[0]);
			drawItems(g);
			drawRightCursor(g);
			return;
		}
		case 14: {
			drawBackground(g);
			drawTitleBar(g, lines[0]);
			drawItems(g);

			g.setClip(slots[2].x, slots[2].y, slots[2].width, slots[2].height);

			Image logo = Resources.images[3];
			// The logo sits at the top-left of the text area, with the name and version lines
			// beside it.
			g.drawImage(logo, slots[3].x, slots[2].y + 2 * 7, 20);
			BitmapFont font = Resources.fonts[0];
			font.drawString(g, lines[1], slots[3].x + logo.getWidth() + 7,
					slots[2].y + 2 * 7, 20);
			font.drawString(g, lines[2], slots[3].x + logo.getWidth() + 7,
					slots[2].y + 2 * 7 + font.getHeight(), 20);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			drawRightCursor(g);
			return;
		}
		case 20: {
			drawBackground(g);
			drawItems(g);
			drawLeftCursor(g);
			return;
		}
		case 22: {
			// State 22 uses the shared tail below.
			break;
		}
		case 25: {
			drawBackground(g);

			drawTitleBar(g, Localization.texts.get(75 + GameState.track));

			drawItems(g);

			g.setClip(slots[2].x, slots[2].y, slots[2].width, slots[2].height);

			// Anchor 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) put the score row just above the panel
			// centre; 20 and 24 put the time row just below it.
			int y = slots[2].centerY();
			int left = slots[2].centerX() - (itemWidth >> 1) + 2 * 7;
			int right = slots[2].centerX() + (itemWidth >> 1) - 2 * 7;

			BitmapFont font = Resources.fonts[0];
			font.drawString(g, Localization.texts.get(87), left, y, 36);
			font.drawString(g, Integer.toString(GameState.score), right, y, 40);
			font.drawString(g, Localization.texts.get(88), left, y, 20);
			font.drawString(g, PlayScreen.formatTime(GameState.time / 1000), right, y, 24);
			g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
			drawLeftCursor(g);
			return;
		}
		default:
			return;
		}

		// Shared tail for states 3, 6 and 22.
		drawBackground(g);
		drawItems(g);
		drawRightCursor(g);
	}

	/**
	 * Tiles image 16 across the top. A vertical-centre anchor at half its height puts its top edge
	 * at 0.
	 */
	private void drawTitleBar(Graphics g, String title) {
		Image bar = Resources.images[16];
		int y = bar.getHeight() >> 1;

		for (int x = 0; x < GameCanvas.width; x += bar.getWidth()) {
			g.drawImage(bar, x, y, 6);
		}

		Resources.fonts[0].drawString(g, title, titleX, y, 3);
	}

	/**
	 * The centre y = H - metrics[5] - barHeight + barHeight / 2 puts the strip directly above the
	 * soft-key band. For H 320, metrics[5] 40 and a 30-pixel bar the strip spans 250 to 280.
	 */
	private void drawFooter(Graphics g, String text) {
		Image bar = Resources.images[16];
		int y = GameCanvas.height - Resources.metrics[5] - bar.getHeight()
				+ (bar.getHeight() >> 1);

		for (int x = 0; x < GameCanvas.width; x += bar.getWidth()) {
			g.drawImage(bar, x, y, 6);
		}

		BitmapFont font = Resources.fonts[0];

		// Fitting text is centred; marquee text is left-anchored at textX.
		if (textScroll == 0) {
			font.drawString(g, text, textX, y, 3);
		} else {
			font.drawString(g, text, textX, y, 6);
			int textWidth = font.stringWidth(lines[(lines.length) - 1]);

			// Draws a second copy so the scrolling text wraps around.
			if (textX + textWidth < GameCanvas.width >> 1) {
				font.drawString(g, lines[(lines.length) - 1], textX + textWidth
						+ (GameCanvas.width >> 1), y, 6);
			}
		}

		// In state 11, arrows flank a width equal to half of text 84 plus 6 pixels on each side of
		// centre. They use Sprite transform 7 (TRANS_MIRROR_ROT90), frame 0 on the left and frame
		// 1 on the right.
		if (state == 11) {
			Sprite arrow = Resources.sprites[3];
			arrow.setTransform(7);
			int offset = Resources.fonts[0].stringWidth(Localization.texts.get(84)) >> 1;
			offset += 6;
			arrow.setPosition((GameCanvas.width >> 1) - offset - arrow.getWidth(),
					y - (arrow.getHeight() >> 1));
			arrow.setFrame(0);
			arrow.paint(g);
			arrow.setPosition((GameCanvas.width >> 1) + offset, y - (arrow.getHeight() >> 1));
			arrow.setFrame(1);
			arrow.paint(g);
		}
	}

	/**
	 * Image 13 is tiled leftward from the right edge so the last tile is flush right. Without it,
	 * a one-pixel line and a fill in palette entry paletteOffset + 4 make a band metrics[5] tall.
	 * Image 14 is anchored bottom-right (40 is BOTTOM|RIGHT).
	 */
	private static void drawBackground(Graphics g) {
		if (Resources.images[13] != null) {
			int w = Resources.images[13].getWidth();

			for (int x = GameCanvas.width - w; x + w >= 0; x -= w) {
				g.drawImage(Resources.images[13], x, GameCanvas.height
						- Resources.images[13].getHeight(), 20);
			}
		} else {
			short h = Resources.metrics[5];
			int y = GameCanvas.height - h;
			g.setColor(16777215);
			g.fillRect(0, y, GameCanvas.width, 1);
			g.setColor(Resources.palette[Resources.paletteOffset + 4]);
			g.fillRect(0, y + 1, GameCanvas.width, h - 1);
		}

		if (Resources.images[14] != null) {
			g.drawImage(Resources.images[14], GameCanvas.width, GameCanvas.height, 40);
		}
	}

	/**
	 * Slots are drawn in index order, so the panel comes before the text area and buttons.
	 * linesCounter hands the next label to each present button in order, and the clip is reset at
	 * the end.
	 */
	private void drawItems(Graphics g) {
		Sprite barTile = Resources.sprites[0];
		Sprite cursor = Resources.sprites[1];
		BitmapFont font = Resources.fonts[0];
		int linesCounter = 0;

		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				switch (i) {
				case 0:
				case 1: {
					int frame = i == 0 ? leftFrame : rightFrame;

					// Cursor frames are drawn only when set to 0 or more; enterState sets them to
					// -1.
					if (frame >= 0) {
						cursor.setFrame(frame);
						cursor.setPosition(slots[i].centerX() - (cursor.getWidth() >> 1),
								slots[i].centerY() - (cursor.getHeight() >> 1));
						cursor.paint(g);
					}
					break;
				}
				case 2: {
					g.setClip(slots[i].x, slots[i].y, slots[i].width, slots[i].height);

					// Nine-slice panel: edges, corners, then the tiled centre.
					Sprite sprite = Resources.sprites[2];
					Rect panel = slots[i];
					int tileWidth = sprite.getWidth();
					int tileHeight = sprite.getHeight();
					int x = panel.x + tileWidth;
					int y = panel.y + tileHeight;
					int right = panel.right() - tileWidth;
					int bottom = panel.bottom() - tileHeight;
					Rect clip = new Rect(g.getClipX(), g.getClipY(), g.getClipWidth(),
							g.getClipHeight());
					Rect area = new Rect(x, panel.y, panel.width - (tileWidth << 1), panel.height);
					Rect visible;

					// Frames 0 to 8 of sprite 2 form a 3x3 grid in reading order: top-left, top,
					// top-right, left, centre, right, bottom-left, bottom, bottom-right. Each
					// later stage runs only if its area meets the clip, so a panel outside the
					// clip draws nothing.
					if ((visible = clip.intersection(area)) != null) {
						g.setClip(visible.x, visible.y, visible.width, visible.height);

						for (; x < right; x += tileWidth) {
							sprite.setFrame(1);
							sprite.setPosition(x, panel.y);
							sprite.paint(g);
							sprite.setFrame(7);
							sprite.setPosition(x, bottom);
							sprite.paint(g);
						}

						area.x = panel.x;
						area.y = y;
						area.width = panel.width;
						area.height = panel.height - (tileHeight << 1);

						if ((visible = clip.intersection(area)) != null) {
							g.setClip(visible.x, visible.y, visible.width, visible.height);

							for (; y < bottom; y += tileHeight) {
								sprite.setFrame(3);
								sprite.setPosition(panel.x, y);
								sprite.paint(g);
								sprite.setFrame(5);
								sprite.setPosition(right, y);
								sprite.paint(g);
							}

							// Corners are drawn with the panel clip restored.
							g.setClip(clip.x, clip.y, clip.width, clip.height);
							sprite.setFrame(0);
							sprite.setPosition(panel.x, panel.y);
							sprite.paint(g);
							sprite.setFrame(2);
							sprite.setPosition(panel.right() - tileWidth, panel.y);
							sprite.paint(g);
							sprite.setFrame(6);
							sprite.setPosition(panel.x, panel.bottom() - tileHeight);
							sprite.paint(g);
							sprite.setFrame(8);
							sprite.setPosition(panel.right() - tileWidth, panel.bottom()
									- tileHeight);
							sprite.paint(g);
							area.x = panel.x + tileWidth;
							area.y = panel.y + tileHeight;
							area.width = panel.width - (tileWidth << 1);
							area.height = panel.height - (tileHeight << 1);

							if ((visible = clip.intersection(area)) != null) {
								g.setClip(visible.x, visible.y, visible.width, visible.height);
								int fillX = panel.x + tileWidth;
								int fillY = panel.y + tileHeight;

								// Centre tiles are drawn column by column, with fillY reset at the
								// top of each column.
								while (fillX < right) {
									for (; fillY < bottom; fillY += tileHeight) {
										sprite.setFrame(4);
										sprite.setPosition(fillX, fillY);
										sprite.paint(g);
									}

									fillX += tileWidth;
									fillY = panel.y + tileHeight;
								}

								g.setClip(clip.x, clip.y, clip.width, clip.height);
							}
						}
					}

					// The text box is drawn with anchor 17 (TOP|HCENTER) in state 13 and 20
					// (TOP|LEFT) otherwise. A scrollbar 7 pixels to its right has arrow frame 1 at
					// the top, frame 0 at the bottom, and a track outlined by three nested
					// rectangles.
					if (slots[3] != null) {
						if (state == 13) {
							textView.paint(g, slots[3], 17);
						} else {
							textView.paint(g, slots[3], 20);
						}

						Rect textArea = slots[3];
						int barX = textArea.right() + 7;
						int barY = textArea.y;
						Sprite arrow = Resources.sprites[3];
						arrow.setFrame(1);
						arrow.setPosition(barX, barY);
						arrow.paint(g);
						arrow.setFrame(0);
						arrow.setPosition(barX, barY + textArea.height - arrow.getHeight());
						arrow.paint(g);
						int trackY = barY + (arrow.getHeight() + 3);
						int trackWidth = arrow.getWidth();
						int trackHeight = textArea.height - (arrow.getHeight() << 1) - 6;
						g.setColor(7222688);
						// The thumb is half the track height minus 3 pixels.
						int thumbHeight = (trackHeight >> 1) - 3;

						for (int k = 0; k < 3; k++) {
							g.drawRect(barX + k, trackY + k, trackWidth - (k << 1) - 1,
									trackHeight - (k << 1) - 1);
						}

						int maxScroll;

						// Scroll 0 to maxScroll maps onto a thumb offset from trackY + 3 over
						// trackHeight - thumbHeight - 6 pixels. A 100-pixel track has a 47-pixel
						// thumb and a 47-pixel range, so half the scroll gives an offset of 23.
						// Nothing is drawn when the content fits.
						if ((maxScroll = textView.getContentHeight() - textArea.height) > 0) {
							g.fillRect(barX, trackY + 3 + textView.getScroll()
									* (trackHeight - thumbHeight - 6) / maxScroll, trackWidth,
									thumbHeight);
						}
						// With a text area present, the panel's lines are not drawn.
						break;
					}

					// States 10 and 11 use lines for their title and footer, not the panel. Lines
					// are centred vertically; three lines of a 12-pixel font start at centre - 12.
					if (lines != null && state != 10 && state != 11) {
						int lineY = slots[i].centerY() - ((lines.length) - 1) * font.getHeight() / 2;

						for (int k = linesCounter; k < lines.length; k++) {
							font.drawString(g, lines[k], slots[i].centerX(), lineY, 3);
							lineY += font.getHeight();
						}
					}
					break;
				}
				case 4: {
					Image frameImage = Resources.images[17];
					// Cell size is the picture sheet divided by columns and rows.
					int cellWidth = pageImage.getWidth() / columns;
					int cellHeight = pageImage.getHeight() / rows;

					for (int k = 0; k < columns * rows; k++) {
						// Item k sits one slot width per index away from the selected item.
						// momentum shifts every item at rest, but only the trailing items while
						// the carousel is leaving.
						int x = slots[i].centerX() + (k - selected) * slots[i].width;

						if (moveSpeed == 0 || moveSpeed > 0 && k < selected || moveSpeed < 0
								&& k > selected) {
							x += momentum;
						}

						// Items whose frame lies entirely off-screen are skipped.
						if (x - (frameImage.getWidth() >> 1) < GameCanvas.width
								&& x + (frameImage.getWidth() >> 1) > 0) {
							int y = slots[i].centerY();

							// While alpha is below 256 the image is squeezed horizontally,
							// drawn one clipped column at a time.
							if (alpha != 256) {
								int scaledWidth;

								// For a 64-wide image at alpha 128: scaledWidth 32, step 256 (1.0
								// in 8.8 fixed point) and offset 4096 (16 pixels). Each one-pixel
								// clip column c then shows source column 2c, so the image appears
								// squeezed to half its width.
								if ((scaledWidth = frameImage.getWidth() * alpha >> 8) < 1) {
									scaledWidth = 1;
								}

								int left = x - (scaledWidth >> 1);
								int step = (frameImage.getWidth() - scaledWidth << 8) / scaledWidth;
								int offset = frameImage.getWidth() - scaledWidth << 7;

								for (int col = 0; col < scaledWidth; col++) {
									g.setClip(left + col, 0, 1, GameCanvas.height);
									g.drawImage(frameImage, x + (offset >> 8), y, 3);
									offset -= step;
								}
							} else {
								g.drawImage(frameImage, x, y, 3);
							}

							// srcX and srcY select the k-th cell of the sheet in row-major order.
							int srcX = cellWidth * (k % columns);
							int srcY = cellHeight * (k / columns);
							int cellY = slots[4].centerY();

							if (alpha != 256) {
								int scaledWidth;

								if ((scaledWidth = cellWidth * alpha >> 8) < 1) {
									scaledWidth = 1;
								}

								int left = x - (scaledWidth >> 1);
								int step = (cellWidth - scaledWidth << 8) / scaledWidth;
								int offset = cellWidth - scaledWidth << 7;

								for (int col = 0; col < scaledWidth; col++) {
									g.setClip(left + col, 0, 1, GameCanvas.height);
									g.drawRegion(pageImage, srcX, srcY, cellWidth, cellHeight, 0,
											x + (offset >> 8), cellY, 3);
									offset -= step;
								}
							} else {
								g.drawRegion(pageImage, srcX, srcY, cellWidth, cellHeight, 0, x,
										cellY, 3);
							}
						}
					}
					break;
				}
				case 5:
				case 6:
				case 7:
				case 8: {
					// In state 3 the buttons are sprite 26, frames 0 and 1 for slots 5 and 6.
					if (state == 3) {
						Sprite button = Resources.sprites[26];
						button.setPosition(slots[i].centerX() - (button.getWidth() >> 1),
								slots[i].centerY() - (button.getHeight() >> 1));
						button.setFrame(i - 5);
						button.paint(g);
						break;
					}

					// Middle tiles use frame 1 and the end caps frames 0 and 2, all clipped to the
					// slot so narrow widths crop cleanly. The label is the next entry of lines.
					g.setClip(slots[i].x, slots[i].y, slots[i].width, slots[i].height);
					Rect item = slots[i];
					int tileWidth = barTile.getWidth();
					int x = item.x + tileWidth;
					int right = item.right() - tileWidth;
					barTile.setFrame(1);

					for (; x < right; x += tileWidth) {
						barTile.setPosition(x, item.y);
						barTile.paint(g);
					}

					barTile.setFrame(0);
					barTile.setPosition(item.x, item.y);
					barTile.paint(g);
					barTile.setFrame(2);
					barTile.setPosition(item.right() - tileWidth, item.y);
					barTile.paint(g);
					font.drawString(g, lines[linesCounter++], slots[i].centerX(),
							slots[i].centerY(), 3);
					break;
				}
				default:
					break;
				}
			}
		}

		g.setClip(0, 0, GameCanvas.width, GameCanvas.height);
	}

	private void drawRightCursor(Graphics g) {
		Sprite cursor = Resources.sprites[1];
		// The right soft key always uses cursor frame 0 here.
		cursor.setFrame(0);
		cursor.setPosition(slots[1].centerX() - (cursor.getWidth() >> 1),
				slots[1].centerY() - (cursor.getHeight() >> 1));
		cursor.paint(g);
	}

	private void drawLeftCursor(Graphics g) {
		Sprite cursor = Resources.sprites[1];
		// The left soft key always uses cursor frame 2 here.
		cursor.setFrame(2);
		cursor.setPosition(slots[0].centerX() - (cursor.getWidth() >> 1),
				slots[0].centerY() - (cursor.getHeight() >> 1));
		cursor.paint(g);
	}

	/**
	 * Handles one key for the current state. Most actions pick the next state with beginScroll and
	 * seed moveSpeed or scrollVelocity with ±1 to set the slide direction. In this class it is
	 * called from the pointer handlers, and it always ends with a repaint.
	 */
	private void onKeyPressed(int key) {
		switch (state) {
		case 1: {
			// Confirm turns sound on and starts music; back turns it off. Either way the main menu
			// opens with its first button focused.
			if (Input.isConfirm(key)) {
				GameCanvas.sound.setEnabled(true);
				canvas.playMusic(0);
				subState = 5;
				scrollVelocity = -1;
				beginScroll(2);
			} else if (Input.isBack(key)) {
				GameCanvas.sound.setEnabled(false);
				GameCanvas.sound.stop();
				subState = 5;
				scrollVelocity = -1;
				beginScroll(2);
			}
			break;
		}
		case 2: {
			// Back leads to state 15, whose confirm leads to state 26.
			if (Input.isBack(key)) {
				moveSpeed = 1;
				beginScroll(15);
			} else {
				switch (subState) {
				case 5: {
					// Actions 1 and 2 move focus up and down with wraparound through slots 5 to 7,
					// plus 8 when the buy button exists. Confirm on 5, 6, 7 or 8 opens state 3, 4,
					// 5 or 18.
					if (Input.isAction(1, key)) {
						if (slots[8] != null) {
							subState = 8;
						} else {
							subState = 7;
						}
					}

					if (Input.isAction(2, key)) {
						subState = 6;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						subState = 4;
						beginScroll(3);
						moveSpeed = -1;
					}
					break;
				}
				case 6: {
					if (Input.isAction(1, key)) {
						subState = 5;
					}

					if (Input.isAction(2, key)) {
						subState = 7;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						subState = 5;
						beginScroll(4);
						moveSpeed = -1;
					}
					break;
				}
				case 7: {
					if (Input.isAction(1, key)) {
						subState = 6;
					}

					if (Input.isAction(2, key)) {
						if (slots[8] != null) {
							subState = 8;
						} else {
							subState = 5;
						}
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						subState = 5;
						beginScroll(5);
						moveSpeed = -1;
					}
					break;
				}
				case 8: {
					if (Input.isAction(1, key)) {
						subState = 7;
					}

					if (Input.isAction(2, key)) {
						subState = 5;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(18);
						moveSpeed = 1;
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 3: {
			// Back returns to the main menu with its first button focused.
			if (Input.isBack(key)) {
				subState = 5;
				beginScroll(2);
				moveSpeed = 1;
			} else {
				switch (subState) {
				case 4: {
					// From the carousel (4), action 1 focuses button 6 and action 2 button 5. From
					// a button, actions 1 and 2 return to the carousel and actions 3 and 4 switch
					// to the other button.
					if (Input.isAction(1, key)) {
						subState = 6;
					} else if (Input.isAction(2, key)) {
						subState = 5;
					} else if (Input.isAction(3, key)) {
						// Actions 3 and 4 step the selection within 0 to 2. Only a real change
						// preloads momentum with one slot width (negative when stepping left),
						// which update then glides back to zero. GameState.mode follows at once.
						if (--selected < 0) {
							selected = 0;
						}

						if (selected != GameState.mode) {
							momentum = -slots[4].width;
						}

						GameState.mode = selected;
						lines[0] = Localization.texts.get(5 + selected);
					} else if (Input.isAction(4, key)) {
						int count = columns * rows;

						if (++selected > count - 1) {
							selected = count - 1;
						}

						if (selected != GameState.mode) {
							momentum = slots[4].width;
						}

						GameState.mode = selected;
						lines[0] = Localization.texts.get(5 + selected);
					} else if (Input.isAction(5, key) || Input.isConfirm(key)) {
						// Each mode opens the resume prompt (16) when its save store exists.
						// Otherwise it starts fresh: mode 0 goes to track select (6); mode 1 loads
						// or creates store 5 and goes to state 7; mode 2 goes to state 9 when the
						// profile has slots, else to level 0 and state 8.
						if (GameState.mode == 0) {
							if (Storage.stores[1].exists()) {
								beginScroll(16);
							} else {
								Storage.career.reset();
								beginScroll(6);
							}

							moveSpeed = -1;
						} else if (GameState.mode == 1) {
							moveSpeed = -1;

							if (Storage.stores[2].exists()) {
								beginScroll(16);
							} else {
								Storage.career.reset();

								if (Storage.stores[5].exists()) {
									Storage.stores[5].load();
								} else {
									Storage.stores[5].create();
									Storage.stores[5].save();
								}

								beginScroll(7);
							}
						} else if (GameState.mode == 2) {
							moveSpeed = -1;

							if (Storage.stores[3].exists()) {
								beginScroll(16);
							} else if (Storage.stores[4].exists()) {
								beginScroll(16);
							} else if (Storage.profile.slotCount > 0) {
								subState = 5;
								beginScroll(9);
							} else {
								Storage.levels.setLevel(0);
								beginScroll(8);
							}
						}
					}
					break;
				}
				case 5: {
					if (Input.isAction(1, key) || Input.isAction(2, key)) {
						subState = 4;
					} else if (Input.isAction(3, key) || Input.isAction(4, key)) {
						subState = 6;
					} else if (Input.isAction(5, key) || Input.isConfirm(key)) {
						// Button 5 opens the grid (10) and button 6 the statistics (11).
						beginScroll(10);
						moveSpeed = -1;
					}
					break;
				}
				case 6: {
					if (Input.isAction(1, key) || Input.isAction(2, key)) {
						subState = 4;
					} else if (Input.isAction(3, key) || Input.isAction(4, key)) {
						subState = 5;
					} else if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(11);
						moveSpeed = -1;
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 4: {
			// Back returns to the main menu with the options button (6) focused.
			if (Input.isBack(key)) {
				subState = 6;
				beginScroll(2);
				moveSpeed = 1;
			} else {
				switch (subState) {
				case 5: {
					if (Input.isAction(1, key)) {
						subState = 7;
					}

					if (Input.isAction(2, key)) {
						subState = 6;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						// Sound and vibration toggle in place without a state change. Vibration is
						// saved through store 0, and both refresh the captions.
						if (GameCanvas.sound.isEnabled()) {
							GameCanvas.sound.setEnabled(false);
							GameCanvas.sound.stop();
						} else {
							GameCanvas.sound.setEnabled(true);
							canvas.playMusic(0);
						}

						updateMenuLabels();
					}
					break;
				}
				case 6: {
					if (Input.isAction(1, key)) {
						subState = 5;
					}

					if (Input.isAction(2, key)) {
						subState = 7;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						if (Storage.profile.vibration) {
							Storage.profile.vibration = false;
						} else {
							Storage.profile.vibration = true;
						}

						Storage.stores[0].save();
						updateMenuLabels();
					}
					break;
				}
				case 7: {
					if (Input.isAction(1, key)) {
						subState = 6;
					}

					if (Input.isAction(2, key)) {
						subState = 5;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						moveSpeed = -1;
						beginScroll(19);
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 5: {
			// Back focuses button 7 of the main menu. Buttons 5 to 7 open states 12 to 14.
			if (Input.isBack(key)) {
				subState = 7;
				beginScroll(2);
				moveSpeed = 1;
			} else {
				switch (subState) {
				case 5: {
					if (Input.isAction(1, key)) {
						subState = 7;
					}

					if (Input.isAction(2, key)) {
						subState = 6;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(12);
						moveSpeed = -1;
					}
					break;
				}
				case 6: {
					if (Input.isAction(1, key)) {
						subState = 5;
					}

					if (Input.isAction(2, key)) {
						subState = 7;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(13);
						moveSpeed = -1;
					}
					break;
				}
				case 7: {
					if (Input.isAction(1, key)) {
						subState = 6;
					}

					if (Input.isAction(2, key)) {
						subState = 5;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(14);
						moveSpeed = -1;
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 6: {
			// Back returns to the mode carousel with the carousel focused.
			if (Input.isBack(key)) {
				subState = 4;
				beginScroll(3);
				moveSpeed = 1;
			} else {
				switch (subState) {
				case 4: {
					// Same stepping as the mode carousel, but over 12 tracks (0 to 11).
					if (Input.isAction(3, key)) {
						if (--selected < 0) {
							selected = 0;
						}

						if (selected != GameState.track) {
							momentum = -slots[4].width;
						}

						GameState.track = selected;
						lines[0] = Localization.texts.get(75 + selected);
					} else if (Input.isAction(4, key)) {
						int count = columns * rows;

						if (++selected > count - 1) {
							selected = count - 1;
						}

						if (selected != GameState.track) {
							momentum = slots[4].width;
						}

						GameState.track = selected;
						lines[0] = Localization.texts.get(75 + selected);
					} else if (Input.isAction(5, key) || Input.isConfirm(key)) {
						// Starts progress for mode 0 and moves to state 21, which hands over to
						// GameScreen.
						Storage.firstModeProgress.start();
						moveSpeed = -1;
						beginScroll(21);
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 9: {
			// Focus cycling skips absent slots. Confirm on slot 5 + k sets level k and enters
			// state 8.
			if (Input.isBack(key)) {
				subState = 4;
				moveSpeed = 1;
				beginScroll(3);
			} else {
				switch (subState) {
				case 5: {
					if (Input.isAction(1, key)) {
						if (slots[8] != null) {
							subState = 8;
						} else if (slots[7] != null) {
							subState = 7;
						} else if (slots[6] != null) {
							subState = 6;
						}
					}

					if (Input.isAction(2, key) && slots[6] != null) {
						subState = 6;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						Storage.levels.setLevel(0);
						beginScroll(8);
						moveSpeed = -1;
					}
					break;
				}
				case 6: {
					if (Input.isAction(1, key)) {
						subState = 5;
					}

					if (Input.isAction(2, key)) {
						if (slots[7] != null) {
							subState = 7;
						} else {
							subState = 5;
						}
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						Storage.levels.setLevel(1);
						beginScroll(8);
						moveSpeed = -1;
					}
					break;
				}
				case 7: {
					if (Input.isAction(1, key)) {
						subState = 6;
					}

					if (Input.isAction(2, key)) {
						if (slots[8] != null) {
							subState = 8;
						} else {
							subState = 5;
						}
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						Storage.levels.setLevel(2);
						beginScroll(8);
						moveSpeed = -1;
					}
					break;
				}
				case 8: {
					if (Input.isAction(1, key)) {
						subState = 7;
					}

					if (Input.isAction(2, key)) {
						subState = 5;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						Storage.levels.setLevel(3);
						beginScroll(8);
						moveSpeed = -1;
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 10: {
			// Back returns to the carousel focused on button 5, with the panel sliding right.
			if (Input.isBack(key)) {
				subState = 5;
				beginScroll(3);
				scrollVelocity = 1;
				break;
			}

			// Left at cell 0 scrolls one row up and lands on cell 3, the same item's predecessor:
			// page 1 cell 0 (item 4) becomes page 0 cell 3 (item 3). Right at cell 15 scrolls down
			// onto cell 12. At pages 0 and 4 the focus stays put.
			if (Input.isAction(3, key)) {
				if (--subState < 0) {
					subState = 0;

					if (--pageIndex < 0) {
						pageIndex = 0;
					} else {
						subState = 3;
					}
				}
			} else if (Input.isAction(4, key)) {
				if (++subState > 15) {
					subState = 15;

					if (++pageIndex > 4) {
						pageIndex = 4;
					} else {
						subState = 12;
					}
				}
			} else if (Input.isAction(1, key)) {
				// Up and down move a whole row. Past the top or bottom edge the cell stays and the
				// page scrolls instead.
				subState -= 4;

				if (subState < 0) {
					subState += 4;

					if (--pageIndex < 0) {
						pageIndex = 0;
					}
				}
			} else if (Input.isAction(2, key)) {
				subState += 4;

				if (subState > 15) {
					subState -= 4;

					if (++pageIndex > 4) {
						pageIndex = 4;
					}
				}
			}

			// Refreshes the footer for item subState + pageIndex * 4.
			updateScrollText(subState + (pageIndex << 2));
			break;
		}
		case 11: {
			if (Input.isBack(key)) {
				subState = 6;
				beginScroll(3);
				scrollVelocity = 1;
			} else if (Input.isAction(3, key)) {
				// Left and right cycle optionIndex through -1 to 11, wrapping at both ends.
				optionIndex--;

				if (optionIndex < -1) {
					optionIndex = 11;
				}

				lines[1] = Localization.texts.get(75 + optionIndex);
			} else if (Input.isAction(4, key)) {
				optionIndex++;

				if (optionIndex > 11) {
					optionIndex = -1;
				}

				lines[1] = Localization.texts.get(75 + optionIndex);
			}
			break;
		}
		case 12:
		case 13:
		case 14: {
			// Back returns to state 5.
			if (Input.isBack(key)) {
				beginScroll(5);
				scrollVelocity = 1;
			}
			break;
		}
		case 15: {
			// Confirm opens state 26 and back returns to the main menu.
			if (Input.isConfirm(key)) {
				scrollVelocity = 1;
				beginScroll(26);
				subState = 8;
			} else if (Input.isBack(key)) {
				scrollVelocity = -1;
				beginScroll(2);
			}
			break;
		}
		case 16: {
			if (Input.isConfirm(key)) {
				// Resumes the saved run. Mode 0 loads store 1 and plays. Mode 1 loads store 5,
				// then plays from store 2 if it exists, else goes to state 7. Mode 2 loads store
				// 4, then plays from store 3 if it exists, else goes to state 8. Back leads to
				// state 17.
				switch (GameState.mode) {
				case 0: {
					Storage.firstModeProgress.start();
					Storage.stores[1].load();
					beginScroll(21);
					break;
				}
				case 1: {
					Storage.career.reset();
					Storage.stores[5].load();

					if (Storage.stores[2].exists()) {
						Storage.secondModeProgress.start();
						Storage.stores[2].load();
						beginScroll(21);
						break;
					}

					beginScroll(7);
					break;
				}
				case 2: {
					Storage.levels.setLevel(0);
					Storage.stores[4].load();

					if (Storage.stores[3].exists()) {
						Storage.thirdModeProgress.start();
						Storage.stores[3].load();
						beginScroll(21);
						break;
					}

					beginScroll(8);
					break;
				}
				default:
					break;
				}

				scrollVelocity = -1;
			} else if (Input.isBack(key)) {
				scrollVelocity = -1;
				beginScroll(17);
			}
			break;
		}
		case 17: {
			if (Input.isConfirm(key)) {
				// Discards the current mode's saves and starts fresh: mode 0 goes to state 6, mode
				// 1 to state 7 after resetting and saving the career, and mode 2 to state 8. Back
				// returns to the carousel.
				switch (GameState.mode) {
				case 0: {
					Storage.stores[1].delete();
					beginScroll(6);
					break;
				}
				case 1: {
					Storage.career.reset();
					Storage.stores[5].save();

					if (Storage.stores[2].exists()) {
						Storage.stores[2].delete();
					}

					beginScroll(7);
					break;
				}
				case 2: {
					Storage.levels.setLevel(0);
					Storage.stores[4].delete();

					if (Storage.stores[3].exists()) {
						Storage.stores[3].delete();
					}

					beginScroll(8);
					break;
				}
				default:
					break;
				}

				scrollVelocity = -1;
			} else if (Input.isBack(key)) {
				scrollVelocity = 1;
				beginScroll(3);
			}
			break;
		}
		case 18: {
			if (Input.isConfirm(key)) {
				// Opens the buy URL and stays in state 18.
				GameMidlet.instance.openUrl(GameCanvas.buyUrl);
			} else if (Input.isBack(key)) {
				scrollVelocity = -1;
				beginScroll(2);
			}
			break;
		}
		case 19: {
			if (Input.isConfirm(key)) {
				// Resets the profile, saves it to store 0, deletes every other store that exists,
				// then shows state 20. Back returns to the options menu.
				Storage.profile.reset();
				Storage.stores[0].save();

				if (Storage.stores[5].exists()) {
					Storage.stores[5].delete();
				}

				if (Storage.stores[4].exists()) {
					Storage.stores[4].delete();
				}

				if (Storage.stores[2].exists()) {
					Storage.stores[2].delete();
				}

				if (Storage.stores[1].exists()) {
					Storage.stores[1].delete();
				}

				if (Storage.stores[3].exists()) {
					Storage.stores[3].delete();
				}

				scrollVelocity = -1;
				beginScroll(20);
			} else if (Input.isBack(key)) {
				scrollVelocity = 1;
				beginScroll(4);
			}
			break;
		}
		case 20: {
			// Returns to the options menu.
			if (Input.isConfirm(key) || Input.isAction(5, key)) {
				scrollVelocity = 1;
				beginScroll(4);
			}
			break;
		}
		case 22: {
			// Back resumes play (21). Button 5 leads to 24; 6 restarts the current mode's progress
			// and plays; 7 toggles sound and relabels itself; 8 leads to 23. Focus wraps between 5
			// and 8.
			if (Input.isBack(key)) {
				beginScroll(21);
				moveSpeed = -1;
			} else {
				switch (subState) {
				case 5: {
					if (Input.isAction(1, key)) {
						subState = 8;
					}

					if (Input.isAction(2, key)) {
						subState = 6;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(24);
						moveSpeed = 1;
						subState = 4;
					}
					break;
				}
				case 6: {
					if (Input.isAction(1, key)) {
						subState = 5;
					}

					if (Input.isAction(2, key)) {
						subState = 7;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						if (GameState.mode == 0) {
							Storage.firstModeProgress.restart();
						} else if (GameState.mode == 1) {
							Storage.secondModeProgress.restart();
						} else if (GameState.mode == 2) {
							Storage.thirdModeProgress.restart();
						}

						moveSpeed = -1;
						beginScroll(21);
					}
					break;
				}
				case 7: {
					if (Input.isAction(1, key)) {
						subState = 6;
					}

					if (Input.isAction(2, key)) {
						subState = 8;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						if (GameCanvas.sound.isEnabled()) {
							GameCanvas.sound.setEnabled(false);
							GameCanvas.sound.stop();
							lines[2] = Localization.texts.get(11);
						} else {
							GameCanvas.sound.setEnabled(true);
							canvas.playMusic(0);
							lines[2] = Localization.texts.get(10);
						}
					}
					break;
				}
				case 8: {
					if (Input.isAction(1, key)) {
						subState = 7;
					}

					if (Input.isAction(2, key)) {
						subState = 5;
					}

					if (Input.isAction(5, key) || Input.isConfirm(key)) {
						beginScroll(23);
						moveSpeed = 1;
						subState = 4;
					}
					break;
				}
				default:
					break;
				}
			}
			break;
		}
		case 23: {
			if (Input.isConfirm(key)) {
				// Saves the current mode's progress to its store, creating the store if needed,
				// then returns to the carousel. Back returns to state 22 with button 8 focused.
				switch (GameState.mode) {
				case 0: {
					if (!Storage.stores[1].exists()) {
						Storage.stores[1].create();
					}

					Storage.stores[1].save();
					break;
				}
				case 1: {
					if (!Storage.stores[2].exists()) {
						Storage.stores[2].create();
					}

					Storage.stores[2].save();
					break;
				}
				case 2: {
					if (!Storage.stores[3].exists()) {
						Storage.stores[3].create();
					}

					Storage.stores[3].save();
					break;
				}
				default:
					break;
				}

				scrollVelocity = 1;
				subState = 4;
				beginScroll(3);
			} else if (Input.isBack(key)) {
				scrollVelocity = -1;
				beginScroll(22);
				subState = 8;
			}
			break;
		}
		case 24: {
			if (Input.isConfirm(key)) {
				// Records the track score in the profile and saves it before showing state 25.
				// Back returns to state 22 with button 5 focused.
				Storage.profile.addRecord(GameState.track, GameState.score);
				Storage.stores[0].save();
				scrollVelocity = 1;
				beginScroll(25);
			} else if (Input.isBack(key)) {
				scrollVelocity = -1;
				beginScroll(22);
				subState = 5;
			}
			break;
		}
		case 25: {
			// Applies the finished run. Mode 0 returns to track select. Mode 1 adds the score to
			// the career and profile totals, saves store 0 and goes to state 7. Mode 2 marks the
			// level complete when getOutcome returns 1 and failed otherwise, saves store 4 and
			// goes to state 8.
			if (Input.isConfirm(key) || Input.isAction(5, key)) {
				scrollVelocity = 1;

				if (GameState.mode == 0) {
					subState = 4;
					beginScroll(6);
				} else if (GameState.mode == 1) {
					Storage.career.addScore(GameState.score);
					Storage.profile.raceCount++;
					Storage.profile.totalScore += GameState.score;
					Storage.stores[0].save();
					beginScroll(7);
				} else if (GameState.mode == 2) {
					if (GameState.getOutcome() == 1) {
						Storage.levels.complete();
					} else {
						Storage.levels.fail();
					}

					if (!Storage.stores[4].exists()) {
						Storage.stores[4].create();
					}

					Storage.stores[4].save();
					beginScroll(8);
				}
			}
			break;
		}
		default:
			break;
		}

		((Canvas) canvas).repaint();
	}

	/**
	 * Hit tests the slots in index order, so the lowest matching slot wins; a tap inside the panel
	 * reports slot 2. It presses a synthetic key for that slot's role: -6 and -7 for the soft
	 * keys, 52 and 54 (KEY_NUM4 and KEY_NUM6) for the carousel strips, 53 (KEY_NUM5) otherwise.
	 * onPointerReleased replays the key.
	 */
	public final void onPointerPressed(int x, int y) {
		hoverIndex = -1;

		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null && slots[i].contains(x, y)) {
				hoverIndex = i;

				switch (hoverIndex) {
				case 0: {
					Input.press(-6);
					break;
				}
				case 1: {
					Input.press(-7);
					break;
				}
				case 9: {
					subState = 4;
					Input.press(52);
					break;
				}
				case 10: {
					subState = 4;
					Input.press(54);
					break;
				}
				default: {
					if (state != 10) {
						// Focusing the touched slot first makes the replayed key act on that
						// button. State 10 skips this and uses the grid code below.
						subState = hoverIndex;
						Input.press(53);
					}
				}
				}

				break;
			}
		}

		// A tap above the grid pages up and one below pages down, pressing 53 only when the page
		// changed. A tap inside picks the cell from its position; for 40-pixel cells and 8-pixel
		// gaps the spacing is 184 / 4 = 46, so relX 100 is column 2.
		if (state == 10) {
			Layer cell = Resources.sprites[4];
			int gridX = slots[2].centerX() - (cell.getWidth() << 1) - gapX - (gapX >> 1);
			int gridY = slots[2].centerY() - (cell.getHeight() << 1) - gapY - (gapY >> 1);
			int widthTotal = (cell.getWidth() << 2) + gapX * 3;
			int heightTotal = (cell.getHeight() << 2) + gapY * 3;

			if (y < gridY) {
				if (--pageIndex < 0) {
					pageIndex = 0;
				} else {
					Input.press(53);
				}
			} else if (y > gridY + heightTotal) {
				if (++pageIndex > 4) {
					pageIndex = 4;
				} else {
					Input.press(53);
				}
			} else if (x >= gridX && x < gridX + widthTotal) {
				int relX = x - gridX;
				int relY = y - gridY;
				int spacingX = widthTotal / 4;
				int spacingY = heightTotal / 4;
				int indexX = relX / spacingX;
				subState = (relY / spacingY << 2) + indexX;
				Input.press(53);
			}
		} else if (state == 11) {
			// A tap in the band one title strip tall above image 13 steps the statistics filter:
			// the left half steps back and the right half forward, repainting directly without a
			// synthetic key.
			Image panel = Resources.images[16];
			int panelTop = GameCanvas.height - Resources.images[13].getHeight() - panel.getHeight();
			int panelBottom = GameCanvas.height - Resources.images[13].getHeight();

			if (y >= panelTop && y <= panelBottom) {
				if (x < (GameCanvas.width >> 1)) {
					optionIndex--;

					if (optionIndex < -1) {
						optionIndex = 11;
					}

					lines[1] = Localization.texts.get(75 + optionIndex);
					((Canvas) canvas).repaint();
				} else {
					optionIndex++;

					if (optionIndex > 11) {
						optionIndex = -1;
					}

					lines[1] = Localization.texts.get(75 + optionIndex);
					((Canvas) canvas).repaint();
				}
			}
		}

		// Every press cancels any fling still pending.
		dragOffset = 0;
	}

	/**
	 * Leaving the pressed slot releases its key, so the release does nothing. In the text states,
	 * vertical movement since lastPointerY adds to dragOffset, which is positive when the pointer
	 * moves up.
	 */
	public final void onPointerDragged(int x, int y) {
		if (hoverIndex == -1) {
			return;
		}

		if (!slots[hoverIndex].contains(x, y)) {
			switch (hoverIndex) {
			case 0: {
				Input.release(-6);
				break;
			}
			case 1: {
				Input.release(-7);
				break;
			}
			case 9: {
				Input.release(52);
				break;
			}
			case 10: {
				Input.release(54);
				break;
			}
			default: {
				Input.release(53);
			}
			}
		}

		if (state != 3 && state != 6) {
			if (state == 14 || state == 12 || state == 13) {
				dragOffset += GameCanvas.lastPointerY - y;
				GameCanvas.lastPointerY = y;
			}
			return;
		}

		// A horizontal swipe on the carousel acts as a left/right key press.
		dragDelta = GameCanvas.lastPointerX - x;
		int threshold = GameCanvas.width >> 2;

		// In the carousel states, movement of more than an eighth of the screen cancels the
		// tap-confirm. Movement beyond a quarter fires a step and resets the anchor, so each
		// further quarter steps again; on a 240 screen that is 30 and 60 pixels.
		if (Math.abs(GameCanvas.lastPointerX - x) > GameCanvas.width >> 3) {
			Input.release(53);
		}

		// Dragging right fires 52, the key the left strip sends; dragging left fires 54.
		if (dragDelta < -threshold) {
			Input.press(52);
			onKeyPressed(52);
			Input.release(52);
			GameCanvas.lastPointerX = x;
		}

		if (dragDelta > threshold) {
			Input.press(54);
			onKeyPressed(54);
			Input.release(54);
			GameCanvas.lastPointerX = x;
		}
	}

	/**
	 * Replays the key pressed for hoverIndex only if it is still down, so drags that left the slot
	 * or swiped do nothing. A hoverIndex of -1 falls to the default case and checks key 53.
	 */
	public final void onPointerReleased() {
		switch (hoverIndex) {
		case 0: {
			if (Input.isPressed(-6)) {
				onKeyPressed(-6);
				Input.release(-6);
			}
			break;
		}
		case 1: {
			if (Input.isPressed(-7)) {
				onKeyPressed(-7);
				Input.release(-7);
			}
			break;
		}
		case 9: {
			if (Input.isPressed(52)) {
				onKeyPressed(52);
				Input.release(52);
			}
			break;
		}
		case 10: {
			if (Input.isPressed(54)) {
				onKeyPressed(54);
				Input.release(54);
			}
			break;
		}
		default: {
			if (Input.isPressed(53)) {
				onKeyPressed(53);
				Input.release(53);
			}
		}
		}
	}
}
