package com.dorvivo.util;

import com.dorvivo.io.FileHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.output.StringBuilderWriter;

/**
Mostly a static class holding verbose/logging functions.
*/
final public class Verbose
{
	/** The id for the running instance, to be added to the message log */
	private static String m_sstrProcessID = "";

	/**
	 * Each ArgDef is matched against the raw argument array through exists or getParamValue, so
	 * changing a key string changes which command-line flags are recognised.
	 */
	static public final ArgDef KEY_VERBOSE = new ArgDef("v", false, false,
			"Set the application to be verbose");
	static public final ArgDef KEY_ID = new ArgDef("id", false, false,
			"Set the ID for the running instance",
			ParamDef.stringInstance("id", true,
					"The id for the running instance"));
	static public final ArgDef KEY_NO_STACKTRACE = new ArgDef("nst", false, false,
			"Set not to log the stack trace");
	
	/** The CFG logging level. */
	public static final Level CFG = new Level("CFG", 899, "com.dorvivo.util")
	{
		/**  */
		private static final long serialVersionUID = 340225716485983939L;
	};
	
	/**
	 * Parameter key to specify an initial index when creating a file.
	 */
	public static final String KEY_INITIAL_FILE_INDEX = "if";

	/** String used to divide the process ID/name from the actual message. */
	private static final String DIVIDER = ": ";

	/** Whether information is verbose or not. */
	private static boolean m_sbVerbose = PropertyDef.getPropertyDef(
			"com.dorvivo.util.verbose", false).getProperty();

	/**
	 * Messages whose level is below this threshold are dropped by shows; the default is INFO.
	 */
	private static Level m_slevel = Level.INFO;

	/** The output writer for log messages. */
	private static LogWriter m_sOut = new SystemOutPrintStream();
	
	/** An additional output containing logging information. */
	private static LevelFilePrintStream m_sAuxiliar = null;
	
	/** The ID string (or PID) to put on output lines in the AUX file. */
	private static String m_sstrID = "";
	
	/** A first message to put on output lines in the AUX file. */
	private static String m_sstrFirstMsg = null;

	/**
	 * Closes the given file if it is used as output, falling back to the
	 * standard output when needed.
	 */
	public static void close(File file)
	{
		// Only the multi-writer and single-file writer cases can hold a file; a plain standard-out
		// writer is left alone.
		if(m_sOut instanceof OutMultiPrintStream)
		{
			OutMultiPrintStream omps = (OutMultiPrintStream) m_sOut;
			omps.close(file);
			// Once the multi-writer has lost every target, it is replaced so later log calls never
			// write into a dead writer.
			if(! omps.isValid())
			{ // Can no longer even write to system out
				m_sOut = new SystemOutPrintStream();
			}
		}
		else if(m_sOut instanceof FilePrintStream)
		{
			FilePrintStream fps = (FilePrintStream) m_sOut;
			if(fps.is(file))
			{ // We can no longer write to our file, fall back to std out
				// The replacement is installed before the old stream is closed, so a concurrent
				// log call does not see a closed writer.
				m_sOut = new SystemOutPrintStream();
				fps.close();
			}
		}
	} //close(File)

	/**
	 * Gets whether verbose is active.
	 *
	 * @return		whether verbose is active
	 */
	public static boolean isVerboseActive()
	{
		return m_sbVerbose;
	} //isVerboseActive

	/**
	 * Sets whether to run in verbose mode.
	 */
	public static void setVerbose(boolean bVerbose)
	{
		m_sbVerbose = bVerbose;
	} //setVerbose

	/**
	 * Sets whether to run in verbose mode.
	 */
	public static void setVerbose(String[] astrArgs)
	{
		m_sbVerbose = KEY_VERBOSE.exists(astrArgs);
		// Stack traces are printed unless the no-stack-trace flag is present, so passing arguments
		// without that flag turns them back on.
		m_sbPrintStackTrace = !KEY_NO_STACKTRACE.exists(astrArgs);
	} //setVerbose

