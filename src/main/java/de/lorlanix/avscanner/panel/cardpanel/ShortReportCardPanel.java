package de.lorlanix.avscanner.panel.cardpanel;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Configuration card for the history: its file and how many scans it keeps.
 */
public class ShortReportCardPanel extends JPanel {

	private ScannerConfig config = null;
	private JTextField pathforhistory;
	private JTextField maxnumber;

	public ShortReportCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		pathforhistory = CardPanelRows.field(rows, "card_history_file", "pathforhistory");
		maxnumber = CardPanelRows.field(rows, "card_history_maxnumber", "maxnumber");
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		// Both fields are shown as text.
		pathforhistory.setText(config.pathforhistory);
		maxnumber.setText(Integer.toString(config.maxnumber));
	}

	/**
	 * Writes the controls' values into the config given to init; a count without a number keeps
	 * the previous value.
	 */
	public void getConfiguration() {
		// config is null until init has run. The path is taken as typed.
		config.pathforhistory = pathforhistory.getText();
		// Text that is not an int keeps the previous count; any int, including 0 or a negative
		// one, is taken.
		config.maxnumber = CardPanelRows.number(maxnumber, config.maxnumber);
	}
}
