/*
 * Carries an absolute path and, optionally, a NodeList for that path to a message recipient. The
 * two-argument constructor leaves the list null, and the three-argument one sets both fields.
 * Serialization writes the path and then the list, and readObject reads them back in that same
 * order. A non-null NodeList must therefore be serializable.
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.avscanner.local.NodeList;
import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NodeListMessage extends AVMessage implements Serializable {

	private String absoluterPfad = null;

	private NodeList nodeList = null;

	public NodeListMessage(AVMessageRecipient rcpt, String absoluterPfad) {
		super(rcpt);
		this.absoluterPfad = absoluterPfad;
	}

	public String getAbsolutePfad() {
		return this.absoluterPfad;
	}

	public NodeList getNodeList() {
		return this.nodeList;
	}

	public NodeListMessage(AVMessageRecipient rcpt, String absoluterPfad, NodeList nodeList) {
		super(rcpt);
		this.absoluterPfad = absoluterPfad;
		this.nodeList = nodeList;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(this.absoluterPfad);
		out.writeObject(this.nodeList);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		this.absoluterPfad = (String) in.readObject();
		this.nodeList = (NodeList) in.readObject();
	}
}
