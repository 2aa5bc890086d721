package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.panel.filetree.FileTree;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Main card of the scanner panel: the file tree of all computers in a scroll pane.
 */
public class AVMainPanel extends JPanel {

	private FileTree filetree = null;

	/**
	 * creates the main panel with its file tree
	 * 
	 * @param panel
	 *            the scanner panel the tree reports to
	 */
	public AVMainPanel(AVScannerPanel panel) {
		setLayout(new BorderLayout());
		// The tree gets the scanner panel so it can report to it.
		filetree = new FileTree(panel);
		// The scroll pane lets a tree larger than the card be scrolled.
		add(new JScrollPane(filetree), BorderLayout.CENTER);
	}

	/**
	 * gives back the file tree of the panel
	 * 
	 * @return the FileTree-Object
	 */
	public FileTree getFileTree() {
		// Always the same instance, created once in the constructor.
		return filetree;
	}
}
