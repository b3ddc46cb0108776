/*
 * Checks the Sudoku logic directly, outside the emulator: the puzzles each level makes, the
 * solver, Board's conflict and completion checks, the high-score table and the settings record's
 * byte round trip. newBoard builds a Board and waits while it reports busy. solve converts int
 * grids to the string cells SudokuSolver takes and back again, and SudokuJobsTest uses it too. The
 * settings test reads into static fields of SoundManager and SudokuScreen, so it changes state
 * shared with other tests.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import sk.minotra.scores.HighScoreTable;
import sk.minotra.scores.ScoreStore;

/**
 * The rules the sudoku jobs rest on: the board's checks, the puzzles, the solver, the score table
 * and the settings record.
 */
public class SudokuRulesTest {

    static Board newBoard(int seed, int level) throws InterruptedException {
        Board board = new Board();
        board.setLevel(seed, level);
        // Polls every 20 ms with no limit, so a board that stays busy blocks the test.
        while (board.isBusy()) {
            Thread.sleep(20);
        }
        return board;
    }

    /**
     * Empty cells (0) go to the solver as empty strings and digits as their text. Every solved
     * cell must parse as a number.
     */
    static int[] solve(int[] grid) {
        String[] puzzle = new String[81];
        for (int i = 0; i < 81; i++) {
            puzzle[i] = grid[i] == 0 ? "" : String.valueOf(grid[i]);
        }
        String[] solved = new SudokuSolver().solve(puzzle);
        int[] solution = new int[81];
        for (int i = 0; i < 81; i++) {
            solution[i] = Integer.parseInt(solved[i]);
        }
        return solution;
    }

    @Test
    public void solverSolvesAKnownPuzzle() {
        // Cells run left to right and then top to bottom, with 0 for an empty cell.
        String puzzle = "530070000600195000098000060800060003400803001700020006060000280000419005000080079";
        String solution = "534678912672195348198342567859761423426853791713924856961537284287419635345286179";
        int[] grid = new int[81];
        for (int i = 0; i < 81; i++) {
            grid[i] = puzzle.charAt(i) - '0';
        }
        int[] solved = solve(grid);
        for (int i = 0; i < 81; i++) {
            assertEquals(solution.charAt(i) - '0', solved[i]);
        }
    }

    @Test
    public void eachLevelGivesAValidPuzzleWithOneSolution() throws InterruptedException {
        // Indexed by level, so only slots 1, 3 and 5 are filled.
        int[] givens = new int[6];
        for (int level = 1; level <= 5; level += 2) {
            // Seeds 12, 14 and 16 go with levels 1, 3 and 5.
            Board board = newBoard(11 + level, level);
            int[] cells = board.getCells();
            for (int i = 0; i < 81; i++) {
                if (cells[i] != 0) {
                    givens[level]++;
                    assertTrue(board.isGiven(i % 9, i / 9));
                    assertFalse(board.hasRowConflict(i % 9, i / 9) || board.hasColumnConflict(i % 9, i / 9) || board.hasBoxConflict(i % 9, i / 9));
                } else {
                    // Given the solver's digit at each empty cell, hasOtherSolution must report no
                    // second solution.
                    assertFalse(Board.hasOtherSolution(cells, i, solve(cells)[i]));
                }
            }
        }
        assertTrue(givens[1] > givens[3] && givens[3] > givens[5]);
        // Level 1 leaves 34 cells empty, so 81 - 34 = 47 givens.
        assertEquals(81 - 34, givens[1]);
    }

    @Test
    public void conflictsShowInRowColumnAndBoxAndGivensStay() throws InterruptedException {
        Board board = newBoard(5, 1);
        int[] cells = board.getCells();
        int empty = 0;
        while (cells[empty] != 0) {
            empty++;
        }
        int x = empty % 9;
        int y = empty / 9;
        int rowGiven = y * 9;
        while (cells[rowGiven] == 0) {
            rowGiven++;
        }
        board.cursorX = x;
        board.cursorY = y;
        // setCellValue returns true only when the entry solves the board, as the last test shows.
        // The clash is flagged on both cells, and the entry counts as one move.
        assertFalse(board.setCellValue(cells[rowGiven]));
        assertTrue(board.hasRowConflict(x, y));
        assertTrue(board.hasRowConflict(rowGiven % 9, y));
        assertEquals(1, board.getMoves().size());
        // Entering 0 clears the cell, and the given in its row no longer clashes.
        board.setCellValue(0);
        assertFalse(board.hasRowConflict(rowGiven % 9, y));
        int columnGiven = x;
        while (cells[columnGiven] == 0) {
            columnGiven += 9;
        }
        board.setCellValue(cells[columnGiven]);
        assertTrue(board.hasColumnConflict(x, y));
        // Top-left cell of the box: y / 3 * 27 skips whole bands of three rows and x / 3 * 3 skips
        // whole boxes. For x = 4 and y = 5 that is 27 + 3 = 30.
        int boxGiven = y / 3 * 27 + x / 3 * 3;
        while (cells[boxGiven] == 0) {
            // At a box's last column (index % 3 == 2) the step of 7 jumps to the first column of
            // the next row, for example from 32 to 39.
            boxGiven += boxGiven % 3 == 2 ? 7 : 1;
        }
        board.setCellValue(cells[boxGiven]);
        assertTrue(board.hasBoxConflict(x, y));

        board.cursorX = rowGiven % 9;
        board.cursorY = y;
        int given = cells[rowGiven];
        // A given refuses any other digit and keeps its value.
        assertFalse(board.setCellValue(given % 9 + 1));
        assertEquals(given, cells[rowGiven]);
    }

