/*
 * Edits the action settings of a ScannerConfig: two radio groups whose buttons stand for the
 * AVConfigValues constants in the arrays below, and a check box that shares a row with a text
 * field. init must run before getConfiguration, since getConfiguration writes the controls back
 * into the config object kept by init.
 */
package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.avscanner.messages.AVConfigValues;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Configuration card for what to do with concerning files and suspicious macros, and the sound
 * played when a virus is found.
 */
public class ActionCardPanel extends JPanel {

	/**
	 * Array order is button order; button i stands for CONCERNING[i], and its text key and name
	 * end in that constant's value. A config value not in the array leaves the group with nothing
	 * selected.
	 */
	private static final int[] CONCERNING = { AVConfigValues.CONCERNINGFILES_RepairWithoutPrompt,
			AVConfigValues.CONCERNINGFILES_DeleteWithoutPrompt, AVConfigValues.CONCERNINGFILES_NotifyOnly };
	private static final int[] MACROS = { AVConfigValues.MACROS_DeleteAllSuspiciousMacros,
			AVConfigValues.MACROS_DeleteAllMacrosIfOneIsSuspicious, AVConfigValues.MACROS_NotifyOnly };

	private ScannerConfig config = null;
	private JRadioButton[] concerningfiles;
	private JRadioButton[] macrossuspicious;
	private JCheckBox bAcoustic;
	private JTextField acustic;

	public ActionCardPanel() {
		JPanel rows = CardPanelRows.rows(this);
		concerningfiles = CardPanelRows.radios(rows, "card_action_concerningfiles", "concerningfiles", CONCERNING);
		macrossuspicious = CardPanelRows.radios(rows, "card_action_macros", "macrossuspicious", MACROS);
		bAcoustic = CardPanelRows.box("card_action_acoustic", "bAcoustic");
		// The check box is built unattached by box so that field puts it at the left of the text
		// field's row instead of in a row of its own.
		acustic = CardPanelRows.field(rows, bAcoustic, "acustic");
	}

	/**
	 * Keeps config and shows its values.
	 */
	public void init(ScannerConfig config) {
		this.config = config;
		CardPanelRows.select(concerningfiles, CONCERNING, config.concerningfiles);
		CardPanelRows.select(macrossuspicious, MACROS, config.macrossuspicious);
		bAcoustic.setSelected(config.bAcoustic);
		acustic.setText(config.acustic);
	}

	/**
	 * Writes the controls' values into the config given to init.
	 */
	public void getConfiguration() {
		// With no button selected, selected returns the current config value, so a value init
		// could not show survives unchanged.
		config.concerningfiles = CardPanelRows.selected(concerningfiles, CONCERNING, config.concerningfiles);
		config.macrossuspicious = CardPanelRows.selected(macrossuspicious, MACROS, config.macrossuspicious);
		config.bAcoustic = bAcoustic.isSelected();
		config.acustic = acustic.getText();
	}
}
