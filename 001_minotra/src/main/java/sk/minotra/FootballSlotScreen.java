package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rectangle;
import sk.minotra.scene.SceneItem;
import sk.minotra.scene.SceneRoot;
import sk.minotra.scene.ScreenSize;
import sk.minotra.scene.event.EventListener;
import sk.minotra.scene.event.GameEvent;
import sk.minotra.scene.font.BitmapFont;
import sk.minotra.scene.render.ObjectLayer;
import sk.minotra.scene.render.SceneBackground;

/**
 * Drives the second-stage board: a 16-cell border highlight, a shirt reel and a chance reel, a 3x3
 * tile grid, a card counter and three balls. It reacts to timer, reel and button events. Images
 * and sprites are static, so they are loaded once and shared by every instance.
 */
public final class FootballSlotScreen implements EventListener {
    private static Image backgroundImage, ballImage1, ballImage2, tshirtImage,
            blueTileImage, redTileImage;
    private static Sprite reelSprite, cardsSprite, tshirtSprite, borderSprite;
    private static final String[] imagePaths = new String[]{"/s2b1.png",
            "/s2b2.png", "/s2b3.png", "/s2b4.png"};
    private static int stake = 1;
    private BitmapFont shirtView;
    /**
     * presetWidts[i] is the pixel width of presetDigits[i], so both arrays must stay the same
     * length and order.
     */
    private static char presetDigits[] = new char[]{'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9'};
    private static short presetWidts[] = new short[]{9, 3, 7, 7, 8, 7, 7, 7, 8,
            8};
    private GameScreen gameContext;
    private Bank bank;
    private GameListener listener;
    private ObjectLayer sceneGroup;
    private SpriteGroup panelGroup;
    private ButtonLayer buttonGroup, borderGroup;
    /**
     * Static because readReelPosition is static; everything that reads scene items needs
     * buildScreen to have run first.
     */
    public static SceneRoot screen;
    // phase: > 0 border steps left, 0 resolve the field, -1 waiting for input, -2 round over
    private int eventId, phase;
    private boolean lost;
    private int pot, shotCount, cardCount, bonusTier, limit, chanceCount, overflowCount;
    private boolean skipNext, armed, unlocked, payPending, bonusReady;
    /**
     * Tile codes: 0 empty, 1 blue, 2 red. Tiles fill from index 0 upward with no gaps, and
     * slots[k] is drawn by scene item 101 + k.
     */
    private int slots[] = new int[9];
    private int extraCount, multiplier;
    private boolean pending;
    private boolean awaitingChoice;
    private int offeredReward, noCount;

    public FootballSlotScreen(GameScreen game) {
        gameContext = game;
        bank = GameScreen.getGameData();
        listener = game.getState();
        sceneGroup = game.renderer;
        panelGroup = game.tiles;
        buttonGroup = game.borderDecor;
        borderGroup = new ButtonLayer();
        // The sprite is shared across instances, but each instance wraps it in its own border
        // group.
        if (borderSprite == null) {
            borderSprite = ImageLoader.loadSprite(ImageLoader
                    .loadImage("/borderS21.png"), 3, 1);
        }
        borderGroup.addSprite(borderSprite);
    }

