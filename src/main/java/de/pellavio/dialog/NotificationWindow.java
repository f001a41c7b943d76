package de.pellavio.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**a simple window showing a message with a yes- and a no-button.
 */
public class NotificationWindow extends JFrame {
	
	/**default-serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**the text on the notification Window.
	 */
	private final JLabel text = new JLabel();
	
	/**initializes the NotificationWindow.
	 * Should be called only once.
	 */
	public void initialize() {
		// Each call adds another panel to the frame, which is why it should run only once.
		JPanel mainpanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		// Extra horizontal padding applies only to the message label; it is cleared before the
		// buttons are added.
		gbc.ipadx = 2;
		mainpanel.add(text, gbc);
		// The buttons sit in row 1 under the message, which occupies only column 0 of row 0.
		gbc.gridy = 1;
		gbc.ipadx = 0;
		JButton yes = new JButton("Yes");
		mainpanel.add(yes, gbc);
		gbc.gridx = 1;
		JButton no = new JButton("No");
		mainpanel.add(no, gbc);
		add(mainpanel);
	}
	
	/**shows the dialog with the given message.
	 * @param message the informative message of the dialog
	 */
	public void showDialog(final String message) {
		// The message is replaced before showing, so a reused window never displays an older text.
		text.setText(message);
		setVisible(true);
	}
}
