/*
 * Drives one panel that is started once for the whole class through PanelHarness, so the static
 * fields and the panel's state are shared by every test, and each test opens in the tree the
 * folder it needs. Before the start, the home folder is prepared, the scan folders are written and
 * standard error is captured so that the start's output can be checked. After the start, the local
 * side is registered on the local computer and the panel's scanner path is set to
 * TestSupport.SCANNER. The one test that changes that path restores it in a finally block so that
 * later tests can still scan.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.panel.filetree.Node;
import de.lorlanix.framework.core.AVCore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The panel from the README's start: the tree, and scans of the local computer.
 */
class AVScannerPanelTest {
    @TempDir
    static Path home;
    static PanelHarness h;
    // the folders are made before the tree first reads them
    static Path infected;
    static Path big;
    static String startOutput;

    @BeforeAll
    static void start() throws Exception {
        PanelHarness.home(home, true);
        infected = TestSupport.infectedFolder(home);
        // 20000 files make the scan last long enough to be paused and stopped.
        big = TestSupport.bigFolder(home, 20000);
        // System.err is swapped only around the start and restored in finally, so a failing start
        // does not leave the capture in place.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true));
        try {
            h = PanelHarness.start();
        } finally {
            System.setErr(err);
        }
        startOutput = captured.toString();
        PanelHarness.registerLocal(AVCore.getLocalComputer());
        h.panel.getConfiguration().exepath = TestSupport.SCANNER;
    }

    @Test
    void theStartOpensThePanelAndReportsTheRefusedLicence() {
        // The captured output is passed as the failure message, so a failure shows all of it.
        assertTrue(startOutput.contains("No valid licence is present."), startOutput);
        assertEquals("Scanner", h.frame.getTitle());
        assertEquals(3, h.frame.getJMenuBar().getMenuCount());
        assertEquals("Tools", h.frame.getJMenuBar().getMenu(0).getText());
        assertEquals("Report", h.frame.getJMenuBar().getMenu(1).getText());
        assertEquals("History", h.frame.getJMenuBar().getMenu(2).getText());
        // A null name matches the first toolbar of any name.
        JToolBar tools = TestSupport.find(h.frame.getContentPane(), JToolBar.class, null);
        assertEquals(h.panel.buttonScan, tools.getComponent(0));
        assertEquals(h.panel.buttonLog, tools.getComponent(1));
        assertEquals(AVCore.getLocalComputer().getAlias(),
                h.panel.getFileTree().getNode("localhost:").getPanel().getLabel().getText());
    }

    @Test
    void browsingShowsTheRootsAndTheirSubdirectories() throws Exception {
        Node folder = h.open("localhost:", infected);
        assertNotNull(h.panel.getFileTree().getNode("localhost:/"));
        assertEquals("scanme", folder.getPanel().getLabel().getText());
        // The folder's one child appears only after the folder has been read, so the count is
        // polled.
        TestSupport.waitFor(() -> folder.getChildCount() == 1, 5000);
        assertEquals("sub", ((Node) folder.getChildAt(0)).getPanel().getLabel().getText());
    }

    @Test
    void aScanOfTheLocalComputerShowsItsProgressAndItsEnd() throws Exception {
        Node folder = h.open("localhost:", infected);
        h.select(folder);
        assertTrue(h.panel.buttonScan.isEnabled());
        h.scan();
        AVFileWalkerPanel walker = h.panel.getFileWalkerPanel();
        AbstractButton stop = TestSupport.find(walker, AbstractButton.class, "stop");
        // The stop button's text turns to Close once the scan has ended; this waits up to 30 s.
        TestSupport.waitFor(() -> stop.getText().equals("Close"), 30000);
        assertTrue(h.panel.scandialogsingle.isVisible());
        // The two files of infectedFolder give 2 files and 1 virus.
        assertEquals("2", h.label(walker, "files"));
        assertEquals("1", h.label(walker, "viruses"));
        assertEquals("Eicar-Test-Signature.UNOFFICIAL", h.label(walker, "lastvirus"));
        assertEquals("1", h.label(walker, "folders"));
        // Either file may be the last one shown, so both endings are accepted.
        assertTrue(h.label(walker, "file").endsWith("clean.txt") || h.label(walker, "file").endsWith("eicar.com"));
        TestSupport.onEdt(stop::doClick);
        h.select(folder);
    }

    @Test
    void aScannerPathThatDoesNotExistShowsTheError() throws Exception {
        Node folder = h.open("localhost:", infected);
        h.select(folder);
        // With a path that does not exist, the panel shows the gui_dialog8 message; answering OK
        // leaves the scan dialog hidden.
        h.panel.getConfiguration().exepath = home.resolve("none").toString();
        try {
            h.scan();
            String text = ResourceBundle.getBundle("de.lorlanix.avscanner.panel.resources.res").getString("gui_dialog8");
            PanelHarness.answer(PanelHarness.optionPane(text), "OK");
            assertFalse(h.panel.scandialogsingle.isVisible());
        } finally {
            h.panel.getConfiguration().exepath = TestSupport.SCANNER;
            h.select(folder);
        }
    }

    @Test
    void aRunningScanIsPausedResumedStoppedAndClosed() throws Exception {
        Node folder = h.open("localhost:", big);
        h.select(folder);
        h.scan();
        AVFileWalkerPanel walker = h.panel.getFileWalkerPanel();
        AbstractButton pause = TestSupport.find(walker, AbstractButton.class, "pause");
        AbstractButton stop = TestSupport.find(walker, AbstractButton.class, "stop");
        // Waits until the count shows a nonzero number, that is until files are being scanned.
        TestSupport.waitFor(() -> !h.label(walker, "files").isEmpty() && !h.label(walker, "files").equals("0"), 20000);

        TestSupport.onEdt(pause::doClick);
        assertEquals("Resume", pause.getText());
        // The count is taken only after it has stayed the same for a second, so updates still on
        // their way after the pause cannot make the next check fail.
        String held = stableFiles(walker);
        Thread.sleep(1500);
        assertEquals(held, h.label(walker, "files"));

        TestSupport.onEdt(pause::doClick);
        // After a resume the count moves again; stop then ends the scan early, with fewer than
        // 20000 files.
        TestSupport.waitFor(() -> !h.label(walker, "files").equals(held), 10000);
        TestSupport.onEdt(stop::doClick);
        TestSupport.waitFor(() -> stop.getText().equals("Close"), 30000);
        assertTrue(Long.parseLong(h.label(walker, "files")) < 20000);

        // A click on Close hides the scan dialog and enables the Configuration item and the scan
        // button again.
        TestSupport.onEdt(stop::doClick);
        assertFalse(h.panel.scandialogsingle.isVisible());
        assertTrue(h.menuItem("Configuration").isEnabled());
        assertTrue(h.panel.buttonScan.isEnabled());
        h.select(folder);
    }

    /** The files count once it has not changed for a second. */
    private String stableFiles(AVFileWalkerPanel walker) throws Exception {
        // One-element arrays let the lambda keep the last value and the time it last changed.
        String[] last = { h.label(walker, "files") };
        long[] since = { System.currentTimeMillis() };
        TestSupport.waitFor(() -> {
            String now = h.label(walker, "files");
            if (!now.equals(last[0])) {
                last[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // The wait ends once the value has stayed the same for over 1000 ms, and each change
            // restarts that time.
            return System.currentTimeMillis() - since[0] > 1000;
        }, 30000);
        return last[0];
    }
}
