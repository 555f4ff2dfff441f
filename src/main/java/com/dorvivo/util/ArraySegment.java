package com.dorvivo.util;

import java.util.Iterator;

/**
 * This class represents a segment of an array. The class is constructed with
 * the array, the offset of the segment and the length of the segment. If
 * any Array is modified it will be reflected in this object.
 * <br>
 * Note that this class does not implements List.
 * 
 *
 * @param <T>	the parameter of the represented array
 */
public class ArraySegment<T> implements Cloneable {
	/**
	 * Shared with the caller and never copied, so writes through the array show up in every
	 * segment over it.
	 */
	private final T[] m_aData;
	private int m_iOffset;
	private int m_iLength;

	/**
	 * The constructor initializes the SubArray with the given parameters
	 * 
	 * @param data				The segment whose array is to be manipulated
	 * @param iOffset			The array offset to consider
	 * @param iLength			The segment length
	 */
	public ArraySegment(ArraySegment<T> data, int iOffset, int iLength) {
		// The new segment is relative to the whole array, not to the offset of the given segment.
		this(data.m_aData, iOffset, iLength);
	}

	/**
	 * The constructor initializes the SubArray referencing to the full array
	 * 
	 * @param aData				The array to be manipulated
	 */
	public ArraySegment(T[] aData) {
		this(aData, 0, aData.length);
	}

	/**
	 * The copy constructor. Can be used to set up a segement on a segment
	 * 
	 * @param data				The segment to be copied
	 */
	public ArraySegment(ArraySegment<T> data) {
		this(data.m_aData, data.m_iOffset, data.m_iLength);
	}

	/**
	 * The constructor initializes the SubArray
	 * 
	 * @param aData				The array to be manipulated
	 * @param iOffset			The array offset to consider
	 * @param iLength			The segment length
	 */
	public ArraySegment(T[] aData, int iOffset, int iLength) {
		m_aData=aData;
		set(iOffset, iLength);
	}

	

///////////////////////////////////////////////////////////////////////////////
//
// public methods
//
///////////////////////////////////////////////////////////////////////////////

	/**
	 * @return		the length of the segment
	 */
	public int length() {
		return m_iLength;
	}

	/**
	 * @return		the length of the whole underlying array
	 */
	public int maxLength() {
		return m_aData.length;
	}

	/**
	 * @param iIndex	the index within the segment
	 * @return			the element at that index
	 */
	public T get(int iIndex) {
		// Bounds are checked against the segment, so an index inside the array but outside the
		// segment still throws.
		if ((iIndex>=m_iLength) || (iIndex<0)) {
			throw new ArrayIndexOutOfBoundsException(iIndex);
		}
		iIndex+=m_iOffset;
		return m_aData[iIndex];
	}

/////////////////////////////////////////
// Adapt the segment
/////////////////////////////////////////

	/**
	 * Sets the segment to start at the beginning of the array
	 * 
	 * @param iLength
	 */
	public void set(int iLength) {
		set(0, iLength);
	}
	/**
	 * 
	 * @param iOffset
	 * @param iLength
	 */
	public void set(int iOffset, int iLength) {
		int iOff=iOffset;
		if (iOffset<0) {
			throw new IndexOutOfBoundsException(
					"SubArray offset is too small; it is "+iOffset+" and should be >= 0"
			);
		}
		// The offset may be the array length, for an empty segment at the end.
		if (iOffset>m_aData.length) {
			throw new IndexOutOfBoundsException(
					"SubArray offset is too big; it is "+iOffset+" and it should be <= "+m_aData.length
			);
		}

		iOff+=iLength;
		// Offset plus length may equal the array length; e.g. length 10, offset 7 allows at most
		// 3.
		if (iOff>m_aData.length) {
			throw new IndexOutOfBoundsException(
					"SubArray length is too big; it is "+iLength+" and it should be <= "+(m_aData.length-iOffset)
			);
		}
		m_iOffset=iOffset;
		m_iLength=iLength;
	}

///////////////////////////////////////////
// helper methods
///////////////////////////////////////////

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ArraySegment<?>) {
			ArraySegment<?> other=(ArraySegment<?>)obj;
			// Identity comparison of the array: segments over equal but separate arrays are not
			// equal.
			if ((other.m_aData==m_aData) &&
				(other.m_iOffset==m_iOffset) &&
				(other.m_iLength==m_iLength)
			) return true;
		}
		return false;
	}

	/**
	 * @return		a copy of the elements of the segment
	 */
	public T[] toArray() {
		// The copy has the component type of the array, so it can be assigned to a concrete T[].
		Object[] aData=(Object[])java.lang.reflect.Array.newInstance(m_aData.getClass().getComponentType(), m_iLength);

		System.arraycopy(m_aData, m_iOffset, aData, 0, m_iLength);

		return (T[])aData;
	}

////////////////////////////////////////////////////////////////////////////
//
// Implementation of the Claneable interface
//
////////////////////////////////////////////////////////////////////////////

	@Override
	public ArraySegment<T> clone() {
		// Shares the same underlying array; only the offset and length are copied.
		return new ArraySegment<T>(this);
	}

	/////////////////////////////////////////////////////////////////////////////
//
// Iteration
//
///////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns an iterator over the elements.
	 * 
	 * @return an iterator over the elements.
	 */
	public Iterator<T> iterator() {
		return new ArraySectionIterator();
	}

	////////////////////////////////////////////////////////////////////////////
//
// Overriden methods from Object
//
////////////////////////////////////////////////////////////////////////////

	@Override
	public String toString() {
		return toString(new StringBuilder()).toString();
	}

	public StringBuilder toString(StringBuilder buf) {
		buf.append('[');
		if (m_iLength>0) {
			int iLength=m_iOffset+m_iLength;
			buf.append(m_aData[m_iOffset]);
			for (int i=m_iOffset+1; i<iLength; i++) {
				buf.append(", ");
				buf.append(m_aData[i]);
			}
		}
		buf.append(']');
		return buf;
	}

	////////////////////////////////////////////////////////////////////////////
//
// protected methods
//
////////////////////////////////////////////////////////////////////////////

	/**
	 * @return		the offset of the segment in the array
	 */
	protected int getOffset() {
		return m_iOffset;
	}

///////////////////////////////////////////////////////////////////////////////
//
// Inner class implementing the Iterator interface for the Array
//
///////////////////////////////////////////////////////////////////////////////

	/**
	 *	Iterates in an ArraySegment
	 */
	class ArraySectionIterator implements Iterator<T> {
		private int m_iIndex=0;

///////////////////////////////////////////////////////////////////////////////
//
// Implementation of the Iterator interface
//
///////////////////////////////////////////////////////////////////////////////

		/**
		 * Returns <code>true</code> if the iteration has more elements. (In
		 * other words, returns <code>true</code> if next would return an element
		 * rather than throwing an exception.)
		 * 
		 * @return <code>true</code> if the iterator has more elements.
		 */
		public boolean hasNext() {
			if (m_iIndex<m_iLength) return true;
			return false;
		}

		/**
		 * Returns the next element in the iteration.
		 * 
		 * @return the next element in the iteration.
		 */
		public T next() {
			final int i=m_iIndex++;
			// Goes through get(), so next() after the end throws ArrayIndexOutOfBoundsException.
			return get(i);
		}

		/**
		 * Removal is not supported; always throws.
		 */
		public void remove() {
			throw new InternalError("Invallid call to method remove in iterator for the array segment");
		}

	}		// end of class ArraySectionIterator

}		// end of class ArraySegment
