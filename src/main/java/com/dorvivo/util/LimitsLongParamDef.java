package com.dorvivo.util;

/**
 * Typed parameter definition that represents a long.
 * The value is limited to specific allow values.
 *
 */
class LimitsLongParamDef extends ParamDef<Long>
{
	/**
	 * Minimum allowed value of a long
	 */
	private final long m_lMinValue;

	/**
	 * Maximum allowed value of a long
	 */
	private final long m_lMaxValue;

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param strDescription The description of the parameter
	 * @param lMinValue		The minimum allow value
	 * @param lMaxValue		The maximum allow value
	 */
	public LimitsLongParamDef(final String strName,
			                       final boolean bRequired,
			                       final String strDescription,
			                       final long lMinValue,
			                       final long lMaxValue)
	{
		this(strName, bRequired, false, strDescription, lMinValue, lMaxValue);
	}

	/**
	 * The constructor for this type.
	 * 
	 * @param strName		The name of the parameter
	 * @param bRequired		True if the parameter is required
	 * @param bAcceptMultiple	Whether multiple values are allowed
	 * @param strDescription The description of the parameter
	 * @param lMinValue		The minimum allow value
	 * @param lMaxValue		The maximum allow value
	 */
	public LimitsLongParamDef(final String strName,
			                       final boolean bRequired,
			                       final boolean bAcceptMultiple,
			                       final String strDescription,
			                       final long lMinValue,
			                       final long lMaxValue)
	{
		// This passes an empty array as the list of allowed values, so the limits checked in
		// getValue are what restrict the value.
		super(strName, bRequired, bAcceptMultiple, strDescription, new Long[] {});
		m_lMinValue = lMinValue;
		m_lMaxValue = lMaxValue;
	}

	/* (non-Javadoc)
	 * @see com.dorvivo.util.ParamDef#getValue(java.lang.String)
	 */
	@Override
	public Long getValue(final String strValue)
	{
		try
		{
			final Long value = Long.valueOf(strValue);
			// Both bounds are inclusive. Text that is not a number, or that overflows long, is
			// caught below and yields null.
			return ((value >= m_lMinValue) && (value <= m_lMaxValue))
				     ? value
				     : null;
		}
		catch (final NumberFormatException excp)
		{
			// Nothing to do; let it fail.
		}
		return null;
	}

	/**
	 * Get the type of the parameter
	 */
	@Override
	public Class<Long> getType()
	{
		return Long.class;
	}

}
