/*
 * Shared colour and font constants built on AWT's logical "Dialog" font family, in plain or bold
 * at 10 to 14 points.
 */
package de.lorlanix.avscanner.panel;

import java.awt.Color;
import java.awt.Font;

public class FONTS{

	public static final Color BACKGROUNDCOLOR_LIGHT = new Color(230,230,230);

	public static final Font FONT_TITLE_S = new Font( "Dialog", Font.BOLD, 12 );
	public static final Font FONT_TITLE_M = new Font( "Dialog", Font.BOLD, 14 );
  /**
   * Unlike the fields above, these fonts are not final, so any code may replace them.
   */
  public static Font globalFont11 = new Font("dialog", Font.PLAIN, 11);
  public static Font globalFont10 = new Font("dialog", Font.PLAIN, 10);
  public static Font FONT_TEXT_M = new Font("Dialog", Font.PLAIN, 12);
  public static Font FONT_HEADLINE = new Font("dialog", Font.PLAIN, 10);
  

}
