/*
 * Returns the arc tangent, in radians, of one numeric argument as a Double. A wrong argument count
 * throws, while a non-expression or non-numeric argument gives 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class ATan extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public ATan() {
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
				new MessageFormat(RM.getString(R_functions.EX_MSG_ATAN_INVALID_NUMBER_OF_PARAMETERS));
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
		if (n != null) {
			// Math.atan accepts any finite input and returns a value in -pi/2..pi/2; for example,
			// 1 gives about 0.7854.
			return new Double(Math.atan(n.doubleValue()));
		}

		return new Double(0);
	}
}
