/*
 * Drives the tennis midlet through MidletRunner and reaches its private fields and methods by
 * reflection to check the match and championship rules. startProgram runs once. It waits for the
 * menu, stops the canvas loop, removes the "tennis" record store and loads English strings, so the
 * only things that move the match are the explicit update, key and pointer calls in each test.
 * newMatch puts a fresh best-of-three exhibition on screen 0. The championship tests set
 * TournamentData and RosterNames statics directly, and all tests share those statics.
 */
package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.text.ResourceBundle;

/**
 * The tennis rules the jobs rest on: scoring, the serve gauge, the championship bracket and
 * ranking points, the saved championship, and the mended slips. The game's own loop is stopped
 * so that each tick here is one update of the match.
 */
public class TennisRulesTest {
    /**
     * The canvas taken from GameHolder once the menu is up; every test reaches the match and the
     * screen array through it.
     */
    static GameCanvas canvas;

    @BeforeClass
    public static void startProgram() throws Exception {
        start("sk.minotra.GameHolder", 240, 320);
        // the splash ends with the language list, whose title the menu's layout needs
        Field state = field(TennisMenuScreen.class, "state");
        // Polls at most 100 times with 100 ms of runtime each, so setup stops waiting after about
        // 10 s and goes on whatever the state.
        for (int n = 0; n < 100 && state.getInt(null) != 2; n++) {
            run(100);
        }
        canvas = GameHolder.gameCanvas;
        canvas.stop();
        run(200);
        // Deleting the store means loadGameData in the tests reads only what those tests saved;
        // the not-found exception just means there was nothing to remove.
        try {
            RecordStore.deleteRecordStore("tennis");
        } catch (RecordStoreNotFoundException e) {
        }
        // The English bundle is set and initStrings is run again, so the menu strings come from it
        // whatever language the splash chose.
        GameCanvas.lang = new ResourceBundle(GameHolder.midlet, "/lang/en/g.csr");
        invoke(null, TennisMenuScreen.class, "initStrings", new Class[0], new Object[0]);
    }

    /**
     * Calls a declared, possibly private method; pass null as o for a static one.
     * getDeclaredMethod finds only methods declared on c itself, not inherited ones.
     */
    static Object invoke(Object o, Class c, String name, Class[] types, Object[] args) throws Exception {
        Method m = c.getDeclaredMethod(name, types);
        m.setAccessible(true);
        return m.invoke(o, args);
    }

    static RosterNames match() throws Exception {
        // Slot 0 of the canvas's screens array holds the match screen as a RosterNames.
        return (RosterNames) ((Object[]) get(canvas, "screens"))[0];
    }

    /** A new exhibition match of best of three sets on the match screen. */
    static RosterNames newMatch() throws Exception {
        // The flags are set after leaving for screen 1 and before returning to screen 0, and the
        // scoring test relies on the match then starting at 0-0.
        canvas.setScreen(1);
        TournamentData.exhibition = true;
        RosterNames.tutorialMode = false;
        TournamentData.setCount = 3;
        canvas.setScreen(0);
        return match();
    }

    static void point(RosterNames rn, int side) throws Exception {
        invoke(rn, RosterNames.class, "scorePoint", new Class[] { int.class }, new Object[] { new Integer(side) });
    }

    static void game(RosterNames rn, int side) throws Exception {
        // Four straight points take a game only from 0-0 in that game, which holds after each game
        // call that wins one.
        for (int i = 0; i < 4; i++) {
            point(rn, side);
        }
    }

    static int[] games(RosterNames rn) throws Exception {
        return (int[]) get(rn, "gameScores");
    }

    static int[][] sets(RosterNames rn) throws Exception {
        return (int[][]) get(rn, "setScores");
    }

