package com.dorvivo.util;

import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;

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
	{	}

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
