/*
 * Turns an arithmetic expression string into a double. A Program passes through a Scanner, then a
 * CalcParser, then an Interpreter, and each step returns the program the next step takes.
 */
package com.dorvivo.util;

public class Evaluator
{
	
	public static double eval (String strOperations) throws EvaluatorInternalError, EvaluatorParserError
	{
	    try
	    {
	      Program program = new Program (strOperations);
	      Scanner scanner = new Scanner();
	      CalcParser parser = new CalcParser();
	      Interpreter interpreter = new Interpreter();
	      program = scanner.scan (program);
	      program = parser.parse (program);
	      return interpreter.interpret (program);
	    }
	    catch (EvaluatorInternalError eie)
	    {
	    	// Both error kinds get the input text before they are rethrown, so their toString can
	    	// show it.
	    	eie.addOperations (strOperations);
	    	throw eie;
	    }
	    catch (EvaluatorParserError epe)
	    {
	    	epe.addOperations (strOperations);
	    	throw epe;
	    }
	}
	
	/**
	 * A private constructor stops instances; eval is static.
	 */
	private
	Evaluator()
	{
	}
}
