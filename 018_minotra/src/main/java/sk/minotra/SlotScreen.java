package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.a.Board;
import sk.minotra.a.Metrics;
import sk.minotra.a.Node;
import sk.minotra.Rect;
import sk.minotra.a.UiElement;
import sk.minotra.a.b.Renderer;
import sk.minotra.a.b.Stage;
import sk.minotra.a.c.InputEvent;
import sk.minotra.a.c.InputListener;
import sk.minotra.a.d.ReelManager;

/**
 * Receives the events of the board and its interactive children through handleEvent; per-round
 * state lives in the instance while the images and the board are static and shared by every
 * instance.
 */
public final class SlotScreen implements InputListener {
	/**
	 * Award values for the ladder built by addFeatureTiles (ids 601 onward), in coin units:
	 * messages divide by 100 for dollars, so 3500 shows as "+$35".
	 */
	public static final int[] payouts;
	public static final int payoutCount;

	/**
	 * This image and those below are loaded lazily the first time a screen needs them and are then
	 * reused by every later SlotScreen.
	 */
	private static Image bgImage;

	private static Image spinButtonImage;
	private static Image collectButtonImage;
	private static Image featureButtonImage;
	private static Image higherButtonImage;
	private static Image lowerButtonImage;

	private static Image handImage;

	/**
	 * Split into three frames; the reel and its overlay take their size from it, and the overlay
	 * also draws it.
	 */
	private static Sprite reelSprite;

	private static Sprite cardsSprite;
	private static Image ballImage1;
	private static Image ballImage2;

	private static Sprite tshirtsSprite;
	private static Image gTShirtsImage;
	private static Image tsBlueImage;
	private static Image tsRedImage;

	private static Sprite border1Sprite;
	private static Sprite border2Sprite;

	private static final String[] tileImageNames;
	/**
	 * One slot per trail tile, indexed by tile id minus 201; addBorderTiles fills the slots that
	 * have no file of their own with images of earlier slots.
	 */
	private static Image[] tileImages;

	private static final String[] bottomButtonNames;
	private static Image[] bottomButtonImages;

	private static final String[] featureNames;
	private static Image[] featureImages;

	private static final String[] payoutNames;
	private static Image[] payoutImages;

	/**
	 * Passed twice to the ReelManager constructor; nothing in this class changes it.
	 */
	private static int stake = 1;
	private ReelManager reels;

	/**
	 * Digit glyphs and their matching widths, paired by index, handed to the ReelManager.
	 */
	private static char[] digitChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	private static short[] digitWidths = { 9, 3, 7, 7, 8, 7, 7, 7, 8, 8 };

	private GameContext game;
	private GameState wallet;
	private Listener listener;
	private Stage stage;
	/**
	 * Renderer for the nudge counter child 301.
	 */
	private Layer2 layer;
	/**
	 * Renderer shared by both ladders of award tiles, framed with the two border sprites set in
	 * the constructor.
	 */
	private BorderGroup borderGroup;
	/**
	 * Static so getReelResult can be static; each buildScreen replaces it, and every lookup by id
	 * in this class goes through it.
	 */
	public static Board board;
	/**
	 * Id of the trail tile the marker is on; reset starts it at 212 and the walk in handleEvent
	 * advances it.
	 */
	private int phase;
	/**
	 * Positive: tiles still to walk; 0: landed tile still to apply; -1: waiting for input; -2:
	 * round finished, all action buttons hidden.
	 */
	private int outcomeCode;
	/**
	 * Set by tile 220 and cleared by tile 209; it only changes which ids the walk wraps at, since
	 * the marker still moves to higher ids.
	 */
	private boolean reversed;
	private boolean lost;
	/**
	 * Trail pot in coin units (100 per dollar), paid by cashOut or by endRound when holdFourth is
	 * set.
	 */
	private int pot;
	/**
	 * Penalty count raised by addNudge; reaching 2 ends the round.
	 */
	private int nudges;
	/**
	 * Capped at 6; three ball spots show it, the first three balls with ballImage1 and the next
	 * three reusing the same spots with ballImage2.
	 */
	private int ballCount;
	/**
	 * Counts for the 701 column: tiles below lowerTileCount get data 2, those up to upperTileCount
	 * data 1, the rest are hidden; the trail branches that raise them pull the upper count up to
	 * at least the lower one.
	 */
	private int upperTileCount;
	private int lowerTileCount;
	/**
	 * Same pair of counts for the 601 column, capped at payoutCount; upperBottomCount also gates
	 * the collect button.
	 */
	private int upperBottomCount;
	private int lowerBottomCount;
	/**
	 * Mirrored by indicators 501-504: holdFirst absorbs one endRound, holdSecond can turn into
	 * pendingHold on a reel result, holdThird keeps isAvailable true and leads to the payout
	 * prompt, holdFourth pays the pot when a round is lost.
	 */
	private boolean holdFirst;
	private boolean holdSecond;
	private boolean holdThird;
	private boolean holdFourth;
	/**
	 * Absorbs one wrong higher or lower guess; cleared together with holdFirst when used.
	 */
	private boolean pendingHold;
	/**
	 * 3x3 grid in row-major order (index row * 3 + col, matching child 101 + index); 0 empty, 1
	 * blue, 2 red.
	 */
	private int[] reelSlots = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Capped at 15; read through getAward and pushed to the HUD when settle finds a mixed grid.
	 */
	private int award;
	/**
	 * Capped at 14 by tile 206; shown on the feature display when the grid fills with red only.
	 */
	private int featureCount;
	/**
	 * Set after the WIN/LOSE prompt so the next spin-button press only checks that answer.
	 */
	private boolean awaitingChoice;
	/**
	 * Between the first and second collect presses the 601 column blinks: collectIndex is the
	 * 1-based position on offer and collectTimer counts periodic events until the offer switches.
	 */
	private boolean awaitingCollect;
	private int collectIndex;
	private int collectTimer;
	/**
	 * While set, the spin button answers a YES/NO prompt; payoutValue is paid on each YES and
	 * refusalCount is how many NO options are offered.
	 */
	private boolean payoutPending;
	private int payoutValue;
	private int refusalCount;

	/**
	 * Takes wallet, listener, stage and layer from the context and prepares the border group that
	 * frames the ladder tiles; each border image is split into three frames once and shared.
	 */
	public SlotScreen(GameContext context) {
		game = context;
		wallet = GameContext.getState();
		listener = context.getListener();
		stage = context.stage;
		layer = context.layer;
		borderGroup = new BorderGroup();
		if (border1Sprite == null)
			border1Sprite = ImageLoader
					.split(ImageLoader.load("/border1.png"), 3, 1);
		borderGroup.setTop(border1Sprite);
		if (border2Sprite == null)
			border2Sprite = ImageLoader
					.split(ImageLoader.load("/border2.png"), 3, 1);
		borderGroup.setBottom(border2Sprite);
	}

	/**
	 * Replaces the receiver of onEvent notifications; every notification checks for null first, so
	 * null silences them.
	 */
	public final void setListener(Listener newListener) {
		listener = newListener;
	}

