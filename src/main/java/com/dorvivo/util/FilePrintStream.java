/*
 * Writes log text to one file through a PrintStream opened in the constructor. log and logln drop
 * the level and print the text as given. closeOutputFiles closes the stream and can delete the
 * file.
 */
package com.dorvivo.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.logging.Level;

class FilePrintStream implements LogWriter
{
	private PrintStream mOut;
	private File m_oFile;
	
	@Override
	public boolean isValid()
	{
		return mOut != null;
	}
	
	FilePrintStream (File oFile) throws FileNotFoundException
	{ 
		m_oFile = oFile;
		// new PrintStream(File) creates or truncates the file, or throws FileNotFoundException, so
		// mOut is set whenever construction succeeds.
		mOut = new PrintStream (m_oFile);
	}
	
	public boolean is (File file)
	{
		return m_oFile.equals (file);
	}
	
	public void close()
	{
		mOut.close();
	}
	
	public void flush()
	{
		mOut.flush();
	}
	
	@Override
	protected void finalize()
	{
		// Runs only if the collector finalizes this object.
		close();
	}

	@Override
	public void print (String strTxt)
	{
		mOut.print (strTxt);
	}

	@Override
	public synchronized void println (String strTxt)
	{
		mOut.println (strTxt);
	}
	
	@Override
	public void changedLogLevel (Level level)
	{
	}
	@Override
	public void log (Level level, String strTxt)
	{
		print (strTxt);
	}
	@Override
	public void logln (Level level, String strTxt)
	{
		println (strTxt);
	}
	
	protected boolean exists()
	{
		if (mOut != null) return true;
		return false;
	}
	
	public boolean hasOutputFile()
	{
		return true;
	}
	
	public synchronized void closeOutputFiles (boolean bDelete)
	{
		close();
		// m_oFile is cleared before the delete, so a second call with bDelete true skips it.
		if (bDelete && mOut != System.out && m_oFile != null)
		{
			File oFile = m_oFile;
			m_oFile = null;
			oFile.delete();
		}
	}
}
