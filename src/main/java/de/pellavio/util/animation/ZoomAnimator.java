/*
 * Grows an icon from its core size to core size times the icon's factor in ten steps about 10 ms
 * apart. It holds the same icon lock as ShrinkAnimator and stays registered with AnimatorSystem
 * while it runs.
 */
package de.pellavio.util.animation;

import de.pellavio.icon.IconPanel;

public class ZoomAnimator extends IconAnimator
{
    public ZoomAnimator(IconPanel icon)
    {
        super(icon);
    }
    
    public void run()
    {
        synchronized (icon.getLock())
        {
            AnimatorSystem.addAnimator(icon);
            
            int coresize = icon.getCoreSize();
            
            double factor = icon.getFactor();
            // With core 32 and factor 1.5 the target is 48 and each step 1.6, so the truncated
            // sizes run 33, 35, 36, 38 and onward; a factor below 1 makes the step negative and
            // shrinks the icon instead.
            int targetsize = (int) (factor * coresize);
    
            double step = (targetsize - coresize) / 10.0;
            
            // Starts from the core size rather than the current width, so any earlier size is
            // dropped at once.
            double currentsize = coresize;
            for (int i=0; i<10; i++)
            {
                currentsize += step;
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
            
            AnimatorSystem.removeAnimator(icon);
        }
    }
}