	/**
	 * Writes to the output stream for the application, where the message to be
	 * written is the only argument to this function.
	 *
	 * @param aoMsg
	 *            A list of objects to be appended and printed to the ouput
	 *            stream.
	 */
	public static void logAppend(Object... aoMsg)
	{
		if(isVerboseActive() && aoMsg != null)
		{
			String strMsg;

			// With a single element there is no concatenation; a null first element makes toString
			// throw.
			if(aoMsg.length > 1)
			{
				StringBuilder buf = new StringBuilder();
				for(Object o : aoMsg)
				{
					buf.append(o);
				} //FOR

				strMsg = buf.toString();
			} //IF
			else
				strMsg = aoMsg[0].toString();

			m_sOut.println(strMsg);
		} //IF
	} //logAppend

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 * @see com.dorvivo.util.ResourceBundleHelper
	 */
	public static void msg(String strMsgFormat, Object... aoArgs)
	{
		if(isVerboseActive() && strMsgFormat != null)
		{
			// With no arguments the text is printed as it stands and is not run through
			// MessageFormat, so quotes and braces stay unchanged.
			if(aoArgs == null || aoArgs.length == 0)
			{
				m_sOut.println(strMsgFormat);
			} //IF
			else
				m_sOut.println(MessageFormat.format(strMsgFormat, aoArgs));

		}
	} //msg
	
	/**
	 * A null level always shows, and so does any level at or above the threshold; only a non-null
	 * level below it is hidden.
	 */
	public static boolean shows(Level level)
	{
		return (level != null && level.intValue() < m_slevel.intValue())
		? false : true;
	} //shows
	
	public static void setLevel(Level level)
	{
		m_slevel = level;
	} //setLevel
	
	public static Level getLevel()
	{
		return m_slevel;
	} //getLevel

	public static void set(String[] astrArgs, LogWriter... aPS)
	{
		Args args = null;
		// Args is built only when the logging-level flag is present; otherwise null is passed on
		// and set only updates verbose and the process ID.
		if (Args.exists(astrArgs, ArgDef.ARGDEF_LOGGING_LEVEL))
		{
			args = new Args(ArgDef.ARGDEF_LOGGING_LEVEL, astrArgs);
		}
		set(args, astrArgs, aPS);
	}
	
	public static void setAuxiliar(Level level, String strOutputFilename)
	throws FileNotFoundException
	{
		setAuxiliar(level, strOutputFilename, null);
	} //setAuxiliar
	
	public static void setAuxiliar(Level level, String strOutputFilename, String strFirstMsg)
	throws FileNotFoundException
	{
		LevelFilePrintStream out = m_sAuxiliar;
		// The new auxiliary stream is installed before the old one is closed, so a logger that
		// reads the field after this point never gets a closed stream.
		m_sAuxiliar = new LevelFilePrintStream(level, strOutputFilename, m_sOut);
		// This is a reference comparison against the literal; it holds only until buildID assigns
		// a new string. After that, the first message is ignored.
		if(m_sstrID == "")
		{
			m_sstrFirstMsg = strFirstMsg;
		} //IF
		if(out != null)
		{
			// Closing under the stream's own lock waits for any auxLog that is currently printing
			// to it.
			synchronized(out)
			{
				out.close();
			} //synchronized(out)
		} //IF
	} //setAuxiliar
	
	/**
	 * Set the output stream to ensure it at least contains the standard output.
	 * 
	 * @param aPS
	 *            the log writers to add
	 */
	private static void setDefault(LogWriter... aPS)
	{
		if (aPS != null && aPS.length > 0)
		{
			// Standard out is appended only when the current writer is not already a multi-writer.
			// A multi-writer that is already in place keeps its targets, and the given writers are
			// not added.
			if (!(m_sOut instanceof OutMultiPrintStream))
			{
				aPS = Arrays.copyOf(aPS, aPS.length + 1);
				aPS[aPS.length - 1] = new SystemOutPrintStream();
				m_sOut = new OutMultiPrintStream(aPS);
			}
		}
	}
	
