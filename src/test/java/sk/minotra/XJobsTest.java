package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.lang.reflect.Field;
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

    static Object get(Object o, String name) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    static void set(Object o, String name, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    static Object top() throws Exception {
        return ((Vector) get(X.mainCanvas, "activeScreens")).lastElement();
    }

    /** Lets the screen's hide animation finish and the next screen show. */
    static void settle() {
        run(1000);
    }

    static int status() throws Exception {
        return ((Integer) get(top(), "_iStatus")).intValue();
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
        settle();
        assertTrue(top() instanceof ScreenSplash);
        assertEquals("de", Resources.getLangCode());
        assertEquals("ENABLE MUSIC?", Resources.resTexts[0].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC));
    }

    @Test
    public void job03MusicQuestionThenLogoThenMenu() throws Exception {
        key(LEFT_SOFT);
        assertTrue(X.mainCanvas.getSoundManager().IsSoundOn());
        run(200);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenMenu);
    }

    @Test
    public void job04MenuSoundTogglesAndPlayOpensLevelSelect() throws Exception {
        key(DOWN);
        key(FIRE);
        assertFalse(X.mainCanvas.getSoundManager().IsSoundOn());
        key(FIRE);
        assertTrue(X.mainCanvas.getSoundManager().IsSoundOn());
        key(UP);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenSelectLevel);
    }

    @Test
    public void job05LockedLevelDoesNotOpenAndBackGoesToMenu() throws Exception {
        key(RIGHT);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenSelectLevel);
        key(RIGHT_SOFT);
        settle();
        assertTrue(top() instanceof ScreenMenu);
        key(FIRE);
        settle();
        key(LEFT);
        assertTrue(top() instanceof ScreenSelectLevel);
    }

    @Test
    public void job06PlayTutorialGoalAndBoard() throws Exception {
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenGame);
        for (int i = 0; i < 5 && status() != 0; i++) {
            key(FIRE);
            settle();
        }
        assertEquals(0, status());
        run(1500);
        Game game = RMSObjects.game;
        int pos = ((Integer) get(game, "selectorPos")).intValue();
        key(RIGHT);
        assertEquals(pos + 1, ((Integer) get(game, "selectorPos")).intValue());
        assertTrue(swapSomewhere());
        assertEquals(1, MainCanvas.moveCounter);
    }

    /** Picks the hinted piece and swaps it with each neighbour until a move is counted. */
    static boolean swapSomewhere() throws Exception {
        int[] directions = { RIGHT, LEFT, UP, DOWN };
        int moves = MainCanvas.moveCounter;
        key(LEFT_SOFT);
        run(300);
        int hint = ((Integer) get(RMSObjects.game, "selectorPos")).intValue();
        for (int i = 0; i < directions.length && MainCanvas.moveCounter == moves; i++) {
            set(RMSObjects.game, "selectorPos", hint);
            key(FIRE);
            key(directions[i]);
            run(1500);
        }
        return MainCanvas.moveCounter > moves;
    }

    @Test
    public void job07PauseMenuRestartQuestionAndResume() throws Exception {
        key(RIGHT_SOFT);
        settle();
        assertEquals(1, status());
        key(FIRE);
        settle();
        assertEquals(6, status());
        key(RIGHT_SOFT);
        settle();
        key(RIGHT_SOFT);
        settle();
        assertEquals(0, status());
    }

    @Test
    public void job08WonLevelSavesStarsAndUnlocksTheNext() throws Exception {
        set(RMSObjects.game, "_iScore", 5000);
        MainCanvas.moveCounter = Level._iMoves - 1;
        assertTrue(swapSomewhere());
        run(1500);
        assertEquals(2, status());
        assertTrue(RMSObjects.game.isLevelDone());

        PowV2LocalScores stored = new PowV2LocalScores();
        assertTrue(new RMSConnect("local.scores", stored).load());
        assertEquals(3, ((PowV2ScoreItem) stored.getScoresForGame(0).elementAt(0)).scoreValue);

        key(LEFT_SOFT);
        settle();
        assertTrue(top() instanceof ScreenSelectLevel);
        assertEquals(1, MainCanvas.slcLvl);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenGame);
    }

    @Test
    public void job09InGameMainMenuQuestionLandsOnTheMainMenu() throws Exception {
        for (int i = 0; i < 5 && status() != 0; i++) {
            key(FIRE);
            settle();
        }
        key(RIGHT_SOFT);
        settle();
        key(RIGHT);
        key(FIRE);
        settle();
        assertEquals(8, status());
        key(LEFT_SOFT);
        settle();
        assertTrue(top() instanceof ScreenMenu);
    }

    @Test
    public void job10InstructionsAboutAndQuitQuestion() throws Exception {
        key(LEFT);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenInstructions);
        hold(DOWN, 400);
        assertTrue(((Integer) get(top(), "_iTextOffsetY")).intValue() > 0);
        key(RIGHT_SOFT);
        settle();
        assertTrue(top() instanceof ScreenMenu);
        key(RIGHT);
        key(FIRE);
        settle();
        assertTrue(top() instanceof ScreenAbout);
        key(RIGHT_SOFT);
        settle();
        key(RIGHT_SOFT);
        settle();
        assertTrue(top() instanceof ScreenRealyQuit);
        key(RIGHT_SOFT);
        settle();
        assertTrue(top() instanceof ScreenMenu);
    }

    @Test
    public void job11HostPauseStopsSoundAndTellsTheScreen() throws Exception {
        key(FIRE);
        settle();
        key(FIRE);
        settle();
        for (int i = 0; i < 5 && status() != 0; i++) {
            key(FIRE);
            settle();
        }
        assertEquals(0, status());
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(X.mainCanvas.isInterrupted());
        settle();
        assertEquals(1, status());
        MIDletBridge.getMIDletAccess().startApp();
        assertFalse(X.mainCanvas.isInterrupted());
        key(RIGHT_SOFT);
        settle();
        assertEquals(0, status());
    }
}