	/**
	 * Lays out the 26 trail tiles with ids 201-226, hidden until highlightTile shows the one equal
	 * to phase. Positions are walked step by step: tile 0 at (16,104), tiles 1-5 step 39 right to
	 * x 211, 6-11 step 52 down to y 416, 12-16 back left to x 16, 17-21 up to y 156, and 22-25
	 * form an inner row at y 260 with x 55, 94, 133 and 172.
	 */
	private void addBorderTiles(Board target) {
		int col = 0;
		int row = 0;
		for (int i = 0; i < 26; i++) {
			if (i == 0) {
				col = 16;
				row = 104;
			} else if (i < 6) {
				col += 39;
			} else if (i < 12) {
				row += 52;
			} else if (i < 17) {
				col -= 39;
			} else if (i < 22) {
				row -= 52;
			} else {
				col = 16 + 39 * (i - 21);
				row = 260;
			}
			// These indices take the image of another index instead of loading their own entry;
			// each source index (1, 4, 10, 12, 20) is lower and loads its own file, so it is
			// already set when copied.
			if (i == 6 || i == 16) {
				tileImages[i] = tileImages[1];
			} else if (i == 24) {
				tileImages[i] = tileImages[10];
			} else if (i == 15) {
				tileImages[i] = tileImages[4];
			} else if (i == 17 || i == 21 || i == 25) {
				tileImages[i] = tileImages[12];
			} else if (i == 23) {
				tileImages[i] = tileImages[20];
			} else {
				if (tileImages[i] == null)
					tileImages[i] = ImageLoader.load(tileImageNames[i]);
			}
			// The id offset lets highlightTile and the walk address a tile directly by phase.
			UiElement tile = new UiElement(stage, false);
			tile.setId(i + 201);
			tile.setImage(tileImages[i]);
			tile.setBounds(new Rect(col, row, tileImages[i].getWidth(),
					tileImages[i].getHeight()));
			tile.setVisible(false);
			target.addChild(tile);
		}
	}

	/**
	 * Builds the 13 tiles with ids 701-713 from featureImages, stacked upward in a column at x
	 * 261: tile 0 at y 555 and each next one 38 pixels higher, so tile 12 sits at y 99. Bounds
	 * extend one pixel past the image on each side; data starts at 1 and updateUpperTiles later
	 * sets 1 or 2.
	 */
	private void addPayoutTiles(Board target) {
		for (int i = 0; i < 13; i++) {
			UiElement element = new UiElement(borderGroup);
			element.setId(i + 701);
			if (featureImages[i] == null) {
				featureImages[i] = ImageLoader.load(featureNames[i]);
			}
			element.setData(new Integer(1));
			element.setImage(featureImages[i]);
			element.setBounds(new Rect(261, 556 - i * 38 - 1,
					featureImages[i].getWidth() + 2,
					featureImages[i].getHeight() + 2));
			element.setVisible(false);
			target.addChild(element);
		}
	}

	/**
	 * Builds payoutCount tiles with ids 601 onward from payoutImages, stacked upward like the 701
	 * column but at x 305; the tile at index i stands for payouts[i], which the collect button
	 * pays.
	 */
	private void addFeatureTiles(Board target) {
		for (int i = 0; i < payoutCount; i++) {
			UiElement element = new UiElement(borderGroup);
			element.setId(i + 601);
			if (payoutImages[i] == null) {
				payoutImages[i] = ImageLoader.load(payoutNames[i]);
			}
			element.setData(new Integer(1));
			element.setImage(payoutImages[i]);
			element.setBounds(new Rect(306 + 0 - 1, 556 - i * 38 - 1,
					payoutImages[i].getWidth() + 2,
					payoutImages[i].getHeight() + 2));
			element.setVisible(false);
			target.addChild(element);
		}
	}

	/**
	 * Adds the four hold indicators 501-504 on one row, the nudge counter 301 drawn by layer from
	 * a three-frame cards sprite, and three ball spots 401-403 placed 36 pixels apart; all start
	 * hidden and the update methods drive them.
	 */
	private void addControls(Board target) {
		for (int i = 0; i < bottomButtonImages.length; i++) {
			UiElement element = new UiElement(stage);
			if (bottomButtonImages[i] == null) {
				bottomButtonImages[i] = ImageLoader.load(bottomButtonNames[i]);
			}
			element.setImage(bottomButtonImages[i]);
			element.setVisible(false);
			switch (i) {
			case 0:
				element.setId(501);
				element.setBounds(new Rect(55, 162, bottomButtonImages[i]
						.getWidth(), bottomButtonImages[i].getHeight()));
				break;
			case 1:
				element.setId(502);
				element.setBounds(new Rect(93, 162, bottomButtonImages[i]
						.getWidth(), bottomButtonImages[i].getHeight()));
				break;
			case 2:
				element.setId(503);
				element.setBounds(new Rect(130, 162, bottomButtonImages[i]
						.getWidth(), bottomButtonImages[i].getHeight()));
				break;
			case 3:
				element.setId(504);
				element.setBounds(new Rect(175, 162, bottomButtonImages[i]
						.getWidth(), bottomButtonImages[i].getHeight()));
				break;
			}
			target.addChild(element);
		}
		UiElement cards = new UiElement(layer);
		cards.setId(301);
		if (cardsSprite == null) {
			cardsSprite = ImageLoader.split(ImageLoader.load("/cards.png"), 3,
					1);
		}
		cards.setImage(cardsSprite);
		cards
				.setBounds(new Rect(57, 208, cardsSprite.getWidth(), cardsSprite
						.getHeight()));
		cards.setVisible(false);
		target.addChild(cards);
		if (ballImage1 == null) {
			ballImage1 = ImageLoader.load("/ball1.png");
		}
		if (ballImage2 == null) {
			ballImage2 = ImageLoader.load("/ball2.png");
		}
		for (int i = 0; i < 3; i++) {
			UiElement element = new UiElement(stage);
			element.setId(i + 401);
			element.setImage(ballImage1);
			element.setBounds(new Rect(98 + i * 36, 209, ballImage1.getWidth(),
					ballImage1.getHeight()));
			element.setVisible(false);
			target.addChild(element);
		}
	}

