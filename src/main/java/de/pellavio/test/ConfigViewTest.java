/*
 * Loads the XML configuration and then opens the configuration window, as a standalone launcher
 * for that window.
 */
package de.pellavio.test;

import de.pellavio.dialog.ConfigWindow;
import de.pellavio.util.Helper;

public class ConfigViewTest
{
    public static void main(String[] args)
    {
        Helper.loadConfiguration();
        new ConfigWindow();
    }
}
