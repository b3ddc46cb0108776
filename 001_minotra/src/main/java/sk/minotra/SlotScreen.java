package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.ui.GameCanvas;
import sk.minotra.ui.LayerGroup;
import sk.minotra.ui.Rectangle;
import sk.minotra.ui.SceneItem;
import sk.minotra.ui.SceneRoot;
import sk.minotra.ui.render.ObjectLayer;
import sk.minotra.ui.render.SceneBackground;
import sk.minotra.ui.render.ToneSet;
import sk.minotra.ui.event.EventListener;
import sk.minotra.ui.event.GameEvent;

/**
 * This screen builds the slot scene and reacts to its events. Item ids: 1 root, 2-4 bottom
 * buttons, 11-13 top buttons, 5-7 reels, 8-10 chance overlays, 14 hand, 15 background, 16-18
 * arrows, 101-108 wagons, 201 credit, 202 spin count.
 */
public final class SlotScreen implements EventListener {

    /**
     * Index 0 is the plain wagon and index 1 the bonus wagon. addWagonButtons indexes them by
     * position.
     */
    private static final String[] imagePaths = { "/wagon.png", "/wagon2.png" };
    /**
     * Images and sprites are static and loaded only when null, so every later screen reuses the
     * first loads.
     */
    private static Image background;
    private static Image arrowImage;
    private static Image[] wagonImages = new Image[imagePaths.length];

    private static Sprite reelSprite;
    private static Sprite fruitsSprite;
    private static Sprite fruitSelectedSprite;
    private static Sprite coinsSprite;

    private static int balanceX = 12;
    private static int balanceY = 39;
    private static int balanceWidth = 21;
    private static int balanceHeight = 16;
    private static int stakeX = 48;
    private static int stakeY = 39;
    private static int stakeWidth = 21;
    private static int stakeHeight = 16;

    private GameScreen host;
    private Bank gameState;
    private GameListener listener;

    private ObjectLayer uiRoot;
    private ButtonLayer buttonLayer;
    private ToneSet textLayer;

    /**
     * stage is static so that the static helpers can reach the items. Every getItem call looks
     * items up by the ids set in createScene, and these must stay unique.
     */
    public static SceneRoot stage;

    private boolean collecting;
    private int step;
    private int pendingWin;

    /**
     * All rendering layers and the game state are borrowed from the host. The listener can be
     * replaced later through setListener, and null is tolerated because every use checks for it.
     */
    public SlotScreen(GameScreen game) {
        host = game;
        gameState = GameScreen.getGameData();
        listener = game.getState();
        uiRoot = game.renderer;
        buttonLayer = game.borderDecor;
        textLayer = game.textDrawer;
        collecting = false;
    }

    public final void setListener(GameListener gl) {
        listener = gl;
    }

    /**
     * Wagons 101 to 107 are spaced 11 px apart from x=75, so the seventh sits at 141. The bonus
     * wagon 108 sits at 151. updateLights relies on these eight consecutive ids.
     */
    private void addWagonButtons(SceneRoot root) {
        if (wagonImages[0] == null) {
            wagonImages[0] = ImageLoader.load(imagePaths[0]);
        }
        if (wagonImages[1] == null) {
            wagonImages[1] = ImageLoader.load(imagePaths[1]);
        }

        for (int i = 0; i < 7; i++) {
            LayerGroup wagon = new LayerGroup(uiRoot, false);
            wagon.setId(i + 101);
            wagon.setImage(wagonImages[0]);
            wagon.setArea(new Rectangle(75 + i * 11, 28, wagonImages[0].getWidth(), wagonImages[0].getHeight()));
            wagon.setVisible(false);
            root.add(wagon);
        }

        LayerGroup bonusWagon = new LayerGroup(uiRoot, false);
        bonusWagon.setId(108);
        bonusWagon.setImage(wagonImages[1]);
        bonusWagon.setArea(new Rectangle(151, 32, wagonImages[1].getWidth(), wagonImages[1].getHeight()));
        bonusWagon.setVisible(false);
        root.add(bonusWagon);
    }

