/*
 * Turns the options in an AVScannerPanelMessage into a Vector of command-line argument strings for
 * the scanner. getParameters always starts with the --gui and --scan-mode entries, then appends
 * entries for each enabled option in a fixed order, some followed by a separate value element.
 * Finally the '#'-separated prefix lists become --with- and --without- arguments, one per token.
 */
package de.lorlanix.avscanner.local;

import de.lorlanix.avscanner.messages.AVScannerPanelMessage;

import java.util.StringTokenizer;
import java.util.Vector;

public class MessageParser {
  /**
   *  Wertet die über die Message-Klasse empfangenen Informationen aus, wandelt diese dann
   *  in einen Vektor um, damit sie anschließend leichter verwendet werden können.
   */
  protected static Vector getParameters(AVScannerPanelMessage message) {
     //Speichern hier all die Optionen, die an den Scanner geschickt werden müssen.
     Vector parameters = new Vector();
     // Verwende nur GUI-Mode
     parameters.addElement("--gui");
     // Setze scan-mode
     parameters.addElement("--scan-mode=" + message.getScanMode());
     // Zeige Scanner Versionen an?
     if(message.isDoShowVersion()) parameters.addElement("--version");
     // Sollen Mailboxen mitgescant werden?
     if(message.scanMailBox()) parameters.addElement("--scan-in-mbox");
     // Behandeln Makros Heuristisch?
     if(message.getHeuristicsMacro()) parameters.addElement("--heur-macro");
     else parameters.addElement("--heur-nomacro");
     // Heuristik und Level
     parameters.addElement("--heur-level=" + message.getHeuristicsLevel());
     // Ist Archiv-Scan aktiviert?
     if(message.isDoScanArchives()) {
       // The archive limits are only checked when archive scanning is on, and a value of -1 leaves
       // the matching limit option out.
       parameters.addElement("--scan-in-archive");
       if(message.getRecursionDepth() != -1) parameters.addElement("--archive-max-recursion=" + message.getRecursionDepth());
       if(message.getMaxSize() != -1) parameters.addElement("--archive-max-size=" + message.getMaxSize());
     }
     // s
     if(message.isDoScanSubdirs()) {
       parameters.addElement("-s");
     }
     // z
     if(message.isDoScanArchives()) {
       // The same archive flag is tested again here, so enabling archive scanning adds both
       // --scan-in-archive and -z.
       parameters.addElement("-z");
     }
     
     // nolnk
     if(message.isDoNotFollowSymLinks()) {
       parameters.addElement("-nolnk");
     }
     
     // nobreak
     if(message.isDoDisableBreak()) {
       parameters.addElement("-nobreak");
     }
     // v
     if(message.isDoWholeFileScan()) {
       parameters.addElement("-v");
     }
     
     // nopack
     if(message.isDoNotScanPackedBinaries()) {
       parameters.addElement("-nopack");
     }
     
     // e
     if(message.isDoRepairIfPossible()) {
       parameters.addElement("-e");
     }
     
     // ren
     if(message.isDoRenameInfected()) {
       parameters.addElement("-ren");
     }
     
     // del
     if(message.isDoDeleteInfected()) {
       parameters.addElement("-del");
     }
     
     // dmdel
     if(message.isDoDeleteSuspiciousMacros()) {
       parameters.addElement("-dmdel");
     }
     
     // dmdas
     if(message.isDoDeleteAllMacrosIfSuspicious()) {
       parameters.addElement("-dmdas");
     }
     
     // dmtl
     if(message.isDoSetTriggerValue()) {
       // The trigger value is added as its own element after -dmtl, so flag and value stay two
       // separate arguments.
       parameters.addElement("-dmtl");
       parameters.addElement(message.getTriggerValue());
     }
     
     // dmse
     if(message.isDoSetExitCodeOnMacro()) {
       parameters.addElement("-dmse");
     }
     
     // rf
     if(message.isDoLogfile()) {
       // As with -dmtl, the logfile name becomes a separate element following -rf.
       parameters.addElement("-rf");
       parameters.addElement(message.getLogfile());
     }
     
     // ra
     if(message.isDoAppendLogfile()) {
       parameters.addElement("-ra");
     }
     
     // ro
     if(message.isDoOverwriteLogfile()) {
       parameters.addElement("-ro");
     }
     
     // q
     if(message.isDoQuietMode()) {
       parameters.addElement("-q");
     }
     
     // lang=EN
     if(message.isDoUseEnglishTexts()) {
       // The English and German flags are tested independently, so either, both or neither
       // language option can be added.
       parameters.addElement("-lang=EN");
     }
     
     // lang=DE
     if(message.isDoUseGermanTexts()) {
       parameters.addElement("-lang=DE");
     }
     
     // once
     if(message.isDoRunOnlyOnce()) {
       parameters.addElement("-once");
     }
     
     // if
     if(message.isDoUseIniFile()) {
       // Unlike -rf, the ini filename is joined directly onto -if with no separator, giving one
       // element such as -if<name>.
       parameters.addElement("-if" + message.getIniFilename());
     }
     
     // kf
     if(message.isDoUseLicenseFile()) {
       parameters.addElement(new StringBuffer("-kf").append(message.getLicenseFilename()).toString());
     }
     
     // parameter file
     if(message.isDoUseParameterFile()) {
       // The parameter file name is prefixed with @ in a single element.
       parameters.addElement("@" + message.getParameterFile());
     }
     
     String  prefixelements = message.getWithPrefixes();
     StringTokenizer st     = null;
     
     if(prefixelements != null) {
       // For example "a#b" yields --with-a and --with-b; StringTokenizer skips empty tokens
       // between consecutive '#' characters, and a null string adds nothing.
       st = new StringTokenizer(prefixelements,"#");
       
       while(st.hasMoreElements()) {
         parameters.addElement("--with-" + st.nextElement());
       }
     }
     
     prefixelements = message.getWithoutPrefixes();
     
     if(prefixelements != null) {
       st = new StringTokenizer(prefixelements,"#");
       
       while(st.hasMoreElements()) {
         parameters.addElement("--without-" + st.nextElement());
       }
     }
     
     return parameters;
  }
}
