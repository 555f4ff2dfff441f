package com.dorvivo.text;

import com.dorvivo.util.Helper;

import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;
import java.util.Comparator;

/** Used for parsing and formatting a map (KEY:VALUE) and corresponds to the
 * following registered Format types .
 * 
 * <ul><li>map</li></ul>
 */
class StrMapFormat extends FormatExt {
    private static final long serialVersionUID = 3209062392223510705L;

    /** Array of pairs (key:value) which represents all the available map options */
    protected Pair[] m_Valids;

    /** Construct an initialize the object
     *
     * @param strPattern Pattern of which to use for the parsing
     */
    public StrMapFormat(final String strPattern) throws ParseException {
        super(strPattern);
    }

    /** Given the pairs (key:value) and a key, format the key
     *
     * @param objKey Key of which to find in the m_Valids list of pairs
     * @param strFmtObjs Buffer to which the value of the matching pair is
     *        appended.  Otherwise, the key itself is appended
     */
    @Override
    public StringBuffer format(final Object objKey,
            final StringBuffer strFmtObjs,
            final FieldPosition oPos) {
        String strKey = objKey.toString();
        String strValue = strKey;
        for (Pair oValue : m_Valids) {
            // Keys are compared exactly; an unknown key is written unchanged rather than rejected.
            if (oValue.getKey().equals(strKey)) {
                strValue = oValue.getValue();
                break;
            }
        }
        return strFmtObjs.append(strValue);
    }

    /** Given the string and starting position, parse the object
     *
     * @param strText String in questions to parse
     * @param oPos Position within the string in which, where to start parsing
     * @return The object which was parsed
     * 		   <b><code>null</code></b> if this object does not represent the text being parsed.
     */
    @Override
    public Object parseObject(final String strText, final ParsePosition oPos) {
        for (Pair oPair : m_Valids) {
            // Matching is done on the key but the value is returned, e.g. with "M:Male" the text
            // "M" parses to "Male".
            if (strText.indexOf(oPair.getKey(), oPos.getIndex()) == oPos.getIndex()) {
                oPos.setIndex(oPos.getIndex() + oPair.getKey().length());
                return oPair.getValue();
            }
        }
        return null;
    }

    /** Given the string and starting position, parse all possible objects for this Format
     * Keep on parsing the object for as many as available
     * 
     * @param strText String in questions to parse
     * @param oPos Position within the string in which, where to start parsing
     * @return The object which was parsed
     *         null if this object does not represent the text being parsed.
     */
    @Override
    public Object parseAllObject(String strText, ParsePosition oPos, String strSeparator, Object[] ao) {
        if (getSeparator() != null) {
            strSeparator = getSeparator();
        }

        for (Pair oValidFormat2 : m_Valids) {
            // As in parseObject() the key decides the match, but the joined result holds every key
            // and not the values.
            if (strText.indexOf(oValidFormat2.getKey(), oPos.getIndex()) == oPos.getIndex()) {
                StringBuilder oList = new StringBuilder();
                oPos.setIndex(oPos.getIndex() + oValidFormat2.getKey().length());
                for (int i = 0; i < m_Valids.length; i++) {
                    oValidFormat2 = m_Valids[i];
                    if (i > 0) {
                        oList.append(strSeparator);
                    }
                    oList.append(oValidFormat2.getKey());
                }
                return oList.toString();
            }
        }
        return null;
    }

    /** Formats this format object
     */
    @Override
    public StringBuilder toString(final StringBuilder oSb) {
        oSb.append("map,\"");
        for (int i = 0; i < m_Valids.length; i++) {
            Pair oValidFormat = m_Valids[i];
            if (i > 0) {
                oSb.append(getListDivider());
            }
            oValidFormat.toString(oSb);
        }
        oSb.append('"');
        return oSb;
    }

