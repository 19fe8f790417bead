/*
 * Computes the square root of its single argument as a Double; a wrong argument count throws, and
 * an argument that is not an expression element or does not evaluate to a Number yields 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Returns the square root of a number.
 */
public class SQRT extends UserDefinedFunction
{
	// This object is our string resources, shared with Sum.
	private static final transient ResourceManager RM = Sum.RM;

	/*
	 * @see com.obvivio.ereport.engine.expreval.UserDefinedFunction#getSyntax()
	 */
	public String getSyntax()
	{
		return RM.getString(R_functions.SYN_SINGLE_NUM);
	}

	/*
	 * @see com.obvivio.ereport.engine.expreval.IExpressionElement#GetValue()
	 */
	public Object GetValue()
	{
		Vector v = GetParams();
		// Exactly one argument is required; with two, the message reads "sqrt: Expects 1
		// parameter; received 2".
		if (v.size() != 1)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_SQRT_INVALID_NUMBER_OF_PARAMETERS));
			String sExMsg = mf.format(new Object[] { new Integer(v.size()) });
			throw new RuntimeException(sExMsg);
		}

		Object o = v.firstElement();
		if (!(o instanceof IExpressionElement))
			return new Double(0);

		// The argument's evaluated result, not the element itself, is what the Number check tests.
		o = ((IExpressionElement)o).GetValue();
		if (!(o instanceof Number))
			return new Double(0);

		Number nValue = (Number)o;
		// Math.sqrt returns NaN for negatives, so sqrt(-4) yields a Double NaN rather than an
		// error.
		if (nValue != null)
			return new Double(Math.sqrt(nValue.doubleValue()));
		else
			return new Double(0);
	}

}
