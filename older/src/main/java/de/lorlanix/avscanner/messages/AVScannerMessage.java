package de.lorlanix.avscanner.messages;

import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * AVScannerMessage<p>
 */
public class AVScannerMessage extends AVMessage implements Serializable{
	/**
	 * Every field is written and read by hand in writeObject and readObject, so a new field needs
	 * a matching pair there in the same position.
	 */
	private boolean scannerBusy = false;
	private boolean bVirusFound = false;
	private boolean bWarning = false;
	private boolean bArchive = false;
	/**
	 * Separate from bWarning; its text is held in archiveWarning.
	 */
	private boolean bArchiveWarning = false; // warning inside an archive file
	private String archiveWarning = null;
	private String warningText = null;
	private boolean bVirusInArchiveFile = false;
	private String virusName = null;
	private String virusType = null;
	private String scannerOutput = "";
	private String scannedFile = "";
	private boolean bScanEnded = false;
	private long fileCounter = 0;
	private long archiveCounter = 0;
	private boolean bUnpacking = false;
	private int exitValue = 0;
	/**
	 * Holds the exit value when it comes as text; it is not derived from exitValue and can
	 * disagree with it.
	 */
	private String stringExitValue = "";
	private boolean errorOccured = false;
	private String errorText = null;
	private String virusText = null;

	/**
	 * Constructor for AVScannerMessage.
	 * @param rcpt
	 */
	public AVScannerMessage(AVMessageRecipient rcpt) {
		// Only the recipient is passed on; all status fields start at the defaults above.
		super(rcpt);
	}

	/**
	 * used to indicate an infection within a file
	 * @param b
	 */
	public void setVirusFound(boolean b) {
		this.bVirusFound = b;
	}

	/**
	 * used to set the name of the found virus to the message
	 * @param name
	 */
	public void setVirusName(String name) {
		this.virusName = name;
	}

	/**
	 * used to indicate if a file is still being unpacked
	 * @param b
	 */
	public void setUnpacking(boolean b) {
		bUnpacking = b;
	}

	public boolean isVirusFound() {
		return bVirusFound;
	}

	public String getVirusName() {
		return virusName;
	}

	public boolean isArchiveWarning() {
		return bArchiveWarning;
	}

	public boolean isWarning() {
		return bWarning;
	}

	public String getArchiveWarningText() {
		return archiveWarning;
	}
	
	public long getNumberOfFiles() {
		return fileCounter;
	}
	
	public long getNumberOfArchives() {
		return archiveCounter;
	}
	
	public String getWarningText() {
		return warningText;
	}
	
	public boolean isArchiveFile() {
		return bArchive;
	}
	
	/**
	 * use to set the output of avscaner to the AVScannerMessage
	 * @param o
	 */
	public void setScannerOutput(String o) {
		scannerOutput = o;
	}
	
	/**
	 * use to set the file scanned to the AVScannerMessage
	 * @param name
	 */
	public void setScannedFileName(String name)  {
		scannedFile = name;
	}
	
	/**
	 * use to indicate if the scanner is already scanning a file
	 * @param b
	 */
	public void setScannerBusy(boolean b) {
		scannerBusy = b;
	}
	
	public String getScannedFileName() {
		return scannedFile;
	}
	
	public String getScannerOutput() {
		return scannerOutput;
	}
	
	public boolean isScannerBusy() {
		return scannerBusy;
	}
	
	public boolean isUnpacking() {
		return bUnpacking;
	}
	
	public boolean isVirusInArchive() {
		return bVirusInArchiveFile;
	}
	
	public void setScanEnded(boolean b) {
		bScanEnded = b;
	}
	
	public void setNumberOfFiles(long counter) {
		fileCounter = counter;
	}
	
	public void setNumberOfArchives(long counter) {
		archiveCounter = counter;
	}
	
	public boolean isScanEnded() {
		return bScanEnded;
	}
	
	/**
	 * use to set the exit value of the scanner process to the AVScannerMessage
	 * @param value
	 */
	public void setExitValue(int value) {
		exitValue = value;
	}
	
