package de.lorlanix.avscanner.panel.cardpanel;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Configuration card for the heuristics: macro heuristics and the heuristic level.
 */
public class HeuristicCardPanel extends JPanel {

	// 0 off, 1 low, 2 medium, 3 high
	private static final int[] LEVELS = { 0, 1, 2, 3 };

	private ScannerConfig config = null;
	private JCheckBox heuristicsmacro;
	private JRadioButton[] heuristicslevel;

	public HeuristicCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		heuristicsmacro = CardPanelRows.check(rows, "card_heuristic_macro", "heuristicsmacro");
		// The buttons are named heuristicslevel0 to heuristicslevel3.
		heuristicslevel = CardPanelRows.radios(rows, "card_heuristic_level", "heuristicslevel", LEVELS);
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		heuristicsmacro.setSelected(config.heuristicsmacro);
		// A level outside 0 to 3 selects no button, and getConfiguration then keeps that level.
		CardPanelRows.select(heuristicslevel, LEVELS, config.heuristicslevel);
	}

	/**
	 * Writes the controls' values into the config given to init.
	 */
	public void getConfiguration() {
		config.heuristicsmacro = heuristicsmacro.isSelected();
		config.heuristicslevel = CardPanelRows.selected(heuristicslevel, LEVELS, config.heuristicslevel);
	}
}
