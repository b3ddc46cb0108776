/*
 * Builds the game's menu screens and reacts to every event raised inside them. The constructor
 * prepares the painters and loads a font and skin images into static fields, so later instances
 * reuse them. buildMainMenu returns a framed list flanked by two arrow nodes. handleEvent
 * dispatches on the tag of the node that raised the event: it pops the current screen and pushes
 * the next one, or calls into the controller or the bet options. The bet submenus change the
 * percentages in the bet options, the OK command applies and saves them, and Back restores the
 * saved settings. setBets and setContinueEnabled are read only while a screen is built, so they
 * must be called before the screen that depends on them is built.
 */
package sk.minotra;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.scene.SceneNode;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.LayerGroup;
import sk.minotra.gui.ListView;
import sk.minotra.scene.Rect;
import sk.minotra.scene.Screen;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.gui.painters.ButtonPainter;
import sk.minotra.gui.painters.ImagePainter;
import sk.minotra.gui.painters.ListPainter;
import sk.minotra.gui.painters.TextPainter;
import sk.minotra.gui.painters.WindowPainter;
import sk.minotra.graphics.GFont;
import sk.minotra.text.ResourceBundle;
import sk.minotra.gui.util.TextFormatter;

// Menu system that manages all menus and user actions inside them
public final class MenuManager implements EventHandler {
	// fields
	private GameController controller;
	// Display fields
	private UiCanvas display;
	// Localized strings
	private ResourceBundle strings;
	// Bets
	private BetOptions bets = null;
	/**
	 * Decides whether the main menu gets the continue item and whether Play asks for confirmation
	 * first; handleEvent reads it on every Play press, not only at build time.
	 */
	private boolean continueEnabled;
	// Styling fields
	private WindowPainter painter;
	/**
	 * Shared by the bet and percentage lists; buildMainMenu declares a local of the same name that
	 * shadows this field within that method.
	 */
	private ListPainter listPainter;
	private ButtonPainter buttonPainter;
	// Font fields
	private static GFont font;
	/**
	 * Each image path below pairs with a static cache field that is filled on first use and reused
	 * by every later instance and build.
	 */
	private static String skinPath = "/ddSkin.png";
	private static Sprite skinSprite;
	private static String dialogSkinPath = "/dbSkin.png";
	private static Sprite dialogSkinSprite;
	private static String fontPath = "/gFont.png";
	private static Image fontImage;
	private static String arrowLeftPath = "/mArrowL.png";
	private static Image arrowLeftImage;
	private static String arrowRightPath = "/mArrowR.png";
	private static Image arrowRightImage;
	/**
	 * The same colour is used for normal and focused text in every painter set up here; only the
	 * list highlight uses highlightColor.
	 */
	private int primaryColor = 12015135;
	private int highlightColor = 15566612;
	/**
	 * Glyph characters given to GFont together with fontWidths; the constructor passes both tables
	 * unchanged.
	 */
	private static char[] fontChars = {
        'A','\u00C6','B','C','D','\u00D0','E','F','G','H','I','J','K','L','M','N',
        'O','\u00D8','P','Q','R','S','T','U','V','W','X','Y','Z','\u00C1','\u00C0','\u00C4',
        '\u00C5','\u00C2','\u00C3','\u00C7','\u010C','\u010E','\u00C9','\u00C8','\u00CB','\u00CA','\u00CD','\u00CC',
        '\u00CF','\u00CE','\u013D','\u0147','\u00D1','\u00D3','\u00D2','\u00D6','\u00D4','\u00D5','\u00DA','\u00D9',
        '\u00DC','\u00DB','\u016E','\u00DD','\u0154','\u0158','\u015A','\u0160','\u0164','\u017D','\u00DF','$','\u00A3',
        '\u00A5','#','&','*','@','\\','\u20AC','\u00AE','\u00A9','\u2122','[',
        '(','{','}',')',']','|','%','\u00B0','<','>','+','=','\u00F7','~','^',
        '.',',',':',';','\'','`','\u201C','!','?','\u00A1','\u00BF','_','-',
        '0','1','2','3','4','5','6','7','8','9',
    };
    private static short[] fontWidths = {
        11,13,10,10,11,12,9,9,
        11,11, 4, 5,10,9,11,10,
        12,12, 10,12,10, 6, 8,10,
        9,14,8,10,9,11,11,11,
        11,11,11,10,10,11,9,9,
        9,9,6,6,8,7,9,10,
        10,12,12,12,12,12,10,10,
        10,10,10,10,10,10,7,7,
        8,9,9,7,8,12,11,12,
        7,11,7,8,10,10,11,7,
        7,6,6,7,7,3,12,7,
        7,7,8,8,8,10,9,4,
        5,4,5,4,6,7,4,7,
        4,7,8,7,10,5,8,7,
        8,7,9,8,8,9,
    };
    /**
     * Gap in pixels used around every screen and beside the arrows; all layout arithmetic below
     * subtracts it twice from the screen width.
     */
    private static short margin = 8;

