package com.dorvivo.util;

import java.util.logging.Level;

/**
 * Definition of one command-line parameter: its name, whether it is required, whether it may
 * repeat, its description and an optional list of valid values. Subclasses convert the text to T.
 */
public abstract class ParamDef<T> {
    private final String m_strName;
    private final boolean m_bRequired;
    private final boolean m_bAcceptMultiple;
    private final String m_strDescription;
    // The valid values for this parameter; when empty, any non-null value is accepted
    protected T[] m_aValidValues;
    // true if the process should continue even if this parameter's own verification fails.
    protected boolean m_bContinue;
    
    /**
     * Accept-multiple and continue both default to false.
     */
    public ParamDef(String strName, boolean bRequired, String strDescription, T... aValidValues) {
	this(strName, bRequired, false, false, strDescription, aValidValues);
    }

    public ParamDef(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, T... aValidValues) {
	this(strName, bRequired, bAcceptMultiple, false, strDescription, aValidValues);
    }

    public ParamDef(String strName, boolean bRequired, boolean bAcceptMultiple, boolean bContinue, String strDescription, T... aValidValues) {
	m_strName = strName;
	m_bRequired = bRequired;
	m_strDescription = strDescription;
	// The varargs array is kept as passed, without copying.
	m_aValidValues = aValidValues;
	m_bAcceptMultiple = bAcceptMultiple;
	m_bContinue = bContinue;
    }

    static public ParamDef<Level> loggingLevelInstance(String strName, boolean bRequired, String strDescription, Level... aValidLevels) {
	return new LoggingLevelParamDef(strName, bRequired, strDescription, aValidLevels);
    }

    /**
     * true if the entire process should continue even if this parameter definition's own verification fails.
     * 
     * @return true if the parameter fails to verify, then we should continue anyway.
     */
    public boolean continueOnFailed() { return m_bContinue; }

    public abstract Class<T> getType();

    /**
     * Overloads taking minimum and maximum values return the Limit* types; the others return the
     * plain types.
     */
    static public ParamDef<String> stringInstance(String strName, boolean bRequired, String strDescription, String... astrValidValues) { return new StringParamDef(strName, bRequired, strDescription, astrValidValues); }

    static public ParamDef<String> stringInstance(String strName, boolean bRequired, boolean bAcceptMultiple, boolean bContinue, String strDescription, String... astrValidValues) {
	return new StringParamDef(strName, bRequired, bAcceptMultiple, bContinue, strDescription, astrValidValues);
    }

    static public ParamDef<String> stringInstance(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, int iMinLength, int iMaxLength) {
	return new LimitStringParamDef(strName, bRequired, bAcceptMultiple, strDescription, iMinLength, iMaxLength);
    }

