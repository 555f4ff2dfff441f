package com.dorvivo.util;

/**
 * A property definition for list of string values. Any given property that is a string lit of
 * values should use this type.
 */
public class StringListPropertyDef extends PropertyDef<StringList> {

  /**
   * A property to represent a list of strings in the Java PRoperty file.
   * @param strName the name of the property
   * @param oDefaultValue representation of the default string list.
   */
  public StringListPropertyDef(String strName, StringList oDefaultValue) {
    // The default list is passed on as given.
    super(strName, oDefaultValue);
  }

  /**
   * A property to represent a list of strings in the Java Property file
   * @param strName the name of the property
   * @param strDefaultValues the values for this property
   * @param strDelimiter the sepearator for the various values
   */
  public StringListPropertyDef(String strName, String strDefaultValues, String strDelimiter) {
    // strDefaultValues is in plain delimited form with no delimiter prefix.
    super(strName, new StringList(strDefaultValues, strDelimiter));
  }

}
