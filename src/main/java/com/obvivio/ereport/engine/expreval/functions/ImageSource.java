/*
 * Yields image data from its first parameter, keeping it in the result field between calls. A
 * String or byte[] value is stored as is, and an InputStream is read to its end into a byte[]. A
 * null value clears the stored data. Any other type leaves the previous data in place. The current
 * field holds the last raw value: GetValue sets it, and so does logValue when a Reference
 * parameter accepts a logged value. reset clears both fields, while resetValue clears only result.
 */
package com.obvivio.ereport.engine.expreval.functions;

import com.obvivio.ereport.common.Globals;
import com.obvivio.ereport.engine.expreval.IExpression;
import com.obvivio.ereport.engine.expreval.IExpressionElement;
import com.obvivio.ereport.engine.expreval.UserDefinedFunction;

import java.io.InputStream;
import java.util.Enumeration;

	public class ImageSource extends UserDefinedFunction {
		
		Object result ;
		Object current ;
		public void resetValue() {
			result = null ;
		}
		
		public Object GetValue() {
			Enumeration e = GetParams().elements();
			Object o = null ;

			// Only the first parameter is evaluated; any further parameters are ignored here,
			// though logValue still visits them all.
			if(e.hasMoreElements()) {
				Object el = e.nextElement();
				if(el instanceof com.obvivio.ereport.engine.expreval.Expression || el instanceof com.obvivio.ereport.engine.expreval.UserDefinedFunction || el instanceof IExpressionElement)
				{
					o = ((IExpressionElement) el).GetValue() ;
				}				
			}

			if(o == null)
				result = null ;
				
			current = o ;
			if(o instanceof String) {
				try {
					result = (String) o ;
				}
				catch(Exception ex) {
					Globals.debugMessage("") ;
				}
			}
			else if(o instanceof byte[]) {
				try {
					result = o ;
				}
				catch(Exception ex) {
					Globals.debugMessage("") ;
				}
			}
			else if(o instanceof InputStream){
			// An InputStream that was already read by an earlier call yields an empty array, since
			// readAllBytes returns what remains.
			try {
				InputStream is = (InputStream)(o) ;
				// The stream is read until its end; the stream is
				// not closed here.
				result = is.readAllBytes() ;
			}
			catch(Exception ex) {
				// Failures are logged, and result is cleared.
				Globals.debugMessage("") ;
				result = null ;
			}	
			}	
			return result;	
		}	
		
		public void reset() {
			super.reset() ;
			result = null ;
			current = null ;
		}

		public boolean logValue(String Id, Object Value) {
			IExpression ie = null ;
			Object o = null ;
			boolean retval = false;
			for (Enumeration e = GetParams().elements(); e.hasMoreElements();) {
				o = e.nextElement() ;
				if(o instanceof IExpression) {
					ie = (IExpression)o ;
					if(ie.logValue(Id, Value)) {
						retval = true ;
						if (ie instanceof com.obvivio.ereport.engine.expreval.Reference) {
							current = ie.GetValue();
						}
					}
				}
			}
			return retval ;
		}
	}
