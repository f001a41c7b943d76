/*
 * Shrinks an icon from its current width to its core size in ten steps about 10 ms apart. It holds
 * the icon's lock throughout and keeps the icon registered with AnimatorSystem so it is
 * revalidated while shrinking.
 */
package de.pellavio.util.animation;

import de.pellavio.icon.IconPanel;

public class ShrinkAnimator extends IconAnimator
{
    public ShrinkAnimator(IconPanel icon)
    {
        super(icon);
    }
    
    public void run()
    {
        // ZoomAnimator locks the same object, so a zoom and a shrink on one icon never overlap.
        synchronized(icon.getLock())
        {
            AnimatorSystem.addAnimator(icon);
    
            int coresize = icon.getCoreSize(); 
            
            int sourcesize = icon.getWidth();
    
            /* how much to subtract each step is vital of course */
            double step = (sourcesize - coresize) / 10.0;
    
            double currentsize = sourcesize; 
            // Example: width 64 and core 32 give a step of 3.2, so after truncation the sizes run
            // 60, 57, 54 and onward down to about 32; the set after the loop makes the end exact.
            for (int i=0; i<10; i++)
            {
                currentsize -= step;
                icon.setSize((int) currentsize);
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            
            /* just to ensure everything worked right */
            icon.setSize(coresize);
            AnimatorSystem.removeAnimator(icon);
        }
    }
}
