/*
 * Combines two lagged-XOR buffers, the inherited 250-word one with lag 147 and a 521-word one with
 * lag 353, stepping both indices on every nextInt and returning the XOR of the two new words.
 */
package com.dorvivo.maths;

public final class R250_521 extends R250
{
	private static final long serialVersionUID = -2873952526961234246L;
	private int     m_iR521Index;
	private int[]   m_aiR521Buffer;
	private long    m_lSeed;

	public R250_521(long lSeed)
	{
		super(lSeed);
		m_lSeed = lSeed;
	}

	public R250_521()
	{
		this(System.nanoTime());
	}

	@Override
	public int nextInt()
	{
		int iIndex250 = this. m_iR250Index;
		int iIndex521 = this. m_iR521Index;
		int iLagIndex250 = iIndex250 - 147;
		int iLagIndex521 = iIndex521 - 353;
		if(iLagIndex250 < 0)
			iLagIndex250 = iIndex250 + 103;

		// Index 100 gives 100 - 353 < 0, so 100 + 168 = 268.
		if(iLagIndex521 < 0)
			iLagIndex521 = iIndex521 + 168;

		int iValue250 = this.m_aiR250Buffer[iLagIndex250] ^ this.m_aiR250Buffer[iIndex250];
		this.m_aiR250Buffer[iIndex250] = iValue250;

		int iValue521 = this.m_aiR521Buffer[iLagIndex521] ^ this.m_aiR521Buffer[iIndex521];
		this.m_aiR521Buffer[iIndex521] = iValue521;
		iIndex250 = iIndex250 == 249 ? 0 : iIndex250 + 1;
		this.m_iR250Index = iIndex250;
		iIndex521 = iIndex521 == 520 ? 0 : iIndex521 + 1;
		this.m_iR521Index = iIndex521;

		return iValue250 ^ iValue521;
	}

	@Override
	public synchronized void setSeed(long lSeed)
	{
		super.setSeed(lSeed);

		int iCount = 521;
		int iMask1 = 1;
		int iMask2 = -1;
		// The 250 buffer keeps what R250.setSeed drew, so the words below come from the seeded
		// generator.
		m_aiR521Buffer = new int[iCount];

		// super.nextInt here is R250's generator, which keeps stepping over the 250 buffer while
		// these loops overwrite it; both indices are reset to 0 afterwards so draws start from
		// slot 0.
		while(iCount-- > 250)
		{
			m_aiR521Buffer[iCount]   = super.nextInt();
		}
		while(iCount-- > 31)
		{
			this.m_aiR250Buffer[iCount]   = super.nextInt(); 
			this.m_aiR521Buffer[iCount]   = super.nextInt();
		}
		while(iCount-- > 0)
		{
			this.m_aiR250Buffer[iCount]   = (super.nextInt() |  iMask1) &  iMask2;
			this.m_aiR521Buffer[iCount]   = (super.nextInt() |  iMask1) &  iMask2;
			iMask2 ^= iMask1;
			iMask1 >>= 1;
		}
		// Slot 0 of each buffer is then overwritten with the final mask values.
		this.m_aiR250Buffer[0] = iMask1;
		this.m_aiR521Buffer[0] = iMask2;

		this.m_iR521Index = 0;
		this.m_iR250Index = 0;
	}
	
	@Override
	public String toString()
	{
		return new StringBuilder("R250_521,").append(getSeed()).toString();
	}

	@Override
	public Object clone(long lSeed)
	{
		return new R250_521(lSeed);
	}
}
