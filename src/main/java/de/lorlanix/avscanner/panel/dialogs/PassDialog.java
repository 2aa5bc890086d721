package de.lorlanix.avscanner.panel.dialogs;

import de.lorlanix.avscanner.panel.AVScannerPanel;

/**
 * The panel's password dialog; the panel only creates it and hands it out.
 */
public class PassDialog {

	/**
	 * Creating it shows nothing and stores nothing.
	 */
	public PassDialog(AVScannerPanel panel) {
	}
}