	/**
	 * Creates the menu
	 * @param midlet MIDlet
	 * @param display - screen display
	 * @param controller - game controller
	 */
	public MenuManager(MIDlet midlet, UiCanvas display, GameController controller) {
		// The display owns the screen stack; every transition in handleEvent pops from it and
		// pushes onto it.
		this.display = display;
		this.controller = controller;
		// Every menu label comes from this bundle through getHashedString with a numeric key.
		strings = new ResourceBundle(midlet, "/m.csr");

		continueEnabled = false;

		// initialize components
        if(fontImage == null) {
        	// The image is cached statically, but a new GFont is built on every construction and
        	// stored in the static font field, replacing the previous instance's font.
        	fontImage = GameController.loadImage(fontPath);
        }
        font = new GFont(fontImage, fontChars, fontWidths, 1, 5);

        painter = new WindowPainter();
        // The window skin is cut into a 3 by 3 grid of frames and used for the frame of every
        // screen built here.
        if(skinSprite == null) {
        	skinSprite = GameController.createSprite(GameController.loadImage(skinPath), 3, 3);
        }
       	// Every screen built here uses this single painter, so its frame size and content bounds
       	// drive all the centring calculations.
       	painter.setSkin(skinSprite);
       	painter.setTextColor(primaryColor);

        // The list painter uses one font and one text colour for focused and unfocused rows, so
        // focus shows only through the highlight colour.
        listPainter = new ListPainter();
        listPainter.setFont(font);
        listPainter.setFocusedFont(font);
        listPainter.setTextColor(primaryColor);
        listPainter.setFocusedTextColor(primaryColor);
        listPainter.setHighlightColor(highlightColor);

        buttonPainter = new ButtonPainter();
        // The dialog skin is split 3 by 1 and serves both focused and unfocused command buttons,
        // so focus does not change the button's look.
        if(dialogSkinSprite == null) {
        	dialogSkinSprite = GameController.createSprite(GameController.loadImage(dialogSkinPath), 3, 1);
        }
        buttonPainter.setSkin(dialogSkinSprite);
        buttonPainter.setFocusedSkin(dialogSkinSprite);
        buttonPainter.setFont(font);
        buttonPainter.setFocusedFont(font);
        buttonPainter.setTextColor(primaryColor);

        // Bet options start unset; without a setBets call the main menu has no bets item and the
        // bet menu list stays empty.
        bets = null;
	}

	/**
	 * Sets bet options of the game (has no effect after menu is built)
	 * @param bets - bet options to use
	 */
	public void setBets(BetOptions bets) {
		// Read by buildMainMenu, buildBetMenu, the percentage menus and the bet handlers in
		// handleEvent; the percentage menus read it without a null check.
		this.bets = bets;
	}

	/**
	 * Sets whether the continue option is enabled in the menu (has no effect after menu is built)
	 * @param state - new state of the option
	 */
	public void setContinueEnabled(boolean state) {
		// Also read by handleEvent when Play is pressed, so changing it affects that branch
		// immediately.
		continueEnabled = state;
	}

