package de.lorlanix.avscanner.local;

import de.lorlanix.avscanner.messages.AVScannerPanelMessage;

import java.util.StringTokenizer;
import java.util.Vector;

/**
* Constructs the commandline added to the scanner
* 
*/

public class MessageParser {
	
	
	/**
	* Constructs the commandline parameters which are used by the scanner 
	* 
	* @param message the AVScannerPanelMessage which constains the user-defined settings
	* @return Vector  the parameters used by the scanner
	*/

	protected static Vector getParameters(AVScannerPanelMessage message) {
		Vector parameters=new Vector();
		
		// Always the first element; the order of the remaining flags follows the order of the
		// checks below.
		parameters.
		addElement("--gui");
		
		// do scan all?
		if (message.isDoScanAll()) {
			parameters.
			addElement("--allfiles");
		}
		
		// do show version?
		if (message.isDoShowVersion()) {
			parameters.
			addElement("--version");
		}
		
		// scan in MailBox?
		if (message.scanMailBox()) {
			parameters.
			addElement("--scan-in-mbox");
		}
		
		// do scan macro files
		if (message.getHeuristicsMacro()) {
			parameters.
			addElement("--heur-macro");
		} else {
			// Exactly one of the two macro flags is always added.
			parameters.
			addElement("--heur-nomacro");
		}
		// set heuristics level
		parameters.
		addElement("--heur-level=" + message.getHeuristicsLevel());
		
		// do scan archives
		if (message.isDoScanArchives()) {
			// do scan in archives
			parameters.
			addElement("--scan-in-archive");
			
			// if recursion depth was specified, add parameter
			if (message.getRecursionDepth() != -1) {
				// -1 means unset, and the option is then left out.
				parameters.
				addElement("--archive-max-recursion=" + message.getRecursionDepth());
			}
			
			// if maximum size was specified, add parameter
			if (message.getMaxSize() != -1) {
				parameters.
				addElement("--archive-max-size=" + message.getMaxSize());
			}
		}
		
		// do scan subfolders?
		if (message.isDoScanSubdirs()) {
			parameters.
			addElement("-s");
		}
		
		// do scan archives?
		if (message.isDoScanArchives()) {
				// Archive scanning adds both this short form and --scan-in-archive above.
				parameters.
				addElement("-z");
		}
		
		// do not follow symbolic links?
		if (message.isDoNotFollowSymLinks()) {
			parameters.
			addElement("-nolnk");
		} 
		
		// do disable break
		if (message.isDoDisableBreak()) {
			parameters.
			addElement("-nobreak");
		}
		
		// do whole file scan?
		if (message.isDoWholeFileScan()) {
			parameters.
			addElement("-v");
		}
		
		// do not scan packed binaries
		if (message.isDoNotScanPackedBinaries()) {
			parameters.
			addElement("-nopack");
		}
		
		// do repair of infected files
		if (message.isDoRepairIfPossible()) {
			parameters.
			addElement("-e");
		}
				
		// do renaming of infected files
		if (message.isDoRenameInfected()) {
			parameters.
			addElement("-ren");
		}
		
		// do deletion of infected files
		if (message.isDoDeleteInfected()) {
			parameters.
			addElement("-del");
		}
		// delete suspicious macros
		if (message.isDoDeleteSuspiciousMacros()) {
			parameters.
			addElement("-dmdel");
		}
		// delete all macros if the file contains suspicious macros 
		if (message.isDoDeleteAllMacrosIfSuspicious()) {
			parameters.
			addElement("-dmdas");
		}
		// set trigger value
		if (message.isDoSetTriggerValue()) {
			parameters.
			addElement("-dmtl");
			// The value goes in a separate element after -dmtl, not joined to it as -if and -kf
			// are.
			parameters.
			addElement(message.getTriggerValue());
		}
		// set exit code on macro
		if (message.isDoSetExitCodeOnMacro()) {
			parameters.
			addElement("-dmse");
		}
		
		// write scan result into logfile
		if (message.isDoLogfile()) {
			parameters.
			addElement("-rf");
			// The logfile name is its own element right after -rf.
			parameters.
			addElement(message.getLogfile());
		}
		
		// append to existing logfile
		if (message.isDoAppendLogfile()) {
			parameters.
			addElement("-ra");
		}
		
		// overwrite existing logfile
		if (message.isDoOverwriteLogfile()) {
			parameters.
			addElement("-ro");
		}
		
		// scan in quiet mode
		if (message.isDoQuietMode()) {
			parameters.
			addElement("-q");
		}
		
		// use English texts
		if (message.isDoUseEnglishTexts()) {
			parameters.
			addElement("-lang=EN");
		}
		
		// use German texts
		if (message.isDoUseGermanTexts()) {
			parameters.
			addElement("-lang=DE");
		}
		
		// run scanner only once
		if (message.isDoRunOnlyOnce()) {
			parameters.
			addElement("-once");
		}
		
		// use supplied configuration file
		if (message.isDoUseIniFile()) {
			// The file name is appended directly to the option with no separator or space.
			parameters.
			addElement("-if" + message.getIniFilename());
		}
		
		// use supplied licence file
		if (message.isDoUseLicenseFile()) {
			parameters.
			addElement("-kf" + message.getLicenseFilename());
		}
		
		// use supplied parameter file
		if (message.isDoUseParameterFile()) {
			// The @ prefix is joined to the parameter file name as one element.
			parameters.
			addElement("@" + message.getParameterFile());
		}
		
		// append --with parameters
		StringTokenizer tokenizer = null;
		String params = message.getWithPrefixes();
		if (params != null) {
			// Entries are separated by '#'; empty entries between consecutive '#' are skipped, and
			// a null string adds nothing.
			tokenizer = new StringTokenizer(params, "#");
			while (tokenizer.hasMoreElements()) {
				// Each element starts with a space, which is kept as part of the argument.
				parameters.
				addElement(" --with-" + tokenizer.nextElement());
			}
		}

		// append --without parameters
		params = message.getWithoutPrefixes();
		if (params != null) {
			tokenizer = new StringTokenizer(params, "#");
			while (tokenizer.hasMoreElements()) {
				parameters.
				addElement(" --without-" + tokenizer.nextElement());
			}
		}		
		
		return parameters;
	}
}
