/*
 * Evaluator error that passes its message, and optionally a cause, to EvaluatorError unchanged.
 */
package com.dorvivo.util;

public class EvaluatorParserError extends EvaluatorError
{
	private static final long serialVersionUID = -7036039825946802131L;

	public
	EvaluatorParserError (String strMsg)
	{
		super (strMsg);
	}
	public
	EvaluatorParserError (String strMsg, Throwable cause)
	{
		super (strMsg, cause);
	}
}
