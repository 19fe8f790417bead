package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.ResourceManager;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

/**
 * Hyperbolic arc tangent function.
 * <p><b>Syntax</b>:</p>
 *
 * <br><code>ATANH ( <i>number</i> )</code><br><br>
 *
 *<p><b>Description</b>:<br></p>
 *<p>The <code>ATANH</code> function returns the hyperbolic arc tangent of
 * <i>number</i>, which must be between -1 and 1.
 * </p>
 *
 * <p><b>Remarks</b><br></p>
 *
 * <p> The <code>ATANH</code> function is defined as</p>
 *
 * log((1+number)/(1-number))/2
 *
 */
public class ATanH extends UserDefinedFunction {
	private static final transient ResourceManager RM = Sum.RM;

	public ATanH() {
		super();
	}

	public String getSyntax ()
	  {
	    return RM.getString(R_functions.SYN_SINGLE_NUM);
	  }

	public Object GetValue() {

		Vector v = GetParams();
		if (v.size() != 1) {
            String sExMsg = MessageFormat.format(
                      RM.getString(R_functions.EX_MSG_ATANH_INVALID_NUMBER_OF_PARAMETERS),
                      Integer.toString(v.size()) );

			throw new RuntimeException(sExMsg);
		}

		Object oParam = v.firstElement();
		if (!(oParam instanceof IExpressionElement)) {
			return new Double(0);
		}
		Object o = ((IExpressionElement) oParam).GetValue();
		if (!(o instanceof Number)) {
			return new Double(0);
		}

		Number n = (Number) o;
		if (n == null) {
			return new Double(0);
		}

		double d = n.doubleValue();

        //If the value is less than or equal to -1 or greater than or equal to 1, the function returns an error.
		if ((d <= -1) || (d >= 1)) {
		    String sExMsg = MessageFormat.format( RM.getString(R_functions.EX_MSG_ATANH), Double.toString(d));
			throw new RuntimeException(sExMsg);
		}

        // Below 1e-7 in magnitude, atanh(x) ≈ x, so the input is returned unchanged. For example,
        // 0.5 gives log(3)/2 ≈ 0.549.
        if (Math.abs(d) >= 1e-7) {
            d = Math.log((1 + d)/(1 - d)) / (double)2;
        }

		return new Double(d);
	}

	
}
