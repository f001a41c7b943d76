/*
 * Hotkey modifier keys, each holding a distinct bit value and a display name.
 */
package de.pellavio.hotkey;

public enum SpecialKey {
	WIN (8,"Windows"),
	CTRL (2,"Control"),
	SHIFT (4,"Shift"),
	ALT (1,"Alt");
	
	private final int represents;
	private final String description;
	
	SpecialKey(int value, String description) {
		represents = value;
		this.description = description;
	}
	
	public int value() {
		return represents;
	}
	
	/**
	 * Needs the exact constant name, such as "CTRL"; "Control" or null throws an exception.
	 */
	public static SpecialKey get(String key) {
		return SpecialKey.valueOf(key);
	}
	
	public String getName() {
		return description;
	}
}
