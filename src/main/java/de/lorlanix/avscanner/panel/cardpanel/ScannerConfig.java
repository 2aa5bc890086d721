/*
 * Holds the scan configuration as public fields that the card panels read in init and write in
 * getConfiguration. Each initializer reads the AVConfigValues statics at the moment a
 * ScannerConfig is created, so a new object reflects whatever those statics hold then.
 */
package de.lorlanix.avscanner.panel.cardpanel;

import de.lorlanix.avscanner.messages.AVConfigValues;
import de.lorlanix.common.local.config.LorlanixDetectElement;

/**
 * The panel's scan configuration; its defaults are the initial values of AVConfigValues, which
 * keeps the properties file.
 */
public class ScannerConfig {
	public String exepath = AVConfigValues.exe;
	public int files = AVConfigValues.files1; // 0 all files, 1 extension list, 2 smart
	/**
	 * Only a mailbox value of exactly 1 gives true; 0, 2 or any other value gives false.
	 */
	public boolean scanmailboxes = AVConfigValues.mailbox == 1;
	/**
	 * Starts false, not from AVConfigValues, and loadConfig does not set it.
	 */
	public boolean nosymlink = false;
	public boolean archiveScan = AVConfigValues.archiveScan;
	public boolean bRecursionDepth = AVConfigValues.bRecursionDepth;
	public int recursiondepth = AVConfigValues.depth1;
	public boolean bArchiveMaxSize = AVConfigValues.bArchiveMaxSize;
	public int archivemaxsize = AVConfigValues.archivemaxsize;
	public int concerningfiles = AVConfigValues.concerningfiles;
	public int macrossuspicious = AVConfigValues.macrossuspicious;
	public boolean heuristicsmacro = AVConfigValues.heuristicsmacro;
	public int heuristicslevel = AVConfigValues.getHeuristicsLevel();
	public int writeReportMode = AVConfigValues.writeReportMode;
	public int writeOnlyAlertOrAll = AVConfigValues.writeOnlyAlertOrAll;
	public boolean bShortenReport = AVConfigValues.bShortenReport;
	public int shortenafter = AVConfigValues.shortenafter;
	public boolean bAcoustic = AVConfigValues.bAcoustic;
	public String acustic = AVConfigValues.acustic2;
	public String reportfile_log = AVConfigValues.log1;
	public String pathforhistory = AVConfigValues.inifile1;
	public int maxnumber = AVConfigValues.maxnumber1;
	/**
	 * Stays null until set, for example by loadConfig; the prefix string methods return "" for
	 * null.
	 */
	public LorlanixDetectElement[] prefixes = null;
}