    static public ParamDef<String> stringInstance(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, String... astrValidValues) {
	return new StringParamDef(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
    }

    static public ParamDef<Integer> intInstance(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, int iMinValue, int iMaxValue) {
	return new LimitsIntegerParamDef(strName, bRequired, bAcceptMultiple, strDescription, iMinValue, iMaxValue);
    }

    static public ParamDef<Integer> intInstance(String strName, boolean bRequired, boolean bAcceptMultiple, boolean bContinue, String strDescription, int iMinValue, int iMaxValue) {
	return new LimitsIntegerParamDef(strName, bRequired, bAcceptMultiple, bContinue, strDescription, iMinValue, iMaxValue);
    }

    static public ParamDef<Integer> intInstance(String strName, boolean bRequired, String strDescription) {
	return new IntegerParamDef(strName, bRequired, strDescription);
    }

    static public ParamDef<Integer> intInstance(String strName, boolean bRequired, boolean bAcceptMultiple, boolean bContinue, String strDescription) {
	return new IntegerParamDef(strName, bRequired, bAcceptMultiple, bContinue, strDescription);
    }

    static public ParamDef<Long> longInstance(String strName, boolean bRequired, boolean bAcceptMultiple, String strDescription, long lMinValue, long lMaxValue) {
	return new LimitsLongParamDef(strName, bRequired, bAcceptMultiple, strDescription, lMinValue, lMaxValue);
    }

    static public ParamDef<Long> longInstance(String strName, boolean bRequired, String strDescription) {
	return new LongParamDef(strName, bRequired, strDescription);
    }

    static public ParamDef<Boolean> booleanInstance(String strName, boolean bRequired, String strDescription) {
	return new BooleanParamDef(strName, bRequired, strDescription);
    }

    static public ParamDef<Character> charInstance(String strName, boolean bRequired, String strDescription) {
	return new CharacterParamDef(strName, bRequired, strDescription);
    }

    static public ParamDef<Character> charInstance(String strName, boolean bRequired, boolean bAcceptMultiple, boolean bContinue, String strDescription) {
	return new CharacterParamDef(strName, bRequired, bAcceptMultiple, bContinue, strDescription);
    }

    static public ParamDef<Double> doubleInstance(String strName, boolean bRequired, String strDescription) {
	return new DoubleParamDef(strName, bRequired, strDescription);
    }

    /**
     * Return null for text that cannot be converted; verify reports a null value as an error.
     */
    public abstract T getValue(String strValue);

    public boolean doesAcceptMultiples() {
	return m_bAcceptMultiple;
    }

    /**
     * Verify that this value is okay. That is, the attribute meets the requirements. We assume that the parameter was parsed from a string and that either it was recognized as a proper value by conversion by the derived type.
     * 
     * @param strValue
     *            the parameter value read from the command line
     * @return an error message if there is a problem; null if there is no problem.
     */
    public final String verify(String strValue) {
	// Absent text is an error only when the parameter is required. Otherwise the text is
	// converted, and a null result is reported as a missing value.
	String strError = null;
	if (strValue == null) {
	    if (isRequired())
		strError = new StringBuilder("Missing parmeter <").append(getName()).append("> and it is required").toString();
	} else {
	    T value = getValue(strValue);
	    if (value == null || m_aValidValues == null || m_aValidValues.length == 0) {
		if (value == null) {
		    strError = new StringBuilder("Missing value for paramter <").append(getName()).append(">").toString();
		}
	    }

	    // A non-empty list replaces any earlier message: the value must equal one entry, so valid
	    // values {INFO, FINE} reject WARNING, and a null value is rejected too.
	    if (m_aValidValues.length > 0) {
		strError = new StringBuilder("Invalid value '").append(value).append("' for parameter <").append(getName()).append(">").toString();
		for (T v : m_aValidValues) {
		    // Calls equals on the list entry, so entries must be non-null, while value may be
		    // null.
		    if (v.equals(value)) {
			strError = null;
			break;
		    }
		}
	    }
	}
	return strError;
    }

    public String getName() {
	return m_strName;
    }

    public String getDescription() {
	return m_strDescription;
    }

    public boolean isRequired() {
	return m_bRequired;
    }

    /**
     * Output is the usage form, a blank line, then the description line.
     */
    public void help(StringBuilder buf) {
	helpHeader(buf);
	buf.append("\n\n");
	helpBody(buf);
    }

    public void helpHeader(StringBuilder buf) {
	toString(buf);
    }

    public void helpBody(StringBuilder buf) {
	helpBody(buf, "\t");
    }

    public void helpBody(StringBuilder buf, String strStartingLine) {
	buf.append(strStartingLine);
	buf.append('<');
	buf.append(m_strName);
	buf.append(">\t");
	buf.append(m_strDescription);
	buf.append(".\n");
    }

    @Override
    public String toString() {
	return toString(new StringBuilder()).toString();
    }

    /**
     * Constructs a usage string for this parameter
     * 
     * @param buf
     *            add the usage string to this buffer
     * @return the buffer that was passed in with the usage string appended to it.
     */
    public StringBuilder toString(StringBuilder buf) {
	if (!m_bRequired)
	    buf.append('[');
	buf.append('<');
	buf.append(m_strName);
	if (m_bAcceptMultiple) {
	    buf.append("1>[ <");
	    buf.append(m_strName);
	    buf.append("2>...]"); // Ellipsis
	} else
	    buf.append('>');
	if (!m_bRequired)
	    buf.append(']');
	return buf;
    }
}
