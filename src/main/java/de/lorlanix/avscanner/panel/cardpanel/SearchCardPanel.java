package de.lorlanix.avscanner.panel.cardpanel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Configuration card for what to scan: scan mode, mailboxes, symbolic links and the scanner's path.
 */
public class SearchCardPanel extends JPanel {

	// 0 all files, 1 extension list, 2 smart
	private static final int[] FILES = { 0, 1, 2 };

	private ScannerConfig config = null;
	private JRadioButton[] files;
	private JCheckBox scanmailboxes;
	private JCheckBox nosymlink;
	private JTextField exepath;

	public SearchCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		// The buttons are named files0 to files2.
		files = CardPanelRows.radios(rows, "card_search_files", "files", FILES);
		scanmailboxes = CardPanelRows.check(rows, "card_search_scanmailboxes", "scanmailboxes");
		nosymlink = CardPanelRows.check(rows, "card_search_nosymlink", "nosymlink");
		// The path is taken as typed.
		exepath = CardPanelRows.field(rows, "card_search_exepath", "exepath");
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		// A value outside 0 to 2 selects no button, and getConfiguration keeps that value.
		CardPanelRows.select(files, FILES, config.files);
		scanmailboxes.setSelected(config.scanmailboxes);
		nosymlink.setSelected(config.nosymlink);
		exepath.setText(config.exepath);
	}

	/**
	 * Writes the controls' values into the config given to init.
	 */
	public void getConfiguration() {
		// config is null until init has run.
		config.files = CardPanelRows.selected(files, FILES, config.files);
		config.scanmailboxes = scanmailboxes.isSelected();
		config.nosymlink = nosymlink.isSelected();
		config.exepath = exepath.getText();
	}
}
