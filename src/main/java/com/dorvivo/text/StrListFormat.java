package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Comparator;

/** Used for parsing a list of values and corresponds to the following
 * registered Format types .
 * 
 * <ul><li>list</li></ul>
 */
class StrListFormat extends FormatExt {
    private static final long serialVersionUID = 3209062392223510705L;

    /** Array of strings which represents all the available list options */
    private String[] m_astrValid;

    /** Construct and initialize the object
     *
     * @param strGroups Pattern of which to use for the parsing
     * @throws ParseException illegal pattern
     */
    public StrListFormat(final String strGroups) throws ParseException {
        super(strGroups);
    }

    public StrListFormat(final char cListDivider, final String strPattern) throws ParseException {
        super(cListDivider, strPattern, new Object[0]);
    }

    /** There really is no use for formatting this format object, it is
     * the same as calling toString() method
     */
    @Override
    public StringBuffer format(final Object oArg,
                               final StringBuffer strBuf,
                               final FieldPosition oPos) {
        return strBuf.append(oArg);
    }

    /** Given the string and starting position, parse the object
     * 
     * @param strText String in questions to parse
     * @param oPos Position within the string in which, where to start parsing
     * @return The object which was parsed
     *         <b><code>null</code></b> if this object does not represent the text being parsed.
     */
    @Override
    public Object parseObject(final String strText, final ParsePosition oPos) {
        // Options are sorted longest first, so when one option is a prefix of another the longer
        // one wins, e.g. "AB" is chosen over "A" for the text "ABC".
        for (String strValidFormat : m_astrValid) {
            if (strText.indexOf(strValidFormat, oPos.getIndex()) == oPos.getIndex()) {
                oPos.setIndex(oPos.getIndex() + strValidFormat.length());
                // Returns the matched option itself; parsing fails with null when no option starts
                // at the position.
                return strValidFormat;
            }
        }
        return null;
    }

    /** Given the string and starting position, parse the object
     * Keep on parsing the object for as many as available
     * 
     * @param strText String in questions to parse
     * @param oPos Position within the string in which, where to start parsing
     * @return The object which was parsed
     *         null if this object does not represent the text being parsed.
     */
    @Override
    public Object parseAllObject(String strText,
                                        ParsePosition oPos,
                                        String strSeparator,
                                        Object[] ao) {
        // A separator set on this format takes precedence over the one supplied by the caller.
        if (getSeparator() != null) {
            strSeparator = getSeparator();
        }

        for (String strValidFormat2 : m_astrValid) {
            // Only the first matching option moves the position, yet the result is every valid
            // option joined by the separator.
            if (strText.indexOf(strValidFormat2, oPos.getIndex()) == oPos.getIndex()) {
                StringBuilder oList = new StringBuilder();
                oPos.setIndex(oPos.getIndex() + strValidFormat2.length());
                for (int i = 0; i < m_astrValid.length; i++) {
                    strValidFormat2 = m_astrValid[i];
                    if (i > 0) {
                        oList.append(strSeparator);
                    }
                    oList.append(strValidFormat2);
                }
                return oList.toString();
            }
        }
        return null;
    }

    /** Returns all the valid values joined by the given divider */
    @Override
    public String getValues(final String strListDivider) {
        // Sizes the buffer exactly: the option lengths plus one divider between each pair of
        // options.
        int iSize = strListDivider.length() * (m_astrValid.length - 1);
        for (String strValidFormat : m_astrValid) {
            iSize += strValidFormat.length();
        }

        StringBuilder oSb = new StringBuilder(iSize);
        for (String strValidFormat : m_astrValid) {
            if (oSb.length() > 0) {
                oSb.append(strListDivider);
            }
            oSb.append(strValidFormat);
        }
        return oSb.toString();
    }

    /** Formats this format object
     */
    @Override
    public StringBuilder toString(final StringBuilder oSb) {
        oSb.append("list,\"");
        for (int i = 0; i < m_astrValid.length; i++) {
            String strValidFormat = m_astrValid[i];
            if (i > 0) {
                oSb.append(getListDivider());
            }
            oSb.append(strValidFormat);
        }
        oSb.append('"');
        return oSb;
    }

    /** Sets the array of strings which this format object
     * should validate on parsing.  Only the first field is used,
     * it represents a list of the options which are possible.
     * The options are sorted longest first.
     *
     * @param astrFields Array whose first element holds the available list selections
     * @throws NullPointerException if astrFields is null.
     */
    @Override
    protected void setArgs(final String[] astrFields, final Object... ao) {
        Comparator<String> oComp = new Comparator<String>() {
            @Override
            public int compare(final String pair1, final String pair2) {
                return pair2.length() - pair1.length();
            }
        };

        // Only the first field is read; an empty astrFields throws ArrayIndexOutOfBoundsException.
        m_astrValid = Helper.split(astrFields[0], getListDivider());
        // Longest first is needed by the prefix matching in parseObject() and parseAllObject().
        Arrays.sort(m_astrValid, oComp);
    }

    /**
     * Index 1 in the format arguments holds the separator for this format.
     */
    @Override
    protected int getSeparatorIndex() { return 1; }
}
