package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rectangle;
import sk.minotra.scene.SceneItem;
import sk.minotra.scene.SceneRoot;
import sk.minotra.scene.ScreenInfo;
import sk.minotra.scene.layer.ObjectLayer;
import sk.minotra.scene.layer.SceneBackground;
import sk.minotra.scene.event.EventListener;
import sk.minotra.scene.event.GameEvent;

/**
 * Bet and prize ladder screen. Ids: root 1, buttons 2 to 4, pointer image 5, background 6, prize
 * cells 601 to 613, bet cells 701 to 713. handleEvent finds items by these ids, so they must stay
 * unique.
 */
public final class BetScreen implements EventListener {

    private GameListener listener;
    private GameScreen game;
    private ObjectLayer resources;
    private Bank prizeDisplay;
    public static SceneRoot activeScreen;
    private ButtonLayer buttonLayer;
    private ButtonLayer cellLayer;
    /**
     * Prize cell 601+i pays prizes[i]. The amount divided by 100 is shown as whole dollars, so
     * 3500 reads "+$35".
     */
    public static final int[] prizes = { 100, 200, 300, 400, 500, 600, 800, 1000,
            1200, 1600, 2000, 3500, 7000 };
    public static final int prizeCount = prizes.length;
    private static Image background;
    private static Sprite altBorderSprite;
    private static Sprite borderSprite;

    /**
     * While true, every root event advances the blink countdown in handleEvent.
     */
    private boolean countingDown;
    private int countIndex;
    private int tickCounter;

    public BetScreen(GameScreen game) {
        this.game = game;
        prizeDisplay = GameScreen.getGameData();
        listener = game.getState();
        resources = game.renderer;
        buttonLayer = game.borderDecor;
        cellLayer = new ButtonLayer();
        // The border sprites are static, so they are loaded once and shared by every instance.
        if (borderSprite == null) {
            Image img = ImageLoader.loadImage("/borderS41.png");
            borderSprite = ImageLoader.createSprite(img, 3,
                    1);
        }
        cellLayer.setSprite(borderSprite);
        if (altBorderSprite == null) {
            Image img = ImageLoader.loadImage("/borderS42.png");
            altBorderSprite = ImageLoader.createSprite(img, 3,
                    1);
        }
        cellLayer.setAltSprite(altBorderSprite);
        countingDown = false;
    }

    public final void setListener(GameListener listener) {
        this.listener = listener;
    }

    /**
     * Cell i is placed in two staggered columns, odd indexes 25 px left and 10 px higher, each
     * pair 20 px up. Cell 0 sits at (137,152), cell 1 at (112,142), cell 2 at (137,132).
     */
    private void addCells(SceneRoot root) {
        for (int ii = 0; ii < prizeCount; ii++) {
            SceneItem spriteItem = new LayerGroup(cellLayer);
            spriteItem.setId(601 + ii);
            // Cell data 1 is the unmarked state and 2 the marked one, as the refresh methods set
            // it.
            spriteItem.setData(new Integer(1));
            Rectangle rcc = new Rectangle(137 - (ii % 2 == 1 ? 25 : 0),
                    152 - (ii / 2) * 20 - (ii % 2 == 1 ? 10 : 0), 20, 18);
            spriteItem.setBounds(rcc);
            spriteItem.setVisible(true);
            root.add(spriteItem);
        }
    }

