/*
 * Checks the whole round trip of the scanner settings: a change on each card of the configuration
 * dialog is written to avscanner.properties under its own key, turned into scanner switches in the
 * next scan message, and read back by a fresh panel when the local computer's prefix message
 * arrives. Two static helpers let the test see what the local object would do with a scan message.
 * One rebuilds the command line through MessageParser. The other serializes the message. The last
 * two tests call the prefix helpers of LoadScannerConfig and AVConfigValues directly, without a
 * panel.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.TestSupport.Probe;
import de.lorlanix.avscanner.local.MessageParser;
import de.lorlanix.avscanner.messages.AVConfigValues;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.panel.cardpanel.LoadScannerConfig;
import de.lorlanix.avscanner.panel.cardpanel.ReportCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.cardpanel.ShortReportCardPanel;
import de.lorlanix.common.local.config.LorlanixDetectElement;
import de.lorlanix.framework.core.AVCore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JTree;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration: the host's dialog with the card panels, saved to and loaded from
 * ~/.LorlaNix/avscanner.properties, and carried by the next scan.
 */
class ConfigurationTest {
    /**
     * Static, so every test in the class shares this one home folder; the later tests use their
     * own file names inside it.
     */
    @TempDir
    static Path home;

    /** The scanner's command line that the local object makes of the message. */
    static Vector commandLine(AVScannerPanelMessage m) throws Exception {
        // getDeclaredMethod with setAccessible lets the test call getParameters whatever its
        // access; invoking with a null target only works because the method is static.
        Method parameters = MessageParser.class.getDeclaredMethod("getParameters", AVScannerPanelMessage.class);
        parameters.setAccessible(true);
        return (Vector) parameters.invoke(null, m);
    }

