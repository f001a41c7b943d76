package de.pellavio.dialog;

import de.pellavio.hotkey.SpecialKey;
import de.pellavio.layout.FrameKeyListener;
import de.pellavio.util.Helper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A little window appearing at the center of the screen in order to configure RadiS.
 */
public class ConfigWindow extends JFrame {
	
	/** default-serial version UID.
	 */
	private static final long serialVersionUID = 1089284103381853485L;

	/** the text field where the user can enter/view the root-directory.
	 */
	private JTextField rootTextField = null;
	
	/** the combo box where the user can choose the desired hotkey prefix (win, ctrl, shift, alt).
	 */
	private JComboBox hotkeyCombo = null;
	
	/** the text field where the user can enter a hotkey, which will be assigned to the hotkeyCombo
	 */
	private JTextField hotkeyTextField = null;
	
	/** the check-box to determine wether shortcuts should be parsed as directories or not.
	 */
	private JCheckBox linkCheckBox = null;
	
	/** the check-box to determine wether RadiS should check for updates.
	 */
	private JCheckBox updatesCheckBox = null;
	
	/** the combo box where the user can choose the theme for RadiS.
	 */
	private JComboBox graphicsetCombo = null;
	
	/** the text field where the user can enter/view the radius for RadiS's icon-circle.
	 */
	private JTextField radiusTextField = null;
	
