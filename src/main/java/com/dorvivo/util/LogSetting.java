package com.dorvivo.util;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logging setting (individual property)
 *
 */
class LogSetting
{
	public static final String SETTING_SEPARATOR = ",";

	/**
	 * Format to use for the date string
	 */
	private static final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Log extension
	 */
	private static final String LOG_EXTENSION = ".log";
	
	/**
	 * The name of the package being defined
	 */
	private String strPackage;
	
	/**
	 * The Level to set for the package
	 */
	private Level level;
	
	/**
	 * The original level for the package
	 */
	private Level oldLevel;
	
	/**
	 * What the new use parent handler value is set too
	 */
	private boolean bUseParentHandler;
	
	/**
	 * What the old use parent handler value is set too
	 */
	private boolean bOldUseParentHandler;
	
	/**
	 * Whether the setting has been set up
	 */
	private boolean bSet;
	
	/**
	 * List of logging devices to log data to
	 */
	private ArrayList<ExtendHandler> listDevices;

	/**
	 * The logger that set() configured, held because the log manager keeps loggers only weakly
	 */
	private Logger logger;

	/**
	 * Constructor parsing the setting string.
	 * 
	 * @param strSetting The "word" (String) to parse for setting the log
	 * @throws IOException Exceptions opening a log file
	 * @throws IllegalArgumentException Setting string does not have at least package and level
	 */
	public LogSetting(final String strSetting) throws IOException,
	                                           IllegalArgumentException
	{
		// A setting has the form package,level[,true|false][,device...]; for example,
		// "com.x,FINE,false,Console,app#.log".
		final StringTokenizer oTokens = new StringTokenizer(strSetting, SETTING_SEPARATOR);
		if (oTokens.countTokens() < 2)
			throw new IllegalArgumentException(ResourceBundleHelper
												.getString("Strings",
							                            "com.dorvivo.util.msg_formated_invalid_num_elements",
							                            Integer.valueOf(oTokens.countTokens())));
		strPackage = oTokens.nextToken();
		// A blank level parses to null; set() then leaves the logger's level alone.
		level = parseLevel(oTokens.nextToken());
		oldLevel = null;
		
		boolean first = true;
		bOldUseParentHandler = Logger.getLogger(strPackage).getUseParentHandlers();
		bUseParentHandler = bOldUseParentHandler;
		listDevices = new ArrayList<ExtendHandler>();
		
		while (oTokens.hasMoreTokens())
		{
			final String strDeviceName = oTokens.nextToken();
			// A true or false value counts as the use-parent-handlers flag only when it is the
			// first token after the level. Anywhere later, it is treated as a device name.
			if (first)
			{
				final String lowerName = strDeviceName.toLowerCase();
				first = false;

				if ((lowerName.equals(Boolean.FALSE.toString())) || (lowerName.equals(Boolean.TRUE.toString())))
				{
					bUseParentHandler = Boolean.parseBoolean(lowerName);
					continue;
				}
			}
			
			if (LogConsoleHandler.NAME.compareToIgnoreCase(strDeviceName) == 0)
			{
				listDevices.add(new LogConsoleHandler());
			}
			else
			{
				// Any name that contains ".log" anywhere is treated as a file device. Creating its
				// handler opens the file right away, and a failure to open propagates as an
				// IOException.
				if (strDeviceName.indexOf(LOG_EXTENSION) != -1)
				{
					listDevices.add(new LogFileHandler(strDeviceName));
				}
				else
				{
					final Logger log = Logger.getLogger("com.dorvivo.util");
					log.warning(new StringBuilder("Unsupported logging device ")
						           .append("for setting; ignoring it - device \"")
						           .append(strDeviceName)
						           .append("\"")
						           .toString());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(final Object oObj)
	{
		// Two settings are equal whenever their packages match, whatever their levels or devices.
		// This is what lets LogSettings reject a second setting for the same package.
		if (! (oObj instanceof LogSetting))
			return false;
		return ((LogSetting) oObj).strPackage.equals(strPackage);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return strPackage.hashCode();
	}

	/**
	 * Sets the values up for the logging package.
	 */
	public void set()
	{
		if (!bSet)
		{
			logger = Logger.getLogger(strPackage);
			final Logger log = logger;
			// The logger's own level is often null, so it can't mark the setting as set.
			oldLevel = log.getLevel();
			bSet = true;
			if (level != null)
			{
				log.setLevel(level);
			}
			log.setUseParentHandlers(bUseParentHandler);
			for (final ExtendHandler handler : listDevices)
			{
				log.addHandler(handler.getHandler());
			}
		}
		else
		{
			final Logger log = Logger.getLogger("com.dorvivo.util");
			log.info(new StringBuilder("Set log setting for ")
			           .append(strPackage)
			           .append(" has already been set - ignoring")
			           .append(" request")
			           .toString());
		}
	}

	/**
	 * Resets the log values back to the original
	 */
	public void unset()
	{
		if (bSet)
		{
			final Logger log = Logger.getLogger(strPackage);
			log.setLevel(oldLevel);
			log.setUseParentHandlers(bOldUseParentHandler);
			oldLevel = null;
			bSet = false;
			for (final ExtendHandler handler : listDevices)
			{
				log.removeHandler(handler.getHandler());
			}
		}
		else
		{
			final Logger log = Logger.getLogger("com.dorvivo.util");
			log.info(new StringBuilder("Unset log setting for ")
		           .append(strPackage)
		           .append(" but hasn't been set yet -")
		           .append(" ignoring request")
		           .toString());
		}
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return toString(new StringBuilder()).toString();
	}

	/**
	 * Writes the value of the object to a string buffer adhering to the setting value
	 * @param oBuff The buffer to write to
	 * @return The buffer that the text was written too
	 */
	public StringBuilder toString(StringBuilder oBuff)
	{
		oBuff.append(strPackage);
		oBuff.append(SETTING_SEPARATOR);
		// Level is null when the level token was blank, and it is written blank again.
		oBuff.append(level == null ? " " : level.getName());
		oBuff.append(SETTING_SEPARATOR);
		oBuff.append(bUseParentHandler);
		for (final ExtendHandler handler : listDevices)
		{
			oBuff.append(SETTING_SEPARATOR);
			oBuff.append(handler.getName());
		}
		return oBuff;
	}

	/**
	 * Parses the string passed in to a level based on the strings
	 * supported by the Level object.  The string is converted to upper to
	 * allow any case to be specified for level
	 * 
	 * @param strLevel The string representing the level
	 * @return The level object representing the string parameter
	 * @throws IllegalArgumentException If the level is not supported.
	 */
	static Level parseLevel(final String strLevel) throws IllegalArgumentException
	{
		String strLowerlevel = strLevel.trim();
		Level level = null;
		if (!strLowerlevel.isEmpty())
		{
			// Converting to upper case lets any case match, so "fine" and "Fine" both give FINE.
			strLowerlevel = strLowerlevel.toUpperCase();
			if (Level.ALL.getName().equals(strLowerlevel))
			{
				level = Level.ALL;
			}
			else if (Level.SEVERE.getName().equals(strLowerlevel))
			{
				level = Level.SEVERE;
			}
			else if (Level.WARNING.getName().equals(strLowerlevel))
			{
				level = Level.WARNING;
			}
			else if (Level.INFO.getName().equals(strLowerlevel))
			{
				level = Level.INFO;
			}
			else if (Level.CONFIG.getName().equals(strLowerlevel))
			{
				level = Level.CONFIG;
			}
			else if (Level.FINE.getName().equals(strLowerlevel))
			{
				level = Level.FINE;
			}
			else if (Level.FINER.getName().equals(strLowerlevel))
			{
				level = Level.FINER;
			}
			else if (Level.FINEST.getName().equals(strLowerlevel))
			{
				level = Level.FINEST;
			}
			else if (Level.OFF.getName().equals(strLowerlevel))
			{
				level = Level.OFF;
			}
			else
			{
				throw new IllegalArgumentException(ResourceBundleHelper
													.getString("Strings",
								                            "com.dorvivo.util.msg_formated_unsupported_log_level",
								                            strLowerlevel));
													
			}
		}
		return level;
	}

	/**
	 * Returns a value based on the "generic" name of the log.  This will replace
	 * any '#' with the date of the day.  It will replace any '?' with '_' and an incremental number
	 * starting that sequence depending on if any other logs exist.  So if the input
	 * is Example?Test.log and Example_1Test.log exists, Example_2Test.log will be returned.
	 * 
	 * @param strName The "general" name given as the log name.
	 * @return 	The name with the tokens replaced.
	 */
	public static String getFileName(final String strName)
	{
		String name = strName;
		File logFile;
		// Only the first '#' is replaced, by the current date as yyyyMMdd. For example, app#.log
		// on 1 March 2024 would become app20240301.log.
		int offset = name.indexOf('#');
		if (offset != -1)
		{
			final DateFormat parser = new SimpleDateFormat(DATE_FORMAT);
			String newName = name.substring(0, offset);
			final Date today = new Date();
			newName += parser.format(today);
			newName += name.substring(offset + 1);
			name = newName;
		}
		// Only the first '?' is replaced. The counter starts at 1 and rises until the name is
		// free, so a?.log gives a_1.log if none exist, or a_3.log if a_1.log and a_2.log both
		// exist.
		offset = name.indexOf('?');
		if (offset != -1)
		{
			final String newStartName = name.substring(0,offset);
			final String newEndName = name.substring(offset + 1);
			int index = 0;
			do
			{
				name = newStartName + '_' + (++index) + newEndName;
				logFile = new File(name);
			}
			while (logFile.exists());
		}
		return name;
	}
}
