/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

/**
 * Reports errors and debug lines of the modules on the standard error stream.
 */
public class AVErrorHandler {
    private static final AVErrorHandler handler = new AVErrorHandler();

    public static AVErrorHandler getHandler() {
        return handler;
    }

    public void postError(Exception e) {
        System.err.println("ERROR: " + e);
    }

    public void postErrorString(Object source, String text) {
        System.err.println("ERROR (" + source + "): " + text);
    }

    public void printlnDebugString(String text) {
        System.err.println("DEBUG: " + text);
    }
}
