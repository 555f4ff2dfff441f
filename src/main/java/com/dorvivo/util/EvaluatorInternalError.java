/*
 * Evaluator error whose message always starts with "Internal error: ".
 */
package com.dorvivo.util;

public class EvaluatorInternalError extends EvaluatorError
{
	private static final long serialVersionUID = -8416755737313109489L;

	public
	EvaluatorInternalError (String strMsg)
	{
		super (new StringBuilder ("Internal error: ").append (strMsg).toString());
	}
}
