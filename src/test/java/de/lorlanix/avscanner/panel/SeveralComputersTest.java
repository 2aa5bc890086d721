/*
 * Scans a folder on each of pc2 and pc3, which have their local objects registered while the local
 * computer has none. The multi-scan table shows a row for each computer as soon as Scan is
 * pressed. The status dialog then shows the totals over both computers, and the report and history
 * line are written with the same totals.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.panel.dialogs.StatusDialog;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A scan of two further computers that this machine serves, with their local objects registered
 * behind the licence and the local computer's not.
 */
class SeveralComputersTest {
    @TempDir
    Path home;

    @Test
    void aScanOfTwoComputersShowsARowEachAndTheTotalsAndReportsThem() throws Exception {
        System.setProperty("lorlanix.computers", "pc2,pc3");
        Path settings = PanelHarness.home(home, true);
        // Each computer gets its own infected folder, so every total is doubled.
        Path a = TestSupport.infectedFolder(Files.createDirectories(home.resolve("a")));
        Path b = TestSupport.infectedFolder(Files.createDirectories(home.resolve("b")));
        PanelHarness h = PanelHarness.start();
        PanelHarness.registerLocal(PanelHarness.computer("pc2"));
        PanelHarness.registerLocal(PanelHarness.computer("pc3"));
        h.panel.getConfiguration().exepath = TestSupport.SCANNER;

        h.select(h.open("pc2:", a));
        h.select(h.open("pc3:", b));
        h.scan();
        // a row for each computer from the start, before any answer
        JTable scans = TestSupport.find(h.panel.getFileWalkerMultiPanel(), JTable.class, "scans");
        // A one-element array carries the row count out of the lambda run on the event thread.
        int[] rows = new int[1];
        TestSupport.onEdt(() -> rows[0] = scans.getRowCount());
        // Both rows exist right after Scan is pressed, before either computer has answered.
        assertEquals(2, rows[0]);

        StatusDialog status = h.panel.getMessenger().getStatusDialog();
        TestSupport.waitFor(status::isVisible, 30000);
        assertTrue(h.panel.scandialogmulti.isVisible());
        assertEquals(2, scans.getRowCount());
        // Each infected folder has two files and one virus, giving 2+2 files and 1+1 viruses.
        assertEquals("4", h.label(status.getContentPane(), "files"));
        assertEquals("2", h.label(status.getContentPane(), "viruses"));
        assertEquals("2", h.label(status.getContentPane(), "computers"));

        // the report and the history line are written after the status dialog is filled
        Path history = settings.resolve("avscanner.dat");
        // Waits for the history file to be non-empty rather than for the report, since these files
        // are written only after the status dialog is filled.
        TestSupport.waitFor(() -> history.toFile().length() > 0, 10000);
        String report = Files.readString(settings.resolve("avscanner.log"));
        assertTrue(report.contains("Files scanned: 4\n"), report);
        assertTrue(report.contains("Computers scanned: 2\n"), report);
        String line = Files.readAllLines(history).get(0);
        assertTrue(line.contains("; 4; 2; 0; "), line);
    }
}