	/**
	 * Set the output stream for the application.  If an argument is
	 * passed, then, that argument will be the name of the file to use.
	 * Otherwise, standard out will be used.
	 *
	 * @param args
	 *            the argument string
	 * @param aPS
	 *            the log writers to use & add, which could be null
	 * @return the file index in use
	 */
	public static int set(Args args, String[] astrArgs, LogWriter... aPS)
	{
		/*
<pre>
Logging level: The unique and hierarchical names of the predefined Loggers are:

    * "" the root Logger. 
    * "com.sun.someName" - the Logger for a subpackage "someName" of the predefined
      com.sun logger.

It is important to note that the Logger associated with the root context supports the
Level.OFF levels. All loggers are eventually attached to the root and inherit the level
setting from it if they do not have an explicit level set. This feat enables someone to
use the Logger acting as the root as a global logging level mechanism for any handlers
or loggers that are not explicitly set.

It is important to note that the levels in the Logger configuration files are set. The
root Logger,  com.sun and sun.net loggers are set to INFO. This enables any INFO, WARNING,
and SEVERE messages to be logged.
</pre>
		 */

		setDefault(aPS);

		// A mutable holder, so getLogWriter and getFileName can report back which numeric index
		// they used.
		Int filenameIndex = new Int(0);
		if ((args != null) && (args.getNumArgs() > 0))
		{
			// Only the logging-level argument type is handled; any other Args leaves the writers
			// and the level untouched.
			if (args.getType().equals(ArgDef.ARGDEF_LOGGING_LEVEL.getKey()))
			{
				/*
				 * Set the logging level of the running application
				 */
				Level level = (Level) ArgDef.ARGDEF_LOGGING_LEVEL.getParamValue(args, 0);
				/*
				 * Get any index specified
				 */
				filenameIndex.setValue(Args.getValue(KEY_INITIAL_FILE_INDEX, astrArgs, 1 + filenameIndex.getValue()) - 1);
				// The index option is one-based and stored as zero-based; a value of 0 or less
				// gives a negative number, which is rejected here.
				if (filenameIndex.getValue() < 0)
				{
					throw new IllegalArgumentException("Invalid specified file "
							+ "index of "
							+ filenameIndex.getValue()
							+ " when it should be > 0");
				}
				//PROBLEM?: What java.util.logging Loggers are missed doing this and out of which core
				Logger.getLogger("").setLevel(level);
				setLevel(level);
				
				if (args.getNumArgs() > 1)
				{
					LogWriter log = null;
					// Room is made for every file argument after the level, which is argument 0,
					// behind the writers the caller supplied. For example, 2 supplied writers and
					// 3 arguments give a length of 4, and j starts at 2.
					aPS = Arrays.copyOf(aPS, aPS.length + args.getNumArgs()
							- 1);
					/*
					 * Set or/and create the log files
					 */
					for (int i = 1, j = aPS.length - args.getNumArgs() + 1; i < args.getNumArgs(); ++i, ++j)
					{
						// getLogWriter may return null for a file that cannot be opened, and that
						// slot stays null.
						aPS[j] = getLogWriter(args.getArg(i), filenameIndex);
						// For a fixed name with no '?', the trailing digits before the extension
						// become the index, so "log12.txt" yields 12. This happens only while no
						// index has been chosen yet.
						if (filenameIndex.getValue() == 0)
						{ // Pick up currently specified index
							if (args.getArg(i).indexOf('?')==-1) // Pick up currently specified index
							{
								String str = args.getArg(i);
								int iOffset = str.lastIndexOf('.');
								if (iOffset == -1)
								{
									iOffset = str.length();
								}
								int iFrom = iOffset - 1;
								while (iFrom >= 0
										&& Character.isDigit(str.charAt(iFrom)))
								{
									--iFrom;
								}
								++iFrom;
								if (iFrom < iOffset)
								{
									// These are digits only, so parseInt can still overflow when
									// the run of digits is longer than an int holds.
									filenameIndex.setValue(Integer.parseInt(str
											.substring(iFrom, iOffset)));
								}
							}
						}
					} // FOR
					
					/*
					 * Set the output writer
					 */
					if (aPS.length == 1)
					{
						// With a single writer a null result keeps the current output, so a failed
						// file never replaces a working one.
						if (aPS[0] != null)
						{
							// Close the previous log
							log = m_sOut;
							m_sOut = aPS[0];
						} // IF
					} // IF
					else if (aPS.length > 0)
					{
						LogWriter out = new OutMultiPrintStream(aPS);
						// The multi-writer is installed only if it reports a usable target;
						// otherwise the previous output remains.
						if (out.isValid())
						{
							// Close the previous log
							log = m_sOut;
							m_sOut = out;
						} // IF
					} // IF

					if (log != null)
					{ // Replaced the previous log file
						// The old writer is closed only after m_sOut points at its replacement.
						log.close();
					} // IF
				} // IF
				else
				{
					if (m_sOut == null)
					{
						setDefault();
					}
				}
			}
		}

		// Verbose and the process ID are reset on every call, even when no logging-level argument
		// was given.
		m_sbVerbose = KEY_VERBOSE.exists(astrArgs);
		m_sstrProcessID = (String) KEY_ID.getParamValue(astrArgs, null, 0);
		if (m_sstrProcessID != null)
		{
			// The ID is wrapped in parentheses so it sits directly after the level name, for
			// example "INFO(7): msg".
			m_sstrProcessID = "(" + m_sstrProcessID + ")";
		} // IF
		else
			m_sstrProcessID = "";
		
		return filenameIndex.getValue();
	} //set