    /** Returns the distinct values of all the pairs joined by the given divider */
    @Override
    public String getValues(final String strListDivider) {
        // An upper bound on the size, since values that repeat are appended only once.
        int iSize = strListDivider.length() * (m_Valids.length - 1);
        boolean bFirst = true;

        for (Pair oValidFormat : m_Valids) {
            iSize += oValidFormat.getValue().length();
        }

        StringBuilder oSb = new StringBuilder(iSize);

        for (Pair oValidFormat : m_Valids) {
            String strValue = oValidFormat.getValue();
            int iOffset = oSb.indexOf(strValue);

            // A value is added only if it is not already in the list: at offset 0 it must be the
            // whole content or be followed by the divider, elsewhere it must follow a divider.
            // With "a", "ab" and "a", this gives "a,ab".
            if (iOffset == -1
                    || (iOffset == 0 ? ((oSb.length() != strValue.length()) && (oSb.indexOf(strListDivider, strValue.length()) != strValue.length()))
                            : (oSb.indexOf(strListDivider + strValue) == -1))) {
                if (bFirst) {
                    bFirst = false;
                } else {
                    oSb.append(strListDivider);
                }
                oSb.append(strValue);
            }
        }

        return oSb.toString();
    }

    @Override
    protected void setArgs(final String[] astrFields, final Object... ao) {
        Comparator<Pair> oComp = new Comparator<Pair>() {
            @Override
            public int compare(final Pair pair1, final Pair pair2) {
                return pair2.getKey().length() - pair1.getKey().length();
            }
        };

        // Only the first field is read; each divider separated entry becomes one pair.
        String[] astrValues = Helper.split(astrFields[0], getListDivider());
        m_Valids = new Pair[astrValues.length];
        for (int i = 0; i < astrValues.length; i++) {
            m_Valids[i] = new Pair(astrValues[i]);
        }
        // Longest key first, so a key that is a prefix of another cannot stop the longer one from
        // matching.
        Arrays.sort(m_Valids, oComp);
    }

    @Override
    protected int getSeparatorIndex() { return -1; }

    /** Member class holding a single key:value pair of the map.
     */
    class Pair {
        /** Pairs the values in a single string using the divider ':' */
        private static final char DIVIDER = ':';

        /** Array holding two elements, the first being the key
         * the second the value
         */
        private String[] m_astrMap;

        /** Construct and initialize the object, the name and value
         * are given in the following format, internal members of the class
         * 
         * <pre>
         *   &lt;NameValuePair&gt; ::= { &lt;StrVaue&gt; | &lt;StrName&gt; ':' &lt;StrVaue&gt; }
         *   &lt;StrValue&gt;     ::= As_Text
         *   &lt;StrName&gt;      ::= As_Text
         * </pre>
         * 
         * @param a_strPair The value in which, to parse for the key and
         * 		  value components, if only one exists, then key and value value are the same
         */
        public Pair(final String a_strPair) {
            // Only the first two parts are used; any text after a second ':' is dropped.
            m_astrMap = Helper.split(a_strPair, DIVIDER);

            if (m_astrMap.length == 1) {
                // A single item without ':' becomes both key and value, e.g. "X" is treated as
                // "X:X".
                String[] astr = { m_astrMap[0], m_astrMap[0] };
                m_astrMap = astr;
            }
        }

        /** Return the key element of the pair */
        public String getKey() { return m_astrMap[0]; }

        /** Return the value element of the pair */
        public String getValue() { return m_astrMap[1]; }

        /** Return the pair in its key:value form */
        @Override
        public String toString() { return toString(new StringBuilder()).toString(); }

        /** Formats this format object
         */
        public StringBuilder toString(final StringBuilder oSb) {
            oSb.append(m_astrMap[0]);
            // Identity test: only pairs built from a single item share one String, so they print
            // without ':'; a pair such as "X:X" still prints both parts.
            if (m_astrMap[0] != m_astrMap[1]) {
                oSb.append(DIVIDER);
                oSb.append(m_astrMap[1]);
            }
            return oSb;
        }

        /** Formats this format object
         */
        public StringBuffer toString(final StringBuffer oSb) {
            oSb.append(m_astrMap[0]);
            if (m_astrMap[0] != m_astrMap[1]) {
                oSb.append(DIVIDER);
                oSb.append(m_astrMap[1]);
            }
            return oSb;
        }
    }
}
