/*
 * Parses command-line style token arrays in which a flag token such as -key is followed by its
 * value tokens, and those values may in turn be split into single-character sub-types, each
 * followed by its own values. The constructors and static get methods find the requested
 * occurrence of a flag and copy the tokens after it, up to the next flag, into m_astrArgs.
 * m_iStart records where those values began and stays -1 when the flag was not found, which is
 * what isValid reports. The static getValue and getSubValue helpers combine that lookup with
 * parsing and a fallback default. The inner SubArgs class is a view over a range of the owning
 * m_astrArgs and edits that array in place.
 */
package com.dorvivo.util;

/**
 * Holds the values of one flag; the instance accessors read from m_astrArgs, while the static
 * helpers work straight on a whole token array.
 */
public class Args implements ArgsInterface
{
	/**
	 * Flag key without its leading dash; stays null when the searching constructor does not find
	 * the flag.
	 */
	private String m_strType;
	/**
	 * Values that followed the flag, copied out of the caller's array; SubArgs views index into
	 * this array, and add, remove and SubArgs edits replace it.
	 */
	private String[] m_astrArgs;
	/**
	 * Index in the source array of the first value after the flag, or -1 when the flag was not
	 * found; isValid tests only this.
	 */
	private int m_iStart;
	/**
	 * Cached result of getRealNumArgs; -1 means it has not been computed yet.
	 */
	private int m_iRealNumArgs;

	public Args(char cType, String[] astrArgs)
	{
		// Takes the first occurrence of the flag and scans the whole array.
		this(cType, 0, astrArgs, 0);
	}

	public Args(ClassArgs args)
	{
		// Carries the class's type and its arguments
		m_strType = args.getType();
		m_astrArgs = args.getArgs();
		m_iStart = args.getStartOverallOffset();
		m_iRealNumArgs = -1;
	}

	public Args(String strType, String[] astrArgs)
	{
		// Searches the whole array from index 0 for the first occurrence of the flag.
		this(strType, 0, astrArgs, 0, astrArgs.length);
	}

	public Args(char cType, int iRepetitionIndex, String[] astrArgs)
	{
		this(cType, iRepetitionIndex, astrArgs, 0);
	}

	public Args(ArgDef argDef, String[] astrArgs)
	{
		// The ArgDef is handed the fully built object, so verify runs only after the values have
		// been collected.
		this(argDef.getKey(), 0, astrArgs, 0, astrArgs.length);
		argDef.verify(this);
	}

	public Args(char cType, int iRepetitionIndex, String[] astrArgs, int iStartIndex)
	{
		this(cType, iRepetitionIndex, astrArgs, iStartIndex, astrArgs.length);
	}

	public Args(char cType, int iRepetitionIndex, String[] astrArgs, int iStartIndex, int iUptoIndex)
	{
		this(String.valueOf(cType), iRepetitionIndex, astrArgs, iStartIndex, iUptoIndex);
	}

	public Args(String strType, int iRepetitionIndex, String[] astrArgs)
	{
		this(strType, iRepetitionIndex, astrArgs, 0, astrArgs.length);
	}

	public Args(String strType, int iRepetitionIndex, String[] astrArgs, int iStartIndex, int iUptoIndex)
	{
		// i is declared outside the loops because its final value is where the value copy starts:
		// just past the matched flag, or iUptoIndex when nothing matched, which yields an empty
		// m_astrArgs.
		int i = iStartIndex;

		// make sure we don't go past the array
		if(iUptoIndex > astrArgs.length) iUptoIndex = astrArgs.length;

		// Starting at -1 means a search that finds nothing leaves the object invalid.
		m_iStart = -1;
		m_iRealNumArgs = -1;

		for(; i < iUptoIndex; i++)
		{
			String strArg = astrArgs[i];
			// A token counts as a flag only if it starts with a dash and its second character is
			// not a digit, so a value such as -5 is never mistaken for a flag.
			if(strArg.length() > 1 && strArg.charAt(0) == '-' && !Character.isDigit(strArg.charAt(1)) && strArg.substring(1).equals(strType))
			{
				// iRepetitionIndex counts the earlier matches still to skip; for example, 1 skips
				// the first -key and stops on the second.
				if(iRepetitionIndex == 0)
				{
					// found the requested instance of the type
					m_strType = strType;
					// Steps past the flag token so that m_iStart points at its first value.
					i++;
					m_iStart = i;
					break;
				}
				else
				{	// not the requested instance of the type
					iRepetitionIndex--;
				}
			}
		}

		int j = i;

		// Values end at the next flag-like token or at iUptoIndex; for example, with -s 10 -3 -t x
		// and type s, the values are 10 and -3.
		for(; j < iUptoIndex; j++)
		{
			if(astrArgs[j].length() > 1 && astrArgs[j].charAt(0)=='-' && !Character.isDigit(astrArgs[j].charAt(1))) break;
		}

		// j-i is zero when the flag is last, is followed straight away by another flag, or was not
		// found.
		m_astrArgs = new String[j-i];
		System.arraycopy(astrArgs, i, m_astrArgs, 0, m_astrArgs.length);
	}	// Args(String strType, int iRepetitionIndex, String[] astrArgs, int iStartIndex, int iUptoIndex)

	private Args(ArgDef argDef, String[] astrArgs, int iStartIndex)
	{
		// iStartIndex points at the flag token itself, so the increment moves it to the first
		// value.
		iStartIndex++;
		m_strType = argDef.getKey();
		m_iStart = iStartIndex;
		m_iRealNumArgs = -1;

		int j = m_iStart;
		for(; j < astrArgs.length; j++)
		{
			// Here any token starting with a dash ends the values, including negative numbers, and
			// an empty token would throw; this differs from the public constructors.
			if(astrArgs[j].charAt(0)=='-') break;
		}

		m_astrArgs = new String[j-m_iStart];
		System.arraycopy(astrArgs, m_iStart, m_astrArgs, 0, m_astrArgs.length);
	}

