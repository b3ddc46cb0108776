/*
 * Builds and drives a betting panel. createScreen puts three buttons, two staggered ladders of bet
 * and prize cells and a pointer image under a static root, and handleEvent reacts to root events
 * and button presses. Presses of buttons 2 and 3 go to game.animator by its current state, and
 * when the animator is no longer busy and the panel cannot select that state,
 * LevelScreen.buttonPanel ends the round. The static refresh methods mark, show or hide the cells
 * from counts held by buttonPanel, so createScreen must run before them. startCounting begins a
 * countdown in which prize cells blink until button 3 puts the chosen prize into the bank.
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.render.ObjectLayer;
import sk.minotra.scene.render.SceneBackground;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.event.Event;

/**
 * Handles events for the screen it builds: the root (tag 1), the three buttons (tags 2 to 4) and
 * the cells, whose tags 601–613 and 701–713 are looked up with findById throughout.
 */
public final class BetScreen implements EventHandler {

    private GameListener listener;
    private LevelScreen game;
    private ObjectLayer resources;
    private Bank bank;
    /**
     * Static so that refreshBetCells and refreshPrizeCells can reach the cells without an
     * instance; each createScreen call replaces it with the newest root.
     */
    public static NodeGroup activeScreen;
    private ButtonLayer buttonLayer;
    private ButtonLayer cellLayer;
    /**
     * Prize amounts indexed by prize-cell position, so cell 601+i pays prizes[i]; the payout text
     * divides by 100, so 3500 shows as "+$35".
     */
    public static final int[] prizes = { 100, 200, 300, 400, 500, 600, 800, 1000,
            1200, 1600, 2000, 3500, 7000 };
    public static final int prizeCount = prizes.length;
    /**
     * These images and sprites are loaded only while still null, so one copy is shared by every
     * instance.
     */
    private static Image background;
    private static Sprite altBorderSprite;
    private static Sprite borderSprite;

    /**
     * True from startCounting until button 3 pays out; while it is set, every root event advances
     * the blinking countdown in handleEvent.
     */
    private boolean countingDown;
    /**
     * One-based position of the blinking prize cell, so its tag is 601 + countIndex - 1; 0 means
     * no cell has been chosen yet.
     */
    private int countIndex;
    /**
     * Counts down the events left before countIndex is recomputed; it is reset to 10, so each
     * phase lasts eleven events.
     */
    private int tickCounter;

    /**
     * Takes shared layers and the bank from the game and gives the cell layer two three-frame
     * border sprites, loading each one only on first construction.
     */
    public BetScreen(LevelScreen game) {
        this.game = game;
        bank = LevelScreen.getGameData();
        listener = game.getState();
        resources = game.renderer;
        buttonLayer = game.borderDecor;
        cellLayer = new ButtonLayer();
        if (borderSprite == null) {
            Image img = GameController.loadImage("/borderS41.png");
            borderSprite = GameController.createSprite(img, 3,
                    1);
        }
        cellLayer.setSprite(borderSprite);
        if (altBorderSprite == null) {
            Image img = GameController.loadImage("/borderS42.png");
            altBorderSprite = GameController.createSprite(img, 3,
                    1);
        }
        cellLayer.setAltSprite(altBorderSprite);
        countingDown = false;
    }

    public final void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the 13 prize cells in two staggered columns. Even indexes sit at x 137, odd ones 25 to
     * the left and 10 higher, and each pair sits 20 above the last: i=0 at (137,152), i=1 at
     * (112,142), i=2 at (137,132).
     */
    private void addCells(NodeGroup root) {
        for (int ii = 0; ii < prizeCount; ii++) {
            LayerGroup spriteItem = new LayerGroup(cellLayer);
            spriteItem.setTag(601 + ii);
            // Value 1 is the unmarked state; the refresh methods set 2 on marked cells.
            spriteItem.setValue(new Integer(1));
            Rect bounds = new Rect(137 - (ii % 2 == 1 ? 25 : 0),
                    152 - (ii / 2) * 20 - (ii % 2 == 1 ? 10 : 0), 20, 18);
            spriteItem.setBounds(bounds);
            spriteItem.setVisible(true);
            root.addChild(spriteItem);
        }
    }

