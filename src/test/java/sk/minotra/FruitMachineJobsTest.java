/*
 * Plays the fruit machine as one session from the first screen to quit; methods run in name order,
 * so the job tests, then the rule tests, then the quit test each start from the screen and bank
 * the one before left. Screens are told apart by the tag of the canvas's top screen and items by
 * id, reached through controller and canvas fields read by reflection. Keys go through
 * MidletRunner, and run is given the milliseconds that splashes, spins and animations need.
 * Several rules force a feature by writing bank, panel or animator fields directly, then check
 * that the credit grows by the prize shown.
 */
package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sk.minotra.b.ConfigStore;
import sk.minotra.scene.UiCanvas;
import sk.minotra.scene.LayerGroup;
import sk.minotra.scene.NodeGroup;
import sk.minotra.ui.widgets.QuestionDialog;

/**
 * The jobs of the fruit machine, played in order from the start of sk.minotra.FruitMachineGoal.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FruitMachineJobsTest {
    @BeforeClass
    public static void startProgram() throws Exception {
        // Starts the MIDlet on a 176 by 208 screen, then removes the game and bet stores.
        start("sk.minotra.FruitMachineGoal", 176, 208);
        deleteStore("game.conf");
        deleteStore("bets.conf");
        run(500);
    }

    /**
     * Any exception, such as for a store that does not exist, is ignored.
     */
    static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
        }
    }

    static GameController controller() throws Exception {
        // The controller is a static field of FruitMachineGoal, read by reflection.
        return (GameController) get(FruitMachineGoal.class, "controller");
    }

    static UiCanvas canvas() throws Exception {
        return (UiCanvas) get(controller(), "canvas");
    }

    static BetOptions options() throws Exception {
        return (BetOptions) get(controller(), "soundPlayer");
    }

    static int top() throws Exception {
        return canvas().getTopScreen().getTag();
    }

    /** The tag of the main menu carousel's selected item. */
    static int menuItem() throws Exception {
        // Item 2 of the menu screen is the carousel; its selected child carries the item's tag.
        return ((NodeGroup) canvas().getTopScreen().findById(2)).getSelected().getTag();
    }

    /** Turns the carousel to the item with this tag and presses it. */
    static void choose(int tag) throws Exception {
        // Turns left first, then right, up to 8 steps each; if neither reaches the tag the
        // assertion fails before FIRE is pressed.
        for (int i = 0; i < 8 && menuItem() != tag; i++) key(LEFT);
        for (int i = 0; i < 8 && menuItem() != tag; i++) key(RIGHT);
        assertEquals(tag, menuItem());
        key(FIRE);
    }

    static boolean inMenu(int tag) throws Exception {
        // Looks for any child with this id on the top screen, so it serves for menu items and
        // dialog items alike.
        return canvas().getTopScreen().findById(tag) != null;
    }

    @Test
    public void job1SoundQuestionSplashAndMenu() throws Exception {
        // The first screen is a question; RIGHT then FIRE answers it and brings up screen 20002.
        assertTrue(canvas().getTopScreen() instanceof QuestionDialog);
        key(RIGHT);
        key(FIRE);
        assertEquals(20002, top());
        assertEquals(0, options().getMode());
        // A newly built BetOptions also reads mode 0, so the answer was stored and not only held
        // in memory.
        BetOptions saved = new BetOptions();
        assertEquals(0, saved.getMode());
        // After the splash the main menu, tag 1, opens on item 4.
        run(5000);
        assertEquals(1, top());
        assertEquals(4, menuItem());
        key(RIGHT);
        assertEquals(6, menuItem());
    }

    @Test
    public void job2MenuItemsBetsTextsAndQuit() throws Exception {
        // Items 3 and 12 are missing at first; 3 appears once a game is saved in job 4 and 12 once
        // wapLink is set below.
        assertFalse(inMenu(3));
        assertFalse(inMenu(12));
        choose(6);
        assertEquals(101, top());
        key(FIRE);
        assertEquals(601, top());
        key(DOWN);
        key(DOWN);
        // Two steps down on screen 601 select 20 percent.
        assertEquals(20, options().getTotalBetPercent());
        key(FIRE);
        assertEquals(101, top());
        // RIGHT_SOFT leaves screen 101 keeping 20.
        key(RIGHT_SOFT);
        assertEquals(1, top());
        choose(6);
        key(FIRE);
        key(DOWN);
        assertEquals(30, options().getTotalBetPercent());
        key(FIRE);
        // LEFT_SOFT leaves after the choice was moved to 30, and the percent is back at 20.
        key(LEFT_SOFT);
        assertEquals(1, top());
        assertEquals(20, options().getTotalBetPercent());
        choose(7);
        assertEquals(201, top());
        key(LEFT_SOFT);
        choose(10);
        assertEquals(201, top());
        key(LEFT_SOFT);
        choose(11);
        assertNotNull(canvas().getTopScreen().findById(301));
        key(RIGHT_SOFT);
        assertEquals(1, top());
        // wapLink is static, so it is set for one visit to the menu and set back to FALSE
        // afterwards.
        Field link = FruitMachineGoal.class.getDeclaredField("wapLink");
        link.setAccessible(true);
        link.set(null, "example.org");
        choose(7);
        key(LEFT_SOFT);
        assertTrue(inMenu(12));
        link.set(null, "FALSE");
    }

    @Test
    public void job3PlaySpinStakeAndLimits() throws Exception {
        choose(4);
        assertEquals(10000, top());
        Bank bank = LevelScreen.getGameData();
        // Item 10003 shows the credit padded to 7 digits.
        assertEquals(LevelScreen.padNumber(bank.getCredit(), 7), ((LayerGroup) canvas().getTopScreen().findById(10003)).getContent());
        int credit = bank.getCredit();
        // LEFT and FIRE raise the stake to bets[1]; RIGHT and FIRE start a spin that takes that
        // stake at once, before the reels stop.
        key(LEFT);
        key(FIRE);
        assertEquals(Bank.bets[1], bank.getSpinCount());
        key(RIGHT);
        key(FIRE);
        assertFalse(SlotScreen.allReelsReady());
        assertEquals(credit - Bank.bets[1], bank.getCredit());
        run(3000);
        assertTrue(SlotScreen.allReelsReady());
        // addCredit of the difference sets the credit to exactly 9999900, enough for checkGameOver
        // to bring up dialog 201, whose item 203 must begin string 1 in upper case.
        bank.addCredit(9999900 - bank.getCredit());
        game().checkGameOver();
        assertEquals(201, top());
        assertTrue(game().loadString(1).toUpperCase().startsWith((String) ((LayerGroup) canvas().getTopScreen().findById(203)).getContent()));
        key(RIGHT_SOFT);
        assertEquals(1, top());
    }

    @Test
    public void job4SavedGameContinues() throws Exception {
        choose(4);
        Bank bank = LevelScreen.getGameData();
        // Sets the credit to 1234; leaving the game below writes it to game.conf.
        bank.addCredit(-bank.getCredit() + 1234);
        key(RIGHT_SOFT);
        assertEquals(1, top());
        // Item 3 now shows that a saved game exists.
        assertTrue(inMenu(3));
        choose(4);
        // A new game over the save first asks through dialog 303; RIGHT_SOFT returns to the menu.
        assertNotNull(canvas().getTopScreen().findById(303));
        key(RIGHT_SOFT);
        assertEquals(1, top());
        // A separate Bank loaded from game.conf shows the store holds 1234.
        Bank restarted = new Bank(null);
        assertTrue(new ConfigStore("game.conf", restarted).load());
        assertEquals(1234, restarted.getCredit());
        // The 500 added in memory is not saved, so continuing through item 3 reloads 1234.
        bank.addCredit(500);
        choose(3);
        assertEquals(10000, top());
        assertEquals(1234, LevelScreen.getGameData().getCredit());
    }

    @Test
    public void job5HostPauseAndResumeKeepTheGame() throws Exception {
        assertEquals(10000, top());
        // Pausing and restarting through the emulator's MIDlet access must leave the game screen
        // up and working.
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        run(500);
        assertEquals(10000, top());
        Bank bank = LevelScreen.getGameData();
        int stake = bank.getSpinCount();
        // Item 2 of the stage steps the stake, so one press changes it.
        SlotScreen.stage.selectChild(SlotScreen.stage.findById(2));
        key(FIRE);
        assertTrue(stake != bank.getSpinCount());
    }

    static LevelScreen game() throws Exception {
        return (LevelScreen) get(controller(), "levelScreen");
    }

    @Test
    public void ruleAFootballBoardStartsALadderFeatureThatPaysItsRow() throws Exception {
        Bank bank = LevelScreen.getGameData();
        int credit = bank.getCredit();
        Animator animator = game().animator;
        // Panel 2 with bonusTier forced to 1; item 4 then starts the ladder feature.
        game().showPanel(2);
        Field tier = FootballSlotScreen.class.getDeclaredField("bonusTier");
        tier.setAccessible(true);
        tier.setInt(LevelScreen.buttonPanel, 1);
        FootballSlotScreen.screen.selectChild(FootballSlotScreen.screen.findById(4));
        key(FIRE);
        assertTrue(animator.isSpinning());
        assertTrue(BetScreen.activeScreen.isShowing());
        BetScreen.activeScreen.selectChild(BetScreen.activeScreen.findById(3));
        key(FIRE);
        // The first FIRE on item 3 sets animator state 1; the second ends the feature, which has
        // paid prizes[1], the row of tier 1.
        assertEquals(1, animator.getState());
        key(FIRE);
        assertFalse(animator.isBusy());
        assertEquals(credit + BetScreen.prizes[1], bank.getCredit());
        // Waits out the feature's animations so the next test starts from the reels.
        run(3000);
    }

    @Test
    public void ruleBCasePickOffersAndPaysTheAverage() throws Exception {
        Bank bank = LevelScreen.getGameData();
        int credit = bank.getCredit();
        game().showPanel(3);
        // With 12 cases chosen, item 8 offers $34.00, and FIRE pays 3400, the same amount in
        // cents.
        LevelScreen.cursorPanel.setSelectedCount(12);
        assertEquals("$34.00", ((InputField) BonusPickScreen.activeScreen.findById(8)).getItem());
        key(FIRE);
        assertEquals(credit + 3400, bank.getCredit());
        run(3000);
        assertTrue(SlotScreen.stage.isShowing());
    }

    @Test
    public void ruleCACountdownOnThePrizeLadderPaysItsCellOnce() throws Exception {
        Bank bank = LevelScreen.getGameData();
        int credit = bank.getCredit();
        // chanceCount 3 on panel 2 lets item 3 open the prize ladder.
        game().showPanel(2);
        set(LevelScreen.buttonPanel, "chanceCount", Integer.valueOf(3));
        FootballSlotScreen.screen.selectChild(FootballSlotScreen.screen.findById(3));
        key(FIRE);
        assertTrue(BetScreen.activeScreen.isShowing());
        run(500);
        BetScreen.activeScreen.selectChild(BetScreen.activeScreen.findById(3));
        key(FIRE);
        // After both presses the credit has grown by prizes[2] exactly, paid once.
        key(FIRE);
        assertEquals(credit + BetScreen.prizes[2], bank.getCredit());
        run(3000);
        assertTrue(SlotScreen.stage.isShowing());
    }

    @Test
    public void ruleCTheCentreButtonTakesTheFlashingAnswer() throws Exception {
        LevelScreen game = game();
        game.addAnswer("UP");
        game.addAnswer("DOWN");
        run(500);
        // After half a second an answer is ready; submitAnswer returns the index of the one item
        // 10004 shows, 0 for UP and 1 for DOWN.
        assertTrue(game.isAnswerReady());
        String shown = (String) ((InputField) canvas().getTopScreen().findById(10004)).getItem();
        assertEquals(shown.equals("UP") ? 0 : 1, game.submitAnswer());
        assertFalse(game.isAnswerReady());
        run(2000);
    }

    @Test
    public void ruleDAPenaltyWonOnTheFootballBoardIsPaid() throws Exception {
        Bank bank = LevelScreen.getGameData();
        int credit = bank.getCredit();
        // pending makes the board wait for an answer; the loop below polls every 40 ms, for at
        // most 5 seconds, until WIN shows.
        game().showPanel(2);
        set(LevelScreen.buttonPanel, "pending", Boolean.TRUE);
        game().addAnswer("WIN");
        InputField display = (InputField) canvas().getTopScreen().findById(10004);
        for (long end = System.currentTimeMillis() + 5000; !"WIN".equals(display.getItem()) && System.currentTimeMillis() < end;) run(40);
        FootballSlotScreen.screen.selectChild(FootballSlotScreen.screen.findById(2));
        key(FIRE);
        // Item 2 of the board takes the shown WIN and pays 300.
        assertEquals(credit + 300, bank.getCredit());
        game().showPanel(1);
        run(2000);
    }

    @Test
    public void ruleDTopButtonHoldsThenNudgesTheReel() throws Exception {
        Bank bank = LevelScreen.getGameData();
        Field hold = Bank.class.getDeclaredField("holdMode");
        hold.setAccessible(true);
        // holdMode is forced on so that item 11 holds reel 0 first.
        hold.setBoolean(bank, true);
        SlotScreen.stage.selectChild(SlotScreen.stage.findById(11));
        key(FIRE);
        assertTrue(bank.isHeld(0));
        int frame = bank.getReelFrame(0);
        bank.addNudges(1);
        // With one nudge given and finished, the next press on item 11 moves the held reel one
        // step back, to the symbol at frame - 1.
        bank.finishNudge();
        key(FIRE);
        assertEquals(Bank.symbolAt(frame - 1), Bank.symbolAt(bank.getReelFrame(0)));
        assertTrue(frame != bank.getReelFrame(0));
        // Reel item 5 draws the same frame as the bank holds.
        assertEquals(bank.getReelFrame(0), ((Reel) SlotScreen.stage.findById(5)).frame);
        assertFalse(bank.hasNudges());
        run(3000);
    }

    @Test
    public void ruleDWheelLightsTheSectorOfTheWinAndPaysIt() throws Exception {
        Bank bank = LevelScreen.getGameData();
        int credit = bank.getCredit();
        // State 19, busy, no sector chosen and a 500 win put the animator where a spin has just
        // ended on the wheel.
        Animator animator = game().animator;
        set(animator, "state", Integer.valueOf(19));
        set(animator, "isBusy", Boolean.TRUE);
        set(animator, "wheelIndex", Integer.valueOf(-1));
        set(bank, "winAmount", Integer.valueOf(500));
        animator.spinWheel();
        // Sector item 605 lights for the 500 win.
        assertTrue(BetScreen.activeScreen.findById(605).isActive());
        BetScreen.activeScreen.selectChild(BetScreen.activeScreen.findById(3));
        key(FIRE);
        assertFalse(animator.isBusy());
        assertEquals(credit + 500, bank.getCredit());
        // clearPrize leaves no prize behind for the following tests.
        bank.clearPrize();
        run(3000);
    }

    /** The ladder rung lit on the prize board. */
    static int litRung() {
        // Keeps the last active rung found, so the highest lit one counts; -1 when none is lit.
        int rung = -1;
        for (int i = 0; i < BetScreen.prizeCount; i++) {
            if (BetScreen.activeScreen.findById(601 + i).isActive()) rung = i;
        }
        return rung;
    }

    @Test
    public void ruleEAStake20WinOpensTheLadderOnTheRungThatPaysIt() throws Exception {
        Bank bank = LevelScreen.getGameData();
        // Item 2 steps the stake until it equals bets[1].
        SlotScreen.stage.selectChild(SlotScreen.stage.findById(2));
        while (bank.getSpinCount() != Bank.bets[1]) key(FIRE);
        SlotScreen.stage.selectChild(SlotScreen.stage.findById(3));
        key(FIRE);
        // The array is the bank's own, so these writes put every reel on symbol 4 while the spin
        // runs.
        int[] reels = (int[]) get(bank, "reelPositions");
        for (int i = 0; i < 3; i++) reels[i] = FruitMachineBankTest.position(4);
        int win = 0;
        // Polls every 40 ms for up to 10 seconds until an answer is ready, keeping the last
        // positive prize seen.
        for (long end = System.currentTimeMillis() + 10000; !game().isAnswerReady() && System.currentTimeMillis() < end;) {
            if (bank.getPrize() > 0) win = bank.getPrize();
            run(40);
        }
        assertTrue(BetScreen.activeScreen.isShowing());
        assertEquals(25, game().animator.getState());
        // At stake bets[1] the prize is above the base amounts[4] and equals the rung the ladder
        // lights.
        assertTrue(win > Bank.amounts[4]);
        assertEquals(win, BetScreen.prizes[litRung()]);
    }

    @Test
    public void ruleFALadderLeftOpenPaysItsRungAndTheNextSpinTakesTheStake() throws Exception {
        Bank bank = LevelScreen.getGameData();
        // Starts from the ladder the previous test left open.
        assertEquals(25, game().animator.getState());
        // Leaving through the menu and continuing must pay the lit rung.
        int credit = bank.getCredit() + BetScreen.prizes[litRung()];
        key(RIGHT_SOFT);
        assertEquals(1, top());
        choose(3);
        assertEquals(10000, top());
        assertEquals(credit, bank.getCredit());
        SlotScreen.stage.selectChild(SlotScreen.stage.findById(3));
        key(FIRE);
        // The next spin takes the stake at once.
        assertEquals(credit - bank.getSpinCount(), bank.getCredit());
        // Waits up to 10 seconds for the reels so the quit test starts with them stopped.
        for (long end = System.currentTimeMillis() + 10000; !SlotScreen.allReelsReady() && System.currentTimeMillis() < end;) run(40);
    }

    @Test
    public void ruleZGameOverBelowTheLowestStake() throws Exception {
        Bank bank = LevelScreen.getGameData();
        // One below the lowest stake, so checkGameOver shows dialog 201 with string 2.
        bank.addCredit(Bank.bets[0] - 1 - bank.getCredit());
        game().checkGameOver();
        assertEquals(201, top());
        assertTrue(game().loadString(2).toUpperCase().startsWith((String) ((LayerGroup) canvas().getTopScreen().findById(203)).getContent()));
    }

    /** Named to run last: it ends the MIDlet. */
    @Test
    public void yesToQuitEndsTheCanvasLoop() throws Exception {
        // UiCanvas.thread is the canvas loop that quitting must end.
        Thread loop = UiCanvas.thread;
        assertTrue(loop.isAlive());
        key(RIGHT_SOFT);
        assertEquals(1, top());
        choose(11);
        assertEquals(201, top());
        // LEFT_SOFT answers yes on dialog 201; join waits up to 5 seconds for the loop to stop.
        key(LEFT_SOFT);
        loop.join(5000);
        assertFalse(loop.isAlive());
    }
}