    /**
     * This must run before any method that uses stage. The scene starts just below
     * GameScreen.backgroundImage and is as tall as this screen's background.
     */
    public final SceneRoot createScene(Graphics g) {
        if (background == null) {
            background = ImageLoader.load("/screen1Bg.png");
        }

        SceneBackground bgLayer = new SceneBackground();
        stage = new SceneRoot(bgLayer, g);
        stage.setId(1);
        stage.setArea(new Rectangle(0, GameScreen.backgroundImage.getHeight(), GameCanvas.ScreenSize, background.getHeight()));
        stage.addListener(this);
        stage.setInputListener(this);

        LayerGroup bgGroup = new LayerGroup(uiRoot, false);
        bgGroup.setId(15);
        bgGroup.setImage(background);
        // The background group's area can only be taken once stage exists, because getArea is
        // computed against it.
        bgGroup.setArea(bgLayer.getArea(stage));

        LayerGroup balanceGroup = new LayerGroup(textLayer, false);
        balanceGroup.setId(201);
        balanceGroup.setArea(new Rectangle(balanceX, balanceY, balanceWidth, balanceHeight));
        balanceGroup.setText(GameScreen.padNumber(gameState.getCredit(), 2));

        LayerGroup stakeGroup = new LayerGroup(textLayer, false);
        stakeGroup.setId(202);
        stakeGroup.setArea(new Rectangle(stakeX, stakeY, stakeWidth, stakeHeight));
        stakeGroup.setText(Integer.toString(gameState.getSpinCount()));

        LayerGroup indicator = new LayerGroup(uiRoot, false);
        indicator.setId(14);
        indicator.setImage(GameScreen.handImage);

        stage.add(bgGroup);
        stage.add(balanceGroup);
        stage.add(stakeGroup);

        SceneRoot sceneRoot = stage;
        SlotScreen self = this;
        // All six control buttons start hidden. The code 7 event in handleEvent decides which of
        // them to show.
        SceneItem bottomLeft = new LayerGroup(self.buttonLayer, true);
        bottomLeft.setId(2);
        bottomLeft.setArea(new Rectangle(28, 173, 37, 29));
        bottomLeft.setVisible(false);
        bottomLeft.addListener(self);

        SceneItem bottomMid = new LayerGroup(self.buttonLayer, true);
        bottomMid.setId(3);
        bottomMid.setArea(new Rectangle(78, 173, 42, 29));
        bottomMid.setVisible(false);
        bottomMid.addListener(self);

        SceneItem bottomRight = new LayerGroup(self.buttonLayer, true);
        bottomRight.setId(4);
        bottomRight.setArea(new Rectangle(133, 173, 42, 29));
        bottomRight.setVisible(false);
        bottomRight.addListener(self);

        SceneItem topLeft = new LayerGroup(self.buttonLayer, true);
        topLeft.setId(11);
        topLeft.setArea(new Rectangle(13, 143, 52, 29));
        topLeft.setVisible(false);
        topLeft.addListener(self);

        SceneItem topMid = new LayerGroup(self.buttonLayer, true);
        topMid.setId(12);
        topMid.setArea(new Rectangle(68, 143, 52, 29));
        topMid.setVisible(false);
        topMid.addListener(self);

        SceneItem topRight = new LayerGroup(self.buttonLayer, true);
        topRight.setId(13);
        topRight.setArea(new Rectangle(123, 143, 52, 29));
        topRight.setVisible(false);
        topRight.addListener(self);

        sceneRoot.add(bottomLeft);
        sceneRoot.add(bottomMid);
        sceneRoot.add(bottomRight);
        sceneRoot.add(topLeft);
        sceneRoot.add(topMid);
        sceneRoot.add(topRight);

        if (arrowImage == null) {
            arrowImage = ImageLoader.load("/reelArrow.png");
        }

        LayerGroup arrow1 = new LayerGroup(self.uiRoot, false);
        arrow1.setId(16);
        arrow1.setArea(new Rectangle(1, 64, arrowImage.getWidth(), arrowImage.getHeight()));
        arrow1.setImage(arrowImage);

        LayerGroup arrow2 = new LayerGroup(self.uiRoot, false);
        arrow2.setId(17);
        arrow2.setArea(new Rectangle(1, 92, arrowImage.getWidth(), arrowImage.getHeight()));
        arrow2.setImage(arrowImage);

        LayerGroup arrow3 = new LayerGroup(self.uiRoot, false);
        arrow3.setId(18);
        arrow3.setArea(new Rectangle(1, 120, arrowImage.getWidth(), arrowImage.getHeight()));
        arrow3.setImage(arrowImage);

        if (reelSprite == null) {
            reelSprite = ImageLoader.loadSprite(ImageLoader.load("/reel1.png"), 3, 1);
        }
        if (fruitsSprite == null) {
            fruitsSprite = ImageLoader.loadSprite(ImageLoader.load("/fruits.png"), 13, 1);
        }
        if (fruitSelectedSprite == null) {
            fruitSelectedSprite = ImageLoader.loadSprite(ImageLoader.load("/fruitSelected.png"), 2, 1);
        }
        if (coinsSprite == null) {
            coinsSprite = ImageLoader.loadSprite(ImageLoader.load("/coins.png"), 3, 1);
        }

        SymbolImages symbols = new SymbolImages();
        symbols.setFruits(fruitsSprite);
        symbols.setSelected(fruitSelectedSprite);
        symbols.setCoins(coinsSprite);

        // Each reel restores its frame and offset from gameState, so a rebuilt scene shows the
        // saved reel positions.
        Reel reel0 = new Reel(symbols);
        reel0.setId(5);
        reel0.frame = self.gameState.getReelFrame(0);
        reel0.offset = self.gameState.getReelOffset(0);
        reel0.setArea(new Rectangle(12, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        reel0.setInputListener(self);

        Reel reel1 = new Reel(symbols);
        reel1.setId(6);
        reel1.frame = self.gameState.getReelFrame(1);
        reel1.offset = self.gameState.getReelOffset(1);
        reel1.setArea(new Rectangle(67, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        reel1.setInputListener(self);

        Reel reel2 = new Reel(symbols);
        reel2.setId(7);
        reel2.frame = self.gameState.getReelFrame(2);
        reel2.offset = self.gameState.getReelOffset(2);
        reel2.setArea(new Rectangle(122, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        reel2.setInputListener(self);

        ChanceLayer chanceLayer = new ChanceLayer();

        LayerGroup chance0 = new LayerGroup(chanceLayer, false);
        chance0.setId(8);
        chance0.setSprite(reelSprite);
        // Each overlay shares its reel's rectangle. resetBets and the stake branch hide the reel
        // and show the overlay in its place.
        chance0.setArea(new Rectangle(12, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        chance0.setVisible(false);
        chance0.setData(new Integer(ChanceLayer.SYM_A));
        chance0.setInputListener(self);

        LayerGroup chance1 = new LayerGroup(chanceLayer, false);
        chance1.setId(9);
        chance1.setSprite(reelSprite);
        chance1.setArea(new Rectangle(67, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        chance1.setVisible(false);
        chance1.setData(new Integer(ChanceLayer.SYM_B));
        chance1.setInputListener(self);

        LayerGroup chance2 = new LayerGroup(chanceLayer, false);
        chance2.setId(10);
        chance2.setSprite(reelSprite);
        chance2.setArea(new Rectangle(122, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        chance2.setVisible(false);
        chance2.setData(new Integer(ChanceLayer.SYM_C));
        chance2.setInputListener(self);

        sceneRoot.add(arrow1);
        sceneRoot.add(arrow2);
        sceneRoot.add(arrow3);
        sceneRoot.add(reel0);
        sceneRoot.add(reel1);
        sceneRoot.add(reel2);
        sceneRoot.add(chance0);
        sceneRoot.add(chance1);
        sceneRoot.add(chance2);
        addWagonButtons(sceneRoot);
        sceneRoot.add(indicator);

        // Layout runs before focus is set on item 3, the centre bottom button. The refresh calls
        // after it need stage to be assigned.
        sceneRoot.layout();
        sceneRoot.setFocus(sceneRoot.getItem(3));
        updateButtons();
        updateLights();
        return stage;
    }

    public final void refreshCredit() {
        LayerGroup grp = (LayerGroup) stage.getItem(201);
        grp.setText(GameScreen.padNumber(gameState.getCredit(), 2));
        stage.repaint();
    }

    public final void refreshCounter() {
        LayerGroup grp = (LayerGroup) stage.getItem(202);
        grp.setText(Integer.toString(gameState.getSpinCount()));
        stage.repaint();
    }

    /**
     * Opens the gamble ladder at step 0 with no win yet. The four opening answers match the step 0
     * column of each case in the ladder switch.
     */
    public final void startGamble() {
        collecting = true;
        step = 0;
        pendingWin = 0;
        host.addAnswer("$1");
        host.addAnswer("$2");
        host.addAnswer("$3");
        host.addAnswer("$4");
    }

    /**
     * Leaves gamble mode and clears the answers. pendingWin is in dollars and is scaled by 100 for
     * addWin: 12 adds 1200 and shows "+$12". A zero result adds nothing and shows nothing.
     */
    private void collectWinnings() {
        collecting = false;
        host.clearAnswers();
        if (pendingWin > 0) {
            gameState.addWin(pendingWin * 100);
            host.addPending("+$" + pendingWin);
        }
    }

    /**
     * When the spin count is 20, only the middle arrow (id 17) is shown. Otherwise all three
     * arrows are shown.
     */
    public final void updateButtons() {
        if (gameState.getSpinCount() == 20) {
            stage.getItem(16).setVisible(false);
            stage.getItem(17).setVisible(true);
            stage.getItem(18).setVisible(false);
        } else {
            stage.getItem(16).setVisible(true);
            stage.getItem(17).setVisible(true);
            stage.getItem(18).setVisible(true);
        }
    }

    /**
     * Lights 101 to 108 show the first getLitLines() wagons. With 3 lit, 101 to 103 are on. Id 108
     * is the bonus wagon and counts as the eighth light.
     */
    public final void updateLights() {
        int lit = gameState.getLitLines();
        for (int i = 0; i < 8; i++) {
            if (i < lit) {
                stage.getItem(i + 101).setVisible(true);
            } else {
                stage.getItem(i + 101).setVisible(false);
            }
        }
    }

    private static void clearLights() {
        for (int i = 0; i < 8; i++) {
            stage.getItem(i + 101).setVisible(false);
        }
    }

    /**
     * This is static and reads stage, so createScene must have run. It is true only when reels 5,
     * 6 and 7 all report on.
     */
    public static boolean allReelsReady() {
        SceneItem r0 = stage.getItem(5);
        SceneItem r1 = stage.getItem(6);
        SceneItem r2 = stage.getItem(7);
        if (r0.isOn() && r1.isOn() && r2.isOn()) return true;
        return false;
    }

    /**
     * This does nothing unless all reels are ready. Each unheld reel is swapped for its chance
     * overlay, which occupies the same rectangle. Held reels stay as they are.
     */
    private void resetBets() {
        if (!allReelsReady()) return;
        if (!gameState.isHeld(0)) {
            stage.getItem(5).setVisible(false);
            stage.getItem(8).setVisible(true);
        }
        if (!gameState.isHeld(1)) {
            stage.getItem(6).setVisible(false);
            stage.getItem(9).setVisible(true);
        }
        if (!gameState.isHeld(2)) {
            stage.getItem(7).setVisible(false);
            stage.getItem(10).setVisible(true);
        }
        stage.getItem(11).setVisible(false);
        stage.getItem(12).setVisible(false);
        stage.getItem(13).setVisible(false);
    }

    /**
     * The unheld reels are swapped out before the prize is collected.
     */
    public final void endRound() {
        resetBets();
        Bank state = gameState;
        state.collectPrize();
    }

    public final void selectLine(int count) {
        resetBets();
        gameState.selectLines(count);
    }

    public final void deselectLine(int count) {
        resetBets();
        gameState.deselectLines(count);
    }

    private void handleReelStop(GameEvent event, int reelId) {
        if (listener != null) {
            listener.notifyAction(1, 1);
        }
        event.getSource().setVisible(true);
        // Reel ids 5, 6, 7 map to reel indexes 0, 1, 2.
        int reelIndex = reelId - 5;
        boolean normalSpin = true;
        if (host.animator.isRunning() && host.animator.currentPhase() == 6) {
            normalSpin = false;
        }
        // The reel is staked when canStake(true) holds, or when canStake(false) holds during
        // animator phase 6. Otherwise the press only toggles the hold, and only in hold mode for a
        // reel that may toggle or is already held.
        if (!gameState.canStake(true) && (!gameState.canStake(false) || normalSpin)) {
            if (gameState.isHoldMode() && (gameState.canToggle(reelIndex) || gameState.isHeld(reelIndex))) {
                gameState.setHold(reelIndex, !gameState.isHeld(reelIndex));
            }
            return;
        }
        // The reel item rereads frame and offset after setReelHold so it shows the position
        // gameState now holds.
        gameState.setReelHold(reelIndex, normalSpin);
        Reel reel = (Reel) stage.getItem(reelId);
        reel.frame = gameState.getReelFrame(reelIndex);
        reel.offset = gameState.getReelOffset(reelIndex);
        refreshCredit();
        gameState.spinReels();
        updateLights();
        if (gameState.isRoundComplete()) {
            // This is the phase 6 path: the countdown is reset and the animator moves on before
            // the payout.
            if (!normalSpin) {
                host.resetCountdown();
                host.animator.advancePhase();
            }
            // The win is read before payOut and shown in whole dollars by integer division. A win
            // amount of 250 is shown as "+$2".
            host.addPending("+$" + gameState.getWinAmount() / 100);
            gameState.payOut();
            if (listener != null) {
                listener.notifyAction(5, 1);
            }
        }
    }

    public final void handleEvent(GameEvent event) {
        if (event.getSource().getKind() == 1) {
            if (event.getCode() == 13) {
                SceneRoot root = (SceneRoot) event.getSource();
                SceneItem hovered = root.getHoveredItem();
                Rectangle bounds = hovered.getBounds();
                LayerGroup indicator = (LayerGroup) root.getItem(14);
                if (indicator != null) {
                    // The hand is placed up and to the left of the hovered item by a third of its
                    // size. For the 52x29 button at (13,143) it is drawn at (-4,134).
                    indicator.setArea(new Rectangle(bounds.getX() - (bounds.width / 3), bounds.getY() - (bounds.height / 3), GameScreen.handImage.getWidth(), GameScreen.handImage.getHeight()));
                    root.repaint();
                }
            } else if (event.getCode() == 7) {
                // Decide which control buttons are shown for the current game state
                SceneRoot root = (SceneRoot) event.getSource();
                SceneItem topLeft = root.getItem(11);
                SceneItem topMid = root.getItem(12);
                SceneItem topRight = root.getItem(13);
                SceneItem bottomMid = root.getItem(3);
                SceneItem bottomLeft = root.getItem(2);
                SceneItem bottomRight = root.getItem(4);
                // In gamble mode only the centre button is offered, plus the right-hand collect
                // button once step is above 0.
                if (SlotScreen.this.collecting) {
                    topLeft.setVisible(false);
                    topMid.setVisible(false);
                    topRight.setVisible(false);
                    bottomLeft.setVisible(false);
                    bottomMid.setVisible(!bottomMid.isOn());
                    bottomRight.setVisible(SlotScreen.this.step > 0 ? !bottomRight.isOn() : false);
                } else if (SlotScreen.this.host.animator.isRunning()) {
                    bottomLeft.setVisible(false);
                    bottomRight.setVisible(false);
                    if (SlotScreen.this.host.animator.currentPhase() == 6) {
                        // A held reel always keeps its top button visible so that the hold can be
                        // released.
                        boolean showL = SlotScreen.this.gameState.isHeld(0) ? true : !topLeft.isOn();
                        topLeft.setVisible(showL);
                        boolean showM = SlotScreen.this.gameState.isHeld(1) ? true : !topMid.isOn();
                        topMid.setVisible(showM);
                        boolean showR = SlotScreen.this.gameState.isHeld(2) ? true : !topRight.isOn();
                        topRight.setVisible(showR);
                    } else {
                        topLeft.setVisible(false);
                        topMid.setVisible(false);
                        topRight.setVisible(false);
                        // Phase 25 hides every button. Phases not listed keep the centre button as
                        // it was, because left and right were already hidden above.
                        switch (SlotScreen.this.host.animator.currentPhase()) {
                            case 7: case 18: case 21:
                                bottomMid.setVisible(!bottomMid.isOn());
                                bottomRight.setVisible(false);
                                break;
                            case 20: case 23:
                                bottomMid.setVisible(!bottomMid.isOn());
                                bottomRight.setVisible(SlotScreen.this.host.animator.hasBonusTile() ? !bottomMid.isOn() : false);
                                break;
                            case 22:
                                bottomMid.setVisible(SlotScreen.this.host.animator.hasTrailSpin() ? !bottomMid.isOn() : false);
                                bottomRight.setVisible(false);
                                break;
                            case 25:
                                topLeft.setVisible(false);
                                topMid.setVisible(false);
                                topRight.setVisible(false);
                                bottomLeft.setVisible(false);
                                bottomMid.setVisible(false);
                                bottomRight.setVisible(false);
                                break;
                        }
                    }
                } else {
                    if (SlotScreen.this.gameState.isTrail() && SlotScreen.this.host.isAnswerReady()) {
                        topLeft.setVisible(false);
                        topMid.setVisible(false);
                        topRight.setVisible(false);
                        bottomLeft.setVisible(false);
                        bottomMid.setVisible(!bottomMid.isOn());
                        bottomRight.setVisible(false);
                    }
                    // Button layout is recomputed only when the host display is empty. A full
                    // trail is shown once, and endFullTrail ends it.
                    if (SlotScreen.this.host.isDisplayEmpty()) {
                        if (SlotScreen.this.gameState.isFullTrail()) {
                            System.out.println("full trail");
                            SlotScreen.this.host.showPanel(2);
                            GameScreen.buttonPanel.refresh();
                            if (SlotScreen.this.gameState.hasExtraLife()) {
                                SlotScreen.this.host.addPending("EXTRA LIFE");
                                GameScreen.buttonPanel.addLife();
                            }
                            SlotScreen.this.gameState.endFullTrail();
                        } else {
                            boolean showLeft;
                            // While reels are still out, only the centre button shows and the left
                            // button is hidden.
                            if (!allReelsReady()) {
                                bottomMid.setVisible(true);
                                showLeft = false;
                            } else {
                                SlotScreen.this.host.checkGameOver();
                                if (SlotScreen.this.gameState.canStake(false)) {
                                    boolean vl = SlotScreen.this.gameState.isHeld(0) ? true : !topLeft.isOn();
                                    topLeft.setVisible(vl);
                                    boolean vm = SlotScreen.this.gameState.isHeld(1) ? true : !topMid.isOn();
                                    topMid.setVisible(vm);
                                    boolean vr = SlotScreen.this.gameState.isHeld(2) ? true : !topRight.isOn();
                                    topRight.setVisible(vr);
                                    bottomMid.setVisible(false);
                                } else if (SlotScreen.this.gameState.isHoldMode()) {
                                    // In hold mode an unheld reel offers its button only if
                                    // canToggle allows it.
                                    boolean vl = SlotScreen.this.gameState.isHeld(0) ? true : (SlotScreen.this.gameState.canToggle(0) ? !topLeft.isOn() : false);
                                    topLeft.setVisible(vl);
                                    boolean vm = SlotScreen.this.gameState.isHeld(1) ? true : (SlotScreen.this.gameState.canToggle(1) ? !topMid.isOn() : false);
                                    topMid.setVisible(vm);
                                    boolean vr = SlotScreen.this.gameState.isHeld(2) ? true : (SlotScreen.this.gameState.canToggle(2) ? !topRight.isOn() : false);
                                    topRight.setVisible(vr);
                                    bottomMid.setVisible(!bottomMid.isOn());
                                } else {
                                    topLeft.setVisible(false);
                                    topMid.setVisible(false);
                                    topRight.setVisible(false);
                                    bottomMid.setVisible(!bottomMid.isOn());
                                }
                                showLeft = !bottomLeft.isOn();
                            }
                            bottomLeft.setVisible(showLeft);
                            bottomRight.setVisible(false);
                        }
                    }
                }
            }
            // The focused item is repainted after every root event, including hover and layout
            // changes.
            stage.getFocusedItem().repaint();
        } else if (event.getSource().getOwner() instanceof ChanceLayer) {
            if (event.getCode() == 1) {
                SceneItem source = event.getSource();
                SceneItem red = SlotScreen.stage.getItem(8);
                SceneItem blue = SlotScreen.stage.getItem(9);
                SceneItem green = SlotScreen.stage.getItem(10);
                // A press wins only when it hits the leftmost overlay that is still on, checked in
                // the order 8, 9, 10. For example, with 8 off and 9 on, only a press on 9 wins; a
                // press on 10 does not.
                boolean win = !(source == red && red.isOn()) ? !(source == blue && !red.isOn() && blue.isOn()) ? !(source == green && !red.isOn() && !blue.isOn() && green.isOn()) ? false : true : true : true;
                if (win && SlotScreen.this.listener != null) {
                    SlotScreen.this.listener.notifyAction(2, 1);
                }
            } else if (event.getCode() == 2) {
                // An overlay that has finished is hidden so that the reel beneath it can be shown.
                event.getSource().setVisible(false);
                Reel r0 = (Reel) SlotScreen.stage.getItem(5);
                Reel r1 = (Reel) SlotScreen.stage.getItem(6);
                Reel r2 = (Reel) SlotScreen.stage.getItem(7);
                // Overlay kinds 8, 9, 10 restore reels 0, 1, 2 from the saved frame and offset
                // before showing them again.
                if (event.getSource().getKind() == 8) {
                    r0.frame = SlotScreen.this.gameState.getReelFrame(0);
                    r0.offset = SlotScreen.this.gameState.getReelOffset(0);
                    r0.setVisible(true);
                } else if (event.getSource().getKind() == 9) {
                    r1.frame = SlotScreen.this.gameState.getReelFrame(1);
                    r1.offset = SlotScreen.this.gameState.getReelOffset(1);
                    r1.setVisible(true);
                } else if (event.getSource().getKind() == 10) {
                    r2.frame = SlotScreen.this.gameState.getReelFrame(2);
                    r2.offset = SlotScreen.this.gameState.getReelOffset(2);
                    r2.setVisible(true);
                }
                // The round is only evaluated once all three reels are back. Until then each
                // finished overlay reports action 3.
                if (allReelsReady()) {
                    SlotScreen.this.gameState.startRound(SlotScreen.this.host.animator.isRunning());
                    // While the animator runs, phase 18 starts collect, phase 19 starts payout,
                    // and phases 11 and 16 pay at once. Other phases show nothing here.
                    if (SlotScreen.this.gameState.isRoundComplete()) {
                        if (SlotScreen.this.host.animator.isRunning()) {
                            if (SlotScreen.this.host.animator.currentPhase() == 18) {
                                SlotScreen.this.host.addPending("$" + SlotScreen.this.gameState.getWinAmount() / 100);
                                SlotScreen.this.host.animator.startCollect();
                            } else if (SlotScreen.this.host.animator.currentPhase() == 19) {
                                SlotScreen.this.host.addPending("$" + SlotScreen.this.gameState.getWinAmount() / 100);
                                SlotScreen.this.host.animator.startPayout();
                            } else if (SlotScreen.this.host.animator.currentPhase() == 11 || SlotScreen.this.host.animator.currentPhase() == 16) {
                                SlotScreen.this.host.addPending("+$" + SlotScreen.this.gameState.getWinAmount() / 100);
                                SlotScreen.this.gameState.payOut();
                            }
                        } else if (SlotScreen.this.gameState.isFullTrail() || SlotScreen.this.gameState.isTrail()) {
                            SlotScreen.this.host.addPending("+$" + SlotScreen.this.gameState.getWinAmount() / 100);
                            SlotScreen.this.gameState.payOut();
                        } else if (SlotScreen.this.gameState.getWinAmount() >= BetScreen.prizes[BetScreen.prizeCount - 1]) {
                            SlotScreen.this.host.addPending("+$" + SlotScreen.this.gameState.getWinAmount() / 100);
                            SlotScreen.this.gameState.payOut();
                        } else {
                            SlotScreen.this.host.addPending("$" + SlotScreen.this.gameState.getWinAmount() / 100);
                            SlotScreen.this.host.animator.showSmallWin();
                        }
                    }
                    SlotScreen.this.updateLights();
                    // These answers are added in the order the trail branch of the centre button
                    // expects from submitAnswer: 0 take nudge, 1 hold trail, 2 add one nudge, 3
                    // add two, 4 finish. The fifth is only offered while the round is open.
                    if (SlotScreen.this.gameState.isTrail()) {
                        SlotScreen.this.host.addAnswer("ADD AGAIN");
                        SlotScreen.this.host.addAnswer("TRAIL HELD");
                        SlotScreen.this.host.addAnswer("+1 NUDGE");
                        SlotScreen.this.host.addAnswer("+2 NUDGES");
                        if (!SlotScreen.this.gameState.isRoundComplete()) {
                            SlotScreen.this.host.addAnswer("USE NUDGES");
                        }
                    }
                    if (SlotScreen.this.gameState.isFullTrail() && !SlotScreen.this.gameState.isRoundComplete()) {
                        SlotScreen.this.host.addPending("");
                    }
                    // Phase 18 reports action 4. Phase 19 reports nothing. Otherwise action 3
                    // means the round is still open and no stake is possible, and action 5 covers
                    // the rest.
                    if (SlotScreen.this.listener != null) {
                        if (SlotScreen.this.host.animator.isRunning() && SlotScreen.this.host.animator.currentPhase() == 18) {
                            SlotScreen.this.listener.notifyAction(4, 1);
                        } else if (!SlotScreen.this.host.animator.isRunning() || SlotScreen.this.host.animator.currentPhase() != 19) {
                            if ((!SlotScreen.this.gameState.isRoundComplete() && !SlotScreen.this.gameState.isFullTrail()) && !SlotScreen.this.gameState.canStake(true)) {
                                SlotScreen.this.listener.notifyAction(3, 1);
                            } else {
                                SlotScreen.this.listener.notifyAction(5, 1);
                            }
                        }
                    }
                } else if (SlotScreen.this.listener != null) {
                    SlotScreen.this.listener.notifyAction(3, 1);
                }
            }
        }
        if (event.getSource().getKind() == 1 && event.getCode() == 13) {
            SceneRoot root = (SceneRoot) event.getSource();
            LayerGroup hovered = (LayerGroup) root.getHoveredItem();
            Rectangle bounds = hovered.getBounds();
            LayerGroup indicator = (LayerGroup) root.getItem(14);
            if (indicator != null) {
                indicator.setArea(new Rectangle(bounds.getX() - (bounds.width / 3), bounds.getY() - (bounds.height / 3), GameScreen.handImage.getWidth(), GameScreen.handImage.getHeight()));
            }
        }
        // Button presses are only acted on while all three reels report on. Presses made during a
        // spin are ignored.
        if (allReelsReady()) {
            switch (event.getSource().getKind()) {
                case 2:
                    if (event.getCode() == 0) {
                        if (SlotScreen.this.listener != null) {
                            SlotScreen.this.listener.notifyAction(1, 1);
                        }
                        event.getSource().setVisible(true);
                        if (!SlotScreen.this.host.animator.isRunning()) {
                            // beginSpin runs only outside gamble mode. The counter and arrows are
                            // refreshed after it because both read getSpinCount.
                            if (SlotScreen.this.collecting || SlotScreen.this.host.animator.isRunning()) {
                                return;
                            }
                            SlotScreen.this.gameState.beginSpin();
                            SlotScreen.this.refreshCounter();
                            SlotScreen.this.updateButtons();
                        }
                        return;
                    }
                    return;
                case 3:
                    if (event.getCode() == 0) {
                        event.getSource().setVisible(true);
                        if (SlotScreen.this.collecting) {
                            if (!SlotScreen.this.host.isAnswerReady()) {
                                return;
                            }
                            // Gamble ladder: the prize depends on the chosen answer and the current step
                            switch (SlotScreen.this.host.submitAnswer()) {
                                case 0:
                                    switch (SlotScreen.this.step) {
                                        case 0:
                                            SlotScreen.this.pendingWin = 1;
                                            break;
                                        case 1:
                                            SlotScreen.this.pendingWin = 4;
                                            break;
                                        case 2:
                                            SlotScreen.this.pendingWin = 10;
                                            break;
                                        case 3:
                                            SlotScreen.this.pendingWin = 20;
                                            break;
                                        case 4:
                                            SlotScreen.this.pendingWin = 70;
                                            break;
                                    }
                                    break;
                                case 1:
                                    switch (SlotScreen.this.step) {
                                        case 0:
                                            SlotScreen.this.pendingWin = 2;
                                            break;
                                        case 1:
                                            SlotScreen.this.pendingWin = 5;
                                            break;
                                        case 2:
                                            SlotScreen.this.pendingWin = 12;
                                            break;
                                        case 3:
                                            SlotScreen.this.pendingWin = 35;
                                            break;
                                        case 4:
                                            SlotScreen.this.pendingWin = 0;
                                            break;
                                    }
                                    break;
                                case 2:
                                    switch (SlotScreen.this.step) {
                                        case 0:
                                            SlotScreen.this.pendingWin = 3;
                                            break;
                                        case 1:
                                            SlotScreen.this.pendingWin = 6;
                                            break;
                                        case 2:
                                            SlotScreen.this.pendingWin = 16;
                                            break;
                                        case 3:
                                            SlotScreen.this.pendingWin = 0;
                                            break;
                                    }
                                    break;
                                case 3:
                                    switch (SlotScreen.this.step) {
                                        case 0:
                                            SlotScreen.this.pendingWin = 4;
                                            break;
                                        case 1:
                                            SlotScreen.this.pendingWin = 8;
                                            break;
                                        case 2:
                                            SlotScreen.this.pendingWin = 0;
                                            break;
                                    }
                                    break;
                                case 4:
                                    SlotScreen.this.pendingWin = 0;
                                    break;
                            }
                            SlotScreen.this.step++;
                            // The ladder goes on while the win is non-zero and below 70. A loss or
                            // the top prize of 70 falls through to collectWinnings. A loss
                            // overwrites any earlier rung, so nothing is paid.
                            if (SlotScreen.this.pendingWin != 0 && SlotScreen.this.pendingWin != 70) {
                                // Here step has already been incremented, so case 1 sets up the
                                // second rung. Taking $5 at step 1 makes pendingWin 5 and step 2,
                                // and the next offer is $10/$12/$16/LOSE.
                                switch (SlotScreen.this.step) {
                                    case 1:
                                        SlotScreen.this.host.addAnswer("$4");
                                        SlotScreen.this.host.addAnswer("$5");
                                        SlotScreen.this.host.addAnswer("$6");
                                        SlotScreen.this.host.addAnswer("$8");
                                        SlotScreen.this.host.addAnswer("LOSE");
                                        return;
                                    case 2:
                                        SlotScreen.this.host.addAnswer("$10");
                                        SlotScreen.this.host.addAnswer("$12");
                                        SlotScreen.this.host.addAnswer("$16");
                                        SlotScreen.this.host.addAnswer("LOSE");
                                        return;
                                    case 3:
                                        SlotScreen.this.host.addAnswer("$20");
                                        SlotScreen.this.host.addAnswer("$35");
                                        SlotScreen.this.host.addAnswer("LOSE");
                                        return;
                                    case 4:
                                        SlotScreen.this.host.addAnswer("$70");
                                        SlotScreen.this.host.addAnswer("LOSE");
                                        return;
                                    default:
                                        return;
                                }
                            }
                            SlotScreen.this.collectWinnings();
                            return;
                        } else if (SlotScreen.this.host.animator.isRunning()) {
                            switch (SlotScreen.this.host.animator.currentPhase()) {
                                case 7:
                                    SlotScreen.this.host.animator.playEnd();
                                    return;
                                case 18:
                                    SlotScreen.this.host.animator.startCollect();
                                    return;
                                case 20: case 23:
                                    SlotScreen.this.host.animator.playSpinAgain();
                                    return;
                                case 21:
                                    SlotScreen.this.host.animator.playHold();
                                    return;
                                case 22:
                                    SlotScreen.this.host.animator.playTrail();
                                    return;
                                default:
                                    return;
                            }
                        } else if (SlotScreen.this.gameState.isTrail() && SlotScreen.this.host.isAnswerReady()) {
                            switch (SlotScreen.this.host.submitAnswer()) {
                                case 0:
                                    SlotScreen.this.gameState.takeNudge();
                                    SlotScreen.this.updateLights();
                                    return;
                                case 1:
                                    SlotScreen.this.gameState.holdTrail(true);
                                    return;
                                case 2:
                                    SlotScreen.this.gameState.addNudges(1);
                                    return;
                                case 3:
                                    SlotScreen.this.gameState.addNudges(2);
                                    return;
                                case 4:
                                    // With zero credit, finishing the nudges first grants one more
                                    // than randomIndex(3, true) extra nudges.
                                    if (SlotScreen.this.gameState.getCredit() == 0) {
                                        int bonus = SlotScreen.this.host.randomIndex(3, true) + 1;
                                        SlotScreen.this.gameState.addNudges(bonus);
                                        SlotScreen.this.host.addPending("+ " + bonus + "NUDGES");
                                    }
                                    SlotScreen.this.gameState.finishNudge();
                                    return;
                                default:
                                    return;
                            }
                        } else if (SlotScreen.this.gameState.getHits() >= SlotScreen.this.gameState.getSpinCount() && !SlotScreen.this.gameState.canStake(false)) {
                            // Start spinning the reels that are not held
                            SceneItem redStake = SlotScreen.stage.getItem(8);
                            SceneItem blueStake = SlotScreen.stage.getItem(9);
                            SceneItem greenStake = SlotScreen.stage.getItem(10);
                            redStake.setData(new Integer(ChanceLayer.SYM_A));
                            blueStake.setData(new Integer(ChanceLayer.SYM_B));
                            greenStake.setData(new Integer(ChanceLayer.SYM_C));
                            boolean leftHeld = SlotScreen.this.gameState.isHeld(0);
                            boolean midHeld = SlotScreen.this.gameState.isHeld(1);
                            if (leftHeld) {
                                blueStake.setData(new Integer(ChanceLayer.SYM_A));
                            }
                            if (leftHeld && midHeld) {
                                greenStake.setData(new Integer(ChanceLayer.SYM_A));
                            } else if (leftHeld || midHeld) {
                                greenStake.setData(new Integer(ChanceLayer.SYM_B));
                            }
                            if (SlotScreen.this.listener != null && SlotScreen.this.listener.getMode() == 0) {
                                redStake.setData(new Integer(((Integer) redStake.getValue()).intValue() / 2));
                                blueStake.setData(new Integer(((Integer) blueStake.getValue()).intValue() / 2));
                                greenStake.setData(new Integer(((Integer) greenStake.getValue()).intValue() / 2));
                            }
                            redStake.setData(redStake.getBackup());
                            blueStake.setData(redStake.getBackup());
                            greenStake.setData(redStake.getBackup());
                            // This is the same swap as resetBets: each unheld reel is replaced by
                            // its overlay and the top buttons are hidden. allReelsReady already
                            // held at the switch above.
                            if (!SlotScreen.this.gameState.isHeld(0)) {
                                stage.getItem(5).setVisible(false);
                                stage.getItem(8).setVisible(true);
                            }
                            if (!SlotScreen.this.gameState.isHeld(1)) {
                                stage.getItem(6).setVisible(false);
                                stage.getItem(9).setVisible(true);
                            }
                            if (!SlotScreen.this.gameState.isHeld(2)) {
                                stage.getItem(7).setVisible(false);
                                stage.getItem(10).setVisible(true);
                            }
                            stage.getItem(11).setVisible(false);
                            stage.getItem(12).setVisible(false);
                            stage.getItem(13).setVisible(false);
                            // The wagon lights are cleared only when no nudges remain, and this
                            // happens before finishStake.
                            if (!SlotScreen.this.gameState.hasNudges()) {
                                SlotScreen.clearLights();
                            }
                            SlotScreen.this.gameState.finishStake();
                            SlotScreen.this.host.refreshHud();
                        }
                        return;
                    }
                    return;
                case 4:
                    if (event.getCode() == 0) {
                        if (SlotScreen.this.listener != null) {
                            SlotScreen.this.listener.notifyAction(1, 1);
                        }
                        event.getSource().setVisible(true);
                        // While gambling after at least one rung, this button collects. Otherwise
                        // it only ends a trail in phases 20 and 23.
                        if (!SlotScreen.this.collecting || SlotScreen.this.step <= 0) {
                            if (SlotScreen.this.host.animator.isRunning()) {
                                switch (SlotScreen.this.host.animator.currentPhase()) {
                                    case 20: case 23:
                                        SlotScreen.this.host.animator.finishTrail();
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                        } else {
                            SlotScreen.this.collectWinnings();
                            return;
                        }
                    }
                    return;
                // The default branch is placed before cases 11 to 13. Java matches cases
                // regardless of their order, so those cases are still reached.
                default:
                    return;
                // The top buttons 11, 12, 13 act on reels 5, 6, 7.
                case 11:
                    if (event.getCode() == 0) {
                        SlotScreen.this.handleReelStop(event, 5);
                        return;
                    }
                    return;
                case 12:
                    if (event.getCode() == 0) {
                        SlotScreen.this.handleReelStop(event, 6);
                        return;
                    }
                    return;
                case 13:
                    if (event.getCode() == 0) {
                        SlotScreen.this.handleReelStop(event, 7);
                    }
                    return;
            }
        }
    }
}