	/**
	 * Creates main game menu (this will get a list).
	 *
	 * @return this menu.
	 */
	public Screen buildMainMenu() {
        int arrowHeight;
        Screen mainMenu;
		// Puts the frame two font lines tall above the bottom margin: with a 320 pixel screen
		// height and a 16 pixel font, y is 320 - 32 - 8 = 280 and the frame ends at 312.
		Rect bounds = new Rect(margin, UiCanvas.screenHeight - 2 * font.getHeight() - margin, UiCanvas.screenWidth - 2 * margin, 2 * font.getHeight());
		// A dedicated painter for the main menu items, separate from the shared buttonPainter used
		// for the bottom commands.
		ButtonPainter btnPainter = new MenuItemPainter();
		btnPainter.setFont(font);
		btnPainter.setTextColor(primaryColor);
		btnPainter.setFocusedTextColor(primaryColor);

		// build main menu
        mainMenu = new Screen(painter, display.getRootScreen().getGraphics());
		// Tag 1 identifies the main menu screen; the child nodes created below carry tags that
		// handleEvent switches on.
		mainMenu.setTag(1);
		mainMenu.setBounds(bounds);
		mainMenu.setEventListener(this);

		// area inside the menu frame
		Rect items = painter.getContentBounds(mainMenu);

		// create arrows
		ImagePainter arrowPainter = new ImagePainter();
		// One ImagePainter instance draws both arrows.
		arrowPainter.setTextColor(primaryColor);
        // The arrows are siblings of the list inside the screen, so the arrow handlers reach the
        // list through the arrow's parent and findById(2).
        LayerGroup leftArrow = new LayerGroup(arrowPainter, false);
		if(arrowLeftImage == null) {
			arrowLeftImage = GameController.loadImage(arrowLeftPath);
		}
		leftArrow.setTag(13);
        leftArrow.setContent(arrowLeftImage);
        // The left arrow's height also sizes and centres the right arrow, so both images are
        // expected to share a height.
        arrowHeight = arrowLeftImage.getHeight();

		// Centres the arrow vertically in the content area: with a content height of 24 and an
		// arrow 10 high the arrow sits 7 pixels below the content top.
		leftArrow.setBounds(new Rect(items.x + margin, items.y + (items.height - arrowHeight) / 2, arrowLeftImage.getWidth(), arrowHeight));
        leftArrow.setEventListener(this);
        LayerGroup rightArrow = new LayerGroup(arrowPainter, false);
		if(arrowRightImage == null) {
			arrowRightImage = GameController.loadImage(arrowRightPath);
		}
		rightArrow.setTag(14);
        rightArrow.setContent(arrowRightImage);
		// Right-aligned: the arrow's right edge stops one margin short of the content area's right
		// edge.
		rightArrow.setBounds(new Rect(items.x + items.width - arrowRightImage.getWidth() - margin, items.y + (items.height - arrowHeight) / 2, arrowRightImage.getWidth(), arrowHeight));
        rightArrow.setEventListener(this);

		// build list
		WindowPainter listPainter = new WindowPainter();
		// Tag 2 is what findById(2) in the arrow handlers looks for, so changing it breaks arrow
		// navigation.
		NodeGroup list = new NodeGroup(listPainter, display.getRootScreen().getGraphics());
		list.setTag(2);
		// The list spans the space between the arrows: its width is the content width minus two
		// margins and both arrow widths, starting just right of the left arrow.
		list.setBounds(new Rect(items.x + margin + arrowLeftImage.getWidth(), items.y, items.width - 2 * margin - arrowLeftImage.getWidth() - arrowRightImage.getWidth(), items.height));
		list.setEventListener(this);

		// Every item below gets the whole content area of the list as its bounds; the list then
		// steps between them with selectPrevious and selectNext.
		MenuItem item;
		// Items are added in display order: continue if enabled, play, bets if set, two text
		// screens, the goal link if available, and quit.
		if(continueEnabled) {
			item = new MenuItem(btnPainter);
			item.setTag(3);
			item.setContent(strings.getHashedString(2).toUpperCase());
			item.setBounds(listPainter.getContentBounds(list));
			item.setEventListener(this);
			list.addChild(item);
		}

		// add items
		item = new MenuItem(btnPainter);
		// Tag 4 is Play; handleEvent either confirms first or goes straight to the controller,
		// depending on continueEnabled.
		item.setTag(4);
		item.setContent(strings.getHashedString(3).toUpperCase());
		item.setBounds(listPainter.getContentBounds(list));
		item.setEventListener(this);
		list.addChild(item);
		
		// The bets item exists only when bet options were supplied before this build.
		if(bets != null) {
			item = new MenuItem(btnPainter);
			item.setTag(6);
			item.setContent(strings.getHashedString(5).toUpperCase());
			item.setBounds(listPainter.getContentBounds(list));
			item.setEventListener(this);
			list.addChild(item);
		}

		item = new MenuItem(btnPainter);
		item.setTag(7);
		item.setContent(strings.getHashedString(6).toUpperCase());
		item.setBounds(listPainter.getContentBounds(list));
		item.setEventListener(this);
		list.addChild(item);

		item = new MenuItem(btnPainter);
		item.setTag(10);
		item.setContent(strings.getHashedString(21).toUpperCase());
		item.setBounds(listPainter.getContentBounds(list));
		item.setEventListener(this);
		list.addChild(item);

		// The goal item depends on a static check in FruitMachineGoal and leads to
		// buildGoalScreen.
		if (FruitMachineGoal.hasWapLink()) {
			item = new MenuItem(btnPainter);
			item.setTag(12);
			item.setContent(strings.getHashedString(24).toUpperCase());
			item.setBounds(listPainter.getContentBounds(list));
			item.setEventListener(this);
			list.addChild(item);
		}

		// Quit is added last so it is always the final item in the cycle.
		item = new MenuItem(btnPainter);
		item.setTag(11);
		item.setContent(strings.getHashedString(8).toUpperCase());
		item.setBounds(listPainter.getContentBounds(list));
		item.setEventListener(this);
		list.addChild(item);

		// Children are added left arrow, list, right arrow.
		mainMenu.addChild(leftArrow);
		mainMenu.addChild(list);
		mainMenu.addChild(rightArrow);

		return mainMenu;
	}

