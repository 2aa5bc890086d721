package de.lorlanix.avscanner.local;

import de.lorlanix.avscanner.messages.AVInfoMessage;
import de.lorlanix.avscanner.messages.AVScannerMessage;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.messages.AVStatusMessage;
import de.lorlanix.avscanner.messages.NodeListMessage;
import de.lorlanix.avscanner.messages.PrefixMessage;
import de.lorlanix.common.local.config.LorlanixDetectElement;
import de.lorlanix.common.local.version.VersionReader;
import de.lorlanix.framework.core.AVAbstractMessenger;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVComputerListMessage;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.core.AVLocalObject;
import de.lorlanix.framework.core.AVLocalObjectInitException;
import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;
import de.lorlanix.framework.core.SerializableSystemIcon;
import de.lorlanix.framework.resources.AVLocalizedResourceable;
import de.lorlanix.framework.resources.AVResource;

import java.awt.AWTException;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

/**
 * Local side of the scanner. It registers one AVScannerMessenger and runs at most one
 * ScannerThread at a time, tracked in scannerThread. The thread's output goes only to the computer
 * that sent the START.
 */
public class AVScannerLocal extends AVLocalObject
        implements AVLocalizedResourceable {
    private AVResource resource = AVResource.getResource(this);

    // Vector of connected Computers
    Vector computers = null;

    // The scanner thread should be NULL, when doesn't scan
    // It is used to determine, whether a scanner is already running
    private ScannerThread scannerThread = null;

    /**
     * Both streams belong to the current scanner process. ScannerThread.run sets and closes them,
     * and since only one scan runs at a time, one pair is enough.
     */
    private OutputStream os;
    private BufferedReader reader;

    /**
     * Stays null until init() succeeds. ScannerThread locks on it, and newMessage locks on the
     * same object as this.
     */
    private AVScannerMessenger messenger = null;

    // see, if the app just sent already a statusmessage; so the messages won't
    // flood the GUI

    private long lastMessageTime = (new Date()).getTime();
    /**
     * lastMessageTime, currentTime and secondPassed throttle results in multi-scan mode. Only the
     * scanner thread reads or writes them.
     */
    private long currentTime = (new Date()).getTime();
    private boolean secondPassed = false;
    // the computers the prefixes were sent to
    private Vector sendprefixes = new Vector();

    /*
     *	INNER CLASS
     *	The AVScannerMessenger receives the messages of the panel,
     *	starts, pauses and stops the LorlaNix scanner and answers
     *	file system requests.
     */
    public static class AVScannerMessenger extends AVAbstractMessenger {

        // The fileSorter is used to sort the FileList for displaying in Client
        FileSorter fileSorter;

        // the AVComputer which on the AVScannerPanel, from which the last
        // scan was started
        private AVComputer startingpc;

        // the owning AVScannerLocal object
        final AVScannerLocal owner;

        // creates the messenger for the given local object
        public AVScannerMessenger(AVScannerLocal av, String name) {
            super(name);
            owner = av;

            // Create an Filesorter
            this.fileSorter = av.new FileSorter();
            // Replaces the owner's list with an empty Vector. computerGoneOffline then returns
            // true for every computer until the first AVComputerListMessage arrives, so nothing is
            // posted before that.
            av.computers = new Vector();
        }

        public String toString()
        {
            return "AVScannerMessenger";
        }

        // created the PrefixMessage for a computer
        public PrefixMessage getPrefixMessage(Vector computer)
        {
            LorlanixDetectElement[] prefixes = null;
            VersionStuff stuff = new VersionStuff();

            // get the prefixes from the config file
            prefixes = stuff.getPrefixInfo();

            // assemble the PrefixMessage
            AVMessageRecipient rcpt =
                    new AVMessageRecipient(new AVRegisterId("hbedv_avscanner_panel"), computer);
            PrefixMessage prefmess = new PrefixMessage(rcpt, prefixes);

            // set the mode from the version stuff
            int m = stuff.getMode();
            prefmess.setMode(m);

            return prefmess;
        }

        /**
         * Asks all incoming messages in the following order:
         *	<br>
         *	- should a new LorlaNix Thread be launched
         *	<br>
         *	- is there a NodeListMessage, respond with an Element of the
         * 		file system and if it has files in it
         * 	- asks if it's an AVScannerPanelMessage
         *	<br>
         * 	- and checks if the computer ist still in the game
         * @see de.lorlanix.framework.core.AVMessageRecipient
         *
         */
        public void newMessage(AVRegisterId source, AVMessage message) {

            if (message == null) {
                return;
            }

            // Each origin computer gets the prefix message once, before its first message of any
            // type is handled. Nothing here removes entries, so a computer that comes back does
            // not get it again.
            if(!owner.sendprefixes.contains(message.getOriginComputer()))
            {
                Vector computer = new Vector();
                computer.add(message.getOriginComputer());
                PrefixMessage prefmess = getPrefixMessage(computer);
                postMessage(prefmess);
                owner.sendprefixes.add(message.getOriginComputer());
            }

            /**
             * A new AVComputerListMessage indicates, that
             * someone or more has left the Building :-)
             * remove him/them from the List
             */
            if(message instanceof AVComputerListMessage)
            {
                Vector newcomputerlist =
                        ((AVComputerListMessage) message).getComputerList().getComputers();

                /**
                 * see, if the currently running LorlaNix Scanning Computer ist still there
                 * otherwise stop him, but only if he's running
                 */

                boolean stopScanner = false;

                // without a computer list the scanner is stopped
                if (newcomputerlist != null)
                {
                    /**
                     * now check if the startingpc (the computer, who started the last LorlaNix-Scan)
                     * is still there; otherwise stop the LorlaNix-Scan
                     */
                    if(startingpc != null)
                    {
                        // startingpc is set only by a START that launches a scan. Before that it
                        // is null, and a list change stops nothing.
                        if(!newcomputerlist.contains(startingpc))
                        {
                            // the starting computer has left
                            stopScanner = true;
                        }
                    }
                } else {
                    stopScanner = true;
                }

                // This lock is the one ScannerThread holds when it clears scannerThread, so the
                // null check and the stop calls see a consistent value.
                synchronized (this) {
                   if(stopScanner)
                   {
                       // now stop, if necessary
                        if(owner.scannerThread!=null)
                        {
                            // resume a paused scanner and stop it
                            owner.scannerThread.pause(false);
                            // doStop only clears isRunning. The read loop sees it after the
                            // current readLine returns, so a scanner that prints nothing ends only
                            // when the 30000 ms timer destroys it. The pause(false) before it
                            // wakes a thread that would otherwise wait forever.
                            owner.scannerThread.doStop();
                        }
                   }

                   // now update the computerlist
                   owner.computers = newcomputerlist;
                }
            }

            /**
             * Answer a request for the file system nodes
            */
            if (message instanceof NodeListMessage) {

                // The reply is built first and then dropped if the sender has left in the
                // meantime.
                NodeListMessage m = handleNodeList((NodeListMessage) message);
                // Is this computer still here?
                if (!owner.computerGoneOffline(message.getOriginComputer())) {
                    postMessage(m);
                }
                // A NodeListMessage never falls through to the command handling below.
                return;
            }

            /**
             * Commands from the panel: start, stop, pause/resume
             *
             */
            if (message instanceof AVScannerPanelMessage) {
                int command = ((AVScannerPanelMessage) message).getCommand();

                if (command == AVScannerPanelMessage.START) {

                    // Before starting the Thread, it must prove that it is the first one in this place
                    synchronized (this) {

                        // The check and the assignment sit under one lock, so two STARTs arriving
                        // together launch only one thread.
                        if (owner.scannerThread == null) {

                            //get the computer from the sender
                            //this is later consulted for a stop, if it's not in the computerlist
                            this.startingpc = message.getOriginComputer();

                            // The constructor starts the thread at once. The thread sets
                            // scannerThread back to null under this same lock when it ends.
                            owner.scannerThread = new ScannerThread(owner, (AVScannerPanelMessage) message);

                            // Only a START that launched a scan returns here. Otherwise both busy
                            // replies below are sent.
                            return;
                        }
                    }

                    // Oh, there already is scanning.
                    // Send a StatusMessage with text "OK"
                    // and then a ScannerMessage with busy information
                    Vector computer = new Vector();
                    computer.add(message.getOriginComputer());
                    AVStatusMessage statusmessage =
                            new AVStatusMessage(new AVMessageRecipient(message.getSource(), computer));
                    statusmessage.setScannerOutput("OK");
                    if (!owner.computerGoneOffline(message.getOriginComputer())) {
                        postMessage(statusmessage);
                    }

                    // Also it is now busy do some scanning
                    AVScannerMessage m =
                            new AVScannerMessage(new AVMessageRecipient(source, computer));
                    m.setScannerBusy(true);
                    if (!owner.computerGoneOffline(message.getOriginComputer())) {
                        postMessage(m);
                    }
                } else if (command == AVScannerPanelMessage.STOP) {

                    synchronized (this) {
                        // only a running scanner can be stopped
                        if (owner.scannerThread != null) {

                            // resume a paused scanner
                            owner.scannerThread.pause(false);

                            // and stop it
                            owner.scannerThread.doStop();
                        }
                    }
                } else if (command == AVScannerPanelMessage.PAUSE) {

                    // Each PAUSE flips the state, so a second PAUSE resumes.
                    synchronized (this) {
                        // only a running scanner can be paused
                        if (owner.scannerThread != null) {

                            if (owner.scannerThread.isPaused()) {

                                // resume
                                owner.scannerThread.pause(false);
                            } else {

                                // pause
                                owner.scannerThread.pause(true);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Checks the nodelist message concerning the navigation in the
         * LorlaNix-Panel-Client;	does, what the panel said :-)
         *
         * @see NodeListMessage
         *
         */
        private NodeListMessage handleNodeList(NodeListMessage inMessage) {
            // A null path asks for the root directories; any other path asks for that directory's
            // entries. Only directories are listed, plus a hasFiles flag telling whether a plain
            // file was present.
            NodeListMessage outMessage = null;
            NodeList liste = null;
            Vector icons = new Vector();
            Vector computer = new Vector();
            boolean hasFiles = false;
            boolean listeLeer = false; // leere Liste

            if (inMessage == null) {
                return null;
            }

            computer.add(inMessage.getOriginComputer());
            // *********** ROOT-NODES ********************
            if (inMessage.getAbsolutePfad() == null) {

                // return all root directories
                File[] fileList = File.listRoots();
                if (fileList != null) {
                    ArrayList l =
                            new ArrayList(Arrays.asList(fileList));
                    Collections.sort(l, this.fileSorter);
                    hasFiles = hasFiles(l);
                    l = parseOutFiles(l);
                    liste = manageIcons(l, icons, (AVComputer) inMessage.getRecipient().getComputers().get(0), null, hasFiles, true);
                    if(liste!=null)
                    {
                        liste.setIcons(icons);
                    }
                } else {
                    liste = null;
                }

                // A null path in the reply marks it as the root listing.
                outMessage = new NodeListMessage(new AVMessageRecipient(
                        inMessage.getSource(), computer), null, liste);
            } else {

                // *********** SUB-NODES *****************
                //
                // ## get all files and all directories
                // and put both in an ArrayList
                // then sort them
                File subdirs[] =
                        (new File(inMessage.getAbsolutePfad())).listFiles();
                if (subdirs != null) {
                    ArrayList l = null;
                    // For an empty directory l stays null. hasFiles, parseOutFiles and manageIcons
                    // all treat null as empty.
                    listeLeer = (subdirs.length == 0);

                    if(!listeLeer)
                    {
                        // convert both arrays into an arraylist
                        l = new ArrayList(Arrays.asList(subdirs));

                        // and sort it
                        Collections.sort(l, this.fileSorter);
                    }

                    // Must run before parseOutFiles, which drops the plain files this looks for.
                    hasFiles = hasFiles(l);
                    // parse out all the files; only directories will be
                    // send back
                    l = parseOutFiles(l);

                    liste = manageIcons(l, icons,
                            (AVComputer) inMessage.getRecipient().getComputers().get(0),
                            new File(inMessage.getAbsolutePfad()), hasFiles, false);
                    if(liste != null)
                    {
                        liste.setIcons(icons);
                        liste.setHasFiles(hasFiles);
                    }
                } else {
                    // listFiles gave null, so the path is not a listable directory. An empty list
                    // with hasFiles false goes back for it.
                    liste = new NodeList(inMessage.getAbsolutePfad(), null, false);
                }

                outMessage =
                        new NodeListMessage(new AVMessageRecipient(
                        inMessage.getSource(), computer),
                        inMessage.getAbsolutePfad(), liste);
            }
            return outMessage;
        }

        /**
         * Builds the node list of the given directories and collects
         * their icons in icons
         */
        private NodeList manageIcons(ArrayList liste,
                Vector icons,
                AVComputer c,
                File absolPfad,
                boolean hasFiles,
                boolean isRoot) {
            // Builds one FileIcon per accepted directory. Each FileIcon holds an index into icons,
            // and equal icons share one entry.
            int i;
            SerializableSystemIcon ic;
            Vector v = new Vector();
            FileIcon fi;
            File datei;
            int index = 0;

            // no entries: send an empty node list
            if (liste == null || liste.size() <= 0) {
                return new NodeList((absolPfad == null) ? null
                        : absolPfad.getAbsolutePath(), null, false);
            }

            for (i = 0; i < liste.size(); i++) {
                try {
                    datei = (File) liste.get(i);
                    boolean ok;

                    // A:\ is always accepted
                    if (datei.toString().compareTo("A:\\") == 0) {
                        ok = true;
                    } else {
                        // Only existing entries that are not plain files are listed.
                        ok = (datei.exists() && (!datei.isFile()));
                    }

                    if (ok) {
                        try {
                            ic = new SerializableSystemIcon(datei.getAbsolutePath());
                        } catch (AWTException e) {
                            ic = null;
                        }

                        if (ic == null) {
                            index = 0;
                        } // is this image in the Iconlist already?
                        else if (icons.contains(ic)) {
                            // contains and indexOf compare with equals, so two equal icons are
                            // stored once and share an index.
                            index = icons.indexOf(ic);

                        } else {
                            icons.addElement(ic);
                            index = icons.size() - 1;
                        }
                        fi = new FileIcon();
                        fi.absoluterPfad = datei.getAbsolutePath();
                        // Root entries show their full path; other entries show only their name.
                        fi.dateiname = (isRoot) ? fi.absoluterPfad
                                : datei.getName();
                        fi.index = index;
                        v.addElement(fi);
                    }
                } catch (Exception ex) {
                    // A failing entry is reported and skipped; the other entries are still listed.
                    AVErrorHandler.getHandler().postError(ex);
                }
            }

            return new NodeList((absolPfad == null) ? null
                    : absolPfad.getAbsolutePath(), v, hasFiles);
        }

        /**
         * Keeps only the directories (and A:\) of the ArrayList
         *	@param in the ArrayList containing file information
         * 	@return the directories, or null, if there are none
         */
        private ArrayList parseOutFiles(ArrayList in) {

            // if list is null, don't do anything
            if (in == null || in.size() == 0) {
                // Returns null rather than an empty list; manageIcons treats both the same way.
                return null;
            }

            // create a return container
            ArrayList out = new ArrayList();

            for (int i = 0; i < in.size(); i++) {
                // if it's is not a dir, don't return it
                if (((File) in.get(i)).toString().compareTo("A:\\") != 0) {
                    if (((File) in.get(i)).isDirectory()) {
                        out.add(in.get(i));
                    }
                } else {
                    out.add(in.get(i));
                }
            }
            if (out.size() == 0) {
                return null;
            }
            return out;
        }

        /**
         * Checks, if the ArrayList contains files.
         * A:\ is not checked.
         *
         *	@param in the ArrayList containing file information
         * 	@return true, if there were files, false otherwise
         */
        private boolean hasFiles(ArrayList in) {

            // A:\ is skipped, so isFile is never called on it. A list holding only directories
            // returns false.
            boolean found = false;
            // if list is null, don't do anything
            if (in == null || in.size() == 0) {
                return false;
            }

            for (int i = 0; i < in.size(); i++) {
                // stop at the first file
                if (((File) in.get(i)).toString().compareToIgnoreCase("A:\\") != 0) {
                    if (((File) in.get(i)).isFile()) {
                        found = true;
                        break;
                    }
                }
            }
            return found;
        }
    }

    /**
     *		An own Thread to do the serious work;
     *		kann start scan-run, pause, do stop
     */
    private static class ScannerThread extends Thread {
        /**
         * Clearing isRunning ends the read loop. stopped additionally sends 'q' to the scanner at
         * the end. These flags change only under this object's lock.
         */
        private boolean isRunning;
        private boolean isPaused;

        // the flag, if the scan was stopped
        private boolean stopped;

        // The scanner itself
        private Process scanner;

        // the message containing all informations
        private AVScannerPanelMessage message;

        // timer class
        private AVScannerTimer timer;

        // the owner of the thread
        final AVScannerLocal owner;

        // basic init
        public ScannerThread(AVScannerLocal av, AVScannerPanelMessage message)
        {
            // All fields are set before start() below, so run() sees them.
            this.owner = av;

            this.isRunning = true;
            this.isPaused = false;
            this.stopped = false;
            this.scanner = null;
            this.timer = null;

            this.message = message;

            // GO!
            start();
        }

        // pause command
        public synchronized void pause(boolean pause)
        {
                // notify() and the flag change happen under one lock. The woken run loop therefore
                // sees isPaused false when it checks again.
                if(!pause)
                {
                    notify();
                }
                this.isPaused = pause;
        }

        public synchronized boolean isPaused()
        {
                return this.isPaused;
        }

        // the heart is the run method, which is called
        // by the start method
        public void run() {

            // Initialize the file and archive counters
            long fileCounter = 0;
            // fileCounter counts OK, ALERT and Z-UNPACK lines; archiveCounter counts only
            // Z-UNPACK. Example: OK, Z-UNPACK, Z-OK, ALERT gives 3 files and 1 archive.
            long archiveCounter = 0;

            // scannerThread is cleared on every exit path, or no later START could begin a scan.
            if (this.message == null) {
                synchronized (owner.messenger) {
                    owner.scannerThread = null;
                }
                return;
            }

            // The MessageParser builds the command params got by the MessengerThread
            Vector parameters = MessageParser.getParameters(this.message);

            // A null or empty list adds no scan targets. A single "" entry means every root
            // directory.
            if ((message.getFilesToScan() != null) && (message.getFilesToScan().size() > 0)) {
                //  filesToScan has been filled from LorlaNix-Client GUI
                // is it empty ?
                if ((message.getFilesToScan().size() == 1) && (message.getFilesToScan().elementAt(0).equals(""))) {
                    // a single empty entry: scan all root directories
                    File[] f = File.listRoots();
                    if (f != null && f.length > 0) {
                        for (int i = 0; i < f.length; i++) {
                            parameters.addElement(f[i].getAbsolutePath());
                        }
                    }
                } else {
                    // just go on and send it
                    for (int i = 0; i < message.getFilesToScan().size(); i++) {
                        parameters.addElement(message.getFilesToScan().elementAt(i));
                    }
                }
            }

            // insert at start
            parameters.insertElementAt(message.getLorlaNixCommand(), 0);

            // commandLine[0] is the scanner path, then the flags in parser order, then the
            // targets. Every element must be a String or the cast below throws.
            String[] commandLine = new String[parameters.size()];
            for (int i = 0; i < parameters.size(); i++) {
                commandLine[i] = (String) parameters.elementAt(i);
            }

            // set exit value
            int exitValue = 0;

            // a trailing "*" becomes separator + "*"
            for (int i = 0; i < commandLine.length; i++) {
                if (commandLine[i].endsWith("*")) {
                    commandLine[i] = commandLine[i].substring(0, commandLine[i].length() - 1) + File.separator + "*";
                }
            }

            // try to start the process
            try {
                // No shell is involved, so "*" reaches the scanner literally. Error output is
                // inherited; only standard output is read below.
                this.scanner = new ProcessBuilder(commandLine).redirectError(ProcessBuilder.Redirect.INHERIT).start();

            } catch (IOException exc) {
                // the executable could not be started

                // send a StatusMessage of Error
                this.setRunning(false);

               // a version check reports nothing
                if(this.message.isDoShowVersion())
				{
                    // A failed version query clears scannerThread and sends nothing.
                    synchronized (owner.messenger) {
                        owner.scannerThread = null;
                    }
					return;
				}

                Vector computer = new Vector();
                computer.add(message.getOriginComputer());

                AVStatusMessage statusmessage =
                        new AVStatusMessage(new AVMessageRecipient(message.getSource(), computer));
                statusmessage.setScannerOutput("Executable error");
                if (!owner.computerGoneOffline(message.getOriginComputer())) {
                    owner.messenger.postMessage(statusmessage);
                }

                // end the process
                AVScannerMessage scannermessage =
                        new AVScannerMessage(new AVMessageRecipient(message.getSource(), computer));
                // 215 marks a start failure. The read loop uses 222 for its own errors.
                scannermessage.setExitValue(215);
                scannermessage.setStringExitValue("Executable error");
                // indicate, that the scan has ended
                scannermessage.setScanEnded(true);
                if (!owner.computerGoneOffline(message.getOriginComputer())) {
                    owner.messenger.postMessage(scannermessage);
                }

                synchronized (owner.messenger) {
                    owner.scannerThread = null;
                }

                return;
            }

            // Initialize the InputReader
            owner.reader = new BufferedReader(new InputStreamReader(this.scanner.getInputStream()));

            // Initialize the OutputStream
            owner.os = this.scanner.getOutputStream();

            // instantiate a timer instance with the scanner
            this.timer = new AVScannerTimer(this.scanner);

            // set, once a message has been sent; then an end message follows
            boolean postEndMessage = false;

            // If there isn't an error in the scanner
            boolean errorOccurred = false;
            String errorText = null;

            // let's think Line by Line for a bit
            String s;

            // while there is scanning to do, please, please do it
            while (isRunning()) {

                // call the timer to start the thing with the given
                // 	time interval
                this.timer.setTimer(30000L);
                // setTimer runs before every readLine, so the 30000 ms limit applies to each line,
                // not to the whole scan.
                this.timer.startTimer();

                // Read a line out of the scanner
                try {
                    s = owner.reader.readLine();
                } catch (IOException e) {
                    // s is null here, so the loop breaks before the error state is cleared below
                    // and this error reaches the end message.
                    s = null;
                    errorOccurred = true;
                    exitValue = 222;
                    errorText = e.getMessage();
                }

                // stop the Timer, if line is read
                this.timer.pauseTimer();

                if (s == null || !isRunning()) {
                    break;
                }

                //if scanner got paused
                if (this.isPaused) {
                    try {
                        synchronized (this) {
                            while (this.isPaused) {
                                wait();
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                }

                // Send the 'f' key to the scanner
                try {
                    // One 'f' is written for each line read, including the extra line read after
                    // an ALERT-URL or Z-ALERT-URL.
                    owner.os.write(0x66);
                    owner.os.flush();
                } catch (IOException e) {
                    // something's missing, could be the LorlaNix 'gone'
                    setRunning(false);
                }

                // Each handled line clears the error text, so only an ERROR line that is the last
                // one handled reaches the end message. exitValue is not cleared and stays 222 once
                // set.
                errorOccurred = false;
                errorText = null;

                // The Infomessage does have some special stuff to transport
                // information to the destination
                if (s.startsWith("INFO")) {
                    Vector computer = new Vector();
                    computer.add(this.message.getOriginComputer());
                    AVInfoMessage infomessage = new AVInfoMessage(new AVMessageRecipient(message.getSource(), computer));

                    infomessage.setScannerOutput(parseOutputText(s));

                    // tell the sender, what kind of info this is
                    infomessage.setIsAVInfo(true);

                    if (s.indexOf("INFO(PROGRAM):") != -1) {
                        infomessage.setAVProgram(parseInfoText(s));
                    } else if (s.indexOf("INFO(AVE):") != -1) {
                        infomessage.setAVAVE(parseInfoText(s));
                    } else if (s.indexOf("INFO(VDF):") != -1) {
                        infomessage.setAVVDF(parseInfoText(s));
                    } else if (s.indexOf("INFO(USER):") != -1) {
                        infomessage.setAVUser(parseInfoText(s));
                    } else if (s.indexOf("INFO(SERIALNO):") != -1) {
                        infomessage.setAVSerialNo(parseInfoText(s));
                    }

                    if (!owner.computerGoneOffline(message.getOriginComputer())) {
                        owner.messenger.postMessage(infomessage);
                    }
                }
                // The LorlaNix finished scanning
                // InfoMessage will be send
                else if (s.startsWith("STATUS")) {
                    // STATUS results are posted at once, without throttling, and they also cause
                    // an end message.
                    Vector computer = new Vector();
                    computer.add(message.getOriginComputer());
                    AVStatusMessage statusmessage =
                            new AVStatusMessage(new AVMessageRecipient(message.getSource(), computer));
                    statusmessage.setScannerOutput(parseOutputText(s));

                    // an endmessage will now be sent
                    postEndMessage = true;

                    if (!owner.computerGoneOffline(message.getOriginComputer())) {
                        owner.messenger.postMessage(statusmessage);
                    }

                } else {

                    Vector computer = new Vector();
                    computer.add(message.getOriginComputer());
                    AVScannerMessage scannermessage =
                            new AVScannerMessage(new AVMessageRecipient(message.getSource(), computer));

                    scannermessage.setScannerOutput(parseOutputText(s));

                    // LorlaNix found a virus
                    if (s.startsWith("ALERT")) {
                        // if it's an URL, then send URL f too
                        if(s.startsWith("ALERT-URL"))
                        {
                            // get the URL which a virus has been found on
                            scannermessage.setVirusURL(parseWarningErrorText(s));

                            // read the following line
                            try {
                                s = owner.reader.readLine();
                                if (s == null) {
                                    // If the scanner ends after the URL line, the read loop ends
                                    // without posting this alert.
                                    break;
                                }

                                 // send the f character
                                owner.os.write(0x66);
                                owner.os.flush();
                            } catch (IOException e) {
                                // A failed read or write drops this alert unposted; the next pass
                                // reads on.
                                continue;
                            }
                        }

                        scannermessage.setVirusFound(true);
                        scannermessage.setArchiveFile(false);
                        scannermessage.setVirusArchiveFile(false);
                        scannermessage.setScannedFileName(parseFileName(s));
                        scannermessage.setVirusName(parseVirusName(s));
                        scannermessage.setVirusText(s);
                        fileCounter++;
                    }
                    // A virus was found in an archive
                    else if (s.startsWith("Z-ALERT")) {
                        // if it's an URL, then send URL f too
                        if(s.startsWith("Z-ALERT-URL"))
                        {
                            // get URL which a virus has been found on
                            scannermessage.setVirusURL(parseWarningErrorText(s));

                            // read the following line
                            try {
                                s = owner.reader.readLine();
                                if (s == null) {
                                    break;
                                }

                                 // send the f character
                                owner.os.write(0x66);
                                owner.os.flush();
                            } catch (IOException e) {
                                continue;
                            }
                        }

                        scannermessage.setVirusFound(true);
                        scannermessage.setArchiveFile(true);
                        scannermessage.setVirusArchiveFile(true);
                        scannermessage.setScannedFileName(parseFileName(s));

                        //it was an ALERT, so it's not a WARNING
                        scannermessage.setArchiveWarning(false);
                        scannermessage.setWarning(false);
                        scannermessage.setVirusName(parseVirusName(s));
                        // Unlike ALERT, Z-ALERT does not count toward fileCounter.
                        scannermessage.setVirusText(s);
                    }
                    // No virus found
                    else if (s.startsWith("OK")) {
                        scannermessage.setVirusFound(false);
                        scannermessage.setArchiveFile(false);
                        scannermessage.setVirusArchiveFile(false);
                        scannermessage.setArchiveWarning(false);
                        scannermessage.setWarning(false);
                        scannermessage.setScannedFileName(parseFileName(s));
                        fileCounter++;
                    } // Nothing found in archive (or in any subfiles)
                    else if (s.startsWith("Z-OK")) {
                        scannermessage.setVirusFound(false);
                        scannermessage.setArchiveFile(true);
                        scannermessage.setVirusArchiveFile(false);
                        scannermessage.setArchiveWarning(false);
                        scannermessage.setWarning(false);
                        scannermessage.setScannedFileName(parseFileName(s));
                    }
                    // A warning occurred inside an archive
                    else if (s.startsWith("Z-WARNING")) {
                        scannermessage.setVirusFound(false);
                        scannermessage.setArchiveFile(true);
                        scannermessage.setVirusArchiveFile(false);
                        scannermessage.setWarning(false);
                        scannermessage.setArchiveWarning(true);
                        scannermessage.setArchiveWarningText(s);
                        scannermessage.setScannedFileName(parseFileName(s));
                    }
                    // A warning occurred
                    else if (s.startsWith("WARNING")) {
                        scannermessage.setVirusFound(false);
                        scannermessage.setArchiveFile(false);
                        scannermessage.setVirusArchiveFile(false);
                        scannermessage.setWarning(true);
                        scannermessage.setArchiveWarning(false);
                        scannermessage.setWarningText(s);
                        scannermessage.setScannedFileName(parseFileName(s));
                    }
                    // We're beginning to unpack some archives
                    else if (s.startsWith("Z-UNPACK")) {
                        scannermessage.setUnpacking(true);
                        scannermessage.setArchiveFile(true);
                        scannermessage.setScannedFileName(parseFileName(s));
                        fileCounter++;
                        archiveCounter++;
                    }
                    // an error occurred
                    else if (s.startsWith("ERROR")) {
                        scannermessage.setVirusFound(false);
                        scannermessage.setArchiveFile(false);
                        scannermessage.setVirusArchiveFile(false);
                        scannermessage.setWarning(false);
                        scannermessage.setErrorOccured(true);

                        scannermessage.setArchiveWarning(false);

                        scannermessage.setErrorText(parseWarningErrorText(s));
                        errorText = parseWarningErrorText(s);
                        errorOccurred = true;
                        exitValue = 222;
                    } else {
                        // what a string don't recognize don't send
                        continue;
                    }

                    // Every recognised result line leads to an end message, even if this result is
                    // throttled away.
                    postEndMessage = true;

                    scannermessage.setNumberOfFiles(fileCounter);
                    scannermessage.setNumberOfArchives(archiveCounter);

                    owner.currentTime = new Date().getTime();
                    long elapsed = owner.currentTime - owner.lastMessageTime;

                    // Example: results 400 ms and then 1200 ms after the last send. In multi-scan
                    // mode only the second passes, because the gap must exceed 1000 ms.
                    owner.secondPassed = false;

                    // at most one regular message per second
                    if (elapsed > 1000) {
                        owner.lastMessageTime = owner.currentTime;
                        owner.secondPassed = true;
                    }

                    // if we scan multiple files, send message only every
                    // second (for GUI); if LorlaNix finds a virus;
                    // send it immediately
                    if ((!message.isMultiScan() || owner.secondPassed
                            || scannermessage.isVirusFound() ||
                            scannermessage.isWarning())
                            && !owner.computerGoneOffline(message.getOriginComputer())) {
                        // Without multi-scan, every result is posted to a computer that is still
                        // listed.
                        owner.messenger.postMessage(scannermessage);
                        owner.secondPassed = false;
                    }
                }

                // let the others have their fun too
                Thread.yield();
            }

            if (this.timer.timeoutOccured()) {

                // indicate, that there was an error
                errorOccurred = true;
                exitValue = 222;
                errorText = "Scan aborted due scan timeout";
            }

            // send the EndMessage - this concerns to the GUI on Client side
            if (postEndMessage) {
                Vector computer = new Vector();
                computer.add(message.getOriginComputer());

                // if exitvalue is negative, add 256
                exitValue = (exitValue < 0) ? (256 + exitValue) : exitValue;
                // end the process
                AVScannerMessage scannermessage =
                        new AVScannerMessage(new AVMessageRecipient(message.getSource(), computer));
                scannermessage.setNumberOfFiles(fileCounter);
                scannermessage.setExitValue(exitValue);
                // indicate, that the scan has ended
                scannermessage.setScanEnded(true);

                // set an error text, if needed
                if (errorOccurred) {
                    scannermessage.setErrorText(errorText);
                }

                //send the last late message
                if (!owner.computerGoneOffline(message.getOriginComputer())) {
                    owner.messenger.postMessage(scannermessage);
                }
            }

            // a stopped scan sends 'q' to the scanner
            if (this.stopped) {
                try {
                    owner.os.write(0x71);
                    owner.os.flush();
                } catch (IOException e) {
                }
            }

            // and now close everything off
            try {
                owner.reader.close();
                owner.os.close();
            } catch (IOException e) {
            }

            // wait for the scanner process to end
            try {
                // call the timer to start the thing with the given
                // 	time interval
                this.timer.setTimer(10000L);
                this.timer.startTimer();
                this.scanner.waitFor();

                // stop the Timer, once the process has ended
                this.timer.pauseTimer();
            } catch (InterruptedException e) {}

            // timer no longer needed
            this.timer.killTimer();

            // Cleared last, so a new START can begin only after this scan has fully wound down.
            synchronized (owner.messenger) {
                owner.scannerThread = null;
            }
        }

        // methods to help the LorlaNix to talk a few words to the GUI

        /**
         * Get only filename from the LorlaNix line, inclusive
         * with file extension
         */
        private String parseFileName(String s) {
            // only if there is information in brackets
            if (s.indexOf("(") != -1) {

                // Takes the text from after "(" up to two characters before ":". Example: "OK
                // (a.txt): x" gives "a.txt". i is -2 when the line has no ":", and then "" is
                // returned.
                int i = s.indexOf(":")-1;

                // mailbox entries
                if (s.indexOf("Mailbox") != -1)
                {
                    if(s.indexOf("Z-ALERT") != -1)
                    {
                        i = s.lastIndexOf("<")-3;
                        return s.substring(s.indexOf("(")+1, s.indexOf(":")-1) +
                              s.substring(s.indexOf(":")+1,i);
                    }
                    else if(s.indexOf("OK") != -1)
                    {
                        i = s.length();
                        return s.substring(s.indexOf("(")+1, i);
                    }
                }

                // no ":" in the line
                if (i != -2)
                {
                    return s.substring(s.indexOf("(") + 1, i);
                }
            }
            return "";
        }

        /**
         * Get only virus name from the LorlaNix statement
         * happens when a virus has been found
         */
        private String parseVirusName(String s) {
            // if there is no virus name, send nothing
            if (s.indexOf("[") != -1) {
                // The text between the first "[" and the first "]". Example: "[abc]" gives "abc".
                int i = s.indexOf("]");
                if (i != -1) {
                    return s.substring(s.indexOf("[") + 1, i);
                }
            }
            return "";
        }

        /**
         * Get only warning name from the LorlaNix statement concerning
         * archive errors and general warnings
         */
        private String parseWarningErrorText(String s) {
            // if there is no warning text, send nothing
            if (s.indexOf(":") != -1) {
                // Skips ":" and the one character after it. Example: "ERROR: disk" gives "disk".
                // Math.min makes a line ending in ":" give "" instead of throwing.
                return s.substring(Math.min(s.indexOf(":") + 2, s.length()), s.length());
            }
            return "";
        }

        /**
         * Get only the text for the running LorlaNix Version
         * concerning the info statement send in the beginning of
         * a scan
         */
        private String parseInfoText(String s) {
            // if there is no info text, send nothing
            if (s.indexOf(":") != -1) {
                return s.substring(Math.min(s.indexOf(":") + 2, s.length()), s.length());
            }
            return "";
        }

        /**
         * Get only the text two places after the ":"
         */
        private String parseOutputText(String s) {
            // if there is no output text, send nothing
            int index = s.indexOf(":");
            if (index != -1) {
                // Example: "STATUS: done" gives "done". When the ":" is the last or next-to-last
                // character, the result is "".
                index += 2;
                if (index < s.length()) {
                    return s.substring(index, s.length());
                }
            }
            return "";
        }

        /*
           +++++++++++++++++++++++++++++++++++++++++++++++
        	 ### synchronized part ###
        	 The following methods take care of the
        	 external state modifying from the outside including
        	 the starting and shutting off the thread
           +++++++++++++++++++++++++++++++++++++++++++++++
         */

        // ends the read loop and marks the scan as stopped
        private synchronized void doStop() {
            this.isRunning = false;
            this.stopped = true;
        }

        private synchronized boolean isRunning() {
            return this.isRunning;
        }

        private synchronized void setRunning(boolean b) {
            this.isRunning = b;
        }
    } // End inner class

    /**
     * Helperclass to be able to sort the Filearray comfortable in ArrayList
     */
    private class FileSorter implements Comparator {
        /**
         * Sorts by absolute path ignoring case, so "a" and "B" sort as a, B. Nulls and non-File
         * objects compare as equal.
         */
        public int compare(Object o1, Object o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }
            if (!(o1 instanceof File) || !(o2 instanceof File)) {
                return 0;
            }
            return (((File) o1).getAbsolutePath().compareToIgnoreCase(((File) o2).getAbsolutePath()));
        }
    }

    /**
     * On an invalid run mode this throws with the localized text and registers nothing, so
     * messenger stays null.
     */
    public boolean init() throws AVLocalObjectInitException {

        boolean success = false;

        if (VersionReader.isRunModeValid("LorlaNix (command line scanner)")) {

            messenger = new AVScannerMessenger(this, "hbedv_avscanner_local");
            success = registerMessenger(messenger);
        } else {

            throw new AVLocalObjectInitException(resource.getLocalizedResourceString("local_object_exception_runmode") +
                    " " + VersionReader.getErrorText());
        }

        return success;
    }

    /**
     * 	@param comp the computer to check
     *	@return true, if comp is not in the computer list
     */
    protected synchronized boolean computerGoneOffline(AVComputer comp) {

        //initialization needs time, therefore also a time at which
        //the locals have no computers at all
        if(this.computers == null)
        {
            // A null list counts every computer as offline, so nothing is posted to anyone.
            return true;
        }

        // contains compares with AVComputer's equals.
        if (computers.contains(comp))
        {
            return false;
        }

        return true;
    }

    public String toString()
    {
        return "Scanner Local";
    }

    public String getLocalizedResourceFilename() {
        return "de/lorlanix/avscanner/panel/resources/res";
    }
}
