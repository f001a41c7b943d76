/*
 * Tests the ring's icons on a program started once with two scripts and a Tools category holding
 * two more. The tests cover hover zoom, clicking to run a script or open a child ring, and
 * dragging. Each test starts from a refreshed ring shown at the screen centre. The drag test moves
 * the real pointer with Robot, so it needs a live display.
 */
package de.pellavio.icon;

import static de.pellavio.TestProgram.CONTENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavio.TestProgram;
import de.pellavio.layout.RadisFrame;
import de.pellavio.util.Helper;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class IconTest
{
    private RadisFrame ring;

    @BeforeAll
    static void start() throws Exception
    {
        TestProgram.start(() -> {
            TestProgram.entry(CONTENT, "01_Editor", ".bat");
            TestProgram.entry(CONTENT, "02_Perly", ".pl");
            TestProgram.entry(CONTENT.resolve("03_Tools"), "01_Calc", ".bat");
            TestProgram.entry(CONTENT.resolve("03_Tools"), "02_Note", ".bat");
        });
    }

    @BeforeEach
    void showRing() throws Exception
    {
        // Refresh releases the rings of an earlier test, which would cover this one's
        TestProgram.menu("Refresh");
        // Fetched after Refresh, so the field holds the frame Helper hands out now.
        ring = Helper.getFrame();
        TestProgram.onEdt(Helper::makeVisibleCentered);
    }

    @Test
    void hoverZoomsTheIconAndLeavingShrinksIt() throws Exception
    {
        IconPanel icon = TestProgram.icon(ring, "Editor");
        TestProgram.mouse(icon, MouseEvent.MOUSE_ENTERED);
        // At least 40 rather than exactly 32 times 1.3, about 41.6, because the zoom may still be
        // running when polled.
        TestProgram.waitFor("the zoom to 1.3 times", () -> icon.getWidth() >= 40);
        TestProgram.mouse(icon, MouseEvent.MOUSE_EXITED);
        TestProgram.waitFor("the shrink", () -> icon.getWidth() == 32);
    }

    @Test
    void clickRunsABatWithCmdAndOpensAnyOtherFileWithItsProgram() throws Exception
    {
        TestProgram.click(TestProgram.icon(ring, "Editor"));
        TestProgram.waitFor("Editor.bat", () -> Files.exists(TestProgram.marker("01_Editor")));
        // Running an entry hides the ring, so the ring is shown again before the second click.
        assertFalse(ring.isVisible());

        TestProgram.onEdt(Helper::makeVisibleCentered);
        TestProgram.click(TestProgram.icon(ring, "Perly"));
        TestProgram.waitFor("Perly.pl", () -> Files.exists(TestProgram.marker("02_Perly")));
    }

    @Test
    void clickOnACategoryOpensItsEntriesInASliceBesideIt() throws Exception
    {
        IconPanel category = TestProgram.icon(ring, "Tools");
        TestProgram.click(category);
        // The parent ring stays visible next to its child.
        RadisFrame child = ring.getChild();
        assertTrue(child.isVisible());
        assertTrue(ring.isVisible());
        Set<String> names = new TreeSet<String>();
        for (IconPanel icon : TestProgram.icons(child))
        {
            names.add(icon.getToolTipText());
            // 240 degrees centred on the category: two icons at -60 and +60
            assertEquals(60, Math.abs(icon.getAngle() - category.getAngle()), 0.001);
        }
        assertEquals(Set.of("Calc", "Note"), names);
    }

    @Test
    void draggedIconFollowsTheMouseAndIsLaidOutAgainAfterRelease() throws Exception
    {
        IconPanel icon = TestProgram.icon(ring, "Editor");
        // The panel holding the icons; the positions compared below are in its coordinates.
        Component panel = ring.getContentPane().getComponent(0);
        Point home = icon.getLocation();
        Point grab = icon.getLocationOnScreen();
        grab.translate(-icon.getWidth() / 2, -icon.getHeight() / 2);
        TestProgram.settle();
        Robot robot = new Robot();
        robot.mouseMove(grab.x, grab.y);
        robot.waitForIdle();
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        boolean moved = false;
        Point mouse = null;
        Point held = null;
        Point outside = new Point(ring.getX() + ring.getWidth() + 20, grab.y);
        Point left = null;
        try
        {
            // Five steps of 6 pixels right and 4 up, 30 and 20 in all, so the drag arrives as
            // several separate motion events.
            for (int step = 1; step <= 5; step++)
            {
                robot.mouseMove(grab.x + 6 * step, grab.y - 4 * step);
                robot.waitForIdle();
            }
            robot.delay(200);
            moved = icon.getGetsMoved();
            mouse = panel.getMousePosition();
            // a layout while it is held leaves its top left corner at the mouse
            TestProgram.onEdt(panel::doLayout);
            held = icon.getBounds().getLocation();
            // past the ring's edge it still follows the mouse
            robot.mouseMove(outside.x, outside.y);
            robot.waitForIdle();
            robot.delay(200);
            left = icon.getBounds().getLocation();
        }
        finally
        {
            // Released in finally, so a failed step does not leave the button held down for later
            // tests.
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        assertTrue(moved);
        assertEquals(mouse, held);
        // outside is converted into panel coordinates to compare it with the icon's bounds.
        SwingUtilities.convertPointFromScreen(outside, panel);
        assertEquals(outside, left);
        // Moving the pointer away lets the icon leave its moved state and shrink back to 32.
        robot.mouseMove(0, 0);
        robot.waitForIdle();
        assertFalse(icon.getGetsMoved());
        TestProgram.waitFor("the shrink", () -> icon.getWidth() == 32);
        TestProgram.onEdt(panel::doLayout);
        // Once the drag is over, a fresh layout puts the icon back where it belongs in the ring.
        assertEquals(home, icon.getLocation());
    }
}