    /** The message as a local object on another computer gets it: written to a stream and read back. */
    static AVScannerPanelMessage overTheWire(AVScannerPanelMessage m) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(m);
        }
        // A plain Java serialization round trip, so the message and everything it holds must be
        // Serializable or writeObject throws.
        return (AVScannerPanelMessage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    void changesOnEachCardAreSavedCarriedByTheNextScanAndLoadedAgain() throws Exception {
        // Sets user.home and creates .LorlaNix before the panel starts, so the panel reads and
        // writes its settings inside the temp folder.
        Path settings = PanelHarness.home(home, true);
        PanelHarness h = PanelHarness.start();
        PanelHarness.registerLocal(AVCore.getLocalComputer());
        // The Detection card lists the prefixes the local object sends, so the dialog is opened
        // only after that data has arrived.
        TestSupport.waitFor(() -> LoadScannerConfig.getPrefixDataFromPrefixMessage() != null, 5000);

        h.choose("Configuration");
        JDialog dialog = PanelHarness.configDialog();
        PanelHarness.type(PanelHarness.card(dialog, "Search"), "exepath", TestSupport.SCANNER);
        // The return value is not needed; selecting the entry just brings the Archives card up
        // before its controls are clicked.
        PanelHarness.card(dialog, "Archives");
        // archiveScan is a toggle, so it is clicked only when it is off; clicking it when it is on
        // would turn it off and the saved value would no longer be true.
        if (!h.panel.getConfiguration().archiveScan) {
            PanelHarness.click(dialog, "archiveScan");
        }
        PanelHarness.click(dialog, "bRecursionDepth");
        // The typed 3 is saved under the key depth1, not recursiondepth, and comes back as
        // --archive-max-recursion=3.
        PanelHarness.type(dialog, "recursiondepth", "3");
        PanelHarness.click(PanelHarness.card(dialog, "Heuristic"), "heuristicslevel2");
        PanelHarness.click(PanelHarness.card(dialog, "Action"), "concerningfiles4");
        PanelHarness.click(dialog, "macrossuspicious1");
        PanelHarness.click(PanelHarness.card(dialog, "Report"), "writeReportMode3");
        PanelHarness.type(PanelHarness.card(dialog, "History"), "maxnumber", "5");
        // Clicking a detection entry turns it off: the dialer becomes prefixname1 with
        // prefixCURR1=false and --without-dialer, while spyware, left alone, still gives
        // --with-spyware.
        PanelHarness.click(PanelHarness.card(dialog, "Detection"), "dialer");
        PanelHarness.click(dialog, "adware");
        // Pressing OK both closes the dialog and writes the properties file, which is read right
        // after.
        PanelHarness.click(dialog, "OK");
        assertFalse(dialog.isShowing());

        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(settings.resolve("avscanner.properties").toFile())) {
            saved.load(in);
        }
        // The saved keys differ from the dialog's field names, for example exepath is stored as
        // exe and maxnumber as maxnumber1.
        assertEquals(TestSupport.SCANNER, saved.getProperty("exe"));
        assertEquals("true", saved.getProperty("archiveScan"));
        assertEquals("true", saved.getProperty("bRecursionDepth"));
        assertEquals("3", saved.getProperty("depth1"));
        assertEquals("2", saved.getProperty("heuristicslevel"));
        assertEquals("4", saved.getProperty("concerningfiles"));
        assertEquals("3", saved.getProperty("writeReportMode"));
        assertEquals("5", saved.getProperty("maxnumber1"));
        assertEquals("dialer", saved.getProperty("prefixname1"));
        assertEquals("false", saved.getProperty("prefixCURR1"));

        // the next scan carries it: the local object's place is taken by a probe
        Probe local = new Probe("hbedv_avscanner_local");
        // Registering under the local object's id on the local computer replaces the
        // AVScannerLocal registered earlier, so the scan message lands in the probe instead of
        // starting a scan.
        AVCore.register(local, AVCore.getLocalComputer());
        h.select(h.panel.getFileTree().getNode("localhost:"));
        h.scan();
        AVScannerPanelMessage scan = local.await(AVScannerPanelMessage.class, m -> m.getCommand() == 1, 5000);
        Vector line = commandLine(scan);
        // The scanner path travels as the message's command, apart from the switches in the
        // parameter vector.
        assertEquals(TestSupport.SCANNER, scan.getLorlaNixCommand());
        assertTrue(line.contains("--archive-max-recursion=3"), line.toString());
        assertTrue(line.contains("--heur-level=2"), line.toString());
        assertTrue(line.contains("-del"), line.toString());
        assertTrue(line.contains("--without-dialer"), line.toString());
        assertTrue(line.contains("--without-adware"), line.toString());
        assertTrue(line.contains("--with-spyware"), line.toString());
        assertTrue(line.contains("-dmdel"), line.toString());
        // Equal command lines before and after serialization show that every setting the switches
        // depend on is carried inside the message.
        assertEquals(line, commandLine(overTheWire(scan)));

        // a new panel loads the file at the local computer's first prefix message
        PanelHarness again = PanelHarness.start();
        PanelHarness.registerLocal(AVCore.getLocalComputer());
        ScannerConfig loaded = again.panel.getConfiguration();
        TestSupport.waitFor(() -> loaded.prefixes != null, 5000);
        assertEquals(TestSupport.SCANNER, loaded.exepath);
        assertEquals(3, loaded.recursiondepth);
        assertTrue(loaded.bRecursionDepth);
        assertEquals(4, loaded.concerningfiles);
        assertEquals(3, loaded.writeReportMode);
        assertEquals(5, loaded.maxnumber);
        // Index 1 is the dialer, saved as prefixname1 and loaded with its display text Dialer and
        // its switch still off.
        assertEquals(5, loaded.prefixes.length);
        assertFalse(loaded.prefixes[0].CURR);
        assertEquals("Dialer", loaded.prefixes[1].TXTS);
        assertFalse(loaded.prefixes[1].CURR);
        assertTrue(loaded.prefixes[3].CURR);
    }

    @Test
    void reportSettingsAndHistoryOptionsOpenTheDialogAtTheirEntries() throws Exception {
        PanelHarness.home(home, true);
        PanelHarness h = PanelHarness.start();
        h.choose("Report settings");
        JDialog dialog = PanelHarness.configDialog();
        // The tree's selected entry shows which card the menu item opened the dialog at.
        assertEquals("Report", TestSupport.find(dialog.getContentPane(), JTree.class, null)
                .getSelectionPath().getLastPathComponent().toString());
        assertTrue(TestSupport.find(dialog.getContentPane(), ReportCardPanel.class, null).isShowing());
        // Cancel closes the dialog without saving, so the next menu item can open it again.
        PanelHarness.click(dialog, "Cancel");

        h.choose("History options");
        JDialog history = PanelHarness.configDialog();
        assertTrue(TestSupport.find(history.getContentPane(), ShortReportCardPanel.class, null).isShowing());
        PanelHarness.click(history, "Cancel");
    }

    @Test
    void thePrefixStringsNameThePrefixesThatAreOnOrOff() {
        LorlanixDetectElement a = new LorlanixDetectElement("a");
        LorlanixDetectElement b = new LorlanixDetectElement("b");
        LorlanixDetectElement c = new LorlanixDetectElement("c");
        a.CURR = true;
        c.CURR = true;
        LorlanixDetectElement[] prefixes = { a, b, c };
        // Each prefix name is followed by #, with the names that are on in one string and those
        // that are off in the other: a and c on give a#c#, b off gives b#.
        assertEquals("a#c#", LoadScannerConfig.getWithPrefixString(prefixes));
        assertEquals("b#", LoadScannerConfig.getWithoutPrefixString(prefixes));
        // A null array gives an empty string instead of an exception.
        assertEquals("", LoadScannerConfig.getWithPrefixString(null));
        assertEquals("", LoadScannerConfig.getWithoutPrefixString(null));
    }

    @Test
    void prefixesLoadedFromAFileWithFewerThanTenAreSavedAgain() throws Exception {
        Path file = home.resolve("few.properties");
        // The file defines only prefix 0, fewer than ten entries, so the save has to cope with an
        // array shorter than ten.
        Files.writeString(file, "prefixname0=adware\nprefixTXTS0=Adware\n");
        try (FileInputStream in = new FileInputStream(file.toFile())) {
            AVConfigValues.loadConfig(in);
        }
        // savePrefixes is called before the output stream to the same file is opened and closed,
        // and the file is read only after it is closed.
        AVConfigValues.savePrefixes(AVConfigValues.getPrefixes());
        AVConfigValues.closeOutputStream(AVConfigValues.openOutputStream(file.toFile()));
        Properties saved = new Properties();
        try (FileInputStream in = new FileInputStream(file.toFile())) {
            saved.load(in);
        }
        assertEquals("Adware", saved.getProperty("prefixTXTS0"));
    }
}
