/*
 * Defines a command-line parameter whose values are integers: each constructor passes its settings
 * unchanged to the ParamDef base, getValue turns the text of a value into an Integer, and getType
 * reports Integer.class.
 */
package com.dorvivo.util;

class IntegerParamDef extends ParamDef<Integer> {
    public IntegerParamDef(String strName, boolean bRequired, String strDescription, Integer... aValidValues) {
        super(strName, bRequired, strDescription, aValidValues);
    }
    
    public IntegerParamDef(
            String strName,
            boolean bRequired,
            boolean bAcceptMultiple,
            String strDescription,
            Integer... astrValidValues) {
        super(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
    }
    
    public IntegerParamDef(
            String strName,
            boolean bRequired,
            boolean bAcceptMultiple,
            boolean bContinue,
            String strDescription,
            Integer... astrValidValues) {
        super(strName, bRequired, bAcceptMultiple, bContinue, strDescription, astrValidValues);
    }
    
    /**
     * Text that is not a decimal int, such as "12a" or "3000000000", gives null instead of an
     * exception, and so does null text.
     */
    @Override
    public Integer getValue(String strValue) {
        try {
            return Integer.valueOf(strValue);
        } catch (NumberFormatException excp) {
        }
        return null;
    }
    
    @Override
    public Class<Integer> getType() {
        return Integer.class;
    }
}
