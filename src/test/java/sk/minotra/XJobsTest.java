package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.rms.RMSConnect;
import sk.minotra.screen.ScreenAbout;
import sk.minotra.screen.ScreenGame;
import sk.minotra.screen.ScreenInstructions;
import sk.minotra.screen.ScreenLanguage;
import sk.minotra.screen.ScreenMenu;
import sk.minotra.screen.ScreenRealyQuit;
import sk.minotra.screen.ScreenSelectBonusLevel;
import sk.minotra.screen.ScreenSelectLevel;
import sk.minotra.screen.ScreenSplash;

/**
 * The jobs of the 023 game, played in order from the start of sk.minotra.X, as a player would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class XJobsTest {
    @BeforeClass
    public static void startProgram() {
        start("sk.minotra.X", 360, 400);
        run(300);
    }

    /** The top screen; a screen change empties the stack for a moment. */
    static Object top() throws Exception {
        Vector screens = (Vector) get(X.mainCanvas, "activeScreens");
        for (int i = 0; i < 100 && screens.isEmpty(); i++) {
            Thread.sleep(10);
        }
        return screens.lastElement();
    }

    /** Lets the screen's hide animation finish and the next screen show. */
    static void settle() {
        run(1000);
    }

    static int status() throws Exception {
        return ((Integer) get(top(), "_iStatus")).intValue();
    }

    /** Waits up to 5 s for the top screen to be of the class. */
    static boolean shows(Class screen) throws Exception {
        for (int i = 0; i < 50 && !screen.isInstance(top()); i++) {
            run(100);
        }
        return screen.isInstance(top());
    }

    /** Waits up to 5 s for the game screen to reach the status. */
    static int reach(int expected) throws Exception {
        for (int i = 0; i < 50 && status() != expected; i++) {
            run(100);
        }
        return status();
    }

    /** Goes through the tutorial and goal pages with FIRE until the board plays. */
    static void playBoard() throws Exception {
        for (int i = 0; i < 10 && status() != 0; i++) {
            key(FIRE);
            run(800);
        }
        run(1500);
    }

    @Test
    public void job01StartOpensTheLanguageScreen() throws Exception {
        assertSame(X.mainCanvas, current());
        assertTrue(top() instanceof ScreenLanguage);
    }

    @Test
    public void job02LanguageChoiceLoadsItsBundle() throws Exception {
        key(RIGHT);
        key(FIRE);
        assertTrue(shows(ScreenSplash.class));
        assertEquals("de", Resources.getLangCode());
        assertEquals("MUSIK EINSCHALTEN?", Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC));
    }

    @Test
    public void job03MusicQuestionThenLogoThenMenu() throws Exception {
        key(LEFT_SOFT);
        assertTrue(X.mainCanvas.getSoundManager().IsSoundOn());
        run(200);
        key(FIRE);
        assertTrue(shows(ScreenMenu.class));
        // the menu's labels are set in the font the menu loads
        assertNotNull(Resources.resGFonts[0]);
        assertSame(Resources.resGFonts[0], get(get(top(), "_ptItemName"), "font"));
    }

    @Test
    public void job04MenuSoundTogglesAndPlayOpensLevelSelect() throws Exception {
        key(DOWN);
        key(FIRE);
        assertFalse(X.mainCanvas.getSoundManager().IsSoundOn());
        assertFalse(Settings.musicOn);
        key(FIRE);
        assertTrue(X.mainCanvas.getSoundManager().IsSoundOn());
        assertTrue(Settings.musicOn);
        key(UP);
        key(FIRE);
        assertTrue(shows(ScreenSelectLevel.class));
    }

    @Test
    public void job05LockedLevelDoesNotOpenAndBackGoesToMenu() throws Exception {
        key(RIGHT);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenSelectLevel);
        key(RIGHT_SOFT);
        assertTrue(shows(ScreenMenu.class));
        key(FIRE);
        settle();
        key(LEFT);
        assertTrue(top() instanceof ScreenSelectLevel);
    }

    @Test
    public void job06PlayTutorialGoalAndBoard() throws Exception {
        key(FIRE);
        assertTrue(shows(ScreenGame.class));
        playBoard();
        assertEquals(0, status());
        Game game = RMSObjects.game;
        int pos = ((Integer) get(game, "selectorPos")).intValue();
        key(RIGHT);
        assertEquals(pos + 1, ((Integer) get(game, "selectorPos")).intValue());
        assertTrue(swapSomewhere());
        assertEquals(1, MainCanvas.moveCounter);
    }

    /** Waits up to 5 s for the board to take input. */
    static void boardReady() throws Exception {
        Object ready = get(Game.class, "STATUS_READY");
        for (int i = 0; i < 50 && !get(RMSObjects.game, "_iStatus").equals(ready); i++) {
            run(100);
        }
    }

    /** Picks the hinted piece and swaps it with each neighbour until a move is counted. */
    static boolean swapSomewhere() throws Exception {
        int[] directions = { RIGHT, LEFT, UP, DOWN };
        int moves = MainCanvas.moveCounter;
        boardReady();
        key(LEFT_SOFT);
        int hint = ((Integer) get(RMSObjects.game, "selectorPos")).intValue();
        for (int i = 0; i < directions.length && MainCanvas.moveCounter == moves; i++) {
            boardReady();
            set(RMSObjects.game, "selectorPos", new Integer(hint));
            if (((Boolean) get(RMSObjects.game, "_bIsDragged")).booleanValue()) {
                key(FIRE);
            }
            key(FIRE);
            key(directions[i]);
            run(300);
        }
        return MainCanvas.moveCounter > moves;
    }

    @Test
    public void job07PauseMenuRestartQuestionAndResume() throws Exception {
        key(RIGHT_SOFT);
        assertEquals(1, reach(1));
        key(FIRE);
        assertEquals(6, reach(6));
        key(RIGHT_SOFT);
        settle();
        key(RIGHT_SOFT);
        assertEquals(0, reach(0));
    }

    @Test
    public void job08WonLevelSavesStarsAndAReplayImprovesThem() throws Exception {
        // The last move's points, cascades and end bonus come on top of the score set, so the
        // stars are those that the level's thresholds give for the score it ended with.
        int stars = starsFor(winWith(Level._iScoreMin));
        assertTrue(stars >= 1);
        assertEquals(stars, storedStars(0));
        key(RIGHT_SOFT);
        playBoard();
        assertEquals(3, starsFor(winWith(Level._iScoreHig)));
        assertEquals(3, storedStars(0));

        key(LEFT_SOFT);
        assertTrue(shows(ScreenSelectLevel.class));
        assertEquals(1, MainCanvas.slcLvl);
        key(FIRE);
        assertTrue(shows(ScreenGame.class));
    }

    /**
     * Ends the level on its last move with the score, waits for the result, and returns the score
     * the level ended with.
     */
    static int winWith(int score) throws Exception {
        boardReady();
        set(RMSObjects.game, "_iScore", new Integer(score));
        MainCanvas.moveCounter = Level._iMoves - 1;
        assertTrue(swapSomewhere());
        // A long cascade can take more than the 5 s of reach before the level ends.
        for (int i = 0; i < 300 && !RMSObjects.game.isLevelDone(); i++) {
            run(100);
        }
        assertEquals(2, reach(2));
        assertTrue(RMSObjects.game.isLevelDone());
        return getInt(top(), "gameScore");
    }

    /** The stars that the level's thresholds give for a score. */
    static int starsFor(int score) {
        return score >= Level._iScoreHig ? 3 : score >= Level._iScoreMid ? 2 : score >= Level._iScoreMin ? 1 : 0;
    }

    /** The stars kept in RMS for the level, read as a new start of the program would. */
    static int storedStars(int level) {
        PowV2LocalScores stored = new PowV2LocalScores();
        assertTrue(new RMSConnect("local.scores", stored).load());
        return ((PowV2ScoreItem) stored.getScoresForGame(0).elementAt(level)).scoreValue;
    }

    @Test
    public void job09InGameMainMenuQuestionLandsOnTheMainMenu() throws Exception {
        playBoard();
        toMainMenu();
    }

    /** From the board: the pause menu's main menu question, answered yes. */
    static void toMainMenu() throws Exception {
        key(RIGHT_SOFT);
        settle();
        key(RIGHT);
        key(FIRE);
        assertEquals(8, reach(8));
        key(LEFT_SOFT);
        assertTrue(shows(ScreenMenu.class));
    }

    @Test
    public void job10InstructionsAboutAndQuitQuestion() throws Exception {
        key(LEFT);
        key(FIRE);
        assertTrue(shows(ScreenInstructions.class));
        hold(DOWN, 400);
        assertTrue(((Integer) get(top(), "_iTextOffsetY")).intValue() > 0);
        key(RIGHT_SOFT);
        assertTrue(shows(ScreenMenu.class));
        key(RIGHT);
        key(FIRE);
        assertTrue(shows(ScreenAbout.class));
        key(RIGHT_SOFT);
        settle();
        key(RIGHT_SOFT);
        assertTrue(shows(ScreenRealyQuit.class));
        key(RIGHT_SOFT);
        assertTrue(shows(ScreenMenu.class));
    }

    /** No menu leads to the bonus levels' select screen, so it is opened as a bonus level's end opens it. */
    @Test
    public void job10bBonusLevelSelectStartsTheFirstLevelThenTheNext() throws Exception {
        X.mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(X.mainCanvas, 0));
        assertTrue(shows(ScreenSelectBonusLevel.class));
        settle();
        key(FIRE);
        assertTrue(shows(ScreenGame.class));
        playBoard();
        assertEquals(0, status());
        // a won level's left soft key comes back to the grid with the next level chosen
        winWith(Level._iScoreMin);
        key(LEFT_SOFT);
        assertTrue(shows(ScreenSelectBonusLevel.class));
        key(FIRE);
        assertTrue(shows(ScreenGame.class));
        assertEquals(1, getInt(top(), "actualLevel"));
        playBoard();
        toMainMenu();
    }

    @Test
    public void job11HostPauseStopsSoundAndTellsTheScreen() throws Exception {
        key(FIRE);
        settle();
        key(FIRE);
        settle();
        playBoard();
        assertEquals(0, status());
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(X.mainCanvas.isInterrupted());
        assertEquals(1, reach(1));
        MIDletBridge.getMIDletAccess().startApp();
        run(500);
        assertFalse(X.mainCanvas.isInterrupted());
        key(RIGHT_SOFT);
        assertEquals(0, reach(0));
    }

    @Test
    public void job12QuitYesEndsTheCanvasLoop() throws Exception {
        toMainMenu();
        settle();
        key(RIGHT_SOFT);
        assertTrue(shows(ScreenRealyQuit.class));
        Thread loop = (Thread) get(MainCanvas.class, "mainThread");
        key(LEFT_SOFT);
        loop.join(5000);
        assertFalse(loop.isAlive());
    }
}
