/*
 * A conditional string map whose definition is "pattern;pair1,pair2": the pattern is filled with
 * fields parsed earlier in the same message to choose which pair applies. With those fields,
 * parsing checks the chosen pair's value at the parse position and yields its key; without them,
 * parseObject maps a key found in the input to its value. Formatting just appends the object's
 * text.
 */
package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;

/**
 * <P>
 * Создание формата в виде:<code>ifmap,&quot;pattern;pair1,pair2&quot;</code>
 * 
 */
class IfStrMapFormat extends StrMapFormat {
	private static final long serialVersionUID = 3209062392223510705L;
	/**
	 * Разделитель шаблона и списка пар
	 */
	private final static char FORMAT_SEPARATOR = ';';
	private String m_strPattern;
	/**
	 * @param strData
	 * @throws ParseException
	 * 
	 */
	public IfStrMapFormat(final String strData) throws ParseException {
		super(strData);
	}

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo,
			final FieldPosition pos) {
		return toAppendTo.append(obj);
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos,
			final Object[] aoResultFields) {
		// Only the first pair whose key equals the filled pattern counts; if its value is not at
		// the parse position the search stops and null is returned, even if a later pair would
		// match.
		final String strBase = MyMessageFormat.format(m_strPattern,
				aoResultFields);
		for (final Pair pair : m_Valids) {
			if (pair.getKey().equals(strBase)) {
				if (source.indexOf(pair.getValue(), pos.getIndex()) == pos
						.getIndex()) {
					pos.setIndex(pos.getIndex() + pair.getValue().length());
					return pair.getKey();
				} else
					break;
			}
		}
		return null;
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		for (final Pair pair : m_Valids) {
			if (source.indexOf(pair.getKey(), pos.getIndex()) == pos.getIndex()) {
				pos.setIndex(pos.getIndex() + pair.getKey().length());
				return pair.getValue();
			}
		}
		return null;
	}

	@Override
	public Object parseAllObject(final String source, final ParsePosition pos,
			String strDivider, final Object[] aoResultFields) {
		final String strBase = MyMessageFormat.format(m_strPattern,
				aoResultFields);
		if (getSeparator() != null)
			strDivider = getSeparator();
		for (final Pair pair : m_Valids) {
			if (pair.getKey().equals(strBase)) {
				if (source.indexOf(pair.getValue(), pos.getIndex()) == pos
						.getIndex()) {
					final StringBuilder buf = new StringBuilder();
					// On a match the position moves past the value, but the result is every key
					// joined by the divider, not the matched key.
					pos.setIndex(pos.getIndex() + pair.getValue().length());
					for (int i = 0; i < m_Valids.length; i++) {
						if (i > 0)
							buf.append(strDivider);
						buf.append(m_Valids[i].getKey());
					}
					return buf.toString();
				} else
					break;
			}
		}
		return null;
	}

	@Override
	public StringBuilder toString(final StringBuilder buf) {
		buf.append("ifmap").append(',').append('"')
				.append(m_strPattern).append(FORMAT_SEPARATOR);
		for (int i = 0; i < m_Valids.length; i++) {
			final Pair pair = m_Valids[i];
			if (i > 0) {
				buf.append(getListDivider());
			}
			pair.toString(buf);
		}
		buf.append('"');
		return buf;
	}

	@Override
	protected void setArgs(final String[] astrFields, final Object... aoObjs) {
		String strData;
		strData = astrFields[0];
		// Text without ';' gives index -1 and substring throws StringIndexOutOfBoundsException;
		// the pattern itself cannot contain ';', since the first one ends it.
		int i = strData.indexOf(FORMAT_SEPARATOR);
		m_strPattern = strData.substring(0, i);
		strData = strData.substring(i + 1);
		final String[] astrValues = Helper.split(strData, getListDivider());
		m_Valids = new Pair[astrValues.length];
		for (i = 0; i < astrValues.length; i++) {
			m_Valids[i] = new Pair(astrValues[i]);
		}
	}

	@Override
	protected int getSeparatorIndex() {
		return -1;
	}

}
