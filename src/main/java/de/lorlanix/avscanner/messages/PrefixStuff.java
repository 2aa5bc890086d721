/*
 * Holds prefix element arrays in static fields shared across the process: a reset baseline, a
 * working set, and a set taken from a prefix message. The setters build new LorlanixDetectElement
 * objects and copy name, CURR, DFLT, TXTL and TXTS one by one, so later edits to the caller's
 * array do not reach the stored state. getPrefixData falls back to a copy of the baseline when the
 * working set is null or empty. The with and without prefix strings are built from the baseline's
 * CURR flags, so the baseline has to be set before these are read, or they return null or "".
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.common.local.config.LorlanixDetectElement;

public class PrefixStuff {

	private static LorlanixDetectElement[] prefixdataFromConfig = null;
	private static LorlanixDetectElement[] prefixdata = null;
	private static LorlanixDetectElement[] prefixdataForReset = null;
	private static LorlanixDetectElement[] prefixdataFromPrefixMessage = null;

	/**
	 * Builds a new array of new elements on each call, so a caller can edit the result without
	 * changing the baseline. It returns null while no baseline has been set.
	 */
	public static LorlanixDetectElement[] getPrefixDataForReset() {
		if (prefixdataForReset == null) {
			return null;
		} else {
			LorlanixDetectElement[] pp = new LorlanixDetectElement[prefixdataForReset.length];
			for (int i = 0; i < prefixdataForReset.length; i++) {
				pp[i] = new LorlanixDetectElement(prefixdataForReset[i].name);
				pp[i].CURR = prefixdataForReset[i].CURR;
				pp[i].DFLT = prefixdataForReset[i].DFLT;
				pp[i].TXTL = prefixdataForReset[i].TXTL;
				pp[i].TXTS = prefixdataForReset[i].TXTS;
			}
			return pp;
		}
	}

	/**
	 * Copies prefixes into the baseline first, then overwrites each baseline entry's CURR with the
	 * CURR of every config entry that has the same name. DFLT, TXTL and TXTS stay as the message
	 * gave them. For example, a baseline entry A with CURR false and a config entry A with CURR
	 * true ends as A true. If the config lists a name twice, the later entry wins, and names
	 * missing from the config keep the message's value.
	 */
	public static void setPrefixDataForResetFromMessageAndConfigFile(LorlanixDetectElement[] prefixes, LorlanixDetectElement[] fromfileprefixes) {
		setPrefixDataForReset(prefixes);

		if (prefixes == null || fromfileprefixes == null) {
			return;
		}

		// take the current state from the config file for every entry
		for (int i = 0; i < prefixdataForReset.length; i++) {

			for (int k = 0; k < fromfileprefixes.length; k++) {
				if (prefixdataForReset[i].name.equals(fromfileprefixes[k].name)) {
					prefixdataForReset[i].CURR = fromfileprefixes[k].CURR;
				}
			}

		}

	}

	/**
	 * A null argument leaves the existing baseline as it is. setPrefixData, by contrast, clears
	 * its array on null.
	 */
	public static void setPrefixDataForReset(LorlanixDetectElement[] prefixes) {
		if (prefixes != null) {
			prefixdataForReset = new LorlanixDetectElement[prefixes.length];
			for (int i = 0; i < prefixes.length; i++) {
				prefixdataForReset[i] = new LorlanixDetectElement(prefixes[i].name);
				prefixdataForReset[i].CURR = prefixes[i].CURR;
				prefixdataForReset[i].DFLT = prefixes[i].DFLT;
				prefixdataForReset[i].TXTL = prefixes[i].TXTL;
				prefixdataForReset[i].TXTS = prefixes[i].TXTS;
			}
		}
	}

	/**
	 * Returns the stored working array itself, not a copy, so a caller's edits change the shared
	 * working set. A null or zero-length working set is replaced by a fresh copy of the baseline
	 * first.
	 */
	public static LorlanixDetectElement[] getPrefixData() {
		if (prefixdata == null || prefixdata.length == 0) {
			prefixdata = getPrefixDataForReset();
		}
		return prefixdata;
	}

	/**
	 * Passing null clears the working set, so the next getPrefixData call reloads it from the
	 * baseline.
	 */
	public static void setPrefixData(LorlanixDetectElement[] prefixes) {
		if (prefixes != null) {
			prefixdata = new LorlanixDetectElement[prefixes.length];
			for (int i = 0; i < prefixes.length; i++) {
				prefixdata[i] = new LorlanixDetectElement(prefixes[i].name);
				prefixdata[i].CURR = prefixes[i].CURR;
				prefixdata[i].DFLT = prefixes[i].DFLT;
				prefixdata[i].TXTL = prefixes[i].TXTL;
				prefixdata[i].TXTS = prefixes[i].TXTS;
			}
		} else {
			prefixdata = null;
		}
	}

	/**
	 * prefs must not be null, because its length is read directly. The stored array is a
	 * field-by-field copy.
	 */
	public static void setPrefixDataFromPrefixMessage(LorlanixDetectElement[] prefs) {
		LorlanixDetectElement[] pprefixes = new LorlanixDetectElement[prefs.length];
		for (int i = 0; i < prefs.length; i++) {
			pprefixes[i] = new LorlanixDetectElement(prefs[i].name);
			pprefixes[i].CURR = prefs[i].CURR;
			pprefixes[i].DFLT = prefs[i].DFLT;
			pprefixes[i].TXTL = prefs[i].TXTL;
			pprefixes[i].TXTS = prefs[i].TXTS;
		}

		prefixdataFromPrefixMessage = pprefixes;
	}

	/**
	 * Returns the stored array without copying it.
	 */
	public static LorlanixDetectElement[] getPrefixDataFromPrefixMessage() {
		return prefixdataFromPrefixMessage;
	}

	/**
	 * Prints the working set and then the baseline to standard output for inspection. The last
	 * line compares the two arrays with equals.
	 */
	public static void systemoutprintln() {
		System.out.println("PrefixStuff.getPrefixData()");
		systemoutprintln(getPrefixData());

		System.out.println("PrefixStuff.getPrefixDataForReset())");
		systemoutprintln(getPrefixDataForReset());

		if (getPrefixData().equals(getPrefixDataForReset())) {
			System.out.println("getPrefixData().equals(getPrefixDataForReset())true");
		} else {
			System.out.println("getPrefixData().equals(getPrefixDataForReset())false");

		}
	}

	public static void systemoutprintln(LorlanixDetectElement[] prefixes) {
		for (int i = 0; i < prefixes.length; i++) {
			System.out.println(prefixes[i].name + " " + prefixes[i].CURR);
			System.out.println("TXTS " + prefixes[i].TXTS);
			System.out.println("TXTL" + prefixes[i].TXTL);
		}
	}

	/**
	 * Joins the names of baseline entries whose CURR is true, each followed by "#". For example,
	 * A(true), B(false) and C(true) give "A#C#". The result is "" when no baseline exists or no
	 * entry is set.
	 */
	public static String getWithPrefixString() {
		LorlanixDetectElement[] prefixes = getPrefixDataForReset();

		if (prefixes == null) {
			return "";
		} else {
			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < prefixes.length; i++) {
				if (prefixes[i].CURR) {
					buffer.append(prefixes[i].name + "#");
				}
			}

			return buffer.toString();
		}
	}

	/**
	 * Builds the complement of getWithPrefixString from the entries whose CURR is false. With the
	 * same A, B and C example it gives "B#".
	 */
	public static String getWithoutPrefixString() {
		LorlanixDetectElement[] prefixes = getPrefixDataForReset();

		if (prefixes == null) {
			return "";
		} else {

			StringBuffer buffer = new StringBuffer("");
			for (int i = 0; i < prefixes.length; i++) {
				if (!prefixes[i].CURR) {
					buffer.append(prefixes[i].name + "#");
				}
			}

			return buffer.toString();
		}
	}

}
