package com.dorvivo.util;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * These are the parameters that are not part of a property table, but come from information saved
 * elsewhere.
 */
public final class SavedConfiguration {
  /**
   * Each definition below pairs a property name with its default and a description key; the
   * descriptions are looked up in the bundle.
   */
  public static final PropertyDef<LogSettings> LOG_SETTINGS = LogSettings.LOG_SETTINGS;
  /** Get the default location of the database */
  public static final PropertyDef<String> DATABASE_LOCATION =
      PropertyDef.getPropertyDef("com.dorvivo.database", "", "com.dorvivo.description_database");
  /** Get parameter to beep when operation is complete */
  public static final PropertyDef<Boolean> BEEP =
      PropertyDef.getPropertyDef("com.dorvivo.gui.beep", Boolean.FALSE, "com.dorvivo.gui.description_beep");
  /** Get the port associated with the server connection */
  public static final PropertyDef<Integer> SERVER_PORT =
      PropertyDef.getPropertyDef(
          "com.dorvivo.socket.port", Integer.valueOf(14590), "com.dorvivo.socket.description_port");

  /** Get the address to connect to server */
  public static final PropertyDef<String> SERVER_ADDRESS =
      PropertyDef.getPropertyDef(
          "com.dorvivo.socket.host", "localhost", "com.dorvivo.socket.description_host");
  /** Get the time interval between status messages */
  public static final PropertyDef<Long> STATUS_TIME =
      PropertyDef.getPropertyDef(
          "com.dorvivo.gui.status_time",
          Long.valueOf(10000L),
          new VerifyIntervalLongPropertyValue(500L, Long.MAX_VALUE),
          null,
          "com.dorvivo.gui.description_statis_time");
  /** Do we provide a messge field where you can search for messages. */
  public static final PropertyDef<Boolean> USE_SEARCH =
      PropertyDef.getPropertyDef(
          "com.dorvivo.gui.use_search", Boolean.TRUE, "com.dorvivo.gui.description_use_search");

  /**
   * Get a type-less parameter, return the string representation of it.
   *
   * @param strParameterName the parameter to get the status of/from
   * @return parameter value String or null if not a parameter name.
   */
  public static String getTheParameter(String strParameterName) {
    return PropertyDef.getTheProperty(strParameterName);
  }

  /**
   * Get a message from the properties file
   *
   * @param strKey
   * @return The associated String
   * @throws MissingResourceException If the locales are not found or the strKey is not in the
   *     properties file
   */
  public static String getString(String strKey) {
    // This throws MissingResourceException when the key is absent, the same as
    // ResourceBundleHelper.getString.
    return ResourceBundleHelper.getString("Strings", strKey);
  }

  /**
   * Get a message from the properties file.
   *
   * @param strKey
   * @return The a message for the given key or the default value if none exists
   */
  public static String getStringOrDefault(String strKey, String strDefault) {
    // Any exception from the lookup gives strDefault, which may itself be null.
    String strValue = null;
    try {
      strValue = getString(strKey);
    } catch (Exception excp) {
      // Logged at INFO with the exception attached, so the stack trace appears even though a
      // fallback value is used.
      Logger.getLogger("com.dorvivo.util")
          .log(
              Level.INFO,
              new StringBuilder("Missing message for key \"")
                  .append(strKey)
                  .append("\". Using default value of \"")
                  .append(strDefault)
                  .append("\"")
                  .toString(),
              excp);
      strValue = strDefault;
    }
    return strValue;
  }

  /**
   * Retrieve and format a message from the Strings support
   *
   * @param strKey Key to find the string template
   * @param aoArgs Referenced variables to substitute into the template
   * @return Formatted message
   * @see MessageFormat
   */
  public static String getString(String strKey, Object... aoArgs) {
    // A missing key throws here before formatting, and there is no fallback in this overload.
    String pattern = getString(strKey);
    return MessageFormat.format(pattern, aoArgs);
  }

  /** no ctor needed */
  private SavedConfiguration() {}
}