	/** the constructor of ConfigWindow.
	 * Sets up the ConfigWindow, evokes the gui-generation and shows the frame.
	 */
	public ConfigWindow() {
		try {
			// Hiding rather than disposing keeps this instance reusable; each later show reloads
			// the stored values through the overridden setVisible.
			this.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
			this.setSize(new Dimension(300, 300));
			
			JPanel mainPanel = new JPanel(new BorderLayout());
			
			mainPanel.add(createBorderDownPart(), BorderLayout.SOUTH);
			mainPanel.add(createCenterPart(), BorderLayout.CENTER);
			this.add(mainPanel);
			this.setTitle("RadiS Configuration Dialog");
			mainPanel.setVisible(true);
			// This call goes through the override below, so the fields are filled again from the
			// configuration right before the first display.
			this.setVisible(true);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	
	/**the action being executed, if the user presses the save-button.
	 * Saves the configuration to the XML-document, evokes the reading of the
	 * new configuration and eventually warns, if the radius was
	 * set greater than half of the screen height.
	 */
	private void saveAction() {
		// A radius that is no whole number, or no hotkey character, can't be read back: nothing is
		// stored, a message tells why, and the dialog stays open.
		int radius;
		try {
			radius = Integer.valueOf(radiusTextField.getText());
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(null, "The radius must be a whole number.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (hotkeyTextField.getText().isEmpty()) {
			JOptionPane.showMessageDialog(null, "Please enter the character of the hotkey.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		Helper.getXmlHandler().getConfiguration().put("root", rootTextField.getText());
		// The prefix key and the single character are stored as one value joined by "+".
		Helper.getXmlHandler().getConfiguration().put("hotkey", ((HotkeyLabel) hotkeyCombo.getSelectedItem()).getKey() + "+" + hotkeyTextField.getText());
		Helper.getXmlHandler().getConfiguration().put("lnkDirs", Boolean.toString(linkCheckBox.isSelected()));
		Helper.getXmlHandler().getConfiguration().put("update", Boolean.toString(updatesCheckBox.isSelected()));
		int height = Toolkit.getDefaultToolkit().getScreenSize().height;
		// The radius is compared against the full screen height because the icon circle spans
		// twice the radius. With a height of 1080, a radius of 600 (1200 > 1080) triggers the
		// warning, and answering No stores 540.
		if (radius * 2 > height) {
			int input=JOptionPane.showConfirmDialog(null, "Attention! You selected a radius, that is greater than the height of your Screen! Are you really sure this is what you want?\n(If you press \"No\" here, the radius is set to 1/2 of the Screen height)", "Warning", JOptionPane.YES_NO_OPTION);
			// Only an explicit No resets the radius; Yes or closing the dialog keeps the entered
			// value.
			if (input == JOptionPane.NO_OPTION) {
				radius = height / 2;
			}
		}
		Helper.getXmlHandler().getConfiguration().put("radius", String.valueOf(radius));
		// The "Default" entry is stored as an empty string, and fetchValues maps empty back to
		// "Default".
		Helper.getXmlHandler().getConfiguration().put("graphset", (graphicsetCombo.getSelectedItem().toString().equals("Default"))?"":graphicsetCombo.getSelectedItem().toString());
		// The config is written before the reset so that the values read back are the new ones.
		Helper.getXmlHandler().writeConfig();
		Helper.reset();
		// This runs fetchValues again, so the fields show what was actually saved, including a
		// reduced radius.
		setVisible(false);
	}
	
	
	/**creates a panel containing two buttons, placed at the down-part of the frame.
	 * @return a panel as described.
	 */
	private JPanel createBorderDownPart() {
		ActionListener saveListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				saveAction();
			}
		};
		
		GridBagLayout gbl = new GridBagLayout();
		JPanel ourPanel = new JPanel(gbl);
		
		GridBagConstraints gbc = new GridBagConstraints();
		// Both buttons have weight 1 in adjacent columns, so they share the extra width equally,
		// each kept 20 pixels from its neighbours.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.ipadx = 10;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.insets = new Insets(0, 20, 0, 20);
		gbc.gridx = 0;
		gbc.gridy = 0;
		JButton saveButton = new JButton("Save");
		JButton cancelButton = new JButton("Cancel");
		saveButton.addActionListener(saveListener);
		// Cancel saves nothing, and the next show refetches the stored values, which discards
		// unsaved edits.
		cancelButton.addActionListener(new FrameKeyListener(this));
		gbc.anchor = GridBagConstraints.CENTER;
		ourPanel.add(saveButton, gbc);
		gbc.gridx = 1;
		ourPanel.add(cancelButton, gbc);
		
		return ourPanel;
	}
	
	
	/**shows the folder-choose-menu, where the user can choose his root-directory.
	 */
	private void showChooseFolderMenu() {
		JFileChooser jfc = new JFileChooser();
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		jfc.setApproveButtonText("Select");
		// The chooser opens at the saved root, not at whatever is currently typed in the text
		// field.
		jfc.setCurrentDirectory(new File(Helper.getXmlHandler().getRoot()));
		jfc.showOpenDialog(this);
		// nothing is selected if the user cancelled the dialog
		if (jfc.getSelectedFile() != null) {
			rootTextField.setText(jfc.getSelectedFile().getAbsolutePath());
		}
	}
	
	
	/** fills the forms with the contents from the XML-configuration.
	 */
	private void fetchValues() {
		rootTextField.setText(Helper.getXmlHandler().getRoot());
		hotkeyTextField.setText(String.valueOf(Helper.getXmlHandler().getHotkeyTwo()));
		// The combo entry is matched through HotkeyLabel.equals on the SpecialKey, so a fresh
		// label selects the existing entry.
		hotkeyCombo.setSelectedItem(new HotkeyLabel(Helper.getXmlHandler().getHotkeyOne()));
		radiusTextField.setText(String.valueOf(Helper.getXmlHandler().getRadius()));
		linkCheckBox.setSelected(Helper.getXmlHandler().getTreatLinksAsDirs());
		updatesCheckBox.setSelected(Helper.getXmlHandler().getCheckUpdates());
		String theme = Helper.getXmlHandler().getGraphicSet();
		// An empty stored theme means the default set, mirroring the mapping in saveAction.
		if ("".equals(theme)) theme = "Default";
		graphicsetCombo.setSelectedItem(theme);
	}

	
	@Override
	public void setVisible(final boolean b) {
		// Runs on hide as well as show, so whatever is displayed always reflects the stored
		// configuration rather than unsaved input.
		fetchValues();
		super.setVisible(b);
	}
	
	/**this generates the main input-part of the ConfigWindow.
	 * @return a Panel containing various components in GridBagConstraints.
	 */
	private JPanel createCenterPart() {
		GridBagLayout gbl = new GridBagLayout();
		JPanel ourPanel = new JPanel(gbl);
		
		ActionListener selectListener = new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				showChooseFolderMenu();
			}
		};
		
		JLabel rootLabel = new JLabel("Set root-directory");
		JLabel hotkeyLabel = new JLabel("Set hotkey");
		JLabel linkLabel = new JLabel("Parse lnk directories");
		JLabel updateLabel = new JLabel("Check for updates");
		JLabel radiusLabel = new JLabel("Radius");
		JLabel themeLabel = new JLabel("Theme");
		rootTextField = new JTextField();
		hotkeyCombo = new JComboBox();
		hotkeyTextField = new JTextField();
		radiusTextField = new JTextField();
		// The one-character limit must be installed before fetchValues fills the field, because
		// replacing the document drops any text already in it.
		hotkeyTextField.setDocument(new FieldDocument(1));
		hotkeyTextField.setSize(40, 18);
		hotkeyTextField.setMaximumSize(new Dimension(40, 18)); 
		linkCheckBox = new JCheckBox();
		updatesCheckBox = new JCheckBox();
		
		
		graphicsetCombo = new JComboBox();
		JButton chooseFolderButton = new JButton("Select");
		// This needs every field created first; the lines above construct them all, so moving the
		// call earlier fails on null fields.
		fetchValues();
		
		hotkeyCombo.addItem(new HotkeyLabel(SpecialKey.WIN));
		hotkeyCombo.addItem(new HotkeyLabel(SpecialKey.CTRL));
		hotkeyCombo.addItem(new HotkeyLabel(SpecialKey.ALT));
		hotkeyCombo.addItem(new HotkeyLabel(SpecialKey.SHIFT));
		
		graphicsetCombo.addItem("Default");
		graphicsetCombo.addItem("-fancy");
		
		chooseFolderButton.addActionListener(selectListener);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.fill = GridBagConstraints.BOTH;
		
		/*
		 * first line: root-folder-directory-settings
		 */
		gbc.weightx = 0;
		// Labels get weight 0 and inputs weight 1, so extra width always goes to the input column.
		gbc.gridx = 0;
		gbc.gridy = 0;
		ourPanel.add(rootLabel, gbc);
		gbc.weightx = 1;
		gbc.gridx = 1;
		ourPanel.add(rootTextField, gbc);
		gbc.weightx = 0;
		gbc.gridx = 2;
		ourPanel.add(chooseFolderButton, gbc);
		
		/*
		 *second line:	parse-lnk-directories-settings
		 */
		gbc.gridy = 1;
		gbc.gridx = 0;
		ourPanel.add(linkLabel, gbc);
		gbc.weightx = 1;
		gbc.gridx = 1;
		ourPanel.add(linkCheckBox, gbc);
		
		/*
		 * third line: update abilities
		 */
		gbc.weightx = 0;
		gbc.gridy = 2;
		gbc.gridx = 0;
		ourPanel.add(updateLabel, gbc);
		gbc.weightx = 1;
		gbc.gridx = 1;
		ourPanel.add(updatesCheckBox, gbc);
		
		/*
		 * fourth line: hotkey
		 */
		gbc.weightx = 0;
		gbc.gridy = 3;
		gbc.gridx = 0;
		ourPanel.add(hotkeyLabel, gbc);
		gbc.weightx = 1;
		gbc.gridx = 1;
		ourPanel.add(hotkeyCombo, gbc);
		// The hotkey field inherits weight 1 here, so it shares extra width with the combo.
		gbc.gridx = 2;
		ourPanel.add(hotkeyTextField, gbc);
		
		/*
		 * fifth line: radius
		 */
		gbc.weightx = 0;
		gbc.gridy = 4;
		gbc.gridx = 0;
		ourPanel.add(radiusLabel, gbc);
		gbc.weightx = 1;
		gbc.gridx = 1;
		ourPanel.add(radiusTextField, gbc);

		/*
		 * sixth line: theme
		 */
		gbc.weightx = 0;
		gbc.gridy = 5;
		gbc.gridx = 0;
		ourPanel.add(themeLabel, gbc);
		gbc.weightx = 1;
		gbc.gridx = 1;
		ourPanel.add(graphicsetCombo, gbc);
		
		
		
		return ourPanel;
	}
}
