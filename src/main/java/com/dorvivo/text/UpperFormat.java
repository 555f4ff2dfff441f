package com.dorvivo.text;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/** Used by MyMessageFormat for formatting a string by removing all
 * lower case characters.
 */
class UpperFormat extends Format {
    private static final long serialVersionUID = -8368066248183253153L;

    /** Construct the formatter */
    protected UpperFormat() {}

    /** Appends the text of the object with all lower case characters removed
     */
    @Override
    public StringBuffer format(final Object objFmtObjs,
                               final StringBuffer strFmtObjs,
                               final FieldPosition oPos) {
        // Only ASCII a-z are removed; accented lower case letters, digits and symbols are kept.
        String strObj = objFmtObjs.toString().replaceAll("[a-z]", "");
        return strFmtObjs.append(strObj);
    }

    /** Parsing is not supported, always returns null
     */
    @Override
    public Object parseObject(final String strText, final ParsePosition oPos) {
        // Any text passed to parseObject() fails to parse.
        return null;
    }
}
