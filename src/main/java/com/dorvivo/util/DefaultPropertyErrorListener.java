/*
 * Reports property failures as SEVERE log entries naming the property file, and, while the stop
 * flag holds its default true, ends the process with exit code -1. The file comes from the
 * constructor or from propertyFilename.
 */
package com.dorvivo.util;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultPropertyErrorListener implements PropertyErrorListener
{
	private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
	private File m_File;
	private boolean m_bStop = true;
	
	public DefaultPropertyErrorListener(String strFilename)
	{
		propertyFilename(strFilename);
	}
	public File getFile()
	{
		return m_File;
	}

	@Override
	public void onError(String strMsg, Throwable excp)
	{
		// A null message uses the fixed text about saving to the file; otherwise the caller's
		// message is used, with a {0} placeholder handed to Verbose.log.
		if (strMsg == null)
			Verbose.log(Level.SEVERE, excp, "Unable to save user parameters to file "+m_File.getPath()+
				((m_bStop ? ". Stopping" : ". They won't be remembered next time you start")), excp);
		else
			Verbose.log(Level.SEVERE, excp, strMsg+": {0}. "+(m_bStop ? "Stopping" : "They won't be remembered next time you start"), excp);
		if (m_bStop)
			System.exit(-1);
	}

	/**
	 * Ignores the property and the message, and logs only the fixed text with the file path.
	 */
	@Override
	public <V extends Comparable<V>> void onError(PropertyDef<V> property,
			String strMsg, Throwable excp)
	{
		LOG.log(Level.SEVERE, "Unable to save user parameters to file "+m_File.getPath()+
			((m_bStop ? ". Stopping" : ". They won't be remembered next time you start")), excp);
		if (m_bStop)
			System.exit(-1);
	}
	@Override
	public void propertyFilename(String strFilename)
	{
		m_File = new File(strFilename);
	}

	public void setStop(boolean bStop)
	{
		m_bStop = bStop;
	}
}