	public Args(char cType, String[] astrArgs, String strDefault, int iStartIndex, int iUptoIndex)
	{
		this(cType, 0, astrArgs, iStartIndex, iUptoIndex);

		// The default is used only when the flag is missing or has no values, and it is split on
		// single spaces into the value list.
		if(m_astrArgs.length == 0)
		{
			m_astrArgs = Helper.split(strDefault, ' ');
		}
	}

	private Args()
	{
	}


	// use an offset (zero based) to skip the first 'iStartIndex'
	// number of arguments.
	public Args(char cType, String[] astrArgs, String strDefault, int iStartIndex)
	{
		this(cType, astrArgs, strDefault, iStartIndex, astrArgs.length);
	}

	// takes a string of data made up of words separated by
	// spaces to determine the args.  In other words, the entire
	// string will be split by spaces.
	// NOTE:  should use a String[] as input so that the user provides
	// the correct CMD line args.
	public Args(char cType, String strData, int iStartIndex)
	{
		// Splitting on single spaces produces an empty token wherever two spaces sit next to each
		// other.
		this(cType, 0, strData.split(" "), iStartIndex);
	}

	public static Args build(char cType, String[] astrArgs)
	{
		return(build(String.valueOf(cType), astrArgs));
	}

	// does not provide space for the command
	public static String buildCMD(String[] astrArgs)
	{
		// Joins tokens with single spaces. A token containing a space is wrapped in double quotes
		// with its inner quotes escaped, so say "hi" now becomes "say \"hi\" now"; a token with no
		// space is appended unchanged.
		StringBuilder buf = new StringBuilder();

		for(String str : astrArgs)
		{
			if(buf.length() > 0) buf.append(' ');

			if(str.indexOf(' ') != -1)
			{
				int iTo;
				int iFrom=0;

				buf.append('"');

				// Copies each stretch up to a quote and then writes backslash-quote in its place,
				// so every embedded quote is escaped.
				while((iTo = str.indexOf('"', iFrom)) != -1)
				{
					buf.append(str.substring(iFrom, iTo));
					buf.append("\\\"");
					iFrom=iTo+1;
				}

				// Adds the tail after the last quote; when no quote was found, iFrom is still 0
				// and the whole token is appended.
				if(iFrom < str.length()) buf.append(str.substring(iFrom));

				buf.append('"');
			}
			else
			{
				buf.append(str);
			}
		}

		return(buf.toString());
	}

	public static Args build(String strType, String[] astrArgs)
	{
		Args args = new Args();
		args.m_strType = strType;
		// The values are cloned, so later set, add or remove calls on this object leave the
		// caller's array untouched.
		args.m_astrArgs = astrArgs.clone();
		// A start of 0 makes the built object valid even though no flag token was searched for.
		args.m_iStart = 0;
		args.m_iRealNumArgs = -1;

		return(args);
	}	// build


	public static Args get(char cType, String[] astrArgs)
	{
		// Checking first means a missing flag returns null instead of an invalid, empty Args.
		if(exists(astrArgs, cType))
		{
			Args args = new Args(cType, astrArgs);
			return(args);
		}

		return(null);
	}

	public static Args get(String strType, String[] astrArgs)
	{
		if(exists(astrArgs, strType))
		{
			Args args = new Args(strType, astrArgs);
			return(args);
		}

		return(null);
	}

	public static Args get(char cType, String[] astrArgs, int iRepetition)
	{
		// find returns the index of the requested occurrence's flag token, so the constructor
		// below is given repetition 0 and starts its search right on that token.
		int i = find(iRepetition, astrArgs, cType);

		if(i != -1)
		{
			Args args = new Args(cType, 0, astrArgs, i, astrArgs.length);
			return(args);
		}

		return(null);
	}

	public static Args get(String strType, String[] astrArgs, int iRepetition)
	{
		int i = find(iRepetition, astrArgs, strType);

		if(i != -1)
		{
			Args args = new Args(strType, 0, astrArgs, i, astrArgs.length);
			return(args);
		}	// if

		return(null);
	}	// get 


	public static int getValue(String strKey, String[] astrArgs, int iDefault)
	{
		return(getValue(strKey, astrArgs, iDefault, 0));
	}	// getValue

	public static long getValue(String strKey, String[] astrArgs, long lDefault)
	{
		return(getValue(strKey, astrArgs, lDefault, 0));
	}	// getValue

	public static String getValue(String strKey, String[] astrArgs, String strDefault)
	{
		return(getValue(strKey, astrArgs, strDefault, 0));
	}	// getValue

	public static String getValue(String strKey, String[] astrArgs, String strDefault, int iIndex)
	{
		// Only the first occurrence of the key is read.
		Args args = Args.get(strKey, astrArgs);

		// The bound here is the full value count, so sub-type markers and their values can be
		// returned by index; number parsing in the typed variants throws on text that is not a
		// number.
		if(args != null && args.getNumArgs() > iIndex && args.getArg(iIndex) != null)
		{
			return(args.getArg(iIndex));
		}	// if

		return(strDefault);
	}	// getValue

	public static String getSubValue(String strKey, char cSubKey, String[] astrArgs, String strDefault, int iIndex)
	{
		Args args = Args.get(strKey, astrArgs);

		if(args != null)
		{
			// Reads the value of the first instance of the sub-type within the key's values.
			return args.getSubTypeValue(cSubKey, strDefault, iIndex);
		}	// if

		return(strDefault);
	}	// getSubValue

	public static long getValue(String strKey, String[] astrArgs, long lDefault, int iIndex)
	{
		Args args = Args.get(strKey, astrArgs);

		if(args != null && args.getNumArgs() > iIndex && args.getArg(iIndex) != null)
		{
			// Long.parseLong throws NumberFormatException when the value is not a whole number; no
			// default is used in that case.
			return(Long.parseLong(args.getArg(iIndex)));
		}	// if

		return(lDefault);
	}	// getValue

