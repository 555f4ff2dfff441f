package com.dorvivo.text;

import com.dorvivo.util.Helper;
import com.dorvivo.util.Verbose;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;
import java.util.logging.Level;

/**
Format Extension class which searches for number range tokens. 
@group Oracle database function to_char Model
@param number-or-format-number-string - describe the text field format. Example: [,expr] for Object[0] with options
<blockquote>
Supported patterns of [def] are:
<pre>[format-number-or-number-format-string,from~to:from~to]</pre>
<br><br>
Supported format-number-string is exactly the same as number parsing.
</blockquote>
For expressions examples please see Helper.eval method description.
@see Helper#eval
@see MessageFormat
@protected
*/
class NumberRangesFormat extends FormatExt {
	private static final long serialVersionUID = -3544404626477595448L;

	private static final char FIELDS_DIVIDER = '~';
	private static final char RANGES_DIVIDER = ':';

	private Range[] m_aValid;
	private NumberFormat	m_Format;	// when necessary to parse l10n values

	/**
	Constructor specifying number format and list of valid string. 
	@param  strNum		String specifying number format.
	By the way of definition all the leading and trailing whitespaces are truncated. 
	@param	modifiers   string array of additional modifiers
	@param	locale      locale to use for number format if any
	*/
	public NumberRangesFormat(String[] modifiers, String strNum, Locale locale) throws ParseException {
		super(strNum, modifiers, locale);
	}

	/**
	Returns string containing all valid ranges.
	@param strDevider
						divider to use when collecting valid values
	@return				String containing all the values collected associated with
						this format from the source.
	*/
	public String getValues(String strDevider) {
		StringBuilder buf = new StringBuilder();
		boolean bFirst = true;

		for(Range range : m_aValid) {
			if(bFirst)
				bFirst = false;
			else
				buf.append(strDevider);
			range.toString(buf);
		}
		return buf.toString();
	}

