/*
 * Tests the scanner's local object through messages alone. Before each test a Probe is registered
 * under the panel's name on the local computer, and a fresh AVScannerLocal gets its messenger
 * without passing the licence check. Each test posts AVScannerPanelMessage commands to that
 * messenger and then waits on the Probe for the answers. The probe keeps every message it
 * receives, so answers can be matched in any order, and a wait of 0 ms only searches what has
 * already arrived. Scans run the executable at TestSupport.SCANNER over folders written under the
 * temporary directory, except in the last test, which writes its own shell script.
 */
package de.lorlanix.avscanner.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.TestSupport.Probe;
import de.lorlanix.avscanner.messages.AVInfoMessage;
import de.lorlanix.avscanner.messages.AVScannerMessage;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.messages.AVStatusMessage;
import de.lorlanix.avscanner.messages.NodeListMessage;
import de.lorlanix.avscanner.messages.PrefixMessage;
import de.lorlanix.common.local.version.VersionReader;
import de.lorlanix.framework.core.AVCore;
import de.lorlanix.framework.core.AVLocalObjectInitException;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class AVScannerLocalTest {
    @TempDir
    Path tmp;
    Probe panel;

    /**
     * Runs before each test, so no test sees the probe, the messages or the scan state of another
     * test.
     */
    @BeforeEach
    void registerBehindLicence() throws Exception {
        panel = new Probe();
        AVCore.register(panel, AVCore.getLocalComputer());
        TestSupport.registerBehindLicence(new AVScannerLocal(), AVCore.getLocalComputer());
    }

    /**
     * The recipient's computer list holds only the local computer, as the raw Vector that
     * AVMessageRecipient takes.
     */
    private Vector local() {
        Vector to = new Vector();
        to.add(AVCore.getLocalComputer());
        return to;
    }

    /**
     * Addresses the id that TestSupport gives the local object's messenger, on the local computer.
     */
    private AVMessageRecipient toLocalObject() {
        return new AVMessageRecipient(new AVRegisterId("hbedv_avscanner_local"), local());
    }

    /**
     * Files are set only when given, so STOP, PAUSE, version and parameter commands carry no file
     * list.
     */
    private AVScannerPanelMessage command(int command, String exe, String... files) {
        AVScannerPanelMessage m = new AVScannerPanelMessage(toLocalObject(), command);
        m.setLorlaNixCommand(exe);
        if (files.length > 0) {
            Vector v = new Vector();
            for (String f : files) {
                v.add(f);
            }
            m.setFilesToScan(v);
        }
        return m;
    }

    /**
     * Waits up to 30 s for the message that ends the scan; because the probe keeps everything, an
     * end that came before the call is found as well.
     */
    private AVScannerMessage end() throws InterruptedException {
        return panel.await(AVScannerMessage.class, AVScannerMessage::isScanEnded, 30000);
    }

    /** Starts a scan of 20000 files and waits until it runs. */
    private void startBigScan() throws Exception {
        // 20000 files keep the scan running while stop or pause is posted; the wait returns on the
        // first progress message with a nonzero file count.
        Path big = TestSupport.bigFolder(tmp, 20000);
        panel.postMessage(command(AVScannerPanelMessage.START, TestSupport.SCANNER, big.toString()));
        panel.await(AVScannerMessage.class, m -> m.getNumberOfFiles() > 0, 10000);
    }

    @Test
    void initIsRefusedWithoutALicence() {
        // A fresh object that was never registered runs the real init(); it refuses with the
        // localized text, a space and the version reader's error text.
        AVLocalObjectInitException e = assertThrows(AVLocalObjectInitException.class, () -> new AVScannerLocal().init());
        String refused = ResourceBundle.getBundle("de.lorlanix.avscanner.panel.resources.res")
                .getString("local_object_exception_runmode");
        assertEquals(refused + " " + VersionReader.getErrorText(), e.getMessage());
    }

    @Test
    void theFirstMessageIsAnsweredWithThePrefixes() throws Exception {
        // The test posts nothing itself and only waits for the prefix message.
        PrefixMessage m = panel.await(PrefixMessage.class, p -> true, 5000);
        assertEquals(5, m.getPrefixes().length);
        assertEquals("adware", m.getPrefixes()[0].name);
        assertEquals("Adware", m.getPrefixes()[0].TXTS);
        assertFalse(m.getPrefixes()[2].CURR);
        assertEquals(m.NO_COMMERCIAL, m.getMode());
        assertEquals(AVCore.getLocalComputer(), m.getOriginComputer());
    }

    @Test
    void browseAnswersTheRootsAndTheSubdirectories() throws Exception {
        // A null path asks for the roots; that answer is told apart by its null absolute path.
        panel.postMessage(new NodeListMessage(toLocalObject(), null));
        NodeList roots = panel.await(NodeListMessage.class, m -> m.getAbsolutePfad() == null, 5000).getNodeList();
        assertEquals("/", ((FileIcon) roots.getKinder().get(0)).dateiname);

        // Two folders and one file: the answer lists only the two folders, "A" first, while
        // hasFiles reports that the folder also holds a file.
        Files.createDirectories(tmp.resolve("b"));
        Files.createDirectories(tmp.resolve("A"));
        Files.writeString(tmp.resolve("file.txt"), "x");
        panel.postMessage(new NodeListMessage(toLocalObject(), tmp.toString()));
        NodeList sub = panel.await(NodeListMessage.class, m -> tmp.toString().equals(m.getAbsolutePfad()), 5000)
                .getNodeList();
        assertEquals(2, sub.getKinder().size());
        FileIcon first = (FileIcon) sub.getKinder().get(0);
        assertEquals("A", first.dateiname);
        assertEquals(tmp.resolve("A").toString(), first.absoluterPfad);
        assertTrue(sub.getIconAt(first.index) != null);
        assertTrue(sub.hasFiles());

        // An empty folder is answered with a null child list, not an empty one.
        panel.postMessage(new NodeListMessage(toLocalObject(), tmp.resolve("A").toString()));
        NodeList empty = panel.await(NodeListMessage.class,
                m -> tmp.resolve("A").toString().equals(m.getAbsolutePfad()), 5000).getNodeList();
        assertNull(empty.getKinder());
        assertFalse(empty.hasFiles());
    }

    @Test
    void aScanReportsEachFileTheVirusAndTheEnd() throws Exception {
        Path dir = TestSupport.infectedFolder(tmp);
        // The same start is posted twice; the second arrives while the first runs and is answered
        // with status OK and a busy message, checked at the end.
        panel.postMessage(command(AVScannerPanelMessage.START, TestSupport.SCANNER, dir.toString()));
        panel.postMessage(command(AVScannerPanelMessage.START, TestSupport.SCANNER, dir.toString()));

        AVScannerMessage end = end();
        assertEquals(2, end.getNumberOfFiles());
        assertEquals(0, end.getExitCode());
        // A wait of 0 only searches messages already kept, which is enough once the end has
        // arrived.
        AVScannerMessage virus = panel.await(AVScannerMessage.class, AVScannerMessage::isVirusFound, 0);
        assertEquals(dir.resolve("sub/eicar.com").toString(), virus.getScannedFileName());
        assertEquals("Eicar-Test-Signature.UNOFFICIAL", virus.getVirusName());
        AVScannerMessage clean = panel.await(AVScannerMessage.class,
                m -> m.getScannedFileName().endsWith("clean.txt"), 0);
        assertFalse(clean.isVirusFound());
        panel.await(AVInfoMessage.class, m -> m.getAVProgram().length() > 0, 0);
        // The final status line begins with the count of scanned files.
        panel.await(AVStatusMessage.class, m -> m.getScannerOutput().startsWith("2 files scanned"), 0);

        // the second start came while the first ran
        panel.await(AVStatusMessage.class, m -> m.getScannerOutput().equals("OK"), 0);
        panel.await(AVScannerMessage.class, AVScannerMessage::isScannerBusy, 0);
    }

    @Test
    void aScanWithoutRecursionLeavesTheSubfolderOut() throws Exception {
        Path dir = TestSupport.infectedFolder(tmp);
        AVScannerPanelMessage m = command(AVScannerPanelMessage.START, TestSupport.SCANNER, dir.toString());
        // Without subdirectories only clean.txt is scanned, so the count drops from 2 to 1.
        m.setScanSubdirectories(false);
        panel.postMessage(m);
        assertEquals(1, end().getNumberOfFiles());
    }

    @Test
    void aMissingExecutableAnswersAnExecutableError() throws Exception {
        // The executable path names a file that is never created; the answer is an "Executable
        // error" status and an end with exit code 215.
        panel.postMessage(command(AVScannerPanelMessage.START, tmp.resolve("none").toString(), tmp.toString()));
        panel.await(AVStatusMessage.class, m -> m.getScannerOutput().equals("Executable error"), 5000);
        assertEquals(215, end().getExitCode());
    }

    @Test
    void stopEndsARunningScan() throws Exception {
        startBigScan();
        // STOP ends the scan early, so the end reports fewer files than the folder holds.
        panel.postMessage(command(AVScannerPanelMessage.STOP, TestSupport.SCANNER));
        assertTrue(end().getNumberOfFiles() < 20000);
    }

    @Test
    void pauseHoldsTheScanAndASecondPauseResumesIt() throws Exception {
        startBigScan();
        // After the first PAUSE the number of kept messages is read twice, 1.5 s apart; equal
        // counts mean nothing was sent while paused.
        panel.postMessage(command(AVScannerPanelMessage.PAUSE, TestSupport.SCANNER));
        Thread.sleep(1500);
        int held = panel.all().size();
        Thread.sleep(1500);
        assertEquals(held, panel.all().size());

        // A second PAUSE resumes the scan, which then runs through all 20000 files.
        panel.postMessage(command(AVScannerPanelMessage.PAUSE, TestSupport.SCANNER));
        assertEquals(20000, end().getNumberOfFiles());
    }

    @Test
    void archiveLimitsReachTheCommandLineOnlyWhenArchivesAreScanned() {
        // The parameters are built from the message by MessageParser without running a scan: -z
        // and the recursion depth appear only after setScanArchives(true), and even then no option
        // starting with --archive-max-size appears.
        AVScannerPanelMessage m = command(AVScannerPanelMessage.START, TestSupport.SCANNER);
        m.setRecursionDepth(3);
        Vector off = MessageParser.getParameters(m);
        assertFalse(off.contains("-z"));
        assertFalse(off.contains("--archive-max-recursion=3"));
        m.setScanArchives(true);
        Vector on = MessageParser.getParameters(m);
        assertTrue(on.contains("-z"));
        assertTrue(on.contains("--archive-max-recursion=3"));
        assertTrue(on.stream().noneMatch(p -> ((String) p).startsWith("--archive-max-size")));
    }

    @Test
    void aVersionRequestAnswersTheVersions() throws Exception {
        // A START with showVersion set and no files is answered with info messages; each field is
        // awaited on its own by being non-empty, so they may arrive in separate messages.
        AVScannerPanelMessage m = command(AVScannerPanelMessage.START, TestSupport.SCANNER);
        m.setShowVersion(true);
        panel.postMessage(m);
        assertEquals("scanner stand-in 1.0", panel.await(AVInfoMessage.class, i -> i.getAVProgram().length() > 0, 5000)
                .getAVProgram());
        assertTrue(panel.await(AVInfoMessage.class, i -> i.getAVAVE().length() > 0, 5000).getAVAVE().startsWith("ClamAV"));
        assertTrue(panel.await(AVInfoMessage.class, i -> i.getAVVDF().length() > 0, 5000).getAVVDF().startsWith("eicar.ndb"));
    }

    /**
     * Runs once with a running scan and once with a paused one.
     */
    @ParameterizedTest
    @ValueSource(booleans = { false, true })
    void aComputerListWithoutTheStartingComputerStopsTheScan(boolean paused) throws Exception {
        startBigScan();
        if (paused) {
            panel.postMessage(command(AVScannerPanelMessage.PAUSE, TestSupport.SCANNER));
            Thread.sleep(1000);
        }
        // An empty computer list drops the computer that started the scan, which stops it; the old
        // list is put back at once.
        Vector all = AVCore.getComputers();
        AVCore.setComputers(new Vector());
        AVCore.setComputers(all);
        // the stopped scan is over: a new start is not answered busy
        Thread.sleep(1000);
        // Clearing the probe leaves only the new scan's messages, so neither the old end nor an
        // old busy answer can satisfy the checks.
        panel.clear();
        panel.postMessage(command(AVScannerPanelMessage.START, TestSupport.SCANNER, TestSupport.infectedFolder(tmp).toString()));
        assertEquals(2, end().getNumberOfFiles());
        assertTrue(panel.all().stream().noneMatch(m -> m instanceof AVScannerMessage && ((AVScannerMessage) m).isScannerBusy()));
    }

    /** A scanner whose output ends on the line, after a start, and which then waits for its keys. */
    @ParameterizedTest
    @ValueSource(strings = { "ALERT-URL: http://localhost/x", "Z-ALERT-URL: http://localhost/x", "ERROR (/x):",
            "INFO(PROGRAM):" })
    void aScanStillEndsWhenTheOutputStopsShortAfterTheLine(String line) throws Exception {
        Path scanner = tmp.resolve("scanner");
        // The script prints a start line and then the given line, closes its standard output and
        // keeps reading standard input, so the process stays alive after its output has ended; the
        // test passes only if the end still arrives within 30 s.
        Files.writeString(scanner, "#!/bin/sh\necho 'STATUS: scan started'\necho '" + line + "'\nexec >&-\ncat >/dev/null\n");
        scanner.toFile().setExecutable(true);
        panel.postMessage(command(AVScannerPanelMessage.START, scanner.toString(), tmp.toString()));
        end();
    }
}
