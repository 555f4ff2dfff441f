package com.dorvivo.util;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The setting for the log file and level that any output should send to.
 *
 */
public class LogSettings implements Comparable<LogSettings>
{
	/**
	 * Format to use for the date string
	 */
	private static final String DATE_FORMAT = "yyyyMMdd";

	/**
	 * Empty object representing that there is no logging to be done.
	 */
	public static final LogSettings NOTHING_TO_DO = new LogSettings();

	/**
	 * The property to supply the value that are used for logging
	 */
	public static final PropertyDef<LogSettings> LOG_SETTINGS = new PropertyDef<LogSettings>("com.dorvivo.log_settings",
	                                                                                         NOTHING_TO_DO,
	                                                                                         "com.dorvivo.description_log_settings");

	/**
	 * Separates the per-package settings, which are themselves split by commas. For example,
	 * "a,INFO;b,FINE,Console".
	 */
	static final String PACKAGE_SEPARATOR = ";";

	private ArrayList<LogSetting> listSettings;
	
	/**
	 * A malformed setting is logged and skipped, so this constructor never fails on bad input. An
	 * empty string gives no settings.
	 */
	LogSettings(final String strSettings)
	{
		final StringTokenizer oTokens = new StringTokenizer(strSettings, PACKAGE_SEPARATOR);
		listSettings = new ArrayList<LogSetting>();
		while (oTokens.hasMoreTokens())
		{
			final String setting = oTokens.nextToken();
			try
			{
				final LogSetting logSetting = new LogSetting(setting);
				// Settings match by package name only, so the first setting for a package wins and
				// later ones are dropped with a warning.
				if (exists(logSetting))
				{
					final Logger log = Logger.getLogger("com.dorvivo.util");
					log.warning(new StringBuilder("Duplicate definition of setting \"")
								.append(setting)
								.append("\" - ignoring it")
								.toString());
				}
				else
				{
					listSettings.add(logSetting);
				}
			}
			catch (final Exception excp)
			{
				Logger.getLogger("com.dorvivo.util")
						.log(Level.WARNING,
						     new StringBuilder("Loading Log Settings, setting \"")
									.append(setting)
									.append("\" -")
									.append(" ignoring it")
									.toString(),
							 excp);
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(final LogSettings settings)
	{
		// Orders settings only by how many package settings each holds, not by their content.
		return listSettings.size() - settings.listSettings.size();
	}

	/**
	 * Goes through all of the settings and calls their set method
	 */
	public void set()
	{
		// Each setting is applied in the order it appeared in the text.
		for (final LogSetting setting : listSettings)
		{
			setting.set();
		}
	}

	/**
	 * Goes through all of the settings and calls their unset method
	 */
	public void unset()
	{
		for (final LogSetting setting : listSettings)
		{
			setting.unset();
		}
	}
	
	/**
	 * Gets the string representation of this object
	 */
	@Override
	public String toString()
	{
		final StringBuilder oBuff = new StringBuilder();
		boolean bFirst = true;
		for (final LogSetting setting : listSettings)
		{
			if (bFirst)
			{
				bFirst = false;
			}
			else
			{
				oBuff.append(PACKAGE_SEPARATOR);
			}
			setting.toString(oBuff);
		}
		return oBuff.toString();
	}

	/**
	 * Get the number of settings being defined
	 */
	final int getNumSettings()
	{
		return listSettings.size();
	}
	
	/**
	 * Returns the Log setting represented
	 * 
	 * @param strValue The string representing the setting
	 * @return A new instance of the log settings being defines
	 * @throws IllegalArgumentException Bad log settings sent in
	 */
	public static LogSettings valueOf(final String strValue) throws IllegalArgumentException
	{
		// Bad entries are skipped rather than thrown, so this returns even when every entry is
		// invalid.
		return new LogSettings(strValue);
	}
	
	/**
	 * Used only for NOTHING_TO_DO, whose empty list makes set() and unset() do nothing.
	 */
	private LogSettings()
	{
		listSettings = new ArrayList<LogSetting>();
	}
	
	private boolean exists(final LogSetting oSetting)
	{
		for (final LogSetting setting : listSettings)
		{
			if (oSetting.equals(setting))
				return true;
		}
		return false;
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
