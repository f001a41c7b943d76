/*
 * Stand-in for com.sun.awt.AWTUtilities, which the JDK dropped in Java 11.
 * It holds only the members that RadisFrame calls and hands each on to the JDK's own API.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.Window;

public final class AWTUtilities
{
    private AWTUtilities()
    {
    }

    public static boolean isTranslucencyCapable(GraphicsConfiguration gc)
    {
        return gc.isTranslucencyCapable();
    }

    public static void setWindowOpacity(Window window, float opacity)
    {
        window.setOpacity(opacity);
    }

    public static void setWindowOpaque(Window window, boolean isOpaque)
    {
        window.setBackground(new Color(0, 0, 0, isOpaque ? 255 : 0));
    }
}
