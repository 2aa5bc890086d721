package de.lorlanix.avscanner.messages;

import de.lorlanix.avscanner.panel.utils.RessourceDummy;
import de.lorlanix.common.local.config.LorlanixDetectElement;
import de.lorlanix.framework.Environment;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.resources.AVResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
 * This class contain all values concerning the scan options
 */

public class AVConfigValues 
{
    /**
     * A single table shared by all load and save methods. It holds state between a save call and
     * closeOutputStream.
     */
    private static Properties props = new Properties();

    public static int mailbox = 0;

    // All files included in directory or only files specified?
    public static int files1 = 0;

// If an error is found ,should the scan continue?
    public static int stop1 = 1;

// Path of the executable file of the scanner
    public static String exe = "/usr/lib/LorlaNix/lorlanix";

// should all archvies be crawled?
    public static boolean archiveScan = true;

// is depth limit set?
    public static boolean bRecursionDepth = false;

// if depth is limited, what should the limit be?
    public static int depth1 = 6;

// Is Max archive file size specified?
    public static boolean bArchiveMaxSize = false;

// If so, what is the size (in Bytes)? (1048576 = 1MB)
    public static int archivemaxsize = 1073741824;

// What to do if corrupted files or extrernal bootsectors are found?

   /**
    * THIS MEANS: Repair corrupted files if possible, ignore other suspicious
    * objects (with warning)
    */
    public static final int CONCERNINGFILES_RepairWithoutPrompt = 2;

    /**
     * THIS MEANS: Delete corrupted and other suspicous objects without asking
     * (with warning)
     */
    public static final int CONCERNINGFILES_DeleteWithoutPrompt = 4;

    /**
     * THIS MEANS: Only report suspicious objects (without doing anything to
     * them!)
     */
    public static final int CONCERNINGFILES_NotifyOnly = 5;

    /**
     * Holds one of the CONCERNINGFILES_ codes 2, 4 or 5, which are not contiguous.
     */
    public static int concerningfiles = CONCERNINGFILES_NotifyOnly;

// Send an acoustic signal when a virus is found?
    public static boolean bAcoustic = false;

// If so, which file should be played?
    public static String acustic2 = "";

// What to do if deviant macros in files occur?

   /**
    * THIS MEANS: Delete all suspicious macros (without asking). Recommended
    * action.
    */

    public static final int MACROS_DeleteAllSuspiciousMacros = 1;

    /**
     * THIS MEANS: Delete macros in all documents that contain at least one
     * suspicious macro.
     */

    public static final int MACROS_DeleteAllMacrosIfOneIsSuspicious = 2;

    /**
     * THIS MEANS: Only report suspicious macros (will not do anything about
     * them).
     */

    public static final int MACROS_NotifyOnly = 4;

    /**
     * Holds one of the MACROS_ codes 1, 2 or 4.
     */
    public static int macrossuspicious = MACROS_NotifyOnly;

// Is macro heuristic activated?
    public static boolean heuristicsmacro = false;

    private static int heuristicslevel = 0;
    public static int getHeuristicsLevel() {
        return heuristicslevel;
    }
    public static void setHeuristicsLevel(int heurlevel) {
        heuristicslevel = heurlevel;
    }

    // Which information should be saved when writing a report?
    // = 1 if only alerts, warnings, repairs etc. are saved,
    // = 2 if directories and infection paths are saved,
    // = 3 if all files and somuch more are saved

    public static int REPORT_ONLY_ALERTS = 1;
    public static int REPORT_WITH_DIRS = 2;
    public static int REPORT_WITH_ALLFILES = 3;

// Is there a report file and if so, should a previous report be overwritten?
//    1 = NO, 2 = OVERWRITE, 3 = APPEND

    public static final int REPORT_NO =        1;
    public static final int REPORT_OVERWRITE = 2;
    public static final int REPORT_APPEND =    3;


    /**
     * Holds one of REPORT_NO, REPORT_OVERWRITE or REPORT_APPEND, that is 1 to 3.
     */
    public static int writeReportMode = REPORT_OVERWRITE;  

// Should only alerts or all information be written to the report?
    public static int writeOnlyAlertOrAll = 1;

// should a shorter file be written? i.e. should some info be deleted?
    public static boolean bShortenReport = false;

// If so, what is the maximum file size (in KB)?
    public static int shortenafter = 199;

// Name and path of the log file

    public static String log1 = System.getProperty("user.home") + "/.LorlaNix/avscanner.log";

// How many and which files displayed in log/status window?
//  0 = all scanned files
//  1 = only errors/alerts
//  2 = only detections (suspicious or else)
    public static int shortreport1 = 1;

// File to save IniGUI
    public static String inifile1 = System.getProperty("user.home") + "/.LorlaNix/avscanner.dat";

    public static int maxnumber1 = 10;

    private static String password = "";

    /**
     * Stays null until loadConfig has run.
     */
    private static LorlanixDetectElement[] prefs = null;
    public static LorlanixDetectElement[] getPrefixes()
    {
        return prefs;
    }

