package com.dorvivo.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * This is a dummy extension of the logging console handler for a convenience 
 * in managing valid logs for the Log Setting values
 *
 */
class LogConsoleHandler extends ConsoleHandler implements
                                                                         ExtendHandler
{
	/**
	 * The name of the handler
	 */
	static final String NAME = "Console";
	
	/**
	 * Basic constructor
	 */
	public LogConsoleHandler()
	{
		// The logger's level filters the records, not the handler's default of INFO
		setLevel(Level.ALL);
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ExtendHandler#getHandler()
	 */
	@Override
	public final Handler getHandler()
	{
		// Returns the object itself, so adding or removing this handler on a Logger acts on this
		// same instance.
		return this;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ExtendHandler#getName()
	 */
	@Override
	public final String getName()
	{
		return NAME;
	}
}
