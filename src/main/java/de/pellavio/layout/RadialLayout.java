package de.pellavio.layout;

import de.pellavio.icon.IconPanel;
import de.pellavio.util.Helper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Lays out the containerwindow at a certain angle
 */
public class RadialLayout implements LayoutManager
{
	private final int angle_start;
	private final int angle_stop;
	private final int diameter;
	private final int icon_size;
	private final int locationangle;
	/**
	 * The first layout sizes the parent and hands the background to the panel. Later layouts only
	 * place icons.
	 */
	private boolean once = true;

	private final BufferedImage wholecircle;
	private final BufferedImage partlycircle;
	private final BufferedImage img;
	private final boolean root;
	
	/**
	 * Converts degrees to radians.
	 */
	private final double grad2Rad = Math.PI / 180;

	/**
	 * Constructor for the Layoutmanager
	 * @param angle_start Angle of the first element
	 * @param angle_stop End angle for the layout
	 * @param icon_size Size of the icons - E.g. the distance from the border where the circle starts
	 * @param diameter Diameter of the Frame
	 * @param root flag for circle slice / whole circle
	 */
	public RadialLayout(int angle_start, int angle_stop, int icon_size, int diameter, boolean root)
	{
		this.root = root;
		
		BufferedImage wc;
		BufferedImage pc;
		
		try 
		{
			// The graphic set name is appended to the resource name, so a set "X" loads
			// "Resources/BackgroundX.png". An IOException leaves both images null.
			wc = ImageIO.read(RadialLayout.class.getClassLoader().getResource("Resources/Background" + Helper.getXmlHandler().getGraphicSet() + ".png"));
			pc = ImageIO.read(RadialLayout.class.getClassLoader().getResource("Resources/Backgroundpart" + Helper.getXmlHandler().getGraphicSet() + ".png"));
		}
		catch (IOException e) 
		{
			wc = null;
			pc = null;
		}

		wholecircle = wc;
		partlycircle = pc;
		
		// The centre of the 240-degree span FrameLauncher passes in. For example, start -90 gives
		// 30. It is handed to RadisPanel in radians.
		locationangle = angle_start + 120;

		this.angle_start = angle_start;
		this.angle_stop = angle_stop;
		this.diameter = diameter;
		this.icon_size = icon_size;

		if (root)
			img = wholecircle;
		else {
			
			// Rotates the partial background about its centre by the start angle into a new ARGB
			// image, so it lines up with the slice. The root uses the whole circle unrotated.
			AffineTransform trans = AffineTransform.getRotateInstance(angle_start * grad2Rad, partlycircle.getWidth() / 2.0, partlycircle.getHeight() / 2.0);

            BufferedImage dest = new BufferedImage(partlycircle.getWidth(), partlycircle.getHeight(), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = dest.createGraphics();
            g.drawImage(partlycircle, trans, null);
            g.dispose();

			img = dest;
		}
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
	 */
	public void addLayoutComponent(String name, Component component) { }

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
	 */
	public void layoutContainer(Container container)
	{
		if (once)
		{
			once = false;
			// A diameter of 500 sizes the parent to 1000 x 1000.
			container.getParent().setSize(diameter * 2, diameter * 2);
			
			if (container instanceof RadisPanel)
				((RadisPanel) container).setImage(img, root, root ? 0 : (2 * Math.PI * locationangle)/360);
			
			container.validate();
		}

		for (int i=0; i< container.getComponentCount(); i++)
		{
			Component c		= container.getComponent(i);
			if (c instanceof IconPanel)
			{
				// Icons being dragged keep their current location.
				if (!((IconPanel) c).getGetsMoved())
					calculatePosition(container.getWidth(), container.getHeight(), container.getComponentCount(), i, c);
				else c.setLocation(c.getLocation());
			}
		}
	}
	
	/**
	 * Calculates the position for the icon panel(IPanel)
	 * @param width Width of the container
	 * @param height Height of the container
	 * @param objectCount Amount of the IPanels within the Container
	 * @param objectNumber Current IPanel counter
	 * @param c The IPanel itself
	 * @return The Position for the IPanel
	 */
	private Point calculatePosition(int width, int height, int objectCount, int objectNumber, Component c)
	{
		// Equal start and stop angles mean a full circle of 360 degrees.
		int angle			= (angle_stop - angle_start)==0?360:angle_stop - angle_start;
		double slice		= (double)angle/objectCount;
		// Each icon sits in the middle of its slice. For example, 0 to 360 with 4 icons gives
		// slices of 90 and angles 45, 135, 225 and 315.
		double dAngle		= angle_start + (slice * (objectNumber+1) - slice / 2);
		
		int halfwidth		= width / 2;
		int halfheight		= height / 2;
		
		Point p	= new Point(halfwidth, halfheight);
		
		// Move from the center along dAngle, keeping icon_size away from the border
		p.translate((int)(Math.cos(dAngle * grad2Rad) * (halfwidth-icon_size)), (int)(Math.sin(dAngle * grad2Rad) * (halfheight-icon_size)));
		
		if (c instanceof IconPanel)
		{
			IconPanel iconpanel = (IconPanel) c;
			// The angle is kept on the icon so FrameLauncher can open the child in that direction.
			iconpanel.setAngle(dAngle);
		}
		
		c.setLocation(p);
		return p;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
	 */
	public Dimension minimumLayoutSize(Container parent)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
	 */
	public Dimension preferredLayoutSize(Container parent)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
	 */
	public void removeLayoutComponent(Component component)
	{	}
}
