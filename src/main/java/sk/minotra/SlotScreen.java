/*
 * Builds and drives the slot-machine panel that sits below the level screen's header image.
 * createScene assembles a tree of tagged nodes under the static stage: labels, six buttons, reel
 * arrows, three reels, three stake overlays, wagon lights and a pointer image. handleEvent then
 * reacts to events from stage, from the overlays and from the buttons. Every method finds nodes
 * again by their integer tag through findById, so tags are the shared contract, and stage must
 * exist before any of them runs. Game rules live in the host's Bank and animator, while this class
 * keeps only the gamble-ladder state (collecting, step, pendingWin).
 */
package sk.minotra;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.Rect;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.render.ObjectLayer;
import sk.minotra.scene.render.SceneBackground;
import sk.minotra.scene.render.ToneSet;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.event.Event;

/**
 * Registered as event and animation listener on stage, on the six buttons, on the reels and on the
 * stake overlays, so one handleEvent receives all of their events and must branch on the source's
 * tag or renderer.
 */
public final class SlotScreen implements EventHandler {

    /**
     * Index 0 is the image used for the seven small wagons and index 1 the one used for the
     * separate wagon tagged 108; wagonImages has one slot per path.
     */
    private static final String[] imagePaths = { "/wagon.png", "/wagon2.png" };
    /**
     * Image and sprite fields are static and loaded lazily, so a later SlotScreen or a second
     * createScene call reuses what the first call loaded.
     */
    private static Image background;
    private static Image arrowImage;
    /**
     * Filled by addWagonButtons only when a slot is still null.
     */
    private static Image[] wagonImages = new Image[imagePaths.length];

    /**
     * Four sprites shared by every instance; reelSprite supplies the width and height used for all
     * reel and overlay bounds.
     */
    private static Sprite reelSprite;
    private static Sprite fruitsSprite;
    private static Sprite fruitSelectedSprite;
    private static Sprite coinsSprite;

    /**
     * Rectangles for the credit label (tag 201) and the spin-count label (tag 202), passed
     * straight to new Rect in createScene.
     */
    private static int balanceX = 12;
    private static int balanceY = 39;
    private static int balanceWidth = 21;
    private static int balanceHeight = 16;
    private static int stakeX = 48;
    private static int stakeY = 39;
    private static int stakeWidth = 21;
    private static int stakeHeight = 16;

    /**
     * The level screen that owns this panel; used for its animator, the answer list, pending
     * messages and panel switching.
     */
    private LevelScreen host;
    /**
     * Bank taken from LevelScreen.getGameData(); it holds credit, spin count, holds, nudges and
     * win amount, and every visibility decision reads it.
     */
    private Bank gameState;
    /**
     * May be null, and each play call is guarded; it can be replaced after construction through
     * setListener.
     */
    private GameListener listener;

    /**
     * Renderers taken from the host: uiRoot draws image nodes, buttonLayer the clickable button
     * groups and textLayer the two number labels.
     */
    private ObjectLayer uiRoot;
    private ButtonLayer buttonLayer;
    private ToneSet textLayer;

    /**
     * Public and static so allReelsReady and clearLights can reach it without an instance; each
     * createScene call replaces it.
     */
    public static NodeGroup stage;

    /**
     * True from startGamble until collectWinnings; while set, the middle button feeds the gamble
     * ladder and the other controls are hidden.
     */
    private boolean collecting;
    /**
     * Current rung of the gamble ladder, counted from 0; it is raised once per submitted answer.
     */
    private int step;
    /**
     * Prize in whole dollars picked on the last rung; collectWinnings multiplies it by 100 before
     * adding credit.
     */
    private int pendingWin;

    /**
     * Caches the host's Bank, listener and three renderers, and clears collecting; nothing is
     * drawn until createScene runs.
     */
    public SlotScreen(LevelScreen game) {
        host = game;
        gameState = LevelScreen.getGameData();
        listener = game.getState();
        uiRoot = game.renderer;
        buttonLayer = game.borderDecor;
        textLayer = game.textDrawer;
        collecting = false;
    }

    /**
     * Replaces the sound listener; passing null silences every play call in this class.
     */
    public final void setListener(GameListener gl) {
        listener = gl;
    }

    /**
     * Adds the light nodes tagged 101 to 108 that updateLights and clearLights switch on and off;
     * all start hidden.
     */
    private void addWagonButtons(NodeGroup root) {
        // Each image loads only once; later scenes reuse the cached image.
        if (wagonImages[0] == null) {
            wagonImages[0] = GameController.loadImage(imagePaths[0]);
        }
        if (wagonImages[1] == null) {
            wagonImages[1] = GameController.loadImage(imagePaths[1]);
        }

        // Seven wagons spaced 11 pixels apart: i = 0 sits at x 75, i = 6 at x 75 + 66 = 141, all
        // at y 28.
        for (int i = 0; i < 7; i++) {
            LayerGroup wagon = new LayerGroup(uiRoot, false);
            // Tags 101..107 line up with the loop i + 101 in updateLights, so wagon i lights when
            // i is below the lit-line count.
            wagon.setTag(i + 101);
            wagon.setContent(wagonImages[0]);
            // Every small wagon takes its size from wagonImages[0].
            wagon.setBounds(new Rect(75 + i * 11, 28, wagonImages[0].getWidth(), wagonImages[0].getHeight()));
            wagon.setVisible(false);
            root.addChild(wagon);
        }

        // The eighth light (tag 108) uses the second image at its own spot, x 151 and y 32, and is
        // lit only when getLitLines() is 8 or more.
        LayerGroup bonusWagon = new LayerGroup(uiRoot, false);
        bonusWagon.setTag(108);
        bonusWagon.setContent(wagonImages[1]);
        bonusWagon.setBounds(new Rect(151, 32, wagonImages[1].getWidth(), wagonImages[1].getHeight()));
        bonusWagon.setVisible(false);
        root.addChild(bonusWagon);
    }

