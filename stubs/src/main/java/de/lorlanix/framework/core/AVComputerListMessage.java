/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

/**
 * Sent by the framework to every messenger when it registers and when the computers change.
 */
public class AVComputerListMessage extends AVMessage {
    private final AVComputerList list;

    public AVComputerListMessage(AVMessageRecipient recipient, AVComputerList list) {
        super(recipient);
        this.list = list;
    }

    public AVComputerList getComputerList() {
        return list;
    }
}
