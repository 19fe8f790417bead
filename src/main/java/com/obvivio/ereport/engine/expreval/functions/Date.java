/*
 * Turns the text of its single parameter into a java.sql.Date, using StaticFuncs.ParseDate and
 * keeping the parsed millisecond value. Only a wrong parameter count throws. A non-expression
 * parameter, a non-String value, or text that ParseDate cannot read returns a localized message
 * string, so callers must check the result type.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.text.MessageFormat;
import java.util.Vector;

	public class Date extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_STR) ;
		}

		public Object GetValue() {
			Vector v = GetParams() ;
			if(v.size() != 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_DATE_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;
			}
			Object o = v.firstElement() ;
			if(!(o instanceof IExpressionElement)) return RM.getString(R_functions.EX_MSG_DATE_INVALID_PARAMETER) ;
			IExpressionElement e = (IExpressionElement) o ;
			o = e.GetValue() ;
			if(o instanceof String) {
				java.util.Date d = StaticFuncs.ParseDate((String)o) ;
				// Only a non-null parse result is converted; a null falls through to the
				// unknown-format message below.
				if(d != null)	return new java.sql.Date(d.getTime()) ;
			}
			return RM.getString(R_functions.EX_MSG_UNKNOWN_DATE_FORMAT) ;
		}
	}
