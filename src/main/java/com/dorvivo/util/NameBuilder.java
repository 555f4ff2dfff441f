package com.dorvivo.util;

/**
 * Sometime we need to an object name that is much less than the full name of the class (the full name being the package name and the class name) or we have to compute names in several places. This object simplifies these things.
 * 
 */
public class NameBuilder {
    /**
     * Returns a more friendly name of the object. The prefix is stripped away.
     * 
     * E.g. the class name might be <b>com.example.app.NewConference</b> and the base name "Conference" would return "Conference". As another example, if the base name was null, the object's class name would be <b>NewConference</b>
     * 
     * @param obj
     *            return the name of this object
     * @param strBaseName
     *            the object's class name is trimmed to start from the first occurrence of the base name
     * @return the friendly name of the object
     */
    static public String getName(Object obj, String strBaseName) {
	// Only the package is stripped, so a nested class keeps "Outer$Inner". The base-name search
	// runs on that simple name and cuts at its first occurrence; a base name that is not found
	// leaves the simple name unchanged.
	String strName = obj.getClass().getName();
	int iOffset = strName.lastIndexOf('.');
	if (iOffset != -1)
	    strName = strName.substring(iOffset + 1);
	if (strBaseName != null && strBaseName.length() > 0) {
	    iOffset = strName.indexOf(strBaseName);
	    if (iOffset != -1)
		strName = strName.substring(iOffset);
	}
	return strName;
    }
}
