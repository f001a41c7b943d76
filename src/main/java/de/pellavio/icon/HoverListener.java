/*
 * Handles mouse events on one icon. Entering and leaving queue zoom and shrink animations, and a
 * press is passed on to the host frame. A left-button release over the icon, with no drag since
 * the press, opens the entry through the launcher. The fields inside and hasBeenDragged carry
 * state between these separate callbacks.
 */
package de.pellavio.icon;

import de.pellavio.launcher.IObserver;
import de.pellavio.layout.RadisFrame;
import de.pellavio.util.Helper;
import de.pellavio.util.animation.ShrinkAnimator;
import de.pellavio.util.animation.ZoomAnimator;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class HoverListener implements MouseListener,MouseMotionListener {
	private final IconPanel ip;
	private final IObserver launcher;
	private final String name;
	private final RadisFrame host;
	private volatile boolean inside = false;
	private volatile boolean hasBeenDragged = false;
	
	public HoverListener(IconPanel ip,IObserver launcher,String name,RadisFrame host) {
		this.name = name;
		this.host = host;
		this.launcher = launcher;
		this.ip = ip;
	}

	public void mouseClicked(final MouseEvent e) {
	}

	public void mouseEntered(MouseEvent mouseevent) {
		inside = true;
		Helper.enqueueAnimator(new ZoomAnimator(ip));
	}

	public void mouseExited(MouseEvent mouseevent) {
		inside = false;
		Helper.enqueueAnimator(new ShrinkAnimator(ip));
	}

	public void mousePressed(MouseEvent mouseevent) {
		// Needs the host to have at least one mouse listener; the press goes to whichever was
		// registered first.
		host.getMouseListeners()[0].mousePressed(mouseevent);
	}

	public void mouseReleased(MouseEvent mouseevent) {
		try {
			if (inside && mouseevent.getButton() == MouseEvent.BUTTON1 && !hasBeenDragged) {
				launcher.openFile(name);
				launcher.openSubMenu(ip);
				Helper.makeVisibleAtCursor();
			}	
		} catch (Throwable t) {
			t.printStackTrace();
		}
		// Reset outside the try so a drag suppresses only the release that ends it, even if
		// opening threw.
		hasBeenDragged = false;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		hasBeenDragged = true;	
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		
	}
}