	public static long getSubValue(String strKey, char cSubKey, String[] astrArgs, long lDefault, int iIndex)
	{
		Args args = Args.get(strKey, astrArgs);

		if(args != null)
		{
			return args.getSubTypeValue(cSubKey, lDefault, iIndex);
		}	// if

		return(lDefault);
	}	// getSubValue

	public static int getValue(String strKey, String[] astrArgs, int iDefault, int iIndex)
	{
		Args args = Args.get(strKey, astrArgs);

		if(args != null && args.getNumArgs() > iIndex && args.getArg(iIndex) != null)
		{
			return(Integer.parseInt(args.getArg(iIndex)));
		}	// if

		return(iDefault);
	}	// getValue

	public static int getSubValue(String strKey, char cSubKey, String[] astrArgs, int iDefault, int iIndex)
	{
		Args args = Args.get(strKey, astrArgs);

		if(args != null)
		{
			return args.getSubTypeValue(cSubKey, iDefault, iIndex);
		}	// if

		return(iDefault);
	}	// getSubValue

	public static double getSubValue(String strKey, char cSubKey, String[] astrArgs, double dDefault, int iIndex)
	{
		Args args = Args.get(strKey, astrArgs);

		if(args != null)
		{
			return args.getSubTypeValue(cSubKey, dDefault, iIndex);
		}	// if

		return(dDefault);
	}	// getSubValue


	public static String getValue(char cKey, String[] astrArgs, String strDefault)
	{
		return(getValue(cKey, astrArgs, strDefault, 0));
	}	// getValue

	public static String getValue(char cKey, String[] astrArgs, String strDefault, int iIndex)
	{
		Args args = Args.get(cKey, astrArgs);

		if(args != null && args.getNumArgs() > iIndex && args.getArg(iIndex) != null)
		{
			return(args.getArg(iIndex));
		}	// if

		return(strDefault);
	}	// getValue

	public static String getValue(ArgDef key, String[] astrArgs, String strDefault)
	{
		return(getValue(key, astrArgs, strDefault, 0));
	}	// getValue

	public static String getValue(ArgDef key, String[] astrArgs, String strDefault, int iIndex)
	{
		// Uses only the ArgDef's key; no verification is done on this path.
		return(getValue(key.getKey(), astrArgs, strDefault, iIndex));
	}	// getValue

	public static boolean getValue(char cKey, String[] astrArgs, boolean bDefault, int iIndex)
	{
		Args args = Args.get(cKey, astrArgs);

		if(args != null && args.getNumArgs() > iIndex && args.getArg(iIndex) != null)
		{
			// Boolean.parseBoolean yields true only for "true" in any letter case; any other value
			// gives false, not the default.
			return(Boolean.parseBoolean(args.getArg(iIndex)));
		}	// if

		return(bDefault);
	}	// getValue

	public static int getValue(char cKey, String[] astrArgs, int iDefault)
	{
		return(getValue(cKey, astrArgs, iDefault, 0));
	}

	public static int getValue(char cKey, String[] astrArgs, int iDefault, int iIndex)
	{
		// A null default marks a missing flag or index, so the parse below runs only when a value
		// is present.
		String strValue = Args.getValue(cKey, astrArgs, null, iIndex);

		if(strValue == null) return(iDefault);

		return(Integer.valueOf(strValue).intValue());
	}	// getValue

	public static long getValue(char cKey, String[] astrArgs, long lDefault)
	{
		return(getValue(cKey, astrArgs, lDefault, 0));
	}

	public static long getValue(char cKey, String[] astrArgs, long lDefault, int iIndex)
	{
		String strValue = Args.getValue(cKey, astrArgs, null, iIndex);

		if(strValue == null) return(lDefault);

		return(Long.valueOf(strValue).longValue());
	}	// getValue

	public static double getValue(char cKey, String[] astrArgs, double dDefault)
	{
		return(getValue(cKey, astrArgs, dDefault, 0));
	}

	public static double getValue(char cKey, String[] astrArgs, double dDefault, int iIndex)
	{
		String strValue = Args.getValue(cKey, astrArgs, null, iIndex);

		if(strValue == null) return(dDefault);

		return(Double.valueOf(strValue).doubleValue());
	}	// getValue


	public boolean set(String strValue, int iIndex)
	{
		// Rejects indexes outside the current values and returns false without changing anything.
		if(iIndex >= m_astrArgs.length || iIndex < 0) return(false);

		m_astrArgs[iIndex] = strValue;

		return(true);
	}	// set

	public final String getType()
	{
		return(m_strType);
	}	// getType

	public final boolean remove(String strArg)
	{
		// Only the first equal value is removed, and the array is rebuilt one element shorter.
		if(m_astrArgs != null)
		{
			for(int i=0; i < m_astrArgs.length; i++)
			{
				String strCurrentArg = m_astrArgs[i];

				if(strCurrentArg.equals(strArg))
				{
					// remove only this arg
					String[] astrData = new String[m_astrArgs.length-1];

					for(int j=0; j < i; j++)
					{
						astrData[j]=m_astrArgs[j];
					}	// for

					// i is advanced alongside j so each later value shifts one slot left; for
					// example, removing b from a b c gives a c.
					for(int j=i+1; j < m_astrArgs.length;j++)
					{
						astrData[i]=m_astrArgs[j];
						i++;
					}	//for

					m_astrArgs = astrData;

					return(true);
				}	// if

			}	// for
		}

		return(false);
	}	// remove

	public final String[] getArgs()
	{
		return(m_astrArgs);
	}	// getArgs

	public static final String[] getArgs(String strKey, String[] astrCMDArgs, String[] astrDefaultArgs)
	{
		Args args = Args.get(strKey, astrCMDArgs);

		// The returned array is the live m_astrArgs of a temporary object, not the default.
		if(args != null) return(args.getArgs());

		return(astrDefaultArgs);
	}	// getArgs

