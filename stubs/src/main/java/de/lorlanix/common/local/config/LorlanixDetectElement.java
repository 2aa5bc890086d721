/* Stand-in for the framework's shared code, which cannot be had: only what this module calls. */
package de.lorlanix.common.local.config;

import java.io.Serializable;

/**
 * A detection prefix: its name, current and default state, long and short text.
 */
public class LorlanixDetectElement implements Serializable {
    public String name;
    public boolean CURR;
    public boolean DFLT;
    public String TXTL;
    public String TXTS;

    public LorlanixDetectElement(String name) {
        this.name = name;
    }
}
