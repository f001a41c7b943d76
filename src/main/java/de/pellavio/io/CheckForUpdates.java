package de.pellavio.io;

import de.pellavio.dialog.NotificationWindow;
import de.pellavio.util.Helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Asks the update address, the system property radis.updateUrl, for the newest version (one line
 * such as "1.1.0") and shows it in the notification window when it is newer than this one.
 */
public class CheckForUpdates {
	
	private static final String VERSION = "1.0.0";
	
	/**
	 * Kept, so that its initialize() runs once however often check() runs.
	 */
	private static NotificationWindow window = null;
	
	public static void check() {
		if (!Helper.getXmlHandler().getCheckUpdates())
			return;
		String address = System.getProperty("radis.updateUrl");
		if (address == null) {
			Helper.log().info("No update address set (radis.updateUrl), skipping the update check");
			return;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(address).openStream()))) {
			String newest = reader.readLine().trim();
			String[] mine = VERSION.split("\\.");
			String[] theirs = newest.split("\\.");
			// Compared part by part as numbers; a missing part counts as 0.
			int difference = 0;
			for (int i = 0; difference == 0 && i < Math.max(mine.length, theirs.length); i++) {
				difference = (i < theirs.length ? Integer.parseInt(theirs[i]) : 0) - (i < mine.length ? Integer.parseInt(mine[i]) : 0);
			}
			if (difference > 0) {
				if (window == null) {
					window = new NotificationWindow();
					window.initialize();
				}
				window.showDialog("A new version of RadiS is available: " + newest);
				window.pack();
			} else {
				Helper.log().info("RadiS " + VERSION + " is up to date");
			}
		} catch (Exception e) {
			Helper.log().warn("The update check at " + address + " failed", e);
		}
	}
}