	/**
	 * use, if the exit value is given as string not as int
	 * @param value
	 */
	public void setStringExitValue(String value) {
		stringExitValue = value;
	}
	
	/**
	 * use, if the exit value is needed as string
	 * @return exitvalue as string
	 */
	public String getStringExitCode() {
		return stringExitValue;
	}
	
	/**
	 * use, if the exit value is needed as integer
	 * @return exit code as integer
	 */
	public int getExitCode() {
		return exitValue;
	}
	
	/**
	 * use this to set the hole message object to indicate, that a virus was found within an archive file
	 * @param b
	 */
	public void setVirusArchiveFile(boolean b) {
		bVirusInArchiveFile = b;
	}
	
	public void setArchiveWarning(boolean b) {
		bArchiveWarning = b;
	}
	
	public void setWarning(boolean b) {
		bWarning = b;
	}
	
	public void setArchiveFile(boolean b) {
		bArchive = b;
	}
	
	public void setArchiveWarningText(String s) {
		archiveWarning = s;
	}
	
	public void setWarningText(String s) {
		warningText = s;
	}
	
	public void setVirusText(String s) {
		virusText = s;
	}
	
	public String getVirusText() {
		return virusText;
	}
	
	/**
	 * use, if a an error occured while scanning
	 * @param erroroccured
	 */
	public void setErrorOccured(boolean erroroccured) {
		this.errorOccured = erroroccured;
	}
	
	/**
	 * indicates whether an error occured while scanning
	 * @return
	 */
	public boolean isErrorOccured() {
		return errorOccured;
	}
	
	/**
	 * use, if a errortext should be set to indicate to the gui, what error occured
	 * @param str
	 */
	public void setErrorText(String str) {
		this.errorText = str;
	}
	
	public String getErrorText() {
		return this.errorText;
	}
	
	/**
	 * AVMSgs serialization method
	 * @param out
	 * @throws IOException
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		// The order here is the wire format; readObject must read the same types in exactly this
		// order, or later fields get shifted bytes.
		out.writeObject(archiveWarning);
		out.writeBoolean(bArchive);
		out.writeBoolean(bArchiveWarning);
		out.writeBoolean(bScanEnded);
		out.writeLong(fileCounter);
		out.writeLong(archiveCounter);
		out.writeBoolean(bVirusFound);
		out.writeBoolean(bVirusInArchiveFile);
		out.writeBoolean(bWarning);
		// write(int) puts out one byte, not four, to match the single-byte read() in readObject.
		out.write(exitValue);
		out.writeObject(scannedFile);
		out.writeObject(scannerOutput);
		out.writeObject(stringExitValue);
		out.writeObject(virusName);
		// virusType has no setter and is never assigned, but it stays in the stream so both sides
		// keep the same layout.
		out.writeObject(virusType);
		out.writeObject(warningText);
		out.writeBoolean(scannerBusy);
		out.writeBoolean(bUnpacking);
		out.writeBoolean(errorOccured);
		out.writeObject(errorText);
		out.writeObject(virusText);
	}

	/**
	 * AVMSgs de-serialization method
	 * @param in
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Mirrors writeObject step by step; reordering either method alone breaks every field
		// after the change.
		archiveWarning = (String)in.readObject();
		bArchive = in.readBoolean();
		bArchiveWarning = in.readBoolean();
		bScanEnded = in.readBoolean();
		fileCounter = in.readLong();
		archiveCounter = in.readLong();
		bVirusFound = in.readBoolean();
		bVirusInArchiveFile = in.readBoolean();
		bWarning = in.readBoolean();
		// read() gives 0..255, so the exit value restored here is never negative.
		exitValue = in.read();
		scannedFile = (String)in.readObject();
		scannerOutput = (String)in.readObject();
		stringExitValue = (String)in.readObject();
		virusName = (String)in.readObject();
		virusType = (String)in.readObject();
		warningText = (String)in.readObject();
		scannerBusy = in.readBoolean();
		bUnpacking = in.readBoolean();
		errorOccured = in.readBoolean();
		errorText = (String)in.readObject();
		virusText = (String)in.readObject();
	}
}
