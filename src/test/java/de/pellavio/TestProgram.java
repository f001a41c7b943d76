package de.pellavio;

import static org.junit.jupiter.api.Assertions.fail;

import de.pellavio.icon.IconPanel;
import de.pellavio.layout.RadisFrame;
import de.pellavio.layout.RadisPanel;
import de.pellavio.trayicon.TrayIconManager;

import java.awt.Color;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Starts RadiS as MainClass does, in the tests' working folder (surefire's, one JVM a test class).
 */
public final class TestProgram
{
    public static final Path CONTENT = Paths.get("content").toAbsolutePath();

    public interface Step
    {
        void run() throws Exception;
    }

    /** Lays out the working folder (conf/, Readme.txt, an empty content/) without conf/config.xml. */
    public static void prepare() throws Exception
    {
        // MouseEvent's class initialiser takes the toolkit's lock: run it before any window can get
        // X events, or it deadlocks with the toolkit thread when the tests first make one
        Class.forName(MouseEvent.class.getName());
        Path project = Paths.get(System.getProperty("basedir"));
        Files.createDirectories(Paths.get("conf"));
        Files.copy(project.resolve("conf/log4j.properties"), Paths.get("conf/log4j.properties"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(project.resolve("Readme.txt"), Paths.get("Readme.txt"), StandardCopyOption.REPLACE_EXISTING);
        Files.deleteIfExists(Paths.get("conf/config.xml"));
        if (Files.exists(CONTENT))
        {
            try (Stream<Path> old = Files.walk(CONTENT))
            {
                old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(CONTENT);
    }

    /** prepare(), then content() builds the entries, then the program starts. */
    public static void start(Step content) throws Exception
    {
        prepare();
        content.run();
        MainClass.main(new String[0]);
    }

    public static Path png(Path file, int size) throws Exception
    {
        Files.createDirectories(file.getParent());
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB), "png", file.toFile());
        return file;
    }

    /** A .png beside a script that writes its name into the file marker(name). */
    public static void entry(Path folder, String name, String extension) throws Exception
    {
        png(folder.resolve(name + ".png"), 32);
        String marker = marker(name).toString();
        Files.writeString(folder.resolve(name + extension), extension.equals(".pl")
            ? "open(F, '>', '" + marker + "'); print F 'ran'; close(F);\n"
            : "echo ran > '" + marker + "'\n");
    }

    public static Path marker(String name)
    {
        return Paths.get(name + ".ran").toAbsolutePath();
    }

    public static RadisPanel panel(RadisFrame frame)
    {
        return (RadisPanel) frame.getContentPane().getComponent(0);
    }

    public static List<IconPanel> icons(RadisFrame frame)
    {
        List<IconPanel> icons = new ArrayList<IconPanel>();
        for (java.awt.Component c : panel(frame).getComponents())
            icons.add((IconPanel) c);
        return icons;
    }

    public static IconPanel icon(RadisFrame frame, String name)
    {
        for (IconPanel icon : icons(frame))
            if (icon.getToolTipText().equals(name))
                return icon;
        throw new AssertionError("no icon " + name);
    }

    /** Hands the icon these mouse events of the left button, in this order. */
    public static void mouse(IconPanel icon, int... ids) throws Exception
    {
        onEdt(() -> {
            for (int id : ids)
                icon.dispatchEvent(new MouseEvent(icon, id, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        });
    }

    /** Moves the mouse onto the icon and clicks it. */
    public static void click(IconPanel icon) throws Exception
    {
        mouse(icon, MouseEvent.MOUSE_ENTERED, MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED);
    }

    /** The colour in the middle of a ring as it paints itself. */
    public static Color centre(RadisFrame frame) throws Exception
    {
        RadisPanel panel = panel(frame);
        BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_ARGB);
        onEdt(() -> panel.paint(image.getGraphics()));
        return new Color(image.getRGB(panel.getWidth() / 2, panel.getHeight() / 2), true);
    }

    /** Clicks the item of the tray menu with this label. */
    public static void menu(String label) throws Exception
    {
        PopupMenu popup = TrayIconManager.getPopup();
        for (int i = 0; i < popup.getItemCount(); i++)
        {
            MenuItem item = popup.getItem(i);
            if (item.getLabel().equals(label))
            {
                onEdt(() -> {
                    for (ActionListener listener : item.getActionListeners())
                        listener.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, label));
                });
                return;
            }
        }
        fail("no menu item " + label);
    }

    public static void onEdt(Step step) throws Exception
    {
        Exception[] thrown = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try
            {
                step.run();
            }
            catch (Exception e)
            {
                thrown[0] = e;
            }
        });
        if (thrown[0] != null)
            throw thrown[0];
    }

    /** Right clicks there and tells whether a menu opened beside the cursor, then closes it. */
    public static boolean rightClickOpensAMenu(Point cursor) throws Exception
    {
        Robot robot = new Robot();
        Rectangle beside = new Rectangle(cursor.x + 3, cursor.y - 30, 40, 60);
        robot.mouseMove(cursor.x, cursor.y);
        robot.waitForIdle();
        BufferedImage before = robot.createScreenCapture(beside);
        robot.mousePress(InputEvent.BUTTON3_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON3_DOWN_MASK);
        robot.waitForIdle();
        robot.delay(500);
        BufferedImage after = robot.createScreenCapture(beside);
        robot.keyPress(KeyEvent.VK_ESCAPE);
        robot.keyRelease(KeyEvent.VK_ESCAPE);
        int changed = 0;
        for (int x = 0; x < beside.width; x++)
            for (int y = 0; y < beside.height; y++)
                if (before.getRGB(x, y) != after.getRGB(x, y))
                    changed++;
        // the menu's border and its first item: a few dozen pixels
        return changed > 20;
    }

    /** Lets the X server map and place the windows just shown. */
    public static void settle() throws Exception
    {
        Robot robot = new Robot();
        robot.waitForIdle();
        robot.delay(300);
    }

    public static void waitFor(String what, BooleanSupplier condition) throws Exception
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
            Thread.sleep(50);
        if (!condition.getAsBoolean())
            fail("waited in vain for " + what);
    }

    private TestProgram()
    {
    }
}
