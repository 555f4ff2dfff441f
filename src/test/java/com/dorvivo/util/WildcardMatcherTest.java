package com.dorvivo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WildcardMatcherTest
{
	@Test
	public void matchesWildcardsAndFields() throws Exception
	{
		assertTrue (new WildcardMatcher ("log{0}.txt").isStringMatching ("log7.txt"));
		assertFalse (new WildcardMatcher ("log{0}.txt").isStringMatching ("out7.txt"));
		assertTrue (new WildcardMatcher ("*.csv").isStringMatching ("x.csv"));
		assertFalse (new WildcardMatcher ("*.csv").isStringMatching ("x.txt"));
		assertTrue (new WildcardMatcher ("a\\?b").isStringMatching ("a?b"));
	}
}
