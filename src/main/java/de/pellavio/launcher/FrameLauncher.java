package de.pellavio.launcher;

import de.pellavio.icon.IconPanel;
import de.pellavio.layout.RadialLayout;
import de.pellavio.layout.RadisFrame;
import de.pellavio.layout.RadisPanel;
import de.pellavio.util.Helper;

import java.awt.Point;

/**
 * IObserver implementation for a category, which takes the selected entry and opens a child with the first layer of the selected entry.
 */
public class FrameLauncher implements IObserver
{
	public void openSubMenu(IconPanel icon)
	{
		Helper.log().debug("Drawing panel");
		// Climbs five parents from the icon to its frame. Changing how deep the icon is nested
		// breaks this cast.
		RadisFrame parent = (RadisFrame) icon.getParent().getParent().getParent().getParent().getParent(); //There may be an easier access to the frame without so many calls but for now it seems to work

		Point p = findPosition(icon, parent);
		RadisFrame rf = new RadisFrame(parent);
		// The child is registered before it is shown, so RadisFrame.setVisible can tell this frame
		// has a child.
		parent.setChild(rf);
		// The child's slice spans 240 degrees centred on the clicked icon. For example, an icon at
		// 30 gives -90 to 150.
		RadisPanel rp = new RadisPanel(new RadialLayout((int) (-120 + icon.getAngle()), (int) (120 + icon.getAngle()), 32, 500, false), icon.getEntry(), rf);	
		parent.setVisible (true);
		
		rf.add(rp);
		rf.setLocation(p);
		rf.setVisible(true);
		rf.validate();
	}

	public void openFile(String name)
	{
		//Not used for FrameLauncher
	}
	
	/**
	 * Helper function to determine the location of the child frame.
	 * @param icon the icon on which the click occured
	 * @param parent frame which is used to draw on
	 * @return Point on which the child is placed.
	 */
	private Point findPosition(IconPanel icon, RadisFrame parent)
	{
		double angle = icon.getAngle();
		Point p = parent.getLocation();

		// The offset is taken from the parent's top-left corner. For example, width 200 at angle 0
		// gives X = 90 and Y = 0.
		int X =  (int) (Math.cos((angle * Math.PI)/180) * (parent.getWidth() /2 -10));
		int Y =  (int) (Math.sin((angle * Math.PI)/180) * (parent.getHeight() /2 -10));
		
		p.translate(X, Y);

		return p;
	}
}
