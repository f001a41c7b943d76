/*
 * Holds the shared static state that the tray and other parts call into. This is one XmlHandler,
 * the main frame, the hotkey listener, a fixation flag, an eight-thread pool for animators and a
 * lazily configured logger. loadConfiguration reads the XML config, and initialize later uses it
 * for the root path and radius when it builds the frame and its panel. reset disposes the current
 * frame chain and runs initialize again. The visibility methods toggle the frame and need
 * initialize to have set it first.
 */
package de.pellavio.util;

import de.pellavio.dialog.HelpWindow;
import de.pellavio.hotkey.HotKeyListener;
import de.pellavio.io.CheckForUpdates;
import de.pellavio.io.EntryHandler;
import de.pellavio.io.xml.XmlHandler;
import de.pellavio.layout.RadialLayout;
import de.pellavio.layout.RadisFrame;
import de.pellavio.layout.RadisPanel;
import de.pellavio.util.animation.AnimatorSystem;

import java.awt.Dimension;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class Helper
{

	private final static XmlHandler xmlHandler = new XmlHandler();
	private static HotKeyListener hotkeylistener = null;
	
	private static RadisFrame frame;
	/**
	 * Volatile, so a write from fixate or loosen is seen at once by any thread calling isFixated,
	 * without locking.
	 */
	private static volatile boolean fixated = false;
	
	/**
	 * Fixed at eight threads; further runnables passed to enqueueAnimator wait in the pool's queue
	 * rather than getting new threads.
	 */
	private static ExecutorService threadpool = Executors.newFixedThreadPool(8); 
	private static Logger log;

    /**
     * @return the frame
     */
    public static RadisFrame getFrame()
    {
        return frame;
    }

    public static void enqueueAnimator(Runnable runnable)
	{
	    threadpool.execute(runnable);
	}
	
	public static XmlHandler getXmlHandler()
	{
		return xmlHandler;
	}

	
	/**
	 * Synchronized so the properties file is applied and the logger is created once, even when
	 * several threads make their first call together.
	 */
	public static synchronized Logger log()
	{
	    if (log == null)
	    {
    	    // configure logger
	        PropertyConfigurator.configure("conf/log4j.properties");
    	    // init logger
    	    log = Logger.getLogger("RadiS");
	    }
	    return log;
	}

	public static void initialize()
	{
		log().debug("Initializing RadiS");

		CheckForUpdates.check();

		AnimatorSystem.initialize();
		
		frame = new RadisFrame(null);
		
		EntryHandler.setOnlyFinal(false);
		
		// Set from the config before getRootElement is requested for the panel below.
		EntryHandler.setRootPath(getXmlHandler().getRoot());
		
		// The layout is given twice the configured radius, so a radius of 100 is passed as 200.
		JPanel jp = new RadisPanel(
			new RadialLayout(0, 360, 32, getXmlHandler().getRadius() * 2, true),
			EntryHandler.getRootElement(), frame);
		
		frame.add(jp);
		frame.validate();
       
        log().debug("Initializing hotkey listener");
        // register hotkeys
        if (hotkeylistener == null)
        {
            log().debug("Instanciating new hotkey listener object");
            hotkeylistener = new HotKeyListener();
        }
        // Runs on every initialize, including each reset, while the listener object is created
        // only on the first call and then reused.
        hotkeylistener.initJIntellitype();

        // Uses the field directly, which the log() call at the start of this method has already
        // filled.
        log.info("Initialization finished. Thank you for using RadiS");
	}
	
	public static void loadConfiguration()
	{
		xmlHandler.readConfig();
	}
	
	public static void makeVisibleAtCursor()
	{
		// A frame that is already visible is hidden instead, so repeated calls toggle it.
		if (frame.isVisible())
		{
			frame.setVisible(false);
		}
		else
		{
			Point mouseposition = MouseInfo.getPointerInfo().getLocation();
            Dimension size = frame.getSize();
			// Moves the point by half the frame size so the frame's centre lands on the pointer: a
			// 400x300 frame with the pointer at 1000,800 is placed at 800,650.
			mouseposition.translate(-size.width/2, -size.height/2);
			frame.setLocation(mouseposition);
			frame.setVisible(true);
		}
		
		frame.validate();
	}
	
	public static void makeVisibleCentered()
	{
	    if (frame.isVisible())
	    {
	        frame.setVisible(false);
	    }
	    else
	    {
	        int height = Toolkit.getDefaultToolkit().getScreenSize().height;
	        int width = Toolkit.getDefaultToolkit().getScreenSize().width;

	        // On a 1920x1080 screen with a 400x300 frame this starts at 960,540 and is moved to
	        // 760,390.
	        Point location = new Point(width/2, height/2);
            Dimension size = frame.getSize();

            location.translate(-size.width/2, -size.height/2);
            frame.setLocation(location);
            frame.setVisible(true);
            
	    }
	    
        frame.validate();
	}
	
	public static void reset()
	{
		log().info("Re-Initializing via reset()");
		// The rings of the old tree are released before initialize() builds the new ones.
		for (RadisFrame old = frame; old != null; old = old.getChild())
			old.dispose();
		// initialize then builds a new frame and panel and restarts the animator thread; it does
		// not call readConfig, so the XmlHandler keeps the values already loaded.
		initialize();
    }
	
    public static void fixate()
	{
		fixated = true;
	}

	public static void loosen()
	{
		fixated = false;
	}

	public static boolean isFixated()
	{
		return fixated;
	}
	
	public static void showHelp()
	{
	    log().debug("Showing help");
	    HelpWindow.show();
	}
}