	/**
	 * Builds the bet settings screen, sized to its list and kept clear of the bottom commands: tag
	 * 106 (Back) restores saved settings and tag 107 (OK) applies and saves them.
	 */
	private Screen buildBetMenu() {
        int top, height;
        int listWidth, itemHeight;
        Screen betMenu;
        ListView list;
        SceneNode item;

        // build menu
        betMenu = new Screen(painter, display.getRootScreen().getGraphics());
		betMenu.setTag(101);
		betMenu.setEventListener(this);

		// add left command
		item = this.addLeftCommand(betMenu, 106, strings.getHashedString(9));
		// One list row is one font line high.
		itemHeight = font.getHeight();
		// compute total height of the list
		height = (bets == null ? 0 : itemHeight * 1) + painter.getFrameSize(betMenu).height;
		// Centres vertically and clamps to zero: with a 320 pixel screen and a height of 36, top
		// is 142.
		top = (UiCanvas.screenHeight - height) /2;
		if(top < 0) {
			top = 0;
		}
		// The left command is created first so its top edge is known; if the frame would reach it,
		// the height shrinks to end one pixel above it.
		if(top + height >= item.getBounds().y) {
			height = item.getBounds().y - 1;
		}
		// Screen bounds are set before the list because the list takes its bounds from the
		// screen's content area.
		betMenu.setBounds(new Rect(margin, top, UiCanvas.screenWidth - 2 * margin, height));

		// add list
		list = new ListView(listPainter, betMenu.getGraphics());
		// Cyclic selection wraps from the last row to the first.
		list.setSelectable(true);
		list.setCyclic(true);
		list.setTag(102);
		list.setBounds(painter.getContentBounds(betMenu));
		list.setEventListener(this);
		// Each row spans the full list width.
		listWidth = list.getBounds().width;

		// With bet options set, the only row added is tag 103, which handleEvent turns into the
		// total percent menu.
		if (bets != null) {
			list.addItem(strings.getHashedString(16).toUpperCase(), new Rect(0, 0, listWidth, itemHeight), 103, true, true);
		}

		// The left command is added after the list so it is not overlapped by the list.
		betMenu.addChild(list);
		betMenu.addChild(item);
		// add right command
		item = this.addRightCommand(betMenu, 107, strings.getHashedString(10));
		// The right command is created only after the screen bounds are fixed, since only the left
		// command's position is needed for sizing.
		betMenu.addChild(item);

		return betMenu;
	}

	/**
	 * Builds the total bet percent picker with one row per entry in BetOptions.percentages, tagged
	 * 610 plus its index, and preselects the row that matches the current total percent.
	 */
	private Screen buildTotalPercentMenu() {
		int top, height;
		int listWidth, itemHeight;
		int currentBet;
		Screen menu;
		ListView list;
		SceneNode selected = null;

		// build menu
		menu = new Screen(painter, display.getRootScreen().getGraphics());
		menu.setTag(601);
		menu.setEventListener(this);

		itemHeight = font.getHeight();
		// compute total height of the list
		height = itemHeight * 5 + painter.getFrameSize(menu).height;
		// Same centring and clamp as the bet menu, but the bottom limit is the screen edge, since
		// this screen has no commands.
		top = (UiCanvas.screenHeight - height) / 2;
		if(top < 0) {
			top = 0;
		}
		if(top + height >= UiCanvas.screenHeight) {
			height = UiCanvas.screenHeight - 1;
		}
		menu.setBounds(new Rect(margin, top, UiCanvas.screenWidth - 2 * margin, height));

		// add list
		list = new ListView(listPainter, menu.getGraphics());
		// Scrolling is turned off; the frame height is fixed at five rows.
		list.scrollable = false;
		list.setSelectable(true);
		list.setCyclic(true);
		list.setTag(602);
		list.setBounds(painter.getContentBounds(menu));
		list.setEventListener(this);
		listWidth = list.getBounds().width;

		// Requires bets to be set; this menu is reachable only through the bet menu.
		currentBet = bets.getTotalBetPercent();
		// Tag i + 610 lets handleEvent recover the index: a row tagged 612 maps back to
		// percentages[2].
		for(int i = 0; i < BetOptions.percentages.length; i++) {
			if(BetOptions.percentages[i] == 0)
				list.addItem(strings.getHashedString(13).toUpperCase(), new Rect(0, 0, listWidth, itemHeight), i + 610, true, true);
			else
				list.addItem(BetOptions.percentages[i] + "%", new Rect(0, 0, listWidth, itemHeight), i + 610, true, true);
			// If no percentage equals the current value, selected stays null when passed to
			// selectChild.
			if(currentBet == BetOptions.percentages[i])
				selected = list.getLast();
		}
		// The list is filled before selection, so the selected node is one of its own rows.
		list.selectChild(selected);

		menu.addChild(list);

		return menu;
	}