    /**
     * This must run before any method that uses stage. The scene starts just below
     * LevelScreen.backgroundImage and is as tall as this screen's background.
     */
    public final NodeGroup createScene(Graphics g) {
        // Loaded before the stage bounds are set, because the stage height is taken from this
        // image.
        if (background == null) {
            background = GameController.loadImage("/screen1Bg.png");
        }

        SceneBackground bgLayer = new SceneBackground();
        // Replaces the shared static stage; nodes of an earlier scene are no longer reachable
        // through findById.
        stage = new NodeGroup(bgLayer, g);
        stage.setTag(1);
        // Stage spans the full canvas width and starts at the height of
        // LevelScreen.backgroundImage.
        stage.setBounds(new Rect(0, LevelScreen.backgroundImage.getHeight(), UiCanvas.screenWidth, background.getHeight()));
        // The stage gets both listeners, which is how handleEvent receives the stage events of
        // types 13 and 7.
        stage.setEventListener(this);
        stage.setAnimationListener(this);

        LayerGroup bgGroup = new LayerGroup(uiRoot, false);
        bgGroup.setTag(15);
        bgGroup.setContent(background);
        // The background node takes the area the SceneBackground reports for the stage.
        bgGroup.setBounds(bgLayer.getArea(stage));

        LayerGroup balanceGroup = new LayerGroup(textLayer, false);
        balanceGroup.setTag(201);
        balanceGroup.setBounds(new Rect(balanceX, balanceY, balanceWidth, balanceHeight));
        // Credit label text; refreshCredit later rewrites this same node by tag 201.
        balanceGroup.setContent(LevelScreen.padNumber(gameState.getCredit(), 2));

        LayerGroup stakeGroup = new LayerGroup(textLayer, false);
        stakeGroup.setTag(202);
        stakeGroup.setBounds(new Rect(stakeX, stakeY, stakeWidth, stakeHeight));
        // Spin-count label; refreshCounter rewrites it by tag 202, and updateButtons compares the
        // same count against 20.
        stakeGroup.setContent(Integer.toString(gameState.getSpinCount()));

        // Pointer image (tag 14); it has no bounds until handleEvent places it beside the selected
        // button, and it is added to stage last, after the wagons.
        LayerGroup indicator = new LayerGroup(uiRoot, false);
        indicator.setTag(14);
        indicator.setContent(LevelScreen.handImage);

        stage.addChild(bgGroup);
        stage.addChild(balanceGroup);
        stage.addChild(stakeGroup);

        // Bottom row: tag 2 on the left, tag 3 in the middle, tag 4 on the right, all at y 173.
        // They start hidden, and the type 7 branch of handleEvent shows them.
        LayerGroup bottomLeft = new LayerGroup(this.buttonLayer, true);
        bottomLeft.setTag(2);
        bottomLeft.setBounds(new Rect(28, 173, 37, 29));
        bottomLeft.setVisible(false);
        bottomLeft.setEventListener(this);

        LayerGroup bottomMid = new LayerGroup(this.buttonLayer, true);
        bottomMid.setTag(3);
        bottomMid.setBounds(new Rect(78, 173, 42, 29));
        bottomMid.setVisible(false);
        bottomMid.setEventListener(this);

        LayerGroup bottomRight = new LayerGroup(this.buttonLayer, true);
        bottomRight.setTag(4);
        bottomRight.setBounds(new Rect(133, 173, 42, 29));
        bottomRight.setVisible(false);
        bottomRight.setEventListener(this);

        // Top row, tags 11, 12 and 13 at y 143, one above each reel; handleEvent sends their
        // presses to handleReelStop with reel tags 5, 6 and 7.
        LayerGroup topLeft = new LayerGroup(this.buttonLayer, true);
        topLeft.setTag(11);
        topLeft.setBounds(new Rect(13, 143, 52, 29));
        topLeft.setVisible(false);
        topLeft.setEventListener(this);

        LayerGroup topMid = new LayerGroup(this.buttonLayer, true);
        topMid.setTag(12);
        topMid.setBounds(new Rect(68, 143, 52, 29));
        topMid.setVisible(false);
        topMid.setEventListener(this);

        LayerGroup topRight = new LayerGroup(this.buttonLayer, true);
        topRight.setTag(13);
        topRight.setBounds(new Rect(123, 143, 52, 29));
        topRight.setVisible(false);
        topRight.setEventListener(this);

        stage.addChild(bottomLeft);
        stage.addChild(bottomMid);
        stage.addChild(bottomRight);
        stage.addChild(topLeft);
        stage.addChild(topMid);
        stage.addChild(topRight);

        // Three arrow nodes, tags 16, 17 and 18, sit 28 pixels apart at y 64, 92 and 120;
        // updateButtons chooses which of them are visible.
        if (arrowImage == null) {
            arrowImage = GameController.loadImage("/reelArrow.png");
        }

        // All arrows share one cached image and sit at x 1.
        LayerGroup arrow1 = new LayerGroup(this.uiRoot, false);
        arrow1.setTag(16);
        arrow1.setBounds(new Rect(1, 64, arrowImage.getWidth(), arrowImage.getHeight()));
        arrow1.setContent(arrowImage);

        LayerGroup arrow2 = new LayerGroup(this.uiRoot, false);
        arrow2.setTag(17);
        arrow2.setBounds(new Rect(1, 92, arrowImage.getWidth(), arrowImage.getHeight()));
        arrow2.setContent(arrowImage);

        LayerGroup arrow3 = new LayerGroup(this.uiRoot, false);
        arrow3.setTag(18);
        arrow3.setBounds(new Rect(1, 120, arrowImage.getWidth(), arrowImage.getHeight()));
        arrow3.setContent(arrowImage);

        // Each sprite sheet is cut into frames by GameController.createSprite and built only once
        // for the class.
        if (reelSprite == null) {
            reelSprite = GameController.createSprite(GameController.loadImage("/reel1.png"), 3, 1);
        }
        if (fruitsSprite == null) {
            fruitsSprite = GameController.createSprite(GameController.loadImage("/fruits.png"), 13, 1);
        }
        if (fruitSelectedSprite == null) {
            fruitSelectedSprite = GameController.createSprite(GameController.loadImage("/fruitSelected.png"), 2, 1);
        }
        if (coinsSprite == null) {
            coinsSprite = GameController.createSprite(GameController.loadImage("/coins.png"), 3, 1);
        }

        // One SymbolImages instance is shared by all three reels, so they draw from the same
        // fruit, selection and coin sprites.
        SymbolImages symbols = new SymbolImages();
        symbols.setFruits(fruitsSprite);
        symbols.setSelected(fruitSelectedSprite);
        symbols.setCoins(coinsSprite);

        // Reels are tags 5, 6 and 7 at x 12, 67 and 122, which is reel index + 5; frame and offset
        // start from the Bank so a rebuilt scene shows the stored reel positions.
        Reel reel0 = new Reel(symbols);
        reel0.setTag(5);
        reel0.frame = this.gameState.getReelFrame(0);
        reel0.offset = this.gameState.getReelOffset(0);
        reel0.setBounds(new Rect(12, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        reel0.setAnimationListener(this);

        Reel reel1 = new Reel(symbols);
        reel1.setTag(6);
        reel1.frame = this.gameState.getReelFrame(1);
        reel1.offset = this.gameState.getReelOffset(1);
        reel1.setBounds(new Rect(67, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        reel1.setAnimationListener(this);

        Reel reel2 = new Reel(symbols);
        reel2.setTag(7);
        reel2.frame = this.gameState.getReelFrame(2);
        reel2.offset = this.gameState.getReelOffset(2);
        reel2.setBounds(new Rect(122, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        reel2.setAnimationListener(this);

        // One ChanceLayer renderer serves all three overlays; handleEvent recognises overlay
        // events by this renderer type rather than by tag.
        ChanceLayer chanceLayer = new ChanceLayer();

        // Overlays are tags 8, 9 and 10 with the same bounds as reels 5, 6 and 7; a reel and its
        // overlay are swapped by visibility, never shown together on purpose.
        LayerGroup chance0 = new LayerGroup(chanceLayer, false);
        chance0.setTag(8);
        chance0.setContent(reelSprite);
        chance0.setBounds(new Rect(12, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        chance0.setVisible(false);
        // Each overlay carries an Integer value; the stake branch of handleEvent rewrites these
        // values before each spin.
        chance0.setValue(new Integer(ChanceLayer.SYM_A));
        chance0.setAnimationListener(this);

        LayerGroup chance1 = new LayerGroup(chanceLayer, false);
        chance1.setTag(9);
        chance1.setContent(reelSprite);
        chance1.setBounds(new Rect(67, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        chance1.setVisible(false);
        chance1.setValue(new Integer(ChanceLayer.SYM_B));
        chance1.setAnimationListener(this);

        LayerGroup chance2 = new LayerGroup(chanceLayer, false);
        chance2.setTag(10);
        chance2.setContent(reelSprite);
        chance2.setBounds(new Rect(122, 59, reelSprite.getWidth(), reelSprite.getHeight()));
        chance2.setVisible(false);
        chance2.setValue(new Integer(ChanceLayer.SYM_C));
        chance2.setAnimationListener(this);

        // The order of these addChild calls sets the order of the stage's children.
        stage.addChild(arrow1);
        stage.addChild(arrow2);
        stage.addChild(arrow3);
        stage.addChild(reel0);
        stage.addChild(reel1);
        stage.addChild(reel2);
        stage.addChild(chance0);
        stage.addChild(chance1);
        stage.addChild(chance2);
        // Wagons go in before the pointer, so the pointer is the final child.
        addWagonButtons(stage);
        stage.addChild(indicator);

        // Invalidated before the middle bottom button is selected, so the stage starts with tag 3
        // selected.
        stage.invalidate();
        stage.selectChild(stage.findById(3));
        // Arrows and wagon lights are synced with the Bank before the scene is handed back.
        updateButtons();
        updateLights();
        return stage;
    }

    /**
     * Redraws the credit label from the Bank; used after handleReelStop changes credit.
     */
    public final void refreshCredit() {
        LayerGroup grp = (LayerGroup) stage.findById(201);
        grp.setContent(LevelScreen.padNumber(gameState.getCredit(), 2));
        stage.invalidate();
    }

    /**
     * Same pattern for the spin-count label, called after beginSpin raises the count.
     */
    public final void refreshCounter() {
        LayerGroup grp = (LayerGroup) stage.findById(202);
        grp.setContent(Integer.toString(gameState.getSpinCount()));
        stage.invalidate();
    }

    /**
     * Enters gamble mode and offers the four first-rung answers; their order, 0 to 3, is the order
     * submitAnswer results are matched against on step 0.
     */
    public final void startGamble() {
        collecting = true;
        step = 0;
        pendingWin = 0;
        // Answers $1..$4 map to pendingWin 1, 2, 3 and 4 when chosen on step 0.
        host.addAnswer("$1");
        host.addAnswer("$2");
        host.addAnswer("$3");
        host.addAnswer("$4");
    }

    /**
     * Leaves gamble mode and clears the answer list; a zero prize credits nothing and shows no
     * message.
     */
    private void collectWinnings() {
        collecting = false;
        host.clearAnswers();
        if (pendingWin > 0) {
            // pendingWin is in dollars and credit in hundredths: pendingWin 12 adds 1200 and shows
            // "+$12".
            gameState.addCredit(pendingWin * 100);
            host.addPending("+$" + pendingWin);
        }
    }

    /**
     * Shows only the middle arrow (tag 17) when the spin count is exactly 20, and all three arrows
     * for any other count, including counts above 20.
     */
    public final void updateButtons() {
        if (gameState.getSpinCount() == 20) {
            stage.findById(16).setVisible(false);
            stage.findById(17).setVisible(true);
            stage.findById(18).setVisible(false);
        } else {
            stage.findById(16).setVisible(true);
            stage.findById(17).setVisible(true);
            stage.findById(18).setVisible(true);
        }
    }

    /**
     * Lights the first getLitLines() wagons: with 3 lit, tags 101..103 show and 104..108 hide. A
     * count of 8 or more shows all eight, and 0 or less hides all.
     */
    public final void updateLights() {
        int lit = gameState.getLitLines();
        // Runs over all eight tags, so every light is set on each call and none keeps a stale
        // state.
        for (int i = 0; i < 8; i++) {
            if (i < lit) {
                stage.findById(i + 101).setVisible(true);
            } else {
                stage.findById(i + 101).setVisible(false);
            }
        }
    }

    /**
     * Hides every wagon light whatever the Bank says; the stake branch calls it only when no
     * nudges remain.
     */
    private static void clearLights() {
        for (int i = 0; i < 8; i++) {
            stage.findById(i + 101).setVisible(false);
        }
    }

    /**
     * True only when reels 5, 6 and 7 all report isActive; resetBets, the overlay handler and the
     * whole button switch in handleEvent wait on it.
     */
    public static boolean allReelsReady() {
        LayerGroup r0 = (LayerGroup) stage.findById(5);
        LayerGroup r1 = (LayerGroup) stage.findById(6);
        LayerGroup r2 = (LayerGroup) stage.findById(7);
        if (r0.isActive() && r1.isActive() && r2.isActive()) return true;
        return false;
    }

    /**
     * Starts the spin for every reel that is not held: the reel is hidden and its overlay shown,
     * and the three hold buttons are hidden.
     */
    private void resetBets() {
        // Does nothing while any reel is not active, so a second call during a spin cannot swap
        // reels again.
        if (!allReelsReady()) return;
        // Reel index i maps to reel tag 5 + i and overlay tag 8 + i.
        if (!gameState.isHeld(0)) {
            stage.findById(5).setVisible(false);
            stage.findById(8).setVisible(true);
        }
        if (!gameState.isHeld(1)) {
            stage.findById(6).setVisible(false);
            stage.findById(9).setVisible(true);
        }
        if (!gameState.isHeld(2)) {
            stage.findById(7).setVisible(false);
            stage.findById(10).setVisible(true);
        }
        stage.findById(11).setVisible(false);
        stage.findById(12).setVisible(false);
        stage.findById(13).setVisible(false);
    }

    /**
     * Swaps in the overlays first, then tells the Bank to collect the prize.
     */
    public final void endRound() {
        resetBets();
        gameState.collectPrize();
    }

    /**
     * Both line methods swap the overlays the same way before changing the line count in the Bank.
     */
    public final void selectLine(int count) {
        resetBets();
        gameState.selectLines(count);
    }

    public final void deselectLine(int count) {
        resetBets();
        gameState.deselectLines(count);
    }

    /**
     * Handles a press on one top button; reelId is the reel tag, 5 to 7, and it becomes reel index
     * 0 to 2.
     */
    private void handleReelStop(Event event, int reelId) {
        if (listener != null) {
            listener.play(1, 1);
        }
        // Keeps the pressed button visible.
        event.getSource().setVisible(true);
        int reelIndex = reelId - 5;
        boolean normalSpin = true;
        // normalSpin is false only while the animator is busy in state 6; that state also changes
        // how the win is paid below.
        if (host.animator.isBusy() && host.animator.getState() == 6) {
            normalSpin = false;
        }
        // The stake path runs when canStake(true) holds, or when canStake(false) holds during
        // state 6; in every other case the press can only toggle the hold on this reel.
        if (!gameState.canStake(true) && (!gameState.canStake(false) || normalSpin)) {
            // A hold is toggled only in hold mode, and only when the Bank allows a toggle or the
            // reel is already held, so a held reel can always be released.
            if (gameState.isHoldMode() && (gameState.canToggle(reelIndex) || gameState.isHeld(reelIndex))) {
                gameState.setHold(reelIndex, !gameState.isHeld(reelIndex));
            }
            return;
        }
        // Records the hold for this reel, then copies the Bank's frame and offset back onto the
        // reel node so the drawing matches the new position.
        gameState.setReelHold(reelIndex, normalSpin);
        Reel reel = (Reel) stage.findById(reelId);
        reel.frame = gameState.getReelFrame(reelIndex);
        reel.offset = gameState.getReelOffset(reelIndex);
        // Credit is redrawn before spinReels runs.
        refreshCredit();
        gameState.spinReels();
        updateLights();
        // On a completed round during state 6 the countdown is reset and the animator cashes out
        // before payment.
        if (gameState.isRoundComplete()) {
            if (!normalSpin) {
                host.resetCountdown();
                host.animator.cashOut();
            }
            // The amount is read before payOut runs and shown in whole dollars by integer
            // division: 250 shows "+$2".
            host.addPending("+$" + gameState.getWinAmount() / 100);
            gameState.payOut();
            if (listener != null) {
                listener.play(5, 1);
            }
        }
    }

    /**
     * Routes every event by its source: the stage (tag 1), any node drawn by ChanceLayer, and
     * then, once all reels are active, the buttons by tag.
     */
    public final void handleEvent(Event event) {
        // Stage events: type 13 moves the pointer next to the selected child, and type 7
        // recomputes which of the six buttons are visible.
        if (event.getSource().getTag() == 1) {
            if (event.getType() == 13) {
                NodeGroup root = (NodeGroup) event.getSource();
                LayerGroup hovered = (LayerGroup) root.getSelected();
                Rect bounds = hovered.getBounds();
                LayerGroup indicator = (LayerGroup) root.findById(14);
                if (indicator != null) {
                    // Pointer is offset up and left by a third of the button size: for bottomMid
                    // (78, 173, 42, 29) it lands at 78 - 14 = 64 and 173 - 9 = 164.
                    indicator.setBounds(new Rect(bounds.x - (bounds.width / 3), bounds.y - (bounds.height / 3), LevelScreen.handImage.getWidth(), LevelScreen.handImage.getHeight()));
                    root.invalidate();
                }
            } else if (event.getType() == 7) {
                // Decide which control buttons are shown for the current game state
                NodeGroup root = (NodeGroup) event.getSource();
                // All six buttons are fetched by tag so each branch below can set their
                // visibility.
                LayerGroup topLeft = (LayerGroup) root.findById(11);
                LayerGroup topMid = (LayerGroup) root.findById(12);
                LayerGroup topRight = (LayerGroup) root.findById(13);
                LayerGroup bottomMid = (LayerGroup) root.findById(3);
                LayerGroup bottomLeft = (LayerGroup) root.findById(2);
                LayerGroup bottomRight = (LayerGroup) root.findById(4);
                // Gamble mode shows only the middle button, plus the right one once step is above
                // 0, because collecting is only allowed after at least one answer.
                if (SlotScreen.this.collecting) {
                    topLeft.setVisible(false);
                    topMid.setVisible(false);
                    topRight.setVisible(false);
                    bottomLeft.setVisible(false);
                    bottomMid.setVisible(!bottomMid.isActive());
                    bottomRight.setVisible(SlotScreen.this.step > 0 ? !bottomRight.isActive() : false);
                } else if (SlotScreen.this.host.animator.isBusy()) {
                    bottomLeft.setVisible(false);
                    bottomRight.setVisible(false);
                    // State 6 is the hold phase: a held reel's button always shows, an unheld one
                    // shows while its button is not active.
                    if (SlotScreen.this.host.animator.getState() == 6) {
                        boolean showL = SlotScreen.this.gameState.isHeld(0) ? true : !topLeft.isActive();
                        topLeft.setVisible(showL);
                        boolean showM = SlotScreen.this.gameState.isHeld(1) ? true : !topMid.isActive();
                        topMid.setVisible(showM);
                        boolean showR = SlotScreen.this.gameState.isHeld(2) ? true : !topRight.isActive();
                        topRight.setVisible(showR);
                    } else {
                        topLeft.setVisible(false);
                        topMid.setVisible(false);
                        topRight.setVisible(false);
                        // In other busy states only the bottom middle and bottom right buttons can
                        // appear, chosen by animator state; pause and claim flags gate the right
                        // and middle buttons in states 20, 23 and 22.
                        switch (SlotScreen.this.host.animator.getState()) {
                            case 7: case 18: case 21:
                                bottomMid.setVisible(!bottomMid.isActive());
                                bottomRight.setVisible(false);
                                break;
                            case 20: case 23:
                                bottomMid.setVisible(!bottomMid.isActive());
                                bottomRight.setVisible(SlotScreen.this.host.animator.isPaused() ? !bottomMid.isActive() : false);
                                break;
                            case 22:
                                bottomMid.setVisible(SlotScreen.this.host.animator.isClaimed() ? !bottomMid.isActive() : false);
                                bottomRight.setVisible(false);
                                break;
                            // The countdown state hides all six buttons.
                            case Animator.COUNTDOWN:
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
                    // With a trail answer pending, only the middle button stays, and it is used to
                    // submit the answer.
                    if (SlotScreen.this.gameState.isTrail() && SlotScreen.this.host.isAnswerReady()) {
                        topLeft.setVisible(false);
                        topMid.setVisible(false);
                        topRight.setVisible(false);
                        bottomLeft.setVisible(false);
                        bottomMid.setVisible(!bottomMid.isActive());
                        bottomRight.setVisible(false);
                    }
                    // Nothing below runs while the host still has text on its display.
                    if (SlotScreen.this.host.isDisplayEmpty()) {
                        // A full trail switches the host to panel 2 and spins the button panel; an
                        // extra life also adds a message and makes the panel skip its next event.
                        // endFullTrail runs last in either case.
                        if (SlotScreen.this.gameState.isFullTrail()) {
                            System.out.println("full trail");
                            SlotScreen.this.host.showPanel(2);
                            LevelScreen.buttonPanel.spin();
                            if (SlotScreen.this.gameState.hasExtraLife()) {
                                SlotScreen.this.host.addPending("EXTRA LIFE");
                                LevelScreen.buttonPanel.ignoreNextEvent();
                            }
                            SlotScreen.this.gameState.endFullTrail();
                        } else {
                            boolean showLeft;
                            // While any reel is still not active, only the middle button is forced
                            // visible and the left one hidden.
                            if (!allReelsReady()) {
                                bottomMid.setVisible(true);
                                showLeft = false;
                            } else {
                                // checkGameOver runs only once all reels are active, before the
                                // stake checks.
                                SlotScreen.this.host.checkGameOver();
                                // With a stake possible the hold buttons show and the middle
                                // button is hidden.
                                if (SlotScreen.this.gameState.canStake(false)) {
                                    boolean showL = SlotScreen.this.gameState.isHeld(0) ? true : !topLeft.isActive();
                                    topLeft.setVisible(showL);
                                    boolean showM = SlotScreen.this.gameState.isHeld(1) ? true : !topMid.isActive();
                                    topMid.setVisible(showM);
                                    boolean showR = SlotScreen.this.gameState.isHeld(2) ? true : !topRight.isActive();
                                    topRight.setVisible(showR);
                                    bottomMid.setVisible(false);
                                } else if (SlotScreen.this.gameState.isHoldMode()) {
                                    // In hold mode an unheld reel's button shows only when
                                    // canToggle allows it and the button is not active.
                                    boolean showL = SlotScreen.this.gameState.isHeld(0) ? true : (SlotScreen.this.gameState.canToggle(0) ? !topLeft.isActive() : false);
                                    topLeft.setVisible(showL);
                                    boolean showM = SlotScreen.this.gameState.isHeld(1) ? true : (SlotScreen.this.gameState.canToggle(1) ? !topMid.isActive() : false);
                                    topMid.setVisible(showM);
                                    boolean showR = SlotScreen.this.gameState.isHeld(2) ? true : (SlotScreen.this.gameState.canToggle(2) ? !topRight.isActive() : false);
                                    topRight.setVisible(showR);
                                    bottomMid.setVisible(!bottomMid.isActive());
                                } else {
                                    topLeft.setVisible(false);
                                    topMid.setVisible(false);
                                    topRight.setVisible(false);
                                    bottomMid.setVisible(!bottomMid.isActive());
                                }
                                // showLeft is set on both paths and applied after them; the right
                                // button is always hidden outside busy and gamble states.
                                showLeft = !bottomLeft.isActive();
                            }
                            bottomLeft.setVisible(showLeft);
                            bottomRight.setVisible(false);
                        }
                    }
                }
            }
            // Runs for every stage event, not only types 13 and 7.
            stage.getSelected().invalidate();
        } else if (event.getSource().getRenderer() instanceof ChanceLayer) {
            // Type 1 from an overlay: flag is true when the source is the first overlay in the
            // order 8, 9, 10 that is still active, and only then is sound 2 played.
            if (event.getType() == 1) {
                LayerGroup source = (LayerGroup) event.getSource();
                LayerGroup red = (LayerGroup) SlotScreen.stage.findById(8);
                LayerGroup blue = (LayerGroup) SlotScreen.stage.findById(9);
                LayerGroup green = (LayerGroup) SlotScreen.stage.findById(10);
                // Reading the nested conditionals: red while active, blue while active and red is
                // not, or green while active and neither red nor blue is.
                boolean win = !(source == red && red.isActive()) ? !(source == blue && !red.isActive() && blue.isActive()) ? !(source == green && !red.isActive() && !blue.isActive() && green.isActive()) ? false : true : true : true;
                if (win && SlotScreen.this.listener != null) {
                    SlotScreen.this.listener.play(2, 1);
                }
            } else if (event.getType() == 2) {
                // Type 2: the finished overlay hides and the matching reel (8 to 5, 9 to 6, 10 to
                // 7) takes the Bank's frame and offset and shows again.
                event.getSource().setVisible(false);
                Reel r0 = (Reel) SlotScreen.stage.findById(5);
                Reel r1 = (Reel) SlotScreen.stage.findById(6);
                Reel r2 = (Reel) SlotScreen.stage.findById(7);
                if (event.getSource().getTag() == 8) {
                    r0.frame = SlotScreen.this.gameState.getReelFrame(0);
                    r0.offset = SlotScreen.this.gameState.getReelOffset(0);
                    r0.setVisible(true);
                } else if (event.getSource().getTag() == 9) {
                    r1.frame = SlotScreen.this.gameState.getReelFrame(1);
                    r1.offset = SlotScreen.this.gameState.getReelOffset(1);
                    r1.setVisible(true);
                } else if (event.getSource().getTag() == 10) {
                    r2.frame = SlotScreen.this.gameState.getReelFrame(2);
                    r2.offset = SlotScreen.this.gameState.getReelOffset(2);
                    r2.setVisible(true);
                }
                // The round is scored only when the last of the three reels has come back; earlier
                // returns just play sound 3.
                if (allReelsReady()) {
                    // startRound is told whether the animator is busy.
                    SlotScreen.this.gameState.startRound(SlotScreen.this.host.animator.isBusy());
                    // The "+$" messages go with an immediate payOut, while the "$" messages go
                    // with a deferred step: chooseDirection, spinWheel or startCountdown.
                    if (SlotScreen.this.gameState.isRoundComplete()) {
                        // Busy states 18, 19, 11 and 16 each pick their own follow-up; any other
                        // busy state shows nothing and pays nothing here.
                        if (SlotScreen.this.host.animator.isBusy()) {
                            if (SlotScreen.this.host.animator.getState() == 18) {
                                SlotScreen.this.host.addPending("$" + SlotScreen.this.gameState.getWinAmount() / 100);
                                SlotScreen.this.host.animator.chooseDirection();
                            } else if (SlotScreen.this.host.animator.getState() == 19) {
                                SlotScreen.this.host.addPending("$" + SlotScreen.this.gameState.getWinAmount() / 100);
                                SlotScreen.this.host.animator.spinWheel();
                            } else if (SlotScreen.this.host.animator.getState() == 11 || SlotScreen.this.host.animator.getState() == 16) {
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
                            SlotScreen.this.host.animator.startCountdown();
                        }
                    }
                    // Lights are refreshed after startRound, whether or not the round completed.
                    SlotScreen.this.updateLights();
                    // Trail answers are added in this order, and the trail case in the tag 3
                    // handler matches submitAnswer results 0 to 4 against it.
                    if (SlotScreen.this.gameState.isTrail()) {
                        SlotScreen.this.host.addAnswer("ADD AGAIN");
                        SlotScreen.this.host.addAnswer("TRAIL HELD");
                        SlotScreen.this.host.addAnswer("+1 NUDGE");
                        SlotScreen.this.host.addAnswer("+2 NUDGES");
                        // "USE NUDGES" is offered only while the round is not complete, so answer
                        // 4 exists only then.
                        if (!SlotScreen.this.gameState.isRoundComplete()) {
                            SlotScreen.this.host.addAnswer("USE NUDGES");
                        }
                    }
                    // An empty pending message is queued for an unfinished full trail.
                    if (SlotScreen.this.gameState.isFullTrail() && !SlotScreen.this.gameState.isRoundComplete()) {
                        SlotScreen.this.host.addPending("");
                    }
                    // Sound 4 in state 18, none in state 19, otherwise 3 for an unfinished round
                    // that is neither a full trail nor stakeable with canStake(true), and 5 in the
                    // rest.
                    if (SlotScreen.this.listener != null) {
                        if (SlotScreen.this.host.animator.isBusy() && SlotScreen.this.host.animator.getState() == 18) {
                            SlotScreen.this.listener.play(4, 1);
                        } else if (!SlotScreen.this.host.animator.isBusy() || SlotScreen.this.host.animator.getState() != 19) {
                            if ((!SlotScreen.this.gameState.isRoundComplete() && !SlotScreen.this.gameState.isFullTrail()) && !SlotScreen.this.gameState.canStake(true)) {
                                SlotScreen.this.listener.play(3, 1);
                            } else {
                                SlotScreen.this.listener.play(5, 1);
                            }
                        }
                    }
                } else if (SlotScreen.this.listener != null) {
                    SlotScreen.this.listener.play(3, 1);
                }
            }
        }
        // Places the pointer again for type 13 stage events, this time without invalidating the
        // stage.
        if (event.getSource().getTag() == 1 && event.getType() == 13) {
            NodeGroup root = (NodeGroup) event.getSource();
            LayerGroup hovered = (LayerGroup) root.getSelected();
            Rect bounds = hovered.getBounds();
            LayerGroup indicator = (LayerGroup) root.findById(14);
            if (indicator != null) {
                indicator.setBounds(new Rect(bounds.x - (bounds.width / 3), bounds.y - (bounds.height / 3), LevelScreen.handImage.getWidth(), LevelScreen.handImage.getHeight()));
            }
        }
        // Button presses are ignored while any reel is not active, so nothing changes the Bank
        // mid-spin.
        if (allReelsReady()) {
            // Only type 0 events act on buttons; other types fall through to a plain return.
            switch (event.getSource().getTag()) {
                // Left button: outside gamble mode and animator activity, starts a spin, then
                // updates the counter label and the arrows, since both depend on the new spin
                // count.
                case 2:
                    if (event.getType() == 0) {
                        if (SlotScreen.this.listener != null) {
                            SlotScreen.this.listener.play(1, 1);
                        }
                        event.getSource().setVisible(true);
                        if (!SlotScreen.this.host.animator.isBusy()) {
                            if (SlotScreen.this.collecting || SlotScreen.this.host.animator.isBusy()) {
                                return;
                            }
                            // beginSpin changes the spin count, which updateButtons compares with
                            // 20.
                            SlotScreen.this.gameState.beginSpin();
                            SlotScreen.this.refreshCounter();
                            SlotScreen.this.updateButtons();
                        }
                        return;
                    }
                    return;
                // Middle button: first gamble mode, then animator actions, then trail answers, and
                // last the stake that sets the reels spinning.
                case 3:
                    if (event.getType() == 0) {
                        event.getSource().setVisible(true);
                        // In gamble mode a press with no answer ready does nothing.
                        if (SlotScreen.this.collecting) {
                            if (!SlotScreen.this.host.isAnswerReady()) {
                                return;
                            }
                            // Gamble ladder: the prize depends on the chosen answer and the current step
                            switch (SlotScreen.this.host.submitAnswer()) {
                                case 0:
                                    // Each inner case matches the answers on offer at that step; a
                                    // LOSE answer maps to 0.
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
                            // step advances even on a losing answer, before the check below ends
                            // the ladder.
                            SlotScreen.this.step++;
                            // A zero prize or the top prize of 70 ends the ladder at once and
                            // collects; any other prize offers the next rung.
                            if (SlotScreen.this.pendingWin != 0 && SlotScreen.this.pendingWin != 70) {
                                // After step 0 answer $2, step becomes 1 and the answers $4, $5,
                                // $6, $8 and LOSE (indices 0 to 4) are offered.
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
                                    // step above 4 returns without collecting; only 0 or 70 can
                                    // follow step 4, and the check above already collects those.
                                    default:
                                        return;
                                }
                            }
                            // Reached for a zero or 70 prize; collectWinnings credits pendingWin *
                            // 100 only when it is positive.
                            SlotScreen.this.collectWinnings();
                            return;
                        } else if (SlotScreen.this.host.animator.isBusy()) {
                            // While the animator is busy the middle button only forwards to the
                            // animator action for states 7, 18, 20, 23, 21 and 22.
                            switch (SlotScreen.this.host.animator.getState()) {
                                case 7:
                                    SlotScreen.this.host.animator.payHistory();
                                    return;
                                case 18:
                                    SlotScreen.this.host.animator.chooseDirection();
                                    return;
                                case 20: case 23:
                                    SlotScreen.this.host.animator.togglePause();
                                    return;
                                case 21:
                                    SlotScreen.this.host.animator.sumPicks();
                                    return;
                                case 22:
                                    SlotScreen.this.host.animator.claimPrize();
                                    return;
                                default:
                                    return;
                            }
                        } else if (SlotScreen.this.gameState.isTrail() && SlotScreen.this.host.isAnswerReady()) {
                            // The answer index picks a trail action: 0 takes a nudge and redraws
                            // lights, 1 holds the trail, 2 and 3 add one or two nudges, and 4 uses
                            // the nudges.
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
                                    if (SlotScreen.this.gameState.getCredit() == 0) {
                                        // With zero credit, using nudges first adds a bonus of
                                        // host.randomIndex(3, true) + 1 nudges and announces it.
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
                            LayerGroup redStake = (LayerGroup) SlotScreen.stage.findById(8);
                            // The stake spins only when getHits() is at least the spin count and
                            // canStake(false) is false; each overlay first gets its default value
                            // A, B or C.
                            LayerGroup blueStake = (LayerGroup) SlotScreen.stage.findById(9);
                            LayerGroup greenStake = (LayerGroup) SlotScreen.stage.findById(10);
                            redStake.setValue(new Integer(ChanceLayer.SYM_A));
                            blueStake.setValue(new Integer(ChanceLayer.SYM_B));
                            greenStake.setValue(new Integer(ChanceLayer.SYM_C));
                            // Held reels shift the later overlays' values: left held gives blue A;
                            // left and middle held give green A, and just one of them held gives
                            // green B.
                            boolean leftHeld = SlotScreen.this.gameState.isHeld(0);
                            boolean midHeld = SlotScreen.this.gameState.isHeld(1);
                            if (leftHeld) {
                                blueStake.setValue(new Integer(ChanceLayer.SYM_A));
                            }
                            // Worked case: only the middle reel held leaves red A and blue B, and
                            // green becomes B.
                            if (leftHeld && midHeld) {
                                greenStake.setValue(new Integer(ChanceLayer.SYM_A));
                            } else if (leftHeld || midHeld) {
                                greenStake.setValue(new Integer(ChanceLayer.SYM_B));
                            }
                            // With listener mode 0 each value is halved with integer division, so
                            // an odd value rounds down.
                            if (SlotScreen.this.listener != null && SlotScreen.this.listener.getMode() == 0) {
                                redStake.setValue(new Integer(((Integer) redStake.getValue()).intValue() / 2));
                                blueStake.setValue(new Integer(((Integer) blueStake.getValue()).intValue() / 2));
                                greenStake.setValue(new Integer(((Integer) greenStake.getValue()).intValue() / 2));
                            }
                            redStake.setValue(redStake.getValue());
                            blueStake.setValue(blueStake.getValue());
                            greenStake.setValue(greenStake.getValue());
                            // Same swap as resetBets: each unheld reel hides and its overlay
                            // shows, which starts its spin.
                            if (!SlotScreen.this.gameState.isHeld(0)) {
                                stage.findById(5).setVisible(false);
                                stage.findById(8).setVisible(true);
                            }
                            if (!SlotScreen.this.gameState.isHeld(1)) {
                                stage.findById(6).setVisible(false);
                                stage.findById(9).setVisible(true);
                            }
                            if (!SlotScreen.this.gameState.isHeld(2)) {
                                stage.findById(7).setVisible(false);
                                stage.findById(10).setVisible(true);
                            }
                            // The hold buttons are hidden while the reels spin.
                            stage.findById(11).setVisible(false);
                            stage.findById(12).setVisible(false);
                            stage.findById(13).setVisible(false);
                            // Lights are kept when nudges remain.
                            if (!SlotScreen.this.gameState.hasNudges()) {
                                SlotScreen.clearLights();
                            }
                            // The Bank is told the stake is done, then the host HUD is refreshed.
                            SlotScreen.this.gameState.finishStake();
                            SlotScreen.this.host.refreshHud();
                        }
                        return;
                    }
                    return;
                // Right button: in gamble mode after at least one answer it collects the current
                // prize; otherwise it only releases held items in animator states 20 and 23.
                case 4:
                    if (event.getType() == 0) {
                        if (SlotScreen.this.listener != null) {
                            SlotScreen.this.listener.play(1, 1);
                        }
                        event.getSource().setVisible(true);
                        // step above 0 is required, so the right button cannot end the ladder
                        // before any answer is chosen.
                        if (!SlotScreen.this.collecting || SlotScreen.this.step <= 0) {
                            if (SlotScreen.this.host.animator.isBusy()) {
                                switch (SlotScreen.this.host.animator.getState()) {
                                    case 20: case 23:
                                        SlotScreen.this.host.animator.releaseHeld();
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
                default:
                    return;
                // Top buttons 11, 12 and 13 pass reel tags 5, 6 and 7 to handleReelStop, which
                // turns them into reel indices 0, 1 and 2.
                case 11:
                    if (event.getType() == 0) {
                        // Only type 0 presses reach handleReelStop; other event types on these
                        // buttons are ignored.
                        SlotScreen.this.handleReelStop(event, 5);
                        return;
                    }
                    return;
                case 12:
                    if (event.getType() == 0) {
                        SlotScreen.this.handleReelStop(event, 6);
                        return;
                    }
                    return;
                case 13:
                    if (event.getType() == 0) {
                        SlotScreen.this.handleReelStop(event, 7);
                    }
                    return;
            }
        }
    }
}