    /**
     * Builds a new root just below LevelScreen.backgroundImage, as tall as this screen's
     * background, and registers this object as both its event and its animation listener so root
     * events reach handleEvent.
     */
    public final NodeGroup createScreen(Graphics g) {
        if (background == null) {
            background = GameController.loadImage("/screen4Bg.png");
        }
        SceneBackground sbg = new SceneBackground();

        activeScreen = new NodeGroup(sbg, g);
        activeScreen.setTag(1);
        activeScreen.setBounds(new Rect(0, LevelScreen.backgroundImage.getHeight(),
                UiCanvas.screenWidth, background
                        .getHeight()));
        activeScreen.setEventListener(this);
        activeScreen.setAnimationListener(this);

        LayerGroup bgGroup = new LayerGroup(resources, false);
        bgGroup.setTag(6);
        bgGroup.setContent(background);
        bgGroup.setBounds(sbg.getArea(activeScreen));
        // The pointer image is built here but added after every cell, as the last child.
        LayerGroup hand = new LayerGroup(resources, false);
        hand.setTag(5);
        hand.setContent(LevelScreen.handImage);

        activeScreen.addChild(bgGroup);

        // Three buttons with tags 2, 3 and 4 sit side by side at y 174 and stay hidden until the
        // visibility logic in handleEvent shows them.
        LayerGroup spriteItem = new LayerGroup(buttonLayer, true);
        spriteItem.setTag(2);
        Rect bounds = new Rect(22, 174, 42, 29);
        spriteItem.setBounds(bounds);
        spriteItem.setVisible(false);
        spriteItem.setEventListener(this);
        activeScreen.addChild(spriteItem);

        spriteItem = new LayerGroup(buttonLayer, true);
        spriteItem.setTag(3);
        bounds = new Rect(67, 174, 42, 29);
        spriteItem.setBounds(bounds);
        spriteItem.setVisible(false);
        spriteItem.setEventListener(this);
        activeScreen.addChild(spriteItem);

        spriteItem = new LayerGroup(buttonLayer, true);
        spriteItem.setTag(4);
        bounds = new Rect(112, 174, 42, 29);
        spriteItem.setBounds(bounds);
        spriteItem.setVisible(false);
        spriteItem.setEventListener(this);
        activeScreen.addChild(spriteItem);

        // Bet cells 701–713 form two staggered columns like the prize cells but wider. Even
        // indexes sit at x 54, odd ones at x 11 and 10 higher, e.g. i=1 at (11,142).
        for (int ii = 0; ii < 13; ii++) {
            spriteItem = new LayerGroup(cellLayer);
            spriteItem.setTag(701 + ii);
            spriteItem.setValue(new Integer(1));
            bounds = new Rect(54 - (ii % 2 == 1 ? 43 : 0),
                    152 - (ii / 2) * 20 - (ii % 2 == 1 ? 10 : 0), 38, 18);
            spriteItem.setBounds(bounds);
            spriteItem.setVisible(true);
            activeScreen.addChild(spriteItem);
        }

        addCells(activeScreen);

        activeScreen.addChild(hand);

        activeScreen.invalidate();
        // Focus starts on button 2, so the first focus event places the pointer beside it.
        activeScreen.selectChild(activeScreen.findById(2));
        return activeScreen;
    }

