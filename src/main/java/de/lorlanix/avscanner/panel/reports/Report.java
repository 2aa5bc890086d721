package de.lorlanix.avscanner.panel.reports;

import de.lorlanix.avscanner.messages.AVConfigValues;
import de.lorlanix.avscanner.messages.AVScannerMessage;
import de.lorlanix.avscanner.panel.AVPanelMessenger;
import de.lorlanix.avscanner.panel.AVScannerPanel;
import de.lorlanix.avscanner.panel.GLOBALDATA;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.utils.GuiUtils;
import de.lorlanix.framework.core.AVErrorHandler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Vector;

/**
 * Writes the scan report into the configured report file and keeps the short history of the
 * last scans. The configuration is read at each call, since the user may change it.
 */
public class Report {

	private static final String LINE = "----------------------------------------------------------------------";

	private AVScannerPanel panel = null;
	private BufferedWriter out = null;
	// the file the open stream writes to, so closeStream shortens that one
	private String reportpath = null;
	// directories already written with REPORT_WITH_DIRS (directories only)
	private HashSet directories = new HashSet();

	/**
	 * creates the report of the given panel
	 * 
	 * @param panel
	 *            the panel whose configuration names the files
	 */
	public Report(AVScannerPanel panel) {
		this.panel = panel;
	}

	/**
	 * opens the report file and writes the head of the report
	 * 
	 * @param scantype
	 *            0 local, 1 remote computer, 2 several computers
	 */
	public void writeReportBegin(int scantype) {
		// A stream left open by an earlier scan is closed first.
		if (out != null)
			closeStream();
		// Read after the earlier stream is closed, since closing shortens it by the configuration
		// of that moment.
		ScannerConfig config = panel.getConfiguration();
		// A new report lists its directories again.
		directories.clear();
		try {
			// REPORT_APPEND appends to the old report, anything else overwrites it
			out = new BufferedWriter(new FileWriter(config.reportfile_log,
					config.writeReportMode == AVConfigValues.REPORT_APPEND));
			// Kept only once the file is open; closeStream shortens this file even if the
			// configured path changes meanwhile.
			reportpath = config.reportfile_log;
		} catch (IOException e) {
			// With no stream every write is skipped until the next writeReportBegin.
			out = null;
			reportpath = null;
			AVErrorHandler.getHandler().postError(e);
			return;
		}
		write(LINE);
		write(GuiUtils.text("report_title"));
		write(GuiUtils.text("report_start") + " " + format(new GregorianCalendar()));
		// The type text key ends with the number, e.g. "report_type1" for a remote scan.
		write(GuiUtils.text("report_type") + " " + GuiUtils.text("report_type" + scantype));
		write(GuiUtils.text("report_program") + " " + GLOBALDATA.avProgram);
		write(GuiUtils.text("report_engine") + " " + GLOBALDATA.avAVE);
		write(GuiUtils.text("report_signatures") + " " + GLOBALDATA.avVDF);
		write(LINE);
	}

	/**
	 * writes a line into the report
	 * 
	 * @param text
	 *            the line
	 */
	public void println(String text) {
		write(text);
	}

	/**
	 * writes the scanned directory or file, as the configuration asks
	 * 
	 * @param directory
	 *            directory of the scanned file
	 * @param file
	 *            name of the scanned file
	 */
	public void printDuringScan(String directory, String file) {
		int mode = panel.getConfiguration().writeOnlyAlertOrAll;
		// Other modes write nothing per file.
		if (mode == AVConfigValues.REPORT_WITH_DIRS) {
			// each directory once
			if (directories.add(directory))
				write(directory);
		} else if (mode == AVConfigValues.REPORT_WITH_ALLFILES) {
			// An archive's directory part is the archive name, which has no trailing separator.
			if (directory.equals("") || directory.endsWith("/")
					|| directory.endsWith("\\"))
				write(directory + file);
			else
				write(directory + " >>> " + file);
		}
	}

