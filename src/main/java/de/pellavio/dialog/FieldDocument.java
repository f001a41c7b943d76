package de.pellavio.dialog;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** This class is a specially created class in order to manipulate the Document-object of a JTextField.
 * We do this in order to avoid user-entries, which are disallowed in the field.
 *
 */
public class FieldDocument extends PlainDocument {
	
	private static final long serialVersionUID = 884154168631010756L;
	
	/**limit for a JTextField's Document to avoid longer entries.
	 * 0 for no limit.
	 */
	private int limit;
	
	/** creates the FieldDocument with the given limit.
	 * @param limit the limit, if set to 0, there's no limit
	 */
	public FieldDocument(final int limit) {
		this.limit = limit;
	}
	
	@Override
	public void insertString(final int offset, final String s, final AttributeSet attributeSet) throws BadLocationException {
		// The limit applies to the whole content, not per insert, and an over-long insert is
		// refused entirely rather than cut. With limit 1 and "R" present, typing "T" gives 1 + 1 >
		// 1 and only beeps.
		if (limit == 0 || (getLength() + s.length() <= limit)) {
			super.insertString(offset, s, attributeSet);
		} else {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
