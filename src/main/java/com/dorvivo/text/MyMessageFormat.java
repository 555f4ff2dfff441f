package com.dorvivo.text;

import java.text.Format;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * MessageFormat with the library's extra field types: map, ifmap, list, listnum, range, mapnum,
 * mapdate, listdate, numib, ndate, upper, and the types of the registered ExternalFormats. Any
 * other element is left to MessageFormat.
 */
public class MyMessageFormat extends MessageFormat {
	private static final long serialVersionUID = -1851745287398574372L;

	/** Number modifiers in pairs: default, currency, percent, integer */
	private static final String[] NUMBER_MODIFIERS = { "", "currency", "cur", "percent", "pct", "integer", "int" };
	/** Date modifiers in pairs: default, short, medium, long, full */
	private static final String[] DATE_MODIFIERS = { "", "short", "sh", "medium", "med", "long", "lg", "full", "fl" };

	/**
	 * Keyed by the lower-cased ID. Registration and lookup both synchronize on this map.
	 */
	private static final Map<String, ExternalFormat> EXTERNAL_FORMATS = new HashMap<String, ExternalFormat>();

	/** Literal text before each format element, and after the last one */
	private List<String> m_listTexts;
	/** Argument index of each format element */
	private List<Integer> m_listArgs;

	/**
	 * MessageFormat's constructor calls applyPattern, so the two lists are filled before this
	 * constructor's body runs. An initializer on either field would run after that and reset it.
	 */
	public MyMessageFormat(final String strPattern) {
		super(strPattern);
	}

	/**
	 * Formats the arguments with a MyMessageFormat of the pattern
	 */
	public static String format(final String strPattern, final Object... aoArgs) {
		return new MyMessageFormat(strPattern).format(aoArgs);
	}

	/**
	 * Registers a user defined format; its ID serves as a type in later patterns. The format gets
	 * the element's index, type and style as its parameters.
	 */
	public static void registerFormat(final ExternalFormat format) {
		synchronized (EXTERNAL_FORMATS) {
			// Lower-cased like the type in buildFormat, so an ID of "Twice" still matches
			// "{0,twice}". Registering an ID again replaces the earlier format.
			EXTERNAL_FORMATS.put(format.getID().toLowerCase(Locale.ROOT), format);
		}
	}

	/**
	 * @return the index of the keyword in the list (exact, then trimmed and lower-cased), else -1
	 */
	public static int findKeyword(String s, final String[] list) {
		// An exact match wins before any trimming, so " Cur " only matches "cur" (index 2) on the
		// second pass.
		for (int i = 0; i < list.length; i++) {
			if (list[i].equals(s))
				return i;
		}
		s = s.trim().toLowerCase(Locale.ROOT);
		for (int i = 0; i < list.length; i++) {
			if (list[i].equals(s))
				return i;
		}
		return -1;
	}

	@Override
	public void applyPattern(final String strPattern) {
		// Elements of the library's types are reduced to a bare "{n}" for MessageFormat, and their
		// formats are set on those positions afterwards.
		final StringBuilder bufPattern = new StringBuilder();
		final StringBuilder bufText = new StringBuilder();
		final List<Integer> listOwn = new ArrayList<Integer>();
		final List<Format> listFormats = new ArrayList<Format>();
		m_listTexts = new ArrayList<String>();
		m_listArgs = new ArrayList<Integer>();
		// Tracks MessageFormat quoting, so a quoted '{' is literal text and starts no element.
		boolean bQuote = false;
		int i = 0;
		while (i < strPattern.length()) {
			final char c = strPattern.charAt(i);
			if (c == '{' && !bQuote) {
				// Nested braces are counted, so a style such as "{0};A:x,B:yy" stays inside its
				// element.
				final int iEnd = findElementEnd(strPattern, i + 1);
				if (iEnd < 0) {
					// An element with no closing brace is passed on unchanged and left to
					// MessageFormat.
					bufPattern.append(strPattern.substring(i));
					break;
				}
				// A limit of 3 keeps the style's own commas: "0,map,M:Male,F:Female" splits into
				// "0", "map" and "M:Male,F:Female".
				final String[] astrParts = strPattern.substring(i + 1, iEnd).split(",", 3);
				final Format format = astrParts.length > 1 ? buildFormat(astrParts[1].trim().toLowerCase(Locale.ROOT),
						astrParts[0], astrParts.length > 2 ? astrParts[2] : "") : null;
				if (format == null) {
					bufPattern.append(strPattern, i, iEnd + 1);
				} else {
					// MessageFormat never sees the style of a library type, only the index.
					bufPattern.append('{').append(astrParts[0].trim()).append('}');
					// The number of elements read so far is this element's position, which
					// setFormat expects.
					listOwn.add(m_listArgs.size());
					listFormats.add(format);
				}
				m_listTexts.add(bufText.toString());
				bufText.setLength(0);
				try {
					m_listArgs.add(Integer.valueOf(astrParts[0].trim()));
				} catch (final NumberFormatException nfe) {
					// A non-numeric index is recorded as -1 here and does not fail at this point.
					m_listArgs.add(-1);
				}
				i = iEnd + 1;
				continue;
			}
			if (c == '\'') {
				// A doubled quote is one literal quote in the text and stays doubled in the
				// pattern: "it''s" gives the text "it's".
				if (i + 1 < strPattern.length() && strPattern.charAt(i + 1) == '\'') {
					bufText.append(c);
					bufPattern.append(c);
					i++;
				} else {
					bQuote = !bQuote;
				}
			} else {
				bufText.append(c);
			}
			bufPattern.append(c);
			i++;
		}
		// Text after the last element, so there is always one more text than there are elements.
		m_listTexts.add(bufText.toString());
		// This must come before setFormat, which indexes the formats MessageFormat built from this
		// pattern.
		super.applyPattern(bufPattern.toString());
		for (int j = 0; j < listOwn.size(); j++) {
			setFormat(listOwn.get(j), listFormats.get(j));
		}
	}

