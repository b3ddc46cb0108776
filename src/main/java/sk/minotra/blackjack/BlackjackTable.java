/*
 * Runs a single-player blackjack table on a MIDP Canvas: the host scene calls update with elapsed
 * milliseconds, paint to draw the frame, and onKeyPressed or onKeyRepeated for input, and loadGame
 * has to run before these because it reads the saved balance and builds the layout rectangles that
 * drawing depends on. Game actions pass through handleEvent, a numbered event dispatcher whose
 * cases can hand off to one another, while the int field screen picks the view that update, paint
 * and the key handlers serve. Card and chip flights advance a few pixels per update; a card that
 * lands goes to handleEvent, which adds it to a hand and lets checkHands decide whether the turn
 * or the round ends. Amounts are kept in tenths of the shown currency so that half units from
 * blackjack payouts and insurance survive. While tutorialActive is set, a scripted tutorial with
 * rigged cards takes over update, paint and the fire key.
 */
package sk.minotra.blackjack;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.Card;
import sk.minotra.GameConfig;
import sk.minotra.GameMidlet;
import sk.minotra.GameSaver;
import sk.minotra.GameScreen;
import sk.minotra.Resources2;
import sk.minotra.SaveStorage;
import sk.minotra.data.SaveData;
import sk.minotra.graphics.GFont;
import sk.minotra.text.TextBox;
import sk.minotra.util.Keys;
import sk.minotra.ui.Point;

/**
 * The main gameplay table for Blackjack.
 * Handles card dealing, betting, and game progression.
 */
public final class BlackjackTable implements GameScene
{
    // Chip values in tenths of the displayed amount
    private static int[] chipValues = {10, 50, 100, 250, 500, 1000, 5000, 10000, 50000, 100000, 250000, 500000, 1000000, 5000000};

    // App reference
    private GameScreen canvas;

    // Fonts
    private GFont fontActive;
    /**
     * The three fonts are read from Resources2.fonts after the constructor loads them;
     * fontInactive's height is also the step by which held keys scroll the help text.
     */
    private GFont fontInactive;
    /**
     * fontMain backs the text boxes built in event 12 and most centred labels, drawn with anchor
     * 3, which in MIDP is Graphics.HCENTER | Graphics.VCENTER.
     */
    private GFont fontMain;

    // Text boxes
    private TextBox aboutTextBox;
    /**
     * The text boxes stay null until a language is picked in event 12, so code that draws them
     * must not run on the splash stages that come before the language grid.
     */
    private TextBox helpTextBox;
    /**
     * The score text boxes are refilled with setText on each draw, wrapped to the label width
     * computed just before.
     */
    private TextBox dealerScoreTextBox;
    private TextBox handScoreTextBox;
    /**
     * betTextBox is shared by the drawBet calls of one frame, including both split circles, so its
     * text is set right before each draw.
     */
    private TextBox betTextBox;
    /**
     * moneyTextBox holds the top-bar balance line; its text is also measured to size moneyRect.
     */
    private TextBox moneyTextBox;
    /**
     * payoutTextBox shows the round's payout in the result view, formatted there from tenths.
     */
    private TextBox payoutTextBox;

    // Images
    private Image background;
    /**
     * cardBack is drawn for the deck stack, the card in flight and a face-down hole card; its
     * height divided by 16 is the stagger between stacked deck backs.
     */
    private Image cardBack;
    private Image betLabel;
    private Image arrowLeft;
    private Image arrowRight;
    private Image softkeyFrame;
    private Image softkeyBackground;
    private Image buttonNormal;
    private Image buttonActive;
    private Image betCircle;
    /**
     * bar is the strip image for the top and bottom bars; its height drives several layout
     * offsets, and on the betting screen the bet circle and its chips shift up by half of it.
     */
    private Image bar;
    private Image dealButton;
    private Image dealButtonActive;
    /**
     * chipShade darkens a chip that money does not cover, the whole chip row during play, and the
     * chips of the split hand that is waiting its turn.
     */
    private Image chipShade;
    private Image coinIcon;
    private Image logo;
    /**
     * dimTile is tiled across the screen to dim the table in the tutorial and result views.
     */
    private Image dimTile;
    private Image insurancePanel;
    private Image hintImage;
    /**
     * handMarker is drawn over the cards of the split hand that is not being played.
     */
    private Image handMarker;
    /**
     * resultBlackjack's size also places resultRect, where the other result images are drawn too.
     */
    private Image resultBlackjack;
    private Image resultWin;
    private Image resultPush;
    private Image resultLose;
    private Image resultBust;
    /**
     * payoutBox is drawn at the bar image's size below the result text.
     */
    private Image payoutBox;

    // Sprites
    private Sprite cardSprite;
    /**
     * chipSprite frame i shows chipValues[i]; frame chipValues.length is the 5-tenths chip that
     * addBetChips and the undo event use. Its width and height also set the step sizes of card and
     * chip flights and the slide speed of the result image and bankrupt message.
     */
    private Sprite chipSprite;
    /**
     * frameSprite supplies nine tiles, frames 0 to 8, for the corners, edges and centre that
     * drawFrame lays out; panel and dialog sizes are rounded to its tile size.
     */
    private Sprite frameSprite;
    /**
     * scrollArrowSprite is drawn rotated by 90 or 270 degrees, which is why the help layout swaps
     * its width and height.
     */
    private Sprite scrollArrowSprite;
    /**
     * flagSprite frame i matches languageCodes[i] and flagRects[i].
     */
    private Sprite flagSprite;
    /**
     * labelSprite gives drawLabel three consecutive frames starting at 0: left end, repeated
     * middle and right end.
     */
    private Sprite labelSprite;
    /**
     * softkeyIconSprite frames pick the icon inside a soft key box: 0 on the chip bar, 3 and 1 for
     * the menu soft keys, 4 and 2 for dialog soft keys.
     */
    private Sprite softkeyIconSprite;
    /**
     * betIconSprite frame 3 marks rebet as available and frame 1 as unavailable; frame 2 is the
     * undo icon.
     */
    private Sprite betIconSprite;
    /**
     * menuItemSprite draws menu item labels: frames 3 to 5 for the selected item and 0 to 2 for
     * the others.
     */
    private Sprite menuItemSprite;
    /**
     * pointerSprite serves as both the selection cursor and the blinking tutorial hint, so
     * drawHint resets its transform after a flipped draw.
     */
    private Sprite pointerSprite;

    // Texts
    private String helpText;
    /**
     * leftResultText and rightResultText are set by evaluateSplit and replace the split hands'
     * scores once the dealer is done and the player has stood.
     */
    private String leftResultText;
    private String rightResultText;
    /**
     * The index into languageCodes is also the flag frame and languageSelection; the chosen code
     * is passed to Resources2.setLanguage in event 12.
     */
    private String[] languageCodes = {"en", "de", "fr", "es", "pt", "it"};

    // Layout rectangles
    private Point screenRect;
    /**
     * topBarRect spans the screen width at the top and is one bar image high.
     */
    private Point topBarRect;
    private Point bottomBarRect;
    /**
     * dealerCardsRect and playerCardsRect are one card wide and centred; hands are drawn centred
     * on them by their computed width, and cards in flight aim at their centre.
     */
    private Point dealerCardsRect;
    private Point playerCardsRect;
    /**
     * deckRect is the top-left of the deck stack; event 4 starts a dealt card at the last visible
     * back, deck.size()/10 steps to the right.
     */
    private Point deckRect;
    /**
     * Score rects are half a card wide and one label tile high; at draw time they are widened to
     * whole label tiles around the text.
     */
    private Point dealerScoreRect;
    private Point playerScoreRect;
    /**
     * The chip arrow rects are also the cursor targets for betCursor 5 and 11.
     */
    private Point chipsLeftArrowRect;
    private Point chipsRightArrowRect;
    /**
     * menuSoftkeyRect sits at the right end of the bottom bar and shows the menu icon.
     */
    private Point menuSoftkeyRect;
    private Point betCircleRect;
    /**
     * chipBarRect is the visible window of the chip row and the clip used to draw it; comparing
     * chipRects[0] and chipRects[13] with its edges tells whether the row can page left or right.
     */
    private Point chipBarRect;
    /**
     * movingRect is where the card or chip in flight is now and movingTargetRect where it will
     * land; there is one pair, so one object flies at a time.
     */
    private Point movingRect;
    private Point movingTargetRect;
    /**
     * betLabelRect is read for the vertical position of the bet amount in drawBet.
     */
    private Point betLabelRect;
    /**
     * The menu soft key rects are placed by layoutMenu, which runs once a language is chosen.
     */
    private Point menuLeftSoftkeyRect;
    private Point menuRightSoftkeyRect;
    /**
     * menuPanelRect frames the menu and also anchors the about screen's logo and text block.
     */
    private Point menuPanelRect;
    private Point aboutLogoRect;
    private Point aboutTextRect;
    private Point helpUpArrowRect;
    private Point helpDownArrowRect;
    /**
     * helpViewRect is the fixed window and clip for the help text, while helpTextRect is as tall
     * as the wrapped text and scrolls by changing its y.
     */
    private Point helpViewRect;
    private Point helpTextRect;
    /**
     * infoPanelRect frames the help and about screens.
     */
    private Point infoPanelRect;
    private Point dialogRightSoftkeyRect;
    private Point dialogLeftSoftkeyRect;
    /**
     * dialogRect frames the tutorial, sound and exit questions, with the dialog soft keys near the
     * bottom corners of the screen.
     */
    private Point dialogRect;
    /**
     * The split rects are copies of the single-hand rects moved so the left hand centres on a
     * quarter of the screen width and the right hand on three quarters.
     */
    private Point leftBetCircleRect;
    private Point rightBetCircleRect;
    private Point leftCardsRect;
    private Point rightCardsRect;
    private Point leftScoreRect;
    private Point rightScoreRect;
    /**
     * holeCardRect is where the dealer's second card is drawn; event 28 sets it once the dealer
     * holds two cards and animateHoleCard moves its y during the peek.
     */
    private Point holeCardRect;
    /**
     * bankruptMessageRect starts one screen width off the left edge and slides right across the
     * centre.
     */
    private Point bankruptMessageRect;
    /**
     * insuranceRect holds the insurance panel, drawn while an insurance bet stands.
     */
    private Point insuranceRect;
    /**
     * hintRect is the tutorial pointer's position; null hides the pointer.
     */
    private Point hintRect;
    /**
     * betAmountRect and moneyRect are rebuilt on each draw from the measured text width.
     */
    private Point betAmountRect;
    private Point moneyRect;
    /**
     * resultRect starts above the screen and slides down in the result view.
     */
    private Point resultRect;
    /**
     * actionButtons by index: 0 hit, 1 stand, 2 insurance, 3 split, 4 double, the same numbering
     * actionCursor uses when fire is pressed.
     */
    private Point[] actionButtons = new Point[5];
    /**
     * betButtons by index: 0 deal, 1 all in, 2 rebet, 3 clear, 4 undo, matching betCursor 0 to 4.
     */
    private Point[] betButtons = new Point[5];
    /**
     * chipRects holds one rect per chip value in a single row; paging shifts the whole row by
     * chipPageWidth.
     */
    private Point[] chipRects = new Point[14];
    /**
     * menuItemRects: 0 sound toggle, 1 help, 2 about.
     */
    private Point[] menuItemRects = new Point[3];
    /**
     * flagRects is filled as three rows of two, left to right, by layoutFlags.
     */
    private Point[] flagRects = new Point[6];
    /**
     * betChipSlots are nine spots in the bet circle, and the chip stack at the same index in
     * betChipStacks is drawn on each spot.
     */
    private Point[] betChipSlots = new Point[9];
    /**
     * insuranceChipSlots has a single spot for the insurance chip stack.
     */
    private Point[] insuranceChipSlots = new Point[1];

    // State flags
    private boolean animating;
    /**
     * movingChip and movingCard tell which kind of object is flying, both for drawMovingObject and
     * for whether update calls moveChip or moveCard.
     */
    private boolean movingChip;
    private boolean movingCard;
    /**
     * canAffordInsurance is set when the dealer's first card is an ace and money covers half the
     * bet.
     */
    private boolean canAffordInsurance;
    /**
     * canAffordSplit is set when the player's first two cards share a rank and money covers the
     * bet once more.
     */
    private boolean canAffordSplit;
    /**
     * playerStood ends the player's turn; update then plays the dealer, drawDealerHand reveals the
     * hole card and the dealer's totals, and event 4 gives no more player cards.
     */
    private boolean playerStood;
    /**
     * roundOver starts the 1000 ms countdown in update that leads to the result view, and the
     * result view's timing runs while it is set.
     */
    private boolean roundOver;
    /**
     * initialDeal is set by the deal event; dealInitialCards keeps dealing until both hands hold
     * two cards and then clears it.
     */
    private boolean initialDeal;
    /**
     * The splash flags are all set by loadGame and cleared in order: logo, intro, language, sound
     * question.
     */
    private boolean showLogo;
    private boolean showIntro;
    private boolean showLanguageSelect;
    private boolean showSoundQuestion;
    /**
     * dealerDone is set when the dealer stops drawing; checkHands settles a round by comparing
     * hands when it and playerStood are both set, though a blackjack can decide it before that.
     */
    private boolean dealerDone;
    private boolean playerBlackjack;
    /**
     * The blackjack flags are set by dealInitialCards from the first two cards of each hand.
     */
    private boolean dealerBlackjack;
    /**
     * canDouble starts true; hitting, standing, a deal or insurance that leaves too little money,
     * or a split that does, clear it, and moving to the right split hand can set it again.
     */
    private boolean canDouble = true;
    /**
     * doubleDown marks the single card of a double; moveCard stands or moves to the right split
     * hand once it lands, and the hole card stays face down while it is set.
     */
    private boolean doubleDown;
    /**
     * splitMode switches scoring, drawing and chip placement from the single hand to the left and
     * right hands.
     */
    private boolean splitMode;
    /**
     * leftHandActive and rightHandActive pick the split hand that calculateHand, addChip and card
     * targeting work on; they are flipped as the hands receive their second card or finish.
     */
    private boolean leftHandActive;
    private boolean rightHandActive;
    /**
     * tutorialAsked is saved; until it is set the betting screen shows the tutorial question
     * instead of the table.
     */
    private boolean tutorialAsked;
    /**
     * liftingHoleCard runs the hole card lift; holeCardRising says whether the card is still going
     * up.
     */
    private boolean liftingHoleCard;
    private boolean holeCardRising;
    /**
     * showBankruptMessage replaces the result image with the sliding message once money has run
     * out.
     */
    private boolean showBankruptMessage;
    /**
     * exitQuestion overlays the exit dialog; the soft keys then confirm or cancel instead of doing
     * their usual job.
     */
    private boolean exitQuestion;
    /**
     * insuranceOffered is set by a dealer ace up card; while it holds and no action is pending,
     * hit, stand, double and split first go to event 29, which peeks at the hole card.
     */
    private boolean insuranceOffered;
    /**
     * splitOffered is set by a first pair and cleared by splitting or doubling.
     */
    private boolean splitOffered;
    /**
     * insuranceTaken marks a placed insurance bet until the peek shows no blackjack or
     * handleInsurance settles it; insurancePending turns the shown payout positive when a dealer
     * blackjack ends the round.
     */
    private boolean insuranceTaken;
    private boolean insurancePending;
    /**
     * tutorialActive hands update, paint and the fire key to the scripted tutorial step.
     */
    private boolean tutorialActive;
    /**
     * splitTutorialDone and insuranceTutorialDone are saved so these optional tutorial parts do
     * not start again; when both are done tutorialStep becomes 5.
     */
    private boolean splitTutorialDone;
    private boolean insuranceTutorialDone;
    /**
     * resultShown is set once the result image has reached the screen centre; the timer toward the
     * next round then keeps running.
     */
    private boolean resultShown;
    /**
     * hintFlipped draws the pointer mirrored and turned, which is used when the hint sits above
     * its target.
     */
    private boolean hintFlipped;

    // Timers
    private long roundEndTimer = 0L;
    /**
     * splashTimer measures how long the current splash stage has shown; event 12 resets it.
     */
    private long splashTimer = 0L;
    /**
     * bankruptMessageTimer is how long the bankrupt message still holds at the centre, counted
     * down in milliseconds.
     */
    private long bankruptMessageTimer;
    /**
     * splitResultDelay is a 1000 ms wait between deciding a split round and paying it out through
     * event 23.
     */
    private long splitResultDelay;
    /**
     * elapsedTime grows by every delta passed to update and drives the blinking of the hint.
     */
    private long elapsedTime = 0L;

    // Values
    private int screen;
    /**
     * chipPageWidth is the distance from chip 0 to chip 5, that is five slots and five gaps, the
     * shift for one page.
     */
    private int chipPageWidth;
    /**
     * Start and target coordinates of the current flight, kept as fields so an event can fill them
     * before building movingRect and movingTargetRect.
     */
    private int moveStartX;
    private int moveStartY;
    private int moveTargetX;
    private int moveTargetY;
    /**
     * The totals add each card's rank, and the soft totals add ten for an ace while that keeps
     * them at 21 or less; calculateHand and calculateDealerHand recompute them from scratch.
     */
    private int playerTotal;
    private int playerSoftTotal;
    private int dealerTotal;
    private int dealerSoftTotal;
    /**
     * Hand widths are the pixel span of a fanned hand, the first card's full width plus each later
     * card's offset, used to centre the hand on its rect.
     */
    private int playerHandWidth;
    private int leftHandWidth;
    private int rightHandWidth;
    private int dealerHandWidth;
    /**
     * cardRecipient: 0 player, 1 dealer; it is passed on to event 3 when the card lands.
     */
    private int cardRecipient;
    /**
     * resultTimer counts milliseconds in the result view: the image starts sliding at 1000, the
     * count pauses during the slide, and at 4000 the next round or the bankrupt sequence begins.
     */
    private int resultTimer;
    /**
     * movingChipIndex is the chipValues index of the flying chip and also its sprite frame.
     */
    private int movingChipIndex;
    /**
     * movingChipValue is added to bet when the chip lands; money was already reduced when it was
     * thrown.
     */
    private int movingChipValue;
    /**
     * lastBet is saved with the game and offered back by the rebet button.
     */
    private int lastBet;
    /**
     * bet is in tenths; after a split it holds both stakes, with leftBet and rightBet as the two
     * halves.
     */
    private int bet;
    /**
     * money is in tenths of the shown balance, so 50000 shows as 5000.
     */
    private int money;
    private int leftTotal;
    private int rightTotal;
    private int leftSoftTotal;
    private int rightSoftTotal;
    /**
     * Split hand results: 1 win, 3 push, 4 bust, 5 loss, and -1 before evaluation.
     */
    private int leftResult;
    private int rightResult;
    /**
     * result of an unsplit round: 0 blackjack, 1 win, 2 bust, 3 push, 4 loss.
     */
    private int result;
    /**
     * movingChipSlot is the random bet-circle slot the flying chip will land in.
     */
    private int movingChipSlot;
    /**
     * chipCount is the number of chips placed since the stacks were last cleared, and the next key
     * written into chipOrder.
     */
    private int chipCount = 0;
    private int leftBet;
    private int rightBet;
    /**
     * payout is signed tenths for display: what the round paid back, or minus the stake lost.
     */
    private int payout = 0;
    /**
     * insuranceBet is half the bet, in tenths.
     */
    private int insuranceBet;
    /**
     * pendingAction records the action that led to the insurance peek: 1 split, 2 double, 3 hit, 4
     * stand, 0 none; handleInsurance replays it after the peek.
     */
    private int pendingAction = 0;
    /**
     * menuReturnScreen: 6 means the menu was opened from betting and 5 from play; the menu's left
     * soft key returns there.
     */
    private int menuReturnScreen;
    /**
     * tutorialStep: 0 betting, 1 hit and stand, 3 split, 4 insurance, 5 finished; it is saved with
     * the game.
     */
    private int tutorialStep;
    /**
     * menuSelection is -1 until event 7 opens the menu on item 0.
     */
    private int menuSelection = -1;
    /**
     * languageSelection is a flag index from 0 to 5; moving up or down changes it by two, one row
     * of the grid.
     */
    private int languageSelection;
    /**
     * betCursor: 0 to 4 the bet buttons, 5 the left arrow, 6 to 10 the five visible chips, 11 the
     * right arrow.
     */
    private int betCursor;
    /**
     * chipPage runs from 0 to 2 in pages of five chips, so page 2 holds the last four of the
     * fourteen.
     */
    private int chipPage;
    /**
     * actionCursor uses the actionButtons indices.
     */
    private int actionCursor;

    // Collections
    private Vector deck = new Vector();
    private Vector playerHand = new Vector();
    private Vector leftHand = new Vector();
    private Vector rightHand = new Vector();
    private Vector dealerHand = new Vector();
    /**
     * splitChipSlots holds two Point[] slot sets built by loadGame, left at index 0 and right at
     * index 1.
     */
    private Vector splitChipSlots = new Vector();
    /**
     * betChipStacks holds nine Vectors of Integer chip indices, one per bet slot; in split mode it
     * shows the left hand's chips.
     */
    private Vector betChipStacks = new Vector();
    /**
     * rightChipStacks is a copy of betChipStacks made at the split for the right hand.
     */
    private Vector rightChipStacks = new Vector();
    /**
     * insuranceChipStacks holds a single stack, created by layoutInsurance.
     */
    private Vector insuranceChipStacks = new Vector();
    /**
     * chipOrder maps the placement number of a chip, as a String, to the slot it went to, also as
     * a String, so undo can take chips off in reverse order.
     */
    private Hashtable chipOrder;
    /**
     * One shared Random serves shuffling, chip slots and card offsets.
     */
    private static Random random = new Random();

    /**
     * Gets 0 to upperBound - 1 from the remainder of a signed random int by dropping its sign; for
     * example nextInt() giving -7 with a bound of 9 yields 7. A bound of 1 yields 0.
     */
    private static int randomInt(int upperBound)
    {
        return Math.abs(random.nextInt() % upperBound);
    }