	private static void setDefault()
	{
		m_sOut = new SystemOutPrintStream();
	} //setDefault

	private static LogWriter getLogWriter(String strOutputFilename,
			Int index)
	{
		LogWriter lw = null;
		if (strOutputFilename != null)
		{
			// "+" selects standard out instead of a file.
			if (strOutputFilename.equals("+"))
			{ // Set output device to standard out
				return new SystemOutPrintStream();
			} // IF
			else if (strOutputFilename.indexOf('{') == -1
					&& strOutputFilename.indexOf('}') == -1)
			{
				if (strOutputFilename.indexOf('?') != -1)
				{ // The name contains the logging file#?.log format
					lw = getFileName(strOutputFilename, index);
					if (lw == null)
					{
						throw new RuntimeException("Failed to create output "
								+ "file " + strOutputFilename);
					}
				} // IF
				else
				{
					// Figure out if we can write the log
					File file = new File(strOutputFilename);
					if (!file.exists())
					{
						// The parent directories are created first so the stream constructor does
						// not fail on a missing path.
						if (!FileHelper.createFullFilePath(file, false))
						{
							throw new RuntimeException("Failed to create output "
									+ "file " + file);
						}
					} // IF
					
					try
					{
						lw = new FilePrintStream(file);
					}
					catch (Exception excp)
					{
						final String FAILED_SET_OUTPUT_DEVICES = ResourceBundleHelper
								.getAlwaysString("Strings",
										"com.dorvivo.util.failed_set_output_devices",
										"Failed to set the output device to file \"{0}\"; {1}");
						final String MSG_SET_DEFAULT_OUTPUT_DEVICE = ResourceBundleHelper
								.getAlwaysString("Strings",
										"com.dorvivo.util.msg_set_output_device",
										"Output device was set to the standard out");

						// An open failure is logged and null is returned, so the caller keeps its
						// existing output.
						log(Level.WARNING, excp,
								FAILED_SET_OUTPUT_DEVICES,
								strOutputFilename,
								excp);
						info(MSG_SET_DEFAULT_OUTPUT_DEVICE);
					} // CATCH
				} // ELSE
			} // ELSE
		} // IF
		return lw;
	} //getLogWriter

	/**
	 * Gets the file name of a log file, that is not a reserved resource by several
	 * processes.
	 * @param strName		the file name can contain '?' character which is
	 * used i the place of a number that makes the name unique
	 * @return	the log writer for the file, or null if it could not be locked
	 */
	public static LogWriter getFileName(String strName, Int index)
	{
		LogWriter OUT = null;

		int offset = strName.indexOf('?');
		if (offset != -1)
		{
			String newStartName = strName.substring(0, offset);
			String newEndName = strName.substring(offset + 1);
			int iFileIndex = index.getValue();
			// Try the following indexes until a file can be locked
			while (true)
			{
				// The index is incremented before use, so numbering starts one above the given
				// value. Starting from 0 with "run?.log", the first try is run1.log.
				strName = newStartName + (++iFileIndex) + newEndName;
				File file = new File(strName);
				// Existing files are skipped. The loop has no upper bound and ends when a new file
				// can be created and locked, or when no file can be created at all.
				if (!file.exists())
				{ // Can create, double check and we set the name
					OUT = getLock(strName, false);
					if(OUT != null)
					{
						index.setValue(iFileIndex);
						return OUT;
					}
					// A file that could not be made, as in a folder that cannot be written
					if(!file.exists())
						return null;
				} //IF
			} //WHILE
		}
		// Without a '?' there is nothing to iterate over, so the lock is forced on the name as
		// given.
		return getLock(strName, true);
	} //getFileName

