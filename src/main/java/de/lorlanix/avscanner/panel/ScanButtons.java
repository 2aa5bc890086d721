package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.panel.utils.GuiUtils;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Stop and Pause of a running scan, for every computer being scanned; once the scan has ended,
 * Stop becomes Close, which ends the scan in the panel.
 */
class ScanButtons extends JPanel implements ActionListener
{
	private AVScannerPanel panel = null;
	private JButton stopbutton = new JButton();
	private JButton pausebutton = new JButton();
	// true once the scan has ended and the stop button closes the dialog
	private boolean ended = false;
	private boolean paused = false;

	ScanButtons(AVScannerPanel panel)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		this.panel = panel;
		stopbutton.setName("stop");
		stopbutton.addActionListener(this);
		pausebutton.setName("pause");
		pausebutton.addActionListener(this);
		add(pausebutton);
		add(stopbutton);
		// Sets the initial texts; without it both buttons would start empty.
		clear();
	}

	// Stop and Pause enabled
	void clear()
	{
		ended = false;
		paused = false;
		stopbutton.setText(GuiUtils.text("walker_button_stop"));
		pausebutton.setText(GuiUtils.text("walker_button_pause"));
		pausebutton.setEnabled(true);
	}

	// Stop becomes Close and Pause is disabled
	void setEnded()
	{
		ended = true;
		stopbutton.setText(GuiUtils.text("walker_button_close"));
		pausebutton.setEnabled(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		// Only after setEnded does Stop close the scan in the panel; before that both buttons send
		// a command.
		if (e.getSource() == stopbutton && ended)
		{
			// resetGUI calls reset of the walker panels
			panel.getMessenger().resetGUI();
			panel.getMessenger().resetFlags();
			panel.showCard("FileTreePanel");
		}
		else
		{
			int command = AVScannerPanelMessage.STOP;
			if (e.getSource() == pausebutton)
			{
				command = AVScannerPanelMessage.PAUSE;
				// PAUSE is sent both to pause and to resume; only the button text records which
				// state the panel assumes.
				paused = !paused;
				pausebutton.setText(GuiUtils.text(paused ? "walker_button_resume"
						: "walker_button_pause"));
			}
			// A copy of the computers to scan, so the message gets its own list; the command goes
			// to all of them.
			Vector computers = new Vector(panel.getMessenger().getPCtoScan());
			panel.getMessenger().postMessage(
					new AVScannerPanelMessage(new AVMessageRecipient(
							new AVRegisterId("hbedv_avscanner_local"), computers),
							command));
		}
	}
}
