package com.dorvivo.util;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;

/**
 * This is a dummy extension of the logging file handler for a convenience 
 * in managing valid logs for the Log Setting values
 *
 */
class LogFileHandler extends FileHandler implements
                                                                  ExtendHandler
{
	/**
	 * The name of the handler
	 */
	private String name;

	/**
	 * Basic constructor
	 * 
	 * @param name The name of the file
	 * @throws IOException Exceptions opening file
	 */
	public LogFileHandler(final String name) throws IOException
	{
		// The path passed to the file handler has '#' and '?' expanded, but getName() returns the
		// raw pattern so that settings written back out keep that pattern.
		super(LogSetting.getFileName(name));
		this.name = name;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ExtendHandler#getHandler()
	 */
	@Override
	public final Handler getHandler()
	{
		return this;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ExtendHandler#getName()
	 */
	@Override
	public String getName()
	{
		return this.name;
	}
}
