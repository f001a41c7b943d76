/*
 * Base runnable for icon animations, holding the IconPanel that ShrinkAnimator and ZoomAnimator
 * resize; its own run does nothing.
 */
package de.pellavio.util.animation;

import de.pellavio.icon.IconPanel;

public class IconAnimator implements Runnable
{
    protected final IconPanel icon;
    
    public IconAnimator(IconPanel icon)
    {
        this.icon = icon;
    }
    
    @Override
    public void run()
    {
        
    }
}
