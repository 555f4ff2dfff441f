/*
 * Maps given dates to strings, from a definition like "pattern;date:value,date:value". FormatExt
 * passes the whole text to setArgs, which builds the SimpleDateFormat before the pairs because
 * each pair parses its date with it. format writes the value of the pair whose Date equals the
 * argument, parseObject turns a date text at the parse position into its value, and toString
 * rebuilds the definition.
 */
package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * Формат отображения дат в строки: &lt;шаблон даты&gt;;&lt;дата&gt;:&lt;значение&gt;,...
 */
class Data2StrMapFormat extends FormatExt {
	private static final long serialVersionUID = 3209062392223510705L;
	/**
	 * Sorted newest first by setArgs.
	 */
	protected Pair[] m_Valids;
	protected SimpleDateFormat m_Format;

	public Data2StrMapFormat(final String strData) throws ParseException {
		super(strData);
	}

	@Override
	public StringBuffer format(final Object obj, final StringBuffer toAppendTo,
			final FieldPosition pos) {
		// obj must be a Date or the cast throws ClassCastException; a date that matches no pair
		// appends nothing.
		final java.util.Date date = (java.util.Date) obj;
		for (final Pair pair : m_Valids) {
			if (pair.getKey().equals(date)) {
				toAppendTo.append(pair.getValue());
				break;
			}
		}
		return toAppendTo;
	}

	@Override
	public Object parseObject(final String source, final ParsePosition pos) {
		for (final Pair pair : m_Valids) {
			// Compares the pair's original date text literally at the index; on a match the index
			// moves past it, otherwise it stays and null is returned.
			if (source.indexOf(pair.getStrKey(), pos.getIndex()) == pos
					.getIndex()) {
				pos.setIndex(pos.getIndex() + pair.getStrKey().length());
				return pair.getValue();
			}
		}
		return null;
	}

	@Override
	public Object parseAllObject(final String source, final ParsePosition pos,
			String strDivider, final Object[] aoResultFields) {
		if (getSeparator() != null) {
			strDivider = getSeparator();
		}
		try {
			for (final Pair pair : m_Valids) {
				// Unlike parseObject, a match here leaves the position unchanged.
				if (source.indexOf(pair.getStrKey(), pos.getIndex()) == pos
						.getIndex()) {
					return pair.getValue();
				}
			}
			return null;
		} catch (final Exception e) {
		}
		return null;
	}

	@Override
	public StringBuilder toString(final StringBuilder buf) {
		// Pairs come out in sorted order, not the order they were given in.
		buf.append("mapdate").append(',').append('"').append(m_Format.toPattern()).append(DIVIDER);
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
	public String getValues(final String strDevider) {
		int iLength = strDevider.length() * (m_Valids.length - 1);
		boolean bFirst = true;
		for (final Pair pair : m_Valids) {
			iLength += pair.getValue().length();
		}
		final StringBuilder buf = new StringBuilder(iLength);
		for (final Pair pair : m_Valids) {
			final String str = pair.getValue();
			int iOffset = buf.indexOf(str);
			// Skips str when it already sits at the start as a whole first item or after a
			// divider; e.g. values x, y, x with divider "," give "x,y", as the third x is found at
			// offset 0 with a divider right after it.
			if (iOffset == -1
					|| (iOffset == 0 ? ((buf.length() != str.length()) && (buf
							.indexOf(strDevider, str.length()) != str.length()))
							: buf.indexOf(strDevider + str) == -1))
			{
				if (bFirst) {
					bFirst = false;
				} else {
					buf.append(strDevider);
				}
				buf.append(str);
			}
		}
		return buf.toString();
	}

	@Override
	protected void setArgs(final String[] astrFields, final Object... aoObjs)
			throws ParseException {
		// Сортировка по убыванию даты
		final Comparator<Pair> comparator = new Comparator<Pair>() {
			@Override
			public int compare(final Pair pair1, final Pair pair2) {
				return Long.compare(pair2.getKey().getTime(), pair1.getKey()
						.getTime());
			}
		};
		String[] astrValues = Helper.split(astrFields[0], DIVIDER);
		// Must precede building the pairs, since each Pair constructor parses its date with
		// m_Format; a date not fitting the pattern throws ParseException.
		m_Format = new SimpleDateFormat(astrValues[0]);
		astrValues = Helper.split(astrValues[1], getListDivider());
		m_Valids = new Pair[astrValues.length];
		for (int i = 0; i < astrValues.length; i++) {
			m_Valids[i] = new Pair(astrValues[i]);
		}
		// Arrays.sort on objects is stable, so pairs with equal dates keep their input order and
		// format uses the first of them.
		Arrays.sort(m_Valids, comparator);
	}

	@Override
	protected int getSeparatorIndex() {
		return -1;
	}

	class Pair {
		private final static char DIVIDER = ':';
		private Date m_Date;
		private String[] m_astrMap;

		/**
		 * Создаем Пару формат значение из строки <дата>:<значение>
		 * 
		 * @param strData
		 *            Строка данных
		 * @throws ParseException
		 */
		@SuppressWarnings("synthetic-access")
		public Pair(final String strData) throws ParseException {
			m_astrMap = Helper.split(strData, DIVIDER);
			m_Date = m_Format.parse(m_astrMap[0]);
		}

		public Date getKey() {
			return m_Date;
		}

		public String getStrKey() {
			return m_astrMap[0];
		}

		public String getValue() {
			// A pair without ':' uses its date text as its value.
			return m_astrMap.length > 1 ? m_astrMap[1] : m_astrMap[0];
		}

		@Override
		public String toString() {
			return toString(new StringBuilder()).toString();
		}

		public StringBuilder toString(final StringBuilder buf) {
			buf.append(m_astrMap[0]);
			if (m_astrMap.length > 1) {
				buf.append(DIVIDER).append(m_astrMap[1]);
			}
			return buf;

		}
	}
}
