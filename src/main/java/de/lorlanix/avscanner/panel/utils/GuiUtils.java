package de.lorlanix.avscanner.panel.utils;

import de.lorlanix.avscanner.panel.FONTS;
import de.lorlanix.framework.core.AVErrorHandler;
import de.lorlanix.framework.resources.AVResource;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * What the panel's windows share: texts of the "res" bundle, work on the Swing thread, text
 * files shown, times and rows of a title and a value.
 */
public class GuiUtils
{
	public static String text(String key)
	{
		// Looked up at each call from the "res" bundle.
		return AVResource.getResource(RessourceDummy.getMe())
				.getLocalizedResourceString(key);
	}

	/**
	 * Runs r on the Swing thread and returns when it is done; messages arrive on the framework's
	 * delivery thread.
	 */
	public static void onEdt(Runnable r)
	{
		// invokeAndWait on the Swing thread itself throws, so r runs directly.
		if (SwingUtilities.isEventDispatchThread())
		{
			r.run();
		}
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (InterruptedException e)
			{
				// The flag is set again for the caller; r may not have finished.
				Thread.currentThread().interrupt();
			}
			catch (InvocationTargetException e)
			{
				// A failure in r is posted, not passed on to the caller.
				AVErrorHandler.getHandler().postError(e);
			}
		}
	}

	/**
	 * Reads the text file into the text area; false, after posting the error, when it cannot be
	 * read.
	 */
	public static boolean read(JTextArea text, String path)
	{
		try
		{
			FileReader in = new FileReader(path);
			try
			{
				// Replaces what the text area held.
				text.read(in, null);
			}
			finally
			{
				in.close();
			}
			return true;
		}
		catch (IOException e)
		{
			AVErrorHandler.getHandler().postError(e);
			return false;
		}
	}

	/**
	 * Formats milliseconds as h:mm:ss.
	 */
	public static String formatTime(long ms)
	{
		long seconds = ms / 1000;
		// E.g. 3725000 ms gives 3725 s, shown as "1:02:05"; hours do not wrap at 24.
		return String.format("%d:%02d:%02d", seconds / 3600,
				(seconds / 60) % 60, seconds % 60);
	}

	/**
	 * Adds the title and a value label named name as row of the GridBagLayout panel and returns
	 * the value label.
	 */
	public static JLabel addValueRow(JPanel grid, int row, JLabel title, String name)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(2, 2, 2, 8);
		title.setFont(FONTS.FONT_TITLE_S);
		c.gridx = 0;
		grid.add(title, c);

		JLabel value = new JLabel();
		value.setName(name);
		value.setFont(FONTS.FONT_TEXT_M);
		// A small size lets long texts be cut instead of widening the window
		value.setMinimumSize(new Dimension(10, title.getPreferredSize().height));
		value.setPreferredSize(new Dimension(10, title.getPreferredSize().height));
		c.gridx = 1;
		// The value column takes all spare width.
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		grid.add(value, c);
		return value;
	}
}
