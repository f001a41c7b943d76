/*
 * Holds one lazily built Entry tree for the configured root path; changing the path or onlyFinal
 * discards it, so the next getRootElement rescans the disk.
 */
package de.pellavio.io;

public class EntryHandler {
	
	private static Entry rootElement = null;
	private static String rootPath = "";
	private static boolean onlyFinal = false;
	
	public static void setOnlyFinal(boolean onlyFinal) {
		EntryHandler.onlyFinal = onlyFinal;
		resetRootElement();
	}
	
	public static void setRootPath(String rootPath) {
		EntryHandler.rootPath = rootPath;
		resetRootElement();
	}
	
	private static void resetRootElement(){
		rootElement = null;
	}
	
	private static void createRootElement() {
		rootElement = new Entry(rootPath,null,onlyFinal);
	}
	
	public static Entry getRootElement() {
		if (rootElement == null)
			createRootElement();
		return rootElement;
	}
}
