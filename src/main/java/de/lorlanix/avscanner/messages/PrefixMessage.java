/*
 * Carries an array of LorlanixDetectElement prefixes and an int mode to a recipient. It uses
 * default serialization, so the array elements must be serializable when sent.
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.common.local.config.LorlanixDetectElement;
import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;

import java.io.Serializable;

public class PrefixMessage extends AVMessage implements Serializable {

	LorlanixDetectElement[] prefixes = null;

	/**
	 * These are instance fields, not constants. The mode starts as NO_COMMERCIAL (1), and setMode
	 * stores any int without checking it.
	 */
	public int NO_COMMERCIAL = 1;
	public int COMMERCIAL = 2;

	private int mode = NO_COMMERCIAL;

	public PrefixMessage(AVMessageRecipient rcpt, LorlanixDetectElement[] prefs) {
		super(rcpt);
		this.prefixes = prefs;
	}

	public LorlanixDetectElement[] getPrefixes() {
		return this.prefixes;
	}

	public void setMode(int aMode) {
		this.mode = aMode;
	}

	public int getMode() {
		return this.mode;
	}
}
