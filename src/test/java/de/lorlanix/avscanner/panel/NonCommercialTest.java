/*
 * Uses a second computer, pc2, to show that the licence mode limits selection. Before the local
 * computer's prefix message arrives, pc2's checkbox is enabled. Once the mode is NO_COMMERCIAL,
 * clicking pc2 selects nothing, while the local computer can still be selected.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.panel.filetree.Node;
import de.lorlanix.framework.core.AVCore;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The local computer's prefix message says the licence is not commercial.
 */
class NonCommercialTest {
    @TempDir
    Path home;

    @Test
    void onlyTheLocalComputerCanBeSelected() throws Exception {
        // lorlanix.computers adds pc2 to the computers the panel shows in its tree.
        System.setProperty("lorlanix.computers", "pc2");
        PanelHarness.home(home, true);
        PanelHarness h = PanelHarness.start();
        TestSupport.waitFor(() -> h.panel.getFileTree().getNode("pc2:") != null, 5000);
        Node remote = h.panel.getFileTree().getNode("pc2:");
        assertTrue(remote.getPanel().getCheckBox().isEnabled());

        PanelHarness.registerLocal(AVCore.getLocalComputer());
        TestSupport.waitFor(() -> AVPanelMessenger.mode == AVPanelMessenger.NO_COMMERCIAL, 5000);
        h.select(remote);
        assertFalse(remote.isSelected());
        assertTrue(h.panel.getFileTree().getSelection("pc2:").isEmpty());
        h.select(h.panel.getFileTree().getNode("localhost:"));
        // Selecting the computer node itself puts the empty path at the head of its selection
        // list.
        assertEquals("", h.panel.getFileTree().getSelection("localhost:").get(0));
    }
}