	/**
	 * Builds the per-bet percent picker; the layout, row tags and preselection match
	 * buildTotalPercentMenu, but it reads and sets getBetPercent.
	 */
	private Screen buildPercentMenu() {
		int top, height;
		int listWidth, itemHeight;
        int currentBet;
		Screen menu;
		ListView list;
		SceneNode selected = null;

		// build menu
		menu = new Screen(painter, display.getRootScreen().getGraphics());
		menu.setTag(603);
		menu.setEventListener(this);
		
		itemHeight = font.getHeight();
		// compute total height of the list
		height = itemHeight * 5 + painter.getFrameSize(menu).height;
		// Centred vertically, and like the total percent menu it is clamped to the screen edge.
		top = (UiCanvas.screenHeight - height) /2;
		if(top < 0) {
			top = 0;
		}
		if(top + height >= UiCanvas.screenHeight) {
			height = UiCanvas.screenHeight - 1;
		}
		menu.setBounds(new Rect(margin, top, UiCanvas.screenWidth - 2 * margin, height));
		
		// add list
		list = new ListView(listPainter, menu.getGraphics());
		list.scrollable = false;
		list.setSelectable(true);
		list.setCyclic(true);
		list.setTag(604);
		list.setBounds(painter.getContentBounds(menu));
		list.setEventListener(this);
		listWidth = list.getBounds().width;

        // Read after the bounds are fixed, because top is reused as the loop index below.
        currentBet = bets.getBetPercent();
		// top is no longer needed as a coordinate here, so it serves as the row index; the tags
		// again run 610 upwards.
		for(top = 0; top < BetOptions.percentages.length; top++) {
			if(BetOptions.percentages[top] == 0)
				list.addItem(strings.getHashedString(13).toUpperCase(), new Rect(0, 0, listWidth, itemHeight), top + 610, true, true);
			else
				list.addItem(BetOptions.percentages[top] + "%", new Rect(0, 0, listWidth, itemHeight), top + 610, true, true);
            // The last matching row is remembered and selected once the loop ends.
            if(currentBet == BetOptions.percentages[top])
                selected = list.getLast();
		}
		// selected may be null if the current percent is not in the table.
		list.selectChild(selected);

		menu.addChild(list);

		return menu;
	}

	/**
	 * Builds a two-row list tagged 608 and 607; handleEvent reacts only to the list itself (tag
	 * 606), returning to the bet menu.
	 */
	private Screen buildToggleMenu() {
		int top, height;
		int listWidth, itemHeight;
		Screen menu;
		ListView list;

		// build menu
		menu = new Screen(painter, display.getRootScreen().getGraphics());
		menu.setTag(605);
		menu.setEventListener(this);

		itemHeight = font.getHeight();
		// compute total height of the list
		height = itemHeight * 2 + painter.getFrameSize(menu).height;
		// Sized for two rows plus the frame, centred, and clamped to the screen like the
		// percentage menus.
		top = (UiCanvas.screenHeight - height) / 2;
		if(top < 0) {
			top = 0;
		}
		if(top + height >= UiCanvas.screenHeight) {
			height = UiCanvas.screenHeight - 1;
		}
		menu.setBounds(new Rect(margin, top, UiCanvas.screenWidth - 2 * margin, height));

		// add list
		list = new ListView(listPainter, menu.getGraphics());
		list.setSelectable(true);
		list.setCyclic(true);
		list.setTag(606);
		list.setBounds(painter.getContentBounds(menu));
		list.setEventListener(this);
		listWidth = list.getBounds().width;

		// The first row uses string 13, the same label the percentage menus show for a zero
		// percentage.
		list.addItem(strings.getHashedString(13).toUpperCase(), new Rect(0, 0, listWidth, itemHeight), 608, true, true);
		list.addItem(strings.getHashedString(12).toUpperCase(), new Rect(0, 0, listWidth, itemHeight), 607, true, true);

		menu.addChild(list);

		return menu;
	}
	
