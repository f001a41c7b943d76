/*
 * Builds the listeners behind the tray icon's menu items and its mouse clicks, with a fresh
 * anonymous object on each call. Most of them delegate to static methods of Helper, so they share
 * Helper's frame, fixation flag and XML handler. The configuration listener keeps its own window
 * instead. The fixation listener keeps its state in the label of the menu item that fired it.
 */
package de.pellavio.trayicon;

import de.pellavio.dialog.ConfigWindow;
import de.pellavio.util.Helper;

import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class ListenerFactory
{

	public static ActionListener getRefreshListener()
	{
	    return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Helper.reset();
            }
        };
	}

	public static ActionListener getConfigListener()
	{
	    return new ActionListener()
        {
	        // Set on the first click and reused afterwards, so each returned listener owns at most
	        // one window; later clicks only show it again.
	        private ConfigWindow cv = null;

	        @Override
            public void actionPerformed(final ActionEvent e)
            {
                if (cv == null)
                {
                    cv = new ConfigWindow();
                }
                else
                {
                    cv.setVisible(true);
                }
            }

        };
	}
	
	public static ActionListener getFixationListener()
	{
        return new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                MenuItem source = (MenuItem) event.getSource();
                // The label is the toggle state. Fixate sets Helper's flag and changes the label
                // to Loosen; any other label clears the flag and changes it back, so the label
                // always names the next action.
                if (source.getLabel().equals("Fixate"))
                {
                    Helper.fixate();
                    source.setLabel("Loosen");
                }
                else
                {
                    Helper.loosen();
                    source.setLabel("Fixate");
                }
            }
        };
	}

	public static ActionListener getHelpListener()
	{
	    return new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                Helper.showHelp();
            }
        };
	}

    public static MouseListener getDoubleClickListener()
	{
	    return new MouseListener()
        {
            @Override
            public void mouseReleased(MouseEvent event) { }

            @Override
            public void mousePressed(MouseEvent event) { }

            @Override
            public void mouseExited(MouseEvent event) { }

            @Override
            public void mouseEntered(MouseEvent event) { }

            @Override
            public void mouseClicked(MouseEvent event)
            {
                // An even click count is taken as a double click: counts 2 and 4 toggle the frame,
                // while 1 and 3 do nothing.
                if ((event.getClickCount() % 2) == 0)
                {
                    Helper.makeVisibleCentered();
                }
            }
        };
	}
	
	public static ActionListener getExitListener()
	{
        return new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Ends the whole JVM with status 0 straight from the menu click.
                System.exit(0);
            }
        };
	}
	
	public static ActionListener getFolderListener()
	{
	    return new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                try
                {
                    // Opens the content root from the XML handler with explorer.exe; any failure
                    // to start it is only printed, and the menu stays usable.
                    Runtime.getRuntime().exec(new String[] {"explorer.exe", Helper.getXmlHandler().getRoot()});
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        };
	}

}