    @Test
    public void scoringDeuceAdvantageGamesSetsTieBreakAndMatch() throws Exception {
        // gameScores counts points per side. Three points each reads 3-3, a fourth point to side 0
        // reads 4-3 as advantage, and a point back returns to 3-3 rather than 4-4.
        RosterNames rn = newMatch();
        for (int i = 0; i < 3; i++) {
            point(rn, 0);
            point(rn, 1);
        }
        assertArrayEquals(new int[] { 3, 3 }, games(rn));
        point(rn, 0);
        assertArrayEquals(new int[] { 4, 3 }, games(rn));
        point(rn, 1);
        assertArrayEquals(new int[] { 3, 3 }, games(rn));
        point(rn, 0);
        point(rn, 0);
        // Two points from deuce win the game: gameScores return to 0-0, side 0's game lands in
        // setScores[1][0] (row 1 holds side 0, by set), and the serve passes to side 1.
        assertArrayEquals(new int[] { 0, 0 }, games(rn));
        assertEquals(1, sets(rn)[1][0]);
        assertEquals(1, getInt(rn, "servingSide"));
        // 5-5, 6-5 plays on, 7-5 takes the set
        for (int i = 0; i < 5; i++) {
            // Trace: side 0 already leads 1-0, and five games to side 1 plus four to side 0 make
            // 5-5. So the lone game below gives 6-5 with currentSet still 0, and the next gives
            // 7-5.
            game(rn, 1);
            if (i < 4) {
                game(rn, 0);
            }
        }
        game(rn, 0);
        assertEquals(0, getInt(rn, "currentSet"));
        game(rn, 0);
        assertEquals(7, sets(rn)[1][0]);
        assertEquals(1, getInt(rn, "currentSet"));
        // 6-6 goes to a tie-break, won 8-6 for 7-6 and the match
        for (int i = 0; i < 6; i++) {
            game(rn, 0);
            game(rn, 1);
        }
        // Twelve alternating games make 6-6 in the second set, which turns tieBreakActive on.
        assertTrue(((Boolean) get(rn, "tieBreakActive")).booleanValue());
        for (int i = 0; i < 6; i++) {
            point(rn, 0);
            point(rn, 1);
        }
        // From 6-6 in tie-break points, one point to side 0 makes 7-6 and the tie-break stays on;
        // the second makes 8-6, two clear, and ends it.
        point(rn, 0);
        assertTrue(((Boolean) get(rn, "tieBreakActive")).booleanValue());
        point(rn, 0);
        assertFalse(((Boolean) get(rn, "tieBreakActive")).booleanValue());
        assertEquals(7, sets(rn)[1][1]);
        assertEquals(6, sets(rn)[0][1]);
        // Side 0 has now won both sets of a best of three, so matchWinner is 0.
        assertEquals(0, getInt(rn, "matchWinner"));
    }

    @Test
    public void serveGaugeRunsBackAndSetsTheServe() throws Exception {
        RosterNames rn = newMatch();
        PlayerSprite player = (PlayerSprite) get(rn, "playerSprite");
        // Updates until the player sprite reaches state 10, the state in which a released key
        // starts the gauge; the 500-tick cap keeps a stuck match from looping forever.
        for (int i = 0; i < 500 && player.getState() != 10; i++) {
            rn.update();
        }
        assertEquals(10, player.getState());
        rn.keyReleased(-5);
        assertEquals(0, getInt(rn, "serveCharge"));
        // Each update moves serveCharge by 15. Ten updates bring it from 0 to 150, and the
        // eleventh turns it back down to 135.
        for (int i = 0; i < 10; i++) {
            rn.update();
        }
        assertEquals(150, getInt(rn, "serveCharge"));
        rn.update();
        assertEquals(135, getInt(rn, "serveCharge"));
        // Releasing on the way down sets servePenalty to 4 and puts the player in state 4; the
        // penalty is back to 0 by the time the speed label shows " 183KM ".
        rn.keyReleased(-5);
        assertEquals(4, getInt(rn, "servePenalty"));
        assertEquals(4, player.getState());
        for (int i = 0; i < 200 && getInt(rn, "speedLabelTimer") == 0; i++) {
            rn.update();
        }
        assertEquals(" 183KM ", get(rn, "speedLabel"));
        assertEquals(0, getInt(rn, "servePenalty"));
    }

