/*
 * Holds one icon per child entry of its root entry, with a command launcher for final entries and
 * a frame launcher for the others. It paints a background image with a ring and spokes. The image,
 * root flag and angle offset arrive through setImage, which the layout calls on its first pass;
 * until then only the plain panel is painted. redraw rebuilds all icons from the entry that is
 * loaded again.
 */
package de.pellavio.layout;

import de.pellavio.icon.IconPanel;
import de.pellavio.io.DnDManager;
import de.pellavio.io.Entry;
import de.pellavio.io.EntryHandler;
import de.pellavio.launcher.CommandLauncher;
import de.pellavio.launcher.FrameLauncher;
import de.pellavio.launcher.IObserver;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.RenderingHints;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Special JPanel holding and displaying a number of icons.
 */
public class RadisPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private Entry rootEntry;
	private JComponent grid;
	private boolean isRoot=false;
	private final RadisFrame host;
	private double angleOffset = 0;
	ClassLoader cl = getClass().getClassLoader();
	Image image=null;

	public RadisPanel(LayoutManager radialLayout, Entry rootEntry, RadisFrame frame)
	{
		super(radialLayout);
		this.host = frame;
		this.rootEntry = rootEntry;
		setOpaque(true);
		setDoubleBuffered(false);
		setDropTarget(new DnDManager(this));
		setBackground(new Color(0, 0, 0, 0));
		initializeContent();
	}

	public Entry getRoot()
	{
		return rootEntry;
	}
	
	public RadisFrame getHost()
	{
		return host;
	}
	
	/**
	 * Reloads the entries of the root path and rebuilds the icons.
	 */
	public void redraw()
	{
		// The root entry is replaced by the element fetched after its path is set.
		EntryHandler.setRootPath(rootEntry.getFullPath());
		rootEntry = EntryHandler.getRootElement();
		
		removeAll();		
		initializeContent();
		validate();
	}
	
	/**
	 * This function fills the RadisPanel with sub-IconPanels. To decide, which
	 * files to append, it fetches the content of the rootFolder.
	 */
	private void initializeContent()
	{
		List<Entry> liste = rootEntry.getChildEntries();
		
		for (Entry e : liste)
		{
			//new Observer to add depending on whether we have an executable or a directory
			IObserver obs = e.isFinal() ? new CommandLauncher() : new FrameLauncher();
			// Only final entries get an executable path. Directories pass null.
			IconPanel iconPanel = new IconPanel(e.getIcon(), obs,  e.isFinal() ? e.getExecutable().getAbsolutePath() : null, e, host, 32);
			iconPanel.setToolTipText(e.getEntryName());
			add(iconPanel);
		}
	}


	/**
	 * angleOffset is in radians. It rotates the spokes of a partial ring to match the rotated
	 * background.
	 */
	public void setImage(Image img, boolean isRoot, double angleOffset)
	{
		this.image = img;
		this.isRoot = isRoot;
		this.angleOffset = angleOffset;
	}

    @Override
    protected void paintComponent(Graphics g)
	{
        if (image != null)
        {
        	AlphaComposite ac = AlphaComposite.getInstance (AlphaComposite.SRC_IN);
			Graphics2D g2d = (Graphics2D)g;
            g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
            g2d.setRenderingHint (RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			
            // The image is inset 25 pixels on each side.
            g2d.drawImage(image,25, 25, getSize().width-50, getSize().height-50, null);
        	
        	// With SRC_IN, the spokes and the ring only show where the image already has alpha.
        	g2d.setComposite(ac);
        	int length = getComponents().length;
        	
        	// The integer division makes the width a multiple of 3. A height of 400 gives 6, and
        	// heights under 200 give 0.
        	g2d.setStroke(new BasicStroke(3.0f * (getHeight() / 200)));
        	
        	if (length >= 2) {
	        	g2d.setColor(new Color(0xfefefe));    
	        	
	        	// A root panel spreads the spokes over the full circle. Otherwise they cover two
	        	// thirds of it from index 1, shifted back half a slice so they fall between icons.
	        	for (int i = isRoot ? 0 : 1; i < length; i+=1) {
	        		double angle = (i * 2 * Math.PI * (isRoot ? 1.0 : 2.0 / 3.0) / length) + (isRoot ? Math.PI / 2.0 : -((2.0 * Math.PI / 3.0) / length)) - angleOffset;
	        		int sourceX = getWidth()/2;
	        		int sourceY = getHeight()/2;
	        		
	        		int targetX = (int)(sourceX * Math.sin(angle));
	        		int targetY = (int)(sourceY * Math.cos(angle));
	        		
	        		// Each spoke runs from 60% of the half-size out to the edge. For a 400-pixel
	        		// panel at angle π/2, it goes from (320,200) to (400,200).
	        		sourceX = (int)(sourceX + targetX * 0.6);
	        		sourceY = (int)(sourceY + targetY * 0.6);
	        		
	        		targetX += getWidth()/2;
	        		targetY += getHeight()/2;
	        		        		        		
	        		g2d.drawLine(sourceX, sourceY, targetX, targetY);
				}
        	}
        	
        	// The ring has 60% of the panel size, so it meets the inner ends of the spokes.
        	g2d.drawOval((int)(getWidth() / 2.0 - getWidth()*0.6/2.0), (int)(getHeight() / 2.0  - getHeight()*0.6/2.0), (int)(getWidth()*0.6), (int)(getHeight()*0.6));
        	
        	g2d.setBackground(Color.BLACK);
        	// SRC_OVER is set back so that super.paintComponent draws with normal blending.
        	ac = AlphaComposite.getInstance (AlphaComposite.SRC_OVER);
        	g2d.setComposite(ac);
       	}
        super.paintComponent(g);
    }
}
