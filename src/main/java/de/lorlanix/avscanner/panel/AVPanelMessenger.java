/*
 * Turns framework messages for the scanner panel into GUI updates, report lines and global
 * counters. newMessage checks the message's type with separate if blocks and routes each kind to
 * its own handling. Scanner messages for a LOCAL scan update the single-computer panel, while
 * REMOTE and MULTI scans update the per-computer panel. When the expected scan count reaches zero,
 * the end totals go to the status dialog and the report. The counters, the last file and
 * directory, and pathtable are shared across calls and cleared by resetGUI. Callers must run init
 * and setStartTime and clear blocking before scanner messages are handled, and a non-error status
 * message must set the exec flag.
 */
package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.messages.AVConfigValues;
import de.lorlanix.avscanner.messages.AVInfoMessage;
import de.lorlanix.avscanner.messages.AVScannerMessage;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.messages.AVStatusMessage;
import de.lorlanix.avscanner.messages.NodeListMessage;
import de.lorlanix.avscanner.messages.PrefixMessage;
import de.lorlanix.avscanner.panel.cardpanel.LoadScannerConfig;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.dialogs.StatusDialog;
import de.lorlanix.avscanner.panel.filetree.ComputerNode;
import de.lorlanix.avscanner.panel.filetree.Node;
import de.lorlanix.avscanner.panel.filetree.NodePanel;
import de.lorlanix.avscanner.panel.reports.Report;
import de.lorlanix.avscanner.panel.utils.RessourceDummy;
import de.lorlanix.common.local.AVComputerListDiff;
import de.lorlanix.common.local.AVComputerListDiffList;
import de.lorlanix.framework.Environment;
import de.lorlanix.framework.core.AVAbstractMessenger;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVComputerListMessage;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;
import de.lorlanix.framework.core.AVSystemMessage;
import de.lorlanix.framework.resources.AVLocalizedResourceable;
import de.lorlanix.framework.resources.AVResource;

import java.io.FileNotFoundException;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

/**
 * 
 * This Class is the Messenger of the Panel
 */
