/*
 * Declares how an argument group is extended, counted, located, checked for marker characters and
 * set at an offset.
 */
package com.dorvivo.util;

public interface ArgsInterface {
	public ArgsInterface add(String[] aNewArgs, int offset);
	public String getType();
	public int getNumArgs();
	public int getStartOverallOffset();
	public boolean exists(char... cMarker);
	public boolean set(String strParam, int iOffset);
}