	public boolean isValid()
	{
		// Reflects only whether the flag was found or built; an object with zero values can still
		// be valid.
		if(m_iStart>=0) return(true);

		return(false);
	}	// isValid

	public final String getValue(int iIndex, String strDefault)
	{
		// The bound is the count before the first sub-type marker, so an index that lands on a
		// marker or a sub-type value returns the default.
		if(iIndex >= getRealNumArgs()) return(strDefault);

		return(m_astrArgs[iIndex]);
	}	// getValue

	public final int getValue(int iIndex, int iDefault)
	{
		if(iIndex >= getRealNumArgs()) return(iDefault);

		// The bound check guards only the upper end; a negative index and text that is not a
		// number both throw.
		return(Integer.parseInt(m_astrArgs[iIndex]));
	}	// getValue

	public final long getValue(int iIndex, long lDefault)
	{
		if(iIndex >= getRealNumArgs()) return(lDefault);

		return(Long.parseLong(m_astrArgs[iIndex]));
	}	// getValue

	public final float getValue(int iIndex, float fDefault)
	{
		if(iIndex >= getRealNumArgs()) return(fDefault);

		return(Float.parseFloat(m_astrArgs[iIndex]));
	}	// getValue

	public final double getValue(int iIndex, double dDefault)
	{
		if(iIndex >= getRealNumArgs()) return(dDefault);

		return(Double.parseDouble(m_astrArgs[iIndex]));
	}	// getValue

	public final char getValue(int iIndex, char cDefault)
	{
		if(iIndex >= getRealNumArgs()) return(cDefault);

		// Returns only the first character of the value.
		return(m_astrArgs[iIndex].charAt(0));
	}	// getValue

	public final boolean getValue(int iIndex, boolean bDefault)
	{
		if(iIndex >= getRealNumArgs()) return(bDefault);

		return(Boolean.parseBoolean(m_astrArgs[iIndex]));
	}	// getValue

	public final String getArg(int iIndex)
	{
		// Unlike getValue, this accessor and the getArg overloads below are bounded by the full
		// value count, sub-types included.
		return(m_astrArgs[iIndex]);
	}	// getArg

	public final String getArg(int iIndex, String strDefault)
	{
		if(iIndex >= m_astrArgs.length) return(strDefault);

		return(m_astrArgs[iIndex]);
	}	// getArg

	public int getRealNumArgs()
	{
		// Computed on the first call and cached in m_iRealNumArgs from then on.
		if(m_iRealNumArgs == -1)
		{
			m_iRealNumArgs = m_astrArgs.length;

			// stop at the first sub-type, as sub-types and their values
			// do not count towards the real number of args
			for(int i=0; i < m_astrArgs.length; i++)
			{
				// A marker is any single character that is neither a space nor a digit; for
				// example, 10 20 x 5 gives 2.
				if(m_astrArgs[i].length()==1 && m_astrArgs[i].charAt(0) != ' ' && !Character.isDigit(m_astrArgs[i].charAt(0)))
				{
					m_iRealNumArgs = i;
					break;
				}	// if
			}	// for
		}	// if

		return(m_iRealNumArgs);
	}	// getRealNumArgs

	public final int getArg(int iIndex, int iDefault)
	{
		if(iIndex >= m_astrArgs.length) return(iDefault);

		return(Integer.parseInt(m_astrArgs[iIndex]));
	}	// getArg

	public final long getArg(int iIndex, long lDefault)
	{
		if(iIndex >= m_astrArgs.length) return(lDefault);

		return(Long.parseLong(m_astrArgs[iIndex]));
	}	// getArg

	public final double getArg(int iIndex, double dDefault)
	{
		if(iIndex >= m_astrArgs.length) return(dDefault);

		return(Double.parseDouble(m_astrArgs[iIndex]));
	}	// getArg

	public final boolean getArg(int iIndex, boolean bDefault)
	{
		if(iIndex >= m_astrArgs.length) return(bDefault);

		return(Boolean.parseBoolean(m_astrArgs[iIndex]));
	}	// getArg

	public final char getCharArg(int iIndex)
	{
		return(m_astrArgs[iIndex].charAt(0));
	}	// getCharArg

	public final int getIntArg(int iIndex)
	{
		return(Integer.parseInt(m_astrArgs[iIndex]));
	}	// getIntArg

	public final long getLongArg(int iIndex)
	{
		return(Long.parseLong(m_astrArgs[iIndex]));
	}	// getLongArg

	public final double getDoubleArg(int iIndex)
	{
		return(Double.parseDouble(m_astrArgs[iIndex]));
	}	// getDoubleArg

	public final String getPairArg(String strKey)
	{
		// Scans for a value equal to the key and returns the value after it; for example, w 640 h
		// 480 with key h gives 480.
		for(int i=0; i < m_astrArgs.length; i++)
		{
			if(m_astrArgs[i].equals(strKey))
			{
				i++;
				// A key in the last slot ends the search with null, even if the key appears again
				// earlier in the list.
				if(i < m_astrArgs.length) return(m_astrArgs[i]);
				else break;
			}	// if
		}	// for

		return(null);
	}	// getPairArg

	public final String getPairArg(String strKey, String strDefault)
	{
		String str = getPairArg(strKey);

		if(str == null) return(strDefault);

		return(str);
	}	// getPairArg

	public final char getPairArg(String strKey, char cDefault)
	{
		String str = getPairArg(strKey);

		// A found value longer than one character also yields the default.
		if(str == null || str.length() != 1) return(cDefault);

		return(str.charAt(0));
	}	// getPairArg

	public final int getPairArg(String strKey, int iDefault)
	{
		String str = getPairArg(strKey);

		if(str == null) return(iDefault);

		return(Integer.parseInt(str));
	}	// getPairArg

	public final long getPairArg(String strKey, long lDefault)
	{
		String str = getPairArg(strKey);

		if(str == null) return(lDefault);

		return(Long.parseLong(str));
	}	// getPairArg

