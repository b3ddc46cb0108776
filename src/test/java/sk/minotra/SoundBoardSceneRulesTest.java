/*
 * Checks the scene classes alone, with no MIDlet running: screens, buttons, lists and a scrollbar
 * are built by hand and driven through handleKey, setPosition and handlePointerDragged. Each test
 * asserts a single rule the sound board's screens depend on: focus order and wrapping, list
 * scrolling, clamping of the bar's position, delivery of events to a node's handler, and the
 * region a paint returns.
 */
package sk.minotra;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import sk.minotra.scene.InteractiveNode;
import sk.minotra.scene.Rect;
import sk.minotra.scene.RectNode;
import sk.minotra.scene.SceneNode;
import sk.minotra.scene.Screen;
import sk.minotra.scene.Scrollbar;
import sk.minotra.scene.event.Event;
import sk.minotra.scene.event.EventHandler;
import sk.minotra.scene.style.FillLayer;

/**
 * The scene rules the sound board's screens rest on.
 */
public class SoundBoardSceneRulesTest {
    static class Recorder implements EventHandler {
        /**
         * Both stay -1 until an event arrives, so a -1 source shows no event reached this handler.
         */
        int source = -1, type = -1;

        public void handleEvent(Event event) {
            source = event.getSource().getId();
            type = event.getType();
        }
    }

    /**
     * Builds a FillLayer node with the given id and handler and adds it to the screen as its last
     * child.
     */
    static InteractiveNode button(Screen s, int id, boolean focusable, EventHandler h) {
        InteractiveNode n = new InteractiveNode(new FillLayer(), focusable);
        n.setId(id);
        n.setEventHandler(h);
        s.addChild(n);
        return n;
    }

    @Test
    public void rootSelectionWrapsAndNestedListHandsOnAtItsEnd() {
        Screen dialog = new Screen(new FillLayer(), null);
        // Node 20 cannot take focus, so the first focusable node, yes, is selected at the start.
        button(dialog, 20, false, null);
        InteractiveNode yes = button(dialog, 23, true, null);
        InteractiveNode no = button(dialog, 24, true, null);
        assertSame(yes, dialog.getSelected());
        dialog.handleKey((short) 0, 0, Canvas.RIGHT);
        assertSame(no, dialog.getSelected());
        // A second RIGHT on the last button wraps back to the first.
        dialog.handleKey((short) 0, 0, Canvas.RIGHT);
        assertSame(yes, dialog.getSelected());
        // The 4 key moves the focus backwards and wraps from the first button to the last.
        dialog.handleKey((short) 0, Canvas.KEY_NUM4, 0);
        assertSame(no, dialog.getSelected());

        Screen menu = new Screen(new FillLayer(), null);
        RectNode list = new RectNode(new FillLayer(), null);
        menu.addChild(list);
        // The list is 50 high and its three rows of 20 take 60, so showing row 2 whole scrolls the
        // rows up by 10, putting the first at y -10.
        list.setBounds(new Rect(0, 0, 100, 50));
        for (int i = 0; i < 3; i++) {
            list.addItem(new ListItem("A", i, null, false), new Rect(0, 0, 100, 20), 10001 + i, true, true);
        }
        list.layout();
        menu.handleKey((short) 0, 0, Canvas.DOWN);
        menu.handleKey((short) 0, 0, Canvas.DOWN);
        assertEquals(2, list.getSelectedIndex());
        assertEquals(-10, list.getFirstChild().getBounds().y);
        // A DOWN on the last row leaves the selection at 2 rather than wrapping.
        menu.handleKey((short) 0, 0, Canvas.DOWN);
        assertEquals(2, list.getSelectedIndex());
        // With a first argument of 1, UP also leaves the selection at row 2.
        menu.handleKey((short) 1, 0, Canvas.UP);
        assertEquals(2, list.getSelectedIndex());
    }

    @Test
    public void scrollbarPositionIsClampedToItsRange() {
        Scrollbar bar = new Scrollbar(new FillLayer(), null, (short) 0);
        bar.setBounds(new Rect(0, 0, 10, 100));
        bar.setMaximum(300);
        // The bar is 100 high with a maximum of 300: 400 is cut to 300 and -5 raised to 0.
        bar.setPosition(400);
        assertEquals(300, bar.getPosition());
        bar.setPosition(-5);
        assertEquals(0, bar.getPosition());
        // A drag changes nothing until the bar is made draggable; after that, a drag far past its
        // bottom gives the maximum, 300.
        bar.handlePointerDragged(5, 1000);
        assertEquals(0, bar.getPosition());
        bar.setDraggable(true);
        bar.handlePointerDragged(5, 1000);
        assertEquals(300, bar.getPosition());
        // With a negative maximum, any position is clamped to 0.
        bar.setMaximum(-1);
        bar.setPosition(20);
        assertEquals(0, bar.getPosition());
    }

    @Test
    public void eventsReachTheHandlerOfTheirNode() {
        Recorder handler = new Recorder();
        Screen menu = new Screen(new FillLayer(), null);
        RectNode list = new RectNode(new FillLayer(), null);
        list.setId(4);
        list.setEventHandler(handler);
        menu.addChild(list);
        list.setBounds(new Rect(0, 0, 100, 100));
        list.addItem(new ListItem("A", 0, null, false), new Rect(0, 0, 100, 20), 10001, true, true);
        list.layout();
        Recorder buttons = new Recorder();
        InteractiveNode quit = button(menu, 6, false, buttons);
        menu.setRightButton(quit);

        // The 5 key sends an event of type 0 from the list, id 4, to the list's handler.
        menu.handleKey((short) 0, Canvas.KEY_NUM5, 0);
        assertEquals(4, handler.source);
        assertEquals(0, handler.type);
        // No left button is set, so the left soft key reaches no handler; the right one reaches
        // quit, id 6.
        menu.handleKey((short) 0, Screen.KEY_SOFT_LEFT, 0);
        assertEquals(-1, buttons.source);
        menu.handleKey((short) 0, Screen.KEY_SOFT_RIGHT, 0);
        assertEquals(6, buttons.source);
        assertEquals(0, buttons.type);
    }

    @Test
    public void aPaintedGroupReturnsTheRegionOfAllItsPaintedChildren() throws Exception {
        // A layer that draws nothing, so paint can be called with a null Graphics.
        FillLayer none = new FillLayer() {
            public void paint(Graphics g, Rect clip, SceneNode source) {
            }
        };
        Screen screen = new Screen(none, null);
        screen.setBounds(new Rect(0, 0, 100, 100));
        for (int i = 0; i < 2; i++) {
            InteractiveNode n = new InteractiveNode(none);
            n.setBounds(new Rect(50 * i, 40 * i, 10, 10));
            screen.addChild(n);
        }
        // Children sit at (0,0) and (50,40), each 10 square; their union runs from (0,0) to
        // (60,50), the region asserted below.
        screen.clearDirty();
        // paint is reached through reflection, as the test cannot call it directly.
        Rect region = (Rect) MidletRunner.call(screen, "paint", new Class[] { Graphics.class, Rect.class }, new Object[] { null, new Rect(0, 0, 100, 100) });
        assertEquals(0, region.x);
        assertEquals(0, region.y);
        assertEquals(60, region.width);
        assertEquals(50, region.height);
    }
}