	/**
	 * Attempt to lock the file to ensure it is not being accessed by some other
	 * running copy of the application.
	 */
	public static LogWriter getLock(String strName, boolean bForce)
	{
		try
		{
			File f = new File(strName);
			// A file that already exists is never reused, so the same name is never shared by two
			// writers.
			if(f.exists())
			{
				return null;
			}
			FileHelper.createDir(f.getAbsoluteFile().getParentFile());
			FileOutputStream file = new FileOutputStream(f);
			FileChannel fileChannel = file.getChannel();
			FileLock fileLock;
			if(bForce)
			{
				fileLock = fileChannel.lock();
			} //IF
			else
			{
				fileLock = fileChannel.tryLock();
				// If we are overflowing the file and there is data in it,
				//  then we are not able to lock the file
				if(fileLock != null)
				{
					// A non-empty file means another process got there first, so the lock is given
					// up.
					if(fileChannel.size() > 0)
					{
						try
						{
							fileLock.release();
						} //try
						catch (Exception excp)
						{
							// Should never get here
						} //catch(Exception)
						fileLock = null;
					} //IF
				} //IF
			} //ELSE
			// Received the lock or it is okay to force it in this case
			if(fileLock == null)
			{
				file.close();
				return null;
			} //IF
			try
			{
				// Force the file to extend to make unique file name,
				//  which is why we do all this nonsense
				file.write(' ');
				file.flush();
			} //try
			catch (Exception excp)
			{
				// Should never get here
			} //catch(Exception)
			try
			{
				fileLock.release();
			} //try
			catch (Exception excp)
			{
				// Should never get here
			} //catch(Exception)
			try
			{
				file.close();
			} //try
			catch (Exception excp)
			{
				// Should never get here
			} //catch(Exception)
			// The probe stream has been closed; a new writer is opened on the same file.
			return new FilePrintStream(f);
		} //try
		catch(Exception excp)
		{
			return null;
		} //catch(Exception)
	} //getLock

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void error(String strMsgFormat, Object... aoArgs)
	{
		log(Level.SEVERE, strMsgFormat, aoArgs);
	} //error

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void warning(String strMsgFormat, Object... aoArgs)
	{
		log(Level.WARNING, strMsgFormat, aoArgs);
	} //warning

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void cfg(String strMsgFormat, Object... aoArgs)
	{
		// CFG has value 899, just above FINE at 500 and below INFO at 800. It shows only when the
		// threshold is at or below 899.
		log(CFG, strMsgFormat, aoArgs);
	} //cfg

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void info(String strMsgFormat, Object... aoArgs)
	{
		log(Level.INFO, strMsgFormat, aoArgs);
	} //info

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void debug(String strMsgFormat, Object... aoArgs)
	{
		// Identical to fine: both use Level.FINE.
		log(Level.FINE, strMsgFormat, aoArgs);
	} //debug

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void fine(String strMsgFormat, Object... aoArgs)
	{
		log(Level.FINE, strMsgFormat, aoArgs);
	} //fine

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void finer(String strMsgFormat, Object... aoArgs)
	{
		log(Level.FINER, strMsgFormat, aoArgs);
	} //finer

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void finest(String strMsgFormat, Object... aoArgs)
	{
		log(Level.FINEST, strMsgFormat, aoArgs);
	} //finest

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the message format and the remaining arguments are
	 * the arguments to put in the positions defined in the message format.
	 *
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void log(Level level, String strMsgFormat, Object... aoArgs)
	{
		log(level, null, strMsgFormat, aoArgs);
	} //log

	/**
	 * Tell if there is an auxiliar output file
	 * 
	 * @return true if m_sAuxiliar is not null
	 */
	public static boolean hasAuxiliarOutput()
	{
		if (m_sAuxiliar != null)
			return true;
		else
			return false;
	} //hasAuxiliarOutput
	
