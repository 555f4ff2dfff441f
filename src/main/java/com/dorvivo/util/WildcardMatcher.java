package com.dorvivo.util;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 *  Compares a string with an expression pattern to determine whether the string matches the pattern. 
 *  A matching pattern should use either the asterisk (*) or question mark (?) to cover a range of 
 *  character combinations when representing one or more unspecified characters in a text string. The 
 *  question mark represents a single character, but is not required to fill a place. The asterisk 
 *  represents multiple characters. If you only type an asterisk, it is not necessary to type one or 
 *  more question marks. It is also possible to use an asterisk in any combination with a question mark.
 */
public class WildcardMatcher
{
	private	static	final 	StrMatcher	WILD_CARD = new StrMatcher("*");
	private	static	final 	StrMatcher	WILD_CARD1 = new StrMatcher("?");
	
	private	final	Matcher[]	m_astrParts;
	private	StrMatcher			m_Card;

	/**
	 * Compares a string with an expression pattern to determine whether the string matches the pattern. 
	 * A matching pattern should use either the asterisk (*) or question mark (?) to cover a range of 
	 * character combinations when representing one or more unspecified characters in a text string. The 
	 * question mark represents a single character, but is not required to fill a place. The asterisk 
	 * represents multiple characters. If you only type an asterisk, it is not necessary to type one or 
	 * more question marks. It is also possible to use an asterisk in any combination with a question mark.
	 * <p>The backslash character (\) causes the next character to loose its special meaning. For example 
	 * "a\?b" matches the string "a?b". 
	 *  
	 * @param	strPattern	The pattern to be matched.
	 * @see		Matcher
	 * @see		StrMatcher
	 */
	public WildcardMatcher(String strPattern) throws IllegalArgumentException, ParseException
	{
		m_astrParts = load(strPattern);
	}

	/**
	 * Whether the exact value matches the specification. 
	 * 
	 * @param	strText	Value to match
	 * @return	true if the string is matching
	 */
	public synchronized boolean isStringMatching(String strText)
	{
		int	iFrom	= 0;

		for	(int iPart = 0; iPart < m_astrParts.length; iPart++)
		{
			Matcher	rMatcher	= m_astrParts[iPart];

			if	(rMatcher == WILD_CARD)
			{
				int	iMinLength	= 0;

				// A '*' absorbs the run of '?' that follows it as a minimum length; iPart stops on
				// the first non-'?' part or past the end.
				while	(++iPart < m_astrParts.length)
				{
					rMatcher	= m_astrParts[iPart];

					if	(rMatcher == WILD_CARD1)
						iMinLength++;
					else
						break;
				}

				if	(iPart < m_astrParts.length)
				{
					// Only the first occurrence of the next literal that leaves room for the '?' run
					// is tried, with no backtracking, so "*b?" against "abab" lands on the first
					// "b" and fails the later check. The last part must end the text, so it is
					// tried at its last occurrence.
					int	i = rMatcher.indexOf(strText, Math.min(iFrom + iMinLength, strText.length()));

					if	(iPart == m_astrParts.length - 1)
					{
						for	(int iNext = i; iNext != -1; iNext = rMatcher.indexOf(strText, iNext + 1))
							i	= iNext;
					}

					// A '?' after '*' demands at least one character per '?' before the literal:
					// "*??x" needs two characters ahead of the found "x".
					if	((i == -1) || ((i - iFrom) < iMinLength))
						return false;
	
					iFrom	= i + rMatcher.length();
				}
				else
				{
					// A trailing '*' (with its '?' run) ends matching, and any rest of the text is
					// accepted once the minimum length is met.
					if	(((strText.length() - iFrom) < iMinLength))
						return false;
						
					return true;
				}
			}
			else if	(rMatcher == WILD_CARD1)
			{
				// A lone '?' always moves on by one character, without checking that the text
				// still has one.
				iFrom++;
			}
			else
			{
				if	(rMatcher.indexOf(strText, iFrom) != iFrom)
					return false;

				iFrom	+= rMatcher.length();
			}
		}

		return iFrom >= strText.length();
	}

	@Override
	public String toString()
	{
		StringBuilder	buf	= new StringBuilder();

		buf.append('[');

		for	(Matcher rMatcher : m_astrParts)
		{
			if	(buf.length() > 1)
				buf.append(", ");
			rMatcher.toString(buf);
		}

		buf.append(']');
		return buf.toString();
	}

	private Matcher[] load(String strPattern) throws IllegalArgumentException, ParseException
	{
		List<Matcher>	list = new ArrayList<>();
		int				iFrom = 0, i;

		while	((i = wildCard(strPattern, iFrom)) != -1)
		{
			if	(i > iFrom)
				list.add(buildMatcher(strPattern.substring(iFrom, i)));

			if	(list.size() > 0)
			{
				Matcher	rLast	= list.get(list.size() - 1);
				
				// A literal ending in a backslash escapes the wildcard just found: the backslash
				// is replaced by that wildcard character and scanning resumes after it.
				if	((rLast instanceof StrMatcher) && (((StrMatcher)rLast).charAt(rLast.length()-1) == '\\'))
				{
					StrMatcher	rStrLast	= (StrMatcher)rLast;
					String		strText		= rStrLast.get();

					strText	= strText.substring(0, strText.length()-1) + m_Card.get();
					rStrLast.set(strText);
					iFrom	= i + 1;
					continue;
				}
				else if	((rLast == WILD_CARD) && (rLast == m_Card))
				{
					Verbose.info("The wild card \"{0}\" is repeated at {1} in pattern {2}; the repetition was ignored", m_Card.get(), i, strPattern);
					iFrom	= i + 1;
					continue;
				}
			}
			
			list.add(m_Card);
			iFrom	= i + 1;
		}

		if	(iFrom < strPattern.length())
			list.add(buildMatcher(strPattern.substring(iFrom)));

		return list.toArray(new Matcher[list.size()]);
	}

	private int wildCard(String str, int iFrom)
	{
		int	iWild = str.indexOf(WILD_CARD.get(), iFrom);

		if	(iWild != -1)
		{
			// Whichever of '*' or '?' comes first is returned, and m_Card records which one for
			// load.
			int	iWild1	= WILD_CARD1.indexOf(str, iFrom);

			if	((iWild1 == -1) || (iWild1 > iWild))
				m_Card	= WILD_CARD;
			else
			{
				m_Card	= WILD_CARD1;
				iWild	= iWild1;
			}
		}
		else
		{
			m_Card	= WILD_CARD1;
			iWild	= WILD_CARD1.indexOf(str, iFrom);
		}

		if	(iWild != -1)
			return iWild;

		// m_Card is null once no wildcard remains.
		m_Card	= null;
		return -1;
	}

	private Matcher buildMatcher(String str) throws ParseException
	{
		int	i = str.indexOf('{');

		//	Not a format matcher
		if	((i == -1) || ((i > 0) && (str.charAt(i - 1) == '\\')))
			return new StrMatcher(str);
		else
			return new FormatMatcher(str);
	}
}
