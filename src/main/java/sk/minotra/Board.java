package sk.minotra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import sk.minotra.storage.Persistable;

/**
 * The sudoku board: 81 cells row by row, the givens of the puzzle and its solution, the cursor,
 * the moves and the game times. A new puzzle is made on its own thread; the board is busy until
 * it is in place.
 */
public final class Board implements Persistable {
    public int cursorX = 0;
    public int cursorY = 0;
    private int[] cells = new int[81];
    private int[] givens = new int[81];
    private int[] solution = new int[81];
    /** The difficulty: 1, 3 or 5; the higher, the fewer givens. */
    private int level = 1;
    private long startTime = 0L;
    private long endTime = 0L;
    /** One Integer a move: cell index * 10 + digit. */
    private Vector moves = new Vector();
    private boolean busy = false;
    /** Counts the puzzles asked for; a puzzle made for an older count is dropped. */
    private int serial = 0;

    public final int[] getCells() {
        return cells;
    }

    public final boolean isGiven(int x, int y) {
        return givens[y * 9 + x] != 0;
    }

    public final boolean isEmpty(int x, int y) {
        return cells[y * 9 + x] == 0;
    }

    /**
     * Whether value stands elsewhere in the row (kind 0), column (1) or box (2) of x, y.
     */
    private static boolean repeats(int[] grid, int x, int y, int value, int kind) {
        for (int i = 0; i < 9 && value != 0; i++) {
            int cx = kind == 0 ? i : (kind == 1 ? x : x / 3 * 3 + i % 3);
            int cy = kind == 0 ? y : (kind == 1 ? i : y / 3 * 3 + i / 3);
            if ((cx != x || cy != y) && grid[cy * 9 + cx] == value) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasRowConflict(int x, int y) {
        return repeats(cells, x, y, cells[y * 9 + x], 0);
    }

    public final boolean hasColumnConflict(int x, int y) {
        return repeats(cells, x, y, cells[y * 9 + x], 1);
    }

    public final boolean hasBoxConflict(int x, int y) {
        return repeats(cells, x, y, cells[y * 9 + x], 2);
    }

    /**
     * Puts value (0 clears) in the cursor cell unless it is a given. True when the board is then
     * solved.
     */
    public final synchronized boolean setCellValue(int value) {
        int i = cursorY * 9 + cursorX;
        if (busy || givens[i] != 0 || cells[i] == value) {
            return false;
        }
        cells[i] = value;
        moves.addElement(new Integer(i * 10 + value));
        return isSolved();
    }

    public final void moveCursor(int dx, int dy) {
        cursorX = Math.min(8, Math.max(0, cursorX + dx));
        cursorY = Math.min(8, Math.max(0, cursorY + dy));
    }

    public final void resetCursor() {
        cursorX = 0;
        cursorY = 0;
    }

    /** Starts a new puzzle at the current level. */
    public final synchronized void reset() {
        cells = new int[81];
        givens = new int[81];
        solution = new int[81];
        moves.removeAllElements();
        startTime = 0L;
        endTime = 0L;
        generate(0L);
    }

    /** Clears the player's digits from the puzzle. */
    public final synchronized void restart() {
        System.arraycopy(givens, 0, cells, 0, 81);
        moves.removeAllElements();
        endTime = 0L;
    }

    /**
     * Starts a new puzzle of the given level (1, 3 or 5); a seed other than 0 always makes the
     * same puzzle.
     */
    public final synchronized void setLevel(int seed, int level) {
        this.level = level;
        generate(seed);
    }

    private void generate(final long seed) {
        final int id = ++serial;
        final int puzzleLevel = level;
        busy = true;
        new Thread() {
            public void run() {
                build(id, seed, puzzleLevel);
            }
        }.start();
    }

    /**
     * Solves a random first row into a full grid, then empties cells in random order while the
     * puzzle keeps one solution, until 30 + 4 * level are empty or no cell can go.
     */
    private void build(int id, long seed, int puzzleLevel) {
        Random random = new Random(seed != 0L ? seed : System.currentTimeMillis());
        int[] full = new int[81];
        int[] puzzle = new int[81];
        synchronized (SudokuSolver.class) {
            for (int i = 0; i < 9; i++) {
                int j = random.nextInt(i + 1);
                puzzle[i] = puzzle[j];
                puzzle[j] = i + 1;
            }
            String[] solved = new SudokuSolver().solve(toStrings(puzzle));
            for (int i = 0; i < 81; i++) {
                full[i] = Integer.parseInt(solved[i]);
                puzzle[i] = full[i];
            }
            int[] order = new int[81];
            for (int i = 0; i < 81; i++) {
                int j = random.nextInt(i + 1);
                order[i] = order[j];
                order[j] = i;
            }
            int empty = 0;
            for (int k = 0; k < 81 && empty < 30 + 4 * puzzleLevel; k++) {
                if (id != serial) {
                    return;
                }
                int cell = order[k];
                puzzle[cell] = 0;
                if (hasOtherSolution(puzzle, cell, full[cell])) {
                    puzzle[cell] = full[cell];
                } else {
                    empty++;
                }
            }
        }
        synchronized (this) {
            if (id == serial) {
                givens = puzzle;
                solution = full;
                cells = new int[81];
                System.arraycopy(givens, 0, cells, 0, 81);
                moves.removeAllElements();
                busy = false;
            }
        }
    }

    /** Whether the puzzle is solvable with another digit than value in the empty cell. */
    static boolean hasOtherSolution(int[] puzzle, int cell, int value) {
        String[] grid = toStrings(puzzle);
        for (int digit = 1; digit <= 9; digit++) {
            if (digit != value && !repeats(puzzle, cell % 9, cell / 9, digit, 0) && !repeats(puzzle, cell % 9, cell / 9, digit, 1) && !repeats(puzzle, cell % 9, cell / 9, digit, 2)) {
                grid[cell] = String.valueOf(digit);
                if (new SudokuSolver().solve(grid) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String[] toStrings(int[] grid) {
        String[] strings = new String[81];
        for (int i = 0; i < 81; i++) {
            strings[i] = grid[i] == 0 ? "" : String.valueOf(grid[i]);
        }
        return strings;
    }

    /** Every cell holds a digit. */
    public final boolean isComplete() {
        for (int i = 0; i < 81; i++) {
            if (cells[i] == 0) {
                return false;
            }
        }
        return true;
    }

    /** Every cell holds a digit and none clashes. */
    public final boolean isSolved() {
        if (!isComplete()) {
            return false;
        }
        for (int i = 0; i < 81; i++) {
            if (hasRowConflict(i % 9, i / 9) || hasColumnConflict(i % 9, i / 9) || hasBoxConflict(i % 9, i / 9)) {
                return false;
            }
        }
        return true;
    }

    /** Every digit placed so far is the solution's. */
    public final boolean isCorrect() {
        for (int i = 0; i < 81; i++) {
            if (cells[i] != 0 && cells[i] != solution[i]) {
                return false;
            }
        }
        return true;
    }

    public final boolean isBusy() {
        return busy;
    }

    public final long getStartTime() {
        return startTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final Vector getMoves() {
        return moves;
    }

    /**
     * The score of a finished game: a point for each second under an hour, times the level.
     */
    public final int getResult() {
        return level * (int) Math.max(0L, 3600L - (endTime - startTime) / 1000L);
    }

    /**
     * The start time is kept as the time played, so the clock goes on from there when the game is
     * loaded again; -1 means no game.
     */
    public final void write(DataOutputStream out) throws IOException {
        out.writeByte(level);
        out.writeByte(cursorX);
        out.writeByte(cursorY);
        for (int i = 0; i < 81; i++) {
            out.writeByte(cells[i]);
            out.writeByte(givens[i]);
            out.writeByte(solution[i]);
        }
        out.writeLong(startTime == 0L ? -1L : System.currentTimeMillis() - startTime);
        out.writeInt(moves.size());
        for (int i = 0; i < moves.size(); i++) {
            out.writeInt(((Integer) moves.elementAt(i)).intValue());
        }
    }

    public final synchronized void read(DataInputStream in) throws IOException {
        serial++;
        busy = false;
        level = in.readByte();
        cursorX = in.readByte();
        cursorY = in.readByte();
        for (int i = 0; i < 81; i++) {
            cells[i] = in.readByte();
            givens[i] = in.readByte();
            solution[i] = in.readByte();
        }
        long played = in.readLong();
        startTime = played < 0L ? 0L : System.currentTimeMillis() - played;
        endTime = 0L;
        moves.removeAllElements();
        for (int i = in.readInt(); i > 0; i--) {
            moves.addElement(new Integer(in.readInt()));
        }
    }

    /** An empty board at level 1 and no game. */
    public final void writeDefaults(DataOutputStream out, String name) throws IOException {
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(0);
        for (int i = 0; i < 243; i++) {
            out.writeByte(0);
        }
        out.writeLong(-1L);
        out.writeInt(0);
    }
}
