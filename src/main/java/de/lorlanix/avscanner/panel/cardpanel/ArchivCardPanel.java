package de.lorlanix.avscanner.panel.cardpanel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Configuration card for archives: whether to scan them, and the limits of depth and size.
 */
public class ArchivCardPanel extends JPanel {

	private ScannerConfig config = null;
	private JCheckBox archiveScan;
	private JCheckBox bRecursionDepth;
	private JTextField recursiondepth;
	private JCheckBox bArchiveMaxSize;
	private JTextField archivemaxsize;

	public ArchivCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		archiveScan = CardPanelRows.check(rows, "card_archive_scan", "archiveScan");
		// The check boxes go into their field's row, not into rows on their own.
		bRecursionDepth = CardPanelRows.box("card_archive_depth", "bRecursionDepth");
		recursiondepth = CardPanelRows.field(rows, bRecursionDepth, "recursiondepth");
		bArchiveMaxSize = CardPanelRows.box("card_archive_maxsize", "bArchiveMaxSize");
		archivemaxsize = CardPanelRows.field(rows, bArchiveMaxSize, "archivemaxsize");
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		archiveScan.setSelected(config.archiveScan);
		bRecursionDepth.setSelected(config.bRecursionDepth);
		// Shown as decimals; getConfiguration keeps the old value if the text is not an int, e.g.
		// "12a" or empty.
		recursiondepth.setText(Integer.toString(config.recursiondepth));
		bArchiveMaxSize.setSelected(config.bArchiveMaxSize);
		archivemaxsize.setText(Integer.toString(config.archivemaxsize));
	}

	/**
	 * Writes the controls' values into the config given to init; a field without a number keeps
	 * the previous value.
	 */
	public void getConfiguration() {
		// config is null until init has run.
		config.archiveScan = archiveScan.isSelected();
		config.bRecursionDepth = bRecursionDepth.isSelected();
		config.recursiondepth = CardPanelRows.number(recursiondepth, config.recursiondepth);
		config.bArchiveMaxSize = bArchiveMaxSize.isSelected();
		config.archivemaxsize = CardPanelRows.number(archivemaxsize, config.archivemaxsize);
	}
}
