package com.dorvivo.util;

/**Parses property values from strings and converts them back
 */
public interface PropertyValueParser <V extends Comparable<V>> {
  /**Converts the string passed in into a value V
   * @param strVal an String containing the value to be used to create the value of type V to return
   * @return the value produced from the {@link String} parameter
   */
  V parseValue (String strVal)
    throws IllegalArgumentException;

  /**Converts the value passed in into its string form
   */
  String convert (V val)
    throws IllegalArgumentException;
}
