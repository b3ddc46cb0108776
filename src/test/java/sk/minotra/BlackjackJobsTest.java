package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.io.File;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sk.minotra.blackjack.BlackjackTable;
import sk.minotra.data.SaveData;
import sk.minotra.rms.RMSConnect;
import sk.minotra.storage.SaveSerializer;

/**
 * The jobs of the 017 blackjack game, played in order from the start of sk.minotra.GameMidlet, as
 * a player would. Amounts are in tenths, as the table keeps them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BlackjackJobsTest {
    @BeforeClass
    public static void startProgram() {
        // a first run: no save left by an earlier run in the host's record store folder
        deleteSaves(new File(System.getProperty("user.home"), ".microemulator"));
        // the host's own repaints then read the same canvas size as the paints of the test
        startSameSize("sk.minotra.GameMidlet", 240, 320);
    }

    static void deleteSaves(File dir) {
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory())
                deleteSaves(files[i]);
            else if (files[i].getName().startsWith("saveGame.conf"))
                files[i].delete();
        }
    }

    static Vector scenes() throws Exception {
        return (Vector) MidletRunner.get(GameScreen.class, "scenes");
    }

    static Object scene() throws Exception {
        return scenes().lastElement();
    }

    static Object get(String name) throws Exception {
        return MidletRunner.get(scene(), name);
    }

    static int num(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static boolean flag(String name) throws Exception {
        return ((Boolean) get(name)).booleanValue();
    }

    static int vectorSize(String name) throws Exception {
        return ((Vector) get(name)).size();
    }

    /** Lets the game run until the field holds the value, failing after ten seconds. */
    static void until(String name, Object value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!value.equals(get(name)) && System.currentTimeMillis() < end)
            run(40);
        assertEquals(name, value, get(name));
    }

    /** Paints until the first paint has built the table, failing after ten seconds. */
    static void started() throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (scenes().size() == 0 && System.currentTimeMillis() < end)
            run(40);
        assertEquals(1, scenes().size());
    }

    /** Presses a key, then waits until the host has handed it to the game, failing after ten seconds. */
    static void key(int keyCode) throws Exception {
        MidletRunner.key(keyCode);
        final Vector served = new Vector();
        Display.getDisplay(GameMidlet.instance).callSerially(new Runnable() {
            public void run() {
                served.addElement(Boolean.TRUE);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (served.isEmpty() && System.currentTimeMillis() < end)
            run(40);
        assertFalse("key " + keyCode + " handed on", served.isEmpty());
    }

    /** Lets the game loop finish the given number of frames, failing after ten seconds for each. */
    static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            Object last = MidletRunner.get(current(), "lastFrameTime");
            long end = System.currentTimeMillis() + 10000;
            while (last.equals(MidletRunner.get(current(), "lastFrameTime")) && System.currentTimeMillis() < end)
                run(40);
            assertFalse("a frame", last.equals(MidletRunner.get(current(), "lastFrameTime")));
        }
    }

    /** Waits until the first cards are dealt, no card or chip moves, and two more frames start none. */
    static void idle() throws Exception {
        until("initialDeal", Boolean.FALSE);
        do {
            until("animating", Boolean.FALSE);
            frames(2);
        } while (flag("animating"));
    }

    /** Waits for the result screen. */
    static void result() throws Exception {
        until("screen", new Integer(6));
    }

    /** Waits for the next round. */
    static void nextRound() throws Exception {
        until("screen", new Integer(0));
    }

    /** Puts the first card of each rank (1 ace to 10) on top of the deck, in this order. */
    static void stack(Object table, int[] ranks) throws Exception {
        Vector deck = (Vector) MidletRunner.get(table, "deck");
        for (int i = 0; i < ranks.length; i++) {
            for (int j = i; j < deck.size(); j++) {
                Card card = (Card) deck.elementAt(j);
                if (card.getRank() == ranks[i]) {
                    deck.removeElementAt(j);
                    deck.insertElementAt(card, i);
                    break;
                }
            }
        }
    }

    static int saved(String what) throws Exception {
        SaveSerializer serializer = new SaveSerializer();
        assertTrue(new RMSConnect("saveGame.conf", serializer).load());
        SaveData data = serializer.load();
        return "money".equals(what) ? data.money : data.tutorialStep;
    }

    @Test
    public void job01LogoLanguageAndSoundQuestion() throws Exception {
        // the host pauses before the first paint
        assertEquals(0, scenes().size());
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        started();
        assertTrue(scene() instanceof BlackjackTable);
        assertEquals(5, num("screen"));
        assertTrue(flag("showLogo"));
        key(FIRE);
        assertFalse(flag("showLogo"));
        assertTrue(flag("showLanguageSelect"));
        key(RIGHT);
        key(FIRE);
        assertFalse(flag("showLanguageSelect"));
        assertEquals("GEBEN", Resources2.texts[0].getHashedString(1002));
        key(LEFT_SOFT);
        // the music starting may take the host a while
        until("screen", new Integer(0));
        assertTrue(GameConfig.soundEnabled);
    }

    @Test
    public void job02TutorialWithItsRiggedHands() throws Exception {
        assertFalse(flag("tutorialAsked"));
        key(LEFT_SOFT);
        assertTrue(flag("tutorialActive"));
        assertEquals(0, num("tutorialStep"));
        // step 0: the first press turns to the page of chip 7, the next throws it, then deal
        key(FIRE);
        assertEquals(1, num("chipPage"));
        key(FIRE);
        until("bet", new Integer(10000));
        key(FIRE);
        assertEquals(1, num("tutorialStep"));
        // step 1: 6 and 10 against the dealer's 10 and 5; hit gives a 4, the dealer ends on 17
        idle();
        assertEquals(16, num("playerTotal"));
        key(FIRE);
        idle();
        assertEquals(20, num("playerTotal"));
        key(FIRE);
        result();
        assertEquals(17, num("dealerTotal"));
        assertEquals(2, num("tutorialStep"));
        nextRound();
        assertEquals(60000, num("money"));

        // step 3 on the first pair: split, the left hand gets a 10, the dealer busts on 10, 5, 10
        key(RIGHT);
        key(UP);
        key(FIRE);
        stack(scene(), new int[] {8, 8, 10, 2, 2, 9});
        key(LEFT);
        key(FIRE);
        idle();
        assertTrue(flag("tutorialActive"));
        assertEquals(3, num("tutorialStep"));
        key(FIRE);
        idle();
        assertTrue(flag("splitMode"));
        assertEquals(18, num("leftTotal"));
        assertEquals(17, num("rightTotal"));
        key(RIGHT);
        key(FIRE);
        key(FIRE);
        nextRound();
        assertTrue(flag("splitTutorialDone"));
        assertEquals(80000, num("money"));

        // step 4 on the first dealer ace: the hole card is a 10, insurance pays it back
        key(RIGHT);
        key(UP);
        key(FIRE);
        stack(scene(), new int[] {9, 7, 1, 2});
        key(LEFT);
        key(FIRE);
        idle();
        assertTrue(flag("tutorialActive"));
        assertEquals(4, num("tutorialStep"));
        key(FIRE);
        assertEquals(5000, num("insuranceBet"));
        nextRound();
        assertEquals(5, num("tutorialStep"));
        assertEquals(80000, num("money"));
    }

    @Test
    public void job03BettingChipsPagesAndButtons() throws Exception {
        assertEquals(0, num("betCursor"));
        // the chip page left by the tutorial, then back to the first page
        key(DOWN);
        assertEquals(6, num("betCursor"));
        key(LEFT);
        assertEquals(5, num("betCursor"));
        key(FIRE);
        assertEquals(0, num("chipPage"));
        // throw chip 2 (100) twice, undo one
        key(RIGHT);
        key(RIGHT);
        assertEquals(8, num("betCursor"));
        key(FIRE);
        until("bet", new Integer(100));
        key(FIRE);
        until("bet", new Integer(200));
        assertEquals(79800, num("money"));
        key(UP);
        key(LEFT);
        key(UP);
        assertEquals(4, num("betCursor"));
        key(FIRE);
        assertEquals(100, num("bet"));
        // clear, all in, clear
        key(DOWN);
        key(FIRE);
        assertEquals(0, num("bet"));
        key(RIGHT);
        key(FIRE);
        assertEquals(80000, num("bet"));
        assertEquals(0, num("money"));
        key(LEFT);
        key(LEFT);
        key(FIRE);
        assertEquals(80000, num("money"));
        // rebet repeats the last bet of 10000
        key(RIGHT);
        key(UP);
        key(FIRE);
        assertEquals(10000, num("bet"));
        // chips the balance can't cover are skipped
        set(scene(), "money", new Integer(300));
        key(DOWN);
        key(DOWN);
        key(RIGHT);
        key(RIGHT);
        key(RIGHT);
        assertEquals(9, num("betCursor"));
        key(RIGHT);
        assertEquals(11, num("betCursor"));
        key(LEFT);
        assertEquals(9, num("betCursor"));
        set(scene(), "money", new Integer(70000));
        key(UP);
        key(LEFT);
        key(FIRE);
        assertEquals(80000, num("money"));
        assertEquals(0, num("betCursor"));
    }

    /** Bets the last bet, 10000, with rebet from the betting screen and deals the ranks given. */
    static void deal(int[] ranks) throws Exception {
        assertEquals(0, num("betCursor"));
        key(RIGHT);
        key(UP);
        key(FIRE);
        assertEquals(10000, num("bet"));
        stack(scene(), ranks);
        key(DOWN);
        key(LEFT);
        key(FIRE);
        idle();
    }

    @Test
    public void job04PlayHitStandDoubleSplitInsurance() throws Exception {
        int money = num("money");
        // hit on 16 to 18, the dealer draws on 16 and busts: a win returns twice the bet
        deal(new int[] {10, 6, 10, 6, 2, 9});
        key(FIRE);
        idle();
        assertEquals(18, num("playerTotal"));
        assertFalse(flag("canDouble"));
        key(RIGHT);
        key(FIRE);
        result();
        assertEquals(25, num("dealerTotal"));
        nextRound();
        money += 10000;
        assertEquals(money, num("money"));

        // double on 11: one card, then the dealer stands on 17
        deal(new int[] {5, 6, 10, 7, 10});
        key(LEFT);
        key(FIRE);
        assertEquals(20000, num("bet"));
        result();
        assertEquals(21, num("playerTotal"));
        nextRound();
        money += 20000;
        assertEquals(money, num("money"));

        // split a pair of 8s: 8 3 10 and 8 10 against the dealer's 17 win both
        deal(new int[] {8, 8, 10, 7, 3, 10, 10});
        assertTrue(flag("canAffordSplit"));
        key(LEFT);
        key(UP);
        key(FIRE);
        idle();
        assertTrue(flag("splitMode"));
        key(RIGHT);
        key(FIRE);
        idle();
        assertEquals(21, num("leftTotal"));
        assertTrue(flag("rightHandActive"));
        key(RIGHT);
        key(FIRE);
        nextRound();
        money += 20000;
        assertEquals(money, num("money"));

        // insurance on a dealer ace; no dealer blackjack, so the stake is lost; 19 beats 17
        deal(new int[] {10, 9, 1, 6, 10});
        assertTrue(flag("insuranceOffered"));
        assertFalse(flag("tutorialActive"));
        key(RIGHT);
        key(UP);
        assertEquals(2, num("actionCursor"));
        key(FIRE);
        assertEquals(5000, num("insuranceBet"));
        idle();
        key(DOWN);
        key(FIRE);
        nextRound();
        money += 10000 - 5000;
        assertEquals(money, num("money"));
    }

    @Test
    public void job05ResultScreenShowsWhatTheMoneyChangedBy() throws Exception {
        // job04's last round took insurance; this dealer blackjack comes with no insurance
        int money = num("money");
        deal(new int[] {10, 8, 10, 1});
        assertFalse(flag("insuranceOffered"));
        key(RIGHT);
        key(FIRE);
        result();
        assertEquals(-10000, num("payout"));
        nextRound();
        money -= 10000;
        assertEquals(money, num("money"));

        // split 8s against 19: the left hand busts on 8 6 10, the right loses with 8 10
        deal(new int[] {8, 8, 10, 9, 6, 10, 10});
        key(LEFT);
        key(UP);
        key(FIRE);
        idle();
        key(RIGHT);
        key(FIRE);
        idle();
        assertEquals(24, num("leftTotal"));
        assertTrue(flag("rightHandActive"));
        key(RIGHT);
        key(FIRE);
        result();
        assertEquals(-20000, num("payout"));
        nextRound();
        money -= 20000;
        assertEquals(money, num("money"));
    }

    @Test
    public void job06BankruptResetsTo5000() throws Exception {
        key(RIGHT);
        key(FIRE);
        assertEquals(0, num("money"));
        stack(scene(), new int[] {10, 6, 10, 10});
        key(LEFT);
        key(FIRE);
        idle();
        key(RIGHT);
        key(FIRE);
        until("showBankruptMessage", Boolean.TRUE);
        until("money", new Integer(50000));
        until("screen", new Integer(0));
    }

    @Test
    public void job07MenuSoundHelpAboutExitQuestion() throws Exception {
        key(RIGHT_SOFT);
        assertEquals(2, num("screen"));
        key(FIRE);
        assertFalse(GameConfig.soundEnabled);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        until("screen", new Integer(3));
        assertTrue(GameConfig.soundEnabled);
        int top = ((sk.minotra.ui.Point) get("helpTextRect")).y;
        key(DOWN);
        assertTrue(((sk.minotra.ui.Point) get("helpTextRect")).y < top);
        key(UP);
        assertEquals(top, ((sk.minotra.ui.Point) get("helpTextRect")).y);
        key(LEFT_SOFT);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(4, num("screen"));
        String about = ((sk.minotra.text.TextBox) get("aboutTextBox")).getText();
        assertEquals(System.getProperty("midlet.name").toUpperCase() + "\n" + System.getProperty("midlet.version"), about);
        key(RIGHT_SOFT);
        assertTrue(flag("exitQuestion"));
        key(RIGHT_SOFT);
        assertFalse(flag("exitQuestion"));
        key(LEFT_SOFT);
        key(LEFT_SOFT);
        assertEquals(0, num("screen"));
    }

    @Test
    public void job08AutosaveAndResumeAtTheNextStart() throws Exception {
        // chip 4 (500) and deal 20 against 17
        key(DOWN);
        key(RIGHT);
        key(RIGHT);
        key(RIGHT);
        key(RIGHT);
        key(FIRE);
        until("bet", new Integer(500));
        stack(scene(), new int[] {10, 10, 10, 7});
        key(UP);
        key(FIRE);
        idle();
        key(RIGHT);
        key(FIRE);
        nextRound();
        assertEquals(50500, num("money"));
        assertEquals(50500, saved("money"));
        assertEquals(5, saved("tutorialStep"));
        // the next start builds the table and loads the save, as GameScreen does on its first paint
        BlackjackTable next = new BlackjackTable((GameScreen) current());
        next.loadGame();
        assertEquals(new Integer(50500), MidletRunner.get(next, "money"));
        assertEquals(new Integer(500), MidletRunner.get(next, "lastBet"));
        assertEquals(new Integer(5), MidletRunner.get(next, "tutorialStep"));
        assertEquals(Boolean.TRUE, MidletRunner.get(next, "tutorialAsked"));
    }

    @Test
    public void job09HostPauseOpensTheMenuAndResumes() throws Exception {
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(2, num("screen"));
        assertEquals(0, GameScreen.tileMap.GetVolume(0));
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(70, GameScreen.tileMap.GetVolume(0));
        key(LEFT_SOFT);
        assertEquals(0, num("screen"));
    }

    @Test
    public void job09PauseWhileACardOfTheDealMovesThenContinueFinishesTheRound() throws Exception {
        int money = num("money");
        // rebet 500 (job08's bet) and deal 20 against 17
        key(RIGHT);
        key(UP);
        key(FIRE);
        assertEquals(500, num("bet"));
        stack(scene(), new int[] {10, 10, 10, 7});
        key(DOWN);
        key(LEFT);
        key(FIRE);
        until("movingCard", Boolean.TRUE);
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(2, num("screen"));
        assertTrue(flag("movingCard"));
        key(LEFT_SOFT);
        assertEquals(1, num("screen"));
        idle();
        assertEquals(20, num("playerTotal"));
        key(RIGHT);
        key(FIRE);
        nextRound();
        assertEquals(money + 500, num("money"));
    }

    @Test
    public void job10QuitEndsTheGameThread() throws Exception {
        Thread game = (Thread) MidletRunner.get(GameScreen.class, "gameThread");
        assertTrue(game.isAlive());
        key(RIGHT_SOFT);
        key(RIGHT_SOFT);
        assertTrue(flag("exitQuestion"));
        // the host's event thread may end with the MIDlet, so nothing waits for it to hand the key on
        MidletRunner.key(LEFT_SOFT);
        game.join(10000);
        assertFalse(game.isAlive());
    }
}