	/**
	 * Writes to the aux output stream for the application, where the first
	 * argument to this function is the level and the second argument is the
	 * message format and the remaining arguments are the arguments to put in
	 * the positions defined in the message format.
	 *
	 * @param level
	 *            The output level of the message.
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void auxLog(Level level, String strMsgFormat, Object... aoArgs)
	{
		auxLog(null, level, null, strMsgFormat, aoArgs);
	} //auxLog
	
	/**
	 * Writes to the aux output stream for the application, where the first
	 * argument to this function is the level and the second argument is the
	 * message format and the remaining arguments are the arguments to put in
	 * the positions defined in the message format.
	 *
	 * @param level
	 *            The output level of the message.
	 * @param excp
	 *            The throwable exception.
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void auxLog(Level level, Throwable excp, String strMsgFormat,
			Object... aoArgs)
	{
		auxLog(null, level, excp, strMsgFormat, aoArgs);
	} //auxLog
	
	/**
	 * Writes to the aux output stream for the application, where the first
	 * argument to this function is the level and the second argument is the
	 * message format and the remaining arguments are the arguments to put in
	 * the positions defined in the message format.
	 * 
	 * @param usedOut
	 *            Used output stream to avoid an infinite loop.
	 * @param level
	 *            The output level of the message.
	 * @param excp
	 *            The throwable exception.
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	/*
	 * NOTE: this function does not try to make the path of the aux file, since
	 * it is created by setAuxiliar through a LevelFilePrintStream.
	 * See LevelFilePrintStream.
	 */
	private static void auxLog(LogWriter usedOut, Level level, Throwable excp,
			String strMsgFormat, Object... aoArgs)
	{
		// MessageFormat is always applied here, so literal quotes and braces in an
		// already-formatted message are treated as pattern syntax.
		if (m_sAuxiliar != null && m_sAuxiliar.shows(level))
		{
			auxLog(excp, usedOut, MessageFormat.format(strMsgFormat, aoArgs));
		}
	}

	private static boolean m_sbPrintStackTrace = true;

	/**
	 * Writes to the output stream for the application, where the first argument
	 * to this function is the level and the second argument is the message
	 * format and the remaining arguments are the arguments to put in the
	 * positions defined in the message format.
	 *
	 * @param level
	 *            The output level of the message.
	 * @param excp
	 *            The throwable exception.
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 */
	public static void log(Level level, Throwable excp, String strMsgFormat,
			Object... aoArgs)
	{
		StringBuilderWriter buf = null;
		LogWriter extra = null;
		if (shows(level))
		{
			// Formatting happens once and the arguments are cleared, so the auxiliary log below
			// reuses the finished text without formatting it again.
			strMsgFormat = MessageFormat.format(strMsgFormat, aoArgs);
			aoArgs = null;

			if (level != null)
			{
				// The capacity is estimated; the 2 is the length of DIVIDER.
				buf = new StringBuilderWriter(
						level.getName().length() + m_sstrProcessID.length() + 2
								+ strMsgFormat.length());
				// OFF messages are written without the level name, and the divider appears only
				// when there is a process ID.
				if (level != Level.OFF)
				{
					buf.write(level.getName());
					buf.write(m_sstrProcessID);
					buf.write(DIVIDER);
				}
				else
				{
					buf.write(m_sstrProcessID);
					if (m_sstrProcessID.length() > 0)
						buf.write(DIVIDER);
				}
			}
			else
			{
				buf = new StringBuilderWriter(strMsgFormat.length());
			}
			buf.write(strMsgFormat);
			if (excp != null)
				printStackTrace(buf, excp);
			
			strMsgFormat = buf.toString();
			// Holding the writer's lock keeps the lines of a multi-line stack trace from
			// interleaving with other threads.
			synchronized(m_sOut)
			{
				m_sOut.logln(level, strMsgFormat);
				// The writer already used is passed along, so the auxiliary stream can avoid
				// writing the same line to the same target twice.
				extra = m_sOut;
			} //synchronized(m_sOut)
		}
		if (m_sAuxiliar != null && m_sAuxiliar.shows(level))
		{
			// The message has already been built and holds any stack trace, so the exception is
			// not passed again.
			if (buf != null)
			{
				/*
				 * Re-use previously built message by passing in null parameters
				 */
				auxLog(null, extra, strMsgFormat);
			}
			else
			{
				// This runs only when the main output was filtered out, so the raw format and
				// arguments are still intact.
				auxLog(extra, level, excp, strMsgFormat, aoArgs);
			}
		}
	} //log

