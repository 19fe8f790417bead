/*
 * Returns the hyperbolic cosine of its single numeric parameter as a Double. A wrong parameter
 * count throws a localized RuntimeException. A non-expression parameter or a non-Number value
 * yields 0.0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

	public class CosH extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_NUM) ;
		}

		public Object GetValue() {
			Vector v = GetParams();
			if (v.size() != 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_COSH_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			Object o = v.firstElement() ;
			if (!(o instanceof IExpressionElement)) return new Double(0) ;

			o = ((IExpressionElement) o).GetValue() ;
			if (!(o instanceof Number)) return new Double(0) ;
			
			Number n = (Number) o ;
			if (n != null) {
				double d = n.doubleValue() ;
				// Computed from the exponential definition; for example d = 0 gives (1 + 1) / 2 =
				// 1.0, and d = 1 gives about (2.718 + 0.368) / 2 ≈ 1.543.
				return new Double((Math.exp(d) + Math.exp(-d))/2d) ;
			}
			else return new Double(0) ;
		}
	}
