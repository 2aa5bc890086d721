/* Stand-in for the management framework, which cannot be had: only what this module calls. */
package de.lorlanix.framework.resources;

/**
 * An owner of pictures: names its media bundle, whose keys name picture files beside it.
 */
public interface AVLocalizedMediaResourceable {
    String getLocalizedMediaResourceFilename();
}
