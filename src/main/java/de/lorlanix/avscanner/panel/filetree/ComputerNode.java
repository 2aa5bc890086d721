package de.lorlanix.avscanner.panel.filetree;

import de.lorlanix.avscanner.panel.IMAGES;
import de.lorlanix.framework.core.AVComputer;

/**
 * The node of a computer; its children are the computer's root directories.
 */
public class ComputerNode extends Node {

	private AVComputer computer = null;

	/**
	 * creates the node of a computer, labelled with its alias
	 * 
	 * @param key
	 *            "localhost:" for the local computer, else address + ":"
	 * @param computer
	 *            the computer
	 */
	public ComputerNode(String key, AVComputer computer) {
		// The alias is read before the field is set, so a null computer fails here; the path stays
		// null, so the first expand asks for the roots.
		super(key, null, computer.getAlias(), IMAGES.getIcon(IMAGES.COMPUTER));
		this.computer = computer;
	}

	public AVComputer getAVComputer() {
		return computer;
	}

	/**
	 * replaces the computer of this node (the label is left to the caller)
	 */
	public void setAVComputer(AVComputer computer) {
		// The key and the shown alias keep the values built from the first computer, so the node
		// is still found under its old key.
		this.computer = computer;
	}
}
