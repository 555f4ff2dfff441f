/*
 * Checks WildcardMatcher.isStringMatching on patterns with "*", "?", an escaped "?", and "{0}"
 * fields, which the cases expect to match any text, digits or letters. The whole string must
 * match, not just a prefix.
 */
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
		// A backslash makes "?" a literal character.
		assertTrue (new WildcardMatcher ("a\\?b").isStringMatching ("a?b"));
	}

	@Test
	public void theWholeNameMustMatch() throws Exception
	{
		assertFalse (new WildcardMatcher ("*.csv").isStringMatching ("data.csv.gz"));
		// "*" may itself take ".csv", so the last ".csv" ends the name.
		assertTrue (new WildcardMatcher ("*.csv").isStringMatching ("data.csv.csv"));
		assertFalse (new WildcardMatcher ("log{0}.txt").isStringMatching ("log7.txt.bak"));
		// A trailing "?" may match nothing.
		assertTrue (new WildcardMatcher ("a?").isStringMatching ("a"));
	}

	@Test
	public void fieldsAtTheStartAndAfterAStar() throws Exception
	{
		assertTrue (new WildcardMatcher ("{0}.log").isStringMatching ("server.log"));
		assertFalse (new WildcardMatcher ("{0}.log").isStringMatching ("server.txt"));
		assertTrue (new WildcardMatcher ("*_v{0}.txt").isStringMatching ("notes_v3.txt"));
		assertFalse (new WildcardMatcher ("*_v{0}.txt").isStringMatching ("notes_x3.txt"));
	}

	@Test
	public void aQuestionMarkRunSkipsAnEarlyLiteral() throws Exception
	{
		// The first "x" has only one character before it, so the matcher must move on to the later
		// "x". With "ax" there is no such later "x", and the match fails.
		assertTrue (new WildcardMatcher ("*??x*").isStringMatching ("axbcx-end"));
		assertFalse (new WildcardMatcher ("*??x*").isStringMatching ("ax"));
	}
}