	/**
	 * Creates the nine grid cells with ids 101-109, 30 pixels apart across and 27 down from
	 * (54,313), all sized like tsBlueImage and starting without an image; updateGridCells assigns
	 * images later.
	 */
	private void addGridCells(Board target) {
		if (tsBlueImage == null) {
			tsBlueImage = ImageLoader.load("/tsBlue.png");
		}
		if (tsRedImage == null) {
			tsRedImage = ImageLoader.load("/tsRed.png");
		}
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				UiElement icon = new UiElement(stage);
				icon.setId(101 + row * 3 + col);
				icon.setImage(null);
				icon.setBounds(new Rect(54 + col * 30, 313 + row * 27,
						tsBlueImage.getWidth(), tsBlueImage.getHeight()));
				icon.setVisible(false);
				target.addChild(icon);
			}
		}
	}

	/**
	 * Creates the renderer and the static board, registers this screen for its input and update
	 * events, then adds children in a fixed order: background, five action buttons, reel and
	 * overlay, trail, ladders, controls, grid and finally the hand pointer. Must run before reset
	 * or handleEvent, which look these children up by id.
	 */
	public final Board buildScreen(Graphics graphics) {
		if (bgImage == null) {
			bgImage = ImageLoader.load("/screen2Bg.png");
		}

		Renderer renderer = new Renderer();
		board = new Board(renderer, graphics);
		board.setId(1);
		// The board spans the Metrics width and the background's height, with the canvas height as
		// its y coordinate.
		board.setBounds(new Rect(0, GameContext.canvas.getHeight(), Metrics.width,
				bgImage.getHeight()));
		board.addListener(this);
		board.setUpdateListener(this);
		UiElement bg = new UiElement(stage, false);
		bg.setId(10);
		bg.setImage(bgImage);
		// The background's bounds are whatever the renderer returns for the whole board.
		bg.setBounds(renderer.render(board));

		// Gets no bounds here; the focus event (code 13) in handleEvent places it beside whichever
		// element has focus.
		UiElement hand = new UiElement(stage, false);
		if (handImage == null)
			handImage = ImageLoader.load("/hand.png");
		hand.setId(9);
		hand.setImage(handImage);

		board.addChild(bg);
		Board screen1 = board;
		SlotScreen slotScreen = this;
		UiElement buttonSpin = new UiElement(slotScreen.stage, true);
		buttonSpin.setId(2);
		if (spinButtonImage == null)
			spinButtonImage = ImageLoader.load("/bSpin.png");
		buttonSpin.setImage(spinButtonImage);
		buttonSpin.setBounds(new Rect(37, 541, spinButtonImage.getWidth(),
				spinButtonImage.getHeight()));
		buttonSpin.setVisible(false);
		buttonSpin.addListener(slotScreen);

		UiElement buttonCollect = new UiElement(slotScreen.stage, true);
		buttonCollect.setId(3);
		if (collectButtonImage == null)
			collectButtonImage = ImageLoader.load("/bCollect.png");
		buttonCollect.setImage(collectButtonImage);
		buttonCollect.setBounds(new Rect(111, 541,
				collectButtonImage.getWidth(), collectButtonImage.getHeight()));
		buttonCollect.setVisible(false);
		buttonCollect.addListener(slotScreen);

		UiElement buttonFeature = new UiElement(slotScreen.stage, true);
		buttonFeature.setId(4);
		if (featureButtonImage == null)
			featureButtonImage = ImageLoader.load("/bFeature.png");
		buttonFeature.setImage(featureButtonImage);
		buttonFeature.setBounds(new Rect(185, 541, featureButtonImage
				.getWidth(), featureButtonImage.getHeight()));
		buttonFeature.setVisible(false);
		buttonFeature.addListener(slotScreen);

		UiElement buttonHigher = new UiElement(slotScreen.stage, true);
		buttonHigher.setId(5);
		if (higherButtonImage == null)
			higherButtonImage = ImageLoader.load("/bHigher.png");
		buttonHigher.setImage(higherButtonImage);
		buttonHigher.setBounds(new Rect(71, 482, higherButtonImage.getWidth(),
				higherButtonImage.getHeight()));
		buttonHigher.setVisible(false);
		buttonHigher.addListener(slotScreen);

		UiElement buttonLower = new UiElement(slotScreen.stage, true);
		buttonLower.setId(6);
		if (lowerButtonImage == null)
			lowerButtonImage = ImageLoader.load("/bLower.png");
		buttonLower.setImage(lowerButtonImage);
		buttonLower.setBounds(new Rect(154, 482, lowerButtonImage.getWidth(),
				lowerButtonImage.getHeight()));
		buttonLower.setVisible(false);
		buttonLower.addListener(slotScreen);
		screen1.addChild(buttonSpin);
		screen1.addChild(buttonCollect);
		screen1.addChild(buttonFeature);
		screen1.addChild(buttonHigher);
		screen1.addChild(buttonLower);
		Board screen2 = board;
		SlotScreen slotScreen2 = this;
		if (reelSprite == null) {
			reelSprite = ImageLoader.split(ImageLoader.load("/reel2.png"), 3, 1);
		}
		if (tshirtsSprite == null) {
			tshirtsSprite = ImageLoader.split(ImageLoader
					.load("/tshirts.png"), 2, 1);
		}
		if (gTShirtsImage == null) {
			gTShirtsImage = ImageLoader.load("/gTShirts.png");
		}
		// A new ReelManager is made on each build, holding the result image, the digit glyphs and
		// the stake; ReelView draws the shirt sprite through it.
		slotScreen2.reels = new ReelManager(gTShirtsImage, digitChars,
				digitWidths, stake, stake);
		ReelView reelView = new ReelView();
		reelView.setSprite(tshirtsSprite);
		reelView.setManager(slotScreen2.reels);

		// Child 7 shows the settled reel; its int[] data holds three values and getReelResult
		// reads the middle one, so the initial {1, 2, 3} makes 2 the previous result for the first
		// guess.
		UiElement reel = new UiElement(reelView, false);
		reel.setId(7);
		reel.setData(new int[] { 1, 2, 3 });
		reel.setBounds(new Rect(152, 314, reelSprite.getWidth(), reelSprite
				.getHeight()));
		reel.setUpdateListener(slotScreen2);

		ReelBets reelBets = new ReelBets();

		// Child 8 shares the reel's bounds and is shown in its place after spin; its ReelBets
		// renderer produces the events that handleEvent uses to swap back.
		UiElement reelOverlay = new UiElement(reelBets, false);
		reelOverlay.setId(8);
		reelOverlay.setImage(reelSprite);
		reelOverlay.setBounds(new Rect(152, 314, reelSprite.getWidth(),
				reelSprite.getHeight()));
		reelOverlay.setVisible(false);
		reelOverlay.setData(new Integer(ReelBets.tag));
		reelOverlay.setUpdateListener(slotScreen2);

		screen2.addChild(reel);
		screen2.addChild(reelOverlay);
		addBorderTiles(board);
		addPayoutTiles(board);
		addFeatureTiles(board);
		addControls(board);
		addGridCells(board);
		board.addChild(hand);
		// Lays out every child once all are added; focus then goes to child 2, the spin button.
		board.layoutAll();
		board.setFocus(board.getChild(2));
		return board;
	}

	public final int getAward() {
		return award;
	}

	public final int getFeatureCount() {
		return featureCount;
	}

	/**
	 * Grants the first hold from outside the trail and refreshes indicator 501 at once.
	 */
	public final void enableHoldFirst() {
		holdFirst = true;
		updateHoldButtons();
	}

	/**
	 * Pays the pot if positive and marks the round finished so periodic events hide every button;
	 * a pot of 350 adds 350 coins and shows "+$3". Passing -1 keeps the current mode. reset is
	 * what clears pot.
	 */
	public final void cashOut(int nextMode) {
		if (pot > 0) {
			wallet.addCoins(pot);
			game.showMessage(new StringBuffer().append("+$").append(pot / 100).toString());
		}
		outcomeCode = -2;
		if (nextMode != -1)
			GameContext.mode = nextMode;
	}

	/**
	 * Starts a new round with the marker on tile 212 and every counter, hold and grid slot
	 * cleared, then redraws each indicator to match; outcomeCode -1 makes the next periodic events
	 * wait for input. Needs buildScreen first, since the update methods look up board children.
	 */
	public final void reset() {
		SlotScreen slot = this;
		slot.phase = 212;
		slot.reversed = false;
		slot.lost = false;
		slot.pot = 0;
		slot.nudges = 0;
		slot.ballCount = 0;
		slot.upperTileCount = 0;
		slot.lowerTileCount = 0;
		slot.upperBottomCount = 0;
		slot.lowerBottomCount = 0;
		slot.holdFirst = false;
		slot.holdSecond = false;
		slot.holdThird = false;
		slot.holdFourth = false;
		slot.pendingHold = false;
		for (int i = 0; i < 9; i++) {
			slot.reelSlots[i] = 0;
		}
		slot.award = 0;
		slot.featureCount = 0;
		slot.highlightTile();
		slot.updateNudgeCounter();
		slot.updateHoldButtons();
		slot.updateBallImages();
		slot.updateUpperTiles();
		slot.updateLowerTiles();
		slot.updateGridCells();
		slot.awaitingChoice = false;
		slot.awaitingCollect = false;
		slot.collectIndex = 0;
		slot.collectTimer = 0;
		outcomeCode = -1;
	}

	/**
	 * Draws three values that differ from each other, stores them as the reel's data and swaps the
	 * settled reel for the overlay. Only the middle value sets the walk: outcomeCode = v2 % 12 +
	 * 1, so 17 gives 6 steps and 12 gives 1.
	 */
	public final void spin() {
		Node reel = board.getChild(7);
		int v1 = 0;
		int v2 = 0;
		int v3 = 0;
		int result = game.randomInt(24, true);
		// Redraws until the value differs from the first; the next loop also avoids the second, so
		// the three stored values are always distinct.
		while ((v2 = game.randomInt(24, true)) == result)
			;
		while ((v3 = game.randomInt(24, true)) == result || v3 == v2)
			;
		reel.setData(new int[] { result, v2, v3 });
		board.getChild(7).setVisible(false);
		board.getChild(8).setVisible(true);
		outcomeCode = v2 % 12 + 1;
	}

	/**
	 * Shows only the trail tile whose id equals phase and hides the other 25.
	 */
	private void highlightTile() {
		for (int i = 0; i < 26; i++) {
			Node tile = board.getChild(i + 201);
			tile.setVisible(i + 201 == phase);
		}
	}

	/**
	 * Scans from the last slot backward and empties the first filled one; an empty grid is left as
	 * is.
	 */
	private void clearLastSlot() {
		for (int i = 8; i >= 0; i--) {
			if (reelSlots[i] != 0) {
				reelSlots[i] = 0;
				return;
			}
		}
	}

	/**
	 * Fills the first empty slot in row-major order; with all nine filled the call changes
	 * nothing.
	 */
	private void addSlot(int type) {
		for (int i = 0; i < 9; i++) {
			if (reelSlots[i] == 0) {
				reelSlots[i] = type;
				return;
			}
		}
	}

	/**
	 * Used after a bonus ends: its type counts as still available when below lowerTileCount or
	 * while holdThird is set; otherwise the caller cashes out.
	 */
	public final boolean isAvailable(int index) {
		if (index < lowerTileCount || holdThird)
			return true;
		return false;
	}

	/**
	 * Adds one YES option followed by refusalCount NO options, so index 0 is YES and any other
	 * index is a NO.
	 */
	private void showPrompt() {
		game.addOption("YES");
		for (int i = 0; i < refusalCount; i++) {
			game.addOption("NO");
		}
	}

	/**
	 * Enters the post-collect prompt: value 300 gives refusalCount 3 and options YES, NO, NO, NO;
	 * the spin-button branch of handleEvent reads the answer.
	 */
	public final void startPayoutChoice(int value) {
		payoutPending = true;
		payoutValue = value;
		refusalCount = value / 100;
		showPrompt();
	}

	/**
	 * Hides counter 301 at zero; otherwise 1, 2 and 3 nudges set its data to 0, 1 and 2, and the
	 * cards sprite has three frames.
	 */
	private void updateNudgeCounter() {
		Node counter = board.getChild(301);
		if (nudges == 0) {
			counter.setVisible(false);
			return;
		}
		counter.setData(new Integer(nudges - 1));
		counter.setVisible(true);
	}

	private void updateHoldButtons() {
		board.getChild(501).setVisible(holdFirst);
		board.getChild(502).setVisible(holdSecond);
		board.getChild(503).setVisible(holdThird);
		board.getChild(504).setVisible(holdFourth);
	}

	/**
	 * Hides all three spots, then shows one per ball with i % 3 picking the spot; ballCount 4
	 * shows ballImage2 at 401 and ballImage1 at 402 and 403.
	 */
	private void updateBallImages() {
		for (int i = 0; i < 3; i++) {
			board.getChild(i + 401).setVisible(false);
		}
		for (int i = 0; i < ballCount; i++) {
			board.getChild(401 + i % 3).setVisible(true);
			((UiElement) board.getChild(401 + i % 3))
					.setImage(i < 3 ? ballImage1 : ballImage2);
		}
	}

	/**
	 * Rewrites all 13 tiles of the 701 column in three bands; with lowerTileCount 2 and
	 * upperTileCount 5, tiles 701-702 get data 2, 703-705 data 1 and 706-713 are hidden.
	 */
	private void updateUpperTiles() {
		for (int i = 0; i < lowerTileCount; i++) {
			board.getChild(i + 701).setData(new Integer(2));
			board.getChild(i + 701).setVisible(true);
		}
		for (int i = lowerTileCount; i < upperTileCount; i++) {
			board.getChild(i + 701).setData(new Integer(1));
			board.getChild(i + 701).setVisible(true);
		}
		for (int i = upperTileCount; i < 13; i++) {
			board.getChild(i + 701).setData(new Integer(1));
			board.getChild(i + 701).setVisible(false);
		}
	}

	/**
	 * Same three bands for the 601 column from lowerBottomCount and upperBottomCount, over
	 * payoutCount tiles.
	 */
	private void updateLowerTiles() {
		for (int i = 0; i < lowerBottomCount; i++) {
			board.getChild(i + 601).setData(new Integer(2));
			board.getChild(i + 601).setVisible(true);
		}
		for (int i = lowerBottomCount; i < upperBottomCount; i++) {
			board.getChild(i + 601).setData(new Integer(1));
			board.getChild(i + 601).setVisible(true);
		}
		for (int i = upperBottomCount; i < payoutCount; i++) {
			board.getChild(i + 601).setData(new Integer(1));
			board.getChild(i + 601).setVisible(false);
		}
	}

	/**
	 * Maps each slot value to its cell: 0 clears and hides it, 1 shows tsBlueImage, 2 shows
	 * tsRedImage; any other value leaves the cell unchanged.
	 */
	private void updateGridCells() {
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				UiElement cell = (UiElement) board.getChild(101 + row * 3 + col);
				switch (reelSlots[row * 3 + col]) {
				case 0:
					cell.setImage(null);
					cell.setVisible(false);
					break;
				case 1:
					cell.setImage(tsBlueImage);
					cell.setVisible(true);
					break;
				case 2:
					cell.setImage(tsRedImage);
					cell.setVisible(true);
					break;
				}
			}
		}
	}

	/**
	 * A set holdFirst absorbs the loss and is consumed. Otherwise the round is marked lost with
	 * outcomeCode 0, so the next periodic event shows LOSE; holdFourth first pays the pot and is
	 * consumed. With lostWin the LOSE message and mode 1 come at once and outcomeCode becomes -2.
	 */
	private void endRound(boolean lostWin) {
		if (holdFirst) {
			holdFirst = false;
			return;
		}
		lost = true;
		outcomeCode = 0;
		if (holdFourth) {
			if (pot > 0) {
				wallet.addCoins(pot);
				game.showMessage(new StringBuffer().append("+$").append(pot / 100)
						.toString());
			}
			holdFourth = false;
		}
		if (lostWin) {
			game.showMessage("LOSE");
			GameContext.mode = 1;
			outcomeCode = -2;
		}
	}

	/**
	 * Raises the count and redraws the counter; the second nudge of a round calls endRound(true),
	 * which holdFirst can still absorb.
	 */
	private void addNudge() {
		nudges++;
		updateNudgeCounter();
		if (nudges == 2) {
			endRound(true);
		}
	}

	/**
	 * Called after each grid change: an empty slot leaves result -1 and nothing happens. A full
	 * grid with both colors gives 0 (mode 1, award to the HUD), all blue gives 1 (the top payout,
	 * 7000, shown as "+$70"), all red gives 2 (mode 3 with the feature count shown).
	 */
	private void settle() {
		SlotScreen slot = this;
		boolean hasBlue = false;
		boolean hasRed = false;
		int result = 0;
		for (int i = 0; i < 9; i++) {
			if (slot.reelSlots[i] == 0) {
				result = -1;
				break;
			}
			if (slot.reelSlots[i] == 1) {
				hasBlue = true;
			} else if (slot.reelSlots[i] == 2) {
				hasRed = true;
			}
		}
		if (result == 0) {
			if (hasRed && !hasBlue) {
				result = 2;
			} else if (!hasRed && hasBlue) {
				result = 1;
			}
		}
		switch (result) {
		case 0:
			game.showMessage("");
			GameContext.mode = 1;
			GameContext.hud.setValue(slot.award);
			GameContext.lampPanel.setValue(-1);
			break;
		case 1:// win
			slot.wallet.addCoins(payouts[payoutCount - 1]);
			slot.game.showMessage(new StringBuffer().append("+$").append(
					payouts[payoutCount - 1] / 100).toString());
			GameContext.lampPanel.setValue(1);
			break;
		case 2:
			slot.game.showMessage("");
			GameContext.mode = 3;
			GameContext.featureDisplay.setValue(slot.featureCount);
			GameContext.lampPanel.setValue(-1);
			break;
		}
	}

	/**
	 * Handles board events (target type 1) and ReelBets overlay events first; neither branch
	 * returns, so every event then also reaches the button-press switch at the end.
	 */
	public final void handleEvent(InputEvent event) {
		if (event.target().type() == 1) {
			InputEvent source = event;
			SlotScreen target = this;
			// Moves the hand up and left of the focused element by a third of its size: a button
			// at (37,541) sized 60 by 30 puts the hand at (17,531).
			if (source.code() == 13) {
				Board screen = (Board) source.target();
				Node button = screen.getFocused();
				Rect bounds = button.getBounds();
				UiElement element = (UiElement) screen.getChild(9);
				if (element != null) {
					element.setBounds(new Rect(
							bounds.x() - bounds.width / 3,
							bounds.y() - bounds.height / 3, handImage.getWidth(),
							handImage.getHeight()));
					screen.invalidate();
				}
			} else if (source.code() == 7) {
				Node higherButton = board.getChild(5);
				Node lowerButton = board.getChild(6);
				Node spinButton = board.getChild(2);
				Node collectButton = board.getChild(3);
				Node featureButton = board.getChild(4);
				if (!board.getChild(7).isVisible()) {
					spinButton.setVisible(false);
					collectButton.setVisible(false);
					featureButton.setVisible(false);
				} else if (target.outcomeCode > 0) {
					// move the marker one tile along the track
					SlotScreen s2 = target;
					// Wraps depend on direction: forward, 221 jumps to 223 and 227 to 209;
					// reversed, 223 jumps to 201. From 220 forward with two steps the marker goes
					// to 223, skipping 221, then to 224.
					target.phase++;
					if (s2.reversed) {
						if (s2.phase == 223) {
							s2.phase = 201;
						}
					} else {
						if (s2.phase == 221) {
							s2.phase = 223;
						}
						if (s2.phase == 227) {
							s2.phase = 209;
						}
					}
					target.highlightTile();
					target.outcomeCode--;
				} else if (target.outcomeCode == 0) {
					if (target.lost) {
						target.game.showMessage("LOSE");
						GameContext.mode = 1;
						target.outcomeCode = -2;
					} else {
						target.outcomeCode = -1;
						SlotScreen s3 = target;
						switch (target.phase) {
						// Seven options; the spin-button branch maps indices 0-6 to pot increases
						// of 1, 2 or 3 dollars and to the four holds.
						case 201:
							s3.game.addOption("+$1");
							s3.game.addOption("+$2");
							s3.game.addOption("+$3");
							s3.game.addOption("EXTRA LIFE");
							s3.game.addOption("LUCKY 7");
							s3.game.addOption("REP. CHANCE");
							s3.game.addOption("CASH SAFE");
							break;
						case 202:
						case 207:
						case 217:
							// The third ball sets the 701 upper count to 12; the sixth moves every
							// counted tile into the lower band.
							s3.ballCount++;
							if (s3.ballCount >= 7)
								s3.ballCount = 6;
							if (s3.ballCount == 3) {
								s3.upperTileCount = 12;
							}
							if (s3.ballCount == 6) {
								s3.lowerTileCount = s3.upperTileCount;
							}
							s3.updateBallImages();
							s3.updateUpperTiles();
							break;
						case 203:
							// Raises the 601 lower count, capped at payoutCount, and pulls the
							// upper count along so it stays at least the lower one.
							s3.lowerBottomCount++;
							if (s3.lowerBottomCount > payoutCount) {
								s3.lowerBottomCount = payoutCount;
							}
							if (s3.upperBottomCount < s3.lowerBottomCount) {
								s3.upperBottomCount = s3.lowerBottomCount;
							}
							s3.updateLowerTiles();
							break;
						case 204:
							// Adds a red marker and settles if the grid is now full.
							s3.addSlot(2);
							s3.updateGridCells();
							s3.settle();
							break;
						case 205:
						case 216:
							s3.addNudge();
							break;
						case 206:
							s3.featureCount++;
							if (s3.featureCount > 14) {
								s3.featureCount = 14;
							}
							break;
						case 208:
							s3.lowerTileCount++;
							if (s3.lowerTileCount > 13) {
								s3.lowerTileCount = 13;
							}
							if (s3.upperTileCount < s3.lowerTileCount) {
								s3.upperTileCount = s3.lowerTileCount;
							}
							s3.updateUpperTiles();
							break;
						case 209:
							s3.reversed = false;
							break;
						case 210:
							// Adds randomInt(3, true) + 1 nudges to the wallet, not to the round's
							// nudges field; the message picks singular or plural, e.g. "+2
							// NUDGES".
							int randomNudge = s3.game.randomInt(3, true) + 1;
							s3.wallet.addNudges(randomNudge);
							s3.game.showMessage(new StringBuffer().append("+").append(
									randomNudge).append(
									randomNudge == 1 ? " NUDGE" : " NUDGES")
									.toString());
							break;
						case 211:
						case 225:
							// The spin-button branch acts on indices 0, 2 and 3; CONTINUE at index
							// 1 needs no action.
							s3.game.addOption("LOSE");
							s3.game.addOption("CONTINUE");
							s3.game.addOption("+1 NUDGE");
							s3.game.addOption("+$1");
							break;
						case 213:
						case 218:
						case 222:
						case 226:
							// Eight options whose indices 0-7 the spin-button branch maps to
							// removing a nudge, a free first hold, removing a ball, adding a
							// nudge, a WIN/LOSE prompt, clearing the last grid slot, a pending
							// hold and a higher award.
							s3.game.addOption("REF'S BLIND");
							s3.game.addOption("PLAY ON");
							s3.game.addOption("OFF SIDE");
							s3.game.addOption("FOUL");
							s3.game.addOption("PENALTY");
							s3.game.addOption("INJURY");
							s3.game.addOption("FREE KICK");
							s3.game.addOption("PROM. CHANCE");
							break;
						case 214:
							// Raises the 601 upper count; once it is capped at payoutCount,
							// further hits raise the lower count instead, also capped.
							s3.upperBottomCount++;
							if (s3.upperBottomCount > payoutCount) {
								s3.upperBottomCount = payoutCount;
								s3.lowerBottomCount++;
								if (s3.lowerBottomCount > payoutCount) {
									s3.lowerBottomCount = payoutCount;
								}
							}
							s3.updateLowerTiles();
							break;
						case 215:
							// Adds a marker of a random color, 1 or 2.
							s3.addSlot(s3.game.randomInt(2, true) + 1);
							s3.updateGridCells();
							s3.settle();
							break;
						case 219:
							// Same as tile 214 for the 701 column, capped at 13.
							s3.upperTileCount++;
							if (s3.upperTileCount > 13) {
								s3.upperTileCount = 13;
								s3.lowerTileCount++;
								if (s3.lowerTileCount > 13) {
									s3.lowerTileCount = 13;
								}
							}
							s3.updateUpperTiles();
							break;
						case 220:
							s3.reversed = true;
							break;
						case 221:
						case 224:
							s3.addSlot(1);
							s3.updateGridCells();
							s3.settle();
							break;
						case 223:
							// Puts the counter on data 2 and ends the round unless holdFirst
							// absorbs it.
							s3.nudges = 3;
							s3.updateNudgeCounter();
							s3.endRound(true);
							break;
						}
					}
				} else if (target.outcomeCode == -1) {
					// Waiting for input: the marker tile blinks by toggling on each event and the
					// buttons usable now blink with it, checking the bonus, a pending payout
					// prompt, an open option list and the plain guessing state in that order.
					Node phaseTile = board.getChild(target.phase);
					phaseTile.setVisible(!phaseTile.isVisible());
					if (target.game.bonus.isActive()) {
						higherButton.setVisible(false);
						lowerButton.setVisible(false);
						featureButton.setVisible(true);
						if (target.game.bonus.hasPendingCollect()) {
							spinButton.setVisible(false);
							collectButton.setVisible(!collectButton.isVisible());
						}
						switch (target.game.bonus.getType()) {
						case 1:
						case 2:
						case 19:
							spinButton.setVisible(!spinButton.isVisible());
							collectButton.setVisible(!collectButton.isVisible());
							break;
						case 3:
						case 7:
						case 8:
						case 9:
						case 10:
						case 14:
						case 15:
						case 17:
						case 24:
							spinButton.setVisible(!spinButton.isVisible());
							collectButton.setVisible(false);
							break;
						case 4:
							spinButton.setVisible(!spinButton.isVisible());
							collectButton.setVisible(target.game.bonus.canCollectType4() ? !collectButton
									.isVisible()
									: false);
							break;
						case 5:
							spinButton.setVisible(!spinButton.isVisible());
							collectButton.setVisible(target.game.bonus.canCollectType5() ? !collectButton
									.isVisible()
									: false);
							break;
						// Hides the marker, feature, higher and lower buttons and blinks only spin
						// and collect.
						case 25:
							phaseTile.setVisible(false);
							higherButton.setVisible(false);
							lowerButton.setVisible(false);
							spinButton.setVisible(!spinButton
									.isVisible());
							collectButton.setVisible(!collectButton.isVisible());
							featureButton.setVisible(false);
							break;
						}
					} else if (target.payoutPending) {
						higherButton.setVisible(false);
						lowerButton.setVisible(false);
						// Spin blinks while the YES/NO list is shown and stays visible otherwise.
						spinButton.setVisible(target.game.isChoiceShown() ? !spinButton
								.isVisible()
								: true);
						collectButton.setVisible(false);
						featureButton.setVisible(false);
					} else if (target.game.isChoiceShown()) {
						higherButton.setVisible(false);
						lowerButton.setVisible(false);
						collectButton.setVisible(false);
						featureButton.setVisible(false);
						// Spin blinks only on tiles that add options, the ones the spin-button
						// branch answers.
						switch (target.phase) {
						case 201:
						case 211:
						case 213:
						case 218:
						case 222:
						case 225:
						case 226:
							spinButton.setVisible(!spinButton
									.isVisible());
							break;
						}
					} else {
						// Higher and lower blink; collect needs at least one counted 601 tile and
						// feature at least one counted 701 tile.
						spinButton.setVisible(false);
						higherButton.setVisible(!higherButton.isVisible());
						lowerButton.setVisible(!lowerButton.isVisible());
						collectButton
								.setVisible(target.upperBottomCount > 0 ? !collectButton
										.isVisible()
										: false);
						featureButton
								.setVisible(target.upperTileCount > 0 ? !featureButton
										.isVisible()
										: false);
					}
				} else if (target.outcomeCode == -2) {
					higherButton.setVisible(false);
					lowerButton.setVisible(false);
					spinButton.setVisible(false);
					collectButton.setVisible(false);
					featureButton.setVisible(false);
				}
			}
			// Repaints after every board event.
			source.target().getBoard().invalidate();
			// collectTimer counts events down; below 0 it reloads to 10, the offer switches
			// between upperBottomCount and lowerBottomCount (the latter only if above 0) and the
			// column is restored; other events blink the offered tile. With upper 5 and lower 2
			// the offer runs 5, 2, 5; starting from 0 the first event picks an index before any
			// blink.
			if (awaitingCollect) {
				SlotScreen slotScreen3 = target;
				slotScreen3.collectTimer--;
				if (slotScreen3.collectTimer < 0) {
					slotScreen3.collectTimer = 10;
					if (slotScreen3.collectIndex == slotScreen3.upperBottomCount
							&& slotScreen3.lowerBottomCount > 0) {
						slotScreen3.collectIndex = slotScreen3.lowerBottomCount;
					} else {
						slotScreen3.collectIndex = slotScreen3.upperBottomCount;
					}
					int count = slotScreen3.upperBottomCount;
					for (int i = 0; i < 13; i++) {
						Node tile = board.getChild(i + 601);
						tile.setVisible(i < count);
					}
				} else {
					Node tile = board.getChild(601 + slotScreen3.collectIndex - 1);
					tile.setVisible(!tile.isVisible());
				}
			}
		} else if (event.target().owner() instanceof ReelBets) {
			InputEvent source = event;
			SlotScreen target = this;
			if (source.code() == 1) {
				if (target.listener != null) {
					target.listener.onEvent(2, 1);
				}
			} else if (source.code() == 2) {
				Node reel = board.getChild(7);
				Node reelOverlay = board.getChild(8);
				reelOverlay.setVisible(false);
				reel.setVisible(true);
				if (getReelResult() % 12 == 6 && target.holdSecond) {
					target.pendingHold = true;
					target.holdSecond = false;
					target.updateHoldButtons();
				}
				target.updateHoldButtons();
				if (target.listener != null) {
					target.listener.onEvent(3, 1);
				}
			}
		}
		// Presses count only while the settled reel is shown, and, except for spin (type 2) and
		// collect (type 3), only while the game is idle.
		InputEvent source = event;
		SlotScreen slotScreen2 = this;
		if ((game.isIdle() || source.target().type() == 2
				|| source.target().type() == 3)
				&& board.getChild(7).isVisible()) {
			switch (source.target().type()) {
            case 2:
                if (source.code() == 0) {
                    source.target().setVisible(true);
                    // With a bonus active the press goes to the bonus method for its type; types
                    // without a case, such as 6, do nothing. If the bonus has then ended and
                    // isAvailable rejects its type, the screen cashes out to mode 1.
                    if (slotScreen2.game.bonus.isActive()) {
                        int callType = slotScreen2.game.bonus.getType();
                        switch (callType) {
                        case 1:
                            slotScreen2.game.bonus.spinType1();
                            break;
                        case 2:
                            slotScreen2.game.bonus.spinType2();
                            break;
                        case 3:
                            slotScreen2.game.bonus.spinType3();
                            break;
                        case 4:
                            slotScreen2.game.bonus.spinType4();
                            break;
                        case 5:
                            slotScreen2.game.bonus.spinType5();
                            break;
                        case 7:
                            slotScreen2.game.bonus.spinType7();
                            break;
                        case 8:
                            slotScreen2.game.bonus.spinType8();
                            break;
                        case 9:
                        case 14:
                            slotScreen2.game.bonus.spinType9Or14();
                            break;
                        case 10:
                            slotScreen2.game.bonus.spinType10();
                            break;
                        case 15:
                            slotScreen2.game.bonus.spinType15();
                            break;
                        case 17:
                            slotScreen2.game.bonus.spinType17();
                            break;
                        case 19:
                            slotScreen2.game.bonus.spinType19();
                            break;
                        case 24:
                            slotScreen2.game.bonus.spinType24();
                            break;
                        case 25:
                            slotScreen2.game.bonus.spinType25();
                            break;
                        }
                        if (!slotScreen2.game.bonus.isActive() && !slotScreen2.isAvailable(callType)) {
                            slotScreen2.cashOut(1);
                        }
                    } else if (slotScreen2.payoutPending) {
                        // Any NO pays the pot through cashOut, sets mode 1 and notifies event 6;
                        // YES pays payoutValue again and shows the prompt with one more NO, e.g.
                        // refusalCount goes from 3 to 4.
                        if (slotScreen2.game.isChoiceShown()) {
                            int choice = slotScreen2.game.getChoice();
                            if (choice != 0) {
                                slotScreen2.payoutPending = false;
                                slotScreen2.cashOut(1);
                                GameContext.mode = 1;
                                if (slotScreen2.listener != null) {
                                    slotScreen2.listener.onEvent(6, 1);
                                }
                                return;
                            }
                            slotScreen2.wallet.addCoins(slotScreen2.payoutValue);
                            slotScreen2.game.showMessage(new StringBuffer().append("+$")
                                    .append(slotScreen2.payoutValue / 100)
                                    .toString());
                            slotScreen2.refusalCount++;
                            slotScreen2.showPrompt();
                            if (slotScreen2.listener != null) {
                                slotScreen2.listener.onEvent(4, 1);
                            }
                        }
                    } else {
                        // Event 1 is sent before the choice is read; a pending WIN/LOSE answer
                        // takes precedence over the tile's options and pays 300 (+$3) on WIN.
                        if (slotScreen2.listener != null) {
                            slotScreen2.listener.onEvent(1, 1);
                        }
                        int choice = slotScreen2.game.getChoice();
                        if (slotScreen2.awaitingChoice) {
                            if (choice == 0) {
                                slotScreen2.wallet.addCoins(300);
                                slotScreen2.game.showMessage("+$3");
                            }
                            slotScreen2.awaitingChoice = false;
                            return;
                        }
                        // Answers the options the landed tile added; each branch returns, so
                        // nothing below runs after an answer.
                        switch (slotScreen2.phase) {
                        case 201:
                            switch (choice) {
                            case 0:
                                // Indices 0-2 add 100, 200 or 300; two messages show the label and
                                // the new total, e.g. a pot of 200 plus 300 shows "$5".
                                slotScreen2.pot += 100;
                                slotScreen2.game.showMessage("TRAIL POT");
                                slotScreen2.game.showMessage(new StringBuffer().append("$")
                                        .append(slotScreen2.pot / 100)
                                        .toString());
                                break;
                            case 1:
                                slotScreen2.pot += 200;
                                slotScreen2.game.showMessage("TRAIL POT");
                                slotScreen2.game.showMessage(new StringBuffer().append("$")
                                        .append(slotScreen2.pot / 100)
                                        .toString());
                                break;
                            case 2:
                                slotScreen2.pot += 300;
                                slotScreen2.game.showMessage("TRAIL POT");
                                slotScreen2.game.showMessage(new StringBuffer().append("$")
                                        .append(slotScreen2.pot / 100)
                                        .toString());
                                break;
                            case 3:
                                // EXTRA LIFE sets both holdFirst and pendingHold, covering one
                                // endRound and one wrong guess.
                                slotScreen2.holdFirst = true;
                                slotScreen2.pendingHold = true;
                                break;
                            case 4:
                                slotScreen2.holdSecond = true;
                                break;
                            case 5:
                                slotScreen2.holdThird = true;
                                break;
                            case 6:
                                slotScreen2.holdFourth = true;
                                break;
                            }
                            slotScreen2.updateHoldButtons();
                            return;
                        case 211:
                        case 225:
                            switch (choice) {
                            // outcomeCode -2 and mode 1 are set here whether or not endRound
                            // consumed holdFirst instead.
                            case 0:
                                slotScreen2.endRound(false);
                                slotScreen2.outcomeCode = -2;
                                GameContext.mode = 1;
                                return;
                            case 2:
                                slotScreen2.wallet.addNudges(1);
                                return;
                            case 3:
                                slotScreen2.pot += 100;
                                slotScreen2.game.showMessage("TRAIL POT");
                                slotScreen2.game.showMessage(new StringBuffer().append("$")
                                        .append(slotScreen2.pot / 100)
                                        .toString());
                                return;
                            }
                            return;
                        case 213:
                        case 218:
                        case 222:
                        case 226:
                            switch (choice) {
                            case 0:
                                // Index 0 removes a penalty nudge if any; indices 1 and 2 grant
                                // holdFirst if missing or remove a ball if any.
                                if (slotScreen2.nudges > 0) {
                                    slotScreen2.nudges--;
                                    slotScreen2.updateNudgeCounter();
                                    return;
                                }
                                return;
                            case 1:
                                if (!slotScreen2.holdFirst) {
                                    slotScreen2.holdFirst = true;
                                    slotScreen2.updateHoldButtons();
                                    return;
                                }
                                return;
                            case 2:
                                if (slotScreen2.ballCount > 0) {
                                    slotScreen2.ballCount--;
                                    slotScreen2.updateBallImages();
                                    return;
                                }
                                return;
                            case 3:
                                slotScreen2.addNudge();
                                return;
                            case 4:
                                // Opens a WIN/LOSE list; awaitingChoice sends the next spin press
                                // to the check above.
                                slotScreen2.game.addOption("WIN");
                                slotScreen2.game.addOption("LOSE");
                                slotScreen2.awaitingChoice = true;
                                return;
                            case 5:
                                slotScreen2.clearLastSlot();
                                return;
                            case 6:
                                slotScreen2.pendingHold = true;
                                return;
                            case 7:
                                slotScreen2.award++;
                                if (slotScreen2.award > 15) {
                                    slotScreen2.award = 15;
                                }
                                return;
                            }
                            return;
                        }
                    }
                }
                break;
            case 3:
                if (source.code() == 0) {
                    source.target().setVisible(true);
                    if (slotScreen2.game.bonus.isActive()) {
                        // A pending bonus collect is served first; otherwise the type-specific
                        // collect runs and, as with spin, an ended bonus whose type isAvailable
                        // rejects leads to cashOut(1).
                        if (slotScreen2.game.bonus.hasPendingCollect()) {
                            slotScreen2.game.bonus.collectPending();
                            return;
                        }
                        int callType = slotScreen2.game.bonus.getType();
                        switch (callType) {
                        case 1:
                            slotScreen2.game.bonus.collectType1();
                            break;
                        case 2:
                            slotScreen2.game.bonus.collectType2();
                            break;
                        case 4:
                            slotScreen2.game.bonus.collectType4();
                            break;
                        case 5:
                            slotScreen2.game.bonus.collectType5();
                            break;
                        case 19:
                            slotScreen2.game.bonus.collectType19();
                            break;
                        case 25:
                            slotScreen2.game.bonus.collectType25();
                            break;
                        }
                        if (!slotScreen2.game.bonus.isActive() && !slotScreen2.isAvailable(callType)) {
                            slotScreen2.cashOut(1);
                        }
                        return;
                    }
                    // Outside the bonus and prompt, the first press starts the ladder blink and
                    // the second pays payouts[collectIndex - 1]; collectIndex 5 pays 500 and shows
                    // "+$5".
                    if (!slotScreen2.payoutPending) {
                        if (slotScreen2.upperBottomCount == 0) {
                            return;
                        }
                        if (!slotScreen2.awaitingCollect) {
                            slotScreen2.awaitingCollect = true;
                        } else {
                            if (slotScreen2.listener != null) {
                                slotScreen2.listener.onEvent(5, 1);
                            }
                            slotScreen2.wallet.addCoins(payouts[slotScreen2.collectIndex - 1]);
                            slotScreen2.game.showMessage(new StringBuffer().append("+$")
                                    .append(payouts[slotScreen2.collectIndex - 1] / 100)
                                    .toString());
                            slotScreen2.awaitingCollect = false;
                            // Taking the lower offer, or any offer while holdThird is set, goes on
                            // to the YES/NO prompt for that value; otherwise the round ends
                            // through cashOut.
                            if (slotScreen2.collectIndex == slotScreen2.lowerBottomCount || slotScreen2.holdThird) {
                                slotScreen2.startPayoutChoice(payouts[slotScreen2.collectIndex - 1]);
                            } else {
                                slotScreen2.cashOut(1);
                            }
                        }
                    }
                }
                break;
            case 4:
                if (source.code() == 0) {
                    if (slotScreen2.listener != null) {
                        slotScreen2.listener.onEvent(1, 1);
                    }
                    source.target().setVisible(true);
                    // Starts the bonus with the 701 upper count, only when that count is positive
                    // and no bonus is running.
                    if (slotScreen2.upperTileCount > 0 && !slotScreen2.game.bonus.isActive()) {
                        slotScreen2.game.bonus.start(slotScreen2.upperTileCount);
                    }
                }
                break;
            case 5:
                if (source.code() == 0) {
                    source.target().setVisible(true);
                    // The previous middle value is read before spin replaces it, then both are
                    // compared modulo 12: 15 (3) then 8 (8) is right, 20 (8) then 3 (3) is wrong,
                    // equal counts as right. A wrong guess uses pendingHold if set, otherwise ends
                    // the round.
                    if (slotScreen2.game.isIdle() && !slotScreen2.game.bonus.isActive() && !slotScreen2.payoutPending) {
                        int lastResult = getReelResult();
                        slotScreen2.spin();
                        if (getReelResult() % 12 < lastResult % 12) {
                            if (slotScreen2.pendingHold) {
                                slotScreen2.pendingHold = false;
                                slotScreen2.holdFirst = false;
                                slotScreen2.updateHoldButtons();
                            } else {
                                slotScreen2.endRound(false);
                            }
                        }
                        source.target().setVisible(true);
                        // Hides the opposite guess button after a guess.
                        board.getChild(6).setVisible(false);
                    }
                }
                break;
            case 6:
                if (source.code() == 0) {
                    source.target().setVisible(true);
                    if (slotScreen2.game.isIdle() && !slotScreen2.game.bonus.isActive() && !slotScreen2.payoutPending) {
                        int lastResult = getReelResult();
                        slotScreen2.spin();
                        // Mirror of higher: a new value greater modulo 12 is wrong.
                        if (getReelResult() % 12 > lastResult % 12) {
                            if (slotScreen2.pendingHold) {
                                slotScreen2.pendingHold = false;
                                slotScreen2.holdFirst = false;
                                slotScreen2.updateHoldButtons();
                            } else {
                                slotScreen2.endRound(false);
                            }
                        }
                        source.target().setVisible(true);
                        board.getChild(5).setVisible(false);
                    }
                }
                break;
			}
		}
	}

	// middle value of the last reel result
	private static int getReelResult() {
		// Reads child 7's data, the array written by spin or the {1, 2, 3} set in buildScreen; the
		// method can be static because it only touches the static board.
		Node reel = board.getChild(7);
		int[] result = (int[]) reel.getData();
		return result[1];
	}

	static {
		// Thirteen values, one per ladder image; payoutCount follows the array so the loops stay
		// in step with it.
		payouts = new int[] { 100, 200, 300, 400, 500, 600, 800, 1000, 1200,
				1600, 2000, 3500, 7000 };
		payoutCount = payouts.length;
		// One entry per trail tile; the entries at indices 6, 15, 16, 17, 21, 23, 24 and 25 are
		// never loaded because addBorderTiles copies images from other indices for them.
		tileImageNames = new String[] { "/s2t1.png", "/s2t2.png", "/s2t3.png",
				"/s2t4.png", "/s2t5.png", "/s2t6.png", "", "/s2t8.png",
				"/s2t9.png", "/s2t10.png", "/s2t11.png", "/s2t12.png",
				"/s2t13.png", "/s2t14.png", "/s2t15.png", "", "", "",
				"/s2t19.png", "/s2t20.png", "/s2t21.png", "", "/s2t23.png",
				"", "", "" };
		// Image arrays are sized from the name arrays and start null, which the lazy loaders test
		// before loading.
		tileImages = new Image[tileImageNames.length];
		bottomButtonNames = new String[] { "/s2b1.png", "/s2b2.png",
				"/s2b3.png", "/s2b4.png" };
		bottomButtonImages = new Image[bottomButtonNames.length];
		featureNames = new String[] { "/s2Feature1.png", "/s2Feature2.png",
				"/s2Feature3.png", "/s2Feature4.png", "/s2Feature5.png",
				"/s2Feature6.png", "/s2Feature7.png", "/s2Feature8.png",
				"/s2Feature9.png", "/s2Feature10.png", "/s2Feature11.png",
				"/s2Feature12.png", "/s2Feature13.png" };
		featureImages = new Image[featureNames.length];
		payoutNames = new String[] { "/s2Payout1.png", "/s2Payout2.png",
				"/s2Payout3.png", "/s2Payout4.png", "/s2Payout5.png",
				"/s2Payout6.png", "/s2Payout7.png", "/s2Payout8.png",
				"/s2Payout9.png", "/s2Payout10.png", "/s2Payout11.png",
				"/s2Payout12.png", "/s2Payout13.png" };
		payoutImages = new Image[payoutNames.length];
	}
}
