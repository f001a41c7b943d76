/*
 * Makes translucent, undecorated, always-on-top frames that are chained, each holding the frame
 * that opened it as parent and the frame it opened as child. Moving a visible frame shifts every
 * ancestor by the same offset, and showing a frame first shows its ancestors. Hiding only takes
 * effect on the last frame of the chain, which then unlinks itself and may hide its parent in
 * turn. Each frame is sized to twice the configured radius.
 */
package de.pellavio.layout;

import com.sun.awt.AWTUtilities;

import de.pellavio.util.Helper;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

import javax.swing.JFrame;

/**
 * Main JFrame which is the parent of the RadisPanels.<br>
 * Also sets numerous properties and creates the menu.
 */
public class RadisFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private final RadisFrame parent;
	private RadisFrame child = null;

	/**
	 * This Method contains AWTUtilities specific code, necessary 
	 * for converting our JFrame into a "see through" window.
	 */
	private static GraphicsConfiguration getConfig() 
	{
	   GraphicsConfiguration translucencyCapableGC = 
		   GraphicsEnvironment.getLocalGraphicsEnvironment().
		   getDefaultScreenDevice().getDefaultConfiguration();
	   
	   // If the default screen's configuration cannot be translucent, every configuration of every
	   // device is searched and the first capable one is taken; if none is found, null is
	   // returned.
	   if (!AWTUtilities.isTranslucencyCapable(translucencyCapableGC))
	   {
		   translucencyCapableGC = null;
		   GraphicsEnvironment env = 
			   GraphicsEnvironment.getLocalGraphicsEnvironment();
		   GraphicsDevice[] devices = env.getScreenDevices();
		   
		   for (int i = 0; i < devices.length && translucencyCapableGC == null; i++) 
		   {
			   GraphicsConfiguration[] configs =
				   devices[i].getConfigurations();
			   
			   for (int j = 0; j < configs.length && translucencyCapableGC == null; j++) 
			   {
				   if (AWTUtilities.isTranslucencyCapable(configs[j])) 
				   {
					   translucencyCapableGC = configs[j];
				   }
			   }
		   }
	   }
	   return translucencyCapableGC;
	}

	@Override
	public void paintComponents(Graphics g) {
		super.paintComponents(g);
		// Repainting a child frame keeps its parent shown.
		if (parent != null)
			parent.setVisible(true);
	}

	public void setChild(RadisFrame frame) {
		this.child = frame;
	}
	
	public RadisFrame getChild() {
		return child;
	}
	
	public RadisFrame getMyParent() {
		return parent;
	}

	/**
	 * Constructor that paints the JFrame.
	 */
	public RadisFrame(RadisFrame parent)
	{
		super (getConfig());
		this.parent = parent;

		addFocusListener	(new FrameFocusListener	());
		addKeyListener		(new FrameKeyListener	(null));
		
		FrameMotionListener fml = new FrameMotionListener(this);
		addMouseMotionListener(fml);
		addMouseListener(fml);
		
		setUndecorated(true);
		setSize(Helper.getXmlHandler().getRadius()*2, Helper.getXmlHandler().getRadius()*2);
		AWTUtilities.setWindowOpacity(this, 1.0f);
		AWTUtilities.setWindowOpaque(this, false);
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		setLocationRelativeTo(null);
		setAlwaysOnTop(true);
	}
	

	@Override
	public void setLocation(int x, int y)
	{
		// While visible, the move is also applied as an offset to the parent. The parent's own
		// setLocation passes it further up, so the whole chain moves together.
		if (isVisible())
		{
			Point p = getLocationOnScreen();
			int dx = 0, dy = 0;
			// The offset stays zero unless both screen coordinates are nonzero. For example, from
			// (100,200) to (130,180) gives dx=30 and dy=-20.
			if (p.x != 0 && p.y != 0)
			{
				dx = x - p.x;
				dy = y - p.y;
			}
			
			super.setLocation(x, y);
			
			if (parent != null)
				parent.setLocation(parent.getLocationOnScreen().x + dx, parent.getLocationOnScreen().y + dy);
		}
		else
			super.setLocation(x, y);
	}
	

	@Override
	public void setVisible(boolean b) 
	{
		Helper.log().debug("setVisible " + b + " called");
		// Hiding a frame that still has a child does nothing, since neither branch runs.
		if (!b && getChild() == null)
		{
			Helper.log().debug("We have no child -> End of the line");
			
			if (getMyParent() != null)
			{
				getMyParent().setChild(null);
				// A parent that holds the focus stays visible. Otherwise the hide goes on up the
				// chain, because the parent now has no child.
				if (!this.getMyParent().hasFocus())
					getMyParent().setVisible (false);
			}
			else
				Helper.log().debug("Parent was null");
			super.setVisible(b);
		}
		else
			if (b)
			{
				// Ancestors are shown before this frame.
				if (parent != null)
					parent.setVisible(true);
				super.setVisible(b);
			}
	}
}