    public final SceneRoot createScreen(Graphics g) {
        if (background == null) {
            background = ImageLoader.loadImage("/screen4Bg.png");
        }
        SceneBackground sbg = new SceneBackground();

        activeScreen = new SceneRoot(sbg, g);
        activeScreen.setId(1);
        // The screen starts below the shared top image, so its y equals that image's height.
        activeScreen.setBounds(new Rectangle(0, GameScreen.backgroundImage.getHeight(),
                ScreenInfo.ScreenSize, background
                        .getHeight()));
        activeScreen.setListener(this);
        activeScreen.setUpdateListener(this);

        LayerGroup bgGroup = new LayerGroup(resources, false);
        bgGroup.setId(6);
        bgGroup.setImage(background);
        bgGroup.setBackground(sbg.attach(activeScreen));
        LayerGroup hand = new LayerGroup(resources, false);
        hand.setId(5);
        hand.setImage(GameScreen.handImage);

        activeScreen.add(bgGroup);

        SceneItem spriteItem = new LayerGroup(buttonLayer, true);
        spriteItem.setId(2);
        Rectangle rcc = new Rectangle(22, 174, 42, 29);
        spriteItem.setBounds(rcc);
        // Buttons start hidden; the type 7 updates in handleEvent make them visible.
        spriteItem.setVisible(false);
        spriteItem.setListener(this);
        activeScreen.add(spriteItem);

        spriteItem = new LayerGroup(buttonLayer, true);
        spriteItem.setId(3);
        rcc = new Rectangle(67, 174, 42, 29);
        spriteItem.setBounds(rcc);
        spriteItem.setVisible(false);
        spriteItem.setListener(this);
        activeScreen.add(spriteItem);

        spriteItem = new LayerGroup(buttonLayer, true);
        spriteItem.setId(4);
        rcc = new Rectangle(112, 174, 42, 29);
        spriteItem.setBounds(rcc);
        spriteItem.setVisible(false);
        spriteItem.setListener(this);
        activeScreen.add(spriteItem);

        // Bet cells use the same stagger as the prize cells but sit further left and are wider.
        // Cell 1 sits at x 11, which is 54 - 43. The count 13 equals prizeCount.
        for (int ii = 0; ii < 13; ii++) {
            spriteItem = new LayerGroup(cellLayer);
            spriteItem.setId(701 + ii);
            spriteItem.setData(new Integer(1));
            rcc = new Rectangle(54 - (ii % 2 == 1 ? 43 : 0),
                    152 - (ii / 2) * 20 - (ii % 2 == 1 ? 10 : 0), 38, 18);
            spriteItem.setBounds(rcc);
            spriteItem.setVisible(true);
            activeScreen.add(spriteItem);
        }

        addCells(activeScreen);

        activeScreen.add(hand);

        activeScreen.layout();
        // Focus must be set here, because the type 13 handler reads getFocus() and uses its bounds
        // without a null check.
        activeScreen.setFocus(activeScreen.findById(2));
        return activeScreen;
    }

    /**
     * Works on the last screen built by createScreen. Expects 0 <= marked <= bet <= 13. The first
     * marked cells get data 2, the rest of the bet range data 1, and the cells above are hidden.
     */
    public static void refreshBetCells() {
        int betCount = GameScreen.buttonPanel.getBetCount();
        int markedCount = GameScreen.buttonPanel.getBetMarkedCount();
        for (int ii = 0; ii < markedCount; ii++) {
            activeScreen.findById(701 + ii).setData(new Integer(2));
            activeScreen.findById(701 + ii).setVisible(true);
        }
        for (int ii = markedCount; ii < betCount; ii++) {
            activeScreen.findById(701 + ii).setData(new Integer(1));
            activeScreen.findById(701 + ii).setVisible(true);
        }

        for (int ii = betCount; ii < 13; ii++) {
            activeScreen.findById(701 + ii).setData(new Integer(1));
            activeScreen.findById(701 + ii).setVisible(false);
        }
    }

    /**
     * Same rule as refreshBetCells for the prize cells: 0 <= marked <= shown <= prizeCount.
     */
    public static void refreshPrizeCells() {
        int shownCount = GameScreen.buttonPanel.getPrizeCount();
        int markedCount = GameScreen.buttonPanel.getPrizeMarkedCount();
        for (int ii = 0; ii < markedCount; ii++) {
            activeScreen.findById(601 + ii).setData(new Integer(2));
            activeScreen.findById(601 + ii).setVisible(true);
        }
        for (int ii = markedCount; ii < shownCount; ii++) {
            activeScreen.findById(601 + ii).setData(new Integer(1));
            activeScreen.findById(601 + ii).setVisible(true);
        }

        for (int ii = shownCount; ii < prizeCount; ii++) {
            activeScreen.findById(601 + ii).setData(new Integer(1));
            activeScreen.findById(601 + ii).setVisible(false);
        }
    }

    /**
     * Setting tickCounter to 0 makes the first countdown tick reset it at once and pick the target
     * cell.
     */
    public final void startCounting() {
        countIndex = 0;
        tickCounter = 0;
        countingDown = true;
        game.showPanel(4);
    }

