/* Stand-in for the framework's shared code, which cannot be had: only what this module calls. */
package de.lorlanix.common.local;

import de.lorlanix.framework.core.AVComputerList;

import java.util.Vector;

/**
 * Compares each computer list with the one it saw last.
 */
public class AVComputerListDiff {
    private Vector last = new Vector();

    public synchronized AVComputerListDiffList generateDeltaList(AVComputerList list) {
        Vector now = list.getComputers() == null ? new Vector() : list.getComputers();
        Vector added = new Vector(now);
        added.removeAll(last);
        Vector removed = new Vector(last);
        removed.removeAll(now);
        last = new Vector(now);
        return new AVComputerListDiffList(added, removed);
    }
}
