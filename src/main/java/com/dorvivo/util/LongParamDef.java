/*
 * Reads parameter text as a decimal long for ParamDef; text that does not parse gives null, which
 * ParamDef.verify reports as a missing value when no valid values are listed.
 */
package com.dorvivo.util;

class LongParamDef extends ParamDef<Long> {
    public LongParamDef(String strName, boolean bRequired, String strDescription, Long... aValidValues) {
	super(strName, bRequired, strDescription, aValidValues);
    }

    public LongParamDef(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, Long... astrValidValues) {
	super(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
    }

    @Override
    public Long getValue(String strValue) {
	try {
	    // Long.valueOf takes an optional sign, so "-42" gives -42.
	    return Long.valueOf(strValue);
	} catch (NumberFormatException excp) {
	    return null;
	}
    }

    @Override
    public Class<Long> getType() { return Long.class; }
}
