/*
 * Returns the inverse hyperbolic cosine of one numeric argument as a Double, using the logarithm
 * formula. A wrong argument count or an input below 1 throws; a non-expression or non-numeric
 * argument gives 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class ACosH extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public ACosH() {
		super();
	}

	public String getSyntax ()
	  {
	    return RM.getString(R_functions.SYN_SINGLE_NUM);
	  }

	public Object GetValue() {

		Vector v = GetParams();
		if (v.size() != 1) {
			MessageFormat mf =
				new MessageFormat(RM.getString(R_functions.EX_MSG_ACOSH_INVALID_NUMBER_OF_PARAMETERS));
			String sExMsg = mf.format(new Object[] { new Integer(v.size())});
			throw new RuntimeException(sExMsg);
		}

		Object o = v.firstElement();
		if (!(o instanceof IExpressionElement)) {
			return new Double(0);
		}
		o = ((IExpressionElement) o).GetValue();
		if (!(o instanceof Number)) {
			return new Double(0);
		}

		Number n = (Number) o;
		if (n == null) {
			return new Double(0);
		}

		// Inputs below 1 are rejected with a localized message before the formula runs, so the
		// square root never receives a negative value.
		double d = n.doubleValue();
		if( d < 1.0 )
			throw new RuntimeException( RM.getString(R_functions.EX_MSG_ACOSH_VALUE_LESS_THAN_ZERO) );

		// d = ACOSH(x) = log(x+sqrt(x^2-1))
		if( d < 1.0 ) d = -1.797693134862315E308;
		else d = Math.log(d+Math.sqrt(d*d-1.0));
		// Example: an input of 1 gives log(1 + sqrt(0)) = 0, and 2 gives log(2 + 1.732) ≈ 1.317.
		return new Double(d);
	}
}
