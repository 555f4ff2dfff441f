package com.dorvivo.util;

/**
A class used to check property values.
*/
public interface VerifyPropertyValue<V extends Comparable<V>>
{
	/**
	 * Tells whether the value is valid.
	 * @param oValue value to test
	 * @return true if it is valid
	 */
	boolean isValid(V oValue);
} //VerifyPropertyValue
