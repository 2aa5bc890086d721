package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.common.local.config.LorlanixDetectElement;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Configuration card for the detection prefixes: one check box per prefix for its CURR state.
 */
public class PrefixCardPanel extends JPanel {

	private JPanel rows;
	private LorlanixDetectElement[] prefixes = null;
	private JCheckBox[] boxes = new JCheckBox[0];

	public PrefixCardPanel() {
		rows = CardPanelRows.rows(this);
	}

	/**
	 * Keeps prefixes and shows a check box for each, with its short text and long text as
	 * tooltip; null shows none.
	 */
	public void init(LorlanixDetectElement[] prefixes) {
		this.prefixes = prefixes;
		// Drops the boxes of an earlier init, so a repeated init shows only the new prefixes.
		rows.removeAll();
		boxes = new JCheckBox[prefixes == null ? 0 : prefixes.length];
		for (int i = 0; i < boxes.length; i++) {
			boxes[i] = new JCheckBox(prefixes[i].TXTS, prefixes[i].CURR);
			boxes[i].setName(prefixes[i].name);
			boxes[i].setToolTipText(prefixes[i].TXTL);
			rows.add(boxes[i]);
		}
		// Children changed, perhaps after the panel was shown, so the layout must be redone.
		revalidate();
		repaint();
	}

	/**
	 * The array given to init with CURR set from the check boxes; null if init got null.
	 */
	public LorlanixDetectElement[] getConfigurationValues() {
		// Writes into the array given to init, so the caller's elements change too; after
		// init(null), boxes is empty and null is returned.
		for (int i = 0; i < boxes.length; i++)
			prefixes[i].CURR = boxes[i].isSelected();
		return prefixes;
	}
}
