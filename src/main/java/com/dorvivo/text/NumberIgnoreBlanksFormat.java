package com.dorvivo.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
The class provides number parsing and formatting in which in addition to the original
'number' this one ignores any leading blanks.
@group String Format Extension
@param modifier-string - describes either:
<UL>
	<LI> standard format-number name or general format-number string
	<LI> custom format string - performs formatting/parsing based on new customized modifiers.
</UL>
<blockquote>
Supported patterns of [def] are:
<pre>
[format-number-or-general-number-format-string]
[format-number-name[,expr]]
</pre>
For example:
<pre>
[currency, expr]
[0.00] - formats number as '1234.5' --> '1234.50'
</pre>
<br>
<p>
Supported format specifiers - the same as in MessageFormat found at:
<p>
http://java.sun.com/j2se/1.6.0/docs/api/java/text/MessageFormat.html#patterns_modifiers
</blockquote>
For expressions examples please see Helper.eval method description.
@see Helper#eval
@see NumberListFormat
*/
class NumberIgnoreBlanksFormat extends Format {
	private static final long serialVersionUID = -652664923712044902L;
	public static final String ID = "numib";

	private Format m_Format;

	/**
	Default format number constructor
	@param  astrModifierList
						- list of the message formatter modifiers. Please see
						http://java.sun.com/j2se/1.6.0/docs/api/java/text/MessageFormat.html for details
	@param	strData		custom format string - see class description for details.
	@param	locale		locale to use for the formatter
	@throws ParseException
						- when parsing the input string fails
	*/
	public NumberIgnoreBlanksFormat(String[] astrModifierList, String strData, Locale locale) throws ParseException {

		// Keyword indexes 0 to 6 pick the standard locale instances in pairs. Any other index,
		// including not found, treats strData as a DecimalFormat pattern, which can throw
		// IllegalArgumentException.
		int iIdx = MyMessageFormat.findKeyword(strData, astrModifierList);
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
				m_Format = new DecimalFormat(strData, DecimalFormatSymbols.getInstance(locale));
		}
	}

	/**
	Generate definition string from the format logic so it conforms to all the rules 
	and so String.formatNumber() understands it completely
	@return				String containing the definition.
	*/
	@Override
	public String toString() {
		String str = m_Format instanceof DecimalFormat ? "number," + ((DecimalFormat)m_Format).toPattern() : m_Format.toString();
		// Renames the "number" keyword to this format's ID so that the definition round-trips to
		// this class.
		return str.replace("number", ID);
	}

	/**
	Formats object e.g. number into the buffer provided.
	@param  obj         number (in the object format - as opposite to 'number' specifier in
	                    message and date formats) to be formatted
	@param	toAppendTo  string buffer to format number into
	@param	pos  		field position passed to the underlying format
	@return             string buffer provided as the first parameter
	*/
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return m_Format.format(obj, toAppendTo, pos);
	}

	/**
	Parse string into the associated number
	@param  source      string to parse
	@param	pos         position to start parsing from and to place
	                    end position to
	@return             value parsed (usually Long or Double) or 'null'
	*/
	public Object parseObject(String source, ParsePosition pos) {
		int i;
		// Leading whitespace is skipped before delegating. That is the only difference from the
		// wrapped format.
		for(i = pos.getIndex(); i < source.length(); i++)
			if(!Character.isWhitespace(source.charAt(i)))
				break;

		// If the rest is all whitespace or empty, null is returned and pos is left untouched.
		if(i >= source.length())
			return null;
		pos.setIndex(i);
	
		return m_Format.parseObject(source, pos);
	}
}
