/*
 * Parses one command-line option of the form "-key ClassName arg...", keeping the class name and
 * the tokens up to the next dash-prefixed token, and builds an object of that class by reflection
 * with this instance as its first constructor argument. A map of names, loaded once at class load,
 * can rename the class name; a mapped value with several words also inserts its extra words ahead
 * of the parsed arguments. The inner SubArgs is a live view over a run of values in the shared
 * argument array, starting after a single-letter marker token. Editing through a SubArgs rebuilds
 * that shared array, so other views made earlier keep indices that may no longer match it.
 */
package com.dorvivo.util;

import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ClassArgs implements ArgsInterface
{
	private static final Logger LOG = Logger.getLogger("com.dorvivo.php.bh");

	/**
	 * Used by every static lookup and by both generateInstance overloads, so a failed load ends
	 * the process with exit code 1 instead of leaving it null.
	 */
	private static final PropertyMapStrings2StringPair MAP_OF_NAMES;
	static
	{
		PropertyMapStrings2StringPair mapOfNames = null;
		try
		{
			mapOfNames = PropertyMapStrings2StringPair.getPropertyDef("com.dorvivo.phd.bh.names_map", (String)null);
		}
		catch (Exception excp)
		{
			LOG.log(Level.SEVERE, "Failed to load the map of names 'com.dorvivo.phd.bh.names_map';"+excp, excp);
			System.exit(1);
		}
		finally
		{
			// Assigning in finally gives the final field exactly one assignment on both the
			// success and the failure path.
			MAP_OF_NAMES = mapOfNames;
		}
	}

	public ClassArgs(ArgDef argDef, String[] astrArgs) throws MultilanguageException
	{
		this(argDef, astrArgs, 0);
	}

	/**
	 * The first sub-argument becomes the class name and the rest become arguments, so at least one
	 * sub-argument is expected; the key is taken from the sub-argument's type.
	 */
	public ClassArgs(Args.SubArgs subArgs)
	{
		m_iStart = 0;
		m_strKey = subArgs.getType();
		m_strClassName = subArgs.getArg(0);
		
		m_astrArgs = new String[subArgs.getNumArgs()-1];
		for (int i=0; i<m_astrArgs.length; i++)
			m_astrArgs[i] = subArgs.getArg(i+1);
	}

	/**
	 * Verifies the class name plus its arguments together against argDef.
	 */
	public ClassArgs(ArgDef argDef, String[] astrArgs, int iIndex) throws MultilanguageException
	{
		// The scanning constructor finds the option; the class name is then put back in front of
		// the arguments because argDef verifies them as one list, e.g. class name Foo with
		// arguments {a, b} is checked as {Foo, a, b}.
		this(argDef.getKey(), astrArgs, iIndex);
		if (m_strClassName == null)
			throw new MultilanguageException("Argument '-"+argDef.getKey()+"' is missing or the classname is missing");
		int iSize = (m_astrArgs==null) ? 0 : m_astrArgs.length;
		String[] aArgs = new String[iSize+1];
		aArgs[0] = m_strClassName;
		for (int i=0, j=1; i<iSize; i++, j++)
			aArgs[j] = m_astrArgs[i];
		
		if (!argDef.verify(aArgs))
			throw new MultilanguageException(
				"Invalid arguments for -"+getType()+" in '"+buildCMD(astrArgs)+"'");
	}
	public ClassArgs(char cType, String[] astrArgs)
	{
		this(String.valueOf(cType), astrArgs, 0);
	}
	public ClassArgs(char cType, String[] astrArgs, int iIndex)
	{
		this(String.valueOf(cType), astrArgs, iIndex);
	}
	/**
	 * No flag is searched for: token 0 is the class name and every later token is an argument.
	 */
	public ClassArgs(String strKey, String[] astrArgs)
	{
		m_strKey = strKey;
		m_strClassName = astrArgs[0];
		m_iStart = 0;
		m_astrArgs = new String[astrArgs.length-1];
		System.arraycopy(astrArgs, 1, m_astrArgs, 0, m_astrArgs.length);
	}
	
	/**
	 * Finds the iIndex-th (0-based) token equal to "-"+strKey. For {"-c","Foo","a","b","-d","x"}
	 * with key c and index 0, the class name is Foo, m_iStart is 2 and the arguments are {a, b},
	 * ending before "-d". Every token must be non-empty because charAt(0) is read. When no match
	 * is found, both the class name and the argument array stay null.
	 */
	public ClassArgs(String strKey, String[] astrArgs, int iIndex)
	{
		m_strKey = strKey;
		int i, j;
		for (i=0; i<astrArgs.length; i++)
		{
			String strArg = astrArgs[i];
			if ((strArg.charAt(0) == '-') && strArg.substring(1).equals(m_strKey))
			{
				if (iIndex == 0)
				{
					// A flag that is the last token has no class name, which stays null.
					if (++i == astrArgs.length)
						break;
					// A following token of at most one character yields an empty class name; i is
					// not advanced, so that token becomes the first argument.
					if (astrArgs[i].length() <= 1)
						m_strClassName = "";
					else
						m_strClassName = astrArgs[i++];
					m_iStart = i;
					break;
				}
				iIndex--;
			}
		}
		if (m_strClassName != null)
		{
			// Runs the name map first, which may replace m_strClassName; when the mapped value has
			// extra words, those words precede the command-line arguments, e.g. Foo mapped to "Bar
			// x y" with tokens {a, b} gives class Bar and arguments {x, y, a, b}.
			String[] astrExtraArgs = buildArgs();
			for (j=i; j<astrArgs.length; j++)
				if (astrArgs[j].charAt(0) == '-')
					break;
			int index = 0;
			if (astrExtraArgs != null)
			{
				m_astrArgs = new String[(j-i) + (astrExtraArgs.length-1)];
				for (int l=1; l<astrExtraArgs.length; l++, index++)
					m_astrArgs[index] = astrExtraArgs[l];
			}
			else
				m_astrArgs = new String[j-i];
			System.arraycopy(astrArgs, i, m_astrArgs, index, j-i);
		}
	}

	
	public Args args() 
	{
		return new Args(this);
	}
	
	/**
	 * Counts exact "-"+strKey tokens, which is how many iIndex values the scanning constructor can
	 * accept.
	 */
	public static int getNumInstance(String strKey, String[] astrArgs)
	{
		int iNumInstances = 0;
		for (int i=0; i<astrArgs.length; i++)
		{
			String strArg = astrArgs[i];
			if ((strArg.charAt(0) == '-') && strArg.substring(1).equals(strKey))
				iNumInstances++;
		}
		return iNumInstances;
	}
	
	/**
	 * Returns the mapped value, or the name unchanged when the map has no entry for it.
	 */
	public static String getClassName(String strClassName)
	{
		String strName = MAP_OF_NAMES.getValue(strClassName);
		if (strName == null)
			strName = strClassName;
		return strName;
	}
	public static PropertyMapStrings2StringPair.StringPair findValueIn(String strValue)
	{
		return MAP_OF_NAMES.findValueIn(strValue);
	}
	public static PropertyMapStrings2StringPair.StringPair findKeyIn(String strKey)
	{
		return MAP_OF_NAMES.findKeyIn(strKey);
	}
	public static PropertyMapStrings2StringPair.StringPair containedIn(String strName)
	{
		return MAP_OF_NAMES.containedIn(strName);
	}
	public static String buildID(String strBaseID, String strName)
	{
		return MAP_OF_NAMES.getKey(strBaseID, strName);
	}
	public Object generateInstance(String strPackage) throws MultilanguageException
	{
		String strClassName		= m_strClassName;
		Object[] aoParameters	= new Object[] {this};

		// With mappings present the class name is translated to its key before instantiation; a
		// name the map does not list, or any name when there are none, is used as given.
		if (MAP_OF_NAMES.getNumMappings() > 0)
			strClassName = MAP_OF_NAMES.getKey(m_strClassName, m_strClassName);
		// The created class needs a constructor that accepts this object as its only parameter.
		return MultilanguageException.buildObject(strPackage, strClassName, aoParameters);
	}
	public Object generateInstance(String strPackage, Object[] aoExtra, Class<?>[] acExtra) throws MultilanguageException
	{
		String strClassName		= m_strClassName;
		Object[] aoParameters;
		Class[] aClasses		= new Class[0];
		// Without extras the class array stays empty. With extras, the types are passed only when
		// acExtra is also given; the first type is this object's runtime class, followed by the
		// extra types.
		if (aoExtra == null)
		{
			Object[] aoPs = new Object[] {this};
			aoParameters = aoPs;
		}
		else
		{
			aoParameters = new Object[1 + aoExtra.length];
			aoParameters[0] = this;
			System.arraycopy(aoExtra, 0, aoParameters, 1, aoExtra.length);
			if (acExtra != null)
			{
				aClasses = new Class[1 + acExtra.length];
				aClasses[0] = getClass();
				System.arraycopy(acExtra, 0, aClasses, 1, acExtra.length);
			}
		}
		if (MAP_OF_NAMES.getNumMappings() > 0)
			strClassName = MAP_OF_NAMES.getKey(m_strClassName, m_strClassName);
		return MultilanguageException.buildObject(strPackage, strClassName, aoParameters, aClasses);
	}

	/**
	 * When the class name consumed a token, m_iStart - 2 is the flag's position, e.g. 0 for "-c
	 * Foo a", where m_iStart is 2.
	 */
	public int getOverallIndex()
	{
		return m_iStart - 2;
	}
	
	/**
	 * Splits on single spaces; the key is left null. A blank string gives a null class name and no
	 * arguments.
	 */
	public ClassArgs(String strData)
	{
		StringTokenizer args	= new StringTokenizer(strData, " ");
		int iSize				= args.countTokens();
		if (iSize > 0)
		{
			m_strClassName = args.nextToken();
			m_astrArgs = new String[iSize-1];
			for (int i=0; i<m_astrArgs.length; i++)
				m_astrArgs[i] = args.nextToken();
		}
		else
			m_astrArgs = new String[0];
	}
	/**
	 * Returns null when the option is missing or argDef rejects its arguments; the exception is
	 * discarded.
	 */
	public static ClassArgs getInstance(ArgDef argDef, String[] astrArgs, int iIndex)
	{
		ClassArgs args = null;
		try
		{
			args = new ClassArgs(argDef, astrArgs, iIndex);
		}
		catch (MultilanguageException e)
		{
		}
		return args;
	}
	public static ClassArgs getInstance(String strKey, String[] astrArgs, int iIndex) 
	{
		ClassArgs args = new ClassArgs(strKey, astrArgs, iIndex);
		if (args.getClassName() == null)
			return null;
		return args;
	}

	/**
	 * Joins the raw tokens with single spaces, used only to quote the command line in the error
	 * message.
	 */
	private String buildCMD(String[] astrArgs)
	{
		StringBuilder buf = new StringBuilder();
		for (String strArg : astrArgs)
		{
			if (buf.length() > 0)
				buf.append(' ');
			buf.append(strArg);
		}
		return buf.toString();
	}
	// Replaces the class name by its mapped value; returns the mapped words when it carries extra arguments
	private String[] buildArgs()
	{
		if (MAP_OF_NAMES.getNumMappings() > 0)
		{
			String strClassName = getClassName(m_strClassName);
			if (strClassName != null)
			{
				String[] astrValues = strClassName.split(" ");
				m_strClassName = astrValues[0];
				if (astrValues.length > 1)
					return astrValues;
			}
		}
		return null;
	}
	/**
	 * Overloads rather than overrides Object.equals. It compares key, class name and the arguments
	 * in order, and expects this object's key and class name to be non-null.
	 */
	public boolean equals(ClassArgs data)
	{
		boolean bEquals =
			(data != null) 							&&
			 m_strKey.equals(data.m_strKey)			&&
			 m_strClassName.equals(data.m_strClassName)  		&&
			 (m_astrArgs.length == data.m_astrArgs.length);
		if (bEquals)
		{
			for (int i=0; i<m_astrArgs.length; i++)
				if (!m_astrArgs[i].equals(data.m_astrArgs[i]))
					return false;
		}
		return bEquals;
	}

	@Override
	public boolean set(String strValue, int iIndex)
	{
		if ((iIndex >= m_astrArgs.length) || (iIndex < 0))
			return false;
		m_astrArgs[iIndex] = strValue;
		return true;
	}

	@Override
	public int getStartOverallOffset()
	{
		return m_iStart;
	}
	@Override
	public final String getType()
	{
		return m_strKey;
	}
	public final String getClassName()
	{
		return m_strClassName;
	}
	public final void setClassName(String strClassName)
	{
		m_strClassName = strClassName;
	}
	/**
	 * Removes only the first argument equal to strArg. In the second copy loop, i serves as the
	 * write position, e.g. removing b from {a, b, c} gives {a, c}.
	 */
	public final boolean remove(String strArg)
	{
		if (m_astrArgs != null)
		{
			String strCurrentArg;
			for (int i=0; i<m_astrArgs.length; i++)
			{
				strCurrentArg = m_astrArgs[i];
				if (strCurrentArg.equals(strArg))
				{
					String[] astrData = new String[m_astrArgs.length-1];
					for (int j=0; j<i; j++)
						astrData[j] = m_astrArgs[j];
					for (int j=i+1; j<m_astrArgs.length; j++, i++)
						astrData[i] = m_astrArgs[j];
					m_astrArgs	= astrData;
					return true;
				}
			}
			return false;
		}
		return false;
	}


	public final String[] getArgs()
	{
		return m_astrArgs;
	}
	public ClassArgs add(String[] args)
	{
		return add(args, 0);
	}

	@Override
	public ClassArgs add(String[] args, int iIndex)
	{
		// iIndex may equal the current length to append; null, empty or out-of-range input leaves
		// the arguments unchanged. Example: {a, b} with {x} at 1 gives {a, x, b}.
		if ((args != null) && (args.length > 0) && (iIndex >= 0) && (iIndex <= m_astrArgs.length))
		{
			String[] astrArgs = m_astrArgs;
			m_astrArgs = new String[astrArgs.length + args.length];
			int index;
			for (index=0; index<iIndex; index++)
				m_astrArgs[index] = astrArgs[index];
			for (int j=0; j<args.length; j++, index++)
				m_astrArgs[index] = args[j];
			for (int j=iIndex; j<astrArgs.length; j++, index++)
				m_astrArgs[index] = astrArgs[j];
		}
		return this;
	}

	@Override
	public boolean exists(char... acSubTypes)
	{
		char cType;
		for (String strArg : m_astrArgs)
			if ((strArg.length() == 1) && Character.isLetter(strArg.charAt(0)))
			{
				cType = strArg.charAt(0);
				for (char c : acSubTypes)
					if (cType == c)
						return true;
			}
		return false;
	}
	/**
	 * Compares only the character after the dash, so "-cx" matches 'c'.
	 */
	public static boolean exists(String[] astrArgs, char... acTypes)
	{
		for (String strArg : astrArgs)
			if ((strArg.length() > 1) && (strArg.charAt(0) == '-'))
				for (char c : acTypes)
					if (strArg.charAt(1) == c)
						return true;
		return false;
	}
	/**
	 * Unlike the char form, this needs the whole token after the dash to equal a key.
	 */
	public static boolean exists(String[] astrArgs, String... astrKeys)
	{
		for (String strArg : astrArgs)
			if ((strArg.length() > 1) && (strArg.charAt(0) == '-'))
			{
				strArg = strArg.substring(1);
				for (String strKey : astrKeys)
					if (strArg.equals(strKey))
						return true;
			}
		return false;
	}

	@Override
	public final int getNumArgs()
	{
		return m_astrArgs.length;
	}
	@Override
	public String toString()
	{
		StringBuilder buf = new StringBuilder();
		// The "-key " prefix is written only when the key begins with a letter, so the key must be
		// non-null and non-empty.
		if (Character.isLetter(m_strKey.charAt(0)))
		{
			buf.append('-');
			buf.append(m_strKey);
			buf.append(' ');
		}
		buf.append(m_strClassName);
		for (String strArg : m_astrArgs)
		{
			buf.append(' ');
			buf.append(strArg);
		}
		return buf.toString();
	}
	
	public class SubArgs implements ArgsInterface
	{
		private char m_cSubType;
		private int m_iStart;
		private int m_iLast;

		/**
		 * The marker is the first one-character token equal to cType; values run up to the next
		 * single-letter token or the end. For {a, x, 1, 2, y, 3} and 'x', the start is 2 and the
		 * last index is 4, giving 2 values. A missing marker, or a marker in the last position,
		 * sets both indices to -1.
		 */
		private SubArgs(char cType)
		{
			int i = 0;
			m_cSubType = cType;
			for (; i<m_astrArgs.length; i++)
				if ((m_astrArgs[i].length() == 1) && (m_astrArgs[i].charAt(0) == m_cSubType))
				{
					i++;
					m_iStart = i;
					break;
				}
			if (i >= m_astrArgs.length)
				m_iLast	= m_iStart = -1;
			else
			{
				m_iLast	= i;
				while (m_iLast < m_astrArgs.length)
					if ((m_astrArgs[m_iLast] != null) && (m_astrArgs[m_iLast].length() == 1) && Character.isLetter(m_astrArgs[m_iLast].charAt(0)))
						break;
					else
						m_iLast++;
			}
		}

		@Override
		public ArgsInterface add(String[] args, int iIndex)
		{
			// The index must fall inside the existing values, so nothing can be added to an empty
			// view or appended after its last value.
			if ((iIndex < 0) || (iIndex >= getNumArgs()))
				return null;
			ClassArgs.this.add(args, iIndex + m_iStart);
			m_iLast += args.length;
			return this;
		}

		@Override
		public final int getStartOverallOffset()
		{
			return m_iStart;
		}
		@Override
		public final String getType()
		{
			return String.valueOf(m_cSubType);
		}
		@Override
		public final int getNumArgs()
		{
			return m_iLast - m_iStart;
		}
		public final String getValue(int iIndex, String strDefaulrValue)
		{
			// Indices are relative to the first value; only the upper bound is checked. The
			// numeric forms let parse exceptions propagate.
			iIndex += m_iStart;
			return (iIndex < m_iLast) ? m_astrArgs[iIndex] : strDefaulrValue;
		}
		public final int getValue(int iIndex, int iDefaulrValue)
		{
			iIndex += m_iStart;
			return (iIndex < m_iLast) ? Integer.parseInt(m_astrArgs[iIndex]) : iDefaulrValue;
		}
		public final long getValue(int iIndex, long lDefaulrValue)
		{
			iIndex += m_iStart;
			return (iIndex < m_iLast) ? Long.parseLong(m_astrArgs[iIndex]) : lDefaulrValue;
		}
		public final double getValue(int iIndex, double dDefaulrValue)
		{
			iIndex += m_iStart;
			return (iIndex < m_iLast) ? Double.parseDouble(m_astrArgs[iIndex]) : dDefaulrValue;
		}
		public final char getValue(int iIndex, char cDefaulrValue)
		{
			iIndex += m_iStart;
			return (iIndex < m_iLast) ? m_astrArgs[iIndex].charAt(0) : cDefaulrValue;
		}
		public final boolean getValue(int iIndex, boolean bDefaulrValue)
		{
			iIndex += m_iStart;
			return (iIndex < m_iLast) ? Boolean.parseBoolean(m_astrArgs[iIndex]) : bDefaulrValue;
		}
		public final boolean isValid()
		{
			return (m_iStart >= 0);
		}

		/**
		 * A sub-type has no nested sub-types.
		 */
		@Override
		public final boolean exists(char... acSubTypes)
		{
			return false;
		}
		@Override
		public final boolean set(String strValue, int iIndex)
		{
			if (isValid() && (iIndex >= 0) && (iIndex < getNumArgs()))
			{
				m_astrArgs[iIndex + m_iStart] = strValue;
				return true;
			}
			return false;
		}

		public void remove()
		{
			if (!isValid())
				return;
			// Drops the marker and its values: for {a, x, 1, 2, y, 3}, removing x allocates 6 - 2
			// - 1 = 3 slots and gives {a, y, 3}. The view is then invalid.
			String[] astrArgs = m_astrArgs;
			int index = m_iStart - 1;

			m_cSubType = (char)0;
			m_astrArgs = new String[ClassArgs.this.getNumArgs() - getNumArgs() - 1];
			
			int i, j;
			for (i=0; i<index; i++)
				m_astrArgs[i] = astrArgs[i];
			// Skips past the marker and values; index is the marker's position.
			for (j=i+getNumArgs()+1; i<m_astrArgs.length; i++, j++)
				m_astrArgs[i] = astrArgs[j];
			m_iLast		= -1;
			m_iStart	= -1;
		}
		public void remove(int iIndex)
		{
			if (!isValid())
				return;
			if ((iIndex >= 0) && (iIndex < getNumArgs()))
			{
				String[] astrArgs = m_astrArgs;
				// Removes one value and shrinks only this view's end; the start is unchanged
				// because the removed value lies at or after it.
				int index = iIndex + m_iStart;
				m_astrArgs = new String[ClassArgs.this.getNumArgs() - 1];
				
				int i, j;
				for (i=0; i<index; i++)
					m_astrArgs[i] = astrArgs[i];
				for (j=i+1; i<m_astrArgs.length; i++, j++)
					m_astrArgs[i] = astrArgs[j];
				m_iLast--;
			}

		}

		@Override
		public String toString()
		{
			StringBuilder buf = new StringBuilder();
			if (isValid())
			{
				// Prints the marker and its values, e.g. "x 1 2", or "Invalid" for a view that
				// matched no marker.
				buf.append(m_cSubType);
				for (int i=m_iStart; i<m_iLast; i++)
				{
					buf.append(' ');
					buf.append(m_astrArgs[i]);
				}
			}
			else
				buf.append("Invalid");
			return buf.toString();
		}
	}
	/**
	 * Each call scans afresh and returns a new view over the current arguments.
	 */
	public SubArgs getSubType(char cSubType)
	{
		return new SubArgs(cSubType);
	}
    /**
     * Unlike SubArgs.getValue, the bound is the end of the whole argument array, not the next
     * marker: for {x, 1, y, 2}, asking for index 1 of 'x' returns y. A missing marker gives the
     * default.
     */
    public String getSubValue(char cSubType, int iIndex, String strDefaultValue)
    {
        int i = 0;
        String strArg;
        for (; i<m_astrArgs.length; i++)
        {
            strArg = m_astrArgs[i];
            if ((strArg.length() == 1) && (strArg.charAt(0) == cSubType))
            {
                i++;
                if (iIndex < (m_astrArgs.length - i))
                    return m_astrArgs[i + iIndex];
                break;
            }
        }
        return strDefaultValue;
    }
    public String getValue(int iIndex, String strDefaultValue)
    {
        // Only the upper bound is checked; the typed overloads below return their default only
        // when this returns null.
        return (iIndex < m_astrArgs.length) ? m_astrArgs[iIndex] : strDefaultValue;
    }
	public int getValue(int iIndex, int iDefaultValue)
	{
		String strValue = getValue(iIndex, (String)null);
		return strValue == null ? iDefaultValue : Integer.parseInt(strValue);
	}
	public long getValue(int iIndex, long lDefaultValue)
	{
		String strValue = getValue(iIndex, (String)null);
		return strValue == null ? lDefaultValue : Long.parseLong(strValue);
	}
	public double getValue(int iIndex, double dDefaultValue)
	{
		String strValue = getValue(iIndex, (String)null);
		return strValue == null ? dDefaultValue : Double.parseDouble(strValue);
	}
	public float getValue(int iIndex, float fDefaultValue)
	{
		String strValue = getValue(iIndex, (String)null);
		return strValue == null ? fDefaultValue : Float.parseFloat(strValue);
	}
	public boolean getValue(int iIndex, boolean bDefaultValue)
	{
		String strValue = getValue(iIndex, (String)null);
		return strValue == null ? bDefaultValue : Boolean.parseBoolean(strValue);
	}
	public short getValue(int iIndex, short iDefaultValue)
	{
		String strValue = getValue(iIndex, (String)null);
		return strValue == null ? iDefaultValue : Short.parseShort(strValue);
	}
	public int getSubValue(char cSubType, int iIndex, int iDefaultValue)
	{
		String strValue = getSubValue(cSubType, iIndex, (String)null);
		return strValue == null ? iDefaultValue : Integer.parseInt(strValue);
	}
	public long getSubValue(char cSubType, int iIndex, long lDefaultValue)
	{
		String strValue = getSubValue(cSubType, iIndex, (String)null);
		return strValue == null ? lDefaultValue : Long.parseLong(strValue);
	}
	public double getSubValue(char cSubType, int iIndex, double dDefaultValue)
	{
		String strValue = getSubValue(cSubType, iIndex, (String)null);
		return strValue == null ? dDefaultValue : Double.parseDouble(strValue);
	}
	public float getSubValue(char cSubType, int iIndex, float fDefaultValue)
	{
		String strValue = getSubValue(cSubType, iIndex, (String)null);
		return strValue == null ? fDefaultValue : Float.parseFloat(strValue);
	}
	public boolean getSubValue(char cSubType, int iIndex, boolean bDefaultValue)
	{
		String strValue = getSubValue(cSubType, iIndex, (String)null);
		return strValue == null ? bDefaultValue : Boolean.parseBoolean(strValue);
	}
	public short getSubValue(char cSubType, int iIndex, short iDefaultValue)
	{
		String strValue = getSubValue(cSubType, iIndex, (String)null);
		return strValue == null ? iDefaultValue : Short.parseShort(strValue);
	}
	/**
	 * Returns the character after the dash of the iIndex-th dash token longer than one character,
	 * or char 0 when there are fewer such tokens.
	 */
	public static char getType(String[] astrArgs, int iIndex)
	{
		for (String strArg : astrArgs)
			if ((strArg.length() > 1) && (strArg.charAt(0) == '-'))
			{
				if (iIndex <= 0)
					return strArg.charAt(1);
				iIndex--;
			}
		return (char)0;
	}
	
	/**
	 * The option key without its dash; it is null when built from a space-separated string.
	 */
	private String				m_strKey;
	private String				m_strClassName;
	/**
	 * Tokens after the class name; SubArgs views index into this array directly, and it is null
	 * after a scan that found no match.
	 */
	private String[] 			m_astrArgs;
	/**
	 * Position in the scanned token array of the first token after the class name.
	 */
	private int					m_iStart		= 0;
}
