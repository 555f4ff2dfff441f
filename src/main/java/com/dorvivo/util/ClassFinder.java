package com.dorvivo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Finds the classes of a package that extend a given class, whether the package is a directory
 * of class files or sits in a jar.
 */
class ClassFinder {
	/**
	 * @param strPackage	the package to search, e.g. "com.dorvivo.maths"
	 * @param strFQCN		fully qualified name of the class that the found classes extend
	 * @return				the classes found, the named one included; empty when the search fails
	 */
	static List<Class<?>> findSubclasses(String strPackage, String strFQCN) {
		List<Class<?>> classes = new ArrayList<Class<?>>();
		try {
			Class<?> parentClass = Class.forName(strFQCN);
			for (Class<?> c : Helper.getClasses(strPackage, null)) {
				// isAssignableFrom also holds for the named class itself, so it appears in the
				// result.
				if (parentClass.isAssignableFrom(c)) {
					classes.add(c);
				}
			}
		}
		catch (Exception e) {
			// Any failure, including an unknown class name, is only logged. Classes collected
			// before it are still returned.
			Verbose.log(Level.WARNING, e, "Failed to find the subclasses of {0} in {1}", strFQCN, strPackage);
		}
		return classes;
	}
}
