package de.lorlanix.avscanner.panel.filetree;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the file tree: a directory of a computer (or, as ComputerNode, the computer itself),
 * with its key, its path and its NodePanel.
 */
public class Node extends DefaultMutableTreeNode {

	private String key = null;
	private String path = null;
	private NodePanel panel = null;
	private boolean asked = false;
	private boolean hasFiles = false;

	/**
	 * creates a node
	 * 
	 * @param key
	 *            computer key plus absolute path ("localhost:/home")
	 * @param path
	 *            absolute path of the directory, null for a computer
	 * @param name
	 *            the name shown
	 * @param icon
	 *            the icon shown, may be null
	 */
	public Node(String key, String path, String name, Icon icon) {
		// The name is the user object, and allowsChildren starts true so an unloaded node can be
		// expanded.
		super(name, true);
		this.key = key;
		this.path = path;
		// Made once and kept: the check box is the only place the node's selected state is stored.
		panel = new NodePanel(name, icon);
	}

	/**
	 * gives back the panel (check box, icon and name) of this node
	 * 
	 * @return the NodePanel of this node
	 */
	public NodePanel getPanel() {
		return panel;
	}

	public String getKey() {
		return key;
	}

	/**
	 * gives back the absolute path of the directory
	 * 
	 * @return the path, null for a computer node
	 */
	public String getAbsolutePath() {
		return path;
	}

	/**
	 * true if the check box of this node is selected
	 */
	public boolean isSelected() {
		// Selected means the check box is checked, also while the node is disabled.
		return panel.getCheckBox().isSelected();
	}

	/**
	 * true once the directories of this node have been asked for
	 */
	public boolean isAsked() {
		return asked;
	}

	public void setAsked(boolean asked) {
		this.asked = asked;
	}

	/**
	 * true if the directory holds files (from the answer of the local object)
	 */
	public boolean hasFiles() {
		return hasFiles;
	}

	public void setHasFiles(boolean hasFiles) {
		this.hasFiles = hasFiles;
	}
}
