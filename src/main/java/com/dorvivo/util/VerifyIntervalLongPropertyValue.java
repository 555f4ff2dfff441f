package com.dorvivo.util;

/**
A class used to check property values.  It checks whether the
property values are within an interval of long values.
*/
final class VerifyIntervalLongPropertyValue
	implements VerifyPropertyValue<Long>
{
	/** From value */
	private long from;
	/** To value */
	private long to;

	/**
	 * Constructor.
	 * @param lFrom		from value of interval
	 * @param lTo		to value of interval
	 */
	public VerifyIntervalLongPropertyValue(long lFrom, long lTo)
	{
		// Bounds given in reverse are swapped, so (10, 1) checks the same range as (1, 10).
		if(lFrom > lTo)
		{
			from = lTo;
			to   = lFrom;
		} //IF
		else
		{
			from = lFrom;
			to   = lTo;
		} //ELSE
	} //VerifyIntervalLongPropertyValue

	/**
	 * Tells whether the value is valid or not.
	 * @param oValue	value to test
	 * @return		true if it is a valid property
	 */
	@Override
	public boolean isValid(Long oValue)
	{
		// A null value throws NullPointerException; both bounds are inclusive.
		long lValue = oValue.longValue();
		if(lValue >= from && lValue <= to)
			return true;
		else
			return false;
	} //isValid
} //VerifyIntervalLongPropertyValue
