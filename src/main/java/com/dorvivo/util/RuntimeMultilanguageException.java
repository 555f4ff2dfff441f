package com.dorvivo.util;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This file can be used as a base class for exception that want to support multiple languages
 * through one of the parameterized constructors.
 */
public class RuntimeMultilanguageException extends RuntimeException {
  /** Serial version UID */
  private static final long serialVersionUID = 256200672466798445L;
  /** Needed for multiple language support */
  private String baseName;
  /** Key to a resource string */
  private String key;
  /** Parameters needed to fill between the braces */
  private Serializable[] params;

  /**
   * Re-constructor.
   *
   * @param strMsg Full message to the user not to be translated.
   */
  public RuntimeMultilanguageException(String strMsg) {
    // The cause is null and so is baseName, so getMessage returns strMsg unchanged.
    this(strMsg, null);
  }

  /**
   * Re-constructor.
   *
   * @param strMsg Full message to the user not to be translated.
   * @param oCause root cause if any
   */
  public RuntimeMultilanguageException(String strMsg, Throwable oCause) {
    super(strMsg, oCause);
  }

  /**
   * Parameterized constructor. This constructor is setup if you are going to use multiple language
   * support. The strKey refers to the key in the strings bundle. The aParams are any parameters
   * that will be needed to display in place of the numbers in curly braces in the properties
   * message.
   *
   * @param strBaseName base message string
   * @param strKey Message key
   * @param aParams parameters needed to display inside the curly braces in the message
   */
  public RuntimeMultilanguageException(String strBaseName, String strKey, Serializable... aParams) {
    // The cause is null, so the message comes only from the bundle or from getDefaultPattern.
    this(null, strBaseName, strKey, aParams);
  }

  /**
   * Parameterized constructor This constructor is setup if you are going to use multiple language
   * support. The strKey refers to the key in the strings bundle. The aParams are any parameters
   * that will be needed to display in place of the numbers in curly braces in the properties
   * message
   *
   * @param oCause root cause if any
   * @param strBaseName base message string
   * @param strKey Message key
   * @param aParams parameters needed to display inside the curly braces in the message
   */
  public RuntimeMultilanguageException(
      Throwable oCause, String strBaseName, String strKey, Serializable... aParams) {
    // super(oCause) sets the detail message to oCause.toString() when a cause is given, and that
    // becomes the default pattern if the bundle lookup fails.
    super(oCause);
    baseName = strBaseName;
    key = strKey;
    params = aParams;
  }

  /** Build the exception with a generic message. */
  public RuntimeMultilanguageException() {
    this("Language support exception");
  }

  /** @see java.lang.Throwable#getMessage() */
  @Override
  public String getMessage() {
    // A null baseName means an untranslated exception: use its own message, then the cause's
    // message, then null.
    if (baseName == null) {
      if (super.getMessage() != null) {
        return super.getMessage();
      } else if (super.getCause() != null) {
        return super.getCause().getMessage();
      } else {
        return null;
      }
    }
    String strMessage;
    String strPattern = null;
    try {
      // The lookup happens on every call, so the text follows the default locale in force at that
      // moment.
      ResourceBundle rsrcBundle = ResourceBundle.getBundle(baseName);
      // Get the pattern of the message
      strPattern = rsrcBundle.getString(getKey());
    } catch (MissingResourceException excp) {
      Logger.getLogger("com.dorvivo.util")
          .log(
              Level.WARNING,
              new StringBuilder("Failed to get resource bundle \"")
                  .append(baseName)
                  .append("\"")
                  .toString(),
              excp);
    }
    // A missing pattern falls back to getDefaultPattern, and then to the key itself.
    if (strPattern == null) {
      strPattern = getDefaultPattern();
    }
    if (strPattern == null) {
      return getKey();
    }
    // Format the message
    strMessage = MessageFormat.format(strPattern, params);
    return strMessage;
  }

  /** @return the key used to find this message */
  public final String getKey() {
    return key;
  }

  /** @see java.lang.Throwable#toString() */
  @Override
  public final String toString() {
    // toString always shows the translated message, and subclasses cannot override it.
    return new StringBuilder("RuntimeMultilanguageException:").append(getMessage()).toString();
  }

  /** @return Returns the params. */
  protected final Serializable[] getParameters() {
    return params;
  }

  /** @return The pattern to place the parameters in the exception. */
  protected String getDefaultPattern() {
    // Subclasses may override this to give a fallback pattern with the same placeholders as the
    // bundle entry.
    return super.getMessage();
  }
}
