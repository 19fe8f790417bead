/*
 * Rounds one numeric argument up to a whole number and returns it as a Double. A wrong argument
 * count throws, while a non-expression or non-numeric argument gives 0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

public class Ceiling extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public Ceiling() {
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
				new MessageFormat(RM.getString(R_functions.EX_MSG_CEILING_INVALID_NUMBER_OF_PARAMETERS));
			// The actual argument count fills the message's single placeholder.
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

		Number nValue = (Number) o;
		// Math.ceil rounds toward positive infinity; for example, 2.1 gives 3.0 and -2.1 gives
		// -2.0.
		if (nValue != null )
		return nValue != null ? new Double(Math.ceil(nValue.doubleValue())): new Double(0);
		else return new Double(0);
	}

}
