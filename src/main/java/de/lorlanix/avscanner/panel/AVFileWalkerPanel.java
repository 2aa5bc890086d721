package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the progress of a scan of the local computer, with buttons to stop, pause and close it.
 */
public class AVFileWalkerPanel extends JPanel
{
	// Names of the value labels, in display order; each has a title key "walker_label_" + name
	private static final String[] NAMES = { "directory", "file", "status",
			"files", "folders", "viruses", "lastvirus", "virusurl", "warnings",
			"lastwarning", "time" };

	private AVScannerPanel panel = null;
	private ScannerConfig config = null;
	/**
	 * values[i] belongs to NAMES[i]; setValue relies on that pairing.
	 */
	private JLabel[] values = new JLabel[NAMES.length];
	private ScanButtons buttons = null;

	public AVFileWalkerPanel(AVScannerPanel panel)
	{
		this.panel = panel;
		setLayout(new BorderLayout());

		// Title and value label for each shown value
		JPanel valuepanel = new JPanel(new GridBagLayout());
		valuepanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		for (int i = 0; i < NAMES.length; i++)
		{
			// Row i of the grid holds the title and value for NAMES[i].
			values[i] = GuiUtils.addValueRow(valuepanel, i, new JLabel(
					GuiUtils.text("walker_label_" + NAMES[i])), NAMES[i]);
		}
		GridBagConstraints c = new GridBagConstraints();
		// Pushes the rows to the top
		c.gridx = 0;
		// The filler goes in the row after the last value and takes all spare height.
		c.gridy = NAMES.length;
		c.weightx = 0;
		c.weighty = 1;
		valuepanel.add(new JLabel(), c);
		add(valuepanel, BorderLayout.CENTER);

		buttons = new ScanButtons(panel);
		add(buttons, BorderLayout.SOUTH);

		// Must run after buttons is created, because clear calls buttons.clear.
		clear();
	}

	/**
	 * Keeps the configuration of the new scan and clears the display.
	 */
	public void init(ScannerConfig config)
	{
		// Stored on the calling thread; only clear is handed to GuiUtils.onEdt.
		this.config = config;
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				clear();
			}
		});
	}

	/**
	 * Shows the current state of the scan.
	 */
	public void setOutput(final String directory, final String file,
			final String lastvirus, final String virusurl,
			final String warnings, final String files, final String folders,
			final long time, final String viruses, final String status,
			final String lastwarning)
	{
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				setValue("directory", directory);
				setValue("file", file);
				setValue("lastvirus", lastvirus);
				setValue("virusurl", virusurl);
				setValue("warnings", warnings);
				setValue("files", files);
				setValue("folders", folders);
				setValue("time", GuiUtils.formatTime(time));
				setValue("viruses", viruses);
				setValue("status", status);
				setValue("lastwarning", lastwarning);
			}
		});
	}

	/**
	 * The scan has ended: Stop becomes Close and Pause is disabled.
	 */
	public void setScanEndState()
	{
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				buttons.setEnded();
			}
		});
	}

	/**
	 * Clears the display and puts the buttons back to Stop and Pause.
	 */
	public void reset()
	{
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				clear();
			}
		});
	}

	// Empty values, Stop and Pause enabled
	private void clear()
	{
		for (int i = 0; i < values.length; i++)
		{
			values[i].setText("");
		}
		buttons.clear();
	}

	/**
	 * An unknown name changes nothing, and a null value is shown as empty text.
	 */
	private void setValue(String name, String value)
	{
		for (int i = 0; i < NAMES.length; i++)
		{
			if (NAMES[i].equals(name))
			{
				values[i].setText(value == null ? "" : value);
			}
		}
	}
}
