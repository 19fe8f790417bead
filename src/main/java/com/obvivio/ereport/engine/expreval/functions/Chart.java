/*
 * Builds a Hashtable from the parameters, read in pairs of key expression then value expression.
 * Pairs whose value is null are left out. Any failure while reading a pair becomes a
 * RuntimeException whose localized message includes collapse(). Such failures include an odd
 * parameter count, a parameter that is not an IExpressionElement, or a null key, which Hashtable
 * rejects.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

	public class Chart extends UserDefinedFunction {
		
		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		
		public Object GetValue() {
			Vector v = GetParams();
			Object e1, e2 ;
			Object key, value ;
			Hashtable retval = new Hashtable() ;
			Enumeration e = v.elements() ;
			while (e.hasMoreElements()) {
				try {
					e1 = e.nextElement() ;
					// Both elements are taken before the loop test runs again, so with three
					// parameters this second call finds nothing and throws inside the try.
					e2 = e.nextElement() ;
					key = ((IExpressionElement) e1).GetValue() ;
					value = ((IExpressionElement) e2).GetValue() ;
					if(value != null)
						retval.put(key, value) ;
				}
				catch(Exception ex) {
					MessageFormat mf = new MessageFormat(RM.getString(R_functions.EX_MSG_ERROR_IN_CHART_DEFINITION)) ;
					String sExMsg = mf.format(new Object [] {collapse()} ) ;
					throw new RuntimeException(sExMsg) ;			
				}
			}
			return retval ;
		}
	}
