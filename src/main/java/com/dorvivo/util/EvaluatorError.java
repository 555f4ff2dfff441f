/*
 * Checked base exception for the evaluator that can carry the expression text it failed on.
 * Evaluator.eval sets that text through addOperations, and toString appends it.
 */
package com.dorvivo.util;

public class EvaluatorError extends Exception
{
	private static final long serialVersionUID = -3962026846209265652L;
	public String m_strOperations;
	
	EvaluatorError (String strMsg)
	{
		super (strMsg);
	}
	EvaluatorError (String strMsg, Throwable cause)
	{
		super (strMsg, cause);
	}
	void addOperations (String strOperations)
	{
		m_strOperations = strOperations;
	}
	@Override
	public String toString()
	{
		// A message "bad token" and text "1+" end with for operations '1+'; before addOperations
		// the text shows as null.
		return new StringBuilder (super.toString())
							.append (" for operations '")
							.append (m_strOperations)
							.append ("'")
							.toString();
	}
}
