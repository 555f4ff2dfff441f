package com.dorvivo.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers over ResourceBundle, all using the default locale; nothing is cached here beyond
 * what ResourceBundle itself caches.
 */
public final class ResourceBundleHelper {
  public static final String BASE_RESOURCE_BUNDLE = "Strings";
  private static final Logger LOG = Logger.getLogger("com.dorvivo.util");

  /**
   * Retrieve a message from the default locale
   *
   * @param strBaseName
   * @param strKey
   * @return
   * @throws MissingResourceException If the locales are not found or the strKey is not in the bundle
   */
  public static String getString(String strBaseName, String strKey) {
    // Throws MissingResourceException when the bundle or the key is absent; callers that want a
    // fallback use getAlwaysString instead.
    return ResourceBundle.getBundle(strBaseName).getString(strKey);
  }

  /**
   * Retrieve a message from the resources base bundle Strings, if the key does not exists the value
   * provided is returned
   *
   * @param strKey
   * @param strDefaultValue value to be return when no message was found
   * @return the message for the reqeted Strings and locale or the default message
   */
  public static String getAlwaysString(String strKey, String strDefaultValue) {
    return getAlwaysString(BASE_RESOURCE_BUNDLE, strKey, strDefaultValue);
  }

  /**
   * Retrieve a message from the default locale, if the key does not exists the value provided is
   * returned
   *
   * @param strBaseName
   * @param strKey
   * @param strDefaultValue value to be return when no message was found
   * @return the message for the reqeted Strings and locale or the default message
   */
  public static String getAlwaysString(String strBaseName, String strKey, String strDefaultValue) {
    // Any exception, including a missing bundle, a missing key or a null argument, falls back to
    // the default value.
    try {
      return ResourceBundle.getBundle(strBaseName).getString(strKey);
    } catch (Exception excp) {
      // Logged at INFO because a missing key is an expected case here, not an error.
      LOG.info(
          new StringBuilder("String \"")
              .append(strKey)
              .append("\" was not found in \"")
              .append(strBaseName)
              .append("\" using provided default value \"")
              .append(strDefaultValue)
              .append("\"")
              .toString());
      return strDefaultValue;
    }
  }

  /**
   * Retrieve a message from the resources base bundle Strings as an integer, if the key does not
   * exists the value provided is returned
   *
   * @param strKey
   * @param iDefaultValue value to be return when no message was found
   * @return the message for the reqeted Strings and locale or the default value
   */
  public static int getAlwaysInt(String strKey, int iDefaultValue) {
    return getAlwaysInt(BASE_RESOURCE_BUNDLE, strKey, iDefaultValue);
  }

  /**
   * Retrieve a message from the default locale as a an integer, if the key does not exist the
   * default value is returned
   *
   * @param strBaseName
   * @param strKey
   * @param iDefaultValue value to be return when no message was found
   * @return the message for the reqeted Strings and locale or the default value
   */
  public static int getAlwaysInt(String strBaseName, String strKey, int iDefaultValue) {
    // A null default serves as the "not found" marker, so a key that exists always reaches the
    // parse below.
    String strValue = getAlwaysString(strBaseName, strKey, null);
    if (strValue == null) {
      return iDefaultValue;
    }
    // A value that is present but not an integer throws NumberFormatException; the default covers
    // only a missing key.
    return Integer.parseInt(strValue);
  }

  /**
   * Retrieve and format a message from the given resource bundle with the default locale
   *
   * @param strBaseName Resource base name
   * @param strKey Key to find the string template
   * @param aoParams Referenced variables to substitute into the template
   * @return Formatted message
   * @see MessageFormat
   */
  public static String getString(String strBaseName, String strKey, Object... aoParams) {
    // A missing key throws before formatting, so callers cannot tell a missing key from a bad
    // pattern unless they check the exception type.
    final String pattern = getString(strBaseName, strKey);
    return MessageFormat.format(pattern, aoParams);
  }

  /**
   * Retrieve and format a message from the default locale, if the key does not exists a default
   * value is formated and returned
   *
   * @param strBaseName Resource base name
   * @param strKey Key to find the string template
   * @param strDefaultValue value to be formated and return when no message was found
   * @param aoParams Referenced variables to substitute into the template
   * @return Formatted message
   * @see MessageFormat
   */
  public static String getAlwaysString(
      String strBaseName, String strKey, String strDefaultValue, Object... aoParams) {
    // A missing key and a malformed pattern both end up formatting the default value with the same
    // parameters.
    try {
      return getString(strBaseName, strKey, aoParams);
    } catch (Exception excp) {
      // MessageFormat rejects a malformed pattern with IllegalArgumentException, so that case is
      // logged as a warning with the stack trace; a missing key is only logged at CONFIG.
      if (excp instanceof IllegalArgumentException) {
        LOG.log(
            Level.WARNING,
            new StringBuilder()
                .append("Failed to build the message for key \"")
                .append(strKey)
                .append("\" from \"")
                .append(strBaseName)
                .append("\". It will be")
                .append(" used the default value \"")
                .append(strDefaultValue)
                .append("\"")
                .toString(),
            excp);
      } else {
        LOG.config(
            new StringBuilder("String for \"")
                .append(strKey)
                .append("\" was not found in \"")
                .append(strBaseName)
                .append("\" using provided default value \"")
                .append(strDefaultValue)
                .append("\"")
                .toString());
      }
      // Make sure formating is also done when the key is missing.
      return MessageFormat.format(strDefaultValue, aoParams);
    }
  }

  /** no ctor needed */
  private ResourceBundleHelper() {}
}
