package com.dorvivo.util;

/**
 * A parameter whose values are strings and are used unchanged. Checking against the allowed values
 * is left to ParamDef.
 */
class StringParamDef extends ParamDef<String> {
  /**
   * New type definition for a system parameter.
   *
   * @param strName Name of this parameter.
   * @param bRequired Is this parameter a required parameter for this fuction.
   * @param strDescription Text description of what this parameter is or does.
   * @param astrValidValues If only some values are legal for this parameter, list them so that
   *     others can be reported to the user as a usage error.
   */
  public StringParamDef(
      String strName, boolean bRequired, String strDescription, String... astrValidValues) {
    // Uses the ParamDef defaults for accepting multiple values and for continuing.
    super(strName, bRequired, strDescription, astrValidValues);
  }

  /**
   * New type definition for a system parameter.
   *
   * @param strName Name of this parameter.
   * @param bRequired Is this parameter a required parameter for this fuction.
   * @param bAcceptMultiple Does this parameter accept multiple values
   * @param strDescription Text description of what this parameter is or does.
   * @param astrValidValues If only some values are legal for this parameter, list them so that
   *     others can be reported to the user as a usage error.
   */
  public StringParamDef(
      String strName,
      boolean bRequired,
      boolean bAcceptMultiple,
      String strDescription,
      String... astrValidValues) {
    // Uses the ParamDef default for continuing.
    super(strName, bRequired, bAcceptMultiple, strDescription, astrValidValues);
  }

  /**
   * New type definition for a system parameter.
   *
   * @param strName Name of this parameter.
   * @param bRequired Is this parameter a required parameter for this fuction.
   * @param bAcceptMultiple Does this parameter accept multiple values
   * @param bContinue continue to interpret parameters if this one has a single value?
   * @param strDescription Text description of what this parameter is or does.
   * @param astrValidValues If only some values are legal for this parameter, list them so that
   *     others can be reported to the user as a usage error.
   */
  public StringParamDef(
      String strName,
      boolean bRequired,
      boolean bAcceptMultiple,
      boolean bContinue,
      String strDescription,
      String... astrValidValues) {
    super(strName, bRequired, bAcceptMultiple, bContinue, strDescription, astrValidValues);
  }

  /**
   * No conversion is needed; the raw argument string is the value.
   */
  public String getValue(String strValue) {
    return strValue;
  }

  /**
   * Gives the value type of this parameter to generic code.
   */
  public Class<String> getType() {
    return String.class;
  }
}
