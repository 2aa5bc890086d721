/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.resources;

import java.awt.Image;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;

/**
 * The texts and pictures of one owner, from the bundles it names.
 */
public class AVResource {
    private final Object owner;

    private AVResource(Object owner) {
        this.owner = owner;
    }

    public static AVResource getResource(Object owner) {
        return new AVResource(owner);
    }

    public String getLocalizedResourceString(String key) {
        String bundle = ((AVLocalizedResourceable) owner).getLocalizedResourceFilename();
        return ResourceBundle.getBundle(bundle.replace('/', '.')).getString(key);
    }

    public Image getLocalizedResourceMedia(String key) {
        String bundle = ((AVLocalizedMediaResourceable) owner).getLocalizedMediaResourceFilename();
        String file = ResourceBundle.getBundle(bundle.replace('/', '.')).getString(key);
        String path = bundle.substring(0, bundle.lastIndexOf('/') + 1) + file;
        try {
            return ImageIO.read(owner.getClass().getClassLoader().getResource(path));
        } catch (IOException | IllegalArgumentException e) {
            throw new MissingResourceException("picture " + path + " of " + key, bundle, key);
        }
    }
}