	/**
	 * Shows long text filling the screen above one command tagged 204, which handleEvent answers
	 * by returning to the main menu; the flag chooses whether that command sits on the left or the
	 * right.
	 */
	public Screen buildTextScreen(String text, boolean textOnLeftCommand) {
		Screen menu;
		SceneNode command;
		ListView list;
		TextFormatter formatter;
		TextPainter textPainter;
		// build menu
		menu = new Screen(painter, display.getRootScreen().getGraphics());
		menu.setTag(201);
		menu.setEventListener(this);

		// add back command
		if(textOnLeftCommand) {
			// The command is created first because the screen height below subtracts its height.
			command = addLeftCommand(menu, 204, strings.getHashedString(9));
		} else {
			command = addRightCommand(menu, 204, strings.getHashedString(2));
		}

		// add middle text
		menu.setBounds(new Rect(margin, margin, UiCanvas.screenWidth - 2 * margin, UiCanvas.screenHeight - 2 * margin - command.getBounds().height));
		// The text area covers everything above the command strip: with a 320 pixel screen and a
		// 20 pixel command the frame is 284 high, from y 8 to 292.
		textPainter = new TextPainter();
		textPainter.setTextColor(primaryColor);
		list = new ListView(textPainter, display.getRootScreen().getGraphics());
		list.setTag(202);
		list.setBounds(painter.getContentBounds(menu));
		list.setEventListener(this);
		formatter = new TextFormatter();
		// TextFormatter splits the text into rows that fit the list width, each tagged 203.
		formatter.fillList(list, text, list.getBounds().width, 203);
		menu.addChild(list);

		menu.addChild(command);
		return menu;
	}

	/**
	 * Same layout as buildTextScreen, but with two commands: tag 205 sets the goal link flag and
	 * quits, and tag 204 returns to the main menu.
	 */
	private Screen buildGoalScreen(String text) {
		Screen menu;
		SceneNode leftCommand;
		LayerGroup rightCommand;
		ListView list;
		TextFormatter formatter;
		TextPainter textPainter;
		// build menu
		menu = new Screen(painter, display.getRootScreen().getGraphics());
		menu.setTag(201);
		menu.setEventListener(this);

		// add commands
		leftCommand = addLeftCommand(menu, 205, strings.getHashedString(19));
		// The right command is declared as LayerGroup because addRightCommand returns that type;
		// the left command's height alone sizes the text area.
		rightCommand = addRightCommand(menu, 204, strings.getHashedString(20));

		// add middle text
		menu.setBounds(new Rect(margin, margin, UiCanvas.screenWidth - 2 * margin, UiCanvas.screenHeight - 2 * margin - leftCommand.getBounds().height));
		// The text list is laid out exactly as in buildTextScreen.
		textPainter = new TextPainter();
		textPainter.setTextColor(primaryColor);
		list = new ListView(textPainter, display.getRootScreen().getGraphics());
		list.setTag(202);
		list.setBounds(painter.getContentBounds(menu));
		list.setEventListener(this);
		formatter = new TextFormatter();
		formatter.fillList(list, text, list.getBounds().width, 203);
		menu.addChild(list);

		menu.addChild(leftCommand);
		menu.addChild(rightCommand);
		return menu;
	}

	/**
	 * Builds a one-line question box centred on screen, whose two bottom commands carry the
	 * caller's tags; handleEvent uses 301/302 for quitting and 303/304 for starting a new game.
	 */
	private Screen buildConfirmScreen(String text, int leftCommand, int rightCommand) {
		// build menu
		int top, height;
		ButtonPainter menuPainter;
		Screen menu;
		LayerGroup label;
		menu = new Screen(painter, display.getRootScreen().getGraphics());
		menu.setTag(201);
		menu.setEventListener(this);

		// add center text
		menuPainter = new ButtonPainter();
		menuPainter.setFont(font);
		menuPainter.setTextColor(primaryColor);
		// The height is one font line plus the window frame, with no clamping, unlike the list
		// menus.
		height = font.getHeight();
		height += painter.getFrameSize(menu).height;
		// Vertical centring: a 320 pixel screen and a 36 pixel box give a top of 142.
		top = (UiCanvas.screenHeight - height) / 2;
		menu.setBounds(new Rect(margin, top, UiCanvas.screenWidth - 2 * margin, height));

		// The question is drawn by a plain ButtonPainter label that is not focusable and has no
		// listener, so only the commands raise events.
		label = new LayerGroup(menuPainter, false);
		label.setBounds(painter.getContentBounds(menu));
		label.setContent(text.toUpperCase());
		menu.addChild(label);

		// add commands
		menu.addChild(addLeftCommand(menu, leftCommand, strings.getHashedString(19)));
		// The commands are measured and placed at the bottom corners independently of the box's
		// bounds.
		menu.addChild(addRightCommand(menu, rightCommand, strings.getHashedString(20)));

		return menu;

	}

