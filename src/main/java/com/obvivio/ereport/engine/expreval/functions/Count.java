/*
 * Keeps a running count in the result field, which reset, GetValue, logValue and the resetValue
 * overloads all share. reset starts the count at the number of NumberConstant parameters. Each
 * GetValue call adds one for every Expression or UserDefinedFunction parameter and returns the
 * total as a Double, so repeated calls without a reset keep growing it. logValue forwards each
 * logged value to every IExpression parameter. It adds one for each Reference that accepts the
 * value and then evaluates to non-null.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.NumberConstant;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.util.Enumeration;

	public class Count extends UserDefinedFunction {

		private static final transient com.obvivio.ereport.common.ResourceManager RM = com.obvivio.ereport.engine.expreval.functions.Sum.RM ;
		int result = 0 ;
		public String getSyntax() {
			return RM.getString(R_functions.SYN_SINGLE_OBJ) ;
		}
		/**
		 * A null argument restores zero. Otherwise the argument must be a Number, or the cast
		 * throws ClassCastException, and its fractional part is dropped, so 4.9 sets 4.
		 */
		public void resetValue(Object a) {
			if(a == null) result = 0 ;
			else result = ((Number)a).intValue() ;
		}

		public void resetValue() {
			result = 0 ;
		}

		public void reset() {
			super.reset() ;
			result = 0 ;
			Object o = null ;
			Enumeration e = GetParams().elements() ;
			while(e.hasMoreElements()) {
				o = e.nextElement() ;
				if(o instanceof NumberConstant) result++ ;
			}
		}

		public Object GetValue() {
			Object o = null ;
			Enumeration e = GetParams().elements() ;
			while(e.hasMoreElements()) {
				o = e.nextElement() ;
				if(o instanceof com.obvivio.ereport.engine.expreval.Expression || o instanceof com.obvivio.ereport.engine.expreval.UserDefinedFunction) {
						result ++ ;
				}
			}
			return new Double(result) ;
		}	
		public boolean logValue(String Id, Object Value) {
			IExpression ie = null ;
			Object o = null ;
			boolean retval = false;
			// Every parameter is offered the value, even after one accepts it; the return value
			// reports whether any parameter accepted it.
			for (Enumeration e = GetParams().elements(); e.hasMoreElements();) {
				o = e.nextElement() ;
				if(o instanceof IExpression) {
					ie = (IExpression)o ;
					if(ie.logValue(Id, Value)) {
						retval = true;
						if (ie instanceof com.obvivio.ereport.engine.expreval.Reference) {
								o = null;			
								if(ie != null && ie instanceof IExpressionElement)
									o = ((IExpressionElement) ie).GetValue();
								if(o!=null)
									result++;
						}
					}
				}
			}
			return retval;
		}
		
	}
