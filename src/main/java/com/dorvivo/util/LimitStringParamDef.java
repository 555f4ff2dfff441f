package com.dorvivo.util;

/**
 * Type parameter definition that represents a string.
 *
 */
class LimitStringParamDef extends ParamDef<String>
{
	/**
	 * Minimum allow length of the string
	 */
	private final int m_iMinLength;

	/**
	 * Max allow length of the string
	 */
	private final int m_iMaxLength;

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param strDescription The description of the parameter
	 * @param iMaxLength	The maximum allow length
	 */
	public LimitStringParamDef(final String strName,
			                        final boolean bRequired,
			                        final String strDescription,
			                        final int iMaxLength)
	{
		// Delegates with multiple values disallowed and a minimum length of 0, so only the maximum
		// length constrains the value.
		this(strName, bRequired, false, strDescription, 0, iMaxLength);
	}

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param bAcceptMultiple	Whether it can receive multiple values
	 * @param strDescription The description of the parameter
	 * @param iMinLength	The minimum allow length
	 * @param iMaxLength	The maximum allow length
	 */
	public LimitStringParamDef(final String strName,
			                        final boolean bRequired,
			                        final boolean bAcceptMultiple,
			                        final String strDescription,
			                        final int iMinLength,
			                        final int iMaxLength)
	{
		// Passes an empty array as the list of allowed values, so the length limits held here are
		// what restrict the value.
		super(strName, bRequired, bAcceptMultiple, strDescription, new String[] {});
		m_iMinLength = iMinLength;
		m_iMaxLength = iMaxLength;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ParamDef#getValue(java.lang.String)
	 */
	@Override
	public String getValue(final String strValue)
	{
		// Both bounds are inclusive; a string outside them yields null rather than an exception.
		// With the short constructor, the minimum is 0, so the empty string is accepted. A null
		// strValue throws NullPointerException.
		return ((m_iMinLength <= strValue.length()) && (m_iMaxLength >= strValue.length()))
		     ? strValue
		     : null;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ParamDef#getType()
	 */
	@Override
	public Class<String> getType()
	{
		return String.class;
	}
}
