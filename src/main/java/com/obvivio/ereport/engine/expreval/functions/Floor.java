/*
 * Rounds one evaluated numeric parameter down to a whole number and returns it as a Double. A
 * wrong parameter count throws a runtime error, and non-expression or non-numeric input returns
 * 0.0.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Vector;

	public class Floor extends UserDefinedFunction {
	
		/**
		 * Shares Sum's resource manager, so syntax and error text come from the same resources.
		 */
		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_NUM) ;
		}

		/**
		 * Takes exactly one parameter; any other count throws, and non-numeric input yields 0.0.
		 */
		public Object GetValue() {
			Vector v = GetParams();
			if (v.size() != 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_FLOOR_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				// The message carries the actual count, so zero parameters puts 0 into the text.
				throw new RuntimeException(sExMsg) ;			
			}
			Object o = v.firstElement() ;
			if (!(o instanceof IExpressionElement)) return new Double(0) ;

			o = ((IExpressionElement) o).GetValue() ;
			// A null value fails instanceof too, so it returns 0.0.
			if (!(o instanceof Number)) return new Double(0) ;

			Number nValue = (Number) o ;
			// Rounds toward negative infinity: -2.5 gives -3.0 and 2.5 gives 2.0.
			if(nValue != null) return new Double(Math.floor(nValue.doubleValue())) ;
			else return new Double(0) ;
		}
	}
