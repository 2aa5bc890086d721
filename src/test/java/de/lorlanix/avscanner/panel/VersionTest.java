/*
 * Checks that the scanner versions the panel asks for when one computer is left stay available to
 * the status dialog. After pc2 is dropped, the panel fetches the versions. A probe posing as
 * another panel then starts a long scan on the local object. The panel's own scan afterwards finds
 * the scanner busy, yet its status dialog still shows the versions it got earlier. The probe stops
 * the long scan at the end.
 */
package de.lorlanix.avscanner.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.TestSupport.Probe;
import de.lorlanix.avscanner.messages.AVScannerMessage;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.panel.dialogs.StatusDialog;
import de.lorlanix.framework.core.AVCore;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;

import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * With one computer left in the list the panel asks its scanner's versions, and the status dialog
 * shows them.
 */
class VersionTest {
    @TempDir
    Path home;

    @Test
    void theVersionsThatCameBackAreShownWhenTheScannerIsBusy() throws Exception {
        System.setProperty("lorlanix.computers", "pc2");
        PanelHarness.home(home, true);
        Path folder = TestSupport.infectedFolder(home);
        // A folder of 20000 files keeps the other panel's scan running long enough for the panel's
        // own scan to find the scanner busy.
        Path big = TestSupport.bigFolder(home, 20000);
        PanelHarness h = PanelHarness.start();
        PanelHarness.registerLocal(AVCore.getLocalComputer());
        h.panel.getConfiguration().exepath = TestSupport.SCANNER;

        // pc2 leaves: one computer is left, and the panel asks its versions
        Vector one = new Vector();
        one.add(AVCore.getLocalComputer());
        // Leaving only the local computer in the list is what makes the panel ask for the
        // versions.
        AVCore.setComputers(one);
        TestSupport.waitFor(() -> GLOBALDATA.avVDF.length() > 0, 10000);
        assertEquals("scanner stand-in 1.0", GLOBALDATA.avProgram);

        // another panel keeps the scanner busy
        Probe other = new Probe("other_panel");
        AVCore.register(other, AVCore.getLocalComputer());
        Vector to = new Vector();
        to.add(AVCore.getLocalComputer());
        AVScannerPanelMessage start = new AVScannerPanelMessage(
                new AVMessageRecipient(new AVRegisterId("hbedv_avscanner_local"), to), AVScannerPanelMessage.START);
        start.setLorlaNixCommand(TestSupport.SCANNER);
        Vector files = new Vector();
        files.add(big.toString());
        start.setFilesToScan(files);
        // the version check holds the scanner until its process has ended: start again while busy
        long end = System.currentTimeMillis() + 10000;
        AVScannerMessage reply;
        do {
            Thread.sleep(100);
            // Clearing the probe before each send keeps the reply to an earlier attempt from being
            // taken for this one.
            other.clear();
            other.postMessage(start);
            reply = other.await(AVScannerMessage.class, m -> m.getNumberOfFiles() > 0 || m.isScannerBusy(), 10000);
        } while (reply.isScannerBusy() && System.currentTimeMillis() < end);
        assertFalse(reply.isScannerBusy());

        h.select(h.open("localhost:", folder));
        h.scan();
        StatusDialog status = h.panel.getMessenger().getStatusDialog();
        TestSupport.waitFor(status::isVisible, 10000);
        assertEquals("scanner stand-in 1.0", h.label(status.getContentPane(), "program"));
        assertTrue(h.label(status.getContentPane(), "engine").startsWith("ClamAV"));
        assertTrue(h.label(status.getContentPane(), "signatures").startsWith("eicar.ndb"));
        // STOP ends the long scan, so its process does not outlast the test.
        other.postMessage(new AVScannerPanelMessage(start.getRecipient(), AVScannerPanelMessage.STOP));
    }
}
