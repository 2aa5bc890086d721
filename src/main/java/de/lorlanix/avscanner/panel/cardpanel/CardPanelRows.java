package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.avscanner.panel.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Row building shared by the card panels: check boxes, labelled text fields and titled groups of
 * radio buttons, stacked from the top of the card.
 */
class CardPanelRows {

	/**
	 * Static helpers only; no instances.
	 */
	private CardPanelRows() {
	}

	/**
	 * Gives the card a column of rows at its top and returns the column to add rows to.
	 */
	static JPanel rows(JPanel card) {
		JPanel rows = new JPanel();
		rows.setLayout(new BoxLayout(rows, BoxLayout.Y_AXIS));
		// Replaces the card's layout; NORTH keeps the rows at their preferred height instead of
		// stretching them over the card.
		card.setLayout(new BorderLayout());
		card.add(rows, BorderLayout.NORTH);
		return rows;
	}

	/**
	 * Not added to rows; meant as the left part of a field row.
	 */
	static JCheckBox box(String key, String name) {
		JCheckBox box = new JCheckBox(GuiUtils.text(key));
		box.setName(name);
		return box;
	}

	static JCheckBox check(JPanel rows, String key, String name) {
		return (JCheckBox) add(rows, box(key, name));
	}

	/**
	 * A row of the left component (label or check box) and a text field named name.
	 */
	static JTextField field(JPanel rows, JComponent left, String name) {
		// 20 columns sets the field's preferred width.
		JTextField field = new JTextField(20);
		field.setName(name);
		JPanel row = new JPanel(new BorderLayout(5, 0));
		row.add(left, BorderLayout.WEST);
		row.add(field, BorderLayout.CENTER);
		add(rows, row);
		return field;
	}

	static JTextField field(JPanel rows, String key, String name) {
		return field(rows, new JLabel(GuiUtils.text(key)), name);
	}

	/**
	 * A titled group, text key, of one radio button per value; button i has the text and the name
	 * key + values[i] and name + values[i].
	 */
	static JRadioButton[] radios(JPanel rows, String key, String name, int[] values) {
		JPanel group = new JPanel(new GridLayout(0, 1));
		group.setBorder(BorderFactory.createTitledBorder(GuiUtils.text(key)));
		ButtonGroup buttongroup = new ButtonGroup();
		JRadioButton[] buttons = new JRadioButton[values.length];
		for (int i = 0; i < values.length; i++) {
			// Text key and name both get the value appended, e.g. key "card_heuristic_level" with
			// value 2 gives "card_heuristic_level2".
			buttons[i] = new JRadioButton(GuiUtils.text(key + values[i]));
			buttons[i].setName(name + values[i]);
			buttongroup.add(buttons[i]);
			group.add(buttons[i]);
		}
		add(rows, group);
		return buttons;
	}

	/**
	 * Selects the button of value; a value without a button selects none.
	 */
	static void select(JRadioButton[] buttons, int[] values, int value) {
		((DefaultButtonModel) buttons[0].getModel()).getGroup().clearSelection();
		// Since the group was cleared above, a value without a button leaves none selected, not
		// the earlier choice. buttons must come from radios with the same values, so buttons[0]
		// exists and matches values in length.
		for (int i = 0; i < values.length; i++)
			if (values[i] == value)
				buttons[i].setSelected(true);
	}

	/**
	 * The value of the selected button, or old if none is selected.
	 */
	static int selected(JRadioButton[] buttons, int[] values, int old) {
		for (int i = 0; i < values.length; i++)
			if (buttons[i].isSelected())
				return values[i];
		return old;
	}

	/**
	 * The field's number, or old if it holds no number.
	 */
	static int number(JTextField field, int old) {
		try {
			// trim allows spaces around the number; empty text, decimals or values beyond int
			// range, e.g. 3000000000, throw and give old.
			return Integer.parseInt(field.getText().trim());
		} catch (NumberFormatException e) {
			return old;
		}
	}

	private static Component add(JPanel rows, JComponent row) {
		// BoxLayout lines rows up by alignmentX; giving all rows the same left alignment keeps
		// them from being shifted against each other.
		row.setAlignmentX(Component.LEFT_ALIGNMENT);
		rows.add(row);
		return row;
	}
}
