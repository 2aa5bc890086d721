package de.lorlanix.avscanner.panel.cardpanel;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Configuration card for the history: its file, how many scans it keeps and which files it shows.
 */
public class ShortReportCardPanel extends JPanel {

	// 0 all scanned files, 1 only errors/alerts, 2 only detections
	private static final int[] SHORTREPORT = { 0, 1, 2 };

	private ScannerConfig config = null;
	private JTextField pathforhistory;
	private JTextField maxnumber;
	private JRadioButton[] shortreport;

	public ShortReportCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		pathforhistory = CardPanelRows.field(rows, "card_history_file", "pathforhistory");
		maxnumber = CardPanelRows.field(rows, "card_history_maxnumber", "maxnumber");
		shortreport = CardPanelRows.radios(rows, "card_history_shortreport", "shortreport", SHORTREPORT);
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		pathforhistory.setText(config.pathforhistory);
		maxnumber.setText(Integer.toString(config.maxnumber));
		CardPanelRows.select(shortreport, SHORTREPORT, config.shortreport);
	}

	/**
	 * Writes the controls' values into the config given to init; a count without a number keeps
	 * the previous value.
	 */
	public void getConfiguration() {
		config.pathforhistory = pathforhistory.getText();
		config.maxnumber = CardPanelRows.number(maxnumber, config.maxnumber);
		config.shortreport = CardPanelRows.selected(shortreport, SHORTREPORT, config.shortreport);
	}
}
