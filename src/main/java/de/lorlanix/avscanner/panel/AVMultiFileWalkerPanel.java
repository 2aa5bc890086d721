package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.panel.utils.GuiUtils;
import de.lorlanix.framework.core.AVComputer;

import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows the progress of a scan of several or remote computers, a table row per computer, with
 * buttons to stop, pause and close the scan.
 */
public class AVMultiFileWalkerPanel extends JPanel
{
	// Table columns
	private static final int COMPUTER = 0;
	private static final int FILES = 1;
	private static final int STATE = 2;
	private static final int WARNINGS = 3;
	private static final int VIRUS = 4;
	private static final int TIME = 5;

	private AVScannerPanel panel = null;
	private DefaultTableModel model = null;
	private JTable table = null;
	private ScanButtons buttons = null;
	// Aliases whose scan has ended or whose scanner is busy
	private Hashtable done = new Hashtable();

	public AVMultiFileWalkerPanel(AVScannerPanel panel)
	{
		this.panel = panel;
		setLayout(new BorderLayout());

		JLabel title = new JLabel(GuiUtils.text("walker_title_multi"));
		title.setFont(FONTS.FONT_TITLE_M);
		title.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		add(title, BorderLayout.NORTH);

		model = new DefaultTableModel(new Object[] {
				GuiUtils.text("walker_column_computer"), GuiUtils.text("walker_column_files"),
				GuiUtils.text("walker_column_state"), GuiUtils.text("walker_column_warnings"),
				GuiUtils.text("walker_column_virus"), GuiUtils.text("walker_column_time") }, 0)
		{
			// The table is display-only, and rows change only through model.setValueAt.
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		table = new JTable(model);
		table.setName("scans");
		// Room for the exit code and error text
		table.getColumnModel().getColumn(STATE).setPreferredWidth(250);
		add(new JScrollPane(table), BorderLayout.CENTER);

		buttons = new ScanButtons(panel);
		add(buttons, BorderLayout.SOUTH);

		clear();
	}

	/**
	 * Adds a row for a computer not shown yet and updates it; files -1 keeps the count, and a
	 * shown virus name is replaced only when virus is true.
	 */
	public void setOutput(final String alias, final long files,
			final boolean unpacking, final boolean virus,
			final boolean warning, final String virusname, final long time)
	{
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				int row = findRow(alias);
				if (row == -1)
				{
					row = addRow(alias);
					// A new row takes virusname even when virus is false.
					model.setValueAt(virusname, row, VIRUS);
				}
				if (files != -1)
				{
					model.setValueAt(Long.valueOf(files), row, FILES);
				}
				// An ended or busy row keeps its state
				if (!done.containsKey(alias))
				{
					model.setValueAt(GuiUtils.text(unpacking ? "gui_label18"
							: "gui_label2"), row, STATE);
				}
				if (warning)
				{
					// The cast relies on WARNINGS always holding a Long, as addRow puts Long 0
					// there.
					long warnings = ((Long) model.getValueAt(row, WARNINGS))
							.longValue();
					model.setValueAt(Long.valueOf(warnings + 1), row, WARNINGS);
				}
				if (virus)
				{
					model.setValueAt(virusname, row, VIRUS);
				}
				model.setValueAt(GuiUtils.formatTime(time), row, TIME);
			}
		});
	}

	/**
	 * Marks the row of the computer as busy with another scan.
	 */
	public void setScannerBusy(final String alias)
	{
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				int row = findRow(alias);
				if (row == -1)
				{
					row = addRow(alias);
				}
				model.setValueAt(GuiUtils.text("walker_state_busy"), row, STATE);
				done.put(alias, alias);
				checkEnded();
			}
		});
	}

	/**
	 * Marks the row of the computer as ended, with its file count, exit code and error text.
	 */
	public void setScanEnded(final String alias, final long files,
			final int exitcode, final String errortext)
	{
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				int row = findRow(alias);
				if (row == -1)
				{
					row = addRow(alias);
				}
				// The exit code is passed as a String so MessageFormat does not format it as a
				// number. For example, 1000 stays "1000" and is not grouped as "1,000".
				String state = MessageFormat.format(GuiUtils.text("walker_state_ended"),
						new Object[] { Integer.toString(exitcode) });
				if (errortext != null)
				{
					state = state + ": " + errortext;
				}
				model.setValueAt(Long.valueOf(files), row, FILES);
				model.setValueAt(state, row, STATE);
				// From here on, setOutput leaves this row's state alone.
				done.put(alias, alias);
				checkEnded();
			}
		});
	}

	/**
	 * Removes all rows and puts the buttons back to Stop and Pause.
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

	// No rows, Stop and Pause enabled
	private void clear()
	{
		model.setRowCount(0);
		done.clear();
		buttons.clear();
	}

	// Stop becomes Close once every computer being scanned has ended or is busy
	private void checkEnded()
	{
		// An empty list ends the scan at once, because no alias is left to wait for.
		Vector computers = panel.getMessenger().getPCtoScan();
		for (int i = 0; i < computers.size(); i++)
		{
			if (!done.containsKey(((AVComputer) computers.get(i)).getAlias()))
			{
				return;
			}
		}
		buttons.setEnded();
	}

	private int findRow(String alias)
	{
		for (int i = 0; i < model.getRowCount(); i++)
		{
			// Exact, case-sensitive match on the stored alias.
			if (model.getValueAt(i, COMPUTER).equals(alias))
			{
				return i;
			}
		}
		return -1;
	}

	private int addRow(String alias)
	{
		model.addRow(new Object[] { alias, Long.valueOf(0), "",
				Long.valueOf(0), "", GuiUtils.formatTime(0) });
		// addRow appends, so the new row is the last index.
		return model.getRowCount() - 1;
	}
}