	public final double getPairArg(String strKey, double dDefault)
	{
		String str = getPairArg(strKey);

		if(str == null) return(dDefault);

		return(Double.parseDouble(str));
	}	// getPairArg


	public Args add(String[] args)
	{
		return(add(args, -1));
	}	// add

	public Args add(String[] args, int iIndex)
	{
		// An index outside 0 to length, such as the -1 passed by add(String[]), means append at
		// the end.
		if(iIndex < 0 || iIndex > m_astrArgs.length) iIndex = m_astrArgs.length;

		// A null or empty array is a no-op, and this object is returned in either case for
		// chaining.
		if(args != null && args.length > 0 && iIndex >= 0 && iIndex <= m_astrArgs.length)
		{
			String[] astr = m_astrArgs;	// keep the previous m_astrArgs
			m_astrArgs = new String[astr.length + args.length];
			// Three copies build head, inserted values, tail; for example, a b c with x y inserted
			// at 1 gives a x y b c.
			System.arraycopy(astr, 0, m_astrArgs, 0, iIndex);
			System.arraycopy(args, 0, m_astrArgs, iIndex, args.length);
			System.arraycopy(astr, iIndex, m_astrArgs, iIndex+args.length, astr.length-iIndex);
		}	// if

		return(this);
	}	// add


	public int getStartOverallOffset()
	{
		// An index into the original source array, not into m_astrArgs.
		return(m_iStart);
	}	// getStartOverallOffset


	public boolean exists(char... acSubTypes)
	{
		for(String strArg : m_astrArgs)
		{
			// Only single-letter values count as sub-type markers here, so digits and other
			// symbols are never matched.
			if(strArg.length()==1 && Character.isLetter(strArg.charAt(0)))
			{
				char c = strArg.charAt(0);

				for(char cType : acSubTypes)
					if(c == cType) return(true);
			}	// if
		}	// for

		return(false);
	}	// exists

	public final int getNumArgs()
	{
		return(m_astrArgs.length);
	}	// getNumArgs

	public int getArg(char cSubType, int iArgIndex, int iDefault)
	{
		// The first instance of the sub-type is used, and its bounded getArg supplies the default
		// when the index is past its values.
		SubArgs subArgs = this.getSubType(cSubType);
		if(subArgs == null) return(iDefault);
		return(subArgs.getArg(iArgIndex, iDefault));
	}	// getArg

	public long getArg(char cSubType, int iArgIndex, long lDefault)
	{
		SubArgs subArgs = this.getSubType(cSubType);
		if(subArgs == null) return(lDefault);
		return(subArgs.getArg(iArgIndex, lDefault));
	}	// getArg

	public double getArg(char cSubType, int iArgIndex, double dDefault)
	{
		SubArgs subArgs = this.getSubType(cSubType);
		if(subArgs == null) return(dDefault);
		return(subArgs.getArg(iArgIndex, dDefault));
	}	// getArg

	public String getArg(char cSubType, int iArgIndex, String strDefault)
	{
		SubArgs subArgs = this.getSubType(cSubType);
		if(subArgs == null) return(strDefault);
		return(subArgs.getArg(iArgIndex, strDefault));
	}	// getArg

	public SubArgs getSubType(char cSubType)
	{
		return getSubType(cSubType, 0);
	}	// getSubType

	public SubArgs getSubType(char cSubType, int iIndex)
	{
		// use an offset (zero based) to skip the first 'iIndex'
		// number of instances that match cSubType.
		SubArgs subArgs = new SubArgs(cSubType, iIndex);

		if(subArgs.isValid()) return(subArgs);

		return(null);
	}	// getSubType

	public SubArgs getSubType(ArgDef.SubArgDef subArgDef)
	{
		return getSubType(subArgDef, 0);
	}	// getSubType

	public SubArgs getSubType(ArgDef.SubArgDef subArgDef, int iSubTypeIndex)
	{
		// use an offset (zero based) to skip the first 'iSubTypeIndex'
		// number of instances that match the sub-type key.
		SubArgs subArgs = new SubArgs(subArgDef.getKey(), iSubTypeIndex);

		if(!subArgs.isValid()) return(null);

		// Runs only when the sub-type was found and receives the whole value array with the flag's
		// overall start offset.
		subArgDef.verify(m_astrArgs, m_iStart);

		return(subArgs);
	}	// getSubType

	public String getSubTypeValue(char cSubType, String strDefault, int iValueIndex)
	{
		return getSubTypeValue(cSubType, strDefault, 0, iValueIndex);
	}	// getSubTypeValue

	public String getSubTypeValue(char cSubType, String strDefault, int iSubTypeIndex, int iValueIndex)
	{
		// iSubTypeIndex chooses which instance of the sub-type to read; iValueIndex chooses a
		// value inside it.
		Args.SubArgs subArgs = getSubType(cSubType, iSubTypeIndex);
		if(subArgs == null) return(strDefault);
		return(subArgs.getArg(iValueIndex, strDefault));
	}	// getSubTypeValue

	public int getSubTypeValue(char cSubType, int iDefault, int iValueIndex)
	{
		// Always reads the first instance of the sub-type; a parse failure throws instead of
		// returning the default.
		String strValue = getSubTypeValue(cSubType, null, iValueIndex);
		if(strValue == null) return(iDefault);
		return(Integer.parseInt(strValue));
	}	// getSubTypeValue

	public char getSubTypeValue(char cSubType, char cDefault, int iValueIndex)
	{
		String strValue = getSubTypeValue(cSubType, null, iValueIndex);
		if(strValue == null) return(cDefault);
		// Only the first character of the value is returned.
		return(strValue.charAt(0));
	}	// getSubTypeValue

	public long getSubTypeValue(char cSubType, long lDefault, int iValueIndex)
	{
		String strValue = getSubTypeValue(cSubType, null, iValueIndex);
		if(strValue == null) return(lDefault);
		return(Long.parseLong(strValue));
	}	// getSubTypeValue

