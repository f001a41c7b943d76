/*
 * Checks what the tray icon's clicks and its menu entries (Refresh, Open content folder, Help,
 * Fixate and Loosen) do to the ring, the help window and the content folder listing. The program
 * is started once for the whole class, with a single entry at the top of the content folder, and
 * nothing is reset between tests. Tray clicks are synthetic events passed to the first mouse
 * listener of the first tray icon.
 */
package de.pellavio.trayicon;

import static de.pellavio.TestProgram.CONTENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavio.TestProgram;
import de.pellavio.layout.RadisFrame;
import de.pellavio.util.Helper;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TrayMenuTest
{
    @BeforeAll
    static void start() throws Exception
    {
        TestProgram.start(() -> TestProgram.entry(CONTENT, "01_Editor", ".bat"));
    }

    private static void clickTray(int count) throws Exception
    {
        // Takes the first listener of the first tray icon. The count parameter becomes the event's
        // click count.
        MouseListener listener = SystemTray.getSystemTray().getTrayIcons()[0].getMouseListeners()[0];
        TestProgram.onEdt(() -> listener.mouseClicked(new MouseEvent(Helper.getFrame(), MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, count, false, MouseEvent.BUTTON1)));
    }

    @Test
    void doubleClickShowsTheRingCentredAndHidesIt() throws Exception
    {
        RadisFrame ring = Helper.getFrame();
        // A single click is expected to leave the hidden ring hidden. Only a double click shows
        // it.
        clickTray(1);
        assertFalse(ring.isVisible());
        clickTray(2);
        assertTrue(ring.isVisible());
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Centred on the whole screen. On a 1920 by 1080 screen a 200 by 200 ring sits at
        // (860,440).
        assertEquals(new Point((screen.width - ring.getWidth()) / 2, (screen.height - ring.getHeight()) / 2), ring.getLocation());
        clickTray(2);
        assertFalse(ring.isVisible());
    }

    @Test
    void theTrayIconsMenuStillOpensAfterARingWasBuilt() throws Exception
    {
        Frame tray = null;
        // the tray icon's own window
        for (Frame frame : Frame.getFrames())
            if (frame.getClass().getName().contains("TrayIcon") && frame.isShowing())
                tray = frame;
        // Right-clicks the centre of the tray icon's window, once before and once after a Refresh
        // rebuilds the ring.
        Point cursor = tray.getLocationOnScreen();
        cursor.translate(tray.getWidth() / 2, tray.getHeight() / 2);
        assertTrue(TestProgram.rightClickOpensAMenu(cursor), "the tray's menu did not open");
        TestProgram.menu("Refresh");
        assertTrue(TestProgram.rightClickOpensAMenu(cursor), "the tray's menu did not open after Refresh");
    }

    @Test
    void refreshRebuildsTheRingFromTheContentFolder() throws Exception
    {
        // Adds a second entry, so the rebuilt ring should show two icons.
        TestProgram.entry(CONTENT, "02_Added", ".bat");
        TestProgram.menu("Refresh");
        assertEquals(2, TestProgram.icons(Helper.getFrame()).size());
        // Deleting only the entry's .png is expected to drop the ring back to one icon.
        Files.delete(CONTENT.resolve("02_Added.png"));
        TestProgram.menu("Refresh");
        assertEquals(1, TestProgram.icons(Helper.getFrame()).size());
    }

    @Test
    void openContentFolderShowsItsListing() throws Exception
    {
        TestProgram.menu("Open content folder");
        // A one-element array carries the window id out of the lambda, because captured locals
        // must be effectively final.
        String[] window = new String[1];
        TestProgram.waitFor("the listing of " + CONTENT, () -> {
            try
            {
                // xdotool prints one matching window id per line. The lambda reports success once
                // a first line can be read and wraps any failure in an unchecked exception.
                Process search = new ProcessBuilder("xdotool", "search", "--name", CONTENT.toString()).start();
                window[0] = new BufferedReader(new InputStreamReader(search.getInputStream())).readLine();
                return window[0] != null;
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        // Closes the found listing window and waits for xdotool to exit.
        new ProcessBuilder("xdotool", "windowkill", window[0]).start().waitFor();
    }

    @Test
    void helpShowsTheReadmeAndCloseHidesIt() throws Exception
    {
        TestProgram.menu("Help");
        JFrame help = null;
        for (Frame frame : Frame.getFrames())
            if ("RadiS Help System".equals(frame.getTitle()))
                help = (JFrame) frame;
        assertTrue(help.isVisible());
        // Expects the content pane to start with a panel that holds a scroll pane around the text
        // area at index 0 and the close button at index 1. Any other layout fails the casts.
        JPanel panel = (JPanel) help.getContentPane().getComponent(0);
        JTextArea text = (JTextArea) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        // Readme.txt is resolved against the working directory.
        assertEquals(Files.readString(Paths.get("Readme.txt")), text.getText());
        JButton close = (JButton) panel.getComponent(1);
        TestProgram.onEdt(close::doClick);
        assertFalse(help.isVisible());
    }

    @Test
    void fixatedRingsStayShownAndStillUntilLoosened() throws Exception
    {
        RadisFrame ring = Helper.getFrame();
        TestProgram.onEdt(Helper::makeVisibleCentered);
        Point before = ring.getLocation();
        TestProgram.menu("Fixate");
        // The press and the drag share the component point (5,5), but the drag's screen point lies
        // 50 pixels further right, so a loose ring would move 50 pixels.
        MouseEvent press = new MouseEvent(ring, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, before.x + 5, before.y + 5, 1, false, MouseEvent.BUTTON1);
        MouseEvent drag = new MouseEvent(ring, MouseEvent.MOUSE_DRAGGED, 0, 0, 5, 5, before.x + 55, before.y + 5, 1, false, MouseEvent.BUTTON1);
        TestProgram.onEdt(() -> {
            ring.getMouseListeners()[0].mousePressed(press);
            ring.getMouseMotionListeners()[0].mouseDragged(drag);
            ring.getFocusListeners()[0].focusLost(new FocusEvent(ring, FocusEvent.FOCUS_LOST));
        });
        assertTrue(ring.isVisible());
        assertEquals(before, ring.getLocation());

        // Once loosened, losing focus is expected to hide the ring.
        TestProgram.menu("Loosen");
        TestProgram.onEdt(() -> ring.getFocusListeners()[0].focusLost(new FocusEvent(ring, FocusEvent.FOCUS_LOST)));
        assertFalse(ring.isVisible());
    }
}
