/*
 * Checks that RandomFactory builds seeded generators of the chosen algorithm, and that equal seeds
 * repeat the same sequence. setDefaults, called with a name or with command-line arguments, picks
 * the algorithm for later getInstance calls. The @After method resets it so the static default
 * does not carry into the next test. Security-provider algorithms come back wrapped, and
 * clone(seed) is expected to draw like a new generator given that seed.
 */
package com.dorvivo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvivo.maths.R250;
import com.dorvivo.maths.R250_521;
import com.dorvivo.maths.Rnd;
import com.dorvivo.maths.SecureRandom;
import com.dorvivo.maths.WrapperRnd;

import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Test;

public class RandomFactoryTest
{
	@After
	public void reset()
	{
		// A null name resets the default algorithm.
		RandomFactory.setDefaults ((String)null);
	}

	@Test
	public void sameSeedGivesSameSequenceForEachRndAlgorithm() throws Exception
	{
		for (Class<?> algorithm : Arrays.asList (R250.class, R250_521.class, Rnd.class))
		{
			RandomFactory.setDefaults (algorithm.getSimpleName());
			Rnd rnd = RandomFactory.getInstance (42);
			assertEquals (algorithm, rnd.getClass());
			int[] aiFirst = draw (rnd, 1000);
			assertArrayEquals (aiFirst, draw (RandomFactory.getInstance (42), 1000));
			// AlgorithmData must build the same generator as the factory, so the same seed gives
			// the same 1000 values.
			assertArrayEquals (aiFirst, draw (new AlgorithmData (algorithm).newInstance (42L), 1000));
			assertFalse (Arrays.equals (aiFirst, draw (RandomFactory.getInstance (43), 1000)));
			int iZeros = 0;
			for (int i : aiFirst)
			{
				if (i == 0) iZeros++;
			}
			// Fewer than 10 zeros in 1000 draws rules out a generator stuck on zero.
			assertTrue (algorithm + " gives " + iZeros + " zeros", iZeros < 10);
		}
	}

	@Test
	public void secureRandomAlgorithmIsWrapped() throws Exception
	{
		// A java.security.SecureRandom algorithm name comes back wrapped in WrapperRnd; an unknown
		// name throws MultilanguageException.
		Rnd rnd = RandomFactory.getInstance (5, "SHA1PRNG");
		assertTrue (rnd instanceof WrapperRnd);
		rnd.nextInt();
		try
		{
			RandomFactory.getInstance (5, "NoSuchAlgorithm");
			fail();
		}
		catch (MultilanguageException me)
		{
			// expected
		}
	}

	@Test
	public void commandLineChoosesTheAlgorithm() throws Exception
	{
		// The method returns false when its option is absent. It returns true when "-rnd" is found
		// with a name, optionally followed by a provider.
		assertFalse (RandomFactory.setDefaults (new String[] {"-v"}));
		assertTrue (RandomFactory.setDefaults (new String[] {"-rnd", "R250_521"}));
		assertEquals (R250_521.class, RandomFactory.getInstance().getClass());
		// toString gives the algorithm name and the seed, separated by a comma.
		assertEquals ("R250_521,2024", RandomFactory.getInstance (2024).toString());
		assertTrue (RandomFactory.setDefaults (new String[] {"-rnd", "SHA1PRNG", "SUN"}));
		assertTrue (RandomFactory.getInstance (8) instanceof WrapperRnd);
		RandomFactory.setDefaults ("R250_521");
		RandomFactory.setDefaults ("SHA1PRNG", "SUN");
		assertTrue (RandomFactory.getInstance (8) instanceof WrapperRnd);
	}

	@Test
	public void aCloneDrawsAsANewGeneratorOfTheSameKind() throws Exception
	{
		assertArrayEquals (draw (new R250_521 (9), 100), draw ((Rnd)new R250_521 (5).clone (9), 100));
		Random random = new Random (777);
		Rnd clone = (Rnd)new WrapperRnd (new Random(), 555).clone (777);
		java.security.SecureRandom sha1 = java.security.SecureRandom.getInstance ("SHA1PRNG");
		// Seeding SHA1PRNG before its first draw makes its output repeatable, so the clone seeded
		// with 9 can be compared with it.
		sha1.setSeed (9);
		Rnd secureClone = (Rnd)new SecureRandom (5, "SHA1PRNG").clone (9);
		for (int i = 0; i < 100; i++)
		{
			assertEquals (random.nextInt(), clone.nextInt());
			assertEquals (sha1.nextInt(), secureClone.nextInt());
		}
	}

	private static int[] draw (Rnd rnd, int iCount)
	{
		int[] ai = new int[iCount];
		for (int i = 0; i < iCount; i++)
		{
			ai[i] = rnd.nextInt();
		}
		return ai;
	}
}
