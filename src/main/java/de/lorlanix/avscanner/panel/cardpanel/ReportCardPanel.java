/*
 * Edits the report settings of a ScannerConfig through two radio groups of AVConfigValues
 * constants, a check box sharing a row with the shorten field, and a labelled report file field.
 * init keeps the config object and fills the controls from it; getConfiguration, which needs init
 * first, writes them back into that same object.
 */
package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.avscanner.messages.AVConfigValues;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Configuration card for the report: write mode, content, shortening and the report file.
 */
public class ReportCardPanel extends JPanel {

	/**
	 * Button i of a group stands for MODES[i] or CONTENTS[i]; a config value missing from its
	 * array shows no selected button.
	 */
	private static final int[] MODES = { AVConfigValues.REPORT_NO, AVConfigValues.REPORT_OVERWRITE,
			AVConfigValues.REPORT_APPEND };
	private static final int[] CONTENTS = { AVConfigValues.REPORT_ONLY_ALERTS,
			AVConfigValues.REPORT_WITH_DIRS, AVConfigValues.REPORT_WITH_ALLFILES };

	private ScannerConfig config = null;
	private JRadioButton[] writeReportMode;
	private JRadioButton[] writeOnlyAlertOrAll;
	private JCheckBox bShortenReport;
	private JTextField shortenafter;
	private JTextField reportfile_log;

	public ReportCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		writeReportMode = CardPanelRows.radios(rows, "card_report_mode", "writeReportMode", MODES);
		writeOnlyAlertOrAll = CardPanelRows.radios(rows, "card_report_content", "writeOnlyAlertOrAll", CONTENTS);
		bShortenReport = CardPanelRows.box("card_report_shorten", "bShortenReport");
		shortenafter = CardPanelRows.field(rows, bShortenReport, "shortenafter");
		// This row has a plain label at its left, unlike the shorten row, whose left side is the
		// check box.
		reportfile_log = CardPanelRows.field(rows, "card_report_file", "reportfile_log");
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		CardPanelRows.select(writeReportMode, MODES, config.writeReportMode);
		CardPanelRows.select(writeOnlyAlertOrAll, CONTENTS, config.writeOnlyAlertOrAll);
		bShortenReport.setSelected(config.bShortenReport);
		// Shown as decimal text so that number can parse it back in getConfiguration.
		shortenafter.setText(Integer.toString(config.shortenafter));
		reportfile_log.setText(config.reportfile_log);
	}

	/**
	 * Writes the controls' values into the config given to init; a size without a number keeps
	 * the previous value.
	 */
	public void getConfiguration() {
		config.writeReportMode = CardPanelRows.selected(writeReportMode, MODES, config.writeReportMode);
		config.writeOnlyAlertOrAll = CardPanelRows.selected(writeOnlyAlertOrAll, CONTENTS,
				config.writeOnlyAlertOrAll);
		config.bShortenReport = bShortenReport.isSelected();
		// number trims before parsing, so " 50 " gives 50, while "abc" or an empty field keeps the
		// earlier shortenafter.
		config.shortenafter = CardPanelRows.number(shortenafter, config.shortenafter);
		config.reportfile_log = reportfile_log.getText();
	}
}
