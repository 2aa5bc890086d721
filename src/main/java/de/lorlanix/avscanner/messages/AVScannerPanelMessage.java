/*
 * Carries one scan request from the scanner panel to a message recipient: a command (START, STOP
 * or PAUSE), the scanner executable path, the files to scan and a large set of scan, heuristic,
 * logging and prefix options. Options are filled in through setters after construction and read
 * back through getters, with the numeric scan mode turned into a keyword by getScanMode. The
 * custom writeObject and readObject move every field through an object stream in one fixed order.
 * Because of that, any field added to the class has to be appended at the same position in both
 * methods.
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

public class AVScannerPanelMessage extends AVMessage implements Serializable {
	public final static int START = 1;
	public final static int STOP = 2;
	public final static int PAUSE = 3;

	/**
	 * Stays -1 only until the constructor assigns it. The constructor stores the value as given,
	 * without checking it against START, STOP or PAUSE.
	 */
	private int command = -1;

	private String lorlanixPath = "/usr/lib/LorlaNix/lorlanix";
	private Vector filesToScan;
	private int scanMode = 2; // 0 = all, 1 = extlist, otherwise smart

	// version
	private boolean doShowVersion = false;

	private boolean doScanSubdirs = true;

	private boolean doScanArchives = false;

	/**
	 * Both limits start at -1 until a setter changes them. The serialized form keeps the depth as
	 * an int and the size as a long.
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

	/**
	 * The string options default to an empty string rather than null. A message that never touches
	 * them therefore still writes and reads non-null values.
	 */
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
	 * The recipient is handed to the AVMessage constructor. Every option keeps its field default
	 * until a setter is called.
	 */
	public AVScannerPanelMessage(AVMessageRecipient rcpt, int command) {
		super(rcpt);
		this.command = command;
	}

	public final int getCommand() {
		return this.command;
	}

	public void setShowVersion(boolean b) {
		this.doShowVersion = b;
	}

	public void setScanMode(int b) {
		this.scanMode = b;
	}

	public void setScanMailbox(boolean b) {
		this.scanmailbox = b;
	}

	/**
	 * A null argument is stored as an empty string, so getWithPrefixes never returns null from
	 * this path.
	 */
	public void setWithPrefixes(String prefixstr) {
		if (prefixstr == null) {
			this.prefixesasstring = "";
		} else {
			this.prefixesasstring = prefixstr;
		}
	}

	public String getWithPrefixes() {
		return this.prefixesasstring;
	}

	/**
	 * Handles null the same way as setWithPrefixes and stores an empty string instead.
	 */
	public void setWithoutPrefixes(String withoutprefixesstring) {
		if (withoutprefixesstring == null) {
			this.withoutprefixes = "";
		} else {
			this.withoutprefixes = withoutprefixesstring;
		}
	}

	public String getWithoutPrefixes() {
		return this.withoutprefixes;
	}

	public void setScanSubdirectories(boolean b) {
		this.doScanSubdirs = b;
	}

	public String toString() {
		return "AVScannerPanelMessage";
	}

	public void setScanArchives(boolean b) {
		this.doScanArchives = b;
	}

	public void setRecursionDepth(int depth) {
		this.recursiondepth = depth;
	}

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
	 * A null path does not throw. It posts the localized "error_invalid_parameter" text through
	 * the shared error handler and keeps the previous path, which starts as the default.
	 */
	public void setLorlaNixCommand(String pfad) {
		if (pfad != null) {
			this.lorlanixPath = pfad;
		} else {
			AVErrorHandler.getHandler().postErrorString(this, AVResource.getResource(RessourceDummy.getMe()).getLocalizedResourceString("error_invalid_parameter"));
		}
	}

	/**
	 * A null or empty vector is rejected with the same localized error and leaves the previous
	 * value in place. If no valid call is ever made, getFilesToScan still returns null. A valid
	 * vector is stored by reference, so later changes the caller makes to it show in this message.
	 */
	public void setFilesToScan(Vector files) {
		if (files != null && files.size() > 0) {
			this.filesToScan = files;
		} else {
			AVErrorHandler.getHandler().postErrorString(this, AVResource.getResource(RessourceDummy.getMe()).getLocalizedResourceString("error_invalid_parameter"));
		}
	}

	public void setMultiScan(boolean status) {
		this.multiScan = status;
	}

	public void setRemote(boolean remote) {
		this.remoteScan = remote;
	}

	public boolean isRemote() {
		return this.remoteScan;
	}

	public boolean isDoAppendLogfile() {
		return this.doAppendLogfile;
	}

	public boolean isDoDeleteAllMacrosIfSuspicious() {
		return this.doDeleteAllMacrosIfSuspicious;
	}

	public boolean isDoDeleteInfected() {
		return this.doDeleteInfected;
	}

	public boolean isDoDeleteSuspiciousMacros() {
		return this.doDeleteSuspiciousMacros;
	}

	public boolean isDoDisableBreak() {
		return this.doDisableBreak;
	}

	public boolean isDoLogfile() {
		return this.doLogfile;
	}

	public void setDoNotFollowSymLinks(boolean nosymlinks) {
		this.doNotFollowSymLinks = nosymlinks;
	}

	public boolean isDoNotFollowSymLinks() {
		return this.doNotFollowSymLinks;
	}

	public boolean isDoNotScanPackedBinaries() {
		return this.doNotScanPackedBinaries;
	}

	public boolean isDoOverwriteLogfile() {
		return this.doOverwriteLogfile;
	}

	public boolean isDoQuietMode() {
		return this.doQuietMode;
	}

	public boolean isDoRenameInfected() {
		return this.doRenameInfected;
	}

	public boolean isDoRepairIfPossible() {
		return this.doRepairIfPossible;
	}

	public boolean isDoRunOnlyOnce() {
		return this.doRunOnlyOnce;
	}

	/**
	 * Maps the stored int to a keyword. For example, 0 gives "all" and 1 gives "extlist", while
	 * the default 2, or any other value such as -5, gives "smart".
	 */
	public String getScanMode() {
		if (scanMode == 0) {
			return "all";
		} else if (scanMode == 1) {
			return "extlist";
		} else
			return "smart";
	}

	public boolean isDoScanArchives() {
		return this.doScanArchives;
	}

	public boolean isDoScanOnlyTypes() {
		return this.doScanOnlyTypes;
	}

	public boolean isDoScanSubdirs() {
		return this.doScanSubdirs;
	}

	public boolean isDoSetExitCodeOnMacro() {
		return this.doSetExitCodeOnMacro;
	}

	public boolean isDoSetTriggerValue() {
		return this.doSetTriggerValue;
	}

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
		return this.doShowVersion;
	}

	public boolean isDoSingleLineAlerts() {
		return this.doSingleLineAlerts;
	}

	public boolean isDoUseEnglishTexts() {
		return this.doUseEnglishTexts;
	}

	public boolean isDoUseGermanTexts() {
		return this.doUseGermanTexts;
	}

	public boolean isDoUseIniFile() {
		return this.doUseIniFile;
	}

	public boolean isDoUseLicenseFile() {
		return this.doUseLicenseFile;
	}

	public boolean isDoUseParameterFile() {
		return this.doUseParameterFile;
	}

	public boolean isDoWholeFileScan() {
		return this.doWholeFileScan;
	}

	public String getIniFilename() {
		return this.iniFilename;
	}

	public String getLicenseFilename() {
		return this.licenseFilename;
	}

	public String getLogfile() {
		return this.logfile;
	}

	/**
	 * The stored int is widened to long on return. The value itself is unchanged.
	 */
	public long getRecursionDepth() {
		return this.recursiondepth;
	}

	public long getMaxSize() {
		return this.maxsize;
	}

	public String getParameterFile() {
		return this.parameterFile;
	}

	public String getTriggerValue() {
		return this.triggerValue;
	}

	public String getLorlaNixCommand() {
		return this.lorlanixPath;
	}

	public Vector getFilesToScan() {
		return this.filesToScan;
	}

	public boolean isMultiScan() {
		return this.multiScan;
	}

	/**
	 * Writes the fields in a fixed order that readObject must mirror exactly. Each value has to be
	 * read with the matching primitive or object call, or every field after the mismatch is
	 * misread.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.lorlanixPath);
		// write(int) emits only the low 8 bits, and the matching read() gives back 0 to 255. A
		// command must stay in that range to survive the round trip, and 1 to 3 do.
		out.write(this.command);
		out.writeBoolean(this.doAppendLogfile);
		out.writeBoolean(this.doCompressMacroDataTables);
		out.writeBoolean(this.doDeleteAllMacrosIfSuspicious);
		out.writeBoolean(this.doDeleteInfected);
		out.writeBoolean(this.doDeleteMacroDocs);
		out.writeBoolean(this.doDeleteSuspiciousMacros);
		out.writeBoolean(this.doDisableBreak);
		out.writeBoolean(this.doLogfile);
		out.writeBoolean(this.doNotFollowSymLinks);
		out.writeBoolean(this.doNotScanPackedBinaries);
		out.writeBoolean(this.doOverwriteLogfile);
		out.writeBoolean(this.doQuietMode);
		out.writeBoolean(this.doRenameInfected);
		out.writeBoolean(this.doRepairIfPossible);
		out.writeBoolean(this.doRunOnlyOnce);
		out.writeInt(this.scanMode);
		out.writeBoolean(this.doScanArchives);
		out.writeBoolean(this.doScanOnlyTypes);
		out.writeBoolean(this.doScanSubdirs);
		out.writeBoolean(this.doSetExitCodeOnMacro);
		out.writeBoolean(this.doSetTriggerValue);
		out.writeBoolean(this.doShowVersion);
		out.writeBoolean(this.doSingleLineAlerts);
		out.writeBoolean(this.doUseEnglishTexts);
		out.writeBoolean(this.doUseGermanTexts);
		out.writeBoolean(this.doUseIniFile);
		out.writeBoolean(this.doUseLicenseFile);
		out.writeBoolean(this.doUseParameterFile);
		out.writeBoolean(this.doWholeFileScan);
		out.writeBoolean(this.multiScan);
		out.writeBoolean(this.scanmailbox);
		out.writeInt(this.recursiondepth);
		out.writeLong(this.maxsize);
		// The vector goes out as a single object, so each element it holds must itself be
		// serializable. A null vector is written as null.
		out.writeObject(this.filesToScan);
		out.writeObject(this.iniFilename);
		out.writeObject(this.licenseFilename);
		out.writeObject(this.logfile);
		out.writeObject(this.parameterFile);
		out.writeObject(this.triggerValue);
		out.writeBoolean(this.heuristicsmacro);
		// The heuristics level also goes out as one byte, so only levels from 0 to 255 come back
		// unchanged.
		out.write(this.heuristicslevel);
		out.writeObject(this.prefixesasstring);
		out.writeObject(this.withoutprefixes);
	}

	/**
	 * Must read in exactly the order writeObject wrote.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Each object read is cast to the type that writeObject wrote at this position. A stream
		// written in a different order fails with a ClassCastException or yields wrong values.
		this.lorlanixPath = (String) in.readObject();
		this.command = in.read();
		this.doAppendLogfile = in.readBoolean();
		this.doCompressMacroDataTables = in.readBoolean();
		this.doDeleteAllMacrosIfSuspicious = in.readBoolean();
		this.doDeleteInfected = in.readBoolean();
		this.doDeleteMacroDocs = in.readBoolean();
		this.doDeleteSuspiciousMacros = in.readBoolean();
		this.doDisableBreak = in.readBoolean();
		this.doLogfile = in.readBoolean();
		this.doNotFollowSymLinks = in.readBoolean();
		this.doNotScanPackedBinaries = in.readBoolean();
		this.doOverwriteLogfile = in.readBoolean();
		this.doQuietMode = in.readBoolean();
		this.doRenameInfected = in.readBoolean();
		this.doRepairIfPossible = in.readBoolean();
		this.doRunOnlyOnce = in.readBoolean();
		this.scanMode = in.readInt();
		this.doScanArchives = in.readBoolean();
		this.doScanOnlyTypes = in.readBoolean();
		this.doScanSubdirs = in.readBoolean();
		this.doSetExitCodeOnMacro = in.readBoolean();
		this.doSetTriggerValue = in.readBoolean();
		this.doShowVersion = in.readBoolean();
		this.doSingleLineAlerts = in.readBoolean();
		this.doUseEnglishTexts = in.readBoolean();
		this.doUseGermanTexts = in.readBoolean();
		this.doUseIniFile = in.readBoolean();
		this.doUseLicenseFile = in.readBoolean();
		this.doUseParameterFile = in.readBoolean();
		this.doWholeFileScan = in.readBoolean();
		this.multiScan = in.readBoolean();
		this.scanmailbox = in.readBoolean();
		this.recursiondepth = in.readInt();
		this.maxsize = in.readLong();
		this.filesToScan = (Vector) in.readObject();
		this.iniFilename = (String) in.readObject();
		this.licenseFilename = (String) in.readObject();
		this.logfile = (String) in.readObject();
		this.parameterFile = (String) in.readObject();
		this.triggerValue = (String) in.readObject();
		this.heuristicsmacro = in.readBoolean();
		this.heuristicslevel = in.read();
		this.prefixesasstring = (String) in.readObject();
		this.withoutprefixes = (String) in.readObject();
	}
}
