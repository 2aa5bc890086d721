/*
 * Carries one string of scanner output to a message recipient. Its writeObject and readObject
 * serialize only that string, and setScannerOutput stores whatever it is given, null included.
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AVStatusMessage extends AVMessage implements Serializable {
	private String scannerOutput = "";

	public AVStatusMessage(AVMessageRecipient rcpt) {
		super(rcpt);
	}

	public void setScannerOutput(String o) {
		this.scannerOutput = o;
	}

	public String getScannerOutput() {
		return this.scannerOutput;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.scannerOutput);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.scannerOutput = (String) in.readObject();
	}
}
