/*
 * Base for the custom formats: the constructor unwraps the definition text, works out the list
 * divider and then calls the subclass's setArgs with the fields and extra objects. Subclasses
 * decide through getSeparatorIndex whether the text is split on ';' and which field, if any,
 * overrides the default list divider (',' unless a subclass passes its own).
 */
package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * Общий класс для расширений форматов
 * 
 */
public abstract class FormatExt extends Format {
	private static final long serialVersionUID = 4723209297964295797L;
	protected final static char DIVIDER = ';';
	private final static char LIST_DIVIDER = ',';
	private final String m_strSeparator;

	protected FormatExt(final String strData, final Object... aoObjs)
			throws ParseException {
		this(LIST_DIVIDER, strData, aoObjs);
	}

	protected FormatExt(final char cListDivider, String strData,
			final Object... aoObjs) throws ParseException {
		// Empty data throws StringIndexOutOfBoundsException; only a pair of surrounding double
		// quotes is removed.
		if (strData.charAt(0) == '\"' &&
				strData.charAt(strData.length() - 1) == '\"')
			strData = strData.substring(1, strData.length() - 1);
		String[] astrFields;
		// Экранируем специальные символы для Regex
		String strListDivider;
		if (cListDivider == '.' || cListDivider == '^' || cListDivider == '-' ||
				cListDivider == '$' || cListDivider == '*' ||
				cListDivider == '&' || cListDivider == '+' ||
				cListDivider == '?' || cListDivider == '<' ||
				cListDivider == '>' || cListDivider == '|' ||
				cListDivider == '(' || cListDivider == ')' ||
				cListDivider == '[' || cListDivider == ']') {
			// These divider characters get a backslash prefix, and that escaped form becomes the
			// list divider unless a field overrides it.
			strListDivider = "\\" + cListDivider;
		} else
			strListDivider = String.valueOf(cListDivider);
		if (getSeparatorIndex() < 0) {
			astrFields = new String[1];
			astrFields[0] = strData;
			m_strSeparator = strListDivider;
		} else {
			// E.g. with index 2, "medium;a|b;|" gives the divider "|"; a text ending in ';' whose
			// divider field is absent gives an empty divider.
			astrFields = Helper.split(strData, DIVIDER);
			if (astrFields.length > getSeparatorIndex()) {
				m_strSeparator = astrFields[getSeparatorIndex()];
			} else if (strData.lastIndexOf(DIVIDER) == (strData.length() - 1) &&
					(astrFields.length + 1 > getSeparatorIndex()))
				m_strSeparator = "";
			else
				m_strSeparator = strListDivider;
		}
		// Runs during super construction, before subclass field initializers, so subclass fields
		// set here must not have initializers.
		setArgs(astrFields, aoObjs);
	}

	public String getListDivider() {
		return m_strSeparator;
	}

	public String getValues(final String strDevider) {
		return null;
	}

	public abstract Object parseAllObject(String source, ParsePosition pos,
			String strDivider, Object[] aoResultFields);

	public Object parseObject(final String source, final ParsePosition pos,
			final Object[] aoResultFields) {
		return parseObject(source, pos);
	}

	@Override
	public final String toString() {
		return toString(new StringBuilder()).toString();
	}

	public abstract StringBuilder toString(final StringBuilder buf);

	protected abstract void setArgs(final String[] astrFields,
			final Object... aoObjs) throws ParseException;

	protected abstract int getSeparatorIndex();

	protected String getSeparator() {
		return m_strSeparator;
	}

}
