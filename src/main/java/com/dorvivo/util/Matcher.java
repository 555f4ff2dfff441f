/*
 * Base for searches of a string for a pattern: a subclass finds a match between a from and a to
 * index and reports its length, and the shorter indexOf forms search to the end of the string.
 */
package com.dorvivo.util;

abstract class Matcher {
    public final int indexOf(String str) {
	return indexOf(str, 0, str.length());
    }

    public final int indexOf(String str, int iFromIndex) {
	return indexOf(str, iFromIndex, str.length());
    }

    abstract public int indexOf(String str, int iFromIndex, int iToIndex);

    abstract public int length();

    @Override
    public String toString() {
	return toString(new StringBuilder()).toString();
    }

    abstract public StringBuilder toString(StringBuilder buf);
}
