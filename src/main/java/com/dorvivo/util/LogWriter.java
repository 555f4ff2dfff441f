package com.dorvivo.util;

import java.util.logging.Level;

/**
 * The object used for writing out logs. It basically has a level which 
 * restricts what log messages are written out.
 *
 */
public interface LogWriter
{
	/**
	 * Returns if the PrintStream is still valid and outputs.
	 * 
	 * @see java.io.PrintStream#checkError()
	 */
	public boolean isValid();

	/**
	 * Will print the msg. passed to the stream.
	 * 
	 * @see java.io.PrintStream#print(java.lang.String)
	 */
	public void print(final String str);

	/**
	 * Will print the msg. passed to the stream with a new line.
	 * 
	 * @see java.io.PrintStream#println(java.lang.String)
	 */
	public void println(final String str);

	/**
	 * This will be run only if the level in the argument is at the defined level or
	 * below of the stream.  That is if the stream is set at INFO than messages above at WARNING will
	 * get through, but that lower, say FINE messages, will not.  If a null input is sent, it is
	 * assumed that you don't care what level the Stream is set at and it will always get
	 * displayed.
	 * 
	 * @param level The level of the message being logged.  Null implies all
	 * @param strTxt The message.
	 */
	public void log(final Level level, final String strTxt);
	
	/**
	 * This will be run only if the level in the second argument is at the defined level or
	 * below of the stream.  That is if the stream is set at INFO than messages above at WARNING will
	 * get through, but that lower, say FINE messages, will not.  If a null input is sent, it is
	 * assumed that you don't care what level the Stream is set at and it will always get
	 * displayed.
	 * 
	 * @param level The level of the message being logged.  null implies all
	 * @param strTxt The message.
	 */
	public void logln(final Level level, final String strTxt);

	/**
	 * Sets the level of what will be logged to the stream.
	 * 
	 * @param level The level to set the stream to.  It can be null which will suppress all logging
	 */
	public void changedLogLevel(final Level level);

	/**
	 * Closes the stream and releases any system resources associated with it. Once the stream has been closed, further print calls to this stream have no effect.
	 */
	public void close();

	/**
	 * Closes the output files and releases any system resources associated with it. Once the stream has been closed, further print calls to this stream have no effect.
	 * 
	 * Allows for the always open files to be closed for a standard shutdown.
	 * 
	 * @param bDelete Deletes any temporary files
	 */
	public void closeOutputFiles(final boolean bDelete);

	/**
	 * Flushes the stream.
	 */
	public void flush();

	/**
	 * Whether there are any output files that are still open or needing
	 * to be closed.  This is used to determine whether the program should
	 * have to wait to shut down.
	 * 
	 * @return true if there are any open files
	 */
	public boolean hasOutputFile();
}
