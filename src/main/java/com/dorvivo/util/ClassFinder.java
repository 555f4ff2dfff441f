package com.dorvivo.util;

import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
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
			String strPath = strPackage.replace('.', '/');
			List<Class<?>> found = new ArrayList<Class<?>>();
			boolean bJar = false;
			Enumeration<URL> resources = Thread.currentThread().getContextClassLoader().getResources(strPath);
			while (resources.hasMoreElements()) {
				URL resource = resources.nextElement();
				if (!"jar".equals(resource.getProtocol()))
					continue;
				bJar = true;
				JarFile jar = ((JarURLConnection)resource.openConnection()).getJarFile();
				Enumeration<JarEntry> entries = jar.entries();
				while (entries.hasMoreElements()) {
					String strName = entries.nextElement().getName();
					if (strName.startsWith(strPath + '/') && strName.endsWith(".class")) {
						found.add(Class.forName(strName.substring(0, strName.length() - 6).replace('/', '.')));
					}
				}
			}
			// A directory of class files is listed by Helper
			if (!bJar) {
				found.addAll(Arrays.asList(Helper.getClasses(strPackage, null)));
			}
			for (Class<?> c : found) {
				if (parentClass.isAssignableFrom(c)) {
					classes.add(c);
				}
			}
		}
		catch (Exception e) {
			Verbose.log(Level.WARNING, e, "Failed to find the subclasses of {0} in {1}", strFQCN, strPackage);
		}
		return classes;
	}
}
