package de.pellavio.dialog;

import de.pellavio.layout.FrameKeyListener;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**a window showing the help text read from the Readme.txt.
 */
public class HelpWindow {
	
	/**the help window (singleton).
	 */
	private static HelpWindowFrame helpwindow = null;
	
	
	/**sets the help window (the JFrame-object) visible. Creates the objects, if necessary.
	 */
	public static synchronized void show() {
		// The frame constructor already makes itself visible, so only later calls need setVisible.
		// Synchronization prevents two concurrent first calls from building two frames.
		if (helpwindow == null)  {
			helpwindow = new HelpWindowFrame();
		} else {
			helpwindow.setVisible(true);
		}
	}
	
	/**returns the actionListener, which is to be executed when the close-button on the helpwindow is called.
	 * @return the ActionListener being responsible for closing the help window.
	 */
	private static ActionListener getActionListener() {
		return new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// Reads the static field when clicked, which happens only after show has assigned
				// it, so the field is never null here.
				helpwindow.setVisible(false);
			}
		};
	}
	/**This is the HelpWindow-JFrame.
	 * 
	 */
	static class HelpWindowFrame extends JFrame {
		
		/**Default-Serial version UID.
		 */
		private static final long serialVersionUID = -2772358677966669571L;
		
		/** the constructor for the HelpWindow-Frame.
		 * Sets everything up and makes the frame visible.
		 */
		public HelpWindowFrame()  {
			super();
			setSize(600, 400);
			setTitle("RadiS Help System");
			
			BorderLayout bl = new BorderLayout();
			
			JPanel jp = new JPanel(bl);
			
			
			JTextArea jt = new JTextArea();
			JScrollPane sp = new JScrollPane(jt);
			// Keeping the text area unfocusable leaves keyboard focus on the Close button, where
			// the key listener is attached.
			jt.setFocusable(false);
			jp.add(sp, BorderLayout.CENTER);
			
			// Resolved against the working directory; if reading fails, the window still opens
			// with an empty text area. The file is closed either way.
			try (FileReader fr = new FileReader("Readme.txt")) {
				BufferedReader br = new BufferedReader(fr);
				String help = "";
				while (br.ready()) {
					help += br.readLine() + "\n";
				}
				jt.setText(help);
				// Moving the caret to the start keeps the view at the top instead of scrolling to
				// the end of the inserted text.
				jt.setCaretPosition(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			jt.setEditable(false);
			sp.getViewport().setViewPosition(new Point(0, 0));
			sp.validate();
			
			JButton jb = new JButton("Close");
			jp.add(jb, BorderLayout.SOUTH);
			
			add(jp);
			
			setVisible(true);
			
			jb.addKeyListener(new FrameKeyListener(this));
			jb.addActionListener(getActionListener());
		}
	}
}
