/*
 * Checks Evaluator.eval on arithmetic strings: operator precedence, brackets, associativity and
 * division by zero. It also checks the message of the EvaluatorParserError thrown for each kind of
 * syntax error.
 */
package com.dorvivo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class EvaluatorTest
{
	@Test
	public void computesWithPrecedenceAndBrackets() throws Exception
	{
		assertEquals (7.0, Evaluator.eval ("1+2*3"), 0.0);
		assertEquals (9.0, Evaluator.eval ("(1+2)*3"), 0.0);
		// 3^2 binds first: (1+2)*9/4 = 27/4 = 6.75. Spaces around numbers are ignored.
		assertEquals (6.75, Evaluator.eval ("(1+2)*3^2/4"), 0.0);
		assertEquals (5.5, Evaluator.eval (" 1.5 * 4 - 0.5 "), 0.0);
	}

	@Test
	public void subtractionAndDivisionAreLeftAssociative() throws Exception
	{
		assertEquals (5.0, Evaluator.eval ("8-2-1"), 0.0);
		assertEquals (2.0, Evaluator.eval ("16/4/2"), 0.0);
		// Power groups from the right: 2^(3^2) = 2^9 = 512, not (2^3)^2 = 64.
		assertEquals (512.0, Evaluator.eval ("2^3^2"), 0.0);
	}

	@Test
	public void divisionByZeroIsInfinite() throws Exception
	{
		assertEquals (Double.POSITIVE_INFINITY, Evaluator.eval ("7/0"), 0.0);
	}

	@Test
	public void reportsEachSyntaxError() throws Exception
	{
		assertParseError ("1.", "Incomplete number");
		assertParseError ("1 +", "Expecting a number");
		assertParseError ("2 $ 3", "Illegal character");
		// A digit outside ASCII counts as an illegal character, reported at position 0, counting
		// from zero.
		assertParseError ("\uFF11+2", "position 0: Illegal character");
		assertParseError ("(1+2", "Expecting (e.g.) )");
		assertParseError ("1+2)", "Expecting end of input");
	}

	private static void assertParseError (String strExpression, String strMessage) throws Exception
	{
		try
		{
			Evaluator.eval (strExpression);
			fail (strExpression);
		}
		catch (EvaluatorParserError epe)
		{
			// The message must end with the expected text, and toString must quote the whole input
			// in single quotes.
			assertTrue (epe.toString(), epe.getMessage().endsWith (strMessage));
			assertTrue (epe.toString(), epe.toString().contains ("'" + strExpression + "'"));
		}
	}
}
