/*
 * Returns the two-argument arc tangent, in radians, of two numeric parameters as a Double. Exactly
 * two parameters are required, otherwise it throws. If either parameter is not an expression
 * element or does not evaluate to a Number, the result is 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class ATan2 extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public ATan2() {
		super();
	}
	public String getSyntax ()
	  {
	    return RM.getString(R_functions.SYN_SINGLE_NUM);
	  }

	public Object GetValue() {

		Vector v = GetParams();
		if (v.size() != 2) {
			MessageFormat mf =
				new MessageFormat(RM.getString(R_functions.EX_MSG_ATAN2_INVALID_NUMBER_OF_PARAMETERS));
			String sExMsg = mf.format(new Object[] { new Integer(v.size())});
			throw new RuntimeException(sExMsg);
		}

		Object o1 = v.firstElement();
		if (!(o1 instanceof IExpressionElement)) {
			return new Double(0);
		}
		o1 = ((IExpressionElement) o1).GetValue();
		if (!(o1 instanceof Number)) {
			return new Double(0);
		}

		// With exactly two parameters, lastElement is the second one.
		Object o2 = v.lastElement();
		if (!(o2 instanceof IExpressionElement)) {
			return new Double(0);
		}
		o2 = ((IExpressionElement) o2).GetValue();
		if (!(o2 instanceof Number)) {
			return new Double(0);
		}

		Number n1 = (Number) o1;
		Number n2 = (Number) o2;
		if (n1 != null && n2 != null) {
			double a = n1.doubleValue();
			double b = n2.doubleValue();
			// The first parameter is passed as the y coordinate and the second as x, giving the
			// angle of the point (b, a) in -pi..pi; for example, ATAN2(1, 0) gives pi/2 ≈ 1.5708.
			return new Double(Math.atan2(a,b) );
		}

		return new Double(0);
	}
}
