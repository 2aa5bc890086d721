/*
 * Carries identifying details of the scanner installation (user, serial number, program, VDF and
 * AVE strings) plus raw scanner output and a flag to the recipient given at construction. Callers
 * fill the fields through setters and read them back through getters. Custom writeObject and
 * readObject fix the serialized layout.
 */
package de.lorlanix.avscanner.messages;

import de.lorlanix.framework.core.AVMessage;
import de.lorlanix.framework.core.AVMessageRecipient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AVInfoMessage 
    extends AVMessage 
    implements Serializable
{
    
    /**
     * Every string starts empty rather than null, so a message built without calling setters still
     * returns non-null values.
     */
    private String avUser    = "";
    private String avSerialNo = "";
    private String avVDF     = "";
    private String avAVE     = "";
    private String avProgram = "";
    /**
     * Set independently of the strings: isAVInfo reports only what setIsAVInfo stored, not whether
     * any string was filled.
     */
    private boolean bAVInfo = false;
    private String scannerOutput = "";
    
    public AVInfoMessage(AVMessageRecipient rcpt)
    {
        super (rcpt);
    }
    
    public boolean isAVInfo()
    {
        return bAVInfo;
    }
    
    public void setAVUser(String info)
    {
        avUser = info;
    }
    
    public void setAVProgram(String info)
    {
        avProgram = info;
    }
    
    public void setAVVDF(String info)
    {
        avVDF = info;
    }
    
    public void setAVAVE(String info)
    {
        avAVE = info;
    }
    
    public void setAVSerialNo(String info)
    {
        avSerialNo = info;
    }
    
    public void setIsAVInfo(boolean avInfo)
    {
        bAVInfo = avInfo;
    }

    public void setScannerOutput(String output)
    {
        scannerOutput = output;
    }
    
    public String getAVUser()
    {
        return avUser;
    }
    
    public String getAVProgram()
    {
        return avProgram;
    }
    
    public String getAVVDF()
    {
        return avVDF;
    }
    
    public String getAVAVE()
    {
        return avAVE;
    }
    
    public String getAVSerialNo()
    {
        return avSerialNo;
    }
    
          public String getScannerOutput()
    {
        return scannerOutput;
    }
    
    /**
     * Writes the flag, then the six strings in a fixed order. readObject depends on this exact
     * sequence, so adding a field means changing both methods together.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeBoolean(bAVInfo);
        out.writeObject(avUser);
        out.writeObject(avProgram);
        out.writeObject(avVDF);
        out.writeObject(avAVE);
        out.writeObject(avSerialNo);
        out.writeObject(scannerOutput);
    }
    
    /**
     * Reads back in writeObject's order. Each cast assumes the slot holds a String or null; any
     * other object there throws a ClassCastException.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        bAVInfo = in.readBoolean();
        avUser = (String)in.readObject();
        avProgram = (String)in.readObject();
        avVDF = (String)in.readObject();
        avAVE = (String)in.readObject();
        avSerialNo = (String)in.readObject();
        scannerOutput = (String)in.readObject();
    }
}