    @Test
    public void solvedCompleteAndCorrectChecks() throws InterruptedException {
        Board board = newBoard(9, 3);
        int[] solution = solve(board.getCells());
        int last = 80;
        // last is the highest-index cell that is not a given. Every earlier open cell gets its
        // solution digit first.
        while (board.isGiven(last % 9, last / 9)) {
            last--;
        }
        for (int i = 0; i < last; i++) {
            if (!board.isGiven(i % 9, i / 9)) {
                board.cursorX = i % 9;
                board.cursorY = i / 9;
                assertFalse(board.setCellValue(solution[i]));
            }
        }
        board.cursorX = last % 9;
        board.cursorY = last / 9;
        // isCorrect holds while every filled cell is right, even with a gap. isComplete needs
        // every cell filled.
        assertTrue(board.isCorrect());
        assertFalse(board.isComplete());
        // A wrong last digit makes the board complete, but neither solved nor correct.
        assertFalse(board.setCellValue(solution[last] % 9 + 1));
        assertTrue(board.isComplete());
        assertFalse(board.isSolved());
        assertFalse(board.isCorrect());
        assertTrue(board.setCellValue(solution[last]));
        assertTrue(board.isSolved() && board.isCorrect());
        // restart empties the player's cells and the move list.
        board.restart();
        assertFalse(board.isComplete());
        assertEquals(0, board.getMoves().size());
    }

    @Test
    public void scoresQualifyAndKeepTheirOrder() {
        HighScoreTable scores = new HighScoreTable("test", 0, 10);
        scores.fillDefaults("-", 1000, 100);
        // The player's first three scores always qualify.
        for (int i = 0; i < 3; i++) {
            assertTrue(scores.canQualify(50));
            scores.addScore("me", 950);
        }
        // After three entries of the player's own, 50 no longer qualifies, while a score above the
        // top default of 1000 does.
        assertFalse(scores.canQualify(50));
        assertTrue(scores.canQualify(2000));
        scores.addScore("best", 2000);
        // The table keeps its ten entries: the new top comes first, and 1000 moves to second.
        assertEquals(10, scores.size());
        assertEquals("best", scores.getEntry(0).name);
        assertEquals(1000, scores.getEntry(1).score);
        // Ranks run from 1 to size, and scores never rise down the table.
        for (int i = 0; i < scores.size(); i++) {
            assertEquals(i + 1, scores.getEntry(i).rank);
            assertTrue(i == 0 || scores.getEntry(i - 1).score >= scores.getEntry(i).score);
        }

        Board board = new Board();
        board.setStartTime(1000L);
        board.setEndTime(1000L + 600000L);
        // Start and end lie 600000 ms apart, ten minutes, and that result is 3000.
        assertEquals(3000, board.getResult());
    }

    @Test
    public void scoresLeftShortByAnExchangeAreSavedAndReadBack() throws Exception {
        HighScoreTable scores = new HighScoreTable("test", 0, 10);
        scores.fillDefaults("-", 1000, 100);
        scores.addScore("me", 2000);
        // the store answers no entries of others, so only the player's own one stays
        scores.exchangeEntries(new ScoreStore());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Writing the table and reading it back into the same table keeps its single entry.
        scores.write(new DataOutputStream(out));
        scores.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        assertEquals(1, scores.size());
        assertEquals("me", scores.getEntry(0).name);
    }

    @Test
    public void settingsRoundTrip() throws Exception {
        SettingsStore settings = new SettingsStore(null);
        ByteArrayOutputStream defaults = new ByteArrayOutputStream();
        // The default record reads back as music off at volume 50, with vibration and hints on.
        settings.writeDefaults(new DataOutputStream(defaults), "settings");
        settings.read(new DataInputStream(new ByteArrayInputStream(defaults.toByteArray())));
        assertFalse(SoundManager.midiOn);
        assertEquals(50, SoundManager.midiVolume);
        assertTrue(SoundManager.vibrateOn && SudokuScreen.showHints);

        // Every field is moved off its default, so each must be carried by the written record.
        SoundManager.midiOn = true;
        SoundManager.midiVolume = 75;
        SoundManager.soundOn = true;
        SoundManager.defaultVolume = 25;
        SoundManager.vibrateOn = false;
        SudokuScreen.showHints = false;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        settings.write(new DataOutputStream(out));
        // Reading the defaults first resets the fields, so the values checked after the second
        // read can only come from the written record.
        settings.read(new DataInputStream(new ByteArrayInputStream(defaults.toByteArray())));
        settings.read(new DataInputStream(new ByteArrayInputStream(out.toByteArray())));
        assertTrue(SoundManager.midiOn && SoundManager.soundOn);
        assertEquals(75, SoundManager.midiVolume);
        assertEquals(25, SoundManager.defaultVolume);
        assertFalse(SoundManager.vibrateOn || SudokuScreen.showHints);
    }
}
