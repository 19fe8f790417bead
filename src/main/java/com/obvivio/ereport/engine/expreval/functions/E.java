/*
 * Returns Euler's number as a Double; parameters are not read and the syntax text is empty.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

	public class E extends UserDefinedFunction {
	
		public String getSyntax() {
			return "" ;
		}
	
		public Object GetValue() {
			return new Double(Math.E) ;
		}
	}
