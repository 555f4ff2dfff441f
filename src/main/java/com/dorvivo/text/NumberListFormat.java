package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
The purpose of the class is give a possibility to search NumberFormat elements within some 
source string.
@group String Format Extension
@param  modifiers   string array of additional modifiers - the same as
					the MessageFormat - please see above.
@param	modifier-string - describes either:
<UL>
	<LI> standard currency format-name or general format-number string
	<LI> custom currency format string
</UL>
<blockquote>
<pre>
[number[,expr][,numlist-token=char] format-name;numlist-token-list]
[number[,expr][,numlist-token=char] format-number-string;numlist-token-list]
[number] - plain number format.
</pre>
<br>
<p>
Supported format specifiers - the same as in MessageFormat found at:
<p>
http://java.sun.com/j2se/1.6.0/docs/api/java/text/MessageFormat.html#patterns_modifiers
</blockquote>
For expressions examples please see Helper.eval method description.
@see Helper#eval
*/
class NumberListFormat extends FormatExt {
	private static final long serialVersionUID = -3544404626477595448L;

	private NumberFormat	m_NumFormat; // when necessary to parse l10n values
	private String[]		m_astrValid;

	/**
	Constructor specifying number format and list of valid string. 
	@param  strNum      String specifying number format.
	By the way of definition all the leading and trailing whitespaces are truncated. 
	@param	modifiers   string array of additional modifiers - the same as
	                    the MessageFormat - please see above.
	@param	locale      locale to use for number format if any
	@throws ParseException
	                    - when parsing the input string fails
	*/
	public NumberListFormat(String[] modifiers, String strNum, Locale locale) throws ParseException {
		super(strNum, modifiers, locale);
	}

	/**
	Returns string containing all possible valid tokens to be parsed. 
	@param strDevider
						divider to use when collecting valid values
	@return				String containing all the values collected associated with
						this format from the source.
	*/
	public String getValues(String strDevider) {
		StringBuilder buf = new StringBuilder();
		boolean bFirst = true;
		// Tokens come out in sorted order, longest first, not in definition order.
		for(String str : m_astrValid) {
			if(bFirst)
				bFirst = false;
			else
				buf.append(strDevider);
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	Formats object into string buffer. 
	@param  obj         number to format
	@param	toAppendTo  buffer to format number into
	@param	pos			field position passed to the number format
	@return             formatted buffer - the same as passed in the second parameter.
	*/
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		return m_NumFormat.format(obj, toAppendTo, pos);
	}

	/**
	Parse string into the number using pre-defined set of list tokens 
	@param  source      value to parse
	@param	pos         position to start search set the index to the
						end of the parsed string
	@return             number parsed from the matching list value or 'null'
	*/
	public Object parseObject(String source, ParsePosition pos) {
		for(String str : m_astrValid) {
			// only parse the value if it matched value
			if(source.indexOf(str, pos.getIndex()) == pos.getIndex()) {
				int iEnd = pos.getIndex() + str.length();
				// The token must not be followed by a digit. With tokens "1" and "2", input "12"
				// matches neither, so a token never claims part of a longer number.
				if(iEnd >= source.length() || !Character.isDigit(source.charAt(iEnd))) {
					ParsePosition p = new ParsePosition(0); 
					pos.setIndex(pos.getIndex() + str.length());
					// The number comes from the matched token text, not from the source, so
					// localized separators must parse under m_NumFormat. The token only advances
					// pos. The parse result can still be null.
					return m_NumFormat.parseObject(str, p);
				}
			}
		}
		return null;
	}

	/**
	Parse string into the number token and get all the rest 
	of the string as rest of the fields.
	@param  source      string to parse number from
	@param	pos         position to start parsing from and to place
						end position to
	@param 	strDivider  default delimiter between the column names
	@param 	aoResultFields
						array for the other columns found	
	@return             number parsed from the joined list values or 'null'
	*/
	public Object parseAllObject(String source, ParsePosition pos,
			String strDivider, Object[] aoResultFields) {
		// Adjust the divider if needed
		if(getSeparator() != null)
			strDivider = getSeparator();

		for(String str : m_astrValid)
			// only parse the value if it matched value
			if(source.indexOf(str, pos.getIndex()) == pos.getIndex()) {
				StringBuilder buf = new StringBuilder();
				// just to move the index up
				m_NumFormat.parseObject(source, pos);
				for(int i = 0; i < m_astrValid.length; i++) {
					str = m_astrValid[i];
					if(i > 0)
						buf.append(strDivider);
					buf.append(str);
				}
				// The returned number is parsed from all tokens joined by the divider, so it is
				// usually just the first token's value, where the parse stops at the divider.
				return m_NumFormat.parse(buf.toString(), new ParsePosition(0));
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
		//"listnum,"format-number-or-general-number-format-string;listed-value[;listed-value]"
		buf.append("listnum,\"");
		if(m_NumFormat != null) {
			buf.append(m_NumFormat instanceof DecimalFormat ? ((DecimalFormat)m_NumFormat).toPattern() : m_NumFormat.toString());
			buf.append(';');
		}
		for(int i = 0; i < m_astrValid.length; i++) {
			String str = m_astrValid[i];
			if(i > 0)
				buf.append(getListDivider());
			buf.append(str);
		}
		buf.append('"');
		return buf;
	}

	/**
	Initialize format to the definition list 
	@param  astrFields  number format string and list of valid values.
	@param	aoObjs		modifier list and locale
	*/
	@Override
	protected void setArgs(String[] astrFields, Object... aoObjs) {
		class _Comparator implements Comparator<String> {
			public int compare(String str1, String str2) {
				// Sorts by length, longest first. Ties keep no defined order.
				return str2.length() - str1.length();
			}
		}
		_Comparator comparator = new _Comparator();

		String[] modifiers = (String[])aoObjs[0];
		Locale locale = (Locale)aoObjs[1];

		// all the fields are already parsed
		String strType;
		String strData;
		// With one field there is no type, so the keyword lookup falls to the DecimalFormat
		// default with an empty pattern.
		if(astrFields.length == 1) {
			// no type set
			strType = "";
			strData = astrFields[0];
		} else {
			strType = astrFields[0];
			strData = astrFields[1];
		}
		// valid tokens
		m_astrValid = Helper.split(strData, getListDivider());
		// sort them longest first
		Arrays.sort(m_astrValid, comparator);

		// create number format
		int iIdx = MyMessageFormat.findKeyword(strType, modifiers);
		switch(iIdx) {
			case 0:
				m_NumFormat = NumberFormat.getInstance(locale);
				break;
			case 1:
			case 2:
				m_NumFormat = NumberFormat.getCurrencyInstance(locale);
				break;
			case 3:
			case 4:
				m_NumFormat = NumberFormat.getPercentInstance(locale);
				break;
			case 5:
			case 6:
				m_NumFormat = NumberFormat.getIntegerInstance(locale);
				break;
			default:
				m_NumFormat = new DecimalFormat(strType, DecimalFormatSymbols.getInstance(locale));
		}
	}

	@Override
	protected int getSeparatorIndex() {
		// Field 2 of the definition, if present, overrides the divider used by parseAllObject.
		return 2;
	}
}