    /**
     * Splits the 13 bet cells by the panel's counts: the first getLimit() cells get value 2, the
     * rest up to getBonusTier() get value 1, and the others are hidden. With a limit of 2 and a
     * tier of 5, cells 701–702 are marked, 703–705 unmarked and 706–713 hidden. Both counts must
     * lie within 0..13, since only tags 701–713 exist.
     */
    public static void refreshBetCells() {
        int betCount = LevelScreen.buttonPanel.getBonusTier();
        int markedCount = LevelScreen.buttonPanel.getLimit();
        for (int ii = 0; ii < markedCount; ii++) {
            ((LayerGroup) activeScreen.findById(701 + ii)).setValue(new Integer(2));
            activeScreen.findById(701 + ii).setVisible(true);
        }
        for (int ii = markedCount; ii < betCount; ii++) {
            ((LayerGroup) activeScreen.findById(701 + ii)).setValue(new Integer(1));
            activeScreen.findById(701 + ii).setVisible(true);
        }

        // Cells past the tier are reset to value 1 as well as hidden, so a later refresh starts
        // them from the unmarked state.
        for (int ii = betCount; ii < 13; ii++) {
            ((LayerGroup) activeScreen.findById(701 + ii)).setValue(new Integer(1));
            activeScreen.findById(701 + ii).setVisible(false);
        }
    }

    /**
     * The prize ladder is split the same way: getOverflowCount() cells are marked, cells up to
     * getChanceCount() are shown, and the rest are hidden. Both counts must stay within 0..13.
     */
    public static void refreshPrizeCells() {
        int shownCount = LevelScreen.buttonPanel.getChanceCount();
        int markedCount = LevelScreen.buttonPanel.getOverflowCount();
        for (int ii = 0; ii < markedCount; ii++) {
            ((LayerGroup) activeScreen.findById(601 + ii)).setValue(new Integer(2));
            activeScreen.findById(601 + ii).setVisible(true);
        }
        for (int ii = markedCount; ii < shownCount; ii++) {
            ((LayerGroup) activeScreen.findById(601 + ii)).setValue(new Integer(1));
            activeScreen.findById(601 + ii).setVisible(true);
        }

        for (int ii = shownCount; ii < prizeCount; ii++) {
            ((LayerGroup) activeScreen.findById(601 + ii)).setValue(new Integer(1));
            activeScreen.findById(601 + ii).setVisible(false);
        }
    }

    /**
     * Zeroing tickCounter makes the very next root event recompute countIndex and reset the
     * visibility of the prize cells.
     */
    public final void startCounting() {
        countIndex = 0;
        tickCounter = 0;
        countingDown = true;
        game.showPanel(4);
    }