    public final void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Lays out 16 cells with ids 201..216 clockwise from (0,31). Cells 1..5 step right 29 to x =
     * 145, cells 6..8 step down 28 to y = 115, cells 9..13 step left back to x = 0, and cells
     * 14..15 step up to y = 59. The ring closes one step below the start, so the wrap from 216 to
     * 201 looks continuous.
     */
    private void buildBorder(SceneRoot screen) {
        int ofsX = 0, ofsY = 0, w = 29, h = 23;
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
            SceneItem cell = new LayerGroup(borderGroup, false);
            cell.setId(i + 201);
            cell.setBounds(new Rectangle(ofsX, ofsY, w, h));
            cell.setVisible(false);
            screen.addItem(cell);
        }
    }

    private void buildTiles(SceneRoot screen) {
        if (blueTileImage == null) {
            blueTileImage = ImageLoader.loadImage("/tsBlue.png");
        }
        if (redTileImage == null) {
            redTileImage = ImageLoader.loadImage("/tsRed.png");
        }
        // Row-major grid of ids 101..109 at 22 px across and 18 px down. For example, slot 5 (row
        // 1, column 2) is id 106 at (75,75).
        int ofsX = 31, ofsY = 57;
        for (int i = 0; i < 3; ++i) {
            for (int g = 0; g < 3; ++g) {
                LayerGroup tile = new LayerGroup(sceneGroup);
                tile.setId(101 + i * 3 + g);
                tile.setContent((Object) null);
                tile.setBounds(new Rectangle(ofsX + g * 22, ofsY + i * 18,
                        blueTileImage.getWidth(), blueTileImage.getHeight()));
                tile.setVisible(false);
                screen.addItem(tile);
            }
        }
    }

    /**
     * Scene ids used throughout this class: 1 root, 2..6 buttons, 7 shirt reel, 8 chance reel, 9
     * hand cursor, 10 background, 101..109 tiles, 201..216 border cells, 301 card panel and
     * 401..403 balls. getItem lookups elsewhere depend on these exact numbers.
     */
    public final SceneRoot buildScreen(Graphics g) {
        if (backgroundImage == null) {
            backgroundImage = ImageLoader.loadImage("/screen2Bg.png");
        }
        SceneBackground background = new SceneBackground();
        screen = new SceneRoot(background, g);
        screen.setId(1);
        screen.setBounds(new Rectangle(0, GameScreen.backgroundImage
                .getHeight(), ScreenSize.width, backgroundImage.getHeight()));
        screen.setListener(this);
        screen.setKeyListener(this);

        LayerGroup backLayer = new LayerGroup(sceneGroup, false);
        backLayer.setId(10);
        backLayer.setContent(backgroundImage);
        backLayer.setContent(background.createBackground(screen));
        LayerGroup cursor = new LayerGroup(sceneGroup, false);
        cursor.setId(9);
        cursor.setContent(GameScreen.handImage);

        screen.addItem(backLayer);

        // All five buttons start hidden; only the phase -1 blinking on the timer event shows them.
        SceneItem apply = new LayerGroup(buttonGroup, true);
        apply.setId(2);
        apply.setBounds(new Rectangle(43, 173, 42, 29));
        apply.setVisible(false);
        apply.setListener(this);
        SceneItem cRight = new LayerGroup(buttonGroup, true);
        cRight.setId(3);
        cRight.setBounds(new Rectangle(88, 173, 42, 29));
        cRight.setVisible(false);
        cRight.setListener(this);
        SceneItem chance = new LayerGroup(buttonGroup, true);
        chance.setId(4);
        chance.setBounds(new Rectangle(133, 173, 42, 29));
        chance.setVisible(false);
        chance.setListener(this);
        SceneItem backward = new LayerGroup(buttonGroup, true);
        backward.setId(5);
        backward.setBounds(new Rectangle(68, 141, 52, 29));
        backward.setVisible(false);
        backward.setListener(this);
        SceneItem forward = new LayerGroup(buttonGroup, true);
        forward.setId(6);
        forward.setBounds(new Rectangle(123, 141, 52, 29));
        forward.setVisible(false);
        forward.setListener(this);
        screen.addItem(apply);
        screen.addItem(cRight);
        screen.addItem(chance);
        screen.addItem(backward);
        screen.addItem(forward);

        if (reelSprite == null) {
            reelSprite = ImageLoader.loadSprite(ImageLoader
                    .loadImage("/reel2.png"), 3, 1);
        }
        if (tshirtSprite == null) {
            tshirtSprite = ImageLoader.loadSprite(ImageLoader
                    .loadImage("/tshirts.png"), 2, 1);
        }
        if (tshirtImage == null) {
            tshirtImage = ImageLoader.loadImage("/gTShirts.png");
        }
        shirtView = new BitmapFont(tshirtImage, presetDigits, presetWidts,
                stake, stake);
        ShirtReel shirtSprite = new ShirtReel();
        shirtSprite.setSprite(tshirtSprite);
        shirtSprite.setFont(shirtView);
        SceneItem shirtLayer = new LayerGroup(shirtSprite, false);
        shirtLayer.setId(7);
        // Element [1] is the middle reel position that readReelPosition and the direction buttons
        // compare.
        shirtLayer.setValue(new int[]{1, 2, 3});
        shirtLayer.setBounds(new Rectangle(97, 57, reelSprite.getWidth(),
                reelSprite.getHeight()));
        shirtLayer.setKeyListener(this);
        ChanceLayer chanceSprite = new ChanceLayer();
        LayerGroup chanceLayer = new LayerGroup(chanceSprite, false);
        chanceLayer.setId(8);
        chanceLayer.setContent(reelSprite);
        chanceLayer.setBounds(new Rectangle(97, 57, reelSprite.getWidth(),
                reelSprite.getHeight()));
        chanceLayer.setVisible(false);
        // The chance reel stays hidden until spin() shows it in place of item 7, which has the
        // same bounds.
        chanceLayer.setValue(new Integer(ChanceLayer.defaultValue));
        chanceLayer.setKeyListener(this);

        // add main display to scene
        screen.addItem(shirtLayer);
        screen.addItem(chanceLayer);

        buildBorder(screen);

        LayerGroup panelLayer = new LayerGroup(panelGroup);
        panelLayer.setId(301);
        if (cardsSprite == null) {
            cardsSprite = ImageLoader.loadSprite(ImageLoader
                    .loadImage("/cards.png"), 3, 1);
        }
        panelLayer.setContent(cardsSprite);
        panelLayer.setBounds(new Rectangle(8, 176, cardsSprite.getWidth(),
                cardsSprite.getHeight()));
        panelLayer.setVisible(false);
        screen.addItem(panelLayer);

        if (ballImage1 == null) {
            ballImage1 = ImageLoader.loadImage("/ball1.png");
        }
        if (ballImage2 == null) {
            ballImage2 = ImageLoader.loadImage("/ball2.png");
        }
        LayerGroup first = new LayerGroup(sceneGroup);
        first.setId(401);
        first.setContent(ballImage1);
        first.setBounds(new Rectangle(1, 139, ballImage1.getWidth(),
                ballImage1.getHeight()));
        first.setVisible(false);
        LayerGroup second = new LayerGroup(sceneGroup);
        second.setId(402);
        second.setContent(ballImage1);
        second.setBounds(new Rectangle(22, 151, ballImage1.getWidth(),
                ballImage1.getHeight()));
        second.setVisible(false);
        LayerGroup third = new LayerGroup(sceneGroup);
        third.setId(403);
        third.setContent(ballImage1);
        third.setBounds(new Rectangle(43, 139, ballImage1.getWidth(),
                ballImage1.getHeight()));
        third.setVisible(false);
        screen.addItem(first);
        screen.addItem(second);
        screen.addItem(third);
        buildTiles(screen);
        // The hand cursor is added after every other item.
        screen.addItem(cursor);
        screen.layout();
        // Focus starts on the apply button, and the hand follows focus through code 13 events.
        screen.setFocus(screen.getItem(2));
        return screen;
    }

    public final int getMultiplier() {
        return multiplier;
    }

    /**
     * Middle of the three values set by spin(); needs buildScreen to have stored an int[] of
     * length 3 or more on item 7.
     */
    private static int readReelPosition() {
        return ((int[]) screen.getItem(7).getValue())[1];
    }

    public final void ignoreNextEvent() {
        skipNext = true;
    }

    /**
     * pot is in cents and the text shows whole dollars, so 250 shows "+$2". Passing -1 leaves
     * GameScreen.savedState untouched.
     */
    public final void endRound(int the) {
        if (pot > 0) {
            bank.deposit(pot);
            gameContext.addPending("+$" + (pot / 100));
        }
        phase = -2;
        if (the != -1) {
            GameScreen.savedState = the;
        }
    }

    /**
     * Uses scene items, so it must run after buildScreen. phase is set to -1 last, which puts the
     * board straight into waiting for input.
     */
    public final void reset() {
        // The highlight starts on border cell 209, which is i = 8, the bottom-right corner at
        // (145,115).
        eventId = 209;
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
        SceneItem display = screen.getItem(7);
        int a = 0, b = 0, c = 0;
        // The retry loops keep a, b and c distinct; they only end if randomIndex can return at
        // least three different values.
        a = gameContext.randomIndex(24, true);
        while ((b = gameContext.randomIndex(24, true)) == a) {
            ;
        }
        while ((c = gameContext.randomIndex(24, true)) == a || c == b) {
            ;
        }
        display.setValue(new int[]{a, b, c});
        // Swapping in the chance reel pauses the timer logic: while item 7 is hidden, code 7
        // events only hide buttons and do not touch phase.
        screen.getItem(7).setVisible(false);
        screen.getItem(8).setVisible(true);
        // The border then advances 1..12 cells for a non-negative b. For example, b = 17 gives 17
        // % 12 + 1 = 6 steps.
        phase = b % 12 + 1;
    }

    private void updateBorder() {
        for (int i = 0; i < 16; ++i) {
            // Exactly the cell whose id equals eventId is shown; all others are hidden.
            screen.getItem(i + 201).setVisible(i + 201 == eventId);
        }
    }

    /**
     * Clears the highest filled slot. Does nothing when all slots are empty.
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
     * Fills the lowest empty slot. When all nine are taken, the tile is dropped without notice.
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
     * limit starts at 0, so nothing passes until cards or bonus raise it, or REP. CHANCE sets
     * unlocked.
     */
    public final boolean canSelect(int sym) {
        if (sym < limit || unlocked) {
            return true;
        }
        return false;
    }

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
     * One "NO" answer is listed per whole dollar offered. For example, 300 gives YES, NO, NO, NO.
     */
    public final void offerReward(int centCents) {
        awaitingChoice = true;
        offeredReward = centCents;
        noCount = centCents / 100;
        showChoices();
    }

    public final void takeReward() {
        if (!gameContext.isAnswerReady()) {
            return;
        }
        // Answer 0 is "YES": it pays, then shows the list again with one more "NO". Any other
        // answer ends the round.
        int code = gameContext.submitAnswer();
        if (code == 0) {
            bank.deposit(offeredReward);
            gameContext.addPending("+$" + (offeredReward / 100));
            ++noCount;
            showChoices();
            if (listener != null) {
                listener.onStep(4, 1);
            }
        } else {
            awaitingChoice = false;
            endRound(1);
            GameScreen.savedState = 1;
            if (listener != null) {
                listener.onStep(6, 1);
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

    private void updateShotCounter() {
        SceneItem card = screen.getItem(301);
        if (shotCount == 0) {
            card.setVisible(false);
        } else {
            // Card frames are 0-based: one shot shows frame 0, and 3 shots (from cell 202) show
            // frame 2, the last of the three sprite frames.
            card.setValue(new Integer(shotCount - 1));
            card.setVisible(true);
        }
    }

    private void updateBallImages() {
        for (int i = 0; i < 3; ++i) {
            screen.getItem(i + 401).setVisible(false);
        }
        // Balls 401..403 are reused modulo 3. Cards 4..6 repaint the same balls with ballImage2,
        // so cardCount 5 shows positions 0 and 1 as ballImage2 and position 2 as ballImage1.
        for (int i = 0; i < cardCount; ++i) {
            screen.getItem(401 + i % 3).setVisible(true);
            ((LayerGroup) screen.getItem(401 + i % 3))
                    .setContent(i < 3 ? ballImage1 : ballImage2);
        }
    }

    private void updateTileImages() {
        for (int i = 0; i < 3; ++i) {
            for (int g = 0; g < 3; ++g) {
                LayerGroup tile = (LayerGroup) screen.getItem(101 + i * 3 + g);
                // Codes other than 0, 1 and 2 leave the tile as it was.
                switch (slots[i * 3 + g]) {
                    case 0:
                        tile.setContent((Object) null);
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
     * One pending skipNext absorbs the whole loss, including the CASH SAFE payout. With show
     * false, lost plus phase 0 makes the next timer event print "LOSE" and end the round.
     */
    private void lose(boolean show) {
        if (skipNext) {
            skipNext = false;
            return;
        }
        lost = true;
        phase = 0;
        if (payPending) {
            if (pot > 0) {
                bank.deposit(pot);
                gameContext.addPending("+$" + (pot / 100));
            }
            payPending = false;
        }
        if (show) {
            gameContext.addPending("LOSE");
            GameScreen.savedState = 1;
            phase = -2;
        }
    }

    private void addShot() {
        ++shotCount;
        updateShotCounter();
        // A second shot loses at once.
        if (shotCount == 2) {
            lose(true);
        }
    }

    /**
     * Acts only when all nine slots are filled. mask records that a blue tile was seen and red
     * that a red tile was seen, giving status 2 for all red, 1 for all blue and 0 for mixed.
     */
    private void resolveSlots() {
        int mask = 0, red = 0, status = 0;
        for (int i = 0; i < 9; ++i) {
            if (slots[i] == 0) {
                status = -1;
                break;
            }
            if (slots[i] == 1) {
                mask = 1;
            } else {
                if (slots[i] == 2) {
                    red = 1;
                }
            }
        }
        if (status != -1) {
            if (red != 0 && mask == 0) {
                status = 2;
            } else {
                if (red == 0 && mask != 0) {
                    status = 1;
                }
            }
        }
        switch (status) {
            case 2:
                gameContext.addPending("");
                GameScreen.savedState = 3;
                GameScreen.cursorPanel.setPosition(multiplier);
                GameScreen.buttonPanel.setSelection(-1);
                break;
            case 1:
                // Pays the last entry of BetScreen.prizes, so prizeCount must be at least 1.
                bank.deposit(BetScreen.prizes[BetScreen.prizeCount - 1]);
                gameContext.addPending("+$"
                        + (BetScreen.prizes[BetScreen.prizeCount - 1] / 100));
                GameScreen.buttonPanel.setSelection(1);
                break;
            case 0:
                gameContext.addPending("");
                GameScreen.savedState = 1;
                GameScreen.hudPanel.reset();
                GameScreen.buttonPanel.setSelection(-1);
                break;
            default:
                break;
        }
    }

    // event handling ***********************************************************************************
    public final void onEvent(GameEvent event) {
        if (event.getSource().getType() == 1) {
            int code = event.getCode();
            SceneRoot root;
            LayerGroup hand;

            // cursor moved
            if (code == 13) {
                root = (SceneRoot) event.getSource();
                Rectangle r = root.getFocus().getBounds();

                // Puts the hand a third of the focused item's width and height above and left of
                // it.
                if ((hand = (LayerGroup) root.getItem(9)) != null) {
                    hand.setBounds(new Rectangle(r.getX() - r.width / 3, r
                            .getY()
                            - r.height / 3, GameScreen.handImage.getWidth(),
                            GameScreen.handImage.getHeight()));
                    root.repaint();
                }
            } else if (code == 7) {
                SceneItem backward = screen.getItem(5);
                SceneItem forward = screen.getItem(6);
                SceneItem apply = screen.getItem(2);
                SceneItem cRight = screen.getItem(3);
                SceneItem chance = screen.getItem(4);
                // The reel is still spinning, so only the bottom buttons are hidden and the border
                // does not move.
                if (!screen.getItem(7).isVisible()) {
                    apply.setVisible(false);
                    cRight.setVisible(false);
                    chance.setVisible(false);
                } else // step the border highlight
                if (phase > 0) {
                    ++eventId;
                    // Wraps the highlight from 217 back to 201.
                    if (eventId - 201 >= 16) {
                        eventId = 201;
                    }
                    updateBorder();
                    --phase;
                } else // display choices
                if (phase == 0) {
                    // A loss taken during the spin replaces the field reward for this landing.
                    if (lost) {
                        gameContext.addPending("LOSE");
                        GameScreen.savedState = 1;
                        phase = -2;
                    } else {
                        phase = -1;

                        // Each cell id gets its own outcome. Answer lists added here are matched
                        // by index in the button handler below.
                        switch (eventId) {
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
                                // Jumping straight to 3 shots shows the last card frame before the
                                // loss.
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
                                gameContext.addAnswer("LOSE");
                                gameContext.addAnswer("CONTINUE");
                                gameContext.addAnswer("+1 NUDGE");
                                gameContext.addAnswer("+$1");
                                break;
                            case 205:
                            case 208:
                            case 210:
                                gameContext.addAnswer("REF'S BLIND");
                                gameContext.addAnswer("PLAY ON");
                                gameContext.addAnswer("OFF SIDE");
                                gameContext.addAnswer("FOUL");
                                gameContext.addAnswer("PENALTY");
                                gameContext.addAnswer("INJURY");
                                gameContext.addAnswer("FREE KICK");
                                break;
                            case 206:
                                // Capped at 14, the value later passed to GameScreen.cursorPanel
                                // on an all-red grid.
                                ++multiplier;
                                if (multiplier > 14) {
                                    multiplier = 14;
                                }
                                break;
                            case 207:
                                int nudgesWon = gameContext.randomIndex(3, true) + 1;
                                bank.addNudges(nudgesWon);
                                gameContext.addPending("+" + nudgesWon
                                        + (nudgesWon == 1 ? " NUDGE" : " NUDGES"));
                                break;
                            case 211:
                                ++chanceCount;
                                if (chanceCount > BetScreen.prizeCount) {
                                    chanceCount = BetScreen.prizeCount;
                                    ++overflowCount;
                                    if (overflowCount == BetScreen.prizeCount) {
                                        overflowCount = BetScreen.prizeCount;
                                    }
                                }
                                break;
                            case 212:
                                int slot = gameContext.randomIndex(2, true) + 1;
                                addSlot(slot);
                                updateTileImages();
                                resolveSlots();
                                break;
                            case 213:
                                addShot();
                                break;
                            case 214:
                                ++cardCount;
                                // Capped at 6. Reaching 3 sets bonusTier to 12, and reaching 6
                                // copies bonusTier into limit.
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
                                // Past 13, extra hits spill into limit instead.
                                ++bonusTier;
                                if (bonusTier > 13) {
                                    bonusTier = 13;
                                    ++limit;
                                    if (limit == 13) {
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
                    // Blinks the highlighted border cell on each timer event.
                    SceneItem layer = screen.getItem(eventId);
                    layer.setVisible(!layer.isVisible());
                    if (gameContext.isAnswerReady()) {
                        backward.setVisible(false);
                        forward.setVisible(false);
                        cRight.setVisible(false);
                        chance.setVisible(false);
                        switch (eventId) {
                            case 201:
                            case 204:
                            case 205:
                            case 208:
                            case 210:
                                // Only cells that offered answers blink the apply button.
                                apply.setVisible(!apply.isVisible());
                                break;
                            default:
                                break;
                        }
                    } else {
                        apply.setVisible(false);
                        backward.setVisible(!backward.isVisible());
                        forward.setVisible(!forward.isVisible());
                        // Blink only when there is a chance count or bonus tier to use.
                        cRight.setVisible(chanceCount > 0 ? !cRight
                                .isVisible() : false);
                        chance.setVisible(bonusTier > 0 ? !chance.isVisible()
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
            event.getSource().getRoot().repaint();
        } else

        // event from the chance reel
        if (event.getSource().getOwner() instanceof ChanceLayer) {
            int code = event.getCode();
            if (code == 1) {
                if (listener != null) {
                    listener.onStep(2, 1);
                }
            } else // reel stopped
            if (code == 2) {
                SceneItem menu = screen.getItem(7);
                screen.getItem(8).setVisible(false);
                menu.setVisible(true);
                if (readReelPosition() % 12 == 6 && armed) {
                    bonusReady = true;
                    armed = false;
                }
                if (listener != null) {
                    listener.onStep(3, 1);
                }
            }
        }

        // Handles button presses only while the shirt reel is at rest, and for any source type
        // other than 2 or 3 only when the message display is empty.
        if ((gameContext.isDisplayEmpty()
                || event.getSource().getType() == 2
                || event.getSource().getType() == 3)
                && screen.getItem(7).isVisible()) {
            int code;
            switch (event.getSource().getType()) {
                case 2:
                    code = event.getCode();
                    if (code == 0) {
                        if (listener != null) {
                            listener.onStep(1, 1);
                        }
                        // Forces the pressed button visible so a blink phase does not hide it
                        // while it is being used.
                        event.getSource().setVisible(true);

                        int answ = gameContext.submitAnswer();

                        // answer to the WIN/LOSE gamble
                        if (pending) {
                            if (answ == 0) {
                                gameContext.addPending("+$3");
                            }

                            pending = false;
                            return;
                        }

                        switch (eventId) {
                            case 201:
                                // Indices follow the order of the cell 201 answer list: +$1, +$2,
                                // +$3, EXTRA LIFE, LUCKY 7, REP. CHANCE, CASH SAFE. Pot amounts
                                // are in cents.
                                switch (answ) {
                                    case 0:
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
                                        // EXTRA LIFE sets both flags: skipNext absorbs one lose()
                                        // call, and bonusReady absorbs one wrong-direction spin.
                                        skipNext = true;
                                        bonusReady = true;
                                        break;
                                    case 4:
                                        // LUCKY 7 stays armed until the chance reel stops on a
                                        // middle position with % 12 == 6, which then grants
                                        // bonusReady.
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
                                // Indices follow the cell 204 list: LOSE, CONTINUE, +1 NUDGE, +$1.
                                switch (answ) {
                                    case 0:
                                        lose(false);
                                        phase = -2;
                                        GameScreen.savedState = 1;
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
                                // Indices follow the list for cells 205, 208 and 210: REF'S BLIND,
                                // PLAY ON, OFF SIDE, FOUL, PENALTY, INJURY, FREE KICK.
                                switch (answ) {
                                    case 0:
                                        if (shotCount > 0) {
                                            --shotCount;
                                            updateShotCounter();
                                        }
                                        break;
                                    case 1:
                                        if (!skipNext) {
                                            skipNext = true;
                                        }
                                        break;
                                    case 2:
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
                                        pending = true;
                                        break;
                                    case 5:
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
                    code = event.getCode();
                    if (code == 0) {
                        if (listener != null) {
                            listener.onStep(1, 1);
                        }
                        event.getSource().setVisible(true);
                        if (chanceCount > 0) {
                            GameScreen.scorePanel.reset();
                        }
                    }
                    break;
                case 4:
                    code = event.getCode();
                    if (code == 0) {
                        if (listener != null) {
                            listener.onStep(1, 1);
                        }
                        event.getSource().setVisible(true);
                        if (bonusTier > 0
                                && !gameContext.animator.isRunning()) {
                            gameContext.animator.start(bonusTier);
                        }
                    }
                    break;
                case 5:
                    code = event.getCode();
                    if (code == 0) {
                        event.getSource().setVisible(true);
                        // Spinning is refused while messages are queued, the animator runs or a
                        // reward choice is open.
                        if (!gameContext.isDisplayEmpty()
                                || gameContext.animator.isRunning()
                                || awaitingChoice) {
                            return;
                        }
                        int cursor = readReelPosition();
                        spin();
                        // The middle position is compared modulo 12, and equal values never lose.
                        // For example, from 14 (2) to 9 (9), 9 < 2 is false, so there is no loss.
                        // Calling lose() here sets phase 0, which cancels the border steps spin()
                        // just set.
                        if (readReelPosition() % 12 < cursor % 12) {
                            if (bonusReady) {
                                bonusReady = false;
                                // bonusReady absorbs this loss and also clears any pending
                                // skipNext.
                                skipNext = false;
                            } else {
                                lose(false);
                            }
                        }
                        event.getSource().setVisible(true);
                        // Hides the opposite direction button; it comes back on the next blink.
                        screen.getItem(6).setVisible(false);
                    }
                    break;
                case 6:
                    code = event.getCode();
                    if (code == 0) {
                        event.getSource().setVisible(true);
                        if (!gameContext.isDisplayEmpty()
                                || gameContext.animator.isRunning()
                                || awaitingChoice) {
                            return;
                        }
                        int cursor = readReelPosition();
                        spin();
                        if (readReelPosition() % 12 > cursor % 12) {
                            if (bonusReady) {
                                bonusReady = false;
                                skipNext = false;
                            } else {
                                lose(false);
                            }
                        }
                        event.getSource().setVisible(true);
                        screen.getItem(5).setVisible(false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