    public static String avWarning = "";

    public static void setPassword(String passw)
    {
        password = passw;
    }

    public static String getPassword()
    {
        return password;
    }



    /**
     * This saves all options which are represented by 
     * membervariables of this class.
     * this method only saves config stuff from ScanScreen and ConfigScreen components
     */
    
    
    public static void saveConfigPart1() 
    {
	// first the stuff from scangui	
	props.setProperty("files",Integer.toString(files1));
        props.setProperty("mailbox",Integer.toString(mailbox));
        props.setProperty("stop1",Integer.toString(stop1));
        
        // then the stuff from configgui
        props.setProperty("archiveScan",Boolean.toString(archiveScan));
        props.setProperty("bRecursionDepth",Boolean.toString(bRecursionDepth));
        props.setProperty("bArchiveMaxSize",Boolean.toString(bArchiveMaxSize));
        props.setProperty("concerningfiles",Integer.toString(concerningfiles));
        props.setProperty("bAcoustic",Boolean.toString(bAcoustic));
        props.setProperty("macrossuspicious",Integer.toString(macrossuspicious));
        props.setProperty("heuristicsmacro",Boolean.toString(heuristicsmacro));
        props.setProperty("heuristicslevel",Integer.toString(heuristicslevel));
        props.setProperty("writeReportMode",Integer.toString(AVConfigValues.writeReportMode));
        props.setProperty("writeOnlyAlertOrAll",Integer.toString(AVConfigValues.writeOnlyAlertOrAll));
        props.setProperty("bShortenReport",Boolean.toString(bShortenReport));
        props.setProperty("shortenafter",Integer.toString(shortenafter));
        props.setProperty("shortreport1",Integer.toString(shortreport1));
    }

    
    
    /**
     * loads configuration values from the given stream;
     * default report paths are based on the current working directory
     *
     */

    public static void loadConfig(FileInputStream in)
    {
        // This runs before the stream is read, so the prefix data is reset even when loading then
        // fails with an IOException.
        PrefixStuff.setPrefixData(PrefixStuff.getPrefixDataForReset());

        try
        {
            String home = Environment.getCurrentWorkingDirectory();

            // A trailing separator is guaranteed, so that "/home/x" becomes "/home/x/" before the
            // report and ini default paths are appended.
            if(!home.endsWith(File.separator)) home += File.separator;
          
            // props is a single static table shared with every save method. Loading merges keys
            // into whatever is already there until the clear below, so a failing load leaves
            // earlier entries in place.
            props.load(in);

            AVConfigValues.mailbox = Integer.parseInt(props.getProperty("mailbox", "1"));
            AVConfigValues.files1 = Integer.parseInt(props.getProperty("files", "0"));
            AVConfigValues.stop1 = Integer.parseInt(props.getProperty("stop1", "1"));
            AVConfigValues.exe = props.getProperty("exe", "/usr/lib/LorlaNix/lorlanix");
            AVConfigValues.archiveScan = (new Boolean(props.getProperty("archiveScan","false"))).booleanValue();
            AVConfigValues.bRecursionDepth = (new Boolean(props.getProperty("bRecursionDepth","false"))).booleanValue();
            AVConfigValues.bArchiveMaxSize = (new Boolean(props.getProperty("bArchiveMaxSize","false"))).booleanValue();
            // Only archivemaxsize falls back when parsing fails. A malformed number in any other
            // integer key throws NumberFormatException, which is not caught here, and aborts the
            // load with the fields set so far.
            try
            {
                // The default 1073741824 is 1024 * 1048576 bytes, that is 1 GB. It still fits in
                // an int, whose maximum is 2147483647.
                AVConfigValues.archivemaxsize = Integer.parseInt(props.getProperty("archivemaxsize", "1073741824"));
            }
            catch(NumberFormatException ex)
            {
                AVConfigValues.archivemaxsize = 1073741824;
            }
            AVConfigValues.depth1 = Integer.parseInt(props.getProperty("depth1", "10"));
            AVConfigValues.concerningfiles = Integer.parseInt(props.getProperty("concerningfiles","5"));
            AVConfigValues.bAcoustic = (new Boolean(props.getProperty("bAcoustic","false"))).booleanValue();
            AVConfigValues.acustic2 = props.getProperty("acustic2","");
            AVConfigValues.macrossuspicious = Integer.parseInt(props.getProperty("macrossuspicious","4"));
            AVConfigValues.heuristicsmacro = (new Boolean(props.getProperty("heuristicsmacro","false"))).booleanValue();
            AVConfigValues.heuristicslevel = Integer.parseInt(props.getProperty("heuristicslevel","0"));
            AVConfigValues.writeReportMode = Integer.parseInt(props.getProperty("writeReportMode","2"));
            AVConfigValues.writeOnlyAlertOrAll = Integer.parseInt(props.getProperty("writeOnlyAlertOrAll","1"));
            AVConfigValues.bShortenReport = (new Boolean(props.getProperty("bShortenReport","false"))).booleanValue();
            AVConfigValues.shortenafter = Integer.parseInt(props.getProperty("shortenafter","177"));

            // This default is used only when the file has no log1 key. It is built from the
            // working directory, whereas the field initialiser uses user.home.
            String defaultreport = home + ".LorlaNix" + File.separator + "avscanner.log";

            AVConfigValues.log1 = props.getProperty("log1",defaultreport);
            AVConfigValues.shortreport1 = Integer.parseInt(props.getProperty("shortreport1","1"));

            String defaultinifile =  home + ".LorlaNix" + File.separator + "avscanner.dat";

            AVConfigValues.inifile1 = props.getProperty("inifile1",defaultinifile);
            AVConfigValues.maxnumber1 = Integer.parseInt(props.getProperty("maxnumber1","10"));
            AVConfigValues.password = props.getProperty("password","");

            // loadPrefixes reads from props, so it must run after props.load and before the clear
            // below.
            prefs = loadPrefixes();

            // clear the table
            props.clear();
        }
        catch(IOException e)
        {
            AVErrorHandler.getHandler().postError(e);
        }

    }

