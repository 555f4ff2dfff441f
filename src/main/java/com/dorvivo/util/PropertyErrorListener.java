/*
 * Receives the chosen property file name and reports failures when saving or loading properties.
 */
package com.dorvivo.util;

public interface PropertyErrorListener {
	public void onError(String strMsg, Throwable excp);
	public <V extends Comparable<V>> void onError(PropertyDef<V> oPropDef, String strMsg, Throwable excp);
	public void propertyFilename(String strName);
}
