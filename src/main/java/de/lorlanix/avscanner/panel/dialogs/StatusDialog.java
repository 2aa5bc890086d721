/*
 * Shows the outcome of a finished scan in a non-modal window of title and value rows. The
 * constructor builds the grid once: addRow puts each title and value pair on the next row of the
 * shared row counter, and a busy note spanning both columns and an empty filler take the last two
 * rows. setValues hands its work to GuiUtils.onEdt. There it fills every value label, relabels the
 * folders row for remote and several-computer scans, hides the error row when there is no error
 * text, and shows the dialog. The OK button only hides the dialog, so the same one is reused.
 */
package de.lorlanix.avscanner.panel.dialogs;

import de.lorlanix.avscanner.messages.AVScannerMessage;
import de.lorlanix.avscanner.panel.AVPanelMessenger;
import de.lorlanix.avscanner.panel.AVScannerPanel;
import de.lorlanix.avscanner.panel.FONTS;
import de.lorlanix.avscanner.panel.GLOBALDATA;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.utils.GuiUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Non-modal summary shown when a scan of several computers ends or the scanner is busy.
 */
public class StatusDialog extends JDialog
{
	private AVScannerPanel panel = null;
	private ScannerConfig config = null;
	private JLabel lastvirus = null;
	private JLabel time = null;
	private JLabel end = null;
	private JLabel files = null;
	private JLabel viruses = null;
	private JLabel warnings = null;
	private JLabel folderstitle = null;
	private JLabel folders = null;
	private JLabel exitcode = null;
	private JLabel program = null;
	private JLabel engine = null;
	private JLabel signatures = null;
	private JLabel errortitle = null;
	private JLabel error = null;
	private JLabel busy = null;
	private JPanel valuepanel = null;
	/**
	 * Next free grid row, advanced by addRow and the constructor: lastvirus gets row 0, the error
	 * row 11, the busy note 12 and the filler 13.
	 */
	private int row = 0;

