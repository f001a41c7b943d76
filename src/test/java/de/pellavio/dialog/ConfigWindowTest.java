/*
 * Drives the configuration window, opened through the tray menu, against a program started once
 * for the whole class. The tests check that Save writes conf/config.xml and rebuilds the ring,
 * that Cancel discards edits, and that bad input brings up a message. All tests share that one
 * program and its config file. The field and combo indices below rely on the order in which find
 * returns the window's components.
 */
package de.pellavio.dialog;

import static de.pellavio.TestProgram.CONTENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavio.TestProgram;
import de.pellavio.hotkey.SpecialKey;
import de.pellavio.layout.RadisFrame;
import de.pellavio.util.Helper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConfigWindowTest
{
    private static final Path CONFIG = Paths.get("conf/config.xml");

    @BeforeAll
    static void start() throws Exception
    {
        TestProgram.start(() -> TestProgram.entry(CONTENT, "01_Editor", ".bat"));
    }

    /**
     * Searches depth first through every nested container, so components inside panels are found.
     * Results come in component order, which the index-based lookups in the tests depend on.
     */
    private static <T extends Component> List<T> find(Container container, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
                found.add(type.cast(c));
            if (c instanceof Container)
                found.addAll(find((Container) c, type));
        }
        return found;
    }

    /**
     * Only a visible ConfigWindow counts, since Frame.getFrames also returns hidden frames that
     * were opened earlier.
     */
    private static ConfigWindow open() throws Exception
    {
        TestProgram.menu("Configuration");
        for (Frame frame : Frame.getFrames())
            if (frame instanceof ConfigWindow && frame.isVisible())
                return (ConfigWindow) frame;
        throw new AssertionError("no configuration window");
    }

    /**
     * Clicks every button with this label, not just the first. A label that matches nothing does
     * nothing and does not fail. The click runs on the event thread, so the button's listeners
     * have finished when this returns.
     */
    private static void press(Container window, String label) throws Exception
    {
        for (AbstractButton button : find(window, AbstractButton.class))
            if (label.equals(button.getText()))
                TestProgram.onEdt(button::doClick);
    }

    /** Clicks Save later, as a message holds the event thread, and waits for that message. */
    private static JDialog saveAndAwait(ConfigWindow window, String title) throws Exception
    {
        SwingUtilities.invokeLater(() -> find(window, AbstractButton.class).stream()
            .filter(button -> "Save".equals(button.getText())).findFirst().get().doClick());
        JDialog[] message = new JDialog[1];
        // Polls all windows for a visible JDialog with this title, within waitFor's limit of 100
        // tries of 50 ms, about five seconds.
        TestProgram.waitFor(title, () -> {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isVisible() && title.equals(((JDialog) w).getTitle()))
                    message[0] = (JDialog) w;
            return message[0] != null;
        });
        return message[0];
    }

    @Test
    void saveWritesTheConfigurationAndRebuildsTheRing() throws Exception
    {
        // The ring has to be shown and laid out, or centre() would get a panel of size zero to
        // paint.
        TestProgram.onEdt(Helper::makeVisibleCentered);
        Color before = TestProgram.centre(Helper.getFrame());
        assertTrue(before.getBlue() > before.getRed(), "theme Default: " + before);
        // A second root folder holding a single entry, Other, for the ring to be rebuilt from.
        Path other = TestProgram.png(Paths.get("other/01_Other.png").toAbsolutePath(), 32).getParent();
        Files.writeString(other.resolve("01_Other.bat"), "");

        ConfigWindow window = open();
        List<JTextField> fields = find(window, JTextField.class);
        List<JComboBox> combos = find(window, JComboBox.class);
        // By find's order the text fields are root folder, hotkey letter and radius. The first
        // combo is the modifier key and the second the theme. The second checkbox is the update
        // check, which the saved Update="false" confirms.
        TestProgram.onEdt(() -> {
            fields.get(0).setText(other.toString());
            combos.get(0).setSelectedItem(new HotkeyLabel(SpecialKey.CTRL));
            fields.get(1).setText("R");
            fields.get(2).setText("120");
            find(window, JCheckBox.class).get(1).setSelected(false);
            combos.get(1).setSelectedItem("-fancy");
        });
        press(window, "Save");

        assertFalse(window.isVisible());
        String saved = Files.readString(CONFIG);
        for (String value : new String[] {"Root-Folder=\"" + other + "\"", "Hotkey=\"CTRL+R\"", "Radius=\"120\"", "GraphSet=\"-fancy\"", "Update=\"false\"", "Link-Dirs=\"true\""})
            assertTrue(saved.contains(value), value + " in " + saved);
        RadisFrame ring = Helper.getFrame();
        assertEquals("Other", TestProgram.icons(ring).get(0).getToolTipText());
        // The ring's width is twice the radius: 120 gives 240.
        assertEquals(240, ring.getWidth());
        TestProgram.onEdt(Helper::makeVisibleCentered);
        Color after = TestProgram.centre(ring);
        assertTrue(after.getRed() > after.getBlue(), "theme -fancy: " + after);
    }

    @Test
    void cancelDiscardsTheEdits() throws Exception
    {
        // The file as it was before the edit; Cancel must leave it unchanged.
        String stored = Files.readString(CONFIG);
        ConfigWindow window = open();
        JTextField radius = find(window, JTextField.class).get(2);
        String shown = radius.getText();
        TestProgram.onEdt(() -> radius.setText("77"));
        press(window, "Cancel");
        assertFalse(window.isVisible());
        assertEquals(stored, Files.readString(CONFIG));
        // Reopening shows the stored radius again, not the 77 typed before Cancel.
        assertEquals(shown, find(open(), JTextField.class).get(2).getText());
        TestProgram.onEdt(() -> window.setVisible(false));
    }

    @Test
    void aRadiusPastTheScreenHeightWarnsAndNoTakesHalfTheHeight() throws Exception
    {
        ConfigWindow window = open();
        TestProgram.onEdt(() -> find(window, JTextField.class).get(2).setText("5000"));
        // Save raises a Warning for 5000. Answering No stores half the screen height instead, for
        // example 540 on a screen 1080 pixels high.
        press(saveAndAwait(window, "Warning"), "No");
        int half = Toolkit.getDefaultToolkit().getScreenSize().height / 2;
        // Waited for, because the new radius is set after the dialog closes and not on this
        // thread.
        TestProgram.waitFor("the radius of half the screen", () -> Helper.getXmlHandler().getRadius() == half);
        assertTrue(Files.readString(CONFIG).contains("Radius=\"" + half + "\""));
    }

    @Test
    void aRadiusThatIsNoNumberOrNoHotkeyIsRefusedWithAMessageAndNothingIsStored() throws Exception
    {
        String stored = Files.readString(CONFIG);
        ConfigWindow window = open();
        List<JTextField> fields = find(window, JTextField.class);
        // A radius of abc is refused first. Then an empty hotkey letter with a valid radius is
        // refused as well, so each check is shown to work on its own.
        TestProgram.onEdt(() -> fields.get(2).setText("abc"));
        press(saveAndAwait(window, "Error"), "OK");
        TestProgram.onEdt(() -> {
            fields.get(1).setText("");
            fields.get(2).setText("150");
        });
        press(saveAndAwait(window, "Error"), "OK");
        // After both refusals the window stays open and the file is unchanged.
        assertTrue(window.isVisible());
        assertEquals(stored, Files.readString(CONFIG));
        TestProgram.onEdt(() -> window.setVisible(false));
    }
}
