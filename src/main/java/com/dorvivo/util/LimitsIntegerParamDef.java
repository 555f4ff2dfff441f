package com.dorvivo.util;

/**
 * Type parameter definition that represents an integer.
 * The value is limited to specific allow values
 *
 */
class LimitsIntegerParamDef extends ParamDef<Integer>
{
	/**
	 * Minimum allowed value of integer
	 */
	private final int m_iMinValue;

	/**
	 * Maximum allowed value of integer
	 */
	private final int m_iMaxValue;

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param strDescription The description of the parameter
	 * @param iMinValue		The minimum allow value
	 * @param iMaxValue		The maximum allow value
	 */
	public LimitsIntegerParamDef(final String strName,
			                          final boolean bRequired,
			                          final String strDescription,
			                          final int iMinValue,
			                          final int iMaxValue)
	{
		this(strName, bRequired, false, strDescription, iMinValue, iMaxValue);
	}

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param bAcceptMultiple	Whether it can receive multiple values
	 * @param strDescription The description of the parameter
	 * @param iMinValue		The minimum allow value
	 * @param iMaxValue		The maximum allow value
	 */
	public LimitsIntegerParamDef(final String strName,
			                          final boolean bRequired,
			                          final boolean bAcceptMultiple,
			                          final String strDescription,
			                          final int iMinValue,
			                          final int iMaxValue)
	{
		this(strName, bRequired, bAcceptMultiple, false, strDescription, iMinValue, iMaxValue);
	}

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param bAcceptMultiple	Whether it can receive multiple values
	 * @param bContinue		Whether the program should continue or end
	 * @param strDescription The description of the parameter
	 * @param iMinValue		The minimum allow value
	 * @param iMaxValue		The maximum allow value
	 */
	public LimitsIntegerParamDef(final String strName,
			                          final boolean bRequired,
			                          final boolean bAcceptMultiple,
			                          final boolean bContinue,
			                          final String strDescription,
			                          final int iMinValue,
			                          final int iMaxValue)
	{
		// Passes an empty array as the list of allowed values. The min and max limits stored below
		// do the checking instead.
		super(strName, bRequired, bAcceptMultiple, bContinue, strDescription, new Integer[] {});
		m_iMinValue = iMinValue;
		m_iMaxValue = iMaxValue;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ParamDef#getValue(java.lang.String)
	 */
	@Override
	public Integer getValue(final String strValue)
	{
		try
		{
			// Integer.valueOf accepts a leading sign but not surrounding spaces, so " 5" fails to
			// parse.
			final Integer value = Integer.valueOf(strValue);
			// Both bounds are inclusive. For example, with limits 1..10, "10" gives 10 while "11"
			// gives null.
			return ((value >= m_iMinValue) && (value <= m_iMaxValue))
				     ? value
				     : null;
		}
		catch (final NumberFormatException excp)
		{
			// Nothing to do; let it fail.
		}
		// Text that is not an integer, including values that overflow int such as "3000000000",
		// ends up here and yields null.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ParamDef#getType()
	 */
	@Override
	public Class<Integer> getType()
	{
		return Integer.class;
	}
}