	/**
	 * Adds left command to menu
	 * 
	 * @param menu - menu
	 * @param cmdID - ID of command
	 * @param text - text of command
	 * @return the left command
	 */
	private LayerGroup addLeftCommand(Screen menu, int cmdID, String text) {
		// Creates a focusable bottom-left button with the given tag, registers it as the screen's
		// left button and returns it; callers still add it as a child themselves.
		Rect b;
        LayerGroup item;
		text = text.toUpperCase();

		// add left command
		item = new LayerGroup(buttonPainter, false);
		item.setTag(cmdID);
		item.setFocusable(true);
		item.setEventListener(this);
		item.setContent(text);

		// measure sizes the button to its uppercased text.
		b = buttonPainter.measure(item);
		// Anchored to the bottom-left corner: a 40 by 20 button on a 320 pixel screen lands at (0,
		// 300).
		item.setBounds(new Rect(0, UiCanvas.screenHeight - b.height, b.width, b.height));
		menu.setLeftButton(item);

		return item;
	}

	/**
	 * Adds right command to menu
	 * 
	 * @param menu - menu
	 * @param cmdID - ID of command
	 * @param text - text of command
	 * @return the right command
	 */
	private LayerGroup addRightCommand(Screen menu, int cmdID, String text) {
		Rect b;
        LayerGroup item;
		text = text.toUpperCase();

		// add right command
		item = new LayerGroup(buttonPainter, false);
		item.setTag(cmdID);
		item.setFocusable(true);
		item.setEventListener(this);
		item.setContent(text);

		// Same measuring as the left command, so both buttons share a height when their text does.
		b = buttonPainter.measure(item);
		// Anchored to the bottom-right corner: a 40 by 20 button on a 240 by 320 screen lands at
		// (200, 300).
		item.setBounds(new Rect(UiCanvas.screenWidth - b.width, UiCanvas.screenHeight - b.height, b.width, b.height));
		menu.setRightButton(item);

		return item;
	}

