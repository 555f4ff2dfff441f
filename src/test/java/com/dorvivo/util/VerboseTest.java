/*
 * Exercises Verbose, the static logging front end. set() takes "-l", a level and an output, plus
 * an optional "-id" shown in each line; the output may be a file, a new relative folder, or a name
 * with "?" to be numbered. Log files are read only after output is switched back, which the @After
 * method also does so that no test leaves a file as the target. Other tests cover the auxiliary
 * log, stack traces, LogSettings applied from a properties file, FilePrintStream, and the null
 * answer when a numbered log cannot be placed.
 */
package com.dorvivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;

/** Log files named without a folder land in the working directory, target/ under Maven */
public class VerboseTest
{
	@After
	public void backToStandardOut()
	{
		// Each test also calls this before reading its file, so the file is no longer the output
		// when it is read.
		Verbose.set (new String[] {"-l", "INFO", "+"});
	}

	@Test
	public void logsIntoAFileWithNoFolder() throws Exception
	{
		File file = fresh ("verbose-out.log");
		// At FINE the finest message is filtered out, and "-id 7" appears in each line as FINE(7).
		Verbose.set (new String[] {"-l", "FINE", "verbose-out.log", "-id", "7"});
		Verbose.fine ("hello {0}", "world");
		Verbose.finest ("hidden");
		backToStandardOut();
		String strLog = FileUtils.readFileToString (file, StandardCharsets.UTF_8);
		assertTrue (strLog, strLog.contains ("FINE(7): hello world"));
		assertFalse (strLog, strLog.contains ("hidden"));
	}

	@Test
	public void createsANewRelativeFolder() throws Exception
	{
		// Removing the folder first makes set() create it.
		FileUtils.deleteDirectory (new File ("verbose-logs"));
		Verbose.set (new String[] {"-l", "INFO", "verbose-logs/x.log"});
		Verbose.info ("in a folder");
		backToStandardOut();
		assertTrue (FileUtils.readFileToString (new File ("verbose-logs/x.log"), StandardCharsets.UTF_8).contains ("in a folder"));
	}

	@Test
	public void numbersTheFilesOfAPattern() throws Exception
	{
		// Both files are deleted so numbering starts at 1: the first set() takes run1, and the
		// second, finding run1 there, takes run2.
		File run1 = fresh ("verbose-run1.log");
		File run2 = fresh ("verbose-run2.log");
		Verbose.set (new String[] {"-l", "INFO", "verbose-run?.log"});
		Verbose.info ("first");
		Verbose.set (new String[] {"-l", "INFO", "verbose-run?.log"});
		Verbose.info ("second");
		backToStandardOut();
		assertTrue (FileUtils.readFileToString (run1, StandardCharsets.UTF_8).contains ("first"));
		assertTrue (FileUtils.readFileToString (run2, StandardCharsets.UTF_8).contains ("second"));
	}

	@Test
	public void auxiliaryLogKeepsQuotesAndBraces() throws Exception
	{
		FileUtils.deleteDirectory (new File ("verbose-aux"));
		File file = new File ("verbose-aux/nested/aux.log");
		Verbose.setAuxiliar (Level.WARNING, file.getPath());
		// A doubled quote gives one quote, and braces inside the argument are written as they are.
		// The INFO line falls below the WARNING level of the auxiliary log.
		Verbose.warning ("it''s {0}", "{x}");
		Verbose.info ("below the aux level");
		// Level.OFF with another file moves the auxiliary log off the checked file before that
		// file is read.
		Verbose.setAuxiliar (Level.OFF, fresh ("verbose-aux-off.log").getPath());
		String strLog = FileUtils.readFileToString (file, StandardCharsets.UTF_8);
		assertTrue (strLog, strLog.contains ("WARNING: it's {x}"));
		assertFalse (strLog, strLog.contains ("below"));
	}

