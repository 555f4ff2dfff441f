package com.dorvivo.util;

import java.util.StringTokenizer;

/**
 * Class to store the commandline argumets corresponding to one of the types 
 *
 */
public class ArgsData {
	private char m_cType;
	private String m_strClassName;
	private String[] m_astrArgs;

	/**
	 * Determine which of the arguments corresponding to the received type the
	 * ArgsData instance will be holding. The argument following the type
	 * marker is taken as the class name, and all the arguments after it up to
	 * the next marker are stored as its parameters. If the type is not found
	 * the class name stays null and no parameters are stored.
	 * @param	cType		The type of argument we are looking for  (for debugging/validation)
	 * @param	astrArgs	The whole set of input args from the command line
	 */
	public ArgsData(char cType, String[] astrArgs) {
		// i ends either just past the class name or at the array length when the marker is absent.
		int i=0, j;
		m_cType=cType;
		for (; i<astrArgs.length; i++) {
			// A marker needs two characters, so an empty argument or a lone "-" is a value.
			if ((astrArgs[i].length()<2) || (astrArgs[i].charAt(0)!='-')) continue;
			if (astrArgs[i].charAt(1)==m_cType) {
				// A marker as the last argument leaves the class name null.
				if (++i==astrArgs.length) break;
				m_strClassName=astrArgs[i++];
				break;
			}
		}
		// find the number of arguments to this class
		for (j=i; j<astrArgs.length; j++) {
			if ((astrArgs[j].length()<2) || (astrArgs[j].charAt(0)!='-')) continue;
			break;
		}
		// point at the args for this class
		int index=0;
		// When the type is missing i equals the length, so this gives an empty array.
		m_astrArgs=new String[j-i];
		for (int k = i; k<j; k++) m_astrArgs[index++]=astrArgs[k];

	}

	/**
	 * Just stores the class name and the aarguments
	 * @param	strData		String holding the class name followed by its arguments
	 */
	public ArgsData(String strData) {
		// first tokenize the string
		StringTokenizer args=new StringTokenizer(strData, " ");
		// extract the class name
		int iSize=args.countTokens();
		if (iSize>0) {
			m_strClassName=args.nextToken();
			// The first token is the class name, so the parameter count is one less than the token
			// count.
			m_astrArgs=new String[iSize-1];
			for (int i=0; i<m_astrArgs.length; i++) {
				m_astrArgs[i]=args.nextToken();
			}
		}
		else m_astrArgs=new String[0];
	}

	/**
	 * @return					The type of argument this instance holds
	 */
	public final char getType() {
		return m_cType;
	}

	/**
	 * @return					The class name
	 */
	public final String getClassName() {
		return m_strClassName;
	}

	/**
	 * Removes the first occurrence of the specified parameter
	 * 
	 * @param	strArg		The parameter we wish to remove
	 * @return				TRUE if succesfull
	 */
	public final boolean remove(String strArg) {
		if (m_astrArgs!=null) {
			for (int i=0; i<m_astrArgs.length; i++) {
				String strCurrentArg=m_astrArgs[i];
				if (strCurrentArg.equals(strArg)) {
					// Only the first match is removed; later duplicates stay.
					String[] astrData=new String[m_astrArgs.length-1];
					for (int j=0; j<i; j++) {
						astrData[j]=m_astrArgs[j];
					}
					for (int j=i+1; j<m_astrArgs.length; j++) {
						// i is reused as the write index, shifting each later element down by one.
						astrData[i]=m_astrArgs[j];
						i++;
					}
					m_astrArgs=astrData;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * @return					The command line args corresponding to the real declared class (if that's the case)
	 */
	public final String[] getArgs() {
		return m_astrArgs;
	}

	/**
	 * Adds the received array of arguments to the current one
	 * 
	 * @param	args		The arguments we want to add
	 * @return				<code>this</code>
	 */
	public ArgsData add(String[] args) {
		// A null or empty input leaves the stored array as it is.
		if ((args==null) || (args.length<=0)) return this;
		String astrArgs[]=m_astrArgs;
		// current size of model arguments
		m_astrArgs=new String[astrArgs.length+args.length];
		int index;
		for (index=0; index<astrArgs.length; index++) {
			m_astrArgs[index]=astrArgs[index];
		}
		for (int j=0; j<args.length; j++) {
			m_astrArgs[index]=args[j];
			index++;
		}
		return this;
	}

	/**
	 * Checks if any of the arguments in the first parameter is found in the set
	 * 
	 * @param	astrArgs	The list of arguments to check
	 * @param	acTypes		The list of arguments to search for
	 * @return				TRUE if any of the arguments is found
	 */
	public static boolean exists(String[] astrArgs, char... acTypes) {
		for (String strArg : astrArgs) {
			// Single-character arguments such as "-" are skipped rather than read past their end.
			if ((strArg.length()>1) && (strArg.charAt(0)=='-')) {
				for (char cType : acTypes) {
					if (strArg.charAt(1)==cType) return true;
				}
			}
		}
		return false;
	}
	/**
	 * Checks if any of the arguments in the first parameter is found in the set
	 * 
	 * @param	astrArgs	The list of arguments to check
	 * @param	aTypes		The list of arguments to search for
	 * @return				TRUE if any of the arguments is found
	 */
	public static boolean exists(String[] astrArgs, ArgDef... aTypes) {
		for (String strArg : astrArgs) {
			if ((strArg.length()>1) && (strArg.charAt(0)=='-')) {
				for (ArgDef type : aTypes) {
					if (strArg.charAt(1)==type.getKey().charAt(0)) return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns the type of the type marker argument found at the specified
	 * index, counting only the type markers
	 * 
	 * @param	astrArgs	The list of arguments to check
	 * @param	iIndex		The index of the type marker among the markers
	 * @return				The type, or 0 if there is no such marker
	 */
	public static char getType(String[] astrArgs, int iIndex) {
		for (String strArg : astrArgs) {
			if ((strArg.length()>1) && (strArg.charAt(0)=='-')) {
				// Zero selects the first marker; a negative index also returns the first.
				if (iIndex<=0) return strArg.charAt(1);
				iIndex--;
			}
		}
		// The char value 0 signals that there are fewer markers than the index asks for.
		return 0;
	}

}		// end of ArgsData
