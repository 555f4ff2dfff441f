package com.dorvivo.util;

/**
A class used to check property values.  It checks whether the
property values are within an interval of integer values.
*/
final class VerifyIntervalIntPropertyValue
	implements VerifyPropertyValue<Integer>
{
	/** From value */
	private int from;
	/** To value */
	private int to;

	/**
	 * Constructor.
	 * @param iFrom		from value of interval
	 * @param iTo		to value of interval
	 */
	public VerifyIntervalIntPropertyValue(int iFrom, int iTo)
	{
		// Bounds given in reverse are swapped, so (10, 1) checks the same range as (1, 10).
		if(iFrom > iTo)
		{
			from = iTo;
			to   = iFrom;
		} //IF
		else
		{
			from = iFrom;
			to   = iTo;
		} //ELSE
	} //VerifyIntervalIntPropertyValue

	/**
	 * Tells whether the value is valid or not.
	 * @param oValue	value to test
	 * @return		true if it is a valid property
	 */
	@Override
	public boolean isValid(Integer oValue)
	{
		// Unboxing a null value throws NullPointerException; both bounds are inclusive.
		int iValue = oValue;
		if(iValue >= from && iValue <= to)
			return true;
		else
			return false;
	} //isValid
} //VerifyIntervalIntPropertyValue
