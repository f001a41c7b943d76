package de.pellavio;

import static de.pellavio.TestProgram.CONTENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.pellavio.layout.RadisFrame;
import de.pellavio.trayicon.TrayIconManager;
import de.pellavio.util.Helper;

import java.awt.SystemTray;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class StartTest
{
    @Test
    void startWithoutConfigurationShowsTrayIconAndRingOfTheContentFolder() throws Exception
    {
        TestProgram.start(() -> {
            TestProgram.entry(CONTENT, "01_Editor", ".bat");
            TestProgram.entry(CONTENT, "02_Perl_Tool", ".pl");
            TestProgram.png(CONTENT.resolve("03_Tools/folder.png"), 20);
            Files.createDirectories(CONTENT.resolve("04_Empty"));
            TestProgram.png(CONTENT.resolve("05_Lone.png"), 32);
        });

        assertEquals("RadiS", SystemTray.getSystemTray().getTrayIcons()[0].getToolTip());
        // the default root is content/ of the working folder
        assertTrue(Files.readString(Paths.get("conf/config.xml")).contains("Root-Folder=\"" + CONTENT + "\""));

        RadisFrame ring = Helper.getFrame();
        Set<String> names = new TreeSet<String>();
        TestProgram.icons(ring).forEach(icon -> names.add(icon.getToolTipText()));
        // a .png without its script is left out; the name loses all up to the first underscore
        assertEquals(Set.of("Editor", "Perl_Tool", "Tools", "Empty"), names);
        // a category shows its own folder.png, else the default folder icon
        assertEquals(20, TestProgram.icon(ring, "Tools").getEntry().getIcon().getWidth(null));
        assertEquals(32, TestProgram.icon(ring, "Empty").getEntry().getIcon().getWidth(null));

        // without the tray image on the classpath, it is taken from Resources/ of the working folder
        Path gif = Paths.get(TrayIconManager.class.getResource("/Resources/tray.gif").toURI());
        Files.createDirectories(Paths.get("Resources"));
        Files.move(gif, Paths.get("Resources/tray.gif"), StandardCopyOption.REPLACE_EXISTING);
        try
        {
            assertTrue(TrayIconManager.createSystemTrayIcon("RadiS"));
        }
        finally
        {
            Files.move(Paths.get("Resources/tray.gif"), gif);
        }
    }
}
