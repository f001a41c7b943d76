/*
 * Prints the value SpecialKey.get returns for the name SHIFT.
 */
package de.pellavio.test;

import de.pellavio.hotkey.SpecialKey;

public class EnumerationTest
{
	public static void main(String[] args)
	{
		System.out.println(SpecialKey.get("SHIFT"));
	}
}
