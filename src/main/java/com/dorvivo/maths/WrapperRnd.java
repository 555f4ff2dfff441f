/*
 * Adapts any java.util.Random to Rnd by forwarding each draw to a wrapped generator while Rnd
 * records the seed. Every constructor ends by reseeding the wrapped generator with getSeed(), so
 * both agree on the seed; clone rebuilds an equivalent wrapped generator and wraps it again with
 * the new seed.
 */
package com.dorvivo.maths;

import com.dorvivo.util.Verbose;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Random;
import java.util.logging.Level;

public class WrapperRnd extends Rnd
{
	private static final long serialVersionUID = 696269666247546089L;

	private final Random m_rnd;

	public WrapperRnd(Random rnd, long lSeed)
	{
		super(lSeed);
		m_rnd = rnd;
		m_rnd.setSeed(getSeed());
	}
	
	public WrapperRnd(Random rnd)
	{
		this(rnd, buildSeed());
	}
	
	public WrapperRnd(Constructor<Random> rnd,Object...  aInitargs) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
    	// The implicit Rnd() has already chosen a built seed; a leading Long argument replaces it,
    	// and since the wrapped generator is not yet set, setSeed only records it.
    	if(aInitargs.length > 0 && aInitargs[0] instanceof Long)
    		setSeed(((Long)aInitargs[0]));
		m_rnd = rnd.newInstance(aInitargs);
		m_rnd.setSeed(getSeed());
	}
	
	@Override
	public String getName()
	{
		// Reports the wrapped generator's simple class name rather than this wrapper's.
		String strName = m_rnd.getClass().getName();
		int i = strName.lastIndexOf('.');
		return i == -1 ? strName : strName.substring(i + 1);
	}
	
	@Override
	public int nextInt()
	{
		return m_rnd.nextInt();
	}

	@Override
	public int nextInt(int iUpTo)
	{
		return m_rnd.nextInt(iUpTo);
	}

	@Override
	public long nextLong()
	{
		return m_rnd.nextLong();
	}

	@Override
	public float nextFloat()
	{
		return m_rnd.nextFloat();
	}

	@Override
	public boolean nextBoolean()
	{
		return m_rnd.nextBoolean();
	}

	@Override
	public double nextDouble()
	{
		return m_rnd.nextDouble();
	}

	@Override
	public void setSeed(long lSeed)
	{
		// Called by the Random constructor before the wrapped generator is set
		if(m_rnd != null)
			m_rnd.setSeed(lSeed);
		super.setSeed(lSeed);
	}
	
	@Override
	public Object clone(long lSeed)
	{
		Random rnd = null;
		try
		{
			// A SecureRandom is built again with its algorithm and provider, any other generator
			// through its constructor that takes a seed
			if(m_rnd instanceof java.security.SecureRandom)
			{
				java.security.SecureRandom secure = (java.security.SecureRandom)m_rnd;
				rnd = java.security.SecureRandom.getInstance(secure.getAlgorithm(), secure.getProvider());
			}
			else
			{
				Class<?>[] aParamTypes = { long.class };
				Object[]   aParams     = { lSeed };
				// Requires a public constructor taking a long; a missing one ends in the
				// IllegalStateException below.
				Constructor<? extends Random> c = m_rnd.getClass().getConstructor(aParamTypes);
			
				rnd = c.newInstance(aParams);
			}
		}
		catch(Exception e)
		{
			Verbose.log(Level.WARNING, e, "{0}", e);
			throw new IllegalStateException("Failed to build random number generator", e);
		}
		// The new wrapper's constructor reseeds the rebuilt generator with lSeed.
		rnd = new WrapperRnd(rnd, lSeed);
		return rnd;
	}
}
