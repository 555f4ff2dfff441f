/*
 * Defines a Character parameter through ParamDef, with constructors that also pass a
 * multiple-value flag and bContinue, and turns text of exactly one character into that Character.
 */
package com.dorvivo.util;

class CharacterParamDef extends ParamDef<Character> {
	public CharacterParamDef(
			String strName,
			boolean	bRequired,
			String	strDescription,
			Character... aValidValues
			) {
		super(strName, bRequired, strDescription, aValidValues);
	}

	/**
	 * Constructor for the parameter definition
	 *
	 * @param	bAcceptMultiple
	 */
	public CharacterParamDef(
			String strName,
			boolean	bRequired,
			boolean	bAcceptMultiple,
			String	strDescription,
			Character... astrValidValues
			) {
		super(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
	}

	/**
	 * Main constructor for the parameter definition
	 *
	 * @param	bAcceptMultiple
	 * @param	bContinue
	 */
	public CharacterParamDef(
			String strName,
			boolean	bRequired,
			boolean	bAcceptMultiple,
			boolean	bContinue,
			String	strDescription,
			Character... astrValidValues
			) {
		// Each constructor hands its arguments to ParamDef unchanged, in the same order.
		super(strName, bRequired,bAcceptMultiple,  bContinue,strDescription, astrValidValues);
	}

	@Override
	public Character getValue(String strValue) {
		// The text is not trimmed, so "a" gives 'a' but " a" or "" gives null, and a null string
		// throws NullPointerException.
		return (strValue.length()==1) ? Character.valueOf(strValue.charAt(0)) : null;
	}

	@Override
	public Class<Character> getType() {
		return Character.class;
	}
}
