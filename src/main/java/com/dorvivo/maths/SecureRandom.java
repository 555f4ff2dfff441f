package com.dorvivo.maths;

import com.dorvivo.util.MultilanguageException;
import com.dorvivo.util.RandomFactory;
import com.dorvivo.util.Verbose;

import java.util.Random;
import java.util.logging.Level;

/**
 * Wrapper for a random number generator obtained from {@code RandomFactory}.<br>
 * Provide several constructors
 *
 */
public final class SecureRandom extends Rnd
{
	private static final long serialVersionUID = 6835040312002484806L;

	private final Random m_Rdn;
	
	/**
	 * Used only by clone, with the clone of the wrapped generator.
	 */
	private SecureRandom(Random rnd,long lSeed)
	{
		super(lSeed);
		this.m_Rdn   = rnd;
	}

	/**
	 * Build a {@code SecureRandom} that uses a secure random number generator algorithm and possibly a seed.<br>
	 * It accepts one to three parameters. For the algorithm and provider only:<br>
	 * &lt;algorithm&gt; &lt;provider&gt;<br><br>
	 * 
	 * For a seed:<br>
	 * &lt;algorithm&gt; &lt;seed&gt;<br><br>
	 * 
	 * For a full configuration:<br>
	 * &lt;algorithm&gt; &lt;provider&gt; &lt;seed&gt;<br>
	 * @param astrArgs - the list of parameters
	 * @throws MultilanguageException
	 */
	public SecureRandom(String[] astrArgs) throws MultilanguageException
	{
		// Must hold at least one element; an empty array throws. A second argument starting with a
		// digit is taken as the seed, otherwise as the provider.
		String  strRndAlgorithm  = astrArgs[0]; // Is mandatory
		String  strProvider      = null;
		boolean bWithSeed = false;
		long lSeed = 0;

		if(astrArgs.length > 1)
		{
			if(Character.isDigit(astrArgs[1].charAt(0)))
			{
				// A non-numeric value after a leading digit throws NumberFormatException.
				lSeed = Long.parseLong(astrArgs[1]);
				bWithSeed = true;
			}
			else
			{
				strProvider = astrArgs[1];
				if(astrArgs.length > 2)
				{
					lSeed = Long.parseLong(astrArgs[2]);
					bWithSeed = true;
				}
			}
		}
		else
			strProvider = null;

		if(bWithSeed)
			this.m_Rdn = RandomFactory.getInstance(lSeed, strRndAlgorithm, strProvider);
		else
			this.m_Rdn = RandomFactory.getInstance(strRndAlgorithm, strProvider);
	}

	public SecureRandom(String strRndAlgorithm) throws MultilanguageException
	{
		this(strRndAlgorithm, null);
	}

	public SecureRandom(String strRndAlgorithm, String strProvider) throws MultilanguageException
	{
		// The seed stored in Rnd comes from its implicit no-arg constructor, not from the wrapped
		// generator.
		this.m_Rdn = RandomFactory.getInstance(strRndAlgorithm, strProvider);
	}

	/**
	 * 
	 * @param lSeed           seed to use
	 * @param strRndAlgorithm the random generator algorithm
	 * @throws MultilanguageException
	 */
	public SecureRandom(long lSeed, String strRndAlgorithm) throws MultilanguageException
	{
		this(lSeed, strRndAlgorithm, null);
	}

	public SecureRandom(long lSeed, String strRndAlgorithm, String strProvider) throws MultilanguageException
	{
		this.m_Rdn   = RandomFactory.getInstance(lSeed, strRndAlgorithm, strProvider);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dorvivo.maths.Rnd#clone(long)
	 */
	@Override
	public Object clone(long lSeed)
	{
		Random rnd = null;
		try
		{
			// The wrapped generator is cloned, so the clone keeps its algorithm and provider
			rnd = (Random)((Rnd)this.m_Rdn).clone(lSeed);
		}
		catch(Exception e)
		{
			Verbose.log(Level.WARNING, e, "Failed to build random number generator", e);
			throw new IllegalStateException("Failed to build random number generator", e);
		}
		rnd = new SecureRandom(rnd, lSeed);
		return rnd;
	}
	
	/**
	 * Every call delegates under this object's lock, so a shared instance serialises access to the
	 * wrapped generator.
	 */
	@Override
	public synchronized int nextInt()
	{
		return this.m_Rdn.nextInt();
	}

	@Override
	public synchronized int nextInt(int n)
	{
		return this.m_Rdn.nextInt(n);
	}

	@Override
	public synchronized long nextLong()
	{		
		return this.m_Rdn.nextLong();
	}

	@Override
	public synchronized float nextFloat()
	{
		return this.m_Rdn.nextFloat();
	}

	@Override
	public synchronized double nextDouble()
	{
		return this.m_Rdn.nextDouble();
	}
	
	@Override
	public synchronized void nextBytes(byte[] bytes)
	{
		this.m_Rdn.nextBytes(bytes);
	}

	@Override
	public synchronized boolean nextBoolean()
	{
		return this.m_Rdn.nextBoolean();
	}

	@Override
	public synchronized void setSeed(long lSeed)
	{
		// Called by the Random constructor before the wrapped generator is set
		if(this.m_Rdn != null)
			this.m_Rdn.setSeed(lSeed);
	}
}
