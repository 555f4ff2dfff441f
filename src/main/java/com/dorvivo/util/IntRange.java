package com.dorvivo.util;

/**
 * Interface for an object that contains a range
 *
 */

public interface IntRange {
	/**
	 * Determines whether a particular ID is part of an item
	 */
	
	public boolean included(int iID);
}
