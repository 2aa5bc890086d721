/*
 * Carries the settings for one scan request to an AVMessageRecipient: a START or STOP command
 * fixed at construction, the scanner executable path, the files to scan, many on/off options, and
 * numeric depth, size and heuristics values. The sender fills the object through setters and the
 * recipient reads it back through getters. The path and file-list setters do not store bad input;
 * they post a localized error through AVErrorHandler and keep the previous value. writeObject and
 * readObject move the fields through a stream in one fixed sequence, which the two methods must
 * always keep identical.
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.avscanner.panel.utils.RessourceDummy;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.resources.AVResource;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class AVScannerPanelMessage extends AVMessage implements Serializable{

	/**
	 * Command codes passed to the constructor and returned by getCommand; both fit in the single
	 * byte that writeObject uses for the command.
	 */
	public final static int START = 1;
	public final static int STOP = 2;
	
	/**
	 * Set only by the constructor, so a message cannot switch between START and STOP after it is
	 * created.
	 */
	private int command = -1;
	/**
	 * Default executable path; it is kept when setLorlaNixCommand receives null.
	 */
	private String lorlanixPath = "/usr/lib/LorlaNix/lorlanix";
	/**
	 * Stays null until setFilesToScan accepts a non-empty Vector, so getFilesToScan can return
	 * null on a message whose list was never validly set.
	 */
	private java.util.Vector filesToScan;
	
	private boolean doScanAll = false;
	private boolean doShowVersion = false;
	/**
	 * Subdirectory scanning is the one scan option that starts as true; the other flags start as
	 * false.
	 */
	private boolean doScanSubdirs = true;
	private boolean doScanArchives = false;
	/**
	 * Both hold -1 until their setters run; getRecursionDepth widens the int to a long.
	 */
	private int recursiondepth = -1;
	private long maxsize = -1;
	private boolean scanmailbox = false;
	private boolean heuristicsmacro = false; 
	private int heuristicslevel = 0;
	
	private boolean doNotFollowSymLinks = false;
	private boolean doDisableBreak = false;
	private boolean doScanOnlyTypes = false;
	private boolean doWholeFileScan = false;
	private boolean doNotScanPackedBinaries = false;
	private boolean doRepairIfPossible = false;
	private boolean doDeleteInfected = false;
	private boolean doRenameInfected = false;
	private boolean doDeleteMacroDocs = false;
	private boolean doDeleteSuspiciousMacros = false;
	private boolean doDeleteAllMacrosIfSuspicious = false;
	private boolean doCompressMacroDataTables = false;
	private String triggerValue = "";
	private boolean doSetTriggerValue = false;
	private boolean doSetExitCodeOnMacro = false;
	private boolean doSingleLineAlerts = false;
	private boolean doLogfile = false;
	private String logfile = "";
	private boolean doAppendLogfile = false;
	private boolean doOverwriteLogfile = false;
	private boolean doQuietMode = false;
	private boolean doUseGermanTexts = false;
	private boolean doUseEnglishTexts = false;
	private boolean doRunOnlyOnce = false;
	private boolean doUseIniFile = false;
	private String iniFilename = "";
	private boolean doUseLicenseFile = false;
	private String licenseFilename = "";
	private boolean doUseParameterFile = false;
	private String parameterFile = "";
	private boolean multiScan = false;
	private boolean remoteScan = false;
	private String prefixesasstring = "";
	private String withoutprefixes = "";

	
	/**
	 * The command is not checked against START or STOP here, so any int is stored.
	 */
	public AVScannerPanelMessage(AVMessageRecipient rcpt, int command) {
		super(rcpt);
		this.command = command;
	}

	public final int getCommand() {
		return command;
	}
	
	public void setShowVersion(boolean b)
	{
		doShowVersion = b;
	}
	
	public void setScanAll(boolean b) {
		this.doScanAll = b;
	}
	
	public void setScanMailbox(boolean b) {
		this.scanmailbox = b;
	}
	
	/**
	 * Returns a fixed label, so log output cannot tell two messages apart by their settings.
	 */
	public String toString() {
		return "AVScannerPanelMessage";
	}
	
	public void setScanSubdirectories(boolean b) {
		this.doScanSubdirs = b;
	}
	
	/*if set do scan archive files
	 */
	public void setScanArchives(boolean b) {
		this.doScanArchives = b;
	}
	
	/*represent the recursion depth of the scan operation. */
	public void setRecursionDepth(int depth) {
		this.recursiondepth  = depth;
	}
	
	/*max size of files to scan*/
	public void setMaxSize(long size) {
		this.maxsize = size;
	}
	
	public void setScanOnlyTypes(boolean b) {
		this.doScanOnlyTypes = b;
	}
	
	public void setRepairIfPossible(boolean b) {
		this.doRepairIfPossible = b;
	}
	
	public void setDeleteInfected(boolean b) {
		this.doDeleteInfected = b;
	}
	
	public void setDeleteSuspiciousMacros(boolean b) {
		this.doDeleteSuspiciousMacros = b;
	}
	
	public void setDeleteAllMacrosIfSuspicious(boolean b) {
		this.doDeleteAllMacrosIfSuspicious = b;
	}
	
	/**
	 * A null path is not stored: the current path stays (the default shown above if never changed)
	 * and a localized "error_invalid_parameter" text is posted with this message as the source.
	 */
	public void setLorlaNixCommand(String pfad) {
		if(pfad != null) 
			this.lorlanixPath = pfad;
		else 
			 AVErrorHandler.getHandler().postErrorString(
	                 this,
	                 AVResource.getResource(RessourceDummy.getMe()).getLocalizedResourceString(
	                         "error_invalid_parameter"));
	}
	
	/**
	 * Both null and an empty Vector are rejected the same way. For example, passing new Vector()
	 * leaves filesToScan unchanged and posts "error_invalid_parameter".
	 */
	public void setFilesToScan(Vector files) {
		if(files != null && files.size() > 0)
			this.filesToScan = files;
		else 
			 AVErrorHandler.getHandler().postErrorString(
	                 this,
	                 AVResource.getResource(RessourceDummy.getMe()).getLocalizedResourceString(
	                         "error_invalid_parameter"));
	}
	
	public void setMultiScan(boolean status) {
          multiScan = status;
     }
	
	public void setRemote(boolean remote) {
		this.remoteScan = remote;
	}
	
	public boolean isRemote() {
		return this.remoteScan;
	}
	
	public boolean isDoAppendLogfile() {
		return doAppendLogfile;
	}
	
	public boolean isDoDeleteAllMacrosIfSuspicious() {
		return doDeleteAllMacrosIfSuspicious;
	}
	
	public boolean isDoDeleteInfected() {
		return doDeleteInfected;
	}
	
	public boolean isDoDeleteSuspiciousMacros() {
		return doDeleteSuspiciousMacros;
	}
	
	public boolean isDoDisableBreak() {
		return doDisableBreak;
	}
	
	public boolean isDoLogfile() {
		return doLogfile;
	}
	
	public void setDoNotFollowSymLinks(boolean nosymlinks) {
		doNotFollowSymLinks = nosymlinks;
	}
	
	public boolean isDoNotFollowSymLinks() {
		return doNotFollowSymLinks;
	}
	
	public boolean isDoNotScanPackedBinaries() {
		return doNotScanPackedBinaries;
	}
	
	public boolean isDoOverwriteLogfile() {
		return doOverwriteLogfile;
	}

	public boolean isDoQuietMode() {
		return doQuietMode;
	}
	
	public boolean isDoRenameInfected() {
		return doRenameInfected;
	}
    
	public boolean isDoRepairIfPossible() {
		return doRepairIfPossible;
	}
    
	public boolean isDoRunOnlyOnce() {
		return doRunOnlyOnce;
	}
	
	public boolean isDoScanAll() {
		return doScanAll;
	}
	
	public boolean isDoScanArchives() {
		return doScanArchives;
	}
	
	public boolean isDoScanOnlyTypes() {
		return doScanOnlyTypes;
	}
	
	public boolean isDoScanSubdirs() {
		return doScanSubdirs;
	}
	
	public boolean isDoSetExitCodeOnMacro() {
		return doSetExitCodeOnMacro;
	}
	
	public boolean isDoSetTriggerValue() {
		return doSetTriggerValue;
	}
	
	/**
	 * Getter for the mailbox option; it has no is prefix, unlike the other flag getters.
	 */
	public boolean scanMailBox() {
		return this.scanmailbox;
	}
	
	public void setHeuristicsMacro(boolean heuristicsmacro) {
		this.heuristicsmacro = heuristicsmacro;
	}
	
	public void setHeuristicsLevel(int heurlevel) {
		this.heuristicslevel = heurlevel;
	}
	
	public boolean getHeuristicsMacro() {
		return this.heuristicsmacro;
	}
	
	public int getHeuristicsLevel() {
		return this.heuristicslevel;
	}
	
	public boolean isDoShowVersion() {
		return doShowVersion;
	}

	public boolean isDoSingleLineAlerts() {
		return doSingleLineAlerts;
	}
	
	public boolean isDoUseEnglishTexts() {
		return doUseEnglishTexts;
	}

	public boolean isDoUseGermanTexts() {
		return doUseGermanTexts;
	}

	public boolean isDoUseIniFile() {
		return doUseIniFile;
	}
	
	public boolean isDoUseLicenseFile() {
		return doUseLicenseFile;
	}

	public boolean isDoUseParameterFile() {
		return doUseParameterFile;
	}
	
	public boolean isDoWholeFileScan() {
		return doWholeFileScan;
	}
	
	public String getIniFilename() {
		return iniFilename;
	}
	
	public String getLicenseFilename() {
		return licenseFilename;
	}
	
	public String getLogfile() {
		return logfile;
	}
	
	public long getRecursionDepth() {
		return recursiondepth;
	}
	
	public long getMaxSize() {
		return maxsize;
	}
	
	public String getParameterFile() {
		return parameterFile;
	}
	
	public String getTriggerValue() {
		return triggerValue;
	}
	
	public String getLorlaNixCommand() {
		return this.lorlanixPath;
	}
	
	public Vector getFilesToScan() {
		return filesToScan;
	}
	
	public boolean isMultiScan() {
		return this.multiScan;
	}
	
	/**
	 * Null becomes an empty string, so getWithPrefixes never returns null once this setter has
	 * run.
	 */
	public void setWithPrefixes(String prefixstr) {
		if(prefixstr == null)
			prefixesasstring = "";
		else
			prefixesasstring = prefixstr;
	}
	
	public String getWithPrefixes() {
		return prefixesasstring;
	}
	
	/**
	 * Same null-to-empty rule as setWithPrefixes, applied to the excluded prefixes.
	 */
	public void setWithoutPrefixes(String withoutprefixesstring) {
		if(withoutprefixesstring == null)
			withoutprefixes = "";
		else
			withoutprefixes = withoutprefixesstring;
	}
	
	public String getWithoutPrefixes() {
		return withoutprefixes;
	}
	

	/**
	 * serialization of AVScannerPanelMessage
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Every field written here must be read back at the same position in readObject;
		// inserting, removing or reordering a write without the matching read shifts all later
		// values. For example, dropping this writeObject would make readObject cast the command
		// byte's data as the path string.
		out.writeObject(lorlanixPath);
		// OutputStream.write(int) stores only the low eight bits of command, and readObject reads
		// it back with read(), which returns a value from 0 to 255. START and STOP pass through
		// this unchanged.
		out.write(command);
		out.writeBoolean(doAppendLogfile);
		out.writeBoolean(doCompressMacroDataTables);
		out.writeBoolean(doDeleteAllMacrosIfSuspicious);
		out.writeBoolean(doDeleteInfected);
		out.writeBoolean(doDeleteMacroDocs);
		out.writeBoolean(doDisableBreak);
		out.writeBoolean(doLogfile);
		out.writeBoolean(doNotFollowSymLinks);
		out.writeBoolean(doNotScanPackedBinaries);
		out.writeBoolean(doOverwriteLogfile);
		out.writeBoolean(doQuietMode);
		out.writeBoolean(doRenameInfected);
		out.writeBoolean(doRepairIfPossible);
		out.writeBoolean(doRunOnlyOnce);
		out.writeBoolean(doScanAll);
		out.writeBoolean(doScanArchives);
		out.writeBoolean(doScanOnlyTypes);
		out.writeBoolean(doScanSubdirs);
		out.writeBoolean(doSetExitCodeOnMacro);
		out.writeBoolean(doSetTriggerValue);
		out.writeBoolean(doShowVersion);
		out.writeBoolean(doSingleLineAlerts);
		out.writeBoolean(doUseEnglishTexts);
		out.writeBoolean(doUseGermanTexts);
		out.writeBoolean(doUseIniFile);
		out.writeBoolean(doUseLicenseFile);
		out.writeBoolean(doUseParameterFile);
		out.writeBoolean(doWholeFileScan);
		out.writeBoolean(multiScan);
		out.writeBoolean(scanmailbox);
		// recursiondepth is an int field, so it is written with writeInt and read with readInt,
		// while maxsize is a long and uses writeLong and readLong.
		out.writeInt(recursiondepth);
		out.writeLong(maxsize);
		// The Vector is written as an object graph, so every element it holds must itself be
		// Serializable or writing fails with NotSerializableException.
		out.writeObject(filesToScan);
		out.writeObject(iniFilename);
		out.writeObject(licenseFilename);
		out.writeObject(logfile);
		out.writeObject(parameterFile);
		out.writeObject(triggerValue);
		out.writeBoolean(heuristicsmacro);
		// Like the command, the heuristics level is written as a single byte, so only its low
		// eight bits are stored and read() returns them as 0 to 255.
		out.write(heuristicslevel);
	}

	/**
	 * de-serialization of AVScannerPanelMessage
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The cast assumes the stream was produced by writeObject above; the first object written
		// is the path string.
		lorlanixPath = (String)in.readObject();
		// Mirrors the single-byte write of command; readInt here would consume three extra bytes
		// and break every later read.
		command = in.read();
		doAppendLogfile = in.readBoolean();
		doCompressMacroDataTables = in.readBoolean();
		doDeleteAllMacrosIfSuspicious = in.readBoolean();
		doDeleteInfected = in.readBoolean();
		doDeleteMacroDocs = in.readBoolean();
		doDisableBreak = in.readBoolean();
		doLogfile = in.readBoolean();
		doNotFollowSymLinks = in.readBoolean();
		doNotScanPackedBinaries = in.readBoolean();
		doOverwriteLogfile = in.readBoolean();
		doQuietMode = in.readBoolean();
		doRenameInfected = in.readBoolean();
		doRepairIfPossible = in.readBoolean();
		doRunOnlyOnce = in.readBoolean();
		doScanAll = in.readBoolean();
		doScanArchives = in.readBoolean();
		doScanOnlyTypes = in.readBoolean();
		doScanSubdirs = in.readBoolean();
		doSetExitCodeOnMacro = in.readBoolean();
		doSetTriggerValue = in.readBoolean();
		doShowVersion = in.readBoolean();
		doSingleLineAlerts = in.readBoolean();
		doUseEnglishTexts = in.readBoolean();
		doUseGermanTexts = in.readBoolean();
		doUseIniFile = in.readBoolean();
		doUseLicenseFile = in.readBoolean();
		doUseParameterFile = in.readBoolean();
		doWholeFileScan = in.readBoolean();
		multiScan = in.readBoolean();
		scanmailbox = in.readBoolean();
		recursiondepth = in.readInt();
		maxsize = in.readLong();
		// An unchecked cast of whatever object writeObject stored for filesToScan, which may be
		// null when no list was accepted.
		filesToScan = (Vector)in.readObject();
		iniFilename = (String)in.readObject();
		licenseFilename = (String)in.readObject();
		logfile = (String)in.readObject();
		parameterFile = (String)in.readObject();
		triggerValue = (String)in.readObject();
		heuristicsmacro = in.readBoolean();
		// The last read must match the last write; read() returns -1 if the stream ends before
		// this byte.
		heuristicslevel = in.read();
	}


}
