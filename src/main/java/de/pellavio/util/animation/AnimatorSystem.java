package de.pellavio.util.animation;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * An animation system with virtual animators.<br>
 * The system consists of a thread that after every interval (10ms)
 * calls validate() on every animator that is currently registered.<br>
 * <br>
 * This class should be used by animation classes, which only need to implement
 * the run() method, and finally must add themselves with the method<br>
 * <br>
 * addAnimator(JComponent animator)<br><br>
 * and remove themselves finally with<br>
 * removeAnimator(JComponent animator)<br>
 */
public class AnimatorSystem
{
    private static volatile boolean shutdown = false;
    
    /**
     * Shared with the animator threads; every access holds its monitor.
     */
    private static List<JComponent> components = new ArrayList<JComponent>();
    
    private static Thread animator = null;
    
    public static void addAnimator(JComponent animator)
    {
        synchronized (components)
        {
            components.add(animator);
        }
    }
    
    public static void removeAnimator(JComponent animator)
    {
        synchronized(components)
        {
            components.remove(animator);
        }
    }
    
    public static void initialize()
    {
        // Interrupting ends the old loop at its next sleep, so repeated resets never leave two
        // loops running.
        if (animator != null)
        {
            animator.interrupt();
        }
        shutdown = false;
        animator =  new Thread(new Animator());
        animator.start();
    }
    
    private static class Animator implements Runnable
    {
        @Override
        public void run()
        {
            while (!shutdown)
            {
                try
                {
                    Thread.sleep(10);
                    // Holding the lock during iteration keeps concurrent add and remove calls from
                    // causing a ConcurrentModificationException.
                    synchronized (components)
                    {
                        for (JComponent comp : components)
                        {
                            // The list accepts null, since addAnimator does not reject it.
                            if (comp != null)
                                comp.validate();
                        }
                    }
                }
                catch (InterruptedException e)
                {
                    /* only this thread ends; the shared flag belongs to its successor */
                    return;
                }
            }
        }
    }
}