public class AVPanelMessenger extends AVAbstractMessenger
		implements AVLocalizedResourceable
{
	// Konstanten
	public static final int LOCAL = 0;
	/**
	 * REMOTE and MULTI are handled alike everywhere in this class: both send output to the
	 * multi-computer panel, keyed by the computer's alias.
	 */
	public static final int REMOTE = 1;
	public static final int MULTI = 2;

	// Für Blocking während GUI-Zugriff
	private boolean blocking = true;

	// Für Reportfunktion wichtige Daten
	private long virenanzahl = 0;
	/**
	 * Counts both plain warnings and archive warnings; a warning on the definitions file is not
	 * counted.
	 */
	private long warnings = 0;
	private GregorianCalendar startcalabsolut = null;
	/**
	 * Start of the elapsed-time measurement, in the same "ECT" zone as each later calendar, so the
	 * difference is plain milliseconds. It stays null until setStartTime runs, so setStartTime
	 * must come before scanner progress messages.
	 */
	private GregorianCalendar startcaldiff = null;
	/**
	 * Incremented only by LOCAL progress messages that carry a file name, but it is passed to
	 * writeReportEnd for every scan type.
	 */
	private long singlecounter = 0;
	/**
	 * Sum of getNumberOfFiles over scan-ended messages; for example, two computers ending with 120
	 * and 30 files give 150.
	 */
	private long multicounter = 0;
	public static long ABSTAND = 100;
	/**
	 * Number of distinct directories seen, counted the first time a directory appears in a message
	 * without a warning or virus.
	 */
	private long foldercounter = 0;
	/**
	 * Starts as the same localized label as novirus, and resetGUI restores it after a scan.
	 */
	private String lastvirus = AVResource.getResource(RessourceDummy.getMe())
			.getLocalizedResourceString("gui_label67");
	private String virusurl = null;
	private String lastfileofscan = "";
	private String lastfileofreport = "";
	private String lastdirectory = "";
	private String status = "";
	private String lastwarning = AVResource.getResource(RessourceDummy.getMe())
			.getLocalizedResourceString("gui_label67");
	private int computercounter = 0;

	/**
	 * setNumberOfScansToEnd sets it. Each busy or scan-ended scanner message decrements it, and
	 * the end-of-scan handling runs only when it reaches exactly zero.
	 */
	private int scanstoend = 0; // wieviel Scans werden noch erwartet
	private int scantype = 0; // ist es ein MULTI scan oder ein LOCAL
	// scan

	private boolean correctexec = false;

	private String novirus = AVResource.getResource(RessourceDummy.getMe())
			.getLocalizedResourceString("gui_label67");

	/**
	 * Built once in the constructor; init later passes it the scanner configuration.
	 */
	private StatusDialog statusfenster = null;

	// Panel, das die Nachrichten zeigt
	private AVScannerPanel panel = null;

	// Reporthandler
	private Report report = null;

	// speichert unterschiedliche Verzeichnisse des Scans
	private Hashtable pathtable = new Hashtable();

	// Enthaelt alle Computer die gerade geschanned werden
	private Vector currentscans = new Vector();

	// aktualisiert die globale Computerliste und erkennt Differenzen
	private AVComputerListDiff differ = new AVComputerListDiff();

	/**
	 * Filled from a warning about the file "lorlanix.vdf", with the first seven characters of the
	 * scanner output dropped.
	 */
	private String avWarning = "";

	// Hier werden die nächsten gescannten Files bei einem
	// lokalen Scan gespeichert
	String lastLOCALscannedfile = "";

	// Hier werden die nächsten gescannedten Files bei einem
	// Remote Scan gespeichert
	String lastMULTIscannedfile = "";

	// Daten Zum Report
	ScannerConfig config = null;

	/**
	 * Makes only the first prefix message from the local computer load the configuration; nothing
	 * in this class sets it back to true.
	 */
	private boolean firstprefixmessage = true;

	public static final int NO_COMMERCIAL = 1;
	public static final int COMMERCIAL = 2;
	/**
	 * Static, so the mode read from a prefix message applies to every instance.
	 */
	public static int mode = COMMERCIAL;

	// *****************************************************
	// CONSTRUCTOR
	// *****************************************************

	public AVPanelMessenger(String name, AVScannerPanel panel)
	{
		// call superclass constructor with name
		super(name);
		this.panel = panel;
		statusfenster = new StatusDialog(panel);
	}

	public String getAVWarning()
	{
		return avWarning;
	}

	/**
	 * The type checks are independent ifs rather than else-ifs; only the scanner branch returns
	 * early, after the end-of-scan work.
	 */
	public void newMessage(AVRegisterId source, AVMessage message)
	{
		if (message instanceof AVStatusMessage)
		{
			AVStatusMessage m = (AVStatusMessage) message;

			// An "Executable error" status resets the GUI and flags and returns to the file tree.
			// Any other status sets correctexec, and scanner messages are handled only once
			// correctexec is set.
			if (m.getScannerOutput().equals("Executable error"))
			{
				resetGUI();
				resetFlags();
				panel.showCard("FileTreePanel");
				panel.showExeError();
			}

			else
			{
				setCorrectExecStatus(true);
			}

		}

		if (message instanceof AVInfoMessage)
		{
			AVInfoMessage m = (AVInfoMessage) message;
			// Only the first non-empty field, checked in the order AVE, program, VDF, is copied; a
			// message carrying all three updates only avAVE.
			if (m.getAVAVE().length() != 0)
			{
				GLOBALDATA.avAVE = m.getAVAVE();
			}

			else if (m.getAVProgram().length() != 0)
			{
				GLOBALDATA.avProgram = m.getAVProgram();
			}
			else if (m.getAVVDF().length() != 0)
			{
				GLOBALDATA.avVDF = m.getAVVDF();
			}

		}

		// Scanner messages are dropped while blocking is set; blocking starts as true and
		// resetFlags sets it again.
		if (message instanceof AVScannerMessage && !isBlocking())
		{
			AVScannerMessage m = (AVScannerMessage) message;

			if (isCorrectExec()) // falls Scanner sicher antwortet, dann
			// macht er eventuell sinnvolle Sachen
			{

				if (m.isScannerBusy())
				{
					scanstoend--;

					// By precedence this reads (not REMOTE and not MULTI) or scanstoend <= 0. A
					// LOCAL scan always takes the first branch. A remote or multi scan takes it
					// only when no scans are left; for example, 3 expected scans and one busy
					// computer leave 2 and go to the else branch.
					if (!(getScanType() == REMOTE) && !(scantype == MULTI)
							|| scanstoend <= 0)
					{
						// A LOCAL busy message that leaves scanstoend nonzero, for example below
						// zero, does nothing further.
						if (scanstoend == 0)
						{
							GregorianCalendar calaktuell = new GregorianCalendar(
									TimeZone.getTimeZone("ECT"));
							GregorianCalendar endzeitcal = new GregorianCalendar();

							// Elapsed milliseconds since setStartTime.
							long totalzeit = calaktuell.getTimeInMillis()
									- startcaldiff.getTimeInMillis();

							// On this busy path, the file count shown comes from the message, not
							// from the local counters.
							getStatusDialog().setValues(lastvirus, totalzeit,
									endzeitcal, m.getNumberOfFiles(),
									virenanzahl, warnings, foldercounter,
									m.getExitCode(), scantype, m);
							if (report != null)
							{
								report.writeReportEnd(lastvirus, totalzeit,
										endzeitcal, singlecounter, virenanzahl,
										warnings, foldercounter,
										m.getExitCode(), scantype, m);
								report.closeStream();
							}

							// Fall dass alles fertig ist

							panel.getFileWalkerPanel().setScanEndState();
							return;
						}
					}
					else
					{
						// The busy computer drops out of the computer count and out of the set of
						// running scans; Vector.remove matches it by equals.
						computercounter = computercounter - 1;
						panel.getFileWalkerMultiPanel().setScannerBusy(
								m.getOriginComputer().getAlias());
						getPCtoScan().remove(m.getOriginComputer());
					}

				}

				else if (m.isScanEnded())
				{
					scanstoend--;
					multicounter = multicounter + m.getNumberOfFiles();
					// Each ended remote computer is marked on the multi panel with its file count,
					// exit code and error text before the zero check.
					if (getScanType() == REMOTE || scantype == MULTI)
					{
						panel.getFileWalkerMultiPanel().setScanEnded(
								m.getOriginComputer().getAlias(),
								m.getNumberOfFiles(), m.getExitCode(),
								m.getErrorText());

					}

					// Fall dass alles fertig ist
					if (scanstoend == 0)
					{
						GregorianCalendar calaktuell = new GregorianCalendar(
								TimeZone.getTimeZone("ECT"));
						GregorianCalendar endzeitcal = new GregorianCalendar();
						long totalzeit = calaktuell.getTimeInMillis()
								- startcaldiff.getTimeInMillis();

						// For remote or multi scans, the dialog gets REMOTETIME, the elapsed time
						// stored by the last progress branch, instead of totalzeit. It also gets
						// computercounter where a local scan would show foldercounter.
						if (getScanType() == MULTI || getScanType() == REMOTE)
						{
							GLOBALDATA.MULTICOUNTER = multicounter;
							GLOBALDATA.VIRENANZAHL = virenanzahl;
							GLOBALDATA.COMPUTERCOUNTER = computercounter;
							getStatusDialog().setValues(lastvirus,
									GLOBALDATA.REMOTETIME, endzeitcal,
									multicounter, virenanzahl, warnings,
									computercounter, m.getExitCode(),
									scantype, m);
							if (report != null)
							{
								report.writeReportEnd(lastvirus, totalzeit,
										endzeitcal, singlecounter, virenanzahl,
										warnings, foldercounter,
										m.getExitCode(), scantype, m);
								report.closeStream();
							}

						}
						else
						{
							if (report != null)
							{
								report.writeReportEnd(lastvirus, totalzeit,
										endzeitcal, singlecounter, virenanzahl,
										warnings, foldercounter,
										m.getExitCode(), scantype, m);
								report.closeStream();
							}
						}
						// The single-file panel is switched to its end state for every scan type.
						panel.getFileWalkerPanel().setScanEndState();
						return;
					}
				}
				else if (m.isWarning()
						&& m.getScannedFileName().equals("lorlanix.vdf"))
				{
					avWarning = m.getScannerOutput().substring(7);
				}
				else
				{
					// Splits the name into directory and file. With an archive marker, "C:\d\a.zip
					// >>> x.exe" gives the directory "C:\d\a.zip", because last - 1 drops the
					// space, and the file "x.exe", because last + 4 skips the marker and a space.
					if (getScanType() == LOCAL)
					{
						int last = 0;
						if (m.getScannedFileName().indexOf(">>>") != -1)
						{
							last = m.getScannedFileName().indexOf(">>>");
							lastdirectory = m.getScannedFileName().substring(0,
									last - 1);
							last = m.getScannedFileName().lastIndexOf(">>>");
							lastfileofscan = m.getScannedFileName().substring(
									last + 4);
						}
						else if (m.getScannedFileName().lastIndexOf("\\") > 0)
						{
							last = m.getScannedFileName().lastIndexOf("\\");
							lastdirectory = m.getScannedFileName().substring(0,
									last + 1);
							lastfileofscan = m.getScannedFileName().substring(
									last + 1);
						}
						else
						{
							// With no slash, lastIndexOf gives -1, so the directory is "" and the
							// file is the whole name.
							last = m.getScannedFileName().lastIndexOf("/");
							lastdirectory = m.getScannedFileName().substring(0,
									last + 1);
							lastfileofscan = m.getScannedFileName().substring(
									last + 1);
						}

						// A directory first seen in a warning or virus message is not stored, so
						// the next clean message from it still counts it, once.
						if (!pathtable.containsKey(lastdirectory))
						{
							if (!m.isWarning() && !m.isArchiveWarning()
									&& !m.isVirusFound()
									&& !m.isVirusInArchive())
							{
								foldercounter = foldercounter + 1;
								pathtable.put(lastdirectory, lastdirectory);
							}
						}
						lastfileofreport = m.getScannedFileName();
					}
					else if (getScanType() == REMOTE || scantype == MULTI)
					{
						int last = 0;
						// pathtable also maps each AVComputer to a Long file count, seeded with 0.
						// These keys share the table with directory strings, and a directory
						// string is prefixed with the alias, as in "pc1 : C:\d\".
						if (!pathtable.containsKey(m.getOriginComputer()))
						{
							pathtable.put(m.getOriginComputer(), new Long(0));
						}

						if (m.getScannedFileName().indexOf(">>>") != -1)
						{
							last = m.getScannedFileName().indexOf(">>>");
							lastdirectory = m.getOriginComputer().getAlias()
									+ " : "
									+ m.getScannedFileName().substring(0,
											last - 1);
							last = m.getScannedFileName().lastIndexOf(">>>");
							lastfileofscan = m.getOriginComputer().getAlias()
									+ " : "
									+ m.getScannedFileName().substring(
											last + 4);
						}
						else if (m.getScannedFileName().lastIndexOf("\\") > 0)
						{
							last = m.getScannedFileName().lastIndexOf("\\");
							lastdirectory = m.getOriginComputer().getAlias()
									+ " : "
									+ m.getScannedFileName().substring(0,
											last + 1);
							lastfileofscan = m.getOriginComputer().getAlias()
									+ " : "
									+ m.getScannedFileName().substring(
											last + 1);
						}
						else
						{
							last = m.getScannedFileName().lastIndexOf("/");
							lastdirectory = m.getOriginComputer().getAlias()
									+ " : "
									+ m.getScannedFileName().substring(0,
											last + 1);
							lastfileofscan = m.getOriginComputer().getAlias()
									+ " : "
									+ m.getScannedFileName().substring(
											last + 1);
						}

						if (!pathtable.containsKey(lastdirectory))
						{
							if (!m.isWarning() && !m.isArchiveWarning()
									&& !m.isVirusFound()
									&& !m.isVirusInArchive())
							{
								foldercounter = foldercounter + 1;
								pathtable.put(lastdirectory, lastdirectory);
							}
						}
						lastfileofreport = m.getOriginComputer().getAlias()
								+ " : " + m.getScannedFileName();
					}

					// Only the first match among warning, unpacking, archive warning and virus
					// runs. The file-scanned block further down runs separately for any non-empty
					// name, so one message can update a panel twice.
					if (m.isWarning())
					{
						// im Fall eine Warnung
						GregorianCalendar calaktuell = new GregorianCalendar(
								TimeZone.getTimeZone("ECT"));
						long totalzeit = calaktuell.getTimeInMillis()
								- startcaldiff.getTimeInMillis();

						// Report mode REPORT_NO suppresses the report lines for warnings and viruses;
						// all other modes write them when a report is set.
						if (config.writeReportMode != AVConfigValues.REPORT_NO
								&& report != null)
						{
							report.println(m.getWarningText());
						}
						warnings++;
						lastwarning = m.getWarningText();
						GLOBALDATA.WARNINGS = warnings;
						if (getScanType() == REMOTE || getScanType() == MULTI)
						{

							GLOBALDATA.REMOTETIME = totalzeit;

							// -1 is passed as the file counter for warnings instead of a
							// setCounter value.
							panel.getFileWalkerMultiPanel().setOutput(
									m.getOriginComputer().getAlias(),
									-1,
									m.isUnpacking(), // konkretes
									// Verzeichnis
									// anzeigen
									false, // es wurde
									// ein Virus
									// gefunden
									m.isWarning(), // es
									// wurde
									// eine
									// Warnung
									// gefunden
									novirus, // welcher
									// Virus
									// wurde
									// gefunden
									totalzeit); // wie lange
							// dauert es
							// schon
						}
						else
						{
							panel.getFileWalkerPanel().setOutput(lastdirectory,
									lastfileofscan, lastvirus, virusurl, Long
											.toString(warnings), Long
											.toString(singlecounter), Long
											.toString(foldercounter), totalzeit,
									Long.toString(virenanzahl), status,
									lastwarning);
						}
					}
					else if (m.isUnpacking())
					{
						GregorianCalendar calaktuell = new GregorianCalendar(
								TimeZone.getTimeZone("ECT"));
						long totalzeit = calaktuell.getTimeInMillis()
								- startcaldiff.getTimeInMillis();

						// Fall Unpacking
						if (getScanType() == REMOTE || getScanType() == MULTI)
						{
							// Fall wo ein Unterverzeichnis des Scans
							// getestet wird, bzw. wenn man eine
							// Datei gescannet hat, nur wird diese erst
							// gestartet, nachdem man das Unterverzeichnis
							// getestet hat (deswegen immer ein wenig hinter
							// her)
							if (pathtable.containsKey(m.getOriginComputer()))
							{
								long counter = setCounter(m);

								GLOBALDATA.REMOTETIME = totalzeit;
								panel.getFileWalkerMultiPanel().setOutput(
										m.getOriginComputer().getAlias(),
										counter,
										m.isUnpacking(), // konkretes
										// Verzeichnis
										// anzeigen
										false, // es wurde
										// ein Virus
										// gefunden
										false, // es
										// wurde
										// eine
										// Warnung
										// gefunden
										novirus, // welcher
										// Virus
										// wurde
										// gefunden
										totalzeit); // wie lange
								// dauert es
								// schon
							}
						}
						else
						{
							// Local unpacking sets the status label that the file-scanned block
							// later replaces.
							status = AVResource.getResource(
									RessourceDummy.getMe())
									.getLocalizedResourceString("gui_label18");

							// Fall LOCAL
							GLOBALDATA.REMOTETIME = totalzeit;
							panel.getFileWalkerPanel().setOutput(lastdirectory,
									lastfileofscan, lastvirus, virusurl, Long
											.toString(warnings), Long
											.toString(singlecounter), Long
											.toString(foldercounter), totalzeit,
									Long.toString(virenanzahl), status,
									lastwarning);
						}
					}
					else if (m.isArchiveWarning())
					{

						GregorianCalendar calaktuell = new GregorianCalendar(
								TimeZone.getTimeZone("ECT"));
						long totalzeit = calaktuell.getTimeInMillis()
								- startcaldiff.getTimeInMillis();

						// Archive warnings reach the report only when writeOnlyAlertOrAll is
						// REPORT_WITH_ALLFILES, in addition to the report-mode check used for other
						// warnings.
						if (config.writeReportMode != AVConfigValues.REPORT_NO
								&& config.writeOnlyAlertOrAll
								== AVConfigValues.REPORT_WITH_ALLFILES
								&& report != null)
						{
							report.println(m.getArchiveWarningText());
						}
						warnings++;
						lastwarning = m.getArchiveWarningText();
						GLOBALDATA.WARNINGS = warnings;
						if (getScanType() == REMOTE || getScanType() == MULTI)
						{

							GLOBALDATA.REMOTETIME = totalzeit;

							panel.getFileWalkerMultiPanel().setOutput(
									m.getOriginComputer().getAlias(),
									-1,
									m.isUnpacking(), // konkretes
									// Verzeichnis
									// anzeigen
									false, // es wurde
									// ein Virus
									// gefunden
									m.isArchiveWarning(), // es
									// wurde
									// eine
									// Warnung
									// gefunden
									novirus, // welcher
									// Virus
									// wurde
									// gefunden
									totalzeit); // wie lange
							// dauert es
							// schon
						}
						else
						{
							panel.getFileWalkerPanel().setOutput(lastdirectory,
									lastfileofscan, lastvirus, virusurl, Long
											.toString(warnings), Long
											.toString(singlecounter), Long
											.toString(foldercounter), totalzeit,
									Long.toString(virenanzahl), status,
									lastwarning);
						}

					}
					else if (m.isVirusFound() || m.isVirusInArchive())
					{

						// Fall ein Virus wurde gefunden
						GregorianCalendar calaktuell = new GregorianCalendar(
								TimeZone.getTimeZone("ECT"));
						long totalzeit = calaktuell.getTimeInMillis()
								- startcaldiff.getTimeInMillis();

						if (config.writeReportMode != AVConfigValues.REPORT_NO
								&& report != null)
						{
							// The report line joins the host name, the virus text and, on a second
							// line, the info URL.
							report.println(m.getOriginComputer().getHostname()
									+ "   " + m.getVirusText() + "\n  Info:  "
									+ m.getVirusURL());
						}
						lastvirus = m.getVirusName();
						virusurl = m.getVirusURL();
						// Viruses found in archives and outside them are counted together.
						virenanzahl++;
						if (getScanType() == REMOTE || getScanType() == MULTI)
						{
							if (pathtable.containsKey(m.getOriginComputer()))
							{
								long counter = setCounter(m);
								GLOBALDATA.REMOTETIME = totalzeit;
								panel.getFileWalkerMultiPanel().setOutput(
										m.getOriginComputer().getAlias(),
										counter,
										m.isUnpacking(), // konkretes
										// Verzeichnis
										// anzeigen
										true, // es wurde
										// ein Virus
										// gefunden
										false, // es
										// wurde
										// eine
										// Warnung
										// gefunden
										lastvirus, // welcher
										// Virus
										// wurde
										// gefunden
										totalzeit); // wie lange
								// dauert es
								// schon
							}

						}
						else
						{
							panel.getFileWalkerPanel().setOutput(lastdirectory,
									lastfileofscan, lastvirus, virusurl, Long
											.toString(warnings), Long
											.toString(singlecounter), Long
											.toString(foldercounter), totalzeit,
									Long.toString(virenanzahl), status,
									lastwarning);

						}
						// The configured sound plays once for each virus message.
						if (config.bAcoustic)
						{
							Environment.playAudio(config.acustic);
						}
					}

					// An empty file name skips the progress update.
					if (!m.getScannedFileName().equals(""))
					{
						// Fall ein file gescannt wurde

						GregorianCalendar calaktuell = new GregorianCalendar(
								TimeZone.getTimeZone("ECT"));
						long totalzeit = calaktuell.getTimeInMillis()
								- startcaldiff.getTimeInMillis();

						if (getScanType() == REMOTE || getScanType() == MULTI)
						{
							if (pathtable.containsKey(m.getOriginComputer()))
							{
								// setCounter keeps the last file count a computer reported, so a
								// message without a count shows the previous value.
								long counter = setCounter(m);
								GLOBALDATA.REMOTETIME = totalzeit;
								panel.getFileWalkerMultiPanel().setOutput(
										m.getOriginComputer().getAlias(),
										counter,
										m.isUnpacking(), // konkretes
										// Verzeichnis
										// anzeigen
										false, // es wurde
										// ein Virus
										// gefunden
										false, // es
										// wurde
										// eine
										// Warnung
										// gefunden
										novirus, // welcher
										// Virus
										// wurde
										// gefunden
										totalzeit); // wie lange
								// dauert es
								// schon
							}
						}
						else
						{
							status = AVResource.getResource(
									RessourceDummy.getMe())
									.getLocalizedResourceString("gui_label2");
							GLOBALDATA.REMOTETIME = totalzeit;
							// The only place singlecounter grows, so remote and multi scans leave
							// it at zero.
							singlecounter++;
							panel.getFileWalkerPanel().setOutput(lastdirectory,
									lastfileofscan, lastvirus, virusurl, Long
											.toString(warnings), Long
											.toString(singlecounter), Long
											.toString(foldercounter), totalzeit,
									Long.toString(virenanzahl), status,
									lastwarning);

							// Per-file report lines are written only for LOCAL scans.
							if (report != null)
							{
								report.printDuringScan(lastdirectory,
										lastfileofscan);
							}
						}
					}
				}
			}

			else
			{
				// A scanner message that arrives before any successful status message shows the
				// executable error.
				panel.showExeError();
			}
		}
		if (message instanceof PrefixMessage)
		{
			PrefixMessage prefmessage = (PrefixMessage) message;
			AVComputer avcomputer = prefmessage.getOriginComputer();
			// Only the first prefix message from the local computer applies prefixes, loads the
			// configuration into config and sets the mode.
			if (avcomputer.isLocal() && firstprefixmessage)
			{

				LoadScannerConfig
						.setPrefixDataFromPrefixMessage(prefmessage
								.getPrefixes());
				LoadScannerConfig.loadConfig(config);
				mode = prefmessage.getMode();
				if (mode != COMMERCIAL)
				{
					panel.setNO_COMMERCIALModus();
				}

				firstprefixmessage = false;
			}
		}
		if (message instanceof AVSystemMessage)
		{
			AVSystemMessage sysM = (AVSystemMessage) message;
			// System messages are only passed on to the error handler as text.
			AVErrorHandler.getHandler().postErrorString(this,
					sysM.getMessageText());

		}
		if (message instanceof AVComputerListMessage)
		{

			AVComputerListMessage listMessage = (AVComputerListMessage) message;
			boolean offlinestatus = false;

			if (listMessage.getComputerList() != null)
			{

				Vector computerlist = listMessage.getComputerList()
						.getComputers();

				// differ compares the new list with the one it saw before and yields the added and
				// removed computers.
				AVComputerListDiffList differlist = differ
						.generateDeltaList(listMessage.getComputerList());

				// For each incoming computer equal to one in the panel's list, the tree node found
				// by "localhost:" or "address:" gets the new alias and computer. The stored entry
				// is then removed and added again, so the panel's list holds the incoming object.
				if (panel.getComputerlist() != null)
				{

					for (int x = 0; x < computerlist.size(); x++)
					{
						String adresse;

						if (((AVComputer) computerlist.get(x)).isLocal())
						{
							adresse = "localhost:";
						}

						else
						{
							adresse = ((AVComputer) computerlist.get(x))
									.getAddress() + ":";
						}

						for (int y = 0; y < panel.getComputerlist().size(); y++)
						{
							if (computerlist.get(x).equals(
									panel.getComputerlist().get(y)))
							{
								Node tempnode = panel.getFileTree().getNode(
										adresse);
								if (tempnode != null)
								{
									((NodePanel) tempnode.getPanel()).getLabel()
											.setText(
													((AVComputer) computerlist
															.get(x)).getAlias());
									((ComputerNode) tempnode)
											.setAVComputer((AVComputer) computerlist
													.get(x));

									panel.getComputerlist().remove(
											computerlist.get(x));
									panel.getComputerlist().add(
											computerlist.get(x));
								}
							}
						}
					}
				}

				// The tree refresh, the offline check and postInfoMessage happen only when
				// computers were added or removed.
				if (differlist.getAddedComputers().size() != 0
						|| differlist.getRemovedComputers().size() != 0)
				{
					// An empty list counts as offline.
					if (computerlist.size() == 0)
					{
						offlinestatus = true;
					}

					// A computer under scan counts as offline when none of the list's entries
					// equals it. For example, scanning A and B against the list [A, C] finds A and
					// misses B, so the loop stops with offlinestatus true.
					for (int i = 0; i < getPCtoScan().size()
							&& offlinestatus == false; i++)
					{

						for (int k = 0; k < computerlist.size(); k++)
						{
							if (getPCtoScan().get(i).equals(
									computerlist.elementAt(k)))
							{
								offlinestatus = false;
								break;
							}

							else
							{
								offlinestatus = true;
							}
						}
					}

					panel.setComputerlist(computerlist);

					panel.getFileTree().refresh(differlist);

					// Losing a scanned computer aborts the scan display: messages are blocked
					// again, counters are cleared and the file tree is shown.
					if (offlinestatus == true)
					{
						setBlocking(true);
						resetGUI();
						resetFlags();
						panel.showCard("FileTreePanel");
					}
					postInfoMessage();
				}
			}

		}
		if (message instanceof NodeListMessage)
		{

			NodeListMessage m = (NodeListMessage) message;
			try
			{
				// A missing directory is reported to the error handler and does not stop message
				// handling.
				panel.getFileTree().populateDirectories(m);
			}
			catch (FileNotFoundException ex)
			{
				AVErrorHandler.getHandler().postError(ex);
			}

		}
	}

	public String toString()
	{
		return "hbedv_avscanner_panel";
	}

	public StatusDialog getStatusDialog()
	{
		return statusfenster;
	}

	/**
	 * The panel reset depends on the current scan type, so it must run before setTypeOfScan(LOCAL).
	 * The report's stream is closed here and the reference dropped.
	 */
	public void resetGUI()
	{
		if (getScanType() == MULTI || getScanType() == REMOTE)
		{
			panel.getFileWalkerMultiPanel().reset();
		}
		else
		{
			panel.getFileWalkerPanel().reset();
		}

		if (report != null)
			report.closeStream();
		report = null;
		// Clears both the directory entries and the per-computer file counts.
		pathtable.clear();
		setTypeOfScan(LOCAL);
		currentscans.clear();

		virenanzahl = 0;
		singlecounter = 0;
		multicounter = 0;
		warnings = 0;
		foldercounter = 0;
		lastvirus = AVResource.getResource(RessourceDummy.getMe())
				.getLocalizedResourceString("gui_label67");
		virusurl = null;

		panel.reportEnableIfFileExists();
		panel.getMenuHandler().enableAllMenues(true);
	}

	public void resetFlags()
	{
		// After this, scanner messages stay ignored until setBlocking(false) and a successful
		// status message arrive.
		setBlocking(true);
		setCorrectExecStatus(false);
	}

	public boolean isBlocking()
	{
		return this.blocking;
	}

	public void setBlocking(boolean status)
	{
		this.blocking = status;
	}

	public void addPCtoScan(AVComputer pc)
	{
		currentscans.add(pc);
	}

	public Vector getPCtoScan()
	{
		return currentscans;
	}

	public void setStartTime()
	{
		// Both calendars use the "ECT" zone, so later differences are plain elapsed milliseconds.
		startcaldiff = new GregorianCalendar(TimeZone.getTimeZone("ECT"));
		startcalabsolut = new GregorianCalendar();
	}

	public void setNumberOfScansToEnd(int scanstoend)
	{
		// computercounter starts equal to the expected scans, and busy computers are subtracted
		// from it.
		this.scanstoend = scanstoend;
		computercounter = scanstoend;
	}

	public void setTypeOfScan(int type)
	{
		scantype = type;
	}

	public boolean isCorrectExec()
	{
		return correctexec;
	}

	private void setCorrectExecStatus(boolean status)
	{
		correctexec = status;
	}

	public int getScanType()
	{
		return scantype;
	}

	public String getCommonResourceFilename()
	{
		return "de/lorlanix/avscanner/panel/resources/gui";
	}

	public String getLocalizedResourceFilename()
	{
		return "de/lorlanix/avscanner/panel/resources/res";
	}

	public void setReport(Report report)
	{
		this.report = report;
	}

	/**
	 * This methode is used to show LorlanixSoftware which is used and the
	 * version of it
	 */
	public void postInfoMessage()
	{
		// Sent only when the panel lists exactly one computer: a START message to the local
		// scanner id with the configured executable path and the show-version flag.
		if (panel.getComputerlist() != null
				&& panel.getComputerlist().size() == 1)
		{
			AVScannerPanelMessage m1 = new AVScannerPanelMessage(
					new AVMessageRecipient(new AVRegisterId(
							"hbedv_avscanner_local"), panel.getComputerlist()),
					AVScannerPanelMessage.START);
			m1.setLorlaNixCommand(config.exepath);
			m1.setShowVersion(true);
			postMessage(m1);
		}
	}

	/**
	 * Set the counttips of a computer
	 * 
	 * @param m
	 *            AVScannerMessage
	 */
	private long setCounter(AVScannerMessage m)
	{
		// If the message carries a positive count, that count is stored for the computer and
		// returned. Otherwise the stored value is returned, so 250 followed by 0 gives 250 both
		// times. Callers check the key first, because get would return null here.
		long counter = 0;
		long number = m.getNumberOfFiles();

		if (number <= 0)
		{
			counter = ((Long) pathtable.get(m.getOriginComputer()))
					.longValue();
		}

		else
		{
			// Zusatzinfo mitgeschickt
			counter = number;
			pathtable.put(m.getOriginComputer(), new Long(number));
		}

		return counter;
	}

	public void init(ScannerConfig aConfig)
	{
		// Must run before scanner or prefix messages are handled, since their branches read
		// config.
		config = aConfig;
		statusfenster.init(aConfig);
	}
}