    @Test
    public void rallyTapMovesThePlayerAndBothSidesReturnTheBall() throws Exception {
        RosterNames rn = newMatch();
        PlayerSprite player = (PlayerSprite) get(rn, "playerSprite");
        PlayerSprite enemy = (PlayerSprite) get(rn, "enemySprite");
        for (int i = 0; i < 500 && player.getState() != 10; i++) {
            rn.update();
        }
        // The first release starts the gauge at 0 and the second fires the serve at that charge,
        // as the serve gauge test shows; the loop then waits for the player to reach state 0.
        rn.keyReleased(-5);
        rn.keyReleased(-5);
        for (int i = 0; i < 500 && player.getState() != 0; i++) {
            rn.update();
        }
        // The tap target is 20 px left of and 30 px above the player in court coordinates; adding
        // viewX and viewY turns it into the screen position the pointer events take.
        int x = player.getX() - 20;
        int y = player.getY() - 30;
        rn.pointerPressed(x + TournamentData.viewX, y + TournamentData.viewY);
        rn.pointerReleased(x + TournamentData.viewX, y + TournamentData.viewY);
        // The player walks until its direction is NONE and must then stand exactly on the tapped
        // point.
        for (int i = 0; i < 100 && player.getDirection() != PlayerSprite.NONE; i++) {
            rn.update();
        }
        assertEquals(x, player.getX());
        assertEquals(y, player.getY());
        int playerHits = 0;
        int enemyHits = 0;
        boolean lastTurn = true;
        // A player hit counts when playerTurn falls from true to false with the player in state 3,
        // 5 or 11 and above. An enemy hit counts when it rises back with the enemy in state 5, 6,
        // 11 or 12. Releasing the key whenever the player reaches state 10 serves again after a
        // point, so the 4000 ticks can span several rallies.
        for (int t = 0; t < 4000 && (playerHits == 0 || enemyHits == 0); t++) {
            if (player.getState() == 10) {
                rn.keyReleased(-5);
            }
            rn.update();
            boolean turn = ((Boolean) get(rn, "playerTurn")).booleanValue();
            if (!turn && lastTurn && (player.getState() == 3 || player.getState() == 5 || player.getState() >= 11)) {
                playerHits++;
            }
            if (turn && !lastTurn && (enemy.getState() == 5 || enemy.getState() == 6 || enemy.getState() == 11 || enemy.getState() == 12)) {
                enemyHits++;
            }
            lastTurn = turn;
        }
        assertTrue(playerHits > 0);
        assertTrue(enemyHits > 0);
    }

