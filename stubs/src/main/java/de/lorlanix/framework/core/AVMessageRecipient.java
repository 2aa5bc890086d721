/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.io.Serializable;
import java.util.Vector;

/**
 * The register id a message goes to, on each of the given computers.
 */
public class AVMessageRecipient implements Serializable {
    private final AVRegisterId id;
    private final Vector computers;

    public AVMessageRecipient(AVRegisterId id, Vector computers) {
        this.id = id;
        this.computers = computers;
    }

    public AVRegisterId getId() {
        return id;
    }

    public Vector getComputers() {
        return computers;
    }
}
