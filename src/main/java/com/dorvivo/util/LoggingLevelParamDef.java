/*
 * Turns a parameter's text into a java.util.logging Level for ParamDef by matching it against the
 * standard level names without regard to case. Text that matches none of them, or null, logs a
 * warning through Verbose and gives back the level set on the parent of the "com.dorvivo.util"
 * logger instead of failing.
 */
package com.dorvivo.util;

import java.util.logging.Level;
import java.util.logging.Logger;

class LoggingLevelParamDef extends ParamDef<Level> {
    private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
    private static final Level[] VALID_LEVELS = { Level.SEVERE, Level.WARNING, Level.INFO, Level.CONFIG, Level.FINE, Level.FINER, Level.FINEST, Level.ALL, Level.OFF };

    public LoggingLevelParamDef(String strName, boolean bRequired, String strDescription, Level... aValidLevels) {
	super(strName, bRequired, strDescription, aValidLevels);
    }
    
    public LoggingLevelParamDef(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, Level... astrValidValues) {
	super(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
    }

    @Override
    public Level getValue(String strValue) { return getLevel(strValue); }

    @Override
    public Class<Level> getType() { return Level.class; }

    static public Level getLevel(String strLevel) {
	if (strLevel != null) {
	    // Standard level names are upper case, so upper-casing first lets "fine" or "Warning"
	    // match.
	    strLevel = strLevel.toUpperCase();
	    for (Level l : VALID_LEVELS) {
		if (strLevel.equals(l.getName()))
		    return l;
	    }
	}
	Verbose.warning("Unrecognised log level {0}; the log level will not be changed", strLevel);
	return LOG.getParent().getLevel();
    }
}
