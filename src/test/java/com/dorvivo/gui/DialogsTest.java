/*
 * Builds the about, help and log dialogs against an owner frame, then checks them by walking their
 * component trees for labels, trees, editors and buttons. Help pages are small HTML files written
 * to a temporary folder. Pages may show up in the editor only after a while, so text checks poll
 * before they assert. Every test ends by disposing all open windows and resetting Verbose.
 */
package com.dorvivo.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dorvivo.util.ImageManager;
import com.dorvivo.util.Verbose;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Needs a display: .ci/run gives one through xvfb-run */
public class DialogsTest
{
	/**
	 * Holds the HTML pages that page() writes; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final JFrame m_frame = new JFrame ("Owner");

	/**
	 * Runs after every test. The log-view test routes Verbose into a LogView, so Verbose is set
	 * again here. Every window, including dialogs a failed test left open, is disposed so none
	 * carries over.
	 */
	@After
	public void dispose()
	{
		Verbose.set (new String[] {"-l", "INFO", "+"});
		for (Window window : Window.getWindows())
		{
			window.dispose();
		}
	}

	@Test
	public void aboutShowsTheLogoAndText()
	{
		AboutDlg about = new AboutDlg (m_frame, "Tool", "images/vertical_logo.gif", "logo", "(c) Someone", "Version 1");
		assertEquals ("About Tool", about.getTitle());
		JLabel logo = find (about, JLabel.class).get (0);
		// The test expects the logo image to load at a width of 32.
		assertEquals (32, logo.getIcon().getIconWidth());
	}

	@Test
	public void aMissingImageIsNoImage()
	{
		assertNull (ImageManager.getImage ("x", "images/no_such.gif"));
		// A missing image gives null. When a fallback path follows, the test expects the very same
		// object that a direct load of that path returns.
		assertSame (ImageManager.getImage ("images/help.gif"), ImageManager.getImage ("y", "images/no_such.gif", "images/help.gif"));
		AboutDlg about = new AboutDlg (m_frame, "Tool", "images/no_such.gif", "logo", "(c) Someone", "Version 1");
		// With a logo that cannot load, no label in the about box may carry an icon.
		for (JLabel label : find (about, JLabel.class))
		{
			assertNull (label.getIcon());
		}
	}

	@Test
	public void helpShowsEntriesAddedLater() throws Exception
	{
		HelpDlg help = new HelpDlg ("Frost help", m_frame, Arrays.asList ("Alarms", "Sensors"),
				Arrays.asList (page ("alarms.html", "Alarms page"), page ("sensors.html", "Sensors page")));
		JTree tree = find (help, JTree.class).get (0);
		// The panel holding the tree must be visible once the dialog has entries.
		assertTrue (SwingUtilities.getAncestorOfClass (JPanel.class, tree).isVisible());
		tree.setSelectionRow (1);
		waitForText (find (help, JEditorPane.class).get (0), "Sensors page");
		help.addOption ("Faq", page ("faq.html", "Faq page"), true);
		assertEquals ("Faq", tree.getPathForRow (tree.getRowCount() - 1).getLastPathComponent().toString());
		// an entry whose parent is missing is left out
		help.addOption ("Nowhere.Lost", page ("lost.html", "Lost page"), true);
		assertEquals ("Faq", tree.getPathForRow (tree.getRowCount() - 1).getLastPathComponent().toString());

		// A dialog built with no entries takes its first added option as the tree's root, so
		// "Vents" is the root and "Heaters" is the second row.
		HelpDlg empty = new HelpDlg ("Greenhouse help", m_frame);
		empty.addOption ("Vents", page ("vents.html", "Vents page"), true);
		empty.addOption ("Heaters", page ("heaters.html", "Heaters page"));
		JTree emptyTree = find (empty, JTree.class).get (0);
		assertEquals ("Vents", emptyTree.getModel().getRoot().toString());
		assertEquals (2, emptyTree.getRowCount());
		assertTrue (SwingUtilities.getAncestorOfClass (JPanel.class, emptyTree).isVisible());
	}

