package de.lorlanix.avscanner.panel;

import de.lorlanix.avscanner.messages.AVConfigValues;
import de.lorlanix.avscanner.messages.AVScannerPanelMessage;
import de.lorlanix.avscanner.panel.cardpanel.ActionCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.ArchivCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.HeuristicCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.LoadScannerConfig;
import de.lorlanix.avscanner.panel.cardpanel.PrefixCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.ReportCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.cardpanel.SearchCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.ShortReportCardPanel;
import de.lorlanix.avscanner.panel.cardpanel.WriteScannerConfig;
import de.lorlanix.avscanner.panel.dialogs.DeleteDialog;
import de.lorlanix.avscanner.panel.dialogs.PassDialog;
import de.lorlanix.avscanner.panel.dialogs.ShortReportDialog;
import de.lorlanix.avscanner.panel.filetree.FileTree;
import de.lorlanix.avscanner.panel.frames.InfoFrame;
import de.lorlanix.avscanner.panel.reports.Report;
import de.lorlanix.avscanner.panel.utils.MD5CheckSum;
import de.lorlanix.avscanner.panel.utils.RessourceDummy;
import de.lorlanix.framework.Environment;
import de.lorlanix.framework.core.AVComputer;
import de.lorlanix.framework.core.AVMessageRecipient;
import de.lorlanix.framework.core.AVRegisterId;
import de.lorlanix.framework.gui.AVAbstractOEMPanel;
import de.lorlanix.framework.gui.AVMessageWindow;
import de.lorlanix.framework.gui.AVOEMConfigEntry;
import de.lorlanix.framework.resources.AVLocalizedMediaResourceable;
import de.lorlanix.framework.resources.AVLocalizedResourceable;
import de.lorlanix.framework.resources.AVResource;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Scanner module panel: owns the scanner configuration, the menus, the two option buttons and the
 * dialogs that show scan progress, and turns the file tree selection into scan messages.
 */
