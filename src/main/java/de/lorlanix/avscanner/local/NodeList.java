package de.lorlanix.avscanner.local;

import de.lorlanix.framework.core.SerializableSystemIcon;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.Icon;

/**
 *  Knoten mit absolutem Pfad, untergeordneten Ordnern und Icons
 */
public class NodeList implements Serializable
{
  // Datenelemente
  private Vector    kinder      = null;
  private boolean   hasFiles    = false;
  private Vector    iconList    = null;
  private String    absoluterPfad  = null;

  protected NodeList(String pfad, Vector kinder, boolean hasFiles) {
    // Trage Pfad ein
    absoluterPfad = pfad;
    // Trage hasFiles ein
    this.hasFiles = hasFiles;
    // Trage kinder ein
    this.kinder = kinder;
  }

  /**
   *  Setzt die Icons
   */
  protected void setIcons(Vector v) { iconList = v; }

  /**
   *  Liefert das Icon an Position index
   */
  public Icon getIconAt(int index) {
    // An index out of range throws, and a missing icon list gives a NullPointerException; a null
    // entry means no icon for that position.
    if(iconList.elementAt(index) == null) return null;
    else return ((SerializableSystemIcon)iconList.elementAt(index)).getIcon();
  }

  /**
   *  Liefert den absoluten Pfad zurück.
   */
  public String getPfad() { return absoluterPfad; }

  /**
   *  Liefert TRUE, wenn dieser Pfad Dateien enthält, sonst FALSE
   */
  public boolean hasFiles() { return hasFiles; }

  /**
   *  Liefert eine Liste aller untergeordneten Ordner zurück
   */
  public Vector getKinder() { return kinder; }

  /**
   *  Setzt das hasFiles-Flag.
   */
  protected void setHasFiles(boolean b) { hasFiles = b; }
  
  
  /**
   * Field order here must match readObject exactly, since the stream carries no names for these
   * values.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(absoluterPfad);
    out.writeBoolean(hasFiles);
    out.writeObject(iconList);
    out.writeObject(kinder);
  }
  
  
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
     // Lese die Nutzdaten
     absoluterPfad = (String)in.readObject();
     // Reading hasFiles with readBoolean pairs with writeBoolean; mixing it with readObject would
     // break the stream.
     hasFiles = in.readBoolean();
     iconList = (Vector)in.readObject();
     kinder = (Vector)in.readObject();
  }
}
