/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.io.Serializable;

/**
 * A message between messengers; postMessage stamps it with the sender's id and computer.
 */
public class AVMessage implements Serializable {
    private final AVMessageRecipient recipient;
    private AVRegisterId source;
    private AVComputer originComputer;

    public AVMessage(AVMessageRecipient recipient) {
        this.recipient = recipient;
    }

    public AVMessageRecipient getRecipient() {
        return recipient;
    }

    public AVRegisterId getSource() {
        return source;
    }

    public AVComputer getOriginComputer() {
        return originComputer;
    }

    void stamp(AVRegisterId source, AVComputer origin) {
        this.source = source;
        this.originComputer = origin;
    }
}
