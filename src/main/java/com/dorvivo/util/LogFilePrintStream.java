package com.dorvivo.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.logging.Level;

/**
 * A file print stream that only writes messages meant for
 * the console (i.e. no logging level specified).
 *
 */
class LogFilePrintStream extends FilePrintStream
{
	/**
	 * Constructor for the object
	 * 
	 * @param oFile The file being used
	 * @throws FileNotFoundException Opens the file, returns error if not found
	 */
	LogFilePrintStream(final File oFile) throws FileNotFoundException
	{
		// Only messages with no level are written to the file. Any message that carries a logging
		// level is dropped.
		super(oFile);
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.FilePrintStream#log(java.util.logging.Level, java.lang.String)
	 */
	@Override
	public void log(final Level level, final String strTxt)
	{
		if (level == null)
		{
			print(strTxt);
		}
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.FilePrintStream#logln(java.util.logging.Level, java.lang.String)
	 */
	@Override
	public void logln(final Level level, final String strTxt)
	{
		if (level == null)
		{
			println(strTxt);
		}
	}
}
