/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

/**
 * A module's end of the framework's messaging: it posts messages and is handed those sent to
 * the name it is registered under.
 */
public abstract class AVAbstractMessenger {
    private final String name;
    private AVComputer computer = null;

    public AVAbstractMessenger(String name) {
        this.name = name;
    }

    public abstract void newMessage(AVRegisterId source, AVMessage message);

    public void postMessage(AVMessage message) {
        AVCore.post(this, message);
    }

    public boolean isRegistered() {
        return computer != null;
    }

    String getName() {
        return name;
    }

    AVComputer getComputer() {
        return computer;
    }

    void setComputer(AVComputer computer) {
        this.computer = computer;
    }
}
