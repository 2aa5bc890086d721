/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.io.Serializable;
import java.util.Vector;

/**
 * The computers the framework manages.
 */
public class AVComputerList implements Serializable {
    private final Vector computers;

    public AVComputerList(Vector computers) {
        this.computers = computers;
    }

    public Vector getComputers() {
        return computers;
    }
}
