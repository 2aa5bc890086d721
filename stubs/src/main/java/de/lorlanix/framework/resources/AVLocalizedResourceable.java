/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.resources;

/**
 * An owner of texts: names its properties bundle, such as "de/lorlanix/x/res".
 */
public interface AVLocalizedResourceable {
    String getLocalizedResourceFilename();
}
