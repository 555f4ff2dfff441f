/*
 * Describes a parameter whose values are read as Double. Both constructors pass the name, the
 * required flag, an optional multiple-value flag, the description and the allowed values to
 * ParamDef unchanged.
 */
package com.dorvivo.util;

class DoubleParamDef extends ParamDef<Double>
{
	public DoubleParamDef (String strName, boolean bRequired, String strDescription, Double... aValidValues)
	{
		super (strName, bRequired, strDescription, aValidValues);
	}
	public DoubleParamDef (String strName, boolean bRequired, boolean bAcceptMultiple,
				String strDescription, Double... astrValidValues)
	{
		super (strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
	}
	@Override
	public Double getValue (String strValue)
	{
		try
		{
			return Double.valueOf (strValue);
		}
		catch (NumberFormatException excp)
		{
			// Text that is not a number, such as "abc", gives null instead of an exception.
			return null;
		}
	}
	@Override
	public Class<Double> getType()
	{
		return Double.class;
	}
}
