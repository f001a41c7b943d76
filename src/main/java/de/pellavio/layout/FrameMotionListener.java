package de.pellavio.layout;

import de.pellavio.icon.IconPanel;
import de.pellavio.trayicon.TrayIconManager;
import de.pellavio.util.Helper;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Provides mouse motion and listener events.<br>
 * The component is for changing the element contains in an IconPanel, the frame is for moving one layer.<br>
 * Only exactly one non-null reference is allowed.
 */
public class FrameMotionListener implements MouseMotionListener, MouseListener
{
	/**
	 * The press point relative to the pressed component. A dragged frame keeps this grab offset
	 * instead of jumping its corner to the cursor.
	 */
	private Point pos = new Point(0,0);
	
	/**
	 * Exactly one of frame and component is non-null. frame != null selects frame mode, otherwise
	 * icon mode.
	 */
	private final JFrame frame;
	private final IconPanel component;
	
	/**
	 * Constructor for the generation for one layer really.
	 * @param rf Reference to the frame which has to be moved
	 */
	public FrameMotionListener(JFrame rf)
	{
		this.frame = rf;
		component = null;
	}
	
	/**
	 * Constructor for the generation for one Element in the layer.
	 * @param p Reference to the icon panel which may be dragged around over the frame.
	 */
	public FrameMotionListener(IconPanel p)
	{
		this.component = p;
		frame = null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent event)
	{
		// Fixation blocks dragging only. Press and release still run.
		if (Helper.isFixated())
			return;
		
		if (frame != null)
		{
			Point location = event.getLocationOnScreen();
			// For example, a grab at (30,40) with the cursor at screen (500,300) puts the frame at
			// (470,260).
			location.translate(-pos.x, -pos.y);
			frame.setLocation(location.x, location.y);
		}
		else
		{
			// The icon's top-left corner follows the cursor in parent coordinates, also when the
			// cursor has left the parent. pos is not used here.
			Point location = SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), event.getComponent().getParent());
			component.setLocation(location.x, location.y);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent event)
	{	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event)
	{	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event)
	{	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event)
	{	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event)
	{
		pos = event.getPoint();
		Helper.log().debug("Mouse pressed at :" + pos.x + " " +pos.y);
		if (frame != null)
		{
			if (!frame.hasFocus())
				frame.setVisible(true);
		}
		else
		{
			Helper.log().debug("Setting Moved to true");
			if (!component.hasFocus())
				component.setVisible(true);
			// While this flag is true, RadialLayout leaves the icon where it was dragged. Release
			// clears it.
			component.setGetsMoved(true);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event)
	{
		if (component != null)
			component.setGetsMoved(false);
		
		// A right-button release opens the shared tray popup at the cursor. The ring under the
		// cursor takes the popup first, since it can only show on the window that holds it. Any
		// failure is only logged.
		if (MouseEvent.BUTTON3 == event.getButton())
		{
			try 
			{
				SwingUtilities.getRoot(event.getComponent()).add(TrayIconManager.getPopup());
				TrayIconManager.getPopup().show(event.getComponent(), event.getX(), event.getY());
				Helper.log().debug("User demanded Context menu on frame");
			}
			catch (Exception e)
			{ Helper.log().error("Exception occured while trying to open the Popup menu on frame ", e);	}
		}
	}	
}
