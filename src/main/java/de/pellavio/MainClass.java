package de.pellavio;

import com.melloware.jintellitype.JIntellitype;

import de.pellavio.trayicon.TrayIconManager;
import de.pellavio.util.Helper;

/** This class contains the main-method and is called by java,
 * when the application starts.
 * It initializes the tray-icon.
 */
public class MainClass {

	/** the main-method handling the startup of the application.
	 * @param args the command-line arguments. No arguments are expected.
	 */
	public static void main(final String[] args) {
		// Logged before the configuration is loaded, so it appears even if loading fails.
		Helper.log().info("Starting RadiS 1.0.0");
		//load the configuration
		Helper.loadConfiguration();
		
		
		// Relative path, so it resolves against the working directory; it is set before any later
		// startup step runs.
		JIntellitype.setLibraryLocation("javalibs/JIntellitype.dll");
		
		
		TrayIconManager.createSystemTrayIcon("RadiS");
		
		Helper.initialize();
	}
}
