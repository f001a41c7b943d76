package de.pellavio.util;

import de.pellavio.icon.IconPanel;

/**
 * runnable meant to zoom an icon; it only computes the target size
 */
public class IconZoomAnimator implements Runnable
{
    private final IconPanel ip;
    
    public IconZoomAnimator(IconPanel ip)
    {
        this.ip = ip;
    }
    
    
	public void run()
	{
	    double factor = ip.getFactor();
	    // Scales the current width, not the core size: a factor of 1.5 on a width of 40 gives 60.
	    int targetsize = (int) (ip.getSize().width * factor);
	    
	    
	}
	
}
