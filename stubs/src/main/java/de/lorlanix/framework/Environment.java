/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework;

import de.lorlanix.framework.core.AVErrorHandler;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public class Environment {

    /**
     * The framework's own pictures; "defaultIcon16" is a blank 16x16 placeholder.
     */
    public static Object getFrameworkResource(String name) {
        if (name.equals("defaultIcon16")) {
            return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        }
        return null;
    }

    /**
     * Plays a sound file on this machine's sound device, where it has one.
     */
    public static void playAudio(String file) {
        try {
            Clip clip = AudioSystem.getClip();
            clip.open(AudioSystem.getAudioInputStream(new File(file)));
            clip.start();
        } catch (Exception e) {
            AVErrorHandler.getHandler().postError(e);
        }
    }

    public static String getCurrentWorkingDirectory() {
        return System.getProperty("user.dir");
    }
}
