/*
 * Lagged-XOR generator over a 250-word buffer: nextInt XORs the word at the current index with the
 * word 147 slots behind, stores it back, advances cyclically and returns it. The Random
 * constructor calls setSeed, which builds the buffer, so it exists before any draw; float and
 * double draws are unsupported.
 */
package com.dorvivo.maths;

public class R250 extends Rnd
{
	private static final long serialVersionUID = -4184493770843517309L;

	int	   m_iR250Index;
	int[]  m_aiR250Buffer;

	public R250(long lSeed)
	{
		super(lSeed);
	}

	public R250()
	{
		this(System.nanoTime());
	}

	@Override
	public int nextInt()
	{
		int iIndex = this.m_iR250Index;

		// The lag wraps within 250 slots: index 10 gives 10 - 147 < 0, so 10 + 103 = 113.
		int iLagIndex = iIndex - 147;
		if(iLagIndex < 0)
			iLagIndex = iIndex + 103;

		int iValue = this.m_aiR250Buffer[iLagIndex] ^ this.m_aiR250Buffer[iIndex];
		this.m_aiR250Buffer[iIndex] = iValue;
		iIndex = iIndex == 249 ? 0 : iIndex + 1;
		this.m_iR250Index = iIndex;

		return iValue;
	}
	
	@Override
	public Object clone(long lSeed)
	{
		return new R250(lSeed);
	}
	
	/**
	 * It uses the same algorithm as in JDK.
	 * First, get the lowest 31 bits from nextInt(),
	 * then perform x % iUpTo
	 */
	@Override
	public int nextInt(int iUpTo)
	{
		if(iUpTo <= 0)
			throw new IllegalArgumentException("Passed parameter must be positive");

		// A power-of-two bound keeps the top bits of the 31-bit draw; bound 8 keeps the highest 3.
		if((iUpTo & -iUpTo) == iUpTo) // i.e., bound is a power of 2
			return (int)((iUpTo * (long)(nextInt() & 0x7FFFFFFF)) >> 31);

		for(;;)
		{
			int iBits  = nextInt() & 0x7FFFFFFF;
			int iVal   = iBits % iUpTo;
			// The sum overflows negative only for draws in the last partial block of size iUpTo,
			// which are redrawn so each residue stays equally likely.
			if(iBits - iVal + (iUpTo - 1) < 0)
				continue;

			return iVal;
		}
	}

	@Override
	public long nextLong()
	{		
		return (((long)nextInt()) << 32) + nextInt();
	}

	@Override
	public float nextFloat()
	{
		throw new RuntimeException("Unsupported method");
	}

	@Override
	public boolean nextBoolean()
	{
		if((nextInt() & 1) == 1)
			return true;

		return false;
	}


	@Override
	public double nextDouble()
	{
		throw new RuntimeException("Unsupported method");
	}

	@Override
	public synchronized void setSeed(long lSeed)
	{
		super.setSeed(lSeed);

		int iCount = 250;
		int iMask1 = 1;
		int iMask2 = -1;
		m_aiR250Buffer = new int[250];

		while(iCount-- > 31)
		{
			m_aiR250Buffer[iCount]   = super.nextInt(); 
		}
		while(iCount-- > 0)
		{
			m_aiR250Buffer[iCount]   = (super.nextInt() |  iMask1) &  iMask2;
			iMask2 ^= iMask1;
			iMask1 >>= 1;
		}
		m_aiR250Buffer[0] = iMask1;

		this.m_iR250Index = 0;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder("R250,").append(getSeed()).toString();
	}
}
