/*
 * A SimpleDateFormat that, for the names time, millisec or sec in any case, writes a number
 * instead of formatted text: epoch milliseconds, or milliseconds or seconds since midnight. Any
 * other name is used as an ordinary date pattern, and parsing is inherited unchanged.
 */
package com.dorvivo.text;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Формат даты, выводящий время числом (секунды, миллисекунды, время в
 * миллисекундах) либо использующий SimpleDateFormat для форматирования
 */
class DateNumFormat extends SimpleDateFormat {
	/**
	 * Имя формата
	 */
	public final static String NAME = "ndate";
	private static final long serialVersionUID = 5583315916979177966L;
	private final TYPE m_Type;
	private final GregorianCalendar m_Calendar;

	public DateNumFormat(final String strPattern) {
		// A keyword name gives the superclass an empty pattern, so only format's numeric output
		// applies to it.
		super(TYPE.find(strPattern) == null ? strPattern : "");
		m_Type = TYPE.find(strPattern);
		// Only the since-midnight types need a calendar; the same instance is set to the date on
		// every format call.
		if (m_Type == null || m_Type == TYPE.TIME)
			m_Calendar = null;
		else
			m_Calendar = new GregorianCalendar();
	}

	public DateNumFormat(final String strPattern, final Locale local) {
		super(TYPE.find(strPattern) == null ? strPattern : "", local);
		m_Type = TYPE.find(strPattern);
		if (m_Type == null || m_Type == TYPE.TIME)
			m_Calendar = null;
		else
			m_Calendar = new GregorianCalendar(local);
	}

	@Override
	public StringBuffer format(final java.util.Date date,
			final StringBuffer toAppendTo, final FieldPosition pos) {
		long l;
		if (m_Type != null) {
			switch (m_Type) {
			case TIME_SEC:
			case TIME_MILLISEC:
				m_Calendar.setTime(date);
				// Seconds since midnight in the calendar's time zone, e.g. 01:02:03.004 gives 3 +
				// 2*60 + 1*3600 = 3723, or 3723004 for millisec.
				l = m_Calendar.get(Calendar.SECOND);
				l += m_Calendar.get(Calendar.MINUTE) * 60;
				l += m_Calendar.get(Calendar.HOUR_OF_DAY) * 3600;
				if (m_Type == TYPE.TIME_MILLISEC) {
					l *= 1000l;
					l += m_Calendar.get(Calendar.MILLISECOND);
				}
				return toAppendTo.append(l);
			case TIME:
				return toAppendTo.append(date.getTime());
			default:
				break;
			}
		}
		return super.format(date, toAppendTo, pos);
	}

	enum TYPE {
		TIME_SEC, TIME_MILLISEC, TIME;
		public static TYPE find(final String strName) {
			if ("time".equalsIgnoreCase(strName))
				return TIME;
			if ("millisec".equalsIgnoreCase(strName))
				return TIME_MILLISEC;
			if ("sec".equalsIgnoreCase(strName))
				return TIME_SEC;
			return null;
		}
	}
}