	/**
	 * Actual method for writing aux logging information.
	 * @param excp	the throwable exception
	 * @param usedOut	optional last used output stream
	 * @param strMsg	the final message to write
	 */
	private static void auxLog(Throwable excp, LogWriter usedOut, String strMsg)
	{
		// Actual logging of the error into the aux file
		int iLength = strMsg.length() + 15;
		// The extra length is only a capacity hint for the builder; it does not limit the output.
		if(m_sstrFirstMsg != null)
			iLength += 16+m_sstrFirstMsg.length();
		if(excp != null)
			iLength += 100;
		StringBuilder buf = new StringBuilder(iLength);
		// The ID is built lazily on the first auxiliary write. The check is repeated inside the
		// lock in buildID so it is assigned only once.
		if(m_sstrID=="")
			buildID(buf);
		buf.append(m_sstrID);
		buf.append(strMsg);
		strMsg = null;
		if(excp != null)
		{
			StringBuilderWriter out = new StringBuilderWriter(buf);
			printStackTrace(out, excp);
		}
		
		// Print the buf to m_sAuxiliar
		synchronized(m_sAuxiliar)
		{
			m_sAuxiliar.println(buf.toString(), usedOut);
		} //synchronized(m_sauxiliar)
	} //auxLog
	
	/**
	 * Builds an ID for logging the message and prints a first message for class
	 * @param buf
	 */
	private static void buildID(StringBuilder buf)
	{
		synchronized(m_sAuxiliar)
		{
			if(m_sstrID == "")
			{
				// After this assignment the reference check against "" no longer matches, so the
				// first message is emitted at most once.
				m_sstrID = "["+Helper.getPID()+"] ";
				
				if(m_sstrFirstMsg != null)
				{
					buf.append(m_sstrID);
					buf.append(m_sstrFirstMsg);
					m_sstrFirstMsg = null;
					buf.append("\n");
				} //IF
			} //IF
		} //synchronized(m_sauxiliar)
	} //buildID

	private static void printStackTrace(Writer lw, Throwable t)
	{
		// The no-stack-trace flag suppresses both the frames and the cause chain.
		if(!m_sbPrintStackTrace)
			return;
		
		try
		{
			// Locking on the throwable matches the JDK's own printStackTrace, so concurrent
			// printers do not interleave.
			synchronized (t)
			{
				StackTraceElement[] trace = t.getStackTrace();
				if (trace != null)
				{
					for (int i = 0; i < trace.length; i++)
					{
						lw.write("\n\tat ");
						lw.write(trace[i].toString());
					} //FOR
					lw.write('\n');
				} //IF

				if (t.getCause() != null)
				{
					printStackTraceAsCause(lw, t.getCause(), trace);
				} //IF
			} //synchronized(t)
		} //try
		catch (IOException e)
		{
			// nothing to do here with a string builder
		} //catch(IOException)
	} //printStackTrace
	
	/**
	 * Print Caused By exceptions, copied code since it is static
	 * @param lw
	 * @param ourCause
	 * @param causedTrace
	 * @throws IOException
	 */
	private static void printStackTraceAsCause(Writer lw,
			Throwable ourCause, StackTraceElement[] causedTrace)
			throws IOException
	{
    	// Compute number of frames in common between this and caused
        final StackTraceElement[] trace = ourCause.getStackTrace();
        // Matching frames are counted from the bottom of both traces. For example, traces of 10
        // and 8 frames whose last 6 match leave m = 3, and 6 frames are shown as "... 6 more".
        int m = trace.length-1, n = causedTrace.length-1;
        while (m >= 0 && n >=0 && trace[m].equals(causedTrace[n])) {
            m--; n--;
        }
        final int framesInCommon = trace.length - 1 - m;

        lw.write("Caused by: ");
        lw.write(ourCause.toString());
        for (int i=0; i <= m; i++)
		{
            lw.write("\n\tat ");
            lw.write(trace[i].toString());
        } //FOR
        if (framesInCommon != 0)
		{
            lw.write("\n\t... ");
            lw.write(String.valueOf(framesInCommon));
            lw.write(" more");
        } //IF

        // Recurse if we have a cause
        ourCause = ourCause.getCause();
        if (ourCause != null)
		{
            printStackTraceAsCause(lw, ourCause, trace);
        } //IF
    } //printStackTraceAsCause
	
