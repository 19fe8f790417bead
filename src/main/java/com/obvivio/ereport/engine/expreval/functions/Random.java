package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

/**
 * Returns a random number.
 */
public class Random extends UserDefinedFunction
{
	/*
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#GetValue()
	 * Returns a Double random number between 0.0 (inclusive) and 1.0 (exclusive)
	 */
	public Object GetValue()
	{
		// Result lies in [0.0, 1.0). The parameters are never read, so any argument count is
		// accepted.
		return new Double(Math.random());
	}

	/* (non-Javadoc)
	 * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#getSyntax()
	 */
	public String getSyntax()
	{
		// An empty syntax string marks a function that takes no arguments.
		return ""; // Takes no parameters
	}

}
