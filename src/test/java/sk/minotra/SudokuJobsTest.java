/*
 * Drives the Sudoku MIDlet in an emulator with key presses on a 128x160 screen. Each test starts
 * where the one before it stopped, so the name-ascending method order is part of the contract.
 * start() launches the MIDlet once and resets the stored game and scores. The helpers read the
 * focused dialog's id through top(), walk menus with choose() and move the board cursor with
 * moveTo(). finishBoard() fills the board from a solution that SudokuRulesTest.solve works out
 * from the givens. It leaves one cell for a real key press, so the game's own completion path
 * runs. job9 ends the screen loop, so no job can follow it.
 */
package sk.minotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sk.minotra.ui.Menu;
import sk.minotra.ui.Screen;

/**
 * The sudoku's jobs, played from the Sudoku start with keys, one after the other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SudokuJobsTest {

    /**
     * Runs once, before job1. The MIDlet runs for 500 ms before the stores are reset. The default
     * score table is then saved over any stored one, because job6 reloads the table from the
     * store.
     */
    @BeforeClass
    public static void start() {
        MidletRunner.start("sk.minotra.Sudoku", 128, 160);
        MidletRunner.run(500);
        // A game or scores saved by an earlier run would change the menus.
        Sudoku.gameStore.delete();
        Sudoku.board.setStartTime(0L);
        Sudoku.scores.fillDefaults("-", 1000, 100);
        Sudoku.scoreStore.save();
    }

    /**
     * Whatever MidletRunner reports as current is cast to Screen, so every job depends on the
     * Sudoku screen staying displayed.
     */
    static Screen screen() {
        return (Screen) MidletRunner.current();
    }

    /**
     * Returns -1 when no dialog has focus. waitForBoard treats -1 as the board being in play.
     */
    static int top() {
        return screen().getFocus() == null ? -1 : screen().getFocus().getId();
    }

    /** Moves the top dialog's menu to the item and presses fire. */
    static void choose(int menuId, int itemId) {
        Menu menu = (Menu) screen().getFocus().getWidget(menuId);
        // DOWN is pressed first. If a press leaves the selection unchanged, the menu is taken to
        // be at its end and the direction flips to UP. Example: with 209 selected and 205 wanted,
        // DOWN reaches 210, then 211, stalls, and UP walks back to 205.
        int key = MidletRunner.DOWN;
        // The cap of 20 presses ends the walk when the item is absent. The assert below then fails
        // on the id last reached instead of firing the wrong item.
        for (int i = 0; i < 20 && menu.getSelected().getId() != itemId; i++) {
            int before = menu.getSelected().getId();
            MidletRunner.key(key);
            if (menu.getSelected().getId() == before) {
                key = MidletRunner.UP;
            }
        }
        assertEquals(itemId, menu.getSelected().getId());
        MidletRunner.key(MidletRunner.FIRE);
    }

    static void waitForBoard() {
        // Polls in 100 ms steps, for up to 10 s, while a dialog still has focus or the board
        // reports busy.
        for (int i = 0; i < 100 && (top() != -1 || Sudoku.board.isBusy()); i++) {
            MidletRunner.run(100);
        }
        assertEquals(-1, top());
    }

    /**
     * Cells are indexed row by row, index = y * 9 + x. Callers depend on at least one cell being
     * empty.
     */
    static int firstEmpty() {
        int cell = 0;
        while (!Sudoku.board.isEmpty(cell % 9, cell / 9)) {
            cell++;
        }
        return cell;
    }

    /**
     * Only the givens are copied, and everything else becomes 0. Digits entered by earlier jobs,
     * wrong ones included, never reach the solver.
     */
    static int[] solution() {
        int[] givens = new int[81];
        for (int i = 0; i < 81; i++) {
            givens[i] = Sudoku.board.isGiven(i % 9, i / 9) ? Sudoku.board.getCells()[i] : 0;
        }
        return SudokuRulesTest.solve(givens);
    }

    static void moveTo(int cell) {
        while (Sudoku.board.cursorX != cell % 9) {
            MidletRunner.key(Sudoku.board.cursorX < cell % 9 ? MidletRunner.RIGHT : MidletRunner.LEFT);
        }
        while (Sudoku.board.cursorY != cell / 9) {
            MidletRunner.key(Sudoku.board.cursorY < cell / 9 ? MidletRunner.DOWN : MidletRunner.UP);
        }
    }

    /** Fills the board with its solution, the last digit by key, and looks for the result dialog. */
    static void finishBoard() {
        int[] solution = solution();
        // This cell stays empty and is filled by a key press. Every other non-given cell is
        // written straight into the cell array, which overwrites any earlier player entries.
        int last = firstEmpty();
        for (int i = 0; i < 81; i++) {
            if (i != last && !Sudoku.board.isGiven(i % 9, i / 9)) {
                Sudoku.board.getCells()[i] = solution[i];
            }
        }
        moveTo(last);
        // KEY_NUM0 plus a digit is that digit's number key, for example KEY_NUM0 + 7 for the 7
        // key.
        MidletRunner.key(Canvas.KEY_NUM0 + solution[last]);
        // Completing the board this way must open dialog 1701.
        assertEquals(1701, top());
    }

    @Test
    public void job1SoundQuestionLogosAndStartMenu() {
        // The left soft key answers the first question, and the assert that follows expects both
        // music and sound to be on.
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        assertTrue(SoundManager.midiOn && SoundManager.soundOn);
        // Clearing midiOn in memory and then reloading the settings store shows that the choice
        // was stored, not only set.
        SoundManager.midiOn = false;
        Sudoku.settingsStore.load();
        assertTrue(SoundManager.midiOn);
        // Waits up to 5 s for the logo to load, then 300 ms more before fire moves on.
        for (int i = 0; i < 50 && !ResourceManager.isLogoLoaded(); i++) {
            MidletRunner.run(100);
        }
        MidletRunner.run(300);
        MidletRunner.key(MidletRunner.FIRE);
        assertEquals(1203, top());
        // The 1 key closes dialog 1203 and leaves no dialog focused.
        MidletRunner.key(Canvas.KEY_NUM1);
        assertEquals(-1, top());
        MidletRunner.key(MidletRunner.FIRE);
        MidletRunner.key(MidletRunner.FIRE);
        assertEquals(201, top());
        // With no saved game, the start menu has no item 204. job2 uses item 204 to continue a
        // saved game.
        assertNull(((Menu) screen().getFocus().getWidget(203)).getItem(204));
    }

    @Test
    public void job1bStartMenuTitleIsCentredOnTheDialog() {
        assertEquals(201, top());
        int middle = screen().getFocus().getBounds().centerX();
        // The title's centre may lie at most one pixel from the dialog's centre, which allows for
        // an odd leftover pixel.
        assertTrue(Math.abs(screen().getFocus().getWidget(202).getBounds().centerX() - middle) <= 1);
    }

    @Test
    public void job2NewGameLevelsPlayAndContinue() {
        // Item 205 opens the level dialog 1401. Item 1405 there starts a board that must have
        // exactly 50 empty cells.
        choose(203, 205);
        assertEquals(1401, top());
        choose(1402, 1405);
        waitForBoard();
        int empty = 0;
        for (int i = 0; i < 81; i++) {
            empty += Sudoku.board.getCells()[i] == 0 ? 1 : 0;
        }
        assertEquals(50, empty);
        int cell = firstEmpty();
        moveTo(cell);
        MidletRunner.key(Canvas.KEY_NUM1);
        // The cells are copied after one digit is entered, so the board restored later can be
        // compared cell by cell.
        int[] saved = new int[81];
        System.arraycopy(Sudoku.board.getCells(), 0, saved, 0, 81);
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        // Item 905 of the game menu returns to the start menu 201.
        choose(902, 905);
        assertEquals(201, top());
        // Item 206 starts a fresh board, so its move list must be empty.
        choose(203, 206);
        waitForBoard();
        assertEquals(0, Sudoku.board.getMoves().size());
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        choose(902, 905);
        // Item 204 must bring back the cells copied before the first exit, not the fresh board,
        // and the cursor column as well.
        choose(203, 204);
        waitForBoard();
        for (int i = 0; i < 81; i++) {
            assertEquals(saved[i], Sudoku.board.getCells()[i]);
        }
        assertEquals(cell % 9, Sudoku.board.cursorX);
    }

    @Test
    public void job3BoardKeysConflictsAndClock() {
        int cell = firstEmpty();
        moveTo(cell);
        int x = cell % 9;
        int y = cell / 9;
        int given = y * 9;
        // Scans the empty cell's row from column 0 for a given. Entering that given's digit forces
        // a row clash.
        while (!Sudoku.board.isGiven(given % 9, y)) {
            given++;
        }
        MidletRunner.key(Canvas.KEY_NUM0 + Sudoku.board.getCells()[given]);
        assertEquals(Sudoku.board.getCells()[given], Sudoku.board.getCells()[cell]);
        // The clashing cell is filled red beside its digit.
        int px = 14 + x * 11 + x / 3;
        // Cells are 11 pixels apart, with one extra pixel for each box border passed. Rows start
        // at 9 and columns at 14, so x = 4 gives px = 14 + 44 + 1 = 59 and y = 5 gives py = 9 + 55
        // + 1 = 65.
        int py = 9 + y * 11 + y / 3;
        // One 100 ms run lets the screen repaint before the pixel 8 pixels inside the cell is
        // sampled.
        MidletRunner.run(100);
        assertEquals(0xFFC0AE, MidletRunner.pixel(px + 8, py + 8));
        // The 0 key clears the cell, and the clash colour must go with the digit.
        MidletRunner.key(Canvas.KEY_NUM0);
        assertTrue(Sudoku.board.isEmpty(x, y));
        assertTrue(MidletRunner.pixel(px + 8, py + 8) != 0xFFC0AE);
        moveTo(given);
        int value = Sudoku.board.getCells()[given];
        // value % 9 + 1 is always a different digit from 1 to 9: 9 gives 1 and 4 gives 5. The
        // given must keep its value.
        MidletRunner.key(Canvas.KEY_NUM0 + value % 9 + 1);
        assertEquals(value, Sudoku.board.getCells()[given]);

        // The clock stops while the game menu is open.
        long start = Sudoku.board.getStartTime();
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(901, top());
        MidletRunner.run(1000);
        // Item 502 resumes play. The start time must have moved forward by at least the second
        // spent in the menu, which keeps that second out of the clock.
        choose(902, 502);
        assertEquals(-1, top());
        assertTrue(Sudoku.board.getStartTime() - start >= 1000);
    }

    @Test
    public void job4GameMenuRestartCheckAndMainMenu() {
        int cell = firstEmpty();
        moveTo(cell);
        // KEY_NUM1 + solution % 9 is the key for the digit after the right one, wrapping 9 to 1. A
        // solution of 3 gives the 4 key, so the entry is always wrong.
        MidletRunner.key(Canvas.KEY_NUM1 + (solution()[cell] % 9));
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        // Item 903 opens dialog 504. The left soft key leads from there to 306, and the right soft
        // key closes 306.
        choose(902, 903);
        assertEquals(504, top());
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        assertEquals(306, top());
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(-1, top());
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        // Item 904 asks through dialog 501. The left soft key confirms, which empties the wrong
        // entry and clears the move list.
        choose(902, 904);
        assertEquals(501, top());
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        assertEquals(-1, top());
        assertTrue(Sudoku.board.isEmpty(cell % 9, cell / 9));
        assertEquals(0, Sudoku.board.getMoves().size());
    }

    @Test
    public void job5OptionsSaveAndCancel() {
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        // Item 207 of the game menu opens options dialog 1301. Item 1303, then 1611, sets the
        // music volume to 75.
        choose(902, 207);
        assertEquals(1301, top());
        choose(1302, 1303);
        choose(1602, 1611);
        assertEquals(75, SoundManager.midiVolume);
        // Items 1305 and 1306, each followed by 1608 in their sub-menus, turn vibration and hints
        // off.
        choose(1302, 1305);
        choose(1606, 1608);
        choose(1302, 1306);
        choose(1614, 1608);
        assertFalse(SoundManager.vibrateOn || SudokuScreen.showHints);
        // The right soft key keeps the changes and returns to the game menu 901.
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(901, top());
        choose(902, 207);
        choose(1302, 1306);
        choose(1614, 1607);
        assertTrue(SudokuScreen.showHints);
        // The left soft key drops the hints change just made, so hints go back to off.
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        assertFalse(SudokuScreen.showHints);
        // Setting hints on in memory and then reloading shows that the store holds the kept
        // values, not the dropped one.
        SudokuScreen.showHints = true;
        Sudoku.settingsStore.load();
        assertFalse(SoundManager.vibrateOn || SudokuScreen.showHints);
        assertEquals(75, SoundManager.midiVolume);
        // Item 502 returns to the board for job6.
        choose(902, 502);
    }

    @Test
    public void job6CompletionNameEntryAndScores() {
        finishBoard();
        assertTrue(Sudoku.board.isSolved());
        // From dialog 1701 the right soft key leads to name entry 805, where character keys type
        // the name.
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(805, top());
        MidletRunner.key('A');
        MidletRunner.key('n');
        MidletRunner.key('n');
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        assertEquals(1206, top());
        assertEquals("Ann", Sudoku.scores.getEntry(0).name);
        // Resetting the table in memory and then reloading it from the store shows that Ann's
        // entry was stored.
        Sudoku.scores.fillDefaults("-", 1000, 100);
        Sudoku.scoreStore.load();
        assertEquals("Ann", Sudoku.scores.getEntry(0).name);
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(201, top());
        // After a finished game the start menu has no continue item, and the game store has
        // nothing to load.
        assertNull(((Menu) screen().getFocus().getWidget(203)).getItem(204));
        assertFalse(Sudoku.gameStore.load());
        // Item 208 opens dialog 1501, and the left soft key returns to the start menu.
        choose(203, 208);
        assertEquals(1501, top());
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        assertEquals(201, top());
    }

    @Test
    public void job7HelpMoreGamesAndQuit() {
        // Items 209 and 210 both open dialog 1201, and the left soft key closes it each time.
        choose(203, 209);
        assertEquals(1201, top());
        assertNotNull(screen().getFocus().getWidget(1207));
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        choose(203, 210);
        assertEquals(1201, top());
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        // Item 211 asks through dialog 503. The right soft key declines, so the start menu stays.
        choose(203, 211);
        assertEquals(503, top());
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(201, top());
    }

    @Test
    public void job8PlayAfterAFinishedGameShowsGivensAndScores() {
        choose(203, 206);
        waitForBoard();
        int given = 10;
        // Starting at index 10 (row 1, column 1) and skipping column 0 picks a given off row 0 and
        // column 0.
        while (!Sudoku.board.isGiven(given % 9, given / 9) || given % 9 == 0) {
            given++;
        }
        int x = given % 9;
        int y = given / 9;
        // A given off the cursor's row and column is filled as a given before any key.
        MidletRunner.run(100);
        // Samples the pixel 8 pixels into the given, with the same cell layout as in job3.
        assertEquals(0xF7DF9A, MidletRunner.pixel(14 + x * 11 + x / 3 + 8, 9 + y * 11 + y / 3 + 8));
        finishBoard();
        // The finished game's result must be positive before the name B is entered and the scores
        // are left.
        assertTrue(Sudoku.board.getResult() > 0);
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        MidletRunner.key('B');
        MidletRunner.key(MidletRunner.LEFT_SOFT);
        MidletRunner.key(MidletRunner.RIGHT_SOFT);
        assertEquals(201, top());
    }

    /** Whether a thread runs the screen's tick loop. */
    static boolean loopRuns() {
        // Every live thread's stack is searched for a frame of Screen.run. The raw Iterator
        // returns Object, hence the cast.
        Iterator stacks = Thread.getAllStackTraces().values().iterator();
        while (stacks.hasNext()) {
            StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
            for (int j = 0; j < stack.length; j++) {
                if (stack[j].getClassName().equals(Screen.class.getName()) && stack[j].getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void job9QuitEndsTheScreenLoop() throws InterruptedException {
        assertTrue(loopRuns());
        choose(203, 211);
        assertEquals(503, top());
        // The left soft key goes straight through the emulator's display access to confirm
        // quitting.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(MidletRunner.LEFT_SOFT);
        // The loop thread may take time to end, so loopRuns is polled for up to 2.5 s in 50 ms
        // sleeps.
        for (int i = 0; i < 50 && loopRuns(); i++) {
            Thread.sleep(50);
        }
        assertFalse(loopRuns());
    }
}