    /**
     * Root events (tag 1) move the pointer on type 13, set button visibility on type 7 and advance
     * the countdown on any type. Button events of type 0 then act on the press, each one first
     * playing sound 1 and showing the pressed button.
     */
    public final void handleEvent(Event ev) {
        if (ev.getSource().getTag() == 1) {
            if (ev.getType() == 13) {
                // keep the pointer image next to the focused item
                NodeGroup root = (NodeGroup) ev.getSource();
                // The focused child's bounds are read first, and the variable is then reused for
                // the pointer. For button 2 at (22,174,42,29) the pointer goes to (8,165).
                LayerGroup hand = (LayerGroup) root.getSelected();
                Rect mainRect = hand.getBounds();
                hand = (LayerGroup) root.findById(5);
                if (hand != null) {
                    Rect bounds = new Rect(mainRect.x
                            - mainRect.width / 3, mainRect.y
                            - mainRect.height / 3, LevelScreen.handImage
                            .getWidth(),
                            LevelScreen.handImage.getHeight());
                    hand.setBounds(bounds);
                    root.invalidate();
                }
            }
            if (ev.getType() == 7) {
                // blink the buttons that may be pressed now
                NodeGroup root = (NodeGroup) ev.getSource();
                LayerGroup upBtn = (LayerGroup) root.findById(2);
                LayerGroup downBtn = (LayerGroup) root.findById(3);
                LayerGroup doubleBtn = (LayerGroup) root.findById(4);

                // While the animator is busy, button 4 is shown and the other two follow the
                // animator's state; a blinking button is visible only while isActive() is false.
                if (game.animator.isBusy()) {
                    doubleBtn.setVisible(true);
                    // Spinning hides button 2 before the switch, but the switch cases below may
                    // set it again.
                    if (game.animator.isSpinning()) {
                        upBtn.setVisible(false);
                        downBtn.setVisible(downBtn.isActive() ? false : true);
                    }

                    switch (game.animator.getState()) {
                    case 1:
                    case 2:
                    case 19:
                        upBtn.setVisible(upBtn.isActive() ? false : true);
                        downBtn.setVisible(downBtn.isActive() ? false : true);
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
                        upBtn.setVisible(upBtn.isActive() ? false : true);
                        downBtn.setVisible(false);
                        break;
                    // In state 4 button 3 can appear only once the animator reports a double, and
                    // in state 5 only while a double is waiting.
                    case 4:
                        upBtn.setVisible(upBtn.isActive() ? false : true);
                        downBtn
                                .setVisible(game.animator.isDoubled() ? (downBtn.isActive() ? false
                                        : true) : false);
                        break;
                    case 5:
                        upBtn.setVisible(upBtn.isActive() ? false : true);
                        downBtn
                                .setVisible(game.animator.isDoubleWaiting() ? (downBtn.isActive() ? false
                                        : true) : false);
                        break;
                    // In the countdown state button 4 is hidden again, overriding the earlier
                    // setVisible(true).
                    case Animator.COUNTDOWN:
                        upBtn.setVisible(upBtn.isActive() ? false : true);
                        downBtn.setVisible(downBtn.isActive() ? false : true);
                        doubleBtn.setVisible(false);
                        break;
                    }
                } else if (LevelScreen.buttonPanel.isAwaitingChoice()) {
                    upBtn.setVisible(game.isAnswerReady() && upBtn.isActive() ? false : true);
                    downBtn.setVisible(false);
                    doubleBtn.setVisible(false);
                } else if (countingDown) {
                    upBtn.setVisible(false);
                    downBtn.setVisible(downBtn.isActive() ? false : true);
                    doubleBtn.setVisible(false);
                }
            }

            // The root's parent is invalidated after every root event, not only after types 7 and
            // 13.
            ev.getSource().getParent().invalidate();

            // After each reset, countIndex alternates between getChanceCount() and
            // getOverflowCount(), the latter only when it is positive, and the ten events in
            // between toggle that one cell. With 5 shown and 3 marked, cell 605 blinks for a
            // phase, then cell 603, then 605 again.
            if (countingDown) {
                int shownCount = LevelScreen.buttonPanel.getChanceCount();
                int markedCount = LevelScreen.buttonPanel.getOverflowCount();
                tickCounter--;
                if (tickCounter < 0) {
                    tickCounter = 10;
                    if (countIndex == shownCount && markedCount > 0) {
                        countIndex = markedCount;
                    } else {
                        countIndex = shownCount;
                    }
                    // Each reset restores the full shown set, so a cell left hidden mid-blink
                    // reappears.
                    for (int ii = 0; ii < prizeCount; ii++) {
                        LayerGroup sprite = (LayerGroup) activeScreen.findById(601 + ii);
                        sprite.setVisible(ii < shownCount);
                    }
                } else {
                    // countIndex is one-based, so with countIndex 5 this toggles cell 605.
                    LayerGroup sprite = (LayerGroup) activeScreen.findById(601 + countIndex - 1);
                    sprite.setVisible(!sprite.isActive());
                }
            }
        }

        switch (ev.getSource().getTag()) {
        case 2:
            // Pressed while the animator is idle, button 2 only takes the reward if one is
            // awaited; while busy, it sends the animator the forward action for its current state.
            if (ev.getType() == 0) {
                if (listener != null) {
                    listener.play(1, 1);
                }
                ev.getSource().setVisible(true);
                if (!game.animator.isBusy()) {
                    if (!LevelScreen.buttonPanel.isAwaitingChoice()) {
                        return;
                    }
                    LevelScreen.buttonPanel.takeReward();
                    return;
                }

                // The state is saved before acting so that canSelect checks the state the press
                // was made in, even if the action changed it.
                int mode;
                switch (mode = game.animator.getState()) {
                case 1:
                    game.animator.moveRow();
                    break;
                case 2:
                    game.animator.moveColumn();
                    break;
                case 3:
                    game.animator.collectJackpot();
                    break;
                case 4:
                    game.animator.doubleUp();
                    break;
                case 5:
                    game.animator.stepBonus();
                    break;
                case 7:
                    game.animator.payHistory();
                    break;
                case 8:
                    game.animator.payPrize();
                    break;
                case 9:
                case 14:
                    game.animator.advanceSteps();
                    break;
                case 10:
                    game.animator.adjustPosition();
                    break;
                case 15:
                    game.animator.selectSlot();
                    break;
                case 17:
                    game.animator.stepJackpot();
                    break;
                case 19:
                    game.animator.spinWheel();
                    break;
                case 24:
                    game.animator.tackleRound();
                    break;
                case Animator.COUNTDOWN:
                    game.animator.moveLadder();
                    break;
                }

                // If that action ended the animation and the panel cannot select the saved state,
                // the round is ended with 1.
                if (!game.animator.isBusy()) {
                    if (!LevelScreen.buttonPanel.canSelect( mode)) {
                        LevelScreen.buttonPanel.endRound(1);
                    }
                }
            }
            break;
        case 3:
            if (ev.getType() == 0) {
                if (listener != null) {
                    listener.play(1, 1);
                }
                ev.getSource().setVisible(true);
                // Pressed while the animator is idle and no choice is awaited, button 3 cashes the
                // blinking prize; it does nothing unless a countdown is running with a cell
                // chosen.
                if (!game.animator.isBusy()) {
                    if (LevelScreen.buttonPanel.isAwaitingChoice()) {
                        return;
                    }
                    if (!countingDown || countIndex < 1) {
                        return;
                    }

                    int markedCount = LevelScreen.buttonPanel.getOverflowCount();
                    // With countIndex 5 this adds prizes[4] = 500 to the bank and queues "+$5".
                    bank.addCredit(prizes[countIndex - 1]);
                    game.addPending("+$" + prizes[countIndex - 1] / 100);
                    countingDown = false;

                    // Stopping on the marked count offers the prize as a reward; any other cell
                    // ends the round.
                    if (countIndex == markedCount
                            || LevelScreen.buttonPanel.isAwaitingChoice()) {
                        LevelScreen.buttonPanel
                                .offerReward(prizes[countIndex - 1]);
                    } else {
                        LevelScreen.buttonPanel.endRound(1);
                    }
                    return;
                }
                // A spinning animator takes button 3 as its resolve action instead of a per-state
                // action.
                if (game.animator.isSpinning()) {
                    game.animator.resolveAction();
                    return;
                }

                // Only states 1, 2, 4, 5, 19 and the countdown state have a button-3 action; other
                // states skip the switch and reach the same end-of-round check as button 2.
                int mode;
                switch (mode = game.animator.getState()) {
                case 1:
                    game.animator.payOut();
                    break;
                case 2:
                    game.animator.stopColumn();
                    break;
                case 4:
                    game.animator.collectDouble();
                    break;
                case 5:
                    game.animator.payBonus();
                    break;
                case 19:
                    game.animator.showWheelResult();
                    break;
                case Animator.COUNTDOWN:
                    game.animator.finishLadder();
                    break;
                }
                if (!game.animator.isBusy()) {
                    if (!LevelScreen.buttonPanel.canSelect( mode)) {
                        LevelScreen.buttonPanel.endRound(1);
                    }
                }
            }
            break;
        // Button 4 only plays the sound and shows itself; it calls no game action here.
        case 4:
            if (ev.getType() == 0) {
                if (listener != null) {
                    listener.play(1,
                            1);
                }
                ev.getSource().setVisible(true);
            }
            break;
        }
    }

}
