/*
 * Runs a football-themed bonus board. It is built as tagged children of one static NodeGroup: a
 * sixteen-cell border ring, a three-value shirt reel with a chance reel over it, a 3x3 grid of
 * blue and red tiles, shot cards, balls and five action buttons. buildScreen must run before
 * reset, spin or any update method, because those find children by tag through the static screen.
 * handleEvent drives play in two ways. Type-7 ticks from the root advance a phase machine that
 * steps the highlight round the border and then applies the cell it lands on. Button presses
 * submit menu answers or spin again. Round state lives in instance fields cleared by reset;
 * winnings go to the Bank and messages go to the LevelScreen display queue.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.event.Event;
import sk.minotra.graphics.GFont;
import sk.minotra.scene.render.ObjectLayer;
import sk.minotra.scene.render.SceneBackground;

/**
 * buildScreen registers this object as the event and animation listener of the root and both
 * reels, and as the event listener of each button, so every input and reel callback arrives
 * through handleEvent.
 */
public final class FootballSlotScreen implements EventHandler {
    /**
     * Images and sprites are static and loaded lazily on first need, so every instance after the
     * first build shares the same copies.
     */
    private static Image backgroundImage, ballImage1, ballImage2, tshirtImage,
            blueTileImage, redTileImage;
    private static Sprite reelSprite, cardsSprite, tshirtSprite, borderSprite;
    private static final String[] imagePaths = new String[]{"/s2b1.png",
            "/s2b2.png", "/s2b3.png", "/s2b4.png"};
    /**
     * Passed twice to the GFont built for the shirt view; nothing in this class changes it.
     */
    private static int stake = 1;
    private GFont shirtView;
    /**
     * Glyph table for shirtView, ten entries long; presetWidts below lines up with it index by
     * index, so '0' is 9 wide and '1' is 3 wide.
     */
    private static char presetDigits[] = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9'};
    private static short presetWidts[] = new short[]{9, 3, 7, 7, 8, 7, 7, 7, 8,
            8};
    private LevelScreen gameContext;
    private Bank bank;
    private GameListener listener;
    private ObjectLayer sceneGroup;
    private SpriteGroup panelGroup;
    private ButtonLayer buttonGroup, borderGroup;
    /**
     * Static and public, and replaced on every buildScreen call; readReelPosition and every
     * findById here read the latest tree.
     */
    public static NodeGroup screen;
    // phase: > 0 border steps left, 0 resolve the field, -1 waiting for input, -2 round over
    private int borderCell, phase;
    /**
     * Set only by lose; once phase reaches 0 with this set, the next tick shows LOSE instead of
     * applying the landed cell.
     */
    private boolean lost;
    /**
     * pot is in cents; cardCount stays within 0 to 6, bonusTier and limit stay at most 13, and
     * chanceCount and overflowCount stay at most BetScreen.prizeCount.
     */
    private int pot, shotCount, cardCount, bonusTier, limit, chanceCount, overflowCount;
    /**
     * skipNext cancels the next lose call, armed comes from LUCKY 7, unlocked from REP. CHANCE,
     * payPending from CASH SAFE, and bonusReady lets one losing spin pass.
     */
    private boolean skipNext, armed, unlocked, payPending, bonusReady;
    /**
     * Grid contents in row-major order: 0 empty, 1 blue, 2 red; addSlot fills from the front and
     * removeLastSlot empties from the back.
     */
    private int slots[] = new int[9];
    /**
     * extraCount is capped at 15 and multiplier at 14.
     */
    private int extraCount, multiplier;
    /**
     * True while the WIN/LOSE gamble from PENALTY waits; the next apply press is then read as the
     * gamble answer and nothing else.
     */
    private boolean pending;
    private boolean awaitingChoice;
    /**
     * offeredReward is in cents; noCount is how many NO answers showChoices adds after the single
     * YES.
     */
    private int offeredReward, noCount;

    /**
     * Copies collaborators from the LevelScreen. The border sprite is static, so only the first
     * construction loads it; the listener can be swapped later through setListener.
     */
    public FootballSlotScreen(LevelScreen game) {
        gameContext = game;
        bank = LevelScreen.getGameData();
        listener = game.getState();
        sceneGroup = game.renderer;
        panelGroup = game.tiles;
        buttonGroup = game.borderDecor;
        borderGroup = new ButtonLayer();
        if (borderSprite == null) {
            borderSprite = GameController.createSprite(GameController
                    .loadImage("/borderS21.png"), 3, 1);
        }
        borderGroup.setSprite(borderSprite);
    }