	@Test
	public void traceIsFollowedByALineOfItsOwn() throws Exception
	{
		File file = fresh ("verbose-trace.log");
		Verbose.set (new String[] {"-l", "INFO", file.getPath()});
		Verbose.log (new IllegalStateException ("boom"), "failed");
		Verbose.log ("next");
		backToStandardOut();
		List<String> lines = FileUtils.readLines (file, StandardCharsets.UTF_8);
		assertTrue (lines.toString(), lines.contains ("java.lang.IllegalStateException: boom"));
		// The exception's first line is followed by its "\tat " frames, and the later message ends
		// the file on its own line.
		assertTrue (lines.get (lines.indexOf ("java.lang.IllegalStateException: boom") + 1).startsWith ("\tat "));
		assertEquals ("next", lines.get (lines.size() - 1));
	}

	@Test
	public void logSettingsFromAPropertiesFileSetAPackage() throws Exception
	{
		File file = fresh ("logtest.log");
		File props = fresh ("logtest.properties");
		// The value fields, in order: package logger, level, a flag, a handler and the log file.
		FileUtils.writeStringToFile (props, "com.dorvivo.log_settings=com.dorvivo.logtest,FINE,false,Console,logtest.log\n", StandardCharsets.ISO_8859_1);
		LogManager.getLogManager().readConfiguration (new ByteArrayInputStream (
				"com.dorvivo.util.LogFileHandler.formatter=com.dorvivo.util.OneLineFormatter\n".getBytes (StandardCharsets.ISO_8859_1)));
		try
		{
			PropertyDef.set (new String[0], props.getPath(), null);
			LogSettings settings = LogSettings.LOG_SETTINGS.getProperty();
			// Calling set() twice still leaves two handlers, as the next assertions check.
			settings.set();
			settings.set();
			// The package's classes may fetch their logger only after a collection.
			System.gc();
			Logger logger = Logger.getLogger ("com.dorvivo.logtest");
			assertEquals (Level.FINE, logger.getLevel());
			assertEquals (2, logger.getHandlers().length);
			assertEquals (Level.ALL, logger.getHandlers()[0].getLevel());
			logger.log (Level.FINE, "value {0}", 42);
			logger.finer ("hidden");
			// unset() clears the level and the handlers and gives the logger back its parent
			// handlers, so the later warning does not reach the file.
			settings.unset();
			assertNull (logger.getLevel());
			assertEquals (0, logger.getHandlers().length);
			assertTrue (logger.getUseParentHandlers());
			logger.warning ("after unset");
		}
		finally
		{
			LogManager.getLogManager().readConfiguration();
		}
		List<String> lines = FileUtils.readLines (file, StandardCharsets.UTF_8);
		assertEquals (1, lines.size());
		// Only the FINE line reaches the file, with its argument filled in.
		assertTrue (lines.get (0), lines.get (0).endsWith (": value 42"));
	}

	@Test
	public void aLogFileTakesLinesAfterAFlush() throws Exception
	{
		File file = fresh ("flushed.log");
		FilePrintStream out = new FilePrintStream (file);
		out.println ("one");
		// A line written after flush must still reach the file when the stream is closed.
		out.flush();
		out.println ("two");
		out.close();
		assertEquals (Arrays.asList ("one", "two"), FileUtils.readLines (file, StandardCharsets.UTF_8));
	}

	/**
	 * Ends the test after 10 seconds if the lookup does not return.
	 */
	@Test(timeout = 10000)
	public void aNumberedLogInAFolderThatCannotBeMadeGivesNoWriter() throws Exception
	{
		File file = fresh ("not-a-folder");
		assertTrue (file.createNewFile());
		// A plain file with the folder's name blocks the folder, so no log file name can be given
		// and null is expected.
		assertNull (Verbose.getFileName ("not-a-folder/run?.log", new Int (0)));
	}

	@Test
	public void aBlankLevelIsWrittenBack() throws Exception
	{
		// A blank level field is written back as a single space.
		String str = new LogSetting ("com.dorvivo.blank, ,false").toString();
		assertTrue (str, str.startsWith ("com.dorvivo.blank, ,"));
	}

	private static File fresh (String strName)
	{
		// Deleting first removes files left in the working folder by earlier runs.
		File file = new File (strName);
		file.delete();
		return file;
	}
}
