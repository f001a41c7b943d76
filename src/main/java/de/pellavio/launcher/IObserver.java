package de.pellavio.launcher;

import de.pellavio.icon.IconPanel;

/**
 * Each icon action goes through this interface. CommandLauncher handles files and FrameLauncher
 * handles categories, and each leaves the other method empty.
 */
public interface IObserver
{
	/**
	 * Opens the file or directory given
	 * @param name relative or absolute path depending on the entry
	 */
	public abstract void openFile(String name);

	/**
	 * Method for opening a the subframe
	 * @param icon the entries real coordinates
	 */
	public abstract void openSubMenu(IconPanel icon);
}
