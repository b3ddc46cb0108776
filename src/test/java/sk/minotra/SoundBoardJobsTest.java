package sk.minotra;

import static org.junit.Assert.*;
import static sk.minotra.MidletRunner.*;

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
        start("sk.minotra.FartMachine", 240, 320);
        run(300);
    }

    static Screen top() {
        return ((GameCanvas) current()).getTopScreen();
    }

    static void drag(int x, int y) {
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
        int offset = list.getBounds().y - list.getFirstChild().getBounds().y;
        assertTrue(offset > 0);
        assertTrue(list.getSelected().getBounds().bottom() <= list.getBounds().bottom());
        assertEquals(offset, bar.getPosition());
        // dragging the scroll bar to its bottom scrolls the list to its end
        drag(bar.getBounds().x + 2, bar.getBounds().bottom() - 1);
        assertEquals(list.getBounds().bottom(), list.getLastChild().getBounds().bottom());
    }

    @Test
    public void job2ChosenSoundSlidesPlaysCloudsAndReturns() {
        key(FIRE);
        assertEquals(10, top().getId());
        NodeGroup clouds = (NodeGroup) top().findById(12);
        int most = 0;
        for (int i = 0; i < 100 && top().getId() == 10; i++) {
            run(50);
            if (top().getId() == 10) {
                most = Math.max(most, clouds.getChildren().size());
            }
        }
        assertTrue(most > 0);
        assertEquals(1, top().getId());
    }

    @Test
    public void job3InstructionsScrollAndGoBack() {
        key(LEFT_SOFT);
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
    public void job4QuitQuestionNoReturnsYesEnds() throws Exception {
        key(RIGHT_SOFT);
        assertEquals(30, top().getId());
        key(RIGHT);
        key(FIRE);
        assertEquals(1, top().getId());
        key(RIGHT_SOFT);
        assertEquals(30, top().getId());
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(FIRE);
        for (int i = 0; i < 20 && MIDletBridge.getCurrentMIDlet() instanceof FartMachine; i++) {
            Thread.sleep(50);
        }
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof FartMachine);
    }
}
