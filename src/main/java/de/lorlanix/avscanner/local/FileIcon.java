/*
 * Holds a file's absolute path, file name and index, and writes and reads them by hand in a fixed
 * order.
 */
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
    out.writeInt(index);
  }
  
  
  /**
   * Reads path, name, then index, matching the order writeObject writes them; changing either
   * order misreads the stream.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    absoluterPfad = (String)in.readObject();
    dateiname = (String)in.readObject();
    index = in.readInt();
  }
}
