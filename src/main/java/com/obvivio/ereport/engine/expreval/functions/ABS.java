/*
 * Returns the absolute value of a single numeric argument as a Double. It throws when the argument
 * count is not one, and gives 0 when the argument is not an expression element or does not
 * evaluate to a Number.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class ABS extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public ABS() {
		super();
	}
	
	public String getSyntax ()
	  {
	    return RM.getString(R_functions.SYN_SINGLE_NUM);
	  }

	public Object GetValue() {

		Vector v = GetParams();
		// The message pattern takes the actual argument count as its only placeholder value; for
		// example, ABS(1, 2) reports 2.
		if (v.size() != 1) {
			MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_ABS_INVALID_NUMBER_OF_PARAMETERS));
			String sExMsg = mf.format( new Object[] { new Integer(v.size()) });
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

		Number nParam = (Number) o;
		// Every numeric type comes back as a Double; for example, -3.5 gives 3.5 and an integer -2
		// gives 2.0.
		return nParam != null ? new Double(Math.abs(nParam.doubleValue())) : new Double(0);
	}
}
