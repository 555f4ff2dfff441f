package com.dorvivo.util;

import com.dorvivo.maths.Rnd;
import com.dorvivo.maths.WrapperRnd;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Random;

/**
 * Class to store the data of an available main algorithm
 *
 */
class AlgorithmData {
	/**
	 * Simple class name, i.e. the fully qualified name with everything up to the last dot removed;
	 * isThisOne() and toString() use it.
	 */
	private final String m_strAlgorithm;
	private final Constructor<Random> m_Constructor;
	private final boolean m_bWrap;

	/**
	 * Requires a public no-argument constructor; getConstructor() throws NoSuchMethodException
	 * otherwise, so a class without one can't be registered.
	 */
	AlgorithmData(Class<?> algorithmClass) throws NoSuchMethodException, SecurityException {
		@SuppressWarnings("unchecked")
		Constructor<Random> constructor=(Constructor<Random>) algorithmClass.getConstructor();
		int iOffset=algorithmClass.getName().lastIndexOf('.');
		Class <?> parentClass;
		parentClass=algorithmClass;
		boolean bWrap=true;	// until we realize that we don't need to wrap it
		// Walks the superclass chain; only classes that descend from Rnd are built directly, any
		// other Random subclass is wrapped.
		do {
			if (parentClass==Rnd.class) {
				bWrap=false;
				break;
			}
		} while ((parentClass=parentClass.getSuperclass())!=null);
		m_bWrap=bWrap;
		if (iOffset==-1) m_strAlgorithm=algorithmClass.getName();
		else m_strAlgorithm=algorithmClass.getName().substring(++iOffset);
		m_Constructor = constructor;
	}

	/**
	 * Checks whether this is the algorithm with the given simple class name
	 * 
	 * @param strAlgorithm	the algorithm name to compare with
	 * @return				TRUE if the names match
	 */
	public boolean isThisOne(String strAlgorithm) {
		return m_strAlgorithm.equals(strAlgorithm);
	}
	/**
	 * Creates a newish instance of the algorithm, using its default constructor
	 * 
	 * @return		the resulting new instance
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public Rnd newInstance() throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Wrapped algorithms are built by WrapperRnd from the stored constructor rather than cast,
		// since they are not Rnd subclasses.
		if (m_bWrap) return new WrapperRnd(m_Constructor);
		return (Rnd)m_Constructor.newInstance();
	}
	/**
	 * Creates a newish instance of the algorithm, given the arguments to be fed
	 * into the constructor
	 * 
	 * @return		the resulting new instance
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 */
	public Rnd newInstance(final Object... aInitargs) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		if (m_bWrap) return new WrapperRnd(m_Constructor, aInitargs);
		// The stored constructor takes no parameters, so the one taking as many as given is used
		for (Constructor<?> constructor : m_Constructor.getDeclaringClass().getConstructors())
			if (constructor.getParameterTypes().length == aInitargs.length)
				return (Rnd)constructor.newInstance(aInitargs);
		return (Rnd)m_Constructor.newInstance(aInitargs);
	}

	@Override
	public String toString() {
		return m_strAlgorithm;
	}

}		// end of AlgorithmData
