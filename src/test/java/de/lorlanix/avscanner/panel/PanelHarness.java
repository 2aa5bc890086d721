package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.TestSupport;
import de.lorlanix.avscanner.local.AVScannerLocal;
import de.lorlanix.avscanner.panel.filetree.Node;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVCore;
import de.lorlanix.framework.gui.CoreGUI;

import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * The panel as the README's start opens it, with what the tests do to it: browse, select, scan
 * and answer its windows.
 */
class PanelHarness {
    JFrame frame;
    AVScannerPanel panel;

    /** Sets the home folder the panel keeps its files in; call before the panel's classes load. */
    static Path home(Path tmp, boolean withSettingsFolder) throws Exception {
        // Later class loads that read user.home see the test's folder, which is why this must come
        // first.
        System.setProperty("user.home", tmp.toString());
        if (withSettingsFolder) {
            Files.createDirectories(tmp.resolve(".LorlaNix"));
        }
        // The settings folder path is returned even when the folder was not created.
        return tmp.resolve(".LorlaNix");
    }

    static PanelHarness start() throws Exception {
        PanelHarness h = new PanelHarness();
        h.frame = CoreGUI.start();
        h.panel = TestSupport.find(h.frame.getContentPane(), AVScannerPanel.class, null);
        // The tree fills after start returns, so the harness waits for the local node for up to 5
        // s.
        TestSupport.waitFor(() -> h.panel.getFileTree().getNode("localhost:") != null, 5000);
        return h;
    }

    /** Registers a local object behind the licence check on the computer. */
    static void registerLocal(AVComputer computer) throws Exception {
        TestSupport.registerBehindLicence(new AVScannerLocal(), computer);
    }

    /**
     * A missing address fails the test with the address in the message.
     */
    static AVComputer computer(String address) {
        for (Object c : AVCore.getComputers()) {
            if (((AVComputer) c).getAddress().equals(address)) {
                return (AVComputer) c;
            }
        }
        throw new AssertionError("no computer " + address);
    }

    /** Opens the tree down to dir on the computer and gives back dir's node. */
    Node open(String computerKey, Path dir) throws Exception {
        expand(computerKey);
        // dir must be absolute; a relative path has a null root and gives a key like
        // "localhost:null".
        Path path = dir.getRoot();
        expand(computerKey + path);
        // A child node exists only after its parent is expanded, so each level is expanded in
        // turn. For example, /tmp/x gives the keys "localhost:", "localhost:/", "localhost:/tmp"
        // and "localhost:/tmp/x".
        for (Path part : dir) {
            path = path.resolve(part);
            expand(computerKey + path);
        }
        return panel.getFileTree().getNode(computerKey + dir);
    }

    private void expand(String key) throws Exception {
        // Children load after the parent expands, so this waits up to 10 s for the node.
        TestSupport.waitFor(() -> panel.getFileTree().getNode(key) != null, 10000);
        Node node = panel.getFileTree().getNode(key);
        JTree tree = TestSupport.find(panel.getFileTree(), JTree.class, "filetree");
        TestSupport.onEdt(() -> tree.expandPath(new TreePath(node.getPath())));
    }

    void select(Node node) throws Exception {
        // The click toggles the node: selecting an already selected node unselects it.
        TestSupport.onEdt(() -> node.getPanel().getCheckBox().doClick());
    }

    /** Presses Scan; the panel may open a modal window, so this does not wait. */
    void scan() {
        SwingUtilities.invokeLater(() -> panel.buttonScan.doClick());
    }

    /** Waits for the single scan's end state and closes it. */
    void awaitEndAndClose() throws Exception {
        AbstractButton stop = TestSupport.find(panel.getFileWalkerPanel(), AbstractButton.class, "stop");
        // The end state shows as the stop button's text turning to "Close", waited on for up to 30
        // s.
        TestSupport.waitFor(() -> stop.getText().equals("Close"), 30000);
        TestSupport.onEdt(stop::doClick);
    }

    /** Scans the folder on the local computer to its end and closes the scan dialog. */
    void scanLocal(Node folder) throws Exception {
        // Checked first because select toggles, and a second scan of the same folder would
        // otherwise unselect it.
        if (!folder.isSelected()) {
            select(folder);
        }
        scan();
        awaitEndAndClose();
    }

    /** The host's configuration dialog, once it shows. */
    static JDialog configDialog() throws Exception {
        // The dialog is matched by its title only, so just one Configuration dialog may be
        // showing.
        return (JDialog) TestSupport.window(w -> w instanceof JDialog && "Configuration".equals(((JDialog) w).getTitle()), 10000);
    }

    /** Shows the card of the dialog's entry with that name and gives back the dialog. */
    static JDialog card(JDialog dialog, String entry) throws Exception {
        JTree tree = TestSupport.find(dialog.getContentPane(), JTree.class, null);
        TestSupport.onEdt(() -> {
            // Rows match on their text. If several rows match, the last one stays selected; if
            // none matches, the selection is left as it was.
            for (int row = 0; row < tree.getRowCount(); row++) {
                if (entry.equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    tree.setSelectionRow(row);
                }
            }
        });
        return dialog;
    }

    /** Clicks the control with that name in the dialog's shown card, or the button with that text. */
    static void click(JDialog dialog, String name) throws Exception {
        AbstractButton named = TestSupport.find(dialog.getContentPane(), AbstractButton.class, name);
        // When no control has that name, the button with that text is used instead.
        AbstractButton b = named != null ? named : TestSupport.button(dialog.getContentPane(), name);
        TestSupport.onEdt(b::doClick);
    }

    static void type(JDialog dialog, String name, String text) throws Exception {
        JTextField f = TestSupport.find(dialog.getContentPane(), JTextField.class, name);
        TestSupport.onEdt(() -> f.setText(text));
    }

    String label(Container root, String name) {
        return TestSupport.find(root, JLabel.class, name).getText();
    }

    JMenuItem menuItem(String command) {
        // Items are matched by action command, not by label, and the first match across all menus
        // wins.
        for (JMenu menu : panel.getMenu()) {
            for (int i = 0; i < menu.getItemCount(); i++) {
                if (command.equals(menu.getItem(i).getActionCommand())) {
                    return menu.getItem(i);
                }
            }
        }
        throw new AssertionError("no menu item " + command);
    }

    /** Chooses the menu item; it may open a modal window, so this does not wait. */
    void choose(String command) {
        SwingUtilities.invokeLater(() -> menuItem(command).doClick());
    }

    /** The showing option pane whose message is text. */
    static JDialog optionPane(String text) throws Exception {
        return (JDialog) TestSupport.window(w -> {
            // Windows without an option pane give null and are skipped. The message must equal
            // text exactly.
            JOptionPane p = TestSupport.find((Container) w, JOptionPane.class, null);
            return p != null && text.equals(p.getMessage());
        }, 10000);
    }

    /** Answers the option pane with the button of that text. */
    static void answer(Window pane, String button) throws Exception {
        AbstractButton b = TestSupport.button((Container) pane, button);
        TestSupport.onEdt(b::doClick);
    }
}
