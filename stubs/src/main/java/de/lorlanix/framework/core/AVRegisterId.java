/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.io.Serializable;

/**
 * The name under which a messenger is registered; equal by name.
 */
public class AVRegisterId implements Serializable {
    private final String name;

    public AVRegisterId(String name) {
        this.name = name;
    }

    public boolean equals(Object o) {
        return o instanceof AVRegisterId && ((AVRegisterId) o).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
