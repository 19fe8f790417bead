/*
 * Returns the hyperbolic sine of its single argument as a Double, throwing on a wrong argument
 * count and yielding 0 when the argument is not an expression element or does not evaluate to a
 * Number.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Returns the hyperbolic sine of a number.
 */
public class SinH extends UserDefinedFunction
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
		// An empty call or extra arguments throw, with the received count put into the message.
		if (v.size() != 1)
		{
			MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_SINH_INVALID_NUMBER_OF_PARAMETERS));
			String sExMsg = mf.format(new Object[] { new Integer(v.size()) });
			throw new RuntimeException(sExMsg);
		}

		Object o = v.firstElement();
		if (!(o instanceof IExpressionElement))
			return new Double(0);
		// The argument's evaluated result, not the element itself, is what the Number check tests.
		o  = ((IExpressionElement)o).GetValue();
		if (!(o instanceof Number))
			return new Double(0);
		Number n = (Number)o;
		if (n == null)
			return new Double(0);
		double d = n.doubleValue();
		// Computes sinh from its definition (e^d − e^−d)/2; d = 1 gives (2.71828 − 0.36788)/2 ≈
		// 1.1752. When |d| is beyond about 709.78, Math.exp overflows, so the result becomes
		// +Infinity or −Infinity.
		return new Double( (Math.exp(d) - Math.exp(-d)) / 2 );
	}
}
