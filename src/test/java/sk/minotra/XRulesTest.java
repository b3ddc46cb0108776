/*
 * Checks rules beneath the 023 game's jobs without driving its screens: the static key table in
 * Keys, the RMSConnect score and game records, and single steps of a Game board reached through
 * reflection. startProgram only starts the midlet, so X.mainCanvas exists for board(). Each board
 * test builds its own Game, sets jewel colours or fields, calls one private step, and reads the
 * resulting status, bonus or score.
 */
package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import org.junit.BeforeClass;
import org.junit.Test;

import sk.minotra.powV2.PowV2LocalScores;
import sk.minotra.powV2.PowV2ScoreItem;
import sk.minotra.rms.RMSConnect;
import sk.minotra.util.Keys;

/**
 * The rules the 023 game's jobs rest on: soft keys, the score store on an empty record store, and
 * the board's own rules.
 */
public class XRulesTest {
    @BeforeClass
    public static void startProgram() {
        MidletRunner.start("sk.minotra.X", 360, 400);
    }

    @Test
    public void softKeysIncludeTheBlackBerryCodesAndAreHeldLikeAnyKey() {
        // -6 and 4098 count as the left soft key and -7 and 27 as the right one; key -6 does not
        // generate action 5.
        assertTrue(Keys.isFKLeftCode(-6));
        assertTrue(Keys.isFKLeftCode(4098));
        assertTrue(Keys.isFKRightCode(-7));
        assertTrue(Keys.isFKRightCode(27));
        assertFalse(Keys.isFKLeftCode(-7));
        assertFalse(Keys.isActionGeneratedByKey(5, -6));

        // Keys keeps pressed state statically. A key stays pressed until its release or the reset,
        // and '8' sets action 2. The final reset leaves no key or action held for other tests.
        Keys.keyPressed(4098);
        Keys.keyPressed(-7);
        Keys.keyPressed('8');
        assertTrue(Keys.isKeyPressed(4098));
        assertTrue(Keys.isKeyPressed(-7));
        assertTrue(Keys.isActionPressed(2));
        Keys.keyReleased(-7);
        assertFalse(Keys.isKeyPressed(-7));
        Keys.resetAllPressedKeysAndActions();
        assertFalse(Keys.isKeyPressed(4098));
        assertFalse(Keys.isActionPressed(2));
    }

    /**
     * Builds a score item for a level, with the star count as both its value and its high score.
     */
    private static PowV2ScoreItem stars(int level, int stars) {
        PowV2ScoreItem item = new PowV2ScoreItem();
        item.scorePos = level;
        item.scoreValue = stars;
        item.highScore = stars;
        return item;
    }

    @Test
    public void anEmptyStoreLoadsNothingUntilCreatedThenKeepsWhatIsSaved() {
        // Before create, the store neither exists nor loads. After create, a load succeeds with an
        // empty list for game 0, and after save a second scores object reads the inserted 2 back.
        PowV2LocalScores scores = new PowV2LocalScores();
        RMSConnect connect = new RMSConnect("rules.scores", scores);
        assertFalse(connect.isExist());
        assertFalse(connect.load());
        connect.create();
        assertTrue(connect.isExist());
        assertTrue(connect.load());
        assertEquals(0, scores.getScoresForGame(0).size());

        scores.insertScoreItem(stars(0, 2), 0);
        connect.save();
        PowV2LocalScores again = new PowV2LocalScores();
        assertTrue(new RMSConnect("rules.scores", again).load());
        assertEquals(2, ((PowV2ScoreItem) again.getScoresForGame(0).elementAt(0)).scoreValue);
    }

    @Test
    public void aScoreForALevelPastTheListStaysAtItsLevel() {
        PowV2LocalScores scores = new PowV2LocalScores();
        // Level 2 is inserted while the list holds only level 0, then level 1 follows; level 2
        // must still sit at index 2, with level 1 at index 1.
        scores.insertScoreItem(stars(0, 1), 0);
        scores.insertScoreItem(stars(2, 3), 2);
        scores.insertScoreItem(stars(1, 2), 1);
        assertEquals(2, ((PowV2ScoreItem) scores.getScoresForGame(0).elementAt(1)).scoreValue);
        assertEquals(3, ((PowV2ScoreItem) scores.getScoresForGame(0).elementAt(2)).scoreValue);
    }

