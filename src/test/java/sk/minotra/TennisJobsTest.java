/*
 * Drives the tennis MIDlet in the emulator on a 240x320 screen. It reaches private fields and
 * methods through MidletRunner's reflection helpers to read menu state, scores and match state.
 * The tests run in name order, and each starts from where the one before it stopped. menu() and
 * match() are slots 1 and 0 of the canvas's screens array. The helpers walk lists by selectedIndex
 * and wait for them to stop sliding, wait for a match to load and drive the pause menu by
 * menuCursor. Where the test changes match fields or calls match methods, it holds the canvas's
 * monitor so the game's own updates cannot interleave.
 */
package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * The jobs of the 014 tennis game, played in order from the start of sk.minotra.GameHolder.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TennisJobsTest {
    /**
     * Holds the canvas's array itself, so each call reads the slots as they are at that moment.
     */
    static Object[] screens;

    @BeforeClass
    public static void startProgram() throws Exception {
        start("sk.minotra.GameHolder", 240, 320);
        run(300);
        screens = (Object[]) get(GameHolder.gameCanvas, "screens");
        try {
            // Removes any saved tennis results so that the championship job starts with none. A
            // missing store is ignored.
            RecordStore.deleteRecordStore("tennis");
        } catch (RecordStoreNotFoundException e) {
        }
    }

    static Object menu() {
        return screens[1];
    }

    static RosterNames match() {
        return (RosterNames) screens[0];
    }

    static Object current() throws Exception {
        // current is an index into screens. Comparing the result with menu() or match() tells
        // which screen is shown.
        return screens[getInt(GameHolder.gameCanvas, "current")];
    }

    static int menuState() throws Exception {
        // state is a static field, hence getInt(null).
        return field(TennisMenuScreen.class, "state").getInt(null);
    }

    /** Moves the highlight with up and down to row i and fires, then lets the lists slide. */
    static void choose(int i) throws Exception {
        // A negative selectedIndex means no row is highlighted. One UP press is spent highlighting
        // a row before the walk begins.
        if (getInt(menu(), "selectedIndex") < 0) {
            key(UP);
        }
        // Each step compares the indexes again to choose UP or DOWN, for at most 10 steps.
        for (int n = 0; n < 10 && getInt(menu(), "selectedIndex") != i; n++) {
            key(getInt(menu(), "selectedIndex") > i ? UP : DOWN);
        }
        key(FIRE);
        run(300);
        // Waits up to 5 s for the list slide to end, then 500 ms more.
        for (int n = 0; n < 50 && ((Boolean) get(menu(), "scrolling")).booleanValue(); n++) {
            run(100);
        }
        run(500);
    }

    /** Fire on the language list before a row is touched (touch mode) chooses no language. */
    @Test
    public void job0FireWithNoLanguageHighlightedKeepsTheList() throws Exception {
        // Waits for state 2, the language list that job1 chooses from.
        for (int n = 0; n < 100 && menuState() != 2; n++) {
            run(100);
        }
        // -9999 is the value meaning no row is highlighted. Fire then leaves the list in place and
        // sets no language.
        assertEquals(-9999, getInt(menu(), "selectedIndex"));
        key(FIRE);
        run(1000);
        assertEquals(2, menuState());
        assertFalse(((Boolean) get(menu(), "scrolling")).booleanValue());
        assertNull(GameCanvas.lang);
    }

    @Test
    public void job1SplashLanguageSoundAndMainMenu() throws Exception {
        assertSame(menu(), current());
        for (int n = 0; n < 100 && menuState() != 2; n++) {
            run(100);
        }
        assertEquals(2, menuState());
        // Row 1 picks German, checked through the BACK string, and moves on to state 3.
        choose(1);
        assertEquals("ZURÜCK", GameCanvas.lang.getString("BACK"));
        assertEquals(3, menuState());
        // down on a touch list with no row highlighted highlights the first
        assertEquals(-9999, getInt(menu(), "selectedIndex"));
        key(DOWN);
        assertEquals(0, getInt(menu(), "selectedIndex"));
        // Row 1 leads to state 4 with sound off. Row 3 there toggles sound each time it is chosen.
        choose(1);
        assertEquals(4, menuState());
        assertFalse(GameCanvas.sound.IsSoundOn());
        choose(3);
        assertTrue(GameCanvas.sound.IsSoundOn());
        choose(3);
        assertFalse(GameCanvas.sound.IsSoundOn());
        // Row 1 leads to state 10. The right soft key backs out, with 1.5 s allowed for the slide.
        choose(1);
        assertEquals(10, menuState());
        key(RIGHT_SOFT);
        run(1500);
        // Row 2 shows state 11, whose infoText must contain the version line.
        choose(2);
        assertEquals(11, menuState());
        assertTrue(((String) get(menu(), "infoText")).toUpperCase().indexOf("VER: 1.0.0") > 0);
        key(RIGHT_SOFT);
        run(1500);
        // Two backs reach state 13, and row 0 there returns to state 4.
        key(RIGHT_SOFT);
        run(1500);
        assertEquals(13, menuState());
        choose(0);
        assertEquals(4, menuState());
    }

    /** The last choice of a list that starts a match: the match takes a moment to load. */
    static void chooseAndPlay(int i) throws Exception {
        choose(i);
        waitForMatch();
    }

    static void waitForMatch() throws Exception {
        // Polls for up to 10 s for the match screen to become current, then runs 500 ms more.
        for (int n = 0; n < 100 && current() != match(); n++) {
            run(100);
        }
        run(500);
        assertSame(match(), current());
    }

    static Object call(String name, Class type, Object arg) throws Exception {
        // Looks up a private one-argument method of RosterNames and calls it on the match while
        // holding the canvas's monitor.
        Method m = RosterNames.class.getDeclaredMethod(name, new Class[] { type });
        m.setAccessible(true);
        synchronized (GameHolder.gameCanvas) {
            return m.invoke(match(), new Object[] { arg });
        }
    }

    /** Gives the player the sets the match needs, as scorePoint does game by game. */
    static void playerWinsMatch() throws Exception {
        synchronized (GameHolder.gameCanvas) {
            int[][] sets = (int[][]) get(match(), "setScores");
            // The match needs a majority of setCount sets: 3 sets give 3 / 2 + 1 = 2, and 1 set
            // gives 1.
            int need = TournamentData.setCount / 2 + 1;
            for (int set = 0; set < need; set++) {
                // Row 1 gets 6 games in each needed set, and currentSet points at the last of them
                // before checkMatchWinner decides.
                sets[1][set] = 6;
            }
            field(RosterNames.class, "currentSet").setInt(match(), need - 1);
            MidletRunner.call(match(), "checkMatchWinner", new Class[0], new Object[0]);
        }
    }

    static int pauseState() throws Exception {
        // screenState is static. The tests read 0 as play, 1 as the pause menu, and 2 and 3 as
        // screens opened from it.
        return field(RosterNames.class, "screenState").getInt(null);
    }

    static void pauseChoose(int i) throws Exception {
        Field cursor = field(RosterNames.class, "menuCursor");
        // The same walk as choose, over the static menuCursor, capped at 5 steps. A 400 ms run
        // follows the fire.
        if (cursor.getInt(null) < 0) {
            key(UP);
        }
        for (int n = 0; n < 5 && cursor.getInt(null) != i; n++) {
            key(cursor.getInt(null) > i ? UP : DOWN);
        }
        key(FIRE);
        run(400);
    }

    @Test
    public void job2ExhibitionSettingsReachTheMatch() throws Exception {
        // Rows 0, 0, 2, 1 and 2 set up the match. It is checked below as an exhibition at level 2
        // with three sets.
        choose(0);
        choose(0);
        choose(2);
        choose(1);
        chooseAndPlay(2);
        assertTrue(TournamentData.exhibition);
        assertEquals(2, TournamentData.levelIndex);
        assertEquals(3, TournamentData.setCount);
        // clay is court type 0, drawn with sprite 5
        assertSame(GameResources.sprites[5], RosterNames.courtSprite);
    }

    @Test
    public void job3MatchServeGaugeEndPanelAndBackToMenu() throws Exception {
        // Three seconds for the match to reach the serve wait, player state 10.
        run(3000);
        RosterNames rn = match();
        assertEquals(10, ((PlayerSprite) get(rn, "playerSprite")).getState());
        // One fire starts the gauge, and a second fire 300 ms later stops it to serve.
        key(FIRE);
        assertTrue(((Boolean) get(rn, "charging")).booleanValue());
        run(300);
        key(FIRE);
        assertFalse(((Boolean) get(rn, "charging")).booleanValue());
        run(2500);
        // After the serve, the speed label must end in KM and a space.
        assertTrue(((String) get(rn, "speedLabel")).endsWith("KM "));
        playerWinsMatch();
        assertEquals(0, getInt(rn, "matchWinner"));
        // resultTitle is a static char array, turned into a String for the comparison.
        assertEquals("GEWONNEN", new String((char[]) field(RosterNames.class, "resultTitle").get(null)));
        // The left soft key leaves the end panel for the menu at state 4.
        key(LEFT_SOFT);
        run(1500);
        assertSame(menu(), current());
        assertEquals(4, menuState());
    }

    static boolean tutorialText() throws Exception {
        return field(RosterNames.class, "showingTutorialText").getBoolean(null);
    }

    /** Waits for the player to stand ready to serve: the gauge not started and no text shown. */
    static void waitForServe() throws Exception {
        PlayerSprite player = (PlayerSprite) get(match(), "playerSprite");
        // Polls for up to 30 s until the player is in state 10, serveCharge holds the class's
        // noValue constant and no tutorial text shows.
        for (int n = 0; n < 300 && !(player.getState() == 10 && getInt(match(), "serveCharge") == getInt(RosterNames.class, "noValue") && !tutorialText()); n++) {
            run(100);
        }
        assertEquals(10, player.getState());
    }

    static boolean scoreBar(RosterNames rn) throws Exception {
        return ((Boolean) get(rn, "scoreSlideActive")).booleanValue();
    }

    /**
     * Fire on the waiting player starts the gauge. A score bar still out, as the last point or an
     * earlier match left it, takes the first fire once it is fully out.
     */
    static void startGauge() throws Exception {
        waitForServe();
        RosterNames rn = match();
        // The bar counts as fully out once hudSlide reaches hudSlideMax + hudBottom. Only then is
        // the fire for the bar sent.
        int out = getInt(rn, "hudSlideMax") + getInt(rn, "hudBottom");
        for (int n = 0; n < 100 && scoreBar(rn) && getInt(rn, "hudSlide") != out; n++) {
            run(50);
        }
        if (scoreBar(rn)) {
            key(FIRE);
            for (int n = 0; n < 100 && scoreBar(rn); n++) {
                run(50);
            }
            assertFalse(scoreBar(rn));
        }
        key(FIRE);
        // Charging may begin on a later tick, so it is polled for up to 5 s.
        for (int n = 0; n < 100 && !((Boolean) get(rn, "charging")).booleanValue(); n++) {
            run(50);
        }
        assertTrue(((Boolean) get(rn, "charging")).booleanValue());
    }

    /** Back in live play opens the pause menu; tutorial text is dismissed first. */
    static void openPause() throws Exception {
        // Up to five tries: dismiss any tutorial text, press back, then wait for either the pause
        // menu or new text, which the next try dismisses.
        for (int n = 0; n < 5 && pauseState() != 1; n++) {
            if (tutorialText()) {
                key(LEFT_SOFT);
            }
            for (int t = 0; t < 100 && tutorialText(); t++) {
                run(50);
            }
            key(RIGHT_SOFT);
            for (int t = 0; t < 100 && pauseState() != 1 && !tutorialText(); t++) {
                run(50);
            }
        }
        assertEquals(1, pauseState());
    }

    /** Leaves the match through the pause menu's question for the main menu. */
    static void leaveForMainMenu() throws Exception {
        openPause();
        // Pause row 2 opens the question (state 3), and row 1 confirms leaving.
        pauseChoose(2);
        assertEquals(3, pauseState());
        pauseChoose(1);
        waitForMenu();
        assertEquals(4, menuState());
    }

    static void waitForMenu() throws Exception {
        for (int n = 0; n < 100 && current() != menu(); n++) {
            run(100);
        }
        for (int n = 0; n < 50 && ((Boolean) get(menu(), "scrolling")).booleanValue(); n++) {
            run(100);
        }
        run(500);
        assertSame(menu(), current());
    }

    static String ball(RosterNames rn) throws Exception {
        // Ball position and distance in one string, so a single equals compares a whole snapshot.
        return getInt(rn, "ballX") + "," + getInt(rn, "ballY") + "," + getInt(rn, "ballDistance");
    }

    static String score(RosterNames rn) throws Exception {
        return Arrays.toString((int[]) get(rn, "gameScores")) + Arrays.deepToString((int[][]) get(rn, "setScores"));
    }

    @Test
    public void job4HostPauseHoldsTheRallyUntilResumed() throws Exception {
        choose(0);
        choose(0);
        choose(0);
        choose(0);
        // Row 0 at every step starts a match.
        chooseAndPlay(0);
        RosterNames rn = match();
        startGauge();
        key(FIRE);
        // served: past the wait (10) and the toss (4), the ball flying forward
        PlayerSprite player = (PlayerSprite) get(rn, "playerSprite");
        for (int t = 0; t < 1000 && (player.getState() == 10 || player.getState() == 4 || getInt(rn, "ballDistance") <= 0); t++) {
            Thread.sleep(5);
        }
        // The host pauses the app while the ball is in flight. The pause menu must open, and the
        // ball and score are then recorded.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(1, pauseState());
        assertTrue(getInt(rn, "ballDistance") > 0);
        String ball = ball(rn);
        String score = score(rn);
        // Two seconds paused, followed by a restart of the app, must leave the pause menu up and
        // the ball and score unchanged.
        run(2000);
        MIDletBridge.getMIDletAccess().startApp();
        run(1000);
        assertEquals(1, pauseState());
        assertEquals(ball, ball(rn));
        assertEquals(score, score(rn));
        // Only back resumes play, and the ball then moves on within 5 s.
        key(RIGHT_SOFT);
        for (int n = 0; n < 100 && ball.equals(ball(rn)); n++) {
            run(50);
        }
        assertEquals(0, pauseState());
        assertFalse(ball.equals(ball(rn)));
        leaveForMainMenu();
    }

    @Test
    public void job4PauseMenu() throws Exception {
        choose(0);
        choose(0);
        choose(0);
        choose(0);
        chooseAndPlay(0);
        key(RIGHT_SOFT);
        run(300);
        assertEquals(1, pauseState());
        // Down with no row highlighted selects row 0 of the pause menu.
        key(DOWN);
        assertEquals(0, field(RosterNames.class, "menuCursor").getInt(null));
        // Row 0 opens screen 2, and back returns to the pause menu.
        pauseChoose(0);
        assertEquals(2, pauseState());
        key(RIGHT_SOFT);
        run(300);
        assertEquals(1, pauseState());
        boolean on = GameCanvas.sound.IsSoundOn();
        // Row 1 toggles sound. Row 2 asks the question, and row 0 answers no.
        pauseChoose(1);
        assertEquals(!on, GameCanvas.sound.IsSoundOn());
        pauseChoose(2);
        assertEquals(3, pauseState());
        pauseChoose(0);
        assertEquals(1, pauseState());
        // Back resumes play. Back again, then rows 2 and 1, leaves for the menu.
        key(RIGHT_SOFT);
        run(300);
        assertEquals(0, pauseState());
        key(RIGHT_SOFT);
        pauseChoose(2);
        pauseChoose(1);
        run(1500);
        assertSame(menu(), current());
        assertEquals(4, menuState());
    }

    @Test
    public void job5ChampionshipBracketRankingsAndSavedResults() throws Exception {
        choose(0);
        // Row 1 goes to state 7. Row 0 there makes matches of one set, and row 1 opens state 17, a
        // list starting at rank 1.
        choose(1);
        assertEquals(7, menuState());
        choose(0);
        assertEquals(1, TournamentData.setCount);
        choose(1);
        assertEquals(17, menuState());
        assertTrue(((String) get(menu(), "infoText")).startsWith("1. "));
        // a tap where a third row would be, below the two rows of the list before
        GameHolder.gameCanvas.pointerPressed(1, getInt(TennisMenuScreen.class, "listTop") + 3 * (getInt(TennisMenuScreen.class, "tileHeight") + 1) + 1);
        assertEquals(17, menuState());
        key(RIGHT_SOFT);
        run(1500);
        choose(0);
        assertEquals(18, menuState());
        boolean[] seen = new boolean[16];
        // The 8 first-round pairs, rows 0 and 1, must between them hold every slot from 0 to 15.
        for (int m = 0; m < 8; m++) {
            seen[TournamentData.bracket[0][m]] = true;
            seen[TournamentData.bracket[1][m]] = true;
        }
        for (int p = 0; p < 16; p++) {
            assertTrue(seen[p]);
        }
        // Slot 15 sits in pair 0 of row 0, and its partner in row 1 is the stored opponentSlot.
        assertEquals(15, TournamentData.bracket[0][0]);
        assertEquals(TournamentData.bracket[1][0], TournamentData.opponentSlot);
        key(FIRE);
        waitForMatch();
        assertFalse(TournamentData.exhibition);
        // The championship match is not an exhibition and runs at difficulty 3.
        assertEquals(3, TournamentData.difficulty);
        key(LEFT_SOFT);
        // The left soft key, then the forced win, then the left soft key again to leave the end
        // panel.
        playerWinsMatch();
        key(LEFT_SOFT);
        run(1500);
        assertSame(menu(), current());
        assertEquals(18, menuState());
        // The win raises gradeIndex to 1 and puts slot 15 at position 8 of row 0.
        assertEquals(1, TournamentData.gradeIndex);
        assertEquals(15, TournamentData.bracket[0][8]);
        // Row 1 is saved, gradeIndex and one slot are spoiled, and the data is reloaded. Both must
        // come back, which shows the results were stored.
        int[][] saved = new int[][] { (int[]) TournamentData.bracket[1].clone() };
        TournamentData.gradeIndex = 0;
        TournamentData.bracket[1][8] = -9999;
        GameCanvas.loadGameData();
        assertEquals(1, TournamentData.gradeIndex);
        assertArrayEquals(saved[0], TournamentData.bracket[1]);
        key(RIGHT_SOFT);
        run(1500);
        key(RIGHT_SOFT);
        run(1500);
        // Rows 1, 1 and 1 pass through states 14 and 15 back to 7, with gradeIndex 0 and the first
        // slot at -9999.
        choose(1);
        assertEquals(14, menuState());
        choose(1);
        assertEquals(15, menuState());
        choose(1);
        assertEquals(7, menuState());
        assertEquals(0, TournamentData.gradeIndex);
        assertEquals(-9999, TournamentData.bracket[0][0]);
    }

    @Test
    public void job6TutorialServing() throws Exception {
        key(RIGHT_SOFT);
        run(1500);
        // Row 2 and then row 0 start the tutorial, and the left soft key dismisses its first text.
        choose(2);
        chooseAndPlay(0);
        assertTrue(RosterNames.tutorialMode);
        for (int n = 0; n < 100 && !tutorialText(); n++) {
            run(100);
        }
        assertTrue(tutorialText());
        key(LEFT_SOFT);
        // stage0Count must rise by one for each of the five strong serves.
        Field count = field(RosterNames.class, "stage0Count");
        for (int serve = 1; serve <= 5; serve++) {
            startGauge();
            // a strong serve: the gauge is stopped low, on its way back down. The canvas is held
            // from the look to the key, so the gauge cannot move on between them.
            boolean stopped = false;
            for (int t = 0; t < 2000 && !stopped; t++) {
                synchronized (GameHolder.gameCanvas) {
                    // The test reads a negative chargeStep with serveCharge at most 45 as the
                    // gauge falling low.
                    if (getInt(match(), "chargeStep") < 0 && getInt(match(), "serveCharge") <= 45) {
                        // Press and release go straight to the canvas while the monitor is still
                        // held.
                        GameHolder.gameCanvas.keyPressed(FIRE);
                        GameHolder.gameCanvas.keyReleased(FIRE);
                        stopped = true;
                    }
                }
                Thread.sleep(5);
            }
            assertTrue(stopped);
            for (int n = 0; n < 300 && count.getInt(null) < serve; n++) {
                run(100);
            }
            assertEquals(serve, count.getInt(null));
        }
        // After the fifth serve, the tutorial must move on to stage 1 with new text.
        for (int n = 0; n < 300 && RosterNames.tutorialStage == 0; n++) {
            run(100);
        }
        assertEquals(1, RosterNames.tutorialStage);
        assertTrue(tutorialText());
    }

    @Test
    public void job7AfterTheTutorialTheLeftSoftKeyKeepsAMatch() throws Exception {
        leaveForMainMenu();
        choose(0);
        choose(2);
        // Rows 0 and 2, then row 3, start a tutorial match.
        chooseAndPlay(3);
        for (int n = 0; n < 100 && !tutorialText(); n++) {
            run(100);
        }
        // the fifth lob counted: the next point ends the tutorial
        field(RosterNames.class, "stage3Count").setInt(null, 5);
        // Dismissing the text lets play reach the point that ends the tutorial.
        key(LEFT_SOFT);
        for (int n = 0; n < 300 && RosterNames.tutorialStage != 4; n++) {
            run(100);
        }
        // Stage 4 shows text, and its left soft key returns to the menu at state 4.
        assertEquals(4, RosterNames.tutorialStage);
        assertTrue(tutorialText());
        key(LEFT_SOFT);
        waitForMenu();
        assertEquals(4, menuState());
        choose(0);
        choose(0);
        choose(0);
        choose(0);
        chooseAndPlay(0);
        waitForServe();
        // In a normal match, the left soft key at the serve wait must not leave the match.
        key(LEFT_SOFT);
        // back, queued behind it, opens the pause menu: the match is still on
        openPause();
        assertSame(match(), current());
        // Game scores still at zero show that the left soft key gave no point away.
        assertEquals("[0, 0]", Arrays.toString((int[]) get(match(), "gameScores")));
    }
}
