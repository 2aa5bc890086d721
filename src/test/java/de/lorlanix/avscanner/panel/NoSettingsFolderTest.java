/*
 * Runs the panel in a home with no .LorlaNix folder. The default settings stay as they are, and
 * pressing OK in the configuration dialog shows an error pane instead of saving. The changes made
 * in the dialog are still kept in memory and reach the next scan.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.TestSupport.Probe;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.framework.core.AVCore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A home without ~/.LorlaNix: no settings to load, and none can be saved.
 */
class NoSettingsFolderTest {
    /**
     * Not static, so the test gets a fresh folder that nothing else has written to.
     */
    @TempDir
    Path home;

    @Test
    void theDefaultsStayAndOkShowsTheErrorButTheChangesHold() throws Exception {
        PanelHarness.home(home, false);
        PanelHarness h = PanelHarness.start();
        PanelHarness.registerLocal(AVCore.getLocalComputer());
        // The mode changes once the local computer's prefix message has been handled, which is
        // also when settings would have been loaded.
        TestSupport.waitFor(() -> AVPanelMessenger.mode == AVPanelMessenger.NO_COMMERCIAL, 5000);
        assertEquals("/usr/lib/LorlaNix/lorlanix", h.panel.getConfiguration().exepath);
        assertEquals(2, h.panel.getConfiguration().writeReportMode);

        h.choose("Configuration");
        JDialog dialog = PanelHarness.configDialog();
        PanelHarness.type(PanelHarness.card(dialog, "Search"), "exepath", TestSupport.SCANNER);
        PanelHarness.card(dialog, "Archives");
        if (!h.panel.getConfiguration().bRecursionDepth) {
            PanelHarness.click(dialog, "bRecursionDepth");
        }
        PanelHarness.type(dialog, "recursiondepth", "3");
        // Posted with invokeLater because OK opens a modal error pane, and clicking it directly on
        // the event thread would block until the pane closes.
        javax.swing.SwingUtilities.invokeLater(() -> TestSupport.button(dialog.getContentPane(), "OK").doClick());
        // The error text comes from the panel's own resource bundle, so the pane is found whatever
        // the locale's text is.
        String text = ResourceBundle.getBundle("de.lorlanix.avscanner.panel.resources.res").getString("gui_dialog4");
        PanelHarness.answer(PanelHarness.optionPane(text), "OK");
        TestSupport.waitFor(() -> !dialog.isShowing(), 5000);
        // Saving created no settings folder, so the recursion depth checked below can only come
        // from the in-memory configuration.
        assertFalse(Files.exists(home.resolve(".LorlaNix")));

        Probe local = new Probe("hbedv_avscanner_local");
        AVCore.register(local, AVCore.getLocalComputer());
        h.select(h.panel.getFileTree().getNode("localhost:"));
        h.scan();
        AVScannerPanelMessage scan = local.await(AVScannerPanelMessage.class, m -> m.getCommand() == 1, 5000);
        assertTrue(ConfigurationTest.commandLine(scan).contains("--archive-max-recursion=3"));
    }
}
