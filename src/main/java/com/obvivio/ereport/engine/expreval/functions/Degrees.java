/*
 * Converts one evaluated numeric parameter from radians to degrees and returns a Double. A wrong
 * parameter count throws a runtime error, while other bad input is mapped to 0.0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

	public class Degrees extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_NUM) ;
		}

		/**
		 * Converts radians to degrees; any parameter count other than one throws.
		 */
		public Object GetValue() {
			Vector v = GetParams();
			if (v.size() != 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_DEGREES_INVALID_NUMBER_OF_PARAMETERS)) ;
				// The actual count is the message argument, so three parameters puts 3 into the
				// text.
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			Object o = v.firstElement() ;
			if (!(o instanceof IExpressionElement)) return new Double(0) ;

			o = ((IExpressionElement) o).GetValue() ;
			// instanceof is false for null, so a null value also returns 0.0 here.
			if (!(o instanceof Number)) return new Double(0) ;
			
			Number n = (Number) o ;
			// Math.PI gives 180.0; non-numeric input has already yielded 0.0.
			if (n != null) return new Double(n.doubleValue() * 180.0/Math.PI) ;
			else return new Double(0) ;
		}
	}
