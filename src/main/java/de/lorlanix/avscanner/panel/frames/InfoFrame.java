package de.lorlanix.avscanner.panel.frames;

import de.lorlanix.avscanner.panel.cardpanel.ScannerConfig;
import de.lorlanix.avscanner.panel.utils.GuiUtils;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a text file, such as the report, read-only in a window of its own.
 */
public class InfoFrame {

	/**
	 * creates the info frame
	 * 
	 * @param config
	 *            the scanner configuration (the file is given to open)
	 */
	public InfoFrame(ScannerConfig config) {
	}

	/**
	 * shows the text file in a window titled with its path
	 * 
	 * @param path
	 *            the file to show
	 */
	public void open(String path) {
		JTextArea text = new JTextArea();
		text.setName("text");
		text.setEditable(false);
		// The error is already posted; no window opens.
		if (!GuiUtils.read(text, path))
			return;
		JFrame frame = new JFrame(path);
		// Closing disposes only this window; each open makes a new one.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(new JScrollPane(text));
		frame.setSize(600, 500);
		// null centres the window on the screen.
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
}