    /**
     * Creates a new BlackjackTable.
     * @param canvas the main application
     */
    public BlackjackTable(GameScreen canvas)
    {
        new Hashtable();
        new Hashtable();
        // chipOrder is filled with placeholder entries by loadGame before the first chip is
        // placed.
        chipOrder = new Hashtable();
        this.canvas = canvas;
        // screenRect covers the whole canvas and is the reference for centring and for restoring
        // the clip.
        screenRect = new Point(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        // Language 0 is loaded so texts exist before the player picks one; event 12 loads the
        // chosen language later.
        Resources2.loadLanguage(0);
        Resources2.loadFonts(new int[]{Resources2.FONT_ID_1_1, Resources2.FONT_ID_2_1, Resources2.FONT_ID_3_1});
        fontActive = Resources2.fonts[Resources2.FONT_ID_1_1];
        fontInactive = Resources2.fonts[Resources2.FONT_ID_2_1];
        fontMain = Resources2.fonts[Resources2.FONT_ID_3_1];
        // Images are read back from Resources2.images by the same ids right after loading, so the
        // load must come before the field assignments below.
        Resources2.loadImages(new int[]{Resources2.IMG_ID_CARDDEALER, Resources2.IMG_ID_CARDPLAYER, Resources2.IMG_ID_EMPTYCARD,
                Resources2.IMG_ID_NUMBERS, Resources2.IMG_ID_LEFTARROW, Resources2.IMG_ID_RIGHTARROW, Resources2.IMG_ID_BUTTON1_1,
                Resources2.IMG_ID_BUTTON1_2, Resources2.IMG_ID_BUTTON3_1, Resources2.IMG_ID_BUTTON3_2, Resources2.IMG_ID_BET,
                Resources2.IMG_ID_PAS, Resources2.IMG_ID_DEAL1, Resources2.IMG_ID_DEAL2, Resources2.IMG_ID_CHIPS,
                Resources2.IMG_ID_CHIP, Resources2.IMG_ID_LOGO, Resources2.IMG_ID_OVERLAY, Resources2.IMG_ID_INSURANCE,
                Resources2.IMG_ID_HAND, Resources2.IMG_ID_SUNSHINE, Resources2.IMG_ID_1, Resources2.IMG_ID_2, Resources2.IMG_ID_3,
                Resources2.IMG_ID_4, Resources2.IMG_ID_5, Resources2.IMG_ID_0});
        background = Resources2.images[Resources2.IMG_ID_CARDPLAYER];
        cardBack = Resources2.images[Resources2.IMG_ID_EMPTYCARD];
        betLabel = Resources2.images[Resources2.IMG_ID_NUMBERS];
        arrowLeft = Resources2.images[Resources2.IMG_ID_LEFTARROW];
        arrowRight = Resources2.images[Resources2.IMG_ID_RIGHTARROW];
        softkeyFrame = Resources2.images[Resources2.IMG_ID_BUTTON1_1];
        softkeyBackground = Resources2.images[Resources2.IMG_ID_BUTTON1_2];
        buttonNormal = Resources2.images[Resources2.IMG_ID_BUTTON3_1];
        buttonActive = Resources2.images[Resources2.IMG_ID_BUTTON3_2];
        betCircle = Resources2.images[Resources2.IMG_ID_BET];
        bar = Resources2.images[Resources2.IMG_ID_PAS];
        dealButton = Resources2.images[Resources2.IMG_ID_DEAL1];
        dealButtonActive = Resources2.images[Resources2.IMG_ID_DEAL2];
        chipShade = Resources2.images[Resources2.IMG_ID_CHIPS];
        coinIcon = Resources2.images[Resources2.IMG_ID_CHIP];
        logo = Resources2.images[Resources2.IMG_ID_LOGO];
        dimTile = Resources2.images[Resources2.IMG_ID_OVERLAY];
        insurancePanel = Resources2.images[Resources2.IMG_ID_INSURANCE];
        hintImage = Resources2.images[Resources2.IMG_ID_HAND];
        handMarker = Resources2.images[Resources2.IMG_ID_SUNSHINE];
        resultBlackjack = Resources2.images[Resources2.IMG_ID_1];
        resultWin = Resources2.images[Resources2.IMG_ID_2];
        resultPush = Resources2.images[Resources2.IMG_ID_3];
        resultLose = Resources2.images[Resources2.IMG_ID_4];
        resultBust = Resources2.images[Resources2.IMG_ID_5];
        payoutBox = Resources2.images[Resources2.IMG_ID_0];
        // Sprites follow the same load-then-read pattern through Resources2.sprites.
        Resources2.loadSprites(new int[]{Resources2.GFX_ID_FLAGS, Resources2.GFX_ID_GRIDCARDS, Resources2.GFX_ID_CHIPS,
                Resources2.GFX_ID_BUTTONS, Resources2.GFX_ID_BUTTON_ARROW, Resources2.GFX_ID_FLAGS2,
                Resources2.GFX_ID_DIALOG_NUMBERS, Resources2.GFX_ID_PANEL, Resources2.GFX_ID_BUTTON_STAR,
                Resources2.GFX_ID_BUTTON_SETTINGS, Resources2.GFX_ID_HAND});
        cardSprite = Resources2.sprites[Resources2.GFX_ID_GRIDCARDS];
        chipSprite = Resources2.sprites[Resources2.GFX_ID_CHIPS];
        frameSprite = Resources2.sprites[Resources2.GFX_ID_BUTTONS];
        scrollArrowSprite = Resources2.sprites[Resources2.GFX_ID_BUTTON_ARROW];
        flagSprite = Resources2.sprites[Resources2.GFX_ID_FLAGS2];
        labelSprite = Resources2.sprites[Resources2.GFX_ID_DIALOG_NUMBERS];
        softkeyIconSprite = Resources2.sprites[Resources2.GFX_ID_PANEL];
        betIconSprite = Resources2.sprites[Resources2.GFX_ID_BUTTON_STAR];
        menuItemSprite = Resources2.sprites[Resources2.GFX_ID_BUTTON_SETTINGS];
        pointerSprite = Resources2.sprites[Resources2.GFX_ID_HAND];
    }

    /**
     * Called repeatedly while scene is active.
     */
    public final void update(long delta)
    {
        // Time is added before anything else so the hint keeps blinking in tutorial views as well.
        elapsedTime += delta;
        // The tutorial branch replaces the screen logic for this frame and returns after
        // repainting, so the round-end countdown below does not run while it is active.
        if (tutorialActive)
        {
            switch (tutorialStep)
            {
                // Step 0 moves the thrown chip and nothing else.
                case 0:
                    if (animating && movingChip)
                    {
                        moveChip();
                    }
                    break;
                case 1:
                    // While a card flies nothing else happens; once it lands dealInitialCards
                    // continues the opening deal.
                    if (animating)
                    {
                        if (movingCard)
                        {
                            moveCard();
                        }
                        break;
                    }
                    dealInitialCards();
                    break;
                case 3:
                    // The split tutorial step follows the play screen: first the pending split
                    // payout, then the card in flight, then the second card for each split hand.
                    if (splitResultDelay > 0L)
                    {
                        splitResultDelay -= delta;
                        if (splitResultDelay <= 0L)
                        {
                            handleEvent(23, -1);
                            roundEndTimer = 0L;
                        }
                        break;
                    }
                    if (animating)
                    {
                        if (movingCard)
                        {
                            moveCard();
                        }
                        break;
                    }
                    // After a split each hand holds one card; this deals the left hand's second
                    // card and then the right hand's, with the active flags set in event 3
                    // choosing the target.
                    if (splitMode)
                    {
                        if (leftHand.size() < 2)
                        {
                            System.out.println("da kartu vlavo");
                            handleEvent(4, 0);
                        }
                        else if (rightHand.size() < 2)
                        {
                            System.out.println("da kartu vpravo");
                            handleEvent(4, 0);
                        }
                    }
                    dealInitialCards();
                    break;
                case 4:
                    if (animating)
                    {
                        if (movingCard)
                        {
                            moveCard();
                        }
                        break;
                    }
                    // handleInsurance drives the hole card peek and any insurance payout once the
                    // insurance choice has been made.
                    handleInsurance();
                    dealInitialCards();
                    break;
                default:
                    break;
            }
            canvas.repaint();
            return;
        }
        // After a round ends update only counts delta and repaints; at 1000 ms the next block
        // switches to the result view and sets the timer to -1, so neither block fires again until
        // a new round end resets it to 0.
        if (roundOver && roundEndTimer < 1000L && roundEndTimer >= 0L)
        {
            roundEndTimer += delta;
            canvas.repaint();
            return;
        }
        if (roundEndTimer >= 1000L)
        {
            screen = 6;
            roundEndTimer = -1L;
            return;
        }
        switch (screen)
        {
            case 0:
                // On the betting screen the chip flight runs once the tutorial question has been
                // answered.
                if (tutorialAsked && animating && movingChip)
                {
                    moveChip();
                }
                break;
            case 1:
                // Play screen order: a pending split payout first, then the card in flight, then
                // the opening deal, the insurance peek, the split hands' second cards, and last
                // the dealer's turn.
                if (splitResultDelay > 0L)
                {
                    splitResultDelay -= delta;
                    if (splitResultDelay <= 0L)
                    {
                        handleEvent(23, -1);
                        roundEndTimer = 0L;
                    }
                    break;
                }
                if (animating)
                {
                    if (movingCard)
                    {
                        moveCard();
                    }
                    break;
                }
                // dealInitialCards has no effect once initialDeal is cleared, so it can be called
                // on every play frame.
                dealInitialCards();
                handleInsurance();
                if (splitMode)
                {
                    if (leftHand.size() < 2)
                    {
                        handleEvent(4, 0);
                    }
                    else if (rightHand.size() < 2)
                    {
                        handleEvent(4, 0);
                    }
                }
                // The dealer plays once the player has stood and no card is flying; the hole card
                // lift finishes first.
                if (playerStood && !animating)
                {
                    if (liftingHoleCard)
                    {
                        System.out.println("TRI");
                        animateHoleCard();
                        break;
                    }
                    // best player total the dealer has to beat
                    int target = playerSoftTotal > 21 ? playerTotal : playerSoftTotal;
                    // With two split hands the dealer aims at the better hand that is not bust, or
                    // at the lower of two busted totals: left 18 and right 20 give 20; left 25 and
                    // right 19 give 19; left 24 and right 23 give 23.
                    if (splitMode)
                    {
                        if (leftTotal > 21 && rightTotal > 21)
                        {
                            target = leftTotal > rightTotal ? rightTotal : leftTotal;
                        }
                        else
                        {
                            int best;
                            if (leftTotal <= 21)
                            {
                                if (rightTotal > 21)
                                {
                                    best = leftTotal;
                                }
                                else if (leftTotal > rightTotal)
                                {
                                    best = leftTotal;
                                }
                                else
                                {
                                    best = rightTotal;
                                }
                            }
                            else
                            {
                                best = rightTotal;
                            }
                            target = best;
                        }
                    }
                    // The dealer draws while a total below 17 does not exceed the target, the
                    // target is not bust, the player has no blackjack, and the soft total is below
                    // the target or at least 21. Example: against 18, dealer A,6 (hard 7, soft 17)
                    // draws; against 17 the same hand stops and the round is a push.
                    if ((dealerTotal < 17 && dealerTotal <= target || dealerSoftTotal < 17 && dealerSoftTotal <= target) && target <= 21
                            && !playerBlackjack && (dealerSoftTotal >= 21 || dealerSoftTotal < target))
                    {
                        // A card flight to the dealer starts and this frame ends; after it lands a
                        // later update comes back to this test.
                        handleEvent(4, 1);
                        System.out.println("KARTA PRE DEALERA");
                        break;
                    }
                    System.out.println("dealer end turn");
                    // dealerDone lets checkHands compare the hands and settle the round.
                    dealerDone = true;
                    checkHands();
                }
                break;
            case 5:
                // Logo and intro each show for 2000 ms unless a key skips them; the language and
                // sound stages wait for input.
                splashTimer += delta;
                if (showLogo)
                {
                    if (splashTimer >= 2000L)
                    {
                        handleEvent(12, 5);
                    }
                    break;
                }
                if (showIntro)
                {
                    if (splashTimer >= 2000L)
                    {
                        handleEvent(12, 6);
                    }
                    break;
                }
                if (!showLanguageSelect && showSoundQuestion) {}
                break;
            case 6:
                // In the result view resultTimer first counts to 1000, then the image slides down
                // half a chip height per update until its centre reaches the screen centre.
                if (roundOver)
                {
                    if (resultTimer >= 1000)
                    {
                        // slide the result image down to the middle of the screen
                        if (resultRect.getCenterY() < screenRect.getCenterY())
                        {
                            resultRect.y += chipSprite.getHeight() >> 1;
                        }
                        else
                        {
                            resultShown = true;
                        }
                        if (resultShown)
                        {
                            // Once the image rests, the timer runs on to 4000 and then starts the
                            // next round, or the bankrupt sequence when money is gone.
                            resultTimer = (int) (resultTimer + delta);
                            if (resultTimer >= 4000)
                            {
                                // Out of money: the message slides in from the left, holds at the
                                // centre for 1000 ms, slides out to the right, and resetGame then
                                // restores the starting balance and a fresh round.
                                if (money <= 0)
                                {
                                    if (!showBankruptMessage)
                                    {
                                        showBankruptMessage = true;
                                        bankruptMessageTimer = 1000L;
                                        break;
                                    }
                                    // The hold time is reduced by this frame's delta, narrowed to
                                    // int.
                                    int step = (int) delta;
                                    if (bankruptMessageRect.getCenterX() >= screenRect.getCenterX() && bankruptMessageTimer > 0L)
                                    {
                                        if (bankruptMessageTimer > 0L)
                                        {
                                            bankruptMessageTimer -= step;
                                        }
                                    }
                                    else
                                    {
                                        bankruptMessageRect.x += chipSprite.getWidth() >> 1;
                                    }
                                    // The message rect goes back to its start once it has left the
                                    // right edge with the hold time used up.
                                    if (bankruptMessageRect.x > screenRect.width && bankruptMessageTimer <= 0L)
                                    {
                                        bankruptMessageRect.x = -screenRect.width;
                                        showBankruptMessage = false;
                                        resetGame();
                                    }
                                    break;
                                }
                                // With money left, event 6 clears the table for the next bet.
                                handleEvent(6, -1);
                            }
                        }
                        break;
                    }
                    resultTimer = (int) (resultTimer + delta);
                }
                break;
            default:
                break;
        }
        canvas.repaint();
    }

    /**
     * Paints the scene to the offscreen image.
     */
    public final void paint(Graphics graphics)
    {
        // The background is drawn first and each view paints over it.
        drawBackground(graphics);
        // Tutorial views draw the table, then dim it and draw the one control the player should
        // press again on top of the dim tiles, with the blinking hint.
        if (tutorialActive)
        {
            drawTopBar(graphics);
            drawDeck(graphics);
            switch (tutorialStep)
            {
                case 0:
                    drawBetButtons(graphics);
                    drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                    if (animating)
                    {
                        drawChipBar(graphics);
                        drawMovingObject(graphics);
                        break;
                    }
                    // With a bet placed the deal button is drawn over the dim, with its text, as
                    // the highlighted control.
                    if (bet > 0)
                    {
                        drawChipBar(graphics);
                        drawDimOverlay(graphics);
                        Resources2.drawImage(graphics, dealButtonActive, betButtons[0]);
                        fontMain.drawString(graphics, Resources2.texts[0].getHashedString(1002).toCharArray(), betButtons[0].getCenterX(),
                                betButtons[0].getCenterY(), 3);
                        drawHint(graphics);
                        break;
                    }
                    // Without a bet the chip bar is drawn after the dim so the chips stay bright.
                    drawDimOverlay(graphics);
                    drawChipBar(graphics);
                    break;
                case 1:
                    drawChipBar(graphics);
                    drawActionButtons(graphics);
                    drawDealerHand(graphics);
                    drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                    drawHand(graphics, playerCardsRect, playerHand, playerHandWidth, false);
                    // Between cards the scripted hand highlights hit at two cards and stand at
                    // three.
                    if (!animating && !initialDeal)
                    {
                        drawDimOverlay(graphics);
                        if (playerHand.size() == 2)
                        {
                            drawButton(graphics, actionButtons[0], 1);
                            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1005).toCharArray(), actionButtons[0].getCenterX(),
                                    actionButtons[0].getCenterY(), 3);
                        }
                        else if (playerHand.size() == 3)
                        {
                            drawButton(graphics, actionButtons[1], 1);
                            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1006).toCharArray(), actionButtons[1].getCenterX(),
                                    actionButtons[1].getCenterY(), 3);
                        }
                        drawHint(graphics);
                        break;
                    }
                    drawMovingObject(graphics);
                    break;
                case 3:
                    drawTopBar(graphics);
                    drawDealerHand(graphics);
                    drawChipBar(graphics);
                    drawActionButtons(graphics);
                    if (splitMode)
                    {
                        drawHand(graphics, leftCardsRect, leftHand, leftHandWidth, true);
                        drawBet(graphics, leftBetCircleRect, (Point[]) splitChipSlots.elementAt(0), leftBet, betChipStacks, true);
                        drawHand(graphics, rightCardsRect, rightHand, rightHandWidth, false);
                        drawBet(graphics, rightBetCircleRect, (Point[]) splitChipSlots.elementAt(1), rightBet, rightChipStacks, false);
                    }
                    else
                    {
                        drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                        drawHand(graphics, playerCardsRect, playerHand, playerHandWidth, false);
                    }
                    // Once the dealer has two cards and no split has been made, the split button
                    // is highlighted.
                    if (!animating && dealerHand.size() >= 2 && !splitMode)
                    {
                        drawDimOverlay(graphics);
                        if (!splitMode)
                        {
                            drawButton(graphics, actionButtons[3], 1);
                            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1032).toCharArray(), actionButtons[3].getCenterX(),
                                    actionButtons[3].getCenterY(), 3);
                            drawHint(graphics);
                        }
                        break;
                    }
                    drawMovingObject(graphics);
                    break;
                case 4:
                    drawTopBar(graphics);
                    drawDealerHand(graphics);
                    drawChipBar(graphics);
                    drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                    drawHand(graphics, playerCardsRect, playerHand, playerHandWidth, false);
                    drawDeck(graphics);
                    drawActionButtons(graphics);
                    if (animating)
                    {
                        drawMovingObject(graphics);
                    }
                    else
                    {
                        // With no card flying, the dealer's hand is drawn again above the dim,
                        // next to the highlighted insurance button.
                        drawDimOverlay(graphics);
                        drawDealerHand(graphics);
                        drawButton(graphics, actionButtons[2], 1);
                        fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1008).toCharArray(), actionButtons[2].getCenterX(),
                                actionButtons[2].getCenterY(), 3);
                    }
                    if (insuranceTaken)
                    {
                        drawInsurance(graphics);
                    }
                    break;
                default:
                    break;
            }
            drawHint(graphics);
            return;
        }
        switch (screen)
        {
            case 0:
                // Until the tutorial question is answered, the betting screen shows that dialog
                // alone.
                if (!tutorialAsked)
                {
                    drawDialog(graphics, 2);
                    return;
                }
                drawTopBar(graphics);
                drawChipBar(graphics);
                drawDeck(graphics);
                drawBetButtons(graphics);
                drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                // With the cursor on a chip its shown value is printed above the bottom bar:
                // betCursor 7 on chipPage 1 is index 6, 5000 tenths, printed as 500.
                if (betCursor > 5 && betCursor < 11)
                {
                    fontMain.drawString(graphics, (chipValues[betCursor - 6 + chipPage * 5] / 10 + "").toCharArray(),
                            screenRect.getCenterX(), bottomBarRect.y - (fontMain.getHeight() >> 1), 3);
                }
                if (animating)
                {
                    drawMovingObject(graphics);
                }
                break;
            case 1:
                drawTopBar(graphics);
                drawDeck(graphics);
                drawDealerHand(graphics);
                drawChipBar(graphics);
                drawActionButtons(graphics);
                if (animating)
                {
                    drawMovingObject(graphics);
                }
                // In split mode both hands and both circles are drawn; the left circle shows
                // betChipStacks and the right one rightChipStacks.
                if (splitMode)
                {
                    drawHand(graphics, leftCardsRect, leftHand, leftHandWidth, true);
                    drawBet(graphics, leftBetCircleRect, (Point[]) splitChipSlots.elementAt(0), leftBet, betChipStacks, true);
                    drawHand(graphics, rightCardsRect, rightHand, rightHandWidth, false);
                    drawBet(graphics, rightBetCircleRect, (Point[]) splitChipSlots.elementAt(1), rightBet, rightChipStacks, false);
                }
                else
                {
                    drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                    drawHand(graphics, playerCardsRect, playerHand, playerHandWidth, false);
                }
                if (insuranceTaken && !splitMode)
                {
                    drawInsurance(graphics);
                }
                break;
            case 2:
                drawFrame(graphics, menuPanelRect);
                drawMenuItems(graphics);
                drawMenuSoftkeys(graphics);
                break;
            case 3:
                drawFrame(graphics, infoPanelRect);
                // The clip limits the help text to its window while helpTextRect scrolls beneath
                // it; the full-screen clip is restored before the arrows are drawn.
                graphics.setClip(helpViewRect.x, helpViewRect.y, helpViewRect.width, helpViewRect.height);
                helpTextBox.draw(graphics, helpTextRect, 17);
                graphics.setClip(screenRect.x, screenRect.y, screenRect.width, screenRect.height);
                // An arrow shows where more text lies: up when the text starts above the window,
                // down when it ends below it.
                if (helpViewRect.y > helpTextRect.y)
                {
                    scrollArrowSprite.setTransform(Sprite.TRANS_ROT90);
                    Resources2.drawSprite(graphics, scrollArrowSprite, helpUpArrowRect, 0);
                }
                if (helpViewRect.getBottom() < helpTextRect.getBottom())
                {
                    scrollArrowSprite.setTransform(Sprite.TRANS_ROT270);
                    Resources2.drawSprite(graphics, scrollArrowSprite, helpDownArrowRect, 0);
                }
                // The shared arrow sprite's transform is reset so later draws of it are not
                // rotated.
                scrollArrowSprite.setTransform(Sprite.TRANS_NONE);
                drawMenuSoftkeys(graphics);
                break;
            case 4:
                drawFrame(graphics, infoPanelRect);
                Resources2.drawImage(graphics, logo, aboutLogoRect);
                aboutTextBox.draw(graphics, aboutTextRect, 17);
                Resources2.drawImage(graphics, softkeyBackground, menuLeftSoftkeyRect);
                Resources2.drawImage(graphics, softkeyBackground, menuRightSoftkeyRect);
                drawMenuSoftkeys(graphics);
                break;
            case 5:
                if (showLogo)
                {
                    Resources2.drawImage(graphics, logo, screenRect);
                    break;
                }
                if (!showIntro)
                {
                    if (showLanguageSelect)
                    {
                        // Six flags are drawn, one per languageCodes entry, at the grid spots from
                        // layoutFlags.
                        for (int i = 0; i < 6; i++)
                        {
                            Resources2.drawSprite(graphics, flagSprite, flagRects[i], i);
                        }
                        break;
                    }
                    if (showSoundQuestion)
                    {
                        drawDialog(graphics, 0);
                    }
                }
                break;
            case 6:
            {
                drawDeck(graphics);
                drawDealerHand(graphics);
                if (splitMode)
                {
                    drawHand(graphics, leftCardsRect, leftHand, leftHandWidth, true);
                    drawBet(graphics, leftBetCircleRect, (Point[]) splitChipSlots.elementAt(0), leftBet, betChipStacks, true);
                    drawHand(graphics, rightCardsRect, rightHand, rightHandWidth, false);
                    drawBet(graphics, rightBetCircleRect, (Point[]) splitChipSlots.elementAt(1), rightBet, rightChipStacks, false);
                }
                else
                {
                    drawBet(graphics, betCircleRect, betChipSlots, bet, betChipStacks, false);
                    drawHand(graphics, playerCardsRect, playerHand, playerHandWidth, false);
                }
                drawChipBar(graphics);
                drawDimOverlay(graphics);
                // The bankrupt message takes the place of the result image and payout while it
                // slides.
                if (showBankruptMessage)
                {
                    fontMain.drawString(graphics, Resources2.texts[0].getHashedString(1027).toCharArray(), bankruptMessageRect.getCenterX(),
                            bankruptMessageRect.getCenterY(), 3);
                    break;
                }
                String s = "";
                Image image = null;
                // evaluateSplit's code picks text and image: 0, 1 and 6 show a win, 2 and 3 a
                // push, 4 bust and 5 loss.
                if (splitMode)
                {
                    int splitResult = evaluateSplit();
                    switch (splitResult)
                    {
                        case 0:
                            s = Resources2.texts[0].getHashedString(1010);
                            image = resultWin;
                            break;
                        case 1:
                            s = Resources2.texts[0].getHashedString(1010);
                            image = resultWin;
                            break;
                        case 2:
                            s = Resources2.texts[0].getHashedString(1026);
                            image = resultPush;
                            break;
                        case 3:
                            s = Resources2.texts[0].getHashedString(1026);
                            image = resultPush;
                            break;
                        case 4:
                            s = Resources2.texts[0].getHashedString(1009);
                            image = resultBust;
                            break;
                        case 5:
                            s = Resources2.texts[0].getHashedString(1011);
                            image = resultLose;
                            break;
                        case 6:
                            s = Resources2.texts[0].getHashedString(1010);
                            image = resultWin;
                            break;
                        default:
                            System.out.println("END GAME OVER: " + splitResult);
                            break;
                    }
                }
                else
                {
                    switch (result)
                    {
                        case 0:
                            s = Resources2.texts[0].getHashedString(1025);
                            image = resultBlackjack;
                            break;
                        case 1:
                            s = Resources2.texts[0].getHashedString(1010);
                            image = resultWin;
                            break;
                        case 2:
                            s = Resources2.texts[0].getHashedString(1009);
                            image = resultBust;
                            break;
                        case 3:
                            s = Resources2.texts[0].getHashedString(1026);
                            image = resultPush;
                            break;
                        case 4:
                            s = Resources2.texts[0].getHashedString(1011);
                            image = resultLose;
                            break;
                        default:
                            System.out.println("NORMAL GAME RESULT :  " + result);
                            break;
                    }
                }
                Resources2.drawImage(graphics, image, resultRect);
                // The payout box has the bar image's size, centred under the result image and two
                // bar heights above its bottom edge.
                Point box = new Point(resultRect.getCenterX() - (bar.getWidth() >> 1),
                        resultRect.getBottom() - (bar.getHeight() << 1), bar.getWidth(), bar.getHeight());
                fontMain.drawString(graphics, s.toCharArray(), screenRect.getCenterX(), box.y - fontMain.getHeight(), 3);
                // amountText is only measured, to place the coin icon to the right of the centred
                // payout.
                String amountText = String.valueOf(payout) + " ";
                // Payout is in tenths: a remainder above 5 rounds up, exactly 5 shows as a half,
                // and smaller remainders are dropped, so 257 shows 26, 255 shows 25.5 and 250
                // shows 25.
                if (payout % 10 > 5)
                {
                    payoutTextBox.setText(payout / 10 + 1 + " ", box.width);
                }
                else if (payout % 10 == 5)
                {
                    payoutTextBox.setText(payout / 10 + "." + "5 ", box.width);
                }
                else
                {
                    payoutTextBox.setText(payout / 10 + "", box.width);
                }
                Resources2.drawImage(graphics, payoutBox, box);
                payoutTextBox.draw(graphics, box, 3);
                Resources2.drawImageAt(graphics, coinIcon, box.getCenterX() + (fontInactive.charsWidth(amountText.toCharArray(), 0, amountText.length()) >> 1),
                        box.getCenterY() - (coinIcon.getHeight() >> 1));
                break;
            }
            default:
                break;
        }
        // The exit question covers the whole view with the background and its dialog.
        if (exitQuestion)
        {
            drawBackground(graphics);
            drawDialog(graphics, 1);
        }
        // selection cursor
        Point cursor = null;
        // The selection pointer is placed over whatever the current cursor names on this screen.
        switch (screen)
        {
            case 0:
                if (tutorialAsked)
                {
                    if (betCursor == 0)
                    {
                        cursor = new Point(betButtons[0]);
                    }
                    else if (betCursor == 1)
                    {
                        cursor = new Point(betButtons[1]);
                    }
                    else if (betCursor == 2)
                    {
                        cursor = new Point(betButtons[2]);
                    }
                    else if (betCursor == 3)
                    {
                        cursor = new Point(betButtons[3]);
                    }
                    else if (betCursor == 4)
                    {
                        cursor = new Point(betButtons[4]);
                    }
                    else if (betCursor == 5)
                    {
                        cursor = new Point(chipsLeftArrowRect);
                    }
                    else if (betCursor == 6)
                    {
                        // Chip cursors 6 to 10 point at the chips of the current page, from index
                        // chipPage * 5 onward.
                        cursor = new Point(chipRects[0 + chipPage * 5]);
                    }
                    else if (betCursor == 7)
                    {
                        cursor = new Point(chipRects[1 + chipPage * 5]);
                    }
                    else if (betCursor == 8)
                    {
                        cursor = new Point(chipRects[2 + chipPage * 5]);
                    }
                    else if (betCursor == 9)
                    {
                        cursor = new Point(chipRects[3 + chipPage * 5]);
                    }
                    else if (betCursor == 10)
                    {
                        cursor = new Point(chipRects[4 + chipPage * 5]);
                    }
                    else if (betCursor == 11)
                    {
                        cursor = new Point(chipsRightArrowRect);
                    }
                    if (betCursor >= 5) {}
                }
                break;
            case 1:
                // On the play screen the pointer follows actionCursor over actionButtons.
                cursor = new Point(actionButtons[actionCursor]);
                break;
            case 2:
                if (!exitQuestion)
                {
                    cursor = new Point(menuItemRects[menuSelection]);
                }
                break;
            case 5:
                if (!showLogo && !showIntro)
                {
                    if (showLanguageSelect)
                    {
                        cursor = new Point(flagRects[languageSelection]);
                        break;
                    }
                    if (showSoundQuestion) {}
                }
                break;
            default:
                break;
        }
        if (cursor != null)
        {
            // The pointer is drawn half the target's height below the target's top.
            cursor.y += cursor.height >> 1;
            Resources2.drawSprite(graphics, pointerSprite, cursor, 0);
        }
    }

    /**
     * Handles held keys.
     */
    public final void onKeyRepeated(int keyCode)
    {
        // Only the help screen acts on held keys, scrolling one line per repeat. 50 and 56 are the
        // Canvas codes for keys 2 and 8. A card or chip kept under the menu (see onKeyPressed) does
        // not hold the help screen.
        if (animating && screen < 2)
        {
            return;
        }
        if (tutorialActive)
        {
            return;
        }
        switch (screen)
        {
            case 0:
                if (!tutorialAsked)
                {
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        System.out.println("TUTORIAL YES");
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        System.out.println("TUTORIAL NO");
                        return;
                    }
                    break;
                }
                if (exitQuestion)
                {
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        System.out.println("EXIT YES");
                        handleEvent(26, -1);
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        System.out.println("EXIT NO");
                        exitQuestion = false;
                        return;
                    }
                }
                break;
            case 3:
                // The sign matters here: scrollHelp subtracts its argument from the text's y, so a
                // negative step moves the text down and shows earlier lines.
                if (!Keys.isKeyPressed(Canvas.KEY_NUM2) && !Keys.isActionPressed(1))
                {
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM8) && !Keys.isActionPressed(2))
                    {
                        break;
                    }
                    scrollHelp(fontInactive.getHeight());
                    break;
                }
                scrollHelp(-fontInactive.getHeight());
                return;
            case 5:
                return;
            default:
                break;
        }
    }

    /**
     * Handles keyboard input.
     */
    public final void onKeyPressed(int keyCode)
    {
        // Key codes 50, 52, 53, 54 and 56 are the Canvas codes for keys 2, 4, 5, 6 and 8 (up,
        // left, fire, right, down). Each is accepted either as that key or as the matching
        // Keys action. Input is ignored while something is moving: in the tutorial, on betting (0)
        // and in play (1). A pause opens the menu over a moving card or chip, which stays where it
        // stood and moves on when the menu returns there, so the menu, help and about take keys.
        if (animating && (tutorialActive || screen < 2))
        {
            return;
        }
        if (tutorialActive)
        {
            switch (tutorialStep)
            {
                // Step 0 makes fire do the next scripted thing: page the chip bar right while it
                // is on its first page, then throw chip index 7 (10000 tenths, shown as 1000),
                // then deal; event 31 clears the hint before each.
                case 0:
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                    {
                        break;
                    }
                    if (chipRects[0].x == chipBarRect.x)
                    {
                        handleEvent(31, -1);
                        handleEvent(2, -1);
                        return;
                    }
                    if (bet == 0)
                    {
                        handleEvent(31, -1);
                        movingChipValue = chipValues[7];
                        handleEvent(0, 7);
                        return;
                    }
                    handleEvent(31, -1);
                    handleEvent(14, -1);
                    return;
                // Step 1: fire hits on two cards, which also takes double away, and stands on
                // three cards, which ends the tutorial's control.
                case 1:
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                    {
                        break;
                    }
                    if (playerHand.size() == 2)
                    {
                        handleEvent(31, -1);
                        handleEvent(4, 0);
                        canDouble = false;
                        return;
                    }
                    if (playerHand.size() == 3)
                    {
                        handleEvent(31, -1);
                        handleEvent(19, -1);
                        checkHands();
                        // Clearing tutorialActive after the stand hands the dealer's turn to the
                        // normal play screen logic in update.
                        tutorialActive = false;
                        return;
                    }
                    break;
                // Step 3: fire splits the pair.
                case 3:
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                    {
                        break;
                    }
                    handleEvent(31, -1);
                    handleEvent(21, -1);
                    return;
                // Step 4: fire takes insurance.
                case 4:
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                    {
                        break;
                    }
                    handleEvent(31, -1);
                    handleEvent(27, -1);
                    break;
                default:
                    break;
            }
            return;
        }
        switch (screen)
        {
            case 0:
                if (!tutorialAsked)
                {
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        handleEvent(24, 8);
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        handleEvent(24, 7);
                        return;
                    }
                    break;
                }
                // The right soft key opens the menu with return code 6; the method does not return
                // there, so the key still goes through the direction checks below.
                if (Keys.isFKRightCode(keyCode))
                {
                    handleEvent(7, 6);
                }
                // Up: all in goes to rebet, clear to undo when a bet exists, and any chip or arrow
                // position jumps to deal.
                if (!Keys.isKeyPressed(Canvas.KEY_NUM2) && !Keys.isActionPressed(1))
                {
                    // Left and right also match the raw keyCode, which lets the synthetic KEY_NUM4
                    // and KEY_NUM6 presses sent by the paging events move the cursor off an arrow.
                    // Left: deal goes to clear when a bet exists, all in or rebet go to deal, and
                    // on the chip row the cursor moves to the nearest covered chip on the left.
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM4) && !Keys.isActionPressed(3) && keyCode != Canvas.KEY_NUM4)
                    {
                        // Right: deal goes to all in, clear or undo go to deal when a bet exists,
                        // and on the chip row the cursor moves to the next chip to the right that
                        // money covers on this page.
                        if (!Keys.isKeyPressed(Canvas.KEY_NUM6) && !Keys.isActionPressed(4) && keyCode != Canvas.KEY_NUM6)
                        {
                            // Down: undo goes to clear, rebet to all in, and deal, all in or clear
                            // drop onto the first chip slot.
                            if (!Keys.isKeyPressed(Canvas.KEY_NUM8) && !Keys.isActionPressed(2))
                            {
                                // Fire: cursor 0 to 4 trigger deal (14), all in (15), rebet (18),
                                // clear (16) and undo (17); 5 and 11 page the chip bar; 6 to 10
                                // throw the chip under the cursor.
                                if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                                {
                                    break;
                                }
                                // fire
                                if (betCursor == 0)
                                {
                                    handleEvent(14, -1);
                                    return;
                                }
                                if (betCursor == 1)
                                {
                                    handleEvent(15, -1);
                                    return;
                                }
                                if (betCursor == 3)
                                {
                                    handleEvent(16, -1);
                                    return;
                                }
                                if (betCursor == 4)
                                {
                                    handleEvent(17, -1);
                                    return;
                                }
                                if (betCursor == 2)
                                {
                                    handleEvent(18, -1);
                                    return;
                                }
                                if (betCursor == 5)
                                {
                                    handleEvent(1, -1);
                                    return;
                                }
                                if (betCursor == 11)
                                {
                                    handleEvent(2, -1);
                                    return;
                                }
                                if (betCursor > 5 && betCursor < 11)
                                {
                                    // The chip value is stored before event 0 starts the flight,
                                    // since moveChip adds movingChipValue to the bet on landing.
                                    // Cursor 8 on page 0 throws index 2, worth 100 tenths.
                                    movingChipValue = chipValues[betCursor - 6 + chipPage * 5];
                                    handleEvent(0, betCursor - 6 + chipPage * 5);
                                    return;
                                }
                                break;
                            }
                            // down
                            if (betCursor == 4)
                            {
                                betCursor = 3;
                                return;
                            }
                            if (betCursor != 3 && betCursor != 1 && betCursor != 0)
                            {
                                if (betCursor == 2)
                                {
                                    betCursor = 1;
                                    return;
                                }
                                break;
                            }
                            betCursor = 6;
                            return;
                        }
                        // right
                        if (betCursor == 0)
                        {
                            betCursor = 1;
                            return;
                        }
                        if (betCursor == 3 && bet > 0 || betCursor == 4 && bet > 0)
                        {
                            betCursor = 0;
                            return;
                        }
                        if (betCursor >= 5 && betCursor != 11)
                        {
                            int found = -1;
                            System.out.println("start: " + (betCursor + 1 - chipPage * 5 - 6) + " end: " + (chipPage * 5 + 5));
                            // The scan starts at the slot right of the cursor and stops at a chip
                            // money covers; the length check skips the empty fifth slot of page 2.
                            // Example: cursor 6 on page 0 with money 300 stops at slot 1 (50
                            // tenths), so the cursor becomes 7.
                            for (int i = betCursor + 1 - 6; i < 5; i++)
                            {
                                if (i + chipPage * 5 < chipValues.length && money >= chipValues[i + chipPage * 5])
                                {
                                    System.out.println("index. " + (i + chipPage * 5));
                                    found = i;
                                    break;
                                }
                            }
                            // If nothing fits and a later page exists the cursor moves to the
                            // right arrow; with nothing on the last page it stays.
                            if (found < 0 && chipPage < 2)
                            {
                                betCursor = 11;
                                return;
                            }
                            if (found >= 0)
                            {
                                betCursor = found + 6;
                                System.out.println("START SELECTED: " + betCursor + " index: " + found);
                            }
                            return;
                        }
                        break;
                    }
                    // left
                    if (betCursor == 0 && bet > 0)
                    {
                        betCursor = 3;
                        return;
                    }
                    if (betCursor != 1 && betCursor != 2)
                    {
                        if (betCursor <= 11 && betCursor != 5)
                        {
                            int found = -1;
                            System.out.println("(start: " + (betCursor - 1 - 6) + " end: " + 0);
                            // Example: cursor 9 on page 0 with money 300 scans from slot 2, which
                            // costs 100 tenths, and the cursor becomes 8. From the right arrow
                            // (11) the scan starts at slot 4.
                            for (int i = betCursor - 1 - 6; i >= 0; i--)
                            {
                                if (i < chipValues.length - chipPage * 5 && money >= chipValues[i + chipPage * 5])
                                {
                                    System.out.println("index. " + i);
                                    found = i % 5;
                                    break;
                                }
                            }
                            // With no covered chip to the left on a later page, the cursor goes to
                            // the left arrow.
                            if (found < 0 && chipPage > 0)
                            {
                                betCursor = 5;
                                return;
                            }
                            if (found >= 0)
                            {
                                betCursor = found + 6;
                                System.out.println("START SELECTED: " + betCursor + " index: " + found);
                            }
                            return;
                        }
                        break;
                    }
                    betCursor = 0;
                    return;
                }
                // up
                if (betCursor == 1)
                {
                    betCursor = 2;
                    return;
                }
                if (betCursor == 3 && bet > 0)
                {
                    betCursor = 4;
                    return;
                }
                if (betCursor > 4)
                {
                    betCursor = 0;
                    return;
                }
                break;
            case 1:
                // The right soft key opens the menu with return code 5.
                if (Keys.isFKRightCode(keyCode))
                {
                    handleEvent(7, 5);
                }
                // The buttons form a cross around hit: stand to its right, double to its left,
                // insurance above stand and split above double; up reaches insurance or split only
                // while offered, and left or right from an outer button leads back to hit.
                if (!Keys.isKeyPressed(Canvas.KEY_NUM8) && !Keys.isActionPressed(2))
                {
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM2) && !Keys.isActionPressed(1))
                    {
                        if (!Keys.isKeyPressed(Canvas.KEY_NUM4) && !Keys.isActionPressed(3))
                        {
                            if (!Keys.isKeyPressed(Canvas.KEY_NUM6) && !Keys.isActionPressed(4))
                            {
                                // Fire by actionCursor: 0 hit, after which double is no longer
                                // allowed, 1 stand, 2 insurance, 3 split, 4 double.
                                if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                                {
                                    break;
                                }
                                // fire
                                if (actionCursor == 0)
                                {
                                    handleEvent(4, 0);
                                    canDouble = false;
                                    return;
                                }
                                if (actionCursor == 1)
                                {
                                    handleEvent(19, -1);
                                    checkHands();
                                    return;
                                }
                                if (actionCursor == 2)
                                {
                                    handleEvent(27, -1);
                                    return;
                                }
                                if (actionCursor == 3)
                                {
                                    handleEvent(21, -1);
                                    return;
                                }
                                if (actionCursor == 4)
                                {
                                    handleEvent(20, -1);
                                    return;
                                }
                                break;
                            }
                            // right
                            if (actionCursor == 0)
                            {
                                actionCursor = 1;
                                return;
                            }
                            if (actionCursor != 4 && actionCursor != 3)
                            {
                                break;
                            }
                            actionCursor = 0;
                            return;
                        }
                        // left
                        if (actionCursor == 0)
                        {
                            actionCursor = 4;
                            return;
                        }
                        if (actionCursor != 1 && actionCursor != 2)
                        {
                            break;
                        }
                        actionCursor = 0;
                        return;
                    }
                    // up
                    if (actionCursor == 4 && splitOffered)
                    {
                        actionCursor = 3;
                        return;
                    }
                    if (actionCursor == 1 && insuranceOffered)
                    {
                        actionCursor = 2;
                        return;
                    }
                    break;
                }
                // down
                if (actionCursor == 3)
                {
                    actionCursor = 4;
                    return;
                }
                if (actionCursor == 2)
                {
                    actionCursor = 1;
                    return;
                }
                break;
            case 2:
                // In the menu an open exit question takes the soft keys first: left exits through
                // event 26, right closes the dialog.
                if (exitQuestion)
                {
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        System.out.println("EXIT YES");
                        handleEvent(26, -1);
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        System.out.println("EXIT NO");
                        exitQuestion = false;
                        return;
                    }
                    break;
                }
                // The left soft key leaves the menu for the screen recorded in menuReturnScreen;
                // the right one asks whether to exit.
                if (Keys.isFKLeftCode(keyCode))
                {
                    if (menuReturnScreen == 6)
                    {
                        System.out.println("BACK TO START");
                        handleEvent(30, -1);
                    }
                    else if (menuReturnScreen == 5)
                    {
                        System.out.println("BACK TO GAME");
                        handleEvent(8, -1);
                    }
                }
                else if (Keys.isFKRightCode(keyCode))
                {
                    handleEvent(25, -1);
                }
                if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                {
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM2) && !Keys.isActionPressed(1))
                    {
                        // Up and down keep menuSelection within 0 to 2.
                        if (!Keys.isKeyPressed(Canvas.KEY_NUM8) && !Keys.isActionPressed(2) || menuSelection >= 2)
                        {
                            break;
                        }
                        menuSelection++;
                        return;
                    }
                    if (menuSelection > 0)
                    {
                        menuSelection--;
                        return;
                    }
                    break;
                }
                // Item 0 turns sound off when it is on (param 7) and on when it is off (param 8);
                // items 1 and 2 open help and about.
                if (menuSelection == 0)
                {
                    if (GameConfig.soundEnabled)
                    {
                        handleEvent(9, 7);
                        return;
                    }
                    handleEvent(9, 8);
                    return;
                }
                if (menuSelection == 1)
                {
                    handleEvent(10, -1);
                    return;
                }
                if (menuSelection == 2)
                {
                    handleEvent(11, -1);
                    return;
                }
                break;
            case 3:
                if (exitQuestion)
                {
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        System.out.println("EXIT YES");
                        handleEvent(26, -1);
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        System.out.println("EXIT NO");
                        exitQuestion = false;
                        return;
                    }
                    break;
                }
                // Help goes back to the menu with param 3, and about with 4; both keep
                // menuReturnScreen as it was.
                if (Keys.isFKLeftCode(keyCode))
                {
                    handleEvent(7, 3);
                    return;
                }
                if (Keys.isFKRightCode(keyCode))
                {
                    System.out.println("CHCES KONIEC?");
                    handleEvent(25, -1);
                    return;
                }
                break;
            case 4:
                if (exitQuestion)
                {
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        System.out.println("EXIT YES");
                        handleEvent(26, -1);
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        System.out.println("EXIT NO");
                        exitQuestion = false;
                        return;
                    }
                    break;
                }
                if (Keys.isFKLeftCode(keyCode))
                {
                    handleEvent(7, 4);
                    return;
                }
                if (Keys.isFKRightCode(keyCode))
                {
                    System.out.println("CHCES KONIEC?");
                    handleEvent(25, -1);
                }
                break;
            case 5:
                // On the logo or the intro a key press skips ahead.
                if (showLogo)
                {
                    handleEvent(12, 5);
                    return;
                }
                if (showIntro)
                {
                    handleEvent(12, 6);
                    return;
                }
                if (showLanguageSelect)
                {
                    // Language grid: left and right move by one, up and down by two, clamped to 0
                    // to 5, and fire picks the flag. Example: 4 plus down gives 6, clamped to 5.
                    if (!Keys.isKeyPressed(Canvas.KEY_NUM5) && !Keys.isActionPressed(5))
                    {
                        if (!Keys.isKeyPressed(Canvas.KEY_NUM2) && !Keys.isActionPressed(1))
                        {
                            if (!Keys.isKeyPressed(Canvas.KEY_NUM8) && !Keys.isActionPressed(2))
                            {
                                if (!Keys.isKeyPressed(Canvas.KEY_NUM4) && !Keys.isActionPressed(3))
                                {
                                    if (!Keys.isKeyPressed(Canvas.KEY_NUM6) && !Keys.isActionPressed(4))
                                    {
                                        break;
                                    }
                                    languageSelection++;
                                    if (languageSelection >= 6)
                                    {
                                        languageSelection = 5;
                                        return;
                                    }
                                    break;
                                }
                                languageSelection--;
                                if (languageSelection < 0)
                                {
                                    languageSelection = 0;
                                    return;
                                }
                                break;
                            }
                            languageSelection += 2;
                            if (languageSelection >= 6)
                            {
                                languageSelection = 5;
                                return;
                            }
                            break;
                        }
                        languageSelection -= 2;
                        if (languageSelection < 0)
                        {
                            languageSelection = 0;
                            return;
                        }
                        break;
                    }
                    handleEvent(12, languageSelection);
                    return;
                }
                if (showSoundQuestion)
                {
                    // Sound question: the left soft key answers 8 (sound on), the right one 7
                    // (sound off).
                    if (Keys.isFKLeftCode(keyCode))
                    {
                        handleEvent(13, 8);
                        return;
                    }
                    if (Keys.isFKRightCode(keyCode))
                    {
                        handleEvent(13, 7);
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads resources, the saved state and lays out the table.
     */
    public final void loadGame()
    {
        System.out.println("LOAD GAME");
        SaveData data = null;
        // Slot 0 is created when missing; if its load succeeds the serializer's data is copied
        // into the GameSaver statics, otherwise GameSaver's present values stand.
        SaveStorage.openSlot();
        if (!SaveStorage.slots[0].isExist())
        {
            SaveStorage.slots[0].create();
        }
        if (SaveStorage.slots[0].load())
        {
            data = SaveStorage.serializer.load();
        }
        SaveStorage.closeSlot();
        if (data != null)
        {
            GameSaver.lastBet = data.lastBet;
            GameSaver.money = data.money;
            GameSaver.tutorialStep = data.tutorialStep;
            GameSaver.tutorialAsked = data.tutorialAsked;
            GameSaver.splitTutorialDone = data.splitTutorialDone;
            GameSaver.insuranceTutorialDone = data.insuranceTutorialDone;
        }
        else
        {
            System.out.println("data is null");
        }
        // The fields take their values from GameSaver whether or not data was loaded.
        money = GameSaver.money;
        lastBet = GameSaver.lastBet;
        tutorialStep = GameSaver.tutorialStep;
        tutorialAsked = GameSaver.tutorialAsked;
        splitTutorialDone = GameSaver.splitTutorialDone;
        insuranceTutorialDone = GameSaver.insuranceTutorialDone;
        // Both tests hold only when money is 0, for example on a new save, and then resetGame sets
        // the starting balance; money 5 gives 0 and 5 and is kept.
        if (money / 10 == 0 && money % 10 == 0)
        {
            resetGame();
        }

        // top bar
        int topWidth = screenRect.width;
        int topHeight = bar.getHeight();
        int topX = screenRect.getCenterX() - (topWidth >> 1);
        topBarRect = new Point(topX, 0, topWidth, topHeight);

        // deck
        int deckWidth = cardSprite.getWidth();
        int deckHeight = cardSprite.getHeight();
        // The deck sits an eighth of a card width from the left edge and one and a half bar
        // heights down.
        int deckX = deckWidth >> 3;
        int deckY = topBarRect.height + (topBarRect.height >> 1);
        deckRect = new Point(deckX, deckY, deckWidth, deckHeight);

        // dealer cards and score
        int dealerWidth = cardSprite.getWidth();
        int dealerHeight = cardSprite.getHeight();
        int dealerX = screenRect.getCenterX() - (dealerWidth >> 1);
        // Dealer cards start two bar heights down, with the score label one font height above
        // them.
        int dealerY = topBarRect.height << 1;
        dealerCardsRect = new Point(dealerX, dealerY, dealerWidth, dealerHeight);
        int dealerScoreY = dealerY - fontMain.getHeight();
        int dealerScoreHeight = labelSprite.getHeight();
        int dealerScoreWidth = dealerWidth >> 1;
        int dealerScoreX = screenRect.getCenterX() - (dealerScoreWidth >> 1);
        dealerScoreRect = new Point(dealerScoreX, dealerScoreY, dealerScoreWidth, dealerScoreHeight);

        // bottom bar
        int bottomWidth = screenRect.width;
        int bottomHeight = bar.getHeight();
        int bottomX = screenRect.getCenterX() - (bottomWidth >> 1);
        int bottomY = screenRect.height - bottomHeight;
        bottomBarRect = new Point(bottomX, bottomY, bottomWidth, bottomHeight);
        int softWidth = softkeyFrame.getWidth();
        int softHeight = softkeyFrame.getHeight();
        int softY = bottomBarRect.getCenterY() - (softHeight >> 1);
        // The menu soft key is inset from the right edge by the same amount as from the bottom
        // bar's top.
        int softX = screenRect.width - softWidth - (softY - bottomBarRect.y);
        menuSoftkeyRect = new Point(softX, softY, softWidth, softHeight);

        // chip bar
        int chipWidth = chipSprite.getWidth();
        int chipHeight = chipSprite.getHeight();
        // The left chip arrow is a quarter chip width from the left edge, and the right arrow
        // keeps the same gap from the menu soft key.
        int leftArrowX = chipWidth >> 2;
        int leftArrowY = bottomBarRect.getCenterY() - (chipHeight >> 1);
        chipsLeftArrowRect = new Point(leftArrowX, leftArrowY, chipWidth, chipHeight);
        int rightArrowX = menuSoftkeyRect.x - leftArrowX - chipWidth;
        int rightArrowY = bottomBarRect.getCenterY() - (chipHeight >> 1);
        chipsRightArrowRect = new Point(rightArrowX, rightArrowY, chipWidth, chipHeight);
        // The visible chip window lies between the arrows, one arrow image width further in on
        // each side.
        int barX = chipsLeftArrowRect.getRight() + arrowLeft.getWidth();
        int barWidth = chipsRightArrowRect.x - arrowRight.getWidth() - barX;
        chipBarRect = new Point(barX, rightArrowY, barWidth, chipHeight);
        int slotWidth = chipSprite.getWidth();
        int pageWidth = slotWidth * 5;
        // Five chips leave four gaps between them, hence the division by four. Example: 300 px
        // between the arrows, 20 px arrow images and 40 px chips give (300 - (40 + 200)) / 4 = 15
        // px.
        int gap = (chipsRightArrowRect.x - chipsLeftArrowRect.getRight() - ((arrowLeft.getWidth() << 1) + pageWidth)) >> 2;
        int chipX = chipsLeftArrowRect.getRight() + arrowLeft.getWidth();
        int chipY = bottomBarRect.getCenterY() - (chipSprite.getHeight() >> 1);
        int chip = 0;
        // The fourteen chips are laid out in one continuous row; those outside chipBarRect are cut
        // off by the clip in drawChipBar.
        while (chip < 14)
        {
            chipRects[chip] = new Point(chipX, chipY, slotWidth, chipHeight);
            chip++;
            chipX += slotWidth + gap;
        }
        // chipPageWidth is five chip slots plus five gaps, what one page shift moves.
        chipPageWidth = chipRects[5].x - chipRects[0].x;

        // action buttons
        int actionWidth = buttonNormal.getWidth();
        int actionHeight = buttonNormal.getHeight();
        int actionX = screenRect.getCenterX() - (actionWidth >> 1);
        int actionY = bottomBarRect.y - actionHeight - (actionHeight >> 2);
        // actionGap centres the side buttons in the space beside the middle button. Example:
        // screen width 240 and button width 60 give (120 - 30 - 60) / 2 = 15.
        int actionGap = ((screenRect.width >> 1) - (buttonNormal.getWidth() >> 1) - buttonNormal.getWidth()) >> 1;
        // Hit is centred a quarter button height above the bottom bar, with stand to its right and
        // double to its left.
        actionButtons[0] = new Point(actionX, actionY, actionWidth, actionHeight);
        int standX = actionButtons[0].getRight() + actionGap;
        actionButtons[1] = new Point(standX, actionY, actionWidth, actionHeight);
        int doubleX = actionButtons[0].x - actionGap - actionWidth;
        actionButtons[4] = new Point(doubleX, actionY, actionWidth, actionHeight);
        int insuranceX = actionButtons[0].getRight() + actionGap;
        int upperY = actionButtons[0].y - (actionGap >> 1) - actionHeight;
        // On a 640 by 480 screen the upper row is moved down by one button height.
        if (GameScreen.screenHeight == 480 && GameScreen.screenWidth == 640)
        {
            upperY += actionHeight;
        }
        // Insurance sits above stand and split above double.
        actionButtons[2] = new Point(insuranceX, upperY, actionWidth, actionHeight);
        int splitX = actionButtons[0].x - actionGap - actionWidth;
        actionButtons[3] = new Point(splitX, upperY, actionWidth, actionHeight);

        // bet buttons
        int dealWidth = dealButton.getWidth();
        int dealHeight = dealButton.getHeight();
        int dealX = screenRect.getCenterX() - (dealWidth >> 1);
        // The deal button sits a quarter of its height plus half a bar height above the bottom
        // bar.
        int dealY = bottomBarRect.y - dealHeight - (dealHeight >> 2) - (bar.getHeight() >> 1);
        int betGap = ((screenRect.width >> 1) - (dealButton.getWidth() >> 1) - buttonNormal.getWidth()) >> 1;
        betButtons[0] = new Point(dealX, dealY, dealWidth, dealHeight);
        int buttonWidth = buttonNormal.getWidth();
        int buttonHeight = buttonNormal.getHeight();
        int buttonY = betButtons[0].getCenterY() - (buttonHeight >> 1);
        // All in is right of deal and clear left of it; rebet and undo sit above them, with the
        // same 640 by 480 adjustment.
        int allInX = betButtons[0].getRight() + betGap;
        betButtons[1] = new Point(allInX, buttonY, buttonWidth, buttonHeight);
        int clearX = betButtons[0].x - betGap - buttonWidth;
        betButtons[3] = new Point(clearX, buttonY, buttonWidth, buttonHeight);
        int rebetX = betButtons[1].x;
        int upperButtonY = betButtons[1].y - (betGap >> 1) - buttonHeight;
        if (GameScreen.screenHeight == 480 && GameScreen.screenWidth == 640)
        {
            upperButtonY += buttonHeight;
        }
        betButtons[2] = new Point(rebetX, upperButtonY, buttonWidth, buttonHeight);
        int undoX = betButtons[3].x;
        betButtons[4] = new Point(undoX, upperButtonY, buttonWidth, buttonHeight);

        // bet circle
        int circleWidth = betCircle.getWidth();
        int circleHeight = betCircle.getHeight();
        int circleX = screenRect.getCenterX() - (circleWidth >> 1);
        // The bet circle is centred on the top edge of the upper button row.
        int circleY = actionButtons[2].y - (circleHeight >> 1);
        betCircleRect = new Point(circleX, circleY, circleWidth, circleHeight);
        // betLabelRect is placed one font height above the circle.
        int labelX = screenRect.getCenterX() - (betLabel.getWidth() >> 1);
        int labelY = circleY - fontMain.getHeight();
        betLabelRect = new Point(labelX, labelY, betLabel.getWidth(), betLabel.getHeight());
        // Each of the nine slots gets an empty stack at the same index in betChipStacks.
        betChipSlots = createChipSlots(betCircleRect);
        for (int i = 0; i < betChipSlots.length; i++)
        {
            Vector stack = new Vector();
            betChipStacks.addElement(stack);
        }
        // chipOrder gets keys "0" to "99" mapped to "-1" before any chip is placed.
        for (int i = 0; i < 100; i++)
        {
            chipOrder.put(i + "", "-1");
        }

        // player cards and score
        int playerWidth = cardSprite.getWidth();
        int playerHeight = cardSprite.getHeight();
        int playerX = screenRect.getCenterX() - (playerWidth >> 1);
        // Player cards sit a quarter card height above the bet circle, and the score one font
        // height above the cards.
        int playerY = betCircleRect.y - (playerHeight >> 2) - playerHeight;
        playerCardsRect = new Point(playerX, playerY, playerWidth, playerHeight);
        int playerScoreY = playerY - fontMain.getHeight();
        int playerScoreHeight = labelSprite.getHeight();
        int playerScoreWidth = playerWidth >> 1;
        int playerScoreX = screenRect.getCenterX() - (playerScoreWidth >> 1);
        playerScoreRect = new Point(playerScoreX, playerScoreY, playerScoreWidth, playerScoreHeight);

        // All splash stages are switched on; screen 5 then shows them in order.
        showSoundQuestion = true;
        showLanguageSelect = true;
        showIntro = true;
        showLogo = true;

        // dialog
        int dialogWidth = (screenRect.width >> 1) / frameSprite.getWidth() * frameSprite.getWidth();
        // The dialog is half the screen width rounded down to whole frame tiles and ten tiles
        // high. Example: width 240 and 16 px tiles give 120 / 16 = 7 tiles, 112 px.
        int dialogHeight = 10 * frameSprite.getHeight();
        int dialogX = screenRect.getCenterX() - (dialogWidth >> 1);
        int dialogY = screenRect.getCenterY() - (dialogHeight >> 1);
        dialogRect = new Point(dialogX, dialogY, dialogWidth, dialogHeight);
        int dialogSoftWidth = softkeyFrame.getWidth();
        int dialogSoftHeight = softkeyFrame.getHeight();
        int dialogSoftX = dialogSoftWidth >> 2;
        // Dialog soft keys sit a quarter of their width in from the sides and a quarter of their
        // height above the bottom.
        int dialogSoftY = screenRect.height - dialogSoftHeight - (dialogSoftHeight >> 2);
        dialogLeftSoftkeyRect = new Point(dialogSoftX, dialogSoftY, dialogSoftWidth, dialogSoftHeight);
        int dialogRightX = screenRect.width - dialogSoftWidth - dialogSoftX;
        dialogRightSoftkeyRect = new Point(dialogRightX, dialogSoftY, dialogSoftWidth, dialogSoftHeight);

        layoutFlags();

        System.out.println("INIT SPLIT MODE");
        // Split rects copy the single-hand rects and move them to centre on a quarter and three
        // quarters of the width.
        leftBetCircleRect = new Point(betCircleRect);
        leftBetCircleRect.x = (screenRect.width >> 2) - (leftBetCircleRect.width >> 1);
        rightBetCircleRect = new Point(betCircleRect);
        rightBetCircleRect.x = screenRect.width - (screenRect.width >> 2) - (rightBetCircleRect.width >> 1);
        leftCardsRect = new Point(playerCardsRect);
        leftCardsRect.x = leftBetCircleRect.getCenterX() - (leftCardsRect.width >> 1);
        rightCardsRect = new Point(playerCardsRect);
        rightCardsRect.x = rightBetCircleRect.getCenterX() - (rightCardsRect.width >> 1);
        leftScoreRect = new Point(playerScoreRect);
        leftScoreRect.x = leftBetCircleRect.getCenterX() - (leftScoreRect.width >> 1);
        rightScoreRect = new Point(playerScoreRect);
        rightScoreRect.x = rightBetCircleRect.getCenterX() - (rightScoreRect.width >> 1);
        // Chip slots for both split circles are built here once and read by index 0 and 1 when
        // drawing.
        splitChipSlots.addElement(createChipSlots(leftBetCircleRect));
        splitChipSlots.addElement(createChipSlots(rightBetCircleRect));

        // The bankrupt message starts one screen width left of the screen, near the vertical
        // centre.
        bankruptMessageRect = new Point(-screenRect.width, screenRect.getCenterY() - fontMain.getHeight(), screenRect.width,
                fontInactive.getHeight() << 1);
        layoutInsurance();
        // The first hint is placed above the right chip arrow, flipped.
        showHint(chipsRightArrowRect, false);
        resetResultRect();
        // newRound fills and shuffles the deck before the first deal.
        newRound();
        // Music restarts from a stopped state and plays only when sound is enabled.
        GameScreen.tileMap.Stop();
        if (GameConfig.soundEnabled)
        {
            GameScreen.tileMap.Play(0, -1);
        }
        // Screen 5 starts the logo, intro, language and sound sequence.
        screen = 5;
    }

    /**
     * Called when the scene is paused.
     */
    public final void onPause()
    {
        // Music is stopped and its channel muted; onResume restores a zero volume to 70.
        GameScreen.tileMap.Stop();
        GameScreen.tileMap.SetVolume(0, 0);
        // Pausing on the betting or play screen opens the menu with the matching return code, so
        // the game waits there; a card or chip in flight stays put until that screen comes back.
        if (screen == 0)
        {
            handleEvent(7, 6);
            return;
        }
        if (screen == 1)
        {
            handleEvent(7, 5);
        }
    }

    /**
     * Called when the scene is resumed.
     */
    public final void onResume()
    {
        System.out.println("AFTER INTERUPTION MENU");
        // The menu opened on pause stays up; this method deals with the music alone.
        GameScreen.tileMap.Stop();
        if (GameScreen.tileMap.GetVolume(0) == 0)
        {
            GameScreen.tileMap.SetVolume(0, 70);
        }
        if (GameConfig.soundEnabled)
        {
            GameScreen.tileMap.Play(0, -1);
            System.out.println("TRUE");
        }
    }

    /**
     * Copies the persistent fields into the GameSaver statics and writes them; it runs at round
     * ends, on tutorial progress and on the tutorial answer.
     */
    private void saveGame()
    {
        System.out.println("SAVE GAME");
        GameSaver.money = money;
        GameSaver.lastBet = lastBet;
        GameSaver.tutorialStep = tutorialStep;
        GameSaver.tutorialAsked = tutorialAsked;
        GameSaver.splitTutorialDone = splitTutorialDone;
        GameSaver.insuranceTutorialDone = insuranceTutorialDone;
        GameSaver.save();
    }

    /**
     * Fills the screen with the table image.
     */
    private void drawBackground(Graphics graphics)
    {
        Resources2.drawImage(graphics, background, screenRect);
    }

    /**
     * Dispatches a numbered event with an optional param. A case that forwards sets event and
     * param and continues the loop, which re-dispatches without recursion; a case that breaks
     * falls to the return after the switch. Some cases also call handleEvent directly, which nests
     * a full dispatch before the outer one goes on.
     */
    private void handleEvent(int event, int param)
    {
        while (true)
        {
            switch (event)
            {
                // Event 0 throws chip param when money covers it. Money drops at once but bet
                // grows when moveChip lands the chip: with 500 on hand, throwing index 2 leaves
                // money at 400 and bet unchanged until landing.
                case 0:
                    // throw a chip from the chip bar onto the bet circle
                    if (chipValues[param] <= money)
                    {
                        movingChipIndex = param;
                        moveStartX = chipRects[param].x;
                        moveStartY = chipRects[param].y;
                        // The landing slot is one of the nine, picked at random.
                        movingChipSlot = randomInt(9);
                        System.out.println("RANOM : " + movingChipSlot);
                        moveTargetX = betChipSlots[movingChipSlot].getCenterX() - (chipSprite.getWidth() >> 1);
                        moveTargetY = betChipSlots[movingChipSlot].getCenterY() - (chipSprite.getHeight() >> 1);
                        movingRect = new Point(moveStartX, moveStartY, chipSprite.getWidth(), chipSprite.getHeight());
                        movingTargetRect = new Point(moveTargetX, moveTargetY, chipSprite.getWidth(), chipSprite.getHeight());
                        animating = true;
                        movingChip = true;
                        money -= chipValues[param];
                        return;
                    }
                    break;
                // Event 1 pages left while chips lie past the left edge, shifting all fourteen
                // right by one page.
                case 1:
                    if (chipRects[0].x < chipBarRect.x)
                    {
                        for (int i = 0; i < 14; i++)
                        {
                            chipRects[i].x += chipPageWidth;
                        }
                        chipPage--;
                        // Back on page 0 a synthetic right key moves the cursor from the left
                        // arrow onto the first covered chip.
                        if (chipPage == 0)
                        {
                            onKeyPressed(Canvas.KEY_NUM6);
                            return;
                        }
                    }
                    break;
                // Event 2 pages right while chips lie past the right edge.
                case 2:
                    if (tutorialActive)
                    {
                        // The hint is copied from chipRects[2] before the shift; with even spacing
                        // that point is where chip 7 sits after paging, the chip the tutorial
                        // throws next.
                        showHint(chipRects[2], false);
                    }
                    if (chipRects[13].getRight() > chipBarRect.getRight())
                    {
                        for (int i = 0; i < 14; i++)
                        {
                            chipRects[i].x -= chipPageWidth;
                        }
                        chipPage++;
                        System.out.println("CHIPPAGE: " + chipPage);
                        // On page 2 a synthetic left key moves the cursor from the right arrow
                        // onto the last covered chip.
                        if (chipPage == 2)
                        {
                            System.out.println("zavolalo sa to teda malo by");
                            onKeyPressed(Canvas.KEY_NUM4);
                            return;
                        }
                    }
                    break;
                // Event 3 runs when a card lands: param 0 adds it to the player's hand or the
                // active split hand, param 1 to the dealer's, and the hands are re-scored.
                case 3:
                {
                    // a dealt card has arrived
                    Card card = (Card) deck.elementAt(0);
                    // The top card gets the offset at which the next card will be drawn from it: a
                    // random value below an eighth of the card width plus a quarter, so 16 to 23
                    // px for a 64 px card.
                    card.setPosition(randomInt(cardSprite.getWidth() >> 3) + (cardSprite.getWidth() >> 2));
                    // Player card. Scripted tutorial cards are pulled out of the deck by rank with
                    // takeCard in place of the top card.
                    if (param == 0)
                    {
                        if (splitMode)
                        {
                            if (leftHandActive)
                            {
                                // In the split tutorial the left hand's second card is forced to
                                // rank 10, and a third would be the rank that brings its hard
                                // total to 21; tutorialActive is cleared so normal play takes
                                // over.
                                if (tutorialStep == 3 && !splitTutorialDone)
                                {
                                    if (leftHand.size() == 1)
                                    {
                                        card = takeCard(10);
                                    }
                                    else if (leftHand.size() == 2)
                                    {
                                        card = takeCard(21 - leftTotal);
                                    }
                                    tutorialActive = false;
                                }
                                leftHand.addElement(card);
                                calculateHand(leftHand);
                                // A second card in the left hand passes the next card to the right
                                // hand.
                                if (leftHand.size() == 2)
                                {
                                    System.out.println("SPLIT LEFT PLAY = 2" + leftHandActive);
                                    leftHandActive = false;
                                    rightHandActive = true;
                                }
                            }
                            else if (rightHandActive)
                            {
                                if (tutorialStep == 3)
                                {
                                    rightHand.size();
                                }
                                rightHand.addElement(card);
                                calculateHand(rightHand);
                                // A second card in the right hand passes play back to the left
                                // hand, which is played first.
                                if (rightHand.size() == 2)
                                {
                                    System.out.println("PRAVEJ STRANE SA DALA DRUHA KARTA IDE LAVA" + leftHandActive);
                                    leftHandActive = true;
                                    rightHandActive = false;
                                }
                            }
                        }
                        else
                        {
                            // Tutorial step 1 gives the player 6 and 10, then 4 on the hit, so 16
                            // becomes 20.
                            if (tutorialStep == 1)
                            {
                                if (playerHand.size() == 0)
                                {
                                    card = takeCard(6);
                                }
                                else if (playerHand.size() == 1)
                                {
                                    card = takeCard(10);
                                }
                                else if (playerHand.size() == 2)
                                {
                                    card = takeCard(4);
                                }
                            }
                            playerHand.addElement(card);
                            calculateHand(playerHand);
                            // A first pair of equal ranks offers a split, affordable when money
                            // covers the bet once more.
                            if (playerHand.size() == 2)
                            {
                                if (((Card) playerHand.elementAt(0)).getRank() == ((Card) playerHand.elementAt(1)).getRank())
                                {
                                    splitOffered = true;
                                    if (money >= bet)
                                    {
                                        canAffordSplit = true;
                                    }
                                }
                            }
                            else if (playerHand.size() == 3 && tutorialActive)
                            {
                                showHint(actionButtons[1], true);
                            }
                        }
                        deck.removeElementAt(0);
                        checkHands();
                        return;
                    }
                    // Dealer card.
                    if (param == 1)
                    {
                        // Split tutorial dealer: 7 and 5, then 10 if the dealer draws.
                        if (tutorialStep == 3 && !splitTutorialDone)
                        {
                            if (dealerHand.size() == 0)
                            {
                                card = takeCard(7);
                            }
                            else if (dealerHand.size() == 1)
                            {
                                card = takeCard(5);
                            }
                            else if (dealerHand.size() == 2)
                            {
                                card = takeCard(10);
                            }
                        }
                        else if (tutorialStep == 1)
                        {
                            // Step 1 dealer: 10 and 5, then 2 on the draw, which also advances the
                            // tutorial. Against 20 the dealer draws on 15, reaches 17, stops, and
                            // the player wins.
                            if (dealerHand.size() == 0)
                            {
                                card = takeCard(10);
                            }
                            else if (dealerHand.size() == 1)
                            {
                                card = takeCard(5);
                            }
                            else if (dealerHand.size() == 2)
                            {
                                card = takeCard(2);
                                nextTutorialStep();
                            }
                        }
                        else if (tutorialStep == 4 && !insuranceTutorialDone)
                        {
                            // Insurance tutorial: the dealer's second card is forced to rank 10,
                            // completing a blackjack with the ace up card that started this step.
                            System.out.println("INSURE KARTA 10");
                            if (dealerHand.size() == 1)
                            {
                                card = takeCard(10);
                            }
                        }
                        dealerHand.addElement(card);
                        deck.removeElementAt(0);
                        calculateDealerHand();
                        // At two dealer cards the hole card is placed through event 28 and the
                        // event ends there, so the ace and split checks below run for the dealer's
                        // first card, when the player already holds two cards.
                        if (dealerHand.size() == 2)
                        {
                            param = -1;
                            event = 28;
                            continue;
                        }
                        if (dealerHand.size() == 1 && card.isAce())
                        {
                            insuranceOffered = true;
                            // Insurance costs half the bet: with a bet of 100, money must be at
                            // least 50.
                            if (money >= bet >> 1)
                            {
                                canAffordInsurance = true;
                            }
                            // Until the tutorial is finished (step 5) or its insurance part is
                            // done, an ace up card switches to insurance tutorial step 4 and stops
                            // here, which skips the split check below.
                            if (tutorialStep != 5 && !insuranceTutorialDone)
                            {
                                tutorialActive = true;
                                tutorialStep = 4;
                                return;
                            }
                        }
                        // Until the tutorial is finished, an affordable pair starts the split
                        // tutorial if it has not been completed.
                        if (tutorialStep != 5 && canAffordSplit && splitOffered && !splitTutorialDone)
                        {
                            tutorialActive = true;
                            tutorialStep = 3;
                            return;
                        }
                    }
                    break;
                }
                // Event 4 starts a card flight from the top of the deck stack, one back-step to
                // the right per ten cards left, toward the recipient's cards.
                case 4:
                    // start dealing a card (0 = player, 1 = dealer)
                    cardRecipient = param;
                    moveStartX = deckRect.x + deck.size() / 10 * (cardBack.getHeight() >> 4);
                    moveStartY = deckRect.y;
                    if (cardRecipient == 0)
                    {
                        // With insurance offered and nothing pending, a hit first goes to the peek
                        // as pending action 3; with insurance taken it is dropped.
                        if (insuranceOffered && pendingAction <= 0)
                        {
                            if (insuranceTaken)
                            {
                                System.out.println("INSUR AKTIVNY MALA BY BYT HRA NORMALNE");
                                return;
                            }
                            System.out.println("NAJPRV INSURE POTOM HRA");
                            param = 3;
                            event = 29;
                            continue;
                        }
                        // A player who has stood gets no more cards, which is why double sets
                        // playerStood after asking for its card.
                        if (playerStood)
                        {
                            System.out.println("STAND MODE: " + playerStood);
                            System.out.println("PRECO SA TO DOSTALO SEM? ");
                            return;
                        }
                        // In split mode the card aims at the active hand's rect.
                        if (splitMode)
                        {
                            if (leftHandActive)
                            {
                                moveTargetX = leftCardsRect.getCenterX() - (cardSprite.getWidth() >> 1);
                                moveTargetY = leftCardsRect.getCenterY() - (cardSprite.getHeight() >> 1);
                            }
                            else if (rightHandActive)
                            {
                                moveTargetX = rightCardsRect.getCenterX() - (cardSprite.getWidth() >> 1);
                                moveTargetY = rightCardsRect.getCenterY() - (cardSprite.getHeight() >> 1);
                            }
                        }
                        else
                        {
                            moveTargetX = playerCardsRect.getCenterX() - (cardSprite.getWidth() >> 1);
                            moveTargetY = playerCardsRect.getCenterY() - (cardSprite.getHeight() >> 1);
                        }
                    }
                    else if (cardRecipient == 1)
                    {
                        moveTargetX = dealerCardsRect.getCenterX() - (cardSprite.getWidth() >> 1);
                        moveTargetY = dealerCardsRect.getCenterY() - (cardSprite.getHeight() >> 1);
                    }
                    movingRect = new Point(moveStartX, moveStartY, cardSprite.getWidth(), cardSprite.getHeight());
                    movingTargetRect = new Point(moveTargetX, moveTargetY, cardSprite.getWidth(), cardSprite.getHeight());
                    animating = true;
                    movingCard = true;
                    return;
                // Event 5 settles an unsplit round. Stakes left money when chips were placed, so a
                // win returns twice the bet, a push the bet, and a blackjack two and a half times:
                // bet 100 returns 250, 150 of it winnings. Bust and loss change no money and show
                // minus the stake.
                case 5:
                    // round result of a normal game
                    System.out.println("GAME OVER PLUS KEY: " + param);
                    System.out.println("screen : " + screen);
                    if (param == 11)
                    {
                        System.out.println("BLACKJACK");
                        roundOver = true;
                        result = 0;
                        payout = (bet << 1) + (bet >> 1);
                        money += payout;
                    }
                    else if (param == 2)
                    {
                        System.out.println("BUST");
                        roundOver = true;
                        result = 2;
                        payout = -bet;
                    }
                    else if (param == 12)
                    {
                        System.out.println("LOSS");
                        System.out.println(resultTimer);
                        roundOver = true;
                        result = 4;
                        payout = -bet;
                    }
                    else if (param == 9)
                    {
                        System.out.println("WIN");
                        roundOver = true;
                        result = 1;
                        payout = bet << 1;
                        money += payout;
                    }
                    else if (param == 10)
                    {
                        System.out.println("PUSH");
                        roundOver = true;
                        result = 3;
                        payout = bet;
                        money += payout;
                    }
                    else if (param == 13)
                    {
                        // A dealer blackjack shows minus bet and insurance, made positive when
                        // insurance was taken; the insurance payment itself is made in
                        // handleInsurance. Bet 100 and insurance 50 show -150, or 150 with
                        // insurance.
                        System.out.println("BLACKJACK LOSS");
                        System.out.println(resultTimer);
                        roundOver = true;
                        result = 4;
                        payout = -bet - insuranceBet;
                        if (insurancePending)
                        {
                            payout = -payout;
                        }
                        insurancePending = false;
                    }
                    // Money is rounded to whole units, the round-end countdown starts and the
                    // balance is saved.
                    roundMoney();
                    roundEndTimer = 0L;
                    saveGame();
                    return;
                // Event 6 starts a new round while there is money.
                case 6:
                    if (money != 0)
                    {
                        newRound();
                        return;
                    }
                    break;
                // Event 7 opens the menu on item 0; params 3 and 4 come from help and about and
                // keep the recorded return screen.
                case 7:
                    menuSelection = 0;
                    if (param != 3 && param != 4)
                    {
                        menuReturnScreen = param;
                    }
                    screen = 2;
                    return;
                case 8:
                    screen = 1;
                    actionCursor = 0;
                    return;
                // Event 9: param 7 turns sound off, 8 turns it on, anything else toggles; music
                // restarts when on, and a muted channel is set to 70.
                case 9:
                    GameScreen.tileMap.Stop();
                    if (param == 7)
                    {
                        GameConfig.setSoundEnabled(false);
                        System.out.println("MUSIC FALSE");
                    }
                    else if (param == 8)
                    {
                        GameConfig.setSoundEnabled(true);
                        System.out.println("MUSIC TRUE");
                    }
                    else
                    {
                        GameConfig.setSoundEnabled(!GameConfig.soundEnabled);
                        System.out.println("MUSIC " + GameConfig.soundEnabled);
                    }
                    if (GameConfig.soundEnabled)
                    {
                        GameScreen.tileMap.Play(0, -1);
                        if (GameScreen.tileMap.GetVolume(0) == 0)
                        {
                            GameScreen.tileMap.SetVolume(0, 70);
                            return;
                        }
                    }
                    break;
                // Events 10 and 11 open the help and about screens.
                case 10:
                    screen = 3;
                    return;
                case 11:
                    screen = 4;
                    return;
                // Event 12 moves through the splash stages. Ending the logo calls this event again
                // with 6, which clears showIntro in the same call, so the language grid comes
                // next.
                case 12:
                    // splash screens and language selection
                    if (param == 5 && showLogo)
                    {
                        showLogo = false;
                        handleEvent(12, 6);
                    }
                    else if (param == 6 && showIntro)
                    {
                        showIntro = false;
                        languageSelection = 0;
                    }
                    else if (showLanguageSelect)
                    {
                        // Choosing a language loads its texts and builds everything that depends
                        // on them: the help text, the text boxes, the menu, and the help and about
                        // layouts.
                        System.out.println("LANG SELECTED " + param);
                        showLanguageSelect = false;
                        Resources2.setLanguage(languageCodes[param]);
                        Resources2.loadLanguage(0);
                        helpText = Resources2.texts[0].getHashedString(1029);
                        helpText = helpText + "\n\n" + Resources2.texts[0].getHashedString(1031);
                        helpText = helpText + "\n\n" + Resources2.texts[0].getHashedString(1033);
                        helpText = helpText.toUpperCase();
                        helpTextBox = new TextBox(fontMain);
                        aboutTextBox = new TextBox(fontMain);
                        moneyTextBox = new TextBox(fontMain);
                        dealerScoreTextBox = new TextBox(fontMain);
                        handScoreTextBox = new TextBox(fontMain);
                        betTextBox = new TextBox(fontMain);
                        payoutTextBox = new TextBox(fontMain);
                        layoutMenu();
                        // The help panel is three quarters of the screen in each direction,
                        // rounded down to whole frame tiles. Example: height 320 and 16 px tiles
                        // give 240 / 16 = 15 rows.
                        int rows = (screenRect.height - (screenRect.height >> 2)) / frameSprite.getHeight();
                        int panelWidth = (screenRect.width - (screenRect.width >> 2)) / frameSprite.getWidth() * frameSprite.getWidth();
                        int panelHeight = rows * frameSprite.getHeight();
                        int panelX = screenRect.getCenterX() - (panelWidth >> 1);
                        int panelY = screenRect.getCenterY() - (panelHeight >> 1);
                        infoPanelRect = new Point(panelX, panelY, panelWidth, panelHeight);
                        // The help window is two arrow widths narrower and four arrow heights
                        // shorter than the panel and centred in it.
                        int viewWidth = infoPanelRect.width - (arrowLeft.getWidth() << 1);
                        int viewHeight = infoPanelRect.height - (arrowLeft.getHeight() << 2);
                        int viewX = screenRect.getCenterX() - (viewWidth >> 1);
                        int viewY = infoPanelRect.getCenterY() - (viewHeight >> 1);
                        helpViewRect = new Point(viewX, viewY, viewWidth, viewHeight);
                        // the scroll arrow sprite is drawn rotated, so its sides are swapped
                        int arrowWidth = scrollArrowSprite.getHeight();
                        int arrowHeight = scrollArrowSprite.getWidth();
                        int arrowX = screenRect.getCenterX() - (arrowWidth >> 1);
                        // The scroll arrows sit half an arrow height outside the window, above and
                        // below.
                        int upArrowY = helpViewRect.y - arrowHeight - (arrowHeight >> 1);
                        helpUpArrowRect = new Point(arrowX, upArrowY, arrowWidth, arrowHeight);
                        int downArrowY = helpViewRect.getBottom() + (arrowHeight >> 1);
                        helpDownArrowRect = new Point(arrowX, downArrowY, arrowWidth, arrowHeight);
                        // The text is wrapped to the panel width less two arrow widths, and
                        // helpTextRect takes the wrapped height so scrolling can be clamped.
                        helpTextBox.setText(helpText, infoPanelRect.width - (arrowLeft.getWidth() << 1));
                        helpTextRect = new Point(helpViewRect.x, helpViewRect.y, helpViewRect.width, helpTextBox.getHeight());
                        // The about text is the MIDlet-Name and MIDlet-Version properties from the
                        // application descriptor.
                        aboutTextBox.setText(GameMidlet.instance.getAppProperty("MIDlet-Name").toUpperCase() + "\n"
                                + GameMidlet.instance.getAppProperty("MIDlet-Version"), menuPanelRect.width - arrowLeft.getWidth());
                        // Logo, one font line and the about text are stacked and centred as one
                        // block in the menu panel.
                        int aboutHeight = logo.getHeight() + aboutTextBox.getHeight() + fontMain.getHeight();
                        int logoWidth = logo.getWidth();
                        int logoHeight = logo.getHeight();
                        int logoX = menuPanelRect.getCenterX() - (logoWidth >> 1);
                        int logoY = menuPanelRect.getCenterY() - (aboutHeight >> 1);
                        aboutLogoRect = new Point(logoX, logoY, logoWidth, logoHeight);
                        int textHeight = aboutTextBox.getHeight();
                        int textWidth = menuPanelRect.width - arrowLeft.getWidth();
                        int textX = menuPanelRect.getCenterX() - (textWidth >> 1);
                        int textY = aboutLogoRect.getBottom() + fontMain.getHeight();
                        aboutTextRect = new Point(textX, textY, textWidth, textHeight);
                    }
                    // splashTimer restarts so the next stage gets its own timing.
                    splashTimer = 0L;
                    return;
                // Event 13 answers the sound question through event 9 and leaves the splash screen
                // for betting.
                case 13:
                    if (param == 7)
                    {
                        System.out.println("SOUND VYPNUTE");
                        handleEvent(9, param);
                    }
                    else if (param == 8)
                    {
                        System.out.println("SOUND ZAPNUTE");
                        handleEvent(9, param);
                    }
                    if (screen == 5)
                    {
                        showSoundQuestion = false;
                        screen = 0;
                        return;
                    }
                    break;
                // Event 14 deals when a bet is placed: the play screen takes over, initialDeal
                // lets update deal the opening cards, and the bet is kept as lastBet. Double is
                // turned off when money cannot cover the bet again.
                case 14:
                    // deal
                    if (bet > 0)
                    {
                        screen = 1;
                        actionCursor = 0;
                        initialDeal = true;
                        lastBet = bet;
                        if (money < bet)
                        {
                            canDouble = false;
                        }
                        if (tutorialActive)
                        {
                            nextTutorialStep();
                            return;
                        }
                    }
                    break;
                // Event 15 moves the whole balance into the bet as chips.
                case 15:
                    // all in
                    if (money > 0)
                    {
                        bet += money;
                        addBetChips(money);
                        money = 0;
                        return;
                    }
                    break;
                // Event 16 returns the bet to money and removes its chips.
                case 16:
                    // clear bet
                    if (bet > 0)
                    {
                        money += bet;
                        bet = 0;
                        clearBetChips();
                        betCursor = 0;
                        return;
                    }
                    break;
                // Event 17 takes the last placed chip off. Example: 100 into slot 3 and then 50
                // into slot 7 give chipCount 2; undo reads key "1", finds slot 7 and returns 50.
                // Chip index chipValues.length is worth 5 tenths.
                case 17:
                    // undo last chip
                    if (bet > 0 && chipCount > 0)
                    {
                        chipCount--;
                        int slot = Integer.parseInt((String) chipOrder.get(chipCount + ""));
                        int last = ((Vector) betChipStacks.elementAt(slot)).size() - 1;
                        int chip = ((Integer) ((Vector) betChipStacks.elementAt(slot)).elementAt(last)).intValue();
                        ((Vector) betChipStacks.elementAt(slot)).removeElementAt(last);
                        if (chip != chipValues.length)
                        {
                            money += chipValues[chip];
                            bet -= chipValues[chip];
                        }
                        else
                        {
                            money += 5;
                            bet -= 5;
                        }
                        if (bet == 0)
                        {
                            betCursor = 0;
                        }
                        return;
                    }
                    break;
                // Event 18 replaces the bet with lastBet when money plus the current bet covers it
                // and the bet is smaller. Example: lastBet 500, bet 100 and money 450 give money
                // 450 + 100 - 500 = 50 and bet 500.
                case 18:
                    // repeat last bet
                    if (lastBet > 0 && money + bet >= lastBet && bet < lastBet)
                    {
                        money += bet;
                        clearBetChips();
                        money -= lastBet;
                        addBetChips(lastBet);
                        bet = lastBet;
                        return;
                    }
                    break;
                // Event 19 stands. With insurance offered and nothing pending it first goes to the
                // peek as pending action 4.
                case 19:
                    // stand
                    System.out.println("STAND: " + playerStood);
                    if (insuranceOffered && pendingAction <= 0)
                    {
                        if (insuranceTaken)
                        {
                            System.out.println("TU BY SA UZ MALO HRAT NORMALNE STAND PO INSURE");
                            return;
                        }
                        System.out.println("NAJPRV INSURE POTOM STAND");
                        param = 4;
                        event = 29;
                        continue;
                    }
                    if (!playerStood)
                    {
                        // Standing on the left split hand moves play to the right hand through
                        // event 22 instead of ending the turn.
                        if (splitMode && !rightHandActive)
                        {
                            if (leftHandActive)
                            {
                                System.out.println("SPLIT RIGHT A LEFT JE PRETO NASTAVENY NA FALSE" + leftHandActive);
                                leftHandActive = false;
                                rightHandActive = true;
                                param = -1;
                                event = 22;
                                continue;
                            }
                            break;
                        }
                        playerStood = true;
                        canDouble = false;
                        if (pendingAction == 0 && !insuranceTaken)
                        {
                            holeCardRising = true;
                            liftingHoleCard = true;
                        }
                        if (splitMode)
                        {
                            if (rightHandActive)
                            {
                                // The right hand's final value goes into both its totals, the soft
                                // one when it fits in 21.
                                if (rightSoftTotal <= 21)
                                {
                                    rightTotal = rightSoftTotal;
                                }
                                else
                                {
                                    rightSoftTotal = rightTotal;
                                }
                                holeCardRising = true;
                                liftingHoleCard = true;
                                System.out.println("TA V SPLITE  STAND LIFT CARD SA ZAPNE");
                                return;
                            }
                            break;
                        }
                        // The final value goes into both totals: the soft total if it fits in 21,
                        // otherwise the hard total. A,7 ends as 18; A,7,9 (hard 17, soft 27) ends
                        // as 17.
                        if (playerSoftTotal <= 21)
                        {
                            playerTotal = playerSoftTotal;
                        }
                        else
                        {
                            playerSoftTotal = playerTotal;
                        }
                        holeCardRising = true;
                        liftingHoleCard = true;
                        System.out.println("TA V HRE  STAND LIFT CARD SA ZAPNE");
                        return;
                    }
                    break;
                // Event 20 doubles. With insurance offered and nothing pending it first goes to
                // the peek as pending action 2.
                case 20:
                    // double down
                    if (insuranceOffered && pendingAction <= 0)
                    {
                        if (insuranceTaken)
                        {
                            System.out.println("TU BY SA UZ MALO HRAT NORMALNE DOUBLE BET PO INSURE");
                            return;
                        }
                        System.out.println("NAJPRV INSURE POTOM DOUBLE BET");
                        param = 2;
                        event = 29;
                        continue;
                    }
                    System.out.println("TU BY SOM MAL BYT LEN RAZ");
                    if (canDouble)
                    {
                        System.out.println("DOUBLE BET");
                        if (splitMode)
                        {
                            // In split mode bet holds both stakes, so half of it is one hand's
                            // stake: after splitting 100 (bet 200), doubling the left hand costs
                            // 100 and sets leftBet to 200.
                            if (leftHandActive)
                            {
                                money -= bet >> 1;
                                leftBet = bet;
                                addBetChips(bet >> 1);
                                handleEvent(4, 0);
                                doubleDown = true;
                                canDouble = false;
                                return;
                            }
                            if (rightHandActive)
                            {
                                money -= bet >> 1;
                                rightBet = bet;
                                addBetChips(bet >> 1);
                                handleEvent(4, 0);
                                doubleDown = true;
                                return;
                            }
                            break;
                        }
                        // Unsplit: the stake is paid again and one card requested, and playerStood
                        // is set after the request because event 4 gives no card to a standing
                        // player.
                        money -= bet;
                        addBetChips(bet);
                        bet += bet;
                        System.out.println("karta pre hraca by mala byt");
                        handleEvent(4, 0);
                        doubleDown = true;
                        splitOffered = false;
                        playerStood = true;
                        return;
                    }
                    break;
                // Event 21 splits. With insurance offered and nothing pending it first goes to the
                // peek as pending action 1.
                case 21:
                    // split
                    if (insuranceOffered && pendingAction <= 0)
                    {
                        if (insuranceTaken)
                        {
                            System.out.println("TU BY SA UZ MALO HRAT NORMALNE SPLIT PO INSURE");
                            return;
                        }
                        System.out.println("NAJPRV INSURE POTOM SPLIT");
                        param = 1;
                        event = 29;
                        continue;
                    }
                    if (splitOffered)
                    {
                        // The second stake is taken when money covers it, doubling bet so it holds
                        // both hands.
                        if (money >= bet)
                        {
                            money -= bet;
                            bet += bet;
                        }
                        if (canAffordSplit)
                        {
                            System.out.println("CHANGE TO SPLIT MODE");
                            splitMode = true;
                            canAffordSplit = false;
                            insuranceOffered = false;
                            splitOffered = false;
                            // Each hand gets one card of the pair; calculateHand writes into the
                            // active hand's fields, so the flags are switched around each call
                            // before play starts on the left.
                            leftHand.addElement(playerHand.elementAt(0));
                            rightHand.addElement(playerHand.elementAt(1));
                            playerHand.removeAllElements();
                            leftHandActive = true;
                            calculateHand(leftHand);
                            leftHandActive = false;
                            rightHandActive = true;
                            calculateHand(rightHand);
                            leftHandActive = true;
                            rightHandActive = false;
                            // Each hand's stake is half of the doubled bet.
                            leftBet = bet >> 1;
                            rightBet = bet >> 1;
                            // Doubling a hand now costs one hand's stake.
                            if (money < leftBet)
                            {
                                canDouble = false;
                            }
                            System.out.println(leftBet + " " + rightBet);
                            // The right hand starts with a copy of the chips on the bet.
                            copyChipStacks();
                            return;
                        }
                    }
                    break;
                // Event 22 moves play to the right split hand and fixes the left hand's value in
                // both its totals.
                case 22:
                    // switch play to the right split hand
                    System.out.println("SPLIT RIGHT: " + leftHandActive);
                    leftHandActive = false;
                    rightHandActive = true;
                    if (leftSoftTotal <= 21)
                    {
                        leftTotal = leftSoftTotal;
                    }
                    else
                    {
                        leftSoftTotal = leftTotal;
                    }
                    // A right hand already at 21 stands at once.
                    if (rightTotal == 21 || rightSoftTotal == 21)
                    {
                        handleEvent(19, -1);
                    }
                    // Double is offered again for the right hand when money covers its stake.
                    if (money >= rightBet)
                    {
                        System.out.println("DOUBLE BET JE TRUE" + canDouble);
                        canDouble = true;
                    }
                    System.out.println("SPLIT RIGHT DOUBLEBET: " + canDouble);
                    return;
                // Event 23 pays a decided split round; the first one also marks the split tutorial
                // as done, finishing the tutorial if the insurance part is done too.
                case 23:
                    // result of a split game
                    System.out.println("BEFORE SPLIT MONEY: " + money);
                    System.out.println(money + " " + leftBet + " " + rightBet);
                    if (!splitTutorialDone)
                    {
                        splitTutorialDone = true;
                        if (insuranceTutorialDone)
                        {
                            tutorialStep = 5;
                        }
                        saveGame();
                    }
                    // evaluateSplit sets payout; positive payouts go back to money, while bust and
                    // loss pay nothing because the stakes were taken when betting.
                    switch (evaluateSplit())
                    {
                        case 0:
                            System.out.println("SPLIT_WIN_2");
                            roundOver = true;
                            money += payout;
                            break;
                        case 1:
                        case 2:
                            System.out.println("SPLIT_WIN or PUSH_2");
                            roundOver = true;
                            money += payout;
                            break;
                        case 3:
                            System.out.println("SPLIT_PUSH");
                            roundOver = true;
                            money += payout;
                            break;
                        case 4:
                        case 5:
                            System.out.println("SPLIT_BUST or LOSS");
                            roundOver = true;
                            break;
                        case 6:
                            System.out.println("SPLIT_WIN_AND_PUSH");
                            roundOver = true;
                            money += payout;
                            break;
                        default:
                            break;
                    }
                    // Rounding, clearing the chips and saving close the split round.
                    roundMoney();
                    clearBetChips();
                    saveGame();
                    System.out.println("AFTER SPLIT MONEY: " + money);
                    return;
                // Event 24: param 8 starts the tutorial at step 0, anything else marks it
                // finished; the answer is saved.
                case 24:
                    // answer to the tutorial question
                    if (param == 8)
                    {
                        System.out.println("TUTORIAL ZAPNUTY");
                        tutorialActive = true;
                        tutorialStep = 0;
                    }
                    else
                    {
                        System.out.println("TUTORIAL VYPNUTY");
                        tutorialStep = 5;
                    }
                    tutorialAsked = true;
                    saveGame();
                    return;
                // Event 25 asks whether to exit; event 26 exits.
                case 25:
                    System.out.println("EXIT QUESTION");
                    exitQuestion = true;
                    return;
                case 26:
                    System.out.println("EXIT APPLICATION");
                    GameMidlet.exitGame();
                    return;
                // Event 27 takes insurance; from the tutorial it first marks the insurance part
                // done.
                case 27:
                    // insurance
                    System.out.println("INSURANCE +6+6++6+6+6+6");
                    if (tutorialActive)
                    {
                        tutorialActive = false;
                        insuranceTutorialDone = true;
                        if (splitTutorialDone)
                        {
                            tutorialStep = 5;
                        }
                        saveGame();
                    }
                    // Taken insurance costs half the bet: bet 100 puts 50 aside as chips, places
                    // the hole card and starts the peek.
                    if (insuranceOffered)
                    {
                        if (!insuranceTaken)
                        {
                            if (!canAffordInsurance)
                            {
                                break;
                            }
                            insuranceBet = bet >> 1;
                            addInsuranceChips(insuranceBet);
                            handleEvent(28, -1);
                            money -= insuranceBet;
                            if (money < bet)
                            {
                                canDouble = false;
                            }
                            insuranceTaken = true;
                            insurancePending = true;
                            holeCardRising = true;
                            liftingHoleCard = true;
                        }
                        // Insurance stops being offered once answered, whether taken or not.
                        insuranceOffered = false;
                        return;
                    }
                    break;
                // Event 28 places the hole card at the left edge of the centred dealer hand plus
                // the second card's offset. Example: centre 120, hand width 80 and offset 20 give
                // x 100.
                case 28:
                    // place the dealer's hole card
                    if (dealerHand.size() >= 2)
                    {
                        int holeX = screenRect.getCenterX() - (dealerHandWidth >> 1) + ((Card) dealerHand.elementAt(1)).getPosition();
                        holeCardRect = new Point(holeX, dealerCardsRect.y, cardSprite.getWidth(), cardSprite.getHeight());
                        return;
                    }
                    break;
                // Event 29 records the action to replay after the insurance peek. A dealer
                // blackjack places the hole card and stops; otherwise the hole card lifts and
                // handleInsurance replays the action once it settles. pendingAction stays above 0
                // for the rest of the round, so later actions skip this gate until newRound clears
                // it.
                case 29:
                    // peek at the hole card when insurance was not taken
                    System.out.println("Kontrola karty ak sa nestlaci insurance");
                    pendingAction = param;
                    if (dealerBlackjack)
                    {
                        System.out.println("DEALER MA BLACKJACK HRA KONCI");
                        param = -1;
                        event = 28;
                        continue;
                    }
                    System.out.println("DEALER NEMA BLACKJACK");
                    holeCardRising = true;
                    liftingHoleCard = true;
                    return;
                // Event 30 goes from the menu back to betting.
                case 30:
                    screen = 0;
                    return;
                // Event 31 hides the tutorial hint.
                case 31:
                    hintRect = null;
                    hintFlipped = false;
                    break;
                default:
                    break;
            }
            return;
        }
    }

    /**
     * Draws a panel from the nine frame tiles.
     */
    private void drawFrame(Graphics graphics, Point rect)
    {
        // The rect is drawn in whole tiles, rows and columns rounded down: the top row uses frames
        // 0 to 2, middle rows 3 to 5 and the bottom row 6 to 8, each as left end, repeated middle
        // and right end. A panel five tiles by three draws 0,1,1,1,2 / 3,4,4,4,5 / 6,7,7,7,8.
        int columns = rect.width / frameSprite.getWidth();
        int rows = rect.height / frameSprite.getHeight();
        int row = 0;
        int y = rect.y;
        int x = rect.x;
        while (row < rows)
        {
            if (row == 0)
            {
                Resources2.drawSpriteAt(graphics, frameSprite, x, y, 0);
            }
            else if (row == rows - 1)
            {
                Resources2.drawSpriteAt(graphics, frameSprite, x, y, 6);
            }
            else
            {
                Resources2.drawSpriteAt(graphics, frameSprite, x, y, 3);
            }
            // Middle tiles fill the columns between the two ends; the right end goes where this
            // loop stops.
            int tileX = x + frameSprite.getWidth();
            int column = 1;
            while (column < columns - 1)
            {
                if (row == 0)
                {
                    Resources2.drawSpriteAt(graphics, frameSprite, tileX, y, 1);
                }
                else if (row == rows - 1)
                {
                    Resources2.drawSpriteAt(graphics, frameSprite, tileX, y, 7);
                }
                else
                {
                    Resources2.drawSpriteAt(graphics, frameSprite, tileX, y, 4);
                }
                column++;
                tileX += frameSprite.getWidth();
            }
            if (row == 0)
            {
                Resources2.drawSpriteAt(graphics, frameSprite, tileX, y, 2);
            }
            else if (row == rows - 1)
            {
                Resources2.drawSpriteAt(graphics, frameSprite, tileX, y, 8);
            }
            else
            {
                Resources2.drawSpriteAt(graphics, frameSprite, tileX, y, 5);
            }
            row++;
            x = rect.x;
            y += frameSprite.getHeight();
        }
    }

    /**
     * Moves the help text by minus amount and keeps it over the window: its top may not go below
     * the window's top, nor its bottom above the window's bottom. Example: window top 40 and
     * bottom 240 with 500 px of text allow y from 40 down to -260.
     */
    private void scrollHelp(int amount)
    {
        helpTextRect.y -= amount;
        if (helpTextRect.y > helpViewRect.y)
        {
            helpTextRect.y = helpViewRect.y;
            return;
        }
        if (helpTextRect.getBottom() < helpViewRect.getBottom())
        {
            helpTextRect.y = helpViewRect.getBottom() - helpTextRect.height;
        }
    }

    /**
     * Draws a framed question, type 0 for the sound question, 1 for exit and 2 for the tutorial
     * question, with the two soft keys using icon frames 4 and 2.
     */
    private void drawDialog(Graphics graphics, int type)
    {
        drawFrame(graphics, dialogRect);
        switch (type)
        {
            case 0:
                fontMain.drawString(graphics, Resources2.texts[0].getHashedString(1014).toCharArray(), dialogRect.getCenterX(), dialogRect.getCenterY(), 3);
                break;
            case 1:
                fontMain.drawString(graphics, Resources2.texts[0].getHashedString(1022).toCharArray(), dialogRect.getCenterX(), dialogRect.getCenterY(), 3);
                break;
            case 2:
                fontMain.drawString(graphics, Resources2.texts[0].getHashedString(1013).toCharArray(), dialogRect.getCenterX(), dialogRect.getCenterY(), 3);
                break;
            default:
                break;
        }
        Resources2.drawImage(graphics, softkeyBackground, dialogLeftSoftkeyRect);
        Resources2.drawSprite(graphics, softkeyIconSprite, dialogLeftSoftkeyRect, 4);
        Resources2.drawImage(graphics, softkeyBackground, dialogRightSoftkeyRect);
        Resources2.drawSprite(graphics, softkeyIconSprite, dialogRightSoftkeyRect, 2);
    }

    /**
     * Tiles dimTile from the top-left corner; the <= bounds add a row and column past the edges so
     * partial tiles cover the rest.
     */
    private void drawDimOverlay(Graphics graphics)
    {
        for (int y = 0; y <= screenRect.height; y += dimTile.getHeight())
        {
            for (int x = 0; x <= screenRect.width; x += dimTile.getWidth())
            {
                Resources2.drawImageAt(graphics, dimTile, x, y);
            }
        }
    }

    /**
     * Draws the balance centred in the top bar. Tenths become a decimal, so 12345 shows 1234.5 and
     * 12340 shows 1234. The rect is two coin widths wider than the text, and the coin is centred
     * half a coin inside its right edge.
     */
    private void drawTopBar(Graphics graphics)
    {
        Resources2.drawImage(graphics, bar, topBarRect);
        String s = String.valueOf(money / 10);
        if (money % 10 > 0)
        {
            s = s + "." + money % 10;
        }
        moneyTextBox.setText(Resources2.texts[0].getHashedString(1015) + ": " + s + " ", screenRect.width);
        int width = fontMain.charsWidth(moneyTextBox.getText().toCharArray(), 0, moneyTextBox.getText().toCharArray().length)
                + (coinIcon.getWidth() << 1);
        moneyRect = new Point(screenRect.getCenterX() - (width >> 1), 0, width, bar.getHeight());
        moneyTextBox.draw(graphics, moneyRect, 3);
        graphics.drawImage(coinIcon, moneyRect.getRight() - (coinIcon.getWidth() >> 1), moneyRect.getCenterY(), 3);
    }

    /**
     * Draws the bottom bar, paging arrows, chips and the menu soft key. On the betting screen the
     * bar is drawn twice, half a bar height up and down, making a taller strip.
     */
    private void drawChipBar(Graphics graphics)
    {
        if (screen == 0)
        {
            Resources2.drawImageAt(graphics, bar, bottomBarRect.x, bottomBarRect.y - (bar.getHeight() >> 1));
            Resources2.drawImageAt(graphics, bar, bottomBarRect.x, bottomBarRect.y + (bar.getHeight() >> 1));
        }
        else
        {
            Resources2.drawImage(graphics, bar, bottomBarRect);
        }
        // An arrow appears when chips lie beyond that side of the window.
        if (chipRects[0].x < chipBarRect.x)
        {
            Resources2.drawImage(graphics, arrowLeft, chipsLeftArrowRect);
        }
        if (chipRects[13].getRight() > chipBarRect.getRight())
        {
            Resources2.drawImage(graphics, arrowRight, chipsRightArrowRect);
        }
        for (int i = 0; i < 14; i++)
        {
            // Each chip is drawn under the chip window clip, reset afterwards so the soft key and
            // later drawing are not cut.
            graphics.setClip(chipBarRect.x, chipBarRect.y, chipBarRect.width, chipBarRect.height);
            Resources2.drawSprite(graphics, chipSprite, chipRects[i], i);
            // During play every chip is shaded; otherwise a chip is shaded when money does not
            // cover it.
            if (screen == 1 || chipValues[i] > money)
            {
                Resources2.drawImage(graphics, chipShade, chipRects[i]);
            }
            graphics.setClip(screenRect.x, screenRect.y, screenRect.width, screenRect.height);
        }
        Resources2.drawImage(graphics, softkeyFrame, menuSoftkeyRect);
        Resources2.drawSprite(graphics, softkeyIconSprite, menuSoftkeyRect, 0);
    }

    /**
     * Draws the dealer's cards from the centred left edge, then a score label. The second card is
     * a back at holeCardRect until the player stands and during a double; in the lift it shows its
     * face on the way down when no insurance is taken or pending.
     */
    private void drawDealerHand(Graphics graphics)
    {
        if (!dealerHand.isEmpty())
        {
            int x = screenRect.getCenterX() - (dealerHandWidth >> 1);
            for (int i = 0; i < dealerHand.size(); i++)
            {
                if (i == 1 && !playerStood || i == 1 && doubleDown)
                {
                    Resources2.drawImage(graphics, cardBack, holeCardRect);
                }
                else
                {
                    if (liftingHoleCard && i == 1)
                    {
                        if (!holeCardRising && !insuranceTaken && pendingAction <= 0)
                        {
                            Resources2.drawSprite(graphics, cardSprite, holeCardRect, ((Card) dealerHand.elementAt(i)).getValue());
                        }
                        else
                        {
                            Resources2.drawImage(graphics, cardBack, holeCardRect);
                        }
                    }
                    else
                    {
                        Resources2.drawSpriteAt(graphics, cardSprite, x, dealerCardsRect.y, ((Card) dealerHand.elementAt(i)).getValue());
                    }
                    x += ((Card) dealerHand.elementAt(i)).getPosition();
                }
            }
            String s;
            int textWidth;
            // After the player stands the label shows both totals when they differ and the soft
            // one fits, otherwise one total; before that it shows the up card's rank, or 1,11 for
            // an ace while the dealer has at most two cards.
            if (playerStood && !doubleDown)
            {
                if (dealerTotal != dealerSoftTotal)
                {
                    if (dealerSoftTotal > 21)
                    {
                        s = dealerTotal + "";
                        textWidth = fontMain.charsWidth(s.toCharArray(), 0, s.length());
                    }
                    else
                    {
                        s = dealerTotal + "," + dealerSoftTotal;
                        textWidth = fontMain.charsWidth(s.toCharArray(), 0, s.length());
                    }
                }
                else
                {
                    s = dealerTotal + "";
                    textWidth = fontMain.charsWidth(s.toCharArray(), 0, s.length());
                }
            }
            else
            {
                s = ((Card) dealerHand.elementAt(0)).getRank() + "";
                if (dealerHand.size() <= 2 && ((Card) dealerHand.elementAt(0)).isAce())
                {
                    s = "1,11";
                }
                textWidth = fontMain.charsWidth(s.toCharArray(), 0, s.length());
            }
            // The label is widened to whole tiles around the text plus two tiles. Example: 30 px
            // of text and 8 px tiles give (30 + 16) / 8 = 5 tiles, 40 px.
            int tiles = (textWidth + (labelSprite.getWidth() << 1)) / labelSprite.getWidth();
            Point label = new Point(dealerScoreRect);
            label.width = tiles * labelSprite.getWidth();
            label.x = dealerScoreRect.getCenterX() - (label.width >> 1);
            drawLabel(graphics, label, labelSprite, 0);
            dealerScoreTextBox.setText(s, label.width);
            dealerScoreTextBox.draw(graphics, label, 3);
        }
    }

    /**
     * Draws a fanned hand centred on rect and its score. In split mode the waiting hand's cards
     * get handMarker, and both split scores are drawn on this call, switching to result texts once
     * the dealer is done.
     */
    private void drawHand(Graphics graphics, Point rect, Vector hand, int handWidth, boolean leftSide)
    {
        if (!hand.isEmpty())
        {
            int x = rect.getCenterX() - (handWidth >> 1);
            for (int i = 0; i < hand.size(); i++)
            {
                Resources2.drawSpriteAt(graphics, cardSprite, x, rect.y, ((Card) hand.elementAt(i)).getValue());
                if (splitMode && !playerStood && (leftHandActive && !leftSide || rightHandActive && leftSide))
                {
                    Resources2.drawImageAt(graphics, handMarker, x + (cardSprite.getWidth() >> 1) - (handMarker.getWidth() >> 1),
                            rect.getCenterY() - (handMarker.getHeight() >> 1));
                }
                x += ((Card) hand.elementAt(i)).getPosition();
            }
            int total = playerTotal;
            int softTotal = playerSoftTotal;
            if (splitMode)
            {
                drawScore(graphics, leftTotal, leftSoftTotal, leftScoreRect, dealerDone && playerStood, true);
                drawScore(graphics, rightTotal, rightSoftTotal, rightScoreRect, dealerDone && playerStood, false);
                return;
            }
            drawScore(graphics, total, softTotal, playerScoreRect, false, false);
        }
    }

    /**
     * Draws one card back per ten cards left, each shifted right by cardBack's height over 16, so
     * 52 cards give 5 backs.
     */
    private void drawDeck(Graphics graphics)
    {
        int count = deck.size() / 10;
        int x = deckRect.x;
        while (count > 0)
        {
            Resources2.drawImageAt(graphics, cardBack, x, deckRect.y);
            count--;
            x += cardBack.getHeight() >> 4;
        }
    }

    /**
     * Hit and stand are lit while the player may still act; insurance and split are drawn while
     * offered, lit when affordable; double follows canDouble.
     */
    private void drawActionButtons(Graphics graphics)
    {
        Resources2.drawImage(graphics, buttonNormal, actionButtons[0]);
        if (!playerStood && !doubleDown)
        {
            drawButton(graphics, actionButtons[0], 1);
            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1005).toCharArray(), actionButtons[0].getCenterX(), actionButtons[0].getCenterY(), 3);
        }
        else
        {
            drawButton(graphics, actionButtons[0], 0);
            fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1005).toCharArray(), actionButtons[0].getCenterX(), actionButtons[0].getCenterY(), 3);
        }
        if (!playerStood && !doubleDown && (!doubleDown || !splitMode || !leftHandActive))
        {
            drawButton(graphics, actionButtons[1], 1);
            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1006).toCharArray(), actionButtons[1].getCenterX(), actionButtons[1].getCenterY(), 3);
        }
        else
        {
            drawButton(graphics, actionButtons[1], 0);
            fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1006).toCharArray(), actionButtons[1].getCenterX(), actionButtons[1].getCenterY(), 3);
        }
        if (insuranceOffered)
        {
            if (canAffordInsurance)
            {
                drawButton(graphics, actionButtons[2], 1);
                fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1008).toCharArray(), actionButtons[2].getCenterX(), actionButtons[2].getCenterY(), 3);
            }
            else
            {
                drawButton(graphics, actionButtons[2], 0);
                fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1008).toCharArray(), actionButtons[2].getCenterX(), actionButtons[2].getCenterY(), 3);
            }
        }
        if (splitOffered && !splitMode)
        {
            if (canAffordSplit)
            {
                drawButton(graphics, actionButtons[3], 1);
                fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1032).toCharArray(), actionButtons[3].getCenterX(), actionButtons[3].getCenterY(), 3);
            }
            else
            {
                drawButton(graphics, actionButtons[3], 0);
                fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1032).toCharArray(), actionButtons[3].getCenterX(), actionButtons[3].getCenterY(), 3);
            }
        }
        if (!canDouble)
        {
            drawButton(graphics, actionButtons[4], 0);
            fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1007).toCharArray(), actionButtons[4].getCenterX(), actionButtons[4].getCenterY(), 3);
            return;
        }
        drawButton(graphics, actionButtons[4], 1);
        fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1007).toCharArray(), actionButtons[4].getCenterX(), actionButtons[4].getCenterY(), 3);
    }

    /**
     * Recalculates totals and width of the player's hand (or the active split hand).
     */
    private void calculateHand(Vector hand)
    {
        // Recomputes from scratch into the active split hand's fields, or the unsplit player's, so
        // callers set leftHandActive or rightHandActive before passing a split hand. Example: A
        // and 6 give 7 and 17; adding 9 gives 16 and a soft 26, which drawScore shows as 16.
        if (splitMode)
        {
            if (leftHandActive)
            {
                leftTotal = 0;
                leftHandWidth = 0;
                leftSoftTotal = 0;
            }
            else if (rightHandActive)
            {
                rightTotal = 0;
                rightHandWidth = 0;
                rightSoftTotal = 0;
            }
        }
        else
        {
            playerTotal = 0;
            playerHandWidth = 0;
            playerSoftTotal = 0;
        }
        if (!hand.isEmpty())
        {
            for (int i = 0; i < hand.size(); i++)
            {
                if (splitMode)
                {
                    if (leftHandActive)
                    {
                        leftTotal += ((Card) hand.elementAt(i)).getRank();
                        leftSoftTotal += ((Card) hand.elementAt(i)).getRank();
                    }
                    else if (rightHandActive)
                    {
                        rightTotal += ((Card) hand.elementAt(i)).getRank();
                        rightSoftTotal += ((Card) hand.elementAt(i)).getRank();
                    }
                }
                else
                {
                    playerTotal += ((Card) hand.elementAt(i)).getRank();
                    playerSoftTotal += ((Card) hand.elementAt(i)).getRank();
                }
                // An ace adds ten to the soft total when that keeps it at 21 or less.
                if (((Card) hand.elementAt(i)).isAce())
                {
                    if (splitMode)
                    {
                        if (leftHandActive)
                        {
                            if (leftSoftTotal + 10 <= 21)
                            {
                                leftSoftTotal += 10;
                            }
                        }
                        else if (rightHandActive && rightSoftTotal + 10 <= 21)
                        {
                            rightSoftTotal += 10;
                        }
                    }
                    else if (playerSoftTotal + 10 <= 21)
                    {
                        playerSoftTotal += 10;
                    }
                }
                // Width is the first card's full width plus each later card's offset.
                if (i == 0)
                {
                    if (splitMode)
                    {
                        if (leftHandActive)
                        {
                            leftHandWidth += ((Card) hand.elementAt(i)).getWidth();
                        }
                        else if (rightHandActive)
                        {
                            rightHandWidth += ((Card) hand.elementAt(i)).getWidth();
                        }
                    }
                    else
                    {
                        playerHandWidth += ((Card) hand.elementAt(i)).getWidth();
                    }
                }
                else if (splitMode)
                {
                    if (leftHandActive)
                    {
                        leftHandWidth += ((Card) hand.elementAt(i)).getPosition();
                    }
                    else if (rightHandActive)
                    {
                        rightHandWidth += ((Card) hand.elementAt(i)).getPosition();
                    }
                }
                else
                {
                    playerHandWidth += ((Card) hand.elementAt(i)).getPosition();
                }
                // For split hands a soft total over 21 falls back to the hard total, and a soft 21
                // is copied into the hard total.
                if (splitMode)
                {
                    if (leftHandActive)
                    {
                        if (leftSoftTotal > 21)
                        {
                            leftSoftTotal = leftTotal;
                        }
                        else if (leftSoftTotal == 21)
                        {
                            leftTotal = leftSoftTotal;
                        }
                    }
                    else if (rightHandActive)
                    {
                        if (rightSoftTotal > 21)
                        {
                            rightSoftTotal = rightTotal;
                        }
                        else if (rightSoftTotal == 21)
                        {
                            rightTotal = rightSoftTotal;
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes the dealer's totals and width the way calculateHand does for an unsplit hand; a
     * soft total over 21 is left as is, and callers compare it with 21.
     */
    private void calculateDealerHand()
    {
        dealerTotal = 0;
        dealerHandWidth = 0;
        dealerSoftTotal = 0;
        if (!dealerHand.isEmpty())
        {
            for (int i = 0; i < dealerHand.size(); i++)
            {
                dealerTotal += ((Card) dealerHand.elementAt(i)).getRank();
                dealerSoftTotal += ((Card) dealerHand.elementAt(i)).getRank();
                if (((Card) dealerHand.elementAt(i)).isAce() && dealerSoftTotal + 10 <= 21)
                {
                    dealerSoftTotal += 10;
                }
                if (i == 0)
                {
                    dealerHandWidth += ((Card) dealerHand.elementAt(i)).getWidth();
                }
                else
                {
                    dealerHandWidth += ((Card) dealerHand.elementAt(i)).getPosition();
                }
            }
        }
    }

    /**
     * Moves the dealt card towards its target; hands it over on arrival.
     */
    private void moveCard()
    {
        // Cards travel down and right from the deck, so they count as arriving once within 2 px of
        // the target on both axes; the second test then needs the rect at or above the target line
        // and at or right of its x before snapping y and handing the card over.
        if (movingRect.y >= movingTargetRect.y - 2 && movingRect.x >= movingTargetRect.x - 2)
        {
            if (movingTargetRect.y >= movingRect.y && movingTargetRect.x <= movingRect.x)
            {
                movingRect.y = movingTargetRect.y;
                animating = false;
                movingCard = false;
                // The card is added to its hand before the double is closed, so the doubled card
                // counts when the stand follows.
                handleEvent(3, cardRecipient);
                if (doubleDown)
                {
                    System.out.println("DOUBLE BET ACTIVATED");
                    System.out.println(splitMode);
                    System.out.println(leftHandActive);
                    System.out.println(rightHandActive);
                    // After a double on the left split hand play moves to the right; otherwise the
                    // hand stands.
                    if (splitMode && leftHandActive)
                    {
                        handleEvent(22, -1);
                    }
                    else if (splitMode && rightHandActive || !splitMode)
                    {
                        handleEvent(19, -1);
                    }
                    doubleDown = false;
                }
                // Tutorial hints point at hit after the opening deal of step 1, at split in step 3
                // and at insurance in step 4.
                if (tutorialActive)
                {
                    if (dealerHand.size() == 2 && playerHand.size() == 2 && tutorialStep == 1 && !splitOffered && !insuranceOffered)
                    {
                        showHint(actionButtons[0], true);
                        return;
                    }
                    if (dealerHand.size() == 2 && tutorialStep == 3 && !splitMode)
                    {
                        showHint(actionButtons[3], true);
                        return;
                    }
                    if (dealerHand.size() == 2 && playerHand.size() == 2 && tutorialStep == 4)
                    {
                        showHint(actionButtons[2], true);
                    }
                }
            }
            return;
        }
        // Steps ease in: more than a chip size away the step is half a chip, then a quarter, then
        // an eighth, and within an eighth the rest of the way. For a 32 px chip height, 100 px
        // left moves 16, 20 moves 8, 10 moves 4, and 5 moves 5.
        int dx = Math.abs(movingRect.x - movingTargetRect.x);
        int dy = Math.abs(movingTargetRect.y - movingRect.y);
        if (dy > chipSprite.getHeight())
        {
            dy = chipSprite.getHeight() >> 1;
        }
        else if (dy > chipSprite.getHeight() >> 1)
        {
            dy = chipSprite.getHeight() >> 2;
        }
        else if (dy > chipSprite.getHeight() >> 2)
        {
            dy = chipSprite.getHeight() >> 3;
        }
        if (dx > chipSprite.getWidth())
        {
            dx = chipSprite.getWidth() >> 1;
        }
        else if (dx > chipSprite.getWidth() >> 1)
        {
            dx = chipSprite.getWidth() >> 2;
        }
        else if (dx > chipSprite.getWidth() >> 2)
        {
            dx = chipSprite.getWidth() >> 3;
        }
        // A vertical overshoot is snapped to the target; x moves right alone.
        if (movingRect.y < movingTargetRect.y)
        {
            movingRect.y += dy;
        }
        else
        {
            movingRect.y = movingTargetRect.y;
        }
        if (movingRect.x < movingTargetRect.x)
        {
            movingRect.x += dx;
        }
    }

    /**
     * Moves the thrown chip towards the bet circle; adds it to the bet on arrival.
     */
    private void moveChip()
    {
        // Chips fly up from the bar with the same eased steps as cards, moving x toward the target
        // from either side.
        if (movingRect.y > movingTargetRect.y + 2)
        {
            int dx = Math.abs(movingRect.x - movingTargetRect.x);
            int dy = Math.abs(movingRect.y - movingTargetRect.y);
            if (dy > chipSprite.getHeight())
            {
                dy = chipSprite.getHeight() >> 1;
            }
            else if (dy > chipSprite.getHeight() >> 1)
            {
                dy = chipSprite.getHeight() >> 2;
            }
            else if (dy > chipSprite.getHeight() >> 2)
            {
                dy = chipSprite.getHeight() >> 3;
            }
            if (dx > chipSprite.getWidth())
            {
                dx = chipSprite.getWidth() >> 1;
            }
            else if (dx > chipSprite.getWidth() >> 1)
            {
                dx = chipSprite.getWidth() >> 2;
            }
            else if (dx > chipSprite.getWidth() >> 2)
            {
                dx = chipSprite.getWidth() >> 3;
            }
            movingRect.y -= dy;
            if (movingRect.x > movingTargetRect.x)
            {
                movingRect.x -= dx;
                return;
            }
            if (movingRect.x < movingTargetRect.x)
            {
                movingRect.x += dx;
            }
            return;
        }
        if (movingRect.y <= movingTargetRect.y)
        {
            // On landing the chip joins its slot's stack and its value joins the bet; money was
            // taken at the throw.
            movingRect.y = movingTargetRect.y;
            animating = false;
            movingChip = false;
            bet += movingChipValue;
            addChip(movingChipSlot, movingChipIndex);
            if (tutorialActive && tutorialStep == 0)
            {
                showHint(betButtons[0], true);
            }
        }
    }

    /**
     * Draws the flying chip with its index as frame, or the flying card face down.
     */
    private void drawMovingObject(Graphics graphics)
    {
        if (movingChip)
        {
            Resources2.drawSprite(graphics, chipSprite, movingRect, movingChipIndex);
            return;
        }
        if (movingCard)
        {
            Resources2.drawImage(graphics, cardBack, movingRect);
        }
    }

    /**
     * Clears the table and shuffles a new deck.
     */
    private void newRound()
    {
        // Clears the table for betting. Balance, lastBet, tutorial state and chip page are left
        // as they are.
        playerHand.removeAllElements();
        dealerHand.removeAllElements();
        deck.removeAllElements();
        leftHand.removeAllElements();
        rightHand.removeAllElements();
        roundOver = false;
        resultTimer = 0;
        screen = 0;
        bet = 0;
        dealerDone = false;
        playerStood = false;
        playerSoftTotal = 0;
        playerTotal = 0;
        dealerSoftTotal = 0;
        dealerTotal = 0;
        doubleDown = false;
        dealerBlackjack = false;
        playerBlackjack = false;
        splitMode = false;
        canAffordSplit = false;
        canDouble = true;
        rightResult = -1;
        leftResult = -1;
        clearBetChips();
        splitResultDelay = 0L;
        insuranceOffered = false;
        splitOffered = false;
        payout = 0;
        menuReturnScreen = 0;
        pendingAction = 0;
        resultShown = false;
        insuranceTaken = false;
        insurancePending = false;
        insuranceBet = 0;
        canAffordInsurance = false;
        // A fresh 52-card deck is built by index, then shuffled with 100 swaps of two different
        // random positions.
        for (int i = 0; i < 52; i++)
        {
            Card card = new Card(i, cardSprite);
            deck.addElement(card);
        }
        resetResultRect();
        for (int i = 0; i < 100; i++)
        {
            int first = randomInt(52);
            int second;
            for (second = randomInt(52); first == second; second = randomInt(52))
            {
                System.out.println("je to rovnake: " + first + "/" + second);
            }
            Card card = (Card) deck.elementAt(first);
            deck.setElementAt(deck.elementAt(second), first);
            deck.setElementAt(card, second);
        }
        // The betting cursor starts on deal.
        betCursor = 0;
    }

    /**
     * Deal is lit with a bet; all in is dim without money; rebet is lit under the same rule event
     * 18 uses; clear and undo are drawn while a bet exists.
     */
    private void drawBetButtons(Graphics graphics)
    {
        if (bet > 0)
        {
            Resources2.drawImage(graphics, dealButtonActive, betButtons[0]);
        }
        else
        {
            Resources2.drawImage(graphics, dealButton, betButtons[0]);
        }
        fontMain.drawString(graphics, Resources2.texts[0].getHashedString(1002).toCharArray(), betButtons[0].getCenterX(), betButtons[0].getCenterY(), 3);
        if (money == 0)
        {
            Resources2.drawImage(graphics, buttonNormal, betButtons[1]);
            fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1003).toCharArray(), betButtons[1].getCenterX(), betButtons[1].getCenterY(), 3);
        }
        else
        {
            Resources2.drawImage(graphics, buttonActive, betButtons[1]);
            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1003).toCharArray(), betButtons[1].getCenterX(), betButtons[1].getCenterY(), 3);
        }
        if (money + bet >= lastBet && lastBet > 0 && bet < lastBet)
        {
            Resources2.drawImage(graphics, buttonActive, betButtons[2]);
            Resources2.drawSpriteAt(graphics, betIconSprite, betButtons[2].getCenterX() - (betIconSprite.getWidth() >> 1),
                    betButtons[2].getCenterY() - (betIconSprite.getHeight() >> 1), 3);
        }
        else
        {
            Resources2.drawImage(graphics, buttonNormal, betButtons[2]);
            Resources2.drawSpriteAt(graphics, betIconSprite, betButtons[2].getCenterX() - (betIconSprite.getWidth() >> 1),
                    betButtons[2].getCenterY() - (betIconSprite.getHeight() >> 1), 1);
        }
        if (bet != 0)
        {
            Resources2.drawImage(graphics, buttonActive, betButtons[3]);
            fontActive.drawString(graphics, Resources2.texts[0].getHashedString(1004).toCharArray(), betButtons[3].getCenterX(), betButtons[3].getCenterY(), 3);
        }
        if (bet != 0)
        {
            Resources2.drawImage(graphics, buttonActive, betButtons[4]);
            Resources2.drawSpriteAt(graphics, betIconSprite, betButtons[4].getCenterX() - (betIconSprite.getWidth() >> 1),
                    betButtons[4].getCenterY() - (betIconSprite.getHeight() >> 1), 2);
        }
    }

    /**
     * State 0 draws the normal image and 1 the active one; other states draw nothing.
     */
    private void drawButton(Graphics graphics, Point rect, int state)
    {
        if (state == 0)
        {
            Resources2.drawImage(graphics, buttonNormal, rect);
            return;
        }
        if (state == 1)
        {
            Resources2.drawImage(graphics, buttonActive, rect);
        }
    }

    /**
     * Resets the game.
     */
    private void resetGame()
    {
        // Starts over with 50000 tenths, shown as 5000, no remembered bet and a fresh round.
        System.out.println("reset game");
        money = 50000;
        lastBet = 0;
        newRound();
    }

    /**
     * Checks the hands after a change and ends the turn or the round when needed.
     */
    private void checkHands()
    {
        // Split: the active hand's best value is its soft total when that is higher and within 21.
        if (splitMode)
        {
            int total = leftTotal;
            int softTotal = leftSoftTotal;
            if (rightHandActive)
            {
                total = rightTotal;
                softTotal = rightSoftTotal;
            }
            if (softTotal > total && softTotal <= 21)
            {
                total = softTotal;
            }
            if (!playerStood)
            {
                // A hand at 21 or more ends: the right hand stands for the dealer's turn and the
                // left passes play to the right.
                if (total >= 21)
                {
                    if (rightHandActive)
                    {
                        handleEvent(19, 0);
                        return;
                    }
                    if (leftHandActive)
                    {
                        System.out.println("CHECK OVER SPLIT");
                        handleEvent(22, -1);
                        doubleDown = false;
                        return;
                    }
                }
            }
            else if (dealerDone && playerStood)
            {
                // With the dealer done, the payout waits 1000 ms in splitResultDelay;
                // evaluateSplit runs now to fill the result texts drawn under the hands.
                System.out.println("GAME OVER SPLIT");
                splitResultDelay = 1000L;
                evaluateSplit();
            }
            return;
        }
        // Unsplit: best totals use the soft total when it fits. Blackjacks are decided first, then
        // a dealer blackjack once the dealer is done, then 21 or bust ends the player's turn, and
        // with both sides finished the hands are compared.
        int playerBest = playerTotal;
        int dealerBest = dealerTotal;
        if (playerSoftTotal > playerTotal && playerSoftTotal <= 21)
        {
            playerBest = playerSoftTotal;
        }
        if (dealerSoftTotal > dealerTotal && dealerSoftTotal <= 21)
        {
            dealerBest = dealerSoftTotal;
        }
        if (playerBlackjack)
        {
            if (dealerBlackjack)
            {
                handleEvent(5, 10);
                return;
            }
            handleEvent(5, 11);
            return;
        }
        if (dealerBlackjack && dealerDone)
        {
            handleEvent(5, 13);
            return;
        }
        if (!playerStood)
        {
            if (playerBest == 21)
            {
                handleEvent(19, -1);
                return;
            }
            if (playerBest > 21)
            {
                handleEvent(19, -1);
                System.out.println("DEALER OTOCI KARTU");
                return;
            }
        }
        else if (dealerDone && playerStood)
        {
            System.out.println("GAME OVER");
            if (playerBest > 21)
            {
                handleEvent(5, 2);
                return;
            }
            if (playerBest < dealerBest && dealerBest <= 21)
            {
                handleEvent(5, 12);
                return;
            }
            // Example: player 19 against dealer 22 wins through the dealer bust test; player 18
            // against dealer 20 loses; 20 against 20 pushes.
            if (playerBest > dealerBest && playerBest <= 21 && dealerDone || dealerBest > 21)
            {
                handleEvent(5, 9);
                return;
            }
            if (playerBest == dealerBest)
            {
                handleEvent(5, 10);
            }
        }
    }

    /**
     * Sizes the menu panel from the longer of two menu strings. Rows are three items of one and a
     * half button heights plus one pixel, in tiles, plus two. Example: 30 px buttons and 16 px
     * tiles give 46 * 3 / 16 + 2 = 10 rows, 160 px, and a gap of (160 - 90) / 4 = 17 px.
     */
    private void layoutMenu()
    {
        String longest = Resources2.texts[0].getHashedString(1018);
        String soundText = Resources2.texts[0].getHashedString(1017) + " " + Resources2.texts[0].getHashedString(1020);
        if (soundText.length() > longest.length())
        {
            longest = soundText;
        }
        int textWidth = fontInactive.charsWidth(longest.toCharArray(), 0, longest.length());
        int rows = (buttonNormal.getHeight() + (buttonNormal.getHeight() >> 1) + 1) * 3 / frameSprite.getHeight() + 2;
        int panelWidth = (textWidth / frameSprite.getWidth() + 4) * frameSprite.getWidth();
        int panelHeight = rows * frameSprite.getHeight();
        int panelX = screenRect.getCenterX() - (panelWidth >> 1);
        int panelY = screenRect.getCenterY() - (panelHeight >> 1);
        menuPanelRect = new Point(panelX, panelY, panelWidth, panelHeight);
        int gap = (menuPanelRect.height - buttonNormal.getHeight() * 3) / 4;
        buttonNormal.getWidth();
        int itemHeight = buttonNormal.getHeight();
        // Item width is the text width in label tiles plus two tiles.
        int itemWidth = (textWidth / menuItemSprite.getWidth() + 2) * menuItemSprite.getWidth();
        int itemX = screenRect.getCenterX() - (itemWidth >> 1);
        int itemY = menuPanelRect.y + gap;
        int item = 0;
        while (item < 3)
        {
            menuItemRects[item] = new Point(itemX, itemY, itemWidth, itemHeight);
            item++;
            itemY += itemHeight + gap;
        }
        int softWidth = softkeyFrame.getWidth();
        int softHeight = softkeyFrame.getHeight();
        // Menu soft keys sit a quarter of their width in from the sides and up from the bottom.
        int softX = softWidth >> 2;
        int softY = screenRect.height - ((softWidth >> 2) + softHeight);
        menuLeftSoftkeyRect = new Point(softX, softY, softWidth, softHeight);
        int rightX = screenRect.width - softWidth - softX;
        menuRightSoftkeyRect = new Point(rightX, softY, softWidth, softHeight);
    }

    /**
     * Draws the three menu items, the selected one with label frames 3 to 5; item 0's text shows
     * the sound state.
     */
    private void drawMenuItems(Graphics graphics)
    {
        for (int i = 0; i < 3; i++)
        {
            Resources2.drawImage(graphics, buttonActive, menuItemRects[i]);
            if (menuSelection == i)
            {
                drawLabel(graphics, menuItemRects[i], menuItemSprite, 3);
            }
            else
            {
                drawLabel(graphics, menuItemRects[i], menuItemSprite, 0);
            }
        }
        if (!GameConfig.soundEnabled)
        {
            fontInactive.drawString(graphics,
                    (Resources2.texts[0].getHashedString(1017) + " " + Resources2.texts[0].getHashedString(1020)).toCharArray(),
                    menuItemRects[0].getCenterX(), menuItemRects[0].getCenterY(), 3);
        }
        else
        {
            fontInactive.drawString(graphics,
                    (Resources2.texts[0].getHashedString(1017) + " " + Resources2.texts[0].getHashedString(1019)).toCharArray(),
                    menuItemRects[0].getCenterX(), menuItemRects[0].getCenterY(), 3);
        }
        fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1018).toCharArray(), menuItemRects[1].getCenterX(), menuItemRects[1].getCenterY(), 3);
        fontInactive.drawString(graphics, Resources2.texts[0].getHashedString(1021).toCharArray(), menuItemRects[2].getCenterX(), menuItemRects[2].getCenterY(), 3);
    }

    /**
     * Draws both menu soft keys with icon frames 3 on the left and 1 on the right.
     */
    private void drawMenuSoftkeys(Graphics graphics)
    {
        Resources2.drawImage(graphics, softkeyBackground, menuLeftSoftkeyRect);
        Resources2.drawSprite(graphics, softkeyIconSprite, menuLeftSoftkeyRect, 3);
        Resources2.drawImage(graphics, softkeyBackground, menuRightSoftkeyRect);
        Resources2.drawSprite(graphics, softkeyIconSprite, menuRightSoftkeyRect, 1);
    }

    /**
     * Lays out the language flags in a grid of three rows and two columns.
     */
    private void layoutFlags()
    {
        // gapX is a third of the width left beside two flags, and the columns sit half a gap
        // either side of the centre; gapY is a quarter of the height left, and the middle row is
        // centred. Example: width 240 and 60 px flags give gapX 40 and columns at x 40 and 140.
        int width = flagSprite.getWidth();
        int height = flagSprite.getHeight();
        int gapX = (screenRect.width - (width << 1)) / 3;
        int gapY = (screenRect.height - height * 3) >> 2;
        int startX = screenRect.getCenterX() - width - (gapX >> 1);
        int y = screenRect.getCenterY() - (height + (height >> 1)) - gapY;
        int index = 0;
        int row = 0;
        int x = startX;
        while (row < 3)
        {
            int column = 0;
            while (column < 2)
            {
                flagRects[index] = new Point(x, y, width, height);
                x = screenRect.getCenterX() + (gapX >> 1);
                column++;
                index++;
            }
            row++;
            x = startX;
            y += gapY + height;
        }
    }

    /**
     * Creates the nine chip positions inside a bet circle.
     */
    private Point[] createChipSlots(Point rect)
    {
        // Nine slots in a three by three pattern: top centre; upper left and right a quarter width
        // from the centre; left edge, right edge and centre in the middle; lower left and right;
        // and bottom centre.
        int width = chipSprite.getWidth();
        int height = chipSprite.getHeight();
        Point[] slots = new Point[9];
        int x0 = rect.getCenterX() - (width >> 1);
        int y0 = rect.y;
        slots[0] = new Point(x0, y0, width, height);
        int x1 = rect.getCenterX() - (rect.width >> 2) - (width >> 1);
        int y1 = rect.y + (rect.height >> 2) - (height >> 1);
        slots[1] = new Point(x1, y1, width, height);
        int x2 = rect.getCenterX() + (rect.width >> 2) - (width >> 1);
        int y2 = rect.y + (rect.height >> 2) - (height >> 1);
        slots[2] = new Point(x2, y2, width, height);
        int x3 = rect.x;
        int y3 = rect.getCenterY() - (height >> 1);
        slots[3] = new Point(x3, y3, width, height);
        int x4 = rect.getRight() - width;
        int y4 = rect.getCenterY() - (height >> 1);
        slots[4] = new Point(x4, y4, width, height);
        int x5 = rect.getCenterX() - (width >> 1);
        int y5 = rect.getCenterY() - (height >> 1);
        slots[5] = new Point(x5, y5, width, height);
        int x6 = rect.getCenterX() - (rect.width >> 2) - (width >> 1);
        int y6 = rect.getBottom() - (rect.height >> 2) - (height >> 1);
        slots[6] = new Point(x6, y6, width, height);
        int x7 = rect.getCenterX() + (rect.width >> 2) - (width >> 1);
        int y7 = rect.getBottom() - (rect.height >> 2) - (height >> 1);
        slots[7] = new Point(x7, y7, width, height);
        int x8 = rect.getCenterX() - (width >> 1);
        int y8 = rect.getBottom() - height;
        slots[8] = new Point(x8, y8, width, height);
        return slots;
    }

    /**
     * Draws the top five chips of every stack.
     */
    private void drawChipStacks(Graphics graphics, Point[] slots, Vector stacks, boolean leftSide)
    {
        // On the betting screen the stacks shift up half a bar height like the circle.
        int offset = 0;
        if (screen == 0)
        {
            offset = bar.getHeight() >> 1;
        }
        for (int i = 0; i < stacks.size(); i++)
        {
            Vector stack = (Vector) stacks.elementAt(i);
            if (stack.size() > 0)
            {
                int lift = 0;
                // Chips rise an eighth of a chip height per level; for short stacks the negative
                // indices lower and then raise lift by the same amount, so the bottom chip sits on
                // the slot. Example: seven 32 px chips draw indices 2 to 6 at 0, 4, 8, 12 and 16
                // px.
                int index = stack.size() - 5;
                while (index < stack.size())
                {
                    if (index < 0)
                    {
                        lift -= chipSprite.getHeight() >> 3;
                    }
                    else
                    {
                        int chip = ((Integer) stack.elementAt(index)).intValue();
                        Resources2.drawSprite(graphics, chipSprite,
                                new Point(slots[i].x, slots[i].y - lift - offset, slots[i].width, slots[i].height), chip);
                        if (splitMode && !playerStood && (leftHandActive && !leftSide || rightHandActive && leftSide))
                        {
                            Resources2.drawImage(graphics, chipShade,
                                    new Point(slots[i].x, slots[i].y - lift - offset, slots[i].width, slots[i].height));
                        }
                    }
                    index++;
                    lift += chipSprite.getHeight() >> 3;
                }
            }
        }
    }

    /**
     * Splits an amount into chips and places them on the bet circle.
     */
    private void addBetChips(int amount)
    {
        int maxIndex = chipValues.length - 1;
        while (amount / 10 >= 1)
        {
            for (int i = maxIndex; i >= 0; i--)
            {
                if (amount / 10 >= chipValues[i] / 10)
                {
                    addChip(randomInt(9), i);
                    amount -= chipValues[i];
                    maxIndex = i;
                    break;
                }
            }
        }
        if (amount == 5)
        {
            System.out.println("pridaj zeton 0.5");
            addChip(randomInt(9), chipValues.length);
            amount -= 5;
            System.out.println("bol pridany zeton s hodnotou : 5");
            System.out.println("value by mala byt 0: " + amount);
        }
    }

    private void drawBet(Graphics graphics, Point rect, Point[] slots, int amount, Vector stacks, boolean leftSide)
    {
        int offset = 0;
        if (screen == 0)
        {
            offset = bar.getHeight() >> 1;
        }
        Resources2.drawImageAt(graphics, betCircle, rect.x, rect.y - offset);
        String s = String.valueOf(amount / 10);
        if (splitMode)
        {
            s = String.valueOf(amount / 10);
        }
        if (amount % 10 > 0)
        {
            s = s + "." + amount % 10;
        }
        betTextBox.setText(s + " ", screenRect.width);
        int width = fontMain.charsWidth(betTextBox.getText().toCharArray(), 0, betTextBox.getText().toCharArray().length)
                + (coinIcon.getWidth() << 1);
        betAmountRect = new Point(rect.getCenterX() - (width >> 1), betLabelRect.getCenterY() - (fontMain.getHeight() >> 1) - offset, width,
                coinIcon.getHeight());
        betTextBox.draw(graphics, new Point(betAmountRect.x, betAmountRect.y, betAmountRect.width, betAmountRect.height), 3);
        graphics.drawImage(coinIcon, betAmountRect.getRight() - (coinIcon.getWidth() >> 1), betAmountRect.getCenterY(), 3);
        if (amount > 0)
        {
            drawChipStacks(graphics, slots, stacks, leftSide);
        }
    }

    private void drawScore(Graphics graphics, int total, int softTotal, Point rect, boolean showResult, boolean leftSide)
    {
        String s;
        if (showResult)
        {
            if (leftSide)
            {
                s = leftResultText;
            }
            else
            {
                s = rightResultText;
            }
        }
        else if (playerHand.size() == 2 && softTotal == 21)
        {
            s = Resources2.texts[0].getHashedString(1025);
        }
        else if (total != softTotal)
        {
            if (softTotal > 21)
            {
                s = total + "";
            }
            else
            {
                s = total + "," + softTotal;
            }
        }
        else
        {
            s = total + "";
            if (total > 21)
            {
                s = Resources2.texts[0].getHashedString(1009);
            }
        }
        int tiles = (fontMain.charsWidth(s.toCharArray(), 0, s.length()) + (labelSprite.getWidth() << 1)) / labelSprite.getWidth();
        Point label = new Point(rect);
        label.width = tiles * labelSprite.getWidth();
        label.x = rect.getCenterX() - (label.width >> 1);
        drawLabel(graphics, label, labelSprite, 0);
        handScoreTextBox.setText(s, label.width);
        handScoreTextBox.draw(graphics, label, 3);
    }

    /**
     * Evaluates both split hands against the dealer and sets the payout.
     */
    private int evaluateSplit()
    {
        int left = leftTotal;
        int right = rightTotal;
        int dealer = dealerTotal;
        if (leftSoftTotal <= 21)
        {
            left = leftSoftTotal;
        }
        if (rightSoftTotal <= 21)
        {
            right = rightSoftTotal;
        }
        if (dealerSoftTotal <= 21)
        {
            dealer = dealerSoftTotal;
        }
        if (left > 21)
        {
            leftResult = 4;
            leftResultText = Resources2.texts[0].getHashedString(1009);
        }
        else if (left == dealer)
        {
            leftResult = 3;
            leftResultText = Resources2.texts[0].getHashedString(1026);
        }
        else if (left < dealer && dealer <= 21)
        {
            leftResult = 5;
            leftResultText = Resources2.texts[0].getHashedString(1011);
        }
        else if (left > dealer && left <= 21 || left <= 21 && dealer > 21)
        {
            leftResult = 1;
            leftResultText = Resources2.texts[0].getHashedString(1010);
        }
        if (right > 21)
        {
            rightResult = 4;
            rightResultText = Resources2.texts[0].getHashedString(1009);
        }
        else if (right == dealer)
        {
            rightResult = 3;
            rightResultText = Resources2.texts[0].getHashedString(1026);
        }
        else if (right < dealer && dealer <= 21)
        {
            rightResult = 5;
            rightResultText = Resources2.texts[0].getHashedString(1011);
        }
        else if (right > dealer && right <= 21 || right <= 21 && dealer > 21)
        {
            rightResult = 1;
            rightResultText = Resources2.texts[0].getHashedString(1010);
        }
        if (leftResult == 4 && rightResult == 5 || leftResult == 5 && rightResult == 4)
        {
            payout = -(leftBet + rightBet);
            return 5;
        }
        if (leftResult == 1 && rightResult == 1)
        {
            payout = (leftBet << 1) + (rightBet << 1);
            return 0;
        }
        if (leftResult == 3 && rightResult == 3)
        {
            payout = leftBet + rightBet;
            return 2;
        }
        if (leftResult == 4 && rightResult == 1)
        {
            payout = rightBet << 1;
            return 1;
        }
        if (leftResult == 1 && rightResult == 4)
        {
            payout = leftBet << 1;
            return 1;
        }
        if (leftResult == 5 && rightResult == 1)
        {
            payout = rightBet << 1;
            return 1;
        }
        if (leftResult == 1 && rightResult == 5)
        {
            payout = leftBet << 1;
            return 1;
        }
        if (leftResult == 4 && rightResult == 4)
        {
            payout = -(leftBet + rightBet);
            return 4;
        }
        if (leftResult == 5 && rightResult == 5)
        {
            payout = -(leftBet + rightBet);
            return 5;
        }
        if (leftResult == 1 && rightResult == 3)
        {
            payout = (leftBet << 1) + rightBet;
            return 6;
        }
        if (leftResult == 3 && rightResult == 1)
        {
            payout = leftBet + (rightBet << 1);
            return 6;
        }
        if (leftResult == 4 && rightResult == 3)
        {
            payout = rightBet;
            return 3;
        }
        if (leftResult == 3 && rightResult == 4)
        {
            payout = leftBet;
            return 3;
        }
        if (leftResult == 5 && rightResult == 3)
        {
            payout = rightBet;
            return 3;
        }
        if (leftResult == 3 && rightResult == 5)
        {
            payout = leftBet;
            return 3;
        }
        return -1;
    }

    private void clearBetChips()
    {
        for (int i = 0; i < betChipStacks.size(); i++)
        {
            ((Vector) betChipStacks.elementAt(i)).removeAllElements();
        }
        for (int i = 0; i < rightChipStacks.size(); i++)
        {
            ((Vector) rightChipStacks.elementAt(i)).removeAllElements();
        }
        chipCount = 0;
    }

    private void addChip(int slot, int chip)
    {
        Vector stacks = betChipStacks;
        if (splitMode && rightHandActive)
        {
            stacks = rightChipStacks;
        }
        ((Vector) stacks.elementAt(slot)).addElement(new Integer(chip));
        chipOrder.put(String.valueOf(chipCount), String.valueOf(slot));
        chipCount++;
    }

    /**
     * Takes the first card of the given value out of the deck.
     */
    private Card takeCard(int value)
    {
        Card card = null;
        int i = 0;
        while (i < deck.size())
        {
            if (((Card) deck.elementAt(i)).getRank() != value)
            {
                i++;
                continue;
            }
            card = (Card) deck.elementAt(i);
            deck.removeElementAt(i);
            int range = cardSprite.getWidth() >> 4;
            card.setPosition(random.nextInt() % range + (cardSprite.getWidth() >> 3));
            break;
        }
        return card;
    }

    /**
     * Lifts the hole card up and lets it fall back.
     */
    private void animateHoleCard()
    {
        if (holeCardRect.y > dealerCardsRect.y - (cardSprite.getHeight() >> 3) && holeCardRising)
        {
            holeCardRect.y -= cardSprite.getHeight() >> 5;
        }
        else
        {
            holeCardRect.y += cardSprite.getHeight() >> 5;
            if (holeCardRising)
            {
                holeCardRising = false;
            }
        }
        if (holeCardRect.y > dealerCardsRect.y && !holeCardRising)
        {
            liftingHoleCard = false;
            holeCardRect.y = dealerCardsRect.y;
            if (insuranceTaken && !dealerBlackjack)
            {
                insuranceTaken = false;
            }
        }
    }

    /**
     * Copies the bet chip stacks for the right split hand.
     */
    private void copyChipStacks()
    {
        rightChipStacks.removeAllElements();
        for (int i = 0; i < betChipStacks.size(); i++)
        {
            Vector stack = (Vector) betChipStacks.elementAt(i);
            rightChipStacks.addElement(new Vector());
            for (int j = 0; j < stack.size(); j++)
            {
                Integer chip = (Integer) stack.elementAt(j);
                ((Vector) rightChipStacks.elementAt(i)).addElement(chip);
            }
        }
    }

    private void layoutInsurance()
    {
        int width = insurancePanel.getWidth();
        int height = insurancePanel.getHeight();
        int x = actionButtons[1].getCenterX() - (width >> 1);
        int y = actionButtons[2].y - (height >> 2);
        insuranceRect = new Point(x, y, width, height);
        chipSprite.getWidth();
        x += 5;
        for (int i = 0; i < 1; i++)
        {
            insuranceChipSlots[0] = new Point(x, insuranceRect.getBottom() - chipSprite.getHeight() - 5, chipSprite.getWidth(),
                    chipSprite.getHeight());
        }
        for (int i = 0; i < 1; i++)
        {
            insuranceChipStacks.addElement(new Vector());
        }
    }

    private void drawInsurance(Graphics graphics)
    {
        Resources2.drawImage(graphics, insurancePanel, insuranceRect);
        for (int i = 0; i < insuranceChipStacks.size(); i++)
        {
            int size = ((Vector) insuranceChipStacks.elementAt(i)).size();
            int step = chipSprite.getHeight() >> 4;
            if (size > 0)
            {
                for (int j = 0; j < size; j++)
                {
                    int chip = ((Integer) ((Vector) insuranceChipStacks.elementAt(i)).elementAt(j)).intValue();
                    Resources2.drawSpriteAt(graphics, chipSprite, insuranceChipSlots[i].x, insuranceChipSlots[i].y - step * j, chip);
                }
            }
        }
        if (insuranceBet % 10 == 5)
        {
            fontMain.drawString(graphics, (insuranceBet / 10 + "." + insuranceBet % 10).toCharArray(),
                    insuranceRect.getCenterX(), insuranceRect.y - fontMain.getHeight(), 3);
            return;
        }
        fontMain.drawString(graphics, (insuranceBet / 10 + "").toCharArray(), insuranceRect.getCenterX(), insuranceRect.y - fontMain.getHeight(), 3);
    }

    private void addInsuranceChips(int amount)
    {
        for (int i = 0; i < 1; i++)
        {
            ((Vector) insuranceChipStacks.elementAt(0)).removeAllElements();
        }
        int maxIndex = chipValues.length - 1;
        System.out.println("ADD INSURANCE VALUE: " + amount);
        while (amount / 10 >= 1)
        {
            for (int i = maxIndex; i >= 0; i--)
            {
                if (amount / 10 >= chipValues[i] / 10)
                {
                    int stack = randomInt(1);
                    System.out.println("add insurance value" + chipValues[i]);
                    ((Vector) insuranceChipStacks.elementAt(stack)).addElement(new Integer(i));
                    amount -= chipValues[i];
                    maxIndex = i;
                    break;
                }
            }
        }
        if (amount == 5)
        {
            int stack = randomInt(1);
            ((Vector) insuranceChipStacks.elementAt(stack)).addElement(new Integer(chipValues.length));
            System.out.println("pridala sa 5");
        }
    }

    /**
     * Resolves the insurance decision and runs the action chosen before it.
     */
    private void handleInsurance()
    {
        if (insuranceOffered && pendingAction > 0)
        {
            if (liftingHoleCard && !dealerBlackjack)
            {
                System.out.println("DVA");
                animateHoleCard();
                return;
            }
            if (dealerBlackjack)
            {
                System.out.println("DEALER BLACKJACK");
                handleEvent(19, -1);
                insuranceTaken = false;
                return;
            }
            System.out.println("DALSI TAH JE: " + pendingAction);
            if (pendingAction == 1)
            {
                System.out.println("split");
                handleEvent(21, -1);
            }
            else if (pendingAction == 2)
            {
                System.out.println("double bet");
                handleEvent(20, -1);
            }
            else if (pendingAction == 3)
            {
                System.out.println("hit");
                handleEvent(4, 0);
            }
            else if (pendingAction == 4)
            {
                System.out.println("stand");
                handleEvent(19, -1);
            }
            insuranceOffered = false;
            return;
        }
        if (insuranceTaken)
        {
            if (liftingHoleCard && !dealerBlackjack)
            {
                System.out.println("JEDEN");
                animateHoleCard();
                return;
            }
            if (dealerBlackjack)
            {
                handleEvent(19, -1);
                money += insuranceBet * 3;
                insuranceTaken = false;
                return;
            }
            insuranceOffered = false;
        }
    }

    /**
     * Rounds the money to whole units, keeping halves.
     */
    private void roundMoney()
    {
        System.out.println("RECALC MONEY");
        System.out.println("MONEY : " + money);
        if (money % 10 > 0)
        {
            if (money % 10 > 5)
            {
                money = (money / 10 + 1) * 10;
            }
            else if (money % 10 < 5)
            {
                money = money / 10 * 10;
            }
        }
        System.out.println("NEW MONEY: " + money);
    }

    private void nextTutorialStep()
    {
        tutorialStep++;
        saveGame();
    }

    /**
     * Draws the blinking tutorial pointer.
     */
    private void drawHint(Graphics graphics)
    {
        if (hintRect != null && elapsedTime % 1000L > 500L)
        {
            if (hintFlipped)
            {
                pointerSprite.setTransform(Sprite.TRANS_MIRROR_ROT180);
                Resources2.drawSprite(graphics, pointerSprite, hintRect, 0);
                pointerSprite.setTransform(Sprite.TRANS_NONE);
                return;
            }
            Resources2.drawSprite(graphics, pointerSprite, hintRect, 0);
        }
    }

    /**
     * Deals the first two cards to the player and the dealer.
     */
    private void dealInitialCards()
    {
        if (initialDeal)
        {
            if (playerHand.size() < 2)
            {
                handleEvent(4, 0);
                return;
            }
            if (dealerHand.size() < 2)
            {
                if (playerSoftTotal == 21)
                {
                    playerTotal = 21;
                    playerBlackjack = true;
                    System.out.println("PLAYER BLACKJACK");
                }
                handleEvent(4, 1);
                return;
            }
            if (dealerSoftTotal == 21)
            {
                dealerBlackjack = true;
                dealerTotal = 21;
                System.out.println("DEALER BLACKJACK");
            }
            initialDeal = false;
        }
    }

    /**
     * Draws a label from three sprite frames: left end, repeated middle, right end.
     */
    private static void drawLabel(Graphics graphics, Point rect, Sprite sprite, int frame)
    {
        int tiles = rect.width / sprite.getWidth();
        Resources2.drawSpriteAt(graphics, sprite, rect.x, rect.y, frame);
        int tile = 1;
        int x = rect.x + sprite.getWidth();
        while (tile < tiles - 1)
        {
            Resources2.drawSpriteAt(graphics, sprite, x, rect.y, frame + 1);
            tile++;
            x += sprite.getWidth();
        }
        Resources2.drawSpriteAt(graphics, sprite, rect.getRight() - sprite.getWidth(), rect.y, frame + 2);
    }

    /**
     * Places the result image above the screen, ready to slide in.
     */
    private void resetResultRect()
    {
        int width = resultBlackjack.getWidth();
        int height = resultBlackjack.getHeight();
        int x = screenRect.getCenterX() - (width >> 1);
        resultRect = new Point(x, 0 - height - (height >> 2), width, height);
    }

    private void showHint(Point rect, boolean below)
    {
        if (below)
        {
            hintRect = new Point(rect);
            hintRect.y += hintImage.getHeight() >> 1;
            hintFlipped = false;
            return;
        }
        hintRect = new Point(rect);
        hintRect.y -= hintImage.getHeight() >> 1;
        hintFlipped = true;
    }
}
