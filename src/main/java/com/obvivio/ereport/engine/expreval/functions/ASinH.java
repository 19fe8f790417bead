/*
 * Returns the inverse hyperbolic sine of one numeric argument as a Double, computed as log(x +
 * sqrt(x^2 + 1)). A wrong argument count throws; a non-expression or non-numeric argument gives 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class ASinH extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public ASinH() {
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
				new MessageFormat(RM.getString(R_functions.EX_MSG_ASINH_INVALID_NUMBER_OF_PARAMETERS));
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

		double d = n.doubleValue();

		// d = ASINH(x) = log( x+sqrt(x^2+1) )
		double a = Math.abs(d);
		// Because asinh is odd, the formula runs on the magnitude and the sign is restored
		// afterwards, which keeps a + sqrt(a*a + 1) from cancelling toward zero for large negative
		// inputs. Example: -1 gives r = log(1 + 1.4142) ≈ 0.8814, so the result is -0.8814.
		double r = Math.log( a+Math.sqrt(a*a+1.0) );
		d = (d < 0) ? -r : r;
		return new Double(d);
	}
}