    @Test
    public void bracketDrawWinnersAndRankingPoints() throws Exception {
        invoke(null, TennisMenuScreen.class, "clearRosterCache", new Class[0], new Object[0]);
        TennisMenuScreen.resetRankings();
        // resetRankings fills rankings[1] with points: 2000 × 3 + 1200 = 7200 for player 0, and 4
        // × 200 = 800 for slot 15.
        assertEquals(2000 * 3 + 1200, TournamentData.rankings[1][0]);
        assertEquals(4 * 200, TournamentData.rankings[1][15]);
        TennisMenuScreen.sortRankings();
        // After sorting, rankings[0] lists player 0 first, and playerRank is 15, the slot that
        // generateRoster then puts first in the draw.
        assertEquals(0, TournamentData.rankings[0][0]);
        assertEquals(15, field(TennisMenuScreen.class, "playerRank").getInt(null));

        TennisMenuScreen.generateRoster();
        // Each of the 16 players must appear in one of the 8 first-round matches, so the seen
        // flags check that the draw covers everyone.
        boolean[] seen = new boolean[16];
        for (int m = 0; m < 8; m++) {
            seen[TournamentData.bracket[0][m]] = true;
            seen[TournamentData.bracket[1][m]] = true;
        }
        for (int p = 0; p < 16; p++) {
            assertTrue(seen[p]);
        }
        assertEquals(15, TournamentData.bracket[0][0]);
        assertEquals(TournamentData.bracket[1][0], TournamentData.opponentSlot);

        // With userWins set and gradeIndex 1, generateRoster fills round two from slot 8: slot 15
        // advances there and meets the winner of first-round match 1. Clearing userWins makes
        // winnerOf(15, other) pick the other player.
        TournamentData.userWins = true;
        TournamentData.gradeIndex = 1;
        TennisMenuScreen.generateRoster();
        assertEquals(15, TournamentData.bracket[0][8]);
        int other = TournamentData.bracket[1][8];
        assertTrue(other == TournamentData.bracket[0][1] || other == TournamentData.bracket[1][1]);
        assertEquals(other, TournamentData.opponentSlot);
        TournamentData.userWins = false;
        assertEquals(other, TennisMenuScreen.winnerOf(15, other));

        // The rounds for grades 2 and 3 are drawn before recordWinners. It gives the loser of
        // first-round match 0 result 0, and the player in bracket[0][12] result 2, for this cup.
        TournamentData.gradeIndex = 2;
        TennisMenuScreen.generateRoster();
        TournamentData.gradeIndex = 3;
        TennisMenuScreen.generateRoster();
        int loser = TournamentData.bracket[0][0] == 15 ? TournamentData.bracket[1][0] : TournamentData.bracket[0][0];
        int semi = TournamentData.bracket[0][12];
        TennisMenuScreen.recordWinners();
        assertEquals(0, RosterNames.tournamentResults[loser][TournamentData.cupIndex]);
        assertEquals(2, RosterNames.tournamentResults[semi][TournamentData.cupIndex]);
        // initRankings rebuilds a player's points as the sum of rankPoints over that player's
        // results in the four cups.
        TennisMenuScreen.initRankings();
        assertEquals(RosterNames.rankPoints[RosterNames.tournamentResults[semi][0]] + RosterNames.rankPoints[RosterNames.tournamentResults[semi][1]]
                + RosterNames.rankPoints[RosterNames.tournamentResults[semi][2]] + RosterNames.rankPoints[RosterNames.tournamentResults[semi][3]],
                TournamentData.rankings[1][semi]);
    }

    @Test
    public void savedChampionshipIsRestoredAndExhibitionsLeaveIt() throws Exception {
        // First half: an exhibition save made after a championship save leaves the stored set
        // count. Loading then gives setCount and savedSets of 5, not the 1 set at save time, while
        // cupIndex comes back as 0.
        TournamentData.exhibition = false;
        TournamentData.setCount = 5;
        TournamentData.cupIndex = 2;
        TournamentData.gradeIndex = 1;
        TournamentData.yearOffset = 3;
        TournamentData.bracket[1][5] = 7;
        RosterNames.tournamentResults[4][2] = 3;
        GameCanvas.saveGameData();
        TournamentData.exhibition = true;
        TournamentData.setCount = 1;
        TournamentData.cupIndex = 0;
        TournamentData.gradeIndex = 0;
        TournamentData.yearOffset = 0;
        TournamentData.bracket[1][5] = -9999;
        RosterNames.tournamentResults[4][2] = 0;
        GameCanvas.saveGameData();
        GameCanvas.loadGameData();
        assertEquals(5, TournamentData.setCount);
        assertEquals(5, TournamentData.savedSets);
        assertEquals(0, TournamentData.cupIndex);
        // Second half: a championship save followed by a load restores the cup, grade, year, a
        // bracket cell and a cup result after they were overwritten in memory.
        TournamentData.exhibition = false;
        TournamentData.cupIndex = 2;
        TournamentData.gradeIndex = 1;
        TournamentData.yearOffset = 3;
        TournamentData.bracket[1][5] = 7;
        RosterNames.tournamentResults[4][2] = 3;
        GameCanvas.saveGameData();
        TournamentData.cupIndex = 0;
        TournamentData.gradeIndex = 0;
        TournamentData.yearOffset = 0;
        TournamentData.bracket[1][5] = -9999;
        RosterNames.tournamentResults[4][2] = 0;
        GameCanvas.loadGameData();
        assertEquals(2, TournamentData.cupIndex);
        assertEquals(1, TournamentData.gradeIndex);
        assertEquals(3, TournamentData.yearOffset);
        assertEquals(7, TournamentData.bracket[1][5]);
        assertEquals(3, RosterNames.tournamentResults[4][2]);
    }

