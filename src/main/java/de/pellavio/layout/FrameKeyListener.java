package de.pellavio.layout;

import de.pellavio.util.Helper;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * This class contains the KeyListener of the JFrame.
 */

public class FrameKeyListener implements KeyListener, ActionListener
{
	/**
	 * May be null. keyPressed then falls back to the event's component, but actionPerformed has no
	 * fallback and needs it set.
	 */
	private final Component comp;
	
	/**
	 * Constructor
	 * @param comp the offspring-reference
	 */
	public FrameKeyListener(Component comp)
	{
		this.comp = comp;
	}

	/**
	 * Hides the component on Escape and shows the help on F1.
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent event)
	{
		Helper.log().debug("key Event");
		if (KeyEvent.VK_ESCAPE == event.getKeyCode())
			(comp != null ? comp : event.getComponent()).setVisible(false);
		// This is a separate check, not an else, so both keys are tested on every event.
		if (KeyEvent.VK_F1 == event.getKeyCode())
			Helper.showHelp();
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent event)
	{	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent event)
	{	}

	public void actionPerformed(ActionEvent e) 
	{
		comp.setVisible(false);
	}
}