	public StatusDialog(AVScannerPanel panel)
	{
		this.panel = panel;
		setTitle(GuiUtils.text("status_title"));
		setModal(false);
		getContentPane().setLayout(new BorderLayout());

		valuepanel = new JPanel(new GridBagLayout());
		valuepanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		lastvirus = addRow(new JLabel(GuiUtils.text("status_label_lastvirus")),
				"lastvirus");
		time = addRow(new JLabel(GuiUtils.text("status_label_time")), "time");
		end = addRow(new JLabel(GuiUtils.text("status_label_end")), "end");
		files = addRow(new JLabel(GuiUtils.text("status_label_files")), "files");
		viruses = addRow(new JLabel(GuiUtils.text("status_label_viruses")), "viruses");
		warnings = addRow(new JLabel(GuiUtils.text("status_label_warnings")),
				"warnings");
		// The title label is kept in a field so setValues can switch its text between folders and
		// computers.
		folderstitle = new JLabel(GuiUtils.text("status_label_folders"));
		folders = addRow(folderstitle, "folders");
		exitcode = addRow(new JLabel(GuiUtils.text("status_label_exitcode")),
				"exitcode");
		program = addRow(new JLabel(GuiUtils.text("status_label_program")), "program");
		engine = addRow(new JLabel(GuiUtils.text("status_label_engine")), "engine");
		signatures = addRow(new JLabel(GuiUtils.text("status_label_signatures")),
				"signatures");
		// Kept so setValues can hide the whole error row, title and value together, when there is
		// no error text.
		errortitle = new JLabel(GuiUtils.text("status_label_error"));
		error = addRow(errortitle, "error");

		// The busy note spans both columns
		busy = new JLabel();
		busy.setName("busy");
		busy.setFont(FONTS.FONT_TEXT_M);
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row++;
		c.gridwidth = 2;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(8, 2, 2, 2);
		valuepanel.add(busy, c);
		// Pushes the rows to the top
		c.gridy = row++;
		// The constraints of the busy note are reused, so the filler also spans both columns; with
		// weighty 1 it alone takes the spare height.
		c.weighty = 1;
		valuepanel.add(new JLabel(), c);
		getContentPane().add(valuepanel, BorderLayout.CENTER);

		JButton ok = new JButton(GuiUtils.text("status_button_ok"));
		ok.setName("ok");
		ok.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setVisible(false);
			}
		});
		JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonpanel.add(ok);
		getContentPane().add(buttonpanel, BorderLayout.SOUTH);
		setSize(460, 420);
	}

	/**
	 * Keeps the scanner configuration.
	 */
	public void init(ScannerConfig config)
	{
		this.config = config;
	}

	/**
	 * Fills in the summary of the ended scan and shows the dialog; a remote or several-computer
	 * scantype shows the count as computers instead of folders.
	 */
	public void setValues(final String lastvirus, final long time,
			final GregorianCalendar end, final long files,
			final long viruses, final long warnings, final long folders,
			final int exitcode, final int scantype, final AVScannerMessage m)
	{
		// The labels are changed through GuiUtils.onEdt, and the parameters are final so the
		// anonymous Runnable can read them.
		GuiUtils.onEdt(new Runnable()
		{
			public void run()
			{
				// A null last virus shows as an empty label.
				StatusDialog.this.lastvirus.setText(lastvirus == null ? ""
						: lastvirus);
				StatusDialog.this.time.setText(GuiUtils.formatTime(time));
				StatusDialog.this.end.setText(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").format(end.getTime()));
				StatusDialog.this.files.setText(Long.toString(files));
				StatusDialog.this.viruses.setText(Long.toString(viruses));
				StatusDialog.this.warnings.setText(Long.toString(warnings));
				// Remote and several-computer scans count computers, so the row's title and
				// component name switch; a local scan keeps folders.
				boolean computers = scantype == AVPanelMessenger.REMOTE
						|| scantype == AVPanelMessenger.MULTI;
				folderstitle.setText(GuiUtils.text(computers ? "status_label_computers"
						: "status_label_folders"));
				StatusDialog.this.folders.setName(computers ? "computers"
						: "folders");
				StatusDialog.this.folders.setText(Long.toString(folders));
				StatusDialog.this.exitcode.setText(Integer.toString(exitcode));
				program.setText(GLOBALDATA.avProgram);
				engine.setText(GLOBALDATA.avAVE);
				signatures.setText(GLOBALDATA.avVDF);

				String errortext = m.getErrorText();
				// The title and value of the error row are hidden together when the message has no
				// error text, and the value is cleared.
				errortitle.setVisible(errortext != null);
				error.setVisible(errortext != null);
				error.setText(errortext == null ? "" : errortext);

				if (m.isScannerBusy())
				{
					// Without an origin computer the alias is empty, so the busy text names no
					// computer and the multi panel is not told.
					String alias = m.getOriginComputer() == null ? "" : m
							.getOriginComputer().getAlias();
					busy.setText(MessageFormat.format(GuiUtils.text("status_busy"),
							new Object[] { alias }));
					// The messenger does not tell the multi panel about a busy last reply
					if (computers && m.getOriginComputer() != null)
					{
						panel.getFileWalkerMultiPanel().setScannerBusy(alias);
					}
				}
				else
				{
					busy.setText("");
				}
				busy.setVisible(m.isScannerBusy());
				// Rows were shown or hidden above, so the grid is laid out again before the dialog
				// appears.
				valuepanel.revalidate();
				setVisible(true);
			}
		});
	}

	// Adds a title and a value label as one row and returns the value label
	private JLabel addRow(JLabel title, String name)
	{
		// The post-increment gives this pair the current row and moves the counter on for the next
		// one.
		return GuiUtils.addValueRow(valuepanel, row++, title, name);
	}
}