	public double getSubTypeValue(char cSubType, double dDefault, int iValueIndex)
	{
		String strValue = getSubTypeValue(cSubType, null, iValueIndex);
		if(strValue == null) return(dDefault);
		return(Double.parseDouble(strValue));
	}	// getSubTypeValue

	public short getSubTypeValue(char cSubType, short iDefault, int iValueIndex)
	{
		String strValue = getSubTypeValue(cSubType, null, iValueIndex);
		if(strValue == null) return(iDefault);
		// Short.parseShort throws when the value is outside the short range, from -32768 to 32767.
		return(Short.parseShort(strValue));
	}	// getSubTypeValue






	public static boolean exists(String[] astrArgs, ArgDef... aTypes)
	{
		return(exists(0, astrArgs, aTypes));
	}	// exists

	public static boolean exists(int iIndex, String[] astrArgs, ArgDef... aTypes)
	{
		// iIndex counts matches across all the given types together; for example, with -a -b -a
		// and types a and b, index 2 is true because of the third token.
		for(String strArg : astrArgs)
		{
			if(strArg.length() > 1 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				for(ArgDef type : aTypes)
				{
					if(strKey.equals(type.getKey()))
					{
						if(iIndex == 0) return(true);
						iIndex--;
					}	// if
				}	// for
			}	// if
		}	// for

		return(false);
	}	// exists

	public static boolean exists(int iIndex, String[] astrArgs, String... astrKeys)
	{
		for(String strArg : astrArgs)
		{
			if(strArg.length() > 1 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				for(String strK : astrKeys)
				{
					if(strKey.equals(strK))
					{
						if(iIndex == 0) return(true);
						iIndex--;
					}	// if
				}	// for
			}	// if
		}	// for

		return(false);
	}	// exists

	public static boolean exists(int iIndex, int iUptoIndex, String[] astrArgs, ArgDef... aTypes)
	{
		// An upper bound of zero, a negative one or one past the end means the whole array is
		// scanned.
		if(iUptoIndex > astrArgs.length || iUptoIndex <= 0) iUptoIndex=astrArgs.length;

		for(int i=0; i < iUptoIndex; i++)
		{
			String strArg = astrArgs[i];

			if(strArg.length() > 1 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				for(ArgDef type : aTypes)
				{
					if(strKey.equals(type.getKey()))
					{
						if(iIndex == 0) return(true);
						iIndex--;
					}	// if
				}	// for
			}	// if
		}	// for

		return(false);
	}	// exists

	public static Args getLast(String[] astrArgs, ArgDef type)
	{
		int iStartIndex = -1;

		for(int i=0; i < astrArgs.length; i++)
		{
			String strArg = astrArgs[i];

			// Every occurrence of the key overwrites iStartIndex, so the last one wins.
			if(strArg.length() > 1 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				if(strKey.equals(type.getKey()))
				{
					// remember the latest instance of the type
					iStartIndex = i;
				}	// if
			}	// if
		}	// for

		if(iStartIndex != -1)
		{
			// The private constructor steps past the flag at iStartIndex and stops at the next
			// dash-led token.
			Args args = new Args(type, astrArgs, iStartIndex);
			return(args);
		}	// if

		return(null);
	}	// getLast

	public static boolean existsIn(int iStartIndex, int iUptoIndex, String[] astrArgs, ArgDef... aTypes)
	{
		// No repetition count is used here; any match in the range returns true, and an upper
		// bound of 0 scans nothing.
		if(iUptoIndex > astrArgs.length) iUptoIndex=astrArgs.length;

		for(int i=iStartIndex; i < iUptoIndex; i++)
		{
			String strArg = astrArgs[i];

			if(strArg.length() > 1 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				for(ArgDef type : aTypes)
				{
					if(strKey.equals(type.getKey()))
					{
						return(true);
					}	// if
				}	// for
			}	// if
		}	// for

		return(false);
	}	// existsIn

	public static boolean exists(String[] astrArgs, char... acTypes)
	{
		if(Args.find(0, astrArgs, acTypes) != -1) return(true);

		return(false);
	}	// exists

	public static int find(int iRepetition, String[] astrArgs, char... acTypes)
	{
		for(int i=0; i < astrArgs.length; i++)
		{
			String strArg = astrArgs[i];

			// Only two-character tokens match, so a longer key never matches a char type.
			if(strArg.length()==2 && strArg.charAt(0)=='-')
			{
				char cKey = strArg.charAt(1);

				for(char cType : acTypes)
				{
					if(cKey == cType)
					{
						if(iRepetition == 0) return(i);

						iRepetition--;
					}	// if
				}	// for
			}	// if
		}	// for

		return(-1);
	}	// find

	public static int find(int iRepetition, String[] astrArgs, String... astrTypes)
	{
		for(int i=0; i < astrArgs.length; i++)
		{
			String strArg = astrArgs[i];

			// Here the key may be any length, and a dash-led numeric token such as -5 matches the
			// type "5".
			if(strArg.length() >= 2 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				for(String strType : astrTypes)
				{
					if(strKey.equals(strType))
					{
						if(iRepetition == 0) return(i);

						iRepetition--;
					}	// if
				}	// for
			}	// if
		}	// for

		return(-1);
	}	// find


	public static boolean exists(String[] astrArgs, String... astrTypes)
	{
		for(String strArg : astrArgs)
		{
			if(strArg.length() >= 2 && strArg.charAt(0)=='-')
			{
				String strKey = strArg.substring(1);

				for(String strType : astrTypes)
				{
					if(strKey.equals(strType))
					{
						return(true);
					}	// if
				}	// for
			}	// if
		}	// for

		return(false);
	}	// exists

