/*
 * Loads a fixed set of icons from a localized image resource into static fields and hands them out
 * by integer key. Loading happens once, when the first getIcon call creates the private instance.
 * That instance passes itself to AVResource.getResource, and it reports its base path through
 * getLocalizedMediaResourceFilename. Each icon is then built from the media entry for its key
 * string. An unknown key returns a new empty icon instead of null.
 */
package de.lorlanix.avscanner.panel;

import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.resources.AVLocalizedMediaResourceable;
import de.lorlanix.framework.resources.AVResource;

import java.awt.Image;

import javax.swing.ImageIcon;

public class IMAGES implements AVLocalizedMediaResourceable {

	/**
	 * Stays null until the first getIcon call; once set, the static icon fields are filled.
	 */
	private static IMAGES images = null;
	private static AVResource resource = null;

	
	/**
	 * These numbers serve only as switch keys in getIcon; a number between them, such as 10 or 12,
	 * has no icon and goes to the default branch.
	 */
	public static final int OPTION_REPORT = 9;
  private static ImageIcon OPTION_REPORT_ICON = null;

	public static final int CHECK = 11;
	private static ImageIcon CHECK_ICON = null;
	
	public static final int COMPUTER = 13;
	private static ImageIcon COMPUTER_ICON = null;

	public static final int FILES = 14;
	private static ImageIcon FILES_ICON = null;

	public static final int FRAGEZEICHEN = 15;
	private static ImageIcon FRAGEZEICHEN_ICON = null;

	public static final int LEAF = 16;
	private static ImageIcon LEAF_ICON = null;

	public static final int OPTION_SCAN = 17;
  private static ImageIcon OPTION_SCAN_ICON = null;

	public static final int CONFIG_FOLDER = 19;
	private static ImageIcon CONFIG_FOLDER_ICON = null;
	
	public static final int PROGRESS = 22;
  private static ImageIcon PROGRESS_ICON = null;

	public static final int ROTERPFEIL = 24;
	private static ImageIcon ROTERPFEIL_ICON = null;

  public static final int SCHIRMLE = 26;
  private static ImageIcon SCHIRMLE_ICON = null;

	public static final int STOP = 27;
	private static ImageIcon STOP_ICON = null;

	public static final int PRUEFEN = 34;
	private static ImageIcon PRUEFEN_ICON = null;

	/**
	 * Private, so getIcon is the only place an instance is made. The resource field must be set
	 * first because each following line looks up its key through it and casts the result to Image.
	 */
	private IMAGES() {
		resource = AVResource.getResource( this );
    OPTION_SCAN_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "option_scan" ) );
    OPTION_REPORT_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "option_report" ) );
    CHECK_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "check" ) );
    COMPUTER_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "computer" ) );
    FILES_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "files" ) );
    FRAGEZEICHEN_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "fragezeichen" ) );
    LEAF_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "leaf" ) );
    CONFIG_FOLDER_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "config_folder" ) );
    PROGRESS_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "progress" ) );
    ROTERPFEIL_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "roterpfeil" ) );
    SCHIRMLE_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "schirmle" ) );
    STOP_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "stop" ) );
    PRUEFEN_ICON = new ImageIcon( (Image) resource.getLocalizedResourceMedia( "pruefen" ) );
	}

	/**
	 * Base path of the localized image bundle that this instance gives to AVResource.
	 */
	public String getLocalizedMediaResourceFilename() {
		return "de/lorlanix/avscanner/media/images";
	}

	/**
	 * For example, the first getIcon(STOP) builds the instance and returns STOP_ICON, and later
	 * calls reuse the loaded fields. getIcon(12) logs "ImageIcon not found 12" and returns a fresh
	 * empty ImageIcon.
	 */
	public static ImageIcon getIcon(int name) {
		if (images == null)
			images = new IMAGES();
		switch (name) {
		
			case OPTION_SCAN: return OPTION_SCAN_ICON;
			case OPTION_REPORT: return OPTION_REPORT_ICON;
			
			case CHECK: return CHECK_ICON;
			case COMPUTER: return COMPUTER_ICON;
			case FILES: return FILES_ICON;
			case FRAGEZEICHEN: return FRAGEZEICHEN_ICON;			
			case LEAF: return LEAF_ICON;
			case CONFIG_FOLDER: return CONFIG_FOLDER_ICON;
			case PROGRESS:return PROGRESS_ICON;			
			case ROTERPFEIL:return ROTERPFEIL_ICON;			
			case SCHIRMLE:return SCHIRMLE_ICON;			
			case STOP:return STOP_ICON;			
			case PRUEFEN:return PRUEFEN_ICON;			
			
			default:
			  AVErrorHandler.getHandler().printlnDebugString("ImageIcon not found "+name);
				return new ImageIcon();
		}
	}
}