	/**
	 * Makes a stack trace on the ourput stream.
	 */
	private static void printStackTrace(Level level, Throwable t)
	{
		// This overload prints to the current main writer, whatever that is at the time of the
		// call.
		printStackTrace(m_sOut, level, t);
	} //printStackTrace

	private static void printStackTraceAsCause(Level level, Throwable ourCause,
			StackTraceElement[] causedTrace)
	{
		printStackTraceAsCause(m_sOut, level, ourCause, causedTrace);
	} //printStackTraceAsCause
	
	/**
	 * Makes a stack trace on the ourput stream.
	 */
	private static void printStackTrace(LogWriter lw, Level level, Throwable t)
	{
		synchronized (t)
		{
			// Each frame is a line of its own, as in printStackTraceAsCause, so the next log line
			// starts on a new line.
			lw.logln(level, String.valueOf(t));
			StackTraceElement[] trace = t.getStackTrace();
			if (trace != null)
			{
				for (int i = 0; i < trace.length; i++)
				{
					lw.logln(level, "\tat " + trace[i]);
				} //FOR
			} //IF

			Throwable ourCause = t.getCause();
			if (ourCause != null)
			{
				printStackTraceAsCause(level, ourCause, trace);
			} //IF
		} //synchronized(t)
	} //printStackTrace

	private static void printStackTraceAsCause(LogWriter lw, Level level,
			Throwable ourCause, StackTraceElement[] causedTrace)
	{
		// Compute number of frames in common between this and caused
		final StackTraceElement[] trace = ourCause.getStackTrace();
		int m = trace.length - 1, n = causedTrace.length - 1;
		while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n]))
		{
			m--;
			n--;
		}
		final int framesInCommon = trace.length - 1 - m;

		lw.logln(level, "Caused by: " + ourCause);
		for (int i = 0; i <= m; i++)
		{
			lw.logln(level, "\tat " + trace[i]);
		} //FOR
		if (framesInCommon != 0)
		{
			lw.logln(level, "\t... " + framesInCommon + " more");
		} //IF

		// Recurse if we have a cause
		ourCause = ourCause.getCause();
		if (ourCause != null)
		{
			printStackTraceAsCause(lw, level, ourCause, trace);
		} //IF
	} //printStackTraceAsCause

	/**
	 * Writes a plain string to the output stream for the application where
	 * no formats are expected.
	 *
	 * @param aoArgs
	 *            The list of arguments to be assembled into the message.
	 */
	public static void log(String strMsgFormat, Object... aoArgs)
	{
		log((Throwable) null, strMsgFormat, aoArgs);
	} //log

	/**
	 * Writes a plain string to the output stream for the application where
	 * a throwable can also be specified and no formats are expected.
	 *
	 * @param excp
	 *            The throwable exception.
	 * @param strMsgFormat
	 *            The format for the format, using numbers for field placement.
	 * @param aoArgs
	 *            The list of arguments to put in the positions defined by the
	 *            message format
	 * @see com.dorvivo.util.ResourceBundleHelper
	 */
	public static void log(Throwable excp, String strMsgFormat, Object... aoArgs)
	{
		String strMsg = MessageFormat.format(strMsgFormat, aoArgs);
		if (excp == null)
		{
			// A null level bypasses the threshold, so this message is written whether or not
			// verbose is set.
			m_sOut.logln(null, strMsg);
		} //IF
		else
		{
			synchronized(m_sOut)
			{
				m_sOut.logln(null, strMsg);
				printStackTrace((Level) null, excp);
			} //synchronized(m_sOut)
		} //ELSE
	} //log

	/**
	 * Tells whether the instance has an output file.
	 *
	 * @return true if the instance has an output file and false if not
	 */
	public static boolean hasOutputFile()
	{
		return m_sOut.hasOutputFile();
	} //hasOutputFile

	/**
	 * Closes/deletes the output file of the instance.
	 *
	 * @param b if true, it deletes the file
	 */
	public static synchronized void closeOutputFile(boolean b)
	{
		// hasOutputFile depends on m_sOut, and the lock is on the class; the log methods do not
		// take that lock.
		if (hasOutputFile())
		{
			LogWriter out = m_sOut;
			// Standard out is installed before the old writer closes or deletes its files.
			m_sOut = new SystemOutPrintStream();
			out.closeOutputFiles(b);
		}
	} //closeOutputFile
} //Verbose
