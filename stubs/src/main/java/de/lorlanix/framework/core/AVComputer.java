/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.io.Serializable;

/**
 * A managed computer; two objects stand for the same computer when their addresses are equal.
 */
public class AVComputer implements Serializable {
    private final String address;
    private final String alias;
    private final String hostname;
    private final boolean local;

    public AVComputer(String address, String alias, String hostname, boolean local) {
        this.address = address;
        this.alias = alias;
        this.hostname = hostname;
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public String getAddress() {
        return address;
    }

    public String getAlias() {
        return alias;
    }

    public String getHostname() {
        return hostname;
    }

    public boolean equals(Object o) {
        return o instanceof AVComputer && ((AVComputer) o).address.equals(address);
    }

    public int hashCode() {
        return address.hashCode();
    }

    public String toString() {
        return alias;
    }
}
