/*
 * Mutable static counters and strings that any class can read and reassign; nothing here updates
 * them itself.
 */
package de.lorlanix.avscanner.panel;

public class GLOBALDATA {
	
  public static long REMOTETIME = 0;
  /**
   * Package-private, unlike the other fields, so only classes in this package can reach it.
   */
  static String LASTVIRUSWARNING = "";
  public static long MULTICOUNTER = 0;
  public static long VIRENANZAHL = 0;
  public static long WARNINGS = 0;
  public static long COMPUTERCOUNTER = 0;


	public static String avProgram = "";
	public static String avAVE = "";
	public static String avVDF = "";


}