    /** A level 1 board of the mode whose jewels have all come to rest. */
    private static Game board(int mode) throws Exception {
        Jewel.BLOCKSIZE = 40; // as the game screen sets them for a 360x400 screen
        // (320 << 8) / 48 is 81920 / 48, which is 1706 in integer division.
        Jewel.MOVE_VELOCITY = (320 << 8) / 48;
        Game game = new Game();
        game.restartGame(X.mainCanvas, mode, 1, 1, 5);
        // Zeroing deltaY leaves no jewel falling, so the private step acts on the board at once.
        for (int i = 0; i < Game.JEWELSCOUNT; i++) {
            jewels(game)[i].setDeltaY(0);
        }
        return game;
    }

    /**
     * The parameter types for the private one-int methods called through call.
     */
    private static final Class[] INT = { int.class };

    private static Jewel[] jewels(Game game) throws Exception {
        return (Jewel[]) get(game, "jewels");
    }

    @Test
    public void theDefaultGameRecordLoadsBack() throws Exception {
        // Once created and then loaded, the default record gives level 1, no hint (-1) and a
        // selectorPos of 27.
        Game game = board(Game.MODE_MOVES);
        RMSConnect connect = new RMSConnect("rules.game", game);
        connect.create();
        assertTrue(connect.load());
        assertEquals(1, game.getLevel());
        assertEquals(-1, game._iHint);
        assertEquals(27, getInt(game, "selectorPos"));
    }

    @Test
    public void aCrossingWithARunOfFiveFromTheLeftEdgeKeepsItsBonusInTheRun() throws Exception {
        Game game = board(Game.MODE_MOVES);
        Jewel[] jewels = jewels(game);
        // 1 + (column + row) % 2 gives a chequerboard of colours 1 and 2, which has no run of
        // three.
        for (int i = 0; i < Game.JEWELSCOUNT; i++) { // alternating colours, no runs
            jewels[i].setColor(1 + (i % 8 + i / 8) % 2);
        }
        int[] cross = { 8, 9, 10, 11, 12, 16, 24 }; // row 1 from column 0, column 0 down
        for (int i = 0; i < cross.length; i++) {
            jewels[cross[i]].setColor(3);
        }
        set(game, "selectorPos", new Integer(8));
        // Cell 7 comes just before cell 8 in index order but ends row 0. So the spectrum bonus
        // from destroying at 8 must go to cell 9, inside the row-1 run, and cell 7 keeps none.
        call(game, "destroyPosition", INT, new Object[] { new Integer(8) });
        assertEquals(Jewel.BONUS_SPECTRUM, jewels[9].getBonus());
        assertEquals(Jewel.BONUS_NONE, jewels[7].getBonus());
    }

    @Test
    public void anEndlessBoardWithNoMoveIsReshuffledAndPlaysOn() throws Exception {
        Game game = board(Game.MODE_ENDLESS);
        Jewel[] jewels = jewels(game);
        for (int i = 0; i < Game.JEWELSCOUNT; i++) { // each colour 5 cells apart in a line: no move
            jewels[i].setColor((i % 8 + 2 * (i / 8)) % 5);
        }
        // Setting READY on a board with no move must leave the game in STATUS_FALL instead.
        call(game, "setStatus", INT, new Object[] { get(Game.class, "STATUS_READY") });
        assertEquals(getInt(Game.class, "STATUS_FALL"), getInt(game, "_iStatus"));
    }

    @Test
    public void aBonusJewelLeftWhenTheLevelIsWonCountsOnce() throws Exception {
        Game game = board(Game.MODE_MOVES);
        jewels(game)[0].setBonus(Jewel.BONUS_BOMB);
        // With every move used and the score at the lowest threshold, one fall step ends the
        // level, and the bomb left on the board adds 50 exactly once.
        MainCanvas.moveCounter = Level._iMoves;
        set(game, "_iScore", new Integer(Level._iScoreMin));
        set(game, "_iStatus", get(Game.class, "STATUS_FALL"));
        call(game, "updateStatusFall", new Class[0], new Object[0]);
        assertEquals(getInt(Game.class, "STATUS_LEVELDONE"), getInt(game, "_iStatus"));
        assertEquals(Level._iScoreMin + 50, game.getScore());
    }
}
