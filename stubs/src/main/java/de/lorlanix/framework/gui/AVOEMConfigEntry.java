/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.gui;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An entry of the configuration dialog's tree: a name and the card shown for it.
 */
public class AVOEMConfigEntry extends DefaultMutableTreeNode {
    private final String name;
    private final JPanel panel;

    // the icon and the flag belong to the real GUI; the stand-in shows every entry by its name
    public AVOEMConfigEntry(String name, Icon icon, JPanel panel, boolean flag) {
        this.name = name;
        this.panel = panel;
    }

    public AVOEMConfigEntry(String name, Icon icon, boolean flag) {
        this(name, icon, null, flag);
    }

    public AVOEMConfigEntry(String name, JPanel panel, boolean flag) {
        this(name, null, panel, flag);
    }

    public JPanel getPanel() {
        return panel;
    }

    public String toString() {
        return name;
    }
}