    /**
     * Returns null, after posting the error, when the properties file cannot be opened. Callers
     * must check before passing the stream to loadConfig.
     */
    public static FileInputStream openInputStream()
    {
        String filename = System.getProperty("user.home") + "/.LorlaNix/avscanner.properties";

        File configfile = new File(filename);
        FileInputStream in = null;

        try
        {
            in = new FileInputStream(configfile);
        }
        catch(IOException e)
        {
            AVErrorHandler.getHandler().postError(e);
        }

        return in;
    }

    /**
     * in must not be null. openInputStream returns null when the file cannot be opened, and
     * calling close on it would throw NullPointerException.
     */
    public static void closeInputStream(FileInputStream in)
    {
        try
        {
            in.close();
        }
        catch(IOException e)
        {
            AVErrorHandler.getHandler().postError(e);
        }
    }

    /**
     * Returns null, after posting the error, if the file cannot be created. closeOutputStream must
     * not be called with that null.
     */
    public static PrintStream openOutputStream(File name)
    {
        PrintStream out = null;

        try
        {
            out = new PrintStream(new FileOutputStream(name));
        }
        catch(IOException e)
        {
            AVErrorHandler.getHandler().postError(e);
        }

        return out;
    }

    public static void closeOutputStream(PrintStream out)
    {
        try
        {
            // Storing happens here, at close time. Every setProperty call must come before this
            // for its value to be written.
            props.store(out, AVResource.getResource(RessourceDummy.getMe()).getLocalizedResourceString("gui_ini"));
            out.close();
        }
        catch(IOException e)
        {
            AVErrorHandler.getHandler().postError(e);
        }
    }

    public static void savePrefixes(LorlanixDetectElement[] sprefixes)
    {
        // A null array writes nothing. Keys from an earlier, longer array stay in props until it
        // is cleared.
        if(sprefixes == null) return ;

        // Keys are suffixed with the array index, for example prefixname0 to prefixname9, and
        // loadPrefixes reads them back by the same suffix.
        for(int i = 0; i < sprefixes.length; i++)
        {
            props.setProperty("prefixname" + i, sprefixes[i].name);
            props.setProperty("prefixCURR" + i, Boolean.toString(sprefixes[i].CURR));
            props.setProperty("prefixDFLT" + i, Boolean.toString(sprefixes[i].DFLT));
            props.setProperty("prefixTXTS" + i, sprefixes[i].TXTS);
            props.setProperty("prefixTXTL" + i, sprefixes[i].TXTL);
        }
    }

    /**
     * Load prefix data (for scanning specific areas of drive) from inifile
     * @return see above
     */
    public static LorlanixDetectElement[] loadPrefixes()
    {
        // The table always has exactly 10 slots, whatever savePrefixes wrote. Indices with no
        // stored keys come back as placeholder elements named "XXX", never as null.
        int NUMBEROFPREFIXES = 10;
        LorlanixDetectElement[] loadprefixes = new LorlanixDetectElement[NUMBEROFPREFIXES];

        for(int i = 0; i < NUMBEROFPREFIXES; i++)
        {
            loadprefixes[i] = new LorlanixDetectElement(props.getProperty("prefixname" + i, "XXX"));
            loadprefixes[i].CURR = (new Boolean(props.getProperty("prefixCURR" + i,"false"))).booleanValue();
            loadprefixes[i].DFLT = (new Boolean(props.getProperty("prefixDFLT" + i,"false"))).booleanValue();
            loadprefixes[i].TXTS = props.getProperty("prefixTXTS" + i,"XXX");
            loadprefixes[i].TXTL = props.getProperty("prefixTXTL" + i,"XXX");
        }

        return loadprefixes;
    }

    /**
     * Any Textfield that wants to be saved outside is saved via this
     * Method
     */
    public static void saveTextFieldContent(String content,String name)
    {
        // Writes into the same shared table, so the name must not clash with keys used by the
        // other save methods, or one value replaces the other.
        props.setProperty(name,content);
    }

} // end of class