    public final void handleEvent(GameEvent ev) {
        if (ev.getSource().getId() == 1) {
            if (ev.getType() == 13) {
                // keep the pointer image next to the focused item
                SceneRoot root = (SceneRoot) ev.getSource();
                SceneItem hand = root.getFocus();
                Rectangle mainRect = hand.getBounds();
                hand = (LayerGroup) root.findById(5);
                if (hand != null) {
                    // The pointer sits up and left by a third of the focused item's size. For
                    // button 2 (22,174,42,29) it lands at (8,165).
                    Rectangle rc = new Rectangle(mainRect.getX()
                            - mainRect.width / 3, mainRect.getY()
                            - mainRect.height / 3, GameScreen.handImage
                            .getWidth(),
                            GameScreen.handImage.getHeight());
                    hand.setBounds(rc);
                    root.repaint();
                }
            }
            if (ev.getType() == 7) {
                // blink the buttons that may be pressed now
                SceneRoot root = (SceneRoot) ev.getSource();
                SceneItem upBtn = root.findById(2);
                SceneItem downBtn = root.findById(3);
                SceneItem doubleBtn = root.findById(4);

                // Each type 7 update toggles visibility, so the buttons usable in the current
                // animator mode blink. Modes 1, 2 and 19 let both up and down blink. Most other
                // modes blink only up; 4 and 5 also blink down when the animator allows it.
                if (game.animator.isActive()) {
                    doubleBtn.setVisible(true);
                    if (game.animator.isAwaitingConfirm()) {
                        upBtn.setVisible(false);
                        downBtn.setVisible(downBtn.isVisible() ? false : true);
                    }

                    switch (game.animator.getMode()) {
                    case 1:
                    case 2:
                    case 19:
                        upBtn.setVisible(upBtn.isVisible() ? false : true);
                        downBtn.setVisible(downBtn.isVisible() ? false : true);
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
                        upBtn.setVisible(upBtn.isVisible() ? false : true);
                        downBtn.setVisible(false);
                        break;
                    case 4:
                        upBtn.setVisible(upBtn.isVisible() ? false : true);
                        downBtn
                                .setVisible(game.animator.isDownEnabledInMode4() ? (downBtn.isVisible() ? false
                                        : true) : false);
                        break;
                    case 5:
                        upBtn.setVisible(upBtn.isVisible() ? false : true);
                        downBtn
                                .setVisible(game.animator.isDownEnabledInMode5() ? (downBtn.isVisible() ? false
                                        : true) : false);
                        break;
                    case 25:
                        upBtn.setVisible(upBtn.isVisible() ? false : true);
                        downBtn.setVisible(downBtn.isVisible() ? false : true);
                        doubleBtn.setVisible(false);
                        break;
                    }
                } else if (GameScreen.buttonPanel.isAutoMode()) {
                    // In auto mode, up stays shown until an answer is ready and only blinks after
                    // that.
                    upBtn.setVisible(game.isAnswerReady() && upBtn.isVisible() ? false : true);
                    downBtn.setVisible(false);
                    doubleBtn.setVisible(false);
                } else if (countingDown) {
                    upBtn.setVisible(false);
                    downBtn.setVisible(downBtn.isVisible() ? false : true);
                    doubleBtn.setVisible(false);
                }
            }

            ev.getSource().getRoot().repaint();

            // This runs for every root event, not only type 7. Every 11th tick shows cells
            // 1..shown and moves the target between shown and marked; if marked is 0 it stays at
            // shown. The ticks in between toggle the target cell, so shown must be at least 1.
            if (countingDown) {
                int shownCount = GameScreen.buttonPanel.getPrizeCount();
                int markedCount = GameScreen.buttonPanel.getPrizeMarkedCount();
                tickCounter--;
                if (tickCounter < 0) {
                    tickCounter = 10;
                    if (countIndex == shownCount && markedCount > 0) {
                        countIndex = markedCount;
                    } else {
                        countIndex = shownCount;
                    }
                    for (int ii = 0, maxv = shownCount; ii < 13; ii++) {
                        SceneItem sprite = activeScreen.findById(601 + ii);
                        sprite.setVisible(ii < maxv);
                    }
                } else {
                    SceneItem sprite = activeScreen.findById(601 + countIndex - 1);
                    sprite.setVisible(!sprite.isVisible());
                }
            }
        }

        switch (ev.getSource().getId()) {
        case 2:
            if (ev.getType() == 0) {
                if (listener != null) {
                    listener.playSound(1, 1);
                }
                // A press makes the button visible even if it was blinked off.
                ev.getSource().setVisible(true);
                // With no animation running, up only stops auto mode.
                if (!game.animator.isActive()) {
                    if (!GameScreen.buttonPanel.isAutoMode()) {
                        return;
                    }
                    GameScreen.buttonPanel.stopAutoMode();
                    return;
                }

                int mode;
                switch (mode = game.animator.getMode()) {
                case 1:
                    game.animator.pressUpInMode1();
                    break;
                case 2:
                    game.animator.pressUpInMode2();
                    break;
                case 3:
                    game.animator.pressUpInMode3();
                    break;
                case 4:
                    game.animator.pressUpInMode4();
                    break;
                case 5:
                    game.animator.pressUpInMode5();
                    break;
                case 7:
                    game.animator.pressUpInMode7();
                    break;
                case 8:
                    game.animator.pressUpInMode8();
                    break;
                case 9:
                case 14:
                    game.animator.pressUpInMode9();
                    break;
                case 10:
                    game.animator.pressUpInMode10();
                    break;
                case 15:
                    game.animator.pressUpInMode15();
                    break;
                case 17:
                    game.animator.pressUpInMode17();
                    break;
                case 19:
                    game.animator.pressUpInMode19();
                    break;
                case 24:
                    game.animator.pressUpInMode24();
                    break;
                case 25:
                    game.animator.pressUpInMode25();
                    break;
                }

                // If the press ended the animation and the panel does not handle that mode, the
                // panel moves on one step.
                if (!game.animator.isActive()) {
                    if (!GameScreen.buttonPanel.isModeHandled( mode)) {
                        GameScreen.buttonPanel.advance(1);
                    }
                }
            }
            break;
        case 3:
            if (ev.getType() == 0) {
                if (listener != null) {
                    listener.playSound(1, 1);
                }
                ev.getSource().setVisible(true);
                if (!game.animator.isActive()) {
                    if (GameScreen.buttonPanel.isAutoMode()) {
                        return;
                    }

                    // countIndex is the cell blinking now, from 1 to prizeCount. Its prize is
                    // credited, and the panel collects only if the count stopped on the marked
                    // cell; otherwise it advances.
                    int markedCount = GameScreen.buttonPanel.getPrizeMarkedCount();
                    prizeDisplay.addCredit(prizes[countIndex - 1]);
                    game.addPending("+$" + prizes[countIndex - 1] / 100);
                    countingDown = false;

                    if (countIndex == markedCount
                            || GameScreen.buttonPanel.isAutoMode()) {
                        GameScreen.buttonPanel
                                .collect(prizes[countIndex - 1]);
                    } else {
                        GameScreen.buttonPanel.advance(1);
                    }
                    return;
                }
                // A pending confirmation takes the down press before any mode-specific action.
                if (game.animator.isAwaitingConfirm()) {
                    game.animator.confirm();
                    return;
                }

                int mode;
                switch (mode = game.animator.getMode()) {
                case 1:
                    game.animator.pressDownInMode1();
                    break;
                case 2:
                    game.animator.pressDownInMode2();
                    break;
                case 4:
                    game.animator.pressDownInMode4();
                    break;
                case 5:
                    game.animator.pressDownInMode5();
                    break;
                case 19:
                    game.animator.pressDownInMode19();
                    break;
                case 25:
                    game.animator.pressDownInMode25();
                    break;
                }
                if (!game.animator.isActive()) {
                    if (!GameScreen.buttonPanel.isModeHandled( mode)) {
                        GameScreen.buttonPanel.advance(1);
                    }
                }
            }
            break;
        case 4:
            if (ev.getType() == 0) {
                if (listener != null) {
                    listener.playSound(1,
                            1);
                }
                ev.getSource().setVisible(true);
            }
            break;
        }
    }

}