	/**
	Formats number into the buffer supplied.
	@param  obj			number to format
	@param	toAppendTo  buffer to format number into
	@param	pos			field position passed to the number format
	@return				formatted buffer - the same as passed in the second parameter.
	 */
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return m_Format.format(obj, toAppendTo, pos);
	}

	/**
	Parse string into the interval
	@param  source		the interval remark to be parsed
	@param	pos         position to start search set the index to the
						end of the parsed string
	@return				true in case sub-string matches the interval and 'null' otherwise.
	*/
	public Object parseObject(String source, ParsePosition pos) {
		// move the end of the value to the end of the digits
		int iTo;
		// Only ASCII and Unicode digits are taken, so signs, decimal points and grouping
		// characters are never part of the value.
		for(iTo = pos.getIndex(); iTo < source.length(); iTo++)
			if(!Character.isDigit(source.charAt(iTo)))
				break;
		if(iTo == pos.getIndex())
			return null;
		Number value;
		// m_Format is always set by setArgs, so in practice the Double branch only runs on a
		// subclass or a partial setup.
		if(m_Format != null) {
			try {
				value = m_Format.parse(source.substring(pos.getIndex(), iTo));
			} catch(ParseException pe) {
				Verbose.log(Level.FINE,
					"Failed to parse number '" + source.substring(pos.getIndex(), iTo) + "': " + pe, pe);
				return null;
			}
		} else
			value = Double.valueOf(source.substring(pos.getIndex(), iTo));
		// now check for the range	
		for(Range r : m_aValid)
			if(r.isValid(value)) {
				pos.setIndex(iTo);
				// Returns Boolean TRUE on a match, not the number. Ranges are tried in definition
				// order and the first hit wins.
				return true;
			}
		return null;
	}

	/**
	Parse string into the number and get all the rest 
	of the string as the fields.
	@param  source		string to parse number from
	@param	pos			position to start parsing from and to place
						end position to
	@param 	strDivider	default delimiter between the column names
	@param 	aoResultFields
						array for the other columns found	
	@return				ranges string if successful or 'null'
	*/
	public Object parseAllObject(String source, ParsePosition pos,
			String strDivider, Object[] aoResultFields) {
		// Adjust the divider if needed
		if(getSeparator() != null)
			strDivider = getSeparator();

		// move the end of the value to the end of the digits
		int iTo;
		for(iTo = pos.getIndex(); iTo < source.length(); iTo++)
			if(!Character.isDigit(source.charAt(iTo)))
				break;
		if(iTo == pos.getIndex())
			return null;
		Number value;
		if(m_Format != null) {
			try {
				value = m_Format.parse(source.substring(pos.getIndex(), iTo));
			} catch(ParseException pe) {
				Verbose.log(Level.FINE,
					"Failed to parse number '" + source.substring(pos.getIndex(), iTo) + "': " + pe, pe);
				return null;
			}
		} else
			value = Double.valueOf(source.substring(pos.getIndex(), iTo));
		// now check for the range	
		for(Range r : m_aValid)
			if(r.isValid(value)) {
				// return the ranges and parse to the current position
				StringBuilder buf = new StringBuilder();
				// Advances pos through the number format itself, which may consume further than
				// the digit run measured above.
				m_Format.parseObject(source, pos);
				for(int i = 0; i < m_aValid.length; i++) {
					r = m_aValid[i];
					if(i > 0)
						buf.append(strDivider);
					r.toString(buf);
				}
				return buf.toString();
			}
		return null;
	}

	/**
	Generate definition string from the format logic so it conforms to all the rules 
	and regulations so the String.formatNumber() understands it completely
	 @param  buf			String buffer to generate definition into.
	 @return				String buffer containing the definition string.
	 */
	public StringBuilder toString(StringBuilder buf) {
		//"range,"format-number-or-general-number-format-string;from~to:from~to"
		buf.append("range,\"");
		if(m_Format != null) {
			buf.append(m_Format instanceof DecimalFormat ? ((DecimalFormat)m_Format).toPattern() : m_Format.toString());
			buf.append(';');
		}
		for(int i = 0; i < m_aValid.length; i++) {
			Range r = m_aValid[i];
			if(i > 0)
				buf.append(RANGES_DIVIDER);
			r.toString(buf);
		}
		buf.append('"');
		return buf;
	}

	/**
	Initialize format to the definition list 
	@param  astrFields	number format string and ranges.
	@param	aoObjs		modifier list and locale
	@throws ParseException
						when parsing a range fails
	*/
	@Override
	protected void setArgs(String[] astrFields, Object... aoObjs) throws ParseException {
		String[] modifiers = (String[])aoObjs[0];
		Locale locale = (Locale)aoObjs[1];

		// all the fields are already parsed
		String strType;
		String strData;
		if(astrFields.length == 1) {
			// no type set
			strType = "";
			strData = astrFields[0];
		} else {
			strType = astrFields[0];
			strData = astrFields[1];
		}

		// create number format
		int iIdx = MyMessageFormat.findKeyword(strType, modifiers);
		// The format is set before the ranges are built, as each Range parses its bounds with it.
		switch(iIdx) {
			case 0:
				m_Format = NumberFormat.getInstance(locale);
				break;
			case 1:
			case 2:
				m_Format = NumberFormat.getCurrencyInstance(locale);
				break;
			case 3:
			case 4:
				m_Format = NumberFormat.getPercentInstance(locale);
				break;
			case 5:
			case 6:
				m_Format = NumberFormat.getIntegerInstance(locale);
				break;
			default:
				m_Format = new DecimalFormat(strType, DecimalFormatSymbols.getInstance(locale));
		}
		// Ranges are separated by ':' and bounds by '~', for example "0~10:100" gives (0,10] and
		// (100, max].
		String[] astrRanges = Helper.split(strData, RANGES_DIVIDER);
		m_aValid = new Range[astrRanges.length];
		for(int iIndex = 0; iIndex < astrRanges.length; iIndex++)
			m_aValid[iIndex] = new Range(astrRanges[iIndex]);
	}

	protected int getSeparatorIndex() {
		// Field 2 of the definition, if present, overrides the divider used by parseAllObject.
		return 2;
	}

	class Range {
	
		private final Number m_From;
		private final Number m_To;

		Range(String strRange) throws ParseException {
			String[] strFields = Helper.split(strRange, FIELDS_DIVIDER);
			if(m_Format != null)
				m_From = m_Format.parse(strFields[0]);
			else
				m_From = Double.valueOf(strFields[0]);
			if(strFields.length > 1) {
				if(m_Format != null)
					m_To = m_Format.parse(strFields[1]);
				else
					m_To = Double.valueOf(strFields[1]);
			} else
				m_To = getMaxValue(m_From);
		}

		Range(long lFrom, long lTo) {
			m_From = lFrom;
			m_To = lTo;
		}

		Range(long lFrom) {
			m_From = lFrom;
			m_To = Long.MAX_VALUE;
		}

		Range(int iFrom, int iTo) {
			m_From = iFrom;
			m_To = iTo;
		}

		Range(int iFrom) {
			m_From = iFrom;
			m_To = Integer.MAX_VALUE;
		}

		Range(double dFrom, double dTo) {
			m_From = dFrom;
			m_To = dTo;
		}

		Range(double dFrom) {
			m_From = dFrom;
			m_To = Double.MAX_VALUE;
		}

		Range(Number from, Number to) {
			m_From = from;
			m_To = to;
		}

		Range(Number from) {
			m_From = from;
			m_To = getMaxValue(from);
		}

		public boolean isValid(Number value) {
			// The comparison type follows the lower bound. A Long from bound with a double value
			// truncates the value, so 10.5 tests as 10.
			if(m_From instanceof Integer)
				return isValid(value.intValue());
			else if(m_From instanceof Long)
				return isValid(value.longValue());
			return isValid(value.doubleValue());
		}

		public boolean isValid(double dValue) {
			// The lower bound is exclusive and the upper bound inclusive. For "0~10", 0 fails
			// while 10 passes.
			if(dValue > m_From.doubleValue() && dValue <= m_To.doubleValue())
				return true;
			return false;
		}

		public boolean isValid(long lValue) {
			if(lValue > m_From.longValue() && lValue <= m_To.longValue())
				return true;
			return false;
		}

		public boolean isValid(int iValue) {
			if(iValue > m_From.intValue() && iValue <= m_To.intValue())
				return true;
			return false;
		}

		public String toString() {
			return toString(new StringBuilder()).toString();
		}

		public StringBuilder toString(StringBuilder buf) {
			buf.append(m_From);
			// equals is type-sensitive, so an upper bound explicitly equal to the max but of
			// another Number type is still written out.
			if(!m_To.equals(getMaxValue(m_From))) {
				buf.append(FIELDS_DIVIDER);
				buf.append(m_To);
			}
			return buf;
		}

		private Number getMaxValue(Number num) {
			if(num instanceof Integer)
				return Integer.MAX_VALUE;
			else if(num instanceof Long)
				return Long.MAX_VALUE;
			return Double.MAX_VALUE;
		}
	}
}
