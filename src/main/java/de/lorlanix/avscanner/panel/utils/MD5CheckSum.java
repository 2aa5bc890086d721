package de.lorlanix.avscanner.panel.utils;

/**
 * The panel's checksum utility; the panel only creates it and hands it out.
 */
public class MD5CheckSum {
}