	/**
	 * Returns the first key character of the iIndex-th dash-led token, or '\0' when there are
	 * fewer such tokens; unlike the constructors, tokens such as -5 are counted too.
	 */
	public static char getType(String[] astrArgs, int iIndex)
	{
		for(String strArg : astrArgs)
		{
			if(strArg.length() > 1 && strArg.charAt(0)=='-')
			{
				if(iIndex <= 0) return(strArg.charAt(1));

				iIndex--;
			}	// if
		}	// for

		return('\0');
	}	// getType


	public String toString()
	{
		// Renders the flag and its values. Values containing spaces are quoted but, unlike
		// buildCMD, their inner quotes are not escaped.
		StringBuilder buf = new StringBuilder(getLength());
		buf.append('-');
		buf.append(m_strType);
		for(String str : m_astrArgs)
		{
			buf.append(' ');

			if(str.indexOf(' ') != -1)
			{
				buf.append('"'+str+'"');
			}	// if
			else
			{
				buf.append(str);
			}	// else
		}	// for

		return(buf.toString());
	}	// toString

	// initial capacity estimate for toString()
	private int getLength()
	{
		// Starts at 2 for the dash and one type character, then adds a space plus one character
		// per value, with 2 more for quotes; it is only an initial capacity, and the builder grows
		// past it as needed.
		int iLength=2;

		for(String str : m_astrArgs)
		{
			iLength++;	// adding a space

			if(str.indexOf(' ') != -1)
			{
				iLength += 2;	// pad quotes on each end
			}	// if

			iLength++;
		}	// for

		return(iLength);
	}	// getLength




	/**
	 * A view over a range of the enclosing object's m_astrArgs: the values after one
	 * single-character sub-type marker, up to the next single-letter value. Reads and writes go
	 * straight to the parent array, so changes made here show up in the parent.
	 */
	public class SubArgs implements ArgsInterface
	{
		private char m_cSubType;
		/**
		 * Index in the parent's m_astrArgs of the first value after the marker, or -1 when the
		 * sub-type was not found.
		 */
		private int m_iStart;
		/**
		 * Exclusive end of this view's values in the parent's m_astrArgs.
		 */
		private int m_iLast;

		private SubArgs(char cType, int iIndex)
		{
			m_cSubType = cType;

			int i;

			m_iStart=-1;

			for(i=0; i < m_astrArgs.length; i++)
			{
				// The marker must equal the requested char exactly; iIndex counts earlier
				// instances still to skip.
				if(m_astrArgs[i].length()==1 && m_astrArgs[i].charAt(0) == m_cSubType)
				{
					// found the requested instance of the type
					if(iIndex <= 0)
					{
						i++;
						m_iStart = i;
						break;
					}	// if

					iIndex--;
				}	// if
			}	// for

			// The end is the next single-letter value, so single digits stay as values; for
			// example, in 640 w 10 20 h 5, the w view covers 10 and 20, so start is 2 and end is
			// 4.
			for(m_iLast = i; m_iLast < m_astrArgs.length; m_iLast++)
			{
				// make sure there is an argument.
				if(m_astrArgs[m_iLast] == null) continue;

				// if this is an argument to a preceding sub-type,
				// then skip it.
				if(m_astrArgs[m_iLast].length()!=1 || !Character.isLetter(m_astrArgs[m_iLast].charAt(0))) continue;

				// reached the next sub-type, so we will stop.
				break;
			}	// for


		}	// SubArgs(char cType, int iIndex)

		public ArgsInterface add(String[] args, int iIndex)
		{
			// Only an index inside the current values is accepted, so values cannot be appended
			// after the last one through this method.
			if(iIndex < 0 || iIndex >= getNumArgs()) return(null);

			// Inserts into the parent at the absolute position; only this view's end is moved, and
			// the offsets held by other SubArgs of the same parent are left unchanged.
			Args.this.add(args, iIndex + m_iStart);
			m_iLast += args.length;

			return(this);
		}	// add

		public String[] getArgs()
		{
			String[] astrArgs = new String[getNumArgs()];

			System.arraycopy(Args.this.m_astrArgs, m_iStart, astrArgs, 0, astrArgs.length);

			return(astrArgs);
		}	// getArgs

		public final String getArg(int iIndex)
		{
			// No bounds check against this view, so an index past its end reads the next
			// sub-type's tokens or throws.
			return(Args.this.m_astrArgs[m_iStart+iIndex]);
		}	// getArg

		public final String getArg(int iIndex, String strDefault)
		{
			// Only the end is checked; a negative index can reach the marker or earlier values.
			if(m_iStart+iIndex >= m_iLast) return(strDefault);

			return(Args.this.m_astrArgs[m_iStart+iIndex]);
		}	// getArg

		public final char getCharArg(int iIndex)
		{
			return(Args.this.m_astrArgs[m_iStart+iIndex].charAt(0));
		}	// getCharArg

		public final char getArg(int iIndex, char cDefault)
		{
			if(m_iStart+iIndex >= m_iLast) return(cDefault);

			return(Args.this.m_astrArgs[m_iStart+iIndex].charAt(0));
		}	// getArg

