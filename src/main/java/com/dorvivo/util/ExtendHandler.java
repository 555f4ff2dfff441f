/*
 * Pairs a name with a java.util.logging Handler.
 */
package com.dorvivo.util;

import java.util.logging.Handler;

interface ExtendHandler
{
	String getName();
	Handler getHandler();
}
