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
		// Reseeds the passed generator, so its earlier state is lost and it is shared with the
		// caller.
		m_rnd.setSeed(getSeed());
	}
	
	public WrapperRnd(Random rnd)
	{
		this(rnd, buildSeed());
	}
	
	public WrapperRnd(Constructor<Random> rnd,Object...  aInitargs) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException
	{
    	// A leading Long argument becomes the recorded seed; otherwise the seed comes from
    	// buildSeed in the implicit super call.
    	if(aInitargs.length > 0 && aInitargs[0] instanceof Long)
    		setSeed(((Long)aInitargs[0]));
		m_rnd = rnd.newInstance(aInitargs);
		m_rnd.setSeed(getSeed());
	}
	
	@Override
	public String getName()
	{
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
			Class<?>[] aParamTypes = { Long.class };
			// The constructor is invoked with the current seed, and the new wrapper is then
			// reseeded with lSeed, so lSeed decides the sequence.
			Object[]   aParams     = { getSeed() };
			Constructor<? extends Random> c = getClass().getConstructor(aParamTypes);
			
			rnd = c.newInstance(aParams);
		}
		catch(Exception e)
		{
			Verbose.log(Level.WARNING, e, "{0}", e);
		}
		// A null rnd here makes the constructor throw NullPointerException when it calls setSeed.
		rnd = new WrapperRnd(rnd, lSeed);
		return rnd;
	}
}