		public final int getIntArg(int iIndex)
		{
			return(Integer.parseInt(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getIntArg

		public final int getArg(int iIndex, int iDefault)
		{
			if(m_iStart+iIndex >= m_iLast) return(iDefault);

			return(Integer.parseInt(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getArg

		public final long getLongArg(int iIndex)
		{
			return(Long.parseLong(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getLongArg

		public final long getArg(int iIndex, long lDefault)
		{
			if(m_iStart+iIndex >= m_iLast) return(lDefault);

			return(Long.parseLong(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getArg

		public final double getDoubleArg(int iIndex)
		{
			return(Double.parseDouble(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getDoubleArg

		public final double getArg(int iIndex, double dDefault)
		{
			if(m_iStart+iIndex >= m_iLast) return(dDefault);

			return(Double.parseDouble(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getArg

		public final float getFloatArg(int iIndex)
		{
			return(Float.parseFloat(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getFloatArg

		public final float getArg(int iIndex, float fDefault)
		{
			if(m_iStart+iIndex >= m_iLast) return(fDefault);

			return(Float.parseFloat(Args.this.m_astrArgs[m_iStart+iIndex]));
		}	// getArg

		public final String getPairArg(String strKey)
		{
			for(int i=m_iStart; i < m_iLast; i++)
			{
				// The search is limited to this view's range, and a key in the last slot yields
				// null.
				if(Args.this.m_astrArgs[i].equals(strKey))
				{
					i++;
					if(i < m_iLast) return(Args.this.m_astrArgs[i]);
					else break;
				}	// if
			}	// for

			return(null);
		}	// getPairArg

		public final int getPairCharArg(String strKey)
		{
			// Throws NullPointerException when the key is absent; the returned value is the char
			// code widened to int.
			return(getPairArg(strKey).charAt(0));
		}	// getPairCharArg

		public final int getPairIntArg(String strKey)
		{
			return(Integer.parseInt(getPairArg(strKey)));
		}	// getPairIntArg

		public final long getPairLongArg(String strKey)
		{
			return(Long.parseLong(getPairArg(strKey)));
		}	// getPairLongArg

		public final double getPairDoubleArg(String strKey)
		{
			return(Double.parseDouble(getPairArg(strKey)));
		}	// getPairDoubleArg

		public final String getPairArg(String strKey, String strDefault)
		{
			String str = getPairArg(strKey);

			if(str == null) return(strDefault);

			return(str);
		}	// getPairArg

		public final char getPairArg(String strKey, char cDefault)
		{
			String str = getPairArg(strKey);

			if(str == null || str.length() != 1) return(cDefault);

			return(str.charAt(0));
		}	// getPairArg

		public final int getPairArg(String strKey, int iDefault)
		{
			String str = getPairArg(strKey);

			if(str == null) return(iDefault);

			return(Integer.parseInt(str));
		}	// getPairArg

		public final long getPairArg(String strKey, long lDefault)
		{
			String str = getPairArg(strKey);

			if(str == null) return(lDefault);

			return(Long.parseLong(str));
		}	// getPairArg

		public final double getPairArg(String strKey, double dDefault)
		{
			String str = getPairArg(strKey);

			if(str == null) return(dDefault);

			return(Double.parseDouble(str));
		}	// getPairArg

		public final int getStartOverallOffset()
		{
			// An offset into the parent's m_astrArgs, not into the original command line.
			return(m_iStart);
		}	// getStartOverallOffset

		public final String getType()
		{
			return(String.valueOf(m_cSubType));
		}	// getType

		public final char getSubType()
		{
			return(m_cSubType);
		}	// getSubType

		public final int getNumArgs()
		{
			return(m_iLast-m_iStart);
		}	// getNumArgs


		public final boolean exists(char... acSubTypes)
		{
			// Always returns false, whatever sub-types are passed.
			return(false);
		}	// exists

		public final boolean isValid()
		{
			if(m_iStart>=0) return(true);

			return(false);
		}	// isValid

		public final boolean set(String strValue, int iIndex)
		{
			if(!isValid()) return(false);
			if(iIndex < 0) return(false);
			if(iIndex >= getNumArgs()) return(false);

			// Writes through to the parent array at the absolute position.
			Args.this.m_astrArgs[iIndex + m_iStart] = strValue;

			return(true);
		}	// set

		public void remove()
		{
			if(!isValid()) return;

			String[] astrArgs = Args.this.m_astrArgs;

			// The marker sits just before the first value, so removal starts there.
			int index = m_iStart - 1;

			// Clears the sub-type, and the reset of m_iStart and m_iLast below leaves this view
			// invalid after removal.
			m_cSubType='\0';

			// The new length drops the marker and all its values; for example, removing w from 640
			// w 10 20 h 5 gives a length of 6-2-1, which is 3.
			Args.this.m_astrArgs = new String[Args.this.getNumArgs()-this.getNumArgs()-1];

			int i;

			for(i=0; i < index; i++)
			{
				Args.this.m_astrArgs[i] = astrArgs[i];
			}	// for

			// j skips the marker and its values; getNumArgs is still the old count here because
			// m_iStart and m_iLast are reset only after the copy. In the example, the result is
			// 640 h 5.
			for(int j=i+this.getNumArgs()+1; i < Args.this.m_astrArgs.length; i++)
			{
				Args.this.m_astrArgs[i] = astrArgs[j];
				j++;
			}	// for

			m_iLast = -1;
			m_iStart = -1;
		}	// remove

		public void remove(int iIndex)
		{
			if(!isValid()) return;

			if(iIndex < 0) return;
			if(iIndex >= getNumArgs()) return;

			String[] astrArgs = Args.this.m_astrArgs;

			int index = iIndex + m_iStart;

			// Removes a single value; for example, removing index 0 from w 10 20 leaves w 20 and
			// lowers m_iLast by one.
			Args.this.m_astrArgs = new String[Args.this.getNumArgs()-1];

			int i;

			for(i=0; i < index; i++)
			{
				Args.this.m_astrArgs[i] = astrArgs[i];
			}	// for

			for(int j=i+1; i < Args.this.m_astrArgs.length; i++)
			{
				Args.this.m_astrArgs[i] = astrArgs[j];
				j++;
			}	// for

			m_iLast --;
		}	// remove


		// generate the arguments suffix for this subtype-arg
		// used when rebuilding the cmd line args with changes
		// to subtypes.
		public String toString()
		{
			// Gives the marker followed by its values, such as w 10 20, or the word Invalid when
			// the sub-type was not found or was removed.
			StringBuilder buf = new StringBuilder();

			if(isValid())
			{
				buf.append(m_cSubType);

				for(int i=m_iStart; i < m_iLast; i++)
				{
					buf.append(' ');
					buf.append(Args.this.m_astrArgs[i]);
				}	// for
			}	// if
			else
			{
				buf.append("Invalid");
			}	// else

			return(buf.toString());
		}	// toString

	}	// class SubArgs



}	// Args
