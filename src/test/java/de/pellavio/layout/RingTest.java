/*
 * Tests a ring window's dragging, right-click menu, keys and hotkey show/hide by building mouse
 * and key events by hand and passing them on the event dispatch thread to the frame's first
 * registered listener. The content folder is set up once for the whole class. Before each test the
 * ring is fetched, shown centred and settled. After each test Loosen and a Refresh rebuild it for
 * the next test.
 */
package de.pellavio.layout;

import static de.pellavio.TestProgram.CONTENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavio.TestProgram;
import de.pellavio.util.Helper;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RingTest
{
    /**
     * Fetched again before every test, because the Refresh after each test runs between tests.
     */
    private RadisFrame ring;

    @BeforeAll
    static void start() throws Exception
    {
        // one category, so that its child ring opens to the left of the main ring
        TestProgram.start(() -> TestProgram.entry(CONTENT.resolve("01_Tools"), "01_Calc", ".bat"));
    }

    @BeforeEach
    void showRing() throws Exception
    {
        ring = Helper.getFrame();
        TestProgram.onEdt(Helper::makeVisibleCentered);
        TestProgram.settle();
    }

    @AfterEach
    void rebuild() throws Exception
    {
        // Undoes any Helper.fixate a test made before the Refresh rebuilds the ring.
        Helper.loosen();
        TestProgram.menu("Refresh");
    }

    private static void mouse(RadisFrame frame, int id, Point grab, Point screen) throws Exception
    {
        // The grab point becomes the component-relative x and y, and the screen point becomes the
        // absolute coordinates, with one left-button click.
        MouseEvent e = new MouseEvent(frame, id, 0, 0, grab.x, grab.y, screen.x, screen.y, 1, false, MouseEvent.BUTTON1);
        TestProgram.onEdt(() -> {
            // Only pressed and dragged events make sense here: any id other than MOUSE_PRESSED
            // goes to mouseDragged.
            if (id == MouseEvent.MOUSE_PRESSED)
                frame.getMouseListeners()[0].mousePressed(e);
            else
                frame.getMouseMotionListeners()[0].mouseDragged(e);
        });
    }

    /**
     * Both events use the same point inside the frame, and only the screen point moves. For
     * example, a frame at (100,200) is pressed at screen (130,240), and drag(30,20) then drags at
     * (160,260). The move must therefore come from the change in screen coordinates.
     */
    private static void drag(RadisFrame frame, int dx, int dy) throws Exception
    {
        Point start = frame.getLocationOnScreen();
        start.translate(30, 40);
        mouse(frame, MouseEvent.MOUSE_PRESSED, new Point(30, 40), start);
        start.translate(dx, dy);
        mouse(frame, MouseEvent.MOUSE_DRAGGED, new Point(30, 40), start);
    }

    private RadisFrame openChild() throws Exception
    {
        // The first icon is the single 01_Tools category, so clicking it opens that category's
        // child ring.
        TestProgram.click(TestProgram.icons(ring).get(0));
        TestProgram.settle();
        return ring.getChild();
    }

    @Test
    void draggingMovesTheRingAndAChildRingMovesItsParentAlong() throws Exception
    {
        Point main = ring.getLocation();
        drag(ring, 30, 20);
        main.translate(30, 20);
        assertEquals(main, ring.getLocation());

        RadisFrame child = openChild();
        Point beside = child.getLocation();
        // Dragging the child by (-40,10) is expected to shift both the child and the main ring by
        // that same amount.
        drag(child, -40, 10);
        beside.translate(-40, 10);
        main.translate(-40, 10);
        assertEquals(beside, child.getLocation());
        assertEquals(main, ring.getLocation());
    }

    @Test
    void rightClickOpensTheMenuAtTheCursorAlsoAfterAChildRingOpened() throws Exception
    {
        Helper.fixate();
        openChild();
        Point cursor = ring.getLocationOnScreen();
        // the right edge of the main ring, beside the child ring that opened to its left
        cursor.translate(ring.getWidth() - 15, ring.getHeight() / 2);
        assertTrue(TestProgram.rightClickOpensAMenu(cursor), "the menu did not open at the cursor");
    }

    @Test
    void escapeHidesTheRingAndF1OpensTheHelp() throws Exception
    {
        // F1 and Escape are sent in one task. The ring is expected to be hidden and the help frame
        // to stay visible.
        TestProgram.onEdt(() -> {
            ring.getKeyListeners()[0].keyPressed(new KeyEvent(ring, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
            ring.getKeyListeners()[0].keyPressed(new KeyEvent(ring, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
        });
        assertFalse(ring.isVisible());
        boolean help = false;
        for (Frame frame : Frame.getFrames())
            help |= "RadiS Help System".equals(frame.getTitle()) && frame.isVisible();
        assertTrue(help);
    }

    @Test
    void hotkeyShowsTheRingAtTheMouseAndHidesIt() throws Exception
    {
        // The ring is already shown by showRing, so this second call is expected to hide it.
        TestProgram.onEdt(Helper::makeVisibleCentered);
        assertFalse(ring.isVisible());
        Robot robot = new Robot();
        robot.mouseMove(300, 350);
        robot.waitForIdle();
        TestProgram.onEdt(Helper::makeVisibleAtCursor);
        assertTrue(ring.isVisible());
        // The ring is expected to be centred on the cursor. A 200 by 160 ring at cursor (300,350)
        // lands at (200,270).
        assertEquals(new Point(300 - ring.getWidth() / 2, 350 - ring.getHeight() / 2), ring.getLocation());
        // A second call at the same spot is expected to hide the ring again.
        TestProgram.onEdt(Helper::makeVisibleAtCursor);
        assertFalse(ring.isVisible());
    }
}
