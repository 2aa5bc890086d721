package de.lorlanix.avscanner.panel.filetree;

import de.lorlanix.avscanner.panel.FONTS;

import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * What a tree node shows: a check box and a label with the node's icon and name.
 */
public class NodePanel extends JPanel {

	private JCheckBox checkbox = new JCheckBox();
	private JLabel label = null;

	/**
	 * creates the panel of a node
	 * 
	 * @param name
	 *            the name shown
	 * @param icon
	 *            the icon shown, may be null
	 */
	public NodePanel(String name, Icon icon) {
		// No vertical gap, so with the tree's row height 0 the row is as tall as check box and
		// label.
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		// Not opaque, so the tree's background shows through.
		setOpaque(false);
		checkbox.setOpaque(false);
		label = new JLabel(name, icon, JLabel.LEFT);
		label.setFont(FONTS.globalFont11);
		add(checkbox);
		add(label);
	}

	/**
	 * gives back the label with the node's name and icon
	 * 
	 * @return the label
	 */
	public JLabel getLabel() {
		return label;
	}

	/**
	 * gives back the check box of the node
	 * 
	 * @return the check box
	 */
	public JCheckBox getCheckBox() {
		return checkbox;
	}

	/**
	 * enables or disables the check box and the label
	 */
	public void setEnabled(boolean status) {
		// Disabling a container does not disable its children, so both are disabled here too.
		super.setEnabled(status);
		checkbox.setEnabled(status);
		label.setEnabled(status);
	}
}
