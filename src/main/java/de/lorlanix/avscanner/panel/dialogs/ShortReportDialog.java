package de.lorlanix.avscanner.panel.dialogs;

import de.lorlanix.avscanner.panel.AVScannerPanel;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.utils.GuiUtils;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the history file, one line a scan, in a non-modal dialog.
 */
public class ShortReportDialog {

	private JFrame frame = null;
	private AVScannerPanel panel = null;
	private JDialog dialog = null;
	private JTextArea text = null;

	/**
	 * creates the history dialog
	 * 
	 * @param frame
	 *            owner of the dialog
	 * @param panel
	 *            the scanner panel
	 */
	public ShortReportDialog(JFrame frame, AVScannerPanel panel) {
		this.frame = frame;
		this.panel = panel;
	}

	/**
	 * reads the history file and shows its lines
	 * 
	 * @param config
	 *            the configuration which names the history file
	 */
	public void init(ScannerConfig config) {
		// Built on the first call; later calls refill the same text area.
		if (dialog == null)
			createDialog();
		// When read returns false, the dialog is neither moved nor shown.
		if (!GuiUtils.read(text, config.pathforhistory))
			return;
		// Placed again on every call, so a dialog the user moved goes back over the panel.
		dialog.setLocationRelativeTo(panel);
		dialog.setVisible(true);
	}

	/**
	 * builds the dialog once; later calls reuse it
	 */
	private void createDialog() {
		// false makes it non-modal, so init returns while it is open.
		dialog = new JDialog(frame, GuiUtils.text("report_history_title"), false);
		text = new JTextArea();
		text.setName("history");
		text.setEditable(false);
		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(
				new JLabel(GuiUtils.text("report_history_columns")),
				BorderLayout.NORTH);
		dialog.getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		dialog.setSize(500, 300);
	}
}
