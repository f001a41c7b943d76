package de.pellavio.layout;

import de.pellavio.util.Helper;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Handler of the FocusEvents of a JFrame
 */
public class  FrameFocusListener implements FocusListener
{
	public void focusGained(FocusEvent event)
	{
		//Unused
	}

	/**
	 * Hides the component when it loses focus, unless it is fixated.
	 */
	public void focusLost(FocusEvent event)
	{
		// While fixated, windows stay shown. Otherwise the component's own setVisible runs, which
		// for a RadisFrame can also hide its parents.
		if (!Helper.isFixated())
			event.getComponent().setVisible(false);
	}
}
