package de.lorlanix.avscanner.local;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

 public class FileIcon implements Serializable {
  public String absoluterPfad;
  public String dateiname;
  public int index;
  
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(absoluterPfad);
    out.writeObject(dateiname);
    // write stores only the low eight bits, so index survives only in the range 0 to 255; 300 is
    // read back as 44.
    out.write(index);
  }
  
  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    absoluterPfad = (String)in.readObject();
    dateiname = (String)in.readObject();
    // read returns -1 at end of stream, which then lands in index.
    index = in.read();
  }
}
