package de.pellavio.dialog;

import de.pellavio.hotkey.SpecialKey;

/**A handy class in order to specialize the entries in the "ConfigWindow"-combo-box.
 *
 */
public class HotkeyLabel {
	
	/**the specialkey, represented by this HotkeyLabel.
	 */
	private final SpecialKey specialkey;

	/**creates a new Hotkeylabel.
	 * @param sk the SpecialKey, represented by this Hotkeylabel.
	 */
	public HotkeyLabel(final SpecialKey sk) {
		specialkey = sk;
	}
	
	@Override
	public String toString() {
		// This is the text shown for the entry in the ConfigWindow combo box.
		return specialkey.getName();
	}
	
	/**returns the integer the specialkey represents.
	 * @return the integer value
	 */
	public int getRepresents() {
		return specialkey.value();
	}
	
	/**returns the specialkey, represented by this HotkeyLabel.
	 * @return the SpecialKey
	 */
	public SpecialKey getKey() {
		return specialkey;
	}


	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof HotkeyLabel)) {
			return false;
		}
		HotkeyLabel hl = (HotkeyLabel) obj;
		// Equality depends only on the SpecialKey, so a new label for the same key matches an
		// existing combo entry.
		return getKey().equals(hl.getKey());
	}


	@Override
	public int hashCode() {
		// Hashed on the same SpecialKey that equals compares, keeping the two consistent.
		return specialkey.hashCode();
	}
	
	
}
