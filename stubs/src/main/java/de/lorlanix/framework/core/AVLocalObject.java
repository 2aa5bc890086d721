/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

/**
 * A module's object that the framework loads on a managed computer.
 */
public abstract class AVLocalObject {
    private AVComputer computer = null;

    public abstract boolean init() throws AVLocalObjectInitException;

    /**
     * Places the object on a computer; without this it runs on the local computer.
     */
    public void setComputer(AVComputer computer) {
        this.computer = computer;
    }

    public boolean registerMessenger(AVAbstractMessenger messenger) {
        return AVCore.register(messenger, computer != null ? computer : AVCore.getLocalComputer());
    }
}
