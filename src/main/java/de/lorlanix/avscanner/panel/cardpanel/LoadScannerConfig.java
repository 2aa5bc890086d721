package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.avscanner.messages.AVConfigValues;
import de.lorlanix.avscanner.messages.PrefixStuff;
import de.lorlanix.common.local.config.LorlanixDetectElement;

import java.io.FileInputStream;

/**
 * Loads the panel's configuration from the properties file through AVConfigValues and keeps the
 * prefixes of the prefix message through PrefixStuff.
 */
public class LoadScannerConfig {

	public static void setPrefixDataFromPrefixMessage(LorlanixDetectElement[] prefixes) {
		PrefixStuff.setPrefixDataFromPrefixMessage(prefixes);
	}

	public static LorlanixDetectElement[] getPrefixDataFromPrefixMessage() {
		return PrefixStuff.getPrefixDataFromPrefixMessage();
	}

	/**
	 * Reads the file into config, the prefixes' states from the file laid onto those of the prefix
	 * message; a missing file leaves config as it is.
	 */
	public static void loadConfig(ScannerConfig config) {
		// A null stream means there is no file; returning here leaves both config and the prefix
		// data unchanged.
		FileInputStream in = AVConfigValues.openInputStream();
		if (in == null)
			return;
		// The assignments below copy AVConfigValues' fields, so they have to come after the load.
		AVConfigValues.loadConfig(in);
		AVConfigValues.closeInputStream(in);
		// Combines the prefixes of the prefix message with those from the file; config.prefixes
		// takes the result at the end.
		PrefixStuff.setPrefixDataForResetFromMessageAndConfigFile(
				PrefixStuff.getPrefixDataFromPrefixMessage(), AVConfigValues.getPrefixes());

		config.files = AVConfigValues.files1;
		// The file keeps the mailbox flag as an int; only 1 counts as on.
		config.scanmailboxes = AVConfigValues.mailbox == 1;
		config.exepath = AVConfigValues.exe;
		config.archiveScan = AVConfigValues.archiveScan;
		config.bRecursionDepth = AVConfigValues.bRecursionDepth;
		config.recursiondepth = AVConfigValues.depth1;
		config.bArchiveMaxSize = AVConfigValues.bArchiveMaxSize;
		config.archivemaxsize = AVConfigValues.archivemaxsize;
		config.concerningfiles = AVConfigValues.concerningfiles;
		config.macrossuspicious = AVConfigValues.macrossuspicious;
		config.heuristicsmacro = AVConfigValues.heuristicsmacro;
		config.heuristicslevel = AVConfigValues.getHeuristicsLevel();
		config.writeReportMode = AVConfigValues.writeReportMode;
		config.writeOnlyAlertOrAll = AVConfigValues.writeOnlyAlertOrAll;
		config.bShortenReport = AVConfigValues.bShortenReport;
		config.shortenafter = AVConfigValues.shortenafter;
		config.bAcoustic = AVConfigValues.bAcoustic;
		config.acustic = AVConfigValues.acustic2;
		config.reportfile_log = AVConfigValues.log1;
		config.pathforhistory = AVConfigValues.inifile1;
		config.maxnumber = AVConfigValues.maxnumber1;
		config.prefixes = PrefixStuff.getPrefixDataForReset();
	}

	/**
	 * The names of the prefixes that are on, each followed by "#"; null gives "".
	 */
	public static String getWithPrefixString(LorlanixDetectElement[] prefixes) {
		if (prefixes == null)
			return "";
		// Side effect: PrefixStuff's reset data becomes prefixes before the string is built.
		PrefixStuff.setPrefixDataForReset(prefixes);
		return PrefixStuff.getWithPrefixString();
	}

	/**
	 * The names of the prefixes that are off, each followed by "#"; null gives "".
	 */
	public static String getWithoutPrefixString(LorlanixDetectElement[] prefixes) {
		if (prefixes == null)
			return "";
		// Same side effect as in getWithPrefixString.
		PrefixStuff.setPrefixDataForReset(prefixes);
		return PrefixStuff.getWithoutPrefixString();
	}
}
