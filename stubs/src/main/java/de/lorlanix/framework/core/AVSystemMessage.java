/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

/**
 * A notice of the framework itself, such as an undeliverable message.
 */
public class AVSystemMessage extends AVMessage {
    private final String text;

    public AVSystemMessage(AVMessageRecipient recipient, String text) {
        super(recipient);
        this.text = text;
    }

    public String getMessageText() {
        return text;
    }
}
