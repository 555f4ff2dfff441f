/*
 * An exception whose message is either plain text or built on each call from a resource bundle.
 * The bundle constructors store a base name, a key and parameters, and getMessage looks the key up
 * and fills the pattern with MessageFormat. buildObject loads a class by name and calls the public
 * constructor matching the argument types, turning each reflection failure into one of these
 * exceptions keyed under the "Strings" bundle.
 */
package com.dorvivo.util;

import com.dorvivo.text.MyMessageFormat;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MultilanguageException extends Exception {
    private static final long serialVersionUID = 3974513542076872810L;
    private String baseName;
    private String key;
    private Serializable[] params;

    public MultilanguageException(String strMsg) {
	this(strMsg, null);
    }

    public MultilanguageException(String strMsg, Throwable oCause) {
	super(strMsg, oCause);
    }

    public MultilanguageException(String strBaseName, String strKey, Serializable... aParams) {
	this(null, strBaseName, strKey, aParams);
    }

    public MultilanguageException(Throwable oCause, String strBaseName, String strKey, Serializable... aParams) {
	super(oCause);
	baseName = strBaseName;
	key = strKey;
	params = aParams;
    }

    public MultilanguageException() {
	this("Language support exception");
    }

    /**
     * The text is formatted once here, so the result carries a plain message and never looks at a
     * bundle.
     */
    static public MultilanguageException build(String strMsgFormat, Object... aoArgs) {
	String strMsg = MyMessageFormat.format(strMsgFormat, aoArgs);
	return new MultilanguageException(strMsg);
    }

    static public MultilanguageException build(Throwable cause, String strMsgFormat, Object... aoArgs) {
	String strMsg = MyMessageFormat.format(strMsgFormat, aoArgs);
	return new MultilanguageException(strMsg, cause);
    }

    @Override
    public String getMessage() {
	// Plain-message case: the own message wins, then the cause's message, so wrapping one of these
	// exceptions shows its formatted text.
	if (baseName == null) {
	    if (super.getMessage() != null)
		return super.getMessage();
	    if (super.getCause() != null)
		return super.getCause().getMessage();
	    return null;
	}
	String strPattern = null;
	try {
	    // getBundle uses the default locale at the moment of the call, so the text follows the
	    // locale in force when the message is read, not when it was thrown.
	    ResourceBundle rsrcBundle = ResourceBundle.getBundle(baseName);
	    strPattern = rsrcBundle.getString(getKey());
	} catch (MissingResourceException excp) {
	    Logger.getLogger("com.dorvivo.util").log(Level.WARNING, new StringBuilder("Failed to get resource bundle \"").append(baseName).append("\"").toString(), excp);
	}
	// With no bundle or key, the pattern falls back to getDefaultPattern. Subclasses may override
	// it; here it is the detail message, which for the bundle constructors is the cause's
	// toString() or null. With none of them, the key is the message.
	if (strPattern == null)
	    strPattern = getDefaultPattern();
	if (strPattern == null)
	    return getKey();
	// The parameters fill {0}, {1} and so on; for example the pattern "Class {0} not found" with
	// parameters ["Foo"] gives "Class Foo not found".
	String str = MessageFormat.format(strPattern, params);
	return str;
    }

    final public String getKey() {
	return key;
    }

    @Override
    final public String toString() {
	return new StringBuilder("MultilanguageException: ").append(getMessage()).toString();
    }

    final protected Serializable[] getParameters() {
	return params;
    }

    protected String getDefaultPattern() {
	return super.getMessage();
    }

    /**
     * getConstructor matches parameter types exactly, and here every type is taken from an
     * argument's runtime class, so a constructor declared with a supertype or primitive parameter
     * needs the four-argument form.
     */
    static public Object buildObject(String strPackage, String strClassName, Object[] aoParameters) throws MultilanguageException {
	Class<?>[] aClasses = new Class<?>[0];
	return buildObject(strPackage, strClassName, aoParameters, aClasses);
    }

    /**
     * aClasses gives the types of the leading parameters and each position past its end takes its
     * argument's runtime class; for example aClasses {Object.class} with arguments ("a", 3) looks
     * for a constructor (Object, Integer).
     */
    static public Object buildObject(String strPackage, String strClassName, Object[] aoParameters, Class<?>[] aClasses) throws MultilanguageException {
	Class<?>[] aParameterClasses = new Class<?>[0];
	if (aoParameters != null && aoParameters.length > 0) {
	    aParameterClasses = new Class<?>[aoParameters.length];
	    for (int i = 0; i < aoParameters.length; i++)
		aParameterClasses[i] = i >= aClasses.length ? aoParameters[i].getClass() : aClasses[i];
	}

	String strCN = strClassName;
	// A name with no dot is taken as relative to the package, so package "com.x" and "Foo" become
	// "com.x.Foo"; a dotted name is used as it is.
	if (strCN.indexOf('.') == -1)
	    strCN = new StringBuilder(String.valueOf(strPackage)).append(".").append(strCN).toString(); // Assume we can default the class name
	try {
	    Class<?> myClass = Class.forName(strCN);
	    Constructor<?> constructor = myClass.getConstructor(aParameterClasses);
	    Object obj = constructor.newInstance(aoParameters);
	    return obj;
	} catch (ClassNotFoundException excp) {
	    // Each failure keys its message as the package plus a fixed suffix, such as
	    // "com.x.class_not_found", in the "Strings" bundle, and keeps the reflection exception as
	    // the cause.
	    throw new MultilanguageException(excp, "Strings", new StringBuilder(String.valueOf(strPackage)).append(".class_not_found").toString(), strClassName);
	} catch (NoSuchMethodException excp) {
	    throw new MultilanguageException(excp, "Strings", new StringBuilder(String.valueOf(strPackage)).append(".no_such_method").toString(), strPackage, strClassName, aParameterClasses);
	} catch (InvocationTargetException excp) {
	    // InvocationTargetException means the constructor itself threw; that exception is
	    // reachable through the cause.
	    throw new MultilanguageException(excp, "Strings", new StringBuilder(String.valueOf(strPackage)).append(".invocation_target").toString(), strClassName, aoParameters);
	} catch (IllegalAccessException excp) {
	    throw new MultilanguageException(excp, "Strings", new StringBuilder(String.valueOf(strPackage)).append(".illegal_access").toString(), strClassName, aoParameters);
	} catch (InstantiationException excp) {
	    throw new MultilanguageException(excp, "Strings", new StringBuilder(String.valueOf(strPackage)).append(".instantiation").toString(), strClassName, aoParameters);
	}
    }
}
