package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.panel.utils.GuiUtils;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

/**
 * Non-modal dialog that holds the progress panel of a scan of the local computer.
 */
public class ScanDialogSingle extends JDialog
{
	/**
	 * A component has only one parent, so adding walker here removes it from any container it was
	 * in.
	 */
	public ScanDialogSingle(AVFileWalkerPanel walker)
	{
		setTitle(GuiUtils.text("walker_title_single"));
		// Non-modal, so showing it does not block the caller.
		setModal(false);
		// The scan is ended with the Stop and Close buttons of the panel
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(walker, BorderLayout.CENTER);
		setSize(560, 400);
	}
}
