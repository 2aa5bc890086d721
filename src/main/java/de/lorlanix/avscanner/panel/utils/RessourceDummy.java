package de.lorlanix.avscanner.panel.utils;

import de.lorlanix.framework.resources.AVLocalizedResourceable;

/**
 * Owner of the panel's texts for classes that have no resource owner of their own.
 */
public class RessourceDummy implements AVLocalizedResourceable {

	private static final RessourceDummy me = new RessourceDummy();

	public static RessourceDummy getMe() {
		return me;
	}

	public String getLocalizedResourceFilename() {
		// Bundle base name in path form; the tests load the same bundle by its dotted name.
		return "de/lorlanix/avscanner/panel/resources/res";
	}
}
