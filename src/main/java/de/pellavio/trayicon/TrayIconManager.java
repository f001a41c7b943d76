/*
 * Puts an icon with a popup menu into the system tray. Each public overload turns its input into
 * an Image and passes it to addToSystemTray. That method builds a new menu with createContextMenu,
 * stores it for getPopup, attaches the double-click listener and adds the icon to the tray. The
 * result is true only when the tray is supported and accepts the icon. The name-only overload
 * looks for the picture on the classpath first and falls back to a file path.
 */
package de.pellavio.trayicon;

import de.pellavio.util.Helper;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.net.URL;
import java.util.Objects;

public class TrayIconManager
{
    /**
     * Holds the menu of the most recently built icon; it stays null until addToSystemTray runs.
     */
    private static PopupMenu popup = null;

    public static PopupMenu getPopup()
    {
        return popup;
    }

    public static boolean createSystemTrayIcon(String name, URL picture)
    {
        try
        {
            // Toolkit images load lazily, so a non-null URL that points nowhere does not fail
            // here; only the null case is caught below.
            Image image = Toolkit.getDefaultToolkit().getImage(picture);
            return addToSystemTray(name, image);
        }
        catch (NullPointerException e) /* thrown when getImage() receives
                                           a null URL */
        {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createSystemTrayIcon(String name, String path)
    {
        // The string is treated as a file name relative to the working directory, and a missing
        // file does not throw here.
        Image image = Toolkit.getDefaultToolkit().getImage(path);
        return addToSystemTray(name, image);
    }

    public static boolean createSystemTrayIcon(String name, Image img)
    {
        return addToSystemTray(name, img);
    }

    private static boolean addToSystemTray(String name, Image image)
    {
        // Without tray support nothing is built, and popup keeps whatever value it already had.
        if (SystemTray.isSupported())
        {
            Helper.log().info("System told us it allows Tray Icons. That's great! Proceeding.");
            // get the SystemTray instance
            SystemTray tray = SystemTray.getSystemTray();

            Helper.log().debug("Popup Menu successfully built");
            Helper.log().debug("Baking Tray Icon");
            // A new menu is built on every call and replaces the stored one, so getPopup returns
            // only the latest icon's menu.
            popup = createContextMenu();
            // construct a TrayIcon
            TrayIcon trayIcon = new TrayIcon(image, name, popup);
            // let the TrayIcon react on doubleclick
            trayIcon.addMouseListener(ListenerFactory.getDoubleClickListener());
            // Scales the image to fit the space the tray gives the icon.
            trayIcon.setImageAutoSize(true);
            try
            {
                // If the tray refuses the icon with AWTException, the icon is dropped, but popup
                // still holds the new menu.
                tray.add(trayIcon);
                Helper.log().debug("Tray Icon successfully added to System tray");
                return true;
            }
            catch (AWTException e)
            {
                Helper.log().error("TrayIcon could not be added.", e);
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Creates six items and wires each one to a new listener from ListenerFactory. The order of
     * the add calls, not the order of creation, fixes the menu order, from Configuration down to
     * Shutdown.
     */
    private static PopupMenu createContextMenu()
    {
        Helper.log().debug("Building Popup Menu");
        PopupMenu popup = new PopupMenu();
        MenuItem exitItem = new MenuItem("Shutdown");
        MenuItem configItem = new MenuItem("Configuration");
        MenuItem folderItem = new MenuItem("Open content folder");
        MenuItem refreshItem = new MenuItem("Refresh");
        // Must start as Fixate, because the fixation listener compares its label with that word to
        // choose between fixing and loosening.
        MenuItem fixateItem = new MenuItem("Fixate");
        MenuItem helpItem = new MenuItem("Help");

        Helper.log().debug("Instanciating ActionListeners");
        exitItem.addActionListener(ListenerFactory.getExitListener());
        configItem.addActionListener(ListenerFactory.getConfigListener());
        folderItem.addActionListener(ListenerFactory.getFolderListener());
        refreshItem.addActionListener(ListenerFactory.getRefreshListener());
        helpItem.addActionListener(ListenerFactory.getHelpListener());
        fixateItem.addActionListener(ListenerFactory.getFixationListener());
        Helper.log().debug("All ActionListeners successfully created.");

        popup.add(configItem);
        popup.add(refreshItem);
        popup.add(folderItem);
        popup.add(helpItem);
        popup.add(fixateItem);
        popup.add(exitItem);

        return popup;
    }

    public static boolean createSystemTrayIcon(String name)
    {
        boolean success = false;

        /* tries to retrieve the system tray image as classpath resource first */
        try
        {
            // Uses this class's loader, so "Resources/tray.gif" is resolved from the classpath
            // root. A missing resource throws here, before the URL overload would swallow it.
            success = createSystemTrayIcon(name, Objects.requireNonNull(TrayIconManager.class.getClassLoader().getResource("Resources/tray.gif")));
        }
        catch (Throwable e)
        {
            /* if the first try fails, simple try to load it via path */
            success = createSystemTrayIcon(name, "Resources/tray.gif");
        }
        return success;
    }
}
