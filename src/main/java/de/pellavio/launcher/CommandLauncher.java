package de.pellavio.launcher;

import de.pellavio.icon.IconPanel;
import de.pellavio.util.Helper;

import java.io.IOException;

/**
 * IObserver implementation for a final Object like a executable.
 */
public class CommandLauncher implements IObserver
{
	public void openFile(String name)
	{
		try
		{ 
			// The ".bat" check ignores case. Neither process is waited for, failures are only
			// printed, and the name is logged in every case.
			if (name.toLowerCase().endsWith(".bat"))
				Runtime.getRuntime().exec("cmd /C \"" + name + "\"", null, null); //Execute BAT in the Shell
			else 
				Runtime.getRuntime().exec("rundll32 SHELL32.DLL,ShellExec_RunDLL \"" + name + "\""); //Open with the associated program
		}
		catch (IOException e)
		{ e.printStackTrace(); }
		
		Helper.log().debug(name);
	}

	public void openSubMenu(IconPanel icon)
	{
		//Not used by CommandLauncher!
	}
}
