/*
 * Holds a list of allowed date texts and a date format chosen from a style keyword or a custom
 * pattern. FormatExt splits the definition on ';' into type, list and an optional list divider in
 * field 2, then setArgs picks the format and splits the list. Parsing only proceeds when the input
 * at the parse position starts with one of the listed texts; the date parsing itself and all
 * formatting are left to the chosen DateFormat.
 */
package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Реализует формат списка дат.
 * 
 */
class DateListFormat extends FormatExt {
	private static final long serialVersionUID = 3844676379716668217L;
	private String[] m_astrValid;
	private java.text.DateFormat m_Format;

	/**
	 *
	 * @param astrDateModifierList
	 * @param strData
	 *            Строка данных
	 * @param locale
	 * @throws ParseException
	 */
	public DateListFormat(final String[] astrDateModifierList,
			final String strData, final Locale locale) throws ParseException {
		super(strData, astrDateModifierList, locale);
	}

	@Override
	public String getValues(final String strDevider) {
		final StringBuilder buf = new StringBuilder();
		boolean bFirst = true;
		for (final String str : m_astrValid) {
			if (bFirst)
				bFirst = false;
			else
				buf.append(strDevider);
			buf.append(str);
		}
		return buf.toString();
	}

	/**
	 * Parses the first listed text with the chosen format; null for an empty list, ParseException
	 * if that text does not fit.
	 */
	public Object getValue() throws ParseException {
		if (m_astrValid.length > 0)
			return m_Format.parseObject(m_astrValid[0]);
		return null;
	}

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo,
			final FieldPosition pos) {
		return m_Format.format(obj, toAppendTo, pos);
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		for (final String str : m_astrValid) {
			// The listed text only gates the parse; the DateFormat then parses from the same
			// position, advances it, and may still return null.
			if (source.indexOf(str, pos.getIndex()) == pos.getIndex())
				return m_Format.parseObject(source, pos);
		}
		return null;
	}

	@Override
	public Object parseAllObject(final String source, final ParsePosition pos,
			String strDivider, final Object[] aoResultFields) {
		if (getSeparator() != null)
			strDivider = getSeparator();
		for (String str : m_astrValid) {
			if (source.indexOf(str, pos.getIndex()) == pos.getIndex()) {
				StringBuilder buf = new StringBuilder();
				// The parsed date is discarded; the result is every listed text joined by the
				// divider, e.g. list a,b with divider "|" gives "a|b".
				m_Format.parseObject(source, pos);
				for (int i = 0; i < m_astrValid.length; i++) {
					str = m_astrValid[i];
					if (i > 0)
						buf.append(strDivider);
					buf.append(str);
				}
				return buf.toString();
			}
		}
		return null;
	}

	@Override
	public StringBuilder toString(final StringBuilder buf) {
		buf.append("list").append(',').append('"');
		// For a SimpleDateFormat nothing is written before ';', so a custom pattern does not
		// appear in the output.
		if (m_Format != null && !(m_Format instanceof SimpleDateFormat))
			buf.append(m_Format);
		buf.append(DIVIDER);
		for (int i = 0; i < m_astrValid.length; i++) {
			final String str = m_astrValid[i];
			if (i > 0)
				buf.append(getListDivider());
			buf.append(str);
		}
		buf.append('"');
		return buf;

	}

	@Override
	protected void setArgs(final String[] astrFields, final Object... aoObjs) {
		// aoObjs comes from the constructor: the modifier list, then the locale.
		final String[] astrDateModifierList = (String[]) aoObjs[0];
		final Locale locale = (Locale) aoObjs[1];
		String strType;
		String strData;
		// With a single field the type is empty and that field is the list.
		if (astrFields.length == 1) {
			strType = "";
			strData = astrFields[0];
		} else {
			strType = astrFields[0];
			strData = astrFields[1];
		}
		m_astrValid = Helper.split(strData, getListDivider());
		// The keyword's position in the modifier list picks the style: results 1 and 2 short, 0, 3
		// and 4 medium, 5 and 6 long, 7 and 8 full; any other result treats the type text as a
		// SimpleDateFormat pattern, which throws IllegalArgumentException if invalid.
		switch (MyMessageFormat.findKeyword(strType, astrDateModifierList)) {
		case 0:
			m_Format = java.text.DateFormat.getDateInstance(
					java.text.DateFormat.MEDIUM, locale);
			break;
		case 1:
		case 2:
			m_Format = java.text.DateFormat.getDateInstance(
					java.text.DateFormat.SHORT, locale);
			break;
		case 3:
		case 4:
			m_Format = java.text.DateFormat.getDateInstance(
					java.text.DateFormat.MEDIUM, locale);
			break;
		case 5:
		case 6:
			m_Format = java.text.DateFormat.getDateInstance(
					java.text.DateFormat.LONG, locale);
			break;
		case 7:
		case 8:
			m_Format = java.text.DateFormat.getDateInstance(
					java.text.DateFormat.FULL, locale);
			break;
		default:
			m_Format = new SimpleDateFormat(strType, locale);
			break;
		}
	}

	@Override
	protected int getSeparatorIndex() {
		return 2;
	}
}
