/*
 * Defines a Boolean parameter by passing its name, required flag, description and allowed values
 * to ParamDef, and turns text into a Boolean.
 */
package com.dorvivo.util;

class BooleanParamDef extends ParamDef<Boolean> {
	public BooleanParamDef(
			String strName,
			boolean	bRequired,
			String	strDescription,
			Boolean... aValidValues
			) {
		super(strName, bRequired, strDescription, aValidValues);
	}

	/**
	 * Main constructor for the parameter definition
	 */
	public BooleanParamDef(
			String strName,
			boolean	bRequired,
			boolean	bAcceptMultiple,
			String	strDescription,
			Boolean... astrValidValues
			) {
		super(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
	}

	@Override
	public Boolean getValue(String strValue) {
		if (strValue==null) return null;
		// Surrounding blanks are trimmed and case is ignored, so " TRUE " gives TRUE, while null,
		// empty or any other text such as "yes" gives null.
		strValue=strValue.trim();
		if (strValue.length()==0) return null;
		if (strValue.equalsIgnoreCase("true")) return Boolean.TRUE;
		if (strValue.equalsIgnoreCase("false")) return Boolean.FALSE;
		return null;
	}

	@Override
	public Class <Boolean> getType() {
		return Boolean.class;
	}
}
