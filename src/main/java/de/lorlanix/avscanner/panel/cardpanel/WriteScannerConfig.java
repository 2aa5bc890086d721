/*
 * Copies each setting of a ScannerConfig into the static fields of AVConfigValues, then has
 * AVConfigValues persist them. It calls saveConfigPart1 first, then saves the prefix list, then
 * saves seven values one by one, each under a key named like its AVConfigValues field. Last, it
 * opens an output stream on avscanner.properties in the .LorlaNix folder of the user's home
 * directory and closes it at once.
 */
package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.avscanner.messages.AVConfigValues;

import java.io.File;
import java.io.PrintStream;

/**
 * Saves the panel's configuration into the properties file through AVConfigValues.
 */
public class WriteScannerConfig {

	public static void saveConfig(ScannerConfig config) {
		AVConfigValues.files1 = config.files;
		// The mailbox flag is kept as a number: true becomes 1, false becomes 0.
		AVConfigValues.mailbox = config.scanmailboxes ? 1 : 0;
		AVConfigValues.exe = config.exepath;
		AVConfigValues.archiveScan = config.archiveScan;
		AVConfigValues.bRecursionDepth = config.bRecursionDepth;
		AVConfigValues.depth1 = config.recursiondepth;
		AVConfigValues.bArchiveMaxSize = config.bArchiveMaxSize;
		AVConfigValues.archivemaxsize = config.archivemaxsize;
		AVConfigValues.concerningfiles = config.concerningfiles;
		AVConfigValues.macrossuspicious = config.macrossuspicious;
		AVConfigValues.heuristicsmacro = config.heuristicsmacro;
		AVConfigValues.setHeuristicsLevel(config.heuristicslevel);
		AVConfigValues.writeReportMode = config.writeReportMode;
		AVConfigValues.writeOnlyAlertOrAll = config.writeOnlyAlertOrAll;
		AVConfigValues.bShortenReport = config.bShortenReport;
		AVConfigValues.shortenafter = config.shortenafter;
		AVConfigValues.bAcoustic = config.bAcoustic;
		AVConfigValues.acustic2 = config.acustic;
		AVConfigValues.log1 = config.reportfile_log;
		AVConfigValues.inifile1 = config.pathforhistory;
		AVConfigValues.maxnumber1 = config.maxnumber;

		AVConfigValues.saveConfigPart1();
		AVConfigValues.savePrefixes(config.prefixes);
		// what saveConfigPart1 leaves out, under the keys that loadConfig reads
		AVConfigValues.saveTextFieldContent(config.exepath, "exe");
		// Numbers are saved as decimal text, so a recursion depth of 5 is stored under depth1 as
		// "5".
		AVConfigValues.saveTextFieldContent(Integer.toString(config.recursiondepth), "depth1");
		AVConfigValues.saveTextFieldContent(Integer.toString(config.archivemaxsize), "archivemaxsize");
		AVConfigValues.saveTextFieldContent(config.acustic, "acustic2");
		AVConfigValues.saveTextFieldContent(config.reportfile_log, "log1");
		AVConfigValues.saveTextFieldContent(config.pathforhistory, "inifile1");
		AVConfigValues.saveTextFieldContent(Integer.toString(config.maxnumber), "maxnumber1");

		// The properties path is the user.home system property followed by
		// "/.LorlaNix/avscanner.properties".
		PrintStream out = AVConfigValues.openOutputStream(new File(
				System.getProperty("user.home") + "/.LorlaNix/avscanner.properties"));
		// A null stream means none was opened, so there is nothing to close.
		if (out != null)
			AVConfigValues.closeOutputStream(out);
	}
}