	/**
	 * writes the summary of the scan into the report and adds the scan to the history; for a
	 * remote or several-computer scan, the files and computers come from GLOBALDATA, and the
	 * computers stand where a local scan has its folders, as in the status dialog
	 * 
	 */
	public void writeReportEnd(String lastvirus, long time,
			GregorianCalendar end, long files, long viruses, long warnings,
			long folders, int exitcode, int scantype, AVScannerMessage m) {
		boolean computers = scantype == AVPanelMessenger.REMOTE
				|| scantype == AVPanelMessenger.MULTI;
		if (computers) {
			// The counters given by the caller are replaced, and the history gets these values
			// too.
			files = GLOBALDATA.MULTICOUNTER;
			folders = GLOBALDATA.COMPUTERCOUNTER;
		}
		write(LINE);
		write(GuiUtils.text("report_end") + " " + format(end));
		write(GuiUtils.text("report_elapsed") + " " + GuiUtils.formatTime(time));
		write(GuiUtils.text("report_files") + " " + files);
		write(GuiUtils.text(computers ? "report_computers" : "report_folders") + " " + folders);
		write(GuiUtils.text("report_viruses") + " " + viruses);
		write(GuiUtils.text("report_warnings") + " " + warnings);
		write(GuiUtils.text("report_lastvirus") + " " + lastvirus);
		write(GuiUtils.text("report_exitcode") + " " + exitcode);
		write(LINE);
		// The history line is end time; files; viruses; warnings; exit code.
		writeHistory(format(end) + "; " + files + "; " + viruses + "; "
				+ warnings + "; " + exitcode);
	}

	/**
	 * closes the report and shortens it when the configuration asks for it
	 * 
	 */
	public void closeStream() {
		if (out == null)
			return;
		try {
			out.close();
		} catch (IOException e) {
			AVErrorHandler.getHandler().postError(e);
		}
		// Cleared before shortening, so a second call returns at once.
		out = null;
		ScannerConfig config = panel.getConfiguration();
		if (config.bShortenReport)
			shorten(reportpath, config.shortenafter * 1024L);
		reportpath = null;
	}

	/**
	 * writes one line and flushes it, so the file can be read while scanning
	 */
	private void write(String line) {
		if (out == null)
			return;
		try {
			out.write(line);
			out.newLine();
			// Flushed per line, so the report can be read while the scan runs.
			out.flush();
		} catch (IOException e) {
			AVErrorHandler.getHandler().postError(e);
		}
	}

	/**
	 * adds a line to the history file, which keeps only the last maxnumber lines
	 */
	private void writeHistory(String line) {
		ScannerConfig config = panel.getConfiguration();
		File file = new File(config.pathforhistory);
		Vector lines = new Vector();
		try {
			if (file.exists()) {
				BufferedReader in = new BufferedReader(new FileReader(file));
				try {
					String s;
					while ((s = in.readLine()) != null)
						lines.add(s);
				} finally {
					in.close();
				}
			}
			lines.add(line);
			// 10 kept lines with maxnumber 10 become 11 and the oldest goes; maxnumber 0 or less
			// leaves an empty file.
			while (lines.size() > config.maxnumber && lines.size() > 0)
				lines.remove(0);
			// The whole file is written anew.
			BufferedWriter hout = new BufferedWriter(new FileWriter(file));
			try {
				for (int i = 0; i < lines.size(); i++) {
					hout.write((String) lines.elementAt(i));
					hout.newLine();
				}
			} finally {
				hout.close();
			}
		} catch (IOException e) {
			AVErrorHandler.getHandler().postError(e);
		}
	}

	/**
	 * cuts the file to its last max bytes, starting at a whole line
	 */
	private void shorten(String path, long max) {
		File file = new File(path);
		// A missing file has length 0 and is left alone.
		if (file.length() <= max)
			return;
		try {
			// The kept tail is read into memory whole, so max must fit in an int.
			byte[] tail = new byte[(int) max];
			RandomAccessFile raf = new RandomAccessFile(file, "rw");
			try {
				raf.seek(raf.length() - max);
				raf.readFully(tail);
				// skip the cut line
				int start = 0;
				// E.g. the tail "ne\nB\n" keeps "B\n"; a tail with no newline is kept whole.
				while (start < tail.length && tail[start] != '\n')
					start++;
				if (start < tail.length)
					start++;
				else
					start = 0;
				// Shortened in place: the tail goes over the start, then the rest is cut.
				raf.seek(0);
				raf.write(tail, start, tail.length - start);
				raf.setLength(tail.length - start);
			} finally {
				raf.close();
			}
		} catch (IOException e) {
			AVErrorHandler.getHandler().postError(e);
		}
	}

	private String format(GregorianCalendar cal) {
		// A new formatter per call, since SimpleDateFormat keeps state between uses.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
	}
}
