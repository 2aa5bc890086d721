/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.core;

import java.awt.AWTException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileSystemView;

/**
 * The system's icon of a file, as a picture that can be sent; equal when the pictures are equal.
 */
public class SerializableSystemIcon implements Serializable {
    private final ImageIcon icon;

    public SerializableSystemIcon(String path) throws AWTException {
        Icon system = FileSystemView.getFileSystemView().getSystemIcon(new File(path));
        if (system == null) {
            throw new AWTException("no system icon for " + path);
        }
        BufferedImage image = new BufferedImage(Math.max(1, system.getIconWidth()),
                Math.max(1, system.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        system.paintIcon(null, image.getGraphics(), 0, 0);
        icon = new ImageIcon(image);
    }

    public Icon getIcon() {
        return icon;
    }

    private int[] pixels() {
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
                BufferedImage.TYPE_INT_ARGB);
        image.getGraphics().drawImage(icon.getImage(), 0, 0, null);
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    public boolean equals(Object o) {
        return o instanceof SerializableSystemIcon
                && icon.getIconWidth() == ((SerializableSystemIcon) o).icon.getIconWidth()
                && Arrays.equals(pixels(), ((SerializableSystemIcon) o).pixels());
    }

    public int hashCode() {
        return Arrays.hashCode(pixels());
    }
}
