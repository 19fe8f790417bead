/*
 * Turns the text of its single parameter into a java.sql.Timestamp, using StaticFuncs.ParseDate
 * and keeping the parsed millisecond value. A wrong parameter count or a non-expression parameter
 * throws a localized RuntimeException; the latter names the offending parameter. A non-String
 * value or unparseable text returns a localized message string instead of a timestamp.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;
import com.obvivio.ereport.engine.lib.StaticFuncs;

import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Vector;

	public class DateTime extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_STR) ;
		}

		public Object GetValue() {
			Vector v = GetParams();
			if (v.size() != 1) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_DATETIME_INVALID_NUMBER_OF_PARAMETERS)) ;
				String sExMsg = mf.format(new Object [] {new Integer(v.size())}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			Object o = v.firstElement() ;
			if (!(o instanceof IExpressionElement)) {
				MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_DATETIME_PARAMETER_TYPE)) ;
				String sExMsg = mf.format(new Object [] {o}) ;
				throw new RuntimeException(sExMsg) ;			
			}
			
			IExpressionElement e = (IExpressionElement) o ;
			o = e.GetValue() ;
			if (o instanceof String){
					java.util.Date d = StaticFuncs.ParseDate((String)o);
				if (d != null)	return new Timestamp(d.getTime());
			}
			return RM.getString(R_functions.EX_MSG_UNKNOWN_DATETIME_FORMAT) ;	
		}
	}
