/*
 * Runs scans of an infected folder on the local computer and checks the report file avscanner.log
 * and the history file avscanner.dat that they leave. A single panel, started once, and the folder
 * node opened in its tree are shared by every test. Each test sets the configuration fields it
 * relies on, because the configuration object carries over between tests. Both files are deleted
 * before each test, so every test starts without them.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.filetree.Node;
import de.lorlanix.framework.core.AVCore;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The scan report and the history of scans, written by scans of the local computer.
 */
class ReportTest {
    /**
     * Static because the single panel started in start() keeps its settings folder in this home
     * for all tests.
     */
    @TempDir
    static Path home;
    static PanelHarness h;
    static Node folder;
    static Path report;
    static Path history;
    static ResourceBundle menu = ResourceBundle.getBundle("de.lorlanix.avscanner.panel.avscanner");

    @BeforeAll
    static void start() throws Exception {
        Path settings = PanelHarness.home(home, true);
        report = settings.resolve("avscanner.log");
        history = settings.resolve("avscanner.dat");
        Path infected = TestSupport.infectedFolder(home);
        h = PanelHarness.start();
        PanelHarness.registerLocal(AVCore.getLocalComputer());
        TestSupport.waitFor(() -> AVPanelMessenger.mode == AVPanelMessenger.NO_COMMERCIAL, 5000);
        // Set directly on the configuration object, bypassing the dialog, so the scans run the
        // test scanner.
        h.panel.getConfiguration().exepath = TestSupport.SCANNER;
        folder = h.open("localhost:", infected);
    }

    @BeforeEach
    void noFiles() throws Exception {
        // Only the files are reset between tests; configuration fields changed by one test stay
        // set for the next.
        Files.deleteIfExists(report);
        Files.deleteIfExists(history);
    }

    /** The text shown in the frame that opened for the file. */
    static String shown(Path file) throws Exception {
        Window w = TestSupport.window(f -> f instanceof JFrame && file.toString().equals(((JFrame) f).getTitle()), 5000);
        String text = TestSupport.find((Container) w, JTextArea.class, "text").getText();
        // Disposed with invokeAndWait, so a later call for the same file cannot find this frame
        // again.
        SwingUtilities.invokeAndWait(w::dispose);
        return text;
    }

    @Test
    void aScanWritesTheReportAndTheReportIsShown() throws Exception {
        ScannerConfig config = h.panel.getConfiguration();
        // With mode 2 the first scan writes a new report, mode 3 then appends to it, and mode 1
        // writes none; writeOnlyAlertOrAll 3 lists every file, clean.txt included.
        config.writeReportMode = 2;
        config.writeOnlyAlertOrAll = 3;
        h.scanLocal(folder);
        String first = Files.readString(report);
        assertTrue(first.contains(folder.getAbsolutePath() + "/clean.txt"), first);
        assertTrue(first.contains("ALERT (" + folder.getAbsolutePath() + "/sub/eicar.com): [Eicar-Test-Signature.UNOFFICIAL]"), first);
        // The infected folder holds two files, clean.txt and sub/eicar.com, and only the second
        // raises an alert.
        assertTrue(first.contains("Files scanned: 2"), first);
        assertTrue(first.contains("Viruses found: 1"), first);
        assertTrue(first.contains("Last virus: Eicar-Test-Signature.UNOFFICIAL"), first);

        h.choose("Display report");
        assertEquals(first, shown(report));
        SwingUtilities.invokeLater(() -> h.panel.buttonLog.doClick());
        assertEquals(first, shown(report));

        // appended, and with the versions the first scan brought
        config.writeReportMode = 3;
        h.scanLocal(folder);
        String both = Files.readString(report);
        assertTrue(both.startsWith(first), both);
        // Only the appended part is checked for the program version, which the first scan brought
        // to the panel.
        assertTrue(both.substring(first.length()).contains("Program version: scanner stand-in 1.0"), both);

        // The report is removed first, so the missing file afterwards can only mean mode 1 wrote
        // nothing.
        Files.delete(report);
        config.writeReportMode = 1;
        h.scanLocal(folder);
        assertFalse(Files.exists(report));
    }

