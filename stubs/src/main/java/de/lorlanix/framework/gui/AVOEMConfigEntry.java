/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.gui;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An entry of the configuration dialog's tree: a name, an icon and the card shown for it.
 */
public class AVOEMConfigEntry extends DefaultMutableTreeNode {
    private final String name;
    private final Icon icon;
    private final JPanel panel;
    private final boolean expert;

    public AVOEMConfigEntry(String name, Icon icon, JPanel panel, boolean expert) {
        this.name = name;
        this.icon = icon;
        this.panel = panel;
        this.expert = expert;
    }

    public AVOEMConfigEntry(String name, Icon icon, boolean expert) {
        this(name, icon, null, expert);
    }

    public AVOEMConfigEntry(String name, JPanel panel, boolean expert) {
        this(name, null, panel, expert);
    }

    public Icon getIcon() {
        return icon;
    }

    public JPanel getPanel() {
        return panel;
    }

    public String toString() {
        return name;
    }
}
