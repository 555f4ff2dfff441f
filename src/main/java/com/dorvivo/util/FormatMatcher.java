package com.dorvivo.util;

import com.dorvivo.text.MyMessageFormat;

import java.text.ParseException;

class FormatMatcher extends Matcher
{
	private final MyMessageFormat m_Format;
	private final String m_strName;
	private int m_iLength;
	private int m_iGeneralFieldIndex;
	
	FormatMatcher (String strFormat) throws ParseException
	{
		m_strName = strFormat;
		strFormat = buildFormat (strFormat);
		m_Format = new MyMessageFormat (strFormat);
	}

	@Override
	public int indexOf (String str, int iFromIndex, int iLength)
	{
		// The second argument to substring is an end index, so iLength is taken as a position, not
		// a count.
		if (iFromIndex > 0 || iLength < str.length())
		{
			str = str.substring (iFromIndex, iLength);
		}
		for (int i = 0; i <= str.length(); i++)
		{
			try
			{
				Object[] aoFields = m_Format.parse (str.substring (i));
				// What the part read: the text less what the catch-all field took
				m_iLength = str.length() - i - aoFields[m_iGeneralFieldIndex].toString().length();
				return iFromIndex + i;
			}
			catch (ParseException e)
			{
				// tried again one character on
			}
		}
		return -1;
	}
	@Override
	public int length()
	{
		return m_iLength;
	}
	@Override
	public String toString()
	{
		return m_strName;
	}
	@Override
	public StringBuilder toString (StringBuilder buf)
	{
		buf.append (m_strName);
		return buf;
	}
	// Appends a catch-all field whose index follows the highest index used in the format
	private String buildFormat (String strFormat)
	{
		String[] astrFields = strFormat.split ("\\{");
		m_iGeneralFieldIndex = 0;
		for (String str : astrFields)
		{
			String[] astr = str.split ("[,}]");
			// Text before the first brace, or with no digit after a brace, is skipped
			if (!astr[0].isEmpty() && Character.isDigit (astr[0].charAt(0)))
			{
				int iIndex = Integer.parseInt (astr[0]);
				if (iIndex >= m_iGeneralFieldIndex) m_iGeneralFieldIndex = iIndex+1;
			}
		}
		return new StringBuilder (strFormat)
								.append ("{")
								.append (m_iGeneralFieldIndex)
								.append ("}")
								.toString();
	}

}
