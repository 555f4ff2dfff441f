package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Comparator;

/**
Format Class to bind numbers to string pairs.
@group Oracle database function to_char Model
@param valid-number-list - specifies valid numbers to acceptable match(es)
<blockquote>
Supported patterns of [def] are:
<pre>
    [valid-number-list],(valud-num:valid-string[;valid-num:validstr])[;message-tag]
    [valid-number-list]:(valid-num:validstr[;valid-num:validstr])[,message-tag]
</pre>
For example:
<pre>
    [numval],(0:Invalid;1:Good)
    [num_val]:(0:Invalid;1:Good)
</pre>
</blockquote>
@protected
*/
class Num2StrMapFormat extends FormatExt {
	private static final long serialVersionUID = 3209062392223510705L;

	protected Pair[]		m_Valids;
	protected MessageFormat m_Format; // to convert strings to numbers

	/**
	Constructor
	@param  strNum 		string to parse for the complex keyword defining valid
						numbers and matching strings.
	@throws ParseException
						- when parsing the input string fails
	*/
	public Num2StrMapFormat(String strNum) throws ParseException {
		super(strNum);
	}

	/**
	Formats object e.g. number into the buffer supplied.
	@param  obj			number (in the object format - as opposite to 'number' specifier in
						message and date formats) to be formatted
	@param	toAppendTo	string buffer to format number into
	@param	pos  		ignored
	@return 			string buffer supplied as the first parameter
	*/
	public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
		// ignore pos
		Number num = (Number)obj;
		// Keys are compared by value, as the comparator does, so an Integer 1 matches the Long 1
		// key. When nothing matches, the buffer is returned unchanged.
		for(Pair pair : m_Valids)
			if(pair.getKey().doubleValue() == num.doubleValue()) {
				toAppendTo.append(pair.getValue());
				break;
			}
		return toAppendTo;
	}

	/**
	Parse string into the associated value
	@param  source		string to parse number from
	@param	pos			position to start parsing from and to place
						end position to
	@return				value parsed or null
	*/
	public Object parseObject(String source, ParsePosition pos) {
		for(Pair pair : m_Valids)
			if(source.indexOf(pair.getStrKey(), pos.getIndex()) == pos.getIndex()) {
				// Only the index advances on success. On failure the position is left alone and
				// the error index is never set.
				pos.setIndex(pos.getIndex() + pair.getStrKey().length());
				return pair.getValue();
			}
		return null;
	}

	/**
	Parse string into the associated value.
	@param  source		string to parse number from
	@param	pos			position to start parsing from
	@param 	strDivider	default delimiter between the column names
	@param 	aoResultFields
						array for the other columns found	
	@return				value parsed or 'null' if failed
	*/
	public Object parseAllObject(String source, ParsePosition pos,
			String strDivider, Object[] aoResultFields) {
		// Adjust the divider if needed
		if(getSeparator() != null)
			strDivider = getSeparator();

		// Unlike parseObject, the index is not advanced here, and any exception is swallowed into
		// a null result.
		try {
			for(Pair pair : m_Valids)
				if(source.indexOf(pair.getStrKey(), pos.getIndex()) == pos.getIndex())
					return pair.getValue();
			return null;
		} catch(Exception e) {
		}
		return null;
	}

	/**
	Generate definition string from the format logic.
	@param  buf			String buffer to generate definition into.
	@return				String buffer containing the definition string.
	*/
	public StringBuilder toString(StringBuilder buf) {
		// "mapnum,"number-pattern;n1:v1,n2:v2"
		buf.append("mapnum,\"");
		buf.append(((DecimalFormat)m_Format.getFormats()[0]).toPattern()).append(';');
		for(int i = 0; i < m_Valids.length; i++) {
			Pair pair = m_Valids[i];
			if(i > 0)
				buf.append(getListDivider());
			pair.toString(buf);
		}
		buf.append('"');
		return buf;
	}

	/**
	Returns string containing all possible valid tokens to be parsed. 
	@param strDevider
						divider to use when collecting valid values
	@return				String containing all the values collected associated with
						this format from the source.
	*/
	public String getValues(String strDevider) {
		// This is only a capacity hint. It is one divider per gap plus every value length, for
		// example divider ", " and values "Bad","Good" give 2*1+3+4=9. An empty list makes it
		// negative, and StringBuilder rejects a negative capacity.
		int iLength = strDevider.length() * (m_Valids.length - 1);
		boolean bFirst = true;
		for(Pair pair : m_Valids) {
			iLength += pair.getValue().length();
		}
		StringBuilder buf = new StringBuilder(iLength);

		for(Pair pair : m_Valids) {
			String str = pair.getValue();
			// Values shared by several numbers are emitted once. This check works on text, so it
			// also catches a value that occurs as a whole token earlier in the buffer.
			int iOffset = buf.indexOf(str);
			// skip values already collected
			if(iOffset != -1) {
				// A match at offset 0 counts as a duplicate only if it is the whole first token,
				// meaning the buffer ends there or a divider follows.
				if(iOffset == 0) {
					if(buf.length() == str.length() || 
							buf.indexOf(strDevider, str.length()) == str.length())
						continue;
				} else if(buf.indexOf(strDevider + str) != -1)
					continue;
			}
			if(bFirst)
				bFirst = false;
			else
				buf.append(strDevider);
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	Initialize format to the definition list 
	@param  astrFields	split field definition to initialize the logic.
	@param	aoObjs		not used
	@throws ParseException
						when parsing list elements failed
	*/
	@Override
	protected void setArgs(String[] astrFields, Object... aoObjs) throws ParseException {
		class _Comparator implements Comparator<Pair> {
			public int compare(Pair pair1, Pair pair2) {
				// The comparison uses double differences, so mixed Long and Double keys order by
				// value. Pair2 minus pair1 gives descending order.
				double d = pair2.getKey().doubleValue() - pair1.getKey().doubleValue();

				return (d > 0 ? 1 : (d < 0 ? -1 : 0));
			}
		}
		_Comparator comparator = new _Comparator();

		// all the fields are already parsed
		String[] astrValues = Helper.split(astrFields[0], ';');
		// The first field is the number pattern, and the second, after ';', is the list of pairs.
		// m_Format must be set before any Pair is built, because the Pair constructor parses its
		// key with it.
		m_Format = new MessageFormat("{0,number," + astrValues[0] + "}");
		astrValues = Helper.split(astrValues[1], getListDivider());
		m_Valids = new Pair[astrValues.length];
		for(int i = 0; i < astrValues.length; i++)
			m_Valids[i] = new Pair(astrValues[i]);
		// sort them by number in descending order
		Arrays.sort(m_Valids, comparator);
	}

	@Override
	protected int getSeparatorIndex() {
		// Returns -1, so no definition field is treated as a separator override.
		return -1;
	}

	/**
	 * An inner class, because construction reads the enclosing m_Format. The text is
	 * "number:string", and a lone "number" is its own value.
	 */
	class Pair {
		private static final char DIVIDER = ':';

		private String[] m_astrMap;
		private Number m_Num;

		public Pair(String strData) throws ParseException {
			m_astrMap = Helper.split(strData, DIVIDER);
			// Throws ParseException when the number part does not match the pattern. That
			// exception aborts setArgs.
			m_Num = (Number)m_Format.parse(m_astrMap[0])[0];
		}

		public Number getKey() {
			return m_Num;
		}

		public String getStrKey() {
			return m_astrMap[0];
		}

		public String getValue() {
			return (m_astrMap.length > 1 ? m_astrMap[1] : m_astrMap[0]);
		}

		public String toString() {
			return toString(new StringBuilder()).toString();
		}

		public StringBuilder toString(StringBuilder buf) {
			// Written as read: the number, then the divider and value if one was given.
			buf.append(m_astrMap[0]);
			if(m_astrMap.length > 1) {
				buf.append(DIVIDER);
				buf.append(m_astrMap[1]);
			}
			return buf;
		}
	}
}
