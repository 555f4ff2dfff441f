/*
 * Holds at most a fixed number of elements in a ring of entries built once, and each add to a full
 * list overwrites the oldest. m_Head is the oldest element, or null when empty. m_Tail is the
 * entry the next add fills, so a full list has m_Tail equal to m_Head. Entries never relink:
 * removals shift later elements back one entry. Walks start at m_Head and stop on reaching m_Tail,
 * so size, get and indexOf take time linear in the count.
 */
package com.dorvivo.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public class FixSizeLinkedList<E> extends AbstractCollection<E>
{
	private static class Entry<E>
	{
		private final Entry<E> m_Next;
	    private E m_Element = null;
	    
	    public E getElement()
	    {
	    	return m_Element;
	    }
	    public Entry<E> getNext()
	    {
	    	return m_Next;
	    }
	    @Override
	    public String toString()
	    {
	    	return toString (new StringBuilder()).toString();
	    }
	    public StringBuilder toString (StringBuilder buf)
	    {
		      buf.append ("Entry[");
		      buf.append (hashCode());
		      buf.append (", ");
		      buf.append (m_Next.hashCode());
		      buf.append (", ");
		      buf.append (m_Element);
		      buf.append (']');
		      return buf;
	    }
	    /**
	     * Builds the ring by recursion, for example 3 gives E1→E2→E3→E1. A count of 1 or less
	     * gives one entry pointing to itself.
	     */
	    Entry (int iNumEntries)
	    {
	      if (--iNumEntries > 0)
	    	  m_Next = new Entry<E>(this, iNumEntries);
	      else
	    	  m_Next = this;
	    }
	    /**
	     * Returns the next entry so that add can advance the tail in one step.
	     */
	    Entry<E> set (E element)
	    {
	    	m_Element = element;
	    	return m_Next;
	    }

	    private Entry (Entry<E> header, int iNumEntries)
	    {
	      if (--iNumEntries > 0)
	        m_Next = new Entry<E>(header, iNumEntries);
	      else
	        m_Next = header;
	    }
	}

	private Entry<E> m_Head;
	private Entry<E> m_Tail;
	/**
	 * First entry of the ring; m_Tail returns here when the list empties.
	 */
	private final Entry<E> m_Beginning;
	private final int m_iMaxSize;
	public
	FixSizeLinkedList (int iSize)
	{
		m_iMaxSize = iSize;
		m_Beginning = new Entry<E> (m_iMaxSize);
		m_Head = null;
		m_Tail = m_Beginning;
	}
	@Override
	public boolean add (E element)
	{
		Entry<E> oldTail = m_Tail;
		m_Tail = m_Tail.set (element);
		// The first add into an empty list makes the filled entry the head.
		if (m_Head == null) m_Head = oldTail;
		else if (oldTail == m_Head)
		{
			// With size 3 holding a, b, c, m_Tail and m_Head are both E1, so adding d writes into
			// E1, m_Tail moves to E2 and m_Head follows it, dropping a.
			m_Head = m_Tail;
			Verbose.info ("Lopping: Lost first record; overrided by new added record");
		}
		return true;
	}
	public int getMaxSize()
	{
		return m_iMaxSize;
	}
	@Override
	public int size()
	{
		if (m_Head == null) return 0;
		Iterator<E> iter = iterator();
		int iSize = 0;
		while (iter.hasNext())
		{
			iter.next();
			++iSize;
		}
		return iSize;
	}
	@Override
	public boolean isEmpty()
	{
		if (m_Head == null) return true;
		return false;
	}
	@Override
	public boolean contains (Object element)
	{
		Iterator<E> iter = iterator();
		while (iter.hasNext())
		{
			E e = iter.next();
			if (e.equals (element)) return true;
		}
		return false;
	}
	@Override
	public Iterator<E> iterator()
	{
		return new FixSizeLinkListIterator();
	}
	
	class FixSizeLinkListIterator implements Iterator<E>
	{
		private boolean m_bStarted = false;
		private Entry<E> m_Entry;
		private Entry<E> m_PreviousEntry;
		FixSizeLinkListIterator()
		{
			m_Entry = m_Head;
			m_PreviousEntry = null;
		}
		@Override
		public boolean hasNext()
		{
			// !m_bStarted lets the first element out when the list is full and m_Head equals
			// m_Tail.
			if (m_Entry != null && (!m_bStarted || m_Entry != m_Tail)) return true;
			return false;
		}
		@Override
		public E next()
		{
			E element = m_Entry.getElement();
			m_PreviousEntry = m_Entry;
			m_Entry = m_Entry.getNext();
			if (m_Entry == m_Tail) m_Entry = null; // Reached the end of the list
			m_bStarted = true;
			return element;
		}
		@Override
		public void remove()
		{
			// Removing any entry but the head shifts the later elements back one place, so the
			// next element now sits in the removed entry.
			boolean bShifted = m_PreviousEntry != m_Head;
			// bShifted is read before removeIt, which can move m_Head.
			removeIt (m_PreviousEntry);
			if (bShifted && m_Entry != null) m_Entry = m_PreviousEntry;
			// After it is cleared, a second remove without next does nothing, because removeIt
			// ignores null.
			m_PreviousEntry = null;
		}
		
	}

	@Override
	public boolean remove (Object o)
	{
		if (m_Head != null)
		{
			Entry<E> entry = m_Head;
			// Tests each entry but the last in the loop, then tests the last after it.
			while (entry.getNext() != m_Tail)
			{
				if (entry.getElement().equals (o))
				{
					removeIt (entry);
					return true;
				}
				entry = entry.getNext();
			}
			if (entry.getElement().equals (o))
			{
				removeIt (entry);
				return true;
			}
		}
		return false;
	}
	@Override
	public boolean addAll (Collection<? extends E> c)
	{
		for (E element : c)
		{
			add (element);
		}
		// Returns true even for an empty c; more elements than getMaxSize leave only the latest
		// ones.
		return true;
	}
	@Override
	public void clear()
	{
		if (m_Head != null)
		{
			Entry<E> entry = m_Head;
			while (entry.getNext() != m_Tail)
			{
				entry.set (null);
				entry = entry.getNext();
			}
			entry.set (null);
			m_Head = null;
			m_Tail = m_Beginning;
		}
	}
	public E get (int iIndex)
	{
		Entry<E> entry = m_Head;
		while (true)
		{
			if (iIndex == 0) return entry.getElement();
			entry = entry.getNext();
			--iIndex;
			// An index past the last element, or a negative one, walks to m_Tail and gives null.
			if (entry == m_Tail) return null;
		}
	}
	public E set (int iIndex, E element)
	{
		Entry<E> entry = m_Head;
		while (true)
		{
			if (iIndex == 0)
			{
				entry.set (element);
				// Returns the new element, not the one it replaced.
				return element;
			}
			entry = entry.getNext();
			--iIndex;
			if (entry == m_Tail) return null;
		}
	}
	public E remove (int iIndex)
	{
		if (m_Head != null)
		{
			Entry<E> entry = m_Head;
			while (true)
			{
				if (iIndex == 0) return removeIt (entry);
				entry = entry.getNext();
				--iIndex;
				if (entry == m_Tail) break;
			}
		}
		return null;
	}
	public int indexOf (Object element)
	{
		Entry<E> entry = m_Head;
		int iIndex = 0;
		while (true)
		{
			if (entry.getElement().equals (element)) return iIndex;
			entry = entry.getNext();
			++iIndex;
			if (entry == m_Tail) break;
		}
		return -1;
	}
	public E removeFromHead()
	{
		// Gives null on an empty list, because removeIt ignores a null entry.
		return removeIt (m_Head);
	}
	protected E removeIt (Entry<E> entry)
	{
		E element = null;
		if (entry != null)
		{
			Entry<E> from = entry;
			element = entry.getElement();
			// Example: with a, b, c in E1 to E3 and m_Tail at E4, removing E2 copies c into E2,
			// clears E3 and makes E3 the tail, which leaves a, c.
			if (from != m_Head)
			{
				Entry<E> to;
				while (from.getNext() != m_Tail)
				{
					to = from.getNext();
					from.set (to.getElement());
					from = to;
				}
				from.set (null);
				m_Tail = from;
				if (m_Tail == m_Head) m_Head = null;
				return element;
			}
			from.set (null);
			// Removing the head needs no shifting. Reaching m_Tail means the list is empty, so
			// both pointers reset.
			m_Head = m_Head.getNext();
			if (m_Head == m_Tail)
			{
				m_Head = null;
				m_Tail = m_Beginning;
			}
		}
		return element;
	}
}
