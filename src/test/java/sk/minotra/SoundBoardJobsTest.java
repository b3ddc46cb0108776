/*
 * Drives the sound board through one MIDlet that starts once for the whole class, so the tests run
 * in name order and each begins on the screen and selection the previous one left. Job 1 moves the
 * menu list by keys and a scrollbar drag, job 2 plays row 12 still selected from job 1, job 3
 * walks up from it to row 9, job 4 opens and leaves the instructions, and job 5 answers the quit
 * question and ends the MIDlet. Screens and nodes are looked up by numeric id on the canvas's top
 * screen.
 */
package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

import com.samsung.util.AudioClip;

import java.nio.file.Files;
import java.nio.file.Path;

import jdk.jfr.Recording;
import jdk.jfr.consumer.RecordedEvent;
import jdk.jfr.consumer.RecordedFrame;
import jdk.jfr.consumer.RecordingFile;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import sk.minotra.scene.GameCanvas;
import sk.minotra.scene.NodeGroup;
import sk.minotra.scene.RectNode;
import sk.minotra.scene.Screen;
import sk.minotra.scene.Scrollbar;

/**
 * The jobs of the 016 sound board, played in order from the start of sk.minotra.FartMachine.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundBoardJobsTest {
    @BeforeClass
    public static void startProgram() {
        // The paint image is 240x320, while the host's device keeps its own default size, since
        // start is used rather than startSameSize.
        start("sk.minotra.FartMachine", 240, 320);
        // Lets the loop paint for a while so the menu is up before job 1 asserts on it.
        run(300);
    }

    static Screen top() {
        return ((GameCanvas) current()).getTopScreen();
    }

    static void drag(int x, int y) {
        // Goes to the host's display directly, as MidletRunner has no drag; the 100 ms run lets
        // the loop apply the move and repaint.
        MIDletBridge.getMIDletAccess().getDisplayAccess().pointerDragged(x, y);
        run(100);
    }

    @Test
    public void job1MenuListMovesAndScrollbarFollows() {
        assertEquals(1, top().getId());
        RectNode list = (RectNode) top().findById(4);
        Scrollbar bar = (Scrollbar) top().findById(8);
        assertEquals(26, list.getChildren().size());
        assertEquals(0, list.getSelectedIndex());
        // DOWN and the '8' key each move one row down, 0 to 2; UP and '2' then bring it back to 0.
        key(DOWN);
        key('8');
        assertEquals(2, list.getSelectedIndex());
        key(UP);
        key('2');
        assertEquals(0, list.getSelectedIndex());
        for (int i = 0; i < 12; i++) {
            key(DOWN);
        }
        assertEquals(12, list.getSelectedIndex());
        // How far the list has scrolled in pixels; it is positive once row 12 had to be scrolled
        // into view, and the bar's position is expected to equal it.
        int offset = list.getBounds().y - list.getFirstChild().getBounds().y;
        assertTrue(offset > 0);
        assertTrue(list.getSelected().getBounds().bottom() <= list.getBounds().bottom());
        assertEquals(offset, bar.getPosition());
        // dragging the scroll bar to its bottom scrolls the list to its end
        drag(bar.getBounds().x + 2, bar.getBounds().bottom() - 1);
        assertEquals(list.getBounds().bottom(), list.getLastChild().getBounds().bottom());
    }

    static void waitForMenu() {
        // Polls up to 100 times with 50 ms of painting each, about 5 s, for the menu, id 1, to
        // come back.
        for (int i = 0; i < 100 && top().getId() != 1; i++) {
            run(50);
        }
        assertEquals(1, top().getId());
    }

    @Test
    public void job2ChosenSoundSlidesPlaysCloudsAndReturns() {
        RectNode list = (RectNode) top().findById(4);
        Scrollbar bar = (Scrollbar) top().findById(8);
        // the selected row 12 is out of sight once the bar is dragged to the top; FIRE plays it
        drag(bar.getBounds().x + 2, bar.getBounds().y);
        key(FIRE);
        assertEquals(10, top().getId());
        NodeGroup clouds = (NodeGroup) top().findById(12);
        int most = 0;
        // Keeps the largest cloud count seen while screen 10 is up; the second id check skips the
        // count once the screen has already gone back.
        for (int i = 0; i < 100 && top().getId() == 10; i++) {
            run(50);
            if (top().getId() == 10) {
                most = Math.max(most, clouds.getChildren().size());
            }
        }
        assertTrue(most > 0);
        waitForMenu();
        // the list stays where it was dragged, and the bar with it
        assertEquals(0, list.getBounds().y - list.getFirstChild().getBounds().y);
        assertEquals(0, bar.getPosition());
    }

    @Test
    public void job3SmafSoundPlaysWithoutRaising() throws Exception {
        key(UP);
        key(UP);
        key(UP);
        assertEquals(9, ((RectNode) top().findById(4)).getSelectedIndex());
        // Records every thrown exception with its stack while row 9 plays, so the loop below can
        // check that no frame of any of them lies in AudioClip.
        Recording recording = new Recording();
        recording.enable("jdk.JavaExceptionThrow").withStackTrace();
        recording.start();
        key(FIRE);
        waitForMenu();
        recording.stop();
        Path file = Files.createTempFile("sounds", ".jfr");
        recording.dump(file);
        recording.close();
        for (RecordedEvent event : RecordingFile.readAllEvents(file)) {
            for (RecordedFrame frame : event.getStackTrace().getFrames()) {
                // The message names the thrown class, so a failure shows which exception passed
                // through AudioClip.
                assertNotEquals(event.getClass("thrownClass").getName(), AudioClip.class.getName(), frame.getMethod().getType().getName());
            }
        }
        Files.delete(file);
    }

    @Test
    public void job4InstructionsScrollAndGoBack() {
        key(LEFT_SOFT);
        // The left soft key opens the instructions, id 39, whose text is node 301 and its bar node
        // 303.
        assertEquals(39, top().getId());
        RectNode text = (RectNode) top().findById(301);
        Scrollbar bar = (Scrollbar) top().findById(303);
        assertTrue(text.getChildren().size() > 1);
        int y = text.getFirstChild().getBounds().y;
        drag(bar.getBounds().x + 2, bar.getBounds().bottom() - 1);
        assertTrue(text.getFirstChild().getBounds().y < y);
        key(RIGHT_SOFT);
        assertEquals(1, top().getId());
    }

    @Test
    public void job5QuitQuestionNoReturnsYesEnds() throws Exception {
        key(RIGHT_SOFT);
        assertEquals(30, top().getId());
        // Remembers the button focused when the question first opens, to check it is focused again
        // on reopening.
        int focus = top().getSelected().getId();
        int lines = ((RectNode) top().findById(21)).getChildren().size();
        // RIGHT moves the focus to the other button and FIRE chooses it, which closes the
        // question.
        key(RIGHT);
        key(FIRE);
        assertEquals(1, top().getId());
        // the headless device is 176x220; the question is laid out for 240x320 on the size the
        // canvas read, where its text takes fewer lines
        GameCanvas.width = 240;
        GameCanvas.height = 320;
        key(RIGHT_SOFT);
        assertEquals(30, top().getId());
        assertTrue(((RectNode) top().findById(21)).getChildren().size() < lines);
        assertEquals(focus, top().getSelected().getId());
        Thread loop = GameCanvas.thread;
        assertTrue(loop.isAlive());
        // Presses FIRE on the button first focused, which ends the MIDlet; the loop then waits up
        // to 20 times 50 ms for it to go.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(FIRE);
        for (int i = 0; i < 20 && MIDletBridge.getCurrentMIDlet() instanceof FartMachine; i++) {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FartMachine);
        // the canvas loop ends with the MIDlet
        loop.join(5000);
        assertFalse(loop.isAlive());
    }
}
