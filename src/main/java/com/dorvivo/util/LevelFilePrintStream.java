package com.dorvivo.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes log text by appending to a named file, reopening it on every call. When built over a
 * SystemOutPrintStream, directly or inside an OutMultiPrintStream, it also echoes each line there.
 */
class LevelFilePrintStream implements LogWriter
{
	/**
	 * The logger for the package
	 */
	private static final Logger LOG = Logger.getLogger("com.dorvivo.util");

	/**
	 * A string written as a separator between executions
	 */
	private static final String STR_SEPARATOR = PropertyDef.getPropertyDef("com.dorvivo.phd.bh.separator", "--------------------------------------------------------------------------------").getProperty();

	/**
	 * The file where the log to be written to
	 */
	private final String m_strFilename;
	
	/**
	 * The level of log messages to report
	 */
	private Level m_level;
	
	/**
	 * true if this is the first log written by the object
	 */
	private boolean m_bFirstLog;
	
	/**
	 * Any extra log that needs to get entries
	 */
	private LogWriter m_Extra;

	/**
	 * Constructor for the object
	 * 
	 * @param level			The level of log messages to report
	 * @param strFile		The file where the log to be written to
	 * @param log			The logging device that has been set already
	 * @throws FileNotFoundException When no file is specified
	 */
	LevelFilePrintStream(final Level level, final String strFile, final LogWriter log) throws FileNotFoundException
	{
		// An empty or null name is rejected here, so m_strFilename is never null after
		// construction.
		if ((strFile == null) || (strFile.length() == 0))
			throw new FileNotFoundException("No file was sopecified");
		m_strFilename = strFile;
		m_level = level;
		m_bFirstLog = true;
		
		// Only the first SystemOutPrintStream found inside a multi-stream is kept as the echo
		// target. Other writers in the multi-stream are not echoed.
		if (log instanceof OutMultiPrintStream)
		{
			final OutMultiPrintStream out = (OutMultiPrintStream) log;
			for (int i = 0 ; i < out.getNumLogWriters() ; i++)
			{
				final LogWriter l = out.get(i);
				if (l instanceof SystemOutPrintStream)
				{
					m_Extra = l;
					break;
				}
			}
		}
		else
		{
			if (log instanceof SystemOutPrintStream)
			{
				m_Extra = log;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#isValid()
	 */
	@Override
	public boolean isValid()
	{
		// The writer counts as valid unless its level is OFF, because no message level can reach
		// OFF's value.
		if ((m_strFilename != null) && (m_level.intValue() < Level.OFF.intValue()))
			return true;
		else
			return false;
	}

	/**
	 * Checks whether a message at the given level is shown; a null level is always shown.
	 * 
	 * @param level The level of the message
	 * @return true if the message is shown
	 */
	public boolean shows(final Level level)
	{
		// A level below the writer's threshold is dropped. For example, with m_level at INFO
		// (800), a FINE (500) message is not shown, while WARNING (900) is.
		if ((level != null) && (level.intValue() < m_level.intValue()))
			return false;
		else
			return true;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#log(java.util.logging.Level, java.lang.String)
	 */
	@Override
	public void log(final Level level, final String strTxt)
	{
		if (shows(level))
		{
			print(strTxt);
		}
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#logln(java.util.logging.Level, java.lang.String)
	 */
	@Override
	public void logln(final Level level, final String strTxt)
	{
		if (shows(level))
		{
			println(strTxt);
		}
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#println(java.lang.String)
	 */
	@Override
	public void println(final String strTxt)
	{
		print(strTxt, true, null);
	}

	/**
	 * The caller passes the writer it has already written to, so that writer is skipped as the
	 * echo target and the text is not printed twice.
	 */
	void println(final String strTxt, final LogWriter usedOut)
	{
		print(strTxt, true, usedOut);
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#print(java.lang.String)
	 */
	@Override
	public void print(final String strTxt)
	{
		print(strTxt, false, null);
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#changedLogLevel(java.util.logging.Level)
	 */
	@Override
	public void changedLogLevel(final Level level)
	{
		// A null level would make the next shows() or isValid() call fail on m_level.intValue().
		m_level = level;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#close()
	 */
	@Override
	public void close()
	{
		// Nothing to do
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#closeOutputFiles(boolean)
	 */
	@Override
	public void closeOutputFiles(final boolean bDelete)
	{
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#flush()
	 */
	@Override
	public void flush()
	{
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.LogWriter#hasOutputFile()
	 */
	@Override
	public boolean hasOutputFile()
	{
		// Returns false because each write opens and closes the file itself, so nothing stays open
		// between calls.
		return false;
	}
	
	/**
	 * Writes a string to file, adding the separator marker between 
	 * executions (using the m_bFirstLog flag as well) if the m_strFilename
	 * file is not zero length.
	 * 
	 * @param strTxt The text to write to file
	 * @param bNewLine Whether to print a NEW LINE at the end and moving to a new line
	 * @param oUsed Used log writer so it doesn't get written twice
	 */
	private void print(final String strTxt, final boolean bNewLine, final LogWriter oUsed)
	{
		// The file is re-resolved on every call, so a log that is deleted while running is created
		// again on the next write.
		final File file = new File(m_strFilename);
		if (!file.exists())
		{
			try
			{
				synchronized (this)
				{
					// The check is repeated inside the lock so that two threads racing past the
					// outer check do not both try to create the file.
					if (! file.exists())
					{
						file.getAbsoluteFile().getParentFile().mkdirs();
						if (!file.createNewFile())
						{
							LOG.severe(new StringBuilder("Failed to create the error file \"")
										.append(m_strFilename)
										.append("\"")
										.toString());
							return;
						}
					}
				}
			}
			catch (final Exception excp)
			{
				LOG.severe(new StringBuilder("Failed to save the error into the error file \"") 
						   .append(m_strFilename)
						   .append("\"")
						   .toString());
				return;
			}
		}
		
		// This rejects a path that exists but is a directory or a special file.
		if (!file.isFile())
		{
			LOG.severe(new StringBuilder("Failed to save the error because the error file \"")
					   .append(m_strFilename)
					   .append("\" is not a file")
					   .toString());
			return;
		}
		try
		{
			synchronized (this)
			{
				// The file is opened in append mode, so earlier content is kept across runs.
				final OutputStream out = new FileOutputStream(file, true);
				final PrintStream printStream = new PrintStream(out);
				// The separator is written only on the first write of this object, and only when
				// the file already holds text from an earlier run.
				if (m_bFirstLog)
				{
					if (file.length() > 0)
					{
						printStream.println(STR_SEPARATOR);
					}
					m_bFirstLog = false;
				}
				if (bNewLine)
				{
					printStream.println(strTxt);
				}
				else
				{
					printStream.print(strTxt);
				}
				printStream.close();
			}

			// The echo happens outside the lock and only after the file write succeeded; a file
			// failure skips the echo.
			if ((m_Extra != null) && (m_Extra != oUsed))
			{
				if (bNewLine)
				{
					m_Extra.println(strTxt);
				}
				else
				{
					m_Extra.print(strTxt);
				}
			}
		}
		catch (final Exception excp)
		{
			LOG.log(Level.SEVERE,
					new StringBuilder("Failed to save the error into the error file \"") 
								.append(m_strFilename)
								.toString(),
					excp);
		}
	}
}