public class AVScannerPanel extends AVAbstractOEMPanel implements
		AVLocalizedResourceable, AVLocalizedMediaResourceable {

	private AVMainPanel panel = null;
	private JFrame parent = null;
	private AVPanelMessenger messenger = null;
	private AVFileWalkerPanel walker = null;
	private AVMultiFileWalkerPanel multiwalker = null;
	private Vector computerlist = null;
	public Report report = null;
        private PassDialog passdialog;
	private DeleteDialog deleteDialog = null;
	private ShortReportDialog shortreportdialog = null;
	private MD5CheckSum md5util = new MD5CheckSum();
        private boolean dialogisvisible=false;
	private MenuHandler menuhandler = null;
	private JMenu[] menu = null;
	private JMenuItem itemConfig = null;
	private JMenuItem itemDisplayReport = null;
	private JMenuItem itemReportSettings = null;
	private JMenuItem itemDeleteReport = null;
	private JMenuItem itemDisplayHistory = null;
	private JMenuItem itemHistoryOptions = null;
	private JMenuItem itemDeleteHistory = null;
	ScanDialogSingle scandialogsingle = null;
	JDialog scandialogmulti = null;
	JButton[] optionButtons;
	JButton buttonScan;
	JButton buttonLog;
	SearchCardPanel scancardpanel;
	ArchivCardPanel archivepanel;
	HeuristicCardPanel heuristicpanel;
	ActionCardPanel actioncardpanel;
	ReportCardPanel reportcardpanel;
	ShortReportCardPanel shortreportcardpanel;
	PrefixCardPanel prefixcardpanel;

	ScannerConfig scannerconfig = new ScannerConfig();

	boolean iniwriteaccess = true;
	File configfile;
	private AVOEMConfigEntry reportEntry;
	private AVOEMConfigEntry historyEntry;
	private AVResource resource;
	/**
	 * constructor of AVScannerpanel
	 * 
	 */
        public AVScannerPanel() {
		setLayout(new BorderLayout());
        	resource = AVResource.getResource(this);
		ButtonActionEvents buttonactionevents = new ButtonActionEvents();

		// Same lazy creation as in getOptionButtons, so whichever runs first builds the buttons
		// and the other reuses them.
		if (optionButtons == null) {
			optionButtons = new JButton[2];
		}

		if (buttonScan == null) {
			buttonScan = new JButton(IMAGES.getIcon(IMAGES.OPTION_SCAN));
			// The scan button starts disabled and is switched on later through startenEnable or
			// enableAllMenues.
			startenEnable(false);
			optionButtons[0] = buttonScan;
		}

		if (buttonLog == null) {
			buttonLog = new JButton(IMAGES.getIcon(IMAGES.OPTION_REPORT));
			optionButtons[1] = buttonLog;
		}
		// Listener for buttons
		buttonScan.addActionListener(buttonactionevents);
		buttonScan.setToolTipText(AVResource.getResource(RessourceDummy.getMe())
				.getLocalizedResourceString("gui_tooltips7"));
		buttonLog.addActionListener(buttonactionevents);
		buttonLog.setToolTipText(AVResource.getResource(RessourceDummy.getMe())
				.getLocalizedResourceString("gui_tooltips9"));

		// The dialogs must exist before initAll, which hands the configuration to deleteDialog.
		passdialog = new PassDialog(this);
		deleteDialog = new DeleteDialog(this, new JDialog());
		shortreportdialog = new ShortReportDialog(new JFrame(), this);
		initAll();

		panel = new AVMainPanel(this);
		walker = new AVFileWalkerPanel(this);
		multiwalker = new AVMultiFileWalkerPanel(this);
		// Builds the menus now, because enableAllMenues, called when a scan starts, dereferences
		// the menu items.
		getMenu();
		report = new Report(this);
		add(panel, BorderLayout.CENTER);

		// The single scan dialog wraps the single walker panel; the multi dialog holds the multi
		// walker panel.
		scandialogsingle = new ScanDialogSingle(walker);
		scandialogmulti = new JDialog();
		scandialogmulti.setSize(600, 600);
		scandialogmulti.getContentPane().setLayout(new BorderLayout());
		scandialogmulti.getContentPane().add(multiwalker);
		setVisible(true);
	}

	/**
	 * makes or returns the data for the Menu
	 * 
	 */
	public JMenu[] getMenu() {
		// createMenu assigns the outer menu field, so the menus are built only on the first call.
		if (menu == null) {
			menuhandler = new MenuHandler();
			menuhandler.createMenu();
		}
		return menu;
	}

	/**
	 * inits the delete dialog with the scanner configuration
	 * 
	 */
	private void initAll() {
		deleteDialog.init(scannerconfig);
	}

	/**
	 * gives back the name of the panel
	 * 
	 * 
	 * @return the name of the panel
	 */
	public String getTitle() {
		return "Scanner";
	}

	/**
	 * gives back the FileTree-Object from panel
	 * 
	 * 
	 * @return the FileTree-Object from panel
	 */
	public FileTree getFileTree() {
		return panel.getFileTree();
	}

	/**
	 * gives back the DeleteDialog-Object of the panel
	 * 
	 * 
	 * @return the DeleteDialog-Object of the panel
	 */
	public DeleteDialog getDeleteDialog() {
		return this.deleteDialog;
	}

	public void setParentFrame(JFrame mainFrame) {
		parent = mainFrame;
	}

	/**
	 * gives back the parentframe
	 * 
	 * 
	 * @return the parentframe
	 */
	public JFrame getParentFrame() {
		return parent;
	}

	/**
	 * init all componets for a messenger
	 * 
	 * 
	 * @return true init succesfull
	 */
	public boolean init() {
		boolean initstatus = true;
		// Registers this panel under its own id; scan messages are then addressed to
		// "hbedv_avscanner_local".
		messenger = new AVPanelMessenger("hbedv_avscanner_panel", this);
		AVRegisterId[] ids = new AVRegisterId[1];
		ids[0] = new AVRegisterId("hbedv_avscanner_local");
		if (!messenger.isRegistered())
			initstatus = registerMessenger(messenger, ids);

		// The report button stays disabled until a report file exists.
		if (!(new File(scannerconfig.reportfile_log).exists()))
			reportEnable(false);
		messenger.init(scannerconfig);
		return initstatus;
	}

	/**
	 * gives back the list of computers of the AVScanner
	 * 
	 */
	public synchronized Vector getComputerlist() {
		return computerlist;
	}

	/**
	 * gives back the AVPanalMessenger-Object of the AVScanner
	 * 
	 * 
	 * @return the AVPanalMessenger-Object of the AVScanner
	 */
	public AVPanelMessenger getMessenger() {
		return messenger;
	}

	/**
	 * gives back the MD5CheckSum-Object of the AVScanner
	 * 
	 * 
	 * @return the MD5CheckSum-Object of the AVScanner
	 */
	public MD5CheckSum getMD5Util() {
		return md5util;
	}

	/**
	 * gives back ShortReportDialog-Object of the AVScanner
	 * 
	 * 
	 * @return ShortReportDialog-Object of the AVScanner
	 */
	public ShortReportDialog getShortReportDialog() {
		return shortreportdialog;
	}

	/**
	 * shows a message that the executable of the scanner does not exist or is
	 * not executable
	 * 
	 */
	public void showExeError() {
            // This flag stops a nested call made while the error window is open from stacking a
            // second window. It is reset once showMessageWindow returns.
            if(!dialogisvisible)
            {
                dialogisvisible=true;
		AVMessageWindow.showMessageWindow("Error ", AVResource.getResource(
				RessourceDummy.getMe()).getLocalizedResourceString(
				"gui_dialog8"), 0);
                dialogisvisible=false;
            }
	}

	/**
	 * gives back the main panel
	 * 
	 * 
	 * @return the main panel (AVMainPanel)
	 */
	public AVMainPanel getMainPanel() {
		return panel;
	}

	/**
	 * gives back the panel with the scan results for single scan (AVFile
	 * WalkerPanel)
	 * 
	 * 
	 * @return scan panel for single scan
	 */
	public AVFileWalkerPanel getFileWalkerPanel() {
		return walker;
	}

	/**
	 * gives back the panel with the scan results for multiscan (AVMultiFile
	 * WalkerPanel)
	 * 
	 * 
	 * @return scan panel for multiscan
	 */
	public AVMultiFileWalkerPanel getFileWalkerMultiPanel() {
		return multiwalker;
	}

	/**
	 * gives back the PassDialog-Object of the AVScanner
	 * 
	 * 
	 * @return the PassDialog-Object of the AVScanner
	 */
	public PassDialog getPassDialog() {
		return this.passdialog;
	}

	/**
	 * shows a panel
	 * 
	 * @param cardname
	 *            name for panel
	 */
	public void showCard(String cardname) {
		// Unknown card names are ignored. "FileTreePanel" closes both scan dialogs.
		if (cardname.equals("FileWalkerPanel")) {
			scandialogsingle.show();
		}

		else if (cardname.equals("FileTreePanel")) {
			scandialogsingle.hide();
			scandialogsingle.dispose();
			scandialogmulti.hide();
			scandialogmulti.dispose();
		}

		else if (cardname.equals("MultiFileWalkerPanel")) {
			scandialogmulti.show();
		}
	}

	/**
	 * set thz lsit of the computers to the AVScanner
	 * 
	 * @param list
	 *            list of computer
	 */
	public synchronized void setComputerlist(Vector list) {
		this.computerlist = list;
	}

	/**
	 * starts all component to scan
	 * 
	 */
	public void startWalker() {
		Vector filestoscan = new Vector();
		int numberofscans = 0;
		Vector computers = new Vector();
		Vector filelistarray = new Vector();
		boolean localscan = false;
		String adresse;

		if (getComputerlist() != null) {
			for (int i = 0; i < getComputerlist().size(); i++) {
				AVComputer pc = (AVComputer) getComputerlist().elementAt(i);
				// The local machine is always looked up under "localhost", so the file tree
				// selection key is "localhost:" rather than its address.
				if (pc.isLocal())
					adresse = "localhost";
				else {
					adresse = pc.getAddress();
				}
				filestoscan = panel.getFileTree().getSelection(adresse + ":");
				if (filestoscan.size() > 0) // this computer has files to scan
				{
					if (adresse.equals("localhost"))
						localscan = true;
					// filelistarray and computers are appended together, so index i of one always
					// belongs to index i of the other.
					filelistarray.add(filestoscan);
					computers.add(getComputerlist().elementAt(i));
					numberofscans++;
				}
			}

			// Scan type 0 is one local computer, 1 is one remote computer, and 2 is more than one
			// computer. With no selection at all, the type is left unchanged.
			if (numberofscans == 1 && localscan)
				messenger.setTypeOfScan(AVPanelMessenger.LOCAL);
			else if (numberofscans == 1 && !localscan)
				messenger.setTypeOfScan(AVPanelMessenger.REMOTE);
			else if (numberofscans > 1)
				messenger.setTypeOfScan(AVPanelMessenger.MULTI);
			messenger.setStartTime();
			// no local scan with an existing executable
			if (scannerconfig.exepath.equals("")
					|| !new File(scannerconfig.exepath).exists()
					|| messenger.getScanType() != AVPanelMessenger.LOCAL
					|| computers.size() <= 0)
			{
				if (computers.size() > 0 && (messenger.getScanType() == AVPanelMessenger.MULTI
						|| messenger.getScanType() == AVPanelMessenger.REMOTE)) {
					String exe = scannerconfig.exepath;

					if (scannerconfig.exepath.equals("")
							&& !new File(scannerconfig.exepath).exists())

						exe = "/usr/lib/LorlaNix/lorlanix";

					// The count is set before any message is posted, so the messenger knows how
					// many results to wait for.
					messenger.setNumberOfScansToEnd(numberofscans);

					getFileWalkerMultiPanel().reset();
					for (int index = 0; index < computers.size(); index++) {
						messenger
								.addPCtoScan((AVComputer) computers
										.elementAt(index));
						// Seeds an empty output line under each computer's alias.
						getFileWalkerMultiPanel().setOutput(
								((AVComputer) computers.elementAt(index))
										.getAlias(), 0L, false, false, false, "",
								0L);
						Vector destination = new Vector();
						// Each message goes to exactly one computer and carries only that
						// computer's file list.
						destination.add(computers.elementAt(index));

						AVScannerPanelMessage m = new AVScannerPanelMessage(
								new AVMessageRecipient(new AVRegisterId(
										"hbedv_avscanner_local"), destination),
								AVScannerPanelMessage.START);
						setCommonMessageFlags(m);
						// for each List a separate message
						m.setLorlaNixCommand(exe);
						m.setFilesToScan((Vector) filelistarray.elementAt(index));
						m.setMultiScan(true);
						if (messenger.getScanType() == AVPanelMessenger.REMOTE)
							m.setRemote(true);

						messenger.setBlocking(false);
						messenger.postMessage(m);
					}
					// In report mode REPORT_NO no report is begun and the messenger gets no report.
					if (scannerconfig.writeReportMode != AVConfigValues.REPORT_NO) {
						report.writeReportBegin(messenger.getScanType());
						messenger.setReport(report); // report to messenger
					}

					// Menus and the scan button stay disabled while the scan runs;
					// enableAllMenues(true) must restore them.
					menuhandler.enableAllMenues(false);
					showCard("MultiFileWalkerPanel");
				} else
					showExeError();
			}

			else {
				// Local single scan: exactly one computer and one file list, at index 0.
				messenger.addPCtoScan((AVComputer) computers.elementAt(0));
				AVScannerPanelMessage m = new AVScannerPanelMessage(
						new AVMessageRecipient(new AVRegisterId(
								"hbedv_avscanner_local"), computers),
						AVScannerPanelMessage.START);
				setCommonMessageFlags(m);
				m.setLorlaNixCommand(scannerconfig.exepath);
				m.setFilesToScan((Vector) filelistarray.elementAt(0));
				messenger.setNumberOfScansToEnd(1);
				messenger.setBlocking(false);
				messenger.postMessage(m);

				if (scannerconfig.writeReportMode != AVConfigValues.REPORT_NO) {
					report.writeReportBegin(messenger.getScanType());
					messenger.setReport(report); // report to messenger
				}
				getFileWalkerPanel().init(scannerconfig);
				menuhandler.enableAllMenues(false);
				showCard("FileWalkerPanel");
			}
		}
	}

	/**
	 * sets the flags for message of the local scan or a multiscan
	 * 
	 * @param m
	 *            the message to fill with the settings of the configuration
	 */
	private void setCommonMessageFlags(AVScannerPanelMessage m) {
		m.setScanMode(scannerconfig.files);
		m.setScanArchives(scannerconfig.archiveScan);
		m.setWithPrefixes(LoadScannerConfig
				.getWithPrefixString(scannerconfig.prefixes));
		m.setWithoutPrefixes(LoadScannerConfig
				.getWithoutPrefixString(scannerconfig.prefixes));
		m.setScanSubdirectories(true);
		// A files value of 1 restricts the scan to selected file types.
		m.setScanOnlyTypes(scannerconfig.files == 1);
		m.setDoNotFollowSymLinks(scannerconfig.nosymlink);
		if (scannerconfig.scanmailboxes)
			m.setScanMailbox(true);
		// Only repair and delete without prompt set a flag; notify only leaves both off.
		m.setRepairIfPossible(scannerconfig.concerningfiles
				== AVConfigValues.CONCERNINGFILES_RepairWithoutPrompt);
		m
				.setDeleteInfected(scannerconfig.concerningfiles
						== AVConfigValues.CONCERNINGFILES_DeleteWithoutPrompt);
		// -1 means no depth limit. It is sent whenever the depth option is off, whatever
		// recursiondepth holds.
		if (scannerconfig.bRecursionDepth == true)
			m.setRecursionDepth(scannerconfig.recursiondepth);
		else
			m.setRecursionDepth(-1);
		// The size limit applies only when archive scanning and the size option are both on;
		// otherwise -1 means no limit.
		if (scannerconfig.bArchiveMaxSize == false
				|| scannerconfig.archiveScan == false)
			m.setMaxSize(-1L);
		else
			m.setMaxSize(scannerconfig.archivemaxsize);

		// Notify only leaves both macro flags untouched; the other two values choose between
		// deleting suspicious macros and deleting all macros of an affected file.
		if (scannerconfig.macrossuspicious != AVConfigValues.MACROS_NotifyOnly) {
			m
					.setDeleteSuspiciousMacros(scannerconfig.macrossuspicious
							== AVConfigValues.MACROS_DeleteAllSuspiciousMacros);
			m
					.setDeleteAllMacrosIfSuspicious(scannerconfig.macrossuspicious
							== AVConfigValues.MACROS_DeleteAllMacrosIfOneIsSuspicious);
		}
		if (scannerconfig.heuristicsmacro)
			m.setHeuristicsMacro(true);
		else
			m.setHeuristicsMacro(false);

		// A negative heuristics level is not sent, so the message keeps its own level.
		if (-1 < scannerconfig.heuristicslevel)
			m.setHeuristicsLevel(scannerconfig.heuristicslevel);
	}

	/**
	 * gives back the MenuHandler-Object of AVScanner
	 * 
	 * @return MenuHandler-Object of AVScanner
	 */
	public MenuHandler getMenuHandler() {
		return menuhandler;
	}

	/**
	 * creates the configuration entries of the scanner
	 * 
	 */
	public AVOEMConfigEntry[] getConfigEntries() {
		AVOEMConfigEntry searchEntry;
		AVOEMConfigEntry actionEntry;
		AVOEMConfigEntry heuristicEntry;
		AVOEMConfigEntry prefixesEntry;
		AVOEMConfigEntry archivEntry;

		// The card panels are recreated on every call, and onOpen and onClose use whichever
		// instances were created last. getConfigEntries must therefore run before those two.
		AVOEMConfigEntry[] entries = new AVOEMConfigEntry[1];
		scancardpanel = new SearchCardPanel();
		archivepanel = new ArchivCardPanel();
		heuristicpanel = new HeuristicCardPanel();
		actioncardpanel = new ActionCardPanel();
		reportcardpanel = new ReportCardPanel();
		shortreportcardpanel = new ShortReportCardPanel();
		prefixcardpanel = new PrefixCardPanel();
	 	// One root entry, "Scanner". Action, archive, heuristic and prefix entries sit under
	 	// search; report and history sit directly under the root.
	 	entries[0] = new AVOEMConfigEntry("Scanner", new ImageIcon(
 			(Image) Environment.getFrameworkResource( "defaultIcon16" )), false);
		searchEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString("config_entry_search"), new ImageIcon(
				(Image) Environment.getFrameworkResource( "defaultIcon16" )),scancardpanel, false);

		entries[0].add(searchEntry);
		actionEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString("config_entry_action"), new ImageIcon(
				(Image) resource.getLocalizedResourceMedia("config_action")),actioncardpanel, true);
		searchEntry.add(actionEntry);
		archivEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString("config_entry_archive"), new ImageIcon(
				(Image) resource.getLocalizedResourceMedia("config_archive")), archivepanel, false);
		searchEntry.add(archivEntry);
		heuristicEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString("config_entry_heuristic"),
				new ImageIcon((Image) resource.getLocalizedResourceMedia("config_heuristic")), heuristicpanel, true);
		searchEntry.add(heuristicEntry);
		prefixesEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString("config_entry_prefix"), new ImageIcon(
				(Image) resource.getLocalizedResourceMedia("config_prefix")), prefixcardpanel,true);
		searchEntry.add(prefixesEntry);
		// reportEntry and historyEntry are kept in fields so the menu can open the config dialog
		// at those pages.
		reportEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString("config_entry_report"), new ImageIcon(
                		(Image) resource.getLocalizedResourceMedia("config_report")), reportcardpanel, false);
                entries[0].add( reportEntry );
		historyEntry = new AVOEMConfigEntry(resource.getLocalizedResourceString(
                		"config_entry_shortreport"), shortreportcardpanel, false);
		entries[0].add(historyEntry);
		return entries;
	}

	/**
	 * gives back all buttons which is free for use
	 * 
	 * an array of Swing-Buttons
	 * 
	 * (For further information please read JavaDoc of
	 * AVAbstractOEMComponent.getOptionButtons)
	 */
	public JButton[] getOptionButtons() {
		if (optionButtons == null) {
			optionButtons = new JButton[2];
		}

		if (buttonScan == null) {
			buttonScan = new JButton(IMAGES
					.getIcon(IMAGES.OPTION_SCAN));
			startenEnable(false);
			optionButtons[0] = buttonScan;
		}

		if (buttonLog == null) {
			buttonLog = new JButton(IMAGES.getIcon(IMAGES.OPTION_REPORT));
			optionButtons[1] = buttonLog;
		}

		return optionButtons;
	}

	/**
	 * True if you are able to configurate modules in this panel
	 * 
	 * (For further information please read JavaDoc of
	 * AVAbstractOEMComponent.hasConfigButton)
	 * 
	 */
	public boolean hasConfigButton() {
		return true;
	}

	public Icon getIcon() {
		return IMAGES.getIcon(IMAGES.PRUEFEN);
	}

	/**
	 * Will be called by the CoreGUI if your module is been startet and will be
	 * shown first.
	 * 
	 * (For further information please read JavaDoc of
	 * AVAbstractOEMComponent.onOpen)
	 */
	public void onOpen() {
		scancardpanel.init(scannerconfig);
		archivepanel.init(scannerconfig);
		heuristicpanel.init(scannerconfig);
		actioncardpanel.init(scannerconfig);
		reportcardpanel.init(scannerconfig);
		shortreportcardpanel.init(scannerconfig);
		// Prefixes are loaded on first open only; later opens reuse the values already held in
		// scannerconfig.
		if (scannerconfig.prefixes == null)
			scannerconfig.prefixes = LoadScannerConfig
					.getPrefixDataFromPrefixMessage();
		prefixcardpanel.init(scannerconfig.prefixes);
	}

	public ScannerConfig getConfiguration() {
		return scannerconfig;
	}

	/**
	 * gives back true for exit a main panel for teh module
	 * 
	 * (For further information please read JavaDoc of
	 * AVAbstractOEMComponent.onClose)
	 */
	public boolean onClose() {
		// testTextfields always returns true here, so the settings are always read back from the
		// panels and saved.
		if (testTextfields()) {
			scancardpanel.getConfiguration();
			heuristicpanel.getConfiguration();
			archivepanel.getConfiguration();
			actioncardpanel.getConfiguration();
			reportcardpanel.getConfiguration();
			shortreportcardpanel.getConfiguration();
			scannerconfig.prefixes = prefixcardpanel.getConfigurationValues();
			WriteScannerConfig.saveConfig(scannerconfig);
			return true;
		}
		return false;
	}

	/**
	 * test the settings for reports and the signatures and view a messages for
	 * a mistake
	 * 
	 * @return true no mistake
	 */
	public boolean testTextfields() {
		// Tries to create the properties file if it is missing. If creation or the write check
		// fails, an error is shown and iniwriteaccess is cleared, but exit is still allowed.
		boolean isExitAllowed = true;
		String filename = System.getProperty("user.home")
				+ "/.LorlaNix/avscanner.properties";
		configfile = new File(filename);
		if (!configfile.exists()) 
                {
			try {
				configfile.createNewFile(); 
			} catch (IOException ex) {
				this.iniwriteaccess = false;
			}
		}
		if (configfile.exists() && !configfile.canWrite()) {
			AVMessageWindow.showMessageWindow("Error", AVResource
					.getResource(RessourceDummy.getMe())
					.getLocalizedResourceString("gui_dialog4"),
					0);
			this.iniwriteaccess = false;
		} else {
			// Checks the containing directory, e.g. "/home/u/.LorlaNix/" for
			// "/home/u/.LorlaNix/avscanner.properties".
			File verzeichnis = getDirectory(configfile);
			if (!verzeichnis.canWrite()) {
				AVMessageWindow.showMessageWindow("Error", AVResource
						.getResource(RessourceDummy.getMe())
						.getLocalizedResourceString("gui_dialog4"),
						0);
				this.iniwriteaccess = false;
			}
		}
		return isExitAllowed;
	}

	/**
	 * Handles the menu for AVScannerDialog
	 * 
	 */
	public class MenuHandler implements AVLocalizedResourceable, ActionListener {
		private AVResource resource = null;

		/**
		 * creates the menu handler
		 * 
		 */
		public MenuHandler() {
			super();
			this.resource = AVResource.getResource(this);
		}

		/**
		 * creates the structure of menu and add the menus in the window
		 * 
		 */
		public void createMenu() {
			menu = new JMenu[3];
			menu[0] = new JMenu("Tools");
			itemConfig = new JMenuItem(resource
					.getLocalizedResourceString("Configuration"));
			itemConfig.setActionCommand("Configuration");
			itemConfig.addActionListener(this);
			menu[0].add(itemConfig);
			menu[1] = new JMenu("Report");
			itemDisplayReport = new JMenuItem(resource
					.getLocalizedResourceString("Display_report"));
			itemDisplayReport.setActionCommand("Display report");
			itemDisplayReport.addActionListener(this);
			// The report items start enabled only if the report file exists; the history items
			// only if the history path exists.
			if (!(new File(scannerconfig.reportfile_log).exists()))
				itemDisplayReport.setEnabled(false);
			else
				itemDisplayReport.setEnabled(true);
			menu[1].add(itemDisplayReport);
			itemReportSettings = new JMenuItem(resource
					.getLocalizedResourceString("Report_settings"));
			itemReportSettings.setActionCommand("Report settings");
			itemReportSettings.addActionListener(this);
			menu[1].add(itemReportSettings);
			itemDeleteReport = new JMenuItem(resource
					.getLocalizedResourceString("Delete_report"));
			itemDeleteReport.setActionCommand("Delete report");
			itemDeleteReport.addActionListener(this);
			if (!(new File(scannerconfig.reportfile_log).exists()))
				itemDeleteReport.setEnabled(false);
			else
				itemDeleteReport.setEnabled(true);

			menu[1].add(itemDeleteReport);
			menu[2] = new JMenu("History");
			itemDisplayHistory = new JMenuItem(resource
					.getLocalizedResourceString("Display_history"));
			itemDisplayHistory.setActionCommand("Display history");
			itemDisplayHistory.addActionListener(this);
			if (!(new File(scannerconfig.pathforhistory).exists()))
				itemDisplayHistory.setEnabled(false);
			menu[2].add(itemDisplayHistory);
			itemHistoryOptions = new JMenuItem(resource
					.getLocalizedResourceString("History_options"));
			itemHistoryOptions.setActionCommand("History options");
			itemHistoryOptions.addActionListener(this);
			menu[2].add(itemHistoryOptions);
			itemDeleteHistory = new JMenuItem(resource
					.getLocalizedResourceString("Delete_history"));
			itemDeleteHistory.setActionCommand("Delete history");
			itemDeleteHistory.addActionListener(this);
			if (!(new File(scannerconfig.pathforhistory).exists()))
				itemDeleteHistory.setEnabled(false);
			else
				itemDeleteHistory.setEnabled(true);
			menu[2].add(itemDeleteHistory);
		}

		/**
		 * changes the status of all menus
		 * 
		 * @param status
		 *            true for all menus is available
		 */
		public void enableAllMenues(boolean status) {
			itemConfig.setEnabled(status);
			itemReportSettings.setEnabled(status);
			if ((new File(scannerconfig.reportfile_log).exists())) {
				setEnabledDisplayReport(status);
				reportLoeschenEnable(status);
			} else {
				setEnabledDisplayReport(false);
				reportLoeschenEnable(false);
			}
			itemHistoryOptions.setEnabled(status);

			if ((new File(scannerconfig.pathforhistory).exists())) {
				setEnabledDisplayHistory(status);
				setEnabledDeleteHistoryItem(status);
			} else {
				setEnabledDisplayHistory(false);
				setEnabledDeleteHistoryItem(false);
			}
			buttonScan.setEnabled(status);
		}

		/**
		 * enables or disables the menu for display report
		 * 
		 * @param status
		 *            status of menu
		 */
		public void setEnabledDisplayReport(boolean status) {
			itemDisplayReport.setEnabled(status);
		}

		/**
		 * enables or disables the menu for delete history
		 * 
		 * @param status
		 *            status of menu
		 */
		public void setEnabledDeleteHistoryItem(boolean status) {
			itemDeleteHistory.setEnabled(status);
		}

		/**
		 * enables or disables the menu for display the history
		 * 
		 * @param status
		 *            status of menu
		 */
		public void setEnabledDisplayHistory(boolean status) {
			itemDisplayHistory.setEnabled(status);
		}

		/**
		 * enables or disables the menu for delete the report file
		 * 
		 * @param status
		 *            status of menu
		 */
		public void reportLoeschenEnable(boolean status) {
			itemDeleteReport.setEnabled(status);
		}

		/**
		 * reacts on the menu items
		 * 
		 * @param e
		 *            the action event of the chosen menu item
		 */
		public void actionPerformed(ActionEvent e) {
			// "Configuration" is tested on its own; the remaining commands are mutually exclusive.
			String arg = e.getActionCommand();

			if (arg.equals("Configuration")) {

				openConfigDialog();
			}
			if (arg.equals("Display report")) {
				InfoFrame infopop = new InfoFrame(scannerconfig);
				infopop.open(scannerconfig.reportfile_log);
			}

			else if (arg.equals("Report settings")) {

				openConfigDialog(reportEntry);
			}

			else if (arg.equals("Delete report")) {
				String question = resource
						.getLocalizedResourceString("Do_you_really_want_to_delete_the_report_file");
				getDeleteDialog().show(question);
			}

			else if (arg.equals("Display history")) {
				getShortReportDialog().init(scannerconfig);
			}

			else if (arg.equals("History options")) {

				openConfigDialog(historyEntry);
			}

			else if (arg.equals("Delete history")) {
				String question = resource
						.getLocalizedResourceString("Do_you_really_want_to_delete");
				getDeleteDialog().show(question);
			}

		}

		public String getLocalizedResourceFilename() {
			return "de/lorlanix/avscanner/panel/avscanner";
		}

		public String getCommonResourceFilename() {
			return "resources/framework";
		}
	}

	/**
	 * controlls the action for the two button
	 * 
	 */
	class ButtonActionEvents implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			Object src = evt.getSource();
			if (src == buttonScan) {
				if (scandialogsingle.isVisible()) {
					scandialogsingle.show();
				}

				else if (messenger.getStatusDialog().isVisible()) {
					messenger.getStatusDialog().show();
				}

				else if (scandialogmulti.isVisible()) {
					scandialogmulti.show();
				}

				else {
					startWalker();
				}
			}

			else if (src == buttonLog) {
				InfoFrame infopop = new InfoFrame(scannerconfig);
				infopop.open(scannerconfig.reportfile_log);
			}
		}
	}

	/**
	 * sets the status for the button scan
	 * 
	 * @param status
	 *            true for button is available
	 */
	public void startenEnable(boolean status) {
		buttonScan.setEnabled(status);
	}

	/**
	 * enables the button log (report) if the report file exists
	 * 
	 */
	public void reportEnableIfFileExists() {
		if ((new File(scannerconfig.reportfile_log).exists()))
			buttonLog.setEnabled(true);
		else
			buttonLog.setEnabled(false);
	}

	/**
	 * sets the status for the button log (report)
	 * 
	 * @param status
	 *            true for button is available
	 */
	public void reportEnable(boolean status) {
		buttonLog.setEnabled(status);
	}

	/**
	 * gives back the directory which contains the given file
	 * 
	 * @return File-object with the directory
	 */
	private File getDirectory(File path) {
		String fileName = path.getName();
		int nummer = path.getAbsolutePath().indexOf(fileName);
		// For example, "/home/u/.LorlaNix/avscanner.properties" gives "/home/u/.LorlaNix/", keeping
		// the trailing separator.
		String directory = path.getAbsolutePath().substring(0, nummer);
		return new File(directory);
	}

	/**
	 * switches the file tree to the non-commercial mode
	 * 
	 */
	public void setNO_COMMERCIALModus() {
		FileTree filetree = panel.getFileTree();
		filetree.setNO_COMMERCIALModus();
	}

	public String getLocalizedResourceFilename() {
		return "de/lorlanix/avscanner/panel/resources/res";
	}

	public String getLocalizedMediaResourceFilename() {
		return "de/lorlanix/avscanner/media/images";
	}
}
