package de.lorlanix.avscanner.panel.dialogs;

import de.lorlanix.avscanner.panel.AVScannerPanel;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.utils.GuiUtils;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.resources.AVResource;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Asks whether the report file or the history file is to be deleted, deletes it and disables the
 * menus and buttons that need it.
 */
public class DeleteDialog {

	private AVScannerPanel panel = null;
	private JDialog dialog = null;
	private ScannerConfig config = null;

	/**
	 * creates the delete dialog
	 * 
	 * @param panel
	 *            the scanner panel
	 * @param dialog
	 *            parent of the question while it is showing
	 */
	public DeleteDialog(AVScannerPanel panel, JDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}

	/**
	 * keeps the configuration which names the files
	 * 
	 * @param config
	 *            the scanner configuration
	 */
	public void init(ScannerConfig config) {
		// show reads the paths from config, so init must come first.
		this.config = config;
	}

	/**
	 * asks the question and deletes the report or the history file on yes
	 * 
	 * @param question
	 *            the menu's question for the report or the history
	 */
	public void show(String question) {
		Component parent = panel;
		// The question's parent is the dialog only while the dialog is showing; otherwise it is
		// the panel.
		if (dialog != null && dialog.isShowing())
			parent = dialog;
		int answer = JOptionPane.showConfirmDialog(parent, question,
				GuiUtils.text("report_delete_title"), JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (answer != JOptionPane.YES_OPTION)
			return;

		AVResource menuresource = AVResource.getResource(panel.getMenuHandler());
		// The localized question text tells report from history; a question matching neither does
		// nothing, even after yes.
		if (question.equals(menuresource
				.getLocalizedResourceString("Do_you_really_want_to_delete_the_report_file"))) {
			// Menus and buttons are disabled only when the file is gone.
			if (delete(config.reportfile_log)) {
				panel.getMenuHandler().setEnabledDisplayReport(false);
				panel.getMenuHandler().reportLoeschenEnable(false);
				panel.reportEnable(false);
			}
		} else if (question.equals(menuresource
				.getLocalizedResourceString("Do_you_really_want_to_delete"))) {
			if (delete(config.pathforhistory)) {
				panel.getMenuHandler().setEnabledDisplayHistory(false);
				panel.getMenuHandler().setEnabledDeleteHistoryItem(false);
			}
		}
	}

	/**
	 * deletes the file
	 * 
	 * @return true if the file is gone
	 */
	private boolean delete(String path) {
		File file = new File(path);
		// The return value is not used; exists decides, so a file that was already missing counts
		// as deleted.
		file.delete();
		if (file.exists()) {
			AVErrorHandler.getHandler().postError(
					new IOException("cannot delete " + path));
			return false;
		}
		return true;
	}
}