	/**
	 * Parses as MessageFormat does, but a FormatExt field is read with the fields parsed so far,
	 * and a formatted field that reads nothing fails the parse.
	 */
	@Override
	public Object[] parse(final String strSource, final ParsePosition pos) {
		int iMaxArg = -1;
		for (final int iArg : m_listArgs) {
			iMaxArg = Math.max(iMaxArg, iArg);
		}
		// The result is sized by the highest argument index. Indexes that no element uses stay
		// null.
		final Object[] aoResult = new Object[iMaxArg + 1];
		final Format[] aFormats = getFormats();
		int iPos = pos.getIndex();
		// "<=" also matches the text after the last element, then leaves the loop.
		for (int i = 0; i <= m_listArgs.size(); i++) {
			final String strText = m_listTexts.get(i);
			if (!strSource.regionMatches(iPos, strText, 0, strText.length())) {
				pos.setErrorIndex(iPos);
				return null;
			}
			iPos += strText.length();
			if (i == m_listArgs.size())
				break;
			final ParsePosition posField = new ParsePosition(iPos);
			final Object oValue;
			// An element with no format reads up to the next literal text, or to the end of the
			// source when that text is empty. In "B-yy!" with "{0}-...", field 0 reads "B".
			if (aFormats[i] == null) {
				final String strNext = m_listTexts.get(i + 1);
				final int iNext = strNext.length() == 0 ? strSource.length() : strSource.indexOf(strNext, iPos);
				if (iNext < 0) {
					pos.setErrorIndex(iPos);
					return null;
				}
				oValue = strSource.substring(iPos, iNext);
				posField.setIndex(iNext);
			} else {
				// A FormatExt gets the fields parsed so far, which is how ifmap can read field 0.
				if (aFormats[i] instanceof FormatExt)
					oValue = ((FormatExt) aFormats[i]).parseObject(strSource, posField, aoResult);
				else
					oValue = aFormats[i].parseObject(strSource, posField);
				// A field that consumes nothing fails the parse and is never stored as an empty
				// value.
				if (posField.getIndex() == iPos) {
					pos.setErrorIndex(iPos);
					return null;
				}
			}
			// Results are stored by argument index, not by element order; a repeated index keeps
			// the later value.
			aoResult[m_listArgs.get(i)] = oValue;
			iPos = posField.getIndex();
		}
		pos.setIndex(iPos);
		return aoResult;
	}

	/**
	 * @return the index of the '}' that closes the element starting at iFrom, or -1
	 */
	private static int findElementEnd(final String strPattern, final int iFrom) {
		boolean bQuote = false;
		int iDepth = 0;
		for (int i = iFrom; i < strPattern.length(); i++) {
			final char c = strPattern.charAt(i);
			// Every apostrophe toggles quoting here, and braces inside quotes do not count towards
			// the depth.
			if (c == '\'') {
				bQuote = !bQuote;
			} else if (!bQuote && c == '{') {
				iDepth++;
			} else if (!bQuote && c == '}') {
				if (iDepth == 0)
					return i;
				iDepth--;
			}
		}
		return -1;
	}

	/**
	 * @return the library's format for the type, or null to leave the element to MessageFormat
	 */
	private Format buildFormat(final String strType, final String strIndex, final String strStyle) {
		final Locale locale = getLocale();
		try {
			switch (strType) {
			case "map":
				return new StrMapFormat(strStyle);
			case "ifmap":
				return new IfStrMapFormat(strStyle);
			case "list":
				return new StrListFormat(strStyle);
			case "listnum":
				return new NumberListFormat(NUMBER_MODIFIERS, strStyle, locale);
			case "range":
				return new NumberRangesFormat(NUMBER_MODIFIERS, strStyle, locale);
			case "mapnum":
				return new Num2StrMapFormat(strStyle);
			case "mapdate":
				return new Data2StrMapFormat(strStyle);
			case "listdate":
				return new DateListFormat(DATE_MODIFIERS, strStyle, locale);
			case NumberIgnoreBlanksFormat.ID:
				return new NumberIgnoreBlanksFormat(NUMBER_MODIFIERS, strStyle, locale);
			case DateNumFormat.NAME:
				return new DateNumFormat(strStyle, locale);
			case "upper":
				return new UpperFormat();
			default:
				final ExternalFormat external;
				synchronized (EXTERNAL_FORMATS) {
					external = EXTERNAL_FORMATS.get(strType);
				}
				if (external == null)
					return null;
				// The external format gets the index, the type and the style, in that order.
				return external.getFormat(new StringBuffer[] { new StringBuffer(strIndex),
						new StringBuffer(strType), new StringBuffer(strStyle) }, locale);
			}
		} catch (final ParseException pe) {
			// A bad style reaches the caller of applyPattern as an IllegalArgumentException.
			throw new IllegalArgumentException("Invalid format " + strType + "," + strStyle, pe);
		}
	}
}