	/**
	 * Notifies of menu events
	 */
	public final void handleEvent(Event event) {

		// Dispatches on the source node's tag, which is unique across all screens built here;
		// except for the arrows, which only move the list, and the goal link, which quits,
		// transitions pop the current screen before building and pushing the next, so menus
		// replace each other rather than stacking.
		switch (event.getSource().getTag()) {
			// Main menu
			case 13: // Left arrow
				// Event type 0 drives most actions; the percentage lists also act on type 13.
				if (event.getType() == 0) {
					((NodeGroup) ((Screen) event.getSource().getParent()).findById(2)).selectPrevious();
				}
				break;
			case 14: // Right arrow
				if (event.getType() == 0) {
					((NodeGroup) ((Screen) event.getSource().getParent()).findById(2)).selectNext();
				}
				break;
			case 3: // Continue button
				// Continue pops the menu and calls controller.onGameWon.
				if (event.getType() == 0) {
					display.popScreen();
					controller.onGameWon();
				}
				break;
			case 4: // Play button
				if (event.getType() == 0) {
					// With continue available, Play first asks for confirmation (303 starts a new
					// game, 304 goes back); otherwise it goes straight to controller.onGameLost.
					if(continueEnabled) {
						display.popScreen();
						display.pushScreen(buildConfirmScreen(strings.getHashedString(26), 303, 304));
					} else {
						display.popScreen();
						controller.onGameLost();
					}
				}
				break;
			case 6: // Set bets button
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildBetMenu());
				}
				break;
			case 7: // Text screen
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildTextScreen(strings.getHashedString(14), true));
				}
				break;
			case 10: // Text screen
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildTextScreen(strings.getHashedString(22), true));
				}
				break;
			case 11: // Quit button
				// show confirmation
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildConfirmScreen(strings.getHashedString(15), 301, 302));
				}
				break;
			case 12: // Fruit machine goal
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildGoalScreen(strings.getHashedString(25)));
				}
				break;
			case 8:
				if (event.getType() == 0) {
					display.popScreen();
				}
				break;

			case 9: // Text screen
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildTextScreen(strings.getHashedString(18), true));
				}
				break;
			case 102: // Bet menu
				if (event.getType() == 0) {
					// Row tags are checked one after another; 103 is the only row the bet menu
					// creates, and it opens the total percent menu.
					if (((ListView) event.getSource()).getSelected().getTag() == 103) {
						display.popScreen();
						display.pushScreen(buildTotalPercentMenu());
					}
					if (((ListView) event.getSource()).getSelected().getTag() == 104) {
						display.popScreen();
						display.pushScreen(buildPercentMenu());
						return;
					}
					if (((ListView) event.getSource()).getSelected().getTag() == 105) {
						display.popScreen();
						display.pushScreen(buildToggleMenu());
						return;
					}
				}
				break;
			case 602: // Total bet percent menu
				// Type 13 events update the stored value while the list stays open; a type 0 event
				// returns to the bet menu.
				if (event.getType() == 13) {
					ListView list = (ListView) event.getSource();
					// Acts only once the list holds at least as many rows as the percentage table.
					if(list.getChildren().size() >= BetOptions.percentages.length) {
                        // The previous on/off state is captured before the update so that both
                        // transitions below can be detected.
                        boolean wasOn = bets.getTotalBetPercent() > 0;
                        // The row tag minus 610 indexes the percentage table, as set up when the
                        // rows were added.
                        bets.setTotalBetPercent(BetOptions.percentages[list.getSelected().getTag() - 610]);
                        if(wasOn && bets.getTotalBetPercent() == 0) {
                            BetOptions.getTracker().reset();
                        }
                        // Switching from zero to a non-zero total percent calls setAutoBet(0, -1).
                        if(!wasOn && bets.getTotalBetPercent() > 0) {
                            bets.setAutoBet(0, -1);
                        }
					}
				} else if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildBetMenu());
				}
				break;
			case 604: // Bet percent menu
				if (event.getType() == 13) {
					ListView list = (ListView) event.getSource();
					if(list.getChildren().size() >= BetOptions.percentages.length) {
                        // If either percentage was active before the change, the tracker is reset
                        // before the new bet percent is stored.
                        if(bets.getTotalBetPercent() > 0 || bets.getBetPercent() > 0) {
                            BetOptions.getTracker().reset();
                        }
                        bets.setBetPercent(BetOptions.percentages[list.getSelected().getTag() - 610]);
					}
				} else if (event.getType() == 0) {
					// On leaving this menu, setAutoBet(0, -1) is called whenever a total percent
					// is set.
					if (bets.getTotalBetPercent() > 0) {
						bets.setAutoBet(0, -1);
					}
					display.popScreen();
					display.pushScreen(buildBetMenu());
				}
				break;
			case 606: // Toggle menu
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildBetMenu());
				}
				break;
			// All these tags lead back to a freshly built main menu, which reflects the current
			// continueEnabled and bets.
			case 204: // Back to menu
			case 304: 
			case 302: 
			case 501: // Back to menu
				if (event.getType() == 0) {
					display.popScreen();
					display.pushScreen(buildMainMenu());
				}
				break;
			// Quit confirmed: the menu is popped and the controller's release is called.
			case 301: // Shutdown after confirmation
				if (event.getType() == 0) {
					display.popScreen();
					controller.release();
				}
				break;
			case 303: // New game after confirmation
				if (event.getType() == 0) {
					display.popScreen();
					controller.onGameLost();
				}
				break;
			case 205: // Fruit machine goal
				if (event.getType() == 0) {
					// The flag is set before quit is called, so the goal link setting is in place
					// when FruitMachineGoal.quit runs.
					FruitMachineGoal.linkOnExit = true;
					FruitMachineGoal.quit();
				}
				break;
			case 106: // Back in bet menu
				if (event.getType() == 0) {
					if (bets != null) {
						boolean wasOn;
						
						// Captured before restore, so it reflects the value the user was editing,
						// not the saved one.
						wasOn = bets.getTotalBetPercent() > 0;
						// Back discards edits by restoring the saved settings.
						bets.getSettings().restore();
						// If the edited total percent was zero, setAutoBet(0, -1) is called;
						// otherwise the restored total percent is passed back through its setter.
						if(!wasOn) {
							bets.setAutoBet(0, -1);
						}
						else bets.setTotalBetPercent(bets.getTotalBetPercent());
					}
					display.popScreen();
					display.pushScreen(buildMainMenu());
				}
				break;
			case 107: // OK button in bet menu
				if (event.getType() == 0) {
					if (bets != null) {
						// Only non-zero percentages are applied; a zero leaves the current bets as
						// they are before the settings are saved.
						if(bets.getTotalBetPercent() != 0)
							bets.applyTotalBetPercent(bets.getTotalBetPercent());
						if(bets.getBetPercent() != 0)
							bets.applyBetPercent(bets.getBetPercent());
						// Saving here gives the next Back (tag 106) a snapshot to restore.
						bets.getSettings().save();
					}
					display.popScreen();
					display.pushScreen(buildMainMenu());
				}
				break;
			default:
				break;
		}
	}
}
