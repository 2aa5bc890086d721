/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The framework's message hub. The computers are this machine (the local computer) and the
 * further computers named, comma separated, by the setting "lorlanix.computers", which this same
 * machine serves under those names; no network is used. Each registered messenger gets its
 * messages on a delivery thread of its own, in the order posted.
 */
public class AVCore {
    private static final AVRegisterId FRAMEWORK = new AVRegisterId("framework");

    private static AVComputer local = null;
    private static Vector computers = null;
    private static final Map registry = new HashMap(); // computer -> (register id -> messenger)
    private static final Map queues = new HashMap(); // messenger -> its delivery thread

    public static synchronized AVComputer getLocalComputer() {
        getComputers();
        return local;
    }

    public static synchronized Vector getComputers() {
        if (computers == null) {
            String host;
            try {
                host = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                host = "localhost";
            }
            local = new AVComputer("localhost", host, host, true);
            computers = new Vector();
            computers.add(local);
            for (String name : System.getProperty("lorlanix.computers", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    computers.add(new AVComputer(name.trim(), name.trim(), name.trim(), false));
                }
            }
        }
        return new Vector(computers);
    }

    /**
     * Changes the managed computers and sends the new list to every registered messenger.
     */
    public static synchronized void setComputers(Vector list) {
        computers = new Vector(list);
        for (Object c : registry.keySet()) {
            for (Object m : ((Map) registry.get(c)).values()) {
                sendComputerList((AVAbstractMessenger) m);
            }
        }
    }

    public static synchronized boolean register(AVAbstractMessenger messenger, AVComputer computer) {
        Map ids = (Map) registry.get(computer);
        if (ids == null) {
            ids = new HashMap();
            registry.put(computer, ids);
        }
        ids.put(new AVRegisterId(messenger.getName()), messenger);
        queues.put(messenger, Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "delivery " + messenger.getName() + "@" + computer.getAddress());
            t.setDaemon(true);
            return t;
        }));
        messenger.setComputer(computer);
        sendComputerList(messenger);
        return true;
    }

    static synchronized void post(AVAbstractMessenger sender, AVMessage message) {
        AVComputer origin = sender.getComputer() != null ? sender.getComputer() : getLocalComputer();
        message.stamp(new AVRegisterId(sender.getName()), origin);
        AVRegisterId id = message.getRecipient().getId();
        for (Object c : message.getRecipient().getComputers()) {
            Map ids = (Map) registry.get(c);
            AVAbstractMessenger target = ids == null ? null : (AVAbstractMessenger) ids.get(id);
            if (target != null) {
                deliver(target, message);
            } else if (queues.containsKey(sender)) {
                Vector back = new Vector();
                back.add(origin);
                AVSystemMessage notice = new AVSystemMessage(new AVMessageRecipient(message.getSource(), back),
                        "Nothing is registered as " + id + " on " + c);
                notice.stamp(FRAMEWORK, getLocalComputer());
                deliver(sender, notice);
            }
        }
    }

    private static void sendComputerList(AVAbstractMessenger messenger) {
        Vector to = new Vector();
        to.add(messenger.getComputer());
        AVComputerListMessage list = new AVComputerListMessage(
                new AVMessageRecipient(new AVRegisterId(messenger.getName()), to),
                new AVComputerList(new Vector(computers)));
        list.stamp(FRAMEWORK, getLocalComputer());
        deliver(messenger, list);
    }

    private static void deliver(AVAbstractMessenger target, AVMessage message) {
        ((ExecutorService) queues.get(target)).execute(() -> {
            try {
                target.newMessage(message.getSource(), message);
            } catch (RuntimeException e) {
                AVErrorHandler.getHandler().postError(e);
            }
        });
    }
}
