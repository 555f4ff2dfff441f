package com.dorvivo.util;

/**
 * The listener for property file processors
 */
public interface PropertyExeListener {
	/**
	 * Called once for each matching key; an exception thrown here stops PropertyDef.process.
	 */
	public void process(String strKey, String strValue) throws Exception;
}