    @Test
    void aReportOfDirectoriesIsCutToItsLastKilobytes() throws Exception {
        ScannerConfig config = h.panel.getConfiguration();
        config.writeReportMode = 3;
        // With 2 the report lists directories, ending in a slash, and leaves out clean files.
        config.writeOnlyAlertOrAll = 2;
        config.bShortenReport = true;
        // A limit of 1 means the report is cut to 1024 characters, kept from its end.
        config.shortenafter = 1;
        try {
            h.scanLocal(folder);
            String one = Files.readString(report);
            assertTrue(one.contains(folder.getAbsolutePath() + "/\n"), one);
            assertFalse(one.contains("clean.txt"), one);
            // Two uncut reports would be longer than 1024, so the second scan's report must have
            // been cut.
            assertTrue(2 * one.length() > 1024);
            h.scanLocal(folder);
            String cut = Files.readString(report);
            assertTrue(cut.length() <= 1024 && cut.length() > 0, cut);
            // Cutting keeps the tail, which ends with the exit code and a line of 70 dashes.
            assertTrue(cut.endsWith("Exit code: 0\n" + "-".repeat(70) + "\n"), cut);
        } finally {
            // The configuration is shared with later tests, so shortening is switched off even
            // when an assertion fails.
            config.bShortenReport = false;
        }
    }

    @Test
    void deleteReportAnsweredNoKeepsItAndYesDeletesIt() throws Exception {
        h.panel.getConfiguration().writeReportMode = 2;
        h.scanLocal(folder);
        assertTrue(h.menuItem("Delete report").isEnabled());
        String question = menu.getString("Do_you_really_want_to_delete_the_report_file");

        h.choose("Delete report");
        PanelHarness.answer(PanelHarness.optionPane(question), "No");
        assertTrue(Files.exists(report));

        h.choose("Delete report");
        PanelHarness.answer(PanelHarness.optionPane(question), "Yes");
        // Deleting does not finish before the answer returns, so the test polls for the file and
        // the menu state.
        TestSupport.waitFor(() -> !Files.exists(report), 5000);
        TestSupport.waitFor(() -> !h.menuItem("Delete report").isEnabled(), 5000);
        assertFalse(h.menuItem("Display report").isEnabled());
        assertFalse(h.panel.buttonLog.isEnabled());
    }

    @Test
    void theHistoryKeepsTheLastScansIsShownAndDeleted() throws Exception {
        ScannerConfig config = h.panel.getConfiguration();
        config.writeReportMode = 2;
        config.maxnumber = 10;
        h.scanLocal(folder);
        h.scanLocal(folder);
        List<String> lines = Files.readAllLines(history);
        // Two scans with room for ten give exactly one history line each.
        assertEquals(2, lines.size());
        // The last line ends with two files scanned and one virus found, followed by two zero
        // fields.
        assertTrue(lines.get(1).endsWith("; 2; 1; 0; 0"), lines.get(1));

        h.choose("Display history");
        Window dialog = TestSupport.window(w -> TestSupport.find((Container) w, JTextArea.class, "history") != null, 5000);
        // Trimmed because the dialog's text may have leading or trailing whitespace around the
        // file's lines.
        assertEquals(String.join("\n", lines), TestSupport.find((Container) dialog, JTextArea.class, "history").getText().trim());
        SwingUtilities.invokeAndWait(dialog::dispose);

        // With room for one, the third scan leaves a history of a single line, the newest.
        config.maxnumber = 1;
        h.scanLocal(folder);
        assertEquals(1, Files.readAllLines(history).size());

        h.choose("Delete history");
        PanelHarness.answer(PanelHarness.optionPane(menu.getString("Do_you_really_want_to_delete")), "Yes");
        TestSupport.waitFor(() -> !Files.exists(history), 5000);
        TestSupport.waitFor(() -> !h.menuItem("Display history").isEnabled(), 5000);
    }
}
