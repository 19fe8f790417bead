/*
 * Returns the factorial of its single whole-number parameter as a Double, computed by repeated
 * multiplication. A wrong parameter count throws a localized RuntimeException. A non-expression
 * parameter or a non-Number value yields 0.0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

	public class Fact extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_NUM) ;
		}
		
		public Object GetValue() {
			Vector v = GetParams();
			if (v.size() != 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_FACT_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			Object o = v.firstElement() ;
			if (!(o instanceof IExpressionElement)) return new Double(0) ;

			o = ((IExpressionElement) o).GetValue() ;
			if (!(o instanceof Number)) return new Double(0) ;

			// Rejects values with a fractional part, since 2.5 has intValue 2. For a Double value
			// this also rejects anything beyond int range, because the narrowing clamps, so 3e9
			// compares 2147483647 against 3e9.
			if (((Number)o).intValue() != ((Number) o).doubleValue()) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_FACT_INVALID_ARGUMENT_TYPE)) ;
				String sExMsg = mf.format(new Object [] {o}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			Number n = (Number) o ;
			if (n == null) return new Double(1) ;
			
			double d = n.doubleValue() ;
			if (d == 0) return new Double(1) ;
			double retval = 1 ;
			// For 4 this multiplies 4 × 3 × 2 × 1 = 24. A negative whole number never enters the
			// loop and returns 1.0.
			while (d > 0) {
				retval *= d ;
				d-- ;
			}
			return new Double(retval) ;
		}
	}
