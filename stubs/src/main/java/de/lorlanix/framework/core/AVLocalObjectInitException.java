/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

public class AVLocalObjectInitException extends Exception {
    public AVLocalObjectInitException(String text) {
        super(text);
    }
}
