/* Stand-in for the framework's shared code, which cannot be had: only what this module calls. */
package de.lorlanix.common.local;

import java.util.Vector;

/**
 * The computers added and removed between two computer lists.
 */
public class AVComputerListDiffList {
    private final Vector added;
    private final Vector removed;

    public AVComputerListDiffList(Vector added, Vector removed) {
        this.added = added;
        this.removed = removed;
    }

    public Vector getAddedComputers() {
        return added;
    }

    public Vector getRemovedComputers() {
        return removed;
    }
}
