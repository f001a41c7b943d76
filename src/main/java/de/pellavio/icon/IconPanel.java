/*
 * Square Swing component that draws one entry's image stretched to its bounds, with its location
 * given as its centre. The constructor attaches a HoverListener and a FrameMotionListener for both
 * mouse and motion events. setSize stores a base width, and setFocus enlarges the real size by
 * factor while focused.
 */
package de.pellavio.icon;

import de.pellavio.io.Entry;
import de.pellavio.launcher.IObserver;
import de.pellavio.layout.FrameMotionListener;
import de.pellavio.layout.RadisFrame;
import de.pellavio.util.Helper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

import javax.swing.JComponent;

public class IconPanel extends JComponent {
    /**
     * Base edge length before focus scaling, kept apart so unfocusing returns to it.
     */
    private volatile int width = 0;
	private final int coresize;
	private double angle;
	private volatile double factor = 1.3;
	private final Image icon;
	private volatile boolean focus = false;
	private final Entry myEntry;
	private final Object locker = new Object();
	
	/*
	 * Flag to indicate if this IconPanel is currently being moved
	 */
	private volatile boolean getsmoved = false;
	public double getFactor() { return factor; }
	public Object getLock() { return locker; }
	
	public void setGetsMoved(boolean status) {
		getsmoved = status;
	}
	
	public boolean getGetsMoved()  {
		return getsmoved;
	}
	
	public int getCoreSize() {return coresize;}
	private static final long serialVersionUID = 3513594502353713846L;
	
	public IconPanel(Image img,IObserver observer,String name,Entry entry,RadisFrame host,int icon_size) {
		super();
		
		coresize = icon_size;
		icon = img;
		myEntry = entry;
		HoverListener hl = new HoverListener(this,observer,name,host);
		addMouseListener(hl);
		addMouseMotionListener(hl);
		FrameMotionListener fml = new FrameMotionListener(this);
		addMouseListener(fml);
		addMouseMotionListener(fml);
		
		setSize(coresize);
	}
	public Entry getEntry() { return myEntry; }

	/**
	 * @param angle the angle to set
	 */
	public void setAngle(double angle) {
		this.angle = angle;
	}

	/**
	 * @return the angle
	 */
	public double getAngle() {
		return angle;
	}
	private void calculateSize() {
		double fct = focus ? factor:1;
		// E.g. width 40 with factor 1.3 gives 52 pixels; the cast truncates any fraction.
		int value = (int)(fct*width);
		// Calls super so the override below does not replace the stored base width with the scaled
		// one.
		super.setSize(value,value);	
	}
	void setFocus(boolean isFocussed) {
		focus = isFocussed;
		calculateSize();
		validate();
	}
	
	public void setLocation(Point p) {
		Helper.log().debug(p.x+" "+p.y);
		
		Dimension d = getSize();
		// Shifts by half the current size, e.g. centre (100,100) at size 52 puts the corner at
		// (74,74); the caller's Point is changed in place.
		p.translate(-d.width / 2, -d.height / 2);
		super.setLocation(p);
	}
	public Point getLocation() {
		Point p = super.getLocation();
		Dimension d = getSize();
		p.translate(d.width / 2, d.height / 2);
		return p;
	}
	
	/**
	 * Height is ignored, so callers of this overload get a square of the given width.
	 */
	public void setSize(int width,int height) {
		setSize(width);
	}
	public void setSize(int width) {
		super.setSize(width,width);
		this.width = width;
		
		calculateSize();	
		validate();
	}
	
	public Point getLocationOnScreen() {
		Point p = super.getLocationOnScreen();
		// Offsets by the full size, so the result is the lower-right corner on screen, unlike the
		// centre from getLocation.
		p.translate(getSize().width, getSize().height);
		return p;
	}
	
	/**
	 * Does not resize; the new factor applies on the next setSize or setFocus.
	 */
	public void setFactor(double factor) {
		this.factor = factor;
	}
	
	protected void paintComponent(Graphics g) {
		setBackground(Color.WHITE);
		g.drawImage(icon, 0, 0, getWidth(), getHeight(), null);
	}
}
