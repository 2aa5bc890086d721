package de.lorlanix.avscanner;

import de.lorlanix.avscanner.local.AVScannerLocal;
import de.lorlanix.framework.core.AVAbstractMessenger;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVRegisterId;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * What the tests share: the local object behind the licence check, a messenger in the panel's
 * place, the folders they scan and a few Swing look-ups.
 */
public class TestSupport {
    /**
     * Resolved against the working directory once, when the class loads, so the tests must run
     * from the project root.
     */
    public static final String SCANNER = new File("stubs/scanner/lorlanix").getAbsolutePath();
    // the EICAR test file, which every scanner reports and which is harmless
    public static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /**
     * Does what init() does once the licence is valid: creates the messenger, sets it as the
     * object's messenger and registers it on the given computer.
     */
    public static AVScannerLocal.AVScannerMessenger registerBehindLicence(AVScannerLocal local, AVComputer computer)
            throws Exception {
        local.setComputer(computer);
        // The name must match the id the tests address the local object by.
        AVScannerLocal.AVScannerMessenger messenger = new AVScannerLocal.AVScannerMessenger(local, "hbedv_avscanner_local");
        // Set by reflection, so renaming the field fails only at run time, with
        // NoSuchFieldException.
        Field field = AVScannerLocal.class.getDeclaredField("messenger");
        field.setAccessible(true);
        field.set(local, messenger);
        local.registerMessenger(messenger);
        return messenger;
    }

    /** A folder holding a clean file and, in a sub-folder, an EICAR file. */
    public static Path infectedFolder(Path parent) throws IOException {
        Path dir = Files.createDirectories(parent.resolve("scanme"));
        Files.writeString(dir.resolve("clean.txt"), "hello\n");
        // The EICAR file sits in a sub-folder so that a scan without recursion finds only
        // clean.txt.
        Files.writeString(Files.createDirectories(dir.resolve("sub")).resolve("eicar.com"), EICAR);
        return dir;
    }

    /** A folder of many clean files, so that a scan runs long enough to be stopped or paused. */
    public static Path bigFolder(Path parent, int files) throws IOException {
        Path dir = Files.createDirectories(parent.resolve("big"));
        for (int i = 0; i < files; i++) {
            Files.writeString(dir.resolve("f" + i + ".txt"), "file " + i);
        }
        return dir;
    }

    /** A messenger registered where the panel would be, keeping what it is sent. */
    public static class Probe extends AVAbstractMessenger {
        /**
         * Guarded by the probe's monitor; all() hands out a copy, so callers can iterate while
         * messages keep arriving.
         */
        private final List<AVMessage> messages = new ArrayList<>();

        public Probe() {
            this("hbedv_avscanner_panel");
        }

        public Probe(String name) {
            super(name);
        }

        public synchronized void newMessage(AVRegisterId source, AVMessage message) {
            messages.add(message);
            // Wakes every await() so it rescans the list.
            notifyAll();
        }

        public synchronized List<AVMessage> all() {
            return new ArrayList<>(messages);
        }

        public synchronized void clear() {
            messages.clear();
        }

        /** The first message of that type that matches, waiting up to ms for it. */
        public synchronized <T> T await(Class<T> type, Predicate<T> match, long ms) throws InterruptedException {
            // Messages kept before the call count too, so with ms of 0 only what has already
            // arrived is checked, and a miss throws at once.
            long end = System.currentTimeMillis() + ms;
            while (true) {
                for (AVMessage m : messages) {
                    if (type.isInstance(m) && match.test(type.cast(m))) {
                        return type.cast(m);
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new AssertionError("no matching " + type.getSimpleName() + " in " + messages.size() + " messages");
                }
                // wait releases the monitor so newMessage can add; after any wake-up the whole
                // list is searched again from the start.
                wait(left);
            }
        }
    }

    /** Waits up to ms for the condition. */
    public static void waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The condition is tested at least once, even for ms of 0, and then about every 50 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + ms + " ms");
            }
            Thread.sleep(50);
        }
    }

    /** The component of that type and name under the container, or null. */
    public static <T extends Component> T find(Container root, Class<T> type, String name) {
        for (Component c : root.getComponents()) {
            // A null name matches any name. The search is depth-first, and a matching container is
            // returned before its children are searched.
            if (type.isInstance(c) && (name == null || name.equals(c.getName()))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The button with that text under the container, or null. */
    public static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            // text must not be null; it is compared with equals against each button's text.
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A showing window whose content matches, waiting up to ms for it. */
    public static Window window(Predicate<Window> match, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // With ms of 0 or less, no window is looked at and the AssertionError comes at once.
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && match.test(w)) {
                    return w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    public static void onEdt(Runnable r) throws Exception {
        // Must not be called on the event thread, where invokeAndWait throws an Error; exceptions
        // from r come back wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }
}