	@Test
	public void helpBrowsesItsContents() throws Exception
	{
		String[] astrNames = {"Help", "Second"};
		String[] astrFiles = {page ("index.html", "Start page"), page ("second.html", "Second page")};
		HelpDlg help = new HelpDlg ("Help", m_frame, astrNames, astrFiles, HelpDlg.STR_DEFAULT_IMG);
		assertEquals ("Help dialog box", help.getAccessibleContext().getAccessibleDescription());
		waitForText (find (help, JEditorPane.class).get (0), "Start page");

		// After "Third" is added, the root is expected to have two children; remove(0) then leaves
		// "Third" first.
		help.addOption (new String[] {"Third"}, new String[] {page ("third.html", "Third page")}, -1);
		JTree tree = find (help, JTree.class).get (0);
		assertEquals (2, tree.getModel().getChildCount (tree.getModel().getRoot()));
		help.remove (0);
		assertEquals ("Third", tree.getModel().getChild (tree.getModel().getRoot(), 0).toString());
	}

	@Test
	public void helpOpensASinglePage() throws Exception
	{
		final String strPage = page ("single.html", "Only page");
		// The single-page constructor runs on its own thread. The test finds the dialog by polling
		// the showing windows, up to 100 times 100 ms. After dispose(), that thread must end
		// within 10 s.
		Thread thread = new Thread (() -> new HelpDlg (m_frame, strPage));
		thread.start();
		HelpDlg help = null;
		for (int i = 0; i < 100 && help == null; i++)
		{
			Thread.sleep (100);
			for (Window window : Window.getWindows())
			{
				if (window instanceof HelpDlg && window.isShowing()) help = (HelpDlg)window;
			}
		}
		assertNotNull (help);
		waitForText (find (help, JEditorPane.class).get (0), "Only page");
		help.dispose();
		thread.join (10000);
		assertFalse (thread.isAlive());
	}

	@Test
	public void logViewShowsVerboseLinesAndClears()
	{
		LogView log = new LogView();
		LogGUIView gui = new LogGUIView (log);
		// Verbose now writes into the log view, so an INFO line reaches the text pane.
		Verbose.set (new String[] {"-l", "INFO"}, log);
		Verbose.info ("shown in the view");
		JTextPane text = find (gui, JTextPane.class).get (0);
		assertTrue (text.getText(), text.getText().contains ("INFO: shown in the view"));
		// A null line is expected to appear as the text "null".
		log.println (null);
		assertTrue (text.getText(), text.getText().contains ("null"));
		// Every toolbar button needs an icon wider than zero; the clear action must then empty the
		// pane.
		for (AbstractButton button : find (gui, LogGUIView.Button.class))
		{
			assertTrue (button.getActionCommand(), button.getIcon().getIconWidth() > 0);
			if (button.getActionCommand().equals (LogGUIView.ACTION_CLEAR)) button.doClick();
		}
		assertEquals ("", text.getText());
	}

	/**
	 * Writes a one-paragraph HTML page with the given text and returns its path, for use as a help
	 * file.
	 */
	private String page (String strName, String strText) throws Exception
	{
		File file = folder.newFile (strName);
		FileUtils.writeStringToFile (file, "<html><body><p>" + strText + "</p></body></html>", StandardCharsets.UTF_8);
		return file.getPath();
	}

	/**
	 * Polls up to 100 times 50 ms for the text to appear. The final assert carries the editor's
	 * actual text as its message.
	 */
	private static void waitForText (JEditorPane editor, String strText) throws InterruptedException
	{
		for (int i = 0; i < 100 && !editor.getText().contains (strText); i++)
		{
			Thread.sleep (50);
		}
		assertTrue (editor.getText(), editor.getText().contains (strText));
	}

	/**
	 * Searches depth first, in component order, and collects every match at each level. It also
	 * descends into containers that match themselves, so nested matches are found too.
	 */
	private static <T> List<T> find (Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance (component)) found.add (type.cast (component));
			if (component instanceof Container) found.addAll (find ((Container)component, type));
		}
		return found;
	}
}
