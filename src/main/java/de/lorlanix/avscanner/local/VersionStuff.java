/*
 * Reads product data for the command line scanner from VersionReader once, at construction: the
 * run mode, mapped to COMMERCIAL or NO_COMMERCIAL, and the prefix list, which getPrefixInfo copies
 * into LorlanixDetectElement objects.
 */
package de.lorlanix.avscanner.local;

import de.lorlanix.common.local.config.LorlanixDetectElement;
import de.lorlanix.common.local.version.PrefixInfo;
import de.lorlanix.common.local.version.VersionReader;

class VersionStuff {
  public int NO_COMMERCIAL = 1;
  public int COMMERCIAL = 2;
  private int mode = COMMERCIAL;
  private PrefixInfo[] prefixinfo = null;

  public VersionStuff() {

    // Only a valid run mode whose value equals COMMERCIAL selects commercial mode; any other
    // value, or an invalid run mode, gives NO_COMMERCIAL.
    if(VersionReader.isRunModeValid("LorlaNix (command line scanner)") == true) {
      String runMode = VersionReader.getProductInfo("LorlaNix (command line scanner)",true).getRunMode();
      if(runMode.equals("COMMERCIAL")) mode = COMMERCIAL;
      else mode = NO_COMMERCIAL;
    } else mode = NO_COMMERCIAL;

    prefixinfo = VersionReader.getPrefixInfo("LorlaNix (command line scanner)",true);
  }

  public LorlanixDetectElement[] getPrefixInfo() {
    // Each call builds fresh elements, one per stored prefix, in the same order.
    LorlanixDetectElement[] prefixes = new LorlanixDetectElement[prefixinfo.length];

    for(int i = 0;i < prefixinfo.length;i++) {
      prefixes[i] = new LorlanixDetectElement(prefixinfo[i].getName());
      prefixes[i].CURR = prefixinfo[i].getCurrentState();
      prefixes[i].DFLT = prefixinfo[i].getDefaultState();
      prefixes[i].TXTL = prefixinfo[i].getLongDescription();
      prefixes[i].TXTS = prefixinfo[i].getShortDescription();
    }

    return prefixes;
  }

  public int getMode() { return mode; }
};
