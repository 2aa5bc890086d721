/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.gui;

import de.lorlanix.avscanner.local.AVScannerLocal;
import de.lorlanix.avscanner.panel.AVScannerPanel;
import de.lorlanix.framework.Environment;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVCore;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.core.AVLocalObjectInitException;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/**
 * The framework's start: loads the scanner's local object on every computer and its panel in a
 * window. Further computers are named by the setting lorlanix.computers (see AVCore).
 */
public class CoreGUI {

    public static void main(String[] args) throws Exception {
        start();
    }

    public static JFrame start() throws Exception {
        for (Object computer : AVCore.getComputers()) {
            AVScannerLocal local = new AVScannerLocal();
            local.setComputer((AVComputer) computer);
            try {
                local.init();
            } catch (AVLocalObjectInitException e) {
                AVErrorHandler.getHandler().postError(e);
            }
        }
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            AVScannerPanel panel = new AVScannerPanel();
            frame[0] = new JFrame(panel.getTitle());
            panel.setParentFrame(frame[0]);
            frame[0].setIconImage(((ImageIcon) panel.getIcon()).getImage());
            JMenuBar bar = new JMenuBar();
            for (JMenu menu : panel.getMenu()) {
                bar.add(menu);
            }
            frame[0].setJMenuBar(bar);
            JToolBar tools = new JToolBar();
            for (JButton button : panel.getOptionButtons()) {
                tools.add(button);
            }
            if (panel.hasConfigButton()) {
                JButton config = new JButton(new ImageIcon((Image) Environment
                        .getFrameworkResource("defaultIcon16")));
                config.setToolTipText("Configuration");
                config.addActionListener(e -> panel.openConfigDialog());
                tools.add(config);
            }
            frame[0].getContentPane().add(tools, BorderLayout.NORTH);
            frame[0].getContentPane().add(panel, BorderLayout.CENTER);
            ((AVAbstractOEMPanel) panel).configEntries = panel.getConfigEntries();
            panel.init();
            frame[0].setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame[0].setSize(800, 600);
            frame[0].setVisible(true);
        });
        return frame[0];
    }
}