    public final void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Lays out the sixteen ring cells clockwise from the top-left corner, each 29 by 23, with
     * steps of 29 across and 28 down.
     */
    private void buildBorder(NodeGroup screen) {
        int ofsX = 0, ofsY = 0, w = 29, h = 23;
        // Traced through: i=0 sits at (0, 31), i=5 reaches x=145, i=8 reaches y=115, i=13 returns
        // to x=0, and i=15 ends at y=59. That gives six cells on top, three more down the right,
        // five along the bottom and two up the left.
        for (int i = 0; i < 16; ++i) {
            // top
            if (i == 0) {
                ofsX = 0;
                ofsY = 31;
            } else if (i < 6) {
                ofsX += w;
            }
            // right
            else if (i < 9) {
                ofsY += 28;
            }
            // bottom
            else if (i < 14) {
                ofsX -= w;
            }
            // left
            else {
                ofsY -= 28;
            }
            // Every cell starts hidden; updateBorder shows only the one whose tag equals
            // borderCell.
            LayerGroup cell = new LayerGroup(borderGroup, false);
            cell.setTag(i + 201);
            cell.setBounds(new Rect(ofsX, ofsY, w, h));
            cell.setVisible(false);
            screen.addChild(cell);
        }
    }

    /**
     * Builds the 3x3 tile grid, tags 101 to 109 in row-major order, so tag 101 + i*3 + g mirrors
     * slots[i*3 + g].
     */
    private void buildTiles(NodeGroup screen) {
        // The blue image must be loaded before the loop, because its size sets every tile's
        // bounds.
        if (blueTileImage == null) {
            blueTileImage = GameController.loadImage("/tsBlue.png");
        }
        if (redTileImage == null) {
            redTileImage = GameController.loadImage("/tsRed.png");
        }
        int ofsX = 31, ofsY = 57;
        for (int i = 0; i < 3; ++i) {
            for (int g = 0; g < 3; ++g) {
                LayerGroup tile = new LayerGroup(sceneGroup);
                tile.setTag(101 + i * 3 + g);
                tile.setContent(null);
                // Tiles sit 22 apart across and 18 down; for example tag 105 (i=1, g=1) lands at
                // (53, 75).
                tile.setBounds(new Rect(ofsX + g * 22, ofsY + i * 18,
                        blueTileImage.getWidth(), blueTileImage.getHeight()));
                tile.setVisible(false);
                screen.addChild(tile);
            }
        }
    }