    @Test
    public void lostLastCupStartsTheNewSeasonWithAFreshBracket() throws Exception {
        // newMatch runs first so screen 0 holds a match before the championship state is set.
        // cupIndex is set again after clearRosterCache so the roster is built for cup 3.
        RosterNames rn = newMatch();
        TournamentData.exhibition = false;
        TournamentData.cupIndex = 3;
        TournamentData.gradeIndex = 0;
        TournamentData.yearOffset = 0;
        invoke(null, TennisMenuScreen.class, "clearRosterCache", new Class[0], new Object[0]);
        TournamentData.cupIndex = 3;
        TennisMenuScreen.resetRankings();
        TennisMenuScreen.generateRoster();
        canvas.setScreen(0);
        // startPending is cleared and matchWinner set to 1, so the released key meets a finished
        // match that the other side won during cup 3.
        field(RosterNames.class, "startPending").setBoolean(rn, false);
        field(RosterNames.class, "matchWinner").setInt(rn, 1);
        rn.keyReleased(-6);
        // Losing in cup 3 wraps to cup 0 of the next year, clears both checked bracket cells to
        // -9999, and switches to screen 1.
        assertEquals(0, TournamentData.cupIndex);
        assertEquals(1, TournamentData.yearOffset);
        assertEquals(-9999, TournamentData.bracket[0][0]);
        assertEquals(-9999, TournamentData.bracket[0][8]);
        assertSame(((Object[]) get(canvas, "screens"))[1], ((Object[]) get(canvas, "screens"))[getInt(canvas, "current")]);
    }

    @Test
    public void shotLeavingItsAreaAtOnceTakesTheShortestSpeed() throws Exception {
        RosterNames rn = newMatch();
        PlayerSprite enemy = (PlayerSprite) get(rn, "enemySprite");
        // The bounce base is set to the middle of the enemy court's width, 6 px below its top
        // edge, with a ballAngle of 90; resolveBounce with 2 must then return the first entry of
        // deepParams.
        field(RosterNames.class, "baseX").setInt(rn, enemy.getCourt().x + (enemy.getCourt().width >> 1));
        field(RosterNames.class, "baseY").setInt(rn, enemy.getCourt().y + 6);
        field(RosterNames.class, "ballAngle").setInt(rn, 90);
        int speed = ((Integer) invoke(rn, RosterNames.class, "resolveBounce", new Class[] { int.class, PlayerSprite.class },
                new Object[] { new Integer(2), get(rn, "playerSprite") })).intValue();
        assertEquals(((int[]) get(rn, "deepParams"))[0], speed);
    }

    /** Keys and taps that come before the first screen is set are let go. */
    @Test
    public void inputBeforeTheFirstScreenIsIgnored() throws Exception {
        Field current = field(GameCanvas.class, "current");
        int screen = current.getInt(canvas);
        // A current of -1 leaves no screen selected. The test passes when the four input calls
        // throw nothing, and finally restores the screen for later tests.
        current.setInt(canvas, -1);
        try {
            canvas.keyPressed(FIRE);
            canvas.keyReleased(FIRE);
            canvas.pointerPressed(10, 10);
            canvas.pointerReleased(10, 10);
        } finally {
            current.setInt(canvas, screen);
        }
    }

    /** On screens 240 px wide the texts keep their lower case, which the fonts must draw. */
    @Test
    public void fontsDrawTheLowerCaseOfTheTexts() throws Exception {
        // Draws "a" in font 2 centred on a black 40 × 20 image and reads the pixel at its centre,
        // 20,10. The mask drops the alpha byte so only the colour is compared.
        Image image = Image.createImage(40, 20);
        Graphics g = image.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, 40, 20);
        GameResources.fonts[2].drawString(g, "a".toCharArray(), 20, 10, Graphics.HCENTER | Graphics.VCENTER);
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, 20, 10, 1, 1);
        assertEquals(0xFAFAFA, rgb[0] & 0xFFFFFF);
    }
}
