package com.dorvivo.maths;

import java.util.Random;

public class Rnd extends Random
{
	/**
	 * Changed on every buildSeed call, so instances built in the same nanosecond still get
	 * different seeds.
	 */
	private static volatile long seedUniquifier = 8682522807148012L;
    private static final long serialVersionUID = 5985115495183267822L;

    private long m_lSeed;

	public Rnd()
	{
		this(buildSeed());
	}

	public Rnd(long lSeed)
	{
		super(lSeed);
		this.m_lSeed = lSeed;
	}
	
	@Override
	public Object clone()
	{
		// Rebuilds from the stored seed rather than the current state, so the clone restarts the
		// sequence.
		return clone(getSeed());
	}
	
	public Object clone(long lSeed)
	{
		return new Rnd(lSeed);
	}
	
	public String getName()
	{
		String strName = getClass().getName();
		int i = strName.lastIndexOf('.');
		return i == -1 ? strName : strName.substring(i + 1);
	}

	public long getSeed()
	{
		return this.m_lSeed;
	}

	@Override
	public void setSeed(long lSeed)
	{
		// Stored first because Random's constructor calls setSeed, and subclasses may read getSeed
		// while seeding.
		this.m_lSeed = lSeed;
		super.setSeed(lSeed);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{		
		return toString(new StringBuilder()).toString();
	}
	
	public StringBuilder toString(StringBuilder buf)
	{		
		return buf.append(getName()).append('(').append(String.valueOf(getSeed())).append(')');
	}

	/**
	 * Returns a seed that can be used to construct new {@code Rnd} instance
	 * @return a seed that can be used to construct new {@code Rnd} instance
	 */
	public static long buildSeed()
	{
		// The unsynchronized increment on a volatile field is not atomic.
		return ++seedUniquifier + System.nanoTime();
	}
}
