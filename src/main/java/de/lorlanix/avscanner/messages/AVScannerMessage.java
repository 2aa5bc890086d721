/*
 * Reports one scan event or status from the scanner to the recipient given at construction: the
 * file being scanned, virus and warning details, archive flags, file and archive counts, exit
 * codes and error text. Producers set only the fields relevant to the event, and consumers check
 * the flags before reading the matching text. Custom writeObject and readObject fix the serialized
 * layout, so both must change in step.
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AVScannerMessage 
    extends AVMessage 
    implements Serializable
{
    
    /**
     * All flags default to false, so a message on which no setter is called reports no virus,
     * warning, error, unpacking or end of scan.
     */
    private boolean scannerBusy = false;
    private boolean bVirusFound = false;
    private boolean bWarning    = false;
    private boolean bArchive    = false;
    private boolean bArchiveWarning    = false;
    /**
     * Text fields that start as null (this one, warningText, the virus fields, errorText and
     * virusText) return null from their getters until set. scannerOutput, scannedFile and
     * stringExitValue start empty instead.
     */
    private String archiveWarning      = null;
    private String warningText         = null;

    private boolean bVirusInArchiveFile = false;
    private String virusName    = null;
    private String virusType    = null;
    private String virusURL     = null;
    private String scannerOutput = "";
    private String scannedFile = "";
    private boolean bScanEnded = false;
    /**
     * The counts are long, so totals beyond Integer.MAX_VALUE are kept. They are stored exactly as
     * given, with no check against negative values.
     */
    private long fileCounter = 0;
    private long archiveCounter = 0;
    private boolean bUnpacking = false;
    /**
     * The exit code is kept both as an int and as a separate string. The two setters are
     * independent, so nothing keeps the two values consistent.
     */
    private int exitValue = 0;
    private String stringExitValue = "";
    private boolean errorOccured = false;
    private String errorText = null;
    private String virusText = null;
    
    public AVScannerMessage(AVMessageRecipient rcpt)
    {
        super (rcpt);
    }
    
    public void setVirusFound(boolean found)
    {
        bVirusFound = found;
    }
    
    public void setVirusName(String name)
    {
        virusName = name;
    }
    
    public void setVirusURL(String url)
    {
        virusURL = url;
    }

    public void setUnpacking(boolean unpacking)
    {
        bUnpacking = unpacking; 
    }
    
    public boolean isVirusFound()
    {
        return bVirusFound;
    }
    
    public String getVirusName()
    {
        return virusName;
    }
    
    public String getVirusURL()
    {
        return virusURL;
    }
    
    public boolean isArchiveWarning()
    {
        return bArchiveWarning;
    }
    
    public boolean isWarning()
    {
        return bWarning;
    }
    
    public String getArchiveWarningText()
    {
        return archiveWarning;
    }

    public long getNumberOfFiles()
    {
        return fileCounter;
    }

