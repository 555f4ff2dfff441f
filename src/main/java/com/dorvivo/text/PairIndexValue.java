package com.dorvivo.text;

import com.dorvivo.util.MultilanguageException;

/**
Class holds index and matching value 
@group Package specific classes
*/
class PairIndexValue implements Comparable<PairIndexValue> {
	private final int m_iIndex;
	private final Object m_oValue;

	/**
	Default constructor
	@param  iIndex		pair index
	@param	strType		type of the value
	@param	strValue	string representation of the value
	@throws MultilanguageException
						in case found value has unsupported type or invalid char value.
	*/
	PairIndexValue(int iIndex, String strType, String strValue)
			throws MultilanguageException {
		m_iIndex = iIndex;
		// The type names are case-sensitive. Number parsing throws NumberFormatException, not
		// MultilanguageException, on bad text.
		if(strType.equals("string"))
			m_oValue = strValue;
		else if(strType.equals("int"))
			m_oValue = Integer.valueOf(strValue);
		else if(strType.equals("long"))
			m_oValue = Long.valueOf(strValue);
		else if(strType.equals("double"))
			m_oValue = Double.valueOf(strValue);
		else if(strType.equals("boolean"))
			m_oValue = Boolean.valueOf(strValue);
		else if(strType.equals("char")) {
			if(strValue.length() != 1)
				throw new MultilanguageException("Invalid char value of '" + strValue + "'");
			m_oValue = strValue.charAt(0);
		} else if(strType.equals("float"))
			m_oValue = Float.valueOf(strValue);
		else if(strType.equals("short"))
			m_oValue = Short.valueOf(strValue);
		else
			throw new MultilanguageException("Unsuported value type " + strType);
	}

	/**
	@return             Index of the pair.
	*/
	public int getIndex() {
		return m_iIndex;
	}

	/**
	@return             Value assosiated with the pair index.
	*/
	public Object getValue() {
		return m_oValue;
	}

	public int compareTo(PairIndexValue pair) {
		// Subtracting the indexes can overflow for indexes far apart in sign, which would flip the
		// order.
		return m_iIndex - pair.m_iIndex;
	}

	/**
	@return				String representation of the pair value in the format '[n, v]'
	 where 'n' is index and 'v' is the value of the pair.
	*/
	public String toString() {
		return "[" + getIndex() + ", " + getValue() + "]";
	}
}
