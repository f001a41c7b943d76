/*
 * Binds one global hotkey through JIntellitype that calls Helper.makeVisibleAtCursor when pressed;
 * initJIntellitype can be run again to rebind it from the XML settings.
 */
package de.pellavio.hotkey;

import com.melloware.jintellitype.HotkeyListener;
import com.melloware.jintellitype.JIntellitype;

import de.pellavio.util.Helper;

public class HotKeyListener {
	private Listener listener = null;
	
	public void initJIntellitype() {
		try {
			if (listener == null) {
				listener = new Listener();
				
				JIntellitype.getInstance().addHotKeyListener(listener);	
			}
			// Unregistering identifier 88 first lets a repeat call replace the old binding, while
			// the listener itself is added only once.
			JIntellitype.getInstance().unregisterHotKey(88);
			JIntellitype.getInstance().registerHotKey(88,Helper.getXmlHandler().getHotkeyOne().value(),Helper.getXmlHandler().getHotkeyTwo());
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	private class Listener implements HotkeyListener {
		public void onHotKey(int aIdentifier) {
			Helper.makeVisibleAtCursor();
		}
	}
}
