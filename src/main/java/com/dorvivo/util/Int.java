package com.dorvivo.util;

/**
 * Integer wrapper class for use when cannot access the primitive.
 *
 */

class Int {
	/**
	 * Mutable counter, for example to update a count from inside an anonymous class or a callback.
	 */
	private int m_iValue;
	
	/**
	 * Constructor giving an initial value
	 */
	
	Int(int iValue) {
		m_iValue	= iValue;
	}
	
	/**
	 * Default constructor
	 */
	
	Int() {
		m_iValue	= 0;
	}
	
	/**
	 * @return value
	 */
	
	public int getValue() {
		return m_iValue;
	}
	
	/**
	 * Increments the value by 1
	 */
	
	public void inc() {
		m_iValue++;
	}
	
	/**
	 * Changes the value by a particular amount
	 */
	
	public void inc(int iValue) {
		m_iValue += iValue;
	}
	
	/**
	 * Updates the value
	 */
	
	public void setValue(int iValue) {
		m_iValue = iValue;
	}
}
