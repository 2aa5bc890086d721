/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.gui;

import de.lorlanix.framework.core.AVAbstractMessenger;
import de.lorlanix.framework.core.AVCore;
import de.lorlanix.framework.core.AVRegisterId;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * A module's panel in the framework's GUI, which runs on the local computer.
 */
public abstract class AVAbstractOEMPanel extends JPanel {

    // the configuration entries the GUI got from getConfigEntries at start
    AVOEMConfigEntry[] configEntries = new AVOEMConfigEntry[0];

    public abstract String getTitle();

    public abstract Icon getIcon();

    public abstract JMenu[] getMenu();

    public abstract JButton[] getOptionButtons();

    public abstract boolean hasConfigButton();

    public abstract AVOEMConfigEntry[] getConfigEntries();

    public abstract boolean init();

    public abstract void setParentFrame(JFrame frame);

    public abstract void onOpen();

    public abstract boolean onClose();

    public boolean registerMessenger(AVAbstractMessenger messenger, AVRegisterId[] ids) {
        return AVCore.register(messenger, AVCore.getLocalComputer());
    }

    public void openConfigDialog() {
        openConfigDialog(null);
    }

    /**
     * The modal configuration dialog: the tree of the entries, the selected entry's card, OK and
     * Cancel. OK closes it when onClose agrees; Cancel closes it without asking.
     */
    public void openConfigDialog(AVOEMConfigEntry entry) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Configuration");
        for (AVOEMConfigEntry e : configEntries) {
            root.add(e);
        }
        JDialog dialog = new JDialog(
                (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this), "Configuration", true);
        JPanel card = new JPanel(new BorderLayout());
        JTree tree = new JTree(root);
        tree.setRootVisible(false);
        tree.addTreeSelectionListener(ev -> {
            card.removeAll();
            Object node = ev.getPath().getLastPathComponent();
            if (node instanceof AVOEMConfigEntry && ((AVOEMConfigEntry) node).getPanel() != null) {
                card.add(((AVOEMConfigEntry) node).getPanel(), BorderLayout.CENTER);
            }
            card.revalidate();
            card.repaint();
        });
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
        AVOEMConfigEntry shown = entry != null ? entry
                : (configEntries.length > 0 && configEntries[0].getChildCount() > 0
                        ? (AVOEMConfigEntry) configEntries[0].getChildAt(0) : null);
        if (shown != null) {
            tree.setSelectionPath(new TreePath(shown.getPath()));
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(ev -> {
            if (onClose()) {
                dialog.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(ev -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(tree), BorderLayout.WEST);
        dialog.getContentPane().add(card, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(750, 500);
        onOpen();
        dialog.setVisible(true);
    }
}
