/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.gui;

import javax.swing.JOptionPane;

public class AVMessageWindow {

    /**
     * Shows the text in a modal window; type is a JOptionPane message type (0 an error).
     */
    public static void showMessageWindow(String title, String text, int type) {
        JOptionPane.showMessageDialog(null, text, title, type);
    }
}