    /**
     * Creates a fresh root, stores it in the static screen field, and adds its children. Tags 2 to
     * 10, 101 to 109, 201 to 216, 301 and 401 to 403 must stay unique, because every later lookup
     * goes through findById.
     */
    public final NodeGroup buildScreen(Graphics g) {
        if (backgroundImage == null) {
            backgroundImage = GameController.loadImage("/screen2Bg.png");
        }
        SceneBackground background = new SceneBackground();
        screen = new NodeGroup(background, g);
        screen.setTag(1);
        // The root starts just below LevelScreen's own background image and takes this screen's
        // background height.
        screen.setBounds(new Rect(0, LevelScreen.backgroundImage
                .getHeight(), UiCanvas.screenWidth, backgroundImage.getHeight()));
        screen.setEventListener(this);
        screen.setAnimationListener(this);

        LayerGroup backLayer = new LayerGroup(sceneGroup, false);
        backLayer.setTag(10);
        backLayer.setContent(backgroundImage);
        backLayer.setContent(background.getArea(screen));
        // The hand cursor is created here but added to the root only after everything else.
        LayerGroup cursor = new LayerGroup(sceneGroup, false);
        cursor.setTag(9);
        cursor.setContent(LevelScreen.handImage);

        screen.addChild(backLayer);

        // Button tags 2 to 6 are the ones handleEvent switches on: 2 apply, 3 cRight, 4 chance, 5
        // backward, 6 forward.
        LayerGroup apply = new LayerGroup(buttonGroup, true);
        apply.setTag(2);
        apply.setBounds(new Rect(43, 173, 42, 29));
        apply.setVisible(false);
        apply.setEventListener(this);
        LayerGroup cRight = new LayerGroup(buttonGroup, true);
        cRight.setTag(3);
        cRight.setBounds(new Rect(88, 173, 42, 29));
        cRight.setVisible(false);
        cRight.setEventListener(this);
        LayerGroup chance = new LayerGroup(buttonGroup, true);
        chance.setTag(4);
        chance.setBounds(new Rect(133, 173, 42, 29));
        chance.setVisible(false);
        chance.setEventListener(this);
        LayerGroup backward = new LayerGroup(buttonGroup, true);
        backward.setTag(5);
        backward.setBounds(new Rect(68, 141, 52, 29));
        backward.setVisible(false);
        backward.setEventListener(this);
        LayerGroup forward = new LayerGroup(buttonGroup, true);
        forward.setTag(6);
        forward.setBounds(new Rect(123, 141, 52, 29));
        forward.setVisible(false);
        forward.setEventListener(this);
        screen.addChild(apply);
        screen.addChild(cRight);
        screen.addChild(chance);
        screen.addChild(backward);
        screen.addChild(forward);

        if (reelSprite == null) {
            reelSprite = GameController.createSprite(GameController
                    .loadImage("/reel2.png"), 3, 1);
        }
        if (tshirtSprite == null) {
            tshirtSprite = GameController.createSprite(GameController
                    .loadImage("/tshirts.png"), 2, 1);
        }
        if (tshirtImage == null) {
            tshirtImage = GameController.loadImage("/gTShirts.png");
        }
        // Digit font for the shirt reel, built from the glyph tables above.
        shirtView = new GFont(tshirtImage, presetDigits, presetWidts,
                stake, stake);
        ShirtReel shirtSprite = new ShirtReel();
        shirtSprite.setSprite(tshirtSprite);
        shirtSprite.setFont(shirtView);
        LayerGroup shirtLayer = new LayerGroup(shirtSprite, false);
        shirtLayer.setTag(7);
        // Until the first spin, readReelPosition returns the middle entry, 2.
        shirtLayer.setValue(new int[]{1, 2, 3});
        shirtLayer.setBounds(new Rect(97, 57, reelSprite.getWidth(),
                reelSprite.getHeight()));
        shirtLayer.setAnimationListener(this);
        // The chance reel shares the shirt reel's bounds; spin shows it and hides the shirt reel,
        // and the reel-stopped event swaps them back.
        ChanceLayer chanceSprite = new ChanceLayer();
        LayerGroup chanceLayer = new LayerGroup(chanceSprite, false);
        chanceLayer.setTag(8);
        chanceLayer.setContent(reelSprite);
        chanceLayer.setBounds(new Rect(97, 57, reelSprite.getWidth(),
                reelSprite.getHeight()));
        chanceLayer.setVisible(false);
        chanceLayer.setValue(new Integer(ChanceLayer.defaultValue));
        chanceLayer.setAnimationListener(this);

        // add main display to scene
        screen.addChild(shirtLayer);
        screen.addChild(chanceLayer);

        // Ring cells are added after both reels, since reset and updateBorder look them up as tags
        // 201 to 216.
        buildBorder(screen);

        // Shot card display, tag 301, drawn from a three-frame sprite; updateShotCounter picks the
        // frame.
        LayerGroup panelLayer = new LayerGroup(panelGroup);
        panelLayer.setTag(301);
        if (cardsSprite == null) {
            cardsSprite = GameController.createSprite(GameController
                    .loadImage("/cards.png"), 3, 1);
        }
        panelLayer.setContent(cardsSprite);
        panelLayer.setBounds(new Rect(8, 176, cardsSprite.getWidth(),
                cardsSprite.getHeight()));
        panelLayer.setVisible(false);
        screen.addChild(panelLayer);

        if (ballImage1 == null) {
            ballImage1 = GameController.loadImage("/ball1.png");
        }
        if (ballImage2 == null) {
            ballImage2 = GameController.loadImage("/ball2.png");
        }
        // Three ball slots, tags 401 to 403; updateBallImages decides which show and which image
        // each carries.
        LayerGroup first = new LayerGroup(sceneGroup);
        first.setTag(401);
        first.setContent(ballImage1);
        first.setBounds(new Rect(1, 139, ballImage1.getWidth(),
                ballImage1.getHeight()));
        first.setVisible(false);
        LayerGroup second = new LayerGroup(sceneGroup);
        second.setTag(402);
        second.setContent(ballImage1);
        second.setBounds(new Rect(22, 151, ballImage1.getWidth(),
                ballImage1.getHeight()));
        second.setVisible(false);
        LayerGroup third = new LayerGroup(sceneGroup);
        third.setTag(403);
        third.setContent(ballImage1);
        third.setBounds(new Rect(43, 139, ballImage1.getWidth(),
                ballImage1.getHeight()));
        third.setVisible(false);
        screen.addChild(first);
        screen.addChild(second);
        screen.addChild(third);
        buildTiles(screen);
        // The hand cursor goes in last; the cursor-moved branch of handleEvent finds it by tag 9
        // and moves it beside the selected child.
        screen.addChild(cursor);
        screen.invalidate();
        // The apply button starts selected.
        screen.selectChild(screen.findById(2));
        return screen;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    /**
     * Reads the middle of the three shirt-reel values, the same one spin uses to set the step
     * count.
     */
    private static int readReelPosition() {
        return ((int[]) ((LayerGroup) screen.findById(7)).getValue())[1];
    }

    /**
     * Makes the next call to lose return without effect, as the EXTRA LIFE and PLAY ON answers do.
     */
    public final void ignoreNextEvent() {
        skipNext = true;
    }

    /**
     * pot is in cents and the text shows whole dollars, so 250 shows "+$2". Passing -1 leaves
     * LevelScreen.savedState untouched.
     */
    public final void endRound(int panel) {
        // The pot is banked once here. Phase -2 then makes later ticks hide all action buttons and
        // stop the phase machine until reset.
        if (pot > 0) {
            bank.addCredit(pot);
            gameContext.addPending("+$" + (pot / 100));
        }
        phase = -2;
        if (panel != -1) {
            LevelScreen.savedState = panel;
        }
    }

    /**
     * Clears round state and redraws. Fields are cleared before the update calls, because those
     * read them. phase is set to -1 last, so ticks start by blinking the start cell and the
     * navigation buttons.
     */
    public final void reset() {
        // Tag 209 is ring index 8, the bottom-right corner at (145, 115).
        borderCell = 209;
        lost = false;
        pot = 0;
        shotCount = 0;
        cardCount = 0;
        bonusTier = 0;
        limit = 0;
        chanceCount = 0;
        overflowCount = 0;
        skipNext = false;
        armed = false;
        unlocked = false;
        payPending = false;
        bonusReady = false;
        for (int i = 0; i < 9; ++i) {
            slots[i] = 0;
        }
        extraCount = 0;
        multiplier = 0;
        updateBorder();
        updateShotCounter();
        updateBallImages();
        updateTileImages();
        pending = false;
        phase = -1;
    }

    // picks three distinct reel positions; the middle one sets the number of border steps
    public final void spin() {
        LayerGroup display = (LayerGroup) screen.findById(7);
        int a = 0, b = 0, c = 0;
        a = gameContext.randomIndex(24, true);
        // Rejection loops: each redraws until its value differs from those already picked, so a, b
        // and c are distinct.
        while ((b = gameContext.randomIndex(24, true)) == a) {
            ;
        }
        while ((c = gameContext.randomIndex(24, true)) == a || c == b) {
            ;
        }
        display.setValue(new int[]{a, b, c});
        // Hides the shirt reel and shows the chance reel; the phase machine does not advance until
        // the chance reel stops and the shirt reel is shown again.
        screen.findById(7).setVisible(false);
        screen.findById(8).setVisible(true);
        // For b from 0 to 23 this gives 1 to 12 steps; b = 17 gives 17 % 12 + 1 = 6.
        phase = b % 12 + 1;
    }

    private void updateBorder() {
        for (int i = 0; i < 16; ++i) {
            // Exactly the cell whose id equals borderCell is shown; all others are hidden.
            screen.findById(i + 201).setVisible(i + 201 == borderCell);
        }
    }

    /**
     * Empties the highest filled slot; on an empty grid it does nothing. It does not redraw the
     * tiles.
     */
    private void removeLastSlot() {
        for (int i = 8; i >= 0; --i) {
            if (slots[i] != 0) {
                slots[i] = 0;
                break;
            }
        }
    }

    /**
     * Fills the first empty slot; on a full grid the call does nothing.
     */
    private void addSlot(int type) {
        for (int i = 0; i < 9; ++i) {
            if (slots[i] == 0) {
                slots[i] = type;
                break;
            }
        }
    }

    /**
     * True when mode is below limit, or when REP. CHANCE set unlocked.
     */
    public final boolean canSelect(int mode) {
        if (mode < limit || unlocked) {
            return true;
        }
        return false;
    }

    /**
     * YES is always added first, so it is answer 0, which takeReward treats as accepting.
     */
    private void showChoices() {
        gameContext.addAnswer("YES");
        for (int i = 0; i < this.noCount; ++i) {
            gameContext.addAnswer("NO");
        }
    }

    public final boolean isAwaitingChoice() {
        return awaitingChoice;
    }

    /**
     * Converts the cents into a NO count; for example, 300 shows YES plus three NO answers.
     */
    public final void offerReward(int cents) {
        awaitingChoice = true;
        offeredReward = cents;
        noCount = cents / 100;
        showChoices();
    }

    /**
     * Does nothing until an answer is ready. Answer 0 pays and shows the menu again; any other
     * answer ends the round.
     */
    public final void takeReward() {
        if (!gameContext.isAnswerReady()) {
            return;
        }
        int code = gameContext.submitAnswer();
        if (code == 0) {
            bank.addCredit(offeredReward);
            gameContext.addPending("+$" + (offeredReward / 100));
            // Each acceptance adds one more NO, so an offer of 300 shows four NO answers the
            // second time round.
            ++noCount;
            showChoices();
            if (listener != null) {
                listener.play(4, 1);
            }
        } else {
            awaitingChoice = false;
            // endRound(1) banks the pot and sets phase -2 before the choice is cleared from play.
            endRound(1);
            LevelScreen.savedState = 1;
            if (listener != null) {
                listener.play(6, 1);
            }
        }
    }

    public final int getBonusTier() {
        return bonusTier;
    }

    public final int getLimit() {
        return limit;
    }

    public final int getChanceCount() {
        return chanceCount;
    }

    public final int getOverflowCount() {
        return overflowCount;
    }

    /**
     * Shows card frame shotCount - 1: one shot shows frame 0, two shots frame 1, and the three set
     * by cell 202 show frame 2. With no shots the card is hidden.
     */
    private void updateShotCounter() {
        LayerGroup card = (LayerGroup) screen.findById(301);
        if (shotCount == 0) {
            card.setVisible(false);
        } else {
            card.setValue(new Integer(shotCount - 1));
            card.setVisible(true);
        }
    }

    /**
     * Hides all three balls, then shows one per card, wrapping with i % 3. Cards 4 to 6 switch to
     * the second image, so five cards give ball2 on 401 and 402 and ball1 on 403.
     */
    private void updateBallImages() {
        for (int i = 0; i < 3; ++i) {
            screen.findById(i + 401).setVisible(false);
        }
        for (int i = 0; i < cardCount; ++i) {
            screen.findById(401 + i % 3).setVisible(true);
            ((LayerGroup) screen.findById(401 + i % 3))
                    .setContent(i < 3 ? ballImage1 : ballImage2);
        }
    }

    /**
     * Values other than 0, 1 and 2 leave the tile as it was.
     */
    private void updateTileImages() {
        for (int i = 0; i < 3; ++i) {
            for (int g = 0; g < 3; ++g) {
                LayerGroup tile = (LayerGroup) screen.findById(101 + i * 3 + g);
                switch (slots[i * 3 + g]) {
                    case 0:
                        tile.setContent(null);
                        tile.setVisible(false);
                        break;
                    case 1:
                        tile.setContent(blueTileImage);
                        tile.setVisible(true);
                        break;
                    case 2:
                        tile.setContent(redTileImage);
                        tile.setVisible(true);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * A pending skip is used up and nothing else happens. Otherwise phase 0 makes the next tick,
     * or show right now, end the round with LOSE.
     */
    private void lose(boolean show) {
        if (skipNext) {
            skipNext = false;
            return;
        }
        lost = true;
        phase = 0;
        // CASH SAFE: the pot is banked on a loss, and payPending is cleared even when the pot is
        // zero.
        if (payPending) {
            if (pot > 0) {
                bank.addCredit(pot);
                gameContext.addPending("+$" + (pot / 100));
            }
            payPending = false;
        }
        // With show false, the phase-0 branch of handleEvent shows LOSE on the next tick. With
        // show true, the round ends here.
        if (show) {
            gameContext.addPending("LOSE");
            LevelScreen.savedState = 1;
            phase = -2;
        }
    }

    /**
     * The second shot loses the round.
     */
    private void addShot() {
        ++shotCount;
        updateShotCounter();
        if (shotCount == 2) {
            lose(true);
        }
    }

    /**
     * Acts only when all nine slots are filled. blue records that a blue tile was seen and red
     * that a red tile was seen, giving status 2 for all red, 1 for all blue and 0 for mixed.
     */
    private void resolveSlots() {
        // Any empty slot sets status -1, so a partly filled grid falls through to default and
        // changes nothing.
        int blue = 0, red = 0, status = 0;
        for (int i = 0; i < 9; ++i) {
            if (slots[i] == 0) {
                status = -1;
                break;
            }
            if (slots[i] == 1) {
                blue = 1;
            } else {
                if (slots[i] == 2) {
                    red = 1;
                }
            }
        }
        if (status != -1) {
            if (red != 0 && blue == 0) {
                status = 2;
            } else {
                if (red == 0 && blue != 0) {
                    status = 1;
                }
            }
        }
        // Status 2 (all red) passes multiplier to the cursor panel, status 1 (all blue) pays the
        // last prize, and status 0 (mixed) hands over to hudPanel. Each ends the button panel's
        // round.
        switch (status) {
            case 2:
                gameContext.addPending("");
                LevelScreen.savedState = 3;
                LevelScreen.cursorPanel.setSelectedCount(multiplier);
                LevelScreen.buttonPanel.endRound(-1);
                break;
            case 1:
                bank.addCredit(BetScreen.prizes[BetScreen.prizeCount - 1]);
                gameContext.addPending("+$"
                        + (BetScreen.prizes[BetScreen.prizeCount - 1] / 100));
                LevelScreen.buttonPanel.endRound(1);
                break;
            case 0:
                gameContext.addPending("");
                LevelScreen.savedState = 1;
                LevelScreen.hudPanel.endRound();
                LevelScreen.buttonPanel.endRound(-1);
                break;
            default:
                break;
        }
    }

    // event handling ***********************************************************************************
    public final void handleEvent(Event event) {
        // Tag 1 is the root; events of type 13 and 7 come from it.
        if (event.getSource().getTag() == 1) {
            int code = event.getType();
            NodeGroup root;
            LayerGroup hand;

            // cursor moved
            if (code == 13) {
                // Places the hand up-left of the selected child by a third of its size; for apply
                // (43, 173, 42, 29) the hand goes to (29, 164).
                root = (NodeGroup) event.getSource();
                Rect r = root.getSelected().getBounds();

                if ((hand = (LayerGroup) root.findById(9)) != null) {
                    hand.setBounds(new Rect(r.x - r.width / 3, r
                            .y
                            - r.height / 3, LevelScreen.handImage.getWidth(),
                            LevelScreen.handImage.getHeight()));
                    root.invalidate();
                }
            } else if (code == 7) {
                // Type 7 is the periodic tick that runs the phase machine and blinks the buttons.
                LayerGroup backward = (LayerGroup) screen.findById(5);
                LayerGroup forward = (LayerGroup) screen.findById(6);
                LayerGroup apply = (LayerGroup) screen.findById(2);
                LayerGroup cRight = (LayerGroup) screen.findById(3);
                LayerGroup chance = (LayerGroup) screen.findById(4);
                // While the shirt reel is not active, the three lower buttons are hidden and no
                // phase work is done.
                if (!screen.findById(7).isActive()) {
                    apply.setVisible(false);
                    cRight.setVisible(false);
                    chance.setVisible(false);
                } else // step the border highlight
                if (phase > 0) {
                    // One ring step per tick, wrapping from 216 to 201: from 209 with 12 steps,
                    // the highlight passes 216 on the seventh tick and stops at 205.
                    ++borderCell;
                    if (borderCell - 201 >= 16) {
                        borderCell = 201;
                    }
                    updateBorder();
                    --phase;
                } else // display choices
                if (phase == 0) {
                    // A loss recorded during the spin (lose(false)) surfaces here as LOSE.
                    if (lost) {
                        gameContext.addPending("LOSE");
                        LevelScreen.savedState = 1;
                        phase = -2;
                    } else {
                        // phase becomes -1 before the switch so the landed cell starts blinking
                        // next tick; cases that lose move it on to -2. Cell 209 has no case, so
                        // landing there changes nothing.
                        phase = -1;

                        switch (borderCell) {
                            // select reward
                            case 201:
                                gameContext.addAnswer("+$1");
                                gameContext.addAnswer("+$2");
                                gameContext.addAnswer("+$3");
                                gameContext.addAnswer("EXTRA LIFE");
                                gameContext.addAnswer("LUCKY 7");
                                gameContext.addAnswer("REP. CHANCE");
                                gameContext.addAnswer("CASH SAFE");
                                break;
                            case 202:
                                // Lands straight on three shots, so the card shows its last frame
                                // and the round is lost unless a skip is pending.
                                shotCount = 3;
                                updateShotCounter();
                                lose(true);
                                break;
                            case 203:
                                addSlot(1);
                                updateTileImages();
                                resolveSlots();
                                break;
                            case 204:
                                // The apply handler maps these labels by index: LOSE 0, CONTINUE
                                // 1, +1 NUDGE 2, +$1 3.
                                gameContext.addAnswer("LOSE");
                                gameContext.addAnswer("CONTINUE");
                                gameContext.addAnswer("+1 NUDGE");
                                gameContext.addAnswer("+$1");
                                break;
                            case 205:
                            case 208:
                            case 210:
                                // Three ring cells share this referee menu; the apply handler's
                                // answers 0 to 6 follow these labels in this order.
                                gameContext.addAnswer("REF'S BLIND");
                                gameContext.addAnswer("PLAY ON");
                                gameContext.addAnswer("OFF SIDE");
                                gameContext.addAnswer("FOUL");
                                gameContext.addAnswer("PENALTY");
                                gameContext.addAnswer("INJURY");
                                gameContext.addAnswer("FREE KICK");
                                break;
                            case 206:
                                // Capped at 14, the value later passed to LevelScreen.cursorPanel
                                // on an all-red grid.
                                ++multiplier;
                                if (multiplier > 14) {
                                    multiplier = 14;
                                }
                                break;
                            case 207:
                                // One to three nudges, from randomIndex(3, true) plus one, banked
                                // at once; the label is singular only for one.
                                int nudgesWon = gameContext.randomIndex(3, true) + 1;
                                bank.addNudges(nudgesWon);
                                gameContext.addPending("+" + nudgesWon
                                        + (nudgesWon == 1 ? " NUDGE" : " NUDGES"));
                                break;
                            case 211:
                                // Once chanceCount reaches BetScreen.prizeCount, further landings
                                // count into overflowCount instead, which has the same cap. If
                                // prizeCount were 5, a sixth landing would leave chanceCount at 5
                                // and overflowCount at 1.
                                ++chanceCount;
                                if (chanceCount > BetScreen.prizeCount) {
                                    chanceCount = BetScreen.prizeCount;
                                    ++overflowCount;
                                    if (overflowCount > BetScreen.prizeCount) {
                                        overflowCount = BetScreen.prizeCount;
                                    }
                                }
                                break;
                            case 212:
                                // Random tile colour, 1 blue or 2 red, from randomIndex(2, true)
                                // plus one.
                                int slot = gameContext.randomIndex(2, true) + 1;
                                addSlot(slot);
                                updateTileImages();
                                resolveSlots();
                                break;
                            case 213:
                                addShot();
                                break;
                            case 214:
                                // The third card sets bonusTier to 12, overwriting any earlier
                                // value. Every landing at the cap of 6 copies bonusTier into limit
                                // again.
                                ++cardCount;
                                if (cardCount >= 7) {
                                    cardCount = 6;
                                }
                                if (cardCount == 3) {
                                    bonusTier = 12;
                                }
                                if (cardCount == 6) {
                                    limit = bonusTier;
                                }
                                updateBallImages();
                                break;
                            case 215:
                                addSlot(2);
                                updateTileImages();
                                resolveSlots();
                                break;
                            case 216:
                                // Past 13, further landings raise limit instead, also capped at
                                // 13.
                                ++bonusTier;
                                if (bonusTier > 13) {
                                    bonusTier = 13;
                                    ++limit;
                                    if (limit > 13) {
                                        limit = 13;
                                    }
                                }
                                break;
                            default:
                                break;
                        }

                    }
                } else // blink the selection buttons
                if (phase == -1) {
                    // Blinks the landed ring cell by toggling its visibility on each tick.
                    LayerGroup layer = (LayerGroup) screen.findById(borderCell);
                    layer.setVisible(!layer.isActive());
                    // While a menu answer is ready, only apply blinks, and only on cells whose
                    // menus the apply handler reads.
                    if (gameContext.isAnswerReady()) {
                        backward.setVisible(false);
                        forward.setVisible(false);
                        cRight.setVisible(false);
                        chance.setVisible(false);
                        switch (borderCell) {
                            case 201:
                            case 204:
                            case 205:
                            case 208:
                            case 210:
                                apply.setVisible(!apply.isActive());
                                break;
                            default:
                                break;
                        }
                    } else {
                        apply.setVisible(false);
                        backward.setVisible(!backward.isActive());
                        forward.setVisible(!forward.isActive());
                        // cRight blinks only when chanceCount is above zero, and chance only when
                        // bonusTier is above zero.
                        cRight.setVisible(chanceCount > 0 ? !cRight
                                .isActive() : false);
                        chance.setVisible(bonusTier > 0 ? !chance.isActive()
                                : false);
                    }
                } else if (phase == -2) {
                    backward.setVisible(false);
                    forward.setVisible(false);
                    apply.setVisible(false);
                    cRight.setVisible(false);
                    chance.setVisible(false);
                }
            }
            // Redraws the root's parent after every root event, so the moved hand and blink states
            // appear.
            event.getSource().getParent().invalidate();
        } else

        // event from the chance reel
        if (event.getSource().getRenderer() instanceof ChanceLayer) {
            int code = event.getType();
            if (code == 1) {
                if (listener != null) {
                    listener.play(2, 1);
                }
            } else // reel stopped
            if (code == 2) {
                LayerGroup shirtReel = (LayerGroup) screen.findById(7);
                screen.findById(8).setVisible(false);
                shirtReel.setVisible(true);
                // LUCKY 7 pays off only if the stopped middle value is 6 modulo 12; armed is then
                // cleared, so it works once.
                if (readReelPosition() % 12 == 6 && armed) {
                    bonusReady = true;
                    armed = false;
                }
                if (listener != null) {
                    listener.play(3, 1);
                }
            }
        }

        // Buttons act only while the shirt reel is active, and unless the display is empty only
        // apply (2) and cRight (3) get through.
        if ((gameContext.isDisplayEmpty()
                || event.getSource().getTag() == 2
                || event.getSource().getTag() == 3)
                && screen.findById(7).isActive()) {
            int code;
            switch (event.getSource().getTag()) {
                case 2:
                    code = event.getType();
                    if (code == 0) {
                        if (listener != null) {
                            listener.play(1, 1);
                        }
                        event.getSource().setVisible(true);

                        // Submitted before the pending check, so the gamble answer is taken off
                        // the display as well.
                        int answer = gameContext.submitAnswer();

                        // answer to the WIN/LOSE gamble
                        if (pending) {
                            // Answer 0 is WIN, the first of the two labels added for PENALTY; it
                            // pays 300 cents. Either answer ends the gamble without touching the
                            // board.
                            if (answer == 0) {
                                bank.addCredit(300);
                                gameContext.addPending("+$3");
                            }

                            pending = false;
                            return;
                        }

                        // Answers index the labels added at phase 0 for the same borderCell, so
                        // any new label needs a matching case here.
                        switch (borderCell) {
                            case 201:
                                switch (answer) {
                                    case 0:
                                        // Pot values are in cents and are shown in whole dollars:
                                        // a pot of 300 shows "$3".
                                        pot += 100;
                                        gameContext.addPending("TRAIL POT");
                                        gameContext.addPending("$" + (pot / 100));
                                        break;
                                    case 1:
                                        pot += 200;
                                        gameContext.addPending("TRAIL POT");
                                        gameContext.addPending("$" + (pot / 100));
                                        break;
                                    case 2:
                                        pot += 300;
                                        gameContext.addPending("TRAIL POT");
                                        gameContext.addPending("$" + (pot / 100));
                                        break;
                                    case 3:
                                        // EXTRA LIFE both skips the next lose call and lets one
                                        // losing spin pass.
                                        skipNext = true;
                                        bonusReady = true;
                                        break;
                                    case 4:
                                        armed = true;
                                        break;
                                    case 5:
                                        unlocked = true;
                                        break;
                                    case 6:
                                        payPending = true;
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 204:
                                switch (answer) {
                                    case 0:
                                        // lose(false) sets phase 0, and the next line replaces it
                                        // at once. If a skip was pending, lose does nothing, yet
                                        // the round still ends.
                                        lose(false);
                                        phase = -2;
                                        LevelScreen.savedState = 1;
                                        break;
                                    case 1:
                                        break;
                                    case 2:
                                        bank.addNudges(1);
                                        break;
                                    case 3:
                                        pot += 100;
                                        gameContext.addPending("TRAIL POT");
                                        gameContext.addPending("$" + (pot / 100));
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 205:
                            case 208:
                            case 210:
                                switch (answer) {
                                    case 0:
                                        // REF'S BLIND takes back one shot, never going below zero.
                                        if (shotCount > 0) {
                                            --shotCount;
                                            updateShotCounter();
                                        }
                                        break;
                                    case 1:
                                        // PLAY ON arms a single skip; a skip already set stays
                                        // set.
                                        if (!skipNext) {
                                            skipNext = true;
                                        }
                                        break;
                                    case 2:
                                        // OFF SIDE removes one card and redraws the balls,
                                        // stopping at zero.
                                        if (cardCount > 0) {
                                            --cardCount;
                                            updateBallImages();
                                        }
                                        break;
                                    case 3:
                                        addShot();
                                        break;
                                    case 4:
                                        gameContext.addAnswer("WIN");
                                        gameContext.addAnswer("LOSE");
                                        // PENALTY queues WIN and LOSE and routes the next apply
                                        // press to the gamble branch above.
                                        pending = true;
                                        break;
                                    case 5:
                                        // INJURY empties the last filled grid slot.
                                        removeLastSlot();
                                        break;
                                    case 6:
                                        bonusReady = true;
                                        break;
                                    case 7:
                                        ++extraCount;
                                        if (extraCount > 15) {
                                            extraCount = 15;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 3:
                    code = event.getType();
                    if (code == 0) {
                        if (listener != null) {
                            listener.play(1, 1);
                        }
                        event.getSource().setVisible(true);
                        if (chanceCount > 0) {
                            // cRight starts the score panel counting only if at least one chance
                            // was collected.
                            LevelScreen.scorePanel.startCounting();
                        }
                    }
                    break;
                case 4:
                    code = event.getType();
                    if (code == 0) {
                        if (listener != null) {
                            listener.play(1, 1);
                        }
                        event.getSource().setVisible(true);
                        // The chance button starts the animator with the current tier, but not
                        // while it is already running.
                        if (bonusTier > 0
                                && !gameContext.animator.isBusy()) {
                            gameContext.animator.start(bonusTier);
                        }
                    }
                    break;
                case 5:
                    code = event.getType();
                    if (code == 0) {
                        event.getSource().setVisible(true);
                        // The press is ignored while messages are showing, the animator runs, or a
                        // reward choice is open; the button stays visible either way.
                        if (!gameContext.isDisplayEmpty()
                                || gameContext.animator.isBusy()
                                || awaitingChoice) {
                            return;
                        }
                        // Backward loses when the new middle value, taken modulo 12, is lower than
                        // the previous one. Going from 14 (2) to 13 (1) loses, while 3 to 15 ties
                        // and never loses.
                        int cursor = readReelPosition();
                        spin();
                        if (readReelPosition() % 12 < cursor % 12) {
                            // A ready bonus absorbs the loss and also clears any pending skip;
                            // otherwise lose(false) cancels the steps spin just set.
                            if (bonusReady) {
                                bonusReady = false;
                                skipNext = false;
                            } else {
                                lose(false);
                            }
                        }
                        event.getSource().setVisible(true);
                        // Only the pressed direction button stays shown after the spin.
                        screen.findById(6).setVisible(false);
                    }
                    break;
                case 6:
                    code = event.getType();
                    if (code == 0) {
                        event.getSource().setVisible(true);
                        if (!gameContext.isDisplayEmpty()
                                || gameContext.animator.isBusy()
                                || awaitingChoice) {
                            return;
                        }
                        int cursor = readReelPosition();
                        spin();
                        // Forward is the mirror case: it loses when the new middle value modulo 12
                        // is higher than the previous one.
                        if (readReelPosition() % 12 > cursor % 12) {
                            if (bonusReady) {
                                bonusReady = false;
                                skipNext = false;
                            } else {
                                lose(false);
                            }
                        }
                        event.getSource().setVisible(true);
                        screen.findById(5).setVisible(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