public long getNumberOfArchives()
    {
        return archiveCounter;
    }
    
    public String getWarningText()
    {
        return warningText;
    }
    
    public boolean isArchiveFile()
    {
        return bArchive;
    }

    public void setScannerOutput(String output)
    {
        scannerOutput = output;
    }

    public void setScannedFileName(String name)
    {
        scannedFile = name;
    }

    public void setScannerBusy(boolean busy)
    {
        scannerBusy = busy;
    }

    public String getScannedFileName()
    {
        return scannedFile;
    }

    public String getScannerOutput()
    {
        return scannerOutput;
    }

    public boolean isScannerBusy()
    {
        return scannerBusy;
    }

    public boolean isUnpacking()
    {
        return bUnpacking;
    }

    public boolean isVirusInArchive()
    {
        return bVirusInArchiveFile;
    }

    public void setScanEnded(boolean ended)
    {
        bScanEnded = ended;
    }

    public void setNumberOfFiles(long counter)
    {
        fileCounter = counter;
    }

    public void setNumberOfArchives(long counter)
    {
        archiveCounter = counter;
    }

    public boolean isScanEnded()
    {
        return bScanEnded;
    }

    public void setExitValue(int value)
    {
        exitValue = value;
    }
    
    public void setStringExitValue(String value)
    {
        stringExitValue = value;
    }
    
    /**
     * Returns what setStringExitValue stored. The getter and setter names differ (ExitCode versus
     * ExitValue).
     */
    public String getStringExitCode()
    {
        return stringExitValue;
    }

    public int getExitCode()
    {
        return exitValue;
    }
    
    /**
     * Stores the flag that isVirusInArchive returns. It is separate from setArchiveFile, which
     * marks the scanned file itself as an archive.
     */
    public void setVirusArchiveFile(boolean virusInArchive)
    {
        bVirusInArchiveFile = virusInArchive;
    }
    
    public void setArchiveWarning(boolean archiveWarningFlag)
    {
        bArchiveWarning = archiveWarningFlag;
    }
    
    public void setWarning(boolean warning)
    {
        bWarning = warning;
    }
    
    public void setArchiveFile(boolean archive)
    {
        bArchive = archive;
    }

    public void setArchiveWarningText(String text)
    {
        archiveWarning = text;
    }
    
    public void setWarningText(String text)
    {
        warningText = text;
    }
    
    public void setVirusText(String text)
    {
            virusText = text;
    }
    
    public String getVirusText()
    {
            return virusText;
    }

    public void setErrorOccured(boolean erroroccured)
    {
        errorOccured = erroroccured;
    }
    
    public boolean isErrorOccured()
    {
        return errorOccured;
    }

    public void setErrorText(String str)
    {
        errorText = str;
    }
    
    public String getErrorText()
    {
        return errorText;
    }
    /**
     * Writes 22 values in a fixed sequence that mixes objects, booleans, longs and an int.
     * readObject must mirror each call and position: for example, fileCounter is the fifth value
     * and is written with writeLong, so it must be read fifth with readLong.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
	out.writeObject(archiveWarning);
	out.writeBoolean(bArchive);
	out.writeBoolean(bArchiveWarning);
	out.writeBoolean(bScanEnded);
	out.writeLong(fileCounter);
	out.writeLong(archiveCounter);
	out.writeBoolean(bVirusFound);
	out.writeBoolean(bVirusInArchiveFile);
	out.writeBoolean(bWarning);
        out.writeInt(exitValue);
	out.writeObject(scannedFile);
	out.writeObject(scannerOutput);
        out.writeObject(stringExitValue);
	out.writeObject(virusName);
	out.writeObject(virusType);
	out.writeObject(virusURL);
	out.writeObject(warningText);
	out.writeBoolean(scannerBusy);
        out.writeBoolean(bUnpacking);
        out.writeBoolean(errorOccured);
        out.writeObject(errorText);
        out.writeObject(virusText);
	}

    /**
     * Restores fields in writeObject's order. Each String cast assumes the slot holds a String or
     * null, and a stream written in a different order either fails or assigns values to the wrong
     * fields.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
	archiveWarning = (String)in.readObject();
	bArchive = in.readBoolean();
        bArchiveWarning = in.readBoolean();
	bScanEnded = in.readBoolean();
	fileCounter = in.readLong();
	archiveCounter = in.readLong();
	bVirusFound = in.readBoolean();
	// readObject must read the fields in exactly this order and with the same primitive or object
	// calls. The stream has no field names, so any change here needs the same change in
	// writeObject.
	bVirusInArchiveFile = in.readBoolean();
	bWarning = in.readBoolean();
        exitValue = in.readInt();
	scannedFile = (String)in.readObject();
	scannerOutput = (String)in.readObject();
        stringExitValue = (String)in.readObject();
	virusName = (String)in.readObject();
	virusType = (String)in.readObject();
	virusURL = (String)in.readObject();
	warningText = (String)in.readObject();
	scannerBusy = in.readBoolean();
	bUnpacking = in.readBoolean();
	errorOccured = in.readBoolean();
        // Reading past the end of a shorter stream raises an exception, so these final two reads
        // require that writeObject also emitted errorText and virusText.
        errorText = (String)in.readObject();
        virusText = (String)in.readObject();
	}
}
